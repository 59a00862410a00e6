/*
 * Adds no behaviour: both constructors go straight to the parent ColorPaint, the no-argument one
 * implicitly.
 */
package com.lh.maschart.paints;

import androidx.annotation.ColorRes;

/**
 * The paint.ColorPaint of the older chart classes; a colour resource needs Charts.init first.
 */
public class ColorPaint extends com.lh.maschart.paint.ColorPaint {

  public ColorPaint() {
  }

  public ColorPaint(@ColorRes int colorResId) {
    super(colorResId);
  }
}
