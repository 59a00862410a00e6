/*
 * Shows the connected watch's sport tracks for one day, or one track picked elsewhere, as a red
 * polyline with start and end markers on a 2D map, together with distance, time, pace, speed,
 * energy and height figures. Track records come from UsrTrackInfoDO and are sorted into four slots
 * by the name substrings "wal", "cyc", "run" and "cli". Their point records come from
 * UsrTrackHisDO. rg_montionType (0 to 3) selects the slot on screen and indexes items and
 * icons_fail. type_H switches between the date view, loaded by onResume, the day buttons and a
 * refresh broadcast, and the single-track view, loaded by the UPDATE_view broadcast. A second path
 * sends "X1,GPS0" to the watch through DevBt_Mgr and, when the stored D_Flag value is above zero,
 * runs the "X1,GPS1" sync with progress shown by the progress callbacks.
 */
package com.evdeno.tjdmain.ui_page;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.maps2d.model.PolylineOptions;
import com.evdeno.comm.utils.TimeUtils;
import com.evdeno.comm.views.PercentCircle;
import com.evdeno.comm.views.PopMenu;
import com.evdeno.comm.views.Vw_Dialog_MakeSure;
import com.evdeno.comm.views.Vw_Toast;
import com.evdeno.comm.views.calendar.CalendarView;
import com.evdeno.tjdmain.MainActivity;
import com.evdeno.tjdmain.R;
import com.evdeno.tjdmain.db.UsrTrackHisDO;
import com.evdeno.tjdmain.db.UsrTrackInfoDO;
import com.evdeno.tjdmain.devices.btv1.BtPP_CH;
import com.evdeno.tjdmain.devices.btv1.DevBt_Mgr;
import com.evdeno.tjdmain.icentre.BaseDataList.UsrTrackHis;
import com.evdeno.tjdmain.icentre.BaseDataList.UsrTrackInfo;
import com.evdeno.tjdmain.icentre.ICC_APPData;
import com.evdeno.tjdmain.utils.MapFixUtil;
import com.evdeno.tjdmain.utils.MobShare;
import com.garveVan.tjdmain.ctrls.BtPPEx_Ctr;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Takes location fixes in onLocationChanged and forwards them to the map through the listener the
 * map passes to activate, because it is the map's LocationSource. It is also the pull-to-refresh
 * listener that starts a watch sync check.
 */
public class SportMain_HisFragment extends BaseFragment implements AMapLocationListener,LocationSource, OnRefreshListener{
    public static final String TAG="SportMain_HisFragment";
    private RelativeLayout rl_circle_a,rl_func_map;
    private Animation animation;
    private LinearLayout rl_totalIndex;
    private PopMenu popMenu;
    /**
     * Holds the display names of the four slots, filled from string resources in init_View. The
     * index matches rg_montionType and icons_fail.
     */
    private String[] items=new String[4];
    /**
     * Holds the icon for each slot. Each entry switches between its plain drawable when the slot
     * has data and its _fail drawable when it has none. The same array is handed to PopMenu in
     * update_View, and it also sets the image in iv_circle_a.
     */
    Integer[] icons_fail = { R.drawable.icon_striding_fail,
            R.drawable.icon_riding_fail, R.drawable.icon_run_i_fail,R.drawable.icon_mountaineering_fail};

    /**
     * Set only by the UPDATE_view broadcast. It is the id whose points the gps2_Data_*_H methods
     * load, and it is the key getLists_ex uses in His_data.
     */
    private String intrackID=null;
    /**
     * Also from the broadcast. A record is shown in the single-track view only when its
     * mTrStartTim equals this full string, and His_data uses its first ten characters as the date
     * label.
     */
    private String startTime=null;
    /**
     * The value "type" means the broadcast's single track is on screen. Any other value means the
     * date view. onPause sets it back to "type_His".
     */
    private String type_H="type_His";
    /**
     * Auto marks a sync check started from onResume and Manu one started by pull-to-refresh.
     * AutoFlag and ManuFlag record that D_Flag was above zero. All four are zeroed after a sync
     * starts, in setText_fail, and at the end of each sport_data_view.
     */
    private int AutoFlag=0;
    private int ManuFlag=0;
    private int Auto=0;
    private int Manu=0;

    /**
     * Two-decimal formatter for distance, average speed and height. It is created in init_View, so
     * sport_data_view cannot run before init_View.
     */
    DecimalFormat decimalFormat_d01 =null;

    //地图控制查询
    private AMap mAmap = null;

    //蓝点初始化常用变量
    private OnLocationChangedListener mListener = null;//定位监听器
    /**
     * Cleared after the first good fix, so only that fix zooms to 17 and recenters the camera.
     * Later fixes only move the position dot.
     */
    private boolean isFirstLoc = true;//是否首次定位

    /**
     * AE_Info holds the day's track records for the connected device address. AE_Info_H holds the
     * records getLists_ex returns for the broadcast track id.
     */
    List<UsrTrackInfo> AE_Info =null;
    List<UsrTrackInfo> AE_Info_H =null;

    //gps对应的usrTrackInfo对象
    private UsrTrackInfo mTrackInfo = null;
    /**
     * TrackInfoDO returns track summary records (distance, time, energy, steps, start time, name).
     * TrackHisDO returns the point records of one track id.
     */
    private UsrTrackInfoDO TrackInfoDO=new UsrTrackInfoDO();
    private UsrTrackHisDO TrackHisDO=new UsrTrackHisDO();

    private UsrTrackInfo mTrackInfo_wal = null;
    private UsrTrackInfo mTrackInfo_cyc = null;
    private UsrTrackInfo mTrackInfo_run = null;
    private UsrTrackInfo mTrackInfo_cli = null;

    /**
     * Holds the last point record visited by the matching gps2_Data_* loop. sport_data_view reads
     * its mHeight for slots 1 and 3.
     */
    private UsrTrackHis mUsrTrackHis_wal = null;
    private UsrTrackHis mUsrTrackHis_cyc = null;
    private UsrTrackHis mUsrTrackHis_run = null;
    private UsrTrackHis mUsrTrackHis_cli = null;

    /**
     * Point lists of the date-view tracks, reloaded by both the addPolyline_view_* and gps2_Data_*
     * methods. When the slot's track is null, the list from the previous load is left in place.
     */
    List<UsrTrackHis> AE_His_wal =null;
    List<UsrTrackHis> AE_His_cyc =null;
    List<UsrTrackHis> AE_His_run =null;
    List<UsrTrackHis> AE_His_cli =null;

    /**
     * Single-track counterparts of the fields above, filled by AE_wal to AE_cli, the gps2_Data_*_H
     * methods and the addPolyline_His_* methods.
     */
    private UsrTrackHis mUsrTrackHis_wal_H = null;
    private UsrTrackHis mUsrTrackHis_cyc_H = null;
    private UsrTrackHis mUsrTrackHis_run_H = null;
    private UsrTrackHis mUsrTrackHis_cli_H = null;

    private UsrTrackInfo mTrackInfo_wal_H = null;
    private UsrTrackInfo mTrackInfo_cyc_H = null;
    private UsrTrackInfo mTrackInfo_run_H = null;
    private UsrTrackInfo mTrackInfo_cli_H = null;

    List<UsrTrackHis> AE_His_wal_H =null;
    List<UsrTrackHis> AE_His_cyc_H =null;
    List<UsrTrackHis> AE_His_run_H =null;
    List<UsrTrackHis> AE_His_cli_H =null;

    private MainActivity mMainActivity =null;
    /**
     * Inflated once and kept for the fragment's lifetime, so the MapView and its state survive a
     * second onCreateView.
     */
    private View mapLayout=null;//get view
    private com.amap.api.maps2d.MapView mMapView =null;// g_map
    private RelativeLayout mRl_title_a1;

    private ImageView iv_circle_a, iv_block_step;
    private TextView tv_kcal,tv_max_altitude,tv_aver_altitude,tv_max_speed,tt_noData,
            tv_aver_speed,tv_circle_distanceName,tv_distance_uint,tv_index,
            tvId_unit,tvId_height,tv_all_time,tvId_steps,tvId_step_d,tvId_kil,tvId_sec_min,
            tvId_TickCount, tvId_Speed,tvId_Speed1, tvId_energy,tv_total,tv_pro,tv_sport_set;
    private TextView tv_date,tv_circle_distance,tv_detail;

    private String unitStr;
    private ImageButton btn_right,btn_left1;

    /**
     * Current slot, 0 to 3. It is kept across reloads so Montion_Data can try to keep it.
     * sport_view and sport_data_view read it to choose between step labels (0, 2) and altitude
     * labels (1, 3).
     */
    private int rg_montionType=0;
    /**
     * Last tag given to addMark: 0 picks the start icon and any other value picks the end icon.
     */
    int markicon;
    String[] PushMsgs =null;

    /**
     * Index in AE_Info of the last record matched to each slot. It stays -1 until a match is
     * found.
     */
    private int wal_i=-1;
    private int cyc_i=-1;
    private int run_i=-1;
    private int cli_i=-1;

    private PercentCircle percentCircle;

    private ImageView syn_img;
    private SwipeRefreshLayout mSwipLayout;
    /**
     * Callbacks that Data_syn hands to BtPPEx_Ctr.setDataProgress while the "X1,GPS1" transfer
     * runs. They write to views, so they rely on being called where view updates are allowed.
     */
    BtPPEx_Ctr.TrackDataProgress progress=new  BtPPEx_Ctr.TrackDataProgress(){
        @Override
        public void inTrackPro(int tProIndex, int tProTol) {
            Log.i(TAG, "total_index:"+tProIndex+":"+tProTol);
            // Writes the second argument first, so the label reads tProTol/tProIndex.
            tv_pro.setText(tProTol+"/"+tProIndex);
        }

        @Override
        public void inTotal(int total, int count) {
            tv_total.setText("total:"+total+"|detail:"+count);
        }

        @Override
        public void end(String result) {
            // Only the exact result "END" hides the progress row and writes "0" to D_Flag, so a
            // later update_AutoFlag or update_ManuFlag sees nothing pending. Any other result
            // leaves both as they are. result must not be null.
            if (result.equals("END")) {
                rl_totalIndex.setVisibility(View.GONE);
                ICC_APPData.GetInstance().setStringData("D_Flag", "0");
            }
        }
    };

    /**
     * Called by MainActivity after the calendar returns. Request code 0 with RESULT_OK copies the
     * "Date" extra into tv_date. No reload happens here; onResume reads tv_date and calls
     * update_View.
     */
    MainActivity.OnFragmentResultListener onFmtRslt=new MainActivity.OnFragmentResultListener() {
        @Override
        public void OnFragmentResult(int requestCode, int resultCode, Intent data) {
            if(requestCode==0){
                if(resultCode==MainActivity.RESULT_OK){
                    String tdStr=data.getStringExtra("Date");
                    tv_date.setText(tdStr);
                }
            }
        }
    };

    /**
     * The popup row position is the slot index 0 to 3, in the same order as items and icons_fail.
     */
    AdapterView.OnItemClickListener popmenuItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            UpdatSport(position);
            popMenu.dismiss();
        }

        // Switches to the chosen slot only when that slot's record exists and its name lacks
        // "@NULL". Otherwise the click just closes the popup. rg_montionType is set before the
        // calls because sport_view and sport_data_view read it to choose labels.
        private void UpdatSport(int position) {
            if (position == 0) {
                if (mTrackInfo_wal != null) {
                    if(!mTrackInfo_wal.mTrackName.contains("@NULL")){
                        rg_montionType = 0;
                        iv_circle_a.setImageResource(icons_fail[0]);
                        tv_circle_distanceName.setText(items[0]);
                        addPolyline_view_wal();
                        gps2_Data_wal();
                    }
                }
            } else if (position == 1) {
                if (mTrackInfo_cyc != null) {
                    if(!mTrackInfo_cyc.mTrackName.contains("@NULL")) {
                        rg_montionType = 1;
                        iv_circle_a.setImageResource(icons_fail[1]);
                        tv_circle_distanceName.setText(items[1]);
                        addPolyline_view_cyc();
                        gps2_Data_cyc();
                    }
                }
            } else if (position == 2) {
                if (mTrackInfo_run != null) {
                    if(!mTrackInfo_run.mTrackName.contains("@NULL")){
                        rg_montionType = 2;
                        iv_circle_a.setImageResource(icons_fail[2]);
                        tv_circle_distanceName.setText(items[2]);
                        addPolyline_view_run();
                        gps2_Data_run();
                    }
                }
            } else if (position == 3) {
                if (mTrackInfo_cli != null) {
                    if(!mTrackInfo_cli.mTrackName.contains("@NULL")){
                        rg_montionType = 3;
                        iv_circle_a.setImageResource(icons_fail[3]);
                        tv_circle_distanceName.setText(items[3]);
                        addPolyline_view_cli();
                        gps2_Data_cli();
                    }
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The first call inflates the layout and creates the MapView with the saved state. Later
        // calls reuse the same view tree and detach it from its old parent, because a View can
        // have only one parent.
        if (mapLayout==null) {
            Log.i("sys", "MF onCreateView() null");
            mapLayout = inflater.inflate(R.layout.sports_main_his, null);
            mMapView =(MapView) mapLayout.findViewById(R.id.his_map);
            mMapView.onCreate(savedInstanceState);// mMapView
        }else {
            if (mapLayout.getParent() != null) {
                ((ViewGroup) mapLayout.getParent()).removeView(mapLayout);
            }
        }

        // Runs on every onCreateView, so findViewById, the listeners, the date label and the map
        // setup are all applied again to the reused views.
        init_View(savedInstanceState, mapLayout);

        return mapLayout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and removed in onDestroy through unReceiver, so broadcasts reach this
        // fragment between those two points.
        initReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The MapView needs the fragment's lifecycle calls. onResume, onPause, onSaveInstanceState
        // and onDestroy each forward one to it.
        mMapView.onResume();
        // Loads the connected device's tracks of the shown date.
        update_View(tv_date.getText().toString(),true);

        // When DevBt_Mgr reports a first connection, Auto is set to 1 before the check. A positive
        // D_Flag reply then starts the sync without the confirm dialog that pull-to-refresh shows.
        if(DevBt_Mgr.getMe().GetFirstConnectSt()) {
            Auto=1;
            His_Track();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();

        // After this reset, the next onResume loads the date view, even if a single track from the
        // broadcast was on screen.
        type_H="type_His";
        Log.e(TAG, "onPause()-----"+">:position="+":"+rg_montionType);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        mMapView.onSaveInstanceState(bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.e(TAG, "onDestroy()----->");
        mMapView.onDestroy();
        // mLocationClient exists only if locationClient ran. It is stopped and destroyed before
        // the receiver is unregistered.
        if(mLocationClient!=null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        unReceiver();
    }

    private void His_Track(){
        // Sends "X1,GPS0" with a 3000 timeout and installs mBTPP_Listener. The reply arrives in
        // Pro, which uses Auto or Manu and D_Flag to decide whether to sync.
        DevBt_Mgr.getMe().OCmder(1, 0, "X1,GPS0", "", 3000);
        DevBt_Mgr.getMe().SetPPListener(mBTPP_Listener);
    }

    private void His_init(){
        //蓝牙同步
        if(DevBt_Mgr.BT_STN.Connect_flag==2){
            Vw_Dialog_MakeSure tDialog=new Vw_Dialog_MakeSure(mMainActivity, R.string.Str_NUll,
                    mMainActivity.getResources().getString(R.string.strId_systhronized));
            tDialog.setOnOKClickListener(new Vw_Dialog_MakeSure.OnOKClickListener() {
                @Override
                public void click() {
                    Data_syn();
                }
            });
            tDialog.show();
        }
    }

    public void init_View(Bundle savedInstanceState, View tat_v) {
        mMainActivity = (MainActivity) getActivity();
        mFragmentManager=getActivity().getSupportFragmentManager();

        // Pattern "0.00" always prints two decimals, so 3.2 is shown as "3.20".
        decimalFormat_d01 = new DecimalFormat ("0.00");

        rl_circle_a = (RelativeLayout) tat_v.findViewById(R.id.rl_circle_a);
        mRl_title_a1 = (RelativeLayout)tat_v.findViewById(R.id.rl_title_a1);
        rl_func_map = (RelativeLayout) tat_v.findViewById(R.id.rl_func_map);

        // The label order here fixes the meaning of slot indexes 0 to 3 for the popup and the
        // circle.
        items[0]=getResources().getString(R.string.strId_marathon);
        items[1]=getResources().getString(R.string.strId_riding);
        items[2]=getResources().getString(R.string.strId_run_);
        items[3]=getResources().getString(R.string.strId_mountaineering);

        MyclickOnCl Dayclick=new MyclickOnCl();

        btn_right=(ImageButton) tat_v.findViewById(R.id.btn_right1);
        btn_left1=(ImageButton) tat_v.findViewById(R.id.btn_left1);
        iv_circle_a = (ImageView) tat_v.findViewById(R.id.iv_circle_a);
        tv_date = (TextView) tat_v.findViewById(R.id.tv_date);
        // Starts on today in yyyy-MM-dd form. onResume loads this date. sport_data_view and
        // His_data later replace it with the date of the track on screen.
        tv_date.setText(TimeUtils.Get_DTStr_Now("yyyy-MM-dd"));
        tv_circle_distanceName= (TextView) tat_v.findViewById(R.id.tv_circle_distanceName);
        tv_circle_distance=(TextView) tat_v.findViewById(R.id.tv_circle_distance);
        tv_distance_uint=(TextView) tat_v.findViewById(R.id.tv_distance_uint);
        tvId_TickCount=(TextView) tat_v.findViewById(R.id.tvId_TickCount);

        tvId_Speed= (TextView) tat_v.findViewById(R.id.tvId_Speed);
        tvId_Speed1= (TextView) tat_v.findViewById(R.id.tvId_Speed1);
        tv_aver_speed=(TextView) tat_v.findViewById(R.id.tv_aver_speed);
        tvId_energy=(TextView) tat_v.findViewById(R.id.tvId_energy);
        tvId_height=(TextView) tat_v.findViewById(R.id.tvId_height);
        tvId_unit= (TextView) tat_v.findViewById(R.id.tvId_unit);
        tvId_steps= (TextView) tat_v.findViewById(R.id.tvId_steps);
        tvId_step_d= (TextView) tat_v.findViewById(R.id.tvId_step_d);
        tvId_kil= (TextView) tat_v.findViewById(R.id.tvId_kil);
        tvId_sec_min=(TextView) tat_v.findViewById(R.id.tt_km_minsec);

        tv_pro = (TextView) tat_v.findViewById(R.id.tv_pro);
        tv_index = (TextView) tat_v.findViewById(R.id.tv_index);
        tv_total = (TextView) tat_v.findViewById(R.id.tv_total);
        tv_detail = (TextView) tat_v.findViewById(R.id.tv_detail);

        iv_block_step = (ImageView) tat_v.findViewById(R.id.iv_block_step4);
        tv_circle_distance =(TextView) tat_v.findViewById(R.id.tv_circle_distance);
        tv_all_time=(TextView) tat_v.findViewById(R.id.tv_all_time);
        tv_kcal=(TextView) tat_v.findViewById(R.id.tv_kcal);
        tv_max_speed=(TextView) tat_v.findViewById(R.id.tv_max_speed);
        tv_aver_altitude=(TextView) tat_v.findViewById(R.id.tv_aver_altitude);
        tv_max_altitude=(TextView) tat_v.findViewById(R.id.tv_max_altitude);

        tt_noData = (TextView) tat_v.findViewById(R.id.tt_noData);

        //同步旋转效果
        syn_img = (ImageView) tat_v.findViewById(R.id.syn_img);
        animation = AnimationUtils.loadAnimation(getActivity(),R.anim.rorate);

        rl_totalIndex = (LinearLayout) tat_v.findViewById(R.id.rl_totalIndex);

        percentCircle = (PercentCircle) tat_v.findViewById(R.id.syn_percentCircle);
        mSwipLayout = (SwipeRefreshLayout) tat_v.findViewById(R.id.swipeLayout_sport);
        // A pull-to-refresh gesture calls onRefresh on this fragment.
        mSwipLayout.setOnRefreshListener(this);

        // One MyclickOnCl instance handles every clickable view and tells them apart by view id.
        rl_func_map.setOnClickListener(Dayclick);
        tv_date.setOnClickListener(Dayclick);
        rl_circle_a.setOnClickListener(Dayclick);
        tat_v.findViewById(R.id.btn_last).setOnClickListener(Dayclick);
        tat_v.findViewById(R.id.btn_next).setOnClickListener(Dayclick);
        btn_right.setOnClickListener(Dayclick);
        btn_left1.setOnClickListener(Dayclick);
        syn_img.setOnClickListener(Dayclick);
        percentCircle.setOnClickListener(Dayclick);

        // update_View replaces this menu with one that carries the items, the icons and the click
        // listener once a device address is available.
        popMenu = new PopMenu(getActivity());

        //地图控制查询
        initMapLocation();

        // Sets the distance and altitude unit labels from the stored unit choice before any data
        // is shown.
        sportUnit();
    }

    private void initMapLocation() {
        // On a reused view the map already exists, so its overlays are cleared before the same
        // camera and location setup runs again.
        if(mAmap == null){
            mAmap = mMapView.getMap();
            Map_default_location();
            setUpMap();
        }else {
            mAmap.clear();
            mAmap = mMapView.getMap();
            Map_default_location();
            setUpMap();
        }

        //设置蓝点显示
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // With transparent fill and stroke, only the icon_cursor drawable marks the user's
        // position.
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.icon_cursor));// 设置小蓝点的图标
        myLocationStyle.radiusFillColor(android.R.color.transparent);// 设置圆形的填充颜色
        myLocationStyle.strokeColor(android.R.color.transparent);
        mAmap.setMyLocationStyle(myLocationStyle);
    }

    private void Map_default_location() {
        // Centres the camera at zoom 15 on the last start point the polyline methods saved. If
        // either value is empty, the camera stays where it is. Both strings must parse as floats.
        String tLon = ICC_APPData.GetInstance().getStringData("mLon");//mLon
        String tLat = ICC_APPData.GetInstance().getStringData("mLat");//mLat
        if (TextUtils.isEmpty(tLon) || TextUtils.isEmpty(tLat)) {
        } else {
            mAmap.moveCamera(CameraUpdateFactory.zoomTo(15));
            mAmap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(Float
                    .parseFloat(tLat), Float.parseFloat(tLon))));
        }
    }

    // -控制地图 setUpMap调用
    private void setUpMap() {
        // setLocationSource(this) followed by setMyLocationEnabled(true) makes the map call
        // activate with its listener, which onLocationChanged then feeds. The map's own location
        // and zoom buttons are hidden.
        UiSettings mUiSettings = mAmap.getUiSettings();

        // 设置定位的监听事件
        mAmap.setLocationSource(this);
        // 设置是否显示定位按钮
        mUiSettings.setMyLocationButtonEnabled(false);
        mUiSettings.setZoomControlsEnabled(false);//设置缩放按钮
        // 设置这个值mAmap.isMyLocationEnabled()返回值是true
        mAmap.setMyLocationEnabled(true);
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Error code 0 marks a usable fix; other codes are only logged. mListener must have been
        // set by activate, or the forward call throws.
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                // 获取当前定位结果来源，如网络定位结果，详见定位类型表
                amapLocation.getLocationType();
                double tLat = amapLocation.getLatitude();// 纬度
                double tLon = amapLocation.getLongitude();// 经度
                amapLocation.getAccuracy();//获取精度信息
                mListener.onLocationChanged(amapLocation);

                // Only the first fix after creation moves the camera, to zoom 17 on the fix.
                if (isFirstLoc) {
                    mAmap.moveCamera(CameraUpdateFactory.zoomTo(17)); // 1-19
                    mAmap.moveCamera(CameraUpdateFactory
                            .changeLatLng(new LatLng(tLat, tLon)));
                    mListener.onLocationChanged(amapLocation);
                    isFirstLoc = false;
                }
            } else {
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // The map hands over the listener that places the position dot. deactivate clears it
        // again.
        mListener = onLocationChangedListener;

    }

    @Override
    public void deactivate() {
        mListener = null;
    }

    /**
     * Adds one marker at tLatlng with the given title and snippet. Tag 0 uses markstart_icon and
     * every other tag uses markend_icon. The polyline methods call it twice, with 0 and then 1.
     */
    public void addMark(LatLng tLatlng, String title, String snippet, int marktag) {
        this.markicon = marktag;
        MarkerOptions options = new MarkerOptions();
        options.position(tLatlng);
        options.title(title).snippet(snippet);
        if (this.markicon == 0) {//
            options.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                    .decodeResource(getResources(), R.drawable.markstart_icon)));
        } else {
            options.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                    .decodeResource(getResources(), R.drawable.markend_icon)));
        }
        options.visible(true);//
        // 在地图上添加 Marker对象
        mAmap.addMarker(options);// mark

    }
    /**
     * updData false only refreshes unitStr; true reloads the tracks of the currently connected
     * device that started on the day time names ("yyyy-M-d" or "yyyy-MM-dd"), and does nothing
     * when no device address is available.
     */
    public void update_View(String time,boolean updData) {
        // Turns the label text into the form getLists expects. The day buttons write "yyyy-M-d",
        // while init_View and His_data write "yyyy-MM-dd".
        time = TimeUtils.DateFmt_1to01(time);
        // Refreshed on every call, even when updData is false.
        unitStr = ICC_APPData.GetInstance().getStringData("myInfo_unit");
        if(updData){
            String tempAddr = DevBt_Mgr.GetConnectedAddr();
            Log.i(TAG,"tempAddr=====>:"+tempAddr);
            // With no connected address nothing is loaded, and the map, labels and popup keep
            // their previous content.
            if(tempAddr != null) {
                AE_Info = TrackInfoDO.getLists(tempAddr, time);

                //gps
                Montion_Data();

                // Rebuilt after Montion_Data so the new menu gets the icons that method just
                // chose.
                popMenu = new PopMenu(getActivity());

                popMenu.addItems(items);
                popMenu.addIcons(icons_fail);
                popMenu.setOnItemClickListener(popmenuItemClickListener);
            }
        }
    }

    private void Montion_Data(){
        // The tracks of an earlier load (another day) do not carry over.
        mTrackInfo_wal = null;
        mTrackInfo_cyc = null;
        mTrackInfo_run = null;
        mTrackInfo_cli = null;
        // A null or empty list takes the else branch: all icons go to _fail, the circle shows slot
        // 0, the figures are zeroed, the map is cleared and the no-data text appears.
        // rg_montionType is left unchanged.
        if (AE_Info != null && AE_Info.size()>0) {
            for (int i = 0; i < AE_Info.size(); i++) {
                mTrackInfo = AE_Info.get(i);
                // The substring tests run in the order "wal", "cyc", "run", "cli", so a name
                // containing two of them counts for the earlier one. A later record of the same
                // slot replaces an earlier one. Example: names [run A, wal B, run C] leave the run
                // slot at C with run_i 2 and the wal slot at B with wal_i 1.
                if (mTrackInfo.mTrackName.contains("wal")) {
                    wal_i = i;
                    mTrackInfo_wal = AE_Info.get(wal_i);
                } else if (mTrackInfo.mTrackName.contains("cyc")) {
                    cyc_i = i;
                    mTrackInfo_cyc = AE_Info.get(cyc_i);
                } else if (mTrackInfo.mTrackName.contains("run")) {
                    run_i = i;
                    mTrackInfo_run = AE_Info.get(run_i);
                } else if (mTrackInfo.mTrackName.contains("cli")) {
                    cli_i = i;
                    mTrackInfo_cli = AE_Info.get(cli_i);
                }
            }
            // A slot whose record name carries "@NULL" still fills its field but does not get its
            // plain icon here.
            if(!(mTrackInfo_wal==null) && !(mTrackInfo_wal.mTrackName.contains("@NULL"))){
                icons_fail[0]=R.drawable.icon_striding;
            }

            if(!(mTrackInfo_cyc==null) && !(mTrackInfo_cyc.mTrackName.contains("@NULL"))){
                icons_fail[1]=R.drawable.icon_riding;
            }

            if(!(mTrackInfo_run==null) && !(mTrackInfo_run.mTrackName.contains("@NULL"))){
                icons_fail[2]=R.drawable.icon_run_i;
            }

            if(!(mTrackInfo_cli==null) && !(mTrackInfo_cli.mTrackName.contains("@NULL"))){
                icons_fail[3]=R.drawable.icon_mountaineering;
            }

            // When type_H is "type", the broadcast's single track is drawn again through His_data,
            // and no slot is chosen from AE_Info.
            if(type_H.equals("type")){
                His_data();
            }else{
                // A previously chosen type other than walk keeps its selection when this list has
                // it; otherwise the first type that has data is taken, in order walk, cycle, run,
                // climb.
                if (rg_montionType == 1 && mTrackInfo_cyc != null || rg_montionType == 2 && mTrackInfo_run != null
                        || rg_montionType == 3 && mTrackInfo_cli != null) {
                    wcrc_view1();
                }else{
                    wcrc_view0();
                }
            }
        }else{
            icons_fail[0]=R.drawable.icon_striding_fail;
            icons_fail[1]=R.drawable.icon_riding_fail;
            icons_fail[2]=R.drawable.icon_run_i_fail;
            icons_fail[3]=R.drawable.icon_mountaineering_fail;
            iv_circle_a.setImageResource(icons_fail[0]);
            tv_circle_distanceName.setText(items[0]);
            setText_fail();
            mAmap.clear();
            tt_noData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Takes the first non-null slot in index order 0 to 3, sets rg_montionType to it, then draws
     * its line and fills its figures. If all four slots are null, nothing is drawn or changed.
     */
    private void wcrc_view0(){
        if(mTrackInfo_wal!=null){
            rg_montionType=0;
            addPolyline_view_wal();
            gps2_Data_wal();
        }else if(mTrackInfo_cyc!=null){
            rg_montionType=1;
            addPolyline_view_cyc();
            gps2_Data_cyc();
        }else if(mTrackInfo_run!=null){
            rg_montionType=2;
            addPolyline_view_run();
            gps2_Data_run();
        }else if(mTrackInfo_cli!=null){
            rg_montionType=3;
            addPolyline_view_cli();
            gps2_Data_cli();
        }
    }

    /**
     * Redraws whatever slot rg_montionType already holds, provided its record exists. The slot
     * number itself is not changed.
     */
    private void wcrc_view1(){
        if (rg_montionType == 0) {
            if(mTrackInfo_wal!=null){
                rg_montionType=0;
                addPolyline_view_wal();
                gps2_Data_wal();
            }
        }else if(rg_montionType == 1){
            if(mTrackInfo_cyc!=null){
                rg_montionType=1;
                addPolyline_view_cyc();
                gps2_Data_cyc();
            }
        }else if(rg_montionType == 2){
            if(mTrackInfo_run!=null){
                rg_montionType=2;
                addPolyline_view_run();
                gps2_Data_run();
            }
        }else if(rg_montionType == 3){
            if(mTrackInfo_cli!=null){
                rg_montionType=3;
                addPolyline_view_cli();
                gps2_Data_cli();
            }
        }
    }

    /**
     * Loads the slot's points and applies the labels for rg_montionType through sport_view, then
     * visits every point. The last point visited ends in mUsrTrackHis_wal. speed_wal keeps the
     * greatest mSpeed under String.compareTo and is not reset here. With no points, setText_fail
     * zeroes the figures.
     */
    private void gps2_Data_wal(){
        if (mTrackInfo_wal != null) {
            AE_His_wal = TrackHisDO.getLists(mTrackInfo_wal.mTrackID);
        }
        sport_view();
        if (AE_His_wal != null && AE_His_wal.size()>0) {
            icons_fail[0]=R.drawable.icon_striding;
            iv_circle_a.setImageResource(icons_fail[0]);
            tv_circle_distanceName.setText(items[0]);
            for (int i = 0; i < AE_His_wal.size(); i++) {
                mUsrTrackHis_wal = AE_His_wal.get(i);
                if(speed_wal.compareTo(mUsrTrackHis_wal.mSpeed) < 0){
                    speed_wal = mUsrTrackHis_wal.mSpeed;
                }
            }
            // The summary figures come from the track record. The last point only supplies the
            // height for slots 1 and 3.
            sport_data_view(mTrackInfo_wal,mUsrTrackHis_wal,speed_wal);
        }else{
            icons_fail[0]=R.drawable.icon_striding_fail;
            setText_fail();
        }
    }
    /**
     * Slot 1 version of gps2_Data_wal, with the same steps. It also logs each point's mRcdTime.
     */
    private void gps2_Data_cyc(){
        if (mTrackInfo_cyc != null) {
            AE_His_cyc = TrackHisDO.getLists(mTrackInfo_cyc.mTrackID);
        }

        sport_view();
        if (AE_His_cyc != null && AE_His_cyc.size()>0) {
            icons_fail[1]=R.drawable.icon_riding;
            iv_circle_a.setImageResource(icons_fail[1]);
            tv_circle_distanceName.setText(items[1]);
            for (int i = 0; i < AE_His_cyc.size(); i++) {
                mUsrTrackHis_cyc = AE_His_cyc.get(i);
                Log.i(TAG,"cli_RcdTime:"+mUsrTrackHis_cyc.mRcdTime);
                if(speed_cyc.compareTo(mUsrTrackHis_cyc.mSpeed) < 0){
                    speed_cyc = mUsrTrackHis_cyc.mSpeed;
                }
            }
            sport_data_view(mTrackInfo_cyc,mUsrTrackHis_cyc,speed_cyc);
        }else{
            icons_fail[1]=R.drawable.icon_riding_fail;
            setText_fail();
        }
    }
    /**
     * Slot 2 version. sport_view and sport_data_view give slot 2 the same step labels and step
     * count as slot 0.
     */
    private void gps2_Data_run(){
        if (mTrackInfo_run != null) {
            AE_His_run = TrackHisDO.getLists(mTrackInfo_run.mTrackID);
        }

        sport_view();
        if (AE_His_run != null && AE_His_run.size()>0) {
            icons_fail[2]=R.drawable.icon_run_i;
            iv_circle_a.setImageResource(icons_fail[2]);
            tv_circle_distanceName.setText(items[2]);
            for (int i = 0; i < AE_His_run.size(); i++) {
                mUsrTrackHis_run = AE_His_run.get(i);
                if(speed_run.compareTo(mUsrTrackHis_run.mSpeed) < 0){
                    speed_run = mUsrTrackHis_run.mSpeed;
                }
            }
            sport_data_view(mTrackInfo_run,mUsrTrackHis_run,speed_run);
        }else{
            icons_fail[2]=R.drawable.icon_run_i_fail;
            setText_fail();
        }
    }
    /**
     * Slot 3 version. Like slot 1, it shows altitude, which comes from the last point's mHeight.
     */
    private void gps2_Data_cli(){
        if (mTrackInfo_cli != null) {
            AE_His_cli = TrackHisDO.getLists(mTrackInfo_cli.mTrackID);
        }

        sport_view();
        if (AE_His_cli != null && AE_His_cli.size()>0) {
            icons_fail[3]=R.drawable.icon_mountaineering;
            iv_circle_a.setImageResource(icons_fail[3]);
            tv_circle_distanceName.setText(items[3]);
            for (int i = 0; i < AE_His_cli.size(); i++) {
                mUsrTrackHis_cli = AE_His_cli.get(i);
                if(speed_cli.compareTo(mUsrTrackHis_cli.mSpeed) < 0){
                    speed_cli = mUsrTrackHis_cli.mSpeed;
                }
            }
            sport_data_view(mTrackInfo_cli,mUsrTrackHis_cli,speed_cli);
        }else{
            icons_fail[3]=R.drawable.icon_mountaineering_fail;
            setText_fail();
        }
    }

    /**
     * Single-track version. Points are fetched by the broadcast's intrackID, not by the record's
     * own id. When intrackID is empty, the list from the previous single-track load is used again.
     */
    private void gps2_Data_wal_H(){
        if (!TextUtils.isEmpty(intrackID)) {
            AE_His_wal_H = TrackHisDO.getLists(intrackID);
        }
        sport_view();
        if (AE_His_wal_H != null && AE_His_wal_H.size()>0) {
            icons_fail[0]=R.drawable.icon_striding;
            iv_circle_a.setImageResource(icons_fail[0]);
            tv_circle_distanceName.setText(items[0]);
            for (int i = 0; i < AE_His_wal_H.size(); i++) {
                mUsrTrackHis_wal_H = AE_His_wal_H.get(i);
                if(speed_wal.compareTo(mUsrTrackHis_wal_H.mSpeed) < 0){
                    speed_wal = mUsrTrackHis_wal_H.mSpeed;
                }
            }
            // AE_wal calls this inside its loop while mTrackInfo_wal_H is the matched record, so
            // the summary belongs to that record.
            sport_data_view(mTrackInfo_wal_H,mUsrTrackHis_wal_H,speed_wal);
        }else{
            icons_fail[0]=R.drawable.icon_striding_fail;
            setText_fail();
        }
    }
    /**
     * Slot 1 single-track version with the same steps. Its figures come from mTrackInfo_cyc_H as
     * set by AE_cyc's current loop pass.
     */
    private void gps2_Data_cyc_H(){
        if (!TextUtils.isEmpty(intrackID)) {
            AE_His_cyc_H = TrackHisDO.getLists(intrackID);
        }

        sport_view();
        if (AE_His_cyc_H != null && AE_His_cyc_H.size()>0) {
            icons_fail[1]=R.drawable.icon_riding;
            iv_circle_a.setImageResource(icons_fail[1]);
            tv_circle_distanceName.setText(items[1]);
            for (int i = 0; i < AE_His_cyc_H.size(); i++) {
                mUsrTrackHis_cyc_H = AE_His_cyc_H.get(i);
                if(speed_cyc.compareTo(mUsrTrackHis_cyc_H.mSpeed) < 0){
                    speed_cyc = mUsrTrackHis_cyc_H.mSpeed;
                }
            }
            sport_data_view(mTrackInfo_cyc_H,mUsrTrackHis_cyc_H,speed_cyc);
        }else{
            icons_fail[1]=R.drawable.icon_riding_fail;
            setText_fail();
        }
    }
    /**
     * Slot 2 single-track version, called from AE_run before addPolyline_His_run draws the line.
     */
    private void gps2_Data_run_H(){
        if (!TextUtils.isEmpty(intrackID)) {
            AE_His_run_H = TrackHisDO.getLists(intrackID);
        }

        sport_view();
        if (AE_His_run_H != null && AE_His_run_H.size()>0) {
            icons_fail[2]=R.drawable.icon_run_i;
            iv_circle_a.setImageResource(icons_fail[2]);
            tv_circle_distanceName.setText(items[2]);
            for (int i = 0; i < AE_His_run_H.size(); i++) {
                mUsrTrackHis_run_H = AE_His_run_H.get(i);
                if(speed_run.compareTo(mUsrTrackHis_run_H.mSpeed) < 0){
                    speed_run = mUsrTrackHis_run_H.mSpeed;
                }
            }
            sport_data_view(mTrackInfo_run_H,mUsrTrackHis_run_H,speed_run);
        }else{
            icons_fail[2]=R.drawable.icon_run_i_fail;
            setText_fail();
        }
    }
    /**
     * Slot 3 single-track version, called from AE_cli. Height comes from the last point in
     * AE_His_cli_H.
     */
    private void gps2_Data_cli_H(){
        if (!TextUtils.isEmpty(intrackID)) {
            AE_His_cli_H = TrackHisDO.getLists(intrackID);
        }

        sport_view();
        if (AE_His_cli_H != null && AE_His_cli_H.size()>0) {
            icons_fail[3]=R.drawable.icon_mountaineering;
            iv_circle_a.setImageResource(icons_fail[3]);
            tv_circle_distanceName.setText(items[3]);
            for (int i = 0; i < AE_His_cli_H.size(); i++) {
                mUsrTrackHis_cli_H = AE_His_cli_H.get(i);
                if(speed_cli.compareTo(mUsrTrackHis_cli_H.mSpeed) < 0){
                    speed_cli = mUsrTrackHis_cli_H.mSpeed;
                }
            }
            sport_data_view(mTrackInfo_cli_H,mUsrTrackHis_cli_H,speed_cli);
        }else{
            icons_fail[3]=R.drawable.icon_mountaineering_fail;
            setText_fail();
        }
    }

    //切换单位，
    private void sportUnit(){
        // This local shadows the unitStr field. myInfo_unit must not be null, because equals is
        // called on it. "IN LB" selects the mile and foot labels; any other value selects the
        // kilometre labels.
        String unitStr = ICC_APPData.GetInstance().getStringData("myInfo_unit");
        if (unitStr.equals("IN LB")) {
            tv_distance_uint.setText(getResources().getString(R.string.strId_mile));
            tvId_unit.setText(getResources().getString(R.string.strId_altitude_changes));
            tvId_step_d.setText(getResources().getString(R.string.strId_aver_altitude));
            tvId_kil.setText(getResources().getString(R.string.strId_altitude_foot));
            tvId_sec_min.setText(getResources().getString(R.string.strId_kil_second));

        } else {
            tv_distance_uint.setText(getResources().getString(R.string.strId_kilometre));
            tvId_unit.setText(getResources().getString(R.string.strId_elevation_changes));
            tvId_step_d.setText(getResources().getString(R.string.strId_aver_altitude));
            tvId_kil.setText(getResources().getString(R.string.strId_mi));
            tvId_sec_min.setText(getResources().getString(R.string.strId_kil_minute));
        }
    }

    /**
     * Slots 0 and 2 relabel the altitude fields for steps. Slots 1 and 3 label the steps field for
     * altitude and restore the unit labels through sportUnit. Any other value changes nothing.
     */
    private void sport_view(){
        if(rg_montionType==0 || rg_montionType==2){
            tvId_unit.setText(getResources().getString(R.string.strId_step_kil));
            tvId_steps.setText(getResources().getString(R.string.strId_step_data));
            tvId_step_d.setText(getResources().getString(R.string.strId_step_data));
            tvId_kil.setText(getResources().getString(R.string.strId_step));
        }else if(rg_montionType==1 || rg_montionType==3){
            tvId_steps.setText(getResources().getString(R.string.strId_altitude_change));
            sportUnit();
        }
    }

    /**
     * Greatest mSpeed string seen per slot, starting empty. The date and single-track methods of a
     * slot share the same field.
     */
    private String speed_wal="";
    private String speed_cyc="";
    private String speed_run="";
    private String speed_cli="";

    /**
     * Fills the figures from the track record. Worked example, metric: mSumDist "52" and mSumTime
     * "1560" give a distance of 5.2, shown as "5.20", a time of "00:26:00", a pace of 300 seconds
     * per unit, shown as 5 and 00, and a speed of 5.2 / 0.4333 = "12.00". Nothing happens when
     * tUsrTrackInfo is null.
     */
    private void sport_data_view(UsrTrackInfo tUsrTrackInfo,UsrTrackHis tUsrTrackHis,String speed){
        String Distance;
        String formatTickCount;
        String unitStr ;

        if(!(tUsrTrackInfo==null)){
            // mSumTime is read as seconds, because TimeCon and the /3600 below both treat it so.
            // It and mSumDist must parse as numbers, or this throws.
            long tickCount = Long.parseLong(tUsrTrackInfo.mSumTime);
            unitStr = ICC_APPData.GetInstance().getStringData("myInfo_unit");

            //动态显示距离
            float mysumDist = Float.parseFloat(tUsrTrackInfo.mSumDist);
            // The stored distance is divided by 10 before display, so "52" becomes 5.2.
            float sumDist = Float.valueOf(mysumDist)/10f;

            if (unitStr.equals("IN LB")) {
                // 0.6213712 converts kilometres to miles, so 5.2 becomes "3.23".
                Distance = decimalFormat_d01.format(sumDist * 0.6213712);
                tv_distance_uint
                        .setText(getResources().getString(R.string.strId_mile));
            } else {
                Distance = decimalFormat_d01.format(sumDist);
                tv_distance_uint
                        .setText(getResources()
                                .getString(R.string.strId_kilometre));
            }
            tv_circle_distance.setText(Distance);


            //动态显示总运动时间
            formatTickCount = TimeCon(tickCount);
            tvId_TickCount.setText(formatTickCount);// mySumTime

            //总消耗卡路里
            tvId_energy
                    .setText(tUsrTrackInfo.mSumEnergy);
            tv_all_time.setText(formatTickCount);
            tv_kcal.setText(tUsrTrackInfo.mSumEnergy);
            // The first ten characters of mTrStartTim, its date part, replace the date label. The
            // string must be at least ten characters long.
            String strMonth = tUsrTrackInfo.mTrStartTim.substring(0, 10);
            tv_date.setText(strMonth);

            int everyKm = 0;
            long sec = tickCount;
            float kmD = sumDist;

            int minute = 0;
            // averkmD is seconds per distance unit. A zero distance gives 0 instead of dividing.
            // 1560 s over 5.2 gives 300.
            float averkmD = kmD > 0 ? (sec / kmD) : 0;
            everyKm = (int) averkmD;

            if (unitStr.equals("IN LB")) {
                // 不是公制单位，其他单位为非公制单位
                minute = (int) (sec / (kmD * 0.6214));
            } else {
                minute = everyKm;
            }

            //时间差
            int sec_m = minute / 60;
            // minute holds seconds per unit, so it is split into minutes and seconds. 482 shows as
            // 8 and 2, and 300 shows as 5 and 0.
            int sec_s = minute % 60;
            tvId_Speed.setText(""+sec_m);
            tvId_Speed1.setText(""+sec_s);

            //速度
            double mySumDist = sumDist;
            // Average speed is distance per hour of mSumTime. 1560 s is 0.4333 h, and 5.2 / 0.4333
            // = 12.00. The same distance is used whatever the unit setting.
            double tickHur = Double.parseDouble(tUsrTrackInfo.mSumTime) / 3600;
            double avspdD = mySumDist / tickHur;
            tv_aver_speed.setText(decimalFormat_d01.format(avspdD));

            String hAverStr = "";
            // The step slots show mSumStep in both height views. An empty value leaves whatever
            // those views held.
            if(rg_montionType==0 || rg_montionType==2){
                if (TextUtils.isEmpty(tUsrTrackInfo.mSumStep)) {
                } else {
                    tvId_height.setText(tUsrTrackInfo.mSumStep);
                    tv_aver_altitude.setText(tUsrTrackInfo.mSumStep);
                }
            } else if(rg_montionType==1 || rg_montionType==3){
                //增加高度切换
                if (!(tUsrTrackHis==null)) {
                    if (TextUtils.isEmpty(tUsrTrackHis.mHeight) || tUsrTrackHis.mHeight.equals("0.0")) {
                    } else {
                        hAverStr = tUsrTrackHis.mHeight;
                    }
                } else {
                    if (TextUtils.isEmpty(tUsrTrackInfo.mAvrgHeight) || tUsrTrackInfo.mAvrgHeight.equals("0.0")) {
                    } else {
                        hAverStr = tUsrTrackInfo.mAvrgHeight;
                    }

                }
                float favltD = 0;
                if(!TextUtils.isEmpty(hAverStr)){
                    favltD = Float.parseFloat(hAverStr);

                }
                String height = null;
                // 3.2808399 converts metres to feet, so "100.0" shows as "328.08".
                if(unitStr.equals("IN LB")){
                    height=decimalFormat_d01.format(favltD*3.2808399);
                } else {
                    height=decimalFormat_d01.format(favltD);
                }
                if (!TextUtils.isEmpty(height)) {
                    tvId_height.setText(height);
                    tv_aver_altitude.setText(height);
                }
            }

            // A shown track ends any pending sync-check state, so a later "X1,GPS0" reply starts
            // nothing until Auto or Manu is set again.
            Auto = 0;
            Manu = 0;
            AutoFlag = 0;
            ManuFlag = 0;
        }
    }

    /**
     * Splits seconds into hh:mm:ss with two-digit fields. 3725 gives "01:02:05". Hours are not
     * capped, so 90000 gives "25:00:00".
     */
    private String TimeCon(long rcdTime_T) {
        int hour = (int) (rcdTime_T / 3600);
        int minute = (int) ((rcdTime_T - 3600 * hour) / 60);
        int second = (int) (rcdTime_T % 60);
        String h = String.format("%02d", hour);
        String m = String.format("%02d", minute);
        String s = String.format("%02d", second);
        return h + ":" + m + ":" + s;
    }

    /**
     * Puts the placeholder figures on screen and clears all four sync-check flags.
     */
    private void setText_fail(){
        AutoFlag = 0;
        ManuFlag = 0;
        Auto = 0;
        Manu = 0;
        tv_circle_distance.setText("0.00");
        //速度
        tvId_Speed.setText("00");
        tvId_Speed1.setText("00");
        tvId_TickCount.setText("00:00:00");
        tv_all_time.setText("00");
        //消耗卡路里
        tvId_energy.setText("00");
        tvId_height.setText("+0");
        tv_aver_speed.setText("00");
        tv_max_speed.setText("00");
        tv_kcal.setText("00");

        tv_aver_altitude.setText("00");
    }

    /**
     * Draws the stored climb track. Points are converted with MapFixUtil before use, and a point
     * whose own lat or lon is empty is skipped. A segment whose next point has an empty lat or
     * lon is skipped as well.
     */
    @SuppressWarnings("deprecation")
    public void addPolyline_view_cli() {//轨迹绘制方法
        // The point list is reloaded by the slot record's own id. When that record is null, the
        // list from the previous load is used.
        if (mTrackInfo_cli != null) {
            AE_His_cli = TrackHisDO.getLists(mTrackInfo_cli.mTrackID);
        }
        boolean have_flag = false;
        // Overlays are cleared only when points exist. An empty list leaves the previous drawing
        // on the map and only shows tt_noData at the end.
        if (AE_His_cli != null && AE_His_cli.size()>0) {
            // 清除所有Marker等覆盖物
            mAmap.clear();
            mAmap.removecache();
            // 设置多段线
            PolylineOptions options = new PolylineOptions();
            options.width(5);
            options.color(Color.RED);//
            options.visible(true);//
            // 循环添加每段坐标点的LatLng值
            LatLng from = null;
            LatLng toLL=null;
            int first = 0;
            double latdb = 0d;
            double longdb=0d;
            // The loop visits the pairs (i, i+1), so a list of n points gives n-1 pairs, and a
            // single point draws nothing. With 4 points whose point 1 has no lat, the pairs (0,1)
            // and (1,2) are skipped and (2,3) is drawn.
            for (int i = 0; i < AE_His_cli.size() - 1; i++) {

                if(TextUtils.isEmpty(AE_His_cli.get(i).mLat) || TextUtils.isEmpty(AE_His_cli.get(i).mLon)
                        || TextUtils.isEmpty(AE_His_cli.get(i + 1).mLat) || TextUtils.isEmpty(AE_His_cli.get(i + 1).mLon)){
                }else{
                    // Any drawable pair hides the no-data text.
                    tt_noData.setVisibility(View.GONE);

                    //原始数据GPS
                    double[] latlongdb0 = MapFixUtil.transform(
                            Double.parseDouble(AE_His_cli.get(i).mLat), Double.parseDouble(AE_His_cli.get(i).mLon));
                    double[] latlongdb1 = MapFixUtil
                            .transform(Double.parseDouble(AE_His_cli.get(i + 1).mLat), Double.parseDouble(AE_His_cli.get(i + 1).mLon));
                    // transform's result is read as [lat, lon]. Its first value goes to the
                    // latitude and its second to the longitude.
                    longdb = latlongdb0[1];
                    latdb = latlongdb0[0];

                    double longdb1 = latlongdb1[1];
                    double latdb1 = latlongdb1[0];

                    //添加坐标点--反过来顺序彻底改变，所以起点就变换终点了
                    from = new LatLng(latdb, longdb);
                    toLL = new LatLng(latdb1, longdb1);

                    // 设置多段线连接的顶点坐标方法
                    mAmap.addPolyline(options.add(toLL, from));

                    // first records the index of the first drawable pair. The start marker uses
                    // that pair's first point.
                    if (!have_flag) {
                        first = i;
                    }
                    have_flag = true;
                }
            }

            // The 'start' marker goes at point first, the first point of the first pair drawn
            // (the points are stored in the order the watch recorded them), and the 'end' marker
            // at toLL, the last point the loop reached.
            if (have_flag == true) {
                // The start point is converted again from the raw strings, with the same
                // transform, to place the marker.
                double[] latlongdb1 = MapFixUtil.transform(Double.parseDouble(AE_His_cli.get(first).mLat),
                        Double.parseDouble(AE_His_cli.get(first).mLon));

                double le = latlongdb1[1];
                double ti = latlongdb1[0];
                LatLng toLL1 = new LatLng(ti, le);
                //设置大头针显示
                addMark(toLL1, getResources().getString(R.string.strId_start), "", 0);
                addMark(toLL, getResources().getString(R.string.strId_end), "", 1);

                // Stores the converted start point so Map_default_location can centre on it next
                // time.
                ICC_APPData.GetInstance().setStringData("mLon", String.valueOf(le));//mLon
                ICC_APPData.GetInstance().setStringData("mLat", String.valueOf(ti));//mLat

                // The camera zooms to 15 and centres on latdb/longdb, which hold the first point
                // of the last pair drawn, not the start marker.
                mAmap.moveCamera(CameraUpdateFactory.zoomTo(15));
                if (TextUtils.isEmpty(String.valueOf(latdb)) || TextUtils.isEmpty(String.valueOf(longdb))) {
                } else {
                    mAmap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(latdb,
                            longdb)));
                }

            }
        }
        // Shows the no-data text when no pair had all four coordinates, including when the list is
        // empty or null.
        if (have_flag != true) {
            tt_noData.setVisibility(View.VISIBLE);
        }
    }

    @SuppressWarnings("deprecation")
    public void addPolyline_view_run() {//轨迹绘制方法
        // Slot 2 copy of addPolyline_view_cli. gps2_Data_run reads the same list again afterwards.
        if (mTrackInfo_run != null) {
            AE_His_run = TrackHisDO.getLists(mTrackInfo_run.mTrackID);
        }
        boolean have_flag = false;
        // Nothing is cleared or drawn for an empty list, so the markers of an earlier slot stay
        // visible.
        if (AE_His_run != null && AE_His_run.size()>0) {
            // 清除所有Marker等覆盖物
            mAmap.clear();
            mAmap.removecache();

            // 设置多段线
            PolylineOptions options = new PolylineOptions();
            options.width(5);
            options.color(Color.RED);//
            options.visible(true);//
            // 循环添加每段坐标点的LatLng值
            LatLng from = null;
            LatLng toLL=null;
            int first = 0;
            double latdb = 0d;
            double longdb=0d;
            // Stopping at size-1 keeps i+1 inside the list.
            for (int i = 0; i < AE_His_run.size() - 1; i++) {

                if(TextUtils.isEmpty(AE_His_run.get(i).mLat) || TextUtils.isEmpty(AE_His_run.get(i).mLon)
                        || TextUtils.isEmpty(AE_His_run.get(i + 1).mLat) || TextUtils.isEmpty(AE_His_run.get(i + 1).mLon)){
                }else{
                    tt_noData.setVisibility(View.GONE);

                    //原始数据GPS
                    double[] latlongdb0 = MapFixUtil.transform(
                            Double.parseDouble(AE_His_run.get(i).mLat), Double.parseDouble(AE_His_run.get(i).mLon));
                    double[] latlongdb1 = MapFixUtil.transform(
                            Double.parseDouble(AE_His_run.get(i + 1).mLat), Double.parseDouble(AE_His_run.get(i + 1).mLon));
                    longdb = latlongdb0[1];
                    latdb = latlongdb0[0];

                    double longdb1 = latlongdb1[1];
                    double latdb1 = latlongdb1[0];

                    //添加坐标点--反过来顺序彻底改变，所以起点就变换终点了
                    from = new LatLng(latdb, longdb);
                    // Each pair is appended to the one shared options object, next point first,
                    // and that object is passed to addPolyline again. So each polyline added holds
                    // all the pairs appended so far.
                    toLL = new LatLng(latdb1, longdb1);

                    // 设置多段线连接的顶点坐标方法
                    mAmap.addPolyline(options.add(toLL, from));

                    if (!have_flag) {
                        first = i;
                    }
                    have_flag = true;
                }
            }

            if (have_flag == true) {
                double[] latlongdb1 = MapFixUtil.transform(Double.parseDouble(AE_His_run.get(first).mLat),
                        Double.parseDouble(AE_His_run.get(first).mLon));

                double le = latlongdb1[1];
                double ti = latlongdb1[0];
                LatLng toLL1 = new LatLng(ti, le);
                //设置大头针显示
                addMark(toLL1, getResources().getString(R.string.strId_start), "", 0);
                addMark(toLL, getResources().getString(R.string.strId_end), "", 1);

                // Saves the converted start point. Map_default_location reads it on the next setup
                // to centre the map.
                ICC_APPData.GetInstance().setStringData("mLon", String.valueOf(le));//mLon
                ICC_APPData.GetInstance().setStringData("mLat", String.valueOf(ti));//mLat

                // The zoom is applied first, then the centre, as two separate camera moves.
                mAmap.moveCamera(CameraUpdateFactory.zoomTo(15));
                if (TextUtils.isEmpty(String.valueOf(latdb)) || TextUtils.isEmpty(String.valueOf(longdb))) {
                } else {
                    mAmap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(latdb,
                            longdb)));
                }

            }
        }
        if (have_flag != true) {
            tt_noData.setVisibility(View.VISIBLE);
        }
    }

    @SuppressWarnings("deprecation")
    public void addPolyline_view_cyc() {//轨迹绘制方法
        // Slot 1 copy. It also logs both converted points of every pair drawn.
        if (mTrackInfo_cyc != null) {
            AE_His_cyc = TrackHisDO.getLists(mTrackInfo_cyc.mTrackID);
        }
        boolean have_flag = false;
        if (AE_His_cyc != null && AE_His_cyc.size()>0) {
            // 清除所有Marker等覆盖物
            mAmap.clear();
            mAmap.removecache();

            // 设置多段线
            PolylineOptions options = new PolylineOptions();
            options.width(5);
            options.color(Color.RED);//
            options.visible(true);//
            // 循环添加每段坐标点的LatLng值
            LatLng from = null;
            LatLng toLL=null;
            int first = 0;
            double latdb = 0d;
            double longdb=0d;
            // Pairs with a missing coordinate are skipped without ending the loop, so the line can
            // jump across the gap.
            for (int i = 0; i < AE_His_cyc.size() - 1; i++) {

                if(TextUtils.isEmpty(AE_His_cyc.get(i).mLat) || TextUtils.isEmpty(AE_His_cyc.get(i).mLon)
                        || TextUtils.isEmpty(AE_His_cyc.get(i + 1).mLat) || TextUtils.isEmpty(AE_His_cyc.get(i + 1).mLon)){
                }else{
                    tt_noData.setVisibility(View.GONE);
                    //原始数据GPS
                    double[] latlongdb0 = MapFixUtil.transform(
                            Double.parseDouble(AE_His_cyc.get(i).mLat), Double.parseDouble(AE_His_cyc.get(i).mLon));
                    double[] latlongdb1 = MapFixUtil.transform(
                            Double.parseDouble(AE_His_cyc.get(i + 1).mLat), Double.parseDouble(AE_His_cyc.get(i + 1).mLon));
                    longdb = latlongdb0[1];
                    latdb = latlongdb0[0];

                    double longdb1 = latlongdb1[1];
                    double latdb1 = latlongdb1[0];

                    Log.i(TAG, "latlng0:" + latdb + "--" + longdb + "\r\n");
                    Log.i(TAG, "latlng1:" + latdb1 + "--" + longdb1 + "\r\n");

                    //添加坐标点--反过来顺序彻底改变，所以起点就变换终点了
                    from = new LatLng(latdb, longdb);
                    toLL = new LatLng(latdb1, longdb1);

                    // 设置多段线连接的顶点坐标方法
                    mAmap.addPolyline(options.add(toLL, from));

                    if (!have_flag) {
                        first = i;
                    }
                    have_flag = true;
                }
            }

            // The end marker goes at toLL, the second point of the last pair drawn.
            if (have_flag == true) {
                double[] latlongdb1 = MapFixUtil.transform(Double.parseDouble(AE_His_cyc.get(first).mLat),
                        Double.parseDouble(AE_His_cyc.get(first).mLon));

                double le = latlongdb1[1];
                double ti = latlongdb1[0];
                LatLng toLL1 = new LatLng(ti, le);
                //设置大头针显示
                addMark(toLL1, getResources().getString(R.string.strId_start), "", 0);
                addMark(toLL, getResources().getString(R.string.strId_end), "", 1);

                // The stored start point changes each time any slot draws, so the next default
                // camera follows the last track drawn.
                ICC_APPData.GetInstance().setStringData("mLon", String.valueOf(le));//mLon
                ICC_APPData.GetInstance().setStringData("mLat", String.valueOf(ti));//mLat

                mAmap.moveCamera(CameraUpdateFactory.zoomTo(15));
                if (TextUtils.isEmpty(String.valueOf(latdb)) || TextUtils.isEmpty(String.valueOf(longdb))) {
                } else {
                    mAmap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(latdb,
                            longdb)));
                }

            }
        }
        if (have_flag != true) {
            tt_noData.setVisibility(View.VISIBLE);
        }
    }

    @SuppressWarnings("deprecation")
    public void addPolyline_view_wal() {//轨迹绘制方法
        // Slot 0 copy, called from UpdatSport, wcrc_view0 and wcrc_view1 before gps2_Data_wal.
        if (mTrackInfo_wal != null) {
            AE_His_wal = TrackHisDO.getLists(mTrackInfo_wal.mTrackID);
        }
        boolean have_flag = false;
        if (AE_His_wal != null && AE_His_wal.size()>0) {
            // 清除所有Marker等覆盖物
            mAmap.clear();
            mAmap.removecache();

            // 设置多段线
            PolylineOptions options = new PolylineOptions();
            options.width(5);
            options.color(Color.RED);//
            options.visible(true);//
            // 循环添加每段坐标点的LatLng值
            LatLng from = null;
            LatLng toLL=null;
            int first = 0;
            double latdb = 0d;
            double longdb=0d;
            // MapFixUtil.transform runs on both points of every drawn pair, so inner points are
            // converted twice.
            for (int i = 0; i < AE_His_wal.size() - 1; i++) {

                if(TextUtils.isEmpty(AE_His_wal.get(i).mLat) || TextUtils.isEmpty(AE_His_wal.get(i).mLon)
                        || TextUtils.isEmpty(AE_His_wal.get(i + 1).mLat) || TextUtils.isEmpty(AE_His_wal.get(i + 1).mLon)){
                }else {
                    tt_noData.setVisibility(View.GONE);
                    //原始数据GPS
                    double[] latlongdb0 = MapFixUtil.transform(
                            Double.parseDouble(AE_His_wal.get(i).mLat), Double.parseDouble(AE_His_wal.get(i).mLon));
                    double[] latlongdb1 = MapFixUtil.transform(
                            Double.parseDouble(AE_His_wal.get(i + 1).mLat), Double.parseDouble(AE_His_wal.get(i + 1).mLon));
                    longdb = latlongdb0[1];
                    latdb = latlongdb0[0];

                    double longdb1 = latlongdb1[1];
                    double latdb1 = latlongdb1[0];

                    //添加坐标点--反过来顺序彻底改变，所以起点就变换终点了
                    from = new LatLng(latdb, longdb);
                    toLL = new LatLng(latdb1, longdb1);

                    // 设置多段线连接的顶点坐标方法
                    mAmap.addPolyline(options.add(toLL, from));

                    if (!have_flag) {
                        first = i;
                    }
                    have_flag = true;
                }
            }

            // Markers and the camera move only follow when at least one pair was drawn.
            if (have_flag == true) {
                double[] latlongdb1 = MapFixUtil.transform(Double.parseDouble(AE_His_wal.get(first).mLat),
                        Double.parseDouble(AE_His_wal.get(first).mLon));

                double le = latlongdb1[1];
                double ti = latlongdb1[0];
                LatLng toLL1 = new LatLng(ti, le);
                //设置大头针显示
                addMark(toLL1, getResources().getString(R.string.strId_start), "", 0);
                addMark(toLL, getResources().getString(R.string.strId_end), "", 1);

                ICC_APPData.GetInstance().setStringData("mLon", String.valueOf(le));//mLon
                ICC_APPData.GetInstance().setStringData("mLat", String.valueOf(ti));//mLat

                mAmap.moveCamera(CameraUpdateFactory.zoomTo(15));
                if (TextUtils.isEmpty(String.valueOf(latdb)) || TextUtils.isEmpty(String.valueOf(longdb))) {
                } else {
                    mAmap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(latdb,
                            longdb)));
                }

            }
        }
        if (have_flag != true) {
            tt_noData.setVisibility(View.VISIBLE);
        }
    }

    @SuppressWarnings("deprecation")
    public void addPolyline_His_cli() {//轨迹绘制方法
        // Single-track copy. It reads points by the matched record's mTrackID, while
        // gps2_Data_cli_H reads by intrackID. AE_cli calls gps2_Data_cli_H first and then this
        // method.
        if (mTrackInfo_cli_H != null) {
            AE_His_cli_H = TrackHisDO.getLists(mTrackInfo_cli_H.mTrackID);
        }
        boolean have_flag = false;
        // Clearing here removes the date view's line and markers before the single track is drawn.
        if (AE_His_cli_H != null && AE_His_cli_H.size()>0) {
            // 清除所有Marker等覆盖物
            mAmap.clear();
            mAmap.removecache();

            // 设置多段线
            PolylineOptions options = new PolylineOptions();
            options.width(5);
            options.color(Color.RED);//
            options.visible(true);//
            // 循环添加每段坐标点的LatLng值
            LatLng from = null;
            LatLng toLL=null;
            int first = 0;
            double latdb = 0d;
            double longdb=0d;
            for (int i = 0; i < AE_His_cli_H.size() - 1; i++) {

                if(TextUtils.isEmpty(AE_His_cli_H.get(i).mLat) || TextUtils.isEmpty(AE_His_cli_H.get(i).mLon)
                        || TextUtils.isEmpty(AE_His_cli_H.get(i + 1).mLat) || TextUtils.isEmpty(AE_His_cli_H.get(i + 1).mLon)){
                }else{
                    tt_noData.setVisibility(View.GONE);
                    //原始数据GPS
                    double[] latlongdb0 = MapFixUtil.transform(
                            Double.parseDouble(AE_His_cli_H.get(i).mLat), Double.parseDouble(AE_His_cli_H.get(i).mLon));
                    double[] latlongdb1 = MapFixUtil.transform(
                            Double.parseDouble(AE_His_cli_H.get(i + 1).mLat), Double.parseDouble(AE_His_cli_H.get(i + 1).mLon));
                    longdb = latlongdb0[1];
                    latdb = latlongdb0[0];

                    double longdb1 = latlongdb1[1];
                    double latdb1 = latlongdb1[0];

                    //添加坐标点
                    from = new LatLng(latdb, longdb);
                    toLL = new LatLng(latdb1, longdb1);

                    // 设置多段线连接的顶点坐标方法
                    mAmap.addPolyline(options.add(toLL, from));

                    if (!have_flag) {
                        first = i;
                    }
                    have_flag = true;
                }
            }

            // The stored start point is updated as in the date-view methods.
            if (have_flag == true) {
                double[] latlongdb1 = MapFixUtil.transform(Double.parseDouble(AE_His_cli_H.get(first).mLat),
                        Double.parseDouble(AE_His_cli_H.get(first).mLon));

                double le = latlongdb1[1];
                double ti = latlongdb1[0];
                LatLng toLL1 = new LatLng(ti, le);
                //设置大头针显示
                addMark(toLL1, getResources().getString(R.string.strId_start), "", 0);
                addMark(toLL, getResources().getString(R.string.strId_end), "", 1);

                ICC_APPData.GetInstance().setStringData("mLon", String.valueOf(le));//mLon
                ICC_APPData.GetInstance().setStringData("mLat", String.valueOf(ti));//mLat

                mAmap.moveCamera(CameraUpdateFactory.zoomTo(15));
                if (TextUtils.isEmpty(String.valueOf(latdb)) || TextUtils.isEmpty(String.valueOf(longdb))) {
                } else {
                    mAmap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(latdb,
                            longdb)));
                }
            }
        }
        if (have_flag != true) {
            tt_noData.setVisibility(View.VISIBLE);
        }
    }

    @SuppressWarnings("deprecation")
    public void addPolyline_His_run() {//轨迹绘制方法
        // Slot 2 single-track copy, reached from AE_run only when a record's start time equals
        // startTime.
        if (mTrackInfo_run_H != null) {
            AE_His_run_H = TrackHisDO.getLists(mTrackInfo_run_H.mTrackID);
        }
        boolean have_flag = false;
        if (AE_His_run_H != null && AE_His_run_H.size()>0) {
            // 清除所有Marker等覆盖物
            mAmap.clear();
            mAmap.removecache();

            // 设置多段线
            PolylineOptions options = new PolylineOptions();
            options.width(5);
            options.color(Color.RED);//
            options.visible(true);//
            // 循环添加每段坐标点的LatLng值
            LatLng from = null;
            LatLng toLL=null;
            int first = 0;
            double latdb = 0d;
            double longdb=0d;
            // The same skip rule applies: a pair is drawn only when both of its points have lat
            // and lon.
            for (int i = 0; i < AE_His_run_H.size() - 1; i++) {

                if(TextUtils.isEmpty(AE_His_run_H.get(i).mLat) || TextUtils.isEmpty(AE_His_run_H.get(i).mLon)
                        || TextUtils.isEmpty(AE_His_run_H.get(i + 1).mLat) || TextUtils.isEmpty(AE_His_run_H.get(i + 1).mLon)){
                }else{
                    tt_noData.setVisibility(View.GONE);
                    //原始数据GPS
                    double[] latlongdb0 = MapFixUtil.transform(
                            Double.parseDouble(AE_His_run_H.get(i).mLat), Double.parseDouble(AE_His_run_H.get(i).mLon));
                    double[] latlongdb1 = MapFixUtil.transform(
                            Double.parseDouble(AE_His_run_H.get(i + 1).mLat), Double.parseDouble(AE_His_run_H.get(i + 1).mLon));
                    longdb = latlongdb0[1];
                    latdb = latlongdb0[0];

                    double longdb1 = latlongdb1[1];
                    double latdb1 = latlongdb1[0];

                    //添加坐标点
                    from = new LatLng(latdb, longdb);
                    toLL = new LatLng(latdb1, longdb1);

                    // 设置多段线连接的顶点坐标方法
                    mAmap.addPolyline(options.add(toLL, from));

                    if (!have_flag) {
                        first = i;
                    }
                    have_flag = true;
                }
            }

            if (have_flag == true) {
                double[] latlongdb1 = MapFixUtil.transform(Double.parseDouble(AE_His_run_H.get(first).mLat),
                        Double.parseDouble(AE_His_run_H.get(first).mLon));

                double le = latlongdb1[1];
                double ti = latlongdb1[0];
                LatLng toLL1 = new LatLng(ti, le);
                //设置大头针显示
                addMark(toLL1, getResources().getString(R.string.strId_start), "", 0);
                addMark(toLL, getResources().getString(R.string.strId_end), "", 1);

                ICC_APPData.GetInstance().setStringData("mLon", String.valueOf(le));//mLon
                ICC_APPData.GetInstance().setStringData("mLat", String.valueOf(ti));//mLat

                mAmap.moveCamera(CameraUpdateFactory.zoomTo(15));
                if (TextUtils.isEmpty(String.valueOf(latdb)) || TextUtils.isEmpty(String.valueOf(longdb))) {
                } else {
                    mAmap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(latdb,
                            longdb)));
                }
            }
        }
        if (have_flag != true) {
            tt_noData.setVisibility(View.VISIBLE);
        }
    }

    @SuppressWarnings("deprecation")
    public void addPolyline_His_cyc() {//轨迹绘制方法
        // Slot 1 single-track copy, reached from AE_cyc.
        if (mTrackInfo_cyc_H != null) {
            AE_His_cyc_H = TrackHisDO.getLists(mTrackInfo_cyc_H.mTrackID);
        }
        boolean have_flag = false;
        if (AE_His_cyc_H != null && AE_His_cyc_H.size()>0) {
            // 清除所有Marker等覆盖物
            mAmap.clear();
            mAmap.removecache();

            // 设置多段线
            PolylineOptions options = new PolylineOptions();
            options.width(5);
            options.color(Color.RED);//
            options.visible(true);//
            // 循环添加每段坐标点的LatLng值
            LatLng from = null;
            LatLng toLL=null;
            int first = 0;
            double latdb = 0d;
            double longdb=0d;
            for (int i = 0; i < AE_His_cyc_H.size() - 1; i++) {

                if(TextUtils.isEmpty(AE_His_cyc_H.get(i).mLat) || TextUtils.isEmpty(AE_His_cyc_H.get(i).mLon)
                        || TextUtils.isEmpty(AE_His_cyc_H.get(i + 1).mLat) || TextUtils.isEmpty(AE_His_cyc_H.get(i + 1).mLon)){
                }else{
                    tt_noData.setVisibility(View.GONE);
                    //原始数据GPS
                    double[] latlongdb0 = MapFixUtil.transform(
                            Double.parseDouble(AE_His_cyc_H.get(i).mLat), Double.parseDouble(AE_His_cyc_H.get(i).mLon));
                    double[] latlongdb1 = MapFixUtil.transform(
                            Double.parseDouble(AE_His_cyc_H.get(i + 1).mLat), Double.parseDouble(AE_His_cyc_H.get(i + 1).mLon));
                    longdb = latlongdb0[1];
                    latdb = latlongdb0[0];

                    double longdb1 = latlongdb1[1];
                    double latdb1 = latlongdb1[0];

                    //添加坐标点
                    from = new LatLng(latdb, longdb);
                    toLL = new LatLng(latdb1, longdb1);

                    // 设置多段线连接的顶点坐标方法
                    mAmap.addPolyline(options.add(toLL, from));

                    if (!have_flag) {
                        first = i;
                    }
                    have_flag = true;
                }
            }

            // have_flag is set only inside the drawing branch, so the markers need at least one
            // drawable pair.
            if (have_flag == true) {
                double[] latlongdb1 = MapFixUtil.transform(Double.parseDouble(AE_His_cyc_H.get(first).mLat),
                        Double.parseDouble(AE_His_cyc_H.get(first).mLon));

                double le = latlongdb1[1];
                double ti = latlongdb1[0];
                LatLng toLL1 = new LatLng(ti, le);
                //设置大头针显示
                addMark(toLL1, getResources().getString(R.string.strId_start), "", 0);
                addMark(toLL, getResources().getString(R.string.strId_end), "", 1);

                ICC_APPData.GetInstance().setStringData("mLon", String.valueOf(le));//mLon
                ICC_APPData.GetInstance().setStringData("mLat", String.valueOf(ti));//mLat

                mAmap.moveCamera(CameraUpdateFactory.zoomTo(15));
                if (TextUtils.isEmpty(String.valueOf(latdb)) || TextUtils.isEmpty(String.valueOf(longdb))) {
                } else {
                    mAmap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(latdb,
                            longdb)));
                }
            }
        }
        if (have_flag != true) {
            tt_noData.setVisibility(View.VISIBLE);
        }
    }

    @SuppressWarnings("deprecation")
    public void addPolyline_His_wal() {//轨迹绘制方法
        // Slot 0 single-track copy, reached from AE_wal.
        if (mTrackInfo_wal_H != null) {
            AE_His_wal_H = TrackHisDO.getLists(mTrackInfo_wal_H.mTrackID);
        }
        boolean have_flag = false;
        if (AE_His_wal_H != null && AE_His_wal_H.size()>0) {
            // 清除所有Marker等覆盖物
            mAmap.clear();
            mAmap.removecache();

            // 设置多段线
            PolylineOptions options = new PolylineOptions();
            options.width(5);
            options.color(Color.RED);//
            options.visible(true);//
            // 循环添加每段坐标点的LatLng值
            LatLng from = null;
            LatLng toLL=null;
            int first = 0;
            double latdb = 0d;
            double longdb=0d;
            for (int i = 0; i < AE_His_wal_H.size() - 1; i++) {

                if(TextUtils.isEmpty(AE_His_wal_H.get(i).mLat) || TextUtils.isEmpty(AE_His_wal_H.get(i).mLon)
                        || TextUtils.isEmpty(AE_His_wal_H.get(i + 1).mLat) || TextUtils.isEmpty(AE_His_wal_H.get(i + 1).mLon)){
                }else{
                    tt_noData.setVisibility(View.GONE);
                    //原始数据GPS
                    double[] latlongdb0 = MapFixUtil.transform(
                            Double.parseDouble(AE_His_wal_H.get(i).mLat), Double.parseDouble(AE_His_wal_H.get(i).mLon));
                    double[] latlongdb1 = MapFixUtil.transform(
                            Double.parseDouble(AE_His_wal_H.get(i + 1).mLat), Double.parseDouble(AE_His_wal_H.get(i + 1).mLon));
                    longdb = latlongdb0[1];
                    latdb = latlongdb0[0];

                    double longdb1 = latlongdb1[1];
                    double latdb1 = latlongdb1[0];

                    //添加坐标点
                    from = new LatLng(latdb, longdb);
                    toLL = new LatLng(latdb1, longdb1);

                    // 设置多段线连接的顶点坐标方法
                    mAmap.addPolyline(options.add(toLL, from));

                    if (!have_flag) {
                        first = i;
                    }
                    have_flag = true;
                }
            }

            // The start marker, the saved default centre and the camera target all come from this
            // single track.
            if (have_flag == true) {
                double[] latlongdb1 = MapFixUtil.transform(Double.parseDouble(AE_His_wal_H.get(first).mLat),
                        Double.parseDouble(AE_His_wal_H.get(first).mLon));

                double le = latlongdb1[1];
                double ti = latlongdb1[0];
                LatLng toLL1 = new LatLng(ti, le);
                //设置大头针显示
                addMark(toLL1, getResources().getString(R.string.strId_start), "", 0);
                addMark(toLL, getResources().getString(R.string.strId_end), "", 1);

                ICC_APPData.GetInstance().setStringData("mLon", String.valueOf(le));//mLon
                ICC_APPData.GetInstance().setStringData("mLat", String.valueOf(ti));//mLat

                mAmap.moveCamera(CameraUpdateFactory.zoomTo(15));
                if (TextUtils.isEmpty(String.valueOf(latdb)) || TextUtils.isEmpty(String.valueOf(longdb))) {
                } else {
                    mAmap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(latdb,
                            longdb)));
                }
            }
        }
        if (have_flag != true) {
            tt_noData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh() {
        // Connect_flag 1 shows the strId_is_conn message, 2 starts the check with Manu set, and
        // any other value shows strId_not_conn. Only the first and last cases stop the spinner
        // here; for 2, update_ManuFlag or a non-GPS reply stops it.
        if(DevBt_Mgr.BT_STN.Connect_flag==1){
            Vw_Toast.makeText(getResources().getString(R.string.strId_is_conn)).show();
            mSwipLayout.setRefreshing(false);
        }else if(DevBt_Mgr.BT_STN.Connect_flag==2) {
            Manu = 1;
            His_Track();
        }else{
            Vw_Toast.makeText(getResources().getString(R.string.strId_not_conn)).show();
            mSwipLayout.setRefreshing(false);
        }
    }

    private void Data_syn(){
        // W_Mode stays 0 when GetRemoteType is not 0, so no command is sent and the else branch
        // only stops the spinner. The listener is installed in every case.
        int W_Mode=0;
        if(DevBt_Mgr.getMe().GetRemoteType()==0) {
            W_Mode=DevBt_Mgr.getMe().OCmder(1, 0, "X1,GPS1", "", 3000);
            BtPPEx_Ctr.setDataProgress(progress);
        }
        // -3 and -4 show strId_ble_bnormal and -2 shows strId_tongbu_shu. Every result, including
        // success, stops the spinner.
        if(W_Mode == -3 || W_Mode == -4){
            Vw_Toast.makeText(getResources().getString(R.string.strId_ble_bnormal)).show();
            mSwipLayout.setRefreshing(false);
        }else if(W_Mode == -2){
            Vw_Toast.makeText(getResources().getString(R.string.strId_tongbu_shu)).show();
            mSwipLayout.setRefreshing(false);
        }else if(W_Mode == -1){
            mSwipLayout.setRefreshing(false);
        }else{
            mSwipLayout.setRefreshing(false);
        }
        DevBt_Mgr.getMe().SetPPListener(mBTPP_Listener);
    }

    BtPP_CH.BTPP_Listener mBTPP_Listener = new BtPP_CH.BTPP_Listener() {

        @Override
        public void Pro(int tType, int tCode, String tStrDat) {
            // The reply can arrive after the fragment has left its activity, and then it is
            // dropped. Otherwise handling moves to the UI thread because it touches views.
            android.app.Activity tActivity = getActivity();
            if (tActivity == null) {
                return;
            }
            tActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A reply containing "X1,GPS0" goes to the automatic path when Auto is 1,
                    // otherwise to the manual path when Manu is 1. A reply containing "X1,GPS1" is
                    // ignored here, and any other reply stops the spinner.
                    if (tStrDat.contains("X1,GPS0")) {
                        if (Auto == 1) {
                            update_AutoFlag();
                        } else if (Manu == 1) {
                            update_ManuFlag();
                        }
                    } else if (tStrDat.contains("X1,GPS1")) {
                    } else {
                        mSwipLayout.setRefreshing(false);
                    }
                }
            });
        }
    };

    /**
     * D_Flag must hold an integer string, or parseInt throws. A value above 0, for example "3",
     * shows the confirm dialog through His_init. Zero or less clears the manual flags. Either way
     * the spinner stops.
     */
    private void update_ManuFlag(){
        String D_Flag = ICC_APPData.GetInstance().getStringData("D_Flag");
        if (Integer.parseInt(D_Flag) > 0) {
            ManuFlag = 1;
        }else{
            Manu = 0;
            ManuFlag = 0;
        }
        if(ManuFlag==1){
            His_init();
            Manu=0;
            ManuFlag=0;
        }
        mSwipLayout.setRefreshing(false);
    }

    /**
     * Same D_Flag rule as the manual path, but a positive value calls Data_syn directly, with no
     * dialog and no spinner change.
     */
    private void update_AutoFlag(){
        String D_Flag = ICC_APPData.GetInstance().getStringData("D_Flag");
        if (Integer.parseInt(D_Flag) > 0) {
            AutoFlag = 1;
        }else{
            Auto = 0;
            AutoFlag = 0;
        }

        if(AutoFlag==1){
            Data_syn();
            Auto=0;
            AutoFlag=0;
        }
    }

    /**
     * Animates percentCircle from 0 to 100 over 90000 ms. At 100 it hides the circle and stores
     * null in D_Flag.
     */
    private void simulateProStart(){
        percentCircle.setVisibility(View.VISIBLE);
        ValueAnimator animator = ValueAnimator.ofInt(0, 100);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                percentCircle.setProgress(value);
                if(value==100){
                    percentCircle.setVisibility(View.GONE);
                    ICC_APPData.GetInstance().setStringData("D_Flag",null);
                }
            }
        });
        animator.setDuration(90000);
        animator.start();
    }


    /**
     * Same animation over 3000 ms. It leaves D_Flag untouched.
     */
    private void simulateProEnd(){
        percentCircle.setVisibility(View.VISIBLE);
        ValueAnimator animator = ValueAnimator.ofInt(0, 100);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                percentCircle.setProgress(value);
                if(value==100){
                    percentCircle.setVisibility(View.GONE);
                }
            }
        });
        animator.setDuration(3000);
        animator.start();
    }

    private class MyclickOnCl implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // One Intent is created per click and only used by the map and history cases.
            Intent intent = new Intent();

            switch (v.getId()) {
                case R.id.rl_circle_a:
                    popMenu.showAsDropDown(v);
                    break;
                case R.id.tv_date:
                    //日历
                    mMainActivity.SubfragmentName="SportMain_HisFragment";
                    mMainActivity.subfragmentResult=onFmtRslt;

                    Intent intent1=new Intent(mMainActivity, CalendarView.class);
                    intent1.putExtra("date", tv_date.getText().toString());
                    mMainActivity.startActivityForResult(intent1, 0);
                    break;
                case R.id.rl_func_map:
                    // jumpIntent adds the current slot's track extras. The figure extras are
                    // copied from the labels on screen, so they match whatever was last drawn.
                    intent.setClass(mMainActivity, PA_HisMapActivity.class);
                    jumpIntent(intent);
                    intent.putExtra("inMontion", "M");
                    intent.putExtra("Distance",
                            tv_circle_distance.getText().toString());
                    intent.putExtra("Speed", tvId_Speed.getText()
                            .toString());
                    intent.putExtra("Speed1", tvId_Speed1.getText()
                            .toString());
                    intent.putExtra("TickCount",
                            tvId_TickCount.getText().toString());
                    intent.putExtra("Energy", tvId_energy.getText()
                            .toString());
                    startActivity(intent);
                    break;
                case R.id.btn_right1:
                    MobShare.showShare(getActivity());
                    break;
                case R.id.btn_left1:
                    // 左侧图标跳转到运动记录列表
                    intent.setClass(mMainActivity, PA_SportHistory_HActivity.class);
                    startActivity(intent);
                    break;
                case R.id.btn_last:
                    // Asks TimeUtils for the date offset by -1 from the label, read with the
                    // pattern "yyyy-M-d", then reloads that date. btn_next does the same with +1.
                    tv_date.setText(TimeUtils.Get_DTStr_iToday(
                            tv_date.getText().toString(), "yyyy-M-d", -1));
                    update_View(tv_date.getText().toString(),true);
                    break;
                case R.id.btn_next:
                    tv_date.setText(TimeUtils.Get_DTStr_iToday(
                            tv_date.getText().toString(), "yyyy-M-d", 1));
                    update_View(tv_date.getText().toString(),true);
                    break;
            }
        }

        /**
         * Adds extras named after the slot, such as wal_montionType and wal_inTrackID, and always
         * tv_date with the full start time. Single-track records are used when type_H is "type",
         * date-view records otherwise. Nothing is added when that record is null.
         */
        private void jumpIntent(Intent intent){
            if(type_H.equals("type")){
                if (rg_montionType == 0) {
                    if (mTrackInfo_wal_H != null) {
                        intent.putExtra("wal_montionType", "0");
                        intent.putExtra("tv_date", mTrackInfo_wal_H.mTrStartTim);// tv_date
                        intent.putExtra("wal_inTrackID", mTrackInfo_wal_H.mTrackID);// mTrackID
                    }
                }else if (rg_montionType == 1) {
                    if (mTrackInfo_cyc_H != null) {
                        intent.putExtra("cyc_montionType", "1");
                        intent.putExtra("tv_date", mTrackInfo_cyc_H.mTrStartTim);// tv_date
                        intent.putExtra("cyc_inTrackID", mTrackInfo_cyc_H.mTrackID);// mTrackID
                    }
                }else if (rg_montionType == 2) {
                    if (mTrackInfo_run_H != null) {
                        intent.putExtra("run_montionType", "2");
                        intent.putExtra("tv_date", mTrackInfo_run_H.mTrStartTim);// tv_date
                        intent.putExtra("run_inTrackID", mTrackInfo_run_H.mTrackID);// mTrackID
                    }
                }else if (rg_montionType == 3) {
                    if (mTrackInfo_cli_H != null) {
                        intent.putExtra("cli_montionType", "3");
                        intent.putExtra("tv_date", mTrackInfo_cli_H.mTrStartTim);// tv_date
                        intent.putExtra("cli_inTrackID", mTrackInfo_cli_H.mTrackID);// mTrackID
                    }
                }
            }else{
                if (rg_montionType == 0) {
                    if (mTrackInfo_wal != null) {
                        intent.putExtra("wal_montionType", "0");
                        intent.putExtra("tv_date", mTrackInfo_wal.mTrStartTim);// tv_date
                        intent.putExtra("wal_inTrackID", mTrackInfo_wal.mTrackID);// mTrackID
                    }
                } else if (rg_montionType == 1) {
                    if (mTrackInfo_cyc != null) {
                        intent.putExtra("cyc_montionType", "1");
                        intent.putExtra("tv_date", mTrackInfo_cyc.mTrStartTim);// tv_date
                        intent.putExtra("cyc_inTrackID", mTrackInfo_cyc.mTrackID);// mTrackID
                    }
                } else if (rg_montionType == 2) {
                    if (mTrackInfo_run != null) {
                        intent.putExtra("run_montionType", "2");
                        intent.putExtra("tv_date", mTrackInfo_run.mTrStartTim);// tv_date
                        intent.putExtra("run_inTrackID", mTrackInfo_run.mTrackID);// mTrackID
                    }
                } else if (rg_montionType == 3) {
                    if (mTrackInfo_cli != null) {
                        intent.putExtra("cli_montionType", "3");
                        intent.putExtra("tv_date", mTrackInfo_cli.mTrStartTim);// tv_date
                        intent.putExtra("cli_inTrackID", mTrackInfo_cli.mTrackID);// mTrackID
                    }
                }
            }
        }
    }

    private BroadcastReceiver DataReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is compared without case. The broadcast carries the slot number as text
            // in "hisStr", the track id, the start time and a type string that becomes type_H.
            if("UPDATE_view".equalsIgnoreCase(intent.getAction())){
                String wcrc = intent.getStringExtra("hisStr");
                String tTrackId = intent.getStringExtra("Intrackid");
                String tStartTime = intent.getStringExtra("StartTime");
                String tType = intent.getStringExtra("Type");
                Integer tMontionType = null;
                try {
                    // A non-numeric or missing "hisStr" leaves tMontionType null, and then the
                    // broadcast changes nothing.
                    tMontionType = Integer.valueOf(wcrc);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // The length check protects the substring(0, 10) in His_data. Fields are assigned
                // only when every check passes, so a bad broadcast keeps the previous single
                // track.
                if (tMontionType != null && tStartTime != null
                        && tStartTime.length() >= 10 && tType != null) {
                    rg_montionType = tMontionType;
                    intrackID = tTrackId;
                    startTime = tStartTime;
                    type_H = tType;
                    His_data();
                }
            }
            try {
                // This check runs for every action, including after UPDATE_view. Only a "ToUi_d1"
                // extra containing "Update_GPS_His_View" reloads the date shown.
                String Rcmd = intent.getStringExtra("ToUi_d1");
                if (Rcmd == null) {
                    return;
                }
                if (Rcmd != null) {
                    if (Rcmd.contains("Update_GPS_His_View")) {
                        update_View(tv_date.getText().toString(),true);
                    }
                }

            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void initReceiver() {
        IntentFilter filter = new IntentFilter();
        // "tjdsmart.ToUi" carries the ToUi_d1 refresh request, and "UPDATE_view" carries the
        // single-track selection.
        filter.addAction("tjdsmart.ToUi");
        filter.addAction("UPDATE_view");
        getActivity().registerReceiver(DataReceiver,filter);
    }

    private void unReceiver() {
        try {
            // An exception from unregistering, such as a receiver that was never registered, is
            // swallowed so onDestroy can finish.
            getActivity().unregisterReceiver(DataReceiver);
        }catch (Exception ignored ){

        }
    }

    private void His_data(){
        // Shows the date part of startTime, then loads the records for intrackID.
        String tvdStr = startTime.substring(0, 10);
        tv_date.setText(tvdStr);

        AE_Info_H = TrackInfoDO.getLists_ex(intrackID);

        // Values outside 0 to 3 load the records but draw nothing.
        if (rg_montionType == 0) {
            AE_wal();
        } else if (rg_montionType == 1) {
            AE_cyc();
        } else if (rg_montionType == 2) {
            AE_run();
        } else if (rg_montionType == 3) {
            AE_cli();
        }
    }

    private void AE_cli(){
        // Every record whose name contains "cli" and lacks "@NULL" sets the plain icon. Only a
        // record whose mTrStartTim equals startTime in full is shown. Because the loop visits
        // every record, several equal matches would each be drawn in turn and the last one stays.
        if (AE_Info_H != null && AE_Info_H.size()>0) {
            for (int i = 0; i < AE_Info_H.size(); i++) {
                mTrackInfo_cli_H = AE_Info_H.get(i);
                if (mTrackInfo_cli_H.mTrackName.contains("cli")) {
                    if (mTrackInfo_cli_H != null) {
                        if (!(mTrackInfo_cli_H.mTrackName.contains("@NULL"))) {
                            icons_fail[3]=R.drawable.icon_mountaineering;
                            if(mTrackInfo_cli_H.mTrStartTim.equals(startTime)){
                                gps2_Data_cli_H();
                                addPolyline_His_cli();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Slot 2 version of AE_cli. The run figures are filled before the run line is drawn.
     */
    private void AE_run(){
        if (AE_Info_H != null && AE_Info_H.size()>0) {
            for (int i = 0; i < AE_Info_H.size(); i++) {
                mTrackInfo_run_H = AE_Info_H.get(i);
                if (mTrackInfo_run_H.mTrackName.contains("run")) {
                    if (mTrackInfo_run_H != null) {
                        if (!(mTrackInfo_run_H.mTrackName.contains("@NULL"))) {
                            icons_fail[2]=R.drawable.icon_run_i;
                            if(mTrackInfo_run_H.mTrStartTim.equals(startTime)){
                                gps2_Data_run_H();
                                addPolyline_His_run();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Slot 1 version. A name containing "cyc" counts here even if it also contains another slot's
     * substring.
     */
    private void AE_cyc(){
        if (AE_Info_H != null && AE_Info_H.size()>0) {
            for (int i = 0; i < AE_Info_H.size(); i++) {
                mTrackInfo_cyc_H = AE_Info_H.get(i);
                if (mTrackInfo_cyc_H.mTrackName.contains("cyc")) {
                    if (mTrackInfo_cyc_H != null) {
                        if (!(mTrackInfo_cyc_H.mTrackName.contains("@NULL"))) {
                            icons_fail[1]=R.drawable.icon_riding;
                            if(mTrackInfo_cyc_H.mTrStartTim.equals(startTime)){
                                gps2_Data_cyc_H();
                                addPolyline_His_cyc();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Slot 0 version. mTrackInfo_wal_H moves through every record, and gps2_Data_wal_H and
     * addPolyline_His_wal run only on the pass where the start times match.
     */
    private void AE_wal(){
        if (AE_Info_H != null && AE_Info_H.size()>0) {
            for (int i = 0; i < AE_Info_H.size(); i++) {
                mTrackInfo_wal_H = AE_Info_H.get(i);
                if (mTrackInfo_wal_H.mTrackName.contains("wal")) {
                    if (mTrackInfo_wal_H != null) {
                        if (!(mTrackInfo_wal_H.mTrackName.contains("@NULL"))) {
                            icons_fail[0]=R.drawable.icon_striding;
                            if(mTrackInfo_wal_H.mTrStartTim.equals(startTime)){
                                gps2_Data_wal_H();
                                addPolyline_His_wal();
                            }
                        }
                    }
                }
            }
        }
    }


    //声明AMapLocationClient类对象
    private AMapLocationClient mLocationClient = null;
    //定位参数
    private AMapLocationClientOption mLocationOption = null;
    /**
     * Sets up a high-accuracy location client that reports every 1000 ms with the location cache
     * off and delivers fixes to onLocationChanged. onDestroy stops and destroys it if it was
     * created.
     */
    private void locationClient(){
        //初始化定位，Context mMainActivity
        mLocationClient = new AMapLocationClient(mMainActivity);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位回调监听
        mLocationClient.setLocationListener(this);
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(1000);
        mLocationOption.setLocationCacheEnable(false);
        //设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }
}
