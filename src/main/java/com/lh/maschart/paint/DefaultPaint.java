/*
 * ColorPaint subtype that passes both constructors straight through unchanged.
 */
package com.lh.maschart.paint;

public class DefaultPaint extends ColorPaint
{
    public DefaultPaint() {
        super();
    }

    public DefaultPaint(int id){
        super(id);
    }
}
