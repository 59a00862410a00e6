/*
 * Runs a looping ring animation. A Handler-posted Runnable grows two sweep angles by 5° every few
 * milliseconds, and each frame paints an inner track, an outer circle, a gradient arc over both,
 * and a glowing dot at the arc's leading end. Drawing goes into a fresh offscreen bitmap first,
 * because the dot's colour is read back from that bitmap's pixels; the bitmap is then copied to
 * the view's canvas. arcState describes the inner track and circleState the outer circle; both
 * share one centre, start angle and sweep.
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
 * 点和弧度同步动画
 */
public class Vw_CircleProgressC extends View {


    public Vw_CircleProgressC(Context context) {
        super(context);
        init();
    }

    public Vw_CircleProgressC(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Vw_CircleProgressC(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before posting keeps a single animator chain, since initData already posted one
        // during construction.
        handler.removeCallbacks(animator);
        handler.postDelayed(animator, 500);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-reposting loop, which would otherwise keep invalidating the detached
        // view.
        handler.removeCallbacks(animator);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawFrame(canvas);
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


    private void init() {
        initData();
        setWillNotDraw(false);
    }

    public void setDotPicture(int sel) {
        dotPicture = sel;
    }

    private void initData() {
        // Both arcs start at -90°, the 12 o'clock position, with nothing swept yet.
        arcState.startAngle = -90;
        arcState.sweepAngle = 0;
        circleState.startAngle = -90;
        circleState.sweepAngle = 0;
        // Posting from the constructor works because field initializers, including handler and
        // animator, run before the constructor body calls init.
        handler.postDelayed(animator, 500);

    }

    /**
     * 计算渲染器所需的几何信息
     */
    public void computeGeometry(Canvas canvas) {


        // The outer radius is 70% of half the shorter side, with the halving done in integer math
        // first, e.g. 400×301 → 150 → 105.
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

        // Only the centre is copied here; arcState's radius and bounds are set in drawFrame
        // because they depend on dp sizes.
        arcState.centerX = circleState.centerX;
        arcState.centerY = circleState.centerY;

    }

    /**
     * 绘制进度条
     *
     * @param canvas
     */
    public void drawFrame(Canvas canvas) {
        this.canvas = canvas;
        this.computeGeometry(canvas);

        // A new view-sized ARGB_8888 bitmap is allocated on every frame, and this.canvas is
        // switched to draw into it. createBitmap rejects a zero width or height, so the view must
        // already be laid out.
        Bitmap buffer = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        this.canvas = new Canvas(buffer);
        float arcStroke = DensityUtil.dpToPx(getContext(), 2);

        float gapSize = DensityUtil.dpToPx(getContext(), 5);
        float pathStroke = DensityUtil.dpToPx(getContext(), 5);
        // The track is pulled in by the gap plus half its stroke, so its outer edge stays 5dp
        // inside the outer circle: a radius of 105 at density 2 gives 105 − 10 − 5 = 90.
        arcState.radius = circleState.radius - gapSize - pathStroke / 2f;
        // Square bounds around the shared centre, so the track is a circle.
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
            canvas.save();
            canvas.restore();
        }
        //画布画笔
        paint = new Paint();
        // The full gray track and then the outer circle are drawn before the gradient paint,
        // because that paint only shows over pixels already in the buffer.
        paint.setColor(Color.parseColor("#BBBBBB"));
        paint.setStrokeWidth(pathStroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        this.canvas.drawArc(arcState.bounds, 0, 360, false, paint);

        //外围
        paint.setColor(Color.parseColor("#FFF0F0"));
        paint.setStrokeWidth(arcStroke);
        paint.setStyle(Paint.Style.STROKE);
        this.canvas.drawArc(circleState.bounds, 0, 360, false, paint);

        //画笔
        int[] colors = new int[]{Color.parseColor("#FED200"), Color.parseColor("#FFA700"), Color.parseColor("#FE5C4B"), Color.parseColor("#FF4945"),
                Color.parseColor("#FD413C"), Color.parseColor("#F90054")};
        paint = new Paint();
        //内颜色
        paint.setColor(Color.parseColor("#FED200"));
        paint.setAntiAlias(true);
        //边缘颜色
        BlurMaskFilter blurMask = new BlurMaskFilter(15, BlurMaskFilter.Blur.SOLID);

        paint.setMaskFilter(blurMask);
        // SRC_ATOP keeps the destination's alpha, so the gradient and its SOLID blur glow only
        // tint pixels already painted by the track and the outer circle.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        SweepGradient sweepGradient = new SweepGradient(arcState.centerX, arcState.centerY, colors, null);
        Matrix matrix = new Matrix();
        // The gradient is rotated -90° so its first colour sits at the top, where the sweep
        // begins. The two centres are the same, so rotating about circleState's centre matches the
        // gradient's own centre.
        matrix.setRotate(-90, circleState.centerX, circleState.centerY);
        sweepGradient.setLocalMatrix(matrix);

        paint.setShader(sweepGradient);
        paint.setStrokeWidth(pathStroke);
        paint.setStyle(Paint.Style.STROKE);

        // The same gradient paint draws the growing arc on the track at pathStroke width, then the
        // matching path on the outer circle at arcStroke width.
        this.canvas.drawArc(arcState.bounds, arcState.startAngle, arcState.sweepAngle, false, paint);
        Path path = new Path();
        path.addArc(circleState.bounds, circleState.startAngle, circleState.sweepAngle);
        paint.setStrokeWidth(arcStroke);
        paint.setStyle(Paint.Style.STROKE);
        this.canvas.drawPath(path, paint);

        // 新路径，取得点
        ChartPoint adjustEnd = ChartHelper.offsetPoint(new ChartPoint(circleState.centerX, circleState.centerY), circleState.radius, circleState.startAngle + circleState.sweepAngle - 1);


        //画点
        int color = buffer.getPixel((int) adjustEnd.x, (int) adjustEnd.y);

        // The dot's colour is sampled from the buffer at the point ChartHelper.offsetPoint returns
        // for the outer radius, one degree short of the arc's end, so it matches the gradient
        // there. getPixel throws if that point falls outside the bitmap.
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(color);
        BlurMaskFilter blurMask2 = new BlurMaskFilter(15, BlurMaskFilter.Blur.SOLID);
        paint.setMaskFilter(blurMask2);
        // The radius is 8 pixels, not dp, so the dot does not scale with screen density.
        this.canvas.drawCircle(adjustEnd.x, adjustEnd.y, 8f, paint);


        // Copies the finished buffer onto the view's canvas, the only drawing done on that canvas.
        canvas.drawBitmap(buffer, 0, 0, null);

    }


    private Canvas canvas;

    //定时器，500毫秒运行，之后每6毫秒运行一次

    Handler handler = new Handler();
    /**
     * Each run adds 5° to both sweeps together and reposts itself after 6 ms, so a full turn takes
     * 72 steps, about 432 ms at best. The wrap test uses equality and only fires because the sweep
     * starts at 0 and 360 is a multiple of 5; it resets to 5, not 0. The handler uses the Looper
     * of the thread that built the view.
     */
    Runnable animator = new Runnable() {

        @Override
        public void run() {

            arcState.sweepAngle += 5;
            circleState.sweepAngle += 5;
            if (arcState.sweepAngle == 360) {
                arcState.sweepAngle = 5;
                circleState.sweepAngle = 5;
            }

            invalidate();
            // The runnable reposts itself every time until the view is detached from its window.
            handler.postDelayed(animator, 6);
        }
    };

}
