/*
 * Wraps a SessionsInfoListModel in data, which has no initializer and starts null.
 */
package com.lansario.job.model.httpinterface;

import com.lansario.job.model.baseObject.BaseResponseModel;
import com.lansario.job.model.standard.SessionsInfoListModel;

public class SessionsInfoResponseModel extends BaseResponseModel {
    public SessionsInfoListModel data;
}
