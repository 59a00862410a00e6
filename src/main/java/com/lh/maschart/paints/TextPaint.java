/*
 * Turns on anti-aliasing at construction so the edges of label glyphs are smoothed.
 */
package com.lh.maschart.paints;

/**
 * Paint for axis labels and tick text.
 */
public class TextPaint extends ColorPaint {

  public TextPaint() {
    setAntiAlias(true);
  }
}
