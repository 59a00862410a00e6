package com.evdeno.tjdmain.devices.btv1;

import static org.junit.Assert.assertEquals;
import static standin.watch.AppLink.waitFor;


import com.garveVan.tjdmain.contrs.WatchTodayPedo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import standin.watch.AppLink;
import standin.watch.StandinWatch;

/** How the link service cuts the text protocol's notifications into frames. */
@RunWith(RobolectricTestRunner.class)
public class DevBt_ServiceTest {

    private static String devType(StandinWatch w) {
        return WatchTodayPedo.mAE_DevInfo(w.mac).mDevType;
    }

    @Test
    public void aFrameEndsAtItsHashAndTheRestWaitsForTheNextNotification() {
        StandinWatch w = new StandinWatch("C0:00:00:00:05:01", "T1", StandinWatch.TEXT);
        w.devType = "2503";
        AppLink.connect(w);

        w.sendRaw("$LHBT D A 0 15 X0,GET,0,2503XY#$LHBT D A 0 1".getBytes(StandardCharsets.UTF_8));
        waitFor("the first frame", () -> "2503XY".equals(devType(w)));
        w.sendRaw("5 X0,GET,0,2503ZZ#".getBytes(StandardCharsets.UTF_8));
        waitFor("the second frame", () -> "2503ZZ".equals(devType(w)));
    }

    @Test
    public void aMalformedReplyIsDroppedAndTheLinkGoesOn() {
        StandinWatch w = new StandinWatch("C0:00:00:00:05:02", "T2", StandinWatch.TEXT);
        w.devType = "2503";
        AppLink.connect(w);

        w.send("X0,GET,0");
        w.send("X0,GET,1,0|2024-03-05");
        w.send("X0,GET,0,2503OK");
        waitFor("the good reply", () -> "2503OK".equals(devType(w)));
        assertEquals(1, BTPP_WKR.DatLink_Ok);
    }
}
