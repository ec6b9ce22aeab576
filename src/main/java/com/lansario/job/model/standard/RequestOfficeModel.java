/*
 * Records which profile parts an application needs (resume, work experience, education, acstate)
 * and whether each is complete. From these it derives pass flags and a count of parts still
 * missing. Callers set the required and complete fields, then call resetCheckType before reading
 * the check flags or waitCompleteCounts.
 */
package com.lansario.job.model.standard;

import android.text.TextUtils;

import com.lansario.job.R;
import com.lansario.job.RRApplication;
import com.lansario.job.model.baseObject.BaseDataProvider;

/**
 *
 * @ClassName: RequestOfficeModel
 * @Description: 报名相关model
 */
public class RequestOfficeModel extends BaseDataProvider {
	public int waitCompleteCounts = 0;

	public Boolean resumeRequired = false;// 是否需要完善简历
	public Boolean resumeComplete = false;// 简历是否完善
	public boolean checkResume = false;// 检测简历是否完善

	public boolean workRequired = false;//是否需要验证工作经验
	public boolean workComplete = false;//工作经验是否完善
	public boolean checkJobExpRequired = false;// 检测工作经验
	public boolean eduRequired = false;    //是否需要验证学历
	public boolean eduComplete = false;    //学历是否完善
	public boolean checkEducation = false; // 检测学历信息是否完善

	public Boolean acRequired = false;//是否需要验证acstate
	public String acstate="";           // acstate状态
	public boolean checkAcstate = false; //acstate是否完善


	/**
	 * Recomputes every check flag and the count from zero, so repeated calls don't add up.
	 * Example: resume and work both required but incomplete, with education and acstate not
	 * required, gives a count of 2. checkResume and checkJobExpRequired become false and the other
	 * two flags true. A null resumeRequired, resumeComplete or acRequired throws
	 * NullPointerException when unboxed.
	 */
	public void resetCheckType(){
		waitCompleteCounts = 0;
		if(resumeRequired && !resumeComplete){
			waitCompleteCounts++;
			checkResume = false;
		}else{
			checkResume = true;
		}

		if(workRequired && !workComplete){
			waitCompleteCounts++;
			checkJobExpRequired = false;
		}else{
			checkJobExpRequired = true;
		}

		if(eduRequired && !eduComplete){
			waitCompleteCounts++;
			checkEducation = false;
		}else{
			checkEducation = true;
		}
		if(acRequired){//等待审核状态和审核通过不需要再次审核
			// The check passes when acstate equals either of the two string resources; any other
			// value adds one to the count.
			if(!TextUtils.isEmpty(acstate) && RRApplication.getAppContext().getString(R.string.userinfo_acstate_ACAUDIT).equals(acstate) || RRApplication.getAppContext().getString(R.string.userinfo_acstate_ACTRUE).equals(acstate)){
				checkAcstate = true;
			}else{
				waitCompleteCounts++;
				checkAcstate = false;
			}
		}else{
			checkAcstate = true;
		}
	}

}
