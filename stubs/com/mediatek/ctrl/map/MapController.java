package com.mediatek.ctrl.map;

import android.content.Context;

import com.mediatek.wearable.Controller;

import java.util.HashSet;

/**
 * Stand-in for the vendor SPP SDK's map controller. The app only adds it to the watch link; it
 * carries no traffic here.
 */
public class MapController extends Controller {
    private static MapController sInstance;

    private MapController() {
        super("MapController", 5);
        HashSet<String> tags = new HashSet<>();
        tags.add("map_apk");
        setReceiverTags(tags);
    }

    public static MapController getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MapController();
        }
        return sInstance;
    }
}
