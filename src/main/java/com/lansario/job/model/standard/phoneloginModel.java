/*
 * Carries three strings named ciphertext, iv and salt, each empty by default.
 */
package com.lansario.job.model.standard;

import com.lansario.job.model.baseObject.BaseDataProvider;

public class phoneloginModel extends BaseDataProvider {
	public String ciphertext = "";
	public String iv = "";
	public String salt = "";
}
