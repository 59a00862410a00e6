/*
 * Static bridge between BLE traffic and a TCP peer. Net_config connects and sets the flags, and
 * the BLE In/Out methods mirror frames over TCP when their flag is 1. The receive listener answers
 * six-byte control frames and routes data to one registered callback. Nothing is sent before the
 * first Net_config, since each send path checks init_flg.
 */
package com.evdeno.comm.nettcpip;

import com.evdeno.comm.utils.Hex;
import com.evdeno.comm.utils.LLog;

/**
 * Mirrors BLE traffic to a TCP peer and relays commands received from it.
 */
public class logNetHelper {
    private static int init_flg = 0;

    private static int MonitorBle_in_flg = 0;
    private static int MonitorBle_out_flg = 0;
    /**
     * Routing prefixes: when both are nonzero, the first byte of an incoming TCP frame picks the
     * target, and zero turns prefix routing off.
     */
    private static byte to_Dev_Id = 0;
    private static byte to_APP_Id = 0;
    private static final String TAG = "logNetHelper";
    public  interface  NetRecCallbalck{
        void onData(String  From,byte[] bytes,int length);
    }

    private static NetRecCallbalck m_NetRecCallbalck = null;


    public static void Net_initDataReceiver() {
        TcpClient.getInstance().setOnDataReceiveListener(Net_dataReceiveListener);
    }

    /**
     * The listener is attached only on the first call, but each call reconnects and overwrites the
     * flags; the ids are narrowed to byte, so 257 becomes 1.
     */
    public static void Net_config(String IP, int port,int Ble_Log_In,int Ble_Log_Out,int to_Dev, int to_App) {

        if (init_flg==0)
        {
            init_flg = 1;
            Net_initDataReceiver();
        }
        TcpClient.getInstance().connect(IP, port);
        MonitorBle_in_flg = Ble_Log_In;
        MonitorBle_out_flg = Ble_Log_Out;
        to_Dev_Id = (byte) to_Dev;
        to_APP_Id = (byte) to_App;
    }

    public static void Net_Ble_Send_DevID(String str) {   //Dev_Id

        if (init_flg==0)return;

        // Prefixes the colon-stripped input with a marker, e.g. "AA:BB:CC" gives
        // "FAFAFAFA88AABBCC", then converts that hex text to bytes.
        String send_tcp = "FAFAFAFA88";
        String[] parts = str.split(":");
        for (int i=0; i<parts.length;i++) {
            send_tcp = send_tcp + parts[i];
        }

        byte[] arrb = Hex.HexStr2Bytes_f(send_tcp);

        Net_send(arrb);
        LLog.d(TAG, "Str:" + send_tcp);
    }

    public static void Net_disconnect() {
        TcpClient.getInstance().disconnect();
    }

    public static void Net_send(byte[] arrb) {

        if (init_flg==0)return;

        // Frames are dropped, not queued, while the TCP client reports no connection.
        if (TcpClient.getInstance().isConnect()) {
            TcpClient.getInstance().sendByteCmd(arrb,1001);
        }
    }

    public static void Net_Ble_In(byte[] arrb) {

        if (init_flg==0)return;

        if (MonitorBle_in_flg==1)
        {
            Net_send(arrb);
            LLog.d(TAG,"Ble_In:"+ Hex.Bytes2HexStr_f(arrb));
        }
    }
    public static void Net_Ble_Out(byte[] arrb) {
        if (init_flg==0)return;

        if (MonitorBle_out_flg==1)
        {
            Net_send(arrb);
            LLog.d(TAG,"Ble_Out:"+ Hex.Bytes2HexStr_f(arrb));
        }
    }

    public static final TcpClient.OnDataReceiveListener Net_dataReceiveListener = new TcpClient.OnDataReceiveListener() {

        @Override
        public void onConnectSuccess() {
            LLog.d(TAG,"onDataReceive connect success");
        }

        @Override
        public void onConnectFail() {
            LLog.e(TAG,"onDataReceive connect fail");
        }

        @Override
        public void onDataReceive(byte[] bytes, int len,int flg) {

            if (bytes == null || len < 0 || len > bytes.length) {
                return;
            }

            byte[] data = new byte[len];
            System.arraycopy(bytes, 0, data, 0, len);
            String msg = Hex.Bytes2HexStr_f(data);  //Tcp Rec text message

            LLog.d(TAG, "net:" +msg );
            // Control frame: FAFAFAFA plus a command byte and value sets a flag, and the reply
            // echoes those two bytes after FBFBFBFB, e.g. FAFAFAFA8101 enables outbound mirroring.
            // Control frames still reach the callback below.
            if (len==6)
            {
               if (msg.equals("FAFAFAFA8000"))
               {
                    MonitorBle_in_flg = 0;
                    Net_send(Hex.HexStr2Bytes_f("FBFBFBFB8000"));

               }else if (msg.equals("FAFAFAFA8001"))
               {
                   MonitorBle_in_flg = 1;
                   Net_send(Hex.HexStr2Bytes_f("FBFBFBFB8001"));

               }

                if (msg.equals("FAFAFAFA8100"))
                {
                    MonitorBle_out_flg = 0;
                    Net_send(Hex.HexStr2Bytes_f("FBFBFBFB8100"));

                }else if (msg.equals("FAFAFAFA8101"))
                {
                    MonitorBle_out_flg = 1;
                    Net_send(Hex.HexStr2Bytes_f("FBFBFBFB8101"));
                }

                // Each command sets only its own id, to 1 or 2, so prefix routing needs both ids
                // set.
                if (msg.equals("FAFAFAFA8201"))
                {
                    to_Dev_Id = 1;
                    Net_send(Hex.HexStr2Bytes_f("FBFBFBFB8201"));

                }else if (msg.equals("FAFAFAFA8202"))
                {
                    to_APP_Id = 2;
                    Net_send(Hex.HexStr2Bytes_f("FBFBFBFB8202"));
                }

            }

            if (m_NetRecCallbalck!=null)
            {
                if (to_Dev_Id!=0 && to_APP_Id!=0)
                {
                    // Empty frames stop here because data[0] below would be out of range.
                    if (len == 0)
                    {
                        return;
                    }
                    // Strips the routing byte: with to_Dev_Id 1, frame 01 AA BB reaches the
                    // callback as "toDev" with AA BB and length 2. A first byte matching neither
                    // id is dropped.
                    if (to_Dev_Id==data[0])
                    {
                        byte[] data1 = new byte[len-1];
                        System.arraycopy(data, 1, data1, 0, len-1);
                        m_NetRecCallbalck.onData("toDev",data1,len-1);

                    }else if (to_APP_Id==data[0])
                    {
                        byte[] data1 = new byte[len-1];
                        System.arraycopy(data, 1, data1, 0, len-1);
                        m_NetRecCallbalck.onData("toApp",data1,len-1);
                    }
                }else {
                    // Without both ids, every frame, empty ones included, goes to the device
                    // target unchanged.
                    m_NetRecCallbalck.onData("toDev",data,len);
                }
            }
        }
    };

    /**
     * Keeps the first non-null callback; later registrations are ignored.
     */
    public static void Net_RegCallback(NetRecCallbalck cb)
    {
        if (m_NetRecCallbalck==null)
        {
            m_NetRecCallbalck = cb;
        }
    }
}
