/*
 * An activity that does nothing beyond the base class's onCreate setup.
 */
package com.lansario.job.app;

import android.os.Bundle;

import com.lansario.job.BaseInfo.BaseActivity;

public class ReportActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
