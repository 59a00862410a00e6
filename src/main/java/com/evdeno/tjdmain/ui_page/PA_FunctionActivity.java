/*
 * Shows and edits four on/off device functions (manage, sedentary, drink water, anti-lost) and the
 * stored sedentary and drink-water intervals, and opens the screens that edit those intervals. On
 * each resume it requests the function flags, installs a reply handler with DevBt_Mgr and
 * refreshes the interval labels from SharedPreferenceUtil. A get reply sets the switches, and a
 * shared change listener mirrors each switch into an int field as 0 or 1. The right button packs
 * those fields into a two-byte set command, and the device's set reply triggers a fresh read and
 * closes the screen.
 */
package com.evdeno.tjdmain.ui_page;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.evdeno.comm.utils.Hex;
import com.evdeno.comm.views.Vw_Toast;
import com.evdeno.tjdmain.utils.SharedPreferenceUtil;
import com.evdeno.tjdmain.R;
import com.evdeno.tjdmain.devices.btv1.BtPP_CH;
import com.evdeno.tjdmain.devices.btv1.DevBt_Mgr;

public class PA_FunctionActivity extends Activity implements View.OnClickListener {
	public static final String TAG = "PA_FunctionActivity";
	private ImageButton iBtn_left;
	private Button btn_qnuser;
	private Switch sw_manage;
	private Switch sw_sed;
	private Switch sw_drink;
	private Switch sw_antilost;
	private RelativeLayout rl_drinkWater;
	private RelativeLayout rl_sedentary;
	private TextView sed_tt_hour;
	private TextView sed_tt_minute;
	private TextView drinker_tt_hour;
	private TextView drinker_tt_minute;
	private SharedPreferenceUtil sp;
	Activity mActivity=null;
	/**
	 * Flags kept in step with the switches by configure_view's listener and packed into the set
	 * command; 1 means on.
	 */
	private int mange=0;
	private int sed=0;
	private int drink=0;
	private int antilost=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pa__function);
		init_View();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The reply to this request is decoded by the handler that switch_listener installs next.
		DevBt_Mgr.getMe().OCmder(1, BtPP_CH.CMD_Brlt_FuncGet, "",3000);
		switch_listener();
		// Labels are re-read on each resume, so a drink interval saved by PA_DrinkWaterActivity
		// shows on return.
		reInit_view();
	}
	private void reInit_view() {
		// Only null is checked, so an empty stored string is shown as it is; missing values show
		// "0".
		if (null!=sp.getSedHour()&&null!=sp.getSedMinute()) {
			sed_tt_hour.setText(new StringBuilder(String.valueOf(sp.getSedHour())).toString());
			sed_tt_minute.setText(new StringBuilder(String.valueOf(sp.getSedMinute())).toString());

		} else {
			sed_tt_hour.setText("0");
			sed_tt_minute.setText("0");
		}
		if (null!=sp.getDrinkHour()&&null!=sp.getDrinkMinute()) {
			drinker_tt_hour.setText(sp.getDrinkHour());
			drinker_tt_minute.setText(sp.getDrinkMinute());
		} else {
			drinker_tt_hour.setText("0");
			drinker_tt_minute.setText("0");
		}
	}
	public void switch_listener() {
		// Registered again on each resume, because PA_DrinkWaterActivity registers its own handler
		// with the same manager while it is shown.
		DevBt_Mgr.getMe().SetPPListener(new BtPP_CH.BTPP_Listener() {
			@Override
			public void Pro(int iparaA, int iparaB, String iStrDat) {
				Log.e(TAG, "inTempStr:"+iStrDat);
				if(iparaA==BtPP_CH.SI_PPTW||iStrDat.contains("TimerOut")){
					return;
				}		
				BtPP_CH.Ck_PP_Brlt(1,"", iStrDat);
				String retstr1=BtPP_CH.GRlt_PP_Brlt("",iStrDat);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A set reply means the device took the flags; read them back and close
						// the screen.
						if (retstr1.equals(BtPP_CH.CMD_Brlt_FuncSet)) {
							DevBt_Mgr.getMe().OCmder(1, BtPP_CH.CMD_Brlt_FuncGet, "",3000);
							mActivity.finish();
						}
						else if (retstr1.equals(BtPP_CH.CMD_Brlt_FuncGet)) {
							// bit 0 manage, bit 1 sedentary, bit 2 drink, bit 5 anti-lost
							int switch_UI = Integer.parseInt(iStrDat.substring(8, 12), 16);
							byte[] bits0 = Hex.GetByte8BitG((byte)switch_UI);
							if (bits0[0] == 1) {
								// setChecked calls the change listener when the state changes, so
								// this also brings mange, sed, drink and antilost in line with the
								// device.
								sw_manage.setChecked(true);
							} else {
								sw_manage.setChecked(false);
							}
							if (bits0[1] == 1) {
								sw_sed.setChecked(true);
							} else {
								sw_sed.setChecked(false);
							}
							if (bits0[2] == 1) {
								sw_drink.setChecked(true);
							} else {
								sw_drink.setChecked(false);
							}
							if (bits0[5] == 1) {
								sw_antilost.setChecked(true);
							} else {
								sw_antilost.setChecked(false);
							}
						}
					}
				});		
			}
		});
	}
	public void init_View() {
		mActivity=this;
		sp = new SharedPreferenceUtil(mActivity);
		iBtn_left = (ImageButton) findViewById(R.id.btn_left);
		btn_qnuser = (Button) findViewById(R.id.btn_right);
		sw_manage = (Switch) findViewById(R.id.cb_fun1);
		sw_sed = (Switch) findViewById(R.id.cb_fun2);
		sw_drink = (Switch) findViewById(R.id.cb_fun3);
		sw_antilost = (Switch) findViewById(R.id.cb_fun4);
		rl_drinkWater = (RelativeLayout) findViewById(R.id.rl_drinkWater);
		rl_sedentary = (RelativeLayout) findViewById(R.id.rl_sedentary);
		sed_tt_hour = (TextView) findViewById(R.id.sed_tt_hour);
		sed_tt_minute = (TextView) findViewById(R.id.sed_tt_minute);
		drinker_tt_hour = (TextView) findViewById(R.id.drinker_tt_hour);
		drinker_tt_minute = (TextView) findViewById(R.id.drinker_tt_minute);
		rl_drinkWater.setOnClickListener(this);
		rl_sedentary.setOnClickListener(this);
		iBtn_left.setOnClickListener(this);
		btn_qnuser.setOnClickListener(this);
		// Must run after the switches are looked up, since it attaches their listener.
		configure_view();
	}
	public void configure_view(){
		CompoundButton.OnCheckedChangeListener sw_chgListener=new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// All four switches share this listener, and the view id picks which field it
				// updates.
				switch (buttonView.getId()){
				case R.id.cb_fun1:
					if (isChecked)
						mange = 1;
					else
						mange = 0;
				break;
				case R.id.cb_fun2:
					if (isChecked)
						sed = 1;
					else
						sed = 0;
				break;
				case R.id.cb_fun3:
					if (isChecked)
						drink = 1;
					else
						drink = 0;
				break;
				case R.id.cb_fun4:
					if (isChecked)
						antilost = 1;
					else
						antilost = 0;
				break;
				}
			}
		};
		sw_manage.setOnCheckedChangeListener(sw_chgListener);
		sw_sed.setOnCheckedChangeListener(sw_chgListener);
		sw_drink.setOnCheckedChangeListener(sw_chgListener);
		sw_antilost.setOnCheckedChangeListener(sw_chgListener);		
	}

	@Override
	public void onClick(View v) {
		Intent intent_to_Activity = new Intent();
		switch (v.getId()) {
		case R.id.btn_left:
			mActivity.finish();
			break;
		case R.id.btn_right:
			// Sends two bytes: the first built from eight zero bits, the second from the flags at
			// positions 0, 1, 2 and 5, the same positions the get reply reads back.
			int ik=DevBt_Mgr.getMe().OCmder(1, BtPP_CH.CMD_Brlt_FuncSet, "" + Hex.GetOneValueHexStr(Hex.SetByte8G(new byte[8]))
			+ Hex.GetOneValueHexStr(Hex.SetByte8G(
					new byte[] { (byte) mange, (byte) sed, (byte) drink, 0, 0, (byte) antilost, 0, 0 })), 3000);
			// Each negative code picks its own toast; otherwise the result arrives later as a set
			// reply.
			if(ik==-3 || ik==-4) {
				Vw_Toast.makeText(getResources().getString(R.string.strId_ble_bnormal)).show();
			}
			else if(ik==-2) {
				Vw_Toast.makeText(getResources().getString(R.string.strId_tongbu_shu)).show();
			}
			else if(ik==-1) {
				Vw_Toast.makeText(getResources().getString(R.string.strId_later)).show();
			}
			break;
		case R.id.rl_sedentary:
			// Opening an interval screen pauses this one, so onResume reloads the labels and the
			// handler on return.
			intent_to_Activity.setClass(mActivity, PA_SedentaryActivity.class);
			startActivity(intent_to_Activity);
			break;
		case R.id.rl_drinkWater:
			intent_to_Activity.setClass(mActivity, PA_DrinkWaterActivity.class);
			startActivity(intent_to_Activity);
			break;
		}
	}
}
