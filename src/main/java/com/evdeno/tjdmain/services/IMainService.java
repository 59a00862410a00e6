/*
 * Hands bound clients the service object through a local Binder. The only work it holds is the
 * most recent RefreshWeather.
 */
package com.evdeno.tjdmain.services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.evdeno.tjdmain.ctrls.RefreshWeather;

/**
 * The app's main background service, started and bound by IMain_Ctr. loopWeather(true) fetches
 * the weather for the current location and sends it to the watch (RefreshWeather);
 * loopWeather(false) stops a fetch under way.
 */
public class IMainService extends Service {
    private final IBinder mBinder = new MyServiceBinder();
    private RefreshWeather mRefreshWeather;

    public class MyServiceBinder extends Binder {
        /**
         * Returns the service itself, so bound clients in the same process call loopWeather on it
         * directly.
         */
        public IMainService getService() {
            return IMainService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public void loopWeather(boolean isOn) {
        if (isOn) {
            // Every true call creates a new RefreshWeather and drops the old reference. A false
            // call before any true call does nothing.
            mRefreshWeather = new RefreshWeather(this);
        }
        if (mRefreshWeather != null) {
            mRefreshWeather.turnON(isOn);
        }
    }
}
