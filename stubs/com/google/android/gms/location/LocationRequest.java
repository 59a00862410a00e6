package com.google.android.gms.location;

/** Stand-in for the fused location provider's request: only the interval is used by the stand-in. */
public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private long mInterval = 3600000;
    private long mFastestInterval;
    /**
     * High accuracy by default here; the real create() defaults to balanced power accuracy.
     */
    private int mPriority = PRIORITY_HIGH_ACCURACY;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setInterval(long interval) {
        mInterval = interval;
        return this;
    }

    public LocationRequest setFastestInterval(long interval) {
        mFastestInterval = interval;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        mPriority = priority;
        return this;
    }

    long getInterval() {
        return mInterval;
    }
}
