/*
 * Shows a dialog-style screen with an image, a text and a labelled button, all taken from three
 * intent extras that the static getIntent writes under the key constants. onCreate reads the
 * extras, binds the views, sets click listeners on the button and the cancel icon, then fills the
 * views. The button only shows a success toast and leaves the screen open; the cancel icon
 * finishes the activity.
 */
package com.lansario.job.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.lansario.job.R;

public class ImageTextDialogActivity extends Activity implements View.OnClickListener {
	ImageView ivImage, ivCancel;
	TextView tvContent;
	Button buttonText;
	private String imageUrl = "";
	private String content = "";;
	private String btnText = "";;
	/**
	 * Extra keys shared by getIntent and initExtra; they are static but not final, so reassigning
	 * one breaks the handoff between caller and screen.
	 */
	private static String ImageTextDialogActivity_imageUrl_flag = "ImageTextDialogActivity_imageUrl_flag";
	private static String ImageTextDialogActivity_Content_flag = "ImageTextDialogActivity_Content_flag";
	private static String ImageTextDialogActivity_btnText_flag = "ImageTextDialogActivity_btnText_flag";

	/**
	 * Needs an Activity as its context, so the resulting intent can be started without
	 * FLAG_ACTIVITY_NEW_TASK.
	 */
	public static Intent getIntent(Activity activity, String imageUrl, String content, String btnText) {
		Intent intent = new Intent(activity, ImageTextDialogActivity.class);
		intent.putExtra(ImageTextDialogActivity_imageUrl_flag, imageUrl);
		intent.putExtra(ImageTextDialogActivity_Content_flag, content);
		intent.putExtra(ImageTextDialogActivity_btnText_flag, btnText);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_popupwindow_image_text);
		initExtra();
		initLayout();
		initListener();
		initData();
	}

	private void initExtra() {
		// Assumes the intent carries extras, as getIntent guarantees; a missing key yields null.
		imageUrl = this.getIntent().getExtras().getString(ImageTextDialogActivity_imageUrl_flag);
		content = this.getIntent().getExtras().getString(ImageTextDialogActivity_Content_flag);
		btnText = this.getIntent().getExtras().getString(ImageTextDialogActivity_btnText_flag);
	}

	private void initLayout() {
		ivImage = (ImageView) findViewById(R.id.ivImage);
		tvContent = (TextView) findViewById(R.id.tvContent);
		buttonText = (Button) findViewById(R.id.btnText);
		ivCancel = (ImageView) findViewById(R.id.ivCancel);
	}

	private void initListener() {
		buttonText.setOnClickListener(this);
		ivCancel.setOnClickListener(this);
	}

	/**
	 * The image is loaded even when the URL is empty or null: showImageForEmptyUri then displays
	 * the default drawable, and showImageOnFail covers a failed download.
	 */
	private void initData() {
		final int defaultResourcesID = R.drawable.ic_qq_pressed;
		// Cancels any earlier display task bound to this view before starting a new one.
		ImageLoader.getInstance().cancelDisplayTask(ivImage);
		DisplayImageOptions optons = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageForEmptyUri(defaultResourcesID).showImageOnFail(defaultResourcesID)
				.displayer(new RoundedBitmapDisplayer(10)).build();
		ImageLoader.getInstance().displayImage(imageUrl, ivImage, optons);
		// The text and button label come directly from the extras.
		tvContent.setText(content);
		buttonText.setText(btnText);
	}

	@Override
	public void onClick(View v) {
		// This handler has no fast double-click check, so each tap on the button shows its own
		// toast.
		switch (v.getId()) {
		case R.id.btnText:// 点击
			// Only shows a toast; the dialog stays open until cancel is tapped.
			CustomToast.makeTextSucess(getApplicationContext(), "点击", "");
			break;

		case R.id.ivCancel:// 取消
			finish();
			break;

		default:
			break;
		}
	}
}
