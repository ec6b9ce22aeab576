/*
 * Result of one exchange; score and sold are text, so parse them before comparing.
 */
package com.lansario.job.model.standard;

import com.lansario.job.model.baseObject.BaseDataProvider;

public class IntegralConvertResultResponseModel extends BaseDataProvider
{
	public  String score = "0"; //兑换成功后获取到新的积分
	public  String sold = "";
}
