/*
 * Builds the server URLs used by the app: each method returns a format template whose positional
 * placeholders (%1$s, %2$s, ...) callers fill with String.format in the numbered order. Every
 * template except GET_URL_MAP starts from base(). Values go into the query exactly as given,
 * because String.format does no URL encoding, so free text such as feedback content or reasons
 * must be encoded by the caller.
 */
package com.lansario.job;

/**
 * 接口地址。每个方法返回一个地址模板，调用方用 String.format 填入参数。
 * 基础地址在 strings.xml 的 api_base_online / api_base_test 中，由 RRApplication.isTestInterface 选择，
 * 所以每次调用时重新计算（关于页的隐藏页可以切换线上/测试）。
 */
public class Constant {
	/**
	 * Passed as the app key when RRApplication.initIM creates the YWIMKit.
	 */
	public static String AliIMAppKey = "YOUR_IM_APPKEY";
	// 客服（EService）帐号的前缀
	public static String AliImPrefix = "xcservice";

	/**
	 * Reads the resource through RRApplication.getAppContext(), which is null until the
	 * application's onCreate has run, so calling any base()-based URL method earlier throws
	 * NullPointerException.
	 */
	private static String base() {
		return RRApplication.getAppContext().getString(
				RRApplication.isTestInterface ? R.string.api_base_test : R.string.api_base_online);
	}

	// 登录、推送、IM
	public static String GET_URL_SEND_CODEMESSAGE() { return base() + "auth/sendcode?phone=%1$s&sign=%2$s"; }
	public static String GET_URL_GETIMUSERINFO() { return base() + "im/userinfo"; }
	/**
	 * Templates with two placeholders need both arguments; String.format throws
	 * MissingFormatArgumentException when fewer are given, while extra arguments are ignored.
	 */
	public static String GET_URL_REGEDIT_YOUMENG_DEVICETOKEN() { return base() + "push/register?token=%1$s&sign=%2$s"; }
	public static String GET_URL_UNREGEDIT_YOUMENG_DEVICETOKEN() { return base() + "push/unregister?token=%1$s&sign=%2$s"; }
	public static String GET_URL_checkupdate() { return base() + "app/update"; }

	// 首页、城市、职位列表（列表地址以 ? 结尾，调用方直接接上查询参数）
	public static String GET_URL_POST_IndexConfig() { return base() + "index/config"; }
	public static String GET_URL_GET_Cities() { return base() + "cities"; }
	public static String GET_URL_GET_GoodJobsIndexList() { return base() + "jobs/index?"; }
	public static String GET_URL_SelectJobList() { return base() + "jobs/select?"; }
	public static String GET_URL_GET_Jobs_Search() { return base() + "jobs/search?"; }
	/**
	 * Takes three arguments, id, latitude and longitude, in the same order as
	 * GET_URL_GET_OfficeInfo.
	 */
	public static String GET_URL_GET_album() { return base() + "album/jobs?id=%1$s&lat=%2$s&lon=%3$s"; }
	public static String GET_URL_POST_ReCommend_Jobs() { return base() + "jobs/recommend?city=%1$s&categories=%2$s"; }
	public static String GET_URL_GET_SessionProgress() { return base() + "session/list?city=%1$s&categories=%2$s"; }
	public static String GET_URL_GET_RecommendSetting() { return base() + "recommend/setting"; }
	public static String GET_URL_SET_RecommendSetting() { return base() + "recommend/setting/set?categories=%1$s"; }

	// 职位、公司、预约、分享
	public static String GET_URL_GET_OfficeInfo() { return base() + "job/detail?id=%1$s&lat=%2$s&lon=%3$s"; }
	public static String GET_URL_GET_CompanyInfo() { return base() + "company/detail?id=%1$s&jobId=%2$s"; }
	public static String GET_URL_GET_Request_Jobs() { return base() + "job/apply?id=%1$s"; }
	public static String GET_URL_GET_SHARE_JOB() { return base() + "points/share"; }
	public static String GET_URL_GET_MESSAGE_SHARE_CONTENT() { return base() + "job/sms?id=%1$s"; }
	public static String getSharePage() { return base() + "share/app"; }
	// 没有安装高德地图时打开的网页版公交路线：起点纬度、经度、名称，终点纬度、经度、地址
	public static String GET_URL_MAP() {
		// The placeholders are reordered so that longitude comes before latitude:
		// String.format(url, "31.2", "121.5", "A", "31.3", "121.6", "B") gives
		// from=121.5,31.2,A&to=121.6,31.3,B.
		return "https://uri.amap.com/navigation?from=%2$s,%1$s,%3$s&to=%5$s,%4$s,%6$s&mode=bus&src=xiangcao";
	}

	// 简历、上传、订阅、反馈
	public static String GET_URL_GET_GetResume() { return base() + "resume/get"; }
	public static String GET_URL_POST_SetResume() { return base() + "resume/set"; }
	public static String POST_URL_POST_UpPhoto() { return base() + "upload/photo"; }
	public static String GET_URL_POST_UpEducationPhoto() { return base() + "upload/acphoto"; }
	public static String GET_URL_POSITION_CUSTOMIZATION() { return base() + "subscribe"; }
	public static String GET_URL_GET_FeedBack() { return base() + "feedback?content=%1$s"; }

	// 进展
	public static String GET_URL_SHOWFEEDBACK_LIST_URL() { return base() + "progress/list?"; }
	public static String GET_URL_SHOWFEEDBACK_DETAILINFO_URL() { return base() + "progress/detail?id=%1$s"; }
	public static String GET_URL_GET_LIST_PROCESS_HISTORY() { return base() + "progress/history?offset=%1$s"; }
	public static String GET_URL_POST_DELTE_PROCESS_HISTORY() { return base() + "progress/history/delete?id=%1$s"; }
	public static String GET_URL_GET_LIST_PROCESS() { return base() + "progress/all"; }
	/**
	 * Accepting an invitation sends the progress id and the chosen datetime; the reject and
	 * give-up templates below take a reason in %2$s instead.
	 */
	public static String GET_URL_POST_INVITATION_ACCEPT() { return base() + "progress/invitation/accept?id=%1$s&datetime=%2$s"; }
	public static String GET_URL_POST_INVITATION_REASON() { return base() + "progress/invitation/reject?id=%1$s&reason=%2$s"; }
	public static String GET_URL_POST_OFFICE_ACCEPT() { return base() + "progress/offer/accept?id=%1$s"; }
	public static String GET_URL_POST_OFFICE_REASON() { return base() + "progress/offer/reject?id=%1$s&reason=%2$s"; }
	public static String GET_URL_POST_CONFIRMENREY_signup() { return base() + "progress/signup/accept?id=%1$s"; }
	public static String GET_URL_POST_CONFIRMENREY_defaultoffer() { return base() + "progress/signup/reject?id=%1$s&reason=%2$s"; }
	public static String GET_URL_GET_INVITATION_INFO() { return base() + "progress/invitation?id=%1$s"; }
	public static String GET_URL_GET_GETOFFICE_INFO() { return base() + "progress/offer?id=%1$s"; }
	public static String GET_URL_GET_PROCESS_DETAILINFO() { return base() + "progress/process?id=%1$s"; }
	public static String GET_URL_CHOOSE_SESSION_TIME() { return base() + "session/slots?id=%1$s"; }
	public static String GET_URL_RETURN_SESSION_INFO() { return base() + "session/book?id=%1$s&slot=%2$s"; }
	public static String GET_URL_GET_GIVEUP_SESSION() { return base() + "session/giveup?id=%1$s&reason=%2$s"; }
	// 面试签到：进展 id、面试号、扫到的二维码内容
	public static String GET_URL_GET_SIGN_INTERVIEW() { return base() + "progress/signin?id=%1$s&interviewNo=%2$s&code=%3$s"; }
	public static String GET_URL_RETURN_SESSION_PROCESS_INFO() { return base() + "session/booking?id=%1$s"; }

	// 积分
	public static String GET_URL_GET_MY_INTEGRAL() { return base() + "points"; }
	public static String GET_URL_GET_SIGNIN() { return base() + "points/signin"; }
	public static String GET_URL_GET_INTEGRAL_HELP() { return base() + "points/help"; }
	/**
	 * Both points list templates take only the offset; %s prints a number or a string alike, so
	 * either can be passed.
	 */
	public static String GET_URL_GET_CONVERT_GOODS_LIST() { return base() + "points/goods?offset=%1$s"; }
	public static String GET_URL_GET_CONVERT_GOOD() { return base() + "points/exchange?id=%1$s"; }
	public static String GET_URL_GET_CONVERT_HISTORY() { return base() + "points/exchanges?offset=%1$s"; }
}
