/*
 * Holds a ProcessSimpleListModel in a field named res instead of data, starting null.
 */
package com.lansario.job.model.httpinterface;

import com.lansario.job.model.baseObject.BaseResponseModel;
import com.lansario.job.model.standard.ProcessSimpleListModel;

public class ProcessSimpleListResponseModel extends BaseResponseModel {
    public ProcessSimpleListModel res;
}
