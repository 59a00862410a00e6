/*
 * Lets the user pick a goal on a circular seek bar, where each progress unit stands for 100 in the
 * stored mGoalStep value; the label and three tier icons follow the bar. On open, it reads the
 * goal stored for the connected address into the bar. Saving either writes the goal locally at
 * once or, when DevBt_Mgr reports remote type 0, first sends it to the device with the user's
 * height and weight.
 */
package com.evdeno.tjdmain.ui_page.Act;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdeno.comm.views.Vw_CircularSeekBar;
import com.evdeno.comm.views.Vw_Dialog_Progress;
import com.evdeno.tjdmain.R;
import com.evdeno.tjdmain.db.DevListInfoDO;
import com.evdeno.tjdmain.db.UsrListInfoDO;
import com.evdeno.tjdmain.db.UsrSportParaDO;
import com.evdeno.tjdmain.devices.btv1.BtPP_CH;
import com.evdeno.tjdmain.devices.btv1.DevBt_Mgr;
import com.evdeno.tjdmain.icentre.BData_Ext;
import com.evdeno.tjdmain.icentre.BaseDataList;

public class PA_GoalSetting extends BaseActivity implements View.OnClickListener {
	private Vw_CircularSeekBar csb;
	private TextView tv_goal, tv_goal_a, tv_goal_b, tv_goal_c;
	private ImageView iv_goal_a, iv_goal_b, iv_goal_c;
	
	private DevListInfoDO mDevListInfoDO = new DevListInfoDO();
	private UsrSportParaDO mUsrSportParaDO = new UsrSportParaDO();
	private UsrListInfoDO mUsrListInfoDO = new UsrListInfoDO();
	
	public Activity mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pa_goal_setting);
		mContext = this;
		
		this.findViewById(R.id.btn_left).setOnClickListener(this);
		this.findViewById(R.id.btn_save).setOnClickListener(this);

		tv_goal = (TextView) this.findViewById(R.id.tv_goal);
		tv_goal_a = (TextView) this.findViewById(R.id.tv_goal_a);
		tv_goal_b = (TextView) this.findViewById(R.id.tv_goal_b);
		tv_goal_c = (TextView) this.findViewById(R.id.tv_goal_c);

		iv_goal_a = (ImageView) this.findViewById(R.id.iv_goal_a);
		iv_goal_b = (ImageView) this.findViewById(R.id.iv_goal_b);
		iv_goal_c = (ImageView) this.findViewById(R.id.iv_goal_c);

		csb = (Vw_CircularSeekBar) this.findViewById(R.id.csb);
		csb.setOnSeekBarChangeListener(new Vw_CircularSeekBar.OnCircularSeekBarChangeListener() {
							
							@Override
							public void onStopTrackingTouch(Vw_CircularSeekBar seekBar) {
							}
							
							@Override
							public void onStartTrackingTouch(Vw_CircularSeekBar seekBar) {
							}
							
							@Override
							public void onProgressChanged(Vw_CircularSeekBar seekBar,
									int progress, boolean fromUser) {
								refreshView(progress);
								}
							});
		
		initView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				this.finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The stored goal is divided by 100 to get the bar progress, and any remainder is dropped, so
	 * "8550" becomes 85. A non-numeric mGoalStep would make Integer.valueOf throw. With no
	 * connected address, the BaseDataList fields keep their earlier values.
	 */
	private void initView() {
		String ID = DevBt_Mgr.GetConnectedAddr();
		if(ID != null){
			BaseDataList.mAE_DevInfo = mDevListInfoDO.get(ID);
			BaseDataList.mUsrSportPara = mUsrSportParaDO.get(ID);
			if(BaseDataList.mUsrSportPara != null && !TextUtils.isEmpty(BaseDataList.mUsrSportPara.mGoalStep)){
				csb.setProgress(Integer.valueOf(BaseDataList.mUsrSportPara.mGoalStep)
						/ 100);
			}
		}
	}
	
	/**
	 * The label appends "00" instead of multiplying, so progress 120 reads "12000". Up to 90
	 * highlights the first icon, 91 to 149 the second, and 150 to 199 the third; 200 or more
	 * leaves the icons unchanged.
	 */
	private void refreshView(int progress) {
		tv_goal.setText(String.valueOf(progress) + "00");

		if (progress <= 90) {
			iv_goal_a.setImageResource(R.drawable.easy_goal_pressed);
			iv_goal_b.setImageResource(R.drawable.health_goal_normal);
			iv_goal_c.setImageResource(R.drawable.high_goal_normal);
		} else if (progress < 150) {
			iv_goal_a.setImageResource(R.drawable.easy_goal_normal);
			iv_goal_b.setImageResource(R.drawable.health_goal_pressed);
			iv_goal_c.setImageResource(R.drawable.high_goal_normal);
		} else if (progress < 200) {
			iv_goal_a.setImageResource(R.drawable.easy_goal_normal);
			iv_goal_b.setImageResource(R.drawable.health_goal_normal);
			iv_goal_c.setImageResource(R.drawable.high_goal_pressed);
		}

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			this.finish();
			break;
		case R.id.btn_save:
			// The else branch relies on initView having filled BaseDataList.mUsrSportPara and
			// mAE_DevInfo; if either is null, these assignments throw.
			if(DevBt_Mgr.getMe().GetRemoteType() == 0){
				saveDeviceInfo();
			}else{
				BaseDataList.mUsrSportPara.mUserID = BaseDataList.mAE_DevInfo.mAE_DevAddr;
				BaseDataList.mUsrSportPara.mGoalStep = csb.getProgress() + "00";
				mUsrSportParaDO.save(BaseDataList.mUsrSportPara);
				finish();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Shows a progress dialog and waits for a reply containing "X0,PS,RET" before saving and
	 * closing. On "TimerOut" it only stops the dialog, and the screen stays open. Both paths clear
	 * the listener so later replies do not reach this screen. An empty command returns without
	 * sending anything.
	 */
	private void saveDeviceInfo(){
		String[] cmd = { getDeviceInfoStr() };
		if(cmd[0].equals(""))
			return;
		DevBt_Mgr.getMe().OCmd(0, "", cmd, 3000);
		Vw_Dialog_Progress.Start(mContext, null, 10000);
		DevBt_Mgr.getMe().SetPPListener(new BtPP_CH.BTPP_Listener() {
			@Override
			public void Pro(int nErrorType, int nErrorValue, String sResult) {
				if(sResult.contains("X0,PS,RET")){
					Vw_Dialog_Progress.Stop(mContext, null);
					DevBt_Mgr.getMe().SetPPListener(null);
					BaseDataList.mUsrSportPara.mUserID = BaseDataList.mAE_DevInfo.mAE_DevAddr;
					BaseDataList.mUsrSportPara.mGoalStep = csb.getProgress() + "00";
					mUsrSportParaDO.save(BaseDataList.mUsrSportPara);
					finish();
				}else if (sResult.contains("TimerOut")) {
					Vw_Dialog_Progress.Stop(mContext, null);
					DevBt_Mgr.getMe().SetPPListener(null);
				}
			}
		});
	}
	
	/**
	 * Builds the set command from the bar progress and the profile's height and weight: progress
	 * 80 with height 170 and weight 65 gives "...X0,PS,SET,8000|170|65#". With no connected
	 * address, the profile is not reloaded and any earlier BaseDataList.mUsrListInfo is used. If
	 * that is null, the method returns "".
	 */
	private String getDeviceInfoStr() {
		String strCmd = "";
		String ID = DevBt_Mgr.GetConnectedAddr();
		if (ID != null) {
			BaseDataList.mAE_DevInfo = mDevListInfoDO.get(ID);
			// The user profile is the one the watch's X0,PS,GET reply stored under the user id.
			BaseDataList.mUsrListInfo = mUsrListInfoDO.get_uid(BData_Ext.GetUserID());
		}
		if (BaseDataList.mUsrListInfo != null) {
			strCmd = "$LHBT TJD_APP TJD_Dev 0 23 X0,PS,SET," + String.valueOf(csb.getProgress()) + "00" + "|" + BaseDataList.mUsrListInfo.mHeight + "|" + BaseDataList.mUsrListInfo.mWeight + "#";
		}
		return strCmd;
	}
}
