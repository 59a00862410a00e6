/*
 * Draws one data series on a canvas, either as straight segments with dot markers or as a smoothed
 * cubic curve, each above a translucent filled area. Callers set the canvas, marker paints, data
 * and line type, then call draw, which stores the pixel layout in fields that every drawing helper
 * reads. Point i sits at x = xLeftPx + xStepPx * i and y = yBtmPx + value * y_Dpx. Straight mode
 * treats negative values as gaps. The fill and stroke paints come from the PaintInfo passed to
 * draw and are changed in place.
 */
package com.lh.maschart.draw;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import androidx.annotation.ColorRes;

import com.lh.maschart.ChartType;
import com.lh.maschart.PaintInfo;
import com.lh.maschart.paints.ColorPaint;
import com.lh.maschart.utils.UiUtils;

import java.util.List;

public class BkLine {

    private Canvas canvas;
    /**
     * Compared with ChartType.BKLineType.Ployline in draw; any other value selects curve drawing.
     */
    private int mLineType = 0;
    private float xLeftPx;
    private float xRightPx;
    private float xStepPx;

    private float yBtmPx;//y 零刻度位置
    /**
     * Pixels per data unit, multiplied by each value and added to yBtmPx.
     */
    private float y_Dpx;

    private List<Integer> ypointValues;
    private ColorPaint p_circle;
    private ColorPaint p_dot;
    private ColorPaint p_line;

    private List<String> xpointDates;
    public void setCanvas(Canvas canvas) {
        this.canvas = canvas;
    }

    public BkLine(Canvas canvas) {
        this.canvas = canvas;
    }

    public BkLine() {
    }

    /**
     * Builds three separate paints, with the line using the circle colour.
     */
    public void setPointColor(@ColorRes int circleColor, @ColorRes int dotColor) {
        p_dot = new ColorPaint(dotColor);
        p_circle = new ColorPaint(circleColor);
        p_line = new ColorPaint(circleColor);
    }

    /**
     * p_line is the same object as circlePaint, so the 2 dp stroke width also changes the caller's
     * circlePaint, which drawPoint uses for the outer circle.
     */
    public void setPointPaint(ColorPaint circlePaint, ColorPaint dotPaint) {
        this.p_circle = circlePaint;
        this.p_dot = dotPaint;
        this.p_line = circlePaint;
        p_line.setStrokeWidth(UiUtils.dpToPx(2));
    }

    private void setPaint() {
    }

    /**
     * The lists are kept by reference, so later changes by the caller show in the next draw.
     * Example: yBtmPx 400, Y_PxDVal -4 and value 25 put the point at y 300.
     */
    public void setBrokenLineData( List<String> xpointsDat,List<Integer> ypointsDat, float Y_PxDVal) {
        this.xpointDates = xpointsDat;
        this.ypointValues = ypointsDat;
        this.y_Dpx = Y_PxDVal;
    }

    public void setBkLineType(int inLineType) {
        mLineType = inLineType;
    }



    /**
     * Layout is saved to fields before dispatch because the helpers read it there. In straight
     * mode YEAR and DAY share drawDay; otherwise every axis type uses drawValue_Curve, and an
     * unmatched style draws nothing. ypointValues must hold at least one value.
     */
    public void draw(float ichartStyle, float ixLeftPx, float ixRightPx, float ixStepPx, float iyBtmPx, PaintInfo iPaint) {
        xLeftPx = ixLeftPx;
        xRightPx = ixRightPx;
        xStepPx = ixStepPx;
        yBtmPx = iyBtmPx;
        setPaint();
        if(ichartStyle == ChartType.AxisType.YEAR){
            if (mLineType == ChartType.BKLineType.Ployline) {
                drawDay(iPaint);
            } else {
                drawValue_Curve(iPaint);
            }
        }else if(ichartStyle == ChartType.AxisType.MONTH){
            if (mLineType == ChartType.BKLineType.Ployline) {
                drawMonth(iPaint);
            } else {
                drawValue_Curve(iPaint);
            }
        }else if (ichartStyle == ChartType.AxisType.WEEK) {
            if (mLineType == ChartType.BKLineType.Ployline) {
                drawWeek(iPaint);
            } else {
                drawValue_Curve(iPaint);
            }
        } else if (ichartStyle == ChartType.AxisType.DAY) {
            if (mLineType == ChartType.BKLineType.Ployline) {
                drawDay(iPaint);
            } else {
                drawValue_Curve(iPaint);
            }
        } else if (ichartStyle == ChartType.AxisType.VALUE) {
            if (mLineType == ChartType.BKLineType.Ployline) {
                drawValue(iPaint);
            } else {
                drawValue_Curve(iPaint);
            }
        }
    }



    private void drawMonth(PaintInfo iPaint) {
        float startX = canvas.getHeight();
        float startY = canvas.getHeight();
        float position_x = xLeftPx;
        float position_y = 0;
        float position_y0 = 0;
        float lastX;
        float lastY;
        int i;

        //填充底色区
        Path path_All = new Path();
        path_All.setFillType(Path.FillType.EVEN_ODD);

        // A negative first value is skipped: no marker and no moveTo, and position_y0 stays 0,
        // which is also where the fill closes.
        if (ypointValues.get(0) >= 0) {
            position_y = yBtmPx + ypointValues.get(0) * y_Dpx;
            drawPoint(position_x, position_y);
            position_y0 = position_y;
            path_All.moveTo(position_x, position_y0);
        }
        lastX = position_x;
        lastY = position_y;

        for (i = 1; i <= ypointValues.size() - 1; i++) {
            if (ypointValues.get(i) >= 0) {
                position_x = xLeftPx + xStepPx * i;
                position_y = yBtmPx + ypointValues.get(i) * y_Dpx;
                path_All.lineTo(position_x, position_y);
            }
        }

        // The fill closes horizontally at the first point's height, not at yBtmPx, and EVEN_ODD
        // decides which enclosed parts are filled.
        path_All.lineTo(position_x, position_y0);

        ColorPaint path_ColorPaint = iPaint.mColPaint;
        // setAlpha changes the shared PaintInfo paint, so the alpha stays for any later use of it.
        path_ColorPaint.setAlpha(85);
        canvas.drawPath(path_All, path_ColorPaint);


        // This runs after the fill so segments and markers lie over it. A segment is drawn only
        // when the previous value is non-negative, and then lastX and lastY hold that point;
        // values 10, -1, 30 give two lone markers and no segments.
        for (i = 1; i <= ypointValues.size() - 1; i++) {
            if (ypointValues.get(i) >= 0) {
                position_x = xLeftPx + xStepPx * i;
                position_y = yBtmPx + ypointValues.get(i) * y_Dpx;
                if (ypointValues.get(i - 1) >= 0) {
                    drawLine(lastX, lastY, position_x, position_y);
                }
                drawPoint(position_x, position_y);
                lastX = position_x;
                lastY = position_y;
            }
        }
    }

    private void drawWeek(PaintInfo iPaint) {

    }

    private void drawDay(PaintInfo iPaint) {
    }

    /**
     * Same steps as drawMonth: the first point starts the path, then the fill polygon, then
     * segments and markers with negative values as gaps.
     */
    private void drawValue(PaintInfo iPaint) {
        float startX = canvas.getHeight();
        float startY = canvas.getHeight();
        float position_x = xLeftPx;
        float position_y = 0;
        float position_y0 =  0;
        float lastX;
        float lastY;
        int i;

        //填充底色区
        Path path_All = new Path();
        path_All.setFillType(Path.FillType.EVEN_ODD);

        if (ypointValues.get(0) >= 0) {
            position_y = yBtmPx + ypointValues.get(0) * y_Dpx;
            drawPoint(position_x, position_y);
            position_y0 = position_y;
            path_All.moveTo(position_x, position_y0);
        }
        lastX = position_x;
        lastY = position_y;

        for (i = 1; i <= ypointValues.size() - 1; i++) {
            if (ypointValues.get(i) >= 0) {
                position_x = xLeftPx + xStepPx * i;
                position_y = yBtmPx + ypointValues.get(i) * y_Dpx;
                path_All.lineTo(position_x, position_y);
            }
        }

        path_All.lineTo(position_x, position_y0);

        ColorPaint path_ColorPaint = iPaint.mColPaint;
        path_ColorPaint.setAlpha(85);
        canvas.drawPath(path_All, path_ColorPaint);


        for (i = 1; i <= ypointValues.size() - 1; i++) {
            if (ypointValues.get(i) >= 0) {
                position_x = xLeftPx + xStepPx * i;
                position_y = yBtmPx + ypointValues.get(i) * y_Dpx;
                if (ypointValues.get(i - 1) >= 0) {
                    drawLine(lastX, lastY, position_x, position_y);
                }
                drawPoint(position_x, position_y);
                lastX = position_x;
                lastY = position_y;
            }
        }
    }

    /**
     * Maps every value, negatives included, to pixels; the int cast truncates, so 40.7 becomes 40.
     */
    private Point[] MakePoint() {

        float position_x;
        float position_y;
        int i;

        Point[] points = new Point[ypointValues.size()];

        for (i = 0; i < ypointValues.size(); i++) {

            position_x = xLeftPx + xStepPx * i;
            position_y = yBtmPx + ypointValues.get(i) * y_Dpx;
            points[i] = new Point((int) position_x, (int) position_y);
        }

        return points;
    }


    private void drawValue_Curve(PaintInfo iPaint) {

        Point[] mPoints = MakePoint();
        Path path_All = new Path();
        path_All.setFillType(Path.FillType.EVEN_ODD);

        if (ypointValues.get(0) >= 0) {
            // The fill starts on the baseline below the first point and rises to it.
            path_All.moveTo(mPoints[0].x, yBtmPx);
            path_All.lineTo(mPoints[0].x, mPoints[0].y);
        }
        for (int i = 0; i < ypointValues.size() - 1; i++) {
            Point startp = mPoints[i];
            Point endp = mPoints[i + 1];
            // Both control points sit at the horizontal midpoint, one at each end's height, giving
            // a flat tangent at every data point: (0, 100) to (40, 60) uses controls (20, 100) and
            // (20, 60).
            int wt = (startp.x + endp.x) / 2;
            Point p3 = new Point();
            Point p4 = new Point();
            p3.y = startp.y;
            p3.x = wt;
            p4.y = endp.y;
            p4.x = wt;
            path_All.cubicTo(p3.x, p3.y, p4.x, p4.y, endp.x, endp.y);
        }
        // Drops back to the baseline under the last point so the area closes along yBtmPx.
        path_All.lineTo(mPoints[ypointValues.size() - 1].x, yBtmPx);

        ColorPaint path_ColorPaint = iPaint.mColPaint;
        path_ColorPaint.setAlpha(85);
        canvas.drawPath(path_All, path_ColorPaint);

        ColorPaint mPaint = iPaint.mLColPaint;
        // The stroke width 5 is in raw pixels and, like STROKE, stays on the shared mLColPaint.
        mPaint.setStrokeWidth(5);
        mPaint.setStyle(Paint.Style.STROKE);

        for (int i = 0; i < ypointValues.size() - 1; i++) {
            Point startp = mPoints[i];
            Point endp = mPoints[i + 1];
            int wt = (startp.x + endp.x) / 2;
            Point p3 = new Point();
            Point p4 = new Point();
            p3.y = startp.y;
            p3.x = wt;
            p4.y = endp.y;
            p4.x = wt;
            // Each segment is its own path. Marker i is drawn after segment i, and segment i-1
            // already ended there, so every marker lies over both lines that touch it.
            Path path = new Path();
            path.moveTo(startp.x, startp.y);
            path.cubicTo(p3.x, p3.y, p4.x, p4.y, endp.x, endp.y);
            canvas.drawPath(path, mPaint);
            drawPoint_Curve(mPoints[i].x, mPoints[i].y);
        }
        // The loop marks only start points, so the last point, or a lone point, gets its marker
        // here.
        drawPoint_Curve(mPoints[ypointValues.size() - 1].x, mPoints[ypointValues.size() - 1].y);
    }

    /**
     * Moves the start 3 dp along the segment toward the end, so the line begins at the edge of the
     * previous marker's 3 dp circle; the two ends must differ, since line_length divides the
     * offsets.
     */
    private void drawLine(float start_x, float start_y, float end_x, float end_y) {
        float line_length = (float) Math.sqrt((start_x - end_x) * (start_x - end_x) + (start_y - end_y) * (start_y - end_y));
        canvas.drawLine(start_x - UiUtils.dpToPx(3) * (start_x - end_x) / line_length,
                start_y - UiUtils.dpToPx(3) * (start_y - end_y) / line_length, end_x, end_y, p_line);
    }


    /**
     * The 2 dp dot is drawn second, over the centre of the 3 dp circle.
     */
    private void drawPoint(float center_x, float center_y) {
        canvas.drawCircle(center_x, center_y, UiUtils.dpToPx(3), p_circle);
        canvas.drawCircle(center_x, center_y, UiUtils.dpToPx(2), p_dot);
    }

    /**
     * Same marker with a 2.5 dp outer circle, used by curve drawing.
     */
    private void drawPoint_Curve(float center_x, float center_y) {
        canvas.drawCircle(center_x, center_y, UiUtils.dpToPx(2.5f), p_circle);
        canvas.drawCircle(center_x, center_y, UiUtils.dpToPx(2), p_dot);
    }

}
