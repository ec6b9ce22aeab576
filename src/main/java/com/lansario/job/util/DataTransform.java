/*
 * Static converters for the job app: "yyyy-MM-dd" strings, Date and epoch milliseconds; education
 * enum strings and their Chinese labels; and work-experience bounds held as lb/ub strings on
 * salaryItemInfoModel and their Chinese range labels. getEducation and setEdu are inverses over
 * the same eight education types. getWorkAge and getUpAndLp mirror each other over six experience
 * labels, so a label sent through getUpAndLp and then getWorkAge comes back unchanged. Unknown
 * input gives an empty string, or a model whose bounds are left unset, rather than an exception.
 */
package com.lansario.job.util;

import android.text.TextUtils;

import com.lansario.job.PublicEnum;
import com.lansario.job.model.standard.salaryItemInfoModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DataTransform {

	public static Date stringToDate(String str){
		 SimpleDateFormat formatter;
		 // Uses the default time zone, so the Date is midnight local time; parse reads from the
		 // start of the string and may not use all of it.
		 formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			date = formatter.parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Null when the text does not match the pattern, so callers must check before calling
		// dateToLong.
		return date;
	}

	/**
	 * 日期转换成Long
	 * @return
	 */
	public static Long dateToLong(Date date){
		// A null date throws NullPointerException here; the result is milliseconds since the
		// epoch.
		long longDate = date.getTime();
		return longDate;
	}

	/**
	 * Long类型毫秒数转换成日期字符串
	 * @param time 1442592000000
	 */
	public static String longToDate(long time){
		Date dateOld = new Date(time); // 根据long类型的毫秒数生命一个date类型的时间对象
          // Formatting uses the default time zone, so the same millisecond value can give a
          // different day on devices in different zones.
          String sDateTime = new SimpleDateFormat("yyyy-MM-dd").format(dateOld);// 把date类型的时间转换为string
		return sDateTime;
	}

	/**
	 * 学历 EducationType to 中文
	 * @param str
	 * @return
	 */
	public static String getEducation(String str){
		String s = "";
		// Matches str against each enum constant's toString(); null or any other value leaves s
		// empty.
		if (PublicEnum.EducationType.GAOZHONG.toString().equals(str)) {
			s = "高中";
		} else if (PublicEnum.EducationType.ZHONGZHUAN.toString().equals(str)) {
			s = "中专";
		} else if (PublicEnum.EducationType.DAZHUAN.toString().equals(str)) {
			s = "大专";
		} else if (PublicEnum.EducationType.BENKE.toString().equals(str)) {
			s = "本科";
		} else if (PublicEnum.EducationType.YANJIUSHENG.toString().equals(str)) {
			s = "研究生";
		} else if (PublicEnum.EducationType.SHUOSHI.toString().equals(str)) {
			s = "硕士";
		} else if (PublicEnum.EducationType.BOSHI.toString().equals(str)) {
			s = "博士";
		} else if (PublicEnum.EducationType.QITA.toString().equals(str)) {
			s = "其他";
		}
		return s;
	}

	/**
	 * 工作经验上下限
	 * @param salaItemInfoModel
	 * @return
	 */
	public static String getWorkAge(salaryItemInfoModel salaItemInfoModel){
		String strWorkAge = "";
		try {
			if (salaItemInfoModel == null) {
				strWorkAge = "";
			}else if (TextUtils.isEmpty(salaItemInfoModel.lb) &&  TextUtils.isEmpty(salaItemInfoModel.ub)) {
				strWorkAge = "必选";
			}else if ("0".equals(salaItemInfoModel.lb) &&  "0".equals(salaItemInfoModel.ub)) {
				strWorkAge = "无经验";
			}else if ("1".equals(salaItemInfoModel.ub)) {
				strWorkAge = "一年以内";
			}else if ("1".equals(salaItemInfoModel.lb) && "2".equals(salaItemInfoModel.ub)) {
				strWorkAge = "1-2年";
			}else if ("2".equals(salaItemInfoModel.lb) && "3".equals(salaItemInfoModel.ub)) {
				strWorkAge = "2-3年";
			}else if ("3".equals(salaItemInfoModel.lb) && "5".equals(salaItemInfoModel.ub)) {
				strWorkAge = "3-5年";
			}else if ("5".equals(salaItemInfoModel.lb)) {
				strWorkAge = "5年以上";
			}
		} catch (Exception e) {
			try {
				e.printStackTrace();
			} catch (Exception e2) {
			}
		}
		return strWorkAge;
	}

	/**
	 * 工作经验字符串分割
	 * @param age
	 * @return
	 */
	public static salaryItemInfoModel getUpAndLp(String age){
		salaryItemInfoModel salaModel = new salaryItemInfoModel();
		if ("无经验".equals(age)) {
			salaModel.ub = "0";
			salaModel.lb = "0";
		} else if ("一年以内".equals(age)) {
			salaModel.ub = "1";
			// A null bound marks an open end of the range; getWorkAge recognises this label by ub
			// alone.
			salaModel.lb = null;
		} else if ("1-2年".equals(age)) {
			salaModel.ub = "2";
			salaModel.lb = "1";
		} else if ("2-3年".equals(age)) {
			salaModel.ub = "3";
			salaModel.lb = "2";
		} else if ("3-5年".equals(age)) {
			salaModel.ub = "5";
			salaModel.lb = "3";
		} else if ("5年以上".equals(age)) {
			salaModel.lb = "5";
			// Open upper end; getWorkAge recognises this label by lb alone.
			salaModel.ub = null;
		}
		return salaModel;
	}

	/**
	 * 学历 中文 to type
	 * @param str
	 * @return
	 */
	public static String setEdu(String str){
		// Every branch assigns s, and unknown labels, including null, end as "".
		String s;
		if ("高中".equals(str)) {
			s = PublicEnum.EducationType.GAOZHONG.toString();
		} else if ("中专".equals(str)) {
			s = PublicEnum.EducationType.ZHONGZHUAN.toString();
		} else if ("大专".equals(str)) {
			s = PublicEnum.EducationType.DAZHUAN.toString();
		} else if ("本科".equals(str)) {
			s = PublicEnum.EducationType.BENKE.toString();
		} else if ("研究生".equals(str)) {
			s = PublicEnum.EducationType.YANJIUSHENG.toString();
		} else if ("硕士".equals(str)) {
			s = PublicEnum.EducationType.SHUOSHI.toString();
		} else if ("博士".equals(str)) {
			s = PublicEnum.EducationType.BOSHI.toString();
		} else if ("其他".equals(str)) {
			s = PublicEnum.EducationType.QITA.toString();
		} else{
			s = "";
		}
		return s;
	}
}
