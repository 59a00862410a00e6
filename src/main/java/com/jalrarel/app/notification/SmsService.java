/*
 * Forwards incoming SMS to the vendor watch when "pushMsg_Sms" is 1. It concatenates the PDUs of a
 * multipart message in order and resolves the sender to a contact name through
 * CallService.getContactName.
 */
package com.jalrarel.app.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.evdeno.tjdmain.icentre.ICC_APPData;
import com.mediatek.ctrl.notification.NotificationController;

/**
 * Sends each received SMS to the vendor watch (ServiceHelper registers it), while the user has SMS
 * turned on in NotificationAppListActivity. The parts of a long message are joined.
 */
public class SmsService extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ICC_APPData.GetInstance().getIntData("pushMsg_Sms") != 1) {
            return;
        }
        SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        // An intent without readable PDUs is dropped.
        if (messages == null || messages.length == 0 || messages[0] == null) {
            return;
        }
        StringBuilder body = new StringBuilder();
        for (SmsMessage message : messages) {
            // The parts arrive in the intent's order; joining them rebuilds the message body.
            body.append(message.getMessageBody());
        }
        // The sender is taken from the first part only.
        String number = messages[0].getOriginatingAddress();
        NotificationController.getInstance(context).sendSmsMessage(
                CallService.getContactName(context, number), number, body.toString());
    }
}
