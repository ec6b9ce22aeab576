/*
 * Serializable holder of a resume score string that starts at "0".
 */
package com.lansario.job.model.standard;

import java.io.Serializable;

public class saveUserInfoModel implements Serializable {
	public String resumeScore = "0";
}
