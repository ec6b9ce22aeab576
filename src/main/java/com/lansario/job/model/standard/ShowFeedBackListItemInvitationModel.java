/*
 * An invitation's location, plus its list of option strings, which starts empty.
 */
package com.lansario.job.model.standard;

import com.lansario.job.model.baseObject.BaseDataProvider;

import java.util.ArrayList;
import java.util.List;

public class ShowFeedBackListItemInvitationModel extends BaseDataProvider {
	public String location = "";
	public List<String> options = new ArrayList<String>();
}
