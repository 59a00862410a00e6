/*
 * Shows one day's sport tracks for the connected wearable. Track summaries for the date on the
 * label are read from the local database and sorted by name into four sport types, indexed 0 to 3
 * in the same order as items and icons_fail. The points of the chosen type are drawn as a red
 * polyline on an AMap map, beside distance, time, pace, speed, energy and step or altitude
 * figures. An "UPDATE_view" broadcast switches to a history mode that shows one track picked by ID
 * and start time, and onPause leaves that mode. onResume and pull-to-refresh send "X1,GPS0" to the
 * device. The reply reaches mBTPP_Listener, which reads the shared "D_Flag" value and, when it is
 * above zero, starts a "X1,GPS1" sync: at once on the automatic path, or after a dialog on the
 * manual path.
 */
package com.evdeno.tjdmain.ui_page.Ly1Frag;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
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

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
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
import com.evdeno.tjdmain.ui_page.Act.PA_HisMapActivity;
import com.evdeno.tjdmain.ui_page.Act.PA_SportHistory_HActivity;
import com.evdeno.tjdmain.utils.MapFixUtil;
import com.evdeno.tjdmain.utils.MobShare;
import com.garveVan.tjdmain.ctrls.BtPPEx_Ctr;

import java.text.DecimalFormat;
import java.util.List;

import libs.tjd_module_base.permission.core.TJDPermissionInfo;
import libs.tjd_module_base.permission.tjdImpl.permission.FragmentPermissionManager;
import libs.tjd_module_base.permission.tjdImpl.permission.PermissionCallback;

public class SportMain_HisFragment extends BaseFragment implements AMapLocationListener, LocationSource, SwipeRefreshLayout.OnRefreshListener {
	public static final String TAG = "SportMain_HisFragment";
	private View mapLayout;
	private TextView tv_all_time, tv_aver_speed, tv_max_speed;
	private TextView tv_kcal, tv_aver_altitude, tv_max_altitude;
	private TextView tt_noData;
	private ImageView iv_block_step, syn_img;
	private TextView tv_distance_uint;
	private RelativeLayout rl_circle_a, mRl_title_a1, rl_func_map;
	private TextView tv_circle_distanceName, tv_circle_distance, tvId_TickCount, tvId_Speed, tvId_Speed1, tvId_energy, tvId_height;
	private TextView tvId_step_d, tvId_kil, tvId_unit, tvId_steps, tvId_sec_min, tv_pro, tv_date, tv_index, tv_total, tv_detail;
	private TextView tv_sport_set;
	private ImageButton btn_left1, btn_right;
	private ImageView iv_circle_a;
	private PopMenu popMenu;
	/**
	 * Sport names indexed by type: marathon, riding, run and mountaineering strings, filled in
	 * init_View. The pop menu and the circle label use the same index as rg_montionType.
	 */
	private String[] items = new String[4];

	/**
	 * Menu and circle icons per type, in the same order as items. A slot starts on its _fail
	 * drawable and is switched to the plain drawable when a usable track of that type is found.
	 * Montion_Data puts all four back to fail on an empty day.
	 */
	Integer[] icons_fail = new Integer[]{R.drawable.icon_striding_fail, R.drawable.icon_riding_fail, R.drawable.icon_run_i_fail,
			R.drawable.icon_mountaineering_fail};
	private Animation animation;
	private LinearLayout rl_totalIndex;
	private MainActivity mMainActivity;
	/**
	 * History-mode state written by the UPDATE_view broadcast: the track ID and start time to
	 * show, and type_H, which is "type" while history mode is on and is put back to "type_His" in
	 * onPause.
	 */
	private String intrackID = null, startTime = null, type_H = "type_His";
	/**
	 * Auto is set to 1 by onResume and Manu by onRefresh before a device query. The reply in
	 * mBTPP_Listener checks Auto first, then Manu, to choose between an automatic sync and the
	 * confirmation dialog. update_AutoFlag, update_ManuFlag, sport_data_view and setText_fail
	 * reset them to 0.
	 */
	private int AutoFlag = 0, ManuFlag = 0, Auto = 0, Manu = 0;
	private PercentCircle percentCircle;
	private SwipeRefreshLayout mSwipLayout;
	/**
	 * Two-decimal pattern for distance, speed and altitude, e.g. 3.2311 is shown as "3.23". It is
	 * created in init_View, so every display method needs init_View to have run first.
	 */
	DecimalFormat decimalFormat_d01 = null;

	//定位相关
	private MapView mMapView = null;
	private AMap mAmap = null;
	private AMapLocationClientOption mLocationOption = null;
	private AMapLocationClient mLocationClient = null;
	/**
	 * AMap hands this callback over in activate and takes it back in deactivate; onLocationChanged
	 * passes fixes to it so the location dot moves.
	 */
	private OnLocationChangedListener mListener = null;
	/**
	 * True until the first good fix, which zooms the camera to 17 and centers it on that fix.
	 */
	private boolean isFirstLoc = true;

	/**
	 * Icon choice of the latest addMark call: 0 for the start image, any other value for the end
	 * image.
	 */
	int markicon;

	/**
	 * AE_Info holds the summaries of the connected device for the shown date, filled by
	 * update_View. AE_Info_H holds the summaries for the history track ID, filled by His_data.
	 */
	List<BaseDataList.UsrTrackInfo> AE_Info = null, AE_Info_H = null;
	/**
	 * Loop cursor of Montion_Data; after a load it holds the last element of AE_Info.
	 */
	private BaseDataList.UsrTrackInfo mTrackInfo = null;
	/**
	 * Database helpers: TrackInfoDO reads summaries by device address and date, or by track ID;
	 * TrackHisDO reads the points of one track ID.
	 */
	private UsrTrackInfoDO TrackInfoDO = new UsrTrackInfoDO();
	private UsrTrackHisDO TrackHisDO = new UsrTrackHisDO();

	//获取4种运动，每种运动的历史轨迹，获取4种运动的最高速度
	private BaseDataList.UsrTrackInfo mTrackInfo_wal = null;
	private BaseDataList.UsrTrackInfo mTrackInfo_cyc = null;
	private BaseDataList.UsrTrackInfo mTrackInfo_run = null;
	private BaseDataList.UsrTrackInfo mTrackInfo_cli = null;

	/**
	 * Last point read by the matching gps2_Data_* loop. It is passed to sport_data_view, which
	 * takes the altitude figure for types 1 and 3 from it.
	 */
	private BaseDataList.UsrTrackHis mUsrTrackHis_wal = null;
	private BaseDataList.UsrTrackHis mUsrTrackHis_cyc = null;
	private BaseDataList.UsrTrackHis mUsrTrackHis_run = null;
	private BaseDataList.UsrTrackHis mUsrTrackHis_cli = null;

	/**
	 * Point lists per type for the day view. addPolyline_view_* and gps2_Data_* reload them from
	 * the summary's track ID; when that summary is null, the list from an earlier call stays.
	 */
	List<BaseDataList.UsrTrackHis> AE_His_wal = null;
	List<BaseDataList.UsrTrackHis> AE_His_cyc = null;
	List<BaseDataList.UsrTrackHis> AE_His_run = null;
	List<BaseDataList.UsrTrackHis> AE_His_cli = null;

	//获取4种运动 历史轨迹 历史界面
	private BaseDataList.UsrTrackHis mUsrTrackHis_wal_H = null;
	/**
	 * Last point of the history list per type, passed to sport_data_view in the same way as the
	 * day-view fields.
	 */
	private BaseDataList.UsrTrackHis mUsrTrackHis_cyc_H = null;
	private BaseDataList.UsrTrackHis mUsrTrackHis_run_H = null;
	private BaseDataList.UsrTrackHis mUsrTrackHis_cli_H = null;

	/**
	 * Summary fields for history mode. The AE_* loops assign each element of AE_Info_H to them in
	 * turn, so after a loop each holds the last element of the list, and jumpIntent reads them
	 * from there.
	 */
	private BaseDataList.UsrTrackInfo mTrackInfo_wal_H = null;
	private BaseDataList.UsrTrackInfo mTrackInfo_cyc_H = null;
	private BaseDataList.UsrTrackInfo mTrackInfo_run_H = null;
	private BaseDataList.UsrTrackInfo mTrackInfo_cli_H = null;

	/**
	 * History point lists. gps2_Data_*_H loads them by intrackID, and addPolyline_His_* loads them
	 * by the summary's track ID.
	 */
	List<BaseDataList.UsrTrackHis> AE_His_wal_H = null;
	List<BaseDataList.UsrTrackHis> AE_His_cyc_H = null;
	List<BaseDataList.UsrTrackHis> AE_His_run_H = null;
	List<BaseDataList.UsrTrackHis> AE_His_cli_H = null;

	/**
	 * Shown sport type, 0 to 3, used as the index into items and icons_fail. sport_view and
	 * sport_data_view use it to choose step labels (0 and 2) or altitude labels (1 and 3), and
	 * jumpIntent uses it to choose which *_inTrackID extra to write.
	 */
	private int rg_montionType = 0;
	String[] PushMsgs = null;
	/**
	 * Index in AE_Info of the last summary of each type that Montion_Data found; each starts at
	 * -1.
	 */
	private int wal_i = -1, cyc_i = -1, run_i = -1, cli_i = -1;

	/**
	 * Sync progress callbacks that Data_syn registers through BtPPEx_Ctr.setDataProgress; they
	 * write straight to the progress views.
	 */
	BtPPEx_Ctr.TrackDataProgress progress = new BtPPEx_Ctr.TrackDataProgress() {
		@Override
		public void inTrackPro(int total, int index) {
			Log.i(TAG, "total_index:" + total + ":" + index);
			// Shown as index over total, e.g. "3/10".
			tv_pro.setText(index + "/" + total);
		}

		@Override
		public void inTotal(int total, int detail) {
			tv_total.setText("total:" + total + "|" + "detail:" + detail);
		}

		@Override
		public void end(String lmsg) {
			// On "END" the progress row is hidden and D_Flag becomes "0", so the next "X1,GPS0"
			// reply takes the no-sync branch until D_Flag is raised again.
			if (lmsg.equals("END")) {
				rl_totalIndex.setVisibility(View.GONE);
				ICC_APPData.GetInstance().setStringData("D_Flag", "0");
			}
		}
	};

	/**
	 * The date click stores this in mMainActivity.subfragmentResult, and MainActivity forwards the
	 * calendar result here.
	 */
	MainActivity.OnFragmentResultListener onFmtRslt = new MainActivity.OnFragmentResultListener() {
		@Override
		public void OnFragmentResult(int requestCode, int resultCode, Intent data) {
			// Request code 0 is the calendar picker started from the date label.
			if (requestCode == 0) {
				if (resultCode == Activity.RESULT_OK) {
					// Only the label changes here. The tracks for that date load when update_View
					// next reads the label, as onResume does.
					String Date = data.getStringExtra("Date");
					tv_date.setText(Date);
				}
			}
		}
	};


	/**
	 * Menu positions match type indexes 0 to 3 because update_View fills the menu from items and
	 * icons_fail in that order.
	 */
	AdapterView.OnItemClickListener popmenuItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
			// The menu closes after every pick, including picks that are ignored.
			UpdatSport(i);
			popMenu.dismiss();
		}

		// A position whose summary is missing or named with "@NULL" is ignored and leaves the
		// current type shown. Otherwise rg_montionType is set first, because sport_view and
		// sport_data_view read it for their labels and fields.
		private void UpdatSport(int position) {
			if (position == 0) {//马拉松
				if (mTrackInfo_wal == null || mTrackInfo_wal.mTrackName.contains("@NULL"))
					return;
				rg_montionType = 0;
				iv_circle_a.setImageResource(icons_fail[0]);
				tv_circle_distanceName.setText(items[0]);
				// The track is drawn before the figures are filled, and both calls read the points
				// again from the database.
				addPolyline_view_wal();
				gps2_Data_wal();
			} else if (position == 1) {
				if (mTrackInfo_cyc == null || mTrackInfo_cyc.mTrackName.contains("@NULL"))
					return;
				//骑行
				rg_montionType = 1;
				iv_circle_a.setImageResource(icons_fail[1]);
				tv_circle_distanceName.setText(items[1]);
				addPolyline_view_cyc();
				gps2_Data_cyc();
			} else if (position == 2) {
				if (mTrackInfo_run == null || mTrackInfo_run.mTrackName.contains("@NULL"))
					return;
				//跑步
				rg_montionType = 2;
				iv_circle_a.setImageResource(icons_fail[2]);
				tv_circle_distanceName.setText(items[2]);
				addPolyline_view_run();
				gps2_Data_run();
			} else if (position == 3) {
				if (mTrackInfo_cli == null || mTrackInfo_cli.mTrackName.contains("@NULL"))
					return;
				//爬山
				rg_montionType = 3;
				iv_circle_a.setImageResource(icons_fail[3]);
				tv_circle_distanceName.setText(items[3]);
				addPolyline_view_cli();
				gps2_Data_cli();
			}
		}
	};

	/**
	 * 马拉松，骑行，跑步，登山 各自轨迹记录中的最高速度
	 */
	private String speed_wal = "";
	/**
	 * All four maxima start empty and are never cleared by a new load. They grow only through
	 * String.compareTo, which compares character by character rather than by numeric value.
	 */
	private String speed_cyc = "";
	private String speed_run = "";
	private String speed_cli = "";

	/**
	 * His_Track and Data_syn register this listener, so it handles the replies to both the query
	 * and the sync.
	 */
	BtPP_CH.BTPP_Listener mBTPP_Listener = new BtPP_CH.BTPP_Listener() {
		@Override
		public void Pro(int ndx, int total, String lmsg) {
			// Runs on the UI thread because the listener touches views. A reply that comes after
			// the fragment is detached, when getActivity() is null, is dropped.
			Activity act = getActivity();
			if (act == null) {
				return;
			}
			act.runOnUiThread(new Runnable() {
				@Override
				public void run() {

					// A reply to the "X1,GPS0" query goes to the automatic path if onResume set
					// Auto, otherwise to the manual path if onRefresh set Manu. With neither set
					// it is ignored.
					if (lmsg.contains("X1,GPS0")) {
						if (Auto == 1) {
							update_AutoFlag();
						} else if (Manu == 1) {
							update_ManuFlag();
						}
					} else if (!lmsg.contains("X1,GPS1")) {
						mSwipLayout.setRefreshing(false);
					}

				}
			});
		}
	};

	/**
	 * initReceiver registers this receiver for the ToUi action and "UPDATE_view", and onDestroy
	 * removes it.
	 */
	private BroadcastReceiver DataReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// UPDATE_view carries the history selection: the type index as a decimal string in
			// "hisStr", which Integer.parseInt needs, plus the track ID, the start time and the
			// mode. His_data cuts startTime at once, so it must have at least 10 characters.
			if (intent.getAction().equalsIgnoreCase("UPDATE_view")) {
				rg_montionType = Integer.parseInt(intent.getStringExtra("hisStr"));
				intrackID = intent.getStringExtra("Intrackid");    //历史的intpackId
				startTime = intent.getStringExtra("StartTime");
				type_H = intent.getStringExtra("Type");
				His_data();
			}
			// Intents of both actions reach this part. Only a ToUi_D1 string containing
			// "Update_GPS_His_View" reloads the shown date. Exceptions here are printed and
			// dropped.
			String lmsg = null;
			try {
				lmsg = intent.getStringExtra(ICC_Contents.ToUi_D1);
				if (lmsg == null) {
					return;
				}
				if (lmsg != null) {
					if (lmsg.contains("Update_GPS_His_View")) {
						update_View(tv_date.getText().toString(), true);
					}
				}
			} catch (ArrayIndexOutOfBoundsException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root view and the map are inflated once and kept when the view is recreated;
		// MapView.onCreate runs only with that first inflate.
		if (mapLayout == null) {
			Log.i("sys", "MF onCreateView() null");
			mapLayout = inflater.inflate(R.layout.sports_main_his, null);
			mMapView = mapLayout.findViewById(R.id.his_map);
			mMapView.onCreate(savedInstanceState);
		} else {//保证每次这个片段启动时都是同一个View
			// A kept view that is still attached to the previous container must be removed first,
			// because ViewGroup.addView throws when the child already has a parent.
			if (mapLayout.getParent() != null) {
				((ViewGroup) mapLayout.getParent()).removeView(mapLayout);
			}
		}
		// init_View runs on every creation, so views and listeners are rebound and the map is
		// reset each time.
		init_View(savedInstanceState, mapLayout);
		return mapLayout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Registers DataReceiver on the host activity; onDestroy unregisters it.
		initReceiver();
	}

	@Override
	public void onResume() {
		super.onResume();
		// MapView needs the fragment's resume, pause, save and destroy calls passed on to it.
		mMapView.onResume();
		// Reloads the date on the label each time the page comes back, which also picks up a date
		// chosen in the calendar.
		update_View(tv_date.getText().toString(), true);
		// After the device's first connection, a query runs with Auto set, so a positive D_Flag in
		// the reply starts a sync without a dialog.
		if (DevBt_Mgr.getMe().GetFirstConnectSt()) {
			Auto = 1;
			His_Track();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
		// Leaving the page ends history mode, so the next Montion_Data shows the day view instead
		// of calling His_data.
		type_H = "type_His";
		Log.e(TAG, "onPause()----->:position=:" + rg_montionType);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.e(TAG, "onDestroy()----->");
		mMapView.onDestroy();
		// mLocationClient is assigned only in locationClient; when it exists it is stopped and
		// released here.
		if (null != mLocationClient) {
			mLocationClient.stopLocation();
			mLocationClient.onDestroy();
		}
		unReceiver();
	}

	private void His_Track() {
		// Sends "X1,GPS0" through the device manager and then makes mBTPP_Listener the reply
		// listener. Callers set Auto or Manu first so the reply can tell which path asked.
		DevBt_Mgr.getMe().OCmder(1, 0, "X1,GPS0", "", 3000);
		DevBt_Mgr.getMe().SetPPListener(mBTPP_Listener);
	}


	private void His_init() {
		// The dialog appears only while Connect_flag is 2, the same state onRefresh requires
		// before a query. Pressing OK starts Data_syn.
		if (DevBt_Mgr.BT_STN.Connect_flag == 2) {
			Vw_Dialog_MakeSure dlg = new Vw_Dialog_MakeSure(mMainActivity, R.string.Str_NUll, mMainActivity.getResources().getString(R.string.strId_systhronized));
			dlg.setOnOKClickListener(new Vw_Dialog_MakeSure.OnOKClickListener() {
				@Override
				public void click() {
					Data_syn();
				}
			});
			dlg.show();
		}
	}

	public void init_View(Bundle savedInstanceState, View myView) {
		// Binds views and listeners, fills the type names, puts today's date on the label in
		// "yyyy-MM-dd" form and sets up the map. Display methods depend on the views, items and
		// decimalFormat_d01 set here.
		mMainActivity = (MainActivity) this.getActivity();
		mFragmentManager = this.getActivity().getSupportFragmentManager();

		decimalFormat_d01 = new DecimalFormat("0.00");

		rl_circle_a = myView.findViewById(R.id.rl_circle_a);
		mRl_title_a1 = myView.findViewById(R.id.rl_title_a1);
		rl_func_map = myView.findViewById(R.id.rl_func_map);

		items[0] = getResources().getString(R.string.strId_marathon);
		items[1] = getResources().getString(R.string.strId_riding);
		items[2] = getResources().getString(R.string.strId_run_);
		items[3] = getResources().getString(R.string.strId_mountaineering);

		MyclickOnCl myclclClick = new MyclickOnCl();
		btn_right = myView.findViewById(R.id.btn_right1);
		Log.d(TAG, "init_View: ");
		btn_left1 = myView.findViewById(R.id.btn_left1);
		iv_circle_a = myView.findViewById(R.id.iv_circle_a);
		tv_date = myView.findViewById(R.id.tv_date);
		// The label starts at today, and every later load reads its date back from this label.
		tv_date.setText(TimeUtils.Get_DTStr_Now("yyyy-MM-dd"));
		tv_circle_distanceName = myView.findViewById(R.id.tv_circle_distanceName);
		tv_circle_distance = myView.findViewById(R.id.tv_circle_distance);
		tv_distance_uint = myView.findViewById(R.id.tv_distance_uint);
		tvId_TickCount = myView.findViewById(R.id.tvId_TickCount);
		tvId_Speed = myView.findViewById(R.id.tvId_Speed);
		tvId_Speed1 = myView.findViewById(R.id.tvId_Speed1);
		tv_aver_speed = myView.findViewById(R.id.tv_aver_speed);
		tvId_energy = myView.findViewById(R.id.tvId_energy);
		tvId_height = myView.findViewById(R.id.tvId_height);
		tvId_unit = myView.findViewById(R.id.tvId_unit);
		tvId_steps = myView.findViewById(R.id.tvId_steps);
		tvId_step_d = myView.findViewById(R.id.tvId_step_d);
		tvId_kil = myView.findViewById(R.id.tvId_kil);
		tvId_sec_min = myView.findViewById(R.id.tt_km_minsec);
		tv_pro = myView.findViewById(R.id.tv_pro);
		tv_index = myView.findViewById(R.id.tv_index);
		tv_total = myView.findViewById(R.id.tv_total);
		tv_detail = myView.findViewById(R.id.tv_detail);
		iv_block_step = myView.findViewById(R.id.iv_block_step4);
		tv_circle_distance = myView.findViewById(R.id.tv_circle_distance);
		tv_all_time = myView.findViewById(R.id.tv_all_time);
		tv_kcal = myView.findViewById(R.id.tv_kcal);
		tv_max_speed = myView.findViewById(R.id.tv_max_speed);
		tv_aver_altitude = myView.findViewById(R.id.tv_aver_altitude);
		tv_max_altitude = myView.findViewById(R.id.tv_max_altitude);
		tt_noData = myView.findViewById(R.id.tt_noData);
		syn_img = myView.findViewById(R.id.syn_img);

		animation = AnimationUtils.loadAnimation(this.getActivity(), R.anim.rorate);
		rl_totalIndex = myView.findViewById(R.id.rl_totalIndex);
		percentCircle = myView.findViewById(R.id.syn_percentCircle);

		mSwipLayout = myView.findViewById(R.id.swipeLayout_sport);
		// Pull-to-refresh calls onRefresh on this fragment.
		mSwipLayout.setOnRefreshListener(this);

		rl_func_map.setOnClickListener(myclclClick);
		tv_date.setOnClickListener(myclclClick);
		rl_circle_a.setOnClickListener(myclclClick);
		myView.findViewById(R.id.btn_last).setOnClickListener(myclclClick);
		myView.findViewById(R.id.btn_next).setOnClickListener(myclclClick);
		btn_right.setOnClickListener(myclclClick);
		btn_left1.setOnClickListener(myclclClick);
		syn_img.setOnClickListener(myclclClick);
		percentCircle.setOnClickListener(myclclClick);

		// This menu starts without items; update_View replaces it with a filled menu on each load.
		popMenu = new PopMenu(this.getActivity());

		//初始化mAMap
		initMapLocation();
		// sportUnit sets the distance and altitude unit labels from the stored unit setting before
		// any track is shown.
		sportUnit();
	}

	private void initMapLocation() {
		// The first call takes the map from the view; later calls clear its overlays first. Both
		// paths move the camera to the saved start point and turn on the location layer.
		if (null == mAmap) {
			mAmap = mMapView.getMap();
			//设置定位默认地址
			Map_default_location();
			setUpMap();
		} else {
			mAmap.clear();
			mAmap = mMapView.getMap();
			Map_default_location();
			setUpMap();
		}
		// The location dot uses the icon_cursor drawable.
		MyLocationStyle locationStyle = new MyLocationStyle();
		//设置小蓝点图标样式
		locationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_cursor));
		locationStyle.radiusFillColor(android.R.color.transparent);
		locationStyle.strokeColor(android.R.color.transparent);
		mAmap.setMyLocationStyle(locationStyle);

	}

	//功能点：设置获取上一次定位地址
	private void Map_default_location() {
		// mLon and mLat are written by the polyline methods with the start point of the last drawn
		// track. The camera moves only when both are set, and both are parsed with
		// Float.parseFloat.
		String tLogitude = ICC_APPData.GetInstance().getStringData("mLon");
		String tLatitude = ICC_APPData.GetInstance().getStringData("mLat");
		if (!TextUtils.isEmpty(tLogitude) && !TextUtils.isEmpty(tLatitude)) {
			// Zoom 15 is applied first and then the camera is centered, so the page opens near the
			// last drawn track.
			mAmap.moveCamera(CameraUpdateFactory.zoomTo(15));
			mAmap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(Float.parseFloat(tLatitude), Float.parseFloat(tLogitude))));
		}
	}

	private void setUpMap() {
		UiSettings settings = mAmap.getUiSettings();
		// With this fragment as location source, AMap calls activate and deactivate;
		// setMyLocationEnabled(true) turns the location layer on.
		mAmap.setLocationSource(this);
		settings.setMyLocationButtonEnabled(false);
		settings.setZoomControlsEnabled(false);
		mAmap.setMyLocationEnabled(true);
	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		// A fix with a non-zero error code is only logged, and the dot and camera keep their last
		// state.
		if (aMapLocation != null) {
			if (aMapLocation.getErrorCode() == 0) {
				//定位成功返回的信息
				aMapLocation.getLocationType();//定位类型
				aMapLocation.getLatitude();//获取纬度
				aMapLocation.getLongitude();//获取经度
				aMapLocation.getAccuracy();//获取精度
				// Every good fix goes to AMap's listener so the location dot moves.
				mListener.onLocationChanged(aMapLocation);
				// Only the first fix moves the camera, at zoom 17; later fixes move only the dot.
				if (isFirstLoc) {
					//功能点：运动首次显示定位
					mAmap.moveCamera(CameraUpdateFactory.zoomTo(17));
					mAmap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude())));
					mListener.onLocationChanged(aMapLocation);
					isFirstLoc = false;
				}
			} else {
				//显示错误信息
				String errText = "location Error, ErrCode:" + aMapLocation.getErrorCode() + ", errInfo:" + aMapLocation.getErrorInfo();
				Log.e("AmapError", errText);
			}
		}
	}

	@Override
	public void activate(OnLocationChangedListener onLocationChangedListener) {
		mListener = onLocationChangedListener;
	}

	@Override
	public void deactivate() {
		mListener = null;
	}

	/*
	 * 在地图上添加marker
	 */

	public void addMark(LatLng latLng, String title, String snippet, int icon_Id) {
		// The polyline methods pass 0 for the start marker and 1 for the end marker; any non-zero
		// value gives the end image.
		this.markicon = icon_Id;
		MarkerOptions markerOptions = new MarkerOptions();//在地图上标记位置的图标
		markerOptions.position(latLng);
		markerOptions.title(title)
				.snippet(snippet);
		//设置Marker点的图标样式
		if (markicon == 0) {
			markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.markstart_icon)));
		} else {
			markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.markend_icon)));
		}

		markerOptions.visible(true);
		mAmap.addMarker(markerOptions);
	}

	/**
	 * Loads the connected device's tracks that started on date ("yyyy-M-d" or "yyyy-MM-dd"). With
	 * flag false, this does nothing beyond reading the unit setting. With no connected device, it
	 * returns before loading, so the previous tracks stay on screen.
	 */
	public void update_View(String date, boolean flag) {
		date = TimeUtils.DateFmt_1to01(date);
		// The unit setting is kept in the unitStr field on every call; sport_data_view reads the
		// setting again on its own.
		unitStr = ICC_APPData.GetInstance().getStringData("myInfo_unit");
		if (flag) {
			// Tracks are stored per device address, so without a connected address there is
			// nothing to look up.
			String tempAddr = DevBt_Mgr.GetConnectedAddr();
			Log.i(TAG, "tempAddr=====>:" + tempAddr);
			if (tempAddr == null)
				return;
			AE_Info = TrackInfoDO.getLists(tempAddr, date);
			// Montion_Data chooses and draws a type and updates icons_fail, so the menu built next
			// shows which types exist that day.
			Montion_Data();
			// The menu is rebuilt on each load with the current names, icons and click handler.
			popMenu = new PopMenu(this.getActivity());
			popMenu.addItems(items);
			popMenu.addIcons(icons_fail);
			popMenu.setOnItemClickListener(popmenuItemClickListener);

		}
	}

	/**
	 * Unit setting read on each load by update_View.
	 */
	private String unitStr;

	/**
	 * Names are matched by substring in the order wal, cyc, run, cli. A name matching several gets
	 * only the first type. If a type appears more than once, the last one in the list wins. A list
	 * that is empty or null resets all icons to "fail", zeros the display and clears the map.
	 */
	private void Montion_Data() {
		// The summaries of an earlier load (another day) do not carry over.
		mTrackInfo_wal = null;
		mTrackInfo_cyc = null;
		mTrackInfo_run = null;
		mTrackInfo_cli = null;
		if (null != AE_Info && AE_Info.size() > 0) {
			for (int i = 0; i < AE_Info.size(); i++) {
				mTrackInfo = AE_Info.get(i);
				if (mTrackInfo.mTrackName.contains("wal")) {
					wal_i = i;
					this.mTrackInfo_wal = AE_Info.get(i);
				} else if (mTrackInfo.mTrackName.contains("cyc")) {
					cyc_i = i;
					this.mTrackInfo_cyc = AE_Info.get(i);
				} else if (mTrackInfo.mTrackName.contains("run")) {
					run_i = i;
					this.mTrackInfo_run = AE_Info.get(i);
				} else if (mTrackInfo.mTrackName.contains("cli")) {
					cli_i = i;
					this.mTrackInfo_cli = AE_Info.get(i);
				}
			}
			// Only types that are present and not named with "@NULL" switch to the success icon;
			// the slots of absent types keep their current drawable.
			if (mTrackInfo_wal != null && !mTrackInfo_wal.mTrackName.contains("@NULL")) {//马拉松
				icons_fail[0] = R.drawable.icon_striding;
			}
			if (mTrackInfo_cyc != null && !mTrackInfo_cyc.mTrackName.contains("@NULL")) {//骑行
				icons_fail[1] = R.drawable.icon_riding;
			}
			if (mTrackInfo_run != null && !mTrackInfo_run.mTrackName.contains("@NULL")) {//跑步
				icons_fail[2] = R.drawable.icon_run_i;
			}
			if (mTrackInfo_cli != null && !mTrackInfo_cli.mTrackName.contains("@NULL")) {//登山
				icons_fail[3] = R.drawable.icon_mountaineering;
			}

			// History mode redraws the chosen track. Otherwise, types 1-3 keep the current choice
			// when this list has it, and else the first available type in wal, cyc, run, cli order
			// is taken.
			if (type_H.equals("type"))
				His_data();
			else if (rg_montionType == 1 && mTrackInfo_cyc != null || rg_montionType == 2 && mTrackInfo_run != null
					|| rg_montionType == 3 && mTrackInfo_cli != null) {
				wcrc_view1();
			} else {
				wcrc_view0();
			}

		} else {
			// An empty day shows the first type's name and fail icon with zeroed figures, and
			// clears every overlay on the map.
			icons_fail[0] = R.drawable.icon_striding_fail;
			icons_fail[1] = R.drawable.icon_riding_fail;
			icons_fail[2] = R.drawable.icon_run_i_fail;
			icons_fail[3] = R.drawable.icon_mountaineering_fail;
			iv_circle_a.setImageResource(icons_fail[0]);
			tv_circle_distanceName.setText(items[0]);
			setText_fail();
			mAmap.clear();
			tt_noData.setVisibility(View.VISIBLE);
		}
	}

	private void wcrc_view0() {
		if (mTrackInfo_wal != null) {//马拉松
			rg_montionType = 0;
			addPolyline_view_wal();
			gps2_Data_wal();
		} else if (mTrackInfo_cyc != null) {//骑行
			rg_montionType = 1;
			addPolyline_view_cyc();
			gps2_Data_cyc();
		} else if (mTrackInfo_run != null) {//跑步
			rg_montionType = 2;
			addPolyline_view_run();
			gps2_Data_run();
		} else if (mTrackInfo_cli != null) {//爬山
			rg_montionType = 3;
			addPolyline_view_cli();
			gps2_Data_cli();

		}
	}

	/**
	 * Redraws the current type if its summary exists. Montion_Data calls this only for types 1 to
	 * 3 whose summary is present, so each such call draws.
	 */
	private void wcrc_view1() {
		if (rg_montionType == 0) {//马拉松
			if (mTrackInfo_wal != null) {
				rg_montionType = 0;
				addPolyline_view_wal();
				gps2_Data_wal();
			}
		} else if (rg_montionType == 1) {//骑行
			if (mTrackInfo_cyc != null) {
				rg_montionType = 1;
				addPolyline_view_cyc();
				gps2_Data_cyc();
			}
		} else if (rg_montionType == 2) {//跑步
			if (mTrackInfo_run != null) {
				rg_montionType = 2;
				addPolyline_view_run();
				gps2_Data_run();
			}
		} else if (rg_montionType == 3) {//爬山
			if (mTrackInfo_cli != null) {
				rg_montionType = 3;
				addPolyline_view_cli();
				gps2_Data_cli();
			}
		}
	}


	/**
	 * 历史详细界面
	 */

	private void gps2_Data_wal() {
		// Reloads the marathon points and sets the labels for the current type. It then fills the
		// figures from the summary and the last point, raising speed_wal from each point's mSpeed;
		// an empty or missing point list shows zeros instead.
		if (mTrackInfo_wal != null) {
			AE_His_wal = TrackHisDO.getLists(mTrackInfo_wal.mTrackID);
		}
		// sport_view runs before the figures are filled so the labels match rg_montionType, which
		// the caller has already set.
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
			// After the loop mUsrTrackHis_wal is the last point of the list, and that is the point
			// sport_data_view receives.
			sport_data_view(mTrackInfo_wal, mUsrTrackHis_wal, speed_wal);
		} else {
			// With no points the icon slot goes back to fail, while the circle image keeps
			// whatever was set earlier.
			icons_fail[0] = R.drawable.icon_striding_fail;
			setText_fail();
		}
	}

	/**
	 * Same steps as gps2_Data_wal for riding, slot 1; each point's record time is also logged.
	 */
	private void gps2_Data_cyc() {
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
	 * Same steps as gps2_Data_wal for running, slot 2.
	 */
	private void gps2_Data_run() {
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
	 * Same steps as gps2_Data_wal for mountaineering, slot 3.
	 */
	private void gps2_Data_cli() {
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

	//历史展示方法

	private void gps2_Data_wal_H() {
		// History-mode version of gps2_Data_wal. The points come from intrackID instead of a
		// summary, and the figures use mTrackInfo_wal_H, which AE_wal points at the matching
		// summary just before calling here. An empty intrackID keeps the list from an earlier
		// call.
		if (!TextUtils.isEmpty(intrackID))
			AE_His_wal_H = TrackHisDO.getLists(intrackID);        //intrackID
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

	private void gps2_Data_cyc_H() {
		// Same as gps2_Data_wal_H for riding, slot 1.
		if (!TextUtils.isEmpty(intrackID))
			AE_His_cyc_H = TrackHisDO.getLists(intrackID);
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

	private void gps2_Data_run_H() {
		// Same as gps2_Data_wal_H for running, slot 2.
		if (!TextUtils.isEmpty(intrackID))
			AE_His_run_H = TrackHisDO.getLists(intrackID);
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

	private void gps2_Data_cli_H() {
		// Same as gps2_Data_wal_H for mountaineering, slot 3.
		if (!TextUtils.isEmpty(intrackID))
			AE_His_cli_H = TrackHisDO.getLists(intrackID);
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

	private void sportUnit() {
		// The label strings follow the stored unit: "IN LB" selects the mile and foot strings, and
		// any other value selects the kilometre set. The setting must not be null, because equals
		// is called on it.
		if (ICC_APPData.GetInstance().getStringData("myInfo_unit").equals("IN LB")) {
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

	private void sport_view() {
		// Types 0 and 2 get step labels. Types 1 and 3 get the altitude label and then sportUnit's
		// unit labels, which overwrite tvId_unit, tvId_step_d and tvId_kil.
		if (rg_montionType == 0 || rg_montionType == 2) {//步数视图
			tvId_unit.setText(getResources().getString(R.string.strId_step_kil));
			tvId_steps.setText(getResources().getString(R.string.strId_step_data));
			tvId_step_d.setText(getResources().getString(R.string.strId_step_data));
			tvId_kil.setText(getResources().getString(R.string.strId_step));
		} else if (rg_montionType == 1 || rg_montionType == 3) {//海拔变化视图
			tvId_steps.setText(getResources().getString(R.string.strId_altitude_change));
			sportUnit();
		}
	}

	private void sport_data_view(BaseDataList.UsrTrackInfo info, BaseDataList.UsrTrackHis UsrTrackHis, String maxSpeed) {
		// A null summary leaves every figure as it was. mSumTime and mSumDist must be numeric
		// strings, because they are parsed directly.
		if (info == null)
			return;
		long sumTime = Long.parseLong(info.mSumTime);//时长
		String unitStr = ICC_APPData.GetInstance().getStringData("myInfo_unit");//单位
		float sumDist = Float.parseFloat(info.mSumDist);//距离
		String distance = null;
		// The stored distance is divided by 10. For example, mSumDist "52" gives 5.2, shown as
		// "5.20" in the kilometre set, or 5.2 × 0.6213712 = 3.23 in "IN LB" mode.
		Float distance1 = Float.valueOf(sumDist) / 10;//距离
		if (unitStr.equals("IN LB")) {
			distance = decimalFormat_d01.format(distance1 * 0.6213712);
			tv_distance_uint.setText(getResources().getString(R.string.strId_mile));
		} else {
			distance = decimalFormat_d01.format(distance1);
			tv_distance_uint.setText(getResources().getString(R.string.strId_kilometre));
		}



		tv_circle_distance.setText(distance);//距离
		tvId_TickCount.setText(TimeCon(sumTime));//时长
		tvId_energy.setText(info.mSumEnergy);//卡路里
		tv_all_time.setText(TimeCon(sumTime));//时长 运动结果界面
		tv_kcal.setText(info.mSumEnergy);//卡路里 运动结果界面
		// The date label is reset to the track's start date, the first 10 characters of
		// mTrStartTim.
		tv_date.setText(info.mTrStartTim.substring(0, 10));//日期显示

		// Pace is seconds per unit of distance, split into minutes and seconds. For example, 1560
		// s over 5.2 gives 300, shown as 5 and 0. In "IN LB" mode, 1560 / (5.2 × 0.6214) = 482.8,
		// cut to 482, shown as 8 and 2. With zero distance the metric pace stays 0.
		float aver_pace = 0;
		if (distance1 > 0) {
			aver_pace = sumTime / distance1;
		}
		int totay;
		if (unitStr.equals("IN LB")) {
			totay = (int) (sumTime / (distance1 * 0.6214));
		}else{
			totay = (int) aver_pace;
		}
		int minute = totay / 60;
		int second = totay % 60;
		tvId_Speed.setText("" + minute);
		tvId_Speed1.setText("" + second);

		//计算平均速度  使用总距离 / 总时间
		double tempS = sumDist / 10;
		tempS = tempS / (Double.parseDouble(info.mSumTime) / 3600);

		tv_aver_speed.setText(decimalFormat_d01.format(tempS));

		// Types 0 and 2 show the summary's step count in both height fields; an empty count leaves
		// both fields unchanged.
		if (rg_montionType == 0 || rg_montionType == 2) {
			if (!TextUtils.isEmpty(info.mSumStep)) {//步数
				tvId_height.setText(info.mSumStep);
				tv_aver_altitude.setText(info.mSumStep);
			}
		} else if (rg_montionType == 1 || rg_montionType == 3) {

			// When a point is passed in, the altitude comes from that last point's mHeight. The
			// summary's mAvrgHeight is used only when no point is passed. Empty or "0.0" values
			// count as missing and show as 0.00.
			String tempH = null;
			if (UsrTrackHis != null) {
				if (!TextUtils.isEmpty(UsrTrackHis.mHeight) && !UsrTrackHis.mHeight.equals("0.0")) {
					tempH = UsrTrackHis.mHeight;
				}
			} else {
				if (info != null) {
					if (!TextUtils.isEmpty(info.mAvrgHeight) && !info.mAvrgHeight.equals("0.0")) {
						tempH = info.mAvrgHeight;
					}
				}
			}
			float Height = 0;
			if (!TextUtils.isEmpty(tempH)) {//海拔高度
				Height = Float.parseFloat(tempH);
			}
			String height_text = null;
			// The factor 3.2808399 converts metres to feet in "IN LB" mode, so 100 becomes
			// "328.08".
			if (unitStr.equals("IN LB")) {
				height_text = decimalFormat_d01.format(Height * 3.28083990);
			} else {
				height_text = decimalFormat_d01.format(Height);
			}
			if (!TextUtils.isEmpty(height_text)) {
				tvId_height.setText(height_text);
				tv_aver_altitude.setText(height_text);
			}

		}
		// A finished display clears any pending query state, so a later reply does not act on it.
		Auto = 0;
		Manu = 0;
		AutoFlag = 0;
		ManuFlag = 0;
	}

	private String TimeCon(long time) {
		// Converts seconds to "HH:MM:SS": 3725 gives 1 h, 2 min and 5 s, i.e. "01:02:05". More
		// than 99 hours prints more than two hour digits.
		int th = (int) (time / 3600);
		int tm = (int) ((time - th * 3600) / 60);
		int ts = (int) (time % 60);
		return String.format("%02d", th) + ":" + String.format("%02d", tm) + ":" + String.format("%02d", ts);
	}

	private void setText_fail() {
		// Zeroes every figure and clears the query flags; the date label, icons and map are left
		// unchanged.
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

	/**
	 * Draws the climbing track. Each loop step adds the pair (i+1, i) to one shared
	 * PolylineOptions and calls addPolyline again, so every call draws the whole path so far. A pair
	 * with empty coordinates in point i or point i+1 is skipped, and the start marker goes on point i of the first
	 * pair drawn. A list with a single point never enters the loop and ends with the no-data label.
	 */
	public void addPolyline_view_cli() {
		if (mTrackInfo_cli != null) {
			// The points are reloaded whenever a summary exists; otherwise the list from an
			// earlier call is drawn.
			AE_His_cli = TrackHisDO.getLists(mTrackInfo_cli.mTrackID);
		}
		boolean flag_point = false;
		if (AE_His_cli != null && AE_His_cli.size() > 0) {

			// Overlays are cleared only when there are points, so an empty list leaves the
			// previous track on the map under the no-data label.
			mAmap.clear();
			mAmap.removecache();
			PolylineOptions options = new PolylineOptions();

			options.width(5);
			options.color(Color.RED);
			options.visible(true);
			//经纬度
			double log = 0;
			double lat = 0;
			double log1 = 0;
			double lat1 = 0;
			//完成连线
			LatLng lng = null, lng1 = null;
			int first = 0;
			// The loop stops one short of the end because each step reads point i and point i+1.
			for (int i = 0; i < AE_His_cli.size() - 1; i++) {
				//异常坐标判断
				if (TextUtils.isEmpty(AE_His_cli.get(i).mLat) || TextUtils.isEmpty(AE_His_cli.get(i).mLon)
						|| TextUtils.isEmpty(AE_His_cli.get(i + 1).mLat) || TextUtils.isEmpty(AE_His_cli.get(i + 1).mLon))
					continue;
				if (!flag_point)
					first = i;
				flag_point = true;
				tt_noData.setVisibility(View.GONE);
				// transform returns latitude at index 0 and longitude at index 1, as the next
				// lines read it.
				double[] tempLatlon0 = MapFixUtil.transform(Double.parseDouble(AE_His_cli.get(i).mLat), Double.parseDouble(AE_His_cli.get(i)
						.mLon));
				double[] tempLatlon1 = MapFixUtil.transform(Double.parseDouble(AE_His_cli.get(i + 1).mLat), Double.parseDouble(AE_His_cli.get(i + 1).mLon));
				log = tempLatlon0[1];
				lat = tempLatlon0[0];
				log1 = tempLatlon1[1];
				lat1 = tempLatlon1[0];
				lng = new LatLng(lat, log);
				lng1 = new LatLng(lat1, log1);
				// Point i+1 is added before point i, so for points p0, p1, p2 the shared path
				// becomes p1, p0, p2, p1.
				mAmap.addPolyline(options.add(lng1, lng));

			}
			// After the loop, lng1 is point i+1 of the last pair drawn and lat and log belong to
			// point i of that pair. The end marker goes on lng1, and the camera centers on point
			// i.
			if (flag_point) {
				double[] tempLatlon0 = MapFixUtil.transform(Double.parseDouble(AE_His_cli.get(first).mLat), Double.parseDouble(AE_His_cli.get(first)
						.mLon));
				double startlog = tempLatlon0[1];
				double startlat = tempLatlon0[0];
				LatLng latLng_start = new LatLng(startlat, startlog);
				addMark(latLng_start, getResources().getString(R.string.strId_start), "", 0);
				addMark(lng1, getResources().getString(R.string.strId_end), "", 1);
				// The start point is saved as the default camera position read by
				// Map_default_location on the next map setup.
				ICC_APPData.GetInstance().setStringData("mLon", String.valueOf(startlog));
				ICC_APPData.GetInstance().setStringData("mLat", String.valueOf(startlat));
				mAmap.moveCamera(CameraUpdateFactory.zoomTo(15));

				if (!TextUtils.isEmpty(String.valueOf(lat)) && !TextUtils.isEmpty(String.valueOf(log))) {
					mAmap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(lat, log)));
				}
			}
		}
		if (!flag_point) {
			tt_noData.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Same drawing as addPolyline_view_cli, for the running summary and point list.
	 */
	public void addPolyline_view_run() {
		if (mTrackInfo_run != null) {
			AE_His_run = TrackHisDO.getLists(mTrackInfo_run.mTrackID);
		}
		boolean flag_point = false;

		if (AE_His_run != null && AE_His_run.size() > 0) {

			mAmap.clear();
			mAmap.removecache();

			PolylineOptions options = new PolylineOptions();
			options.width(5);
			options.color(Color.RED);
			options.visible(true);

			double log = 0;
			double lat = 0;
			double log1 = 0;
			double lat1 = 0;

			//完成连线
			LatLng lng = null, lng1 = null;
			int first = 0;
			for (int i = 0; i < AE_His_run.size() - 1; i++) {
				//异常坐标判断
				if (TextUtils.isEmpty(AE_His_run.get(i).mLat) || TextUtils.isEmpty(AE_His_run.get(i).mLon)
						|| TextUtils.isEmpty(AE_His_run.get(i + 1).mLat) || TextUtils.isEmpty(AE_His_run.get(i + 1).mLon))
					continue;
				if (!flag_point)
					first = i;
				flag_point = true;
				tt_noData.setVisibility(View.GONE);
				double[] tempLatlon0 = MapFixUtil.transform(Double.parseDouble(AE_His_run.get(i).mLat), Double.parseDouble(AE_His_run.get(i)
						.mLon));
				double[] tempLatlon1 = MapFixUtil.transform(Double.parseDouble(AE_His_run.get(i + 1).mLat), Double.parseDouble(AE_His_run.get(i + 1).mLon));
				log = tempLatlon0[1];
				lat = tempLatlon0[0];
				log1 = tempLatlon1[1];
				lat1 = tempLatlon1[0];
				lng = new LatLng(lat, log);
				lng1 = new LatLng(lat1, log1);
				mAmap.addPolyline(options.add(lng1, lng));
			}
			if (flag_point) {
				double[] tempLatlon0 = MapFixUtil.transform(Double.parseDouble(AE_His_run.get(first).mLat), Double.parseDouble(AE_His_run.get(first)
						.mLon));
				double startlog = tempLatlon0[1];
				double startlat = tempLatlon0[0];
				LatLng latLng_start = new LatLng(startlat, startlog);
				addMark(latLng_start, getResources().getString(R.string.strId_start), "", 0);
				addMark(lng1, getResources().getString(R.string.strId_end), "", 1);
				ICC_APPData.GetInstance().setStringData("mLon", String.valueOf(startlog));
				ICC_APPData.GetInstance().setStringData("mLat", String.valueOf(startlat));
				mAmap.moveCamera(CameraUpdateFactory.zoomTo(15));
				if (!TextUtils.isEmpty(String.valueOf(lat)) && !TextUtils.isEmpty(String.valueOf(log))) {
					mAmap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(lat, log)));
				}
			}
		}
		if (!flag_point) {
			tt_noData.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Same drawing as addPolyline_view_cli, for the riding summary and point list; both ends of
	 * each pair are also logged.
	 */
	public void addPolyline_view_cyc() {
		if (mTrackInfo_cyc != null) {
			AE_His_cyc = TrackHisDO.getLists(mTrackInfo_cyc.mTrackID);
		}
		boolean flag_point = false;
		if (AE_His_cyc != null && AE_His_cyc.size() > 0) {

			mAmap.clear();
			mAmap.removecache();
			PolylineOptions options = new PolylineOptions();
			options.width(5);
			options.color(Color.RED);
			options.visible(true);

			double log = 0;
			double lat = 0;
			double log1 = 0;
			double lat1 = 0;

			//完成连线
			LatLng lng = null, lng1 = null;
			int first = 0;
			for (int i = 0; i < AE_His_cyc.size() - 1; i++) {
				//异常坐标判断
				if (TextUtils.isEmpty(AE_His_cyc.get(i).mLat) || TextUtils.isEmpty(AE_His_cyc.get(i).mLon)
						|| TextUtils.isEmpty(AE_His_cyc.get(i + 1).mLat) || TextUtils.isEmpty(AE_His_cyc.get(i + 1).mLon))
					continue;
				if (!flag_point)
					first = i;
				flag_point = true;
				tt_noData.setVisibility(View.GONE);
				double[] tempLatlon0 = MapFixUtil.transform(Double.parseDouble(AE_His_cyc.get(i).mLat), Double.parseDouble(AE_His_cyc.get(i)
						.mLon));
				double[] tempLatlon1 = MapFixUtil.transform(Double.parseDouble(AE_His_cyc.get(i + 1).mLat), Double.parseDouble(AE_His_cyc.get(i + 1).mLon));
				log = tempLatlon0[1];
				lat = tempLatlon0[0];
				log1 = tempLatlon1[1];
				lat1 = tempLatlon1[0];
				Log.i(TAG, "latlng0:" + lat + "--" + log + "\r\n");
				Log.i(TAG, "latlng1:" + lat1 + "--" + log1 + "\r\n");
				lng = new LatLng(lat, log);
				lng1 = new LatLng(lat1, log1);
				mAmap.addPolyline(options.add(lng1, lng));

			}
			if (flag_point) {
				double[] tempLatlon0 = MapFixUtil.transform(Double.parseDouble(AE_His_cyc.get(first).mLat), Double.parseDouble(AE_His_cyc.get(first)
						.mLon));
				double startlog = tempLatlon0[1];
				double startlat = tempLatlon0[0];
				LatLng latLng_start = new LatLng(startlat, startlog);

				addMark(latLng_start, getResources().getString(R.string.strId_start), "", 0);
				addMark(lng1, getResources().getString(R.string.strId_end), "", 1);
				ICC_APPData.GetInstance().setStringData("mLon", String.valueOf(startlog));
				ICC_APPData.GetInstance().setStringData("mLat", String.valueOf(startlat));
				mAmap.moveCamera(CameraUpdateFactory.zoomTo(15));

				if (!TextUtils.isEmpty(String.valueOf(lat)) && !TextUtils.isEmpty(String.valueOf(log))) {
					mAmap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(lat, log)));
				}
			}
		}
		if (!flag_point) {
			tt_noData.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Same drawing as addPolyline_view_cli, for the marathon summary and point list.
	 */
	public void addPolyline_view_wal() {
		if (mTrackInfo_wal != null) {
			AE_His_wal = TrackHisDO.getLists(mTrackInfo_wal.mTrackID);
		}
		boolean flag_point = false;
		if (AE_His_wal != null && AE_His_wal.size() > 0) {

			mAmap.clear();
			mAmap.removecache();
			PolylineOptions options = new PolylineOptions();
			options.width(5);
			options.color(Color.RED);
			options.visible(true);
			double log = 0;
			double lat = 0;
			double log1 = 0;
			double lat1 = 0;

			//完成连线
			LatLng lng = null, lng1 = null;
			int first = 0;
			for (int i = 0; i < AE_His_wal.size() - 1; i++) {

				//异常坐标判断
				if (TextUtils.isEmpty(AE_His_wal.get(i).mLat) || TextUtils.isEmpty(AE_His_wal.get(i).mLon)
						|| TextUtils.isEmpty(AE_His_wal.get(i + 1).mLat) || TextUtils.isEmpty(AE_His_wal.get(i + 1).mLon))
					continue;
				if (!flag_point)
					first = i;
				flag_point = true;
				tt_noData.setVisibility(View.GONE);
				double[] tempLatlon0 = MapFixUtil.transform(Double.parseDouble(AE_His_wal.get(i).mLat), Double.parseDouble(AE_His_wal.get(i)
						.mLon));
				double[] tempLatlon1 = MapFixUtil.transform(Double.parseDouble(AE_His_wal.get(i + 1).mLat), Double.parseDouble(AE_His_wal.get(i + 1).mLon));
				log = tempLatlon0[1];
				lat = tempLatlon0[0];

				log1 = tempLatlon1[1];
				lat1 = tempLatlon1[0];
				lng = new LatLng(lat, log);
				lng1 = new LatLng(lat1, log1);
				mAmap.addPolyline(options.add(lng1, lng));
			}
			if (flag_point) {
				double[] tempLatlon0 = MapFixUtil.transform(Double.parseDouble(AE_His_wal.get(first).mLat), Double.parseDouble(AE_His_wal.get(first)
						.mLon));
				double startlog = tempLatlon0[1];
				double startlat = tempLatlon0[0];
				LatLng latLng_start = new LatLng(startlat, startlog);

				addMark(latLng_start, getResources().getString(R.string.strId_start), "", 0);
				addMark(lng1, getResources().getString(R.string.strId_end), "", 1);

				ICC_APPData.GetInstance().setStringData("mLon", String.valueOf(startlog));
				ICC_APPData.GetInstance().setStringData("mLat", String.valueOf(startlat));
				mAmap.moveCamera(CameraUpdateFactory.zoomTo(15));

				if (!TextUtils.isEmpty(String.valueOf(lat)) && !TextUtils.isEmpty(String.valueOf(log))) {
					mAmap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(lat, log)));
				}
			}
		}
		if (!flag_point) {
			tt_noData.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 以下是历史数据
	 */

	public void addPolyline_His_cli() {
		// History version of addPolyline_view_cli. It reloads the points of mTrackInfo_cli_H,
		// which AE_cli has just set to the matching summary, and draws them the same way.
		if (mTrackInfo_cli_H != null) {
			AE_His_cli_H = TrackHisDO.getLists(mTrackInfo_cli_H.mTrackID);
		}
		boolean flag_point = false;
		if (AE_His_cli_H != null && AE_His_cli_H.size() > 0) {

			mAmap.clear();
			mAmap.removecache();

			PolylineOptions options = new PolylineOptions();
			options.width(5);
			options.color(Color.RED);
			options.visible(true);
			//经纬度
			double log = 0;
			double lat = 0;
			double log1 = 0;
			double lat1 = 0;
			//完成连线
			LatLng lng = null, lng1 = null;
			int first = 0;
			for (int i = 0; i < AE_His_cli_H.size() - 1; i++) {
				//异常坐标判断
				if (TextUtils.isEmpty(AE_His_cli_H.get(i).mLat) || TextUtils.isEmpty(AE_His_cli_H.get(i).mLon)
						|| TextUtils.isEmpty(AE_His_cli_H.get(i + 1).mLat) || TextUtils.isEmpty(AE_His_cli_H.get(i + 1).mLon))
					continue;
				if (!flag_point)
					first = i;
				flag_point = true;
				tt_noData.setVisibility(View.GONE);
				double[] tempLatlon0 = MapFixUtil.transform(Double.parseDouble(AE_His_cli_H.get(i).mLat), Double.parseDouble(AE_His_cli_H.get(i)
						.mLon));
				double[] tempLatlon1 = MapFixUtil.transform(Double.parseDouble(AE_His_cli_H.get(i + 1).mLat), Double.parseDouble(AE_His_cli_H.get(i + 1).mLon));
				log = tempLatlon0[1];
				lat = tempLatlon0[0];
				log1 = tempLatlon1[1];
				lat1 = tempLatlon1[0];
				lng = new LatLng(lat, log);
				lng1 = new LatLng(lat1, log1);
				mAmap.addPolyline(options.add(lng1, lng));

			}
			if (flag_point) {
				double[] tempLatlon0 = MapFixUtil.transform(Double.parseDouble(AE_His_cli_H.get(first).mLat), Double.parseDouble(AE_His_cli_H.get(first)
						.mLon));
				double startlog = tempLatlon0[1];
				double startlat = tempLatlon0[0];
				LatLng latLng_start = new LatLng(startlat, startlog);
				addMark(latLng_start, getResources().getString(R.string.strId_start), "", 0);
				addMark(lng1, getResources().getString(R.string.strId_end), "", 1);
				ICC_APPData.GetInstance().setStringData("mLon", String.valueOf(startlog));
				ICC_APPData.GetInstance().setStringData("mLat", String.valueOf(startlat));
				mAmap.moveCamera(CameraUpdateFactory.zoomTo(15));

				if (!TextUtils.isEmpty(String.valueOf(lat)) && !TextUtils.isEmpty(String.valueOf(log))) {
					mAmap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(lat, log)));
				}
			}
		}
		if (!flag_point) {
			tt_noData.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Same as addPolyline_His_cli for the running history summary.
	 */
	public void addPolyline_His_run() {
		if (mTrackInfo_run_H != null) {
			AE_His_run_H = TrackHisDO.getLists(mTrackInfo_run_H.mTrackID);
		}
		boolean flag_point = false;

		if (AE_His_run_H != null && AE_His_run_H.size() > 0) {
			mAmap.clear();
			mAmap.removecache();

			PolylineOptions options = new PolylineOptions();
			options.width(5);
			options.color(Color.RED);
			options.visible(true);
			double log = 0;
			double lat = 0;
			double log1 = 0;
			double lat1 = 0;
			//完成连线
			LatLng lng = null, lng1 = null;
			int first = 0;
			for (int i = 0; i < AE_His_run_H.size() - 1; i++) {
				//异常坐标判断
				if (TextUtils.isEmpty(AE_His_run_H.get(i).mLat) || TextUtils.isEmpty(AE_His_run_H.get(i).mLon)
						|| TextUtils.isEmpty(AE_His_run_H.get(i + 1).mLat) || TextUtils.isEmpty(AE_His_run_H.get(i + 1).mLon))
					continue;
				if (!flag_point)
					first = i;
				flag_point = true;
				tt_noData.setVisibility(View.GONE);
				double[] tempLatlon0 = MapFixUtil.transform(Double.parseDouble(AE_His_run_H.get(i).mLat), Double.parseDouble(AE_His_run_H.get(i)
						.mLon));
				double[] tempLatlon1 = MapFixUtil.transform(Double.parseDouble(AE_His_run_H.get(i + 1).mLat), Double.parseDouble(AE_His_run_H.get(i + 1).mLon));
				log = tempLatlon0[1];
				lat = tempLatlon0[0];
				log1 = tempLatlon1[1];
				lat1 = tempLatlon1[0];
				lng = new LatLng(lat, log);
				lng1 = new LatLng(lat1, log1);
				mAmap.addPolyline(options.add(lng1, lng));
			}
			if (flag_point) {
				double[] tempLatlon0 = MapFixUtil.transform(Double.parseDouble(AE_His_run_H.get(first).mLat), Double.parseDouble(AE_His_run_H.get(first)
						.mLon));
				double startlog = tempLatlon0[1];
				double startlat = tempLatlon0[0];
				LatLng latLng_start = new LatLng(startlat, startlog);
				addMark(latLng_start, getResources().getString(R.string.strId_start), "", 0);
				addMark(lng1, getResources().getString(R.string.strId_end), "", 1);
				ICC_APPData.GetInstance().setStringData("mLon", String.valueOf(startlog));
				ICC_APPData.GetInstance().setStringData("mLat", String.valueOf(startlat));
				mAmap.moveCamera(CameraUpdateFactory.zoomTo(15));
				if (!TextUtils.isEmpty(String.valueOf(lat)) && !TextUtils.isEmpty(String.valueOf(log))) {
					mAmap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(lat, log)));
				}
			}
		}
		if (!flag_point) {
			tt_noData.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Same as addPolyline_His_cli for the riding history summary.
	 */
	public void addPolyline_His_cyc() {
		if (mTrackInfo_cyc_H != null) {
			AE_His_cyc_H = TrackHisDO.getLists(mTrackInfo_cyc_H.mTrackID);
		}
		boolean flag_point = false;

		if (AE_His_cyc_H != null && AE_His_cyc_H.size() > 0) {
			mAmap.clear();
			mAmap.removecache();
			PolylineOptions options = new PolylineOptions();
			options.width(5);
			options.color(Color.RED);
			options.visible(true);

			double log = 0;
			double lat = 0;
			double log1 = 0;
			double lat1 = 0;

			//完成连线
			LatLng lng = null, lng1 = null;
			int first = 0;
			for (int i = 0; i < AE_His_cyc_H.size() - 1; i++) {

				//异常坐标判断
				if (TextUtils.isEmpty(AE_His_cyc_H.get(i).mLat) || TextUtils.isEmpty(AE_His_cyc_H.get(i).mLon)
						|| TextUtils.isEmpty(AE_His_cyc_H.get(i + 1).mLat) || TextUtils.isEmpty(AE_His_cyc_H.get(i + 1).mLon))
					continue;
				if (!flag_point)
					first = i;
				flag_point = true;
				tt_noData.setVisibility(View.GONE);
				double[] tempLatlon0 = MapFixUtil.transform(Double.parseDouble(AE_His_cyc_H.get(i).mLat), Double.parseDouble(AE_His_cyc_H.get(i)
						.mLon));
				double[] tempLatlon1 = MapFixUtil.transform(Double.parseDouble(AE_His_cyc_H.get(i + 1).mLat), Double.parseDouble(AE_His_cyc_H.get(i + 1).mLon));
				log = tempLatlon0[1];
				lat = tempLatlon0[0];
				log1 = tempLatlon1[1];
				lat1 = tempLatlon1[0];
				lng = new LatLng(lat, log);
				lng1 = new LatLng(lat1, log1);
				mAmap.addPolyline(options.add(lng1, lng));
			}
			if (flag_point) {
				double[] tempLatlon0 = MapFixUtil.transform(Double.parseDouble(AE_His_cyc_H.get(first).mLat), Double.parseDouble(AE_His_cyc_H.get(first)
						.mLon));
				double startlog = tempLatlon0[1];
				double startlat = tempLatlon0[0];
				LatLng latLng_start = new LatLng(startlat, startlog);

				addMark(latLng_start, getResources().getString(R.string.strId_start), "", 0);
				addMark(lng1, getResources().getString(R.string.strId_end), "", 1);

				ICC_APPData.GetInstance().setStringData("mLon", String.valueOf(startlog));
				ICC_APPData.GetInstance().setStringData("mLat", String.valueOf(startlat));
				mAmap.moveCamera(CameraUpdateFactory.zoomTo(15));

				if (!TextUtils.isEmpty(String.valueOf(lat)) && !TextUtils.isEmpty(String.valueOf(log))) {
					mAmap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(lat, log)));
				}
			}
		}
		if (!flag_point) {
			tt_noData.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Same as addPolyline_His_cli for the marathon history summary.
	 */
	public void addPolyline_His_wal() {

		if (mTrackInfo_wal_H != null) {
			AE_His_wal_H = TrackHisDO.getLists(mTrackInfo_wal_H.mTrackID);
		}
		boolean flag_point = false;
		if (AE_His_wal_H != null && AE_His_wal_H.size() > 0) {
			mAmap.clear();
			mAmap.removecache();
			PolylineOptions options = new PolylineOptions();
			options.width(5);
			options.color(Color.RED);
			options.visible(true);
			double log = 0;
			double lat = 0;
			double log1 = 0;
			double lat1 = 0;

			//完成连线
			LatLng lng = null, lng1 = null;
			int first = 0;
			for (int i = 0; i < AE_His_wal_H.size() - 1; i++) {
				//异常坐标判断
				if (TextUtils.isEmpty(AE_His_wal_H.get(i).mLat) || TextUtils.isEmpty(AE_His_wal_H.get(i).mLon)
						|| TextUtils.isEmpty(AE_His_wal_H.get(i + 1).mLat) || TextUtils.isEmpty(AE_His_wal_H.get(i + 1).mLon))
					continue;
				if (!flag_point)
					first = i;
				flag_point = true;
				tt_noData.setVisibility(View.GONE);
				double[] tempLatlon0 = MapFixUtil.transform(Double.parseDouble(AE_His_wal_H.get(i).mLat), Double.parseDouble(AE_His_wal_H.get(i)
						.mLon));
				double[] tempLatlon1 = MapFixUtil.transform(Double.parseDouble(AE_His_wal_H.get(i + 1).mLat), Double.parseDouble(AE_His_wal_H.get(i + 1).mLon));
				log = tempLatlon0[1];
				lat = tempLatlon0[0];
				log1 = tempLatlon1[1];
				lat1 = tempLatlon1[0];
				lng = new LatLng(lat, log);
				lng1 = new LatLng(lat1, log1);
				mAmap.addPolyline(options.add(lng1, lng));
			}
			if (flag_point) {
				double[] tempLatlon0 = MapFixUtil.transform(Double.parseDouble(AE_His_wal_H.get(first).mLat), Double.parseDouble(AE_His_wal_H.get(first)
						.mLon));
				double startlog = tempLatlon0[1];
				double startlat = tempLatlon0[0];
				LatLng latLng_start = new LatLng(startlat, startlog);
				addMark(latLng_start, getResources().getString(R.string.strId_start), "", 0);
				addMark(lng1, getResources().getString(R.string.strId_end), "", 1);

				ICC_APPData.GetInstance().setStringData("mLon", String.valueOf(startlog));
				ICC_APPData.GetInstance().setStringData("mLat", String.valueOf(startlat));
				mAmap.moveCamera(CameraUpdateFactory.zoomTo(15));
				if (!TextUtils.isEmpty(String.valueOf(lat)) && !TextUtils.isEmpty(String.valueOf(log))) {
					mAmap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(lat, log)));
				}
			}
		}
		if (!flag_point) {
			tt_noData.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * A single click handler for every clickable view bound in init_View, chosen by view ID. The
	 * shared intent is used only by the map and history cases.
	 */
	private class MyclickOnCl implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {

				case R.id.btn_next://下一天
					// Moves the label one day forward in "yyyy-M-d" form, then loads that day.
					tv_date.setText(TimeUtils.Get_DTStr_iToday(tv_date.getText().toString(), "yyyy-M-d", 1));
					update_View(tv_date.getText().toString(), true);
					break;

				case R.id.btn_last://上一天
					// Moves the label one day back in "yyyy-M-d" form, then loads that day.
					tv_date.setText(TimeUtils.Get_DTStr_iToday(tv_date.getText().toString(), "yyyy-M-d", -1));
					update_View(tv_date.getText().toString(), true);
					break;

				case R.id.tv_date://日期选择
					mMainActivity.SubfragmentName = "SportMain_HisFragment";//在mActivity存储下主页界面，用于返回主页界面区别与其他子界面
					mMainActivity.subfragmentResult = onFmtRslt;
					Intent intent1 = new Intent(mMainActivity, CalendarView.class);
					intent1.putExtra("date", tv_date.getText().toString());
					mMainActivity.startActivityForResult(intent1, 0);
					break;

				case R.id.rl_circle_a://运动类型弹出框
					// The menu holds whatever update_View last put in it.
					popMenu.showAsDropDown(v);
					break;

				case R.id.rl_func_map://点击地图进入详细轨迹界面
					// jumpIntent adds the track ID and start time for the shown type. The figures
					// are passed as the strings currently on screen.
					intent.setClass(mMainActivity, PA_HisMapActivity.class);
					jumpIntent(intent);
					intent.putExtra("inMontion", "M");
					intent.putExtra("Distance", tv_circle_distance.getText().toString());
					intent.putExtra("Speed", tvId_Speed.getText().toString());
					intent.putExtra("Speed1", tvId_Speed1.getText().toString());
					intent.putExtra("TickCount", tvId_TickCount.getText().toString());
					intent.putExtra("Energy", tvId_energy.getText().toString());
					startActivity(intent);
					break;

				case R.id.btn_left1:
					intent.setClass(mMainActivity, PA_SportHistory_HActivity.class);
					startActivity(intent);
					break;

				case R.id.btn_right1:
					// Storage read and write permission is requested first. Sharing opens only
					// when permission is granted, and a refusal does nothing.
					TJDPermissionInfo info = createPermissionStencilInfo();
					info.setMessage(getResources().getString(R.string.storage_permision_for_share));
					info.setPermissionGroup("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
					basePermissionService.setTjdPermissionInfo(info);
					FragmentPermissionManager.requestPermission(basePermissionService, SportMain_HisFragment.this, new PermissionCallback() {
						@Override
						public void onGetPermissionResult(boolean isGranted) {
							// runtime permission has been granted
							if (isGranted) {
								MobShare.showShare(getActivity());
							}
						}

						@Override
						public void onDisagree() {

						}
					});
					break;
				default:
					break;
			}
		}

		private void jumpIntent(Intent intent) {
			// History mode (type_H "type") sends the *_H summary; otherwise the day summary of the
			// shown type is sent. The extra keys carry the type prefix, e.g. "cyc_inTrackID" for
			// type 1. A null summary adds nothing, which leaves only the common extras.
			if (type_H.equals("type")) {
				if (rg_montionType == 0) {  //马拉松
					if (mTrackInfo_wal_H != null) {
						intent.putExtra("wal_montionType", "0");
						intent.putExtra("tv_date", mTrackInfo_wal_H.mTrStartTim);
						intent.putExtra("wal_inTrackID", mTrackInfo_wal_H.mTrackID);
					}
				} else if (rg_montionType == 1) {//骑行
					if (mTrackInfo_cyc_H != null) {
						intent.putExtra("cyc_montionType", "1");
						intent.putExtra("tv_date", mTrackInfo_cyc_H.mTrStartTim);
						intent.putExtra("cyc_inTrackID", mTrackInfo_cyc_H.mTrackID);
					}
				} else if (rg_montionType == 2) {
					if (mTrackInfo_run_H != null) {//跑步
						intent.putExtra("run_montionType", "2");
						intent.putExtra("tv_date", mTrackInfo_run_H.mTrStartTim);
						intent.putExtra("run_inTrackID", mTrackInfo_run_H.mTrackID);
					}
				} else if (rg_montionType == 3) {
					if (mTrackInfo_cli_H != null) {//爬山
						intent.putExtra("cli_montionType", "3");
						intent.putExtra("tv_date", mTrackInfo_cli_H.mTrStartTim);
						intent.putExtra("cli_inTrackID", mTrackInfo_cli_H.mTrackID);
					}
				}
			} else {
				if (rg_montionType == 0) {  //马拉松
					if (mTrackInfo_wal != null) {
						intent.putExtra("wal_montionType", "0");
						intent.putExtra("tv_date", mTrackInfo_wal.mTrStartTim);
						intent.putExtra("wal_inTrackID", mTrackInfo_wal.mTrackID);
					}
				} else if (rg_montionType == 1) {//骑行
					if (mTrackInfo_cyc != null) {
						intent.putExtra("cyc_montionType", "1");
						intent.putExtra("tv_date", mTrackInfo_cyc.mTrStartTim);
						intent.putExtra("cyc_inTrackID", mTrackInfo_cyc.mTrackID);
					}
				} else if (rg_montionType == 2) {//跑步
					if (mTrackInfo_run != null) {
						intent.putExtra("run_montionType", "2");
						intent.putExtra("tv_date", mTrackInfo_run.mTrStartTim);
						intent.putExtra("run_inTrackID", mTrackInfo_run.mTrackID);
					}
				} else if (rg_montionType == 3) {//爬山
					if (mTrackInfo_cli != null) {
						intent.putExtra("cli_montionType", "3");
						intent.putExtra("tv_date", mTrackInfo_cli.mTrStartTim);
						intent.putExtra("cli_inTrackID", mTrackInfo_cli.mTrackID);
					}
				}
			}
		}
	}

	@Override
	public void onRefresh() {
		// Connect_flag 2 is the only state that queries the device, with Manu set so that a
		// positive D_Flag leads to the confirmation dialog. State 1 and any other state show their
		// own toast and stop the spinner at once.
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

	/*
	 * 同步数据
	 */

	private void Data_syn() {
		// Only remote type 0 gets the "X1,GPS1" command and the progress callbacks; for other
		// types re stays 0 and nothing is sent.
		int re = 0;
		if (DevBt_Mgr.getMe().GetRemoteType() == 0) {
			re = DevBt_Mgr.getMe().OCmder(1, 0, "X1,GPS1", "", 3000);
			BtPPEx_Ctr.setDataProgress(progress);
		}
		// Every result stops the spinner. -3 and -4 share one toast, -2 shows another, and -1 or
		// any other value shows none.
		if (re == -3 || re == -4) {
			Vw_Toast.makeText(getResources().getString(R.string.strId_ble_bnormal)).show();
			mSwipLayout.setRefreshing(false);
		} else if (re == -2) {
			Vw_Toast.makeText(getResources().getString(R.string.strId_tongbu_shu)).show();
			mSwipLayout.setRefreshing(false);
		} else if (re == -1) {
			mSwipLayout.setRefreshing(false);
		} else {
			mSwipLayout.setRefreshing(false);
		}
		// The reply listener is set again after the attempt, whatever the result.
		DevBt_Mgr.getMe().SetPPListener(mBTPP_Listener);
	}

	/**
	 * D_Flag must hold an integer string, because Integer.parseInt throws on null or other text. A
	 * value above 0 opens the confirmation dialog through His_init. Either way the manual state is
	 * cleared and the spinner stops.
	 */
	private void update_ManuFlag() {

		String b = ICC_APPData.GetInstance().getStringData("D_Flag");
		if (Integer.parseInt(b) > 0) {
			ManuFlag = 1;
			His_init();
			Manu = 0;
			ManuFlag = 0;
			mSwipLayout.setRefreshing(false);
		} else {
			Manu = 0;
			ManuFlag = 0;
			mSwipLayout.setRefreshing(false);
		}
	}

	/**
	 * Same D_Flag test as update_ManuFlag, but a positive value starts Data_syn at once with no
	 * dialog.
	 */
	private void update_AutoFlag() {

		String b = ICC_APPData.GetInstance().getStringData("D_Flag");
		if (Integer.parseInt(b) > 0) {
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
	 * Shows the percent circle and animates it from 0 to 100 over 90 seconds. At 100 it hides the
	 * circle and sets D_Flag to null.
	 */
	private void simulateProStart() {
		percentCircle.setVisibility(View.VISIBLE);
		ValueAnimator va = ValueAnimator.ofInt(0, 100);
		//整个运行过程中每次值变化时的回调函数
		va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int animatedValue = (int) animation.getAnimatedValue();
				percentCircle.setProgress(animatedValue);
				if (animatedValue == 100) {
					percentCircle.setVisibility(View.GONE);
					ICC_APPData.GetInstance().setStringData("D_Flag", null);
				}
			}
		});
		va.setDuration(90000);
		va.start();
	}

	/**
	 * Same animation over 3 seconds, without touching D_Flag.
	 */
	private void simulateProEnd() {
		percentCircle.setVisibility(View.VISIBLE);
		ValueAnimator va = ValueAnimator.ofInt(0, 100);
		//整个运行过程中每次值变化时的回调函数
		va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int animatedValue = (int) animation.getAnimatedValue();
				percentCircle.setProgress(animatedValue);
				if (animatedValue == 100) {
					percentCircle.setVisibility(View.GONE);
				}
			}
		});
		va.setDuration(3000);
		va.start();
	}

	private void initReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		// ICC_Contents.ToUi brings the "Update_GPS_His_View" reload message, and "UPDATE_view"
		// brings the history selection.
		intentFilter.addAction(ICC_Contents.ToUi);
		intentFilter.addAction("UPDATE_view");
		// On API 33 and later, RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from
		// reaching this receiver.
		if (Build.VERSION.SDK_INT >= 33) {
			getActivity().registerReceiver(DataReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			getActivity().registerReceiver(DataReceiver, intentFilter);
		}
	}

	private void unReceiver() {
		// Errors are ignored here, such as the exception thrown when the receiver was never
		// registered.
		try {
			getActivity().unregisterReceiver(DataReceiver);
		} catch (Exception e) {

		}
	}

	private void His_data() {
		// startTime must have at least 10 characters; its first 10 become the date label.
		String date = startTime.substring(0, 10);
		tv_date.setText(date);
		// Loads the summaries of intrackID and passes them to the loop for rg_montionType. A type
		// outside 0 to 3 changes only the date label.
		AE_Info_H = TrackInfoDO.getLists_ex(intrackID);//获取intrackID对应的运动信息
		if (rg_montionType == 0) {//马拉松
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
		// Walks every summary of the history ID and puts each one into mTrackInfo_cli_H. A
		// climbing summary not named with "@NULL" sets the success icon for slot 3. The summary
		// whose start time equals startTime is shown: figures first, then the drawing, which reads
		// mTrackInfo_cli_H while it still points at that summary.
		if (null != AE_Info_H && AE_Info_H.size() > 0) {
			for (int i = 0; i < AE_Info_H.size(); i++) {
				mTrackInfo_cli_H = AE_Info_H.get(i);
				if (mTrackInfo_cli_H.mTrackName.contains("cli")) {
					if (mTrackInfo_cli_H != null && !mTrackInfo_cli_H.mTrackName.contains("@NULL")) {//登山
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

	private void AE_run() {
		// Same as AE_cli for running: the name must contain "run", and the icon goes in slot 2.
		if (null != AE_Info_H && AE_Info_H.size() > 0) {
			for (int i = 0; i < AE_Info_H.size(); i++) {
				mTrackInfo_run_H = AE_Info_H.get(i);
				if (mTrackInfo_run_H.mTrackName.contains("run")) {
					if (mTrackInfo_run_H != null && !mTrackInfo_run_H.mTrackName.contains("@NULL")) {//跑步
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

	private void AE_cyc() {
		// Same as AE_cli for riding: the name must contain "cyc", and the icon goes in slot 1.
		if (null != AE_Info_H && AE_Info_H.size() > 0) {
			for (int i = 0; i < AE_Info_H.size(); i++) {
				mTrackInfo_cyc_H = AE_Info_H.get(i);
				if (mTrackInfo_cyc_H.mTrackName.contains("cyc")) {
					if (mTrackInfo_cyc_H != null && !mTrackInfo_cyc_H.mTrackName.contains("@NULL")) {//骑行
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

	private void AE_wal() {
		// Same as AE_cli for the marathon type: the name must contain "wal", and the icon goes in
		// slot 0.
		if (null != AE_Info_H && AE_Info_H.size() > 0) {
			for (int i = 0; i < AE_Info_H.size(); i++) {
				mTrackInfo_wal_H = AE_Info_H.get(i);
				if (mTrackInfo_wal_H.mTrackName.contains("wal")) {
					if (mTrackInfo_wal_H != null && !mTrackInfo_wal_H.mTrackName.contains("@NULL")) {//马拉松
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

	private void locationClient() {
		// Starts high-accuracy positioning every 1000 ms with the location cache off, and sends
		// fixes to onLocationChanged. Any error during setup is rethrown as an unchecked
		// RuntimeException.
		try {
			mLocationClient = new AMapLocationClient(this.mMainActivity);
			mLocationOption = new AMapLocationClientOption();
			mLocationClient.setLocationListener(this);
			mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			mLocationOption.setInterval(1000);
			mLocationOption.setLocationCacheEnable(false);
			mLocationClient.setLocationOption(mLocationOption);
			mLocationClient.startLocation();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

}
