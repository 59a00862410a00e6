/*
 * Sets stroke style at construction, so shapes drawn with it are outlined, not filled.
 */
package com.lh.maschart.paints;

/**
 * Paint for solid axis and grid lines.
 */
public class AxisPaint extends ColorPaint {

  public AxisPaint() {
    setStyle(Style.STROKE);
  }
}
