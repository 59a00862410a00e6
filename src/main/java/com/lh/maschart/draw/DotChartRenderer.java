/*
 * Draws one ringed dot per positive value, at x = originX + stepX * i and y = baseY + value *
 * valueScale. The Canvas comes only from the one-argument constructor. setPaints and setData must
 * run before drawChart, which stores the layout and picks a routine by axis type. YEAR, DAY, WEEK,
 * MONTH and VALUE all end up plotting the same dots, and any other type draws nothing.
 */
package com.lh.maschart.draw;

import android.graphics.Canvas;
import android.graphics.Path;

import com.lh.maschart.ChartPaints;
import com.lh.maschart.ChartType;
import com.lh.maschart.paint.ColorPaint;
import com.lh.maschart.util.DensityUtil;

import java.util.List;

/**
 * 绘制点图
 * 
 */
public class DotChartRenderer {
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
	private float chartTop;

	public DotChartRenderer(Canvas mLeftCanvas) {
		this.canvas = mLeftCanvas;

	}

	public DotChartRenderer() {
	}

	/**
	 * linePaint is the same object as outerPaint, and the caller's outer paint gets its stroke
	 * width changed to 2 dp.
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
		// unitDistanceY multiplies each value to give its offset from baseY; the list is kept by
		// reference.
		valueScale = unitDistanceY;
	}

	public void drawChart(float type, float originX, float chartTop,
			float stepX, float baseY, ChartPaints paints) {

		this.originX = originX;
		this.chartTop = chartTop;
		this.stepX = stepX;
		this.baseY = baseY;

		prepare();

		if (type == ChartType.AxisType.YEAR) {

			drawDotsYear(paints);

		} else if (type == ChartType.AxisType.MONTH) {

			drawDotsMonth(paints);

		} else if (type == ChartType.AxisType.WEEK) {

			drawDotsWeek(paints);

		} else if (type == ChartType.AxisType.DAY) {

			drawDotsYear(paints);

		} else if (type == ChartType.AxisType.VALUE) {

			drawDotsValue(paints);
		}

	}

	private void prepare() {

	}

	private void drawDotsMonth(ChartPaints paints) {
		canvas.getHeight();
		canvas.getHeight();
		float lastX = originX;

		Path path = new Path();
		path.setFillType(Path.FillType.EVEN_ODD);

		float currentY = 0;
		// Only values above zero get a dot, so zero and negative values are skipped. An empty list
		// throws at values.get(0).
		if (values.get(0) > 0) {
			currentY = baseY + values.get(0) * valueScale;
			// 第一个点
			drawDot(lastX, currentY);
			path.moveTo(lastX, currentY);
		}

		for (int i = 1; i <= values.size() - 1; i++) {
			if (values.get(i) > 0) {
				currentY = baseY + values.get(i) * valueScale;
				float currentX = originX + stepX * i;
				drawDot(currentX, currentY);
			}
		}
	}

	private void drawDotsWeek(ChartPaints paints) {
		drawDotsValue(paints);
	}

	private void drawDotsYear(ChartPaints paints) {
		drawDotsValue(paints);
	}

	private void drawDotsValue(ChartPaints paints) {
		canvas.getHeight();
		canvas.getHeight();
		float lastX = originX;

		Path path = new Path();
		path.setFillType(Path.FillType.EVEN_ODD);

		float currentY = 0;
		// The same rule as drawDotsMonth applies: only values above zero are drawn, and an empty
		// list throws here.
		if (values.get(0) > 0) {
			currentY = baseY + values.get(0) * valueScale;
			// 第一个点
			drawDot(lastX, currentY);
			path.moveTo(lastX, currentY);
		}

		for (int i = 1; i <= values.size() - 1; i++) {
			if (values.get(i) > 0) {
				currentY = baseY + values.get(i) * valueScale;
				float currentX = originX + stepX * i;
				drawDot(currentX, currentY);
			}
		}
	}

	/**
	 * The 2 dp inner circle is drawn over the 3 dp outer one, so the outer paint shows only around
	 * the edge.
	 */
	private void drawDot(float cx, float cy) {

		canvas.drawCircle(cx, cy, DensityUtil.dp(3), outerPaint);
		canvas.drawCircle(cx, cy, DensityUtil.dp(2), innerPaint);

	}

}
