package com.weltedex.manager;

import android.app.Application;

import com.norvebex.BJAdsManger;
import com.weltedex.WelteDex;

/** Stand-in for the ad SDK's device facts used in its reports. */
public class DeviceManager {
    private static final DeviceManager INSTANCE = new DeviceManager();
    private String deviceID;

    public static DeviceManager getInstance() {
        return INSTANCE;
    }

    public synchronized String getDeviceID() {
        if (deviceID == null) {
            deviceID = WelteDex.createNewDeviceID();
        }
        return deviceID;
    }

    public String getClientSystemType() {
        return "android";
    }

    public String getAppVersion() {
        Application app = BJAdsManger.getInstance().mApplication;
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
