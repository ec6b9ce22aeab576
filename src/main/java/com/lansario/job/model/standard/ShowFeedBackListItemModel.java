/*
 * Aggregates one application entry: ids, the job, its feedback history, an invitation and an
 * offer. Every nested object and list is created up front, so none is null unless reassigned.
 */
package com.lansario.job.model.standard;

import com.lansario.job.model.baseObject.BaseDataProvider;

import java.util.ArrayList;
import java.util.List;

public class ShowFeedBackListItemModel extends BaseDataProvider {
	public String id = "";
	public String interviewNo = "";
	public officeItemModel job = new officeItemModel();
	public List<ShowFeedBackItemModel> history = new ArrayList<ShowFeedBackItemModel>();
	public ShowFeedBackListItemInvitationModel invitation = new ShowFeedBackListItemInvitationModel();
	public ShowFeedBackListItemOfferModel offer = new ShowFeedBackListItemOfferModel();
}
