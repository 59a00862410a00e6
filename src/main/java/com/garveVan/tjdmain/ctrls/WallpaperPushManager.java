/*
 * Sends image bytes to a Bluetooth device in chunks, through a handshake driven by callbacks on
 * the shared DevBt_Mgr. startWallpaperPush only stores the bytes and installs the callback. A
 * later successful write on the push characteristic whose data contains ab0b2e01 calls
 * onStartSendImage and requests an MTU of 180. onMtuChanged sizes the chunks and writes the total
 * count. Reply 5a052b01 sends chunk 0 two seconds later, each successful write sends the next
 * chunk until pushIndex reaches push, and reply 5a052b00 reports onDeviceNoCap. The flags
 * isSetMtu, isNoCap and isSendFirstPack gate these steps.
 */
package com.garveVan.tjdmain.ctrls;

import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.evdeno.tjdmain.devices.btv1.DevBt_Mgr;
import com.garveVan.tjdmain.contrs.BracltWallPaperSet;
import com.garveVan.tjdmain.contrs.L4Comm;

import java.math.BigDecimal;
import java.util.UUID;

public class WallpaperPushManager {
    private Context mContext;
    private static final String TAG = "WallpaperPushManager";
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
    private int pushIndex = 0;
    private int pushFlg = 0;
    private boolean isStart = false;

    public interface OnWallpaperPushListener {
        void OnProgress(int push, int pushIndex);

        void OnStart(String msg);

        void OnErr(String errCode, String errorMsg);

        void OnFail(String msg);

        void OnSucc(String msg);

        /// <summary>
        /// Called when the device reports it has no capacity for the wallpaper
        /// </summary>
        /// <param name="alLang">当前的包长度</param>
        void onDeviceNoCap(int alLang);

        void onStartSendImage();
    }

    /// <summary>
    /// 壁纸表盘信息设置
    /// </summary>
    public void sendBaseInfo(BracltWallPaperSet.WallPaperSetData info) {
        L4Comm.DialInfoSet(info);
    }

    /**
     * 以1024换算容量转换
     *
     * @param fileSize
     * @return
     */

    public static int bytes2kb(int fileSize) {
        // The result is whole megabytes, truncated, when the size exceeds 1 MiB after rounding up
        // to two decimals; otherwise it is kilobytes rounded up, so the unit depends on the size.
        // 3,000,000 bytes gives 2.87 MB and returns 2. 500,000 bytes gives 0.48 MB, then 488.29
        // KB, and returns 489. Exactly 1,048,576 bytes gives 1.00, which is not above 1, and
        // returns 1024.
        BigDecimal filesize = new BigDecimal(fileSize);
        BigDecimal megabyte = new BigDecimal(1024 * 1024);
        float returnValue = filesize.divide(megabyte, 2, BigDecimal.ROUND_UP).floatValue();
        if (returnValue > 1)
            return (int) returnValue;
        BigDecimal kilobyte = new BigDecimal(1024);
        returnValue = filesize.divide(kilobyte, 2, BigDecimal.ROUND_UP).floatValue();
        return (int) Math.ceil(returnValue);
    }

    //设备回复后请求MTU,MTU变更后发送总包数,设备确认后逐包推送
    public void startWallpaperPush(byte[] bytes, OnWallpaperPushListener onWallpaperPushListener) {
        // Null bytes end the call with no callback installed and no listener calls.
        fileBytes = bytes;
        if (fileBytes == null) {
            return;
        }
        // pushFlg is not reset here; the first-chunk send sets it to 1.
        pushIndex = 0;
        isStart = false;
        isNoCap = false;

        // Replaces the callback DevBt_Mgr held. The listener used inside is this method's
        // parameter, not the field set by setOnWallPushListener.
        DevBt_Mgr.getMe().SetOnIOCallback(new DevBt_Mgr.OnBLEIOListener() {
            @Override
            public boolean onIOData(String action, UUID srvUUID, UUID cUUID, byte[] data, String status) {
                Log.e("接收数据", action + "  1111111 " + L4Comm.toHexString(data));
                switch (action) {
                    case "onCharacteristicChanged":
                        String reply = L4Comm.toHexString(data);
                        if (reply.equals("5a052b01")) {
                            // The reply is acted on only after an MTU change. isSetMtu is cleared
                            // once the start is scheduled, so a repeated reply cannot queue a
                            // second first-chunk send.
                            if (!isSetMtu) {
                                return false;
                            }
                            new Handler(mContext.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    isStart = true;
                                    onWallpaperPushListener.OnStart(STARTCAN);
                                    pushFlg = 1;
                                    pushIndex++;
                                    L4Comm.BrltWallpaperPush(fileBytes, 0, mtuLang);
                                    // After the first chunk, later 5a052b00 replies are ignored.
                                    isNoCap = true;
                                }
                            }, 2000);
                            isSetMtu = false;

                        } else if (reply.equals("5a052b00")) {
                            // Reports no capacity at most once per push, passing the current chunk
                            // length.
                            if (!isNoCap) {
                                isNoCap = true;
                                onWallpaperPushListener.onDeviceNoCap(mtuLang);
                            }
                        }
                        break;
                    case "onCharacteristicWrite":
                        // Only writes on the push characteristic are handled, matched by UUID
                        // string.
                        if (L4Comm.PushDialGattChara_W != null && cUUID.toString().equals(L4Comm.PushDialGattChara_W.getUuid().toString())) {
                            String hexStr = L4Comm.toHexString(data);
                            // A successful write containing ab0b2e01 moves the handshake on to MTU
                            // negotiation; below Lollipop no MTU is requested here.
                            if (hexStr.contains("ab0b2e01") && status.equals("OK")) {
                                if (onWallpaperPushListener != null) {
                                    onWallpaperPushListener.onStartSendImage();
                                }
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    DevBt_Mgr.getMe().requestMtu(180);
                                }
                            }
                            if (status.equals("OK")) {//写入成功后继续推送
                                if (isStart) {
                                    // Cleared only once chunks are flowing. Until then, a failed
                                    // write on this characteristic resends the total count.
                                    isSendFirstPack = false;
                                    // With push 3: chunk 0 left at the start (pushIndex 1), OK
                                    // writes send chunks 1 and 2, and the next OK finds pushIndex
                                    // == push and reports success.
                                    if (pushIndex < push && pushFlg == 1) {
                                        L4Comm.BrltWallpaperPush(fileBytes, pushIndex, mtuLang);
                                        pushIndex++;
                                    } else if (pushIndex == push && pushFlg == 1) {
                                        onWallpaperPushListener.OnSucc(SUCCE);
                                        isStart = false;
                                    }
                                    if (pushIndex > 0) {
                                        //（总进度，当前进度）
                                        onWallpaperPushListener.OnProgress(push, pushIndex);
                                    }
                                }
                            } else { //写入失败后重新发送
                                // Resends the count computed in onMtuChanged, and only while
                                // isSendFirstPack is set.
                                if (isSendFirstPack && L4Comm.PushDialGattChara_W != null) {
                                    byte[] translate = L4Comm.BrltTotalWallpaperPush(push);
                                    DevBt_Mgr.getMe().write_Chara(L4Comm.PushDialGattChara_W, translate);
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
                // Allows the next 5a052b01 reply to start the transfer.
                isSetMtu = true;
                // With MTU 180, mtuLang is 176 and the divisor is 172. A 5000-byte image gives
                // 5000 / 172 = 29 in integer division, so push is 30.
                mtuLang = mtu - 4;
                push = (int) Math.ceil(fileBytes.length / (mtuLang - 4)) + 1;//推送总条数;
                if (L4Comm.PushDialGattChara_W != null) {
                    byte[] translate = L4Comm.BrltTotalWallpaperPush(push);
                    DevBt_Mgr.getMe().write_Chara(L4Comm.PushDialGattChara_W, translate);
                    isSendFirstPack = true;//已发送总包数,等待写入结果
                }

            }
        });

    }

    private byte[] fileBytes;

    /**
     * Chunk length passed to L4Comm; 20 until onMtuChanged sets it.
     */
    private int mtuLang = 20;

    private int push = 0;

    private OnWallpaperPushListener onWallpaperPushListener;

    public void setOnWallPushListener(OnWallpaperPushListener onWallpaperPushListener) {
        this.onWallpaperPushListener = onWallpaperPushListener;
    }

    private boolean isSetMtu = false;

    /**
     * True once onDeviceNoCap has been reported or the first chunk sent; reset at each start.
     */
    private boolean isNoCap = false;

    public WallpaperPushManager(Context mContext) {
        this.mContext = mContext;
        this.isStart = false;
        this.pushIndex = 0;
        this.push = 0;
        this.pushFlg = 0;

    }

    /**
     * 总包数是否已发送,写入失败时据此重发
     */
    private boolean isSendFirstPack = false;
}
