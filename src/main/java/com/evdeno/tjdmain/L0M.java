/*
 * Forwards start-up switches to static flags; LLOG_ENABLE sets LLog.ENABLE process-wide.
 */
package com.evdeno.tjdmain;

import com.evdeno.comm.utils.LLog;

/**
 * Layer-0 switches of the app, set once at start-up by L4M.Init_data.
 */
public class L0M {

    /**
     * Turns the app's LLog output on or off.
     */
    public static void LLog_ENABLE(boolean enable) {
        LLog.ENABLE = enable;
    }
}
