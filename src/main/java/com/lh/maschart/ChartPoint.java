/*
 * Mutable x/y coordinate pair; the no-argument constructor starts at the origin.
 */
package com.lh.maschart;

public class ChartPoint {
    public float x;
    public float y;

    public ChartPoint(){
        x = 0;
        y = 0;
    }

    public ChartPoint(float x, float y){
        this.x = x;
        this.y = y;
    }
}
