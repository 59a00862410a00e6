/*
 * Checks MapFixUtil.transform, which takes a latitude and longitude and returns a two-element
 * array: shifted inside China and unchanged outside.
 */
package com.evdeno.tjdmain.utils;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class MapFixUtilTest {

    /** A GPS fix in Beijing lands on the offset grid that Chinese maps draw. */
    @Test
    public void shiftsPointsInsideChina() {
        // The 1e-9 tolerance allows only floating-point noise, so any change to the shift
        // constants will break this test.
        assertArrayEquals(new double[]{39.91640428150164, 116.41024449916938},
                MapFixUtil.transform(39.915, 116.404), 1e-9);
    }

    /** Points outside China (Berlin, and just past China's western edge) stay as they are. */
    @Test
    public void keepsPointsOutsideChina() {
        // A tolerance of 0 requires the input to come back bit for bit, not merely close to it.
        assertArrayEquals(new double[]{52.52, 13.405}, MapFixUtil.transform(52.52, 13.405), 0);
        assertArrayEquals(new double[]{35.0, 71.9}, MapFixUtil.transform(35.0, 71.9), 0);
    }
}
