/*
 * The shown month is kept in calendarYear and calendarMonth (1 to 12), and showCalendar is the one
 * place they change; it also notifies the date-changed listener. dayAt maps a grid cell to a date
 * from them, and both onDraw and onTap go through it, so what is drawn and what is tapped agree.
 * Day keys from format are unpadded, and marked backgrounds are normalized to the same shape
 * before storing, so lookups in onDraw match. Touches go only to the gesture detector: taps become
 * onTap and sideways flings turn the month.
 */
package com.evdeno.comm.views.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.evdeno.tjdmain.R;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * A month calendar: a row of weekday names over six weeks of days, Sunday first, with the days of
 * the neighbouring months greyed. A tap on a day reports it as "year-month-day" (e.g. "2024-3-5");
 * days after the maximum day are not pickable. A sideways fling turns the month.
 */
public class KCalendar extends View {

	private static final int ROWS = 6;
	private static final int COLS = 7;

	private int calendarYear;
	private int calendarMonth;
	private Date maxDay;
	/**
	 * Maps an unpadded "year-month-day" key to a drawable id.
	 */
	private final Map<String, Integer> dayBgs = new HashMap<String, Integer>();

	private final Paint dayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint otherPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint disabledPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint todayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint weekPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final String[] weekNames;
	private final GestureDetector gestureDetector;

	private OnCalendarClickListener onCalendarClickListener;
	private OnCalendarDateChangedListener onCalendarDateChangedListener;

	public interface OnCalendarClickListener {
		void onCalendarClick(int row, int col, String dateFormat);

		/** A day that cannot be picked was tapped. */
		void onCalendarNorClick();
	}

	public interface OnCalendarDateChangedListener {
		void onCalendarDateChanged(int year, int month);
	}

	public KCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics());
		setup(dayPaint, R.color.views_cal_day, textSize);
		setup(otherPaint, R.color.views_cal_other, textSize);
		setup(disabledPaint, R.color.views_cal_disabled, textSize);
		setup(todayPaint, R.color.views_accent, textSize);
		todayPaint.setTypeface(Typeface.DEFAULT_BOLD);
		setup(weekPaint, R.color.views_cal_other, textSize * 0.85f);
		String[] shortWeekdays = new DateFormatSymbols().getShortWeekdays();
		weekNames = new String[COLS];
		// getShortWeekdays is indexed by the Calendar constants SUNDAY (1) through SATURDAY (7)
		// and has an empty entry at 0, so copying seven entries from SUNDAY puts Sunday first.
		System.arraycopy(shortWeekdays, Calendar.SUNDAY, weekNames, 0, COLS);
		Calendar now = Calendar.getInstance();
		calendarYear = now.get(Calendar.YEAR);
		calendarMonth = now.get(Calendar.MONTH) + 1;
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Claiming the down event is what lets the detector see the rest of the gesture.
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				onTap(e.getX(), e.getY());
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Only mostly sideways flings count; a left fling (negative velocity) goes to the
				// next month.
				if (Math.abs(velocityX) > Math.abs(velocityY)) {
					if (velocityX < 0) {
						nextMonth();
					} else {
						lastMonth();
					}
					return true;
				}
				return false;
			}
		});
	}

	private void setup(Paint paint, int colorRes, float textSize) {
		paint.setColor(getResources().getColor(colorRes));
		paint.setTextSize(textSize);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public int getCalendarYear() {
		return calendarYear;
	}

	/** 1 to 12. */
	public int getCalendarMonth() {
		return calendarMonth;
	}

	/** Days after this one are greyed and cannot be picked. */
	public void setMaxDay(Date maxDay) {
		this.maxDay = maxDay;
		invalidate();
	}

	/** Shows the given month (1 to 12). */
	public void showCalendar(int year, int month) {
		Calendar c = Calendar.getInstance();
		c.clear();
		// Calendar is lenient, so month overflow rolls the year: showCalendar(2024, 0) shows
		// December 2023 and showCalendar(2024, 13) shows January 2025.
		c.set(year, month - 1, 1);
		calendarYear = c.get(Calendar.YEAR);
		calendarMonth = c.get(Calendar.MONTH) + 1;
		invalidate();
		// Fires on every call, even when the month did not change.
		if (onCalendarDateChangedListener != null) {
			onCalendarDateChangedListener.onCalendarDateChanged(calendarYear, calendarMonth);
		}
	}

	public void lastMonth() {
		showCalendar(calendarYear, calendarMonth - 1);
	}

	public void nextMonth() {
		showCalendar(calendarYear, calendarMonth + 1);
	}

	public void toNow() {
		Calendar now = Calendar.getInstance();
		showCalendar(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
	}

	/** Marks a day ("year-month-day", padded or not) with a background drawable. */
	public void setCalendarDayBgColor(String date, int drawableRes) {
		dayBgs.put(normalize(date), drawableRes);
		invalidate();
	}

	public void removeAllBgColor() {
		dayBgs.clear();
		invalidate();
	}

	public void setOnCalendarClickListener(OnCalendarClickListener listener) {
		onCalendarClickListener = listener;
	}

	public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener listener) {
		onCalendarDateChangedListener = listener;
	}

	private static String normalize(String date) {
		String[] parts = date.trim().split("-");
		// Strips padding, so "2024-03-05" becomes "2024-3-5". Input that is not three
		// dash-separated numbers throws.
		return Integer.parseInt(parts[0]) + "-" + Integer.parseInt(parts[1]) + "-" + Integer.parseInt(parts[2]);
	}

	private static String format(Calendar c) {
		return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
	}

	/** The day shown in a cell of the six-week grid. */
	private Calendar dayAt(int row, int col) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(calendarYear, calendarMonth - 1, 1);
		// Steps back by the weekday of the 1st so that column 0 is Sunday. March 2024 starts on a
		// Friday (DAY_OF_WEEK 6), giving an offset of 5, so cell (0,0) is 25 February and cell
		// (0,5) is 1 March.
		c.add(Calendar.DAY_OF_MONTH, row * COLS + col - (c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
		return c;
	}

	private boolean isAfterMax(Calendar day) {
		if (maxDay == null) {
			return false;
		}
		Calendar max = Calendar.getInstance();
		max.setTime(maxDay);
		// Moves the max to the end of its day; grid days are at midnight, so the max day itself
		// stays pickable.
		max.set(Calendar.HOUR_OF_DAY, 23);
		max.set(Calendar.MINUTE, 59);
		max.set(Calendar.SECOND, 59);
		return day.after(max);
	}

	private float cellWidth() {
		return getWidth() / (float) COLS;
	}

	/** Row 0 holds the weekday names; the days take the ROWS rows below it. */
	private float cellHeight() {
		return getHeight() / (float) (ROWS + 1);
	}

	private void onTap(float x, float y) {
		// The minus one skips the weekday row: a tap there gives -1 and is ignored, and row 0 is
		// the first week.
		int row = (int) (y / cellHeight()) - 1;
		int col = (int) (x / cellWidth());
		// Without a click listener, taps are dropped before any date is worked out.
		if (row < 0 || row >= ROWS || col < 0 || col >= COLS || onCalendarClickListener == null) {
			return;
		}
		Calendar day = dayAt(row, col);
		if (isAfterMax(day)) {
			onCalendarClickListener.onCalendarNorClick();
		} else {
			onCalendarClickListener.onCalendarClick(row, col, format(day));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float w = cellWidth();
		float h = cellHeight();
		// One vertical centring offset, taken from dayPaint, is used for every row, including the
		// weekday names.
		float textOffset = -(dayPaint.ascent() + dayPaint.descent()) / 2;
		for (int col = 0; col < COLS; col++) {
			canvas.drawText(weekNames[col], w * col + w / 2, h / 2 + textOffset, weekPaint);
		}
		// Today in the same unpadded form, compared with each cell's key.
		String today = format(Calendar.getInstance());
		Rect cell = new Rect();
		for (int row = 0; row < ROWS; row++) {
			for (int col = 0; col < COLS; col++) {
				Calendar day = dayAt(row, col);
				String key = format(day);
				float cx = w * col + w / 2;
				float cy = h * (row + 1) + h / 2;
				Integer bg = dayBgs.get(key);
				// Backgrounds are drawn first so the number sits on top. Each fills a square of
				// half the smaller cell side minus 2, centred on the cell, and days of
				// neighbouring months get them too.
				if (bg != null) {
					Drawable d = getResources().getDrawable(bg);
					int r = (int) (Math.min(w, h) / 2 - 2);
					cell.set((int) cx - r, (int) cy - r, (int) cx + r, (int) cy + r);
					d.setBounds(cell);
					d.draw(canvas);
				}
				Paint paint;
				// The order decides the color: a day past the max wins over another month, which
				// wins over today.
				if (isAfterMax(day)) {
					paint = disabledPaint;
				} else if (day.get(Calendar.MONTH) + 1 != calendarMonth) {
					paint = otherPaint;
				} else if (key.equals(today)) {
					paint = todayPaint;
				} else {
					paint = dayPaint;
				}
				canvas.drawText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)), cx, cy + textOffset, paint);
			}
		}
	}
}
