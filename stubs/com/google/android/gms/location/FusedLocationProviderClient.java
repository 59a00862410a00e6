package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.tasks.Task;

/** Stand-in for the fused location provider client: the last known fix from Android's LocationManager. */
public class FusedLocationProviderClient {

    private final Context mContext;

    FusedLocationProviderClient(Context context) {
        mContext = context.getApplicationContext();
    }

    public Task<Location> getLastLocation() {
        try {
            // The task is already finished here; the real client's task may finish later.
            return new Task<>(FusedLocationProviderApi.lastLocation(mContext), null);
        } catch (SecurityException e) {
            return new Task<>(null, e);
        }
    }
}
