/*
 * Reads the country and language of the JVM default locale; isAbroad ignores the locale and
 * returns true.
 */
package com.evdeno.tjdmain.utils;

import java.util.Locale;

public class CountryLanUtils {

    /**
     * 是否同时为中国中文
     */
    public static boolean isCN_ZH() {

        // Both parts must match, so language zh with country TW returns false.
        return "CN".equals(getCountry()) && "zh".equals(getLan());
    }

    /**
     *  获取当前国家
     */
    public static String getCountry() {

        return Locale.getDefault().getCountry();
    }

    /**
     *  获取当前语言
     */
    public static String getLan() {

        return Locale.getDefault().getLanguage();
    }

    /**
     *  国外
     */
    public static boolean isAbroad() {
        return true; //永远国外
    }

}
