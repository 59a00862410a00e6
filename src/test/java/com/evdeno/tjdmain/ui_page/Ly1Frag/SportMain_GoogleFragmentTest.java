package com.evdeno.tjdmain.ui_page.Ly1Frag;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evdeno.comm.utils.TimeUtils;
import com.evdeno.tjdmain.MainActivity;
import com.evdeno.tjdmain.R;
import com.evdeno.tjdmain.db.UsrTrackHisDO;
import com.evdeno.tjdmain.db.UsrTrackInfoDO;
import com.evdeno.tjdmain.icentre.BaseDataList;
import com.evdeno.tjdmain.ui_page.Act.PA_SportHistory_HActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The Google-map sport tab of a watch-GPS device. */
@RunWith(RobolectricTestRunner.class)
public class SportMain_GoogleFragmentTest {

    /** The day buttons and the calendar show the tracks of the day chosen: none the day before the walk, the walk on its day. */
    @Test
    public void dayButtonsShowThatDaysTracks() {
        MainActivity main = SportMain_HisFragmentTest.syncedSportTab(true);
        View tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SportMain_GoogleFragment) tab = f.getView();
        }
        TextView time = tab.findViewById(R.id.tvId_TickCount);

        String dayBefore = TimeUtils.Get_DTStr_iToday(TimeUtils.Get_DTStr_Now("yyyy-M-d"), "yyyy-M-d", -1);
        tab.findViewById(R.id.btn_last).performClick();
        assertEquals(dayBefore, ((TextView) tab.findViewById(R.id.tv_date)).getText().toString());
        assertEquals("00:00:00", time.getText().toString());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.tt_noData).getVisibility());

        tab.findViewById(R.id.btn_next).performClick();
        assertEquals("00:02:00", time.getText().toString());

        // the same day picked in the calendar
        tab.findViewById(R.id.tv_date).performClick();
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("Date", dayBefore));
        assertEquals("00:00:00", time.getText().toString());
    }

    /**
     * A run two days before the walk: each day shows its own track, whichever kind or history
     * record was shown last.
     */
    @Test
    public void eachDayShowsItsOwnKind() {
        MainActivity main = SportMain_HisFragmentTest.syncedSportTab(true);
        // the run is stored as a sync stores the walk
        UsrTrackInfoDO infos = new UsrTrackInfoDO();
        UsrTrackHisDO points = new UsrTrackHisDO();
        BaseDataList.UsrTrackInfo run = infos.getLists_ex("1700100000").get(0);
        List<BaseDataList.UsrTrackHis> runPoints = points.getLists(run.mTrackID);
        run.mTrackID = "1700000000";
        run.mTrackName = "run";
        run.mTrStartTim = TimeUtils.Get_DTStr_iToday(run.mTrStartTim, "yyyy-MM-dd HH:mm:ss", -2);
        run.mSumTime = "600";
        for (BaseDataList.UsrTrackHis point : runPoints) point.mTrackID = run.mTrackID;
        infos.save(run);
        points.saveList(runPoints);
        View tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SportMain_GoogleFragment) tab = f.getView();
        }
        TextView time = tab.findViewById(R.id.tvId_TickCount);
        // the walk picked from the history first
        tab.findViewById(R.id.btn_left1).performClick();
        PA_SportHistory_HActivity history = Robolectric.buildActivity(PA_SportHistory_HActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = history.findViewById(R.id.tv_sport_history);
        list.performItemClick(list.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        tab.findViewById(R.id.btn_last).performClick();
        tab.findViewById(R.id.btn_last).performClick();
        assertEquals("00:10:00", time.getText().toString());
        tab.findViewById(R.id.btn_next).performClick();
        tab.findViewById(R.id.btn_next).performClick();
        assertEquals("00:02:00", time.getText().toString());
    }
}
