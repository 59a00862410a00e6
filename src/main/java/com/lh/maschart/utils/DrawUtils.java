/*
 * Pure aliases: each method passes its argument to the matching DateLabels method of the parent
 * and returns that result unchanged. Any change in format belongs in DateLabels, and the axis
 * drawers pick it up through these names.
 */
package com.lh.maschart.utils;

import android.graphics.Paint;

import com.lh.maschart.util.DateLabels;

/**
 * DateLabels under the names the axis drawers use.
 */
public class DrawUtils extends DateLabels {

    /**
     * Measured with the given paint, so that paint's text size and typeface decide the width.
     */
    public static float getTextWidth(String text, Paint p) {
        return textWidth(text, p);
    }

    /**
     * Also depends on the paint's text size, so measure with the paint that will draw the text.
     */
    public static float getTextHeight(String text, Paint p) {
        return textHeight(text, p);
    }

    /**
     * "HH:mm" to "HH".
     */
    public static String getHour(String time) {
        return hourOf(time);
    }

    /**
     * "yyyy-MM-dd" to "MM".
     */
    public static String getDateMonth(String date) {
        return monthOf(date);
    }

    /**
     * "yyyy-MM-dd" to "dd".
     */
    public static String getDateDay(String date) {
        return dayOf(date);
    }

    /**
     * "yyyy-MM-dd" to "M/dd".
     */
    public static String reFormatDateWithMonth(String date) {
        return monthDayLabel(date);
    }

    /**
     * "yyyy-MM" to "yyyy".
     */
    public static String getDateYear(String ymonth) {
        return yearOf(ymonth);
    }

    /**
     * "yyyy-MM" to "yyyy/M".
     */
    public static String reFormatDate_YM(String ymonth) {
        return yearMonthLabel(ymonth);
    }

    /**
     * "yyyy-MM" to "MM".
     */
    public static String getDateMonth2(String ymonth) {
        return monthOfYearMonth(ymonth);
    }
}
