/*
 * Static checks with no stored state. Each reads the relevant system service or setting when
 * called. OPenGps only forwards to LocationUtils.
 */
package com.evdeno.tjdmain.utils;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

/**
 * Location switch and overlay permission checks.
 */
public class PermissionUtil {

    /** Whether location (GPS or network) is switched on. */
    public static boolean isOPenGps(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either provider being on counts as enabled; a missing LocationManager counts as off.
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /** Opens the system location settings so the user can switch location on. */
    public static void OPenGps(Context context) {
        LocationUtils.openGpsSettings(context);
    }

    /** Whether the app may draw over other apps. */
    public static boolean getAppOps(Activity activity) {
        // Below Android 6.0 the overlay permission is granted at install time and cannot be
        // queried this way, so true is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(activity);
        }
        return true;
    }
}
