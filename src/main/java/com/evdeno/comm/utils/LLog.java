/*
 * Wraps android.util.Log so each call first checks the ENABLE switch and then a tag filter, and
 * returns 0 without logging when either rejects it. The filter is shared static state made of one
 * tag set by SetFilterTag plus the tags added by AddFilterTag. FilterTag_is consults that state
 * before every Log or System.out call. Tags are passed on with TAG0 prefixed.
 */
package com.evdeno.comm.utils;

import android.util.Log;

import java.util.HashMap;

/**
 * 日志工具，可按TAG过滤输出
 */

public class LLog {
    /**
     * Global switch read on every call; when false, the logging methods return 0 and
     * getStackTraceString falls back to the throwable's message.
     */
    public static boolean ENABLE = true;
    public static final String TAG0 = "";
    /**
     * Empty means no filtering; any other value limits output to this tag and the tags held in
     * filterTAG_map.
     */
    private static String filterTAG = "";
    private static HashMap<String, String> filterTAG_map = new HashMap<>();

    public static boolean isLoggable(int level) {
        return ENABLE ? Log.isLoggable(TAG0, level) : false;
    }

    public static String getStackTraceString(Throwable tr) {
        return ENABLE ? Log.getStackTraceString(tr) : tr.getMessage();
    }

    public static int println(int priority, String tag, String msg) {
        // Returns Log's own result when the message is logged, or 0 when logging is disabled or
        // the tag is filtered out.
        return ENABLE ? (FilterTag_is(tag) ? (Log.println(priority, TAG0 + tag, msg)) : 0) : 0;
    }

    //VERBOSE
    public static int v(String tag, String msg) {
        return ENABLE ? (FilterTag_is(tag) ? (Log.v(TAG0 + tag, msg)) : 0) : 0;
    }

    public static int v(String tag, String msg, Throwable tr) {
        return ENABLE ? (FilterTag_is(tag) ? (Log.v(TAG0 + tag, msg, tr)) : 0) : 0;
    }

    //DEBUG
    public static int d(String tag, String msg) {
        return ENABLE ? (FilterTag_is(tag) ? (Log.d(TAG0 + tag, msg)) : 0) : 0;
    }

    public static int d(String tag, String msg, Throwable tr) {
        return ENABLE ? (FilterTag_is(tag) ? (Log.d(TAG0 + tag, msg, tr)) : 0) : 0;
    }

    //INFO
    public static int i(String tag, String msg) {
        return ENABLE ? (FilterTag_is(tag) ? (Log.i(TAG0 + tag, msg)) : 0) : 0;
    }

    public static int i(String tag, String msg, Throwable tr) {
        return ENABLE ? (FilterTag_is(tag) ? (Log.i(TAG0 + tag, msg, tr)) : 0) : 0;
    }

    //WARN
    public static int w(String tag, String msg) {
        return ENABLE ? (FilterTag_is(tag) ? (Log.w(TAG0 + tag, msg)) : 0) : 0;
    }

    public static int w(String tag, String msg, Throwable tr) {
        return ENABLE ? (FilterTag_is(tag) ? (Log.w(TAG0 + tag, msg, tr)) : 0) : 0;
    }

    public static int w(String tag, Throwable tr) {
        return ENABLE ? (FilterTag_is(tag) ? (Log.w(TAG0 + tag, tr)) : 0) : 0;
    }

    //ERROR
    public static int e(String tag, String msg) {
        return ENABLE ? (FilterTag_is(tag) ? (Log.e(TAG0 + tag, msg)) : 0) : 0;
    }

    public static int e(String tag, String msg, Throwable tr) {
        return ENABLE ? (FilterTag_is(tag) ? (Log.e(TAG0 + tag, msg, tr)) : 0) : 0;
    }

    /**
     * Prints tag, a space and msg to standard output, so an empty tag gives a leading space;
     * returns 1 when printed and 0 otherwise.
     */
    public static int SystemOut(final String tag, final String msg) {
        if (!ENABLE) {
            return 0;
        }

        if (FilterTag_is(tag)) {
            final String out = tag + " " + msg;
            System.out.println(out);
            return 1;
        } else {
            return 0;
        }
    }

    public static void SetFilterTag(String tag) {
        LLog.filterTAG = tag;
    }


    /**
     * Added tags are never removed, and they only matter while a non-empty filter tag is set,
     * since the empty default lets every tag through.
     */
    public static void AddFilterTag(String tag) {
        try {
            filterTAG_map.put(tag, "1");
        } catch (NullPointerException e) {
            e.printStackTrace();
            LLog.e(tag, "AddFilterTag Err:" + tag);
        }
    }


    private static boolean FilterTag_is(String ftag) {
        if (filterTAG.equals("")) {
            return true;
        } else if (filterTAG.equals(ftag)) {
            return true;
        } else if (filterTAG.equals(ftag)) {
            return true;
        } else {
            // Any tag present as a key passes, whatever value it maps to.
            final String s = filterTAG_map.get(ftag);
            if (s != null) {
                return true;
            }
        }
        return false;
    }
}
