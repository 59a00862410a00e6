/*
 * An Android screen that scans for Bluetooth LE devices, lists the ones that report a name, and
 * lets the user pick one to store as the connected device and optionally start a connection.
 * onCreate gets the adapter, asks for location permission, and once it is granted, or Bluetooth
 * has been switched on, afterGetPermissionAndEnable starts a timed scan with a looping animation.
 * Scan callbacks feed the shared mLeDevices list through ListViewAdapter, and a row click reads
 * from that same list by position. Connection status is read from DevBt_Mgr.BT_STN.Connect_flag
 * and redrawn whenever a broadcast on ICC_Contents.ToUi reports progress.
 */
package com.evdeno.tjdmain.ui_page.Act;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdeno.comm.views.Vw_Dialog_MakeSure;
import com.evdeno.tjdmain.R;
import com.evdeno.tjdmain.ctrls.BTMTK_Ctr;
import com.evdeno.tjdmain.devices.btv1.DevBt_Mgr;
import com.evdeno.tjdmain.devices.btv1.DevBt_Service;
import com.evdeno.tjdmain.devices.btv1._exService;
import com.evdeno.tjdmain.icentre.ICC_Contents;
import com.evdeno.tjdmain.utils.PermissionUtil;
import com.garveVan.tjdmain.L4M;

import java.util.ArrayList;

import libs.tjd_module_base.log.core.TJDLog;
import libs.tjd_module_base.permission.core.TJDPermissionInfo;
import libs.tjd_module_base.permission.tjdImpl.permission.ActivityPermissionManager;
import libs.tjd_module_base.permission.tjdImpl.permission.PermissionCallback;
import libs.tjd_module_base.permission.utils.TJDPermissionUtils;

/**
 * 搜索设备
 */
public class PA_SearchDevActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "PA_SearchDevActivity";
    private static final int REQUEST_ENABLE_BT = 1;                     //蓝牙请求
    /**
     * Bt_scanLeDevice(true) posts a stop this many milliseconds after starting, so a scan started
     * at time t ends at t + 10000 ms, about 10 seconds.
     */
    private static final long SCAN_PERIOD = 10000;                      //扫描时长(毫秒)
    public Activity mContext;
    private ImageButton iBtn_left;

    /**
     * 1 while the scan animation should keep looping and 0 once it should stop;
     * ReStartAnimationListener reads it to decide whether to restart. Being static, it is shared
     * by every instance of this activity.
     */
    static int ani_flg = 0;

    private ImageView iv_block_step_bg;

    private TextView iv_block_step_on;
    private TextView iv_block_step_off;

    private RelativeLayout rl_block_step_on;
    private RelativeLayout rl_block_step_off;

    private ListView lv_bt_dev;
    private Animation animation;

    private TextView tv_BtName;
    private TextView tv_BtSt;

    private DevBt_Service mBTService;//BLE service

    private BluetoothAdapter mBluetoothAdapter;     // 蓝牙适配器

    private Handler mHandler;
    /**
     * Built during field initialisation, so its constructor has already assigned mLeDevices before
     * onCreate runs.
     */
    private ListViewAdapter mLVdapter = new ListViewAdapter();
    /**
     * Each new ListViewAdapter swaps in a fresh list here, so this always holds the data of the
     * most recently created adapter, which is the one set on lv_bt_dev.
     */
    private ArrayList<BluetoothDevice> mLeDevices;


    static class ViewHolder {
        TextView tv_name;
        TextView tv_address;
    }


    /**
     * 蓝牙扫描callback
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Scan callbacks do not arrive on the UI thread, so the list change and
            // notifyDataSetChanged are posted there. Devices whose name is null or empty are
            // dropped.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(device.getName())) {
                        mLVdapter.addDevice(device);
                        mLVdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_shearch);
        // Returns -1 only when no adapter is available; the activity is already finishing then, so
        // view setup and the permission request are skipped.
        if (Bt_InitBtDev() == -1) {
            return;
        }
        init_View();

        TJDPermissionInfo permissionInfo = createPermissionStencilInfo();
        permissionInfo.setPermissionGroup(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        permissionInfo.setMessage(getResources().getString(R.string.localtion_permission_for_scan));
        basePermissionService.setTjdPermissionInfo(permissionInfo);

        // Fine and coarse location are requested because BLE scanning needs them; on refusal the
        // screen closes, and when every permission is granted scanning can start.
        ActivityPermissionManager.requestPermission(basePermissionService, this, new PermissionCallback() {
            @Override
            public void onGetPermissionResult(boolean isAllGranted) {
                if (!isAllGranted) {
                    finish();
                } else {
                    afterGetPermissionAndEnable();
                }
            }

            @Override
            public void onDisagree() {
                finish();
            }
        });

        // Shows the stored device name and status at once, whatever the permission result turns
        // out to be.
        UpdateUi_BtConInfo();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Discovery is cancelled before the ToUi receiver is unregistered.
        Bt_AdapterRelease();
        unconfigure_view();
    }


    @Override
    protected void onPause() {
        super.onPause();

        // Clears the listed devices when the screen goes to the background, so it shows an empty
        // list on return until a new scan fills it.
        mLVdapter.clear();
        mLVdapter.notifyDataSetChanged();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        TJDLog.log("PA_ShearchDevActivity：onResume");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes on the key-down of Back and still passes the event on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                finish();
            }
        }

        return super.onKeyDown(keyCode, event);
    }


    private final ServiceConnection mmServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            _exService.MyServiceBinder binder = (_exService.MyServiceBinder) service;

            _exService exl = binder.getService();

            //在此处调用服务的公共方法
            exl.doSomething();
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On return with request code 6699 the location permissions are checked again: the screen
        // closes if they are missing and otherwise starts scanning.
        if (requestCode == 6699) {
            if (!TJDPermissionUtils.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                finish();
            } else {
                afterGetPermissionAndEnable();
            }
        }
        // User chose not to enable Bluetooth.
        if (requestCode == REQUEST_ENABLE_BT && resultCode == Activity.RESULT_CANCELED) {
            // If the user declines the Bluetooth prompt the screen closes and the superclass
            // handler is skipped; after acceptance the scan starts.
            finish();
            return;
        } else if (requestCode == REQUEST_ENABLE_BT && resultCode == RESULT_OK) {
            afterGetPermissionAndEnable();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void init_View() {
        // Must be assigned before any row is inflated or any click handler runs, because getView
        // and the dialog both use it as their Context.
        mContext = this;

        mHandler = new Handler();

        iBtn_left = (ImageButton) this.findViewById(R.id.btn_left);
        iBtn_left.setOnClickListener(this);

        iv_block_step_bg = (ImageView) this.findViewById(R.id.iv_block_step_bg);
        iv_block_step_on = (TextView) this.findViewById(R.id.iv_block_step_on);
        iv_block_step_on.setOnClickListener(this);//手动关闭

        iv_block_step_off = (TextView) this.findViewById(R.id.iv_block_step_off);
        iv_block_step_off.setOnClickListener(this);

        rl_block_step_on = (RelativeLayout) this.findViewById(R.id.rl_block_step_on);
        rl_block_step_off = (RelativeLayout) this.findViewById(R.id.rl_block_step_off);

        tv_BtName = (TextView) this.findViewById(R.id.tv_BtName);
        tv_BtSt = (TextView) this.findViewById(R.id.tv_BtSt);
        tv_BtSt.setOnClickListener(this);

        lv_bt_dev = (ListView) this.findViewById(R.id.lv_bt_dev);
        lv_bt_dev.setAdapter(mLVdapter);
        lv_bt_dev.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no stored address the choice is only saved and RESULT_OK set, and the
                // screen stays open. With an address already stored, scanning stops, the new
                // address and name replace the old ones, and DevBt_Service is bound so
                // bt_conn_toService can connect to the new device.
                if (TextUtils.isEmpty(DevBt_Mgr.GetConnectedAddr())) {
                    DevBt_Mgr.SaveConnectedAddr(mLeDevices.get(position).getAddress());
                    DevBt_Mgr.SaveConnectedName(mLeDevices.get(position).getName());
                    setResult(Activity.RESULT_OK);

                } else {
                    Bt_scanLeDevice(false);
                    Btn_Atcion(0);
                    DevBt_Mgr.SaveConnectedAddr(mLeDevices.get(position).getAddress());
                    DevBt_Mgr.SaveConnectedName(mLeDevices.get(position).getName());
                    Intent gattServiceIntent = new Intent(mContext, DevBt_Service.class);
                    bindService(gattServiceIntent, bt_conn_toService, BIND_AUTO_CREATE);
                    // The service is also started, so it keeps running after bt_conn_toService
                    // unbinds right after connecting.
                    startService(gattServiceIntent);
                }
            }
        });

        configure_view();

    }

    public void configure_view() {
        animation = AnimationUtils.loadAnimation(this, R.anim.anim_set_ab0);
        // Repeats endlessly; ReStartAnimationListener also restarts it after any end while ani_flg
        // is 1.
        animation.setRepeatCount(Animation.INFINITE);

        // Registered here and unregistered from onDestroy through unconfigure_view, so the two
        // calls stay paired.
        initReceiver();
    }

    public void unconfigure_view() {
        unReceiver();
    }


    public void ui_start_ani() {
        // The listener is attached and ani_flg set to 1 so that any end of the animation leads to
        // a restart.
        iv_block_step_bg.startAnimation(animation);
        animation.setAnimationListener(new ReStartAnimationListener());
        ani_flg = 1;
    }

    public void ui_stop_ani() {
        // Clearing ani_flg stops ReStartAnimationListener from restarting the animation when it
        // next ends.
        animation.cancel();
        ani_flg = 0;
    }

    private class ReStartAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {

            // Restarts the animation from its first frame only while scanning is flagged as
            // running.
            if (ani_flg == 0)      //动画结束
                return;

            animation.reset();
            animation.setAnimationListener(new ReStartAnimationListener());
            animation.start();
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            // The visible on button stops a running scan and the off button starts one; both first
            // need location (GPS) enabled and otherwise open the prompt to turn it on.
            case R.id.iv_block_step_on:
                if (PermissionUtil.isOPenGps(mContext)) {
                    Btn_Atcion(0);
                } else {
                    PermissionUtil.OPenGps(mContext);
                }
                break;
            case R.id.iv_block_step_off:
                if (PermissionUtil.isOPenGps(mContext)) {
                    Btn_Atcion(1);
                } else {
                    PermissionUtil.OPenGps(mContext);
                }
                break;
            case R.id.tv_BtSt:
                // Only a flag value of 2 offers the disconnect dialog. Confirming closes the
                // client through this screen's service if it was bound, else through the manager's
                // service, then tells the remote side, resets the stored state, marks the
                // disconnect as manual and returns the screen to its idle state.
                if (DevBt_Mgr.BT_STN.Connect_flag == 2) {
                    Vw_Dialog_MakeSure vdms = new Vw_Dialog_MakeSure(mContext, R.string.Str_NUll, R.string.sure_disconnect_device);
                    vdms.setOnOKClickListener(new Vw_Dialog_MakeSure.OnOKClickListener() {
                        @Override
                        public void click() {
                            if (mBTService != null) {
                                mBTService.close_Client();
                            } else {
                                if (DevBt_Mgr.getMe().mBt_service != null) {
                                    DevBt_Mgr.getMe().mBt_service.close_Client();
                                }
                            }
                            BTMTK_Ctr.getMe().getMtkRemote_Disconnect();
                            DevBt_Mgr.BT_STN.Reset();
                            DevBt_Mgr.getMe().ManualDisconn_Set(true);

                            Btn_Atcion(0);
                            UpdateUi_BtConInfo();
                        }
                    });
                    vdms.show();
                }
                break;
        }
    }

    /**
     * 0 stops scanning and shows the idle block; any other value starts a new scan. A new scan
     * clears the old list, creates a new adapter that replaces mLeDevices, and fetches the adapter
     * again before scanning.
     */
    private void Btn_Atcion(int tp) {
        if (tp == 0) {//on -- off
            ui_stop_ani();
            Bt_scanLeDevice(false);
            rl_block_step_on.setVisibility(View.GONE);
            rl_block_step_off.setVisibility(View.VISIBLE);
            System.out.println("isDiscovering");
        } else {
            ui_start_ani();
            mLVdapter.clear();
            mLVdapter = new ListViewAdapter();
            lv_bt_dev.setAdapter(mLVdapter);
            Bt_InitBtDev();
            Bt_scanLeDevice(true);
            rl_block_step_on.setVisibility(View.VISIBLE);
            rl_block_step_off.setVisibility(View.GONE);
            System.out.println("noDiscovering");
        }
    }

    /**
     * 扫描设备List适配器
     */
    private class ListViewAdapter extends BaseAdapter {
        // Adapter的构造函数
        public ListViewAdapter() {
            super();
            mLeDevices = new ArrayList<BluetoothDevice>();
        }

        // 添加一个设备
        public void addDevice(BluetoothDevice device) {
            // Duplicate reports are dropped; BluetoothDevice equality is by address, so repeated
            // advertisements from one device give a single row.
            if (!mLeDevices.contains(device)) {
                mLeDevices.add(device);
            }
        }

        // 清空
        public void clear() {
            mLeDevices.clear();
        }

        @Override
        public int getCount() {
            return mLeDevices.size();
        }

        @Override
        public Object getItem(int position) {
            return mLeDevices.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int index, View view, ViewGroup viewGroup) {
            // General ListView optimization code.
            ViewHolder vh;
            // A new row is inflated only when no recycled view is offered; otherwise its
            // ViewHolder is reused to skip findViewById.
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.vw_search_ble_item, null);
                vh = new ViewHolder();
                vh.tv_name = (TextView) view.findViewById(R.id.tv_name);
                vh.tv_address = (TextView) view.findViewById(R.id.tv_address);
                view.setTag(vh);
            } else {
                vh = (ViewHolder) view.getTag();
            }

            BluetoothDevice device = mLeDevices.get(index);
            final String deviceName = device.getName();
            if (deviceName != null && deviceName.length() > 0) {
                vh.tv_name.setText(deviceName);
            }
            vh.tv_address.setText(device.getAddress());

            return view;
        }
    }

    private ServiceConnection bt_conn_toService = new ServiceConnection() {
        // Prepares the service, connects over BLE, then unbinds at once; the service keeps running
        // because the click handler also started it.
        public void onServiceConnected(ComponentName className, IBinder service) {
            mBTService = ((DevBt_Service.LocalBinder) service).getService();
            mBTService.init_data_ex();
            System.out.println("addressA:" + DevBt_Mgr.GetConnectedAddr());
            mBTService.en_connect(0);
            mBTService.connectBLE(null);
            unbindService(bt_conn_toService);
        }

        public void onServiceDisconnected(ComponentName className) {

        }
    };


    /**
     * 更新蓝牙连接信息显示
     */
    private int UpdateUi_BtConInfo() {
        // Flag values 0, 1 and 2 each choose a status string next to the stored device name; any
        // other value leaves both texts unchanged. The flag is returned to the caller.
        if (DevBt_Mgr.BT_STN.Connect_flag == 0) {
            tv_BtName.setText(DevBt_Mgr.GetConnecteddName());
            tv_BtSt.setText(getResources().getString(R.string.strId_wu_conn));
        } else if (DevBt_Mgr.BT_STN.Connect_flag == 1) {
            tv_BtName.setText(DevBt_Mgr.GetConnecteddName());
            tv_BtSt.setText(getResources().getString(R.string.strId_is_conn));
        } else if (DevBt_Mgr.BT_STN.Connect_flag == 2) {
            tv_BtName.setText(DevBt_Mgr.GetConnecteddName());
            tv_BtSt.setText(getResources().getString(R.string.strId_bnormal));
        }
        return DevBt_Mgr.BT_STN.Connect_flag;
    }



    /**
     * 蓝牙扫描设备操作
     */
    private void Bt_scanLeDevice(final boolean enable) {
        if (enable) {
            // Stops scanning after a pre-defined scan period.
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    mBluetoothAdapter.stopLeScan(mLeScanCallback);//停止扫描
                    invalidateOptionsMenu();//使当前菜单无效，并且选择菜单再次出现
                    Btn_Atcion(0);
                }
            }, SCAN_PERIOD);

            mBluetoothAdapter.startLeScan(mLeScanCallback);

        } else {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);

        }
        // Runs whether scanning starts or stops, so the options menu is rebuilt for the new state.
        invalidateOptionsMenu();//使当前菜单无效，并且选择菜单再次出现

    }





    /**
     * BLE检测BLE是否可用
     */
    private int Bt_CheckOn() {

        // BLE 可用的，但是要打开蓝牙
        if (!mBluetoothAdapter.isEnabled()) {
            // 请求用户启用蓝牙
            if (!mBluetoothAdapter.isEnabled()) {
                // The user's answer comes back to onActivityResult under REQUEST_ENABLE_BT, where
                // acceptance starts the scan. The method always returns 1, even while the request
                // is still pending.
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
            }
        }

        return 1;
    }

    /**
     * 蓝牙适配器释放
     */
    private void Bt_AdapterRelease() {

        if (null != mBluetoothAdapter) {
            // The null check matters when onCreate stopped early and no adapter was ever obtained.
            mBluetoothAdapter.cancelDiscovery();
        }
    }

    /**
     * 蓝牙设备初始化
     */
    private int Bt_InitBtDev() {

        // 当前设备supports BLE
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            finish();
        }
        // Initializes a Bluetooth adapter.For API level 18 and above, get a
        // reference to
        // BluetoothAdapter through BluetoothManager.
        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        // Obtained through BluetoothManager, so a null result means the device has no Bluetooth
        // adapter.
        mBluetoothAdapter = bluetoothManager.getAdapter();

        // 检查设备上是否支持蓝牙
        if (mBluetoothAdapter == null) {
            finish();
            return -1;
        }
        return 1;
    }

    private void initReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ICC_Contents.ToUi);
        registerReceiver(DataReceiver, filter);
    }

    private BroadcastReceiver DataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // The extra's text is matched by substring; "Connecting", "BT_BLE_Connected" and
                // "close" each redraw the status, while a missing extra or any other text is
                // ignored.
                String ToUiD0 = intent.getStringExtra(ICC_Contents.ToUi_D0);
                if (ToUiD0 == null)
                    return;
                if (ToUiD0.contains("Connecting")) {
                    UpdateUi_BtConInfo();
                } else if (ToUiD0.contains("BT_BLE_Connected")) {
                    UpdateUi_BtConInfo();
                } else if (ToUiD0.contains("close")) {
                    UpdateUi_BtConInfo();
                }
            } catch (ArrayIndexOutOfBoundsException e1) {
                e1.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void unReceiver() {
        try {
            // Exceptions are swallowed so this is harmless when onCreate returned before
            // configure_view registered the receiver, in which case unregisterReceiver throws
            // IllegalArgumentException.
            unregisterReceiver(DataReceiver);
        } catch (Exception e) {

        }
    }


    /**
     * 获取到一些必要权限后 执行的动作
     */
    private void afterGetPermissionAndEnable() {
        // Does nothing while L4M reports a connection flag of 2. Otherwise it checks the default
        // adapter: if Bluetooth is off it asks to turn it on, and scanning then waits for
        // onActivityResult.
        if (L4M.Get_Connect_flag() != 2) {//BLE连接断开状态
            if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                Bt_CheckOn();
            } else {
                Bt_scanLeDevice(true);
                // 扫描时候的动画
                ui_start_ani();
            }
        }
    }
}
