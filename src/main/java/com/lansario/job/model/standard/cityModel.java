/*
 * Splits city names into available and unavailable lists, both starting empty.
 */
package com.lansario.job.model.standard;

import com.lansario.job.model.baseObject.BaseDataProvider;

import java.util.ArrayList;
import java.util.List;

public class cityModel extends BaseDataProvider {
	public List<String> availableCities = new ArrayList<String>();
	public List<String> unavailableCities = new ArrayList<String>();
}
