/*
 * Static helpers that paint chart backgrounds onto an Android Canvas: horizontal grid lines with
 * scale labels, a dotted goal line with a value badge, dotted vertical grid lines and time-axis
 * labels. Callers pass either raw coordinates or a GridUnit. For a GridUnit, the XAxisU and YAxisU
 * pixel bounds and steps are copied into a temporary ChtRect before the work is handed to a layout
 * method. drawGrid_VAll and drawLabel_VAll pick a day, week, month, year or value layout from the
 * chart style; the first draws dotted verticals plus labels, the second draws labels only. The
 * label passes share one TextPaint and change its alpha per entry, so the alpha one entry or call
 * leaves behind carries into the next. The class has no fields, so nothing else persists between
 * calls.
 */
package com.lh.maschart.draw;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RectF;

import com.lh.maschart.ChartType;
import com.lh.maschart.ChtRect;
import com.lh.maschart.GridUnit;
import com.lh.maschart.PaintInfo;
import com.lh.maschart.paints.TextPaint;
import com.lh.maschart.utils.DateUtils;
import com.lh.maschart.utils.DrawUtils;
import com.lh.maschart.utils.UiUtils;

import java.text.DecimalFormat;
import java.util.List;

public class Axis {

    /**
     * Draws a solid grid line across the canvas with the label below it. The label starts 5 px
     * right of the line's 12 dp left inset, and its baseline sits one text height plus 3 dp under
     * the line.
     */
    public static void drawSolidGridLineWithLowerText(Canvas canvas, float line_y, String scale_text, PaintInfo iPaint){
        float scale_text_y = UiUtils.dpToPx(3) + line_y + DrawUtils.getTextHeight(scale_text, iPaint.mTxtPaint);
        float line_start_x = UiUtils.dpToPx(12);
        drawSolidGridLine(canvas, line_y, iPaint);
        canvas.drawText(scale_text, line_start_x + 5, scale_text_y, iPaint.mTxtPaint);
    }

    /**
     * Draws the same solid line as drawSolidGridLine, with the label right-aligned to the line's
     * end and its baseline 3 dp above the line.
     */
    public static void drawSolidGridLineWithUpperText(Canvas canvas, float line_y, String scale_text, PaintInfo iPaint){
        float line_end_x = canvas.getWidth() - UiUtils.dpToPx(12);
        float scale_text_y = line_y - UiUtils.dpToPx(3);
        drawSolidGridLine(canvas, line_y, iPaint);
        canvas.drawText(scale_text, line_end_x - DrawUtils.getTextWidth(scale_text, iPaint.mTxtPaint), scale_text_y, iPaint.mTxtPaint);
    }

    /**
     * The line spans the full canvas width minus a 12 dp inset on each side and uses the shared
     * axis paint.
     */
    public static void drawSolidGridLine(Canvas canvas, float line_y, PaintInfo iPaint){
        float line_start_x = UiUtils.dpToPx(12);
        float line_end_x = canvas.getWidth() - UiUtils.dpToPx(12);
        canvas.drawLine(line_start_x, line_y, line_end_x, line_y, iPaint.mAxisPaint);
    }

    /**
     * Draws four things in order: the goal line in the dotted paint, a rounded badge, a
     * left-pointing triangle at the badge, and finally the value text. The order matters because
     * each later draw covers the earlier ones, so the text stays on top of the badge.
     */
    public static void drawDottedGoalLine(Canvas canvas, float line_y, String goalValue, PaintInfo iPaint) {
        float line_start_x = UiUtils.dpToPx(12);
        float line_end_x = canvas.getWidth() - UiUtils.dpToPx(12);
        // The text is right-aligned to the line's end. Its baseline sits half a text height below
        // the line, so the text reads as centred on it.
        float scale_text_x = canvas.getWidth() - UiUtils.dpToPx(12) - DrawUtils.getTextWidth(goalValue, iPaint.mTxtPaint);
        float scale_text_y = line_y + DrawUtils.getTextHeight(goalValue,iPaint.mTxtPaint)/2f;
        // draw line
        Path path = new Path();
        path.moveTo(line_start_x, line_y);
        path.lineTo(line_end_x, line_y);
        canvas.drawPath(path, iPaint.mDotLPaint);
        // draw text background
        float text_center_x = scale_text_x + DrawUtils.getTextWidth(goalValue, iPaint.mTxtPaint) / 2f;
        // This is the rectangle's half width. The triangle's height (5 dp·√3/2 ≈ 4.33 dp) is taken
        // from 27 dp and the result halved, giving ≈ 11.34 dp. The rectangle (≈ 22.67 dp) and the
        // triangle together then span 27 dp.
        float text_bg_half_width = (float) (UiUtils.dpToPx(27) - UiUtils.dpToPx(5)*Math.sqrt(3)/2) / 2;
        // The rectangle is 14 dp tall and centred vertically on the line.
        RectF rect_bg = new RectF(text_center_x - text_bg_half_width, line_y - (UiUtils.dpToPx(14)/2),
                text_center_x + text_bg_half_width, (UiUtils.dpToPx(14)/2) + line_y);
        canvas.drawRoundRect(rect_bg, UiUtils.dpToPx(2), UiUtils.dpToPx(2), iPaint.mColPaint);
        // draw triangle
        float tiangle_left_x = (float) (text_center_x - text_bg_half_width- UiUtils.dpToPx(5)*Math.sqrt(3)/2);
        Path path_triangle = new Path();
        path_triangle.setFillType(Path.FillType.EVEN_ODD);
        path_triangle.moveTo(tiangle_left_x, line_y);
        // The base is placed 1 px inside the rectangle's left edge, so the two filled shapes
        // overlap and no seam shows between them.
        path_triangle.lineTo(text_center_x - text_bg_half_width + 1, line_y + UiUtils.dpToPx(5) / 2);
        path_triangle.lineTo(text_center_x - text_bg_half_width + 1, line_y - UiUtils.dpToPx(5) / 2);
        canvas.drawPath(path_triangle, iPaint.mColPaint);
        // draw text
        canvas.drawText(goalValue, scale_text_x, scale_text_y, iPaint.mTxtPaint);
    }

    /***
     * 画所有水平线
     */
    public static void drawGrid_HAll(Canvas iCanvas, int GridType, ChtRect iGridRect,String[] inScaleG_Str, int inYScaleNum, float inYStepPx, PaintInfo iPaint)
    {
        //画顶部横线
        drawDot_HLine1(iCanvas, iGridRect.x0, iGridRect.x1, iGridRect.y0);
        //从下向上画（i=0为x轴）
        for(int i = 1; i < inYScaleNum; i++)
        {
            // Index i labels the line at y0 + i·inYStepPx; index 0 coincides with the top line,
            // which is drawn without a label. With 5 scales, a step of 40 and y0 = 100, the
            // labelled lines fall at 140, 180, 220 and 260. A non-null inScaleG_Str must hold at
            // least inYScaleNum entries or the indexing throws; when it is null, the index itself
            // becomes the label.
            String s;
            if(inScaleG_Str!=null)
            {
                s = inScaleG_Str[i];
            }
            else
            {
                s = String.valueOf(i);
            }
            drawHDL_LeftText(iCanvas, iGridRect.x0, iGridRect.x1, iGridRect.y0 + inYStepPx * i, s, iPaint);
        }
    }

    /**
     * Same layout driven by a GridUnit. Lines span XAxisU.P0_px to P1_px, the unlabelled top line
     * sits at YAxisU.P1_px, and line i sits dUnit_px·i from it. Each line's label comes from
     * ScaleG_Str or from the index, optionally rescaled by yK.
     */
    public static void drawGrid_HAll(Canvas iCanvas, GridUnit iGridUint, PaintInfo iPaint)
    {
        drawDot_HLine1(iCanvas, iGridUint.XAxisU.P0_px, iGridUint.XAxisU.P1_px, iGridUint.YAxisU.P1_px);
        //从下向上画（i=0为x轴）
        for(int i = 1; i < iGridUint.YAxisU.ScaleNum; i++)
        {
            String s;
            if(iGridUint.YAxisU.ScaleG_Str!=null)
            {
                s = iGridUint.YAxisU.ScaleG_Str[i];
            }
            else
            {
                s = String.valueOf(i);
            }

            // yK of 0 or 1 leaves the label untouched; any other factor rescales it, e.g. "40"
            // with yK 0.5 becomes 20.0, or "20" with yKFormat "0"; a decimal label such as "2.5"
            // is rescaled the same way.
            if(iGridUint.YAxisU.yK != 0 && iGridUint.YAxisU.yK != 1){
                // Scaling parses the label as a float, so a non-numeric ScaleG_Str entry makes
                // Float.valueOf throw NumberFormatException.
                float temp = Float.valueOf(s);
                float tempf = temp*iGridUint.YAxisU.yK;
                if(iGridUint.YAxisU.yKFormat != null){  //强制指定格式
                    // A new DecimalFormat is built for every label; the pattern constructor uses
                    // the default locale's number symbols.
                    DecimalFormat dformat = new DecimalFormat(iGridUint.YAxisU.yKFormat);
                    s = dformat.format(tempf);
                } else{
                    s = String.valueOf(tempf);
                }
            }

            float start_x = iGridUint.XAxisU.P0_px;
            float end_x = iGridUint.XAxisU.P1_px;
            float line_y = iGridUint.YAxisU.P1_px;
            // For example, P1_px = 100, dUnit_px = 40 and i = 3 put the line at y = 220.
            drawHDL_LeftText(iCanvas, start_x, end_x, line_y + iGridUint.YAxisU.dUnit_px*i, s, iPaint);
        }
    }

    /**
     * An empty list draws nothing, not even the vertical grid lines; a null list throws on size().
     */
    public static void drawGrid_VAll(Canvas iCanvas,int ichartStyle,GridUnit iGridUint,List<String> inXpointsDat,TextPaint itextpaint) {
        if(inXpointsDat.size() >0)
        {
            XTime_drawX(iCanvas, ichartStyle,iGridUint,itextpaint, inXpointsDat);
        }
    }

    /**
     * Label-only counterpart of drawGrid_VAll, with the same empty-list guard.
     */
    public static void drawLabel_VAll(Canvas iCanvas,int ichartStyle,GridUnit iGridUint,List<String> inXpointsDat,TextPaint itextpaint) {
        if(inXpointsDat.size() >0)
        {
            XTime_draw_Label(iCanvas, ichartStyle,iGridUint,itextpaint, inXpointsDat);
        }
    }

    /**
     * Draws a dotted line from x0 to x1 with the label 5 px right of x0, its baseline one text
     * height plus 5 px below the line. iPaint only styles the text here, because drawDot_HLine1
     * builds its own paint.
     */
    public static void drawHDL_LowerText(Canvas canvas, float x0, float x1, float line_y, String scale_text, PaintInfo iPaint) {
        float text_h = DrawUtils.getTextHeight(scale_text, iPaint.mTxtPaint);
        float text_w = DrawUtils.getTextWidth(scale_text, iPaint.mTxtPaint);
        drawDot_HLine1(canvas, x0, x1, line_y);
        canvas.drawText(scale_text, x0 + 5, line_y + text_h + 5, iPaint.mTxtPaint);
    }

    /**
     * Mirror of drawHDL_LowerText: the baseline sits one text height plus 5 px above the line.
     */
    public static void drawHDL_UpperText(Canvas canvas, float x0, float x1, float line_y, String scale_text, PaintInfo iPaint) {
        float text_h = DrawUtils.getTextHeight(scale_text, iPaint.mTxtPaint);
        drawDot_HLine1(canvas, x0, x1, line_y);
        canvas.drawText(scale_text, x0 + 5, line_y - text_h - 5, iPaint.mTxtPaint);
    }

    /**
     * The label is right-aligned 10 px left of x0, and its baseline sits half a text height below
     * the line so it reads as centred on it. For example, a 30 px wide label with x0 = 80 starts
     * at x = 40.
     */
    public static void drawHDL_LeftText(Canvas canvas, float x0, float x1, float line_y, String scale_text, PaintInfo iPaint) {
        float text_h = DrawUtils.getTextHeight(scale_text, iPaint.mTxtPaint);
        float text_w = DrawUtils.getTextWidth(scale_text, iPaint.mTxtPaint);
        drawDot_HLine1(canvas, x0, x1, line_y);
        canvas.drawText(scale_text, x0 - text_w - 10, line_y + text_h / 2, iPaint.mTxtPaint);
    }

    /**
     * Solid horizontal line in the shared axis paint; drawSld_VLine below is its vertical twin.
     */
    public static void drawSld_HLine(Canvas canvas, float x0, float x1, float line_y, PaintInfo iPaint)
    {
        canvas.drawLine(x0, line_y, x1, line_y, iPaint.mAxisPaint);
    }

    public static void drawSld_VLine(Canvas canvas, float y0, float y1, float line_X, PaintInfo iPaint)
    {
        canvas.drawLine(line_X, y0, line_X, y1, iPaint.mAxisPaint);
    }

    /**
     * Draws a dotted horizontal line with its own stroke paint: a fixed ARGB colour parsed from a
     * string and a 2 px width. Because of that it ignores any PaintInfo, and it creates a new
     * Paint and DashPathEffect on every call.
     */
    public static void drawDot_HLine1(Canvas canvas, float x0, float x1, float line_y)
    {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#55FFFFFF"));
        paint.setStrokeWidth(2);
        Path path = new Path();
        path.moveTo(x0, line_y);
        path.lineTo(x1, line_y);
        // 设置为虚线，实线长度10，空白长度10，相位偏移5
        PathEffect effects = new DashPathEffect(new float[] { 10, 10, 10, 10 }, 5);
        paint.setPathEffect(effects);
        canvas.drawPath(path, paint);
    }

    /**
     * Draws the dotted line with the caller's mDotLPaint instead of the built-in dash paint, so
     * its look depends on how that paint was set up.
     */
    public static void drawDot_HLine2(Canvas canvas, float x0, float x1, float line_y, PaintInfo iPaint)
    {
        Path path = new Path();
        path.moveTo(x0, line_y);
        path.lineTo(x1, line_y);
        canvas.drawPath(path, iPaint.mDotLPaint);
    }

    /**
     * Vertical twin of drawDot_HLine1, with the same paint and dash pattern. Every x-axis layout
     * that draws a grid uses it.
     */
    public static void drawDot_VLine1(Canvas canvas, float y0, float y1, float line_X)
    {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#55FFFFFF"));
        paint.setStrokeWidth(2);
        Path path = new Path();
        path.moveTo(line_X, y0);
        path.lineTo(line_X, y1);
        // 设置为虚线，实线长度10，空白长度10，相位偏移5
        PathEffect effects = new DashPathEffect(new float[] { 10, 10, 10, 10 }, 5);
        paint.setPathEffect(effects);
        canvas.drawPath(path, paint);
    }

    /**
     * Copies the axis pixel bounds into a ChtRect (x from XAxisU, y from YAxisU) and picks a
     * layout by chartStyle. A style matching none of the five AxisType constants draws nothing.
     */
    public static void XTime_drawX(Canvas canvas, int chartStyle, GridUnit iGridUint, TextPaint itextpaint, List<String> xpointsDat) {
        ChtRect tempGridRect = new ChtRect();
        tempGridRect.x0 = iGridUint.XAxisU.P0_px;
        tempGridRect.x1 = iGridUint.XAxisU.P1_px;
        tempGridRect.y0 = iGridUint.YAxisU.P0_px;
        tempGridRect.y1 = iGridUint.YAxisU.P1_px;

        if (chartStyle == ChartType.AxisType.DAY  ) {
            XTime_drawDayTime(canvas, xpointsDat, tempGridRect, itextpaint,iGridUint.XAxisU.dUnit_px,iGridUint.XAxisU.ScaleNum);
        }else if (chartStyle == ChartType.AxisType.WEEK ) {
            XTime_drawWeek(canvas, xpointsDat, tempGridRect, itextpaint,iGridUint.XAxisU.dUnit_px,iGridUint.XAxisU.ScaleNum);
        }else if (chartStyle == ChartType.AxisType.MONTH ) {
            XTime_drawMonth(canvas, xpointsDat, tempGridRect, itextpaint,iGridUint.XAxisU.dUnit_px,iGridUint.XAxisU.ScaleNum);
        }else if (chartStyle == ChartType.AxisType.YEAR ) {
            XTime_drawYear(canvas, xpointsDat, tempGridRect, itextpaint,iGridUint.XAxisU.dUnit_px,iGridUint.XAxisU.ScaleNum);
        }else if (chartStyle == ChartType.AxisType.VALUE ) {
            XTime_drawValue(canvas, xpointsDat, tempGridRect, itextpaint,iGridUint.XAxisU.dUnit_px,iGridUint.XAxisU.ScaleNum);
        }
    }

    /**
     * Value axis: draws XScaleNum dotted verticals at x0 + i·step, each from 8 dp above y0 to y1,
     * then labels each list entry verbatim. The line count and the label count come from different
     * sources, so they can differ.
     */
    public static void XTime_drawValue(Canvas canvas, List<String> Dates, ChtRect iGridRect, TextPaint itextpaint, float inXStepPx,int XScaleNum) {
        float position_y =iGridRect.y1;
        // Alpha is reset to full here because the week, month and year layouts leave it at 127 for
        // entries that are not current.
        itextpaint.setAlpha(255);
        int i;
        for (i = 0; i < XScaleNum; i++){
            float position_x = iGridRect.x0+i*inXStepPx;
            drawDot_VLine1(canvas,iGridRect.y0-UiUtils.dpToPx(8),iGridRect.y1, position_x);
        }
        for (i = 0; i <= Dates.size()-1; i++) {
            String dateStr = "";
            if(Dates.get(i) == null){
                dateStr = "";
            }else{
                dateStr = Dates.get(i);
            }
            float position_x = iGridRect.x0+i*inXStepPx;
            float text_w =DrawUtils.getTextWidth(dateStr, itextpaint);
            float text_h=DrawUtils.getTextHeight(dateStr, itextpaint);
            // A label wider than the step would run into its neighbour, so it is skipped unless it
            // is the first. For example, with a 50 px step and a 60 px label, only index 0 draws.
            // The baseline is one text height plus 20 px below y1.
            if (inXStepPx > text_w || i == 0) {
                canvas.drawText(dateStr, position_x - text_w / 2, position_y + text_h +20, itextpaint);
            }
        }
    }

    /**
     * Day axis: draws the same vertical grid, then centres each entry's DrawUtils.getHour text on
     * its x position, with the baseline 30 px below y1. Alpha is not set here, so the paint keeps
     * whatever value it last had.
     */
    public static void XTime_drawDayTime(Canvas canvas, List<String> Dates, ChtRect iGridRect, TextPaint itextpaint, float inXStepPx,int XScaleNum) {
        String [] ss = {"0","12","24"};
        float position_y =iGridRect.y1;
        int i;
        for (i = 0; i < XScaleNum; i++){
            float position_x = iGridRect.x0+i*inXStepPx;
            drawDot_VLine1(canvas,iGridRect.y0-UiUtils.dpToPx(8), iGridRect.y1,position_x);
        }
        for (int j = 0; j < Dates.size(); j++) {
            String HourStr = "";
            // Null and empty entries become empty labels, which keeps their positions without
            // parsing a date.
            if(Dates.get(j) == null){
                HourStr = "";
            }else if("".equals(Dates.get(j))){
                HourStr = "";
            }else{
                HourStr =DrawUtils.getHour(Dates.get(j));
            }
            float text_w =DrawUtils.getTextWidth(HourStr, itextpaint);
            float text_h =DrawUtils.getTextHeight(HourStr, itextpaint);
            float position_x =iGridRect.x0+j*inXStepPx;
            canvas.drawText(HourStr, position_x-text_w/2,30+position_y, itextpaint);
        }
    }

    /**
     * Week axis: every entry is labelled. An entry whose getDateMonth differs from the next
     * entry's gets the reFormatDateWithMonth form; the others get getDateDay. The last entry is
     * compared with itself, so it always gets the day-only form.
     */
    public static void XTime_drawWeek(Canvas canvas, List<String> Dates, ChtRect iGridRect, TextPaint itextpaint, float inXStepPx,int XScaleNum) {
        float  position_y =iGridRect.y1;
        String [] ss = {"Sun","Mon","Tue","Wed","Thu","Fri","Sat"};
        int i;
        for (i = 0; i < XScaleNum; i++){
            float position_x = iGridRect.x0+i*inXStepPx;
            drawDot_VLine1(canvas,iGridRect.y0-UiUtils.dpToPx(8), iGridRect.y1,position_x);
        }
        for (int j = 0; j < Dates.size(); j++) {
            String dateStr = "";
            if(Dates.get(j) == null){
                dateStr = "";
            }else if("".equals(Dates.get(j))){
                dateStr = "";
            }else{
                String DateA = DrawUtils.getDateMonth(Dates.get(j));
                String DateB = "";
                if(j+1 <Dates.size()){
                    DateB = DrawUtils.getDateMonth(Dates.get(j+1));
                }else{
                    DateB = DateA;
                }
                // For example, with getDateMonth values A, A, B, the second entry gets the
                // month-qualified text and the first and third get getDateDay.
                if(DateA.equals(DateB))
                {
                    dateStr =DrawUtils.getDateDay(Dates.get(j));
                }
                else {
                    dateStr = DrawUtils.reFormatDateWithMonth(Dates.get(j));
                }
                // The entry matching today is drawn at full alpha and the others at 127. Null or
                // empty entries skip this line and inherit the previous entry's alpha.
                itextpaint.setAlpha(DateUtils.isToday(Dates.get(j))?255:127);
            }
            float text_w =DrawUtils.getTextWidth(dateStr, itextpaint);
            float text_h =DrawUtils.getTextHeight(dateStr, itextpaint);
            float position_x =iGridRect.x0+j*inXStepPx;
            canvas.drawText(dateStr, position_x-text_w/2,30+position_y, itextpaint);
        }
    }

    /**
     * Month axis: draws the same grid, but a label appears only for the first and last entries,
     * for an entry whose getDateMonth differs from the next one's, and for today.
     */
    public static void XTime_drawMonth(Canvas canvas, List<String> Dates, ChtRect iGridRect, TextPaint itextpaint, float inXStepPx,int XScaleNum) {
        float  position_y =iGridRect.y1;
        String [] ss = {"Sun","Mon","Tue","Wed","Thu","Fri","Sat"};
        int i;
        for (i = 0; i < XScaleNum; i++){
            float position_x = iGridRect.x0+i*inXStepPx;
            drawDot_VLine1(canvas,iGridRect.y0-UiUtils.dpToPx(8), iGridRect.y1,position_x);
        }
        for (int j = 0; j < Dates.size(); j++) {
            String dateStr = "";
            int dayfmat = 0;
            boolean isToday = false;
            if(Dates.get(j) == null){
                dateStr = "";
            }else if("".equals(Dates.get(j))){
                dateStr = "";
            }else{
                String DateA = DrawUtils.getDateMonth(Dates.get(j));
                String DateB = "";
                if(j+1 <Dates.size()){
                    DateB = DrawUtils.getDateMonth(Dates.get(j+1));
                }else{
                    DateB = DateA;
                }
                if(DateA.equals(DateB))
                {
                    dayfmat = 0;
                }
                else {
                    dayfmat = 1;
                }
                // For a non-empty entry, both ends are forced into the month-qualified form, so
                // the axis shows where it starts and ends.
                if(j == 0 || j == Dates.size()-1 )
                {
                    dayfmat = 1;
                }
                if(dayfmat == 1)
                {
                    dateStr = DrawUtils.reFormatDateWithMonth(Dates.get(j));
                }
                else
                {
                    dateStr = DrawUtils.getDateDay(Dates.get(j));
                }
                isToday = DateUtils.isToday(Dates.get(j));
                itextpaint.setAlpha(isToday?255:127);
            }
            float text_w =DrawUtils.getTextWidth(dateStr, itextpaint);
            float text_h =DrawUtils.getTextHeight(dateStr, itextpaint);
            float position_x =iGridRect.x0+j*inXStepPx;
            //月份第1天或者最后一天，标签为月日
            if(j==0 || j == Dates.size()-1 ||dayfmat ==1 || isToday){
                canvas.drawText(dateStr, position_x-text_w/2,30+position_y, itextpaint);
            }
        }
    }

    /**
     * Year axis: draws the same grid and compares entries by getDateYear. An entry at a change,
     * the first entry or the last uses reFormatDate_YM, and alpha follows DateUtils.isTodayMonth.
     */
    public static void XTime_drawYear(Canvas canvas, List<String> Dates, ChtRect iGridRect, TextPaint itextpaint, float inXStepPx,int XScaleNum) {
        float  position_y =iGridRect.y1;
        int i;
        for (i = 0; i < XScaleNum; i++){
            float position_x = iGridRect.x0+i*inXStepPx;
            drawDot_VLine1(canvas,iGridRect.y0-UiUtils.dpToPx(8), iGridRect.y1,position_x);
        }
        for (int j = 0; j < Dates.size(); j++) {
            String dateStr = "";
            int dayfmat = 0;
            if(Dates.get(j) == null){
                dateStr = "";
            }else if("".equals(Dates.get(j))){
                dateStr = "";
            }else{
                String DateA = DrawUtils.getDateYear(Dates.get(j));
                String DateB = "";
                if(j+1 <Dates.size()){
                    DateB = DrawUtils.getDateYear(Dates.get(j+1));
                }else{
                    DateB = DateA;
                }
                if(DateA.equals(DateB))
                {
                    dayfmat = 0;
                }
                else {
                    dayfmat = 1;
                }
                if(j == 0 || j == Dates.size()-1 )
                {
                    dayfmat = 1;
                }
                if(dayfmat == 1)
                {
                    dateStr = DrawUtils.reFormatDate_YM(Dates.get(j));
                }
                else
                {
                    dateStr = DrawUtils.getDateMonth2(Dates.get(j));
                }
                itextpaint.setAlpha(DateUtils.isTodayMonth(Dates.get(j))?255:127);
            }
            float text_w =DrawUtils.getTextWidth(dateStr, itextpaint);
            float text_h =DrawUtils.getTextHeight(dateStr, itextpaint);
            float position_x =iGridRect.x0+j*inXStepPx;
            // For a non-empty entry, the first and last indices have already set dayfmat to 1, so
            // a label is drawn exactly when dayfmat is 1. Null or empty entries draw, as empty
            // text, only at the ends.
            if(j==0 || j == Dates.size()-1 ||dayfmat ==1 ){
                canvas.drawText(dateStr, position_x-text_w/2,30+position_y, itextpaint);
            }
        }
    }

    /**
     * Label-only twin of XTime_drawX, with the same rectangle and dispatch; the methods it calls
     * draw no vertical grid lines.
     */
    public static void XTime_draw_Label(Canvas canvas, int chartStyle, GridUnit iGridUint, TextPaint itextpaint, List<String> xpointsDat) {
        ChtRect tempGridRect = new ChtRect();
        tempGridRect.x0 = iGridUint.XAxisU.P0_px;
        tempGridRect.x1 = iGridUint.XAxisU.P1_px;
        tempGridRect.y0 = iGridUint.YAxisU.P0_px;
        tempGridRect.y1 = iGridUint.YAxisU.P1_px;

        if (chartStyle == ChartType.AxisType.DAY  ) {
            XTime_drawDayTime_Label(canvas, xpointsDat, tempGridRect, itextpaint,iGridUint.XAxisU.dUnit_px,iGridUint.XAxisU.ScaleNum);
        }else if (chartStyle == ChartType.AxisType.WEEK ) {
            XTime_drawWeek_Label(canvas, xpointsDat, tempGridRect, itextpaint,iGridUint.XAxisU.dUnit_px,iGridUint.XAxisU.ScaleNum);
        }else if (chartStyle == ChartType.AxisType.MONTH ) {
            XTime_drawMonth_Label(canvas, xpointsDat, tempGridRect, itextpaint,iGridUint.XAxisU.dUnit_px,iGridUint.XAxisU.ScaleNum);
        }else if (chartStyle == ChartType.AxisType.YEAR ) {
            XTime_drawYear_Label(canvas, xpointsDat, tempGridRect, itextpaint,iGridUint.XAxisU.dUnit_px,iGridUint.XAxisU.ScaleNum);
        }else if (chartStyle == ChartType.AxisType.VALUE ) {
            XTime_drawValue_Label(canvas, xpointsDat, tempGridRect, itextpaint,iGridUint.XAxisU.dUnit_px,iGridUint.XAxisU.ScaleNum);
        }
    }

    /**
     * Uses the same labels and width rule as XTime_drawValue, without the grid; alpha is reset to
     * 255 first.
     */
    public static void XTime_drawValue_Label(Canvas canvas, List<String> Dates, ChtRect iGridRect, TextPaint itextpaint, float inXStepPx,int XScaleNum) {
        float position_y =iGridRect.y1;
        itextpaint.setAlpha(255);
        for (int i = 0; i <= Dates.size()-1; i++) {
            String dateStr = "";
            if(Dates.get(i) == null){
                dateStr = "";
            }else{
                dateStr = Dates.get(i);
            }
            float position_x = iGridRect.x0+i*inXStepPx;
            float text_w =DrawUtils.getTextWidth(dateStr, itextpaint);
            float text_h=DrawUtils.getTextHeight(dateStr, itextpaint);
            if (inXStepPx > text_w || i == 0) {
                canvas.drawText(dateStr, position_x - text_w / 2, position_y + text_h +20, itextpaint);
            }
        }
    }

    /**
     * Draws the hour labels of XTime_drawDayTime without grid lines and leaves the paint's alpha
     * as it is.
     */
    public static void XTime_drawDayTime_Label(Canvas canvas, List<String> Dates, ChtRect iGridRect, TextPaint itextpaint, float inXStepPx,int XScaleNum) {
        String [] ss = {"0","12","24"};
        float position_y =iGridRect.y1;
        for (int j = 0; j < Dates.size(); j++) {
            String HourStr = "";
            if(Dates.get(j) == null){
                HourStr = "";
            }else if("".equals(Dates.get(j))){
                HourStr = "";
            }else{
                HourStr =DrawUtils.getHour(Dates.get(j));
            }
            float text_w =DrawUtils.getTextWidth(HourStr, itextpaint);
            float text_h =DrawUtils.getTextHeight(HourStr, itextpaint);
            float position_x =iGridRect.x0+j*inXStepPx;
            canvas.drawText(HourStr, position_x-text_w/2,30+position_y, itextpaint);
        }
    }

    /**
     * Draws the week labels of XTime_drawWeek without grid lines; the same comparison with the
     * next entry's getDateMonth picks day-only or month-qualified text.
     */
    public static void XTime_drawWeek_Label(Canvas canvas, List<String> Dates, ChtRect iGridRect, TextPaint itextpaint, float inXStepPx,int XScaleNum) {
        float  position_y =iGridRect.y1;
        String [] ss = {"Sun","Mon","Tue","Wed","Thu","Fri","Sat"};
        for (int j = 0; j < Dates.size(); j++) {
            String dateStr = "";
            if(Dates.get(j) == null){
                dateStr = "";
            }else if("".equals(Dates.get(j))){
                dateStr = "";
            }else{
                String DateA = DrawUtils.getDateMonth(Dates.get(j));
                String DateB = "";
                if(j+1 <Dates.size()){
                    DateB = DrawUtils.getDateMonth(Dates.get(j+1));
                }else{
                    DateB = DateA;
                }
                if(DateA.equals(DateB))
                {
                    dateStr =DrawUtils.getDateDay(Dates.get(j));
                }
                else {
                    dateStr = DrawUtils.reFormatDateWithMonth(Dates.get(j));
                }
                // Null or empty entries skip this call and keep the alpha set for the entry before
                // them.
                itextpaint.setAlpha(DateUtils.isToday(Dates.get(j))?255:127);
            }
            float text_w =DrawUtils.getTextWidth(dateStr, itextpaint);
            float text_h =DrawUtils.getTextHeight(dateStr, itextpaint);
            float position_x =iGridRect.x0+j*inXStepPx;
            canvas.drawText(dateStr, position_x-text_w/2,30+position_y, itextpaint);
        }
    }

    /**
     * Draws the month labels of XTime_drawMonth without grid lines: at the ends, where
     * getDateMonth changes, and for today.
     */
    public static void XTime_drawMonth_Label(Canvas canvas, List<String> Dates, ChtRect iGridRect, TextPaint itextpaint, float inXStepPx,int XScaleNum) {
        float  position_y =iGridRect.y1;
        String [] ss = {"Sun","Mon","Tue","Wed","Thu","Fri","Sat"};
        for (int j = 0; j < Dates.size(); j++) {
            String dateStr = "";
            int dayfmat = 0;
            boolean isToday = false;
            if(Dates.get(j) == null){
                dateStr = "";
            }else if("".equals(Dates.get(j))){
                dateStr = "";
            }else{
                String DateA = DrawUtils.getDateMonth(Dates.get(j));
                String DateB = "";
                if(j+1 <Dates.size()){
                    DateB = DrawUtils.getDateMonth(Dates.get(j+1));
                }else{
                    DateB = DateA;
                }
                if(DateA.equals(DateB))
                {
                    dayfmat = 0;
                }
                else {
                    dayfmat = 1;
                }
                if(j == 0 || j == Dates.size()-1 )
                {
                    dayfmat = 1;
                }
                if(dayfmat == 1)
                {
                    dateStr = DrawUtils.reFormatDateWithMonth(Dates.get(j));
                }
                else
                {
                    dateStr = DrawUtils.getDateDay(Dates.get(j));
                }
                isToday = DateUtils.isToday(Dates.get(j));
                itextpaint.setAlpha(isToday?255:127);
            }
            float text_w =DrawUtils.getTextWidth(dateStr, itextpaint);
            float text_h =DrawUtils.getTextHeight(dateStr, itextpaint);
            float position_x =iGridRect.x0+j*inXStepPx;
            //月份第1天或者最后一天，标签为月日
            if(j==0 || j == Dates.size()-1 ||dayfmat ==1 || isToday){
                canvas.drawText(dateStr, position_x-text_w/2,30+position_y, itextpaint);
            }
        }
    }

    /**
     * Draws the year labels of XTime_drawYear without grid lines: at the ends and where
     * getDateYear changes before the next entry.
     */
    public static void XTime_drawYear_Label(Canvas canvas, List<String> Dates, ChtRect iGridRect, TextPaint itextpaint, float inXStepPx,int XScaleNum) {
        float  position_y =iGridRect.y1;
        for (int j = 0; j < Dates.size(); j++) {
            String dateStr = "";
            int dayfmat = 0;
            if(Dates.get(j) == null){
                dateStr = "";
            }else if("".equals(Dates.get(j))){
                dateStr = "";
            }else{
                String DateA = DrawUtils.getDateYear(Dates.get(j));
                String DateB = "";
                if(j+1 <Dates.size()){
                    DateB = DrawUtils.getDateYear(Dates.get(j+1));
                }else{
                    DateB = DateA;
                }
                if(DateA.equals(DateB))
                {
                    dayfmat = 0;
                }
                else {
                    dayfmat = 1;
                }
                if(j == 0 || j == Dates.size()-1 )
                {
                    dayfmat = 1;
                }
                if(dayfmat == 1)
                {
                    dateStr = DrawUtils.reFormatDate_YM(Dates.get(j));
                }
                else
                {
                    dateStr = DrawUtils.getDateMonth2(Dates.get(j));
                }
                // Alpha is full only where DateUtils.isTodayMonth holds for the entry, and 127
                // otherwise.
                itextpaint.setAlpha(DateUtils.isTodayMonth(Dates.get(j))?255:127);
            }
            float text_w =DrawUtils.getTextWidth(dateStr, itextpaint);
            float text_h =DrawUtils.getTextHeight(dateStr, itextpaint);
            float position_x =iGridRect.x0+j*inXStepPx;
            if(j==0 || j == Dates.size()-1 ||dayfmat ==1 ){
                canvas.drawText(dateStr, position_x-text_w/2,30+position_y, itextpaint);
            }
        }
    }

}
