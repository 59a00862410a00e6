/*
 * Draws a circular progress ring as an Android view: a thin inner ring and a thicker main ring as
 * full background circles, a gradient-colored arc over them whose sweep follows progress against
 * target, and a glowing dot at the arc's end. Callers set colors, widths and the target through
 * the Set methods, then SetPro stores the progress and posts a redraw. On each onDraw, drawTo
 * hands the canvas to renderProgress, which reruns updateLayout to size both rings from the
 * current view size, paints every layer into an offscreen bitmap and copies that bitmap onto the
 * view's canvas. SetTarget has to come before SetPro, because SetPro zeroes progress while target
 * is 0.
 */
package com.lh.maschart.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lh.maschart.ArcData;
import com.lh.maschart.ChartPoint;
import com.lh.maschart.util.DensityUtil;

public class Vw_CircleProgressDR extends View {
    /**
     * Geometry and angles for the outer ring; updateLayout fills in center, radius and bounds, and
     * resetArcs starts both arcs at -90 degrees, which on an Android canvas is twelve o'clock.
     */
    ArcData mainArc = new ArcData();
    ArcData innerArc = new ArcData();

    /**
     * Stroke widths and ring gap in pixels; 0 means unset, and updateLayout replaces it with a
     * default (2dp, 0.8dp, 5dp) on the next layout.
     */
    float mainBorderWidth = 0;
    float innerBorderWidth = 0;
    float spaceWidth = 0;

    /**
     * Dot radius in pixels; 0 makes renderProgress use 8 px.
     */
    float indicatorRadius = 0;

    /**
     * Gradient colors for the progress arc; null selects the built-in six-color set. SweepGradient
     * needs at least two colors, and the first and last entries also color the start and end dots.
     */
    int[] sweepColors = null;

    /**
     * A value of 0 in either color field selects the default gray, so the color value 0 itself
     * cannot be chosen through them.
     */
    int mainCircleColor = 0;
    /**
     * Whether the gradient arc is also drawn over the inner ring.
     */
    boolean drawInnerArc =  false;
    int innerCircleColor = 0;

    /**
     * When set, the matching colored dot is skipped and renderProgress falls through to the dot
     * painted with the gradient paint.
     */
    boolean hideStartIndicator = false;
    boolean hideEndIndicator = false;

    int mainRadius = 0;
    float reserved = 0;
    private Canvas canvas;

    public Vw_CircleProgressDR(Context context) {
        super(context);
        initView();
    }
    public Vw_CircleProgressDR(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
    public Vw_CircleProgressDR(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Recomputes geometry for the new size; renderProgress also calls updateLayout on every draw,
     * so this only keeps the arcs current between a resize and the next draw.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        updateLayout(null);

        super.onSizeChanged(w, h, oldw, oldh);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTo(canvas);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_UP:
            break;
        case MotionEvent.ACTION_DOWN:
            break;
        default:
            break;
        }
        return super.onTouchEvent(event);
    }

    private void initView() {
        resetArcs();
        setWillNotDraw(false);//调用了onDraw就要加这句
    }
    public void setDotPicture(int input) {
        dotPicture = input;
    }
    /**
     * The -90 start angle lines up with the -90 rotation of the gradient in renderProgress, so the
     * first gradient color sits where the arc begins; renderProgress overwrites the sweeps.
     */
    private void resetArcs() {
        innerArc.startAngle = -90;
        innerArc.sweepAngle = 0;

        mainArc.startAngle = -90;
        mainArc.sweepAngle = 0;

    }
    /**
     * Takes geometry from the view's width and height; the canvas parameter is not read. The main
     * radius is 90% of half the shorter side, halved in integer math first: w=300, h=201 gives
     * 201/2=100, then 90.0. The inner radius sits in by the gap plus half the inner stroke, so the
     * stroke's outer edge is spaceWidth inside the main radius: radius 90, gap 10 px and stroke 2
     * px give 90-10-1=79.
     */
    public void updateLayout(Canvas canvas) {
        int h = this.getHeight();
        int w = this.getWidth();

        // Zero means unset, so passing 0 to a width setter restores the default here.
        if (mainBorderWidth == 0)
            mainBorderWidth = DensityUtil.dpToPx(getContext(), 2);
        if (innerBorderWidth == 0)
            innerBorderWidth = DensityUtil.dpToPx(getContext(), 0.8f);
        if (spaceWidth == 0)
            spaceWidth = DensityUtil.dpToPx(getContext(), 5);

        mainArc.radius = (float)(Math.min(w, h) / 2 * 0.9);
        lastRadius = mainArc.radius;

        mainArc.centerX = w / 2;
        mainArc.centerY = h / 2;
        mainArc.rect = new RectF(mainArc.centerX - mainArc.radius, mainArc.centerY - mainArc.radius,
                mainArc.centerX + mainArc.radius,mainArc.centerY + mainArc.radius);
        // Per-unit angle scales come from the totals held in ArcData; renderProgress derives its
        // sweep from progress and target instead.
        mainArc.degreesPerUnit = 360.0f / mainArc.total;
        mainArc.degreesPerSecondaryUnit = 360.0f / mainArc.secondaryTotal;
        mainArc.totalRatio = mainArc.total / mainArc.secondaryTotal;


        innerArc.centerX = mainArc.centerX;
        innerArc.centerY = mainArc.centerY;
        innerArc.radius = mainArc.radius - spaceWidth - innerBorderWidth / 2;
        // Square bounds of side twice the inner radius around the shared center, used by both the
        // inner background circle and the inner gradient arc.
        innerArc.rect = new RectF();
        innerArc.rect.left = innerArc.centerX - innerArc.radius;
        innerArc.rect.top = innerArc.centerX - innerArc.radius;
        innerArc.rect.top = innerArc.centerY - innerArc.radius;
        innerArc.rect.right = innerArc.centerX + innerArc.radius;
        innerArc.rect.bottom = innerArc.centerY + innerArc.radius;
    }
    public void drawTo(Canvas canvas)
    {
        // renderProgress replaces this field right away with its own bitmap canvas.
        this.canvas = canvas ;
        renderProgress(canvas);
    }

    /**
     * Each call allocates a view-sized ARGB_8888 bitmap, draws back to front (inner circle, main
     * circle, gradient arcs, dot), then draws the bitmap at 0,0 on inputCanvas.
     * Bitmap.createBitmap rejects a zero width or height, so the view must be laid out before
     * drawing.
     */
    public void renderProgress(Canvas inputCanvas) {
        Bitmap bitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(),
                Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);

        updateLayout(inputCanvas);
        canvas.drawColor(Color.TRANSPARENT);
        // Without a target the arc shows a fixed 270 degrees; with one, progress equal to target
        // gives 360.5 degrees. Example: target 200, progress 50 gives 50 × 1.8025 = 90.125
        // degrees; progress above target sweeps past a full turn.
        innerArc.sweepAngle = 270;
        mainArc.sweepAngle = 270;
        if (this.target != 0) {
            float d = ( 360.5f ) / target;
            innerArc.sweepAngle = progress * d;
            mainArc.sweepAngle = progress * d;
        }
        Paint paint = new Paint();
        // Background rings are full 360-degree strokes, inner first, so the main ring and the
        // gradient arcs draw over it.
        if (innerCircleColor == 0)
            paint.setColor(Color.parseColor("#313133"));
        else
            paint.setColor(innerCircleColor);
        paint.setStrokeWidth(innerBorderWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        canvas.drawArc(innerArc.rect, 0, 360.0f, false, paint);

        if (mainCircleColor == 0)
            paint.setColor(Color.parseColor("#BBBBBB"));
        else
            paint.setColor(mainCircleColor);
        paint.setStrokeWidth(mainBorderWidth);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawArc(mainArc.rect, 0, 360.0f, false, paint);

        int[] sweepColor;
        if (sweepColors == null)
        {

            sweepColor = new int[] {
                    Color.parseColor("#FED200"), Color.parseColor("#FFA700"),
                    Color.parseColor("#FE5C4B"), Color.parseColor("#FF4945"),
                    Color.parseColor("#FD413C"), Color.parseColor("#F90054")
            };
        }
        else
        {
           sweepColor = sweepColors;
        }

        // A SOLID blur of 1.5dp adds a glow around the stroke. SweepGradient starts its colors at
        // three o'clock, so the -90 rotation about the center moves the first color to the top,
        // where both arcs begin.
        Paint paint2 = new Paint();
        paint2.setAntiAlias(true);
        paint2.setMaskFilter(new BlurMaskFilter(DensityUtil.dpToPx(getContext(), 1.5f), BlurMaskFilter.Blur.SOLID));
        SweepGradient sweepGradient = new SweepGradient(innerArc.centerX,
                innerArc.centerY, sweepColor, null);
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.setRotate(-90, mainArc.centerX, mainArc.centerY);
        sweepGradient.setLocalMatrix(matrix);
        paint2.setShader(sweepGradient);
        paint2.setStrokeWidth(innerBorderWidth);
        paint2.setStyle(Paint.Style.STROKE);
        if (drawInnerArc)
            canvas.drawArc(innerArc.rect, innerArc.startAngle, innerArc.sweepAngle, false, paint2);

        // The same paint is reused for the main arc with the thicker stroke, so shader and glow
        // match the inner arc.
        paint2.setStrokeWidth(mainBorderWidth);
        paint2.setStyle(Paint.Style.STROKE);
        canvas.drawArc(mainArc.rect , mainArc.startAngle, mainArc.sweepAngle, false, paint2);

        // indicator dot at the end of the progress arc
        ChartPoint center = new ChartPoint(mainArc.centerX,mainArc.centerY);
        // The dot is placed by ChartHelper.offsetPoint on the main radius, at one degree short of
        // the arc's end angle.
        ChartPoint result = ChartHelper.offsetPoint(center, mainArc.radius , mainArc.startAngle + mainArc.sweepAngle - 1);
        // This wider 5dp glow only reaches the dot drawn in the last branch; the arcs are already
        // drawn.
        paint2.setMaskFilter(new BlurMaskFilter(DensityUtil.dpToPx(getContext(), 5), BlurMaskFilter.Blur.SOLID));

        // Near the start (sweep up to 10 degrees) the dot takes the first gradient color, near a
        // full turn (350 or more) the last, each with a fixed 15 px glow; in between, or when the
        // matching hide flag is set, it is filled with the gradient paint. With target 0 the sweep
        // is 270, which lands in that last branch.
        if (mainArc.sweepAngle <= 10 && !hideStartIndicator) {
            Paint indicator = new Paint();
            indicator.setStyle(Paint.Style.FILL);
            indicator.setAntiAlias(true);
            indicator.setColor(sweepColor[0]);
            indicator.setMaskFilter(new BlurMaskFilter(15,
                    BlurMaskFilter.Blur.SOLID));
            if (indicatorRadius == 0)
                canvas.drawCircle(result.x, result.y, 8, indicator);
            else
                canvas.drawCircle(result.x, result.y, indicatorRadius,
                        indicator);
        } else if (mainArc.sweepAngle >= 350 && !hideEndIndicator) {
            Paint indicator = new Paint();
            indicator.setStyle(Paint.Style.FILL);
            indicator.setAntiAlias(true);
            indicator.setColor(sweepColor[sweepColor.length-1]);
            indicator.setMaskFilter(new BlurMaskFilter(15,
                    BlurMaskFilter.Blur.SOLID));
            if (indicatorRadius == 0)
                canvas.drawCircle(result.x, result.y, 8, indicator);
            else
                canvas.drawCircle(result.x, result.y, indicatorRadius,
                        indicator);
        } else {
            paint2.setStyle(Paint.Style.FILL);
            if (indicatorRadius == 0)
                canvas.drawCircle(result.x, result.y, 8, paint2);
            else
                canvas.drawCircle(result.x, result.y, indicatorRadius, paint2);
        }

        inputCanvas.drawBitmap(bitmap, 0, 0, null);
    }

    /**
     * These setters only store values for the next draw and request no redraw; SetPro is the one
     * that posts one.
     */
    public void SetColorSweepGradient(int[] colors) {
        sweepColors = colors;
    }
    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse.
     */
    public void SetMainCircleBGColor(String mColor) {
        mainCircleColor = Color.parseColor(mColor);
    }
    /**
     * Sets the inner ring's background color and whether the gradient arc is also drawn on the
     * inner ring.
     */
    public void SetInnerCircleColor(boolean draw, String mColor) {
        innerCircleColor = Color.parseColor(mColor);
        drawInnerArc = draw;
    }
    int dotPicture = 0;
    float lastRadius = 0;
    float target = 0;
    float progress = 0;

    public void SetTarget(float mtarget) {
        target = mtarget ;
    }
    /**
     * postInvalidate can be called from any thread. While target is 0, progress is forced to 0, so
     * a later SetTarget does not bring back the earlier value.
     */
    public void SetPro(float mpro) {
        progress = mpro;
        if (target == 0) {
            progress = 0;
        }
        postInvalidate();
    }
    /**
     * Width setters take dp and store pixels; the new width shows at the next draw because
     * renderProgress reruns updateLayout.
     */
    public void SetMainCircleborder(float val) {
        mainBorderWidth = DensityUtil.dpToPx(getContext(), val);
    }
    public void SetInnerCircleborder(float val) {
        innerBorderWidth = DensityUtil.dpToPx(getContext(), val);
    }
    public void SetSpaceWidth(float val) {
        spaceWidth = DensityUtil.dpToPx(getContext(), val);
    }
    public void SetIndicatorRadius(float val) {
        indicatorRadius = DensityUtil.dpToPx(getContext(), val);
    }
    public void SetIndicatorTwoColor(boolean hideStart, boolean hideEnd) {
        hideStartIndicator = hideStart;
        hideEndIndicator = hideEnd;
    }
}
