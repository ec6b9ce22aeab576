/*
 * Lets the user pick a working location in three ways: a GPS fix from the AMap location client, a
 * keyword tip from an input-tip search scoped to the city shown in the title, or an entry from the
 * saved location history. Each of these picks writes a new AppInfoModel into
 * GoodJobActivity.mAppInfoModel, saves it through EditSharedPreferences and records it with
 * mDataBaseHelper. It then posts an onLocationChangedEvent on the default EventBus, carrying
 * fromFlag, isPerfectLocation and whether the city differs from entryCity, and finishes the page.
 * Choosing a city in OpenCityPopWindow changes only the shared model's city and keeps the page
 * open; a back press then posts the event when hasLocationChanged reports a difference from the
 * entry snapshot. Focus on the keyword box swaps the location and history panel for the tip list
 * and animates the search widget's width.
 */
package com.lansario.job.app;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.lansario.job.BaseInfo.BaseActivity;
import com.lansario.job.R;
import com.lansario.job.RRApplication;
import com.lansario.job.model.eventbus.onLocationChangedEvent;
import com.lansario.job.model.standard.AppInfoModel;
import com.lansario.job.model.standard.LatLonPointModel;
import com.lansario.job.util.EditSharedPreferences;
import com.lansario.job.util.Utility;
import com.lansario.job.util.UtilityAlertDialog;
import com.lansario.job.util.UtilitySecurity;
import com.lansario.job.util.UtilityUmeng;
import com.lansario.job.util.mDataBaseHelper;
import com.lansario.job.widget.AnimViewWrapper;
import com.lansario.job.widget.MyAppTitle;
import com.lansario.job.widget.OpenCityPopWindow;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One instance serves as the listener for location results, clicks, keyword edits, tip replies,
 * focus changes, tip-row clicks, city-popup choices and tip-list scrolling.
 */
public class LocationActivity extends BaseActivity implements AMapLocationListener,
        View.OnClickListener,
        TextWatcher,
        Inputtips.InputtipsListener,
        View.OnFocusChangeListener,
        AdapterView.OnItemClickListener,
        OpenCityPopWindow.OnCityChangedListener,
        AbsListView.OnScrollListener {

    /**
     * Extra keys read in initExtra; an autoLocation of -1 makes hasLocationChanged report a change
     * even when city and coordinates are unchanged.
     */
    public static final String EXTRA_int_AutoLocation = "EXTRA_int_AutoLocation";
    public static final String EXTRA_boolean_ISPerfectLocation = "EXTRA_boolean_ISPerfectLocation";

    // -1，还没定位
    private int autoLocation = 0;
    // 是否为明确定位
    private boolean isPerfectLocation = false;

    // 历史记录
    private ListView lvLocationHistory;
    private Button tvClearHistory;
    private RotateAnimation rotateAnimation; // 刷新动画状态

    private InputTipsAdapter inputtipsAdapter;
    private ListView lv_tips;
    private TextView tvCancel;
    private EditText et_keyword;
    private ImageView ivClearText;

    private TextView tvCenterTitle;
    private TextView tvUsedTip; // GPS标识
    private TextView tv_location_details; // 定位详细地址
    private ImageView iv_location_refresh; // 定位刷新
    private LinearLayout ll_location_content; // 定位布局
    private LinearLayout ll_auto_location_content; // 自动定位布局

    private RelativeLayout rlSearchWidget; // 搜索部分
    private LinearLayout llHistoryTip;

    // 记住，上次默认位置的，默认城市
    private String entryCity = "";
    /**
     * Snapshot of the coordinates on entry, taken in setUpFirstDataUI and compared against the
     * shared model by hasLocationChanged.
     */
    private LatLonPointModel entryLatLonPoint = new LatLonPointModel(0, 0);
    // 记住，上次GPS定位的，默认城市-经纬度
    private String gpsCity = "";
    /**
     * Address from the last successful fix; while it or gpsCity is empty, tapping the
     * auto-location row relocates instead of picking.
     */
    private String gpsLatText = "";
    private LatLonPointModel gpsLatLonPoint = new LatLonPointModel(0, 0);

    // 城市选择弹窗
    private OpenCityPopWindow openCityPopWindow;

    // 动画相关变量
    private int mWrapWidth;
    /**
     * Measured in startAnimWithFocus and reused by startAnimNoFocus to restore the widget; they
     * stay 0 until the first focus gain.
     */
    private int mMatchWidth;
    private int mWrapLeft;

    // 回调判断标识
    private double fromFlag;
    /**
     * Created once in initLocationClient and released and nulled in onDestroy, after which
     * startLocation and stopLocation do nothing.
     */
    private AMapLocationClient mLocationClient = null; // 定位发起端

    // 存储数据
    private static ArrayList<AppInfoModel> mLocationHistories = new ArrayList<AppInfoModel>();
    /**
     * Reads the static mLocationHistories directly, so clearing that list and calling
     * notifyDataSetChanged is enough to empty the rows.
     */
    private LocationHistoryAdapter mLocationHistoryAdapter = new LocationHistoryAdapter(); // 历史记录

    @Override
    protected void onCreate(Bundle saveInstance) {
        pageTitle = "选择位置";
        super.onCreate(saveInstance);
        setContentView(R.layout.activity_location);
        // Must run before initLayout and initListener, because both use tvCenterTitle as the popup
        // anchor and as a click target.
        setMyAppTitle();
        initLayout();
        initListener();
        // Loads the history before setUpFirstDataUI binds the adapter that reads it.
        initExtra();
        initLocationClient();
        initRotateAnimation();
        // Starts the refresh spinner, which stopRefresh clears once onLocationChanged delivers a
        // result.
        setUpFirstDataUI();
    }

    /**
     * 获取extra
     */
    private void initExtra() {
        try {
            // Replaces the shared static list with the stored history; if any step here throws,
            // the later extras keep their defaults (fromFlag 0, autoLocation 0, isPerfectLocation
            // false).
            mLocationHistories = mDataBaseHelper.getDBInstance(RRApplication.getAppContext()).getLocationHistories();
            // Read as a float and widened into the double field.
            fromFlag = UtilitySecurity.getExtrasFloat(getIntent(), "SELECT_AREA_FROM_LONG_FLAG");
            autoLocation = UtilitySecurity.getExtrasInt(getIntent(), EXTRA_int_AutoLocation);
            isPerfectLocation = UtilitySecurity.getExtrasBoolean(getIntent(), EXTRA_boolean_ISPerfectLocation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置页头
     */
    private void setMyAppTitle() {
        MyAppTitle widget_Title = (MyAppTitle) findViewById(R.id.widget_navigation);
        widget_Title.initViewsVisible(true, true, false, false);
        widget_Title.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View paramView) {
                onBackPressed();
            }
        });
        tvCenterTitle = widget_Title.getCenterTextView();
        if (tvCenterTitle != null) {
            try {
                Drawable drawable = getResources().getDrawable(R.drawable.ic_location_triangle);
                if (null != drawable) {
                    // setCompoundDrawables draws with the bounds already on the drawable, so they
                    // are set to its intrinsic minimum size first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvCenterTitle.setCompoundDrawables(null,
                            null,
                            drawable,
                            null);
                    // Converts 5dp to pixels for the gap between the title text and the triangle,
                    // e.g. 15px at a display density of 3.0.
                    tvCenterTitle.setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            5,
                            getResources().getDisplayMetrics()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 高德地图API-定位控制中心
     */
    private void initLocationClient() {
        // Listener and options are set only when the client is first built; later calls only try
        // to start it.
        if (null == mLocationClient) {
            mLocationClient = new AMapLocationClient(this);
            final AMapLocationClientOption mLocationClientOption = new AMapLocationClientOption();
            mLocationClient.setLocationListener(this);
            // Address output is requested so that getCity and getAddress are filled in
            // onLocationChanged.
            mLocationClientOption.setNeedAddress(true);
            mLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationClient.setLocationOption(mLocationClientOption); // 设置定位参数
        }
        startLocation();
    }

    /**
     * 设置默认数据
     */
    private void setUpFirstDataUI() {
        // 没有缓存城市时使用默认城市
        if (TextUtils.isEmpty(GoodJobActivity.mAppInfoModel.city)) {
            // Writes the fallback into the shared model itself, so entryCity below and later
            // comparisons use it.
            GoodJobActivity.mAppInfoModel.city = getString(R.string.default_city);
        }

        try {
            // entryCity and entryLatLonPoint form the entry snapshot; copying the coordinates into
            // a new object keeps later changes to the shared point from altering it.
            entryCity = GoodJobActivity.mAppInfoModel.city;
            entryLatLonPoint = new LatLonPointModel(GoodJobActivity.mAppInfoModel.latLonPoint.getLatitude(), GoodJobActivity.mAppInfoModel.latLonPoint.getLongitude());
            tvCenterTitle.setText((TextUtils.isEmpty(entryCity)) ? getString(R.string.default_city) : entryCity);

            // 状态将默认 定位中
            tv_location_details.setText("自动定位地址中...");
            // Taps on the location row are disabled while the first fix is pending.
            ll_location_content.setClickable(false);

            // 开始动画效果
            iv_location_refresh.startAnimation(rotateAnimation);

            // 重置历史记录adapter
            mLocationHistoryAdapter = new LocationHistoryAdapter();
            lvLocationHistory.setAdapter(mLocationHistoryAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化定位刷新动画
     */
    private void initRotateAnimation() {
        if (null == rotateAnimation) {
            // Pivots at the view's center and turns 360 degrees every 500 ms with a linear
            // interpolator, repeating until stopRefresh clears it.
            rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setRepeatMode(Animation.RESTART);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setFillAfter(true);
            rotateAnimation.setDuration(500);
        }
    }

    /**
     * 初始化界面布局
     */
    private void initLayout() {
        // 顶部提示栏
        lv_tips = (ListView) findViewById(R.id.lv_tips);
        tvCancel = (TextView) findViewById(R.id.tvCancel);
        tvUsedTip = (TextView) findViewById(R.id.tvUsedTip);
        et_keyword = (EditText) findViewById(R.id.et_keyword);
        ivClearText = (ImageView) findViewById(R.id.ivClearText);
        rlSearchWidget = (RelativeLayout) findViewById(R.id.rlSearchWidget);

        // 定位及选取城市
        tv_location_details = (TextView) findViewById(R.id.tv_location_details);
        iv_location_refresh = (ImageView) findViewById(R.id.iv_location_refresh);
        ll_location_content = (LinearLayout) findViewById(R.id.ll_location_content);
        ll_auto_location_content = (LinearLayout) findViewById(R.id.ll_auto_location_content);
        // Anchored to the title view, so setMyAppTitle must already have assigned tvCenterTitle.
        openCityPopWindow = new OpenCityPopWindow(tvCenterTitle);

        // 历史记录
        llHistoryTip = (LinearLayout) findViewById(R.id.llHistoryTip);
        lvLocationHistory = (ListView) findViewById(R.id.lvLocationHistory);
        tvClearHistory = (Button) findViewById(R.id.tvClearHistory);
    }

    /**
     * 初始化事件监听
     */
    private void initListener() {
        tvCancel.setOnClickListener(this);
        ivClearText.setOnClickListener(this);
        // Tapping the city title opens the city popup through NavToSelectCity.
        tvCenterTitle.setOnClickListener(this);
        et_keyword.addTextChangedListener(this);
        et_keyword.setOnFocusChangeListener(this);
        iv_location_refresh.setOnClickListener(this);
        ll_auto_location_content.setOnClickListener(this);
        lv_tips.setOnItemClickListener(this);
        lv_tips.setOnScrollListener(this);
        openCityPopWindow.setCityCheckedListener(this);
        tvClearHistory.setOnClickListener(this);

        // A history tap re-adds the entry to the database, makes it the shared model, saves it,
        // posts the event and finishes; finish runs even if a step throws.
        lvLocationHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    Adapter mAdapter = parent.getAdapter();
                    // If the adapter is not the history adapter, nothing is saved, but the event
                    // is still posted with the current model.
                    if (mAdapter instanceof LocationHistoryAdapter) {
                        AppInfoModel mAppInfoModel = ((LocationHistoryAdapter) mAdapter).getItem(position);
                        mDataBaseHelper.getDBInstance(RRApplication.getAppContext()).addLocationHistoryItem(mAppInfoModel);
                        GoodJobActivity.mAppInfoModel = mAppInfoModel;
                        EditSharedPreferences.setAppInfoModelSetting(GoodJobActivity.mAppInfoModel);
                    }
                    onLocationChangedEvent eventModel = new onLocationChangedEvent();
                    eventModel.fromFlag = fromFlag;
                    eventModel.isPerfectLocation = isPerfectLocation;
                    // The comparison ignores case, e.g. an entry city "Beijing" and a picked
                    // "beijing" give cityIsChange false.
                    eventModel.cityIsChange = !entryCity.equalsIgnoreCase(GoodJobActivity.mAppInfoModel.city) ? true : false;
                    EventBus.getDefault().post(eventModel);
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                finish();
            }
        });
    }

    /**
     * 开始刷新
     */
    private void startRefresh() {
        // Restarts the client if it is stopped, shows the relocating text and restarts the
        // spinner; the next onLocationChanged call stops both again.
        startLocation();
        setLocationOnDefault();
        iv_location_refresh.startAnimation(rotateAnimation);
    }

    /**
     * 停止刷新
     */
    private void stopRefresh() {
        stopLocation();
        iv_location_refresh.clearAnimation();
    }

    /**
     * 定位状态：地址默认
     */
    private void setLocationOnDefault() {
        tv_location_details.setText("重新定位中...");
        tvUsedTip.setVisibility(View.GONE);
    }

    /**
     * 定位状态：地址采用高德默认解析格式
     */
    private void setLocationOnSuccess() {
        // A successful fix with an empty address still shows the failure text, while the GPS tag
        // becomes visible.
        tv_location_details.setText(TextUtils.isEmpty(gpsLatText) ? "定位失败" : gpsLatText);
        tvUsedTip.setVisibility(View.VISIBLE);
    }

    /**
     * 定位状态：提示定位失败
     */
    private void setLocationOnFailures() {
        tv_location_details.setText("定位失败,请点击重新定位或手动输入地址检索");
        tvUsedTip.setVisibility(View.GONE);
    }

    /**
     * 开始定位
     */
    private void startLocation() {
        // The isStarted checks here and in stopLocation make repeated start or stop calls no-ops.
        if (mLocationClient != null
                && !mLocationClient.isStarted()) {
            mLocationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    private void stopLocation() {
        if (mLocationClient != null
                && mLocationClient.isStarted()) {
            mLocationClient.stopLocation();
        }
    }

    /**
     * 显示提示列表
     */
    private void showTipList() {
        // Mirror of dismissTipList: exactly one of the tip list and the location and history group
        // is visible at a time.
        ll_location_content.setVisibility(View.GONE);
        lvLocationHistory.setVisibility(View.GONE);
        llHistoryTip.setVisibility(View.GONE);
        tvClearHistory.setVisibility(View.GONE);
        lv_tips.setVisibility(View.VISIBLE);
    }

    /**
     * 显示定位列表
     */
    private void dismissTipList() {
        lv_tips.setVisibility(View.GONE);
        tvClearHistory.setVisibility(View.VISIBLE);
        llHistoryTip.setVisibility(View.VISIBLE);
        lvLocationHistory.setVisibility(View.VISIBLE);
        ll_location_content.setVisibility(View.VISIBLE);
    }

    /**
     * 选择城市
     */
    private void NavToSelectCity() {
        if (openCityPopWindow != null) {
            openCityPopWindow.show(tvCenterTitle);
        }
    }

    /**
     * 选择GPS定位
     */
    private void selectGPSLocation() {
        // isShown is true only when tvUsedTip and all its ancestors are visible, and
        // setLocationOnSuccess is the only step that shows it; until then a tap starts a new fix.
        if (TextUtils.isEmpty(gpsCity)
                || TextUtils.isEmpty(gpsLatText)
                || !tvUsedTip.isShown()) {
            startRefresh();
            return;
        }

        // Umeng - 事件统计(GPS定位城市)
        UtilityUmeng.umMap = new HashMap<>();
        UtilityUmeng.umMap.put("type", "gps");
        UtilityUmeng.umMap.put("city", GoodJobActivity.mAppInfoModel.city);
        sendUMEvent("Locate", UtilityUmeng.umMap);

        AppInfoModel appInfoModel = new AppInfoModel();
        // Removes every "市" character, e.g. "广州市" becomes "广州"; gpsCity is already stripped in
        // onLocationChanged.
        appInfoModel.city = gpsCity.replace("市", "");
        // Takes the address from the displayed text, which equals gpsLatText after a successful
        // fix.
        appInfoModel.latText = tv_location_details.getText().toString();
        appInfoModel.latLonPoint = gpsLatLonPoint;
        // 缓存本次搜索
        mDataBaseHelper.getDBInstance(RRApplication.getAppContext()).addLocationHistoryItem(appInfoModel);
        GoodJobActivity.mAppInfoModel = appInfoModel;
        EditSharedPreferences.setAppInfoModelSetting(GoodJobActivity.mAppInfoModel);

        onLocationChangedEvent eventModel = new onLocationChangedEvent();
        eventModel.fromFlag = fromFlag;
        eventModel.isPerfectLocation = isPerfectLocation;
        eventModel.cityIsChange = !entryCity.equalsIgnoreCase(GoodJobActivity.mAppInfoModel.city) ? true : false;
        EventBus.getDefault().post(eventModel);
        finish();
    }

    /**
     * 判断是否有变化
     */
    private boolean hasLocationChanged() {
        try {
            // Checks in order: -1 from the extras, then an exact case-sensitive city match (unlike
            // the cityIsChange test), then exact coordinate equality; any exception yields false.
            if (-1 == autoLocation) {
                return true;
            } else if (!entryCity.equals(GoodJobActivity.mAppInfoModel.city)) {
                return true;
            } else if (GoodJobActivity.mAppInfoModel.latLonPoint.getLatitude() != entryLatLonPoint.getLatitude()
                    || GoodJobActivity.mAppInfoModel.latLonPoint.getLongitude() != entryLatLonPoint.getLongitude()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 清空输入框，并切换UI机制
     */
    private void cancelSearch() {
        // Clearing the text leads onTextChanged to dismiss the tips, and clearFocus fires
        // onFocusChange(false), which plays the shrink animation.
        Utility.CloseKeyBord(LocationActivity.this);
        clearEditText();
        et_keyword.clearFocus();
        dismissTipList();
    }

    /**
     * 清楚输入框文字
     */
    private void clearEditText() {
        et_keyword.setText("");
    }

    /**
     * 设置清空图标是否显示
     */
    private void setClearTextStatus(boolean isShow) {
        ivClearText.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    // ========================================动画效果代码=======================================//
    // <editor-fold desc="动画效果代码">
    /**
     * 根据焦点切换取消按钮和搜索框动画
     *
     * @param hasFocus
     */
    private void refreshCurrentUI(boolean hasFocus) {
        // On focus the search widget grows toward full width; on blur it returns to the size saved
        // in mWrapWidth and mWrapLeft.
        tvCancel.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE); // 取消
        if (hasFocus) {
            startAnimWithFocus();
        } else {
            startAnimNoFocus();
        }
    }

    /**
     * 有聚焦效果
     */
    private void startAnimWithFocus() {
        try {
            // Current size and position are saved before growing so startAnimNoFocus can restore
            // them.
            mWrapWidth = rlSearchWidget.getWidth();
            mWrapLeft = rlSearchWidget.getLeft();
            ViewGroup.LayoutParams layoutParams = tvCancel.getLayoutParams();

            // 屏幕宽
            int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
            // 计算期待宽
            mMatchWidth = screenWidth - (layoutParams.width + tvCancel.getPaddingLeft() + tvCancel.getPaddingRight());
            // Target width is the screen minus the cancel button's width and paddings. For
            // example, on a 1080 screen with a button of 120 plus 20 and 20 padding: mMatchWidth
            // is 920, delX is 80, expectRight is 1000. A button left edge at 940 then gives subW
            // 60.
            int delX = (screenWidth - mMatchWidth) / 2;
            // 期待的右边界
            int expectRight = mMatchWidth + delX;
            // 超出取消按钮左边界的宽度
            int subW = expectRight - tvCancel.getLeft();
            // 超出时加上平移动画
            if (subW > 0) {
                // When the target right edge passes the cancel button, the widget widens over 500
                // ms and shifts left by subW; otherwise it only widens, over 100 ms.
                AnimViewWrapper wrapper = new AnimViewWrapper(rlSearchWidget);
                PropertyValuesHolder pvhW = PropertyValuesHolder.ofInt("width", mWrapWidth, mMatchWidth);
                PropertyValuesHolder pvhTransX = PropertyValuesHolder.ofFloat("translationX", 0, -subW);
                ObjectAnimator.ofPropertyValuesHolder(wrapper, pvhW, pvhTransX)
                        .setDuration(500)
                        .start();

            } else {
                AnimViewWrapper wrapper = new AnimViewWrapper(rlSearchWidget);
                PropertyValuesHolder pvhW = PropertyValuesHolder.ofInt("width", mWrapWidth, mMatchWidth);
                ObjectAnimator.ofPropertyValuesHolder(wrapper, pvhW)
                        .setDuration(100)
                        .start();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 没有获取焦点
     */
    private void startAnimNoFocus() {
        try {
            // Reverses the focus animation: width goes from mMatchWidth back to mWrapWidth and x
            // returns to mWrapLeft, undoing any left shift.
            AnimViewWrapper wrapper = new AnimViewWrapper(rlSearchWidget);
            PropertyValuesHolder pvhW = PropertyValuesHolder.ofInt("width", mMatchWidth, mWrapWidth);
            PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("x", wrapper.getX(), mWrapLeft);
            ObjectAnimator.ofPropertyValuesHolder(wrapper, pvhX, pvhW).setDuration(500).start();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    //</editor-fold>

    // ========================================重写接口函数=======================================//
    // <editor-fold desc="重写接口函数">
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The trimmed keyword and the title's city form the query, so whitespace-only input counts
        // as empty and restores the location panel.
        String keyWord = s.toString().trim();
        String currentCity = (tvCenterTitle.getText() == null) ? "" : tvCenterTitle.getText().toString().trim();
        boolean isEmpty = TextUtils.isEmpty(keyWord);
        setClearTextStatus(!isEmpty); // 清空图标

        if (isEmpty) {
            dismissTipList();
        } else {
            InputtipsQuery inputquery = new InputtipsQuery(keyWord, currentCity);
            // Limits tips to the city in the title; results arrive asynchronously in
            // onGetInputtips.
            inputquery.setCityLimit(true); // 限制在当前城市内
            Inputtips inputTips = new Inputtips(this, inputquery);
            inputTips.setInputtipsListener(this);
            inputTips.requestInputtipsAsyn();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Catches a raw empty box as well; whitespace-only text is already handled by the trimmed
        // check in onTextChanged.
        if (TextUtils.isEmpty(s.toString())) {
            dismissTipList();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // On success the city (with "市" removed), address and coordinates are stored for
        // selectGPSLocation; either way stopRefresh then stops the client and spinner, so each
        // refresh ends after its first result.
        if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            gpsCity = aMapLocation.getCity().replace("市", "");
            gpsLatText = aMapLocation.getAddress();
            gpsLatLonPoint = new LatLonPointModel(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            setLocationOnSuccess();
        } else {
            setLocationOnFailures();
        }

        stopRefresh();
    }

    @Override
    public void onGetInputtips(List<Tip> list, int rCode) {
        // Only a reply with code 1000 and a non-empty list replaces the tips, and only while the
        // box still has text, so a reply arriving after the box is cleared is ignored.
        if (1000 == rCode && list != null && !list.isEmpty() && !TextUtils.isEmpty(et_keyword.getText())) {
            showTipList();
            List<Tip> listtipFilter = new ArrayList<Tip>();

            // 去掉LatLonPoint为空的提示
            for (Tip tip : list) {
                // Tips without coordinates are dropped, e.g. 5 tips with 2 lacking a point show 3
                // rows; the list stays shown even if all are dropped.
                if (tip.getPoint() != null) {
                    listtipFilter.add(tip);
                }
            }

            // A new adapter is built for each reply, so onItemClick always reads the latest
            // filtered list.
            inputtipsAdapter = new InputTipsAdapter(listtipFilter);
            lv_tips.setAdapter(inputtipsAdapter);
            inputtipsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        refreshCurrentUI(hasFocus);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the client; the null that follows makes later start and stop calls do nothing.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Ignores taps before any tip reply; an out-of-range position throws and is caught,
            // and the page still finishes.
            if (null == inputtipsAdapter
                    || null == inputtipsAdapter.getItem(position)) {
                return;
            }

            Tip tip = inputtipsAdapter.getItem(position);
            AppInfoModel infoModel = new AppInfoModel();
            // The city comes from the title, not from the tip, so the pick keeps the city used to
            // scope the search.
            infoModel.city = tvCenterTitle.getText().toString().trim();
            infoModel.latText = tip.getName();
            if (null == tip.getPoint()) {
                infoModel.latLonPoint = new LatLonPointModel(0, 0);
            } else {
                infoModel.latLonPoint = new LatLonPointModel(tip.getPoint().getLatitude(), tip.getPoint().getLongitude());
            }

            mDataBaseHelper.getDBInstance(RRApplication.getAppContext()).addLocationHistoryItem(infoModel);
            GoodJobActivity.mAppInfoModel = infoModel;
            EditSharedPreferences.setAppInfoModelSetting(GoodJobActivity.mAppInfoModel);

            onLocationChangedEvent eventModel = new onLocationChangedEvent();
            eventModel.fromFlag = fromFlag;
            eventModel.isPerfectLocation = isPerfectLocation;
            eventModel.cityIsChange = !entryCity.equalsIgnoreCase(GoodJobActivity.mAppInfoModel.city) ? true : false;
            EventBus.getDefault().post(eventModel);

            // Clears the shared Umeng map in place before filling it, unlike selectGPSLocation,
            // which replaces it.
            UtilityUmeng.umMap.clear();
            UtilityUmeng.umMap.put("type", "tip");
            UtilityUmeng.umMap.put("city", GoodJobActivity.mAppInfoModel.city);
            sendUMEvent("Locate", UtilityUmeng.umMap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        finish();
    }

    /**
     * 清空历史记录
     */
    private void clearHistory() {
        try {
            // Only the right-hand confirm button clears the database, the static list and the
            // rows; the left button does nothing.
            UtilityAlertDialog.showViewTwoButton(this, "清除历史记录", "取消", "确定", new UtilityAlertDialog.showViewTwoButtonListener() {
                @Override
                public void onRightButtonOnclick() {
                    mDataBaseHelper.getDBInstance(RRApplication.getAppContext()).clearLocationHistory();
                    mLocationHistories.clear();
                    mLocationHistoryAdapter.notifyDataSetChanged();
                }

                @Override
                public void onLeftButtonOnclick() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCityChanged(String mCity) {
        // Acts only on a city that differs ignoring case. Clearing the keyword dismisses any tips,
        // the address and coordinates are reset, the model is saved and the title updated so later
        // tip queries use the new city. No history or event is written here; a back press reports
        // the change through hasLocationChanged.
        if (!mCity.equalsIgnoreCase(GoodJobActivity.mAppInfoModel.city)) {
            et_keyword.setText("");
            GoodJobActivity.mAppInfoModel.city = mCity;
            GoodJobActivity.mAppInfoModel.latText = "";
            GoodJobActivity.mAppInfoModel.latLonPoint = new LatLonPointModel();
            EditSharedPreferences.setAppInfoModelSetting(GoodJobActivity.mAppInfoModel);
            tvCenterTitle.setText(mCity);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any drag or fling of the tip list hides the keyboard; idle does nothing.
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                Utility.CloseKeyBord(LocationActivity.this);
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onBackPressed() {
        // The back-press event is logged every time, but the location event is posted only when
        // hasLocationChanged finds a difference from the entry snapshot.
        try {
            // Umeng - 事件统计(城市选择)
            UtilityUmeng.umMap.clear();
            UtilityUmeng.umMap.put("type", "city");
            UtilityUmeng.umMap.put("city", GoodJobActivity.mAppInfoModel.city);
            sendUMEvent("Locate", UtilityUmeng.umMap);

            // 检查变动
            if (hasLocationChanged()) {
                onLocationChangedEvent eventModel = new onLocationChangedEvent();
                eventModel.fromFlag = fromFlag;
                eventModel.isPerfectLocation = isPerfectLocation;
                eventModel.cityIsChange = !entryCity.equalsIgnoreCase(GoodJobActivity.mAppInfoModel.city) ? true : false;
                EventBus.getDefault().post(eventModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before dispatch.
        if (Utility.isFastDoubleClick()) return;

        switch (v.getId()) {
            case R.id.tvClearHistory:
                clearHistory();
                break;
            case R.id.ivClearText:
                clearEditText();
                break;
            case R.id.tvCancel:
                cancelSearch();
                break;
            case R.id.iv_location_refresh:
                startRefresh();
                break;
            case R.id.ll_auto_location_content:
                selectGPSLocation();
                break;
            case R.id.tvCenterTitle:
                NavToSelectCity();
                break;
        }
    }

    // </editor-fold>

    // ========================================重写数据填充器=======================================//
    // <editor-fold desc="重写数据填充器">

    /**
     * 历史定位记录适配器
     */
    private class LocationHistoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Each count query also syncs the history header and clear button: both are hidden
            // while the history is empty and shown otherwise.
            int sizeCount = mLocationHistories.size();
            if (sizeCount == 0) {
                resetVisibility(llHistoryTip, View.GONE);
                resetVisibility(tvClearHistory, View.GONE);
            } else {
                resetVisibility(llHistoryTip, View.VISIBLE);
                resetVisibility(tvClearHistory, View.VISIBLE);
            }
            return mLocationHistories.size();
        }

        @Override
        public AppInfoModel getItem(int i) {
            return mLocationHistories.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View v, ViewGroup viewGroup) {
            // A fresh row is inflated on every call and convertView is not reused.
            View view = View.inflate(getApplicationContext(), R.layout.item_location_history, null);
            TextView tvHistory = (TextView) view.findViewById(R.id.tvHistory);
            AppInfoModel mModel = getItem(i);
            if (mModel != null) {
                tvHistory.setText(mModel.getShowLatText());
            }

            return view;
        }
    }

    /**
     * 输入提示
     */
    private class InputTipsAdapter extends BaseAdapter {
        private List<Tip> tips = new ArrayList<Tip>();

        /**
         * Copies the given tips into its own list; a null argument leaves it empty.
         */
        public InputTipsAdapter(List<Tip> pTips) {
            if (pTips != null) {
                tips.clear();
                tips.addAll(pTips);
            }
        }

        @Override
        public int getCount() {
            return tips.size();
        }

        @Override
        public Tip getItem(int i) {
            return tips.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, and only the text is rebound.
            if (convertView == null) {
                convertView = View.inflate(getApplicationContext(), R.layout.item_location_inputtips, null);
            }

            TextView tv_inputTip = (TextView) convertView.findViewById(R.id.tv_inputTip);
            Tip tip = getItem(position);
            if (tip != null) {
                tv_inputTip.setText(tip.getName());
            }
            return convertView;
        }
    }
    //</editor-fold>
}
