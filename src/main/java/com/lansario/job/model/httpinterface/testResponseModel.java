/*
 * Wraps a testModel in data, left null until something assigns it.
 */
package com.lansario.job.model.httpinterface;

import com.lansario.job.model.baseObject.BaseResponseModel;
import com.lansario.job.model.standard.testModel;

public class testResponseModel extends BaseResponseModel{
    public testModel data;
}
