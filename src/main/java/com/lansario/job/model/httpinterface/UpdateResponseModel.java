/*
 * Wraps an UpdateModel in data, created eagerly; unlike most models here, it extends
 * BaseDataProvider.
 */
package com.lansario.job.model.httpinterface;

import com.lansario.job.model.baseObject.BaseDataProvider;
import com.lansario.job.model.standard.UpdateModel;

public class UpdateResponseModel extends BaseDataProvider {
    public UpdateModel data = new UpdateModel();
}
