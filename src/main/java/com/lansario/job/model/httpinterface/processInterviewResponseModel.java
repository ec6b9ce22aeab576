/*
 * Wraps a processInterviewModel in data; the field has no initializer and starts null.
 */
package com.lansario.job.model.httpinterface;

import com.lansario.job.model.baseObject.BaseResponseModel;
import com.lansario.job.model.standard.processInterviewModel;

public class processInterviewResponseModel extends BaseResponseModel {
    public processInterviewModel data;
}
