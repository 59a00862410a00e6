/*
 * Public fields with no behaviour, grouping a circle's centre, bounding RectF and radius with
 * angle, scale and sector data; SectorLi stays null until a caller assigns it.
 */
package com.lh.maschart;

import android.graphics.RectF;

import java.util.ArrayList;

public class CircleInfo {

    public String NameStr;

    public float SumValue;

    public float centre_x = 0;
    public float centre_y = 0;
    public RectF mRectF;
    public float mRadius = 0;

    public float d_Angle = 0;
    public float dUnit_Angle = 0;

    public int ScaleNum;
    public float ScaleUnit;
    public int SectorNum;
    public float startAngle = 0;
    public float sweepAngle = 0;
    public float EndAngle = 0;


    public ArrayList<CircleSector> SectorLi;
}
