/*
 * Adds only isTodayMonth, which returns isCurrentMonth's answer unchanged for the given year-month
 * text.
 */
package com.lh.maschart.utils;

import com.lh.maschart.util.DateUtils2;

/**
 * DateUtils2 under the name the axis drawers use; isToday is inherited.
 */
public class DateUtils extends DateUtils2 {

    /**
     * month is "yyyy-MM".
     */
    public static boolean isTodayMonth(String month) {
        return isCurrentMonth(month);
    }
}
