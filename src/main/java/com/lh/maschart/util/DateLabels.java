/*
 * Text and date helpers for chart labels: one measures text with a Paint, and the rest reformat
 * date strings. Most date helpers pass through DateUtils2.formatDate and return an empty string on
 * bad input.
 */
package com.lh.maschart.util;

import android.graphics.Paint;
import android.graphics.Rect;

import com.lh.maschart.ChartLogger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateLabels {

    public static float textHeight(String text, Paint p) {
        return textBounds(text, p).height();
    }

    public static float textWidth(String text, Paint p) {
        return textBounds(text, p).width();
    }

    private static Rect textBounds(String text, Paint p) {
        Rect bounds = new Rect();
        // Turns on anti-aliasing on the caller's paint as a side effect.
        p.setAntiAlias(true);
        p.getTextBounds(text, 0, text.length(), bounds);
        return bounds;
    }

    /**
     * "HH:mm" in, "HH" out; for example, "09:30" becomes "09". A null or unparseable time is
     * logged and gives "".
     */
    public static String hourOf(String time) {
        String outtime = "";
        try {
            SimpleDateFormat sinputFormatter = new SimpleDateFormat("HH:mm", Locale.getDefault());
            SimpleDateFormat soutputFormatter = new SimpleDateFormat("HH", Locale.getDefault());
            return soutputFormatter.format(sinputFormatter.parse(time));
        } catch (NullPointerException | ParseException e) {
            ChartLogger.logException(e);
        }
        return outtime;
    }

    public static String dayOf(String date) {
        return DateUtils2.formatDate(date, "yyyy-MM-dd", "dd");
    }

    public static String monthOf(String date) {
        return (DateUtils2.formatDate(date, "yyyy-MM-dd", "MM"));
    }

    public static String monthOfYearMonth(String ymonth) {
        return (DateUtils2.formatDate(ymonth, "yyyy-MM", "MM"));
    }

    public static String yearOf(String ymonth) {
        return (DateUtils2.formatDate(ymonth, "yyyy-MM", "yyyy"));
    }

    /**
     * Drops the month's leading zero but keeps the day's, so month 03 with day 05 gives "3/05". An
     * unparseable date leaves the month "", and Integer.valueOf then throws.
     */
    public static String monthDayLabel(String date) {
        String month = DateLabels.monthOf(date);
        String day = DateLabels.dayOf(date);
        return ((Integer.valueOf(month) < 10) ?
                month.substring(1) : month) + "/" + day;
    }

    /**
     * Same trimming for year-month input: year-month text with month 07 gives year + "/7".
     */
    public static String yearMonthLabel(String date) {
        String year = DateLabels.yearOf(date);
        String month = DateLabels.monthOfYearMonth(date);
        return year + "/" + ((Integer.valueOf(month) < 10) ? month.substring(1) : month);
    }

}
