/*
 * Paint built from a color resource id, filled and anti-aliased. The id constructors need
 * Charts.init first because they read resources through the global context.
 */
package com.lh.maschart.paint;

import android.graphics.Paint;

import com.lh.maschart.Charts;

public class ColorPaint extends Paint {

    public ColorPaint() {
        super();
    }

    public ColorPaint(int id){
        // Alpha 255 makes the paint fully opaque.
        this(id, 255);
    }

    public ColorPaint(int id, int alpha) {
        super();
        setColor(Charts.getContext().getResources().getColor(id));
        setStyle(Paint.Style.FILL);
        // Alpha is set after the color, so it overrides any alpha in the resource color.
        setAlpha(alpha);
        setAntiAlias(true);
    }
}
