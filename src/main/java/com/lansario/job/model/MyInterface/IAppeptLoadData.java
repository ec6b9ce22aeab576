/*
 * Callback contract that hands a parsed BaseResponseModel to whoever implements it.
 */
package com.lansario.job.model.MyInterface;

import com.lansario.job.model.baseObject.BaseResponseModel;

public interface IAppeptLoadData {
    void loadData(BaseResponseModel baseResponse);
}
