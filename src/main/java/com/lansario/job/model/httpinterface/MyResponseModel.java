/*
 * Wraps a MyModel in data, built at construction so it starts non-null.
 */
package com.lansario.job.model.httpinterface;

import com.lansario.job.model.baseObject.BaseResponseModel;
import com.lansario.job.model.standard.MyModel;

public class MyResponseModel extends BaseResponseModel {
    public MyModel data =new MyModel();
}
