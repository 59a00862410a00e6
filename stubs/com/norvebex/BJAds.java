package com.norvebex;

import android.app.Application;

import com.norvebex.model.EALogLevel;
import com.norvebex.utils.EALog;

/**
 * Stand-in for the ad SDK's entry point (the ad service is not rebuilt here): init only records
 * the application and app id; every ad this stand-in is asked for answers "no ad".
 */
public class BJAds {

    public static void setDebug(boolean debug, EALogLevel level) {
        BJAdsManger.getInstance().debug = debug;
    }

    public static void init(Application application, String appID) {
        BJAdsManger manger = BJAdsManger.getInstance();
        manger.isAppIDChanged = manger.appID != null && !manger.appID.equals(appID);
        manger.mApplication = application;
        manger.appID = appID;
        EALog.devDebug("ad stand-in: init " + appID);
    }
}
