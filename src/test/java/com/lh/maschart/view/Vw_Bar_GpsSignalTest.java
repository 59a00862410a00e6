/*
 * Checks Vw_Bar_GpsSignal by drawing it at each level, 0 to 2, with a maximum of 2. The recorded
 * circles are counted and their colours checked on a new CallCanvas each time.
 */
package com.lh.maschart.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Color;

import com.lh.maschart.CallCanvas;
import com.lh.maschart.Charts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Vw_Bar_GpsSignalTest {

    /** As the sport page shows it: two dots, one red for a weak fix, both green for a good one. */
    @Test
    public void signalLevelColoursThatManyDots() {
        Application app = RuntimeEnvironment.getApplication();
        Charts.init(app);
        Vw_Bar_GpsSignal bar = new Vw_Bar_GpsSignal(app);
        bar.SetBarName("GPS");
        // Index 0 is never read, since level 0 colours no dots, and nCopies(0, ...) compares as an
        // empty list.
        int[] levelColor = {0, Color.parseColor("#E21918"), Color.parseColor("#3D9D64")};
        for (int level = 0; level <= 2; level++) {
            bar.SetValue(level, 2);
            CallCanvas canvas = new CallCanvas(300, 40);
            bar.drawBars(canvas);
            // Two circles are always drawn, plus one more for each level point; the level's dots
            // come after those two in the recorded order.
            assertEquals(2 + level, canvas.circles.size());
            // Every dot at a level has that level's one colour: both are red or both are green,
            // never mixed.
            assertEquals(Collections.nCopies(level, levelColor[level]), canvas.circleColors.subList(2, 2 + level));
        }
    }
}
