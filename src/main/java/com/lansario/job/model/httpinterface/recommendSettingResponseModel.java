package com.lansario.job.model.httpinterface;

import com.lansario.job.model.baseObject.BaseResponseModel;
import com.lansario.job.model.standard.RecommendSettingModel;

/**
 * 推荐设置接口的返回：data.categories 是可选的职位分类。data is null by default until something assigns it.
 */
public class recommendSettingResponseModel extends BaseResponseModel {
    public RecommendSettingModel data;
}
