/*
 * Singleton Controller on the watch link, registered with the "mree_apk" receiver tag. It
 * overrides nothing, so its behaviour is entirely the inherited Controller's.
 */
package com.jalrarel.app.thirdparty;

import com.mediatek.wearable.Controller;

import java.util.HashSet;

/**
 * The channel through which other apps' commands for the watch's runtime apps reach the vendor
 * watch (MainService relays ACTION_BLUETOOTH_SEND_MREE_CMD to it).
 */
public class MREEController extends Controller {
    private static final String RECEIVER_TAG = "mree_apk";

    private static MREEController sInstance;

    private MREEController() {
        // Passes this controller's name and the number 11 to Controller.
        super("MREEController", 11);
        HashSet<String> tags = new HashSet<>();
        tags.add(RECEIVER_TAG);
        setReceiverTags(tags);
    }

    public static MREEController getInstance() {
        if (sInstance == null) {
            sInstance = new MREEController();
        }
        return sInstance;
    }
}
