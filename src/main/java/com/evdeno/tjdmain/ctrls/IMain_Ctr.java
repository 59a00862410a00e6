/*
 * Keeps one shared controller that starts and binds IMainService and exposes the bound service as
 * mIMainService. SetApplication must run before IMainService_Init, which uses the stored
 * application. mIMainService is null until a binding connects and is set back to null when the
 * service disconnects, so callers must check it.
 */
package com.evdeno.tjdmain.ctrls;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.evdeno.tjdmain.services.IMainService;

import libs.tjd_module_base.log.core.TJDLog;

/**
 * this is the main contrls for App and mtk...
 */
public class IMain_Ctr {
    private static final String TAG = "IMain_Ctr";

    /*****
     * 单例模式
     * */
    public static IMain_Ctr me_Ins;
    public static Application mApp;//入口


    IMain_Ctr() {
        Init_Default();
    }

    /**
     * getInstance and getMe behave the same: both create the shared instance on the first call.
     */
    public static IMain_Ctr getInstance() {
        if (me_Ins == null) {
            me_Ins = new IMain_Ctr();
        }
        return me_Ins;
    }

    public static IMain_Ctr getMe() {
        if (me_Ins == null) {
            me_Ins = new IMain_Ctr();
        }
        return me_Ins;
    }

    private void Init_Default() {

    }

    /***************************************************************/
    public void SetApplication(Application iApplication) {
        mApp = iApplication;
    }

    /**
     * Starting the service before binding keeps it running after this binding is released. The
     * bind then fills mIMainService through Connection.
     */
    public void IMainService_Init() {
        TJDLog.log("启动服务");
        Intent intent = new Intent(mApp, IMainService.class);
        mApp.startService(intent);
        mApp.bindService(intent, Connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Binds from an activity with the same Connection, so a connect through either binding sets
     * mIMainService.
     */
    public void IMainService_bind(Activity iActivity) {
        Intent intent = new Intent(iActivity, IMainService.class);
        iActivity.bindService(intent, Connection, Context.BIND_AUTO_CREATE);
    }

    public IMainService mIMainService;
    private ServiceConnection Connection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mIMainService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            IMainService.MyServiceBinder myServiceBinder = (IMainService.MyServiceBinder) service;
            mIMainService = myServiceBinder.getService();
        }
    };
}
