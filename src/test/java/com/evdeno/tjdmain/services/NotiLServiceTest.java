/*
 * Pushes an incoming call to a connected TEXT watch through NotiLService. A one-row contacts
 * provider makes every lookup resolve to the same display name, and call pushing is switched on in
 * ICC_APPData. A ringing PHONE_STATE broadcast must then give the watch a notification whose
 * fields hold type 10, the label phone and the contact's name in hex.
 */
package com.evdeno.tjdmain.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static standin.watch.AppLink.waitFor;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;

import com.evdeno.comm.utils.Hex;
import com.evdeno.tjdmain.icentre.ICC_APPData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.watch.AppLink;
import standin.watch.StandinWatch;

@RunWith(RobolectricTestRunner.class)
public class NotiLServiceTest {

    /** The phone's contacts: one person. */
    public static class Contacts extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME});
            c.addRow(new Object[]{"Ann"});
            return c;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void incomingCallIsPushedToTheWatch() {
        StandinWatch w = new StandinWatch("C0:00:00:00:03:01", "W", StandinWatch.TEXT);
        AppLink.connect(w);
        Application app = RuntimeEnvironment.getApplication();
        // Registered under ContactsContract.AUTHORITY, so queries to contacts URIs reach this
        // class.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        ICC_APPData.GetInstance().setIntData("pushMsg_Call", 1);
        Robolectric.setupService(NotiLService.class);
        // The telephony state is set to ringing as well as broadcast, so the broadcast extras and
        // a TelephonyManager query agree.
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING);

        app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE")
                .putExtra("incoming_number", "5550100").putExtra("state", TelephonyManager.EXTRA_STATE_RINGING));
        // Delivery goes through the link on other threads, so the watch's list is polled.
        waitFor("the call alert", () -> !w.notifications.isEmpty());

        // split takes a regex, so the pipe must be escaped; field 3 is not checked.
        String[] alert = w.notifications.get(0).split("\\|");
        assertEquals("10", alert[1]);
        assertEquals("phone", alert[2]);
        // The name travels as the hex string produced by Hex.SUcs2toHexStrUTF8, so the same
        // conversion builds the expected value.
        assertEquals(Hex.SUcs2toHexStrUTF8("Ann"), alert[4]);
    }
}
