/*
 * A LinearLayout that draws a flag chart on its own canvas. The constructors call initView to
 * build the paints. The setters store axis parameters, data and style in fields, and each onDraw
 * runs drawChart with whatever is stored at that moment. No setter requests a redraw, so new data
 * appears on the next draw the view gets. drawChart measures the canvas on every pass, so the axis
 * units follow the view's current size. Labels and values are read as parallel lists, up to the
 * number of x slots the chart style allows.
 */
package com.lh.maschart.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lh.maschart.ChartConstant;
import com.lh.maschart.ChartType;
import com.lh.maschart.GridUnit;
import com.lh.maschart.PaintInfo;
import com.lh.maschart.paints.BgPaint;
import com.lh.maschart.paints.TextPaint;
import com.lh.maschart.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Flag chart on a rounded background: a marker (FlagDot) at each value above 0 over the dotted
 * value grid, with the date labels of the period below. Same setters as Vw_BKLineChar: the y axis
 * through setYAxis, the x axis through setXAxis, and data through setReports.
 */
public class Vw_FlagChar extends LinearLayout {

    /**
     * Its margins inset both axes from the canvas edges in drawChart.
     */
    public ChartConstant mConstant = new ChartConstant(getContext());

    private BgPaint bgPaint;
    private PaintInfo mPaintInfo = new PaintInfo();
    private TextPaint xLabelPaint;
    private FlagDot mFlagDot = new FlagDot();
    /**
     * Both SetLAxisUint_Value calls refill this in drawChart before the grid drawers and mFlagDot
     * read it in the same pass.
     */
    GridUnit mGridUnit = new GridUnit();

    /**
     * Parallel to values: entry i of labels is the date under marker i.
     */
    private List<String> labels = new ArrayList<>();
    /**
     * Must hold at least as many entries as labels shown, because drawChart cuts both lists to the
     * same length.
     */
    private List<Integer> values = new ArrayList<>();
    private int chartStyle = ChartType.AxisType.VALUE;

    /**
     * Defaults until setYAxis replaces them; they are passed in this order for the vertical axis.
     */
    int yAxisStart = 0;
    int yAxisDivisions = 32;
    int yAxisBase = 0;
    int yAxisInterval = 4;

    /**
     * Defaults until setXAxis replaces them.
     */
    int xAxisStart = 2;
    int xAxisLength = 50;
    int xAxisOffset = 0;
    int xAxisInterval = 1;

    public Vw_FlagChar(Context context) {
        super(context);
        initView();
    }

    public Vw_FlagChar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public Vw_FlagChar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Both label paints get the same colour and an 8 dp size, so labels keep the same physical
     * size across screen densities.
     */
    private void initView() {
        float labelSize = DensityUtil.dpToPx(getContext(), 8f);
        mPaintInfo.mTxtPaint = new TextPaint();
        mPaintInfo.mTxtPaint.setColor(Color.parseColor("#F5F5F5"));
        mPaintInfo.mTxtPaint.setTextSize(labelSize);
        xLabelPaint = new TextPaint();
        xLabelPaint.setColor(Color.parseColor("#F5F5F5"));
        xLabelPaint.setTextSize(labelSize);

        bgPaint = new BgPaint();
        bgPaint.setColor(Color.parseColor("#353630"));
        com.lh.maschart.paints.ColorPaint circlePaint = new com.lh.maschart.paints.ColorPaint();
        circlePaint.setColor(Color.parseColor("#F39A1E"));
        com.lh.maschart.paints.ColorPaint dotPaint = new com.lh.maschart.paints.ColorPaint();
        dotPaint.setColor(Color.parseColor("#E7513C"));
        mFlagDot.setPointPaint(circlePaint, dotPaint);
        // A LinearLayout, like any ViewGroup, skips onDraw by default; without this line drawChart
        // would never run.
        setWillNotDraw(false);
    }

    public void setChartBgColor(int colorResId) {
        // Replaces the paint built in initView; the argument goes to BgPaint's constructor
        // unchanged.
        bgPaint = new BgPaint(colorResId);
    }

    public void setPointColor(int circleColorResId, int dotColorResId) {
        mFlagDot.setPointColor(circleColorResId, dotColorResId);
    }

    public void setChartStyle(int style) {
        // The style decides the slot count through GetPointLimit and is also passed to the
        // vertical grid and the markers.
        this.chartStyle = style;
    }

    public void setYAxis(int yAxisStart, int yAxisDivisions, int yAxisBase, int yAxisInterval) {
        this.yAxisStart = yAxisStart;
        this.yAxisDivisions = yAxisDivisions;
        this.yAxisBase = yAxisBase;
        this.yAxisInterval = yAxisInterval;
    }

    public void setXAxis(int xAxisStart, int xAxisLength, int xAxisOffset, int xAxisInterval) {
        this.xAxisStart = xAxisStart;
        this.xAxisLength = xAxisLength;
        this.xAxisOffset = xAxisOffset;
        this.xAxisInterval = xAxisInterval;
    }

    /**
     * Keeps the caller's own lists rather than copies, so later changes to them show up at the
     * next draw.
     */
    public void setReports(List<String> labels, List<Integer> values) {
        this.labels = labels;
        this.values = values;
    }

    /**
     * One of the line charts' shared setters; the flag chart draws markers only, so no line type
     * applies.
     */
    public void setLineType(int type) {
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawChart(canvas);
    }

    /**
     * Lays out the axes on this canvas (x slots by chart style, y from setYAxis), then draws the
     * background, the value grid, the date labels and a marker per value above 0.
     */
    public void drawChart(Canvas canvas) {
        // With no labels nothing is drawn, not even the background.
        if (labels.size() == 0) {
            return;
        }
        // Example: with 40 labels and 31 slots, 31 are shown; with 10 labels, 10 are shown while
        // the x axis is still divided into 31 slots.
        int slots = Base.GetPointLimit(chartStyle, labels.size());
        int shown = Math.min(labels.size(), slots);
        List<String> xDates = labels.subList(0, shown);
        // If values is shorter than shown, subList throws IndexOutOfBoundsException.
        List<Integer> yValues = values.subList(0, shown);

        // The vertical axis runs in pixels from margin_top down to height minus margin_bottom.
        Base.SetLAxisUint_Value(yAxisStart, mGridUnit.YAxisU, yAxisDivisions, yAxisBase, yAxisInterval,
                mConstant.margin_top, canvas.getHeight() - mConstant.margin_bottom);
        // Passing the slot count where the y axis takes its interval gives one x unit per slot
        // across the inset width.
        Base.SetLAxisUint_Value(xAxisStart, mGridUnit.XAxisU, xAxisLength, xAxisOffset, slots,
                mConstant.margin_left, canvas.getWidth() - mConstant.margin_right);

        // Drawing order matters because later draws cover earlier ones: background first, then
        // grid and labels, then the markers on top.
        Base.RoundRect_BG(canvas, 4f, 4f, bgPaint);
        Axis.drawGrid_HAll(canvas, mGridUnit, mPaintInfo);
        Axis.drawGrid_VAll(canvas, chartStyle, mGridUnit, xDates, xLabelPaint);

        // setCanvas must come before draw so the markers land on this pass's canvas.
        mFlagDot.setCanvas(canvas);
        mFlagDot.setBrokenLineData(xDates, yValues, mGridUnit.YAxisU.d_px);
        mFlagDot.draw(chartStyle, mGridUnit.XAxisU.P0_px, mGridUnit.XAxisU.P1_px, mGridUnit.XAxisU.dUnit_px,
                mGridUnit.YAxisU.P1_px, mPaintInfo);
    }
}
