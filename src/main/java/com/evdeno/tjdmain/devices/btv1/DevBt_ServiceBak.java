/*
 * Runs one BLE GATT client connection as a bound Android service and relays its traffic through
 * package-local broadcasts and an optional OnBLEListener. connectBLE opens the link (at once or
 * after Delay_Connect) and mGattCallback drives the rest: on connect it starts service discovery,
 * and onServicesDiscovered resolves the write/read characteristics, decides the remote type (0 or
 * 1), subscribes to notifications and broadcasts "BLE_Gatt_OnOk". Incoming notifications are
 * framed on '#' for type 0 or hex-encoded for type 1, then broadcast as BT_InDATA. Outgoing
 * commands arrive as BT_SendDATA broadcasts and go through send_data, which relies on the write
 * characteristic cached during discovery. All per-connection state lives in mBtSrvDatObj.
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
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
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

import com.evdeno.comm.utils.Hex;
import com.evdeno.comm.utils.LLog;
import com.evdeno.tjdmain.devices.DevicePara;
import com.evdeno.tjdmain.devices.GattAttributesCntt;
import com.evdeno.tjdmain.icentre.ICC_Contents;

import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;

import libs.tjd_module_base.log.core.TJDLog;

//BLE_连接状态 服务
/*
 * 1，连接后，获取服务和读写特征值句柄
 * */
public class DevBt_ServiceBak extends Service {
    /**
     * Set to the running instance in init_data; DelayRun_connect passes it to connectGatt as the
     * Context.
     */
    private static DevBt_ServiceBak mContext;
    /**
     * True from init_data until unconfigure_data.
     */
    private static boolean mIsMServiceActive = false;

    private final static String TAG = DevBt_ServiceBak.class.getSimpleName();

    /**
     * Returned from onBind so bound clients can reach this instance through
     * LocalBinder.getService.
     */
    private LocalBinder mBinder = new LocalBinder();

    //===================================================================================
    //接口回调
    public abstract static class OnBLEListener {
        /// 接收
        boolean onIOData(String fname, java.util.UUID service, java.util.UUID chart, byte[] value, String status) {
            // Returning false means the data was not consumed, so the service still sends its own
            // broadcast for reads and notifications.
            return false;
        }

        //MTU值改变
        void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        }

        //信号强度变化
        void OnRssiChanged(int rssi) {
        }
    }


    //----------------------------连接后专用级数据对象--------------------------------------------------------
    private class DevBt_Service_DataOBJ {
        String[] Msg_FrameG;    //组包后，提供给上层太使用的数据

        //连接状态  0 disconnect_st / 1 wait_connect / 2 yes_connect / 3wait_scan_services
        int connect_st = 0;

        /**
         * Written only by get_WCharacteristic. It is 0 when the service from Service_UUIDStr_MTK
         * exists and 1 otherwise, and it picks text or hex handling in send_data and in the
         * receive callbacks.
         */
        int RemoteDeviceType = 0;           //远程连接设备类型   0：MTK平台 1：韬略平台
        BluetoothGatt mBtGatt;                                //客户端Gatt，连接后用
        BluetoothGattService mGattService;

        /**
         * Starts as the default adapter, so connectBLE and the null checks work even if Init_Data
         * is never called; Init_Data swaps in the manager's adapter.
         */
        BluetoothAdapter mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothManager mBtManager;
        BluetoothGattCharacteristic mWCharacteristic;     //写特征值图
        BluetoothGattCharacteristic mRCharacteristic;    //读特征图

        /**
         * Holds 20 until onMtuChanged stores the negotiated value; get_GattMTU reports it only
         * while a Gatt exists.
         */
        int mMtuValue = 20;       //MaximumTransmissionUnit 值

        /**
         * Set only when connectGatt is actually called, either directly in connectBLE or in
         * DelayRun_connect.
         */
        String mBtDevAddress = null;  //标志当前蓝牙所连接的设备， 已连接、未连接

        /**
         * For type 0 it accumulates notification text across callbacks until a '#' completes a
         * frame; for type 1 and for reads it only holds one hex string briefly before being
         * cleared.
         */
        String Msg = "";  //接收数据缓存

        /**
         * Set to 1 when an error status or an unexpected disconnect is seen while the adapter is
         * switched off.
         */
        int btSwitchflg = 0;  //0表示正常1表示失败

        /**
         * Looks up the BluetoothManager once (kept for later calls) and then refreshes the adapter
         * from it; returns false if either lookup yields null, leaving the earlier adapter in
         * place when the manager lookup fails.
         */
        public boolean Init_Data() {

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
         * Without both an adapter and a Gatt it returns early and leaves connect_st untouched, so
         * a pending connect attempt with no Gatt yet keeps blocking connectBLE.
         */
        public void Reset() {
            if (mBtAdapter == null || mBtGatt == null) {
                LLog.w(TAG, "BluetoothAdapter not initialized");
                return;
            }

            LLog.i(TAG, "Reset mBtGatt.");
            // With EN_Connect false the Gatt and cached characteristics are kept and only the
            // state flag is cleared.
            if (EN_Connect) {
                if (mBtGatt != null) {
                    mBtGatt.close();
                    mBtGatt.disconnect();

                    mBtGatt = null;
                }

                mWCharacteristic = null;
                mRCharacteristic = null;
            }

            // Back to 0 so connectBLE accepts a new attempt.
            connect_st = 0;
        }

        private void setDefault() {

        }


    } ///_______________________________________________________________________________________________


    //
    private Handler ShowMsg_Handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

        }
    };

    //
    @Override
    public void onCreate() {
        super.onCreate();

        LLog.d(TAG, "onCreate------");
        // Registers the scan callbacks and the send receiver before any client can bind and
        // connect.
        init_data();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LLog.d(TAG, "onStartCommand------");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the Gatt and unregisters the send receiver so nothing keeps calling into a
        // destroyed service.
        unconfigure_data();

        LLog.d(TAG, "onDestroy------");
    }

    @Override
    public IBinder onBind(Intent intent) {
        LLog.d(TAG, "onBind------");
        return mBinder;
    }

    //================================================================================================================================

    //==========================================================
    public static boolean EN_Connect = true;     //开始连接服务
    public static boolean EN_ReConnect = true;

    /**
     * One state object per service instance; every connection reuses it, which is why Reset must
     * clear the cached characteristics.
     */
    public DevBt_Service_DataOBJ mBtSrvDatObj = new DevBt_Service_DataOBJ();
    //
    private static String Service_UUIDStr_MTK = "000018B0-0000-1000-8000-00805f9b34fb";   // SERVICE_UUID_MTK
    private static String WChrt_UUIDStr__MTK = "00002b01-0000-1000-8000-00805f9b34fb";  // WRIT_CHARACTERISTIC_M_UUID
    //====================================================================================================

    //------------------
    public static void Set_DevType0_UUID(String ServiceUUID, String WCharUUID) {
        // Expands a 16-bit short form into the base UUID, e.g. "18B0" becomes
        // "000018B0-0000-1000-8000-00805f9b34fb". Call it before services are resolved, since
        // get_WCharacteristic caches its result.
        Service_UUIDStr_MTK = "0000" + ServiceUUID + "-0000-1000-8000-00805f9b34fb";
        WChrt_UUIDStr__MTK = "0000" + WCharUUID + "-0000-1000-8000-00805f9b34fb";
    }

    //-----------------------
    private static String Service_UUIDStr = "000018D0-0000-1000-8000-00805f9b34fb"; //SERVICE_UUID
    private static String RChrt_UUIDStr = "00002D00-0000-1000-8000-00805f9b34fb";  //RxRD_CHARACTERISTIC
    private static String WChrt_UUIDStr = "00002D01-0000-1000-8000-00805f9b34fb";  //WRIT_CHARACTERISTIC

    //-----------------------
    public static void Set_DevType1_UUID(String ServiceUUID, String RCharUUID, String WCharUUID) {
        // Same expansion for the type 1 service, read and write characteristics; the values are
        // static and shared by all instances.
        Service_UUIDStr = "0000" + ServiceUUID + "-0000-1000-8000-00805f9b34fb";
        RChrt_UUIDStr = "0000" + RCharUUID + "-0000-1000-8000-00805f9b34fb";
        WChrt_UUIDStr = "0000" + WCharUUID + "-0000-1000-8000-00805f9b34fb";
    }

    //==========================================================================================================
    public OnBLEListener mForOutside_LeListenerCB;

    //=========================
    public void update_Data() {


    }

    //===  初始化数据
    public boolean init_data_ex() {
        // Only way, in the shown code, to run Init_Data; callers invoke it explicitly after
        // binding.
        boolean ret = mBtSrvDatObj.Init_Data();

        return ret;
    }

    //===初始化设备数据
    public void init_data() {
        mIsMServiceActive = true;
        mContext = this;
        // scanCallback must exist before the first failed connection, because
        // onConnectionStateChange starts a scan with it.
        this.initCallback();

        this.initReceiver(); //单独连接版本，此项使能
    }

    //===配置
    public void configure_data() {

    }

    //===去初始化设备数据
    public void unconfigure_data() {
        close_Client();
        unReceiver();   //单独连接版本，此项使能
        mIsMServiceActive = false;
    }


    //===开始启用BT_GATT 连接
    public void en_connect(int cst) {
        // Lets a caller force connect_st, for example back to 0 so connectBLE is allowed again.
        mBtSrvDatObj.connect_st = cst;
    }

    //-------
    public int GetRemoteDeviceType() {
        return mBtSrvDatObj.RemoteDeviceType;
    }

    //-------
    public boolean isEnabled() {
        // False when there is no adapter, so callers cannot tell "no adapter" from "adapter off".
        if (mBtSrvDatObj.mBtAdapter != null && mBtSrvDatObj.mBtAdapter.isEnabled()) {
            return true;
        }

        return false;
    }

    protected int mrssi = 0;

    //===连接到设备，地址为null时使用已连接过的地址
    public boolean connectBLE(String iaddress) {
        // Returns true once an attempt has started or been scheduled, not when the link is up;
        // connection results arrive later through mGattCallback and broadcasts.
        if (!EN_Connect) {
            return false;
        }

        // Only connect when not already connecting
        if (mBtSrvDatObj.connect_st != 0) {
            return false;
        }

        //------
        mBtSrvDatObj.connect_st = 1;

        // A null address falls back to the last connected address stored by DevicePara.
        if (iaddress != null) {
            TJDLog.log("不为空的iaddress:" + iaddress);
        } else {
            iaddress = DevicePara.GetConnectedAddr();
            TJDLog.log("为空的iaddress:" + iaddress);
        }

        //
        TJDLog.log("Address=" + iaddress);
        // Each failure path resets connect_st to 0; otherwise the flag stays at 1 and later calls
        // return false until Reset or en_connect clears it.
        if (mBtSrvDatObj.mBtAdapter == null || iaddress == null || TextUtils.isEmpty(iaddress)) {
            TJDLog.log("设备 mac地址为空，不进行连接");
            LLog.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
            mBtSrvDatObj.connect_st = 0;
            return false;
        }

        // --------connect to remote device -------
        broadcast_UpdateACT(null, "start_Connect");
        if (Delay_Connect <= 0) {
            final BluetoothDevice device = mBtSrvDatObj.mBtAdapter.getRemoteDevice(iaddress);
            if (device == null) {
                LLog.w(TAG, "Device not found.  Unable to connect.");
                mBtSrvDatObj.connect_st = 0;
                return false;
            }
            // We want to directly connect to the device, so we are setting the autoConnect parameter to false.
            TJDLog.log("不延时连接");
            // autoConnect is false, so this is a one-shot direct attempt; the returned Gatt is
            // stored at once because callbacks such as service discovery use mBtGatt.
            mBtSrvDatObj.mBtGatt = device.connectGatt(this, false, mGattCallback);
            mBtSrvDatObj.mBtDevAddress = iaddress;
        } else {

            //连接设备延时
            mDelayHandler.removeCallbacksAndMessages(null);
            // Removing every pending callback first means only the latest address is connected.
            // For example, with Delay_Connect at 500 two quick calls produce one connectGatt about
            // 500 ms after the second call. Only the first call gets this far while connect_st
            // stays at 1, though.
            mDelayHandler.postDelayed(DelayRun_connect, Delay_Connect);
            mDelayAddress = iaddress;
        }

        return true;
    }

    //===关闭客户端
    public void close_Client() {
        // Also broadcasts "close" even when Reset returned early because no Gatt existed.
        mBtSrvDatObj.Reset();
        broadcast_UpdateACT(null, "close");
    }

    //===断开gatt
    public void disconnect_Gatt() {
        if (mBtSrvDatObj.mBtAdapter == null || mBtSrvDatObj.mBtGatt == null) {
            return;
        }

        // Only disconnects; the Gatt object is kept and can be released later with close_Gatt.
        mBtSrvDatObj.mBtGatt.disconnect();
    }

    //====关闭gatt
    public void close_Gatt() {
        if (mBtSrvDatObj.mBtGatt == null) {
            return;
        }
        // Nulling the field makes every getter and write method below return early until a new
        // connection is made.
        mBtSrvDatObj.mBtGatt.close();
        mBtSrvDatObj.mBtGatt = null;
    }

    //===发送写请求
    public void wirte_Characteristic(BluetoothGattCharacteristic wmCharacteristic, byte[] msg) {
        if (mBtSrvDatObj.mBtAdapter == null || mBtSrvDatObj.mBtGatt == null) {
            LLog.w(TAG, "BluetoothAdapter not initialized");
            return;
        }

        // Stores msg in the characteristic and queues a write; the result arrives in
        // onCharacteristicWrite.
        wmCharacteristic.setValue(msg);
        mBtSrvDatObj.mBtGatt.writeCharacteristic(wmCharacteristic);
    }

    public void wirte_Characteristic(BluetoothGattCharacteristic wmCharacteristic) {
        if (mBtSrvDatObj.mBtAdapter == null || mBtSrvDatObj.mBtGatt == null) {
            LLog.w(TAG, "BluetoothAdapter not initialized");
            return;
        }

        // Writes whatever value the characteristic already holds; send_data sets that value first.
        mBtSrvDatObj.mBtGatt.writeCharacteristic(wmCharacteristic);
    }

    //
    public void read_Characteristic(BluetoothGattCharacteristic characteristic) {
        if (mBtSrvDatObj.mBtAdapter == null || mBtSrvDatObj.mBtGatt == null) {
            LLog.w(TAG, "BluetoothAdapter not initialized");
            return;
        }


        // The boolean only tells whether the read was queued; the value itself arrives in
        // onCharacteristicRead.
        boolean ret = mBtSrvDatObj.mBtGatt.readCharacteristic(characteristic);
        if (ret) {
            LLog.w(TAG, "readCharacteristic true");
        } else {
            LLog.w(TAG, "readCharacteristic false");
        }
    }

    //------------------------------------------------------------
    public void En_CharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean en) {
        if (mBtSrvDatObj.mBtAdapter == null || mBtSrvDatObj.mBtGatt == null) {
            LLog.w(TAG, "BluetoothAdapter not initialized");
            return;
        }

        // Enables delivery locally; the descriptor write below is what asks the remote side to
        // start notifying.
        mBtSrvDatObj.mBtGatt.setCharacteristicNotification(characteristic, en);


        final BluetoothGattDescriptor descriptor = characteristic.getDescriptor(
                UUID.fromString(GattAttributesCntt.CLIENT_CHARACTERISTIC_CONFIG));
        LLog.w(TAG, "set Characteristic" + "：" + characteristic.getUuid() + " Notification");
        // A characteristic without the client configuration descriptor gets only the local
        // setting.
        if (descriptor != null) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            mBtSrvDatObj.mBtGatt.writeDescriptor(descriptor);
        }

    }

    //--------------
    public List<BluetoothGattService> get_SupportedGattServices() {
        // Null without a Gatt, and an empty or partial list until discovery has finished.
        if (mBtSrvDatObj.mBtGatt == null) {
            return null;
        }
        return mBtSrvDatObj.mBtGatt.getServices();
    }

    //--------------
    public int get_GattMTU() {
        // -1 marks "no connection", distinct from any real MTU value.
        if (mBtSrvDatObj.mBtGatt == null) {
            return -1;
        }
        return mBtSrvDatObj.mMtuValue;
    }

    //--------------
    public BluetoothGatt get_Gatt() {
        if (mBtSrvDatObj.mBtGatt == null) {
            return null;
        }

        return mBtSrvDatObj.mBtGatt;
    }

    //--------------
    public BluetoothGattService get_GattService(String uuid_service) {
        if (mBtSrvDatObj.mBtGatt == null) {
            return null;
        }

        // UUID.fromString throws IllegalArgumentException on a malformed string.
        return mBtSrvDatObj.mBtGatt.getService(UUID.fromString(uuid_service));
    }

    //-----------------------------------------------------
    public BluetoothGattCharacteristic get_GattServiceCharacteristic(String uuid_service, String uuid_characteristic) {
        if (mBtSrvDatObj.mBtGatt == null) {
            return null;
        }

        // Returns null both when the service and when the characteristic is missing.
        BluetoothGattService gattService = mBtSrvDatObj.mBtGatt.getService(UUID.fromString(uuid_service));
        if (gattService != null) {
            return gattService.getCharacteristic(UUID.fromString(uuid_characteristic));
        }

        return null;
    }


    //--------------------------------------------------------------------------
    public BluetoothGattCharacteristic find_CharInGattServices(List<BluetoothGattService> gattServiceList, String charUUID) {
        if (gattServiceList == null) {
            return null;
        }

        BluetoothGattCharacteristic charallback = null;
        // Walks every characteristic of every service; each UUID match is subscribed and the last
        // match is returned, so duplicates across services all get notifications.
        for (BluetoothGattService gattService : gattServiceList) {
            List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
            for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                if (charUUID.equalsIgnoreCase(gattCharacteristic.getUuid().toString())) {
                    En_CharacteristicNotification(gattCharacteristic, true);      //订阅这个特征值

                    charallback = gattCharacteristic;
                }
            }
        }

        return charallback;
    }

    //返回特征值属性类型 2 / 1 / -1
    public int get_GattDefProperties(BluetoothGattCharacteristic bchar) {
        int charaProp = bchar.getProperties();
        // Notify takes precedence over read: properties with both bits return 2, read alone
        // returns 1, neither returns -1.
        if ((charaProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
            return 2;
        }

        if ((charaProp & BluetoothGattCharacteristic.PROPERTY_READ) > 0) {
            return 1;
        }

        return -1;
    }

    public BluetoothGattCharacteristic get_WCharacteristic() {

        if (mBtSrvDatObj.mBtGatt == null) {
            return null;
        }

        // Resolved once per connection and cached until Reset. If the type 0 service exists the
        // type is 0 and its write characteristic is used; otherwise the type is 1 and the write
        // characteristic of Service_UUIDStr is looked up, which may stay null.
        if (mBtSrvDatObj.mWCharacteristic == null) {
            mBtSrvDatObj.mGattService = mBtSrvDatObj.mBtGatt.getService(UUID.fromString(Service_UUIDStr_MTK));
            if (mBtSrvDatObj.mGattService != null) {  //MTK 芯片

                mBtSrvDatObj.RemoteDeviceType = 0;

                mBtSrvDatObj.mWCharacteristic = mBtSrvDatObj.mGattService.getCharacteristic(UUID.fromString(WChrt_UUIDStr__MTK));
            } else {                      //韬略 芯片

                mBtSrvDatObj.RemoteDeviceType = 1;

                mBtSrvDatObj.mGattService = mBtSrvDatObj.mBtGatt.getService(UUID.fromString(Service_UUIDStr));
                if (mBtSrvDatObj.mGattService != null) {
                    mBtSrvDatObj.mWCharacteristic = mBtSrvDatObj.mGattService.getCharacteristic(UUID.fromString(WChrt_UUIDStr));
                }

            }
        }

        return mBtSrvDatObj.mWCharacteristic;
    }

    public BluetoothGattCharacteristic get_RCharacteristic() {

        if (mBtSrvDatObj.mBtGatt == null) {
            return null;
        }

        // Only the type 1 service is searched; cached like the write characteristic.
        if (mBtSrvDatObj.mRCharacteristic == null) {
            mBtSrvDatObj.mGattService = mBtSrvDatObj.mBtGatt.getService(UUID.fromString(Service_UUIDStr));
            if (mBtSrvDatObj.mGattService != null) {
                mBtSrvDatObj.mRCharacteristic = mBtSrvDatObj.mGattService.getCharacteristic(UUID.fromString(RChrt_UUIDStr));
            }
        }

        return mBtSrvDatObj.mRCharacteristic;
    }

    public boolean get_RssiVal() {

        if (mBtSrvDatObj.mBtGatt == null) {
            return false;
        }

        // Only queues the request; the value comes back through onReadRemoteRssi.
        return mBtSrvDatObj.mBtGatt.readRemoteRssi();
    }


    //=============================================================================================
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            TJDLog.log("onConnectionStateChange:" + status + " /// " + newState);
            // A failed status refreshes the Gatt cache and starts a scan; the scan callback
            // broadcasts "Disconn" 2 seconds after its first result, so the disconnect notice
            // waits for the device to be seen again.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                TJDLog.log("检测到状态码异常");
                refreshCache(DevBt_ServiceBak.this, mBtSrvDatObj.mBtGatt);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    isScanDevice = false;
                    BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
                    if (scanner != null) {
                        scanner.startScan(scanCallback);
                    }
                } else {
                    BluetoothAdapter.getDefaultAdapter().startLeScan(leScanCallback);
                }
                if (!isEnabled()) {
                    mBtSrvDatObj.btSwitchflg = 1;
                }
            } else {
                // Any successful state change stops the recovery scan and re-arms isScanDevice for
                // the next failure.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner().stopScan(scanCallback);
                    isScanDevice = false;
                } else {
                    BluetoothAdapter.getDefaultAdapter().stopLeScan(leScanCallback);
                }
                if (newState == BluetoothProfile.STATE_CONNECTING) {
                    {

                        broadcast_UpdateACT(null, "Connecting");
                    }
                } else if (newState == BluetoothProfile.STATE_CONNECTED) {

                    LLog.i(TAG, "Connected to GATT server.");// Attempts to discover services after successful connection.
                    // Balanced priority is requested before discovery on API 21 and above.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        gatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_BALANCED);
                    }

                    // Sleeps 800 ms on the Gatt callback thread before discoverServices, which
                    // blocks other callbacks for that time.
                    try {
                        Thread.sleep(800);
                        TJDLog.log("Attempting to start service discovery:" + mBtSrvDatObj.mBtGatt.discoverServices());
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    LLog.i(TAG, "Disconnected from GATT server.");
                    // DevBt_Mgr decides whether this was a user disconnect; the two cases get
                    // different broadcast actions.
                    if (DevBt_Mgr.getMe().ManualDisconn_Get()) {
                        broadcast_UpdateACT(null, "ManualDisconn");
                    } else {
                        TJDLog.log("发送广播，异常断开");
                        broadcast_UpdateACT(null, "Disconn");
                        if (!isEnabled()) {
                            mBtSrvDatObj.btSwitchflg = 1;
                        }
                    }
                } else if (newState == BluetoothProfile.STATE_DISCONNECTING) {
                    broadcast_UpdateACT(null, "disconnecting");
                }
            }

        }


        //CALLBACK IMPLEMENTATIONS(回调方法)
        @Override     //当蓝牙服务被发现时，这个回调函数将会被执行
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                LLog.w(TAG, "onServicesDiscovered received: " + status);

                // Called first so RemoteDeviceType is set before the branch below reads it.
                BluetoothGattCharacteristic unuse = get_WCharacteristic();

                // Type 0 subscribes to its write characteristic and type 1 to its read
                // characteristic; "BLE_Gatt_OnOk" is sent even if neither was found.
                if (mBtSrvDatObj.RemoteDeviceType == 0) {

                    En_CharacteristicNotification(get_WCharacteristic(), true);

                } else if (get_RCharacteristic() != null) {

                    En_CharacteristicNotification(get_RCharacteristic(), true);        //设置特征值订阅
                }

                broadcast_UpdateACT(null, "BLE_Gatt_OnOk");
            } else {
                LLog.w(TAG, "onServicesDiscovered received: " + status);
            }
        }


        @Override    //读特征值回调
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {

            // Result of a characteristic read operation
            if (status == BluetoothGatt.GATT_SUCCESS) {

                UUID sUuid = characteristic.getService().getUuid();
                UUID cUuid = characteristic.getUuid();
                byte[] dataBuf = characteristic.getValue();
                boolean direct_status = _exOnIO("onCharacteristicRead", sUuid, cUuid, dataBuf, "OK");
                // When the listener consumes the read, no broadcast is sent; otherwise the value
                // goes out as a hex string.
                if (!direct_status) {
                    mBtSrvDatObj.Msg = Hex.Bytes2HexStr_f(characteristic.getValue());

                    LLog.w(TAG, "onCharacteristicRead received<<" + status
                            + " UUID: " + characteristic.getUuid().toString()
                            + " Data: " + mBtSrvDatObj.Msg);

                    broadcast_UpdateData(null, mBtSrvDatObj.Msg);

                    mBtSrvDatObj.Msg = "";
                    return;
                }
            } else {

                UUID sUuid = characteristic.getService().getUuid();
                UUID cUuid = characteristic.getUuid();
                // Failed reads are reported to the listener only, with a null value and status
                // "Error".
                boolean direct_status = _exOnIO("onCharacteristicRead", sUuid, cUuid, null, "Error");

            }
        }


        @Override    //写特征值回调    //发送数据的发送进度回调
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                byte[] dataBuf = characteristic.getValue();
                UUID sUuid = characteristic.getService().getUuid();
                UUID cUuid = characteristic.getUuid();
                // The listener's answer is ignored here; successful writes are always logged.
                boolean direct_status = _exOnIO("onCharacteristicWrite", sUuid, cUuid, dataBuf, "OK");

                //
                if (mBtSrvDatObj.RemoteDeviceType == 0) {  //MTK
                    // Type 0 payloads are logged as text, type 1 payloads as hex, matching how
                    // send_data encodes them.
                    if (dataBuf != null) {
                        String showMsg = "";
                        try {
                            showMsg = new String(dataBuf);
                            LLog.w(TAG, "onCharacteristicWrite >>" + status + "  Data: " + showMsg);
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                } else { //韬略

                    if (dataBuf != null) {
                        try {
                            String hexShow = Hex.Bytes2HexStr_f(dataBuf);
                            LLog.w(TAG, "onCharacteristicWrite >>" + status + "  Data: " + hexShow);

                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                }

            } else {

                UUID sUuid = characteristic.getService().getUuid();
                UUID cUuid = characteristic.getUuid();
                boolean direct_status = _exOnIO("onCharacteristicWrite", sUuid, cUuid, null, "Error");

            }
        }


        @Override  //发现特征值变化
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            byte[] dataBuf = characteristic.getValue();
            UUID sUuid = characteristic.getService().getUuid();
            UUID cUuid = characteristic.getUuid();
            // Every notification reaches the listener first; a true result suppresses the
            // service's own framing and broadcast below, but not the timing check.
            boolean direct_status = _exOnIO("onCharacteristicChanged", sUuid, cUuid, dataBuf, "OK");


            //两次数据间隔超过1秒时，认为设备进入了低功耗模式
            if (startTime == 0) {
                // First notification only starts the clock. Later, e.g. notifications at 0 ms and
                // 1500 ms, a gap over 1000 ms sets timeSpace to 2000, and nothing in this class
                // sets it back to 1000.
                startTime = System.currentTimeMillis();
            } else {
                long end = System.currentTimeMillis();

                if (end - startTime > 1000) {
                    TJDLog.log("设备进入了低功耗模式");
                    timeSpace = 2000;
                }

                startTime = end;
            }


            // A null value or a consumed notification leaves Msg untouched.
            if (dataBuf != null && !direct_status) {
                if (mBtSrvDatObj.RemoteDeviceType == 0) {  //MTK
                    String showMsg = new String(dataBuf);
                    LLog.w(TAG, "onCharacteristicChanged <<" + showMsg);
                    // Text is appended rather than replaced, so a frame split over several
                    // notifications is joined before '#' is searched for.
                    mBtSrvDatObj.Msg += showMsg;

                    //---------------------
                    if (mBtSrvDatObj.Msg.contains("#")) {
                        // Repeats until no '#' remains, so one notification holding several frames
                        // broadcasts each of them.
                        while (mBtSrvDatObj.Msg.contains("#")) {
                        int p = mBtSrvDatObj.Msg.indexOf("#");
                        // Each '#' of the notification ends a frame. For example, "AB#CD"
                        // broadcasts "AB#" and keeps "CD". If '#' is the first or the last
                        // character, as in "AB#", the whole buffer is broadcast and cleared.
                        if (p > 0 && (p + 1) < mBtSrvDatObj.Msg.length()) {

                            String sdata = mBtSrvDatObj.Msg.substring(0, p + 1);
                            LLog.SystemOut("", "onCharacteristicChanged" + " data 11>>:" + sdata);
                            broadcast_UpdateData(null, sdata);
                            mBtSrvDatObj.Msg = mBtSrvDatObj.Msg.substring(p + 1);
                        } else {
                            LLog.SystemOut("", "onCharacteristicChanged" + " data 22>>:" + mBtSrvDatObj.Msg);
                            broadcast_UpdateData(null, mBtSrvDatObj.Msg);
                            mBtSrvDatObj.Msg = "";
                        }
                        }
                    } else {
                        // Without a '#', only two exact buffer contents are cleared; any other
                        // text stays buffered and waits for more data.
                        if (mBtSrvDatObj.Msg.equals("NULL")) {
                            mBtSrvDatObj.Msg = "";
                        } else if (mBtSrvDatObj.Msg.equals("$LHBT TJD_Dev TJD_AP")) {
                            // The exact handshake text moves BTPP_WKR.DatLink_Step to 128 unless
                            // it is already 129.
                            if (BTPP_WKR.DatLink_Step != 129) {
                                BTPP_WKR.DatLink_Step = 128;
                            }
                            mBtSrvDatObj.Msg = "";
                        }
                    }
                } else { //韬略

                    // Type 1 needs no framing: each notification is hex-encoded and broadcast on
                    // its own.
                    mBtSrvDatObj.Msg = Hex.Bytes2HexStr_f(characteristic.getValue());
                    LLog.SystemOut("", "onCharacteristicChanged" + " data <<" + mBtSrvDatObj.Msg);

                    broadcast_UpdateData(null, mBtSrvDatObj.Msg);

                    mBtSrvDatObj.Msg = "";
                }
            }
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorRead(gatt, descriptor, status);

        }

        @Override  //设置描述属性回调
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Forwards only changes; mrssi starts at 0, so the first successful non-zero
                // reading is always reported.
                if (rssi != mrssi) {
                    mrssi = rssi;
                    _exOnRssiChanged(mrssi);
                }
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);
            LLog.w(TAG, "onMtuChanged mtu=" + mtu);
            // Stored before the listener is told, so get_GattMTU already returns the new value
            // inside the callback.
            mBtSrvDatObj.mMtuValue = mtu;
            if (mForOutside_LeListenerCB != null) {
                mForOutside_LeListenerCB.onMtuChanged(gatt, mtu, status);
            }
        }


    }; //_______________________________________________________________________________________________________

    //==============================================================================================================

    private class readThread extends Thread {

    }


    private class clientThread extends Thread {

    }


    private void sendMessageHandle(String mesg) {

    }

    //===广播通知到主Activity界面  刷新界面
    private void broadcast_UpdateACT(String what) {
        // Uses what as the intent action, unlike the overload below which always uses
        // ICC_Contents.ACT_MSG.
        Intent tintent = new Intent(what);
        tintent.setPackage(getPackageName());
        sendBroadcast(tintent);
    }

    //=== 广播通知到连接服务 刷新连接状态
    private void broadcast_UpdateACT(String what, String action) {
        TJDLog.log("发送广播:" + action);
        // Connection events share one action and differ only in the Act_MsgSeg0 extra; setPackage
        // keeps delivery inside this app.
        Intent tintent = new Intent(ICC_Contents.ACT_MSG);
        tintent.putExtra(ICC_Contents.Act_MsgSeg0, action);
        tintent.setPackage(getPackageName());
        sendBroadcast(tintent);
    }


    //通知到生理采集
    private void broadcast_UpdateData(String what, String data_s) {
        // Received data goes out as BT_InDATA with the text in BT_InDATA_D0, limited to this
        // package.
        Intent tintent = new Intent(ICC_Contents.BT_InDATA);
        tintent.putExtra(ICC_Contents.BT_InDATA_D0, data_s);
        tintent.setPackage(getPackageName());
        sendBroadcast(tintent);
    }

    //============================================================

    //
    public int GetBufDataLen() {
        // For type 0 this is the length of a frame still waiting for its '#'.
        return mBtSrvDatObj.Msg.length();
    }


    private String format_CharttValue(BluetoothGattCharacteristic c, String properties) {
        if (properties.equals(c.getUuid())) {
            int format = (c.getProperties() & 0x01) != 0
                    ? BluetoothGattCharacteristic.FORMAT_UINT16
                    : BluetoothGattCharacteristic.FORMAT_UINT8;
            return String.valueOf(c.getIntValue(format, 1).intValue());
        }

        // Otherwise the raw bytes are decoded as text with the default charset; a null or empty
        // value gives null.
        final byte[] data = c.getValue();
        if (data != null && data.length > 0) {
            final String raw_data;

            raw_data = new String(data);
            return raw_data;
        }

        return null;
    }


    //=============================================================================================
    public void send_data(String msg) {

        try {

            LLog.SystemOut("", "Send: " + msg);
            // Type 0 sends the string as text bytes; type 1 converts it with Hex.HexChars2Bytes
            // first.
            if (mBtSrvDatObj.RemoteDeviceType == 0) {  //MTK

                if ((mBtSrvDatObj.mWCharacteristic != null)) {
                    mBtSrvDatObj.mWCharacteristic.setValue(msg);

                }
            } else {  //韬略

                byte[] hexSend = Hex.HexChars2Bytes(msg.toCharArray());
                mBtSrvDatObj.mWCharacteristic.setValue(hexSend);

            }

            // Uses the characteristic cached during discovery, so sends before
            // onServicesDiscovered do nothing for type 0.
            if (mBtSrvDatObj.mWCharacteristic != null) {
                wirte_Characteristic(mBtSrvDatObj.mWCharacteristic);
            }


        } catch (NullPointerException e) {
            // Runtime exceptions are printed and swallowed, so a failed send never reaches the
            // receiver thread.
            e.printStackTrace();
        } catch (RuntimeException runtimeException) {
            runtimeException.printStackTrace();
        }
    }

    private final Object mSendLock = new Object();

    //主程序发送数据给从机，蓝牙
    private BroadcastReceiver sendMsgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Each broadcast gets its own thread so the 2-second pauses never block the main
            // thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The lock serializes batches: a second broadcast waits until the first batch
                    // has fully gone out, so commands from different batches never interleave.
                    synchronized (mSendLock) {
                    String[] tcmd_b = intent.getStringArrayExtra(ICC_Contents.BT_SendDATA_D0);
                    for (int i = 0; i < tcmd_b.length; i++) {

                        TJDLog.log("通过广播发送:" + tcmd_b[i]);

                        send_data(tcmd_b[i]);
                        // Pauses only between commands, e.g. three commands send at about 0, 2 and
                        // 4 seconds with no wait after the last.
                        if (i < (tcmd_b.length - 1) && tcmd_b.length > 1) {
                            try {
                                Thread.sleep(2000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    }

                }
            }).start();

        }
    };

    private void initReceiver() {
        if (EN_Connect) {
            // 单独连接时初始化接收广播服务器
            IntentFilter sendDataFilter = new IntentFilter(ICC_Contents.BT_SendDATA);
            // Only this app can trigger sends: from API 33 the receiver is not exported, below that
            // senders must hold the app's signature permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(sendMsgReceiver, sendDataFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(sendMsgReceiver, sendDataFilter, ICC_Contents.PERMISSION_WATCH_LINK, null);
            }
        }
    }

    private void unReceiver() {
        try {
            // Swallows the exception unregisterReceiver throws when the receiver was never
            // registered, such as when EN_Connect was false.
            unregisterReceiver(sendMsgReceiver);
        } catch (Exception e) {
        }
    }


    //=============================================================================================
    protected boolean _exOnIO(String fname, java.util.UUID service, java.util.UUID chart, byte[] value, String status) {
        // True means the listener handled the data; with no listener the result is false, so the
        // service's own broadcasts run.
        if (mForOutside_LeListenerCB != null) {
            return mForOutside_LeListenerCB.onIOData(fname, service, chart, value, status);
        }
        return false;
    }

    //
    protected void _exOnRssiChanged(int rssi) {
        if (mForOutside_LeListenerCB != null) {
            mForOutside_LeListenerCB.OnRssiChanged(rssi);
        }
    }

    /**
     * Replaces any earlier listener; passing null turns off listener delivery.
     */
    public void setCallback(OnBLEListener cb) {
        mForOutside_LeListenerCB = cb;
    }

    //=============================================================================================

    private static long startTime = 0;
    private static long timeSpace = 1000;//1秒
    public static int Delay_Connect = 0;

    /**
     * Returns 1000 normally, or 2000 once notifications have shown a gap of more than a second; a
     * 0 value is turned back into 1000.
     */
    public static long getTimeSpace() {
        if (timeSpace == 0) {
            timeSpace = 1000;
        }
        return timeSpace;
    }


    //刷新蓝牙缓存
    public static void refreshCache(Context context, BluetoothGatt gatt) {
        // Logs the devices the system reports as GATT-connected before trying the refresh.
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        List<BluetoothDevice> list = bluetoothManager.getConnectedDevices(BluetoothProfile.GATT);
        TJDLog.log("当前连接列表里面，设备连接个数:" + list.size());
        for (BluetoothDevice d : list) {
            TJDLog.log("系统连接中的设备:" + d.getAddress() + " /// " + d.getName());
        }
        try {
            if (gatt == null) {
                TJDLog.log("gatt======null,刷新无效");
                return;
            }
            // BluetoothGatt's refresh method is not public, so it is looked up and invoked by
            // reflection; a missing method or any failure is only logged.
            Method localMethod = gatt.getClass().getMethod("refresh", new Class[0]);
            if (localMethod != null) {
                localMethod.invoke(gatt);
                TJDLog.log("刷新BLE缓存");
            }
        } catch (Exception e) {
            e.printStackTrace();
            TJDLog.log("An exception occured while refreshing device");
        }
    }

    //延时连接
    Handler mDelayHandler = new Handler();
    String mDelayAddress = "";
    private Runnable DelayRun_connect = new Runnable() {
        @Override
        public void run() {
            // Runs on mDelayHandler after Delay_Connect ms and reads mDelayAddress at that moment,
            // so the latest address set by connectBLE wins.
            final BluetoothDevice device = mBtSrvDatObj.mBtAdapter.getRemoteDevice(mDelayAddress);
            if (device == null) {
                LLog.w(TAG, "Device not found.  Unable to connect.");
                return;
            }
            // We want to directly connect to the device, so we are setting the autoConnect parameter to false.
            mBtSrvDatObj.mBtGatt = device.connectGatt(mContext, false, mGattCallback);
            mBtSrvDatObj.mBtDevAddress = mDelayAddress;
        }
    };

    //扫描回调
    private ScanCallback scanCallback = null;
    private BluetoothAdapter.LeScanCallback leScanCallback = null;
    private boolean isScanDevice = false;

    private void initCallback() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            scanCallback = new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    super.onScanResult(callbackType, result);
                    // isScanDevice makes only the first result of a scan post the delayed
                    // "Disconn"; onConnectionStateChange clears it before each new recovery scan.
                    if (!isScanDevice) {
                        isScanDevice = true;
                        //延时2秒后通知断开
                        mDelayHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                broadcast_UpdateACT(null, "Disconn");
                            }
                        }, 2000);
                    }
                }

                @Override
                public void onBatchScanResults(List<ScanResult> results) {
                    super.onBatchScanResults(results);
                    if (!isScanDevice) {
                        isScanDevice = true;
                        //延时2秒后通知断开
                        mDelayHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                broadcast_UpdateACT(null, "Disconn");
                            }
                        }, 2000);
                    }
                }

                @Override
                public void onScanFailed(int errorCode) {
                    super.onScanFailed(errorCode);
                    TJDLog.log("扫描失败");

                    if (errorCode != ScanCallback.SCAN_FAILED_ALREADY_STARTED) {
                        TJDLog.log("蓝牙关闭--->");
                        // A scan failure other than an already running scan power-cycles the
                        // adapter. It is re-enabled after 1200 ms
                        // only if it has actually reached STATE_OFF.
                        BluetoothAdapter.getDefaultAdapter().disable();
                        mDelayHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                TJDLog.log("蓝牙打开--->");
                                if (BluetoothAdapter.getDefaultAdapter().getState() == BluetoothAdapter.STATE_OFF)
                                    BluetoothAdapter.getDefaultAdapter().enable();
                            }
                        }, 1200);
                    }
                }
            };
        } else {
            // Below API 21 the legacy callback is only needed to start and stop the scan; its
            // results are ignored, so no "Disconn" comes from this path.
            leScanCallback = new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {

                }
            };
        }
    }

    //============================================================================================

    public class LocalBinder extends Binder {
        /**
         * Hands bound clients this very instance so they can call setCallback, connectBLE and the
         * other methods directly.
         */
        public DevBt_ServiceBak getService() {
            return DevBt_ServiceBak.this;
        }
    }
}
