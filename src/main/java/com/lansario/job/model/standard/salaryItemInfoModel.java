/*
 * Holds a lower and an upper bound as strings, with "-1" marking a missing bound. It formats them
 * as plain text, text in thousands, salary text, or staff-size text.
 */
package com.lansario.job.model.standard;

import com.lansario.job.model.baseObject.BaseDataProvider;
import com.lansario.job.util.Utility;

public class salaryItemInfoModel extends BaseDataProvider {
	public String lb = "-1";
	public String ub = "-1";

	public String getMoneyShowText() {
		// Equal bounds collapse to one value: "3000" and "3000" give "3000", while "3000" and
		// "5000" give "3000-5000".
		if (lb.equalsIgnoreCase(ub)) {
			return lb;
		} else {

			return lb + "-" + ub;
		}
	}

	public String getMoneyShowKText() {
		if (lb.equalsIgnoreCase(ub)) {
			return getMoneyListKText(lb);
		} else {
			return getMoneyListKText(lb) + "-" + getMoneyListKText(ub);
		}
	}

	/**
	 * 把“1000”元转换为 1k
	 */
	private String getMoneyListKText(String b) {
		// Divides by 1000 and formats the result. If the text ends in "0", its last two characters
		// are dropped, so "5.0" becomes "5". Input that cannot be parsed returns an empty string.
		String strK = "";
		try {
			double dK = Double.parseDouble(b) / 1000;
			strK = Utility.Decimaldf1.format(dK);
			// 去掉0.0： K 最后一位
			if (strK.substring(strK.length() - 1).equalsIgnoreCase("0")) {
				strK = strK.substring(0, strK.length() - 2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strK;
	}

	/**
	 * 职位信息展示的薪资
	 */
	public String getMoneyOfficeInfoText() {
		if (lb.equalsIgnoreCase(ub)) {
			return lb + "元";
		} else {

			return lb + " - " + ub + "元";
		}
	}

	/**
	 * 获取规模的显示文本
	 */
	public String getNumOfStaffByOfficeInfo() {
		String showText = "";
		try {

			// Here "-1" means no bound. Example: lb "200" with ub "-1" gives "规模:200人以上"; with
			// both bounds present the result is "规模:lb - ub人".
			if ("-1".equals(lb) && "-1".equals(ub)) {// --都没有上下限，那么就是不显示：规模
				showText = "";
			} else if (!"-1".equals(lb) && "-1".equals(ub)) {// --下限有，上限没有：规模:200人以上
				showText = "规模:" + lb + "人以上";
			} else if ("-1".equals(lb) && !"-1".equals(ub)) {// --下限没有，上限有：规模:200人以下
				showText = "规模:" + ub + "人以下";
			} else {
				showText = "规模:" + lb + " - " + ub + "人";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return showText;
	}
}
