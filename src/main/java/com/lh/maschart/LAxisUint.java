/*
 * Public fields describing one axis; Base.SetLAxisUint_Value fills its range, tick and pixel
 * fields, while yK and yKFormat are never set there.
 */
package com.lh.maschart;

public class LAxisUint {
    public int MaxValue = 0;
    public int MinValue = 0;
    public int RangeValue = 0;
    public int ScaleNum = 0;
    public float ScaleUnit = 0;
    public int[] ScaleG;
    public String[] ScaleG_Str;

    public float yK = 0;//Y轴 计算机内存值与实际值 原值*yK=现值；
    public String yKFormat = null;//Y轴刻度显示的数值格式如： M  ，  o,....

    public float P0_px = 0;
    public float P1_px = 0;
    public float Rangepx = 0;

    public float d_px = 0;
    public float dUnit_px = 0;

}
