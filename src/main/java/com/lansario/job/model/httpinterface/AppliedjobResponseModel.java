/*
 * Declares no fields of its own; everything comes from BaseDataProvider.
 */
package com.lansario.job.model.httpinterface;

import com.lansario.job.model.baseObject.BaseDataProvider;

public class AppliedjobResponseModel extends BaseDataProvider {
}
