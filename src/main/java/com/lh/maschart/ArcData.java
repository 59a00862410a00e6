/*
 * Holds one ring or pie layout as plain public fields that the circle views fill and read,
 * extending the start and sweep angles of CircleInfo. It has no methods, so keeping the values
 * consistent is up to the view that computes them.
 */
package com.lh.maschart;

import android.graphics.RectF;

import java.util.ArrayList;

/**
 * Layout of one ring or pie as the circle views compute it; startAngle and sweepAngle (degrees,
 * clockwise from three o'clock) come from CircleInfo.
 */
public class ArcData extends CircleInfo {

    public float centerX;
    public float centerY;
    public float radius;
    /** The square the arc is drawn in; bounds, rect and oval are the names the views use. */
    public RectF bounds;
    public RectF rect;
    public RectF oval;

    /**
     * Text shown with the arc, if any; null when none was set.
     */
    public String label;

    /** Ring scale: maxValue over segments ticks. */
    public float maxValue;
    public int segments;
    public float degreesPerValue;
    public float degreesPerSegment;
    public float valuePerSegment;

    /** Pie: sectors sized against total. */
    public ArrayList<CircleSector> sectors;
    public float total;
    public float degreesPerUnit;
    public float secondaryTotal;
    public float degreesPerSecondaryUnit;
    public float totalRatio;

    /** Two-scale ring: x and y divisions of the turn. */
    public float xCount;
    /**
     * Counts of the two scales' divisions.
     */
    public float yCount;
    public float xAngle;
    public float yAngle;
    public float countRatio;
}
