package com.lansario.job.model.httpinterface;

import com.lansario.job.model.baseObject.BaseResponseModel;
import com.lansario.job.model.standard.RecommendSettingModel;

/**
 * data is null by default until something assigns it.
 */
public class RecommendSettingResponseModel extends BaseResponseModel {
    public RecommendSettingModel data;
}
