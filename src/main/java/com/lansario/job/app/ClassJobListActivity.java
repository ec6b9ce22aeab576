/*
 * Shows a paged, filterable list of jobs for one job category whose name arrives as an intent
 * extra. onCreate reads the extra, finds the views, attaches listeners, registers the event bus
 * handlers, sets the title and filter bar, then builds the adapter and starts the first load.
 * loadData builds a URL from the filter model and an offset and sends a GET request. setResponse
 * parses the reply, appends jobs to mJobs and toggles the end-of-list footer, while setDataStyle
 * switches between the loading, success, failure and empty layouts. mJobs, offset, isLoading and
 * mLastItemVisible are shared by the listeners, the HTTP callbacks and the event handlers.
 */
package com.lansario.job.app;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.nhaarman.listviewanimations.swinginadapters.prepared.ScaleInAnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lansario.job.BaseInfo.BaseActivity;
import com.lansario.job.BaseInfo.HttpRequestInterFace;
import com.lansario.job.PublicEnum;
import com.lansario.job.R;
import com.lansario.job.model.eventbus.ProcessStatChangeEvent;
import com.lansario.job.model.eventbus.onLocationChangedEvent;
import com.lansario.job.model.httpinterface.officeListResponseModel;
import com.lansario.job.model.standard.officeItemModel;
import com.lansario.job.util.CustomToast;
import com.lansario.job.util.Logger;
import com.lansario.job.util.Utility;
import com.lansario.job.util.UtilityConstant;
import com.lansario.job.util.UtilityData;
import com.lansario.job.util.UtilitySecurity;
import com.lansario.job.util.UtilityUmeng;
import com.lansario.job.util.mHttpClient;
import com.lansario.job.widget.MyAppTitle;
import com.lansario.job.widget.OfficeItem;
import com.lansario.job.widget.filter.FilterViewGroup;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClassJobListActivity extends BaseActivity
{
	
	/**
	 * Intent extra key for the category name; initExtras reads it and the name becomes both the
	 * page title and the initial job type title in the filter model.
	 */
	public static final String EXTRA_List_ClassJobName = "EXTRA_List_ClassJobName";
	
	/**
	 * Shown as the title whenever job type position 0 is picked, and seeded into
	 * filterViewGroup.mFilterSearchInfoModel.jobType.title by initData before the first request.
	 */
	private String classJobName = "";

	/**
	 * 全局返回数据模型
	 */
	private officeListResponseModel res;

	/**
	 * 布局初始化
	 */
	private PullToRefreshListView src_list;
	private LinearLayout llInternetError;
	private LinearLayout llEmpty;
	/**
	 * Footer appended below the list once the server has no further pages; its empty text is
	 * hidden and it carries its own subscription button.
	 */
	private View viewFood;

	private FilterViewGroup filterViewGroup;

	private MyAppTitle myNewAppTitle;

	private ImageView ivScrollTop;
	
	/**
	 * 数据区
	 */

	private boolean isLoading = false;
	/**
	 * Index of the first job asked for: 0 for a fresh load, otherwise the number of jobs already
	 * held, so after two full pages of 20 the next request uses offset 40.
	 */
	private int offset = 0;
	/**
	 * Set true after a page comes back with no jobs, which stops onLastItemVisible from asking for
	 * more; reset to false by any non-empty page.
	 */
	private boolean mLastItemVisible = false;
	/**
	 * Rows for jobListAdapter; cleared on fresh loads, appended on each page, and edited in place
	 * by ProcessStatChangeEvent.
	 */
	private List<officeItemModel> mJobs;
	private jobListAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classjob_list);
		pageTitle = "职位类别页";

		initExtras();

		initLayout();

		initListener();

		// -->eventbus
		initEventBus();
		// <--eventbus

		setMyAppTitle();

		// Runs after setMyAppTitle because the filter click handlers write to myNewAppTitle, and
		// before initData, which seeds the filter model and sends the first request.
		initFilterGroup();

		initData();

	}

	private void initFilterGroup()
	{
		filterViewGroup = (FilterViewGroup) findViewById(R.id.filterViewGroup);
		filterViewGroup.setOnFilterTitleTouchEvent(new FilterViewGroup.OnFilterTitleTouchEvent()
		{

			@Override
			public boolean onJobTypeTitleTouchEvent()
			{

				return false;
			}

			@Override
			public boolean onJobAreaTitleTouchEvent()
			{

				return false;
			}

			@Override
			public boolean onInterviewTitleTouchEvent()
			{

				return false;
			}

			@Override
			public boolean onSortTitleTouchEvent()
			{

				return false;
			}
		});

		// 设置筛选项的点击监听
		filterViewGroup.setOnFilterItemClickListener(new FilterViewGroup.OnFilterItemClickListener()
		{
			@Override
			public void onJobTypeClick(String title, int position)
			{
				// Position 0 brings back the category name as the title, a positive position shows
				// the chosen type's title, and a negative position leaves the title unchanged.
				if (position == 0)
				{
					myNewAppTitle.setAppTitle(classJobName);
				} else if (position > 0)
				{
					myNewAppTitle.setAppTitle(title);
				}
				
				UtilityUmeng.setFilterMap(ClassJobListActivity.this, filterViewGroup, "职位类型");// Umeng埋点，记录搜索

				sendUMEvent("Filter", UtilityUmeng.umMap);

				// Every filter change restarts from offset 0 so the list holds only results for
				// the new filter.
				loadData(true);
			}

			@Override
			public void onJobAreaClick(String title, int position)
			{
				
				UtilityUmeng.setFilterMap(ClassJobListActivity.this, filterViewGroup, "上班地点");// Umeng埋点，记录搜索

				sendUMEvent("Filter", UtilityUmeng.umMap);

				loadData(true);
			}

			@Override
			public void onInterviewClick(String title, int position)
			{
				
				UtilityUmeng.setFilterMap(ClassJobListActivity.this, filterViewGroup, "面试时间");// Umeng埋点，记录搜索

				sendUMEvent("Filter", UtilityUmeng.umMap);

				loadData(true);
			}

			@Override
			public void onSortClick(String title, int position)
			{
				
				UtilityUmeng.setFilterMap(ClassJobListActivity.this, filterViewGroup, "排序");// Umeng埋点，记录搜索

				sendUMEvent("Filter", UtilityUmeng.umMap);

				loadData(true);
			}

		});

		filterViewGroup.setOnSubFilterClickListener(new FilterViewGroup.OnSubFilterClickListener()
		{

			@Override
			public void onLivingRecruitmentClick(String content, boolean isChecked)
			{

				// The live recruitment toggle reloads from the start but sends no analytics event.
				loadData(true);
			}

		});
	}

	private void initExtras()
	{
		classJobName = UtilitySecurity.getExtrasString(getIntent(), EXTRA_List_ClassJobName);
	}
	
	private void initLayout()
	{
		src_list = (PullToRefreshListView) findViewById(R.id.src_list);
		// Only pulling from the end is enabled, so the pull gesture means "load next page" and
		// onPullDownToRefresh is never needed.
		src_list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

		llInternetError = (LinearLayout) findViewById(R.id.llInternetError);

		llEmpty = (LinearLayout) findViewById(R.id.llEmpty);
		llEmpty.findViewById(R.id.llLoadDown).setVisibility(View.GONE);
		viewFood = View.inflate(getApplicationContext(), R.layout.view_list_emptyorfooter, null);
		viewFood.findViewById(R.id.tvEmpty).setVisibility(View.GONE);

		filterViewGroup = (FilterViewGroup) findViewById(R.id.filterViewGroup);

		ivScrollTop = (ImageView) findViewById(R.id.ivScrollTop);
	}
	
	private void initListener()
	{

		src_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				try
				{
					int headerViewCounts = src_list.getRefreshableView().getHeaderViewsCount();
					// The tapped position counts header views, so the job index is arg2 minus the
					// header count: with one header, position 3 opens mJobs.get(2). Positions
					// outside mJobs, such as the footer, throw and are swallowed by the catch.
					if (arg2 >= headerViewCounts - 1)
					{
						Intent intent = new Intent(ClassJobListActivity.this, OfficeInfoActivity.class);
						intent.putExtra("EXTRA_String_OfficeID", mJobs.get(arg2 - headerViewCounts).id);
						startActivity(intent);
					}
				} catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}

		});

		src_list.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener()
		{
			@Override
			public void onLastItemVisible()
			{
				// Endless scrolling stops once an empty page has been seen.
				if (!mLastItemVisible)
				{
					loadData(false);
				}
			}

		});

		src_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
		{

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
			{

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				loadData(false);
			}

		});

		llInternetError.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				loadData(true);
			}

		});

		findViewById(R.id.llsubscription).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				HashMap<String, String> map = new HashMap<String, String>();
				// Analytics type "6" marks the subscription button in the page layout, while type
				// "5" below marks the one inside the footer.
				map.put("type", "6");
				sendUMEvent("CustomizeJob", map);
				Intent intent = new Intent(ClassJobListActivity.this,
						PositionCustomization.class);
				startActivity(intent);
			}
		});

		viewFood.findViewById(R.id.llsubscription).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				HashMap<String, String> map = new HashMap<String, String>();
				map.put("type", "5");
				sendUMEvent("CustomizeJob", map);
				Intent intent = new Intent(ClassJobListActivity.this,
						PositionCustomization.class);
				startActivity(intent);
			}
		});

		ivScrollTop.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				src_list.getRefreshableView().setSelection(0);
			}
		});

		src_list.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
				// The scroll-to-top button appears once the first visible row index is past 8; the
				// isShown check keeps repeated scroll callbacks from restarting the 1000 ms
				// fade-in.
				if (firstVisibleItem > 8)
				{
					if (!ivScrollTop.isShown())
					{
						ivScrollTop.setVisibility(View.VISIBLE);
						ivScrollTop.setAlpha(0);
						ivScrollTop.animate().alpha(1.0f).setDuration(1000).start();
					}
				} else
				{
					ivScrollTop.setVisibility(View.GONE);
				}

			}
		});
	}

	private void initData()
	{
		mJobs = new ArrayList<officeItemModel>();
		mAdapter = new jobListAdapter();
		// mAdapter is wrapped in two animation adapters, but the field keeps the inner one so
		// notifyDataSetChanged reaches the adapter that reads mJobs.
		ScaleInAnimationAdapter jobAdapter = new ScaleInAnimationAdapter(new SwingBottomInAnimationAdapter(mAdapter));
		jobAdapter.setAbsListView(src_list.getRefreshableView());
		src_list.setAdapter(jobAdapter);
		// Puts the category name into the filter model so the first URL is limited to this
		// category.
		filterViewGroup.mFilterSearchInfoModel.jobType.title = classJobName;
		loadData(true);
	}

	private void loadData(final boolean isPullDown)
	{
		// A request still in flight is stopped and the refresh indicator closed before the new one
		// starts; isLoading itself is cleared only in onFinish.
		if (isLoading)
		{
			src_list.onRefreshComplete();
			mHttpClient.StopHttpRequest();
		}
		if (isPullDown)
		{
			// Clearing and notifying right away keeps stale rows from the old filter off screen
			// while the new request runs.
			mJobs.clear();
			mAdapter.notifyDataSetChanged();
			offset = 0;
		} else
		{
			offset = mJobs.size();
		}

		// The page size of 20 here must match the "fewer than 20 means last page" check in
		// setResponse.
		String url = UtilityConstant.getClassJobListURL("", GoodJobActivity.mAppInfoModel,
				filterViewGroup.mFilterSearchInfoModel, offset, 20);
		Logger.e(url);
		mHttpClient.HttpGet(url, new HttpRequestInterFace()
		{

			@Override
			public void onErrorResponse(VolleyError volleyError)
			{
				CustomToast.makeTextError(R.string.info_loaddata_error);
				setDataStyle(PublicEnum.LoadType.LoadFailure);
			}

			@Override
			public void onFinish()
			{
				isLoading = false;
				getStatusTip().hideProgress();
				src_list.onRefreshComplete();
			}

			@Override
			public void onStart()
			{
				isLoading = true;
				// The blocking progress is shown only when the pull-to-refresh indicator is not
				// already spinning, so the two never show together.
				if(src_list.getState() != PullToRefreshBase.State.REFRESHING)
				{
					getStatusTip().showProgress(true);
				}
				setDataStyle(PublicEnum.LoadType.Loading);
			}

			@Override
			public void onResponse(String content)
			{
				// Content that fails CheckResponseString is dropped with no change of layout; a
				// parse or handling exception instead shows the failure layout.
				if (UtilityData.CheckResponseString(content))
				{
					try
					{
						setResponse(content, isPullDown);
					} catch (Exception e)
					{
						CustomToast.makeTextError(R.string.info_loaddata_error);
						setDataStyle(PublicEnum.LoadType.LoadFailure);
					}
				}

			}
		});
	}

	private void setResponse(String content, boolean isLoadHeader)
	{
		// The footer is removed first so it is added again only if this page turns out to be the
		// last; removeFooder also turns paging back on.
		removeFooder();
		try
		{
			res = mHttpClient.GetGsonInstance().fromJson(content, officeListResponseModel.class);
		} catch (Exception e)
		{
			CustomToast.makeTextError(R.string.info_json_error);
			return;
		}
		if (res != null)
		{
			setDataStyle(PublicEnum.LoadType.LoadSucess);
			// An empty page means "no results" on a fresh load but "no more results" while paging,
			// where a toast and the footer are shown instead.
			if (res.data.jobs.size() == 0)
			{
				if (!isLoadHeader)
				{
					CustomToast.makeTextWarn(R.string.info_nomore_string);
					addFooder();
				}else
				{
					setDataStyle(PublicEnum.LoadType.LoadEmpty);
				}
				mLastItemVisible = true;
			} else
			{
				mLastItemVisible = false;
				// A short page is the last one: 13 jobs returned adds the footer and disables
				// pulling, while exactly 20 leaves paging on.
				if (res.data.jobs.size() < 20)
				{
					addFooder();
				}
				mJobs.addAll(res.data.jobs);
				mAdapter.notifyDataSetChanged();
				if(isLoadHeader)
				{
					// Fresh loads scroll back to the first row so a new filter's results are not
					// shown mid-list.
					src_list.getRefreshableView().setSelection(0);
				}
			}
		}
	}

	private void addFooder()
	{
		ListView refreshableView = src_list.getRefreshableView();
		// Adds viewFood only when the list has exactly one footer, so a second call while viewFood
		// is already attached (two footers) does nothing; pulling is then disabled.
		if (refreshableView.getFooterViewsCount() == 1)
		{
			refreshableView.addFooterView(viewFood);
			src_list.onRefreshComplete();
			src_list.setMode(PullToRefreshBase.Mode.DISABLED);
		}
	}

	private void removeFooder()
	{
		ListView refreshableView = src_list.getRefreshableView();
		// Removing the footer also resets the mode to PULL_FROM_END so the next page can be
		// pulled.
		if (refreshableView.getFooterViewsCount() != 0)
		{
			refreshableView.removeFooterView(viewFood);
			src_list.onRefreshComplete();
			src_list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		}
	}

	

	private void setMyAppTitle()
	{
		myNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
		myNewAppTitle.initViewsVisible(true, true, false, false);
		myNewAppTitle.setAppTitle(classJobName);
		myNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener()
		{

			@Override
			public void onLeftButtonClick(View v)
			{
				finish();
			}

		});
	}

	/**
	 * 设置铺满父布局并带有顶部边距(dp)的布局参数
	 */
	private void setLayoutParams(View view, int topMargin)
	{
		// topMargin is given in dp and turned into pixels, e.g. 48 dp at a density of 2 becomes 96
		// px; the view's parent must accept RelativeLayout params.
		RelativeLayout.LayoutParams pl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		pl.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, topMargin, getResources()
				.getDisplayMetrics());
		view.setLayoutParams(pl);
	}

	private void initEventBus()
	{
		// Handlers are registered by method name, so the two public methods below must keep
		// exactly these names.
		EventBus.getDefault().register(this, "ProcessStatChangeEvent");
		EventBus.getDefault().register(this, "onSelectAreaChangedEvent");
	}

	public void ProcessStatChangeEvent(ProcessStatChangeEvent eventModel)
	{
		if (eventModel != null)
		{
			// For each loaded job whose id is in the event list and whose new state is "applied",
			// stores the state and adds one to the applied count string, e.g. "12" becomes "13". A
			// count that is not a number throws; earlier rows stay changed but the adapter is not
			// notified.
			if (eventModel.lisOfficeID != null && mJobs.size() != 0 && mJobs != null && mAdapter != null)
			{
				boolean statIsChange = false;
				try
				{
					for (int i = 0; i < mJobs.size(); i++)
					{
						if (eventModel.lisOfficeID.contains(mJobs.get(i).id))
						{
							if (eventModel.stat.equalsIgnoreCase("applied"))
							{
								mJobs.get(i).state = eventModel.stat;
								mJobs.get(i).applied = (Integer.parseInt(mJobs.get(i).applied) + 1) + "";
								statIsChange = true;
							}
						}
					}
					if (statIsChange)
					{
						mAdapter.notifyDataSetChanged();
					}
				} catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * 监听选择地区的事件
	 */
	public void onSelectAreaChangedEvent(onLocationChangedEvent eventModel)
	{
		if (eventModel != null)
		{
			try
			{
				// With a full location, a city change clears the chosen area, then the area list
				// is refreshed and sorting switches to nearest distance; otherwise all filters are
				// reset. Both branches reload from offset 0.
				if (eventModel.isPerfectLocation)
				{
					if(eventModel.cityIsChange)
					{
						filterViewGroup.resetAreaStatus();
					}
					filterViewGroup.getFilterJobAreaPopWindow().notifyJobArea();
					filterViewGroup.setDefaultSortTitle("距离最近");
					filterViewGroup.mFilterSearchInfoModel.sort.title = "距离最近";
					loadData(true);
				} else
				{
					Utility.resetFilterViewGroup(filterViewGroup);
					filterViewGroup.getFilterJobAreaPopWindow().notifyJobArea();
					loadData(true);
				}
			} catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}
	@Override
	public void setDataStyle(PublicEnum.LoadType loadType)
	{
		switch (loadType)
		{
			// Loading hides the error and empty views and drops the list's top margin.
			case Loading:
				resetVisibility(llInternetError, View.GONE);
				resetVisibility(llEmpty, View.GONE);
				setLayoutParams(src_list, 0);
				break;
			case LoadSucess:
				resetVisibility(src_list, View.VISIBLE);
				resetVisibility(llInternetError, View.GONE);
				resetVisibility(llEmpty, View.GONE);
				try
				{
					// The dimension comes back in pixels and is turned into dp because
					// setLayoutParams expects dp, so the list starts below the filter bar.
					int fixFilterHeight = Utility.px2dp(getResources().getDimension(R.dimen.fixFilterHeight),
							getApplicationContext());
					setLayoutParams(src_list, fixFilterHeight);
				} catch (Exception ex)
				{
					ex.printStackTrace();
				}
				filterViewGroup.show();
				break;
			case LoadFailure:
				// Failure hides the list and the filter bar and shows the retry view, whose click
				// calls loadData(true).
				getStatusTip().hideProgress();
				src_list.onRefreshComplete();
				resetVisibility(src_list, View.GONE);
				resetVisibility(llInternetError, View.VISIBLE);
				resetVisibility(llEmpty, View.GONE);
				setLayoutParams(src_list, 0);
				filterViewGroup.dismiss();
				break;
			case LoadEmpty:
				resetVisibility(src_list, View.GONE);
				resetVisibility(llInternetError, View.GONE);
				resetVisibility(llEmpty, View.VISIBLE);
				// An empty result keeps the filter bar only while a filter is active, so the user
				// can widen it; without filters the empty view fills the screen.
				if(filterViewGroup.isFilter())
				{
					 try
					 {
						 int fixFilterHeight = Utility.px2dp(getResources().getDimension(R.dimen.fixFilterHeight), getApplicationContext());
						 setLayoutParams(src_list, fixFilterHeight);
						 setLayoutParams(llEmpty, fixFilterHeight);
					 } catch (Exception ex)
					 {
						 ex.printStackTrace();
					 }
					 filterViewGroup.show();
				}else
				{
					setLayoutParams(llEmpty, 0);
					filterViewGroup.dismiss();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onBackPressed()
	{
		// Back first cancels a running request and shows the failure layout, next closes an open
		// filter panel, and only then leaves the page.
		if (isLoading)
		{
			isLoading = false;
			getStatusTip().hideProgress();
			src_list.onRefreshComplete();
			mHttpClient.StopHttpRequest();
			setDataStyle(PublicEnum.LoadType.LoadFailure);
		} else if (filterViewGroup.isContentShown())
		{
			filterViewGroup.dismissContent();
		} else
		{
			super.onBackPressed();
		}
	}

	class jobListAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			// Reports 0 rows when mJobs is null or empty, so the list can be drawn before initData
			// runs.
			return mJobs != null && mJobs.size() != 0 ? mJobs.size() : 0;
		}

		@Override
		public Object getItem(int position)
		{
			// Items are never fetched through the adapter; the click handler and getView read
			// mJobs directly.
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			viewHolder mViewHolder = null;
			// New rows are built as OfficeItem views with a holder in the tag; recycled rows reuse
			// the holder and are only rebound to the job at that position.
			if (convertView == null)
			{
				convertView = new OfficeItem(getApplicationContext());
				mViewHolder = new viewHolder();
				mViewHolder.mOfficeItem = (OfficeItem) convertView;
				convertView.setTag(mViewHolder);
			} else
			{
				mViewHolder = (viewHolder) convertView.getTag();
			}
			if (mViewHolder != null && mViewHolder.mOfficeItem != null)
			{
				try
				{
					mViewHolder.mOfficeItem.setDataSession(mJobs.get(position), position);
				} catch (Exception ex)
				{
					ex.printStackTrace();
				}

			}
			return convertView;
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer)
		{
			// A null observer is ignored instead of being passed on to BaseAdapter.
			if (observer != null)
			{
				super.unregisterDataSetObserver(observer);
			}
		}

		class viewHolder
		{
			OfficeItem mOfficeItem;
		}
	}

}
