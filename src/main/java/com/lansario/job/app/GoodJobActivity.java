/*
 * Shows the home list of session job postings: an ad banner, a horizontal job-category strip, a
 * filter bar and a job list that pages 20 items at a time over HTTP. Two FilterViewGroup instances
 * work as a pair: one pinned in the layout and one added as a list header, kept in step by
 * listeners, with transparent spacer footers so the header can be scrolled to the top. loadData
 * drives paging through the shared offset and isLoading fields, and setJobListResponse fills mJobs
 * for GoodJobListAdapter; the scroll callbacks ask for the next page. A separate config request
 * fills hot words, tags, categories, the resume tip and a cached start-up image on disk. EventBus
 * handlers reload or patch the list after login, logout, area changes and job applications.
 */
package com.lansario.job.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import com.lansario.job.Constant;
import com.lansario.job.PublicEnum;
import com.lansario.job.R;
import com.lansario.job.RRApplication;
import com.lansario.job.model.eventbus.OnUmengUpdated;
import com.lansario.job.model.eventbus.ProcessStatChangeEvent;
import com.lansario.job.model.eventbus.onExitLoginEvent;
import com.lansario.job.model.eventbus.onGetUserResumeInfoEvent;
import com.lansario.job.model.eventbus.onLoadUncheckedProgress;
import com.lansario.job.model.eventbus.onLocationChangedEvent;
import com.lansario.job.model.eventbus.onLoginEvent;
import com.lansario.job.model.httpinterface.IndexConfigResponseModel;
import com.lansario.job.model.httpinterface.SessionsInfoResponseModel;
import com.lansario.job.model.httpinterface.UpdateResponseModel;
import com.lansario.job.model.standard.AppInfoModel;
import com.lansario.job.model.standard.IndexConfigModel;
import com.lansario.job.model.standard.JobClassItemModel;
import com.lansario.job.model.standard.MenuTabIconModel;
import com.lansario.job.model.standard.officeItemModel;
import com.lansario.job.util.CustomToast;
import com.lansario.job.util.EditSharedPreferences;
import com.lansario.job.util.Utility;
import com.lansario.job.util.UtilityBusiness;
import com.lansario.job.util.UtilityConstant;
import com.lansario.job.util.UtilityData;
import com.lansario.job.util.UtilityImage;
import com.lansario.job.util.UtilityNetWork;
import com.lansario.job.util.UtilityUmeng;
import com.lansario.job.util.UtilityUpdate;
import com.lansario.job.util.mHttpClient;
import com.lansario.job.widget.FixRecyclerView;
import com.lansario.job.widget.OfficeItem;
import com.lansario.job.widget.filter.FilterPopTitle;
import com.lansario.job.widget.filter.FilterViewGroup;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateConfig;
import com.umeng.update.UpdateResponse;

import de.greenrobot.event.EventBus;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 招聘列表页(专场)
 */
public class GoodJobActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {

    /**
     * Public static flag read in onStart: when it is true the list reloads from the first page and
     * the flag is cleared, so each time it is set it causes one reload on the next start.
     */
    public static boolean isRefresh = false;
    private PullToRefreshListView lvGoodJobs;
    private GoodJobListAdapter mGoodJobListAdapter;
    /**
     * Both rows are inflated from the same layout and handed out whole by GoodJobListAdapter;
     * initLayout hides the part each one does not need, and each keeps its own subscription link.
     */
    private View viewEmpty;//无信息
    private View viewFood;//无更多信息
    /**
     * Transparent spacer footers, one per filter title, 1920 px tall and GONE until that filter is
     * opened; a visible spacer gives the list enough height below the filter header to scroll it
     * to the top even when few jobs are loaded.
     */
    private View filterJobTypeSolid, filterJobAreaSolid, filterSortSolid, filterInterviewTimeSolid;
    private LinearLayout llInternetError, llSearch, llSubscription, llCompleteTipContent;
    private FilterViewGroup filterViewGroup, filterHeader;
    private CheckBox filterHeaderCheckBox;
    private CheckBox filterViewGroupCheckBox;
    private LinearLayout subscribeContainer; //提示推荐设置的悬浮按钮所在位置

    /**
     * True from a request's onStart until its onFinish; loadData and onBackPressed check it to
     * stop the request still in flight before doing anything else.
     */
    private boolean isLoading = false;
    /**
     * Skip value of the last page that parsed without an exception; 0 after a refresh, then 20, 40
     * and so on as more pages load.
     */
    private int offset = 0;
    /**
     * Backing list of GoodJobListAdapter, which reads this field directly, so it must be filled
     * and cleared in place rather than swapped after initData.
     */
    private List<officeItemModel> mJobs = new ArrayList<officeItemModel>();
    /**
     * Last parsed job-list response; its banners, jobs and hits drive one pass of
     * setJobListResponse.
     */
    private SessionsInfoResponseModel response;
    private IndexConfigResponseModel resIndexConfigResponseModel;
    /**
     * Static, so other screens see the same words; seeded from the cache_hotwords resource and
     * replaced by the server list once the config arrives.
     */
    static public ArrayList<String> hotwords = new ArrayList<>();
    private int status = -1;
    private int autoLocationFlag = -1;//是否自动定位标志
    private ConvenientBanner cbAutoViewPager;//顶部广告图
    private RelativeLayout rl_update;
    private UpdateResponse updateResponse;
    private ImageView iv_close_update;
    private ImageView ivSubscribeClose, ivCompleteClose;
    private TextView tvCompleteTip, tv_address;
    private LinearLayout ll_address;
    private Button btToCompleteResume;
    /**
     * Both close flags live only in memory, so a new instance of this activity starts with both
     * tips allowed again.
     */
    private boolean isSubscribeTipClosed = false;
    private boolean completeTipIsClose = false;

    /**
     * Static tag list; it is replaced only when the config returns at least one tag, so an empty
     * server list keeps the previous tags.
     */
    static public ArrayList<String> lisTags = new ArrayList<>();
    private FixRecyclerView recyclerView;
    /**
     * Names from R.array.jobclass, paired by index with arrPresetClasstypeIcon in loadIndexConfig,
     * so the resource must hold at least as many names as that array has icons.
     */
    static public List<String> lisPresetClasstypeName = new ArrayList<>();
    //预装职位类别图标，顺序与R.array.jobclass对应
    static final public int arrPresetClasstypeIcon[] = {
            R.drawable.findjob_classtype_xiaoshou,//销售
            R.drawable.findjob_classtype_kefu,//客服
            R.drawable.findjob_classtype_wangluoit,//网络IT
            R.drawable.findjob_classtype_xingzheng,//行政

            R.drawable.findjob_classtype_renshixingzheng,//人事行政
            R.drawable.findjob_classtype_dianyuanshouyin,
            R.drawable.findjob_classtype_wenmi,//文秘
            R.drawable.findjob_classtype_datang,
            R.drawable.findjob_classtype_wuyeguanli,//物业管理
            R.drawable.findjob_classtype_caiwu,//财务

    };
    /**
     * Static location and city model; it is reloaded from preferences in initData and read as it
     * stands when the area changes and when the job URL is built.
     */
    static public AppInfoModel mAppInfoModel = new AppInfoModel();
    private ImageView ivScrollTop;
    /**
     * Set by onScroll when the bottom of the list is reached; onScrollStateChanged uses it to
     * fetch the next page once scrolling stops.
     */
    private boolean mLastItemVisible = false;
    /**
     * ID of the job last opened from the list, also sent to OfficeInfoActivity as its extra.
     */
    private String lastSelectJobId = null;

    private UpdateResponseModel mUpdateResponseModel = null;
    private boolean scrollFlag = false;
    private int lastVisibleItemPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        pageTitle = "专场 (首页)";
        sendUMEvent("TabClickSession");

        this.setContentView(R.layout.activity_goodjob);
        super.onCreate(savedInstanceState);
        // Order matters: initLayout finds the views that initListener wires up, initFilterGroup
        // needs lvGoodJobs to add its header and footer, and initData must come last because
        // loadData reads filterViewGroup and filterHeader.
        initLayout();
        initListener();

        //Eventbus注册
        initEventBus();
        //设置首页筛选控制器
        initFilterGroup();

        // May start the first page load, so the filter bars must already exist here.
        initData();
    }

    /**
     * 初始化筛选条
     */
    private void initFilterGroup() {
        // The pinned bar comes from the layout, while filterHeader is built in code and added as
        // the last list header; any exception is only printed, so a failure part way leaves the
        // later views unset.
        try {
            filterViewGroup = (FilterViewGroup) findViewById(R.id.filterViewGroup);
            filterViewGroupCheckBox = filterViewGroup.getSubFilterCheckBox();
            // Touches on the pinned bar only scroll the list and show the matching spacer;
            // returning false lets the bar go on with its own handling and open its pop window.
            filterViewGroup.setOnFilterTitleTouchEvent(new FilterViewGroup.OnFilterTitleTouchEvent() {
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
            // Each choice in the pinned bar copies its title text and highlight colour to the same
            // title in filterHeader so the two bars look alike, logs the current filter to
            // analytics and reloads from the first page.
            filterViewGroup.setOnFilterItemClickListener(new FilterViewGroup.OnFilterItemClickListener() {

                @Override
                public void onJobTypeClick(String title, int currentItem) {
                    FilterPopTitle jobTypeTitle = filterHeader.getJobTypeTitle();
                    filterHeader.setTitleText(jobTypeTitle, title);
                    filterHeader.setTitleTextColor(jobTypeTitle, currentItem);
                    UtilityUmeng.setFilterMap(GoodJobActivity.this, filterViewGroup, "职位类型");
                    sendUMEvent("Filter", UtilityUmeng.umMap);
                    loadData(true);
                }

                @Override
                public void onJobAreaClick(String title, int currentItem) {
                    FilterPopTitle jobAreaTitle = filterHeader.getJobAreaTitle();
                    filterHeader.setTitleText(jobAreaTitle, title);
                    filterHeader.setTitleTextColor(jobAreaTitle, currentItem);
                    UtilityUmeng.setFilterMap(GoodJobActivity.this, filterViewGroup, "上班地点");
                    sendUMEvent("Filter", UtilityUmeng.umMap);
                    loadData(true);
                }

                @Override
                public void onInterviewClick(String title, int currentItem) {
                    FilterPopTitle interviewTimeTitle = filterHeader.getInterviewTimeTitle();
                    filterHeader.setTitleText(interviewTimeTitle, title);
                    filterHeader.setTitleTextColor(interviewTimeTitle, currentItem);
                    UtilityUmeng.setFilterMap(GoodJobActivity.this, filterViewGroup, "面试时间");
                    sendUMEvent("Filter", UtilityUmeng.umMap);
                    loadData(true);
                }

                @Override
                public void onSortClick(String title, int currentItem) {
                    FilterPopTitle sortTitle = filterHeader.getSortTitle();
                    filterHeader.setTitleText(sortTitle, title);
                    filterHeader.setTitleTextColor(sortTitle, currentItem);
                    UtilityUmeng.setFilterMap(GoodJobActivity.this, filterViewGroup, "排序");
                    sendUMEvent("Filter", UtilityUmeng.umMap);
                    loadData(true);
                }
            });
            // Closing any pinned filter hides all four spacers, so the extra footer height is gone
            // and the list shrinks back to its content.
            filterViewGroup.setOnDismissListener(new FilterViewGroup.OnFilterDismissListener() {
                @Override
                public void onDismiss() {
                    resetVisibility(filterInterviewTimeSolid, View.GONE);
                    resetVisibility(filterJobAreaSolid, View.GONE);
                    resetVisibility(filterJobTypeSolid, View.GONE);
                    resetVisibility(filterSortSolid, View.GONE);
                }
            });
            // Ticking the live-recruitment box in the pinned bar mirrors the tick to the header
            // box and reloads; the header box's listener below only mirrors the tick back.
            filterViewGroup.setOnSubFilterClickListener(new FilterViewGroup.OnSubFilterClickListener() {
                @Override
                public void onLivingRecruitmentClick(String title, boolean isCheck) {
                    filterHeaderCheckBox.setChecked(isCheck);
                    UtilityUmeng.setFilterMap(GoodJobActivity.this, filterViewGroup, "现场招聘会");
                    sendUMEvent("Filter", UtilityUmeng.umMap);
                    loadData(true);
                }
            });
            // Wrapper with list-view layout params, since the FilterViewGroup is placed in a
            // ListView header.
            LinearLayout filterHeaderContainer = new LinearLayout(this);
            filterHeaderContainer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            filterHeader = new FilterViewGroup(this);
            // The header bar starts its background animation and then is hidden;
            // setJobListResponse shows it once jobs arrive or a filter is active.
            filterHeader.startHeaderBackgroundAnim();
            filterHeaderCheckBox = filterHeader.getSubFilterCheckBox();
            filterHeader.dismiss();
            // Touches on the header bar scroll the list so the bar sits at the top, close the
            // header's pop tip and click the same title on the pinned bar, which then opens its
            // pop window; returning true consumes the touch so the header opens nothing itself.
            filterHeader.setOnFilterTitleTouchEvent(new FilterViewGroup.OnFilterTitleTouchEvent() {
                @Override
                public boolean onJobTypeTitleTouchEvent() {
                    scrollToFilterBar(filterJobTypeSolid);
                    filterHeader.dismissPopTip(false);
                    filterViewGroup.getJobTypeTitle().performClick();
                    return true;

                }

                @Override
                public boolean onJobAreaTitleTouchEvent() {
                    scrollToFilterBar(filterJobAreaSolid);
                    filterHeader.dismissPopTip(false);
                    filterViewGroup.getJobAreaTitle().performClick();
                    return true;

                }

                @Override
                public boolean onInterviewTitleTouchEvent() {
                    scrollToFilterBar(filterInterviewTimeSolid);
                    filterHeader.dismissPopTip(false);
                    filterViewGroup.getInterviewTimeTitle().performClick();
                    return true;

                }

                @Override
                public boolean onSortTitleTouchEvent() {
                    scrollToFilterBar(filterSortSolid);
                    filterHeader.dismissPopTip(false);
                    filterViewGroup.getSortTitle().performClick();
                    return true;

                }
            });
            filterHeader.setOnSubFilterClickListener(new FilterViewGroup.OnSubFilterClickListener() {
                @Override
                public void onLivingRecruitmentClick(String title, boolean isCheck) {
                    filterViewGroupCheckBox.setChecked(isCheck);
                }
            });
            // When the header's pop-tip animation ends, the list scrolls back to the filter header
            // and the subscribe tip is offered.
            filterHeader.setOnPopAnimDismissListener(new FilterViewGroup.OnPopAnimDismissListener() {
                @Override
                public void onPopDismiss() {
                    scrollToFilterBar(null);
                    showSubscribeTip();
                }
            });

            // The container is added after the progress header from initLayout, so it is the last
            // header; scrollToFilterBar and onScroll count on that position.
            filterHeaderContainer.addView(filterHeader);
            lvGoodJobs.getRefreshableView().addHeaderView(filterHeaderContainer);
            // This activity's onScroll and onScrollStateChanged drive both the pinned-bar switch
            // and the load-more trigger.
            lvGoodJobs.getRefreshableView().setOnScrollListener(this);

            //列表底部的占位视图，保证筛选条能滚动到顶部
            LinearLayout linearLayout = new LinearLayout(this);
            // All four spacers share the same settings: GONE, fully transparent and 1920 px high,
            // which is meant to exceed the list height below the filter header.
            filterJobTypeSolid = new View(this);
            filterJobTypeSolid.setVisibility(View.GONE);
            filterJobTypeSolid.setBackgroundColor(0x00000000);
            filterJobTypeSolid.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1920));
            filterJobAreaSolid = new View(this);
            filterJobAreaSolid.setVisibility(View.GONE);
            filterJobAreaSolid.setBackgroundColor(0x00000000);
            filterJobAreaSolid.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1920));
            filterInterviewTimeSolid = new View(this);
            filterInterviewTimeSolid.setVisibility(View.GONE);
            filterInterviewTimeSolid.setBackgroundColor(0x00000000);
            filterInterviewTimeSolid.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1920));
            filterSortSolid = new View(this);
            filterSortSolid.setVisibility(View.GONE);
            filterSortSolid.setBackgroundColor(0x00000000);
            filterSortSolid.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1920));
            // One LinearLayout holds all four spacers as a single footer, so at most one visible
            // spacer adds height at a time when only one is shown.
            linearLayout.addView(filterJobTypeSolid);
            linearLayout.addView(filterJobAreaSolid);
            linearLayout.addView(filterSortSolid);
            linearLayout.addView(filterInterviewTimeSolid);
            lvGoodJobs.getRefreshableView().addFooterView(linearLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 初始化友盟更新模块
     */
    private void initUmengUpdate() {
        try {
            UmengUpdateAgent.setUpdateOnlyWifi(false);//非WiFi下也检测更新
            UpdateConfig.setDebug(true);//Debug模式
            UmengUpdateAgent.setUpdateAutoPopup(false);//静默更新
            UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
                @Override
                public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                    switch (updateStatus) {
                        case 0://有更新
                            resetVisibility(rl_update, View.VISIBLE);
                            updateResponse = updateInfo;

                            break;
                        case 1://没有更新
                            resetVisibility(rl_update, View.GONE);
                            break;
                        default:
                            break;
                    }
                    OnUmengUpdated onUmengUpdated = new OnUmengUpdated();
                    onUmengUpdated.updateStatus = updateStatus;
                    EventBus.getDefault().post(onUmengUpdated);

                }
            });
            UmengUpdateAgent.update(getApplicationContext());//检测更新
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 显示订阅提示
     */
    private void showSubscribeTip() {
        // Checks isShown first so that repeated calls while the tip is visible do not restart the
        // fade-in animation.
        if (!subscribeContainer.isShown()) {
            resetVisibility(subscribeContainer, View.VISIBLE);
            subscribeContainer.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_pop_opaque));
        }
    }

    /**
     * 隐藏推荐设置提示
     */
    private void dismissSubscribeTip() {
        // Marks the tip as closed for this instance, which stops the delayed re-show after each
        // page load in loadData.
        resetVisibility(subscribeContainer, View.GONE);
        isSubscribeTipClosed = true;
    }

    /**
     * 隐藏完善简历提示
     */
    private void dismissCompleteTip() {
        // onGetUserResumeInfoEvent respects this flag, so a resume-score update will not bring the
        // tip back once the user closed it.
        resetVisibility(llCompleteTipContent, View.GONE);
        completeTipIsClose = true;
    }

    /**
     * 刷新订阅提示
     */
    private void refreshSubScribeTip(){
        // Hides the tip at start-up once the stored show count has reached 2 or more; see
        // canSubscribeDismiss.
        if(canSubscribeDismiss()) {
            dismissSubscribeTip();
        }
    }

    @Override
    protected void onStart() {
        // Reload happens before refreshFilterViewGroup, so the new request uses the filter state
        // as it was when the screen returned.
        if(isRefresh){
            loadData(true);
            isRefresh = false;
        }

        //刷新filterViewGroup
        refreshFilterViewGroup();
        super.onStart();


    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent closes any open pinned filter content, and onStop does the same, so the pop
        // window does not stay open over other screens.
        dismissWindow();

    }

    @Override
    protected void onStop() {
        super.onStop();
        dismissWindow();

    }

    private void dismissWindow() {
        if (filterViewGroup != null) {
            filterViewGroup.dismissContent();
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is cleared before dismissPopTip(true), so any callback fired by dismissing
        // the tip cannot reach scrollToFilterBar or showSubscribeTip on a destroyed activity.
        if (filterHeader != null) {
            filterHeader.setOnPopAnimDismissListener(null);
            filterHeader.dismissPopTip(true);
        }

    }

    private void refreshFilterViewGroup() {
        if (filterViewGroup != null) {
            // Called from each onStart so the area pop window picks up area data changed while
            // this screen was hidden.
            filterViewGroup.getFilterJobAreaPopWindow().notifyJobArea();
        }

    }


    private void initListener() {
        ivScrollTop.setOnClickListener(this);
        ivSubscribeClose.setOnClickListener(this);
        tvCompleteTip.setOnClickListener(this);
        subscribeContainer.setOnClickListener(this);
        llSearch.setOnClickListener(this);
        ll_address.setOnClickListener(this);
        rl_update.setOnClickListener(this);
        iv_close_update.setOnClickListener(this);
        // Pull down refreshes from offset 0; pull up asks for the next page of 20.
        // setJobListResponse switches the mode to PULL_FROM_START once no more pages remain, which
        // removes pull-up.
        lvGoodJobs.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData(false);
            }
        });
        lvGoodJobs
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        try {
                            // Click positions include the header views, so the job index is
                            // position minus the header count; for example with 3 headers,
                            // position 3 opens mJobs[0]. Any out-of-range index throws and is
                            // caught, and no screen opens.
                            int headerViewCounts = lvGoodJobs.getRefreshableView().getHeaderViewsCount();
                            if (position >= headerViewCounts - 1) {
                                Intent intent = new Intent(GoodJobActivity.this, OfficeInfoActivity.class);
                                lastSelectJobId = mJobs.get(position - headerViewCounts).id;
                                intent.putExtra("EXTRA_String_OfficeID", lastSelectJobId);
                                startActivity(intent);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });


        llSubscription.setOnClickListener(this);
        llInternetError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(true);
            }
        });
        // Analytics type "2" marks the link on the empty-list row and "1" the link on the
        // end-of-list footer; both open the same customization screen.
        viewEmpty.findViewById(R.id.llsubscription).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //友盟统计
                UtilityUmeng.umMap.clear();
                UtilityUmeng.umMap.put("type", "2");
                sendUMEvent("CustomizeJob", UtilityUmeng.umMap);

                Intent intent = new Intent(GoodJobActivity.this, PositionCustomization.class);
                startActivity(intent);
            }
        });
        viewFood.findViewById(R.id.llsubscription).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //友盟统计
                UtilityUmeng.umMap.clear();
                UtilityUmeng.umMap.put("type", "1");
                sendUMEvent("CustomizeJob", UtilityUmeng.umMap);

                Intent intent = new Intent(GoodJobActivity.this, PositionCustomization.class);
                startActivity(intent);
            }
        });
        ivCompleteClose.setOnClickListener(this);
        btToCompleteResume.setOnClickListener(this);
    }

    private void initLayout() {
        tv_address = (TextView) findViewById(R.id.tv_address);
        llSearch = (LinearLayout) findViewById(R.id.llSearch);
        ll_address = (LinearLayout) findViewById(R.id.ll_address);
        tvCompleteTip = (TextView) findViewById(R.id.tvCompleteTip);
        ivSubscribeClose = (ImageView) findViewById(R.id.ivSubscribeClose);
        lvGoodJobs = (PullToRefreshListView) findViewById(R.id.lvGoodJobs);
        // Seeds the pull header's last-update label with the current time before any load
        // finishes.
        UtilityData.setLastUpdateTime(lvGoodJobs, System.currentTimeMillis());
        rl_update = (RelativeLayout) findViewById(R.id.rl_update);
        iv_close_update = (ImageView) findViewById(R.id.iv_close_update);
        ListView refreshableView = lvGoodJobs.getRefreshableView();
        // The session-progress view becomes the first list header; the filter header container is
        // added later in initFilterGroup and so comes after it.
        refreshableView.addHeaderView(View.inflate(getApplicationContext(), R.layout.view_findjob_sessionprogress, null));

        cbAutoViewPager = (ConvenientBanner) findViewById(R.id.cbAutoViewPager);
        recyclerView = (FixRecyclerView) findViewById(R.id.recyclerView);
        llInternetError = (LinearLayout) findViewById(R.id.llInternetError);
        // The empty-state row hides its load-more part and the footer row hides its empty text, so
        // one layout serves both rows.
        viewEmpty = View.inflate(getApplicationContext(), R.layout.view_list_emptyorfooter, null);
        resetVisibility(viewEmpty.findViewById(R.id.llLoadDown), View.GONE);
        viewFood = View.inflate(getApplicationContext(), R.layout.view_list_emptyorfooter, null);
        resetVisibility(viewFood.findViewById(R.id.tvEmpty), View.GONE);
        llSubscription = (LinearLayout) findViewById(R.id.llSubscription);
        btToCompleteResume = (Button) findViewById(R.id.btToCompleteResume);
        ivCompleteClose = (ImageView) findViewById(R.id.ivCompleteClose);
        llCompleteTipContent = (LinearLayout) findViewById(R.id.llCompleteTipContent);
        subscribeContainer = (LinearLayout) findViewById(R.id.subscribeContainer);
        ivScrollTop = (ImageView) findViewById(R.id.ivScrollTop);
        // Must run after subscribeContainer is found above, because it may hide that view.
        refreshSubScribeTip();
    }

    private void initData() {
        mJobs = new ArrayList<officeItemModel>();
        mGoodJobListAdapter = new GoodJobListAdapter();
        // The list adapter is wrapped twice for item entry animations; data changes are still
        // notified on mGoodJobListAdapter itself, not on the wrappers.
        ScaleInAnimationAdapter jobAdapter = new ScaleInAnimationAdapter(new SwingBottomInAnimationAdapter(mGoodJobListAdapter));
        jobAdapter.setAbsListView(lvGoodJobs.getRefreshableView());
        lvGoodJobs.setAdapter(jobAdapter);

        try {
            mAppInfoModel = EditSharedPreferences.getAppInfoModel();
            // A 0,0 longitude and latitude is taken as "no location yet": LocationActivity opens
            // and no list page is loaded here; otherwise the city's area info is set up before the
            // first load, because the URL uses it.
            if (0.0 == mAppInfoModel.latLonPoint.getLongitude() && 0.0 == mAppInfoModel.latLonPoint.getLatitude()) {
                tv_address.setText(mAppInfoModel.getShowLatText());
                //尚无定位信息，进入LocationActivity
                Intent intentSelectArea = new Intent(this, LocationActivity.class);
                intentSelectArea.putExtra("SELECT_AREA_FROM_LONG_FLAG", selectAreaFromFlag);
                intentSelectArea.putExtra("EXTRA_int_AutoLocation", autoLocationFlag);
                startActivity(intentSelectArea);
            } else {
                tv_address.setText(mAppInfoModel.getShowLatText());
                //初始化City类的工作区ID
                Utility.initAreaInfo(mAppInfoModel.city);
                loadData(true);
            }

            // Config, resume and update checks run on both branches, so the category strip and hot
            // words are ready even while LocationActivity is open.
            loadIndexConfig();//加载Index config
            if (RRApplication.getUserInfo().isLogin) {
                UtilityBusiness.loadResumeInfo(true, null, null);
            }
            UtilityUpdate mUtilityUpdate = new UtilityUpdate(this);
            mUtilityUpdate.checkUpdateInfo(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载Config
     */
    private void loadIndexConfig() {
        try {
            // Hot words are seeded from resources first so search can open before the server
            // config arrives.
            List<String> lisHotWords = Arrays.asList(getResources().getStringArray(R.array.cache_hotwords));
            hotwords.clear();
            for (String str : lisHotWords) {
                hotwords.add(str);
            }

            lisPresetClasstypeName = Arrays.asList(
                    getResources().getStringArray(R.array.jobclass));
        } catch (Exception e) {
            e.printStackTrace();
        }

        //预装图标及名称
        resIndexConfigResponseModel = new IndexConfigResponseModel();
        resIndexConfigResponseModel.data = new IndexConfigModel();
        int arrPresetClasstypeIconCounts = arrPresetClasstypeIcon.length;
        // Loops over the icon count and takes the name at the same index; a name list shorter than
        // the icon array throws IndexOutOfBoundsException here, outside the try above.
        for (int i = 0; i < arrPresetClasstypeIconCounts; ++i) {
            JobClassItemModel mJobClassItemModel = new JobClassItemModel();
            mJobClassItemModel.name = lisPresetClasstypeName.get(i);
            mJobClassItemModel.defaultIcon = arrPresetClasstypeIcon[i];
            resIndexConfigResponseModel.data.categories.add(mJobClassItemModel);
        }
        // Horizontal strip; onCreateViewHolder sizes each item to a fraction of the screen width.
        recyclerView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false));
        CategoriesAdapter adapter = new CategoriesAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new CategoryItemClickListener() {

            @Override
            public void onItemClick(View itemView, int position) {
                TextView tvName = (TextView) itemView.findViewById(R.id.tvName);
                //统计
                HashMap<String, String> map = new HashMap<>();

                map.put("word", tvName.getText().toString());
                sendUMEvent("jobclass1", map);
                Intent intent = new Intent(GoodJobActivity.this, ClassJobListActivity.class);
                intent.putExtra("EXTRA_List_ClassJobName", tvName.getText().toString());

                startActivity(intent);
            }

        });

        String url = Constant.GET_URL_POST_IndexConfig();

        // A response that passes CheckResponseString is handed to setIndexConfigResponse; a
        // network error only posts the cached unchecked-progress count so the mark still shows.
        mHttpClient.HttpGet(url, new HttpRequestInterFace() {

            @Override
            public void onStart() {
            }

            @Override
            public void onResponse(String str) {
                if (UtilityData.CheckResponseString(str)) {
                    try {
                        setIndexConfigResponse(str);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                //发送EVENTBUS显示缓存的未查看进度
                onLoadUncheckedProgress eventModel = new onLoadUncheckedProgress();
                eventModel.isRequestNetWork = false;
                eventModel.counts = EditSharedPreferences.getUncheckedProgress();
                EventBus.getDefault().post(eventModel);
            }
        });
    }

    /**
     * 加载config解析
     *
     * @param str
     */
    private void setIndexConfigResponse(String str) {
        try {
            // On a parse failure the preset model stays in place and only an error toast appears.
            resIndexConfigResponseModel = mHttpClient.GetGsonInstance().fromJson(str, IndexConfigResponseModel.class);
        } catch (Exception e) {
            CustomToast.makeTextError(R.string.info_json_error);
            return;
        }
        if (resIndexConfigResponseModel != null) {
            hotwords.clear();
            // addAll on the shared static list, so any screen holding the same list sees the new
            // words.
            hotwords.addAll(resIndexConfigResponseModel.data.hotwords);
            //判断ad为空删除首页图片
            if (resIndexConfigResponseModel.data.ad != null && TextUtils.isEmpty(resIndexConfigResponseModel.data.ad.image)) {

                if (!TextUtils.isEmpty(EditSharedPreferences.getFirstImage())) {
                    deleteFirstImage();
                    EditSharedPreferences.setFirstImage("");
                }
            }
            // The stored value is "url|path"; a new download starts only when the ad image differs
            // from the stored URL part, so the same image is not fetched again on each start.
            if (resIndexConfigResponseModel.data.ad != null && !TextUtils.isEmpty(resIndexConfigResponseModel.data.ad.image) && !EditSharedPreferences.getFirstImage().split("\\|")[0].equals(resIndexConfigResponseModel.data.ad.image)) {
                //存储首页图片链接
                EditSharedPreferences.setAdUrl(resIndexConfigResponseModel.data.ad.url);
                loadFirstImage(resIndexConfigResponseModel.data.ad.image);
            }
            // Start and expiry are stored only when both are present; one alone leaves the old
            // window unchanged.
            if (resIndexConfigResponseModel.data.ad != null && !TextUtils.isEmpty(resIndexConfigResponseModel.data.ad.start) && !TextUtils.isEmpty(resIndexConfigResponseModel.data.ad.expiry)) {
                //存储首页图片开始时间
                EditSharedPreferences.setFirstImageTimeStart(resIndexConfigResponseModel.data.ad.start);
                //存储首页图片结束时间
                EditSharedPreferences.setFirstImageTimeEnd(resIndexConfigResponseModel.data.ad.expiry);
            }

            // An empty count posts nothing, so the shown count is not updated; "0" hides the mark.
            if (!TextUtils.isEmpty(resIndexConfigResponseModel.data.uncheckedProgress)) {
                //发送EVENTBUS显示未查看进度
                onLoadUncheckedProgress eventModel = new onLoadUncheckedProgress();
                eventModel.isRequestNetWork = false;
                eventModel.counts = resIndexConfigResponseModel.data.uncheckedProgress;
                EventBus.getDefault().post(eventModel);
            }

            //显示是否完善了简历
            if (RRApplication.getUserInfo().isLogin && !UtilityData.resumeIsComplete(resIndexConfigResponseModel.data.resumeScore)) {
                llCompleteTipContent.setVisibility(View.VISIBLE);
            } else {
                llCompleteTipContent.setVisibility(View.GONE);
            }


            // Tags are kept from before when the server sends none; see lisTags.
            if (resIndexConfigResponseModel.data.tags.size() > 0) {
                lisTags.clear();
                lisTags.addAll(resIndexConfigResponseModel.data.tags);
            }
            // An empty or missing category list hides the strip entirely instead of falling back
            // to the preset icons.
            if (resIndexConfigResponseModel.data.categories == null || resIndexConfigResponseModel.data.categories.size() == 0) {
                resetVisibility(recyclerView, View.GONE);
            } else {
                resetVisibility(recyclerView, View.VISIBLE);

                // A new adapter is set so the strip rebinds from the replaced model;
                // onBindViewHolder reads resIndexConfigResponseModel at bind time.
                CategoriesAdapter adapter = new CategoriesAdapter();
                recyclerView.setAdapter(adapter);
                adapter.setItemClickListener(new CategoryItemClickListener() {

                    @Override
                    public void onItemClick(View itemView, int position) {
                        TextView tvName = (TextView) itemView.findViewById(R.id.tvName);
                        //统计
                        HashMap<String, String> map = new HashMap<>();
                        map.put("word", tvName.getText().toString());
                        sendUMEvent("jobclass1", map);
                        Intent intent = new Intent(GoodJobActivity.this, ClassJobListActivity.class);
                        intent.putExtra("EXTRA_List_ClassJobName", tvName.getText().toString());
                        startActivity(intent);
                    }

                });
            }


        }
    }

    /*************************************************Eventbus操作******************************************************/

    /**
     * Eventbus
     */
    private void initEventBus() {
        try {
            // Each registration names a handler method; the public methods below with those names
            // receive onLoginEvent, onExitLoginEvent, onLocationChangedEvent,
            // ProcessStatChangeEvent and onGetUserResumeInfoEvent.
            EventBus.getDefault().register(this, "onLoginEvent");

            EventBus.getDefault().register(this, "onExitLoginEvent");
            EventBus.getDefault().register(this, "onSelectAreaChangedEvent");

            EventBus.getDefault().register(this, "onProcessStatChangeEvent");
            EventBus.getDefault().register(this, "onGetUserResumeInfoEvent");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 登陆之后调用的Event
     *
     * @param eventModel
     */
    public void onLoginEvent(onLoginEvent eventModel) {
        // Login reloads from the first page so the list reflects the logged-in user.
        if (eventModel != null) {
            loadData(true);//重新加载数据
        }
    }

    /**
     * 退出登陆的Event
     *
     * @param eventModel
     */
    public void onExitLoginEvent(onExitLoginEvent eventModel) {
        if (eventModel != null) {
            // The resume tip is for logged-in users only, so it is hidden before the reload.
            resetVisibility(llCompleteTipContent, View.GONE);
            loadData(true);//重新加载数据
        }
    }

    /**
     * 选择区域变化后调用的Event
     *
     * @param eventModel
     */
    public void onSelectAreaChangedEvent(onLocationChangedEvent eventModel) {
        if (eventModel != null) {
            try {
                // Reads the shared mAppInfoModel as it stands; it is not reloaded from preferences
                // here.
                tv_address.setText(mAppInfoModel.getShowLatText());
                //初始化City类的工作区ID
                Utility.initAreaInfo(mAppInfoModel.city);
                //定位成功时将排序条件改为距离最近
                if (eventModel.isPerfectLocation && !TextUtils.isEmpty(mAppInfoModel.latText)) {
                    if (eventModel.cityIsChange) {//切换城市后重置区域筛选条件
                        filterViewGroup.resetAreaStatus();
                        filterHeader.resetAreaStatus();
                    }
                    filterViewGroup.setDefaultSortTitle("距离最近");
                    filterHeader.setDefaultSortTitle("距离最近");
                    filterViewGroup.mFilterSearchInfoModel.sort.title = "距离最近";
                    loadData(true);
                } else {
                    //重置筛选条件
                    Utility.resetFilterViewGroup(filterViewGroup);
                    Utility.resetFilterViewGroup(filterHeader);
                    //刷新区域筛选条件
                    filterViewGroup.getFilterJobAreaPopWindow().notifyJobArea();
                    loadData(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 投递简历在后台发送的Eventbus
     */
    public void onProcessStatChangeEvent(ProcessStatChangeEvent eventModel) {
        // Only runs when there are loaded jobs to patch; the list is updated in place, with no new
        // request.
        if (eventModel != null && eventModel.lisOfficeID != null && mGoodJobListAdapter != null && mJobs.size() != 0) {
            boolean statIsChange = false;
            try {
                for (int i = 0; i < mJobs.size(); ++i) {
                    // Only the "applied" state is handled; each loaded job whose ID is in the
                    // event list gets that state and one more applicant, and a job ID listed twice
                    // in mJobs is updated twice.
                    if (eventModel.lisOfficeID.contains(mJobs.get(i).id) && eventModel.stat.equalsIgnoreCase("applied")) {
                        mJobs.get(i).state = eventModel.stat;
                        // The applicant count is kept as a string; for example "5" becomes "6". A
                        // non-numeric count throws, which ends the loop and skips the refresh
                        // below.
                        mJobs.get(i).applied = "" + (Integer.parseInt(mJobs.get(i).applied) + 1);
                        statIsChange = true;
                    }
                }
                if (statIsChange) {
                    mGoodJobListAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取用户简历信息
     */
    public void onGetUserResumeInfoEvent(onGetUserResumeInfoEvent eventModel) {
        if (eventModel != null) {
            try {
                // The score is written into the config model so later checks use it; if no model
                // exists the exception is caught and the tip stays as it is.
                resIndexConfigResponseModel.data.resumeScore = eventModel.resumeScore;
                //显示是否完善了简历
                if (RRApplication.getUserInfo().isLogin && (!UtilityData.resumeIsComplete(resIndexConfigResponseModel.data.resumeScore)) && !completeTipIsClose) {
                    resetVisibility(llCompleteTipContent, View.VISIBLE);
                } else {
                    resetVisibility(llCompleteTipContent, View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载首页招聘数据
     *
     * @param update
     */
    private void loadData(final boolean update) {
        // A new load stops the request still in flight first, so only the newest filters or page
        // reach the list.
        if (isLoading) {
            getStatusTip().hideProgress();
            mHttpClient.StopHttpRequest();
        }
        // Each load turns pull-up back on; setJobListResponse turns it off again when the last
        // page is reached.
        if (lvGoodJobs.getMode() != PullToRefreshBase.Mode.BOTH)
            lvGoodJobs.setMode(PullToRefreshBase.Mode.BOTH);
        // A refresh asks from skip 0; load-more asks for the page after the last successful one,
        // for example offset 20 gives skip 40.
        final int requestOffset;
        if (update)
            requestOffset = 0;
        else
            requestOffset = offset + 20;
        // The page size of 20 here is the same threshold setJobListResponse uses to detect the
        // last page.
        String url = UtilityConstant.getGoodjobURL("", mAppInfoModel, filterViewGroup.mFilterSearchInfoModel, requestOffset/*skip*/, 20);
        mHttpClient.HttpGet(url, new HttpRequestInterFace() {

            @Override
            public void onStart() {
                isLoading = true;
                // A pull refresh already shows its own header indicator, so the central progress
                // view is used only for other loads.
                if (lvGoodJobs.getState() != PullToRefreshBase.State.REFRESHING) {
                    getStatusTip().showProgress(true);
                }
                setDataStyle(PublicEnum.LoadType.Loading);

            }

            @Override
            public void onResponse(String str) {
                if (UtilityData.CheckResponseString(str)) {
                    try {
                        setJobListResponse(str, update);
                        // Offset moves only after parsing returns without throwing, so a failed
                        // page can be asked for again with the same skip.
                        offset = requestOffset;
                    } catch (Exception e) {
                        setDataStyle(PublicEnum.LoadType.LoadFailure);
                        e.printStackTrace();

                    }
                }
            }

            @Override
            public void onFinish() {
                isLoading = false;
                getStatusTip().hideProgress();
                UtilityData.setLastUpdateTime(lvGoodJobs, System.currentTimeMillis());
                lvGoodJobs.onRefreshComplete();
                // One second after each load, if the filter header is on screen, its pop tip is
                // shown and the subscribe tip is offered when every one of the following holds:
                // the show count is below 2, the header cannot show its own tip, no filter tip is
                // shown and the user has not closed the tip.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //刷新完成后，显示filterViewGroup的跟踪提示按钮
                        if (filterHeader.isShown()) {
                            filterHeader.showPopTip();
                            if (!canSubscribeDismiss() && !filterHeader.canShow() && !filterHeader.isFilterTipShown() && !isSubscribeTipClosed) {
                                showSubscribeTip();
                            }
                        }
                    }
                }, 1000l);
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Any network error swaps the list for the retry view, even on load-more.
                setDataStyle(PublicEnum.LoadType.LoadFailure);
            }
        });

    }


    /**
     * 解析职位列表
     *
     * @param str
     * @param isLoadHeader
     */
    private void setJobListResponse(String str, boolean isLoadHeader) {
        try {
            // A parse failure shows the retry view and returns before the list or offset is
            // touched.
            response = mHttpClient.GetGsonInstance().fromJson(str, SessionsInfoResponseModel.class);
        } catch (Exception e) {
            e.printStackTrace();
            setDataStyle(PublicEnum.LoadType.LoadFailure);
            return;
        }
        if (response != null) {
            this.setDataStyle(PublicEnum.LoadType.LoadSucess);

            //设置广告
            if (response.data.banners != null && response.data.banners.size() > 0) {
                //有广告数据 显示广告
                resetVisibility(cbAutoViewPager, View.VISIBLE);
                // Banners are shown only when the page carries at least one; otherwise the banner
                // area is hidden.
                UtilityImage.setConvenientBannerViewPager(cbAutoViewPager, response.data.banners, "SessionBanner");

            } else {
                //没有广告 隐藏广告
                resetVisibility(cbAutoViewPager, View.GONE);
            }


            //恢复状态
            mGoodJobListAdapter.reset();
            //无数据时,刷新
            //无数据时加载更多
            if (response.data.jobs == null || response.data.jobs.size() == 0) {
                //刷新,无数据
                if (isLoadHeader) {
                    // An empty first page shows the single empty-state row; the filter header
                    // stays visible only while a filter is active, so the user can still change
                    // it.
                    mGoodJobListAdapter.isEmpty = true;
                    mJobs.clear();
                    if (filterViewGroup.isFilter()) {
                        filterHeader.show();
                    } else {
                        filterHeader.dismiss();
                    }

                }
                //加载更多,无数据
                else {
                    // When load-more returns nothing, the loaded jobs are kept and only the end
                    // footer and a toast are added. The offset still moves on by 20.
                    mGoodJobListAdapter.isEnd = true;
                    CustomToast.makeTextWarn(R.string.info_nomore_string);
                }

                // Either empty case ends the refresh and turns off pull-up before redrawing.
                lvGoodJobs.onRefreshComplete();
                lvGoodJobs.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                mGoodJobListAdapter.notifyDataSetChanged();
                return;
            }
            //有数据
            filterHeader.show();
            // A refresh replaces the loaded jobs, while load-more appends to them.
            if (isLoadHeader)
                mJobs.clear();
            // Fewer than 20 hits marks the last page: the end footer is added and pull-up is
            // turned off. A non-numeric hits value throws up to loadData, which shows the retry
            // view.
            if (Integer.parseInt(response.data.hits) < 20) {
                mGoodJobListAdapter.isEnd = true;
                lvGoodJobs.onRefreshComplete();
                lvGoodJobs.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            mJobs.addAll(response.data.jobs);
            mGoodJobListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 滚动到筛选条位置
     */
    private void scrollToFilterBar(View spacer) {
        // Selecting position headers count minus one puts the last header, the filter header
        // container, at the top of the list; the pinned bar is made visible with its animation so
        // it takes over from the header.
        int viewsCount = lvGoodJobs.getRefreshableView().getHeaderViewsCount();
        if (viewsCount > 0) {
            if (spacer != null) spacer.setVisibility(View.VISIBLE);//显示底部占位视图，使列表能滚动到筛选条
            filterHeader.clearBackgroundAnim();
            filterViewGroup.setVisibility(View.VISIBLE);
            filterViewGroup.startBackgroundAnim();
            lvGoodJobs.getRefreshableView().setSelection(viewsCount - 1);
        }
    }

    /**
     * 滚动状态监听
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                scrollFlag = false;
                // Stopping with the bottom in view loads the next page, unless the footer already
                // marks the end.
                if (mLastItemVisible && mGoodJobListAdapter != null
                        && !mGoodJobListAdapter.isEnd) {
                    loadData(false);
                }
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                scrollFlag = true;
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                scrollFlag = false;
                break;
        }

    }

    /**
     * 滚动监听
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Once the filter header (headers count minus one) reaches the top, the pinned bar is
        // shown; scrolling back above it closes the pinned bar and its content. For example with 3
        // headers, first visible item 2 shows the pinned bar.
        int headerViewsCount = lvGoodJobs.getRefreshableView().getHeaderViewsCount();
        if (firstVisibleItem >= headerViewsCount - 1) {
            filterViewGroup.show();
            filterHeader.clearBackgroundAnim();
            filterViewGroup.startBackgroundAnim();
        } else {
            filterViewGroup.dismissContent();
            filterViewGroup.dismiss();
        }
        // The scroll-to-top button fades in over 1 second once more than 8 rows are above the
        // screen, and hides again near the top.
        if (firstVisibleItem > 8) {
            if (!ivScrollTop.isShown()) {
                ivScrollTop.setVisibility(View.VISIBLE);
                ivScrollTop.setAlpha(0);
                ivScrollTop.animate().alpha(1).setDuration(1000).start();
            }
        } else {
            ivScrollTop.setVisibility(View.GONE);
        }
        // True when the last or second-to-last row is visible; for example 25 items, first 18 and
        // 6 visible gives 24 >= 24.
        mLastItemVisible = (totalItemCount > 0)
                && (firstVisibleItem + visibleItemCount >= totalItemCount - 1);


        if (scrollFlag) {
            if ((firstVisibleItem > lastVisibleItemPosition || firstVisibleItem < lastVisibleItemPosition)) {
                lastVisibleItemPosition = firstVisibleItem;
            }
        }
    }

    /**
     * 设置状态
     */
    @Override
    public void setDataStyle(PublicEnum.LoadType style) {
        // LoadFailure hides the list and shows llInternetError, which offers a retry.
        switch (style) {
            case Loading:
                // Loading only hides the error view; the list keeps its current visibility until
                // the result arrives.
                resetVisibility(llInternetError, View.GONE);
                break;
            case LoadSucess:
                resetVisibility(lvGoodJobs, View.VISIBLE);
                resetVisibility(llInternetError, View.GONE);
                break;
            case LoadFailure:
                resetVisibility(lvGoodJobs, View.GONE);
                resetVisibility(llInternetError, View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Rows are the loaded jobs plus an optional end footer, or just the empty row; the two flags
     * are cleared by reset before each parsed page.
     */
    class GoodJobListAdapter extends BaseAdapter {
        boolean isEmpty = false;
        boolean isEnd = false;

        public void reset() {
            isEmpty = false;
            isEnd = false;

        }

        @Override
        public int getCount() {
            // For example 12 jobs with isEnd gives 13 rows, the last being the footer; isEmpty
            // gives one row whatever mJobs holds.
            return isEmpty ? 1 : (isEnd ? (mJobs.size() + 1) : mJobs.size());
        }

        @Override
        public Object getItem(int position) {
            // Items are not used through the adapter; click handling reads mJobs directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            viewHolder mViewHolder = null;
            try {
                // The shared empty and footer rows are returned as they are; mViewHolder stays
                // null for them, so no job data is bound.
                if (isEmpty) {
                    convertView = viewEmpty;//没有数据
                } else if (isEnd && position == mJobs.size()) {
                    convertView = viewFood;//数据加载完毕
                } else {
                    // A recycled view that is not an OfficeItem, such as the footer row, is
                    // replaced by a new OfficeItem with its own holder.
                    if (convertView == null || !(convertView instanceof OfficeItem)) {
                        convertView = new OfficeItem(getApplicationContext());
                        mViewHolder = new viewHolder();
                        mViewHolder.mOfficeItem = (OfficeItem) convertView;
                        convertView.setTag(mViewHolder);
                    } else {
                        mViewHolder = (viewHolder) convertView.getTag();
                    }
                }

                if (mViewHolder != null) {
                    try {
                        // Binding errors for one row are caught so the row still returns, showing
                        // whatever it held before.
                        mViewHolder.mOfficeItem.setDataSession(mJobs.get(position), position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return convertView;
        }

        class viewHolder {
            OfficeItem mOfficeItem;

        }
    }

    @Override
    public void onBackPressed() {
        // Back first cancels a running load and shows the retry view, then closes an open filter
        // pop window, and only then leaves; inside MainActivity the parent handles back.
        if (isLoading) {
            isLoading = false;
            getStatusTip().hideProgress();
            mHttpClient.StopHttpRequest();
            setDataStyle(PublicEnum.LoadType.LoadFailure);
        } else if (filterViewGroup != null && filterViewGroup.isContentShown()) {
            filterViewGroup.dismissContent();
        } else {
            if (getParent() instanceof MainActivity) {
                getParent().onBackPressed();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Callback for taps on a category item, given the tapped view and its layout position.
     */
    public interface CategoryItemClickListener {
        public void onItemClick(View itemView, int position);
    }

    class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.MyViewHolder> {
        private CategoryItemClickListener itemClickListener;

        public void setItemClickListener(CategoryItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each item is a fraction of the screen width, about 4.5 items across; for example
            // 1080 px gives 240 px per item.
            View view = View.inflate(RRApplication.getAppContext(), R.layout.view_findjob_recommendsetting_item, null);
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                    (int) (getWindowManager().getDefaultDisplay().getWidth() / 4.5),
                    AbsListView.LayoutParams.WRAP_CONTENT
            );
            view.setLayoutParams(lp);
            MyViewHolder viewHolder = new MyViewHolder(view, itemClickListener);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            try {
                // A server icon is loaded when present; otherwise the preset icon at the same
                // index is used, and positions past the preset array throw and are caught, leaving
                // the recycled image.
                holder.tvName.setText(resIndexConfigResponseModel.data.categories.get(position).name);
                if (!TextUtils.isEmpty(resIndexConfigResponseModel.data.categories.get(position).icon)) {
                    UtilityImage.setClassTypeImage(holder.ivBg, resIndexConfigResponseModel.data.categories.get(position));
                } else {
                    holder.ivBg.setImageResource(arrPresetClasstypeIcon[position]);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // Zero when no config model exists yet, so the strip stays empty.
            return resIndexConfigResponseModel != null && resIndexConfigResponseModel.data != null ? resIndexConfigResponseModel.data.categories.size() : 0;
        }

        class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private CategoryItemClickListener mItemClickListener;
            TextView tvName;
            ImageView ivBg;

            public MyViewHolder(View itemView, CategoryItemClickListener itemClickListener) {
                super(itemView);
                mItemClickListener = itemClickListener;
                tvName = (TextView) itemView.findViewById(R.id.tvName);
                ivBg = (ImageView) itemView.findViewById(R.id.ivBg);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    // Passes the holder's current layout position, so the position matches what is
                    // on screen after changes.
                    mItemClickListener.onItemClick(v, getLayoutPosition());
                }
            }
        }
    }


    /**
     * The subscribe tip counts as no longer needed once the stored show count is 2 or more.
     */
    private boolean canSubscribeDismiss() {
        return EditSharedPreferences.getShowSubscribeFlag() >= 2;
    }

    /**
     * 从服务器升级
     */
    private void startUpdate() {
        // Does nothing without an update response; a downloaded package is installed, otherwise
        // the download starts and the network type is logged first.
        if (updateResponse != null) {
            try {
                File file = UmengUpdateAgent.downloadedFile(getApplicationContext(), updateResponse);
                if (file != null)//文件已下载
                {
                    sendUMEvent("UpdateByInstall");
                    UmengUpdateAgent.startInstall(getApplicationContext(), file);
                } else {
                    if (UtilityNetWork.netWorkIsWifi(getApplicationContext())) {
                        sendUMEvent("UpdateByWifi");

                    } else {
                        sendUMEvent("UpdateBy3G");
                    }

                    UmengUpdateAgent.startDownload(getApplicationContext(), updateResponse);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 加载首页图片
     */
    private void loadFirstImage(String url) {
        // The image URL is chosen from the screen's pixel size before the background download
        // starts.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        //根据手机屏幕分辨率获取图片地址
        final String resultUrl = UtilityImage.getMaxImageUrl(url, metrics.widthPixels, metrics.heightPixels);
        // Download, decode and save run off the main thread, so saveFile and its preference writes
        // also run on this thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!TextUtils.isEmpty(resultUrl)) {
                        //加载首页图片
                        URL imageUrl = new URL(resultUrl);
                        InputStream is = imageUrl.openStream();
                        // decodeStream returns null for data it cannot decode; saveFile then
                        // stores nothing.
                        Bitmap bitmap = BitmapFactory.decodeStream(is);
                        saveFile(resultUrl, bitmap, System.currentTimeMillis() + ".jpg");
                        is.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * 保存图片到本地
     */
    private void saveFile(String url, Bitmap bm, String fileName) {
        try {
            // Saves only when a bitmap exists and external storage is mounted; the folder is
            // created one level deep under the storage root.
            if (bm != null && "mounted".equals(Environment.getExternalStorageState())) {

                String filePath = Environment.getExternalStorageDirectory() + "/lansarioJob/";
                File dirFile = new File(filePath);
                if (!dirFile.exists()) {
                    dirFile.mkdir();
                }
                // A timestamped name keeps the new file apart from the old one, so deleting the
                // old file below cannot hit the new one.
                File myPictureFile = new File(filePath + fileName);
                BufferedOutputStream bos = new BufferedOutputStream(
                        new FileOutputStream(myPictureFile));
                // The new file is written first, then deleteFirstImage removes the file named in
                // the old stored value; this must come before setFirstImage, which overwrites that
                // value.
                bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);//压缩成jpg
                //删除旧的图片
                deleteFirstImage();
                //保存图片地址与本地完整路径
                if (url.contains("@")) {
                    // Anything from the first "@" on is dropped before storing; for example
                    // "a.jpg@720w" is stored as "a.jpg", which is the key later compared with the
                    // config's ad image.
                    url = url.split("@")[0];
                }
                // Stored as URL and full local path joined by "|", the format that
                // setIndexConfigResponse and deleteFirstImage split.
                EditSharedPreferences.setFirstImage(url + "|" + filePath + fileName);
                bos.flush();
                bos.close();//结束
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除原有首页图片
     */

    private void deleteFirstImage() {
        try {
            // Deletes the file at the path part of the stored value; a value without "|" throws
            // and is caught, and nothing is deleted.
            if (!TextUtils.isEmpty(EditSharedPreferences.getFirstImage())) {
                File imageFile = new File(EditSharedPreferences.getFirstImage().split("\\|")[1]);
                imageFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadTableInco(MenuTabIconModel menuTabIconModel) {
        //加载底部菜单图标
        if (!TextUtils.isEmpty(menuTabIconModel.hgz)) {
            if (!TextUtils.isEmpty(menuTabIconModel.hgz))
                UtilityImage.loadImage(menuTabIconModel.hgz, "hgz");
            if (!TextUtils.isEmpty(menuTabIconModel.hgz_s))
                UtilityImage.loadImage(menuTabIconModel.hgz_s, "hgz_s");
            if (!TextUtils.isEmpty(menuTabIconModel.tgz))
                UtilityImage.loadImage(menuTabIconModel.tgz, "tgz");
            if (!TextUtils.isEmpty(menuTabIconModel.tgz_s))
                UtilityImage.loadImage(menuTabIconModel.tgz_s, "tgz_s");
            if (!TextUtils.isEmpty(menuTabIconModel.kfk))
                UtilityImage.loadImage(menuTabIconModel.kfk, "kfk");
            if (!TextUtils.isEmpty(menuTabIconModel.kfk_s))
                UtilityImage.loadImage(menuTabIconModel.kfk_s, "kfk_s");
            if (!TextUtils.isEmpty(menuTabIconModel.wd))
                UtilityImage.loadImage(menuTabIconModel.wd, "wd");
            if (!TextUtils.isEmpty(menuTabIconModel.wd_s))
                UtilityImage.loadImage(menuTabIconModel.wd_s, "wd_s");
        }

    }

    @Override
    public void onClick(View v) {
        // Returns early when Utility.isFastDoubleClick reports true, so a quick second tap does
        // not open a screen twice.
        if (Utility.isFastDoubleClick()) return;
        Intent intent = null;
        switch (v.getId()) {
            case R.id.ivScrollTop:
                lvGoodJobs.getRefreshableView().setSelection(0);//滚动置顶
                break;

            case R.id.btToCompleteResume:
                dismissCompleteTip();
                //启动完善简历的Activity
                intent = new Intent(this, MyResumeActivity.class);
                break;
            case R.id.ll_address://地址区域
                intent = new Intent(this, LocationActivity.class);
                break;
            case R.id.llSearch:
                // Search opens only when hot words exist; otherwise the tap does nothing.
                if (hotwords != null && hotwords.size() > 0) {
                    intent = new Intent(this, FindJobSearchActivity.class);
                    intent.putStringArrayListExtra("EXTRA_String_HotWords", hotwords);
                }
                break;
            case R.id.llSubscription://添加订阅
            {
                UtilityUmeng.umMap.clear();
                UtilityUmeng.umMap.put("type", "9");
                sendUMEvent("CustomizeJob", UtilityUmeng.umMap);

                //去掉提示推荐设置的悬浮按钮
                dismissSubscribeTip();

                intent = new Intent(this, PositionCustomization.class);
            }
            break;
            case R.id.rl_update://有更新
                startUpdate();
                break;
            case R.id.iv_close_update://取消更新
                rl_update.setVisibility(View.GONE);
                sendUMEvent("UpdateClose");

                break;
            case R.id.tvCompleteTip:
                dismissCompleteTip();
                //启动编辑简历的Activity
                intent = new Intent(this, MyResumeActivity.class);

                break;
            case R.id.ivCompleteClose://关闭完善简历的提醒
                dismissCompleteTip();
                break;

            case R.id.subscribeContainer://订阅按钮
                dismissSubscribeTip();
                intent = new Intent(this, PositionCustomization.class);
                break;
            case R.id.ivSubscribeClose://关闭订阅提示
                dismissSubscribeTip();
                break;
        }

        // Cases that only close a tip or scroll leave intent null, so one startActivity call
        // serves every case.
        if (intent != null)
            startActivity(intent);
    }


}
