/*
 * Shows the job-search home screen: a pull-to-refresh list of recommended jobs with a banner, a
 * search entry, an address switcher and four filters. Each fetch goes through loadRecommendJobs,
 * which builds a paged URL from the app location and the filter model. setRecommendJobsResponse
 * parses the reply into the shared mJobs list and the adapter's isEmpty/isEnd flags, which decide
 * the empty row and the end footer. Two filter bars stay in step: the one pinned in the layout and
 * a copy added as a list header; scroll callbacks show the pinned one once the header scrolls
 * away. EventBus events for login, location and application status reload or patch the list.
 */
package com.lansario.job.app;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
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
import com.lansario.job.BaseInfo.BaseActivity;
import com.lansario.job.BaseInfo.HttpRequestInterFace;
import com.lansario.job.PublicEnum;
import com.lansario.job.R;
import com.lansario.job.model.eventbus.ProcessStatChangeEvent;
import com.lansario.job.model.eventbus.onExitLoginEvent;
import com.lansario.job.model.eventbus.onLocationChangedEvent;
import com.lansario.job.model.eventbus.onLoginEvent;
import com.lansario.job.model.httpinterface.officeListResponseModel;
import com.lansario.job.model.standard.officeItemModel;
import com.lansario.job.util.CustomToast;
import com.lansario.job.util.Utility;
import com.lansario.job.util.UtilityConstant;
import com.lansario.job.util.UtilityData;
import com.lansario.job.util.UtilityImage;
import com.lansario.job.util.UtilityUmeng;
import com.lansario.job.util.mHttpClient;
import com.lansario.job.widget.OfficeItem;
import com.lansario.job.widget.filter.FilterPopTitle;
import com.lansario.job.widget.filter.FilterViewGroup;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 找工作首页
 */
public class SelectJobActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {

    /**
     * Floating button that jumps back to the top; onScroll shows it after row 8 and hides it above
     * that.
     */
    private ImageView ivScrollTop;

    /**
     * Main list; its ListView holds two headers (the top area, then the filter header copy) and a
     * footer of spacer views.
     */
    private PullToRefreshListView src_list;

    private LinearLayout ll_address;

    private LinearLayout llSearch;

    private RelativeLayout rlContent;

    private TextView tv_address;

    /**
     * Entry to job subscription; clicks are handled in onClick.
     */
    private LinearLayout llSubscription;

    //convenientbanner
    private ConvenientBanner cbAutoViewPager;

    //internet error

    private LinearLayout llInternetError;

    /**
     * Single row shown when a refresh returns no jobs; it is the same layout as viewFood with the
     * load-more part hidden.
     */
    private View viewEmpty;

    /**
     * Footer row shown after the last page; the same layout as viewEmpty with the empty text
     * hidden.
     */
    private View viewFood;

    /**
     * Adapter wrapped in two animation adapters in initData; its isEmpty/isEnd flags are set by
     * setRecommendJobsResponse.
     */
    private SelectJobsAdapter mSelectJobsAdapter;

    /**
     * True from a request's onStart until its onFinish; it blocks overlapping page loads and makes
     * back cancel the request first.
     */
    private boolean isLoading = false;

    private boolean isLoaded = false;

    /**
     * Paging offset sent to the server: 0 on refresh, raised by the page size of 20 on each
     * load-more.
     */
    private int offset = 0;
    //filter
    private FilterViewGroup filterViewGroup;

    /**
     * Checkbox of the pinned bar's sub-filter, mirrored into filterHeaderCheckBox and back again.
     */
    private CheckBox filterViewGroupCheckBox;

    /**
     * Copy of the filter bar placed inside the list as a header, so it scrolls with the content
     * until the pinned bar takes over.
     */
    private FilterViewGroup filterHeader;

    private CheckBox filterHeaderCheckBox;

    /**
     * Transparent 1920 px spacer in the footer, one for each filter; showing one gives the list
     * enough height to scroll the filter header to the top even when there are few jobs.
     */
    private View filterJobTypeSolid;

    private View filterJobAreaSolid;

    private View filterInterviewTimeSolid;

    private View filterSortSolid;

    /**
     * Jobs shown by the adapter; shared with the item click handler and patched in place by
     * ProcessStatChangeEvent.
     */
    private List<officeItemModel> mJobs;

    /**
     * Last parsed reply; it holds the banners, the jobs and the hit count.
     */
    private officeListResponseModel resRecommendJobs;

    /**
     * The layout is set before super.onCreate, and the init steps run in dependency order: views
     * are looked up, then listeners attached, then the filter header and footer added, and only
     * then is the adapter set and the first load started in initData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        pageTitle = "找工作 (首页)";
        sendUMEvent("TabClickFind");
        setContentView(R.layout.activity_selectjob);
        super.onCreate(savedInstanceState);
        initLayout();
        initListener();
        initEventBus();
        initFilterGroup();
        initData();
    }

    /**
     * Wires both filter bars together and adds the header copy and the spacer footer to the
     * ListView.
     */
    private void initFilterGroup() {
        filterViewGroup = (FilterViewGroup) findViewById(R.id.filterViewGroup);
        filterViewGroupCheckBox = filterViewGroup.getSubFilterCheckBox();
        filterViewGroup.setOnFilterTitleTouchEvent(new FilterViewGroup.OnFilterTitleTouchEvent() {
            // Touches on the pinned bar's titles only reveal the matching spacer and scroll.
            // Returning false lets the pinned bar open its own popup.
            @Override
            public boolean onJobTypeTitleTouchEvent() {
                scrollToFilterBar(filterJobTypeSolid);
                return false;
            }

            @Override
            public boolean onJobAreaTitleTouchEvent() {
                scrollToFilterBar(filterJobAreaSolid);
                return false;
            }

            @Override
            public boolean onInterviewTitleTouchEvent() {
                scrollToFilterBar(filterInterviewTimeSolid);
                return false;
            }

            @Override
            public boolean onSortTitleTouchEvent() {
                scrollToFilterBar(filterSortSolid);
                return false;
            }
        });
        // A choice in the pinned bar's popup is copied into the header bar's matching title text
        // and colour. It also sends a "Filter" analytics event with the filter name and reloads
        // from offset 0.
        filterViewGroup.setOnFilterItemClickListener(new FilterViewGroup.OnFilterItemClickListener() {
            @Override
            public void onJobTypeClick(String title, int colorModel) {
                FilterPopTitle jobTypeTitle = filterHeader.getJobTypeTitle();
                filterHeader.setTitleText(jobTypeTitle, title);
                filterHeader.setTitleTextColor(jobTypeTitle, colorModel);
                UtilityUmeng.setFilterMap(SelectJobActivity.this, filterViewGroup, "职位类型");
                sendUMEvent("Filter", UtilityUmeng.umMap);
                loadRecommendJobs(true);
            }

            @Override
            public void onJobAreaClick(String title, int colorModel) {
                FilterPopTitle jobAreaTitle = filterHeader.getJobAreaTitle();
                filterHeader.setTitleText(jobAreaTitle, title);
                filterHeader.setTitleTextColor(jobAreaTitle, colorModel);
                UtilityUmeng.setFilterMap(SelectJobActivity.this, filterViewGroup, "上班地点");
                sendUMEvent("Filter", UtilityUmeng.umMap);
                loadRecommendJobs(true);
            }

            @Override
            public void onInterviewClick(String title, int colorModel) {
                FilterPopTitle interviewTimeTitle = filterHeader.getInterviewTimeTitle();
                filterHeader.setTitleText(interviewTimeTitle, title);
                filterHeader.setTitleTextColor(interviewTimeTitle, colorModel);
                UtilityUmeng.setFilterMap(SelectJobActivity.this, filterViewGroup, "面试时间");
                sendUMEvent("Filter", UtilityUmeng.umMap);
                loadRecommendJobs(true);
            }

            @Override
            public void onSortClick(String title, int colorModel) {
                FilterPopTitle sortTitle = filterHeader.getSortTitle();
                filterHeader.setTitleText(sortTitle, title);
                filterHeader.setTitleTextColor(sortTitle, colorModel);
                UtilityUmeng.setFilterMap(SelectJobActivity.this, filterViewGroup, "排序");
                sendUMEvent("Filter", UtilityUmeng.umMap);
                loadRecommendJobs(true);
            }
        });
        // When the popup closes, every spacer is hidden again so the extra footer height
        // disappears.
        filterViewGroup.setOnDismissListener(new FilterViewGroup.OnFilterDismissListener() {
            @Override
            public void onDismiss() {
                if (filterInterviewTimeSolid != null) {
                    filterInterviewTimeSolid.setVisibility(View.GONE);
                }
                if (filterJobAreaSolid != null) {
                    filterJobAreaSolid.setVisibility(View.GONE);
                }
                if (filterJobTypeSolid != null) {
                    filterJobTypeSolid.setVisibility(View.GONE);
                }
                if (filterSortSolid != null) {
                    filterSortSolid.setVisibility(View.GONE);
                }
            }
        });
        // Toggling the pinned sub-filter mirrors the state into the header copy and reloads the
        // first page.
        filterViewGroup.setOnSubFilterClickListener(new FilterViewGroup.OnSubFilterClickListener() {
            @Override
            public void onLivingRecruitmentClick(String resHeader, boolean check) {
                filterHeaderCheckBox.setChecked(check);
                loadRecommendJobs(true);
            }
        });
        // The header copy sits in a LinearLayout with AbsListView params, because list header
        // views need list layout params.
        LinearLayout filterHeaderContainer = new LinearLayout(SelectJobActivity.this);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        filterHeaderContainer.setLayoutParams(params);
        filterHeader = new FilterViewGroup(SelectJobActivity.this);
        filterHeaderCheckBox = filterHeader.getSubFilterCheckBox();
        // The header copy starts hidden; setRecommendJobsResponse shows it once jobs arrive, or on
        // an empty result while a filter is active.
        filterHeader.setVisibility(View.GONE);
        filterHeader.setOnFilterTitleTouchEvent(new FilterViewGroup.OnFilterTitleTouchEvent() {
            // Touches on the header copy's titles scroll to the filter position, then click the
            // pinned bar's matching title. Returning true stops the header copy from opening a
            // popup of its own, so only the pinned bar's popup is used.
            @Override
            public boolean onJobTypeTitleTouchEvent() {
                scrollToFilterBar(filterJobTypeSolid);
                filterViewGroup.getJobTypeTitle().performClick();
                return true;
            }

            @Override
            public boolean onJobAreaTitleTouchEvent() {
                scrollToFilterBar(filterJobAreaSolid);
                filterViewGroup.getJobAreaTitle().performClick();
                return true;
            }

            @Override
            public boolean onInterviewTitleTouchEvent() {
                scrollToFilterBar(filterInterviewTimeSolid);
                filterViewGroup.getInterviewTimeTitle().performClick();
                return true;
            }

            @Override
            public boolean onSortTitleTouchEvent() {
                scrollToFilterBar(filterSortSolid);
                filterViewGroup.getSortTitle().performClick();
                return true;
            }
        });
        // The header copy's sub-filter only mirrors its state into the pinned bar's checkbox and
        // does not reload here.
        filterHeader.setOnSubFilterClickListener(new FilterViewGroup.OnSubFilterClickListener() {
            @Override
            public void onLivingRecruitmentClick(String resHeader, boolean check) {
                filterViewGroupCheckBox.setChecked(check);
            }
        });
        filterHeaderContainer.addView(filterHeader);
        // Added after the top-area header from initLayout, so it is the last header;
        // scrollToFilterBar and onScroll rely on that position.
        src_list.getRefreshableView().addHeaderView(filterHeaderContainer);
        src_list.getRefreshableView().setOnScrollListener(this);
        // Footer holding the four hidden spacers; with all of them GONE it adds no height.
        LinearLayout linearLayout = new LinearLayout(this);
        filterJobTypeSolid = new View(this);
        filterJobTypeSolid.setVisibility(View.GONE);
        filterJobTypeSolid.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        filterJobTypeSolid.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1920));
        filterJobAreaSolid = new View(this);
        filterJobAreaSolid.setVisibility(View.GONE);
        filterJobAreaSolid.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        filterJobAreaSolid.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1920));
        filterInterviewTimeSolid = new View(this);
        filterInterviewTimeSolid.setVisibility(View.GONE);
        filterInterviewTimeSolid.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        filterInterviewTimeSolid.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1920));
        filterSortSolid = new View(this);
        filterSortSolid.setVisibility(View.GONE);
        filterSortSolid.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        filterSortSolid.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1920));
        linearLayout.addView(filterJobTypeSolid);
        linearLayout.addView(filterJobAreaSolid);
        linearLayout.addView(filterSortSolid);
        linearLayout.addView(filterInterviewTimeSolid);
        src_list.getRefreshableView().addFooterView(linearLayout);
    }

    /**
     * Scrolls the list so the filter header (the last header, index headCount - 1) is at the top.
     * The given spacer is made visible first so there is room to scroll that far, and the pinned
     * bar is shown. For example, with 2 headers the selection is position 1.
     */
    private void scrollToFilterBar(View solid) {
        int headCount = src_list.getRefreshableView().getHeaderViewsCount();
        if (headCount > 0) {
            solid.setVisibility(View.VISIBLE);
            filterViewGroup.setVisibility(View.VISIBLE);
            src_list.getRefreshableView().setSelection(headCount - 1);
        }
    }

    /**
     * Refreshes the area popup's contents each time the screen becomes visible.
     */
    @Override
    protected void onStart() {
        refreshFilterViewGroup();
        super.onStart();
    }

    /**
     * Closes any open filter popup when the activity is reused through a new intent or leaves the
     * screen.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        dismissWindow();
        super.onNewIntent(intent);
    }

    @Override
    protected void onStop() {
        dismissWindow();
        super.onStop();
    }

    private void dismissWindow() {
        if (filterViewGroup != null) {
            filterViewGroup.dismissContent();
        }
    }

    private void refreshFilterViewGroup() {
        if (filterViewGroup != null) {
            filterViewGroup.getFilterJobAreaPopWindow().notifyJobArea();
        }
    }

    /**
     * Looks up the views, sets pull mode to BOTH (refresh and load-more), adds the top-area header
     * and builds the empty and footer rows from one layout.
     */
    private void initLayout() {
        ivScrollTop = (ImageView) findViewById(R.id.ivScrollTop);
        tv_address = (TextView) findViewById(R.id.tv_address);
        ll_address = (LinearLayout) findViewById(R.id.ll_address);
        llSearch = (LinearLayout) findViewById(R.id.llSearch);
        llSubscription = (LinearLayout) findViewById(R.id.llSubscription);
        rlContent = (RelativeLayout) findViewById(R.id.rlContent);
        src_list = (PullToRefreshListView) findViewById(R.id.src_list);
        src_list.setMode(PullToRefreshBase.Mode.BOTH);
        ListView refreshableView = src_list.getRefreshableView();
        refreshableView.addHeaderView(View.inflate(getApplicationContext(), R.layout.view_findjob_toparea, null));
        UtilityData.setLastUpdateTime(src_list, System.currentTimeMillis());
        // convenientbanner
        cbAutoViewPager = (ConvenientBanner) findViewById(R.id.cbAutoViewPager);
        // networkerror
        llInternetError = (LinearLayout) findViewById(R.id.llInternetError);
        // listview foot
        // main item & empty item
        viewEmpty = View.inflate(getApplicationContext(), R.layout.view_list_emptyorfooter, null);
        // The empty row uses only the empty message part of the shared layout.
        viewEmpty.findViewById(R.id.llLoadDown).setVisibility(View.GONE);
        viewFood = View.inflate(getApplicationContext(), R.layout.view_list_emptyorfooter, null);
        // The footer row uses only the load-more part of the shared layout.
        viewFood.findViewById(R.id.tvEmpty).setVisibility(View.GONE);

        // The same pinned filter bar is looked up again in initFilterGroup; loadRecommendJobs
        // reads its filter model.
        filterViewGroup = (FilterViewGroup) findViewById(R.id.filterViewGroup);
    }

    private void initListener() {
        // == layout listener ==
        llSearch.setOnClickListener(this); // search
        ll_address.setOnClickListener(this); // address
        ivScrollTop.setOnClickListener(this); // top
        llSubscription.setOnClickListener(this); // subscription
        // The error panel acts as a retry button that reloads from the first page.
        llInternetError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadRecommendJobs(true);
            }
        });
        // listview item click
        src_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // pos counts the header rows, so the job index is pos - headCount. For example,
                // with 2 headers, pos 2 opens mJobs[0]. The bounds check skips taps on headers, on
                // the footer and on the single empty row, since mJobs is empty then.
                try {
                    int headCount = src_list.getRefreshableView().getHeaderViewsCount();
                    if (pos >= headCount && pos - headCount < mJobs.size()) {
                        Intent intent = new Intent(SelectJobActivity.this, OfficeInfoActivity.class);
                        intent.putExtra("EXTRA_String_OfficeID", mJobs.get(pos - headCount).id);
                        startActivity(intent);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        // pull-refresh-listview header & footer refresh
        src_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Puts pull-up back after a previous end-of-list switched the mode to
                // PULL_FROM_START.
                src_list.setMode(PullToRefreshBase.Mode.BOTH);
                loadRecommendJobs(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up loads the next page only when no request is running, so pages are not
                // skipped.
                if (!isLoading) loadRecommendJobs(false);
            }
        });
        // main set subscription
        viewEmpty.findViewById(R.id.llsubscription).setOnClickListener(new View.OnClickListener() {
            // Subscription link in the empty row; it reports analytics type "8" before opening the
            // customization screen.
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("type", "8");
                sendUMEvent("CustomizeJob", map);
                Intent intent = new Intent(SelectJobActivity.this, PositionCustomization.class);
                startActivity(intent);
            }
        });
        // foot set subscription
        viewFood.findViewById(R.id.llsubscription).setOnClickListener(new View.OnClickListener() {
            // The same link in the end footer reports type "7" instead.
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("type", "7");
                sendUMEvent("CustomizeJob", map);
                Intent intent = new Intent(SelectJobActivity.this, PositionCustomization.class);
                startActivity(intent);
            }
        });
    }

    /**
     * The adapter is set only here, after initFilterGroup has added the headers and footer, as
     * ListView needs on older Android versions.
     */
    private void initData() {
        mJobs = new ArrayList<officeItemModel>();
        // data list
        mSelectJobsAdapter = new SelectJobsAdapter();

        ScaleInAnimationAdapter jobAdapter = new ScaleInAnimationAdapter(new
                SwingBottomInAnimationAdapter(mSelectJobsAdapter));
        // The animation wrapper needs the list reference to drive its item animations.
        jobAdapter.setAbsListView(src_list.getRefreshableView());
        src_list.setAdapter(jobAdapter);
        // set appinfo
        tv_address.setText(GoodJobActivity.mAppInfoModel.getShowLatText());
        // load jobs
        loadRecommendJobs(true);
    }

    /**
     * Any request still running is stopped and its refresh indicator ended, so a new filter or
     * refresh replaces it. Paging is 20 per request. For example, a refresh asks for offset 0, and
     * two load-mores after it ask for offsets 20 and 40.
     */
    private void loadRecommendJobs(boolean isPullDown) {
        if (isLoading) {
            src_list.onRefreshComplete();
            mHttpClient.StopHttpRequest();
        }
        if (isPullDown) offset = 0;
        else offset += 20;
        String url_recommendjobs = UtilityConstant
                .getSelectJobURL("", GoodJobActivity.mAppInfoModel, filterViewGroup.mFilterSearchInfoModel, offset, 20);
        // isPullDown is captured by the callback and later tells setRecommendJobsResponse whether
        // to replace or append.
        mHttpClient.HttpGet(url_recommendjobs, new HttpRequestInterFace() {
            @Override
            public void onStart() {
                isLoading = true;
                // The status tip spinner is shown only when the pull-to-refresh header isn't
                // already showing its own progress.
                if (src_list.getState() != PullToRefreshBase.State.REFRESHING) {
                    getStatusTip().showProgress(true);
                }
                setDataStyle(PublicEnum.LoadType.Loading);
            }

            @Override
            public void onResponse(String response) {
                // Only replies accepted by CheckResponseString are parsed. Errors thrown while
                // applying them, such as a non-numeric hit count, become a load-failure state.
                if (UtilityData.CheckResponseString(response)) {
                    try {
                        setRecommendJobsResponse(response, isPullDown);
                    } catch (Exception ex) {
                        CustomToast.makeTextError(R.string.info_loaddata_error);
                        setDataStyle(PublicEnum.LoadType.LoadFailure);
                    }
                }
            }

            @Override
            public void onFinish() {
                // Runs after success or failure; it clears the loading flag and ends both progress
                // indicators.
                isLoading = false;
                isLoaded = true;
                UtilityData.setLastUpdateTime(src_list, System.currentTimeMillis());
                getStatusTip().hideProgress();
                src_list.onRefreshComplete();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                CustomToast.makeTextError(R.string.info_loaddata_error);
                setDataStyle(PublicEnum.LoadType.LoadFailure);
            }
        });
    }

    /**
     * Applies one page: it updates the banner, switches the screen to the content state, then
     * rebuilds the adapter flags from scratch, since reset clears isEmpty and isEnd before each
     * page.
     */
    private void setRecommendJobsResponse(String response, boolean isRefresh) {
        try {
            // A JSON parse failure shows a toast and leaves the list and flags as they were.
            resRecommendJobs = mHttpClient.GetGsonInstance().fromJson(response, officeListResponseModel.class);
        } catch (Exception ex) {
            CustomToast.makeTextError(R.string.info_json_error);
            return;
        }
        // banner data
        if (resRecommendJobs.data.banners != null && resRecommendJobs.data.banners.size() > 0) {
            resetVisibility(cbAutoViewPager, View.VISIBLE);
            UtilityImage.setConvenientBannerViewPager(cbAutoViewPager, resRecommendJobs.data.banners, "MainBanner");
        } else {
            resetVisibility(cbAutoViewPager, View.GONE);
        }
        // success
        setDataStyle(PublicEnum.LoadType.LoadSucess);
        // jobs
        mSelectJobsAdapter.reset();
        // An empty page on refresh turns the list into the single empty row and clears old jobs.
        // An empty page on load-more only marks the end and adds the footer. Either way pull-up is
        // disabled by switching the mode to PULL_FROM_START.
        if (resRecommendJobs.data.jobs == null || resRecommendJobs.data.jobs.size() == 0) {// null jobs
            if (isRefresh) {
                mSelectJobsAdapter.isEmpty = true;
                // On an empty result the filter header stays only while a filter is active, so the
                // user can still loosen it.
                if (filterViewGroup.isFilter())
                    resetVisibility(filterHeader, View.VISIBLE);
                else resetVisibility(filterHeader, View.GONE);
                mJobs.clear();
            } else {
                mSelectJobsAdapter.isEnd = true;
                CustomToast.makeTextWarn(R.string.info_nomore_string);
            }
            src_list.onRefreshComplete();
            src_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            mSelectJobsAdapter.notifyDataSetChanged();
        } else {
            resetVisibility(filterHeader, View.VISIBLE);
            if (isRefresh) mJobs.clear();
            // if count < 20 setEndDownTip
            if (Integer.parseInt(resRecommendJobs.data.hits) < 20) {
                mSelectJobsAdapter.isEnd = true;
                src_list.onRefreshComplete();
                src_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            filterViewGroup.setVisibility(View.VISIBLE);
            mJobs.addAll(resRecommendJobs.data.jobs);
            mSelectJobsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Unregistering first keeps repeated calls from registering twice. Handlers are registered by
     * method name, so the strings must match the public methods below, and renaming a method
     * without its string stops that event from arriving.
     */
    private void initEventBus() {
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this, "onLoginEvent");
        EventBus.getDefault().register(this, "onExitLoginEvent");
        EventBus.getDefault().register(this, "onSelectAreaChangedEvent");
        EventBus.getDefault().register(this, "ProcessStatChangeEvent");
    }

    /**
     * Login state changes reload from the first page.
     */
    public void onLoginEvent(onLoginEvent eventModel) {
        if (eventModel != null) {
            loadRecommendJobs(true);
        }
    }

    public void onExitLoginEvent(onExitLoginEvent eventModel) {
        if (eventModel != null) {
            loadRecommendJobs(true);
        }
    }

    /**
     * Handler for location changes (registered as "onSelectAreaChangedEvent"). It updates the
     * address text and turns pull-up back on. A precise location sets both bars and the filter
     * model to sort by nearest distance, and also clears chosen areas when the city changed.
     * Otherwise both bars are reset to their defaults and the area popup is refreshed, before
     * reloading.
     */
    public void onSelectAreaChangedEvent(onLocationChangedEvent eventModel) {
        if (eventModel != null) {
            try {
                tv_address.setText(GoodJobActivity.mAppInfoModel.getShowLatText());
                src_list.setMode(PullToRefreshBase.Mode.BOTH);
                if (eventModel.isPerfectLocation) {
                    if (eventModel.cityIsChange) {//切换城市需要清空已选地点
                        filterViewGroup.resetAreaStatus();
                        filterHeader.resetAreaStatus();
                    }
                    //设置排序为距离最近
                    filterViewGroup.setDefaultSortTitle("距离最近");
                    filterHeader.setDefaultSortTitle("距离最近");
                    filterViewGroup.mFilterSearchInfoModel.sort.title = "距离最近";
                    loadRecommendJobs(true);
                } else {
                    //重置筛选条件
                    Utility.resetFilterViewGroup(filterViewGroup);
                    Utility.resetFilterViewGroup(filterHeader);
                    filterViewGroup.getFilterJobAreaPopWindow().notifyJobArea();
                    loadRecommendJobs(true);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * For each listed job in the list, an "applied" status (case-insensitive) stores the status
     * and raises the applied count string by one, for example "5" to "6". The list is redrawn only
     * if something changed.
     */
    public void ProcessStatChangeEvent(ProcessStatChangeEvent eventModel) {
        if (eventModel != null && eventModel.lisOfficeID != null && mJobs.size() != 0 && mSelectJobsAdapter != null) {
            //更新列表数据
            boolean statIsChange = false;
            try {
                for (int i = 0; i < mJobs.size(); i++) {
                    if (eventModel.lisOfficeID.contains(mJobs.get(i).id) && eventModel.stat.equalsIgnoreCase("applied")) {
                        mJobs.get(i).state = eventModel.stat;
                        mJobs.get(i).applied = ((Integer.parseInt(mJobs.get(i).applied) + 1) + "");
                        statIsChange = true;
                    }
                }
                if (statIsChange)
                    mSelectJobsAdapter.notifyDataSetChanged();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Clicks arriving too quickly after the previous one are ignored. Each case either builds an
     * intent, started at the end, or acts in place.
     */
    @Override
    public void onClick(View v) {
        if (!Utility.isFastDoubleClick()) {
            Intent intent = null;
            switch (v.getId()) {
                case R.id.llSearch://搜索跳转
                    // Search opens only when hot words are loaded; otherwise the tap does nothing.
                    if (GoodJobActivity.hotwords != null && GoodJobActivity.hotwords.size() > 0) {
                        intent = new Intent(SelectJobActivity.this, FindJobSearchActivity.class);
                        intent.putStringArrayListExtra("EXTRA_String_HotWords", GoodJobActivity.hotwords);
                    }
                    break;
                case R.id.ll_address://选择地址跳转
                    intent = new Intent(SelectJobActivity.this, LocationActivity.class);
                    intent.putExtra("SELECT_AREA_FROM_LONG_FLAG", selectAreaFromFlag);
                    break;
                case R.id.llSubscription://岗位订阅
                    //友盟  岗位订阅（自定义岗位）
                    UtilityUmeng.umMap.clear();
                    UtilityUmeng.umMap.put("type", "10");
                    sendUMEvent("CustomizeJob", UtilityUmeng.umMap);
                    intent = new Intent(SelectJobActivity.this, PositionCustomization.class);
                    break;
                case R.id.ivScrollTop://返回top
                    src_list.getRefreshableView().setSelection(0);
                    break;
            }
            if (intent != null) {
                startActivity(intent);
            }
        }
    }

    /**
     * Loads the next page when scrolling stops with the end row visible and no request running,
     * unless the adapter already reached the end.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE
                //排除首页只有顶部获取第一次等数据的时候去加载后边项数据。
                && mLastItemVisible && !isLoading && mSelectJobsAdapter != null && !mSelectJobsAdapter.isEnd) {
            loadRecommendJobs(false);
        }
    }

    /**
     * Set by onScroll when the last or second-to-last row is on screen.
     */
    private boolean mLastItemVisible = false;

    /**
     * Shows the pinned bar once the filter header (index headCount - 1) reaches the top or scrolls
     * away. For example, with 2 headers that happens from firstVisibleItem 1. The end check counts
     * headers and footers: with 25 rows in total, first visible 20 and 4 visible, 24 >= 24 marks
     * the end.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        //浏览首页滑动显示筛选条件
        int headCount = src_list.getRefreshableView().getHeaderViewsCount();
        if (firstVisibleItem >= (headCount - 1)) {
            filterViewGroup.setVisibility(View.VISIBLE);
        } else {
            filterViewGroup.setVisibility(View.GONE);
        }
        if (firstVisibleItem > 8) {
            // The fade-in runs only when the button is not already shown, so it doesn't restart on
            // every scroll callback.
            if (!ivScrollTop.isShown()) {
                ivScrollTop.setVisibility(View.VISIBLE);
                ivScrollTop.setAlpha(0.0f);
                ivScrollTop.animate().alpha(1f).setDuration(1000).start();
            }
        } else {
            ivScrollTop.setVisibility(View.GONE);
        }
        mLastItemVisible = (totalItemCount > 0) && (firstVisibleItem + visibleItemCount >= totalItemCount - 1);
    }

    /**
     * Holds the OfficeItem view so a recycled row can be rebound without a lookup.
     */
    class viewHolder {
        OfficeItem mOfficeItem;
    }

    /**
     * Rows are mJobs in order, plus one footer when isEnd is set, or a single empty row when
     * isEmpty is set. getItem and getItemId are not used; clicks read mJobs directly.
     */
    class SelectJobsAdapter extends BaseAdapter {

        boolean isEmpty = false;

        boolean isEnd = false;

        /**
         * Holder kept from the last row built or recycled. It is only bound when position <
         * mJobs.size(), which the empty and footer rows never meet.
         */
        viewHolder mViewHolder = null;

        /**
         * Called before each page is applied, so the flags reflect only the latest reply.
         */
        public void reset() {
            isEmpty = false;
            isEnd = false;
        }

        @Override
        public int getCount() {
            if (isEmpty) return 1;
            else if (isEnd) return mJobs.size() + 1;
            else return mJobs.size();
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
            if (isEmpty) {
                convertView = viewEmpty;
            } else if (isEnd && position == mJobs.size()) {
                convertView = viewFood;
            } else {
                // Recycled views that are not OfficeItem (the empty or footer row) are not reused;
                // a new OfficeItem is built instead.
                if (convertView == null || !(convertView instanceof OfficeItem)) {
                    convertView = new OfficeItem(getApplicationContext());
                    mViewHolder = new viewHolder();
                    mViewHolder.mOfficeItem = (OfficeItem) convertView;
                    convertView.setTag(mViewHolder);
                } else {
                    mViewHolder = (viewHolder) convertView.getTag();
                }
            }
            //给Item添加数据
            if (mViewHolder != null && mJobs.size() > position) {
                try {
                    mViewHolder.mOfficeItem.setDataSession(mJobs.get(position), position);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return convertView;
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            // A null observer is ignored rather than passed to the base class.
            if (observer != null) {
                super.unregisterDataSetObserver(observer);
            }
        }
    }

    /**
     * Switches between the content and the error panel. Loading only hides the error, so old
     * content stays visible during a reload; failure and empty both hide the content and the
     * filter bar.
     */
    @Override
    public void setDataStyle(PublicEnum.LoadType loadType) {
        switch (loadType) {
            case Loading:
                resetVisibility(llInternetError, View.GONE);
                break;
            case LoadSucess:
                resetVisibility(llInternetError, View.GONE); // hide
                resetVisibility(rlContent, View.VISIBLE); // show
                filterViewGroup.show();
                break;
            case LoadFailure:
            case LoadEmpty:
                resetVisibility(rlContent, View.GONE); // hide
                resetVisibility(llInternetError, View.VISIBLE); // show
                filterViewGroup.dismiss();
                break;
        }
    }

    /**
     * Back first cancels a running load, then closes an open filter popup. Only after that does it
     * leave: it hands back to a MainActivity parent when there is one, or finishes.
     */
    @Override
    public void onBackPressed() {
        if (isLoading) {
            isLoading = false;
            getStatusTip().hideProgress();
            mHttpClient.StopHttpRequest();
        } else if (filterViewGroup != null && filterViewGroup.isContentShown()) {
            filterViewGroup.dismissContent();
        } else {// back to desktop
            if (this.getParent() instanceof MainActivity) {
                this.getParent().onBackPressed();
            } else {
                finish();
            }
        }
    }
}
