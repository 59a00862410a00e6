/*
 * Parses both bounds with one pattern and picks a uniformly random millisecond between them.
 */
package com.evdeno.tjdmain.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A random moment between two times.
 */
public class RondomDateUtil {

    /**
     * begin and end as "yyyy-MM-dd HH:mm:ss"; null when either does not parse or end is not after
     * begin.
     */
    public static Date randomDate(String begin, String end) {
        // A fresh formatter per call, so concurrent callers share no SimpleDateFormat state.
        // Parsing uses the device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        try {
            long start = format.parse(begin).getTime();
            long stop = format.parse(end).getTime();
            if (stop <= start) {
                return null;
            }
            // The pick lies in [start, stop). With a one-hour span of 3600000 ms and a random
            // value of 0.25, the result is 900000 ms (15 minutes) after begin.
            return new Date(start + (long) (Math.random() * (stop - start)));
        } catch (ParseException e) {
            return null;
        }
    }
}
