/*
 * Minimal bound service: onBind returns a Binder whose getService gives in-process clients this
 * instance. onCreate and onDestroy only write log lines, and doSomething has an empty body.
 */
package com.evdeno.tjdmain.devices.btv1;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.evdeno.comm.utils.LLog;

public class _exService extends Service
{
    private MyServiceBinder mBinder = new MyServiceBinder();

    @Override
    public void onCreate()
    {
        super.onCreate();
        LLog.d("---------------lhlhlh","onCreate() MyService");
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        LLog.d("---------------lhlhlh","onDestroy() MyService");
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return mBinder;
    }

    public class MyServiceBinder extends Binder
    {
        public _exService getService() {
            // Returns the outer service object itself, so a caller that binds reaches this exact
            // running instance.
            return _exService.this;
        }
    }

    public void doSomething() {
    }


}
