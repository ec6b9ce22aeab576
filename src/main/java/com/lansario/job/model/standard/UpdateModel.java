/*
 * Serializable holder of version, code, url and prompt strings, all empty by default.
 */
package com.lansario.job.model.standard;

import java.io.Serializable;

public class UpdateModel implements Serializable {
	public String version = "";
	public String code = "";
	public String url = "";
	public String prompt = "";
}
