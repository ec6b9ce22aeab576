/*
 * Keeps xuid, xtoken, careid and carepass strings, a login flag, a mobile number and a category
 * list; isLogin starts false and every string starts empty.
 */
package com.lansario.job.model.standard;

import com.lansario.job.model.baseObject.BaseDataProvider;

import java.util.ArrayList;
import java.util.List;

public class UserInfoModel extends BaseDataProvider {
	public String xuid = "";
	public String xtoken = "";
	public String careid = "";// 接口所需
	public String carepass = "";// 接口所需
	public boolean isLogin = false;// 是否登录
	public String mobile = "";// 手机号

	public List<String> categories = new ArrayList<String>();
}
