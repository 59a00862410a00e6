package com.jalrarel.bluetoothle;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Vibrator;
import android.preference.PreferenceManager;

import com.evdeno.tjdmain.R;
import com.mediatek.leprofiles.PxpFmStatusRegister;
import com.mediatek.leprofiles.bas.BatteryChangeListener;
import com.mediatek.wearable.Controller;
import com.mediatek.wearable.WearableManager;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Find-me and proximity with the vendor watch: makes the watch ring (alert level 0 none, 1 mild,
 * 2 high), hands on the watch's battery level, and alerts the user as AlertSettingPreference sets
 * when the watch goes out of range (the link drops). Packets: to the watch
 * "pxpfmp_apk alert 0 0 1 <level>"; from the watch "pxpfmp_apk battery <level> <charging 0|1>",
 * and "pxpfmp_apk alert 0" when its user stops the ringing.
 */
public class LocalPxpFmpController extends Controller {
    private static final String RECEIVER_TAG = "pxpfmp_apk";
    private static final int FIND_ME_IDLE = 1;
    private static final int FIND_ME_RUNNING = 2;
    private static final int STATE_DISCONNECTED = 5;
    private static final int OUT_OF_RANGE_ID = 0x505850;
    private static final String CHANNEL_ID = "pxp_alert";

    private static LocalPxpFmpController sInstance;
    private static final HashSet<BatteryChangeListener> sBatteryListeners = new HashSet<>();
    private Context mContext;

    private LocalPxpFmpController() {
        super("LocalPxpFmpController", 12);
        HashSet<String> tags = new HashSet<>();
        tags.add(RECEIVER_TAG);
        setReceiverTags(tags);
    }

    public static void initPxpFmpFunctions(Context context) {
        if (sInstance == null) {
            sInstance = new LocalPxpFmpController();
        }
        sInstance.mContext = context.getApplicationContext();
        WearableManager.getInstance().addController(sInstance);
    }

    public static void registerBatteryLevelListener(BatteryChangeListener listener) {
        sBatteryListeners.add(listener);
    }

    public static void unregisterBatteryLevelListener(BatteryChangeListener listener) {
        sBatteryListeners.remove(listener);
    }

    public static void findTargetDevice(int level) {
        PxpFmStatusRegister.getInstance().setFindMeStatus(level == 0 ? FIND_ME_IDLE : FIND_ME_RUNNING);
        if (sInstance != null && WearableManager.getInstance().isAvailable()) {
            sInstance.send(RECEIVER_TAG + " alert 0 0 1 ", String.valueOf(level).getBytes(), false, false, 0);
        }
    }

    @Override
    protected void onConnectionStateChange(int state) {
        if (state != STATE_DISCONNECTED) {
            return;
        }
        PxpFmStatusRegister.getInstance().setFindMeStatus(FIND_ME_IDLE);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        if (prefs.getBoolean(AlertSettingPreference.KEY_ALERT_ENABLER, true)) {
            alertOutOfRange(prefs.getBoolean(AlertSettingPreference.KEY_ALERT_RINGTONE, true),
                    prefs.getBoolean(AlertSettingPreference.KEY_ALERT_VIBRATION, true));
        }
    }

    private void alertOutOfRange(boolean ring, boolean vibrate) {
        NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(mContext)
                .setSmallIcon(R.drawable.ic_watch_out_of_range)
                .setContentTitle(mContext.getString(R.string.vendor_alert_out_of_range))
                .setAutoCancel(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    mContext.getString(R.string.vendor_alert_setting), NotificationManager.IMPORTANCE_HIGH));
            builder.setChannelId(CHANNEL_ID);
        }
        nm.notify(OUT_OF_RANGE_ID, builder.build());
        if (ring) {
            Ringtone ringtone = RingtoneManager.getRingtone(mContext,
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
            if (ringtone != null) {
                ringtone.play();
            }
        }
        if (vibrate) {
            ((Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(1500);
        }
    }

    @Override
    protected void onReceive(byte[] data) {
        String[] fields = new String(data).split(" ");
        if (fields.length >= 4 && "battery".equals(fields[1])) {
            int level = Integer.parseInt(fields[2]);
            boolean charging = "1".equals(fields[3]);
            for (BatteryChangeListener l : new ArrayList<>(sBatteryListeners)) {
                l.onBatteryValueChanged(level, charging);
            }
        } else if (fields.length >= 3 && "alert".equals(fields[1]) && "0".equals(fields[2])) {
            PxpFmStatusRegister.getInstance().setFindMeStatus(FIND_ME_IDLE);
        }
    }
}
