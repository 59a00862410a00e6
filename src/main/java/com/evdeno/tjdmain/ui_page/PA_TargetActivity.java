/*
 * Lets the user pick a daily step target from fixed choices and save it. init_View wires the
 * picker and buttons, then loads device info and sport parameters for the connected address into
 * BaseDataList. Each onResume preselects the stored target in the picker. On confirm the target
 * goes to SharedPreferenceUtil. If the remote type is 0 it is sent as a Bluetooth command and
 * written to the database only after the device answers; otherwise it is written to the database
 * at once and the page closes.
 */
package com.evdeno.tjdmain.ui_page;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.evdeno.comm.views.PickerView;
import com.evdeno.comm.views.Vw_Dialog_Progress;
import com.evdeno.comm.views.calendar.SharedPreferenceUtil;
import com.evdeno.tjdmain.R;
import com.evdeno.tjdmain.db.DevListInfoDO;
import com.evdeno.tjdmain.db.UsrListInfoDO;
import com.evdeno.tjdmain.db.UsrSportParaDO;
import com.evdeno.tjdmain.devices.bt.BtPP_CH;
import com.evdeno.tjdmain.devices.bt.DevBt_Mgr;
import com.evdeno.tjdmain.icentre.BaseDataList;

import java.util.ArrayList;
import java.util.List;

/**
 * 目标步数的详情页面
 */
public class PA_TargetActivity extends Activity implements View.OnClickListener{
	private static final String TAG="PA_TargetActivity";
	/**
	 * The picker shows these values in this order, and step_select maps a stored target back to
	 * the same index, for example 10000 at index 12, since (10000-4000)/500 = 12. Changing this
	 * array means changing those indices too.
	 */
	public static final int[] TARGET_TIME = { 4000, 4500, 5000, 5500, 6000 ,6500,
      7000, 7500 ,8000, 8500, 9000, 9500, 10000, 10500, 11000,
	  11500, 12000, 12500, 13000, 13500,14000 ,14500,15000,15500 ,16000, 16500, 17000, 17500,
	  18000, 18500,19000, 19500,20000};//步数的常量
	/**
	 * Set by the picker's select callback and from the stored target in step_select; it stays
	 * null only when neither has supplied a value.
	 */
	private String step_num;
	private ImageButton IBtn_left;
	private Activity mActivity;
	PickerView Target_step_pv;
	private Button left_cancel;
	private Button right_com;
	private SharedPreferenceUtil sp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pa__target);//设置布局文件
		Log.e(TAG, "onCreate()------->");
		init_View();//初始化控件
	}
	@Override
	protected void onStart() {
		super.onStart();
		Log.e(TAG, "onStart()------->");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.e(TAG, "onResume()------->");
		step_select();//获取本地就是中存储的数据，并且设置
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.e(TAG, "onStop()------->");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.e(TAG, "onDestroy()------->");
	}
	private void step_select() {
		// Runs only when a non-empty target is stored. A stored value outside the listed steps
		// still sets step_num, but leaves the picker on its default selection.
		if(sp.getTargetStep()!=null&&sp.getTargetStep().length()!=0){
		step_num = sp.getTargetStep();
		if (sp.getTargetStep().equals("4000")) {//todo 这些东西定义成为常量列表
		  Target_step_pv.setSelected(0);
		} else if (sp.getTargetStep().equals("4500")) {
		  Target_step_pv.setSelected(1);
		}else if (sp.getTargetStep().equals("5000")) {
		  Target_step_pv.setSelected(2);
		} else if (sp.getTargetStep().equals("5500")) {
		  Target_step_pv.setSelected(3);
		}else if (sp.getTargetStep().equals("6000")) {
		  Target_step_pv.setSelected(4);
		} else if (sp.getTargetStep().equals("6500")) {
		  Target_step_pv.setSelected(5);
		}else if (sp.getTargetStep().equals("7000")) {
		  Target_step_pv.setSelected(6);
		} else if (sp.getTargetStep().equals("7500")) {
		  Target_step_pv.setSelected(7);
		} else if (sp.getTargetStep().equals("8000")) {
		  Target_step_pv.setSelected(8);
		} else if (sp.getTargetStep().equals("8500")) {
		  Target_step_pv.setSelected(9);
		} else if (sp.getTargetStep().equals("9000")) {
		  Target_step_pv.setSelected(10);
		} else if (sp.getTargetStep().equals("9500")) {
		  Target_step_pv.setSelected(11);
		} else if (sp.getTargetStep().equals("10000")) {
		  Target_step_pv.setSelected(12);
		} else if (sp.getTargetStep().equals("10500")) {
		  Target_step_pv.setSelected(13);
		} else if (sp.getTargetStep().equals("11000")) {
		  Target_step_pv.setSelected(14);
		} else if (sp.getTargetStep().equals("11500")) {
		  Target_step_pv.setSelected(15);
		} else if (sp.getTargetStep().equals("12000")) {
		  Target_step_pv.setSelected(16);
		} else if (sp.getTargetStep().equals("12500")) {
		  Target_step_pv.setSelected(17);
		} else if (sp.getTargetStep().equals("13000")) {
		  Target_step_pv.setSelected(18);
		} else if (sp.getTargetStep().equals("13500")) {
		  Target_step_pv.setSelected(19);
		} else if (sp.getTargetStep().equals("14000")) {
		  Target_step_pv.setSelected(20);
		} else if (sp.getTargetStep().equals("14500")) {
		  Target_step_pv.setSelected(21);
		} else if (sp.getTargetStep().equals("15000")) {
		  Target_step_pv.setSelected(22);
		} else if (sp.getTargetStep().equals("15500")) {
		  Target_step_pv.setSelected(23);
		} else if (sp.getTargetStep().equals("16000")) {
		  Target_step_pv.setSelected(24);
		} else if (sp.getTargetStep().equals("16500")) {
		  Target_step_pv.setSelected(25);
		} else if (sp.getTargetStep().equals("17000")) {
		  Target_step_pv.setSelected(26);
		} else if (sp.getTargetStep().equals("17500")) {
		  Target_step_pv.setSelected(27);
		} else if (sp.getTargetStep().equals("18000")) {
		  Target_step_pv.setSelected(28);
		} else if (sp.getTargetStep().equals("18500")) {
		  Target_step_pv.setSelected(29);
		} else if (sp.getTargetStep().equals("19000")) {
		  Target_step_pv.setSelected(30);
		} else if (sp.getTargetStep().equals("19500")) {
		  Target_step_pv.setSelected(31);
		} else if (sp.getTargetStep().equals("20000")) {
			  Target_step_pv.setSelected(32);
		}
	  }
	}
	public void init_View(){
		mActivity=this;
	    // sp must exist before onResume calls step_select; onCreate calls init_View first, so the
	    // order holds.
	    sp=new SharedPreferenceUtil(this);//定义保存在本地的目标运动步数
	    IBtn_left=(ImageButton) findViewById(R.id.Ibtn_left); 
	    Target_step_pv=(PickerView) findViewById(R.id.step_pv);	
		left_cancel = (Button) findViewById(R.id.left_cancel);
		right_com = (Button) findViewById(R.id.right_com);
		
		left_cancel.setOnClickListener(this);
		right_com.setOnClickListener(this);
		IBtn_left.setOnClickListener(this);
	    // Needs Target_step_pv to be found first, because it fills that view and sets its
	    // listener.
	    Target_step_view();//滑动选择器
	    init();//数据库的管理
	}
	private UsrSportParaDO mUsrSportParaDO = new UsrSportParaDO();
	// 数据库管理
	private DevListInfoDO mDevListInfoDO = new DevListInfoDO();
	private UsrListInfoDO mUsrListInfoDO = new UsrListInfoDO();

	private void init() {
		// With no connected address, the BaseDataList fields keep whatever they held before.
		String tempAddr = DevBt_Mgr.IPara.GetConnectedAddr();
		if (tempAddr != null) {
			BaseDataList.mAE_DevInfo = mDevListInfoDO.get(tempAddr);
			BaseDataList.mUsrSportPara = mUsrSportParaDO.get(tempAddr);
		}
	}
	/**
	 * 定义滑动选择器里面的显示内容
	 */
	public void Target_step_view() {
	    List<String> data = new ArrayList<String>();
	    for (int i = 0; i < TARGET_TIME.length; i++) {
	      // Values become strings because the picker takes strings and step_select compares stored
	      // strings.
	      data.add(TARGET_TIME[i] + "");
	    }
	    Target_step_pv.setData(data);
	    Target_step_pv.setOnSelectListener(new PickerView.onSelectListener() {

	      @Override
	      public void onSelect(String text) {
	        // step_num changes only when the picker reports a selection, so the confirm button
	        // saves the last value picked or loaded.
	        step_num = text;
	      }
	    });
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_cancel://取消
			mActivity.finish();
			break;
		case R.id.right_com:// 完成
			// The preference is written before any device reply, so it keeps the new target even
			// if the Bluetooth step later times out.
			sp.setTargetStep(step_num);
			// Remote type 0 goes through the Bluetooth round trip below; any other type saves
			// straight to the database.
			if(DevBt_Mgr.getMe().GetRemoteType()==0){
				saveDeviceInfo();
			}else {
				// The sport record is keyed by the device address loaded into mAE_DevInfo by init
				// or getDeviceInfoStr.
				BaseDataList.mUsrSportPara.mUserID = BaseDataList.mAE_DevInfo.mAE_DevAddr;
				BaseDataList.mUsrSportPara.mGoalStep = step_num + "";
				mUsrSportParaDO.save(BaseDataList.mUsrSportPara);			
				mActivity.finish();
			}
			break;

		default:
			break;
		}
	}
    /**
     * 发送修改目标步伐的蓝牙数据命令
     */
	private void saveDeviceInfo() {
		String Msgs[] = new String[1];
		String tstrMsg = getDeviceInfoStr();
		Msgs[0] = tstrMsg;
		// An empty string means no user info was found; then nothing is sent, no dialog shows and
		// the page stays open.
		if (!Msgs[0].equals("")) {
			DevBt_Mgr.getMe().OCmd(0, "", Msgs, 3 * 1000);
			Vw_Dialog_Progress.Start(mActivity, null, 10000);
			// The listener is set after the command is queued, and replies are matched by
			// substring in Pro.
			DevBt_Mgr.getMe().SetPPListener(new BtPP_CH.BTPP_Listener() {

				@Override
				public void Pro(int iparaA, int iparaB, String iStrDat) {
					// A reply containing the SET acknowledgement stops the dialog and removes the
					// listener, so later packets cannot save twice. Only then is the target stored
					// in the database and the page closed.
					if (iStrDat.contains("X0,PS,RET")) {
						Vw_Dialog_Progress.Stop(mActivity, null);
						DevBt_Mgr.getMe().SetPPListener(null);
						BaseDataList.mUsrSportPara.mUserID = BaseDataList.mAE_DevInfo.mAE_DevAddr;
						BaseDataList.mUsrSportPara.mGoalStep = step_num + "";
						mUsrSportParaDO.save(BaseDataList.mUsrSportPara);			
						mActivity.finish();
					} else if (iStrDat.contains("TimerOut")) {
						Vw_Dialog_Progress.Stop(mActivity, null);
						DevBt_Mgr.getMe().SetPPListener(null);
					}
				}			
			});
				
			}
	}
	/**
	 * 生成修改目标步数的蓝牙命令字符串
	 */	
	private String getDeviceInfoStr() {
		String tempAddr = DevBt_Mgr.IPara.GetConnectedAddr();
		if (tempAddr != null) {
			BaseDataList.mAE_DevInfo = mDevListInfoDO.get(tempAddr);
			// User height and weight are read under the fixed key "defualt", spelled as it stands.
			BaseDataList.mUsrListInfo = mUsrListInfoDO.get("defualt");
		}

		// For example, step_num 8000, height 170 and weight 60 give "$LHBT TJD_APP TJD_Dev 0 23
		// X0,PS,SET,8000|170|60#".
		String iStr = (BaseDataList.mUsrListInfo != null ? ("$LHBT TJD_APP TJD_Dev 0 23 X0,PS,SET,"
				+ step_num
				+ "|"
				+ BaseDataList.mUsrListInfo.mHeight
				+ "|" + BaseDataList.mUsrListInfo.mWeight + "#") : "");
		return iStr;
	}
}
