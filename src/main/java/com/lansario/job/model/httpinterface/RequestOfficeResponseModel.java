/*
 * Wraps a RequestOfficeModel in data, which starts null until something assigns it.
 */
package com.lansario.job.model.httpinterface;

import com.lansario.job.model.baseObject.BaseResponseModel;
import com.lansario.job.model.standard.RequestOfficeModel;

public class RequestOfficeResponseModel extends BaseResponseModel {
    public RequestOfficeModel data ;
}
