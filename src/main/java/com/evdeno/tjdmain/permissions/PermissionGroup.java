package com.evdeno.tjdmain.permissions;

import android.Manifest;

/**
 * Permission sets that PermissionsManager asks for together.
 */
public final class PermissionGroup {

    /** Reading and writing shared storage (photos, dial and wallpaper images). */
    public static final String[] FILE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private PermissionGroup() {
    }
}
