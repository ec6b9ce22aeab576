/*
 * Describes one job posting with its company, salary, feature, session and requirement data. It
 * also builds a one-line summary of area, education and work experience. The job field, of this
 * same type, starts null, while the other nested objects are created up front.
 */
package com.lansario.job.model.standard;

import android.text.TextUtils;

import com.lansario.job.model.baseObject.BaseDataProvider;
import com.lansario.job.util.DataTransform;

public class officeItemModel extends BaseDataProvider {
	public officeItemModel job;
	public String action = "";
	public String id = "";
	public String address = "";
	public String ivDate = "";
	public String ivDateEnd = "";
	public CompanyInfoModel company = new CompanyInfoModel();
	public String title = "";
	public salaryInfoModel salary = new salaryInfoModel();
	public String interviewNo = "";
	public String state = "";
	public String time = "";
	public String date = "";
	public String unchecked = "";
	public String applied = "0";
	public String dist = "-1";
	public labelInfoModel feature = new labelInfoModel();
	public String faired = ""; // -- 招聘会是否结束
	public String district = "";//工作区域
	public String eduRequire ="";//学历要求
	public salaryItemInfoModel workExpRequire =new salaryItemInfoModel();//工作经验要求
	public String audio = "";
	public java.util.List<String> tags = new java.util.ArrayList<String>();//职位标签
	public SessionsInfoModel session = new SessionsInfoModel();//所属专场
	public String dueDate = "";//截止日期

	/**
	 * 获取职位的工作区域、学历、工作经验描述，以“ | ”分隔
	 */
	public String getSentenceDes() {
		// Joins the non-empty district and education with " | ", then appends the work-age text.
		// Trimming first lets a trailing separator end in "|", which is then cut. Example:
		// district "A" with empty education and empty work-age text gives "A | ", trimmed to "A
		// |", returned as "A ". Any exception returns what was built so far.
		String sentenceDes = "";
		try {
			if (!TextUtils.isEmpty(district)) {
				sentenceDes = district + " | ";
			}
			if (!TextUtils.isEmpty(eduRequire)) {
				sentenceDes += eduRequire + " | ";
			}
			sentenceDes += DataTransform.getWorkAge(workExpRequire);
			sentenceDes = sentenceDes.trim();
			if (!TextUtils.isEmpty(sentenceDes)) {
				if (sentenceDes.substring(sentenceDes.length() - 1).equals("|")) {
					sentenceDes = sentenceDes.substring(0,(sentenceDes.length()-1));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sentenceDes;

	}

}
