package com.evdeno.tjdmain.ui_page.Ly1Frag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static standin.watch.AppLink.waitFor;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.evdeno.comm.utils.TimeUtils;
import com.evdeno.tjdmain.MainActivity;
import com.evdeno.tjdmain.R;
import com.evdeno.tjdmain.db.DevListInfoDO;
import com.evdeno.tjdmain.db.UsrTrackHisDO;
import com.evdeno.tjdmain.db.UsrTrackInfoDO;
import com.evdeno.tjdmain.devices.btv1.BTPP_WKR;
import com.evdeno.tjdmain.devices.btv1.DevBt_Mgr;
import com.evdeno.tjdmain.icentre.BaseDataList;
import com.evdeno.tjdmain.ui_page.Act.PA_HisGoogleMapActivity;
import com.evdeno.tjdmain.ui_page.Act.PA_HisMapActivity;
import com.evdeno.tjdmain.ui_page.Act.PA_SportHistory_HActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.watch.AppLink;
import standin.watch.StandinWatch;

/** A watch-GPS device ("2503"): the sport tab syncs the watch's tracks, lists them and maps one. */
@RunWith(RobolectricTestRunner.class)
public class SportMain_HisFragmentTest {

    /**
     * Links a GPS watch holding one three-point walk (and a point without a fix) and opens the sport tab, which syncs it on
     * its own after the link, or when pulled down (the user confirms the sync).
     */
    public static MainActivity syncedSportTab(boolean pull) {
        return syncedSportTab(pull, false);
    }

    /** As above; noFixFirst: the walk starts with a point without a fix (the watch had none yet). */
    static MainActivity syncedSportTab(boolean pull, boolean noFixFirst) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        String day = TimeUtils.Get_DTStr_Now("yyyy-MM-dd");
        StandinWatch w = new StandinWatch("C0:00:00:00:25:03", "W2503", StandinWatch.TEXT);
        w.devType = "2503";
        StandinWatch.Track walk = new StandinWatch.Track("1700100000", "wal", 2200, 120.5, 2600);
        if (noFixFirst) walk.points.add(new StandinWatch.Point(day + " 07:00:00", 0, 0, 0, 20, 90));
        for (int i = 0; i < 3; i++) {
            walk.points.add(new StandinWatch.Point(day + " 07:0" + i + ":00", 22.5 + i * 0.001, 113.9, 3.0, 20, 90));
        }
        walk.points.add(new StandinWatch.Point(day + " 07:02:00", 0, 0, 0, 20, 90)); // a point without a fix
        w.tracks.add(walk);
        AppLink.connect(w);
        // the app's database outlives a test here: no tracks of an earlier test
        new UsrTrackInfoDO().clean();
        new UsrTrackHisDO().clean();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // What the tab reads: the watch type stored by the link, the link's first-connect flag, and
        // a free link (the health tab's own question to the watch answered); a busy link drops the query.
        waitFor("the tab's state", () -> BTPP_WKR.SendcmdAtom.isWait == 0 && DevBt_Mgr.BT_STN.Connect_firstFlg == 1
                && "2503".equals(new DevListInfoDO().get(w.mac).mDevType));
        main.findViewById(R.id.Sport_layout).performClick();
        if (pull) {
            // after the tab's own query on the new link
            waitFor("the first query", () -> w.received.toString().contains("X1,GPS0") && BTPP_WKR.SendcmdAtom.isWait == 0);
            Dialog before = ShadowDialog.getLatestDialog();
            for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
                if (tab instanceof SwipeRefreshLayout.OnRefreshListener) ((SwipeRefreshLayout.OnRefreshListener) tab).onRefresh();
            }
            waitFor("the sync question", () -> ShadowDialog.getLatestDialog() != before);
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_b).performClick();
        }
        waitFor("the synced track", () -> {
            List<BaseDataList.UsrTrackInfo> tracks = new UsrTrackInfoDO().getLists(w.mac);
            TextView time = main.findViewById(R.id.tvId_TickCount);
            return !tracks.isEmpty() && !tracks.get(0).mTrackName.contains("@NULL")
                    && time != null && "00:02:00".contentEquals(time.getText());
        });
        return main;
    }

    @Test
    @Config(qualifiers = "zh")
    public void chineseTabSyncsListsAndMapsTheWatchTrack() {
        MainActivity main = syncedSportTab(false);
        assertEquals(2, ((MapView) main.findViewById(R.id.his_map)).getMap().getMarkers().size()); // start and end

        main.findViewById(R.id.rl_func_map).performClick();
        PA_HisMapActivity map = Robolectric.buildActivity(PA_HisMapActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        AMap amap = ((MapView) map.findViewById(R.id.map)).getMap();
        assertEquals(2, amap.getPolylines().size());
        assertEquals(2, amap.getMarkers().size());

        main.findViewById(R.id.btn_left1).performClick();
        PA_SportHistory_HActivity history = Robolectric.buildActivity(PA_SportHistory_HActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = history.findViewById(R.id.tv_sport_history);
        assertEquals(1, list.getCount());
        list.performItemClick(list.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("00:02:00", ((TextView) main.findViewById(R.id.tvId_TickCount)).getText().toString());

        // the health tab's drawer has no vendor app list for a GPS watch
        main.findViewById(R.id.Health_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, main.findViewById(R.id.rl_sport5).getVisibility());
    }

    @Test
    public void otherLanguagesUseTheGoogleTab() {
        MainActivity main = syncedSportTab(true);
        main.findViewById(R.id.rl_func_map).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        PA_HisGoogleMapActivity map = Robolectric.buildActivity(PA_HisGoogleMapActivity.class, open).setup().get();
        GoogleMap[] google = new GoogleMap[1];
        ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.google_map)).getMapAsync(m -> google[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, google[0].getPolylines().size());
    }

    @Test
    @Config(qualifiers = "zh")
    public void walkStartingWithoutAFixIsDrawnFromItsFirstFix() {
        MainActivity main = syncedSportTab(false, true);
        List<MarkerOptions> marks = ((MapView) main.findViewById(R.id.his_map)).getMap().getMarkers();
        assertEquals(2, marks.size());
        assertEquals(22.5, marks.get(0).getPosition().latitude, 0.01); // the start: the first point with a fix
    }

    @Test
    @Config(qualifiers = "zh")
    public void mapOpensAtTheLastTrackStart() {
        syncedSportTab(false);
        // then another GPS watch, with no tracks yet: its sport tab opens the map where the last track began
        StandinWatch other = new StandinWatch("C0:00:00:00:25:04", "W2504", StandinWatch.TEXT);
        other.devType = "2503";
        AppLink.connect(other);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("the tab's state", () -> BTPP_WKR.SendcmdAtom.isWait == 0 && "2503".equals(new DevListInfoDO().get(other.mac).mDevType));
        main.findViewById(R.id.Sport_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LatLng at = ((MapView) main.findViewById(R.id.his_map)).getMap().getCameraPosition().target;
        assertEquals(22.5, at.latitude, 0.01);
        assertEquals(113.9, at.longitude, 0.01);
    }

    @Test
    @Config(qualifiers = "zh")
    public void cancelledSyncStopsTheSpinner() {
        MainActivity main = syncedSportTab(false);
        waitFor("a free link", () -> BTPP_WKR.SendcmdAtom.isWait == 0);
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipeLayout_sport);
        Dialog before = ShadowDialog.getLatestDialog();
        swipe.setRefreshing(true); // as a pull does before it calls onRefresh
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof SportMain_HisFragment) ((SportMain_HisFragment) tab).onRefresh();
        }
        waitFor("the sync question", () -> ShadowDialog.getLatestDialog() != before);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_a).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(swipe.isRefreshing());
    }

    @Test
    @Config(qualifiers = "zh")
    public void dayButtonsShowThatDaysTracks() {
        MainActivity main = syncedSportTab(false);
        TextView time = main.findViewById(R.id.tvId_TickCount);
        TextView date = main.findViewById(R.id.tv_date);
        String today = date.getText().toString();
        main.findViewById(R.id.btn_last).performClick();
        assertEquals(TimeUtils.Get_DTStr_iToday(today, "yyyy-M-d", -1), date.getText().toString());
        assertEquals("00:00:00", time.getText().toString()); // no walk the day before
        assertEquals(0, ((MapView) main.findViewById(R.id.his_map)).getMap().getMarkers().size());
        main.findViewById(R.id.btn_next).performClick();
        assertEquals(today, date.getText().toString());
        assertEquals("00:02:00", time.getText().toString());
    }
}
