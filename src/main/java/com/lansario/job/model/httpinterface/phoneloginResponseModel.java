/*
 * Wraps a phoneloginModel in data, which starts null until something assigns it.
 */
package com.lansario.job.model.httpinterface;

import com.lansario.job.model.baseObject.BaseResponseModel;
import com.lansario.job.model.standard.phoneloginModel;

public class phoneloginResponseModel extends BaseResponseModel{
   public phoneloginModel data;
}
