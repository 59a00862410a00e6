/*
 * Static facade that connects an Android app to a Bluetooth watch layer. Init stores a Context,
 * and Init_data sets up logging, context holders, the Bluetooth manager, the database, charts and
 * managers in a fixed sequence. Device replies reach BTResultListenr.Pro, which matches the remote
 * command text against known substrings. It reports a short event key through On_Result and, for a
 * few events, through the shared ResultListenerCallBack. Broadcasts with the ToUi action reach
 * BTStReceiver.OnRec. The other methods forward to DevBt_Mgr, ICCManager and ICC_APPData, and
 * ChangeSendResult turns numeric send codes into result strings.
 */
package com.garveVan.tjdmain;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.lh.maschart.Charts;
import com.evdeno.tjdmain.L0M;
import com.evdeno.tjdmain.db.DbOpenHelper;
import com.evdeno.tjdmain.devices.btv1.BtPP_CH;
import com.evdeno.tjdmain.devices.btv1.DevBt_Mgr;
import com.evdeno.tjdmain.icentre.ICC;
import com.evdeno.tjdmain.icentre.ICCManager;
import com.evdeno.tjdmain.icentre.ICC_APPData;
import com.evdeno.tjdmain.icentre.ICC_Contents;
import com.evdeno.tjdmain.icentre.IC_Sport;
import com.garveVan.tjdmain.ctrls.BtPPEx_Ctr;

/**
 * Des: 封装类，抽象类调API接口
 */
public class L4M {


    /**
     * Static, so whatever Context is passed to Init stays referenced for as long as the class is
     * loaded.
     */
    static Context mContext;
    public static final String TAG = "L4M";
    /**
     * Most of these names are what Pro passes as the fromPrv key of On_Result when the matching
     * command text arrives.
     */
    public static final String OpenCamera = "OpenCamera";//打开相机
    public static final String StartCamera = "StartCamera";//相机开始拍照
    public static final String StopCamera = "StopCamera";//相机停止拍照
    public static final String StartFindDevice = "StartFindDevice";  //找手表
    public static final String StopFindDevice = "StopFindDevice"; //关闭找手表提示
    public static final String StartFindAPP = "StartFindAPP";  //找手机
    public static final String StopFindAPP = "StopFindAPP"; //关闭找手机提示
    public static final String HealthData = "HealthData";  //健康数据
    public static final String WEATHER = "WEATHER";  //天气
    public static final String RETGoal = "RETGoal";  //目标
    public static final String SetTFmt12 = "SetTFmt12";  //12小时制
    public static final String SetTFmt24 = "SetTFmt24";  //24小时制
    public static final String SetLANG = "SetLANG";
    public static final String GetLANG = "GetLANG";
    public static final String SetDialInfo = "SetDialInfo";
    public static final String NormalConnection = "NormalConnection";
    /**
     * Unlike the other keys, these two hold command text: Pro looks for them with contains() and
     * reports HealthData when it finds them.
     */
    public static final String GetBoxyHis = "X0,GET,8";  //历史身体数据
    public static final String GetTmptHis = "X0,GET,9";  //历史数据温度
    public static final String GetDeviceInfo = "GetDeviceInfo";  //设备信息
    public static final String GetGPS0Data = "GetGPS0Data";  //GPS数据
    public static final String GetGPS1Data = "GetGPS1Data";  //GPS数据
    public static final String CMD_Brlt_DialPush_No = "2800";//关闭推拨表推送
    public static final String CMD_Brlt_DialPush_Can = "2801";//允许推送
    /**
     * OK and TIMEOUT are passed as the rlt argument of On_Result; ERROR is used as the key when a
     * timeout is reported.
     */
    public static final String OK = "OK";
    public static final String TIMEOUT = "TIMEOUT";
    public static final String ERROR = "ERROR";
    /**
     * These are the strings that ChangeSendResult returns; CMDRLT_OK has the same text as OK.
     */
    public static final String CMDRLT_NULL = "NULL";
    public static final String CMDRLT_OK = "OK";
    public static final String CMDRLT_AreSync = "AreSynchronized";//is syanchronizeing,please try by and by to do this cmd
    public static final String CMDRLT_CNTUnnor = "ConnectionUnnormal";//bt disconnect
    public static final String CMDRLT_TryAgain = "TryAgainLater";//please try by and by to do this cmd

    /**
     * Des:init 公用参数设定
     */
    public static void Init(Context context)
    {
        // Overwrites any earlier context; passing an Activity keeps that Activity reachable
        // through this static field.
        mContext = context;
    }

    /**
     * Des:数据库抽象接口下的数据初始化
     */
    public static void Init_data(Application application)
    {
        // The send/receive mode and the auto-sync flag are set on DevBt_Mgr before getInstance()
        // sets up its receiver and EGI.
        L0M.LLog_ENABLE(true);
        ICC.initApplct(application);
        ICC.initContext(application);
        ICC_Contents.initAppContext(application);
        DevBt_Mgr.Set_Send_Rec_Mode(0, 0);
        DevBt_Mgr.Set_Enable_AutoSync(1); //1：enable, 0 : disenable
        DevBt_Mgr.getInstance().initReceiver(application);
        DevBt_Mgr.getInstance().en_EGI();
        DbOpenHelper.getInstance(application);
        // Called only so that the singleton is created here; the returned instance is discarded.
        BtPPEx_Ctr.getInstance();
        Charts.init(application);
        ICCManager.init();
        DevBt_Mgr.getMe().Connection_Recovery_null();
    }

    /**
     * Holds one app-wide callback: each call to SetResultListenerCallBack replaces the previous
     * one, and null turns forwarding off because Pro checks for null first.
     */
    static ResultListenerCallBack listenerCallBack;

    public static void SetResultListenerCallBack(ResultListenerCallBack callBack)
    {
        listenerCallBack = callBack;

    }

    /**
     * Des:回调上层
     */
    public interface ResultListenerCallBack {
        /**
         * In the shown calls, dir is StartFindAPP, StopFindAPP or OpenCamera, rlt is OK and object
         * is null.
         */
        void onResultCallBack(String dir ,String rlt, Object object);
    }


    public static void SetResultListener(BTResultListenr btResultListenr)
    {
        // Goes to DevBt_Mgr as the protocol listener, separate from listenerCallBack, which Pro
        // uses only for the find-phone and camera-open events.
        DevBt_Mgr.getMe().SetPPListener(btResultListenr);
    }

    public static void registerBTStReceiver( Activity atv, BTStReceiver receiver) {
        // Only broadcasts with the ToUi action reach the receiver; pair each call with
        // unregisterBTStReceiver on the same Activity.
        IntentFilter stateChangeFilter = new IntentFilter();
        stateChangeFilter.addAction(ICC_Contents.ToUi);
        atv.registerReceiver(receiver, stateChangeFilter);
    }

    public static void unregisterBTStReceiver( Activity atv,BTStReceiver receiver) {
        // All exceptions are swallowed, so unregistering a receiver that was never registered or
        // was already removed does nothing.
        try {  atv.unregisterReceiver(receiver); } catch (Exception ex) { }
    }

    /**
     * Des:数据接口
     */
    public abstract static class BTIcc_Sport extends IC_Sport{

    }


    public static String InTrack( ) {

        return  IC_Sport.GetTrackID_now();
    }

    public static void BTSetLockPage(String str) {
        ICCManager.SetLockPage(str);

    }

    public static void BTClearLockPage() {
        ICCManager.ClearLockPage();
    }

    /**
     * Des:设置信息
     */
    public static void SaveUserName (String str ){  ICC_APPData.GetInstance().setStringData("myInfo_name",str); }
    /**
     * Each Save/Get pair uses one myInfo_ key in ICC_APPData; these wrappers pass the string
     * through unchanged, so its format is up to the caller.
     */
    public static String GetUserName( ){            return ICC_APPData.GetInstance().getStringData("myInfo_name");}
    public static void SaveUserUnit (String str ) {  ICC_APPData.GetInstance().setStringData("myInfo_unit" , str); }
    public static String GetUserUnit(){ return ICC_APPData.GetInstance().getStringData("myInfo_unit");}
    public static void SaveUserHeight (String str ) {  ICC_APPData.GetInstance().setStringData("myInfo_height" , str); }
    public static String GetUserHeight(){ return ICC_APPData.GetInstance().getStringData("myInfo_height");}
    public static void SaveUserWeight (String str ) {  ICC_APPData.GetInstance().setStringData("myInfo_weight" , str); }
    public static String GetUserWeight(){ return ICC_APPData.GetInstance().getStringData("myInfo_weight");}
    public static void SaveUserBirthday (String str ) {  ICC_APPData.GetInstance().setStringData("myInfo_birthday" , str);  }
    public static String GetUserBirthday(){ return ICC_APPData.GetInstance().getStringData("myInfo_birthday");}
    public static void SaveUserGender (String str) {  ICC_APPData.GetInstance().setStringData("myInfo_gender" , str);}
    public static String GetUserGender(){ return ICC_APPData.GetInstance().getStringData("myInfo_gender");}
    public static void SaveTimeMode (String str) {  ICC_APPData.GetInstance().setStringData("myInfo_time" , str); }
    public static String GetTimeMode(){ return ICC_APPData.GetInstance().getStringData("myInfo_time");}

    /**
     * Des:数据抽象接口
     */

    public static abstract class BTStReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // A broadcast without the ToUi_D0 extra is ignored; otherwise the payload goes to
                // OnRec with an empty fromPrv, and any exception is printed rather than passed on.
                String data0 = intent.getStringExtra(ICC_Contents.ToUi_D0);
                if(data0 == null)
                    return ;
                OnRec("",data0);
            } catch(ArrayIndexOutOfBoundsException e ) {e.printStackTrace(); } catch(Exception e) {e.printStackTrace(); }
        }

        /**
         * Subclasses get the raw ToUi_D0 string as cmd; when called from onReceive, fromPrv is
         * always empty.
         */
        public abstract void OnRec(String fromPrv, String cmd);
    }

    public static abstract class BTResultListenr implements BtPP_CH.BTPP_Listener{

        //ok,timeout,error和结果
        public abstract void On_Result(String fromPrv, String rlt, Object obj);

        @Override
        public void Pro(int error,int size,String remoteCmd) {
            L4M.GetConnectedMAC();
            // Checks use contains() and run in this order, so the first substring found wins:
            // health-history text is tested before CMD_X0_GET_0, and "TimerOut" is tested only
            // after every event pattern.
            if(remoteCmd.contains(BtPP_CH.CMD_X0_GET_1)
                    ||remoteCmd.contains(BtPP_CH.CMD_X0_GET_2)
                    ||remoteCmd.contains(BtPP_CH.CMD_X0_GET_3)
                    ||remoteCmd.contains(BtPP_CH.CMD_X0_GET_4)
                    ||remoteCmd.contains(GetBoxyHis)
                    ||remoteCmd.contains(GetTmptHis)){
                // Only the event key and OK are reported; no payload object is passed for any
                // matched command.
                On_Result(HealthData,OK,null);
            } else if (remoteCmd.contains(BtPP_CH.CMD_X0_GET_0)) {
                On_Result(GetDeviceInfo, OK, null);
            }else if (remoteCmd.contains("X0,WEATHER")) {
                On_Result(WEATHER, OK, null);
            }else if (remoteCmd.contains("X0,PS,RET")) {
                On_Result(RETGoal, OK, null);
            }else if (remoteCmd.contains("X1,PRSET,TFMT,12")) {
                On_Result(SetTFmt12, OK, null);
            }else if (remoteCmd.contains("X1,PRSET,TFMT,24")) {
                On_Result(SetTFmt24, OK, null);
            }else if (remoteCmd.contains("X1,PRRET,FindDevice")) {
                On_Result(StartFindDevice, OK, null);
                Log.i(TAG, "找手表成功--->");
            }else if (remoteCmd.contains("X1,PRSEND,FDExit")) {
                On_Result(StopFindDevice, OK, null);
                Log.i(TAG, "找手表结束--->");
            }else if (remoteCmd.contains("X1,PRSEND,FindApp,1")) {
                On_Result(StartFindAPP, OK, null);
                Log.i(TAG, "找手机开始--->");
                // Only StartFindAPP, StopFindAPP and OpenCamera are also sent to the shared
                // listenerCallBack, and only when one has been set.
                if (listenerCallBack != null) {
                    listenerCallBack.onResultCallBack(StartFindAPP,OK, null);
                }
            }else if (remoteCmd.contains("X1,PRSEND,FindApp,0")) {
                On_Result(StopFindAPP, OK, null);
                Log.i(TAG, "找手机结束--->");
                if (listenerCallBack != null) {
                    listenerCallBack.onResultCallBack(StopFindAPP, OK, null);
                }
            }else if (remoteCmd.contains("X1,SET,C14,1")) {
                On_Result(OpenCamera, OK, null);
                Log.e(TAG, "唤醒相机--->");
                if (listenerCallBack != null) {
                    listenerCallBack.onResultCallBack(OpenCamera,  OK, null);
                }
            }else if (remoteCmd.contains("X1,SET,C14,2")) {
                On_Result(StartCamera, OK, null);
                Log.e(TAG, "开始拍照--->");
            }else if (remoteCmd.contains("X1,SET,C14,0")) {
                On_Result(StopCamera, OK, null);
                Log.i(TAG, "结束拍照--->");
            }else if (remoteCmd.contains("X0,GET,5,TJD20200314")) {
                On_Result(NormalConnection, OK, null);
            }else if (remoteCmd.contains("X1,GPS0")) {
                On_Result(GetGPS0Data, OK, null);
            }  else if (remoteCmd.contains("X1,GPS1")) {
                On_Result(GetGPS1Data, OK, null);
            }else if(remoteCmd.contains("TimerOut")){
                // A timeout uses ERROR as the key and TIMEOUT as the result, which differs from
                // the event branches, where OK is the result.
                On_Result(ERROR, TIMEOUT, null);
                Log.i(TAG, "TimerOut--->");
            } else {

                // An unmatched command reaches On_Result with an empty key and the raw command
                // text as rlt, so subclasses can still handle it.
                On_Result("",remoteCmd,null);
            }
        }

    }

    /**
     * Des:接口调用
     */
    public static String GetConnectedMAC(){
        return DevBt_Mgr.GetConnectedAddr();
    }


    public static String GetConnecteddName(){
        return DevBt_Mgr.GetConnecteddName();
    }


    public static int GetRemoteVer(){
        return DevBt_Mgr.getMe().GetRemoteVer();
    }


    public static int Get_Connect_flag(){
        // Reads the static connection flag on DevBt_Mgr.BT_STN directly rather than through the
        // manager instance.
        return DevBt_Mgr.BT_STN.Connect_flag;
    }


    public static void SaveConnectedAddr(String str){
        DevBt_Mgr.SaveConnectedAddr(str);
    }

    public static void SaveConnectedName(String str){
        DevBt_Mgr.SaveConnectedName(str);
    }
    public static void SynAllData(){
        // Forwards to DevBt_Mgr.SysnALLData on the shared manager instance.
        DevBt_Mgr.getMe().SysnALLData();
    }

    public static int GetRemoteType(){
        return DevBt_Mgr.getMe().GetRemoteType();
    }


    /**
     * Maps send codes to result strings. For example, -3 and -4 both give ConnectionUnnormal, -1
     * gives AreSynchronized, 0 gives OK, and any other value, such as 1 or -5, falls to default
     * and gives NULL.
     */
    public static String ChangeSendResult(int result){
        String hino;
        switch (result) {
            case -1:
                hino = CMDRLT_AreSync;
                break;
            case -2:
                hino = CMDRLT_TryAgain;
                break;
            case -3:
            case -4:
                hino = CMDRLT_CNTUnnor;
                break;
            case 0:
                hino = CMDRLT_OK;
                break;
            default:
                hino = CMDRLT_NULL;
                break;
        }
        return hino;
    }
}
