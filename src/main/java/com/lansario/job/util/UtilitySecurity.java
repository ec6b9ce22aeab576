/*
 * Static readers for Intent extras that do not throw. Every read sits in a try block, so a null
 * Intent or a failing read also yields the default.
 */
package com.lansario.job.util;

import android.content.Intent;

import java.io.Serializable;

/**
 * 读取 Intent 的 extra：没有这个 extra 或类型不对时返回默认值（字符串为 ""，数字为 0，布尔为 false，对象为 null）
 */
public class UtilitySecurity {

	public static String getExtrasString(Intent intent, String key) {
		return getExtrasString(intent, key, "");
	}

	public static String getExtrasString(Intent intent, String key, String defaultValue) {
		try {
			String value = intent.getStringExtra(key);
			// A missing key gives null here, and the caller's default is returned in its place.
			return value != null ? value : defaultValue;
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public static int getExtrasInt(Intent intent, String key) {
		return getExtrasInt(intent, key, 0);
	}

	public static int getExtrasInt(Intent intent, String key, int defaultValue) {
		try {
			return intent.getIntExtra(key, defaultValue);
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public static boolean getExtrasBoolean(Intent intent, String key) {
		try {
			return intent.getBooleanExtra(key, false);
		} catch (Exception e) {
			return false;
		}
	}

	public static float getExtrasFloat(Intent intent, String key) {
		try {
			return intent.getFloatExtra(key, 0);
		} catch (Exception e) {
			return 0;
		}
	}

	public static <T extends Serializable> T getExtrasSerializable(Intent intent, String key, Class<T> clazz) {
		try {
			Serializable value = intent.getSerializableExtra(key);
			// isInstance is false for null, so a missing extra and one of another class both give
			// null instead of a ClassCastException.
			return clazz.isInstance(value) ? clazz.cast(value) : null;
		} catch (Exception e) {
			return null;
		}
	}
}
