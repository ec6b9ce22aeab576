/*
 * Wraps an officeListModel in data, which has no initializer and starts null.
 */
package com.lansario.job.model.httpinterface;

import com.lansario.job.model.baseObject.BaseResponseModel;
import com.lansario.job.model.standard.officeListModel;

public class officeListResponseModel extends BaseResponseModel {
    public officeListModel data;
}
