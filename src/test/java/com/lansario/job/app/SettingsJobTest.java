/*
 * Robolectric tests for the settings screen reached from the My tab: one taps its about and terms
 * rows and also opens the terms from the login page, the other logs in, applies to a job, then
 * logs out through a confirm prompt. The logout test checks several effects together: the stored
 * user and the HTTP cookie are cleared, the My tab shows its login entry again, the feedback tab
 * reloads its count as a logged-out user, and the server refuses the old session.
 */
package com.lansario.job.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lansario.job.AppTestCase;
import com.lansario.job.R;
import com.lansario.job.RRApplication;
import com.lansario.job.model.standard.UserInfoModel;
import com.lansario.job.util.mHttpClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * 设置页：关于我们、服务条款（登录页也能打开）、退出登录。
 */
public class SettingsJobTest extends AppTestCase {
    private static final String PHONE = "13900139000";

    @Test
    public void rowsOpenAboutAndTheTerms() throws Exception {
        MyInfoActivity my = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        my.findViewById(R.id.iv_shezhi).performClick();
        SettingActivity setting = opened(SettingActivity.class);
        tapOpens(setting.findViewById(R.id.rl_about_me), AboutMeActivity.class);
        tap(setting.findViewById(R.id.rl_service));
        ServiceTermsActivity page = opened(ServiceTermsActivity.class);
        assertEquals("示例求职用户协议", text(page, R.id.tv_title));
        // The content only has to begin with the trimmed serviceterms string resource, so text
        // following it still passes.
        assertTrue(text(page, R.id.tv_content1).startsWith(page.getString(R.string.serviceterms).trim()));

        // The same terms screen also opens from the login page, where no user is logged in.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tapOpens(login.findViewById(R.id.tvShowServiceTerms), ServiceTermsActivity.class);
    }

    @Test
    public void logsOut() throws Exception {
        UserInfoModel user = loginAs(PHONE);
        applyAs(user, "J1004");
        // Precondition for the last check: a non-empty push token exists before logging out.
        assertTrue(MainActivity.uMengPushDeviceToken.length() > 0);
        ActivityController<ShowFeedBackActivity> tab = Robolectric.buildActivity(ShowFeedBackActivity.class).setup();
        View counts = tab.get().findViewById(R.id.tvRequestCounts);
        // Logged in with one application, the feedback tab's count reads 9; the logged-out reload
        // below must turn it into 10.
        waitUntil(() -> "9".equals(text(counts)));
        MyInfoActivity my = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        assertEquals(View.GONE, my.findViewById(R.id.tvLogin).getVisibility());
        my.findViewById(R.id.iv_shezhi).performClick();
        final SettingActivity setting = opened(SettingActivity.class);
        later();

        setting.findViewById(R.id.tv_exit).performClick();
        confirm("您确定要退出吗");
        // Exiting finishes SettingActivity after the confirm, not at once, so the test polls
        // instead of asserting straight away.
        waitUntil(() -> setting.isFinishing());

        assertFalse(RRApplication.getUserInfo().isLogin);
        // The HTTP client's shared cookie is reset to an empty string.
        assertEquals("", mHttpClient.cookie);
        // 退出登录的事件让我的页重新显示登录入口
        assertEquals(View.VISIBLE, my.findViewById(R.id.tvLogin).getVisibility());
        // 回到看反馈时按未登录重新加载
        tab.pause().stop().restart().start().resume();
        // Only a count of 10, not 9, shows that the tab really reloaded.
        waitUntil(() -> "10".equals(text(counts)));
        // 解绑推送时服务器结束了这次登录：旧的 Cookie 不再认得
        assertEquals("101", getAs(user, "resume/get").getAsJsonObject("result").get("code").getAsString());
    }
}
