/*
 * Company bundle with a logo, album images, staff size as a salaryItemInfoModel, a job list and a
 * coordinate. Every field starts non-null, as empty text, an empty list or a new object.
 */
package com.lansario.job.model.standard;

import com.lansario.job.model.baseObject.BaseDataProvider;

import java.util.ArrayList;
import java.util.List;

public class CompanyInfoModel extends BaseDataProvider
{
	public String   id             = "";
	public String   name           = "";
	public String   logo           = "";
	public String   address        = "";
	public List<ImageInfoModel> album          = new ArrayList<ImageInfoModel>();
	public String   description    = "";
	public salaryItemInfoModel numOfStaff     = new salaryItemInfoModel();
	/**
	 * Kept as text rather than a boolean, and defaults to "true".
	 */
	public String   isAuthed       = "true";
	public List<officeItemModel>   jobs           = new ArrayList<officeItemModel>();
	public String   industry       = "";
	public CoordinateModel coordinate   = new CoordinateModel();
}
