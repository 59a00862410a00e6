/*
 * Static logger that writes every message at one configured Android log level, Error by default,
 * and can be switched off globally. Long messages are split into pieces so each fits the
 * platform's per-entry limit. The one-argument overload tags entries with the current thread name
 * plus a fixed suffix.
 */
package libs.tjd_module_base.log.core;

import android.util.Log;

/**
 * log打印
 *
 */

public class TJDLog {

    private static final String TjdLogTag = "_TJD_LOG_";
    //log打印标记，tag
    private static String logTagPre = TjdLogTag;
    //设置Log打印等级
    private static TJDLogLevel logLevel = TJDLogLevel.LEVEL_Error;
    //是否打印日志
    private static boolean enableLog = true;

    /**
     * 设置log打印的等级
     *
     * @param logLevel 打印等级
     */
    public static void setLogLevel(TJDLogLevel logLevel) {
        // Takes effect for the next message, since logCode reads the field on each call.
        TJDLog.logLevel = logLevel;
    }

    /**
     * 打印日志到控制台
     *
     * @param log
     */
    public static void log(String log) {
        if (!enableLog) {
            return;
        }
        // For example, on the main thread the tag is "main_TJD_LOG_", which is 13 characters long.
        logCode(Thread.currentThread().getName() + TjdLogTag, log);
    }


    public static void log(String TJDLogTag, String log) {
        if (!enableLog) {
            return;
        }
        logCode(TJDLogTag, log);
    }

    /**
     * 是否开启日志打印
     *
     * @param enableLog
     */
    public static void setEnableLog(boolean enableLog) {
        TJDLog.enableLog = enableLog;
    }

    private static void logCode(String TJDLogTag, String log) {
        // Checked here as well as in both public overloads, so setEnableLog(false) stops every
        // write.
        if (!enableLog) {
            return;
        }
        // The level picks which android.util.Log method receives every message; it does not filter
        // messages by importance.
        switch (logLevel) {
            case LEVEL_Verbose:
                // Chunk size shrinks as the tag grows: with a 13-character tag it is 1988, so a
                // 4000-character message goes out as pieces of 1988, 1988 and 24 characters.
                int maxVerbose = 2001 - TJDLogTag.length();
                while (log.length() > maxVerbose) {
                    Log.v(TJDLogTag, log.substring(0, maxVerbose));
                    log = log.substring(maxVerbose);
                }
                Log.v(TJDLogTag, log);
                break;
            case LEVEL_Debug:
                int maxDebug = 2001 - TJDLogTag.length();
                while (log.length() > maxDebug) {
                    Log.d(TJDLogTag, log.substring(0, maxDebug));
                    log = log.substring(maxDebug);
                }
                Log.d(TJDLogTag, log);
                break;
            case LEVEL_Info:
                int maxInfo = 2001 - TJDLogTag.length();
                while (log.length() > maxInfo) {
                    Log.i(TJDLogTag, log.substring(0, maxInfo));
                    log = log.substring(maxInfo);
                }
                Log.i(TJDLogTag, log);
                break;
            case LEVEL_Warn:
                int maxWarn = 2001 - TJDLogTag.length();
                while (log.length() > maxWarn) {
                    Log.w(TJDLogTag, log.substring(0, maxWarn));
                    log = log.substring(maxWarn);
                }
                Log.w(TJDLogTag, log);
                break;
            case LEVEL_Error:
                int maxError = 2001 - TJDLogTag.length();
                while (log.length() > maxError) {
                    Log.e(TJDLogTag, log.substring(0, maxError));
                    log = log.substring(maxError);
                }
                Log.e(TJDLogTag, log);
                break;
        }
    }


    /**
     * 设置log打印前缀
     *
     * @param logTagPre
     */
    public static void setLogTagPre(String logTagPre) {
        TJDLog.logTagPre = logTagPre;
    }
}
