package com.hjq.gson.factory;

import com.google.gson.Gson;

/**
 * Stand-in for the GsonFactory library (not served by a registry here): the one member the app
 * calls, handing on to the served Gson.
 */
public final class GsonFactory {
    private static volatile Gson singleton;

    private GsonFactory() {
    }

    public static Gson getSingletonGson() {
        if (singleton == null) {
            synchronized (GsonFactory.class) {
                if (singleton == null) {
                    // Plain Gson here, without the library's tolerant adapters for mismatched JSON
                    // types.
                    singleton = new Gson();
                }
            }
        }
        return singleton;
    }
}
