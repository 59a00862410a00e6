/*
 * Runs as a started Android service that keeps a Bluetooth wearable link and its helpers alive for
 * the app. onCreate stores the instance and application context in statics, makes sure the AppList
 * map holds the battery-low and SMS-result ids, then registerService wires a permission-protected
 * broadcast receiver, wearable-connection and battery listeners and the notification, camera, call
 * and SMS helpers. Afterwards it clears the appmanager directory and repopulates it from bundled
 * raw resources. The receiver turns incoming command broadcasts into EXCD or MREE sends while the
 * wearable is available and otherwise answers with a not-connected broadcast. onDestroy undoes the
 * registrations in roughly the same grouping.
 */
package com.jalrarel.main;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.mediatek.camera.service.RemoteCameraController;
import com.mediatek.ctrl.fota.common.FotaOperator;
import com.mediatek.ctrl.notification.NotificationController;
import com.mediatek.leprofiles.bas.BatteryChangeListener;
import com.mediatek.wearable.WearableListener;
import com.mediatek.wearable.WearableManager;
import com.evdeno.tjdmain.icentre.ICC_Contents;
import com.jalrarel.app.notification.AppList;
import com.jalrarel.app.notification.NotificationReceiver;
import com.jalrarel.app.notification.NotificationService;
import com.jalrarel.app.notification.SystemNotificationService;
import com.jalrarel.app.remotecamera.RemoteCameraService;
import com.jalrarel.app.thirdparty.EXCDController;
import com.jalrarel.app.thirdparty.MREEController;
import com.jalrarel.bluetoothle.LocalPxpFmpController;
import com.jalrarel.fix.ServiceHelper;
import com.jalrarel.mtklib.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class MainService extends Service {
    private static final String TAG = "AppManager/MainService";

    /**
     * Both CMD actions carry a byte array under EXTRA_DATA that the receiver splits into command
     * and payload; the two DATA actions are registered too but only logged.
     */
    public static final String ACTION_BLUETOOTH_SEND_EXCD_CMD = "com.jalrarel.ACTION_BLUETOOTH_SEND_EXCD_CMD";
    public static final String ACTION_BLUETOOTH_SEND_EXCD_DATA = "com.jalrarel.ACTION_BLUETOOTH_SEND_EXCD_DATA";
    public static final String ACTION_BLUETOOTH_SEND_MREE_CMD = "com.jalrarel.ACTION_BLUETOOTH_SEND_MREE_CMD";
    public static final String ACTION_BLUETOOTH_SEND_MREE_DATA = "com.jalrarel.ACTION_BLUETOOTH_SEND_MREE_DATA";
    public static final String ACTION_NOTIFICATION_BLOCK_PACKAGE = "com.matk.ACTION_NOTIFICATION_BLOCK_PACKAGE";
    /**
     * Reply actions broadcast by the receiver: FALSE whenever the wearable is unavailable for any
     * non-special action, TRUE only in answer to ACTION_QUERY_MTK_BLUETOOTH_CONNECTION while it is
     * available.
     */
    public static final String ACTION_QUERY_BLUETOOTH_CONNECTION_FALSE = "com.jalrarel.QUERY_BLUETOOTH_CONNECTION_FALSE";
    public static final String ACTION_QUERY_BLUETOOTH_CONNECTION_TRUE = "com.jalrarel.QUERY_BLUETOOTH_CONNECTION_TRUE";
    public static final String ACTION_QUERY_MTK_BLUETOOTH_CONNECTION = "com.jalrarel.QUERY_MTK_BLUETOOTH_CONNECTION";
    /**
     * Registered with the receiver; its broadcast carries an "ErrorLog" string that is shown as a
     * long toast.
     */
    private static final String ACTION_READ_ERROR = "Wearable.ReadDataParser.Error";
    /**
     * Registered with the receiver, but its branch does nothing.
     */
    public static final String ACTOIN_QUERY_SMARTWATCH_SYNC_DATA = "com.jalrarel.ACTOIN_QUERY_SMARTWATCH_SYNC_DATA";
    public static final String EXTRA_QUERY_ACTOIN_QUERY_SMARTWATCH_SYNC_DATA_DATA_BUFFER = "com.jalrarel.EXTRA_QUERY_ACTOIN_QUERY_SMARTWATCH_SYNC_DATA_DATA_BUFFER";

    /**
     * Extra key under which the EXCD and MREE command broadcasts deliver their raw bytes.
     */
    public static final String EXTRA_DATA = "EXTRA_DATA";

    /**
     * Set to true only at the end of WriteAppConfigFile, after all bundled files are written; it
     * is static, so it stays true for the rest of the process and is not reset when the service is
     * destroyed.
     */
    public static boolean mWriteAppConfigDone = false;

    //notification
    private boolean mIsConnectionStatusIconShow = false;

    //For System Notification
    private SystemNotificationService mSystemNotificationService = null;

    //For Remote Camera Service
    public RemoteCameraService mRemoteCameraService = null;

    //For Notification Service
    private NotificationService mNotificationService = null;

    /**
     * Last level reported by mBatteryChangeListener; -1 means no report yet and selects the plain
     * connected icon in updateNotification.
     */
    private int mBatteryValue = -1;

    private static final String ACTION_SHAKE_HAND_FAIL = "com.jalrarel.shake_hand_fail";

    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null outside that window.
     */
    private static MainService sInstance = null;

    /**
     * Application context captured in onCreate; static helpers such as startMainService,
     * updateNotification and the receiver use it, so it must be set before any of them run.
     */
    private static Context      sContext;

    /**
     * Only stored, cleared and null-checked here; isNotificationReceiverActived reports whether a
     * receiver is currently set.
     */
    private static NotificationReceiver sNotificationReceiver = null;

    public static void setNotificationReceiver(NotificationReceiver receiver)
    {
        sNotificationReceiver = receiver;
    }

    public static void clearNotificationReceiver()
    {
        sNotificationReceiver = null;
    }

    public static boolean isNotificationReceiverActived()
    {
        return sNotificationReceiver!=null;
    }


    public MainService() {
        Log.e(TAG, "MainService(), MainService in construction!");
    }

    /**
     * Replaces file with the whole content of inputStream; in every call here file and filename
     * name the same path.
     */
    private void WriteAppDetailFile(InputStream inputStream, File file, String filename) {
        // An existing file is removed first so stale content never survives.
        if (file.exists()) {
            file.delete();
        }
                
        try {
            file.createNewFile();
            
            // The buffer is sized from available() and filled by a single read, so the copy holds
            // what one read returned for that size.
            int length = inputStream.available();
            byte[] buffer = new byte[length];
            inputStream.read(buffer);
            // The input stream is closed before the output is opened; an IOException is only
            // printed, leaving the target empty or partial.
            inputStream.close();
   
            FileOutputStream outStream = new FileOutputStream(filename);
            outStream.write(buffer);
            outStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the appmanager directory that WriteAppConfigFile fills, using the same choice of
     * external storage or root directory.
     */
    private void deleteAppIcon() {
        try {
            // With external storage mounted the path is its root plus "appmanager/"; otherwise the
            // system root directory is used.
            String path = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED) ? Environment.getExternalStorageDirectory() + "/"
                + "appmanager/" : Environment.getRootDirectory() + "/"
                + "appmanager/";
            File file = new File(path);
            Log.e(TAG, "目录:" + file);
            if (file.exists()) {
                Log.e(TAG, "设备图片存在，调用删除");

                // Only plain files are deleted; subdirectories are left in place.
                if (file.isDirectory()) {
                    File files[] = file.listFiles();
                    if (files != null && files.length>0) {
                        for (File f : files) {
                            if (!f.isDirectory()) {
                                f.delete();
                            }
                        }
                    }
                }
                // Deleting the directory itself succeeds only once it is empty, so a subdirectory
                // inside keeps it on disk.
                file.delete();
            } else {
                Log.e(TAG, "设备图片不存在，不调用删除");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies 26 groups of bundled raw resources into the appmanager directory, each group being a
     * .vxp, an .xml and a .png, 78 files in total, then marks the work done.
     */
    private void WriteAppConfigFile() {
        String filename = null;
        String path = null;
        // Same storage choice as deleteAppIcon, so the delete in onCreate and this rewrite act on
        // one directory.
        if (Environment.getExternalStorageState().equals(
            Environment.MEDIA_MOUNTED)) {
            filename = Environment.getExternalStorageDirectory() + "/"
                + "appmanager/";
        } else {
            filename = Environment.getRootDirectory() + "/" + "appmanager/";
        }
        File file = new File(filename);
        // mkdir creates only the last level, so the parent storage directory must already exist.
        if (!file.exists()) {
            file.mkdir();
        }
                
        // Each step opens a raw resource, names a target file under the directory and hands both
        // to WriteAppDetailFile, which closes the stream.
        InputStream inputStream_1 = getResources().openRawResource(
            R.raw.roman_classic);
        File file_1 = new File(filename + "roman_classic.vxp");
        path = filename + "roman_classic.vxp";
        WriteAppDetailFile(inputStream_1, file_1, path);

        InputStream inputStream_2 = getResources().openRawResource(
            R.raw.romanclassic);
        File file_2 = new File(filename + "romanclassic.xml");
        path = filename + "romanclassic.xml";
        WriteAppDetailFile(inputStream_2, file_2, path);

        InputStream inputStream_3 = getResources().openRawResource(
            R.raw.roman_classic_default);
        File file_3 = new File(filename + "roman_classic_default.png");
        path = filename + "roman_classic_default.png";
        WriteAppDetailFile(inputStream_3, file_3, path);

        InputStream inputStream_4 = getResources().openRawResource(
                R.raw.diesel_01);
        File file_4 = new File(filename + "diesel_01.vxp");
        path = filename + "diesel_01.vxp";
        WriteAppDetailFile(inputStream_4, file_4, path);
        
        // Each group reuses its stream and file variables for the .xml and .png that follow the
        // .vxp.
        inputStream_4 = getResources().openRawResource(
                R.raw.diesel_01_240);
        file_4 = new File(filename + "diesel_01_240.xml");
        path = filename + "diesel_01_240.xml";
        WriteAppDetailFile(inputStream_4, file_4, path);
        
        inputStream_4 = getResources().openRawResource(
                R.raw.diesel_p);
        file_4 = new File(filename + "diesel_p.png");
        path = filename + "diesel_p.png";
        WriteAppDetailFile(inputStream_4, file_4, path);

        InputStream inputStream_5 = getResources().openRawResource(
                R.raw.alfex);
        File file_5 = new File(filename + "alfex.vxp");
        path = filename + "alfex.vxp";
        WriteAppDetailFile(inputStream_5, file_5, path);
        
        inputStream_5 = getResources().openRawResource(
                R.raw.alfex240_240);
        file_5 = new File(filename + "alfex240_240.xml");
        path = filename + "alfex240_240.xml";
        WriteAppDetailFile(inputStream_5, file_5, path);
        
        inputStream_5 = getResources().openRawResource(
                R.raw.alfex_p);
        file_5 = new File(filename + "alfex_p.png");
        path = filename + "alfex_p.png";
        WriteAppDetailFile(inputStream_5, file_5, path);

        InputStream inputStream_6 = getResources().openRawResource(
                R.raw.gplus);
        File file_6 = new File(filename + "gplus.vxp");
        path = filename + "gplus.vxp";
        WriteAppDetailFile(inputStream_6, file_6, path);
        
        inputStream_6 = getResources().openRawResource(
                R.raw.gplus_240_240);
        file_6 = new File(filename + "gplus_240_240.xml");
        path = filename + "gplus_240_240.xml";
        WriteAppDetailFile(inputStream_6, file_6, path);
        
        inputStream_6 = getResources().openRawResource(
                R.raw.gplus_p);
        file_6 = new File(filename + "gplus_p.png");
        path = filename + "gplus_p.png";
        WriteAppDetailFile(inputStream_6, file_6, path);

        InputStream inputStream_7 = getResources().openRawResource(
                R.raw.bulovaccutrongold);
        File file_7 = new File(filename + "bulovaccutrongold.vxp");
        path = filename + "bulovaccutrongold.vxp";
        WriteAppDetailFile(inputStream_7, file_7, path);
        
        inputStream_7 = getResources().openRawResource(
                R.raw.bulovaccutrongold_240_240);
        file_7 = new File(filename + "bulovaccutrongold_240_240.xml");
        path = filename + "bulovaccutrongold_240_240.xml";
        WriteAppDetailFile(inputStream_7, file_7, path);
        
        inputStream_7 = getResources().openRawResource(
                R.raw.bulovaccutrongold_p);
        file_7 = new File(filename + "bulovaccutrongold_p.png");
        path = filename + "bulovaccutrongold_p.png";
        WriteAppDetailFile(inputStream_7, file_7, path);

        InputStream inputStream_8 = getResources().openRawResource(
                R.raw.cartier_11);
        File file_8 = new File(filename + "cartier_11.vxp");
        path = filename + "cartier_11.vxp";
        WriteAppDetailFile(inputStream_8, file_8, path);
        
        inputStream_8 = getResources().openRawResource(
                R.raw.cartier_240_240);
        file_8 = new File(filename + "cartier_240_240.xml");
        path = filename + "cartier_240_240.xml";
        WriteAppDetailFile(inputStream_8, file_8, path);
        
        inputStream_8 = getResources().openRawResource(
                R.raw.cartier_p);
        file_8 = new File(filename + "cartier_p.png");
        path = filename + "cartier_p.png";
        WriteAppDetailFile(inputStream_8, file_8, path);

        InputStream inputStream_9 = getResources().openRawResource(
                R.raw.nixons);
        File file_9 = new File(filename + "nixons.vxp");
        path = filename + "nixons.vxp";
        WriteAppDetailFile(inputStream_9, file_9, path);
        
        inputStream_9 = getResources().openRawResource(
                R.raw.nixon_240_240);
        file_9 = new File(filename + "nixon_240_240.xml");
        path = filename + "nixon_240_240.xml";
        WriteAppDetailFile(inputStream_9, file_9, path);
        
        inputStream_9 = getResources().openRawResource(
                R.raw.nixons_p);
        file_9 = new File(filename + "nixons_p.png");
        path = filename + "nixons_p.png";
        WriteAppDetailFile(inputStream_9, file_9, path);

        InputStream inputStream_10 = getResources().openRawResource(
                R.raw.technos_connect);
        File file_10 = new File(filename + "technos_connect.vxp");
        path = filename + "technos_connect.vxp";
        WriteAppDetailFile(inputStream_10, file_10, path);
        
        inputStream_10 = getResources().openRawResource(
                R.raw.technos_connect_240_240);
        file_10 = new File(filename + "technos_connect_240_240.xml");
        path = filename + "technos_connect_240_240.xml";
        WriteAppDetailFile(inputStream_10, file_10, path);
        
        inputStream_10 = getResources().openRawResource(
                R.raw.technos_connect_p);
        file_10 = new File(filename + "technos_connect_p.png");
        path = filename + "technos_connect_p.png";
        WriteAppDetailFile(inputStream_10, file_10, path);

        InputStream inputStream_11 = getResources().openRawResource(
                R.raw.greens);
        File file_11 = new File(filename + "greens.vxp");
        path = filename + "greens.vxp";
        WriteAppDetailFile(inputStream_11, file_11, path);
        
        inputStream_11 = getResources().openRawResource(
                R.raw.sgreenvxp_240_240);
        file_11 = new File(filename + "sgreenvxp_240_240.xml");
        path = filename + "sgreenvxp_240_240.xml";
        WriteAppDetailFile(inputStream_11, file_11, path);
        
        inputStream_11 = getResources().openRawResource(
                R.raw.green_p);
        file_11 = new File(filename + "green_p.png");
        path = filename + "green_p.png";
        WriteAppDetailFile(inputStream_11, file_11, path);

        InputStream inputStream_12 = getResources().openRawResource(
                R.raw.ronman);
        File file_12 = new File(filename + "ronman.vxp");
        path = filename + "ronman.vxp";
        WriteAppDetailFile(inputStream_12, file_12, path);
        
        inputStream_12 = getResources().openRawResource(
                R.raw.ronman_240_240);
        file_12 = new File(filename + "ronman_240_240.xml");
        path = filename + "ronman_240_240.xml";
        WriteAppDetailFile(inputStream_12, file_12, path);
        
        inputStream_12 = getResources().openRawResource(
                R.raw.ronman_p);
        file_12 = new File(filename + "ronman_p.png");
        path = filename + "ronman_p.png";
        WriteAppDetailFile(inputStream_12, file_12, path);

        InputStream inputStream_13 = getResources().openRawResource(
                R.raw.ckwhitehite);
        File file_13 = new File(filename + "ckwhitehite.vxp");
        path = filename + "ckwhitehite.vxp";
        WriteAppDetailFile(inputStream_13, file_13, path);
        
        inputStream_13 = getResources().openRawResource(
                R.raw.ckwhite_240_240);
        file_13 = new File(filename + "ckwhite_240_240.xml");
        path = filename + "ckwhite_240_240.xml";
        WriteAppDetailFile(inputStream_13, file_13, path);
        
        inputStream_13 = getResources().openRawResource(
                R.raw.ckwhite_p);
        file_13 = new File(filename + "ckwhite_p.png");
        path = filename + "ckwhite_p.png";
        WriteAppDetailFile(inputStream_13, file_13, path);

        InputStream inputStream_14 = getResources().openRawResource(
                R.raw.brightblues);
        File file_14 = new File(filename + "brightblues.vxp");
        path = filename + "brightblues.vxp";
        WriteAppDetailFile(inputStream_14, file_14, path);
        
        inputStream_14 = getResources().openRawResource(
                R.raw.brightbluerd_240_240);
        file_14 = new File(filename + "brightbluerd_240_240.xml");
        path = filename + "brightbluerd_240_240.xml";
        WriteAppDetailFile(inputStream_14, file_14, path);
        
        inputStream_14 = getResources().openRawResource(
                R.raw.brightbluerd_p);
        file_14 = new File(filename + "brightbluerd_p.png");
        path = filename + "brightbluerd_p.png";
        WriteAppDetailFile(inputStream_14, file_14, path);

        InputStream inputStream_15 = getResources().openRawResource(
                R.raw.hw);
        File file_15 = new File(filename + "hw.vxp");
        path = filename + "hw.vxp";
        WriteAppDetailFile(inputStream_15, file_15, path);
        
        inputStream_15 = getResources().openRawResource(
                R.raw.hw240_240);
        file_15 = new File(filename + "hw240_240.xml");
        path = filename + "hw240_240.xml";
        WriteAppDetailFile(inputStream_15, file_15, path);
        
        inputStream_15 = getResources().openRawResource(
                R.raw.hw_p);
        file_15 = new File(filename + "hw_p.png");
        path = filename + "hw_p.png";
        WriteAppDetailFile(inputStream_15, file_15, path);

        InputStream inputStream_16 = getResources().openRawResource(
                R.raw.longmastering);
        File file_16 = new File(filename + "longmastering.vxp");
        path = filename + "longmastering.vxp";
        WriteAppDetailFile(inputStream_16, file_16, path);
        
        inputStream_16 = getResources().openRawResource(
                R.raw.longinesmaster_240_240);
        file_16 = new File(filename + "longinesmaster_240_240.xml");
        path = filename + "longinesmaster_240_240.xml";
        WriteAppDetailFile(inputStream_16, file_16, path);
        
        inputStream_16 = getResources().openRawResource(
                R.raw.longinesmaster_p);
        file_16 = new File(filename + "longinesmaster_p.png");
        path = filename + "longinesmaster_p.png";
        WriteAppDetailFile(inputStream_16, file_16, path);

        InputStream inputStream_17 = getResources().openRawResource(
                R.raw.mega_seamaster);
        File file_17 = new File(filename + "mega_seamaster.vxp");
        path = filename + "mega_seamaster.vxp";
        WriteAppDetailFile(inputStream_17, file_17, path);
        
        inputStream_17 = getResources().openRawResource(
                R.raw.mega_sdeamaster240_240);
        file_17 = new File(filename + "mega_sdeamaster240_240.xml");
        path = filename + "mega_sdeamaster240_240.xml";
        WriteAppDetailFile(inputStream_17, file_17, path);
        
        inputStream_17 = getResources().openRawResource(
                R.raw.mega_seamaster_p);
        file_17 = new File(filename + "mega_seamaster_p.png");
        path = filename + "mega_seamaster_p.png";
        WriteAppDetailFile(inputStream_17, file_17, path);

        InputStream inputStream_18 = getResources().openRawResource(
                R.raw.orienters);
        File file_18 = new File(filename + "orienters.vxp");
        path = filename + "orienters.vxp";
        WriteAppDetailFile(inputStream_18, file_18, path);
        
        inputStream_18 = getResources().openRawResource(
                R.raw.orient_240_240);
        file_18 = new File(filename + "orient_240_240.xml");
        path = filename + "orient_240_240.xml";
        WriteAppDetailFile(inputStream_18, file_18, path);
        
        inputStream_18 = getResources().openRawResource(
                R.raw.orient_p);
        file_18 = new File(filename + "orient_p.png");
        path = filename + "orient_p.png";
        WriteAppDetailFile(inputStream_18, file_18, path);

        InputStream inputStream_19 = getResources().openRawResource(
                R.raw.parks);
        File file_19 = new File(filename + "parks.vxp");
        path = filename + "parks.vxp";
        WriteAppDetailFile(inputStream_19, file_19, path);
        
        inputStream_19 = getResources().openRawResource(
                R.raw.park240_240);
        file_19 = new File(filename + "park240_240.xml");
        path = filename + "park240_240.xml";
        WriteAppDetailFile(inputStream_19, file_19, path);
        
        inputStream_19 = getResources().openRawResource(
                R.raw.park_p);
        file_19 = new File(filename + "park_p.png");
        path = filename + "park_p.png";
        WriteAppDetailFile(inputStream_19, file_19, path);

        InputStream inputStream_20 = getResources().openRawResource(
                R.raw.raymond_weils);
        File file_20 = new File(filename + "raymond_weils.vxp");
        path = filename + "raymond_weils.vxp";
        WriteAppDetailFile(inputStream_20, file_20, path);
        
        inputStream_20 = getResources().openRawResource(
                R.raw.raymond_weil240_240);
        file_20 = new File(filename + "raymond_weil240_240.xml");
        path = filename + "raymond_weil240_240.xml";
        WriteAppDetailFile(inputStream_20, file_20, path);
        
        inputStream_20 = getResources().openRawResource(
                R.raw.raymond_weil_p);
        file_20 = new File(filename + "raymond_weil_p.png");
        path = filename + "raymond_weil_p.png";
        WriteAppDetailFile(inputStream_20, file_20, path);

        InputStream inputStream_21 = getResources().openRawResource(
                R.raw.rsamexings);
        File file_21 = new File(filename + "rsamexings.vxp");
        path = filename + "rsamexings.vxp";
        WriteAppDetailFile(inputStream_21, file_21, path);
        
        inputStream_21 = getResources().openRawResource(
                R.raw.samex240_240);
        file_21 = new File(filename + "samex240_240.xml");
        path = filename + "samex240_240.xml";
        WriteAppDetailFile(inputStream_21, file_21, path);
        
        inputStream_21 = getResources().openRawResource(
                R.raw.samex_p);
        file_21 = new File(filename + "samex_p.png");
        path = filename + "samex_p.png";
        WriteAppDetailFile(inputStream_21, file_21, path);

        InputStream inputStream_22 = getResources().openRawResource(
                R.raw.heuerglodtag);
        File file_22 = new File(filename + "heuerglodtag.vxp");
        path = filename + "heuerglodtag.vxp";
        WriteAppDetailFile(inputStream_22, file_22, path);
        
        inputStream_22 = getResources().openRawResource(
                R.raw.tagheuerglod240_240);
        file_22 = new File(filename + "tagheuerglod240_240.xml");
        path = filename + "tagheuerglod240_240.xml";
        WriteAppDetailFile(inputStream_22, file_22, path);
        
        inputStream_22 = getResources().openRawResource(
                R.raw.tagheuerglod_p);
        file_22 = new File(filename + "tagheuerglod_p.png");
        path = filename + "tagheuerglod_p.png";
        WriteAppDetailFile(inputStream_22, file_22, path);

        InputStream inputStream_23 = getResources().openRawResource(
                R.raw.thjake);
        File file_23 = new File(filename + "thjake.vxp");
        path = filename + "thjake.vxp";
        WriteAppDetailFile(inputStream_23, file_23, path);
        
        inputStream_23 = getResources().openRawResource(
                R.raw.thjake_240_240);
        file_23 = new File(filename + "thjake_240_240.xml");
        path = filename + "thjake_240_240.xml";
        WriteAppDetailFile(inputStream_23, file_23, path);
        
        inputStream_23 = getResources().openRawResource(
                R.raw.thjake_p);
        file_23 = new File(filename + "thjake_p.png");
        path = filename + "thjake_p.png";
        WriteAppDetailFile(inputStream_23, file_23, path);

        InputStream inputStream_24 = getResources().openRawResource(
                R.raw.ulyssennardins);
        File file_24 = new File(filename + "ulyssennardins.vxp");
        path = filename + "ulyssennardins.vxp";
        WriteAppDetailFile(inputStream_24, file_24, path);
        
        inputStream_24 = getResources().openRawResource(
                R.raw.ulysse_nardin_240_240);
        file_24 = new File(filename + "ulysse_nardin_240_240.xml");
        path = filename + "ulysse_nardin_240_240.xml";
        WriteAppDetailFile(inputStream_24, file_24, path);
        
        inputStream_24 = getResources().openRawResource(
                R.raw.ulysse_nardin_p);
        file_24 = new File(filename + "ulysse_nardin_p.png");
        path = filename + "ulysse_nardin_p.png";
        WriteAppDetailFile(inputStream_24, file_24, path);

        InputStream inputStream_25 = getResources().openRawResource(
                R.raw.vistoking);
        File file_25 = new File(filename + "vistoking.vxp");
        path = filename + "vistoking.vxp";
        WriteAppDetailFile(inputStream_25, file_25, path);
        
        inputStream_25 = getResources().openRawResource(
                R.raw.vostok_02v240_240);
        file_25 = new File(filename + "vostok_02v240_240.xml");
        path = filename + "vostok_02v240_240.xml";
        WriteAppDetailFile(inputStream_25, file_25, path);
        
        inputStream_25 = getResources().openRawResource(
                R.raw.vostok_p);
        file_25 = new File(filename + "vostok_p.png");
        path = filename + "vostok_p.png";
        WriteAppDetailFile(inputStream_25, file_25, path);

        InputStream inputStream_26 = getResources().openRawResource(
                R.raw.xtamilitarycal);
        File file_26 = new File(filename + "xtamilitarycal.vxp");
        path = filename + "xtamilitarycal.vxp";
        WriteAppDetailFile(inputStream_26, file_26, path);
        
        inputStream_26 = getResources().openRawResource(
                R.raw.xtacticalmilitary240_240);
        file_26 = new File(filename + "xtacticalmilitary240_240.xml");
        path = filename + "xtacticalmilitary240_240.xml";
        WriteAppDetailFile(inputStream_26, file_26, path);
        
        inputStream_26 = getResources().openRawResource(
                R.raw.xtacticalmilitary_p);
        file_26 = new File(filename + "xtacticalmilitary_p.png");
        path = filename + "xtacticalmilitary_p.png";
        WriteAppDetailFile(inputStream_26, file_26, path);
        // The flag is set even if individual copies failed, because WriteAppDetailFile swallows
        // IOExceptions.
        Log.e(TAG, "Write app config done,send broadcast ");
        mWriteAppConfigDone = true;
    }

    /**
     * Lets other classes poll whether the bundled files have been written in this process.
     */
    public static boolean getWriteAppConfigStatus()
    {
        return mWriteAppConfigDone;
    }
    
	/**
	 * Binding is not supported; the service is only started and stopped.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Runs on the main thread when the service is created.
	 */
	@Override
    public void onCreate() {
        Log.e(TAG, "onCreate()");
        super.onCreate();
        // Both statics are set first because registerService and the helpers it starts read
        // sContext.
        sInstance = this;
        sContext = getApplicationContext();
        
        // AppList maps the "MaxApp" key to the highest index used and integer indexes to app ids;
        // a non-empty map must contain "MaxApp" or the parsing below throws.
        Map<Object, Object> tempAppList = AppList.getInstance().getAppList();
        // On an empty map: MaxApp becomes 3 and index 3 is written twice, so SMSRESULT replaces
        // BATTERYLOW; the next check then appends BATTERYLOW at 4 and sets MaxApp to 4.
        if(tempAppList.size() == 0){
            tempAppList.put("MaxApp", 3);
            tempAppList.put(3, AppList.BATTERYLOW_APPID);
            tempAppList.put(3, AppList.SMSRESULT_APPID);
            AppList.getInstance().saveAppList(tempAppList);
        }
        
        // Appends the id under MaxApp+1 and raises MaxApp; for MaxApp 7 the id goes to index 8 and
        // MaxApp becomes 8.
        if(tempAppList.containsValue(AppList.BATTERYLOW_APPID) == false){
            // MaxApp is read through toString and parseInt, so it may be stored as a number or a
            // numeric string.
            int index = Integer.parseInt(tempAppList.get("MaxApp").toString());
            tempAppList.remove("MaxApp");
            tempAppList.put("MaxApp", ++index);
            tempAppList.put(index, AppList.BATTERYLOW_APPID);
            AppList.getInstance().saveAppList(tempAppList);
        }
        
        if(tempAppList.containsValue(AppList.SMSRESULT_APPID) == false){
            int index = Integer.parseInt(tempAppList.get("MaxApp").toString());
            tempAppList.remove("MaxApp");
            tempAppList.put("MaxApp", ++index);
            tempAppList.put(index, AppList.SMSRESULT_APPID);
            AppList.getInstance().saveAppList(tempAppList);
        }
        
        // Registration comes before the file work, so receivers and listeners are live while the
        // files are copied on the main thread.
        registerService();
        // The directory is cleared before the rewrite so files removed from the bundle do not
        // linger.
        deleteAppIcon();
        WriteAppConfigFile();
    }

    /**
     * Mirrors registerService: drops the instance, unregisters receivers and listeners and stops
     * the helpers.
     */
    @Override
    public void onDestroy() {
        Log.e(TAG, "onDestroy()");

        sInstance = null;
        // Unregistering a receiver removes all of its filters, so this single call covers every
        // action added in registerService.
        this.unregisterReceiver(mReceiver);
        WearableManager.getInstance().unregisterWearableListener(mWearableListener);
        LocalPxpFmpController.unregisterBatteryLevelListener(mBatteryChangeListener);
        // Also removes all three filter registrations made in startSystemNotificationService.
        this.unregisterReceiver(mSystemNotificationService);
        mSystemNotificationService = null;
        // Clears the static controller listeners so they no longer point at this service's
        // helpers.
        stopRemoteCameraService();
        stopNotificationService();
        ServiceHelper.getInstance().stopCallService(this);
        ServiceHelper.getInstance().stopSmsService(this);
    }

    /**
     * Returns the live instance; when none exists it requests a start, but startService is
     * asynchronous, so this call still returns the current value of sInstance.
     */
    public static MainService getInstance() {
        if (sInstance == null) {
            Log.e(TAG, "getInstance(), Main service is null.");
            startMainService();
        }

        return sInstance;
    }

    /**
     * Any exception from building or sending the start intent is caught and printed.
     */
    private static void startMainService() {
        try {
            Log.e(TAG, "startMainService()" );
            // Uses the application context stored by an earlier onCreate.
            Intent intent = new Intent(sContext, MainService.class);
            sContext.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows or clears the ongoing status notification with id 0 according to WearableManager
     * availability, choosing the icon from mBatteryValue.
     */
    private void updateNotification() {
        boolean isConnected = WearableManager.getInstance().isAvailable();
        Log.e(TAG, "updateNotification(), showNotification=" + isConnected);

        ///M: Show the connection status.
        NotificationManager notificationManager = (NotificationManager)sContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // When connected, the notification is built and posted only on API 26 or later, but
        // mIsConnectionStatusIconShow is set in either case.
        if (isConnected) {

            CharSequence title = sContext.getResources().getString(R.string.title_name);
            CharSequence text = sContext.getText(R.string.notification_content);
            // From API 26 a channel is required; creating one with the same id again just reuses
            // it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelID = "chat";
                NotificationChannel channel = new NotificationChannel(channelID, title, NotificationManager.IMPORTANCE_LOW);
                notificationManager.createNotificationChannel(channel);

                Notification notification = null;
                // Icon bands: below 0 connected only, 0 to 32 empty, 33 to 65 one third, 66 to 99
                // two thirds, 100 or more full.
                if (mBatteryValue < 0) {
                    notification = new Notification.Builder(sContext).setChannelId(channelID)
                            .setContentTitle(sContext.getResources().getString(R.string.notification_ticker_text))
                            .setSmallIcon(R.drawable.ic_connected_status).build();
                    notification.flags |= Notification.FLAG_ONGOING_EVENT;
                } else if (mBatteryValue < 33) {
                    notification = new Notification.Builder(sContext).setChannelId(channelID)
                            .setContentTitle(sContext.getResources().getString(R.string.notification_ticker_text))
                            .setSmallIcon(R.drawable.ic_battery_status_0).build();
                    notification.flags |= Notification.FLAG_ONGOING_EVENT;
                } else if (mBatteryValue < 66) {
                    notification = new Notification.Builder(sContext).setChannelId(channelID)
                            .setContentTitle(sContext.getResources().getString(R.string.notification_ticker_text))
                            .setSmallIcon(R.drawable.ic_battery_status_33).build();
                    notification.flags |= Notification.FLAG_ONGOING_EVENT;
                } else if (mBatteryValue < 100) {
                    notification = new Notification.Builder(sContext).setChannelId(channelID)
                            .setContentTitle(sContext.getResources().getString(R.string.notification_ticker_text))
                            .setSmallIcon(R.drawable.ic_battery_status_66).build();
                    notification.flags |= Notification.FLAG_ONGOING_EVENT;
                } else {
                    // Only the full band puts the level in the title, rounded to the nearest ten:
                    // 100 gives (105)/10*10 = 100.
                    title = sContext.getString(R.string.notification_ticker_battery, (mBatteryValue + 5)/10*10);
                    notification = new Notification.Builder(sContext).setChannelId(channelID)
                        .setContentTitle(title)
                        .setSmallIcon(R.drawable.ic_battery_status_100).build();
                    notification.flags |= Notification.FLAG_ONGOING_EVENT;
                }

                // Id 0 is reused, so each call replaces the previous status notification instead
                // of adding one.
                notificationManager.notify(0, notification);
                // After the first posting, any notification with the title_name resource id is
                // cancelled as well.
                if (mIsConnectionStatusIconShow) {
                    notificationManager.cancel(R.string.title_name);
                }
            }
            // Remembers that a status icon may be shown, so the disconnected branch knows to
            // cancel id 0.
            mIsConnectionStatusIconShow = true;

        } else {
            // Cancels only when a status was recorded, so repeated disconnects do nothing.
            if (mIsConnectionStatusIconShow) {
                notificationManager.cancel(0);
                mIsConnectionStatusIconShow = false;
                Log.e(TAG, "updateConnectionStatus(),  cancel notification id=0");
            }

        }
    }

    /**
     * Entry point for connection changes; battery updates alone do not call it, so a new level
     * shows on the next connection change.
     */
    public void updateConnectionStatus() {
        updateNotification();
    }

    /**
     * Called once from onCreate; onDestroy undoes each registration it makes.
     */
    private void registerService() {
        Log.e(TAG, "registerService()" );
        // Every action below is delivered only from senders holding
        // ICC_Contents.PERMISSION_WATCH_LINK.
        IntentFilter filter = new IntentFilter();
        filter
                .addAction("com.jalrarel.QUERY_MTK_BLUETOOTH_CONNECTION");
        filter.addAction("com.jalrarel.ACTOIN_QUERY_SMARTWATCH_SYNC_DATA");
        filter
                .addAction(MainService.ACTION_BLUETOOTH_SEND_EXCD_CMD);
        filter
                .addAction(MainService.ACTION_BLUETOOTH_SEND_EXCD_DATA);
        filter
                .addAction(MainService.ACTION_BLUETOOTH_SEND_MREE_CMD);
        filter
                .addAction(MainService.ACTION_BLUETOOTH_SEND_MREE_DATA);
        filter
                .addAction(ACTION_READ_ERROR);
        // other apps signed like this one send the EXCD/MREE commands and the connection query
        if (Build.VERSION.SDK_INT >= 33) this.registerReceiver(mReceiver, filter, ICC_Contents.PERMISSION_WATCH_LINK, null, Context.RECEIVER_EXPORTED);
        else this.registerReceiver(mReceiver, filter, ICC_Contents.PERMISSION_WATCH_LINK, null);
        // From here connection changes refresh the notification via mWearableListener.
        WearableManager.getInstance().registerWearableListener(mWearableListener );
        LocalPxpFmpController.registerBatteryLevelListener(mBatteryChangeListener);
        // Called for its side effect of creating the FOTA operator with the application context;
        // the result is not kept.
        FotaOperator.getInstance(MainService.sContext);
        // Helpers are started after the receivers and listeners, each replacing any previous
        // instance.
        startSystemNotificationService();
        startRemoteCameraService();
        startNotificationService();
        ServiceHelper.getInstance().startCallService(this);
        ServiceHelper.getInstance().startSmsService(this);
    }

    /**
     * Only connection changes matter here; device, scan and mode events are ignored or just
     * logged.
     */
    private WearableListener mWearableListener = new WearableListener() {
        @Override
        public void onConnectChange(int profile, int state) {
            // Every profile and state change triggers a full refresh, since updateNotification
            // rereads availability itself.
            updateConnectionStatus();
        }

        @Override
        public void onDeviceChange(BluetoothDevice device) {
        }

        @Override
        public void onDeviceScan(BluetoothDevice device) {
        }

        @Override
        public void onModeSwitch(int newMode) {
            Log.d(TAG, "onModeSwitch newMode = " + newMode);
        }
    };

    /**
     * Stores the new level only; charging state is ignored and the notification is not refreshed
     * here.
     */
    private BatteryChangeListener mBatteryChangeListener = new BatteryChangeListener() {

        @Override
        public void onBatteryValueChanged(int newValue, boolean isCharging) {
            Log.d(TAG, "onBatteryValueChanged() value = " + newValue);
            mBatteryValue = newValue;
        }
    };

    /**
     * Handles the actions registered in registerService; for all but the sync, error and handshake
     * actions, wearable availability decides between acting and replying FALSE.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d(TAG, "MainService onReceive action = " + action);
            // The sync, error and handshake branches are checked before availability, so they run
            // whether or not the wearable is connected.
            if (ACTOIN_QUERY_SMARTWATCH_SYNC_DATA.equals(action)) {
                // Sync data queries are ignored here.
            } else if (ACTION_READ_ERROR.equals(action)) {
                // The message comes from the "ErrorLog" string extra of the broadcast.
                String errMsg = intent.getStringExtra("ErrorLog");
                Toast.makeText(sContext, errMsg, Toast.LENGTH_LONG).show();
            } else if (ACTION_SHAKE_HAND_FAIL.equals(action)) {
                Toast.makeText(sContext, R.string.shake_hand_fail,
                        Toast.LENGTH_SHORT).show();
            } else {
                // If the wearable is unavailable, the query and all four EXCD and MREE actions get
                // the FALSE reply instead of being processed.
                if (WearableManager.getInstance().isAvailable()) {

                    // The connection query is answered by broadcasting the TRUE action through the
                    // application context.
                    if ("com.jalrarel.QUERY_MTK_BLUETOOTH_CONNECTION"
                            .equals(action)) {
                        Intent intent_now = new Intent();
                        intent_now
                                .setAction("com.jalrarel.QUERY_BLUETOOTH_CONNECTION_TRUE");
                        MainService.sContext
                                .sendBroadcast(intent_now);
                    } else if (MainService.ACTION_BLUETOOTH_SEND_EXCD_CMD
                            .equals(action)) {

                        // The first five space-terminated tokens form the command, the rest is payload.
                        int flag = 0;
                        // Both strings start empty; with fewer than five spaces everything stays
                        // in excdCmd and excdData remains empty.
                        String excdCmd = new String();
                        String excdData = new String();
                        try {
                            // A missing extra makes the String constructor throw a
                            // NullPointerException, which the catch below prints.
                            byte[] data = intent.getByteArrayExtra(EXTRA_DATA);
                            String receiveString = new String(data);
                            Log.e(TAG, "GET EXCD CMD FROM THRIDPARTY:" + Arrays.toString(data));
                            char[] receiveArray = receiveString.toCharArray();
                            // Trace for "a b c d e xyz": excdCmd becomes "a b c d e " including
                            // the fifth space, and excdData becomes "xyz".
                            for (int i = 0; i < receiveArray.length; i++) {
                                char Byte = receiveArray[i];
                                if (flag == 5)
                                    excdData = excdData + Byte;
                                else {
                                    excdCmd = excdCmd + Byte;
                                    if (Byte == ' ')
                                        flag++;
                                }
                            }

                            // The payload is converted back to bytes with the default charset, so
                            // it passes through a String round trip.
                            EXCDController.getInstance().send(excdCmd, excdData.getBytes(), true, false, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (MainService.ACTION_BLUETOOTH_SEND_EXCD_DATA
                            .equals(action)) {
                        Log.e(TAG, "GET EXCD DATA FROM THRIDPARTY: RETURN");
                    } else if (MainService.ACTION_BLUETOOTH_SEND_MREE_CMD
                            .equals(action)) {

                        // Same five-space split as the EXCD branch, but done on raw bytes so the
                        // payload is passed on unchanged.
                        try {
                            byte[] data = intent.getByteArrayExtra(EXTRA_DATA);
                            Log.e(TAG, "GET MREE CMD FROM THRIDPARTY:" + Arrays.toString(data));
                            // Both buffers are sized to the whole input, the largest either part
                            // can reach; a missing extra throws here and is caught below.
                            byte[]aa1 = new byte[data.length];
                            byte[]aa2 = new byte[data.length];
                            int i_1 = 0;
                            int j_1 = 0;
                            int flag = 0;
                            // Bytes go to aa1 until the fifth space byte (0x20) has been copied,
                            // and every later byte goes to aa2.
                            for(int index = 0; index < data.length;index++){
                                if(flag == 5){
                                    aa2[j_1] = data[index];
                                    j_1++;
                                }else{
                                    aa1[i_1] = data[index];
                                    i_1++;
                                    if(data[index] == ' '){
                                        flag++;
                                    }
                                }
                            }
                            // The parts are trimmed to their real lengths, e.g. 12 input bytes
                            // with 10 before the payload give aa3 of 10 and aa4 of 2.
                            byte[]aa3 = new byte[i_1];
                            byte[]aa4 = new byte[j_1];
                            System.arraycopy(aa1, 0, aa3, 0, i_1);
                            System.arraycopy(aa2, 0, aa4, 0, j_1);
                            String cmd = new String(aa3);
                            // Only the command is turned into a String, using the default charset.
                            MREEController.getInstance().send(cmd, aa4, true, false, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (MainService.ACTION_BLUETOOTH_SEND_MREE_DATA
                            .equals(action)) {
                        Log.e(TAG, "GET MREE DATA FROM THRIDPARTY: TETURN");

                    }
                } else {
                    // The not-connected reply goes to whoever listens for the FALSE action,
                    // without any extras.
                    Intent intent_now = new Intent();
                    intent_now
                            .setAction("com.jalrarel.QUERY_BLUETOOTH_CONNECTION_FALSE");
                    MainService.sContext
                            .sendBroadcast(intent_now);
                }
            }
        }
    };

    /**
     * Creates a new RemoteCameraService on each call and installs it as the static listener of
     * RemoteCameraController.
     */
    public void startRemoteCameraService(){
        Log.e(TAG, "startRemoteCameraService()" );
        mRemoteCameraService = new RemoteCameraService(sContext);
        RemoteCameraController.setListener(mRemoteCameraService);
    }

    /**
     * The static listener is cleared before the field is dropped, so the controller no longer
     * calls into the old instance.
     */
    public void stopRemoteCameraService(){
        Log.e(TAG, "stopRemoteCameraService()" );
        RemoteCameraController.setListener(null);
        mRemoteCameraService = null;
    }

    /**
     * Creates a new NotificationService on each call and installs it as NotificationController's
     * static listener.
     */
    public void startNotificationService(){
        Log.e(TAG, "startNotificationService()" );
        mNotificationService = new NotificationService();
        NotificationController.setListener(mNotificationService);
    }

    /**
     * Clears the controller listener first, then drops the reference.
     */
    public void stopNotificationService(){
        Log.e(TAG, "stopNotificationService()" );
        NotificationController.setListener(null);
        mNotificationService = null;
    }

    /**
     * Registers one receiver three times, once each for battery low, power connected and battery
     * changed; onDestroy removes all three with one unregister.
     */
    void startSystemNotificationService() {
        mSystemNotificationService  = new SystemNotificationService();
        IntentFilter batteryLowIntentFilter = new IntentFilter(Intent.ACTION_BATTERY_LOW);
        this.registerReceiver(mSystemNotificationService, batteryLowIntentFilter);
        batteryLowIntentFilter = new IntentFilter(Intent.ACTION_POWER_CONNECTED);
        this.registerReceiver(mSystemNotificationService, batteryLowIntentFilter);
        // ACTION_BATTERY_CHANGED is sticky, so the receiver gets the last battery state right
        // after this registration.
        batteryLowIntentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        this.registerReceiver(mSystemNotificationService, batteryLowIntentFilter);
    }
    
    /**
     * Reports whether this package's process is ranked as background by ActivityManager.
     */
    public static boolean isBackground(Context context) { 
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);   
        List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // Only the first process whose name equals the package name decides the answer; other
        // processes of the app are not looked at.
        for (RunningAppProcessInfo appProcess : appProcesses) { 
             if (appProcess.processName.equals(context.getPackageName())) { 
                 // Only IMPORTANCE_BACKGROUND counts as background; any other importance,
                 // including cached or service levels, returns false.
                 if (appProcess.importance == RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    Log.i("后台", appProcess.processName);
                    return true;
                 }
                 else{
                    Log.i("前台", appProcess.processName);
                    return false;
                 }
             } 
        } 
        // If no process with the package name is listed, the app is reported as not in the
        // background.
        return false; 
    }
}
