/*
 * Lets the user pick a daily step goal on a circular seek bar whose progress counts hundreds of
 * steps, and stores it for the connected device. refreshView turns each progress value into the
 * goal text and highlights one of three level icons. initView loads the stored goal into the seek
 * bar. On save, remote type 0 sends the goal, height and weight to the device over Bluetooth and
 * saves to the database only after a matching reply. Other types save straight away. Device, user
 * and sport records are shared through static fields of BaseDataList, which initView and
 * getDeviceInfoStr fill before onClick and the reply listener read them.
 */
package com.evdeno.tjdmain.ui_page;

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
import com.evdeno.tjdmain.devices.bt.BtPP_CH;
import com.evdeno.tjdmain.devices.bt.DevBt_Mgr;
import com.evdeno.tjdmain.icentre.BaseDataList;

public class PA_GoalSetting extends BaseActivity implements View.OnClickListener {
	public Activity mContext;

	/**
	 * Data-access objects; each get call looks a record up by device address, or by a fixed key
	 * for the user profile.
	 */
	private DevListInfoDO mDevListInfoDO=new DevListInfoDO();
	private UsrSportParaDO mUsrSportParaDO=new UsrSportParaDO();
	private UsrListInfoDO mUsrListInfoDO=new UsrListInfoDO();
	
	private ImageView iv_goal_a;
	private ImageView iv_goal_b;
	private ImageView iv_goal_c;
	private TextView tv_goal;
	private TextView tv_goal_a;
	private TextView tv_goal_b;
	private TextView tv_goal_c;
	
	private Vw_CircularSeekBar csb;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pa_goal_setting);
		mContext = this;
		
		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.btn_save).setOnClickListener(this);
		
		tv_goal = (TextView) findViewById(R.id.tv_goal);
		tv_goal_a = (TextView) findViewById(R.id.tv_goal_a);
		tv_goal_b = (TextView) findViewById(R.id.tv_goal_b);
		tv_goal_c = (TextView) findViewById(R.id.tv_goal_c);
		iv_goal_a = (ImageView) findViewById(R.id.iv_goal_a);
		iv_goal_b = (ImageView) findViewById(R.id.iv_goal_b);
		iv_goal_c = (ImageView) findViewById(R.id.iv_goal_c);
		csb = (Vw_CircularSeekBar) findViewById(R.id.csb);

		csb.setOnSeekBarChangeListener(new Vw_CircularSeekBar.OnCircularSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(Vw_CircularSeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(Vw_CircularSeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(Vw_CircularSeekBar circularSeekBar,
					int progress, boolean fromUser) {
				// Every progress change the seek bar reports goes through refreshView, so the text
				// and icons follow the bar.
				refreshView(progress);
			}
		});
		// Runs after the listener is attached, so any change notice raised by setProgress here
		// also reaches refreshView.
		initView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				this.finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void initView() {
		String tempAddr = DevBt_Mgr.IPara.GetConnectedAddr();
		if (tempAddr != null) {
			BaseDataList.mAE_DevInfo = mDevListInfoDO.get(tempAddr);
			BaseDataList.mUsrSportPara=mUsrSportParaDO.get(tempAddr);
			
			if(BaseDataList.mUsrSportPara != null && !TextUtils.isEmpty(BaseDataList.mUsrSportPara.mGoalStep)){
				// The stored goal is in steps and progress is in hundreds, so "8000" gives 80.
				// Integer division drops the remainder, so "8050" also gives 80.
				csb.setProgress(Integer.valueOf(BaseDataList.mUsrSportPara.mGoalStep)/100);
			}
		}
	}
	
	private void refreshView(int progress) {

		// Appending "00" turns progress back into steps: 80 shows "8000".
		tv_goal.setText(new StringBuilder(String.valueOf(String.valueOf(progress))).append("00").toString());

		// Levels: up to 90 (9000 steps) is easy, 91 to 149 is healthy, 150 to 199 is high. From
		// 200 up no branch matches and the icons keep their last state.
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

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.btn_save:
			// Only remote type 0 waits for the device to confirm; every other type saves locally
			// and closes at once.
			if (DevBt_Mgr.getMe().GetRemoteType() == 0) {
				saveDeviceInfo();
			} else {
				// Keys the sport record by device address; relies on mAE_DevInfo and mUsrSportPara
				// having been loaded, as initView does when a device is connected.
				BaseDataList.mUsrSportPara.mUserID = BaseDataList.mAE_DevInfo.mAE_DevAddr;
				BaseDataList.mUsrSportPara.mGoalStep=new StringBuilder(String.valueOf(csb.getProgress())).append("00").toString();
				mUsrSportParaDO.save(BaseDataList.mUsrSportPara);
				finish();
			}
			break;

		default:
			break;
		}
	}

	private void saveDeviceInfo() {
		String[] Msgs = { getDeviceInfoStr() };

		// An empty string means no user profile was found: nothing is sent and the screen stays
		// open.
		if (!Msgs[0].equals("")) {
			DevBt_Mgr.getMe()
					.OCmd(0,
							"",
							Msgs,
							3000);
			// Shows a progress dialog for up to 10000 ms while the reply is awaited.
			Vw_Dialog_Progress.Start(mContext, null, 10000);
			// Replaces any earlier listener. Both outcomes below clear it, so a later reply cannot
			// save a second time.
			DevBt_Mgr.getMe().SetPPListener(new BtPP_CH.BTPP_Listener() {
				@Override
				public void Pro(int iparaA, int iparaB, String iStrDat) {
					// A reply carrying "X0,PS,RET" answers the "X0,PS,SET" request; only then is
					// the goal saved and the screen closed.
					if (iStrDat.contains("X0,PS,RET")) {
						Vw_Dialog_Progress.Stop(mContext, null);
						DevBt_Mgr.getMe().SetPPListener(null);
						BaseDataList.mUsrSportPara.mUserID = BaseDataList.mAE_DevInfo.mAE_DevAddr;
						BaseDataList.mUsrSportPara.mGoalStep=new StringBuilder(String.valueOf(csb.getProgress())).append("00").toString();
						mUsrSportParaDO.save(BaseDataList.mUsrSportPara);
						finish();
					} else if (iStrDat.contains("TimerOut")) {
						Vw_Dialog_Progress.Stop(mContext, null);
						DevBt_Mgr.getMe().SetPPListener(null);
					}
				}
			});
		}
	}

	private String getDeviceInfoStr() {
		String tempAddr = DevBt_Mgr.IPara.GetConnectedAddr();
		if (tempAddr != null) {
			BaseDataList.mAE_DevInfo = mDevListInfoDO.get(tempAddr);
			// The user profile is read under the key "defualt", not under the device address.
			BaseDataList.mUsrListInfo=mUsrListInfoDO.get("defualt");
		}
		if (BaseDataList.mUsrListInfo != null) {
			// With progress 80, height 170 and weight 65 this ends in "X0,PS,SET,8000|170|65#".
			String bodyStr="$LHBT TJD_APP TJD_Dev 0 23 X0,PS,SET,"
					+String.valueOf(csb.getProgress())+"00"
					+"|"+BaseDataList.mUsrListInfo.mHeight
					+"|"+BaseDataList.mUsrListInfo.mWeight
					+"#";
			return bodyStr;
		}
		return "";
	}
}
