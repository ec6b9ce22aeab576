/*
 * Hosts the four bottom tabs as child activities inside one window. TabHost only tracks which tag
 * is current, and showTab starts or resumes the matching activity through LocalActivityManager and
 * keeps its window in the tab content frame while hiding the others. Clicks on the four bottom bar
 * views change the current tag, which drives onTabChanged. It also keeps two badges up to date,
 * the unchecked-progress dot and the IM unread count, and reacts to push and login events posted
 * on EventBus. Back presses exit only on a second press within two seconds.
 */
package com.lansario.job.app;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lansario.job.BaseInfo.HttpRequestInterFace;
import com.lansario.job.Constant;
import com.lansario.job.R;
import com.lansario.job.RRApplication;
import com.lansario.job.model.eventbus.onIMUnreadChange;
import com.lansario.job.model.eventbus.onLoadUncheckedProgress;
import com.lansario.job.model.eventbus.onLoginEvent;
import com.lansario.job.model.eventbus.onUmPushEvent;
import com.lansario.job.model.httpinterface.IndexConfigResponseModel;
import com.lansario.job.util.CustomToast;
import com.lansario.job.util.EditSharedPreferences;
import com.lansario.job.util.TextDialogActivity;
import com.lansario.job.util.UtilityData;
import com.lansario.job.util.mHttpClient;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * 主页（底部四个页签）。页签页面是本页的子 Activity，它们的返回键交给本页处理。
 * TabHost 的 id 是 mainactivity_maintabhost（看反馈页按这个 id 和页签 tag 判断自己是否在前台），
 * 所以本页是 ActivityGroup 而不是 TabActivity（后者要求 TabHost 用 android:id/tabhost）。
 */
public class MainActivity extends ActivityGroup implements View.OnClickListener {

	/** 友盟推送的设备号，注册成功后写入 */
	public static String uMengPushDeviceToken;

	/**
	 * Each tag serves as the TabHost tag, the key into mTabIntents and the LocalActivityManager id
	 * of its page.
	 */
	private static final String Tab_GodJob = "godJobTab";
	private static final String Tab_SelectJob = "selectJobTab";
	private static final String Tab_ShowFeedBack = "showFeedBackTab";
	private static final String Tab_MyInfo = "myInfoTab";

	private TabHost mTabHost;
	private FrameLayout flTabContent;
	private Map<String, Intent> mTabIntents = new HashMap<String, Intent>();
	private View rlGodJob, rlSelectJob, rlShowFeedBack, rlMyInfo;
	private ImageView ivShowFeedBackHot;
	private ImageView ivUnReadIMsgMsg;
	private TextView tvUnReadIMsgMsg;

	/** 上次按返回键的时间，两秒内再按一次退出 */
	private long exitTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// 引导页只显示一次
		EditSharedPreferences.setIsShowSplash(true);
		initLayout();
		initListener();
		initEventBus();
		initData();
	}

	private void initLayout() {
		mTabHost = (TabHost) findViewById(R.id.mainactivity_maintabhost);
		// setup must run before addTab; passing the local activity manager ties the TabHost to
		// this group.
		mTabHost.setup(getLocalActivityManager());
		flTabContent = (FrameLayout) findViewById(android.R.id.tabcontent);
		addTab(Tab_GodJob, GoodJobActivity.class);
		addTab(Tab_SelectJob, SelectJobActivity.class);
		addTab(Tab_ShowFeedBack, ShowFeedBackActivity.class);
		addTab(Tab_MyInfo, MyInfoActivity.class);

		rlGodJob = findViewById(R.id.rlGodJob);
		rlSelectJob = findViewById(R.id.rlSelectJob);
		rlShowFeedBack = findViewById(R.id.rlShowFeedBack);
		rlMyInfo = findViewById(R.id.rlMyInfo);
		ivShowFeedBackHot = (ImageView) findViewById(R.id.ivShowFeedBackHot);
		ivUnReadIMsgMsg = (ImageView) findViewById(R.id.ivUnReadIMsgMsg);
		tvUnReadIMsgMsg = (TextView) findViewById(R.id.tvUnReadIMsgMsg);
	}

	private void addTab(String tag, Class<?> cls) {
		mTabIntents.put(tag, new Intent(this, cls));
		mTabHost.addTab(mTabHost.newTabSpec(tag).setIndicator(tag).setContent(new TabHost.TabContentFactory() {
			@Override
			public View createTabContent(String tag) {
				// An empty placeholder; the real page window is added to the content frame by
				// showTab, not by the TabHost.
				return new View(MainActivity.this);
			}
		}));
	}

	/**
	 * 页签页面由本页用 LocalActivityManager 启动并放进 tabcontent，TabHost 只管页签的切换
	 */
	private void showTab(String tag) {
		// For a tag already started with an equal intent, LocalActivityManager returns the
		// existing activity's window, so each tab page is created once and keeps its state while
		// hidden.
		View decorView = getLocalActivityManager().startActivity(tag, mTabIntents.get(tag)).getDecorView();
		for (int i = 0; i < flTabContent.getChildCount(); i++) {
			flTabContent.getChildAt(i).setVisibility(flTabContent.getChildAt(i) == decorView ? View.VISIBLE : View.GONE);
		}
		if (decorView.getParent() == null) {
			flTabContent.addView(decorView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	private void initListener() {
		rlGodJob.setOnClickListener(this);
		rlSelectJob.setOnClickListener(this);
		rlShowFeedBack.setOnClickListener(this);
		rlMyInfo.setOnClickListener(this);
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// TabHost calls this only when the tab actually changes, so tapping the current
				// tab does nothing.
				showTab(tabId);
				setTabSelected();
			}
		});
	}

	private void initData() {
		// The first added tab is current from the start and no change event fires for it, so it is
		// shown here by hand.
		showTab(mTabHost.getCurrentTabTag());
		setTabSelected();
		showFeedBackHot(EditSharedPreferences.getUncheckedProgress());
		onIMUnreadChange(null);
	}

	/**
	 * EventBus 2.2 按方法名前缀注册，每个处理方法单独注册
	 */
	private void initEventBus() {
		EventBus.getDefault().register(this, "onLoadUncheckedProgress");
		EventBus.getDefault().register(this, "onIMUnreadChange");
		EventBus.getDefault().register(this, "onUmPushEvent");
		EventBus.getDefault().register(this, "onLoginEvent");
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * 底部页签的选中状态
	 */
	private void setTabSelected() {
		String tag = mTabHost.getCurrentTabTag();
		setTabSelected(rlGodJob, Tab_GodJob.equals(tag));
		setTabSelected(rlSelectJob, Tab_SelectJob.equals(tag));
		setTabSelected(rlShowFeedBack, Tab_ShowFeedBack.equals(tag));
		setTabSelected(rlMyInfo, Tab_MyInfo.equals(tag));
	}

	private void setTabSelected(View tab, boolean isSelected) {
		// Assumes the first child of each bar view is a TextView; selected text is the red
		// 0xfff04d52 and the others are the grey 0xff666666, both opaque ARGB.
		tab.setSelected(isSelected);
		((TextView) ((ViewGroup) tab).getChildAt(0)).setTextColor(isSelected ? 0xfff04d52 : 0xff666666);
	}

	/**
	 * 看反馈页签的红点：有未查看的进展时显示
	 */
	private void showFeedBackHot(String counts) {
		// Anything unparsable, including null or empty, counts as 0: "3" shows the dot, while "0"
		// or "abc" hides it.
		int count = 0;
		try {
			count = Integer.parseInt(counts);
		} catch (Exception e) {
		}
		ivShowFeedBackHot.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * 未查看的进展数：登录后从接口取，其他页面直接带上数量
	 */
	public void onLoadUncheckedProgress(onLoadUncheckedProgress eventModel) {
		// When the event asks for the network, the count comes from the index config request.
		// Start, finish and errors are ignored, so a failed request leaves the dot as it was.
		if (eventModel.isRequestNetWork) {
			mHttpClient.HttpGet(Constant.GET_URL_POST_IndexConfig(), new HttpRequestInterFace() {
				@Override
				public void onStart() {
				}

				@Override
				public void onFinish() {
				}

				@Override
				public void onErrorResponse(VolleyError error) {
				}

				@Override
				public void onResponse(String response) {
					if (UtilityData.CheckResponseString(response, true)) {
						try {
							IndexConfigResponseModel model = mHttpClient.GetGsonInstance().fromJson(response,
									IndexConfigResponseModel.class);
							EditSharedPreferences.setUncheckedProgress(model.data.uncheckedProgress);
							showFeedBackHot(model.data.uncheckedProgress);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
		} else {
			EditSharedPreferences.setUncheckedProgress(eventModel.counts);
			showFeedBackHot(eventModel.counts);
		}
	}

	/**
	 * 咨询（IM）未读消息数，取不到时为 0；我的页也用它
	 */
	static int getIMUnreadCount() {
		try {
			// If initIM failed, mIMKit is null and the resulting exception is caught here too,
			// giving 0.
			return RRApplication.mIMKit.getConversationService().getAllUnreadCount();
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	public void onIMUnreadChange(onIMUnreadChange eventModel) {
		int count = getIMUnreadCount();
		ivUnReadIMsgMsg.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
		tvUnReadIMsgMsg.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
		// Example: 150 shows "99+" and 42 shows "42"; at 0 both badge views are hidden, so the
		// text set for 0 is never seen.
		tvUnReadIMsgMsg.setText(count > 99 ? "99+" : String.valueOf(count));
	}

	/**
	 * 推送：进展和认证、广告弹框，点“查看”打开对应页面；红点类推送只改看反馈的红点
	 */
	public void onUmPushEvent(onUmPushEvent eventModel) {
		String type = eventModel.PushType;
		// Both the explicit show type and a process push without a specific pt only turn the dot
		// on; types matched by no branch are ignored.
		if (onUmPushEvent.PushType_show_ProcessHot.equals(type) || onUmPushEvent.PushType_Process.equals(type)) {
			ivShowFeedBackHot.setVisibility(View.VISIBLE);
		} else if (onUmPushEvent.PushType_hide_ProcessHot.equals(type)) {
			ivShowFeedBackHot.setVisibility(View.GONE);
		} else if (onUmPushEvent.PushType_hide_interview_invited.equals(type)
				|| onUmPushEvent.PushType_hide_offered.equals(type)
				|| onUmPushEvent.PushType_hide_to_book_interview.equals(type)
				|| onUmPushEvent.PushType_hide_acphoto.equals(type)
				|| onUmPushEvent.PushType_hide_ad.equals(type)) {
			// Only these five types open a dialog. It is given the push text, the "查看" button
			// label, the type and the push content.
			startActivity(TextDialogActivity.getIntent(this, eventModel.pushText, "查看", type, eventModel.pushContent));
		}
	}

	/**
	 * 从首页各页签登录后回到对应的页签
	 */
	public void onLoginEvent(onLoginEvent eventModel) {
		String type = eventModel.LoginType;
		// The plain index type and the good-job type both go to the first tab; any type not listed
		// leaves the current tab unchanged.
		if (LoginActivity.LoginType_Index.equals(type) || LoginActivity.LoginType_Index_GodJob.equals(type)) {
			mTabHost.setCurrentTabByTag(Tab_GodJob);
		} else if (LoginActivity.LoginType_Index_ShowFeedBack.equals(type)) {
			mTabHost.setCurrentTabByTag(Tab_ShowFeedBack);
		} else if (LoginActivity.LoginType_Index_My.equals(type)) {
			mTabHost.setCurrentTabByTag(Tab_MyInfo);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rlGodJob:
				mTabHost.setCurrentTabByTag(Tab_GodJob);
				break;
			case R.id.rlSelectJob:
				mTabHost.setCurrentTabByTag(Tab_SelectJob);
				break;
			case R.id.rlShowFeedBack:
				mTabHost.setCurrentTabByTag(Tab_ShowFeedBack);
				break;
			case R.id.rlMyInfo:
				mTabHost.setCurrentTabByTag(Tab_MyInfo);
				break;
			default:
				break;
		}
	}

	/**
	 * 页签页面的返回键也交到这里：两秒内按两次退出
	 */
	@Override
	public void onBackPressed() {
		// Example: a press at 10000 ms warns and stores 10000. A press at 11500 is within 2000 and
		// finishes. A press at 12500 would instead warn again and restart the window.
		if (System.currentTimeMillis() - exitTime > 2000) {
			CustomToast.makeTextWarn(R.string.news_exit_twice_string);
			exitTime = System.currentTimeMillis();
		} else {
			finish();
		}
	}
}
