/*
 * Shows the device's five alarm slots and lets the user switch each on or off over Bluetooth. On
 * resume it asks the device for its alarm settings, and the reply listener stores each slot's
 * fields in shared preferences and sets the matching switch. After slot 4 it redraws the times and
 * weekday flags. A switch toggle builds a set command from the stored fields and sends it; the set
 * reply then saves the new on/off state. Tapping a slot's row opens PA_AddClockActivity for that
 * slot.
 */
package com.evdeno.tjdmain.ui_page;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.evdeno.comm.utils.Hex;
import com.evdeno.comm.views.Vw_Toast;
import com.evdeno.tjdmain.utils.SharedPreferenceUtil;
import com.evdeno.tjdmain.R;
import com.evdeno.tjdmain.devices.btv1.BtPP_CH;
import com.evdeno.tjdmain.devices.btv1.DevBt_Mgr;

public class PA_AlarmClockActivity extends Activity implements View.OnClickListener {

	public final static String TAG = "PA_AlarmClockActivity";

	/**
	 * Preference store for the per-slot fields; it is filled from device replies and read back
	 * when a set command is built.
	 */
	private SharedPreferenceUtil sp;
	private ImageButton iBtn_left;
	private ImageView img_add_clock;
	private RelativeLayout clock_lay_one, clock_lay_two, clock_lay_three, clock_lay_four, clock_lay_five;
	private TextView clock_tv_hour0, clock_tv_minute0, clock_tv_hour1, clock_tv_minute1, clock_tv_hour2, clock_tv_minute2,
			clock_tv_hour3, clock_tv_minute3, clock_tv_hour4, clock_tv_minute4;

	private Switch cb_clock0, cb_clock1, cb_clock2, cb_clock3, cb_clock4;// 开关
	/**
	 * Indexed by slot number 0..4, so a parsed clock id can select the switch directly.
	 */
	private Switch[] switchs = new Switch[5];

	private TextView[] clock_tv_hourG = new TextView[5];
	private TextView[] clock_tv_minuteG = new TextView[5];
	/**
	 * 0 means idle, 1 means a set command is waiting for its reply, and 255 means a read from the
	 * device is in progress, during which switch changes are not sent.
	 */
	public int switch_Set_Flag = 0;
	/**
	 * Slot and on/off state of the pending set command; 255 means none is pending.
	 */
	public int switch_Set_Index = 255;
	public int switch_Set_St = 255;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pa__alarm_clock);
		
		init_View();
		
	}

	@Override
	protected void onResume() {

		super.onResume();
		// Runs on each resume, so changes made in PA_AddClockActivity are read back from the
		// device when the user returns.
		clock_listener();
	}

	private void clock_listener() {
		DevBt_Mgr.getMe().OCmder(1, BtPP_CH.CMD_Brlt_AlarmClockGet, "", 3000);
		// Set before any reply arrives, so the setChecked calls made while handling replies do not
		// send set commands back to the device.
		this.switch_Set_Flag = 255;

		DevBt_Mgr.getMe().SetPPListener(new BtPP_CH.BTPP_Listener() {
			@Override
			public void Pro(int iparaA, int iparaB, final String iStrDat) {
				final String retstr1;

				// Flag and view changes are posted with runOnUiThread, so the flag is only changed
				// on the UI thread.
				Log.e(TAG, "inTempStr:" + iStrDat);
				// Replies with iparaA 3 or a "TimerOut" payload are ignored, so the switches do not
				// change. A "TimerOut" payload during a sync ends the sync state.
				if ((iparaA == BtPP_CH.SI_PPTW) || iStrDat.contains("TimerOut")) {
					if (iStrDat.contains("TimerOut")) {
						runOnUiThread(new Runnable() {
							public void run() {
								if (switch_Set_Flag == 255)
									switch_Set_Flag = 0;
							}
						});
					}
					return;
				}
				BtPP_CH.Ck_PP_Brlt(1, "", iStrDat);
				// The command name returned here picks which handler below runs.
				retstr1 = BtPP_CH.GRlt_PP_Brlt("", iStrDat);

				runOnUiThread(new Runnable() {
					public void run() {

						if (retstr1.equals(BtPP_CH.CMD_Brlt_AlarmClockSet)) {

							// A flag of 1 means this reply answers the user's toggle. Any other
							// set reply triggers a fresh read of all slots instead.
							if (switch_Set_Flag == 1) {
								switch_Set_Flag = 0;
								if ((switch_Set_Index >= 0) && (switch_Set_Index <= 4)) {
									if (switch_Set_St == 1) {
										sp.setSwitchEnable(switch_Set_Index, true);
									} else {
										sp.setSwitchEnable(switch_Set_Index, false);
									}
								}
								Vw_Toast.makeText(getResources().getString(R.string.strId_clock_success)).show();
							} else {
								DevBt_Mgr.getMe().OCmder(1, BtPP_CH.CMD_Brlt_AlarmClockGet, "", 3000);
							}

						} else if (retstr1.equals(BtPP_CH.CMD_Brlt_AlarmClockGet)) {

							// Fields sit at fixed character offsets, two hex characters per byte.
							// For example, "07" at 18..20 and "1E" at 20..22 give hour 7 and
							// minute 30. A reply whose id field reads F7 is skipped before any
							// other field is parsed.
							String clockId = iStrDat.substring(8, 10);
							if (clockId.equals("F7")) {
								return;
							}

							Log.e(TAG, "clockId:" + clockId);
							String clockSwitch = iStrDat.substring(10, 12);
							Log.e(TAG, "clockSwitch:" + clockSwitch);
							String clockRet = iStrDat.substring(12, 14);
							String clockFre = iStrDat.substring(14, 16);
							String clockWeek = iStrDat.substring(16, 18);
							String clockHour = iStrDat.substring(18, 20);
							String clockMinutes = iStrDat.substring(20, 22);
							int clock_switch = Integer.parseInt(clockSwitch, 16);// 16进制字符串转为10进制整型
							int interval = Integer.parseInt(clockFre, 16);
							int weeks = Integer.parseInt(clockWeek, 16);
							int hours = Integer.parseInt(clockHour, 16);
							int minutes = Integer.parseInt(clockMinutes, 16);
							Log.e(TAG, "hour:" + hours);
							Log.e(TAG, "minutes:" + minutes);

							int clockId_int = Integer.parseInt(clockId, 16);// 16进制字符串转为10进制整型
							if ((clockId_int >= 0) && (clockId_int <= 4)) {
								// Ids outside 0..4 are not stored. The id is saved as "0" plus the
								// number, for example "03", which init parses back as hex to 3.
								// The other fields are saved as decimal strings.
								sp.setClockId(clockId_int, "0" + clockId_int);
								sp.setClockRet(clockId_int, String.valueOf(clock_switch));
								sp.setClockInterval(clockId_int, String.valueOf(interval));
								sp.setClockWeek(clockId_int, String.valueOf(weeks));
								sp.setClockHour(clockId_int, String.valueOf(hours));
								sp.setClockMinute(clockId_int, String.valueOf(minutes));
								if (clock_switch == 1) {
									sp.setSwitchEnable(clockId_int, true);
									// setChecked calls the change listener only when the state
									// actually changes. Because the flag is 255, that listener
									// does not send anything.
									switchs[clockId_int].setChecked(true);
								} else {
									sp.setSwitchEnable(clockId_int, false);
									switchs[clockId_int].setChecked(false);
								}
								// Puts the flag back to 255, because the switch listener sets it
								// to 0 when slot 0 or 4 changes during the read.
								switch_Set_Flag = 255;
							}
							// Slot 4 is the last slot read. The views are refreshed and the read
							// ends here. If this reply never comes, the flag stays 255 until a
							// TimerOut payload arrives.
							if (clockId_int == 4) {
								init();

								switch_Set_Flag = 0;
							}
						}
					}
				});
			}

		});

	}

	private void init() {
		for (int i = 0; i < 5; i++) {

			String clockIdStr = sp.getClockId(i);
			int clockId_int = clockIdStr != null ? Integer.parseInt(clockIdStr, 16) : -1;
			if (clockIdStr != null && (clockId_int >= 0) && (clockId_int <= 4)) {

				if (sp.getClockHour(clockId_int) != null && sp.getClockMinute(clockId_int) != null) {
					// Pads stored numbers to two digits, so an hour of 7 is shown as "07".
					String hourString = String.format("%02d", Integer.parseInt(sp.getClockHour(clockId_int)));
					String minuteString = String.format("%02d", Integer.parseInt(sp.getClockMinute(clockId_int)));
					clock_tv_hourG[clockId_int].setText(hourString);
					clock_tv_minuteG[clockId_int].setText(minuteString);

				}
				if (sp.getClockWeek(clockId_int) != null) {

					// The week value is stored as the decimal form of the bitmask byte. It is
					// split into eight bit entries, and the first seven are saved as the per-day
					// flags that the switch listener reads back.
					int weeks = Integer.parseInt(sp.getClockWeek(clockId_int));

					// 8位窗口转换数组
					byte[] bits = Hex.GetByte8BitG((byte) weeks);

					for (int week_day = 0; week_day < 7; week_day++) {
						if (bits[week_day] == 1) {
							sp.setWeek_day(week_day, clockId_int, true);

						} else {
							sp.setWeek_day(week_day, clockId_int, false);

						}
					}

				}

			}
		}
	}

	private void clock_switch_init() {
		for (int i = 0; i < 5; i++) {

			String clockIdStr = sp.getClockId(i);
			int clockId_int = clockIdStr != null ? Integer.parseInt(clockIdStr, 16) : -1;
			if (clockIdStr != null) {
				boolean enable = sp.getSwitchEnable(clockId_int);
				if (enable)
					switchs[clockId_int].setChecked(true);
				else
					switchs[clockId_int].setChecked(false);
			}
		}

	}

	public void init_View() {

		sp = new SharedPreferenceUtil(this);
		iBtn_left = (ImageButton) findViewById(R.id.btn_left);
		img_add_clock = (ImageView) findViewById(R.id.img_add_clock);

		clock_lay_one = (RelativeLayout) findViewById(R.id.clock_lay_one);
		clock_lay_two = (RelativeLayout) findViewById(R.id.clock_lay_two);
		clock_lay_three = (RelativeLayout) findViewById(R.id.clock_lay_three);
		clock_lay_four = (RelativeLayout) findViewById(R.id.clock_lay_four);
		clock_lay_five = (RelativeLayout) findViewById(R.id.clock_lay_five);

		clock_tv_hour0 = (TextView) findViewById(R.id.clock_tv_hour0);
		clock_tv_minute0 = (TextView) findViewById(R.id.clock_tv_minute0);
		clock_tv_hour1 = (TextView) findViewById(R.id.clock_tv_hour1);
		clock_tv_minute1 = (TextView) findViewById(R.id.clock_tv_minute1);
		clock_tv_hour2 = (TextView) findViewById(R.id.clock_tv_hour2);
		clock_tv_minute2 = (TextView) findViewById(R.id.clock_tv_minute2);
		clock_tv_hour3 = (TextView) findViewById(R.id.clock_tv_hour3);
		clock_tv_minute3 = (TextView) findViewById(R.id.clock_tv_minute3);
		clock_tv_hour4 = (TextView) findViewById(R.id.clock_tv_hour4);
		clock_tv_minute4 = (TextView) findViewById(R.id.clock_tv_minute4);

		cb_clock0 = (Switch) findViewById(R.id.cb_clock0);
		cb_clock1 = (Switch) findViewById(R.id.cb_clock1);
		cb_clock2 = (Switch) findViewById(R.id.cb_clock2);
		cb_clock3 = (Switch) findViewById(R.id.cb_clock3);
		cb_clock4 = (Switch) findViewById(R.id.cb_clock4);

		switchs[0] = cb_clock0;
		switchs[1] = cb_clock1;
		switchs[2] = cb_clock2;
		switchs[3] = cb_clock3;
		switchs[4] = cb_clock4;

		clock_tv_hourG[0] = clock_tv_hour0;
		clock_tv_hourG[1] = clock_tv_hour1;
		clock_tv_hourG[2] = clock_tv_hour2;
		clock_tv_hourG[3] = clock_tv_hour3;
		clock_tv_hourG[4] = clock_tv_hour4;

		clock_tv_minuteG[0] = clock_tv_minute0;
		clock_tv_minuteG[1] = clock_tv_minute1;
		clock_tv_minuteG[2] = clock_tv_minute2;
		clock_tv_minuteG[3] = clock_tv_minute3;
		clock_tv_minuteG[4] = clock_tv_minute4;
		img_add_clock.setOnClickListener(this);
		iBtn_left.setOnClickListener(this);
		clock_lay_one.setOnClickListener(this);
		clock_lay_two.setOnClickListener(this);
		clock_lay_three.setOnClickListener(this);
		clock_lay_four.setOnClickListener(this);
		clock_lay_five.setOnClickListener(this);

		// Starts idle so that user toggles are sent until onResume begins a read.
		switch_Set_Flag = 0;
		switch_Set_Index = 255;

		for (int i = 0; i < switchs.length; i++) {

			switchs[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// 255 is left for an unknown view id, which keeps it outside 0..4 and skips
					// both branches below.
					int cb_index = 255;
					switch (buttonView.getId()) {
					case R.id.cb_clock0:
						cb_index = 0;
						break;
					case R.id.cb_clock1:
						cb_index = 1;
						break;
					case R.id.cb_clock2:
						cb_index = 2;
						break;
					case R.id.cb_clock3:
						cb_index = 3;
						break;
					case R.id.cb_clock4:
						cb_index = 4;
						break;
					default:
						break;
					}
					// Sends only for a known slot and only when no read is in progress.
					if ((cb_index >= 0) && (cb_index <= 4) && (switch_Set_Flag != 255)) {
						int Sw_st;
						if (isChecked)
							Sw_st = 1;
						else
							Sw_st = 0;
						String tempHour_Str = sp.getClockHour(cb_index);
						String tempMinute_Str = sp.getClockMinute(cb_index);
						String tempInterval_Str = sp.getClockInterval(cb_index);

						// 闹钟...参数设置
						byte[] weekday_checkValue = new byte[8];
						for (int week_day_checkValue = 0; week_day_checkValue < 7; week_day_checkValue++) {

							if (sp.getWeek_day(week_day_checkValue, cb_index) == true) {
								weekday_checkValue[week_day_checkValue] = 1;

							} else {
								weekday_checkValue[week_day_checkValue] = 0;

							}

						}
						// These values come from the last device read. If a clock was never read,
						// they are null and nothing is sent.
						if (tempHour_Str == null || tempMinute_Str == null || tempInterval_Str == null) {
							Vw_Toast.makeText(getResources().getString(R.string.strId_later)).show();
							return;
						}
						int hour = Integer.parseInt(tempHour_Str);
						int minute = Integer.parseInt(tempMinute_Str);
						int interval = Integer.parseInt(tempInterval_Str);
						// The payload fields follow the same order as the read reply: slot,
						// on/off, the constant 2 in the position parsed as clockRet, interval,
						// weekday byte, hour and minute, one byte each.
						int i_ret = DevBt_Mgr.getMe().OCmder(1, BtPP_CH.CMD_Brlt_AlarmClockSet,
								Hex.GetOneValueHexStr((byte) cb_index) + Hex.GetOneValueHexStr((byte) Sw_st)
										+ Hex.GetOneValueHexStr((byte) 2) + Hex.GetOneValueHexStr((byte) interval)
										+ Hex.GetOneValueHexStr(Hex.SetByte8G(weekday_checkValue))
										+ Hex.GetOneValueHexStr((byte) hour) + Hex.GetOneValueHexStr((byte) minute),
								3000);

						// On these negative codes the flag is left unchanged. The switch keeps its
						// new position while the stored enable state keeps the old one.
						if ((i_ret == -3) || (i_ret == -4)) {

							Vw_Toast.makeText(getResources().getString(R.string.strId_ble_bnormal)).show();
							return;
						} else if (i_ret == -2) {
							Vw_Toast.makeText(getResources().getString(R.string.strId_tongbu_shu)).show();
							return;
						} else if (i_ret == -1) {
							Vw_Toast.makeText(getResources().getString(R.string.strId_later)).show();
							return;
						}

						// Records the pending change. The set reply handler saves it to
						// preferences only after the device answers.
						switch_Set_Flag = 1;
						switch_Set_Index = cb_index;
						switch_Set_St = Sw_st;
					} else {
						// During a read, a change to slot 0 or 4 sets the flag to 0. The read
						// handler then sets it back to 255 after setChecked returns.
						if (((cb_index == 0) || (cb_index == 4)) && (switch_Set_Flag == 255)) {
							switch_Set_Flag = 0;
						}
					}
				}
			});
		}

	}

	@Override
	public void onClick(View view) {
		// Each row passes its slot number and the switch's current state, as 1 or 0, to
		// PA_AddClockActivity.
		switch (view.getId()) {
		case R.id.btn_left:
			PA_AlarmClockActivity.this.finish();
			break;

		case R.id.clock_lay_one:
			Intent intent0 = new Intent(this, PA_AddClockActivity.class);
			intent0.putExtra("clock_id", 0);

			if (cb_clock0.isChecked()) {
				intent0.putExtra("clock_switch", 1);

			} else {
				intent0.putExtra("clock_switch", 0);
			}

			startActivity(intent0);
			break;
		case R.id.clock_lay_two:
			Intent intent1 = new Intent(this, PA_AddClockActivity.class);
			intent1.putExtra("clock_id", 1);
			if (cb_clock1.isChecked()) {
				intent1.putExtra("clock_switch", 1);

			} else {
				intent1.putExtra("clock_switch", 0);
			}

			startActivity(intent1);
			break;
		case R.id.clock_lay_three:
			Intent intent2 = new Intent(this, PA_AddClockActivity.class);
			intent2.putExtra("clock_id", 2);
			if (cb_clock2.isChecked()) {
				intent2.putExtra("clock_switch", 1);

			} else {
				intent2.putExtra("clock_switch", 0);
			}

			startActivity(intent2);
			break;
		case R.id.clock_lay_four:
			Intent intent3 = new Intent(this, PA_AddClockActivity.class);
			intent3.putExtra("clock_id", 3);
			if (cb_clock3.isChecked()) {
				intent3.putExtra("clock_switch", 1);

			} else {
				intent3.putExtra("clock_switch", 0);
			}

			startActivity(intent3);
			break;
		case R.id.clock_lay_five:
			Intent intent4 = new Intent(this, PA_AddClockActivity.class);
			intent4.putExtra("clock_id", 4);
			if (cb_clock4.isChecked()) {
				intent4.putExtra("clock_switch", 1);

			} else {
				intent4.putExtra("clock_switch", 0);
			}

			startActivity(intent4);
			break;
		default:
			break;
		}
	}

}
