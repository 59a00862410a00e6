/*
 * Checks how SportService turns location fixes into a workout track under Robolectric. setUp hands
 * the application to ICC, creates the service and starts a run. A run means resetting the static
 * IC_Sport state, starting a track and giving the service that track's id before startCommand. fix
 * pushes one location through the shadow LocationManager and idles the main looper so the
 * service's listener handles it. recordTrack repeats the whole sequence without a test instance,
 * so other screen tests can get a saved track. The IC_Sport fields the assertions read are static
 * and shared, which is why every run begins with Reset.
 */
package com.evdeno.tjdmain.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import com.evdeno.tjdmain.db.UsrTrackHisDO;
import com.evdeno.tjdmain.icentre.ICC;
import com.evdeno.tjdmain.icentre.IC_Sport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Track rules of a workout: fixes fed to LocationManager reach the track through SportService. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SportServiceTest {

    /**
     * Built once per test in setUp and reused when a test starts a second run on the same service.
     */
    private ServiceController<SportService> service;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Both ICC calls come before the service is built, the same order the app's own startup
        // would give.
        ICC.initApplct(app);
        ICC.initContext(app);
        service = Robolectric.buildService(SportService.class).create();
        startRun();
    }

    private void startRun() {
        // Reset clears the previous run's static track data; without it distance and counts would
        // carry over from the last run.
        IC_Sport.Reset();
        IC_Sport.StartTrack(null);
        // The service is given the new track's id before startCommand, the same order recordTrack
        // uses.
        service.get().setmTrackID(IC_Sport.mTrackInfo.mTrackID);
        service.startCommand(0, 1);
    }

    /** A workout of the given number of GPS fixes, recorded and saved as the sport screen does. */
    public static String recordTrack(int fixes) {
        ServiceController<SportService> service = Robolectric.buildService(SportService.class).create();
        IC_Sport.Reset();
        IC_Sport.StartTrack(null);
        service.get().setmTrackID(IC_Sport.mTrackInfo.mTrackID);
        service.startCommand(0, 1);
        // Each step lies 0.001 degree further north, so 6 fixes span 5 gaps of about 111.2 m.
        for (int step = 0; step < fixes; step++) {
            fix(LocationManager.GPS_PROVIDER, step);
        }
        // The track is updated, saved and finished in that order; the returned id is read
        // afterwards, since mTrackInfo stays set until the next Reset.
        IC_Sport.UpdateTrackInfo();
        IC_Sport.SaveTrackInfo();
        IC_Sport.FinishTrack();
        service.destroy();
        return IC_Sport.mTrackInfo.mTrackID;
    }

    /** A fix 0.001 degree of latitude (111.2 m) north of the last one per step. */
    public static void fix(String provider, int step) {
        Location l = new Location(provider);
        // The latitude scales with step, so step 10 lies at 22.51 and skipping steps makes a
        // larger jump.
        l.setLatitude(22.5 + step * 0.001);
        l.setLongitude(113.9);
        l.setSpeed(2.5f);
        l.setAccuracy(5);
        // The looper clock moves 5 seconds before the fix is stamped, so consecutive fixes are 5 s
        // apart.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // Both time stamps are taken after the idle, so they carry the advanced clock.
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(l);
        // Runs the listener callbacks that simulateLocation posted to the main looper.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void gpsFixesSumTheDistanceAndSetSpeedAndSignal() {
        // Only GPS fixes count. Steps 0, 1 and 2 give two gaps of 111.2 m, so 0.22 km. The network
        // fix at step 5 would have added about 1 km of detour.
        fix(LocationManager.GPS_PROVIDER, 0);
        fix(LocationManager.NETWORK_PROVIDER, 5);
        fix(LocationManager.GPS_PROVIDER, 1);
        fix(LocationManager.GPS_PROVIDER, 2);
        assertEquals("0.22", IC_Sport.mTrackInfo.mSumDist);
        // The speed set on each fix is 2.5 m/s, and 2.5 × 3.6 gives 9.00 km/h.
        assertEquals("9.00", IC_Sport.SpeedToKMSpeepT(Float.parseFloat(IC_Sport.mUsrTrackHis.mSpeed)));
        assertEquals(2, IC_Sport.mSignelLevl);

        // a new run on the same service measures from its own first fix
        startRun();
        // One gap of 111.2 m gives 0.11. Neither the earlier 0.22 nor the jump from step 2 to step
        // 10 is counted.
        fix(LocationManager.GPS_PROVIDER, 10);
        fix(LocationManager.GPS_PROVIDER, 11);
        assertEquals("0.11", IC_Sport.mTrackInfo.mSumDist);
    }

    @Test
    public void everySecondGpsFixIsSaved() {
        // the track id is the start second, which the other test may share
        String track = IC_Sport.mTrackInfo.mTrackID;
        // The count is taken first, because rows may already exist under this id.
        int saved = new UsrTrackHisDO().getLists(track).size();
        // The first GPS fix of a run saves no row.
        fix(LocationManager.GPS_PROVIDER, 0);
        assertEquals(saved, new UsrTrackHisDO().getLists(track).size());
        fix(LocationManager.NETWORK_PROVIDER, 1);
        // The network fix adds nothing; the second GPS fix saves the first row.
        fix(LocationManager.GPS_PROVIDER, 1);
        assertEquals(saved + 1, new UsrTrackHisDO().getLists(track).size());
        fix(LocationManager.GPS_PROVIDER, 2);
        // The third GPS fix saves nothing, and the fourth saves the second row.
        fix(LocationManager.GPS_PROVIDER, 3);
        assertEquals(saved + 2, new UsrTrackHisDO().getLists(track).size());
    }
}
