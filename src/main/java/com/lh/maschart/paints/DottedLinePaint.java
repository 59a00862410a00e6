/*
 * The dash intervals are in pixels and the phase is 0, so every dotted line starts with a dash at
 * its first point.
 */
package com.lh.maschart.paints;

import android.graphics.DashPathEffect;

/**
 * Stroke paint for dotted guide lines: 10px dash, 10px gap, as the grid's own dotted lines.
 */
public class DottedLinePaint extends ColorPaint {

  public DottedLinePaint() {
    setStyle(Style.STROKE);
    setPathEffect(new DashPathEffect(new float[] { 10, 10 }, 0));
  }
}
