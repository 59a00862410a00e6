/*
 * Debug screen that fires fixed Bluetooth commands, or one typed command, and shows the outgoing
 * frame and the replies. onCreate inflates the layout, and init_View binds the views, builds a
 * 28-entry id list and then calls configure_view. configure_view pairs each of those ids with a
 * BtPP_CH command name in BtnCMDList and labels the button with it. A click on one of these
 * buttons goes to MyclickOnCl, which maps the view id back to its command through FindTestBtnId,
 * shows the frame and passes the command to DevBt_Mgr. The back, clear and send buttons go through
 * the activity's own onClick instead.
 */
package com.evdeno.tjdmain.ui_page;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.evdeno.comm.utils.Hex;
import com.evdeno.tjdmain.R;
import com.evdeno.tjdmain.devices.btv1.BtPP_CH;
import com.evdeno.tjdmain.devices.btv1.DevBt_Mgr;

import java.util.ArrayList;

/**
 * desc: 测试用的界面
 *
 */
public class _TestActivity extends Activity implements OnClickListener{
	public final static String TAG = "_TestActivity";
	/**
	 * Clear and send controls, handled by the activity's own onClick; all are null until init_View
	 * runs.
	 */
	private Button Btn_clr_rec=null,Btn_clr_send=null,Btn_send=null;
	private EditText editText_rec=null,editText_Send=null;
	private ImageButton iBtn_left;
	/**
	 * Resource ids of the 28 command buttons, in layout order; configure_view reads them by index
	 * 0 to 27, so this order decides which command each button sends.
	 */
	private ArrayList<BtnID> BtnIdList=null;
	/**
	 * Pairs of button, id and command name built by configure_view; FindTestBtnId searches it on
	 * every command click, so it must exist before any such click.
	 */
	private ArrayList<BtnCMD> BtnCMDList=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout._test_main);
		// init_View must run after setContentView, because every findViewById call in it looks up
		// views in the _test_main layout.
		init_View();
	}
	/**
	 * The lifecycle overrides only call super; the activity keeps no state that has to be saved or
	 * released.
	 */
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
	}

	@Override
	public void onClick(View v){
		// Handles only the back, clear and send buttons registered in init_View; the command
		// buttons use a separate MyclickOnCl listener.
		switch(v.getId()){
			case R.id.btn_left:
				finish();
				break;
			case R.id.btn_clr_rec:
				// Clearing the receive box also resets the check in the reply handler, so the next
				// reply is appended without a leading line break.
				editText_rec.setText("");
				break;
			case R.id.btn_clr_send:
				editText_Send.setText("");
				break;
			case R.id.btn_send:
				String uart_Send=editText_Send.getText().toString();
				// An empty send box is ignored. Otherwise the typed text is passed to OCmd
				// unchanged, as the only element of a string array.
				if(!uart_Send.equals("")){
					DevBt_Mgr.getMe().OCmd(1, "",new String[] {uart_Send},0);
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * Looks up the Button for id, sets its caption to the command name and records the pair for
	 * FindTestBtnId. The id must name a Button in the current layout; otherwise Btn is null and
	 * setText throws.
	 */
	void AddTestBtn(int id,String cmdName){
		BtnCMD mBtnCMD=new BtnCMD();
		mBtnCMD.Btn_id=id;
		mBtnCMD.Btn=(Button) findViewById(id);
		mBtnCMD.CMDName=cmdName;
		mBtnCMD.Btn.setText(cmdName);
		BtnCMDList.add(mBtnCMD);
	}

	/**
	 * Linear search of BtnCMDList by command name. It returns the first match's view id, so a name
	 * registered twice resolves to its first button, and it returns 0 when no entry has that name.
	 */
	int FindTestBtnId(String mCMDName){
		int retval = 0;

		for(int i=0;i<BtnCMDList.size();i++){
			if(BtnCMDList.get(i).CMDName.equals(mCMDName)){
				retval=BtnCMDList.get(i).Btn_id;
				break;
			}
		}
		return retval;
	}
	
	/**
	 * 2.4 初始化 数据
	 * */
	public void init_data() {
	}


	/**
	 * 2.5 初始化 控件
	 * */
	public void init_View() {
		iBtn_left = (ImageButton) findViewById(R.id.btn_left);
		iBtn_left.setOnClickListener(this);
		editText_rec=(EditText) findViewById(R.id.edt_rec);
		editText_Send=(EditText) findViewById(R.id.edt_Send);
		Btn_clr_rec=(Button) findViewById(R.id.btn_clr_rec);
		Btn_clr_send=(Button) findViewById(R.id.btn_clr_send);
		Btn_send=(Button) findViewById(R.id.btn_send);
		Btn_clr_rec.setOnClickListener(this);
		Btn_clr_send.setOnClickListener(this);
		Btn_send.setOnClickListener(this);
		
		// Twenty-eight ids, four per row across rows 1 to 7; configure_view indexes this list
		// directly, so removing an entry shifts every later command to a different button.
		BtnIdList=new ArrayList<BtnID>();
		BtnIdList.add(new BtnID(R.id.btn_10));
		BtnIdList.add(new BtnID(R.id.btn_11));
		BtnIdList.add(new BtnID(R.id.btn_12));
		BtnIdList.add(new BtnID(R.id.btn_13));
		BtnIdList.add(new BtnID(R.id.btn_20));
		BtnIdList.add(new BtnID(R.id.btn_21));
		BtnIdList.add(new BtnID(R.id.btn_22));
		BtnIdList.add(new BtnID(R.id.btn_23));
		BtnIdList.add(new BtnID(R.id.btn_30));
		BtnIdList.add(new BtnID(R.id.btn_31));
		BtnIdList.add(new BtnID(R.id.btn_32));
		BtnIdList.add(new BtnID(R.id.btn_33));	
		BtnIdList.add(new BtnID(R.id.btn_40));
		BtnIdList.add(new BtnID(R.id.btn_41));
		BtnIdList.add(new BtnID(R.id.btn_42));
		BtnIdList.add(new BtnID(R.id.btn_43));
		BtnIdList.add(new BtnID(R.id.btn_50));
		BtnIdList.add(new BtnID(R.id.btn_51));
		BtnIdList.add(new BtnID(R.id.btn_52));
		BtnIdList.add(new BtnID(R.id.btn_53));	
		BtnIdList.add(new BtnID(R.id.btn_60));
		BtnIdList.add(new BtnID(R.id.btn_61));
		BtnIdList.add(new BtnID(R.id.btn_62));
		BtnIdList.add(new BtnID(R.id.btn_63));
		BtnIdList.add(new BtnID(R.id.btn_70));
		BtnIdList.add(new BtnID(R.id.btn_71));
		BtnIdList.add(new BtnID(R.id.btn_72));
		BtnIdList.add(new BtnID(R.id.btn_73));

		
		// Called last, because configure_view reads BtnIdList, which the lines above fill.
		configure_view();
	}
	

	/**
	 * 2.6 配置 控件
	 * */
	public void configure_view() {
		// Rebuilt on each call, so calling configure_view again replaces the earlier pairs instead
		// of adding duplicates.
		BtnCMDList=new ArrayList<BtnCMD>();
		// Example: index 0 is btn_10, so that button is labelled with CMD_Brlt_LANGGet, and a
		// click on it matches the LANGGet branch in MyclickOnCl.
		AddTestBtn(BtnIdList.get(0).resid, BtPP_CH.CMD_Brlt_LANGGet);
		AddTestBtn(BtnIdList.get(1).resid, BtPP_CH.CMD_Brlt_LANGSet);
		AddTestBtn(BtnIdList.get(2).resid,BtPP_CH.CMD_Brlt_BatLevel);
		AddTestBtn(BtnIdList.get(3).resid,BtPP_CH.CMD_Brlt_TimeGet);
		AddTestBtn(BtnIdList.get(4).resid,BtPP_CH.CMD_Brlt_AlarmClockSet);
		AddTestBtn(BtnIdList.get(5).resid,BtPP_CH.CMD_Brlt_AlarmClockGet);
		AddTestBtn(BtnIdList.get(6).resid,BtPP_CH.CMD_Brlt_UserParaSet);
		AddTestBtn(BtnIdList.get(7).resid,BtPP_CH.CMD_Brlt_UISet);
		AddTestBtn(BtnIdList.get(8).resid,BtPP_CH.CMD_Brlt_UIGet);
		AddTestBtn(BtnIdList.get(9).resid,BtPP_CH.CMD_Brlt_FuncSet);
		AddTestBtn(BtnIdList.get(10).resid,BtPP_CH.CMD_Brlt_FuncGet);
		AddTestBtn(BtnIdList.get(11).resid,BtPP_CH.CMD_Brlt_FindDev);
		AddTestBtn(BtnIdList.get(12).resid,BtPP_CH.CMD_Brlt_SedentaryGet);
		AddTestBtn(BtnIdList.get(13).resid,BtPP_CH.CMD_Brlt_SedentarySet);
		AddTestBtn(BtnIdList.get(14).resid,BtPP_CH.CMD_Brlt_DrinkSet);
		AddTestBtn(BtnIdList.get(15).resid,BtPP_CH.CMD_Brlt_DrinkGet);
		AddTestBtn(BtnIdList.get(16).resid,BtPP_CH.CMD_Brlt_RemoteCapOn);
		AddTestBtn(BtnIdList.get(17).resid,BtPP_CH.CMD_Brlt_RemoteCapOFF);
		AddTestBtn(BtnIdList.get(18).resid,BtPP_CH.CMD_Brlt_OpenHearate);
		AddTestBtn(BtnIdList.get(19).resid,BtPP_CH.CMD_Brlt_OpenBldPress);
		AddTestBtn(BtnIdList.get(20).resid,BtPP_CH.CMD_Brlt_GetHearate);
		AddTestBtn(BtnIdList.get(21).resid,BtPP_CH.CMD_Brlt_GetBldPress);
		AddTestBtn(BtnIdList.get(22).resid,BtPP_CH.CMD_Brlt_PedoTotalDat);
		AddTestBtn(BtnIdList.get(23).resid,BtPP_CH.CMD_Brlt_PedoTimeDat);
		AddTestBtn(BtnIdList.get(24).resid,BtPP_CH.CMD_Brlt_SleepTotalDat);
		AddTestBtn(BtnIdList.get(25).resid,BtPP_CH.CMD_Brlt_sleepTimeDat);
		AddTestBtn(BtnIdList.get(26).resid,BtPP_CH.CMD_Brlt_NotiInfo);
		AddTestBtn(BtnIdList.get(27).resid,BtPP_CH.CMD_Brlt_Test);

		
		
		// One shared listener serves all registered buttons; it tells them apart by view id.
		MyclickOnCl mclick=new MyclickOnCl();
		for(int i=0;i<BtnCMDList.size();i++){
			BtnCMDList.get(i).Btn.setOnClickListener(mclick);
		}
		
	}
	
	/**
	 * 2.7 配置 数据
	 * */
	public void configure_data() {
	}
	

	/**
	 * 2.8 更新 控件
	 * */
	public void update_View() {
	}

	/**
	 * Turns a command-button click into a command. Each branch builds the payload for that
	 * command, gets a frame from O_PP_Brlt for display and calls OCmder with the same command name
	 * and payload.
	 */
	private class MyclickOnCl implements OnClickListener{
		@Override
		public void onClick(View v) {
			// Stays {""} when no branch matches, so the send box is then cleared instead of
			// keeping the previous frame.
			String tmpstr[]={""};
			int id = v.getId();
			
			// Each condition calls FindTestBtnId, so a click runs one search per branch until a
			// branch matches; only names registered in configure_view can return a real button id.
			if(id==FindTestBtnId(BtPP_CH.CMD_Brlt_BoundAcc)){
				tmpstr=BtPP_CH.O_PP_Brlt(BtPP_CH.CMD_Brlt_BoundAcc, "");
				DevBt_Mgr.getMe().OCmder(0, 1, BtPP_CH.CMD_Brlt_BoundAcc, "",3000);
			}else if(id==FindTestBtnId(BtPP_CH.CMD_Brlt_LANGGet)){
				tmpstr=BtPP_CH.O_PP_Brlt(BtPP_CH.CMD_Brlt_LANGGet, "");
				DevBt_Mgr.getMe().OCmder(0, 1, BtPP_CH.CMD_Brlt_LANGGet, "",3000);
			}else if(id==FindTestBtnId(BtPP_CH.CMD_Brlt_LANGSet)){
				// The payload is the concatenation of three one-byte strings from Hex. The same
				// expression is passed to OCmder below, so the frame shown matches the command
				// sent.
				tmpstr=BtPP_CH.O_PP_Brlt(BtPP_CH.CMD_Brlt_LANGSet, Hex.GetOneValueHexStr((byte) 0x0) + Hex.GetOneValueHexStr((byte) 0x0) + Hex.GetOneValueHexStr((byte) 0x0));
				DevBt_Mgr.getMe().OCmder(0, 1, BtPP_CH.CMD_Brlt_LANGSet, Hex.GetOneValueHexStr((byte) 0x0) + Hex.GetOneValueHexStr((byte) 0x0) + Hex.GetOneValueHexStr((byte) 0x0),3000);
			}else if(id==FindTestBtnId(BtPP_CH.CMD_Brlt_BatLevel)){
				tmpstr=BtPP_CH.O_PP_Brlt(BtPP_CH.CMD_Brlt_BatLevel, "");
				DevBt_Mgr.getMe().OCmder(0, 1, BtPP_CH.CMD_Brlt_BatLevel, "",3000);
			}else if(id==FindTestBtnId(BtPP_CH.CMD_Brlt_TimeGet)){
				tmpstr=BtPP_CH.O_PP_Brlt(BtPP_CH.CMD_Brlt_TimeGet, "");
				DevBt_Mgr.getMe().OCmder(0, 1, BtPP_CH.CMD_Brlt_TimeGet, "",3000);
			}else if(id==FindTestBtnId(BtPP_CH.CMD_Brlt_AlarmClockGet)){
				tmpstr=BtPP_CH.O_PP_Brlt(BtPP_CH.CMD_Brlt_AlarmClockGet, "");
				DevBt_Mgr.getMe().OCmder(0, 1, BtPP_CH.CMD_Brlt_AlarmClockGet, "",3000);
			}else if(id==FindTestBtnId(BtPP_CH.CMD_Brlt_AlarmClockSet)){
				// Payload of four bytes: a plain value, one byte built by SetByte8G from eight
				// flags, then two more plain values. Any change here must also be made in the
				// OCmder call below to keep the two in step.
				tmpstr=BtPP_CH.O_PP_Brlt(BtPP_CH.CMD_Brlt_AlarmClockSet, Hex.GetOneValueHexStr((byte) 0x1) + Hex.GetOneValueHexStr(Hex.SetByte8G(new byte[]{1,1,1,1,1,1,1,0})) + Hex.GetOneValueHexStr((byte) 0x08) + Hex.GetOneValueHexStr((byte) 0x0A) );
				DevBt_Mgr.getMe().OCmder(0, 1, BtPP_CH.CMD_Brlt_AlarmClockSet, Hex.GetOneValueHexStr((byte) 0x1) + Hex.GetOneValueHexStr(Hex.SetByte8G(new byte[]{1,1,1,1,1,1,1,0})) + Hex.GetOneValueHexStr((byte) 0x08) + Hex.GetOneValueHexStr((byte) 0x0A) ,3000);
			}else if(id==FindTestBtnId(BtPP_CH.CMD_Brlt_UserParaSet)){
				tmpstr=BtPP_CH.O_PP_Brlt(BtPP_CH.CMD_Brlt_UserParaSet, Hex.GetOneValueHexStr((byte) 0x1) + Hex.GetOneValueHexStr((byte) 60) + Hex.GetOneValueHexStr((byte) 0xAA));
				DevBt_Mgr.getMe().OCmder(0, 1, BtPP_CH.CMD_Brlt_UserParaSet, Hex.GetOneValueHexStr((byte) 0x1) + Hex.GetOneValueHexStr((byte) 60) + Hex.GetOneValueHexStr((byte) 0xAA),3000);
			}else if(id==FindTestBtnId(BtPP_CH.CMD_Brlt_UISet)){
				// Both payload bytes are built from eight-element flag arrays by SetByte8G. The
				// first array is all zeros and the second sets every flag except the last.
				tmpstr=BtPP_CH.O_PP_Brlt(BtPP_CH.CMD_Brlt_UISet, Hex.GetOneValueHexStr(Hex.SetByte8G(new byte[]{0,0,0,0,0,0,0,0})) + Hex.GetOneValueHexStr(Hex.SetByte8G(new byte[]{1,1,1,1,1,1,1,0})));
				DevBt_Mgr.getMe().OCmder(0, 1, BtPP_CH.CMD_Brlt_UISet, Hex.GetOneValueHexStr(Hex.SetByte8G(new byte[]{0,0,0,0,0,0,0,0})) + Hex.GetOneValueHexStr(Hex.SetByte8G(new byte[]{1,1,1,1,1,1,1,0})),3000);
			}else if(id==FindTestBtnId(BtPP_CH.CMD_Brlt_UIGet)){
				tmpstr=BtPP_CH.O_PP_Brlt(BtPP_CH.CMD_Brlt_UIGet, "");
				DevBt_Mgr.getMe().OCmder(0, 1, BtPP_CH.CMD_Brlt_UIGet, "",3000);
			}else if(id==FindTestBtnId(BtPP_CH.CMD_Brlt_FuncSet)){
				tmpstr=BtPP_CH.O_PP_Brlt(BtPP_CH.CMD_Brlt_FuncSet, Hex.GetOneValueHexStr(Hex.SetByte8G(new byte[]{0,0,0,0,0,0,0,0})) + Hex.GetOneValueHexStr(Hex.SetByte8G(new byte[]{1,1,1,1,1,1,1,0})));
				DevBt_Mgr.getMe().OCmder(0, 1, BtPP_CH.CMD_Brlt_FuncSet, Hex.GetOneValueHexStr(Hex.SetByte8G(new byte[]{0,0,0,0,0,0,0,0})) + Hex.GetOneValueHexStr(Hex.SetByte8G(new byte[]{1,1,1,1,1,1,1,0})),3000);
			}else if(id==FindTestBtnId(BtPP_CH.CMD_Brlt_FuncGet)){
				tmpstr=BtPP_CH.O_PP_Brlt(BtPP_CH.CMD_Brlt_FuncGet, "");
				DevBt_Mgr.getMe().OCmder(0, 1, BtPP_CH.CMD_Brlt_FuncGet, "",3000);
			}else if(id==FindTestBtnId(BtPP_CH.CMD_Brlt_FindDev)){
				tmpstr=BtPP_CH.O_PP_Brlt(BtPP_CH.CMD_Brlt_FindDev, "");
				DevBt_Mgr.getMe().OCmder(0, 1, BtPP_CH.CMD_Brlt_FindDev, "",3000);
			}else if(id==FindTestBtnId(BtPP_CH.CMD_Brlt_SedentaryGet)){
				tmpstr=BtPP_CH.O_PP_Brlt(BtPP_CH.CMD_Brlt_SedentaryGet, "");
				DevBt_Mgr.getMe().OCmder(0, 1, BtPP_CH.CMD_Brlt_SedentaryGet, "",3000);
			}else if(id==FindTestBtnId(BtPP_CH.CMD_Brlt_SedentarySet)){
				tmpstr=BtPP_CH.O_PP_Brlt(BtPP_CH.CMD_Brlt_SedentarySet, Hex.GetOneValueHexStr((byte) 0x1E));
				DevBt_Mgr.getMe().OCmder(0, 1, BtPP_CH.CMD_Brlt_SedentarySet, Hex.GetOneValueHexStr((byte) 0x1E),3000);
			}else if(id==FindTestBtnId(BtPP_CH.CMD_Brlt_DrinkSet)){
				tmpstr=BtPP_CH.O_PP_Brlt(BtPP_CH.CMD_Brlt_DrinkSet, Hex.GetOneValueHexStr((byte) 0x1E) );
				DevBt_Mgr.getMe().OCmder(0, 1, BtPP_CH.CMD_Brlt_DrinkSet, Hex.GetOneValueHexStr((byte) 0x1E),3000);
			}else if(id==FindTestBtnId(BtPP_CH.CMD_Brlt_DrinkGet)){
				tmpstr=BtPP_CH.O_PP_Brlt(BtPP_CH.CMD_Brlt_DrinkGet, "");
				DevBt_Mgr.getMe().OCmder(0, 1, BtPP_CH.CMD_Brlt_DrinkGet, "",3000);
			}else if(id==FindTestBtnId(BtPP_CH.CMD_Brlt_RemoteCapOn)){
				tmpstr=BtPP_CH.O_PP_Brlt(BtPP_CH.CMD_Brlt_RemoteCapOn, "");
				DevBt_Mgr.getMe().OCmder(0, 1, BtPP_CH.CMD_Brlt_RemoteCapOn, "",3000);
			}else if(id==FindTestBtnId(BtPP_CH.CMD_Brlt_RemoteCapOFF)){
				tmpstr=BtPP_CH.O_PP_Brlt(BtPP_CH.CMD_Brlt_RemoteCapOFF, "");
				DevBt_Mgr.getMe().OCmder(0, 1, BtPP_CH.CMD_Brlt_RemoteCapOFF, "",3000);
			}else if(id==FindTestBtnId(BtPP_CH.CMD_Brlt_OpenHearate)){
				tmpstr=BtPP_CH.O_PP_Brlt(BtPP_CH.CMD_Brlt_OpenHearate, "");
				DevBt_Mgr.getMe().OCmder(0, 1, BtPP_CH.CMD_Brlt_OpenHearate, "",3000);
			}else if(id==FindTestBtnId(BtPP_CH.CMD_Brlt_OpenBldPress)){
				tmpstr=BtPP_CH.O_PP_Brlt(BtPP_CH.CMD_Brlt_OpenBldPress, "");
				DevBt_Mgr.getMe().OCmder(0, 1, BtPP_CH.CMD_Brlt_OpenBldPress, "",3000);
			}else if(id==FindTestBtnId(BtPP_CH.CMD_Brlt_GetHearate)){
				tmpstr=BtPP_CH.O_PP_Brlt(BtPP_CH.CMD_Brlt_GetHearate, "");
				DevBt_Mgr.getMe().OCmder(0, 1, BtPP_CH.CMD_Brlt_GetHearate, "",3000);
			}else if(id==FindTestBtnId(BtPP_CH.CMD_Brlt_GetBldPress)){
				tmpstr=BtPP_CH.O_PP_Brlt(BtPP_CH.CMD_Brlt_GetBldPress, "");
				DevBt_Mgr.getMe().OCmder(0, 1, BtPP_CH.CMD_Brlt_GetBldPress, "",3000);
			}else if(id==FindTestBtnId(BtPP_CH.CMD_Brlt_PedoTotalDat)){
				// The four data requests send a single zero byte as payload, not the empty string
				// used by the other read commands.
				tmpstr=BtPP_CH.O_PP_Brlt(BtPP_CH.CMD_Brlt_PedoTotalDat, Hex.GetOneValueHexStr((byte) 0));
				DevBt_Mgr.getMe().OCmder(0, 1, BtPP_CH.CMD_Brlt_PedoTotalDat, Hex.GetOneValueHexStr((byte) 0),3000);
			}else if(id==FindTestBtnId(BtPP_CH.CMD_Brlt_PedoTimeDat)){
				tmpstr=BtPP_CH.O_PP_Brlt(BtPP_CH.CMD_Brlt_PedoTimeDat, Hex.GetOneValueHexStr((byte) 0));
				DevBt_Mgr.getMe().OCmder(0, 1, BtPP_CH.CMD_Brlt_PedoTimeDat, Hex.GetOneValueHexStr((byte) 0),3000);
			}else if(id==FindTestBtnId(BtPP_CH.CMD_Brlt_SleepTotalDat)){
				tmpstr=BtPP_CH.O_PP_Brlt(BtPP_CH.CMD_Brlt_SleepTotalDat, Hex.GetOneValueHexStr((byte) 0));
				DevBt_Mgr.getMe().OCmder(0, 1, BtPP_CH.CMD_Brlt_SleepTotalDat, Hex.GetOneValueHexStr((byte) 0),3000);
			}else if(id==FindTestBtnId(BtPP_CH.CMD_Brlt_sleepTimeDat)){
				tmpstr=BtPP_CH.O_PP_Brlt(BtPP_CH.CMD_Brlt_sleepTimeDat, Hex.GetOneValueHexStr((byte) 0));
				DevBt_Mgr.getMe().OCmder(0, 1, BtPP_CH.CMD_Brlt_sleepTimeDat, Hex.GetOneValueHexStr((byte) 0),3000);
			}else if(id==FindTestBtnId(BtPP_CH.CMD_Brlt_NotiInfo)){
				// Payload is one SetByte8G byte with only the first flag set, followed by the
				// value 2.
				tmpstr=BtPP_CH.O_PP_Brlt(BtPP_CH.CMD_Brlt_NotiInfo, Hex.GetOneValueHexStr(Hex.SetByte8G(new byte[]{1,0,0,0,0,0,0,0})) + Hex.GetOneValueHexStr(( byte)0x2 ));
				DevBt_Mgr.getMe().OCmder(0, 1, BtPP_CH.CMD_Brlt_NotiInfo, Hex.GetOneValueHexStr(Hex.SetByte8G(new byte[]{1,0,0,0,0,0,0,0})) + Hex.GetOneValueHexStr(( byte)0x2 ),3000);
			}else if(id==FindTestBtnId(BtPP_CH.CMD_Brlt_Test)){
				tmpstr=BtPP_CH.O_PP_Brlt(BtPP_CH.CMD_Brlt_Test, Hex.GetOneValueHexStr((byte) 1));
				DevBt_Mgr.getMe().OCmder(0, 1, BtPP_CH.CMD_Brlt_Test, Hex.GetOneValueHexStr((byte) 1),3000);
			}
			
			// Shows only the first element of the array returned by O_PP_Brlt.
			editText_Send.setText(tmpstr[0]);
			DevBt_Mgr.getMe().SetPPListener(
					new BtPP_CH.BTPP_Listener() {
						@Override
						public void Pro(final int id, int status,
								final String str) {
						}
					});

			// A new listener object is created and registered on every click.
			DevBt_Mgr.getMe().SetPPListener(
					new BtPP_CH.BTPP_Listener() {
						@Override
						public void Pro(final int appNum,final int status,
								final String inTempStr) {

							// Pro may be called off the main thread, so each change to the text
							// box is posted through runOnUiThread. A line break is added first
							// only when the box already has text.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (!editText_rec.getText().toString().equals("")) {
										editText_rec.append("\r\n");
									}
									editText_rec.append(inTempStr);
								}
							});
							// The raw reply has already been queued for display above; these two
							// early returns only skip the parsed summary line, for status 3 and
							// for text containing TimerOut.
							if (status == 3) {
								return;
							}
							if (inTempStr.contains("TimerOut")) {
								return;
							}
							// Both values are read from the same raw reply text. sta comes from
							// Ck_PP_Brlt and cmd from GRlt_PP_Brlt, and they are appended after
							// the raw text as "<<cmd sta".
							final String sta = BtPP_CH.Ck_PP_Brlt(1, "",inTempStr);
							final String cmd = BtPP_CH.GRlt_PP_Brlt("", inTempStr);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									editText_rec.append("<<" + cmd + " " + sta);
								}
							});

						}
					});

		}
		
	}
	
	/**
	 * Wraps one layout resource id for BtnIdList; configure_view reads resid.
	 */
	public class BtnID{
		int resid;
		public BtnID(int resid){
			this.resid=resid;
		}
	}
	/**
	 * Pairs a command name with its button and view id. AddTestBtn fills all three fields, and
	 * FindTestBtnId reads CMDName and Btn_id.
	 */
	public class BtnCMD{
		int Btn_id;
		Button Btn;
		String CMDName;
	}
}
