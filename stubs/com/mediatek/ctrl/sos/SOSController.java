package com.mediatek.ctrl.sos;

import com.mediatek.wearable.Controller;

import java.util.HashSet;

/**
 * Stand-in for the vendor SPP SDK's SOS call controller. The app only adds it to the watch link; it
 * carries no traffic here.
 */
public class SOSController extends Controller {
    private static SOSController sInstance;

    private SOSController() {
        super("SOSController", 6);
        HashSet<String> tags = new HashSet<>();
        tags.add("sos_apk");
        setReceiverTags(tags);
    }

    public static SOSController getInstance() {
        if (sInstance == null) {
            sInstance = new SOSController();
        }
        return sInstance;
    }
}
