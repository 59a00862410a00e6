/*
 * Bound service whose binder gives in-process clients the service instance. It only logs its
 * creation and destruction, and doSomething has no body.
 */
package com.evdeno.tjdmain.devices.btv0;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

public class _exService extends Service {

    private MyServiceBinder mBinder = new MyServiceBinder();

    /**
     * Returned from every onBind call, so all clients share this one service instance.
     */
    public class MyServiceBinder extends Binder {
        public _exService getService() {
            return _exService.this;
        }
    }

    public void onCreate() {
        super.onCreate();
        Log.d("---------------lhlhlh", "onCreate() MyService");
    }

    public void onDestroy() {
        super.onDestroy();
        Log.d("---------------lhlhlh", "onDestroy() MyService");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public void doSomething() {
    }

}
