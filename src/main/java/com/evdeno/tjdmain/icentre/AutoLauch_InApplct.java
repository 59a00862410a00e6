/*
 * Application subclass whose startup only logs a debug line after the base onCreate.
 */
package com.evdeno.tjdmain.icentre;

import android.app.Application;

import com.evdeno.comm.utils.LLog;

public class AutoLauch_InApplct extends Application {


    @Override
    public void onCreate() {
        super.onCreate();

        LLog.d("------------","onCreate");
    }

}
