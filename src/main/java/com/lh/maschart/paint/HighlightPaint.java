/*
 * ColorPaint subtype with no members of its own; it uses only the no-argument constructor.
 */
package com.lh.maschart.paint;

public class HighlightPaint extends ColorPaint {
}
