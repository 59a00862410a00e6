/*
 * Groups the line, fill and highlight paints used for one chart.
 */
package com.lh.maschart;

import com.lh.maschart.paint.ColorPaint;
import com.lh.maschart.paint.HighlightPaint;

public class ChartPaints {
    public ColorPaint paint;
    public ColorPaint fillPaint;
    public HighlightPaint highlightPaint;
}
