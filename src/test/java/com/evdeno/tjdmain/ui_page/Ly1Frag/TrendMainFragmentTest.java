package com.evdeno.tjdmain.ui_page.Ly1Frag;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.evdeno.tjdmain.MainActivity;
import com.evdeno.tjdmain.R;
import com.lh.maschart.CallCanvas;
import com.lh.maschart.draw.Vw_FlagChar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.watch.StandinWatch;

/** The trend tab on the app linked to the stand-in watch. */
@RunWith(RobolectricTestRunner.class)
public class TrendMainFragmentTest {

    /** Flags the heart rate chart draws: two circles each. */
    private static int flags(View trend) {
        // A 400 × 300 recording canvas; the chart draws onto it directly, with no screen involved.
        CallCanvas canvas = new CallCanvas(400, 300);
        ((Vw_FlagChar) trend.findViewById(R.id.FlagChart_heart)).drawChart(canvas);
        return canvas.circles.size() / 2;
    }

    @Test
    public void chartsShowTheStoredDataPerRangeAndATapOpensItsPage() {
        StandinWatch w = new StandinWatch("C0:00:00:00:08:06", "W86", StandinWatch.TEXT);
        // Readings at 08:30 and 10:30 fall in different hours of the same day. So the day view
        // shows 2 flags, and the week, month and year views show 1 each.
        w.heart.add(new StandinWatch.Reading(HealthMainFragmentTest.TODAY + " 08:30:00", 71));
        w.heart.add(new StandinWatch.Reading(HealthMainFragmentTest.TODAY + " 10:30:00", 80));
        HealthMainFragmentTest.link(w);
        MainActivity act = HealthMainFragmentTest.start();
        act.findViewById(R.id.Trend_layout).performClick();
        HealthMainFragmentTest.idle(1);
        View trend = act.getSupportFragmentManager().findFragmentByTag(act.getString(R.string.strid_trend_fg)).getView();

        // the day shows each hour's reading, a longer range the day's one
        assertEquals(2, flags(trend));
        int[] ranges = {R.id.rbtn_week, R.id.rbtn_month, R.id.rbtn_year};
        for (int range : ranges) {
            trend.findViewById(range).performClick();
            assertEquals(1, flags(trend));
        }

        // a tap on the heart rate chart opens the heart rate page of the health tab
        trend.findViewById(R.id.FlagChart_heart).performClick();
        HealthMainFragmentTest.idle(1);
        // Pager position 3 is the heart rate page, following the order given in
        // HealthMainFragmentTest.
        assertEquals(3, HealthMainFragmentTest.health(act).myViewPager.getCurrentItem());
    }
}
