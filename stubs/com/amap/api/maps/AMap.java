package com.amap.api.maps;

import android.location.Location;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap 3D map (the renderer cannot draw on this host): it draws nothing and keeps
 * what the app puts on it (lines, markers, camera, own location), which runs and tests read back.
 */
public class AMap {

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    private final List<PolylineOptions> mPolylines = new ArrayList<>();
    private final List<MarkerOptions> mMarkers = new ArrayList<>();
    private final UiSettings mUiSettings = new UiSettings();
    private CameraPosition mCamera = new CameraPosition(new LatLng(0, 0), 10);
    private LocationSource mLocationSource;
    private boolean mMyLocationEnabled;
    private MyLocationStyle mMyLocationStyle;
    private Location mMyLocation;
    // no gestures move this map, so the listener is kept and never called
    private OnCameraChangeListener mCameraChangeListener;

    AMap() {
    }

    /**
     * Returns nothing in this stub, while the AMap SDK returns the Polyline it drew.
     */
    public void addPolyline(PolylineOptions options) {
        mPolylines.add(options);
    }

    /**
     * Returns nothing in this stub, while the AMap SDK returns the Marker it drew.
     */
    public void addMarker(MarkerOptions options) {
        mMarkers.add(options);
    }

    public void moveCamera(CameraUpdate update) {
        mCamera = update.applyTo(mCamera);
    }

    public void clear() {
        mPolylines.clear();
        mMarkers.clear();
    }

    public void removecache() {
        // the stand-in holds no map tiles
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void setLocationSource(LocationSource source) {
        mLocationSource = source;
    }

    /** Enabling the own-location layer activates the location source, whose fixes set the own location. */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == mMyLocationEnabled || mLocationSource == null) {
            mMyLocationEnabled = enabled && mLocationSource != null;
            return;
        }
        mMyLocationEnabled = enabled;
        if (enabled) {
            mLocationSource.activate(location -> mMyLocation = location);
        } else {
            mLocationSource.deactivate();
        }
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        mMyLocationStyle = style;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        mCameraChangeListener = listener;
    }

    public List<PolylineOptions> getPolylines() {
        return mPolylines;
    }

    public List<MarkerOptions> getMarkers() {
        return mMarkers;
    }

    public CameraPosition getCameraPosition() {
        return mCamera;
    }

    public Location getMyLocation() {
        return mMyLocation;
    }
}
