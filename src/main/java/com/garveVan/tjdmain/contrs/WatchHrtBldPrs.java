/*
 * Sends heart-rate and blood-pressure measurement commands to the connected watch through
 * DevBt_Mgr, and turns the watch's replies into callbacks on a caller-supplied listener. Each
 * measurement keeps its own static listener, running flag and reply counter. Its
 * Get...MeasureResult method works as a toggle: it starts a measurement when the flag is 0 and
 * stops it when the flag is 1. After a successful send, a protocol listener parses the replies,
 * saves valid readings through StatsDataUtils and then drops the stored listener. GetHrtData and
 * GetBldPrsData build page data from the database objects and overwrite shared BaseDataList fields
 * as they go.
 */
package com.garveVan.tjdmain.contrs;

import android.os.Handler;
import android.text.TextUtils;

import com.evdeno.comm.utils.StatsDataUtils;
import com.evdeno.comm.utils.TimeUtils;
import com.evdeno.tjdmain.db.AE_BldPrsDDO;
import com.evdeno.tjdmain.db.AE_HrtDDO;
import com.evdeno.tjdmain.db.DevListInfoDO;
import com.evdeno.tjdmain.devices.btv1.BtPP_CH;
import com.evdeno.tjdmain.devices.btv1.DevBt_Mgr;
import com.evdeno.tjdmain.icentre.BaseDataList;
import com.garveVan.tjdmain.L4M;

import java.util.ArrayList;
import java.util.List;

//新一代手表的心率监测或血压监测，以及历史存储读取

public class WatchHrtBldPrs {
	/**
	 * Shared by both measurement paths and both page readers; every lookup by MAC replaces
	 * BaseDataList.mAE_DevInfo.
	 */
	public static DevListInfoDO         mDevListInfoDO = new DevListInfoDO();   //设备列表数据库对象;	
	public static AE_HrtDDO 	        mAE_HrtDDO=new AE_HrtDDO();
	public static AE_BldPrsDDO          mAE_BldPrsDDO=new AE_BldPrsDDO();

	//监测心率的接口---------------------------------------------
	//---------------------------------------------------------
	public static HeartResultListener mHeartResultListener=null;
	/**
	 * OnOpen receives OPENSTART and later OPENOK, OnClose receives CLOSE or END, and OnData
	 * receives RESULTDATA or FAIL. OnErr gets a stage (CONNECT or START) plus a reason such as
	 * CONNECTLATER, WRONGCONNECTION, ARESYNCHRONIZED or NOTSUPPORT.
	 */
	public static interface HeartResultListener {
		public void OnOpen(String reson);
		public void OnClose(String reson);
		public void OnData(String reson);
		public void OnErr(String reson,String dizErr);
	}

	public static final String OPENSTART="OpenStart";
	public static final String CLOSE="Close";

	public static final String OPENOK="OpenOK";
	public static final String ARESYNCHRONIZED="AreSynchronized";
	public static final String CONNECTLATER="ConnectLater";
	public static final String WRONGCONNECTION="WrongConnection";

	public static final String RESULTDATA="ResultData";
	public static final String END="End";

	public static final String START="Start";
	public static final String CONNECT="Connect";

	public static final String NOTSUPPORT="NotSuppport"; //不支持该测量
	public static final String FAIL="Fail";              //测量失败
	public static final String TIMEOUT="TimerOut";

	//一个用于后台异步执行的计时器
	static Handler mHandler=new Handler();
	/**
	 * TestFlag is 1 while a heart-rate measurement runs. TestCnt counts open acknowledgements and
	 * "0" data replies together. For example, one acknowledgement (count 1) followed by five "0"
	 * replies brings the count to 6 and ends the measurement with FAIL.
	 */
	static int TestFlag=0; //缺省为关闭状态
	static int TestCnt=0;

	/**
	 * Sends the text form of the open command with value 1 through OCmd. The return code goes back
	 * unchanged and is interpreted by GetHrtrateMeasureResult.
	 */
	public static int HrtOpen1() {
		String data="";
		data="$LHBT TJD_APP TJD_Dev 0 19 X1,SET,HrvOpen,1#";
		return DevBt_Mgr.getMe().OCmd(0, "", new String[] {data}, 3000);
	}

	public static int HrtOpen0() {
		String data="";
		data="$LHBT TJD_APP TJD_Dev 0 19 X1,SET,HrvOpen,0#";
		return DevBt_Mgr.getMe().OCmd(0, "", new String[] {data}, 3000);
	}

	/**
	 * Used only when L4M.GetRemoteVer() is 0, just before CONNECTLATER is reported.
	 */
	public static int HGET0() {                    //新方法
		return DevBt_Mgr.getMe().OCmder(0,0, BtPP_CH.CMD_X0_GET_0,"",3000);
	}
	/**
	 * Open command in OCmder form, used on remote type 1 instead of HrtOpen1.
	 */
	public static int HOCD2() {                    //新方法
		return DevBt_Mgr.getMe().OCmder(1,0,BtPP_CH.CMD_Brlt_OpenHearate,"",3000);
	}

	/**
	 * Clears only the flag and counter: nothing is sent and the listener stays set. A late open
	 * acknowledgement is then ignored because the flag is 0, but a data reply still finishes
	 * through the listener, since that branch does not check the flag.
	 */
	public static void ForceEnd_HeartrateMeasure() {
		TestFlag=0; //缺省为退出请求状态
		TestCnt=0;

	}

	public static void ForceClose_HeartrateMeasure() {
		TestFlag=0; //缺省为关闭状态
		TestCnt=0;

		// On remote type 0 the close command is sent after the flags are cleared.
		if (L4M.GetRemoteType() == 0){
			HrtOpen0(); //强行尝试
		}

		// A null argument returns at the method's first check, so the stored listener and the
		// registered reply handler are left as they were.
		GetHrtrateMeasureResult(null);

	}

	//读取心率测量结果
	public static void GetHrtrateMeasureResult(HeartResultListener listener) {
		String mac;

		// The listener is stored before any other check, so every later callback, including
		// replies handled by the protocol listener, goes to the most recent caller.
		if (listener==null) return;
		mHeartResultListener=listener;

		//搜索连接，直接退出
		if (L4M.GetRemoteVer()==0) {
			HGET0();
			mHeartResultListener.OnErr(CONNECT,CONNECTLATER);
			return;
		}

		mac=L4M.GetConnectedMAC();
		// A missing MAC, and below a device record with a null type, end the call without any
		// callback.
		if (mac==null) return;

		//只对设备类型里有该功能的才显示，没有的不显示
		BaseDataList.mAE_DevInfo=mDevListInfoDO.get(mac);
		if (BaseDataList.mAE_DevInfo.mDevType==null) return;

		//如果是直连设备
		if ((!BaseDataList.mAE_DevInfo.mDevType.contains("H")) && (DevBt_Mgr.getMe().GetRemoteType()==0)) {
			mHeartResultListener.OnErr(START,NOTSUPPORT);
			return;
		}
		// A second press while running acts as stop: on type 0 the close command is sent, then the
		// flag is cleared and CLOSE is reported. TestCnt is not reset here.
		if (TestFlag==1) {//测量中，此按钮为关闭
			if (L4M.GetRemoteType() == 0){
				HrtOpen0();
			}

			TestFlag=0;
			mHeartResultListener.OnClose(CLOSE);
			return;
		}

		// The flag is set and OPENSTART is fired before the command goes out, so the listener sees
		// OPENSTART even when the send then returns an error code.
		TestFlag=1;
		mHeartResultListener.OnOpen(OPENSTART);
		int ret1=0;
		if (L4M.GetRemoteType() == 0){
			ret1=HrtOpen1();
		} else {
			ret1=HOCD2();
		}



		// Return codes from the open command: -3 and -4 report a wrong connection, -2 a sync in
		// progress, -1 no connection. Any other nonzero value falls through, and no callback is
		// fired for it. TestFlag is reset to 0 on any nonzero value, so the next call opens again.
		if (ret1!=0) TestFlag=0;
		if (ret1==-3 || ret1==-4)
		{mHeartResultListener.OnErr(CONNECT,WRONGCONNECTION); return;}

		if (ret1==-2)
		{mHeartResultListener.OnErr(CONNECT,ARESYNCHRONIZED); return;}

		if (ret1==-1) //直连设备但未连接
		{mHeartResultListener.OnErr(CONNECT,CONNECTLATER); return;}

		if (ret1==0) {//成功发出命令

			//有了数据就退出轮询
			DevBt_Mgr.getMe().SetPPListener(new BtPP_CH.BTPP_Listener() {
				@Override
				public void Pro(final int type, final int sending, final String reply) {
					String  data="";
					String uppercmd="";

					//读取上一次的命令
					if (L4M.GetRemoteType()==1){
						// On type 1 the reply is decoded into the command it answers, so both
						// reply forms can be matched below. On type 0 uppercmd stays "" and only
						// the text tags can match.
						uppercmd=BtPP_CH.GRlt_PP_Brlt("",reply);
					}

					if (mHeartResultListener==null) return;

					// Open acknowledgement, in either text or decoded form; it counts toward
					// TestCnt only while the flag is 1.
					if (reply.contains("X1,PRSET,HrvOpen") || uppercmd.equals(BtPP_CH.CMD_Brlt_OpenHearate)) {
						if (TestFlag==1) {
							TestCnt++;
							mHeartResultListener.OnOpen(OPENOK);
							PostGetGrv();
						}
					} else if (reply.contains("X1,GET,HrvDat")) {
						// Keeps the text after the HrvDat tag and drops '#'; for example
						// "...X1,GET,HrvDat,12368#" yields "12368".
						data=reply.split("X1,GET,HrvDat,")[1]; //12368#
						data=data.replace("#","");

						// "SaveOk" finishes without saving locally; any other value except "0" is
						// saved through SaveHeartNow and finishes. Both paths clear the flag,
						// counter and listener after OnClose(END).
						if (data!=null && data.equals("SaveOk")){
							TestFlag=0;
							TestCnt=0;

							mHeartResultListener.OnData(RESULTDATA);
							mHeartResultListener.OnClose(END);
							mHeartResultListener=null;
						} else
						if (data !=null && !data.equals("0")) {
							TestFlag=0;
							TestCnt=0;

							//数值有效，可以使用
							StatsDataUtils.SaveHeartNow(data); //保存到当日数据表

							mHeartResultListener.OnData(RESULTDATA);
							mHeartResultListener.OnClose(END);
							mHeartResultListener=null;
						} else {
							// A "0" reply counts as no reading yet; below 6 the wait is re-armed,
							// and at 6 the measurement ends with FAIL.
							TestCnt++;
							if (TestCnt < 6) {
								PostGetGrv();
							} else {
								TestFlag = 0;
								TestCnt = 0;

								mHeartResultListener.OnData(FAIL);
								mHeartResultListener.OnClose(END);
								mHeartResultListener = null;
							}
						}
					} else if (L4M.GetRemoteType() == 1) {
						// On type 1 this decoded reply resets the flag and counter without any
						// callback, and the listener stays set.
						if (uppercmd.equals(BtPP_CH.CMD_Brlt_OpenResult_r)) {
							TestFlag = 0;
							TestCnt = 0;

						}
					}
				}
			});



		}

	}

	private static void PostGetGrv() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
			}
		},10*1000);
	}

	/**
	 * One heart-rate history row, copied field by field from an AE_HrtDDat.
	 */
	public static class HrtDiz {  //一个历史点的
		public String mMsrTime;
		public String mHrtRate;

	}

	/**
	 * Fields left unset stay null; mHrtDiz is null when there are no history rows.
	 */
	public static class HrtPageData {
		public String HeartRate;     //页面直接用
		public String DevType;       //页面直接用
		public List<HrtDiz> mHrtDiz; //心率历史表，，显示便签用
	}

	/**
	 * With a null mac no lookup runs, so HeartRate and DevType come from whatever earlier calls
	 * left in BaseDataList.
	 */
	public static HrtPageData GetHrtData(String mac,String dateymd) {
		HrtPageData pageData = new HrtPageData();
		String date;

		date= TimeUtils.DateFmt_1to01(dateymd);
		if (mac!=null) {
			BaseDataList.mAE_DevInfo=mDevListInfoDO.get(mac);
			BaseDataList.mAE_HrtDDat=mAE_HrtDDO.getMaxOfDate(mac, date);
			List<HrtDiz>  mlDHrtDiz = null;
			List<BaseDataList.AE_HrtDDat> lDHrtDiz = mAE_HrtDDO.getLists(mac, 100);            /* 最后100条历史数据 */
			if (lDHrtDiz != null) {
				// The list is created only for a non-empty result, so zero rows give a null
				// mHrtDiz rather than an empty list.
				if (lDHrtDiz.size() > 0) {
					mlDHrtDiz =new ArrayList<HrtDiz>();
				}

				for (int I=0;I < lDHrtDiz.size();I ++) {
					HrtDiz it = new HrtDiz();
					BaseDataList.AE_HrtDDat lit=lDHrtDiz.get(I);
					it.mMsrTime = lit.mMsrTime;
					it.mHrtRate = lit.mHrtRate;
					mlDHrtDiz.add(it);
				}
			}
			pageData.mHrtDiz=mlDHrtDiz;
		}

		//主要的心率值
		if ( BaseDataList.mAE_HrtDDat!= null) {
			if (!TextUtils.isEmpty( BaseDataList.mAE_HrtDDat.mHrtRate)) {
				pageData.HeartRate=  BaseDataList.mAE_HrtDDat.mHrtRate;
			}
		} else {
			pageData.HeartRate="0";
		}

		if (BaseDataList.mAE_DevInfo.mDevType!=null) {
			pageData.DevType=BaseDataList.mAE_DevInfo.mDevType;
		}

		return pageData;

	}
	//---------------------------------------------------------
	//---------------------------------------------------------


	//监测血压的接口---------------------------------------------
	//---------------------------------------------------------
	public static class BldPrsDiz {  //一个历史点的
		public String mMsrTime;
		public String mHPress;
		public String mLPress;
	}

	/**
	 * Same layout as HrtPageData; BldPrs holds the two stored values joined by '/'.
	 */
	public static class BldPrsData {
		public String BldPrs;        //页面直接用
		public String DevType;       //页面直接用
		public List<BldPrsDiz> mBldPrsDiz; //血压历史表，，显示便签用
	}

	public static BldPrsResultListener mBldPrsResultListener=null;

	public interface BldPrsResultListener {
		public void OnOpen(String reson);
		public void OnClose(String reson);
		public void OnData(String reson);
		public void OnErr(String reson,String dizErr);
	}

	//一个用于后台异步执行的计时器
	static Handler Handler=new Handler();
	/**
	 * Kept apart from TestFlag and TestCnt, so heart-rate and blood-pressure state never touch
	 * each other. The counting works the same way: 6 brings FAIL.
	 */
	static int TestFlagBP=0; //缺省为关闭状态
	static int TestCntBP=0;

	//打开血压测量功能/点击打开血压的处理函数
	public static int BldPrsOpen1() {
		String data="";
		data="$LHBT TJD_APP TJD_Dev 0 19 X1,SET,BldPrOpen,1#";
		return DevBt_Mgr.getMe().OCmd(0, "", new String[] {data}, 3000);
	}
	public static int BldPrsOpen0() {
		String data="";
		data="$LHBT TJD_APP TJD_Dev 0 19 X1,SET,BldPrOpen,0#";
		return DevBt_Mgr.getMe().OCmd(0, "", new String[] {data}, 3000);
	}
	public static int BPGET0() {
		return DevBt_Mgr.getMe().OCmder(0, 0,BtPP_CH.CMD_X0_GET_0,"",3000);
	}
	public static int BPOCD2() {
		return DevBt_Mgr.getMe().OCmder(1, 0, BtPP_CH.CMD_Brlt_OpenBldPress,"",3000);
	}

	/**
	 * Same as ForceEnd_HeartrateMeasure: only the flag and counter are cleared.
	 */
	public static void ForceEnd_BldPrsMeasure() {
		TestFlagBP=0; //缺省为退出请求状态
		TestCntBP=0;
	}

	public static void ForceClose_BldPrsMeasure() {
		TestFlagBP=0; //缺省为关闭状态
		TestCntBP=0;

		if (L4M.GetRemoteType() == 0){
			BldPrsOpen0(); //强行尝试
		}

		// The null argument returns at once, leaving the listener and reply handler in place.
		GetBldPrsMeasureResult(null);

	}

	//读取血压测量结果
	//---------------------------------------------------------
	public static void GetBldPrsMeasureResult(BldPrsResultListener listener) {
		String mac;

		if (listener==null) return;
		mBldPrsResultListener=listener;

		//搜索连接，直接退出
		if (L4M.GetRemoteVer()==0) {
			BPGET0();
			mBldPrsResultListener.OnErr(CONNECT,CONNECTLATER);
			return;
		}

		mac=L4M.GetConnectedMAC();
		if (mac==null) return;

		//只对设备类型里有该功能的才显示，没有的不显示
		BaseDataList.mAE_DevInfo=mDevListInfoDO.get(mac);
		if (BaseDataList.mAE_DevInfo.mDevType==null) return;

		//如果是直连设备
		if ((!BaseDataList.mAE_DevInfo.mDevType.contains("P")) && (DevBt_Mgr.getMe().GetRemoteType()==0)) {
			mBldPrsResultListener.OnErr(START,NOTSUPPORT);
			return;
		}
		if (TestFlagBP==1) {//测量中，此按钮为关闭
			if (L4M.GetRemoteType() == 0){
				BldPrsOpen0();
			}

			TestFlagBP=0;
			mBldPrsResultListener.OnClose(CLOSE);
			return;
		}

		TestFlagBP=1;
		mBldPrsResultListener.OnOpen(OPENSTART);
		int ret1=0;
		if (L4M.GetRemoteType() == 0){
			ret1=BldPrsOpen1();
		} else {
			ret1=BPOCD2();
		}



		// The codes are handled exactly as in the heart-rate path: -3 or -4, -2 and -1 map to
		// errors, and any nonzero code clears TestFlagBP.
		if (ret1!=0) TestFlagBP=0;
		if (ret1==-3 || ret1==-4)
		{mBldPrsResultListener.OnErr(CONNECT,WRONGCONNECTION); return;}

		if (ret1==-2)
		{mBldPrsResultListener.OnErr(CONNECT,ARESYNCHRONIZED); return;}

		if (ret1==-1) //直连设备但未连接
		{mBldPrsResultListener.OnErr(CONNECT,CONNECTLATER); return;}

		if (ret1==0) {//成功发出命令

			//有了数据就退出轮询
			DevBt_Mgr.getMe().SetPPListener(new BtPP_CH.BTPP_Listener() {
				@Override
				public void Pro(final int type, final int sending, final String reply) {
					String  data="";
					String uppercmd="";

					//读取上一次的命令
					if (L4M.GetRemoteType()==1){
						uppercmd=BtPP_CH.GRlt_PP_Brlt("",reply);
					}

					if (mBldPrsResultListener==null) return;

					if (reply.contains("X1,PRSET,BldPrOpen") || uppercmd.equals(BtPP_CH.CMD_Brlt_OpenBldPress)) {
						if (TestFlagBP==1) {
							TestCntBP++;
							mBldPrsResultListener.OnOpen(OPENOK);

							PostGetGrvBP();
						}
					} else if (reply.contains("X1,GET,BldPrDat")) {
						// Keeps the text after the BldPrDat tag, drops '#' and splits on commas;
						// for example "...BldPrDat,120,80#" yields strs {"120","80"}.
						data=reply.split("X1,GET,BldPrDat,")[1]; //12368#
						data=data.replace("#","");

						String[] strs=data.split(",");
						// The first field decides the outcome: "SaveOk" finishes without a local
						// save, "0" re-arms the wait, and anything else saves the first two
						// fields.
						if (strs[0]!= null && strs[0].equals("SaveOk")) {
							TestFlagBP=0;
							TestCntBP=0;

							mBldPrsResultListener.OnData(RESULTDATA);
							mBldPrsResultListener.OnClose(END);
							mBldPrsResultListener=null;

						} else
						if (strs !=null && !strs[0].equals("0")) {
							TestFlagBP=0;
							TestCntBP=0;

							//数值有效，可以使用
							StatsDataUtils.SaveBloodpressNow(strs[0],strs[1]); //保存到当日数据表

							mBldPrsResultListener.OnData(RESULTDATA);
							mBldPrsResultListener.OnClose(END);
							mBldPrsResultListener=null;
						} else {
							// Same counting as the heart-rate path: after one acknowledgement, the
							// fifth "0" reply reaches 6 and reports FAIL.
							TestCntBP++;
							if (TestCntBP < 6) {
								PostGetGrvBP();
							} else {
								TestFlagBP = 0;
								TestCntBP = 0;

								mBldPrsResultListener.OnData(FAIL);
								mBldPrsResultListener.OnClose(END);
								mBldPrsResultListener = null;
							}
						}
					} else if (L4M.GetRemoteType() == 1) {
						// On type 1 this decoded reply clears the blood-pressure state without a
						// callback.
						if (uppercmd.equals(BtPP_CH.CMD_Brlt_OpenResult_r)) {
							TestFlagBP = 0;
							TestCntBP = 0;

						}
					} else {
						reply.equals("TIMEOUT");
					}
				}
			});



		}

	}
	private static void PostGetGrvBP() {
		Handler.postDelayed(new Runnable() {
			@Override
			public void run() {
			}
		},10*1000);
	}

	/**
	 * Same flow as GetHrtData, but BldPrs joins the two stored values, for example "120" and "80"
	 * become "120/80". A missing record gives "00/00"; an empty first value leaves BldPrs null.
	 */
	public static BldPrsData GetBldPrsData(String mac,String datestr) {
		BldPrsData pageData = new BldPrsData();
		String date;

		date= TimeUtils.DateFmt_1to01(datestr);
		if (mac!=null) {
			BaseDataList.mAE_DevInfo=mDevListInfoDO.get(mac);
			BaseDataList.mAE_BldPrsDDat=mAE_BldPrsDDO.getMaxOfDate(mac, date);
			List<BldPrsDiz>  mlDBldPrsDiz = null;
			List<BaseDataList.AE_BldPrsDDat> lDBldPrsDiz = mAE_BldPrsDDO.getLists(mac, 100);            /* 最后100条历史数据 */
			if (lDBldPrsDiz != null) {
				// Zero rows leave mBldPrsDiz null rather than an empty list.
				if (lDBldPrsDiz.size() > 0) {
					mlDBldPrsDiz =new ArrayList<BldPrsDiz>();
				}

				for (int I=0;I < lDBldPrsDiz.size();I ++) {
					BldPrsDiz it = new BldPrsDiz();

					BaseDataList.AE_BldPrsDDat lit=lDBldPrsDiz.get(I);

					it.mMsrTime = lit.mMsrTime;
					it.mHPress = lit.mHPress;
					it.mLPress = lit.mLPress;
					mlDBldPrsDiz.add(it);
				}
			}
			pageData.mBldPrsDiz=mlDBldPrsDiz;
		}

		//主要的血压值
		if ( BaseDataList.mAE_BldPrsDDat!= null) {
			if (!TextUtils.isEmpty( BaseDataList.mAE_BldPrsDDat.mHPress)) {
				pageData.BldPrs=  BaseDataList.mAE_BldPrsDDat.mHPress+"/"+ BaseDataList.mAE_BldPrsDDat.mLPress;
			}
		} else {
			pageData.BldPrs="00/00";
		}

		if (BaseDataList.mAE_DevInfo.mDevType!=null) {
			pageData.DevType=BaseDataList.mAE_DevInfo.mDevType;
		}

		return pageData;
	}
}
