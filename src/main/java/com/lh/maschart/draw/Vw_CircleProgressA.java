/*
 * Draws a circular progress indicator: a filled disc, a centred caption, a percentage line, and a
 * stroked ring arc whose sweep in degrees equals the progress value. Each constructor runs init,
 * which sets the defaults and immediately schedules a java.util.Timer task, so the animation
 * starts at construction, not when the view is attached. The timer thread advances the shared
 * progress field and calls postInvalidate. The UI thread then runs onDraw, drawProgress and
 * computeGeometry, which rebuild all geometry from the current size on every frame.
 */
package com.lh.maschart.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lh.maschart.ArcData;
import com.lh.maschart.util.DensityUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A异步 绘制类
 */
public class Vw_CircleProgressA extends View {


    /**
     * Every constructor calls init after super, so field initializers such as timer have already
     * run when the animation is scheduled.
     */
    public Vw_CircleProgressA(Context context) {
        super(context);
        init();
    }

    public Vw_CircleProgressA(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Vw_CircleProgressA(Context context, AttributeSet attrs, int defStyleAttr) {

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

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Only an EXACTLY width replaces super's measurement, and then both spec sizes are used as
        // they are, even when the height mode is AT_MOST or UNSPECIFIED.
        if (widthMode == MeasureSpec.EXACTLY) {

            setMeasuredDimension(widthSize, heightSize);
        }
    }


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

    /**
     * arcState receives the computed centre, radius and bounds, and circleState copies centre and
     * radius for the disc and text.
     */
    ArcData circleState = new ArcData();
    ArcData arcState = new ArcData();

    private Timer timer = new Timer();
    /**
     * sweepAngle is the full target in degrees (360 after initDefaults), and progress counts the
     * degrees drawn so far; the timer thread writes progress and drawProgress reads it.
     */
    int sweepAngle = 0;
    int progress = 0;
    int reserved1 = 0;
    int reserved2 = 0;


    private void init() {
        initDefaults();
        // Makes sure onDraw is not skipped for this view.
        setWillNotDraw(false);
    }

    private void initDefaults() {
        //扫过的最大角度
        arcState.maxValue = 100;
        arcState.startAngle = 0;
        // Progress starts at 20 of a 360 target, so the first frame already shows a short arc and
        // about 5.56%.
        sweepAngle = 360;
        progress = 20;
        setupAnimation();
    }

    /**
     * 计算渲染器所需的几何信息
     */
    public void computeGeometry(Canvas canvas) {


        // Radius is half the shorter side using integer division, e.g. a 301×400 view gives 301/2
        // = 150, with the centre at (150, 200).
        int vheight = this.getHeight();
        int vwidth = this.getWidth();

        //看一下最小值是哪个，是宽还是高，然后取出最小值
        arcState.radius = Math.min(vwidth, vheight) / 2;

        arcState.centerX = (vwidth) / 2;
        arcState.centerY = (vheight) / 2;

        arcState.bounds = new RectF(arcState.centerX - arcState.radius, arcState.centerY - arcState.radius, arcState.centerX + arcState.radius,
                arcState.centerY + arcState.radius);

        // With maxValue 100 this gives 3.6 degrees per value unit.
        arcState.degreesPerValue = 360f / arcState.maxValue;

    }

    /**
     * 绘制进度条
     *
     * @param canvas
     */
    public void drawProgress(Canvas canvas) {
        // Geometry is recomputed on every frame, so a size change needs no work in onSizeChanged.
        this.canvas = canvas;
        this.computeGeometry(canvas);

        Paint painter = new Paint();

        painter.setAntiAlias(true);
        painter.setColor(Color.parseColor("#00BFFF"));
        //设置空心还是实心
        painter.setStyle(Paint.Style.FILL_AND_STROKE);
        //笔触宽度
        int strokeWidth = DensityUtil.dpToPx(this.getContext(), 15);
        // The disc uses the full, un-inset radius with the FILL_AND_STROKE paint, whose stroke
        // width is still the default here, so it covers the whole circle.
        circleState.centerX = arcState.centerX;
        circleState.centerY = arcState.centerY;
        circleState.radius = arcState.radius;
        //bound为当前矩形框的，但是要减掉笔触一半的长度
        arcState.bounds.left += strokeWidth / 2;
        arcState.bounds.top += strokeWidth / 2;
        arcState.bounds.right -= strokeWidth / 2;
        arcState.bounds.bottom -= strokeWidth / 2;

        //画背景圆
        canvas.drawCircle(circleState.centerX, circleState.centerY, circleState.radius, painter);

        //画文字
        circleState.label = "123456";
        // Stroke width is reset before drawing text. The caption is centred by shifting left by
        // half its measured width, with its baseline 20dp below the centre.
        painter.setStrokeWidth(0);
        painter.setColor(Color.parseColor("#000000"));
        float textSize = DensityUtil.dpToPx(this.getContext(), 20);
        painter.setTextSize(textSize);
        canvas.drawText(circleState.label, circleState.centerX - painter.measureText(circleState.label) * 0.5f, circleState.centerY + DensityUtil.dpToPx(this.getContext(), 20), painter);


        //画字，画百分比，展示用户进度好了多少
        String percentText = (float) progress / sweepAngle * 100f + "%";
        // The percentage is progress over sweepAngle times 100 as a float, e.g. 20/360 gives about
        // 5.56 and 360/360 prints "100.0%". Its baseline sits at the centre, just above the
        // caption.
        canvas.drawText(percentText, circleState.centerX - painter.measureText(percentText) * 0.5f, circleState.centerY, painter);

        /**
         * 画圆环
         */
        painter.setStyle(Paint.Style.STROKE);
        // STROKE paints only the outline of the inset oval, giving a ring over the disc.
        painter.setColor(Color.parseColor("#FFC0CB"));
        painter.setStrokeWidth(strokeWidth);//设置笔触

        RectF oval1 = new RectF();
        oval1.set(arcState.bounds.left, arcState.bounds.top, arcState.bounds.right, arcState.bounds.bottom);// 设置个新的长方形，扫描测量
        // The arc starts at 0°, the 3 o'clock position, and sweeps clockwise by progress degrees,
        // so 360 closes the ring.
        canvas.drawArc(oval1, 0, progress, false, painter);//根据进度画圆弧

    }


    //每次增加的角度
    private int step;

    /**
     * 初始化动画
     */
    private void setupAnimation() {

        // With 36° per tick from a start of 20, progress reaches 344 after nine ticks, and the
        // tenth tick clamps it to 360.
        step = 36;
        scheduleAnimation();
    }

    /**
     * 定时增加进度并重绘，直到画满
     */
    private void scheduleAnimation() {
        //       延迟300毫秒，100毫秒间隔
        timer.scheduleAtFixedRate(new TimerTask() {

            // Runs on the timer thread, first after 300 ms and then every 100 ms, so the ring is
            // full at about 1.2 s. postInvalidate is used because invalidate must be called from
            // the UI thread.
            @Override
            public void run() {
                // An overshoot clamps to sweepAngle instead of adding, then the timer is
                // cancelled; a cancelled Timer accepts no new tasks, so restarting the animation
                // needs a new Timer.
                if (progress + step >= sweepAngle) {
                    progress = sweepAngle;
                    timer.cancel();

                } else
                    progress = progress + step;
                //触发onDraw
                postInvalidate();

            }
        }, 300, 100);
    }

    private Canvas canvas;

}
