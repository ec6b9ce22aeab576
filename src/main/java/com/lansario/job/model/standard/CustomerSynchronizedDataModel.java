/*
 * Plain record of three strings with Chinese identifiers that extends no base class.
 */
package com.lansario.job.model.standard;

/**
 *  同步客户人脉对象
 */
public class CustomerSynchronizedDataModel
{
	public String  职位名称 = "";
	public String  职位链接 = "";
	public String  申请状态 = "";
}
