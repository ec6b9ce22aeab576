/*
 * Shows a page of recruiting sessions: a banner carousel, indicator dots and a category title sit
 * in a list header above a pull-to-refresh list with one row per session, each row showing that
 * session's first job. loadData sends one GET request built from FindJobActivity.lastCity and the
 * chosen categories. Its callbacks toggle isLoading and the progress tip, and a body that passes
 * the check goes to setResponse, which parses it into the shared response field and then rebuilds
 * the banners, dots and title and refreshes the adapter. The adapter, the row click listener and
 * the banner touch listener all read that same field, so they follow the latest parsed reply.
 * Reloads also come from pull-down, the error panel, the static isRefresh flag in onStart and a
 * recommendation-setting event from EventBus.
 */
package com.lansario.job.app;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.lansario.job.PublicEnum;
import com.lansario.job.R;
import com.lansario.job.RRApplication;
import com.lansario.job.model.dataAdapter.TopListPagerAdapter;
import com.lansario.job.model.eventbus.onLoginEvent;
import com.lansario.job.model.eventbus.onSelectRecommendSettingChangeEvent;
import com.lansario.job.model.httpinterface.SessionsInfoResponseModel;
import com.lansario.job.model.standard.UserInfoModel;
import com.lansario.job.model.standard.bannersItemModel;
import com.lansario.job.util.CustomToast;
import com.lansario.job.util.Utility;
import com.lansario.job.util.mHttpClient;
import com.lansario.job.util.UtilityData;
import com.lansario.job.widget.MyAppTitle;
import com.lansario.job.widget.MyViewPager;
import com.lansario.job.widget.OfficeItem;
import com.lansario.job.widget.ViewPagerScroller;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 入口类　专场页面
 */
public class SessionProgressActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Last parsed server reply. It is null until the first successful parse and is replaced
     * wholesale by each later one, which is why its readers below check it before use.
     */
    SessionsInfoResponseModel response;
    /**
     * Replaced by a new instance on every load after the first, so reach it through this field
     * rather than keeping a reference.
     */
    SessionJobListAdapter mSessionJobListAdapter;
    /**
     * Lets setResponse choose between notifying the adapter created in initData, for the first
     * reply, and installing a new adapter, for every later one.
     */
    boolean isFirstLoad = true;

    /**
     * widget
     */
    LinearLayout llInternetError;
    /**
     * The carousel, dots and title are found with findViewById only after initLayout has added the
     * header layout that holds them to the list.
     */
    MyViewPager vpTop;
    PullToRefreshListView src_data;
    TextView tvjobClassTitle;
    MyAppTitle myNewAppTitle;
    /**
     * Placeholder row that the adapter returns when a parsed reply has no sessions; mHandler sets
     * its minimum height so it fills the list below the header.
     */
    View viewEmpty;
    LinearLayout llAutoPlaySign; // 自动轮播图的标示集合

    /**
     * 数据
     */
    boolean isLoading = false;
    /**
     * Carousel pages. initData fills it with default banner views, setResponse clears and replaces
     * it, and onPageSelected uses its size to wrap the current page index.
     */
    List<View> lisBannerView = new ArrayList<View>();
    /**
     * One indicator dot per banner, built by addAutoPlaySign in the same order as the banners;
     * index 0 starts selected.
     */
    List<ImageView> lisBannerSign = new ArrayList<ImageView>();
    /**
     * Non-null only while auto-play runs; its own thread posts page changes back to the UI thread.
     */
    Timer autoTimer;
    /**
     * Serves as both the first delay and the period of auto-play in milliseconds: 3 * 1000 = 3000,
     * so the carousel advances every three seconds.
     */
    int topImageAutoDelay = 3 * 1000;

    /**
     * 静态 数据
     */
    public static boolean isRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so BaseActivity's onCreate runs with the title and content
        // view already in place.
        pageTitle = "专场 (首页)";
        sendUMEvent("TabClickSession");
        setContentView(R.layout.activity_sessionprogress);
        super.onCreate(savedInstanceState);

        // Order matters: initLayout finds the views that initListener wires and initData fills,
        // and initData already starts the first request.
        initLayout();
        initListener();
        initData();
        initEventBus();

    }

    @Override
    protected void onStart() {
        // Another screen can set the static isRefresh flag; the reload happens once on the next
        // start, and clearing the flag makes later starts skip it.
        if (isRefresh) {
            loadData();
            isRefresh = false;
        }
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Cancels the auto-play timer so its thread stops posting page changes to this activity.
        stopAutoPlay();
        super.onDestroy();
    }

    private void initListener() {
        findViewById(R.id.tvRecommendSetting).setOnClickListener(this);
        // Only pull-down is enabled by the mode set in initLayout, so the pull-up callback does
        // nothing.
        src_data.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            }
        });
        vpTop.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // Wraps the page index by the banner count, e.g. with 3 banners page 4 maps to dot
                // 1; this relies on lisBannerView holding at least one view.
                selectAutoPlayIndex(vpTop.getCurrentItem() % lisBannerView.size());
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        src_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 前两行是下拉刷新头和列表头，空数据视图行不对应任何专场
                if (position >= 2 && response != null && response.data != null
                        && response.data.sessions != null && position - 2 < response.data.sessions.size()) {
                    // Opens the detail screen for the first job of the tapped session and passes
                    // both its job id and its company id; e.g. list position 3 opens sessions[1].
                    Intent intent = new Intent(SessionProgressActivity.this,
                            OfficeInfoAndCompanyInfoActivity.class);
                    intent.putExtra(OfficeInfoAndCompanyInfoActivity.OfficeInfoAndCompanyInfo_TYPE,
                            OfficeInfoAndCompanyInfoActivity.OfficeInfoAndCompanyInfo_TYPE_OfficeInfo);
                    intent.putExtra(OfficeInfoActivity.EXTRA_String_OfficeID,
                            response.data.sessions.get(position - 2).jobs.get(0).id);
                    intent.putExtra(CompanyInfoActivity.EXTRA_String_Company_ID, response.data.sessions
                            .get(position - 2).jobs.get(0).company.id);
                    startActivity(intent);
                }
            }

        });
        // Tapping the network-error panel retries the same request.
        llInternetError.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        // viewEmpty is the view the adapter returns as its placeholder row, so this button works
        // whenever that row is shown.
        viewEmpty.findViewById(R.id.btn_else).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SessionProgressActivity.this, RecommendSettingActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initLayout() {
        llInternetError = (LinearLayout) findViewById(R.id.llInternetError);
        src_data = (PullToRefreshListView) findViewById(R.id.src_data);
        // Pull-down only; the list never loads more on pull-up.
        src_data.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Seeds the refresh header's last-update label with the current time before any load
        // finishes.
        UtilityData.setLastUpdateTime(src_data, System.currentTimeMillis());
        ListView mListView = src_data.getRefreshableView();
        // Added before initData sets the adapter, which older ListView versions require for header
        // views.
        mListView.addHeaderView(View.inflate(getApplicationContext(), R.layout.view_findjob_sessionprogress, null));
        tvjobClassTitle = (TextView) findViewById(R.id.tvjobClassTitle);
        vpTop = (MyViewPager) findViewById(R.id.vpTop);
        llAutoPlaySign = (LinearLayout) findViewById(R.id.llAutoPlaySign);
        // 无数据视图
        viewEmpty = View.inflate(getApplicationContext(), R.layout.view_zhuanchang_wushuju_nosetcategories, null);
    }

    private void initData() {
        // Default banner views let the pager show something before the first reply arrives.
        lisBannerView = Utility.getBannerViews(getApplicationContext());
        vpTop.setAdapter(new TopListPagerAdapter(lisBannerView));
        mSessionJobListAdapter = new SessionJobListAdapter();
        src_data.setAdapter(mSessionJobListAdapter);
        // Starts the first load; onCreate still calls initEventBus after this returns.
        loadData();
    }

    /**
     * 订阅注册
     */
    private void initEventBus() {
        try {
            // This EventBus API registers by method name, so the two subscriber methods below must
            // keep these exact names; any exception from registering is swallowed.
            EventBus.getDefault().register(this, "onLoginEvent");
            EventBus.getDefault().register(this, "onSelectRecommendSettingChangeEvent");
        } catch (Exception e) {
        }
    }

    @SuppressWarnings("unused")
    public void onLoginEvent(onLoginEvent eventModel) {
        if (eventModel != null) {
            if (eventModel.LoginType.equals(LoginActivity.LoginType_SessionProgress_RecommendSetting)) {
                Intent intent = new Intent(SessionProgressActivity.this, RecommendSettingActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * 推荐设置事件完成的 订阅方法
     * 
     * @param eventModel
     */
    @SuppressWarnings("unused")
    public void onSelectRecommendSettingChangeEvent(onSelectRecommendSettingChangeEvent eventModel) {
        // Any non-null event reloads, because the chosen categories feed into the request URL in
        // loadData.
        if (eventModel != null) {
            loadData();
        }
    }

    /**
     * 设置空数据视图
     */
    private void setEmptyView() {
        ListView mListView = src_data.getRefreshableView();
        // An empty view is installed only once, since later calls find one already set. With saved
        // categories, the button sends a logged-out user to login tagged for the recommendation
        // flow and a logged-in user straight to the settings. Without categories, the button posts
        // a login event of type LoginType_Index instead.
        if (mListView.getEmptyView() == null) {
            UserInfoModel UserInfoModel = RRApplication.getUserInfo();
            if (UserInfoModel.categories != null && UserInfoModel.categories.size() > 0) {
                View viewEmpty = View.inflate(getApplicationContext(), R.layout.view_zhuanchang_wushuju, null);
                TextView tv_choujian = (TextView) viewEmpty.findViewById(R.id.tv_choujian);
                String strRecommend = "";
                // Joins the categories with dots: e.g. [A, B] builds ".A.B", and the substring
                // below cuts the leading dot to give "A.B".
                for (String itemRecommend : UserInfoModel.categories) {
                    strRecommend += "." + itemRecommend;
                }
                if (!TextUtils.isEmpty(strRecommend)) {
                    strRecommend = strRecommend.substring(1);
                }
                tv_choujian.setText(strRecommend + "的招聘专场正在筹建中");
                viewEmpty.findViewById(R.id.btn_else).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = null;
                        if (!RRApplication.getUserInfo().isLogin) {
                            intent = new Intent(SessionProgressActivity.this, LoginActivity.class);
                            intent.putExtra(LoginActivity.EXTRA_String_LoginType,
                                    LoginActivity.LoginType_SessionProgress_RecommendSetting);
                        } else {
                            intent = new Intent(SessionProgressActivity.this, RecommendSettingActivity.class);
                        }
                        startActivity(intent);
                    }
                });
                mListView.setEmptyView(viewEmpty);
            } else {
                View viewEmpty = View.inflate(getApplicationContext(), R.layout.view_zhuanchang_wushuju, null);
                viewEmpty.findViewById(R.id.btn_else).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onLoginEvent eventModel = new onLoginEvent();
                        eventModel.LoginType = LoginActivity.LoginType_Index;
                        EventBus.getDefault().post(eventModel);
                    }
                });
                mListView.setEmptyView(viewEmpty);
            }
        }
    }

    private void loadData() {
        // isLoading blocks overlapping requests: a reload asked for while one is in flight is
        // dropped, not queued. The callback's onStart sets the flag, and onFinish or onBackPressed
        // clears it.
        if (!isLoading) {
            // The URL template takes the URL-encoded city first and the categories string second.
            String url = String
                    .format(Constant.GET_URL_GET_SessionProgress(),
                            Utility.urlEncode(FindJobActivity.lastCity), Utility.getURLCategories());
            mHttpClient.HttpGet(url, new HttpRequestInterFace() {

                @Override
                public void onStart() {
                    isLoading = true;
                    // After a pull-down the list's own refresh header already shows progress, so
                    // the status tip is shown only for other triggers.
                    if (src_data.getState() != PullToRefreshBase.State.REFRESHING) {
                        getStatusTip().showProgress();
                    }
                    // Loading only hides the error panel; the list keeps its old rows until a
                    // reply is applied.
                    setDataStyle(PublicEnum.LoadType.Loading);
                }

                @Override
                public void onResponse(String result) {
                    // The response is only parsed when UtilityData.CheckResponseString accepts it.
                    // Otherwise no failure style is set here.
                    if (UtilityData.CheckResponseString(result)) {
                        try {
                            setResponse(result);
                        } catch (Exception e) {
                            setDataStyle(PublicEnum.LoadType.LoadFailure);
                            CustomToast.makeTextError(getString(R.string.info_loaddata_error), "");
                        }
                    }
                }

                @Override
                public void onFinish() {
                    isLoading = false;
                    // Runs after success and failure alike, resetting the guard, the last-update
                    // label and both progress indicators.
                    UtilityData.setLastUpdateTime(src_data, System.currentTimeMillis());
                    getStatusTip().hideProgress();
                    src_data.onRefreshComplete();
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network failures show a toast and the retry panel in place of the list.
                    CustomToast.makeTextError(getString(R.string.info_loaddata_error), "");
                    setDataStyle(PublicEnum.LoadType.LoadFailure);
                }
            });
        }
    }

    private void setResponse(String responseJSON) {
        try {
            // If fromJson throws, the field keeps its previous value and the failure style hides
            // the list.
            response = mHttpClient.GetGsonInstance().fromJson(responseJSON, SessionsInfoResponseModel.class);
        } catch (Exception e) {
            CustomToast.makeTextError(getString(R.string.info_json_error), "");
            setDataStyle(PublicEnum.LoadType.LoadFailure);
            return;
        }
        // The success style is applied before the banners and list are rebuilt.
        setDataStyle(PublicEnum.LoadType.LoadSucess);
        // 自动轮播
        stopAutoPlay();
        lisBannerView.clear();
        lisBannerSign.clear();
        llAutoPlaySign.removeAllViews();
        // Zero banners hide the carousel block; one banner shows it with no dots or auto-play; two
        // or more add one dot per banner, a 1000 ms page-change animation and auto-play.
        if (response.data.banners == null || response.data.banners.size() == 0) {
            resetVisibility(findViewById(R.id.rlAutoPlay), View.GONE);
        } else {
            if (response.data.banners.size() == 1) {
                resetVisibility(findViewById(R.id.rlAutoPlay), View.VISIBLE);
                lisBannerView = Utility.getBannerViews(response.data.banners, getApplicationContext());
                vpTop.setAdapter(new TopListPagerAdapter(lisBannerView));
            } else {
                resetVisibility(findViewById(R.id.rlAutoPlay), View.VISIBLE);
                addAutoPlaySign(response.data.banners);
                lisBannerView = Utility.getBannerViews(response.data.banners, getApplicationContext());
                vpTop.setAdapter(new TopListPagerAdapter(lisBannerView));
                ViewPagerScroller scroller = new ViewPagerScroller(getApplicationContext());
                scroller.setScrollDuration(1000);
                scroller.initViewPagerScroll(vpTop);
                // Posted so auto-play starts after the pager has laid out its new pages, because
                // startAutoPlay checks vpTop.getChildCount().
                vpTop.post(new Runnable() {

                    @Override
                    public void run() {
                        startAutoPlay();// 开始自动播放
                    }
                });
            }
        }
        // 推荐职位
        String str推荐职位 = Utility.getStrCategories();
        // Title rule: no sessions gives an empty title; otherwise the user's category string is
        // used when present, then the bare label when the reply lists any categories, and an empty
        // title in every other case.
        if (response.data.sessions.size() == 0) {
            tvjobClassTitle.setText("");
        } else {
            if (!TextUtils.isEmpty(str推荐职位)) {
                tvjobClassTitle.setText("推荐职位：" + Utility.getStrCategories());
            } else {
                if (response.data.categories.size() > 0) {
                    tvjobClassTitle.setText("推荐职位");
                } else {
                    tvjobClassTitle.setText("");
                }
            }
        }
        // 监听
        vpTop.setOnSingleTouchListener(new MyViewPager.OnSingleTouchListener() {

            @Override
            public void onSingleTouch(int currentItemIndex) {
                if (response != null && response.data != null && response.data.banners.size() >= currentItemIndex + 1) {
                    if (!TextUtils.isEmpty(response.data.banners.get(currentItemIndex).url)) {
                        try {
                            sendUMEvent("SessionBanner", "idx", currentItemIndex + "");
                            Intent intent = new Intent(SessionProgressActivity.this, BrowserActivity.class);
                            intent.putExtra(BrowserActivity.EXTRA_String_WebURL, response.data.banners.get(currentItemIndex).url);
                            startActivity(intent);
                        } catch (Exception e) {
                        }
                    }
                }
            }
        });
        // Sets the adapter's flag so its next getView returns the placeholder row.
        if (response.data.sessions == null || response.data.sessions.size() == 0) {
            mSessionJobListAdapter.isEmpty = true;
        }
        // The first reply refreshes the adapter set in initData. Later replies install a new
        // adapter whose flag starts false, and its getCount sets the flag again when there are no
        // sessions.
        if (isFirstLoad) {
            mSessionJobListAdapter.notifyDataSetChanged();
            isFirstLoad = false;
        } else {
            mSessionJobListAdapter = new SessionJobListAdapter();
            src_data.setAdapter(mSessionJobListAdapter);
        }
        // Waits for the list to be laid out, then 200 ms more through mHandler, before its height
        // is measured.
        src_data.post(new Runnable() {

            @Override
            public void run() {
                mHandler.sendEmptyMessageDelayed(0, 200);
            }
        });
    }

    /**
     * Any message sizes the placeholder, whatever its what. Example: if dp2px(145) gives 290 px
     * and the list is 1000 px tall, the row is at least 710 px high.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // 无数据视图的最小高度为列表高度减去头部高度
            int tmp = src_data.getHeight() - Utility.dp2px(140 + 5, getApplicationContext());
            viewEmpty.setMinimumHeight(tmp);
        };
    };

    private void addAutoPlaySign(List<bannersItemModel> lisbanners) {
        // Null or empty lists add no dots and leave any existing dots in place.
        if (lisbanners == null || lisbanners.size() == 0) {
            return;
        }
        lisBannerSign.clear();
        llAutoPlaySign.removeAllViews();
        // Both branches build the same dots: one ImageView per banner with a 10 dp left margin,
        // the first selected and the rest unselected, kept in lisBannerSign in the order they are
        // added to llAutoPlaySign.
        if (lisbanners.size() == 2 || lisbanners.size() == 3) {
            int count = lisbanners.size();
            for (int i = 0; i < count; i++) {
                ImageView ivBannerSign = new ImageView(this);
                LinearLayout.LayoutParams bannerSignParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                bannerSignParams.leftMargin = Utility.dp2px(10, getApplicationContext());
                ivBannerSign.setLayoutParams(bannerSignParams);
                ivBannerSign.setBackgroundResource(i == 0 ? R.drawable.top_autoimage_select
                        : R.drawable.top_autoimage_unselect);
                lisBannerSign.add(ivBannerSign);
                llAutoPlaySign.addView(ivBannerSign);
            }
        } else {
            int count = lisbanners.size();
            for (int i = 0; i < count; i++) {
                ImageView ivBannerSign = new ImageView(this);
                LinearLayout.LayoutParams bannerSignParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                bannerSignParams.leftMargin = Utility.dp2px(10, getApplicationContext());
                ivBannerSign.setLayoutParams(bannerSignParams);
                ivBannerSign.setBackgroundResource(i == 0 ? R.drawable.top_autoimage_select
                        : R.drawable.top_autoimage_unselect);
                lisBannerSign.add(ivBannerSign);
                llAutoPlaySign.addView(ivBannerSign);
            }
        }
    }

    private void stopAutoPlay() {
        // Calling it with no timer running does nothing, so it can come before each rebuild and
        // again in onDestroy.
        if (autoTimer != null) {
            autoTimer.cancel();
            autoTimer = null;
        }
    }

    private void startAutoPlay() {
        stopAutoPlay();
        // Auto-play needs more than one child view in the pager; with a single page no timer is
        // created.
        if (vpTop.getChildCount() > 1) {
            autoTimer = new Timer();
            autoTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    // The timer fires on its own thread, so each tick hands a one-page advance
                    // from the current page to the UI thread.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            vpTop.setCurrentItem(vpTop.getCurrentItem() + 1);
                        }
                    });
                }
            }, topImageAutoDelay, topImageAutoDelay);
        }
    }

    /**
     * Clears every dot, then selects one; an index past the end is mapped back by subtracting the
     * dot count once, e.g. 4 dots and index 5 select dot 1.
     */
    private void selectAutoPlayIndex(int selectIndex) {
        // 之前选中的设置为不选中
        int count = lisBannerSign.size();
        for (int i = 0; i < count; i++) {
            lisBannerSign.get(i).setBackgroundResource(R.drawable.top_autoimage_unselect);
        }
        if (selectIndex >= lisBannerSign.size()) {
            lisBannerSign.get(selectIndex - lisBannerSign.size()).setBackgroundResource(
                    R.drawable.top_autoimage_select);
        } else {
            lisBannerSign.get(selectIndex).setBackgroundResource(R.drawable.top_autoimage_select);
        }
    }

    @Override
    public void setDataStyle(PublicEnum.LoadType loadType) {
        switch (loadType) {
            case Loading:
                resetVisibility(llInternetError, View.GONE);
                break;
            case LoadSucess:
                resetVisibility(src_data, View.VISIBLE);
                resetVisibility(llInternetError, View.GONE);
                break;
            case LoadEmpty:
            case LoadFailure:
                resetVisibility(src_data, View.GONE);
                resetVisibility(llInternetError, View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back during a request cancels it instead of leaving: the guard and progress tip are
        // reset and the failure style shows the retry panel.
        if (isLoading) {
            isLoading = false;
            getStatusTip().hideProgress();
            mHttpClient.StopHttpRequest();
            setDataStyle(PublicEnum.LoadType.LoadFailure);
        } else {
            // When hosted inside MainActivity, back goes to the parent so it decides about
            // leaving; otherwise this activity finishes.
            if (this.getParent() instanceof MainActivity) {
                ((MainActivity) this.getParent()).onBackPressed();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Ignores rapid repeat taps so one tap cannot open the settings screen twice.
        if (Utility.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tvRecommendSetting:
                sendUMEvent("SessionRecommClick");
                Intent intent = new Intent(SessionProgressActivity.this, RecommendSettingActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * The row count comes from the shared response field: 0 before any reply, 1 for the
     * placeholder when sessions is empty, and otherwise one per session.
     */
    class SessionJobListAdapter extends BaseAdapter {
        boolean isEmpty = false;

        @Override
        public int getCount() {
            if (response != null && response.data != null) {
                if (response.data.sessions.size() == 0) {
                    isEmpty = true;
                    return 1; // 空数据视图
                }
                return response.data.sessions.size();
            }
            return 0;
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
            viewHolder viewHolder = null;
            // The flag is used up by the first getView after it is set: that call returns the
            // shared viewEmpty with the category text and clears the flag, so later calls build
            // OfficeItem rows.
            if (isEmpty) {
                isEmpty = false;
                View viewEmpty = SessionProgressActivity.this.viewEmpty;
                TextView tv_choujian = (TextView) viewEmpty.findViewById(R.id.tv_choujian);
                tv_choujian.setText(Utility.getStrCategories() + "类的招聘专场正在筹建中");
                convertView = viewEmpty;
            } else {
                if (convertView != null && !(convertView instanceof View)) {
                    viewHolder = (viewHolder) convertView.getTag();
                } else {
                    convertView = new OfficeItem(getApplicationContext());
                    viewHolder = new viewHolder();
                    viewHolder.mOfficeItem = (OfficeItem) convertView;
                    convertView.setTag(viewHolder);
                }
            }
            // Only item rows get a holder; the placeholder branch leaves it null, so no session is
            // read for that row, and each item row shows jobs.get(0) of its session.
            if (viewHolder != null) {
                viewHolder.mOfficeItem.setDataSession(response.data.sessions.get(position).jobs.get(0));
            }
            return convertView;
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            // Filters out null observers before they reach BaseAdapter, whose observable throws on
            // null.
            if (observer != null) {
                super.unregisterDataSetObserver(observer);
            }
        }

        class viewHolder {
            public OfficeItem mOfficeItem;
        }
    }

}
