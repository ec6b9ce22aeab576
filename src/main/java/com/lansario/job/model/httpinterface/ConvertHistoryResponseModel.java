/*
 * Wraps a ConvertHistoryListModel in data; the field has no initializer and starts null.
 */
package com.lansario.job.model.httpinterface;

import com.lansario.job.model.baseObject.BaseResponseModel;
import com.lansario.job.model.standard.ConvertHistoryListModel;

public class ConvertHistoryResponseModel extends BaseResponseModel {
    public ConvertHistoryListModel data;

}
