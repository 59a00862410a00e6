/*
 * Opens this app's system details page so the user can grant permissions by hand.
 */
package libs.tjd_module_base.permission.page.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the system page where the user grants this app's permissions by hand, after a permission
 * was denied for good.
 */
public class PermissionPageUtils {

    public static void jumpPermissionPage(Activity activity) {
        // A package: URI carrying this app's name selects its own details page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Used when no activity handles the details action; an ActivityNotFoundException from
            // this second start reaches the caller.
            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }
}
