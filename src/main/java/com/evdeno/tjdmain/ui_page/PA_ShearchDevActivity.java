/*
 * Runs a timed Bluetooth LE scan, lists the devices it finds, and lets the user pick one to store
 * as the connection target and start connecting through DevBt_Service. onCreate checks BLE support
 * and gets the adapter, wires the views and registers a receiver for "tjdsmart.ToUi". Unless
 * Connect_flag is 2, onResume asks to enable Bluetooth and starts a scan that stops itself after
 * SCAN_PERIOD, with a looping search animation. Scan results reach the shared mLeDevices list on
 * the UI thread, and both the list adapter and the item-click handler index into it. The name and
 * status labels follow DevBt_Mgr.BT_STN.Connect_flag and are refreshed on resume, on broadcasts
 * and after a manual disconnect.
 */
package com.evdeno.tjdmain.ui_page;

import android.annotation.SuppressLint;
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
import android.widget.TextView;

import com.evdeno.comm.views.Vw_Dialog_MakeSure;
import com.evdeno.tjdmain.R;
import com.evdeno.tjdmain.devices.bt.DevBt_Mgr;
import com.evdeno.tjdmain.devices.bt.DevBt_Service;
import com.evdeno.tjdmain.devices.bt._exService;

import java.util.ArrayList;

/**
 *
 * Activity for scanning and displaying available Bluetooth LE devices.
 */
public class PA_ShearchDevActivity extends Activity implements View.OnClickListener {

    public static final String TAG = "PA_ShearchDevActivity";

    /**
     * Built at field initialisation, and its constructor creates mLeDevices, so the list exists
     * before onCreate runs.
     */
    private ListViewAdapter mLVdapter = new ListViewAdapter();
    private BluetoothAdapter mBluetoothAdapter;
    private Handler mHandler;
    /**
     * Holds scan results in display order, so a ListView position indexes straight into this list
     * when an item is clicked.
     */
    private ArrayList<BluetoothDevice> mLeDevices;
    private static final int REQUEST_ENABLE_BT = 1;
    // Stops scanning after 10 seconds.
    private static final long SCAN_PERIOD = 10000;
    /**
     * Set in init_View; getView inflates rows with it and the item click builds the service intent
     * with it, so both rely on init_View having run.
     */
    public Activity mContext;
    /**
     * Non-null only after bt_conn_toService has connected; the disconnect dialog falls back to the
     * manager's service while this is null.
     */
    private DevBt_Service mBTService;
    //UI
    private ImageView iv_block_step_bg,iv_block_step_on,iv_block_step_off,
    iv_search_anim10,iv_search_anim11;
    private ImageButton iBtn_left;//底部左中右按键
    private TextView tv_BtName,tv_BtSt;
    private ListView lv_bt_dev;
    Animation animation;
    /**
     * 1 while the search animation should keep looping and 0 to stop ReStartAnimationListener from
     * restarting it; being static, it is shared by every instance of this activity.
     */
    static int ani_flg=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pa_shearchdev_main);
        // Bt_InitBtDev returns -1 only when no Bluetooth adapter was found; the views and the
        // receiver are then not set up.
        if(Bt_InitBtDev()!=-1){
            init_View();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels discovery on the adapter if there is one, then unregisters the receiver
        // registered in configure_view.
        Bt_AdapterRelease();
        unconfigure_view();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Empties the result list, so each resume starts from fresh scan results and old positions
        // no longer index into it.
        mLVdapter.clear();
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
        //初始化时直接搜索蓝牙连接
        if(DevBt_Mgr.BT_STN.Connect_flag != 2 ){
            Bt_CheckOn();
            lv_bt_dev.setAdapter(mLVdapter);
            Bt_scanLeDevice(true);
            ui_start_ani();
        }

        UpdateUi_BtConInfo();
    }
    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event )
    {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
            this.finish();
        }
        return super.onKeyDown( keyCode, event );
    }

    //蓝牙开启请求的结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Scanning needs the adapter switched on, so declining the enable request closes the
        // screen; any other result goes to the default handling.
        if (requestCode == REQUEST_ENABLE_BT
                && resultCode == Activity.RESULT_CANCELED) {
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    public void init_View() {
        mContext = this; // refer
        // Bt_scanLeDevice posts its stop timer on this handler, so a scan must not be started
        // before init_View.
        mHandler = new Handler();
        //底部-左
        iBtn_left = (ImageButton)findViewById(R.id.btn_left);
        iBtn_left.setOnClickListener(this);
        //底部-中间
        iv_block_step_bg =  (ImageView)findViewById(R.id.iv_block_step_bg);
        iv_block_step_on =  (ImageView)findViewById(R.id.iv_block_step_on);
        iv_block_step_on.setOnClickListener(this);
        iv_block_step_off = (ImageView)findViewById(R.id.iv_block_step_off);
        iv_block_step_off.setOnClickListener(this);
        iv_search_anim10 = (ImageView)findViewById(R.id.iv_search_anim10);
        iv_search_anim11 = (ImageView)findViewById(R.id.iv_search_anim11);
        //底部右边
        tv_BtName = (TextView)findViewById(R.id.tv_BtName);
        tv_BtSt = (TextView)findViewById(R.id.tv_BtSt);
        tv_BtSt.setOnClickListener(this);
        //列表集合显示
        lv_bt_dev = (ListView)findViewById(R.id.lv_bt_dev);


        lv_bt_dev.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // With no saved address, the chosen device is only stored and RESULT_OK is set for
                // the caller; otherwise scanning stops, the device is stored and the service is
                // bound and started to connect to it.
                if ( TextUtils.isEmpty(DevBt_Mgr.IPara.GetConnectedAddr() )) {
                    DevBt_Mgr.IPara.SaveConnectedAddr(mLeDevices.get(position).getAddress());
                    DevBt_Mgr.IPara.SaveConnectedName(mLeDevices.get(position).getName());
                    //返回操作，不回终止program
                    setResult(Activity.RESULT_OK);

                }else{
                    Bt_scanLeDevice(false);
                    Btn_Atcion(0);
                    DevBt_Mgr.IPara.SaveConnectedAddr(mLeDevices.get(position).getAddress());
                    DevBt_Mgr.IPara.SaveConnectedName(mLeDevices.get(position).getName());
                    Intent bindIntent = new Intent( mContext, DevBt_Service.class);
                    // Binding delivers onServiceConnected, where the connection is started;
                    // startService keeps the service running after that callback unbinds.
                    bindService(bindIntent,
                            bt_conn_toService, Context.BIND_AUTO_CREATE);
                    startService(bindIntent);

                }
            }
        });
        configure_view();
    }
    public void configure_view() {
        animation = AnimationUtils.loadAnimation(this, R.anim.anim_set_ab0);
        // An infinite repeat count plus ReStartAnimationListener keeps the search animation
        // running until ui_stop_ani clears ani_flg.
        animation.setRepeatCount(Animation.INFINITE);
        //开始广播监听
        initReceiver();
    }
    public void unconfigure_view() {
        //结束广播退出
        unReceiver();
    }
    public void init_data() {

    }
    public void configure_data() {

    }
    public void ui_start_ani(){
        iv_block_step_bg.startAnimation(animation);
        animation.setAnimationListener(new ReStartAnimationListener());
        // Set after the listener is attached, so the first end of the animation sees 1 and
        // restarts it.
        ani_flg= 1;
    }
    public void ui_stop_ani(){
        // The flag is cleared before cancel, so the end callback that cancel can fire sees 0 and
        // does not restart the animation.
        ani_flg = 0;
        animation.cancel();

    }
    //button  center, left ,right
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
            {
                finish();
                break;
            }
            case R.id.tv_BtSt:{
                // The confirmation dialog is offered only in state 2; in any other state tapping
                // the status label does nothing.
                if(DevBt_Mgr.BT_STN.Connect_flag == 2){
                    Vw_Dialog_MakeSure tDialog_MakeSur = new Vw_Dialog_MakeSure(mContext,R.string.Str_NUll,R.string.sure_disconnect_device);
                    tDialog_MakeSur.setOnOKClickListener(new Vw_Dialog_MakeSure.OnOKClickListener(){
                        public void click(){
                            //当前存在则关闭
                            if( mBTService != null ){
                                mBTService.close_Client();
                            }else{
                                if( DevBt_Mgr.getMe().mBt_service != null){
                                    DevBt_Mgr.getMe().mBt_service.close_Client();
                                }
                            }
                            // Resets the shared state and marks the disconnect as manual, then
                            // stops the scan UI, so the refreshed labels show the reset
                            // Connect_flag.
                            DevBt_Mgr.BT_STN.Reset();
                            DevBt_Mgr.getMe().ManualDisconn_Set(true);
                            //重置虚拟键...
                            Btn_Atcion(0);
                            UpdateUi_BtConInfo();
                        }
                    });
                    tDialog_MakeSur.show();
                }
                break;
            }
            case R.id.iv_block_step_off:
            {
                // The off image is the one shown while stopped, so tapping it starts scanning
                // again; the on image is shown while scanning and tapping it stops.
                Btn_Atcion(1);
                break;
            }
            case R.id.iv_block_step_on:
            {
                Btn_Atcion(0);
                break;
            }
            default:{
                break;
            }
        }
    }

    /**
     * 0 stops the scan and the animation and shows the off image; any other value clears the list,
     * fetches the adapter again and starts a new timed scan.
     */
    private void Btn_Atcion(int onoff) {
        if(onoff==0){
            // on to off
            ui_stop_ani();
            Bt_scanLeDevice(false);
            iv_block_step_on.setVisibility(View.GONE);
            iv_block_step_off.setVisibility(View.VISIBLE);
            System.out.println("isDiscovering");
        }else{
            // off  to on
            ui_start_ani();
            mLVdapter.clear();
            Bt_InitBtDev();
            Bt_scanLeDevice(true);
            iv_block_step_on.setVisibility(View.VISIBLE);
            iv_block_step_off.setVisibility(View.GONE);
            System.out.println("noDiscovering");
        }
    }

    /**
     * Maps Connect_flag 0, 1 and 2 to their status strings; any other value leaves both labels as
     * they are. Returns the flag it read.
     */
    private  int UpdateUi_BtConInfo(){
        if(DevBt_Mgr.BT_STN.Connect_flag ==  0){
            tv_BtName.setText(DevBt_Mgr.IPara.GetConnecteddName());
            tv_BtSt.setText(getResources().getString(R.string.strId_wu_conn));
        }else if(DevBt_Mgr.BT_STN.Connect_flag ==  1){
            tv_BtName.setText(DevBt_Mgr.IPara.GetConnecteddName());
            tv_BtSt.setText(getResources().getString(R.string.strId_is_conn));

        }else if(DevBt_Mgr.BT_STN.Connect_flag ==  2){
            tv_BtName.setText(DevBt_Mgr.IPara.GetConnecteddName());
            tv_BtSt.setText(getResources().getString(R.string.strId_bnormal));
        }
        return DevBt_Mgr.BT_STN.Connect_flag;
    }

    /**
     * 动画重新开始
     */
    private class ReStartAnimationListener implements Animation.AnimationListener {

        /**
         * While ani_flg is nonzero, each end resets and restarts the animation and attaches a
         * fresh listener.
         */
        public void onAnimationEnd(Animation animation) {
            if(ani_flg!=0){
                animation.reset();
                animation.setAnimationListener(new ReStartAnimationListener());
                animation.start();
            }
        }

        public void onAnimationRepeat(Animation animation) {

        }

        public void onAnimationStart(Animation animation) {

        }

    }
    /**
     * Refreshes the labels on the UI thread about once a second: i counts 1 to 11 and the loop
     * breaks at 11 before sleeping, so 11 refreshes span about 10 seconds. An interrupt is printed
     * and the loop carries on.
     */
    private Thread UpdateUi_BtConInfoRun = new Thread(){
        public void run(){
            int i =0;
            while(true){
                i++;
                try {
                    runOnUiThread(new Runnable(){
                        @Override
                        public void run() {
                            int con_flg = UpdateUi_BtConInfo();
                            if(con_flg == 2){
                            }
                        }
                    });
                    if(i>10)break;
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @SuppressLint("NewApi")
    private void Bt_scanLeDevice(final boolean enable) {
        if (enable) {
            // Stops scanning after a pre-defined scan period.
            mHandler.postDelayed(new Runnable() {
                @SuppressLint("NewApi")
                @Override
                public void run() {
                    // Runs SCAN_PERIOD (10000 ms) after the start, stops the scan and switches the
                    // controls to the stopped state.
                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
                    invalidateOptionsMenu();
                    Btn_Atcion(0);
                }
            }, SCAN_PERIOD);
            mBluetoothAdapter.startLeScan(mLeScanCallback);
        } else {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
        invalidateOptionsMenu();
    }

    // Adapter for holding devices found through scanning.
    private class ListViewAdapter extends BaseAdapter {
        public ListViewAdapter() {
            super();
            mLeDevices = new ArrayList<BluetoothDevice>();
        }

        public void addDevice(BluetoothDevice device) {
            // BluetoothDevice equality compares addresses, so repeated advertisements from one
            // device add only one row.
            if (!mLeDevices.contains(device)) {
                mLeDevices.add(device);
            }
        }

        public void clear() {
            mLeDevices.clear();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mLeDevices.size();
        }

        @Override
        public Object getItem(int i) {
            return mLeDevices.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // General ListView optimization code.
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(
                        R.layout.vw_search_ble_item, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_name = (TextView) view
                        .findViewById(R.id.tv_name);
                viewHolder.tv_address = (TextView) view
                        .findViewById(R.id.tv_address);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            BluetoothDevice device = mLeDevices.get(i);
            final String deviceName = device.getName();
            // A null or empty name leaves the name view's text unchanged; only the address is
            // always set.
            if (deviceName != null && deviceName.length() > 0) {
                viewHolder.tv_name.setText(deviceName);
            }

            viewHolder.tv_address.setText(device.getAddress());
            return view;
        }
    }

    // Device scan callback.
    @SuppressLint("NewApi")
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(final BluetoothDevice device, int rssi,
                             byte[] scanRecord) {
            // Both adding to the list and notifying the adapter are posted to the UI thread, the
            // thread on which the ListView reads the same list.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mLVdapter.addDevice(device);
                    mLVdapter.notifyDataSetChanged();
                }
            });
        }
    };

    /**
     * Caches a row's two TextViews in the row's tag, so a recycled row skips findViewById.
     */
    static class ViewHolder {
        TextView tv_name;
        TextView tv_address;
    }

    //注册广播监听
    private void initReceiver() {
        IntentFilter IntentFilter_a = new IntentFilter();
        // Broadcasts with this action refresh the connection labels while the activity is
        // registered.
        IntentFilter_a.addAction("tjdsmart.ToUi");
        registerReceiver(DataReceiver, IntentFilter_a);
    }

    private void unReceiver() {
        try {
            // Any exception is swallowed, for example when onCreate returned early and the
            // receiver was never registered.
            unregisterReceiver(DataReceiver);
        } catch (Exception e) {
        }
    }

    private BroadcastReceiver DataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String msgData = intent.getStringExtra("ToUi_d0");
                // Only a "ToUi_d0" extra containing "Connecting", "BT_BLE_Connected" or "close"
                // triggers a refresh, and all three refresh the same way; other messages are
                // ignored.
                if(msgData != null ){
                    if( msgData.contains("Connecting")){
                        UpdateUi_BtConInfo();
                    }else if( msgData.contains("BT_BLE_Connected")){
                        UpdateUi_BtConInfo();
                    }else if( msgData.contains("close")){
                        UpdateUi_BtConInfo();
                    }
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    private int Bt_CheckOn(){
        // When the adapter is off, this launches the system enable request, whose answer arrives
        // in onActivityResult; both paths return 1.
        if (!mBluetoothAdapter.isEnabled()) {
            if (!mBluetoothAdapter.isEnabled()) {
                Intent enableBtIntent = new Intent(
                        BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
            }
            return 1;
        }
        return 1;
    }
    private void Bt_AdapterRelease(){
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.cancelDiscovery();
        }
    }
    private int Bt_InitBtDev(){
        // finish only schedules closing, so execution continues to the adapter lookup even when
        // BLE is not supported.
        if (!getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_BLUETOOTH_LE)) {// 检测设备是否支持BLE4.0
            finish();
        }
        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            finish();
            // Tells onCreate to skip view setup.
            return -1;
        }
        return 1;
    }

    private ServiceConnection bt_conn_toService = new ServiceConnection(){
        public void onServiceConnected( ComponentName name ,IBinder service)
        {
            // Casts the binder to LocalBinder, prepares the service, starts a connection to the
            // saved address, then unbinds at once; the earlier startService keeps the service
            // alive.
            mBTService = ((DevBt_Service.LocalBinder )service).getService();
            /** 初始化相应变量 */
            mBTService.init_data_ex();
            String addressA = DevBt_Mgr.IPara.GetConnectedAddr();
            System.out.println("addressA:"+addressA);
            mBTService.en_connect(0);
            mBTService.connectBLE(null);
            unbindService(bt_conn_toService);
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };
    /**
     * Casts the binder to _exService's MyServiceBinder and calls doSomething on the service as
     * soon as it connects.
     */
    private final ServiceConnection mmServiceConnection = new ServiceConnection()
    {
        @Override
        public void onServiceConnected(ComponentName componentName,
                                       IBinder iBinder) {
            _exService mymgr = ((_exService.MyServiceBinder)iBinder).getService();
            mymgr.doSomething();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };
}
