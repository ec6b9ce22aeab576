/*
 * Application history with one ProcessItemInfoModel for each of nineteen stages, from APPLIED
 * through invitations, offers, academic checks and sign-up to DEFAULTED. Each stage is a separate
 * non-null instance, so reading a stage with no data gives empty strings rather than a null
 * pointer.
 */
package com.lansario.job.model.standard;

import com.lansario.job.model.baseObject.BaseDataProvider;

public class ProcessDetailInfoHistoryModel extends BaseDataProvider
{
	public ProcessItemInfoModel APPLIED = new ProcessItemInfoModel();
	public ProcessItemInfoModel RESUME_VIEWED = new ProcessItemInfoModel();
	public ProcessItemInfoModel APPLICATION_REJECTED = new ProcessItemInfoModel();
	public ProcessItemInfoModel INTERVIEW_INVITED = new ProcessItemInfoModel();
	public ProcessItemInfoModel INVITATION_REJECTED = new ProcessItemInfoModel();
	public ProcessItemInfoModel INVITATION_ACCEPTED = new ProcessItemInfoModel();
	public ProcessItemInfoModel TO_SIGN_IN = new ProcessItemInfoModel();
	public ProcessItemInfoModel SIGNED_IN = new ProcessItemInfoModel();
	/**
	 * INTERVIEWING also exists in ProcessItemInfoPhaseModel as a different field on a different
	 * object.
	 */
	public ProcessItemInfoModel INTERVIEWING = new ProcessItemInfoModel();
	public ProcessItemInfoModel REJECTED = new ProcessItemInfoModel();
	public ProcessItemInfoModel OFFERED = new ProcessItemInfoModel();
	public ProcessItemInfoModel OFFER_REJECTED = new ProcessItemInfoModel();
	public ProcessItemInfoModel OFFER_ACCEPTED = new ProcessItemInfoModel();
	public ProcessItemInfoModel ACADEMIC_WAITING = new ProcessItemInfoModel();
	public ProcessItemInfoModel ACADEMIC_TRUE = new ProcessItemInfoModel();
	public ProcessItemInfoModel ACADEMIC_FALSE = new ProcessItemInfoModel();
	public ProcessItemInfoModel TO_SIGN_UP = new ProcessItemInfoModel();
	public ProcessItemInfoModel SIGNED_UP = new ProcessItemInfoModel();
	public ProcessItemInfoModel DEFAULTED = new ProcessItemInfoModel();
}
