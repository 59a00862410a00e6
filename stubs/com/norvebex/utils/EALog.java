package com.norvebex.utils;

import android.util.Log;

/** Stand-in for the ad SDK's logger, on android.util.Log. */
public class EALog {
    private static final String TAG = "BJAds";

    public static void devDebug(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
