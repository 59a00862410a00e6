package com.evdeno.tjdmain.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {

	/**
	 * 获取当前时间的0点时间戳
	 * @return long型时间
	 */
	public static long getDayStartTime() {
		long Time = System.currentTimeMillis() / 1000;
		return getDayStartTime(Time);
	}

	/**
	 * 获取指定时间的0点时间戳
	 * @param timesSec 时间戳 秒
	 * @return 当天0点时间戳 秒
	 */
	public static long getDayStartTime(long timesSec) {
		Calendar cal = Calendar.getInstance();
		// Seconds are converted to milliseconds here; milliseconds are not reset, so the result
		// can keep the input's sub-second part before the divide by 1000.
		cal.setTimeInMillis(timesSec * 1000);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		long zeroTime = cal.getTimeInMillis() / 1000;
		return zeroTime;
	}

	/**
	 * 获取当前时间的24点时间戳
	 * @return long型时间
	 */
	public static long getDayEndTime() {
		long Times = System.currentTimeMillis() / 1000;
		return getDayEndTime(Times);
	}

	/**
	 * 获取指定时间的24点（实际23:59:59）时间戳
	 * @param timesSec 时间戳 秒
	 * @return 当天23时 秒
	 */
	public static long getDayEndTime(long timesSec) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(timesSec * 1000);
		// The end of day is 23:59:59, not the next midnight, so range checks should use <=.
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 59);
		long endTime = cal.getTimeInMillis() / 1000;
		return endTime;
	}

	/**
	 * 将String型转化为Date型
	 * @param date 需转换的
	 * @param parttern yyyy-MM-dd 24小时制  yyyy-MM-dd hh:mm:ss 12小时制     yyyy-MM-dd HH:mm:ss  : 24小时制
	 * @return
	 */
	public static Date String2Data(String date, String parttern) {
		// Returns null on any parse failure or a bad pattern, so callers must check for null.
		Date data = null ;
		try {
			// Uses the default locale and time zone, so month names and results depend on the
			// device.
			SimpleDateFormat format = new SimpleDateFormat(parttern);
			data = format.parse(date);
		} catch (Exception e) {

		}

		return data;
	}

	/**
	 * 将timestamp时间戳转成 parttern 格式的 字符串
	 * @param date 时间戳
	 * @param parttern yyyy-MM-dd 24小时制  yyyy-MM-dd HH:mm:ss : 24小时制
	 * @return  格式字符串
	 */
	public static String toString(long date, String parttern) {
		return toString(new Date(date), parttern);
	}

	/**
	 * 将时间转成 parttern 格式的 字符串
	 * @param date 时间
	 * @param parttern yyyy-MM-dd 24小时制  yyyy-MM-dd HH:mm:ss : 24小时制
	 * @return  格式字符串
	 */
	public static String toString(Date date, String parttern) {
		SimpleDateFormat format = new SimpleDateFormat(parttern);
		String t = format.format(date);
		return t;
	}

	/**
	 * 获取对应年月的天数
	 * @param year 年
	 * @param month 月
	 * @return 当月天数
	 */
	public static int getDaysOfMonth(int year, int month)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, year);
		// month is 1 to 12, and Calendar is 0-based. The day is set to 1 first, so the month
		// cannot roll over before getActualMaximum reads it.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.MONTH, month - 1);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 在当前天数上增加一天
	 * @param oldTime 毫秒时间戳
	 * @param dayNum 增加天数
	 * @return 时间戳
	 */
	public static long addDay(long oldTime, int dayNum) {
		Calendar c = Calendar.getInstance();
		// oldTime is in milliseconds, unlike most methods here, which take seconds.
		c.setTimeInMillis(oldTime);
		c.add(Calendar.DATE, dayNum);
		return c.getTimeInMillis();
	}

	/**
	 * 在当前天数上增加几周
	 * @param oldTime 毫秒时间戳
	 * @param weekNum 周数
	 * @return 时间戳
	 */
	public static long addWeek(long oldTime, int weekNum) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(oldTime);
		// Adding WEEK_OF_MONTH moves by whole 7-day weeks, the same as adding 7 * weekNum days.
		c.add(Calendar.WEEK_OF_MONTH, weekNum);
		return c.getTimeInMillis();
	}

	/**
	 * 在当前天数上增加几个月
	 * @param oldTime 毫秒时间戳
	 * @param monthNum 月数
	 * @return 时间戳
	 */
	public static long addMonth(long oldTime, int monthNum) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(oldTime);
		// The day is clamped at the month end: Jan 31 plus 1 month gives Feb 28 or 29.
		c.add(Calendar.MONTH, monthNum);
		return c.getTimeInMillis();
	}

	/**
	 * 在当前天数上增加几年
	 * @param oldTime 毫秒时间戳
	 * @param yearNum 年数
	 * @return 时间戳
	 */
	public static long addYear(long oldTime, int yearNum) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(oldTime);
		c.add(Calendar.YEAR, yearNum);
		return c.getTimeInMillis();
	}

	public static Calendar String2Calendar(String dateStr, String format) {
		SimpleDateFormat df = new SimpleDateFormat(format);
		// If parsing fails, the returned calendar holds the current time instead of a sentinel.
		Date date = new Date();
		try {
			date = df.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar;
	}

	public static  String getDateString(String datetime, String SimpleDateFormat) {

		// The input must be yyyy-MM-dd; any other shape returns "".
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

		SimpleDateFormat format1 = new SimpleDateFormat(SimpleDateFormat);

		try {
			return format1.format(format.parse(datetime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 判断两个时间是否是同一天
	 * @param date 时间戳
	 * @param date1 时间戳
	 * @return 同一天返回true
	 */
	public static boolean isSameDay(int date, int date1 ){

		Calendar calendar = Calendar.getInstance();

		// int seconds are widened to long before multiplying, so values past about 2.1 million
		// seconds do not overflow.
		Date curDate = new Date(date * 1000L);
		calendar.setTime(curDate);

		Calendar calendar1 = Calendar.getInstance();
		Date curDate1 = new Date(date1 * 1000L);
		calendar1.setTime(curDate1);

		if (
				calendar.get(Calendar.YEAR) == calendar1.get(Calendar.YEAR)
						&& calendar.get(Calendar.MONTH) == calendar1.get(Calendar.MONTH)
						&& calendar.get(Calendar.DAY_OF_MONTH) == calendar1.get(Calendar.DAY_OF_MONTH)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 获取当前时间戳
	 * @return 时间戳--秒
	 */
	public static int getCurrentTimestamp() {
		// Seconds fit in an int only until 2038-01-19 UTC; later values wrap negative.
		return (int) (Calendar.getInstance().getTimeInMillis() / 1000);
	}

	/***以五分钟区段计算时间 如00:05、00:10、00:15 ，将其转为00:00、00:05、00:10
	 * @param timesSec 时间戳 秒
	 * @return 00:00、00:05、00:10
	 */
	public static long timeSection(long timesSec)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(timesSec * 1000);
		int minute = cal.get(Calendar.MINUTE);
		// Rounds down to a 5-minute mark, e.g. 10:17:42 gives 10:15:42. Seconds are not cleared,
		// unlike timeMinuteSection.
		cal.set(Calendar.MINUTE, minute - minute % 5);
		return cal.getTimeInMillis() / 1000;
	}

	/***以整点区段计算时间 如00:05、00:10、00:15 ，将其转为00:00、00:00、00:00
	 * @param timesSec 时间戳 秒
	 * @return 00:00、00:00、00:00
	 */
	public static long timeHourSection(long timesSec)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(timesSec * 1000);
		// Milliseconds are kept from the input, but the later divide by 1000 removes them.
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		return cal.getTimeInMillis() / 1000;
	}

	/***以10分钟整点区段计算时间
	 * @param timesSec 时间戳 秒
	 * @return 00:00、00:10、00:20
	 */
	public static long timeMinuteSection(long timesSec)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(timesSec * 1000);

		int minute = cal.get(Calendar.MINUTE);
		cal.set(Calendar.MINUTE, minute - minute % 10);
		cal.set(Calendar.SECOND, 0);
		return cal.getTimeInMillis() / 1000;
	}

	public static int getHour(long timesSec) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(timesSec * 1000);
		return cal.get(Calendar.HOUR_OF_DAY);
	}

	/**
	 * 获取某一时间戳的分钟数
	 * @param timesSec 秒时间戳
	 * @return 0-59
	 */
	public static int getMinute(long timesSec) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(timesSec * 1000);
		return cal.get(Calendar.MINUTE);
	}

	// 将当前时间的小时设为指定值，返回秒时间戳
	public static long setHour(int dayTime) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		// Minutes, seconds and milliseconds are kept from the current time; only the hour changes.
		cal.set(Calendar.HOUR_OF_DAY, dayTime);
		Date d = cal.getTime();
		return d.getTime()/1000;
	}
	/**
	 * 返回当前时间小时数
	 * @return 小时（24制）
	 */
	public static int getCurrentHour() {
		Calendar cal = Calendar.getInstance();
		return cal.get(Calendar.HOUR_OF_DAY);
	}

	/**
	 * 获取当月几号
	 * @param timesSec 秒
	 * @return 1-31
	 */
	public static int getDay(long timesSec)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(timesSec * 1000);
		return cal.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 获取星期几
	 * @param timesSec 秒时间戳
	 * @return 1:星期一  2:星期二  3:星期三  4:星期四  5:星期五  6:星期六  7:星期日
	 */
	public static int getWeekDay(long timesSec) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(timesSec * 1000);
		int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);

		switch (dayOfWeek) {
			case Calendar.MONDAY:
				return 1;
			case Calendar.TUESDAY:
				return 2;
			case Calendar.WEDNESDAY:
				return 3;
			case Calendar.THURSDAY:
				return 4;
			case Calendar.FRIDAY:
				return 5;
			case Calendar.SATURDAY:
				return 6;
			case Calendar.SUNDAY:
				return 7;
		}
		// Never reached for a valid DAY_OF_WEEK, since all seven cases return.
		return 0;
	}

	/**
	 * 获取月
	 * @param timesSec 秒时间戳
	 * @return 1-12
	 */
	public static int getMonth(long timesSec)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(timesSec * 1000);
		return cal.get(Calendar.MONTH) + 1;
	}

	public static int getYear(long timesSec)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(timesSec * 1000);
		return cal.get(Calendar.YEAR);
	}

	public static int getWeek(long time) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time * 1000);
		// Depends on the locale's first day of week and minimal days in the first week.
		return cal.get(Calendar.WEEK_OF_MONTH);
	}

	/**
	 * 获取一周的第一天（星期日）
	 * @param timesSec 秒时间戳
	 * @return 秒 时间戳
	 */
	public static long getFirstDayOfWeek(long timesSec)
	{
		Calendar cal= Calendar.getInstance();
		cal.setTimeInMillis(timesSec*1000);
		int firstday = cal.getFirstDayOfWeek();
		// Either branch sets SUNDAY. The week is taken to start on Sunday, so the Sunday reached
		// is on or before the input date.
		cal.setFirstDayOfWeek(Calendar.SUNDAY);
		cal.set(Calendar.DAY_OF_WEEK, firstday != Calendar.SUNDAY ? Calendar.SUNDAY : firstday);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		return cal.getTimeInMillis() / 1000;
	}

	/**
	 * 获取一周的第一天（星期一）
	 * @param timesSec 秒时间戳
	 * @return 秒 时间戳
	 */
	public static long getFirstDayOfWeekFromMonDay(long timesSec)
	{
		Calendar cal= Calendar.getInstance();
		cal.setTimeInMillis(timesSec*1000);
		int firstday = cal.getFirstDayOfWeek();
		// Always sets MONDAY. The week is taken to start on Monday, so a Sunday input moves back
		// six days.
		cal.setFirstDayOfWeek(Calendar.MONDAY);
		cal.set(Calendar.DAY_OF_WEEK, firstday != Calendar.MONDAY ? Calendar.MONDAY : firstday);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		return cal.getTimeInMillis() / 1000;
	}

	/**
	 * 获取一周的最后一天（星期六）
	 * @param timesSec 秒时间戳
	 * @return 秒 时间戳
	 */
	public static long getEndDayOfWeek(long timesSec)
	{
		Calendar cal= Calendar.getInstance();
		cal.setTimeInMillis(timesSec*1000);
		int firstday = cal.getFirstDayOfWeek();
		// Both branches give SUNDAY + 6, which is Calendar.SATURDAY (7), in a week that starts on
		// Sunday as in getFirstDayOfWeek.
		cal.setFirstDayOfWeek(Calendar.SUNDAY);
		cal.set(Calendar.DAY_OF_WEEK, firstday == Calendar.SUNDAY ? Calendar.SUNDAY + 6 : Calendar.SUNDAY + 6);
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 59);
		return cal.getTimeInMillis() / 1000;
	}

	/**
	 * 获取一周的最后一天（星期日）
	 * @param timesSec 秒时间戳
	 * @return 秒 时间戳
	 */
	public static long getEndDayOfWeekFromMonDay(long timesSec)
	{
		// Monday in milliseconds. Adding 6 days gives Sunday, which getDayEndTime sets to 23:59:59.
		long mondayOfWeek = getFirstDayOfWeekFromMonDay(timesSec) * 1000;
		return getDayEndTime(DateUtil.addDay(mondayOfWeek, 6) / 1000);
	}

	/**
	 * 获取一个月的第一天
	 * @param timesSec 秒时间戳
	 * @return 秒 时间戳
	 */
	public static long getFirstDayOfMonth(long timesSec)
	{
		Calendar cal= Calendar.getInstance();
		cal.setTimeInMillis(timesSec*1000);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		return cal.getTimeInMillis() / 1000;
	}

	/**
	 * 获取一个月的最后一天
	 * @param timesSec 秒时间戳
	 * @return 秒 时间戳
	 */
	public static long getEndDayOfMonth(long timesSec)
	{
		Calendar cal= Calendar.getInstance();
		cal.setTimeInMillis(timesSec*1000);
		cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 59);
		return cal.getTimeInMillis() / 1000;
	}

	public static long getFirstDayOfYear(long timesSec)
	{
		Calendar cal= Calendar.getInstance();
		cal.setTimeInMillis(timesSec*1000);
		cal.set(Calendar.DAY_OF_YEAR, 1);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		return cal.getTimeInMillis() / 1000;
	}

	public static long getEndDayOfYear(long timesSec)
	{
		Calendar cal= Calendar.getInstance();
		cal.setTimeInMillis(timesSec*1000);
		// getActualMaximum(MONTH) is 11 (December) in the Gregorian calendar, and December always
		// has 31 days.
		cal.set(Calendar.MONTH, cal.getActualMaximum(Calendar.MONTH));
		cal.set(Calendar.DAY_OF_MONTH, 31);
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 59);
		return cal.getTimeInMillis() / 1000;
	}

	/**
	 * 按时间区段分组，返回相关的起始时间
	 * @param time 93
	 * @param section 区段 例如 20(间隔20分钟)
	 * @return 90
	 */
	public static long getTimeSectionBegin(long time, int section)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time*1000);

		int minute = cal.get(Calendar.MINUTE);
		// Works for sections that divide 60. The doc example of 93 minutes with section 20 gives
		// 90 and 109 as absolute minutes; the code only applies it within the hour, e.g. minute 33
		// gives 20.
		cal.set(Calendar.MINUTE, minute - minute % section);
		return cal.getTimeInMillis() / 1000;
	}

	/**
	 * 按时间区段分组，返回相关的结束时间
	 * @param time 93
	 * @param section 区段 例如 20(间隔20分钟)
	 * @return 109
	 */
	public static long getTimeSectionEnd(long time, int section)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time*1000);

		int minute = cal.get(Calendar.MINUTE);
		// Lenient Calendar carries minute 60 or more into the next hour, e.g. minute 50 with
		// section 20 gives the following hour at :00.
		cal.set(Calendar.MINUTE, minute - minute % section + section);
		return cal.getTimeInMillis() / 1000;
	}

	public static String getDayTime(int min) {

		Calendar cal = Calendar.getInstance();

		cal.set(Calendar.HOUR_OF_DAY, 0);
		// min counts minutes from midnight; 90 gives "01:30". Values of 1440 or more wrap into the
		// next day and show as the time of day only.
		cal.set(Calendar.MINUTE,min);
		int h = cal.get(Calendar.HOUR_OF_DAY);
		int m = cal.get(Calendar.MINUTE);

		String Sh,Sm;

		if(h<10)
			Sh = "0"+h;
		else
			Sh = String.valueOf(h);

		if(m<10)
			Sm = "0"+m;
		else
			Sm = String.valueOf(m);

		return Sh+":"+Sm;
	}


	/**
	 * 根据周索引返回时间
	 * @param startTime 时间
	 * @param weekInex 周索引
	 * @return 时间
	 */
	public static long getTimeByWeekIndex(long startTime, int weekInex) {

		Calendar cal = Calendar.getInstance();

		cal.setTimeInMillis(startTime * 1000);

		// Index 7 maps to Sunday (1). In a Sunday-first week that lies before Monday, so the week
		// is advanced first to keep Sunday after Saturday.
		if (weekInex == 7) {
			if (cal.getFirstDayOfWeek() == Calendar.SUNDAY) {
				cal.add(Calendar.WEEK_OF_MONTH, 1); //第二周
			}
			cal.set(Calendar.DAY_OF_WEEK, weekIndexToWeek(weekInex));
		}
		else {
			cal.set(Calendar.DAY_OF_WEEK, weekIndexToWeek(weekInex));
		}

		return cal.getTimeInMillis() / 1000;
	}

	/**
	 * 根据月索引返回时间
	 * @param startTime 时间
	 * @param monthInex 月索引
	 * @return 时间
	 */
	public static long getTimeByMonthIndex(long startTime, int monthInex) {

		Calendar cal = Calendar.getInstance();

		cal.setTimeInMillis(startTime * 1000);

		// monthInex is the day of the month, 1-based. Values beyond the month's length roll into
		// the next month.
		cal.set(Calendar.DATE, monthInex);

		return cal.getTimeInMillis() / 1000;
	}

	/**
	 * 解析yyyy-MM-dd HH:mm:ss格式的时间字符串
	 * @param time 字符串时间
	 * @param format 解析格式 eg:yyyy-MM-dd HH:mm:ss
	 * @return 时间戳
	 */
    public static long parseStrTime(String time, String format){

		SimpleDateFormat simple = new SimpleDateFormat(format);

		long parsedTime;
		try {
			parsedTime = simple.parse(time).getTime();
		} catch (ParseException e) {
			// A failed parse gives 0, the epoch. Callers cannot tell it from a real epoch time.
			// The result is in milliseconds, not seconds.
			parsedTime = 0;
		}
		return parsedTime;
	}

    /**
     * 获取间隔天数
      * @param startTime 开始时间
     * @param endTime 结束时间
     * @return 返回int型
     */
    public static int getTimeDifferenceDays(long startTime, long endTime) {

        Calendar calStartTime = Calendar.getInstance();
        calStartTime.setTimeInMillis(startTime * 1000);

        Calendar calEndTime = Calendar.getInstance();
        calEndTime.setTimeInMillis(endTime * 1000);

        long msec = calEndTime.getTimeInMillis() - calStartTime.getTimeInMillis();

        // Truncates toward zero and uses fixed 24-hour days. A span crossing a daylight-saving
        // change can come out one day short. A negative span gives a negative count.
        return (int) (msec / (1000*60*60*24));

    }

	/**
	 * 获取间隔月数
	 * @param startTime 开始时间
	 * @param endTime 结束时间
	 * @return 返回long型
	 */
	public static long getDifferMonth(long startTime, long endTime) {
		Calendar calStartTime = Calendar.getInstance();
		Calendar calEndTime = Calendar.getInstance();
		calStartTime.setTimeInMillis(startTime * 1000);
		calEndTime.setTimeInMillis(endTime * 1000);
		int startYear = calStartTime.get(Calendar.YEAR);
		int endYear = calEndTime.get(Calendar.YEAR);
		if (startYear == endYear) {
			// Within one year the order of the inputs does not matter.
			return Math.abs(calStartTime.get(Calendar.MONTH) - calEndTime.get(Calendar.MONTH));
		} else {
			// Across years this counts, e.g. Nov 2020 to Feb 2022: 1 month left in 2020, 12 for
			// 2021, and 2 for 2022, giving 15. The day of month is ignored.
			int moreMonth = 12 - (calStartTime.get(Calendar.MONTH) + 1);
			int monthNum = calEndTime.get(Calendar.MONTH) + 1;
			int yearNum = Math.abs(endYear - startYear - 1);
			return yearNum * 12L + moreMonth + monthNum;
		}
	}

	/**
	 *
	 * @param year 年份
	 * @param month 月份
	 * @param day 某天
	 * @return 当天0点的时间戳
	 */
	public static Long getTime(int year,int month,int day){
		// month is 1 to 12. Milliseconds are kept from the current time but removed by the divide.
		// The boxed Long is never null.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR,year);
		cal.set(Calendar.MONTH,month-1);
		cal.set(Calendar.DAY_OF_MONTH,day);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		return cal.getTimeInMillis()/1000;
	}

	/**
	 * 获取一周的第一天（星期日）
	 * @param timesSec 秒时间戳
	 * @return 秒 时间戳
	 */
	public static long getFirstDayOfWeekFromDay(long timesSec)
	{
		Calendar cal= Calendar.getInstance();
		cal.setTimeInMillis(timesSec*1000);
		int firstday = cal.getFirstDayOfWeek();
		// Always sets SUNDAY, on or before the input date, and keeps the time of day, unlike
		// getFirstDayOfWeek.
		cal.setFirstDayOfWeek(Calendar.SUNDAY);
		cal.set(Calendar.DAY_OF_WEEK, firstday != Calendar.SUNDAY ? Calendar.SUNDAY : firstday);
		return cal.getTimeInMillis() / 1000;
	}

	/**
	 * 从年月日获取当月第一天的数据
	 * @param time 时间 2020年7月2号
	 * @return 秒 时间戳
	 */
	public static long getFirstDayOfMonthFromDay(long time)
	{
		Calendar cal= Calendar.getInstance();
		cal.setTimeInMillis(time*1000);

		cal.set(Calendar.DAY_OF_MONTH, 1);

		return cal.getTimeInMillis() / 1000;
	}

	/**
	 * 获取n个月后当月第一天的时间
	 * @param time 时间
	 * @param monthNum 月数
	 * @return 时间戳
	 */
	public static long getFirstDayOfNextMonthFromDay(long time,int monthNum)
	{
		Calendar cal= Calendar.getInstance();
		cal.setTimeInMillis(time*1000);

		// The day is set to 1 before adding months, so no month-end clamping can occur.
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.add(Calendar.MONTH,monthNum);

		return cal.getTimeInMillis() / 1000;
	}

	/**
	 * 获取几周之前或之后的某天时间
	 * @param time 当前时间
	 * @param weekNum 周几
	 * @param currentWeek 当前周
	 * @return 时间戳
	 */
	public static long setWeekNumberAndWeek(long time,int weekNum,int currentWeek)
	{
		Calendar cal= Calendar.getInstance();
		cal.setTimeInMillis(time*1000);
		cal.add(Calendar.WEEK_OF_MONTH,currentWeek);
		// weekNum uses Calendar's numbering, where 1 is Sunday and 7 is Saturday.
		cal.set(Calendar.DAY_OF_WEEK,weekNum);
		return cal.getTimeInMillis() / 1000;
	}

	/**
	 * 获取时间的星期几
	 * @param time 时间
	 * @return 1:星期日 2:星期一 3：星期二，4：星期三，5：星期四，6：星期五，7：星期六
	 */
	public static int getWeekOfDayIndex(long time) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time*1000);
		return cal.get(Calendar.DAY_OF_WEEK);
	}

    /**
     * 比较时间戳是否小于当前时间戳
     * @param timestamp 时间戳（"yyyy-MM-dd'T'HH:mm:ss'Z'"）
     * @return 比较结果，eg:-1：小于当前时间  0：等于当前时间 1：大于当前时间
     */
    public static int compareTimestamps(String timestamp) {

		if (TextUtils.isEmpty(timestamp)) {

			return -1;
		}

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());

		// The trailing 'Z' is matched as a literal, so without UTC the string would be read in
		// local time.
		sdf.setTimeZone(TimeZone.getTimeZone("UTC")); //时区必须设置

		long timestampMillis =0;
		try {
			Date date = sdf.parse(timestamp);

			// An empty or unparseable string leaves 0, so the result is -1, the same as for a past
			// time.
			if(date != null) {
				timestampMillis = date.getTime();
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}


        // 获取当前时间戳
        long currentTimestamp = System.currentTimeMillis();

        // 比较两个时间戳的大小
        return Long.compare(timestampMillis, currentTimestamp);
    }

	/**
	 * 获取当前时间戳
	 * @return 秒 时间戳
	 */
	public static long getCurrentTime() {
		return System.currentTimeMillis() / 1000;
	}

    /**
     * 获取本月指定日期指定整点的时间戳
     * @return 毫秒 时间戳
     */
	public static long getHourTimeStamps(int currentDay, int index) {

		Calendar calendar = Calendar.getInstance(); // 创建一个日历对象
		// Uses the current month and year. The milliseconds are in milliseconds, not seconds like
		// most of this class.
		calendar.set(Calendar.DAY_OF_MONTH, currentDay); // 设置为当月的指定日期

		calendar.set(Calendar.HOUR_OF_DAY, index); // 设置为指定小时
		calendar.set(Calendar.MINUTE, 0); // 设置为0分
		calendar.set(Calendar.SECOND, 0); // 设置为0秒
		calendar.set(Calendar.MILLISECOND, 0); // 设置为0毫秒
		long timestamp = calendar.getTimeInMillis(); // 获取时间戳

		return timestamp;
	}


	public static long getYesterdayTimestamp(long time) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time * 1000);
		calendar.add(Calendar.DATE, -1); // 将日期减去一天
		return calendar.getTimeInMillis() / 1000;
	}

	public static long getLastWeekTimestamp(long time) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time * 1000);
		calendar.add(Calendar.WEEK_OF_YEAR, -1); // 将日期减去一周
		return calendar.getTimeInMillis() / 1000;
	}

	public static long getLastMonthTimestamp(long time) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time * 1000);
		calendar.add(Calendar.MONTH, -1); // 将日期减去一个月
		return calendar.getTimeInMillis() / 1000;
	}

	public static long getLastYearTimestamp(long time) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time * 1000);
		calendar.add(Calendar.YEAR, -1); // 将日期减去一年
		return calendar.getTimeInMillis() / 1000;
	}


	public static String formatDateToMMdd(long timestampInSeconds) {
		long timestampInMilliseconds = timestampInSeconds * 1000;
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd", Locale.getDefault());
		return dateFormat.format(new Date(timestampInMilliseconds));
	}

	public static String formatDateToYYYYMM(long timestampInSeconds) {
		long timestampInMilliseconds = timestampInSeconds * 1000;
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM", Locale.getDefault());
		return dateFormat.format(new Date(timestampInMilliseconds));
	}

	public static String formatDateToString(long timestampInSeconds, String format) {
		long timestampInMilliseconds = timestampInSeconds * 1000;
		SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
		return dateFormat.format(new Date(timestampInMilliseconds));
	}

	/**
	 * 根据周索引返回Calendar中的星期值
	 * @param weekInex 周索引
	 * @return 星期日：1（每周的第一天，不是数字0）
	 */
	private static int weekIndexToWeek(int weekInex) {
		// Maps 1 to 6 (Monday to Saturday) to Calendar's 2 to 7. Any other value, including 7 and
		// 0, maps to Sunday (1).
		switch (weekInex) {
			case 1:{
				return Calendar.MONDAY;
			}
			case 2:{
				return Calendar.TUESDAY;
			}
			case 3:{
				return Calendar.WEDNESDAY;
			}
			case 4:{
				return Calendar.THURSDAY;
			}
			case 5:{
				return Calendar.FRIDAY;
			}
			case 6:{
				return Calendar.SATURDAY;
			}
			default:{
				return Calendar.SUNDAY;
			}
		}
	}
}
