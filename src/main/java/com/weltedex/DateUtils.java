/*
 * Static helpers that read the current date, format a Date with a pattern, parse pattern strings
 * back with a fallback value, shift a date by minutes, days, months or years, and build lists of
 * shifted dates. Every call builds its own SimpleDateFormat and Calendar, so no formatter state is
 * shared between calls. Both use the JVM default time zone. Parsing without an explicit pattern
 * assumes FORMAT_YMD_HMS.
 */
package com.weltedex;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateUtils {
    /**
     * Public and non-final, so reassigning one changes the default pattern used by
     * getYearMonthDay, format(Date) and parse(String).
     */
    public static String FORMAT_YMD = "yyyy-MM-dd";
    public static String FORMAT_YMD_HMS = "yyyy-MM-dd HH:mm:ss";

    public static String getYear() {
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    }

    public static String getMonth() {
        // Calendar.MONTH is zero-based, so one is added: January gives "1", with no zero padding.
        return String.valueOf((Calendar.getInstance().get(Calendar.MONTH) + 1));
    }

    public static String getDay() {
        return String.valueOf((Calendar.getInstance().get(Calendar.DAY_OF_MONTH)));
    }

    public static String getYearMonthDay() {
        return format(new Date(), FORMAT_YMD);
    }

    public static String nowTime(String formatStr) {
        Date date = new Date();
        return format(date, formatStr);
    }

    /**
     * Milliseconds since the epoch, boxed as a Long.
     */
    public static Long getDate() {
        Date now = new Date();
        return getTimeStamp(now);
    }

    public static Long getTimeStamp(Date date) {
        long time = date.getTime();
        return time;
    }

    public static String getFormatDate() {
        Date now = new Date();
        return format(now);
    }

    public static String format(Date date) {
        return format(date, FORMAT_YMD_HMS);
    }

    //把时间转换为指定格式的字符串
    public static String format(Date date, String formatType) {
        SimpleDateFormat sdf = new SimpleDateFormat(formatType);
        return sdf.format(date);
    }

    //把时间为yyyy-MM-dd HH:mm:ss 格式的字符串转换为时间
    public static Date parse(String strDate) {
        return parse(strDate, FORMAT_YMD_HMS);
    }

    //把时间为指定格式字符串转换为时间
    public static Date parse(String strDate, String formatType) {
        SimpleDateFormat sdf = new SimpleDateFormat(formatType);
        // A string that does not match the pattern yields the current time instead of an
        // exception.
        try {
            return sdf.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return new Date();
        }
    }

    //把时间为指定格式字符串转换为时间
    public static Date parse2(String strDate, String formatType, Date defDate) {
        // A null string short-circuits to defDate, and an unparseable one also falls back to
        // defDate, which may itself be null.
        if (strDate == null) {
            return defDate;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(formatType);
        try {
            return sdf.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return defDate;
        }
    }

    //获取偏移date N 天的时间
    public static String getDateOffsetDay(Date date, int offset) {
        return getDateOffsetDay(date, offset, "yyyy-MM-dd HH:mm:ss");
    }

    //根据date 对当前date的分位进行 offset 再转换每个字符串
    public static String getDateOffsetMinute(Date date, int offset, String formatType) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.MINUTE, offset);
        SimpleDateFormat sdf = new SimpleDateFormat(formatType);
        return sdf.format(c.getTime());
    }

    /**
     * Builds one string per minute offset from day up to offset - 1: day=0, offset=3 gives date,
     * date+1min and date+2min. When day >= offset the list is empty.
     */
    public static List<String> getDateDescList_minute(Date date, int day, int offset, String formatType) {
        List<String> list = new ArrayList<>();
        for (int i = day; i < offset; i++) {
            list.add(getDateOffsetMinute(date, i, formatType));
        }
        return list;
    }

    //根据date 对当前date的天位进行 offset 再转换每个字符串
    public static String getDateOffsetDay(Date date, int offset, String formatType) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Calendar.add carries into larger fields, so Dec 31 plus 1 day gives Jan 1 of the next
        // year.
        c.add(Calendar.DAY_OF_YEAR, offset);
        SimpleDateFormat sdf = new SimpleDateFormat(formatType);
        return sdf.format(c.getTime());
    }

    //根据date 对当前 月 进行 offset 再转换为字符串
    public static String getDateOffsetMonth(Date date, int offset, String formatType) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // When the day overflows the target month it is clamped: Jan 31 plus 1 month becomes the
        // last day of February.
        c.add(Calendar.MONTH, offset);
        SimpleDateFormat sdf = new SimpleDateFormat(formatType);
        return sdf.format(c.getTime());
    }

    //根据date 对当前 年 进行 offset 再转换为字符串
    public static String getDateOffsetYear(Date date, int offset, String formatType) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.YEAR, offset);
        SimpleDateFormat sdf = new SimpleDateFormat(formatType);
        return sdf.format(c.getTime());
    }

    /**
     * Offsets run forward from 0 to offset - 1 and include date itself, so offset=3 gives today,
     * tomorrow and the day after.
     */
    public static List<String> getDateDescList(Date date, int offset, String format) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < offset; i++) {
            list.add(getDateOffsetDay(date, i, format));
        }
        return list;
    }

    /**
     * Goes backward and skips date itself, because i maps to -i - 1: day=0, offset=3 gives one,
     * two and three days before date.
     */
    public static List<String> getDateAscList(Date date, int day, int offset, String format) {
        List<String> list = new ArrayList<>();
        for (int i = day; i < offset; i++) {
            list.add(getDateOffsetDay(date, -i - 1, format));
        }
        return list;
    }

    //获取指定年第一天
    public static Date getYearFirstDay(int year) {
        Calendar calendar = Calendar.getInstance();
        // clear() resets every field, so only YEAR is set and the result is midnight on January 1
        // of that year.
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        Date date = calendar.getTime();
        // Returned as java.sql.Date, a subclass of java.util.Date, carrying the same millisecond
        // value.
        return new java.sql.Date(date.getTime());
    }

    //判断两个时间的时间差 在多少时间之内
    public static boolean compareDateInInterval(String date1, String date2, long hour) {
        Date d1 = parse(date1);
        Date d2 = parse(date2);
        // The window is converted to milliseconds and is inclusive: hour=2 allows a gap of up to
        // 7,200,000 ms in either direction.
        return Math.abs(d1.getTime() - d2.getTime()) <= hour * 60 * 60 * 1000;
    }

    //判断两个时间的时间差 在多少秒之内
    public static boolean compareDateInIntervalSeconds(String firstDateTime, String secondDateTime, long second) {
        Date d1 = parse(firstDateTime);
        Date d2 = parse(secondDateTime);
        long timeDiff = Math.abs(d1.getTime() - d2.getTime());
        // Inclusive bound in milliseconds: second=30 accepts a gap of up to 30,000 ms either way.
        return timeDiff <= second * 1000;
    }

    //获取时间 YMD格式
    public static String getYearMonthDayByDate(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    //判断时间date是否不早于date1
    public static Boolean isAfterDate(Date date1, Date date) {
        // True when date equals or follows date1, compared by millisecond value.
        return getTimeStamp(date) >= getTimeStamp(date1);
    }
}
