/*
 * Keeps one BLE link to a watch-style device as a bound Android service, built on an
 * NpBleAbsConnManager that is created in init_data and used for connecting, writing, MTU requests
 * and notification registration. After services are discovered, get_WCharacteristic picks one of
 * two GATT layouts by which service UUID exists, and this choice (RemoteDeviceType) then drives
 * both how outgoing strings are encoded in send_data and how incoming notifications are handled.
 * Type 0 text is buffered in mBtSrvDatObj.Msg and split into '#'-terminated frames, while type 1
 * bytes are hex-formatted per notification; both are sent on as BT_InDATA broadcasts unless the
 * registered OnBLEListener consumes them first. Connection progress goes out as ACT_MSG
 * broadcasts, and outgoing data comes in through the BT_SendDATA receiver registered in
 * initReceiver. onCreate must run before any connect or write call, because the manager, receiver
 * and advertising helper are set up there.
 */
package com.evdeno.tjdmain.devices.btv1;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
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
import android.text.TextUtils;
import android.util.Log;

import com.evdeno.comm.utils.Hex;
import com.evdeno.comm.utils.LLog;
import com.evdeno.nordic.adv.AdvHelper;
import com.evdeno.nordic.conn.NpBleAbsConnManager;
import com.evdeno.nordic.scan.BleScanner;
import com.evdeno.tjdmain.devices.DevicePara;
import com.evdeno.tjdmain.devices.GattAttributesCntt;
import com.evdeno.tjdmain.icentre.ICC_Contents;

import java.util.List;
import java.util.UUID;

import libs.tjd_module_base.log.core.TJDLog;

public class DevBt_Service extends Service{

    private final static String TAG = "DevBt_Service";
    /**
     * When false, connectBLE returns false at once, and initReceiver registers no send receiver if
     * the flag is already false when init_data runs.
     */
    public static boolean EN_Connect = true;
    public static boolean EN_ReConnect = true;
    private static DevBt_Service mContext;
    /**
     * Set to true in init_data and back to false in unconfigure_data, so it tracks the span from
     * onCreate to onDestroy.
     */
    private static boolean mIsMServiceActive;
    /*进入低功耗模式的时间间隔，默认是1秒。*/
    private static long startTime;
    /**
     * Raised to 2000 in onDataReceive when two notifications arrive more than 1000 ms apart. No
     * shown code lowers it again, and getTimeSpace only turns a zero back into 1000.
     */
    private static long timeSpace = 1000;

    /**
     * Per-connection state shared by the manager callbacks, mGattCallback and the public helpers:
     * connect guard, GATT handles, chosen layout, MTU and the type 0 receive buffer.
     */
    private class DevBt_Service_DataOBJ {
        /**
         * Connect guard: connectBLE goes ahead only while this is 0 and sets it to 1. It goes back
         * to 0 only through Reset or en_connect(0).
         */
        int connect_st = 0;
        /**
         * Written only by get_WCharacteristic: 0 when the Service_UUIDStr_MTK service exists, 1
         * when only the Service_UUIDStr service exists. If neither exists, the previous value
         * stays.
         */
        int RemoteDeviceType = 0;//远端设备类型。0表符号手表。1是shit设备。
        BluetoothManager mBtManager;
        BluetoothAdapter mBtAdapter;
        BluetoothGatt mBtGatt;
        BluetoothGattService mGattService;
        BluetoothGattCharacteristic mWCharacteristic;
        BluetoothGattCharacteristic mRCharacteristic;
        /**
         * Set to 1 by mGattCallback when a connection change arrives while the adapter is off.
         */
        int btSwitchflg = 0;
        /**
         * Stays at 20 until one of the two onMtuChanged handlers stores the negotiated value.
         */
        int mMtuValue = 20;//默认值
        /**
         * Starts with the default adapter so isEnabled and connectBLE have an adapter before
         * Init_Data replaces it with the BluetoothManager's adapter.
         */
        public DevBt_Service_DataOBJ() {
            mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        }

        /**
         * Fetches the system BluetoothManager only once and then refreshes mBtAdapter from it. It
         * returns false if either the manager or the adapter can't be obtained.
         */
        public  boolean Init_Data(){
            if (mBtManager == null) {
                mBtManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
                if (mBtManager == null) {
                    LLog.e(TAG, "Unable to initialize BluetoothManager.");
                    return false;
                }
            }
            mBtAdapter = mBtManager.getAdapter();
            if (mBtAdapter == null) {
                LLog.e(TAG, "Unable to obtain a BluetoothAdapter.");
                return false;
            }
            return true;
        }

        /**
         * Does nothing unless both the adapter and mBtGatt are set. It clears the cached
         * characteristics and the connect guard but leaves mBtGatt in place.
         */
        public void Reset(){
            if (mBtAdapter == null || mBtGatt == null) {
                LLog.w(TAG, "BluetoothAdapter not initialized");
                return;
            }
            LLog.i(TAG, "Reset mBtGatt.");
            mWCharacteristic=null;
            mRCharacteristic=null;
            connect_st = 0;
        }
        private void setDefault(){

        }
        /**
         * Holds type 0 text that has not yet ended in a '#'. GetBufDataLen reports its length.
         */
        String Msg = "";
        String[] Msg_FrameG;
    }

    /**
     * Created when the field is initialised, so the state object exists before onCreate runs.
     */
    public DevBt_Service_DataOBJ mBtSrvDatObj = new DevBt_Service_DataOBJ();

    private LocalBinder mBinder = new LocalBinder();
    /**
     * Binder for in-process clients: getService hands out this service instance itself, so callers
     * invoke its public methods directly.
     */
    public class LocalBinder extends Binder {
        public DevBt_Service getService() {
            return DevBt_Service.this;
        }
    }
    /**
     * Last RSSI passed on to the listener. onReadRemoteRssi compares against it so that only
     * changes are reported.
     */
    protected int mrssi = 0;

    /**
     * Constructed on the thread that creates the service (the main thread for a Service), so
     * reConn's delayed runnables run there.
     */
    private Handler handler = new Handler();
    @Override
    public void onCreate() {
        super.onCreate();
        LLog.d(TAG, "onCreate------");
        init_data();
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LLog.d(TAG, "onStartCommand------");
        // Returns whatever start mode the base Service class chooses, so this service adds no
        // restart behaviour of its own.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disconnects, unregisters the send receiver and clears mIsMServiceActive after the base
        // class teardown.
        unconfigure_data();
        LLog.d(TAG, "onDestroy------");
    }

    @Override
    public IBinder onBind(Intent intent) {
        LLog.d(TAG, "onBind------");
        return mBinder;
    }

    /**
     * Full UUID strings built on the Bluetooth base UUID. The type 0 layout uses one
     * characteristic (2b01 in service 18B0) for both writing and notifications; the type 1 layout
     * writes to 2D01 and listens on 2D00 in service 18D0.
     */
    private static String WChrt_UUIDStr_MTK = "00002b01-0000-1000-8000-00805f9b34fb";//特征UUID MTK系列 用于发送
    private static String Service_UUIDStr = "000018D0-0000-1000-8000-00805f9b34fb";//接收数据的UUID service
    private static String Service_UUIDStr_MTK = "000018B0-0000-1000-8000-00805f9b34fb";//接收数据的UUID service MTK系列
    private static String WChrt_UUIDStr = "00002D01-0000-1000-8000-00805f9b34fb";//特征UUID 用于发送
    private static String RChrt_UUIDStr = "00002D00-0000-1000-8000-00805f9b34fb";//特征UUID 用于接收


    /**
     * 不同的产品，需要调用者设定对应的UUID。Type 0是MTK系列，Type 1是非MTK系列。
     * @param ServiceUUID Service UUID 的短格式
     * @param CharacteristicUUID Characteristic UUID 的短格式
     */

    public static void Set_DevType0_UUID(String ServiceUUID, String CharacteristicUUID) {
        // Widens a 16-bit short form into the base-UUID pattern, e.g. "18B0" becomes
        // "000018B0-0000-1000-8000-00805f9b34fb". The statics affect the next lookup in
        // get_WCharacteristic, so they must be set before services are discovered.
        Service_UUIDStr_MTK = "0000"+ServiceUUID+"-0000-1000-8000-00805f9b34fb";
        WChrt_UUIDStr_MTK = "0000"+CharacteristicUUID+"-0000-1000-8000-00805f9b34fb";
    }

    /**
     * Same widening for the type 1 layout's service, notify and write characteristics;
     * get_RCharacteristic caches its result, so a change applies only after Reset clears
     * mRCharacteristic.
     */
    public static void Set_DevType1_UUID(String ServiceUUID, String RCharacteristicUUID, String WCharacteristicUUID) {
        Service_UUIDStr = "0000"+ServiceUUID+"-0000-1000-8000-00805f9b34fb";
        RChrt_UUIDStr = "0000"+RCharacteristicUUID+"-0000-1000-8000-00805f9b34fb";
        WChrt_UUIDStr = "0000"+WCharacteristicUUID+"-0000-1000-8000-00805f9b34fb";
    }

    /**
     * Created by init_data; connectBLE, reConn and requestMtu call it without a null check, so
     * they depend on onCreate having run.
     */
    private NpBleAbsConnManager npBleAbsConnManager;


    /**
     * Not called by onCreate. Callers run it to switch mBtAdapter from the default adapter to the
     * one from the system BluetoothManager, and it returns Init_Data's result.
     */
    public boolean init_data_ex() {
        return mBtSrvDatObj.Init_Data();
    }
    /**
     * Records the active instance, registers the send receiver, sets up advertising and builds the
     * connection manager whose overrides carry the rest of the receive and connect logic.
     */
    public void init_data() {
        mIsMServiceActive = true;
        mContext = this;
        initReceiver();
        // AdvHelper is only initialised on API 21 and later.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0以上才支持广播
            AdvHelper.getInstance(this).init();
        }
        // Guard so a repeated call keeps the existing manager and its callbacks instead of
        // creating a second one.
        if (npBleAbsConnManager == null) {
            npBleAbsConnManager = new NpBleAbsConnManager(this) {
                @Override
                protected void loadCfg() {
                }

                @Override
                protected void onDataWriteSuccess(UUID serviceStr, UUID charctUuid, byte[] datas) {
                    // The listener sees every successful write first and its return value is
                    // ignored. The data is then logged as text for type 0 or as hex for type 1.
                    DevBt_Service.this._exOnIO("onCharacteristicWrite", serviceStr, charctUuid, datas, "OK");

                    if (mBtSrvDatObj.RemoteDeviceType == 0) {
                        if (datas != null) {
                            try {
                                String message = new String(datas);
                                LLog.w(TAG, "onCharacteristicWrite >>" + 0 + "  Data: " + message);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        if (datas != null) {
                            try {
                                LLog.w(TAG, "onCharacteristicWrite >>" + 0 + "  Data: " + Hex.Bytes2HexStr_f(datas));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                @Override
                public void onDiscoveredServices(BluetoothGatt gatt) {
                    super.onDiscoveredServices(gatt);
                    // Stores the connection so the lookup helpers and
                    // En_CharacteristicNotification, which all read mBtGatt, work on this link.
                    mBtSrvDatObj.mBtGatt = gatt;
                    // This call also sets RemoteDeviceType. A null result means no usable write
                    // characteristic was found, so the link is dropped and BLE_Gatt_OnOk is never
                    // broadcast.
                    if (get_WCharacteristic()==null){
                        npBleAbsConnManager.disConnectDevice();
                        return;
                    }
                    if (mBtSrvDatObj.RemoteDeviceType == 0) //符号手表
                    {

                        TJDLog.log("手表类型");
                        // Type 0 notifies on the same characteristic it writes to.
                        BluetoothGattCharacteristic wChrt = get_WCharacteristic();// get chrt with write
                        // En_CharacteristicNotification also registers the characteristic with the
                        // manager as its last step, so both branches end with it registered.
                        npBleAbsConnManager.setBtNotificationCallback(wChrt);
                        En_CharacteristicNotification(wChrt, true);
                    } else  //shit设备。
                    {
                        BluetoothGattCharacteristic rChrt = get_RCharacteristic();
                        En_CharacteristicNotification(rChrt, true);
                        npBleAbsConnManager.setBtNotificationCallback(rChrt);
                    }
                    // Tells listeners the link is usable only after the notification subscription
                    // has been requested.
                    broadcast_UpdateACT(null, "BLE_Gatt_OnOk");


                }

                @Override
                public void onBleOpen() {
                    super.onBleOpen();
                    // When Bluetooth is switched back on, a reconnect to the stored address is
                    // scheduled 3 s later.
                    reConn();
                }

                @Override
                protected void onMtuChanged(int Mtu) {
                    super.onMtuChanged(Mtu);
                    TJDLog.log("onMtuChanged mtu=" + Mtu);
                    // Stores the MTU for get_GattMTU, then passes it on with the manager's gatt
                    // and a status of 0.
                    mBtSrvDatObj.mMtuValue = Mtu;
                    if (mForOutside_LeListenerCB != null) {
                        mForOutside_LeListenerCB.onMtuChanged(npBleAbsConnManager.mBluetoothGatt, Mtu, 0);
                    }
                }

                @Override
                protected void onDataWriteFail(UUID serviceStr, UUID charctUuid, byte[] datas, int beftPkgcnt) {
                    // Failed writes reach the listener with null data and the "Error" description.
                    DevBt_Service.this._exOnIO("onCharacteristicWrite", serviceStr, charctUuid, null, "Error");
                }

                @Override
                protected void onBeforeWriteData(UUID serviceStr, byte[] datas) {

                }

                @Override
                protected void onFinishTaskAfterConn() {

                }

                @Override
                protected void onConnException() {
                    TJDLog.log("连接异常了");
                    // Broadcasts "Disconn" first so receivers see the drop, then schedules a retry
                    // through reConn.
                    DevBt_Service.this.broadcast_UpdateACT(null, "Disconn");
                    reConn();
                }

                @Override
                protected void onDataReceive(byte[] recData, UUID serviceStr, UUID charctUuid) {
                    TJDLog.log("接收到数据:"+new String(recData));
                    // A chunk ending in "ConnExce#" is answered right away with a fixed frame
                    // through DevBt_Mgr. It still goes through the normal buffering below.
                    if (new String(recData).endsWith("ConnExce#")) {
                        String sendMessage="$LHBT TJD_APP TJD_Dev 0 13 X1,ConnExce,0#";
                        String[] msgArray = {sendMessage};
                        DevBt_Mgr.getMe().OCmd(0, "", msgArray, 0);
                        Log.e(TAG, "发送一个心跳连接过去");
                    }
                    // When the listener returns true the data is treated as consumed, and the
                    // buffering and broadcast further down are skipped.
                    boolean eat = DevBt_Service.this._exOnIO("onCharacteristicChanged", serviceStr, charctUuid, recData, "OK"); //蓝牙数据读入。
                    // Measures the gap between consecutive notifications: the first one only
                    // stamps startTime. For example, with notifications at t=0 and t=1500 ms, the
                    // gap of 1500 exceeds 1000, so timeSpace becomes 2000 and startTime moves to
                    // 1500.
                    if (startTime == 0) {
                        startTime = System.currentTimeMillis();
                    } else {
                        long endTime = System.currentTimeMillis();
                        if (endTime - startTime > 1000) {
                            TJDLog.log("设备进入了低功耗模式");
                            timeSpace = 2000;
                        }
                        startTime = endTime;
                    }



                    if (recData != null) {      //蓝牙数据

                        if (!eat) {
                            if (mBtSrvDatObj.RemoteDeviceType == 0) {
                                String newMsgData = new String(recData);
                                LLog.w(TAG, "onCharacteristicChanged <<" + newMsgData);
                                // Text without a '#' stays in Msg until a later chunk ends the
                                // frame. The exceptions are the two exact buffers handled below,
                                // which are cleared at once.
                                mBtSrvDatObj.Msg += newMsgData;

                                // A notification that holds two '#' yields both frames here, one
                                // per pass of the loop below.
                                if (mBtSrvDatObj.Msg.contains("#")) {
                                    // Type 0 frames end at the first '#'. The chunk up to and
                                    // including it is broadcast and the rest is scanned again,
                                    // then kept for the next notification. Example: buffer "AB#CD"
                                    // gives pos 2, so "AB#" is sent and "CD" is kept.
                                    while (mBtSrvDatObj.Msg.contains("#")) {
                                    int pos = mBtSrvDatObj.Msg.indexOf("#");
                                    // The other branch handles a '#' at index 0 or as the last
                                    // character: the whole buffer is broadcast and cleared. For
                                    // example, "AB#" gives pos 2 with length 3, so "AB#" is sent;
                                    // "#CD" gives pos 0, so "#CD" is sent whole.
                                    if (pos > 0 && (pos + 1) < mBtSrvDatObj.Msg.length()) {
                                        String sub = mBtSrvDatObj.Msg.substring(0, pos + 1);
                                        LLog.SystemOut("", "onCharacteristicChanged data 11>>:" + sub);
                                        broadcast_UpdateData(null, sub);
                                        String left = mBtSrvDatObj.Msg.substring(pos + 1);
                                        mBtSrvDatObj.Msg = left;
                                    } else {
                                        LLog.SystemOut("", "onCharacteristicChanged data 22>>:" + mBtSrvDatObj.Msg);
                                        broadcast_UpdateData(null, mBtSrvDatObj.Msg);
                                        mBtSrvDatObj.Msg = "";
                                    }
                                    }

                                } else if (mBtSrvDatObj.Msg.equals("NULL")) {
                                    // A buffer of exactly "NULL" is dropped without a broadcast.
                                    mBtSrvDatObj.Msg = "";

                                } else if (mBtSrvDatObj.Msg.equals("$LHBT TJD_Dev TJD_AP")) {
                                    // An exact handshake text sets DatLink_Step to 128 unless it
                                    // already holds 129, and is then discarded.
                                    if (BTPP_WKR.DatLink_Step != 129)
                                        BTPP_WKR.DatLink_Step = 128;
                                    mBtSrvDatObj.Msg = "";
                                }
                            } else  //shit
                            {

                                // Type 1 does no framing: each notification is hex-formatted and
                                // broadcast on its own, so Msg is empty again afterwards.
                                mBtSrvDatObj.Msg = Hex.Bytes2HexStr_f(recData);

                                LLog.SystemOut("", "onCharacteristicChanged data <<" + mBtSrvDatObj.Msg);
                                broadcast_UpdateData(null, mBtSrvDatObj.Msg);
                                mBtSrvDatObj.Msg = "";
                            }
                        }

                    }
                }
            };
        }


    }

    /**
     * Waits 3 s, then does nothing if the scanner reports Bluetooth off. It connects to the stored
     * address if there is one, otherwise it disconnects. Each call posts its own runnable, so
     * repeated calls are not merged.
     */
    private void reConn() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!BleScanner.getInstance().isEnabled()) {
                    return;
                }
                String mac = DevicePara.GetConnectedAddr();
                if (!TextUtils.isEmpty(mac)) {
                    TJDLog.log("尝试重连");
                    broadcast_UpdateACT(null, "start_Connect");
                    npBleAbsConnManager.connDevice(mac);
                } else {
                    npBleAbsConnManager.disConnectDevice();
                }

            }
        },3000L);
    }
    /**
     * Disconnects before unregistering the receiver, so the "close" broadcast from close_Client
     * goes out while the service is still marked active.
     */
    public void unconfigure_data() {
        close_Client();
        unReceiver();
        mIsMServiceActive = false;
    }

    /**
     * Writing 0 here re-arms connectBLE after a failed or finished attempt.
     */
    public void en_connect(int connect_st) {
        mBtSrvDatObj.connect_st = connect_st;
    }

    public int GetRemoteDeviceType() {
        return mBtSrvDatObj.RemoteDeviceType;
    }

    public boolean isEnabled(){
        // True only when an adapter exists and reports itself enabled.
        return !(mBtSrvDatObj.mBtAdapter == null || !mBtSrvDatObj.mBtAdapter.isEnabled());
    }

    /**
     * Returns false when connecting is disabled, when a connection attempt is already marked, or
     * when no address is available. The guard is set to 1 before the address check, so after a
     * missing-address failure later calls also fail until en_connect(0) or Reset clears it.
     */
    public boolean connectBLE( String address){
        if(EN_Connect==false)
            return false;

        if (mBtSrvDatObj.connect_st == 0) {
            mBtSrvDatObj.connect_st=1;
        } else {
            return false;
        }
        if(address!=null)
            TJDLog.log("不为空的iaddress:"+address);
        else {
            // A null argument falls back to the address saved in the connection record; an empty
            // string is rejected by the check below instead.
            address= DevicePara.GetConnectedAddr(); // 使用连接记录中保存的地址
            TJDLog.log("为空的iaddress:"+address);

        }
        TJDLog.log("Address="+address);
        if (mBtSrvDatObj.mBtAdapter == null || TextUtils.isEmpty(address) || address==null) {
            TJDLog.log("设备 mac地址为空，不进行连接");
            LLog.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }

        // Broadcasts "start_Connect" before handing the address to the manager, which reports
        // progress through the callbacks in init_data.
        broadcast_UpdateACT(null, "start_Connect");
        npBleAbsConnManager.connDevice(address);

        return true;
    }

    /**
     * Clears the cached state, broadcasts "close", then disconnects through the manager. Reset
     * skips its clearing when mBtGatt is still null.
     */
    public void close_Client() {
        mBtSrvDatObj.Reset();
        broadcast_UpdateACT(null, "close");
        if (npBleAbsConnManager != null)
            npBleAbsConnManager.disConnectDevice();
    }

    /**
     * Acts on the stored gatt directly rather than through the manager, and keeps the object.
     * close_Gatt releases it and nulls it, after which every lookup helper returns null until
     * onDiscoveredServices stores a new one.
     */
    public void disconnect_Gatt() {
        if (mBtSrvDatObj.mBtAdapter == null || mBtSrvDatObj.mBtGatt == null) {
            return;
        }
        mBtSrvDatObj.mBtGatt.disconnect();
    }
    public void close_Gatt(){

        if (mBtSrvDatObj.mBtGatt == null) {
            return;
        }
        mBtSrvDatObj.mBtGatt.close();
        mBtSrvDatObj.mBtGatt = null;
    }
    /**
     * Puts the value on the characteristic and hands it to the manager to write. The outcome comes
     * back through onDataWriteSuccess or onDataWriteFail. Exceptions are printed, and nothing
     * happens when the manager is null.
     */
    public void wirte_Characteristic(BluetoothGattCharacteristic characteristic, byte[] value) {
        if (npBleAbsConnManager != null) {
            try {
                characteristic.setValue(value);
                npBleAbsConnManager.writeCharacteristic(characteristic);
            } catch (Exception p) {
                p.printStackTrace();
            }
        }
    }

    /**
     * Writes whatever value the characteristic currently holds; send_data relies on this after its
     * setValue call.
     */
    public void wirte_Characteristic(BluetoothGattCharacteristic characteristic) {
        byte[] value=characteristic.getValue();
        wirte_Characteristic(characteristic,value);
    }

    /**
     * Issues the read straight on mBtGatt and only logs whether the request was accepted. The data
     * arrives asynchronously.
     */
    public void read_Characteristic(BluetoothGattCharacteristic characteristic) {
        if (mBtSrvDatObj.mBtAdapter == null || mBtSrvDatObj.mBtGatt == null) {
            LLog.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        boolean result = false;
        result = mBtSrvDatObj.mBtGatt.readCharacteristic(characteristic);
        if (result) LLog.w(TAG, "readCharacteristic true");
        else LLog.w(TAG, "readCharacteristic false");
    }

    /**
     * Turns on local delivery, writes the enable-notification value to the client configuration
     * descriptor when the device has one, then registers the characteristic with the manager so
     * its notifications reach onDataReceive.
     */
    public void En_CharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
        if (mBtSrvDatObj.mBtAdapter == null || mBtSrvDatObj.mBtGatt == null) {
            TJDLog.log("BluetoothAdapter not initialized");
            return;
        }
        mBtSrvDatObj.mBtGatt.setCharacteristicNotification(characteristic, enabled);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString(GattAttributesCntt.CLIENT_CHARACTERISTIC_CONFIG));
        TJDLog.log("set Characteristic：" + characteristic.getUuid() + " Notification");
        if(descriptor!=null) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            mBtSrvDatObj.mBtGatt.writeDescriptor(descriptor);
        }

        npBleAbsConnManager.setBtNotificationCallback(characteristic);
    }


    /**
     * Returns null when there is no connection; otherwise returns the list the gatt currently
     * holds.
     */
    public List<BluetoothGattService> get_SupportedGattServices() {
        if (mBtSrvDatObj.mBtGatt == null) return null;
        List<BluetoothGattService> gattServices = mBtSrvDatObj.mBtGatt.getServices();
        return gattServices;
    }

    /**
     * -1 means no connection. Otherwise it returns the last negotiated MTU, or 20 if none has been
     * negotiated yet.
     */
    public int get_GattMTU(){
        if(mBtSrvDatObj.mBtGatt==null) return -1;
        return mBtSrvDatObj.mMtuValue;
    }

    public BluetoothGatt get_Gatt() {
        if (mBtSrvDatObj.mBtGatt == null) return null;
        return mBtSrvDatObj.mBtGatt;
    }

    /**
     * The negotiated size comes back through the manager's onMtuChanged override.
     */
    public void requestMtu(int  mtu)
    {
        npBleAbsConnManager.requestMtuValue(mtu);
    }
    public BluetoothGattService get_GattService(String UUIDStr) {
        if (mBtSrvDatObj.mBtGatt == null) return null;
        BluetoothGattService gattService = mBtSrvDatObj.mBtGatt.getService(UUID.fromString(UUIDStr));

        return gattService;
    }

    /**
     * Null when there is no connection, when the service is absent, or when the characteristic is
     * absent from it.
     */
    public BluetoothGattCharacteristic get_GattServiceCharacteristic(String SvrUUIDStr,String CharctUUIDStr) {
        if (mBtSrvDatObj.mBtGatt == null) return null;

        BluetoothGattService gattService = mBtSrvDatObj.mBtGatt.getService(UUID.fromString(SvrUUIDStr));
        BluetoothGattCharacteristic gattCharacteristic=null;
        if(gattService!=null)
        {
            gattCharacteristic = gattService.getCharacteristic(UUID.fromString(CharctUUIDStr));
        }
        return gattCharacteristic;
    }

    /**
     * Compares UUID strings case-insensitively across every service and turns on notifications for
     * each match. When the UUID appears in several services, the last match is returned.
     */
    public BluetoothGattCharacteristic find_CharInGattServices(List<BluetoothGattService> gattServices,String UUIDStr) {
        BluetoothGattCharacteristic gattCharacteristic=null;
        if(gattServices==null) return null;

        for (BluetoothGattService gattService : gattServices) {//遍历查找到特征
            List<BluetoothGattCharacteristic> gattCharacteristics =
                    gattService.getCharacteristics();
            for (BluetoothGattCharacteristic characteristic : gattCharacteristics) {
                if(UUIDStr.equalsIgnoreCase(characteristic.getUuid().toString()))
                {
                    En_CharacteristicNotification(characteristic,true);
                    gattCharacteristic=characteristic;
                }
            }
        }
        return gattCharacteristic;
    }
    /**
     * Notify wins over read: properties with both bits set give 2, read alone gives 1, and neither
     * gives -1.
     */
    public int get_GattDefProperties(BluetoothGattCharacteristic characteristic){
        int rv=-1;
        final int charaProp = characteristic.getProperties();
        if ((charaProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
            rv=2;
        }else if ((charaProp & BluetoothGattCharacteristic.PROPERTY_READ) > 0) {
            rv=1;
        }
        return rv;
    }
    /**
     * Looks for the Service_UUIDStr_MTK layout first and falls back to Service_UUIDStr, setting
     * RemoteDeviceType and mWCharacteristic from whichever is found. If neither service exists it
     * returns what mWCharacteristic already held, which Reset sets to null.
     */
    public BluetoothGattCharacteristic get_WCharacteristic() {
        if (mBtSrvDatObj != null) {
            if (mBtSrvDatObj.mBtGatt == null) return  null;
            try {
                mBtSrvDatObj.mGattService =mBtSrvDatObj.mBtGatt.getService(UUID.fromString(Service_UUIDStr_MTK));
                if(mBtSrvDatObj.mGattService!=null) {
                    mBtSrvDatObj.RemoteDeviceType = 0;
                    mBtSrvDatObj.mWCharacteristic = mBtSrvDatObj.mGattService.getCharacteristic(UUID.fromString(WChrt_UUIDStr_MTK));//get chrt with write
                }
                else {
                    if(mBtSrvDatObj.mGattService==null)
                    {
                        mBtSrvDatObj.mGattService = mBtSrvDatObj.mBtGatt.getService(UUID.fromString(Service_UUIDStr));
                        if (mBtSrvDatObj.mGattService != null) {
                            mBtSrvDatObj.RemoteDeviceType = 1;
                            mBtSrvDatObj.mWCharacteristic = mBtSrvDatObj.mGattService.getCharacteristic(UUID.fromString(WChrt_UUIDStr));//get chrt with write
                        }
                    }
                }
                return mBtSrvDatObj.mWCharacteristic;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    /**
     * Looks in the type 1 service whatever RemoteDeviceType is, and keeps the result until Reset
     * clears it. It also overwrites mGattService.
     */
    public BluetoothGattCharacteristic get_RCharacteristic() {
        if (mBtSrvDatObj.mBtGatt == null) return  null;
        if (mBtSrvDatObj.mRCharacteristic == null) {
            mBtSrvDatObj.mGattService = mBtSrvDatObj.mBtGatt.getService(UUID.fromString(Service_UUIDStr));
            mBtSrvDatObj.mRCharacteristic = mBtSrvDatObj.mGattService.getCharacteristic(UUID.fromString(RChrt_UUIDStr));//get chrt with read
        }
        return mBtSrvDatObj.mRCharacteristic;
    }

    /**
     * Only starts the RSSI read and returns whether it was accepted. The value is delivered to
     * onReadRemoteRssi.
     */
    public boolean get_RssiVal() {
        if (mBtSrvDatObj.mBtGatt == null) return  false;
        boolean bl=mBtSrvDatObj.mBtGatt.readRemoteRssi();
        return bl;
    }
    /**
     * Hooks with no-op defaults. onIOData returning true tells the service the data was consumed.
     * The methods are package-private, so overriding subclasses must sit in this package.
     */
    public abstract static class OnBLEListener {
        void OnRssiChanged(int rssi) {

        }

        boolean onIOData(String cmd, UUID ServiceUUID, UUID CharactUUID, byte[] bytes, String desc) {
            return false;
        }

        void onMtuChanged(BluetoothGatt gatt, int mtu, int status){

        }


    }

    /**
     * Holds at most one listener: setCallback replaces it, and a null value makes _exOnIO return
     * false so the service handles all data itself.
     */
    public OnBLEListener mForOutside_LeListenerCB;

    public DevBt_Service() {
    }

    /**
     * Platform GATT callback that applies the same state rules as the manager overrides:
     * connection-state broadcasts, layout selection, read and write reporting, and notification
     * framing.
     */
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
            TJDLog.log("onConnectionStateChange:" + status + " /// " + newState);

            // On a non-success status nothing is broadcast; the only effect is recording that the
            // adapter has been switched off.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                TJDLog.log("检测到状态码异常");
                if(!isEnabled())
                {
                    mBtSrvDatObj.btSwitchflg=1;
                }
                return;
            }
            if (newState == BluetoothProfile.STATE_CONNECTING) {  //连接状态
                broadcast_UpdateACT(null,"Connecting");
            }
            else if (newState == BluetoothProfile.STATE_CONNECTED) {  //连接状态
                LLog.i(TAG, "Connected to GATT server.");

                try {
                    // Blocks the callback thread for 800 ms before starting discovery. Discovery
                    // runs on the stored mBtGatt, not on the gatt parameter.
                    Thread.sleep(800);  ///连接上去后 等待800ms 获取services
                    // Attempts to discover services after successful connection.
                    TJDLog.log("Attempting to start service discovery:"+ mBtSrvDatObj.mBtGatt.discoverServices());
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {  //连接状态

                LLog.i(TAG, "Disconnected from GATT server.");  //已经断开

                // Tells a user-requested disconnect apart from an unexpected drop, and only the
                // unexpected case checks the adapter switch.
                if(DevBt_Mgr.getMe().ManualDisconn_Get()==true)
                {
                    broadcast_UpdateACT(null,"ManualDisconn");
                }
                else
                {
                    TJDLog.log("发送广播，异常断开");
                    broadcast_UpdateACT(null,"Disconn");
                    if(!isEnabled())
                    {
                        mBtSrvDatObj.btSwitchflg=1;
                    }
                }
            }else if (newState == BluetoothProfile.STATE_DISCONNECTING) {  //连接状态
                broadcast_UpdateACT(null,"disconnecting");
            }
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {  //找到服务
                LLog.w(TAG, "onServicesDiscovered received: " + status);

                // This first call selects RemoteDeviceType, which the branch below depends on.
                get_WCharacteristic();
                if(mBtSrvDatObj.RemoteDeviceType == 0) //符号手表
                {
                    BluetoothGattCharacteristic wChrt=get_WCharacteristic();// get chrt with write
                    En_CharacteristicNotification(wChrt,true);
                }else  //shit设备。
                {
                    BluetoothGattCharacteristic rChrt=get_RCharacteristic();
                    En_CharacteristicNotification(rChrt,true);
                }
                broadcast_UpdateACT(null,"BLE_Gatt_OnOk");
            } else {
                LLog.w(TAG, "onServicesDiscovered received: " + status);
            }
        }

        @Override    // 回调系统广播
        public void onCharacteristicRead(final BluetoothGatt gatt,
                                         final BluetoothGattCharacteristic characteristic,
                                         final int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {

                UUID serviceStr = characteristic.getService().getUuid();
                UUID charctUuid = characteristic.getUuid();
                byte[] datas = characteristic.getValue();
                // The listener gets the read first. If it doesn't consume it, the value is
                // hex-formatted and broadcast like type 1 data.
                boolean result = DevBt_Service.this._exOnIO("onCharacteristicRead", serviceStr, charctUuid, datas, "OK");

                if (!result) {
                    //蓝牙接受到数据
                    mBtSrvDatObj.Msg = Hex.Bytes2HexStr_f(characteristic.getValue());/*调用工具，byte数组类型，转化为String类型，对应底层数据*/
                    LLog.w(TAG, "onCharacteristicRead received<<" + status + " UUID: " + characteristic.getUuid().toString() + " Data: " + mBtSrvDatObj.Msg);

                    broadcast_UpdateData(null, mBtSrvDatObj.Msg);
                    mBtSrvDatObj.Msg = "";
                }
            } else {

                UUID serviceStr = characteristic.getService().getUuid();
                UUID charctUuid = characteristic.getUuid();
                byte[] datas = null;
                // A failed read reaches the listener with null data and the "Error" description,
                // and nothing is broadcast.
                boolean result = DevBt_Service.this._exOnIO("onCharacteristicRead", serviceStr, charctUuid, datas, "Error");
            }

        }

        @Override   // 回调系统广播
        public void onCharacteristicWrite(BluetoothGatt gatt,BluetoothGattCharacteristic characteristic,int status) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    byte[] datas = characteristic.getValue();
                    UUID serviceStr = characteristic.getService().getUuid();
                    UUID charctUuid = characteristic.getUuid();
                    // The listener's result is ignored here; it only decides nothing about the
                    // logging below.
                    boolean result = DevBt_Service.this._exOnIO("onCharacteristicWrite", serviceStr, charctUuid, datas, "OK");

                    if (mBtSrvDatObj.RemoteDeviceType == 0) {
                        if (datas != null) {
                            try {
                                String message = new String(datas);
                                LLog.w(TAG, "onCharacteristicWrite >>" + status + "  Data: " + message);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        if (datas != null) {
                            try {
                                LLog.w(TAG, "onCharacteristicWrite >>" + status + "  Data: " + Hex.Bytes2HexStr_f(datas));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    UUID serviceStr = characteristic.getService().getUuid();
                    UUID charctUuid = characteristic.getUuid();
                    byte[] datas = null;
                    boolean result = DevBt_Service.this._exOnIO("onCharacteristicWrite", serviceStr, charctUuid, datas, "Error");
                }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,BluetoothGattCharacteristic characteristic) {
            byte[] datas = characteristic.getValue();
            UUID serviceStr = characteristic.getService().getUuid();
            UUID charctUuid = characteristic.getUuid();
            // Same listener check and timing as onDataReceive. The framing below handles at most
            // one '#' per notification: the buffer "A#B#" sends "A#" and keeps "B#" until the next
            // notification.
            boolean result = DevBt_Service.this._exOnIO("onCharacteristicChanged", serviceStr, charctUuid, datas, "OK"); //蓝牙数据读入。
            if (startTime == 0) {
                startTime = System.currentTimeMillis();
            } else {
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1000) {
                    TJDLog.log("设备进入了低功耗模式");
                    timeSpace = 2000;
                }
                startTime = endTime;
            }

            if (datas != null) {      //蓝牙数据

                if (!result) {
                    if (mBtSrvDatObj.RemoteDeviceType == 0) {
                        String newMsgData = new String(datas);
                        LLog.w(TAG, "onCharacteristicChanged <<" + newMsgData);
                        mBtSrvDatObj.Msg += newMsgData;

                        if (mBtSrvDatObj.Msg.contains("#")) {//以#结尾为一个完整数据包
                            int pos = mBtSrvDatObj.Msg.indexOf("#");
                            // A '#' at index 0 or as the last character sends the whole buffer.
                            // For example, "AB#" with pos 2 and length 3 goes out whole and Msg
                            // becomes empty.
                            if (pos > 0 && (pos + 1) < mBtSrvDatObj.Msg.length()) {
                                String sub = mBtSrvDatObj.Msg.substring(0, pos + 1);
                                LLog.SystemOut("", "onCharacteristicChanged data 11>>:" + sub);
                                broadcast_UpdateData(null, sub);
                                String left = mBtSrvDatObj.Msg.substring(pos + 1);
                                mBtSrvDatObj.Msg = left;
                            } else {
                                LLog.SystemOut("","onCharacteristicChanged data 22>>:" + mBtSrvDatObj.Msg);
                                broadcast_UpdateData(null, mBtSrvDatObj.Msg);
                                mBtSrvDatObj.Msg = "";
                            }

                        } else if (mBtSrvDatObj.Msg.equals("NULL")) {
                            mBtSrvDatObj.Msg = "";

                        } else if (mBtSrvDatObj.Msg.equals("$LHBT TJD_Dev TJD_AP")) {
                            if (BTPP_WKR.DatLink_Step != 129)
                                BTPP_WKR.DatLink_Step = 128;
                            mBtSrvDatObj.Msg = "";
                        }
                    } else  //shit
                    {

                        mBtSrvDatObj.Msg = Hex.Bytes2HexStr_f(characteristic.getValue());

                        LLog.SystemOut("", "onCharacteristicChanged data <<" + mBtSrvDatObj.Msg);
                        broadcast_UpdateData(null, mBtSrvDatObj.Msg);
                        mBtSrvDatObj.Msg = "";
                    }
                }

            }
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt,BluetoothGattDescriptor descriptor,int status) {
            super.onDescriptorRead(gatt,descriptor,status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt,BluetoothGattDescriptor descriptor,int status) {

        }

        @Override
        public void onReadRemoteRssi(final BluetoothGatt gatt,final int rssi,final int status) {
            if(status==BluetoothGatt.GATT_SUCCESS) {
                // Only changes are forwarded: readings of -60 then -60 report once, and a later
                // -58 reports again.
                if(rssi!=mrssi)
                {
                    mrssi=rssi;
                   _exOnRssiChanged(rssi);
                }
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int Mtu, int status){
            super.onMtuChanged(gatt, Mtu, status);
            LLog.w(TAG, "onMtuChanged mtu=" + Mtu);
            // Stores the value read by get_GattMTU and passes the real status on to the listener.
            mBtSrvDatObj.mMtuValue=Mtu;
            if(mForOutside_LeListenerCB!=null)
            {
                mForOutside_LeListenerCB.onMtuChanged(gatt,Mtu,status);
            }
        }
    };

    Handler mDelayHandler = new Handler();
    String mDelayAddress = "";
    private Runnable DelayRun_connect = new Runnable() {
        public void run() {
            final BluetoothDevice device = mBtSrvDatObj.mBtAdapter.getRemoteDevice(mDelayAddress);
            if (device == null) {
                LLog.w(TAG, "Device not found.  Unable to connect.");
                return;
            }
        }
    };

    private class clientThread extends Thread {
    }

    private class readThread extends Thread {
    }


    /**
     * Returns 1000 by default, or 2000 once onDataReceive has seen a gap over 1 s; a zero is reset
     * to 1000 before returning.
     */
    public static long getTimeSpace() {
        if (timeSpace == 0) {
            timeSpace = 1000;
        }
        return timeSpace;
    }

    /**
     * Work moves to a new thread so that the sleeps between messages don't block the main thread
     * that runs onReceive.
     */
    private BroadcastReceiver sendMsgReceiver=new BroadcastReceiver(){//Bluetooth GATT 发送广播
        public void onReceive(Context context, Intent intent){
            //主线程内不能  直接  处理同步请求。
            new Thread(new Runnable(){
                @Override
                public void run() {
                    // Sends each string in order with a 2 s pause between messages and none after
                    // the last. Three messages take about 4 s in pauses plus the sends.
                    String[] DataArrry2send = intent.getStringArrayExtra(ICC_Contents.BT_SendDATA_D0);
                    //可能会发送多条消息
                    for(int i=0;i<DataArrry2send.length;i++)
                    {
                        TJDLog.log("通过广播发送:" + DataArrry2send[i]);
                        send_data(DataArrry2send[i]);
                        //当消息发送多条时，后条消息进行延时发送，防止出现异常
                        if(DataArrry2send.length > 1 && i<(DataArrry2send.length-1)){
                            try{
                                Thread.sleep(2000);
                            }catch(InterruptedException e){
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }).start();

        }
    };

    /**
     * Type 0 puts the string on the characteristic as text. Type 1 expects a string of hex digits
     * and converts it to bytes with Hex.HexChars2Bytes. A missing write characteristic on the type
     * 1 path throws, and the exception is caught below.
     */
    public void send_data(String sendMsg) {
        try
        {
            LLog.SystemOut("","Send: " + sendMsg);
            if(mBtSrvDatObj.RemoteDeviceType == 0) //符号手表
            {
                if (mBtSrvDatObj.mWCharacteristic != null)
                    mBtSrvDatObj.mWCharacteristic.setValue(sendMsg);//发送消息的byte数组

            }else  //shit设备。
            {
                char[] sendHexChr=sendMsg.toCharArray();
                byte[] WByteArry2Send=Hex.HexChars2Bytes(sendHexChr);
                mBtSrvDatObj.mWCharacteristic.setValue(WByteArry2Send);

            }

            // Nothing is written until service discovery has set mWCharacteristic.
            if (mBtSrvDatObj.mWCharacteristic != null) {
                wirte_Characteristic(mBtSrvDatObj.mWCharacteristic);

            }
        }catch (NullPointerException e)
        {
            e.printStackTrace();
        }
        catch (RuntimeException e)
        {
            e.printStackTrace();
        }
    }

    private void sendMessageHandle(String msg) {
    }

    /**
     * 注册广播。
     */
    private void initReceiver(){
        // EN_Connect is read once here, so changing it after onCreate doesn't change whether the
        // send receiver is registered.
        if(EN_Connect==true)
        {
            IntentFilter intentFilter=new IntentFilter(ICC_Contents.BT_SendDATA);
            // From Android 13 a dynamically registered receiver needs an export flag. This one is
            // restricted to the app (below 13, to senders holding the app's signature permission).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(sendMsgReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(sendMsgReceiver, intentFilter, ICC_Contents.PERMISSION_WATCH_LINK, null);
            }
        }
    }


    /**
     * Unregistering a receiver that was never registered throws, as happens when EN_Connect was
     * false; the exception is swallowed.
     */
    private void unReceiver(){
        try {
            unregisterReceiver(sendMsgReceiver);
        } catch (Exception e) {

        }
    }

    /**
     * Returns false when no listener is set, so callers go on with their own buffering and
     * broadcasting.
     */
    protected boolean _exOnIO(String cmd, UUID ServiceUUID, UUID CharactUUID, byte[] bytes, String desc) {
        boolean rv = false;
        if (mForOutside_LeListenerCB != null) {
            rv = mForOutside_LeListenerCB.onIOData(cmd, ServiceUUID, CharactUUID, bytes, desc);
        }
        return rv;
    }
    protected void _exOnRssiChanged(int rssi) {
        if (mForOutside_LeListenerCB != null) {
            mForOutside_LeListenerCB.OnRssiChanged(rssi);
        }
    }
    public void setCallback(OnBLEListener callback) {
        mForOutside_LeListenerCB = callback;
    }

    /**
     * Sends a bare broadcast whose action is the given string, with no extras.
     */
    private void broadcast_UpdateACT(String msg) {
        Intent intent = new Intent(msg);
        sendBroadcast(intent);
    }

    /**
     * The first argument is unused. The status text ("start_Connect", "Connecting",
     * "BLE_Gatt_OnOk", "Disconn", "ManualDisconn", "disconnecting", "close") goes in the
     * Act_MsgSeg0 extra of an ACT_MSG broadcast, which sets no package.
     */
    private void broadcast_UpdateACT(String msg,String extract) {
        TJDLog.log("发送广播:" + extract );
        Intent intent = new Intent(ICC_Contents.ACT_MSG);
        intent.putExtra(ICC_Contents.Act_MsgSeg0, extract);
        sendBroadcast(intent);
    }

    /**
     * Received data goes only to this app's own package, through setPackage. The first argument is
     * unused.
     */
    private void broadcast_UpdateData(String msg,String tmpRecvData) {
            Intent intent = new Intent(ICC_Contents.BT_InDATA);
            intent.setPackage(getPackageName());
            intent.putExtra(ICC_Contents.BT_InDATA_D0, tmpRecvData);
            sendBroadcast(intent);
    }

    /**
     * Length of type 0 text still waiting for its '#'. After type 1 data it is 0, because that
     * path clears Msg after each broadcast.
     */
    public int GetBufDataLen() {
        return mBtSrvDatObj.Msg.length();
    }

    public void configure_data() {
    }



    /**
     * When uuid equals the characteristic's UUID, this reads an integer at offset 1: UINT16 if
     * property bit 0x01 is set, UINT8 otherwise. In every other case it returns the raw value
     * decoded as text, or null when the value is null or empty.
     */
    private String format_CharttValue(BluetoothGattCharacteristic characteristic, String uuid)
    {
        StringBuilder stringBuilder;
        if(uuid.equals(characteristic.getUuid())) {

            int fmt = BluetoothGattCharacteristic.FORMAT_UINT16;
            int flag = characteristic.getProperties();
            if ((flag & 0x01) != 0) {
                fmt = BluetoothGattCharacteristic.FORMAT_UINT16;
            } else {
                fmt = BluetoothGattCharacteristic.FORMAT_UINT8;
            }
            Integer rv = characteristic.getIntValue(fmt, 1);
            return String.valueOf(rv.intValue());
        }else {
            byte[] data = characteristic.getValue();
            if (data != null && data.length > 0) {
                stringBuilder = new StringBuilder(data.length);
                return new String(data);
            }
            return null;
        }

    }

    public void update_Data() {
    }

    private Handler ShowMsg_Handler=new Handler() {
        @Override
        public void handleMessage(Message m) {
        }
    };

}
