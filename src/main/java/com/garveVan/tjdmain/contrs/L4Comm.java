/*
 * Sends commands from the phone to a connected watch over Bluetooth, in two forms. Text commands
 * are framed as "$LHBT <two names> 0 <number> <body>#" and passed to DevBt_Mgr.OCmd or OCmder.
 * Their results are either converted by L4M.ChangeSendResult or delivered later to a listener
 * registered with L4M.SetResultListener. Binary frames starting with 0xAB carry dial and wallpaper
 * pushes, dial settings, QR codes and renaming, and are written straight to the GATT
 * characteristic in PushDialGattChara_W. That characteristic and its read partner are static state
 * filled in by BrltDialPushInit, so it has to run on the current connection before the binary
 * writes can reach the watch.
 */
package com.garveVan.tjdmain.contrs;

import android.bluetooth.BluetoothGattCharacteristic;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.evdeno.comm.utils.Hex;
import com.evdeno.tjdmain.devices.btv1.BtPP_CH;
import com.evdeno.tjdmain.devices.btv1.DevBt_Mgr;
import com.evdeno.tjdmain.devices.btv2.BTManager;
import com.evdeno.tjdmain.icentre.BaseDataList;
import com.evdeno.tjdmain.icentre.ICC_APPData;
import com.garveVan.tjdmain.L4M;
import com.garveVan.tjdmain.utils.ByteUtil;
import com.garveVan.tjdmain.utils.CRC;

public class L4Comm {
	/**
	 * Tou is turned into the frame head by ByteUtil.decode; Head is used only by DialInfoGet.
	 */
	private static final String Tou = "BC";
	private static final String Head = ByteUtil.decode(Tou);
	/**
	 * Both characteristics stay null until BrltDialPushInit finds them; the dial, wallpaper and
	 * dial-setting writes skip silently while _W is null.
	 */
	public static BluetoothGattCharacteristic PushDialGattChara_R = null;// 推送表盘
	public static BluetoothGattCharacteristic PushDialGattChara_W = null;

	/**
	 * The four getters below send a fixed BtPP_CH query through OCmder with an empty payload,
	 * register no listener of their own and return OCmder's code directly.
	 */
	public static int GetToday() {
		return DevBt_Mgr.getMe().OCmder(1, 0, BtPP_CH.CMD_X0_GET_1, "", -1);
	}

	public static int GetPedo() {
		return DevBt_Mgr.getMe().OCmder(1, 0, BtPP_CH.CMD_X0_GET_2, "", -1);
	}

	public static int GetSleep() {
		return DevBt_Mgr.getMe().OCmder(1, 0, BtPP_CH.CMD_X0_GET_3, "", -1);
	}

	public static int GetHeart() {
		return DevBt_Mgr.getMe().OCmder(1, 0, BtPP_CH.CMD_X0_GET_4, "", -1);
	}

	/**
	 * 带有回调接口的请求方法
	 */
	public static int GetDeviceInfo(L4M.BTResultListenr listenr) {
		Log.v("System.out", "GetDeviceInfo");
		// The query is sent before the listener is registered. A null listener leaves the one
		// already set in L4M in place. Unlike the no-argument overload, the last OCmder argument
		// here is 0 rather than 500.
		int ret = DevBt_Mgr.getMe().OCmder(0, 0, BtPP_CH.CMD_X0_GET_0, "", 0);
		if (listenr != null)
			L4M.SetResultListener(listenr);
		return ret;
	}


	public static int GetDeviceInfo() {
		return DevBt_Mgr.getMe().OCmder(0, 0, BtPP_CH.CMD_X0_GET_0, "", 500);
	}

	/**
	 * These two pass the command text itself instead of a BtPP_CH constant.
	 */
	public static int GetBldoxy() {
		return DevBt_Mgr.getMe().OCmder(1, 0, "X0,GET,8", "", 3000);
	}

	public static int GetTempt() {
		return DevBt_Mgr.getMe().OCmder(1, 0, "X0,GET,9", "", 3000);
	}

	public static int GetGps0(L4M.BTResultListenr listenr) {
		// Both GPS requests use the same send-then-register order as GetDeviceInfo(listener).
		int ret = DevBt_Mgr.getMe().OCmder(1, 0, "X1,GPS0", "", 3000);
		if(listenr != null)
			L4M.SetResultListener(listenr);
		return ret;
	}
	public static int GetGps1(L4M.BTResultListenr listenr) {
		int ret = DevBt_Mgr.getMe().OCmder(1, 0, "X1,GPS1", "", 3000);
		if(listenr != null)
			L4M.SetResultListener(listenr);
		return ret;
	}

	/**
	 * 同步天气
	 */


	public static String SynWeather(String info, String info2) {
		// info and info2 are inserted verbatim, so any ';' or '#' inside them ends up in the frame
		// as a separator.
		String agrege = "$LHBT TJD_APP TJD_Dev 0 124 X0,WEATHER;" + info + ";" + info2 + "#";
		// 发送
		String[] WCmd = new String[]{agrege};
		// OCmd takes the frames as an array. The int it returns is turned into a String by
		// L4M.ChangeSendResult, the pattern every String-returning setter here follows.
		int revN = DevBt_Mgr.getMe().OCmd(0, "", WCmd, 3000);
		return L4M.ChangeSendResult(revN);
	}

	/**
	 * 运动目标指令
	 */

	public static String TargetSet(String goal) {
		// For example, goal "8000" with no stored height or weight yields
		// "...X0,PS,SET,8000|170CM|60KG#".
		String agrege = getDeviceInfoStr(goal);
		String[] WCmd = new String[]{agrege};

		int revN = 0;
		if (!WCmd[0].equals("")) {
			revN = DevBt_Mgr.getMe().OCmd(0, "", WCmd, 3000);
		}

		return L4M.ChangeSendResult(revN);
	}
	public static String getDeviceInfoStr(String info){
		// When a device is connected, its device info and the user info under "defualt" are copied
		// into the shared BaseDataList fields as a side effect. With no connection those fields
		// are left as they were.
		String MAC = DevBt_Mgr.GetConnectedAddr();
		if (MAC != null) {
			BaseDataList.mAE_DevInfo = WatchTodayPedo.mDevListInfoDO.get(MAC);
			BaseDataList.mUsrListInfo = WatchTodayPedo.mUsrListInfoDO.get("defualt");
		}
		//获取身高体重，参数的格式170CM|60KG

		String height = ICC_APPData.GetInstance().getStringData("myInfo_height");
		String weight = ICC_APPData.GetInstance().getStringData("myInfo_weight");

		// If either value is missing, both fall back together, so a stored height is never paired
		// with the default weight.
		if(TextUtils.isEmpty(height) || TextUtils.isEmpty(weight)){
			height = "170CM";
			weight = "60KG";
		}

		String agrege = "$LHBT TJD_APP TJD_Dev 0 23 X0,PS,SET,"+ info + "|"+height + "|"+ weight +"#";

		return agrege;


	}

	/**
	 * DevName and DevType both overwrite BaseDataList.mAE_DevInfo with the entry for mac before
	 * reading one field from it.
	 */
	public static String DevName(String mac) {
		BaseDataList.mAE_DevInfo = WatchTodayPedo.mDevListInfoDO.get(mac);
		return BaseDataList.mAE_DevInfo.mAE_DevName;
	}

	public static String DevType(String mac) {
		BaseDataList.mAE_DevInfo = WatchTodayPedo.mDevListInfoDO.get(mac);
		return BaseDataList.mAE_DevInfo.mDevType;
	}

	/**
	 * 时间格式设置
	 */


	/**
	 * 设置12小时
	 */
	public static String TimeSet12() {

		// The two time-format commands differ only in the last field, 12 or 24.
		String agrege = "$LHBT TJD_APP TJD_Dev 0 19 X1,PRSET,TFMT,12#";
		String[] WCmd = new String[]{agrege};
		int revN = DevBt_Mgr.getMe().OCmd(0, "", WCmd, 3000);
		return L4M.ChangeSendResult(revN);
	}

	/**
	 * 设置24小时
	 */
	public static String TimeSet24() {

		String agrege = "$LHBT TJD_APP TJD_Dev 0 19 X1,PRSET,TFMT,24#";
		String[] WCmd = new String[]{agrege};
		int revN = DevBt_Mgr.getMe().OCmd(0, "", WCmd, 3000);
		return L4M.ChangeSendResult(revN);
	}

	/**
	 * 设置单位inchs和LB
	 */


	public static String UnitSetINLB() {

		// The unit commands differ only in the final flag: 1 here, 0 in UnitSetCMKG.
		String agrege = "$LHBT TJD_APP TJD_Dev 0 19 X1,PRSET,UNITS,H,W,1#";
		String[] WCmd = new String[]{agrege};
		int revN = DevBt_Mgr.getMe().OCmd(0, "", WCmd, 3000);
		Log.e("TAG", "1====ret:" + revN);
		return L4M.ChangeSendResult(revN);
	}

	/**
	 * 设置单位CM和KG
	 */
	public static String UnitSetCMKG() {

		String agrege = "$LHBT TJD_APP TJD_Dev 0 19 X1,PRSET,UNITS,H,W,0#";
		String[] WCmd = new String[]{agrege};
		int revN = DevBt_Mgr.getMe().OCmd(0, "", WCmd, 3000);
		Log.e("TAG", "0====ret:" + revN);
		return L4M.ChangeSendResult(revN);
	}

	/**
	 * 获取语言
	 */
	// Get
	public static int LangGet(L4M.BTResultListenr listenr)
	{
		// Same send-then-register order as GetDeviceInfo(listener), using
		// BtPP_CH.CMD_Brlt_LANGGet.
		int ret = DevBt_Mgr.getMe().OCmder(1, 1,
				BtPP_CH.CMD_Brlt_LANGGet, "", 3000);
		if (listenr != null)
			L4M.SetResultListener(listenr);
		return ret;
	}

	/**
	 * 设置语言
	 */
	// SET
	public static String LangSet(TimeUnitSet.TimeUnitSetData setData) {
		int langNum1 = setData.Sett1;
		int langNum2 = setData.Sett2;
		int langNum3 = setData.Sett3;


		// Each of the three settings is cast to a byte, so only its low 8 bits survive. The three
		// hex strings are joined in the order Sett1, Sett2, Sett3 to form the payload.
		int ret = DevBt_Mgr.getMe().OCmder(1, 1,
				BtPP_CH.CMD_Brlt_LANGSet, Hex.GetOneValueHexStr((byte) langNum1)
						+ Hex.GetOneValueHexStr((byte) langNum2)
						+ Hex.GetOneValueHexStr((byte) langNum3), 3000);
		return L4M.ChangeSendResult(ret);
	}

	// 手环低电RSSI强度值T5，也就是断开蓝牙连接的值
	public static int DisConnectedT5(L4M.BTResultListenr listenr) {
		String agrege = "$LHBT TJD_APP TJD_Dev 0 8 X0,GET,5#";
		// 发送
		String[] WCmd = new String[]{agrege};
		// Returns the raw OCmd code rather than the converted String that the setters return.
		int ret = DevBt_Mgr.getMe().OCmd(0, "", WCmd, 3000);
		if (listenr != null) {
			L4M.SetResultListener(listenr);
		}
		return ret;
	}

	/**
	 * 设备的设置信息，设备A
	 */

	public static void getDeviceSetting() {
		// This frame uses "A D" in place of "TJD_APP TJD_Dev" and registers no listener.
		String aggre = "$LHBT A D 0 8 X0,GET,0#";
		// 发送
		String[] WCmd = new String[]{aggre};
		int ret = DevBt_Mgr.getMe().OCmd(0, "", WCmd, 3000);

	}
	// /////////////////////////以下是设备查找
	/**
	 * 寻找设备
	 */

	// Set启动停止
	public static String FindDevice(int OnOff) {
		// OnOff is appended as decimal text, so 1 gives "...FindDevice,1#".
		String agrege = "$LHBT TJD_APP TJD_Dev 0 20 X1,PRSET,FindDevice," + OnOff + "#";
		// 发送
		String[] FCmd = new String[]{agrege};
		int revN = DevBt_Mgr.getMe().OCmd(0, "", FCmd, 3000);

		return L4M.ChangeSendResult(revN);
	}

	/**
	 * 魔音查找设备
	 *
	 * @param OnOff 1,0
	 */
	public static void FindDevice2(int OnOff) {

		BluetoothGattCharacteristic iAlertLevelChara_W;


		// This path bypasses the text protocol. The characteristic is looked up by service and
		// characteristic UUID, and OnOff is written as one raw byte. When the lookup fails, only a
		// log line is produced.
		iAlertLevelChara_W = DevBt_Mgr
				.getMe()
				.get_GattCharaFrommService("00001802-0000-1000-8000-00805f9b34fb",
						"00002a06-0000-1000-8000-00805f9b34fb");

		if (iAlertLevelChara_W != null) {
			byte hh[] = new byte[1];
			hh[0] = (byte) (OnOff);
			DevBt_Mgr.getMe().write_Chara(iAlertLevelChara_W, hh);
		} else
			Log.e("tag", "特征为空？？？");

	}

	public static String FindAppStop() {
		String agrege = "$LHBT TJD_APP TJD_Dev 0 16 X1,PRRET,FindApp#";
		// 发送
		String[] FCmd = new String[]{agrege};
		int revN = DevBt_Mgr.getMe().OCmd(0, "", FCmd, 3000);

		return L4M.ChangeSendResult(revN);
	}

	public static void FindPhone(View v) {


	}

	/**
	 * 短信、电话、IM推送等信息
	 */

	public static String SendPushContent(String Index, String AppSMSAddr,
	                                     String AppEmailAddr, String AppTelAddr, String AppIMAddr) {

		// The five fields are joined with '|' in the order given, and none is escaped.
		String agrege = "$LHBT TJD_APP TJD_Dev 0 len X1,BTNoti,"
				+ Index + "|" + AppSMSAddr + "|" + AppEmailAddr + "|"
				+ AppTelAddr + "|" + AppIMAddr + "#";

		// 发送
		String[] WCmd = new String[]{agrege};
		int revN = DevBt_Mgr.getMe().OCmd(0, "", WCmd, 3000);

		return L4M.ChangeSendResult(revN);
	}

	/**
	 * 表盘
	 */
	public static void BrltDialPushInit() {
		// Both characteristics belong to the same service. Notifications are enabled on each one
		// that was found, and a missing one stays null without error.
		PushDialGattChara_R = DevBt_Mgr
				.getMe()
				.get_GattCharaFrommService(
						"000030A0-0000-1000-8000-00805f9b34fb",
						"00003A00-0000-1000-8000-00805f9b34fb");
		PushDialGattChara_W = DevBt_Mgr
				.getMe()
				.get_GattCharaFrommService(
						"000030A0-0000-1000-8000-00805f9b34fb",
						"00003A01-0000-1000-8000-00805f9b34fb");

		// 需要En
		if (PushDialGattChara_R != null)
			DevBt_Mgr.getMe()
					.En_CharaNotification(PushDialGattChara_R, true);
		if (PushDialGattChara_W != null)
			DevBt_Mgr.getMe()
					.En_CharaNotification(PushDialGattChara_W, true);

	}

	/**
	 * 表盘（发送总包）
	 */
	public static byte[] BrltTotalDialPush(int length) {
		// Builds the seven-byte header frame that announces a dial push; it is returned, not sent.
		// For length 5000 (0x1388), bytes 3 and 4 are 0x13 and 0x88, and only the low 16 bits of
		// length are kept. getCrc8 is given the whole array while byte 6 is still zero.
		byte[] totalDatas = new byte[7];
		// 字头固定为0xAB
		totalDatas[0] = (byte) 0xAB;
		// 长度
		totalDatas[1] = (byte) 0x07;
		// 功能
		totalDatas[2] = (byte) 0x28;
		// 总包长度
		totalDatas[3] = (byte) ((length >> 8) & 0xFF);
		totalDatas[4] = (byte) (length & 0xFF);
		// 总包数
		totalDatas[5] = (byte) 0x01;
		// CRC
		totalDatas[6] = CRC.getCrc8(totalDatas);
		return totalDatas;

	}

	/**
	 * 表盘（分包下发）
	 */
	public static void BrltDialPush(byte[] datas, int index, int miniPackage) {
		// Builds chunk number index of datas into a frame of exactly miniPackage bytes: 4 header
		// bytes, then up to miniPackage - 4 payload bytes. With miniPackage 20 and 70 data bytes,
		// index 3 copies bytes 48..63. Index 4 starts at 64, is cut to 6 bytes, and the rest of
		// its frame stays zero. An index past the end gives a frame with nothing copied.
		byte[] WartchExList = new byte[miniPackage];
		//消息头
		WartchExList[0] = (byte) 0xAB;
		//功能
		WartchExList[1] = (byte) 0x29;
		//索引
		WartchExList[2] = (byte) ((index >> 8) & 0xFF);
		WartchExList[3] = (byte) (index & 0xFF);
		int singleLen = miniPackage - 4;
		int start = index * singleLen;

		if (start + singleLen > datas.length)
			singleLen = datas.length - start;
		int i = 0;
		while (i < singleLen) {
			WartchExList[i + 4] = datas[i + start];
			i++;
		}
		// Chunks carry no CRC, unlike the header and dial-setting frames.
		if (PushDialGattChara_W != null)
			DevBt_Mgr.getMe().write_Chara(PushDialGattChara_W,
					WartchExList);

	}


	/**
	 * 高清表盘（发送总包）
	 */

	public static byte[] BrltTotalWallpaperPush(int length) {
		// Same layout as BrltTotalDialPush, with function byte 0x2B instead of 0x28.
		byte[] totalDatas = new byte[7];
		// 字头固定为0xAB
		totalDatas[0] = (byte) 0xAB;
		// 长度
		totalDatas[1] = (byte) 0x07;
		// 功能
		totalDatas[2] = (byte) 0x2B;
		// 总包长度
		totalDatas[3] = (byte) ((length >> 8) & 0xFF);
		totalDatas[4] = (byte) (length & 0xFF);
		// 总包数
		totalDatas[5] = (byte) 0x01;
		// CRC
		totalDatas[6] = CRC.getCrc8(totalDatas);
		return totalDatas;

	}

	/**
	 * 高清表盘（分包下发）
	 */
	public static void BrltWallpaperPush(byte[] datas, int index, int miniPackage) {
		// Same chunking as BrltDialPush, with function byte 0x2C, written to the same
		// characteristic.
		byte[] WartchExList = new byte[miniPackage];
		//消息头
		WartchExList[0] = (byte) 0xAB;
		//功能
		WartchExList[1] = (byte) 0x2C;
		//索引
		WartchExList[2] = (byte) ((index >> 8) & 0xFF);
		WartchExList[3] = (byte) (index & 0xFF);
		int singleLen = miniPackage - 4;
		int start = index * singleLen;

		if (start + singleLen > datas.length)
			singleLen = datas.length - start;
		int i = 0;
		while (i < singleLen) {
			WartchExList[i + 4] = datas[i + start];
			i++;
		}
		if (PushDialGattChara_W != null)
			DevBt_Mgr.getMe().write_Chara(PushDialGattChara_W, WartchExList);

	}

	/**
	 * 表盘设置信息
	 */
	public static void DialInfoSet(BracltWallPaperSet.WallPaperSetData wps) {
		int TimeLeft = wps.timePosition;
		int TimeTop = wps.timeTop;
		int TimeBottom = wps.timeBottom;
		int Color = wps.ContentColor;
		int DialNum = wps.DialSelect;
		int DefaultBg = wps.DefaultBg;

		// SET,0x2E (发送数据)
		byte[] DialInfo = new byte[0xb];
		// Builds an eleven-byte frame. Byte 1 holds the frame length (11) and byte 3 is always 1.
		// Bytes 4 to 9 take the low 8 bits of each setting, and the last byte is the CRC, computed
		// while it is still zero.
		DialInfo[0] = (byte) 0xAB;
		DialInfo[1] = (byte) (DialInfo.length & 0xFF);
		DialInfo[2] = 0x2E;

		DialInfo[3] = (byte) (1 & 0xFF);
		DialInfo[4] = (byte) (TimeLeft & 0xFF);

		DialInfo[5] = (byte) (TimeTop & 0xFF);
		DialInfo[6] = (byte) (TimeBottom & 0xFF);

		DialInfo[7] = (byte) (Color & 0xFF);
		DialInfo[8] = (byte) (DialNum & 0xFF);
		DialInfo[9] = (byte) (DefaultBg & 0xFF);

		DialInfo[DialInfo.length - 1] = CRC.getCrc8(DialInfo);
		if (PushDialGattChara_W != null)
			DevBt_Mgr.getMe().write_Chara(PushDialGattChara_W, DialInfo);
	}

	public static int DialInfoGet(L4M.BTResultListenr listenr) {
		// The queried dial index is fixed at 0. This request goes through BTManager rather than
		// DevBt_Mgr, and its text frame is built by BtPP_CH.Build_BrltFramePkg from Head and
		// function code 2E.
		String addr = Hex.GetOneValueHexStr((byte) 0);
		// BC,Len,功能代码,要查询的表盘索引
		String agrege = BtPP_CH.Build_BrltFramePkg(Head, "2E", "", addr);
		int ret = BTManager.Me().OCmd(0, "", new String[] { agrege }, 2000);
		if (listenr != null)
			L4M.SetResultListener(listenr);

		return ret;
	}

	/**
	 * byte[] 转16进制
	 */
	public static String toHexString(byte[] bytes){
		// Null or empty input throws instead of returning an empty string. Each byte becomes two
		// lowercase digits, with a leading zero for values under 0x10, so {0x0A, 0xFF} gives
		// "0aff".
		if(bytes == null || bytes.length < 1){
			throw new IllegalArgumentException(
					"this byteArray must not be null or empty");
		}
		final StringBuilder hexString = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			if ((bytes[i] & 0xFF) < 0x10)
				hexString.append("0");
			hexString.append(Integer.toHexString(0xFF & bytes[i]));
		}
		return hexString.toString().toLowerCase();
	}

	/**
	 * 发送二维码信息
	 * @param type 二维码类型
	 * @param codeContent 二维码内容
	 */
	public static void sendQrCode(int type,String codeContent){
		// The frame is 4 header bytes plus the content bytes, with no CRC. Byte 1 holds the total
		// length, so "abc" gives 7, and only the low 8 bits of longer lengths are kept. The
		// content bytes come from getBytes with the platform default charset.
		byte[] codeBytes = codeContent.getBytes();
		//信息头+数据长度+数据类型+二维码类型+二维码内容
		byte[] datas = new byte[3 + 1 + codeBytes.length ];
		datas[0] = (byte) 0xAB;
		datas[1] = (byte) datas.length;
		datas[2] = (byte) 0x44;
		datas[3] = (byte) type;
		System.arraycopy(codeBytes, 0, datas,4, codeBytes.length);
		Log.e("二维码",toHexString(datas));
		Log.e("二维码2",new String(datas));
		toHexString(datas);
		DevBt_Mgr.getMe().write_Chara(PushDialGattChara_W, datas);
	}

	/**
	 * 修改设备名称
	 * @param deviceName 要修改名称
	 */
	public static void modifyDeviceName(String deviceName){
		// The frame is 0xAB, total length, 0x46, the name bytes, then a CRC. A 5-byte name gives a
		// 9-byte frame with byte 1 equal to 9.
		byte[] nameBytes = deviceName.getBytes();
		//消息头+数据长度+数据类型+新设备名+CRC
		byte[] datas = new byte[2 + 1 + nameBytes.length + 1];
		datas[0] = (byte) 0xAB;
		datas[1] = (byte) datas.length;
		datas[2] = (byte) 0x46;
		System.arraycopy(nameBytes, 0, datas,3, nameBytes.length);
		datas[datas.length - 1] = CRC.getCrc8(datas);
		Log.e("设备名称",toHexString(datas));
		toHexString(datas);
		DevBt_Mgr.getMe().write_Chara(PushDialGattChara_W, datas);
	}

}
