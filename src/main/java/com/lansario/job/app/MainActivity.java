package com.lansario.job.app;

import android.app.TabActivity;
import android.os.Bundle;

/**
 * 主页（底部四个页签）
 */
public class MainActivity extends TabActivity {

	/** 友盟推送的设备号，注册成功后写入 */
	public static String uMengPushDeviceToken;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
