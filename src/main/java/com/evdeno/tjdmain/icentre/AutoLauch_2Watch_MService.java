/*
 * Mirror of AutoLauch_2Watch_GuardService: each start binds to the guard service, and a dropped
 * binding restarts and rebinds it, so either service revives the other.
 */
package com.evdeno.tjdmain.icentre;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

public class AutoLauch_2Watch_MService extends Service {

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Log.d("test","StepService:建立链接");
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // 对方服务断开后重新启动并绑定
            startService(new Intent( AutoLauch_2Watch_MService.this, AutoLauch_2Watch_GuardService.class));
            // Reuses the same connection object, so every later loss of the guard service is
            // handled the same way.
            AutoLauch_2Watch_MService.this.bindService(new Intent( AutoLauch_2Watch_MService.this, AutoLauch_2Watch_GuardService.class),
                    mServiceConnection,BIND_AUTO_CREATE );
        }
    };
    @Override
    public IBinder onBind(Intent arg0) {
        // A plain Binder with no methods; it only lets the guard's bind succeed.
        return new Binder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        this.bindService(new Intent(this, AutoLauch_2Watch_GuardService.class), mServiceConnection,
                BIND_AUTO_CREATE);

        // START_STICKY asks Android to recreate the service if its process is killed.
        return START_STICKY;
    }

}
