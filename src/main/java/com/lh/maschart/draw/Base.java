/*
 * Stateless static helpers for the chart drawers: background and text drawing, filling an
 * LAxisUint from a value range and two pixel ends, per-axis-type point counts, a point on a circle
 * from an angle, and RGB packing.
 */
package com.lh.maschart.draw;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.lh.maschart.ChartType;
import com.lh.maschart.ChtPonit;
import com.lh.maschart.LAxisUint;
import com.lh.maschart.paints.BgPaint;
import com.lh.maschart.utils.UiUtils;

public class Base {

    /**
     * Fills the whole canvas bounds with one rounded rectangle; both corner radii go through
     * UiUtils.dpToPx first.
     */
    public static void RoundRect_BG(Canvas icanvas, float rx_dp, float ry_dp, BgPaint inBG_Paint) {
        RectF rectBg = new RectF(0, 0, icanvas.getWidth(), icanvas.getHeight());
        icanvas.drawRoundRect(rectBg, UiUtils.dpToPx(rx_dp), UiUtils.dpToPx(ry_dp), inBG_Paint);
    }

    /**
     * Canvas.drawText wrapper, so y is the text baseline.
     */
    public static void PrintText(Canvas icanvas, float x, float y, Paint iPaint, String inStr) {
        icanvas.drawText(inStr, x, y, iPaint);
    }

    /**
     * paraType 0 treats para as the tick count, 1 as the tick step, 2 as a slot count with unit 1;
     * any other value changes nothing.
     */
    public static void SetLAxisUint_Value(int paraType, LAxisUint iLAxisUint, int max, int min, int para, float iP0,
            float iP1) {
        if (paraType == 0) {
            iLAxisUint.MaxValue = max;
            iLAxisUint.MinValue = min;
            iLAxisUint.RangeValue = iLAxisUint.MaxValue - iLAxisUint.MinValue;

            iLAxisUint.ScaleNum = para;

            // Ticks include both ends, so para must be at least 2: max 100, min 0, para 5 give
            // unit 25 and ticks 0, 25, 50, 75, 100.
            iLAxisUint.ScaleUnit = (float) (iLAxisUint.RangeValue * 1.0 / (iLAxisUint.ScaleNum - 1));
            iLAxisUint.ScaleG = new int[iLAxisUint.ScaleNum];
            for (int i = 0; i < iLAxisUint.ScaleNum; i++) {
                // The cast truncates: a unit of 33.33 gives tick 66, not 67.
                iLAxisUint.ScaleG[i] =  (int)(iLAxisUint.MinValue + iLAxisUint.ScaleUnit * i);
            }
            iLAxisUint.ScaleG_Str = new String[iLAxisUint.ScaleNum];
            for (int i = 0; i < iLAxisUint.ScaleNum; i++) {
                iLAxisUint.ScaleG_Str[i] = String.valueOf(iLAxisUint.ScaleG[i]);
            }


            iLAxisUint.P0_px = iP0;
            iLAxisUint.P1_px = iP1;
            // Types 0 and 1 take P0 minus P1; type 2 takes the reverse.
            iLAxisUint.Rangepx = iLAxisUint.P0_px - iLAxisUint.P1_px;
            // Pixels per value: P0 500, P1 100 and range 100 give 4, so a 25-unit tick spans 100
            // px; max must differ from min.
            iLAxisUint.d_px = iLAxisUint.Rangepx / iLAxisUint.RangeValue;
            iLAxisUint.dUnit_px = iLAxisUint.d_px * iLAxisUint.ScaleUnit;
        } else if (paraType == 1) {
            iLAxisUint.MaxValue = max;
            iLAxisUint.MinValue = min;
            iLAxisUint.RangeValue = iLAxisUint.MaxValue - iLAxisUint.MinValue;

            // Round up so the ticks cover the range: range 100 with step 30 gives 4 ticks, 0, 30,
            // 60, 90.
            iLAxisUint.ScaleNum = iLAxisUint.RangeValue / para;
            if (iLAxisUint.ScaleNum * para < iLAxisUint.RangeValue) {
                iLAxisUint.ScaleNum++;
            }
            iLAxisUint.ScaleUnit = para;
            iLAxisUint.ScaleG = new int[iLAxisUint.ScaleNum];
            for (int i = 0; i < iLAxisUint.ScaleNum; i++) {
                iLAxisUint.ScaleG[i] = (int)(iLAxisUint.MinValue + iLAxisUint.ScaleUnit * i);
            }
            iLAxisUint.ScaleG_Str = new String[iLAxisUint.ScaleNum];
            for (int i = 0; i < iLAxisUint.ScaleNum; i++) {
                iLAxisUint.ScaleG_Str[i] = String.valueOf(iLAxisUint.ScaleG[i]);
            }


            iLAxisUint.P0_px = iP0;
            iLAxisUint.P1_px = iP1;
            iLAxisUint.Rangepx = iLAxisUint.P0_px - iLAxisUint.P1_px;
            iLAxisUint.d_px = iLAxisUint.Rangepx / iLAxisUint.RangeValue;
            iLAxisUint.dUnit_px = iLAxisUint.d_px * iLAxisUint.ScaleUnit;
        } else if (paraType == 2) {
            iLAxisUint.MaxValue = max;
            iLAxisUint.MinValue = min;
            iLAxisUint.RangeValue = iLAxisUint.MaxValue - iLAxisUint.MinValue;

            iLAxisUint.ScaleNum = para;

            iLAxisUint.ScaleUnit = 1;


            iLAxisUint.P0_px = iP0;
            iLAxisUint.P1_px = iP1;
            iLAxisUint.Rangepx = iLAxisUint.P1_px - iLAxisUint.P0_px;
            // Pixels are spread over the gaps between slots: P0 50, P1 650, para 7 give 100 px;
            // ScaleG and ScaleG_Str keep their earlier contents.
            iLAxisUint.d_px = iLAxisUint.Rangepx / (iLAxisUint.ScaleNum - 1);
            iLAxisUint.dUnit_px = iLAxisUint.d_px * iLAxisUint.ScaleUnit;
        }

    }

    /**
     * Fixed counts for the calendar axis types, the caller's size for VALUE, and 0 for any other
     * type.
     */
    public static int GetPointLimit(int chartStyle, int NowSize) {
        int ret = 0;
        if (chartStyle == ChartType.AxisType.DAY) {
            ret = 25;
        } else if (chartStyle == ChartType.AxisType.WEEK) {
            ret = 7;
        } else if (chartStyle == ChartType.AxisType.MONTH) {
            ret = 31;
        } else if (chartStyle == ChartType.AxisType.YEAR) {
            ret = 12;
        } else if (chartStyle == ChartType.AxisType.VALUE) {
            ret = NowSize;
        }

        return ret;
    }

    /**
     * Every branch, and an unmatched type, yields 0.
     */
    public static int SetLimitX(int chartStyle, int NowSize) {
        int ret = 0;
        if (chartStyle == ChartType.AxisType.DAY) {
            ret = 0;
        } else if (chartStyle == ChartType.AxisType.WEEK) {
            ret = 0;
        } else if (chartStyle == ChartType.AxisType.MONTH) {
            ret = 0;
        } else if (chartStyle == ChartType.AxisType.YEAR) {
            ret = 0;
        } else if (chartStyle == ChartType.AxisType.VALUE) {
            ret = 0;
        }

        return ret;
    }

    /**
     * inAngle is in degrees from the positive x axis, and canvas y grows downward: centre (100,
     * 100), radius 50, angle 90 gives about (100, 150).
     */
    public static ChtPonit Get_AngleToPointOn_Circle(ChtPonit iCentrePoint, float inR, float inAngle) {
        ChtPonit tChtPoint = new ChtPonit();

        tChtPoint.x = iCentrePoint.x + (float)(inR * Math.cos(Math.toRadians(inAngle)));
        tChtPoint.y = iCentrePoint.y + (float)(inR * Math.sin(Math.toRadians(inAngle)));

        return tChtPoint;
    }

    /**
     * Color.rgb packs the three channels into an opaque ARGB int.
     */
    public static int GetColorRGB(int R, int G, int B) {
        return Color.rgb(R, G, B);
    }
}
