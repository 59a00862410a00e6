/*
 * Mutable x/y float pair; the no-argument constructor starts at the origin.
 */
package com.lh.maschart;

public class ChtPonit {
    public float x;
    public float y;

    public ChtPonit() {
        x = 0;
        y = 0;
    }

    public ChtPonit(float inx, float iny) {
        x = inx;
        y = iny;
    }
}
