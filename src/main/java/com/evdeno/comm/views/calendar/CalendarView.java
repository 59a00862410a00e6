/*
 * Shows a month calendar for picking a day and returns the picked day to the calling activity.
 * onCreate wires the KCalendar view, the month label and the navigation buttons. An optional
 * "date" extra opens the calendar on that month with that day highlighted. Clicking a day of the
 * shown month sets a result Intent with a "Date" extra and finishes, while a spill-over day from
 * an adjacent month only turns the page. The date-changed listener keeps the month label in step
 * with every page turn.
 */
package com.evdeno.comm.views.calendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evdeno.tjdmain.Applct;
import com.evdeno.tjdmain.R;
import com.evdeno.tjdmain.ui_page.Act.BaseActivity;

import java.util.Date;

public class CalendarView extends BaseActivity implements OnClickListener {

	private KCalendar calendar;
	String date = null;
	private Activity mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.vw_calendar);
		Applct.getInstance().addActivity(this);
		mContext = this;

		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.btn_right).setOnClickListener(this);

		Date d = new Date();
		calendar = (KCalendar) findViewById(R.id.calendar);
		calendar.setMaxDay(d);

		final TextView tv_calendar_month = (TextView) findViewById(R.id.tv_calendar_month);
		// The label starts from the calendar's own year and month and is replaced below when a
		// date extra is given.
		tv_calendar_month.setText(calendar.getCalendarYear() + "-" + calendar.getCalendarMonth());

		// Only the first two dash-separated fields are read, as year and month. A string without a
		// second field, or with non-numeric fields, throws here and onCreate fails.
		date = getIntent().getStringExtra("date");

		if (date != null && !TextUtils.isEmpty(date)) {
			int y = Integer.parseInt(date.split("-")[0]);
			int m = Integer.parseInt(date.split("-")[1]);

			tv_calendar_month.setText(y + "-" + m);
			calendar.showCalendar(y, m);
			calendar.setCalendarDayBgColor(date, R.drawable.calendar_date_focused);
		}

		calendar.setOnCalendarClickListener(new KCalendar.OnCalendarClickListener() {

			@Override
			public void onCalendarClick(int row, int col, String dateFormat) {
				// Only the month field of the clicked cell decides between paging and selecting.
				// The -11 cases cover the year edge: with January (1) shown, a December cell gives
				// 1 - 12 = -11 and turns back. With December shown, a January cell gives 1 - 12 =
				// -11 in the second test and turns forward.
				int month = Integer.parseInt(dateFormat.split("-")[1]);

				// A day of the previous or next month switches the page instead of selecting it
				if (calendar.getCalendarMonth() - month == 1 || calendar.getCalendarMonth() - month == -11) {
					calendar.lastMonth();

				} else if (month - calendar.getCalendarMonth() == 1 || month - calendar.getCalendarMonth() == -11) {
					calendar.nextMonth();
				} else {
					// For a day of the shown month, the highlight moves to that day. The string
					// then goes back as the "Date" extra with RESULT_OK and the activity closes.
					calendar.removeAllBgColor();
					calendar.setCalendarDayBgColor(dateFormat, R.drawable.calendar_date_focused);
					date = dateFormat;
					System.out.println(date);
					Intent returnIntent = new Intent();
					returnIntent.putExtra("Date", date);
					setResult(Activity.RESULT_OK, returnIntent);
					finish();
				}

			}

			@Override
			public void onCalendarNorClick() {
			}
		});

		calendar.setOnCalendarDateChangedListener(new KCalendar.OnCalendarDateChangedListener() {

			@Override
			public void onCalendarDateChanged(int year, int month) {
				tv_calendar_month.setText(year + "-" + month);
			}
		});

		((ImageButton) findViewById(R.id.btn_last_month)).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				calendar.lastMonth();
			}
		});

		((ImageButton) findViewById(R.id.btn_next_month)).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				calendar.nextMonth();
			}
		});
		
		((TextView)findViewById(R.id.tv_calendar_now)).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				calendar.toNow();
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		// Clicks on btn_right also reach this method but match no branch.
		if (id == R.id.btn_left) {
			finish();
		}
	}

	/**
	 * Back key closes the calendar.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The back key finishes on ACTION_DOWN and reports the event as consumed; other keys
			// and actions go to the base class.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				finish();
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);

	}

}
