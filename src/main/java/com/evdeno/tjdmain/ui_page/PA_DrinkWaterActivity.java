/*
 * Lets the user pick a drink-water reminder interval as an hour (00 to 03) and a minute step (10
 * to 50), and syncs it with a Bluetooth device through DevBt_Mgr. On each resume it asks the
 * device for the current interval, installs a reply handler and preloads the pickers from
 * SharedPreferenceUtil. A get reply turns the device's minute count into hours and minutes and
 * stores them. Confirming sends the total minutes as one byte, and only the matching set reply
 * saves the chosen values, shows a success toast, reads the interval again and closes the screen.
 */
package com.evdeno.tjdmain.ui_page;

import android.app.Activity;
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

public class PA_DrinkWaterActivity extends Activity implements View.OnClickListener {
	private static final String TAG="PA_DrinkWaterActivity";
	/**
	 * Minute choices for the second picker, in order; their positions are the indexes used when
	 * preselecting in onResume.
	 */
	public static final int[] TARGET_TIME = { 10, 20, 30, 40, 50};
	private TextView tt_right_hour;
	private TextView tt_right_minute;
	private Button tt_left_cancel;
	private Button tt_right_com;
	private ImageButton iBtn_left;
	PickerView minute_pv;
	PickerView second_pv;
	private SharedPreferenceUtil sp;
	private String HourStr=null;
	private String MinStr=null;
	Activity mActivity=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pa__drink_water);
		init_View();
	}
	@Override
	protected void onResume() {
		super.onResume();	
		// Asks the device for its current interval; the reply is decoded by the handler that
		// Drink_listener installs just after.
		DevBt_Mgr.getMe().OCmder(1, BtPP_CH.CMD_Brlt_DrinkGet, "",3000);
		Drink_listener();
		// Both stored strings must be non-empty; otherwise the pickers keep their defaults and
		// parseInt never sees an empty string.
		if(null!=sp.getDrinkHour()&&0!=sp.getDrinkHour().length()&&null!=sp.getDrinkMinute()&&0!=sp.getDrinkMinute().length()) {
			tt_right_hour.setText(sp.getDrinkHour());
			tt_right_minute.setText(sp.getDrinkMinute());
			
			// The hour picker holds "00" to "03", so a stored hour such as "2" selects index 2.
			minute_pv.setSelected(Integer.parseInt(sp.getDrinkHour())+ 0);
			// Maps the stored minute to its picker index; a minute outside 10 to 50 (for example
			// "0" stored from a 60-minute device value) leaves the picker unchanged.
			if (sp.getDrinkMinute().equals("10")) {
				second_pv.setSelected(0);
			}
			else if (sp.getDrinkMinute().equals("20")) {
				second_pv.setSelected(1);
			}
			else if (sp.getDrinkMinute().equals("30")) {
				second_pv.setSelected(2);
			}
			else if (sp.getDrinkMinute().equals("40")) {
				second_pv.setSelected(3);
			}
			else if (sp.getDrinkMinute().equals("50")) {
				second_pv.setSelected(4);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.e(TAG, "onDestroy()-------->");	
	}
	private void  Drink_listener(){
		DevBt_Mgr.getMe().SetPPListener(new BtPP_CH.BTPP_Listener() {
			@Override
			public void Pro(int iparaA,int iparaB, String iStrDat) {
				Log.e(TAG, "inTempStr:"+iStrDat);
				// Skips SI_PPTW notifications and timed-out requests, so only real results are
				// decoded.
				if(iparaA==BtPP_CH.SI_PPTW||iStrDat.contains("TimerOut")){
					return;
				}		
				BtPP_CH.Ck_PP_Brlt(1,"", iStrDat);
				String retstr1=BtPP_CH.GRlt_PP_Brlt("",iStrDat);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// HourStr and MinStr were captured in onClick when the set command went
						// out, so they hold the values the device just accepted.
						if (retstr1.equals(BtPP_CH.CMD_Brlt_DrinkSet)) {
							sp.setDrinkHour(HourStr);
							sp.setDrinkMinute(MinStr);
							Vw_Toast.makeText(getResources().getString(R.string.strId_drink_success)).show();
							DevBt_Mgr.getMe().OCmder(1, BtPP_CH.CMD_Brlt_DrinkGet, "",3000);
							mActivity.finish();
						}
						else if (retstr1.equals(BtPP_CH.CMD_Brlt_DrinkGet)) {
							// interval in minutes, one hex byte after the header
							String minutes=iStrDat.substring(8, 10);
							Log.e(TAG, "minutes:"+minutes);
							// For example "5A" gives 90 minutes, which is stored as hour "1" and
							// minute "30".
							int allminutes=Integer.parseInt(minutes, 16);
							int hour=allminutes/60;
							int minute=allminutes%60;
							sp.setDrinkHour(String.valueOf(hour));
							sp.setDrinkMinute(String.valueOf(minute));
						}
					}
				});		
			}
		});
	}
	public void init_View(){
		// Kept so the reply handler's Runnable can close this screen.
		mActivity=this;
		sp = new SharedPreferenceUtil(this);
		iBtn_left=(ImageButton) findViewById(R.id.btn_left);
		tt_left_cancel=(Button) findViewById(R.id.tt_left_cancel);
		tt_right_com=(Button) findViewById(R.id.tt_right_com);
		tt_right_hour=(TextView) findViewById(R.id.tt_right_hour);
		tt_right_minute=(TextView) findViewById(R.id.tt_right_minute);
		minute_pv=(PickerView) findViewById(R.id.minute_pv);
		second_pv=(PickerView) findViewById(R.id.second_pv);
		tt_left_cancel.setOnClickListener(this);
		iBtn_left.setOnClickListener(this);
		tt_right_com.setOnClickListener(this);
		// Must run after the pickers are looked up, since it fills their data and listeners.
		sedentary_view();
	}
	private void sedentary_view() {
		List<String> data = new ArrayList<String>();
		List<String> minutes = new ArrayList<String>();
		// Hour labels "00" to "03".
		for (int i = 0; i < 4; i++) {
			data.add("0" + i);
		}
		for (int i = 0; i < TARGET_TIME.length; i++) {
			minutes.add(String.valueOf(TARGET_TIME[i]));
		}
		
		minute_pv.setData(data);
		minute_pv.setOnSelectListener(new PickerView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				// Each selection updates the label that onClick reads, so the labels, not the
				// pickers, supply the values that are sent.
				tt_right_hour.setText(String.valueOf(text));	
			}
		});
		second_pv.setData(minutes);
		second_pv.setOnSelectListener(new PickerView.onSelectListener() {
			
			@Override
			public void onSelect(String text) {
				tt_right_minute.setText(String.valueOf(text));	
			}
		});			
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back button and cancel both close the screen without sending anything.
		case R.id.btn_left:
			finish();
			break;
		case R.id.tt_left_cancel:
			finish();
			break;
		case R.id.tt_right_com:
			HourStr=tt_right_hour.getText().toString();
			MinStr=tt_right_minute.getText().toString();
			if(HourStr!=null && MinStr!=null){
				// For example "01" and "30" give 90; the largest choice, 3*60+50 = 230, still fits
				// in the 8 bits that the byte cast keeps.
				int InputVlu = Integer.parseInt(HourStr)*60+Integer.parseInt(MinStr);
				int ik=DevBt_Mgr.getMe().OCmder(1, BtPP_CH.CMD_Brlt_DrinkSet, Hex.GetOneValueHexStr((byte) InputVlu), 3000);
				// Each negative code picks its own toast; any other result shows nothing here, and
				// success is reported later by the set reply.
				if(ik==-3 || ik==-4) {
					Vw_Toast.makeText(getResources().getString(R.string.strId_ble_bnormal)).show();
				}
				else if(ik==-2) {
					Vw_Toast.makeText(getResources().getString(R.string.strId_tongbu_shu)).show();
				}
				else if(ik==-1) {
					Vw_Toast.makeText(getResources().getString(R.string.strId_later)).show();
				}
			}
			break;
		}
	}
}
