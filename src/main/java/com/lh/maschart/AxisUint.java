/*
 * Public fields with no behaviour of their own, the same set as LAxisUint, which
 * Base.SetLAxisUint_Value fills.
 */
package com.lh.maschart;

public class AxisUint {
    public int MaxValue = 0;
    public int MinValue = 0;
    public int RangeValue = 0;
    public int ScaleNum = 0;
    public float ScaleUnit = 0;
    public int[] ScaleG;
    public String[] ScaleG_Str;
    public float P0_px = 0;
    public float P1_px = 0;
    public float Rangepx = 0;

    public float d_px = 0;
    public float dUnit_px = 0;




}
