/*
 * Wraps an IndexConfigModel in data, left null until something assigns it.
 */
package com.lansario.job.model.httpinterface;

import com.lansario.job.model.baseObject.BaseResponseModel;
import com.lansario.job.model.standard.IndexConfigModel;

public class IndexConfigResponseModel extends BaseResponseModel {
    public IndexConfigModel data;
}
