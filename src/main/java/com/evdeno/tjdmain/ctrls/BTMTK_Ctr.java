/*
 * Connects the app to the wearable library. It registers the wearable controllers and starts
 * MainService, and picks which connected Bluetooth device the wearable manager should connect to.
 * It also asks the user for notification-listener and overlay permissions and drives a find-device
 * button. One shared instance holds the state, and SetApplication must run before any method that
 * uses mApp or mcontext. The wearable listener set up in initReciever records the last reported
 * device in tempDevice, which the A2DP proxy callback falls back on. Find-me status changes are
 * funneled through mFindMeHandler, so button refreshes run on that handler's thread, apart from
 * the first refresh in Init_FindeDevice_view.
 */
package com.evdeno.tjdmain.ctrls;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.mediatek.camera.service.RemoteCameraController;
import com.mediatek.ctrl.epo.EpoDownloadController;
import com.mediatek.ctrl.map.MapController;
import com.mediatek.ctrl.music.RemoteMusicController;
import com.mediatek.ctrl.notification.NotificationController;
import com.mediatek.ctrl.sos.SOSController;
import com.mediatek.ctrl.sync.DataSyncController;
import com.mediatek.leprofiles.PxpFmStatusChangeListener;
import com.mediatek.leprofiles.PxpFmStatusRegister;
import com.mediatek.wearable.VxpInstallController;
import com.mediatek.wearable.WearableListener;
import com.mediatek.wearable.WearableManager;
import com.jalrarel.app.applist.ApplistActivity;
import com.jalrarel.app.thirdparty.EXCDController;
import com.jalrarel.app.thirdparty.MREEController;
import com.jalrarel.bluetoothle.AlertSettingPreference;
import com.jalrarel.bluetoothle.LocalPxpFmpController;
import com.jalrarel.ipc.IPCControllerFactory;
import com.jalrarel.main.MTKContext;
import com.jalrarel.main.MainService;
import com.evdeno.comm.views.Vw_Dialog_MakeSure;
import com.evdeno.tjdmain.R;
import com.evdeno.tjdmain.devices.btv1.DevBt_Mgr;
import com.evdeno.tjdmain.devices.btv1.DevBt_Service;
import com.evdeno.tjdmain.services.NotiLService;
import com.evdeno.tjdmain.utils.PermissionUtil;
import com.garveVan.tjdmain.contrs.L4Comm;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import libs.tjd_module_base.log.core.TJDLog;

public class BTMTK_Ctr {
    private static final String TAG = "BTMTK_Ctr";

    private static final String ENABLED_NOTIFICATION_LISTENERS = "enabled_notification_listeners";
    private static final String ACTION_NOTIFICATION_LISTENER_SETTINGS = "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS";

    /***
     * mtk
     * */
    private BluetoothDevice tempDevice;

    /**
     * Receives the A2DP profile proxy requested in initBTProxy. Only in wearable working mode 0
     * does it choose the device the wearable manager connects to; in any other mode the callback
     * only logs.
     */
    private BluetoothProfile.ServiceListener mProxyListener = new BluetoothProfile.ServiceListener() {
        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            TJDLog.log("连接上 服务:" + proxy);

            if (proxy == null) {
                return;
            }
            // 0: SPP working mode
            if (WearableManager.getInstance().getWorkingMode() == 0) {
                // Check if rfcomm connected.
                TJDLog.log("spp模式下");
                // Devices currently connected over A2DP. When there is at least one, the first is
                // the default choice and the name match below can replace it.
                List<BluetoothDevice> resultList = proxy.getConnectedDevices();
                if (resultList != null && resultList.size() > 0) {
                    for (BluetoothDevice d : resultList) {
                        TJDLog.log("当前协议下，该服务绑定的设备:" + d.getName() + "/" + d.getAddress());
                    }
                    BluetoothDevice mtk_device = null;
                    mtk_device = resultList.get(0);
                    String connected_name = DevBt_Mgr.GetConnecteddName();
                    // Names match by substring in either direction. A stored name "W12" picks a
                    // device named "W12_LE", and a device named "W12" also matches a stored "W12
                    // Pro". The first match in list order wins; with no match, the first device is
                    // kept.
                    if (!TextUtils.isEmpty(connected_name)) {
                        // 选择 与connected_devic 名字一致的mtk设备.
                        for (int i = 0; i < resultList.size(); i++) {
                            BluetoothDevice d = resultList.get(i);
                            // getName() can return null for a device whose name is not yet known,
                            // so such a device is skipped.
                            if (d.getName() != null && (d.getName().contains(connected_name) || connected_name.contains(d.getName()))) {
                                mtk_device = d;
                                break;
                            }
                        }
                    }
                    // connect() takes no device argument, so the chosen device must be set on the
                    // manager before it is called.
                    if (mtk_device != null) {
                        WearableManager.getInstance().setRemoteDevice(mtk_device);
                        WearableManager.getInstance().connect();
                        TJDLog.log("连接疑似的3.0设备:" + mtk_device.getAddress());
                    }

                } else {
                    // With no A2DP device connected, fall back to the device last reported by
                    // onDeviceChange. It is connected only if its name passes the same two-way
                    // substring test against the stored connected name.
                    if (tempDevice != null) {
                        String connected_name = DevBt_Mgr.GetConnecteddName();
                        // Unlike the branch above, an empty stored name passes this test, because
                        // every string contains the empty string, so any named tempDevice would be
                        // connected.
                        if (connected_name != null && tempDevice.getName() != null
                                && (tempDevice.getName().contains(connected_name) || connected_name.contains(tempDevice.getName()))) {
                            WearableManager.getInstance().setRemoteDevice(tempDevice);
                            WearableManager.getInstance().connect();
                        }
                    }
                }
            }
        }

        // Nothing is cleared when the proxy goes away; tempDevice and the wearable manager's
        // remote device keep their last values.
        @Override
        public void onServiceDisconnected(int profile) {
        }
    };

    /**
     * Stores the application in the shared static mApp and sets mcontext and the wearable listener
     * through initReciever, then registers the external-command callback. unInit_mtk, the
     * notification-listener methods and bt_conn_toService all depend on this having run.
     */
    public void  SetApplication(Application iApplication){
        mApp = iApplication;
        initReciever(iApplication);
        // 注册外部命令回调
        EXCE_Init();
    }

    /**
     * Sets up the wearable stack in a fixed order: the library context first, then the IPC
     * factory, then each controller is added before WearableManager.init reads
     * R.xml.wearable_config. It then re-cycles the notification listener if the system lists it,
     * and finally starts MainService.
     */
    public void MTK_Init(Application application) {
        // init mtk config
        MTKContext.initContext(application.getApplicationContext());
        IPCControllerFactory.getInstance().init();
        WearableManager.getInstance().addController(RemoteCameraController.getInstance());
        WearableManager.getInstance().addController(NotificationController.getInstance(application));
        WearableManager.getInstance().addController(MapController.getInstance(application));
        WearableManager.getInstance().addController(VxpInstallController.getInstance());
        WearableManager.getInstance().addController(DataSyncController.getInstance(application));
        WearableManager.getInstance().addController(EpoDownloadController.getInstance());
        WearableManager.getInstance().addController(RemoteMusicController.getInstance(application));
        WearableManager.getInstance().addController(MREEController.getInstance());
        WearableManager.getInstance().addController(EXCDController.getInstance());
        WearableManager.getInstance().addController(SOSController.getInstance());
        // FindMe or FindPhone
        LocalPxpFmpController.initPxpFmpFunctions(application);

        // The result is only logged; the rest of the setup runs whether or not the manager reports
        // success.
        boolean isWearableInited = WearableManager.getInstance().init(true, application.getApplicationContext(),
                "we had", R.xml.wearable_config);
        Log.d(TAG, "WearableManager init " + isWearableInited);

        // set notilisten
        String strListener = Settings.Secure.getString(application.getContentResolver(), ENABLED_NOTIFICATION_LISTENERS);
        Log.i(TAG, "strListener = " + strListener);
        // The setting holds a colon-separated list of flattened component names. A null value
        // means no listener is enabled, and nothing is toggled.
        if (strListener != null) {
            if (strListener.contains("com.evdeno.tjdmain/com.evdeno.tjdmain.services.NotiLService")) {
                // Disabling and then re-enabling the NotiLService component makes the system
                // unbind and bind the listener again. DONT_KILL_APP keeps the app process alive
                // through each change.
                ComponentName componentName = new ComponentName(application, NotiLService.class);
                //停用
                application.getPackageManager().setComponentEnabledSetting(componentName,
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                //启用
                application.getPackageManager().setComponentEnabledSetting(componentName,
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                Log.i(TAG, "setComponentEnabledSetting");
            }
        }

        /***
         * 启动MainService 服务
         */
        try {
            // Any exception from starting MainService, such as the system refusing a background
            // start, is printed and swallowed, so MTK_Init still returns normally.
            Log.d(TAG, "start MainService!");
            application.getApplicationContext().startService(new Intent(application.getApplicationContext(), MainService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //退出
    public void unInit_mtk(Context context) {
        // Builds the intent from the static mApp, so SetApplication must have been called first;
        // the Context passed in only issues the stop.
        context.stopService(new Intent(mApp.getApplicationContext(), MainService.class));
    }

    /**
     * Same disable/enable cycle as in MTK_Init, run on the stored application, and skipped when
     * the setting does not list NotiLService.
     */
    public void SetNotiLisenner() {
        // set notilisten
        String strListener = Settings.Secure.getString(mApp.getContentResolver(), ENABLED_NOTIFICATION_LISTENERS);
        Log.i(TAG, "strListener = " + strListener);
        if (strListener != null) {
            if (strListener.contains("com.evdeno.tjdmain/com.evdeno.tjdmain.services.NotiLService")) {
                ComponentName componentName = new ComponentName(mApp, NotiLService.class);
                //停用
                mApp.getPackageManager().setComponentEnabledSetting(componentName,
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                //启用
                mApp.getPackageManager().setComponentEnabledSetting(componentName,
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                Log.i(TAG, "setComponentEnabledSetting");
            }
        }
    }

    /**
     * Unconditional form of that cycle: NotiLService is disabled and re-enabled even when the
     * enabled-listener setting does not list it.
     */
    public void toggleNotificationListenerService() {

        PackageManager pm = mApp.getPackageManager();
        pm.setComponentEnabledSetting(new ComponentName(mApp, NotiLService.class),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

        pm.setComponentEnabledSetting(new ComponentName(mApp, NotiLService.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

    }

    /**
     * 通知监听服务是否已启用
     *
     * @return
     */
    public boolean isNotificationListenerServiceEnabled() {
        // A plain substring test on the whole setting. It only recognizes this exact package/class
        // pair, whereas isEnabled accepts any listener from this package.
        String strListener = Settings.Secure.getString(mApp.getContentResolver(), ENABLED_NOTIFICATION_LISTENERS);
        Log.i(TAG, "strListener = " + strListener);

        if (strListener == null) {
            return false;
        } else {
            if (strListener.contains("com.evdeno.tjdmain/com.evdeno.tjdmain.services.NotiLService")) {
                return true;
            }
        }

        return false;

    }

    public int MtkBt_Mode = 0;

    /**
     * The proxy arrives asynchronously on mProxyListener, which then picks and connects the
     * wearable device.
     */
    public void initBTProxy(Application mcontext) {
        BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
        mAdapter.getProfileProxy(mcontext, mProxyListener, BluetoothProfile.A2DP);
    }

    /**
     * Called on an activity's resume. When this app has no enabled notification listener, it shows
     * a dialog whose OK button opens the system notification-listener settings. isEnabledNLSF is
     * set after the first showing, so later resumes never show it again for the life of this
     * instance, even if the permission is still off.
     */
    public void Mtk_onResume_Ask_BTNotiPermission(Activity activity) {
        isEnabledNLS = isEnabled(activity);
        if (!isEnabledNLS && !isEnabledNLSF) {
            Vw_Dialog_MakeSure dialog_makeSure = new Vw_Dialog_MakeSure(activity, R.string.Str_NUll, activity.getResources().getString(R.string.strId_tongzhi));
            // OnClick
            dialog_makeSure.setOnOKClickListener(new Vw_Dialog_MakeSure.OnOKClickListener() {
                @Override
                public void click() {
                    activity.startActivity(new Intent(ACTION_NOTIFICATION_LISTENER_SETTINGS));
                }
            });
            dialog_makeSure.show();
            // 不会重复弹.
            isEnabledNLSF = true;
        }

    }

    /**
     * isEnabledNLS holds the last isEnabled result; isEnabledNLSF records that the dialog has been
     * shown.
     */
    boolean isEnabledNLS;
    boolean isEnabledNLSF;


    /**
     * Asks for the draw-over-other-apps permission. The gate is the same notification-listener
     * check as isEnabled, followed by PermissionUtil.getAppOps; the dialog appears only when both
     * are false. isEnabledXFC is set after the first check whether or not a dialog was shown, so
     * the check does not repeat.
     */
    public void TJD_onResume_XFC_BTNotiPermission(Activity iActivity) {
        isEnabledXF = isEnabled(iActivity);
        if (!isEnabledXF && !isEnabledXFC) {
            boolean isHaveRunAppOpptem = PermissionUtil.getAppOps(iActivity);
            // 唤起
            if (!isHaveRunAppOpptem) {
                Vw_Dialog_MakeSure dialog_makeSure = new Vw_Dialog_MakeSure(iActivity, R.string.Str_NUll, iActivity.getResources().getString(R.string.strId_xuanfu));
                // OnClick
                dialog_makeSure.setOnOKClickListener(new Vw_Dialog_MakeSure.OnOKClickListener() {
                    @Override
                    public void click() {

                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // API 22 and below opens the app's details page, and API 23 and up opens
                        // the overlay-permission screen. Both use the package URI built below, in
                        // the form package:<this app's package>.
                        if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            intent.setAction(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);

                        }
                        Uri uri = Uri.fromParts("package", iActivity.getPackageName(), null);
                        intent.setData(uri);
                        iActivity.startActivity(intent);

                    }
                });
                dialog_makeSure.show();
            }
            isEnabledXFC = true;
        }
    }

    /**
     * isEnabledXF holds the last check result; isEnabledXFC marks that the overlay check has
     * already run.
     */
    boolean isEnabledXF;
    boolean isEnabledXFC;

    //判断是否开启通知栏权限
    private boolean isEnabled(Context mContext) {
        // Returns true when any enabled listener belongs to this app's package. For a setting
        // "x.y/x.y.A:com.evdeno.tjdmain/com.evdeno.tjdmain.services.NotiLService", splitting on
        // ':' gives two names, and the second unflattens to package com.evdeno.tjdmain and
        // matches. Entries that fail to unflatten are skipped, and an empty or null setting gives
        // false.
        String pkgName = mContext.getPackageName();
        String flat = Settings.Secure.getString(mContext.getContentResolver(), ENABLED_NOTIFICATION_LISTENERS);
        if (!TextUtils.isEmpty(flat)) {
            final String[] names = flat.split(":");
            for (int i = 0; i < names.length; i++) {
                final ComponentName cn = ComponentName.unflattenFromString(names[i]);
                if (cn != null) {
                    if (TextUtils.equals(pkgName, cn.getPackageName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * While an application install is in progress (state not 0), shows a non-cancelable progress
     * dialog. A daemon Timer then polls the state every second, starting after one second, and the
     * dialog is kept in mInstallingDialog so the poll can dismiss it.
     */
    public void MTK_ApplistActivity(Activity iActivity) {
        // 0: idle state
        if (ApplistActivity.mGetStautsState != 0) {
            Log.d(TAG, "[wearable][MainActivity] vxp install background, show dialog after 1s, state = "
                    + ApplistActivity.mGetStautsState);


            mInstallingDialog = new ProgressDialog(iActivity);
            mInstallingDialog.setTitle(R.string.install_application);
            mInstallingDialog.setMessage(iActivity.getString(R.string.install_background));
            mInstallingDialog.setCancelable(false);
            mInstallingDialog.show();

            Timer timer = new Timer(true);
            timer.schedule(new TimerTask() {
                @Override
                public void run() {

                    if (ApplistActivity.mGetStautsState == 0) {
                        // install finish to cancel
                        cancel();
                        // The task is already cancelled at this point, so polling stops even when
                        // the activity is gone and the dialog is left alone. isDestroyed exists
                        // only from API 17, so older versions check isFinishing alone.
                        if (Build.VERSION.SDK_INT >= 17) {
                            if (iActivity.isDestroyed() || iActivity.isFinishing()) {
                                return;
                            }
                        } else {
                            if (iActivity.isFinishing()) {
                                return;
                            }
                        }
                        if (mInstallingDialog != null && mInstallingDialog.isShowing()) {
                            mInstallingDialog.dismiss();
                        }
                    }
                }
            }, 1000, 1000);

        }
    }

    public void MTK_startActivity_AlertSettingPreference(Activity mcontext) {
        mcontext.startActivity(new Intent(mcontext, AlertSettingPreference.class));
    }

    public void MTK_startActivity_ApplistActivity(Activity mcontext) {
        mcontext.startActivity(new Intent(mcontext, ApplistActivity.class));
    }

    /****
     *
     *
     * FIND ME  FIND PHONE ---------------------------------------------------
     *
     * */

    private PxpFmStatusChangeListener mStatusListener = new PxpFmStatusChangeListener() {
        // Called whenever the find-me status changes. It does not touch the view; it posts
        // MESSAGE_UPDATE to mFindMeHandler, first removing any pending one, so a burst of changes
        // collapses into one refresh.
        public void onStatusChange() {
            mFindMeHandler.removeMessages(MESSAGE_UPDATE);
            mFindMeHandler.obtainMessage(MESSAGE_UPDATE).sendToTarget();
        }
    };

    private ProgressDialog mInstallingDialog;
    private static final int MESSAGE_UPDATE = 1;
    /**
     * mActivity, imgbtn_findD and the two image ids are set together by Init_FindeDevice_view and
     * stay null or 0 until then.
     */
    private Activity mActivity = null;
    private ImageView imgbtn_findD = null;
    private int imgId0 = 0;
    private int imgId1 = 0;

    /**
     * Registers mStatusListener so find-me status changes refresh the button. The view need not be
     * set yet, because the refresh checks imgbtn_findD for null.
     */
    public void Init_FindeDevice_config() {
        PxpFmStatusRegister.getInstance().registerFmListener(mStatusListener);
    }

    /**
     * The activity must implement View.OnClickListener, because it is cast to one and becomes the
     * button's click handler. iId0 is the idle image and iId1 the running image, and the button is
     * refreshed from the current status straight away.
     */
    public void Init_FindeDevice_view(Activity iActivity, int id, int iId0, int iId1) {
        mActivity = iActivity;
        imgId0 = iId0;
        imgId1 = iId1;
        imgbtn_findD = (ImageView) mActivity.findViewById(id);
        imgbtn_findD.setOnClickListener((View.OnClickListener) iActivity);
        FindeDevice_updatePreference();
    }

    /**
     * Resets the image to the idle one without changing the find-me status; does nothing before
     * the view is set.
     */
    public void stopFindState() {
        if (imgbtn_findD != null) {
            imgbtn_findD.setImageResource(imgId0);
        }
    }


    /**
     * Re-enables the button, which FindeDevice_onClick makes unclickable, and picks the image from
     * the status: 1 shows imgId0, 2 shows imgId1, and any other value leaves the current image.
     */
    private void FindeDevice_updatePreference() {
        int status = PxpFmStatusRegister.getInstance().getFindMeStatus();
        Log.d(TAG, "FindeDevice_updatePreference, status: " + status);
        if (imgbtn_findD != null) {
            imgbtn_findD.setEnabled(true);
            imgbtn_findD.setClickable(true);
            if (status == 1) {// IDLE
                imgbtn_findD.setImageResource(imgId0);
            } else if (status == 2) {// RUNNING
                imgbtn_findD.setImageResource(imgId1);
            }
        }
    }

    // 寻找手段.
    public void FindeDevice_onClick(View v) {
        // Requires Init_FindeDevice_view to have run, since imgbtn_findD is used without a check.
        // The button stays unclickable until the refresh posted at the end of this method
        // re-enables it.
        imgbtn_findD.setClickable(false);
        int status = PxpFmStatusRegister.getInstance().getFindMeStatus();
        // 2: running -> alert level 0 (none); otherwise alert level 2 (high)
        if (status == 2) {
            // The wearable-library alert is sent now, and the L4Comm request with the same level
            // follows 500 ms later on mFindMeHandler. For example, status 2 sends 0 both ways, and
            // status 1 sends 2 both ways.
            LocalPxpFmpController.findTargetDevice(0);
            //mtk 4.0直接发送find
            mFindMeHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    L4Comm.FindDevice2(0);
                }
            }, 500);
        } else {
            LocalPxpFmpController.findTargetDevice(2);
            //mtk 4.0直接发送find
            mFindMeHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    L4Comm.FindDevice2(2);
                }
            }, 500);
        }
        // The refresh reads the status again. A status change made afterwards posts another
        // refresh through mStatusListener.
        mFindMeHandler.removeMessages(MESSAGE_UPDATE);
        mFindMeHandler.obtainMessage(MESSAGE_UPDATE).sendToTarget();
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object. The
     * first getInstance call must therefore happen on a thread with a Looper, such as the main
     * thread, or construction throws.
     */
    private Handler mFindMeHandler = new Handler() {
        public void handleMessage(Message msg) {
            Log.d(TAG, "mFindMeHandler handleMessage, msg.what = " + msg.what);
            if (msg.what == MESSAGE_UPDATE) {
                FindeDevice_updatePreference();

            }
        }
    };


    private Handler mMtkReConnectHandler = new Handler();
    private Handler mMtkReConnectHandler_Ble = new Handler();

    public void getMtkRemote_Connect() {
    }

    public void getMtkRemote_Disconnect() {
    }


    /**
     * Set by initReciever; bt_conn_toService unbinds through it, so the bind must use this same
     * context.
     */
    Context mcontext = null;
    /**
     * One-shot connection to DevBt_Service. Once bound, it initializes the service data, calls
     * en_connect(0) and connectBLE(null), then unbinds at once, so the binding lasts only long
     * enough to hand off these calls.
     */
    private ServiceConnection bt_conn_toService = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder service) {
            DevBt_Service mServiceBt = ((DevBt_Service.LocalBinder) service).getService();
            mServiceBt.init_data_ex();
            //获取当前使用的设备的 address
            String addressA = DevBt_Mgr.GetConnectedAddr();
            System.out.println("addressA:" + addressA);

            //开始连接
            mServiceBt.en_connect(0);
            mServiceBt.connectBLE(null);

            mcontext.unbindService(bt_conn_toService);

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };


    // TJDExt 消息监听 接口////////////////////////////////////////////////////////////////////////

    public EXCDController.EXCDControllercCB EXCD_OnRecCB = new EXCDController.EXCDControllercCB() {
        // Maps camera commands from the external controller: the text after "SET,14," selects the
        // remote-camera event. "SET,14,0" gives event 3, "SET,14,1" gives 1 and "SET,14,2" gives
        // 2. Any other value, or a message that arrives while MainService has no instance, is
        // ignored.
        @Override
        public void onEXCDSensorControll(int state, String content) {
            Log.d(TAG, "EXCD rec= " + content);
            if (MainService.getInstance() != null) {
                //接收到的拍照信号
                if (content.contains("SET,14")) {
                    // When content ends at "SET,14" with no trailing value, split gives fewer than
                    // two elements and no state is read.
                    String[] contents = content.split("SET,14,");
                    // contents[1] keeps everything after the marker, so "SET,14,1,5" yields "1,5",
                    // which matches none of the cases below.
                    String mstate = contents.length > 1 ? contents[1] : null;
                    if (mstate != null) {
                        if (mstate.equals("0")) {
                            MainService.getInstance().mRemoteCameraService.notifyRemoteCameraEvent(3);
                        } else if (mstate.equals("1")) {
                            MainService.getInstance().mRemoteCameraService.notifyRemoteCameraEvent(1);
                        } else if (mstate.equals("2")) {
                            MainService.getInstance().mRemoteCameraService.notifyRemoteCameraEvent(2);
                        }
                    }
                }
            }
        }
    };


    /**
     * Registers EXCD_OnRecCB with the controller; SetApplication calls this as part of its setup.
     */
    public void EXCE_Init() {
        EXCDController.getInstance().SetCtrCb(EXCD_OnRecCB);
    }

    /*********************************************************************************************************/
    /*****
     * 单例模式
     * */
    public static BTMTK_Ctr me_Ins;
    /**
     * Static, so any code can reach the application once SetApplication has stored it.
     */
    public static Application mApp;//入口
    public static Context context;//入口


    /**
     * getInstance and getMe are interchangeable: both create the one shared instance on the first
     * call and return it afterwards.
     */
    public static BTMTK_Ctr getInstance() {
        if (me_Ins == null) {
            me_Ins = new BTMTK_Ctr();
        }
        return me_Ins;
    }

    public static BTMTK_Ctr getMe() {
        if (me_Ins == null) {
            me_Ins = new BTMTK_Ctr();
        }
        return me_Ins;
    }

    BTMTK_Ctr() {
        Init_Default();
    }

    private void Init_Default() {

    }

// 定义监听函数

    private void initReciever(Context context) {
        // Must be set before bt_conn_toService connects, because that callback unbinds through
        // mcontext.
        mcontext = context;
        IntentFilter filter = new IntentFilter();
        //蓝牙状态变化.
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        //蓝牙配对事件变化（连接，配对，取消配对）
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);

        // 注册消息的监听
        WearableManager.getInstance().registerWearableListener(new WearableListener() {

            @Override
            public void onConnectChange(int workmode, int status) {
                // Only logs the classic and LE remote devices; no state in this class changes on a
                // connection change.
                TJDLog.log("WearableListener" + "  onConnectChange " + workmode + " " + status);

                BluetoothDevice translate_device = WearableManager.getInstance().getRemoteDevice();
                BluetoothDevice ble_device = WearableManager.getInstance().getLERemoteDevice();
                if (ble_device != null) {
                    TJDLog.log("WearableListener" + "  onConnectChange ble--->" + ble_device.getAddress());
                }
                if (translate_device != null) {
                    TJDLog.log("WearableListener" + "  onConnectChange remoteDevice--->" + translate_device.getAddress());
                }
            }

            @Override
            public void onDeviceChange(BluetoothDevice device) {

                // A null device is ignored, so tempDevice keeps the last real one. mProxyListener
                // connects that device when A2DP reports no connected device.
                if (device == null) {
                    return;
                }
                tempDevice = device;
                TJDLog.log("WearableListener" + "  onDeviceChange " + device.getAddress());
                BluetoothDevice ble_device = WearableManager.getInstance().getLERemoteDevice();
                if (ble_device != null) {
                    TJDLog.log("WearableListener" + "  onDeviceChange--->" + ble_device.getAddress());
                }
            }

            @Override
            public void onDeviceScan(BluetoothDevice device) {
                TJDLog.log("WearableListener" + "  onDeviceScan " + device.getAddress());
            }

            @Override
            public void onModeSwitch(int mode) {
                TJDLog.log("WearableListener" + "  onModeSwitch " + mode);
            }

        });
    }

}
