/*
 * Carries an IntergralConverResponseModel from the standard package in data, null until something
 * assigns it.
 */
package com.lansario.job.model.httpinterface;

import com.lansario.job.model.baseObject.BaseResponseModel;
import com.lansario.job.model.standard.IntergralConverResponseModel;

public class IntergralConverInterViewResponseModel extends BaseResponseModel {
    public IntergralConverResponseModel data;
}
