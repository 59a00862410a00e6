/*
 * A ColorPaint subclass that adds no behaviour; both of its constructors only pass through to
 * ColorPaint.
 */
package com.lh.maschart.paints;

import androidx.annotation.ColorRes;

public class BgPaint extends ColorPaint {

  public BgPaint() {
  }

  public BgPaint(@ColorRes int colorResId) {
    super(colorResId);
  }
}
