/*
 * Holds int constants that select chart category, mode, background line shape and axis scale unit.
 * The fields are static but not final, so any code can reassign them.
 */
package com.lh.maschart;

public class ChartType {
    public static class Category {

        public static int first = 0;
        public static int second = 1;
    }

    public static class Mode {

        public static int first = 0;
        public static int second = 1;
        public static int third = 2;

    }
    public static class BKLineType{
        public static int Ployline = 0;//折线
        public static int Curvedline = 1;//曲线
    }
    //轴刻度类型
    public static class AxisType{
        public static int DAY = 0;//日
        public static int WEEK = 1;//周
        public static int MONTH = 2;//月
        public static int YEAR =3;//年
        public static int VALUE = 4;//数值
    }
}
