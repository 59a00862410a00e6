/*
 * Shows a map for a workout: with a stored track id in the launching Intent it draws that track in
 * red with start and end markers, otherwise it follows the device location at a one-second
 * interval. init_View runs the steps in a fixed order: initMapLocation builds the AMap controller
 * and a location client, addPolyline reads the track and either draws it or replaces that client,
 * and configure_view starts a timer. Every five seconds the timer thread posts message 1 to a
 * main-thread Handler, which copies speed, elapsed time and energy from IC_Sport into three
 * labels. Location fixes reach the map through the listener the map hands to activate.
 */
package com.evdeno.tjdmain.ui_page;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.maps2d.model.PolylineOptions;
import com.evdeno.tjdmain.R;
import com.evdeno.tjdmain.db.UsrTrackHisDO;
import com.evdeno.tjdmain.icentre.BaseDataList;
import com.evdeno.tjdmain.icentre.IC_Sport;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PA_MapActivity extends Activity implements View.OnClickListener,AMapLocationListener ,LocationSource{
	    public static final String TAG="PA_MapActivity";
	    private ImageButton iBtn_left;
	    private MapView mMapView;
	    private TextView tv_map_speed,tv_map_timelong,tv_map_kcal;
	 	/**
	 	 * Track points loaded by addPolyline from UsrTrackHisDO; stays null when the Intent
	 	 * carries no inTrackID.
	 	 */
	 	List<BaseDataList.UsrTrackHis> AE_His=null;
	 	private UsrTrackHisDO TrackHisDO=new UsrTrackHisDO();
	 	
	 	//定位需要的声明
	 	private AMap mAmap=null;  //地图控制器
	 	private AMapLocationClientOption mLocationOption=null;
	 	private AMapLocationClient mLocationClient=null;
	 	/**
	 	 * Set by the map in activate and cleared in deactivate; onLocationChanged feeds each good
	 	 * fix into it so the map draws the location icon.
	 	 */
	 	private LocationSource.OnLocationChangedListener mListener=null;
        /**
         * Cleared after the first good fix, so only that fix zooms and centres the camera; later
         * fixes only move the icon.
         */
        private boolean isFirstLoc=true;//是否首次定位
        
	 	/**
	 	 * Runs MyTimerTask on the timer's own thread; cancelled from onDestroy through
	 	 * unconfigure_view so no further ticks are scheduled once the activity is gone.
	 	 */
	 	private Timer mapTimer;
		private Handler mHandler = null;
	    @Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
	        setContentView(R.layout.pa_map_main);
	        init_View(savedInstanceState);   
		}
//==ui事件生命周期函数=====================================================								
	    @Override
		public void onDestroy(){
			super.onDestroy();
			mMapView.onDestroy();
			// Only the client from the last start is stopped here; when addPolyline created a
			// second client, this field points at that one, and the client from initMapLocation was
			// already released there.
			mLocationClient.stopLocation();//停止定位后，本地定位服务并不会被销毁
			mLocationClient.onDestroy();//销毁定位客户端，同时销毁本地定位服务。
			unconfigure_view();
		}
		@Override
	    protected void onStop(){
	    	super.onStop();
	    }	    
	    @Override
	    protected void onStart(){
	    	super.onStart();
	    }	    
        @Override
        protected void onResume(){
            super.onResume();
            // The MapView follows the activity's lifecycle through these forwards, together with
            // onCreate in init_View and onDestroy above.
            mMapView.onResume();
        }
        @Override
        protected void onPause(){
            super.onPause();
            mMapView.onPause();
        }		
//==独有事件处理==========================================================		
		public void init_View(Bundle b){
			iBtn_left=(ImageButton) findViewById(R.id.btn_left);
			iBtn_left.setOnClickListener(this);
			
			tv_map_speed=(TextView) findViewById(R.id.tv_map_speed);
			tv_map_timelong=(TextView) findViewById(R.id.tv_map_timelong);
			tv_map_kcal=(TextView) findViewById(R.id.tv_map_kcal);
			
			mMapView=(MapView) findViewById(R.id.map);
			// The saved state goes to the MapView here, before initMapLocation asks it for the
			// AMap controller.
			mMapView.onCreate(b);
			
			// Order matters: addPolyline uses the mAmap and mLocationClient fields that
			// initMapLocation sets.
			initMapLocation();
			addPolyline();
			configure_view();//添加运动数据显示
		}
		//标记
		public void addMark(LatLng PosiLL,String Tille,String Info){
			MarkerOptions   markerOption = new MarkerOptions();
			markerOption.position(PosiLL);
			markerOption.title(Tille).snippet(Info);
			markerOption.visible(true);
			mAmap.addMarker(markerOption);
		}
		//画线路
		public void addPolyline(){
			PolylineOptions mpolLineOpt=null;
			int i,locflag;
			Intent intent = getIntent();
	        // These extras only seed mLon and mLat; when a track is found the loop overwrites them
	        // with the last point, and without a track they are not read again.
	        String mLon = intent.getStringExtra("mLon");
	        String mLat = intent.getStringExtra("mLat");
	        
	        String tempTrackID=null;
	        tempTrackID=intent.getStringExtra("inTrackID");
	      
	        locflag=0;
	        if(tempTrackID!=null){
	        	AE_His=TrackHisDO.getLists(tempTrackID);
	        }
	        if((AE_His!=null)&&(AE_His.size()>0)){
		        mpolLineOpt=new PolylineOptions();
		        mpolLineOpt.width(10);
		        mpolLineOpt.color(Color.RED);
		        mpolLineOpt.visible(true);
		        for(i=0;i<AE_His.size();i++){
		        	// Each stored point is a pair of strings parsed as floats, latitude first;
		        	// after the loop mLat and mLon hold the last point, e.g. index 2 for a
		        	// three-point track.
		        	mpolLineOpt.add(new LatLng(Float.parseFloat(AE_His.get(i).mLat),Float.parseFloat(AE_His.get(i).mLon)));
		        	mLon=AE_His.get(i).mLon;
		        	mLat=AE_His.get(i).mLat;
		        }
	        	mAmap.addPolyline(mpolLineOpt);
	        	// Zoom 15 first, then centre on the last point, the same place the end marker
	        	// goes.
	        	mAmap.moveCamera(CameraUpdateFactory.zoomTo(15));
		        mAmap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(Float.parseFloat(mLat),Float.parseFloat(mLon))));
		        locflag=1;
		        
		        	// Start marker at point 0 and end marker at the last point; a one-point track
		        	// puts both in the same place.
		        	LatLng latLngSS=new LatLng(Float.parseFloat(AE_His.get(0).mLat),Float.parseFloat(AE_His.get(0).mLon));
	        		LatLng latLngEE=new LatLng(Float.parseFloat(mLat),Float.parseFloat(mLon));
		        	addMark(latLngSS, "起点","");
		        	addMark(latLngEE, "终点","");
	        }
	        
			// Reached only without a stored track. initMapLocation has already started a client,
			// so that one is released before a second one is built, started and stored in mLocationClient.
			if(locflag==0){
				mLocationClient.stopLocation();
				mLocationClient.onDestroy();
				mLocationClient=new AMapLocationClient(this);
				mLocationOption=new AMapLocationClientOption();
				mLocationClient.setLocationListener(this);
				mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式
				//设置定位间隔   1000ms == 1s
				mLocationOption.setInterval(1000);
				//关闭缓存  实时定位
				mLocationOption.setLocationCacheEnable(false);
				mLocationClient.setLocationOption(mLocationOption);//给定位客户端对象设置定位参数
				mLocationClient.startLocation();
			}
		}
		/**
		 * Hooks this activity in as the map's LocationSource, hides the built-in location and zoom
		 * buttons, swaps the location icon for icon_cursor with transparent circle colours, then
		 * starts a high-accuracy client every 1000 ms with its cache off.
		 */
		private void initMapLocation(){
			mAmap=mMapView.getMap();
			UiSettings settings=mAmap.getUiSettings();
			mAmap.setLocationSource(this);            //设置定位监听
			settings.setMyLocationButtonEnabled(false);//设置默认定位按钮是否显示
			settings.setZoomControlsEnabled(false);//设置默认缩放按钮是否显示
			mAmap.setMyLocationEnabled(true);         //设置为true 表示显示定位图标，false 表示去掉定位图标，并且不会有定位触发
			MyLocationStyle myLocationStyle=new MyLocationStyle();
			myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_cursor));//设置定位蓝点
			myLocationStyle.radiusFillColor(android.R.color.transparent);
			myLocationStyle.strokeColor(android.R.color.transparent);
			mAmap.setMyLocationStyle(myLocationStyle);//设置蓝点样式
			
			// Kept in mLocationClient; addPolyline may stop and replace this client.
			mLocationClient=new AMapLocationClient(this);
			mLocationOption=new AMapLocationClientOption();
			mLocationClient.setLocationListener(this);
			mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式
			//设置定位间隔   1000ms == 1s
			mLocationOption.setInterval(1000);
			//关闭缓存  实时定位
			mLocationOption.setLocationCacheEnable(false);
			mLocationClient.setLocationOption(mLocationOption);//给定位客户端对象设置定位参数
			mLocationClient.startLocation();
		}
		
//==接口回调函数=======================================================	
		@Override
		public void onLocationChanged(AMapLocation aMapLocation) {
			// A null result is ignored; a non-zero error code is only logged and the map does not
			// change.
			if (aMapLocation == null) {
				return;
			}
			if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
				int mLocationType=aMapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
				double mLatitude = aMapLocation.getLatitude();//获取纬度
				double mLongitude = aMapLocation.getLongitude();//获取经度
				float mAccuracy = aMapLocation.getAccuracy();//获取精度信息
				// Every good fix goes to the map listener; on the first one the camera also zooms
				// to 17, centres on it and passes the fix once more. This also happens while a
				// track is shown, since the client from initMapLocation keeps running then.
				mListener.onLocationChanged(aMapLocation);
				if(isFirstLoc){
					mAmap.moveCamera(CameraUpdateFactory.zoomTo(17));
					mAmap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude())));
					mListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
					isFirstLoc=false;
				}
			}else {
				String errText = "location Error, ErrCode:"
						+ aMapLocation.getErrorCode() + ", errInfo:"
						+ aMapLocation.getErrorInfo();
				Log.e("AmapError",errText);
			}
		}
		@Override
		public void activate(LocationSource.OnLocationChangedListener listener) {
			// The map calls this once setLocationSource and setMyLocationEnabled(true) are in
			// place; before that mListener is null.
			mListener=listener;
		}		
		@Override
		public void deactivate() {
			mListener=null;
		}		
//==本地显示和存储等数据处理函数=======================================
		//添加监听和更新判断
		public void configure_view(){
			// Created on the main thread during onCreate, so handleMessage runs there and may
			// touch the labels even though the ticks come from the timer thread.
			mHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 1:
						// Nothing is shown until IC_Sport.mTrackInfo is set; the speed string is
						// read from IC_Sport.mUsrTrackHis and formatted by SpeedToKMSpeepT.
						if (IC_Sport.mTrackInfo != null) {
							// 速度
							float speed = Float.parseFloat(IC_Sport.mUsrTrackHis.mSpeed);
							tv_map_speed.setText(IC_Sport.SpeedToKMSpeepT(speed));

							// Update() divided by 1000 is split into hours, minutes and seconds,
							// each padded to two digits: 3725 gives h=1, m=2, s=5 and the label
							// 01:02:05.
							int TCount = (int) (IC_Sport.mVtUpMTick.Update() / 1000);
							int h = TCount / 3600;
							int m = (TCount - h * 3600) / 60;
							int s = TCount - (h * 3600) - (m * 60);
							DecimalFormat decimalFormat = new DecimalFormat("00");
							tv_map_timelong.setText(decimalFormat.format((long) h) + ":" + decimalFormat.format((long) m) + ":"
									+ decimalFormat.format((long) s));
							// 卡路里
							tv_map_kcal.setText(IC_Sport.mTrackInfo.mSumEnergy);
						}
						break;
					}
				}
			};
			mapTimer = new Timer();
			// First tick after 100 ms, then every 5000 ms.
			mapTimer.schedule(new MyTimerTask(), 100, 5000);
		}
		public void unconfigure_view(){
			mapTimer.cancel();
		}	
		
//==处理中消息生成函数======================================= 
		public void init_data(){
		}
		//处理中消息生成函数
		public void configure_data(){
		}
				
//==线程处理函数===========================================
		public class MyTimerTask extends java.util.TimerTask{
			/**
			 * Runs on the timer thread, so it only posts message 1 and leaves all view work to
			 * mHandler.
			 */
			public void run(){		
				Message msg=new Message();
				msg.what=1;
				mHandler.sendMessage(msg);
			}
		}
		
	    /**
	     * The back button finishes the activity; any other id does nothing.
	     */
	    public void onClick(View v) {
			switch(v.getId()){
			case R.id.btn_left:		finish();       break;
			}
		}
}
