/*
 * Translates the vendor watch's remote-shutter events into the BLE watch's camera command string.
 * Screens already listening for that command handle both watches the same way.
 */
package com.jalrarel.app.remotecamera;

import android.content.Context;

import com.garveVan.tjdmain.ctrls.BtPPEx_Ctr;
import com.mediatek.camera.service.RemoteCameraController;

/**
 * The vendor watch's remote shutter. Its events (1 open the camera screen, 2 take a picture,
 * 3 leave) are the BLE watch's camera command X1,SET,C14,<1|2|0>, so they go the same way: to the
 * camera listener the foreground screen registers with BtPPEx_Ctr.
 */
public class RemoteCameraService implements RemoteCameraController.RemoteCameraListener {
    private static final String CAMERA_CMD = "X1,SET,C14,";

    public RemoteCameraService(Context context) {
    }

    @Override
    public void notifyRemoteCameraEvent(int event) {
        // Events 1 and 2 keep their number; 3 becomes 0. Any other value is passed through as its
        // own digits.
        String state = event == 3 ? "0" : String.valueOf(event);
        // The prefix and the full command, e.g. "X1,SET,C14,2" for a picture, are handed to
        // PPCh_Camera.
        new BtPPEx_Ctr.PPCh_Camera().IData(0, CAMERA_CMD, CAMERA_CMD + state);
    }
}
