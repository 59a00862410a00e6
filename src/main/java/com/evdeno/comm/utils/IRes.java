/*
 * Reads the current locale, or only its country code, from the given Android context's resource
 * configuration.
 */
package com.evdeno.comm.utils;

import android.content.Context;

import java.util.Locale;

public class IRes {


    public static Locale get_Local(Context ctx){
        return  ctx.getResources().getConfiguration().locale;
    }

    public static String get_LocalCountryStr(Context ctx){
        return ctx.getResources().getConfiguration().locale.getCountry();
    }
}
