package com.evdeno.tjdmain.ui_page.Act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.evdeno.tjdmain.R;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.evdeno.tjdmain.services.SportServiceTest;
import com.evdeno.tjdmain.ui_page.Ly1Frag.SportMain_HisFragmentTest;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class PA_SportHistoryActivityTest {

    /** The day's saved workouts are listed; one opens on the map; a day without any lists none. */
    @Test
    public void savedTrackIsListedAndOpensOnTheMap() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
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

        history.findViewById(R.id.btn_last).performClick();
        assertEquals(0, list.getAdapter().getCount());
    }

    /** A synced watch walk ends with a point without a fix: both maps draw the points that have one. */
    @Test
    public void watchTrackWithAPointWithoutAFixOpensOnTheMap() {
        PA_GoogleMapActivity map = openedFromHistory(PA_GoogleMapActivity.class, true);
        GoogleMap[] google = new GoogleMap[1];
        ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.google_map)).getMapAsync(m -> google[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, google[0].getPolylines().size()); // three points with a fix
        assertEquals(2, google[0].getMarkers().size());
    }

    @Test
    @Config(qualifiers = "zh")
    public void watchTrackWithAPointWithoutAFixOpensOnTheChineseMap() {
        AMap amap = ((MapView) openedFromHistory(PA_HisMapActivity.class, false).findViewById(R.id.map)).getMap();
        assertEquals(1, amap.getPolylines().size());
        assertEquals(2, amap.getMarkers().size());
    }

    /** pull: the track is synced by pulling the list down, as the Google-map tab asks. */
    private static <T extends Activity> T openedFromHistory(Class<T> map, boolean pull) {
        SportMain_HisFragmentTest.syncedSportTab(pull);
        PA_SportHistoryActivity history = Robolectric.setupActivity(PA_SportHistoryActivity.class);
        ListView list = history.findViewById(R.id.tv_sport_history);
        list.performItemClick(list.getChildAt(0), 0, 0);
        return Robolectric.buildActivity(map, shadowOf(history).getNextStartedActivity()).setup().get();
    }
}
