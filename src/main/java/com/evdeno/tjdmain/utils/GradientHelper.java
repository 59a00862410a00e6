/*
 * Each getGradient call returns one colour and moves a position counter between 0 and steps,
 * turning around at either end.
 */
package com.evdeno.tjdmain.utils;

import android.graphics.Color;

/**
 * Colours stepping from a start colour to an end colour and back, one step per call, so that the
 * segments of a track line shade along its length.
 */
public class GradientHelper {

    private final int steps;
    private final int startColor;
    private final int endColor;
    private int index = 0;
    private int direction = 1;

    public GradientHelper(int steps, int startColor, int endColor) {
        // Clamping to at least 1 keeps index / steps from dividing by zero.
        this.steps = Math.max(1, steps);
        this.startColor = startColor;
        this.endColor = endColor;
    }

    public int getGradient() {
        float f = index / (float) steps;
        int color = Color.argb(
                mix(Color.alpha(startColor), Color.alpha(endColor), f),
                mix(Color.red(startColor), Color.red(endColor), f),
                mix(Color.green(startColor), Color.green(endColor), f),
                mix(Color.blue(startColor), Color.blue(endColor), f));
        // The turn is decided before the move, so both ends are returned once per sweep. With
        // steps 2 the fractions run 0, 0.5, 1, 0.5, 0, 0.5 and so on.
        if (index + direction > steps || index + direction < 0) {
            direction = -direction;
        }
        index += direction;
        return color;
    }

    private static int mix(int a, int b, float f) {
        // Linear blend of one channel, rounded. With a = 0, b = 255 and f = 0.5 this gives 127.5,
        // which rounds to 128.
        return Math.round(a + (b - a) * f);
    }
}
