package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.List;

/**
 * Stand-in for the AMap location SDK's client: it hands on to Android's LocationManager (GPS and
 * network providers), so a run or a test feeds fixes there; each fix reaches the listener as an
 * AMapLocation on the main thread, and a missing permission as an error fix.
 */
public class AMapLocationClient {

    private final Context mContext;
    private final LocationManager mManager;
    private AMapLocationListener mListener;
    private AMapLocationClientOption mOption = new AMapLocationClientOption();
    private final LocationListener mFixListener = this::deliver;

    public AMapLocationClient(Context context) {
        mContext = context.getApplicationContext();
        mManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option;
    }

    public void startLocation() {
        stopLocation();
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (mManager.getAllProviders().contains(provider)) {
                    mManager.requestLocationUpdates(provider, mOption.getInterval(), 0, mFixListener, Looper.getMainLooper());
                }
            }
        } catch (SecurityException e) {
            if (mListener != null) {
                mListener.onLocationChanged(new AMapLocation(AMapLocation.ERROR_CODE_NO_PERMISSION, String.valueOf(e.getMessage())));
            }
        }
    }

    public void stopLocation() {
        mManager.removeUpdates(mFixListener);
    }

    public void onDestroy() {
        stopLocation();
        mListener = null;
    }

    private void deliver(Location fix) {
        if (mListener == null) {
            return;
        }
        AMapLocation location = new AMapLocation(fix);
        try {
            List<Address> found = Geocoder.isPresent()
                    ? new Geocoder(mContext).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1) : null;
            if (found != null && !found.isEmpty() && found.get(0).getLocality() != null) {
                location.mCity = found.get(0).getLocality();
            }
        } catch (Exception e) {
            // no city for this fix
        }
        if (location.mCity.isEmpty() && fix.getExtras() != null) {
            location.mCity = fix.getExtras().getString("city", ""); // a fed fix may name its city
        }
        mListener.onLocationChanged(location);
    }
}
