/*
 * Shows the current user's header on the My tab. When logged out it shows only the login prompt
 * and a default photo. When logged in it shows the name, phone, photo and resume completeness from
 * the shared static userResumeInfo. The resume is loaded after login and the header is redrawn
 * when it arrives. Login, logout and education upload events reload, while resume and basic info
 * change events only redraw. Taps open the entries' pages, sending logged-out users to login first
 * for entries that need an account, and the isRefresh flag makes the next onResume reload.
 */
package com.lansario.job.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansario.job.BaseInfo.BaseActivity;
import com.lansario.job.R;
import com.lansario.job.RRApplication;
import com.lansario.job.model.MyInterface.ILoadResumeInfo;
import com.lansario.job.model.eventbus.onBasicUserInfoChangeEvent;
import com.lansario.job.model.eventbus.onEducationIsUpload;
import com.lansario.job.model.eventbus.onExitLoginEvent;
import com.lansario.job.model.eventbus.onGetUserResumeInfoEvent;
import com.lansario.job.model.eventbus.onIMUnreadChange;
import com.lansario.job.model.eventbus.onLoginEvent;
import com.lansario.job.model.httpinterface.MyResumeResponseModel;
import com.lansario.job.util.Utility;
import com.lansario.job.util.UtilityBusiness;
import com.lansario.job.util.UtilityData;
import com.lansario.job.util.UtilityImage;

import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 我的
 */
public class MyInfoActivity extends BaseActivity implements View.OnClickListener {

	/** 当前用户的简历，各页面共用 */
	public static MyResumeResponseModel userResumeInfo = new MyResumeResponseModel();
	/** 为 true 时回到本页要重新加载 */
	public static boolean isRefresh;

	private ImageView riUserPhoto;
	private TextView tvLogin;
	private TextView tvName;
	private TextView tvPhone;
	private View llComplete;
	private TextView tv_complete;
	private View completeTipView;
	private TextView tvUnReadIMsgMsgShowText;
	/**
	 * Entries that need an account; iv_yijianfankui, iv_icon, iv_help, iv_share_app and iv_shezhi
	 * open without login.
	 */
	private List<Integer> lisNeedLogin = Arrays.asList(R.id.llComplete, R.id.rl_resume, R.id.iv_integral,
			R.id.iv_integral_convert, R.id.iv_message, R.id.iv_qualification, R.id.iv_chat);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		pageTitle = "我的 (首页)";
		setContentView(R.layout.activity_myinfo);
		super.onCreate(savedInstanceState);
		initLayout();
		initListener();
		initEventBus();
		initData();
	}

	private void initLayout() {
		riUserPhoto = (ImageView) findViewById(R.id.riUserPhoto);
		tvLogin = (TextView) findViewById(R.id.tvLogin);
		tvName = (TextView) findViewById(R.id.tvName);
		tvPhone = (TextView) findViewById(R.id.tvPhone);
		llComplete = findViewById(R.id.llComplete);
		tv_complete = (TextView) findViewById(R.id.tv_complete);
		completeTipView = findViewById(R.id.completeTipView);
		tvUnReadIMsgMsgShowText = (TextView) findViewById(R.id.tvUnReadIMsgMsgShowText);
	}

	private void initListener() {
		// Every id must exist in activity_myinfo; otherwise findViewById returns null and setting
		// the listener throws.
		int[] ids = {R.id.tvLogin, R.id.llComplete, R.id.rl_resume, R.id.iv_integral, R.id.iv_integral_convert,
				R.id.iv_message, R.id.iv_qualification, R.id.iv_chat, R.id.iv_yijianfankui, R.id.iv_icon, R.id.iv_help,
				R.id.iv_share_app, R.id.iv_shezhi};
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
	}

	/**
	 * 先按已有的简历显示，登录了再加载简历（已加载过的直接用）
	 */
	private void initData() {
		setUserInfo();
		onIMUnreadChange(null);
		// Logged-out users make no request; on failure nothing happens, so the header keeps
		// whatever userResumeInfo held before.
		if (RRApplication.getUserInfo().isLogin) {
			UtilityBusiness.loadResumeInfo(true, null, new ILoadResumeInfo() {
				@Override
				public void LoadSuccess() {
					setUserInfo();
				}

				@Override
				public void LoadFail() {
				}
			});
		}
	}

	private void setUserInfo() {
		boolean isLogin = RRApplication.getUserInfo().isLogin;
		resetVisibility(tvLogin, isLogin ? View.GONE : View.VISIBLE);
		resetVisibility(tvName, isLogin ? View.VISIBLE : View.GONE);
		resetVisibility(tvPhone, isLogin ? View.VISIBLE : View.GONE);
		resetVisibility(llComplete, isLogin ? View.VISIBLE : View.GONE);
		// Returns early, so name, phone and completeness keep their old text, which stays hidden
		// while logged out.
		if (!isLogin) {
			riUserPhoto.setImageResource(R.drawable.ic_list_shangchuantouxiang_normal_default);
			return;
		}
		UtilityImage.setUserHeaderImage(riUserPhoto, userResumeInfo.data.photo);
		tvName.setText(TextUtils.isEmpty(userResumeInfo.data.name) ? "未填写姓名" : userResumeInfo.data.name);
		// An empty mobile in the resume falls back to the mobile stored in the user info.
		String mobile = TextUtils.isEmpty(userResumeInfo.data.mobile) ? RRApplication.getUserInfo().mobile
				: userResumeInfo.data.mobile;
		tvPhone.setText(Utility.getDf1Phone(mobile));
		// Example: an empty score shows "简历完整度：0%" and "85" shows 85%; the completion tip is shown
		// whenever UtilityData.resumeIsComplete rejects the score.
		String score = TextUtils.isEmpty(userResumeInfo.data.resumeScore) ? "0" : userResumeInfo.data.resumeScore;
		tv_complete.setText("简历完整度：" + score + "%");
		resetVisibility(completeTipView, UtilityData.resumeIsComplete(score) ? View.GONE : View.VISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 退出登录后回到本页重新显示
		if (isRefresh) {
			isRefresh = false;
			initData();
		}
	}

	private void initEventBus() {
		EventBus.getDefault().register(this, "onLoginEvent");
		EventBus.getDefault().register(this, "onExitLoginEvent");
		EventBus.getDefault().register(this, "onGetUserResumeInfoEvent");
		EventBus.getDefault().register(this, "onBasicUserInfoChangeEvent");
		EventBus.getDefault().register(this, "onEducationIsUpload");
		EventBus.getDefault().register(this, "onIMUnreadChange");
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Login, logout and education upload rerun initData, which also reloads the resume when logged
	 * in.
	 */
	public void onLoginEvent(onLoginEvent eventModel) {
		initData();
	}

	public void onExitLoginEvent(onExitLoginEvent eventModel) {
		initData();
	}

	/**
	 * This handler and the next one only redraw from the current userResumeInfo, without any
	 * request.
	 */
	public void onGetUserResumeInfoEvent(onGetUserResumeInfoEvent eventModel) {
		setUserInfo();
	}

	public void onBasicUserInfoChangeEvent(onBasicUserInfoChangeEvent eventModel) {
		setUserInfo();
	}

	public void onEducationIsUpload(onEducationIsUpload eventModel) {
		initData();
	}

	/**
	 * 咨询列表的未读消息数
	 */
	public void onIMUnreadChange(onIMUnreadChange eventModel) {
		int count = MainActivity.getIMUnreadCount();
		// At 0 the text "0条未读" is set, but the view is hidden.
		tvUnReadIMsgMsgShowText.setText(count + "条未读");
		resetVisibility(tvUnReadIMsgMsgShowText, count > 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Repeated taps in quick succession are dropped, as decided by Utility.isFastDoubleClick.
		if (Utility.isFastDoubleClick()) {
			return;
		}
		Intent intent = null;
		// 自己的简历、积分、消息、认证和咨询要先登录
		if (v.getId() == R.id.tvLogin || (lisNeedLogin.contains(v.getId()) && !RRApplication.getUserInfo().isLogin)) {
			intent = new Intent(this, LoginActivity.class);
			intent.putExtra(LoginActivity.EXTRA_String_LoginType, LoginActivity.LoginType_Index_My);
			startActivity(intent);
			return;
		}
		switch (v.getId()) {
			case R.id.llComplete:
			case R.id.rl_resume:
				intent = new Intent(this, MyResumeActivity.class);
				break;
			case R.id.iv_integral:
				intent = new Intent(this, MyIntegralActivity.class);
				break;
			case R.id.iv_integral_convert:
				intent = new Intent(this, IntegralConvertActivity.class);
				break;
			case R.id.iv_message:
				intent = new Intent(this, MyMessageActivity.class);
				break;
			case R.id.iv_qualification:
				// The resume's reason is handed to the education page along with the source flag.
				intent = ConfirmEducationActivity.getIntent(this, ConfirmEducationActivity.BySource_MyInfoActivity_Flag,
						userResumeInfo.data.reason);
				break;
			case R.id.iv_chat:
				intent = RRApplication.mIMKit.getConversationActivityIntent();
				break;
			case R.id.iv_yijianfankui:
				intent = new Intent(this, MySuggestActivity.class);
				break;
			case R.id.iv_icon:
				intent = new Intent(this, TuCaoXiangCaoActivity.class);
				break;
			case R.id.iv_help:
				intent = new Intent(this, HelpActivity.class);
				break;
			case R.id.iv_share_app:
				intent = new Intent(this, ShareActivity.class);
				intent.putExtra(ShareActivity.ShareActivity_shareType_flag, ShareActivity.ShareActivity_shareApp);
				break;
			case R.id.iv_shezhi:
				intent = new Intent(this, SettingActivity.class);
				break;
			default:
				// Unknown ids return here, so the startActivity below never gets a null intent.
				return;
		}
		startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		// As a tab page its parent is MainActivity, whose two-press exit applies; opened on its
		// own, back simply finishes.
		if (getParent() instanceof MainActivity) {
			((MainActivity) getParent()).onBackPressed();
		} else {
			finish();
		}
	}
}
