package com.mediatek.wearable;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Stand-in for the vendor SPP SDK's WearableManager, the link to the watch: no such watch or SDK
 * exists here. It keeps the controllers and listeners the app adds, records every packet the app
 * sends while the link is up, and lets a test or run play the watch's side: connect(), disconnect()
 * and receive() hand the watch's events to the same controllers and listeners as the SDK would.
 * Link states as the controllers read them: 3 connected, 5 disconnected.
 */
public class WearableManager {
    private static final String TAG = "WearableManager";
    private static final int STATE_NONE = 0;
    private static final int STATE_CONNECTED = 3;
    private static final int STATE_DISCONNECTED = 5;

    private static WearableManager sInstance;

    private final List<Controller> mControllers = new ArrayList<>();
    private final HashSet<WearableListener> mListeners = new HashSet<>();
    private final List<String> mSentData = new ArrayList<>();
    private Context mContext;
    private BluetoothDevice mRemoteDevice;
    private int mState = STATE_NONE;
    private int mWorkingMode = 0;

    public static WearableManager getInstance() {
        if (sInstance == null) {
            sInstance = new WearableManager();
        }
        return sInstance;
    }

    /** Reads the app's wearable_config xml; false when it is missing or not a wearable_config. */
    public boolean init(boolean autoConnect, Context context, String deviceType, int configResId) {
        mContext = context;
        try (XmlResourceParser parser = context.getResources().getXml(configResId)) {
            int type;
            while ((type = parser.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
            }
            return type == XmlPullParser.START_TAG && "wearable_config".equals(parser.getName());
        } catch (Exception e) {
            Log.e(TAG, "init, no wearable config: " + e);
            return false;
        }
    }

    public void addController(Controller controller) {
        if (!mControllers.contains(controller)) {
            mControllers.add(controller);
            controller.init();
        }
    }

    public void registerWearableListener(WearableListener listener) {
        mListeners.add(listener);
    }

    public void unregisterWearableListener(WearableListener listener) {
        mListeners.remove(listener);
    }

    /** 0: SPP. */
    public int getWorkingMode() {
        return mWorkingMode;
    }

    public void setRemoteDevice(BluetoothDevice device) {
        mRemoteDevice = device;
        for (WearableListener l : new ArrayList<>(mListeners)) {
            l.onDeviceChange(device);
        }
    }

    public BluetoothDevice getRemoteDevice() {
        return mRemoteDevice;
    }

    /** The watch is one dual-mode device: its LE side is the same remote device. */
    public BluetoothDevice getLERemoteDevice() {
        return mRemoteDevice;
    }

    public int getRemoteDeviceVersion() {
        return 0;
    }

    public boolean isAvailable() {
        return mState == STATE_CONNECTED;
    }

    /** Opens the link to the remote device set before; the watch's side accepts at once. */
    public void connect() {
        if (mRemoteDevice != null && mState != STATE_CONNECTED) {
            setState(STATE_CONNECTED);
        }
    }

    /** The link drops (the watch went out of range or was switched off). */
    public void disconnect() {
        if (mState == STATE_CONNECTED) {
            setState(STATE_DISCONNECTED);
        }
    }

    private void setState(int state) {
        mState = state;
        for (Controller c : new ArrayList<>(mControllers)) {
            c.onConnectionStateChange(state);
        }
        for (WearableListener l : new ArrayList<>(mListeners)) {
            l.onConnectChange(mWorkingMode, state);
        }
    }

    /** The watch sends a packet: it goes to each controller whose receiver tags hold its first field. */
    public void receive(byte[] data) {
        String tag = new String(data).split(" ")[0];
        for (Controller c : new ArrayList<>(mControllers)) {
            if (c.getReceiverTags().contains(tag)) {
                c.onReceive(data);
            }
        }
    }

    /** What the app has sent to the watch, header and payload, oldest first. */
    public List<String> getSentData() {
        return mSentData;
    }

    void write(Controller controller, String cmd, byte[] data) {
        if (!isAvailable()) {
            Log.w(TAG, controller.getControllerName() + ": link to the watch is down, packet dropped");
            return;
        }
        mSentData.add(cmd + (data == null ? "" : new String(data)));
    }
}
