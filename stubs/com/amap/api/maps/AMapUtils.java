package com.amap.api.maps;

import android.location.Location;

import com.amap.api.maps.model.LatLng;

/** Stand-in for the AMap SDK's helpers: the distance between two points, from Android's Location. */
public class AMapUtils {

    /** Distance in metres between two points on the WGS84 ellipsoid. */
    public static float calculateLineDistance(LatLng from, LatLng to) {
        float[] result = new float[1];
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, result);
        return result[0];
    }
}
