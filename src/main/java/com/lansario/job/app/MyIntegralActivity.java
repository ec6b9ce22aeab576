/*
 * Shows the user's points total and four task tiles, fetched by HTTP GET and parsed with Gson.
 * loadData and signin share the isLoading flag. loadData's callbacks switch the page between the
 * loading, content and retry views through setDataStyle. A finished task shows its stamp and its
 * tile stops taking clicks, while open tiles start their action from onClick. The page reloads on
 * a retry tap, in onRestart and on the two EventBus events registered in initEventBus, and a back
 * press first cancels any running request.
 */
package com.lansario.job.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lansario.job.BaseInfo.BaseActivity;
import com.lansario.job.BaseInfo.HttpRequestInterFace;
import com.lansario.job.Constant;
import com.lansario.job.PublicEnum;
import com.lansario.job.R;
import com.lansario.job.model.baseObject.BaseResponseModel;
import com.lansario.job.model.eventbus.onEducationIsUpload;
import com.lansario.job.model.eventbus.onResumeIsOk;
import com.lansario.job.model.httpinterface.MyIntegralResponseModel;
import com.lansario.job.util.CustomToast;
import com.lansario.job.util.Utility;
import com.lansario.job.util.UtilityAlertDialog;
import com.lansario.job.util.mHttpClient;
import com.lansario.job.util.UtilityData;
import com.lansario.job.widget.MyAppTitle;

import de.greenrobot.event.EventBus;

/**
 * Description:
 	我的积分
 *
 */
public class MyIntegralActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Allows one request at a time for both loadData and signin. It is set in onStart, cleared in
	 * onFinish, and also cleared when back cancels a request.
	 */
	Boolean isLoading = false;
	
	TextView tv_signin;
	TextView tv_integral;
	ImageView iv_signinStamp;
	ImageView iv_shareStamp;
	ImageView iv_resumeStamp;
	ImageView iv_educationStamp;
	RelativeLayout rl_signin;
	RelativeLayout rl_sharePosition;
	RelativeLayout rl_upLoadresume;
	RelativeLayout rl_upLoadEducation;
	
	LinearLayout ll_content;
	LinearLayout llInternetError;
	
	MyIntegralResponseModel responseIntegral = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageTitle = "我的积分";
		
		setContentView(R.layout.activity_my_integral);

		// initLauout must run before initListener, because initListener uses the tile fields it
		// assigns.
		initLauout();
		initListener();
		setMyAppTitle();
		initEventBus();
		
		initData();
	}
	
	private void initLauout(){
		tv_signin=(TextView)findViewById(R.id.tv_sign_in);
		tv_integral=(TextView)findViewById(R.id.tv_integral);
		iv_signinStamp=(ImageView)findViewById(R.id.iv_signin_stamp);
		iv_shareStamp=(ImageView)findViewById(R.id.iv_share_stamp);
		iv_resumeStamp=(ImageView)findViewById(R.id.iv_resume_stamp);
		iv_educationStamp=(ImageView)findViewById(R.id.iv_education_stamp);
		
		rl_signin=(RelativeLayout)findViewById(R.id.rl_sign_in);
		rl_sharePosition=(RelativeLayout)findViewById(R.id.rl_share_position);
		rl_upLoadresume=(RelativeLayout)findViewById(R.id.rl_resume);
		rl_upLoadEducation=(RelativeLayout)findViewById(R.id.rl_upload_education);
		ll_content = (LinearLayout)findViewById(R.id.ll_content);
		
		llInternetError= (LinearLayout)findViewById(R.id.llInternetError);
	}
	
	private void initListener(){
		findViewById(R.id.tv_integral_convert).setOnClickListener(this);
		findViewById(R.id.tv_integral_get_help).setOnClickListener(this);
		rl_signin.setOnClickListener(this);
		rl_sharePosition.setOnClickListener(this);
		rl_upLoadresume.setOnClickListener(this);
		rl_upLoadEducation.setOnClickListener(this);
		llInternetError.setOnClickListener(this);
	}
	
	private void setMyAppTitle() {
		MyAppTitle mNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
		mNewAppTitle.initViewsVisible(true, true, false, false);
		mNewAppTitle.setAppTitle(getString(R.string.toptitle_tool_MyIntegralActivity));
		mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
			@Override
			public void onLeftButtonClick(View v) {
				MyIntegralActivity.this.onBackPressed();
			}
		});
	}
	
	private void initData(){
		loadData();
	}
	
	private void loadData(){
		if(!isLoading){
			// A call made while isLoading is true is dropped, not queued.
			mHttpClient.HttpGet(Constant.GET_URL_GET_MY_INTEGRAL(), new HttpRequestInterFace() {
				
				@Override
				public void onStart() {
					isLoading = true;
					getStatusTip().showProgress();
					// Hides both the content and the retry view until a result arrives.
					setDataStyle(PublicEnum.LoadType.Loading);
				}
				
				@Override
				public void onResponse(String content) {
					// Only a response that passes CheckResponseString is parsed. Any other
					// response shows the retry view.
					if(UtilityData.CheckResponseString(content)){
						try{
							// setResponse handles its own JSON errors; this catch covers failures
							// in the view updates after parsing.
							setResponse(content);
						}catch(Exception e){
							setDataStyle(PublicEnum.LoadType.LoadFailure);
							CustomToast.makeTextError(getString(R.string.info_loaddata_error), "");
						}
					}else{
						setDataStyle(PublicEnum.LoadType.LoadFailure);
					}
				}
				
				@Override
				public void onFinish() {
					// The error branches do not reset isLoading or the progress indicator
					// themselves; they leave that to onFinish.
					isLoading = false;
					getStatusTip().hideProgress();
				}
				
				@Override
				public void onErrorResponse(VolleyError volleyError) {
					CustomToast.makeTextError(getString(R.string.info_loaddata_error), "");
					setDataStyle(PublicEnum.LoadType.LoadFailure);
				}
			});
		}
	}
	
	private void setResponse(String content){
		try{
			responseIntegral=mHttpClient.GetGsonInstance().fromJson(content, MyIntegralResponseModel.class);
		}catch(Exception e){
			CustomToast.makeTextError(getString(R.string.info_loaddata_error), "");
			setDataStyle(PublicEnum.LoadType.LoadFailure);
			return;
		}
		
		// All three levels must be present before anything is shown; if any is null, setDataStyle
		// is not called and the page keeps the Loading state with both panels hidden.
		if(responseIntegral != null && responseIntegral.data != null && responseIntegral.data.task !=null){
			setDataStyle(PublicEnum.LoadType.LoadSucess);
			
			// An empty score is shown as "0" because signin later parses this text with
			// Integer.parseInt.
			if(TextUtils.isEmpty(responseIntegral.data.score)){
				tv_integral.setText("0");
			}else{
				tv_integral.setText(responseIntegral.data.score);
			}
			
		 // Each task flag sets its stamp and whether its tile reacts to taps; setClickable(false)
		 // keeps onClick from firing for a finished task, and true turns it back on after a
		 // reload.
		 if(responseIntegral.data.task.signinTask){
			 iv_signinStamp.setVisibility(View.VISIBLE);			 
			 tv_signin.setText("已签到");
			 rl_signin.setClickable(false);
		 }else{
			 iv_signinStamp.setVisibility(View.GONE);
			 tv_signin.setText("每日签到");
			 rl_signin.setClickable(true);
		 }
		 
		 if(responseIntegral.data.task.shareTask){
			 iv_shareStamp.setVisibility(View.VISIBLE);
			 rl_sharePosition.setClickable(false);
		 }else{
			 iv_shareStamp.setVisibility(View.GONE);
			 rl_sharePosition.setClickable(true);
		 }
		 
		 if(responseIntegral.data.task.resumeTask){
			 iv_resumeStamp.setVisibility(View.VISIBLE);
			 rl_upLoadresume.setClickable(false);
		 }else{
			 iv_resumeStamp.setVisibility(View.GONE);
			 rl_upLoadresume.setClickable(true);
		 }
		 
		 if(responseIntegral.data.task.acphotoTask){
			 iv_educationStamp.setVisibility(View.VISIBLE);
			 rl_upLoadEducation.setClickable(false);
		 }else{
			 iv_educationStamp.setVisibility(View.GONE);
			 rl_upLoadEducation.setClickable(true);
		 }
		}
	}
	
	@Override
	public void setDataStyle(PublicEnum.LoadType loadType) {
		switch (loadType) {
		case Loading:
			resetVisibility(ll_content, View.GONE);
			resetVisibility(llInternetError, View.GONE);
			break;
		case LoadSucess:

			resetVisibility(ll_content, View.VISIBLE);
			resetVisibility(llInternetError, View.GONE);
			break;
		case LoadFailure:
			resetVisibility(ll_content, View.GONE);
			resetVisibility(llInternetError, View.VISIBLE);

			break;
		default:
			break;
		}
	}

	
	/**
	 * Unlike loadData, onStart here leaves the page state alone, so the content stays visible
	 * during sign-in.
	 */
	public void signin(){
		if(!isLoading){
			mHttpClient.HttpGet(Constant.GET_URL_GET_SIGNIN(), new HttpRequestInterFace() {
				
				@Override
				public void onStart() {
					isLoading = true;
					getStatusTip().showProgress();
				}
				
				@Override
				public void onResponse(String content) {
					// A response that fails CheckResponseString is ignored and shows no message.
					if(UtilityData.CheckResponseString(content)){
						try{
							BaseResponseModel baseResponseModel = mHttpClient.GetGsonInstance().fromJson(content, BaseResponseModel.class);
							int score = Integer.parseInt(baseResponseModel.result.score); 
						
							CustomToast.makeTextAddIntegral(new StringBuilder(String.valueOf(score)).toString(), "每日签到");
						
							// Adds the returned points to the shown total without reloading; for
							// example, "120" shown plus score "5" gives "125". A non-numeric score
							// or total throws into the catch, which shows the failure toast, and
							// the tile is not updated.
							tv_integral.setText(new StringBuilder(String.valueOf(Integer.parseInt(tv_integral.getText().toString().trim())+score)).toString());
							rl_signin.setClickable(false);
							iv_signinStamp.setVisibility(View.VISIBLE);
							// The stamp animation plays only here, on a fresh sign-in, not when
							// setResponse shows an earlier sign-in.
							iv_signinStamp.setAnimation(AnimationUtils.loadAnimation(MyIntegralActivity.this, R.anim.integral_stamp_animation));
							tv_signin.setText("已签到");
						}catch(Exception e){
							CustomToast.makeTextError("签到失败", "");
						}
					}
				}
				
				@Override
				public void onFinish() {
					isLoading = false;
					getStatusTip().hideProgress();
				}
				
				@Override
				public void onErrorResponse(VolleyError volleyError) {
					CustomToast.makeTextError("签到失败", "");
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		// Taps that Utility.isFastDoubleClick reports as too quick are dropped. Each case either
		// acts directly or prepares an intent, which is started once after the switch.
		if(!Utility.isFastDoubleClick()){
			Intent intent = null;
			switch (v.getId()) {
			case R.id.llInternetError:
				loadData();
				break;
				
			case R.id.tv_integral_convert:
				intent = new Intent(this,IntegralConvertActivity.class);
				break;
				
			case R.id.tv_integral_get_help:
				intent = new Intent(this,BrowserActivity.class);
				intent.putExtra(BrowserActivity.EXTRA_String_WebURL,Constant.GET_URL_GET_INTEGRAL_HELP());
				break;
				
			case R.id.rl_sign_in:
				signin();
				break;
			case R.id.rl_share_position:
				showShareAlert();
				break;
			case R.id.rl_resume:
				intent = new Intent(this,PerfectInfoActivity.class);
				intent.putExtra(PerfectInfoActivity.EXTRA_int_SourceBy, PerfectInfoActivity.SourceBy_MyResume);
				break;
			case R.id.rl_upload_education:
				intent = new Intent(this,ConfirmEducationActivity.class);
				break;
			default:
				break;
			}
			
			if(intent != null){
				startActivity(intent);
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// While a request runs, back cancels it through mHttpClient.StopHttpRequest and shows the
		// retry view, whichever request it was; only a second back leaves the page. The title
		// bar's left button calls this method too.
		if(isLoading){
			isLoading = false;
			mHttpClient.StopHttpRequest();
			getStatusTip().hideProgress();
			setDataStyle(PublicEnum.LoadType.LoadFailure);
		}else {
			super.onBackPressed();
		}
	}

	/**
	 * Only shows an explanation dialog; its button handler does nothing, and no points are
	 * requested from here.
	 */
	public void showShareAlert() {
		String title="你可以在职位详情页面点击右上角的分享按钮给小伙伴分享职位";
		UtilityAlertDialog.showViewOneButton(MyIntegralActivity.this,title, "好的",
				new UtilityAlertDialog.showViewOneButtonListener() {

					@Override
					public void onButtonOnclick() {
					}
				});
	}
	
	/**
	 * Coming back to the page (from 积分兑换, 完善简历 …) reloads, so points and tasks earned there show.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		// Skipped if a request is still running, because loadData checks isLoading.
		loadData();
	}

	public void initEventBus(){
		// Registers this activity with the named methods as handlers, so an onResumeIsOk or
		// onEducationIsUpload event reloads the page.
		EventBus.getDefault().register(this, "onResumeIsOk");
		EventBus.getDefault().register(this, "onEducationIsUpload");
		
		
	}
	@SuppressWarnings("unused")
	public void onResumeIsOk(onResumeIsOk onResumeIsOk) {
		if(onResumeIsOk == null){
			return;
		}
		loadData();
	}

    @SuppressWarnings("unused")
    public void onEducationIsUpload(onEducationIsUpload model) {
    	// Reloads so the education tile and the total show the upload; the event's contents are
    	// not read.
    	loadData();
    }
}
