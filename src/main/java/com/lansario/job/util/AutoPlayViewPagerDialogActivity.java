/*
 * Shows a set of banner images in a dialog-styled activity that the user can only dismiss with a
 * cancel icon. Callers build the launch Intent with getIntent, which packs the banner list and an
 * event name as extras. onCreate reads them back, finds the views, wires the cancel icon and then
 * passes banners and event name to UtilityImage.setConvenientBannerViewPager. The order matters:
 * initListener and initData use views that initLayout must have found first.
 */
package com.lansario.job.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.lansario.job.R;
import com.lansario.job.model.standard.bannersItemModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AutoPlayViewPagerDialogActivity extends Activity implements View.OnClickListener{

	private ConvenientBanner<String> autoViewPager;							// 自动 广告页
	private ImageView ivCancel;												// 取消窗口
	private List<bannersItemModel> banners = new ArrayList<>();				// banner图数据

	private static final String AutoPlayViewPagerDialog_banner_flag = "AutoPlayViewPagerDialog_banner_flag";	// banner 数据
	private static final String AutoPlayViewPagerDialogActivity_umengSource = "AutoPlayViewPagerDialogActivity_umengSource";// 友盟事件名
	private String mUmengEventName = "";																	// 友盟事件名

	/**
	 * intent
	 * @param activity
	 * @param mBanners
	 * @param umengEventName
	 */
	public static Intent getIntent(Activity activity, List<bannersItemModel> mBanners,String umengEventName){
		Intent intent = new Intent(activity, AutoPlayViewPagerDialogActivity.class);
		// The cast needs a Serializable list; any other List implementation throws
		// ClassCastException here, and the bannersItemModel elements must also be serializable
		// when the Intent is written.
		intent.putExtra(AutoPlayViewPagerDialog_banner_flag, (Serializable) mBanners);
		intent.putExtra(AutoPlayViewPagerDialogActivity_umengSource, umengEventName);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_popwindow_autoplay_image);
		initExtra();
		initLayout();
		initListener();
		initData();
	}
	
	/**
	 * 初始化bundle传值
	 */
	public void initExtra(){
		// With no extras at all, getExtras() returns null and the exception is caught, so banners
		// stays the empty list and the event name stays empty; extras without the banner key make
		// banners null.
		try {
			banners = (List<bannersItemModel>) getIntent().getExtras().getSerializable(AutoPlayViewPagerDialog_banner_flag);
			mUmengEventName = getIntent().getExtras().getString(AutoPlayViewPagerDialogActivity_umengSource);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * layout初始化
	 */
	public void initLayout() {
		autoViewPager = (ConvenientBanner) findViewById(R.id.autoViewPager);
		ivCancel = (ImageView) findViewById(R.id.ivCancel);
	}

	/**
	 * 事件初始化
	 */
	public void initListener(){
		ivCancel.setOnClickListener(this);
	}

	/**
	 * 数据初始化
	 */
	public void initData() {
		setFinishOnTouchOutside(false);	//设置点击Dialog以外的空白区域,不允许关闭界面
		UtilityImage.setConvenientBannerViewPager(autoViewPager, banners, mUmengEventName);
	}
	
	/**
	 * onClick Event
	 */
	@Override
	public void onClick(View v) {
		// Clicks that Utility.isFastDoubleClick() reports as too quick are ignored, so a rapid
		// second tap does nothing.
		if (!Utility.isFastDoubleClick()) {
			switch (v.getId()) {
				case R.id.ivCancel:
					finish(); //关闭界面
					break;
			}
		}
	}
}
