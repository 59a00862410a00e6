/*
 * Keeps one BLE link to a single remote device open and routes its traffic. Entry points such as
 * connect, LookIn and Connection_Recovery build or replace the LeAEDevice wrapper held in
 * mRemoteLeAEDev, and BTM_OnLeAEDeviceListener passes its events on to whichever outside callbacks
 * are registered. Connection status arrives as ACT_MSG broadcasts, which Parser_ACT turns into the
 * static BTMDO state; on failures it calls ReConnect until the retry budget is spent, after which
 * BTLookService is asked to search instead. Init must run first, because it stores the Application
 * that every connection uses and registers the receivers; once GATT is ready, a thread ticking
 * every second drives BTPP_WKR.SRun.
 */
package com.evdeno.tjdmain.devices.btv2;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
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

import com.evdeno.comm.utils.LLog;
import com.evdeno.tjdmain.db.DevListInfoDO;
import com.evdeno.tjdmain.devices.DevicePara;
import com.evdeno.tjdmain.devices.btv1.BTPP_WKR;
import com.evdeno.tjdmain.devices.btv1.BtPP_CH;
import com.evdeno.tjdmain.icentre.BaseDataList;
import com.evdeno.tjdmain.icentre.ICC_Contents;
import com.evdeno.tjdmain.icentre.ICC_MSwitcher;

import java.util.List;
import java.util.UUID;

import libs.tjd_module_base.log.core.TJDLog;

/**
 * Used as a process-wide singleton through Me() or getInstance(). Connection status, retry
 * counters and debug counters live in static nested classes, so every caller shares them instead
 * of each instance holding its own.
 */
public class BTManager {

    private static final String TAG = BTManager.class.getSimpleName();
    /**
     * Created lazily by the first Me() or getInstance() call; both accessors return this same
     * object.
     */
    private static BTManager me_Ins;
    /**
     * Null until Init runs. Every path that builds a LeAEDevice, binds BTLookService or resolves
     * an address passes this context, so those paths depend on Init having been called first.
     */
    private static Context toApplication;

    /**
     * Each method called here has an empty body and only marks a section of the class, so running
     * this has no effect.
     */
    private void codeInfoline_goooo(){
        ______________________________VAL_DATA_OBJ();
        ______________________________method_a();
        ______________________________method_b();
        ______________________________method_c();
        ______________________________method_V1();
        ______________________________default_OP();
        ______________________________TSRun_Egi();
        ______________________________Msg_Switcher();
        ______________________________Protected_api();
        ______________________________iner_class();
    }

    // ---------------------------------------

    private void ______________________________VAL_DATA_OBJ(){}
    /**
     * Set when the binding made by BTLookService_Init completes, and cleared when the service
     * disconnects. While it is null, find requests are deferred through Asyn_ServiceOn_doNum.
     */
    public BTLookService mBTLookService=null;
    public LeBTMod mLeBTMod=null;
    /**
     * Only one wrapper is held at a time. Every replacement path first calls ReleaseNull and
     * unInitMSwitcher on the old one. It then calls setCallback, InitMSwitcher and connect on the
     * new one, in that order.
     */
    public LeAEDevice mRemoteLeAEDev=null;//app连接的设备
    public BTPP_Main mBTPP_Main=null;
    /**
     * The device that the recovery paths rebuild a wrapper for. connect sets it to the last
     * requested device, and Blind_find_MidBTDevice fills it from the saved address.
     */
    public BluetoothDevice mMidBTDevice;
    /**
     * Callbacks supplied by the app. BTM_OnLeAEDeviceListener checks each one for null, so an
     * event with no registered callback is dropped.
     */
    private BTMScanListener mForOutside_BTMScanListener = null;
    private BTMGattCallback mForOutside_BTMGattCallback = null;
    private BTMIOCallback mForOutside_BTMIOCallback = null;
    private BTMDataNotifyCallback mForOutside_BTMDataNotifyCallback = null;
    private BTM_RSISICallsback mForOutside_BTM_RSISICallsback = null;
    private BTM_OnLeAEDeviceListener mOnLeAEDeviceListener = new BTM_OnLeAEDeviceListener();
    private BTM_OnLookCallback OnOnLookCallback = new BTM_OnLookCallback();
    private MSwitcher_Receiver mMSwitcher_Receiver = null;
    // 1: 服务绑定成功后启动查找
    private int Asyn_ServiceOn_doNum = 0;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the singleton, so
     * the first Me() or getInstance() call must happen on a thread that has one, such as the main
     * thread. The delayed rebuilds in Connection_Recovery run there.
     */
    private Handler Connection_Recovery_Handler = new Handler();

    private void ______________________________method_a(){}
    /**
     * 初始化，设置
     *
     * @param application Application对象，Application内部调用时，传入this
     */
    public void Init(Application application) {
        // Stored before ForOutside_Config and InitMSwitcher, because the receivers are registered
        // on this context.
        toApplication = application;

        // Installs the callback through which BTPP_WKR asks this class for link status and
        // buffered data length.
        ForOutside_Config();

        // 消息相关初始化
        this.InitMSwitcher(toApplication, true);

        // 设置发送类型
        BTPP_WKR.Set_SendType(1);
    }


    /**
     * 设置扫描监听
     *
     * @param listener needed
     */
    public void startScan(BTMScanListener listener) {
        // Only stores the listener, exactly as SetOnBTMScanListener does; no scan is started here.
        this.mForOutside_BTMScanListener = listener;
    }

    /**
     * 按已保存的地址查找设备
     *
     * @return -2没有连接过的设备，-1设备为空，0未变化，1新获取，2重新获取
     */
    public int Blind_find_MidBTDevice() {
        // Reads the saved address from DevicePara on every call and resolves it through LeBTMod.
        // Callers treat -1 and -2 as "cannot reconnect now" and any other result as permission to
        // build a wrapper around mMidBTDevice.
        if (!TextUtils.isEmpty(BTManager.GetConnectedAddr())) {
            if (this.mMidBTDevice == null) {
                this.mMidBTDevice = LeBTMod.Me().get_remoteDevice(toApplication, BTManager.GetConnectedAddr());
                if (this.mMidBTDevice == null) return -1;
                return 1;
            }
            if (!this.mMidBTDevice.equals(BTManager.GetConnectedAddr())) {
                this.mMidBTDevice = LeBTMod.Me().get_remoteDevice(toApplication, BTManager.GetConnectedAddr());
                if (this.mMidBTDevice == null) return -1;
                return 2;
            }
            return 0;
        }
        return -2;
    }


    public boolean isSame_MidBTDevice(String addr) {
        // Returns false while no device has been cached yet, whatever addr is.
        if(this.mMidBTDevice!=null) return this.mMidBTDevice.getAddress().equals(addr);
        else return false;
    }

    /**
     * 用户主动连接的入口
     *
     * @param addr mac地址
     */
    public void connect(String addr) {
        // If the address cannot be resolved, the call ends here, before any callback or state
        // change.
        BluetoothDevice devCache = LeBTMod.Me().get_remoteDevice(toApplication, addr);
        LLog.e(TAG, "connect:" + addr);
        if (devCache == null)
            return;

        /**<------------------
         * 连接新设备时，回调通知
         */
        if (mDeviceConnectCB != null) {
            if (Pop_NewDeviceConnect_flag()) {
                mDeviceConnectCB.ConnectResult("NewDevice", addr);
            } else {
                mDeviceConnectCB.ConnectResult("SameDevice", addr);
            }
        }
        // Because the cache is seeded here, the first connect in a process compares equal at the
        // isSame_MidBTDevice check below and skips the UI and link reset.
        if (mMidBTDevice == null) {
            mMidBTDevice = devCache;
        }

        int connectst = -1;
        if (mRemoteLeAEDev == null) {//创建连接
            mRemoteLeAEDev = new LeAEDevice(devCache);//保持连接
            LLog.e(TAG, "connect  000");
        } else {
            // IDLE, CLOSED, DISCONNECTING and CONNECT_TMO fall through to replacing the wrapper.
            // CONNECTING and CONNECTED return without touching it, so a request for a different
            // address is ignored while another link is connecting or connected.
            connectst = mRemoteLeAEDev.GetConnectSt();

            if (connectst == LeAEDevice.CONN_STATE_IDLE) {
                LLog.e(TAG, "connect  111");
            } else if (mRemoteLeAEDev.GetConnectSt() == LeAEDevice.CONN_STATE_CONNECTING) {
                if (isSame_MidBTDevice(devCache.getAddress())) {
                    LLog.e(TAG, "connect  222 again");
                    return;
                }
                LLog.e(TAG, "connect  333 ");
                return;
            } else if (mRemoteLeAEDev.GetConnectSt() == LeAEDevice.CONN_STATE_CONNECTED) {
                LLog.e(TAG, "connect  444");
                return;
            } else if (mRemoteLeAEDev.GetConnectSt() == LeAEDevice.CONN_STATE_CLOSED) {
                LLog.e(TAG, "connect  555");
            } else if (mRemoteLeAEDev.GetConnectSt() == LeAEDevice.CONN_STATE_DISCONNECTING) {
                LLog.e(TAG, "connect  666");
            } else if (mRemoteLeAEDev.GetConnectSt() == LeAEDevice.CONN_STATE_CONNECT_TMO) {
                LLog.e(TAG, "connect  777");
            }

            // The old wrapper's resources and receiver are released before the new wrapper is
            // created and registers its own receiver.
            mRemoteLeAEDev.ReleaseNull();
            mRemoteLeAEDev.unInitMSwitcher();
            mRemoteLeAEDev = null;
            mRemoteLeAEDev = new LeAEDevice(devCache);//保持连接
        }

        if (mOnLeAEDeviceListener == null) {
            mOnLeAEDeviceListener = new BTM_OnLeAEDeviceListener();
        }
        // The listener and message receiver are attached before connect() is called, so they are
        // in place for the events the connection produces.
        mRemoteLeAEDev.setCallback(mOnLeAEDeviceListener);
        mRemoteLeAEDev.InitMSwitcher(toApplication, true);

        {
            // 启动连接
            mRemoteLeAEDev.connect(toApplication);

            // Switching to a different device refreshes the UI and zeroes BTPP_WKR.DatLink_Ok and
            // SyS_Step, so link and sync progress from the previous device is not carried over.
            if (!isSame_MidBTDevice(devCache.getAddress())) {
                // 1清空ui
                BTPP_WKR.UpdateAllUi();
                // 2状态设置0
                BTPP_WKR.DatLink_Ok = 0;
                BTPP_WKR.SyS_Step = 0;
            }
        }

        // Assigned last, after the comparison above, so that comparison sees the previously
        // targeted device.
        mMidBTDevice = devCache;
    }

    /**
     * 设置连接GATT回调
     *
     * @param device
     * @param mForOutside_BTMGattCallback needed
     */
    public void connect(LeAEDevice device, BTMGattCallback mForOutside_BTMGattCallback) {
        // Only replaces the stored GATT callback, as SetOnBTMGattCallback does; no connection is
        // started.
        this.mForOutside_BTMGattCallback = mForOutside_BTMGattCallback;
    }

    /**
     * 手机主动发起的断开请求，并unInitMSwitcher
     */
    public void close_force() {
        // Unlike clean_force, asks the wrapper to close its client before releasing it. onBTOFF
        // calls this, and so does ReConnect once the retry budget is exhausted.
        if (mRemoteLeAEDev != null) {
            mRemoteLeAEDev.close_Client();
            mRemoteLeAEDev.ReleaseNull();
            mRemoteLeAEDev.unInitMSwitcher();
            mRemoteLeAEDev = null;
        }
    }

    /**
     * 清理，内存释放，并unInitMSwitcher
     */
    public void clean_force() {
        // Releases the wrapper without closing its client. Parser_ACT calls this on a "close"
        // message, when the link has already been reported closed.
        if (mRemoteLeAEDev != null) {
            mRemoteLeAEDev.ReleaseNull();
            mRemoteLeAEDev.unInitMSwitcher();
            mRemoteLeAEDev = null;
        }
    }

    public void refresh(LeAEDevice leDevice) {

    }


    private void ______________________________method_b(){}
    /**
     * 发送数据
     *
     * @param bytes 二进制数据
     * @return -1发送失败， 1发送成功
     */
    public int SendData_direct(byte[] bytes) {
        // Returns 1 once the bytes are handed to the wrapper, which does not confirm that the
        // remote device received them. Returns -1 when there is no wrapper or it is not connected,
        // and nothing is sent in that case.
        if ((mRemoteLeAEDev != null) &&
                (mRemoteLeAEDev.isConnected())) {
            mRemoteLeAEDev.send_dataBytes(bytes);
            return 1;
        }
        return -1;
    }

    /**
     * Same contract as the byte[] overload, but sends a String through send_dataStr.
     */
    public int SendData_direct(String msg) {
        if ((mRemoteLeAEDev != null) &&
                (mRemoteLeAEDev.isConnected())) {
            mRemoteLeAEDev.send_dataStr(msg);
            return 1;
        }
        return -1;
    }

    /**
     * Passes the whole array to the wrapper in one call, with the same connected check and the
     * same 1/-1 result.
     */
    public int SendDataMutil_direct(String[] msgs) {
        if ((mRemoteLeAEDev != null) &&
                (mRemoteLeAEDev.isConnected())) {
            mRemoteLeAEDev.send_MultiMsgs_direct(msgs);
            return 1;
        }
        return -1;
    }

    private void ______________________________method_c(){}
    public void setScanFilter(String regName, String regMac, String regUUID, String regCompanyID) {

    }

    /**
     * 设置扫描监听
     *
     * @param mBTMScanListener
     */
    public void SetOnBTMScanListener(BTMScanListener mBTMScanListener) {
        this.mForOutside_BTMScanListener = mBTMScanListener;
    }

    /**
     * 设置外部，向内部，连接GATT回调
     *
     * @param cb
     */
    public void SetOnBTMGattCallback(BTMGattCallback cb) {
        this.mForOutside_BTMGattCallback = cb;
    }

    public void SetOnIOCallback(int regManufId, String regServiceUUID, BTMIOCallback mBTMIOCallback) {
        // Replaces any earlier IO callback; BTM_OnLeAEDeviceListener.onIO drives it.
        this.mForOutside_BTMIOCallback = mBTMIOCallback;
    }

    public void SetOnDataNotifyCallback(int regManufId, String regIndicateUUID, BTMDataNotifyCallback mBTMDataNotifyCallback) {
        // Through the listener's onData, receives onCharacteristicRead data as onRecieve and
        // onCharacteristicChanged data as onNotify.
        this.mForOutside_BTMDataNotifyCallback = mBTMDataNotifyCallback;
    }

    public void SetOnRSISICallsback(int regManufId, String regCharacterUUID, BTM_RSISICallsback mBTM_RSISICallsback) {
        // Receives the RSSI readings that OnRssiChanged forwards once Start_RsiiMonitor is
        // running.
        this.mForOutside_BTM_RSISICallsback = mBTM_RSISICallsback;
    }

    public void Start_RsiiMonitor(int Tick_sec) {
        // Acts only on the current wrapper; with no wrapper the call does nothing. A wrapper built
        // later by a connect or recovery path gets no monitor from this call.
        if (this.mRemoteLeAEDev != null) {
            this.mRemoteLeAEDev.StartLoop_RssiMonitor(Tick_sec);
        }
    }

    public void Stop_RsiiMonitor() {
        if (this.mRemoteLeAEDev != null) {
            this.mRemoteLeAEDev.StopLoop_RssiMonitor();
        }
    }

    /**
     * @param act
     * @param cl
     * @param requestCode
     * @return 1已连接，其他情况0
     */
    public int LookIn(Activity act, Class<?> cl, int requestCode) {
        // With no saved address, the picker activity is launched but the method keeps going;
        // Blind_find_MidBTDevice then returns -2 and the call returns 0.
        if (TextUtils.isEmpty(BTManager.GetConnectedAddr())==true) {
            act.startActivityForResult(new Intent(act, cl), requestCode);
        }

        // With no wrapper, a saved address that cannot be resolved (-1) starts a device search
        // through BTLookService instead of a connection.
        if (mRemoteLeAEDev == null) {
            int NeedReset_RemoteDev =Blind_find_MidBTDevice();
            if (NeedReset_RemoteDev == -1) {//设备为空
                this.Asyn_ServiceOn_FindLoop();//查找设备
                return 0;
            }
            else if (NeedReset_RemoteDev == -2) //没有连接过的设备
                return 0;

            mRemoteLeAEDev = new LeAEDevice(this.mMidBTDevice);//保持连接
            if (mOnLeAEDeviceListener == null) {
                mOnLeAEDeviceListener = new BTM_OnLeAEDeviceListener();
            }
            mRemoteLeAEDev.setCallback(mOnLeAEDeviceListener);
            mRemoteLeAEDev.InitMSwitcher(BTManager.toApplication, true);
            mRemoteLeAEDev.connect(BTManager.toApplication);
        } else {
            // Returns 1 only when an existing wrapper is already connected. Every other path
            // returns 0, including paths that start a connection attempt whose result arrives
            // later through Parser_ACT.
            if (mRemoteLeAEDev.isConnected()) {
                LLog.e(TAG, "Connection_Recovery  isConnected");
                return 1;
            }

            int NeedReset_RemoteDev =Blind_find_MidBTDevice();
            if (NeedReset_RemoteDev == -1) {//设备为空
                this.Asyn_ServiceOn_FindLoop();//查找设备
                return 0;
            }
            else if (NeedReset_RemoteDev == -2)  //没有连接过的设备
                return 0;

            {
                // Tears down and rebuilds even while the old wrapper is CONNECTING;
                // Connection_Recovery() instead waits or defers in that state.
                mRemoteLeAEDev.ReleaseNull();
                mRemoteLeAEDev.unInitMSwitcher();
                mRemoteLeAEDev = null;
                mRemoteLeAEDev = new LeAEDevice(this.mMidBTDevice);//保持连接
                if (mOnLeAEDeviceListener == null) {
                    mOnLeAEDeviceListener = new BTM_OnLeAEDeviceListener();
                }
                mRemoteLeAEDev.setCallback(mOnLeAEDeviceListener);
                mRemoteLeAEDev.InitMSwitcher(BTManager.toApplication, true);
                mRemoteLeAEDev.connect(BTManager.toApplication);
            }
        }

        LLog.e(TAG, "Connection_Recovery=" + BTMDO.Connect_Cnt);

        return 0;
    }

    private void Asyn_ServiceOn_FindLoop() {
        // Starts the search now if the service is bound. Otherwise it leaves a request for
        // onServiceConnected to pick up, which only happens once BTLookService_Init has bound the
        // service.
        if (mBTLookService != null)
            mBTLookService.StartFindLoop();
        else
            this.Asyn_ServiceOn_doNum = 1;
    }

    public void AutoRun() {

    }

    public void BTLookService_Init() {
        // BIND_AUTO_CREATE creates the service if needed. mBTLookService is only set later,
        // asynchronously, in BTLookService_Connection.onServiceConnected.
        Intent intent = new Intent(BTManager.toApplication, BTLookService.class);
        BTManager.toApplication.bindService(intent, BTLookService_Connection, Context.BIND_AUTO_CREATE);

        // Registered through the service class rather than the bound instance, so it does not wait
        // for onServiceConnected.
        BTLookService.setCallback(OnOnLookCallback);
    }

    public int Get_Connect_flag() {
        // Returns the static flag that Parser_ACT and onBTOFF update: 0 disconnected, 1
        // connecting, 2 connected.
        return BTMDO.Connect_flag;
    }

    /**
     * Unlike LookIn, an address that cannot be resolved (-1) returns 0 without starting a search.
     */
    public int Connection_Recovery() {

        if (mRemoteLeAEDev == null) {
            int NeedReset_RemoteDev =Blind_find_MidBTDevice();
            if (NeedReset_RemoteDev == -1) {//设备为空
                return 0;
            }
            else if (NeedReset_RemoteDev == -2) //没有连接过的设备
                return 0;

            mRemoteLeAEDev = new LeAEDevice(this.mMidBTDevice);//保持连接
            if (mOnLeAEDeviceListener == null) {
                mOnLeAEDeviceListener = new BTM_OnLeAEDeviceListener();
            }
            mRemoteLeAEDev.setCallback(mOnLeAEDeviceListener);
            mRemoteLeAEDev.InitMSwitcher(BTManager.toApplication, true);
            mRemoteLeAEDev.connect(BTManager.toApplication);
        } else {
            if (mRemoteLeAEDev.isConnected()) {
                LLog.e(TAG, "Connection_Recovery  isConnected");
                return 1;
            }
            boolean isDelayTodo = false;
            // A wrapper that is still CONNECTING is left alone and 1 is returned, unless it is
            // waiting on its connect timeout; in that case the rebuild is deferred below.
            if (mRemoteLeAEDev.GetConnectSt() == LeAEDevice.CONN_STATE_CONNECTING) {
                if(mRemoteLeAEDev.IsWait_ConnectTMO()==true) isDelayTodo=true;
                else return  1;
            }

            int NeedReset_RemoteDev =Blind_find_MidBTDevice();
            if (NeedReset_RemoteDev == -1) {//设备为空
                return 0;
            }
            else if (NeedReset_RemoteDev == -2) //没有连接过的设备
                return 0;

            // Deferred path: close the GATT now, drop any earlier pending rebuild
            // (removeCallbacksAndMessages(null) clears everything queued on this handler), and
            // rebuild after 3000 ms.
            if (isDelayTodo) {
                LLog.e(TAG, "Connection_Recovery  delayTodo");
                mRemoteLeAEDev.close_Gatt();
                Connection_Recovery_Handler.removeCallbacksAndMessages(null);
                Connection_Recovery_Handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again when the delayed task runs. If close_force or clean_force
                        // released the wrapper in the meantime, no new connection is made.
                        if (mRemoteLeAEDev != null) {
                            mRemoteLeAEDev.ReleaseNull();
                            mRemoteLeAEDev.unInitMSwitcher();
                            mRemoteLeAEDev = null;
                            mRemoteLeAEDev = new LeAEDevice(mMidBTDevice);//保持连接
                            if (mOnLeAEDeviceListener == null) {
                                mOnLeAEDeviceListener = new BTM_OnLeAEDeviceListener();
                            }
                            mRemoteLeAEDev.setCallback(mOnLeAEDeviceListener);
                            mRemoteLeAEDev.InitMSwitcher(BTManager.toApplication, true);
                            mRemoteLeAEDev.connect(BTManager.toApplication);
                        }
                    }
                }, 3000);
            } else {
                mRemoteLeAEDev.ReleaseNull();
                mRemoteLeAEDev.unInitMSwitcher();
                mRemoteLeAEDev = null;
                mRemoteLeAEDev = new LeAEDevice(this.mMidBTDevice);//保持连接
                if (mOnLeAEDeviceListener == null) {
                    mOnLeAEDeviceListener = new BTM_OnLeAEDeviceListener();
                }
                mRemoteLeAEDev.setCallback(mOnLeAEDeviceListener);
                mRemoteLeAEDev.InitMSwitcher(BTManager.toApplication, true);
                mRemoteLeAEDev.connect(BTManager.toApplication);
            }
        }

        LLog.e(TAG, "Connection_Recovery=" + BTMDO.Connect_Cnt);

        return 0;
    }

    /**
     * Same rebuild as Connection_Recovery() but without the CONNECTING check. When the address is
     * missing (-2) or cannot be resolved (-1), it opens the given activity so the user can pick a
     * device.
     */
    public int Connection_Recovery(Activity act, Class<?> cl, int requestCode) {
        if (mRemoteLeAEDev == null) {
            int NeedReset_RemoteDev =Blind_find_MidBTDevice();
            if (NeedReset_RemoteDev == -1) {//设备为空
                act.startActivityForResult(new Intent(act, cl), requestCode);
                return 0;
            }
            else if (NeedReset_RemoteDev == -2) //没有连接过的设备
            {
                act.startActivityForResult(new Intent(act, cl), requestCode);
                return 0;
            }

            mRemoteLeAEDev = new LeAEDevice(this.mMidBTDevice);//保持连接
            if (mOnLeAEDeviceListener == null) {
                mOnLeAEDeviceListener = new BTM_OnLeAEDeviceListener();
            }
            mRemoteLeAEDev.setCallback(mOnLeAEDeviceListener);
            mRemoteLeAEDev.InitMSwitcher(BTManager.toApplication, true);
            mRemoteLeAEDev.connect(BTManager.toApplication);
        } else {
            if (mRemoteLeAEDev.isConnected()) {
                return 1;
            }
            int NeedReset_RemoteDev =Blind_find_MidBTDevice();
            if (NeedReset_RemoteDev == -1) {//设备为空
                act.startActivityForResult(new Intent(act, cl), requestCode);
                return 0;
            }
            else if (NeedReset_RemoteDev == -2) //没有连接过的设备
            {
                act.startActivityForResult(new Intent(act, cl), requestCode);
                return 0;
            }
            {
                mRemoteLeAEDev.ReleaseNull();
                mRemoteLeAEDev.unInitMSwitcher();
                mRemoteLeAEDev = null;
                mRemoteLeAEDev = new LeAEDevice(this.mMidBTDevice);//保持连接
                if (mOnLeAEDeviceListener == null) {
                    mOnLeAEDeviceListener = new BTM_OnLeAEDeviceListener();
                }
                mRemoteLeAEDev.setCallback(mOnLeAEDeviceListener);
                mRemoteLeAEDev.InitMSwitcher(BTManager.toApplication, true);
                mRemoteLeAEDev.connect(BTManager.toApplication);
            }
        }

        LLog.e(TAG, "Connection_Recovery=" + BTMDO.Connect_Cnt);

        return 0;
    }

    public void ReConnect() {
        // With _Cnt_Count_Max = 4, a failure at count 0, 1, 2 or 3 raises the count and retries
        // directly, ending at 4. The next failure finds 4, raises it to 5, closes the wrapper and
        // starts a search. Above 4 nothing happens until BLE_Gatt_OnOk or a FOUND device sets the
        // count back to 0.
        if (BTMDO.Connect_Cnt == BTM_DFCFG._Cnt_Count_Max) {
            BTMDO.Connect_Cnt++;//累加
            BTMDO.ReConnect_ErrType = BTMDef.ErrType_ReCNT_None;
            this.close_force();
            Asyn_ServiceOn_FindLoop();
        }
        // Tested after the block above, which can only push the count past the limit, so a single
        // call never both searches and retries.
        if (BTMDO.Connect_Cnt < BTM_DFCFG._Cnt_Count_Max) {
            BTMDO.Connect_Cnt++;
            LLog.e(TAG, "ReConnect=" + BTMDO.Connect_Cnt);
            this.Connection_Recovery();
            // BTPP_WKR.DatLink_Cnt goes back to 0 after each direct retry, just as it does on
            // BLE_Gatt_OnOk.
            BTPP_WKR.DatLink_Cnt = 0;
        }
    }

    public void Set_ManualDisconn(boolean dotype) {
        // Stored on the current wrapper, so it lasts until that wrapper is replaced. With no
        // wrapper, the setter does nothing and the getter reports false.
        if (this.mRemoteLeAEDev == null) return;
        this.mRemoteLeAEDev.isManualDisconn = dotype;
    }

    public boolean Get_ManualDisconn() {
        if (this.mRemoteLeAEDev == null) return false;
        return this.mRemoteLeAEDev.isManualDisconn;
    }

    /**
     * 返回版本类型号，0V1，1V2
     *
     * @return 0或1
     */
    public int GetRemoteType() {
        // Without a wrapper, returns the configured default BTM_DFCFG._RemoteDeviceType, which is
        // 1. MSwitcher_Receiver uses this value to pick the incoming-data parser, and
        // BLE_Gatt_OnOk passes it to Set_ppType_Ver.
        if (this.mRemoteLeAEDev == null) return BTM_DFCFG._RemoteDeviceType;
        return this.mRemoteLeAEDev.GetDeviceType();
    }

    public int GetRemoteVer() {
        String addr = GetConnectedAddr();
        if (addr != null) {
            // Side effect: replaces the shared BaseDataList.mAE_DevInfo with the database record
            // for the saved address. Returns 1 when that record has a device type, otherwise 0.
            BaseDataList.mAE_DevInfo = new DevListInfoDO().get(addr);
            if (BaseDataList.mAE_DevInfo.mDevType != null) {
                return 1;
            }
        }
        return 0;
    }

    private void ______________________________method_V1(){}
    /**
     * Bridges LeAEDevice events to the outside callbacks; the connect and disconnect hooks also
     * update the BTM_TEMPLOG debug counters.
     */
    private class BTM_OnLeAEDeviceListener extends LeAEDevice.OnLeAEDeviceListener {

        @Override
        void onStartConnect(LeAEDevice leDevice) {
            if (mForOutside_BTMGattCallback != null)
                mForOutside_BTMGattCallback.onStartConnect();

            {//Debug Set
                // Counts every connect attempt. CntOk_Count and DisCntCount below count successes
                // and disconnects, and CntSt holds 1 while connected.
                BTM_TEMPLOG.MAC = leDevice.getMACAddress();
                BTM_TEMPLOG.CntCount++;
            }
        }

        @Override
        void onConnected(LeAEDevice leDevice) {
            if (mForOutside_BTMGattCallback != null)
                mForOutside_BTMGattCallback.onConnectSuccess(leDevice, leDevice.mBtGatt, 0);

            {//Debug Set
                BTM_TEMPLOG.MAC = leDevice.getMACAddress();
                BTM_TEMPLOG.CntOk_Count++;
                BTM_TEMPLOG.CntSt = 1;
            }
        }

        @Override
        void onDisconnected(LeAEDevice leDevice, boolean isManual) {
            if (mForOutside_BTMGattCallback != null)
                mForOutside_BTMGattCallback.onDisConnected(leDevice.isManualDisconn, leDevice, 0);

            {//Debug Set
                BTM_TEMPLOG.DisCntCount++;
                BTM_TEMPLOG.CntSt = 0;
            }
        }

        @Override
        void onServicesDiscovered(LeAEDevice leDevice, List<BluetoothGattService> GattServices) {
            // Calls onServices once per discovered service, in list order, with that service's
            // UUID as a string; a null list produces no calls.
            if (GattServices != null) {
                for (int i = 0; i < GattServices.size(); i++) {
                    String uuid = GattServices.get(i).getUuid().toString();
                    if (mForOutside_BTMGattCallback != null)
                        mForOutside_BTMGattCallback.onServices(leDevice, uuid);
                }
            }
        }

        @Override
        boolean onIO(LeAEDevice leDevice, String type, int stat, byte[] bytes) {
            boolean ret = false;

            String mType = "";
            // Maps the GATT callback name to a short label; for example, onCharacteristicChanged
            // becomes Notify. An unknown name leaves the label empty but is still forwarded.
            if (type.equals("onCharacteristicRead")) mType = "Read";
            else if (type.equals("onCharacteristicWrite")) mType = "Write";
            else if (type.equals("onCharacteristicChanged")) mType = "Notify";
            else if (type.equals("onDescriptorWrite")) mType = "DpWrite";
            else if (type.equals("onDescriptorRead")) mType = "DpRead";

            if (mForOutside_BTMIOCallback != null) {
                // On CMD_STATE_OK, onIOSuccess runs before onIOData, and the method returns
                // onIOData's answer. On CMD_STATE_ERR, only onIOFailure runs and false is
                // returned. Any other status, or no callback at all, also returns false.
                if (stat == LeAEDevice.CMD_STATE_OK) {
                    mForOutside_BTMIOCallback.onIOSuccess(mType);

                    ret = mForOutside_BTMIOCallback.onIOData(mType, bytes);
                }
                if (stat == LeAEDevice.CMD_STATE_ERR)
                    mForOutside_BTMIOCallback.onIOFailure(mType);
            }

            return ret;
        }

        @Override
        boolean onData(String type, UUID mUuid, UUID suuid, byte[] bytes) {
            // Reads go to onRecieve and notifications to onNotify; any other type, or no callback,
            // returns false.
            if (mForOutside_BTMDataNotifyCallback != null) {
                if (type.equals("onCharacteristicRead"))
                    return mForOutside_BTMDataNotifyCallback.onRecieve(bytes);
                else if (type.equals("onCharacteristicChanged"))
                    return mForOutside_BTMDataNotifyCallback.onNotify(bytes);
            }

            return false;
        }

        @Override
        void OnRssiChanged(LeAEDevice ble, int rssi) {
            if (mForOutside_BTM_RSISICallsback != null)
                mForOutside_BTM_RSISICallsback.onSignal(rssi);
        }
    }

    /**
     * Package-private, so code outside this package obtains the instance through Me() or
     * getInstance().
     */
    BTManager() {
        Init_Default();
    }

    public static BTManager Me() {
        if (me_Ins == null) {
            me_Ins = new BTManager();
        }
        return me_Ins;
    }

    public static BTManager getInstance() {
        if (me_Ins == null) {
            me_Ins = new BTManager();
        }
        return me_Ins;
    }

    private void ______________________________default_OP(){}
    public void Init_Default() {

    }

    private void ______________________________Protected_api(){}
    protected void _exOnXXXX(boolean isOn) {
    }

    public void PreInit_Set_SaveExtMode(int ExtMode) {
        BtPP_CH.Set_SaveExt_Mode(ExtMode);
    }

    public void PreInit_Set_AutoSync(int isOn) {
        BTPP_WKR.PreInit_Set_SyncMode(isOn);
    }


    private void ______________________________TSRun_Egi(){}
    /**
     * Step seen on the previous tick; a change restarts Connect_LookTick.
     */
    private int Connect_Step_old = 0;

    /**
     * Runs forever once started and cannot be restarted, because a Thread may only be started
     * once; EN_STRun guards this with isON_BtTickRun.
     */
    private class TICK_SRUN extends Thread {

        @Override
        public void run() {
            LLog.SystemOut("", "BT_TICK_RUN On");
            while (true) {
                // Incremented before the wrap test, so from 0 it reads 1, 2, 3, 4, 5, and then 6
                // wraps back to 0, giving a six-tick cycle.
                BTMDO.Tick_1s++;
                if (BTMDO.Tick_1s > 5) {
                    BTMDO.Tick_1s = 0;
                }

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                LLog.d(TAG, "Connect_Step=" + BTMDO.Connect_Step + " Connect_Cnt=" + BTMDO.Connect_Cnt + " Connect_flag=" + BTMDO.Connect_flag);

                {
                    // In the non-connected steps (NONE, START, DISCONECTED and FAIL),
                    // Connect_LookTick counts the seconds spent in the current step.
                    if (BTMDO.Connect_Step == BTMDef.CNT_STEP_NONE
                            || BTMDO.Connect_Step == BTMDef.CNT_STEP_START
                            || BTMDO.Connect_Step == BTMDef.CNT_STEP_DISCONECTED
                            || BTMDO.Connect_Step == BTMDef.CNT_STEP_FAIL) {
                        BTMDO.Connect_LookTick++;

                        // The counter is incremented before this change check, so the first tick
                        // in a new step leaves it at 0.
                        if (Connect_Step_old != BTMDO.Connect_Step) {
                            Connect_Step_old = BTMDO.Connect_Step;
                            BTMDO.Connect_LookTick = 0;
                        }

                        // In step NONE the count restarts once it exceeds 20, on the 21st tick, so
                        // it cycles instead of growing.
                        if (BTMDO.Connect_LookTick > 20
                                && BTMDO.Connect_Step == BTMDef.CNT_STEP_NONE) {
                            BTMDO.Connect_LookTick = 0;
                        }

                    }
                }


                // Protocol work only runs while Parser_ACT has marked the link connected and
                // BTPP_WKR reports its own link as ready; otherwise the thread just keeps ticking.
                if (BTMDO.Connect_Step == BTMDef.CNT_STEP_CONNECTED && BTPP_WKR.isLinkOk()) {
                    {
                        //循环
                        TJDLog.log("BTManager BTPP_WKR.SRun()");
                        BTPP_WKR.SRun();
                    }

                }

            }
        }
    }

    public void EN_STRun() {
        // isON_BtTickRun is static and never cleared, so the thread starts once per process, on
        // the first BLE_Gatt_OnOk, and keeps running through later disconnects.
        if (!isON_BtTickRun) {
            this.TSRun.start();
            isON_BtTickRun = true;
        }
    }

    public void Link_Recovery() {

    }

    public void Connection_Recovery_SetType(int Link_Recovery_Type) {
    }

    private void ______________________________Msg_Switcher(){}

    private void ______________________________iner_class(){}
    private Context myContext = null;
    private boolean isEnableMSwitcher = false;

    public void InitMSwitcher(Context context, boolean isEnableTarget) {
        // A null context is ignored. The context is kept so that unInitMSwitcher can unregister
        // from the same one.
        if (context == null) return;

        this.myContext = context;
        this.isEnableMSwitcher = isEnableTarget;

        this.MSwitcher_initReceiver(this.myContext);
    }

    public void unInitMSwitcher() {
        // Does nothing when InitMSwitcher never stored a context; otherwise unregisters both
        // receivers and clears the stored state.
        if (this.myContext == null) return;

        this.MSwitcher_unReceiver(this.myContext);
        this.myContext = null;
        this.isEnableMSwitcher = false;
    }

    public void EN_MSwitcher(boolean isEnable) {
        this.isEnableMSwitcher = isEnable;
    }

    public void MSwitcher_BroadcastToUi(String ctask, String cJO) {
        ICC_MSwitcher.broadcastToUi(ctask, cJO);
    }

    /**
     * Registers two receivers on the given context: mMSwitcher_Receiver for the app's own status
     * and data actions, and the static MSwitcher_ReceiverSub for bond-state changes.
     */
    public void MSwitcher_initReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ICC_Contents.ACT_MSG);
        filter.addAction(ICC_Contents.BT_InDATA);
        if (mMSwitcher_Receiver == null) {
            mMSwitcher_Receiver = new MSwitcher_Receiver();
        }
        // From Android 13 on, the receiver is registered as not exported, so only this app's
        // broadcasts reach it. Below that, senders must hold PERMISSION_WATCH_LINK.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(mMSwitcher_Receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(mMSwitcher_Receiver, filter, ICC_Contents.PERMISSION_WATCH_LINK, null);
        }

        // 配对状态变化
        IntentFilter bondFilter = new IntentFilter();
        bondFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        // The bond receiver is a static field, so it is one shared object however many times it is
        // registered.
        context.registerReceiver(MSwitcher_ReceiverSub, bondFilter);
    }

    public void MSwitcher_unReceiver(Context context) {
        // Android throws IllegalArgumentException for a receiver that is not registered on this
        // context, so this call must pair with an earlier MSwitcher_initReceiver on the same
        // context.
        context.unregisterReceiver(mMSwitcher_Receiver);
        context.unregisterReceiver(MSwitcher_ReceiverSub);
    }

    /**
     * Registered without a Handler, so onReceive runs on the main thread; Parser_ACT, ReConnect
     * and the recovery paths it reaches run there too.
     */
    public class MSwitcher_Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Exceptions are logged and swallowed, so a malformed broadcast does not propagate out
            // of onReceive.
            try {
                if (ICC_Contents.ACT_MSG.equals(action)) {
                    String msg0 = intent.getStringExtra(ICC_Contents.Act_MsgSeg0);
                    BTManager.this.Parser_ACT(msg0);

                } else if (ICC_Contents.BT_InDATA.equals(action)) {
                    String d0 = intent.getStringExtra(ICC_Contents.BT_InDATA_D0);

                    // Type 0 uses BTPPParser and any other type uses BTPPParser1; with no wrapper,
                    // the default type 1 selects BTPPParser1.
                    if (BTManager.this.GetRemoteType() == 0)
                        BTPP_WKR.BTPPParser(d0);
                    else BTPP_WKR.BTPPParser1(d0);
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public BTManager Set_A(int a) {
        return this;
    }

    public BTManager Set_B(int b) {
        return this;
    }

    public void ForOutside_Config() {
        // Initialises BTPP_WKR before installing the callback it will call.
        BTPP_WKR.Init_PPTW();

        BTPP_WKR.Set_WKR_Callback(new BTPP_WKR.WKR_Callback() {

            @Override
            public boolean callGetBTConnectSt() {
                // Connected here means Parser_ACT has seen BLE_Gatt_OnOk, not merely that a
                // wrapper exists.
                return (BTMDO.Connect_Step == BTMDef.CNT_STEP_CONNECTED);
            }

            @Override
            public int callGetBufDataLen() {
                // Reports 0 when there is no wrapper to ask.
                if (mRemoteLeAEDev == null) return 0;
                else {
                    return mRemoteLeAEDev.GetBufDataLen();
                }
            }

            @Override
            public boolean onOperate(String opType) {
                // For "Reset RemoteDev", only reports whether a wrapper exists; nothing is reset
                // here. Every other opType returns false.
                if (opType.equals("Reset RemoteDev")) {
                    if (mRemoteLeAEDev != null) return true;
                    else return false;
                }

                return false;
            }
        });
    }

    public static class BTM_TEMPLOG {
        /**
         * Debug counters written only by BTM_OnLeAEDeviceListener; Reset zeroes all of them except
         * logStr.
         */
        public static int CntCount;
        public static int CntOk_Count;
        public static int CntSt;
        public static int DisCntCount;
        public static String MAC = "";
        public static String logStr = "";

        public static void Reset() {
            MAC = "";
            CntSt = 0;
            CntCount = 0;
            CntOk_Count = 0;
            DisCntCount = 0;
        }
    }

    /**
     * Shared connection state. Parser_ACT writes the step and flag, ReConnect and the look
     * callback manage Connect_Cnt, and the tick thread reads the values every second.
     */
    public static class BTMDO {
        public static int Tick_1s = 0;

        public static int Connect_flag = BTMDef.CNT_FLG_DISCONECTED;
        public static int Connect_Cnt = 0;
        public static boolean isNewDeviceConnect = false;
        public static int Connect_Step = BTMDef.CNT_STEP_NONE;//0无，1连接中，2已连接，254断开，255失败
        public static int Connect_LookTick = 0;
        public static int ReConnect_ErrType = BTMDef.ErrType_ReCNT_None;

        /**
         * Leaves Connect_flag, isNewDeviceConnect and ReConnect_ErrType untouched, and also clears
         * BTPP_WKR.
         */
        public static void Reset() {
            BTMDO.Tick_1s = 0;
            BTMDO.Connect_Cnt = 0;
            BTMDO.Connect_Step = BTMDef.CNT_STEP_NONE;
            BTMDO.Connect_LookTick = 0;

            BTPP_WKR.Clear();
        }

    }

    public static class BTM_DFCFG {
        /**
         * Number of direct reconnect attempts before ReConnect falls back to a device search.
         * onBTOFF sets Connect_Cnt to 5, which is above this limit, to stop retries.
         */
        public static int _Cnt_Count_Max = 4;
        /**
         * 0V1
         * 1V2(=V1)
         */
        public static int _RemoteDeviceType = 1;

    }

    /**
     * These private constants can still be read from the rest of BTManager, because a nested class
     * shares private access with its enclosing class.
     */
    public static class BTMDef {
        /*CNT_FLG*/
        private static int CNT_FLG_DISCONECTED = 0;
        private static int CNT_FLG_CONNECTING = 1;
        private static int CNT_FLG_CONNECTED = 2;

        /*CNT_STEP*/
        private static int CNT_STEP_NONE = 0;
        private static int CNT_STEP_START = 1;
        private static int CNT_STEP_CONNECTED = 2;
        private static int CNT_STEP_FAIL = 255;
        private static int CNT_STEP_DISCONECTED = 254;

        private static int ErrType_ReCNT_None = 0;
    }

    /**
     * The binder is cast to BTLookService.MyServiceBinder, so this connection only serves
     * BTLookService. A find that was requested before binding is started here.
     */
    private ServiceConnection BTLookService_Connection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {// 与服务断开
            mBTLookService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {// 与服务绑定成功
            BTLookService.MyServiceBinder bd = (BTLookService.MyServiceBinder) service;
            mBTLookService = bd.getService();

            if (Asyn_ServiceOn_doNum == 1) {
                if (mBTLookService != null) {
                    Asyn_ServiceOn_doNum = 0;
                    mBTLookService.StartFindLoop();//查找设备
                }
            }


        }

    };

    private class BTM_OnLookCallback implements BTLookService.OnLookCallback {

        @Override
        public void onStartFind() {
            LLog.e(TAG, "BTM_OnLookCallback------onStartFind");
        }

        @Override
        public void onStopFind() {
            LLog.e(TAG, "BTM_OnLookCallback------onStopFind");
        }

        @Override
        public int onBTDev(String devAct, int mRssi, BluetoothDevice mBTDev) {
            // Only a FOUND action with a non-null device triggers work: the retry count is reset,
            // giving ReConnect its full budget again, and connect is called for that address. The
            // method returns 0 in every case.
            if (devAct.equals("FOUND")) {
                if (mBTDev != null) {
                    BTMDO.Connect_Cnt = 0;
                    connect(mBTDev.getAddress());
                }
            }

            return 0;
        }

        @Override
        public void onBTON() {
            LLog.e(TAG, "BTM_OnLookCallback------onBTON");
        }

        @Override
        public void onBTOFF() {
            LLog.e(TAG, "BTM_OnLookCallback------onBTOFF");

            // Marking FAIL with Connect_Cnt = 5, above _Cnt_Count_Max, means a later ReConnect
            // makes no attempt until something resets the count to 0.
            BTMDO.Connect_Step = BTMDef.CNT_STEP_FAIL;
            BTMDO.Connect_flag = BTMDef.CNT_FLG_DISCONECTED;
            BTMDO.Connect_Cnt = 5;

            BTManager.this.close_force();
        }

    }

    /**
     * 新设备或相同设备连接回调
     */
    public interface DeviceConnectCB {
        public void ConnectResult(String ConnectType, String DevMac);
    }

    public interface BTM_RSISICallsback {
        void onSignal(int rssi);
    }

    public interface BTMDataNotifyCallback {
        boolean onNotify(byte[] bytes);

        boolean onRecieve(byte[] bytes);
    }

    public interface BTMIOCallback {
        boolean onIOData(String type, byte[] bytes);

        void onIOFailure(String type);

        void onIOSuccess(String type);
    }

    public interface BTMGattCallback {
        void onConnectErr(int errCode);

        void onConnectSuccess(LeAEDevice leDevice, BluetoothGatt gatt, int status);

        void onDisConnected(boolean isManual, LeAEDevice leDevice, int status);

        void onServices(LeAEDevice leDevice, String uuid);

        void onStartConnect();
    }

    public interface BTMScanListener {
        void onLeScan(LeAEDevice leDevice, int rssi, byte[] scanRecord);

        void onScanErr(int errCode);

        void onScanFinished(List<LeAEDevice> devices);

        void onScanStarted(boolean success);

        void onScanning(LeAEDevice leDevice);
    }

    public void close(LeAEDevice device) {

    }

    public void connect(BluetoothDevice device) {

    }

    /**
     * Static, so one callback serves the whole process; connect(String) invokes it.
     */
    private static DeviceConnectCB mDeviceConnectCB;
    /**
     * Set only by the _chache helpers below, separately from the values persisted through
     * DevicePara.
     */
    public static String chache_Name, chache_Addr, chache_DevCode;

    /**
     * Static, while TSRun is per instance; with the singleton there is one thread and one flag.
     */
    public static boolean isON_BtTickRun = false;
    public TICK_SRUN TSRun = new TICK_SRUN();

    public static BroadcastReceiver MSwitcher_ReceiverSub = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LLog.d(TAG, "Action ---> " + action);
            // Only logs the bond state of the device carried in the broadcast; no connection state
            // changes here.
            try {
                switch (action) {

                    case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        switch (device.getBondState()) {
                            case BluetoothDevice.BOND_BONDED:
                                LLog.d(TAG, "\u5df2\u914d\u5bf9");
                                break;
                            case BluetoothDevice.BOND_BONDING:
                                LLog.d(TAG, "\u6b63\u5728\u914d\u5bf9");
                                break;

                            case BluetoothDevice.BOND_NONE:
                                LLog.d(TAG, "\u8fd8\u672a\u914d\u5bf9");
                                break;
                        }
                        break;
                }
            } catch (ArrayIndexOutOfBoundsException ex) {
                ex.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public static boolean Check_NewDeviceConnect(String DevMac) {
        // Compares against the address saved so far, so it must run before the new address is
        // stored. For example, with A saved, checking B sets the flag, and checking A again clears
        // it.
        if (DevicePara.GetConnectedAddr().equals(DevMac)) {
            BTMDO.isNewDeviceConnect = false;
        } else {
            BTMDO.isNewDeviceConnect = true;
        }

        return BTMDO.isNewDeviceConnect;
    }

    public static boolean Pop_NewDeviceConnect_flag() {
        // Read-and-clear: returns true at most once per time the flag is set, and leaves the flag
        // false either way.
        if (BTMDO.isNewDeviceConnect) {
            BTMDO.isNewDeviceConnect = false;
            return true;
        }

        BTMDO.isNewDeviceConnect = false;
        return BTMDO.isNewDeviceConnect;
    }

    public static void SetNewDeviceConnectCB(DeviceConnectCB DCConnectCB) {
        mDeviceConnectCB = DCConnectCB;
    }

    public static String GetConnectedAddr() {
        return DevicePara.GetConnectedAddr();
    }

    public static String GetConnecteddName() {
        return DevicePara.GetConnecteddName();
    }

    public static String GetConnecteddCode() {
        return DevicePara.GetConnecteddCode();
    }

    public static void SaveConnectedAddr(String info) {
        // The flag is checked first, while DevicePara still holds the old address.
        Check_NewDeviceConnect(info);
        DevicePara.SaveConnectedAddr(info);
    }

    public static void SaveConnectedName(String info) {
        DevicePara.SaveConnectedName(info);
    }

    public static void SaveConnectedCode(String info) {
        DevicePara.SaveConnectedCode(info);
    }

    public static void SaveConnectedAddr_Name_chache(String Name, String addr) {
        chache_Name = Name;
        chache_Addr = addr;
    }

    public static void SaveConnectedAddr_Name_Code_chache(String Name, String addr, String Devcode) {
        chache_Name = Name;
        chache_Addr = addr;
        chache_DevCode = Devcode;
    }

    /**
     * 设置BTPP结果监听
     */
    public void SetPPListener(BtPP_CH.BTPP_Listener mlest) {
        BTPP_WKR.SetPPListener(mlest);
    }

    public void SetToDBListener(BtPP_CH.Itf_SaveExt_DO mlest) {
        BTPP_WKR.Set_HealDBListener(mlest);
    }

    public int OCmder(int mType, int mType_sub, String arg0, String arg1, int Sync) {
        // Selects the sync type before issuing the sub-command, so that type applies to this
        // command.
        BTPP_WKR.Bt_SysnTWType(mType);
        return BTPP_WKR.OCmder(mType_sub, arg0, arg1, Sync);
    }

    public int OCmd(int cmd, String arg, String[] argsArr, int Sync) {
        return BTPP_WKR.OCmd(cmd, arg, argsArr, Sync);
    }

    public void SysnALLData() {
        // Posts a sync of type TWTypeID_SYSONE to BTPP_WKR.
        BTPP_WKR.Post_SysnTW(BTPP_WKR.TWTypeID_SYSONE);
    }


    /*
        解析收到的act消息，更新连接状态
     */
    public String Parser_ACT(String act) {
        LLog.e(TAG, "------0   " + act);
        // Messages are matched by substring in this order, and only the first match acts, so the
        // order matters. ManualDisconn also contains Disconn, so it must be tested first to avoid
        // a reconnect. The method always returns null.
        if (act.contains("start_Connect")) {
            BTMDO.Connect_Step = BTMDef.CNT_STEP_START;
            BTMDO.Connect_flag = BTMDef.CNT_FLG_CONNECTING;
            ICC_MSwitcher.broadcastToUi("Connecting");
            LLog.e(TAG, "------1   " + act);
        } else if (act.contains("Connecting")) {
            BTMDO.Connect_Step = BTMDef.CNT_STEP_START;
            BTMDO.Connect_flag = BTMDef.CNT_FLG_CONNECTING;
            ICC_MSwitcher.broadcastToUi("Connecting");
            LLog.e(TAG, "------2   " + act);
        } else if (act.contains("ConnFail")) {
            // Failures, plain disconnects and timeouts all call ReConnect, and each call spends
            // part of the retry budget.
            ICC_MSwitcher.broadcastToUi("ConnFail");
            BTMDO.Connect_Step = BTMDef.CNT_STEP_FAIL;
            BTMDO.Connect_flag = BTMDef.CNT_FLG_DISCONECTED;
            this.ReConnect();
            LLog.e(TAG, "------3   " + act);
        } else if (act.contains("ManualDisconn")) {
            // A manual disconnect resets the step to NONE without calling ReConnect, so no
            // automatic retry follows.
            BTMDO.Connect_Step = BTMDef.CNT_STEP_NONE;
            BTMDO.Connect_flag = BTMDef.CNT_FLG_DISCONECTED;
            ICC_MSwitcher.broadcastToUi("close");
            LLog.e(TAG, "------4   " + act);
        } else if (act.contains("Disconn")) {
            ICC_MSwitcher.broadcastToUi("Disconn");
            BTMDO.Connect_Step = BTMDef.CNT_STEP_DISCONECTED;
            BTMDO.Connect_flag = BTMDef.CNT_FLG_DISCONECTED;
            this.ReConnect();
            LLog.e(TAG, "------5   " + act);
        } else if (act.contains("ConnectTimeOut")) {
            // A timeout is reported to the UI as Disconn, the same as a plain disconnect.
            ICC_MSwitcher.broadcastToUi("Disconn");
            BTMDO.Connect_Step = BTMDef.CNT_STEP_DISCONECTED;
            BTMDO.Connect_flag = BTMDef.CNT_FLG_DISCONECTED;
            this.ReConnect();
            LLog.e(TAG, "------6   " + act);
        } else if (act.contains("close")) {
            // Changes only the flag and leaves Connect_Step as it was; clean_force then releases
            // the wrapper without closing its client.
            BTMDO.Connect_flag = BTMDef.CNT_FLG_DISCONECTED;
            ICC_MSwitcher.broadcastToUi("close");
            LLog.e(TAG, "------7   " + act);
            this.clean_force();
        } else if (act.contains("BLE_Gatt_OnOk")) {
            // Success resets the retry count, so the full budget is available after the next loss.
            BTMDO.Connect_Cnt = 0;
            BTMDO.Connect_Step = BTMDef.CNT_STEP_CONNECTED;
            BTMDO.Connect_flag = BTMDef.CNT_FLG_CONNECTED;
            BTMDO.ReConnect_ErrType = BTMDef.ErrType_ReCNT_None;

            ICC_MSwitcher.broadcastToUi("BT_BLE_Connected");

            // Restarts BTPP_WKR's sync and data-link counters for the new session, with the look
            // tick preset to 4.
            BTPP_WKR.SyS_Step = 0;
            BTPP_WKR.DatLink_Cnt = 0;
            BTPP_WKR.DatLink_LookTick = 4;

            // Starts the tick thread on the first success; later calls do nothing.
            EN_STRun();

            // Tells BTPP_WKR which protocol variant to use, based on GetRemoteType.
            BTPP_WKR.Set_ppType_Ver(this.GetRemoteType(), "");

            LLog.e(TAG, "------8   " + act);
        }

        return null;
    }
}
