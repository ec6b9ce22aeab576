/*
 * Holds an OfficeDetailInfoModel in a field named response, not data; it starts null.
 */
package com.lansario.job.model.httpinterface;

import com.lansario.job.model.baseObject.BaseResponseModel;
import com.lansario.job.model.standard.OfficeDetailInfoModel;

public class OfficeResponseModel extends BaseResponseModel {
    public OfficeDetailInfoModel response;
}
