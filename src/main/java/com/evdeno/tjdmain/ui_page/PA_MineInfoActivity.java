/*
 * Shows and edits the user's profile (name, gender, unit system, time format, height, weight and
 * birthday), kept as string keys in the ICC_APPData store. update_View reads those keys, falls
 * back to the stored user record or to locale defaults when any is empty, writes the result back
 * and fills the TextViews. Each row click opens a dialog whose OK handler updates its TextView and
 * the matching key. Unit and time changes also send a CMD_Brlt_LANGSet frame through DevBt_Mgr,
 * and the listener installed in onResume answers that reply by requesting LANGGet again. Height
 * and weight texts carry unit suffixes ("CM", "KG", "LB", "ft-in") that the handlers strip before
 * parsing.
 */
package com.evdeno.tjdmain.ui_page;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdeno.comm.utils.Hex;
import com.evdeno.comm.utils.IRes;
import com.evdeno.comm.utils.TimeUtils;
import com.evdeno.comm.views.Vw_Dialog_Input;
import com.evdeno.comm.views.Vw_Dialog_Rg3_Select;
import com.evdeno.comm.views.calendar.SharedPreferenceUtil;
import com.evdeno.comm.views.wheel.WVDialogThree;
import com.evdeno.comm.views.wheel.WVDialogTwo;
import com.evdeno.tjdmain.R;
import com.evdeno.tjdmain.db.DevListInfoDO;
import com.evdeno.tjdmain.db.UsrListInfoDO;
import com.evdeno.tjdmain.devices.bt.BtPP_CH;
import com.evdeno.tjdmain.devices.bt.DevBt_Mgr;
import com.evdeno.tjdmain.icentre.BaseDataList;
import com.evdeno.tjdmain.icentre.ICC_APPData;

import java.util.Calendar;

//主界面--个人信息
public class PA_MineInfoActivity extends Activity implements View.OnClickListener{

	public static final String TAG = "PA_MineInfoActivity";

	/**
	 * Holds the gender dialog so GenderDialog can cancel the previous one before building a new
	 * one.
	 */
	Dialog dialog;				//性别对话框

	private Dialog mCurDialog;

	private Context mContext;
	/**
	 * Receives the displayed gender text when the back button is pressed.
	 */
	private SharedPreferenceUtil sp;


	/**
	 * Factors used by the unit switch; the height conversions multiply or divide by 100 so they
	 * operate on centimetres.
	 */
	double KG_TO_LBS=2.205;
	double LBS_TO_KG=0.454;
	double CM_TO_IN=0.394;
	double IN_TO_CM=2.54;
	double MI_TO_FT=3.2808399;
	double FT_TO_MI=0.3048;
	//DB-----------------------------------------
	private DevListInfoDO mDevListInfoDO=new DevListInfoDO();
	private UsrListInfoDO mUsrListInfoDO=new UsrListInfoDO();
	//----------------------------------------

	private ImageButton iBtn_left;

	RelativeLayout rl_Name,rl_gender,rl_unit,rl_time,rl_height,rl_weight,rl_birthday;
	TextView tv_Name,tv_gender,tv_unit,tv_time,tv_height,tv_weight,tv_birthday;
	int mUnit=1;		//1:metric 0:imperial
	int mTime=1;		//1:24hour 0:12hour

	/**
	 * Filled by update_View; the unit switch also refreshes heightStr and weightStr, while the
	 * other dialogs write only to the TextView and the ICC key.
	 */
	public  String nameStr =null;				//用户名
	public String genderStr=null;					//性别
	public String unitStr=null;					//单位
	public String timeStr=null;					//时间
	public String birthdayStr=null;				//生日
	public String heightStr=null;				//身高
	public String weightStr=null;				//体重

	/**
	 * Id that MyCreateDialog maps to the date picker.
	 */
	final int DATE_DIALOG = 10;
	/**
	 * Start date for the picker, set by initDatePicker; mMonth is zero-based like Calendar.MONTH.
	 */
	int mYear;
	int mMonth;
	int mDay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.pa_myinfo_main);
		sp = new SharedPreferenceUtil(this);
		init_View();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the reply callback so the Bluetooth manager stops calling into this activity
		// after it is gone.
		DevBt_Mgr.getMe().SetPPListener(null);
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

		// Runs on every resume, so the listener is reinstalled and a fresh LANGGet is sent each
		// time the page returns to the foreground.
		unit_listener();
	}
	private void unit_listener() {
		//get提取数据,数据接收中
		DevBt_Mgr.getMe().OCmder(1,BtPP_CH.CMD_Brlt_LANGGet,"",3000);
		// Setting a listener replaces whatever one the manager held before, so only this page
		// receives the replies.
		DevBt_Mgr.getMe().SetPPListener(new BtPP_CH.BTPP_Listener(){
			@Override
			public void Pro(int iparaA, int iparaB,String iStrDat) {
				String inTempStr=iStrDat;
				Log.e(TAG,"inTempStr:"+inTempStr);
				if(iparaA==3){							//超时
					return;
				}else{
					if(iStrDat.contains("TimerOut")){		//超时
						return;
					}else{
						//正确解帧+回应,得到刷新界面的数据
						BtPP_CH.Ck_PP_Brlt(1,"",iStrDat);
						String retstr1=BtPP_CH.GRlt_PP_Brlt("",iStrDat);
						//根据数据更新界面,上面执行的是在当前线程,所以要在UI线程更新界面
						final String RetStr=retstr1;
						PA_MineInfoActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
						// A LANGSet reply, which follows a unit or time change below, triggers a
						// new LANGGet; a LANGGet reply currently changes nothing on screen.
						if(RetStr.equals(BtPP_CH.CMD_Brlt_LANGSet)){
									//设置完成后再次读取
									DevBt_Mgr.getMe().OCmder(1,BtPP_CH.CMD_Brlt_LANGGet,"",3000);
								}else
								if(RetStr.equals(BtPP_CH.CMD_Brlt_LANGGet)){
								}

							}
						});
					}
				}

		}});
	}
	
	
	/**
	 * Every row and the back button share onClick; update_View is called with LoadDB true so the
	 * first display can fall back to the stored record or defaults.
	 */
	public void init_View(){
		mContext=this;
		iBtn_left=(ImageButton) findViewById(R.id.btn_left);
		iBtn_left.setOnClickListener(this);
		rl_Name=(RelativeLayout) findViewById(R.id.rl_Name);
		rl_gender=(RelativeLayout) findViewById(R.id.rl_gender);
		rl_unit=(RelativeLayout) findViewById(R.id.rl_unit);
		rl_time=(RelativeLayout) findViewById(R.id.rl_time);
		rl_height=(RelativeLayout) findViewById(R.id.rl_height);
		rl_weight=(RelativeLayout) findViewById(R.id.rl_weight);
		rl_birthday=(RelativeLayout) findViewById(R.id.rl_birthday);
		
		rl_Name.setOnClickListener(this);
		rl_gender.setOnClickListener(this);
		rl_unit.setOnClickListener(this);
		rl_time.setOnClickListener(this);
		rl_height.setOnClickListener(this);
		rl_weight.setOnClickListener(this);
		rl_birthday.setOnClickListener(this);

		tv_Name=(TextView) findViewById(R.id.tv_Name);
		tv_gender=(TextView) findViewById(R.id.tv_gender);
		tv_unit=(TextView) findViewById(R.id.tv_unit);
		tv_time=(TextView) findViewById(R.id.tv_time);
		tv_height=(TextView) findViewById(R.id.tv_height);
		tv_weight=(TextView) findViewById(R.id.tv_weight);
		tv_birthday=(TextView) findViewById(R.id.tv_birthday);
		
		update_View(null,true);
	}
	public void configure_view(){
	}
	public void init_data(){
	}
	public void configure_data(){
	}
	/**
	 * Reads all seven keys, optionally refills empty ones, derives mUnit and mTime from the unit
	 * and time strings, and writes everything to the TextViews; the dateStr argument is not read.
	 */
	@SuppressLint("ResourceAsColor")
	//更新界面数据
	public void update_View(String dateStr,boolean LoadDB){					//如果有数据,更新界面,没有数据,从数据库拿
	nameStr =ICC_APPData.GetInstance().getStringData("myInfo_name");
	genderStr=ICC_APPData.GetInstance().getStringData("myInfo_gender");
	unitStr=ICC_APPData.GetInstance().getStringData("myInfo_unit");
	timeStr=ICC_APPData.GetInstance().getStringData("myInfo_time");
	birthdayStr=ICC_APPData.GetInstance().getStringData("myInfo_birthday");
	heightStr=ICC_APPData.GetInstance().getStringData("myInfo_height");
	weightStr=ICC_APPData.GetInstance().getStringData("myInfo_weight");
	
		//直接读ICC内存数据,有数据,不读DB,没数据,读DB,再写入ICC		
	if(LoadDB) {
		// timeStr is not part of this check, and the equals calls assume the store returns
		// non-null strings for every key.
		if(nameStr.equals("")||genderStr.equals("")||unitStr.equals("")
				||birthdayStr.equals("")||heightStr.equals("")||weightStr.equals("")){
		// A connected device loads its info and the record saved under the key "defualt" into
		// BaseDataList.
		String tempAddr=DevBt_Mgr.IPara.GetConnectedAddr();
		if(tempAddr!=null){
			BaseDataList.mAE_DevInfo=mDevListInfoDO.get(tempAddr);
			BaseDataList.mUsrListInfo=mUsrListInfoDO.get("defualt");
		}
		// With no connected device, whatever record BaseDataList already holds is used, if any.
		if (BaseDataList.mUsrListInfo != null) {
			{
				genderStr=BaseDataList.mUsrListInfo.mSex!=null?BaseDataList.mUsrListInfo.mSex:"0";
				// mUnit and unitStr come from the stored record, which holds plain metric numbers
				// unless it carries the imperial suffixes: the name is set to default, and the
				// suffixes are appended to the stored values only when they are missing.
				String sH=BaseDataList.mUsrListInfo.mHeight, sW=BaseDataList.mUsrListInfo.mWeight;
				if (sH.contains("ft-in") || sW.contains("LB")) {
					mUnit = 0;
					unitStr = "IN LB";
				} else {
					mUnit = 1;
					unitStr = "CM KG";
				}
				nameStr="default";
				birthdayStr= TimeUtils.Get_DTStr_Now("yyyy-MM-dd");
				heightStr=(mUnit==0||sH.contains("CM"))?sH:sH+"CM";
				weightStr=(mUnit==0||sW.contains("KG"))?sW:sW+"KG";

			}
		} else {
			// No record at all: country "CN" gets 170CM and 60KG, any other country gets imperial
			// values.
			if(IRes.get_LocalCountryStr(mContext).equals("CN")){
				mUnit = 1;
				nameStr="default";
				genderStr="0";
				unitStr= "CM KG";
				heightStr="170CM";
				weightStr="60KG";
			}else{
				// mUnit set here is overwritten further down from unitStr, so this branch still
				// ends with mUnit 0 because unitStr is "IN LB".
				mUnit = 1;
				nameStr="default";
				genderStr="0";
				unitStr= "IN LB";
				heightStr="3'0\"ft-in";
				weightStr="132LB";
			}

			birthdayStr=TimeUtils.Get_DTStr_Now("yyyy-MM-dd");
		}
		// Writing back means the next call finds non-empty keys and skips this fallback; the time
		// key is not written.
		ICC_APPData.GetInstance().setStringData("myInfo_name",nameStr);
		ICC_APPData.GetInstance().setStringData("myInfo_gender",genderStr);
		ICC_APPData.GetInstance().setStringData("myInfo_unit",unitStr);
		ICC_APPData.GetInstance().setStringData("myInfo_birthday",birthdayStr);
		ICC_APPData.GetInstance().setStringData("myInfo_height",heightStr);
		ICC_APPData.GetInstance().setStringData("myInfo_weight",weightStr);
	}
	}
		//根据单位更新数据值
		if(unitStr.equals("CM KG")){
			mUnit =1;
		}else{
			mUnit =0;
		}
		// Compared with the localized 24-hour string, so the 12-hour text, or any other text,
		// gives mTime 0.
		if(timeStr.equals(this.getResources().getString(R.string.strId_time24))){
			mTime=1;
		}else{
			mTime=0;
		}
		
		//更新界面
		tv_time.setText(timeStr);
		tv_Name.setText(nameStr);
		if ((genderStr.equals("0"))) {
			tv_gender.setText(this.getResources().getString(R.string.strId_male));
		} else{
			tv_gender.setText(this.getResources().getString(R.string.strId_female));
		}
		tv_unit.setText(unitStr);
		tv_height.setText(heightStr);
		tv_weight.setText(weightStr);
		tv_birthday.setText(birthdayStr);
		// The stored birthday is always yyyy-MM-dd; outside CN it is shown reordered, e.g.
		// 1990-05-03 as 05-03-1990.
		if(IRes.get_LocalCountryStr(mContext).equals("CN")){
			tv_birthday.setText(birthdayStr);
		}else{
			tv_birthday.setText(TimeUtils.Get_Segment_inDTStr(birthdayStr,"yyyy-MM-dd","MM-dd-yyyy"));
		}

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			// The gender label, not the "0"/"1" key value, is what gets saved to the shared
			// preferences.
			sp.setFMSex(tv_gender.getText().toString());
			finish();
			break;
		case R.id.rl_Name:										//输入名字弹窗		
	         showDialog_inputName();
			break;
		case R.id.rl_gender:									//性别选择
			GenderDialog();
			break;
		case R.id.rl_unit:										//单位
		{
			// Initial selection is mUnit+1: imperial (0) marks the first option "IN LB", metric
			// (1) marks the second "CM KG", matching rbtn_a and rbtn_b.
			Vw_Dialog_Rg3_Select Dialog_Rg3_unit = new Vw_Dialog_Rg3_Select((Context)PA_MineInfoActivity.this,this.getResources().getString(R.string.strId_unit_sys),mUnit+1,"IN LB","CM KG","");
			Dialog_Rg3_unit.setOnOKClickListener(new Vw_Dialog_Rg3_Select.OnOKClickListener() {
				@Override
				public void click(int selectId) {
					switch (selectId) {
						case R.id.rbtn_a:
							// The guard skips conversion when the chosen system is already active,
							// so confirming the current one does not convert the values twice.
							if(mUnit==1) {
								mUnit=0;
								tv_unit.setText("IN LB");
								String TempStr= tv_height.getText().toString().replace("CM","");
								// Worked example for 170CM: 170*3.2808/100 gives 5 ft; 5*0.3048*100
								// = 152 is subtracted, leaving 18, and 18*0.394 gives 7, so the
								// height shows as 5'7"ft-in.
								int height_x=Integer.valueOf(TempStr);
								int height_ft=(int)(height_x*MI_TO_FT/100);
								int h_resvCM=height_x-(int)(height_ft*FT_TO_MI*100);
								int height_in=(int)(h_resvCM*CM_TO_IN);
								tv_height.setText(height_ft+"'"+height_in+"\"ft-in");
								heightStr=tv_height.getText().toString();
								// 60KG * 2.205 = 132.3, truncated to 132LB.
								int weight=Integer.valueOf(tv_weight.getText().toString().replace("KG",""));
								int weight_x=(int)(weight*KG_TO_LBS);
								tv_weight.setText(weight_x+"LB");
								weightStr=tv_weight.getText().toString();
								// The unit, height and weight keys are updated together so
								// update_View later reads a consistent imperial set.
								ICC_APPData.GetInstance().setStringData("myInfo_unit",tv_unit.getText().toString());
								ICC_APPData.GetInstance().setStringData("myInfo_height",tv_height.getText().toString());
								ICC_APPData.GetInstance().setStringData("myInfo_weight",tv_weight.getText().toString());					
								// Three single-byte hex values: 0, then -1, then 1 for imperial
								// (the metric branch sends 0 in the last place); the time handler
								// instead varies the middle byte and sends -1 last.
								DevBt_Mgr.getMe().OCmder(1,BtPP_CH.CMD_Brlt_LANGSet,Hex.GetOneValueHexStr((byte)0)+
										Hex.GetOneValueHexStr((byte)-1)+
										Hex.GetOneValueHexStr((byte)1),3000);
							}
							break;
						case R.id.rbtn_b:
							if(mUnit==0) {
								mUnit=1;
								tv_unit.setText("CM KG");
								String[] TempStrG= tv_height.getText().toString().replace("\"ft-in","").split("'");
								int height_ft=Integer.valueOf(TempStrG[0]);
								int height_in=Integer.valueOf(TempStrG[1]);
								// Reverses the imperial conversion: 5'7 gives 5*0.3048*100 +
								// 7*2.54 = 170.18, truncated to 170CM. Both fields must be
								// integers separated by a single apostrophe, or the parse throws.
								int height_x=(int)(height_ft*FT_TO_MI*100+height_in*IN_TO_CM);
								tv_height.setText(height_x+"CM");
								heightStr=tv_height.getText().toString();
								// 132LB * 0.454 = 59.9, truncated to 59KG, so a
								// metric-imperial-metric round trip can drift by a kilogram.
								int weight=Integer.valueOf(tv_weight.getText().toString().replace("LB",""));
								int weight_x=(int)(weight*LBS_TO_KG);
								tv_weight.setText(weight_x+"KG");
								weightStr=tv_weight.getText().toString();
								ICC_APPData.GetInstance().setStringData("myInfo_unit",tv_unit.getText().toString());
								ICC_APPData.GetInstance().setStringData("myInfo_height",tv_height.getText().toString());
								ICC_APPData.GetInstance().setStringData("myInfo_weight",tv_weight.getText().toString());					
								DevBt_Mgr.getMe().OCmder(1,BtPP_CH.CMD_Brlt_LANGSet,Hex.GetOneValueHexStr((byte)0)+
										Hex.GetOneValueHexStr((byte)-1)+
										Hex.GetOneValueHexStr((byte)0),3000);
							}
							break;
						default:
							break;
					}					
				}
				});
			Dialog_Rg3_unit.show();			
		}		
			break;
		case R.id.rl_time:										//时间
		{
			// Initial selection is mTime+1, so 12-hour (0) marks the first option and 24-hour (1)
			// the second.
			Vw_Dialog_Rg3_Select Dialog_Rg3_time = new Vw_Dialog_Rg3_Select((Context)PA_MineInfoActivity.this,this.getResources().getString(R.string.strId_time_sys),mTime+1,this.getResources().getString(R.string.strId_time12),this.getResources().getString(R.string.strId_time24),"");
			Dialog_Rg3_time.setOnOKClickListener(new Vw_Dialog_Rg3_Select.OnOKClickListener() {
				@Override
				public void click(int selectId) {
					switch (selectId) {
						case R.id.rbtn_a:
							// As with units, switching to the already active format sends nothing.
							if(mTime==1) {
								mTime=0;
								tv_time.setText(PA_MineInfoActivity.this.getResources().getString(R.string.strId_time12));
								ICC_APPData.GetInstance().setStringData("myInfo_time",tv_time.getText().toString());
								// Only the middle byte carries the choice here: 1 for 12-hour, 0
								// for 24-hour.
								DevBt_Mgr.getMe().OCmder(1,BtPP_CH.CMD_Brlt_LANGSet,Hex.GetOneValueHexStr((byte)0)+
										Hex.GetOneValueHexStr((byte)1)+
										Hex.GetOneValueHexStr((byte)-1),3000);
							}
							break;
						case R.id.rbtn_b:
							if(mTime==0) {
								mTime=1;
								tv_time.setText(PA_MineInfoActivity.this.getResources().getString(R.string.strId_time24));
								ICC_APPData.GetInstance().setStringData("myInfo_time",tv_time.getText().toString());
								DevBt_Mgr.getMe().OCmder(1,BtPP_CH.CMD_Brlt_LANGSet,Hex.GetOneValueHexStr((byte)0)+
										Hex.GetOneValueHexStr((byte)0)+
										Hex.GetOneValueHexStr((byte)-1),3000);
							}
							break;
						default:
							break;
					}					
				}
				});
		Dialog_Rg3_time.show();
		}
			break;
		case R.id.rl_height:										//身高
		{
			// Imperial height text such as 5'7"ft-in is split on the apostrophe into feet and
			// inches; text without the apostrophe makes the second parse fail.
			if(mUnit==0){
				WVDialogThree WVDialogThree_height = new WVDialogThree((Context)PA_MineInfoActivity.this,this.getResources().getString(R.string.strId_height));
				String TempStr= tv_height.getText().toString().replace("\"ft-in","");
				String[] TempStrG=TempStr.split("'");
				int height_ft=Integer.valueOf(TempStrG[0]);
				int height_in=Integer.valueOf(TempStrG[1]);
				// The feet wheel is given 0 and 10 and the inches wheel 0 and 11, each starting at
				// the parsed value.
				WVDialogThree_height.SetCl0(0,10,height_ft);				
				WVDialogThree_height.SetCl1(0,11,height_in);				
				WVDialogThree_height.SetCl2_List(0,new String[]{"IN"});
				WVDialogThree_height.setOnOKClickListener(new WVDialogThree.OnOKClickListener() {
				@Override
				public void click(int result_select_i0,int result_select_i1,int result_select_i2) {
					//更新界面
					if(result_select_i2==0) {
					tv_height.setText(result_select_i0+"'"+result_select_i1+"\"ft-in");
					ICC_APPData.GetInstance().setStringData("myInfo_height",tv_height.getText().toString());
					}		
					
				}
				});
	        	WVDialogThree_height.show();
			}else{
		// The metric wheel is given 44 and 562 and starts at height minus 44, so 170CM opens at
		// position 126; the value returned is written back with the CM suffix.
		int height_x =Integer.valueOf(tv_height.getText().toString().replace("CM",""));
		WVDialogTwo mWVDialogTwo=new WVDialogTwo((Context)PA_MineInfoActivity.this,this.getResources().getString(R.string.strId_height),-1,44,562,0,0,height_x-44,0,new String[]{"CM "});
		mWVDialogTwo.setOnOKClickListener(new WVDialogTwo.OnOKClickListener() {
			@Override
			public void click(int n,String str) {
				tv_height.setText(n+"CM");
				ICC_APPData.GetInstance().setStringData("myInfo_height",tv_height.getText().toString());
			}
		});
		mWVDialogTwo.show();
			}
		}		
			break;
		case R.id.rl_weight:										//体重
		{int tWeight;
		WVDialogTwo mWVDialogTwo_b;
			// Imperial weight reuses the 44 and 562 values with a start of weight minus 44; metric
			// uses 20 and 255, so 60KG opens at position 40.
			if(mUnit==0){
		tWeight =Integer.valueOf(tv_weight.getText().toString().replace("LB",""));
		mWVDialogTwo_b=new WVDialogTwo((Context)PA_MineInfoActivity.this,this.getResources().getString(R.string.strId_weight),-1,44,562,0,0,tWeight-44,0,new String[]{"LB"});
			}else{
		tWeight =Integer.valueOf(tv_weight.getText().toString().replace("KG",""));
		mWVDialogTwo_b=new WVDialogTwo((Context)PA_MineInfoActivity.this,this.getResources().getString(R.string.strId_weight),-1,20,255,0,0,tWeight-20,0,new String[]{"KG"});
			}
		mWVDialogTwo_b.setOnOKClickListener(new WVDialogTwo.OnOKClickListener() {
			@Override
			public void click(int n,String str) {
				// The suffix follows mUnit at the moment OK is pressed, matching the dialog that
				// was opened.
				if(mUnit==0){
				tv_weight.setText(n+"LB");
				}else{
				tv_weight.setText(n+"KG");	
				}
				ICC_APPData.GetInstance().setStringData("myInfo_weight",tv_weight.getText().toString());
			}
		});
		mWVDialogTwo_b.show();
		}		
			break;
		case R.id.rl_birthday:										//生日
				// initDatePicker must run first so the dialog opens on the date currently
				// displayed.
				initDatePicker();
				MyCreateDialog(DATE_DIALOG).show();
			break;
		}
	}
	/**
	 * Parses the displayed birthday back into year, zero-based month and day; an empty label
	 * starts the picker at today's date.
	 */
	public void initDatePicker() {//初始化日期,取界面上显示的年月日
        String dateStr =tv_birthday.getText().toString();
        if (dateStr.equals("")) {
            Calendar ca = Calendar.getInstance();
            mYear = ca.get(Calendar.YEAR);
            mMonth = ca.get(Calendar.MONTH);
            mDay = ca.get(Calendar.DAY_OF_MONTH);
        } else if (IRes.get_LocalCountryStr(mContext).equals("CN")) {
            // CN text is yyyy-MM-dd, so 1990-05-03 gives year 1990, month 4, day 3.
            mYear = Integer.parseInt(dateStr.split("-")[0]) ;
            mMonth = Integer.parseInt(dateStr.split("-")[1]) -1;
            mDay = Integer.parseInt(dateStr.split("-")[2]) ;
        } else {
            //非CN界面显示为 MM-dd-yyyy
            mYear = Integer.parseInt(dateStr.split("-")[2]) ;
            mMonth = Integer.parseInt(dateStr.split("-")[0]) -1;
            mDay = Integer.parseInt(dateStr.split("-")[1]) ;
        }
    }
	/**
	 * Formats the picked date for display by locale but always stores the yyyy-MM-dd form, which
	 * update_View and the CN parse expect; %02d leaves a four-digit year unchanged.
	 */
	private DatePickerDialog.OnDateSetListener mdateListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // 取得用户选择的时间，更新TextView
			String date_CN=	String.format("%02d-%02d-%02d",year,monthOfYear+1,dayOfMonth);
			String date_En=	String.format("%02d-%02d-%02d",monthOfYear+1,dayOfMonth,year);
			if(IRes.get_LocalCountryStr(mContext).equals("CN")){
	            tv_birthday.setText(date_CN);
			}else{
				tv_birthday.setText(date_En);
			}

            ICC_APPData.GetInstance().setStringData("myInfo_birthday",date_CN);
        }
    };
	
	/**
	 * Only DATE_DIALOG builds a dialog; any other id returns null. The 4 is passed as the
	 * DatePickerDialog theme argument, with the start date from initDatePicker.
	 */
	protected Dialog MyCreateDialog(int id){
        Dialog dialog = null;
		DatePickerDialog mCurDateDialog=null;
        switch(id){
        case DATE_DIALOG:

			mCurDateDialog=  new DatePickerDialog(this,4, mdateListener, mYear, mMonth, mDay);
			dialog =mCurDateDialog;
        }
        return dialog;
    }

	/**
	 * Opens with the current name; empty or null input is ignored, so the name can't be cleared.
	 */
	private void showDialog_inputName() {
		Vw_Dialog_Input dialog = new Vw_Dialog_Input(PA_MineInfoActivity.this,R.string.Str_NUll,nameStr);
		dialog.setOnOKClickListener(new Vw_Dialog_Input.OnOKClickListener() {
			@Override
			public void click(String inputStr) {
				if (inputStr != null && !inputStr.isEmpty()) {
					tv_Name.setText(inputStr);
					ICC_APPData.GetInstance().setStringData("myInfo_name",inputStr);
				}
			}
		});
		dialog.show();
		mCurDialog = dialog;
	}
	
	/**
	 * Shows a full-width gender chooser, preselected from genderStr, that closes as soon as a
	 * choice is made.
	 */
	private void GenderDialog() {
		if (dialog != null) {
            dialog.cancel();
        }
        View view = getLayoutInflater().inflate(R.layout.vw_dialog_gender, null);
        dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();

        WindowManager.LayoutParams wl = window.getAttributes();
        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        
        RadioGroup rg=  (RadioGroup) view.findViewById(R.id.rg);
        // The preselection happens before the listener is attached, so it does not trigger a store
        // write.
        if(genderStr.equals("0")){
        	rg.check(R.id.rbtn_man);
        }else{
        	rg.check(R.id.rbtn_woman);
        }
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				String SexStr= null;
				switch (checkedId) {
				case R.id.rbtn_man:
					SexStr="0";
					tv_gender.setText(PA_MineInfoActivity.this.getResources().getString(R.string.strId_male));
					break;
				case R.id.rbtn_woman:	
					SexStr="1";
					tv_gender.setText(PA_MineInfoActivity.this.getResources().getString(R.string.strId_female));
					break;				
				}
				// The key holds "0" for male and "1" for female, the same codes update_View tests.
				ICC_APPData.GetInstance().setStringData("myInfo_gender",SexStr);
				
				dialog.cancel();
			}
       	});  

        // 设置window属性
        dialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        // Tapping outside the dialog closes it without changing the gender.
        dialog.show();
	}

}
