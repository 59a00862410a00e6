/*
 * Tracks the phone's battery percentage from battery-changed broadcasts and, on a battery-low
 * broadcast, sends one watch notification under the fixed BATTERYLOW_APPID id. A flag keeps it
 * from sending again until power-connected clears the flag. The shown percentage is whatever the
 * last battery-changed broadcast gave, or empty if none arrived.
 */
package com.jalrarel.app.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.evdeno.tjdmain.R;
import com.mediatek.ctrl.notification.NotificationController;
import com.mediatek.ctrl.notification.NotificationData;

/**
 * The phone's own notices for the vendor watch (MainService registers it for the battery
 * broadcasts): a low phone battery is shown on the watch once until the charger is connected.
 */
public class SystemNotificationService extends BroadcastReceiver {
    /**
     * -1 means no battery-changed broadcast has been seen yet.
     */
    private int mBatteryLevel = -1;
    private boolean mBatteryLowSent = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // Scaled to a percentage: level 3 at scale 5 gives 60; a missing level gives
            // -1*100/100 = -1.
            mBatteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) * 100 / scale;
        } else if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
            // Charging re-arms the alert for the next low-battery broadcast.
            mBatteryLowSent = false;
        } else if (Intent.ACTION_BATTERY_LOW.equals(action) && !mBatteryLowSent) {
            // Set before sending, so repeated low broadcasts send nothing until charging.
            mBatteryLowSent = true;
            NotificationData data = new NotificationData();
            data.setPackageName(AppList.BATTERYLOW_APPID);
            data.setAppId(AppList.getInstance().getAppId(AppList.BATTERYLOW_APPID));
            data.setTitle(context.getString(R.string.vendor_phone_battery_low));
            data.setContent(mBatteryLevel < 0 ? "" : mBatteryLevel + "%");
            data.setWhen(System.currentTimeMillis());
            NotificationController.getInstance(context).sendNotificationData(data);
        }
    }
}
