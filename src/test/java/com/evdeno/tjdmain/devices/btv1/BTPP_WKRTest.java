/*
 * Connects a TEXT-protocol StandinWatch through AppLink.connect and checks both directions of the
 * first sync. The watch must hold the phone's clock and default locale. The app must have stored
 * the watch's type, step goal and today's step count under its MAC in WatchTodayPedo.
 */
package com.evdeno.tjdmain.devices.btv1;

import static org.junit.Assert.assertEquals;


import com.evdeno.comm.utils.TimeUtils;
import com.garveVan.tjdmain.contrs.WatchTodayPedo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

import standin.watch.AppLink;
import standin.watch.StandinWatch;

@RunWith(RobolectricTestRunner.class)
public class BTPP_WKRTest {

    @Test
    public void handshakeAndAutoSyncPushTheSettingsAndStoreTheWatchsDay() {
        String day = TimeUtils.Get_DTStr_Now("yyyy-MM-dd");
        StandinWatch w = new StandinWatch("C0:00:00:00:00:01", "W1", StandinWatch.TEXT);
        w.devType = "2503HP";
        w.goal = 9000;
        // The record is stamped today at 09:00, so GetHealthData for day finds it; 1500 is the
        // step value that must be read back.
        w.steps.add(new StandinWatch.Steps(day + " 09:00:00", 1500, 11000, 70));

        AppLink.connect(w);

        // Only the yyyyMMdd prefix of the clock is compared, so the time of day the watch received
        // does not matter.
        assertEquals(TimeUtils.Get_DTStr_Now("yyyyMMdd"), w.clock.substring(0, 8));
        assertEquals(Locale.getDefault().toString(), w.language);
        assertEquals("2503HP", WatchTodayPedo.mAE_DevInfo(w.mac).mDevType);
        assertEquals("9000", WatchTodayPedo.mUsrSportPara(w.mac).mGoalStep);
        assertEquals("1500", WatchTodayPedo.GetHealthData(w.mac, day).step);
    }
}
