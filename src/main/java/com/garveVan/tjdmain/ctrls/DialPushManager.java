/*
 * Sends a file, read through ByteUtil.readFirmware, to a Bluetooth device in numbered chunks and
 * reports to a listener. startDialPush installs an I/O callback on the shared DevBt_Mgr and
 * requests an MTU of 180. onMtuChanged then sizes the chunks and writes the total chunk count. The
 * device notification 5a052801 sends chunk 0 two seconds later, and each successful write sends
 * the next chunk until pushIndex reaches push. The callbacks share pushIndex, pushFlg, isStart,
 * mtuLang and push as instance state.
 */
package com.garveVan.tjdmain.ctrls;

import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.evdeno.tjdmain.devices.btv1.DevBt_Mgr;
import com.garveVan.tjdmain.contrs.L4Comm;
import com.garveVan.tjdmain.utils.ByteUtil;

import java.util.UUID;

public class DialPushManager {
    private Context mContext;
    private static final String TAG = "DialPushManager";
    public static int pushType = 0;
    public static final String WRONGCONNECTION = "WrongConnection";     //连接成功但连接错误的设备
    public static final String CONNECTLATER = "ConnectLater";          //连接中
    public static final String CONNECT = "Connect";                    //正在连接
    public static final String STARTCAN = "StartCan";      //单个接口 可开始推送
    public static final String STARTNO = "StartNo";      //单个接口 不可开始推送
    public static final String ARESYNCHRONIZED = "AreSynchronized";   //单个接口 是否正在同步中(同步时禁止推送)
    public static final String PUSHING = "PushIng";        //单个接口 设备连接是否使用中
    public static final String FAIL = "Fail";
    public static final String SUCCE = "Succe";
    /**
     * Index of the next chunk to send, which is also the count already sent, because it is
     * incremented after each send.
     */
    private int pushIndex = 0;
    /**
     * Set to 1 when the first chunk goes out; the write handler continues the transfer only while
     * it is 1.
     */
    private int pushFlg = 0;
    /**
     * True from the first chunk until success is reported; write callbacks do nothing while it is
     * false.
     */
    private boolean isStart = false;

    public interface OnDialPushListener {
        void OnProgress(int push, int pushIndex);

        void OnStart(String msg);

        void OnErr(String errCode, String errorMsg);

        void OnFail(String msg);

        void OnSucc(String msg);

    }

    //读取表盘文件后请求MTU,MTU变更后发送总包数,设备确认后逐包推送
    public void startDialPush(String binName, OnDialPushListener onDialPushListener) {
        // A null result ends the call before any callback is installed or MTU requested, and no
        // listener method is called.
        fileBytes = ByteUtil.readFirmware(mContext, binName);
        if (fileBytes == null) {
            return;
        }
        // Reset so a new push starts from chunk 0 even if an earlier one stopped part way.
        pushIndex = 0;
        pushFlg = 0;
        isStart = false;

        // This replaces the callback DevBt_Mgr held, so I/O events reach only this transfer. The
        // listener used inside is this method's parameter, not the onDialPushListener field.
        DevBt_Mgr.getMe().SetOnIOCallback(new DevBt_Mgr.OnBLEIOListener() {
            @Override
            public boolean onIOData(String action, UUID srvUUID, UUID cUUID, byte[] data, String status) {
                Log.e("接收数据", action + "  1111111 " + L4Comm.toHexString(data));
                switch (action) {
                    case "onCharacteristicChanged":
                        String hex = L4Comm.toHexString(data);
                        // The device has accepted the total count. pushIndex becomes 1 here, so
                        // the next successful write sends chunk 1.
                        if (hex.equals("5a052801")) {
                            new Handler(mContext.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    isStart = true;
                                    onDialPushListener.OnStart(STARTCAN);
                                    pushFlg = 1;
                                    pushIndex++;
                                    L4Comm.BrltDialPush(fileBytes, 0, mtuLang);
                                }
                            }, 2000);


                        }
                        break;
                    case "onCharacteristicWrite":
                        if (status.equals("OK")) {//写入成功后继续推送
                            if (isStart) {
                                // Trace with push 3: chunk 0 was sent at the start (pushIndex 1).
                                // An OK write sends chunk 1 (pushIndex 2) and the next sends chunk
                                // 2 (pushIndex 3). The OK after that finds pushIndex == push,
                                // reports success and clears isStart.
                                if (pushIndex < push && pushFlg == 1) {
                                    L4Comm.BrltDialPush(fileBytes, pushIndex,mtuLang);
                                    pushIndex++;
                                } else if (pushIndex == push && pushFlg == 1) {
                                    onDialPushListener.OnSucc(SUCCE);
                                    isStart = false;
                                }
                                // Progress goes out as (push, pushIndex) after every OK write
                                // while started, including the write that reports success.
                                if (pushIndex > 0) {
                                    //（总进度，当前进度）
                                    onDialPushListener.OnProgress(push, pushIndex);
                                }
                            }
                        }
                        break;
                }
                return false;
            }

            @Override
            public void OnRssiChanged(int rssi) {

            }

            @Override
            public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {

                // Four bytes come off the MTU for mtuLang, and four more when counting chunks.
                // With MTU 180, mtuLang is 176 and the divisor is 172. A 1000-byte file gives 1000
                // / 172 = 5 in integer division, so Math.ceil has nothing to round and push is 6.
                mtuLang = mtu - 4;
                push = (int) Math.ceil(fileBytes.length / (mtuLang - 4)) + 1;//推送总条数;
                // Without a known push characteristic, nothing is written here and the count that
                // the device acknowledges is not sent.
                if (L4Comm.PushDialGattChara_W != null) {
                    byte[] translate = L4Comm.BrltTotalDialPush(push);
                    DevBt_Mgr.getMe().write_Chara(L4Comm.PushDialGattChara_W, translate);
                }

            }
        });
        // Below Lollipop no MTU is requested, so mtuLang stays at 20 unless an onMtuChanged event
        // arrives.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            DevBt_Mgr.getMe().requestMtu(180);
        }
    }

    private byte[] fileBytes;

    /**
     * Chunk length passed to L4Comm; 20 until onMtuChanged sets it.
     */
    private int mtuLang = 20;

    private int push = 0;

    /**
     * Only stored by the setter; startDialPush reports to its own parameter instead.
     */
    public OnDialPushListener onDialPushListener;

    public void setOnDialPushListener(OnDialPushListener onDialPushListener) {
        this.onDialPushListener = onDialPushListener;
    }

    public DialPushManager(Context mContext) {
        this.mContext = mContext;
        this.isStart = false;
        this.pushIndex = 0;
        this.push=0;
        this.pushFlg=0;
    }
}
