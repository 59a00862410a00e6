package com.amap.api.location;

import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Stand-in for the AMap location SDK's fix: an Android Location from LocationManager plus the
 * fields the app reads (fix type, error, satellites, GPS accuracy status, city).
 */
public class AMapLocation extends Location {

    public static final int LOCATION_TYPE_GPS = 1;
    /** a fix from another provider (network) */
    static final int LOCATION_TYPE_OTHER = 0;
    /** the app has no location permission */
    static final int ERROR_CODE_NO_PERMISSION = 12;
    /** GPS fixes this accurate (metres) count as a good signal */
    private static final float GOOD_ACCURACY_M = 20f;

    private final int mErrorCode;
    private final String mErrorInfo;
    String mCity = "";

    AMapLocation(Location fix) {
        super(fix);
        mErrorCode = 0;
        mErrorInfo = "success";
    }

    AMapLocation(int errorCode, String errorInfo) {
        super(LocationManager.GPS_PROVIDER);
        mErrorCode = errorCode;
        mErrorInfo = errorInfo;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorInfo() {
        return mErrorInfo;
    }

    public int getLocationType() {
        // Only GPS (1) or 0 comes back here, while the AMap SDK also reports finer types such as
        // Wi-Fi and cell fixes.
        return LocationManager.GPS_PROVIDER.equals(getProvider()) && mErrorCode == 0 ? LOCATION_TYPE_GPS : LOCATION_TYPE_OTHER;
    }

    /** Satellites used for the fix, as the GPS provider puts them in the fix's extras. */
    public int getSatellites() {
        Bundle extras = getExtras();
        return extras == null ? 0 : extras.getInt("satellites");
    }

    /** 1 good, 0 bad, -1 unknown (not a GPS fix); good means an accuracy of 20 m or better. */
    public int getGpsAccuracyStatus() {
        if (getLocationType() != LOCATION_TYPE_GPS) {
            return -1;
        }
        return hasAccuracy() && getAccuracy() <= GOOD_ACCURACY_M ? 1 : 0;
    }

    public String getCity() {
        return mCity;
    }
}
