/*
 * Bridges watch-side dismissals back to the phone by starting NotiLService with the dismissed
 * message id.
 */
package com.jalrarel.app.notification;

import android.content.Context;
import android.content.Intent;

import com.evdeno.tjdmain.services.NotiLService;
import com.jalrarel.main.MTKContext;
import com.mediatek.ctrl.notification.NotificationController;

/**
 * Acts on what the vendor watch does with the notifications it shows: when the user dismisses one
 * on the watch, NotiLService cancels it on the phone (its start command with "msgid").
 */
public class NotificationService implements NotificationController.NotificationListener {

    @Override
    public void onNotificationDismissed(int msgId) {
        Context context = MTKContext.mtkContext;
        // MTKContext.mtkContext is used instead of a passed context, so it must already be set
        // when the watch reports a dismiss.
        context.startService(new Intent(context, NotiLService.class).putExtra("msgid", msgId));
    }
}
