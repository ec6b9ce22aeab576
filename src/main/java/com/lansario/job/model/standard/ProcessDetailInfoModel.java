/*
 * One application process: a per-stage history, a per-phase summary, the related job summary, and
 * id, interview number, state and time as text. All nested objects start non-null.
 */
package com.lansario.job.model.standard;

import com.lansario.job.model.baseObject.BaseDataProvider;

public class ProcessDetailInfoModel extends BaseDataProvider
{ //我的进程模型
	public ProcessDetailInfoHistoryModel history = new ProcessDetailInfoHistoryModel(); //进程历史
	public String                               id                   = ""; //*可选*/
	public String                               interviewNo          = "";
	public String                               state                = ""; //状态
	public String time = ""; //进程时间
	public officeItemModel job = new officeItemModel(); //	附带的职位简要信息/
	public   ProcessItemInfoPhaseModel  phase = new ProcessItemInfoPhaseModel();
}
