/*
 * Pairs two AxisScale values; both are created eagerly, so neither starts out null.
 */
package com.lh.maschart;

public class DataPair {

    public AxisScale first = new AxisScale();
    public AxisScale second = new AxisScale();

}
