/*
 * Tests of L4Comm's calls to the watch, run over a text-protocol StandinWatch. Each test connects
 * its own MAC address and checks the watch's side: the fields it stored, the lines it received, or
 * the listeners the app calls when the watch sends lines. Settings sent one after another wait in
 * replied() for isWait to go back to 0 before the next call. The GPS test syncs twice, checking
 * that the first track is stored with its points in WatchTrackInfo and UsrTrackHisDO, and that a
 * track added later is fetched on the next sync.
 */
package com.garveVan.tjdmain.contrs;

import static org.junit.Assert.assertEquals;
import static standin.watch.AppLink.waitFor;


import com.evdeno.tjdmain.db.UsrTrackHisDO;
import com.evdeno.tjdmain.devices.btv1.BTPP_WKR;
import com.garveVan.tjdmain.L4M;
import com.garveVan.tjdmain.ctrls.BtPPEx_Ctr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.watch.AppLink;
import standin.watch.StandinWatch;

@RunWith(RobolectricTestRunner.class)
public class L4CommTest {

    private static StandinWatch connected(String mac) {
        // devType is set before connect so the handshake reports this device type; the tests here
        // depend on the commands and parsing chosen for it.
        StandinWatch w = new StandinWatch(mac, "W", StandinWatch.TEXT);
        w.devType = "2503HPOT";
        AppLink.connect(w);
        return w;
    }

    /**
     * Waits until the last reply is in, so the next command is not sent while an earlier one is
     * still awaiting its reply.
     */
    private static void replied() {
        waitFor("the reply", () -> BTPP_WKR.SendcmdAtom.isWait == 0);
    }

    @Test
    public void settingsArePushed() {
        StandinWatch w = connected("C0:00:00:00:01:01");
        // "OK" means the call only queued the command. The watch's units are checked separately by
        // waiting on w.units.
        assertEquals("OK", L4Comm.UnitSetINLB());
        waitFor("units", () -> "H,W,1".equals(w.units));
        replied();
        assertEquals("OK", L4Comm.TimeSet12());
        waitFor("time format", () -> "12".equals(w.timeFormat));
        replied();
        assertEquals("OK", L4Comm.TargetSet("10000"));
        waitFor("goal", () -> w.goal == 10000);
    }

    @Test
    public void findWatchByCommandAndStopTheWatchsSearch() {
        StandinWatch w = connected("C0:00:00:00:01:02");
        String[] last = new String[1];
        // The listener keeps only the name of the most recent result, so the wait below needs
        // StartFindDevice to be the last one reported.
        L4M.SetResultListener(new L4M.BTResultListenr() {
            @Override
            public void On_Result(String what, String rlt, Object obj) {
                last[0] = what;
            }
        });
        L4Comm.FindDevice(1);
        waitFor("the watch ringing", () -> w.finding && L4M.StartFindDevice.equals(last[0]));
        L4Comm.FindAppStop();
        // Only the last received line is checked, so the stop must be the most recent thing the
        // watch received.
        waitFor("the stop", () -> w.received.get(w.received.size() - 1).contains("X1,PRRET,FindApp#"));
    }

    @Test
    public void watchTriggersTheCamera() {
        StandinWatch w = connected("C0:00:00:00:01:03");
        StringBuilder seen = new StringBuilder();
        // The three listener methods append in the order they are called, so "open shoot stop"
        // checks both that each one fired and the order of C14 values 1, 2 and 0.
        BtPPEx_Ctr.SetCameraListener(new BtPPEx_Ctr.OpenCameraListener() {
            public void OpenCamera() { seen.append("open "); }
            public void StartCamera() { seen.append("shoot "); }
            public void StopCamera() { seen.append("stop"); }
        });
        w.send("X1,SET,C14,1");
        w.send("X1,SET,C14,2");
        w.send("X1,SET,C14,0");
        waitFor("the camera", () -> seen.toString().equals("open shoot stop"));
    }

    @Test
    public void renameDevice() {
        StandinWatch w = connected("C0:00:00:00:01:04");
        // Renaming and the QR code push both go through the dial push channel, so BrltDialPushInit
        // has to run first.
        L4Comm.BrltDialPushInit();
        L4Comm.modifyDeviceName("Runner");
        waitFor("the new name", () -> "Runner".equals(w.name));
    }

    @Test
    public void qrCodePush() {
        StandinWatch w = connected("C0:00:00:00:01:05");
        L4Comm.BrltDialPushInit();
        L4Comm.sendQrCode(2, "https://pay.example/u/42");
        waitFor("the QR code", () -> "https://pay.example/u/42".equals(w.qrCode));
        assertEquals(2, w.qrType);
    }

    @Test
    public void gpsTracksAreSynced() {
        StandinWatch w = connected("C0:00:00:00:01:06");
        // Constructor values as the asserts read them: 2500 shows as SumDist "25.00" and 3000 as
        // SumStep.
        StandinWatch.Track t = new StandinWatch.Track("1700000000", "Run", 2500, 180.5, 3000);
        t.points.add(new StandinWatch.Point("2024-03-05 07:00:00", 22.595869, 113.876293, 2.5, 12, 90));
        t.points.add(new StandinWatch.Point("2024-03-05 07:05:00", 22.596869, 113.877293, 3.0, 13, 91));
        t.points.add(new StandinWatch.Point("2024-03-05 07:10:00", 22.597869, 113.878293, 2.8, 14, 92));
        w.tracks.add(t);
        String[] end = new String[1];
        BtPPEx_Ctr.setDataProgress(new BtPPEx_Ctr.TrackDataProgress() {
            public void inTrackPro(int total, int index) { }
            public void end(String trackId) { end[0] = trackId; }
            public void inTotal(int total, int index) { }
        });
        // The wait needs both the end callback and the app's acknowledgement line for that track
        // id, because the points arrive before the acknowledgement.
        L4Comm.GetGps1(null);
        waitFor("the track points and their ack", () -> end[0] != null
                && w.received.toString().contains("X1,RET,GP1,1700000000,1#"));

        // Tracks are looked up by the watch's MAC address, so data from other tests' watches does
        // not appear here.
        List<WatchTrackInfo.TrackInfoDiz> tracks = WatchTrackInfo.GetTrackInfoData(w.mac).mTrackInfoDiz;
        assertEquals(1, tracks.size());
        assertEquals("Run", tracks.get(0).TrackName);
        assertEquals("25.00", tracks.get(0).SumDist); // tenths of a km, as the sport screens read it
        assertEquals("3000", tracks.get(0).SumStep);
        // Index 2 is the third point, so this checks that all points were stored in order and that
        // the latitude keeps six decimals.
        assertEquals("22.597869", new UsrTrackHisDO().getLists("1700000000").get(2).mLat);

        // a workout the watch records later comes with the next sync, its points too
        StandinWatch.Track later = new StandinWatch.Track("1700000900", "Run", 1200, 90.5, 1500);
        later.points.add(new StandinWatch.Point("2024-03-05 08:00:00", 22.600000, 113.880000, 2.5, 12, 90));
        later.points.add(new StandinWatch.Point("2024-03-05 08:05:00", 22.601000, 113.881000, 2.5, 12, 90));
        w.tracks.add(later);
        // The watch still holds the first track, but the count of 2 below shows it was not stored
        // a second time.
        L4Comm.GetGps1(null);
        waitFor("the later track's points and their ack", () -> w.received.toString().contains("X1,RET,GP1,1700000900,1#"));
        assertEquals(2, WatchTrackInfo.GetTrackInfoData(w.mac).mTrackInfoDiz.size());
        // Index 1 is the later track's second point, stored under its own id "1700000900".
        assertEquals("22.601000", new UsrTrackHisDO().getLists("1700000900").get(1).mLat);
    }
}
