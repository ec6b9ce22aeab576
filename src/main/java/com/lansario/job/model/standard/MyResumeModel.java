/*
 * Resume payload with personal details, introduction lines, work and education entries, location
 * parts and an expectation model, all non-null by default. getShowAddress joins province, city and
 * district into one display string and shows a province and city with the same name only once.
 */
package com.lansario.job.model.standard;

import android.text.TextUtils;

import com.lansario.job.model.baseObject.BaseDataProvider;

import java.util.ArrayList;

public class MyResumeModel extends BaseDataProvider
{
	public String name = "";
	public String gender = "";
	public String mobile = "";
	public String birthday = "";
	public String education = "";
	public salaryItemInfoModel serviceYears = new salaryItemInfoModel();
	public ArrayList<String> introduction  = new ArrayList<String>();     //自我介绍
	public ArrayList<ExperiencesModel> experiences = new ArrayList<>();//工作经历
	public ArrayList<EduExperienceModel> educations = new ArrayList<>();//教育经历
	public String province = "";
	public String city ="";
	public String district ="";
	public boolean isLoadData = false; //已经从网络上加载信息
	public String acphoto = ""; //实名照
	public String photo  = ""; //头像
	public String acstate  = "";
	public String reason  = ""; //认证原因
	public String resumeScore  = "";
	public String address  = "";
	public UserPositionCustomizationModel  expectation = new UserPositionCustomizationModel();
	public String  officeID = ""; //我的职位号

	//-----------------------
	public String getShowAddress()
	{
		return getShowAddress(this.province,this.city,this.district);
	}
	//根据不同的数据显示不同的地址；省市都为空时返回空串
	public String getShowAddress(String mProvince,String mCity,String mDistrict)
	{
          String showText = "";
		// When both province and city are empty, the district is ignored and "" is returned.
		if (TextUtils.isEmpty(mProvince) && TextUtils.isEmpty(mCity))
		{

		} else
		{
			// Copying the filled side into the empty one makes both non-empty, so the
			// equalsIgnoreCase call below never meets null.
			if(TextUtils.isEmpty(mProvince) && !TextUtils.isEmpty(mCity))
			{
				mProvince = mCity;
			}
			if(TextUtils.isEmpty(mCity) && !TextUtils.isEmpty(mProvince))
			{
				mCity = mProvince;
			}

			// Example: "北京","北京" gives "北京", while "广东","深圳" gives "广东-深圳".
			if(mProvince.equalsIgnoreCase(mCity))
			{
				showText =  mProvince;
			}else
			{
				showText = mProvince+ "-"+ mCity;

			}

			// A district is added after a dash, so "广东-深圳" with "南山" becomes "广东-深圳-南山".
			if (!TextUtils.isEmpty(mDistrict))
			{
				if (TextUtils.isEmpty(showText))
				{
					showText = showText + mDistrict;
				} else
				{
					showText = showText + "-" + mDistrict;
				}

			}

		}
		return showText;
	}
}
