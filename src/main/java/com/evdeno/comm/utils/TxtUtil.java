/*
 * Returns text cut to MaxLength characters plus an ellipsis when at or over that length; null or
 * empty text passes through.
 */
package com.evdeno.comm.utils;

import android.text.TextUtils;

public class TxtUtil {
    public static String MaxTextLengthChange(int MaxLength , String text){
        if(TextUtils.isEmpty(text))return text;
        if(text.length()>=MaxLength)return text.substring(0,MaxLength)+"…";
        else return text;
    }
}
