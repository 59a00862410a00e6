/*
 * Returns the string for resId from the context's resources; an unknown id throws
 * Resources.NotFoundException.
 */
package libs.tjd_module_base.permission.utils;

import android.content.Context;

/**
 * Reads the texts that the permission dialogs show from the app's resources.
 */
public class ResUtils {

    public static String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }
}
