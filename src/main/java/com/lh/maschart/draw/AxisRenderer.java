/*
 * Static helpers that draw axis text and dashed guide lines onto an Android Canvas, keeping no
 * state of their own. drawValueLabels draws one dashed horizontal guide per tick, spaced step
 * apart from dataPair.second.y, and puts a number to the left of each guide except the first; each
 * number can be scaled and formatted. drawXAxisLabels and drawYAxisLabels return early on an empty
 * list. Otherwise they build a PlotArea from dataPair.first (left, top) and dataPair.second
 * (right, bottom), then pick a day, week, month, year or value method by axis type. The X-axis
 * methods draw dashed vertical gridlines before their text, while the series methods draw text
 * only. Date entries become display text through DateLabels and are checked against today or the
 * current month through DateUtils2. Most modes write the alpha of the HighlightPaint they receive
 * and leave it changed, so later drawing with that paint inherits it.
 */
package com.lh.maschart.draw;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

import com.lh.maschart.ChartPaints;
import com.lh.maschart.ChartType;
import com.lh.maschart.DataPair;
import com.lh.maschart.PlotArea;
import com.lh.maschart.paint.HighlightPaint;
import com.lh.maschart.util.DateLabels;
import com.lh.maschart.util.DateUtils2;
import com.lh.maschart.util.DensityUtil;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 绘制坐标轴标签 - 处理X轴和Y轴文字绘制
 */
public class AxisRenderer {

    /**
     * 绘制Y轴数值标签及引导线
     * 功能：在Y轴位置绘制数值标签，并绘制对应的虚线引导线
     */
    public static void drawValueLabels(Canvas canvas, DataPair dataPair, ChartPaints chartPaints) {
        // 绘制初始虚线
        drawDashedHorizontalLine(canvas, dataPair.first.x, dataPair.first.y, dataPair.second.y);

        // 从第二个点开始绘制Y轴标签
        for (int i = 1; i < dataPair.second.tickCount; i++) {
            // Index 0 gets no text because the guide drawn just above at second.y already marks
            // it; tick i sits at second.y + step * i, so with tickCount 5 the labels for ticks 1
            // to 4 are drawn.
            String label;
            // A supplied tickLabels array must hold at least tickCount entries, since i runs up to
            // tickCount - 1; a shorter array throws ArrayIndexOutOfBoundsException.
            if (dataPair.second.tickLabels != null) {
                // 使用预定义的标签
                label = dataPair.second.tickLabels[i];
            } else {
                // Without predefined labels the tick index itself becomes the text, so the ticks
                // read 1, 2, 3 and so on before any scaling.
                label = String.valueOf(i);
            }

            // 处理标签数值的缩放和格式化
            if (dataPair.second.scale != 0 && dataPair.second.scale != 1) {
                // When scale is neither 0 nor 1, the label is parsed as a number and scaled. For
                // example, label "5" with scale 0.5 becomes 2.5f, and label "2.5" with scale 2
                // becomes 5.0f.
                float labelValue = Float.valueOf(label) * dataPair.second.scale;
                // Scaling needs a numeric label, because Float.valueOf above throws
                // NumberFormatException on other text. format is a DecimalFormat pattern; with
                // pattern "0.0", a scaled 2.5f prints as "2.5" and 5f prints as "5.0".
                if (dataPair.second.format != null) {
                    DecimalFormat df = new DecimalFormat(dataPair.second.format);
                    label = String.valueOf(df.format(labelValue));
                } else {
                    // With no pattern the float's default text is used, so label "10" with scale
                    // 0.5 prints as "5.0".
                    label = String.valueOf(labelValue);
                }
            }

            // 在指定位置绘制带引导线的标签
            drawLabelWithGuide(canvas, dataPair.first.x, dataPair.first.y,
                    dataPair.second.y + dataPair.second.step * i, label, chartPaints);

        }
    }

    /**
     * 绘制X轴标签及网格线 - 根据图表类型选择不同的绘制方式
     */
    public static void drawXAxisLabels(Canvas canvas, int type, DataPair dataPair,
                                       List<String> labels, HighlightPaint paint) {
        // An empty list draws nothing, not even the gridlines; a null list throws
        // NullPointerException at this size() call.
        if (labels.size() > 0) {
            drawTimeAxisLabels(canvas, type, dataPair, paint, labels);
        }
    }

    /**
     * 绘制标签（不含网格线） - 根据图表类型选择不同的绘制方式
     */
    public static void drawYAxisLabels(Canvas canvas, int type, DataPair dataPair,
                                       List<String> yLabels, HighlightPaint paint) {
        // Same guard as the X axis: an empty yLabels list means nothing is drawn, and this path
        // never draws gridlines.
        if (yLabels.size() > 0) {
            drawSeriesLabels(canvas, type, dataPair, paint, yLabels);
        }
    }

    /**
     * 绘制带引导线的标签
     * 功能：在指定位置绘制文本标签，并添加虚线引导线
     */
    public static void drawLabelWithGuide(Canvas canvas, float startX, float endX, float y,
                                          String label, ChartPaints chartPaints) {
        // 计算文字尺寸
        float textHeight = DateLabels.textHeight(label, chartPaints.highlightPaint);
        // Both sizes are measured with the same highlightPaint used for drawing, so the label's
        // right edge always ends 10 px left of startX whatever the text size. Adding half the
        // height to y lowers the baseline so the text sits roughly centred on the guide.
        float textWidth = DateLabels.textWidth(label, chartPaints.highlightPaint);

        // 绘制虚线引导线
        drawDashedHorizontalLine(canvas, startX, endX, y);

        // 绘制文字标签（在引导线左侧）
        canvas.drawText(label, startX - textWidth - 10, y + textHeight / 2, chartPaints.highlightPaint);
    }

    /**
     * 颜色值：#55FFFFFF（半透明白色）
     * 虚线样式：10像素实线 + 10像素空白，线宽2像素
     */
    public static void drawDashedHorizontalLine(Canvas canvas, float startX, float endX, float y) {
        // A new Paint is built on every call, so the dash effect and colour stay local and never
        // reach the caller's paints; the cost is one allocation per line on each redraw.
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);              // 设置为描边样式
        // The alpha byte 0x55 is 85 out of 255, about one third opacity, over white.
        paint.setColor(Color.parseColor("#55FFFFFF"));   // 设置颜色（半透明白色）
        paint.setStrokeWidth(2f);                        // 设置线宽

        // The path is a single straight segment from (startX, y) to (endX, y); if endX is less
        // than startX the segment just runs leftward.
        Path path = new Path();
        path.moveTo(startX, y);    // 移动到起点
        path.lineTo(endX, y);      // 画线到终点

        // 设置虚线效果：实线10px + 空白10px，相位偏移5
        paint.setPathEffect(new DashPathEffect(
                new float[]{10, 10, 10, 10}, 5));

        // The interval array repeats 10 on and 10 off twice, which gives the same pattern as a
        // two-entry array. Phase 5 starts the pattern halfway into the first dash, so the line
        // opens with a 5 px dash.
        canvas.drawPath(path, paint);
    }

    /**
     * Vertical counterpart of drawDashedHorizontalLine, with the same colour, width and dash
     * pattern, running at a fixed x from startY to endY.
     */
    public static void drawDashedVerticalLine(Canvas canvas, float startY, float endY, float x) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);              // 设置为描边样式
        paint.setColor(Color.parseColor("#55FFFFFF"));   // 设置颜色（半透明白色）
        paint.setStrokeWidth(2f);                        // 设置线宽

        Path path = new Path();
        path.moveTo(x, startY);    // 移动到起点
        path.lineTo(x, endY);      // 画线到终点

        // 设置虚线效果：实线10px + 空白10px，相位偏移5
        paint.setPathEffect(new DashPathEffect(
                new float[]{10, 10, 10, 10}, 5));

        canvas.drawPath(path, paint);
    }

    /**
     * 绘制时间轴X轴标签 - 根据时间模式选择不同的绘制方式
     * 功能：支持天、周、月、年不同时间粒度的X轴标签显示
     */
    public static void drawTimeAxisLabels(Canvas canvas, int type, DataPair dataPair,
                                          HighlightPaint paint, List<String> labels) {
        // 构建绘图区域
        PlotArea plotArea = new PlotArea();
        // Only left, right and bottom are read by the label methods below, which place gridline
        // and label i at left + i * step and put the text under bottom; top is filled in but not
        // read.
        plotArea.left = dataPair.first.x;
        plotArea.top = dataPair.first.y;
        plotArea.right = dataPair.second.x;
        // A type that matches none of the five axis types falls through every branch and draws
        // nothing.
        plotArea.bottom = dataPair.second.y;

        // 根据时间模式选择不同的绘制方式
        if (type == ChartType.AxisType.DAY) {
            // 天模式：显示小时标签
            drawDayAxisLabels(canvas, labels, plotArea, paint, dataPair.first.step, dataPair.first.tickCount);
        } else if (type == ChartType.AxisType.WEEK) {
            // 周模式：显示日期标签
            drawWeekAxisLabels(canvas, labels, plotArea, paint, dataPair.first.step, dataPair.first.tickCount);
        } else if (type == ChartType.AxisType.MONTH) {
            // 月模式：显示日期标签
            drawMonthAxisLabels(canvas, labels, plotArea, paint, dataPair.first.step, dataPair.first.tickCount);
        } else if (type == ChartType.AxisType.YEAR) {
            // 年模式：显示月份标签
            drawYearAxisLabels(canvas, labels, plotArea, paint, dataPair.first.step, dataPair.first.tickCount);
        } else if (type == ChartType.AxisType.VALUE) {
            // 数值模式：显示原始标签
            drawValueAxisLabels(canvas, labels, plotArea, paint, dataPair.first.step, dataPair.first.tickCount);
        }
    }

    /**
     * 绘制数值模式X轴标签 - 显示原始标签文本
     * 功能：在数值模式下显示原始的标签文本，居中对齐
     */
    public static void drawValueAxisLabels(Canvas canvas, List<String> axisLabels, PlotArea plotArea,
                                           HighlightPaint paint, float stepWidth, int dataCount) {
        // 初始化绘图坐标
        float currentX = plotArea.left;
        // Value-mode text hangs textHeight + 20 px below the bottom edge, while the date modes use
        // a fixed 30 px offset.
        float baseY = plotArea.bottom;
        
        // 设置字体透明度（数值模式下不需要区分今天）
        paint.setAlpha(255);
        
        // 绘制网格线（共dataCount条）
        for (int i = 0; i < dataCount; i++) {
            // Gridline i sits at left + i * stepWidth, the same x as label i's centre, so text
            // lines up with the grid. The number of lines comes from dataCount, not from the label
            // count, so the two can differ.
            float lineX = plotArea.left + i * stepWidth;
            drawDashedVerticalLine(canvas,
                    plotArea.right - DensityUtil.dpToPx(8),
                    plotArea.bottom,
                    lineX);
        }
        
        // 遍历所有标签，绘制到Canvas上
        for (int i = 0; i <= axisLabels.size() - 1; i++) {
            // 获取当前标签
            String currentLabel = axisLabels.get(i);

            // 获取标签文本
            String labelText = axisLabels.get(i);

            // 获取文本宽度（用于判断是否绘制）
            float textWidth = DateLabels.textWidth(labelText, paint);
            // 获取文本高度（用于计算Y坐标）
            float textHeight = DateLabels.textHeight(labelText, paint);

            // 计算标签居中的X坐标
            float labelX = (plotArea.left + i * stepWidth)
                    - textWidth / 2.0f;

            // 设置标签Y坐标（在底部下方文本高度加20像素处）
            float labelY = baseY + textHeight + 20;

            // 判断是否应该绘制（防止标签重叠）
            // 条件：步宽大于文本宽度 或 是第一个标签
            if (stepWidth > textWidth || i == 0) {
                // When the step is not wider than a label, only the first label is drawn. With
                // stepWidth 40 and labels 50 px wide, just label 0 appears; with labels 30 px
                // wide, every label appears.
                canvas.drawText(labelText, labelX, labelY, paint);
            }
        }
    }

    /**
     * 绘制天模式X轴标签 - 显示小时标签
     */
    public static void drawDayAxisLabels(Canvas canvas, List<String> axisLabels, PlotArea plotArea,
                                         HighlightPaint paint, float stepWidth, int dataCount) {
        // 小时刻度（未使用）
        String[] hourLabels = {"0", "12", "24"};

        // 初始化绘图坐标
        float startX = plotArea.left;
        float startY = plotArea.bottom;
        float currentX = plotArea.left;
        float currentY = plotArea.bottom;
        
        // 绘制网格线（共dataCount条）
        for (int i = 0; i < dataCount; i++) {
            float lineX = plotArea.left + i * stepWidth;
            drawDashedVerticalLine(canvas,
                    plotArea.right - DensityUtil.dpToPx(8),
                    plotArea.bottom,
                    lineX);
        }
        
        // 遍历所有标签，绘制到Canvas上
        for (int i = 0; i < axisLabels.size(); i++) {
            // A null entry leaves the text empty, so nothing visible is drawn in that slot while
            // later labels keep their positions.
            String timeLabel = "";
            // 获取标签文本
            if (axisLabels.get(i) != null && axisLabels.get(i) != ""){
                // hourOf reduces the entry to its hour text, which is then centred on the slot's x
                // position.
                timeLabel = DateLabels.hourOf(axisLabels.get(i));
            }

            // 获取文本宽度（用于居中）
            float textWidth = DateLabels.textWidth(timeLabel, paint);
            // 获取文本高度
            float textHeight = DateLabels.textHeight(timeLabel, paint);

            // 计算标签居中的X坐标
            float labelX = (plotArea.left + i * stepWidth)
                    - textWidth / 2.0f;
            
            // 设置标签Y坐标（在底部下方30像素处）
            float labelY = currentY + 30;
            
                // Day mode draws every label with no overlap test and never sets alpha, so the
                // text uses whatever alpha the paint already had on entry.
                canvas.drawText(timeLabel, labelX, labelY, paint);
        }
    }

    /**
     * 绘制周模式X轴标签 - 显示日期标签
     */
    public static void drawWeekAxisLabels(Canvas canvas, List<String> axisLabels, PlotArea plotArea,
                                          HighlightPaint paint, float stepWidth, int dataCount) {
        // 初始化绘图坐标
        float currentX = plotArea.left;
        float baseY = plotArea.bottom;
        
        // 星期配置
        String[] weekDays = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
        
        // 绘制网格线（共dataCount条）
        for (int i = 0; i < dataCount; i++) {
            float lineX = plotArea.left + i * stepWidth;
            drawDashedVerticalLine(canvas,
                    plotArea.right - DensityUtil.dpToPx(8),
                    plotArea.bottom,
                    lineX);
        }
        
        // 遍历所有天，绘制到Canvas上
        for (int i = 0; i < axisLabels.size(); i++) {
            // A null entry keeps the empty text and does not touch alpha, so it inherits the alpha
            // set for the previous entry.
            String weekLabel = "";
            // 获取标签文本
            if (axisLabels.get(i) != null && axisLabels.get(i) != ""){
                String thisMonth = DateLabels.monthOf(axisLabels.get(i));
                // The text depends on the next entry's month. The final entry compares with
                // itself, so it shows the bare day unless it is null.
                String nextMonth = i + 1 < axisLabels.size() ? DateLabels.monthOf(axisLabels.get(i + 1))
                        : thisMonth;
                if (thisMonth.equals(nextMonth)) {
                    weekLabel = DateLabels.dayOf(axisLabels.get(i));
                } else {
                    // The last day before a month change gets the month-and-day form. For an entry
                    // on the 30th followed by one on the 1st of the next month, the 30th takes
                    // monthDayLabel and the 1st takes dayOf.
                    weekLabel = DateLabels.monthDayLabel(axisLabels.get(i));
                }
                boolean isToday = DateUtils2.isToday(axisLabels.get(i));
                // This alpha stays on the shared paint after return, so the caller's paint ends
                // with 255 or 127 depending on whether the last non-null entry was today.
                paint.setAlpha(isToday ? 255 : 127);
            }

            // 获取文本宽度（用于居中）
            float textWidth = DateLabels.textWidth(weekLabel, paint);
            // 获取文本高度
            float textHeight = DateLabels.textHeight(weekLabel, paint);

            // 计算标签居中的X坐标
            float labelX = (plotArea.left + i * stepWidth)
                    - textWidth / 2.0f;
            
            // 设置标签Y坐标（在底部下方30像素处）
            float labelY = baseY + 30;
            
                // Every week label is drawn regardless of step width; the alpha set above makes
                // today's label opaque and the rest half transparent.
                canvas.drawText(weekLabel, labelX, labelY, paint);
        }
    }

    /**
     * 绘制月模式X轴标签 - 显示日期标签
     */
    public static void drawMonthAxisLabels(Canvas canvas, List<String> axisLabels, PlotArea plotArea,
                                           HighlightPaint paint, float stepWidth, int dataCount) {
        // 初始化绘图坐标
        float currentX = plotArea.left;
        float currentY = plotArea.bottom;
        
        // 星期配置
        String[] weekDays = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};

        // 绘制网格线（共dataCount条）
        for (int i = 0; i < dataCount; i++) {
            float lineX = plotArea.left + i * stepWidth;
            drawDashedVerticalLine(canvas,
                    plotArea.right - DensityUtil.dpToPx(8),
                    plotArea.bottom,
                    lineX);
        }

        // 遍历所有天，绘制到Canvas上
        for (int i = 0; i < axisLabels.size(); i++) {
            String weekLabel = "";
            boolean isLastOfMonth = false;
            // Both flags start false, so a null entry is drawn only when it fills the first or
            // last slot, and then as empty text.
            boolean isHighLight = false;
            // 获取标签文本
            if (axisLabels.get(i) != null && axisLabels.get(i) != ""){
                String thisMonth = DateLabels.monthOf(axisLabels.get(i));
                String nextMonth = i + 1 < axisLabels.size() ? DateLabels.monthOf(axisLabels.get(i + 1))
                        : thisMonth;
                // True when the next label is in another month; the list's last entry stays false.
                isLastOfMonth = !thisMonth.equals(nextMonth);
                // First, last and month-boundary entries get the month-and-day form. For entries
                // running from the 20th of one month to the 10th of the next, the 20th, that
                // month's final day and the 10th get it; the rest get the bare day.
                if (i == 0 || i == axisLabels.size() - 1 || isLastOfMonth) {
                    weekLabel = DateLabels.monthDayLabel(axisLabels.get(i));
                } else {
                    weekLabel = DateLabels.dayOf(axisLabels.get(i));
                }
                isHighLight = DateUtils2.isToday(axisLabels.get(i));
                // Besides setting alpha, isHighLight forces drawing below, so today appears even
                // in mid-month, at full alpha and with its bare day text.
                paint.setAlpha(isHighLight ? 255 : 127);
            }

            // 获取文本宽度（用于居中）
            float textWidth = DateLabels.textWidth(weekLabel, paint);
            // 获取文本高度
            float textHeight = DateLabels.textHeight(weekLabel, paint);

            // 计算标签居中的X坐标
            float labelX = (plotArea.left + i * stepWidth)
                    - textWidth / 2.0f;

            // 设置标签Y坐标（在底部下方30像素处）
            float labelY = currentY + 30;
            // 判断是否应该绘制
            // 条件：首尾标签、月份交界处 或 今天
            if (i == 0 || i == axisLabels.size() - 1 || isLastOfMonth || isHighLight) {
                // Other days get no text, but their gridlines were already drawn, so the axis
                // keeps every tick mark with sparse labels.
                canvas.drawText(weekLabel, labelX, labelY, paint);
            }
        }
    }

    /**
     * 绘制年模式X轴标签 - 显示月度标签
     */
    public static void drawYearAxisLabels(Canvas canvas, List<String> axisLabels, PlotArea plotArea,
                                          HighlightPaint paint, float stepWidth, int dataCount) {
        // 初始化绘图起始坐标（左下角）
        float currentX = plotArea.left;
        float currentY = plotArea.bottom;

        // 绘制网格线（共dataCount条）
        for (int i = 0; i < dataCount; i++) {
            float lineX = plotArea.left + i * stepWidth;
            drawDashedVerticalLine(canvas,
                    plotArea.right - DensityUtil.dpToPx(8),
                    plotArea.bottom,
                    lineX);
        }

        // 遍历所有月份，绘制到Canvas上
        for (int i = 0; i < axisLabels.size(); i++) {
            String weekLabel = "";
            boolean isLastOfTheYear = false;
            boolean isHighLight = false;
            // 获取标签文本
            if (axisLabels.get(i) != null && axisLabels.get(i) != ""){
                // Here each entry is a month, and yearOf groups the entries, so isLastOfTheYear
                // marks the last month before the year changes.
                String thisYear = DateLabels.yearOf(axisLabels.get(i));
                String nextYear = i + 1 < axisLabels.size() ? DateLabels.yearOf(axisLabels.get(i + 1))
                        : thisYear;
                isLastOfTheYear = !thisYear.equals(nextYear);

                // For entries running from a year's tenth month to the following year's third
                // month, the first entry, the year's final month and the last entry take
                // yearMonthLabel; the others show only the month.
                if (i == 0 || i == axisLabels.size() - 1 || isLastOfTheYear) {
                    weekLabel = DateLabels.yearMonthLabel(axisLabels.get(i));
                } else {
                    weekLabel = DateLabels.monthOfYearMonth(axisLabels.get(i));
                }
                // The current month gets full alpha but, unlike month mode, this does not force
                // drawing, so a current month in the middle of a year gets no text.
                isHighLight = DateUtils2.isCurrentMonth(axisLabels.get(i));
                paint.setAlpha(isHighLight ? 255 : 127);
            }

            // 获取文本宽度（用于居中）
            float textWidth = DateLabels.textWidth(weekLabel, paint);
            // 获取文本高度
            float textHeight = DateLabels.textHeight(weekLabel, paint);

            // 计算标签居中的X坐标
            float labelX = (plotArea.left + i * stepWidth)
                    - textWidth / 2.0f;

            // 设置标签Y坐标（在底部下方30像素处）
            float labelY = currentY + 30;

            // 判断是否应该绘制
            // 条件：首尾标签 或 年份交界处
            if (i == 0 || i == axisLabels.size() - 1|| isLastOfTheYear) {
                // Text sits a fixed 30 px below the bottom edge and is centred on left + i *
                // stepWidth, the same x as gridline i.
                canvas.drawText(weekLabel, labelX, labelY, paint);
            }
        }
    }

    /**
     * 绘制系列标签 - 根据图表类型选择不同的绘制方式
     * 功能：支持数值、天、周、月、年不同时间粒度的标签显示（不绘制网格线）
     */
    public static void drawSeriesLabels(Canvas canvas, int type, DataPair dataPair,
                                        HighlightPaint paint, List<String> axisLabels) {
        // 构建绘图区域
        PlotArea plotArea = new PlotArea();
        plotArea.left = dataPair.first.x;
        plotArea.top = dataPair.first.y;
        plotArea.right = dataPair.second.x;
        // Same PlotArea and the same five-way choice of method as drawTimeAxisLabels, but each
        // target draws text only, and an unmatched type again draws nothing.
        plotArea.bottom = dataPair.second.y;

        // 根据时间模式选择不同的绘制方式
        if (type == ChartType.AxisType.DAY) {
            // 天模式：显示小时标签
            drawDayLabels(canvas, axisLabels, plotArea, paint, dataPair.first.step, dataPair.first.tickCount);
        } else if (type == ChartType.AxisType.WEEK) {
            // 周模式：显示日期标签
            drawWeekLabels(canvas, axisLabels, plotArea, paint, dataPair.first.step, dataPair.first.tickCount);
        } else if (type == ChartType.AxisType.MONTH) {
            // 月模式：显示日期标签
            drawMonthLabels(canvas, axisLabels, plotArea, paint, dataPair.first.step, dataPair.first.tickCount);
        } else if (type == ChartType.AxisType.YEAR) {
            // 年模式：显示月份标签
            drawYearLabels(canvas, axisLabels, plotArea, paint, dataPair.first.step, dataPair.first.tickCount);
        } else if (type == ChartType.AxisType.VALUE) {
            // 数值模式：显示原始标签
            drawPlainLabels(canvas, axisLabels, plotArea, paint, dataPair.first.step, dataPair.first.tickCount);
        }
    }

    /**
     * 绘制数值模式标签 - 显示原始标签文本
     * 功能：在数值模式下显示原始的标签文本，居中对齐
     */
    public static void drawPlainLabels(Canvas canvas, List<String> axisLabels, PlotArea plotArea,
                                       HighlightPaint paint, float stepWidth, int dataCount) {
        // 初始化绘图坐标
        float currentX = plotArea.left;
        // Uses the same placement and overlap rule as drawValueAxisLabels without gridlines: text
        // sits textHeight + 20 px below bottom, and when stepWidth is not wider than a label only
        // label 0 is drawn.
        float baseY = plotArea.bottom;
        
        // 设置字体透明度（数值模式下不需要区分今天）
        paint.setAlpha(255);
        
        // 遍历所有标签，绘制到Canvas上
        for (int i = 0; i <= axisLabels.size() - 1; i++) {
            // 获取当前标签
            String currentLabel = axisLabels.get(i);

            // 获取标签文本
            String labelText = axisLabels.get(i);

            // 获取文本宽度（用于判断是否绘制）
            float textWidth = DateLabels.textWidth(labelText, paint);
            // 获取文本高度（用于计算Y坐标）
            float textHeight = DateLabels.textHeight(labelText, paint);

            // 计算标签居中的X坐标
            float labelX = (plotArea.left + i * stepWidth)
                    - textWidth / 2.0f;

            // 设置标签Y坐标（在底部下方文本高度加20像素处）
            float labelY = baseY + textHeight + 20;

            // 判断是否应该绘制（防止标签重叠）
            // 条件：步宽大于文本宽度 或 是第一个标签
            if (stepWidth > textWidth || i == 0) {
                canvas.drawText(labelText, labelX, labelY, paint);
            }
        }
    }

    /**
     * 绘制天模式标签 - 显示小时标签
     */
    public static void drawDayLabels(Canvas canvas, List<String> axisLabels, PlotArea plotArea,
                                     HighlightPaint paint, float stepWidth, int dataCount) {
        // 小时刻度（未使用）
        String[] hourLabels = {"0", "12", "24"};

        // 初始化绘图坐标
        float startX = plotArea.left;
        float startY = plotArea.bottom;
        float currentX = plotArea.left;
        float currentY = plotArea.bottom;
        
        // 遍历所有标签，绘制到Canvas上
        for (int i = 0; i < axisLabels.size(); i++) {
            String timeLabel = "";
            // 获取标签文本
            if (axisLabels.get(i) != null && axisLabels.get(i) != ""){
                // Same hour text as drawDayAxisLabels. No alpha is set here, so the labels take
                // whatever alpha earlier calls left on the paint.
                timeLabel = DateLabels.hourOf(axisLabels.get(i));
            }

            // 获取文本宽度（用于居中）
            float textWidth = DateLabels.textWidth(timeLabel, paint);
            // 获取文本高度
            float textHeight = DateLabels.textHeight(timeLabel, paint);

            // 计算标签居中的X坐标
            float labelX = (plotArea.left + i * stepWidth)
                    - textWidth / 2.0f;
            
            // 设置标签Y坐标（在底部下方30像素处）
            float labelY = currentY + 30;
            
                canvas.drawText(timeLabel, labelX, labelY, paint);
        }
    }

    /**
     * 绘制周模式标签 - 显示日期标签
     */
    public static void drawWeekLabels(Canvas canvas, List<String> axisLabels, PlotArea plotArea,
                                      HighlightPaint paint, float stepWidth, int dataCount) {
        // 初始化绘图坐标
        float currentX = plotArea.left;
        float baseY = plotArea.bottom;
        
        // 星期配置
        String[] weekDays = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
        
        // 遍历所有天，绘制到Canvas上
        for (int i = 0; i < axisLabels.size(); i++) {
            String weekLabel = "";
            // 获取标签文本
            if (axisLabels.get(i) != null && axisLabels.get(i) != ""){
                String thisMonth = DateLabels.monthOf(axisLabels.get(i));
                // A list with a single entry compares that entry with itself, so it shows the bare
                // day.
                String nextMonth = i + 1 < axisLabels.size() ? DateLabels.monthOf(axisLabels.get(i + 1))
                        : thisMonth;
                if (thisMonth.equals(nextMonth)) {
                    weekLabel = DateLabels.dayOf(axisLabels.get(i));
                } else {
                    weekLabel = DateLabels.monthDayLabel(axisLabels.get(i));
                }
                boolean isToday = DateUtils2.isToday(axisLabels.get(i));
                // This alpha outlives the call; a later call that does not set alpha, such as day
                // mode, draws with it.
                paint.setAlpha(isToday ? 255 : 127);
            }

            // 获取文本宽度（用于居中）
            float textWidth = DateLabels.textWidth(weekLabel, paint);
            // 获取文本高度
            float textHeight = DateLabels.textHeight(weekLabel, paint);

            // 计算标签居中的X坐标
            float labelX = (plotArea.left + i * stepWidth)
                    - textWidth / 2.0f;
            
            // 设置标签Y坐标（在底部下方30像素处）
            float labelY = baseY + 30;
            
                canvas.drawText(weekLabel, labelX, labelY, paint);
        }
    }

    /**
     * 绘制月模式标签 - 显示日期标签
     */
    public static void drawMonthLabels(Canvas canvas, List<String> axisLabels, PlotArea plotArea,
                                       HighlightPaint paint, float stepWidth, int dataCount) {
        // 初始化绘图坐标
        float currentX = plotArea.left;
        float currentY = plotArea.bottom;
        
        // 星期配置
        String[] weekDays = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};

        // 遍历所有天，绘制到Canvas上
        for (int i = 0; i < axisLabels.size(); i++) {
            String weekLabel = "";
            boolean isLastOfMonth = false;
            boolean isHighLight = false;
            // 获取标签文本
            if (axisLabels.get(i) != null && axisLabels.get(i) != ""){
                String thisMonth = DateLabels.monthOf(axisLabels.get(i));
                String nextMonth = i + 1 < axisLabels.size() ? DateLabels.monthOf(axisLabels.get(i + 1))
                        : thisMonth;
                // The flag is set on the last day of each month present in the list and never on
                // the list's final entry, because that entry has no successor to differ from.
                isLastOfMonth = !thisMonth.equals(nextMonth);
                if (i == 0 || i == axisLabels.size() - 1 || isLastOfMonth) {
                    weekLabel = DateLabels.monthDayLabel(axisLabels.get(i));
                } else {
                    weekLabel = DateLabels.dayOf(axisLabels.get(i));
                }
                isHighLight = DateUtils2.isToday(axisLabels.get(i));
                paint.setAlpha(isHighLight ? 255 : 127);
            }

            // 获取文本宽度（用于居中）
            float textWidth = DateLabels.textWidth(weekLabel, paint);
            // 获取文本高度
            float textHeight = DateLabels.textHeight(weekLabel, paint);

            // 计算标签居中的X坐标
            float labelX = (plotArea.left + i * stepWidth)
                    - textWidth / 2.0f;

            // 设置标签Y坐标（在底部下方30像素处）
            float labelY = currentY + 30;
            // 判断是否应该绘制
            // 条件：首尾标签、月份交界处 或 今天
            if (i == 0 || i == axisLabels.size() - 1 || isLastOfMonth || isHighLight) {
                // Drawn only for the first, the last, a month boundary or today; skipped days
                // leave blank space under their slot.
                canvas.drawText(weekLabel, labelX, labelY, paint);
            }
        }
    }

    /**
     * 绘制年模式标签 - 显示月度标签
     */
    public static void drawYearLabels(Canvas canvas, List<String> axisLabels, PlotArea plotArea,
                                      HighlightPaint paint, float stepWidth, int dataCount) {
        // 初始化绘图起始坐标（左下角）
        float currentX = plotArea.left;
        float currentY = plotArea.bottom;

        // 遍历所有月份，绘制到Canvas上
        for (int i = 0; i < axisLabels.size(); i++) {
            String weekLabel = "";
            boolean isLastOfTheYear = false;
            boolean isHighLight = false;
            // 获取标签文本
            if (axisLabels.get(i) != null && axisLabels.get(i) != ""){
                String thisYear = DateLabels.yearOf(axisLabels.get(i));
                String nextYear = i + 1 < axisLabels.size() ? DateLabels.yearOf(axisLabels.get(i + 1))
                        : thisYear;
                // The year of each month entry is compared with the next entry's year, so the flag
                // is set on the last month before each year change and never on the final entry.
                isLastOfTheYear = !thisYear.equals(nextYear);

                if (i == 0 || i == axisLabels.size() - 1 || isLastOfTheYear) {
                    weekLabel = DateLabels.yearMonthLabel(axisLabels.get(i));
                } else {
                    weekLabel = DateLabels.monthOfYearMonth(axisLabels.get(i));
                }
                isHighLight = DateUtils2.isCurrentMonth(axisLabels.get(i));
                // Full alpha marks the current month, but drawing below still depends only on
                // position and year boundaries.
                paint.setAlpha(isHighLight ? 255 : 127);
            }

            // 获取文本宽度（用于居中）
            float textWidth = DateLabels.textWidth(weekLabel, paint);
            // 获取文本高度
            float textHeight = DateLabels.textHeight(weekLabel, paint);

            // 计算标签居中的X坐标
            float labelX = (plotArea.left + i * stepWidth)
                    - textWidth / 2.0f;

            // 设置标签Y坐标（在底部下方30像素处）
            float labelY = currentY + 30;

            // 判断是否应该绘制
            // 条件：首尾标签 或 年份交界处
            if (i == 0 || i == axisLabels.size() - 1|| isLastOfTheYear) {
                // Text goes at a fixed 30 px below the bottom edge, centred on left + i *
                // stepWidth.
                canvas.drawText(weekLabel, labelX, labelY, paint);
            }
        }
    }

}
