/*
 * Combines base, bonus and total ranges with a note; each range is created with both bounds at
 * "-1".
 */
package com.lansario.job.model.standard;

import com.lansario.job.model.baseObject.BaseDataProvider;

public class salaryInfoModel extends BaseDataProvider {
	public salaryItemInfoModel base = new salaryItemInfoModel();
	public salaryItemInfoModel bonus = new salaryItemInfoModel();
	public salaryItemInfoModel total = new salaryItemInfoModel();
	public String note = "";
}
