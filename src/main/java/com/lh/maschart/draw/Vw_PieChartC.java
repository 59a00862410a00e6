/*
 * Declares a custom view that holds settings for a ring-style chart: a value, a maximum of 80,
 * start and sweep angles, ring width, offset, three paints and a display name. setPieName stores a
 * new name and posts a redraw, while onDraw runs only View's default drawing.
 */
package com.lh.maschart.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class Vw_PieChartC extends View {
    private int value = 0;
    private float startAngle = 0;
    private float sweepAngle = 0;
    private float ringWidth = 0;
    private String pieName = "得分比例";
    private int maxValue = 80;
    private float offset = 0;

    private Paint backgroundPaint = null;
    private Paint arcPaint = null;
    private Paint textPaint = null;



    public Vw_PieChartC(Context context) {
        super(context);
        initView();
    }

    public Vw_PieChartC(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public Vw_PieChartC(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * postInvalidate can be called from any thread.
     */
    public void setPieName(String pieName) {
        this.pieName = pieName;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }

    private void initView() {
    }

}
