/*
 * Creates the EXCD and MREE controller singletons up front, so their receiver tags exist before
 * the watch link starts. This class does not add them to WearableManager.
 */
package com.jalrarel.ipc;

import com.jalrarel.app.thirdparty.EXCDController;
import com.jalrarel.app.thirdparty.MREEController;

/**
 * Makes the controllers other apps on the phone reach the watch through (MainService relays their
 * broadcasts to them), before the link starts.
 */
public class IPCControllerFactory {
    private static IPCControllerFactory sInstance;

    public static IPCControllerFactory getInstance() {
        if (sInstance == null) {
            sInstance = new IPCControllerFactory();
        }
        return sInstance;
    }

    public void init() {
        // getInstance is called only for its side effect of constructing the controller.
        EXCDController.getInstance();
        MREEController.getInstance();
    }
}
