/*
 * Shows one recorded track on an AMap 2D map, together with summary figures passed in the
 * launching Intent. addPolyline reads the extras, loads the track points from UsrTrackHisDO by
 * "inTrackID", and draws them as a red line with start and end markers. When nothing can be drawn,
 * it starts a location client instead, and onLocationChanged centres the map on the first fix. The
 * activity is also the map's LocationSource: activate and deactivate store the listener that fixes
 * are forwarded to so the position icon moves. init_View must set up the map in initMapLocation
 * before addPolyline uses mAmap.
 */
package com.evdeno.tjdmain.ui_page;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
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
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.maps2d.model.PolylineOptions;
import com.evdeno.tjdmain.R;
import com.evdeno.tjdmain.db.UsrTrackHisDO;
import com.evdeno.tjdmain.icentre.BaseDataList;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class PA_HisMapActivity extends Activity implements View.OnClickListener, AMapLocationListener, LocationSource {
	public static final String TAG = "PA_HisMapActivity";
	private ImageButton iBtn_left;
	private TextView tv_map_dis;
	private TextView tv_map_speed;
	private TextView tv_map_timelong;
	private TextView tv_map_kcal;
		
	/**
	 * Stays null unless the Intent carries a track ID.
	 */
	List<BaseDataList.UsrTrackHis> AE_His=null;
	private UsrTrackHisDO TrackHisDO=new UsrTrackHisDO();
	
	private Timer mapTimer;
	private MapView mMapView;
	private AMap mAmap=null;
	private AMapLocationClientOption mLocationOption = null;
	private AMapLocationClient mLocationClient = null;
	/**
	 * Set by activate and cleared by deactivate; fixes reach the map only while it is non-null.
	 */
	private LocationSource.OnLocationChangedListener mListener = null;
	/**
	 * Only the first successful fix moves the camera; later fixes only move the position icon.
	 */
	private boolean isFirstLoc = true;
	private Handler mHandler = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pa_hismap_main);
		init_View(savedInstanceState);
	}

	public void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
		// The location client exists only when live location was started in addPolyline.
		if (mLocationClient != null) {
			mLocationClient.stopLocation();
			mLocationClient.onDestroy();
		}
	}

	protected void onStop() {
		super.onStop();
	}

	protected void onStart() {
		super.onStart();
	}

	protected void onResume() {
		super.onResume();
		// The MapView must get the activity's lifecycle calls, here and in onPause and onDestroy.
		mMapView.onResume();
	}

	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	public void init_View(Bundle b) {
		iBtn_left = (ImageButton) findViewById(R.id.btn_left);
		iBtn_left.setOnClickListener(this);
		tv_map_dis = (TextView) findViewById(R.id.rl_map_dis);
		tv_map_speed = (TextView) findViewById(R.id.tv_map_speed);
		tv_map_timelong = (TextView) findViewById(R.id.tv_map_timelong);
		tv_map_kcal = (TextView) findViewById(R.id.tv_map_kcal);
		
		mMapView = (MapView) findViewById(R.id.map);
		mMapView.onCreate(b);// 此方法必须重写
		// Must run before addPolyline, which draws through the mAmap obtained here.
		initMapLocation();
	
		addPolyline();
	}
	public void addMark(LatLng PosiLL,String Tille,String Info){
		MarkerOptions markerOption = new MarkerOptions();
		markerOption.position(PosiLL);
		markerOption.title(Tille).snippet(Info);
		markerOption.visible(true);
		mAmap.addMarker(markerOption);		
	}
	/**
	 * Returns options set only to width 7.
	 */
	public PolylineOptions GetPolylineOptions() {
		List<BitmapDescriptor> textureList = new ArrayList<BitmapDescriptor>();
		BitmapDescriptor mRedTexture = BitmapDescriptorFactory
				.fromResource(R.drawable.mapline0);
		BitmapDescriptor mBlueTexture = BitmapDescriptorFactory
				.fromResource(R.drawable.mapline1);
		BitmapDescriptor mGreenTexture = BitmapDescriptorFactory
				.fromResource(R.drawable.mapline2);

		textureList.add(mRedTexture);
		textureList.add(mBlueTexture);
		textureList.add(mGreenTexture);

		List<Integer> textureIndexs = new ArrayList<Integer>();
		textureIndexs.add(0);
		textureIndexs.add(1);
		textureIndexs.add(2);

		PolylineOptions polylienOpt = new PolylineOptions();
		polylienOpt.width(7);
		return polylienOpt;
	}
	public void addPolyline() {
		// Becomes true once a track is drawn; while false, live location is started at the end.
		boolean locflag=false;
		Intent intent=getIntent();
		String mSumEnergy=intent.getStringExtra("mSumEnergy");
		String mAvrgSpeed=intent.getStringExtra("mAvrgSpeed");
		String mSumDist=intent.getStringExtra("mSumDist");
		String totalString=intent.getStringExtra("totalString");
		intent.getStringExtra("mRcdTime");
		
		// These only seed mLon and mLat; the loop below overwrites them with each usable track
		// point.
		String mLon=intent.getStringExtra("mLon");
		String mLat=intent.getStringExtra("mLat");
		intent.getStringExtra("mSpeed");
		intent.getStringExtra("mHeight");
		intent.getStringExtra("mAngle");
		intent.getStringExtra("mStarNum");
		String tempTrackID=intent.getStringExtra("inTrackID");
		
		// All four summary strings must be present; if any is missing the views keep their layout
		// text.
		if(mSumEnergy != null && mAvrgSpeed != null 
				&& mSumDist != null && totalString != null ){
			tv_map_dis.setText(mSumDist);
			tv_map_speed.setText(mAvrgSpeed);
			tv_map_timelong.setText(totalString);
			tv_map_kcal.setText(mSumEnergy);
		}
		
		if(tempTrackID != null){
			AE_His=TrackHisDO.getLists(tempTrackID);
		}
		if(AE_His != null && AE_His.size() > 0){
			PolylineOptions lineOpt = new PolylineOptions();
			lineOpt.width(10);
			lineOpt.color(Color.RED);
			lineOpt.visible(true);
			for(int i=0;i<AE_His.size();i++){
				//跳过经纬度为空的点
				if (TextUtils.isEmpty(AE_His.get(i).mLat) || TextUtils.isEmpty(AE_His.get(i).mLon)) {
					continue;
				}
				// LatLng takes latitude first. Each point is parsed as float.
				lineOpt.add(new LatLng(Float.parseFloat(AE_His.get(i).mLat),Float.parseFloat(AE_His.get(i).mLon)));
				// After the loop, mLat and mLon hold the last point with a fix. The camera
				// centres there and the end marker is placed there.
				mLon=AE_His.get(i).mLon;
				mLat=AE_His.get(i).mLat;
			}
			// A track whose points all lack a fix draws nothing, and live location starts below.
			if (lineOpt.getPoints().size() > 0) {
				mAmap.addPolyline(lineOpt);
				// Zooms to level 15 first, then centres on the last point with a fix.
				mAmap.moveCamera(CameraUpdateFactory.zoomTo(15));
				mAmap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(Float.parseFloat(mLat), Float.parseFloat(mLon))));  
				locflag=true;

				// The start marker goes on the first drawn point and the end marker on the last; a
				// one-point track puts both on the same spot.
				LatLng latLngSS = lineOpt.getPoints().get(0);
				LatLng latLngEE = new LatLng(Float.parseFloat(mLat), Float.parseFloat(mLon));
				addMark(latLngSS,"起点","");
				addMark(latLngEE,"终点","");
			}
		}

		// High-accuracy mode, a fix every 1000 ms and no cached fixes.
		if(!locflag){
			mLocationClient = new AMapLocationClient(this);
			mLocationOption = new AMapLocationClientOption();
			// 设置定位监听
			mLocationClient.setLocationListener(this);
			// 设置为高精度定位模式
			mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			// 设置定位间隔,单位毫秒
			mLocationOption.setInterval(1000);
			// 设置是否使用缓存定位
			mLocationOption.setLocationCacheEnable(false);
			// 设置定位参数
			mLocationClient.setLocationOption(mLocationOption);
			// 启动定位
			mLocationClient.startLocation();
		}
	}
	// 初始化定位
	private void initMapLocation() {
		mAmap = mMapView.getMap();
		UiSettings settings = mAmap.getUiSettings();
		// Registering this activity as location source makes the map call activate, and it shows
		// the position icon fed by mListener.
		mAmap.setLocationSource(this);// 设置定位监听
		// Hides the built-in locate button and zoom controls; the camera is moved only in code.
		settings.setMyLocationButtonEnabled(false);
		settings.setZoomControlsEnabled(false);
		mAmap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点

		// Uses a custom cursor icon for the position marker.
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_cursor));// 设置小蓝点的图标
		myLocationStyle.radiusFillColor(android.R.color.transparent);
		myLocationStyle.strokeColor(android.R.color.transparent);
		mAmap.setMyLocationStyle(myLocationStyle);
	}
	
	public void onLocationChanged(AMapLocation aMapLocation) {
		if (aMapLocation != null) {
			// An error code of 0 marks a successful fix; any other code is only logged.
			if (aMapLocation.getErrorCode() == 0) {
				// 定位成功回调信息，设置相关消息
				aMapLocation.getLocationType();// 获取当前定位结果来源，如网络定位结果，详见定位类型表
				aMapLocation.getLatitude();// 获取纬度
				aMapLocation.getLongitude();// 获取经度
				aMapLocation.getAccuracy();// 获取精度信息
				if (mListener != null) {
					mListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
				}
				// 首次定位时移动地图
				if (isFirstLoc) {
					//设置缩放级别
			        mAmap.moveCamera(CameraUpdateFactory.zoomTo(17));
			        //将地图移动到定位点
			        mAmap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(aMapLocation.getLatitude(), 
			        		aMapLocation.getLongitude())));
			        if (mListener != null) {
			        	mListener.onLocationChanged(aMapLocation);
			        }
					isFirstLoc = false;
				}
			} else {
				// 显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
				Log.e("AmapError", "location Error, ErrCode:"
						+ aMapLocation.getErrorCode() + ", errInfo:"
						+ aMapLocation.getErrorInfo());
			}
		}

	}

	/**
	 * 激活定位
	 */
	public void activate(LocationSource.OnLocationChangedListener listener) {
		mListener = listener;

	}

	/**
	 * 停止定位
	 */
	public void deactivate() {
		mListener = null;

	}

	/**
	 * 另加类方法
	 */
	public void unconfigure_view() {
		mapTimer.cancel();
	}

	public void init_data() {
	}

	public void configure_data() {
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			// Clears the summary views before the activity closes.
			tv_map_dis.setText("");
			tv_map_speed.setText("");
			tv_map_timelong.setText("");
			tv_map_kcal.setText("");
			finish();
			break;
		default:
			break;
		}
	}

}
