/*
 * Thin static wrappers over TimeUtils, StatsDataUtils and IRes, with the format patterns kept in
 * one place. The "yyyy-M-d" form has no leading zeros, so it is meant for display, while stored
 * data uses the zero-padded form. Convert with getDate_1to01 before comparing a shown date with a
 * stored key. The methods keep no state; each reads the clock or forwards its arguments when
 * called.
 */
package com.garveVan.tjdmain.utils;

import android.content.Context;

import com.evdeno.comm.utils.IRes;
import com.evdeno.comm.utils.StatsDataUtils;
import com.evdeno.comm.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date helpers of the L4 layer. Pages show dates as "yyyy-M-d"; the database keys days as
 * "yyyy-MM-dd" (the "01" form).
 */
public class L4DateUtils {

    private static final String DATE_FMT = "yyyy-M-d";
    private static final String DATE01_FMT = "yyyy-MM-dd";
    private static final String DATETIME01_FMT = "yyyy-MM-dd HH:mm:ss";

    /** Today as shown on the pages, e.g. "2024-3-5". */
    public static String getDate() {
        return TimeUtils.Get_DTStr_Now(DATE_FMT);
    }

    /** Today in the "01" form, e.g. "2024-03-05". */
    public static String getDateto01() {
        return TimeUtils.Get_DTStr_Now(DATE01_FMT);
    }

    /** A shown date moved by iDays days, in the shown form; 0 gives today. */
    public static String getDTStr_iToday(String date, int iDays) {
        return TimeUtils.Get_DTStr_iToday(date, DATE_FMT, iDays);
    }

    /** "2024-3-5" (or an already padded date) to "2024-03-05". */
    public static String getDate_1to01(String date) {
        return TimeUtils.DateFmt_1to01(date);
    }

    /** A "yyyy-MM-dd" date written the English way, e.g. "Mar 5, 2024". */
    public static String getInDTStr(String date01) {
        // Three formats are built fresh for each call and passed together. Locale.US keeps month
        // names English whatever the device language.
        SimpleDateFormat[] fmt = {new SimpleDateFormat(DATE01_FMT, Locale.US),
                new SimpleDateFormat("yyyy年MM月dd日", Locale.US), new SimpleDateFormat("MMM d, yyyy", Locale.US)};
        return TimeUtils.DateTimeFmt3_inDTStr(date01, false, fmt);
    }

    /** The current date and time, "yyyy-MM-dd HH:mm:ss". */
    public static String getDateTimeFirst() {
        return TimeUtils.Get_DTStr_Now(DATETIME01_FMT);
    }

    /** The current time as whole seconds since the epoch, the index of a pushed message. */
    public static String getDateToStamp() {
        // The timestamp is taken from a seconds-precision string, so any milliseconds are dropped.
        return TimeUtils.Get_TSecStr(TimeUtils.Get_DTStr_Now(DATETIME01_FMT));
    }

    /** "average@@@max@@@distance" of the device's daily steps. */
    public static String getTidyStepSt(String devCode) {
        return StatsDataUtils.TidyStepSt_avrg_max_sum(devCode);
    }

    /**
     * Forwards to StatsDataUtils.CrtValStr with the value and its fallback unchanged.
     */
    public static String getCrtValStr(String value, String defaultVal) {
        return StatsDataUtils.CrtValStr(value, defaultVal);
    }

    /**
     * Forwards to StatsDataUtils.StrToInt.
     */
    public static int getCrtValInt(String value) {
        return StatsDataUtils.StrToInt(value);
    }

    public static String get_LocalCountryStr(Context ctx) {
        return IRes.get_LocalCountryStr(ctx);
    }
}
