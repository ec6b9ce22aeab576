/*
 * Stand-in for AMap's com.amap.api.maps.AMap (AMap's 3D map is a native renderer that needs a key
 * and AMap's servers). It keeps the camera (the point at the MapView's centre and the zoom level)
 * and the markers, each a plain view that MapView places by the Web Mercator projection of its
 * position relative to the camera. A tap on a marker, or Marker.showInfoWindow, opens the info
 * window that the InfoWindowAdapter's getInfoWindow builds above the marker (AMap's own windows,
 * for an adapter that builds none, are not drawn); a tap on that window goes to the
 * OnInfoWindowClickListener.
 */
package com.amap.api.maps;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    private static class MarkerEntry {
        Marker marker;
        MarkerOptions options;
        View view;
    }

    private final MapView mMapView;
    private final List<MarkerEntry> mMarkers = new ArrayList<MarkerEntry>();
    private InfoWindowAdapter mInfoWindowAdapter;
    private OnInfoWindowClickListener mInfoWindowClickListener;
    private View mInfoWindow;
    private MarkerEntry mInfoWindowMarker;
    // AMap's first view: 北京 at zoom level 10
    private LatLng mCameraTarget = new LatLng(39.90923, 116.397428);
    private float mCameraZoom = 10;

    AMap(MapView mapView) {
        mMapView = mapView;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        mInfoWindowAdapter = adapter;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        mInfoWindowClickListener = listener;
    }

    public void animateCamera(CameraUpdate update) {
        mCameraTarget = update.target;
        mCameraZoom = update.zoom;
        mMapView.requestLayout();
    }

    public Marker addMarker(MarkerOptions options) {
        final MarkerEntry entry = new MarkerEntry();
        ImageView view = new ImageView(mMapView.getContext());
        view.setImageBitmap(options.getIcon().getBitmap());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInfoWindow(entry);
            }
        });
        entry.marker = new Marker(view);
        entry.options = options;
        entry.view = view;
        mMarkers.add(entry);
        mMapView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return entry.marker;
    }

    private void showInfoWindow(final MarkerEntry entry) {
        View window = mInfoWindowAdapter == null ? null : mInfoWindowAdapter.getInfoWindow(entry.marker);
        if (window == null) {
            return;
        }
        window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInfoWindowClickListener != null) {
                    mInfoWindowClickListener.onInfoWindowClick(entry.marker);
                }
            }
        });
        if (mInfoWindow != null) {
            mMapView.removeView(mInfoWindow);
        }
        mInfoWindow = window;
        mInfoWindowMarker = entry;
        mMapView.addView(window, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Called by MapView's layout: puts each marker at its point and the info window above its
     * marker.
     */
    void layoutOverlays(int width, int height) {
        double scale = 256 * Math.pow(2, mCameraZoom) * mMapView.getResources().getDisplayMetrics().density;
        double centreX = mercatorX(mCameraTarget) * scale;
        double centreY = mercatorY(mCameraTarget) * scale;
        for (MarkerEntry entry : mMarkers) {
            View v = entry.view;
            LatLng p = entry.marker.getPosition();
            if (p == null) {
                v.layout(0, 0, 0, 0);
                continue;
            }
            int x = (int) Math.round(width / 2.0 + mercatorX(p) * scale - centreX);
            int y = (int) Math.round(height / 2.0 + mercatorY(p) * scale - centreY);
            int left = x - Math.round(entry.options.getAnchorU() * v.getMeasuredWidth());
            int top = y - Math.round(entry.options.getAnchorV() * v.getMeasuredHeight());
            v.layout(left, top, left + v.getMeasuredWidth(), top + v.getMeasuredHeight());
        }
        if (mInfoWindow != null) {
            View marker = mInfoWindowMarker.view;
            int w = mInfoWindow.getMeasuredWidth();
            int h = mInfoWindow.getMeasuredHeight();
            int left = (marker.getLeft() + marker.getRight()) / 2 - w / 2;
            mInfoWindow.layout(left, marker.getTop() - h, left + w, marker.getTop());
        }
    }

    private static double mercatorX(LatLng p) {
        return (p.longitude + 180) / 360;
    }

    private static double mercatorY(LatLng p) {
        double sin = Math.sin(Math.toRadians(p.latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
