/*
 * Draws a signal-strength row without child views: a text label on the left, then totalBars evenly
 * spaced faint dots, with the first activeBars dots repainted red when at most half are active and
 * green when more are. SetValue stores the two counts and calls invalidate, which leads to onDraw
 * and then drawBars. drawBars measures the canvas through updateSize and recomputes the spacing on
 * every pass, so a resize needs no extra handling.
 */
package com.lh.maschart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.lh.maschart.paint.ColorPaint;
import com.lh.maschart.paint.HighlightPaint;
import com.lh.maschart.util.DateLabels;
import com.lh.maschart.util.DensityUtil;

public class Vw_Bar_GpsSignal extends RelativeLayout{
    private Canvas canvas;
    private ColorPaint circlePaint;
    private HighlightPaint textPaint;
    private String barName;
    public Vw_Bar_GpsSignal(Context context) {
        super(context);
        init();
    }

    public Vw_Bar_GpsSignal(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Vw_Bar_GpsSignal(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {


        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * 绘制柱子
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBars(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);


    }



    @Override
    public boolean onTouchEvent(MotionEvent event) {
        event.getAction();
        return super.onTouchEvent(event);
    }




    private void init(){
        initPaints();
        // A RelativeLayout is a ViewGroup, which by default skips its own onDraw; clearing this
        // flag is what lets drawBars run at all.
        setWillNotDraw(false);
    }

    int totalBars = 0;
    int activeBars = 1;
    public void SetBarName(String barName) {
        this.barName = barName;
    }

    /**
     * The first argument is the active count and the second the total; both take effect on the
     * next draw that invalidate schedules.
     */
    public void SetValue(int value,int totalVlaue) {
        this.totalBars=totalVlaue;
        this.activeBars = value;
        invalidate();
    }

    /**
     * 初始化画笔数据
     */
    private void initPaints(){

        // Defaults before any SetValue call: three faint slots, none active, labelled "SGL".
        totalBars = 3;
        activeBars = 0;
        barSpacing = 50f;

        barName = "SGL";
        HighlightPaint highlightPaint = new HighlightPaint();
        highlightPaint.setColor(Color.parseColor("#eeEBEBEB"));
        highlightPaint.setTextSize(DensityUtil.dpToPx(getContext(), 12f));
        textPaint = highlightPaint;

        circlePaint = new ColorPaint();
        circlePaint.setColor(Color.parseColor("#FFFFFF"));
    }

    /**
     * Reads the size from the canvas field rather than the argument, so drawBars must store the
     * canvas before calling this.
     */
    public void updateSize(Canvas canvas) {
        canvasWidth = this.canvas.getWidth();
        canvasHeight = this.canvas.getHeight();
    }

    float barSpacing = 0f;
    float canvasWidth = 0f;
    float canvasHeight = 0f;
    /**
     * 绘制颜色柱子
     */
    public void drawBars(Canvas canvas){
        this.canvas = canvas;
        updateSize(canvas);

        float startx = 0;
        //文本高度和宽度
        float textHeight = DateLabels.textHeight(barName,textPaint);
        float textWidth = DateLabels.textWidth(barName,textPaint);
        float textGap =  DensityUtil.dpToPx(getContext(), 10f);//文本后的间距

        // Spacing spreads the slots over the width left after the label, the gap and 5 px; for
        // example a 300 px canvas, 40 px label and 30 px gap give (300 - 40 - 30 - 5) / 3 = 75 px,
        // so three dots sit at x = 70, 145 and 220.
        barSpacing = (canvasWidth - textWidth -  textGap - 5 ) / totalBars;

        float gl_left_offset = 10;
        // The baseline sits half the text height below the middle, so the label is vertically
        // centred at a fixed 10 px from the left.
        canvas.drawText(barName,gl_left_offset, canvasHeight/2+textHeight/2, textPaint);

        startx = textWidth +  textGap;//左侧偏移量
        circlePaint.setColor(Color.parseColor("#11EBEBEB"));
        for(int index = 0 ; index < totalBars ; index++) {
            canvas.drawCircle( startx + barSpacing*index, canvasHeight/2 , DensityUtil.dpToPx(getContext(), 3f), circlePaint);

        }

        // Integer division: 5 total gives 2, so 1 to 2 active is red, 3 to 5 green.
        int colorNumber = totalBars/2;

        // With activeBars 0 no dot is drawn; above totalBars the faint tint stays.
        if(this.activeBars>0 && this.activeBars<= colorNumber *1){//不超过一半，红色
            circlePaint.setColor(Color.parseColor("#E21918"));
        }else if(this.activeBars>colorNumber *1 && this.activeBars<=totalBars){//超过一半，绿色
            circlePaint.setColor(Color.parseColor("#3D9D64"));
        }
        // Active dots use the same x positions as the faint ones, so they are drawn over the first
        // activeBars slots in the colour picked above.
        for(int index = 0 ; index < this.activeBars ; index++) {
            canvas.drawCircle( startx +  barSpacing*index, canvasHeight/2 , DensityUtil.dpToPx(getContext(), 3f), circlePaint);
        }


    }

}
