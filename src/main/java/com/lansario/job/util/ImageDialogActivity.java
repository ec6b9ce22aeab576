/*
 * Shows a dialog-style screen with one rounded remote image; tapping the image opens
 * BrowserActivity on a second URL, and tapping the cancel icon closes the screen. Callers build
 * the launch intent with the static getIntent, which stores both URLs as extras under the two key
 * constants. onCreate then reads the extras, finds the views, attaches listeners and loads the
 * image, in that order, because each step uses what the one before it set.
 */
package com.lansario.job.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.lansario.job.R;
import com.lansario.job.app.BrowserActivity;

public class ImageDialogActivity extends Activity implements View.OnClickListener {
	private ImageView ivImage;
	private ImageView ivCancel;
	/**
	 * Replaced in initExtra by the launch extra, which is null when the key is absent, since
	 * Bundle.getString returns null for a missing key.
	 */
	private String imageUrl = "";
	private String h5url = "";
	/**
	 * The same key constants are used to write extras in getIntent and to read them in initExtra,
	 * so both sides must keep using them.
	 */
	private static final String ImageDialogActivity_image_flag = "ImageDialogActivity_image_flag";
	private static final String ImageDialogActivity_h5url_flag = "ImageDialogActivity_h5url_flag";

	/**
	 * Builds the launch intent for startActivity; either string may be null, and an empty or null
	 * image URL skips image loading later.
	 */
	public static Intent getIntent(Context mcontext, String imgrl, String url) {
		Intent intent = new Intent(mcontext, ImageDialogActivity.class);
		intent.putExtra(ImageDialogActivity_image_flag, imgrl);
		intent.putExtra(ImageDialogActivity_h5url_flag, url);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_popwindow_image);
		initExtra();
		initLayout();
		initListener();
		initData();
	}

	private void initExtra() {
		// Expects the launching intent to carry extras, as getIntent sets them.
		imageUrl = this.getIntent().getExtras()
				.getString(ImageDialogActivity_image_flag);
		h5url = this.getIntent().getExtras()
				.getString(ImageDialogActivity_h5url_flag);
	}

	private void initLayout() {
		ivImage = (ImageView) findViewById(R.id.iv_backImg);
		ivCancel = (ImageView) findViewById(R.id.ivCancel);
	}

	private void initListener() {
		ivCancel.setOnClickListener(this);
		ivImage.setOnClickListener(this);
	}

	private void initData() {
		// Outside taps do not close this dialog-themed screen, so the cancel icon is the on-screen
		// way out.
		setFinishOnTouchOutside(false);
		if (!TextUtils.isEmpty(imageUrl)) {
			final int defaultResourcesID = R.drawable.detailinfo_default_bg;
			// Cancels any load still pending on this ImageView so that an earlier request cannot
			// overwrite the new image.
			ImageLoader.getInstance().cancelDisplayTask(ivImage);
			DisplayImageOptions optons = new DisplayImageOptions.Builder()
					.cacheInMemory(true).cacheOnDisk(true)
					.showImageForEmptyUri(defaultResourcesID)
					.showImageOnFail(defaultResourcesID)
					.displayer(new RoundedBitmapDisplayer(10)).build();
			// Cached in memory and on disk; a failed load shows the default drawable, with corners
			// rounded by a radius of 10.
			ImageLoader.getInstance().displayImage(imageUrl, ivImage, optons);
		}
	}

	@Override
	public void onClick(View v) {

		// Taps that Utility.isFastDoubleClick reports as quick repeats are ignored, which stops a
		// double tap from opening the browser twice.
		if (!Utility.isFastDoubleClick()) {
			switch (v.getId()) {

			case R.id.ivCancel:// 取消
				finish();
				break;
			case R.id.iv_backImg:// 打开网页
				Intent intent = BrowserActivity.getIntent(getApplication(),
						h5url);
				// The browser is started from the application context rather than an activity, and
				// Android requires FLAG_ACTIVITY_NEW_TASK for that.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	}
}
