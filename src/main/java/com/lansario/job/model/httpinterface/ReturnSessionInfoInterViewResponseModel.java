/*
 * Wraps a ReturnSessionInfoViewResponseModel from the standard package in data, starting null with
 * no initializer.
 */
package com.lansario.job.model.httpinterface;

import com.lansario.job.model.baseObject.BaseResponseModel;
import com.lansario.job.model.standard.ReturnSessionInfoViewResponseModel;

public class ReturnSessionInfoInterViewResponseModel extends BaseResponseModel {
    public ReturnSessionInfoViewResponseModel data ;
}
