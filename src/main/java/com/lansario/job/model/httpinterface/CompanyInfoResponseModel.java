/*
 * Wraps a CompanyInfoModel in data, which stays null until something assigns it.
 */
package com.lansario.job.model.httpinterface;

import com.lansario.job.model.baseObject.BaseResponseModel;
import com.lansario.job.model.standard.CompanyInfoModel;

public class CompanyInfoResponseModel extends BaseResponseModel {
    public CompanyInfoModel data;
}
