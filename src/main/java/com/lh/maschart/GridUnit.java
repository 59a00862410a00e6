/*
 * Pairs an X and a Y LAxisUint, both created with the object.
 */
package com.lh.maschart;

public class GridUnit {

    public LAxisUint XAxisU = new LAxisUint();
    public LAxisUint YAxisU = new LAxisUint();

    public GridUnit() {

    }
}
