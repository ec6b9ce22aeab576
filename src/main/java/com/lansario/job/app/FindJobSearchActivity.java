/*
 * Runs a job search screen with two modes, tracked by isSearchStat: keyword input and results. In
 * input mode a keyword box sits above hot-word chips and a saved-history list. Submitting a
 * keyword hides those panels and posts a delayed message to mHandler. That message calls
 * searchData, which builds a filter URL from the keyword, the filter bar's model and an offset,
 * then requests 20 jobs per page. setSearchResponse appends the jobs to mJobs, saves the keyword
 * to the history database and detects the last page, and setDataStyle then picks which of the
 * list, empty view, error view and filter bar are shown. Filter choices and location events
 * restart the search from offset zero, while status events update loaded jobs in place.
 */
package com.lansario.job.app;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.android.volley.VolleyError;
import com.nhaarman.listviewanimations.swinginadapters.prepared.ScaleInAnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lansario.job.BaseInfo.BaseActivity;
import com.lansario.job.BaseInfo.HttpRequestInterFace;
import com.lansario.job.PublicEnum.LoadType;
import com.lansario.job.R;
import com.lansario.job.RRApplication;
import com.lansario.job.model.eventbus.ProcessStatChangeEvent;
import com.lansario.job.model.eventbus.onLocationChangedEvent;
import com.lansario.job.model.httpinterface.officeListResponseModel;
import com.lansario.job.model.standard.officeItemModel;
import com.lansario.job.util.CustomToast;
import com.lansario.job.util.RecordMethod;
import com.lansario.job.util.Utility;
import com.lansario.job.util.UtilityAlertDialog;
import com.lansario.job.util.UtilityAlertDialog.showViewTwoButtonListener;
import com.lansario.job.util.UtilityConstant;
import com.lansario.job.util.UtilityData;
import com.lansario.job.util.UtilityUmeng;
import com.lansario.job.util.mDataBaseHelper;
import com.lansario.job.util.mHttpClient;
import com.lansario.job.widget.AutoView;
import com.lansario.job.widget.OfficeItem;
import com.lansario.job.widget.filter.FilterViewGroup;
import com.lansario.job.widget.filter.FilterViewGroup.OnFilterItemClickListener;
import com.lansario.job.widget.filter.FilterViewGroup.OnFilterTitleTouchEvent;
import com.lansario.job.widget.filter.FilterViewGroup.OnSubFilterClickListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements OnClickListener itself so the scroll-to-top, back, search/cancel and clear-history
 * views share the onClick dispatch at the end of the class.
 */
public class FindJobSearchActivity extends BaseActivity implements OnClickListener {

	/**
	 * Intent extra key for the hot-word list; initExtras reads it as a Serializable ArrayList of
	 * strings.
	 */
	public static final String EXTRA_String_HotWords = "EXTRA_String_HotWords";
	private EditText etKeyWords;
	private ImageView ivClearPut;
	private TextView tvSearchOrCancel;
	private AutoView autoView_hotWords;
	private LinearLayout llhotWords;
	private LinearLayout llHistory;
	private ListView lvHotWords;
	private PullToRefreshListView src_list;
	private LinearLayout llEmpty;
	private LinearLayout llInternetError;
	private View viewFood;
	private ImageView ivScrollTop;
	private FilterViewGroup filterViewGroup;

	private ArrayList<String> lisHotWords = new ArrayList<String>();
	private List<String> lisHistory;
	/**
	 * Sentinel position passed to showDeleteItemDialog for clearing everything; the dialog
	 * compares the position against the literal -1, so the two values must stay equal.
	 */
	public final int CLEAR_HISTORY = -1;
	private HisToryAdapter mHisToryAdapter;

	/**
	 * True from a request's onStart until its onFinish; searchData and onBackPressed check it to
	 * stop a request that is still running.
	 */
	private boolean isLoading = false;
	/**
	 * True in keyword-input mode and false while results are shown; searchOrCancel flips it, and
	 * setDataStyle shows the results or the empty view only when it is false.
	 */
	private boolean isSearchStat = true;
	private officeListResponseModel resOfficeList;
	/**
	 * Index of the first job requested: 0 for a fresh search, or mJobs.size() for the next page,
	 * e.g. 40 after two full pages of 20.
	 */
	private int offset = 0;
	private final int Handler_LoadData = 1;
	/**
	 * Main-thread handler that turns the delayed Handler_LoadData message from searchOrCancel into
	 * a fresh search.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Handler_LoadData:
				searchData(true);
				break;
			}
		};
	};

	private jobsAdapter mJobAdapter;
	private List<officeItemModel> mJobs;
	/**
	 * Set when a page comes back empty so the last-item-visible callback stops requesting more;
	 * cleared whenever a page returns jobs.
	 */
	private boolean mLastItemVisible = false;

	/**
	 * The init steps run in this order because initListener and initData use views found by
	 * initLayout, and initData iterates the hot words loaded by initExtras.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		pageTitle = "找工作 (搜索页)";
		setContentView(R.layout.activity_findjob_search);
		super.onCreate(savedInstanceState);

		initExtras();
		initLayout();
		initListener();
		initEventBus();
		initFilterGroup();
		initData();
	}

	/**
	 * Title touch handlers all return false. Each filter choice records a "Filter" event with the
	 * current filter map and restarts the search from the first page, and so does toggling the
	 * sub-filter.
	 */
	private void initFilterGroup() {
		filterViewGroup = (FilterViewGroup) findViewById(R.id.filterViewGroup);
		filterViewGroup.setOnFilterTitleTouchEvent(new OnFilterTitleTouchEvent() {
			@Override
			public boolean onSortTitleTouchEvent() {

				return false;
			}

			@Override
			public boolean onJobTypeTitleTouchEvent() {

				return false;
			}

			@Override
			public boolean onJobAreaTitleTouchEvent() {

				return false;
			}

			@Override
			public boolean onInterviewTitleTouchEvent() {

				return false;
			}
		});

		filterViewGroup.setOnFilterItemClickListener(new OnFilterItemClickListener() {
			@Override
			public void onSortClick(String sortStringTitle, int itemPosition) {
				UtilityUmeng.setFilterMap(FindJobSearchActivity.this, filterViewGroup, "排序");
				sendUMEvent("Filter", UtilityUmeng.umMap);
				searchData(true);
			}

			@Override
			public void onJobTypeClick(String jobTypeTitle, int itemPosition) {
				UtilityUmeng.setFilterMap(FindJobSearchActivity.this, filterViewGroup, "职位类型");
				sendUMEvent("Filter", UtilityUmeng.umMap);
				searchData(true);
			}

			@Override
			public void onJobAreaClick(String addressTitle, int itemPosition) {
				UtilityUmeng.setFilterMap(FindJobSearchActivity.this, filterViewGroup, "上班地点");
				sendUMEvent("Filter", UtilityUmeng.umMap);
				searchData(true);
			}

			@Override
			public void onInterviewClick(String interViewTimeTitle, int itemPosition) {
				UtilityUmeng.setFilterMap(FindJobSearchActivity.this, filterViewGroup, "面试时间");
				sendUMEvent("Filter", UtilityUmeng.umMap);
				searchData(true);
			}
		});

		filterViewGroup.setOnSubFilterClickListener(new OnSubFilterClickListener() {
			@Override
			public void onLivingRecruitmentClick(String subJobTypeTitle, boolean isChecked) {
				searchData(true);
			}
		});
	}

	/**
	 * With this EventBus API the string argument names the handler method on this activity, so
	 * renaming either method below means changing the string here too.
	 */
	private void initEventBus() {
		EventBus.getDefault().register(this, "ProcessStatChangeEvent");
		EventBus.getDefault().register(this, "onSelectAreaChangedEvent");
	}

	/**
	 * Marks a loaded job as applied when its id is in the event's list and the event status is
	 * "applied" (case ignored). The list is redrawn only if at least one job changed. Any
	 * exception is caught and printed, and changes made before it are kept.
	 */
	public void ProcessStatChangeEvent(ProcessStatChangeEvent eventModel) {
		// Returns early until a search has produced a response and the list and adapter exist.
		if (eventModel == null || eventModel.lisOfficeID == null || resOfficeList == null || src_list == null || mJobAdapter == null)
			return;

		boolean statIsChange = false;
		try {
			for (int i = 0; i < mJobs.size(); i++) {
				if (eventModel.lisOfficeID.contains(mJobs.get(i).id) && eventModel.stat.equalsIgnoreCase("applied")) {
					mJobs.get(i).state = eventModel.stat;
					// The applied count is stored as a string, so it is parsed, incremented and
					// turned back into a string, e.g. "5" becomes "6"; a non-numeric value throws
					// into the catch below.
					mJobs.get(i).applied = "" + (Integer.parseInt(mJobs.get(i).applied) + 1);
					statIsChange = true;
				}
			}

			if (statIsChange) {
				mJobAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * For a complete location, a city change resets the area filter, then the area popup is
	 * refreshed and the sort is forced to the distance title before searching again. Otherwise the
	 * whole filter bar is reset through Utility, the area popup is refreshed and the search
	 * reruns.
	 */
	public void onSelectAreaChangedEvent(onLocationChangedEvent eventModel) {
		if (eventModel == null) {
			return;
		}
		try {
			if (eventModel.isPerfectLocation) {
				if (eventModel.cityIsChange) {
					filterViewGroup.resetAreaStatus();
				}

				filterViewGroup.getFilterJobAreaPopWindow().notifyJobArea();
				filterViewGroup.setDefaultSortTitle("距离最近");
				// The model's sort title is set as well as the displayed one, because searchData
				// builds the URL from the model.
				filterViewGroup.mFilterSearchInfoModel.sort.title = "距离最近";
				searchData(true);
			} else {
				Utility.resetFilterViewGroup(filterViewGroup);
				filterViewGroup.getFilterJobAreaPopWindow().notifyJobArea();
				searchData(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Falls back to an empty list if reading the extra throws, for example when the intent carries
	 * no extras bundle.
	 */
	private void initExtras() {
		try {
			lisHotWords = (ArrayList<String>) getIntent().getExtras().getSerializable(EXTRA_String_HotWords);
		} catch (Exception e) {
			e.printStackTrace();
			lisHotWords = new ArrayList<String>();
		}
	}

	private void initLayout() {
		etKeyWords = (EditText) findViewById(R.id.etKeyWords);
		// Focuses the keyword box at start and, if focus took, calls RecordMethod.openRecord on
		// it; the focus listener below repeats this on later focus changes.
		etKeyWords.requestFocus();
		if (etKeyWords.hasFocus()) {
			RecordMethod.openRecord(this, etKeyWords, false);
		}

		ivClearPut = (ImageView) findViewById(R.id.ivClearPut);
		tvSearchOrCancel = (TextView) findViewById(R.id.tvSearchOrCancel);
		autoView_hotWords = (AutoView) findViewById(R.id.autoView_hotWords);
		llhotWords = (LinearLayout) findViewById(R.id.llhotWords);
		llHistory = (LinearLayout) findViewById(R.id.llHistory);
		lvHotWords = (ListView) findViewById(R.id.lvHotWords);
		src_list = (PullToRefreshListView) findViewById(R.id.src_list);
		// Only pull-up is enabled, and onPullDownToRefresh below is empty, so pulling is used only
		// to load the next page.
		src_list.setMode(Mode.PULL_FROM_END);
		src_list.setEmptyView(null);
		llEmpty = (LinearLayout) findViewById(R.id.llEmpty);
		resetVisibility(llEmpty.findViewById(R.id.llLoadDown), View.GONE);
		// Footer added under the last page by addFooder; its tvEmpty child is hidden, and its
		// llsubscription child gets a click handler in initListener.
		viewFood = View.inflate(getApplicationContext(), R.layout.view_list_emptyorfooter, null);
		resetVisibility(viewFood.findViewById(R.id.tvEmpty), View.GONE);
		llInternetError = (LinearLayout) findViewById(R.id.llInternetError);
		ivScrollTop = (ImageView) findViewById(R.id.ivScrollTop);
	}

	private void initListener() {
		ivScrollTop.setOnClickListener(this);
		tvSearchOrCancel.setOnClickListener(this);
		findViewById(R.id.ivBack).setOnClickListener(this);
		findViewById(R.id.tvClearHistory).setOnClickListener(this);

		// Touching the box while results are shown switches back to input mode; returning false
		// lets the EditText still handle the touch itself.
		etKeyWords.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (!isSearchStat) {
					searchOrCancel();
				}
				return false;
			}
		});

		etKeyWords.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Searches on the keyboard's search action or on an Enter key event. The event can
				// be null for IME actions, hence the null check.
				if (EditorInfo.IME_ACTION_SEARCH == actionId || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
					searchOrCancel();
					return true;
				}
				return false;
			}
		});

		etKeyWords.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Shows the clear button only while the box holds text.
				ivClearPut.setVisibility(TextUtils.isEmpty(etKeyWords.getText().toString()) ? View.GONE : View.VISIBLE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		etKeyWords.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					RecordMethod.openRecord(FindJobSearchActivity.this, (EditText) v, false);
				} else {
					RecordMethod.stopRecord(FindJobSearchActivity.this);
				}
			}
		});

		ivClearPut.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				etKeyWords.getText().clear();
			}
		});

		// Rows of lvHotWords come from lisHistory. Clicking one fills the box, puts the cursor at
		// the end and runs the search.
		lvHotWords.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				sendUMEvent("HistorySearch");
				etKeyWords.setText(lisHistory.get(arg2));
				etKeyWords.setSelection(lisHistory.get(arg2).length());
				searchOrCancel();
			}
		});

		// A long press asks to delete just that history entry, passing its row position.
		lvHotWords.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				showDeleteItemDialog(position, "删除该条记录");
				return true;
			}
		});

		src_list.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Once the first visible row index passes 8, the scroll-to-top button fades in
				// over one second; at 8 or below it hides again. The isShown check keeps the fade
				// from restarting on every scroll callback.
				if (firstVisibleItem > 8) {
					if (!ivScrollTop.isShown()) {
						ivScrollTop.setVisibility(View.VISIBLE);
						ivScrollTop.setAlpha(0f);
						ivScrollTop.animate().alpha(1f).setDuration(1000).start();
					}
				} else {
					ivScrollTop.setVisibility(View.GONE);
				}
			}
		});

		// Loads the next page automatically when the last row becomes visible, unless the last
		// response was empty.
		src_list.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				if (!mLastItemVisible) {
					searchData(false);
				}
			}
		});
		
		src_list.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull-up also loads the next page, starting at offset mJobs.size().
				searchData(false);
			}
		});

		src_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				try {
					// The click position counts the inner ListView's header rows, so the header
					// count is subtracted to index mJobs; e.g. with one header, position 3 opens
					// mJobs.get(2). Index errors are caught and printed.
					int headerViewCounts = src_list.getRefreshableView().getHeaderViewsCount();
					if (arg2 >= (headerViewCounts - 1)) {
						Intent intent = new Intent(FindJobSearchActivity.this, OfficeInfoActivity.class);
						intent.putExtra("EXTRA_String_OfficeID", mJobs.get(arg2 - headerViewCounts).id);
						startActivity(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// Tapping the error view retries from the first page; rapid double taps are ignored.
		llInternetError.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Utility.isFastDoubleClick()) {
					searchData(true);
				}
			}
		});

		// The subscription links in the empty view and in the list footer both open
		// PositionCustomization, recording type "4" and type "3" respectively.
		llEmpty.findViewById(R.id.llsubscription).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("type", "4");
				sendUMEvent("CustomizeJob", map);
				Intent intent = new Intent(FindJobSearchActivity.this, PositionCustomization.class);
				startActivity(intent);
			}
		});

		viewFood.findViewById(R.id.llsubscription).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("type", "3");
				sendUMEvent("CustomizeJob", map);
				Intent intent = new Intent(FindJobSearchActivity.this, PositionCustomization.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Builds one clickable chip per hot word, and each click records the word, fills the box and
	 * searches. The loop index is copied to a final local so the listener can read it.
	 */
	private void initData() {
		for (int i = 0; i < lisHotWords.size(); i++) {
			View viewHotWords = View.inflate(getApplicationContext(), R.layout.view_findjobsearch_hotwords_item, null);
			final TextView tvName = (TextView) viewHotWords.findViewById(R.id.tvName);
			tvName.setText(lisHotWords.get(i));
			final int position = i;
			tvName.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					sendUMEvent("HotWordSearch", "word", lisHotWords.get(position));
					etKeyWords.setText(lisHotWords.get(position));
					etKeyWords.setSelection(lisHotWords.get(position).length());
					searchOrCancel();
				}
			});
			autoView_hotWords.addView(viewHotWords);
		}

		// Loads saved history from the database and sizes the list to fit all its rows through
		// Utility. The history panel is shown only when the list has entries.
		lisHistory = mDataBaseHelper.getDBInstance(getApplicationContext()).GethotWordHistory();
		mHisToryAdapter = new HisToryAdapter();
		lvHotWords.setAdapter(mHisToryAdapter);
		Utility.setTotalHeightofListView(this, lvHotWords);
		if (lisHistory.size() > 0) {
			llHistory.setVisibility(View.VISIBLE);
		} else {
			llHistory.setVisibility(View.GONE);
		}

		// The job adapter is wrapped in two animation adapters; the outer one is given the inner
		// ListView so it can animate rows as they appear.
		mJobs = new ArrayList<officeItemModel>();
		mJobAdapter = new jobsAdapter();
		ScaleInAnimationAdapter jobAdapter = new ScaleInAnimationAdapter(new SwingBottomInAnimationAdapter(mJobAdapter));
		jobAdapter.setAbsListView(src_list.getRefreshableView());
		src_list.setAdapter(jobAdapter);
	}

	/**
	 * Clears the stored history in the database and in memory, then hides the history panel.
	 */
	private void clearHistory() {
		mDataBaseHelper.getDBInstance(getApplicationContext()).ClearhotWordHistory();
		lisHistory.clear();
		llHistory.setVisibility(View.GONE);
	}

	/**
	 * Adds viewFood only while the inner ListView reports exactly one footer, so repeated calls on
	 * the same result set don't add it twice. It also completes any pull and disables pulling,
	 * which ends paging until searchData removes the footer and restores PULL_FROM_END.
	 */
	private void addFooder() {
		ListView refreshableView = src_list.getRefreshableView();
		if (refreshableView.getFooterViewsCount() == 1) {
			refreshableView.addFooterView(viewFood);
			src_list.onRefreshComplete();
			src_list.setMode(Mode.DISABLED);
		}
	}

	/**
	 * Toggles between the two modes. In input mode a blank keyword only shows a warning. Otherwise
	 * the panels are hidden, the button switches to cancel, and the load is posted 100 ms later
	 * through mHandler. In results mode the filter bar is reset and hidden, the list is hidden,
	 * and the input panels come back, with history shown only if it has entries.
	 */
	private void searchOrCancel() {
		// The keyboard is closed in both modes.
		Utility.CloseKeyBord(this);
		if (isSearchStat) {
			String keyword = etKeyWords.getText().toString().trim();
			if (TextUtils.isEmpty(keyword)) {
				CustomToast.makeTextWarn("请输入关键字，再进行搜索！");
			} else {
				sendUMEvent("search");
				etKeyWords.clearFocus();
				ivClearPut.setVisibility(View.GONE);
				llhotWords.setVisibility(View.GONE);
				llHistory.setVisibility(View.GONE);
				tvSearchOrCancel.setText(getString(R.string.buttonTitle_searchoffice_cancel));
				llEmpty.setVisibility(View.GONE);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						mHandler.sendEmptyMessage(Handler_LoadData);
					}
				}, 100);
				// The flag flips before the delayed load runs, so setDataStyle sees results mode
				// when the response arrives.
				isSearchStat = false;
			}
		} else {
			filterViewGroup.dismiss();
			filterViewGroup.resetStatus();
			filterViewGroup.setVisibility(View.GONE);
			tvSearchOrCancel.setText(getString(R.string.buttonTitle_searchoffice_search));
			src_list.setVisibility(View.GONE);
			llEmpty.setVisibility(View.GONE);
			etKeyWords.requestFocus();

			if (!TextUtils.isEmpty(etKeyWords.getText().toString())) {
				ivClearPut.setVisibility(View.VISIBLE);
			}
			if (lisHistory.size() > 0) {
				llHistory.setVisibility(View.VISIBLE);
			} else {
				llHistory.setVisibility(View.GONE);
			}
			llhotWords.setVisibility(View.VISIBLE);
			isSearchStat = true;
		}
	}
	
	/**
	 * isPullDown true starts over: it empties the list, removes the footer, re-enables pulling and
	 * resets offset to 0. False continues from the current size, e.g. offset 20 after one page. A
	 * request still in progress is stopped first.
	 */
	private void searchData(final boolean isPullDown) {
		if (isLoading) {
			src_list.onRefreshComplete();
			mHttpClient.StopHttpRequest();
		}

		if (isPullDown) {
			mJobs.clear();
			mJobAdapter.notifyDataSetChanged();
			src_list.getRefreshableView().removeFooterView(viewFood);
			src_list.setMode(Mode.PULL_FROM_END);
			offset = 0;
		} else {
			offset = mJobs.size();
		}

		// Each request asks for 20 jobs from offset, using the keyword, GoodJobActivity's app info
		// and the filter bar's selected values.
		String url = UtilityConstant.getFilterURL(etKeyWords.getText().toString(), GoodJobActivity.mAppInfoModel,
				filterViewGroup.mFilterSearchInfoModel, offset, 20);
		mHttpClient.HttpGet(url, new HttpRequestInterFace() {
			@Override
			public void onStart() {
				isLoading = true;
				// The status-tip progress shows only when the list's own pull indicator isn't
				// already refreshing.
				if (src_list.getState() != State.REFRESHING) {
					getStatusTip().showProgress(true);
				}
				setDataStyle(LoadType.Loading);
			}

			@Override
			public void onResponse(String response) {
				// Responses that fail UtilityData.CheckResponseString are not parsed; a parse
				// exception shows an error and switches to the failure view.
				if (UtilityData.CheckResponseString(response)) {
					try {
						setSearchResponse(response, isPullDown);
					} catch (Exception e) {
						CustomToast.makeTextError(R.string.info_loaddata_error);
						setDataStyle(LoadType.LoadFailure);
					}
				}
			}

			@Override
			public void onFinish() {
				isLoading = false;
				getStatusTip().hideProgress();
				src_list.onRefreshComplete();
			}

			@Override
			public void onErrorResponse(VolleyError volleyError) {
				CustomToast.makeTextError(R.string.info_loaddata_error);
				setDataStyle(LoadType.LoadFailure);
			}
		});
	}

	private void setSearchResponse(String response, boolean isLoadHeader) {
		try {
			// A JSON parse failure shows an error toast and returns, leaving the list and paging
			// state unchanged.
			resOfficeList = mHttpClient.GetGsonInstance().fromJson(response, officeListResponseModel.class);
		} catch (Exception e) {
			CustomToast.makeTextError(R.string.info_json_error);
			return;
		}

		// An empty page ends paging. On a next-page load it warns, adds the footer and keeps the
		// current list; on a fresh search it shows the empty view.
		if (resOfficeList.data.jobs.size() == 0) {
			if (!isLoadHeader) {
				CustomToast.makeTextWarn(R.string.info_nomore_string);
				addFooder();
				setDataStyle(LoadType.LoadSucess);
			} else {
				setDataStyle(LoadType.LoadEmpty);
			}
			mLastItemVisible = true;
		} else {
			mLastItemVisible = false;

			// After results come back, the trimmed keyword is saved and history is reloaded from
			// the database. The history adapter reads lisHistory through the field, so reassigning
			// it and then notifying refreshes the rows.
			if (!TextUtils.isEmpty(etKeyWords.getText().toString().trim())) {
				mDataBaseHelper.getDBInstance(getApplicationContext()).AddhotWordHistory(etKeyWords.getText().toString().trim());
				lisHistory = mDataBaseHelper.getDBInstance(getApplicationContext()).GethotWordHistory();
				mHisToryAdapter.notifyDataSetChanged();
				Utility.setTotalHeightofListView(this, lvHotWords);
			}

			// A page shorter than 20 items is the last one
			if (resOfficeList.data.jobs.size() < 20) {
				addFooder();
			}
			mJobs.addAll(resOfficeList.data.jobs);
			mJobAdapter.notifyDataSetChanged();

			// A fresh search scrolls the list back to the top.
			if (isLoadHeader) {
				src_list.getRefreshableView().setSelection(0);
			}
			setDataStyle(LoadType.LoadSucess);
		}
	}

	/**
	 * Replaces the view's layout params with match-parent RelativeLayout params whose top margin
	 * is converted from dp to pixels, e.g. 44 dp on a density-2.0 screen gives 88 px.
	 */
	private void setLayoutParams(View view, int topMargin) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		params.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, topMargin, getResources().getDisplayMetrics());
		view.setLayoutParams(params);
	}

	/**
	 * Maps a load state to the views shown. Success and empty take effect only in results mode, so
	 * a response that arrives after the user has returned to input mode changes nothing; failure
	 * and loading apply in either mode.
	 */
	@Override
	public void setDataStyle(LoadType loadType) {
		switch (loadType) {
		case LoadSucess:
			if (!isSearchStat) {
				resetVisibility(src_list, View.VISIBLE);
				resetVisibility(llEmpty, View.GONE);
				resetVisibility(llInternetError, View.GONE);
				resetVisibility(filterViewGroup, View.VISIBLE);
				try {
					// The filter-height dimension is converted from pixels to dp because
					// setLayoutParams converts dp back to pixels; this places the list just below
					// the filter bar.
					int fixFilterHeight = (int) Utility.px2dp(getResources().getDimension(R.dimen.fixFilterHeight), getApplicationContext());
					setLayoutParams(src_list, fixFilterHeight);
				} catch (Exception e) {
					e.printStackTrace();
				}
				filterViewGroup.show();
			}
			break;

		case LoadFailure:
			resetVisibility(src_list, View.GONE);
			resetVisibility(llEmpty, View.GONE);
			resetVisibility(llInternetError, View.VISIBLE);
			resetVisibility(filterViewGroup, View.GONE);
			setLayoutParams(src_list, 0);
			filterViewGroup.dismiss();
			break;

		case LoadEmpty:
			if (!isSearchStat) {
				resetVisibility(src_list, View.GONE);
				resetVisibility(llEmpty, View.VISIBLE);
				resetVisibility(llInternetError, View.GONE);
				// With active filters, the bar stays shown and both views are offset below it;
				// otherwise the empty view starts at the top and the bar is dismissed.
				if (filterViewGroup.isFilter()) {
					try {
						int fixFilterHeight = (int) Utility.px2dp(getResources().getDimension(R.dimen.fixFilterHeight), getApplicationContext());
						setLayoutParams(src_list, fixFilterHeight);
						setLayoutParams(llEmpty, fixFilterHeight);
					} catch (Exception e) {
						e.printStackTrace();
					}
					filterViewGroup.show();
				} else {
					setLayoutParams(llEmpty, 0);
					filterViewGroup.dismiss();
				}
			}
			break;

		case Loading:
			resetVisibility(llEmpty, View.GONE);
			resetVisibility(llInternetError, View.GONE);
			break;
		}
	}

	/**
	 * Reuses each OfficeItem row through a holder tag and binds it to the job at the same position
	 * in mJobs; item ids are simply positions.
	 */
	class jobsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mJobs.size();
		}

		@Override
		public officeItemModel getItem(int position) {
			return mJobs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			viewHolder mViewHolder;
			if (convertView == null) {
				convertView = new OfficeItem(getApplicationContext());
				mViewHolder = new viewHolder();
				mViewHolder.mOfficeItem = (OfficeItem) convertView;
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (viewHolder) convertView.getTag();
			}

			mViewHolder.mOfficeItem.setDataSession(mJobs.get(position), position);
			return convertView;
		}

		class viewHolder {
			OfficeItem mOfficeItem;
		}

		/**
		 * Skips null observers, which the base observable would reject with an exception.
		 */
		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			if (observer != null) {
				super.unregisterDataSetObserver(observer);
			}
		}
	}

	/**
	 * Inflates a new row on every call without reusing convertView. It reads lisHistory at call
	 * time, so it follows any reassignment of that field, and getCount treats a null list as
	 * empty.
	 */
	class HisToryAdapter extends BaseAdapter {
		TextView tvName;
		View viewItem;

		@Override
		public int getCount() {
			return null == lisHistory ? 0 : lisHistory.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			viewItem = View.inflate(RRApplication.getAppContext(), R.layout.view_findjob_search_hotwords_history_item, null);
			tvName = (TextView) viewItem.findViewById(R.id.tvName);
			tvName.setText(lisHistory.get(position));
			return viewItem;
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			if (observer != null) {
				super.unregisterDataSetObserver(observer);
			}
		}
	}

	// A position of CLEAR_HISTORY clears the whole history instead of one entry
	public void showDeleteItemDialog(final int position, String message) {
		UtilityAlertDialog.showViewTwoButton(this, message, "取消", "确定", new showViewTwoButtonListener() {
			@Override
			public void onRightButtonOnclick() {
				// Deleting one entry removes it from the database by its text and from the list by
				// index, then resizes the list view. The history panel is hidden once the list is
				// empty.
				if (position != -1) {
					mDataBaseHelper.getDBInstance(getApplicationContext()).DeleteWordHistory(lisHistory.get(position));
					lisHistory.remove(position);
					mHisToryAdapter.notifyDataSetChanged();
					Utility.setTotalHeightofListView(FindJobSearchActivity.this, lvHotWords);

					if (lisHistory.size() == 0 || lisHistory.isEmpty()) {
						resetVisibility(llHistory, View.GONE);
					}
				} else {
					clearHistory();
				}
			}

			// The left button's handler does nothing.
			@Override
			public void onLeftButtonOnclick() {
			}
		});
	}

	/**
	 * Each back press does one thing, in this priority: it cancels a running load, or closes an
	 * open filter dropdown, or leaves the screen.
	 */
	@Override
	public void onBackPressed() {
		if (isLoading) {
			isLoading = false;
			getStatusTip().hideProgress();
			src_list.onRefreshComplete();
			mHttpClient.StopHttpRequest();
		} else {
			if (filterViewGroup.isContentShown()) {
				filterViewGroup.dismissContent();
			} else {
				super.onBackPressed();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Rapid repeat clicks are ignored through Utility.isFastDoubleClick before dispatching by
		// view id.
		if (!Utility.isFastDoubleClick()) {
			switch (v.getId()) {
			case R.id.ivScrollTop:
				src_list.getRefreshableView().setSelection(0);
				break;
			case R.id.ivBack:
				finish();
				break;
			case R.id.tvSearchOrCancel:
				searchOrCancel();
				break;
			case R.id.tvClearHistory:
				showDeleteItemDialog(CLEAR_HISTORY, "清除历史记录");
				break;
			}
		}
	}

}
