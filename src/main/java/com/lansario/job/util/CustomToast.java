/*
 * Every public method funnels into show, which merges an optional title and an optional content
 * into one string and displays it as a system toast through the application context, so callers
 * need no Activity. The error, warning and success variants behave the same way, and the integer
 * overloads first resolve a string resource.
 */
package com.lansario.job.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.lansario.job.RRApplication;

/**
 * 提示：错误、警告、成功和获得积分。两个文字的形式是（标题，内容），空的一项不显示。
 */
public class CustomToast {

	private static void show(String title, String content, int duration) {
		String text;
		// TextUtils.isEmpty treats null as empty, so a null title or content is skipped the same
		// way an empty one is.
		if (TextUtils.isEmpty(title)) {
			text = content;
		} else if (TextUtils.isEmpty(content)) {
			text = title;
		} else {
			text = title + "\n" + content;
		}
		// When both parts are empty, the method returns without creating a toast.
		if (TextUtils.isEmpty(text)) {
			return;
		}
		Toast.makeText(RRApplication.getAppContext(), text, duration).show();
	}

	private static String getString(int resId) {
		return RRApplication.getAppContext().getString(resId);
	}

	public static void makeTextError(int resId) {
		makeTextError(getString(resId));
	}

	public static void makeTextError(String text) {
		show(text, "", Toast.LENGTH_SHORT);
	}

	public static void makeTextError(String title, String content) {
		show(title, content, Toast.LENGTH_SHORT);
	}

	public static void makeTextWarn(int resId) {
		makeTextWarn(getString(resId));
	}

	public static void makeTextWarn(String text) {
		show(text, "", Toast.LENGTH_SHORT);
	}

	public static void makeTextWarn(String title, String content) {
		show(title, content, Toast.LENGTH_SHORT);
	}

	public static void makeTextSucess(String text) {
		show(text, "", Toast.LENGTH_SHORT);
	}

	public static void makeTextSucess(String title, String content) {
		show(title, content, Toast.LENGTH_SHORT);
	}

	/**
	 * duration 为毫秒，3.5 秒以上按长提示显示
	 */
	public static void makeTextSucess(String title, String content, int duration) {
		// The platform accepts only its two length constants, so the exact value is lost: 5000 and
		// 3500 both display as long, and 2000 displays as short.
		show(title, content, duration >= 3500 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
	}

	public static void makeTextSucess(Context context, String title, String content) {
		show(title, content, Toast.LENGTH_SHORT);
	}

	/**
	 * 获得积分，如“首次完善简历 积分+5”
	 */
	public static void makeTextAddIntegral(String score, String reason) {
		// The whole message goes in as the title with empty content, so it shows on a single line.
		show(reason + " 积分+" + score, "", Toast.LENGTH_SHORT);
	}
}
