/*
 * Points-exchange payload with banners, the current score, a phone number, a commodity list, an
 * optional award and a task.
 */
package com.lansario.job.model.standard;

import com.lansario.job.model.baseObject.BaseDataProvider;

import java.util.ArrayList;
import java.util.List;

public class IntergralConverResponseModel extends BaseDataProvider
{
	public List<bannersItemModel> banners = new ArrayList<>(); //头部对象列表
	public String score = "0"; //用户当前分数
	public String mobile = ""; //手机号
	public List<IntergralConverListModel> commodities = new ArrayList<>();//尾部对象列表
	/**
	 * award and task both start null, unlike the lists, so check them before use.
	 */
	public IntergralConverListModel award = null;  //获得奖品
	public Boolean isAward = false;  //是否有奖品

	public MyIntegralTaskModel task = null;  // 任务
}
