/*
 * Singleton Controller on the watch link, registered with the "excd_apk" receiver tag. It parses
 * incoming packets into a numeric command and a payload for one registered callback. The callback
 * must be set with SetCtrCb before packets arrive; until then they are dropped.
 */
package com.jalrarel.app.thirdparty;

import com.mediatek.wearable.Controller;

import java.util.HashSet;

/**
 * The extended-command channel to the vendor watch. Commands of other apps reach it through
 * MainService (ACTION_BLUETOOTH_SEND_EXCD_CMD); what the watch sends, a header of five
 * space-terminated fields (tag, sender, command, type, size) and a payload such as "SET,14,1",
 * goes to the callback as (command, payload).
 */
public class EXCDController extends Controller {
    private static final String RECEIVER_TAG = "excd_apk";

    public interface EXCDControllercCB {
        void onEXCDSensorControll(int state, String content);
    }

    private static EXCDController sInstance;
    private EXCDControllercCB mCtrCb;

    private EXCDController() {
        // Passes this controller's name and the number 10 to Controller.
        super("EXCDController", 10);
        HashSet<String> tags = new HashSet<>();
        tags.add(RECEIVER_TAG);
        setReceiverTags(tags);
    }

    public static EXCDController getInstance() {
        if (sInstance == null) {
            sInstance = new EXCDController();
        }
        return sInstance;
    }

    /**
     * Only one callback is kept; a new one replaces the old, and null stops delivery.
     */
    public void SetCtrCb(EXCDControllercCB cb) {
        mCtrCb = cb;
    }

    @Override
    protected void onReceive(byte[] data) {
        // The limit of 6 keeps spaces inside the payload. Example: "excd_apk 3 14 1 8 SET,14,1"
        // gives command 14 and payload "SET,14,1".
        String[] fields = new String(data).split(" ", 6);
        if (fields.length < 6 || mCtrCb == null) {
            return;
        }
        try {
            // A command field that is not a number is printed and the packet is dropped.
            mCtrCb.onEXCDSensorControll(Integer.parseInt(fields[2]), fields[5]);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
