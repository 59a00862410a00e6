/*
 * Static helpers that parse and print date-time strings with SimpleDateFormat patterns, convert
 * them to and from epoch seconds or milliseconds, split them into numeric fields, shift them by
 * days or months, measure differences, and move times between the device zone and GMT. Most
 * methods build fresh Locale.US formatters on each call, so no formatter is shared between calls;
 * DateTimeFmt3_inDTStr and DateTimeFmt2_inDate instead use formatter arrays the caller passes in.
 * Parsing is lenient and, unless a zone is set, uses the device default zone. Many methods catch
 * parse failures and return a fallback such as null, "", 0, zeroed fields or the current time
 * instead of throwing. Month shifting chains Get_GDTInt_inDTStr, Get_DayCountOfMonth and
 * Get_DTStr_in6Int, while VtUpMTick is a separate millisecond stopwatch.
 */
package com.evdeno.comm.utils;

import android.text.TextUtils;

import com.evdeno.tjdmain.icentre.ICC;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {
    /**
     * Pads a value below 10 with one leading zero, so 7 becomes "07" while 12 stays "12".
     */
    public static String IntFmt_0to01(int _value){
        return (_value < 10) ? ("0"+String.valueOf(_value)) : String.valueOf(_value);
    }

    // 将任意格式 _Xfmt 的时间转为 yyyy-MM-dd HH:mm:ss
    public static String DateTimeFmt_Xto01(String _datetimeXfmt, String _Xfmt) {
        // Parses with the caller's pattern and reprints in zero-padded form, e.g. "2017-1-1
        // 12:01:01" with "yyyy-M-d HH:mm:ss" gives "2017-01-01 12:01:01"; text that does not match
        // gives null.
        SimpleDateFormat xFormat = new SimpleDateFormat(_Xfmt, Locale.US);
        SimpleDateFormat sbFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Date datetime = null;
        String result = null;
        try { datetime = xFormat.parse(_datetimeXfmt);
            result = sbFormat.format(datetime);   // signle to bi.
        } catch (ParseException e) { e.printStackTrace();
        }
        return result;
    }

    /**
     * Same round trip for a date alone, "2017-1-1" becoming "2017-01-01"; the lenient parser also
     * accepts already padded input, and a parse failure gives null.
     */
    public static String DateFmt_1to01(String _date1fmt) {
        SimpleDateFormat dateFormat10 = new SimpleDateFormat("yyyy-M-d", Locale.US);
        SimpleDateFormat dateFormat01 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date datetime = null;
        String result = null;
        try {
            datetime = dateFormat10.parse(_date1fmt);
            result = dateFormat01.format(datetime);   // one to bi.
        } catch (ParseException e) { e.printStackTrace();
        }
        return result;
    }

    /**
     * Date-time form of DateFmt_1to01: only the date part may be unpadded on input, the time is
     * read as HH:mm:ss; null on failure.
     */
    public static String DateTimeFmt_1to01(String _datetime1fmt) {
        SimpleDateFormat dateTimeFormat10 = new SimpleDateFormat("yyyy-M-d HH:mm:ss", Locale.US);
        SimpleDateFormat dateTimeFormat01 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Date datetime = null;
        String result = null;
        try { datetime = dateTimeFormat10.parse(_datetime1fmt);
            result = dateTimeFormat01.format(datetime);   // one to bi.
        } catch (ParseException e) { e.printStackTrace();
        }
        return result;
    }

    /**
     * Converts between two caller patterns and moves the instant from the zone written in the
     * input to the device zone. A null argument or text that does not parse yields "" rather than
     * an exception.
     */
    public static String DateTimeFmt_DTStrXtoX(String _datetime1fmt, String Input_fmt, String Output_fmt) {
        SimpleDateFormat _Input_fmt = null;
        SimpleDateFormat _Output_fmt = null;
        try {
        _Input_fmt = new SimpleDateFormat(Input_fmt, Locale.US);        // "yyyy-MM-dd'T'HH:mm:ssZ"
        _Output_fmt = new SimpleDateFormat(Output_fmt, Locale.US);      // "yyyy-M-d HH:mm:ss"
        // The input zone is taken from the text after the last '+', so "+0000" gives GMT+0000 and
        // text without '+' gives plain GMT. When the input pattern has a Z field, the offset
        // parsed from the text fixes the instant instead.
        _Input_fmt.setTimeZone(Get_TimeZone_inDTZStr(_datetime1fmt));
        // With a UTC+8 device zone, "2017-08-03T04:53:51+0000" under "yyyy-MM-dd HH:mm:ss" prints
        // as "2017-08-03 12:53:51".
        _Output_fmt.setTimeZone(TimeZone.getDefault());
            return  _Output_fmt.format(_Input_fmt.parse(_datetime1fmt));        // convert
        } catch (NullPointerException | ParseException e) {
            return "";
        }
    }

    public static String DateTimeFmt_inDTStrO(String _datetime1fmt, String Output_fmt) {
        // The fixed input pattern has no '+' offset, so the text is read as GMT and printed in the
        // device zone: with a UTC+8 default, "2017-12-05 12:01:01" and "yyyy/M/d HH:mm:ss" give
        // "2017/12/5 20:01:01".
        return  DateTimeFmt_DTStrXtoX(_datetime1fmt, "yyyy-MM-dd HH:mm:ss", Output_fmt);
    }

    public static String DateTimeFmt_inDateO(Date _datetime1fmt, String Output_fmt) {
        // Formats a Date in the device zone; there is no parsing step and so no fallback value.
        SimpleDateFormat _Output_fmt = new SimpleDateFormat(Output_fmt, Locale.US);      // "yyyy-M-d HH:mm:ss"
        return  _Output_fmt.format(_datetime1fmt);
    }

    /*
    EN : MMM d, yyyy
    CN : yyyy年MM月dd日
    */
    public static String  DateTimeFmt3_inDTStr(String _datetime01, boolean cn, SimpleDateFormat[] fmt) {
        // fmt needs at least three formatters: fmt[0] parses the input, fmt[1] prints when cn is
        // true and fmt[2] otherwise. With the arrays built in this file, "2017-12-05" becomes
        // "2017年12月05日" or "Dec 5, 2017"; a parse failure falls through to null.
        if(cn) {
            try { return fmt[1].format(fmt[0].parse(_datetime01));
            } catch (ParseException e) { e.printStackTrace(); }
        } else {
            try { return fmt[2].format(fmt[0].parse(_datetime01));
            } catch (ParseException e) { e.printStackTrace(); } }
        return null;
    }

    public static String  DateTimeFmt2_inDate(Date today, boolean cn, SimpleDateFormat[] fmt) {
        // Slots differ from DateTimeFmt3_inDTStr: here fmt[0] prints when cn is true and fmt[1]
        // otherwise, with no parsing, so the caller's array needs its printing formatters in those
        // two positions.
        return cn ? fmt[0].format(today) : fmt[1].format(today);
    }

    public static String  Get_TSecStr(String _datetime) {
        // Reads a zero-padded "yyyy-MM-dd HH:mm:ss" string in the device zone and returns whole
        // epoch seconds as text, truncated by integer division; any exception gives null.
        SimpleDateFormat dateTimeFormatEn = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Date datetimeEn = null;
        String Time_Sec_Str = null;
        try { datetimeEn = dateTimeFormatEn.parse(_datetime);
            Time_Sec_Str = String.valueOf(datetimeEn.getTime() / 1000);  //得到秒
        } catch (Exception e) { e.printStackTrace(); }
        return Time_Sec_Str;
    }

    /**
     * Returns milliseconds (Get_TSecStr gives seconds). Returns 0 on failure, which cannot be told
     * apart from the epoch itself.
     */
    public static long  Get_TMSec(String _datetime) {
        // Same parse as Get_TSecStr, in the device zone, without dividing by 1000.
        SimpleDateFormat dateTimeFormatEn = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Date datetimeEn = null;
        long Time_MSec_Str = 0;
        try { datetimeEn = dateTimeFormatEn.parse(_datetime);
            Time_MSec_Str = datetimeEn.getTime();  //得到long类型时间
        } catch (Exception e) { e.printStackTrace(); }
        return Time_MSec_Str;
    }

    public static String Get_DTStr_Now(String _Format) {
        String result;
        // Prints the current instant with any pattern in the device zone; Get_DTStr_Today is this
        // call with "yyyy-MM-dd HH:mm:ss".
        SimpleDateFormat dateTimeFormatEn = new SimpleDateFormat(_Format, Locale.US);
        Date NowTime = new Date();
        result = dateTimeFormatEn.format(NowTime);
        return result;
    }

    //Get Today, Format:yyyy-MM-dd HH:mm:ss
    public static String Get_DTStr_Today() {
        String result;
        SimpleDateFormat dateTimeFormat01 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Date todayDate = new Date();
        result = dateTimeFormat01.format(todayDate);
        return result;
    }

    public static String Get_DTStr_inTSec(int _iSec) {
        String result;
        SimpleDateFormat dateTimeFormat01 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        // Multiplying by 1000L makes the product a long; as an int, a present-day seconds value
        // such as 1512446461 times 1000 would not fit in 32 bits.
        Date todayDate = new Date(_iSec*1000L);
        result = dateTimeFormat01.format(todayDate);
        return result;
    }

    public static String Get_DTStr_inTSecStr(String _iSec) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Long.valueOf(_iSec).longValue();
        // The seconds text must fit an int; non-numeric or too large text throws
        // NumberFormatException to the caller, since nothing here catches it.
        int mm = Integer.parseInt(_iSec);
        return fmt.format(new Date(mm *1000L));   //参数为msec，需将sec*1000L
    }

    public static String Get_DTStr_inTMsec(long _iMSec) {
        String result;
        SimpleDateFormat dateTimeFormat01 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Date todayDate = new Date(_iMSec);
        result = dateTimeFormat01.format(todayDate);
        return result;
    }

    public static String Get_DTStr_inTMSecStr(String _iMSec) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        // Epoch milliseconds as text; non-numeric text throws NumberFormatException to the caller.
        long timestamp = Long.valueOf(_iMSec).longValue();
        return fmt.format(new Date(timestamp));   //参数为msec
    }

    public static String Get_DTStr_in6Int(int year, int month, int dayOfMonth, int hourOfDay, int minute, int second, String format) {
        // Builds a date from separate fields by joining them with '-' and parsing, then prints
        // with the caller's pattern; "" if parsing fails. Parsing is lenient, so out-of-range
        // fields roll over: month 0 becomes December of the year before, and (0,0,0,10,20,0) with
        // "HH:mm" still prints "10:20".
        SimpleDateFormat fmtA  = new SimpleDateFormat("yyyy-M-d-H-m-s", Locale.US);    //  yyyy-M-d-H-m-s
        SimpleDateFormat fmtM = new SimpleDateFormat(format, Locale.US);   //format  eg:  yyyy-M-d HH:mm:ss
        String dtstring = "";
        try {
        Date date = fmtA.parse( String.valueOf(year) +"-"+String.valueOf(month)+"-"+String.valueOf(dayOfMonth)
                +"-"+String.valueOf(hourOfDay)+"-"+String.valueOf(minute)+"-"+String.valueOf(second) );
        dtstring = fmtM.format(date);
        } catch (ParseException e) { e.printStackTrace(); }
        return dtstring;
    }

    // String Date -> String[] Date, return YMDHMS[6]
    public static String[] Get_GDTStr_inDTStr(String _iDTS, String _FmtX) {
        // Parses with the caller's pattern, reprints as "yyyy-MM-dd-HH-mm-ss" and splits on '-',
        // giving six strings: "2017-1-1 12:01:01" yields {"2017","01","01","12","01","01"}. Time
        // fields absent from the input pattern come out as "00"; a parse failure gives null.
        SimpleDateFormat desXfmt01 = new SimpleDateFormat(_FmtX, Locale.US);
        SimpleDateFormat desfmt = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.US);
        String[] YMDHMS = null;
        Date datetime = null;
        String result = null;
        try {
            datetime = desXfmt01.parse(_iDTS);
            result = desfmt.format(datetime);   // signle to bi.
            YMDHMS = result.split("-");
        }  catch (ParseException e) { e.printStackTrace(); }
        return YMDHMS;
    }
    public static int[] Get_GDTInt_inDTStr(String _iDTS, String _FmtX) {
        // Integer form of Get_GDTStr_inDTStr: the same example gives {2017,1,1,12,1,1}, index 0
        // the year through index 5 the second, with a 1-based month. A parse failure gives null.
        SimpleDateFormat desXfmt01 = new SimpleDateFormat(_FmtX, Locale.US);
        SimpleDateFormat desfmt = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.US);
        String[] YMDHMS = null;
        Date datetime = null;
        String result = null;  int[] iYMDHMS = null;
        try {
            datetime = desXfmt01.parse(_iDTS);
            result = desfmt.format(datetime);   // signle to bi.
            YMDHMS = result.split("-");
            iYMDHMS = new int[YMDHMS.length];
            for(int ii=0; ii<YMDHMS.length; ii++)
                iYMDHMS[ii]  = Integer.valueOf(YMDHMS[ii]);
        }  catch (ParseException e) { e.printStackTrace(); }
        return iYMDHMS;
    }
    //String Date -> byte Date
    public static byte[] Get_GDTByte_inDTStr(String _iDTS, String _FmtX) {
        // The same six fields as bytes, each reduced modulo 100 so it fits 0-99: year 2017 is
        // stored as 17, the other fields are already below 100. Null on a parse failure.
        SimpleDateFormat desXfmt01 = new SimpleDateFormat(_FmtX, Locale.US);
        SimpleDateFormat desfmt = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.US);
        String[] YMDHMS = null;
        Date datetime = null;
        String result = null;  byte[] iYMDHMS = null;
        try {
            datetime = desXfmt01.parse(_iDTS);
            result = desfmt.format(datetime);   // signle to bi.
            YMDHMS = result.split("-");
            iYMDHMS = new byte[YMDHMS.length];  //  0-99
            for(int ii=0; ii<YMDHMS.length; ii++)
                iYMDHMS[ii]  = (byte) (Integer.valueOf(YMDHMS[ii])%100);
        }  catch (ParseException e) { e.printStackTrace(); }
        return iYMDHMS;
    }
    //String Date -> int Date
    public static DTInt_DEF Get_DTInt_inDTStr(String _iDTS, String _FmtX) {
        // Fills a DTInt_DEF from the six reprinted fields and leaves msec at 0. A parse failure
        // still returns the object, with every field left at zero, not null.
        SimpleDateFormat desXfmt01 = new SimpleDateFormat(_FmtX, Locale.US);
        SimpleDateFormat desfmt = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.US);
        String[] YMDHMS = null;
        Date datetime = null;
        String result = null;
        DTInt_DEF DTInt = new DTInt_DEF();
        try {
            datetime = desXfmt01.parse(_iDTS);
            result = desfmt.format(datetime);   // signle to bi.
            YMDHMS = result.split("-");
            DTInt.year = Integer.valueOf(YMDHMS[0]);
            DTInt.month = Integer.valueOf(YMDHMS[1]);
            DTInt.day = Integer.valueOf(YMDHMS[2]);
            DTInt.hour = Integer.valueOf(YMDHMS[3]);
            DTInt.min = Integer.valueOf(YMDHMS[4]);
            DTInt.sec = Integer.valueOf(YMDHMS[5]);
        }  catch (ParseException e) { e.printStackTrace(); }
        return DTInt;
    }
    /**
     * Holder for a broken-down date-time; as filled by Get_DTInt_inDTStr the month is 1-based, and
     * the no-argument form leaves every field at zero.
     */
    public static class DTInt_DEF {
        public int year = 0;
        public int month = 0;
        public int day = 0;
        public int hour = 0;
        public int min = 0;
        public int sec = 0;
        public int msec = 0;
        public DTInt_DEF( int _year, int _month, int _day, int _hour, int _min, int _sec ) {
            year = _year;   month = _month;
            day = _day;     hour = _hour;
            min = _min;     sec = _sec;
            msec = 0;
        }
        public DTInt_DEF( ) { }
    }

    /**
     * Takes a 1-based month: the calendar is set to day 1, then rolling DATE back by one wraps to
     * the last day without changing month or year, so (2017,2) gives 28 and (2016,2) gives 29.
     */
    public static int Get_DayCountOfMonth(int year, int month) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);   // month from 1 start
        cal.set(Calendar.DATE, 1);
        cal.roll(Calendar.DATE, -1);
        return cal.get(Calendar.DATE);
    }

    public static String Get_DTStr_iMonth(String _date, String _Format, int addMonth) {
        // _date must parse under _Format, or the returned array is null and the indexing below
        // throws.
        int YMDHMS[] = Get_GDTInt_inDTStr(_date, _Format);
        int _iYear = YMDHMS[0];
        int _iMonth = YMDHMS[1] + addMonth;
        // Java's % and / truncate toward zero, so a total of 0 or below leaves month_yu at 0 or
        // less and the branch below borrows a year. October +6 is 16, giving 4 and one year on;
        // December -1 is 11, same year; October -12 is -2, giving 10 of the year before; January
        // -15 is -14, giving 10 two years back; 12 with 0 gives 0 and 1, so year +1-1 and month
        // 12.
        int month_yu = _iMonth%12;            //  2~10 - 1
        int year_yu =  _iMonth/12;     //  2, -2, -1
        if(month_yu <= 0) {
            _iYear = _iYear + year_yu - 1;    // 4+2-1
            _iMonth = month_yu + 12;
        } else {
            _iYear = _iYear + year_yu;
            _iMonth = month_yu;
        }
        /* --date limit -- */
        int limit =  Get_DayCountOfMonth(_iYear, _iMonth);
        if(YMDHMS[2] > limit) YMDHMS[2] = limit;
        /* --date limit -- */
        return Get_DTStr_in6Int(_iYear, _iMonth, YMDHMS[2], YMDHMS[3],YMDHMS[4],YMDHMS[5], _Format);
    }

    public static String Get_DTStr_iday( String _iDTS, String _FmtX, int _idays) {
        // Parses, adds whole days through Calendar, which carries across month and year ends, and
        // prints in the same pattern; text that does not parse gives the current time in that
        // pattern.
        try {
            SimpleDateFormat fmt = new SimpleDateFormat(_FmtX, Locale.US);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(fmt.parse(_iDTS));
            calendar.add(calendar.DATE, _idays);//把日期往后增加_idays天.整数往后推,负数往前移动
            Date date=calendar.getTime(); //这个时间就是日期偏移后的结果
            return fmt.format(date);
        } catch (ParseException e) { e.printStackTrace(); return Get_DTStr_Now(_FmtX); }
    }

    public static String Get_DTStr_iToday(String _today1fmt, String Format, int _iDays) {
        String result = _today1fmt;
        // A zero offset returns the current time without parsing the given text; otherwise this
        // behaves like Get_DTStr_iday, including the fallback to now on a parse failure.
        if(_iDays == 0) return Get_DTStr_Now(Format);
        try {
        SimpleDateFormat dateTimeFormat01 = new SimpleDateFormat(Format, Locale.US);
        Calendar calendar = Calendar.getInstance();
            calendar.setTime(dateTimeFormat01.parse(_today1fmt));
            calendar.add(calendar.DATE, _iDays);//把日期往后增加_iDays天.整数往后推,负数往前移动
        Date todayDate = calendar.getTime(); //这个时间就是日期偏移后的结果
        result = dateTimeFormat01.format(todayDate);
        } catch (ParseException e) {
        e.printStackTrace();
        result = Get_DTStr_Now(Format);
        }
        return result;
    }

    public static int Get_WeekIdx_InDateStr(String _datetime01, String Format) {
        // Returns Calendar.DAY_OF_WEEK in the device zone, 1 for Sunday through 7 for Saturday, so
        // "2017-12-05" gives 3; a parse failure also returns 1, the same as a real Sunday.
        SimpleDateFormat TFormat = new SimpleDateFormat(Format, Locale.US);//"yyyy-M-d HH:mm:ss"
        Calendar c = Calendar.getInstance();
        try { c.setTime(TFormat.parse(_datetime01));
        } catch (ParseException e) { e.printStackTrace(); return 1; }
        return c.get(Calendar.DAY_OF_WEEK);    //  1~7
    }

    public static int Get_WeekIdx_InTMSec(long _iMSec) {
        // Day of week of an epoch-millisecond instant in the device zone, 1 (Sunday) to 7
        // (Saturday); a seconds value must be multiplied by 1000 first.
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(_iMSec));    //参数为msec，需将sec*1000L
        return c.get(Calendar.DAY_OF_WEEK);    //  1~7
    }

    public static String Get_WeekIdxStr_InTMSec(long _iMSec) {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(_iMSec));    //参数为msec，需将sec*1000L
        String[] weekDays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        // DAY_OF_WEEK runs 1-7 from Sunday, so subtracting one indexes the Sunday-first array of
        // Chinese day names.
        return weekDays[c.get(Calendar.DAY_OF_WEEK)-1];    //  1~7
    }

     //String 'DT' Format Changer:  'Int' means i : year, ii: month, iii: day, i...: hour, min, sec...
     //yyyy-MM-dd HH:mm:ss  DTS To  yyyy, MM, dd, 等时分秒DT项 形式输出
    public static String Get_Segment_inDTStr(String _Parm, String ParmSuorse_format, String DTFormat)  {
        // Reprints a parsed value with any output pattern, so a single field or a subset can be
        // pulled out: "2017-12-05" with "M/d" gives "12/5" and with "yyyy" gives "2017". A null
        // argument or a parse failure gives "".
        String result = "";
        try {
            SimpleDateFormat fmtfrom = new SimpleDateFormat(ParmSuorse_format, Locale.US);  //原参数的格式    yyyy-MM-dd HH:mm:ss
            SimpleDateFormat desfmt = new SimpleDateFormat(DTFormat, Locale.US);      //输出DT Segment的格式  yyyy/MM/dd
            result = desfmt.format(fmtfrom.parse(_Parm));          //  2018-10-06
        }  catch (NullPointerException | ParseException e) { return ""; }
        return result;
    }

    // 得到时间字符串中的时区
    public static TimeZone Get_TimeZone_inDTZStr(String _datetime1fmt) {
        // The offset is the text from the last '+' onward, e.g. "+0000" from
        // "2017-08-03T04:53:51+0000". With no '+', lastIndexOf returns -1 and substring throws;
        // that and a null input both leave the suffix empty, so the zone is plain GMT.
        String _datetimeZone = "";
        try { _datetimeZone =  _datetime1fmt.substring(_datetime1fmt.lastIndexOf("+")); } //+0000
        catch (NullPointerException | StringIndexOutOfBoundsException e) {  }
        return TimeZone.getTimeZone("GMT" + _datetimeZone);
    }

    /**
     * Returns the second time minus the first in milliseconds, both read as "yyyy-MM-dd HH:mm:ss"
     * in the device zone: 12:01:01 to 12:02:01 on one day gives 60000, swapped gives -60000. A
     * parse failure returns 0, the same as equal times.
     */
    public static long GetDiffTMSec_inDTStr(String _DiffSt, String _DiffSt2)
    { SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        try { Date d1 = fmt.parse(_DiffSt);    Date d2 = fmt.parse(_DiffSt2);
            long diff = d2.getTime() - d1.getTime();    // output: msec
            return (diff);
        } catch (ParseException e) { e.printStackTrace();}
        return 0; }

    public static long GetDiffTMSec_inDTStr(String _DiffSt, String _DiffSt2, String _fmt) {
        SimpleDateFormat fmt = new SimpleDateFormat(_fmt, Locale.US);
        // Empty or identical strings return 0 before any parsing. "12:01:01" to "13:01:01" with
        // "HH:mm:ss" gives 3600000, since both sides default to the same date and only the time
        // fields differ.
        if (TextUtils.isEmpty(_DiffSt) || TextUtils.isEmpty(_DiffSt2))
            return 0;
        if (_DiffSt.equals(_DiffSt2)) {
            return 0;
        }

        try {
            Date d1 = fmt.parse(_DiffSt);
            Date d2 = fmt.parse(_DiffSt2);
            long diff = d2.getTime() - d1.getTime();
            return (diff);
        } catch (ParseException e) { e.printStackTrace(); }
        return 0;
    }



    public static boolean isToday_inDateStr(String _DTStr, String _Format) {
        Date d = new Date();
        // Matches only when the text equals the current time printed with the same pattern,
        // padding included; with "yyyy-MM-dd", "2017-12-06" is true only on that day.
        String nowstr = new SimpleDateFormat(_Format, Locale.US).format(d);
        return ((_DTStr).equals(nowstr));
    }

    // 距今天的天数
    public static int LCnt_Today_inDTStr(String _DTStr, String _Format) {
        //获取当前时间
        Date date = new Date();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(_Format, Locale.US);
            //获取当前时间
            String dateString = sdf.format(date);
            // Printing now and parsing it back drops whatever the pattern does not hold, so with
            // "yyyy-MM-dd" both dates start at midnight and the gap counts whole days.
            date = sdf.parse(dateString);
            Date d2 = sdf.parse(_DTStr);
            //获取时间差
            long diff = date.getTime() - d2.getTime();
            // Division truncates toward zero; a past date gives a positive count and a future one
            // a negative count, e.g. yesterday gives 1. A parse failure gives 0, the same as
            // today.
            long days = diff / 1000 / (60 * 60 * 24);
            return (int) days;
        } catch (ParseException e) { e.printStackTrace(); }
        return 0; }


    //LocalTime → UTCTime
    public static String ConverTo_UTCTime(String _datetime01) {
        // A null argument means now. Otherwise the text is read as zero-padded "yyyy-MM-dd
        // HH:mm:ss" in the device zone and printed in GMT: with a UTC+8 default, "2017-12-05
        // 12:01:01" gives "2017-12-05 04:01:01".
        long timeStamp;
        SimpleDateFormat dateTimeFormatG = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        TimeZone localTimeZone = TimeZone.getDefault();
        TimeZone utcTimeZone = TimeZone.getTimeZone("GMT00:00");
        Date datetime;
        if(_datetime01 == null) {
            timeStamp = System.currentTimeMillis();
        } else { try { dateTimeFormatG.setTimeZone(TimeZone.getDefault());
            datetime = dateTimeFormatG.parse(_datetime01);
            timeStamp = datetime.getTime();     //  long      ->  1575516634358
        } catch (ParseException e) { e.printStackTrace();
            //  error , return local time.
            timeStamp = System.currentTimeMillis();
            dateTimeFormatG.setTimeZone(localTimeZone);  // EG. Asia/Shanghai
            // On a parse failure the current time is printed in the device zone rather than GMT,
            // so the result does not always denote UTC.
            return dateTimeFormatG.format(timeStamp); }
        }
        dateTimeFormatG.setTimeZone(utcTimeZone);
        // DateFormat.format accepts a Number as epoch milliseconds, which is why the long can be
        // passed directly.
        return dateTimeFormatG.format(timeStamp);   // UTCTimeStr    ->  2018-01-02_10:00:00 ...
    }

    //UTCTime → LocalTime
    public static String ConverTo_LockTime(String _datetime01) {
        // Input must be slash-separated "yyyy/MM/dd HH:mm:ss" and is read as GMT; null or any
        // exception gives the current time. Every path prints in the device zone with slashes.
        long timeStamp = System.currentTimeMillis();
        SimpleDateFormat dateTimeFormatR = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
        SimpleDateFormat dateTimeFormatD = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
        TimeZone defaltTimeZone = TimeZone.getDefault();
        TimeZone equipTimeZone = TimeZone.getTimeZone("GMT00:00");
        Date datetime;
        if(_datetime01 == null) {
            timeStamp = System.currentTimeMillis();
        } else { try {
            dateTimeFormatR.setTimeZone(equipTimeZone);
            datetime = dateTimeFormatR.parse(_datetime01);
            timeStamp = datetime.getTime();     //  long      ->  1575516634358
        } catch (Exception e) {
            //  error , return local time.
            timeStamp = System.currentTimeMillis();
            dateTimeFormatD.setTimeZone(defaltTimeZone);  // EG. Asia/Shanghai
            return dateTimeFormatD.format(timeStamp); }
        }
        // Calendar.getInstance() carries the default zone, the same as the failure branch: with a
        // UTC+8 default, "2017/12/05 04:01:01" gives "2017/12/05 12:01:01".
        dateTimeFormatD.setTimeZone(Calendar.getInstance().getTimeZone());
        return dateTimeFormatD.format(timeStamp);   // LocalTimeStr    ->  2018/01/02 10:00:00 ...
    }

    // year, month, day  ==>  yyyy年MM月dd日 (CN) / MMM d, yyyy (EN)
    public static String Converto_EnCnDTStr(int year, int month, int day) {
        // Slots match DateTimeFmt3_inDTStr: parser, Chinese pattern, English pattern. Only a
        // locale country of "CN" on the context from ICC.getApplctContext() picks the Chinese
        // form, so (2017,12,5) gives "2017年12月05日" or "Dec 5, 2017".
        SimpleDateFormat[] MSDK_fmt = { (new SimpleDateFormat("yyyy-MM-dd", Locale.US)),
                (new SimpleDateFormat("yyyy年MM月dd日", Locale.US)),
                (new SimpleDateFormat("MMM d, yyyy", Locale.US)) };
        boolean Language_CN = ICC.getApplctContext().getResources().getConfiguration().locale.getCountry().equals("CN");
        return DateTimeFmt3_inDTStr(Get_DTStr_in6Int(year, month, day, 0, 0, 0, "yyyy-MM-dd"),
                Language_CN, MSDK_fmt);
    }


    public static String Make_ddHHmmLen_inSec(Double tSampleIntvalSec) {
        return null;
    }




    /**
     * Stopwatch over epoch milliseconds: ss_MSec is the start, ee_MSec the last recorded end, and
     * GetTCount returns their difference. The default constructor starts at now; the long
     * constructor starts and ends at the given instant.
     */
    public static class VtUpMTick {
        public long ss_MSec;
        public long ee_MSec;
        public long MSec_Count;

        // 构造函数
        public VtUpMTick() {
            this.ss_MSec = System.currentTimeMillis();
            this.ee_MSec = System.currentTimeMillis();
            this.MSec_Count = 0;
        }
        // 构造函数
        public VtUpMTick(long tsMSec) {
            this.ss_MSec = tsMSec;
            this.ee_MSec = this.ss_MSec;
        }
        // 清零
        public void Clear() {
            // After Clear both ends are 0, so GetTCount reads 0 until Reset, Update or End sets
            // them; End alone then measures from the epoch.
            this.ss_MSec = 0;
            this.ee_MSec = 0;
            this.MSec_Count = 0;
        }

        //  update count time by system-time.
        public long Update() {
            this.ee_MSec = System.currentTimeMillis();
            return (System.currentTimeMillis()-this.ss_MSec);
        }
        //  update count time by mesc-time.
        public long Update(long tsMSec) {
            // Update(long) and End(long) both set the end and return the span, so the given time
            // must come from the same epoch-millisecond clock as the start.
            this.ee_MSec = tsMSec;
            return (this.ee_MSec-this.ss_MSec);
        }
        //  end count time by system-time.
        public long End() {
            this.ee_MSec = System.currentTimeMillis();
            return (this.ee_MSec-this.ss_MSec);
        }
        //  end count time by mesc-time.
        public long End(long tsMSec) {
            this.ee_MSec = tsMSec;
            return (this.ee_MSec-this.ss_MSec);
        }

        //  reset count time by now.
        public void Reset() {
            // Restarts timing: both ends move to now, so GetTCount reads 0 until the next Update
            // or End.
            this.ss_MSec = System.currentTimeMillis();
            this.ee_MSec = System.currentTimeMillis();
        }
        //  reset count time by msec.
        public void Reset(long tsMSec) {
            this.ss_MSec = tsMSec;
            this.ee_MSec = tsMSec;
        }
        // return counted time by msec.
        public long GetTCount() {
            return (this.ee_MSec-this.ss_MSec);
        }
    }

    /**
     * Runs the helpers on fixed sample inputs, keeping results only in locals and asserting
     * nothing; calls that read the clock or the device zone give different values from run to run.
     */
    public static void TEST() {
        //  region  DateTime foramt by XX-mode
        String tDTStr = DateTimeFmt_Xto01("2017-1-1 12:01:01", "yyyy-M-d HH:mm:ss");
        String tDStr = DateFmt_1to01("2017-1-1");
        tDTStr = DateTimeFmt_1to01("2017-1-1 12:01:01");
        tDTStr = DateTimeFmt_DTStrXtoX("2017-08-03T04:53:51+0000", "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd HH:mm:ss");
        tDTStr = DateTimeFmt_DTStrXtoX("2017-1-1 12:01:01", "yyyy-M-d HH:mm:ss", "yyyy-MM-dd HH:mm:ss");
        tDTStr = DateTimeFmt_inDTStrO("2017-12-05 12:01:01", "yyyy/M/d HH:mm:ss");
        tDTStr = DateTimeFmt_inDateO(new Date(), "yyyy/M/d HH:mm:ss");
        //  字符串类型时间 控制显示
        SimpleDateFormat[] MSDK_fmt = { (new SimpleDateFormat("yyyy-MM-dd", Locale.US)),
                (new SimpleDateFormat("yyyy年MM月dd日", Locale.US)),
                (new SimpleDateFormat("MMM d, yyyy", Locale.US)) };
        // 转换方式 1    ->  yyyy年MM月dd日
        tDTStr = DateTimeFmt3_inDTStr("2017-12-05", true, MSDK_fmt);
        // 转换方式 2    ->  MMM d, yyyy
        tDTStr = DateTimeFmt3_inDTStr("2017-12-05", false, MSDK_fmt);
        tDTStr = DateTimeFmt2_inDate(new Date(), true, MSDK_fmt);
        tDTStr = DateTimeFmt2_inDate(new Date(), false, MSDK_fmt);
        //endregion

        //region  get today & TM msec
        tDTStr = TimeUtils.Get_TSecStr("2017-12-05 12:01:01");     //  Get TM Long
        long tm = TimeUtils.Get_TMSec("2017-12-05 12:01:01");     //  Get TM Long
        String nowtime = TimeUtils.Get_DTStr_Now("yyyy-MM-dd HH:mm:ss");
        tDTStr = TimeUtils.Get_DTStr_Today();                       //  Get Today 同上
        tDTStr = TimeUtils.Get_DTStr_iToday(nowtime, "yyyy-MM-dd HH:mm:ss", 1);     //  Get ToToday
        tDTStr = TimeUtils.Get_DTStr_iMonth("2017-10-05", "yyyy-MM-dd", 0);
        tDTStr = TimeUtils.Get_DTStr_iMonth("2017-10-05", "yyyy-MM-dd", 6);
        tDTStr = TimeUtils.Get_DTStr_iMonth("2017-12-05", "yyyy-MM-dd", -1);
        tDTStr = TimeUtils.Get_DTStr_iMonth("2017-10-05", "yyyy-MM-dd", -12);
        // January 2017 less 15 months takes the borrow branch and gives "2015-10-05".
        tDTStr = TimeUtils.Get_DTStr_iMonth("2017-01-05", "yyyy-MM-dd", -15);
        // Shows the day clamp: the result is "2017-02-28".
        tDTStr = TimeUtils.Get_DTStr_iMonth("2017-03-31", "yyyy-MM-dd", -1);
        tDTStr = TimeUtils.Get_DTStr_inTSec( (int)(tm/1000));
        String iSec = String.valueOf(  (int)(tm/1000) );
        tDTStr = TimeUtils.Get_DTStr_inTSecStr(iSec);
        tDTStr = TimeUtils.Get_DTStr_inTMsec(tm);
        //endregion

        //region get d t formats Discr to Int.
        tDTStr = TimeUtils.Get_DTStr_in6Int(2017,12,5,10,20,20, "yyyy-MM-dd HH:mm:ss");
        tDTStr = TimeUtils.Get_DTStr_in6Int(2017,12,5,0,0,0, "yyyy-MM-dd");
        tDTStr = TimeUtils.Get_DTStr_in6Int(0,0,0,10,20,0, "HH:mm");
        String[] YMDHMS_Str = TimeUtils.Get_GDTStr_inDTStr("2017-1-1 12:01:01", "yyyy-M-d HH:mm:ss");
        int dDTInt[] = TimeUtils.Get_GDTInt_inDTStr("2017-1-1 12:01:01", "yyyy-M-d HH:mm:ss");
        int[] DTInt = TimeUtils.Get_GDTInt_inDTStr("2017-1-1", "yyyy-M-d");
        TimeUtils.DTInt_DEF DTIntDEF =  TimeUtils.Get_DTInt_inDTStr("2017-1-1", "yyyy-M-d");
        byte tDT[] = TimeUtils.Get_GDTByte_inDTStr( TimeUtils.Get_DTStr_Now("yyyy-M-d HH:mm:ss"),  "yyyy-M-d HH:mm:ss");
        //endregion

        //region get something: ddHHMM,
        int weekidx = Get_WeekIdx_InDateStr("2017-12-05", "yyyy-MM-dd");
        int iweek = TimeUtils.Get_WeekIdx_InTMSec(tm);
        String weeksstr = TimeUtils.Get_WeekIdxStr_InTMSec(tm);
        tDTStr = Get_Segment_inDTStr("2017-12-05", "yyyy-MM-dd", "yyyy");
        tDTStr = Get_Segment_inDTStr("2017-12-05", "yyyy-MM-dd", "MM");
        tDTStr = Get_Segment_inDTStr("2017-12-05", "yyyy-MM-dd", "dd");
        tDTStr = Get_Segment_inDTStr("2017-12-05", "yyyy-MM-dd", "M/d");
        tDTStr = Get_Segment_inDTStr("2017-12-05 12:02:01", "yyyy-MM-dd HH:mm:ss", "HH");
        tDTStr = Get_Segment_inDTStr("12:02:01", "HH:mm:ss", "mm");
        TimeZone tz = Get_TimeZone_inDTZStr("2017-1-1 12:01:01");
        tz = Get_TimeZone_inDTZStr("2017-08-03T04:53:51+0000");
        long diff10 = GetDiffTMSec_inDTStr("2017-12-05 12:01:01","2017-12-05 12:02:01");
        // Gives 3600000, one hour in milliseconds.
        long diff11 = GetDiffTMSec_inDTStr("12:01:01","13:01:01", "HH:mm:ss");
        boolean isTod = isToday_inDateStr("2017-12-06","yyyy-MM-dd");
        //endregion

        //region  UTC Time
        tDTStr = ConverTo_UTCTime("2017-12-05 12:01:01");
        tDTStr = ConverTo_LockTime(tDTStr);
        int iday = LCnt_Today_inDTStr("2018-01-30","yyyy-MM-dd");
        //endregion
    }

}
