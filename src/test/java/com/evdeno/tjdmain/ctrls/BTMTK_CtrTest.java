package com.evdeno.tjdmain.ctrls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.Vibrator;
import android.preference.CheckBoxPreference;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evdeno.tjdmain.R;
import com.evdeno.tjdmain.devices.btv1.DevBt_Mgr;
import com.evdeno.tjdmain.icentre.ICC_APPData;
import com.evdeno.tjdmain.services.NotiLService;
import com.evdeno.tjdmain.ui_page.Act.PA_CameraAty;
import com.evdeno.tjdmain.ui_page.Act.PA_FindActivity;
import com.jalrarel.app.applist.ApplistActivity;
import com.jalrarel.bluetoothle.AlertSettingPreference;
import com.jalrarel.main.MainService;
import com.mediatek.wearable.WearableManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.List;

/** The vendor watch link as the app sets it up: Applct (MTK_Init), MainActivity (SetApplication). */
@RunWith(RobolectricTestRunner.class)
public class BTMTK_CtrTest {
    private Application app;
    private WearableManager watch;
    private ServiceController<MainService> service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        DevBt_Mgr.BT_STN.RemoteDeviceType = 0; // as a new process starts: no BLE watch of an earlier test
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        BTMTK_Ctr.getMe().SetApplication(app); // as MainActivity does; Applct ran MTK_Init
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!MainService.class.getName().equals(started.getComponent().getClassName()));
        service = Robolectric.buildService(MainService.class, started).create();
        watch = WearableManager.getInstance();
        watch.disconnect();
        watch.setRemoteDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"));
        watch.connect();
    }

    @After
    public void tearDown() {
        if (service != null) service.destroy();
    }

    private String lastSent() {
        List<String> sent = watch.getSentData();
        return sent.get(sent.size() - 1);
    }

    /** The last message sent that contains part (other links, e.g. music state, may send in between). */
    private String lastSent(String part) {
        List<String> sent = watch.getSentData();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (sent.get(i).contains(part)) return sent.get(i);
        }
        return "";
    }

    @Test
    public void mainServiceShowsTheLinkStateInItsNotification() {
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        Notification shown = shadowOf(nm).getNotification(0);
        assertEquals("Watch connected", shown.extras.getString(Notification.EXTRA_TITLE));

        watch.disconnect();
        assertNull(shadowOf(nm).getNotification(0));

        service.destroy();
        watch.connect();
        assertNull(shadowOf(nm).getNotification(0));
        service = null;
    }

    @Test
    public void onlyAppsSignedLikeThisOneSendCommandsToTheWatch() throws Exception {
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        shadowOf(app.getPackageManager()).installPackage(other);
        Intent command = new Intent(MainService.ACTION_BLUETOOTH_SEND_EXCD_CMD)
                .putExtra(MainService.EXTRA_DATA, "excd_apk excd 0 0 8 SET,14,1".getBytes());
        app.createPackageContext(other.packageName, 0).sendBroadcast(command);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", lastSent("SET,14,1"));

        app.sendBroadcast(command);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lastSent(), lastSent("SET,14,1").startsWith("excd_apk excd 0 0 "));
    }

    @Test
    public void notificationsCallsAndSmsReachTheWatch() {
        ICC_APPData.GetInstance().setIntData("pushMsg_WhatsApp", 1);
        ICC_APPData.GetInstance().setIntData("pushMsg_Call", 1);
        ICC_APPData.GetInstance().setIntData("pushMsg_Sms", 1);
        NotiLService listener = Robolectric.buildService(NotiLService.class).create().get();
        Notification n = new Notification.Builder(app, "chat").setContentTitle("Ann").setContentText("Lunch?").build();
        listener.onNotificationPosted(new StatusBarNotification("com.whatsapp", "com.whatsapp", 7, null,
                Process.myUid(), 0, 0, n, Process.myUserHandle(), 1000L));
        assertTrue(lastSent(), lastSent("notification|").contains("|7|com.whatsapp|Ann|Lunch?|"));

        TelephonyManager tm = app.getSystemService(TelephonyManager.class);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "5551234");
        assertTrue(lastSent("call|").endsWith("call|5551234|5551234"));
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE, "5551234");
        assertTrue(lastSent("call|").endsWith("missed_call|5551234|5551234"));

        // an SMS-DELIVER from +31641600986: "How are you?"
        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("format", "3gpp")
                .putExtra("pdus", new Object[]{hex("07911326040000F0040B911346610089F60000208062917314080CC8F71D14969741F977FD07")}));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lastSent("sms|").endsWith("sms|+31641600986|+31641600986|How are you?"));
    }

    @Test
    public void musicInfoRequestOfTheWatchIsAnswered() {
        app.sendBroadcast(new Intent("com.android.music.metachanged").putExtra("track", "Song").putExtra("playing", true));
        shadowOf(Looper.getMainLooper()).idle();
        watch.receive("msctrl_apk mtk_msctrl 0 0 9 42".getBytes());
        assertTrue(lastSent(), lastSent().startsWith("mtk_msctrl msctrl_apk 0 0 ")
                && lastSent().contains(" 9 42 00 31 4 Song 30 1 1 32 1 "));
    }

    @Test
    public void watchShutterOpensTheCameraScreen() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        PA_FindActivity screen = Robolectric.setupActivity(PA_FindActivity.class);
        watch.receive("excd_apk excd 0 0 8 SET,14,1".getBytes());
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(PA_CameraAty.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void watchFaceChosenInTheAppListIsInstalledOnTheWatch() {
        Activity host = Robolectric.setupActivity(Activity.class);
        BTMTK_Ctr.getMe().MTK_startActivity_ApplistActivity(host);
        Intent opened = shadowOf(host).getNextStartedActivity();
        ApplistActivity list = Robolectric.buildActivity(ApplistActivity.class, opened).setup().get();
        assertEquals("mre_installer smartwatch 5 0 2 5 ", lastSent());
        ListView faces = list.findViewById(R.id.lv_applist);
        assertEquals(24, faces.getCount());

        shadowOf(faces).performItemClick(0);
        assertEquals(1, ApplistActivity.mGetStautsState);
        assertTrue(lastSent(), lastSent().startsWith("mre_installer smartwatch 0 1 "));
        watch.receive("mre_installer 5".getBytes());
        watch.receive("mre_installer 0".getBytes());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ApplistActivity.mGetStautsState);
        TextView state = faces.getChildAt(0).findViewById(R.id.tv_face_state);
        assertEquals("On the watch", state.getText().toString());
    }

    @Test
    public void outOfRangeAlertFollowsTheAlertSettings() {
        Activity host = Robolectric.setupActivity(Activity.class);
        BTMTK_Ctr.getMe().MTK_startActivity_AlertSettingPreference(host);
        AlertSettingPreference settings = Robolectric.buildActivity(AlertSettingPreference.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ((CheckBoxPreference) settings.findPreference("alert_vibration")).setChecked(false);
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        nm.cancelAll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        watch.disconnect();
        assertEquals(1, shadowOf(nm).size());
        assertEquals("Watch out of range", shadowOf(nm).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));
        assertFalse(shadowOf(app.getSystemService(Vibrator.class)).isVibrating());

        ((CheckBoxPreference) settings.findPreference("alert_enabler")).setChecked(false);
        nm.cancelAll();
        watch.connect();
        watch.disconnect();
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void findMeRingsTheWatchUntilItsUserStopsIt() {
        PA_FindActivity find = Robolectric.setupActivity(PA_FindActivity.class);
        ImageView button = find.findViewById(R.id.btn_findme);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("pxpfmp_apk alert 0 0 1 2", lastSent());
        assertEquals(R.drawable.move_icon_stop, shadowOf(button.getDrawable()).getCreatedFromResId());

        watch.receive("pxpfmp_apk alert 0".getBytes());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.move_icon_begin, shadowOf(button.getDrawable()).getCreatedFromResId());
    }

    private static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }
}
