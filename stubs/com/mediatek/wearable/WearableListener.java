package com.mediatek.wearable;

import android.bluetooth.BluetoothDevice;

/** Stand-in for the vendor SPP SDK's link listener, called by the WearableManager stand-in. */
public interface WearableListener {
    void onConnectChange(int workingMode, int state);

    void onDeviceChange(BluetoothDevice device);

    void onDeviceScan(BluetoothDevice device);

    void onModeSwitch(int mode);
}
