/*
 * Loads a URL passed in the intent into a WebView with JavaScript enabled, shows each page title
 * in the app bar, and shows a progress bar while a page loads. Links with the xiangcaozhaopin
 * scheme are opened as app screens when UtilityBusiness.GetJumpIntent returns an intent; other
 * followed links are recorded in lisHistory. Back, from the title button or the device key, goes
 * through urlBack, which walks lisHistory backwards and closes the page once one entry or fewer
 * remains.
 */
package com.lansario.job.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.lansario.job.BaseInfo.BaseActivity;
import com.lansario.job.R;
import com.lansario.job.util.CustomToast;
import com.lansario.job.util.Utility;
import com.lansario.job.util.UtilityBusiness;
import com.lansario.job.util.UtilitySecurity;
import com.lansario.job.widget.MyAppTitle;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 公用的加载网页地址H5页
 * 
 */
public class BrowserActivity extends BaseActivity implements View.OnClickListener {
	public static final String EXTRA_String_WebURL = "EXTRA_String_WebURL";
	private MyAppTitle mNewAppTitle;
	private WebView mWebView;
	private ProgressBar progressBar;
	/**
	 * Starts with the opening URL, and each link handed to the WebView is appended. For example,
	 * with [A, B, C], back reloads B and leaves [A, B].
	 */
	private List<String> lisHistory = new ArrayList<String>();
	private String webUrl = "";

	/**
	 * Builds the intent that carries the URL under EXTRA_String_WebURL, which initExtra reads
	 * back.
	 */
	public static Intent getIntent(Context mcontext, String url) {
		Intent intent = new Intent(mcontext, BrowserActivity.class);
		intent.putExtra(EXTRA_String_WebURL, url);

		return intent;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		pageTitle = "H5页";
		setContentView(R.layout.activity_browser);
		super.onCreate(savedInstanceState);
		initExtra();

		// With no URL the page shows an error toast and finishes, without setting up the WebView.
		if (TextUtils.isEmpty(webUrl)) {
			CustomToast.makeTextError("数据错误");
			finish();
		} else {
			initLayout();
			initListener();
			setMyAppTitle();
			loadUrl();
		}
	}

	// 初始化变量
	private void initExtra() {
		webUrl = UtilitySecurity
				.getExtrasString(getIntent(), EXTRA_String_WebURL);
	}

	private void loadUrl() {
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebChromeClient(wvcc);
		lisHistory.add(webUrl);
		mWebView.loadUrl(webUrl);
	}

	// 初始化视图
	private void initLayout() {
		mWebView = (WebView) findViewById(R.id.webview);
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		mWebView.getSettings().setJavaScriptEnabled(true);// 允许js
		progressBar = (ProgressBar) findViewById(R.id.ivProgressBar);
	}

	// 初始化监听器
	private void initListener() {
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				boolean isOverrideUrlLoading = false;

				try {

					// A URL without a scheme makes getScheme return null, and the catch below
					// falls back to the default handling.
					Uri uri = Uri.parse(url.trim());

					String protocol = uri.getScheme().toLowerCase().trim();

					if ("xiangcaozhaopin".equalsIgnoreCase(protocol)) {
						Intent intent = UtilityBusiness.GetJumpIntent(
								getApplicationContext(), url);

						// When an app screen is opened, returning true keeps the WebView from
						// loading the link, and the link is not added to lisHistory.
						if (intent != null) {
							startActivity(intent);
							isOverrideUrlLoading = true;

						} else {
							lisHistory.add(url);
							// The default result lets the WebView load the link itself, after it
							// is recorded for back navigation.
							isOverrideUrlLoading = super
									.shouldOverrideUrlLoading(view, url);
						}
					} else {

						lisHistory.add(url);
						isOverrideUrlLoading = super.shouldOverrideUrlLoading(
								view, url);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					isOverrideUrlLoading = super.shouldOverrideUrlLoading(view,
							url);
				}
				return isOverrideUrlLoading;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
		});
	}

	private void setMyAppTitle() {
		mNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
		mNewAppTitle.initViewsVisible(true, true, false, false);// appTitle正常显示的控件
		mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {

			@Override
			public void onLeftButtonClick(View v) {
				urlBack();
			}
		});
	}

	WebChromeClient wvcc = new WebChromeClient() {

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			try {
				// Titles are URL-decoded before display. If decoding fails, the previous title
				// stays.
				mNewAppTitle.setAppTitle(URLDecoder.decode(title, "UTF-8"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			if (newProgress == 100) {
				// 网页加载完成
				progressBar.setVisibility(View.GONE);
			} else {
				progressBar.setVisibility(View.VISIBLE);
				progressBar.setProgress(newProgress);
			}
		}
	};

	// H5
	private void urlBack() {
		try {
			// Reloads the second-to-last entry and then drops the last one. With one entry or
			// fewer, the history is cleared and the page finishes.
			if (lisHistory.size() > 1) {
				mWebView.loadUrl(lisHistory.get(lisHistory.size() - 2));
				lisHistory.remove(lisHistory.size() - 1);

			} else {
				lisHistory.clear();
				lisHistory = null;
				finish();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	@Override
	public void onPause() {
		mWebView.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		mWebView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (mWebView != null) {
			mWebView.setVisibility(View.GONE);
			mWebView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		urlBack();
	}

	@Override
	public void onClick(View v) {
		// Only the double-click guard runs here; no view action follows it.
		if (Utility.isFastDoubleClick()) { // 防止快速重复点击
			return;
		}
	}

}
