/*
 * Reads the device model from android.os.Build each time; nothing is cached.
 */
package com.evdeno.tjdmain.utils;

import android.os.Build;

/**
 * Facts about the phone.
 */
public class SystemUtil {

    /** The phone's model name, e.g. "MI MAX 2". */
    public static String getSystemModel() {
        return Build.MODEL;
    }
}
