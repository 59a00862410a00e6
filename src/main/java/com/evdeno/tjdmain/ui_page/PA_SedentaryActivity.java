/*
 * Sets the device's sedentary reminder interval as hours (00 to 03) plus minutes (10 to 50 in
 * steps of 10), sending the total in minutes through DevBt_Mgr. On each resume it asks the device
 * for the current value, installs the response listener and restores pickers and labels from
 * SharedPreferenceUtil. Confirming sends the set command; when the device acknowledges it, the
 * listener stores the chosen values, asks the device again and closes the page.
 */
package com.evdeno.tjdmain.ui_page;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evdeno.comm.utils.Hex;
import com.evdeno.comm.views.PickerView;
import com.evdeno.comm.views.Vw_Toast;
import com.evdeno.tjdmain.utils.SharedPreferenceUtil;
import com.evdeno.tjdmain.R;
import com.evdeno.tjdmain.devices.btv1.BtPP_CH;
import com.evdeno.tjdmain.devices.btv1.DevBt_Mgr;

import java.util.ArrayList;
import java.util.List;

public class PA_SedentaryActivity extends Activity implements View.OnClickListener {
	private final static String TAG = "PA_SedentaryActivity";
	/**
	 * Minute choices for second_pv; onResume maps a stored minute string back to its index here,
	 * "10" to 0 up to "50" to 4.
	 */
	public static final int[] TARGET_TIME = { 10, 20, 30, 40, 50 };
	private ImageButton iBtn_left;
	PickerView minute_pv;
	PickerView second_pv;
	private TextView tt_right_hour, tt_right_minute;
	private Button tt_right_com, tt_left_cancel;
	private SharedPreferenceUtil sp;

	/**
	 * Kept from the last confirm so the listener can save them only after the device acknowledges
	 * the set command.
	 */
	private String HourStr = null;
	private String MinStr = null;
	/**
	 * Lets the listener's Runnable finish this activity.
	 */
	Activity mActivity=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pa__sedentary);
		init_View();
	}

	// ==ui事件生命周期函数=====================================================
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.e(TAG, "onDestroy()-------->");
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		DevBt_Mgr.getMe().OCmder(1, BtPP_CH.CMD_Brlt_SedentaryGet, "", 3000);
		sed_listener();
		// Both stored strings must be non-empty before anything is restored. The hour string
		// doubles as the index into minute_pv, whose items are 00 to 03, so "1" selects "01"; a
		// minute outside 10..50, such as "0", leaves second_pv as it was.
		if(sp.getSedHour()!=null&&sp.getSedHour().length()!=0){
			if(sp.getSedMinute()!=null&&sp.getSedMinute().length()!=0){
				tt_right_hour.setText(sp.getSedHour());
				tt_right_minute.setText(sp.getSedMinute());
				minute_pv.setSelected(Integer.parseInt(sp.getSedHour())+0);
				if(sp.getSedMinute().equals("10")){
					second_pv.setSelected(0);
				}else if(sp.getSedMinute().equals("20")){
					second_pv.setSelected(1);
				}else if(sp.getSedMinute().equals("30")){
					second_pv.setSelected(2);
				}else if(sp.getSedMinute().equals("40")){
					second_pv.setSelected(3);
				}else if(sp.getSedMinute().equals("50")){
					second_pv.setSelected(4);
				}
				
			}
			
		}
	}

	private void sed_listener() {
		DevBt_Mgr.getMe().SetPPListener(new BtPP_CH.BTPP_Listener() {
			@Override
			public void Pro(int iparaA, int iparaB, final String iStrDat) {
				final String inTempStr = iStrDat;
				Log.e(TAG, "inTempStr:" + inTempStr);
				// Results of kind SI_PPTW and any timeout text are dropped; everything else goes
				// to Ck_PP_Brlt, then GRlt_PP_Brlt returns the command name it answers, which
				// picks the branch below.
				if (iparaA == BtPP_CH.SI_PPTW || iStrDat.contains("TimerOut")) {
					return;
				} else {
					
					BtPP_CH.Ck_PP_Brlt(1, "", iStrDat);
				}
				final String retstr1 = BtPP_CH.GRlt_PP_Brlt("", iStrDat);
				// Preference writes, toasts and finish run on the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (retstr1.equals(BtPP_CH.CMD_Brlt_SedentarySet)) {
							sp.setSedHour(HourStr);
							sp.setSedMinute(MinStr);
							Vw_Toast.makeText(getResources().getString(R.string.strId_sed_success))
									.show();
							// 设置成功后，再发送同步命令
							DevBt_Mgr.getMe().OCmder(1, BtPP_CH.CMD_Brlt_SedentaryGet, "", 3000);
							mActivity.finish();
						} else if (retstr1.equals(BtPP_CH.CMD_Brlt_SedentaryGet)) {
							// Characters 8 and 9 of the reply are read as one hex byte of total
							// minutes: "5A" is 90, stored as hour "1" and minute "30". Only
							// preferences change here; the pickers show it on the next onResume.
							String minutes=inTempStr.substring(8, 10);
							Log.e(TAG, "minutes:" + minutes);
							int allminutes=Integer.parseInt(minutes, 16);
							int hour=allminutes/60;
							int  minute=allminutes%60;
							sp.setSedHour(String.valueOf(hour));
							sp.setSedMinute(String.valueOf(minute));
						}
					}
				});

			}
		});
	}

	public void init_View() {
		mActivity=this;
		sp = new SharedPreferenceUtil(this);
		iBtn_left = (ImageButton) findViewById(R.id.btn_left);
		tt_left_cancel = (Button) findViewById(R.id.tt_left_cancel);
		tt_right_com = (Button) findViewById(R.id.tt_right_com);
		tt_right_hour = (TextView) findViewById(R.id.tt_right_hour);
		tt_right_minute = (TextView) findViewById(R.id.tt_right_minute);
		minute_pv = (PickerView) findViewById(R.id.minute_pv);
		second_pv = (PickerView) findViewById(R.id.second_pv);
		iBtn_left.setOnClickListener(this);
		tt_left_cancel.setOnClickListener(this);
		tt_right_com.setOnClickListener(this);
		sedentary_view();
		
	}

	private void sedentary_view() {
		List<String> data = new ArrayList<String>();
		List<String> minutes = new ArrayList<String>();
		// Hour items are "00" to "03", so an item's index equals its hour.
		for (int i = 0; i < 4; i++)// 定义数字
		{
			data.add("0" + i);
		}
		for (int i = 0; i < TARGET_TIME.length; i++)// 定义数字
		{
			minutes.add(TARGET_TIME[i] + "");
		}
		minute_pv.setData(data);
		// Picker selections only change the labels; onClick reads the values back from those
		// labels.
		minute_pv.setOnSelectListener(new PickerView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				tt_right_hour.setText(text + "");
			}
		});
		second_pv.setData(minutes);
		second_pv.setOnSelectListener(new PickerView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				tt_right_minute.setText(text + "");
			}
		});
	}

	// ==接口回调函数=======================================================
	@Override
	public void onClick(View v) {
		Intent mIntent = new Intent();
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.tt_left_cancel:
			finish();// 关闭当前界面，直接回到上一个界面
			break;
		case R.id.tt_right_com:
			HourStr = tt_right_hour.getText().toString();
			MinStr = tt_right_minute.getText().toString();
			if (HourStr != null && MinStr != null) {
					// Total minutes, e.g. "02" and "30" give 150; with these pickers the range is
					// 10 to 230.
					int minute = Integer.parseInt(HourStr)*60+Integer.parseInt(MinStr);
					int ret = DevBt_Mgr.getMe().OCmder(1, BtPP_CH.CMD_Brlt_SedentarySet,Hex.GetOneValueHexStr((byte)minute), 3000);
					// These negative OCmder results show a toast and store nothing; -3 and -4
					// share one message. With any other result the page stays open until the set
					// acknowledgement reaches the listener.
					if (ret == -3 || ret == -4) {
						Vw_Toast.makeText(getResources().getString(R.string.strId_ble_bnormal)).show();
						break;
					} else if (ret == -2) {
						Vw_Toast.makeText(getResources().getString(R.string.strId_tongbu_shu)).show();
						break;
					} else if (ret == -1) {
						Vw_Toast.makeText(getResources().getString(R.string.strId_later)).show();
						break;
					}

			}
		}
	}

}
