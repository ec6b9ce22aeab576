/*
 * Shows a target location on an AMap map, reading the target's latitude, longitude and address as
 * strings from the launching intent and the route start point and name from
 * GoodJobActivity.mAppInfoModel. Each activity lifecycle callback is forwarded to the MapView, and
 * the AMap object is fetched lazily on the first onResume, which also places the camera and marker
 * once. The marker's info window shows the address and, when the start point is usable, a
 * navigation label. Clicking the window opens a transit route in the AMap app, and falls back to a
 * VIEW intent built from Constant.GET_URL_MAP() when the app reports it is not supported.
 */
package com.lansario.job.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.RoutePara;
import com.lansario.job.BaseInfo.BaseActivity;
import com.lansario.job.Constant;
import com.lansario.job.R;
import com.lansario.job.model.standard.LatLonPointModel;
import com.lansario.job.widget.MyAppTitle;

public class AMapActivity extends BaseActivity implements AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener {

    private MapView mapView;
    /**
     * Extra keys; all three values are read with getStringExtra, so callers must put them as
     * strings.
     */
    public final static String EXTRA_TARGET_LAT = "EXTRA_TARGET_LAT";
    public final static String EXTRA_TARGET_LNG = "EXTRA_TARGET_LNG";
    public final static String EXTRA_TARGET_ADDRESS = "EXTRA_TARGET_ADDRESS";

    private AMap aMap;

    /**
     * Route start copied once from the shared GoodJobActivity.mAppInfoModel in initExtraData;
     * later changes to that model are not seen here.
     */
    private String startName;
    private LatLonPointModel startLatLonPointModel;

    /**
     * Kept as raw text and parsed again by convertToLatLng on every use.
     */
    private String endLat;
    private String endLng;
    private String endAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageTitle = "地图定位";
        setContentView(R.layout.activity_map);
        mapView = (MapView) findViewById(R.id.mapView);
        // The MapView must get onCreate with the saved state before getMap is called in onResume.
        mapView.onCreate(savedInstanceState);
        initExtraData();
        setMyAppTitle();
    }

    private void setMyAppTitle() {
        MyAppTitle myNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        myNewAppTitle.initViewsVisible(true, true, false, false);
        myNewAppTitle.setAppTitle(pageTitle);
        myNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initExtraData() {
        startName = GoodJobActivity.mAppInfoModel.latText;
        startLatLonPointModel = GoodJobActivity.mAppInfoModel.latLonPoint;
        endLat = getIntent().getStringExtra(EXTRA_TARGET_LAT);
        endLng = getIntent().getStringExtra(EXTRA_TARGET_LNG);
        endAddress = getIntent().getStringExtra(EXTRA_TARGET_ADDRESS);
    }

    /**
     * Checks the start point only, not the target: it needs a non-empty start name and non-zero
     * coordinates, so a start at latitude 0 counts as unusable and hides navigation.
     */
    private boolean isValidLatLng() {
        return !TextUtils.isEmpty(startName)
                && startLatLonPointModel != null
                && startLatLonPointModel.getLatitude() != 0
                && startLatLonPointModel.getLongitude() != 0;
    }

    /**
     * 初始化AMap对象
     */
    private void initAMap() {
        // Null guard so the adapter and click listener are registered once; onResume also relies
        // on aMap being null to detect the first show.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.setInfoWindowAdapter(this);
            aMap.setOnInfoWindowClickListener(this);
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // Captured before initAMap makes aMap non-null, so showPoi runs only on the first resume
        // and a later resume does not add a second marker.
        boolean firstShow = aMap == null;
        initAMap();
        if (firstShow) {
            showPoi();
        }
    }

    private void showPoi() {
        // Null when either extra is missing or not a number; the camera then goes to a fixed
        // coordinate at zoom 10 and no marker is added.
        if (convertToLatLng() == null) {
            CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(39.90923, 116.397428)).zoom(10).build();
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
            aMap.animateCamera(cameraUpdate);
        } else {
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(convertToLatLng(), 15));
            // Centre-anchored marker; it exists only when the target parsed, so the info window
            // callbacks below always have a parsed target.
            Marker geoMarker = aMap.addMarker(new MarkerOptions().
                    anchor(0.5f, 0.5f)
                    .title("当前信息")
                    .icon(BitmapDescriptorFactory.defaultMarker(240.0f)));

            geoMarker.setPosition(convertToLatLng());
            // The info window opens by itself only when an address was passed in.
            if(!TextUtils.isEmpty(endAddress)) {
                geoMarker.showInfoWindow();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Cleared after destroy so the view is not held by this activity.
        mapView=null;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Double.parseDouble throws NullPointerException for a missing extra and NumberFormatException
     * for bad text; both are caught, so "39.9" with "abc" yields null instead of a crash.
     */
    private LatLng convertToLatLng() {
        LatLng latLng = null;
        try {
            latLng = new LatLng(Double.parseDouble(endLat), Double.parseDouble(endLng));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return latLng;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Builds the same view as getInfoContents: the address, or "未知位置" when it is empty, plus a
        // nav label shown only when isValidLatLng passes. Keep both methods in step.
        View root = View.inflate(this, R.layout.item_info_window, null);
        TextView tvAddress = (TextView) root.findViewById(R.id.tvAddress);
        TextView tvNav = (TextView) root.findViewById(R.id.tvNav);
        if(isValidLatLng()) {
            tvNav.setVisibility(View.VISIBLE);
        } else {
            tvNav.setVisibility(View.GONE);
        }
        tvAddress.setText(TextUtils.isEmpty(endAddress) ? "未知位置" : endAddress);
        return root;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Duplicate of getInfoWindow's view; any layout or text change must be made in both.
        View root = View.inflate(this, R.layout.item_info_window, null);
        TextView tvAddress = (TextView) root.findViewById(R.id.tvAddress);
        TextView tvNav = (TextView) root.findViewById(R.id.tvNav);
        if(isValidLatLng()) {
            tvNav.setVisibility(View.VISIBLE);
        } else {
            tvNav.setVisibility(View.GONE);
        }
        tvAddress.setText(TextUtils.isEmpty(endAddress) ? "未知位置" : endAddress);

        return root;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // Without a usable start point no route is opened, matching the hidden nav label.
        if (!isValidLatLng()) {
            return;
        }
        // The end point cannot be null here, because the marker whose window was clicked exists
        // only after convertToLatLng succeeded.
        RoutePara routePara = new RoutePara();
        routePara.setStartName(startName);
        routePara.setStartPoint(new LatLng(startLatLonPointModel.getLatitude(), startLatLonPointModel.getLongitude()));
        routePara.setEndName(endAddress);
        routePara.setEndPoint(convertToLatLng());
        try {
            AMapUtils.openAMapTransitRoute(routePara, this);
        } catch (AMapException e) {
            e.printStackTrace();
            // Only the not-supported error falls back to the URL intent; any other AMapException
            // is just logged.
            if (AMapException.AMAP_NOT_SUPPORT.equals(e.getErrorMessage())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The format string must take six arguments in this order: start latitude and
                // longitude as doubles, start name, end latitude and longitude as their raw
                // strings, then end address.
                String url = String.format(Constant.GET_URL_MAP(), startLatLonPointModel.getLatitude(),
                        startLatLonPointModel.getLongitude(),
                        startName,endLat,endLng,
                        endAddress);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        }
    }
}
