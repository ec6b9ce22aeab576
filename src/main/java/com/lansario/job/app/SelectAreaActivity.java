/*
 * City picker screen: it fetches the city list over HTTP, parses it into cityResponseModel, and
 * fills two lists. Cities in the open list can be picked; cities in the other list only show a
 * warning. After a successful parse it starts the location SDK to find the device's city. Picking
 * a city posts an onSelectAreaChangedEvent with the name and the caller's fromFlag on EventBus,
 * then finishes. The fields res, selectArea and isLoading are shared by the request callbacks, the
 * location listener and back handling.
 */
package com.lansario.job.app;

import android.content.res.ColorStateList;
import android.database.DataSetObserver;
import android.os.Bundle;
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
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.GeofenceClient;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lansario.job.BaseInfo.BaseActivity;
import com.lansario.job.BaseInfo.HttpRequestInterFace;
import com.lansario.job.Constant;
import com.lansario.job.PublicEnum;
import com.lansario.job.R;
import com.lansario.job.model.eventbus.onSelectAreaChangedEvent;
import com.lansario.job.model.httpinterface.cityResponseModel;
import com.lansario.job.util.CustomToast;
import com.lansario.job.util.EditSharedPreferences;
import com.lansario.job.util.Utility;
import com.lansario.job.util.mHttpClient;
import com.lansario.job.util.UtilityData;
import com.lansario.job.widget.MyAppTitle;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 选择省份城市
 */
public class SelectAreaActivity extends BaseActivity {
    //选择地区
    public static final String SELECT_AREANAME_FLAG = "SELECT_AREANAME_FLAG";
    //地区来源标识（数字）
    public static final String SELECT_AREA_FROM_LONG_FLAG = "SELECT_AREA_FROM_LONG_FLAG";

    /***
     * 布局对象
     */
    ImageView ivAreaIcon;
    TextView tvLocateAddressTitle, tvLocateAddress;
    ListView lvAvailableCity;
    ListView lvUnAvailableCity;
    /**
     * setDataStyle always shows at most one of these two: llData with the city lists, or
     * llInternetError as a tap-to-retry view.
     */
    LinearLayout llData, llInternetError;

    /***
     * 变量
     */
    cityResponseModel res;
    //选择的地区名称
    String selectArea = "";
    //地区来源标识
    double fromFlag = 0;
    //请求数据标识
    boolean isLoading = false;

    /**
     * 页面入口函数
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //初始化变量
        pageTitle = "选择城市页";
        setContentView(R.layout.activity_select_area);
        super.onCreate(savedInstanceState);
        //扩展部分
        initExtra();
        //加载布局
        initLayout();
        //初始化事件
        initListener();
        // Must run after initLayout and before initData, since it looks up its own title view and
        // reads the cached last GPS city.
        setMyAppTitle();
        //加载数据
        initData();
    }

    /**
     * getStringExtra returns null when the extra is absent, so selectArea can be null;
     * onBackPressed tests it with TextUtils.isEmpty, which accepts null. fromFlag defaults to 0
     * and is passed back unchanged in every event.
     */
    private void initExtra() {
        selectArea = getIntent().getStringExtra(SELECT_AREANAME_FLAG);
        fromFlag = getIntent().getDoubleExtra(SELECT_AREA_FROM_LONG_FLAG, 0);
    }

    /**
     * 加载布局对象
     */
    private void initLayout() {
        ivAreaIcon = (ImageView) findViewById(R.id.ivAreaIcon);
        tvLocateAddress = (TextView) findViewById(R.id.tvLocateAddress);
        tvLocateAddressTitle = (TextView) findViewById(R.id.tvLocateAddressTitle);
        lvAvailableCity = (ListView) findViewById(R.id.lvAvailableCity);
        lvUnAvailableCity = (ListView) findViewById(R.id.lvUnAvailableCity);
        llData = (LinearLayout) findViewById(R.id.llData);
        llInternetError = (LinearLayout) findViewById(R.id.llInternetError);

    }

    /**
     * 分装的事件函数
     */
    private void initListener() {
        //可选城市
        lvAvailableCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // arg2 is the row position, which indexes res.data.availableCities because that
                // same list backs this adapter. res is set because the adapter only exists after
                // setResponse.
                onSelectAreaChangedEvent eventModel = new onSelectAreaChangedEvent();
                eventModel.areaName = res.data.availableCities.get(arg2);
                eventModel.fromFlag = fromFlag;
                //触发事件
                EventBus.getDefault().post(eventModel);
                //更新缓存信息
                EditSharedPreferences.setlastGpsCity(eventModel.areaName);
                // Selecting from the list also caches the name as the last GPS city, so
                // setMyAppTitle sees a cached city next time.
                finish();
            }
        });
        //不可选城市
        lvUnAvailableCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // Rows in the unopened list never change selectArea; a tap only shows this
                // warning.
                CustomToast.makeTextWarn("对不起，该城市暂未开通！", "");
            }
        });
        //无网络点击事件
        llInternetError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry just reissues the request; the isLoading guard in initData stops
                // overlapping requests.
                initData();
            }
        });
    }

    /**
     * 加载数据
     */
    private void initData() {
        //请求信息加载服务
        if (!isLoading) {
            // isLoading is set in onStart and cleared in onFinish, so a tap or retry made while a
            // request is in flight is ignored.
            mHttpClient.HttpGet(Constant.GET_URL_GET_Cities(), new HttpRequestInterFace() {
                @Override
                public void onStart() {
                    isLoading = true;
                    // The argument is true only while no city data has been loaded yet.
                    getStatusTip().showProgress(res == null);
                    setDataStyle(PublicEnum.LoadType.Loading);
                }

                @Override
                public void onResponse(String response) {
                    // Only responses that pass UtilityData.CheckResponseString are parsed; for any
                    // other response this callback changes nothing on screen.
                    if (UtilityData.CheckResponseString(response)) {
                        try {
                            setResponse(response);
                        } catch (Exception ex) {
                            setDataStyle(PublicEnum.LoadType.LoadFailure);
                            CustomToast.makeTextWarn(getString(R.string.info_loaddata_error), "");
                        }
                    }
                }

                @Override
                public void onFinish() {
                    // Clearing the flag here re-enables initData and makes onBackPressed take its
                    // non-loading branches.
                    isLoading = false;
                    getStatusTip().hideProgress();
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    CustomToast.makeTextWarn(getString(R.string.info_loaddata_error), "");
                    setDataStyle(PublicEnum.LoadType.LoadFailure);
                }
            });
        }
    }

    /**
     * 设置响应内容
     *
     * @param response
     */
    private void setResponse(String response) {
        try {
            // Parse errors are handled here with a JSON-specific message, and the method returns
            // before any list is touched.
            res = mHttpClient.GetGsonInstance().fromJson(response, cityResponseModel.class);
        } catch (Exception ex) {
            CustomToast.makeTextWarn(getString(R.string.info_json_error), "");
            setDataStyle(PublicEnum.LoadType.LoadFailure);
            return;
        }
        setDataStyle(PublicEnum.LoadType.LoadSucess);
        //加载Gps信息
        initGps();
        lvAvailableCity.setAdapter(new cityAdapter(res.data.availableCities, true));
        ViewGroup.LayoutParams vp = lvAvailableCity.getLayoutParams();
        // The open-city list is sized to fit every row at 43dp each. For example, 5 cities give 5
        // × 43dp = 215dp, converted to pixels.
        vp.height = Utility.dp2px(43, getApplicationContext()) * res.data.availableCities.size();
        lvAvailableCity.setLayoutParams(vp);
        lvUnAvailableCity.setAdapter(new cityAdapter(res.data.unavailableCities, false));
    }

    private void setMyAppTitle() {
        MyAppTitle myNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        // With no cached last GPS city, the first element's flag is false; otherwise it is true.
        if (TextUtils.isEmpty(EditSharedPreferences.getLastGpsCity())) {
            myNewAppTitle.initViewsVisible(false, true, false, false);
        } else {
            myNewAppTitle.initViewsVisible(true, true, false, false);
        }
        myNewAppTitle.setAppTitle(getString(R.string.toptitle_tool_SelectAreaActivity));
        myNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                // The title's back button goes through onBackPressed, so it follows the same
                // cancel, warn or post rules.
                onBackPressed();
            }
        });
    }

    /**
     * 定位相关对象与参数
     */
    public LocationClient mLocationClient;
    public MyLocationListener mMyLocationListener;
    public GeofenceClient mGeofenceClient;
    /**
     * High-accuracy mode and gcj02 coordinates are applied to the option built in initGps.
     */
    private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
    private String tempcoor = "gcj02";

    /**
     * 加载Gps信息
     */
    private void initGps() {
        try {
            mLocationClient = new LocationClient(getApplicationContext());
            mMyLocationListener = new MyLocationListener();
            //注册监听函数
            mLocationClient.registerLocationListener(mMyLocationListener);
            mGeofenceClient = new GeofenceClient(getApplicationContext());
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(tempMode);//设置定位模式
            option.setCoorType(tempcoor);//返回的定位结果坐标系为gcj02
            // Requests repeat every 500 ms, but the listener stops the client after the first
            // non-null result.
            int span = 500;
            option.setScanSpan(span);//设置发起定位请求的间隔时间为500ms
            option.setIsNeedAddress(true);//返回的定位结果包含地址信息
            mLocationClient.setLocOption(option);
            mLocationClient.start();
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any setup failure falls back to the "cannot locate" display, and the lists remain
            // usable.
            GpsError();
        }
    }

    /**
     * Gps定位失败
     */
    private void GpsError() {
        tvLocateAddress.setVisibility(View.GONE);
        tvLocateAddressTitle.setText("无法定位当前城市");
    }

    @Override
    protected void onDestroy() {
        // mLocationClient stays null if no response was ever parsed, because initGps is only
        // called from setResponse.
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(mMyLocationListener);
            mLocationClient.stop();
        }
        super.onDestroy();
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListener implements BDLocationListener, View.OnClickListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null location is ignored and the client keeps running, so the next 500 ms result
            // is tried.
            if (location != null) {
                if (TextUtils.isEmpty(location.getCity())) {
                    GpsError();
                } else {
                    if (tvLocateAddress.getVisibility() != View.VISIBLE) {
                        tvLocateAddress.setVisibility(View.VISIBLE);
                    }
                    ivAreaIcon.setBackgroundResource(R.drawable.locate_select);
                    // The "市" suffix is stripped so the name can match list entries. For example,
                    // "X市" becomes "X".
                    String city = location.getCity().replace("市", "");
                    tvLocateAddress.setText(city);
                    // Only a city in the open list becomes selectArea and makes the llgps row
                    // clickable; an unopened city is shown but cannot be picked. In both cases the
                    // name is cached below.
                    if (res.data.availableCities.contains(city)) {
                        selectArea = city;
                        tvLocateAddressTitle.setText("GPS定位");
                        findViewById(R.id.llgps).setOnClickListener(this);
                    } else {
                        tvLocateAddressTitle.setText("该城市暂未开通");
                    }
                    EditSharedPreferences.setlastGpsCity(city);
                }
                // Stopping here ends the periodic requests once a usable result arrives, whether
                // or not a city name came with it.
                mLocationClient.stop();
            }
        }

        @Override
        public void onClick(View v) {
            // Utility.isFastDoubleClick filters repeated taps, so one tap posts one event before
            // finish.
            if (!Utility.isFastDoubleClick()) {
                switch (v.getId()) {
                    case R.id.llgps:
                        onSelectAreaChangedEvent eventModel = new onSelectAreaChangedEvent();
                        eventModel.areaName = selectArea;
                        eventModel.fromFlag = fromFlag;
                        //触发事件
                        EventBus.getDefault().post(eventModel);
                        //更新缓存数据
                        EditSharedPreferences.setlastGpsCity(selectArea);
                        finish();
                        break;
                }
            }
        }
    }

    /**
     * 返回键处理
     */
    @Override
    public void onBackPressed() {
        //获取请求信息
        if (isLoading) {
            isLoading = false;
            getStatusTip().hideProgress();
            mHttpClient.StopHttpRequest();
            if (res == null) {
                setDataStyle(PublicEnum.LoadType.LoadFailure);
            }
        } else if (TextUtils.isEmpty(selectArea)) {
            // With no city chosen, from the extra or from location, the screen stays open.
            CustomToast.makeTextWarn("请选择一个城市！", "");
        } else {
            // Back confirms the current selectArea, which is either the passed-in name or the
            // located open city. Unlike the row taps, this path does not update the cache.
            onSelectAreaChangedEvent eventModel = new onSelectAreaChangedEvent();
            eventModel.areaName = selectArea;
            eventModel.fromFlag = fromFlag;
            //触发事件
            EventBus.getDefault().post(eventModel);
            finish();
        }
    }

    /**
     * 调节页面显示样式
     *
     * @param type
     */
    @Override
    public void setDataStyle(PublicEnum.LoadType type) {
        // Loading hides both panels. LoadEmpty and LoadFailure share the retry view.
        switch (type) {
            case Loading:
                resetVisibility(llData, View.GONE);
                resetVisibility(llInternetError, View.GONE);
                break;
            case LoadSucess:
                resetVisibility(llData, View.VISIBLE);
                resetVisibility(llInternetError, View.GONE);
                break;
            case LoadEmpty:
            case LoadFailure:
                resetVisibility(llData, View.GONE);
                resetVisibility(llInternetError, View.VISIBLE);
                break;
        }
    }


    /**
     * 选择城市
     */
    class cityAdapter extends BaseAdapter {
        /**
         * Each instance backs one list: mIsOpen is true for open cities and false for unopened
         * ones.
         */
        List<String> mlisCity;
        boolean mIsOpen = false;

        public cityAdapter(List<String> lisCity, boolean isOpen) {
            mlisCity = lisCity;
            this.mIsOpen = isOpen;
        }

        @Override
        public int getCount() {
            // A null city list gives zero rows instead of an exception.
            return mlisCity == null ? 0 : mlisCity.size();
        }

        @Override
        public Object getItem(int position) {
            // Neither click handler uses getItem or getItemId; they use the row position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Each row view is inflated once, and its holder is kept in the view's tag for reuse
            // on scroll.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(getApplicationContext(), R.layout.view_select_area_item, null);

                viewHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
                // The colour is set only when a row is inflated. Because each adapter serves a
                // single list, recycled rows keep the right colour.
                if (mIsOpen) {
                    ColorStateList clt = getResources().getColorStateList(R.color.select_area_availablecity_textcolor);
                    viewHolder.tvName.setTextColor(clt);
                }
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.tvName.setText(mlisCity.get(position));

            return convertView;
        }

        class ViewHolder {
            TextView tvName;
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            // Null observers are skipped instead of being passed to the base class.
            if (null != observer) {
                super.unregisterDataSetObserver(observer);
            }
        }

    }
}
