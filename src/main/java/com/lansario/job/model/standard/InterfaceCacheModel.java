/*
 * Cache row that pairs an interface name with its stored content under an id.
 */
package com.lansario.job.model.standard;

import com.lansario.job.model.baseObject.BaseDataProvider;

public class InterfaceCacheModel extends BaseDataProvider
{
	public String id         = "";
	public String interfaceName         = "";
	public String content         = "";
}
