/*
 * Response wrapper whose single field, result, carries a reply's score, code and message and
 * starts null.
 */
package com.lansario.job.model.baseObject;

/**
 * 基本响应返回Object
 */
public class BaseResponseModel extends BaseDataProvider {
    public resultResponseModel  result;
}
