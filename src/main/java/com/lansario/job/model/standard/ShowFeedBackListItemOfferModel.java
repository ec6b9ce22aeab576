/*
 * An offer's date and letter text, both empty strings by default.
 */
package com.lansario.job.model.standard;

import com.lansario.job.model.baseObject.BaseDataProvider;

public class ShowFeedBackListItemOfferModel extends BaseDataProvider {
	public String date = "";
	public String letter = "";
}
