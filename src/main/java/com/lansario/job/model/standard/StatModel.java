/*
 * Holds a named integer with a PrarType. Unlike most models here it does not extend
 * BaseDataProvider, and its constructor sets all three fields.
 */
package com.lansario.job.model.standard;

import com.lansario.job.PublicEnum;

public class StatModel {
	public String statName = "";
	public int value = 0;
	public PublicEnum.PrarType prarType = PublicEnum.PrarType.Now;

	public StatModel(String statname, int value, PublicEnum.PrarType prarType) {
		this.statName = statname;
		this.value = value;
		this.prarType = prarType;
	}
}
