/*
 * Stand-in for Umeng's com.umeng.socialize.media.UMImage: the picture of a share, a resource of
 * the app (as an android.resource:// address) or an image address.
 */
package com.umeng.socialize.media;

import android.content.ContentResolver;
import android.content.Context;

public class UMImage {
    private final String url;

    public UMImage(Context context, int resId) {
        url = ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + resId;
    }

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public String asUrl() {
        return url;
    }
}
