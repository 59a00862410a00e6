/*
 * Robolectric tests of KCalendar's taps and month changes. A shared listener records every click,
 * refusal and month change as text in events, so each assertion checks the whole sequence in
 * order. Months are passed and reported 1-based, while GregorianCalendar takes them 0-based.
 */
package com.evdeno.comm.views.calendar;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KCalendarTest {

    private final List<String> events = new ArrayList<>();

    /** A 700 x 700 calendar: cells of 100 px, the weekday names in the top row. */
    private KCalendar calendar() {
        KCalendar calendar = new KCalendar(RuntimeEnvironment.getApplication(), null);
        // Laying out 700 px square gives seven columns and seven rows of 100 px.
        calendar.layout(0, 0, 700, 700);
        calendar.setOnCalendarClickListener(new KCalendar.OnCalendarClickListener() {
            @Override
            public void onCalendarClick(int row, int col, String dateFormat) {
                events.add(row + "," + col + " " + dateFormat);
            }

            @Override
            public void onCalendarNorClick() {
                events.add("not pickable");
            }
        });
        calendar.setOnCalendarDateChangedListener((year, month) -> events.add("month " + year + "-" + month));
        return calendar;
    }

    private static void tap(KCalendar calendar, int row, int col) {
        // Row is shifted by one to skip the weekday row. Example: row 2, column 1 taps (150, 350).
        float x = col * 100 + 50, y = (row + 1) * 100 + 50;
        calendar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        calendar.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** March 2024 starts on a Friday; the grid's first Sunday is 25 February. */
    @Test
    public void tapReportsTheDayUnderIt() {
        KCalendar calendar = calendar();
        // Month 2 is March for GregorianCalendar, so 10 March 2024 is the last pickable day.
        calendar.setMaxDay(new GregorianCalendar(2024, 2, 10).getTime());
        calendar.showCalendar(2024, 3);
        // Column 5 is the Friday, 1 March, so columns start on Sunday.
        tap(calendar, 0, 5);
        // Leading days of the previous month can also be picked, and they report February's date.
        tap(calendar, 0, 0);
        // The maximum day itself can be picked; the date text has no zero padding.
        tap(calendar, 2, 0);
        // 11 March is after the maximum day, so the no-pick callback fires instead of a click.
        tap(calendar, 2, 1);
        assertEquals("[month 2024-3, 0,5 2024-3-1, 0,0 2024-2-25, 2,0 2024-3-10, not pickable]", events.toString());
    }

    @Test
    public void monthsTurnOverTheYear() {
        KCalendar calendar = calendar();
        calendar.showCalendar(2024, 1);
        // Stepping back from January reports December of the previous year, and nextMonth returns
        // to January 2024.
        calendar.lastMonth();
        calendar.nextMonth();
        assertEquals(1, calendar.getCalendarMonth());
        assertEquals("[month 2024-1, month 2023-12, month 2024-1]", events.toString());
    }
}
