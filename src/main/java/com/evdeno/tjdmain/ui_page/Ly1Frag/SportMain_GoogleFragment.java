/*
 * Shows one day's tracks of the connected Bluetooth device on a Google map, with distance, time,
 * pace, speed, energy and a step or altitude figure for one of four kinds: walk, cycle, run or
 * climb. After the map is ready, update_View loads the day's records, Montion_Data picks a kind,
 * an addPolyline method draws its stored points and a gps2_Data method fills the figures through
 * sport_data_view. The "UPDATE_view" broadcast instead loads one track by ID into the fields
 * ending in _H, through His_data. rg_montionType indexes items and icons_fail, and type_H chooses
 * between day and history records. Syncing sends "X1,GPS0", and the Bluetooth listener routes the
 * reply by the Auto and Manu flags.
 */
package com.evdeno.tjdmain.ui_page.Ly1Frag;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.InflateException;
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

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.RoundCap;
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
import com.evdeno.tjdmain.icentre.BaseDataList;
import com.evdeno.tjdmain.icentre.ICC_APPData;
import com.evdeno.tjdmain.icentre.ICC_Contents;
import com.evdeno.tjdmain.ui_page.Act.PA_HisGoogleMapActivity;
import com.evdeno.tjdmain.ui_page.Act.PA_SportHistory_HActivity;
import com.evdeno.tjdmain.utils.MapFixUtil;
import com.evdeno.tjdmain.utils.MobShare;
import com.garveVan.tjdmain.ctrls.BtPPEx_Ctr;

import java.text.DecimalFormat;
import java.util.List;

import libs.tjd_module_base.permission.core.TJDPermissionInfo;
import libs.tjd_module_base.permission.tjdImpl.permission.FragmentPermissionManager;
import libs.tjd_module_base.permission.tjdImpl.permission.PermissionCallback;

/**
 * Sport
 */
public class SportMain_GoogleFragment extends BaseFragment implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, LocationListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Besides tagging log lines, this value is written to MainActivity.SubfragmentName just before
     * the calendar opens, together with onFmtRslt, so it names this fragment to the activity that
     * later delivers the picked date.
     */
    public static final String TAG = "SportMain_HisFragment";
    /**
     * Static, so the inflated root is shared by every instance of this class and outlives any one
     * of them. When this field is already set, onCreateView detaches the older root from its
     * parent and clears Viewflag, then replaces the field with a fresh inflation.
     */
    private static View view = null;
    /**
     * Most recent position. onConnected sets it from getLastLocation, which gives null when no
     * position is known, and the first onLocationChanged sets it too. onMapReady centres the
     * camera on it when it is not null.
     */
    private Location location = null;// 定位信息
    private TextView tv_date;// 日期
    private ImageButton btn_right, btn_left1;
    private LocationManager locationManager; //位置管理类

    /**
     * Built in onCreate with the location API and this fragment as connection callback, connected
     * in onResume and disconnected in onDestroy. Location updates can only be requested while it
     * is connected.
     */
    private GoogleApiClient mGoogleApiClient; //谷歌服务管理类
    /**
     * Null until onMapReady runs. The addPolyline methods and addMark use it without a check, so
     * they must only run after the map is ready; the first update_View call comes from onMapReady,
     * which meets that rule.
     */
    private GoogleMap mMap = null; //谷歌地图管理类
    private RelativeLayout rl_func_map;

    //动画控制
    private Animation animation;
    private UiSettings mUiSettings;
    /**
     * Starts true for each instance and is cleared in onCreateView when a root from an earlier
     * instance still exists. While it is false, onMapReady skips the initial camera placement, the
     * my-location layer and the UI settings, and only loads the day's data.
     */
    private boolean Viewflag = true;
    /**
     * True from startLocationUpdates until a stopLocationUpdates that ran with the client
     * connected; onResume reads it so that a client that is already connected does not get a
     * second request.
     */
    private boolean mRequestingLocationUpdates = false;
    /**
     * Shared by all instances: high-accuracy positions requested every 5000 ms, with updates
     * accepted as often as every 16 ms when other requests produce them. Only the first position
     * received is used, see isTheFirstTime.
     */
    private static final LocationRequest REQUEST = LocationRequest.create()
            .setInterval(5000)
            .setFastestInterval(16)
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

    /**
     * Only the first onLocationChanged call moves the camera and turns on the my-location layer;
     * it then clears this flag, and later positions are ignored for the life of the instance.
     */
    private boolean isTheFirstTime = true;
    private MapView mMapView = null;  // 地图View

    /**
     * 运动
     **/
    private RelativeLayout mRl_title_a1;
    private ImageView iv_circle_a;
    private RelativeLayout rl_circle_a;
    private TextView tv_circle_distanceName, tv_circle_distance, tv_distance_uint, tvId_TickCount, tvId_Speed, tvId_Speed1,
            tvId_unit, tvId_steps, tvId_step_d, tv_max_speed, tv_aver_speed, tv_all_time, tv_kcal, tv_max_altitude, tv_aver_altitude,
            tv_pro, tv_total, tvId_height, tvId_energy;

    private ImageView iv_block_step;
    /**
     * Kind labels, filled in init_View. Index 0 is walk, 1 cycle, 2 run and 3 climb, the same
     * order as icons_fail and the values of rg_montionType.
     */
    private String[] items = new String[4];
    /**
     * One icon per kind, in the order of items. Every slot starts in its fail form. Montion_Data,
     * the gps2_Data methods and the AE_ methods switch a slot to the normal form when a record of
     * that kind exists, and the no-record branch of Montion_Data and the gps2_Data else branches
     * put the fail form back. update_View hands the array to the popup menu.
     */
    Integer[] icons_fail = new Integer[]{R.drawable.icon_striding_fail, R.drawable.icon_riding_fail, R.drawable.icon_run_i_fail, R.drawable.icon_mountaineering_fail};
    private PopMenu popMenu;
    private ImageView syn_img;
    private TextView tt_noData;
    private SwipeRefreshLayout mSwipLayout;
    /**
     * Set only by the "UPDATE_view" broadcast. His_data reads startTime for the shown date and to
     * match a record, and the gps2_Data _H methods load points by intrackID.
     */
    private String intrackID = null, startTime = null;

    private TextView tv_sport_set, tvId_sec_min, tvId_kil;
    /**
     * Exactly "type" makes Montion_Data and jumpIntent use the history records ending in _H; any
     * other value means day mode. The broadcast sets it from its "Type" extra, and onPause, the
     * date buttons and the calendar result reset it to "type_His".
     */
    private String type_H = "type_His";
    /**
     * onResume sets Auto to 1 when the device manager's GetFirstConnectSt() is true, and a
     * pull-to-refresh sets Manu to 1; the Bluetooth listener reads both to decide what an
     * "X1,GPS0" reply does. sport_data_view, setText_fail and the update_ methods reset all four
     * to 0.
     */
    private int AutoFlag = 0, ManuFlag = 0, Auto = 0, Manu = 0;
    /**
     * Progress circle that simulateProStart and simulateProEnd show, animate and hide again at
     * 100.
     */
    private PercentCircle percentCircle;
    /**
     * Progress panel that the track progress callback hides when it reports "END".
     */
    private LinearLayout rl_totalIndex;
    private MainActivity mMainActivity;
    /**
     * Two decimals with a leading zero: for example 3.456 gives "3.46" and 0.5 gives "0.50".
     * Created in init_View, which must run before sport_data_view formats anything.
     */
    DecimalFormat decimalFormat_d01 = null;
    // 数据库调用
    List<BaseDataList.UsrTrackInfo> AE_Info = null;
    /**
     * History mode: the records returned for intrackID, loaded by His_data and searched by the AE_
     * methods.
     */
    List<BaseDataList.UsrTrackInfo> AE_Info_H = null;
    /**
     * Loop variable of Montion_Data, kept as a field; after the loop it holds the last record of
     * AE_Info.
     */
    private BaseDataList.UsrTrackInfo mTrackInfo = null;
    /**
     * TrackInfoDO supplies track records by device and date or by track ID, and TrackHisDO
     * supplies the stored points of one track ID.
     */
    private UsrTrackInfoDO TrackInfoDO = new UsrTrackInfoDO();
    private UsrTrackHisDO TrackHisDO = new UsrTrackHisDO();

    /**
     * 手机设备模式
     **/
    private BaseDataList.UsrTrackInfo mTrackInfo_wal = null;
    private BaseDataList.UsrTrackInfo mTrackInfo_cyc = null;
    private BaseDataList.UsrTrackInfo mTrackInfo_run = null;
    private BaseDataList.UsrTrackInfo mTrackInfo_cli = null;

    /**
     * Each gps2_Data loop leaves the last point of its list here, and sport_data_view then uses it
     * for the height figure of cycle and climb.
     */
    private BaseDataList.UsrTrackHis mUsrTrackHis_wal = null;
    private BaseDataList.UsrTrackHis mUsrTrackHis_cyc = null;
    private BaseDataList.UsrTrackHis mUsrTrackHis_run = null;
    private BaseDataList.UsrTrackHis mUsrTrackHis_cli = null;

    /**
     * Point lists of the day-mode records. The addPolyline and the gps2_Data method of a kind each
     * load the list again from TrackHisDO when the record is not null, so both read the same rows.
     */
    List<BaseDataList.UsrTrackHis> AE_His_wal = null;
    List<BaseDataList.UsrTrackHis> AE_His_cyc = null;
    List<BaseDataList.UsrTrackHis> AE_His_run = null;
    List<BaseDataList.UsrTrackHis> AE_His_cli = null;

    /**
     * History-mode counterparts of the last-point fields, filled by the gps2_Data _H loops.
     */
    private BaseDataList.UsrTrackHis mUsrTrackHis_wal_H = null;
    private BaseDataList.UsrTrackHis mUsrTrackHis_cyc_H = null;
    private BaseDataList.UsrTrackHis mUsrTrackHis_run_H = null;
    private BaseDataList.UsrTrackHis mUsrTrackHis_cli_H = null;

    /**
     * History-mode records. Each AE_ method writes every row it visits into its field, so the
     * field holds the matching row only during that loop pass; jumpIntent reads these fields when
     * type_H is "type".
     */
    private BaseDataList.UsrTrackInfo mTrackInfo_wal_H = null;
    private BaseDataList.UsrTrackInfo mTrackInfo_cyc_H = null;
    private BaseDataList.UsrTrackInfo mTrackInfo_run_H = null;
    private BaseDataList.UsrTrackInfo mTrackInfo_cli_H = null;
    /**
     * History-mode point lists. The gps2_Data _H methods load them by intrackID, and the
     * addPolyline_His methods by the mTrackID of the matching record.
     */
    List<BaseDataList.UsrTrackHis> AE_His_wal_H = null;
    List<BaseDataList.UsrTrackHis> AE_His_cyc_H = null;
    List<BaseDataList.UsrTrackHis> AE_His_run_H = null;
    List<BaseDataList.UsrTrackHis> AE_His_cli_H = null;
    /**
     * Selected kind: 0 walk, 1 cycle, 2 run, 3 climb. wcrc_view0, a popup choice and the "hisStr"
     * extra of the broadcast set it. sport_view and sport_data_view read it to pick step or
     * altitude labels and figures, so it must be set before they run.
     */
    private int rg_montionType = 0;
    /**
     * Refreshed from the stored "myInfo_unit" on each update_View; "IN LB" is the value that
     * selects miles and feet wherever the unit is checked.
     */
    private String unitStr;

    String[] PushMsgs = null;

    /**
     * Index in AE_Info of the last record of each kind that Montion_Data has seen; -1 until a
     * record of that kind has been seen, and not reset when the day changes.
     */
    private int wal_i = -1, cyc_i = -1, run_i = -1, cli_i = -1;

    // 各运动模式的最大速度
    private String speed_wal = "";
    private String speed_cyc = "";
    private String speed_run = "";
    private String speed_cli = "";

    /**
     * Only builds the client; connect() waits for onResume, and this fragment receives onConnected
     * and onConnectionSuspended.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity()).addApi(LocationServices.API).addConnectionCallbacks(this)
                .build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A root left by an earlier instance is still attached to a parent. Removing it detaches
        // it, and setting Viewflag to false tells onMapReady that this is a repeat creation.
        if (view != null) {
            Viewflag = false;
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }

        try {
            view = inflater.inflate(R.layout.sports_main_google, container, false);
            mMapView = (MapView) view.findViewById(R.id.mapview); // 获取地图View
            // getMapAsync delivers the map later to onMapReady, so nothing is drawn in this
            // method. A MapView only works when its host forwards lifecycle calls, so it gets
            // onCreate and onResume here and the fragment's own onResume, onPause and onDestroy
            // later.
            mMapView.getMapAsync(this); // 异步更新地图
            mMapView.onCreate(savedInstanceState);
            mMapView.onResume();
        } catch (InflateException e) {
            e.printStackTrace();
        }

        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // Looks up and wires all widgets of the new root; it must follow the inflation because
        // every field it sets comes from this view.
        init_View(savedInstanceState, view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The receiver is registered here and removed in onDestroy, so it keeps listening while
        // the fragment is paused or stopped, not only while it is resumed.
        super.onActivityCreated(savedInstanceState);
        initReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();
        // connect() finishes asynchronously and onConnected then starts the updates, so the second
        // check only acts when the client was already connected, as after a pause;
        // mRequestingLocationUpdates prevents a second request.
        mMapView.onResume();
        if (!mGoogleApiClient.isConnected()) {
            mGoogleApiClient.connect();
        }
        if (mGoogleApiClient.isConnected()) {
            if (!mRequestingLocationUpdates) {
                startLocationUpdates();
            }
        }
        // Auto marks the coming "X1,GPS0" reply as an automatic check, which the listener sends to
        // update_AutoFlag.
        if (DevBt_Mgr.getMe().GetFirstConnectSt() == true) {
            Auto = 1;
            His_Track();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
        // Updates stop on every pause and restart on resume. Resetting type_H means that the next
        // Montion_Data shows day-mode records even if a history track was open.
        stopLocationUpdates();
        type_H = "type_His";

        Log.e(TAG, "onPause()----->:position=:" + rg_montionType);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.e(TAG, "onDestroy()----->");
        // The MapView, the client and the receiver were set up in onCreateView, onCreate and
        // onActivityCreated; each is released here.
        mMapView.onDestroy();
        mGoogleApiClient.disconnect();

        unReceiver();
    }

    /**
     * 同步请求
     */
    private void His_Track() {
        // Sends the "X1,GPS0" request and installs mBTPP_Listener for the reply. Callers set Auto
        // (onResume) or Manu (onRefresh) first, because the listener uses those flags to choose
        // between update_AutoFlag and update_ManuFlag.
        DevBt_Mgr.getMe().OCmder(1, 0, "X1,GPS0", "", 3000);
        DevBt_Mgr.getMe().SetPPListener(mBTPP_Listener);
    }

    private void His_init() {
        // Asks before syncing. A confirm dialog appears only when Connect_flag is 2, the same
        // value for which onRefresh starts a check, and only its OK button runs Data_syn. For any
        // other value nothing happens.
        if (DevBt_Mgr.BT_STN.Connect_flag == 2) {
            Vw_Dialog_MakeSure mDialog = new Vw_Dialog_MakeSure(mMainActivity, R.string.Str_NUll, mMainActivity.getResources().getString(R.string.strId_systhronized));
            mDialog.setOnOKClickListener(new Vw_Dialog_MakeSure.OnOKClickListener() {
                @Override
                public void click() {
                    Data_syn();
                }
            });
            mDialog.show();
        }
    }

    /**
     * 初始化控件
     *
     * @param savedInstanceState
     * @param view
     */
    public void init_View(Bundle savedInstanceState, View view) {

        // Keeps the host cast to MainActivity. Later code relies on that cast for SubfragmentName,
        // subfragmentResult, dialogs and intents, so the fragment must be hosted by MainActivity
        // or the cast throws.
        mMainActivity = (MainActivity) getActivity();
        mFragmentManager = this.getActivity().getSupportFragmentManager();

        decimalFormat_d01 = new DecimalFormat("0.00");

        rl_circle_a = (RelativeLayout) view.findViewById(R.id.rl_circle_a);
        mRl_title_a1 = (RelativeLayout) view.findViewById(R.id.rl_title_a1);
        rl_func_map = (RelativeLayout) view.findViewById(R.id.rl_func_map);

        // The order of these four labels fixes the kind numbering used by rg_montionType,
        // icons_fail and the popup positions.
        items[0] = getResources().getString(R.string.strId_marathon);
        items[1] = getResources().getString(R.string.strId_riding);
        items[2] = getResources().getString(R.string.strId_run_);
        items[3] = getResources().getString(R.string.strId_mountaineering);

        // One listener instance serves every clickable widget and tells them apart by view ID in
        // onClick.
        MyclickOnCl listener = new MyclickOnCl();
        btn_right = (ImageButton) view.findViewById(R.id.btn_right1);
        btn_left1 = (ImageButton) view.findViewById(R.id.btn_left1);
        iv_circle_a = (ImageView) view.findViewById(R.id.iv_circle_a);
        tv_date = (TextView) view.findViewById(R.id.tv_date);
        // Starts on today's date in "yyyy-MM-dd" form. The date buttons, the calendar and
        // sport_data_view later overwrite it, and onMapReady loads the data for whatever this text
        // holds.
        tv_date.setText(TimeUtils.Get_DTStr_Now("yyyy-MM-dd"));

        tv_circle_distanceName = (TextView) view.findViewById(R.id.tv_circle_distanceName);
        tv_circle_distance = (TextView) view.findViewById(R.id.tv_circle_distance);
        tv_distance_uint = (TextView) view.findViewById(R.id.tv_distance_uint);

        tvId_TickCount = (TextView) view.findViewById(R.id.tvId_TickCount);
        tvId_Speed = (TextView) view.findViewById(R.id.tvId_Speed);
        tvId_Speed1 = (TextView) view.findViewById(R.id.tvId_Speed1);
        tv_aver_speed = (TextView) view.findViewById(R.id.tv_aver_speed);
        tvId_energy = (TextView) view.findViewById(R.id.tvId_energy);
        tvId_height = (TextView) view.findViewById(R.id.tvId_height);
        tvId_unit = (TextView) view.findViewById(R.id.tvId_unit);
        tvId_steps = (TextView) view.findViewById(R.id.tvId_steps);
        tvId_step_d = (TextView) view.findViewById(R.id.tvId_step_d);
        tvId_kil = (TextView) view.findViewById(R.id.tvId_kil);
        tvId_sec_min = (TextView) view.findViewById(R.id.tt_km_minsec);
        tv_total = (TextView) view.findViewById(R.id.tv_total);
        rl_totalIndex = (LinearLayout) view.findViewById(R.id.rl_totalIndex);
        tv_pro = (TextView) view.findViewById(R.id.tv_pro);

        iv_block_step = (ImageView) view.findViewById(R.id.iv_block_step4);
        tv_circle_distance = (TextView) view.findViewById(R.id.tv_circle_distance);

        tv_all_time = (TextView) view.findViewById(R.id.tv_all_time); //持续时间
        tv_kcal = (TextView) view.findViewById(R.id.tv_kcal);
        tv_max_speed = (TextView) view.findViewById(R.id.tv_max_speed); //最快配速
        tv_aver_altitude = (TextView) view.findViewById(R.id.tv_aver_altitude);//平均海拔
        tv_max_altitude = (TextView) view.findViewById(R.id.tv_max_altitude); //最大海拔
        tt_noData = (TextView) view.findViewById(R.id.tt_noData);

        syn_img = (ImageView) view.findViewById(R.id.syn_img);
        animation = AnimationUtils.loadAnimation(getActivity(), R.anim.rorate);

        percentCircle = (PercentCircle) view.findViewById(R.id.syn_percentCircle);
        mSwipLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout_sport);
        // A pull-down runs onRefresh, which either shows a toast and stops the spinner or starts a
        // device check.
        mSwipLayout.setOnRefreshListener(this);
        rl_func_map.setOnClickListener(listener);
        tv_date.setOnClickListener(listener);
        rl_circle_a.setOnClickListener(listener);
        view.findViewById(R.id.btn_last).setOnClickListener(listener);
        view.findViewById(R.id.btn_next).setOnClickListener(listener);
        btn_right.setOnClickListener(listener);
        btn_left1.setOnClickListener(listener);
        syn_img.setOnClickListener(listener);
        percentCircle.setOnClickListener(listener);

        // A menu with no items yet. update_View replaces it with one holding the labels and icons
        // once a device address is known; until then rl_circle_a opens this one.
        popMenu = new PopMenu(getActivity());
        // Sets the distance and altitude unit labels from the stored unit before any data arrives.
        sportUnit();
    }

    /**
     * 查询上次定位信息
     */
    private void Map_default_location() {

        // Reads the first route point saved by the last addPolyline method that drew a route. The
        // camera moves there at zoom 11 only when both strings are non-empty. They are parsed as
        // float, which keeps about seven significant digits, before widening to double. mMap must
        // already be set.
        String mLon = ICC_APPData.GetInstance().getStringData("mLon");
        String mLat = ICC_APPData.GetInstance().getStringData("mLat");

        if (!TextUtils.isEmpty(mLon) && !TextUtils.isEmpty(mLat)) {
            mMap.moveCamera(CameraUpdateFactory.zoomTo(11));
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Float.parseFloat(mLat), Float.parseFloat(mLon)), 11));
        }
    }

    /**
     * 添加地图标记
     */
    public void addMark(LatLng point, String Title, String str) {
        // Adds a visible marker with the given title and snippet; the addPolyline methods pass an
        // empty snippet. mMap must be set.
        final MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(point);
        markerOptions.title(Title).snippet(str);
        markerOptions.visible(true);
        mMap.addMarker(markerOptions);
    }

    /**
     * 更新view
     */
    public void update_View(String mDate, boolean addMap) {

        // The day's tracks of the connected device are loaded; the date is put in the zero-padded
        // form the start times are stored in.
        mDate = TimeUtils.DateFmt_1to01(mDate);

        // Data is reloaded only when addMap is true; with false only the stored unit is refreshed.
        // Every shown caller passes true.
        unitStr = ICC_APPData.GetInstance().getStringData("myInfo_unit");
        if (addMap) {
            // The connected device's address selects whose records are loaded. With no connected
            // device the address is null and nothing on screen changes, so the figures and route
            // from the previous load stay.
            String BindAddr = DevBt_Mgr.GetConnectedAddr();

            Log.i("SportMain_HisFragment", "tempAddr=====>:" + BindAddr);
            if (BindAddr != null) {
                // Records for this device and mDate come from TrackInfoDO. Montion_Data must run
                // before the popup is built, because it updates icons_fail, which the new menu
                // receives.
                AE_Info = TrackInfoDO.getLists(BindAddr, mDate);
                Montion_Data();

                // A new menu is built on each load, so its icons match the record kinds of the day
                // just loaded; choices go to popmenuItemClickListener.
                popMenu = new PopMenu(getActivity());
                popMenu.addItems(items);
                popMenu.addIcons(icons_fail);
                popMenu.setOnItemClickListener(popmenuItemClickListener);
            }
        }
    }

    /**
     * 运动数据
     */
    private void Montion_Data() {

        // Each record is classified by the first of "wal", "cyc", "run" or "cli" contained in its
        // name, and later records of the same kind replace earlier ones. Kinds with no record on
        // this day are left null, so no track of another day is shown for them.
        mTrackInfo_wal = mTrackInfo_cyc = mTrackInfo_run = mTrackInfo_cli = null;
        // A null or empty list goes to the else branch, which zeroes the screen.
        if (AE_Info != null && AE_Info.size() > 0) {
            for (int i = 0; i < AE_Info.size(); i++) {
                mTrackInfo = AE_Info.get(i);

                // The checks run in this order, so a name that contains both "wal" and "run"
                // counts as walk.
                if (mTrackInfo.mTrackName.contains("wal")) {
                    wal_i = i;
                    mTrackInfo_wal = AE_Info.get(i);
                } else if (mTrackInfo.mTrackName.contains("cyc")) {
                    cyc_i = i;
                    mTrackInfo_cyc = AE_Info.get(i);
                } else if (mTrackInfo.mTrackName.contains("run")) {
                    run_i = i;
                    mTrackInfo_run = AE_Info.get(i);
                } else if (mTrackInfo.mTrackName.contains("cli")) {
                    cli_i = i;
                    mTrackInfo_cli = AE_Info.get(i);
                }
            }
            // A record whose name contains "@NULL" still fills its kind's field and can be shown
            // by wcrc_view0, but its icon keeps the fail form and the popup does not let it be
            // selected.
            if (mTrackInfo_wal != null && !mTrackInfo_wal.mTrackName.contains("@NULL")) {
                icons_fail[0] = R.drawable.icon_striding;
            }
            if (mTrackInfo_cyc != null && !mTrackInfo_cyc.mTrackName.contains("@NULL")) {
                icons_fail[1] = R.drawable.icon_riding;
            }
            if (mTrackInfo_run != null && !mTrackInfo_run.mTrackName.contains("@NULL")) {
                icons_fail[2] = R.drawable.icon_run_i;
            }
            if (mTrackInfo_cli != null && !mTrackInfo_cli.mTrackName.contains("@NULL")) {
                icons_fail[3] = R.drawable.icon_mountaineering;
            }
            // History mode redraws the broadcast's track from intrackID and startTime instead, so
            // startTime must be set; the broadcast that sets type_H to "type" sets it as well.
            if (type_H.equals("type")) {
                His_data();
            } else {
                // Modes 1 to 3 keep the current selection while the day has a record of that kind.
                // Otherwise wcrc_view0 picks the first kind that has a record in the order walk,
                // cycle, run, climb.
                if ((rg_montionType == 1 && mTrackInfo_cyc != null) || (rg_montionType == 2 && mTrackInfo_run != null)
                        || (rg_montionType == 3 && mTrackInfo_cli != null)) {
                    wcrc_view1();
                } else {
                    wcrc_view0();
                }
            }
        } else {
            // With no track records at all, every icon returns to the fail form, the walk label is
            // shown, the figures are zeroed and no route of another day stays on the map.
            icons_fail[0] = R.drawable.icon_striding_fail;
            icons_fail[1] = R.drawable.icon_riding_fail;
            icons_fail[2] = R.drawable.icon_run_i_fail;
            icons_fail[3] = R.drawable.icon_mountaineering_fail;

            // The walk icon and label are used as the default when nothing is recorded.
            iv_circle_a.setImageResource(icons_fail[0]);
            tv_circle_distanceName.setText(items[0]);

            setText_fail();
            // Unlike the drawing methods, this branch checks mMap, so it tolerates a map that is
            // not ready yet.
            if (mMap != null) mMap.clear();
            tt_noData.setVisibility(View.VISIBLE);
            initMapLocation();
        }
    }

    /**
     * 显示第一个有数据的运动模式
     */
    private void wcrc_view0() {
        // rg_montionType is set before anything is drawn because sport_view and sport_data_view
        // read it. The route is drawn first and the figures come second; both reload the kind's
        // point list. When no record name matched any kind, no branch runs and the previous route
        // and figures stay.
        if (mTrackInfo_wal != null) {
            rg_montionType = 0;
            addPolyline_view_wal();
            gps2_Data_wal();
        } else if (mTrackInfo_cyc != null) {
            rg_montionType = 1;
            addPolyline_view_cyc();
            gps2_Data_cyc();
        } else if (mTrackInfo_run != null) {
            rg_montionType = 2;
            addPolyline_view_run();
            gps2_Data_run();
        } else if (mTrackInfo_cli != null) {
            rg_montionType = 3;
            addPolyline_view_cli();
            gps2_Data_cli();
        }

    }

    /**
     * 显示当前选中的运动模式
     */
    private void wcrc_view1() {
        // Redraws the kind that is already selected when its record exists; the assignments keep
        // rg_montionType at the same value. For a kind with no record nothing happens.
        if (rg_montionType == 0) {
            if (mTrackInfo_wal != null) {
                rg_montionType = 0;
                addPolyline_view_wal();
                gps2_Data_wal();
            }
        } else if (rg_montionType == 1) {
            if (mTrackInfo_cyc != null) {
                rg_montionType = 1;
                addPolyline_view_cyc();
                gps2_Data_cyc();
            }
        } else if (rg_montionType == 2) {
            if (mTrackInfo_run != null) {
                rg_montionType = 2;
                addPolyline_view_run();
                gps2_Data_run();
            }
        } else if (rg_montionType == 3) {
            if (mTrackInfo_cli != null) {
                rg_montionType = 3;
                addPolyline_view_cli();
                gps2_Data_cli();
            }
        }
    }

    /**
     * Runs once the client connects after onResume. It starts updates and takes the last known
     * position, which is null when none is available; a later onMapReady centres on it.
     */
    @Override
    public void onConnected(Bundle bundle) {
        startLocationUpdates();
        location = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onLocationChanged(Location mlocation) {
        // Only the first position counts. The flag is cleared even when mMap is still null, and in
        // that case no later position moves the camera.
        if (isTheFirstTime) {
            this.location = mlocation;

            if (mMap != null) {
                LatLng myLocation = new LatLng(location.getLatitude(), location.getLongitude());
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(myLocation, 12));
                // The my-location layer needs a granted location permission; the Maps SDK throws
                // SecurityException otherwise.
                mMap.setMyLocationEnabled(true);
            }
            isTheFirstTime = false;
        }
    }

    @Override
    public void onMapReady(GoogleMap mMap) {
        this.mMap = mMap;

        // Camera placement and UI settings run only on a first creation. With no known position
        // the camera goes to a fixed coordinate at zoom 12; otherwise it goes to that position.
        if (Viewflag) {
            if (location == null) {
                LatLng latLng = new LatLng(Double.parseDouble("22.63973"), Double.parseDouble("113.825706"));
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12));
            } else {
                LatLng myLocation = new LatLng(location.getLatitude(), location.getLongitude());
                this.mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(myLocation, 12));
            }

            this.mMap.setMyLocationEnabled(true);
            mUiSettings = this.mMap.getUiSettings();
            mUiSettings.setZoomControlsEnabled(true);// 显示放大缩小
            mUiSettings.setCompassEnabled(true);     // 指南针
            mUiSettings.setMapToolbarEnabled(false); // 工具栏
        }

        // Data loads only after the map exists, because the drawing methods use mMap without a
        // null check. The date is whatever tv_date holds at that moment.
        update_View(tv_date.getText().toString(), true);
    }


    protected void startLocationUpdates() {
        // requestLocationUpdates needs a connected client; the callers are onConnected and the
        // isConnected branch of onResume. Positions arrive at onLocationChanged.
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, REQUEST, this);
        mRequestingLocationUpdates = true;
    }

    protected void stopLocationUpdates() {
        // Skipped when the client is not connected, and then the flag keeps its value.
        if (mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            mRequestingLocationUpdates = false;
        }
    }

    private void initMapLocation() {

    }

    private void locationClient() {

    }

    /**
     * 步行
     */
    private void gps2_Data_wal() {

        // Reloads the walk points and sets the labels for the current kind. If any point exists,
        // it shows the walk icon and name, scans every point for the highest mSpeed and leaves the
        // last point in mUsrTrackHis_wal. Example: speeds "3.1", "4.2", "3.9" leave speed_wal at
        // "4.2" and the third point as the last one. With no points the walk slot returns to its
        // fail icon and the figures are zeroed.
        if (mTrackInfo_wal != null) {
            AE_His_wal = TrackHisDO.getLists(mTrackInfo_wal.mTrackID);
        }
        sport_view();
        if (AE_His_wal != null && AE_His_wal.size() > 0) {
            icons_fail[0] = R.drawable.icon_striding;
            iv_circle_a.setImageResource(icons_fail[0]);
            tv_circle_distanceName.setText(items[0]);

            for (int i = 0; i < AE_His_wal.size(); i++) {
                mUsrTrackHis_wal = AE_His_wal.get(i);
                if (speed_wal.compareTo(mUsrTrackHis_wal.mSpeed) < 0) {
                    speed_wal = mUsrTrackHis_wal.mSpeed;
                }
            }

            // sport_data_view takes its totals from the record; the last point only supplies the
            // height for cycle and climb.
            sport_data_view(mTrackInfo_wal, mUsrTrackHis_wal, speed_wal);
        } else {
            // Only the icons_fail slot changes here, not iv_circle_a, so the circle keeps the icon
            // it showed before.
            icons_fail[0] = R.drawable.icon_striding_fail;
            setText_fail();
        }
    }

    /**
     * 骑行
     */
    private void gps2_Data_cyc() {
        // Same steps as gps2_Data_wal for the cycle kind; the record time of each point is also
        // logged.
        if (mTrackInfo_cyc != null) {
            AE_His_cyc = TrackHisDO.getLists(mTrackInfo_cyc.mTrackID);
        }

        sport_view();
        if (AE_His_cyc != null && AE_His_cyc.size() > 0) {
            icons_fail[1] = R.drawable.icon_riding;
            iv_circle_a.setImageResource(icons_fail[1]);
            tv_circle_distanceName.setText(items[1]);

            for (int i = 0; i < AE_His_cyc.size(); i++) {
                mUsrTrackHis_cyc = AE_His_cyc.get(i);
                Log.i(TAG, "cli_RcdTime:" + mUsrTrackHis_cyc.mRcdTime);
                if (speed_cyc.compareTo(mUsrTrackHis_cyc.mSpeed) < 0) {
                    speed_cyc = mUsrTrackHis_cyc.mSpeed;
                }
            }
            sport_data_view(mTrackInfo_cyc, mUsrTrackHis_cyc, speed_cyc);

        } else {
            icons_fail[1] = R.drawable.icon_riding_fail;
            setText_fail();
        }
    }

    /**
     * 跑步
     */
    private void gps2_Data_run() {

        // Same steps as gps2_Data_wal for the run kind.
        if (mTrackInfo_run != null) {
            AE_His_run = TrackHisDO.getLists(mTrackInfo_run.mTrackID);
        }
        sport_view();
        if (AE_His_run != null && AE_His_run.size() > 0) {
            icons_fail[2] = R.drawable.icon_run_i;
            iv_circle_a.setImageResource(icons_fail[2]);
            tv_circle_distanceName.setText(items[2]);

            for (int i = 0; i < AE_His_run.size(); i++) {
                mUsrTrackHis_run = AE_His_run.get(i);
                if (speed_run.compareTo(mUsrTrackHis_run.mSpeed) < 0) {
                    speed_run = mUsrTrackHis_run.mSpeed;
                }
            }
            sport_data_view(mTrackInfo_run, mUsrTrackHis_run, speed_run);
        } else {
            icons_fail[2] = R.drawable.icon_run_i_fail;
            setText_fail();
        }
    }

    /**
     * 登山
     */
    private void gps2_Data_cli() {
        // Same steps as gps2_Data_wal for the climb kind.
        if (mTrackInfo_cli != null) {
            AE_His_cli = TrackHisDO.getLists(mTrackInfo_cli.mTrackID);

        }
        sport_view();
        if (AE_His_cli != null && AE_His_cli.size() > 0) {
            icons_fail[3] = R.drawable.icon_mountaineering;
            iv_circle_a.setImageResource(icons_fail[3]);
            tv_circle_distanceName.setText(items[3]);

            for (int i = 0; i < AE_His_cli.size(); i++) {
                mUsrTrackHis_cli = AE_His_cli.get(i);
                if (speed_cli.compareTo(mUsrTrackHis_cli.mSpeed) < 0) {
                    speed_cli = mUsrTrackHis_cli.mSpeed;
                }
            }
            sport_data_view(mTrackInfo_cli, mUsrTrackHis_cli, speed_cli);
        } else {
            icons_fail[3] = R.drawable.icon_mountaineering_fail;
            setText_fail();
        }
    }

    /**
     * 步行
     */
    private void gps2_Data_wal_H() {
        // History-mode walk. Points are loaded by the broadcast's intrackID rather than from a
        // record, and the figures come from mTrackInfo_wal_H, which AE_wal has set to the matching
        // record just before this call. The highest speed goes into speed_wal, the field that day
        // mode uses too. An empty intrackID leaves AE_His_wal_H holding its earlier list.
        if (!TextUtils.isEmpty(intrackID)) {
            AE_His_wal_H = TrackHisDO.getLists(intrackID);
        }
        sport_view();
        if (AE_His_wal_H != null && AE_His_wal_H.size() > 0) {
            icons_fail[0] = R.drawable.icon_striding;
            iv_circle_a.setImageResource(icons_fail[0]);
            tv_circle_distanceName.setText(items[0]);

            for (int i = 0; i < AE_His_wal_H.size(); i++) {
                mUsrTrackHis_wal_H = AE_His_wal_H.get(i);
                if (speed_wal.compareTo(mUsrTrackHis_wal_H.mSpeed) < 0) {
                    speed_wal = mUsrTrackHis_wal_H.mSpeed;
                }
            }
            sport_data_view(mTrackInfo_wal_H, mUsrTrackHis_wal_H, speed_wal);
        } else {
            icons_fail[0] = R.drawable.icon_striding_fail;
            setText_fail();
        }
    }

    /**
     * 骑行
     */
    private void gps2_Data_cyc_H() {
        // History-mode counterpart of gps2_Data_cyc: points load by intrackID, and the figures
        // come from mTrackInfo_cyc_H, set by AE_cyc before this call.
        if (!TextUtils.isEmpty(intrackID)) {
            AE_His_cyc_H = TrackHisDO.getLists(intrackID);
        }

        sport_view();
        if (AE_His_cyc_H != null && AE_His_cyc_H.size() > 0) {
            icons_fail[1] = R.drawable.icon_riding;
            iv_circle_a.setImageResource(icons_fail[1]);
            tv_circle_distanceName.setText(items[1]);

            for (int i = 0; i < AE_His_cyc_H.size(); i++) {
                mUsrTrackHis_cyc_H = AE_His_cyc_H.get(i);
                if (speed_cyc.compareTo(mUsrTrackHis_cyc_H.mSpeed) < 0) {
                    speed_cyc = mUsrTrackHis_cyc_H.mSpeed;
                }
            }
            sport_data_view(mTrackInfo_cyc_H, mUsrTrackHis_cyc_H, speed_cyc);

        } else {
            icons_fail[1] = R.drawable.icon_riding_fail;
            setText_fail();
        }
    }

    /**
     * 跑步
     */
    private void gps2_Data_run_H() {
        // History-mode counterpart of gps2_Data_run: points load by intrackID, and the figures
        // come from mTrackInfo_run_H, set by AE_run before this call.
        if (!TextUtils.isEmpty(intrackID)) {
            AE_His_run_H = TrackHisDO.getLists(intrackID);
        }
        sport_view();
        if (AE_His_run_H != null && AE_His_run_H.size() > 0) {
            icons_fail[2] = R.drawable.icon_run_i;
            iv_circle_a.setImageResource(icons_fail[2]);
            tv_circle_distanceName.setText(items[2]);

            for (int i = 0; i < AE_His_run_H.size(); i++) {
                mUsrTrackHis_run_H = AE_His_run_H.get(i);
                if (speed_run.compareTo(mUsrTrackHis_run_H.mSpeed) < 0) {
                    speed_run = mUsrTrackHis_run_H.mSpeed;
                }
            }
            sport_data_view(mTrackInfo_run_H, mUsrTrackHis_run_H, speed_run);
        } else {
            icons_fail[2] = R.drawable.icon_run_i_fail;
            setText_fail();
        }
    }

    /**
     * 登山
     */
    private void gps2_Data_cli_H() {
        // History-mode counterpart of gps2_Data_cli: points load by intrackID, and the figures
        // come from mTrackInfo_cli_H, set by AE_cli before this call.
        if (!TextUtils.isEmpty(intrackID)) {
            AE_His_cli_H = TrackHisDO.getLists(intrackID);
        }

        sport_view();
        if (AE_His_cli_H != null && AE_His_cli_H.size() > 0) {
            icons_fail[3] = R.drawable.icon_mountaineering;
            iv_circle_a.setImageResource(icons_fail[3]);
            tv_circle_distanceName.setText(items[3]);

            for (int i = 0; i < AE_His_cli_H.size(); i++) {
                mUsrTrackHis_cli_H = AE_His_cli_H.get(i);
                if (speed_cli.compareTo(mUsrTrackHis_cli_H.mSpeed) < 0) {
                    speed_cli = mUsrTrackHis_cli_H.mSpeed;
                }
            }
            sport_data_view(mTrackInfo_cli_H, mUsrTrackHis_cli_H, speed_cli);
        } else {
            icons_fail[3] = R.drawable.icon_mountaineering_fail;
            setText_fail();
        }
    }

    /**
     * 运动单位
     */
    private void sportUnit() {
        // Reads a local copy of the stored unit. "IN LB" selects the mile and foot labels, and any
        // other value the kilometre ones. Called from init_View and from sport_view for cycle and
        // climb.
        String unitStr = ICC_APPData.GetInstance().getStringData("myInfo_unit");
        if (unitStr.equals("IN LB")) {
            tv_distance_uint.setText(getResources().getString(R.string.strId_mile)); // 英里
            tvId_unit.setText(getResources().getString(R.string.strId_altitude_changes)); // 总海拔变化
            tvId_step_d.setText(getResources().getString(R.string.strId_aver_altitude)); //平均海拔
            tvId_kil.setText(getResources().getString(R.string.strId_altitude_foot));//英尺

            tvId_sec_min.setText(getResources().getString(R.string.strId_kil_second));//平均速度
        } else {
            tv_distance_uint.setText(getResources().getString(R.string.strId_kilometre));
            tvId_unit.setText(getResources().getString(R.string.strId_elevation_changes)); // 爬升高度
            tvId_step_d.setText(getResources().getString(R.string.strId_aver_altitude));
            tvId_kil.setText(getResources().getString(R.string.strId_mi));

            tvId_sec_min.setText(getResources().getString(R.string.strId_kil_minute));
        }
    }

    /**
     * 运动单位描述
     */
    private void sport_view() {

        // Walk and run label the figures as steps. Cycle and climb label them as altitude and then
        // call sportUnit, which rewrites tvId_unit, tvId_step_d, tvId_kil and tvId_sec_min but not
        // tvId_steps, so the altitude label set first survives. Any other value of rg_montionType
        // changes no label.
        if (rg_montionType == 0 || rg_montionType == 2) {
            tvId_unit.setText(getResources().getString(R.string.strId_step_kil));
            tvId_steps.setText(getResources().getString(R.string.strId_step_data));
            tvId_step_d.setText(getResources().getString(R.string.strId_step_data));

            tvId_kil.setText(getResources().getString(R.string.strId_step));
        } else if (rg_montionType == 1 || rg_montionType == 3) {
            tvId_steps.setText(getResources().getString(R.string.strId_altitude_change)); // 爬升高度
            sportUnit();
        }
    }

    /**
     * 运动数据描述
     */
    private void sport_data_view(BaseDataList.UsrTrackInfo TrackInfo, BaseDataList.UsrTrackHis TrackHis, String mspeed) {
        // A null record leaves every figure and flag as it was. mSumTime is read as whole seconds
        // and mSumDist as tenths of a kilometre. Metric example: mSumDist "52" and mSumTime "1800"
        // give distance "5.20", time "00:30:00", a pace of 1800 / 5.2 = 346 s shown as 5 and 46,
        // and an average speed of 5.2 / 0.5 h = "10.40".
        if (TrackInfo != null) {
            long mTickCount = Long.parseLong(TrackInfo.mSumTime);

            String unit = ICC_APPData.GetInstance().getStringData("myInfo_unit");
            float DistHm01 = Float.parseFloat(TrackInfo.mSumDist);
            float distKm = DistHm01 / 10f;

            String distanceText;
            if (unit.equals("IN LB")) {
                // Imperial: kilometres times 0.6213712 give miles, so 5.2 km shows as "3.23".
                distanceText = decimalFormat_d01.format((distKm) * 0.6213712) + "";
                tv_distance_uint.setText(getResources().getString(R.string.strId_mile));
            } else {
                distanceText = decimalFormat_d01.format(distKm) + "";
                tv_distance_uint.setText(getResources().getString(R.string.strId_kilometre));
            }

            tv_circle_distance.setText(distanceText);
            tvId_TickCount.setText(TimeCon(mTickCount));
            tvId_energy.setText(TrackInfo.mSumEnergy);

            tv_all_time.setText(TimeCon(mTickCount));
            tv_kcal.setText(TrackInfo.mSumEnergy);

            // The shown date becomes the first ten characters of the record's start time, so the
            // date field follows the track being shown.
            tv_date.setText(TrackInfo.mTrStartTim.substring(0, 10));
            float pace = 0;
            // With a distance of zero the metric pace stays 0.
            if (distKm > 0) {
                pace = mTickCount / distKm;
            }

            int pace01;
            if (unit.equals("IN LB")) {
                // Imperial pace is seconds per mile, using the factor 0.6214: 1800 / (5.2 ×
                // 0.6214) = 557 s, shown as 9 and 17.
                pace01 = (int) (mTickCount / (distKm * 0.6214));
            } else {
                pace01 = (int) pace;
            }
            int paceMinute = 0;
            int paceSecond = 0;

            // Integer division and remainder split the pace in seconds into minutes and seconds;
            // for example 346 gives 5 and 46.
            paceMinute = pace01 / 60;
            paceSecond = pace01 % 60;

            tvId_Speed.setText(paceMinute + "");
            tvId_Speed1.setText(paceSecond + "");

            // Average speed is km per hour computed from the raw distance, whichever unit is
            // selected.
            double hour = Double.parseDouble(TrackInfo.mSumTime) / 3600;
            double speed = (DistHm01 / 10f) / hour;
            tv_aver_speed.setText(decimalFormat_d01.format(speed));

            // Walk and run put the step total into both the height field and the average-altitude
            // field when it is present; otherwise those fields keep their earlier text.
            if (rg_montionType == 0 || rg_montionType == 2) {
                if (!TextUtils.isEmpty(TrackInfo.mSumStep)) {
                    tvId_height.setText(TrackInfo.mSumStep);
                    tv_aver_altitude.setText(TrackInfo.mSumStep);
                }
            } else if (rg_montionType == 1 || rg_montionType == 3) {
                // Cycle and climb: a given last point supplies mHeight, which is taken only when
                // it is non-empty and not "0.0". The record's mAvrgHeight is consulted only when
                // no point was passed, and without a usable value the height is 0. Feet are metres
                // times 3.2808399, so 120.5 m shows "395.34" in imperial and "120.50" in metric.
                String meter = null;
                if (TrackHis != null) {
                    if (!TextUtils.isEmpty(TrackHis.mHeight) && !TrackHis.mHeight.equals("0.0")) {
                        meter = TrackHis.mHeight;
                    }
                } else {
                    if (TrackInfo != null && !TextUtils.isEmpty(TrackInfo.mAvrgHeight) && !TrackInfo.mAvrgHeight.equals("0.0")) {
                        meter = TrackInfo.mAvrgHeight;
                    }
                }
                float height = 0;
                if (!TextUtils.isEmpty(meter)) {
                    height = Float.parseFloat(meter);
                }

                String heightTxt;
                if (unit.equals("IN LB")) {
                    heightTxt = decimalFormat_d01.format(height * 3.2808399);
                } else {
                    heightTxt = decimalFormat_d01.format(height);
                }

                if (!TextUtils.isEmpty(heightTxt)) {
                    tvId_height.setText(heightTxt);
                    tv_aver_altitude.setText(heightTxt);
                }
            }

            // Clearing the sync flags means that an "X1,GPS0" reply arriving after a display
            // update runs neither update_AutoFlag nor update_ManuFlag.
            Auto = 0;
            Manu = 0;
            AutoFlag = 0;
            ManuFlag = 0;
        }
    }

    /**
     * Splits seconds into hours, minutes and seconds, each padded to two digits: 3725 gives
     * "01:02:05". Hours above 99 print with more digits, so 360000 gives "100:00:00".
     */
    private String TimeCon(long second) {
        int hour = (int) (second / 3600);
        int min = (int) ((second - hour * 3600) / 60);
        int sec = (int) ((second) % 60);
        String timeStr = String.format("%02d", hour) + ":" + String.format("%02d", min) + ":" + String.format("%02d", sec);
        return timeStr;
    }

    private void setText_fail() {

        // Same flag reset as in sport_data_view, so a pending check reply is ignored after this as
        // well.
        AutoFlag = 0;
        ManuFlag = 0;
        Auto = 0;
        Manu = 0;

        // Zeroed placeholders; the icon and the kind label are left to the caller.
        tv_circle_distance.setText("0.00");
        tvId_Speed.setText("00");
        tvId_Speed1.setText("00");
        tvId_TickCount.setText("00:00:00");

        tv_all_time.setText("00");
        tvId_energy.setText("00");
        tvId_height.setText("+0");
        tv_aver_speed.setText("00");
        tv_max_speed.setText("00");

        tv_kcal.setText("00");
        tv_aver_altitude.setText("00");
    }

    /**
     * GPS轨迹登山
     */
    public void addPolyline_view_cli() {
        // The climb points are reloaded when a record exists; otherwise AE_His_cli keeps its
        // earlier list.
        if (mTrackInfo_cli != null) {
            AE_His_cli = TrackHisDO.getLists(mTrackInfo_cli.mTrackID);
        }
        boolean isTure = false;
        if (AE_His_cli != null && AE_His_cli.size() > 0) {
            // The map is cleared only when the list has points, so an empty list leaves the
            // previous route and markers in place while the no-data text appears.
            mMap.clear();
            LatLng latLngBegin = null, latLngEnd = null;
            double mLon = 0, mLat = 0;

            // Each pass draws one two-point segment from row i to row i+1, so the loop stops one
            // before the end and a list with a single row draws nothing. A pair with an empty
            // coordinate in row i or row i+1 is skipped.
            for (int i = 0; i < AE_His_cli.size() - 1; i++) {
                if (!TextUtils.isEmpty(AE_His_cli.get(i).mLat) && !TextUtils.isEmpty(AE_His_cli.get(i).mLon)
                        && !TextUtils.isEmpty(AE_His_cli.get(i + 1).mLat) && !TextUtils.isEmpty(AE_His_cli.get(i + 1).mLon)) {
                    tt_noData.setVisibility(View.GONE);
                    double[] maik = {Double.parseDouble(AE_His_cli.get(i).mLat), Double.parseDouble(AE_His_cli.get(i).mLon)};
                    double[] maik1 = {Double.parseDouble(AE_His_cli.get(i + 1).mLat), Double.parseDouble(AE_His_cli.get(i + 1).mLon)};

                    // MapFixUtil.transform is applied to both ends of every segment; its result is
                    // read as latitude at index 0 and longitude at index 1.
                    double[] point = MapFixUtil.transform(maik[0], maik[1]);
                    double[] pointE = MapFixUtil.transform(maik1[0], maik1[1]);

                    // After the loop, mLat and mLon hold the converted start of the last segment
                    // drawn, which the camera moves to below.
                    mLon = point[1];
                    mLat = point[0];

                    double mLonE = pointE[1];
                    double mLatE = pointE[0];

                    latLngBegin = new LatLng(mLat, mLon);
                    latLngEnd = new LatLng(mLatE, mLonE);
                    // Each segment is a separate two-point polyline with its end listed first;
                    // stylePolyline then applies the route style.
                    PolylineOptions options = new PolylineOptions().add(latLngEnd, latLngBegin);

                    Polyline line = mMap.addPolyline(options);
                    stylePolyline(line);
                    isTure = true;
                }
            }

            // After the loop, latLngEnd holds the far point of the last segment drawn, and that is
            // where the "end" marker goes. The "start" marker is placed at the first stored row.
            if (isTure == true) {
                double[] maik2 = {Double.parseDouble(AE_His_cli.get(0).mLat), Double.parseDouble(AE_His_cli.get(0).mLon)};
                double[] point2 = MapFixUtil.transform(maik2[0], maik2[1]);
                double mLon2 = point2[1];
                double mLat2 = point2[0];

                LatLng latLngStart = new LatLng(mLat2, mLon2);
                addMark(latLngStart, getResources().getString(R.string.strId_start), "");
                addMark(latLngEnd, getResources().getString(R.string.strId_end), "");

                // The converted first point is saved under "mLon" and "mLat", where
                // Map_default_location reads it back.
                ICC_APPData.GetInstance().setStringData("mLon", String.valueOf(mLon2));
                ICC_APPData.GetInstance().setStringData("mLat", String.valueOf(mLat2));
                // The zoom is set to 13, and the camera then centres on the start of the last
                // segment at that same zoom.
                mMap.moveCamera(CameraUpdateFactory.zoomTo(13));

                if (!TextUtils.isEmpty(String.valueOf(mLat)) && !TextUtils.isEmpty(String.valueOf(mLon))) {
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mLat, mLon), 13));
                }
            }
        }

        // When no segment was drawn, whether the list was null or empty or its points lacked
        // coordinates, the no-data text is shown.
        if (isTure == false) {
            initMapLocation();
            locationClient();
            tt_noData.setVisibility(View.VISIBLE);
        }

    }

    /**
     * GPS轨迹跑步
     */
    public void addPolyline_view_run() {
        // Run-kind twin of addPolyline_view_cli: the same loading, segment drawing, markers, saved
        // start point and camera move, using the run record and list.
        if (mTrackInfo_run != null) {
            AE_His_run = TrackHisDO.getLists(mTrackInfo_run.mTrackID);
        }
        boolean isTure = false;
        if (AE_His_run != null && AE_His_run.size() > 0) {
            mMap.clear();
            LatLng latLngBegin = null, latLngEnd = null;
            double mLon = 0, mLat = 0;
            for (int i = 0; i < AE_His_run.size() - 1; i++) {

                if (!TextUtils.isEmpty(AE_His_run.get(i).mLat) && !TextUtils.isEmpty(AE_His_run.get(i).mLon)
                        && !TextUtils.isEmpty(AE_His_run.get(i + 1).mLat) && !TextUtils.isEmpty(AE_His_run.get(i + 1).mLon)) {
                    tt_noData.setVisibility(View.GONE);
                    double[] maik = {Double.parseDouble(AE_His_run.get(i).mLat), Double.parseDouble(AE_His_run.get(i).mLon)};
                    double[] maik1 = {Double.parseDouble(AE_His_run.get(i + 1).mLat), Double.parseDouble(AE_His_run.get(i + 1).mLon)};

                    double[] point = MapFixUtil.transform(maik[0], maik[1]);
                    double[] pointE = MapFixUtil.transform(maik1[0], maik1[1]);

                    mLon = point[1];
                    mLat = point[0];

                    double mLonE = pointE[1];
                    double mLatE = pointE[0];

                    latLngBegin = new LatLng(mLat, mLon);
                    latLngEnd = new LatLng(mLatE, mLonE);
                    PolylineOptions options = new PolylineOptions().add(latLngEnd, latLngBegin);

                    Polyline line = mMap.addPolyline(options);
                    stylePolyline(line);
                    isTure = true;
                }
            }

            if (isTure == true) {
                double[] maik2 = {Double.parseDouble(AE_His_run.get(0).mLat), Double.parseDouble(AE_His_run.get(0).mLon)};

                double[] point2 = MapFixUtil.transform(maik2[0], maik2[1]);
                double mLon2 = point2[1];
                double mLat2 = point2[0];

                LatLng latLngStart = new LatLng(mLat2, mLon2);
                addMark(latLngStart, getResources().getString(R.string.strId_start), "");
                addMark(latLngEnd, getResources().getString(R.string.strId_end), "");

                ICC_APPData.GetInstance().setStringData("mLon", String.valueOf(mLon2));
                ICC_APPData.GetInstance().setStringData("mLat", String.valueOf(mLat2));
                mMap.moveCamera(CameraUpdateFactory.zoomTo(13));

                if (!TextUtils.isEmpty(String.valueOf(mLat)) && !TextUtils.isEmpty(String.valueOf(mLon))) {
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mLat, mLon), 13));
                }
            }
        }

        if (isTure == false) {
            initMapLocation();
            locationClient();
            tt_noData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * GPS轨迹骑行
     */
    public void addPolyline_view_cyc() {
        // Cycle-kind twin of addPolyline_view_cli; here each segment is also guarded by an mMap
        // check inside the loop.
        if (mTrackInfo_cyc != null) {
            AE_His_cyc = TrackHisDO.getLists(mTrackInfo_cyc.mTrackID);
        }
        boolean isTure = false;
        if (AE_His_cyc != null && AE_His_cyc.size() > 0) {
            mMap.clear();
            LatLng latLngBegin = null, latLngEnd = null;
            double mLon = 0, mLat = 0;

            for (int i = 0; i < AE_His_cyc.size() - 1; i++) {

                if (!TextUtils.isEmpty(AE_His_cyc.get(i).mLat) && !TextUtils.isEmpty(AE_His_cyc.get(i).mLon)
                        && !TextUtils.isEmpty(AE_His_cyc.get(i + 1).mLat) && !TextUtils.isEmpty(AE_His_cyc.get(i + 1).mLon)) {
                    tt_noData.setVisibility(View.GONE);
                    double[] maik = {Double.parseDouble(AE_His_cyc.get(i).mLat), Double.parseDouble(AE_His_cyc.get(i).mLon)};
                    double[] maik1 = {Double.parseDouble(AE_His_cyc.get(i + 1).mLat), Double.parseDouble(AE_His_cyc.get(i + 1).mLon)};

                    double[] point = MapFixUtil.transform(maik[0], maik[1]);
                    double[] pointE = MapFixUtil.transform(maik1[0], maik1[1]);

                    mLon = point[1];
                    mLat = point[0];

                    double mLonE = pointE[1];
                    double mLatE = pointE[0];

                    latLngBegin = new LatLng(mLat, mLon);
                    latLngEnd = new LatLng(mLatE, mLonE);
                    PolylineOptions options = new PolylineOptions().add(latLngEnd, latLngBegin);

                    if (mMap != null) {
                        Polyline line = mMap.addPolyline(options);
                        stylePolyline(line);
                    }

                    isTure = true;
                }
            }

            if (isTure == true) {
                double[] maik2 = {Double.parseDouble(AE_His_cyc.get(0).mLat), Double.parseDouble(AE_His_cyc.get(0).mLon)};
                double[] point2 = MapFixUtil.transform(maik2[0], maik2[1]);
                double mLon2 = point2[1];
                double mLat2 = point2[0];
                LatLng latLngStart = new LatLng(mLat2, mLon2);

                addMark(latLngStart, getResources().getString(R.string.strId_start), "");
                addMark(latLngEnd, getResources().getString(R.string.strId_end), "");
                ICC_APPData.GetInstance().setStringData("mLon", String.valueOf(mLon2));
                ICC_APPData.GetInstance().setStringData("mLat", String.valueOf(mLat2));
                mMap.moveCamera(CameraUpdateFactory.zoomTo(13));

                if (!TextUtils.isEmpty(String.valueOf(mLat)) && !TextUtils.isEmpty(String.valueOf(mLon))) {
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mLat, mLon), 13));
                }
            }
        }

        if (isTure == false) {
            initMapLocation();
            locationClient();
            tt_noData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * GPS轨迹步行
     */
    public void addPolyline_view_wal() {
        // Walk-kind twin of addPolyline_view_cli, used by wcrc_view0, wcrc_view1 and the popup for
        // kind 0.
        if (mTrackInfo_wal != null) {
            AE_His_wal = TrackHisDO.getLists(mTrackInfo_wal.mTrackID);
        }

        boolean isTure = false;
        if (AE_His_wal != null && AE_His_wal.size() > 0) {
            mMap.clear();
            LatLng latLngBegin = null, latLngEnd = null;
            double mLon = 0, mLat = 0;

            for (int i = 0; i < AE_His_wal.size() - 1; i++) {
                if (!TextUtils.isEmpty(AE_His_wal.get(i).mLat) && !TextUtils.isEmpty(AE_His_wal.get(i).mLon)
                        && !TextUtils.isEmpty(AE_His_wal.get(i + 1).mLat) && !TextUtils.isEmpty(AE_His_wal.get(i + 1).mLon)) {
                    tt_noData.setVisibility(View.GONE);

                    double[] maik = {Double.parseDouble(AE_His_wal.get(i).mLat), Double.parseDouble(AE_His_wal.get(i).mLon)};
                    double[] maik1 = {Double.parseDouble(AE_His_wal.get(i + 1).mLat), Double.parseDouble(AE_His_wal.get(i + 1).mLon)};
                    double[] point = MapFixUtil.transform(maik[0], maik[1]);
                    double[] pointE = MapFixUtil.transform(maik1[0], maik1[1]);

                    mLon = point[1];
                    mLat = point[0];
                    double mLonE = pointE[1];
                    double mLatE = pointE[0];
                    latLngBegin = new LatLng(mLat, mLon);
                    latLngEnd = new LatLng(mLatE, mLonE);

                    PolylineOptions options = new PolylineOptions().add(latLngEnd, latLngBegin);
                    Polyline line = mMap.addPolyline(options);
                    stylePolyline(line);
                    isTure = true;
                }
            }

            if (isTure == true) {
                double[] maik2 = {Double.parseDouble(AE_His_wal.get(0).mLat), Double.parseDouble(AE_His_wal.get(0).mLon)};
                double[] point2 = MapFixUtil.transform(maik2[0], maik2[1]);
                double mLon2 = point2[1];
                double mLat2 = point2[0];
                LatLng latLngStart = new LatLng(mLat2, mLon2);

                addMark(latLngStart, getResources().getString(R.string.strId_start), "");
                addMark(latLngEnd, getResources().getString(R.string.strId_end), "");
                ICC_APPData.GetInstance().setStringData("mLon", String.valueOf(mLon2));
                ICC_APPData.GetInstance().setStringData("mLat", String.valueOf(mLat2));
                mMap.moveCamera(CameraUpdateFactory.zoomTo(13));

                if (!TextUtils.isEmpty(String.valueOf(mLat)) && !TextUtils.isEmpty(String.valueOf(mLon))) {
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mLat, mLon), 13));
                }
            }
        }

        if (isTure == false) {
            initMapLocation();
            locationClient();
            tt_noData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * GPS轨迹登山
     */
    public void addPolyline_His_cli() {
        // History-mode climb route. Points load by the mTrackID of mTrackInfo_cli_H, which AE_cli
        // has set to the matching record just before the call, and are then drawn exactly as in
        // addPolyline_view_cli, including the saved start point and the camera move.
        if (mTrackInfo_cli_H != null) {
            AE_His_cli_H = TrackHisDO.getLists(mTrackInfo_cli_H.mTrackID);
        }
        boolean isTure = false;
        if (AE_His_cli_H != null && AE_His_cli_H.size() > 0) {
            mMap.clear();
            LatLng latLngBegin = null, latLngEnd = null;
            double mLon = 0, mLat = 0;

            for (int i = 0; i < AE_His_cli_H.size() - 1; i++) {
                if (!TextUtils.isEmpty(AE_His_cli_H.get(i).mLat) && !TextUtils.isEmpty(AE_His_cli_H.get(i).mLon)
                        && !TextUtils.isEmpty(AE_His_cli_H.get(i + 1).mLat) && !TextUtils.isEmpty(AE_His_cli_H.get(i + 1).mLon)) {
                    tt_noData.setVisibility(View.GONE);
                    double[] maik = {Double.parseDouble(AE_His_cli_H.get(i).mLat), Double.parseDouble(AE_His_cli_H.get(i).mLon)};
                    double[] maik1 = {Double.parseDouble(AE_His_cli_H.get(i + 1).mLat), Double.parseDouble(AE_His_cli_H.get(i + 1).mLon)};

                    double[] point = MapFixUtil.transform(maik[0], maik[1]);
                    double[] pointE = MapFixUtil.transform(maik1[0], maik1[1]);

                    mLon = point[1];
                    mLat = point[0];

                    double mLonE = pointE[1];
                    double mLatE = pointE[0];

                    latLngBegin = new LatLng(mLat, mLon);
                    latLngEnd = new LatLng(mLatE, mLonE);
                    PolylineOptions options = new PolylineOptions().add(latLngEnd, latLngBegin);

                    Polyline line = mMap.addPolyline(options);
                    stylePolyline(line);
                    isTure = true;
                }
            }

            if (isTure == true) {
                double[] maik2 = {Double.parseDouble(AE_His_cli_H.get(0).mLat), Double.parseDouble(AE_His_cli_H.get(0).mLon)};
                double[] point2 = MapFixUtil.transform(maik2[0], maik2[1]);
                double mLon2 = point2[1];
                double mLat2 = point2[0];

                LatLng latLngStart = new LatLng(mLat2, mLon2);
                addMark(latLngStart, getResources().getString(R.string.strId_start), "");
                addMark(latLngEnd, getResources().getString(R.string.strId_end), "");

                ICC_APPData.GetInstance().setStringData("mLon", String.valueOf(mLon2));
                ICC_APPData.GetInstance().setStringData("mLat", String.valueOf(mLat2));
                mMap.moveCamera(CameraUpdateFactory.zoomTo(13));

                if (!TextUtils.isEmpty(String.valueOf(mLat)) && !TextUtils.isEmpty(String.valueOf(mLon))) {
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mLat, mLon), 13));
                }
            }
        }

        if (isTure == false) {
            initMapLocation();
            locationClient();
            tt_noData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * GPS轨迹跑步
     */
    public void addPolyline_His_run() {
        // History-mode run route: loads by the mTrackID of mTrackInfo_run_H, set by AE_run, and
        // draws as addPolyline_view_run does.
        if (mTrackInfo_run_H != null) {
            AE_His_run_H = TrackHisDO.getLists(mTrackInfo_run_H.mTrackID);
        }
        boolean isTure = false;
        if (AE_His_run_H != null && AE_His_run_H.size() > 0) {
            mMap.clear();
            LatLng latLngBegin = null, latLngEnd = null;
            double mLon = 0, mLat = 0;
            for (int i = 0; i < AE_His_run_H.size() - 1; i++) {
                if (!TextUtils.isEmpty(AE_His_run_H.get(i).mLat) && !TextUtils.isEmpty(AE_His_run_H.get(i).mLon)
                        && !TextUtils.isEmpty(AE_His_run_H.get(i + 1).mLat) && !TextUtils.isEmpty(AE_His_run_H.get(i + 1).mLon)) {
                    tt_noData.setVisibility(View.GONE);
                    double[] maik = {Double.parseDouble(AE_His_run_H.get(i).mLat), Double.parseDouble(AE_His_run_H.get(i).mLon)};
                    double[] maik1 = {Double.parseDouble(AE_His_run_H.get(i + 1).mLat), Double.parseDouble(AE_His_run_H.get(i + 1).mLon)};

                    double[] point = MapFixUtil.transform(maik[0], maik[1]);
                    double[] pointE = MapFixUtil.transform(maik1[0], maik1[1]);

                    mLon = point[1];
                    mLat = point[0];
                    double mLonE = pointE[1];
                    double mLatE = pointE[0];
                    latLngBegin = new LatLng(mLat, mLon);
                    latLngEnd = new LatLng(mLatE, mLonE);

                    PolylineOptions options = new PolylineOptions().add(latLngEnd, latLngBegin);
                    Polyline line = mMap.addPolyline(options);
                    stylePolyline(line);
                    isTure = true;
                }
            }

            if (isTure == true) {
                double[] maik2 = {Double.parseDouble(AE_His_run_H.get(0).mLat), Double.parseDouble(AE_His_run_H.get(0).mLon)};
                double[] point2 = MapFixUtil.transform(maik2[0], maik2[1]);
                double mLon2 = point2[1];
                double mLat2 = point2[0];

                LatLng latLngStart = new LatLng(mLat2, mLon2);
                addMark(latLngStart, getResources().getString(R.string.strId_start), "");
                addMark(latLngEnd, getResources().getString(R.string.strId_end), "");

                ICC_APPData.GetInstance().setStringData("mLon", String.valueOf(mLon2));
                ICC_APPData.GetInstance().setStringData("mLat", String.valueOf(mLat2));
                mMap.moveCamera(CameraUpdateFactory.zoomTo(13));

                if (!TextUtils.isEmpty(String.valueOf(mLat)) && !TextUtils.isEmpty(String.valueOf(mLon))) {
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mLat, mLon), 13));
                }
            }
        }

        if (isTure == false) {
            initMapLocation();
            locationClient();
            tt_noData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * GPS轨迹骑行
     */
    public void addPolyline_His_cyc() {
        // History-mode cycle route: loads by the mTrackID of mTrackInfo_cyc_H, set by AE_cyc, and
        // draws as addPolyline_view_cyc does, without the inner mMap check.
        if (mTrackInfo_cyc_H != null) {
            AE_His_cyc_H = TrackHisDO.getLists(mTrackInfo_cyc_H.mTrackID);
        }
        boolean isTure = false;
        if (AE_His_cyc_H != null && AE_His_cyc_H.size() > 0) {
            mMap.clear();
            LatLng latLngBegin = null, latLngEnd = null;
            double mLon = 0, mLat = 0;
            for (int i = 0; i < AE_His_cyc_H.size() - 1; i++) {
                if (!TextUtils.isEmpty(AE_His_cyc_H.get(i).mLat) && !TextUtils.isEmpty(AE_His_cyc_H.get(i).mLon)
                        && !TextUtils.isEmpty(AE_His_cyc_H.get(i + 1).mLat) && !TextUtils.isEmpty(AE_His_cyc_H.get(i + 1).mLon)) {
                    tt_noData.setVisibility(View.GONE);

                    double[] maik = {Double.parseDouble(AE_His_cyc_H.get(i).mLat), Double.parseDouble(AE_His_cyc_H.get(i).mLon)};
                    double[] maik1 = {Double.parseDouble(AE_His_cyc_H.get(i + 1).mLat), Double.parseDouble(AE_His_cyc_H.get(i + 1).mLon)};

                    double[] point = MapFixUtil.transform(maik[0], maik[1]);
                    double[] pointE = MapFixUtil.transform(maik1[0], maik1[1]);

                    mLon = point[1];
                    mLat = point[0];
                    double mLonE = pointE[1];
                    double mLatE = pointE[0];
                    latLngBegin = new LatLng(mLat, mLon);
                    latLngEnd = new LatLng(mLatE, mLonE);

                    PolylineOptions options = new PolylineOptions().add(latLngEnd, latLngBegin);
                    Polyline line = mMap.addPolyline(options);
                    stylePolyline(line);
                    isTure = true;
                }
            }

            if (isTure == true) {
                double[] maik2 = {Double.parseDouble(AE_His_cyc_H.get(0).mLat), Double.parseDouble(AE_His_cyc_H.get(0).mLon)};
                double[] point2 = MapFixUtil.transform(maik2[0], maik2[1]);
                double mLon2 = point2[1];
                double mLat2 = point2[0];

                LatLng latLngStart = new LatLng(mLat2, mLon2);
                addMark(latLngStart, getResources().getString(R.string.strId_start), "");
                addMark(latLngEnd, getResources().getString(R.string.strId_end), "");

                ICC_APPData.GetInstance().setStringData("mLon", String.valueOf(mLon2));
                ICC_APPData.GetInstance().setStringData("mLat", String.valueOf(mLat2));
                mMap.moveCamera(CameraUpdateFactory.zoomTo(13));

                if (!TextUtils.isEmpty(String.valueOf(mLat)) && !TextUtils.isEmpty(String.valueOf(mLon))) {
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mLat, mLon), 13));
                }
            }
        }

        if (isTure == false) {
            initMapLocation();
            locationClient();
            tt_noData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * GPS轨迹步行
     */
    public void addPolyline_His_wal() {
        // History-mode walk route: loads by the mTrackID of mTrackInfo_wal_H, set by AE_wal, and
        // draws as addPolyline_view_wal does.
        if (mTrackInfo_wal_H != null) {
            AE_His_wal_H = TrackHisDO.getLists(mTrackInfo_wal_H.mTrackID);
        }
        boolean isTure = false;
        if (AE_His_wal_H != null && AE_His_wal_H.size() > 0) {
            mMap.clear();
            LatLng latLngBegin = null, latLngEnd = null;
            double mLon = 0, mLat = 0;

            for (int i = 0; i < AE_His_wal_H.size() - 1; i++) {

                if (!TextUtils.isEmpty(AE_His_wal_H.get(i).mLat) && !TextUtils.isEmpty(AE_His_wal_H.get(i).mLon)
                        && !TextUtils.isEmpty(AE_His_wal_H.get(i + 1).mLat) && !TextUtils.isEmpty(AE_His_wal_H.get(i + 1).mLon)) {

                    tt_noData.setVisibility(View.GONE);
                    double[] maik = {Double.parseDouble(AE_His_wal_H.get(i).mLat), Double.parseDouble(AE_His_wal_H.get(i).mLon)};
                    double[] maik1 = {Double.parseDouble(AE_His_wal_H.get(i + 1).mLat), Double.parseDouble(AE_His_wal_H.get(i + 1).mLon)};
                    double[] point = MapFixUtil.transform(maik[0], maik[1]);
                    double[] pointE = MapFixUtil.transform(maik1[0], maik1[1]);

                    mLon = point[1];
                    mLat = point[0];
                    double mLonE = pointE[1];
                    double mLatE = pointE[0];
                    latLngBegin = new LatLng(mLat, mLon);
                    latLngEnd = new LatLng(mLatE, mLonE);

                    PolylineOptions options = new PolylineOptions().add(latLngEnd, latLngBegin);  //画线两点,不能相同
                    Polyline line = mMap.addPolyline(options);
                    stylePolyline(line);
                    isTure = true;
                }
            }

            if (isTure == true) {
                double[] maik2 = {Double.parseDouble(AE_His_wal_H.get(0).mLat), Double.parseDouble(AE_His_wal_H.get(0).mLon)};
                double[] point2 = MapFixUtil.transform(maik2[0], maik2[1]);
                double mLon2 = point2[1];
                double mLat2 = point2[0];

                LatLng latLngStart = new LatLng(mLat2, mLon2);
                addMark(latLngStart, getResources().getString(R.string.strId_start), "");
                addMark(latLngEnd, getResources().getString(R.string.strId_end), "");

                ICC_APPData.GetInstance().setStringData("mLon", String.valueOf(mLon2));
                ICC_APPData.GetInstance().setStringData("mLat", String.valueOf(mLat2));
                mMap.moveCamera(CameraUpdateFactory.zoomTo(13));

                if (!TextUtils.isEmpty(String.valueOf(mLat)) && !TextUtils.isEmpty(String.valueOf(mLon))) {
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mLat, mLon), 13));
                }
            }
        }

        if (isTure == false) {
            initMapLocation();
            locationClient();
            tt_noData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 绘制轨迹线
     *
     * @param polyline
     */
    private void stylePolyline(Polyline polyline) {
        // Round caps at both ends of every two-point segment let consecutive segments meet at
        // bends without gaps. Per the Maps API, the width of 10 is in screen pixels.
        polyline.setStartCap(new RoundCap());
        polyline.setEndCap(new RoundCap());

        polyline.setWidth(10);
        polyline.setColor(Color.RED);

    }

    /**
     * Pull-to-refresh. Connect_flag 1 shows the strId_is_conn toast, and any value other than 1 or
     * 2 shows strId_not_conn; both toast branches stop the spinner at once. Value 2 sets Manu, so
     * the listener hands the "X1,GPS0" reply to update_ManuFlag, and the spinner keeps turning
     * until that reply handling stops it.
     */
    @Override
    public void onRefresh() {
        if (DevBt_Mgr.BT_STN.Connect_flag == 1) {
            Vw_Toast.makeText(getResources().getString(R.string.strId_is_conn)).show();
            mSwipLayout.setRefreshing(false);
        } else if (DevBt_Mgr.BT_STN.Connect_flag == 2) {
            Manu = 1;
            His_Track();
        } else {
            Vw_Toast.makeText(getResources().getString(R.string.strId_not_conn)).show();
            mSwipLayout.setRefreshing(false);
        }
    }

    /**
     * Sends "X1,GPS1" and registers progress as the track progress callback only when
     * GetRemoteType() is 0; for any other type, result stays 0. Result -3 or -4 shows
     * strId_ble_bnormal and -2 shows strId_tongbu_shu, and every outcome stops the spinner. The
     * listener is installed last in all cases, so further replies reach mBTPP_Listener.
     */
    private void Data_syn() {
        int result = 0;
        if (DevBt_Mgr.getMe().GetRemoteType() == 0) {
            result = DevBt_Mgr.getMe().OCmder(1, 0, "X1,GPS1", "", 3000);
            BtPPEx_Ctr.setDataProgress(progress);
        }
        if (result == -3 || result == -4) {
            Vw_Toast.makeText(getResources().getString(R.string.strId_ble_bnormal)).show();
            mSwipLayout.setRefreshing(false);
        } else if (result == -2) {
            Vw_Toast.makeText(getResources().getString(R.string.strId_tongbu_shu)).show();
            mSwipLayout.setRefreshing(false);

        } else if (result == -1) {
            mSwipLayout.setRefreshing(false);
        } else {
            mSwipLayout.setRefreshing(false);
        }
        DevBt_Mgr.getMe().SetPPListener(mBTPP_Listener);
    }

    private void update_ManuFlag() {
        // Manual path; D_Flag must hold a decimal integer for parseInt. A positive value opens the
        // confirm dialog of His_init and clears the flags at once, before the user answers, and
        // the spinner keeps turning until Data_syn or a later reply stops it. Zero or less clears
        // the flags and stops the spinner.
        if (Integer.parseInt(ICC_APPData.GetInstance().getStringData("D_Flag")) > 0) {
            ManuFlag = 1;
            His_init();
            Manu = 0;
            ManuFlag = 0;
        } else {
            Manu = 0;
            ManuFlag = 0;
            mSwipLayout.setRefreshing(false);
        }
    }

    private void update_AutoFlag() {
        // Automatic path: a positive D_Flag starts Data_syn straight away, with no dialog;
        // otherwise only the flags are cleared. D_Flag must hold an integer here too.
        if (Integer.parseInt(ICC_APPData.GetInstance().getStringData("D_Flag")) > 0) {
            AutoFlag = 1;
            Data_syn();
            Auto = 0;
            AutoFlag = 0;
        } else {
            Auto = 0;
            AutoFlag = 0;
        }
    }

    /**
     * Shows the circle and runs it from 0 to 100 over 90000 ms; reaching 100 hides it and sets
     * D_Flag to null.
     */
    private void simulateProStart() {
        percentCircle.setVisibility(View.VISIBLE);
        ValueAnimator animator = ValueAnimator.ofInt(0, 100);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int progress = (int) valueAnimator.getAnimatedValue();
                percentCircle.setProgress(progress);
                if (progress == 100) {
                    percentCircle.setVisibility(View.GONE);
                    ICC_APPData.GetInstance().setStringData("D_Flag", null);
                }
            }
        });
        animator.setDuration(90000);
        animator.start();
    }

    /**
     * Same circle animation over 3000 ms, without touching D_Flag.
     */
    private void simulateProEnd() {
        // 显示
        percentCircle.setVisibility(View.VISIBLE);
        ValueAnimator animator = ValueAnimator.ofInt(0, 100);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int progress = (int) valueAnimator.getAnimatedValue();
                percentCircle.setProgress(progress);
                if (progress == 100) {
                    percentCircle.setVisibility(View.GONE);
                }
            }
        });
        animator.setDuration(3000);
        animator.start();
    }

    /**
     * Progress callbacks that Data_syn registers through BtPPEx_Ctr.setDataProgress. inTrackPro
     * shows "index/total", and inTotal writes both counts into tv_total. An "END" status hides the
     * panel and stores "0" in D_Flag, which sends the next check reply to the no-sync branch of
     * the update_ methods.
     */
    BtPPEx_Ctr.TrackDataProgress progress = new BtPPEx_Ctr.TrackDataProgress() {
        @Override
        public void inTrackPro(int infoTotal, int infoIndex) {
            Log.i(TAG, "total_index:" + infoTotal + ":" + infoIndex);
            tv_pro.setText(infoIndex + "/" + infoTotal);
        }

        @Override
        public void inTotal(int Total, int detail) {
            tv_total.setText("total:" + Total + "|detail:" + detail);
        }

        @Override
        public void end(String status) {
            if (status.equals("END")) {
                rl_totalIndex.setVisibility(View.GONE);
                ICC_APPData.GetInstance().setStringData("D_Flag", "0");
            }
        }
    };

    /**
     * Reply listener that His_Track and Data_syn install through SetPPListener.
     */
    BtPP_CH.BTPP_Listener mBTPP_Listener = new BtPP_CH.BTPP_Listener() {

        @Override
        public void Pro(final int curIndex, final int maxNum, final String tStrDat) {
            // Bluetooth replies arrive off the UI thread, so all handling is moved to it.
            // getActivity() is null once the fragment is detached; such a reply is dropped.
            Activity act = getActivity();
            if (act == null) {
                return;
            }
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A check reply goes to the automatic path when Auto is 1, or else to the
                    // manual path when Manu is 1; when both are 0, for example after
                    // sport_data_view reset them, it does nothing. Replies that match neither
                    // command stop the spinner.
                    if (tStrDat.contains("X1,GPS0")) {
                        if (Auto == 1) {
                            update_AutoFlag();
                        } else if (Manu == 1) {
                            update_ManuFlag();
                        }
                    } else if (tStrDat.contains("X1,GPS1")) {
                        // 同步中，保持刷新状态
                    } else {
                        mSwipLayout.setRefreshing(false);
                    }
                }
            });
        }
    };

    /**
     * Click handler for every widget wired in init_View; one Intent is prepared per click and used
     * by the branches that open activities.
     */
    private class MyclickOnCl implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent mIntent = new Intent();
            switch (v.getId()) {

                case R.id.btn_right1: //右按钮
                    // Share button: asks for storage read and write permission through
                    // basePermissionService and shares only when it is granted; a refusal does
                    // nothing.
                    TJDPermissionInfo info_write1 = createPermissionStencilInfo();
                    info_write1.setMessage(getResources().getString(R.string.storage_permision_for_share));
                    info_write1.setPermissionGroup(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                    basePermissionService.setTjdPermissionInfo(info_write1);
                    FragmentPermissionManager.requestPermission(basePermissionService, SportMain_GoogleFragment.this, new PermissionCallback() {


                        @Override
                        public void onGetPermissionResult(boolean success) {
                            if (success) {
                                MobShare.showShare(getActivity());
                            }
                        }
                        @Override
                        public void onDisagree() {
                        }

                    });
                    break;
                // Opens PA_SportHistory_HActivity with no extras.
                case R.id.btn_left1: //左按钮
                    mIntent.setClass(mMainActivity, PA_SportHistory_HActivity.class);
                    startActivity(mIntent);
                    break;
                // Shows the kind menu below the circle; a choice goes to popmenuItemClickListener.
                case R.id.rl_circle_a:
                    popMenu.showAsDropDown(v);
                    break;

                // Opens the map activity with the selected track's identifiers from jumpIntent and
                // with the figures as currently displayed, so they carry the unit and formatting
                // chosen by sport_data_view or setText_fail.
                case R.id.rl_func_map:
                    mIntent.setClass(mMainActivity, PA_HisGoogleMapActivity.class);
                    jumpIntent(mIntent);
                    mIntent.putExtra("inMontion", "M");
                    mIntent.putExtra("Distance", tv_circle_distance.getText().toString());
                    mIntent.putExtra("Speed", tvId_Speed.getText().toString());
                    mIntent.putExtra("Speed1", tvId_Speed1.getText().toString());
                    mIntent.putExtra("TickCount", tvId_TickCount.getText().toString());
                    mIntent.putExtra("Energy", tvId_energy.getText().toString());
                    startActivity(mIntent);
                    break;
                case R.id.btn_last:      //向前日期
                    // Moves the shown date one day back through TimeUtils with the pattern
                    // "yyyy-M-d", returns to day mode and reloads.
                    tv_date.setText(TimeUtils.Get_DTStr_iToday(tv_date.getText().toString(), "yyyy-M-d", -1));
                    type_H = "type_His";
                    update_View(tv_date.getText().toString(), true);
                    break;
                case R.id.btn_next:      //向后日期
                    // Same as btn_last, but one day forward.
                    tv_date.setText(TimeUtils.Get_DTStr_iToday(tv_date.getText().toString(), "yyyy-M-d", 1));
                    type_H = "type_His";
                    update_View(tv_date.getText().toString(), true);
                    break;
                case R.id.tv_date:
                    // Registers this fragment's name and onFmtRslt on MainActivity, then starts
                    // CalendarView from the activity with request code 0 and the shown date. The
                    // result therefore reaches the activity, and onFmtRslt acts only on request
                    // code 0.
                    mMainActivity.SubfragmentName = TAG;
                    mMainActivity.subfragmentResult = onFmtRslt;
                    Intent mIntentCalendarAct = new Intent(mMainActivity, CalendarView.class);
                    mIntentCalendarAct.putExtra("date", tv_date.getText().toString());
                    mMainActivity.startActivityForResult(mIntentCalendarAct, 0);
                    break;

            }

        }

        private void jumpIntent(Intent mIntent) {

            // Adds the selected kind's identifiers: a kind-prefixed type key, "tv_date" with the
            // record's start time, and a kind-prefixed track ID key, for example "cyc_montionType"
            // "1" and "cyc_inTrackID" for kind 1. History mode takes the _H records and day mode
            // the others. A null record adds nothing, and the map activity then gets only the
            // figures.
            if (type_H.equals("type")) {
                if (rg_montionType == 0) {
                    if (mTrackInfo_wal_H != null) {
                        mIntent.putExtra("wal_montionType", "0");
                        mIntent.putExtra("tv_date", mTrackInfo_wal_H.mTrStartTim);
                        mIntent.putExtra("wal_inTrackID", mTrackInfo_wal_H.mTrackID);
                    }
                } else if (rg_montionType == 1) {
                    if (mTrackInfo_cyc_H != null) {
                        mIntent.putExtra("cyc_montionType", "1");
                        mIntent.putExtra("tv_date", mTrackInfo_cyc_H.mTrStartTim);
                        mIntent.putExtra("cyc_inTrackID", mTrackInfo_cyc_H.mTrackID);
                    }
                } else if (rg_montionType == 2) {
                    if (mTrackInfo_run_H != null) {
                        mIntent.putExtra("run_montionType", "2");
                        mIntent.putExtra("tv_date", mTrackInfo_run_H.mTrStartTim);
                        mIntent.putExtra("run_inTrackID", mTrackInfo_run_H.mTrackID);
                    }
                } else if (rg_montionType == 3) {
                    if (mTrackInfo_cli_H != null) {
                        mIntent.putExtra("cli_montionType", "3");
                        mIntent.putExtra("tv_date", mTrackInfo_cli_H.mTrStartTim);
                        mIntent.putExtra("cli_inTrackID", mTrackInfo_cli_H.mTrackID);
                    }
                }
            } else {
                if (rg_montionType == 0) {
                    if (mTrackInfo_wal != null) {
                        mIntent.putExtra("wal_montionType", "0");
                        mIntent.putExtra("tv_date", mTrackInfo_wal.mTrStartTim);
                        mIntent.putExtra("wal_inTrackID", mTrackInfo_wal.mTrackID);
                    }
                } else if (rg_montionType == 1) {
                    if (mTrackInfo_cyc != null) {
                        mIntent.putExtra("cyc_montionType", "1");
                        mIntent.putExtra("tv_date", mTrackInfo_cyc.mTrStartTim);
                        mIntent.putExtra("cyc_inTrackID", mTrackInfo_cyc.mTrackID);
                    }
                } else if (rg_montionType == 2) {
                    if (mTrackInfo_run != null) {
                        mIntent.putExtra("run_montionType", "2");
                        mIntent.putExtra("tv_date", mTrackInfo_run.mTrStartTim);
                        mIntent.putExtra("run_inTrackID", mTrackInfo_run.mTrackID);
                    }
                } else if (rg_montionType == 3) {
                    if (mTrackInfo_cli != null) {
                        mIntent.putExtra("cli_montionType", "3");
                        mIntent.putExtra("tv_date", mTrackInfo_cli.mTrStartTim);
                        mIntent.putExtra("cli_inTrackID", mTrackInfo_cli.mTrackID);
                    }
                }
            }
        }
    }

    /**
     * Popup choice: the menu position is the kind number.
     */
    AdapterView.OnItemClickListener popmenuItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            UpdatSport(position);
            popMenu.dismiss();
        }

        private void UpdatSport(int position) {
            // The view switches to a kind only when its day-mode record exists and its name lacks
            // "@NULL"; otherwise the menu just closes and nothing changes. rg_montionType is set
            // before drawing because sport_view and sport_data_view read it. Only day-mode records
            // are consulted, even when type_H is "type".
            if (position == 0) //步行
            {
                if (mTrackInfo_wal != null && !mTrackInfo_wal.mTrackName.contains("@NULL")) {
                    rg_montionType = 0;
                    iv_circle_a.setImageResource(icons_fail[0]);
                    tv_circle_distanceName.setText(items[position]);
                    addPolyline_view_wal();
                    gps2_Data_wal();
                }
            } else if (position == 1) //骑行
            {
                if (mTrackInfo_cyc != null && !mTrackInfo_cyc.mTrackName.contains("@NULL")) {
                    rg_montionType = 1;
                    iv_circle_a.setImageResource(icons_fail[1]);
                    tv_circle_distanceName.setText(items[position]);
                    addPolyline_view_cyc();
                    gps2_Data_cyc();
                }
            } else if (position == 2) //跑步
            {
                if (mTrackInfo_run != null && !mTrackInfo_run.mTrackName.contains("@NULL")) {
                    rg_montionType = 2;
                    iv_circle_a.setImageResource(icons_fail[2]);
                    tv_circle_distanceName.setText(items[position]);
                    addPolyline_view_run();
                    gps2_Data_run();
                }
            } else if (position == 3) //登山
            {
                if (mTrackInfo_cli != null && !mTrackInfo_cli.mTrackName.contains("@NULL")) {
                    rg_montionType = 3;
                    iv_circle_a.setImageResource(icons_fail[3]);
                    tv_circle_distanceName.setText(items[position]);
                    addPolyline_view_cli();
                    gps2_Data_cli();
                }
            }
        }
    };

    /**
     * MainActivity calls this after the tv_date click has registered it as subfragmentResult.
     */
    MainActivity.OnFragmentResultListener onFmtRslt = new MainActivity.OnFragmentResultListener() {
        @Override
        public void OnFragmentResult(int requestCode, int resultCode, Intent data) {

            // The picked day leaves history mode and its tracks are loaded.
            if (requestCode == 0 && resultCode == mMainActivity.RESULT_OK) {
                // The calendar returns its pick in the "Date" extra, which becomes the shown date
                // before loading.
                String d = data.getStringExtra("Date");

                tv_date.setText(d);
                type_H = "type_His";
                update_View(d, true);
            }
        }
    };

    private void initReceiver() {

        // Listens for ICC_Contents.ToUi and "UPDATE_view". From API 33 the receiver is registered
        // with RECEIVER_NOT_EXPORTED, so other apps cannot send to it; older versions take no
        // flag.
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(ICC_Contents.ToUi);
        mIntentFilter.addAction("UPDATE_view");
        if (Build.VERSION.SDK_INT >= 33) {
            getActivity().registerReceiver(DataReceiver, mIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(DataReceiver, mIntentFilter);
        }
    }

    private void unReceiver() {

        // Any failure is swallowed, for example the IllegalArgumentException that Android throws
        // for a receiver that is not registered.
        try {
            getActivity().unregisterReceiver(DataReceiver);

        } catch (Exception e) {

        }
    }

    /*** 广播接收器 ***/
    private BroadcastReceiver DataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // An "UPDATE_view" broadcast opens one track. "hisStr" must be a decimal kind number,
            // or parseInt throws outside the try below, and a value outside 0 to 3 loads the
            // records but shows none. "Intrackid" and "StartTime" name the track, "Type" sets
            // type_H, and His_data needs StartTime to be present.
            if (intent.getAction().equalsIgnoreCase("UPDATE_view")) {
                String hisStr = intent.getStringExtra("hisStr");
                rg_montionType = Integer.parseInt(hisStr);
                intrackID = intent.getStringExtra("Intrackid");
                startTime = intent.getStringExtra("StartTime");
                type_H = intent.getStringExtra("Type");
                His_data();
            }
            // Every broadcast, "UPDATE_view" included, then goes through this check. One carrying
            // "Update_GPS_His_View" in its ToUi_D1 extra reloads the shown date with the current
            // type_H, and one without that extra stops here.
            try {
                String ToUiMsg = intent.getStringExtra(ICC_Contents.ToUi_D1);
                if (ToUiMsg == null)
                    return;

                if (ToUiMsg != null && ToUiMsg.contains("Update_GPS_His_View")) {
                    update_View(tv_date.getText().toString(), true);
                }
            } catch (ArrayIndexOutOfBoundsException mE) {
                mE.printStackTrace();
            } catch (Exception mE) {
                mE.printStackTrace();
            }
        }
    };

    private void His_data() {
        // startTime must not be null; its first ten characters become the shown date. The records
        // are then loaded by intrackID, and the kind chosen by rg_montionType is searched; for
        // other values no track is shown.
        tv_date.setText(startTime.substring(0, 10));

        AE_Info_H = TrackInfoDO.getLists_ex(intrackID);

        if (rg_montionType == 0) { //步行
            AE_wal();

        } else if (rg_montionType == 1) { //骑行
            AE_cyc();

        } else if (rg_montionType == 2) { //跑步
            AE_run();
        } else if (rg_montionType == 3) { //登山
            AE_cli();
        }
    }

    private void AE_cli() {
        // Visits every record. One whose name contains "cli" and not "@NULL" switches the climb
        // icon to its normal form, and if its start time equals startTime exactly, its figures and
        // route are shown. The field is overwritten on every pass, so both calls must stay inside
        // the loop while it holds the matching record. When several records match, each one
        // redraws and the last one wins.
        if (AE_Info_H != null && AE_Info_H.size() > 0) {
            for (int i = 0; i < AE_Info_H.size(); i++) {
                mTrackInfo_cli_H = AE_Info_H.get(i);
                if (mTrackInfo_cli_H.mTrackName.contains("cli")) {

                    if (mTrackInfo_cli_H != null && !mTrackInfo_cli_H.mTrackName.contains("@NULL")) {
                        icons_fail[3] = R.drawable.icon_mountaineering;
                        if (mTrackInfo_cli_H.mTrStartTim.equals(startTime)) {
                            gps2_Data_cli_H();
                            addPolyline_His_cli();
                        }
                    }
                }
            }
        }
    }

    /**
     * Run-kind twin of AE_cli for names containing "run": the figures come first through
     * gps2_Data_run_H, then the route.
     */
    private void AE_run() {
        if (AE_Info_H != null && AE_Info_H.size() > 0) {
            for (int i = 0; i < AE_Info_H.size(); i++) {
                mTrackInfo_run_H = AE_Info_H.get(i);
                if (mTrackInfo_run_H.mTrackName.contains("run")) {

                    if (mTrackInfo_run_H != null && !mTrackInfo_run_H.mTrackName.contains("@NULL")) {
                        icons_fail[2] = R.drawable.icon_run_i;
                        if (mTrackInfo_run_H.mTrStartTim.equals(startTime)) {

                            gps2_Data_run_H();
                            addPolyline_His_run();
                        }
                    }
                }
            }
        }
    }

    /**
     * Cycle-kind twin of AE_cli for names containing "cyc", showing figures and route through
     * gps2_Data_cyc_H and addPolyline_His_cyc.
     */
    private void AE_cyc() {
        if (AE_Info_H != null && AE_Info_H.size() > 0) {
            for (int i = 0; i < AE_Info_H.size(); i++) {
                mTrackInfo_cyc_H = AE_Info_H.get(i);
                if (mTrackInfo_cyc_H.mTrackName.contains("cyc")) {
                    if (mTrackInfo_cyc_H != null && !mTrackInfo_cyc_H.mTrackName.contains("@NULL")) {
                        icons_fail[1] = R.drawable.icon_riding;
                        if (mTrackInfo_cyc_H.mTrStartTim.equals(startTime)) {

                            gps2_Data_cyc_H();
                            addPolyline_His_cyc();
                        }
                    }
                }
            }
        }
    }

    /**
     * Walk-kind twin of AE_cli for names containing "wal", showing figures and route through
     * gps2_Data_wal_H and addPolyline_His_wal.
     */
    private void AE_wal() {
        if (AE_Info_H != null && AE_Info_H.size() > 0) {
            for (int i = 0; i < AE_Info_H.size(); i++) {
                mTrackInfo_wal_H = AE_Info_H.get(i);
                if (mTrackInfo_wal_H.mTrackName.contains("wal")) {

                    if (mTrackInfo_wal_H != null && !mTrackInfo_wal_H.mTrackName.contains("@NULL")) {
                        icons_fail[0] = R.drawable.icon_striding;
                        if (mTrackInfo_wal_H.mTrStartTim.equals(startTime)) {

                            gps2_Data_wal_H();
                            addPolyline_His_wal();
                        }
                    }
                }
            }
        }
    }


}
