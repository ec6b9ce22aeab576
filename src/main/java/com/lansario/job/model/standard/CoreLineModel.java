/*
 * Contact person and phone pair, embedded as careline in OfficeDetailInfoModel.
 */
package com.lansario.job.model.standard;

import com.lansario.job.model.baseObject.BaseDataProvider;

public class CoreLineModel extends BaseDataProvider
{
	public String  person  = ""; //接线人
	public String  phone  = "";
}
