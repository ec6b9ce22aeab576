/*
 * Stand-in for Umeng's com.umeng.socialize.Config: the loading dialog the app hands over. The
 * chooser opens at once, so ShareAction only closes it if it is showing.
 */
package com.umeng.socialize;

import android.app.Dialog;

public class Config {
    public static Dialog dialog;
}
