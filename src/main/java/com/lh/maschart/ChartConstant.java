/*
 * Holds a chart's default size, margins and text size in pixels, converted through DensityUtil
 * from fixed dp values. The context constructor uses the global context from Charts whenever
 * Charts.init has set one, and uses the passed context only when no global context exists.
 */
package com.lh.maschart;

import android.content.Context;

import com.lh.maschart.util.DensityUtil;

public class ChartConstant {
    public float chart_width;
    public float chart_height;

    public float margin_left;
    public float margin_right;
    public float margin_top;
    public float margin_bottom;

    public float text_size;



    /**
     * Uses DensityUtil's context-free conversion, so it depends on whatever context that
     * conversion relies on being available.
     */
    public ChartConstant() {
        chart_width = DensityUtil.toPx(320.0F);
        chart_height = DensityUtil.toPx(132.0F);

        margin_left = DensityUtil.toPx(30.0F);
        margin_right = DensityUtil.toPx(20.0F);
        margin_top = DensityUtil.toPx(30.0F);
        margin_bottom = DensityUtil.toPx(30.0F);

        text_size = DensityUtil.toPx(12.0F);
    }

    public ChartConstant(Context context) {
        // The global context takes priority, so the argument is consulted only before Charts.init
        // has run.
        if(Charts.getContext() != null){
            chart_width = DensityUtil.toPx(320.0F);
            chart_height = DensityUtil.toPx(132.0F);

            margin_left = DensityUtil.toPx(30.0F);
            margin_right = DensityUtil.toPx(20.0F);
            margin_top = DensityUtil.toPx(30.0F);
            margin_bottom = DensityUtil.toPx(30.0F);

            text_size = DensityUtil.toPx(12.0F);
        }else {
            chart_width = DensityUtil.toPx(context,320.0F);
            chart_height = DensityUtil.toPx(context,132.0F);

            margin_left = DensityUtil.toPx(context,30.0F);
            margin_right = DensityUtil.toPx(context,20.0F);
            margin_top = DensityUtil.toPx(context,30.0F);
            margin_bottom = DensityUtil.toPx(context,30.0F);

            text_size = DensityUtil.toPx(context,12.0F);
        }
    }

}
