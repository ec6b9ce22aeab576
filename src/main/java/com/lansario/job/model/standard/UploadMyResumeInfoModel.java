/*
 * Groups education, experience and introduction lists; all three start null, so callers must
 * create them before adding.
 */
package com.lansario.job.model.standard;

import com.lansario.job.model.baseObject.BaseDataProvider;

import java.util.ArrayList;

public class UploadMyResumeInfoModel extends BaseDataProvider {
	public ArrayList<EduExperienceModel> educations;
	public ArrayList<ExperiencesModel> experiences;
	public ArrayList<String> introduction;
}
