/*
 * Wraps a MyEducationModel in data, which starts null until something assigns it.
 */
package com.lansario.job.model.httpinterface;

import com.lansario.job.model.baseObject.BaseResponseModel;
import com.lansario.job.model.standard.MyEducationModel;

public class MyEducationResponseModel extends BaseResponseModel {
    public MyEducationModel data;
}
