/*
 * Robolectric tests of PickerView. The test builds a picker of the texts "00" to "23" and drives
 * it with synthetic touch drags. Each pick the listener reports is collected in picked, which is
 * asserted as one list after the three drags, so the order of the drags matters.
 */
package com.evdeno.comm.views;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PickerViewTest {

    private final List<String> picked = new ArrayList<>();

    private PickerView hours() {
        PickerView picker = new PickerView(RuntimeEnvironment.getApplication(), null);
        List<String> data = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            // Pads single digits so the texts run "00" to "23".
            data.add(i < 10 ? "0" + i : "" + i);
        }
        picker.setData(data);
        picker.setOnSelectListener(picked::add);
        return picker;
    }

    /** Drags by dy pixels in small steps and lets go. */
    private static void drag(PickerView picker, float dy) {
        // Starts at y=200, moves in four equal steps, then lifts; for dy=-40 the moves reach 190,
        // 180, 170 and 160. A negative dy drags up.
        picker.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 200, 0));
        for (int i = 1; i <= 4; i++) {
            picker.onTouchEvent(MotionEvent.obtain(0, i * 10, MotionEvent.ACTION_MOVE, 50, 200 + dy * i / 4, 0));
        }
        picker.onTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 50, 200 + dy, 0));
    }

    /** Dragging up by one row picks the next text, down past the first runs round to the last. */
    @Test
    public void dragPicksNeighbourAndWrapsRound() {
        PickerView picker = hours();
        // The pixel height of one row; at a scaledDensity of 1 it is 39.6.
        float row = 22 * 1.8f * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().scaledDensity;
        picker.setSelected(7);
        // From "07", dragging up one row reports "08".
        drag(picker, -row);
        picker.setSelected(0);
        // From "00", dragging down one row wraps round to "23".
        drag(picker, row);
        // Selecting 24, one past the last index, and then releasing without moving reports "23"
        // again.
        picker.setSelected(24);
        drag(picker, 0);
        assertEquals("[08, 23, 23]", picked.toString());
    }
}
