/*
 * A Canvas that draws into its own ARGB_8888 bitmap, recording each circle, arc and text call
 * while still drawing it through super. The chart tests read these lists in call order to check
 * geometry without looking at pixels.
 */
package com.lh.maschart;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/** Canvas over a bitmap that also notes the circles (x, y and paint colour) and arcs drawn on it. */
public class CallCanvas extends Canvas {
    /**
     * Only the centre is kept, without the radius; the chart tests check positions only.
     */
    public final List<float[]> circles = new ArrayList<>();
    /**
     * Each colour has the same index as its circle in circles, because both are added in the same
     * call.
     */
    public final List<Integer> circleColors = new ArrayList<>();
    /**
     * Each entry holds the start angle and sweep angle in degrees; the oval is not kept.
     */
    public final List<float[]> arcs = new ArrayList<>();
    public final List<String> texts = new ArrayList<>();

    public CallCanvas(int width, int height) {
        super(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
    }

    @Override
    public void drawCircle(float cx, float cy, float radius, Paint paint) {
        circles.add(new float[] {cx, cy});
        circleColors.add(paint.getColor());
        // Calling super keeps the bitmap drawn, so charts that read it back or measure it still
        // work.
        super.drawCircle(cx, cy, radius, paint);
    }

    @Override
    public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
        arcs.add(new float[] {startAngle, sweepAngle});
        super.drawArc(oval, startAngle, sweepAngle, useCenter, paint);
    }

    @Override
    public void drawText(String text, float x, float y, Paint paint) {
        texts.add(text);
        super.drawText(text, x, y, paint);
    }
}
