/*
 * Robolectric tests for the update check that GoodJobActivity runs when it opens. When the fake
 * server has a newer release, a dialog shows its note; its update button downloads an APK and
 * starts an ACTION_VIEW install intent, and the test opens that file as a zip to check the
 * version. When there is no newer release, the test waits until the app/update request has
 * finished and then expects no dialog.
 */
package com.lansario.job.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.lansario.job.AppTestCase;
import com.lansario.job.R;
import com.lansario.job.util.mHttpClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipFile;

/**
 * 检查新版本：好工作页一打开就问服务器；有更高的版本号时提示，点“更新”下载安装包并打开安装界面。
 */
public class UpdateJobTest extends AppTestCase {

    @Test
    public void offersANewerVersionAndInstallsIt() throws Exception {
        // A release numbered 2, named 1.1.0, with this note, counts as newer than the app.
        api.setRelease(2, "1.1.0", "新增语音搜索");
        locateAt("北京", "朝阳区", 39.92, 116.46);
        final GoodJobActivity home = Robolectric.buildActivity(GoodJobActivity.class).setup().get();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.checkversion_updatetip_string),
                ((TextView) dialog.findViewById(R.id.tvFirstTitle)).getText().toString());
        assertEquals("新增语音搜索", ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());

        // The update button is the tvCancel view, labelled 更新.
        TextView update = (TextView) dialog.findViewById(R.id.tvCancel);
        assertEquals("更新", update.getText().toString());
        update.performClick();
        final Intent[] install = new Intent[1];
        // Each getNextStartedActivity call takes one intent off the queue, so the loop keeps only
        // the ACTION_VIEW intent and skips any others started first.
        waitUntil(() -> {
            Intent next = shadowOf(home).getNextStartedActivity();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
                install[0] = next;
            }
            return install[0] != null;
        });
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The intent's data path is the downloaded package. Its release.txt entry must contain
        // version=1.1.0.
        try (ZipFile apk = new ZipFile(new File(install[0].getData().getPath()))) {
            String release = new String(apk.getInputStream(apk.getEntry("release.txt")).readAllBytes(),
                    StandardCharsets.UTF_8);
            assertTrue(release, release.contains("version=1.1.0"));
        }
    }

    @Test
    public void noNewerVersionNoDialog() throws Exception {
        locateAt("北京", "朝阳区", 39.92, 116.46);
        // Gives mHttpClient a context before a listener is added to its volleyRQ, ahead of any
        // activity.
        mHttpClient.setMContext(RuntimeEnvironment.getApplication());
        final boolean[] checked = new boolean[1];
        mHttpClient.volleyRQ.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                // The |= keeps the flag true once the app/update request has finished, whatever
                // requests finish after it.
                checked[0] |= request.getUrl().endsWith("app/update");
            }
        });
        Robolectric.buildActivity(GoodJobActivity.class).setup();
        waitUntil(() -> checked[0]);
        // No dialog is expected even though the check has finished.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
