/*
 * Keeps one Bluetooth device link alive and exchanges framed commands with it through a bound
 * DevBt_Service. Status messages and incoming packets arrive as in-app broadcasts that
 * MyLocalReceiver routes to Parser_ACT, Parser or Parser1, and outgoing frames leave as
 * BT_SendDATA broadcasts built by Sender and send_data. A one-second BT_TICK_RUN thread reads the
 * shared static BT_STN state to retry connections, probe the data link, poll the device on timers,
 * time out unanswered commands and step through command sequences (PP_TW_Def) kept in a static
 * map. Only one command may await a reply at a time. getInstance starts the tick thread,
 * initReceiver must run before any status or data is seen, and a Connection_Recovery call binds
 * the service.
 */
package com.evdeno.tjdmain.devices.btv0;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.evdeno.comm.utils.Hex;
import com.evdeno.comm.utils.StatsDataUtils;
import com.evdeno.tjdmain.icentre.ICC;
import com.evdeno.tjdmain.icentre.ICC_APPData;
import com.evdeno.tjdmain.icentre.ICC_Contents;

import java.util.HashMap;
import java.util.List;

public class DevBt_Mgr {
    /**
     * Payload remembered from the last GET_1, GET_2 or GET_3 call in OCmder for non-zero device
     * types; the pedometer and sleep commands of the sequence that call starts reuse it as their
     * data.
     */
    static String Mid_Strdat = "";

    private static final String TAG = DevBt_Mgr.class.getSimpleName();
    /**
     * Lazily created by getInstance or getMe, which behave identically; all UI and service code
     * reaches the manager through this field.
     */
    public static DevBt_Mgr me_Ins;
    public MyLocalReceiver MyLcReceiver;
    private IntentFilter intentFilter;

    public DevBt_Service mBt_service;
    BluetoothManager mBluetoothManager;
    BluetoothAdapter mBluetoothAdapter;

    BluetoothHeadset mBluetoothHeadset;
    public Activity mActivity;
    //手动断开标志
    public static boolean isManualDisconn;

    /**
     * Internal binding used when callers pass no ServiceConnection of their own; only this one
     * stores the service in mBt_service, which the reconnect paths check to choose between
     * reconnecting directly and binding again.
     */
    private ServiceConnection connection = new ServiceConnection() {
        // 服务断开时调用
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mBt_service = null;
        }

        // 服务连接时调用
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Binding alone does not connect: init_data_ex prepares the service and
            // connectBLE(null) starts the link, whose progress then comes back as ACT_MSG
            // broadcasts.
            mBt_service = ((DevBt_Service.LocalBinder) service).getService();
            mBt_service.init_data_ex();
            mBt_service.connectBLE(null);
        }
    };


    /**
     * Listener passed to every getProfileProxy call in initBTProxy; only HEADSET callbacks are
     * acted on, so A2DP proxies delivered here are ignored.
     */
    private BluetoothProfile.ServiceListener mProfileListener
            = new BluetoothProfile.ServiceListener() {

        //如果service已连接上，回调用onServiceConnected，然后，获取到BluetoothProfile对象。接下来就可以使用这个对象了。
        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            if (profile == BluetoothProfile.HEADSET) {
                BluetoothHeadset headset = (BluetoothHeadset) proxy;
                // Reads mActivity through the singleton, so initBTProxy or a Connection_Recovery
                // overload taking an Activity must have stored one before this callback fires.
                if (ActivityCompat.checkSelfPermission(DevBt_Mgr.getInstance().mActivity, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                List<BluetoothDevice> mDevices = headset.getConnectedDevices();
                mDevices.size();
                for (BluetoothDevice device : mDevices) {
                }
                mBluetoothAdapter.closeProfileProxy(0, headset);

            }
        }

        @Override
        public void onServiceDisconnected(int profile) {
            if (profile == BluetoothProfile.HEADSET) {
                mBluetoothHeadset = null;
            }
        }
    };


    /**
     * Created as a field and started by the constructor through Init_Default, so the tick loop
     * runs from the first getInstance call onwards.
     */
    public BT_TICK_RUN BtTickRun = new BT_TICK_RUN();
    /**
     * Last Connect_Step seen by the tick thread; a change resets Connect_LookTick so the
     * stuck-connection timers count from the moment the step changed.
     */
    private int Connect_Step_old = 0;
    /**
     * UI callbacks keyed by screen name such as "MainActivity"; one listener per key, and a later
     * registration replaces the earlier one.
     */
    private HashMap<String, UpdateUiListener> UpUiListenerHsM = new HashMap<>();


    DevBt_Mgr() {
        Init_Default();
    }

    public static DevBt_Mgr getInstance() {
        if (me_Ins == null) {
            me_Ins = new DevBt_Mgr();
        }
        return me_Ins;
    }

    public static DevBt_Mgr getMe() {
        if (me_Ins == null) {
            me_Ins = new DevBt_Mgr();
        }
        return me_Ins;
    }

    /**
     * Starts the tick thread, so it may run only once per instance; a second start of the same
     * Thread object throws IllegalThreadStateException.
     */
    public void Init_Default() {
        BtTickRun.start();
        Init_PPTW();
    }

    /**
     * Stored in BT_STN and cleared to 0 both by bt_ReConnect when it gives up and by a successful
     * BLE_Gatt_OnOk.
     */
    public void Connection_Recovery_SetType(int errType) {
        BT_STN.ReConnect_ErrType = errType;
    }

    /**
     * Does nothing without a saved device address. With the service already held it closes the
     * client and reconnects at once; otherwise it binds through the internal connection, whose
     * onServiceConnected starts the connect. The passed ServiceConnection plays no part, and the
     * result is always 0.
     */
    public int Connection_Recovery(ServiceConnection mConnection) {
        //先取得緩存的已連接設備的地址是否有內容
        if (TextUtils.isEmpty(IPara.GetConnectedAddr())) return 0;
        //聯結 藍牙後台
        if (mBt_service != null) {
            mBt_service.close_Client();
            mBt_service.connectBLE(null);
            return 0;
        }
        Intent mIntent = new Intent(ICC.getApplct(), DevBt_Service.class);

        ICC.getApplct().bindService(mIntent, connection, ICC.getApplctContext().BIND_AUTO_CREATE);

        return 0;
    }

    /**
     * Same as the one-argument Connection_Recovery but skips the saved-address check, so it
     * reconnects or binds even when no device was ever saved.
     */
    public int Connection_Recovery_null() {

        if (mBt_service != null) {
            mBt_service.close_Client();
            mBt_service.connectBLE(null);
            return 0;
        }
        Intent mIntent = new Intent(ICC.getApplct(), DevBt_Service.class);

        ICC.getApplct().bindService(mIntent, connection, ICC.getApplctContext().BIND_AUTO_CREATE);

        return 0;
    }

    /**
     * Binds only when a saved address exists. With a caller-supplied serviceCon, this class never
     * receives the service, so mBt_service stays as it was and later reconnects go through binding
     * again. Always returns 0.
     */
    public int Connection_Recovery(Activity activity, ServiceConnection serviceCon, int what) {
        mActivity = activity;
        //先取得緩存的已連接設備的地址是否有內容
        String addr = IPara.GetConnectedAddr();
        if (!TextUtils.isEmpty(addr)) {
            Intent mIntent = new Intent(activity, DevBt_Service.class);
            if (serviceCon == null) {

                activity.bindService(mIntent, connection, ICC.getApplctContext().BIND_AUTO_CREATE);
            } else
                activity.bindService(mIntent, serviceCon, ICC.getApplctContext().BIND_AUTO_CREATE);

        }

        return 0;
    }

    /**
     * Like the three-argument form, but when no address is saved it opens the cls activity for a
     * result with request code what, so the user can pick a device first.
     */
    public int Connection_Recovery(Activity activity, Class<?> cls, ServiceConnection serviceCon, int what) {
        mActivity = activity;
        //先取得緩存的已連接設備的地址是否有內容
        String addr = IPara.GetConnectedAddr();
        if (!TextUtils.isEmpty(addr)) {
            //啟動 藍牙後台
            Intent mIntent = new Intent(activity, DevBt_Service.class);
            if (serviceCon == null) {

                activity.bindService(mIntent, connection, ICC.getApplctContext().BIND_AUTO_CREATE);
            } else
                activity.bindService(mIntent, serviceCon, ICC.getApplctContext().BIND_AUTO_CREATE);


        } else {                //無連接過藍牙設備，啟動傳入的界面
            Intent intent = new Intent(activity, cls);
            activity.startActivityForResult(intent, what);
        }

        return 0;
    }


    /**
     * Connect_Cnt counts retries since the last BLE_Gatt_OnOk. Counts 0 to 3 each raise the count
     * and reconnect, giving four attempts; at 4 the count goes to 5, the client is closed and the
     * error type cleared; from 5 on calls do nothing. The equals-4 test must come first: otherwise
     * a count of 3 would become 4 and the fresh attempt would be closed in the same call.
     */
    public void bt_ReConnect() {

        if (BT_STN.Connect_Cnt == 4) {
            BT_STN.Connect_Cnt++;

            if (mBt_service != null)
                mBt_service.close_Client();

            BT_STN.ReConnect_ErrType = 0;
        }

        if (BT_STN.Connect_Cnt < 4) {

            BT_STN.Connect_Cnt++;
            if (mBt_service != null) {    // 	已经被连接过以及服务存在了
                mBt_service.close_Client();
                mBt_service.connectBLE(null);
            } else                            // 	此时服务不存在,不等于后台连接不存在
            {
                Connection_Recovery(null);  // 服务不存在,判断后台是否存在
            }
            // Each new connection attempt restarts LookLink's five-try link probing.
            BT_STN.DatLink_Cnt = 0;

        }
    }

    //手动断开
    public void ManualDisconn_Set(boolean is) {
        isManualDisconn = is;
    }

    public boolean ManualDisconn_Get() {
        return isManualDisconn;
    }


    public int GetRemoteType()
    {
        return BT_STN.RemoteDeviceType;
    }
    public int GetRemoteVer_SynFlg()
    {
        return BT_STN.RemoteDeviceVer_Synflg;
    }

    /**
     * Stores the activity, caches the BluetoothManager and returns -1 when either the manager or
     * its adapter is missing. A HEADSET proxy is always requested; further A2DP and HEADSET
     * proxies are requested only when BLUETOOTH_CONNECT is granted and that profile is connected
     * or connecting. Every other path returns 0, including a missing permission.
     */
    @SuppressLint("MissingPermission")
    public int initBTProxy(Activity btmgr_interface) {

        mActivity = btmgr_interface;

        if (null == mBluetoothManager) {
            mBluetoothManager = (BluetoothManager) btmgr_interface.getSystemService(Context.BLUETOOTH_SERVICE);
            if (null == mBluetoothManager) {
                return -1;
            }
        }

        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (null == mBluetoothAdapter) {
            return -1;
        }
        mBluetoothAdapter.getProfileProxy(btmgr_interface,mProfileListener,BluetoothProfile.HEADSET);
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // 通过BluetoothAdapter.getProfileProxy()获取对应的Proxy对象

        if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {

            return 0;
        }

        if (bluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP) == BluetoothProfile.STATE_CONNECTED
                || bluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP) == BluetoothProfile.STATE_CONNECTING) {
            bluetoothAdapter.getProfileProxy(this.mActivity, mProfileListener, BluetoothProfile.A2DP);
        }
        if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            return 0;
        }
        if (bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED
                || bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTING) {
            bluetoothAdapter.getProfileProxy(this.mActivity, mProfileListener, BluetoothProfile.HEADSET);
        }
        return 0;
    }


    /**
     * Signals that the device is still streaming: when the service's buffered length grew past the
     * recorded length it records the new length, restarts the reply timer and returns 1. Example:
     * recorded 0, service reports 20, result 1; the next tick, still 20, gives 0.
     */
    private int DevBufData_GetSt() {
        if (mBt_service != null) {
            int dl = mBt_service.GetBufDataLen();
            if (dl > BT_STN.DevBufDataLenRcd) {
                BT_STN.DevBufDataLenRcd = dl;
                BT_STN.SendcmdAtom.TickUp = 0;
                return 1;
            }
        }
        return 0;
    }

    /**
     * One-shot marker so DevBufData_GetCountChg reports the "transfer announced but no part
     * counted yet" case only once per transfer.
     */
    private static int countchg_flg = 0;


    /**
     * Watches the multi-part counters kept in BtPP_CH. Returns 1 when midx moved past the recorded
     * index (recording it and restarting the reply timer), 2 only on the first call where mtatal
     * is positive while midx is still 0, else 0. Example: mtatal 10, midx 0 gives 2 then 0; midx 3
     * then gives 1.
     */
    private int DevBufData_GetCountChg() {
        if (BtPP_CH.midx > BtPP_CH.midx_rcd) {
            BtPP_CH.midx_rcd = BtPP_CH.midx;
            countchg_flg = 0;
            BT_STN.SendcmdAtom.TickUp = 0;
            return 1;
        }
        if (BtPP_CH.mtatal > 0 && BtPP_CH.midx == 0)
            if (countchg_flg == 0) {
                countchg_flg = 1;
                return 2;
            }
        return 0;
    }

    /**
     * Clears the multi-part counters after a timeout so the next transfer is measured from zero.
     */
    private void DevBufData_CountChg_TMOReset() {
        BtPP_CH.mtatal = 0;
        BtPP_CH.midx = 0;
        BtPP_CH.midx_rcd = 0;
        countchg_flg = 0;
    }

    /**
     * Zeroing the record makes the next buffered-length check in DevBufData_GetSt compare against
     * an empty buffer.
     */
    private void DevBufData_ResetSt() {
        BT_STN.DevBufDataLenRcd = 0;
    }

    /***********************************************************************
     * 系统事务处理
     ***********************************************************************/
    public static final int TWTypeID_SYSONE = 2;

    /**
     * Sets the mode only, without choosing a sequence; callers use 0 to return to idle polling
     * before a single command.
     */
    public void Bt_SysnTWType(int twtype) {
        BT_STN.SyS_TWType = twtype;
    }

    /**
     * Chooses the full-sync sequence by device type, key "2" for type 0 and "2_Brlt" otherwise,
     * and rewinds it with Reset. The key must be registered in PPTW_Hsm because the lookup result
     * is dereferenced directly. Only the SYSONE type sends message 1 to the two main screens,
     * which later receive 10 when the sequence ends.
     */
    public void Post_SysnTW(int twtype) {
        BT_STN.SyS_TWType = twtype;
        if (BT_STN.RemoteDeviceType == 0) {
            BT_STN.Now_TW = GetPPTW("" + twtype);
            BT_STN.Now_TW.mTw.Reset();
        } else {
            BT_STN.Now_TW = GetPPTW(twtype + "_Brlt");
            BT_STN.Now_TW.mTw.Reset();
        }

        if (twtype == TWTypeID_SYSONE) {
            UpdateUiListner_Egi("MainActivity", 1, "");
            UpdateUiListner_Egi("HealthMainFragment", 1, "");
        }
    }

    /**
     * Forces sequence mode and runs the named sequence, so the check below is always true; OCmder
     * uses this to start the Brlt_toGet sequences.
     */
    public void Post_SysnTW(String tw_type) {
        BT_STN.SyS_TWType = TWTypeID_SYSONE;
        BT_STN.Now_TW = GetPPTW(tw_type);
        BT_STN.Now_TW.mTw.Reset();

        if (BT_STN.SyS_TWType == TWTypeID_SYSONE) {
            UpdateUiListner_Egi("MainActivity", 1, "");
            UpdateUiListner_Egi("HealthMainFragment", 1, "");
        }
    }

    public void Next_TW_idx(int do_index, String exdo_cmdname) {
        if (BT_STN.SyS_TWType == TWTypeID_SYSONE) {
            if (BT_STN.Now_TW.mTw.do_i < BT_STN.Now_TW.mTw.TWCellLi.size()) {
                if (exdo_cmdname.contains(BT_STN.SendcmdAtom.CMD_Name)) {
                }
            }
        }
    }


    /**
     * Probes whether the device answers. At DatLink_Step 128 it moves to 129, marks the link down,
     * re-enables the service connection and, for type 0, sends a fixed reset frame with mode 1 so
     * the link-down state does not block it. Otherwise 1 means the link is up; 0 and -1 mean it is
     * not, and the tick loop then skips all further work.
     */
    public int LookLink() {

        if (BT_STN.DatLink_Step == 128) {

            BT_STN.DatLink_Step = 129;
            BT_STN.DatLink_Ok = 0;

            if (mBt_service != null) {
                mBt_service.en_connect(0);
                if (BT_STN.RemoteDeviceType == 0)
                    send_data(1, "", new String[]{"$LHBT TJD_APP TJD_Dev 0 19 X1,RESET#"}, 0);
            }
        } else {
            if (BT_STN.DatLink_Ok != 0) return 1;
            try {
                // Blocks the tick thread five seconds, so while the link is down each loop pass
                // takes about six seconds; Parser, running on the receiver's thread, may set
                // DatLink_Ok during the pause, which the check below picks up.
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (BT_STN.DatLink_Ok == 0) {
                // DatLink_Cnt 0 to 4 each send a LINK probe, five in all; 5 moves to 6 and sends
                // nothing; 6 returns -1 on every later call until bt_ReConnect or BLE_Gatt_OnOk
                // reset the count to 0.
                if (BT_STN.DatLink_Cnt == 5) {
                    BT_STN.DatLink_Cnt++;

                    if (!ManualDisconn_Get()) {
                    }
                } else if (BT_STN.DatLink_Cnt < 5) {
                    BT_STN.DatLink_Cnt++;
                    Bt_SysnTWType(0);
                    OCmder(1, "X1,LINK", "", 0);
                } else if (BT_STN.DatLink_Cnt == 6) {
                    return -1;
                }
            }
            Log.d(TAG, "Bt_Link_Cnt=" + BT_STN.DatLink_Cnt);
        }
        return 0;
    }

    /**
     * Translates the X-protocol names used by the tick loop and sequences into commands for
     * non-zero device types, then hands off to Sender. LINK and GET_0 both become the Brlt link
     * command, GET_4 the heart-rate query, and GET_1 to GET_3 save data and start their Brlt_toGet
     * sequences while Sender receives an empty name. For type 0 every argument passes through
     * unchanged.
     */
    public int OCmder(int mode, String cmdstr, String data, int tmo) {
        if (BT_STN.RemoteDeviceType != 0) {
            if (cmdstr.equals(BtPP_CH.CMD_X1_LINK))
                cmdstr = BtPP_CH.CMD_Brlt_LINK;
            else if (cmdstr.equals(BtPP_CH.CMD_X0_GET_0))
                cmdstr = BtPP_CH.CMD_Brlt_LINK;

            else if (cmdstr.equals(BtPP_CH.CMD_X0_GET_1)) {
                if (!Mid_Strdat.equals(data))
                    Mid_Strdat = data;
                Post_SysnTW("Brlt_toGet1");
                cmdstr = "";
            } else if (cmdstr.equals(BtPP_CH.CMD_X0_GET_2)) {
                if (!Mid_Strdat.equals(data))
                    Mid_Strdat = data;
                Post_SysnTW("Brlt_toGet2");
                cmdstr = "";
            } else if (cmdstr.equals(BtPP_CH.CMD_X0_GET_3)) {
                if (!Mid_Strdat.equals(data))
                    Mid_Strdat = data;
                Post_SysnTW("Brlt_toGet3");
                cmdstr = "";
            } else if (cmdstr.equals(BtPP_CH.CMD_X0_GET_4)) {   //获取心率
                cmdstr = BtPP_CH.CMD_Brlt_GetHearate;
            } else if (BT_STN.SyS_TWType == 2) {
                if (cmdstr.equals(BtPP_CH.CMD_Brlt_PedoTotalDat)) {
                    if (Mid_Strdat.isEmpty() || Mid_Strdat.equals(""))
                        data = Hex.GetOneValueHexStr((byte) 0);
                    else
                        data = Mid_Strdat;
                } else if (cmdstr.equals(BtPP_CH.CMD_Brlt_PedoTimeDat)) {
                    data = Mid_Strdat;
                } else if (cmdstr.equals(BtPP_CH.CMD_Brlt_SleepTotalDat)) {
                    if (Mid_Strdat.isEmpty() || Mid_Strdat.equals(""))
                        data = Hex.GetOneValueHexStr((byte) 0);
                    else
                        data = Mid_Strdat;
                } else if (cmdstr.equals(BtPP_CH.CMD_Brlt_sleepTimeDat)) {
                    data = Mid_Strdat;
                }
            }
        }
        return Sender(mode, cmdstr, data, tmo);
    }


    public int OCmd(int mode, String cmdstr, String[] data, int tmo) {
        String cmd = (BT_STN.RemoteDeviceType != 0) ? "" : cmdstr;
        return send_data(mode, cmd, data, tmo);
    }

    public String Sender_Test(Context c, String cmdstr, String data) {
        broadcast_Data(c, cmdstr, new String[]{data});
        return null;
    }

    /**
     * Return codes: -3 when Connect_Step is below 2, -2 in mode 0 while the data link is down
     * (mode 1 skips this so LINK probes and sequences can run), -1 while a reply is awaited. An
     * unknown name, an atom without callback, or null frames from OData send nothing and still
     * return 0.
     */
    public int Sender(int mode, String cmdstr, String data, int tmo) {
        if (BT_STN.Connect_Step < 2)
        {
            return -3;
        }
        if (mode == 0) {
            if (BT_STN.DatLink_Ok == 0) return -2;
        }
        if (BT_STN.SendcmdAtom.isWait == 1) {
            return -1;
        }
        BtPP_CH.PP_CMD_ATOM cmdatom = BtPP_CH.GetCMDAtom_Ex(cmdstr);
        if (cmdatom != null) {
            if (cmdatom.ItfCB == null) return 0;
            // Copying the atom into SendcmdAtom lets the tick loop find its callback and name when
            // the reply times out.
            BT_STN.SendcmdAtom.Set(cmdatom);
            String[] datstr = cmdatom.ItfCB.OData(0, cmdatom.CMD_Name, data);
            if (datstr != null) {
                // Timeout handling: a negative tmo uses the atom's own TMO through send_data; 0
                // sends without waiting; a positive value waits that many milliseconds. The wait
                // flag is set only after sending because send_data refuses while it is 1. Example:
                // tmo 3000 gives 3000/1000 = 3, so the tick loop times out when TickUp reaches 4,
                // about four seconds with no new data.
                if (tmo < 0) {
                    send_data(mode, "", datstr, cmdatom.TMO);
                } else if (tmo == 0) {
                    send_data(mode, "", datstr);
                    BT_STN.SendcmdAtom.isWait = 0;
                    BT_STN.SendcmdAtom.TMO = 0;
                } else if (tmo > 0) {
                    send_data(mode, "", datstr);
                    BT_STN.SendcmdAtom.isWait = 1;
                    BT_STN.SendcmdAtom.TMO = tmo;
                }
            }
        }
        return 0;
    }

    /**
     * Maps service status strings onto Connect_Step (1 connecting, 2 linked, 254 disconnected, 255
     * failed) and Connect_flag, and forwards them to the UI. "Disconn" is also a substring of
     * "ManualDisconn", hence the explicit exclusion, and a manual disconnect triggers no
     * reconnect. Always returns null.
     */
    public String Parser_ACT(String temp)
    {

        if (temp.contains("start_Connect")) {
            BT_STN.Connect_Step = 1;
            BT_STN.Connect_flag = 1;
            broadcastToUi("Connecting");
        } else if (temp.contains("Connecting")) {
            BT_STN.Connect_Step = 1;
            BT_STN.Connect_flag = 1;
            broadcastToUi("Connecting");
        } else if (temp.contains("ConnFail")) {
            broadcastToUi("ConnFail");//连接失败
            BT_STN.Connect_Step = 255;
            BT_STN.Connect_flag = 0;
            bt_ReConnect();
        } else if (temp.contains("Disconn") && !temp.contains("ManualDisconn")) {
            broadcastToUi("Disconn");//断开
            BT_STN.Connect_Step = 254;
            BT_STN.Connect_flag = 0;
            bt_ReConnect();
        } else if (temp.contains("ManualDisconn")) {
            BT_STN.Connect_flag = 0;
        } else if (temp.contains("close")) {
            BT_STN.Connect_flag = 0;
            broadcastToUi("close");//断开关闭连接

        } else if (temp.contains("BLE_Gatt_OnOk")) {
            ManualDisconn_Set(false);
            BT_STN.Connect_Cnt = 0;
            BT_STN.Connect_Step = 2;
            BT_STN.Connect_flag = 2;
            broadcastToUi("BT_BLE_Connected");

            BT_STN.SyS_Step = 0;//初始化位建立链接

            BT_STN.DatLink_Cnt = 0;
            // Needs mBt_service; when only a caller-supplied ServiceConnection was bound it is
            // null and the exception is caught and logged by MyLocalReceiver.
            BT_STN.RemoteDeviceType = mBt_service.GetRemoteDeviceType();
            BT_STN.ReConnect_ErrType = 0;
        }


        // Arms the one-shot flag read by GetFirstConnectSt.
        if (BT_STN.Connect_flag == 2) BT_STN.Connect_firstFlg = 1;

        return null;
    }

    /**
     * Handles packets from type-0 devices. Any packet counts as a reply: the wait flag clears, the
     * link is marked up, the idle poll counter restarts and mode 1 drops to idle. A matching atom
     * is recorded in RecvcmdAtom and given the packet through IData. Always returns null.
     */
    public String Parser(String temp) {
        DevBufData_ResetSt();
        BT_STN.SendcmdAtom.isWait = 0;
        BT_STN.AutoSYS_Tick = 0;
        if (BT_STN.SyS_TWType == 1) BT_STN.SyS_TWType = 0;
        BT_STN.DatLink_Ok = 1;
        BT_STN.DatLink_Step = 3;
        BtPP_CH.PP_CMD_ATOM cmdatom = BtPP_CH.GetCMDAtom_Ex(temp);
        if (cmdatom != null) {
            if (cmdatom.ItfCB != null) {
                BT_STN.RecvcmdAtom.Set(cmdatom);
                cmdatom.ItfCB.IData(0, cmdatom.CMD_Name, temp);
            }
        }

        // Restarts the 960-tick cycle of the tick loop from the moment a GET,2 reply arrives.
        if (temp.contains("X0,GET,2")) {
            BT_STN.AutoSYS_TimeData_Tick = 0;
        }

        if (temp.contains("X1,GET,HrvDat")) {
            // Example: "X1,GET,HrvDat,72#" gives "72"; a value of "0" is not stored, and a stored
            // one rewrites temp to the SaveOk form the outside listener receives when no atom
            // matched.
            String valuestr = temp.split("X1,GET,HrvDat,")[1].replace("#", "");
            if (valuestr != null && !valuestr.equals("0")) {
                StatsDataUtils.SaveHeartNow(valuestr);
                //重置健康页面的心率值更新
                UpdateUiListner_Egi("HealthSubFrmt_Heartrate", 1, "");
                temp = "X1,GET,HrvDat,SaveOk#";
            }
        } else if (temp.contains("X1,GET,BldPrDat")) {
            String valuestr = temp.split("X1,GET,BldPrDat,")[1].replace("#", "");
            // Example: "X1,GET,BldPrDat,120,80#" gives ["120", "80"]. A value without a comma
            // makes datai[1] throw, which MyLocalReceiver catches, so the listener is then not
            // told.
            String[] datai = valuestr.split(",");
            if (datai != null && !datai[0].equals("0")) {
                StatsDataUtils.SaveBloodpressNow(datai[0], datai[1]);
                UpdateUiListner_Egi("HealthSubFrmt_Bloodpress", 1, "");//血压页面的更新
                temp = "X1,GET,BldPrDat,SaveOk,0#";
            }
        }

        // Code 0 with the atom name for recognised commands, code 1 with the raw or rewritten
        // packet otherwise.
        if (BT_STN.ForOutSideListener != null) {
            if (cmdatom != null)
                BT_STN.ForOutSideListener.Pro(BtPP_CH.SI_CMD_PARSER, 0, cmdatom.CMD_Name);
            else
                BT_STN.ForOutSideListener.Pro(BtPP_CH.SI_CMD_PARSER, 1, temp);
        }

        return null;
    }

    /**
     * Handles packets from non-zero device types: marks the link up like Parser and decodes
     * through BtPP_CH.I_PP_Brlt. The wait flag clears only when the multi-part counters show no
     * progress, so a reply still arriving in parts keeps the command pending and its timer
     * running. The listener always receives the raw packet with code 1.
     */
    public String Parser1(String temp) {
        DevBufData_ResetSt();
        BT_STN.AutoSYS_Tick = 0;
        if (BT_STN.SyS_TWType == 1) BT_STN.SyS_TWType = 0;

        BT_STN.DatLink_Ok = 1;
        BT_STN.DatLink_Step = 3;

        BtPP_CH.I_PP_Brlt("", temp);

        if (DevBufData_GetCountChg() <= 0)
            BT_STN.SendcmdAtom.isWait = 0;

        if (BT_STN.ForOutSideListener != null) {
            BT_STN.ForOutSideListener.Pro(BtPP_CH.SI_CMD_PARSER, 1, temp);
        }

        return null;
    }

    /**
     * One-shot: true once after each BLE_Gatt_OnOk, then false until the next one.
     */
    public boolean GetFirstConnectSt() {
        if (BT_STN.Connect_firstFlg == 1) {
            BT_STN.Connect_firstFlg = 0;
            return true;
        }
        return false;
    }

    /**
     * Registers a non-exported receiver for status (ACT_MSG) and incoming data (BT_InDATA). Each
     * call creates a new receiver and overwrites MyLcReceiver, so unReceiver removes only the
     * latest.
     */
    public void initReceiver(Context ctx) {
        intentFilter = new IntentFilter();
        intentFilter.addAction(ICC_Contents.ACT_MSG);
        intentFilter.addAction(ICC_Contents.BT_InDATA);
        MyLcReceiver = new MyLocalReceiver();
        ContextCompat.registerReceiver(ctx, MyLcReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    public void unReceiver(Context ctx) {
        ctx.unregisterReceiver(MyLcReceiver);
    }

    /**
     * Same gates and codes as Sender, but sends ready-made frames and leaves the wait state as it
     * was.
     */
    public int send_data(int mode, String addrstr, String[] data) {
        if (BT_STN.Connect_Step < 2)
        {
            return -3;
        }
        if (mode == 0) {
            if (BT_STN.DatLink_Ok == 0) return -2;
        }
        if (BT_STN.SendcmdAtom.isWait == 1) {
            return -1;
        }

        broadcast_Data(addrstr, data);
        return 0;
    }

    /**
     * As the three-argument send_data, then sets the wait state from tmo: negative keeps it, 0
     * clears it, positive starts a wait of tmo milliseconds.
     */
    public int send_data(int mode, String addrstr, String[] data, int tmo) {
        if (BT_STN.Connect_Step < 2)
        {
            return -3;
        }
        if (mode == 0) {
            if (BT_STN.DatLink_Ok == 0) return -2;
        }
        if (BT_STN.SendcmdAtom.isWait == 1) {
            return -1;
        }
        broadcast_Data(addrstr, data);

        if (tmo < 0) {
            // 负值：不改变等待状态
        } else if (tmo == 0) {
            BT_STN.SendcmdAtom.isWait = 0;
            BT_STN.SendcmdAtom.TMO = 0;
        } else if (tmo > 0) {
            BT_STN.SendcmdAtom.isWait = 1;
            BT_STN.SendcmdAtom.TMO = tmo;
        }
        return 0;
    }

    private void broadcast_action(Context ctx, String action_msg) {
        Intent intent = new Intent(action_msg);
        intent.setPackage(ctx.getPackageName());
        ctx.sendBroadcast(intent);
    }

    /**
     * The action_msg argument does not enter the intent; frames always travel under
     * BT_SendDATA_D0, and setPackage keeps the broadcast inside this app.
     */
    private void broadcast_Data(Context ctx, String action_msg, String[] data) {
        Intent intent = new Intent(ICC_Contents.BT_SendDATA);
        intent.putExtra(ICC_Contents.BT_SendDATA_D0, data);
        intent.setPackage(ctx.getPackageName());
        ctx.sendBroadcast(intent);
    }

    private void broadcast_Data(String action_msg, String[] data) {
        Context ctx = ICC.getApplct().getApplicationContext();
        Intent intent = new Intent(ICC_Contents.BT_SendDATA);
        intent.putExtra(ICC_Contents.BT_SendDATA_D0, data);
        intent.setPackage(ctx.getPackageName());
        ctx.sendBroadcast(intent);
    }

    public void broadcastToUi(Context ctx, String action_cnt) {
        Intent intent = new Intent(ICC_Contents.ToUi);
        intent.putExtra(ICC_Contents.ToUi_D0, action_cnt);
        intent.setPackage(ctx.getPackageName());
        ctx.sendBroadcast(intent);
    }

    public void broadcastToUi(String action_cnt) {
        Context ctx = ICC.getApplct().getApplicationContext();
        Intent intent = new Intent(ICC_Contents.ToUi);
        intent.putExtra(ICC_Contents.ToUi_D0, action_cnt);
        intent.setPackage(ctx.getPackageName());
        ctx.sendBroadcast(intent);
    }

    /**
     * Unlike the other overloads, the caller picks the extra's key, so receivers must read that
     * key instead of ToUi_D0.
     */
    public void broadcastToUi(String UIMsgKey, String Uimsg) {
        Context ctx = ICC.getApplct().getApplicationContext();
        Intent intent = new Intent(ICC_Contents.ToUi);
        intent.putExtra(UIMsgKey, Uimsg);
        intent.setPackage(ctx.getPackageName());
        ctx.sendBroadcast(intent);
    }

    /**
     * Injects text as if it came from the device: the BT_InDATA broadcast reaches MyLocalReceiver,
     * which hands it to Parser or Parser1.
     */
    public void broadcast_Test(String action_cnt) {

        Context ctx = ICC.getApplct().getApplicationContext();
        Intent intent = new Intent(ICC_Contents.BT_InDATA);
        intent.putExtra(ICC_Contents.BT_InDATA_D0, action_cnt);
        intent.setPackage(ctx.getPackageName());
        ctx.sendBroadcast(intent);
    }

    /**
     * onReceive runs on the main thread, while BT_TICK_RUN reads the same BT_STN fields from its
     * own thread. Any exception from parsing is printed and the message dropped, so one bad packet
     * does not stop later ones.
     */
    public class MyLocalReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String Act = intent.getAction();
            String temp;
            try {
                if (ICC_Contents.ACT_MSG.equals(Act)) {
                    String msgtype = intent.getStringExtra(ICC_Contents.Act_MsgSeg0);

                    Parser_ACT(msgtype);
                } else if (ICC_Contents.BT_InDATA.equals(Act)) {
                    temp = intent.getStringExtra(ICC_Contents.BT_InDATA_D0);
                    // The device type read at BLE_Gatt_OnOk picks the decoder, so both sides must
                    // agree on its value.
                    if (BT_STN.RemoteDeviceType == 0)
                        Parser(temp);
                    else
                        Parser1(temp);
                }
            } catch (ArrayIndexOutOfBoundsException aex) {
                aex.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
    //通知UI更新

	public void SetUpdateUiListener(String UiKey, UpdateUiListener updateUiListener) {
        UpUiListenerHsM.put(UiKey, updateUiListener);
    }

    public UpdateUiListener GetUpdateUiListener(String UiKey) {
        UpdateUiListener mprt = UpUiListenerHsM.get(UiKey);
        if (mprt == null) return null;
        return mprt;
    }

    /**
     * Delivers only to a registered listener whose Activity_St is 1, so screens mark themselves
     * active to receive. It runs on the caller's thread, which is the tick thread for sequence
     * start, end and timeout. Codes used here: 1 sequence start, 10 end or timeout, -10 timeout in
     * TWDo_Default.
     */
    public void UpdateUiListner_Egi(String UiKey, int Msg, String MsgD1) {
        UpdateUiListener mprt = GetUpdateUiListener(UiKey);
        if (mprt == null) return;
        if (mprt.Activity_St != 1) return;
        mprt.UpdateUiDo(Msg, MsgD1);

    }

    public static abstract class UpdateUiListener {
        /**
         * 0 leaves the listener registered but silent; UpdateUiListner_Egi delivers only at 1.
         */
        public int Activity_St = 0;

        public abstract void UpdateUiDo(int Msgtype, String msg);
    }

    /**
     * A single global listener; a new call replaces the previous one.
     */
    public void SetPPListener(BtPP_CH.BTPP_Listener listener) {
        BT_STN.ForOutSideListener = listener;
    }

    /**
     * A command sequence: mTw holds ordered cells and the cursor do_i. With mTwDo_flag 0 the tick
     * loop calls Do_Default each second; with 1 it calls the subclass's Do instead.
     */
    public abstract static class PP_TW_Def {
        public abstract void Do(int do_index, String data);

        public BtPP_CH.BTPP_TWContain mTw;

        public int mTwDo_flag = 0;// 0=Do_Default;1=Do

        /**
         * Runs one step per tick while in sequence mode; the link check returns only when both
         * DatLink_Ok and DatLink_Step show no link. With no reply pending it sends the next cell
         * in mode 1 and advances the cursor before sending, so a refused send still moves on. Past
         * the last cell it marks doStep 255, returns to idle and sends 10 to both screens.
         */
        private void Do_Default(int do_index, String exdo_cmdname) {
            if (BT_STN.SyS_TWType != TWTypeID_SYSONE) return;
            if (BT_STN.DatLink_Ok != 1 && BT_STN.DatLink_Step != 3) return;
            if (BT_STN.SendcmdAtom.isWait == 0) {
                if (mTw.do_i < mTw.TWCellLi.size()) {
                    BtPP_CH.PP_TWCell twcell = mTw.TWCellLi.get(mTw.do_i);
                    if (BT_STN.ForOutSideListener != null)
                        BT_STN.ForOutSideListener.Pro(BtPP_CH.SI_PPTW, mTw.do_i, "do_index");
                    mTw.do_i++;
                    getMe().OCmder(1, twcell.Cmdname, "", twcell.Tmo);
                } else {
                    mTw.doStep = 255;
                    BT_STN.SyS_TWType = 0;
                    if (BT_STN.ForOutSideListener != null)
                        BT_STN.ForOutSideListener.Pro(BtPP_CH.SI_PPTW, 255, "End");
                    DevBt_Mgr.getMe().UpdateUiListner_Egi("MainActivity", 10, "");
                    DevBt_Mgr.getMe().UpdateUiListner_Egi("HealthMainFragment", 10, "");
                }
            } else {
                // Growing buffer data or a new part of a multi-part reply restarts the count, so a
                // long transfer is not cut off while it is still moving.
                if (getMe().DevBufData_GetSt() > 0)
                    BT_STN.SendcmdAtom.TickUp = 0;
                if (BT_STN.RemoteDeviceType == 1)
                    if (getMe().DevBufData_GetCountChg() > 0)
                        BT_STN.SendcmdAtom.TickUp = 0;

                BT_STN.SendcmdAtom.TickUp++;
                // Example: TMO 3000 times out when TickUp reaches 4; a TMO below 1000 gives 0 and
                // times out on the first tick. After a timeout the next tick sends the following
                // cell.
                if (BT_STN.SendcmdAtom.TickUp > (BT_STN.SendcmdAtom.TMO / 1000)) {
                    if (BT_STN.RemoteDeviceType == 1)
                        getMe().DevBufData_CountChg_TMOReset();
                    BT_STN.SendcmdAtom.TickUp = 0;
                    BT_STN.SendcmdAtom.isWait = 0;
                    BtPP_CH.Itf_PP_CB itfcb = BT_STN.SendcmdAtom.ItfCB;
                    if (itfcb != null) {
                        itfcb.IData(-1, BT_STN.SendcmdAtom.CMD_Name, "TimerOut");
                        DevBt_Mgr.getMe().UpdateUiListner_Egi("MainActivity", 10, "");
                        DevBt_Mgr.getMe().UpdateUiListner_Egi("HealthMainFragment", 10, "");
                    }
                    if (BT_STN.ForOutSideListener != null)
                        BT_STN.ForOutSideListener.Pro(BtPP_CH.SI_PPTW, mTw.do_i, "TimerOut");

                    getMe().DevBufData_ResetSt();
                }
            }
        }
    }

    /**
     * Static, so every manager instance shares one set of sequences; each key holds a single
     * object that Post_SysnTW rewinds and reuses.
     */
    private static HashMap<String, PP_TW_Def> PPTW_Hsm = new HashMap<>();

    void Init_PPTW() {
        PPTW_Hsm.put("2", new PPTw_ONE());
        PPTW_Hsm.put("2_Brlt", new PPTw_ONE_Brlt());
        PPTW_Hsm.put("Brlt_toGet1", new PPTw_Brlt_toGet1());
        PPTW_Hsm.put("Brlt_toGet2", new PPTw_Brlt_toGet2());
        PPTW_Hsm.put("Brlt_toGet3", new PPTw_Brlt_toGet3());
    }

    public static PP_TW_Def GetPPTW(String key) {
        PP_TW_Def mprt1 = PPTW_Hsm.get(key);
        if (mprt1 == null)
            return null;
        return mprt1;
    }

    /**
     * Adds or replaces a sequence; an existing key such as "2_Brlt" is overwritten.
     */
    public static void DynamicAddPPTW(String key, PP_TW_Def mtw) {
        PPTW_Hsm.put(key, mtw);
    }

    /**
     * The int key is stored as its decimal string, so DynamicAddPPTW(2, tw) replaces the built-in
     * "2" sequence that Post_SysnTW(int) picks for type-0 devices.
     */
    public static void DynamicAddPPTW(int key, PP_TW_Def mtw) {
        PPTW_Hsm.put("" + key, mtw);
    }

    /**
     * Same stepping as PP_TW_Def.Do_Default on an explicit container, but without the
     * data-progress resets and outside-listener calls, and a timeout sends -10 rather than 10.
     */
    private void TWDo_Default(BtPP_CH.BTPP_TWContain mtw, int do_index, String exdo_cmdname) {
        if (BT_STN.SyS_TWType != TWTypeID_SYSONE) return;
        if (BT_STN.DatLink_Ok != 1 && BT_STN.DatLink_Step != 3) return;
        if (BT_STN.SendcmdAtom.isWait == 0) {
            if (mtw.do_i < mtw.TWCellLi.size()) {
                BtPP_CH.PP_TWCell twcell = mtw.TWCellLi.get(mtw.do_i);
                mtw.do_i++;
                getMe().OCmder(1, twcell.Cmdname, "", twcell.Tmo);
            } else {
                mtw.doStep = 255;
                BT_STN.SyS_TWType = 0;
                UpdateUiListner_Egi("MainActivity", 10, "");
                UpdateUiListner_Egi("HealthMainFragment", 10, "");
            }
        } else {
            BT_STN.SendcmdAtom.TickUp++;
            if (BT_STN.SendcmdAtom.TickUp > (BT_STN.SendcmdAtom.TMO / 1000)) {
                BT_STN.SendcmdAtom.TickUp = 0;
                BT_STN.SendcmdAtom.isWait = 0;
                BtPP_CH.Itf_PP_CB itfcb = BT_STN.SendcmdAtom.ItfCB;
                if (itfcb != null) {
                    itfcb.IData(-1, BT_STN.SendcmdAtom.CMD_Name, "TimerOut");
                    UpdateUiListner_Egi("MainActivity", -10, "");
                    UpdateUiListner_Egi("HealthMainFragment", -10, "");
                }

            }
        }
    }

    /**
     * Full sync for type-0 devices, sent in order with one cell started per tick once the previous
     * reply or timeout clears the wait; Do is empty, so flag 0 leaves stepping to Do_Default.
     */
    public static class PPTw_ONE extends PP_TW_Def {
        PPTw_ONE() {
            mTw = new BtPP_CH.BTPP_TWContain();
            mTw.TWCellLi.add(new BtPP_CH.PP_TWCell(BtPP_CH.CMD_X1_LINK, 1, 3000));
            mTw.TWCellLi.add(new BtPP_CH.PP_TWCell(BtPP_CH.CMD_X0_PS_GET, 1, 3000));
            mTw.TWCellLi.add(new BtPP_CH.PP_TWCell(BtPP_CH.CMD_X1_PRSET_DATETIME, 1, 3000));
            mTw.TWCellLi.add(new BtPP_CH.PP_TWCell(BtPP_CH.CMD_X1_PRSET_LANG, 1, 0));
            mTw.TWCellLi.add(new BtPP_CH.PP_TWCell(BtPP_CH.CMD_X0_GET_0, 1, 3000));
            mTw.TWCellLi.add(new BtPP_CH.PP_TWCell(BtPP_CH.CMD_X0_GET_1, 1, 3000));
            mTw.TWCellLi.add(new BtPP_CH.PP_TWCell(BtPP_CH.CMD_X0_GET_2, 1, 3000));
            mTw.TWCellLi.add(new BtPP_CH.PP_TWCell(BtPP_CH.CMD_X0_GET_3, 1, 3000));
            mTwDo_flag = 0;
        }

        @Override
        public void Do(int do_index, String data) {
        }
    }

    /**
     * Full sync for other device types; the total commands here take the stored GET payload, or a
     * zero byte, through OCmder's substitution.
     */
    public static class PPTw_ONE_Brlt extends PP_TW_Def {
        PPTw_ONE_Brlt() {
            mTw = new BtPP_CH.BTPP_TWContain();
            mTw.TWCellLi.add(new BtPP_CH.PP_TWCell(BtPP_CH.CMD_Brlt_LINK, 1, 3000));
            mTw.TWCellLi.add(new BtPP_CH.PP_TWCell(BtPP_CH.CMD_Brlt_UserParaGet, 1, 3000));
            mTw.TWCellLi.add(new BtPP_CH.PP_TWCell(BtPP_CH.CMD_Brlt_TimeSet, 1, 3000));
            mTw.TWCellLi.add(new BtPP_CH.PP_TWCell(BtPP_CH.CMD_Brlt_PedoTotalDat, 1, 3000));
            mTw.TWCellLi.add(new BtPP_CH.PP_TWCell(BtPP_CH.CMD_Brlt_SleepTotalDat, 1, 3000));
            mTw.TWCellLi.add(new BtPP_CH.PP_TWCell(BtPP_CH.CMD_Brlt_TimeSet, 1, 3000));
            mTwDo_flag = 0;
        }

        @Override
        public void Do(int do_index, String data) {
        }
    }

    /**
     * Started by OCmder for GET_1 on non-zero device types; the pedometer and sleep totals use the
     * payload stored in Mid_Strdat.
     */
    public static class PPTw_Brlt_toGet1 extends PP_TW_Def {
        PPTw_Brlt_toGet1() {
            mTw = new BtPP_CH.BTPP_TWContain();
            mTw.TWCellLi.add(new BtPP_CH.PP_TWCell(BtPP_CH.CMD_Brlt_PedoTotalDat, 1, 3000));
            mTw.TWCellLi.add(new BtPP_CH.PP_TWCell(BtPP_CH.CMD_Brlt_SleepTotalDat, 1, 3000));
            mTw.TWCellLi.add(new BtPP_CH.PP_TWCell(BtPP_CH.CMD_Brlt_GetHearate, 1, 3000));
            mTw.TWCellLi.add(new BtPP_CH.PP_TWCell(BtPP_CH.CMD_Brlt_GetBldPress, 1, 3000));
            mTwDo_flag = 0;
        }

        @Override
        public void Do(int do_index, String data) {
        }
    }

    /**
     * Started by OCmder for GET_2; both commands take Mid_Strdat as data, the total falling back
     * to a zero byte when it is empty.
     */
    public static class PPTw_Brlt_toGet2 extends PP_TW_Def {
        PPTw_Brlt_toGet2() {
            mTw = new BtPP_CH.BTPP_TWContain();
            mTw.TWCellLi.add(new BtPP_CH.PP_TWCell(BtPP_CH.CMD_Brlt_PedoTotalDat, 1, 3000));
            mTw.TWCellLi.add(new BtPP_CH.PP_TWCell(BtPP_CH.CMD_Brlt_PedoTimeDat, 1, 3000));
            mTwDo_flag = 0;
        }

        @Override
        public void Do(int do_index, String data) {
        }
    }

    /**
     * Started by OCmder for GET_3; sleep total and sleep time data use Mid_Strdat the same way.
     */
    public static class PPTw_Brlt_toGet3 extends PP_TW_Def {
        PPTw_Brlt_toGet3() {
            mTw = new BtPP_CH.BTPP_TWContain();
            mTw.TWCellLi.add(new BtPP_CH.PP_TWCell(BtPP_CH.CMD_Brlt_SleepTotalDat, 1, 3000));
            mTw.TWCellLi.add(new BtPP_CH.PP_TWCell(BtPP_CH.CMD_Brlt_sleepTimeDat, 1, 3000));
            mTwDo_flag = 0;
        }

        @Override
        public void Do(int do_index, String data) {
        }
    }

    /**
     * Endless loop of about one second per pass. Tick_1s cycles 0 to 5. In steps 0, 1, 254 and 255
     * it only counts Connect_LookTick, which restarts on every step change; more than 30 ticks
     * stuck in step 1 triggers bt_ReConnect, and more than 20 in step 0 only restarts the count.
     * Step 2 runs link probing, polling, timeouts and sequences.
     */
    private class BT_TICK_RUN extends Thread {
        public void run() {
            System.out.println("BT_TICK_RUN On");

            while (true) {
                BT_STN.Tick_1s++;
                if (BT_STN.Tick_1s > 5) BT_STN.Tick_1s = 0;
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                Log.d(TAG, "Connect_Step=" + BT_STN.Connect_Step);
                switch (BT_STN.Connect_Step) {
                    case 0:
                    case 1:
                    case 254:
                    case 255:
                        BT_STN.Connect_LookTick++;
                        if (Connect_Step_old != BT_STN.Connect_Step) {
                            Connect_Step_old = BT_STN.Connect_Step;
                            BT_STN.Connect_LookTick = 0;
                        }
                        if (BT_STN.Connect_LookTick > 20 && BT_STN.Connect_Step == 0) {
                            BT_STN.Connect_LookTick = 0;


                        } else if (BT_STN.Connect_LookTick > 30 && BT_STN.Connect_Step == 1) {
                            BT_STN.Connect_LookTick = 0;
                            {

                                bt_ReConnect();
                            }
                        }
                        break;
                    case 2:
                        Log.d(TAG, "DatLink_Step=" + BT_STN.DatLink_Step + " DatLink_Ok=" + BT_STN.DatLink_Ok + " SyS_TWType=" + BT_STN.SyS_TWType + " SyS_Step=" + BT_STN.SyS_Step + "TDataT=" + BT_STN.AutoSYS_TimeData_Tick);
                        int LookResult = LookLink();
                        if (LookResult == 0 || LookResult == -1) {
                            break;//数据链接未建立
                        }
                        if (BT_STN.RemoteDeviceType == 0) {
                            int verSynflg = BT_STN.RemoteDeviceVer_Synflg;
                        }
                        // SyS_Step 1 requests the full sync once; moving it to 2 first stops a
                        // restart on the next tick.
                        if (BT_STN.SyS_Step == 1) {
                            BT_STN.SyS_Step = 2;
                            Post_SysnTW(TWTypeID_SYSONE);
                        }

                        if (BT_STN.SyS_TWType == 0) {
                            if (BT_STN.DatLink_Step == 3 || BT_STN.DatLink_Ok == 1) {
                                BT_STN.AutoSYS_Tick++;
                                BT_STN.AutoSYS_TimeData_Tick++;

                                // Idle polling: GET_2 is sent once when the count passes 660 (tick
                                // 661), GET_3 when it passes 960, after which the cycle restarts.
                                // A GET_2 reply to Parser zeroes the count with the step left at
                                // 1, so for type-0 devices GET_3 follows 961 ticks after that
                                // reply.
                                if (BT_STN.AutoSYS_TimeData_Tick > 660 && BT_STN.AutoSYS_TimeData_Step == 0) {
                                    BT_STN.AutoSYS_Tick = 0;
                                    BT_STN.AutoSYS_TimeData_Step = 1;
                                    Bt_SysnTWType(0);
                                    OCmder(1, BtPP_CH.CMD_X0_GET_2, "", -1);

                                    //16分钟一次
                                } else if (BT_STN.AutoSYS_TimeData_Tick > 960) {
                                    BT_STN.AutoSYS_Tick = 0;
                                    BT_STN.AutoSYS_TimeData_Tick = 0;
                                    BT_STN.AutoSYS_TimeData_Step = 0;
                                    OCmder(1, BtPP_CH.CMD_X0_GET_3, "", -1);

                                }
                                if (BT_STN.RemoteDeviceType == 0) {//1分钟一次

                                    // AutoSYS_Tick is zeroed by every received packet, so GET_1
                                    // goes out after 61 ticks without data, not on a fixed clock.
                                    if (BT_STN.AutoSYS_Tick > 60) {
                                        BT_STN.AutoSYS_Tick = 0;
                                        Bt_SysnTWType(0);
                                        OCmder(1, BtPP_CH.CMD_X0_GET_1, "", -1);

                                    }

                                }
                            }
                            // Timeout for a single command sent outside a sequence; unlike
                            // Do_Default it passes a null name to IData and reports SI_CMDATOM to
                            // the listener.
                            if (BT_STN.SendcmdAtom.isWait == 1) {
                                if (DevBufData_GetSt() > 0)
                                    BT_STN.SendcmdAtom.TickUp = 0;
                                if (BT_STN.RemoteDeviceType == 1)
                                    if (DevBufData_GetCountChg() > 0)
                                        BT_STN.SendcmdAtom.TickUp = 0;

                                BT_STN.SendcmdAtom.TickUp++;
                                if (BT_STN.SendcmdAtom.TickUp > (BT_STN.SendcmdAtom.TMO / 1000)) {
                                    if (BT_STN.RemoteDeviceType == 1)
                                        DevBufData_CountChg_TMOReset();
                                    BT_STN.SendcmdAtom.TickUp = 0;
                                    BT_STN.SendcmdAtom.isWait = 0;
                                    BtPP_CH.Itf_PP_CB itfcb = BT_STN.SendcmdAtom.ItfCB;
                                    if (itfcb != null) {
                                        itfcb.IData(-1, null, "TimerOut");
                                    }
                                    if (BT_STN.ForOutSideListener != null)
                                        BT_STN.ForOutSideListener.Pro(BtPP_CH.SI_CMDATOM, -1, "TimerOut");
                                    DevBufData_ResetSt();
                                }
                            }

                        } else if (BT_STN.SyS_TWType == 1)
                        {
                            if (BT_STN.SendcmdAtom.isWait == 1) {
                                if (DevBufData_GetSt() > 0)
                                    BT_STN.SendcmdAtom.TickUp = 0;
                                if (BT_STN.RemoteDeviceType == 1)
                                    if (DevBufData_GetCountChg() > 0)
                                        BT_STN.SendcmdAtom.TickUp = 0;

                                BT_STN.SendcmdAtom.TickUp++;
                                if (BT_STN.SendcmdAtom.TickUp > (BT_STN.SendcmdAtom.TMO / 1000)) {
                                    if (BT_STN.RemoteDeviceType == 1)
                                        DevBufData_CountChg_TMOReset();
                                    BT_STN.SendcmdAtom.TickUp = 0;
                                    BT_STN.SendcmdAtom.isWait = 0;
                                    BtPP_CH.Itf_PP_CB itfcb = BT_STN.SendcmdAtom.ItfCB;
                                    if (itfcb != null) {
                                        itfcb.IData(-1, null, "TimerOut");
                                    }
                                    if (BT_STN.ForOutSideListener != null)
                                        BT_STN.ForOutSideListener.Pro(BtPP_CH.SI_CMDATOM, -1, "TimerOut");

                                    DevBufData_ResetSt();
                                }

                            }
                        } else {
                            // Any other mode value runs the current sequence, through Do_Default
                            // or the subclass's Do depending on mTwDo_flag.
                            if (BT_STN.Now_TW != null) {
                                if (BT_STN.Now_TW.mTwDo_flag == 0)
                                    BT_STN.Now_TW.Do_Default(0, null);
                                else if (BT_STN.Now_TW.mTwDo_flag == 1)
                                    BT_STN.Now_TW.Do(0, null);
                            }
                        }

                        break;
                }
            }

        }//end_run
    }

    /**
     * Process-wide state shared by the manager, its receiver, the tick thread and the sequences;
     * every field is static, so all instances see the same values.
     */
    public static class BT_STN {
        public static int Tick_1s = 0;
        public static int AutoSYS_Tick = 0;
        public static int AutoSYS_TimeData_Tick = 0;
        public static int AutoSYS_TimeData_Step = 0;

/////////////////////////////////////////////////////////////
        public static int Connect_Cnt = 0;
        /**
         * 0 idle, 1 connecting, 2 GATT link up, 254 disconnected, 255 connect failed; only 2 lets
         * the tick loop exchange data.
         */
        public static int Connect_Step = 0;
        public static int Connect_flag = Connect_Step;//0//1//2
        public static int Connect_firstFlg = 0;
        public static int Connect_LookTick = 0;
/////////////////////////////////////////////////////////////
        public static int DatLink_Cnt = 0;
        public static int DatLink_Ok = 0;
        /**
         * 128 asks LookLink to reset the link, 129 follows that reset, 3 is set by the parsers on
         * every packet.
         */
        public static int DatLink_Step = 0;//3=正常接收
        public static int DatLink_LookTick = 0;
        public static int RemoteDeviceType = 0;
        public static int RemoteDeviceVer_Synflg = 0;
        public static int ReConnect_ErrType = 0;
/////////////////////////////////////////////////////////////
        public static int SyS_Step = 0;
        public static int SyS_TWType = 0;
        public static PP_TW_Def Now_TW;
/////////////////////////////////////////////////////////////
        public static int DevBufDataLenRcd = 0;
        public static BtPP_CH.PP_CMD_ATOM NowcmdAtom;
        /**
         * Holds the command awaiting a reply; its isWait, TMO and TickUp fields drive every
         * timeout check, and only one command can wait at a time.
         */
        public static BtPP_CH.PP_CMD_ATOM SendcmdAtom = new BtPP_CH.PP_CMD_ATOM();
        public static BtPP_CH.PP_CMD_ATOM RecvcmdAtom = new BtPP_CH.PP_CMD_ATOM();
        public static BtPP_CH.BTPP_Listener ForOutSideListener = null;

        /**
         * Clears counters and the connect and link state, but leaves the sequence mode, device
         * type, pending command and listener as they were.
         */
        public static void Reset() {
            Tick_1s = 0;
            AutoSYS_Tick = 0;
            AutoSYS_TimeData_Tick = 0;

            Connect_Cnt = 0;
            Connect_Step = 0;
            Connect_LookTick = 0;

            DatLink_Cnt = 0;
            DatLink_Ok = 0;
            DatLink_Step = 0;
            DatLink_LookTick = 0;

            DevBufDataLenRcd = 0;

        }
    }

    /**
     * Last connected device, kept in ICC_APPData under fixed keys; an empty address makes the
     * Connection_Recovery overloads treat the app as never connected.
     */
    public static class IPara {
        public static final String BT_CntedNAME = "ConnectedBLEName";
        public static final String BT_CntedADDR = "ConnectedBLEAddress";

        public static String GetConnectedAddr() {
            return ICC_APPData.GetInstance().getStringData(BT_CntedADDR);
        }

        public static String GetConnecteddName() {
            return ICC_APPData.GetInstance().getStringData(BT_CntedNAME);
        }

        public static void SaveConnectedAddr(String addr) {
            ICC_APPData.GetInstance().setStringData(BT_CntedADDR, addr);
        }

        public static void SaveConnectedName(String name) {
            ICC_APPData.GetInstance().setStringData(BT_CntedNAME, name);
        }
    }


}
