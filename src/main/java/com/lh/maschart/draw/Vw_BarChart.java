/*
 * Draws a single-series bar chart inside a LinearLayout, sharing axis layout and label drawing
 * with the line chart. Construction applies default colours, axis ranges and bar paint; callers
 * supply data with setReports. Each onDraw trims the data to the style's tick count and lays out
 * both axes into chartData from the canvas size minus margins. It then draws the background,
 * dashed line and axis labels, and finally hands the bars to a new BarRenderer.
 */
package com.lh.maschart.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

import com.lh.maschart.ChartConstant;
import com.lh.maschart.ChartPaints;
import com.lh.maschart.ChartType;
import com.lh.maschart.DataPair;
import com.lh.maschart.paint.ColorPaint;
import com.lh.maschart.paint.DefaultPaint;
import com.lh.maschart.paint.HighlightPaint;
import com.lh.maschart.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class Vw_BarChart extends LinearLayout {
    private int viewWidth;
    private int viewHeight;
    private Canvas canvas;

    private DefaultPaint bgPaint;
    private HighlightPaint xAxisPaint;
    private HighlightPaint yAxisPaint;
    private HighlightPaint labelPaint;
    private int visibleCount;
    private int shownCount;
    /**
     * Supplies the margins that bound both axes in drawAxes.
     */
    public ChartConstant chartConstants = new ChartConstant(getContext());
    private List<String> labels = new ArrayList<>();
    private List<Integer> values = new ArrayList<>();
    public Vw_BarChart(Context context) {
        super(context);
        initView();
    }

    public Vw_BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public Vw_BarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        viewWidth = w;
        Log.i("test", "onSizeChanged this.w:" + viewWidth);
        viewHeight = h;
        super.onSizeChanged(w, h, oldW, oldH);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 画矩形背景 柱状图 画类目
        drawChart(canvas);
    }

    private void initView() {
        applyDefaults();
        // Needed so the layout calls onDraw at all.
        setWillNotDraw(false);
    }

    public void setChartBgColor(int color) {
        this.bgPaint = new DefaultPaint(color);
    }

    private int chartStyle = ChartType.AxisType.VALUE;
    int yAxisStart = 0;
    int yAxisDivisions = 32;
    int yAxisBase = 0;
    int yAxisInterval = 4;

    public void setChartStyle(int style) {
        this.chartStyle = style;
    }

    public void setYAxis(int yAxisStart, int yAxisDivisions, int yAxisBase, int yAxisInterval) {
        this.yAxisStart = yAxisStart;
        this.yAxisDivisions = yAxisDivisions;
        this.yAxisBase = yAxisBase;
        this.yAxisInterval = yAxisInterval;
    }

    int xAxisStart = 2;
    int xAxisLength = 50;
    int xAxisOffset = 0;
    int xAxisInterval = 1;

    public void setXAxis(int xAxisStart, int xAxisLength, int xAxisOffset, int xAxisInterval) {
        this.xAxisStart = xAxisStart;
        this.xAxisLength = xAxisLength;
        this.xAxisOffset = xAxisOffset;
        this.xAxisInterval = xAxisInterval;
    }

    /**
     * Stored as given. trimReports then narrows them to subList views, so values must have at
     * least as many entries as the labels shown.
     */
    public void setReports(List<String> labels, List<Integer> values) {
        this.labels = labels;
        this.values = values;
    }

    /**
     * Caps the data at the tick count for the style; fewer labels than that leaves them all. For
     * example, 12 labels with a count of 7 keep 7.
     */
    public void trimReports(int chartStyle) {
        visibleCount = ChartHelper.getTickCount(chartStyle, labels.size());
        shownCount = labels.size() < visibleCount ? labels.size() : visibleCount;

        this.labels = this.labels.subList(0, shownCount);
        this.values = this.values.subList(0, shownCount);
    }

    public void setAxisPaints(HighlightPaint xAxisPaint, HighlightPaint yAxisPaint, HighlightPaint labelPaint) {
        this.xAxisPaint = xAxisPaint;
        this.yAxisPaint = yAxisPaint;
        this.labelPaint = labelPaint;
    }

    ColorPaint barPaint;

    public void setBarPaint(ColorPaint barPaint) {
        this.barPaint = barPaint;
    }

    /**
     * One highlight paint serves x labels, y labels and bar text alike, so changing one changes
     * all three.
     */
    private void applyDefaults() {
        float yLabelSize = DensityUtil.dpToPx(getContext(), 8f);

        HighlightPaint highlightPaint = new HighlightPaint();
        highlightPaint.setColor(Color.parseColor("#F5F5F5"));
        highlightPaint.setTextSize(yLabelSize);
        setAxisPaints(highlightPaint, highlightPaint, highlightPaint);

        this.bgPaint = new DefaultPaint();
        bgPaint.setColor(Color.parseColor("#353630"));

        ColorPaint defaultBarPaint = new ColorPaint();
        defaultBarPaint.setColor(Color.parseColor("#F39A1E"));
        setBarPaint(defaultBarPaint);

        setYAxis(0, 32, 0, 4);
        setXAxis(2, 50, 0, 10);
        setChartStyle(ChartType.AxisType.VALUE);
    }

    DataPair chartData = new DataPair();

    /**
     * Uses this.canvas, which drawChart sets before calling it. The x axis is divided into
     * visibleCount steps.
     */
    public void drawAxes(Canvas canvas) {
        trimReports(chartStyle);
        ChartHelper.setupAxis(yAxisStart, chartData.second, yAxisDivisions, yAxisBase, yAxisInterval, chartConstants.margin_top, this.canvas.getHeight() - chartConstants.margin_bottom);

        ChartHelper.setupAxis(xAxisStart, chartData.first, xAxisLength, xAxisOffset, visibleCount, chartConstants.margin_left, this.canvas.getWidth() - chartConstants.margin_right);
    }

    public void drawChart(Canvas canvas) {
        this.canvas = canvas;

        // An empty label list draws nothing, not even the background.
        if (labels.size() == 0) {
            return;
        }

        drawAxes(canvas);

        float rx = 4f;
        float ry = 4f;
        ///画圆角矩形作为背景图
        ChartHelper.drawRoundedBackground(canvas, rx, ry, bgPaint);

        AxisRenderer.drawDashedHorizontalLine(canvas,
                chartData.first.x,
                chartData.first.y,
                chartData.second.y);

        ChartPaints chartPaints = new ChartPaints();
        chartPaints.highlightPaint = xAxisPaint;

        //画Y轴
        AxisRenderer.drawValueLabels(canvas, chartData, chartPaints);

        //画X轴
        AxisRenderer.drawXAxisLabels(canvas, chartStyle, chartData, labels, labelPaint);

        // Left empty and passed as the first series; only values become bars.
        ArrayList<String> firstValues = new ArrayList<>();

        BarRenderer mBarChartRenderer = new BarRenderer();
        mBarChartRenderer.setStyle(ChartType.Category.second);

        mBarChartRenderer.setBarPaint(barPaint);
        mBarChartRenderer.setShowLabels(true);
        mBarChartRenderer.setCanvas(canvas);
        // Bars are 5dp wide within each x step.
        mBarChartRenderer.setBarDimensions(DensityUtil.dpToPx(5f), chartData.first.step);
        // Passes the top y tick value. tickCount must be at least 1 here, or the index is −1.
        mBarChartRenderer.setMode(chartData.second.tickValues[chartData.second.tickCount - 1]);
        mBarChartRenderer.setTextPaint(xAxisPaint);
        mBarChartRenderer.drawBars(chartStyle, labels, firstValues, values, chartData);

    }
}
