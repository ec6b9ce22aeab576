/*
 * Keeps app settings in one private SharedPreferences file, "app_info", opened lazily from the
 * application context and cached in a static field. Generic typed read and write helpers sit
 * beside fixed-key getter and setter pairs. Objects and lists are turned into strings by
 * Utility.serializeToString and restored by Utility.deSerializationToObject. Readers that catch
 * errors return a fallback ("", false, 0, or a fresh empty object) instead of throwing, so callers
 * can use results without null checks. The generic writers call apply, which writes to disk in the
 * background, while most fixed-key setters call commit, which writes before returning.
 */
package com.lansario.job.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lansario.job.RRApplication;
import com.lansario.job.model.standard.AppInfoModel;
import com.lansario.job.model.standard.RecommendSettintSelectedModel;
import com.lansario.job.model.standard.UserInfoModel;

import java.util.ArrayList;
import java.util.List;

public class EditSharedPreferences {
	/**
	 * Filled on the first call made while the application context exists and reused afterwards; it
	 * stays null while that context is null.
	 */
	private static SharedPreferences mySharedPreferences = null;

	/**
	 * While RRApplication.getAppContext() returns null this returns null and tries again on the
	 * next call. Reads wrapped in a try then fall back to their defaults.
	 */
	public static SharedPreferences getSharedPreferencesInstance() {
		if (mySharedPreferences == null && RRApplication.getAppContext() != null) {
			mySharedPreferences = RRApplication.getAppContext().getSharedPreferences("app_info", Context.MODE_PRIVATE);
		}
		return mySharedPreferences;
	}

	/**
	 * Nothing here catches, so this needs the application context to exist. apply returns at once;
	 * the new value is visible to later reads in this process before it reaches disk.
	 */
	public static void writeBooleanToConfig(String key, boolean value) {
		getSharedPreferencesInstance().edit().putBoolean(key, value).apply();
	}

	public static boolean readBooleanFromConfig(String key) {
		return readBooleanFromConfig(key, false);
	}

	/**
	 * Any exception, such as the key holding a stored int, makes this return false rather than
	 * defaultBoolean, because the local starts as false.
	 */
	public static boolean readBooleanFromConfig(String key, boolean defaultBoolean) {
		boolean defaultValue = false;
		try {
			defaultValue = getSharedPreferencesInstance().getBoolean(key, defaultBoolean);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return defaultValue;
	}

	public static void writeStringToConfig(String key, String value) {
		getSharedPreferencesInstance().edit().putString(key, value).apply();
	}

	/**
	 * A missing key gives "", and any exception during the read also gives "".
	 */
	public static String readStringFromConfig(String key) {
		String defaultValue = "";
		try {
			defaultValue = getSharedPreferencesInstance().getString(key, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
        return defaultValue;
	}

	public static void writeIntToConfig(String key, int value) {
		getSharedPreferencesInstance().edit().putInt(key, value).apply();
	}

	public static int readIntFromConfig(String key) {
		return readIntFromConfig(key, 0);
	}

	/**
	 * As with the boolean reader, a failure returns 0 and not defaultInt: a key holding a string,
	 * read with a default of 5, yields 0.
	 */
	public static int readIntFromConfig(String key, int defaultInt) {
		int defaultValue = 0;
		try {
			defaultValue = getSharedPreferencesInstance().getInt(key, defaultInt);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return defaultValue;
	}

	/**
	 * Stored under "isShowSubscribe" through the apply-based helper; getShowSubscribeFlag returns
	 * 0 when it was never set.
	 */
	public static void setShowSubscribeFlag(int value) {
		writeIntToConfig("isShowSubscribe", value);
	}

	public static int getShowSubscribeFlag() {
		return readIntFromConfig("isShowSubscribe");
	}

	/**
	 * 设置默认推荐设置选中的数据
	 * @param selectedList 已经选中的项
	 */
	public static void setRecommendSettingInfo(ArrayList<RecommendSettintSelectedModel> selectedList) {
		// The list is serialized to one string under "recommend_setting_info" and committed
		// synchronously. If serialization throws, the stack trace is printed and nothing is
		// written, so the earlier value stays.
		try {
			SharedPreferences.Editor editor = getSharedPreferencesInstance().edit();
			String strSelectInfo = Utility.serializeToString(selectedList);
			editor.putString("recommend_setting_info", strSelectInfo);
			editor.commit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 获取默认推荐选中设置的信息
	 * @return 已经选中的项
	 */
	public static ArrayList<RecommendSettintSelectedModel> getRecommendSettingInfo() {
		// Never returns null: an absent or empty entry, a failed decode or cast, or a null result
		// all end in a new empty list. The cast is unchecked, so element types are only checked
		// when callers read items.
		ArrayList<RecommendSettintSelectedModel> selectedList = null;
		String strSelectInfo = getSharedPreferencesInstance().getString("recommend_setting_info","");
		try {
			if (!TextUtils.isEmpty(strSelectInfo)) {
				selectedList = (ArrayList<RecommendSettintSelectedModel>) Utility.deSerializationToObject(strSelectInfo);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if (selectedList == null) {
			selectedList = new ArrayList<RecommendSettintSelectedModel>();
		}
		return selectedList;
	}



	/**
	 * Exceptions are swallowed without logging, so a failed serialize leaves the previous
	 * "app_userinfo" value in place and the caller is not told.
	 */
	public static void setUserInfo(UserInfoModel objUserInfo) {
		try {
			SharedPreferences.Editor editor = getSharedPreferencesInstance().edit();
			String strUserinfo;
			strUserinfo = Utility.serializeToString(objUserInfo);
			editor.putString("app_userinfo", strUserinfo);
			editor.commit();
		} catch (Exception e) {
		}
	}

	/**
	 * Returns a new UserInfoModel when nothing is stored or the string cannot be turned back into
	 * one, so callers get an object even before any setUserInfo.
	 */
	public static UserInfoModel getUserinfo() {
		UserInfoModel userInfo = null;
		String strUserinfo = getSharedPreferencesInstance().getString("app_userinfo", "");
		try {
			if (!TextUtils.isEmpty(strUserinfo))
				userInfo = (UserInfoModel) Utility.deSerializationToObject(strUserinfo);
		} catch (Exception e) {
		}
		if (userInfo == null)
			userInfo = new UserInfoModel();
		return userInfo;
	}

	/**
	 * Reads "app_recommendsetting", an entry separate from the "recommend_setting_info" list
	 * above; different setters write the two and they share no data. Absence or a failed decode
	 * gives an empty list.
	 */
	public static List<String> getRecommendSetting() {
		List<String> lisRecommendsetting = null;
		String strRecommendsetting = getSharedPreferencesInstance().getString("app_recommendsetting", "");
		try {
			if (!TextUtils.isEmpty(strRecommendsetting))
				lisRecommendsetting = (List<String>) Utility.deSerializationToObject(strRecommendsetting);
		} catch (Exception e) {
		}
		if (lisRecommendsetting == null) {
			lisRecommendsetting = new ArrayList<String>();
		}
		return lisRecommendsetting;
	}

	/**
	 * Stores the string list under "app_recommendsetting" with commit; errors are ignored
	 * silently.
	 */
	public static void setRecommendSetting(List<String> lisRecommendsetting) {
		try {
			SharedPreferences.Editor editor = getSharedPreferencesInstance().edit();
			editor.putString("app_recommendsetting", Utility.serializeToString(lisRecommendsetting));
			editor.commit();
		} catch (Exception e) {
		}
	}

	/**
	 * Boolean flags written this way use commit and ignore errors; the matching getter returns
	 * false when the key was never written.
	 */
	public static void setIsShowSplash(boolean isShowSplash) {
		try {
			SharedPreferences.Editor editor = getSharedPreferencesInstance().edit();
			editor.putBoolean("app_is_show_splash", isShowSplash);
			editor.commit();
		} catch (Exception e) {
		}

	}

	public static boolean getIsShowSplash() {
		boolean value = false;
		try {
			value = getSharedPreferencesInstance().getBoolean("app_is_show_splash", false);
		} catch (Exception e) {
		}

		return value;
	}

	/**
	 * The device token is kept as a plain string; getUMentDeviceToken gives "" before the first
	 * set.
	 */
	public static void setUMentDeviceToken(String deviceToken) {
		try {
			SharedPreferences.Editor editor = getSharedPreferencesInstance().edit();
			editor.putString("app_um_device_token", deviceToken);
			editor.commit();
		} catch (Exception e) {
		}

	}

	public static String getUMentDeviceToken() {
		String str = "";
		try {
			str = getSharedPreferencesInstance().getString("app_um_device_token", "");
		} catch (Exception e) {
		}
		return str;
	}

	public static void setInterfaceIsTest(boolean value) {
		try {
			SharedPreferences.Editor editor = getSharedPreferencesInstance().edit();
			editor.putBoolean("app_interface_IsTest", value);
			editor.commit();
		} catch (Exception e) {
		}

	}

	/**
	 * When the key was never written, or the read fails, the result is
	 * RRApplication.isTestInterface. A value saved by setInterfaceIsTest overrides that static
	 * default until it is written again.
	 */
	public static boolean getInterFaceIsTest() {
		boolean value = RRApplication.isTestInterface;
		try {
			value = getSharedPreferencesInstance().getBoolean("app_interface_IsTest", RRApplication.isTestInterface);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return value;
	}

	/**
	 * Each of the three tip flags below has its own key and defaults to false, so on a fresh
	 * install every tip reads as not yet flagged.
	 */
	public static void setIsRecommendSettingTip(boolean value) {
		try {
			SharedPreferences.Editor editor = getSharedPreferencesInstance().edit();
			editor.putBoolean("app_is_recommendsetting_tip", value);
			editor.commit();
		} catch (Exception e) {
		}
	}

	public static boolean getIsRecommendSettingTip() {
		boolean value = false;
		try {
			value = getSharedPreferencesInstance().getBoolean("app_is_recommendsetting_tip",false);
		} catch (Exception e) {
		}
		return value;
	}

	public static void setIsProgressInterviewTip(boolean value) {
		try {
			SharedPreferences.Editor editor = getSharedPreferencesInstance().edit();
			editor.putBoolean("app_is_progressInterview_tip", value);
			editor.commit();
		} catch (Exception e) {
		}
	}

	public static boolean getIsProgressInterviewTip() {
		boolean value = false;
		try {
			value = getSharedPreferencesInstance().getBoolean("app_is_progressInterview_tip",false);
		} catch (Exception e) {
		}
		return value;
	}

	public static void setIsProgressOfferedTip(boolean value) {
		try {
			SharedPreferences.Editor editor = getSharedPreferencesInstance().edit();
			editor.putBoolean("app_is_progressOffered_tip", value);
			editor.commit();
		} catch (Exception e) {
		}
	}

	public static boolean getIsProgressOfferedTip() {
		boolean value = false;
		try {
			value = getSharedPreferencesInstance().getBoolean("app_is_progressOffered_tip",false);
		} catch (Exception e) {
		}
		return value;
	}

	/**
	 * The string setters from here on follow one pattern: commit under a fixed key and print any
	 * exception. Each getter returns "" for an absent key or a failed read.
	 */
	public static void setUncheckedProgress(String value) {
		try {
			SharedPreferences.Editor editor = getSharedPreferencesInstance().edit();
			editor.putString("app_is_uncheckedprogress", value);
			editor.commit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static String getUncheckedProgress() {
		String value = "";
		try {
			value = getSharedPreferencesInstance().getString("app_is_uncheckedprogress", "");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return value;
	}

	public static void setAliImLastGroupID(String value) {
		try {
			SharedPreferences.Editor editor = getSharedPreferencesInstance().edit();
			editor.putString("app_is_aliim_lastgroup", value);
			editor.commit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static String getAliImLastGroupID() {
		String value = "";
		try {
			value = getSharedPreferencesInstance().getString("app_is_aliim_lastgroup", "");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return value;
	}

	public static void setAliImLastPerson(String value) {
		try {
			SharedPreferences.Editor editor = getSharedPreferencesInstance().edit();
			editor.putString("app_is_aliim_lastperson", value);
			editor.commit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static String getAliImLastPerson() {
		String value = "";
		try {
			value = getSharedPreferencesInstance().getString("app_is_aliim_lastperson", "");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return value;
	}

	public static void setAdUrl(String value) {
		try {
			SharedPreferences.Editor editor = getSharedPreferencesInstance().edit();
			editor.putString("app_is_adUrl", value);
			editor.commit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static String getAdUrl() {
		String value = "";
		try {
			value = getSharedPreferencesInstance().getString("app_is_adUrl", "");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return value;
	}

	public static void setFirstImage(String value) {
		try {
			SharedPreferences.Editor editor = getSharedPreferencesInstance().edit();
			editor.putString("app_is_firstimage", value);
			editor.commit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static String getFirstImage() {
		String value = "";
		try {
			value = getSharedPreferencesInstance().getString("app_is_firstimage", "");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return value;
	}

	/**
	 * Start and end are kept under two separate keys with no check that both are set or ordered;
	 * readers get "" for whichever one is missing.
	 */
	public static void setFirstImageTimeStart(String value) {
		try {
			SharedPreferences.Editor editor = getSharedPreferencesInstance().edit();
			editor.putString("app_firstimage_time_start", value);
			editor.commit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void setFirstImageTimeEnd(String value) {
		try {
			SharedPreferences.Editor editor = getSharedPreferencesInstance().edit();
			editor.putString("app_firstimage_time_end", value);
			editor.commit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static String getFirstImageTimeStart() {
		String value = "";
		try {
			value = getSharedPreferencesInstance().getString("app_firstimage_time_start", "");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return value;
	}

	public static String getFirstImageTimeEnd() {
		String value = "";
		try {
			value = getSharedPreferencesInstance().getString("app_firstimage_time_end", "");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return value;
	}

	public static void setTableIconTime(String value) {
		try {
			SharedPreferences.Editor editor = getSharedPreferencesInstance().edit();
			editor.putString("app_tableicon_time", value);
			editor.commit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static String getTableIconTime() {
		String value = "";
		try {
			value = getSharedPreferencesInstance().getString("app_tableicon_time", "");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return value;
	}


	/**
	 * 获取AppInfoModel对象
	 */
	public static AppInfoModel getAppInfoModel() {
  		// Starts from a fresh model so the result is never null. It is replaced only when a
  		// non-empty stored string decodes, and the null check below covers a decode that yields
  		// null.
  		AppInfoModel mAppInfoModel = new AppInfoModel();
		String strAppInfoModelSetting = getSharedPreferencesInstance().getString("app_appinfomodel_setting", "");
		try {
			if (!TextUtils.isEmpty(strAppInfoModelSetting)){
				mAppInfoModel = (AppInfoModel) Utility.deSerializationToObject(strAppInfoModelSetting);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (mAppInfoModel == null) {
			mAppInfoModel = new AppInfoModel();
		}
  		return mAppInfoModel;
	}


	/**
	 * 设置AppInfoModel对象
	 */
	public static void setAppInfoModelSetting(AppInfoModel mAppInfoModel) {
		// A null model is ignored, so this setter cannot clear a stored model; the previous value
		// stays.
		if (mAppInfoModel!=null) {
			try {
				SharedPreferences.Editor editor = getSharedPreferencesInstance().edit();
				editor.putString("app_appinfomodel_setting", Utility.serializeToString(mAppInfoModel));
				editor.commit();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Goes through the generic helpers, so the write uses apply and the read falls back to "".
	 */
	public static String getLastGpsCity() {
		return readStringFromConfig("lastGpsCity");
	}

	public static void setlastGpsCity(String city) {
		writeStringToConfig("lastGpsCity", city);
	}
}
