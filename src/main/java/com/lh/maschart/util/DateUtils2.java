/*
 * Converts date strings between patterns and checks strings against the current day or month. A
 * '+' offset in the input selects the parse zone, while output always uses the device's default
 * zone.
 */
package com.lh.maschart.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils2 {

    /**
     * A null date or parse failure is swallowed, and the result is "".
     */
    public static String formatDate(String date, String inputFormat, String outputFormat) {
        String outtime = "";
        try {
            SimpleDateFormat timeInputFormatter = new SimpleDateFormat(inputFormat, Locale.getDefault());
            SimpleDateFormat timeOutputFormatter = new SimpleDateFormat(outputFormat, Locale.getDefault());
            // The zone comes from the text after the last '+', so "...+08:00" is read as
            // GMT+08:00; strings without '+' are read in the default zone.
            TimeZone thisZone = date.contains("+") ? timeZoneOf(date) : TimeZone.getDefault();
            timeInputFormatter.setTimeZone(thisZone);
            // A time parsed at another offset is shifted into the device zone, so the day or hour
            // shown can change.
            timeOutputFormatter.setTimeZone(TimeZone.getDefault());
            outtime = timeOutputFormatter.format(timeInputFormatter.parse(date));
        } catch (NullPointerException | ParseException ignored) {}
        return outtime;
    }

    public static TimeZone timeZoneOf(String date) {
        String timezone = "";
        try {
            // Without '+', lastIndexOf is −1 and substring throws. That is caught, the suffix
            // stays "" and the zone becomes plain GMT.
            timezone = date.substring(date.lastIndexOf("+"));
        } catch (NullPointerException | StringIndexOutOfBoundsException ignored) {}
        return (TimeZone.getTimeZone("GMT" + timezone));
    }

    /**
     * Compares against today formatted in the default zone and locale. The day must use the exact
     * yyyy-MM-dd form, and a null day throws.
     */
    public static boolean isToday(String day) {
        Date now = new Date();
        return day.equals(new SimpleDateFormat("yyyy-MM-dd").format(now));
    }

    /**
     * Same check for year-month strings in yyyy-MM form.
     */
    public static boolean isCurrentMonth(String month) {
        Date now = new Date();
        return month.equals(new SimpleDateFormat("yyyy-MM").format(now));
    }

}
