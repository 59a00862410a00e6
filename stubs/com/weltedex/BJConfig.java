package com.weltedex;

/** Stand-in for the ad SDK's constants: the ad kinds it keeps configs for and their names. */
public class BJConfig {
    public static final String[] adsTypes = {"splash", "banner", "interstitial"};

    public static String getMfAdsTypeCN(String adsType) {
        switch (adsType) {
            case "splash":
                return "开屏";
            case "banner":
                return "横幅";
            case "interstitial":
                return "插屏";
            default:
                return adsType;
        }
    }
}
