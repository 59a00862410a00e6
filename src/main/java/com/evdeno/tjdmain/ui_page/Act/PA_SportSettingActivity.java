/*
 * Sport settings screen. The vibration and light controls only flip their label between the open
 * and close strings and are not stored. The goal and countdown values are edited through dialogs,
 * saved through SharedPreferenceUtil and written back onto their labels in onResume. sp is created
 * in onCreate before anything reads it.
 */
package com.evdeno.tjdmain.ui_page.Act;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdeno.comm.views.Vw_Dialog_target;
import com.evdeno.comm.views.wheel.WVDialogTwo;
import com.evdeno.tjdmain.R;
import com.evdeno.tjdmain.utils.SharedPreferenceUtil;

public class PA_SportSettingActivity extends BaseActivity implements View.OnClickListener {
	public static final String TAG = "PA_SportSettingActivity";
	private ImageButton iBtn_left;

	ImageView iv_set_vib, iv_set_light;

	RelativeLayout rl_sport_goal,rl_sport_downcount;
	TextView tv_set_vib_st, tv_set_light_st, tv_sport_goal_set , tv_sport_downcount_set;

	private SharedPreferenceUtil sp;
	private Dialog mCurDialog=null;

	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		setContentView(R.layout.sports_setting);
		sp = new SharedPreferenceUtil(this);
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
		// Labels are replaced only when a stored value exists; otherwise the layout's text stays.
		if(!TextUtils.isEmpty(sp.getReciprocal())){
			tv_sport_downcount_set.setText(sp.getReciprocal());
		}
		if(!TextUtils.isEmpty(sp.getMovTarget())){
			tv_sport_goal_set.setText(sp.getMovTarget());
		}
	}

	public void init_View() {
		iBtn_left = (ImageButton) findViewById(R.id.btn_left);
		iBtn_left.setOnClickListener(this);
		iv_set_vib = (ImageView) findViewById(R.id.iv_set_vib);
		iv_set_light = (ImageView) findViewById(R.id.iv_set_light);

		iv_set_vib.setOnClickListener(this);
		iv_set_light.setOnClickListener(this);

		tv_set_vib_st = (TextView) findViewById(R.id.tv_set_vib_st);
		tv_set_light_st = (TextView) findViewById(R.id.tv_set_light_st);

		rl_sport_goal = (RelativeLayout) findViewById(R.id.rl_sport_goal);
		rl_sport_downcount = (RelativeLayout) findViewById(R.id.rl_sport_downcount);
		rl_sport_goal.setOnClickListener(this);
		rl_sport_downcount.setOnClickListener(this);
		tv_sport_goal_set = (TextView) findViewById(R.id.tv_sport_goal_set);
		tv_sport_downcount_set = (TextView) findViewById(R.id.tv_sport_downcount_set);

	}

	/**
	 * Default goal; showDialog_inputSport_goal replaces it with the stored value before opening
	 * the dialog.
	 */
	private String targetStr = "2000";

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_left:
			this.finish();
			break;
		case R.id.iv_set_vib:
			// Any label text other than the close string, including the layout's initial text,
			// switches the label to close.
			if (tv_set_vib_st.getText().toString()
					.equals(getResources().getString(R.string.strId_close))) {
				tv_set_vib_st.setText(getResources().getString(
						R.string.strId_open));
			} else {
				tv_set_vib_st.setText(getResources().getString(
						R.string.strId_close));
			}
			break;
		case R.id.iv_set_light:

			if (tv_set_light_st.getText().toString()
					.equals(getResources().getString(R.string.strId_close))) {
				tv_set_light_st.setText(getResources().getString(
						R.string.strId_open));
			} else {
				tv_set_light_st.setText(getResources().getString(
						R.string.strId_close));
			}
			break;

			case R.id.rl_sport_goal:
				showDialog_inputSport_goal();
				break;

			case R.id.rl_sport_downcount:
				showDialog_inputDwCount();
				break;

			default:
				break;
		}
	}

	private void showDialog_inputSport_goal() {
		targetStr=sp.getMovTarget();

		Vw_Dialog_target mDialog = new Vw_Dialog_target(this, R.string.Str_NUll,targetStr);
		mDialog.setOnOKClickListener(new Vw_Dialog_target.OnOKClickListener() {

			@Override
			public void click(String targetStr) {
				// Null or empty input leaves both the stored goal and the label unchanged.
				if (targetStr == null) {
					return;
				}
				if(targetStr.isEmpty()){
					return;
				}
				sp.setMovTarget(targetStr);
				tv_sport_goal_set.setText(targetStr);
			}
		});
		mDialog.show();
		mCurDialog =mDialog;
	}

	private void showDialog_inputDwCount() {

		// Turns the label into a number by stripping "s", so "5s" and "5" both give 5.
		// Integer.valueOf throws NumberFormatException if the remaining text is not an integer.
		String cnt = tv_sport_downcount_set.getText().toString().replace("s","");
		int value=Integer.valueOf(cnt);
		// Passes the bounds 1 and 10 and value - 1 as the starting position, so a label of 5 opens
		// at 4.
		WVDialogTwo mDialog = new WVDialogTwo(this, getResources().getString(R.string.strId_bottom_sett),-1, 1, 10, 0, 0, value-1, 0,new String[]{"s"});
		mDialog.setOnOKClickListener(new WVDialogTwo.OnOKClickListener() {

			@Override
			public void click(int value,String s) {
					// The chosen number is written to the label and saved without the "s" suffix.
					// The strip in showDialog_inputDwCount accepts both forms.
					tv_sport_downcount_set.setText(value+"");
				sp.setReciprocal(String.valueOf(value));
			}
		});
		mDialog.show();
	}



}
