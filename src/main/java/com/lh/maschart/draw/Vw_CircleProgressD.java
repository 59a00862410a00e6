/*
 * Draws an outer circle that is revealed as a growing gradient-coloured arc with a glowing dot at
 * its leading end, and repeats forever. Each onDraw goes through paintFrame into renderToBuffer.
 * That method paints into a fresh offscreen bitmap, reads back a pixel to colour the dot, copies
 * the bitmap to the view, then advances both sweep angles by 3° and calls postInvalidate, so
 * drawing itself drives the animation. circleState holds the outer circle's geometry and sweep,
 * and arcState shares its centre and start angle.
 */
package com.lh.maschart.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lh.maschart.ArcData;
import com.lh.maschart.ChartPoint;
import com.lh.maschart.util.DensityUtil;

/**
 * 先显示边将要画的点，然后再在正式画弧度，然后用动画一直画
 */
public class Vw_CircleProgressD extends View {


    public Vw_CircleProgressD(Context context) {
        super(context);
        init();
    }

    public Vw_CircleProgressD(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Vw_CircleProgressD(Context context, AttributeSet attrs, int defStyleAttr) {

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
        paintFrame(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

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


    ArcData circleState = new ArcData();
    ArcData arcState = new ArcData();


    int dotPicture = 0;

    Handler handler = new Handler();
    /**
     * Each run adds 1° to both sweeps, wraps from 360 back to 1, invalidates, and reposts itself
     * after 1 ms.
     */
    Runnable animator = new Runnable() {

        @Override
        public void run() {

            arcState.sweepAngle += 1;
            circleState.sweepAngle += 1;
            if (arcState.sweepAngle == 360) {
                arcState.sweepAngle = 1;
                circleState.sweepAngle = 1;
            }

            invalidate();
            handler.postDelayed(animator, 1);
        }
    };


    private void init() {
        initData();
        setWillNotDraw(false);
    }

    public void setDotPicture(int sel) {
        dotPicture = sel;
    }

    private void initData() {
        // Both start at 12 o'clock with nothing swept.
        arcState.startAngle = -90;
        arcState.sweepAngle = 0;
        circleState.startAngle = -90;
        circleState.sweepAngle = 0;

    }

    /**
     * 计算渲染器所需的几何信息
     */
    public void computeGeometry(Canvas canvas) {


        // The radius is 70% of half the shorter side, with the halving done in integer math first,
        // e.g. 400×301 → 150 → 105.
        int vheight = this.getHeight();
        int vwidth = this.getWidth();

        //看一下最小值是哪个，是宽还是高，然后取出最小值
        circleState.radius = (float) (0.7 * (Math.min(vwidth, vheight) / 2));

        circleState.centerX = (vwidth) / 2;
        circleState.centerY = (vheight) / 2;


        circleState.bounds = new RectF(circleState.centerX - circleState.radius, circleState.centerY - circleState.radius, circleState.centerX + circleState.radius,
                circleState.centerY + circleState.radius);


        circleState.degreesPerValue = 360f / circleState.maxValue;
        //每小格的角度
        circleState.degreesPerSegment = 360f / circleState.segments;
        //每格代表的值
        circleState.valuePerSegment = circleState.maxValue / circleState.segments;

        // Only the centre is shared; arcState's radius and bounds are set in renderToBuffer.
        arcState.centerX = circleState.centerX;
        arcState.centerY = circleState.centerY;

    }

    /**
     * 绘制进度条
     *
     * @param canvas
     */
    public void paintFrame(Canvas canvas) {
        // Keeps the incoming canvas and hands the whole frame to renderToBuffer.
        this.canvas = canvas;

        renderToBuffer(canvas);
    }

    /**
     * Replaced by a new view-sized bitmap on every frame; it holds the frame being drawn so its
     * pixels can be read back.
     */
    Bitmap buffer = null;
    public void renderToBuffer(Canvas canvas) {

        this.canvas = canvas;

        this.computeGeometry(canvas);

        long startMillis = System.currentTimeMillis();
        // createBitmap rejects a zero width or height, so the view must already be laid out.
        buffer = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
       Canvas bufferCanvas = new Canvas(buffer);
        float arcStroke = DensityUtil.dpToPx(getContext(), 2);
        float gapSize = DensityUtil.dpToPx(getContext(), 5);
        float pathStroke = DensityUtil.dpToPx(getContext(), 5);
        // The track radius sits a 5dp gap plus half a 5dp stroke inside the outer circle, e.g. 105
        // − 10 − 5 = 90 px at density 2.
        arcState.radius = circleState.radius - gapSize - pathStroke / 2f;
        arcState.bounds = new RectF();
        arcState.bounds.left = arcState.centerX - arcState.radius;
        arcState.bounds.top = arcState.centerX - arcState.radius;
        arcState.bounds.top = arcState.centerY - arcState.radius;
        arcState.bounds.right = arcState.centerX + arcState.radius;
        arcState.bounds.bottom = arcState.centerY + arcState.radius;

        Paint paint = new Paint();
        paint.setTextSize(DensityUtil.dpToPx(getContext(), 10));
        paint.setColor(Color.parseColor("#BBBBBB"));
        paint.setStrokeWidth(1);
        paint.setTextAlign(Paint.Align.CENTER);

        for (int i = 0; i <= 10; i++) {
        }
        //画布画笔
        paint = new Paint();
        paint.setColor(Color.parseColor("#BBBBBB"));
        paint.setStrokeWidth(pathStroke);

        paint.setStyle(Paint.Style.STROKE);  //设置空心还是实心
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);

        // This solid-colour pass sets the shape: only the swept part of the outer circle is
        // stroked, at arcStroke width, starting at -90° and running for sweepAngle degrees.
        paint.setColor(Color.parseColor("#FED200"));
        paint.setStrokeWidth(arcStroke);
        paint.setStyle(Paint.Style.STROKE);  //设置空心还是实心
        //画带点的那个圆弧线(画bounds矩形内的弧形，最终形成环形)，
        bufferCanvas.drawArc(circleState.bounds, circleState.startAngle, circleState.sweepAngle, false, paint);


        int[] colors = new int[]{Color.parseColor("#FED200"), Color.parseColor("#FFA700"), Color.parseColor("#FE5C4B"), Color.parseColor("#FF4945"),
                Color.parseColor("#FD413C"), Color.parseColor("#F90054")};
        //画圆的弧度
        paint = new Paint();
        //内颜色
        paint.setColor(Color.parseColor("#FED200"));
        //边缘颜色
        BlurMaskFilter blurMask = new BlurMaskFilter(15, BlurMaskFilter.Blur.SOLID);
        paint.setAntiAlias(true);
        // SRC_ATOP keeps the destination alpha, so the full 360° gradient stroke drawn below only
        // recolours pixels the swept arc already covers. The rest of the circle stays transparent.
        paint.setMaskFilter(blurMask);
        //源位图  目标位图 叠加
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));

        SweepGradient swipe = new SweepGradient(arcState.centerX, arcState.centerY, colors, null);

        Matrix matrix = new Matrix();

        // Rotating by -90° puts the gradient's first colour at the top, where the sweep starts;
        // the gradient and the circle share one centre.
        matrix.setRotate(-90, circleState.centerX, circleState.centerY);
        swipe.setLocalMatrix(matrix);

        paint.setShader(swipe);

        Path path = new Path();

        //画有点阵外边缘圆圈，用当前颜色
        path.addArc(circleState.bounds, circleState.startAngle, circleState.sweepAngle);
        paint.setStrokeWidth(arcStroke);
        paint.setStyle(Paint.Style.STROKE);

        // This stroke covers the whole circle, but with SRC_ATOP only the swept arc shows, now in
        // gradient colours, so the solid pass must come first.
        bufferCanvas.drawArc(circleState.bounds, 0, 360, false, paint);

        // The dot's position comes from ChartHelper.offsetPoint for the centre, the outer radius
        // and an angle one degree behind the arc's end. The buffer pixel there gives the dot's
        // colour, and getPixel throws if the point lies outside the bitmap.
        ChartPoint adjustEnd = ChartHelper.offsetPoint(new ChartPoint(circleState.centerX, circleState.centerY), circleState.radius, circleState.startAngle + circleState.sweepAngle - 1);



        //取中心点(点所在的位置)的颜色
        int color = buffer.getPixel((int)adjustEnd.x,(int)adjustEnd.y);



        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(color);

        BlurMaskFilter blurMask2 = new BlurMaskFilter(15, BlurMaskFilter.Blur.SOLID);

        paint.setMaskFilter(blurMask2);

        // A filled 8-pixel dot with a SOLID blur halo, drawn into the buffer before it is copied.
        bufferCanvas.drawCircle(adjustEnd.x, adjustEnd.y, 8f, paint);


        // Copies the finished buffer onto the view's canvas.
        canvas.drawBitmap(buffer,0,0,null);

        // Asking for the next frame from inside the draw keeps the view redrawing for as long as
        // it is drawn, with no timer involved.
        this.postInvalidate();

        // The sweeps advance after the frame is drawn: 0, 3, …, 360 are drawn, then 363 exceeds
        // 360 and resets to 0, so one cycle is 121 frames.
        arcState.sweepAngle += 3;
        circleState.sweepAngle += 3;

        if (arcState.sweepAngle > 360) {
            arcState.sweepAngle = 0;
            circleState.sweepAngle = 0;
        }
    }

    private Canvas canvas;

}
