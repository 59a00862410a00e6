/*
 * Stand-in for the outside BLE connection library's scanner (com.evdeno.nordic): only the members
 * the app calls, on Android's own BluetoothAdapter.
 */
package com.evdeno.nordic.scan;

import android.bluetooth.BluetoothAdapter;

public class BleScanner {

    private static BleScanner instance;

    public static synchronized BleScanner getInstance() {
        if (instance == null) instance = new BleScanner();
        return instance;
    }

    /** True when the phone has Bluetooth and it is on. */
    public boolean isEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }
}
