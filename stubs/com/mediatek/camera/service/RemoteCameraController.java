package com.mediatek.camera.service;

import com.mediatek.wearable.Controller;

import java.util.HashSet;

/**
 * Stand-in for the vendor SPP SDK's remote camera controller: the watch's shutter. The watch's
 * packet "camera_apk <event>" (1 open the camera, 2 take a picture, 3 leave) goes to the listener.
 */
public class RemoteCameraController extends Controller {
    private static final String RECEIVER_TAG = "camera_apk";

    public interface RemoteCameraListener {
        void notifyRemoteCameraEvent(int event);
    }

    private static RemoteCameraController sInstance;
    private static RemoteCameraListener sListener;

    private RemoteCameraController() {
        super("RemoteCameraController", 2);
        HashSet<String> tags = new HashSet<>();
        tags.add(RECEIVER_TAG);
        setReceiverTags(tags);
    }

    public static RemoteCameraController getInstance() {
        if (sInstance == null) {
            sInstance = new RemoteCameraController();
        }
        return sInstance;
    }

    public static void setListener(RemoteCameraListener listener) {
        sListener = listener;
    }

    @Override
    protected void onReceive(byte[] data) {
        String[] fields = new String(data).split(" ");
        if (fields.length >= 2 && sListener != null) {
            sListener.notifyRemoteCameraEvent(Integer.parseInt(fields[1]));
        }
    }
}
