/*
 * List of simple process entries with offset and limit kept as text, so parse them before doing
 * paging arithmetic.
 */
package com.lansario.job.model.standard;

import com.lansario.job.model.baseObject.BaseDataProvider;

import java.util.ArrayList;
import java.util.List;

public class ProcessSimpleListModel extends BaseDataProvider
{
	public String offset = "";
	public String limit = "";
	public   List<ProcessSimpleModel> lis = new ArrayList<>(); //列表

}
