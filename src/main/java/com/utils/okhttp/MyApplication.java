/*
 * Application subclass whose onCreate does nothing beyond calling the superclass.
 */
package com.utils.okhttp;

import android.app.Application;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

    }
}
