package com.amap.api.maps;

import android.location.Location;

/** Stand-in for the AMap SDK's own-location source that the app gives the map. */
public interface LocationSource {

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }

    void activate(OnLocationChangedListener listener);

    void deactivate();
}
