/*
 * Turns one dictation result JSON into plain text by joining the first candidate word of each
 * segment. The catch sits outside the loop, so malformed input returns whatever text was appended
 * before the error.
 */
package com.lansario.job.util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析讯飞听写的结果
 */
public class JsonParser {

	/**
	 * 一段听写结果的文字：ws 中每个词取第一个候选 cw[0].w 连起来；解析不了时为空
	 */
	public static String parseIatResult(String json) {
		StringBuilder ret = new StringBuilder();
		try {
			JSONArray words = new JSONObject(json).getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				JSONArray items = words.getJSONObject(i).getJSONArray("cw");
				ret.append(items.getJSONObject(0).getString("w"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret.toString();
	}
}
