/*
 * Converts dp to pixels by multiplying by a display density, either the shared one from getDensity
 * or a given context's own.
 */
package com.lh.maschart.util;

import android.content.Context;

import com.lh.maschart.utils.UiUtils;

/**
 * dp to pixel conversion for the charts. dpToPx comes from UiUtils and truncates to whole pixels;
 * dp and toPx keep the fraction.
 */
public class DensityUtil extends UiUtils {

    /**
     * Uses the density of the context given to Charts.init.
     */
    public static float dp(float dpValue) {
        return getDensity() * dpValue;
    }

    public static float toPx(float dpValue) {
        // Same result as dp; for example, a density of 2.0 turns 8 dp into 16.0.
        return dp(dpValue);
    }

    public static float toPx(Context context, float dpValue) {
        // Reads the density from the given context, so it does not depend on the shared density
        // being set up.
        return context.getResources().getDisplayMetrics().density * dpValue;
    }
}
