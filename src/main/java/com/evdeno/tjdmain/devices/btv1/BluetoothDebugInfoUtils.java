/*
 * Turns the connection-state codes 0 to 6 into readable names for logging, and logs each Bluetooth
 * device the system reports as connected. The names sit in a static table filled once when the
 * class loads. getState looks up both codes and joins them into one "from … to …" message.
 */
package com.evdeno.tjdmain.devices.btv1;

import android.bluetooth.BluetoothDevice;

import java.util.HashMap;

import libs.tjd_module_base.log.core.TJDLog;

/**
 * Description: 蓝牙调试信息打印工具
 */

public class BluetoothDebugInfoUtils {

    public static final int STATE_NONE = 0;       // we're doing nothing 什么都没干
    public static final int STATE_LISTEN = 1;     // now listening for incoming connections 正在监听 是否有设备连接
    public static final int STATE_CONNECTING = 2; // now initiating an outgoing connection 正在去连接
    public static final int STATE_CONNECTED = 3;  // now connected to a remote device 已经成功连接上
    public static final int STATE_CONNECT_FAIL = 4; //连接失败
    public static final int STATE_CONNECT_LOST = 5; //连接丢失
    public static final int STATE_DISCONNECTING = 6; //即将断开

    /**
     * Holds only the seven codes above; HashMap.get returns null for any other code.
     */
    static HashMap<Integer, String> stateMap = new HashMap<>();

    static {
        stateMap.put(STATE_NONE, "STATE_NONE");
        stateMap.put(STATE_LISTEN, "STATE_LISTEN");
        stateMap.put(STATE_CONNECTING, "STATE_CONNECTING");
        stateMap.put(STATE_CONNECTED, "STATE_CONNECTED");
        stateMap.put(STATE_CONNECT_FAIL, "STATE_CONNECT_FAIL");
        stateMap.put(STATE_CONNECT_LOST, "STATE_CONNECT_LOST");
        stateMap.put(STATE_DISCONNECTING, "STATE_DISCONNECTING");
    }

    public static String getState(int oldState, int newState) {
        // An unknown code shows up as "null" inside the message, since string concatenation turns
        // a null into the text "null" rather than throwing.
        try {
            String res = ("由"
                    + stateMap.get(oldState) + " 变为: " + stateMap.get(newState));
            return res;
        } catch (Exception e) {
            e.printStackTrace();
            return "State Error";
        }
    }


    public static void logConnectBT() {
        // Writes one log line per device, with the name and the address separated by "///".
        for (BluetoothDevice b : BleUtil.getConnectedBT()) {
            TJDLog.log("当前系统连接上的蓝牙有:" + b.getName() + "///" + b.getAddress());
        }

    }
}
