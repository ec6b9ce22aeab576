/*
 * Wraps a cityModel in data, left null until something assigns it.
 */
package com.lansario.job.model.httpinterface;

import com.lansario.job.model.baseObject.BaseResponseModel;
import com.lansario.job.model.standard.cityModel;

public class cityResponseModel extends BaseResponseModel{
   public cityModel data;
}
