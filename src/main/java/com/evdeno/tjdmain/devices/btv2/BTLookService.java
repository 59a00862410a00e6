/*
 * Runs a Bluetooth LE scan loop that looks for one target device and reports what it sees to a
 * single static OnLookCallback. The target is chosen by the connected name and address that
 * BTManager holds, applied as the LeBTMod device filter. onCreate registers two broadcast
 * receivers and sets the filter; StartAutoLook then starts a Handler-driven cycle of a 4 s scan
 * and a 12 s pause that repeats until StopFindLoop cancels it. LE scan results, system Bluetooth
 * broadcasts and bonded-device checks all go through _exOnBTDev_OP_Aggregation, which applies the
 * filter, stops the loop when the target is found or a connection is reported, and forwards events
 * to the callback.
 */
package com.evdeno.tjdmain.devices.btv2;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.evdeno.comm.utils.LLog;
import com.evdeno.tjdmain.icentre.ICC_Contents;
import com.evdeno.tjdmain.icentre.ICC_MSwitcher;

import java.util.Iterator;
import java.util.Set;

public class BTLookService extends Service
{

    private static final String TAG = "BTLookService";
    /**
     * Returned by onBind; a client in the same process casts the IBinder to MyServiceBinder and
     * calls getService to reach this instance directly.
     */
    private MyServiceBinder mBinder = new MyServiceBinder();
    /**
     * Created lazily on the first MSwitcher_initReceiver and then reused, so unregisterReceiver is
     * given the same object that was registered.
     */
    private MSwitcher_Receiver mMSwitcher_Receiver=null;



    @Override
    public void onCreate()
    {
        super.onCreate();

        LLog.d(TAG, "-------onCreate() MyService");

        // Publishes this instance through the static Me() accessor.
        me_ins = BTLookService.this;
        mIsMServiceActive=true;

        // Registering the receivers here means system Bluetooth broadcasts reach the aggregation
        // method from creation on, even before StartAutoLook starts any scan.
        configure_data();



    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        LLog.d(TAG,"-------onDestroy() MyService");


        // Pending scan loop callbacks are cleared and the LE scan is stopped before the receivers
        // are unregistered.
        StopFindLoop();
        unconfigure_data();
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return mBinder;
    }

    public class MyServiceBinder extends Binder {
        public BTLookService getService() {
            return BTLookService.this;
        }
    }



    private static BTLookService me_ins=null;
    /**
     * Returns the instance stored by the most recent onCreate, or null if no instance has been
     * created yet.
     */
    public static BTLookService Me() {
        return me_ins;
    }

    public void configure_data() {

        InitMSwitcher();


        // The filter decides which devices every later event acts on. It is read from BTManager at
        // this moment, so a later change there takes effect only when StartFindLoop sets the
        // filter again.
        LeBTMod.Me().SetDevFilter(BTManager.GetConnecteddName(),BTManager.GetConnectedAddr());


    }


    public void unconfigure_data() {

        unInitMSwitcher();
    }

    //启动自动扫描
    public void StartAutoLook()
    {
        // Support is checked only here. StartFindLoop does no check of its own, so a direct caller
        // depends on startLeScan_do returning false when there is no adapter.
        if(LeBTMod.Me().isSupport(this.getApplicationContext())) {
            StartFindLoop();


        }
        else {
            LLog.d(TAG,"---not support bt");
        }
    }









    //开始查找蓝牙
    public void StartFindLoop()
    {
        // Reapplies the filter on every start, so a loop restarted after Bluetooth turns back on
        // targets the current connected name and address.
        LeBTMod.Me().SetDevFilter(BTManager.GetConnecteddName(),BTManager.GetConnectedAddr());

        LLog.e(TAG,"StartFindLoop="+BTManager.GetConnecteddName()+" "+BTManager.GetConnectedAddr());

        mIsFinding=true;
        // Runs the first scan phase at once on the calling thread; every later phase runs as a
        // posted Handler runnable.
        LoopScan_hdl_run_ON();


    }

    //停止查找蓝牙
    private void StopFindLoop()
    {


        // Passing null removes every pending runnable on this handler. That cancels whichever of
        // the two scheduled phases is waiting, which breaks the ON/OFF chain; stopLeScan_do then
        // ends any scan that is running now.
        mHandler.removeCallbacksAndMessages(null);
        stopLeScan_do();
        mIsFinding=false;

    }
    private void LoopScan_hdl_run_ON()
    {

        // One scan phase: notify onStartFind, start the LE scan, then schedule the off phase 4000
        // ms later. Together with the 12000 ms pause, one cycle lasts 16 s. For example, the
        // device scans from 0 to 4 s, is idle until 16 s, and scans again from 16 to 20 s.
        _exOnStartFind();



        //普通蓝牙4.0，低功耗，扫描4s
        if(!startLeScan_do())
            return;

        // Reached only when the scan started. With no adapter the method returns before posting,
        // so the chain ends even though onStartFind has already been sent.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {



                LoopScan_hdl_run_OFF();

            }
        },4000);

    }
    private void LoopScan_hdl_run_OFF()
    {

        // Off phase: notify onStopFind, stop the LE scan, then schedule the next on phase after
        // 12000 ms. As in the on phase, a missing adapter ends the chain here.
        _exOnStopFind();

        //普通蓝牙4.0，低功耗
        if(!stopLeScan_do())
            return;


        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {



                LoopScan_hdl_run_ON();
            }
        },12000);

    }


    /**
     * Used only for postDelayed. The implicit no-argument Handler constructor binds it to the
     * looper of the thread that creates the service, so both loop phases run on that thread.
     */
    private final MyHandler mHandler=new MyHandler();
    private static boolean mIsFinding=false;
    private static boolean mIsMServiceActive=false;
    /**
     * Set when an LE scan is started and cleared when it is stopped. stopLeScan_do calls
     * stopLeScan only while this is true, so a second stop in a row does nothing on the adapter.
     * Like the other two flags it is static and shared by every instance.
     */
    private static boolean mIsScanning=false;



    private boolean startLeScan_do()
    {

        BluetoothAdapter mBluetoothAdapter=LeBTMod.Me().get_Adapter(this.getApplicationContext());

        if(mBluetoothAdapter==null)
            return false;
        else
        {
            // The same scanCallback object is passed to both start and stop, because stopLeScan
            // identifies the scan to end by its callback.
            mBluetoothAdapter.startLeScan(scanCallback);
            mIsScanning=true;
            return true;
        }
    }
    private boolean stopLeScan_do()
    {

        BluetoothAdapter mBluetoothAdapter=LeBTMod.Me().get_Adapter(this.getApplicationContext());

        if(mBluetoothAdapter==null)
            return false;
        else
        {
            if(mIsScanning){
                mIsScanning=false;
                mBluetoothAdapter.stopLeScan(scanCallback);
            }

            // Returns true whenever an adapter exists, even if no scan was running, so the off
            // phase still schedules the next on phase.
            return true;
        }
    }

    /**
     * Classic discovery variant. Any discovery already in progress is cancelled first. No new
     * discovery starts if a bonded device already passes the filter; that case returns false, the
     * same as a missing adapter.
     */
    private synchronized boolean startScan_do()
    {

        BluetoothAdapter mBluetoothAdapter=LeBTMod.Me().get_Adapter(this.getApplicationContext());

        if(mBluetoothAdapter==null)
            return false;
        else {

            if (mBluetoothAdapter.isDiscovering()) {
                mBluetoothAdapter.cancelDiscovery();
            }

            if(IsExistsBounded())
                return false;

            mBluetoothAdapter.startDiscovery();

            return true;
        }
    }

    /**
     * Returns true whenever an adapter exists; cancelDiscovery is called only while a discovery is
     * in progress.
     */
    private synchronized boolean stopScan_do()
    {

        BluetoothAdapter mBluetoothAdapter=LeBTMod.Me().get_Adapter(this.getApplicationContext());

        if(mBluetoothAdapter==null)
            return false;
        else {

            if (mBluetoothAdapter.isDiscovering()) {
                mBluetoothAdapter.cancelDiscovery();
            }

            return true;
        }
    }
    /**
     * handleMessage has an empty body. Runnables posted with postDelayed are run directly and
     * never pass through it.
     */
    private class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {



        }
    };




    //检测已配对蓝牙设备中，是否存在搜索的蓝牙
    private boolean IsExistsBounded()
    {

        // Walks the bonded devices and returns true at the first one the filter accepts. The
        // aggregation method sends onBTDev for that device, so the callback fires for at most one
        // bonded device per call. No adapter, or a null or empty bonded set, gives false.
        LLog.d(TAG, "check bounded list");

        BluetoothAdapter mBluetoothAdapter=LeBTMod.Me().get_Adapter(this.getApplicationContext());

        if(mBluetoothAdapter==null) {
            LLog.d(TAG, "---not support bt");
            return false;
        }

        Set<BluetoothDevice> bondedDevices = mBluetoothAdapter.getBondedDevices();


        if(bondedDevices!=null&&!bondedDevices.isEmpty()) {
                Iterator<BluetoothDevice> mdev = bondedDevices.iterator();
                while (mdev.hasNext()) {

                    if (_exOnBTDev_OP_Aggregation("ExistsBoundedList", 0, mdev.next()))
                        return true;

            }
        }

        return false;




    }

    /**
     * Every LE result is forwarded as FOUND with Id 1. Filtering and stopping happen in the
     * aggregation method, and rssi and scanRecord are not passed on.
     */
    BluetoothAdapter.LeScanCallback scanCallback= new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            LLog.d(TAG,"onLeScan" + device.getAddress() + " " + device.getName());

            _exOnBTDev_OP_Aggregation("FOUND", 1, device);
        }


    };









    ///////////////BLE对外扩展事件///////////////////////////////////////////
    public static interface OnLookCallback{
        //BLE设备操作汇聚。参数：操作事件 id 传递的设备对象
        int onBTDev(String EventName,int Id,BluetoothDevice bt);
        void onBTON();
        void onBTOFF();
        void onStartFind();
        void onStopFind();
    }

    /**
     * A single static listener shared by all instances: setCallback replaces it, and null turns
     * notifications off. Every notification checks it for null first. No caller here reads the int
     * that onBTDev returns.
     */
    private static OnLookCallback mOnLookCallback = null;

    public static void setCallback( OnLookCallback cb ){
        mOnLookCallback = cb;

    }

    ///////////////BLE对外扩展事件///////////////////////////////////////////




    /////BLE-内部扩展事件///////////////////////////////////////////////

    protected void _exOnStartFind()
    {
        if(mOnLookCallback!=null)
        {
            mOnLookCallback.onStartFind();
        }

        LLog.d(TAG,"_exOnStartFind");
    }

    protected void _exOnStopFind()
    {
        if(mOnLookCallback!=null)
        {
            mOnLookCallback.onStopFind();
        }

        LLog.d(TAG,"_exOnStopFind");
    }

    //蓝牙设备修改定义改这里即可
    protected boolean _exOnBTDev_OP_Aggregation(final String EventName,final int Id,BluetoothDevice bt)
    {
        // Single entry point for all device and adapter events. It returns true only for an
        // ExistsBoundedList device that passes the filter, which lets IsExistsBounded stop early;
        // every other event returns false. bt is null for STATE_CHANGED, hence the two log forms.
        if(bt!=null)
            LLog.d(TAG,"_exOnBTDev_OP_Aggregation ==>EventName:"+EventName+" Id:"+Id+"--"+bt.getName() + "--"+bt.getAddress());
        else
            LLog.d(TAG,"_exOnBTDev_OP_Aggregation ==>EventName:"+EventName+" Id="+Id);

        if(EventName.equals("ExistsBoundedList"))
        {
            if(LeBTMod.Me().DevFilter_Is(bt)) {
                if (mOnLookCallback != null) {
                    mOnLookCallback.onBTDev(EventName, Id, bt);
                }
                return true;
            }
        }
        else if(EventName.equals("FOUND"))
        {

            if(LeBTMod.Me().DevFilter_Is(bt)) {

                    // The loop is stopped before the callback is notified. This ends the LE scan
                    // and cancels the pending phase, so no new scan phase starts until
                    // StartFindLoop runs again.
                    StopFindLoop();


                    if (mOnLookCallback != null)
                        mOnLookCallback.onBTDev(EventName, Id, bt);


                     int state = bt.getBondState();

            }
        }
        else if(EventName.equals("STATE_CHANGED"))
        {

            //蓝牙开启状态：1 开启，0 关闭
            if(Id==1)
            {
                // Id 1 stands for STATE_ON, as sent by the adapter receiver. The loop restarts
                // with a freshly read filter before onBTON is sent.
                StartFindLoop();

                if(mOnLookCallback!=null)
                    mOnLookCallback.onBTON();
            }
            else if(Id==0)
            {
                StopFindLoop();

                // When the adapter turns off, LeBTMod's own scan is stopped as well as the loop's
                // scan.
                LeBTMod.Me().stopScan();

                if(mOnLookCallback!=null)
                    mOnLookCallback.onBTOFF();
            }
        }
        else if(EventName.equals("PAIRING_REQUEST"))
        {

            // This is the only branch that catches exceptions. One thrown here is logged by its
            // message, and the method goes on to return false.
            try {
                if(LeBTMod.Me().DevFilter_Is(bt)) {
                    if (mOnLookCallback != null)
                        mOnLookCallback.onBTDev(EventName, Id, bt);
                }

            }
            catch (Exception e)
            {
                LLog.d(TAG,e.getMessage());
            }
        }
        else if(EventName.equals("BOND_STATE_CHANGED"))
        {

            // Bond changes only produce log lines, and only for the filtered device; no callback
            // is sent.
            if(LeBTMod.Me().DevFilter_Is(bt)) {
                int bond=bt.getBondState();
                if(bond==BluetoothDevice.BOND_BONDED)
                    LLog.d(TAG,"已配对");
                else if(bond==BluetoothDevice.BOND_BONDING)
                    LLog.d(TAG,"正在配对");
                else if(bond==BluetoothDevice.BOND_NONE)
                    LLog.d(TAG,"还未配对");
            }
        }
        else if(EventName.equals("CONNECTION_STATE_CHANGED"))
        {

            //蓝牙连接状态
            if(Id==BluetoothProfile.STATE_CONNECTED)
            {
                // Any connected device stops the loop. Unlike FOUND, this branch does not apply
                // the device filter.
                StopFindLoop();
            }
            else if(Id==BluetoothProfile.STATE_DISCONNECTING)
            {
                LLog.d(TAG,"正在断开连接："+bt.getName());
            }
            else if(Id==4) // disconnected
            {
                LLog.d(TAG,"连接已断开："+bt.getName());
            }
        }




        return false;
    }


    /////BLE-内部扩展事件///////////////////////////////////////////////















    ////////////////////////////////////////////////////////////////////
    //////////////注册广播与处理广播Msg

    public void InitMSwitcher()
    {
        MSwitcher_initReceiver();
    }
    public void unInitMSwitcher()
    {
        MSwitcher_unReceiver();
    }


    //直接发给UI活动
    public void MSwitcher_BroadcastToUi(String ReceiveAction,String data)
    {
        ICC_MSwitcher.broadcastToUi(ReceiveAction, data);
    }

    public void MSwitcher_initReceiver(){
        //===THE Receivers===
        IntentFilter filter = new IntentFilter();
        filter.addAction(ICC_Contents.ACT_MSG);//针对系统消息
        filter.addAction(ICC_Contents.BT_InDATA);//针对设备输入数据

        if(mMSwitcher_Receiver==null)
            mMSwitcher_Receiver = new MSwitcher_Receiver();

        // Registering twice without unregistering adds duplicate registrations; the receiver
        // object is reused when it already exists. Only this app's broadcasts reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mMSwitcher_Receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Below Android 13 the RECEIVER_NOT_EXPORTED flag is unavailable. This overload
            // instead requires senders to hold PERMISSION_WATCH_LINK, and the null scheduler
            // delivers onReceive on the main thread.
            registerReceiver(mMSwitcher_Receiver, filter, ICC_Contents.PERMISSION_WATCH_LINK, null);
        }


        IntentFilter filter1 = new IntentFilter();
        filter1.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);           //蓝牙开关状态
        filter1.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);//蓝牙连接状态
        filter1.addAction(ACTION_PAIRING_REQUEST);//蓝牙配对状态
        filter1.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);//蓝牙绑定状态
        filter1.addAction(BluetoothDevice.ACTION_FOUND);//蓝牙扫描到设备状态
        filter1.setPriority(1000);  //设置最高优先级

        registerReceiver(MSwitcher_Receiver_BT, filter1);

    }
    public void MSwitcher_unReceiver(){
        // Both unregisters share one try block. If the first throws, for example because the
        // receivers were never registered, the second is skipped and the exception is discarded.
        try {
            unregisterReceiver(mMSwitcher_Receiver);
            unregisterReceiver(MSwitcher_Receiver_BT);
        } catch (Exception e) {
        }
    }


    public class MSwitcher_Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context arg0, Intent intent) {

            String action = intent.getAction();
            LLog.d(TAG, "Action Receiver---> " + action);
            try {

                //-------系统消息--------------------
                if (action.equalsIgnoreCase(ICC_Contents.ACT_MSG)) {//系统数据
                    String msg_Seg0=intent.getStringExtra(ICC_Contents.Act_MsgSeg0);
                    // A missing Act_MsgSeg0 extra yields null, and equals then throws. The catch
                    // below prints the trace and the message is dropped.
                    if ( msg_Seg0.equals("start_Connect") ) {


                        // Another component announcing start_Connect halts the scan loop, using
                        // the same path as finding the target.
                        StopFindLoop();
                    }

                }


                //....其他扩展
                else if (action.equalsIgnoreCase(BluetoothDevice.ACTION_BOND_STATE_CHANGED))
                {
                }


            }catch (ArrayIndexOutOfBoundsException e){
                e.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }


        }

    }

    /**
     * A compile-time constant, so the same string can serve both in the IntentFilter and as a case
     * label in the string switch below.
     */
    private static final String ACTION_PAIRING_REQUEST =
            "android.bluetooth.device.action.PAIRING_REQUEST";


    private final  BroadcastReceiver MSwitcher_Receiver_BT =new BroadcastReceiver(){

        @Override
        public void onReceive(Context context, Intent intent)
        {
            LLog.d(TAG, "Action Receiver_BT---> " + intent.getAction());

            String action = intent.getAction();

            switch(action)
            {



                case BluetoothDevice.ACTION_FOUND:

                    BluetoothDevice btDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                    // Classic discovery results are tagged Id 0, which tells them apart from LE
                    // results tagged 1; both reach the same FOUND branch.
                    _exOnBTDev_OP_Aggregation("FOUND",0,btDevice);

                    break;

                case BluetoothDevice.ACTION_BOND_STATE_CHANGED:

                    BluetoothDevice btDevice1 = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                    _exOnBTDev_OP_Aggregation("BOND_STATE_CHANGED",0,btDevice1);

                    break;
                case ACTION_PAIRING_REQUEST:

                    BluetoothDevice btDevice2 = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                    _exOnBTDev_OP_Aggregation("PAIRING_REQUEST",0,btDevice2);

                    break;

                case BluetoothAdapter.ACTION_STATE_CHANGED:

                    // The default 0 matches neither STATE_ON nor STATE_OFF. A missing extra and
                    // the transitional turning-on and turning-off states are therefore all
                    // ignored.
                    int bstate=intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,0);

                    if(BluetoothAdapter.STATE_ON==bstate)
                    {

                        _exOnBTDev_OP_Aggregation("STATE_CHANGED",1,null);

                    }
                    else if(BluetoothAdapter.STATE_OFF==bstate)
                    {

                        _exOnBTDev_OP_Aggregation("STATE_CHANGED",0,null);
                    }


                    break;


                case BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED:


                    BluetoothDevice btDevice5 = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                    // The Integer.MIN_VALUE default matches no case below, so an intent without
                    // this extra is dropped.
                    int state=intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE,Integer.MIN_VALUE);



                    switch(state)
                    {
                        // disconnected is reported as 4
                        case BluetoothProfile.STATE_DISCONNECTED:
                            _exOnBTDev_OP_Aggregation("CONNECTION_STATE_CHANGED",4,btDevice5);
                            break;
                        case BluetoothProfile.STATE_CONNECTED:
                            _exOnBTDev_OP_Aggregation("CONNECTION_STATE_CHANGED",BluetoothProfile.STATE_CONNECTED,btDevice5);
                            break;
                        case BluetoothProfile.STATE_CONNECTING:
                            // STATE_CONNECTING is forwarded, but the aggregation method has no
                            // branch for it, so it only produces the log line.
                            _exOnBTDev_OP_Aggregation("CONNECTION_STATE_CHANGED",BluetoothProfile.STATE_CONNECTING,btDevice5);
                            break;
                        case BluetoothProfile.STATE_DISCONNECTING:
                            _exOnBTDev_OP_Aggregation("CONNECTION_STATE_CHANGED",BluetoothProfile.STATE_DISCONNECTING,btDevice5);
                            break;


                    }


                    break;

            }
        }

    };



    private void Init()
    {

    }

    private void unInit()
    {

    }

    private void StopAutoLook()
    {

    }

    public void init_data()
    {

    }

    public boolean init_data_ex()
    {
        // Always returns false.
        return false;
    }

    public void update_Data()
    {

    }

    ///////////////////*****************************************///////////////////
    ///////////////////###                                  ###///////////////////
    ///////////////////###        Msg Switcher Logic        ###///////////////////
    ///////////////////###                                  ###///////////////////
    ///////////////////*****************************************///////////////////
    private void ______________________________Msg_Switcher(){}







    ///////////////////*****************************************///////////////////
    ///////////////////###                                  ###///////////////////
    ///////////////////###         protected api            ###///////////////////
    ///////////////////###                                  ###///////////////////
    ///////////////////*****************************************///////////////////
    private void ______________________________Protected_api(){}





    ///////////////////*****************************************///////////////////
    ///////////////////###                                  ###///////////////////
    ///////////////////###         VAL  DATA  OBJ           ###///////////////////
    ///////////////////###                                  ###///////////////////
    ///////////////////*****************************************///////////////////
    private void ______________________________VAL_DATA_OBJ(){}






    ///////////////////*****************************************///////////////////
    ///////////////////###                                  ###///////////////////
    ///////////////////###         iner class               ###///////////////////
    ///////////////////###                                  ###///////////////////
    ///////////////////*****************************************///////////////////
    private void ______________________________iner_class(){}


    ///////////////////*****************************************///////////////////
    ///////////////////###                                  ###///////////////////
    ///////////////////###         method                   ###///////////////////
    ///////////////////###                                  ###///////////////////
    ///////////////////*****************************************///////////////////
    private void ______________________________method(){}




    ///////////////////*****************************************///////////////////
    ///////////////////###                                  ###///////////////////
    ///////////////////###         method different         ###///////////////////
    ///////////////////###                                  ###///////////////////
    ///////////////////*****************************************///////////////////
    private void ______________________________method_a(){}















}
