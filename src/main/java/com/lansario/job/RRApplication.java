/*
 * Application subclass that sets up process-wide state at start-up and exposes it through static
 * fields: the application context, the cached current user, the parsed region tree, the IM kit and
 * a few shared views. onCreate stores the context first, because Constant.base() and other static
 * helpers read it. It then initialises the image loader, region data, IM and push in that order.
 * Each of the last three catches its own exceptions, so a failure only leaves its own static
 * unset. Push messages and IM unread changes are turned into EventBus events that MainActivity and
 * MyInfoActivity handle.
 */
package com.lansario.job;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.conversation.IYWConversationUnreadChangeListener;
import com.google.gson.Gson;
import com.lansario.job.app.MainActivity;
import com.lansario.job.im.ChattingFragmentOperationPointcutActivity;
import com.lansario.job.im.ChattingFragmentUiPointcutActivity;
import com.lansario.job.im.ConversationFragmentOperationPointcutActivity;
import com.lansario.job.im.ConversationFragmentUiPointcutActivity;
import com.lansario.job.im.NotificationPointcutActivity;
import com.lansario.job.model.eventbus.onIMUnreadChange;
import com.lansario.job.model.eventbus.onUmPushEvent;
import com.lansario.job.model.push.ExtraModel;
import com.lansario.job.model.push.PushInfoModel;
import com.lansario.job.model.standard.AreaBaseModel;
import com.lansario.job.model.standard.MySearchInfoModel;
import com.lansario.job.model.standard.UserInfoModel;
import com.lansario.job.util.EditSharedPreferences;
import com.lansario.job.util.Utility;
import com.lansario.job.util.mHttpClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import de.greenrobot.event.EventBus;

public class RRApplication extends Application {

	private static Context mContext;
	/**
	 * Cached user; onCreate clears it, and it is filled on the first read through getUserInfo.
	 */
	private static UserInfoModel mUserInfo;

	public static boolean isDebug = false;
	/** true 时接口用测试地址（关于页的隐藏页可切换） */
	public static boolean isTestInterface = false;

	/** 省市区三级数据（regions3.json），两个字段是同一棵树 */
	public static AreaBaseModel areaBaseModel;
	public static AreaBaseModel provinceBaseModel;
	/** 当前城市的区县，由 Utility.initAreaInfo(city) 填入 */
	public static MySearchInfoModel mCityArea = new MySearchInfoModel();

	public static YWIMKit mIMKit;

	/** OfficeItem 共用的行视图和它的布局参数 */
	public static View viewOfficeItem;
	public static ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.WRAP_CONTENT);
	public static String UserImgUrl = "";

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = getApplicationContext();
		mUserInfo = null;
		// FLAG_DEBUGGABLE is a single bit of flags; the mask is non-zero only when the build is
		// marked debuggable.
		isDebug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

		initImageLoader();
		initAreaData();
		initIM();
		initPush();
	}

	public static Context getAppContext() {
		return mContext;
	}

	/**
	 * 当前用户，第一次读取时从偏好里取出并缓存；改它的字段后用 saveUserInfo 保存。
	 */
	public static UserInfoModel getUserInfo() {
		if (mUserInfo == null) {
			try {
				mUserInfo = EditSharedPreferences.getUserinfo();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// When preferences give nothing, a fresh empty UserInfoModel is returned without being
		// cached. The next call reads preferences again, and changes to the returned object are
		// lost unless it is passed to saveUserInfo.
		return mUserInfo != null ? mUserInfo : new UserInfoModel();
	}

	public static void saveUserInfo(UserInfoModel userInfo) {
		mUserInfo = userInfo;
		// Updates the cache before writing preferences, so later getUserInfo calls return this
		// same object without reading preferences again.
		EditSharedPreferences.setUserInfo(userInfo);
	}

	private void initImageLoader() {
		// Every display that has no options of its own caches images both in memory and on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).defaultDisplayImageOptions(options)
				.build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * 省市区数据只解析一次；FirstActivity 看到已加载就不再解析。
	 */
	private void initAreaData() {
		try {
			// If the asset cannot be read or parsed, both fields remain null.
			areaBaseModel = new Gson().fromJson(Utility.readFromAssets(this, "regions3.json"), AreaBaseModel.class);
			provinceBaseModel = areaBaseModel;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initIM() {
		try {
			mIMKit = new YWIMKit(this, Constant.AliIMAppKey);
			mIMKit.bindAdvice(PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT, ChattingFragmentUiPointcutActivity.class);
			mIMKit.bindAdvice(PointCutEnum.CHATTING_FRAGMENT_OPERATION_POINTCUT, ChattingFragmentOperationPointcutActivity.class);
			mIMKit.bindAdvice(PointCutEnum.CONVERSATION_FRAGMENT_UI_POINTCUT, ConversationFragmentUiPointcutActivity.class);
			mIMKit.bindAdvice(PointCutEnum.CONVERSATION_FRAGMENT_OPERATION_POINTCUT, ConversationFragmentOperationPointcutActivity.class);
			mIMKit.bindAdvice(PointCutEnum.NOTIFICATION_POINTCUT, NotificationPointcutActivity.class);
			// 未读总数变化时通知首页和我的页更新角标
			mIMKit.getConversationService().addTotalUnreadChangeListener(new IYWConversationUnreadChangeListener() {
				@Override
				public void onUnreadChange() {
					// The listener posts only the event; the handlers read the count themselves
					// through MainActivity.getIMUnreadCount.
					EventBus.getDefault().post(new onIMUnreadChange());
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initPush() {
		try {
			PushAgent pushAgent = PushAgent.getInstance(this);
			pushAgent.setMessageHandler(new UmengMessageHandler() {
				@Override
				public void dealWithCustomMessage(Context context, UMessage msg) {
					// msg.custom 是 PushInfoModel 的 JSON；MainActivity 收到事件后弹出对应的提示
					try {
						PushInfoModel pushInfo = mHttpClient.GetGsonInstance().fromJson(msg.custom, PushInfoModel.class);
						onUmPushEvent eventModel = new onUmPushEvent();
						// 进展类推送的 pt 是具体的进展（如 interview_invited），没有时按 process 处理；pp 是进展 id 或链接
						if (ExtraModel.ExtraModel_progress.equals(pushInfo.extra.type)) {
							// Example: a progress-type push with an empty pt becomes
							// PushType_Process, and one with pt interview_invited becomes
							// interview_invited. Any other type is passed through unchanged.
							eventModel.PushType = TextUtils.isEmpty(pushInfo.extra.pt) ? onUmPushEvent.PushType_Process
									: pushInfo.extra.pt;
						} else {
							eventModel.PushType = pushInfo.extra.type;
						}
						eventModel.pushText = pushInfo.body.text;
						eventModel.pushContent = pushInfo.extra.pp;
						// A parse error or a missing body or extra field is caught below, so a
						// malformed push is dropped without posting any event.
						EventBus.getDefault().post(eventModel);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			pushAgent.register(new IUmengRegisterCallback() {
				@Override
				public void onSuccess(String deviceToken) {
					// MainActivity.uMengPushDeviceToken stays null until this succeeds; a failed
					// registration leaves it unset.
					MainActivity.uMengPushDeviceToken = deviceToken;
				}

				@Override
				public void onFailure(String s, String s1) {
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
