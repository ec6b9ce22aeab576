/*
 * Runs the points-redemption screen: a pull-to-refresh list of goods under a header with a banner,
 * the user's current score, a daily sign-in row and rows for new-user tasks. loadData fetches one
 * page of goods, and setResponse parses it, marks each item sold out or not, appends it to
 * mIntergrals and refreshes the header. A tap on an item's button checks the header score, asks
 * for confirmation and then calls convertAward, which hands its reply to setConvertResultResponse.
 * The isLoading flag is set by loadData, convertAward and signin while a request runs; loadData
 * and signin return early while it is set, and onBackPressed uses it to cancel a request instead
 * of leaving. The header score text is the running balance that sign-in, redemption replies and
 * EventBus task events adjust.
 */
package com.lansario.job.app;

import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.nhaarman.listviewanimations.swinginadapters.prepared.ScaleInAnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lansario.job.BaseInfo.BaseActivity;
import com.lansario.job.BaseInfo.HttpRequestInterFace;
import com.lansario.job.Constant;
import com.lansario.job.PublicEnum;
import com.lansario.job.R;
import com.lansario.job.model.baseObject.BaseResponseModel;
import com.lansario.job.model.eventbus.ResumeTaskEvent;
import com.lansario.job.model.eventbus.onEducationIsUpload;
import com.lansario.job.model.httpinterface.IntegralConvertResultInterViewResponseModel;
import com.lansario.job.model.httpinterface.IntergralConverInterViewResponseModel;
import com.lansario.job.model.standard.IntergralConverListModel;
import com.lansario.job.util.CustomToast;
import com.lansario.job.util.Utility;
import com.lansario.job.util.UtilityAlertDialog;
import com.lansario.job.util.UtilityData;
import com.lansario.job.util.UtilityImage;
import com.lansario.job.util.mHttpClient;
import com.lansario.job.widget.MyAppTitle;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分兑换
 *
 */
public class IntegralConvertActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The list view; its inner ListView carries headerView as a header row above the goods rows.
	 */
	private PullToRefreshListView src_list;
	/**
	 * Set in each request's onStart and cleared in onFinish or by onBackPressed.
	 */
	private boolean isLoading = false;
	private boolean isTaskLoading = false;
	/**
	 * Backing list read directly by the adapter; its size is the offset sent for the next page.
	 */
	private List<IntergralConverListModel> mIntergrals = new ArrayList<>();
	private IntergralConvertAdapter mAdapter;
	private View headerView;
	private ImageView imgHeader;
	private TextView intergralHeader;
	private TextView howToGetIntergralHeader;
	private LinearLayout llInternetError;
	private LinearLayout llEmpty;
	private LinearLayout llContent;
	/**
	 * Last parsed goods-list reply; initNewTaskView and both event handlers read its data.task, so
	 * they need one successful load first.
	 */
	private IntergralConverInterViewResponseModel intergralConverInterViewResponseModel;
	/**
	 * Last redemption reply, kept in a field so the success dialog's button can read its score
	 * later.
	 */
	private IntegralConvertResultInterViewResponseModel integralConvertResultInterViewResponseModel;


	private ConvenientBanner<String> bannerViewPager;

	private TextView tv_Signin;
	private RelativeLayout rl_signin;

	private LinearLayout llNewTask;
	private RelativeLayout rl_upLoadResume;
	private RelativeLayout rl_upLoadEducation;
	private View newTaskDivide;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		pageTitle = "积分兑换";
		sendUMEvent("CommodityPage");
		super.onCreate(savedInstanceState);
		// Layout must be set before initLayout looks up views, and initLayout must run before
		// initListener and initData, which use those views.
		setContentView(R.layout.activity_intergralconvert);
		initEventBus();
		setMyAppTitle();
		initLayout();
		initListener();
		initData();
	}

	private void setMyAppTitle() {
		MyAppTitle mNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
		mNewAppTitle.initViewsVisible(true, true, false, true);
		mNewAppTitle.setAppTitle(getString(R.string.toptitle_tool_IntegralConvertActivity));
		// The right title button opens the redemption history screen.
		mNewAppTitle.setRightTitle("兑换记录");
		mNewAppTitle.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener() {
			@Override
			public void OnRightButtonClick(View v) {
				Intent intent = new Intent(IntegralConvertActivity.this,IntegralConverHistoryActivity.class);
				startActivity(intent);
			}
		});
		mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
			@Override
			public void onLeftButtonClick(View v) {
				onBackPressed();
			}
		});
	}

	private void initData() {
		// Replaces the list created at the field, so the adapter made next reads this fresh
		// instance through the field.
		mIntergrals = new ArrayList<IntergralConverListModel>();
		mAdapter = new IntergralConvertAdapter();
		// mAdapter is wrapped in a swing-in adapter and then a scale-in adapter; data changes are
		// still signalled on mAdapter.
		ScaleInAnimationAdapter integralAdapter = new ScaleInAnimationAdapter(
				new SwingBottomInAnimationAdapter(mAdapter));
		// The animation wrapper is given the inner ListView so it can animate that list's rows.
		integralAdapter.setAbsListView(src_list.getRefreshableView());
		// The header is added before setAdapter because older ListView versions reject
		// addHeaderView after an adapter is set.
		addHeaderView();
		src_list.setAdapter(integralAdapter);
		// First load runs as a refresh from offset zero.
		loadData(true);
	}

	private void initListener() {
		// Pull up fetches the next page after the loaded items; pull down reloads from the start.
		src_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				loadData(false);
			}

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				loadData(true);
			}
		});

		howToGetIntergralHeader.setOnClickListener(this);

		llInternetError.setOnClickListener(this);

		// These buttons live in the header layout, so they are found through headerView rather
		// than the activity layout.
		headerView.findViewById(R.id.btn_resume).setOnClickListener(this);
		headerView.findViewById(R.id.btn_education).setOnClickListener(this);
		headerView.findViewById(R.id.rl_sign_in).setOnClickListener(this);
	}

	private void initLayout() {
		// Inflated with no parent; it is attached to the list later in addHeaderView.
		headerView = View.inflate(getApplicationContext(), R.layout.view_intergralconvert_header, null);

		imgHeader = (ImageView) headerView.findViewById(R.id.iv_intergralconvert_header_img);

		intergralHeader = (TextView) headerView.findViewById(R.id.tv_intergralconvert_header_intergral);

		howToGetIntergralHeader = (TextView) headerView.findViewById(R.id.tv_intergralconvert_header_getintergral);

		llContent = (LinearLayout) headerView.findViewById(R.id.llContent);

		// 红色带下划线的文字
		TextPaint paint = howToGetIntergralHeader.getPaint();
		paint.setColor(Color.RED);
		paint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
		paint.setAntiAlias(true);

		// The list and the two status panels below belong to the activity layout, not the header.
		src_list = (PullToRefreshListView) findViewById(R.id.src_list);
		// Pull gestures start disabled and the list hidden, until a load succeeds.
		src_list.setMode(PullToRefreshBase.Mode.DISABLED);
		src_list.setVisibility(View.GONE);
		llInternetError = (LinearLayout) findViewById(R.id.llInternetError);
		llEmpty = (LinearLayout) findViewById(R.id.llEmpty);
		bannerViewPager = (ConvenientBanner<String>) headerView.findViewById(R.id.bannerViewPager);

		tv_Signin = (TextView) headerView.findViewById(R.id.tv_sign_in);
		rl_signin = (RelativeLayout) headerView.findViewById(R.id.rl_sign_in);

		llNewTask = (LinearLayout) headerView.findViewById(R.id.llNewTask);
		rl_upLoadResume = (RelativeLayout) headerView.findViewById(R.id.rluploadResume);
		rl_upLoadEducation = (RelativeLayout) headerView.findViewById(R.id.rlUploadEducation);
		newTaskDivide = headerView.findViewById(R.id.newTaskDivide);
	}

	private void addHeaderView() {
		ListView refreshableView = src_list.getRefreshableView();
		refreshableView.addHeaderView(headerView);
	}

	/* isLoadHeader true为下拉刷新，false为上拉加载更多 */
	private void loadData(final boolean isLoadHeader) {
		// A second load while any tracked request runs is dropped.
		if (isLoading)
			return;

		int offset = 0;
		if (isLoadHeader) {
			mIntergrals.clear();
			mAdapter.notifyDataSetChanged();
			offset = 0;
		} else {
			offset = mIntergrals.size();
		}
		String url = String.format(Constant.GET_URL_GET_CONVERT_GOODS_LIST(),offset);
		mHttpClient.HttpGet(url, new HttpRequestInterFace() {

			@Override
			public void onStart() {
				isLoading = true;
				// During a pull refresh the list shows its own indicator, so the status-tip
				// spinner is shown only for other loads.
				if (src_list.getState() != PullToRefreshBase.State.REFRESHING) {
					getStatusTip().showProgress(true);
				}
				// Loading only hides the error and empty panels; the list stays as it was.
				setDataStyle(PublicEnum.LoadType.Loading);
			}

			@Override
			public void onResponse(String content) {
				// A reply that fails this check is ignored here; onFinish still clears the flag
				// and stops the refresh animation.
				if (UtilityData.CheckResponseString(content)) {
					try {
						// Any exception while applying the reply, such as a missing data field,
						// turns into an error toast and the failure panel.
						setResponse(content, isLoadHeader);
					} catch (Exception e) {
						CustomToast.makeTextError(R.string.info_loaddata_error);
						setDataStyle(PublicEnum.LoadType.LoadFailure);
					}
				}
			}

			@Override
			public void onFinish() {
				isLoading = false;

				getStatusTip().hideProgress();
				// Ends the pull-to-refresh animation even when no gesture started this load.
				src_list.onRefreshComplete();
			}

			@Override
			public void onErrorResponse(VolleyError volleyError) {
				CustomToast.makeTextError(R.string.info_loaddata_error);
				setDataStyle(PublicEnum.LoadType.LoadFailure);
			}
		});
	}

	/* isLoadData true为下拉刷新，false为上拉加载更多 */
	private void setResponse(final String content, final boolean isLoadData) {
		try {
			// A parse failure shows the JSON error toast and the failure panel without touching
			// the list.
			intergralConverInterViewResponseModel =mHttpClient.GetGsonInstance().fromJson(content, IntergralConverInterViewResponseModel.class);
		} catch (Exception e) {
			CustomToast.makeTextError(R.string.info_json_error);
			setDataStyle(PublicEnum.LoadType.LoadFailure);
			return;
		}

		if (intergralConverInterViewResponseModel == null) {
			setDataStyle(PublicEnum.LoadType.LoadFailure);
			return;
		}

		//是否成功获取数据
		setDataStyle(PublicEnum.LoadType.LoadSucess);
		// BOTH also turns pull-up back on after an earlier empty page set the mode to DISABLED.
		src_list.setMode(PullToRefreshBase.Mode.BOTH);

		//set Banner
		UtilityImage.setConvenientBannerViewPager(bannerViewPager, intergralConverInterViewResponseModel.data.banners,"CommodityBanner");

		// An empty score leaves the header showing its previous text.
		if (!TextUtils.isEmpty(intergralConverInterViewResponseModel.data.score)) {
			intergralHeader.setText(intergralConverInterViewResponseModel.data.score);
		}

		if (intergralConverInterViewResponseModel.data.commodities.size() != 0) {
			int counts = intergralConverInterViewResponseModel.data.commodities.size();
			IntergralConverListModel intergralConverListModel = null;
			// Marks each item sold out when sold is at least quantity: sold "5", quantity "5"
			// gives true; "3" and "5" gives false. A number that fails to parse stops the loop
			// there, so later items are not marked by it, though all of them are still appended.
			for (int i = 0; i < counts; i++) {
				try {
					intergralConverListModel = intergralConverInterViewResponseModel.data.commodities.get(i);
					if(Integer.parseInt(intergralConverListModel.sold) >= Integer.parseInt(intergralConverListModel.quantity)){
						intergralConverListModel.isDuiWan = true;
					}else{
						intergralConverListModel.isDuiWan = false;
					}
				} catch (Exception e) {
					e.printStackTrace();
					break;
				}
			}
			// Appended, never replaced; a refresh has already cleared the list in loadData.
			mIntergrals.addAll(intergralConverInterViewResponseModel.data.commodities);
			mAdapter.notifyDataSetChanged();
		}else {
			// An empty page on pull-up means no more goods, so pull gestures are turned off; on a
			// refresh it means nothing to show, so the empty panel appears.
			if (!isLoadData) {
				CustomToast.makeTextWarn(R.string.info_nomore_string);
				src_list.onRefreshComplete();
				src_list.setMode(PullToRefreshBase.Mode.DISABLED);
			} else {
				setDataStyle(PublicEnum.LoadType.LoadEmpty);
			}
		}

		// The sign-in row becomes unclickable when the server reports today's sign-in done.
		if(intergralConverInterViewResponseModel.data.task.signinTask){
			rl_signin.setClickable(false);
			tv_Signin.setText("已签到");
		}else{
			rl_signin.setClickable(true);
			tv_Signin.setText("每日签到");
		}
		initNewTaskView();
	}

	@Override
	public void setDataStyle(PublicEnum.LoadType loadType) {
		switch (loadType) {
			case Loading:
				resetVisibility(llInternetError, View.GONE);
				resetVisibility(llEmpty, View.GONE);
				break;
			case LoadSucess:
				resetVisibility(llContent, View.VISIBLE);
				resetVisibility(src_list, View.VISIBLE);
				resetVisibility(llInternetError, View.GONE);
				resetVisibility(llEmpty, View.GONE);
				break;
			case LoadFailure:
				resetVisibility(llContent, View.GONE);
				resetVisibility(src_list, View.GONE);
				resetVisibility(llInternetError, View.VISIBLE);
				resetVisibility(llEmpty, View.GONE);
				break;
			case LoadEmpty:
				resetVisibility(llContent, View.GONE);
				resetVisibility(src_list, View.GONE);
				resetVisibility(llInternetError, View.GONE);
				resetVisibility(llEmpty, View.VISIBLE);
				break;
			default:
				break;
		}
	}

	/**
	 * Parses a redemption reply for the row at position; a parse failure shows a toast and leaves
	 * the list and score unchanged.
	 */
	private void setConvertResultResponse(String content,int position) {
		try {
			integralConvertResultInterViewResponseModel = mHttpClient.GetGsonInstance().fromJson(content, IntegralConvertResultInterViewResponseModel.class);
		} catch (Exception e) {
			CustomToast.makeTextError(R.string.info_json_error);
			return;
		}

		if (integralConvertResultInterViewResponseModel != null) {
			// Code "602", or a sold count that reached the quantity (this purchase took the last
			// unit), marks the row as sold out and redraws the list.
			if("602".equalsIgnoreCase(integralConvertResultInterViewResponseModel.result.code)
					|| (integralConvertResultInterViewResponseModel.data != null && integralConvertResultInterViewResponseModel.data.sold.equals(mIntergrals.get(position).quantity))){
				mIntergrals.get(position).isDuiWan = true;
				mAdapter.notifyDataSetChanged();
			}
			// On code "0" the header score is updated only when the user taps the dialog button,
			// using data.score from the stored reply.
			if("0".equalsIgnoreCase(integralConvertResultInterViewResponseModel.result.code)){
				UtilityAlertDialog.showViewConvertGoods(this, "兑换成功！", "请保持手机畅通，我们的客服会在2-5个工作日内联系您", "好的", new UtilityAlertDialog.ShowViewConvertGoods() {
					@Override
					public void onButtonOnclick() {
						intergralHeader.setText(integralConvertResultInterViewResponseModel.data.score);
					}
				});
			}else {
				// In every non-zero case the server message is shown.
				UtilityAlertDialog.showViewOneButton(IntegralConvertActivity.this, integralConvertResultInterViewResponseModel.result.msg, "确定", null);
			}

		}
	}

	//当用户兑换礼品
	private void convertAward(final int position,String url){
		mHttpClient.HttpGet(url, new HttpRequestInterFace() {

			@Override
			public void onStart() {
				// Sets isLoading without checking it first, so loadData and signin wait for this
				// request and a back press can cancel it.
				isLoading = true;
				getStatusTip().showProgress(true);
			}

			@Override
			public void onResponse(String content) {
				// Only replies passing this check are parsed; an exception thrown there is printed
				// and no dialog appears.
				if (UtilityData.CheckResponseStringExpectZero(content)) {
					try {
						setConvertResultResponse(content,position);
					} catch (Exception e) {
						e.printStackTrace();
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
				// A network error shows a busy message and leaves the row and score untouched.
				UtilityAlertDialog.showViewOneButton(IntegralConvertActivity.this, "网络繁忙，稍后再试！", "确认",null);
			}
		});
	}

	/**
	 * Builds goods rows straight from mIntergrals; getItem and getItemId return placeholders, so
	 * rows come only through getView.
	 */
	class IntergralConvertAdapter extends BaseAdapter {

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			// A null observer is not passed on to the base adapter.
			if (observer != null) {
				super.unregisterDataSetObserver(observer);
			}
		}

		@Override
		public int getCount() {
			// Returns 0 when the list is null or empty, otherwise its size.
			return (mIntergrals != null && mIntergrals.size() != 0) ? mIntergrals.size() : 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row inflates its layout and caches child views in a ViewHolder stored as the
			// tag; a recycled row reuses that holder.
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(), R.layout.view_intergralconvert_item, null);
				holder = new ViewHolder();
				holder.iv_intergralconvert_img = (ImageView) convertView.findViewById(R.id.iv_intergralconvert_img);
				holder.tv_intergralconvert_name = (TextView) convertView.findViewById(R.id.tv_intergralconvert_name);
				holder.tv_intergralconvert_count = (TextView) convertView.findViewById(R.id.tv_intergralconvert_count);
				holder.tv_intergralconvert_intergral = (TextView) convertView.findViewById(R.id.tv_intergralconvert_intergral);
				holder.tv_intergralconvert = (TextView) convertView.findViewById(R.id.tv_intergralconvert);
				holder.llFootTip = (LinearLayout) convertView.findViewById(R.id.llFootTip);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Recycled rows may still show the footer from a previous last row, so it is hidden
			// first and turned on again below only for the last row.
			holder.llFootTip.setVisibility(View.GONE);

			int defaultResourcesID = R.drawable.bg_jifen_zhanwei;

			// Cancels any image still loading into a recycled view, so a previous item's picture
			// cannot land on this row.
			ImageLoader.getInstance().cancelDisplayTask(holder.iv_intergralconvert_img);
			// The placeholder image is shown both for a missing URL and for a failed load; images
			// are cached in memory and on disk.
			DisplayImageOptions optons = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
					.showImageForEmptyUri(defaultResourcesID).showImageOnFail(defaultResourcesID).build();
			ImageLoader.getInstance().displayImage(mIntergrals.get(position).image, holder.iv_intergralconvert_img,
					optons);

			holder.tv_intergralconvert_name.setText(mIntergrals.get(position).name);
			holder.tv_intergralconvert_intergral.setText(mIntergrals.get(position).score + "积分");
			holder.tv_intergralconvert_count.setText("限量" + mIntergrals.get(position).quantity + "个");

			// Sold-out rows get a grey, unclickable button; of the two background calls, the
			// second one is what remains.
			if(mIntergrals.get(position).isDuiWan){
				holder.tv_intergralconvert.setText("已兑完");
				holder.tv_intergralconvert.setBackgroundResource(R.drawable.button_shape_normal);
				holder.tv_intergralconvert.setBackgroundResource(R.drawable.button_disabled);
				holder.tv_intergralconvert.setClickable(false);
			}else {
				holder.tv_intergralconvert.setText("立即兑换");
				holder.tv_intergralconvert.setBackgroundResource(R.drawable.button_red_selector);
				holder.tv_intergralconvert.setClickable(true);
			}

			// A new listener is bound on each getView, capturing this position; sold-out rows get
			// one too, but the isDuiWan check makes it do nothing.
			holder.tv_intergralconvert.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(!mIntergrals.get(position).isDuiWan) {
						// This compares against the score in the header, which sign-in, redemptions
						// and task bonuses keep current. Both values go through Integer.parseInt.
						if (Integer.parseInt(intergralHeader.getText().toString().trim()) < Integer.parseInt(mIntergrals.get(position).score)) {
							UtilityAlertDialog.showViewOneButton(IntegralConvertActivity.this, "你的积分不足！", "确认",null);
						} else {
							UtilityAlertDialog.showViewTwoButton(IntegralConvertActivity.this, "确认花"+mIntergrals.get(position).score+"积分兑换？", "取消", "确认", new UtilityAlertDialog.showViewTwoButtonListener() {
								@Override
								public void onLeftButtonOnclick() {

								}

								@Override
								public void onRightButtonOnclick() {
									// The redemption URL is built from the item id only after the
									// user confirms.
									String url = String.format(
											Constant.GET_URL_GET_CONVERT_GOOD(),
											mIntergrals.get(position).id);
									convertAward(position, url);
								}
							});
						}
					}
				}
			});

			// Only the last row shows the footer tip.
			if (position == mIntergrals.size() - 1) {
				holder.llFootTip.setVisibility(View.VISIBLE);
			}

			return convertView;
		}

		/**
		 * Holds a row's child views so recycled rows skip repeated findViewById calls.
		 */
		class ViewHolder {
			ImageView iv_intergralconvert_img;
			TextView tv_intergralconvert_name;
			TextView tv_intergralconvert_count;
			TextView tv_intergralconvert_intergral;
			TextView tv_intergralconvert;
			LinearLayout llFootTip;
		}

	}

	@Override
	public void onBackPressed() {
		if (isLoading) {
			isLoading = false;
			getStatusTip().hideProgress();
			src_list.onRefreshComplete();
			mHttpClient.StopHttpRequest();
			setDataStyle(PublicEnum.LoadType.LoadFailure);
		} else
			super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		// Repeated fast taps are ignored.
		if (Utility.isFastDoubleClick()) {
			return;
		}
		Intent intent = null;
		switch (v.getId()) {
			case  R.id.llInternetError:
				// Tapping the error panel retries a full reload.
				loadData(true);
				break;
			case R.id.tv_intergralconvert_header_getintergral:
				intent = BrowserActivity.getIntent(IntegralConvertActivity.this,
						Constant.GET_URL_GET_INTEGRAL_HELP());
				break;
			case R.id.rl_sign_in:
				signin();
				break;
			case R.id.btn_resume:
				intent = new Intent(this,MyResumeActivity.class);
				break;
			case R.id.btn_education:
				intent = ConfirmEducationActivity.getIntent(this,0,"","");
				break;
		}
		// Only the navigation cases build an intent; retry and sign-in leave it null.
		if(intent != null){
			startActivity(intent);
		}
	}

	/**
	 * 签到
	 */
	public void signin() {
		if (isLoading)
			return;
		// The reply's result.score is the points earned and is added to the header: header "120"
		// plus score "5" shows "125". A parse failure shows the sign-in failure toast.
		mHttpClient.HttpGet(Constant.GET_URL_GET_SIGNIN(), new HttpRequestInterFace() {

			@Override
			public void onStart() {
				isLoading = true;
				getStatusTip().showProgress(true);
			}

			@Override
			public void onResponse(String content) {
				if (UtilityData.CheckResponseString(content)) {
					try {
						BaseResponseModel baseResponseModel = mHttpClient.GetGsonInstance()
								.fromJson(content, BaseResponseModel.class);
						int score = Integer.parseInt(baseResponseModel.result.score);
						CustomToast.makeTextAddIntegral("" + score, "每日签到");
						intergralHeader.setText("" + (Integer.parseInt(intergralHeader.getText().toString().trim()) + score));
						rl_signin.setClickable(false);
						tv_Signin.setText("已签到    ");
					} catch (Exception e) {
						CustomToast.makeTextError("签到失败");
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
				CustomToast.makeTextError("签到失败");
			}
		});
	}

	/**
	 * Shows or hides the task rows from resumeTask and acphotoTask. Only resume done: resume row
	 * and divider hidden. Only education done: education row and divider hidden. Both done: the
	 * whole task block and its outer divider hidden. Neither done: both rows and the divider
	 * between them shown.
	 */
	public void initNewTaskView() {
		if (intergralConverInterViewResponseModel.data.task.resumeTask && !intergralConverInterViewResponseModel.data.task.acphotoTask) {
			rl_upLoadResume.setVisibility(View.GONE);
			newTaskDivide.setVisibility(View.GONE);
		} else {
			rl_upLoadResume.setVisibility(View.VISIBLE);
			newTaskDivide.setVisibility(View.VISIBLE);
		}

		if (intergralConverInterViewResponseModel.data.task.acphotoTask && !intergralConverInterViewResponseModel.data.task.resumeTask) {
			rl_upLoadEducation.setVisibility(View.GONE);
			newTaskDivide.setVisibility(View.GONE);
		} else {
			rl_upLoadEducation.setVisibility(View.VISIBLE);
			// The divider copies the resume row's visibility, so it shows only when both rows are
			// visible.
			newTaskDivide.setVisibility(rl_upLoadResume.getVisibility());
		}

		if (intergralConverInterViewResponseModel.data.task.acphotoTask && intergralConverInterViewResponseModel.data.task.resumeTask) {
			llNewTask.setVisibility(View.GONE);
			headerView.findViewById(R.id.viewDivide).setVisibility(View.GONE);
		} else {
			llNewTask.setVisibility(View.VISIBLE);
			headerView.findViewById(R.id.viewDivide).setVisibility(View.VISIBLE);
		}
	}

	public void initEventBus(){
		// Registers this activity under a method name for each event, so ResumeTaskIsComplete and
		// onEducationIsUpload receive them.
		EventBus.getDefault().register(this, "ResumeTaskIsComplete");
		EventBus.getDefault().register(this, "onEducationIsUpload");
	}

	/**
	 * Marks the resume task done and adds 10 to the header score, so "125" becomes "135", then
	 * redraws the task rows; this needs a list reply already loaded.
	 */
	public void ResumeTaskIsComplete(ResumeTaskEvent eventModel) {
		if (eventModel != null) {
			intergralConverInterViewResponseModel.data.task.resumeTask = true;
			intergralHeader.setText("" + (Integer.parseInt(intergralHeader.getText().toString()) + 10));
			initNewTaskView();
		}
	}

	/**
	 * Same as the resume handler for the education upload: task marked done, 10 points added, task
	 * rows redrawn.
	 */
	public void onEducationIsUpload(onEducationIsUpload onEducationIsUpload) {
		intergralConverInterViewResponseModel.data.task.acphotoTask = true;
		intergralHeader.setText("" + (Integer.parseInt(intergralHeader.getText().toString()) + 10));
		initNewTaskView();
	}
}
