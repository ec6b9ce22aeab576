/*
 * Image URL with a description, used for company and workplace albums.
 */
package com.lansario.job.model.standard;

import com.lansario.job.model.baseObject.BaseDataProvider;

public class ImageInfoModel extends BaseDataProvider
{
	public String url = "";
	public String desc = "";
}
