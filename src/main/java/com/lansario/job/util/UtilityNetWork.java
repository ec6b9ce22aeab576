/*
 * Answers whether the active network is a connected Wi-Fi link, using the system connectivity
 * service.
 */
package com.lansario.job.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class UtilityNetWork {

	/**
	 * 当前是否连着 WiFi
	 */
	public static boolean netWorkIsWifi(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
		} catch (Exception e) {
			// Any failure, such as a null context or no connectivity service, counts as not on
			// Wi-Fi.
			return false;
		}
	}
}
