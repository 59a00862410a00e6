/*
 * Shows one heart-rate reading for a chosen date and a list of stored readings, and runs an
 * on-demand measurement on the connected Bluetooth device. update_View looks up the connected
 * address, loads that device's info, the result of getMaxOfDate for the date, and up to ten stored
 * rows into BaseDataList's shared fields, then refreshes the circle text and the list. The start
 * button calls Get_heartrate_Data, which sends an open command, runs a one-second counter on the
 * button and installs a reply listener that shows a progress dialog, polls, saves a value or gives
 * up. TestFlag, TestCnt and timeCount are shared by the timer, the handler and that listener, and
 * are reset together whenever a measurement ends.
 */
package com.evdeno.tjdmain.ui_page;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evdeno.comm.utils.CDownTimer;
import com.evdeno.comm.utils.StatsDataUtils;
import com.evdeno.comm.utils.TimeUtils;
import com.evdeno.comm.views.Vw_Dialog_Progress;
import com.evdeno.comm.views.Vw_HeartrateAdapter;
import com.evdeno.comm.views.Vw_Toast;
import com.evdeno.comm.views.calendar.CalendarView;
import com.evdeno.tjdmain.MainActivity;
import com.evdeno.tjdmain.R;
import com.evdeno.tjdmain.db.AE_HrtDDO;
import com.evdeno.tjdmain.db.DevListInfoDO;
import com.evdeno.tjdmain.devices.bt.BtPP_CH;
import com.evdeno.tjdmain.devices.bt.DevBt_Mgr;
import com.evdeno.tjdmain.icentre.BaseDataList;

import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HealthSubFrmt_Heartrate extends Fragment {
	private static final String TAG = "HealthSubFrmt_Heartrate";

	public MainActivity mMainActivity;
	private HealthMainFragment HlMainFM;

	private String text="";

	TextView tv_date,tv_circle_heartrate;
	Button btn_heartrate_start;


    private ImageView iv_circle_a;
    private Animation animation_a;
    
    private ListView listView;
	private List<Vw_HeartrateAdapter.ContentData> mdata=null;
    private Vw_HeartrateAdapter madapter = null;
    
	private DevListInfoDO mDevListInfoDO = new DevListInfoDO();
	private AE_HrtDDO mAE_HrtDDO = new AE_HrtDDO();
    
@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
}

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    // Inflated with a null parent, so the container's layout params are not applied here; the
    // fragment manager attaches the returned view.
    View sub_view_layout = inflater.inflate(R.layout.health_sub_heatrate, null);
    init_View(sub_view_layout);
return sub_view_layout;
    
}    

@Override
public void onDestroy() {
	super.onDestroy();
	Log.e(TAG,"ondestory");
	// Stopping the timer and dropping queued what=1 messages keeps ticks from reaching the button
	// after the fragment is destroyed.
	TestTimer.cancel();
	mHandlerUi.removeMessages(1);
	// The reply listener is cleared only while a measurement is still marked running.
	if(TestFlag == 1) DevBt_Mgr.getMe().SetPPListener(null);
	unconfigure_View();
	
}

public void onResume() {
	super.onResume();
	Log.e(TAG,"onresume---->");
   // Reloads for the date already on screen, so readings stored while the fragment was paused
   // appear on return.
   update_View(tv_date.getText().toString(),true);
}

/**
 * MainActivity forwards results here because the tv_date click stores this listener on it before
 * launching the calendar with request code 0. On RESULT_OK the "Date" extra replaces the shown
 * date and the view reloads.
 */
MainActivity.OnFragmentResultListener onFmtRslt = new MainActivity.OnFragmentResultListener(){
	@Override
	public void OnFragmentResult(int requestCode, int resultCode, Intent data) {
    	switch(requestCode) {
    	case 0:
    		if(resultCode == Activity.RESULT_OK) {
    			String date = data.getStringExtra("Date");
    			tv_date.setText(date);
    			update_View(tv_date.getText().toString(),true);
    		}
    	break;
    	default:break;
    	}
	}
};
	public void init_View(View inSubView) {
		mMainActivity = (MainActivity) getActivity();
		HlMainFM = (HealthMainFragment) getParentFragment();
		MyclickOnCl inClick = new MyclickOnCl();
		tv_date = (TextView) inSubView.findViewById(R.id.tv_date);
		tv_date.setText(TimeUtils.Get_DTStr_Now("yyyy-M-d"));
		tv_date.setOnClickListener(inClick);
		inSubView.findViewById(R.id.btn_last).setOnClickListener(inClick);
		inSubView.findViewById(R.id.btn_next).setOnClickListener(inClick);
		iv_circle_a=(ImageView)inSubView.findViewById(R.id.iv_circle_a);
		
		tv_circle_heartrate=(TextView)inSubView.findViewById(R.id.tv_circle_heartrate);
		btn_heartrate_start=(Button)inSubView.findViewById(R.id.btn_heartrate_start);
		btn_heartrate_start.setOnClickListener(inClick);
	
		listView=(ListView)inSubView.findViewById(R.id.tv_heartrate_history);
		mdata=new LinkedList<Vw_HeartrateAdapter.ContentData>();
		// The raw LinkedList cast holds because mdata is created as a LinkedList on the line
		// above.
		madapter = new Vw_HeartrateAdapter((LinkedList)mdata,getActivity());
		listView.setAdapter(madapter);
		animation_a = (AnimationSet) AnimationUtils.loadAnimation(mMainActivity,R.anim.anim_image_enlarge);
       iv_circle_a.startAnimation(animation_a);
		configure_view();
	}	
	
	public void configure_view() {
		// Registers under the key "HealthSubFrmt_Heartrate" and then marks the callback active;
		// unconfigure_View only clears Activity_St.
		DevBt_Mgr.getInstance().SetUpdateUiListener("HealthSubFrmt_Heartrate",myUpDateUiCb);
        myUpDateUiCb.Activity_St = 1;
	}	

	public void unconfigure_View() {
		myUpDateUiCb.Activity_St = 0;
	}	
	
	public void init_data() {
	};
	
	public void configure_data() {
	};
	
DevBt_Mgr.UpdateUiListener myUpDateUiCb = new DevBt_Mgr.UpdateUiListener() {
	// The callback may arrive off the main thread, so the reload is posted to the UI thread. ParaA
	// and StrData are not used; the shown date is always reloaded.
	public void UpdateUiDo(final int ParaA,final String StrData) {
    	getActivity().runOnUiThread(new Runnable() {
    		@Override
    		public void run() {
    			update_View(tv_date.getText().toString(),true);
    		}
    	});
	}
};

    /**
     * With LoadDB false or no connected device, BaseDataList.mAE_HrtDDat keeps whatever an earlier
     * load left there, and the list is not touched because AE_HrtDDatLi stays null.
     */
    public void update_View(String dateStr,boolean LoadDB) {
    	String date = TimeUtils.DateFmt_1to01(dateStr);
    	List<BaseDataList.AE_HrtDDat> AE_HrtDDatLi = null;
    	
    	if(LoadDB) {
            String tempAddr = DevBt_Mgr.IPara.GetConnectedAddr();
            if(tempAddr != null) {
              BaseDataList.mAE_DevInfo = mDevListInfoDO.get(tempAddr);
          	  BaseDataList.mAE_HrtDDat = mAE_HrtDDO.getMaxOfDate(tempAddr,date);
          	  AE_HrtDDatLi = mAE_HrtDDO.getLists(tempAddr,10);
            }
    	}	
    		
    	if(BaseDataList.mAE_HrtDDat != null) {
    		// An empty rate string leaves the previous circle text in place, while a missing
    		// record shows "0".
    		if(!TextUtils.isEmpty(BaseDataList.mAE_HrtDDat.mHrtRate)) {
                tv_circle_heartrate.setText("" + BaseDataList.mAE_HrtDDat.mHrtRate);
            }
    	} else {
    		tv_circle_heartrate.setText("0");
    	}
    	
   	   if(AE_HrtDDatLi == null) return;
   	   // The list is rebuilt from scratch: each row gets the measurement time, the localized
   	   // heart-rate label and the rate.
   	   madapter.clear();
       for(int i=0;i<AE_HrtDDatLi.size();i++) {
    	   BaseDataList.AE_HrtDDat tempAE_HrtDDat = AE_HrtDDatLi.get(i);
    	   madapter.add(new Vw_HeartrateAdapter.ContentData(tempAE_HrtDDat.mMsrTime,getResources().getString(R.string.strId_hear_rate),tempAE_HrtDDat.mHrtRate));
       }
    }

	
	
	 
	 /**
	  * Runs on the thread that created the fragment, so the timer's messages update the button
	  * from the UI thread. Each tick shows the count; once timeCount passes 20, on the 21st tick
	  * about 21 s after start, the attempt is abandoned and the button text restored.
	  */
	 private Handler mHandlerUi =new Handler() {
		 public void handleMessage(Message msg) {
			 switch(msg.what) {
			 case 1:
				 btn_heartrate_start.setText(""+timeCount);
				 if(timeCount>20){
					 TestFlag=0;
					 TestTimer.cancel();
					 timeCount=0;
					 btn_heartrate_start.setText(getResources().getString(R.string.strId_start_survey));
					 Vw_Toast.makeText(getResources().getString(R.string.strId_ce_bloodpress)).show();
				 }
				 default:break;
			 }
		 }
	 };
	 
	 int timeCount=0;
	 /**
	  * A new Timer is created for every start, because a cancelled java.util.Timer cannot schedule
	  * tasks again.
	  */
	 Timer TestTimer =new Timer();	 
	 public class MyTimerTask extends TimerTask {
			@Override
			public void run() {
				// Runs on the timer thread; only the handler touches views.
				timeCount++;
				Message msg=new Message();
				msg.what=1;
				mHandlerUi.sendMessage(msg);
			}
		}
	 /**
	  * TestFlag is 1 while a measurement is in progress; TestCnt counts data polls and failed
	  * readings.
	  */
	 int TestFlag=0;
	 int TestCnt=0;
	 Handler mHandler = new Handler();
	/**
	 * Acts as a toggle: with TestFlag 0 it starts a measurement, otherwise it stops the current
	 * one.
	 */
	private void  Get_heartrate_Data() {
		String tempAddr = DevBt_Mgr.IPara.GetConnectedAddr();
        if(tempAddr != null) {
            BaseDataList.mAE_DevInfo = mDevListInfoDO.get(tempAddr);
        } else return;

        if(BaseDataList.mAE_DevInfo.mDevType == null) return;
        // Continues only if the device type contains "_GH" or the remote type is nonzero;
        // otherwise it shows a toast and returns.
        if(BaseDataList.mAE_DevInfo.mDevType.contains("_GH") || (DevBt_Mgr.getMe().GetRemoteType() != 0)) {
        }else {
        	Vw_Toast.makeText(getResources().getString(R.string.strId_watch_hear)).show();
        	return;
        }
        
		if(TestFlag==0) {
			TestFlag=1;
			TestTimer =new Timer();
			// The first tick comes after 10 ms and later ticks every 1000 ms.
			TestTimer.schedule(new MyTimerTask(), 10, 1000);
			int ret = 0;
			// A nonzero remote type uses the coded open command after Bt_SysnTWType(1). Type 0
			// sends the text command with value 1, and only on that path are codes -1 to -4 mapped
			// to toasts and the start rolled back.
			if(DevBt_Mgr.getMe().GetRemoteType() != 0) {
				DevBt_Mgr.getMe().Bt_SysnTWType(1);
				ret = DevBt_Mgr.getMe().OCmder(0,BtPP_CH.CMD_Brlt_OpenHearate,"",3000);
			}else {
				String[] SendCmds = new String[]{"$LHBT TJD_APP TJD_Dev 0 19 X1,SET,HrvOpen,1#"};
				ret = DevBt_Mgr.getMe().OCmd(0, "", SendCmds, 3000);
				if((ret == -3)||(ret == -4)) Vw_Toast.makeText(getResources().getString(R.string.strId_ble_bnormal)).show();
				else if(ret == -2) Vw_Toast.makeText(getResources().getString(R.string.strId_tongbu_shu)).show();
				else if(ret == -1) Vw_Toast.makeText(getResources().getString(R.string.strId_later)).show();
				if((ret <= -1)&&(ret >= -4)) {
					TestFlag = 0;
					TestTimer.cancel();
					timeCount = 0;
					btn_heartrate_start.setText(getResources().getString(R.string.strId_start_survey));
				}
			}
			// The reply listener is installed only when the send returned 0.
			if(ret == 0) {
				DevBt_Mgr.getMe().SetPPListener(new BtPP_CH.BTPP_Listener() {
					public void Pro(int iparaA,int iparaB,final String iStrDat) {
						String retCmd = "";
						// Only remote type 1 decodes replies into retCmd; for other types retCmd
						// stays empty, so the coded-command checks below never match.
						if(DevBt_Mgr.getMe().GetRemoteType() == 1) {
							retCmd = BtPP_CH.GRlt_PP_Brlt("", iStrDat);
						}
						// An open acknowledgement stops the button counter and shows a progress
						// dialog (duration argument 50000). Its OnEnd resets all state, sends the
						// close command for type 0 and removes this listener.
						if((iStrDat.contains("X1,PRSET,HrvOpen"))||(retCmd.equals(BtPP_CH.CMD_Brlt_OpenHearate))) {
							if(TestFlag == 1) {
								TestTimer.cancel();
								timeCount = 0;
								btn_heartrate_start.setText(getResources().getString(R.string.strId_start_survey));
								Vw_Dialog_Progress.Start(getActivity(), null, 50000,new CDownTimer.OnFinishListener() {
								    	 @Override
								    	 public void OnEnd() {
								    		TestFlag=0;
								    		TestCnt=0;
								    		if(DevBt_Mgr.getMe().GetRemoteType() == 0) {
      								    		String[] SendCmds = new String[]{"$LHBT TJD_APP TJD_Dev 0 19 X1,SET,HrvOpen,0#"};
      								    		DevBt_Mgr.getMe().OCmd(0, "", SendCmds, 3000);
								    		}
								    		DevBt_Mgr.getMe().SetPPListener(null);
								    		timeCount=0;}
								    	});
								TestCnt++;
								PostGetGrv();
						}
					} else if(iStrDat.contains("X1,GET,HrvDat")){
						    // Takes the text after "X1,GET,HrvDat," and strips '#'; for example
						    // "X1,GET,HrvDat,72#" gives "72".
						    String valueStr = iStrDat.split("X1,GET,HrvDat,")[1];
						    valueStr = valueStr.replace("#", "");
						    // A "0" reading counts as a failed poll. A new poll is posted while
						    // TestCnt is below 6; otherwise the dialog is stopped and the listener
						    // removed.
						    if((valueStr == null)||(valueStr.equals("0"))) {
						    	TestCnt++;
						    	if(TestCnt<6) PostGetGrv();
						    	else {
						    		TestFlag=0;
						    		TestCnt=0;
						    		Vw_Dialog_Progress.Stop(getActivity(), null);
							    	DevBt_Mgr.getMe().SetPPListener(null); 
							   		timeCount=0;
						    	}
						    }
						    else {
							    // A nonzero reading is saved and the view reloaded, so the circle
							    // and list show it at once.
							    StatsDataUtils.SaveHeartNow(valueStr);
							    update_View(tv_date.getText().toString(),true);
							    Vw_Dialog_Progress.Stop(getActivity(), null);
						    	TestFlag=0;
						    	TestCnt=0;
						    	timeCount=0;
							  }
						}else if(iStrDat.contains("TimerOut")) {
							
						}
						// For remote type 1, the result command ends the measurement here; the
						// listener stays set until a later OnEnd or onDestroy.
						if((DevBt_Mgr.getMe().GetRemoteType() == 1)&&(retCmd.equals(BtPP_CH.CMD_Brlt_OpenResult_r))) {
						    update_View(tv_date.getText().toString(),true);
						    Vw_Dialog_Progress.Stop(getActivity(), null);
					    	TestFlag=0;
					    	TestCnt=0;
					    	timeCount=0;
						}
				}} );
			}
		} else {
			// Only remote type 0 gets an explicit close command when stopped by hand; other types
			// just have local state reset.
			String[] SendCmds = null;
			if(DevBt_Mgr.getMe().GetRemoteType() == 0) {
	    		SendCmds = new String[]{"$LHBT TJD_APP TJD_Dev 0 19 X1,SET,HrvOpen,0#"};
	    		DevBt_Mgr.getMe().OCmd(0, "", SendCmds, 3000);
			}
			TestFlag=0;
			TestTimer.cancel();
			timeCount=0;
			btn_heartrate_start.setText(getResources().getString(R.string.strId_start_survey));
		}
		 }
	
	private void PostGetGrv() {
    	  mHandler.postDelayed(new Runnable(){

    	   @Override
    	   public void run() {
    	  }}, 10000);
	}

	private class MyclickOnCl implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_last:
				// btn_last and btn_next move the shown date by -1 or +1 through Get_DTStr_iToday,
				// keeping the "yyyy-M-d" format, and then reload.
				tv_date.setText(TimeUtils.Get_DTStr_iToday(tv_date.getText().toString(), "yyyy-M-d", -1));
				update_View(tv_date.getText().toString(),true);
			break;
			case R.id.tv_date:
			    // The activity, not the fragment, starts the calendar, so the name and callback
			    // stored on MainActivity are how the result finds its way back to onFmtRslt.
			    mMainActivity.SubfragmentName = "HealthSubFrmt_Heartrate";
	            mMainActivity.subfragmentResult = onFmtRslt;
    			Intent i = new Intent(mMainActivity,CalendarView.class);
    			i.putExtra("date", tv_date.getText().toString());
    			mMainActivity.startActivityForResult(i,0);
			break;
			case R.id.btn_next:
				tv_date.setText(TimeUtils.Get_DTStr_iToday(tv_date.getText().toString(), "yyyy-M-d", 1));
				update_View(tv_date.getText().toString(),true);
			break;

			case R.id.btn_heartrate_start:
				 // While the version-sync flag is 0, a press shows a wait toast and sends
				 // CMD_X0_GET_0 instead of measuring; a later press measures once the flag is set.
				 if(DevBt_Mgr.getMe().GetRemoteVer_SynFlg() == 0) {
					 Vw_Toast.makeText(getResources().getString(R.string.strId_later)).show();
					 DevBt_Mgr.getMe().OCmder(0, BtPP_CH.CMD_X0_GET_0, "", 3000);
				 } else
					 Get_heartrate_Data();
			   break;

			default: 
				break;
			}
		}
	}

}
