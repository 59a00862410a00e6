/*
 * Computes chart geometry for the renderers: it fills the whole canvas with a rounded background,
 * fills an AxisScale with tick values, labels and pixel scaling, picks a tick count per axis type,
 * and offsets a point by distance and angle. The methods are static and keep no state. setupAxis
 * writes its results straight into the AxisScale it is given, so the caller shares that object
 * with whatever reads it later.
 */
package com.lh.maschart.draw;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.lh.maschart.AxisScale;
import com.lh.maschart.ChartPoint;
import com.lh.maschart.ChartType;
import com.lh.maschart.paint.DefaultPaint;
import com.lh.maschart.util.DensityUtil;

public class ChartHelper {

    /**
     * 圆角的背景
     */
    public static void drawRoundedBackground(Canvas canvas, float rx_dp,
                                             float ry_dp, DefaultPaint paint) {
        // 背景
        RectF rect = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());

        // The rectangle spans the full canvas, and both corner radii go through DensityUtil.dp, so
        // callers pass them in dp.
        canvas.drawRoundRect(rect, DensityUtil.dp(rx_dp),
                DensityUtil.dp(ry_dp), paint);
    }

    /**
     * Mode 0 splits the range into tickCount evenly spaced ticks, mode 1 treats tickCount as a
     * step size, and mode 2 places tickCount category slots along the pixel span. Any other
     * axisType leaves mAxisScale untouched.
     */
    public static void setupAxis(int axisType, AxisScale mAxisScale, int maxValue,
                                 int minValue, int tickCount, float top, float bottom) {

        // Mode 0 example: max 100, min 0 and tickCount 5 give valueRange 100, tickStep 25 and
        // ticks 0, 25, 50, 75, 100. The step divides by tickCount - 1, so tickCount must be at
        // least 2.
        if (axisType == 0) {

            mAxisScale.maxValue = maxValue;
            // 最小值
            mAxisScale.minValue = minValue;
            // 范围
            mAxisScale.valueRange = mAxisScale.maxValue - mAxisScale.minValue;
            // 刻度数量
            mAxisScale.tickCount = tickCount;
            // 一格的大小
            mAxisScale.tickStep = (float) (1.0 * mAxisScale.valueRange / (mAxisScale.tickCount - 1));
            mAxisScale.tickValues = new int[mAxisScale.tickCount];
            // Y轴每个值
            for (int i = 0; i < mAxisScale.tickCount; i++) {
                mAxisScale.tickValues[i] = (int) (mAxisScale.minValue + mAxisScale.tickStep * i);
            }
            // 值的描述
            mAxisScale.tickLabels = new String[mAxisScale.tickCount];
            for (int i = 0; i < mAxisScale.tickCount; i++) {
                mAxisScale.tickLabels[i] = String.valueOf(mAxisScale.tickValues[i]);
            }

            // x holds top and y holds bottom, so pixelRange is top - bottom. With top 50 and
            // bottom 450 it is -400, so a range of 100 gives pixelsPerUnit -4 and a step of -100
            // pixels per tick, which puts larger values higher on screen.
            mAxisScale.x = top;
            mAxisScale.y = bottom;
            // 像素范围
            mAxisScale.pixelRange = mAxisScale.x - mAxisScale.y;
            // 单位像素
            mAxisScale.pixelsPerUnit = mAxisScale.pixelRange / mAxisScale.valueRange;
            mAxisScale.step = mAxisScale.pixelsPerUnit * mAxisScale.tickStep;

        } else if (axisType == 1) {
            mAxisScale.maxValue = maxValue;
            mAxisScale.minValue = minValue;
            mAxisScale.valueRange = mAxisScale.maxValue - mAxisScale.minValue;
            // 按步长计算刻度数量
            mAxisScale.tickCount = mAxisScale.valueRange / tickCount;
            // Here tickCount is a step size, and this check rounds the integer division up. Max
            // 100, min 0 and step 30 give 3, then 4 because 90 < 100, so the ticks are 0, 30, 60,
            // 90 and the last tick can fall short of max. A step of 0 throws ArithmeticException.
            if (mAxisScale.tickCount * tickCount < mAxisScale.valueRange) {
                mAxisScale.tickCount = mAxisScale.tickCount + 1;
            }
            // 一格的大小
            mAxisScale.tickStep = tickCount;
            mAxisScale.tickValues = new int[mAxisScale.tickCount];
            // Y轴每个值
            for (int i = 0; i < mAxisScale.tickCount; i++) {
                mAxisScale.tickValues[i] = (int) (mAxisScale.minValue + mAxisScale.tickStep * i);
            }
            // 值的描述
            mAxisScale.tickLabels = new String[mAxisScale.tickCount];
            for (int i = 0; i < mAxisScale.tickCount; i++) {
                mAxisScale.tickLabels[i] = String.valueOf(mAxisScale.tickValues[i]);
            }

            mAxisScale.x = top;
            mAxisScale.y = bottom;

            // 像素范围
            mAxisScale.pixelRange = mAxisScale.x - mAxisScale.y;
            // 单位像素
            mAxisScale.pixelsPerUnit = mAxisScale.pixelRange / mAxisScale.valueRange;
            mAxisScale.step = mAxisScale.pixelsPerUnit * mAxisScale.tickStep;
        } else if (axisType == 2) {

            mAxisScale.maxValue = maxValue;
            // 它等于最小值
            mAxisScale.minValue = minValue;
            mAxisScale.valueRange = mAxisScale.maxValue - mAxisScale.minValue;
            mAxisScale.tickCount = tickCount;

            // In mode 2 tickValues and tickLabels are not touched, so arrays from an earlier call
            // stay in place.
            mAxisScale.tickStep = 1;

            // pixelRange is bottom - top here, the opposite sign of modes 0 and 1, and it is split
            // into tickCount - 1 gaps: top 0, bottom 600 and 7 slots give 100 pixels per slot.
            mAxisScale.x = top;
            mAxisScale.y = bottom;
            // 像素范围
            mAxisScale.pixelRange = mAxisScale.y - mAxisScale.x;
            // 单位像素
            mAxisScale.pixelsPerUnit = mAxisScale.pixelRange / (mAxisScale.tickCount - 1);

            mAxisScale.step = mAxisScale.pixelsPerUnit * mAxisScale.tickStep;

        }
    }

    /**
     * Fixed slot counts are used for the time axes, while VALUE keeps the caller's tickCount and
     * any other type yields 0.
     */
    public static int getTickCount(int axisType, int tickCount) {
        if (axisType == ChartType.AxisType.DAY) {
            tickCount = 25;
        } else if (axisType == ChartType.AxisType.WEEK) {
            tickCount = 7;
        } else if (axisType == ChartType.AxisType.MONTH) {
            tickCount = 31;
        } else if (axisType == ChartType.AxisType.YEAR) {
            tickCount = 12;
        } else if (axisType != ChartType.AxisType.VALUE) {
            tickCount = 0;
        }

        return tickCount;
    }

    /**
     * 按距离和角度偏移点
     *
     * @param radian
     *            角度(度)
     */
    public static ChartPoint offsetPoint(ChartPoint startPoint, float dp,
                                         float radian) {
        // The angle is in degrees and the distance is added as given, with no dp conversion. Since
        // y grows downward, 90 degrees moves the point down: (10, 10), 5, 90 gives about (10, 15).
        ChartPoint tPoint = new ChartPoint();
        tPoint.x = startPoint.x
                + (float) (dp * Math.cos(Math.toRadians(radian)));
        tPoint.y = startPoint.y
                + (float) (dp * Math.sin(Math.toRadians(radian)));
        return tPoint;
    }
}
