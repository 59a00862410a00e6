/*
 * Writes exceptions to the Android error log under a shared tag, only while DebugConfig enables
 * debugging.
 */
package com.lh.maschart;

import android.util.Log;

public class ChartLogger {

    public static String tag = "Charts";

    public static boolean isDebugEnabled(){
        return DebugConfig.enabled;
    }

    public static void logException(Exception e, Object ... args)
    {
        if (ChartLogger.isDebugEnabled())
        {
            String message = ChartLogger.formatMessage(e.toString(), args);
            // The exception is passed as well, so its stack trace is logged.
            Log.e(ChartLogger.tag, message, e);
        }
    }

    static String formatMessage(String message, Object ... args)
    {
        return message;
    }
}
