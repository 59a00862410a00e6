package com.mediatek.leprofiles.bas;

/** Stand-in for the vendor SDK's listener of the watch's battery level (LE battery service). */
public interface BatteryChangeListener {
    void onBatteryValueChanged(int newValue, boolean isCharging);
}
