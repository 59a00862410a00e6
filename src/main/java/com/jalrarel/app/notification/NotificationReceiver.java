/*
 * Switches off watch forwarding for a single app named in a broadcast by writing 0 to its
 * ICC_APPData key. This is the same value the on/off screen stores.
 */
package com.jalrarel.app.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evdeno.tjdmain.icentre.ICC_APPData;
import com.jalrarel.main.MainService;

/**
 * Receives MainService.ACTION_NOTIFICATION_BLOCK_PACKAGE ("package" extra): the notifications of
 * that app stop going to the watch, as if turned off in NotificationAppListActivity.
 */
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!MainService.ACTION_NOTIFICATION_BLOCK_PACKAGE.equals(intent.getAction())) {
            return;
        }
        // A missing extra is null and matches no entry, so nothing changes. Packages outside
        // PUSH_PACKAGES cannot be blocked here.
        String packageName = intent.getStringExtra("package");
        for (int i = 0; i < NotificationDataManager.PUSH_PACKAGES.length; i++) {
            if (NotificationDataManager.PUSH_PACKAGES[i].equals(packageName)) {
                ICC_APPData.GetInstance().setIntData(NotificationDataManager.PUSH_KEYS[i], 0);
            }
        }
    }
}
