/*
 * Groups runtime permission names into arrays requested together. The Bluetooth set is chosen
 * once, when the class loads, from the running SDK level.
 */
package com.evdeno.tjdmain.permissions;

import android.Manifest;
import android.os.Build;

/**
 * Permission sets that PermissionsManager asks for together.
 */
public final class PermissionGroup {

    /** Reading and writing shared storage (photos, dial and wallpaper images). */
    public static final String[] FILE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /** The camera, and storage for the photos it takes (remote camera). */
    public static final String[] CAMERA_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /** Scanning for and connecting to the watch: the Bluetooth permissions on Android 12 and later, location before. */
    public static final String[] BLE_PERMISSIONS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
            ? new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION}
            : new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * No instances are ever created; only the static arrays are used.
     */
    private PermissionGroup() {
    }
}
