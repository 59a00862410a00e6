/*
 * Edits one alarm slot chosen by the caller: onCreate reads the slot id and switch value from the
 * intent extras and builds the views. onResume then reloads that slot's stored hour, minute,
 * interval and weekdays from SharedPreferenceUtil into the pickers, labels and checkboxes. The two
 * pickers and the interval popup write their choices into the Select* fields. On confirm,
 * clock_sett reads the checkboxes, sends one alarm command through DevBt_Mgr, stores the choices
 * under the "_mid" preference setters, and closes the page only when the result is not one of the
 * known error codes.
 */
package com.evdeno.tjdmain.ui_page;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.evdeno.comm.utils.Hex;
import com.evdeno.comm.views.PickerView;
import com.evdeno.comm.views.RewritePopwindow;
import com.evdeno.comm.views.Vw_Toast;
import com.evdeno.tjdmain.utils.SharedPreferenceUtil;
import com.evdeno.tjdmain.R;
import com.evdeno.tjdmain.devices.btv1.BtPP_CH;
import com.evdeno.tjdmain.devices.btv1.DevBt_Mgr;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加闹钟
 */
public class PA_AddClockActivity extends Activity implements View.OnClickListener {
	public final static String TAG = "PA_AddClockActivity";
	private RelativeLayout lay_clock;
	private RewritePopwindow mPopwindow;
	private Button tt_left_cancel, tt_right_com;// 顶部的取消确定按钮

	private TimePicker tpPicker_clock; // 时间控件
	private TextView tp_clock_hour, tp_clock_minute;// 时 分的时间

	/**
	 * These hold two-digit picker text ("00".."23" and "00".."59"). They stay null until a picker
	 * fires or reinit_View loads stored values, and clock_sett returns silently while either is
	 * null or empty.
	 */
	private String SelectHour_Str, SelectMinute_Str;// 选中的时,分

	private CheckBox check_sunday, check_monday, check_tuesday,
			check_wednesday, check_thursday, check_friday, check_saturday; // 星期的对勾
	PickerView minute_pv, second_pv;
	private TextView tt_right_fen, tt_right_minute;// 顶部“分钟”的提醒
	/**
	 * Holds "0" for none, or "10", "20" or "30"; it is parsed to an int and sent as one byte.
	 */
	private String SelectInterval_Str;// 选中的间隔时间字符串
	/**
	 * This is the slot index used for every preference read and write, and it is the first byte of
	 * the command; reinit_View only loads slots 0 to 4.
	 */
	private int clock_id = 0;
	private int clock_switch = 0;
	/**
	 * Index 0 is Sunday through index 6 Saturday, filled in init_View. The stored weekday flags
	 * and the command day array use the same order.
	 */
	private CheckBox[] weekDay_CheckG = new CheckBox[7];
	private boolean[] SelectWeekDay_en = new boolean[7];
	private SharedPreferenceUtil sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pa__add_clock);
		Bundle extras = getIntent().getExtras();
		// getInt returns 0 when a key is absent, so a missing id falls back to slot 0.
		clock_id = extras.getInt("clock_id");
		clock_switch = extras.getInt("clock_switch");
		init_View();
	}

	protected void onDestroy() {
		super.onDestroy();
		Log.e(TAG, "onDestroy()-------->");

	}

	protected void onResume() {
		super.onResume();
		// This runs after onCreate and on every return to the page, so stored values replace any
		// picker choice that was not yet confirmed.
		reinit_View();

	}

	@Override
	public void onClick(View arg0) {
		Intent intent;
		intent = new Intent();
		switch (arg0.getId()) {
		case R.id.tt_left_cancel:
			finish();
			break;
		case R.id.tt_right_com: // 顶部确定键：闹钟设置
			clock_sett();// 点击确定，设置闹钟
			break;
		case R.id.lay_clock: // 点击后出现PopupWindow
			mPopwindow = new RewritePopwindow(PA_AddClockActivity.this,
					itemsOnClick);
			mPopwindow.showAtLocation(arg0, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		}
	}

	public void init_View() {
		sp = new SharedPreferenceUtil(this);
		tt_left_cancel = (Button) findViewById(R.id.tt_left_cancel);
		tt_right_com = (Button) findViewById(R.id.tt_right_com);
		tpPicker_clock = (TimePicker) findViewById(R.id.tpPicker_clock);
		tp_clock_hour = (TextView) findViewById(R.id.tp_clock_hour);
		tp_clock_minute = (TextView) findViewById(R.id.tp_clock_minute);

		lay_clock = (RelativeLayout) findViewById(R.id.lay_clock);
		tt_right_minute = (TextView) findViewById(R.id.tt_right_minute);
		tt_right_fen = (TextView) findViewById(R.id.tt_right_fen);
		check_sunday = (CheckBox) findViewById(R.id.clock_set_checkbox_sunday);
		check_monday = (CheckBox) findViewById(R.id.clock_set_checkbox_monday);
		check_tuesday = (CheckBox) findViewById(R.id.clock_set_checkbox_tuesday);
		check_wednesday = (CheckBox) findViewById(R.id.clock_set_checkbox_wednesday);
		check_thursday = (CheckBox) findViewById(R.id.clock_set_checkbox_thursday);
		check_friday = (CheckBox) findViewById(R.id.clock_set_checkbox_friday);
		check_saturday = (CheckBox) findViewById(R.id.clock_set_checkbox_saturday);
		weekDay_CheckG[0] = check_sunday;
		weekDay_CheckG[1] = check_monday;
		weekDay_CheckG[2] = check_tuesday;
		weekDay_CheckG[3] = check_wednesday;
		weekDay_CheckG[4] = check_thursday;
		weekDay_CheckG[5] = check_friday;
		weekDay_CheckG[6] = check_saturday;

		tt_left_cancel.setOnClickListener(this);
		tt_right_com.setOnClickListener(this);
		lay_clock.setOnClickListener(this);

		minute_pv = (PickerView) findViewById(R.id.minute_pv);
		second_pv = (PickerView) findViewById(R.id.second_pv);
		clock_view();
	}

	/**
	 * 
	 * 设定时间
	 */
	private void clock_view() {
		List<String> data = new ArrayList<String>();
		List<String> seconds = new ArrayList<String>();
		// Entries are zero-padded, so the hour list index equals its value (index 7 is "07").
		// reinit_View relies on this when it calls setSelected(Integer.parseInt(...)). minute_pv
		// gets this hour list and second_pv gets the minute list.
		for (int i = 0; i < 24; i++) {
			if (i < 10) {
				data.add("0" + i);
			} else
				data.add("" + i);
		}
		for (int i = 0; i < 60; i++) {
			if (i < 10) {
				seconds.add("0" + i);
			} else
				seconds.add("" + i);
		}
		minute_pv.setData(data);
		minute_pv.setOnSelectListener(new PickerView.onSelectListener() {

			@Override
			public void onSelect(String text) {
				tp_clock_hour.setText(text + "");
				SelectHour_Str = text;
			}
		});

		second_pv.setData(seconds);
		second_pv.setOnSelectListener(new PickerView.onSelectListener() {

			@Override
			public void onSelect(String text) {
				tp_clock_minute.setText(text + "");
				SelectMinute_Str = text;
			}
		});

	}

	private void reinit_View() {
		// For an id outside 0..4 the fields stay null, so confirm does nothing until both pickers
		// have fired.
		if (!((clock_id >= 0) && (clock_id <= 4))) {
			return;
		}
		SelectHour_Str = sp.getClockHour(clock_id);
		SelectMinute_Str = sp.getClockMinute(clock_id);
		SelectInterval_Str = sp.getClockInterval(clock_id);
		for (int i = 0; i < 7; i++) {
			SelectWeekDay_en[i] = sp.getWeek_day(i, clock_id);
		}

		// The stored text is used directly as a picker index; for example, "09" parses to 9 and
		// selects the tenth entry.
		if ((SelectHour_Str != null) && (SelectMinute_Str != null)) {
			minute_pv.setSelected(Integer.parseInt(SelectHour_Str));
			second_pv.setSelected(Integer.parseInt(SelectMinute_Str));
			tp_clock_hour.setText(SelectHour_Str);
			tp_clock_minute.setText(SelectMinute_Str);

		}
		// The preference is read again instead of checking SelectInterval_Str; both come from the
		// same getter.
		if (sp.getClockInterval(clock_id) != null) {// 第一次打开时，为空
			tt_right_minute.setText(SelectInterval_Str);
		}
		for (int i = 0; i < 7; i++) {
			if (SelectWeekDay_en[i]) {
				weekDay_CheckG[i].setChecked(true);
			} else {
				weekDay_CheckG[i].setChecked(false);
			}
		}
	}

	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		public void onClick(View v) {

			// The popup is dismissed and full background opacity is restored before the chosen row
			// is handled.
			mPopwindow.dismiss();
			mPopwindow.backgroundAlpha(PA_AddClockActivity.this, 1f); // 0.0-1.0

			switch (v.getId()) {
			case R.id.tt_wu_time:
				// Only the "none" row hides the minutes label; the other rows leave its visibility
				// as it is.
				tt_right_minute.setText("无");
				SelectInterval_Str = "0";
				tt_right_fen.setVisibility(View.GONE);
				break;
			case R.id.lay_one_time:
				tt_right_minute.setText("10");
				SelectInterval_Str = "10";
				break;
			case R.id.lay_two_time:

				tt_right_minute.setText("20");
				SelectInterval_Str = "20";
				break;
			case R.id.lay_three_time:

				tt_right_minute.setText("30");
				SelectInterval_Str = "30";
				break;

			default:
				break;
			}
		}
	};

	
	/**
	 * Get_weekDay_en sets this as a side effect, and clock_sett reads it right after, so that call
	 * must come first.
	 */
	private int weekdat_check_flg = 0;

	private byte[] Get_weekDay_en() {

		// Eight entries are passed to SetByte8G, but only 0..6 are filled, so index 7 is always 0.
		// For example, with Monday and Friday checked the array is {0,1,0,0,0,1,0,0}.
		byte[] weekday_checkValue = new byte[8];
		weekdat_check_flg = 0;
		for (int i = 0; i < 7; i++) {
			if (weekDay_CheckG[i].isChecked()) {
				weekday_checkValue[i] = 1;
				weekdat_check_flg = 1;
				SelectWeekDay_en[i] = true;
			} else {
				SelectWeekDay_en[i] = false;
			}
		}
		return weekday_checkValue;
	}

	/**
	 * Hour, minute and interval are written only when all three are non-empty. The weekday flags,
	 * switch and id are written unconditionally, using SelectWeekDay_en as last refreshed by
	 * Get_weekDay_en.
	 */
	private void save_Mid_Data() {
		if ((SelectHour_Str != null) && (SelectHour_Str.length() != 0) && 
				(SelectMinute_Str != null) && (SelectMinute_Str.length() != 0) && 
				(SelectInterval_Str != null) && (SelectInterval_Str.length() != 0)) {
			sp.setClockHour_mid(SelectHour_Str);
			sp.setClockMinute_mid(SelectMinute_Str);
			sp.setClockInterval_mid(SelectInterval_Str);
		}
		for (int i = 0; i < 7; i++) {
			sp.setWeek_day_mid(i, clock_id, SelectWeekDay_en[i]);
		}

		sp.setSwitch_mid(clock_switch);
		sp.setClockId_mid(clock_id);
	}
	/**
	 * 最后会去发命令，并保存
	 */
	private void clock_sett() {
		byte weekday_checkValue[] = Get_weekDay_en();
		// With no day checked, a toast asks for a cycle and nothing is sent or saved.
		if (weekdat_check_flg == 0) {
			Vw_Toast.makeText(getResources().getString(R.string.strId_select_cycle))
					.show();
			return;// 没有选择周期
		}
		if ((SelectHour_Str == null) || (SelectHour_Str.length() == 0)
				|| (SelectMinute_Str == null) || (SelectMinute_Str.length() == 0)
				|| (SelectInterval_Str == null)
				|| (SelectInterval_Str.length() == 0)) {
			return;
		}
		// Zero-padded text parses normally, so "08" gives 8; each value is later cast to a byte.
		int h = Integer.parseInt(SelectHour_Str);
		int m = Integer.parseInt(SelectMinute_Str);
		int interval = Integer.parseInt(SelectInterval_Str);
		
		// The payload is seven one-byte hex values in this order: id, switch, the constant 0x02,
		// interval, the weekday byte, hour and minute. For slot 1, switch 1, a 10-minute interval
		// and 07:30, the values are 1, 1, 2, 10, days, 7, 30.
		int err = DevBt_Mgr
				.getMe()
				.OCmder(
						1,
						BtPP_CH.CMD_Brlt_AlarmClockSet,
						(Hex.GetOneValueHexStr((byte) clock_id) + Hex
								.GetOneValueHexStr((byte) clock_switch)
								+ Hex.GetOneValueHexStr((byte) 0x02)
								+ Hex.GetOneValueHexStr((byte) interval)
								+ Hex.GetOneValueHexStr(Hex
										.SetByte8G(weekday_checkValue))
								+ Hex.GetOneValueHexStr((byte) h) + Hex
									.GetOneValueHexStr((byte) m)), 3000);
		// This runs before err is checked, so the choices are stored even when the send reports an
		// error.
		save_Mid_Data();
		// -3 or -4, -2 and -1 each show their own toast and keep the page open; any other value,
		// including 0, finishes the activity.
		if ((err == -3) || (err == -4)) {
			Vw_Toast.makeText(getResources().getString(R.string.strId_ble_bnormal)).show();
		} else if (err == -2) {
			Vw_Toast.makeText(getResources().getString(R.string.strId_tongbu_shu)).show();
		} else if (err == -1) {
			Vw_Toast.makeText(getResources().getString(R.string.strId_later)).show();
		} else {

			finish();
		}

	}

}
