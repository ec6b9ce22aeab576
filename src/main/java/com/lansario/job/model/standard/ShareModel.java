/*
 * Holds share content; title and text carry fixed default strings, while officeID and url start
 * empty until filled.
 */
package com.lansario.job.model.standard;

import com.lansario.job.model.baseObject.BaseDataProvider;

public class ShareModel extends BaseDataProvider {
	public String title ="年前,我们再约一次,点我预约面试";
	public String officeID = "";
	public String url = "";
	public String text = "香草招聘，找工作，就是快";
}
