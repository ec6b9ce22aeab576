/*
 * Settings screen with about, service terms and logout entries. onClick opens AboutMeActivity or
 * ServiceTermsActivity, or for logout shows a confirmation dialog. Confirming logs out at once
 * when no push device token is held; otherwise it first unregisters the token with the server and
 * logs out only on a response that passes UtilityData.CheckResponseString. exitLogin then clears
 * the stored user, the cookie and cached profile fields, flags other screens to refresh, posts
 * onExitLoginEvent and ends the Ali IM session and its saved state before closing.
 */
package com.lansario.job.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyError;
import com.lansario.job.BaseInfo.BaseActivity;
import com.lansario.job.BaseInfo.HttpRequestInterFace;
import com.lansario.job.Constant;
import com.lansario.job.R;
import com.lansario.job.RRApplication;
import com.lansario.job.model.eventbus.onExitLoginEvent;
import com.lansario.job.model.standard.UserInfoModel;
import com.lansario.job.util.CustomToast;
import com.lansario.job.util.EditSharedPreferences;
import com.lansario.job.util.Utility;
import com.lansario.job.util.UtilityAlertDialog;
import com.lansario.job.util.UtilityBusiness;
import com.lansario.job.util.UtilityData;
import com.lansario.job.util.mHttpClient;
import com.lansario.job.widget.MyAppTitle;

import de.greenrobot.event.EventBus;

/**
 * 
 * 设置页面
 * 
 */

public class SettingActivity extends BaseActivity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		pageTitle = "设置页";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initLayout();
		initListener();
		setMyAppTitle();
	}

	private void initLayout() {

	}

	private void initListener() {
		// All three clickable rows are routed to onClick below.
		findViewById(R.id.rl_about_me).setOnClickListener(this);
		findViewById(R.id.tv_exit).setOnClickListener(this);
		findViewById(R.id.rl_service).setOnClickListener(this);
	}

	/**
	 * 设置标题栏
	 */
	private void setMyAppTitle() {
		final MyAppTitle mNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
		mNewAppTitle.initViewsVisible(true, true, false, false);
		mNewAppTitle.setAppTitle(getString(R.string.toptitle_tool_SettingActivity));
		mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
			@Override
			public void onLeftButtonClick(View v) {
				onBackPressed();
			}
		});
	}

	public void showExitDialog() {
		UtilityAlertDialog.showViewTwoButton(SettingActivity.this,
				"您确定要退出吗", "取消", "退出", new UtilityAlertDialog.showViewTwoButtonListener() {
					// Cancel runs nothing here beyond what the dialog itself does.
					@Override
					public void onLeftButtonOnclick() {
					}
					
					@Override
					public void onRightButtonOnclick() {
						//解綁推送
						if (TextUtils.isEmpty(MainActivity.uMengPushDeviceToken)) {
                            exitLogin();
						} else {
                            // The unregister URL is filled from a format string with two
                            // arguments: the device token and a signature computed from that
                            // token.
                            String url = String.format(Constant.GET_URL_UNREGEDIT_YOUMENG_DEVICETOKEN(), MainActivity.uMengPushDeviceToken,
                                    Utility.getSignature(MainActivity.uMengPushDeviceToken));
                            mHttpClient.HttpGet(url, new HttpRequestInterFace() {

                                @Override
                                public void onStart() {
                                    // The progress shown here is hidden in onFinish.
                                    getStatusTip().showProgress(true);
                                }

                                @Override
                                public void onResponse(String content) {
                                    // A response that fails the check skips exitLogin, so the user
                                    // stays logged in.
                                    if (UtilityData.CheckResponseString(content)) {
                                        exitLogin();
                                    }
                                }

                                @Override
                                public void onFinish() {
                                    getStatusTip().hideProgress();

                                }

                                @Override
                                public void onErrorResponse(VolleyError volleyError) {
                                    // On a network error logout does not happen; only the
                                    // load-error toast is shown, and confirming again retries.
                                    CustomToast.makeTextError(R.string.info_loaddata_error);
                                }
                            });
                        }
					}
				});
	}

	private void exitLogin() {
		try {
            // Saving an empty UserInfoModel replaces the stored user, and the shared cookie held
            // by mHttpClient is emptied.
            UserInfoModel userInfo = new UserInfoModel();
            RRApplication.saveUserInfo(userInfo);
            mHttpClient.cookie = "";
            ShowFeedBackActivity.isRefresh = true;
            GoodJobActivity.isRefresh = true;
            //退出后刷新我的首页
            MyInfoActivity.isRefresh = true;
            //清除我的首页头像等缓存
            MyInfoActivity.userResumeInfo.data.acphoto = "";
            MyInfoActivity.userResumeInfo.data.photo = "";
            MyInfoActivity.userResumeInfo.data.isLoadData = false;
            // The logout event goes out on the default EventBus before the IM session and its
            // cached IDs are cleared.
            onExitLoginEvent eventModel = new onExitLoginEvent();
            EventBus.getDefault().post(eventModel);
            //退出阿里消息
            UtilityBusiness.logoutAliIM();
            //清除阿里消息缓存
            EditSharedPreferences.setAliImLastGroupID("");
            EditSharedPreferences.setAliImLastPerson("");
            EditSharedPreferences.writeStringToConfig("lastMsgId","");
            // finish runs last inside the try, so if an earlier step throws, the remaining steps
            // are skipped, the error is only logged and the page stays open.
            finish();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
	}

	@Override
	public void onClick(View v) {
		if (!Utility.isFastDoubleClick()) {
			// The intent stays null for the logout entry, which shows a dialog instead of starting
			// a page.
			Intent intent = null;
			switch (v.getId()) {
				case R.id.rl_about_me:
                    intent = new Intent(SettingActivity.this, AboutMeActivity.class);
					break;

				case R.id.rl_service:
                    intent = new Intent(SettingActivity.this, ServiceTermsActivity.class);
					break;

				case R.id.tv_exit:
					showExitDialog();
					break;
			}
			if (intent != null) {
                startActivity(intent);
            }
		}
	}

}
