/*
 * Wraps a UserInfoModel in data, created at construction so a new instance starts non-null.
 */
package com.lansario.job.model.httpinterface;

import com.lansario.job.model.baseObject.BaseDataProvider;
import com.lansario.job.model.standard.UserInfoModel;

public class CareloginResponseModel extends BaseDataProvider {
    public UserInfoModel data = new UserInfoModel();
}
