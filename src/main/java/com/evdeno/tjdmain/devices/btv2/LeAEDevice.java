/*
 * Manages one Bluetooth LE peripheral as a GATT client and relays its data through the app's
 * broadcast intents. connect() opens a link through the inner callback class. When the link comes
 * up, that class starts service discovery, looks up the write or read characteristic by fixed
 * UUIDs and enables notifications on it. Each read or notification goes first to the listener
 * (onIO, then onData). If the listener does not claim it, it is broadcast as text. Outgoing data
 * comes from direct calls or from the registered receiver, which feeds multi-message requests into
 * a LeOQueue. mConnState, guarded in most places by mStateLock, moves from IDLE to CONNECTING,
 * then CONNECTED, then DISCONNECTING or CLOSED, and finally back to IDLE. Broadcasts in either
 * direction need InitMSwitcher to have run first.
 */
package com.evdeno.tjdmain.devices.btv2;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;

import com.evdeno.comm.nettcpip.logNetHelper;
import com.evdeno.comm.utils.Hex;
import com.evdeno.comm.utils.LLog;
import com.evdeno.tjdmain.icentre.ICC_Contents;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Holds one peripheral's identity, GATT handle, connection state, characteristic cache and framing
 * buffer. Each instance is built around a single BluetoothDevice and owns at most one open
 * BluetoothGatt at a time.
 */
public class LeAEDevice
{

    public    static final String TAG                                   = "LeAEDevice";
    /**
     * Stage codes passed as the state argument of _exOnIOStream and onIO. Each GATT read or write
     * callback reports START, then OK or ERR, then COMPLETED. Notifications report only OK.
     */
    public static final int CMD_STATE_ERR = -1;
    public static final int CMD_STATE_START = 1;
    public static final int CMD_STATE_OK = 2;
    public static final int CMD_STATE_COMPLETED = 4;
    public static final int CMD_STATE_END = 5;
    private final Object  mStateLock                                = new Object();
    private final Object  mProcessLock                              = new Object();
    /**
     * Connection state values stored in mConnState. connect() acts only from IDLE. disconnect()
     * acts only from CONNECTING or CONNECTED.
     */
    public static final int CONN_STATE_IDLE         = 1;
    public static final int CONN_STATE_CONNECTING   = 2;
    public static final int CONN_STATE_CONNECTED    = 4;
    public static final int CONN_STATE_DISCONNECTING= 8;
    public static final int CONN_STATE_CLOSED      = 0x10;
    public static final int CONN_STATE_CONNECT_TMO = 0x14;
    /**
     * Written under mStateLock by connect, disconnect and the connection callback. The close and
     * release methods write it without the lock.
     */
    private int             mConnState                              = CONN_STATE_IDLE;
    protected BluetoothDevice mBtDevice;
    protected BluetoothGatt   mBtGatt;

    /**
     * Last service resolved by get_WCharacteristic or get_RCharacteristic; each lookup overwrites
     * it.
     */
    BluetoothGattService        mGattService;

    private LeAEDevice_GattCallback mGattCallback                   = new LeAEDevice_GattCallback();
    /**
     * When set to 1, get_WCharacteristic picks LeAEDevType from whichever service the peripheral
     * exposes. Any other value leaves LeAEDevType as set by SetDeviceType.
     */
    private int                     isLeAEDevType_AutoCheck         = 0;
    /**
     * Cached write and read characteristics. connect() nulls both so that each new link resolves
     * them again from its own services.
     */
    BluetoothGattCharacteristic mWCharacteristic;
    BluetoothGattCharacteristic mRCharacteristic;
    /**
     * Values 0, 1 and 2 match BluetoothGatt's CONNECTION_PRIORITY_BALANCED, HIGH and LOW_POWER, so
     * they can be passed straight to requestConnectionPriority.
     */
    public  static final int CONNECTION_PRIORITY_BALANCED            = 0;
    public static final int CONNECTION_PRIORITY_HIGH                = 1;
    public static final int CONNECTION_PRIORITY_LOW_POWER           = 2;

    protected List<BluetoothGattService> mServices;

    protected byte[]  scanRecord;
    protected int     mrssi;
    protected String  Name;
    protected String  MAC;
    protected int     BTtype;
    protected byte[]  MACBytes;

    /**
     * Chooses the framing: 0 treats payloads as text accumulated until '#', while 1 treats each
     * payload as bytes shown in hex. It also chooses which characteristic gets notifications
     * enabled.
     */
    private int LeAEDevType                                         = 1;
    private String LeAEDevCode                                      = "";
    private List< String > SupportFuncs                             = new ArrayList<>();

    /**
     * Passed to onDisconnected and used to pick the "ManualDisconn" broadcast. Reset to false on
     * every successful STATE_CONNECTED event.
     */
    public boolean isManualDisconn                                  = false;

    private Context myContext                                       = null;
    private boolean isEnableMSwitcher                               = false;

    /**
     * Text buffer shared by the notification, read and network-injection paths. Only type 0
     * notifications leave data in it between calls.
     */
    String MsgBuf="";
    int SendOutQueue_Delay                                          = 300;
    int SendOutQueue_TMO                                            = 3000;

    private int loop_time                                           = 2;
    private boolean en_Loop_RssiMonitor                             = false;
    private Thread Loop_RssiMonitor_Thread;

    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that constructs
     * this object, and the timeout runnable runs on that thread.
     */
    private Handler mWait_Connect_Handler                           = new Handler();
    private boolean Wait_ConnectTMO_flg                             = false;

    private LeOQueue mLeOQueue                                      = new LeOQueue();

    /**
     * Takes name, address and transport type from the device. With no scan data, the RSSI starts
     * at 0.
     */
    public                      LeAEDevice(BluetoothDevice device)
    {
        this.mBtDevice = device;
        scanRecord     = null;
        mrssi          = 0;

        Name           = device.getName();
        MAC            = device.getAddress();
        BTtype         = device.getType();
    }

    /**
     * Like the other constructor, but keeps the advertising record and the scan RSSI. That RSSI
     * becomes the baseline that onReadRemoteRssi compares new readings against.
     */
    public                      LeAEDevice(BluetoothDevice device, int rssi, byte[] scanRecord)
    {
        this.mBtDevice = device;
        this.scanRecord = scanRecord;
        this.mrssi     = rssi;

        Name           = device.getName();
        MAC            = device.getAddress();
        BTtype         = device.getType();
    }

    public BluetoothDevice        getDevice                      ()
    {
        return mBtDevice;
    }
    /**
     * Replaces the device and resets scan data and RSSI. It does not touch an open GATT handle or
     * the connection state.
     */
    public void setDevice                                        (BluetoothDevice device)
    {
        this.mBtDevice  = device;
        scanRecord     = null;
        mrssi          = 0;

        Name           = device.getName();
        MAC            = device.getAddress();
        BTtype         = device.getType();

    }
    public String                 getDeviceName                  ()
    {
        return Name;
    }
    public String                 getMACAddress                  ()
    {
        return MAC;
    }
    public List<BluetoothGattService>  getServices                  ()
    {
        return mServices;
    }

    /**
     * Parses the colon-separated address once and caches it, storing the octets in reverse order.
     * For example, "01:02:03:04:05:06" becomes {0x06, 0x05, 0x04, 0x03, 0x02, 0x01}.
     */
    public byte[]                 getMacBytes                      ()
    {
        if(MACBytes==null) {
            String str = this.getMACAddress();
            String[] temp = str.split(":");
            byte[] macdata = new byte[temp.length];
            for (int i = 0; i < macdata.length; i++) {
                int vt = Integer.parseInt(temp[i], 16);
                macdata[macdata.length - 1 - i] = (byte) (vt & 0xFF);
            }
            MACBytes = macdata;
        }
        return MACBytes;
    }
    public int                    getBTType                      ()
    {
        return BTtype;
    }
    public int                    getRssi                        ()
    {
        return mrssi;
    }
    public int                    GetDeviceType                  ()
    {
        return LeAEDevType;
    }
    public void                   SetDeviceType                  (int type)
    {
        LeAEDevType=type;
    }
    public int                    isAutoCheckDeviceType          ()
    {
        return isLeAEDevType_AutoCheck;
    }
    public void                   SetAutoCheckDeviceType         (int dat)
    {
        isLeAEDevType_AutoCheck                         = dat;
    }
    /**
     * Reads the state without the lock, unlike isConnected.
     */
    public int                    GetConnectSt                   ()
    {
        return mConnState;
    }
    public boolean                isConnected                    ()
    {
        boolean rs=false;
        synchronized (mStateLock) {
            if (mConnState == CONN_STATE_CONNECTED) rs=true;
        }
        return rs;
    }
    /**
     * Expands 16-bit short UUIDs into the Bluetooth base UUID. For example, "18B0" becomes
     * "000018B0-0000-1000-8000-00805f9b34fb". These fields are static, so the change applies to
     * every instance. It affects only lookups made after it, since resolved characteristics stay
     * cached until the next connect().
     */
    public static void Set_DevType0_UUID(String Service_type1_UUID_1, String WChrt_type1_UUID_1)
    {
        Service_UUIDStr_MTK =  "0000"+Service_type1_UUID_1+"-0000-1000-8000-00805f9b34fb";
        WChrt_UUIDStr__MTK    =  "0000"+WChrt_type1_UUID_1+"-0000-1000-8000-00805f9b34fb";
    }
    /**
     * Same expansion for the type 1 layout, which uses separate read and write characteristics
     * inside one service.
     */
    public static void Set_DevType1_UUID(String Service_type2_UUID_1,String RChrt_type2_UUID_1, String WChrt_type2_UUID_1)
    {
        Service_UUIDStr =  "0000"+Service_type2_UUID_1+"-0000-1000-8000-00805f9b34fb";
        RChrt_UUIDStr    =  "0000"+RChrt_type2_UUID_1+"-0000-1000-8000-00805f9b34fb";
        WChrt_UUIDStr    =  "0000"+WChrt_type2_UUID_1+"-0000-1000-8000-00805f9b34fb";
    }
    private                     OnLeAEDeviceListener mForOutside_LeAEDeviceListenerCB = null;
    /**
     * Its methods are package-private with empty defaults, so only subclasses in this package can
     * override them. Returning true from onIO or onData claims the data, which stops further
     * handling and the default broadcast.
     */
    public static abstract class  OnLeAEDeviceListener {
        void onStartConnect                (LeAEDevice leAEDevice) {}
        void onConnected                   (LeAEDevice leAEDevice) {}
        void onDisconnected                (LeAEDevice leAEDevice, boolean isManualDisconn) {}
        void onServicesDiscovered          (LeAEDevice leAEDevice, List<BluetoothGattService> services ) {}
        boolean onIO                       (LeAEDevice leAEDevice, String SOCode, int state, byte[] data) { return false; }
        boolean onData                     (String typeStr, UUID serviceUUID, UUID chrtUUID, byte[] ChrtVal) { return false; }
        void OnRssiChanged                 (LeAEDevice leAEDevice, int rssi) {}
    }
    public void                             setCallback             (OnLeAEDeviceListener callback)
    {
        mForOutside_LeAEDeviceListenerCB = callback;
    }

    /**
     * Starts a connection only from IDLE and only when a device is set, using autoConnect false.
     * All of it runs under mStateLock. The nested disconnect() call on the failure path takes the
     * same lock again, which Java monitors allow because they are reentrant.
     */
    public void                             connect                 (Context context)
    {
        synchronized (mStateLock)
        {
            if (mConnState == CONN_STATE_IDLE)
            {
                if(mBtDevice!=null) {
                    LLog.w(TAG, "connect " + this.getDeviceName() + " -- " + this.getMACAddress());
                    mConnState = CONN_STATE_CONNECTING;
                    mWCharacteristic = null;
                    mRCharacteristic = null;
                    mGattService     = null;
                    mBtGatt    = mBtDevice.connectGatt(context, false, mGattCallback);
                    // With no handle, disconnect() sees CONNECTING and a null mBtGatt, so it only
                    // sets IDLE. The listener is then told about the disconnect directly.
                    if (mBtGatt == null) {
                        disconnect();
                        mConnState = CONN_STATE_IDLE;
                        _exOnDisconnect();
                    } else {
                        // Arms the 15-second connect timeout and attaches the send queue before
                        // the listener hears about the start.
                        _exOnStartConnect();
                        MSwitcher_BroadcastACT(null, "start_Connect");
                    }
                }
            }
        }
    }
    /**
     * The first check and the work run under separate lock sections, so the state can change
     * between them. Clear_Self_Op_St_Data runs outside the lock.
     */
    public void                             disconnect              ()
    {
        synchronized (mStateLock) {
            if ((mConnState != CONN_STATE_CONNECTING) && (mConnState != CONN_STATE_CONNECTED)) {
                return;
            }
        }
        LLog.w(TAG, "disconnect "+this.getDeviceName()+" -- "+this.getMACAddress());
        Clear_Self_Op_St_Data();
        synchronized (mStateLock) {
            if (mBtGatt != null) {
                // For a live link, only a request is made here. The later STATE_DISCONNECTED
                // callback closes the handle, returns to IDLE and notifies listeners.
                if (mConnState == CONN_STATE_CONNECTED) {
                    mBtGatt.disconnect();
                    mConnState = CONN_STATE_DISCONNECTING;
                } else {
                    // While still connecting, the handle is closed right away. No callback
                    // follows, so the state returns to IDLE and listeners are told here.
                    mBtGatt.disconnect();
                    mBtGatt.close();
                    mConnState = CONN_STATE_IDLE;
                    _exOnDisconnect();
                }
            }else {
                mConnState = CONN_STATE_IDLE;
            }
        }
    }
    /**
     * Marks the disconnect as user-initiated before running the normal path, so callbacks and
     * broadcasts report it as manual.
     */
    public void                             disconnect_Manual       ()
    {
        isManualDisconn = true;
        disconnect();
    }
    /**
     * Skips the state checks and the lock. It sets DISCONNECTING and leaves closing to the
     * connection callback.
     */
    public void                             disconnect_Gatt         ()
    {
        if (mBtGatt == null) return;
        mConnState = CONN_STATE_DISCONNECTING;
        mBtGatt.disconnect();
    }
    /**
     * Closes the handle directly and leaves the state at CLOSED rather than IDLE. connect() will
     * refuse to start again until something such as ReleaseNull sets IDLE.
     */
    public  void  close_Client()
    {
        if (mBtGatt == null) {
            LLog.i(TAG, "close_Client Error");
            return;
        }
        mBtGatt.disconnect();
        mBtGatt.close();
        mConnState = CONN_STATE_CLOSED;
        MSwitcher_BroadcastACT(null, "close");
    }
    public  void  close_Client_Manual()
    {
        isManualDisconn = true;
        close_Client();
    }
    /**
     * Same as close_Client but without the log on a null handle or the "close" broadcast.
     */
    public  void  close_Gatt()
    {
        if (mBtGatt == null) return;
        mBtGatt.disconnect();
        mBtGatt.close();
        mConnState = CONN_STATE_CLOSED;
    }
    /**
     * Drops the device and the GATT reference without closing the handle, empties the queue and
     * signals the RSSI thread to stop. Afterwards connect() does nothing until setDevice supplies
     * a device.
     */
    public                      void ReleaseNull()
    {
        mLeOQueue.clear();
        mConnState = CONN_STATE_IDLE;
        mBtDevice  = null;
        mBtGatt    = null;
        StopLoop_RssiMonitor();
    }
    //apis: write read  notify  indicate  (end func s)
    public void                 wirte_Characteristic    (BluetoothGattCharacteristic characteristic , byte[] buff)
    {
        if(mBtGatt != null&&mConnState == CONN_STATE_CONNECTED) {
            characteristic.setValue(buff);
            mBtGatt.writeCharacteristic(characteristic);
        }
        else{
            LLog.d(TAG,"wirte_Characteristic fail mConnState:"+mConnState);
        }
    }
    /**
     * Writes whatever value the characteristic already holds. send_dataBytes and send_dataStr set
     * it before calling this.
     */
    public void                 wirte_Characteristic    (BluetoothGattCharacteristic characteristic )
    {
        if(mBtGatt != null&&mConnState == CONN_STATE_CONNECTED) {
            mBtGatt.writeCharacteristic(characteristic);
        }
        else{
            LLog.d(TAG,"wirte_Characteristic fail mConnState:"+mConnState);
        }
    }
    /**
     * The logged boolean only says whether the request was started. The data arrives in
     * onCharacteristicRead.
     */
    public void                 read_Characteristic     (BluetoothGattCharacteristic  characteristic)
    {
        if(mBtGatt != null&&mConnState == CONN_STATE_CONNECTED) {
            boolean rs;
            rs=mBtGatt.readCharacteristic(characteristic);
            if(rs==true)
                LLog.w(TAG,"readCharacteristic true");
            else
                LLog.w(TAG,"readCharacteristic false");
        }
        else{
            LLog.d(TAG,"read_Characteristic fail mConnState:"+mConnState);
        }
    }
    public void                 sendTo                  (BluetoothGattCharacteristic characteristic , byte[] buff)
    {
        wirte_Characteristic(characteristic,buff);
    }
    public void                 recieveOn               (BluetoothGattCharacteristic characteristic)
    {
        this.read_Characteristic(characteristic);
    }
    /**
     * Returns false when the characteristic is null or the link is not CONNECTED. After enabling
     * locally, it writes ENABLE_NOTIFICATION_VALUE to the client configuration descriptor.
     */
    public boolean              En_CharacteristicNotification ( BluetoothGattCharacteristic  characteristic, boolean enNotification)
    {
        if (characteristic == null) return false;
        if(mBtGatt != null&&mConnState == CONN_STATE_CONNECTED) {
            LLog.w(TAG,"En_CharacteristicNotification mConnState:"+mConnState);
            boolean rs = mBtGatt.setCharacteristicNotification(characteristic, enNotification);
            LLog.w(TAG, "En_CharacteristicNotification Reuslt:" + rs);
            if (rs==true) {
                List<BluetoothGattDescriptor> list;
                list=characteristic.getDescriptors();
                if(list==null) return true;
                if(list.size()>0) for (BluetoothGattDescriptor des : list) {
                    if (!UUID.fromString("00002902-0000-1000-8000-00805f9b34fb").equals(des.getUuid())) continue;
                    des.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    mBtGatt.writeDescriptor(des);
                }
            }
            return rs;
        }
        else{
            LLog.w(TAG,"read_Characteristic fail mConnState:"+mConnState);
            return false;
        }
    }
    public List<BluetoothGattService> get_SupportedGattServices ()
    {
        if(mBtGatt == null) return null;
        return mBtGatt.getServices();
    }
    public BluetoothGattService  get_GattService                (String uuid)
    {
        if(mBtGatt == null) return null;
        return mBtGatt.getService(UUID.fromString(uuid));
    }
    /**
     * Returns 2 when notify is supported, otherwise 1 when read is supported, otherwise -1. Notify
     * wins when both are present. For example, properties 0x12 (read 0x02 plus notify 0x10) give
     * 2.
     */
    public int                  get_GattDefProperties           (BluetoothGattCharacteristic  characteristic)
    {
        int  charaProp = characteristic.getProperties();
        int  typeRW=-1;
        if (((charaProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0)) {
            typeRW = 2;
        } else if ((charaProp & BluetoothGattCharacteristic.PROPERTY_READ) > 0) {
            typeRW = 1;
        }
        return typeRW;
    }
    /**
     * Makes a request only on API 21 and up and only for values above 20, the payload size of the
     * default 23-byte ATT MTU. Otherwise it returns false. The granted size arrives in
     * onMtuChanged, which does no more than call super.
     */
    public boolean setMTU(int mtu){
        LLog.d(TAG,"setMTU "+mtu);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if(mtu>20)
                return mBtGatt.requestMtu(mtu);
        }
        return false;
    }

    /**
     * True only means the request was queued. The value arrives in onReadRemoteRssi.
     */
    public boolean get_RssiVal()
    {
        if(mBtGatt == null) return false;
        return mBtGatt.readRemoteRssi();
    }
    /**
     * Runs at most one poller, and the thread clears its own reference when it exits. If Start is
     * called while a stopped thread is still sleeping, it returns early without setting the flag,
     * so polling stays off. For example, looptime 2 reads about every 2000 ms.
     */
    public void  StartLoop_RssiMonitor(int looptime)
    {
        if(Loop_RssiMonitor_Thread!=null) return;
        en_Loop_RssiMonitor=true;
        loop_time=looptime;
        LLog.e(TAG,"Loop_RssiMonitor_Thread on");
        Loop_RssiMonitor_Thread = new Thread(new Runnable()
                                             {
                                                 @Override
                                                 public void run()
                                                 {
                                                     // Sleeps before each read, so the first RSSI request
                                                     // comes one period after start.
                                                     while(en_Loop_RssiMonitor) {
                                                         try {
                                                             Thread.sleep(loop_time*1000);
                                                         } catch (InterruptedException e) {
                                                             e.printStackTrace();
                                                         }
                                                         get_RssiVal();
                                                     }
                                                     if(en_Loop_RssiMonitor==false) Loop_RssiMonitor_Thread=null;
                                                 }
                                             }
        );
        Loop_RssiMonitor_Thread.start();
    }
    /**
     * Only clears the flag. A thread that is asleep wakes, makes one more RSSI read, then exits
     * when the loop checks the flag.
     */
    public void  StopLoop_RssiMonitor()
    {
        LLog.e(TAG,"Loop_RssiMonitor_Thread off");
        en_Loop_RssiMonitor=false;
    }
    /**
     * Removing any pending runnable before posting keeps only one timeout armed. Calling this
     * again restarts the 15000 ms window.
     */
    private void StartWait_ConnectOK()
    {
        Wait_ConnectTMO_flg=false;
        mWait_Connect_Handler.removeCallbacks(WaitRun_Hdl);
        mWait_Connect_Handler.postDelayed(WaitRun_Hdl,15000);
        LLog.e(TAG,"------StartWait_ConnectOK");
    }
    /**
     * Called from _exOnDisconnect and _exOnServicesDiscovered. The timeout therefore spans from
     * connect() until discovery succeeds or the link drops.
     */
    private void EndWait_ConnectOK()
    {
        Wait_ConnectTMO_flg=false;
        mWait_Connect_Handler.removeCallbacks(WaitRun_Hdl);
        LLog.e(TAG,"------EndWait_ConnectOK");
    }
    /**
     * On expiry, it only raises the flag and broadcasts "ConnectTimeOut". It does not disconnect,
     * so callers poll IsWait_ConnectTMO and act on it themselves.
     */
    private Runnable WaitRun_Hdl=new Runnable()
    {
        @Override
        public void run() {
            Wait_ConnectTMO_flg=true;
            MSwitcher_BroadcastACT(null,"ConnectTimeOut");
        }
    };
    public boolean IsWait_ConnectTMO()
    {
        return Wait_ConnectTMO_flg;
    }
    public void RestWait_Connect     ()
    {
        Wait_ConnectTMO_flg=false;
    }

    /**
     * Returns false below API 21 or with no handle.
     */
    public final boolean        requestConnectionPriority   (int connectionPriority)
    {
        if(mBtGatt==null) return false;
        boolean res=false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if(mBtGatt.requestConnectionPriority(connectionPriority)) res=true;
        }
        return res;
    }

    /**
     * Two service layouts. The "_MTK" service carries one write characteristic that also takes
     * notifications (type 0). The other service has separate read and write characteristics (type
     * 1).
     */
    private static String Service_UUIDStr = "000018F0-0000-1000-8000-00805f9b34fb";//000018F0
    private static String Service_UUIDStr_MTK = "000018B0-0000-1000-8000-00805f9b34fb";//000018B0
    private static String RChrt_UUIDStr        = "00002F00-0000-1000-8000-00805f9b34fb";
    private static String WChrt_UUIDStr        = "00002F01-0000-1000-8000-00805f9b34fb";
    private static String WChrt_UUIDStr__MTK   = "00002b01-0000-1000-8000-00805f9b34fb"; //00002b01-0000-1000-8000-00805f9b34fb
    /**
     * Prefers the _MTK service. When auto-check is 1, finding it sets LeAEDevType to 0 and missing
     * it sets 1. The result is cached. A missing characteristic leaves the cache null, so the next
     * call looks it up again.
     */
    public BluetoothGattCharacteristic get_WCharacteristic                ()
    {
        if(mBtGatt == null) return null;
        if(mWCharacteristic==null) {
            mGattService   = mBtGatt.getService(UUID.fromString(Service_UUIDStr_MTK));
            if (mGattService != null) {
                if(isLeAEDevType_AutoCheck==1) LeAEDevType=0;
                mWCharacteristic = mGattService.getCharacteristic(UUID.fromString(WChrt_UUIDStr__MTK));
            } else {
                if(isLeAEDevType_AutoCheck==1) LeAEDevType=1;
                mGattService = mBtGatt.getService(UUID.fromString(Service_UUIDStr));
                if (mGattService == null) return null;
                mWCharacteristic = mGattService.getCharacteristic(UUID.fromString(WChrt_UUIDStr));
            }
        }
        return mWCharacteristic;
    }
    /**
     * Always searches the type 1 service, replacing mGattService from any earlier write lookup.
     */
    public BluetoothGattCharacteristic get_RCharacteristic                ()
    {
        if(mBtGatt == null) return null;
        if(mRCharacteristic==null) {
            mGattService   = mBtGatt.getService(UUID.fromString(Service_UUIDStr));
            if(mGattService == null) return null;
            mRCharacteristic = mGattService.getCharacteristic(UUID.fromString(RChrt_UUIDStr));
        }
        return mRCharacteristic;
    }
    /**
     * Scans every service and enables notifications on each characteristic whose UUID matches,
     * ignoring case. It returns the last match, or null when there is none or the list is null.
     */
    public BluetoothGattCharacteristic find_CharInGattServices ( List<BluetoothGattService> mBtGattServices, String DesUUID)
    {
        BluetoothGattCharacteristic rsBtCharacteristic=null;
        if(mBtGattServices==null) return rsBtCharacteristic;
        for(BluetoothGattService gattservice: mBtGattServices){
            List<BluetoothGattCharacteristic> mGattChara = gattservice.getCharacteristics();
            for(BluetoothGattCharacteristic mGattCharacteristics:mGattChara){
                UUID uuid = mGattCharacteristics.getUuid();
                if(DesUUID.equalsIgnoreCase(uuid.toString())) {
                    En_CharacteristicNotification(mGattCharacteristics,true);
                    rsBtCharacteristic = mGattCharacteristics;
                }
            }
        }
        return rsBtCharacteristic;
    }
    /**
     * The first call settles LeAEDevType through auto-check before the branch reads it. A false
     * return, such as from a missing characteristic, makes onServicesDiscovered disconnect.
     */
    public boolean Set_default_Service()
    {
        get_WCharacteristic();
        if(LeAEDevType==0) return En_CharacteristicNotification(get_WCharacteristic(),true);
        return En_CharacteristicNotification(get_RCharacteristic(),true);
    }
    // function apis . test .
    public      void             send_dataBytes              (byte[] data)
    {
        try {
            LLog.i(TAG, "send_dataBytes: " + data.toString());
            LLog.i(TAG, "send_dataBytes: " + Hex.Bytes2HexStr_f(data));
            if (LeAEDevType == 0 ) {
                if(mWCharacteristic!=null)
                    mWCharacteristic.setValue(data);
            } else {
                mWCharacteristic.setValue(data);
            }
            if(mWCharacteristic!=null)
                wirte_Characteristic(mWCharacteristic);
        }
        catch(NullPointerException o)
        {
            o.printStackTrace();
        }
        catch(RuntimeException e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Type 0 sends the string itself as the value. Type 1 runs the characters through
     * Hex.HexChars2Bytes first. Null handling and exception logging match send_dataBytes.
     */
    public      void             send_dataStr                (String datastr)
    {
        try {
            LLog.i(TAG, "send_dataStr: " + datastr);
            if (LeAEDevType == 0 ) {
                if(mWCharacteristic!=null)
                    mWCharacteristic.setValue(datastr);
        } else {
            byte [] data = Hex.HexChars2Bytes(datastr.toCharArray());
            mWCharacteristic.setValue(data);
        }
        if(mWCharacteristic!=null)
            wirte_Characteristic(mWCharacteristic);
        }
        catch(NullPointerException o)
        {
            o.printStackTrace();
        }
        catch(RuntimeException e)
        {
            e.printStackTrace();
        }
    }
    private void ______________________________Protected_api(){}

    /**
     * Arms the timeout and routes queued messages to send_dataStr before the listener's
     * onStartConnect.
     */
    protected void             _exOnStartConnect           ()
    {
        StartWait_ConnectOK();
        mLeOQueue.SetOutDataCB(mLeOutDataCB);
        if (mForOutside_LeAEDeviceListenerCB != null) mForOutside_LeAEDeviceListenerCB.onStartConnect(this);
    }
    /**
     * Runs only after discovery has started successfully. The MAC goes to logNetHelper after the
     * listener is told.
     */
    protected void             _exOnConnected              ()
    {
        if (mForOutside_LeAEDeviceListenerCB != null) mForOutside_LeAEDeviceListenerCB.onConnected(this);
        logNetHelper.Net_Ble_Send_DevID(MAC);
    }
    /**
     * Emptying the queue keeps messages queued for one link from being sent on the next one.
     */
    protected void             _exOnDisconnect             ()
    {
        EndWait_ConnectOK();
        mLeOQueue.clear();
        if (mForOutside_LeAEDeviceListenerCB != null) mForOutside_LeAEDeviceListenerCB.onDisconnected(this,isManualDisconn);
    }
    /**
     * Reached only when discovery succeeds. On failure, the disconnect path cancels the timer
     * instead.
     */
    protected void             _exOnServicesDiscovered     (List<BluetoothGattService> services )
    {
        EndWait_ConnectOK();
        if (mForOutside_LeAEDeviceListenerCB != null) mForOutside_LeAEDeviceListenerCB.onServicesDiscovered(this,services);
    }
    // SOCode is the name of the GATT callback that produced the event
    protected boolean          _exOnIOStream                (String SOCode,int state,byte[] data,Object obj)
    {
        // Runs on every IO event, registering a new network callback object each time.
        ___tcphelper_Log();
        if(SOCode.equals("onCharacteristicWrite")) {
            if (state == CMD_STATE_OK)
            {
                logNetHelper.Net_Ble_Out(data);
                mLeOQueue.Ex_NextDo();
            }
        }
        if( (SOCode.equals("onCharacteristicChanged")&&state == CMD_STATE_OK)
          ||(SOCode.equals("onCharacteristicRead") &&state == CMD_STATE_OK)
          ) {
            logNetHelper.Net_Ble_In(data);
        }
        if (mForOutside_LeAEDeviceListenerCB != null) return mForOutside_LeAEDeviceListenerCB.onIO(this, SOCode, state, data);
        return false;
    }
    /**
     * Second chance for the listener when onIO did not claim the data. It is given the service and
     * characteristic UUIDs, which are null for data injected from the network.
     */
    protected boolean          _exOnData                    (String SOCode, UUID serviceuuid, UUID Charuuid, byte[] data, Object obj)
    {
        if (mForOutside_LeAEDeviceListenerCB != null) return mForOutside_LeAEDeviceListenerCB.onData(SOCode,serviceuuid,Charuuid, data);
        return false;
    }
    protected void             _exOnRssiChanged             (int rssi)
    {
        if (mForOutside_LeAEDeviceListenerCB != null) mForOutside_LeAEDeviceListenerCB.OnRssiChanged(this,rssi);
    }
    private void ______________________________VAL_DATA_OBJ(){}
    private void ______________________________iner_class(){}
    private class LeAEDevice_GattCallback extends BluetoothGattCallback {

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState)
        {
            LLog.w(TAG, "onConnectionStateChange  status :" + status + " state : " + newState);
            if(newState==BluetoothProfile.STATE_CONNECTING)
            {
                MSwitcher_BroadcastACT(null,"Connecting");
            }
            else
            if (newState ==BluetoothProfile.STATE_CONNECTED) {
                LLog.w(TAG, "onConnectionStateChange Connected to LeAEDevice");
                LLog.w(TAG, "onConnectionStateChange Attempting to start service discovery");
                synchronized (mStateLock) {
                    // The state is CONNECTED before discovery starts, so the disconnect() below
                    // takes its live-link branch and waits for the disconnected callback.
                    mConnState = CONN_STATE_CONNECTED;
                }
                if(mBtGatt != null && mBtGatt.discoverServices()){
                   LLog.i(TAG, "onConnectionStateChange remote service discovery status = " + newState);
                   _exOnConnected();
                }
                else{
                    LLog.i(TAG, "onConnectionStateChange remote service discovery mBtGatt= " + mBtGatt);
                    LLog.i(TAG, "onConnectionStateChange remote service discovery has been stopped status = " + newState);
                    disconnect();
                }
                isManualDisconn = false;
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                LLog.w(TAG, " onConnectionStateChange disconnected");
                if(isManualDisconn) {
                    MSwitcher_BroadcastACT(null,"ManualDisconn");
                    LLog.w(TAG, " onConnectionStateChange Manual Disconnected");
                }else {
                    MSwitcher_BroadcastACT(null, "Disconn");
                    LLog.w(TAG, " onConnectionStateChange disconnected");
                }
                synchronized (mStateLock)
                {
                    // Closes the handle, then always ends at IDLE with listeners notified, all
                    // under mStateLock. This lets a new connect() start right away.
                    if(mBtGatt!=null) {
                        mBtGatt.close();
                        mConnState = CONN_STATE_CLOSED;
                        LLog.w(TAG, " onConnectionStateChange end do close");
                    }
                    Clear_Self_Op_St_Data();
                    mConnState = CONN_STATE_IDLE;
                    _exOnDisconnect();
                }
            }else  if(newState==BluetoothProfile.STATE_DISCONNECTING)
            {
                MSwitcher_BroadcastACT(null,"disconnecting");
            }
            else {
                LLog.w(TAG, " onConnectionStateChange else .......");
            }
        }

        @Override
        public void onServicesDiscovered          (BluetoothGatt gatt, int status )
        {
            boolean ok=false;
            if (status == BluetoothGatt.GATT_SUCCESS)
            {
                LLog.w(TAG, "onServicesDiscovered sucess: " + status);
                mServices = gatt.getServices();
                ok=Set_default_Service();
                _exOnServicesDiscovered(mServices);
                if(ok)
                    MSwitcher_BroadcastACT(null,"BLE_Gatt_OnOk");
                else
                    disconnect();
            }
            else
            {
                LLog.w(TAG, "onServicesDiscovered failed:" + status);
                disconnect();
            }
        }

        @Override
        public void onDescriptorRead( BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status )
        {
            super.onDescriptorRead(gatt, descriptor, status);
            _exOnIOStream("onDescriptorRead",CMD_STATE_START, null,null);
            if(status == BluetoothGatt.GATT_SUCCESS)
            {
                byte[] dret = descriptor.getValue();
                _exOnIOStream("onDescriptorRead",CMD_STATE_OK, dret,null);
            }
            else {
                _exOnIOStream("onDescriptorRead",CMD_STATE_ERR, null,null);
            }
            _exOnIOStream("onDescriptorRead",CMD_STATE_COMPLETED, null,null);
        }

        @Override
        public void onDescriptorWrite( BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status )
        {
            super.onDescriptorWrite(gatt, descriptor, status);
            _exOnIOStream("onDescriptorWrite",CMD_STATE_START, null,null);
            if(status == BluetoothGatt.GATT_SUCCESS)
            {
                _exOnIOStream("onDescriptorWrite",CMD_STATE_OK, null,null);
            }
            else {
                _exOnIOStream("onDescriptorWrite",CMD_STATE_ERR, null,null);
            }
            _exOnIOStream("onDescriptorWrite",CMD_STATE_COMPLETED, null,null);
        }

        @Override
        public void onCharacteristicChanged( BluetoothGatt gatt, BluetoothGattCharacteristic characteristic )
        {
            super.onCharacteristicChanged(gatt, characteristic);

            // getService() is called without a null check.
            UUID Subuuid=characteristic.getService().getUuid();
            UUID Chruuid=characteristic.getUuid();
            byte[] val = characteristic.getValue();
            boolean rs;
            rs=_exOnIOStream("onCharacteristicChanged",CMD_STATE_OK,val,null);
            if(rs == false)
                rs=_exOnData("onCharacteristicChanged", Subuuid,Chruuid, val, null);

            // A null value or a claimed payload ends handling here. Only unclaimed payloads reach
            // the framing below.
            if(val == null||rs == true) return;
            // Type 0 joins text fragments until a '#' shows up anywhere in the buffer, then
            // broadcasts the whole buffer. For example, "AB" then "C#" gives "ABC#". A buffer
            // equal to exactly "NULL" or the fixed string below is dropped, and anything else
            // keeps accumulating.
            if(LeAEDevType == 0 ) {
                String str =new String(val);
                LLog.w(TAG,"onCharacteristicChanged <<"+str);

                MsgBuf = MsgBuf +str;
                if(MsgBuf.contains("#"))
                {
                 LLog.SystemOut("","onCharacteristicChanged data <<"+MsgBuf);
                 MSwitcher_BroadcastData(null,MsgBuf);
                 MsgBuf="";
                }
                else
                if(MsgBuf.equals("NULL"))
                {
                 MsgBuf="";
                }
                else
                if(MsgBuf.equals("$LHBT TJD_Dev TJD_AP"))
                {
                    MsgBuf="";
                }
            } else {
                // Type 1 broadcasts each notification as hex at once and keeps nothing between
                // calls.
                MsgBuf = Hex.Bytes2HexStr_f(characteristic.getValue());
                LLog.SystemOut("","onCharacteristicChanged data <<"+MsgBuf);
                MSwitcher_BroadcastData(null,MsgBuf);
                MsgBuf="";
            }
        }

        @Override
        public void onCharacteristicWrite( BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status )
        {
            super.onCharacteristicWrite(gatt, characteristic, status);

            _exOnIOStream("onCharacteristicWrite",CMD_STATE_START, null,null);
            byte[] val;
            if(status == BluetoothGatt.GATT_SUCCESS)
            {
                val=characteristic.getValue();
                _exOnIOStream("onCharacteristicWrite",CMD_STATE_OK, val,null);
                if(LeAEDevType == 0 ) {
                    LLog.w(TAG,"onCharacteristicWrite >>"+status +"  Data: "+ new String(val));
                } else {
                    LLog.w(TAG,"onCharacteristicWrite >>"+status +"  Data: "+ Hex.Bytes2HexStr_f(val));
                }
            }
            else{
                _exOnIOStream("onCharacteristicWrite",CMD_STATE_ERR, null,null);
            }
            _exOnIOStream("onCharacteristicWrite",CMD_STATE_COMPLETED, null,null);
            LLog.i(TAG, "onCharacteristicWrite status : " + status);
        }

        @Override
        public void onCharacteristicRead( BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status )
        {
            super.onCharacteristicRead(gatt, characteristic, status);

            _exOnIOStream("onCharacteristicRead",CMD_STATE_START, null,null);
            byte[] val;
            if(status == BluetoothGatt.GATT_SUCCESS) {
                UUID Subuuid=characteristic.getService().getUuid();
                UUID Chruuid=characteristic.getUuid();
                val=characteristic.getValue();

                boolean rs;
                rs=_exOnIOStream("onCharacteristicRead",CMD_STATE_OK,val,null);
                if(rs == false)
                    rs=_exOnData("onCharacteristicRead", Subuuid, Chruuid, val, null);

                if(rs == false) {
                    MsgBuf= Hex.Bytes2HexStr_f(characteristic.getValue());
                    LLog.w(TAG, "onCharacteristicRead received<<"+status +" UUID: "+characteristic.getUuid().toString()+ " Data: "+MsgBuf);
                    MSwitcher_BroadcastData(null,MsgBuf);
                    MsgBuf="";
                }
            }
            else{
                _exOnIOStream("onCharacteristicRead",CMD_STATE_ERR, null,null);
            }
            _exOnIOStream("onCharacteristicRead",CMD_STATE_COMPLETED, null,null);
            LLog.w(TAG, "onCharacteristicRead status : " + status);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status )
        {
            super.onReadRemoteRssi(gatt, rssi, status);

            if(status == BluetoothGatt.GATT_SUCCESS) {
                if(rssi!=mrssi){
                    mrssi=rssi;
                    _exOnRssiChanged(mrssi);
               }
            }
        }

        @Override
        public void onMtuChanged( BluetoothGatt gatt, int mtu, int status )
        {
            super.onMtuChanged(gatt, mtu, status);
        }

        @Override
        public void onReliableWriteCompleted( BluetoothGatt gatt, int status )
        {
            super.onReliableWriteCompleted(gatt, status);
        }
    }
    private void ______________________________default_W_R      (){}
    private void ______________________________method           (){}
    /**
     * Stored values are passed unchanged to post_OData for each message queued afterwards. They do
     * not affect messages already queued.
     */
    public void SetSendQueueTime(int delay, int TMO)
    {
        SendOutQueue_Delay=delay;
        SendOutQueue_TMO=TMO;
    }
    /**
     * Returns -1 for null and 1 when a single message is sent directly because the queue is empty.
     * It returns 2 when two or more messages are queued, and 0 otherwise. For example, one message
     * while others are still queued returns 0 and the message is not sent, and an empty array also
     * gives 0.
     */
    public int send_MultiMsgs_direct(String[] msgs)
    {
        if(msgs==null) return -1;
        if(msgs.length==1&&mLeOQueue.getSize()==0) {
            send_dataStr(msgs[0]);
            return 1;
        }else
        if(msgs.length > 1) {
            LLog.w(TAG, "send_MultiMsgs_direct delay:"+SendOutQueue_Delay+" timeout : "+SendOutQueue_TMO);
            for (int i = 0; i < msgs.length; i++)
                mLeOQueue.post_OData(msgs[i],SendOutQueue_Delay,SendOutQueue_TMO);
            return 2;
        } else
            return 0;
    }
    /**
     * Nonzero only while type 0 text fragments are waiting for a '#'.
     */
    public  int GetBufDataLen() { return  MsgBuf.length(); }

    /**
     * For a non-matching UUID, decodes the value bytes as text. It returns null when the value is
     * null or empty.
     */
    private String format_CharttValue(BluetoothGattCharacteristic c,String shortUID)
    {
        String ret=null;
        if (shortUID.equals(c.getUuid())) {
            int flag = c.getProperties();
            int format = BluetoothGattCharacteristic.FORMAT_UINT8;
            if ((flag & 0x01) != 0) {
                format = BluetoothGattCharacteristic.FORMAT_UINT16;
            }
            final int heartRate = c.getIntValue(format, 1);
            ret = String.valueOf(heartRate);
        } else {
            byte[] val =  c.getValue();
            if(val != null && val.length > 0){
                StringBuilder sb = new StringBuilder(val.length);
                ret = new String(val);
            }
        }
        return ret;
    }
    private void ______________________________Msg_Switcher(){}
    /**
     * Registers the receiver whether or not isenable is true, so incoming send requests are
     * handled even while outgoing broadcasts are off. A null context leaves everything unchanged.
     */
    public  void     InitMSwitcher              (Context context, boolean isenable)
    {
        if(context==null) return;
        myContext = context;
        isEnableMSwitcher=isenable;
        MSwitcher_initReceiver(context);
    }
    /**
     * Exceptions from unregistering, such as a receiver that was never registered, are swallowed
     * by MSwitcher_unReceiver.
     */
    public  void     unInitMSwitcher            ()
    {
        if(myContext==null) return;
        MSwitcher_unReceiver(myContext);
        myContext = null;
        isEnableMSwitcher=false;
    }
    public  void     EN_MSwitcher               (boolean isenable)
    {
        isEnableMSwitcher=isenable;
    }
    /**
     * Broadcasts only when a context is stored and the switch is on, using swdata as the intent
     * action.
     */
    private void MSwitcher_BroadcastACT          (String swdata)
    {
        if(myContext==null) return;
        if(isEnableMSwitcher) {
            Intent rIntent=new Intent(swdata);
            myContext.sendBroadcast(rIntent);
        }
    }
    /**
     * devName is not put into the intent; only msg goes in, under Act_MsgSeg0. No package is set,
     * unlike the data broadcast.
     */
    private void MSwitcher_BroadcastACT          (String devName,String msg)
    {
        if(myContext==null) return;
        if(isEnableMSwitcher) {
            Intent rIntent=new Intent(ICC_Contents.ACT_MSG);
            rIntent.putExtra(ICC_Contents.Act_MsgSeg0,msg);
            myContext.sendBroadcast(rIntent);
        }
    }
    /**
     * Limited to this app's package through setPackage. The payload is the framed text or hex
     * string.
     */
    private void MSwitcher_BroadcastData         (String devName,String DATA)
    {
        if(myContext==null) return;
        if(isEnableMSwitcher) {
            Intent rIntentDat = new Intent(ICC_Contents.BT_InDATA);
            rIntentDat.setPackage(myContext.getPackageName());
            rIntentDat.putExtra(ICC_Contents.BT_InDATA_D0, DATA);
            myContext.sendBroadcast(rIntentDat);
        }
    }
    /**
     * Expects a string array under BT_SendDATA_D0 and splits it the same way as
     * send_MultiMsgs_direct. A single message that arrives while the queue is non-empty is not
     * sent.
     */
    private BroadcastReceiver MSwitcher_Receiver=new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String[] DATA=intent.getStringArrayExtra(ICC_Contents.BT_SendDATA_D0);
            if(DATA.length==1&&mLeOQueue.getSize()==0) {
                send_dataStr(DATA[0]);
            }
            else
            if(DATA.length>1){
                LLog.w(TAG, "send Receiver delay:"+SendOutQueue_Delay+" timeout : "+SendOutQueue_TMO);
                for(      int i=0; i< DATA.length; i++)
                    mLeOQueue.post_OData(DATA[i],SendOutQueue_Delay,SendOutQueue_TMO);
            }
        }
    };
    private void MSwitcher_initReceiver(Context context)
    {
        IntentFilter SwitchFilter=new IntentFilter();
        SwitchFilter.addAction(ICC_Contents.BT_SendDATA);
        // Only broadcasts from this app reach it: from API 33 on it is not exported, below that
        // senders must hold the app's signature permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(MSwitcher_Receiver,SwitchFilter,Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(MSwitcher_Receiver,SwitchFilter,ICC_Contents.PERMISSION_WATCH_LINK,null);
        }
    }
    private void MSwitcher_unReceiver(Context context)
    {
        try {
            context.unregisterReceiver(MSwitcher_Receiver);
        }catch(Exception o){}
    }
    /**
     * The queue hands each message back here as a string, so queued data follows the same
     * type-dependent encoding as send_dataStr. The return value is always 0.
     */
    private LeOQueue.OutDataCB mLeOutDataCB     =new LeOQueue.OutDataCB(){
        @Override
        public int outdata(String datastr)
        {
            send_dataStr(datastr);
            return 0;
        }
    };

    /**
     * Registers a network callback. "toDev" payloads are written to the peripheral as raw bytes.
     * "toApp" payloads are treated as if they were notifications: they go through onIO and onData,
     * and if unclaimed are broadcast as hex.
     */
    void ___tcphelper_Log()
    {
        logNetHelper.Net_RegCallback(new logNetHelper.NetRecCallbalck(){
                        @Override
                        public void onData(String name, byte[] pData, int len) {
                            if(name.equals("toDev")) {
                                send_dataBytes(pData);
                            } else
                            if(name.equals("toApp")){
                                boolean rs=_exOnIOStream("onCharacteristicChanged",CMD_STATE_OK,pData,null);
                                if(rs == false)
                                    rs=_exOnData("onCharacteristicChanged", null,null, pData, null);

                                if(rs == true) return ;
                                MsgBuf= Hex.Bytes2HexStr_f(pData);
                                LLog.w(TAG, "---Net onCharacteristicRead received<<"+MsgBuf);
                                MSwitcher_BroadcastData(null,MsgBuf);
                                MsgBuf="";
                            }
                        }
                    });
    }
    /**
     * The body is empty. It runs from disconnect() and from the disconnected callback, the latter
     * under mStateLock, so anything added here runs on both paths.
     */
    public  void Clear_Self_Op_St_Data()
    {
    }
}
