/*
 * Stand-in for Umeng's com.umeng.socialize.ShareAction (Umeng share needs the other apps' SDKs and
 * keys): share() hands the content to Android's own ACTION_SEND chooser, started on the share
 * activity. The text (EXTRA_TEXT) is the title, the text (when it differs from the title) and the
 * link, one per line; the title is also EXTRA_SUBJECT and the image address EXTRA_STREAM. The
 * listener hears, on the main looper, onResult once the chooser is started, or onError when no
 * installed activity takes ACTION_SEND.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {
    private final Activity mActivity;
    private SHARE_MEDIA mPlatform;
    private String mTitle;
    private String mText;
    private String mTargetUrl;
    private UMImage mMedia;
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction withTitle(String title) {
        mTitle = title;
        return this;
    }

    public ShareAction withText(String text) {
        mText = text;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        mTargetUrl = targetUrl;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        mMedia = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public void share() {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        List<String> lines = new ArrayList<String>();
        if (!TextUtils.isEmpty(mTitle)) {
            send.putExtra(Intent.EXTRA_SUBJECT, mTitle);
            lines.add(mTitle);
        }
        if (!TextUtils.isEmpty(mText) && !mText.equals(mTitle)) {
            lines.add(mText);
        }
        if (!TextUtils.isEmpty(mTargetUrl)) {
            lines.add(mTargetUrl);
        }
        send.putExtra(Intent.EXTRA_TEXT, TextUtils.join("\n", lines));
        if (mMedia != null && !TextUtils.isEmpty(mMedia.asUrl())) {
            send.putExtra(Intent.EXTRA_STREAM, Uri.parse(mMedia.asUrl()));
        }
        if (Config.dialog != null && Config.dialog.isShowing()) {
            Config.dialog.dismiss();
        }
        final boolean taken = !mActivity.getPackageManager().queryIntentActivities(send, 0).isEmpty();
        if (taken) {
            mActivity.startActivity(Intent.createChooser(send, "分享到"));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener == null) {
                    return;
                }
                if (taken) {
                    mListener.onResult(mPlatform);
                } else {
                    mListener.onError(mPlatform, new ActivityNotFoundException("No activity handles " + Intent.ACTION_SEND));
                }
            }
        });
    }
}
