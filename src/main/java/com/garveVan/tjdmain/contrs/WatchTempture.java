/*
 * Builds the temperature page for one device from stored readings, and runs a watch
 * body-temperature measurement over Bluetooth. GetTemptPageData reads rows through TemptDaoImpl,
 * scales raw tenths to degrees, may convert them to Fahrenheit, and derives the current, previous
 * and maximum values. Get_TemptMeasureResult acts as a toggle. Its first call sends the open
 * command and registers a result listener. A later BTmpPrDat reply is parsed, saved, broadcast and
 * reported to the listener. State is shared through statics: TestFlag is 1 while measuring, and
 * the reply handler uses mContext and mTemptDaoImpl, which only GetTemptPageData (with a non-empty
 * mac) assigns.
 */
package com.garveVan.tjdmain.contrs;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.evdeno.comm.utils.TimeUtils;
import com.evdeno.tjdmain.db.DevListInfoDO;
import com.evdeno.tjdmain.devices.btv1.DevBt_Mgr;
import com.evdeno.tjdmain.icentre.BaseDataList;
import com.garveVan.tjdmain.L4M;
import com.garveVan.tjdmain.db.database.TemptDaoImpl;
import com.garveVan.tjdmain.db.enity.TemptData;
import com.garveVan.tjdmain.utils.L4DateUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class WatchTempture {
    private static final String TAG = "WatchTempture";
    //测温过程的几个状态反馈;
    static Context mContext;
    /**
     * Both values go to OnOpen: OPENSTART as soon as a measurement is toggled on, and OPENOK when
     * the watch confirms BTmpOpen.
     */
    public static final String OPENSTART = "OpenStart";
    public static final String OPENOK = "OpenOK";
    public static final String NOTSUPPORT = "NotSuppport"; //手表不支持体温测量;
    public static final String ARESYNCHRONIZED = "AreSynchronized";//数据同步槽在同步中;
    public static final String CONNECTLATER = "ConnectLater";//稍后重过;

    public static final String WRONGCONNECTION = "WrongConnection";//连接错误;

    /**
     * START is the operat passed with NOTSUPPORT. END goes to OnClose after a result arrives,
     * RESULTDATA goes with OnData, and CLOSE goes to OnClose when a second call stops the
     * measurement.
     */
    public static final String START = "Start";
    public static final String FAIL = "Fail";
    public static final String END = "End";
    public static final String RESULTDATA = "ResultData";
    public static final String CLOSE = "Close";

    //手表通知分类来源的状态;
    public static final String ERROR = "ERROR";
    /**
     * A result callback with tx ERROR and rx TIMEOUT is dropped at the top of the listener.
     */
    public static final String TIMEOUT = "TimerOut";

    //本接口服务的链接状态,包含综合状态信息;
    public static final String CONNECT = "Connect";

    //测量数据反馈接口说明
    //operat 标识过程阶段;
    public interface TemptListener {
        /**
         * operat is START for an unsupported watch and CONNECT for command failures; msg is one of
         * the constants above.
         */
        void OnErr(String operat, String msg);

        void OnOpen(String msg);

        /**
         * data is the raw reading string from the watch reply, still in tenths and not
         * unit-converted.
         */
        void OnData(String operat, String data);

        /**
         * Called with CLOSE when a second call stops the measurement, or END after a reading has
         * been delivered.
         */
        void OnClose(String operat);
    }

    //重要:需要 GetConnectedMAC() 连接设备才能某到数据
    public static DevListInfoDO mDevListInfoDO = new DevListInfoDO();

    //界面页面数据结构
    public static class TemptPageData {
        //温度单位: 1---华氏;  0---摄氏;
        public int unit;
        //存储体温列表:
        public List<TemptDiz> mTemptDiz;

        //当前体温;
        public String currentTempHead;
        /**
         * lastTempHead is the second row, or repeats the first when there is only one row.
         * maxTempHead is the highest value in the list.
         */
        public String lastTempHead;
        public String maxTempHead;
    }

    /**
     * One stored reading prepared for display. Its value is already scaled and in the unit chosen
     * for the page.
     */
    public static class TemptDiz {
        //日期;
        public String mDate;
        //测量时间;
        public String mMsrTime;
        //体温数据xx.x
        public String mTemptHeadData;
    }

    //测量过程:
    //监听接口:
    public static TemptListener mTemptListener = null;

    //监听ble处理执行过程:
    //测量状态标识 :
    static int TestFlag = 0;
    /**
     * Counts BTmpOpen confirmations received while TestFlag is 1; it is reset to 0 when a reading
     * arrives.
     */
    static int TestCnt = 0;
    static TemptDaoImpl mTemptDaoImpl;

    /**
     * Resets the measurement state only; any registered listener stays in mTemptListener.
     */
    public static void InitData() {
        TestFlag = 0;
        TestCnt = 0;
    }

    //需要 GetConnectedMAC() 连接设备才能某到数据
    public static TemptPageData GetTemptPageData(Context context,String mac, String mDataStr) {
        // Kept for the broadcast that the Bluetooth result listener sends after saving a reading.
        mContext = context;
        DecimalFormat df = new DecimalFormat("0.00");
        TemptPageData mTemptPageData = new TemptPageData();
        mDataStr = TimeUtils.DateFmt_1to01(mDataStr);
        // With an empty mac, the returned object has every field null and unit 0.
        if (!TextUtils.isEmpty(mac)) {
            mTemptDaoImpl = TemptDaoImpl.getInstance(context);
            List<TemptData> mTemptDatas = mTemptDaoImpl.getTemptDataList(mac,mDataStr);
            List<TemptDiz> mTemptDizs =null;
            if (mTemptDatas != null && mTemptDatas.size() > 0) {
                mTemptDizs = new ArrayList<>();//当前的温度数值;
                for (int ikx = 0; ikx < mTemptDatas.size(); ikx++) {
                    TemptDiz mTemptDiz = new TemptDiz();
                    TemptData mTempt = mTemptDatas.get(ikx);
                    mTemptDiz.mDate = mTempt.getmDate();
                    mTemptDiz.mMsrTime = mTempt.getmDateTime();
                    // Raw values are tenths of a degree. It is truncated, not rounded, to one
                    // decimal: "367" gives 36.7f, which gives "36.7"; 36.75 would also give
                    // "36.7".
                    float tempdata = Float.parseFloat(mTempt.getmTemptData()) / 10.00f;
                    String tempdataStr = String.format(Locale.getDefault(),"%s",tempdata).replace(",", ".");
                    tempdataStr = tempdataStr.substring(0, tempdataStr.indexOf(".") + 2);
                    mTemptDiz.mTemptHeadData = tempdataStr;//三位有效数字;
                    // unit is re-decided on every row: 1 when the user unit is "IN LB", otherwise
                    // 0. With no rows it stays 0.
                    mTemptPageData.unit = 0;
                    String unit = L4M.GetUserUnit();
                    if (unit.equals("IN LB")) {
                        float tempRaw = Float.parseFloat(mTempt.getmTemptData());
                        // Replaces the Celsius string with the Fahrenheit one, so the list,
                        // current, last and max values are all in Fahrenheit.
                        mTemptDiz.mTemptHeadData = Unit(tempRaw / 10.0f);
                        mTemptPageData.unit = 1;
                    }
                    mTemptDizs.add(mTemptDiz);
                }
            }
            mTemptPageData.mTemptDiz = mTemptDizs;//返回体温列表;
            List<Float> mTempts = new ArrayList<>();
            if (mTemptDizs != null && mTemptDizs.size() > 0) {
                for (int ikx = 0; ikx < mTemptDizs.size(); ikx++) {
                    // Values are parsed back from the display strings, so the maximum is in the
                    // same unit and at the same one-decimal truncation as the list.
                    mTempts.add(Float.parseFloat(mTemptDizs.get(ikx).mTemptHeadData));
                }
                // The first row is taken as the current reading, so the page depends on the order
                // getTemptDataList returns.
                TemptDiz mTempt0 = mTemptDizs.get(0);
                //当前体温;
                mTemptPageData.currentTempHead = mTempt0.mTemptHeadData;
                //上一次体温;
                if (mTemptDizs.size() > 1) {
                    TemptDiz mTempt1 = mTemptDizs.get(1);
                    mTemptPageData.lastTempHead = mTempt1.mTemptHeadData;
                } else {
                    mTemptPageData.lastTempHead = mTempt0.mTemptHeadData;
                }
            } else {
                // "00" is the placeholder when the date has no readings; maxTempHead then copies
                // it below.
                mTemptPageData.currentTempHead = "00";
                mTemptPageData.lastTempHead = "00";
            }
            if (mTempts.size() > 0) {
                // Collections.max over the Float list, printed via Float's toString; for example,
                // 36.7f becomes "36.7".
                mTemptPageData.maxTempHead = String.valueOf(Collections.max(mTempts));
            } else {
                mTemptPageData.maxTempHead = mTemptPageData.currentTempHead;
            }
        }
        return mTemptPageData;
    }

    //英制单位 摄氏 ---> 华氏
    private static String Unit(float temp) {
        // Celsius to Fahrenheit, then cut to one decimal: 35.0 becomes 95.0, which becomes "95.0".
        double Unit1 = (temp * 9) / 5 + 32;
        String tempdataStr = String.format(Locale.getDefault(),"%s", Unit1).replace(",", ".");
        tempdataStr = tempdataStr.substring(0, tempdataStr.indexOf(".") + 2);
        return tempdataStr;
    }

    //开启测温;
    public static int TemptOpen1() {
        // Sends the BTmpOpen,1# command through DevBt_Mgr with 3000 as the last argument. The
        // return code is interpreted in Get_TemptMeasureResult.
        int restVal = DevBt_Mgr.getMe().OCmd(0, "", new String[]{"$LHBT TJD_APP TJD_Dev 0 17 X1,SET,BTmpOpen,1#"}, 3000);
        return restVal;
    }

    //关闭测温;
    public static int TemptOpen0() {
        // Same command as TemptOpen1 with the trailing 1 replaced by 0.
        int restVal = DevBt_Mgr.getMe().OCmd(0, "", new String[]{"$LHBT TJD_APP TJD_Dev 0 17 X1,SET,BTmpOpen,0#"}, 3000);
        return restVal;
    }

    /**
     * Clears the counters without sending a close command or calling the listener.
     */
    public static void ForceEnd_TemptMeasure() {
        TestFlag = 0;
        TestCnt = 0;
    }

    public static void ForceClose_TemptMeasure() {
        TestFlag = 0;
        TestCnt = 0;
        Get_TemptMeasureResult(null);
    }

    /**
     * Toggle: a call while TestFlag is 0 starts a measurement, and a call while it is 1 stops it.
     * A null listener, no connected MAC or a null device type returns with no callback.
     */
    public static void Get_TemptMeasureResult(TemptListener listener) {
        if (listener == null) {
            return;
        }
        mTemptListener = listener;
        String mMacAddr = L4M.GetConnectedMAC();
        if (mMacAddr == null) return;
        // Writes the connected device's info into the shared BaseDataList.mAE_DevInfo before
        // checking its type.
        BaseDataList.mAE_DevInfo  =  mDevListInfoDO.get(mMacAddr);
        if (BaseDataList.mAE_DevInfo.mDevType==null) return;

        // A device type without "T" is rejected only when the DevBt_Mgr remote type is 0.
        if (!BaseDataList.mAE_DevInfo.mDevType.contains("T")) {
            if (DevBt_Mgr.getMe().GetRemoteType() == 0) {
                mTemptListener.OnErr(START, NOTSUPPORT);
                return;
            }
        }
        if (TestFlag == 1) {
            //关闭:
            if (L4M.GetRemoteType() == 0) {
                // The close command is sent only for remote type 0; other types just clear the
                // flag.
                TemptOpen0();
            }
            TestFlag = 0;
            mTemptListener.OnClose(CLOSE);
            return;
        } else {
            TestFlag = 1;
            mTemptListener.OnOpen(OPENSTART);
        }

        // For remote types other than 0, ret stays 0, so the listener is registered without
        // sending an open command.
        int ret = 0;
        if (L4M.GetRemoteType() == 0) {
            ret = TemptOpen1();
        }// 返回 0 成功操作状态，其他值请参阅错误显示
        // OCmd codes: 0 success, -1 retry later, -2 sync busy, -3 or -4 wrong connection. TestFlag
        // is reset to 0 on these error paths.
        if (ret != 0) TestFlag = 0;
        if ((ret == -3) || (ret == -4)) {
            //非法链接:
            mTemptListener.OnErr(CONNECT, WRONGCONNECTION);
            return;
        } else if (ret == -2) {
            //同步繁忙:
            mTemptListener.OnErr(CONNECT, ARESYNCHRONIZED);
            return;
        } else if (ret == -1) {
            //等待:
            mTemptListener.OnErr(CONNECT, CONNECTLATER);
            return;
        } else if (ret == 0) {
            // Every reply from the watch reaches this callback until it is replaced. It reads
            // TestFlag at the moment each reply arrives.
            L4M.SetResultListener(new L4M.BTResultListenr() {
                @Override
                public void On_Result(String tx, String rx, Object object) {
                    if ((tx.equals(ERROR)) && (rx.equals(TIMEOUT))) {
                        return;
                    }
                    if (L4M.GetRemoteType() == 0) {
                        // For remote type 0, plain "OK" acknowledgements and empty replies carry
                        // no data and are skipped.
                        if ((rx.equals("OK")) || (TextUtils.isEmpty(rx))) {
                            return;
                        }
                    }
                    // Counted and reported only while a measurement is still open; a late
                    // confirmation after a close is ignored.
                    if (rx.contains("X1,RET,BTmpOpen")) {
                        //数据支持:
                        if (TestFlag == 1) {
                            TestCnt++;
                            //开启成功:
                            mTemptListener.OnOpen(OPENOK);
                        }
                    } else if (rx.contains("X1,RET,BTmpPrDat")) {
                        // Payload after the prefix has '#' removed and is split on '|': element 0
                        // is the time text and element 1 is the raw value in tenths.
                        String[] rx3 = rx.split("X1,RET,BTmpPrDat,");
                        String mVal = rx3[1].replace("#", "");
                        rx3 = mVal.split("\\|");
                        String mMac = L4M.GetConnectedMAC();
                        String mTime = rx3[0];
                        String mData = rx3[1];
                        // The first ten characters of the time are taken as the date, then
                        // normalised by L4DateUtils before being stored with it.
                        String mDate = mTime.substring(0, 10);

                        mDate = L4DateUtils.getDate_1to01(mDate);
                        Log.i(TAG, "BTmpPrDat--->:" + mDate + " " + mTime + " " + mData);
                        // Stores the raw value against the MAC connected when the reply arrives;
                        // this needs mTemptDaoImpl from an earlier GetTemptPageData call.
                        mTemptDaoImpl.SaveTemptData(mDate, mTime, mMac, mData);
                        Intent intent = new Intent();
                        intent.setAction("Ui_PageData_Tempture");
                        // The "Ui_PageData_Tempture" broadcast lets pages reload from the database
                        // that was just written.
                        mContext.sendBroadcast(intent);
                        TestFlag = 0;
                        TestCnt = 0;
                        mTemptListener.OnData(RESULTDATA, mData);
                        mTemptListener.OnClose(END);
                        // Clearing the listener after END means the next measurement needs a new
                        // Get_TemptMeasureResult call with a listener.
                        mTemptListener = null;
                    } else if (tx.equals(ERROR)) {
                        if (rx.equals(TIMEOUT)) {
                            ;
                        } else {
                            ;
                        }
                    }
                }
            });
        }
    }

}
