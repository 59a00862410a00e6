/*
 * Starts StandInServers on a port the system picks and publishes its URL as a system property
 * under the key Constants.SERVERS_URL. await pumps the main looper until a condition holds, and
 * toast reads the text of the newest toast.
 */
package com.evdeno.tjdmain;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import standin.servers.StandInServers;

/** Test helper: the server stand-ins on a free port with the app pointed at them; waiting for replies. */
public class StandIns {
    public static StandInServers start() throws IOException {
        // Port 0 lets the system choose a free port; url() reports the chosen one.
        StandInServers servers = StandInServers.start(0);
        System.setProperty(Constants.SERVERS_URL, servers.url());
        return servers;
    }

    /** Runs the main looper until done holds (replies come from other threads), at most 10 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each sleep, so await returns at once, without idling,
        // when it already holds.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(10)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // idle runs only the tasks due now; replies that other threads post to the main looper
            // run only through this call.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The text of the last toast (Vw_Toast shows a TextView "tv"), or null. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Assumes the toast has a custom view containing R.id.tv; otherwise findViewById or
        // getText throws NullPointerException.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv)).getText().toString();
    }
}
