/*
 * Drives the job-finding home screen: a pull-to-refresh list whose header holds a banner carousel
 * and a grid of job categories, and whose rows are recommended jobs. onCreate wires views and
 * listeners and registers for EventBus events, then initData shows local defaults (default
 * banners, preset categories) and fires two HTTP GETs. One fetches an index config that replaces
 * banners, tags and categories. The other fetches recommended jobs built from the current city and
 * categories. Both adapters read the shared fields resIndexConfigResponseModel and
 * resRecommendJobs directly, and events for login, city, recommend-setting and job-status changes
 * re-run the job query.
 */
package com.lansario.job.app;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lansario.job.BaseInfo.BaseActivity;
import com.lansario.job.BaseInfo.HttpRequestInterFace;
import com.lansario.job.Constant;
import com.lansario.job.R;
import com.lansario.job.RRApplication;
import com.lansario.job.model.dataAdapter.TopListPagerAdapter;
import com.lansario.job.model.eventbus.ProcessStatChangeEvent;
import com.lansario.job.model.eventbus.onLoginEvent;
import com.lansario.job.model.eventbus.onSelectAreaChangedEvent;
import com.lansario.job.model.eventbus.onSelectRecommendSettingChangeEvent;
import com.lansario.job.model.httpinterface.IndexConfigResponseModel;
import com.lansario.job.model.httpinterface.officeListResponseModel;
import com.lansario.job.model.standard.IndexConfigModel;
import com.lansario.job.model.standard.JobClassItemModel;
import com.lansario.job.model.standard.bannersItemModel;
import com.lansario.job.util.CustomToast;
import com.lansario.job.util.EditSharedPreferences;
import com.lansario.job.util.Utility;
import com.lansario.job.util.mHttpClient;
import com.lansario.job.util.UtilityData;
import com.lansario.job.util.UtilityImage;
import com.lansario.job.widget.MyViewPager;
import com.lansario.job.widget.OfficeItem;
import com.lansario.job.widget.ViewPagerScroller;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 找工作页(首页)
 */
public class FindJobActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The first job response only notifies the adapter installed in loadConfig and clears this
	 * flag; every later response installs a fresh adapter instead.
	 */
	boolean isFirstLoad = true;

	/**
	 * Random tag set in initData and passed to SelectAreaActivity; onSelectAreaChangedEvent acts
	 * only on events carrying this exact value, so city picks made for other screens are ignored.
	 */
	double selectAreaFromFlag = 0;


	TextView tvSelectArea;// 选择城市
	LinearLayout llRecommendSettingTip;// 推荐设置提示
	PullToRefreshListView src_list;// 上拉刷新

	/**
	 * Carousel pages; onPageSelected takes the current item modulo this size, so it must not be
	 * empty while the pager pages.
	 */
	List<View> lisBannerView = new ArrayList<View>();
	/**
	 * Indicator dots built by addAutoPlaySign, one per banner; stays empty for zero or one banner,
	 * in which case selectAutoPlayIndex only returns.
	 */
	List<ImageView> lisBannerSign = new ArrayList<ImageView>();
	MyViewPager vpTop;// viewpager
	LinearLayout llAutoPlaySign;// viewpager每页标记
	/**
	 * Used as both the first delay and the period, in milliseconds.
	 */
	int topImageAutoDelay = 3000;// 轮播延时
	Timer autoTimer = null;
	boolean isFliping = false;
	boolean value = false;

	GridView gvjobClass;// classType
	TextView tvjobClassTitle;// 我们为你推荐`XX`职位
	View viewEmpty;
	View viewFood;

	IndexConfigResponseModel resIndexConfigResponseModel;// index配置
	officeListResponseModel resRecommendJobs;// 推荐职位
	recommendJobsAdapter mRecommendJobsAdapter;// 推荐职位Adapter
	categoriesAdapter mCategoriesAdapter;// 职位分类配置Adapter

	List<ImageView> lisPoints;// (" · · · ")


	/**
	 * Reloaded from preferences in loadConfig; initData treats an empty list as no setting made
	 * yet and sends the user to the setting screens.
	 */
	public static List<String> lisRecommendSetting = new ArrayList<String>();// 我的推荐设置
	public static List<String> lisTags = new ArrayList<String>();
	/**
	 * Filled from a string array in initData; loadConfig pairs name i with icon i, so that array
	 * needs at least as many entries as the nine icons below.
	 */
	public static String[] arrPresetClasstypeName = null;
	public static int[] arrPresetClasstypeIcon = { R.drawable.findjob_classtype_xiaoshou, R.drawable.findjob_classtype_wangluoit,
			R.drawable.findjob_classtype_kefu, R.drawable.findjob_classtype_wenmi, R.drawable.findjob_classtype_wuyeguanli,
			R.drawable.findjob_classtype_dianyuanshouyin, R.drawable.ic_caiwu_76_normal, R.drawable.ic_datang_76_normal,
			R.drawable.findjob_classtype_renshixingzheng };

	/**
	 * Shared with other screens; set from preferences and from city events, and URL-encoded into
	 * the job query.
	 */
	public static String lastCity = "";

	TimerTask mTimerTask;// 轮播定时任务

	Animation flipAnimation;
	View viewIvBg;

	ListView lvRecommendJobs;// 推荐職位

	/**
	 * Order matters: views are looked up before listeners attach to them, and EventBus
	 * registration happens before initData may start the setting and city screens whose results
	 * come back as events.
	 */
	protected void onCreate(Bundle savedInstanceState) {

		pageTitle = "找工作 (首页)";
		sendUMEvent("TabClickFind");

		setContentView(R.layout.activity_findjob);
		super.onCreate(savedInstanceState);

		initLayout();
		initListener();

		initEventBus();

		initData();
	}

	private void initLayout() {
		tvSelectArea = (TextView) findViewById(R.id.tvSelectArea);
		llRecommendSettingTip = (LinearLayout) findViewById(R.id.llRecommendSettingTip);
		src_list = (PullToRefreshListView) findViewById(R.id.src_list);
		src_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		ListView lv = src_list.getRefreshableView();
		// With the refresh library's own header in front, this header puts the first job row at
		// list position 2, which is why the click listener subtracts 2.
		lv.addHeaderView(View.inflate(getApplicationContext(), R.layout.view_findjob_toparea, null));
		UtilityData.setLastUpdateTime(src_list, System.currentTimeMillis());

		vpTop = (MyViewPager) findViewById(R.id.vpTop);
		llAutoPlaySign = (LinearLayout) findViewById(R.id.llAutoPlaySign);

		gvjobClass = (GridView) findViewById(R.id.gvjobClass);
		tvjobClassTitle = (TextView) findViewById(R.id.tvjobClassTitle);

		viewEmpty = View.inflate(getApplicationContext(), R.layout.view_findjob_empty, null);
		viewFood = View.inflate(getApplicationContext(), R.layout.view_findjob_foot, null);

		// Hides the footer's job-class section, leaving its customization button in place.
		viewFood.findViewById(R.id.llClassJob).setVisibility(View.GONE);
	}

	private void initListener() {
		findViewById(R.id.ivSelectArea).setOnClickListener(this);
		tvSelectArea.setOnClickListener(this);
		findViewById(R.id.llSearchJobs).setOnClickListener(this);
		findViewById(R.id.tvRecommendSetting).setOnClickListener(this);
		llRecommendSettingTip.setOnClickListener(this);
		vpTop.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// The modulo maps the pager item onto a dot index; for example item 5 with 3 pages
				// selects dot 2.
				selectAutoPlayIndex(vpTop.getCurrentItem() % lisBannerView.size());
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		gvjobClass.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TextView tvName = (TextView) view.findViewById(R.id.tvName);

				// The "更多" tile is the eighth slot that categoriesAdapter relabels; it opens the
				// full category list rather than a job search, and the match is by visible label.
				if (tvName.getText().toString().equals("更多")) {
					Intent intent = new Intent(FindJobActivity.this, JobClassMoreActivity.class);
					intent.putExtra(JobClassMoreActivity.JobClassMore_List_FLAG, resIndexConfigResponseModel.data.categories);
					startActivity(intent);
				} else {

					HashMap<String, String> hm = new HashMap<>();
					hm.put("word", tvName.getText().toString());
					sendUMEvent("jobclass1", hm);

					Intent intent = new Intent(FindJobActivity.this, ClassJobListActivity.class);
					intent.putExtra(ClassJobListActivity.EXTRA_List_ClassJobName, tvName.getText().toString());
					startActivity(intent);
				}
			}
		});

		src_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Example with 3 jobs: position 4 opens job index 2; position 5 is the footer,
				// since index 3 is not below 3, and is ignored, as are header positions 0 and 1.
				if (position >= 2 && resRecommendJobs != null && position - 2 < resRecommendJobs.data.jobs.size()) {
					Intent intent = new Intent(FindJobActivity.this, OfficeInfoAndCompanyInfoActivity.class);
					intent.putExtra(OfficeInfoAndCompanyInfoActivity.OfficeInfoAndCompanyInfo_TYPE,
							OfficeInfoAndCompanyInfoActivity.OfficeInfoAndCompanyInfo_TYPE_OfficeInfo);
					intent.putExtra(OfficeInfoActivity.EXTRA_String_OfficeID,
							resRecommendJobs.data.jobs.get(position - 2).id);
					intent.putExtra(CompanyInfoActivity.EXTRA_String_Company_ID,
							resRecommendJobs.data.jobs.get(position - 2).company.id);
					startActivity(intent);
				}
			}
		});

		src_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> arg0) {
				// Only pull-down is handled; the list mode set in initLayout allows pull from
				// start only.
				loadRecommendJobs(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> arg0) {

			}
		});

		// The empty-page and footer buttons open the same screen and differ only in the analytics
		// "type" ("2" here, "1" for the footer).
		viewEmpty.findViewById(R.id.btn_else).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HashMap<String, String> hm = new HashMap<String, String>();
				hm.put("type", "2");
				sendUMEvent("CustomizeJob", hm);
				Intent intent = new Intent(FindJobActivity.this, PositionCustomization.class);
				startActivity(intent);
			}
		});
		viewFood.findViewById(R.id.btn_else).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HashMap<String, String> hm = new HashMap<String, String>();
				hm.put("type", "1");
				sendUMEvent("CustomizeJob", hm);
				Intent intent = new Intent(FindJobActivity.this, PositionCustomization.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Runs only with more than one pager child. Timer ticks on a background thread, so each tick
	 * hops to the UI thread before advancing the pager by one item every topImageAutoDelay ms.
	 */
	private void startAutoPlay() {
		if (vpTop.getChildCount() > 1) {
			autoTimer = new Timer();

			mTimerTask = new TimerTask() {
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						public void run() {
							vpTop.setCurrentItem(vpTop.getCurrentItem() + 1);
						}
					});
				}
			};

			autoTimer.schedule(mTimerTask, topImageAutoDelay, topImageAutoDelay);
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the timer so no more ticks post page changes into a destroyed activity.
		if (autoTimer != null) {
			autoTimer.cancel();
		}
		super.onDestroy();
	}

	private void initData() {

		// The tip stays visible until either tip control is tapped, which stores the flag as true.
		if (!EditSharedPreferences.getIsRecommendSettingTip()) {
			resetVisibility(llRecommendSettingTip, View.VISIBLE);
		}

		arrPresetClasstypeName = getResources().getStringArray(R.array.jobclass);

		selectAreaFromFlag = Math.random();

		lastCity = EditSharedPreferences.getLastGpsCity();

		// loadConfig must run before the check below because it reloads lisRecommendSetting from
		// preferences.
		loadConfig();

		// With no stored city or no recommend settings, both setup screens are started back to
		// back; the city picker is started last and carries selectAreaFromFlag so its result
		// reaches this screen.
		if (TextUtils.isEmpty(lastCity) || lisRecommendSetting == null || lisRecommendSetting.size() == 0) {

			// 进入推荐设置
			Intent intentRecommendSetting = new Intent(FindJobActivity.this, RecommendSettingActivity.class);
			intentRecommendSetting.putExtra(RecommendSettingActivity.RecommendSettingActivity_IsBack_FLAG, false);
			startActivity(intentRecommendSetting);

			// 从外部城市列表
			Intent intentSelectArea = new Intent(FindJobActivity.this, SelectAreaActivity.class);
			intentSelectArea.putExtra(SelectAreaActivity.SELECT_AREA_FROM_LONG_FLAG, selectAreaFromFlag);
			startActivity(intentSelectArea);

		} else {
			tvSelectArea.setText(lastCity);
		}
	}

	/**
	 * Fills the screen with local defaults first, default banners and the nine preset categories,
	 * so the header is not empty while the network answers; the job query and config request then
	 * run independently and may finish in either order.
	 */
	private void loadConfig() {
		lisRecommendSetting = EditSharedPreferences.getRecommendSetting();

		// 默认轮播图
		lisBannerView = Utility.getBannerViews(getApplicationContext());
		vpTop.setAdapter(new TopListPagerAdapter(lisBannerView));

		resIndexConfigResponseModel = new IndexConfigResponseModel();
		resIndexConfigResponseModel.data = new IndexConfigModel();

		resIndexConfigResponseModel.data.categories = new ArrayList<JobClassItemModel>();
		// Builds the fallback categories the grid shows until a config arrives; these carry a
		// local defaultIcon and no icon string.
		for (int i = 0; i < arrPresetClasstypeIcon.length; i++) {
			JobClassItemModel mJobClassItemModel = new JobClassItemModel();

			mJobClassItemModel.name = arrPresetClasstypeName[i];
			mJobClassItemModel.defaultIcon = arrPresetClasstypeIcon[i];
			resIndexConfigResponseModel.data.categories.add(mJobClassItemModel);
		}

		gvjobClass.setAdapter(new categoriesAdapter());// 得到类别

		mRecommendJobsAdapter = new recommendJobsAdapter();
		src_list.setAdapter(mRecommendJobsAdapter);

		loadRecommendJobs(false);

		// 请求配置表
		mHttpClient.HttpGet(Constant.GET_URL_POST_IndexConfig(), new HttpRequestInterFace() {

			@Override
			public void onStart() {
			}

			@Override
			public void onResponse(String content) {
				// Responses failing the check are dropped silently; an exception while applying
				// the config shows a load-error toast.
				if (UtilityData.CheckResponseString(content)) {
					try {
						setIndexConfigResponse(content);
					} catch (Exception e) {
						CustomToast.makeTextError(getString(R.string.info_loaddata_error), "");
					}
				}
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onErrorResponse(VolleyError arg0) {
				CustomToast.makeTextError(getString(R.string.info_loaddata_error), "");
			}
		});
	}

	private void loadRecommendJobs(boolean isDownLoad) {

		// The query template takes the encoded city and the categories string; isFlag is a final
		// copy so the anonymous callback can read it.
		String url = String.format(Constant.GET_URL_POST_ReCommend_Jobs(), Utility.urlEncode(lastCity),
				Utility.getURLCategories());
		final boolean isFlag = isDownLoad;
		mHttpClient.HttpGet(url, new HttpRequestInterFace() {

			@Override
			public void onStart() {

			}

			@Override
			public void onResponse(String content) {
				if (UtilityData.CheckResponseString(content)) {
					try {
						// 设置Adapter
						setRecommendJobsResponse(content, isFlag);
					} catch (Exception e) {
						CustomToast.makeTextError(getString(R.string.info_loaddata_error), "");
					}
				}
			}

			@Override
			public void onFinish() {

				// 更新更新时间
				UtilityData.setLastUpdateTime(src_list, System.currentTimeMillis());
				// Done in onFinish so the pull-down spinner ends and the timestamp updates
				// whatever the response was.
				src_list.onRefreshComplete();
			}

			@Override
			public void onErrorResponse(VolleyError arg0) {
				CustomToast.makeTextError(getString(R.string.info_loaddata_error), "");
			}
		});
	}

	/**
	 * Replaces the config model; on a parse failure it toasts and returns before touching any
	 * view.
	 */
	private void setIndexConfigResponse(String content) {
		try {
			resIndexConfigResponseModel = mHttpClient.GetGsonInstance().fromJson(content, IndexConfigResponseModel.class);
		} catch (Exception e) {
			CustomToast.makeTextError(getString(R.string.info_json_error), "");
			return;
		}

		if (resIndexConfigResponseModel != null) {
			// 得到tags
			if (resIndexConfigResponseModel.data.tags.size() > 0) {
				lisTags.clear();
				lisTags.addAll(resIndexConfigResponseModel.data.tags);
			}

			// ==================轮播图 ==================
			lisBannerView.clear();
			lisBannerSign.clear();
			llAutoPlaySign.removeAllViews();

			// Zero banners hide the carousel; one shows a single page with no dots or autoplay;
			// two or more add dots, slow the page scroll to 1000 ms and start autoplay.
			int bannerCounts = resIndexConfigResponseModel.data.banners.size();
			if (bannerCounts == 0) {
				// 轮播广告
				resetVisibility(findViewById(R.id.rlAutoPlay), View.GONE);
			} else if (bannerCounts == 1) {
				// 轮播广告
				resetVisibility(findViewById(R.id.rlAutoPlay), View.VISIBLE);
				lisBannerView = Utility.getBannerViews(resIndexConfigResponseModel.data.banners, getApplicationContext());
				vpTop.setAdapter(new TopListPagerAdapter(lisBannerView));
			} else {
				// 轮播广告
				resetVisibility(findViewById(R.id.rlAutoPlay), View.VISIBLE);
				addAutoPlaySign(resIndexConfigResponseModel.data.banners);
				lisBannerView = Utility.getBannerViews(resIndexConfigResponseModel.data.banners, getApplicationContext());
				vpTop.setAdapter(new TopListPagerAdapter(lisBannerView));

				// 控制滑动速度
				ViewPagerScroller scroller = new ViewPagerScroller(getApplicationContext());
				scroller.setScrollDuration(1000);
				scroller.initViewPagerScroll(vpTop);

				// Posted so it runs after the pager has laid out its pages, because startAutoPlay
				// checks the child count.
				vpTop.post(new Runnable() {
					@Override
					public void run() {
						startAutoPlay();
					}
				});
			}

			vpTop.setOnSingleTouchListener(new MyViewPager.OnSingleTouchListener() {
				@Override
				public void onSingleTouch(int currentItemIndex) {

					// Bounds check before reading the banner: with 3 banners, index 2 passes (3 >=
					// 3) and index 3 is rejected; banners with an empty URL do nothing.
					if (resIndexConfigResponseModel != null && resIndexConfigResponseModel.data != null
							&& resIndexConfigResponseModel.data.banners.size() >= currentItemIndex + 1
							&& !TextUtils.isEmpty(resIndexConfigResponseModel.data.banners.get(currentItemIndex).url)) {
						try {

							sendUMEvent("MainBanner", "idx", currentItemIndex + "");
							Intent intent = new Intent(FindJobActivity.this, BrowserActivity.class);
							intent.putExtra(BrowserActivity.EXTRA_String_WebURL,
									resIndexConfigResponseModel.data.banners.get(currentItemIndex).url);
							startActivity(intent);
						} catch (Exception e) {

						}
					}
				}
			});

			// ================= categores=========
			int jobClassHeight;
			// 71dp for up to four tiles and 142dp above that; more than eight still uses 142dp
			// because the adapter caps the grid at eight tiles.
			if (resIndexConfigResponseModel.data.categories.size() <= 4) {
				jobClassHeight = Utility.dp2px(71f, getApplicationContext());
			} else if (resIndexConfigResponseModel.data.categories.size() <= 8) {
				jobClassHeight = Utility.dp2px(142f, getApplicationContext());
			}// 多余8个设置成更多
			else {
				jobClassHeight = Utility.dp2px(142f, getApplicationContext());
			}
			ViewGroup.LayoutParams jobClassParams = gvjobClass.getLayoutParams();
			// The existing LayoutParams object is changed in place; the new adapter rebinds the
			// grid to the fresh config.
			jobClassParams.height = jobClassHeight;
			gvjobClass.setAdapter(new categoriesAdapter());

			if (!isFliping) {
				gvjobClass.post(new Runnable() {
					@Override
					public void run() {
					}
				});
			}
		}
	}

	/**
	 * Null or empty input returns before clearing, so the old dots remain.
	 */
	private void addAutoPlaySign(List<bannersItemModel> lisbanners) {
		if (lisbanners == null || lisbanners.size() == 0) {
			return;
		} else {
			lisBannerSign.clear();
			llAutoPlaySign.removeAllViews();
			if (lisbanners.size() != 2 && lisbanners.size() != 3) {

				ImageView ivBannerSign;
				LinearLayout.LayoutParams bannerSignParams;
				// One dot per banner with a 10dp left margin, the first marked selected to match
				// page 0.
				for (int i = 0, counts = lisbanners.size(); i < counts; i++) {
					ivBannerSign = new ImageView(this);
					bannerSignParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					bannerSignParams.leftMargin = Utility.dp2px(10f, getApplicationContext());
					ivBannerSign.setLayoutParams(bannerSignParams);
					ivBannerSign.setBackgroundResource(i == 0 ? R.drawable.top_autoimage_select : R.drawable.top_autoimage_unselect);
					lisBannerSign.add(ivBannerSign);

					llAutoPlaySign.addView(ivBannerSign);
				}
			}
			else {
				ImageView ivBannerSign;
				LinearLayout.LayoutParams bannerSignParams;
				for (int i = 0, counts = lisbanners.size(); i < counts; i++) {
					ivBannerSign = new ImageView(this);
					bannerSignParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					bannerSignParams.leftMargin = Utility.dp2px(10f, getApplicationContext());
					ivBannerSign.setLayoutParams(bannerSignParams);
					ivBannerSign.setBackgroundResource(i == 0 ? R.drawable.top_autoimage_select : R.drawable.top_autoimage_unselect);
					lisBannerSign.add(ivBannerSign);

					llAutoPlaySign.addView(ivBannerSign);
				}
			}
		}
	}

	// 得到recommendJobs
	private void setRecommendJobsResponse(String content, boolean isDownLoad) {
		try {
			// On a parse failure resRecommendJobs keeps its previous value and nothing below runs.
			resRecommendJobs = mHttpClient.GetGsonInstance().fromJson(content, officeListResponseModel.class);

		} catch (Exception e) {
			CustomToast.makeTextError(getString(R.string.info_json_error), "");
			return;
		}

		String strCategories = Utility.getStrCategories();
		// Title is empty with no jobs, "推荐职位：" plus the category string when that string is
		// non-empty, and plain "推荐职位" otherwise.
		if (resRecommendJobs.data.jobs.size() == 0) {
			tvjobClassTitle.setText("");
		} else if (!TextUtils.isEmpty(strCategories)) {
			tvjobClassTitle.setText("推荐职位：" + Utility.getStrCategories());
		} else if (resRecommendJobs.data.jobs.size() > 0) {
			tvjobClassTitle.setText("推荐职位");
		} else {
			tvjobClassTitle.setText("");
		}

		// Replacing the adapter on later loads also rebuilds all rows, including the empty-page
		// and footer views.
		if (isFirstLoad) {
			mRecommendJobsAdapter.notifyDataSetChanged();
			isFirstLoad = false;
		} else {
			mRecommendJobsAdapter = new recommendJobsAdapter();
			src_list.setAdapter(mRecommendJobsAdapter);
		}

		// Posted so the selection applies after the list has rebuilt its rows: with jobs it jumps
		// to the top; with none it jumps to the last child, the empty-page row.
		src_list.post(new Runnable() {

			@Override
			public void run() {
				// 当有数据，将焦点自动跳转到开始位置，下拉刷新可不用滚动回顶部
				if (resRecommendJobs != null && resRecommendJobs.data.jobs.size() > 0)
					src_list.getRefreshableView().setSelection(0);
				// 当列表为空时，将焦点自动跳转到缺省页
				else if (resRecommendJobs.data.jobs.size() == 0) {
					src_list.getRefreshableView().setSelection(src_list.getRefreshableView().getChildCount() - 1);
				}
			}
		});
	}

	// =========event Bus =================
	private void initEventBus() {
		// Registers each handler by its method name; any registration exception is swallowed,
		// leaving that handler unsubscribed.
		try {
			// register
			EventBus.getDefault().register(this, "onLoginEvent");
			EventBus.getDefault().register(this, "onSelectAreaChangedEvent");
			EventBus.getDefault().register(this, "onSelectRecommendSettingChangeEvent");
			EventBus.getDefault().register(this, "ProcessStatChangeEvent");
		} catch (Exception ex) {

		}
	}

	/**
	 * Always reloads jobs after login; when the login was started from the recommend-setting
	 * entry, it also opens that screen.
	 */
	public void onLoginEvent(onLoginEvent eventModel) {
		if (eventModel != null) {
			loadRecommendJobs(true);
			if (eventModel.LoginType.equals(LoginActivity.LoginType_Index_RecommendSetting)) {
				Intent intent = new Intent(FindJobActivity.this, RecommendSettingActivity.class);
				startActivity(intent);
			}
		}
	}

	public void onSelectAreaChangedEvent(onSelectAreaChangedEvent eventModel) {
		// Exact double comparison works because the same random value travels to the picker and
		// back in the event.
		if (eventModel != null && eventModel.fromFlag == selectAreaFromFlag) {
			FindJobActivity.lastCity = eventModel.areaName;
			tvSelectArea.setText(eventModel.areaName);
			loadRecommendJobs(true);
		}
	}

	public void onSelectRecommendSettingChangeEvent(onSelectRecommendSettingChangeEvent eventModel) {
		if (eventModel != null) {
			loadRecommendJobs(true);
		}
	}

	// 职位状态改变时,若该职位在推荐列表中则刷新
	public void ProcessStatChangeEvent(ProcessStatChangeEvent eventModel) {
		// Reloads only when the changed job is in the current list; break stops after the first
		// match so one event causes at most one reload.
		if (eventModel != null && !TextUtils.isEmpty(eventModel.officeID) && resRecommendJobs != null) {

			// 找到对应职位则刷新列表
			for (int i = 0, counts = resRecommendJobs.data.jobs.size(); i < counts; i++) {

				if (eventModel.officeID.equals(resRecommendJobs.data.jobs.get(i).id)) {
					loadRecommendJobs(true);
					break;
				}
			}
		}
	}

	// ==========end event Bus =================

	private void selectAutoPlayIndex(int selectIndex) {
		// Clears every dot, then selects one; an index at or past the dot count wraps once, so
		// with 3 dots index 4 selects dot 1.
		for (int i = 0, counts = lisBannerSign.size(); i < counts; i++) {
			(lisBannerSign.get(i)).setBackgroundResource(R.drawable.top_autoimage_unselect);
		}

		if (lisBannerSign.isEmpty()) {
			return;
		}
		if (selectIndex >= lisBannerSign.size()) {
			(lisBannerSign.get(selectIndex - lisBannerSign.size())).setBackgroundResource(R.drawable.top_autoimage_select);
		} else {
			(lisBannerSign.get(selectIndex)).setBackgroundResource(R.drawable.top_autoimage_select);
		}
	}

	// ==================================== 按钮
	// =============================================
	public void onBackPressed() {
		// A visible progress tip is closed and pending HTTP is stopped first; inside MainActivity
		// the back press goes to the parent, otherwise the screen finishes.
		if (getStatusTip().isShowing()) {
			getStatusTip().hideProgress();
			mHttpClient.StopHttpRequest();
		} else if (getParent() instanceof MainActivity) {
			((MainActivity) getParent()).onBackPressed();
		} else {
			finish();
		}
	}

	public void onClick(View v) {

		// Taps arriving too soon after the last are dropped.
		if (Utility.isFastDoubleClick()) {
			return;
		}

		Intent intent = null;

		switch (v.getId()) {

		case R.id.tvSelectArea:// 选择城市
		case R.id.ivSelectArea:
			intent = new Intent(FindJobActivity.this, SelectAreaActivity.class);
			// 当前城市
			intent.putExtra(SelectAreaActivity.SELECT_AREANAME_FLAG, FindJobActivity.lastCity);
			intent.putExtra(SelectAreaActivity.SELECT_AREA_FROM_LONG_FLAG, selectAreaFromFlag);
			break;

		// Search opens only once a config with hotwords has arrived; before that the tap does
		// nothing.
		case R.id.llSearchJobs:// 快速查找
			// 如果配置表没回来，不能跳转
			if (resIndexConfigResponseModel != null && resIndexConfigResponseModel.data != null && resIndexConfigResponseModel.data.hotwords != null
					&& resIndexConfigResponseModel.data.hotwords.size() > 0) {
				intent = new Intent(FindJobActivity.this, FindJobSearchActivity.class);

				intent.putStringArrayListExtra(FindJobSearchActivity.EXTRA_String_HotWords,
						resIndexConfigResponseModel.data.hotwords);
			}
			break;

		// Opening the settings also hides the tip for good by storing the flag.
		case R.id.tvRecommendSetting:// 我的推荐设置
			resetVisibility(llRecommendSettingTip, View.GONE);
			// 更新Tips显示还是隐藏
			EditSharedPreferences.setIsRecommendSettingTip(true);
			sendUMEvent("MainRecommClick");
			intent = new Intent(FindJobActivity.this, RecommendSettingActivity.class);
			break;

		case R.id.llRecommendSettingTip:// 重置职位设置提示
			// 消失
			resetVisibility(llRecommendSettingTip, View.GONE);
			// 更新Tips显示还是隐藏
			EditSharedPreferences.setIsRecommendSettingTip(true);
			break;
		}

		// Cases that leave intent null, such as dismissing the tip or search without hotwords,
		// start nothing.
		if (intent != null) {
			startActivity(intent);
		}
	}

	// ====================Adapters==============
	// 推荐职位
	class recommendJobsAdapter extends BaseAdapter {

		/**
		 * Set by getCount and read by the next getView call to decide whether to return the
		 * empty-page view.
		 */
		boolean isEmpty = false;

		/**
		 * No response gives 0 rows, an empty job list gives 1 row (the empty page), and n jobs
		 * give n + 1 rows with the footer last; for 3 jobs, position 3 is the footer.
		 */
		public int getCount() {
			if (resRecommendJobs == null) {
				isEmpty = false;
				return 0;
			} else {
				if (resRecommendJobs.data.jobs.size() == 0) {
					isEmpty = true;
					return 1;
				} else {
					isEmpty = false;
					return 1 + resRecommendJobs.data.jobs.size();
				}
			}
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convView, ViewGroup parent) {
			// 空数据
			if (isEmpty) {
				convView = viewEmpty;
				isEmpty = false;
			}
			// 脚部
			else if (position == resRecommendJobs.data.jobs.size()) {
				convView = viewFood;
			}
			// 从复用中获取
			else if (convView != null && !(convView instanceof View)) {
				mViewHolder = (viewHolder) convView.getTag();
			}
			// 构建新的item
			else {
				convView = new OfficeItem(getApplicationContext());
				mViewHolder = new viewHolder();
				mViewHolder.mOfficeItem = (OfficeItem) convView;
				convView.setTag(mViewHolder);
			}

			// 防止下拉刷新出错
			if (mViewHolder != null && resRecommendJobs.data.jobs.size() > position) {
				mViewHolder.mOfficeItem.setData(resRecommendJobs.data.jobs.get(position));
			}

			return convView;
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			// 重写此方法,如果没有注册观察者,则不执行异常
			if (observer != null) {
				// Skips a null observer instead of passing it to the base class.
				super.unregisterDataSetObserver(observer);
			}
		}

		viewHolder mViewHolder = null;// (item优化)

		class viewHolder {
			OfficeItem mOfficeItem;
		}
	}

	// =============职位分类========
	class categoriesAdapter extends BaseAdapter {

		/**
		 * Shows at most eight tiles; for example 12 categories give 8, 5 give 5.
		 */
		public int getCount() {
			if (resIndexConfigResponseModel == null || resIndexConfigResponseModel.data == null) {
				return 0;
			} else {
				return resIndexConfigResponseModel.data.categories.size() < 8 ? resIndexConfigResponseModel.data.categories.size() : 8;
			}
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		TextView tvName;
		ImageView ivBg;
		View viewItem;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new view on every call with no reuse, overwriting these fields each time.
			viewItem = View.inflate(RRApplication.getAppContext(), R.layout.view_findjob_recommendsetting_item, null);
			tvName = (TextView) viewItem.findViewById(R.id.tvName);
			ivBg = (ImageView) viewItem.findViewById(R.id.ivBg);

			// ======bind===
			tvName.setText(resIndexConfigResponseModel.data.categories.get(position).name);

			// Slot 7 exists only with eight or more categories and is always relabeled "更多", so
			// with exactly eight the eighth category is replaced by that tile.
			if (position == 7) {
				tvName.setText("更多");
				ivBg.setImageResource(R.drawable.findjob_classtype_gengduo);
			} else if (!TextUtils.isEmpty(resIndexConfigResponseModel.data.categories.get(position).icon)) {
				Utility.setDefaultIcon(ivBg, resIndexConfigResponseModel.data.categories.get(position).name,
						resIndexConfigResponseModel.data.categories.get(position).icon);
			}
			// 直接从本地填充默认空白图
			else {
				UtilityImage.setClassTypeImage(ivBg, resIndexConfigResponseModel.data.categories.get(position));
			}
			return viewItem;
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			// 重写此方法,如果没有注册观察者,则不执行异常
			if (observer != null) {
				super.unregisterDataSetObserver(observer);
			}
		}
	}

}
