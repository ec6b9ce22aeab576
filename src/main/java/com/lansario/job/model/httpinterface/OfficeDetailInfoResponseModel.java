/*
 * Wraps an OfficeDetailInfoModel in data, which has no initializer and starts null.
 */
package com.lansario.job.model.httpinterface;

import com.lansario.job.model.baseObject.BaseResponseModel;
import com.lansario.job.model.standard.OfficeDetailInfoModel;

public class OfficeDetailInfoResponseModel extends BaseResponseModel {

    public OfficeDetailInfoModel data;
}
