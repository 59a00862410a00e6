/*
 * Returns true only when every listed permission is granted, stopping at the first one that isn't.
 * With no permissions given, it returns true.
 */
package libs.tjd_module_base.permission.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/**
 * Checks whether every permission of a group is already granted.
 */
public class TJDPermissionUtils {

    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasPermissions(Fragment fragment, String... permissions) {
        // requireContext throws IllegalStateException when the fragment is not attached, so call
        // this only while the fragment is attached.
        return hasPermissions(fragment.requireContext(), permissions);
    }
}
