/*
 * Looks up the app's own package with no extra flags and returns its versionName. It never returns
 * null: both a missing name and a failed lookup give the empty string.
 */
package com.evdeno.tjdmain.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app's own version.
 */
public class VersionUtil {

    /** The version name from the manifest, or "" when it has none. */
    public static String getVerName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
