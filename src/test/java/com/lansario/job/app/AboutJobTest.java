/*
 * Drives the about screen and its hidden page. The first test checks the shown version and site,
 * then opens the hidden page with five logo taps. It switches to the test backend and confirms
 * that a login code request reaches the test server and not the online one, then copies device
 * info as JSON to the clipboard. The second test checks that four taps, or taps split by a pause,
 * open nothing.
 */
package com.lansario.job.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;

import com.lansario.job.AppTestCase;
import com.lansario.job.R;
import com.lansario.job.util.EditSharedPreferences;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * 关于我们：版本和网址；连点五下图标进隐藏页：版本、渠道、屏幕、调试标志，切换线上/测试地址，复制设备信息。
 */
public class AboutJobTest extends AppTestCase {
    /**
     * Number used to ask for a login code; both backends are then checked for a code recorded
     * under it.
     */
    private static final String PHONE = "13700137000";

    @Test
    public void aboutShowsTheVersionAndFiveQuickTapsOpenTheHiddenPage() throws Exception {
        // 启动页量下屏幕大小
        Robolectric.buildActivity(FirstActivity.class).setup();
        AboutMeActivity about = Robolectric.buildActivity(AboutMeActivity.class).setup().get();
        assertEquals("版本号：1.0.0", text(about, R.id.tv_versionName));
        assertEquals("http://www.jobsite.example", text(about, R.id.tv_companyUrl));

        // Five clicks back to back, with no pause, reach the count that starts
        // AboutMeHideActivity.
        tapLogo(about, 5);
        AboutMeHideActivity hide = opened(AboutMeHideActivity.class);
        assertEquals("1", text(hide, R.id.tv_versionCode));
        assertEquals("1.0.0", text(hide, R.id.tv_versionName));
        assertEquals("official", text(hide, R.id.tv_changel));
        // This value depends on FirstActivity having been set up at the start of the test.
        assertEquals("320 * 470", text(hide, R.id.tvScreen));
        assertEquals("false", text(hide, R.id.tvIsDebug));

        // 切到测试地址：记下选择，之后的请求发往测试后台
        hide.findViewById(R.id.rbTest).performClick();
        assertEquals("切换地址后，请退出并重新登录 哦！", toast());
        assertTrue(EditSharedPreferences.getInterFaceIsTest());
        requestCode(Robolectric.buildActivity(LoginActivity.class).setup().get(), PHONE);
        // The code request lands only on the test backend; the online api records nothing for this
        // number.
        assertTrue(server.test().lastCode(PHONE) != null);
        assertNull(api.lastCode(PHONE));

        // 清单里的读手机状态权限（安装时给出）
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted before the copy tap, so the device id can be read when it is
        // built.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        later();
        hide.findViewById(R.id.rl_add).performClick();
        assertEquals("设备信息已被复制到剪贴板", toast());
        JSONObject device = new JSONObject(((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());
        // Only non-empty values are checked, not their exact contents.
        assertTrue(device.getString("mac").length() > 0);
        assertTrue(device.getString("device_id").length() > 0);
    }

    @Test
    public void onlyFiveQuickTapsOpenTheHiddenPage() throws Exception {
        AboutMeActivity about = Robolectric.buildActivity(AboutMeActivity.class).setup().get();
        tapLogo(about, 4);
        assertNull(shadowOf(about).getNextStartedActivity());
        // 停顿超过 0.5 秒（代码看的是真实时钟）就从头数起
        Thread.sleep(600);
        // Four more taps after the pause count from zero and open nothing; the single tap that
        // follows is the fifth since the pause and opens the page.
        tapLogo(about, 4);
        assertNull(shadowOf(about).getNextStartedActivity());
        tapLogo(about, 1);
        assertEquals(AboutMeHideActivity.class.getName(),
                shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Clicks the logo the given number of times with no delay between clicks.
     */
    private static void tapLogo(AboutMeActivity about, int times) {
        for (int i = 0; i < times; i++) {
            about.findViewById(R.id.iv_logo).performClick();
        }
    }
}
