/*
 * Keeps one shared socket for the process. connect() closes any earlier socket, then opens a new
 * one on a fresh thread with a five-second timeout. That thread reads until the stream ends and
 * passes each chunk to the listener on that same thread. The field socket always names the current
 * connection, and threads of replaced sockets check it before reporting or clearing, so a late
 * failure from an old connection never touches the new one. sendByteCmd writes on the caller's
 * thread to whatever socket is current and does nothing before connect().
 */
package com.evdeno.comm.nettcpip;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * One TCP connection to the log peer: connects and reads on its own thread and hands what it
 * reads to the listener.
 */
public class TcpClient {

    public interface OnDataReceiveListener {
        void onConnectSuccess();

        void onConnectFail();

        void onDataReceive(byte[] bytes, int len, int flg);
    }

    /**
     * Lazily made by getInstance; every caller shares this one socket and listener.
     */
    private static TcpClient instance;
    private Socket socket;
    private OnDataReceiveListener listener;

    public static synchronized TcpClient getInstance() {
        if (instance == null) instance = new TcpClient();
        return instance;
    }

    public void setOnDataReceiveListener(OnDataReceiveListener l) {
        listener = l;
    }

    public void connect(final String ip, final int port) {
        disconnect();
        final Socket s = new Socket();
        // Published before the connect finishes, so isConnect() stays false until the connect
        // succeeds, and disconnect() can close a connect that is still pending.
        socket = s;
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean connected = false;
                try {
                    s.connect(new InetSocketAddress(ip, port), 5000);
                    connected = true;
                    if (listener != null) listener.onConnectSuccess();
                    InputStream in = s.getInputStream();
                    byte[] buf = new byte[1024];
                    int n;
                    // The same 1024-byte buffer is refilled on every read, so a listener must copy
                    // the first len bytes before returning. read gives -1 at end of stream, which
                    // ends the loop; flg is always 0 here.
                    while ((n = in.read(buf)) > 0) {
                        if (listener != null) listener.onDataReceive(buf, n, 0);
                    }
                } catch (IOException e) {
                    // A failure is reported only before the connect succeeded and only while this
                    // socket is still current, so disconnect() or a newer connect() suppresses it;
                    // errors after connecting end the loop without a callback.
                    if (!connected && socket == s && listener != null) listener.onConnectFail();
                } finally {
                    try { s.close(); } catch (IOException e) { }
                    // Clears the field only if no newer connect() has replaced this socket.
                    if (socket == s) socket = null;
                }
            }
        }).start();
    }

    public void disconnect() {
        // Takes and clears the field before closing, so the reader thread sees that its socket is
        // no longer current and does not report a failure.
        Socket s = socket;
        socket = null;
        if (s != null) {
            try { s.close(); } catch (IOException e) { }
        }
    }

    public boolean isConnect() {
        Socket s = socket;
        return s != null && s.isConnected() && !s.isClosed();
    }

    /** Sends the bytes; flg tags the send and is not written. */
    public void sendByteCmd(byte[] bytes, int flg) {
        Socket s = socket;
        if (s == null) return;
        try {
            OutputStream out = s.getOutputStream();
            out.write(bytes);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
