/*
 * Note text plus a list of tag strings, both non-null by default.
 */
package com.lansario.job.model.standard;

import com.lansario.job.model.baseObject.BaseDataProvider;

import java.util.ArrayList;
import java.util.List;

public class FeatureModel extends BaseDataProvider
{
	public String note ="";
	public List<String> tags = new ArrayList<>(); //区别于职位标签
}
