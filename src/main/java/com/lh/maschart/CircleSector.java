/*
 * Holds one pie-chart sector's value, label and colour as public fields, which the constructor
 * sets in its argument order.
 */
package com.lh.maschart;

/**
 * One sector of a pie chart: its value (the sector's share is value / total), legend label and
 * colour.
 */
public class CircleSector {
    public int value;
    public String label;
    public int color;

    public CircleSector(int value, String label, int color) {
        this.value = value;
        this.label = label;
        this.color = color;
    }
}
