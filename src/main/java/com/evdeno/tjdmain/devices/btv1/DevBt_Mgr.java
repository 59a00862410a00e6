/*
 * Manages a single Bluetooth device link for the whole process: it binds DevBt_Service, keeps the
 * link state in the static BT_STN fields and drives the BTPP_WKR packet worker. Connection-state
 * text and device data arrive as broadcasts in MyLocalReceiver. State text goes through
 * Parser_ACT, which sets Connect_Step, and device data is parsed according to the device type read
 * at connect time. bt_ReConnect and the Connection_Recovery methods retry the connection or bind
 * the service. A polling thread started by en_EGI runs the worker and schedules heartbeats once
 * the step is 2. The static setters are meant to be called before connecting, and the GATT
 * wrappers need the service to be bound.
 */
package com.evdeno.tjdmain.devices.btv1;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.evdeno.tjdmain.db.DevListInfoDO;
import com.evdeno.tjdmain.devices.DevicePara;
import com.evdeno.tjdmain.icentre.BaseDataList;
import com.evdeno.tjdmain.icentre.ICC;
import com.evdeno.tjdmain.icentre.ICC_Contents;
import com.evdeno.tjdmain.icentre.ICC_MSwitcher;

import java.util.UUID;

import libs.tjd_module_base.log.core.TJDLog;

public class DevBt_Mgr {
    private static final String TAG = "DevBt_Mgr";

    /**
     * 单例
     */
    public static DevBt_Mgr me_Ins;
    /**
     * Set by the Activity-taking Connection_Recovery overloads and then used to bind the service
     * and to start the search screen.
     */
    public Activity mActivity;
    /**
     * Static guard so the polling thread is started at most once; a Java Thread object cannot be
     * started a second time.
     */
    public static boolean isON_BtTickRun = false;
    /**
     * Changed here only through ManualDisconn_Set; a successful GATT connect in Parser_ACT clears
     * it.
     */
    public static boolean isManualDisconn = false;//手动断连过

    @SuppressLint("HandlerLeak")
    private Handler handler=new Handler();

    /**
     * Creates the instance on the first call; getMe does the same, so both accessors return the
     * same object.
     */
    public static DevBt_Mgr getInstance(){
        if( me_Ins ==null) me_Ins =new DevBt_Mgr();

        return me_Ins;
    }
    public static  DevBt_Mgr getMe(){
        if( me_Ins ==null) me_Ins =new DevBt_Mgr();
        return  me_Ins;
    }
    /**
     * Construction calls Init_Default, so the first getInstance or getMe call also requests the
     * service bind and wires the worker.
     */
    DevBt_Mgr(){
        Init_Default();
    }
    /**
     * Can be called again: each call re-runs BTPP_WKR.Init_PPTW and replaces the worker callback,
     * while the bind is skipped once mBt_service is set.
     */
    public  void Init_Default(){
        initBtServiceCtrl();

        //定时处理器 初始化
        BTPP_WKR.Init_PPTW();

        BTPP_WKR.Set_WKR_Callback(new BTPP_WKR.WKR_Callback() {
            @Override
            public boolean callGetBTConnectSt() {
                boolean res=false;
                // The data layer sees the link as connected only from step 2. Steps 254 and 255
                // count as disconnected here even though they are above 2 numerically only when
                // compared with >=. So this returns true only for 2.
                if(DevBt_Mgr.BT_STN.Connect_Step==2) res=true;
                return res;
            }

            @Override
            public int callGetBufDataLen() {
                // Reports 0 while the service is unbound, so the worker sees an empty buffer
                // instead of failing.
                if(getMe().mBt_service!=null) return (getMe().mBt_service.GetBufDataLen());
                return 0;
            }
            //APP 检查到这里则利用此接口实现特别[操作] --重启监听
            @Override
            public boolean onOperate(String Sequ) {
                // Only the "Reset RemoteDev" sequence is handled, and only with a bound service;
                // any other string, or an unbound service, returns false so the worker knows
                // nothing was done.
                if(Sequ.equals("Reset RemoteDev")){
                    if(getMe().mBt_service!=null){
                        getMe().mBt_service.en_connect(0);
                        return  true;
                    }
                }
                return  false;
            }
        });

    }
    /**
     * Set asynchronously by either ServiceConnection's onServiceConnected and nulled on
     * disconnect; every wrapper below checks it for null first.
     */
    public DevBt_Service mBt_service;
    /**
     * Binding is asynchronous: mBt_service stays null until onServiceConnected, so a second call
     * before then issues another bind.
     */
    public void initBtServiceCtrl(){
        if(mBt_service == null){
            final Intent serviceIn = new Intent(ICC.getApplct(), DevBt_Service.class);
            ICC.getApplct().bindService(serviceIn, connection_JustBtServiceCtrl, Context.BIND_AUTO_CREATE);
        }

    }

    //绑定后初始化并连接设备
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mBt_service = null;
        }
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Unlike connection_JustBtServiceCtrl, this binding prepares the service data and
            // starts a BLE connect as soon as it is bound; the recovery methods use it for that
            // reason.
            mBt_service = ((DevBt_Service.LocalBinder) service).getService();
            mBt_service.init_data_ex();
            TJDLog.log("408 line connectBLE");
            mBt_service.connectBLE(null);
        }
    };

    /**
     * Used by initBtServiceCtrl only to get the service reference, without starting a connection.
     */
    private ServiceConnection connection_JustBtServiceCtrl = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mBt_service = null;
        }
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mBt_service = ((DevBt_Service.LocalBinder) service).getService();
        }
    };

    public static void Set_Enable_Connect(boolean flag,int type){
        // Only the flag is stored; type is not read.
        DevBt_Service.EN_Connect =flag;
    }
    //need call at first...set must!
    public static void Set_EnableReConnect(boolean flag){
        // Read by every recovery method and by bt_ReConnect; while it is false, they only bind the
        // service and never reconnect.
        DevBt_Service.EN_ReConnect =flag;
    }

    //set default uuid, suggest use Set_xxxType_UUID for more like this
    public static void Set_DevType0_UUID(String serviceStr, String ChaStr){
        DevBt_Service.Set_DevType0_UUID(serviceStr,ChaStr);
    }
    public static void Set_DevType1_UUID(String serviceStr, String ChaStr, String ChaExtraStr){
        DevBt_Service.Set_DevType1_UUID(serviceStr,ChaStr,ChaExtraStr);
    }
    //set type at fist...as define ... DevicePara
    public static void Set_Send_Rec_Mode(int sendType,int RecvType){
        // Stored in static BTPP_WKR fields, so the modes are shared by the whole process.
        BTPP_WKR.SendType=sendType;
        BTPP_WKR.RecvType=RecvType;
    }
    //notice...call it at first...
    public static void Set_Enable_AutoSync(int enVal){
        // Parser_ACT reads this on every GATT connect: 0 skips auto-sync and marks the data link
        // ready at once.
        BTPP_WKR.En_AutoSyS_function=enVal;
    }
    //bd type
    public static String GetConnectedAddr_BD(){
        // The _BD accessors and the plain ones keep separate address and name pairs in DevicePara;
        // the recovery methods here check only the plain (BLE) address.
        return DevicePara.GetConnectedAddr_BD();
    }
    public static String GetConnecteddName_BD(){
        return DevicePara.GetConnecteddName_BD();
    }
    public static void SaveConnectedAddr_BD(String mAddr){
        DevicePara.SaveConnectedAddr_BD(mAddr);
    }
    public static void SaveConnectedName_BD(String mName){
        DevicePara.SaveConnectedName_BD(mName);
    }
    //ble type
    public static String GetConnectedAddr(){
        return DevicePara.GetConnectedAddr();
    }
    public static String GetConnecteddName(){
        return DevicePara.GetConnecteddName();
    }
    public static void SaveConnectedAddr(String mAddr){
        DevicePara.SaveConnectedAddr(mAddr);
    }
    public static void SaveConnectedName(String mName){
        DevicePara.SaveConnectedName(mName);
    }
	
	/****************************************************************/
    /*************  Layer of communication    ******************************/
    /****************************************************************/
    public static class BT_STN{
        /**
         * Connect_LookTick counts polling ticks spent in the current unconnected step; Connect_Cnt
         * counts reconnect attempts in bt_ReConnect.
         */
        public static int Connect_LookTick=0,Connect_Cnt=0;
        /**
         * Connect_Step is 0 idle, 1 connecting, 2 connected, 254 disconnected or 255 failed, as
         * set by Parser_ACT; Connect_flag is 1 while connecting, 2 once connected and 0 otherwise.
         */
        public static int Connect_Step=0,Connect_flag =0;//当前状态
        /**
         * Latched to 1 by Parser_ACT while Connect_flag is 2 and consumed by GetFirstConnectSt.
         */
        public static int Connect_firstFlg=0;

        /**
         * Set by Connection_Recovery_SetType and reset to 0 on a GATT connect or when bt_ReConnect
         * reaches its fifth call.
         */
        public static int ReConnect_ErrType=0;

        /**
         * Clears the counters and the step and calls BTPP_WKR.Clear(); Connect_flag,
         * Connect_firstFlg and RemoteDeviceType keep their values.
         */
        public static void Reset(){//Disconnect
            Connect_Cnt=0;
            Connect_Step=0;
            Connect_LookTick=0;
            BTPP_WKR.Clear();
        }

        //当前连接设备的型号
        public static int RemoteDeviceType=0;
    }
    public void Link_Recovery(){
    }
    //通信 连接恢复
    private int reSendCount = 0;           //重新发送次数
    /**
     * Together with reSendCount, this caps the heartbeat runs that send after a connect at two.
     */
    private int maxSendCount = 2;          //最大尝试次数

    public void Connection_Recovery_SetType(int typeFlg){
        BT_STN.ReConnect_ErrType = typeFlg;
    }
    /**
     * Always returns 0. With a saved BLE address, it closes and reconnects through the bound
     * service, or binds with the built-in connection so the connect starts in onServiceConnected;
     * with no address, it does nothing.
     */
    public int Connection_Recovery(final ServiceConnection connection){
        int res=0;

        if(DevBt_Service.EN_ReConnect==false){
            //start service always //at leastask for access
            initBtServiceCtrl();
            return res;
        }
        if(TextUtils.isEmpty(DevBt_Mgr.GetConnectedAddr())==false){
            if(mBt_service!=null){
                mBt_service.close_Client();
                TJDLog.log("207 line connectBLE");
                mBt_service.connectBLE(null);
                return res;
            }
            final Intent serviceIn = new Intent(ICC.getApplct(), DevBt_Service.class);
            ICC.getApplct().bindService(serviceIn, this.connection, Context.BIND_AUTO_CREATE);
        }
        return res;
    }
    //通信 连接恢复 //由用户进行判断 //业务通道 可能之前未连接
    public int Connection_Recovery_null(){
        // Same as Connection_Recovery without the saved-address check, so it attempts a connect
        // even when no address is stored.
        int res=0;
        TJDLog.log("在初始化以后就开始连接");
        if(DevBt_Service.EN_ReConnect==false){
            //start service always //at least ask for access
            initBtServiceCtrl();
            return res;
        }
        if(mBt_service!=null){
            mBt_service.close_Client();
            TJDLog.log("226 line connectBLE");
            mBt_service.connectBLE(null);
        }else{
            final Intent serviceIn = new Intent(ICC.getApplct(), DevBt_Service.class);
            ICC.getApplct().bindService(serviceIn, connection, Context.BIND_AUTO_CREATE);
        }
        return res;
    }
    //通信 连接恢复 //由用户进行判断 //业务通道 可能之前未连接
    public int Connection_Recovery(Activity activity, final ServiceConnection serConnEx, final int toerrorReqStartActCode){
        int res=0;
        // The service is bound through this Activity's context rather than the application
        // context.
        mActivity = activity;

        if(DevBt_Service.EN_ReConnect==false){
            //start service always //at least ask for access
            initBtServiceCtrl();
            return res;
        }
        if(TextUtils.isEmpty(DevBt_Mgr.GetConnectedAddr())==false){
            Intent serviceIn = new Intent(mActivity, DevBt_Service.class);
            // The built-in connection's data init and connectBLE run only when serConnEx is null;
            // a caller-supplied connection gets only the binder.
            if(serConnEx==null)
                mActivity.bindService(serviceIn, this.connection, Context.BIND_AUTO_CREATE);
            else
                mActivity.bindService(serviceIn, serConnEx, Context.BIND_AUTO_CREATE);
        }
        return res;
    }
    //通信 连接恢复 无已连接地址时启动 errorReqUiclass 界面
    public int Connection_Recovery(Activity activity, Class<?> errorReqUiclass, final ServiceConnection serConnEx, final int toerrorReqStartActCode){
        int res=0;
        mActivity = activity;

        if(DevBt_Service.EN_ReConnect==false){
            //start service always //at least ask for access
            initBtServiceCtrl();
            return res;
        }
        if(TextUtils.isEmpty(DevBt_Mgr.GetConnectedAddr())==false){
            Intent serviceIn = new Intent(mActivity, DevBt_Service.class);
            if(serConnEx==null)
                mActivity.bindService(serviceIn, this.connection, Context.BIND_AUTO_CREATE);
            else
                mActivity.bindService(serviceIn, serConnEx, Context.BIND_AUTO_CREATE);
        }else{
            //start Ui to search
            Intent connectItAct = new Intent(mActivity, errorReqUiclass);
            // With no saved address, the caller's search screen is opened for a result under
            // toerrorReqStartActCode.
            mActivity.startActivityForResult(connectItAct, toerrorReqStartActCode);
        }
        return res;
    }
    private Handler fixHandler=new Handler();
    private boolean canReSend  = true;

    /**
     * Worked retry policy: while Connect_Cnt is 0 to 3, each call increments it and reconnects at
     * once, giving four attempts that leave it at 4. The fifth call sees 4, raises it to 5, closes
     * the client, then takes the else branch, drops the GATT and schedules a new attempt 5 s later
     * with the count reset to 0.
     */
    public void bt_ReConnect() {
        initBtServiceCtrl();

        // Clearing pending callbacks first means repeated calls at count 5 restart the 5 s wait
        // instead of queuing several retries.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        if (handler == null)
            handler = new Handler();

        TJDLog.log("mBt_service != null:"+ (mBt_service != null));
        if (mBt_service!=null)
            TJDLog.log("mBt_service.isEnabled():"+ mBt_service.isEnabled());
        TJDLog.log("DevBt_Service.EN_ReConnect:"+ DevBt_Service.EN_ReConnect);

        //业务通道 未就绪
        BTPP_WKR.DatLink_Ok = 0;
        // The data link is marked not ready before either early return. With no service bound,
        // Bluetooth state can't be checked, so the method carries on and binds through
        // Connection_Recovery.
        if (mBt_service != null && !mBt_service.isEnabled()) {
            //蓝牙未开启 不回连
            return;
        }
        //BLE连接不生效 退出
        if (!DevBt_Service.EN_ReConnect) {
            return;
        }

        TJDLog.log("BT_STN.Connect_Cnt:"+ BT_STN.Connect_Cnt);
        if(BT_STN.Connect_Cnt == 4){
            BT_STN.Connect_Cnt ++;
            if(mBt_service!=null){
                TJDLog.log("关闭客户端");
                mBt_service.close_Client();
            }
            BT_STN.ReConnect_ErrType=0;
        }
        //尝试重连
        if (BT_STN.Connect_Cnt < 4) {
            BT_STN.Connect_Cnt ++;

            if(mBt_service!=null){
                TJDLog.log("关闭客户端2，然后连接设备");
                mBt_service.close_Client();
                TJDLog.log("321 line connectBLE");
                mBt_service.connectBLE(null);
            }else{
                TJDLog.log("重新开始一个回连");
                // Binds with the built-in connection, which connects once bound; with no saved BLE
                // address, nothing is started.
                Connection_Recovery(null);
            }

            // Restarts the worker's data-link counter for the new attempt.
            BTPP_WKR.DatLink_Cnt = 0;
        } else {//不再尝试重连
            TJDLog.log("不再回连了吗?");

            if(mBt_service!=null) mBt_service.disconnect_Gatt();

            //5秒后可以恢复
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    TJDLog.log("5s后可以尝试一下 回连！！");
                    // Resetting the count restores the four immediate retries for the next
                    // bt_ReConnect round.
                    BT_STN.Connect_Cnt = 0;
                    if(mBt_service!=null) mBt_service.connectBLE(null);
                    else Connection_Recovery(null);
                }
            },5*1000);
        }
    }
    public void ManualDisconn_Set(boolean flag){//for user to clear the state.
        isManualDisconn=flag;
    }
    public boolean ManualDisconn_Get(){
        return isManualDisconn;
    }

    /**
     * Holds the type read from the service at the last GATT connect; it is 0 before any connect.
     */
    public int GetRemoteType() {
        //当前连接设备的型号
        return BT_STN.RemoteDeviceType ;
    }
    //在设备列表中查找当前连接的设备 有设备类型则返回1
    public int GetRemoteVer() {
        // Even when it returns 0, it stores the database record for the saved address in
        // BaseDataList.mAE_DevInfo; 1 means that record has a device type.
        int res = 0;
        //在设备列表获取一下
        String fcAddr = DevBt_Mgr.GetConnectedAddr();
        if(fcAddr!=null){
            DevListInfoDO mDevData =new DevListInfoDO();
            BaseDataList.mAE_DevInfo=mDevData.get(fcAddr);

            if(BaseDataList.mAE_DevInfo.mDevType ==null){
                //can not use
            }else{
                res = 1;
            }
        }
        return res;
    }
    public MyLocalReceiver MyLcReceiver;
    private IntentFilter intentFilter;
    public class MyLocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            try {
                // ACT_MSG carries connection-state text for Parser_ACT, and BT_InDATA carries
                // device data.
                if (ICC_Contents.ACT_MSG.equals(action)) {
                    String Act_Msg = intent.getStringExtra(ICC_Contents.Act_MsgSeg0);
                    //START UI actions
                    Parser_ACT(Act_Msg);
                }else if(ICC_Contents.BT_InDATA.equals(action)){
                    //packages ==>  process
                    String inD = intent.getStringExtra(ICC_Contents.BT_InDATA_D0);
                    TJDLog.log("MyLocalReceiver:" + inD);
                    TJDLog.log("BT_STN.RemoteDeviceType:" + BT_STN.RemoteDeviceType);
                    // Type 0 uses BTPPParser and any other type uses BTPPParser1; the type comes
                    // from the service at connect time.
                    if(BT_STN.RemoteDeviceType==0){
                        BTPP_WKR.BTPPParser(inD);
                    }else{
                        //type=1 other parser...
                        BTPP_WKR.BTPPParser1(inD);
                    }
                }
            }catch (ArrayIndexOutOfBoundsException ie){
                // Errors are only printed, so one bad message can't break the receiver for later
                // broadcasts.
                ie.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    /**
     * Pair with unReceiver on the same Context. A second call replaces MyLcReceiver, so the first
     * registration can no longer be unregistered through this class.
     */
    public void initReceiver(Context mCon){
        intentFilter = new IntentFilter();
        intentFilter.addAction(ICC_Contents.ACT_MSG);//文本消息广播  BT连接等相关
        intentFilter.addAction(ICC_Contents.BT_InDATA);//文本消息广播  来自下位机的具体数据

        MyLcReceiver = new MyLocalReceiver();//本地调用这个 receiv...
        // From Android 13 a receiver registered at runtime needs an export flag. These actions are
        // app-internal, so it is registered as not exported (below 13, senders must hold the app's
        // signature permission).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mCon.registerReceiver(MyLcReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mCon.registerReceiver(MyLcReceiver,intentFilter,ICC_Contents.PERMISSION_WATCH_LINK,null);
        }
    }
    public void unReceiver(Context mCon){
        // Android throws IllegalArgumentException if this receiver is not registered on mCon.
        mCon.unregisterReceiver(MyLcReceiver);
    }



    //轮询器
    private class BT_TICK_RUN extends Thread {
        /**
         * Loops forever at DevBt_Service.getTimeSpace() intervals; an interrupt is only logged and
         * does not end the loop.
         */
        public void run() {
            TJDLog.log("BT_TICK_RUN On 轮询器");
            while(true) {
                try{Thread.sleep(DevBt_Service.getTimeSpace());} catch (InterruptedException e) { e.printStackTrace(); }

                Log.d(TAG,"Connect_Step="+ BT_STN.Connect_Step);
                if(BT_STN.Connect_Step == 0/*is not connect ok ,connect sole symbol*/ ||
                        BT_STN.Connect_Step == 1/* is connecting symbol*/ ||
                        BT_STN.Connect_Step == 254/*conn disconn */ ||
                        BT_STN.Connect_Step == 255/*Conn Ok disconn */){
                    // 统计当前未连接状态持续的轮询次数，状态变化时清零
                    BT_STN.Connect_LookTick ++;
                    // Worked example: when the step goes from 0 to 1, the tick is first
                    // incremented, then the change is seen and the count resets to 0, so counting
                    // starts fresh on the next tick.
                    if(Connect_Step_old!= BT_STN.Connect_Step) {
                        Connect_Step_old= BT_STN.Connect_Step;
                        BT_STN.Connect_LookTick =0;
                    }
                    // More than 20 ticks at step 0, or more than 30 at step 1, only resets the
                    // counter (with a log at step 1); no reconnect is started from here.
                    if(BT_STN.Connect_LookTick >20 && BT_STN.Connect_Step==0) {
                        BT_STN.Connect_LookTick=0;
                    }else if(BT_STN.Connect_LookTick >30 && BT_STN.Connect_Step==1) {
                        BT_STN.Connect_LookTick=0;
                        TJDLog.log("BT_TICK_RUN  ----> ");
                    }
                }


                // While connected, each tick with a ready link calls BTPP_WKR.SRun once.
                if(BT_STN.Connect_Step == 2/*连接成功*/){
                    if(BTPP_WKR.isLinkOk()){//就绪起来
                        TJDLog.log("DevBt_Mgr BTPP_WKR.SRun()");

                        //定时发送  延迟发送或定时发送
                        if(canReSend){
                            // canReSend is set again only by a GATT connect in Parser_ACT, so the
                            // heartbeat timer is scheduled once per connection.
                            canReSend = false;
                            fixHandler.removeCallbacksAndMessages(null);
                            // The first heartbeat run happens 20 s after the link becomes ready.
                            fixHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Worked example with maxSendCount 2: runs 1 and 2 each send a
                                    // heartbeat and requeue themselves 60 s later; run 3 stops.
                                    reSendCount++;
                                    if(reSendCount<=maxSendCount){
                                        //实现...心跳发送
                                        String[] data = { "$LHBT TJD_APP TJD_Dev 0 13 X1,ConnExce,0#" };
                                        int res = getMe().OCmd(0,"",data,0);
                                        Log.e(TAG,"定时发送一个心跳连接过去"+res);
                                        // The repeat is posted on handler, so bt_ReConnect's
                                        // removeCallbacksAndMessages on handler also cancels it.
                                        handler.postDelayed(this,1*60*1000);
                                    }else{
                                        TJDLog.log("移除定时发送");
                                        // Clears every pending callback on handler, including a
                                        // queued 5 s reconnect from bt_ReConnect.
                                        handler.removeCallbacksAndMessages(null);
                                    }
                                }
                            },20*1000);
                        }


                        BTPP_WKR.SRun();
                    };
                }
            }
        }
    }
    /**
     * The last step seen by the polling thread, used to notice step changes.
     */
    private int Connect_Step_old=0;
    public BT_TICK_RUN BtTickRun=new BT_TICK_RUN();
    public void en_EGI() {

        if(isON_BtTickRun ==false) {
            BtTickRun.start();
            isON_BtTickRun =true;
        }

    }
    public void BroadcastToUi(String actType,String msg){
        ICC_MSwitcher.broadcastToUi(actType, msg);
    }
    public void SetPPListener(BtPP_CH.BTPP_Listener callback){
        BTPP_WKR.SetPPListener(callback);
    }
    public void SetPPListener2(BtPP_CH.BTPP_Listener callback){
        BTPP_WKR.SetPPListener2(callback);
    }
    //发包 tw,keyId,data
    public int OCmder(int twType,int keyId,String values,String ExValue,int option){
        // This overload sets the sync type on the worker before sending; the keyId-only overload
        // leaves the current type.
        BTPP_WKR.Bt_SysnTWType(twType);
        return BTPP_WKR.OCmder(keyId,values,ExValue,option);
    }
    //发包 keyId,data (without a tw type)
    public int OCmder(int keyId,String values,String ExValue,int option){
        return BTPP_WKR.OCmder(keyId,values,ExValue,option);
    }
    public int OCmd(int keyId,String encodeType,String[] data,int devType){
        return BTPP_WKR.OCmd(keyId,encodeType,data,devType);
    }
    //发包
    public void  SysnALLData()  {
        // Queues the SYSONE sync type on the worker.
        BTPP_WKR.Post_SysnTW(BTPP_WKR.TWTypeID_SYSONE);
    }
    /*****************************************************************
     ****************  通用处理  解析 action
     ******************************************************************/
    public String Parser_ACT(String ACTCmd) {
        // Matches by substring in branch order, and only the first match applies. "ManualDisconn"
        // contains "Disconn", so it must be tested first, or a manual disconnect would become step
        // 254. Both "start_Connect" and "Connecting" give step 1, and the method always returns
        // null.
        if(ACTCmd.contains("start_Connect")){
            BT_STN.Connect_Step =1;// 正在连接
            BT_STN.Connect_flag =1;
            ICC_MSwitcher.broadcastToUi("Connecting");
        }
        else if(ACTCmd.contains("Connecting")){
            BT_STN.Connect_Step =1;// 正在连接
            BT_STN.Connect_flag =1;
            ICC_MSwitcher.broadcastToUi("Connecting");

        }else if(ACTCmd.contains("ConnFail")){
            ICC_MSwitcher.broadcastToUi("ConnFail");
            BT_STN.Connect_Step =255;// 断开
            BT_STN.Connect_flag =0;
        }
        else if(ACTCmd.contains("ManualDisconn")){
            BT_STN.Connect_Step =0;//空连接
            BT_STN.Connect_flag =0;
            ICC_MSwitcher.broadcastToUi("close");
        }
        else if(ACTCmd.contains("Disconn")){//connFail disconn -> reConn symbol
            ICC_MSwitcher.broadcastToUi("Disconn");
            BT_STN.Connect_Step =254;// 断开
            BT_STN.Connect_flag =0;
        }else if(ACTCmd.contains("close")){
            // "close" clears only the flag and leaves Connect_Step as it was.
            BT_STN.Connect_flag =0;
            ICC_MSwitcher.broadcastToUi("close");
        }
        else if(ACTCmd.contains("BLE_Gatt_OnOk")){
            //gatt link...OK

            canReSend = true;
            // A successful connect clears the manual-disconnect flag and the retry count, so
            // bt_ReConnect starts again with four immediate attempts.
            ManualDisconn_Set(false);
            BT_STN.Connect_Cnt=0;
            BT_STN.Connect_Step =2;// 连接成功
            BT_STN.Connect_flag =2;
            ICC_MSwitcher.broadcastToUi("BT_BLE_Connected");

            //init
            BTPP_WKR.SyS_Step =0;
			BTPP_WKR.DatLink_Cnt =0;
            // With auto-sync off, the data link is marked ready at once (SyS_Step 2, DatLink_Step
            // 3); otherwise both start from 0.
            if(BTPP_WKR.En_AutoSyS_function==0){
                //en_AutoSyS_function为0 就是关闭状态
                BTPP_WKR.SyS_Step=2;// 就绪起来
                BTPP_WKR.DatLink_Cnt =0;
                BTPP_WKR.DatLink_Ok =1;// 业务通道 先就绪
                BTPP_WKR.DatLink_Step=3;
            }

            // If the service is not bound yet, the device type, worker type and polling thread are
            // not set up on this connect.
            if(mBt_service !=null) {
                //set type
                BT_STN.RemoteDeviceType =mBt_service.GetRemoteDeviceType();
                //OK 启动通信
                en_EGI();
                //set type
                BTPP_WKR.Set_ppType_Ver(BT_STN.RemoteDeviceType,"");
            }
            BT_STN.ReConnect_ErrType=0;
        }

        // This runs after every action, so while Connect_flag stays 2, any later message, even an
        // unmatched one, sets Connect_firstFlg again.
        if (BT_STN.Connect_flag ==2) {//gatt link is Ok
            BT_STN.Connect_firstFlg =1;
        }

        return null;
    }
    //连接成功后 调用一次 返回true
    public boolean GetFirstConnectSt(){
        // Returns true once per latch and clears it, so a second call returns false until the next
        // latch.
        if(BT_STN.Connect_firstFlg==1){
            BT_STN.Connect_firstFlg =0;
            return true;
        }
        return  false;
    }
    /*****************************************************************
     ****************  注册-进行数据回调
     ******************************************************************/
    //增加BLE IO callback
    private OnBLEIOListener onBLEIOListener;
    /**
     * Raw GATT events for callers, delivered through MyOnBLEListener.
     */
    public interface OnBLEIOListener{
        public boolean onIOData(String action, UUID SerId, UUID ChaId, byte[] datas,final String RecData);
        public void OnRssiChanged(final int rssi);
        public void onMtuChanged(BluetoothGatt gatt, final int mtu, final int status);
    }
    /**
     * While the service is unbound this does nothing, and mOnIOCB is not even stored, so call it
     * after binding. myOnBLEListener is installed only when the service has no outside listener,
     * so an existing one is kept.
     */
    public void SetOnIOCallback(OnBLEIOListener mOnIOCB) {
        if(mBt_service !=null){
            //如果为空 就补一刀 // 坑 service 未连接 callback ==null
            if(mBt_service.mForOutside_LeListenerCB==null)
                mBt_service.setCallback(myOnBLEListener);
            onBLEIOListener =mOnIOCB;
        }
    }
    private MyOnBLEListener myOnBLEListener=new MyOnBLEListener();
    /**
     * Forwards each event to onBLEIOListener; onIOData returns false when none is set.
     */
    public class MyOnBLEListener extends DevBt_Service.OnBLEListener {
        @Override
        boolean onIOData(String action,UUID SerId, UUID ChaId, byte[] datas, final String RecData) {
            if(onBLEIOListener !=null)
                return onBLEIOListener.onIOData(action, SerId, ChaId, datas, RecData);
            else
                return false;
        }
        @Override
        void OnRssiChanged(int rssi) {
            if(onBLEIOListener !=null)
                onBLEIOListener.OnRssiChanged(rssi);
        }
        @Override
        void onMtuChanged(BluetoothGatt gatt, int mtu,int status) {
            if(onBLEIOListener !=null)
                onBLEIOListener.onMtuChanged(gatt,mtu,status);
        }
    }


    /**
     * This and the GATT wrappers below do nothing, or return null (-1 for the MTU), while the
     * service is unbound, so callers must handle those values.
     */
    public void write_Chara(BluetoothGattCharacteristic mCha, byte[] value) {
        if(mBt_service !=null)
            mBt_service.wirte_Characteristic(mCha, value);
    }
    public void read_Chara(BluetoothGattCharacteristic gattCharacteristic) {
        if(mBt_service !=null)
            mBt_service.read_Characteristic(gattCharacteristic);
    }
    public void En_CharaNotification(BluetoothGattCharacteristic gattCha,  boolean enabled) {
        if(mBt_service !=null)
            mBt_service.En_CharacteristicNotification(gattCha, enabled);
    }

    //bt 客户端
    public int get_GattMTU() {
        if(mBt_service !=null)
            return mBt_service.get_GattMTU();
        return -1;
    }
    public BluetoothGatt get_Gatt() {
        if(mBt_service !=null)
            return mBt_service.get_Gatt();
        return null;
    }
    public void requestMtu(int mtu) {
        if(mBt_service !=null)
            mBt_service.requestMtu(mtu);
    }
    public BluetoothGattService get_GattService(String uuidStr) {
        if(mBt_service !=null)
            return mBt_service.get_GattService(uuidStr);
        return null;
    }
    public BluetoothGattCharacteristic get_GattCharaFrommService(String SrvIdStr,String ChaIdStr) {
        if(mBt_service !=null)
            return mBt_service.get_GattServiceCharacteristic(SrvIdStr ,ChaIdStr);
        return null;
    }
    public BluetoothGattCharacteristic get_LocWChara(){
        if(mBt_service !=null ) return mBt_service.get_WCharacteristic();
        return null;
    }
    public BluetoothGattCharacteristic get_LocRChara(){
        if(mBt_service !=null ) return mBt_service.get_RCharacteristic();
        return null;
    }

}
