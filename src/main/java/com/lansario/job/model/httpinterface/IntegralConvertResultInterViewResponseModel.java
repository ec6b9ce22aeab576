/*
 * Wraps an IntegralConvertResultResponseModel from the standard package in data, which starts null
 * with no initializer.
 */
package com.lansario.job.model.httpinterface;

import com.lansario.job.model.baseObject.BaseResponseModel;
import com.lansario.job.model.standard.IntegralConvertResultResponseModel;

public class IntegralConvertResultInterViewResponseModel extends BaseResponseModel {
     public IntegralConvertResultResponseModel data;
}
