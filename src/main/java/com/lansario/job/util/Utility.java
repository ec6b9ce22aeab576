/*
 * Static helpers used across the app: click debouncing, dp/px conversion, keyboard control, phone
 * and emoji checks, hashing and device identifiers, Base64 object serialization, and view helpers
 * for lists, banners and loading spinners. The state kept here is lastClickTime, the screen size
 * fields and the static formatters, and initAreaInfo also replaces RRApplication.mCityArea. Many
 * helpers catch exceptions and return "" or false instead of throwing.
 */
package com.lansario.job.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lansario.job.R;
import com.lansario.job.RRApplication;
import com.lansario.job.model.httpinterface.officeListResponseModel;
import com.lansario.job.model.standard.AreaModelCity;
import com.lansario.job.model.standard.AreaModelProvince;
import com.lansario.job.model.standard.MySearchInfoModel;
import com.lansario.job.model.standard.bannersItemModel;
import com.lansario.job.model.standard.officeItemModel;
import com.lansario.job.widget.filter.FilterViewGroup;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * 公共工具方法
 */
public class Utility {

	/** 屏幕宽高（px），FirstActivity 启动时写入 */
	public static int screenWidth;
	public static int screenHeight;

	/** 一位小数，如 2.5 */
	public static DecimalFormat Decimaldf1 = new DecimalFormat("0.0");

	/**
	 * 24-hour clock, e.g. 14:05.
	 */
	public static SimpleDateFormat sdf_4 = new SimpleDateFormat("HH:mm");
	/** 今年的日期 */
	public static SimpleDateFormat sdf_12 = new SimpleDateFormat("M月d日");
	/** 其他年份的日期 */
	public static SimpleDateFormat sdf_13 = new SimpleDateFormat("yyyy年M月d日");
	/**
	 * Month, day and 24-hour time, e.g. 3月7日 14:05.
	 */
	public static SimpleDateFormat sdf_14 = new SimpleDateFormat("M月d日 HH:mm");

	/**
	 * Time of the last accepted click, taken from elapsedRealtime. A value of 0 means no click
	 * yet, so the first call always passes.
	 */
	private static long lastClickTime;

	/**
	 * 500 毫秒内的再次点击算连击，调用方忽略它。时钟回退时不算连击。
	 */
	public static boolean isFastDoubleClick() {
		long time = SystemClock.elapsedRealtime();
		long diff = time - lastClickTime;
		// Rejected clicks don't update lastClickTime, so the window runs from the last accepted
		// click: clicks at 1000, 1300 and 1600 ms give false, true and false.
		if (lastClickTime != 0 && diff >= 0 && diff < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	public static int dp2px(float dp, Context context) {
		// Adding 0.5 before truncating rounds to the nearest pixel: at density 2.0, 10.3 dp gives
		// 20.6 + 0.5, which becomes 21 px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int px2dp(float px, Context context) {
		return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static void CloseKeyBord(Activity activity) {
		try {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Falls back to the decor view when nothing has focus, so there is still a window
			// token to hide the keyboard from.
			View view = activity.getCurrentFocus() != null ? activity.getCurrentFocus() : activity.getWindow().getDecorView();
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void OpenKeyBord(Activity activity, EditText editText) {
		try {
			// Focus is requested first because showSoftInput acts on the focused view.
			// SHOW_IMPLICIT lets the system decline to show the keyboard.
			editText.requestFocus();
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 大陆手机号：1 开头的 11 位数字
	 */
	public static boolean checkCellPhone(String phone) {
		// The second digit must be 3–9 and no prefix or spaces are allowed, so "+8613812345678"
		// and "12345678901" both fail.
		return phone != null && phone.matches("^1[3-9]\\d{9}$");
	}

	public static boolean containsEmoji(String str) {
		if (TextUtils.isEmpty(str)) {
			return false;
		}
		// The loop steps by code point, so a surrogate pair is tested once as a whole. Any code
		// point above 0xFFFF counts, as do the ranges 0x2600–0x27BF and 0x2B00–0x2BFF, the
		// zero-width joiner and variation selector-16.
		for (int i = 0; i < str.length(); ) {
			int codePoint = str.codePointAt(i);
			if (codePoint > 0xFFFF || (codePoint >= 0x2600 && codePoint <= 0x27BF)
					|| (codePoint >= 0x2B00 && codePoint <= 0x2BFF) || codePoint == 0x200D || codePoint == 0xFE0F) {
				return true;
			}
			i += Character.charCount(codePoint);
		}
		return false;
	}

	public static String urlEncode(String str) {
		if (str == null) {
			return "";
		}
		try {
			// Uses form encoding: a space becomes "+" and a comma becomes "%2C". Null input and
			// encoding errors both give "".
			return URLEncoder.encode(str, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	public static String getMD5(String str) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			byte[] bytes = md5.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// Masking with 0xff makes each byte non-negative, so -1 prints as "ff". The result
				// is 32 lowercase hex characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 手机号、设备号随请求一起发送的签名
	 */
	public static String getSignature(String str) {
		// Appends a fixed suffix before hashing and returns the lowercase MD5 hex string, or "" if
		// hashing fails.
		return getMD5(str + "YOUR_SIGNING_SECRET");
	}

	/**
	 * 本机的唯一标识，第一次生成后保存在偏好里
	 */
	public static String getUUID(Context context) {
		String uuid = EditSharedPreferences.readStringFromConfig("app_uuid");
		// An empty stored value counts as missing, so a fresh random UUID is generated and saved.
		// Once stored, the same value comes back on every later call.
		if (TextUtils.isEmpty(uuid)) {
			uuid = UUID.randomUUID().toString();
			EditSharedPreferences.writeStringToConfig("app_uuid", uuid);
		}
		return uuid;
	}

	/**
	 * 渠道名，即清单里的 UMENG_CHANNEL
	 */
	public static String getchannelName(Context context) {
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (appInfo.metaData != null && appInfo.metaData.get("UMENG_CHANNEL") != null) {
				// String.valueOf covers manifest values that the platform parses as numbers rather
				// than strings.
				return String.valueOf(appInfo.metaData.get("UMENG_CHANNEL"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 本机号码，取不到时为空
	 */
	public static String getPhoneNumber(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String number = tm.getLine1Number();
			// getLine1Number can return null, and a missing permission throws; both cases give "".
			return number == null ? "" : number;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 11 位手机号显示为 138-1234-5678，其他号码原样显示
	 */
	public static String getDf1Phone(String phone) {
		if (phone != null && phone.matches("^1\\d{10}$")) {
			// Splits at indices 3 and 7: "13812345678" gives "138", "1234" and "5678". Null input
			// is returned as null.
			return phone.substring(0, 3) + "-" + phone.substring(3, 7) + "-" + phone.substring(7);
		}
		return phone;
	}

	public static String serializeToString(Object obj) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(bos);
		oos.writeObject(obj);
		oos.close();
		// Base64.DEFAULT inserts line breaks, and deSerializationToObject decodes with the same
		// flag, so use the two as a pair. writeObject throws if the object is not Serializable.
		return Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
	}

	public static Object deSerializationToObject(String str) throws Exception {
		// Exceptions propagate to the caller, and the caller must also cast the returned object.
		ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(str, Base64.DEFAULT)));
		Object obj = ois.readObject();
		ois.close();
		return obj;
	}

	/**
	 * 读取 assets 下的整个文件，读不到时为空
	 */
	public static String readFromAssets(Context context, String fileName) {
		try {
			// The whole asset is read into memory and decoded as UTF-8.
			InputStream is = context.getAssets().open(fileName);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = is.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			is.close();
			return bos.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 把当前城市的区县放到 RRApplication.mCityArea，供上班地点筛选用；找不到城市时为空
	 */
	public static void initAreaInfo(String city) {
		MySearchInfoModel cityArea = new MySearchInfoModel();
		if (RRApplication.areaBaseModel != null && !TextUtils.isEmpty(city)) {
			// Searches every province, so if several cities share the name, all of their districts
			// are added.
			for (AreaModelProvince province : RRApplication.areaBaseModel.c) {
				for (AreaModelCity areaModelCity : province.c) {
					if (city.equals(areaModelCity.n)) {
						cityArea.alArea.addAll(areaModelCity.c);
					}
				}
			}
		}
		// The field is always replaced, so an unknown city or a missing areaBaseModel clears the
		// previous list.
		RRApplication.mCityArea = cityArea;
	}

	/**
	 * 把筛选栏恢复到初始状态
	 */
	public static void resetFilterViewGroup(FilterViewGroup filterViewGroup) {
		filterViewGroup.resetStatus();
	}

	/**
	 * 加载中的转圈动画，StatusTip 用 clearAnimation 停止
	 */
	public static void setLoading(ImageView imageView) {
		RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		// The image turns once per second and keeps turning until its animation is cleared.
		animation.setDuration(1000);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setInterpolator(new LinearInterpolator());
		imageView.startAnimation(animation);
	}

	/**
	 * ListView 放在 ScrollView 里时，按各行高度设置它的总高度；在 setAdapter 之后调用
	 */
	public static void setTotalHeightofListView(Activity activity, ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// Each row is measured with at most the display width and unbounded height, so it
			// reports its natural height.
			item.measure(View.MeasureSpec.makeMeasureSpec(activity.getWindowManager().getDefaultDisplay().getWidth(),
					View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers are counted only between rows: 3 rows of 100 px with a 2 px divider give 304
		// px, and an empty adapter gives 0.
		params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
		listView.setLayoutParams(params);
	}

	/**
	 * 视图在窗口中的位置 {x, y}
	 */
	public static int[] getLocation(View view, Activity activity) {
		int[] location = new int[2];
		// The coordinates are relative to the window, not the screen.
		view.getLocationInWindow(location);
		return location;
	}

	/**
	 * 时间（毫秒）是否在今天
	 */
	public static boolean isToday(String time) {
		try {
			Calendar day = Calendar.getInstance();
			// Compares year and day of year in the default time zone. A null or non-numeric string
			// gives false.
			day.setTimeInMillis(Long.parseLong(time));
			Calendar today = Calendar.getInstance();
			return day.get(Calendar.YEAR) == today.get(Calendar.YEAR)
					&& day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 用户的推荐职位分类，以逗号分隔；没有时为空
	 */
	public static String getStrCategories() {
		return TextUtils.join(",", EditSharedPreferences.getRecommendSetting());
	}

	public static String getURLCategories() {
		// For example, "a,b" becomes "a%2Cb".
		return urlEncode(getStrCategories());
	}

	/**
	 * 进展列表中一行的进度文字：服务器给的当前步骤文字
	 */
	public static String getProcessTextByStat(officeItemModel item) {
		return item.title;
	}

	/**
	 * 去掉没有职位信息、无法显示的行
	 */
	public static officeListResponseModel checkStat(officeListResponseModel response) {
		// Removes rows in place and returns the same response object. response.data.jobs must not
		// be null.
		Iterator<officeItemModel> iterator = response.data.jobs.iterator();
		while (iterator.hasNext()) {
			if (iterator.next().job == null) {
				iterator.remove();
			}
		}
		return response;
	}

	/**
	 * 专场标记，已设置好大小，可直接用于 setCompoundDrawables
	 */
	public static Drawable getDrawableSessionIcon() {
		Drawable drawable = RRApplication.getAppContext().getResources().getDrawable(R.drawable.session_officeinfo_icon);
		// Without bounds the drawable would be 0×0 under setCompoundDrawables and would not
		// appear.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		return drawable;
	}

	/**
	 * 按名称显示分类图标
	 */
	public static void setDefaultIcon(ImageView imageView, String name, String iconUrl) {
		// The name is used only as the content description. The image comes from iconUrl, with the
		// default class icon as the fallback.
		imageView.setContentDescription(name);
		UtilityImage.setClassTypeImage(imageView, iconUrl);
	}

	/**
	 * 数据加载前的默认轮播页
	 */
	public static List<View> getBannerViews(Context context) {
		List<View> views = new ArrayList<View>();
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// A single placeholder page.
		imageView.setImageResource(R.drawable.detailinfo_default_bg);
		views.add(imageView);
		return views;
	}

	/**
	 * 每个广告一页；点击由调用方在 MyViewPager 的 OnSingleTouchListener 里处理
	 */
	public static List<View> getBannerViews(List<bannersItemModel> banners, Context context) {
		List<View> views = new ArrayList<View>();
		for (bannersItemModel banner : banners) {
			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// No options or default image are passed, so a page stays blank until its image loads.
			// An empty list gives no pages.
			ImageLoader.getInstance().displayImage(banner.image, imageView);
			views.add(imageView);
		}
		return views;
	}
}
