/*
 * Wraps a MyResumeModel in data, created at construction so it starts non-null.
 */
package com.lansario.job.model.httpinterface;

import com.lansario.job.model.baseObject.BaseResponseModel;
import com.lansario.job.model.standard.MyResumeModel;

public class MyResumeResponseModel extends BaseResponseModel {
    public MyResumeModel data =new MyResumeModel();
}
