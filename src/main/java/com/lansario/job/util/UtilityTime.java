/*
 * Turns millisecond timestamps, given as strings, into display text for progress lists, interview
 * invitations and job interview slots. Strings are parsed through toCalendar, and day checks go
 * through daysFromToday, which counts calendar days rather than elapsed hours. Formats come from
 * the fields here and from Utility.sdf_4, sdf_12 and sdf_13.
 */
package com.lansario.job.util;

import android.text.TextUtils;

import com.lansario.job.model.standard.InvitationOptionModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 时间的显示格式。接口里的时间都是毫秒数的字符串，解析不了时显示为空。
 */
public class UtilityTime {

	/** 日期，与 DataTransform.stringToDate 的格式一致 */
	public static SimpleDateFormat sdf_2 = new SimpleDateFormat("yyyy-MM-dd");
	/** 列表的刷新时间 */
	public static SimpleDateFormat sdf_5 = new SimpleDateFormat("MM-dd HH:mm");
	/** 面试、入职时间 */
	public static SimpleDateFormat sdf_8 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	/** 简历经历的年月：年.月 */
	public static SimpleDateFormat sdf_9 = new SimpleDateFormat("yyyy.MM");
	/** 年月选择器的年、两位的月 */
	public static SimpleDateFormat sdf_10 = new SimpleDateFormat("yyyy");
	public static SimpleDateFormat sdf_11 = new SimpleDateFormat("MM");
	/** 兑换记录的时间 */
	public static SimpleDateFormat sdf_15 = new SimpleDateFormat("yyyy.MM.dd HH:mm");

	private static Calendar toCalendar(String time) {
		Calendar calendar = Calendar.getInstance();
		// Non-numeric text throws NumberFormatException and null throws NullPointerException;
		// every caller catches these.
		calendar.setTimeInMillis(Long.parseLong(time.trim()));
		return calendar;
	}

	/**
	 * 与今天相差的天数，明天为 1，昨天为 -1
	 */
	private static int daysFromToday(Calendar calendar) {
		// Works on a clone so the caller's calendar keeps its time of day.
		Calendar day = (Calendar) calendar.clone();
		Calendar today = Calendar.getInstance();
		for (Calendar c : new Calendar[]{day, today}) {
			c.set(Calendar.HOUR_OF_DAY, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
		}
		// Rounding absorbs a daylight-saving shift between the two midnights; for example,
		// midnights 23 hours apart still give 1.
		return (int) Math.round((day.getTimeInMillis() - today.getTimeInMillis()) / (24 * 3600 * 1000.0));
	}

	/**
	 * 星期几，参数为 Calendar.DAY_OF_WEEK（1 为周日）
	 */
	public static String getWeek(int dayOfWeek) {
		String[] weeks = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
		// Expects 1 to 7; the modulo maps 8 back to index 0, but values below 1 are out of range.
		return weeks[(dayOfWeek - 1) % 7];
	}

	public static String getSdfString(SimpleDateFormat sdf, String time) {
		try {
			// Trimmed so padded strings still parse; null or non-numeric input lands in the catch
			// and yields an empty string.
			return sdf.format(new Date(Long.parseLong(time.trim())));
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 进展节点的时间，如 03-15 14:30
	 */
	public static String getSdfStringByProgrcess(String time) {
		return getSdfString(sdf_5, time);
	}

	/**
	 * 进展列表的时间：今天只显示时分，昨天显示“昨天”，今年显示月日，其他年份带年
	 */
	public static String getShowProcessDateTime(String time) {
		try {
			Calendar calendar = toCalendar(time);
			int days = daysFromToday(calendar);
			// A time earlier today gives 0 and shows only the clock; 23:00 yesterday gives -1 and
			// shows 昨天 even if under 24 hours have passed. Future days fall through to the year
			// check.
			if (days == 0) {
				return Utility.sdf_4.format(calendar.getTime());
			} else if (days == -1) {
				return "昨天";
			} else if (calendar.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
				return Utility.sdf_12.format(calendar.getTime());
			}
			return Utility.sdf_13.format(calendar.getTime());
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 一个面试或入职时间，如 3月15日 周三 14:30
	 */
	public static String getSelectInviationDateTime(String time) {
		try {
			Calendar calendar = toCalendar(time);
			return Utility.sdf_12.format(calendar.getTime()) + " " + getWeek(calendar.get(Calendar.DAY_OF_WEEK)) + " "
					+ Utility.sdf_4.format(calendar.getTime());
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 面试邀请的可选时间，顺序和个数与 options 相同；已过去的时间不可选，第一个未过去的时间默认选中
	 */
	public static List<InvitationOptionModel> getInviationDateTime(List<String> options) {
		List<InvitationOptionModel> list = new ArrayList<InvitationOptionModel>();
		boolean hasSelected = false;
		for (String option : options) {
			InvitationOptionModel model = new InvitationOptionModel();
			try {
				Calendar calendar = toCalendar(option);
				model.Date = Utility.sdf_12.format(calendar.getTime()) + " " + getWeek(calendar.get(Calendar.DAY_OF_WEEK));
				model.Time = Utility.sdf_4.format(calendar.getTime());
				// Compared with the current instant, so a slot earlier today is past, and the 今天
				// tip below is only set for slots still ahead.
				model.isPast = calendar.getTimeInMillis() < Calendar.getInstance().getTimeInMillis();
				int days = daysFromToday(calendar);
				if (!model.isPast && days == 0) {
					model.tip = "今天";
				} else if (!model.isPast && days == 1) {
					model.tip = "明天";
				}
			} catch (Exception e) {
				// An unparseable option stays in the list, keeping positions aligned with options,
				// but is marked past so it cannot be the default.
				model.isPast = true;
			}
			// If every entry is past or unparseable, nothing is selected.
			if (!model.isPast && !hasSelected) {
				model.isSlected = true;
				hasSelected = true;
			}
			list.add(model);
		}
		return list;
	}

	/**
	 * 职位的面试时间：3月15日 周三 14:00-17:00；结束时间在另一天时带上它的日期；没有结束时间只显示开始时间
	 */
	public static String getOfficeInterviewDateString(String ivDate, String ivDateEnd) {
		String start = getSelectInviationDateTime(ivDate);
		if (TextUtils.isEmpty(start) || TextUtils.isEmpty(ivDateEnd)) {
			return start;
		}
		try {
			Calendar startCalendar = toCalendar(ivDate);
			Calendar endCalendar = toCalendar(ivDateEnd);
			// Same offset from today means the same calendar day: 14:00 to 17:00 that day gives
			// "…14:00-17:00", while an end the next morning adds its date after " - ".
			if (daysFromToday(startCalendar) == daysFromToday(endCalendar)) {
				return start + "-" + Utility.sdf_4.format(endCalendar.getTime());
			}
			return start + " - " + Utility.sdf_12.format(endCalendar.getTime()) + " " + Utility.sdf_4.format(endCalendar.getTime());
		} catch (Exception e) {
			return start;
		}
	}
}
