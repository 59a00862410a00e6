/*
 * Records a workout through the sport tab of MainActivity. Starting goes through the permission
 * launcher and a countdown dialog; then the test binds SportService and feeds it GPS fixes through
 * SportServiceTest.fix. It checks the distance and speed shown, the live map, and the track saved
 * when the workout stops. The order matters: the permission result must reach MainActivity before
 * the countdown dialog exists, and the service must be running before fixes are fed.
 */
package com.evdeno.tjdmain.ui_page.Ly1Frag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.LocationManager;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.evdeno.tjdmain.MainActivity;
import com.evdeno.tjdmain.R;
import com.evdeno.tjdmain.db.UsrTrackInfoDO;
import com.evdeno.tjdmain.devices.DevicePara;
import com.evdeno.tjdmain.icentre.IC_Sport;
import com.evdeno.tjdmain.services.SportService;
import com.evdeno.tjdmain.services.SportServiceTest;
import com.evdeno.tjdmain.ui_page.Act.PA_MapActivity;
import com.evdeno.tjdmain.ui_page.Act.PermLauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SportMainFragmentTest {

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Plays the countdown dialog's number animation frame by frame, as the screen would draw it. */
    private static void countDown(Dialog countdown) {
        // The number animation on tv_tick_cnt is fetched directly, because Robolectric never draws
        // the view and so never advances it.
        Animation numbers = ((TextView) countdown.findViewById(R.id.tv_tick_cnt)).getAnimation();
        // At most 200 frames of 100 ms each, a 20-second cap; the loop stops as soon as the dialog
        // closes.
        for (int frame = 0; frame < 200 && countdown.isShowing(); frame++) {
            // getTransformation at the current uptime moves the animation forward, so its listener
            // callbacks run as they would while drawing.
            numbers.getTransformation(SystemClock.uptimeMillis(), new Transformation());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Start (permission screen, countdown), record fixes, show them on the live map, stop and save. */
    @Test
    @Config(qualifiers = "zh")
    public void workoutIsRecordedMappedAndSaved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Location permissions granted in advance make PermLauncherActivity finish with RESULT_OK
        // right away.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.Sport_layout).performClick();
        idle(1);

        main.findViewById(R.id.iv_sport_start).performClick();
        Intent ask = shadowOf(main).getNextStartedActivityForResult().intent;
        Activity perm = Robolectric.buildActivity(PermLauncherActivity.class, ask).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(perm).getResultCode());
        // Hands the permission result to MainActivity under the same request, which opens the
        // countdown dialog.
        shadowOf(main).receiveResult(ask, Activity.RESULT_OK, null);
        countDown(ShadowDialog.getLatestDialog());
        // mSportSt becomes 1 once the countdown dialog has closed.
        assertEquals(1, IC_Sport.mSportSt);

        // the system starts the service the fragment bound
        SportService[] service = new SportService[1];
        app.bindService(new Intent(app, SportService.class), new ServiceConnection() {
            public void onServiceConnected(ComponentName n, IBinder b) { service[0] = ((SportService.MyBinder) b).getService(); }
            public void onServiceDisconnected(ComponentName n) { }
        }, 0);
        idle(1);
        // The fragment's startService call is only recorded by Robolectric, so the test delivers
        // that same intent to onStartCommand itself, with start id 1.
        service[0].onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
        // Four fixes, steps 0 to 3; SportServiceTest.fix decides their positions and timing, and
        // the 0.33 and 9.00 below depend on it.
        for (int step = 0; step < 4; step++) {
            SportServiceTest.fix(LocationManager.GPS_PROVIDER, step);
        }
        Thread.sleep(1100); // the screen's timer thread
        idle(1);
        assertEquals("0.33", ((TextView) main.findViewById(R.id.tv_circle_distance)).getText().toString());
        assertEquals("9.00", ((TextView) main.findViewById(R.id.tvId_Speed)).getText().toString());

        main.findViewById(R.id.rl_sport_map).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        Activity map = Robolectric.buildActivity(PA_MapActivity.class, open).setup().get();
        AMap amap = ((MapView) map.findViewById(R.id.map)).getMap();
        // The map screen first draws the stored track as one polyline of two points.
        assertEquals(2, amap.getPolylines().get(0).getPoints().size());
        SportServiceTest.fix(LocationManager.GPS_PROVIDER, 4);
        SportServiceTest.fix(LocationManager.GPS_PROVIDER, 5);
        assertEquals(2, amap.getPolylines().size()); // the live line from the broadcast

        // Returns to the run view, where the stop button is.
        main.findViewById(R.id.rl_sport_run).performClick();
        main.findViewById(R.id.iv_sport_setstop).performClick();
        // btn_b confirms the stop, which ends the workout and saves it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_b).performClick();
        assertNull(IC_Sport.GetTrackID_now());
        // GetTrackID_now is already null, but mTrackInfo still holds the finished track's ID,
        // which is used to read back the saved distance of 0.55 after all six fixes.
        assertEquals("0.55", new UsrTrackInfoDO().get(DevicePara.GetConnectedAddr(), IC_Sport.mTrackInfo.mTrackID).mSumDist);
    }
}
