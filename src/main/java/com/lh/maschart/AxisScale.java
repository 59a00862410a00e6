/*
 * Holds one axis's value range, ticks and pixel span as public fields filled by
 * ChartHelper.setupAxis and read by the renderers. It has no methods, so the renderers depend on
 * setupAxis keeping the fields in step.
 */
package com.lh.maschart;

/**
 * Value range and pixel span of one chart axis, as ChartHelper.setupAxis fills it and the axis,
 * line and bar renderers read it (the LAxisUint of the newer charts).
 */
public class AxisScale {
    /**
     * All numbers start at 0 and the arrays at null until setupAxis runs.
     */
    public int maxValue = 0;
    public int minValue = 0;
    public int valueRange = 0;
    public int tickCount = 0;
    /** Value between two ticks. */
    public float tickStep = 0;
    public int[] tickValues;
    /**
     * Example of the scale rule below: with scale 0.1, a tick of 250 is labelled 25.
     */
    public String[] tickLabels;

    /** Label multiplier (shown value = tick value * scale; 0 or 1 leaves labels as they are). */
    public float scale = 0;
    /** DecimalFormat pattern for scaled labels. */
    public String format = null;

    /** Start pixel: left of an x axis, top of a y axis. */
    public float x = 0;
    /** End pixel: right of an x axis, bottom of a y axis. */
    public float y = 0;
    /**
     * Pixel length between the start and end pixels.
     */
    public float pixelRange = 0;
    /** Pixels per unit value; negative on a y axis, whose values rise upward. */
    public float pixelsPerUnit = 0;
    /** Pixels between two ticks. */
    public float step = 0;
}
