/*
 * Covers the link service from both ends. An advertising watch must appear in the search screen's
 * list, and tapping the entry must make it DevBt_Mgr's connected device. Incoming TEXT data must
 * be cut into frames at '#', and text left over after the last '#' must wait for the next
 * notification. Every reply here is an X0,GET,0 carrying a distinct type string, so each wait
 * identifies the frame that was handled by reading the type WatchTodayPedo stored for the watch's
 * MAC.
 */
package com.evdeno.tjdmain.devices.btv1;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static standin.watch.AppLink.waitFor;

import android.Manifest;
import android.app.Application;
import android.widget.ListView;

import com.evdeno.tjdmain.R;
import com.evdeno.tjdmain.ui_page.Act.PA_SearchDevActivity;
import com.garveVan.tjdmain.contrs.WatchTodayPedo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

import standin.watch.AppLink;
import standin.watch.StandinWatch;

/** The link service: connecting from the search screen, and cutting text notifications into frames. */
@RunWith(RobolectricTestRunner.class)
public class DevBt_ServiceTest {

    private static String devType(StandinWatch w) {
        return WatchTodayPedo.mAE_DevInfo(w.mac).mDevType;
    }

    @Test
    public void scanAndConnectFromTheSearchScreen() {
        StandinWatch w = new StandinWatch("C0:00:00:00:05:03", "W-Scan", StandinWatch.TEXT);
        w.devType = "2503";
        w.powerOn();
        // The list must reach exactly one entry, so this earlier watch must not be counted in it.
        AppLink.start("C0:00:00:00:05:99", "W-Before"); // a watch paired before
        Application app = RuntimeEnvironment.getApplication();
        // Location permissions are granted before the screen is built because BLE scanning on
        // Android requires location access.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        PA_SearchDevActivity screen = Robolectric.buildActivity(PA_SearchDevActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.lv_bt_dev);

        w.advertise();
        // The scan result arrives asynchronously, so the count is polled rather than read once.
        waitFor("the watch in the list", () -> list.getAdapter().getCount() == 1);
        shadowOf(list).performItemClick(0);
        AppLink.linked();

        assertEquals(w.mac, DevBt_Mgr.GetConnectedAddr());
        assertEquals("W-Scan", DevBt_Mgr.GetConnecteddName());
        waitFor("the watch's type from its info reply", () -> "2503".equals(devType(w)));
    }

    @Test
    public void aFrameEndsAtItsHashAndTheRestWaitsForTheNextNotification() {
        StandinWatch w = new StandinWatch("C0:00:00:00:05:01", "T1", StandinWatch.TEXT);
        w.devType = "2503";
        AppLink.connect(w);

        // One whole frame ending at '#', then the start of a second frame; the unfinished part
        // must be kept until the next notification completes it.
        w.sendRaw("$LHBT D A 0 15 X0,GET,0,2503XY#$LHBT D A 0 1".getBytes(StandardCharsets.UTF_8));
        waitFor("the first frame", () -> "2503XY".equals(devType(w)));
        // These bytes continue the frame left open above, and only together with that part do they
        // form a frame carrying 2503ZZ.
        w.sendRaw("5 X0,GET,0,2503ZZ#".getBytes(StandardCharsets.UTF_8));
        waitFor("the second frame", () -> "2503ZZ".equals(devType(w)));
        // two whole frames in one notification are both taken
        w.sendRaw("$LHBT D A 0 15 X0,GET,0,2503AA#$LHBT D A 0 15 X0,GET,0,2503BB#".getBytes(StandardCharsets.UTF_8));
        // Each frame overwrites the stored type, so seeing BB, which comes after AA, shows that
        // the second frame in the same notification was also handled.
        waitFor("the frame after the first", () -> "2503BB".equals(devType(w)));
    }

    @Test
    public void aMalformedReplyIsDroppedAndTheLinkGoesOn() {
        StandinWatch w = new StandinWatch("C0:00:00:00:05:02", "T2", StandinWatch.TEXT);
        w.devType = "2503";
        AppLink.connect(w);

        // Two lines that do not form a good type reply come before a good one; the good one must
        // still be handled, and DatLink_Ok must still be 1.
        w.send("X0,GET,0");
        w.send("X0,GET,1,0|2024-03-05");
        w.send("X0,GET,0,2503OK");
        waitFor("the good reply", () -> "2503OK".equals(devType(w)));
        assertEquals(1, BTPP_WKR.DatLink_Ok);
    }
}
