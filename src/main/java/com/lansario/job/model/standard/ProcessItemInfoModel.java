/*
 * Record of one process stage, reused by both the history and phase models; every field is text
 * that starts empty, dates included.
 */
package com.lansario.job.model.standard;

import com.lansario.job.model.baseObject.BaseDataProvider;

/**
 *  进程明细
 */
public class ProcessItemInfoModel extends BaseDataProvider
{
             public   String state = "";
             public   String time = ""; //进程时间
              public   String date = "";
              public   String choice = ""; //个人选择
              public   String reason = ""; //拒绝原因
             public  String      deadline     = "";  //结束时间
}
