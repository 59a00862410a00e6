/*
 * Watches the phone's call state and sends the vendor watch an incoming-call message while a call
 * rings, and a missed-call message when ringing ends in idle without going off-hook. The last
 * state and the ringing number are kept between callbacks, because missed-call detection depends
 * on the previous state. Both messages carry the contact name when one is found, and each is sent
 * only if the user's "pushMsg_Call" choice is on.
 */
package com.jalrarel.app.notification;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.evdeno.tjdmain.icentre.ICC_APPData;
import com.mediatek.ctrl.notification.NotificationController;

/**
 * Tells the vendor watch of calls (ServiceHelper registers it with the TelephonyManager): a ringing
 * call, and a missed one when ringing ends without being answered. Only while the user has calls
 * turned on in NotificationAppListActivity.
 */
public class CallService extends PhoneStateListener {
    private final Context mContext;
    /**
     * Previous state. RINGING→IDLE means missed; RINGING→OFFHOOK→IDLE has OFFHOOK here at the
     * final IDLE, so answered calls send nothing.
     */
    private int mLastState = TelephonyManager.CALL_STATE_IDLE;
    private String mNumber;

    public CallService(Context context) {
        mContext = context;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        if (state == TelephonyManager.CALL_STATE_RINGING) {
            // Kept because the later IDLE callback that reports the miss does not need to carry
            // the number.
            mNumber = incomingNumber;
            sendCall(false);
        } else if (state == TelephonyManager.CALL_STATE_IDLE && mLastState == TelephonyManager.CALL_STATE_RINGING) {
            sendCall(true);
        }
        mLastState = state;
    }

    private void sendCall(boolean missed) {
        // The setting is read at send time, so turning calls off takes effect at once. An empty
        // number sends nothing.
        if (ICC_APPData.GetInstance().getIntData("pushMsg_Call") != 1 || TextUtils.isEmpty(mNumber)) {
            return;
        }
        NotificationController.getInstance(mContext).sendCallMessage(getContactName(mContext, mNumber), mNumber, missed);
    }

    public void stopCallService() {
        // Resetting to IDLE stops a later IDLE from being taken as the end of a ring that started
        // before the stop.
        mLastState = TelephonyManager.CALL_STATE_IDLE;
        mNumber = null;
    }

    /** The contact's name for a phone number, or the number when no contact has it. */
    static String getContactName(Context context, String number) {
        // The number is URI-encoded so characters such as '+' or '#' survive as one path segment
        // of the lookup.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (SecurityException e) {
            // no contacts permission: the number stands for the name
        }
        return number;
    }
}
