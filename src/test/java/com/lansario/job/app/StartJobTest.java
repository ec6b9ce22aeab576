/*
 * Robolectric tests that start the app as the launcher, a link or a push would, and follow it to
 * the screen it ends on. Most launches go through launch, which builds FirstActivity with a
 * launcher or view intent, advances the main looper by the given time and returns the next started
 * screen. tab clicks a bottom tab of MainActivity and returns the activity it hosts. Splash-ad
 * tests first write a picture and its preference entry with storeAd. Push tests feed a JSON
 * payload to PushAgent and answer the popup with popupOk. State carries between steps through
 * EditSharedPreferences, the fake server and static fields of the app's activities.
 */
package com.lansario.job.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lansario.job.AppTestCase;
import com.lansario.job.R;
import com.lansario.job.model.standard.UserInfoModel;
import com.lansario.job.util.EditSharedPreferences;
import com.lansario.job.util.TextDialogActivity;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Set;

/**
 * 启动：闪屏广告、三页引导、四个页签的主页、外部链接打开的页面；我的页；推送的弹框。都从 FirstActivity 开始。
 */
public class StartJobTest extends AppTestCase {
    /**
     * Its dashed form, 138-0013-8006, is what the My tab must show after login.
     */
    static final String PHONE = "13800138006";

    /** Starts FirstActivity as the launcher (no uri) or a link does; the screen it opens within the given time. */
    static Intent launch(String uri, long millis) {
        // A null uri gives a launcher start (ACTION_MAIN plus CATEGORY_LAUNCHER). Any other value
        // becomes ACTION_VIEW on the parsed uri, as when a link opens the app.
        Intent intent = uri == null ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        Robolectric.buildActivity(FirstActivity.class, intent).setup();
        // FirstActivity moves on through delayed work on the main looper, so virtual time is
        // advanced by millis before the next screen is read. Callers pass 700 when no ad is stored
        // and 100 for links.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        return nextScreen();
    }

    static Activity tab(MainActivity main, int tabId) {
        main.findViewById(tabId).performClick();
        // MainActivity hosts each tab as a child activity in its LocalActivityManager, so the
        // current one is the tab just clicked.
        return main.getLocalActivityManager().getCurrentActivity();
    }

    @Test
    public void firstLaunchShowsTheIntroThenTheTabsAndLaterLaunchesGoStraightToTheTabs() throws Exception {
        locateAt("北京", "北京市朝阳区建国路88号", 39.9056, 116.47);
        SplashActivity splash = started(SplashActivity.class, launch(null, 700));
        ViewPager pages = (ViewPager) splash.findViewById(R.id.vpContent);
        // A first launch lands on SplashActivity with three intro pages. Closing from the first
        // page starts MainActivity.
        assertEquals(3, pages.getAdapter().getCount());
        pages.getChildAt(0).findViewById(R.id.tvClose).performClick();
        MainActivity main = started(MainActivity.class, shadowOf(splash).getNextStartedActivity());

        // 好工作是第一个页签，列表来自服务器
        GoodJobActivity goodJob = (GoodJobActivity) main.getLocalActivityManager().getCurrentActivity();
        ListView jobs = ((PullToRefreshListView) goodJob.findViewById(R.id.lvGoodJobs)).getRefreshableView();
        waitUntil(() -> titlesOf(jobs).contains("电话销售专员"));
        assertTrue(goodJob.getWindow().getDecorView().isShown());
        assertEquals("好工作", text(main.findViewById(R.id.rlGodJob)));
        assertEquals("淘工作", text(main.findViewById(R.id.rlSelectJob)));
        assertEquals("看反馈", text(main.findViewById(R.id.rlShowFeedBack)));
        assertEquals("我的", text(main.findViewById(R.id.rlMyInfo)));
        assertTrue(tab(main, R.id.rlSelectJob) instanceof SelectJobActivity);
        assertTrue(tab(main, R.id.rlShowFeedBack) instanceof ShowFeedBackActivity);
        Activity myInfo = tab(main, R.id.rlMyInfo);
        assertTrue(myInfo instanceof MyInfoActivity);
        // Switching tabs hides the good-job window but keeps the instance: clicking its tab again
        // returns that same object.
        assertFalse(goodJob.getWindow().getDecorView().isShown());
        assertTrue(myInfo.getWindow().getDecorView().isShown());
        assertTrue(tab(main, R.id.rlGodJob) == goodJob);

        // 页签上按返回：提示再按一次，再按退出
        goodJob.onBackPressed();
        assertEquals("再按一次退出程序", toast());
        // The first back press only shows the toast. The second finishes the main activity.
        assertFalse(main.isFinishing());
        goodJob.onBackPressed();
        assertTrue(main.isFinishing());

        // A second launcher start must go straight to MainActivity, now that the intro has been
        // closed.
        started(MainActivity.class, launch(null, 700));
    }

    /** A splash ad as GoodJobActivity stores it (picture file and "url|path"), without its times: the file. */
    static File storeAd() throws Exception {
        // The picture goes in a lansarioJob folder on external storage, named after the current
        // millis plus .jpg.
        File dir = new File(Environment.getExternalStorageDirectory(), "lansarioJob");
        dir.mkdirs();
        File ad = new File(dir, System.currentTimeMillis() + ".jpg");
        FileOutputStream out = new FileOutputStream(ad);
        // A 40x60 ARGB bitmap, written as JPEG at quality 80.
        Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        out.close();
        // The entry joins the remote image path and the local file path with "|". No start or end
        // times are written, so each test sets its own or none.
        EditSharedPreferences.setFirstImage("img/ad_splash.png|" + ad.getPath());
        return ad;
    }

    @Test
    public void theCachedSplashAdShowsInItsTimeAndIsSkippedOrDeletedWhenExpired() throws Exception {
        File ad = storeAd();
        long now = System.currentTimeMillis();
        // A window from one hour before to one hour after now (3,600,000 ms each way) makes the ad
        // current.
        EditSharedPreferences.setFirstImageTimeStart("" + (now - 3600000));
        EditSharedPreferences.setFirstImageTimeEnd("" + (now + 3600000));

        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        // After 1500 ms the ad and countdown show, and no screen has started yet. Tapping the
        // countdown skips to SplashActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(View.VISIBLE, first.findViewById(R.id.ivAdvertisementBg).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.llCountdown).getVisibility());
        assertNull(nextScreen());
        first.findViewById(R.id.llCountdown).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SplashActivity.class.getName(), nextScreen().getComponent().getClassName());

        // 点广告打开它的页面
        String page = server.base("api") + "share/app";
        EditSharedPreferences.setAdUrl(page);
        later();
        first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        first.findViewById(R.id.ivAdvertisementBg).performClick();
        assertEquals(page, nextScreen().getStringExtra(BrowserActivity.EXTRA_String_WebURL));
        // After the ad click, five more seconds of looper time start nothing, so the countdown
        // does not also open a screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(nextScreen());

        // An end time one minute in the past expires the ad. After 700 ms the app is on
        // SplashActivity, the ad view is gone, the picture is deleted and the stored entry reads
        // "".
        EditSharedPreferences.setFirstImageTimeEnd("" + (now - 60000));
        first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals(SplashActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertEquals(View.GONE, first.findViewById(R.id.ivAdvertisementBg).getVisibility());
        assertFalse(ad.exists());
        assertEquals("", EditSharedPreferences.getFirstImage());
    }

    @Test
    public void aSplashAdWithoutTimesShowsAndIsKept() throws Exception {
        File ad = storeAd();
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        View bg = first.findViewById(R.id.ivAdvertisementBg);
        // Polls in 100 ms looper steps until either the ad shows or a screen has started. peek
        // leaves that intent queued, and the VISIBLE check below rules out the second case.
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return bg.getVisibility() == View.VISIBLE || shadowOf(first).peekNextStartedActivity() != null;
        });
        assertEquals(View.VISIBLE, bg.getVisibility());
        // With no times stored, the ad still shows and its file is kept.
        assertTrue(ad.exists());
    }

    @Test
    public void aSplashAdLeftWithBackOpensNoScreenLater() throws Exception {
        storeAd();
        ActivityController<FirstActivity> first = Robolectric.buildActivity(FirstActivity.class).setup();
        View bg = first.get().findViewById(R.id.ivAdvertisementBg);
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return bg.getVisibility() == View.VISIBLE;
        });
        // Destroying FirstActivity while the ad shows must leave nothing pending: five seconds on,
        // no screen has started.
        first.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(nextScreen());
    }

    @Test
    public void aJobLinkOpensTheJobAndAWebLinkTheBrowser() throws Exception {
        // The custom-scheme link with id J1001 opens that job, whose salary reads 4000-7000.
        OfficeInfoActivity job = started(OfficeInfoActivity.class, launch("xiangcaozhaopin://job?id=J1001", 100), R.id.llData);
        assertEquals("4000-7000", text(job, R.id.tvSalary));

        String page = server.base("api") + "share/app";
        // An http link to the fake server instead opens BrowserActivity, with the link in its URL
        // extra.
        Intent browser = launch(page, 100);
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals(page, browser.getStringExtra(BrowserActivity.EXTRA_String_WebURL));
    }

    @Test
    public void myInfoOffersLoginThenShowsTheUserAndEachRowOpensItsScreen() throws Exception {
        // With this flag set, the launcher start lands on MainActivity instead of the intro.
        EditSharedPreferences.setIsShowSplash(true);
        MainActivity main = started(MainActivity.class, launch(null, 700));
        MyInfoActivity my = (MyInfoActivity) tab(main, R.id.rlMyInfo);
        assertEquals(View.VISIBLE, my.findViewById(R.id.tvLogin).getVisibility());
        assertEquals(View.GONE, my.findViewById(R.id.tvName).getVisibility());
        // While logged out, the resume row opens LoginActivity instead of the resume.
        tapOpens(my.findViewById(R.id.rl_resume), LoginActivity.class);

        Intent intent = tapOpens(my.findViewById(R.id.tvLogin), LoginActivity.class);
        // The login entry tags its intent with the My-page login type.
        assertEquals(LoginActivity.LoginType_Index_My, intent.getStringExtra(LoginActivity.EXTRA_String_LoginType));
        LoginActivity login = started(LoginActivity.class, intent);
        requestCode(login, PHONE);
        enterCode(login, PHONE);
        // Waits both for login to finish and for the static resume cache on MyInfoActivity to
        // load, before the My tab's fields are checked.
        waitUntil(() -> login.isFinishing() && MyInfoActivity.userResumeInfo.data.isLoadData);

        assertEquals(View.GONE, my.findViewById(R.id.tvLogin).getVisibility());
        assertEquals("138-0013-8006", text(my, R.id.tvPhone));
        assertTrue(text(my, R.id.tv_complete).startsWith("简历完整度："));
        // 推送的设备号登录时注册到了服务器
        assertTrue(MainActivity.uMengPushDeviceToken.length() > 0);
        // Reads the fake server user's private deviceTokens set by reflection. Registration is
        // asynchronous, hence the wait.
        Set<String> tokens = ReflectionHelpers.getField(api.userOf(PHONE), "deviceTokens");
        waitUntil(() -> tokens.contains(MainActivity.uMengPushDeviceToken));

        tapOpens(my.findViewById(R.id.rl_resume), MyResumeActivity.class);
        tapOpens(my.findViewById(R.id.llComplete), MyResumeActivity.class);
        tapOpens(my.findViewById(R.id.iv_integral), MyIntegralActivity.class);
        tapOpens(my.findViewById(R.id.iv_integral_convert), IntegralConvertActivity.class);
        tapOpens(my.findViewById(R.id.iv_message), MyMessageActivity.class);
        tapOpens(my.findViewById(R.id.iv_chat), com.alibaba.mobileim.kit.conversation.ConversationActivity.class);
        tapOpens(my.findViewById(R.id.iv_help), HelpActivity.class);
        // 意见反馈、吐槽和设置三行：FeedbackJobTest、SettingsJobTest
        assertEquals(ConfirmEducationActivity.BySource_MyInfoActivity_Flag, tapOpens(my.findViewById(R.id.iv_qualification),
                ConfirmEducationActivity.class).getIntExtra(ConfirmEducationActivity.EXTRA_int_BySource_Flag, 0));
        // The share row must pass the share-app type; -1 as the default makes a missing extra
        // fail.
        assertEquals(ShareActivity.ShareActivity_shareApp, tapOpens(my.findViewById(R.id.iv_share_app),
                ShareActivity.class).getIntExtra(ShareActivity.ShareActivity_shareType_flag, -1));
    }

    @Test
    public void aCountOfNoUncheckedProgressHidesTheMarkKeptFromBefore() throws Exception {
        // A mark count of "1" left from before. Once the home tab's hot words arrive, the mark is
        // hidden and the stored count is "0".
        EditSharedPreferences.setUncheckedProgress("1");
        EditSharedPreferences.setIsShowSplash(true);
        locateAt("北京", "北京市朝阳区建国路88号", 39.9056, 116.47);
        MainActivity main = started(MainActivity.class, launch(null, 700));
        waitUntil(() -> GoodJobActivity.hotwords.contains("双休"));
        assertEquals(View.GONE, main.findViewById(R.id.ivShowFeedBackHot).getVisibility());
        assertEquals("0", EditSharedPreferences.getUncheckedProgress());
    }

    /** A push as the push service hands it to the app: the payload model/push/PushInfoModel describes. */
    static void push(String type, String pt, String pp) {
        // The JSON is built by plain concatenation with no escaping, so type, pt and pp must not
        // hold quotes or backslashes. The body text is "推送:" + type + pt; for example, progress
        // and interview_invited give "推送:progressinterview_invited", which popupOk compares.
        PushAgent.getInstance(RuntimeEnvironment.getApplication()).receive("{\"body\":{\"text\":\"推送:" + type + pt
                + "\"},\"extra\":{\"type\":\"" + type + "\",\"pt\":\"" + pt + "\",\"pp\":\"" + pp + "\"}}");
        // Running the main looper idle lets the app finish handling the push before the caller
        // asserts, so visibility can be checked right away.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The popup a push opened: its text, then OK; the screen OK opens. */
    static Intent popupOk(String text) {
        // Checks the popup's text, taps OK, requires the popup to finish, and returns what OK
        // started.
        TextDialogActivity popup = opened(TextDialogActivity.class);
        assertEquals(text, ((TextView) popup.findViewById(R.id.tvContent)).getText().toString());
        popup.findViewById(R.id.tvOK).performClick();
        assertTrue(popup.isFinishing());
        return nextScreen();
    }

    @Test
    public void messagesAndPushesMarkTheTabsAndPushesOpenTheirPopups() throws Exception {
        UserInfoModel me = loginAs(PHONE);
        String id = applyAs(me, "J1004");
        // An interview invitation one day ahead (86,400,000 ms) gives the application something
        // for the progress push to open.
        api.invite(id, Arrays.asList(System.currentTimeMillis() + 86400000L), null, null);
        EditSharedPreferences.setIsShowSplash(true);
        locateAt("北京", "北京市朝阳区建国路88号", 39.9056, 116.47);
        MainActivity main = started(MainActivity.class, launch(null, 700));
        View hot = main.findViewById(R.id.ivShowFeedBackHot);
        // With the invitation pending, the feedback tab's hot mark shows. The hide and show pushes
        // then toggle it.
        waitUntil(() -> hot.getVisibility() == View.VISIBLE);
        push("hide_process_hot", "", "");
        assertEquals(View.GONE, hot.getVisibility());
        push("show_process_hot", "", "");
        assertEquals(View.VISIBLE, hot.getVisibility());
        // 招聘方发来的咨询消息：我的页签和咨询列表一行显示未读数
        assertEquals(View.GONE, main.findViewById(R.id.tvUnReadIMsgMsg).getVisibility());
        // A text message from hr_c1004 to the user's careid raises an unread count of 1 on the tab
        // and on the My page row.
        YWIMKit.deliver("hr_c1004", me.careid, YWMessageChannel.createTextMessage("你好"));
        waitUntil(() -> main.findViewById(R.id.tvUnReadIMsgMsg).getVisibility() == View.VISIBLE);
        assertEquals("1", text(main, R.id.tvUnReadIMsgMsg));
        assertEquals("1条未读", text(tab(main, R.id.rlMyInfo), R.id.tvUnReadIMsgMsgShowText));

        push("progress", "interview_invited", id);
        Intent detail = popupOk("推送:progressinterview_invited");
        // For a progress push, pp holds the process id, and OK forwards it as
        // EXTRA_String_ProcessID.
        assertEquals(id, detail.getStringExtra("EXTRA_String_ProcessID"));
        ShowFeedBackDetailInfoActivity page = started(ShowFeedBackDetailInfoActivity.class, detail);
        waitUntil(() -> ((LinearLayout) page.findViewById(R.id.llContent)).getChildCount() > 0);

        push("acphoto", "", "");
        assertEquals(ConfirmEducationActivity.class.getName(), popupOk("推送:acphoto").getComponent().getClassName());
        String url = server.base("api") + "share/app";
        // For an ad push, pp holds the page URL that OK opens in BrowserActivity.
        push("ad", "", url);
        Intent browser = popupOk("推送:ad");
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals(url, browser.getStringExtra(BrowserActivity.EXTRA_String_WebURL));
    }
}
