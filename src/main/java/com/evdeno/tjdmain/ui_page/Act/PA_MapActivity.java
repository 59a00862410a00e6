/*
 * Shows a workout track on an AMap map with live stats. On create it sets up the map, its location
 * layer and a location client. It then draws the stored points of the current track as a red
 * polyline with start and end markers; if there are none, it restarts location so the camera can
 * centre on the user. A "Real_Time_Track" broadcast extends the line with one segment from the
 * last plotted point. A Timer posts a message every few seconds to a main-thread Handler, which
 * refreshes speed, distance, elapsed time and energy from IC_Sport's static state. onDestroy tears
 * down the map view, the location client, the receiver and the timer.
 */
package com.evdeno.tjdmain.ui_page.Act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.evdeno.tjdmain.R;

import com.evdeno.tjdmain.db.UsrTrackHisDO;
import com.evdeno.tjdmain.icentre.BaseDataList;
import com.evdeno.tjdmain.icentre.IC_Sport;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PA_MapActivity extends BaseActivity implements
		View.OnClickListener, AMapLocationListener, LocationSource {

	public final static String TAG = "PA_MapActivity";
	private ImageButton iBtn_left;// 标题栏返回按钮
	private MapView mMapView;
	private TextView tv_map_dis, tv_map_speed, tv_map_timelong, tv_map_kcal;
	/**
	 * Points of the current track loaded by addPolyline; null when there is no track id.
	 */
	List<BaseDataList.UsrTrackHis> AE_His = null;
	private UsrTrackHisDO TrackHisDO = new UsrTrackHisDO();

	/**
	 * The last point drawn, kept as strings. They are empty until the history or a broadcast
	 * supplies a point, and addPolylineReal starts its next segment here.
	 */
	private String End_Lon = "", End_Lat = "";

	/**
	 * Assigned in initMapLocation; addPolyline and the handlers dereference it, so initMapLocation
	 * must run first.
	 */
	private AMap mAmap = null;

	/*****************定位*****************/
	private AMapLocationClientOption mLocationOption = null;
	private AMapLocationClient mLocationClient = null;
	/**
	 * Set by AMap through activate/deactivate once this class is registered as the location
	 * source.
	 */
	private LocationSource.OnLocationChangedListener mListener = null;
	/**
	 * 是否第一次定位
	 */
	private boolean isFirstLoc = true;

	/**
	 * Created in configure_view and cancelled in unconfigure_view from onDestroy.
	 */
	private Timer mapTimer;

	private BroadcastReceiver DataReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action == null) {
				return;
			}
			// Only "Real_Time_Track" is registered in initReceiver. Each broadcast carries one
			// point as "Lat"/"Lon" string extras.
			if (action.contains("Real_Time_Track")) {
				String Lat = intent.getStringExtra("Lat");
				String Lon = intent.getStringExtra("Lon");
				addPolylineReal(Lat, Lon);

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pa_map_main);
		init_View(savedInstanceState);
		initReceiver();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Teardown order: map view, then the location client is stopped and destroyed, then the
		// receiver is unregistered and the timer cancelled.
		mMapView.onDestroy();
		mLocationClient.stopLocation();
		mLocationClient.onDestroy();
		unReceiver();
		unconfigure_view();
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
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	public void init_View(Bundle savedInstanceState) {
		{
			iBtn_left = (ImageButton) findViewById(R.id.btn_left);
			iBtn_left.setOnClickListener(this);
			tv_map_dis = (TextView) findViewById(R.id.rl_map_dis);
			tv_map_speed = (TextView) findViewById(R.id.tv_map_speed);
			tv_map_timelong = (TextView) findViewById(R.id.tv_map_timelong);
			tv_map_kcal = (TextView) findViewById(R.id.tv_map_kcal);
			mMapView = (MapView) findViewById(R.id.map);
			// MapView needs its onCreate with the saved state before getMap is used in
			// initMapLocation.
			mMapView.onCreate(savedInstanceState);
		}
		// Order matters: the map and location client must exist before addPolyline draws or calls
		// locationClient, and before configure_view starts the timer.
		initMapLocation();
		addPolyline();
		configure_view();
	}

	public void addMark(LatLng temp, String mtitle, String msninppet) {
		// 在定位地图上添加标记marker
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.position(temp);
		markerOptions.title(mtitle).snippet(msninppet);
		markerOptions.visible(true);
		mAmap.addMarker(markerOptions);
	}

	public void addPolyline() {
		Intent intent = getIntent();
		String mLon = intent.getStringExtra("mLon");
		String mLat = intent.getStringExtra("mLat");
		String mTrackId = intent.getStringExtra("inTrackID");
		// The track id from the intent is overwritten, so the map always shows IC_Sport's current
		// track. The mLat/mLon extras only serve as start values that the loop replaces.
		mTrackId = IC_Sport.GetTrackID_now();
		if (null != mTrackId) {
			AE_His = TrackHisDO.getLists(mTrackId);
		}
		boolean isTure = false;
		if (AE_His != null && AE_His.size() > 0) {

			isTure = true;
			PolylineOptions polylineOptions = new PolylineOptions();
			polylineOptions.width(10); // 线的宽度
			polylineOptions.color(Color.RED);// 线的颜色
			polylineOptions.visible(true);// 显示轨迹线

			float mLat_His = 0;
			float mLon_His = 0;
			for (int i = 0; i < AE_His.size(); i++) {

				// Coordinates are stored as strings and parsed with Float.parseFloat, so a
				// malformed value throws NumberFormatException here.
				mLat_His = Float.parseFloat(AE_His.get(i).mLat);
				mLon_His = Float.parseFloat(AE_His.get(i).mLon);
				LatLng latLng1 = new LatLng(mLat_His, mLon_His);
				polylineOptions.add(latLng1);
				// After the loop, mLat/mLon and End_Lat/End_Lon hold the last point. The camera
				// centres there and the end marker goes there.
				mLat = AE_His.get(i).mLat;
				mLon = AE_His.get(i).mLon;
				End_Lon = mLon;
				End_Lat = mLat;
			}
			mAmap.addPolyline(polylineOptions);
			mAmap.moveCamera(CameraUpdateFactory.zoomTo(15));
			mAmap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(Float
					.parseFloat(mLat), Float.parseFloat(mLon))));

			LatLng startPoint = new LatLng(Float.parseFloat(AE_His.get(0).mLat),
					Float.parseFloat(AE_His.get(0).mLon));
			LatLng endPoint = new LatLng(Float.parseFloat(mLat), Float.parseFloat(mLon));
			addMark(startPoint, getResources().getString(R.string.strId_start), "");
			addMark(endPoint, getResources().getString(R.string.strId_end), "");

		}
		// With no stored points, a fresh location client is started so the first fix can centre
		// the map.
		if (!isTure) {
			locationClient();
		}
	}

	/**
	 * 开启定位
	 */
	private void locationClient() {
		// Any existing client is stopped and destroyed first, so only one client delivers fixes to
		// onLocationChanged.
		if (mLocationClient != null) {
			mLocationClient.stopLocation();
			mLocationClient.onDestroy();
		}
		try {
			// 初始定位
			mLocationClient = new AMapLocationClient(this);
			mLocationOption = new AMapLocationClientOption();
			// 设置定位回调监听
			mLocationClient.setLocationListener(this);
			// 设置为高精度定位模式
			mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			// 设置定位参数
			mLocationOption.setInterval(1000);
			// Fixes come every 1000 ms in high-accuracy mode with caching off, so each callback
			// reflects a new fix rather than a cached one.
			mLocationOption.setLocationCacheEnable(false);
			mLocationClient.setLocationOption(mLocationOption);
			// 启动定位
			mLocationClient.startLocation();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Each call adds a separate polyline overlay of at most two points: the previous end point, if
	 * any, and the new one. The new point then becomes the end point.
	 */
	public void addPolylineReal(String mLat, String mLon) {
		PolylineOptions polylineOptions = new PolylineOptions();
		polylineOptions.width(10); // 线的宽度
		polylineOptions.color(Color.RED);// 线的颜色
		polylineOptions.visible(true);// 显示轨迹线

		boolean isTure = false;
		// The first live point after an empty history has no predecessor, so that polyline holds
		// just one point.
		if (!End_Lon.isEmpty() && !End_Lat.isEmpty()) {
			LatLng latLng0 = new LatLng(Float.parseFloat(End_Lat),
					Float.parseFloat(End_Lon));
			polylineOptions.add(latLng0);
		}
		if (!TextUtils.isEmpty(mLat) && !TextUtils.isEmpty(mLon)) {
			LatLng latLng1 = new LatLng(Float.parseFloat(mLat),
					Float.parseFloat(mLon));
			polylineOptions.add(latLng1);
			End_Lat = mLat;
			End_Lon = mLon;
			mAmap.addPolyline(polylineOptions);
			mAmap.moveCamera(CameraUpdateFactory.zoomTo(15));
			mAmap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(Float
					.parseFloat(End_Lat), Float.parseFloat(End_Lon))));
			isTure = true;
		}
		// A broadcast with an empty latitude or longitude draws nothing and instead restarts the
		// location client.
		if (!isTure) {
			locationClient();
		}
	}

	private void initMapLocation() {
		UiSettings mUiSettings;
		mAmap = mMapView.getMap();
		mUiSettings = mAmap.getUiSettings();

		// 设置定位的类
		mAmap.setLocationSource(this);
		// 设置默认定位按钮
		mUiSettings.setMyLocationButtonEnabled(false);
		// 设置缩放按钮
		mUiSettings.setZoomControlsEnabled(false);
		// 设置为true表示显示定位层
		mAmap.setMyLocationEnabled(true);

		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromResource(R.drawable.icon_cursor));
		myLocationStyle.radiusFillColor(android.R.color.transparent);
		myLocationStyle.strokeColor(android.R.color.transparent);
		mAmap.setMyLocationStyle(myLocationStyle);

		try {
			// 初始定位
			mLocationClient = new AMapLocationClient(this);
			mLocationOption = new AMapLocationClientOption();
			// 设置定位回调监听
			mLocationClient.setLocationListener(this);
			// 设置为高精度定位模式
			mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			// 设置定位参数
			mLocationOption.setInterval(1000);
			mLocationOption.setLocationCacheEnable(false);
			mLocationClient.setLocationOption(mLocationOption);
			// 启动定位
			mLocationClient.startLocation();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		}
	}

	public void init_data() {

	}

	public void configure_view() {

		// The no-argument Handler binds to the looper of the thread that builds it. Built from
		// onCreate, handleMessage runs on the main thread, even though MyTimerTask fires on the
		// Timer's thread.
		mHandler = new Handler() // handle为处理器
		{
			@Override
			public void handleMessage(Message msg) // 处理消息方法
			{
				if (msg.what == 1) {
					// Stats refresh only while a track is active. When mTrackInfo is null the
					// views keep their last text.
					if (IC_Sport.mTrackInfo == null) {
						return;
					}
					float r_speed = Float
							.parseFloat(IC_Sport.mUsrTrackHis.mSpeed);

					tv_map_speed.setText(IC_Sport.SpeedToKMSpeepT(r_speed));
					String dis_sum = IC_Sport.mTrackInfo.mSumDist;
					// Elapsed time is divided by 1000 into whole seconds, then split into h:m:s.
					// For example, 3725 gives hour 1, min (3725-3600)/60 = 2, second 125-120 = 5,
					// shown as "01:02:05" by the "00" format.
					int nTime = (int) (IC_Sport.mVtUpMTick.Update() / 1000L);

					int hour = nTime / 3600;
					int min = (nTime - (hour * 3600)) / 60;
					int second = (nTime - (hour * 3600)) - (min * 60);
					DecimalFormat df = new DecimalFormat("00");
					/** 00:00:00 */
					String timerStr = new String(df.format(hour) + ":"
							+ df.format(min) + ":" + df.format(second));
					String mSumEnergy = IC_Sport.mTrackInfo.mSumEnergy;
					tv_map_dis.setText(dis_sum);
					tv_map_timelong.setText(timerStr);
					tv_map_kcal.setText(mSumEnergy);

				}
			}
		};

		mapTimer = new Timer();
		// The first tick comes after 100 ms, then one every 5000 ms. mHandler is assigned above,
		// before scheduling, because the task dereferences it.
		mapTimer.schedule(new MyTimerTask(), 100, 5000);
	}

	public void configure_data() {

	}

	public void unconfigure_view() {
		mapTimer.cancel();
	}

	private Handler mHandler = null;

	public class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			Message message = new Message();
			message.what = 1;
			// The Timer thread only posts the message; all view updates happen in mHandler on the
			// main thread.
			mHandler.sendMessage(message);
		}
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (amapLocation != null) {
			// An error code of 0 means a valid fix; any other code is only logged and the map is
			// not moved.
			if (amapLocation.getErrorCode() == 0) {
				// 定位成功回调信息，设置相关消息
				int locationType = amapLocation.getLocationType();
				double latitude = amapLocation.getLatitude();
				double longitude = amapLocation.getLongitude();
				float accuracy = amapLocation.getAccuracy();

				mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
				// Only the first successful fix moves the camera, at zoom 17; later fixes update
				// just the location dot, so the user can pan freely.
				if (isFirstLoc) {
					mAmap.moveCamera(CameraUpdateFactory.zoomTo(17));
					mAmap.moveCamera(CameraUpdateFactory
							.changeLatLng(new LatLng(latitude, longitude)));
					mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
					isFirstLoc = false;
				}

			} else {
				// 显示错误信息ErrCode是错误码，errInfo是错误信息
				Log.e("AmapError", "location Error, ErrCode:"
						+ amapLocation.getErrorCode() + ", errInfo:"
						+ amapLocation.getErrorInfo());
			}
		}
	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		mListener = listener;
	}
	@Override
	public void deactivate() {
		mListener = null;
	}

	private void initReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("Real_Time_Track");

		registerReceiver(DataReceiver, filter);
	}
	private void unReceiver() {
		try {
			// Any exception from unregisterReceiver is ignored, so teardown continues to
			// unconfigure_view even if the receiver was not registered.
			unregisterReceiver(DataReceiver);
		}catch (Exception e) {
		}
	}
}
