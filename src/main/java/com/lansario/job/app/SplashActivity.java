/*
 * Shows three introductory pages in a pager, then moves on to MainActivity. initData fills lisView
 * before initListener attaches handlers to pages 0 to 2, so that order must stay. Tapping the
 * close view on page one or two, or anywhere on page three, calls Entry, which starts MainActivity
 * and finishes this activity so back does not return to the pages.
 */
package com.lansario.job.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.lansario.job.BaseInfo.BaseActivity;
import com.lansario.job.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class SplashActivity extends BaseActivity {

	private ViewPager vpContent = null;
	private List<View> lisView = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// pageTitle and the content view are set before super.onCreate, so both are in place when
		// BaseActivity's onCreate runs.
		pageTitle = "引导页";
		setContentView(R.layout.activity_splash);
		super.onCreate(savedInstanceState);
		initLayout();
		initData();
		initListener();
	}

	private void initLayout() {
		vpContent = (ViewPager) findViewById(R.id.vpContent);
	}

	private void initListener() {
		lisView.get(0).findViewById(R.id.tvClose).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Entry();
			}
		});

		lisView.get(1).findViewById(R.id.tvClose).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Entry();
			}
		});
		lisView.get(2).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Entry();
			}
		});
	}

	private void initData() {
		lisView.add(View.inflate(getApplicationContext(), R.layout.view_splash1, null));
		lisView.add(View.inflate(getApplicationContext(), R.layout.view_splash2, null));
		lisView.add(View.inflate(getApplicationContext(), R.layout.view_splash3, null));
		vpContent.setAdapter(new MyPagerAdapter());
	}

	private void Entry() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Adapter over the fixed lisView pages: instantiateItem adds the stored view and returns it as
	 * the key, so isViewFromObject compares by identity and destroyItem removes that same view.
	 */
	public class MyPagerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			ViewPager pViewPager = ((ViewPager) container);
			pViewPager.removeView(lisView.get(position));

		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getCount() {
			return lisView.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			ViewPager pViewPager = ((ViewPager) container);
			pViewPager.addView(lisView.get(position));

			return lisView.get(position);
		}
	}
}
