package com.google.android.gms.maps.model;

import java.util.List;

/** Stand-in for the Google Maps SDK's line on the map: its points and style, kept by the stand-in map. */
public class Polyline {
    private final List<LatLng> mPoints;
    private float mWidth;
    private int mColor;
    private Cap mStartCap;
    private Cap mEndCap;

    public Polyline(PolylineOptions options) {
        mPoints = options.mPoints;
        mWidth = options.mWidth;
        mColor = options.mColor;
    }

    public void setStartCap(Cap cap) {
        mStartCap = cap;
    }

    public void setEndCap(Cap cap) {
        mEndCap = cap;
    }

    public void setWidth(float width) {
        mWidth = width;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public List<LatLng> getPoints() {
        return mPoints;
    }

    public int getColor() {
        return mColor;
    }
}
