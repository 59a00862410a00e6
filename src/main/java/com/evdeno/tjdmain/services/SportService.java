/*
 * Runs AMap location updates in high-accuracy mode and turns each fix into track data for
 * IC_Sport. onStartCommand sets up the client at a 5000 ms interval, and every callback passes
 * through update_Data. That method fills two LocalData buffers through setData. Successful GPS
 * fixes go to the track history with the distance from the previous GPS point. Every second such
 * fix saves the history and broadcasts "Real_Time_Track". Every non-null fix, whatever its type or
 * error code, updates the temporary track. Both updates use the track ID last given to
 * setmTrackID, or null if none was set.
 */
package com.evdeno.tjdmain.services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.evdeno.tjdmain.icentre.BData_Ext;
import com.evdeno.tjdmain.icentre.IC_Sport;

public class SportService extends Service implements AMapLocationListener {

	/**
	 * Returned from onBind so that bound clients can reach this instance through getService.
	 */
	private MyBinder binder = new MyBinder();

	private AMapLocationClientOption mLocationOption = null;
	private AMapLocationClient mLocationClient = null;
	private String mTrackID;		//轨迹ID

	/**
	 * Counts GPS fixes since the last history save and goes back to 0 after the second one.
	 */
	private int HisSaveTick = 0;

	/**
	 * mLocalData takes only successful GPS fixes for the history, while mLocalDatatemp takes the
	 * latest fix of any kind.
	 */
	BData_Ext.LocalData mLocalData = new BData_Ext.LocalData();
	BData_Ext.LocalData mLocalDatatemp = new BData_Ext.LocalData();



	public interface onGPSAccuracyStatusChange {
		void onChange(int SignalStrength);
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// With a 5000 ms interval and a save on every second GPS fix, history is saved about every
		// 10 s when every fix is GPS.
		long t = 5000;
		configure_data(t);
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public class MyBinder extends Binder {
		public SportService getService() {
			return SportService.this;
		}
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// Returning false tells Android not to call onRebind when clients bind again later.
		return false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unconfigure_data();
	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		update_Data(aMapLocation);
	}

	public void init_data() {

	}

	public void configure_data(long t){
		// The client is built only once, so later start commands skip setup but still reset the
		// distance state and mLocalData below.
		if (mLocationClient == null) {
			//初始化定位
			try {
				mLocationClient = new AMapLocationClient(this);
				//初始化定位参数
				mLocationOption = new AMapLocationClientOption();
				//设置定位回调监听
				mLocationClient.setLocationListener(this);
				//设置定位模式为Hight_Accuracy高精度模式，Battery_Saving低功耗模式，Device_Sensors仅设备模式
				mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
				//设置定位间隔,单位毫秒
				mLocationOption.setInterval(t);
				//设置是否使用缓存定位
				mLocationOption.setLocationCacheEnable(false);
				//给定位客户端对象设置定位参数
				mLocationClient.setLocationOption(mLocationOption);
				//启动定位
				mLocationClient.startLocation();

			} catch (Exception e) {
				// Any failure while creating or starting the client is rethrown unchecked, which
				// aborts the start command.
				throw new RuntimeException(e);
			}
		}
		// Clearing lastLatLng means the first GPS fix after configuration only sets a start point,
		// and the reported distance stays 0.
		TwoPointdistance = 0;
		lastLatLng = null;

		mLocalData.Reset();
	}

	public void unconfigure_data(){
		if (this.mLocationClient != null) {
			mLocationClient.stopLocation();
			mLocationClient.onDestroy();
		}
	}

	/**
	 * Position of the last GPS-type fix, used as the start of the next distance measurement.
	 */
	private LatLng lastLatLng;
	/**
	 * Metres between the last two GPS fixes, as returned by AMapUtils.calculateLineDistance.
	 */
	private float TwoPointdistance;
	public void update_Data(AMapLocation location){
		if(location != null){
			// Both levels are cleared first, so an error or non-GPS fix reports level 0 unless
			// setData sets a value again.
			mLocalData.SignalStrength = 0;
			mLocalDatatemp.SignalStrength = 0;

			if (location.getErrorCode() == 0) {
				if(location.getLocationType() == AMapLocation.LOCATION_TYPE_GPS) {
					setData(0,mLocalData,location);							//记录行动轨迹
					// Gets the distance that setData computed just above for this fix.
					IC_Sport.UpdateTrackHis(mTrackID,mLocalData,TwoPointdistance);
					HisSaveTick++;
					// For example, the first GPS fix raises the tick to 1 with no save, and the
					// second raises it to 2, which saves, broadcasts and resets the tick.
					if(HisSaveTick >= 2){
						HisSaveTick = 0;
						IC_Sport.SaveTrackHis();
						Intent intent = new Intent();
						intent.setAction("Real_Time_Track");
						intent.putExtra("Lat", String.valueOf(location.getLatitude()));
						intent.putExtra("Lon", String.valueOf(location.getLongitude()));
						sendBroadcast(intent);
					}

				}
			} else {
				Log.e("AmapError", "location Error, ErrCode:" + location.getErrorCode() + ", errInfo:" + location.getErrorInfo());
			}
			// Runs for every non-null fix, including errors, so the level drops to 0 whenever the
			// fix is not a successful GPS one.
			IC_Sport.SetSignalLevel(mLocalData.SignalStrength);

			// This must come after UpdateTrackHis. On a GPS fix, setData measures the point
			// against itself here and sets TwoPointdistance to 0, after the real value has already
			// been used.
			setData(location.getLocationType(), mLocalDatatemp,location);
			IC_Sport.UpdateTrackTemp(mTrackID,mLocalDatatemp,0);
		}


	}

	/**
	 * The locType argument is stored as given, so history entries always carry 0. The distance
	 * step below checks the location's own type instead.
	 */
	private void setData(int locType,BData_Ext.LocalData localData,AMapLocation location){
		localData.LocType = locType;
		localData.latD = (location.getLatitude());
		localData.lngD = (location.getLongitude());
		localData.HeightD = location.getAltitude();
		localData.AngleF = (location.getBearing());
		localData.SpeedF = (location.getSpeed());
		localData.StartNumI = (location.getSatellites());
		localData.AccuracyF = (location.getAccuracy());

		// GPS accuracy status -1, 0 and 1 map to levels 0, 1 and 2, and any other status leaves
		// the value unchanged.
		if(-1 == location.getGpsAccuracyStatus())localData.SignalStrength = (0);
		else if(location.getGpsAccuracyStatus() == 0)localData.SignalStrength = (1);
		else if(1 == location.getGpsAccuracyStatus())localData.SignalStrength = (2);


		if(location.getLocationType() == AMapLocation.LOCATION_TYPE_GPS) {
			//计算行走的距离
			LatLng newLatLng = new LatLng(location.getLatitude(),location.getLongitude());
			if(lastLatLng != null){
				TwoPointdistance = AMapUtils.calculateLineDistance (lastLatLng, newLatLng);
			}
			lastLatLng = newLatLng;
		}

	}

	public String getmTrackID() {
		return mTrackID;
	}

	public void setmTrackID(String mTrackID) {
		this.mTrackID = mTrackID;
	}
}
