/*
 * Wraps a checkinboxModel in data, which starts null until something assigns it.
 */
package com.lansario.job.model.httpinterface;

import com.lansario.job.model.baseObject.BaseResponseModel;
import com.lansario.job.model.standard.checkinboxModel;

public class checkinboxResponseModel extends BaseResponseModel {
   public checkinboxModel data;
}
