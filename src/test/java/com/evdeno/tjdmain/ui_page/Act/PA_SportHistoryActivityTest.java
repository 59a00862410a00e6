/*
 * Tests the workout history with a track recorded through SportServiceTest.recordTrack. The
 * history list for today is searched for that track, and clicking it starts PA_GoogleMapActivity
 * with the track id. The map then holds the lines and markers of the saved points. The button for
 * the previous day leaves the list empty.
 */
package com.evdeno.tjdmain.ui_page.Act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.evdeno.tjdmain.R;
import com.evdeno.tjdmain.services.SportServiceTest;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PA_SportHistoryActivityTest {

    /** The day's saved workouts are listed; one opens on the map; a day without any lists none. */
    @Test
    public void savedTrackIsListedAndOpensOnTheMap() {
        // Recording and the map both need fine location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Six fixes save three points, since every second GPS fix is stored.
        String track = SportServiceTest.recordTrack(6);
        PA_SportHistoryActivity history = Robolectric.setupActivity(PA_SportHistoryActivity.class);
        ListView list = history.findViewById(R.id.tv_sport_history);
        int row = list.getCount() - 1; // rows run by start time; a watch track of an earlier test may start later today
        while (!track.equals(history.AE_Info.get(row).mTrackID)) row--;
        list.performItemClick(list.getChildAt(row), row, row);

        Intent open = shadowOf(history).getNextStartedActivity();
        assertEquals(track, open.getStringExtra("inTrackID"));
        PA_GoogleMapActivity map = Robolectric.buildActivity(PA_GoogleMapActivity.class, open).setup().get();
        GoogleMap[] google = new GoogleMap[1];
        ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.google_map)).getMapAsync(m -> google[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, google[0].getPolylines().size()); // three saved points
        assertEquals(2, google[0].getMarkers().size());

        // btn_last moves to the previous day, which has no workouts.
        history.findViewById(R.id.btn_last).performClick();
        assertEquals(0, list.getAdapter().getCount());
    }
}
