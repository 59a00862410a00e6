/*
 * Draws a static segmented progress ring: a gradient arc from 12 o'clock sized by progress on a
 * 0–100 scale, thin gray gaps cut across it at every segment step, a gray remainder, and ten scale
 * labels inside the ring. setProgress stores a new value and posts a redraw. Each onDraw
 * recomputes geometry from the current size before painting.
 */
package com.lh.maschart.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.lh.maschart.ArcData;
import com.lh.maschart.util.DensityUtil;

public class Vw_CircleProgressB extends View {

    public Vw_CircleProgressB(Context context) {
        super(context);
        init();
    }

    public Vw_CircleProgressB(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Vw_CircleProgressB(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);


    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawProgress(canvas);
    }

    //渐变颜色
    private int[] colors = new int[]{0xFFFF4639, 0xFFCDD513, 0xFF3CDF5F};

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    /**
     * Progress on a 0–100 scale; each unit is 3.6°, so the default 80 sweeps 288°.
     */
    private float progress = 80;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        return super.onTouchEvent(event);
    }


    ArcData circleState = new ArcData();
    ArcData arcState = new ArcData();

    private void init() {
        initColors();
        setWillNotDraw(false);
    }

    private void initColors() {
        // These are three gradient stops, spread evenly around the sweep because the gradient is
        // built with null positions.
        colors[0] = Color.parseColor("#ffff4639");
        colors[1] = Color.parseColor("#ffcdd513");
        colors[2] = Color.parseColor("#ff3cdf5f");

        // With 100 segments over 100 units, each segment is one progress unit and 3.6° wide.
        arcState.maxValue = 100;
        arcState.segments = 100;
    }

    public void computeGeometry(Canvas canvas) {

        // The radius is 70% of half the shorter side, with the halving done in integer math first:
        // a 400×301 view gives 301/2 = 150, then 105.
        int vheight = this.getHeight();
        int vwidth = this.getWidth();

        //看一下最小值是哪个，是宽还是高，然后取出最小值
        arcState.radius = (float) (0.7 * (Math.min(vwidth, vheight) / 2));

        arcState.centerX = (vwidth) / 2;
        arcState.centerY = (vheight) / 2;


        arcState.bounds = new RectF(arcState.centerX - arcState.radius, arcState.centerY - arcState.radius, arcState.centerX + arcState.radius,
                arcState.centerY + arcState.radius);


        arcState.degreesPerValue = 360f / arcState.maxValue;
        //每小格的角度
        arcState.degreesPerSegment = 360f / arcState.segments;
        //每格代表的值
        arcState.valuePerSegment = arcState.maxValue / arcState.segments;

    }

    /**
     * 绘制进度条
     *
     * @param canvas
     */
    public void drawProgress(Canvas canvas) {
        this.canvas = canvas;
        this.computeGeometry(canvas);

        // The 10dp stroke is shared by the gradient arc, the gaps and the gray remainder, so they
        // all cover the same ring.
        int strokeWidth = DensityUtil.dpToPx(getContext(), 10);
        //圆
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#EEEEEE"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        sweepGradient = new SweepGradient(arcState.centerX, arcState.centerY, colors, null);
        Matrix matrix = new Matrix();
        // A SweepGradient starts at the 3 o'clock direction, so rotating it -90° about the centre
        // puts its first colour at the top, where the arc begins.
        matrix.setRotate(-90, arcState.centerX, arcState.centerY);
        sweepGradient.setLocalMatrix(matrix);
        // The shaded arc drawn next starts at -90° and sweeps progress × 3.6 degrees. The shader
        // is cleared afterwards so the later gray strokes come out solid.
        paint.setShader(sweepGradient);


        //画圆
        canvas.drawArc(arcState.bounds, -90, (float) (progress * 3.6), false, paint);
        // 去除渐变，准备画点
        paint.setShader(null);

        //画点
        paint.setStrokeWidth(strokeWidth);


        //画每个点之间的间隙
        for (int i = 0; i < progress; i++) {
            // Each pass paints a 1° gray slice centred on a segment boundary (-90 + i × 3.6,
            // shifted back 0.5°), which splits the coloured arc into blocks; with progress 80
            // there are 80 slices, and the first one straddles the top.
            paint.setColor(Color.parseColor("#EEEEEE"));
            //每次移动一个点的位置
            float startAngle = -90 + i * arcState.degreesPerSegment;
            //起点移动了一个点，显示出移动效果
            canvas.drawArc(arcState.bounds, startAngle - 0.5f, 1, false, paint);
        }

        //画进度条以外的部分
        paint.setColor(Color.parseColor("#EEEEEE"));
        // A negative sweep runs counter-clockwise from the top and covers the unfilled share: 80
        // gives -72°, the span from 288° to 360°. Values above 100 are not clamped, so 110 gives
        // +36° of gray over the start of the coloured arc.
        canvas.drawArc(arcState.bounds, -90, (float) (-(100 - progress) * 3.6), false, paint);


        // 画刻度
        // 画笔
        Paint painter3 = new Paint();
        painter3.setColor(Color.parseColor("#BBBBBB"));
        painter3.setTextAlign(Paint.Align.CENTER);
        painter3.setTextSize(DensityUtil.dpToPx(getContext(), 10));
        painter3.setAntiAlias(true);
        // Labels 10 to 100 are placed every 36°. Rotating the canvas about the centre and drawing
        // at the top places each label radially, with its baseline about 14dp inside the radius.
        // save/restore stops the rotations from adding up.
        for (int i = 1; i <= 10; i++) {
            int angle = i * 36;

            canvas.save();
            canvas.rotate(angle, arcState.centerX, arcState.centerY);
            canvas.drawText((i * 10) + "", arcState.centerX, arcState.centerY - arcState.radius + dpToPx(4) + DensityUtil.dpToPx(getContext(), 10), painter3);
            canvas.restore();

        }


    }

    /**
     * Converts dp to pixels using the display metrics and truncates the result to an int.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }

    /**
     * Synchronized and uses postInvalidate, so it can be called from a background thread; the
     * value is used without any range check.
     */
    public synchronized void setProgress(float progress) {
        this.progress = progress;
        postInvalidate();
    }

    private Canvas canvas;
    private SweepGradient sweepGradient;

}
