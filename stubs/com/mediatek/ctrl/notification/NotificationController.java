package com.mediatek.ctrl.notification;

import android.content.Context;

import com.mediatek.wearable.Controller;

import java.util.HashSet;

/**
 * Stand-in for the vendor SPP SDK's notification controller. It puts notifications, calls and SMS
 * on the watch link (the WearableManager stand-in) as text packets "notification_apk notification 0
 * 0 <size> <kind>|<fields>", and hands the watch's "notification_apk dismiss <msgId>" to its
 * listener.
 */
public class NotificationController extends Controller {
    private static final String RECEIVER_TAG = "notification_apk";

    /** The watch's actions on notifications it shows. */
    public interface NotificationListener {
        void onNotificationDismissed(int msgId);
    }

    private static NotificationController sInstance;
    private static NotificationListener sListener;

    private NotificationController() {
        super("NotificationController", 3);
        HashSet<String> tags = new HashSet<>();
        tags.add(RECEIVER_TAG);
        setReceiverTags(tags);
    }

    public static NotificationController getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NotificationController();
        }
        return sInstance;
    }

    public static void setListener(NotificationListener listener) {
        sListener = listener;
    }

    public void sendNotificationData(NotificationData data) {
        sendPacket("notification|" + data.getAppId() + "|" + data.getMsgId() + "|" + data.getPackageName()
                + "|" + data.getTitle() + "|" + data.getContent() + "|" + data.getWhen());
    }

    /** missed false: the phone is ringing now. */
    public void sendCallMessage(String name, String number, boolean missed) {
        sendPacket((missed ? "missed_call|" : "call|") + name + "|" + number);
    }

    public void sendSmsMessage(String name, String number, String content) {
        sendPacket("sms|" + name + "|" + number + "|" + content);
    }

    private void sendPacket(String payload) {
        byte[] data = payload.getBytes();
        send(RECEIVER_TAG + " notification 0 0 " + data.length + " ", data, false, false, 0);
    }

    @Override
    protected void onReceive(byte[] data) {
        String[] fields = new String(data).split(" ");
        if (fields.length >= 3 && "dismiss".equals(fields[1]) && sListener != null) {
            sListener.onNotificationDismissed(Integer.parseInt(fields[2]));
        }
    }
}
