/*
 * Converts dp and sp sizes to pixels using the display metrics of either the context passed in or
 * the application context from Charts. It also floors numeric strings to ints.
 */
package com.lh.maschart.utils;

import android.content.Context;
import android.util.TypedValue;

import com.lh.maschart.Charts;
import com.lh.maschart.ChartsLog;

public class UiUtils {

    /**
     * 根据手机的分辩率从 dp(independent pixel) 的单位 转成为 px(pixel)
     */
    public static int dpToPx(float dpValue) {

        // The int cast truncates toward zero. For example, at density 2.75, 3 dp gives 8.25 and
        // returns 8.
        int px = (int) ((getDensity() * dpValue));
        return px;
    }

    /**
     * 根据手机的分辩率从 dp(independent pixel) 的单位 转成为 px(pixel)
     */
    public static int dpToPx(Context inContext, float dpValue) {
        final float scale = inContext.getResources().getDisplayMetrics().density;
        int px = (int) (dpValue * scale);
        return px;
    }

    /**
     * 根据手机的分辩率从dp 的单位 转成为 像素
     */
    public static float getDpValue(Context context, int size) {

        // Unlike dpToPx, this returns the unrounded float.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, context.getResources().getDisplayMetrics());
    }

    public static float spToPx(int spValue) {

        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue,
                Charts.getApplicationContext().getResources().getDisplayMetrics());
    }


    // 屏密度
    public static float getDensity() {
        return Charts.getApplicationContext().getResources().getDisplayMetrics().density;
    }

    /**
     * 向下取整
     *
     * @param percentage
     * @return
     */
    public static int roundDown(String percentage) {
        int percentageInt = 0;
        try {
            // Double.parseDouble throws NullPointerException on a null string, and only
            // NumberFormatException is caught here.
            Double percentageDouble = Double.parseDouble(percentage);
            // Math.floor rounds toward negative infinity, so "12.9" gives 12 and "-1.5" gives -2.
            // Unparsable text is logged and returns 0.
            percentageInt = (int) Math.floor(percentageDouble);
        } catch (NumberFormatException e) {
            ChartsLog.e(e);
        }
        return percentageInt;
    }

}
