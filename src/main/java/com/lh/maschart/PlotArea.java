/*
 * Plain holder of four public float pixel bounds. Each stays 0 until a drawer assigns it, and the
 * class has no methods or checks.
 */
package com.lh.maschart;

/**
 * The four pixel bounds the axis label drawers read. As the axis drawers fill it: left and top
 * are the x axis's start and end, right and bottom the y axis's start (top) and end (bottom), the
 * same values ChtRect holds as x0, x1, y0, y1.
 */
public class PlotArea {
    public float left;
    public float top;
    public float right;
    public float bottom;
}
