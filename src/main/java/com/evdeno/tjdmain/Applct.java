/*
 * Holds the process-wide Application object, reachable statically once onCreate has run. It starts
 * the app's subsystems there in a fixed order: data init, main controller, watch stack, then ads.
 * It also keeps the list of live activities, a main-thread Handler for timed work, and one shared
 * UiManager.
 */
package com.evdeno.tjdmain;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evdeno.tjdmain.config.AdHolder;
import com.evdeno.tjdmain.ctrls.BTMTK_Ctr;
import com.evdeno.tjdmain.ctrls.IMain_Ctr;
import com.garveVan.tjdmain.L4M;

import java.util.LinkedList;
import java.util.List;

/**
 * The application: sets up the watch link, the database, the main controller and ads at start,
 * and keeps the open activities.
 */
public class Applct extends Application {

    /**
     * Null until onCreate runs. getInstance and getMe both return it.
     */
    private static Applct mInstance;

    /** Set by the health tab while a pull-to-refresh sync from the watch runs. */
    public static boolean isShowPullWatch = false;

    /** UI state shared by the screens. */
    public final UiManager UiMgr = new UiManager();

    public static class UiManager {
        /** 0 until the health tab has run its first-start work. */
        public int UiInitFlg = 0;
    }

    private final List<Activity> activityList = new LinkedList<>();
    private boolean isShow;
    private Handler timeHandler;

    public static Applct getInstance() {
        return mInstance;
    }

    public static Applct getMe() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so the start-up calls that follow can already reach the instance statically.
        mInstance = this;
        // Bound to the main looper, so anything posted through getTimeHandler runs on the UI
        // thread.
        timeHandler = new Handler(Looper.getMainLooper());
        L4M.Init_data(this);
        IMain_Ctr.getMe().SetApplication(this);
        // MainActivity hands BTMTK_Ctr the application (SetApplication) and starts its BT proxy;
        // the vendor wearable stack and its service are set up once, here.
        BTMTK_Ctr.getInstance().MTK_Init(this);
        AdHolder.initAd(this);
    }

    public Context getContext() {
        return getApplicationContext();
    }

    public void addActivity(Activity activity) {
        // Duplicates are ignored, so an activity added twice is stored once.
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    /** True while one of the app's activities is in the foreground. */
    public void setShow(boolean show) {
        isShow = show;
    }

    public Handler getTimeHandler() {
        return timeHandler;
    }

    public void showInterstitialsAds(Activity activity) {
        // Each call builds a new interstitial for the given activity, but only when the ad check
        // passes.
        if (AdHolder.isShowAd(2)) {
            AdHolder.initInterstitial(activity).loadAndShow();
        }
    }
}
