package com.lansario.job.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.VideoView;

import com.amap.api.maps.MapView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lansario.job.AppTestCase;
import com.lansario.job.Constant;
import com.lansario.job.R;
import com.lansario.job.model.eventbus.onResumeIsOk;
import com.lansario.job.model.standard.UserInfoModel;
import com.lansario.job.widget.HorizontalFoldTextView;
import com.lansario.job.widget.JazzyViewPager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowVideoView;

import de.greenrobot.event.EventBus;

import java.time.Duration;

/**
 * 职位详情：显示、预约（含登录、选场次、补全简历）、公司、图片、地图、电话、视频、分享。
 */
public class OfficeInfoJobTest extends AppTestCase {
    static final String PHONE = "13800138000";

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** 预约面试 on the page, confirmed: the text the question showed. */
    private static String apply(OfficeInfoActivity page) {
        page.findViewById(R.id.tvRequestOpen).performClick();
        return answerDialog(R.id.tvOk);
    }

    /** 预约面试 on a job with several sessions: the last one is chosen and confirmed. */
    private static void applyForTheLastSession(OfficeInfoActivity page) {
        page.findViewById(R.id.tvRequestOpen).performClick();
        ListView sessions = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvInterviewDate);
        shadowOf(sessions).performItemClick(sessions.getAdapter().getCount() - 1);
        answerDialog(R.id.tvConfirm);
    }

    @Test
    public void detailsShowTheJobWithItsAddressesMasked() throws Exception {
        locateAt("北京", "北京市东城区东单", 39.9087, 116.4177);
        OfficeInfoActivity page = openJob("J1001");
        waitUntil(() -> text(page, R.id.tvAddressTip).contains("预计耗时"));

        assertEquals("4000-7000", text(page, R.id.tvSalary));
        assertEquals("朝阳区 | 高中 | 无经验", text(page, R.id.tvSentenceDes));
        assertEquals("职位亮点: 名企直招，入职即交社保 五险一金 双休 带薪培训", text(page, R.id.llPositionPoint));
        assertTrue(text(page, R.id.llFare).endsWith("五险一金 餐补 节日福利 每年一次体检"));
        assertTrue(text(page, R.id.llResponsibility).contains("通过电话向老客户介绍公司新业务"));
        assertEquals("北京博远通信服务有限公司 认证 规模:500 - 1000人", text(page, R.id.ll_company_entry));
        // 两场未过期的面试，过期的一场不显示
        assertEquals(2, ((HorizontalFoldTextView) page.findViewById(R.id.tv_date)).getText().split("\n").length);
        assertEquals("朝阳区建国路... 预约成功可查看", text(page, R.id.tvInterviewAddr));
        assertEquals("距离4.5公里,预计耗时17分钟", text(page, R.id.tvAddressTip));
        assertEquals("预约面试", text(page, R.id.tvRequestOpen));
        assertTrue(shown(page, R.id.rlService) && shown(page, R.id.rlPhone));
        // 预约之前地址不能点开地图
        assertFalse(page.findViewById(R.id.llInterviewAddress).isClickable());
    }

    @Test
    public void theButtonFollowsTheJobsState() throws Exception {
        OfficeInfoActivity closed = openJob("J1005");
        assertEquals("已停止预约", text(closed, R.id.tvRequestClosed));
        assertFalse(shown(closed, R.id.tvRequestOpen));

        OfficeInfoActivity expired = openJob("J1006");
        assertTrue(shown(expired, R.id.tvExpired));
        assertFalse(shown(expired, R.id.tvRequestOpen) || shown(expired, R.id.tvRequestClosed));

        // 公司没有坐标
        OfficeInfoActivity noPlace = openJob("J1004");
        assertEquals("未设置公司经纬度，无法计算距离", text(noPlace, R.id.tvAddressTip));
    }

    @Test
    public void aLoadErrorShowsTheErrorViewAndATapReloads() throws Exception {
        offline(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OfficeInfoActivity.class)
                .putExtra(OfficeInfoActivity.EXTRA_String_OfficeID, "J1001");
        OfficeInfoActivity page = started(OfficeInfoActivity.class, intent, R.id.llInternetError);
        assertEquals("加载失败，请检查网络后重试", toast());
        assertFalse(shown(page, R.id.llData));

        offline(false);
        later();
        page.findViewById(R.id.llInternetError).performClick();
        waitUntil(() -> shown(page, R.id.svContent));
        assertEquals("电话销售专员", text(page, R.id.tvOfficeName));
    }

    @Test
    public void applyingBooksTheInterviewAndShowsTheAddresses() throws Exception {
        loginAs(PHONE);
        OfficeInfoActivity page = openJob("J2002");
        assertEquals("您确定要预约该职位吗? 取消 确定", apply(page));
        waitUntil(() -> shown(page, R.id.tvRequestApplied));

        assertEquals("首次预约职位 积分+20", toast());
        assertEquals("您已预约", text(page, R.id.tvRequestApplied));
        assertEquals("上海市徐汇区漕溪北路88号", text(page, R.id.tvInterviewAddr));
        assertEquals("J2002", api.processesOf(PHONE).get(0).jobId());
    }

    @Test
    public void aJobWithSeveralSessionsAsksForOne() throws Exception {
        UserInfoModel user = loginAs(PHONE);
        applyAs(user, "J2002");
        OfficeInfoActivity page = openJob("J1003");
        page.findViewById(R.id.tvRequestOpen).performClick();
        // 没选场次就确定
        answerDialog(R.id.tvConfirm);
        assertEquals("当前职位不存在", toast());

        later();
        applyForTheLastSession(page);
        waitUntil(() -> shown(page, R.id.tvRequestApplied));
        // 不是第一次预约：没有积分
        assertEquals("预约成功\n可以到‘看反馈’查看详情哦", toast());
        assertEquals("J1003-2", api.processesOf(PHONE).get(0).jobId());
        assertEquals("北京市东城区王府井大街255号", text(page, R.id.tvAddressDesc));
        assertEquals("北京市东城区王府井大街255号五层会议室", text(page, R.id.tvInterviewAddr));
    }

    @Test
    public void loggedOutTheApplyGoesOnAfterLogin() throws Exception {
        OfficeInfoActivity page = openJob("J2002");
        page.findViewById(R.id.tvRequestOpen).performClick();
        Intent toLogin = nextScreen();
        assertEquals("LoginType_OfficeInfo_Request", toLogin.getStringExtra(LoginActivity.EXTRA_String_LoginType));

        LoginActivity login = started(LoginActivity.class, toLogin);
        requestCode(login, PHONE);
        enterCode(login, PHONE);
        // 登录要过一会儿（点击防抖只放过 500 ms 之后的点击）
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        assertEquals("您确定要预约该职位吗? 取消 确定", answerDialog(R.id.tvOk));
        waitUntil(() -> shown(page, R.id.tvRequestApplied));
        assertEquals(1, api.processesOf(PHONE).size());
    }

    @Test
    public void theServersRefusalShowsOnThePage() throws Exception {
        UserInfoModel user = loginAs(PHONE);
        // 页面打开后职位停止了预约
        OfficeInfoActivity stopped = openJob("J2002");
        api.setJobStatus("J2002", "expired");
        apply(stopped);
        waitUntil(() -> shown(stopped, R.id.tvExpired));
        assertFalse(shown(stopped, R.id.tvRequestOpen));

        // 别处已经预约过
        later();
        OfficeInfoActivity twice = openJob("J1004");
        applyAs(user, "J1004");
        apply(twice);
        waitUntil(() -> shown(twice, R.id.tvRequestApplied));
        assertEquals(1, api.processesOf(PHONE).size());
    }

    @Test
    public void aResumeMissingWhatTheJobNeedsIsCompletedFirst() throws Exception {
        UserInfoModel user = loginAs(PHONE);
        // 该职位要求个人信息和教育经历：要求页列出两项
        OfficeInfoActivity shanghai = openJob("J2001");
        apply(shanghai);
        Intent toNeeds = awaitNextScreen();
        assertEquals("请先完善个人信息", toast());
        MyIdentificationActivity needs = started(MyIdentificationActivity.class, toNeeds);
        assertTrue(shown(needs, R.id.llPerfectBaseInfo) && shown(needs, R.id.llPerfectEduExp));
        assertFalse(shown(needs, R.id.llPerfectJobExp) || shown(needs, R.id.llPerfectEducation));
        assertTrue(shown(needs, R.id.btnRequestJobUnSubmit) && !shown(needs, R.id.btnRequestJobSubmit));
        tapOpens(needs.findViewById(R.id.llPerfectEduExpContent), AddEduExperienceActivity.class);

        // 只缺个人信息：直接打开编辑页，保存后接着预约
        later();
        OfficeInfoActivity page = openJob("J1001");
        applyForTheLastSession(page);
        needs = started(MyIdentificationActivity.class, awaitNextScreen());
        assertTrue(needs.isFinishing());
        Intent editor = nextScreen();
        assertEquals(PerfectInfoActivity.class.getName(), editor.getComponent().getClassName());
        assertTrue(editor.getBooleanExtra("EXTRA_IsAutoRequestJob_flag", false));
        // 编辑页保存：简历存到服务器，再告诉职位页简历已好
        saveResumeAs(user, "{\"name\":\"张三\",\"gender\":\"FEMALE\",\"birthday\":\"631152000000\",\"education\":\"BENKE\"}");
        onResumeIsOk ok = new onResumeIsOk();
        ok.officeID = editor.getStringExtra(MyIdentificationActivity.EXTRA_String_officeID);
        EventBus.getDefault().post(ok);
        waitUntil(() -> shown(page, R.id.tvRequestApplied));
        assertEquals(ok.officeID, api.processesOf(PHONE).get(0).jobId());
    }

    @Test
    public void theCompanyCardOpensTheCompanyWithItsOtherJobs() throws Exception {
        OfficeInfoActivity page = openJob("J2001");
        tap(page.findViewById(R.id.ll_company_entry));
        final CompanyInfoActivity company = opened(CompanyInfoActivity.class);
        waitUntil(() -> text(company, R.id.tvName).length() > 0);
        assertEquals("上海浦江金融信息服务有限公司", text(company, R.id.tvName));
        assertTrue(shown(company, R.id.tvIsAuthedTrue) && !shown(company, R.id.tvIsAuthedFalse));
        assertEquals("金融服务", text(company, R.id.tvTrade));
        assertEquals("规模:1000 - 5000人", text(company, R.id.tvScope));
        assertTrue(text(company, R.id.tvConpanyDesc).contains("为银行与保险机构提供电话服务与信息服务"));
        assertEquals("该公司其他职位", text(company, R.id.tvMoreOffice));

        Intent map = tapOpens(company.findViewById(R.id.llAddress), AMapActivity.class);
        assertEquals("上海市浦东新区世纪大道100号", map.getStringExtra(AMapActivity.EXTRA_TARGET_ADDRESS));
        tapOpens(company.findViewById(R.id.ivImageList), ImageListActivity.class);

        ListView jobs = ((PullToRefreshListView) company.findViewById(R.id.src_list)).getRefreshableView();
        int first = jobs.getHeaderViewsCount();
        assertEquals(1, jobs.getAdapter().getCount() - first - jobs.getFooterViewsCount());
        assertTrue(text(jobs.getAdapter().getView(first, null, jobs)).contains("财务助理"));
        later();
        shadowOf(jobs).performItemClick(first);
        assertEquals("J2003", nextScreen().getStringExtra(OfficeInfoActivity.EXTRA_String_OfficeID));
    }

    @Test
    public void photosPageThroughTheAlbum() throws Exception {
        OfficeInfoActivity page = openJob("J1001");
        assertEquals("共2张", text(page, R.id.tvImageListCounts));
        page.findViewById(R.id.ivImageList).performClick();
        ImageListActivity photos = opened(ImageListActivity.class);
        assertEquals("1 / 2", text(photos, R.id.tvPages));
        ((JazzyViewPager) photos.findViewById(R.id.jazzy_pager)).setCurrentItem(1);
        assertEquals("2 / 2", text(photos, R.id.tvPages));
        assertEquals("培训教室", text(photos, R.id.tvName));
    }

    @Test
    public void theAddressOpensTheMapOnceApplied() throws Exception {
        locateAt("上海", "上海市徐汇区徐家汇", 31.1950, 121.4370);
        UserInfoModel user = loginAs(PHONE);
        applyAs(user, "J2002");
        OfficeInfoActivity page = openJob("J2002");
        assertTrue(shown(page, R.id.ivInterviewMapIcon));
        tap(page.findViewById(R.id.llInterviewAddress));
        AMapActivity map = opened(AMapActivity.class);
        MapView mapView = (MapView) map.findViewById(R.id.mapView);
        View window = null;
        for (int i = 0; i < mapView.getChildCount(); i++) {
            if (mapView.getChildAt(i).findViewById(R.id.tvAddress) != null) {
                window = mapView.getChildAt(i);
            }
        }
        assertNotNull(window);
        assertEquals("上海市徐汇区漕溪北路88号", text(window.findViewById(R.id.tvAddress)));
        window.performClick();
        Intent web = nextScreen();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(String.format(Constant.GET_URL_MAP(), 31.195, 121.437, "上海市徐汇区徐家汇",
                "31.188", "121.437", "上海市徐汇区漕溪北路88号"), web.getData().toString());
    }

    @Test
    public void thePhoneRowCallsTheRecruiter() throws Exception {
        OfficeInfoActivity page = openJob("J1001");
        page.findViewById(R.id.rlPhone).performClick();
        assertEquals("拨打咨询电话 010-65001234 取消 拨打", answerDialog(R.id.tvOk));
        Intent call = nextScreen();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:010-65001234"), call.getData());
    }

    @Test
    public void theVideoAsksFirstOnMobileData() throws Exception {
        OfficeInfoActivity page = openJob("J1001");
        assertTrue(shown(page, R.id.llVideoPlay));
        page.findViewById(R.id.ivPlay).performClick();
        assertEquals("当前使用的是移动网络，播放可能会产生流量费用 播放 取消", answerDialog(R.id.tvCancel));
        ShadowVideoView video = shadowOf((VideoView) page.findViewById(R.id.VideoPlay));
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertTrue(video.getVideoURIString().endsWith("video/j1001.mp4"));
    }

    @Test
    public void sharingHandsTheJobToTheChosenAppAndEarnsPoints() throws Exception {
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = "com.example.chat";
        handler.activityInfo.name = "ShareIn";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), handler);
        OfficeInfoActivity page = openJob("J1001");
        ShareActivity share = share(page, R.id.iv_share_wechat);
        Intent send = nextScreen().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("电话销售专员 - 北京博远通信服务有限公司", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("名企直招电话销售，底薪加提成"));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(server.base("api") + "share/job?id=J1001"));
        waitUntil(() -> share.isFinishing());
        assertEquals("分享成功!", toast());

        UserInfoModel user = loginAs(PHONE);
        share(page, R.id.iv_share_QQ);
        nextScreen();
        waitUntil(() -> "分享职位 积分+10".equals(toast()));
        assertEquals(10, api.userOf(PHONE).points);

        // 短信：先提示资费，再用服务器给的文字打开短信
        share(page, R.id.iv_share_Message);
        assertEquals("该操作可能会产生短信资费，费用由运行商收取 取消 继续", answerDialog(R.id.tvOk));
        Intent sms = awaitNextScreen();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals(Uri.parse("smsto:"), sms.getData());
        assertEquals(getAs(user, "job/sms?id=J1001").getAsJsonObject("data").get("text").getAsString(), sms.getStringExtra("sms_body"));
    }

    private static ShareActivity share(OfficeInfoActivity page, int platform) {
        tap(page.findViewById(R.id.rlShare));
        ShareActivity share = opened(ShareActivity.class);
        tap(share.findViewById(platform));
        return share;
    }
}
