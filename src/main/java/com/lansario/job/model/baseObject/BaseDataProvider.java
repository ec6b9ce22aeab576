/*
 * Serializable root for the data models; the explicit serialVersionUID fixes this class's
 * serialization version.
 */
package com.lansario.job.model.baseObject;

import java.io.Serializable;

/**
 * 所有数据基类
 * */
public class BaseDataProvider implements Serializable {
	private static final long serialVersionUID = 6087042560030160082L;
}
