package com.evdeno.tjdmain.ui_page.Act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static standin.watch.AppLink.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.evdeno.tjdmain.R;
import com.evdeno.tjdmain.db.UsrTrackInfoDO;
import com.evdeno.tjdmain.icentre.BaseDataList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.watch.AppLink;
import standin.watch.StandinWatch;

/** The watch-GPS workout history: totals for the week, month or year of the date shown. */
@RunWith(RobolectricTestRunner.class)
public class PA_SportHistory_HActivityTest {

    /** A walk synced from the watch counts in the week before a date picked in the calendar. */
    @Test
    public void pickedDateSetsTheWeek() {
        StandinWatch w = new StandinWatch("C0:00:00:00:25:04", "W2504", StandinWatch.TEXT);
        w.devType = "2503";
        StandinWatch.Track walk = new StandinWatch.Track("1710050000", "wal", 2200, 120.5, 2600);
        for (int i = 0; i < 3; i++) {
            walk.points.add(new StandinWatch.Point("2024-03-10 07:0" + i + ":00", 22.5 + i * 0.001, 113.9, 3.0, 20, 90));
        }
        w.tracks.add(walk);
        AppLink.connect(w);
        PA_SportHistory_HActivity history = Robolectric.setupActivity(PA_SportHistory_HActivity.class);
        history.onRefresh();
        waitFor("the synced track", () -> {
            List<BaseDataList.UsrTrackInfo> tracks = new UsrTrackInfoDO().getLists(w.mac);
            return !tracks.isEmpty() && !tracks.get(0).mTrackName.contains("@NULL");
        });
        BaseDataList.UsrTrackInfo track = new UsrTrackInfoDO().getLists(w.mac).get(0);

        history.findViewById(R.id.tv_date).performClick();
        Intent calendar = shadowOf(history).getNextStartedActivity();
        shadowOf(history).receiveResult(calendar, Activity.RESULT_OK, new Intent().putExtra("Date", "2024-3-11"));
        assertEquals(String.format("%.2f", Float.parseFloat(track.mSumDist) / 10),
                ((TextView) history.findViewById(R.id.tt_dis_d)).getText().toString());
    }
}
