/*
 * Fixed alpha levels on the 0 to 255 scale: ONE_EIGHTH is 255 >> 3 = 31, ONE_FIFTH is 51, QUARTER
 * is 62 and HALF is 255 >> 1 = 127.
 */
package com.lh.maschart.paints;

/**
 * 透明度
 *
 */
public final class Alpha {

  private Alpha() {
  }

  /**
   * 透明
   */
  public static final int TRANSPARENT = 0;

  /**
   * 不透明
   */
  public static final int OPAQUE = 255;

  /**
   * 1／8
   */
  public static final int ONE_EIGHTH = OPAQUE >> 3;

  /**
   * 1／5
   */
  public static final int ONE_FIFTH = OPAQUE / 5;

  /**
   * 1／4
   */
  public static final int QUARTER = 62;

  /**
   * 1／2
   */
  public static final int HALF = OPAQUE >> 1;

}
