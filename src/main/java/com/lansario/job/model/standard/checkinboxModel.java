/*
 * Carries a single progress string, empty by default.
 */
package com.lansario.job.model.standard;

import com.lansario.job.model.baseObject.BaseDataProvider;

public class checkinboxModel extends BaseDataProvider {

	// 进度（约面）
	public String uncheckedProgress = "";
}
