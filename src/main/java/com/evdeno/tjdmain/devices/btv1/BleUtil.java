/*
 * Asks the system Bluetooth manager, through the app context from ICC.getApplct, which devices
 * have an open GATT link.
 */
package com.evdeno.tjdmain.devices.btv1;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.evdeno.tjdmain.icentre.ICC;

import java.util.ArrayList;
import java.util.List;

public class BleUtil {

    /** The LE (GATT) devices the phone is connected to; empty without Bluetooth. */
    public static List<BluetoothDevice> getConnectedBT() {
        BluetoothManager bm = (BluetoothManager) ICC.getApplct().getSystemService(Context.BLUETOOTH_SERVICE);
        // A null manager gives a new empty list, so callers can iterate without checking for null.
        if (bm == null) return new ArrayList<>();
        return bm.getConnectedDevices(BluetoothProfile.GATT);
    }
}
