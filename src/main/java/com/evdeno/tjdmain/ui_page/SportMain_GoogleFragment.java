/*
 * Fragment that shows one recorded GPS track at a time: a Google map with the route drawn as red
 * segments, plus distance, time, pace, average speed, energy and step or altitude figures. In day
 * mode it loads every track the connected device stored for the date in tv_date, sorts them into
 * four kinds by the tags "wal", "cyc", "run" and "cli" in their names, and shows the kind held in
 * rg_montionType or else the first kind present. History mode starts from an "UPDATE_view"
 * broadcast and shows the single track whose start time matches. Drawing needs mMap, so the first
 * load runs from onMapReady; later loads come from the date buttons, the calendar result, the kind
 * menu and broadcasts. Syncing is a two-step exchange through DevBt_Mgr: an "X1,GPS0" query whose
 * reply, read together with the Auto or Manu flag and the stored D_Flag, decides whether to send
 * "X1,GPS1", whose progress comes back through a TrackDataProgress callback.
 */
package com.evdeno.tjdmain.ui_page;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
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

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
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
import com.evdeno.tjdmain.devices.btv1.BtPP_CH.BTPP_Listener;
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
 * Serves as its own map-ready, Play-services connection, fused-location and pull-to-refresh
 * callback, so each of those events arrives at a method of this class.
 */
public class SportMain_GoogleFragment extends BaseFragment implements OnMapReadyCallback,
		ConnectionCallbacks, LocationListener,SwipeRefreshLayout.OnRefreshListener {

	public static final String TAG = "SportMain_HisFragment";

	/**
	 * Static request shared by every instance: updates about every 5 s at high accuracy, accepted
	 * as often as every 16 ms; onLocationChanged uses only the first fix it receives.
	 */
	private static final LocationRequest REQUEST = LocationRequest.create()
			.setInterval(5000) // 5 seconds
			.setFastestInterval(16) // 16ms = 60fps
			.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

	/**
	 * Built in onCreate, connected in onResume and disconnected in onDestroy; onConnected starts
	 * the location updates.
	 */
	private GoogleApiClient mGoogleApiClient;//连接服务
	private LocationManager locationManager;

	private Location location = null;
	private GoogleMap mMap = null;
	/**
	 * Static, so it outlives one fragment instance and holds the root view inflated last; if it is
	 * non-null when onCreateView runs, Viewflag is cleared.
	 */
	private static View view;
	/**
	 * Stays true only for an instance whose onCreateView found no earlier root view; onMapReady
	 * does the initial camera and UI-settings setup only while it is true.
	 */
	private boolean Viewflag = true;

	private MainActivity mMainActivity;

	/**
	 * Set by startLocationUpdates and cleared by stopLocationUpdates only when the client is
	 * connected; onResume reads it to avoid a second request.
	 */
	private boolean mRequestingLocationUpdates = false;
	/**
	 * Cleared after the first location fix, so later fixes never move the camera.
	 */
	private boolean isTheFirstTime = true;

	private RelativeLayout mRl_title_a1;// 屏蔽区域
	private RelativeLayout rl_circle_a;
	private RelativeLayout rl_func_map;

	private LinearLayout rl_totalIndex;

	private ImageButton btn_right;
	private ImageButton btn_left1;

	private ImageView iv_circle_a;
	private ImageView syn_img;
	private ImageView iv_block_step;

	private TextView tv_date;// 日期
	private TextView tv_sport_set;   //运动设置
	private TextView tv_circle_distanceName;
	private TextView tv_circle_distance;
	private TextView tv_distance_uint;
	private TextView tvId_TickCount;
	private TextView tvId_Speed;
	private TextView tvId_Speed1;
	private TextView tv_aver_speed;
	private TextView tvId_energy;
	private TextView tvId_height;
	private TextView tvId_unit;
	private TextView tvId_steps;
	private TextView tvId_step_d;
	private TextView tvId_kil;
	private TextView tvId_sec_min;

	private TextView tv_all_time;
	private TextView tv_kcal;
	private TextView tv_max_speed;
	private TextView tv_aver_altitude;
	private TextView tv_max_altitude;

	private TextView tv_total;
	private TextView tv_pro;
	private TextView tt_noData;

	private Animation animation;
	private PercentCircle percentCircle;
	private SwipeRefreshLayout mSwipLayout;
	private String unitStr;

	private MapView mMapView = null;
	private PopMenu popMenu;
	private UiSettings mUiSettings;

	/**
	 * Menu labels indexed by kind: 0 for "wal", 1 for "cyc", 2 for "run", 3 for "cli", the same
	 * numbering as rg_montionType; filled in init_View.
	 */
	private String[] items = new String[4];
	/**
	 * Same indexing as items; each entry is switched between the *_fail drawable and the normal
	 * one as data is found or missing, and the array is handed to popMenu in update_View.
	 */
	Integer[] icons_fail = { R.drawable.icon_striding_fail,
			R.drawable.icon_riding_fail, R.drawable.icon_run_i_fail,
			R.drawable.icon_mountaineering_fail };

	/**
	 * intrackID, startTime and type_H are set from an "UPDATE_view" broadcast; type_H equal to
	 * "type" selects history mode, any other value day mode, and it is reset to "type_His" on
	 * pause and on every date change.
	 */
	private String intrackID = null;
	private String startTime = null;
	private String type_H = "type_His";

	/**
	 * Auto is set to 1 by onResume and Manu by pull-to-refresh before the "X1,GPS0" query, so the
	 * reply handler knows which path asked; AutoFlag and ManuFlag are only set and cleared inside
	 * update_AutoFlag and update_ManuFlag, and sport_data_view and setText_fail clear all four.
	 */
	private int AutoFlag = 0;
	private int ManuFlag = 0;
	private int Auto = 0;
	private int Manu = 0;
	DecimalFormat decimalFormat_d01 = null;

	/**
	 * AE_Info holds the day's track records from TrackInfoDO.getLists; AE_Info_H holds those from
	 * getLists_ex(intrackID) for history mode.
	 */
	List<UsrTrackInfo> AE_Info = null;
	List<UsrTrackInfo> AE_Info_H = null;

	/**
	 * Loop variable of Montion_Data, left pointing at the last record of AE_Info.
	 */
	private UsrTrackInfo mTrackInfo = null;
	private UsrTrackInfoDO TrackInfoDO = new UsrTrackInfoDO();
	private UsrTrackHisDO TrackHisDO = new UsrTrackHisDO();

	/**
	 * Day-mode record per kind, null when the day has no record with that tag; when several match,
	 * the last one in AE_Info is kept.
	 */
	private UsrTrackInfo mTrackInfo_wal = null;
	private UsrTrackInfo mTrackInfo_cyc = null;
	private UsrTrackInfo mTrackInfo_run = null;
	private UsrTrackInfo mTrackInfo_cli = null;

	/**
	 * After a gps2_Data_* call each holds the last point of its list; sport_data_view reads its
	 * altitude.
	 */
	private UsrTrackHis mUsrTrackHis_wal = null;
	private UsrTrackHis mUsrTrackHis_cyc = null;
	private UsrTrackHis mUsrTrackHis_run = null;
	private UsrTrackHis mUsrTrackHis_cli = null;

	/**
	 * Point lists loaded from TrackHisDO for one track ID; addPolyline_view_* and gps2_Data_* each
	 * reload them.
	 */
	List<UsrTrackHis> AE_His_wal = null;
	List<UsrTrackHis> AE_His_cyc = null;
	List<UsrTrackHis> AE_His_run = null;
	List<UsrTrackHis> AE_His_cli = null;

	/**
	 * History-mode counterparts of the point fields above, filled from the history track's lists.
	 */
	private UsrTrackHis mUsrTrackHis_wal_H = null;
	private UsrTrackHis mUsrTrackHis_cyc_H = null;
	private UsrTrackHis mUsrTrackHis_run_H = null;
	private UsrTrackHis mUsrTrackHis_cli_H = null;

	/**
	 * History-mode records per kind; AE_wal and the others overwrite them on every loop step, so
	 * after a scan with no match each holds the last record of AE_Info_H.
	 */
	private UsrTrackInfo mTrackInfo_wal_H = null;
	private UsrTrackInfo mTrackInfo_cyc_H = null;
	private UsrTrackInfo mTrackInfo_run_H = null;
	private UsrTrackInfo mTrackInfo_cli_H = null;

	List<UsrTrackHis> AE_His_wal_H = null;
	List<UsrTrackHis> AE_His_cyc_H = null;
	List<UsrTrackHis> AE_His_run_H = null;
	List<UsrTrackHis> AE_His_cli_H = null;

	/**
	 * Selected kind, 0 to 3; it indexes items and icons_fail, picks step or altitude labels and
	 * decides which track is drawn.
	 */
	private int rg_montionType = 0;
	String[] PushMsgs = null;

	/**
	 * Index in AE_Info of the last record found for each kind; -1 until one is found.
	 */
	private int wal_i = -1;
	private int cyc_i = -1;
	private int run_i = -1;
	private int cli_i = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Only builds the client here; the connection is opened in onResume and its result arrives
		// in onConnected.
		super.onCreate(savedInstanceState);

		mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
				.addApi(LocationServices.API)
				.addConnectionCallbacks(this) // 用于获取连接结果。也就是是否连接成功
				.build();

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A root view left over from an earlier instance is detached from its old parent; a fresh
		// one is inflated below in any case.
		if(view != null){
			// Tells onMapReady that this is not the first instance, so camera and UI settings are
			// left alone.
			Viewflag = false;
			ViewGroup parent = (ViewGroup)view.getParent();
			if(parent != null){
				parent.removeView(view);
			}
		}
		try {
			view = inflater.inflate(R.layout.sports_main_google, container, false);
			mMapView = (MapView) view.findViewById(R.id.mapview);
			// Asks for the map now; onMapReady is called later on the main thread, once the map is
			// ready.
			mMapView.getMapAsync(this);
			// MapView requires its host to forward lifecycle calls; onResume is called right away
			// so the map starts rendering before the fragment's own onResume, which forwards it
			// again.
			mMapView.onCreate(savedInstanceState);
			mMapView.onResume();
		} catch (InflateException e) {
			e.printStackTrace();
		}
		locationManager = (LocationManager)getActivity().getSystemService(Context.LOCATION_SERVICE);

		// Binds widgets and listeners to the new root; tv_date must be set here because onMapReady
		// reads it.
		init_View(savedInstanceState, view);
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Matched by unReceiver in onDestroy.
		initReceiver();  // 开启广播
	}

	@Override
	public void onResume() {
		super.onResume();
		// Forwarded so the MapView resumes with the fragment.
		mMapView.onResume();
		if(!mGoogleApiClient.isConnected()) {
			// connect() is asynchronous, so the client is usually not connected yet at the next
			// check; in that case onConnected starts the updates.
			mGoogleApiClient.connect();
		}
		// True only when the client stayed connected from an earlier resume and updates were
		// stopped in onPause.
		if (mGoogleApiClient.isConnected() && !mRequestingLocationUpdates) {
			startLocationUpdates();
		}

		// When DevBt_Mgr reports its first-connect state, an automatic sync check starts: Auto
		// marks the path, and the reply to His_Track is routed to update_AutoFlag.
		if(DevBt_Mgr.getMe().GetFirstConnectSt()) {
			Auto = 1; // 同步  为侦听状态和同步状态做好标识
			His_Track();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
		// Does nothing if the client is not connected; otherwise it clears
		// mRequestingLocationUpdates so onResume requests again.
		stopLocationUpdates();
		// Leaving the page drops history mode, so the next reload shows the day list.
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
		// The map is destroyed before the client disconnects and the receiver is removed;
		// unReceiver ignores a receiver that was never registered.
		mMapView.onDestroy();
		mGoogleApiClient.disconnect();
		unReceiver();
	}

	/******************************************侦听*************************************************/
	private void His_Track(){
		// Sends the "X1,GPS0" query through OCmder, then registers mBTPP_Listener, whose reply
		// handling picks update_AutoFlag or update_ManuFlag from Auto and Manu.
		DevBt_Mgr.getMe().OCmder(1,0, "X1,GPS0","",3000);
		DevBt_Mgr.getMe().SetPPListener(mBTPP_Listener);
	}

	/****************************************控制页面***********************************************/
	private void His_init() {
		// Only a Connect_flag of 2 shows the confirmation dialog; any other value does nothing, so
		// the manual path then never reaches Data_syn.
		if(DevBt_Mgr.BT_STN.Connect_flag == 2)
		{
			Vw_Dialog_MakeSure dlg_MakeSure = new Vw_Dialog_MakeSure(
					mMainActivity, R.string.Str_NUll, mMainActivity.getResources()
					.getString(R.string.strId_systhronized));
			dlg_MakeSure.setOnOKClickListener(new Vw_Dialog_MakeSure.OnOKClickListener()
			{
				@Override
				public void click()
				{
					// Confirming starts the actual "X1,GPS1" transfer.
					Data_syn();
				}
			});
			dlg_MakeSure.show();
		}
	}

	public void init_View(Bundle savedInstanceState, View view) {

		// MainActivity is needed later for the dialog, the calendar request and the subfragment
		// result hook.
		mMainActivity = (MainActivity) getActivity();
		mFragmentManager = getActivity().getSupportFragmentManager();

		// The one formatter used for distance, average speed and altitude, always two decimals.
		decimalFormat_d01 = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足

		rl_circle_a = (RelativeLayout) view.findViewById(R.id.rl_circle_a);
		mRl_title_a1 = (RelativeLayout) view.findViewById(R.id.rl_title_a1);
		rl_func_map = (RelativeLayout) view.findViewById(R.id.rl_func_map);

		// The order must match kind indices 0 to 3, which icons_fail, rg_montionType and the popup
		// positions all share.
		items[0] = getResources().getString(R.string.strId_marathon);
		items[1] = getResources().getString(R.string.strId_riding);
		items[2] = getResources().getString(R.string.strId_run_);
		items[3] = getResources().getString(R.string.strId_mountaineering);

		MyclickOnCl myclickOnCl = new MyclickOnCl();
		{
			btn_right = (ImageButton) view.findViewById(R.id.btn_right1);
			btn_left1 = (ImageButton) view.findViewById(R.id.btn_left1);
			iv_circle_a = (ImageView) view.findViewById(R.id.iv_circle_a);
			tv_date = (TextView) view.findViewById(R.id.tv_date);
			// Today's date in yyyy-MM-dd; onMapReady passes this text to update_View for the first
			// load.
			String ss = TimeUtils.Get_DTStr_Now("yyyy-MM-dd");
			tv_date.setText(ss);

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

			tv_all_time = (TextView) view.findViewById(R.id.tv_all_time);
			tv_kcal = (TextView) view.findViewById(R.id.tv_kcal);
			tv_max_speed = (TextView) view.findViewById(R.id.tv_max_speed);
			tv_aver_altitude = (TextView) view.findViewById(R.id.tv_aver_altitude);
			tv_max_altitude = (TextView) view.findViewById(R.id.tv_max_altitude);

			tt_noData = (TextView) view.findViewById(R.id.tt_noData);
			syn_img = (ImageView) view.findViewById(R.id.syn_img);

			animation = AnimationUtils.loadAnimation(getActivity(),R.anim.rorate);
			percentCircle = (PercentCircle) view.findViewById(R.id.syn_percentCircle);
			mSwipLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout_sport);
			// A pull gesture calls onRefresh, which starts the manual sync check.
			mSwipLayout.setOnRefreshListener(this);  //swip设置监听

			// All clickable views share one MyclickOnCl, which switches on the view id.
			rl_func_map.setOnClickListener(myclickOnCl);
			tv_date.setOnClickListener(myclickOnCl);
			rl_circle_a.setOnClickListener(myclickOnCl);
			view.findViewById(R.id.btn_last).setOnClickListener(myclickOnCl);
			view.findViewById(R.id.btn_next).setOnClickListener(myclickOnCl);
			btn_right.setOnClickListener(myclickOnCl);
			btn_left1.setOnClickListener(myclickOnCl);
			syn_img.setOnClickListener(myclickOnCl);
			percentCircle.setOnClickListener(myclickOnCl);


		}
		// Empty menu for now; update_View replaces it with one holding the labels and current
		// icons once a device is connected.
		popMenu = new PopMenu(getActivity());
		// Sets the unit labels from the stored "myInfo_unit" setting before any data is shown.
		sportUnit();
	}

	/*********************************************地图默认位置***********************************************/
	private void Map_default_location()
	{
		// Reads coordinates saved by the addPolyline_* methods under "mLon" and "mLat".
		String Lon = ICC_APPData.GetInstance().getStringData("mLon");
		String Lat = ICC_APPData.GetInstance().getStringData("mLat");

		// When either value is missing the camera is not moved; both are parsed as float before
		// use.
		if (!TextUtils.isEmpty(Lon) && !TextUtils.isEmpty(Lat)) {
			mMap.moveCamera(CameraUpdateFactory.zoomTo(11f));
			mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
					new LatLng(Float.parseFloat(Lat),Float.parseFloat(Lon)), 11f));
		}
	}

	public void addMark(LatLng latLng, String title, String snippet) {
		//构建MarkerOption，用于在地图上添加Marker
		MarkerOptions options = new MarkerOptions();
		// The marker gets the given title and snippet; it is shown right away.
		options.position(latLng);
		options.title(title).snippet(snippet);
		options.visible(true);
		mMap.addMarker(options);
	}

	/*********************************************运动页面*********************************************/
	public void update_View(String date,boolean updat_list) {

		// Normalises the date text through TimeUtils before the query; the caller's text stays in
		// tv_date.
		date = TimeUtils.DateFmt_1to01(date);
		unitStr = ICC_APPData.GetInstance().getStringData("myInfo_unit");

		// With updat_list false only the date and unit are read and nothing on screen changes.
		if (updat_list) {

			String tempAddr = null;
			tempAddr = DevBt_Mgr.GetConnectedAddr();
			Log.i("SportMain_HisFragment", "tempAddr=====>:" + tempAddr);
			// With no connected device nothing is queried, so the map, figures and menu keep their
			// previous contents.
			if (tempAddr != null) {
				// Day records are looked up by device address and date.
				AE_Info = TrackInfoDO.getLists(tempAddr, date);
				Montion_Data();

				// Rebuilt after Montion_Data so the popup shows the icons it just updated.
				popMenu = new PopMenu(getActivity());
				popMenu.addItems(items);
				popMenu.addIcons(icons_fail);
				popMenu.setOnItemClickListener(popmenuItemClickListener);
			}
		}
	}

	private void Montion_Data() {
		// Cleared first so a kind missing on this date does not keep the previous date's record.
		mTrackInfo_wal = mTrackInfo_cyc = mTrackInfo_run = mTrackInfo_cli = null;
		if (AE_Info != null && AE_Info.size() > 0) {
			// Sorts each record into a kind by the first tag its name contains, checked in the
			// order "wal", "cyc", "run", "cli"; a later record of the same kind replaces an
			// earlier one.
			for (int i = 0; i < AE_Info.size(); i++) {
				mTrackInfo = AE_Info.get(i);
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

			// A record whose name contains "@NULL" still counts as present for display, but its
			// icon stays the _fail one and the popup will not select it.
			if(mTrackInfo_wal != null) {
				if (!mTrackInfo_wal.mTrackName.contains("@NULL")) {
					icons_fail[0] = R.drawable.icon_striding;
				}
			}
			if(mTrackInfo_cyc != null) {
				if (!mTrackInfo_cyc.mTrackName.contains("@NULL")) {
					icons_fail[1] = R.drawable.icon_riding;
				}
			}
			if(mTrackInfo_run != null) {
				if (!mTrackInfo_run.mTrackName.contains("@NULL")) {
					icons_fail[2] = R.drawable.icon_run_i;
				}
			}
			if(mTrackInfo_cli != null) {
				if (!mTrackInfo_cli.mTrackName.contains("@NULL")) {
					icons_fail[3] = R.drawable.icon_mountaineering;
				}
			}
			// In history mode the history track is shown instead of choosing among the day's
			// kinds.
			if(type_H.equals("type")) {
				His_data();
			} else {
				// Keeps the current kind when it has a record; kind 0 is not listed here because
				// wcrc_view0 tries "wal" first anyway.
				if ((rg_montionType == 1 && mTrackInfo_cyc != null) || (rg_montionType == 2 && mTrackInfo_run != null)
						|| (rg_montionType == 3 && mTrackInfo_cli != null)) {
					wcrc_view1();
				} else {
					wcrc_view0();
				}
			}
		} else {
			// No records for the date: all icons return to _fail, the label falls back to kind 0
			// and every figure is zeroed.
			icons_fail[0] = R.drawable.icon_striding_fail;
			icons_fail[1] = R.drawable.icon_riding_fail;
			icons_fail[2] = R.drawable.icon_run_i_fail;
			icons_fail[3] = R.drawable.icon_mountaineering_fail;
			iv_circle_a.setImageResource(icons_fail[0]);
			tv_circle_distanceName.setText(items[0]);
			setText_fail(); // 显示失败，无数据，清零
			initMapLocation();
		}
	}

	/**
	 * Picks the first kind with a record in the order wal, cyc, run, cli and makes it current; for
	 * example, with rg_montionType 2, no "run" or "wal" record and a "cyc" record, kind 1 is drawn
	 * and rg_montionType becomes 1; with no records nothing is drawn.
	 */
	private void wcrc_view0() {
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
	 * Redraws the kind already in rg_montionType; Montion_Data calls it only when that kind has a
	 * record, so the inner null checks only guard direct calls.
	 */
	private void wcrc_view1() {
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

	/****************************************************************************/
	@Override
	@SuppressLint("MissingPermission")
	public void onConnected(@Nullable Bundle bundle) {
		// Updates are requested first; getLastLocation may return null, and the stored value is
		// what onMapReady centres on if the map becomes ready later.
		startLocationUpdates();
		location = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
	}

	@Override
	@SuppressLint("MissingPermission")
	public void onLocationChanged(Location location) {

		// Only the first fix acts; later fixes are ignored, so the camera never follows the user.
		if (isTheFirstTime) {
			this.location = location;
			// If the map is not ready yet the fix is only stored, and the flag is still cleared;
			// onMapReady then centres on the stored location.
			if(mMap != null) {
				LatLng target = new LatLng(this.location.getLatitude(), this.location.getLongitude());
				mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(target, 12.0f));
				mMap.setMyLocationEnabled(true);
			}
			isTheFirstTime = false;
		}
	}

	@Override
	@SuppressLint("MissingPermission")
	public void onMapReady(GoogleMap googleMap) {
		// Kept so the drawing methods and Map_default_location can use the map; no track can be
		// drawn before this runs.
		mMap = googleMap;

		if(Viewflag) {
			// With no location yet, the camera starts at a fixed coordinate at zoom 12.
			if (location == null) {
				mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
						new LatLng(Double.parseDouble("22.63973"), Double.parseDouble("113.825706")), 12.0f));
			} else {
				LatLng target = new LatLng(location.getLatitude(), location.getLongitude());
				mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(target, 12.0f));
			}
			mMap.setMyLocationEnabled(true);
			mUiSettings = mMap.getUiSettings();
			mUiSettings.setZoomControlsEnabled(true);
			mUiSettings.setCompassEnabled(true);
			// The map toolbar is turned off; zoom buttons and the compass are on.
			mUiSettings.setMapToolbarEnabled(false);
		}

		String ss = tv_date.getText().toString();
		// The first data load runs here, after mMap is set, because drawing the track needs it.
		update_View(ss,true);
	}

	@Override
	public void onConnectionSuspended(int cause) {
	}

//    会执行onConnected，在这个方法里面又会执行startLocationUpdates，然后会执行onLocationChanged，在这个方法里得到位置，在 stopLocationUpdates 关闭更新位置
	@SuppressLint("MissingPermission") //要求开启权限
	protected void startLocationUpdates() {
		// Requires a connected client, so it is only called from onConnected or after onResume has
		// checked isConnected; this fragment receives the fixes in onLocationChanged.
		LocationServices.FusedLocationApi.requestLocationUpdates(
				mGoogleApiClient, REQUEST, this);
		mRequestingLocationUpdates = true;
	}

	protected void stopLocationUpdates() {
		// Skipped while disconnected, which also leaves mRequestingLocationUpdates unchanged.
		if(mGoogleApiClient.isConnected()) {
			LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
			mRequestingLocationUpdates = false;
		}
	}

	/******************************************运动页面***********************************************/
	private void gps2_Data_wal() {
		// Reloads the walking points for the current record; if mTrackInfo_wal is null the list
		// from the previous load is used.
		if(mTrackInfo_wal != null) {
			AE_His_wal = TrackHisDO.getLists(mTrackInfo_wal.mTrackID);
		}
		// Labels are set before the figures because sport_data_view fills the value fields under
		// them.
		sport_view();
		if (AE_His_wal != null && AE_His_wal.size() > 0) {
			icons_fail[0] = R.drawable.icon_striding;
			iv_circle_a.setImageResource(icons_fail[0]);
			tv_circle_distanceName.setText(items[0]);
			// Keeps the mSpeed string that sorts last under String.compareTo; speed_wal starts as
			// "", so the first non-empty value always replaces it, and it is not reset between
			// calls.
			for (int j = 0; j < AE_His_wal.size(); j++) {
				mUsrTrackHis_wal = AE_His_wal.get(j);

				if (speed_wal.compareTo(mUsrTrackHis_wal.mSpeed) < 0) {
					speed_wal = mUsrTrackHis_wal.mSpeed;
				}
			}
			// The point passed is the list's last one, which supplies the altitude for kinds 1 and
			// 3.
			sport_data_view(mTrackInfo_wal,mUsrTrackHis_wal, speed_wal);
		} else {
			// With no points the icon becomes _fail and all figures are zeroed, even though the
			// record itself exists.
			icons_fail[0] = R.drawable.icon_striding_fail;
			setText_fail(); // 显示失败，无数据，清零
		}
	}

	private void gps2_Data_cyc() {
		// Same steps as gps2_Data_wal for the cycling record, index 1.
		if(mTrackInfo_cyc != null) {
			AE_His_cyc = TrackHisDO.getLists(mTrackInfo_cyc.mTrackID);
		}
		sport_view();
		if (AE_His_cyc != null && AE_His_cyc.size() > 0) {
			icons_fail[1] = R.drawable.icon_riding;
			iv_circle_a.setImageResource(icons_fail[1]);
			tv_circle_distanceName.setText(items[1]);
			for (int j = 0; j < AE_His_cyc.size(); j++) {
				mUsrTrackHis_cyc = AE_His_cyc.get(j);
				Log.i(TAG,"cli_RcdTime:"+mUsrTrackHis_cyc.mRcdTime);
				if (speed_cyc.compareTo(mUsrTrackHis_cyc.mSpeed) < 0) {
					speed_cyc = mUsrTrackHis_cyc.mSpeed;
				}
			}
			sport_data_view(mTrackInfo_cyc,mUsrTrackHis_cyc, speed_cyc);
		} else {
			icons_fail[1] = R.drawable.icon_riding_fail;
			setText_fail(); // 显示失败，无数据，清零
		}
	}

	private void gps2_Data_run() {
		// Same steps as gps2_Data_wal for the running record, index 2.
		if(mTrackInfo_run != null) {
			AE_His_run = TrackHisDO.getLists(mTrackInfo_run.mTrackID);
		}
		sport_view();
		if (AE_His_run != null && AE_His_run.size() > 0) {
			icons_fail[2] = R.drawable.icon_run_i;
			iv_circle_a.setImageResource(icons_fail[2]);
			tv_circle_distanceName.setText(items[2]);
			for (int j = 0; j < AE_His_run.size(); j++) {
				mUsrTrackHis_run = AE_His_run.get(j);

				if (speed_run.compareTo(mUsrTrackHis_run.mSpeed) < 0) {
					speed_run = mUsrTrackHis_run.mSpeed;
				}
			}
			sport_data_view(mTrackInfo_run,mUsrTrackHis_run, speed_run);
		} else {
			icons_fail[2] = R.drawable.icon_run_i_fail;
			setText_fail(); // 显示失败，无数据，清零
		}
	}

	private void gps2_Data_cli() {
		// Same steps as gps2_Data_wal for the climbing record, index 3.
		if (mTrackInfo_cli != null) {
			AE_His_cli = TrackHisDO.getLists(mTrackInfo_cli.mTrackID);
		}
		sport_view();
		if (AE_His_cli != null && AE_His_cli.size() > 0) {
			icons_fail[3] = R.drawable.icon_mountaineering;
			iv_circle_a.setImageResource(icons_fail[3]);
			tv_circle_distanceName.setText(items[3]);
			for (int j = 0; j < AE_His_cli.size(); j++) {
				mUsrTrackHis_cli = AE_His_cli.get(j);
				if (speed_cli.compareTo(mUsrTrackHis_cli.mSpeed) < 0) {
					speed_cli = mUsrTrackHis_cli.mSpeed;
				}
			}
			sport_data_view(mTrackInfo_cli,mUsrTrackHis_cli, speed_cli);
		} else {
			icons_fail[3] = R.drawable.icon_mountaineering_fail;
			setText_fail(); // 显示失败，无数据，清零
		}
	}

	/******************************************历史页面数据***********************************************/
	private void gps2_Data_wal_H() {
		// History points are loaded by intrackID from the broadcast, while the figures come from
		// mTrackInfo_wal_H; the list is left unchanged when intrackID is empty.
		if(!TextUtils.isEmpty(intrackID)) {
			AE_His_wal_H = TrackHisDO.getLists(intrackID);
		}
		sport_view();
		if (AE_His_wal_H != null && AE_His_wal_H.size() > 0) {
			icons_fail[0] = R.drawable.icon_striding;
			iv_circle_a.setImageResource(icons_fail[0]);
			tv_circle_distanceName.setText(items[0]);
			for (int j = 0; j < AE_His_wal_H.size(); j++) {
				mUsrTrackHis_wal_H = AE_His_wal_H.get(j);
				// Shares speed_wal with day mode, so its value carries over between the two modes.
				if (speed_wal.compareTo(mUsrTrackHis_wal_H.mSpeed) < 0) {
					speed_wal = mUsrTrackHis_wal_H.mSpeed;
				}
			}
			sport_data_view(mTrackInfo_wal_H,mUsrTrackHis_wal_H, speed_wal);
		} else {
			icons_fail[0] = R.drawable.icon_striding_fail;
			setText_fail(); // 显示失败，无数据，清零
		}
	}

	private void gps2_Data_cyc_H() {
		// Same as gps2_Data_wal_H for cycling, index 1, loading points by intrackID.
		if(!TextUtils.isEmpty(intrackID)) {
			AE_His_cyc_H = TrackHisDO.getLists(intrackID);
		}
		sport_view();
		if (AE_His_cyc_H != null && AE_His_cyc_H.size() > 0) {
			icons_fail[1] = R.drawable.icon_riding;
			iv_circle_a.setImageResource(icons_fail[1]);
			tv_circle_distanceName.setText(items[1]);
			for (int j = 0; j < AE_His_cyc_H.size(); j++) {
				mUsrTrackHis_cyc_H = AE_His_cyc_H.get(j);
				if (speed_cyc.compareTo(mUsrTrackHis_cyc_H.mSpeed) < 0) {
					speed_cyc = mUsrTrackHis_cyc_H.mSpeed;
				}
			}
			sport_data_view(mTrackInfo_cyc_H,mUsrTrackHis_cyc_H, speed_cyc);
		} else {
			icons_fail[1] = R.drawable.icon_riding_fail;
			setText_fail(); // 显示失败，无数据，清零
		}
	}

	private void gps2_Data_run_H() {
		// Same as gps2_Data_wal_H for running, index 2, loading points by intrackID.
		if(!TextUtils.isEmpty(intrackID)) {
			AE_His_run_H = TrackHisDO.getLists(intrackID);
		}
		sport_view();
		if (AE_His_run_H != null && AE_His_run_H.size() > 0) {
			icons_fail[2] = R.drawable.icon_run_i;
			iv_circle_a.setImageResource(icons_fail[2]);
			tv_circle_distanceName.setText(items[2]);
			for (int j = 0; j < AE_His_run_H.size(); j++) {
				mUsrTrackHis_run_H = AE_His_run_H.get(j);

				if (speed_run.compareTo(mUsrTrackHis_run_H.mSpeed) < 0) {
					speed_run = mUsrTrackHis_run_H.mSpeed;
				}
			}
			sport_data_view(mTrackInfo_run_H,mUsrTrackHis_run_H, speed_run);
		} else {
			icons_fail[2] = R.drawable.icon_run_i_fail;
			setText_fail(); // 显示失败，无数据，清零
		}
	}

	private void gps2_Data_cli_H() {
		// Same as gps2_Data_wal_H for climbing, index 3, loading points by intrackID.
		if(!TextUtils.isEmpty(intrackID)) {
			AE_His_cli_H = TrackHisDO.getLists(intrackID);
		}
		sport_view();
		if (AE_His_cli_H != null && AE_His_cli_H.size() > 0) {
			icons_fail[3] = R.drawable.icon_mountaineering;
			iv_circle_a.setImageResource(icons_fail[3]);
			tv_circle_distanceName.setText(items[3]);
			for (int j = 0; j < AE_His_cli_H.size(); j++) {
				mUsrTrackHis_cli_H = AE_His_cli_H.get(j);
				if (speed_cli.compareTo(mUsrTrackHis_cli_H.mSpeed) < 0) {
					speed_cli = mUsrTrackHis_cli_H.mSpeed;
				}
			}
			sport_data_view(mTrackInfo_cli_H,mUsrTrackHis_cli_H, speed_cli);
		} else {
			icons_fail[3] = R.drawable.icon_mountaineering_fail;
			setText_fail(); // 显示失败，无数据，清零
		}
	}

	/**************************************数据显示去的******************************************/
	private void sportUnit() {
		// "IN LB" selects mile and foot labels; any other stored value gives kilometre labels.
		if(ICC_APPData.GetInstance().getStringData("myInfo_unit").equals("IN LB")) {  //英寸
			tv_distance_uint.setText(getResources().getString(R.string.strId_mile));
			tvId_unit.setText(getResources().getString(R.string.strId_altitude_changes));
			tvId_step_d.setText(getResources().getString(R.string.strId_aver_altitude));
			tvId_kil.setText(getResources().getString(R.string.strId_altitude_foot));
			tvId_sec_min.setText(getResources().getString(R.string.strId_kil_second));
		}else{
			tv_distance_uint.setText(getResources().getString(R.string.strId_kilometre));
			tvId_unit.setText(getResources().getString(R.string.strId_elevation_changes));
			tvId_step_d.setText(getResources().getString(R.string.strId_aver_altitude));
			tvId_kil.setText(getResources().getString(R.string.strId_mi));
			tvId_sec_min.setText(getResources().getString(R.string.strId_kil_minute));
		}
	}

	private void sport_view() {
		// Kinds 0 and 2 show step labels; kinds 1 and 3 show altitude labels, then sportUnit sets
		// the unit-dependent ones.
		if (rg_montionType == 0 || rg_montionType == 2) {
			tvId_unit.setText(getResources().getString(R.string.strId_step_kil));
			tvId_steps.setText(getResources().getString(R.string.strId_step_data));
			tvId_step_d.setText(getResources().getString(R.string.strId_step_data));
			tvId_kil.setText(getResources().getString(R.string.strId_step));
		} else if (rg_montionType == 1 || rg_montionType == 3) {
			tvId_steps.setText(getResources().getString(R.string.strId_altitude_change));
			sportUnit();
		}
	}

	//显示
	private void sport_data_view(UsrTrackInfo mUsrTrackInfo,UsrTrackHis mUsrTrackHis, String speed_X) {
		// A null record leaves every figure as it was, and the sync flags too.
		if(mUsrTrackInfo!=null){
			// mSumTime is a count of seconds and must parse as a long.
			long timeNum = Long.parseLong(mUsrTrackInfo.mSumTime);  //秒数
			String unit = ICC_APPData.GetInstance().getStringData("myInfo_unit");
			float distanceNum =Float.parseFloat(mUsrTrackInfo.mSumDist);

			float getDistance = 0.0f;
			// The stored distance is divided by 10 to give the kilometre figure; for example,
			// mSumDist "50" gives 5.00 km, or 3.11 miles after the factor below.
			getDistance = Float.valueOf(distanceNum)/10.0f;

			String distance_record = null;
			if(unit.equals("IN LB")) {
				distance_record = decimalFormat_d01.format(getDistance * 0.6213712);//换成英里
				tv_distance_uint.setText(getResources().getString(R.string.strId_mile));  //英里
			}else {
				distance_record = decimalFormat_d01.format(getDistance);
				tv_distance_uint.setText(getResources().getString(R.string.strId_kilometre));
			}
			tv_circle_distance.setText(distance_record);
			tvId_TickCount.setText(TimeCon(timeNum));
			tvId_energy.setText(mUsrTrackInfo.mSumEnergy);
			tv_all_time.setText(TimeCon(timeNum));
			tv_kcal.setText(mUsrTrackInfo.mSumEnergy);
			// mTrStartTim must hold at least 10 characters; its date part replaces tv_date.
			tv_date.setText(mUsrTrackInfo.mTrStartTim.substring(0, 10));

			String getHeight = null;
			float height = 0.0f;
			//配速
			float speed = 0.0f;
			// Pace in seconds per kilometre; with no distance it stays 0 and shows as 0 min 0 s.
			if(getDistance > 0.0f) {
				speed = timeNum/getDistance;
			}
			//配速
			int second;
			if(unit.equals("IN LB")) {
				// Imperial pace divides by miles instead: 1800 s over 5 km gives 1800 / 3.107 =
				// 579 s, shown as 9 min 39 s, while the metric branch gives 360 s, or 6 min 0 s.
				second = getDistance > 0.0f ? (int) (timeNum / (getDistance * 0.6214)) : 0;
			}else{
				second = (int) speed;
			}
			// The seconds are split into the two pace fields.
			int minu = second / 60;
			int sec = (second % 60);

			tvId_Speed.setText(minu+"");
			tvId_Speed1.setText(sec+"");
			//平均速度
			double avg_Speed = (distanceNum/10.0f)/(Double.parseDouble(mUsrTrackInfo.mSumTime)/3600);
			tv_aver_speed.setText(decimalFormat_d01.format(avg_Speed));

			if (rg_montionType == 0 || rg_montionType == 2) {

				// Kinds 0 and 2 show the step total in both height fields, and only when it is
				// non-empty.
				if(!TextUtils.isEmpty(mUsrTrackInfo.mSumStep)) {
					tvId_height.setText(mUsrTrackInfo.mSumStep);
					tv_aver_altitude.setText(mUsrTrackInfo.mSumStep);
				}
			} else if (rg_montionType == 1||rg_montionType == 3) {
				String defValHeight = "";
				// Kinds 1 and 3 take the last point's height when it is non-empty and not "0.0";
				// the record's average height is tried only when no point was passed at all.
				if(mUsrTrackHis != null) {
					if(!TextUtils.isEmpty(mUsrTrackHis.mHeight)&&
							(!mUsrTrackHis.mHeight.equals("0.0"))) {
						defValHeight = mUsrTrackHis.mHeight;
						getHeight = defValHeight;
					}
				}else if(mUsrTrackInfo != null){
					if(!TextUtils.isEmpty(mUsrTrackInfo.mAvrgHeight)&&
							(!mUsrTrackInfo.mAvrgHeight.equals("0.0"))) {
						defValHeight = mUsrTrackInfo.mAvrgHeight;
						getHeight = defValHeight;
					}
				}

				if(!TextUtils.isEmpty(getHeight)) {
					height = Float.parseFloat(getHeight);
				}else {
					height = 0.0f;
				}

				if(unit.equals("IN LB")) {
					// Metres to feet for imperial units; a missing height becomes 0 and shows as
					// "0.00".
					getHeight = decimalFormat_d01.format((double) (height * 3.28083990));
				}else{
					getHeight = decimalFormat_d01.format(height);
				}

				if(!TextUtils.isEmpty(getHeight)) {
					tvId_height.setText(getHeight);
					tv_aver_altitude.setText(getHeight);
				}
			}
			// A displayed record ends any pending automatic or manual sync request.
			Auto = 0;
			Manu = 0;
			AutoFlag = 0;
			ManuFlag = 0;
		}
	}

	private String TimeCon(long time) {
		// Splits seconds into hours, minutes and seconds, each padded to two digits: 3725 gives
		// h=1, m=(3725-3600)/60=2, s=5, so "01:02:05".
		int h = (int) (time / 3600);
		int m = (int) ((time - h * 3600) / 60);
		int s = (int) (time % 60);
		return String.format("%02d", h) + ":" + String.format("%02d", m) + ":" + String.format("%02d", s);
	}

	/**
	 * Clears the sync flags and writes placeholder zeros into every figure field.
	 */
	private void setText_fail() {
		AutoFlag = 0;
		ManuFlag = 0;
		Auto = 0;
		Manu = 0;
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

	/**************************************画轨迹******************************************/
	public void addPolyline_view_cli() {

		// Set once any pair of adjacent points can be drawn; when it stays false the no-data text
		// is shown.
		boolean mval = false;
		if(mTrackInfo_cli != null) {
			AE_His_cli = TrackHisDO.getLists(mTrackInfo_cli.mTrackID);
		}
		if (AE_His_cli != null && AE_His_cli.size() > 0) {
			// The map is cleared only when the list has points; an empty list leaves earlier
			// drawings in place.
			mMap.clear();
			double lat = 0.0f;
			double lon = 0.0f;
			LatLng p1 = null;
			LatLng p2 = null;
			int first = -1;
			// Walks adjacent pairs (i, i+1) and skips a pair if either point lacks a latitude or
			// longitude; a list with one point draws nothing. Example: points A, B, C, D with C
			// lacking mLat draw only A-B, so first=0, p2=B and the camera ends on A.
			for (int i = 0; i < AE_His_cli.size() - 1; i++) {
				if (TextUtils.isEmpty(AE_His_cli.get(i).mLat) || TextUtils.isEmpty(AE_His_cli.get(i).mLon)
						|| TextUtils.isEmpty(AE_His_cli.get(i + 1).mLat) || TextUtils.isEmpty(AE_His_cli.get(i + 1).mLon)){
					continue;
				}else {
					// first records where the first drawn pair starts; it supplies p0 after the
					// loop.
					if (first < 0) first = i;
					mval = true;
					tt_noData.setVisibility(View.GONE);
					// Each point goes through MapFixUtil.transform, whose result holds the
					// latitude at index 0 and the longitude at index 1.
					double[] ArrayA = MapFixUtil.transform(Double.parseDouble(AE_His_cli.get(i).mLat),Double.parseDouble(AE_His_cli.get(i).mLon));
					double[] ArrayB = MapFixUtil.transform(Double.parseDouble(AE_His_cli.get(i + 1).mLat),Double.parseDouble(AE_His_cli.get(i + 1).mLon));

					lon = ArrayA[1];
					lat = ArrayA[0];
					double mNextLon = ArrayB[1];
					double mNextLat = ArrayB[0];

					p1 = new LatLng(lat,lon);
					p2 = new LatLng(mNextLat,mNextLon);//终点坐标
					// Each pair becomes its own two-point polyline, so a skipped pair leaves a gap
					// in the route instead of joining across it.
					Polyline mPolyline = mMap.addPolyline(new PolylineOptions().add(p2,p1));
					//调用stylePolyline(mPolyline)，可以改变绘制的样式，也可以不调用
					stylePolyline(mPolyline);
				}
			}
			if(mval){
				// p0 is the transformed first point of the first drawn pair.
				double[] ArrayB = MapFixUtil.transform(Double.parseDouble(AE_His_cli.get(first).mLat),Double.parseDouble(AE_His_cli.get(first).mLon));
				double mLastLon = ArrayB[1];
				double mLastLat = ArrayB[0];
				LatLng p0 = new LatLng(mLastLat,mLastLon);

				// The marker titled strId_start goes at p2, the second point of the last drawn
				// pair, and the one titled strId_end at p0.
				addMark(p2,getResources().getString(R.string.strId_start),"");
				addMark(p0,getResources().getString(R.string.strId_end),"");

				// latH holds p0's longitude and lonH its latitude, so key "mLon" receives the
				// longitude and "mLat" the latitude, which Map_default_location reads back.
				String latH = String.valueOf(mLastLon);
				String lonH = String.valueOf(mLastLat);

				ICC_APPData.GetInstance().setStringData("mLon", String.valueOf(latH));
				ICC_APPData.GetInstance().setStringData("mLat", String.valueOf(lonH));

				// The camera ends on lat and lon, the first point of the last drawn pair, at zoom
				// 13.
				mMap.moveCamera(CameraUpdateFactory.zoomTo(13f));
				if(!TextUtils.isEmpty(String.valueOf(lat)) && !TextUtils.isEmpty(String.valueOf(lon))){
					mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), 13f));
				}
			}
		}

		if(!mval)
		{
			// Without a drawable pair only the no-data text changes; the camera stays where it
			// was.
			initMapLocation();//定位初始化
			locationClient();
			tt_noData.setVisibility(View.VISIBLE);
		}
	}

	public void addPolyline_view_run() {

		boolean mval = false;
		if(mTrackInfo_run != null) {
			AE_His_run = TrackHisDO.getLists(mTrackInfo_run.mTrackID);
		}
		if (AE_His_run != null && AE_His_run.size() > 0) {
			mMap.clear();
			double lat = 0.0f;
			double lon = 0.0f;
			LatLng p1 = null;
			LatLng p2 = null;
			int first = -1;
			for (int i = 0; i < AE_His_run.size() - 1; i++) {
				if (TextUtils.isEmpty(AE_His_run.get(i).mLat) || TextUtils.isEmpty(AE_His_run.get(i).mLon)
						|| TextUtils.isEmpty(AE_His_run.get(i + 1).mLat) || TextUtils.isEmpty(AE_His_run.get(i + 1).mLon)){
					continue;
				}else {
					if (first < 0) first = i;
					mval = true;
					tt_noData.setVisibility(View.GONE);
					double[] ArrayA = MapFixUtil.transform(Double.parseDouble(AE_His_run.get(i).mLat),Double.parseDouble(AE_His_run.get(i).mLon));
					double[] ArrayB = MapFixUtil.transform(Double.parseDouble(AE_His_run.get(i + 1).mLat),Double.parseDouble(AE_His_run.get(i + 1).mLon));

					lon = ArrayA[1];
					lat = ArrayA[0];
					double mNextLon = ArrayB[1];
					double mNextLat = ArrayB[0];

					p1 = new LatLng(lat,lon);
					p2 = new LatLng(mNextLat,mNextLon);//终点坐标
					Polyline mPolyline = mMap.addPolyline(new PolylineOptions().add(p2,p1));
					//调用stylePolyline(mPolyline)，可以改变绘制的样式，也可以不调用
					stylePolyline(mPolyline);
				}
			}
			if(mval){
				double[] ArrayB = MapFixUtil.transform(Double.parseDouble(AE_His_run.get(first).mLat),Double.parseDouble(AE_His_run.get(first).mLon));
				double mLastLon = ArrayB[1];
				double mLastLat = ArrayB[0];
				LatLng p0 = new LatLng(mLastLat,mLastLon);

				addMark(p2,getResources().getString(R.string.strId_start),"");
				addMark(p0,getResources().getString(R.string.strId_end),"");

				String latH = String.valueOf(mLastLon);
				String lonH = String.valueOf(mLastLat);

				ICC_APPData.GetInstance().setStringData("mLon", String.valueOf(latH));
				ICC_APPData.GetInstance().setStringData("mLat", String.valueOf(lonH));

				mMap.moveCamera(CameraUpdateFactory.zoomTo(13f));
				if(!TextUtils.isEmpty(String.valueOf(lat)) && !TextUtils.isEmpty(String.valueOf(lon))){
					mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), 13f));
				}
			}
		}

		if(!mval)
		{
			initMapLocation(); //定位初始化
			locationClient();
			tt_noData.setVisibility(View.VISIBLE);
		}
	}

	public void addPolyline_view_cyc() {

		boolean mval = false;
		if(mTrackInfo_cyc != null) {
			AE_His_cyc = TrackHisDO.getLists(mTrackInfo_cyc.mTrackID);
		}
		if (AE_His_cyc != null && AE_His_cyc.size() > 0) {
			mMap.clear();
			double lat = 0.0f;
			double lon = 0.0f;
			LatLng p1 = null;
			LatLng p2 = null;
			int first = -1;
			for (int i = 0; i < AE_His_cyc.size() - 1; i++) {
				if (TextUtils.isEmpty(AE_His_cyc.get(i).mLat) || TextUtils.isEmpty(AE_His_cyc.get(i).mLon)
						|| TextUtils.isEmpty(AE_His_cyc.get(i + 1).mLat) || TextUtils.isEmpty(AE_His_cyc.get(i + 1).mLon)){
					continue;
				}else {
					if (first < 0) first = i;
					mval = true;
					tt_noData.setVisibility(View.GONE);
					double[] ArrayA = MapFixUtil.transform(Double.parseDouble(AE_His_cyc.get(i).mLat),Double.parseDouble(AE_His_cyc.get(i).mLon));
					double[] ArrayB = MapFixUtil.transform(Double.parseDouble(AE_His_cyc.get(i + 1).mLat),Double.parseDouble(AE_His_cyc.get(i + 1).mLon));

					lon = ArrayA[1];
					lat = ArrayA[0];
					double mNextLon = ArrayB[1];
					double mNextLat = ArrayB[0];

					p1 = new LatLng(lat,lon);
					p2 = new LatLng(mNextLat,mNextLon);//终点坐标
					if(mMap != null) {
						Polyline mPolyline = mMap.addPolyline(new PolylineOptions().add(p2,p1));
						//调用stylePolyline(mPolyline)，可以改变绘制的样式，也可以不调用
						stylePolyline(mPolyline);
					}
				}
			}
			if(mval){
				double[] ArrayB = MapFixUtil.transform(Double.parseDouble(AE_His_cyc.get(first).mLat),Double.parseDouble(AE_His_cyc.get(first).mLon));
				double mLastLon = ArrayB[1];
				double mLastLat = ArrayB[0];
				LatLng p0 = new LatLng(mLastLat,mLastLon);

				addMark(p2,getResources().getString(R.string.strId_start),"");
				addMark(p0,getResources().getString(R.string.strId_end),"");

				String latH = String.valueOf(mLastLon);
				String lonH = String.valueOf(mLastLat);

				ICC_APPData.GetInstance().setStringData("mLon", String.valueOf(latH));
				ICC_APPData.GetInstance().setStringData("mLat", String.valueOf(lonH));

				mMap.moveCamera(CameraUpdateFactory.zoomTo(13f));
				if(!TextUtils.isEmpty(String.valueOf(lat)) && !TextUtils.isEmpty(String.valueOf(lon))){
					mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), 13f));
				}
			}
		}

		if(!mval)
		{
			initMapLocation(); //定位初始化
			locationClient();
			tt_noData.setVisibility(View.VISIBLE);
		}
	}

	public void addPolyline_view_wal() {

		boolean mval = false;
		if(mTrackInfo_wal != null) {
			AE_His_wal = TrackHisDO.getLists(mTrackInfo_wal.mTrackID);
		}
		if (AE_His_wal != null && AE_His_wal.size() > 0) {
			mMap.clear();
			double lat = 0.0f;
			double lon = 0.0f;
			LatLng p1 = null;
			LatLng p2 = null;
			int first = -1;
			for (int i = 0; i < AE_His_wal.size() - 1; i++) {
				if (TextUtils.isEmpty(AE_His_wal.get(i).mLat) || TextUtils.isEmpty(AE_His_wal.get(i).mLon)
						|| TextUtils.isEmpty(AE_His_wal.get(i + 1).mLat) || TextUtils.isEmpty(AE_His_wal.get(i + 1).mLon)){
					continue;
				}else {
					if (first < 0) first = i;
					mval = true;
					tt_noData.setVisibility(View.GONE);
					double[] ArrayA = MapFixUtil.transform(Double.parseDouble(AE_His_wal.get(i).mLat),Double.parseDouble(AE_His_wal.get(i).mLon));
					double[] ArrayB = MapFixUtil.transform(Double.parseDouble(AE_His_wal.get(i + 1).mLat),Double.parseDouble(AE_His_wal.get(i + 1).mLon));

					lon = ArrayA[1];
					lat = ArrayA[0];
					double mNextLon = ArrayB[1];
					double mNextLat = ArrayB[0];

					p1 = new LatLng(lat,lon);
					p2 = new LatLng(mNextLat,mNextLon);//终点坐标
					Polyline mPolyline = mMap.addPolyline(new PolylineOptions().add(p2,p1));
					//调用stylePolyline(mPolyline)，可以改变绘制的样式，也可以不调用
					stylePolyline(mPolyline);
				}
			}
			if(mval){
				double[] ArrayB = MapFixUtil.transform(Double.parseDouble(AE_His_wal.get(first).mLat),Double.parseDouble(AE_His_wal.get(first).mLon));
				double mLastLon = ArrayB[1];
				double mLastLat = ArrayB[0];
				LatLng p0 = new LatLng(mLastLat,mLastLon);

				addMark(p2,getResources().getString(R.string.strId_start),"");
				addMark(p0,getResources().getString(R.string.strId_end),"");

				String latH = String.valueOf(mLastLon);
				String lonH = String.valueOf(mLastLat);

				ICC_APPData.GetInstance().setStringData("mLon", String.valueOf(latH));
				ICC_APPData.GetInstance().setStringData("mLat", String.valueOf(lonH));

				mMap.moveCamera(CameraUpdateFactory.zoomTo(13f));
				if(!TextUtils.isEmpty(String.valueOf(lat)) && !TextUtils.isEmpty(String.valueOf(lon))){
					mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), 13f));
				}
			}
		}

		if(!mval)
		{
			initMapLocation(); //定位初始化
			locationClient();
			tt_noData.setVisibility(View.VISIBLE);
		}
	}

	/****************************************************************************/
	public void addPolyline_His_cli() {

		boolean mval = false;
		if(mTrackInfo_cli_H != null) {
			AE_His_cli_H = TrackHisDO.getLists(mTrackInfo_cli_H.mTrackID);
		}
		if (AE_His_cli_H != null && AE_His_cli_H.size() > 0) {
			mMap.clear();
			double lat = 0.0f;
			double lon = 0.0f;
			LatLng p1 = null;
			LatLng p2 = null;
			int first = -1;
			for (int i = 0; i < AE_His_cli_H.size() - 1; i++) {
				if (TextUtils.isEmpty(AE_His_cli_H.get(i).mLat) || TextUtils.isEmpty(AE_His_cli_H.get(i).mLon)
						|| TextUtils.isEmpty(AE_His_cli_H.get(i + 1).mLat) || TextUtils.isEmpty(AE_His_cli_H.get(i + 1).mLon)){
					continue;
				}else {
					if (first < 0) first = i;
					mval = true;
					tt_noData.setVisibility(View.GONE);
					double[] ArrayA = MapFixUtil.transform(Double.parseDouble(AE_His_cli_H.get(i).mLat),Double.parseDouble(AE_His_cli_H.get(i).mLon));
					double[] ArrayB = MapFixUtil.transform(Double.parseDouble(AE_His_cli_H.get(i + 1).mLat),Double.parseDouble(AE_His_cli_H.get(i + 1).mLon));

					lon = ArrayA[1];
					lat = ArrayA[0];
					double mNextLon = ArrayB[1];
					double mNextLat = ArrayB[0];

					p1 = new LatLng(lat,lon);
					p2 = new LatLng(mNextLat,mNextLon);//终点坐标
					Polyline mPolyline = mMap.addPolyline(new PolylineOptions().add(p2,p1));
					//调用stylePolyline(mPolyline)，可以改变绘制的样式，也可以不调用
					stylePolyline(mPolyline);
				}
			}
			if(mval){
				double[] ArrayB = MapFixUtil.transform(Double.parseDouble(AE_His_cli_H.get(first).mLat),Double.parseDouble(AE_His_cli_H.get(first).mLon));
				double mLastLon = ArrayB[1];
				double mLastLat = ArrayB[0];
				LatLng p0 = new LatLng(mLastLat,mLastLon);

				addMark(p2,getResources().getString(R.string.strId_start),"");
				addMark(p0,getResources().getString(R.string.strId_end),"");

				String latH = String.valueOf(mLastLon);
				String lonH = String.valueOf(mLastLat);

				ICC_APPData.GetInstance().setStringData("mLon", String.valueOf(latH));
				ICC_APPData.GetInstance().setStringData("mLat", String.valueOf(lonH));

				mMap.moveCamera(CameraUpdateFactory.zoomTo(13f));
				if(!TextUtils.isEmpty(String.valueOf(lat)) && !TextUtils.isEmpty(String.valueOf(lon))){
					mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), 13f));
				}
			}
		}

		if(!mval)
		{
			initMapLocation(); //定位初始化
			locationClient();
			tt_noData.setVisibility(View.VISIBLE);
		}
	}

	public void addPolyline_His_run() {

		boolean mval = false;
		if(mTrackInfo_run_H != null) {
			AE_His_run_H = TrackHisDO.getLists(mTrackInfo_run_H.mTrackID);
		}
		if (AE_His_run_H != null && AE_His_run_H.size() > 0) {
			mMap.clear();
			double lat = 0.0f;
			double lon = 0.0f;
			LatLng p1 = null;
			LatLng p2 = null;
			int first = -1;
			for (int i = 0; i < AE_His_run_H.size() - 1; i++) {
				if (TextUtils.isEmpty(AE_His_run_H.get(i).mLat) || TextUtils.isEmpty(AE_His_run_H.get(i).mLon)
						|| TextUtils.isEmpty(AE_His_run_H.get(i + 1).mLat) || TextUtils.isEmpty(AE_His_run_H.get(i + 1).mLon)){
					continue;
				}else {
					if (first < 0) first = i;
					mval = true;
					tt_noData.setVisibility(View.GONE);
					double[] ArrayA = MapFixUtil.transform(Double.parseDouble(AE_His_run_H.get(i).mLat),Double.parseDouble(AE_His_run_H.get(i).mLon));
					double[] ArrayB = MapFixUtil.transform(Double.parseDouble(AE_His_run_H.get(i + 1).mLat),Double.parseDouble(AE_His_run_H.get(i + 1).mLon));

					lon = ArrayA[1];
					lat = ArrayA[0];
					double mNextLon = ArrayB[1];
					double mNextLat = ArrayB[0];

					p1 = new LatLng(lat,lon);
					p2 = new LatLng(mNextLat,mNextLon);//终点坐标
					Polyline mPolyline = mMap.addPolyline(new PolylineOptions().add(p2,p1));
					//调用stylePolyline(mPolyline)，可以改变绘制的样式，也可以不调用
					stylePolyline(mPolyline);
				}
			}
			if(mval){
				double[] ArrayB = MapFixUtil.transform(Double.parseDouble(AE_His_run_H.get(first).mLat),Double.parseDouble(AE_His_run_H.get(first).mLon));
				double mLastLon = ArrayB[1];
				double mLastLat = ArrayB[0];
				LatLng p0 = new LatLng(mLastLat,mLastLon);

				addMark(p2,getResources().getString(R.string.strId_start),"");
				addMark(p0,getResources().getString(R.string.strId_end),"");

				String latH = String.valueOf(mLastLon);
				String lonH = String.valueOf(mLastLat);

				ICC_APPData.GetInstance().setStringData("mLon", String.valueOf(latH));
				ICC_APPData.GetInstance().setStringData("mLat", String.valueOf(lonH));

				mMap.moveCamera(CameraUpdateFactory.zoomTo(13f));
				if(!TextUtils.isEmpty(String.valueOf(lat)) && !TextUtils.isEmpty(String.valueOf(lon))){
					mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), 13f));
				}
			}
		}

		if(!mval)
		{
			initMapLocation(); //定位初始化
			locationClient();
			tt_noData.setVisibility(View.VISIBLE);
		}
	}

	public void addPolyline_His_cyc() {

		boolean mval = false;
		if(mTrackInfo_cyc_H != null) {
			AE_His_cyc_H = TrackHisDO.getLists(mTrackInfo_cyc_H.mTrackID);
		}
		if (AE_His_cyc_H != null && AE_His_cyc_H.size() > 0) {
			mMap.clear();
			double lat = 0.0f;
			double lon = 0.0f;
			LatLng p1 = null;
			LatLng p2 = null;
			int first = -1;
			for (int i = 0; i < AE_His_cyc_H.size() - 1; i++) {
				if (TextUtils.isEmpty(AE_His_cyc_H.get(i).mLat) || TextUtils.isEmpty(AE_His_cyc_H.get(i).mLon)
						|| TextUtils.isEmpty(AE_His_cyc_H.get(i + 1).mLat) || TextUtils.isEmpty(AE_His_cyc_H.get(i + 1).mLon)){
					continue;
				}else {
					if (first < 0) first = i;
					mval = true;
					tt_noData.setVisibility(View.GONE);
					double[] ArrayA = MapFixUtil.transform(Double.parseDouble(AE_His_cyc_H.get(i).mLat),Double.parseDouble(AE_His_cyc_H.get(i).mLon));
					double[] ArrayB = MapFixUtil.transform(Double.parseDouble(AE_His_cyc_H.get(i + 1).mLat),Double.parseDouble(AE_His_cyc_H.get(i + 1).mLon));

					lon = ArrayA[1];
					lat = ArrayA[0];
					double mNextLon = ArrayB[1];
					double mNextLat = ArrayB[0];

					p1 = new LatLng(lat,lon);
					p2 = new LatLng(mNextLat,mNextLon);//终点坐标
					Polyline mPolyline = mMap.addPolyline(new PolylineOptions().add(p2,p1));
					//调用stylePolyline(mPolyline)，可以改变绘制的样式，也可以不调用
					stylePolyline(mPolyline);
				}
			}
			if(mval){
				double[] ArrayB = MapFixUtil.transform(Double.parseDouble(AE_His_cyc_H.get(first).mLat),Double.parseDouble(AE_His_cyc_H.get(first).mLon));
				double mLastLon = ArrayB[1];
				double mLastLat = ArrayB[0];
				LatLng p0 = new LatLng(mLastLat,mLastLon);

				addMark(p2,getResources().getString(R.string.strId_start),"");
				addMark(p0,getResources().getString(R.string.strId_end),"");

				String latH = String.valueOf(mLastLon);
				String lonH = String.valueOf(mLastLat);

				ICC_APPData.GetInstance().setStringData("mLon", String.valueOf(latH));
				ICC_APPData.GetInstance().setStringData("mLat", String.valueOf(lonH));

				mMap.moveCamera(CameraUpdateFactory.zoomTo(13f));
				if(!TextUtils.isEmpty(String.valueOf(lat)) && !TextUtils.isEmpty(String.valueOf(lon))){
					mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), 13f));
				}
			}
		}

		if(!mval)
		{
			initMapLocation(); //定位初始化
			locationClient();
			tt_noData.setVisibility(View.VISIBLE);
		}
	}

	public void addPolyline_His_wal() {

		boolean mval = false;
		if(mTrackInfo_wal_H != null) {
			AE_His_wal_H = TrackHisDO.getLists(mTrackInfo_wal_H.mTrackID);
		}
		if (AE_His_wal_H != null && AE_His_wal_H.size() > 0) {
			mMap.clear();
			double lat = 0.0f;
			double lon = 0.0f;
			LatLng p1 = null;
			LatLng p2 = null;
			int first = -1;
			for (int i = 0; i < AE_His_wal_H.size() - 1; i++) {
				if (TextUtils.isEmpty(AE_His_wal_H.get(i).mLat) || TextUtils.isEmpty(AE_His_wal_H.get(i).mLon)
						|| TextUtils.isEmpty(AE_His_wal_H.get(i + 1).mLat) || TextUtils.isEmpty(AE_His_wal_H.get(i + 1).mLon)){
					continue;
				}else {
					if (first < 0) first = i;
					mval = true;
					tt_noData.setVisibility(View.GONE);
					double[] ArrayA = MapFixUtil.transform(Double.parseDouble(AE_His_wal_H.get(i).mLat),Double.parseDouble(AE_His_wal_H.get(i).mLon));
					double[] ArrayB = MapFixUtil.transform(Double.parseDouble(AE_His_wal_H.get(i + 1).mLat),Double.parseDouble(AE_His_wal_H.get(i + 1).mLon));

					lon = ArrayA[1];
					lat = ArrayA[0];
					double mNextLon = ArrayB[1];
					double mNextLat = ArrayB[0];

					p1 = new LatLng(lat,lon);
					p2 = new LatLng(mNextLat,mNextLon);//终点坐标
					Polyline mPolyline = mMap.addPolyline(new PolylineOptions().add(p2,p1));
					//调用stylePolyline(mPolyline)，可以改变绘制的样式，也可以不调用
					stylePolyline(mPolyline);
				}
			}
			if(mval){
				double[] ArrayB = MapFixUtil.transform(Double.parseDouble(AE_His_wal_H.get(first).mLat),Double.parseDouble(AE_His_wal_H.get(first).mLon));
				double mLastLon = ArrayB[1];
				double mLastLat = ArrayB[0];
				LatLng p0 = new LatLng(mLastLat,mLastLon);

				addMark(p2,getResources().getString(R.string.strId_start),"");
				addMark(p0,getResources().getString(R.string.strId_end),"");

				String latH = String.valueOf(mLastLon);
				String lonH = String.valueOf(mLastLat);

				ICC_APPData.GetInstance().setStringData("mLon", String.valueOf(latH));
				ICC_APPData.GetInstance().setStringData("mLat", String.valueOf(lonH));

				mMap.moveCamera(CameraUpdateFactory.zoomTo(13f));
				if(!TextUtils.isEmpty(String.valueOf(lat)) && !TextUtils.isEmpty(String.valueOf(lon))){
					mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), 13f));
				}
			}
		}

		if(!mval)
		{
			initMapLocation(); //定位初始化
			locationClient();
			tt_noData.setVisibility(View.VISIBLE);
		}
	}
	/****************************************************************************/

	/*****************************************轨迹颜色显示*******************************************/
	//设置 Polyline 的端点、宽度和绘制的颜色
	private void stylePolyline(Polyline polyline) {
		polyline.setStartCap(new RoundCap());
		polyline.setEndCap(new RoundCap());
		polyline.setWidth(10);
		polyline.setColor(Color.RED);
	}

	/***************************************刷新******************************************/
	public void onRefresh() {
		// A Connect_flag of 1 only shows the strId_is_conn toast and stops the spinner.
		if(DevBt_Mgr.BT_STN.Connect_flag == 1)
		{
			Vw_Toast.makeText(getResources().getString(R.string.strId_is_conn)).show();
			mSwipLayout.setRefreshing(false);
		}else if(DevBt_Mgr.BT_STN.Connect_flag == 2)
		{
			// A Connect_flag of 2 marks the manual path and sends the GPS0 query; the spinner
			// keeps turning until the reply handler or Data_syn stops it.
			Manu = 1;
			His_Track();
		}else {
			// Any other Connect_flag shows the strId_not_conn toast and stops the spinner.
			Vw_Toast.makeText(getResources().getString(R.string.strId_not_conn)).show();
			mSwipLayout.setRefreshing(false);
		}
	}

	private void Data_syn() {
		// Stays 0 when the remote type is not 0, in which case no command is sent and only the
		// spinner is stopped.
		int Occmd_ret = 0;
		if (DevBt_Mgr.getMe().GetRemoteType() == 0) {
			Occmd_ret = DevBt_Mgr.getMe().OCmder(1, 0, "X1,GPS1","",3000);
			// The progress callback is registered right after the "X1,GPS1" command, so tv_pro and
			// tv_total follow the transfer.
			BtPPEx_Ctr.setDataProgress(progress);
		}
		// Return codes -3 and -4 show strId_ble_bnormal and -2 shows strId_tongbu_shu; every
		// branch stops the spinner.
		if (Occmd_ret == -3 || Occmd_ret == -4) {
			Vw_Toast.makeText(getResources().getString(R.string.strId_ble_bnormal)).show();
			mSwipLayout.setRefreshing(false);
		} else if (Occmd_ret == -2) {
			Vw_Toast.makeText(getResources().getString(R.string.strId_tongbu_shu)).show();
			mSwipLayout.setRefreshing(false);
		} else if (Occmd_ret == -1) {
			mSwipLayout.setRefreshing(false);
		} else {
			mSwipLayout.setRefreshing(false);
		}
		// Re-registered so GPS1 replies reach this fragment's listener.
		DevBt_Mgr.getMe().SetPPListener(mBTPP_Listener);
	}

	//同步情况
	private void update_ManuFlag() {
		// D_Flag must hold an integer string, because Integer.parseInt throws on null or on
		// anything else; a value above 0 means data waits, and progress end() writes "0".
		int mNumber = Integer.parseInt(ICC_APPData.GetInstance().getStringData("D_Flag"));
		if (mNumber > 0) {
			ManuFlag = 1;
			if (ManuFlag == 1) {
				// On the manual path the user confirms first; His_init shows the dialog only while
				// Connect_flag is 2.
				His_init();
				Manu = 0;
				ManuFlag = 0;
			}
		} else {
			Manu = 0;
			ManuFlag = 0;
		}
	}
	private void update_AutoFlag() {
		// Same check as update_ManuFlag, but the automatic path goes straight to Data_syn without
		// asking.
		int mNumber = Integer.parseInt(ICC_APPData.GetInstance().getStringData("D_Flag"));
		if (mNumber > 0) {
			AutoFlag = 1;
			if (AutoFlag == 1) {
				Data_syn();
				Auto = 0;
				AutoFlag = 0;
			}
		} else {
			Auto = 0;
			AutoFlag = 0;
		}
	}
	/********************************************进度条***********************************************/
	private void simulateProStart() {
		// Fake progress ring: animates from 0 to 100 over 90 s, then hides the ring and stores
		// null in D_Flag.
		percentCircle.setVisibility(View.VISIBLE);
		ValueAnimator animator = ValueAnimator.ofInt(0, 100);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator animation) {
				int progress = (int) animation.getAnimatedValue();
				percentCircle.setProgress(progress);
				if(progress==100)
				{
					percentCircle.setVisibility(View.GONE);
					String flg =  null;
					ICC_APPData.GetInstance().setStringData("D_Flag", flg);
				}
			}
		});
		animator.setDuration(90000);
		animator.start();
	}

	private void simulateProEnd() {
		// Same ring animation over 3 s, leaving D_Flag untouched.
		percentCircle.setVisibility(View.VISIBLE);
		ValueAnimator animator = ValueAnimator.ofInt(0, 100);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator animation) {
				int progress = (int) animation.getAnimatedValue();
				percentCircle.setProgress(progress);
				if(progress==100)
				{
					percentCircle.setVisibility(View.GONE);
				}
			}
		});
		animator.setDuration(3000);
		animator.start();
	}

	/*********************************************广播***********************************************/
	private void initReceiver() {
		IntentFilter DataFilter = new IntentFilter();
		// "tjdsmart.ToUi" carries the ToUi_d1 extra and "UPDATE_view" opens a history track; both
		// reach DataReceiver.
		DataFilter.addAction("tjdsmart.ToUi");
		DataFilter.addAction("UPDATE_view");
		getActivity().registerReceiver(DataReceiver,DataFilter);
	}

	private void unReceiver() {
		try {
			// Failures, such as a receiver that was never registered, are swallowed.
			getActivity().unregisterReceiver(DataReceiver);
		} catch (Exception e) {
		}
	}

	private BroadcastReceiver DataReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// History request: "hisStr" gives the kind, "StartTime" the exact start time, "Type"
			// the mode string and "Intrackid" the track.
			if(action.equalsIgnoreCase("UPDATE_view")) {
				String s = intent.getStringExtra("hisStr");
				String sTime = intent.getStringExtra("StartTime");
				String sType = intent.getStringExtra("Type");
				int montionType;
				try {
					// A kind that is not a number drops the whole intent, the ToUi_d1 part
					// included.
					montionType = Integer.parseInt(s);
				} catch (NumberFormatException e) {
					return;
				}
				// At least 10 characters are needed because His_data cuts the date from the first
				// 10.
				if (sTime == null || sTime.length() < 10 || sType == null) {
					return;
				}
				// Fields are set only after validation, so a rejected intent leaves the current
				// mode intact.
				rg_montionType = montionType;
				intrackID = intent.getStringExtra("Intrackid");
				startTime = sTime;
				type_H = sType;
				His_data();
			}
			try {
				// Checked for every action, "UPDATE_view" included; when it contains
				// "Update_GPS_His_View" the date in tv_date is reloaded.
				String ToUi_d1 = intent.getStringExtra("ToUi_d1");	//Update_GPS_His_View
				if(ToUi_d1==null)
					return;
				if (ToUi_d1 != null) {
					if(ToUi_d1.contains("Update_GPS_His_View")) {
						String mDate = tv_date.getText().toString();
						update_View(mDate, true);
					}
				}
			}catch (ArrayIndexOutOfBoundsException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/*******************************************日期选择返回************************************************/
	//将fragment返回的结果再传递给subfragment
	MainActivity.OnFragmentResultListener onFmtRslt = new MainActivity.OnFragmentResultListener() {
		@Override
		public void OnFragmentResult(int requestCode, int resultCode, Intent data) {
			// Request code 0 matches the calendar launch in MyclickOnCl; cancelled results are
			// ignored.
			if (requestCode == 0) {
				if (resultCode == mMainActivity.RESULT_OK) {
					String date = data.getStringExtra("Date");
					tv_date.setText(date);
					// A chosen date leaves history mode and reloads that day.
					type_H = "type_His";
					update_View(date, true);
				}
			}
		}
	};

	//运动方式点击事件
	AdapterView.OnItemClickListener popmenuItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
			// Popup positions 0 to 3 are the same kind indices as items and icons_fail.
			UpdatSport(pos);//运动类型
			popMenu.dismiss();
		}

		private void UpdatSport(int pos) {
			if (pos == 0) {
				// A kind with no record, or one whose name contains "@NULL", is ignored; the menu
				// still closes.
				if((mTrackInfo_wal==null)||(mTrackInfo_wal.mTrackName.contains("@NULL")))
				{
				}
				else if (mTrackInfo_wal!=null){
					rg_montionType = 0;
					iv_circle_a.setImageResource(icons_fail[0]);
					tv_circle_distanceName.setText(items[0]);
					// The track is drawn before the figures, and each call reloads the kind's
					// point list.
					addPolyline_view_wal();
					gps2_Data_wal();
				}
			} else if (pos ==  1) {
				if((mTrackInfo_cyc==null)||(mTrackInfo_cyc.mTrackName.contains("@NULL")))
				{
				}
				else if (mTrackInfo_cyc!=null){
					rg_montionType = 1;
					iv_circle_a.setImageResource(icons_fail[1]);
					tv_circle_distanceName.setText(items[1]);
					addPolyline_view_cyc();
					gps2_Data_cyc();
				}
			} else if (pos ==  2) {
				if((mTrackInfo_run==null)||(mTrackInfo_run.mTrackName.contains("@NULL")))
				{
				}
				else if (mTrackInfo_run!=null){
					rg_montionType = 2;
					iv_circle_a.setImageResource(icons_fail[2]);
					tv_circle_distanceName.setText(items[2]);
					addPolyline_view_run();
					gps2_Data_run();
				}
			} else if (pos == 3) {
				if((mTrackInfo_cli==null)||(mTrackInfo_cli.mTrackName.contains("@NULL")))
				{
				}
				else if (mTrackInfo_cli!=null) {
					rg_montionType = 3;
					iv_circle_a.setImageResource(icons_fail[3]);
					tv_circle_distanceName.setText(items[3]);
					addPolyline_view_cli();
					gps2_Data_cli();
				}
			} else {
			}
		}
	};

	/******************************************蓝牙进度***********************************************/
	BtPPEx_Ctr.TrackDataProgress progress = new BtPPEx_Ctr.TrackDataProgress() {
		@Override
		public void inTrackPro(int total_index, int progress) {
			Log.i(TAG, "total_index:" + total_index + ":" + progress);
			// Shows the transfer as "progress/total".
			tv_pro.setText(progress + "/" + total_index);
		}

		@Override
		public void inTotal(int total, int detail) {
			tv_total.setText("total:" + total + "|" + "detail:" + detail);
		}

		@Override
		public void end(String font) {
			// Only "END" finishes: the progress row is hidden and D_Flag becomes "0", so the next
			// GPS0 reply finds nothing to sync.
			if (font.equals("END")) {
				rl_totalIndex.setVisibility(View.GONE);
				String flg =  "0";
				ICC_APPData.GetInstance().setStringData("D_Flag", flg);
			}
		}
	};

	/*****************************************Track的监听*********************************************/
	private String speed_wal = "";
	/**
	 * The largest mSpeed string seen per kind, as chosen by the gps2_Data_* loops; each starts as
	 * "" and is kept across loads and modes.
	 */
	private String speed_cyc = "";
	private String speed_run = "";
	private String speed_cli = "";

	BTPP_Listener mBTPP_Listener = new BTPP_Listener() {
		//注意：此函数在BtPP_CH的线程内
		public void Pro(int mSn, int mLen, final String tStrDat)
		{
			// A reply that arrives after the fragment is detached is dropped.
			Activity act = getActivity();
			if (act == null) {
				return;
			}
			// Everything below touches views, so it runs on the UI thread.
			act.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// A GPS0 reply goes to the auto path if Auto is set, else to the manual path
					// if Manu is set, else it is ignored.
					if (tStrDat.contains("X1,GPS0")) {
						if (Auto == 1) {
							update_AutoFlag();
						} else if (Manu == 1) {
							update_ManuFlag();
						}
					} else if (!tStrDat.contains("X1,GPS1")) {
						mSwipLayout.setRefreshing(false);
					}
				}
			});
		}
	};

	/************************************历史数据判断***********************************************/
	private void His_data() {

		// startTime was checked to hold at least 10 characters before His_data was called from the
		// receiver.
		tv_date.setText(startTime.substring(0, 10));
		// The history records are looked up by the broadcast's track ID.
		AE_Info_H = TrackInfoDO.getLists_ex(intrackID);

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

	private void AE_cli() {
		if (AE_Info_H != null && AE_Info_H.size() > 0) {
			for (int i = 0; i < AE_Info_H.size(); i++) {
				// Takes the first record tagged "cli", without "@NULL", whose start time equals
				// startTime exactly; points are loaded and figures shown before the route is
				// drawn.
				mTrackInfo_cli_H = AE_Info_H.get(i);
				if (mTrackInfo_cli_H.mTrackName.contains("cli")) {
					if (mTrackInfo_cli_H != null) {
						if (!mTrackInfo_cli_H.mTrackName.contains("@NULL")) {
							icons_fail[3] = R.drawable.icon_mountaineering;
							String mHistime = mTrackInfo_cli_H.mTrStartTim;
							if (mHistime.equals(startTime)) {
								gps2_Data_cli_H();
								addPolyline_His_cli();
								break;
							}
						} else {
						}
					}
				}
			}
		}
	}
	private void AE_run() {
		if (AE_Info_H != null && AE_Info_H.size() > 0) {
			// Same search as AE_cli for "run" records.
			for (int i = 0; i < AE_Info_H.size(); i++) {
				mTrackInfo_run_H = AE_Info_H.get(i);

				if (mTrackInfo_run_H.mTrackName.contains("run")) {
					if (mTrackInfo_run_H != null) {
						if (!mTrackInfo_run_H.mTrackName.contains("@NULL")) {
							icons_fail[2] = R.drawable.icon_run_i;
							String mHistime = mTrackInfo_run_H.mTrStartTim;
							if (mHistime.equals(startTime)) {
								gps2_Data_run_H();
								addPolyline_His_run();
								break;
							}
						} else {
						}
					}
				}

			}
		}
	}
	private void AE_cyc() {
		if (AE_Info_H != null && AE_Info_H.size() > 0) {
			// Same search as AE_cli for "cyc" records.
			for (int i = 0; i < AE_Info_H.size(); i++) {
				mTrackInfo_cyc_H = AE_Info_H.get(i);
				if (mTrackInfo_cyc_H.mTrackName.contains("cyc")) {

					if (mTrackInfo_cyc_H != null) {
						if (!mTrackInfo_cyc_H.mTrackName.contains("@NULL")) {
							icons_fail[1] = R.drawable.icon_riding;
							String mHistime = mTrackInfo_cyc_H.mTrStartTim;
							if (mHistime.equals(startTime)) {
								gps2_Data_cyc_H();
								addPolyline_His_cyc();
								break;
							}
						} else {
						}
					}
				}
			}
		}
	}

	private void AE_wal() {
		if (AE_Info_H != null && AE_Info_H.size() > 0) {
			// Same search as AE_cli for "wal" records.
			for (int i = 0; i < AE_Info_H.size(); i++) {
				mTrackInfo_wal_H = AE_Info_H.get(i);

				if (mTrackInfo_wal_H.mTrackName.contains("wal")) {

					if (mTrackInfo_wal_H != null) {
						if (!mTrackInfo_wal_H.mTrackName.contains("@NULL")) {
							icons_fail[0] = R.drawable.icon_striding;
							String mHistime = mTrackInfo_wal_H.mTrStartTim;
							if (mHistime.equals(startTime)) {
								gps2_Data_wal_H();
								addPolyline_His_wal();
								break;
							}
						} else {
						}
					}
				}
			}
		}
	}

	private void initMapLocation() {
	}

	private void locationClient() {
	}
	//*****************************************************************************************//

	/********************************************点击事件**********************************************/
	private class MyclickOnCl implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// One intent is shared by the cases; only rl_func_map and btn_left1 use it.
			Intent mIntent = new Intent();

			String ss;
			switch (v.getId()) {

				case R.id.rl_func_map: {
					// jumpIntent adds the track extras, then the figures shown on screen are added
					// as text.
					mIntent.setClass(mMainActivity, PA_HisGoogleMapActivity.class);
					jumpIntent(mIntent);
					mIntent.putExtra("inMontion", "M");
					mIntent.putExtra("Distance", tv_circle_distance.getText().toString());
					mIntent.putExtra("Speed", tvId_Speed.getText().toString());
					mIntent.putExtra("Speed1", tvId_Speed1.getText().toString());
					mIntent.putExtra("TickCount", tvId_TickCount.getText().toString());
					mIntent.putExtra("Energy", tvId_energy.getText().toString());
					startActivity(mIntent);
				}
				break;
				case R.id.tv_date:
				{
					// MainActivity is told which subfragment asked, so it can pass the calendar
					// result to onFmtRslt with request code 0.
					mMainActivity.SubfragmentName = TAG;
					mMainActivity.subfragmentResult = onFmtRslt;
					Intent intent = new Intent(mMainActivity,CalendarView.class);
					intent.putExtra("date",tv_date.getText().toString());
					mMainActivity.startActivityForResult(intent, 0);
				}
				break;

				case R.id.btn_next:{
					// Moves the date one day forward (btn_last moves it back), leaves history mode
					// and reloads.
					ss = TimeUtils.Get_DTStr_iToday(tv_date.getText().toString(),"yyyy-M-d",1);
					tv_date.setText(ss);
					type_H = "type_His";
					update_View(ss,true);
				}
				break;
				case R.id.btn_last:{
					ss = TimeUtils.Get_DTStr_iToday(tv_date.getText().toString(),"yyyy-M-d",-1);
					tv_date.setText(ss);
					type_H = "type_His";
					update_View(ss,true);
				}
				break;

				case R.id.btn_left1: {
					mIntent.setClass(mMainActivity, PA_SportHistory_HActivity.class);
					startActivity(mIntent);
				}
				break;

				case R.id.btn_right1: {
					// Opens the share sheet for the hosting activity.
					MobShare.showShare(getActivity());
				}
				break;

				case R.id.rl_circle_a: {
					// Shows the kind popup below the circle; popmenuItemClickListener handles the
					// choice.
					popMenu.showAsDropDown(v);
				}
				break;

				default:
					break;
			}
		}

		private void jumpIntent(Intent mIntent) {
			// History mode sends the _H record of the current kind, day mode the day record; a
			// null record adds no track extras at all.
			if(type_H.equals("type"))
			{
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
				} else if (rg_montionType ==  2) {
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
			}else{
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
				} else if (rg_montionType ==  2) {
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

}
