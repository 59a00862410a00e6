/*
 * Draws integer values either as a straight polyline with a translucent fill and ringed dots, or
 * as a smoothed curve filled down to baseY, with each point at x = originX + stepX * i and y =
 * baseY + value * valueScale. The Canvas comes only from the one-argument constructor. setPaints,
 * setData and optionally setLineType run before drawChart, which stores the layout and dispatches
 * on axis type and lineType. With Ployline, MONTH and VALUE go to the area routines, while YEAR,
 * WEEK and DAY go to drawEmptyYear and drawEmptyWeek. Any other lineType sends all five axis types
 * to drawSmoothLine.
 */
package com.lh.maschart.draw;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import com.lh.maschart.ChartPaints;
import com.lh.maschart.ChartType;
import com.lh.maschart.paint.ColorPaint;
import com.lh.maschart.util.DensityUtil;

import java.util.List;

/**
 * 绘制折线图
 *
 */
public class LineChartRenderer {
    private Canvas canvas;
    private List<Integer> values;
    private List<String> labels;
    private ColorPaint linePaint;

    private ColorPaint outerPaint;
    private ColorPaint innerPaint;
    private float stepX;
    private float valueScale;
    private float baseY;
    private float originX;
    private int lineType = 0;
    private float chartTop;

    public LineChartRenderer(Canvas mLeftCanvas) {
        this.canvas = mLeftCanvas;

    }

    public LineChartRenderer() {
    }

    /**
     * Segments are stroked with linePaint, which is this same outerPaint, so the 2 dp width set
     * here is also the segment width.
     */
    public void setPaints(ColorPaint outerPaint, ColorPaint innerPaint) {
        this.outerPaint = outerPaint;
        this.innerPaint = innerPaint;
        this.linePaint = outerPaint;
        outerPaint.setStrokeWidth(DensityUtil.dp(2));
    }

    public void setData(List<String> mXLabelDescriptions, List<Integer> values,
                        float unitDistanceY) {
        labels = mXLabelDescriptions;
        this.values = values;
        valueScale = unitDistanceY;
    }

    /**
     * lineType starts at 0 and is only compared with ChartType.BKLineType.Ployline; any other
     * value selects the smooth curve.
     */
    public void setLineType(int type) {
        lineType = type;
    }

    public void drawChart(float type, float originX, float chartTop,
                          float stepX, float baseY, ChartPaints paints) {

        this.originX = originX;
        this.chartTop = chartTop;
        this.stepX = stepX;
        this.baseY = baseY;

        prepare();
        // Every routine starts from the first value, so an empty list has nothing to draw.
        if (values.isEmpty()) {
            return;
        }

        if (type == ChartType.AxisType.YEAR) {
            if (lineType == ChartType.BKLineType.Ployline) {
                drawEmptyYear(paints);
            } else {
                drawSmoothLine(paints);
            }
        } else if (type == ChartType.AxisType.MONTH) {
            if (lineType == ChartType.BKLineType.Ployline) {
                drawAreaMonth(paints);
            } else {
                drawSmoothLine(paints);
            }
        } else if (type == ChartType.AxisType.WEEK) {
            if (lineType == ChartType.BKLineType.Ployline) {
                drawEmptyWeek(paints);
            } else {
                drawSmoothLine(paints);
            }

        } else if (type == ChartType.AxisType.DAY) {

            if (lineType == ChartType.BKLineType.Ployline) {
                drawEmptyYear(paints);
            } else {
                drawSmoothLine(paints);
            }

        } else if (type == ChartType.AxisType.VALUE) {

            if (lineType == ChartType.BKLineType.Ployline) {
                drawAreaValue(paints);
            } else {
                drawSmoothLine(paints);
            }

        }

    }

    private void prepare() {

    }

    private void drawAreaMonth(ChartPaints paints) {
        canvas.getHeight();
        canvas.getHeight();
        float lastX = originX;

        Path path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);

        float lastY = 0;
        // started records whether the path has a first point yet. Until it does, the first present
        // value is reached with moveTo and also becomes lastY.
        boolean started = values.get(0) >= 0;
        // Negative values count as gaps and are skipped. If the first value is a gap, the path
        // starts at the first value that is present.
        if (values.get(0) >= 0) {
            lastY = baseY + values.get(0) * valueScale;
            // 第一个点
            drawDot(lastX, lastY);
            path.moveTo(lastX, lastY);
        }

        float lastX2 = lastX;
        for (int i = 1; i <= values.size() - 1; i++) {
            if (values.get(i) >= 0) {
                lastX2 = originX + stepX * i;
                float h = baseY + this.values.get(i) * valueScale;
                if (started) {
                    path.lineTo(lastX2, h);
                } else {
                    path.moveTo(lastX2, h);
                    lastY = h;
                    started = true;
                }
            }
        }

        // 闭合到第一个点的高度
        path.lineTo(lastX2, lastY);

        // The last lineTo drops from the last present point to the first point's height, and
        // drawPath closes back to the start, so the fill lies between the line and that height
        // rather than baseY. For example, values 10, 20, 30 with baseY 400 and valueScale -2 give
        // y 380, 360, 340, closed at y 380. Gaps are bridged in the fill.
        ColorPaint mFillPaint = paints.fillPaint;
        // An alpha of 85 out of 255 makes the fill about one third opaque, and it is set on the
        // shared fillPaint itself.
        mFillPaint.setAlpha(85);
        canvas.drawPath(path, mFillPaint);

        for (int i = 1; i <= values.size() - 1; i++) {

            if (values.get(i) >= 0) {
                float currentX = originX + stepX * i;
                float currentY = baseY + this.values.get(i) * valueScale;

                // A segment needs both ends present, so a gap leaves a break in the line even
                // though lastX and lastY still hold the point before the gap.
                if (values.get(i - 1) >= 0) {
                    drawSegment(lastX, lastY, currentX, currentY);
                }

                drawDot(currentX, currentY);

                lastX = currentX;
                lastY = currentY;
            }
        }

    }

    /**
     * Draws the same way as drawAreaMonth: negative values are skipped, the fill lies between the
     * polyline and the first present point's height, and segments and dots are stroked on top.
     */
    private void drawAreaValue(ChartPaints paints) {
        canvas.getHeight();
        canvas.getHeight();
        float lastX = originX;

        Path path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);

        float lastY = 0;
        boolean started = values.get(0) >= 0;
        if (values.get(0) >= 0) {
            lastY = baseY + values.get(0) * valueScale;
            // 第一个点
            drawDot(lastX, lastY);
            path.moveTo(lastX, lastY);
        }

        float lastX2 = lastX;
        for (int i = 1; i <= values.size() - 1; i++) {
            if (values.get(i) >= 0) {

                lastX2 = originX + stepX * i;
                float h = baseY + this.values.get(i) * valueScale;
                if (started) {
                    path.lineTo(lastX2, h);
                } else {
                    path.moveTo(lastX2, h);
                    lastY = h;
                    started = true;
                }

            }
        }

        // 闭合到第一个点的高度
        path.lineTo(lastX2, lastY);

        ColorPaint mFillPaint = paints.fillPaint;
        mFillPaint.setAlpha(85);
        canvas.drawPath(path, mFillPaint);

        for (int i = 1; i <= values.size() - 1; i++) {

            if (values.get(i) >= 0) {
                float currentX = originX + stepX * i;
                float currentY = baseY + this.values.get(i) * valueScale;

                if (values.get(i - 1) >= 0) {
                    drawSegment(lastX, lastY, currentX, currentY);
                }

                drawDot(currentX, currentY);

                lastX = currentX;
                lastY = currentY;
            }
        }
    }

   

    private void drawEmptyYear(ChartPaints paints) {

    }

    private void drawEmptyWeek(ChartPaints paints) {

    }

    private void drawDot(float cx, float cy) {

        canvas.drawCircle(cx, cy, DensityUtil.dp(3), outerPaint);
        canvas.drawCircle(cx, cy, DensityUtil.dp(2), innerPaint);

    }

    private void drawSmallDot(float cx, float cy) {

        canvas.drawCircle(cx, cy, DensityUtil.dp(2.5f), outerPaint);
        canvas.drawCircle(cx, cy, DensityUtil.dp(2), innerPaint);

    }

    /**
     * The start moves 3 dp toward the end along -(dx, dy) / l, so the line begins at the edge of
     * the previous dot's outer circle. For example, from (0, 0) to (40, 30), l is 50 and the start
     * becomes 3 dp times (0.8, 0.6).
     */
    private void drawSegment(float startX, float startY, float endX, float endY) {

        float dx = startX - endX;
        float dy = startY - endY;
        float l = (float) Math.sqrt(dx * dx + dy * dy);
        canvas.drawLine(startX - DensityUtil.dp(3) * dx / l, startY
                - DensityUtil.dp(3) * dy / l, endX, endY, linePaint);
    }

    /**
     * The cast truncates fractional pixel positions before they go into each Point.
     */
    private Point[] buildPoints() {
        Point[] points = new Point[values.size()];

        for (int i = 0; i < values.size(); i++) {

            float x = originX + stepX * i;
            float y = baseY + this.values.get(i) * valueScale;

            points[i] = new Point((int) x, (int) y);

        }

        return points;
    }

    
    /**
     * Unlike the Ployline routines, negative values are not skipped here; they are plotted as is.
     * drawChart draws nothing for an empty list.
     */
    private void drawSmoothLine(ChartPaints paints) {

        Point[] points = buildPoints();

        Path path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);

        // A non-negative first value starts the fill at baseY under the first point and rises to
        // it. A negative first value starts at the point itself.
        if (values.get(0) >= 0) {
            path.moveTo(points[0].x, baseY);
            path.lineTo(points[0].x, points[0].y);
        } else {
            path.moveTo(points[0].x, points[0].y);
        }

        int half = 0;
        for (int i = 0; i < values.size() - 1; i++) {
            // Both control points use the midpoint x and keep the y of their own end, which gives
            // an S-curve with flat tangents at each point. For example, from (0, 100) to (40, 60)
            // the controls are (20, 100) and (20, 60).
            half = (points[i].x + points[i + 1].x) / 2;

            Point start = new Point();
            Point end = new Point();
            start.y = points[i].y;
            start.x = half;
            end.y = points[i + 1].y;
            end.x = half;

            path.cubicTo(start.x, start.y, end.x, end.y, points[i + 1].x,
                    points[i + 1].y);
        }
        // The path drops to baseY under the last point, and drawPath closes it back to the start.
        // With one value the loop runs zero times, so only the fill and one dot are drawn.
        path.lineTo(points[values.size() - 1].x, baseY);

        ColorPaint mFillPaint = paints.fillPaint;
        mFillPaint.setAlpha(85);
        canvas.drawPath(path, mFillPaint);

        ColorPaint paint = paints.paint;
        // A stroke width of 5 is in raw pixels, not dp, and is set on the shared paints.paint.
        paint.setStrokeWidth(5f);
        paint.setStyle(Paint.Style.STROKE);

        for (int i = 0; i < values.size() - 1; i++) {
            int midX = (points[i].x + points[i + 1].x) / 2;

            Point p1 = new Point();
            Point p2 = new Point();
            p1.y = points[i].y;
            p1.x = midX;
            p2.y = points[i + 1].y;
            p2.x = midX;

            // Each segment is its own path with the same control points as the fill, and the dot
            // at its start is drawn over it. The last point's dot is drawn after the loop.
            Path path1 = new Path();
            path1.moveTo(points[i].x, points[i].y);
            path1.cubicTo(p1.x, p1.y, p2.x, p2.y, points[i + 1].x,
                    points[i + 1].y);

            canvas.drawPath(path1, paint);

            drawSmallDot(points[i].x, points[i].y);
        }

        drawSmallDot(points[values.size() - 1].x, points[values.size() - 1].y);
    }
}
