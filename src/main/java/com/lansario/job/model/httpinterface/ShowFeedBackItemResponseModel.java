/*
 * Wraps a ShowFeedBackListItemModel in data, created at construction so a fresh instance is
 * non-null.
 */
package com.lansario.job.model.httpinterface;

import com.lansario.job.model.baseObject.BaseResponseModel;
import com.lansario.job.model.standard.ShowFeedBackListItemModel;

public class ShowFeedBackItemResponseModel extends BaseResponseModel {
    public ShowFeedBackListItemModel data = new ShowFeedBackListItemModel();
}
