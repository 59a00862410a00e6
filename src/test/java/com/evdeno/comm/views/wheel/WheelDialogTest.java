/*
 * Robolectric tests of the wheel dialogs, the wheel adapters and WheelView. Each test builds its
 * own activity with the app theme so the dialogs can inflate. The assertions trace how wheel
 * indexes turn into reported values, how adapters treat indexes out of range, and how a drag moves
 * the current item.
 */
package com.evdeno.comm.views.wheel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.evdeno.tjdmain.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WheelDialogTest {

    private Activity activity() {
        // The theme is set after setup and before any dialog is built from this activity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        return activity;
    }

    /** The value picker starts on its value and reports the value, not the wheel index. */
    @Test
    public void valueDialogReportsPickedValue() {
        WVDialog dialog = new WVDialog(activity(), "Height", R.string.views_ok, 30, 250, 45);
        final int[] picked = {-1};
        dialog.setOnOKClickListener(i -> picked[0] = i);
        dialog.show();
        // 45 - 30 = 15: the starting value appears as an index counted from the minimum 30.
        assertEquals(15, dialog.wv.getCurrentItem());
        dialog.wv.setCurrentItem(20);
        dialog.btn_b.performClick();
        // btn_b is OK; index 20 reports 30 + 20 = 50.
        assertEquals(50, picked[0]);
    }

    /** The string wheel switches the number wheel's range, and OK adds that range's minimum. */
    @Test
    public void rangeWheelSwitchesMinimum() {
        WVDialogTwo dialog = new WVDialogTwo(activity(), "Weight", -1, 30, 200, 60, 440, 5, 0, new String[]{"kg", "lb"});
        final String[] picked = new String[1];
        dialog.setOnOKClickListener((i, s) -> picked[0] = i + s);
        dialog.show();
        // Selecting "lb" switches the number range; item 5 of the new range is 60 + 5 = 65.
        dialog.wv_b.setCurrentItem(1);
        assertEquals("65", dialog.wv_a.getAdapter().getItem(5));
        dialog.btn_b.performClick();
        // OK joins the picked number with the picked unit text.
        assertEquals("65lb", picked[0]);
    }

    @Test
    public void adaptersKeepToTheirBounds() {
        NumericWheelAdapter numbers = new NumericWheelAdapter(30, 250);
        // 250 - 30 + 1 = 221 items, indexed 0 to 220.
        assertEquals(221, numbers.getItemsCount());
        assertEquals("250", numbers.getItem(220));
        // Both sides out of range give null rather than throwing.
        assertNull(numbers.getItem(221));
        assertNull(numbers.getItem(-1));
        // The longest text, "250", has 3 characters; for the strings below, "ft-in" gives 5.
        assertEquals(3, numbers.getMaximumLength());
        ArrayWheelAdapter<String> strings = new ArrayWheelAdapter<>(new String[]{"cm", "ft-in"});
        assertNull(strings.getItem(2));
        assertEquals(5, strings.getMaximumLength());
    }

    /** A cyclic wheel wraps round, any other ignores an index outside its items. */
    @Test
    public void wheelWrapsOnlyWhenCyclic() {
        WheelView wheel = new WheelView(activity());
        wheel.setAdapter(new NumericWheelAdapter(1, 10));
        wheel.setCurrentItem(12);
        // A non-cyclic wheel of 10 items ignores 12 and keeps index 0.
        assertEquals(0, wheel.getCurrentItem());
        wheel.setCyclic(true);
        wheel.setCurrentItem(12);
        // Once cyclic, 12 wraps to 12 mod 10 = 2, and -1 wraps to the last index, 9.
        assertEquals(2, wheel.getCurrentItem());
        wheel.setCurrentItem(-1);
        assertEquals(9, wheel.getCurrentItem());
    }

    /** Dragging up by two items' height moves the current item on by two and tells the listener. */
    @Test
    public void dragScrollsToNextItems() {
        WheelView wheel = new WheelView(activity());
        wheel.setAdapter(new NumericWheelAdapter(0, 20));
        wheel.setCurrentItem(5);
        final int[] changes = {0};
        wheel.addChangingListener((w, oldValue, newValue) -> changes[0]++);
        wheel.measure(0, 0);
        // The test takes one item as a fifth of the height measured with unspecified specs.
        int itemHeight = wheel.getMeasuredHeight() / 5;
        long t = SystemClock.uptimeMillis();
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 500, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves 500 ms apart each lift the finger by a tenth of two items' height.
            wheel.onTouchEvent(MotionEvent.obtain(t, t + i * 500, MotionEvent.ACTION_MOVE, 50, 500 - i * itemHeight * 2 / 10f, 0));
        }
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 5500, MotionEvent.ACTION_UP, 50, 500 - itemHeight * 2, 0));
        // Runs the pending main-thread messages so the scroll settles before the checks.
        ShadowLooper.idleMainLooper();
        assertEquals(7, wheel.getCurrentItem());
        // The move from 5 to 7 reports two changes, 5 to 6 and then 6 to 7.
        assertEquals(2, changes[0]);
    }
}
