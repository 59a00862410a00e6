package com.amap.api.location;

/** Stand-in for the AMap location SDK's fix listener (the SDK cannot give fixes on this host). */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
