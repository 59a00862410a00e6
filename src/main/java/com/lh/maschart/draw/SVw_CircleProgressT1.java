/*
 * Animates a ring-shaped progress arc on a SurfaceView, with its own drawing thread.
 * surfaceCreated starts a thread that calls drawFrame for as long as loopRunning stays true.
 * surfaceChanged builds the paints, resets the arc angles, computes the ring geometry from the
 * view size and then sets ready. Frames are skipped until then. Each frame locks the canvas,
 * paints it black and renders the arc and its end dot into an offscreen bitmap. That bitmap is
 * drawn flipped 180°, and both sweeps then grow by 5 degrees. surfaceDestroyed clears loopRunning
 * so the thread's loop ends.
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
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.lh.maschart.ArcData;
import com.lh.maschart.ChartPoint;
import com.lh.maschart.util.DensityUtil;

/**
 * 跟普通的view区别：继承sfaceview，实现 surfaceholder.callback,提供了holder来获取画板，加了锁机制，防止多线程操作
 * 使用自定义的绘图线程，与render线程分离.
 */

public class SVw_CircleProgressT1 extends SurfaceView
        implements SurfaceHolder.Callback {
    private Context context;

    private SurfaceHolder holder;
    private Canvas canvas;

    /**
     * Stays 0 until surfaceChanged has built the geometry; drawFrame returns at once while it is
     * 0.
     */
    private int ready = 0;
    /**
     * Set in onSizeChanged to the whole view (w - w and h - h are 0) and passed to lockCanvas as
     * the region to redraw.
     */
    private Rect clipRect;
    /**
     * Static, so it is shared by every instance; each view's draw loop is governed by its own
     * loopRunning flag.
     */
    public static boolean running = false;
    /**
     * Volatile so the drawing thread sees the false written by stopLoop on the UI thread and
     * leaves its loop.
     */
    private volatile boolean loopRunning = false;

    private Paint strokePaint;
    public Paint paint;


    /**
     * The ring that is drawn: centre, radius, oval and angles. drawProgress grows its sweep every
     * frame.
     */
    ArcData arcData = new ArcData();
    /**
     * Shares arcData's centre and gets a smaller radius each frame; its sweep grows with arcData's
     * and decides when both restart.
     */
    ArcData spinData = new ArcData();


    public SVw_CircleProgressT1(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        holder = getHolder();
        // Registering the callback lets the surface lifecycle start and stop the drawing thread.
        holder.addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startLoop();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setColor(Color.BLACK);
        strokePaint.setStrokeWidth(1.5f);

        // Resetting the sweeps to 0 restarts the animation on every size or format change.
        // updateGeometry needs getWidth and getHeight, which are known by now.
        initArcs();
        updateGeometry();

        // Set only after the paints and geometry exist, so drawFrame does not start drawing before
        // them.
        ready = 1;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        running = true;
        clipRect = new Rect(w - w, h - h, w, h);
    }


    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        stopLoop();
    }

    private void initArcs() {
        spinData.startAngle = -90;
        spinData.sweepAngle = 0;
        // Canvas angles run clockwise from 3 o'clock, so 90 is the bottom of the ring. After the
        // 180° flip in drawProgress, the arc appears to start at the top.
        arcData.startAngle = 90;
        arcData.sweepAngle = 0;
    }


    public void updateGeometry() {
        int h = getHeight();
        int w = getWidth();

        // Half the smaller side is divided as an integer, then taken to 70%. For example, a
        // 400x600 view gives 200 * 0.7 = 140.
        arcData.radius = (float) ((Math.min(w, h) / 2) * 0.7);
        arcData.centerX = w / 2;   //arc中心坐标
        arcData.centerY = h / 2;

        arcData.oval = new RectF(arcData.centerX - arcData.radius, arcData.centerY
                - arcData.radius, arcData.centerX + arcData.radius,
                arcData.centerY + arcData.radius);

        arcData.xAngle = 360.0f / arcData.xCount; //每格x轴角度
        arcData.yAngle = 360.0f / arcData.yCount; //每格y轴分配角度
        // xCount 10 and yCount 4 give 2.5.
        arcData.countRatio = arcData.xCount / arcData.yCount;

        // Same centre as arcData so the inner ring is concentric with the outer one.
        spinData.centerX = arcData.centerX;
        spinData.centerY = arcData.centerY;
    }

    //开始绘图线程
    private void startLoop() {
        running = true;
        loopRunning = true;

        // A new thread starts each time the surface is created; the old one exits only once it
        // sees loopRunning false.
        new Thread(drawLoop).start();
    }

    //停止绘图线程
    private void stopLoop() {
        running = false;
        loopRunning = false;
    }

    //核心线程run
    Runnable drawLoop = new Runnable() {
        @Override
        public void run() {

            // There is no sleep between frames, so the animation speed depends on how fast frames
            // are drawn and posted; each frame still adds 5 degrees.
            while (loopRunning) {

                System.currentTimeMillis();
                drawFrame();
                System.currentTimeMillis();

            }
        }
    };

    int frameCount = 0;

    //画面绘制的主函数
    private void drawFrame() {
        if (ready == 0)
            return;

        // lockCanvas gives null when the surface cannot be drawn; returning then skips
        // unlockCanvasAndPost, which needs a locked canvas.
        canvas = holder.lockCanvas(clipRect);

        if (canvas == null)
            return;

        clearCanvas();
        drawProgress();

        // Shows the frame and releases the lock taken above. It must run once for each non-null
        // lockCanvas.
        holder.unlockCanvasAndPost(canvas);
    }

    private void clearCanvas() {
        // Covers whatever the locked buffer still holds, so the previous frame's arc does not show
        // through.
        canvas.drawColor(Color.BLACK);
    }

    public void drawProgress() {
        // Translating by the full size and then rotating 180° maps (x, y) to (w − x, h − y). For
        // example, in a 400x600 view the point (200, 530) lands at (200, 70).
        canvas.translate(canvas.getWidth(), canvas.getHeight());
        //将canvas在xy轴翻转倒置 镜像操作 只翻转内容，在y轴翻转可以直接在坐标对象处理
        canvas.rotate(180);

        Canvas bCanvas = canvas;
        // The arc is drawn here first so the tip colour can be read back with getPixel. The whole
        // bitmap is then drawn onto the flipped canvas.
        Bitmap b = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);

        //参数设置
        float w = DensityUtil.dpToPx(getContext(), 2f);

        float lineWidth = DensityUtil.dpToPx(getContext(), 5f);
        float gaUnit = DensityUtil.dpToPx(getContext(), 5f);


        // With a density of 2, 140 − 10 − 5 gives an inner radius of 125.
        spinData.radius = arcData.radius - gaUnit - lineWidth / 2;

        spinData.oval = new RectF();
        spinData.oval.left = spinData.centerX - spinData.radius;
        spinData.oval.top = spinData.centerX - spinData.radius;
        spinData.oval.top = spinData.centerY - spinData.radius;
        spinData.oval.right = spinData.centerX + spinData.radius;
        spinData.oval.bottom = spinData.centerY + spinData.radius;

        Paint paint = new Paint();
        paint.setTextSize(DensityUtil.dpToPx(getContext(), 10f));
        paint.setColor(Color.parseColor("#BBBBBB"));
        paint.setStrokeWidth(1);
        paint.setTextAlign(Paint.Align.CENTER);

        for (int i = 0; i <= 10; i++) {
        }

        Paint paint1 = new Paint();
        paint1.setColor(Color.parseColor("#BBBBBB"));
        paint1.setStrokeWidth(lineWidth);
        paint1.setStyle(Paint.Style.STROKE);
        paint1.setStrokeCap(Paint.Cap.ROUND);//设置圆角边框
        paint1.setAntiAlias(true);


        //画黄色圆弧
        paint1.setColor(Color.parseColor("#FED200"));
        paint1.setStrokeWidth(w);
        paint1.setStyle(Paint.Style.STROKE);
        // Yellow base arc from the start angle across the current sweep. Its pixels are what the
        // gradient ring below is allowed to paint over.
        c.drawArc(arcData.oval, arcData.startAngle, arcData.sweepAngle, false, paint1);


        //设置圆弧渐变色
        int[] colors1 = {
                Color.parseColor("#FED200"),
                Color.parseColor("#FFA700"),
                Color.parseColor("#FE5C4B"),
                Color.parseColor("#FF4945"),
                Color.parseColor("#FD413C"),
                Color.parseColor("#F90054")
        };

        Paint mPaint = new Paint();
        mPaint.setColor(Color.parseColor("#FED200"));
        mPaint.setAntiAlias(true);
        // SOLID blur adds a glow outside the stroke.
        mPaint.setMaskFilter(new BlurMaskFilter(15, BlurMaskFilter.Blur.SOLID));
        // SRC_ATOP paints only where the bitmap already has pixels. The full-circle gradient
        // stroke drawn below therefore shows only over the yellow arc.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));

        //把渐变色铺满整个圆环
        SweepGradient sweepGradient = new SweepGradient(spinData.centerX, spinData.centerY, colors1, null);//渐变色
        Matrix gradientMatrix = new Matrix();
        // Turns the gradient so its first colour sits at the arc's start angle (90). The colour
        // then moves from yellow toward pink as the sweep grows.
        gradientMatrix.setRotate(arcData.startAngle, arcData.centerX, arcData.centerY);
        sweepGradient.setLocalMatrix(gradientMatrix);
        mPaint.setShader(sweepGradient);

        Path mPath = new Path();

        mPath.addArc(arcData.oval, arcData.startAngle, arcData.sweepAngle);
        mPaint.setStrokeWidth(w);
        mPaint.setStyle(Paint.Style.STROKE);
        c.drawArc(arcData.oval, 0, 360, false, mPaint);

        ChartPoint cp1 = new ChartPoint(arcData.centerX, arcData.centerY);
        //获取锚点坐标
        cp1 = ChartHelper.offsetPoint(cp1, arcData.radius, arcData.startAngle + arcData.sweepAngle - 1);
        // Reads the gradient colour one degree back from the arc's tip so the end dot matches it.
        int co = b.getPixel((int) cp1.x, (int) cp1.y);

        Paint pNodeCenter = new Paint();
        pNodeCenter.setStyle(Paint.Style.FILL);
        pNodeCenter.setAntiAlias(true);
        pNodeCenter.setColor(co);

        BlurMaskFilter blurFilterBlue = new BlurMaskFilter(15, BlurMaskFilter.Blur.SOLID);
        pNodeCenter.setMaskFilter(blurFilterBlue);
        // Radius 8 is in pixels, not dp.
        c.drawCircle(cp1.x, cp1.y, 8, pNodeCenter);
        bCanvas.drawBitmap(b, 0, 0, null);

        // The sweep is checked after it grows, so the drawn sweeps go 0, 5, …, 360; 365 is reset
        // to 0 before it is drawn, giving 73 frames per turn.
        spinData.sweepAngle += 5;
        arcData.sweepAngle += 5;

        if (spinData.sweepAngle > 360) {
            spinData.sweepAngle = 0;
            arcData.sweepAngle = 0;
        }

    }
}
