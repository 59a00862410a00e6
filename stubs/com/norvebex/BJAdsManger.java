package com.norvebex;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ad SDK's state holder: the application, the app id and the shield flags the
 * config code saves.
 */
public class BJAdsManger {
    private static final BJAdsManger INSTANCE = new BJAdsManger();

    public Application mApplication;
    public String appID;
    public boolean isAppIDChanged;
    boolean debug;
    private final Map<String, Boolean> shieldAds = new HashMap<>();

    public static BJAdsManger getInstance() {
        return INSTANCE;
    }

    public boolean isAppDebug() {
        return debug;
    }

    public void saveShieldAdsStatus(boolean isShieldAds, String adsType) {
        shieldAds.put(adsType, isShieldAds);
    }
}
