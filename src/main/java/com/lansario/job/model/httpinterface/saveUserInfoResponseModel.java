/*
 * Wraps a saveUserInfoModel in data, which starts null until something assigns it.
 */
package com.lansario.job.model.httpinterface;

import com.lansario.job.model.baseObject.BaseResponseModel;
import com.lansario.job.model.standard.saveUserInfoModel;

public class saveUserInfoResponseModel extends BaseResponseModel {
    public saveUserInfoModel data;
}
