/*
 * Wraps a SignModel in data, which starts null until assigned.
 */
package com.lansario.job.model.httpinterface;

import com.lansario.job.model.baseObject.BaseResponseModel;
import com.lansario.job.model.standard.SignModel;

public class SignResponseModel extends BaseResponseModel {
    public SignModel data;
}
