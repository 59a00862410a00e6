/*
 * Bound service that hands its own instance to in-process clients through a Binder. When it is
 * destroyed, it sends the com.evdeno.tjdmain.exit broadcast before calling super.onDestroy. It
 * also holds a tick thread object that writes a log line once a second while it runs.
 */
package com.evdeno.tjdmain.devices.btv2;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.evdeno.comm.utils.LLog;

public class AutoBTLinkService extends Service {

    private static final String TAG = "AutoBTLinkService";

    @Override
    public void onCreate() {
        super.onCreate();
        LLog.d("BTLookService", "-------onCreate() MyService");
    }

    @Override
    public void onDestroy()
    {
        LLog.d("BTLookService","-------onDestroy() MyService");
        // The exit broadcast is sent first, so receivers hear it before the base class finishes
        // tearing the service down.
        sendBroadcast(new Intent("com.evdeno.tjdmain.exit"));
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    private MyServiceBinder mBinder = new MyServiceBinder();

    public class MyServiceBinder extends Binder {
        public AutoBTLinkService getService() {
            return AutoBTLinkService.this;
        }
    }

    public void StartFindLoop_Hdl()
    {

    }

    public void StopFindLoop_Hdl()
    {

    }

    public void StartFindLoop_ThreadRun()
    {

    }

    public void StopFindLoop_ThreadRun()
    {

    }
    /**
     * Created together with the service instance; a Thread object runs nothing until start() is
     * called on it.
     */
    private TICK_SRUN TRun=new TICK_SRUN();
    // Tick thread: logs once per second, never terminates
    private class TICK_SRUN extends Thread {
        @Override
        public void run()
        {
            LLog.SystemOut("","BT_TICK_RUN On");

            while(true)
            {
                try {
                    // An interrupt is caught and printed, and the loop then logs and sleeps again,
                    // so interrupting the thread does not end it.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                LLog.SystemOut("","1111111111111111111111111111");
            }
        }
    };


}
