/*
 * Draws one marker per positive value of a chart series onto a Canvas. The marker is a 3 dp disc
 * in p_circle with a 2 dp disc in p_dot on top. Callers must first supply the paints
 * (setPointColor or setPointPaint), the canvas, and the data with its per-unit scale
 * (setBrokenLineData). Each draw call then passes the x origin, the x step and the y baseline,
 * which are stored in fields for the drawing helpers. The axis type picks a helper, but every
 * helper places point i at xLeftPx + i * xStepPx and at y = value * y_Dpx + yBtmPx.
 */
package com.lh.maschart.draw;

import android.graphics.Canvas;
import android.graphics.Path;
import androidx.annotation.ColorRes;

import com.lh.maschart.ChartType;
import com.lh.maschart.PaintInfo;
import com.lh.maschart.paints.ColorPaint;
import com.lh.maschart.utils.UiUtils;

import java.util.List;

public class FlagDot {
    private Canvas canvas = null;               // 画布
    /**
     * p_circle fills the outer disc and p_dot the inner disc of each marker, so both must be set
     * before draw.
     */
    private ColorPaint p_circle = null, p_line = null, p_dot = null;  // 线、点
    private List<String> xpointDates = null;
    private List<Integer> ypointValues = null;
    /**
     * xLeftPx, xRightPx, xStepPx and yBtmPx are overwritten by every draw call, while y_Dpx comes
     * from setBrokenLineData and is the pixel offset per unit of value.
     */
    private float xLeftPx, xRightPx, xStepPx, yBtmPx, y_Dpx;

    /**
     * 设置画布
     *
     * @param inCanvas
     */
    public void setCanvas(Canvas inCanvas) {
        canvas = inCanvas;
    }

    public FlagDot(Canvas inCanvas) {
        this.canvas = inCanvas;
    }

    public FlagDot() {
    }

    /**
     * 设置颜色
     *
     * @param circleColorResId
     * @param dotColorResId
     */
    public void setPointColor(@ColorRes int circleColorResId, @ColorRes int dotColorResId) {
        // Creates three separate ColorPaint objects, so a later change to one of them does not
        // affect the others.
        p_dot = new ColorPaint(dotColorResId);
        p_circle = new ColorPaint(circleColorResId);
        p_line = new ColorPaint(circleColorResId);
    }

    public void setPointPaint(ColorPaint inLinePaint, ColorPaint inDotPaint) {
        p_circle = inLinePaint;
        p_dot = inDotPaint;
        p_line = inLinePaint;
        // The stroke width is set on the caller's own paint object, which here is also p_circle,
        // so the caller sees the change.
        p_line.setStrokeWidth(UiUtils.dpToPx(2));
    }

    private void setPaint() {
    }

    /**
     * x、y坐标数据
     *
     * @param iXPointsValue
     * @param iYPointsValue
     */
    public void setBrokenLineData(List<String> iXPointsValue, List<Integer> iYPointsValue, float iY_Dpx) {
        // The lists are kept by reference, not copied, so a caller who edits them between draws
        // changes what the next draw shows.
        xpointDates = iXPointsValue;
        ypointValues = iYPointsValue;
        y_Dpx = iY_Dpx;

    }

    /**
     * 开始画点
     */
    public void draw(float chartStyleXaxis, float iXLeftPx, float iXRightPx, float iXStepPx, float iYBtmPx, PaintInfo iPaint) {
        xLeftPx = iXLeftPx;
        xRightPx = iXRightPx;
        xStepPx = iXStepPx;
        yBtmPx = iYBtmPx;
        setPaint();
        // The constants are compared as floats with exact equality, and YEAR and DAY both go to
        // drawDay. A value matching none of the five types draws nothing.
        if (chartStyleXaxis == ChartType.AxisType.YEAR) {
            drawDay(iPaint);
        } else if (chartStyleXaxis == ChartType.AxisType.MONTH) {

            drawMonth(iPaint);
        } else if (chartStyleXaxis == ChartType.AxisType.WEEK) {

            drawWeek(iPaint);
        } else if (chartStyleXaxis == ChartType.AxisType.DAY) {

            drawDay(iPaint);
        } else if (chartStyleXaxis == ChartType.AxisType.VALUE) {
            drawValue(iPaint);
        }

    }

    /**
     * Places markers exactly like drawValue.
     */
    private void drawMonth(PaintInfo iPaint) {
        float position_x, position_y;
        float first_x = 0, first_y = 0;
        float xlen = canvas.getHeight();    //画布高度
        float ylen = canvas.getHeight();

        List<Integer> values = ypointValues;
        position_x = xLeftPx;
        Path path_All = new Path();
        path_All.setFillType(Path.FillType.EVEN_ODD);
        // ypointValues must be set and non-empty, because get(0) is read unconditionally.
        if (values.get(0) > 0) {
            position_y = ((((float) values.get(0)) * y_Dpx) + yBtmPx);
            drawPoint(position_x, position_y);
            first_x = position_x;
            first_y = position_y;
            path_All.moveTo(first_x, first_y);
        }
        int m = values.size() - 1;
        for (int i = 1; i <= m; i++) {
            if (values.get(i) > 0) {

                // x comes from the index, not from a count of drawn points, so skipped values
                // leave gaps. For example, values [5, 0, 7] with xLeftPx 10 and xStepPx 40 give
                // markers only at x 10 and x 90.
                position_x = xLeftPx + xStepPx * i;
                position_y = ((((float) values.get(i)) * y_Dpx) + yBtmPx);
                //绘制点
                drawPoint(position_x, position_y);

            }
        }
    }

    private void drawWeek(PaintInfo iPaint) {
        drawValue(iPaint);
    }

    private void drawDay(PaintInfo iPaint) {
        drawValue(iPaint);
    }

    private void drawValue(PaintInfo iPaint) {
        float position_x, position_y;
        float first_x = 0, first_y = 0;
        float xlen = canvas.getHeight();    //画布高度
        float ylen = canvas.getHeight();

        List<Integer> values = ypointValues;
        position_x = xLeftPx;
        Path path_All = new Path();
        path_All.setFillType(Path.FillType.EVEN_ODD);
        if (values.get(0) > 0) {
            // For example, with y_Dpx 2 and yBtmPx 100, a value of 30 is drawn at y = 30 * 2 + 100
            // = 160. Values of zero or below draw no marker.
            position_y = ((((float) values.get(0)) * y_Dpx) + yBtmPx);
            //绘制点

            drawPoint(position_x, position_y);

            first_x = position_x;
            first_y = position_y;
            path_All.moveTo(first_x, first_y);
        }

        int m = values.size() - 1;
        for (int i = 1; i <= m; i++) {
            if (values.get(i) > 0) {
                position_x = xLeftPx + xStepPx * i;
                position_y = ((((float) values.get(i)) * y_Dpx) + yBtmPx);
                drawPoint(position_x, position_y);

            }
        }
    }

    /**
     * 画单个点
     *
     * @param inPointX
     * @param inPointY
     */
    private void drawPoint(float inPointX, float inPointY) {
        // The smaller p_dot disc is drawn second so that it covers the centre. This leaves a 1 dp
        // ring of p_circle visible around it.
        canvas.drawCircle(inPointX, inPointY, UiUtils.dpToPx(3), p_circle);
        canvas.drawCircle(inPointX, inPointY, UiUtils.dpToPx(2), p_dot);
    }

}
