/*
 * Draws a line chart from label/value lists inside a LinearLayout, using the shared axis and line
 * renderers. Construction applies default colours, axis ranges and line type; callers then supply
 * data with setReports and may override paints and axes. Each onDraw trims the lists to the tick
 * count for the chart style and lays out both axes into chartData from the canvas size minus
 * margins. It then draws the background, dashed line, y labels, x labels and finally the line.
 * Setters only store values; the next onDraw uses them.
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

public class Vw_BKLineChar extends LinearLayout {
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
     * Its margins bound both axes in drawAxes. A field initializer runs after the super
     * constructor, so getContext() is already set.
     */
    public ChartConstant mConstant = new ChartConstant(getContext());

    public Vw_BKLineChar(Context context) {
        super(context);
        initView();
    }

    public Vw_BKLineChar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public Vw_BKLineChar(Context context, AttributeSet attrs, int defStyleAttr) {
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
        // 画连接点 矩形背景 折线 画类目
        drawChart(canvas);
    }

    private void initView() {
        applyDefaults();
        // Layouts skip onDraw by default; clearing this flag makes onDraw, and so the chart, run.
        setWillNotDraw(false);
    }

    private ColorPaint firstPointPaint;
    private ColorPaint secondPointPaint;
    private ColorPaint thirdPointPaint;

    private LineChartRenderer lineRenderer;
    private int lineType;

    /**
     * Replaced by setReports. After the first draw it holds a subList view trimmed by trimReports.
     */
    private List<String> labels = new ArrayList<>();
    private List<Integer> values = new ArrayList<>();
    public void setChartBgColor(int color) {
        this.bgPaint = new DefaultPaint(color);
    }

    public void setPointColor(int firstPcolor, int SecondPcolor) {
        this.firstPointPaint = new ColorPaint(firstPcolor);
        this.secondPointPaint = new ColorPaint(SecondPcolor);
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
     * Stores the caller's lists as they are. trimReports later takes subList views of them, so
     * values needs at least as many entries as the labels that are shown.
     */
    public void setReports(List<String> labels, List<Integer> values) {
        this.labels = labels;
        this.values = values;
    }

    /**
     * Shows at most the tick count for the style. With a count of 7, ten labels are cut to 7 and
     * five labels stay 5. visibleCount keeps the count and becomes the x-axis division count.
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

    /**
     * Writes the scale and unit format straight into the y-axis half of chartData.
     */
    public void SetYK(float k, String unit) {
        chartData.second.scale = k;
        chartData.second.format = unit;
    }

    public void setLineType(int i) {
        this.lineType = i;
    }

    private void applyDefaults() {
        float yLabelSize = DensityUtil.dpToPx(getContext(), 8f);

        HighlightPaint highlightPaint = new HighlightPaint();
        highlightPaint.setColor(Color.parseColor("#F5F5F5"));
        highlightPaint.setTextSize(yLabelSize);
        setAxisPaints(highlightPaint, highlightPaint, highlightPaint);

        this.bgPaint = new DefaultPaint();
        bgPaint.setColor(Color.parseColor("#353630"));

        this.firstPointPaint = new ColorPaint();
        firstPointPaint.setColor(Color.parseColor("#F39A1E"));
        this.secondPointPaint = new ColorPaint();
        secondPointPaint.setColor(Color.parseColor("#E7513C"));
        this.thirdPointPaint = new ColorPaint();
        thirdPointPaint.setColor(Color.parseColor("#027CDF"));

        // Default axes: y uses start 0, 32 divisions, base 0 and interval 4; x uses start 2,
        // length 50, offset 0 and interval 10.
        setYAxis(0, 32, 0, 4);
        setXAxis(2, 50, 0, 10);
        setChartStyle(ChartType.AxisType.VALUE);

        lineType = ChartType.BKLineType.Ployline;
    }

    /**
     * first holds the x axis and second the y axis, as filled by drawAxes and read by every
     * drawing call.
     */
    DataPair chartData = new DataPair();

    /**
     * Reads this.canvas rather than the parameter, so drawChart must store the canvas first. The y
     * axis runs from the top margin down to the height minus the bottom margin.
     */
    public void drawAxes(Canvas canvas) {

        trimReports(chartStyle);
        ChartHelper.setupAxis(yAxisStart, chartData.second, yAxisDivisions, yAxisBase, yAxisInterval, mConstant.margin_top, this.canvas.getHeight() - mConstant.margin_bottom);

        ChartHelper.setupAxis(xAxisStart, chartData.first, xAxisLength, xAxisOffset, visibleCount, mConstant.margin_left, this.canvas.getWidth() - mConstant.margin_right);
    }

    public void drawChart(Canvas canvas) {
        this.canvas = canvas;

        // With no labels nothing is drawn, not even the background.
        if (labels.size() == 0) {
            return;
        }

        // Must come first, because it fills the positions and steps in chartData that the calls
        // below read.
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

        //画折线
        lineRenderer = new LineChartRenderer(canvas);
        lineRenderer.setLineType(lineType);
        lineRenderer.setPaints(firstPointPaint, secondPointPaint);

        // The third colour serves as the fill paint and the first as the line paint.
        chartPaints.fillPaint = thirdPointPaint;
        chartPaints.paint = firstPointPaint;

        // pixelsPerUnit is only valid after drawAxes has set up the y axis.
        lineRenderer.setData(labels, values, chartData.second.pixelsPerUnit);

        lineRenderer.drawChart(chartStyle, chartData.first.x,
                chartData.first.y,
                chartData.first.step,
                chartData.second.y,
                chartPaints);
    }
}
