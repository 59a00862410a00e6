package com.google.android.gms.maps;

import android.location.Location;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Google map (the renderer cannot draw on this host): it draws nothing and keeps
 * what the app puts on it (lines, markers, camera with its zoom limit), which runs and tests read back.
 */
public class GoogleMap {

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    public interface OnMyLocationClickListener {
        void onMyLocationClick(Location location);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    private static final float MAX_ZOOM = 21;

    private final List<Polyline> mPolylines = new ArrayList<>();
    private final List<MarkerOptions> mMarkers = new ArrayList<>();
    private final UiSettings mUiSettings = new UiSettings();
    private CameraPosition mCamera = new CameraPosition(new LatLng(0, 0), 10);
    private float mMaxZoom = MAX_ZOOM;
    private boolean mMyLocationEnabled;
    // no gestures or location dot exist on this host, so these listeners are kept and never called
    private OnMyLocationButtonClickListener mMyLocationButtonClickListener;
    private OnMyLocationClickListener mMyLocationClickListener;
    private OnCameraChangeListener mCameraChangeListener;

    GoogleMap() {
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline line = new Polyline(options);
        mPolylines.add(line);
        return line;
    }

    /**
     * Returns nothing and keeps the options themselves; the real map returns a Marker.
     */
    public void addMarker(MarkerOptions options) {
        mMarkers.add(options);
    }

    public void moveCamera(CameraUpdate update) {
        mCamera = update.applyTo(mCamera, mMaxZoom);
    }

    public CameraPosition getCameraPosition() {
        return mCamera;
    }

    public void setMaxZoomPreference(float maxZoom) {
        mMaxZoom = maxZoom;
    }

    public void resetMinMaxZoomPreference() {
        mMaxZoom = MAX_ZOOM;
    }

    public void clear() {
        mPolylines.clear();
        mMarkers.clear();
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        // Only stored here; the real map throws SecurityException without location permission.
        mMyLocationEnabled = enabled;
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        mMyLocationButtonClickListener = listener;
    }

    public void setOnMyLocationClickListener(OnMyLocationClickListener listener) {
        mMyLocationClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        mCameraChangeListener = listener;
    }

    public List<Polyline> getPolylines() {
        return mPolylines;
    }

    public List<MarkerOptions> getMarkers() {
        return mMarkers;
    }
}
