/*
 * Holds one shared instance built on the application context. initData seeds the location from the
 * newest last-known fix of every enabled provider, then registers a listener. That listener
 * overwrites the location with each new fix on the main thread, for as long as the process lives.
 */
package com.evdeno.tjdmain.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

/**
 * Keeps the phone's latest location (from Android's LocationManager) once initData has run.
 */
public class LocationUtils {

    private static LocationUtils instance;
    private final Context context;
    private Location location;

    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location l) {
            location = l;
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private LocationUtils(Context context) {
        // Keeping only the application context stops the long-lived singleton from holding an
        // activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so that two threads calling it at the same time cannot each create an instance.
     * Only the first caller's context is ever used.
     */
    public static synchronized LocationUtils getInstance(Context context) {
        if (instance == null) {
            instance = new LocationUtils(context);
        }
        return instance;
    }

    /**
     * Takes the last known fix and listens for new ones; without the location permission it does
     * nothing.
     */
    @SuppressLint("MissingPermission")
    public void initData() {
        // Either permission is enough; the method returns only when both are missing.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return;
        }
        for (String provider : lm.getProviders(true)) {
            Location last = lm.getLastKnownLocation(provider);
            // Of all enabled providers, the fix with the latest getTime wins. It also replaces a
            // stored location only if it is newer.
            if (last != null && (location == null || last.getTime() > location.getTime())) {
                location = last;
            }
        }
        // Clearing this listener's earlier requests first means each call leaves requests only for
        // the providers enabled now.
        lm.removeUpdates(listener);
        for (String provider : lm.getProviders(true)) {
            // Updates come at most about once a minute and after 100 m of movement. They are
            // delivered on the main looper, whatever thread called initData.
            lm.requestLocationUpdates(provider, 60 * 1000L, 100f, listener, Looper.getMainLooper());
        }
    }

    /** Opens the system location settings. */
    public static void openGpsSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
            // Android refuses the start.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
