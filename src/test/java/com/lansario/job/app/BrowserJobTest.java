/*
 * Tests the in-app web page screen. The first test checks that a job share page is loaded, then
 * fetches its HTML from the test server. It feeds the page's title and first app-scheme job link
 * into the callbacks installed on the WebView, checks that a plain link is left to the WebView,
 * and checks that back steps through history before finishing. The second test checks the back
 * order after revisiting a page, and the third checks that an intent without a URL toasts an error
 * and finishes.
 */
package com.lansario.job.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.lansario.job.AppTestCase;
import com.lansario.job.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * H5 页：打开网址显示它的标题，页里的 xiangcaozhaopin:// 职位链接打开职位详情，返回沿着看过的页面退回。
 * Robolectric 的 WebView 不加载网页，页面的标题和点到的链接由测试交给本页装好的回调。
 */
public class BrowserJobTest extends AppTestCase {

    @Test
    public void showsAPageAndFollowsItsLinks() throws Exception {
        String base = RuntimeEnvironment.getApplication().getString(R.string.api_base_online);
        String jobPage = base + "share/job?id=J1001";
        BrowserActivity page = Robolectric.buildActivity(BrowserActivity.class,
                BrowserActivity.getIntent(RuntimeEnvironment.getApplication(), jobPage)).setup().get();
        WebView web = (WebView) page.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(jobPage, shadow.getLastLoadedUrl());

        // \A matches only at the start of input, so the delimiter never splits anything and next()
        // returns the whole page as one token.
        String html = new Scanner(new URL(jobPage).openStream(), "UTF-8").useDelimiter("\\A").next();
        // The title found in the HTML is handed to the chrome client the screen installed, as a
        // loaded page would report it.
        shadow.getWebChromeClient().onReceivedTitle(web, find(html, "<title>(.*?)</title>"));
        assertEquals("电话销售专员", ((TextView) page.findViewById(R.id.tvCenterTitle)).getText().toString());

        // true means the screen handled the link itself, by starting the job detail with the
        // link's id, here J1001.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, find(html, "href=\"(xiangcaozhaopin://[^\"]+)\"")));
        Intent job = shadowOf(page).getNextStartedActivity();
        assertEquals(OfficeInfoActivity.class.getName(), job.getComponent().getClassName());
        assertEquals("J1001", job.getStringExtra(OfficeInfoActivity.EXTRA_String_OfficeID));

        // 普通链接由 WebView 自己打开，记进历史；返回先回到上一页，再关掉本页
        assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(web, base + "points/help"));
        // The first back returns to the job page, loading it again, so the screen stays open; the
        // second back, with no history left, finishes it.
        page.onBackPressed();
        assertEquals(jobPage, shadow.getLastLoadedUrl());
        assertFalse(page.isFinishing());
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void backRetracesAPageSeenTwice() {
        String base = RuntimeEnvironment.getApplication().getString(R.string.api_base_online);
        String a = base + "share/app", b = base + "points/help";
        BrowserActivity page = Robolectric.buildActivity(BrowserActivity.class,
                BrowserActivity.getIntent(RuntimeEnvironment.getApplication(), a)).setup().get();
        WebView web = (WebView) page.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(web);
        // History after these two links is a, b, a. Back goes to b and then to a, so a page seen
        // twice is retraced in order and not collapsed.
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, b);
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, a);
        page.onBackPressed();
        assertEquals(b, shadow.getLastLoadedUrl());
        page.onBackPressed();
        assertEquals(a, shadow.getLastLoadedUrl());
    }

    @Test
    public void withoutAUrlSaysDataError() {
        // finish() in onCreate: Android skips the rest of the start, so only create runs
        BrowserActivity page = Robolectric.buildActivity(BrowserActivity.class).create().get();
        assertEquals("数据错误", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }

    /**
     * Returns group 1 of the first match; if nothing matches, the assertion fails and names the
     * regex.
     */
    private static String find(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        assertTrue(regex, m.find());
        return m.group(1);
    }
}
