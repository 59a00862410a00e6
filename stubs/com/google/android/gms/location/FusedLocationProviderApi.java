package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the fused location provider (no Play services on this host): it hands on to
 * Android's LocationManager (GPS and network providers), so a run or a test feeds fixes there.
 */
public class FusedLocationProviderApi {

    private final Map<LocationListener, android.location.LocationListener> mListeners = new HashMap<>();

    FusedLocationProviderApi() {
    }

    private static LocationManager manager(Context context) {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** The newest last known fix of the GPS and network providers, or null. */
    static Location lastLocation(Context context) {
        Location newest = null;
        for (String provider : manager(context).getAllProviders()) {
            Location fix = manager(context).getLastKnownLocation(provider);
            if (fix != null && (newest == null || fix.getTime() > newest.getTime())) {
                newest = fix;
            }
        }
        return newest;
    }

    public Location getLastLocation(GoogleApiClient client) {
        return lastLocation(client.getContext());
    }

    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        removeLocationUpdates(client, listener);
        android.location.LocationListener handOn = listener::onLocationChanged;
        mListeners.put(listener, handOn);
        LocationManager manager = manager(client.getContext());
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (manager.getAllProviders().contains(provider)) {
                // Only the interval is passed on, with minimum distance 0; the fused provider
                // would also use priority and fastest interval.
                manager.requestLocationUpdates(provider, request.getInterval(), 0, handOn, Looper.getMainLooper());
            }
        }
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        android.location.LocationListener handOn = mListeners.remove(listener);
        if (handOn != null) {
            manager(client.getContext()).removeUpdates(handOn);
        }
    }
}
