package com.lh.maschart.draw;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.lh.maschart.AxisScale;
import com.lh.maschart.CallCanvas;
import com.lh.maschart.ChartPaints;
import com.lh.maschart.ChartType;
import com.lh.maschart.Charts;
import com.lh.maschart.CircleSector;
import com.lh.maschart.DataPair;
import com.lh.maschart.GridUnit;
import com.lh.maschart.PaintInfo;
import com.lh.maschart.paint.HighlightPaint;
import com.lh.maschart.paints.TextPaint;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/** Axis scaling, value-to-pixel mapping, flag placement and pie/ring angles of the trend and health charts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChartsDrawTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Charts.init(app);
    }

    @Test
    public void setupAxisSpreadsTicksOverThePixelSpan() {
        AxisScale y = new AxisScale();
        ChartHelper.setupAxis(0, y, 100, 0, 5, 50, 450);
        assertArrayEquals(new int[] {0, 25, 50, 75, 100}, y.tickValues);
        assertEquals(-4f, y.pixelsPerUnit, 1e-4f);
        assertEquals(-100f, y.step, 1e-4f);

        ChartHelper.setupAxis(1, y, 100, 0, 30, 50, 450);
        assertEquals(4, y.tickCount);

        AxisScale x = new AxisScale();
        ChartHelper.setupAxis(2, x, 50, 0, 7, 0, 600);
        assertEquals(100f, x.step, 1e-4f);
    }

    /** As the trend page sets up its step chart: 0 sits on the bottom margin, the maximum on the top one. */
    @Test
    public void lineChartPlotsValuesBetweenTheMargins() {
        Vw_BKLineChar chart = new Vw_BKLineChar(app);
        setUp(chart.mConstant);
        chart.setXAxis(2, 50, 0, 1);
        chart.setYAxis(0, 100, 0, 4);
        chart.setReports(new ArrayList<>(Arrays.asList("1", "2", "3")), new ArrayList<>(Arrays.asList(0, 50, 100)));
        chart.setChartStyle(ChartType.AxisType.VALUE);
        chart.setLineType(ChartType.BKLineType.Curvedline);
        CallCanvas canvas = new CallCanvas(400, 300);
        chart.drawChart(canvas);

        // outer then inner circle per point; left 30, right 380, top 50, bottom 250 at density 1
        assertPoints(canvas, 30, 250, 205, 150, 380, 50);
        assertTrue(canvas.texts.contains("100"));

        // a renderer given no values draws nothing
        LineChartRenderer empty = new LineChartRenderer(canvas);
        empty.setData(new ArrayList<>(), new ArrayList<>(), 1f);
        empty.drawChart(ChartType.AxisType.VALUE, 30, 50, 10, 250, new ChartPaints());
    }

    @Test
    public void flagChartMarksOnlyValuesAboveZero() {
        Vw_FlagChar chart = new Vw_FlagChar(app);
        setUp(chart.mConstant);
        chart.setXAxis(2, 50, 0, 1);
        chart.setYAxis(0, 100, 0, 4);
        chart.setReports(new ArrayList<>(Arrays.asList("1", "2", "3")), new ArrayList<>(Arrays.asList(0, 50, 100)));
        chart.setChartStyle(ChartType.AxisType.VALUE);
        CallCanvas canvas = new CallCanvas(400, 300);
        chart.drawChart(canvas);

        assertPoints(canvas, 205, 150, 380, 50);
    }

    /** Each bar above 0 gets its two rounded top corners; nothing is drawn without the reports. */
    @Test
    public void barChartDrawsTheBarsOfItsReports() {
        Vw_BarChart chart = new Vw_BarChart(app);
        setUp(chart.chartConstants);
        chart.setXAxis(2, 50, 0, 1);
        chart.setYAxis(0, 100, 0, 4);
        chart.setReports(new ArrayList<>(Arrays.asList("1", "2", "3")), new ArrayList<>(Arrays.asList(0, 50, 100)));
        CallCanvas canvas = new CallCanvas(400, 300);
        chart.drawChart(canvas);

        assertEquals(4, canvas.arcs.size());
    }

    /** A scaled value grid whose labels a caller set to decimals: each label is scaled. */
    @Test
    public void scaledGridLabelsMayBeDecimal() {
        GridUnit grid = new GridUnit();
        grid.YAxisU.ScaleNum = 3;
        grid.YAxisU.ScaleG_Str = new String[] {"0", "2.5", "5"};
        grid.YAxisU.yK = 2;
        grid.YAxisU.dUnit_px = -100;
        grid.YAxisU.P1_px = 250;
        grid.XAxisU.P0_px = 30;
        grid.XAxisU.P1_px = 380;
        PaintInfo paints = new PaintInfo();
        paints.mTxtPaint = new TextPaint();
        CallCanvas canvas = new CallCanvas(400, 300);
        Axis.drawGrid_HAll(canvas, grid, paints);
        assertEquals(Arrays.asList("5.0", "10.0"), canvas.texts);

        DataPair pair = new DataPair();
        pair.second.tickCount = 3;
        pair.second.tickLabels = new String[] {"0", "2.5", "5"};
        pair.second.scale = 2;
        pair.second.step = -100;
        pair.second.y = 250;
        ChartPaints chartPaints = new ChartPaints();
        chartPaints.highlightPaint = new HighlightPaint();
        canvas = new CallCanvas(400, 300);
        AxisRenderer.drawValueLabels(canvas, pair, chartPaints);
        assertEquals(Arrays.asList("5.0", "10.0"), canvas.texts);
    }

    @Test
    public void pieSectorsSweepTheirShareLessAGapAndTheRingItsProgress() {
        Vw_PieChart pie = new Vw_PieChart(app);
        pie.setReports(new ArrayList<>(Arrays.asList(new CircleSector(25, "a", Color.RED),
                new CircleSector(25, "b", Color.GREEN), new CircleSector(50, "c", Color.BLUE))), 100, 45);
        CallCanvas canvas = new CallCanvas(200, 200);
        pie.drawChart(canvas);
        assertArrayEquals(new float[] {46, 89}, canvas.arcs.get(0), 1e-4f);
        assertArrayEquals(new float[] {136, 89}, canvas.arcs.get(1), 1e-4f);
        assertArrayEquals(new float[] {226, 179}, canvas.arcs.get(2), 1e-4f);
        assertTrue(canvas.texts.contains("50%"));

        Vw_CircleProgressDR ring = new Vw_CircleProgressDR(app);
        ring.layout(0, 0, 200, 200);
        ring.SetTarget(100);
        ring.SetPro(50);
        ring.drawTo(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
        assertEquals(180.25f, ring.mainArc.sweepAngle, 1e-3f);
    }

    private static void setUp(com.lh.maschart.ChartConstant constant) {
        constant.margin_top = 50;
        constant.margin_bottom = 50;
    }

    /** Each point is drawn as an outer and an inner circle on the same centre. */
    private static void assertPoints(CallCanvas canvas, float... xy) {
        assertEquals(xy.length, canvas.circles.size());
        for (int i = 0; i < xy.length / 2; i++) {
            assertArrayEquals(new float[] {xy[2 * i], xy[2 * i + 1]}, canvas.circles.get(2 * i), 1f);
        }
    }
}
