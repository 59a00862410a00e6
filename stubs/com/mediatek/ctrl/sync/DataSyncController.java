package com.mediatek.ctrl.sync;

import android.content.Context;

import com.mediatek.wearable.Controller;

import java.util.HashSet;

/**
 * Stand-in for the vendor SPP SDK's health data sync controller. The app only adds it to the watch link; it
 * carries no traffic here.
 */
public class DataSyncController extends Controller {
    private static DataSyncController sInstance;

    private DataSyncController() {
        super("DataSyncController", 7);
        HashSet<String> tags = new HashSet<>();
        tags.add("sync_apk");
        setReceiverTags(tags);
    }

    public static DataSyncController getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DataSyncController();
        }
        return sInstance;
    }
}
