/*
 * Shows one recorded track on an AMap view, together with its distance, speed, time and energy
 * figures taken from the Intent extras. onCreate runs init_View, which picks one path from the
 * extras. With "inMontion" equal to "M", a mode-specific track ID is chosen and the track is drawn
 * pair by pair through gps_* and line_options_*. With "inHis" equal to "S", addPolyline draws
 * every point of one track as a single polyline. Each coordinate goes through MapFixUtil.transform
 * before it becomes a LatLng. When no drawable points exist, an AMapLocationClient is started
 * instead and onLocationChanged centres the map on the first fix.
 */
package com.evdeno.tjdmain.ui_page.Act;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.evdeno.comm.utils.TimeUtils;
import com.evdeno.tjdmain.R;
import com.evdeno.tjdmain.db.UsrTrackHisDO;
import com.evdeno.tjdmain.devices.btv1.DevBt_Mgr;
import com.evdeno.tjdmain.icentre.BaseDataList;
import com.evdeno.tjdmain.icentre.ICC_APPData;
import com.evdeno.tjdmain.utils.MapFixUtil;

import java.util.List;

/**
 * 历史运动轨迹
 *
 */
public class PA_HisMapActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener, LocationSource {
	public static final String TAG = "PA_HisMapActivity";
	
	/**
	 * AMap's MapView needs the activity lifecycle, so onCreate, onResume, onPause and onDestroy
	 * are forwarded to it below; mAmap is read from it in init_View.
	 */
	private MapView mMapView;
	/**
	 * Result labels: addPolyline_Montion fills all five value fields, addPolyline fills all but
	 * tv_map_speed1, and init_View sets the two unit labels.
	 */
	private TextView tv_map_dis, tv_map_speed, tv_map_speed1,tv_map_timelong, tv_map_kcal, tv_map_disunit, tv_map_speedname;
	private ImageButton iBtn_left;
	/**
	 * Points for the addPolyline path; stays null when no "inTrackID" extra arrives.
	 */
	List<BaseDataList.UsrTrackHis> AE_His = null;
	/**
	 * These four per-mode lists are filled by the matching gps_* method and then read by the
	 * matching line_options_* method.
	 */
	List<BaseDataList.UsrTrackHis> AE_His_wal = null;
	List<BaseDataList.UsrTrackHis> AE_His_cyc = null;
	List<BaseDataList.UsrTrackHis> AE_His_run = null;
	List<BaseDataList.UsrTrackHis> AE_His_cli = null;
	/**
	 * Loads the stored points of a track by its ID for both drawing paths.
	 */
	private UsrTrackHisDO TrackHisDO = new UsrTrackHisDO();
	/**
	 * Set in addPolyline_Montion from the chosen mode's extra just before gps_* runs, which reads
	 * it.
	 */
	private String tempTrackID = null;
	/**
	 * Null until init_View reads it from mMapView, so every drawing and location method must run
	 * after that.
	 */
	private AMap mAmap = null;
	/**
	 * Holds the type most recently passed to addMarkIcon.
	 */
	int markicon;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pa_hismap_main);
		init_View(savedInstanceState);
	}
	public void init_View(Bundle savedInstanceState)
	{
		iBtn_left = (ImageButton) findViewById(R.id.btn_left);
		iBtn_left.setOnClickListener(this);

		tv_map_dis = (TextView) findViewById(R.id.rl_map_dis);
		tv_map_speed = (TextView) findViewById(R.id.tv_map_speed);
		tv_map_speed1 = (TextView) findViewById(R.id.tv_map_speed1);
		tv_map_timelong = (TextView) findViewById(R.id.tv_map_timelong);
		tv_map_kcal = (TextView) findViewById(R.id.tv_map_kcal);
		tv_map_disunit = (TextView) findViewById(R.id.rl_map_disunit);
		tv_map_speedname = (TextView) findViewById(R.id.tv_map_speedname);
		mMapView = (MapView) findViewById(R.id.map);
		// The MapView must get onCreate with the saved state before getMap and any camera call.
		mMapView.onCreate(savedInstanceState);
		mAmap = mMapView.getMap();
		/**
		 * 设置指定的缩放级别
		 */
		mAmap.moveCamera(CameraUpdateFactory.zoomTo(16));
		// Only one branch runs, and "inMontion" equal to "M" wins over "inHis". With neither
		// value, no track is drawn and no location is requested, so the map keeps zoom 16 at its
		// default position.
		String inMontion = getIntent().getStringExtra("inMontion");
		String inHis = getIntent().getStringExtra("inHis");
		if(!TextUtils.isEmpty(inMontion) && inMontion.equals("M")){
			addPolyline_Montion();//加载运动轨迹	
		}else if (!TextUtils.isEmpty(inHis) && inHis.equals("S")) {
			addPolyline();//加载历史轨迹	
		}
		// The unit labels are chosen after drawing and do not convert the figures from the extras:
		// "IN LB" selects the mile labels, and any other value selects the kilometre labels.
		if(ICC_APPData.GetInstance().getStringData("myInfo_unit").equals("IN LB")){
			tv_map_disunit.setText(this.getResources().getString(R.string.strId_mile));
			tv_map_speedname.setText(this.getResources().getString(R.string.strId_kil_second));
		}else{
			tv_map_disunit.setText(this.getResources().getString(R.string.strId_kilometre));
			tv_map_speedname.setText(this.getResources().getString(R.string.strId_kil_minute));
		}
		// Registered last here; the line_options_* methods set the same rule again after drawing.
		CameraChangeListener();
	}
	public void unconfigure_view() {
		
	}
	public void configure_data() {
		
	}
	public void init_data() {
		
	}
	/**
	 * Only a finished camera move whose zoom truncates to 17 reacts. For example, zoom 17.6 gives
	 * (int) 17, passes 16 < 17 < 18, and the camera is set to zoom 17.6 again. Zoom 16.9 (int 16)
	 * or 18.0 is left alone.
	 */
	private void CameraChangeListener(){
		mAmap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
			
			@Override
			public void onCameraChangeFinish(CameraPosition position) {
				if((int)position.zoom > 16 && (int)position.zoom < 18){
					mAmap.moveCamera(CameraUpdateFactory.zoomTo(position.zoom));
				}
			}
			
			@Override
			public void onCameraChange(CameraPosition position) {
			}
		});
	}
	/**
	 * Copies the five figure strings from the Intent into the labels unchanged, then picks at most
	 * one mode's track ID and hands drawing to the matching gps_* method.
	 */
	private void addPolyline_Montion(){
		Intent intent = getIntent();
		
		String wal_montionType = intent.getStringExtra("wal_montionType");
		String cyc_montionType = intent.getStringExtra("cyc_montionType");
		String run_montionType = intent.getStringExtra("run_montionType");
		String cli_montionType = intent.getStringExtra("cli_montionType");
		String Distance = intent.getStringExtra("Distance");
		String Speed = intent.getStringExtra("Speed");
		String Speed1 = intent.getStringExtra("Speed1");
		String TickCount = intent.getStringExtra("TickCount");
		String Energy = intent.getStringExtra("Energy");
			
		tv_map_dis.setText(Distance);
		tv_map_speed.setText(Speed);
		tv_map_speed1.setText(Speed1);
		tv_map_timelong.setText(TickCount);
		tv_map_kcal.setText(Energy);
			
		// When present, tv_date must have at least ten characters, because substring(0, 10) throws
		// otherwise; that ten-character prefix goes to TimeUtils.DateFmt_1to01.
		dateStr = intent.getStringExtra("tv_date");
		tempAddr = DevBt_Mgr.GetConnectedAddr();
		if (!TextUtils.isEmpty(dateStr)) {
			String date = dateStr.substring(0, 10);
			dateString = TimeUtils.DateFmt_1to01(date);
		}
		// Modes are tested in the order wal "0", cyc "1", run "2", cli "3", and the first match
		// wins. The track ID must come from the same mode's extra because the gps_* method reads
		// tempTrackID. With no match, initMapLocation shows the current position with the location
		// layer.
		if (wal_montionType != null && wal_montionType
				.equals("0")) {
			tempTrackID = intent.getStringExtra("wal_inTrackID");
			gps_wal();//呼叫gps_wal()
		} else if (cyc_montionType != null && cyc_montionType
				.equals("1")) {
			tempTrackID = intent.getStringExtra("cyc_inTrackID");
			gps_cyc();//呼叫gps_cyc()
		} else if (run_montionType != null && run_montionType
				.equals("2")) {
			tempTrackID = intent.getStringExtra("run_inTrackID");
			gps_run();//呼叫gps_run()
		} else if (cli_montionType != null && cli_montionType
				.equals("3")) {
			tempTrackID = intent.getStringExtra("cli_inTrackID");
			gps_cli();//呼叫gps_cli()
		}else{
			initMapLocation();//否则定位当前位置
		}
	}
	/**
	 * dateStr, tempAddr and dateString are written only in addPolyline_Montion.
	 */
	private String dateStr;
	private String tempAddr;
	private String dateString;
	/**
	 * A null or empty result starts a location client without the location layer (locationClient).
	 * A non-empty list that has no pair of points with coordinates instead falls back inside
	 * line_options_cli to initMapLocation, which also enables the layer.
	 */
	private void gps_cli() {
		
		//获取历史运动轨迹信息
		AE_His_cli = TrackHisDO.getLists(tempTrackID);

		boolean is_Gps = false;
		if (AE_His_cli != null && AE_His_cli.size() > 0) {
			is_Gps = true;
			line_options_cli();//调用画线方法
		}
		
		//判断
		if (!is_Gps) {
			locationClient();//没轨迹信息，定位当前位置
		}
	}
	
	
	/**
	 * Same flow as gps_cli, using AE_His_run and line_options_run.
	 */
	private void gps_run() {
		//获取历史运动轨迹信息
		AE_His_run = TrackHisDO.getLists(tempTrackID);

		boolean is_Gps = false;
		if (AE_His_run != null && AE_His_run.size() > 0) {
			is_Gps = true;
			line_options_run();//调用画线方法
		}
		
		//判断
		if (!is_Gps) {
			locationClient();//没轨迹信息，定位当前位置
		}
	}
	/**
	 * Same flow as gps_cli, using AE_His_cyc and line_options_cyc.
	 */
	private void gps_cyc() {
		//获取历史运动轨迹信息
		AE_His_cyc = TrackHisDO.getLists(tempTrackID);

		boolean is_Gps = false;
		if (AE_His_cyc != null && AE_His_cyc.size() > 0) {
			is_Gps = true;
			line_options_cyc();//调用画线方法
		}
		//判断
		if (!is_Gps) {
			locationClient();//没轨迹信息，定位当前位置
		}
	}
	/**
	 * Same flow as gps_cli, using AE_His_wal and line_options_wal.
	 */
	private void gps_wal() {
		//获取历史运动轨迹信息
		AE_His_wal = TrackHisDO.getLists(tempTrackID);

		boolean is_Gps = false;
		if (AE_His_wal != null && AE_His_wal.size() > 0) {
			is_Gps = true;
			line_options_wal();//调用画线方法
		}
		//判断
		if (!is_Gps) {
			locationClient();//没轨迹信息，定位当前位置
		}
	}
	/**
	 *  历史运动轨迹画线（登山）
	 */
	private void line_options_cli() {
		// Clearing removes every earlier overlay, markers included, so only this track's lines and
		// markers remain after the call.
		mAmap.clear();
		mAmap.removecache();
		int i = 0;
		//定义经纬度对象
		LatLng endLatLng = null;
		LatLng startLatLng = null;
		
		double[] t_latlng_c = null;
		double mMapLat = 0.0;
		double mMapLon = 0.0;
		//有点就画
		boolean bIsDrawed = false;
		// f is the first point with both coordinates. Each candidate next point is compared with
		// its transformed position, and the start marker is placed there.
		int f = firstValid(AE_His_cli);
		// Pairs run over i = 0 to size-2, and a pair is used only if points i and i+1 both have
		// text in mLat and mLon. For points A, (empty), B, C only B–C is drawn, because A–(empty)
		// and (empty)–B are skipped. The strings must parse as doubles, or Double.parseDouble
		// throws.
		for (i=0; i<AE_His_cli.size()-1; i++) {
			//跳过经纬度为空的点
			if (TextUtils.isEmpty(AE_His_cli.get(i).mLat) || TextUtils.isEmpty(AE_His_cli.get(i).mLon)
					|| TextUtils.isEmpty(AE_His_cli.get(i+1).mLat) || TextUtils.isEmpty(AE_His_cli.get(i+1).mLon)) {
				continue;
			}
			
			// Index [0] of the transformed array is used as latitude and [1] as longitude whenever
			// a LatLng is built from it.
			double[] firstLatLng = MapFixUtil.transform(Double.parseDouble(AE_His_cli.get(f).mLat), Double.parseDouble(AE_His_cli.get(f).mLon));
			t_latlng_c = MapFixUtil.transform(Double.parseDouble(AE_His_cli.get(i+1).mLat), Double.parseDouble(AE_His_cli.get(i+1).mLon));

			// The comparison uses exact double equality, so only a next point that transforms to
			// exactly the start position takes this branch. In that case the list's last pair is
			// drawn instead of pair i; for a loop that ends back at the start, this is the closing
			// segment. The while loop reads points 1 to size-1 without the empty-text test, so
			// they must all parse.
			if (t_latlng_c[1] == firstLatLng[1] && t_latlng_c[0] == firstLatLng[0] && AE_His_cli.size() > 2) {
				//下一点与起点重合时，取整条轨迹的最后一段
				int j = 1;
				// j walks 1→2, 2→3, … up to size-1, so only the last pair survives. With 5 points
				// this gives start = point 3 and end = point 4. A 2-point track does not take this
				// branch.
				while (j < AE_His_cli.size() - 1) {
					double[] fromLatLng = MapFixUtil.transform(Double.parseDouble(AE_His_cli.get(j).mLat), Double.parseDouble(AE_His_cli.get(j).mLon));
					j++;
					double[] toLatLng = MapFixUtil.transform(Double.parseDouble(AE_His_cli.get(j).mLat), Double.parseDouble(AE_His_cli.get(j).mLon));
					mMapLat = fromLatLng[0];
					mMapLon = fromLatLng[1];
					startLatLng = new LatLng(mMapLat, mMapLon);
					endLatLng = new LatLng(toLatLng[0], toLatLng[1]);
				}
			} else {
				//画线
				t_latlng_c = MapFixUtil.transform(Double.parseDouble(AE_His_cli.get(i).mLat), Double.parseDouble(AE_His_cli.get(i).mLon));
				mMapLat = t_latlng_c[0];
				mMapLon = t_latlng_c[1];
				startLatLng = new LatLng(mMapLat, mMapLon);

				//设置终点经纬度
				t_latlng_c = MapFixUtil.transform( Double.parseDouble(AE_His_cli.get(i + 1).mLat), Double.parseDouble(AE_His_cli.get(i + 1).mLon));
				endLatLng = new LatLng(t_latlng_c[0], t_latlng_c[1]);
			}
			
			// The raw strings of point i, not the transformed values, are stored. After the loop
			// ICC_APPData holds the start of the last drawn pair.
			String mLon = AE_His_cli.get(i).mLon;
			String mLat = AE_His_cli.get(i).mLat;

			ICC_APPData.GetInstance().setStringData("mLon", mLon);
			ICC_APPData.GetInstance().setStringData("mLat", mLat);

			//初始化线条属性
			PolylineOptions mPolylinet = new PolylineOptions();
			// Each pair becomes its own red polyline of width 5, so n drawn pairs add n overlays.
			mPolylinet.width(5);
			mPolylinet.color(Color.RED);
			mPolylinet.visible(true);
			//进行画线操作
			mAmap.addPolyline(mPolylinet.add(endLatLng, startLatLng));
			// Set by any drawn pair; below it decides between adding markers and falling back to
			// initMapLocation.
			bIsDrawed = true;
		}
		// The markers use endLatLng from the last drawn segment and the transformed first valid
		// point, with labels and icon types as passed here.
		if (bIsDrawed) {
			t_latlng_c = MapFixUtil.transform(Double.parseDouble((AE_His_cli.get(f).mLat)), Double.parseDouble(AE_His_cli.get(f).mLon));
			LatLng latLngstart = new LatLng(t_latlng_c[0], t_latlng_c[1]);
			addMarkIcon(latLngstart, getResources().getString(R.string.strId_start),"",0);//添加标志点
			addMarkIcon(endLatLng , getResources().getString(R.string.strId_end),"",1);//添加标志点
			// Zoom is set first; changeLatLng keeps zoom 15 and moves the centre to
			// mMapLat/mMapLon, the start of the last drawn pair.
			mAmap.moveCamera(CameraUpdateFactory.zoomTo(15));
			
			// Sets the same zoom-17 camera rule again after clear.
			CameraChangeListener();
			
			// String.valueOf of a double gives text such as "0.0", never an empty string, so this
			// centring runs whenever a pair was drawn.
			if(!TextUtils.isEmpty(String.valueOf(mMapLat)) && !TextUtils.isEmpty(String.valueOf(mMapLon)))
				mAmap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(mMapLat,mMapLon)));//移动中心点
		}
		// Reached when the list has entries but no usable pair, such as a single point or points
		// that alternate with empty ones.
		if(!bIsDrawed)
			initMapLocation();//没轨迹点则定位当前位置
	}
	/**
	 *  历史运动轨迹画线（跑步）
	 */
	private void line_options_run() {
		mAmap.clear();
		mAmap.removecache();
		int i = 0;
		//定义经纬度对象
		LatLng endLatLng = null;
		LatLng startLatLng = null;
		
		double[] t_latlng_r = null;
		double mMapLat = 0.0;
		double mMapLon = 0.0;
		//有点就画
		boolean bIsDrawed = false;
		// This uses the same segment rules as line_options_cli: the loop ends at size-2, points
		// i and i+1 are checked for empty text, and an exact match with the start point takes the
		// last segment.
		int f = firstValid(AE_His_run);
		for (i=0; i<AE_His_run.size()-1; i++) {
			//跳过经纬度为空的点
			if (TextUtils.isEmpty(AE_His_run.get(i).mLat) || TextUtils.isEmpty(AE_His_run.get(i).mLon)
					|| TextUtils.isEmpty(AE_His_run.get(i+1).mLat) || TextUtils.isEmpty(AE_His_run.get(i+1).mLon)) {
				continue;
			}
			
			double[] firstLatLng = MapFixUtil.transform(Double.parseDouble(AE_His_run.get(f).mLat), Double.parseDouble(AE_His_run.get(f).mLon));
			t_latlng_r = MapFixUtil.transform(Double.parseDouble(AE_His_run.get(i+1).mLat), Double.parseDouble(AE_His_run.get(i+1).mLon));

			
			// This test has no size > 2 condition. For a two-entry list the while loop does not
			// run (j = 1 is not < 1), so startLatLng and endLatLng keep their earlier values.
			if (t_latlng_r[1] == firstLatLng[1] && t_latlng_r[0] == firstLatLng[0]) {
				//下一点与起点重合时，取整条轨迹的最后一段
				int j = 1;
				while (j < AE_His_run.size() - 1) {
					double[] fromLatLng = MapFixUtil.transform(Double.parseDouble(AE_His_run.get(j).mLat), Double.parseDouble(AE_His_run.get(j).mLon));
					j++;
					double[] toLatLng = MapFixUtil.transform(Double.parseDouble(AE_His_run.get(j).mLat), Double.parseDouble(AE_His_run.get(j).mLon));
					mMapLat = fromLatLng[0];
					mMapLon = fromLatLng[1];
					startLatLng = new LatLng(mMapLat, mMapLon);
					endLatLng = new LatLng(toLatLng[0], toLatLng[1]);
				}
			} else {
				//画线
				//设置起点经纬度
				t_latlng_r = MapFixUtil.transform(Double.parseDouble(AE_His_run.get(i).mLat), Double.parseDouble(AE_His_run.get(i).mLon));
				mMapLat = t_latlng_r[0];
				mMapLon = t_latlng_r[1];
				startLatLng = new LatLng(mMapLat, mMapLon);
				//设置终点经纬度
				t_latlng_r = MapFixUtil.transform( Double.parseDouble(AE_His_run.get(i + 1).mLat), Double.parseDouble(AE_His_run.get(i + 1).mLon));
				endLatLng = new LatLng(t_latlng_r[0], t_latlng_r[1]);
			}
			
			
			String mLon = AE_His_run.get(i).mLon;
			String mLat = AE_His_run.get(i).mLat;

			// As in line_options_cli, the raw strings of point i are stored, so the last drawn
			// pair's start remains.
			ICC_APPData.GetInstance().setStringData("mLon", mLon);
			ICC_APPData.GetInstance().setStringData("mLat", mLat);
			
			//初始化线条属性
			PolylineOptions mPolylinet = new PolylineOptions();
			mPolylinet.width(5);
			mPolylinet.color(Color.RED);
			mPolylinet.visible(true);
			//进行画线操作
			mAmap.addPolyline(mPolylinet.add(endLatLng, startLatLng));
			bIsDrawed = true;
		}
		if (bIsDrawed) {
			t_latlng_r = MapFixUtil.transform(Double.parseDouble((AE_His_run.get(f).mLat)), Double.parseDouble(AE_His_run.get(f).mLon));
			LatLng latLngstart = new LatLng(t_latlng_r[0], t_latlng_r[1]);
			addMarkIcon(latLngstart, getResources().getString(R.string.strId_start),"",0);//添加标志点
			addMarkIcon(endLatLng , getResources().getString(R.string.strId_end),"",1);//添加标志点
			mAmap.moveCamera(CameraUpdateFactory.zoomTo(15));
			
			// Sets the zoom-17 camera rule again after clear, as in line_options_cli.
			CameraChangeListener();
			
			if(!TextUtils.isEmpty(String.valueOf(mMapLat))  && !TextUtils.isEmpty(String.valueOf(mMapLon)))
				mAmap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(mMapLat,mMapLon)));//移动中心点
		}
		if (!bIsDrawed) 
			initMapLocation();//无轨迹则定位当前位置
		
	}
	/**
	 *  历史运动轨迹画线（自行车）
	 */
	private void line_options_cyc() {
		// Same drawing, marker and fallback rules as line_options_run, applied to AE_His_cyc.
		mAmap.clear();
		mAmap.removecache();
		int i = 0;
		//定义经纬度对象
		LatLng endLatLng = null;
		LatLng startLatLng = null;
		
		double[] t_latlng_cyc = null;
		double mMapLat = 0.0;
		double mMapLon = 0.0;
		//有点就画
		boolean bIsDrawed = false;
		int f = firstValid(AE_His_cyc);
		for (i=0; i<AE_His_cyc.size()-1; i++) {
			//跳过经纬度为空的点
			if (TextUtils.isEmpty(AE_His_cyc.get(i).mLat) || TextUtils.isEmpty(AE_His_cyc.get(i).mLon)
					|| TextUtils.isEmpty(AE_His_cyc.get(i+1).mLat) || TextUtils.isEmpty(AE_His_cyc.get(i+1).mLon)) {
				continue;
			}
			
			double[] firstLatLng = MapFixUtil.transform(Double.parseDouble(AE_His_cyc.get(f).mLat), Double.parseDouble(AE_His_cyc.get(f).mLon));
			t_latlng_cyc = MapFixUtil.transform(Double.parseDouble(AE_His_cyc.get(i+1).mLat), Double.parseDouble(AE_His_cyc.get(i+1).mLon));
			
			
			// As in line_options_run, no size > 2 condition guards the branch that takes the last
			// pair.
			if (t_latlng_cyc[1] == firstLatLng[1] && t_latlng_cyc[0] == firstLatLng[0]) {
				//下一点与起点重合时，取整条轨迹的最后一段
				int j = 1;
				while (j < AE_His_cyc.size() - 1) {
					double[] fromLatLng = MapFixUtil.transform(Double.parseDouble(AE_His_cyc.get(j).mLat), Double.parseDouble(AE_His_cyc.get(j).mLon));
					j++;
					double[] toLatLng = MapFixUtil.transform(Double.parseDouble(AE_His_cyc.get(j).mLat), Double.parseDouble(AE_His_cyc.get(j).mLon));
					mMapLat = fromLatLng[0];
					mMapLon = fromLatLng[1];
					startLatLng = new LatLng(mMapLat, mMapLon);
					endLatLng = new LatLng(toLatLng[0], toLatLng[1]);
				}
			} else {
				//画线
				//设置起点经纬度
				t_latlng_cyc = MapFixUtil.transform(Double.parseDouble(AE_His_cyc.get(i).mLat), Double.parseDouble(AE_His_cyc.get(i).mLon));
				mMapLat = t_latlng_cyc[0];
				mMapLon = t_latlng_cyc[1];
				startLatLng = new LatLng(mMapLat, mMapLon);
				//设置终点经纬度
				t_latlng_cyc = MapFixUtil.transform( Double.parseDouble(AE_His_cyc.get(i + 1).mLat), Double.parseDouble(AE_His_cyc.get(i + 1).mLon));
				endLatLng = new LatLng(t_latlng_cyc[0], t_latlng_cyc[1]);
			}
			
			String mLon = AE_His_cyc.get(i).mLon;
			String mLat = AE_His_cyc.get(i).mLat;
			
			ICC_APPData.GetInstance().setStringData("mLon", mLon);
			ICC_APPData.GetInstance().setStringData("mLat", mLat);
			//初始化线条属性
			PolylineOptions mPolylinet = new PolylineOptions();
			mPolylinet.width(5);
			mPolylinet.color(Color.RED);
			mPolylinet.visible(true);
			//进行画线操作
			mAmap.addPolyline(mPolylinet.add(endLatLng, startLatLng));
			bIsDrawed = true;
		}
		if (bIsDrawed) {
			t_latlng_cyc = MapFixUtil.transform(Double.parseDouble((AE_His_cyc.get(f).mLat)), Double.parseDouble(AE_His_cyc.get(f).mLon));
			LatLng latLngstart = new LatLng(t_latlng_cyc[0], t_latlng_cyc[1]);
			addMarkIcon(latLngstart, getResources().getString(R.string.strId_start),"",0);//添加标志点
			addMarkIcon(endLatLng , getResources().getString(R.string.strId_end),"",1);//添加标志点
			mAmap.moveCamera(CameraUpdateFactory.zoomTo(15));

			CameraChangeListener();
			
			if(!TextUtils.isEmpty(String.valueOf(mMapLat))  && !TextUtils.isEmpty(String.valueOf(mMapLon)))
				mAmap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(mMapLat,mMapLon)));//移动中心点
		}
		if (!bIsDrawed) 
			initMapLocation();//无轨迹则定位当前位置
		
	}
	
	
	/**
	 *  历史运动轨迹画线（步行）
	 */
	private void line_options_wal() {
		mAmap.clear();//清空地图上所有覆盖物
		// removecache follows clear here as in the other three drawing methods.
		mAmap.removecache();
		int i = 0;
		//定义经纬度对象
		LatLng endLatLng = null;
		LatLng startLatLng = null;
		double[] t_latlng = null;
		double mMapLat = 0.0;
		double mMapLon = 0.0;
		//有点就画
		boolean bIsDrawed = false;
		// Same pairing rules as line_options_cyc, applied to AE_His_wal.
		int f = firstValid(AE_His_wal);
		for (i=0; i<AE_His_wal.size()-1; i++) {
			//跳过经纬度为空的点
			if (TextUtils.isEmpty(AE_His_wal.get(i).mLat) || TextUtils.isEmpty(AE_His_wal.get(i).mLon)
					|| TextUtils.isEmpty(AE_His_wal.get(i+1).mLat) || TextUtils.isEmpty(AE_His_wal.get(i+1).mLon)) {
				continue;
			}
			
			double[] firstLatLng = MapFixUtil.transform(Double.parseDouble(AE_His_wal.get(f).mLat), Double.parseDouble(AE_His_wal.get(f).mLon));
			t_latlng = MapFixUtil.transform(Double.parseDouble(AE_His_wal.get(i+1).mLat), Double.parseDouble(AE_His_wal.get(i+1).mLon));
			
			
			if (t_latlng[1] == firstLatLng[1] && t_latlng[0] == firstLatLng[0]) {
				//下一点与起点重合时，取整条轨迹的最后一段
				int j = 1;
				while (j < AE_His_wal.size() - 1) {
					double[] fromLatLng = MapFixUtil.transform(Double.parseDouble(AE_His_wal.get(j).mLat), Double.parseDouble(AE_His_wal.get(j).mLon));
					j++;
					double[] toLatLng = MapFixUtil.transform(Double.parseDouble(AE_His_wal.get(j).mLat), Double.parseDouble(AE_His_wal.get(j).mLon));
					mMapLat = fromLatLng[0];
					mMapLon = fromLatLng[1];
					startLatLng = new LatLng(mMapLat, mMapLon);
					endLatLng = new LatLng(toLatLng[0], toLatLng[1]);
				}
			} else {
				//画线
				//设置起点经纬度
				t_latlng = MapFixUtil.transform(Double.parseDouble(AE_His_wal.get(i).mLat), Double.parseDouble(AE_His_wal.get(i).mLon));
				mMapLat = t_latlng[0];
				mMapLon = t_latlng[1];
				startLatLng = new LatLng(mMapLat, mMapLon);
				//设置终点经纬度
				t_latlng = MapFixUtil.transform( Double.parseDouble(AE_His_wal.get(i + 1).mLat), Double.parseDouble(AE_His_wal.get(i + 1).mLon));
				endLatLng = new LatLng(t_latlng[0], t_latlng[1]);
			}
			
			String mLon = AE_His_wal.get(i).mLon;
			String mLat = AE_His_wal.get(i).mLat;
			
			ICC_APPData.GetInstance().setStringData("mLon", mLon);
			ICC_APPData.GetInstance().setStringData("mLat", mLat);
			//初始化线条属性
			PolylineOptions mPolylinet = new PolylineOptions();
			mPolylinet.width(5);
			mPolylinet.color(Color.RED);
			mPolylinet.visible(true);
			//进行画线操作
			mAmap.addPolyline(mPolylinet.add(endLatLng, startLatLng));
			bIsDrawed = true;
		}
		if (bIsDrawed) {
			t_latlng = MapFixUtil.transform(Double.parseDouble((AE_His_wal.get(f).mLat)), Double.parseDouble(AE_His_wal.get(f).mLon));
			LatLng latLngstart = new LatLng(t_latlng[0], t_latlng[1]);
			addMarkIcon(latLngstart, getResources().getString(R.string.strId_start),"",0);//添加标志点
			addMarkIcon(endLatLng , getResources().getString(R.string.strId_end),"",1);//添加标志点
			// Zoom 15 with the centre at the start of the last drawn pair, as in the other
			// per-mode methods.
			mAmap.moveCamera(CameraUpdateFactory.zoomTo(15));
			
			CameraChangeListener();
			
			if(!TextUtils.isEmpty(String.valueOf(mMapLat)) && !TextUtils.isEmpty(String.valueOf(mMapLon)))
				mAmap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(mMapLat,mMapLon)));//移动中心点
		}
		if (!bIsDrawed) 
			initMapLocation();//无轨迹则定位当前位置
		
	}
	
	
	/**
	 * 向地图上添加marker
	 *
	 * @param latlng
	 *            Marker经纬坐标
	 * @param title
	 *            Marker标题
	 * @param snippet
	 *            Marker内容
	 */
	public void addMark(LatLng latlng, String title, String snippet) {
		// Uses AMap's default marker icon, unlike addMarkIcon.
		MarkerOptions options = new MarkerOptions(); // MarkerOptions，是构造覆盖物Marker的辅助类
		options.position(latlng);
		options.title(title).snippet(snippet);
		options.visible(true);
		mAmap.addMarker(options);
	}
	/**
	 * 向地图上添加一个具有自定义图标的marker
	 *
	 * @param latlng 
	 *            Marker经纬坐标
	 * @param title
	 *            Marker标题
	 * @param snippet
	 *            Marker内容
	 * @param markicon
	 *            Marker的类型0 代表开始点，其他代表结束点
	 */
	public void addMarkIcon(LatLng latlng, String title, String snippet, int markicon) {
		// After a track is drawn this field holds 1, because the end marker is added last.
		this.markicon = markicon;
		MarkerOptions options = new MarkerOptions(); // MarkerOptions，是构造覆盖物Marker的辅助类
		options.position(latlng);
		options.title(title).snippet(snippet);
		// Only 0 selects the start icon; any other value, 1 included, gives the end icon. The
		// bitmap is decoded from resources on every call.
		if(this.markicon == 0){
			BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.markstart_icon));
			options.icon(bitmap);
		}else{
			BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.markend_icon));
			options.icon(bitmap);
		}
		options.visible(true);
		mAmap.addMarker(options);
	}
	
	// Index of the first point with both coordinates, or 0 if there is none.
	private int firstValid(List<BaseDataList.UsrTrackHis> list) {
		// Scans from index 0; for entries (empty, empty, valid) it returns 2.
		for (int k = 0; k < list.size(); k++) {
			if (!TextUtils.isEmpty(list.get(k).mLat) && !TextUtils.isEmpty(list.get(k).mLon)) {
				return k;
			}
		}
		return 0;
	}

	public void addPolyline() {
		//获取二级界面的值
		Intent intent = getIntent();
		// The figures are shown only when all four extras are present; otherwise the labels keep
		// their layout text. tv_map_speed1 is not touched on this path.
		String mSumEnergy = intent.getStringExtra("mSumEnergy");
		String mAvrgSpeed = intent.getStringExtra("mAvrgSpeed");
		String mSumDist = intent.getStringExtra("mSumDist");
		String TotalTimeString = intent.getStringExtra("totalString");
		String mLon  = intent.getStringExtra("mLon");
		String mLat = intent.getStringExtra("mLat");
		String inTrackID = intent.getStringExtra("inTrackID");
		String mStartTim = intent.getStringExtra("mStartTim");
		String mEndTim = intent.getStringExtra("mEndTim");
		//历史轨跡显示的数据
		if(mSumEnergy != null && mSumDist != null && TotalTimeString != null && mAvrgSpeed != null){
			tv_map_dis.setText(mSumDist);
			tv_map_timelong.setText(TotalTimeString);
			tv_map_kcal.setText(mSumEnergy);
			tv_map_speed.setText(mAvrgSpeed);
		}
		// With no track ID, AE_His stays null and the code below goes straight to locationClient.
		if(inTrackID != null)
			AE_His = TrackHisDO.getLists(inTrackID);//根据传递的trackID查询历史轨迹详情信息
		boolean is_Gps = false;//判断是否存在轨迹
		// A track whose points all lack a fix draws nothing and shows the current location.
		int f = AE_His == null ? 0 : firstValid(AE_His);
		if (AE_His != null && AE_His.size() > 0 && !TextUtils.isEmpty(AE_His.get(f).mLat) && !TextUtils.isEmpty(AE_His.get(f).mLon)) {
			is_Gps = true;
			
			// A single polyline of width 10, twice the width used by the per-pair drawing.
			PolylineOptions mPolyline = new PolylineOptions();
			mPolyline.width(10);
			mPolyline.color(Color.RED);
			mPolyline.visible(true);
			
			double mMapLat = 0.0;
			double mMapLon = 0.0;
			double [] t_latlng = null;
			// Unlike the per-sport drawing, this adds every point with a fix to one polyline.
			for (int i = 0; i < AE_His.size(); i++) {
				//跳过经纬度为空的点
				if (TextUtils.isEmpty(AE_His.get(i).mLat) || TextUtils.isEmpty(AE_His.get(i).mLon)) {
					continue;
				}
				t_latlng = MapFixUtil.transform(Double.parseDouble(AE_His.get(i).mLat), Double.parseDouble(AE_His.get(i).mLon));
				
				mMapLat = t_latlng[0];
				mMapLon = t_latlng[1];
				
	 			LatLng latLng = new LatLng(mMapLat, mMapLon);
				
				mPolyline.add(latLng);

				String mLon1 = AE_His.get(i).mLon;
				String mLat1 = AE_His.get(i).mLat;
				
				// Overwritten for each point with a fix, so ICC_APPData ends with the raw strings
				// of the last such point.
				ICC_APPData.GetInstance().setStringData("mLon", mLon1);
				ICC_APPData.GetInstance().setStringData("mLat", mLat1);
			}
			mAmap.addPolyline(mPolyline);
			// After the loop, mMapLat/mMapLon hold the last point with a fix, so the camera
			// centres on the end of the track.
			mAmap.moveCamera(CameraUpdateFactory.zoomTo(14));
			
			mAmap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(mMapLat,mMapLon)));
			
			// The first point with a fix is transformed again to place the start marker, and the
			// last one gets the end marker.
			t_latlng = MapFixUtil.transform(Double.parseDouble(AE_His.get(f).mLat), Double.parseDouble(AE_His.get(f).mLon));
			// The end marker reuses mMapLat/mMapLon from the loop, so no second transform is
			// needed for it.
			LatLng startLatLng = new LatLng(t_latlng[0], t_latlng[1]);
			LatLng endLatLng_1 = new LatLng(mMapLat,mMapLon);
			addMarkIcon(startLatLng , getResources().getString(R.string.strId_start),"",0);
			addMarkIcon(endLatLng_1, getResources().getString(R.string.strId_end),"",1);
		}
		
		// locationClient starts position updates without registering this activity as
		// LocationSource or enabling the location layer, unlike initMapLocation.
		if(!is_Gps){
			//否则定位当前位置
			locationClient();
		}
	}
	/**
	 * Shared by initMapLocation and locationClient. Each call creates a new client and overwrites
	 * mLocationClient, and onDestroy stops the one held last.
	 */
	private AMapLocationClientOption mLocationOption=null;//声明mLocationOption对象
	private AMapLocationClient mLocationClient=null;//声明AMapLocationClient类对象
	/**
	 * Cleared after the first successful fix, so later fixes no longer move the camera.
	 */
	private boolean isFirstLoc = true;
	/**
	 * Registers this activity as the map's LocationSource and turns on the location layer with a
	 * custom icon, then starts a high-accuracy client. The client reports every 1000 ms and does
	 * not use cached fixes.
	 */
	private void initMapLocation() {

		UiSettings uiSettings = mAmap.getUiSettings();
	 	mAmap.setLocationSource(this);// 设置定位监听
		uiSettings.setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
		uiSettings.setZoomControlsEnabled(false);// 隐藏缩放按钮
		mAmap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位,false表示隐藏定位层并不可触发定位,默认是false
		MyLocationStyle myLocationStyle = new MyLocationStyle();// 设置定位蓝点的Style
		 myLocationStyle.radiusFillColor(android.R.color.transparent);
		 myLocationStyle.strokeColor(android.R.color.transparent);
		// 设置小蓝点的图标
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_cursor));
		mAmap.setMyLocationStyle(myLocationStyle);
		//初始化定位
		try{
			mLocationClient = new AMapLocationClient(this);
		    mLocationOption = new AMapLocationClientOption();
		    //设置定位监听
		    mLocationClient.setLocationListener(this);
			//设置为高精度定位模式
			mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			//设置定位间隔,Android系统默认最小是1000，单位毫秒
			mLocationOption.setInterval(1000);
			// 设置定位参数
			mLocationOption.setLocationCacheEnable(false);
			mLocationClient.setLocationOption(mLocationOption);
			mLocationClient.startLocation();
			
		} catch (Exception e) {
			// Any failure while creating or starting the client is rethrown unchecked, so it
			// propagates up through the drawing call chain into onCreate.
			throw new RuntimeException(e);
		}
	}
	/**
	 * 定位成功后回调函数
	 * 
	 * @param mapLocation
	 */
	@Override
	public void onLocationChanged(AMapLocation mapLocation) {

		// Error code 0 means success. Any other code is only logged, and the camera does not move.
		if(mapLocation != null){
			if (mapLocation.getErrorCode() == 0) {
				// 定位信息会封装到mapLocation对象中，可以在这里拿到数据
				//提取用户需要的信息
				int locationType = mapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
				double latitude = mapLocation.getLatitude();//获取纬度
				double longitude = mapLocation.getLongitude();//获取经度
				float accuracy = mapLocation.getAccuracy();//获取精度信息
				//将信息显示在高德地图上
				if (mListener != null) {
					// mListener is non-null only between activate and deactivate, which the map
					// calls for a registered LocationSource. On the locationClient path no source
					// is registered, so a fix only moves the camera.
					mListener.onLocationChanged(mapLocation);
				}
				
				// The first successful fix of this activity instance sets zoom 14 and centres on
				// it, whichever path started the client.
				if (isFirstLoc) {
					//定位到当前位置
					mAmap.moveCamera(CameraUpdateFactory.zoomTo(14));
					mAmap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(mapLocation.getLatitude(),mapLocation.getLongitude())));//移动中心点
					if (mListener != null) {
						mListener.onLocationChanged(mapLocation);
					}
					isFirstLoc = false;	
				}
			
			} else {
				//定位失败时，可以通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息，详见错误码表。
				Log.e("AmapError","location Error, ErrCode:"
						+ mapLocation.getErrorCode() + ", errInfo:"
						+ mapLocation.getErrorInfo());
			}
		}
	}
	private LocationSource.OnLocationChangedListener mListener = null;
	/**
	 * 激活定位
	 */
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		
		// Kept so that onLocationChanged can pass fixes to the map's location layer.
		mListener = listener;
	}

	/**
	 * 停止定位
	 */
	@Override
	public void deactivate() {
		
		// After this, fixes still arrive but are no longer passed to the layer.
		mListener = null;
	}
	/**
	 * 获得当前地理位置
	 */
	private void locationClient() {
		//初始化定位
		try{
			mLocationClient = new AMapLocationClient(this);
		    mLocationOption = new AMapLocationClientOption();
		    //设置定位监听
		    mLocationClient.setLocationListener(this);
			//设置为高精度定位模式
			mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			//设置定位间隔,Android系统默认最小是1000，单位毫秒
			mLocationOption.setInterval(1000);
			// 设置定位参数
			mLocationOption.setLocationCacheEnable(false);
			mLocationClient.setLocationOption(mLocationOption);
			mLocationClient.startLocation();
			
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The MapView must follow the activity's resume and pause calls.
		mMapView.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
		
	}
	@Override
	protected void onStop() {
		super.onStop();
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The map view is destroyed before the location client is stopped. mLocationClient is null
		// when neither location method ran, hence the check.
		mMapView.onDestroy();
		//页面销毁后停止定位
		if(null != mLocationClient){
			mLocationClient.stopLocation();
			mLocationClient.onDestroy();
		}
		mAmap.removecache();//清除地图缓存
	}
	//点击事件
	@Override
	public void onClick(View view) {
		
		int id = view.getId();
		
		// The back button clears the figures and then finishes the activity.
		if (id == R.id.btn_left) {
			tv_map_dis.setText("");
			tv_map_speed.setText("");
			tv_map_timelong.setText("");
			tv_map_kcal.setText("");
			finish();
		}
	}
}
