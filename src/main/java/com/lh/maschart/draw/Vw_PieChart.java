/*
 * Draws a pie chart with a legend as an Android view. Sectors, their total and a start angle come
 * from setReports, or from four sample sectors set up at construction. On each onDraw, drawChart
 * recomputes center and radius from the canvas size, draws each sector as a wedge with a
 * one-degree gap, lays a translucent band in the background color along the pie's rim, and adds
 * one legend row per sector with its label and rounded percentage. The shared ArcData holds the
 * sectors and the geometry that every drawing step reads.
 */
package com.lh.maschart.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lh.maschart.ArcData;
import com.lh.maschart.ChartConstant;
import com.lh.maschart.CircleSector;
import com.lh.maschart.paint.ColorPaint;
import com.lh.maschart.paint.DefaultPaint;
import com.lh.maschart.paint.HighlightPaint;
import com.lh.maschart.util.DateLabels;
import com.lh.maschart.util.DensityUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class Vw_PieChart extends View {

    private Canvas canvas;
    ArcData chartData = new ArcData();
    public ChartConstant chartConstant = new ChartConstant(getContext());

    /**
     * Its color tints the rim band in drawSectors; setChartBgColor replaces it.
     */
    private DefaultPaint chartBackground;

    public Vw_PieChart(Context context) {
        super(context);
        initView();
    }

    public Vw_PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public Vw_PieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawChart(canvas);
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
        initData();

        setWillNotDraw(false);//调用了onDraw就要加这句
    }
    public void setChartBgColor(int color) {
        chartBackground = new DefaultPaint(color);
    }

    /**
     * Replaces sectors, total and start angle (degrees clockwise from three o'clock); the list is
     * kept by reference and no redraw is requested here.
     */
    public void setReports(ArrayList<CircleSector> mData,float mTotal,int mDir)
    {
        chartData.sectors = mData;
        chartData.total = mTotal;
        chartData.startAngle = mDir;
    }


    /**
     * Sample data: four equal sectors of a total of 100, starting at 45 degrees, plus a dark
     * background color.
     */
    private void initData()
    {
        chartData.sectors = new ArrayList<CircleSector>();
        chartData.sectors.add(new CircleSector(25,"11", Color.parseColor("#FFC0CB")));
        chartData.sectors.add(new CircleSector(25,"22",Color.parseColor("#00BFFF")));
        chartData.sectors.add(new CircleSector(25,"33",Color.parseColor("#228B22")));
        chartData.sectors.add(new CircleSector(25,"44",Color.parseColor("#FFA500")));


        chartData.total = 100;
        chartData.startAngle = 360*0.125f;

        chartBackground = new DefaultPaint();
        chartBackground.setColor(Color.parseColor("#353630"));
    }


    /**
     * Geometry comes from the canvas, not the view. A zero total is replaced by 100 before
     * dividing. The radius is 70% of half the shorter side, halved in integer math first: a 300 ×
     * 250 canvas gives 125 × 0.7 = 87.5.
     */
    public void updateLayout(Canvas canvas) {
        int h = canvas.getHeight();
        int w = canvas.getWidth();

        if (chartData.total == 0)
            chartData.total = 100;

        chartData.radius = (float)(Math.min(w, h) / 2 * 0.7);

        chartData.centerX = w / 2;
        chartData.centerY = h / 2;
        chartData.rect = new RectF(
                chartData.centerX - chartData.radius,
                chartData.centerY - chartData.radius,
                chartData.centerX + chartData.radius,
                chartData.centerY + chartData.radius);
        chartData.degreesPerUnit = 360.0f /chartData.total;
    }
    public void drawChart (Canvas canvas) {
        this.canvas = canvas ;
        updateLayout(canvas);

        drawSectors(canvas);
        drawLegend(canvas);
    }
    private void drawSectors(Canvas canvas) {
        float angleOffset = chartData.startAngle;

        // Each sector gets value × degreesPerUnit degrees, and the first degree of that share is
        // left as a gap. With the sample data degreesPerUnit is 3.6, so sector one gets 90
        // degrees: it is drawn from 46 with sweep 89, ending at 135, and angleOffset moves from 45
        // to 135 for the next sector.
        for (int i = 0; i < chartData.sectors.size(); i++) {
            Paint paint = new Paint();
            float angle = chartData.sectors.get(i).value * chartData.degreesPerUnit - 1;
            paint.setColor(chartData.sectors.get(i).color);
            paint.setAntiAlias( true );
            paint.setFlags (Paint. ANTI_ALIAS_FLAG);
            canvas.drawArc(chartData.rect, angleOffset + 1, angle, true, paint);
            angleOffset += angle + 1;

        }

        // A 10dp stroke in the background color at alpha 34 of 255, centered on a circle inset
        // 0.5dp, so the band straddles the pie's rim, half over the wedges and half outside.
        Path clippath = new Path();
        Paint clip = new Paint();
        clip.setColor(chartBackground.getColor());
        clip.setAlpha(34);
        clip.setStyle(Paint .Style.STROKE );
        clip.setStrokeWidth(DensityUtil.dpToPx(getContext() , 10f)) ;

        int doff = DensityUtil.dpToPx(getContext() , 0.5f) ;
        canvas.drawArc(new RectF(chartData.rect.left + (float)doff, chartData.rect.top + (float)doff, chartData.rect.right - (float)doff, chartData.rect.bottom - (float)doff), 0, 360, true, clip);
    }

    private void drawLegend(Canvas canvas) {
        // Legend rows start 10dp from the left and 20dp from the top, each 15dp below the one
        // before.
        float offset = DensityUtil.dpToPx(getContext(), 10);
        float idoff =  DensityUtil.dpToPx(getContext(), 20);

        for (int i = 0; i < chartData.sectors.size(); i++) {
            float curr = chartData.sectors.get(i).value;
            // The ×10 factors cancel, leaving value / total × 100; DecimalFormat("0") rounds to a
            // whole number, so 25 of 100 gives "25%" and 1 of 3 gives "33%".
            float proportion =  (curr * 10) / (chartData.total * 10) * 100;

            DecimalFormat df = new DecimalFormat("0"); //0 的位数决定小数点位数
            String r = df.format(proportion) + "%";
            drawLegendItem(canvas, offset,
                    idoff + DensityUtil.dpToPx(getContext(), 15) * i,
                    chartData.sectors.get(i).color,
                    chartData.sectors.get(i).label, r);
        }
    }


    /**
     * Draws a 20dp by 10dp color swatch, then the label 20 px to its right and the percentage 10
     * px after the label's measured width, both in the sector color at 10dp text size. Baselines
     * sit at the row top plus the label height from DateLabels.textHeight.
     */
    private void drawLegendItem(Canvas canvas, float horizontalOffset,
                                float verticalOffset, int color, String textLeft,
                                String textCenter) {
        ColorPaint colorPaint = new ColorPaint();
        HighlightPaint textPaint = new HighlightPaint();

        colorPaint.setColor(color);
        textPaint.setColor(color);

        textPaint.setTextSize(DensityUtil.dpToPx(getContext(), 10));

        float offset = DateLabels.textHeight(textLeft, textPaint);
        RectF rect = new RectF(horizontalOffset, verticalOffset, horizontalOffset +
                DensityUtil.dpToPx(getContext(), 20), verticalOffset
                + DensityUtil.dpToPx(getContext(), 10));//上下宽度
        canvas.drawRect(rect, colorPaint);
        canvas.drawText(textLeft, horizontalOffset + DensityUtil.dpToPx(getContext(), 20) + 20,
                verticalOffset
                        + offset
                    , textPaint);
        float txwd = DateLabels.textWidth(textLeft, textPaint);
        canvas.drawText(textCenter, horizontalOffset + DensityUtil.dpToPx(getContext(), 20) + 20 + txwd + 10,
                verticalOffset
                        + offset, textPaint);

    }
}
