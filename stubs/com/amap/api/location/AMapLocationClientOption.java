package com.amap.api.location;

/** Stand-in for the AMap location SDK's client options: only the interval is used by the stand-in client. */
public class AMapLocationClientOption {

    public enum AMapLocationMode { Hight_Accuracy }

    private long mInterval = 2000;

    public void setLocationMode(AMapLocationMode mode) {
        // the stand-in client always asks LocationManager for GPS and network fixes
    }

    public void setInterval(long interval) {
        mInterval = interval;
    }

    public long getInterval() {
        return mInterval;
    }

    public void setLocationCacheEnable(boolean enable) {
        // the stand-in keeps no cache of fixes
    }
}
