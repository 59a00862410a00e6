/*
 * Reports whether device location is on, counting it on when either the GPS or the network
 * provider is enabled.
 */
package libs.tjd_module_base.util.infos;

import android.content.Context;
import android.location.LocationManager;

public class PhoneHardwareUtils {
    // 检查Gps或者网络定位是否开启
    public static final boolean isOPen(Context context) {
        LocationManager locationManager = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));

        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        // Network-only location counts as on, and so does GPS-only location.
        return gps || network;
    }
}
