/*
 * Wraps a MyIntegralModel in data; without an initializer the field starts null.
 */
package com.lansario.job.model.httpinterface;

import com.lansario.job.model.baseObject.BaseResponseModel;
import com.lansario.job.model.standard.MyIntegralModel;

public class MyIntegralResponseModel extends BaseResponseModel {
    public MyIntegralModel data;
}
