/*
 * Wraps a ProcessDetailInfoModel in data; the field has no initializer and starts null.
 */
package com.lansario.job.model.httpinterface;

import com.lansario.job.model.baseObject.BaseResponseModel;
import com.lansario.job.model.standard.ProcessDetailInfoModel;

public class ProcessDetailInfoResponseModel extends BaseResponseModel {
    public ProcessDetailInfoModel data;
}
