/*
 * An Android service that holds one Bluetooth LE GATT connection. It connects to a device address,
 * discovers services, picks a write characteristic and a notify characteristic, and turns incoming
 * notifications and connection-state changes into app broadcasts. Outgoing frames arrive as a
 * broadcast string array and are written on a background thread, one frame at a time. All
 * connection state sits in one inner data object that both the public methods and the GATT
 * callbacks read and change: the GATT handle, cached characteristics, the connect_st gate, the
 * device type and the receive buffer. onCreate registers the send receiver, onServicesDiscovered
 * chooses the characteristics, and onDestroy closes the GATT and unregisters.
 */
package com.evdeno.tjdmain.devices.btv0;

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
import com.evdeno.tjdmain.icentre.ICC_Contents;

import java.util.List;
import java.util.UUID;

public class DevBt_Service extends Service {//蓝牙数据处理服务  DevBt_Mgr

    private final static String TAG = "DevBt_Service";
    private LocalBinder mBinder = new LocalBinder();
    /**
     * Set true in init_data and false in unconfigure_data; mContext is pointed at the running
     * instance in init_data.
     */
    private static boolean mIsMServiceActive = false;
    private static DevBt_Service mContext = null;
    /**
     * Single state holder shared by the public API methods and the asynchronous mGattCallback
     * methods.
     */
    private DevBt_Service_DataOBJ mBtSrvDatObj = new DevBt_Service_DataOBJ();
    private Handler ShowMsg_Handler = new Handler() {
        public void handleMessage(Message msg) {
        }
    };

    /**
     * Groups the Bluetooth handles, cached characteristics and receive buffer so that Reset can
     * clear the connection state in one place.
     */
    private class DevBt_Service_DataOBJ {
        BluetoothManager mBtManager;//蓝牙管理
        BluetoothAdapter mBtAdapter;//蓝牙适配器
        BluetoothGatt mBtGatt;//蓝牙接口
        BluetoothGattCharacteristic mWCharacteristic;//发数据的特征码 ,源自：mGattService->mGattCharacteristic

        BluetoothGattCharacteristic mRCharacteristic;//收数据的特征码 ,源自：mGattService->mGattCharacteristic

        /**传输服务*/
        private BluetoothGattService mGattService;//传输服务 ，

        /**
         * Gate for connectBLE: a new connection is only attempted while this is 0. connectBLE sets
         * it to 1, Reset puts it back to 0, and en_connect can set any value.
         */
        int connect_st;
        String mBtDevAddress;
        /**
         * Receive buffer. In type 0 it collects text chunks until a '#' ends a frame. In type 1,
         * and in onCharacteristicRead, it is only used briefly to hold the hex text.
         */
        String Msg;
        /**
         * 0 means text frames ending in '#'; 1 means raw bytes sent and received as hex text. The
         * value is set by get_WCharacteristic from whichever service the device offers.
         */
        int RemoteDeviceType = 0;
        String[] Msg_FrameG;

        /**
         * The adapter starts as the default adapter, so connectBLE's adapter check can pass even
         * if Init_Data was never called.
         */
        private DevBt_Service_DataOBJ() {
            connect_st = 0;
            RemoteDeviceType = 0;
            mBtAdapter = BluetoothAdapter.getDefaultAdapter();
            mBtDevAddress = null;
            Msg = "";
        }

        /**
         * Gets the system BluetoothManager on first use and takes the adapter from it. Returns
         * false and logs if either one is unavailable.
         */
        public boolean Init_Data() {
            if (mBtManager == null) {
                mBtManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);//管理蓝牙设备
                if (mBtManager == null) {
                    Log.e(TAG, "Unable to initialize BluetoothManager.");
                    return false;
                }
            }
            mBtAdapter = mBtManager.getAdapter();
            if (mBtAdapter == null) {
                Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
                return false;
            }
            return true;
        }

        private void setDefault() {
        }

        /**
         * Returns early when there is no adapter or no GATT; in that case connect_st keeps its
         * current value.
         */
        public void Reset() {
        /* 脱离设备时销毁*/
            if (mBtAdapter == null || mBtGatt == null) {
                Log.w(TAG, "BluetoothAdapter not initialized");
                return;
            }

            mBtGatt.close();
            mBtGatt.disconnect();

            // Clearing the cached characteristics makes the next get_WCharacteristic query the
            // services again and choose RemoteDeviceType again.
            mBtGatt = null;
            mWCharacteristic = null;
            mRCharacteristic = null;
            connect_st = 0;
        }
    }

    /**
     * Handed out by onBind so that bound clients can call the public methods directly.
     */
    public class LocalBinder extends Binder {
        public DevBt_Service getService() {
            return DevBt_Service.this;
        }
    }


    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {//回调
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status,
                                            int newState) {

            // Each connection state is reported to the app as a short action string through
            // broadcast_UpdateACT.
            if (newState == BluetoothProfile.STATE_CONNECTING) {

                broadcast_UpdateACT(null, "Connecting");//更新连接动作

            } else if (newState == BluetoothProfile.STATE_CONNECTED) {
                Log.i(TAG, "Connected to GATT server.");
                // Service discovery is started on the stored GATT handle; the result arrives later
                // in onServicesDiscovered.
                Log.i(TAG, "Attempting to start service discovery:" + mBtSrvDatObj.mBtGatt.discoverServices());//尝试进行服务发现

            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {

                Log.i(TAG, "Disconnected from GATT server.");
                // DevBt_Mgr.isManualDisconn decides whether listeners see "ManualDisconn" or
                // "Disconn".
                if (DevBt_Mgr.isManualDisconn)
                    broadcast_UpdateACT(null, "ManualDisconn");
                else
                    broadcast_UpdateACT(null, "Disconn");//更新连接动作

            } else if (newState == BluetoothProfile.STATE_DISCONNECTING) {
                broadcast_UpdateACT(null, "disconnecting");//更新连接动作
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.w(TAG, "onServicesDiscovered received: " + status);
                // This first call selects the service and sets RemoteDeviceType, which the branch
                // below reads. The call inside the branch then returns the cached characteristic.
                get_WCharacteristic();
                if (mBtSrvDatObj.RemoteDeviceType == 0) {
                    En_CharacteristicNotification(get_WCharacteristic(), true);//数据过来
                } else {
                    En_CharacteristicNotification(get_RCharacteristic(), true);//数据过来
                }
                broadcast_UpdateACT(null, "BLE_Gatt_OnOk");
                // Marks the connect sequence in DevBt_Mgr as having reached step 2, after the
                // ready broadcast.
                DevBt_Mgr.BT_STN.Connect_Step = 2;

            } else {
                Log.w(TAG, "onServicesDiscovered received: " + status);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Msg is reused as scratch space here, so any partial text frame it held is
                // replaced and then cleared.
                mBtSrvDatObj.Msg = Hex.Bytes2HexStr_f(characteristic.getValue());
                Log.w(TAG, "onCharacteristicRead received<<" + status + " UUID: " + characteristic.getUuid().toString() + " Data: " + mBtSrvDatObj.Msg);
                broadcast_UpdateData(null, mBtSrvDatObj.Msg);
                mBtSrvDatObj.Msg = "";
            }
        }

        ;

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
                                          int status) {
            // Write completions are only logged, as text for type 0 and as hex for type 1.
            byte[] adata = characteristic.getValue();
            if (mBtSrvDatObj.RemoteDeviceType == 0) {
                String Msg = new String(adata);
                Log.w(TAG, "onCharacteristicWrite >>" + status + "  Data: " + Msg);
            } else
                Log.w(TAG, "onCharacteristicWrite >>" + status + "  Data: " + Hex.Bytes2HexStr_f(adata));
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            byte[] adata = characteristic.getValue();
            if (adata != null) {
                if (mBtSrvDatObj.RemoteDeviceType == 0) {

                    // Chunks are decoded with the platform default charset and appended, because
                    // one text frame can span several notifications.
                    String Msg = new String(adata);
                    Log.w(TAG, "onCharacteristicChanged <<" + Msg);
                    mBtSrvDatObj.Msg += Msg;

                    if (mBtSrvDatObj.Msg.contains("#")) {//"#"
                        // Only the first '#' is handled per notification. With Msg "AB#CD", index
                        // 2 and 3 < 5, so "AB#" is broadcast and "CD" is kept. With "AB#", 3 >= 3,
                        // so the whole buffer is sent and cleared. With "#X", index 0 also sends
                        // the whole buffer.
                        int temp_FrameS2RealLen = mBtSrvDatObj.Msg.indexOf("#");
                        if (temp_FrameS2RealLen <= 0 || temp_FrameS2RealLen + 1 >= mBtSrvDatObj.Msg.length()) {
                            System.out.println("onCharacteristicChanged data 22>>:" + mBtSrvDatObj.Msg);
                            broadcast_UpdateData(null, mBtSrvDatObj.Msg);//刷一帧数据
                            mBtSrvDatObj.Msg = "";//数据接收集合字符置零 ，防溢出
                        } else {
                            String temp_FrameRS = mBtSrvDatObj.Msg.substring(0, temp_FrameS2RealLen + 1); //if has more...
                            System.out.println("onCharacteristicChanged data 11>>:" + temp_FrameRS);
                            broadcast_UpdateData(null, temp_FrameRS);//刷一帧数据
                            // Any text after the '#' stays in the buffer. A second '#' in it is
                            // only handled when the next notification arrives.
                            mBtSrvDatObj.Msg = mBtSrvDatObj.Msg.substring((temp_FrameS2RealLen + 1));//保留剩余数据
                        }
                        /* 通知前端对数据进行显示 */
                    } else if (mBtSrvDatObj.Msg.equals("NULL")) {//测试用 下一帧数据
                        mBtSrvDatObj.Msg = "";
                    } else if (mBtSrvDatObj.Msg.equals("$LHBT TJD_Dev TJD_AP")) {//Connect ok
                        // Sets DatLink_Step to 0x80 unless it is already 0x81.
                        if (DevBt_Mgr.BT_STN.DatLink_Step != 0x81)
                            DevBt_Mgr.BT_STN.DatLink_Step = 0x80;
                        mBtSrvDatObj.Msg = "";
                    }

                } else {
                    // Type 1 has no framing: every notification is hex-encoded and broadcast right
                    // away.
                    mBtSrvDatObj.Msg = Hex.Bytes2HexStr_f(characteristic.getValue());
                    System.out.println("onCharacteristicChanged data <<" + mBtSrvDatObj.Msg);
                    broadcast_UpdateData(null, mBtSrvDatObj.Msg);
                    mBtSrvDatObj.Msg = "";
                }
            }
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor,
                                     int status) {
            super.onDescriptorRead(gatt, descriptor, status);
        }

        ;

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor,
                                      int status) {
        }

        ;

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        }

        ;
    };

    /**
     * Public entry to Init_Data, so that callers can refresh the manager and adapter and learn
     * whether Bluetooth is available.
     */
    public boolean init_data_ex() {
        return mBtSrvDatObj.Init_Data();
    }

    /**
     * ******************************************************************服务回调*************************************************************************
     */

    @Override
    public void onCreate() {
        super.onCreate();

        Log.d(TAG, "onCreate------");
        // Registers the send receiver as soon as the service exists, before any connection is
        // made.
        init_data();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Log.d(TAG, "onStartCommand------");

        // Keeps the default return value of the base Service.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the GATT, broadcasts "close" and unregisters the send receiver.
        unconfigure_data();
        Log.d(TAG, "onDestroy------");
    }

    @Override
    public IBinder onBind(Intent intent) {

        Log.d(TAG, "onBind------");
        return mBinder;
    }

    public void init_data() {
        // Static state is set first, then the receiver that feeds send_data is registered.
        mIsMServiceActive = true;
        mContext = this;
        initReceiver();//发命令广播注册
    }

    public void configure_data() {
    }

    public void update_Data() {
    }

    public void unconfigure_data() {
        // Close first so that listeners get "close" before the service marks itself inactive.
        close_Client();
        unReceiver();
        mIsMServiceActive = false;
    }

    /**
     * Lets callers reopen the connectBLE gate, for example with en_connect(0) after a failed
     * attempt.
     */
    public void en_connect(int connect_st) {
        mBtSrvDatObj.connect_st = connect_st;
    }

    public int GetRemoteDeviceType() {
        return mBtSrvDatObj.RemoteDeviceType;
    }

    /**
     * Returns true only once a connection attempt has been started. Success or failure is reported
     * later through broadcasts from mGattCallback.
     */
    public boolean connectBLE(String address) {
        if (mBtSrvDatObj.connect_st != 0) {
            return false;
        }
        // The gate is closed before the address is checked, so a false return below leaves
        // connect_st at 1 until en_connect or Reset clears it.
        mBtSrvDatObj.connect_st = 1;
        if (address == null) {
            // A null address falls back to the address stored by DevBt_Mgr.IPara.
            address = DevBt_Mgr.IPara.GetConnectedAddr();
        }

        Log.d(TAG, "Address=" + address);
        // TextUtils.isEmpty is also true for null, so an empty string is rejected here as well.
        if (mBtSrvDatObj.mBtAdapter == null || address == null || TextUtils.isEmpty(address)) {
            Log.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }

        broadcast_UpdateACT(null, "start_Connect");

        // Previously connected device.  Try to reconnect.
        if (mBtSrvDatObj.mBtDevAddress != null && address.equals(mBtSrvDatObj.mBtDevAddress)
                && mBtSrvDatObj.mBtGatt != null) {
            // Same address with a live handle: the existing GATT reconnects and keeps its cached
            // services and characteristics.
            Log.d(TAG, "Trying to use an existing mBluetoothGatt for connection.");
            if (mBtSrvDatObj.mBtGatt.connect()) {
                broadcast_UpdateACT(null, "Connecting");
                return true;
            } else {
                return false;
            }
        }

        // getRemoteDevice throws IllegalArgumentException for a malformed address; that exception
        // is not caught here.
        final BluetoothDevice device = mBtSrvDatObj.mBtAdapter.getRemoteDevice(address);
        if (device == null) {
            Log.w(TAG, "Device not found.  Unable to connect.");
            return false;
        }
        // We want to directly connect to the device, so we are setting the autoConnect
        // parameter to false.
        mBtSrvDatObj.mBtGatt = device.connectGatt(this, false, mGattCallback);
        // The address is stored so that a later connectBLE to the same address takes the reuse
        // path above.
        mBtSrvDatObj.mBtDevAddress = address;
        return true;
    }

    public void close_Client() {
        // Reset clears the handle and the characteristics; "close" is broadcast even when Reset
        // returned early.
        mBtSrvDatObj.Reset();
        broadcast_UpdateACT(null, "close");
    }

    /**
     * Only disconnects and keeps the handle, so connectBLE can reuse it with connect().
     */
    public void disconnect_Gatt() {
        if (mBtSrvDatObj.mBtAdapter == null || mBtSrvDatObj.mBtGatt == null) {
            return;
        }
        mBtSrvDatObj.mBtGatt.disconnect();

    }

    /**
     * Releases the handle and the cached characteristics but leaves connect_st unchanged, unlike
     * Reset.
     */
    public void close_Gatt() {
        if (mBtSrvDatObj.mBtGatt == null) {
            return;
        }
        mBtSrvDatObj.mBtGatt.close();
        mBtSrvDatObj.mBtGatt = null;
        mBtSrvDatObj.mWCharacteristic = null;
        mBtSrvDatObj.mRCharacteristic = null;
    }

    /**
     * Sets the value and then queues the write; completion comes in onCharacteristicWrite.
     */
    public void wirte_Characteristic(BluetoothGattCharacteristic characteristic, byte[] value) {
        if (mBtSrvDatObj.mBtAdapter == null || mBtSrvDatObj.mBtGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        characteristic.setValue(value);
        mBtSrvDatObj.mBtGatt.writeCharacteristic(characteristic);
    }

    /**
     * Writes whatever value the characteristic already holds; send_data sets that value first.
     */
    public void wirte_Characteristic(BluetoothGattCharacteristic characteristic) {
        if (mBtSrvDatObj.mBtAdapter == null || mBtSrvDatObj.mBtGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }

        mBtSrvDatObj.mBtGatt.writeCharacteristic(characteristic);
    }

    /**
     * The value read from the device arrives asynchronously in onCharacteristicRead, which
     * broadcasts it as hex.
     */
    public void read_Characteristic(BluetoothGattCharacteristic characteristic) {
        if (mBtSrvDatObj.mBtAdapter == null || mBtSrvDatObj.mBtGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        if (mBtSrvDatObj.mBtGatt.readCharacteristic(characteristic))
            Log.w(TAG, "readCharacteristic true");
        else {
            Log.w(TAG, "readCharacteristic false");
        }
    }

    /**
     * Enables or disables notifications locally, then writes the client configuration descriptor
     * named by GattAttributesCntt. The descriptor value is ENABLE_NOTIFICATION_VALUE in both
     * cases, and the write is skipped if the descriptor is missing.
     */
    public void En_CharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {//Notification  en
        if (mBtSrvDatObj.mBtAdapter == null || mBtSrvDatObj.mBtGatt == null || characteristic == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        mBtSrvDatObj.mBtGatt.setCharacteristicNotification(characteristic, enabled);
        BluetoothGattDescriptor descriptor;
        descriptor = characteristic.getDescriptor(UUID.fromString(GattAttributesCntt.CLIENT_CHARACTERISTIC_CONFIG));

        Log.w(TAG, "set Characteristic：" + characteristic.getUuid() + " Notification");

        if (descriptor != null) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            mBtSrvDatObj.mBtGatt.writeDescriptor(descriptor);
        }
    }

    /**
     * Retrieves a list of supported GATT services on the connected device. This should be
     * invoked only after {@code BluetoothGatt#discoverServices()} completes successfully.
     *
     * @return A {@code List} of supported services.
     */
    public List<BluetoothGattService> get_SupportedGattServices() {//得到该设备的所有服务
        // Returns null without a GATT handle; the list is only filled after service discovery
        // succeeds.
        if (mBtSrvDatObj.mBtGatt == null) return null;
        return mBtSrvDatObj.mBtGatt.getServices();
    }

    public BluetoothGattService get_GattService(String ServUuid1) {
        if (mBtSrvDatObj.mBtGatt == null) return null;
        // UUID.fromString throws IllegalArgumentException for a malformed UUID string.
        return mBtSrvDatObj.mBtGatt.getService(UUID.fromString(ServUuid1));
    }

    /**
     * Returns 2 when the notify bit is set, 1 when only the read bit is set, and -1 otherwise. A
     * characteristic with both bits returns 2.
     */
    public int get_GattDefProperties(
            BluetoothGattCharacteristic characteristic) {
        int NowChars = characteristic.getProperties();

        if ((NowChars & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
            return 2;
        } else if ((NowChars & BluetoothGattCharacteristic.PROPERTY_READ) > 0) {
            return 1;
        }

        return -1;
    }

    /**
     * Chooses the service once and caches the result. If the first service UUID is found the
     * device is type 0; otherwise it is type 1 and the second service is tried. Type becomes 1
     * even when neither service exists, and the characteristic stays null, so the search runs
     * again on the next call.
     */
    public BluetoothGattCharacteristic get_WCharacteristic() {
        if (mBtSrvDatObj.mBtGatt == null) return null;
        if (mBtSrvDatObj.mWCharacteristic == null) {
            mBtSrvDatObj.mGattService = mBtSrvDatObj.mBtGatt.getService(UUID.fromString("000018B0-0000-1000-8000-00805f9b34fb"));
            if (mBtSrvDatObj.mGattService != null) {
                mBtSrvDatObj.RemoteDeviceType = 0;
                mBtSrvDatObj.mWCharacteristic = mBtSrvDatObj.mGattService.getCharacteristic(UUID.fromString("00002b01-0000-1000-8000-00805f9b34fb"));
            } else {
                mBtSrvDatObj.RemoteDeviceType = 1;
                mBtSrvDatObj.mGattService = mBtSrvDatObj.mBtGatt.getService(UUID.fromString("000018D0-0000-1000-8000-00805f9b34fb"));
                if (mBtSrvDatObj.mGattService != null)
                    mBtSrvDatObj.mWCharacteristic = mBtSrvDatObj.mGattService.getCharacteristic(UUID.fromString("00002D01-0000-1000-8000-00805f9b34fb"));
            }
        }

        return mBtSrvDatObj.mWCharacteristic;
    }

    /**
     * Only looks in the type 1 service; for type 0 devices it stays null.
     */
    public BluetoothGattCharacteristic get_RCharacteristic() {//返回接收数据的特征码
        if (mBtSrvDatObj.mBtGatt == null) return null;
        if (mBtSrvDatObj.mRCharacteristic == null) {
            mBtSrvDatObj.mGattService = mBtSrvDatObj.mBtGatt.getService(UUID.fromString("000018D0-0000-1000-8000-00805f9b34fb"));
            if (mBtSrvDatObj.mGattService != null)
                mBtSrvDatObj.mRCharacteristic = mBtSrvDatObj.mGattService.getCharacteristic(UUID.fromString("00002D00-0000-1000-8000-00805f9b34fb"));
        }
        return mBtSrvDatObj.mRCharacteristic;
    }

    /**
     * Scans every service and enables notifications on each matching characteristic. If several
     * match, the last one found is returned.
     */
    public BluetoothGattCharacteristic find_CharInGattServices(List<BluetoothGattService> gattServices, String CharaUuid) {//查找 Char
        if (gattServices == null) return null;
        BluetoothGattCharacteristic NowChara = null;
        for (BluetoothGattService gattService : gattServices) {
            List<BluetoothGattCharacteristic> gattCharacteristics =
                    gattService.getCharacteristics();

            for (BluetoothGattCharacteristic gattCharacteristic :
                    gattCharacteristics) {
                // Matching ignores case, so both upper-case and lower-case UUID text match.
                if (CharaUuid.equalsIgnoreCase(gattCharacteristic.getUuid().toString())) {
                    En_CharacteristicNotification(gattCharacteristic, true);
                    NowChara = gattCharacteristic;
                }
            }
        }
        return NowChara;
    }

    /**
     * Returns only whether the read request was queued; the RSSI value goes to onReadRemoteRssi.
     */
    public boolean get_RssiVal() {
        if (mBtSrvDatObj.mBtGatt == null) return false;
        return mBtSrvDatObj.mBtGatt.readRemoteRssi();
    }

    /**
     * Sends run on a new thread so that the pauses do not block the receiver's thread. Frames go
     * out in array order with 2000 ms between them and no pause after the last, so 3 frames take
     * about 4 s of sleeping.
     */
    private BroadcastReceiver sendMsgReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, final Intent intent) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String[] tmps = intent.getStringArrayExtra(ICC_Contents.BT_SendDATA_D0);
                    for (int i = 0; i < tmps.length; i++) {
                        send_data(tmps[i]);
                        if (tmps.length > 1) {
                            if (i < tmps.length - 1) {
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

    private void sendMessageHandle(String msg) {
    }

    /**
     * The given string becomes the intent action itself.
     */
    private void broadcast_UpdateACT(String ConnectionMessage) {
        Intent intent = new Intent(ConnectionMessage);
        sendBroadcast(intent);
    }
    private void broadcast_UpdateACT(String ConnectionMessage, String mact) {//G
        {
            // All connection-state messages share the ACT_MSG action and differ only in the
            // Act_MsgSeg0 extra.
            Intent intent = new Intent(ICC_Contents.ACT_MSG);
            intent.putExtra(ICC_Contents.Act_MsgSeg0, mact);
            sendBroadcast(intent);
        }

    }

    private void broadcast_UpdateData(String ConnectionMessage, String mact) {
        {
            // Incoming data, either text frames or hex strings, is sent under BT_InDATA with the
            // BT_InDATA_D0 extra.
            Intent intent = new Intent(ICC_Contents.BT_InDATA);
            intent.putExtra(ICC_Contents.BT_InDATA_D0, mact);
            sendBroadcast(intent);
        }
    }

    /**
     * Length of the text not yet sent as a frame; 0 right after a frame has been broadcast.
     */
    public int GetBufDataLen() {
        return mBtSrvDatObj.Msg.length();
    }

    /**
     * When the UUID matches, reads an integer at offset 1, as UINT16 if bit 0x01 of the properties
     * is set and as UINT8 otherwise. For any other UUID it returns the raw value as a
     * default-charset string, or null when the value is empty.
     */
    private String format_CharttValue(BluetoothGattCharacteristic characteristic, String uuidStr) {
        String str = null;
        if (uuidStr.equalsIgnoreCase(characteristic.getUuid().toString())) {
            int flag = characteristic.getProperties();
            int format = (((flag & 0x01) != 0) ? BluetoothGattCharacteristic.FORMAT_UINT16 : BluetoothGattCharacteristic.FORMAT_UINT8);
            int heartRate = characteristic.getIntValue(format, 1);
            return String.valueOf(heartRate);
        } else {

            final byte[] data = characteristic.getValue();
            if (data != null && data.length > 0) {
                new StringBuilder(data.length);
                str = new String(data);
                return str;
            }
        }
        return null;
    }

    //发送数据 s是一帧数据
    public void send_data(String s) {
        try {
            System.out.println("Send: " + s);//发送数据
            if (mBtSrvDatObj.RemoteDeviceType == 0) {
                if (mBtSrvDatObj.mWCharacteristic != null) {
                    mBtSrvDatObj.mWCharacteristic.setValue(s);
                }
            } else {
                mBtSrvDatObj.mWCharacteristic.setValue(Hex.HexChars2Bytes(s.toCharArray()));
            }
            // With no write characteristic, type 0 frames are dropped without any write.
            if (mBtSrvDatObj.mWCharacteristic != null) {
                wirte_Characteristic(mBtSrvDatObj.mWCharacteristic);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private class clientThread extends Thread {
    }


    private class readThread extends Thread {
    }




    /**
     * ******************************************************************注册广播接收器*************************************************************************
     */
    private void initReceiver() {
        IntentFilter filter1 = new IntentFilter(ICC_Contents.BT_SendDATA);
        // From API 33, dynamically registered receivers must declare their export mode;
        // NOT_EXPORTED limits senders to this app. Earlier versions require senders to hold
        // PERMISSION_WATCH_LINK instead.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(sendMsgReceiver, filter1, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(sendMsgReceiver, filter1, ICC_Contents.PERMISSION_WATCH_LINK, null);
        }
    }

    private void unReceiver() {
        // unregisterReceiver throws when the receiver is not registered; the exception is
        // swallowed, so a second unconfigure_data call does not throw.
        try {
            unregisterReceiver(sendMsgReceiver);
        } catch (Exception e) {

        }
    }
}
