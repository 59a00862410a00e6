/*
 * Syncs every kind of health data from one StandinWatch and reads it back through the page-data
 * classes for the current date. Steps, sleep, heart, oxygen, temperature and the current blood
 * pressure are seeded before connect. Oxygen and temperature are then requested, and a
 * blood-pressure measurement is awaited through its listener. Each wait polls for a value other
 * than its "00" placeholder, because the request calls only queue commands.
 */
package com.garveVan.tjdmain.contrs;

import static org.junit.Assert.assertEquals;
import static standin.watch.AppLink.waitFor;

import android.app.Application;

import com.evdeno.comm.utils.TimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.watch.AppLink;
import standin.watch.StandinWatch;

@RunWith(RobolectricTestRunner.class)
public class WatchDataTest {

    @Test
    public void eachDataKindIsStoredAndReadBack() {
        // Dates come from the current clock, so the daily pages find the data under today; yday is
        // the day before.
        String day = TimeUtils.Get_DTStr_Now("yyyy-MM-dd");
        String yday = TimeUtils.Get_DTStr_iday(day, "yyyy-MM-dd", -1);
        StandinWatch w = new StandinWatch("C0:00:00:00:00:02", "W2", StandinWatch.TEXT);
        w.devType = "2503HPOT";
        w.steps.add(new StandinWatch.Steps(day + " 08:00:00", 1000, 8000, 400));
        w.steps.add(new StandinWatch.Steps(day + " 09:00:00", 1500, 11000, 600));
        // Sleep entries are state changes: 1 at 23:00 yesterday, 2 at 02:00, 0 at 06:30. This
        // totals 7.5 hours for today, matching "7.50" below.
        w.sleep.add(new StandinWatch.Sleep(yday + " 23:00:00", 1));
        w.sleep.add(new StandinWatch.Sleep(day + " 02:00:00", 2));
        w.sleep.add(new StandinWatch.Sleep(day + " 06:30:00", 0));
        // an older night the watch still holds
        w.sleep.add(new StandinWatch.Sleep(TimeUtils.Get_DTStr_iday(day, "yyyy-MM-dd", -5) + " 22:00:00", 1));
        w.sleep.add(new StandinWatch.Sleep(TimeUtils.Get_DTStr_iday(day, "yyyy-MM-dd", -4) + " 06:00:00", 0));
        w.heart.add(new StandinWatch.Reading(day + " 08:30:00", 71));
        w.oxygen.add(new StandinWatch.Reading(day + " 08:40:00", 97));
        w.temperature.add(new StandinWatch.Reading(day + " 08:50:00", 366));
        w.highNow = 118;
        w.lowNow = 76;
        AppLink.connect(w);
        Application app = RuntimeEnvironment.getApplication();

        L4Comm.GetBldoxy();
        waitFor("oxygen", () -> !"00".equals(WatchBldoxyGen.GetBodOxyGenPageData(app, w.mac, day).BldOxyGen));
        L4Comm.GetTempt();
        waitFor("temperature", () -> !"00".equals(WatchTempture.GetTemptPageData(app, w.mac, day).currentTempHead));
        String[] result = new String[1];
        // OnData and OnErr both set result, so the wait ends on either one, and the assert below
        // tells which happened.
        WatchHrtBldPrs.GetBldPrsMeasureResult(new WatchHrtBldPrs.BldPrsResultListener() {
            public void OnOpen(String reson) { }
            public void OnClose(String reson) { }
            public void OnData(String reson) { result[0] = reson; }
            public void OnErr(String reson, String dizErr) { result[0] = dizErr; }
        });
        waitFor("blood pressure", () -> result[0] != null);

        WatchTodayPedo.TodayStepPageData today = WatchTodayPedo.GetHealthData(w.mac, day);
        // 1000 + 1500 steps from the two records.
        assertEquals("2500", today.step);
        // The second fields sum to 8000 + 11000 = 19000, read as "1.90"; the third fields sum to
        // 400 + 600 = 1000, read as "100.00".
        assertEquals("1.90", today.distance);
        assertEquals("100.00", today.energy);
        // The older night five to four days back is not counted in today's 7.50.
        assertEquals("7.50", today.sleep);
        assertEquals("71", today.heart);
        assertEquals(WatchHrtBldPrs.RESULTDATA, result[0]);
        assertEquals("118/76", WatchHrtBldPrs.GetBldPrsData(w.mac, day).BldPrs);
        assertEquals("97", WatchBldoxyGen.GetBodOxyGenPageData(app, w.mac, day).BldOxyGen);
        // The watch sends 366 and the page shows it as "36.6".
        assertEquals("36.6", WatchTempture.GetTemptPageData(app, w.mac, day).currentTempHead);
    }
}
