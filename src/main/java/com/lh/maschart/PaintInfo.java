/*
 * Bundles the paints a chart draws with, all null until assigned; BkLine reads mColPaint for area
 * fills and mLColPaint for curve strokes, and changes both.
 */
package com.lh.maschart;

import com.lh.maschart.paints.AxisPaint;
import com.lh.maschart.paints.BgPaint;
import com.lh.maschart.paints.ColorPaint;
import com.lh.maschart.paints.DottedLinePaint;
import com.lh.maschart.paints.TextPaint;

public class PaintInfo {

    public ColorPaint mColPaint;
    public ColorPaint mLColPaint;
    public TextPaint mTxtPaint;

    public AxisPaint mAxisPaint;
    public BgPaint mBgPaint;
    public DottedLinePaint mDotLPaint;

    public PaintInfo() {

    }
}
