/*
 * Stand-in for the outside BLE connection library's advertising helper (com.evdeno.nordic): only
 * the members the app calls, on Android's own BluetoothLeAdvertiser.
 */
package com.evdeno.nordic.adv;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;

public class AdvHelper {

    private static AdvHelper instance;
    private BluetoothLeAdvertiser advertiser;

    public static synchronized AdvHelper getInstance(Context context) {
        if (instance == null) instance = new AdvHelper();
        return instance;
    }

    /** Takes the phone's LE advertiser, when the phone has one and Bluetooth is on. */
    public void init() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && adapter.isEnabled()) {
            advertiser = adapter.getBluetoothLeAdvertiser();
        }
    }
}
