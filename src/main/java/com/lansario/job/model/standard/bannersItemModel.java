/*
 * One banner: an image string and a url string.
 */
package com.lansario.job.model.standard;

import com.lansario.job.model.baseObject.BaseDataProvider;

public class bannersItemModel extends BaseDataProvider {
	public String image = "";
	public String url = "";
}
