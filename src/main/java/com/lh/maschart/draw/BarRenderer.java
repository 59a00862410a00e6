package com.lh.maschart.draw;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

import com.lh.maschart.ChartType;
import com.lh.maschart.DataPair;
import com.lh.maschart.paint.ColorPaint;
import com.lh.maschart.paint.HighlightPaint;
import com.lh.maschart.util.DateLabels;
import com.lh.maschart.util.DateUtils2;
import com.lh.maschart.util.DensityUtil;

import java.util.List;

/**
 * 绘制柱状图 - 专门处理柱子及柱子上方标签的绘制
 */
public class BarRenderer {
    /**
     * alpha is applied to barPaint in drawBar, so setHighlight must run before each drawBar.
     */
    private ColorPaint barPaint;        // 柱子画笔
    private HighlightPaint textPaint;        // 柱子上方文字画笔
    private int style;                     // 绘制样式
    private float barWidth;                // 柱子宽度
    private float barSpacing;              // 柱子间距
    private int alpha;                     // 透明度
    private Canvas canvas;                 // 绘制画布
    private boolean showLabels;            // 是否显示标签
    private int mode;
    private int color;                    // 字体颜色
    private int fillAlpha;                    // 文字透明度

    /**
     * canvas must be set before any draw call, because every draw method uses this field.
     */
    public void setCanvas(Canvas newCanvas) {
        this.canvas = newCanvas;
    }

    public void setMode(int newMode) {
        this.mode = newMode;
    }

    public BarRenderer() {
        initPaints();
    }

    /**
     * 设置柱子尺寸参数
     */
    public void setBarDimensions(float width, float spacing) {
        this.barWidth = width;
        this.barSpacing = spacing;
    }

    /**
     * 设置是否显示标签
     */
    public void setShowLabels(boolean show) {
        this.showLabels = show;
    }

    /**
     * 设置柱子画笔
     */
    public void setBarPaint(ColorPaint paint) {
        this.barPaint = paint;
    }

    /**
     * 设置文字画笔
     */
    public void setTextPaint(HighlightPaint paint) {
        this.textPaint = paint;
    }

    /**
     * 设置绘制样式
     */
    public void setStyle(int newStyle) {
        this.style = newStyle;
    }

    /**
     * 设置高亮状态
     * 控制柱子的透明度和文字的透明度
     * 
     * @param isHighlight 是否高亮
     * @param value 数值（未使用）
     */
    public void setHighlight(boolean isHighlight, int value) {
        if (isHighlight) {
            // 高亮状态：柱子和文字都完全不透明
            alpha = 255;                      // 柱子完全不透明
            fillAlpha = 255;                  // 文字完全不透明
            // color is Color.WHITE from initPaints. After the first setHighlight, the text colour
            // therefore replaces the initial #F5F5F5.
            textPaint.setColor(color);        // 设置文字颜色
            // setColor also resets alpha, so alpha has to be applied after setColor.
            textPaint.setAlpha(fillAlpha);    // 同步文字透明度
        } else {
            // 普通状态：柱子和文字都半透明
            alpha = 127;                      // 柱子半透明
            fillAlpha = 127;                  // 文字半透明
            textPaint.setColor(color);        // 设置文字颜色
            textPaint.setAlpha(fillAlpha);    // 同步文字透明度
        }
    }

    /**
     * 初始化默认画笔
     */
    private void initPaints() {
        // 默认柱子颜色：橙色 #F39A1E
        ColorPaint colorPaint = new ColorPaint();
        // This default colour is replaced whenever setBarPaint is called with another paint.
        colorPaint.setColor(Color.parseColor("#F39A1E"));
        setBarPaint(colorPaint);

        // 默认文字颜色：白色 #F5F5F5
        color = Color.WHITE;
        HighlightPaint highlightTextPaint = new HighlightPaint();
        highlightTextPaint.setColor(Color.parseColor("#F5F5F5"));
        setTextPaint(highlightTextPaint);

    }

    /**
     * 绘制单个柱子
     * 支持两种样式：方形和圆角
     * 根据style判断绘制方形还是圆角柱子
     * 
     * @param value 柱子值
     * @param label 标签文字（显示在柱子上方）
     * @param x 柱子左侧X坐标
     * @param bottom 底部Y坐标
     * @param step 每个单位的高度步长
     */
    public void drawBar(int value, String label, float x, float bottom, float step) {
        // 计算柱子高度：值 * 步长
        float barHeight = value * step;
        // top: 柱子顶部Y坐标
        float top = bottom - -barHeight;
        
        // 设置柱子透明度（高亮时完全不透明，普通时半透明）
        barPaint.setAlpha(alpha);
        
        // 如果值大于0，则绘制柱子
        if (value > 0 ) {
            // style 0 draws square bars; any other value draws rounded ones. A value of zero or
            // below draws no bar at all.
            if (style == 0) {
                // 方形样式
                drawSquareBar(x, top, bottom);
            } else {
                // 圆角样式：顶部左右两个角为圆角
                // 条件：top < bottom - 3dp/2（顶部低于底部超过半个圆角半径）
                if (top < bottom - DensityUtil.dpToPx(3) / 2) {
                    // A rounded bar is drawn only when top is more than half the 3dp radius above
                    // bottom. Shorter bars draw nothing.
                    drawRoundedBar(x, top, bottom);
                }
            } 
        }

        // 如果需要显示标签且值不为-1，则绘制文字标签
        if (showLabels && value != -1) {
            // A label is still drawn for zero or negative values; only -1 suppresses it.
            drawBarLabel(x, top, value, label);
        }
    }

    /**
     * 绘制方形柱子
     * 矩形从底部(bottom)到顶部(top)，宽度为barWidth
     * 
     * @param x 柱子左侧X坐标
     * @param top 顶部Y坐标
     * @param bottom 底部Y坐标
     */
    private void drawSquareBar(float x, float top, float bottom) {
        // 计算矩形区域：从x到(x + barWidth)，从top到bottom
        RectF barRect = new RectF(x, top, x + barWidth, bottom);
        // The rectangle spans x to x + barWidth; the rect is given top first and bottom second.
        canvas.drawRect(barRect, barPaint);
    }

    /**
     * 绘制圆角柱子
     * 由4个部分组成：
     * 1. 主体矩形（不含顶部圆角高度）
     * 2. 顶部矩形（连接左右圆角）
     * 3. 左上角扇形
     * 4. 右上角扇形
     * 
     * @param x 柱子左侧X坐标
     * @param top 顶部Y坐标
     * @param bottom 底部Y坐标
     */
    private void drawRoundedBar(float x, float top, float bottom) {
        // 1. 主体矩形：从top+cornerRadius到bottom（不含顶部圆角区域）
        RectF bodyRect = new RectF(x, top + DensityUtil.dpToPx(3), x + barWidth, bottom);
        // With a radius of r = dpToPx(3), for example 9px at 3x density, the body starts at top +
        // 9 and reaches bottom.
        canvas.drawRect(bodyRect, barPaint);

        // 2. 顶部矩形：连接左右圆角，高度为cornerRadius
        RectF topRect = new RectF(x + DensityUtil.dpToPx(3), top, 
                                  x + barWidth - DensityUtil.dpToPx(3), top + DensityUtil.dpToPx(3));
        // The strip is inset by r on both sides so it fills the gap between the two corner arcs.
        // This needs barWidth >= 2r.
        canvas.drawRect(topRect, barPaint);

        // 3. 左上角圆角扇形：圆心为left+radius, cornerRadius+top
        RectF topLeftRect = new RectF(x, top, x + DensityUtil.dpToPx(3) * 2, top + DensityUtil.dpToPx(3) * 2);
        // The box is 2r square. A start of -180 with a 90 sweep draws the upper-left quarter, and
        // useCenter fills it as a wedge.
        canvas.drawArc(topLeftRect, -180, 90, true, barPaint);

        // 4. 右上角圆角扇形：圆心为right-radius, cornerRadius+top
        RectF topRightRect = new RectF(x + barWidth - DensityUtil.dpToPx(3) * 2, top, x + barWidth,
                top + DensityUtil.dpToPx(3) * 2);
        // A start of -90 with a 90 sweep draws the upper-right quarter inside the right 2r box.
        canvas.drawArc(topRightRect, -90, 90, true, barPaint);
    }

    /**
     * 绘制柱子上方的文字标签
     * 文字居中显示在柱子上方，距离顶部8dp
     * 
     * @param x 柱子左侧X坐标
     * @param top 柱子顶部Y坐标
     * @param value 柱子值（未使用）
     * @param label 标签文字（显示内容）
     */
    private void drawBarLabel(float x, float top, int value, String label) {
        // 计算文字X坐标：居中对齐
        // x坐标 + 柱宽/2 - 文字宽度/2 - 1（轻微偏移）
        float textX = x + barWidth / 2 - DateLabels.textWidth(label, textPaint) / 2 - 1;
        // 文字Y坐标：柱子顶部上方8dp
        float textY = top - DensityUtil.dpToPx(8);
        
        // 绘制文字
        canvas.drawText(label, textX, textY, textPaint);
    }

    /**
     * 绘制所有柱子
     * 根据图表类型选择不同的绘制方式
     * 
     * @param type 图表模式
     * @param xLabels 日期标签列表
     * @param yLabels Y轴标签列表（文字标签）
     * @param yValues Y轴值列表（数据值）
     * @param dataPair 数据对（包含X/Y轴信息）
     */
    public void drawBars(int type, List<String> xLabels, List<String> yLabels, List<Integer> yValues,
                         DataPair dataPair) {
        canvas.getWidth();
        DensityUtil.dpToPx(8);

        // Mode first uses empty labels and highlights every bar. Other modes show labels and
        // highlight only today.
        if (type == ChartType.Mode.first) {
            // 使用简化柱子（空标签，全部高亮）
            drawSimpleBars(xLabels, yLabels, yValues, dataPair);
        } else {
            // 使用完整柱子（带标签）
            drawLabeledBars(xLabels, yLabels, yValues, dataPair);
        }
    }

    /**
     * 绘制简化柱子（空标签）
     * 所有柱子都设置为高亮状态
     * 
     * @param xLabels 日期标签列表（决定柱子数量）
     * @param yLabels Y轴标签列表（未使用）
     * @param yValues Y轴值列表（实际数据）
     * @param dataPair 数据对（包含坐标信息）
     */
    private void drawSimpleBars(List<String> xLabels, List<String> yLabels, List<Integer> yValues,
                                DataPair dataPair) {
        // 遍历所有日期标签
        for (int i = 0; i < xLabels.size(); i++) {
            // 设置当前柱子为高亮状态
            setHighlight(true, yValues.get(i));
            
            // 计算当前柱子的X坐标（中心点）
            float barX = dataPair.first.x +
                    dataPair.first.step * i;
            
            // 绘制柱子：左移2.5dp
            drawBar(yValues.get(i), "", barX - DensityUtil.dpToPx(5) / 2, dataPair.second.y,
                    dataPair.second.pixelsPerUnit);
        }
    }

    /**
     * 绘制完整柱子（带标签）
     * 根据是否为今天设置高亮状态
     * 
     * @param xLabels 日期标签列表（决定柱子数量及是否高亮）
     * @param yLabels Y轴标签列表（优先使用，如果为空则使用数值）
     * @param yValues Y轴值列表（实际数据）
     * @param dataPair 数据对（包含坐标信息）
     */
    private void drawLabeledBars(List<String> xLabels, List<String> yLabels, List<Integer> yValues,
                                 DataPair dataPair) {
        // 遍历所有柱子（不包括最后一个）
        for (int i = 0; i < xLabels.size() - 1; i++) {
            // 获取标签文字：优先使用yLabels，如果为空则使用数值
            String label = yLabels.size() != 0
                    ? yLabels.get(i)
                    : String.valueOf(yValues.get(i));
            
            // 设置高亮状态：如果是今天则高亮
            setHighlight(DateUtils2.isToday(xLabels.get(i)),
                    yValues.get(i));
            
            // 计算当前柱子的X坐标
            float barX = dataPair.first.x +
                    dataPair.first.step * i;
            
            // 绘制柱子：左移2.5dp
            drawBar(yValues.get(i), label, barX - DensityUtil.dpToPx(5) / 2, dataPair.second.y,
                    dataPair.second.pixelsPerUnit);
        }
        
        // 单独处理最后一个柱子
        String label = yLabels.size() != 0
                ? yLabels.get(xLabels.size() - 1)
                : String.valueOf(yValues.get(xLabels.size() - 1));
        
        // xLabels must not be empty, or get(size - 1) throws IndexOutOfBoundsException.
        setHighlight(DateUtils2.isToday(xLabels
                .get(xLabels.size() - 1)), yValues.get(xLabels.size() - 1));
        
        float barX = dataPair.first.x +
                dataPair.first.step * (xLabels.size() - 1);
        
        // The last bar uses the same placement and height rules as the loop.
        drawBar(yValues.get(xLabels.size() - 1), label, barX - DensityUtil.dpToPx(5) / 2, dataPair.second.y,
                dataPair.second.pixelsPerUnit);
    }

}
