/*
 * Stand-in for Umeng's com.umeng.socialize.UMShareAPI: the platforms' SDKs report back through
 * activity results; Android's chooser reports nothing back, so onActivityResult has nothing to do.
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
