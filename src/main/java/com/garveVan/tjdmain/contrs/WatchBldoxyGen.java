/*
 * Loads stored blood-oxygen readings for a device and date, and toggles a measurement on the
 * connected watch. Starting a measurement sends the open command, then registers a result listener
 * with L4M. That listener parses the watch's reply, saves it through BldOxyGenDaoImpl, broadcasts
 * "Ui_PageData_BldOxyGen" and reports to the caller's BldOxyGenListener. The callback uses the
 * static mContext and mBldOxyGenDaoImpl, which only GetBodOxyGenPageData sets, the DAO only when
 * MAC is non-null, so that call must come before a result arrives. TestFlag is shared state: 1
 * while a measurement runs, reset on close, error, result or force-end.
 */
package com.garveVan.tjdmain.contrs;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.evdeno.comm.utils.TimeUtils;
import com.evdeno.tjdmain.db.DevListInfoDO;
import com.evdeno.tjdmain.devices.btv1.DevBt_Mgr;
import com.evdeno.tjdmain.icentre.BaseDataList;
import com.garveVan.tjdmain.L4M;
import com.garveVan.tjdmain.db.database.BldOxyGenDaoImpl;
import com.garveVan.tjdmain.db.enity.BldOxyGenData;
import com.garveVan.tjdmain.utils.L4DateUtils;

import java.util.ArrayList;
import java.util.List;

public class WatchBldoxyGen {
	private static final String TAG = "WatchBldoxyGen";
	static BldOxyGenDaoImpl mBldOxyGenDaoImpl;
	static Context mContext;

	/**
	 * Status strings handed to BldOxyGenListener, either as the action or as the detail.
	 */
	public static final String START = "Start";
	public static final String NOTSUPPORT = "NotSuppport";
	public static final String CONNECT = "Connect";
	public static final String ARESYNCHRONIZED = "AreSynchronized";
	public static final String CONNECTLATER = "ConnectLater";
	public static final String OPENOK = "OpenOK";
	public static final String OPENSTART = "OpenStart";
	public static final String ERROR = "ERROR";
	public static final String FAIL = "Fail";
	public static final String TIMEOUT = "TimerOut";
	public static final String END = "End";
	public static final String CLOSE = "Close";
	public static final String WRONGCONNECTION = "WrongConnection";
	public static final String RESULTDATA = "ResultData";
	/**
	 * This class's own device map, looked up by MAC to read mDevType. It is separate from
	 * WatchTodayPedo.mDevListInfoDO, which L4Comm uses.
	 */
	public static DevListInfoDO mDevListInfoDO = new DevListInfoDO();// 完整的设备列表信息与设置保存
	public static BldOxyGenListener mBldOxyGenListener = null;
	static Handler mHandler = new Handler();

	/**
	 * TestFlag is 1 while a measurement is running; TestCnt counts open confirmations from the
	 * watch.
	 */
	static int TestFlag = 0;
	static int TestCnt = 0;

	public static void InitData() {
		TestFlag = 0;
		TestCnt = 0;
	}

	public static BldOxyGenPageData GetBodOxyGenPageData(Context context,
			String MAC, String AskDate) {
		mContext = context;

		BldOxyGenPageData pd = new BldOxyGenPageData();
		// ---请求存储的血氧数据，显示在界面
		AskDate = TimeUtils.DateFmt_1to01(AskDate);
		if (MAC != null) {

			mBldOxyGenDaoImpl = BldOxyGenDaoImpl.getInstance(context);
			List<BldOxyGenData> list_data = mBldOxyGenDaoImpl
					.getBldOxyGenDataList(MAC, AskDate);

			List<BldOxyGenDiz> lt = null;
			if ((list_data == null) || (list_data.size() <= 0))
				lt = null;
			else {
				lt = new ArrayList<BldOxyGenDiz>();
				int len = list_data.size();
				for (int i = 0; i < len; i++) {
					BldOxyGenDiz pgd = new BldOxyGenDiz();
					BldOxyGenData dao = list_data.get(i);
					pgd.mDate = dao.getmDate();
					pgd.mMsrTime = dao.getmDateTime();
					pgd.mBldOxyGen = dao.getmBldOxyGen();

					lt.add(pgd);
				}
			}
			pd.mBldOxyGenDiz = lt;
			// The summary value is the first stored reading, or "00" when there are none.
			if ((lt == null) || (lt.size() <= 0))
				pd.BldOxyGen = "00";// 设置为00
			else {
				pd.BldOxyGen = lt.get(0).mBldOxyGen;
			}

		}
		return pd;
	}

	/**
	 * 开启血氧测量
	 */
	public static int BldOxyOpen1() {
		String agrege = "$LHBT TJD_APP TJD_Dev 0 17 X1,SET,BOxyOpen,1#";
		// 发送
		String[] WCmd = new String[] { agrege };
		int ret = DevBt_Mgr.getMe().OCmd(0, "", WCmd, 3000);
		return ret;
	}

	/**
	 * 关闭血氧测量
	 */
	public static int BldOxyOpen0() {
		String agrege = "$LHBT TJD_APP TJD_Dev 0 17 X1,SET,BOxyOpen,0#";
		// 发送
		String[] WCmd = new String[] { agrege };
		int ret = DevBt_Mgr.getMe().OCmd(0, "", WCmd, 3000);
		return ret;
	}

	public static void ForceEnd_BldOxyGenMeasure() {
		TestFlag = 0;
		TestCnt = 0;
	}

	public static void ForceClose_BldOxyGenMeasure() {
		TestFlag = 0;
		TestCnt = 0;
		// The null listener makes Get_BldOxyGenMeasureResult return at once, so this call only
		// resets the counters, as ForceEnd does.
		Get_BldOxyGenMeasureResult(null);
	}

	public static void Get_BldOxyGenMeasureResult(
			BldOxyGenListener BldOxyGenListener) {
		// A null listener returns without touching mBldOxyGenListener or TestFlag.
		if (BldOxyGenListener == null) {
			return;
		}

		mBldOxyGenListener = BldOxyGenListener;

		String MAC = L4M.GetConnectedMAC();

		if (MAC == null) {

			return;
		}
		BaseDataList.mAE_DevInfo = mDevListInfoDO.get(MAC);
		if (BaseDataList.mAE_DevInfo.mDevType == null) {// 测量最好针对特定的设备，在设置界面有分类
			return;
		}
		// The device counts as unsupported only when its type lacks "O" and the remote type is 0.
		// Other remote types continue even without "O".
		if ((!BaseDataList.mAE_DevInfo.mDevType.contains("O"))
				&& (DevBt_Mgr.getMe().GetRemoteType() == 0)) {
			mBldOxyGenListener.OnErr(START, NOTSUPPORT);

			return;
		}

		// A second call while a measurement is running acts as stop. The close command is sent
		// only for remote type 0, and OnClose(CLOSE) follows either way.
		if (TestFlag == 1) {// TEST
			if (L4M.GetRemoteType() == 0) // 是0则蓝牙CH
				BldOxyOpen0();

			TestFlag = 0;
			mBldOxyGenListener.OnClose(CLOSE);// 主动关闭

			return;
		}

		TestFlag = 1;
		mBldOxyGenListener.OnOpen(OPENSTART);// 启动血氧

		int ret = 0;

		// For other remote types nothing is sent, ret stays 0, and the reply listener below is
		// still registered.
		if (L4M.GetRemoteType() == 0) // 是0则蓝牙CH
			ret = BldOxyOpen1();

		// Negative send codes end the attempt at once: -3 or -4 become WRONGCONNECTION, -2 becomes
		// ARESYNCHRONIZED and -1 becomes CONNECTLATER, each clearing TestFlag.
		if ((ret == -3)
				|| (ret == -4))
		{
			TestFlag = 0;
			mBldOxyGenListener.OnErr(CONNECT, WRONGCONNECTION);

		} else if (ret == -2) {
			TestFlag = 0;
			mBldOxyGenListener.OnErr(CONNECT, ARESYNCHRONIZED);

		} else if (ret == -1) {
			TestFlag = 0;
			mBldOxyGenListener.OnErr(CONNECT, CONNECTLATER);

		} else if (ret == 0)// 发送成功
		{
			L4M.SetResultListener(new L4M.BTResultListenr() {

				@Override
				public void On_Result(String action, String result, Object obj) {
					if (action.equals(ERROR)) {
						if (result.equals("TIMEOUT")) {// 连接失败
							return;
						}
					}

					// With remote type 0, plain "OK" and empty replies are skipped, so only
					// replies with content reach the parsing below.
					if ((L4M.GetRemoteType() == 0)
							&& ((result.equals("OK")) || (TextUtils.isEmpty(result)))) {
						return;
					}
					// An open confirmation counts only while TestFlag is still 1, so one arriving
					// after a stop is ignored.
					if (result.contains("X1,RET,BOxyOpen")) {

						if (TestFlag == 1) {
							TestCnt++;
							mBldOxyGenListener.OnOpen(OPENOK);// 启动血氧

						}
					} else if (result.contains("X1,RET,BOxyPrDat,")) {
						// After '#' is removed and the rest is split on '|', st[0] must be a
						// date-time of at least 10 characters and st[1] the value; fewer fields or
						// a shorter st[0] throws. The first 10 characters give the date the
						// reading is stored under.
						String[] st = result.split("X1,RET,BOxyPrDat,")[1]
								.replace("#", "").split("\\|");// 断言结果，至少有两个

						String MAC = L4M.GetConnectedMAC();
						String DateTime = st[0];// 取日期时间数据
						String BldOxyGen = st[1];// 取Value数据

						String Date = L4DateUtils.getDate_1to01(DateTime
								.substring(0, 10));// 取血氧显示日期(要对应的存储日期)
						Log.i(TAG, "BOxyPrDat--->:" + Date + " " + DateTime
								+ " " + BldOxyGen);

						mBldOxyGenDaoImpl.SaveBldOxyGenData(Date, DateTime,
								MAC, BldOxyGen);

						Intent intent = new Intent();
						intent.setAction("Ui_PageData_BldOxyGen");
						mContext.sendBroadcast(intent);

						// State is reset before OnData and OnClose(END) are delivered, and the
						// listener reference is dropped after them.
						TestFlag = 0;
						TestCnt = 0;
						mBldOxyGenListener.OnData(RESULTDATA, BldOxyGen);// 数据返回
						mBldOxyGenListener.OnClose(END);// 自己结束
						mBldOxyGenListener = null;// 自己结束,不再处理
					} else if (action.equals(ERROR)) {
						if (result.equals(TIMEOUT)) {// 连接失败
							return;
						}
					}
				}
			});
		}
	}

	/**
	 * Callbacks for one measurement. OnOpen gets OPENSTART or OPENOK, OnData gets RESULTDATA and
	 * the value, OnErr gets one of the status pairs, and OnClose gets CLOSE or END.
	 */
	public interface BldOxyGenListener {
		void OnOpen(String OpenInfo);

		// 提交数据
		void OnData(String action, String DataInfo);

		void OnErr(String WithAction, String errinfo);

		void OnClose(String CloseInfo);
	}

	public static class BldOxyGenPageData {
		public List<BldOxyGenDiz> mBldOxyGenDiz;
		public String BldOxyGen;
		public String DevType;
	}

	/**
	 * mDate is the storage date, mMsrTime the full measurement date-time, and mBldOxyGen the value
	 * as text.
	 */
	public static class BldOxyGenDiz {
		public String mDate;
		public String mMsrTime;
		public String mBldOxyGen;
	}
}
