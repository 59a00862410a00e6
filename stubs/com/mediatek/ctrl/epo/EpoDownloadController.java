package com.mediatek.ctrl.epo;

import com.mediatek.wearable.Controller;

import java.util.HashSet;

/**
 * Stand-in for the vendor SPP SDK's GPS ephemeris download controller. The app only adds it to
 * the watch link; it carries no traffic here.
 */
public class EpoDownloadController extends Controller {
    private static EpoDownloadController sInstance;

    private EpoDownloadController() {
        super("EpoDownloadController", 4);
        HashSet<String> tags = new HashSet<>();
        tags.add("epo_apk");
        setReceiverTags(tags);
    }

    public static EpoDownloadController getInstance() {
        if (sInstance == null) {
            sInstance = new EpoDownloadController();
        }
        return sInstance;
    }
}
