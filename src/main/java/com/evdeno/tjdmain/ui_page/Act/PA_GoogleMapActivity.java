/*
 * Shows a workout on a Google map. The intent extra "inHis" equal to "S" draws a saved track, and
 * "HisGMap" equal to "GM" draws the current session's track, which then grows as Real_Time_Track
 * broadcasts arrive. The map comes in asynchronously, and only onMapReady, once mgoogleMap is set,
 * picks the track to draw; the drawing methods use mgoogleMap without a null check. Points are
 * read through UsrTrackHisDO, each consecutive pair becomes its own styled two-point Polyline, and
 * start and end markers are added. End_Lat/End_Lon carry the last drawn point from addPolyline_gm
 * into each later addPolylineReal call. In "GM" mode a Timer refreshes the speed, distance, time
 * and energy labels from IC_Sport.
 */
package com.evdeno.tjdmain.ui_page.Act;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.RoundCap;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.evdeno.tjdmain.R;
import com.evdeno.tjdmain.db.UsrTrackHisDO;
import com.evdeno.tjdmain.icentre.BaseDataList;
import com.evdeno.tjdmain.icentre.ICC_APPData;
import com.evdeno.tjdmain.icentre.IC_Sport;
import com.evdeno.tjdmain.utils.GradientHelper;
import com.evdeno.tjdmain.utils.MapFixUtil;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/*
 * 位置权限通过ContextCompat检查，未授予时请求权限，
 * 结果在onRequestPermissionsResult函数里处理。
 * 定时器线程通过Handler在UI线程刷新运动数据。
 */
public class PA_GoogleMapActivity extends  BaseActivity implements GoogleMap.OnMyLocationButtonClickListener,
        GoogleMap.OnMyLocationClickListener,
        OnMapReadyCallback, View.OnClickListener {

    public static final String TAG = "PA_GoogleMapActivity";
    private GoogleMap mgoogleMap = null;
    /**
     * Set true by getLocationPermission when the permission is already held, or by
     * onRequestPermissionsResult on a grant; getDeviceLocation and updateLocationUI act on the
     * map's location layer only when it is true.
     */
    private boolean mLocationPermissionGranted;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; a
     * result with any other code leaves the flag false.
     */
    private static final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1;
    // 获取Fused Location Provider。
    private FusedLocationProviderClient mFusedLocationProviderClient;
    // 地图默认的位置（悉尼）。
    private final LatLng mDefaultLocation = new LatLng(-33.8523341, 151.2106085);
    /**
     * Bundle keys shared by onSaveInstanceState, which writes them, and onCreate, which reads them
     * back on recreation.
     */
    private static final String KEY_CAMERA_POSITION = "camera_position";
    private static final String KEY_LOCATION = "location";
    // 跟踪地图的状态。
    private CameraPosition mCameraPosition;
    /**
     * Filled from the fused provider in getDeviceLocation, cleared in updateLocationUI when
     * permission is missing, and saved with the camera position.
     */
    private Location mLastKnownLocation;
    private TextView tv_map_dis;  //MP_Map dis
    private TextView tv_map_speed;  //MP_Map speed
    private TextView tv_map_speed1;  //MP_Map speed1
    private TextView tv_map_timelong;  //MP_Map timelong
    private TextView tv_map_kcal;  //MP_Map kcal

    private ImageButton iBtn_left;
    private String  dateStr;

    /**
     * Rebuilt by GradientHelper() at the start of each drawing method; stylePolyline reads a
     * colour from it for every segment, so it must be set before any segment is styled.
     */
    GradientHelper gradientHelper;
     /**
      * Filled only when the intent carries inTrackID; otherwise it stays null and addPolyline
      * draws no segment.
      */
     List<BaseDataList.UsrTrackHis> AE_His=null;//历史轨迹点
     /**
      * Also read by addPolylineReal, which puts the start marker on its first point when it holds
      * any points.
      */
     List<BaseDataList.UsrTrackHis> AE_His_gm=null;//当前运动轨迹点
     /**
      * Track points are read through this object by track ID in both addPolyline and
      * addPolyline_gm.
      */
     private UsrTrackHisDO TrackHisDO=new UsrTrackHisDO();
     private String tempTrackID=null;
     /**
      * Copied from the intent extras in init_View; hisGMap equal to "GM" also decides whether the
      * timer is started in init_View and cancelled in onDestroy.
      */
     private String inHis=null,hisGMap=null;
     /**
      * Last drawn point, already passed through MapFixUtil.transform; empty until addPolyline_gm
      * or addPolylineReal draws, and afterwards the point the next live segment starts from.
      */
     private String End_Lon="",End_Lat="";
     /**
      * Created only in configure_view, so it exists only in "GM" mode.
      */
     private Timer mapTimer;
     /**
      * Created in configure_view; MyTimerTask sends its messages here.
      */
     private Handler mHandler = null;
     /**
      * True until addPolylineReal places the start marker; nothing in this class sets it back to
      * true, so the marker is added once per activity instance.
      */
     private boolean valid=true;
     /**
      * Latest coordinates from a Real_Time_Track broadcast, in the string form of the extras;
      * addPolylineReal passes them through MapFixUtil.transform before drawing.
      */
     private String serlat=null,serlon=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation, restores what onSaveInstanceState stored under KEY_LOCATION and
        // KEY_CAMERA_POSITION.
        if (savedInstanceState != null) {
            mLastKnownLocation = savedInstanceState.getParcelable(KEY_LOCATION);
            mCameraPosition = savedInstanceState.getParcelable(KEY_CAMERA_POSITION);
        }
        setContentView(R.layout.pa_map_google);
        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);

        // 注册这个活动成为一个地图可用的地图回调状态。
        SupportMapFragment mapFragment =
                (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.google_map);
        // The map arrives later through onMapReady; until then mgoogleMap stays null.
        mapFragment.getMapAsync(this);

        // init_View may start the timer before the map is ready, which works because the timer
        // updates only text views, never the map.
        init_View(savedInstanceState);
        // The receiver may get broadcasts before the map is ready; DataReceiver checks mgoogleMap
        // for null before drawing and keeps the coordinates either way.
        initReceiver();

    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState,PersistableBundle persistentState) {
        // Map state is written only once the map has been created.
        if (mgoogleMap != null) {
            savedInstanceState.putParcelable(KEY_CAMERA_POSITION, mgoogleMap.getCameraPosition());
            savedInstanceState.putParcelable(KEY_LOCATION, mLastKnownLocation);
            super.onSaveInstanceState(savedInstanceState);
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        //停止定时器
        if(!TextUtils.isEmpty(hisGMap)) {
            if (hisGMap.equals("GM"))
                unconfigure_view();
        }
        //注销广播接收器
        unReceiver();
     }

    /**
     * These lifecycle overrides only call through to the base class.
     */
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
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Binds the views, reads the mode extras, starts the refresh timer in "GM" mode and checks
     * location permission; onMapReady checks permission again once the map exists.
     */
    public void init_View(Bundle savedInstanceState){
        iBtn_left= findViewById(R.id.btn_left);
        iBtn_left.setOnClickListener(this);

        tv_map_dis=findViewById(R.id.rl_map_dis);
        tv_map_speed=findViewById(R.id.tv_map_speed);
        tv_map_speed1=findViewById(R.id.tv_map_speed1);
        tv_map_timelong=findViewById(R.id.tv_map_timelong);
        tv_map_kcal=findViewById(R.id.tv_map_kcal);

        // Either extra may be missing; the TextUtils.isEmpty checks treat null like an empty
        // string before equals is called.
        inHis=getIntent().getStringExtra("inHis");
        hisGMap=getIntent().getStringExtra("HisGMap");
        if(!TextUtils.isEmpty(hisGMap)) {
            if (hisGMap.equals("GM"))
                configure_view();
        }
        getLocationPermission();
    }

//历史记导航
    private void HisMap_Location(){
        // When both extras are set, "S" wins because it is tested first; any other values draw
        // nothing.
        if(!TextUtils.isEmpty(inHis) && inHis.equals("S")){
            addPolyline();//历史记录
        } else if(!TextUtils.isEmpty(hisGMap) && hisGMap.equals("GM")){
            addPolyline_gm();//地图
        }
    }

    private void GradientHelper(){
        // Both colours are built with Color.argb: the first has alpha 127 and so is half
        // transparent, the second has alpha 255 and is opaque.
        int colorsArray[] = {Color.argb(127, 135, 89, 214), Color.argb(255, 246, 100, 135)};
        // The 30 and the two colours are the gradient settings passed to the helper; the method
        // shares the class's name and only rebuilds the field.
        gradientHelper = new GradientHelper(30, colorsArray[0],colorsArray[1]);
    }
    //Polyline属性
    private void  stylePolyline(Polyline line) {
        // Every segment gets round caps at both ends and a width of 10 screen pixels, so adjacent
        // short segments join without visible gaps.
        line.setStartCap(new RoundCap());
        line.setEndCap(new RoundCap());
        line.setWidth(10);
        line.setColor(gradientHelper.getGradient());
    }
    //画mark点
    public void addMark(LatLng latLng,String str,String title){
        // str becomes the marker title and title its snippet; every caller in this class passes an
        // empty snippet. mgoogleMap must already be set.
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.title(str).snippet(title);
        markerOptions.visible(true);
        mgoogleMap.addMarker(markerOptions);
    }

    //绘制线路图
    public void addPolyline(){
        String mSumEnergy,mAvrgSpeed,mSumDist,totalString,mStartTim,mEndTim,mLon1,mLat1;
        String inTrackID;
        Intent intent = getIntent();
         mSumEnergy = intent.getStringExtra("mSumEnergy");//消耗卡路里
         mAvrgSpeed = intent.getStringExtra("mAvrgSpeed");//平均速度
         mSumDist = intent.getStringExtra("mSumDist");//总里程
         totalString= intent.getStringExtra("totalString");//总时间
         mLon1=intent.getStringExtra("mLon");
         mLat1=intent.getStringExtra("mLat");
         inTrackID = intent.getStringExtra("inTrackID");
         mStartTim=intent.getStringExtra("mStartTim");
         mEndTim=intent.getStringExtra("mEndTim");
         // The summary labels are filled only when all four values are present; otherwise they
         // keep what the layout shows.
         if (mSumEnergy != null && mSumDist != null && totalString!= null &&mAvrgSpeed!= null) {
             tv_map_dis.setText(mSumDist);
             tv_map_timelong.setText(totalString);
             tv_map_kcal.setText(mSumEnergy);
             tv_map_speed.setText(mAvrgSpeed);
         }
        //查询历史轨迹
        if (inTrackID != null) {
            AE_His = TrackHisDO.getLists(inTrackID);
        }
         /* 实例化GradientHelper 给个颜色渐变范围,定义渐变多少段*/
        GradientHelper();
        // flag records whether at least one segment was drawn; first is the index of the first
        // segment whose two ends both have coordinates.
        boolean flag=false;
        LatLng leftlatLng = null,rightlatLng = null;

        int first = 0;
        // The bound size()-1 is used because each step joins point i to point i+1; a list with 0
        // or 1 points draws nothing. Example: 4 points give segments 0-1, 1-2 and 2-3.
        for(int i=0;AE_His!=null && i<AE_His.size()-1;i++) {
            // A segment with an end without a fix (empty latitude or longitude) is skipped.
            if (TextUtils.isEmpty(AE_His.get(i).mLat) || TextUtils.isEmpty(AE_His.get(i).mLon)
                    || TextUtils.isEmpty(AE_His.get(i + 1).mLat) || TextUtils.isEmpty(AE_His.get(i + 1).mLon))
                continue;
            // first is taken only on the first segment drawn, so leading points without
            // coordinates are passed over when the start marker is placed.
            if (!flag)
                first = i;
            // transform's result is read with latitude at index 0 and longitude at index 1; a
            // non-numeric string makes Double.parseDouble throw NumberFormatException.
            final double[] leftLong = MapFixUtil.transform(Double.parseDouble(AE_His.get(i).mLat),Double.parseDouble(AE_His.get(i).mLon) );
            final double[] rightLong = MapFixUtil.transform(Double.parseDouble(AE_His.get(i + 1).mLat),Double.parseDouble(AE_His.get(i + 1).mLon));
            //存储点
            double leftLon  =leftLong[1] ;//经度
            double leftLat = leftLong[0];//纬度
            double rightLon  =rightLong[1] ;
            double rightLat = rightLong[0];

            /* googlemap的LatLng属性定义相似2个点位置*/
            leftlatLng = new LatLng(leftLat, leftLon);
            rightlatLng = new LatLng(rightLat, rightLon);

            // Each pair is added as its own two-point polyline, so a track of n points becomes up
            // to n-1 separately styled lines.
            Polyline mPolyline=mgoogleMap.addPolyline(new PolylineOptions().add(rightlatLng,leftlatLng));
            stylePolyline(mPolyline);

            //存储停留点精度
            String lon = AE_His.get(i).mLon;
            String lat = AE_His.get(i).mLat;
            // After the loop these shared keys hold the start of the last segment drawn, because
            // its end is only ever used as the right end of a segment.
            ICC_APPData.GetInstance().setStringData("mLon",lon);
            ICC_APPData.GetInstance().setStringData("mLat",lat);
            flag=true;
        }
        //设置起点和终点
        if(flag==true){
            // Start marker is point i of the first segment drawn; the end marker reuses
            // rightlatLng, the end of the last segment drawn.
            final double[] startpoint = MapFixUtil.transform(Double.parseDouble(AE_His.get(first).mLat),Double.parseDouble(AE_His.get(first).mLon) );
            double startLon  =startpoint[1] ;//经度
            double startLat = startpoint[0];//纬度
            addMark(new LatLng(startLat, startLon),getResources().getString(R.string.strId_start),"");
            addMark(rightlatLng,getResources().getString(R.string.strId_end),"");

            //移动镜头到轨迹位置
            String s_lat=String.valueOf(leftlatLng.latitude);
            String s_lon= String.valueOf(leftlatLng.longitude);
            if(!TextUtils.isEmpty(s_lat) && !TextUtils.isEmpty(s_lon))
                mgoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(leftlatLng,10));
        }
        //没有轨迹时显示当前位置
        if(flag==false){
            // With nothing drawn, the my-location layer is set up and the camera moves to the
            // device's last known location.
            updateLocationUI();
            getDeviceLocation();
        }
    }

    public void addPolyline_gm(){
            Intent intent = getIntent();
            String mLon1=intent.getStringExtra("mLon");
            String mLat1=intent.getStringExtra("mLat");
            String inTrackID = intent.getStringExtra("inTrackID");
            //查询当前轨迹
            inTrackID=IC_Sport.GetTrackID_now();
            // The ID tested here comes from IC_Sport.GetTrackID_now(), which replaces the value
            // read from the intent just above.
            if (inTrackID != null) {
                AE_His_gm = TrackHisDO.getLists(inTrackID);
            }
            /* 实例化GradientHelper 给个颜色渐变范围,定义渐变多少段*/
            GradientHelper();
            boolean flag=false;
            LatLng leftlatLng = null,rightlatLng = null;
        // Clears any min/max zoom limits on the map before the camera is moved.
        mgoogleMap.resetMinMaxZoomPreference();//重置缩放范围

            // A single stored point passes this check, but the loop then draws nothing, flag stays
            // false and the device location is shown instead.
            if(AE_His_gm!=null && AE_His_gm.size()>0) { //有轨迹数据时绘制
                for (int i = 0; i < AE_His_gm.size() - 1; i++) {
                    final double[] leftLong = MapFixUtil.transform(Double.parseDouble(AE_His_gm.get(i).mLat), Double.parseDouble(AE_His_gm.get(i).mLon));
                    final double[] rightLong = MapFixUtil.transform(Double.parseDouble(AE_His_gm.get(i + 1).mLat), Double.parseDouble(AE_His_gm.get(i + 1).mLon));
                    //存储点
                    double leftLon = leftLong[1];//经度
                    double leftLat = leftLong[0];//纬度
                    double rightLon = rightLong[1];
                    double rightLat = rightLong[0];

                    /* googlemap的LatLng属性定义相似2个点位置*/
                    leftlatLng = new LatLng(leftLat, leftLon);
                    rightlatLng = new LatLng(rightLat, rightLon);

                    Polyline mPolyline = mgoogleMap.addPolyline(new PolylineOptions().add(rightlatLng, leftlatLng));
                    stylePolyline(mPolyline);
                    //存储停留点精度
                    String lon = AE_His_gm.get(i).mLon;
                    String lat = AE_His_gm.get(i).mLat;
                    // These hold the transformed start of each segment, so after the loop they
                    // name the second-to-last point: with 3 points they end as point 1, and the
                    // first live segment starts there.
                    End_Lon=String.valueOf(leftLon);
                    End_Lat=String.valueOf(leftLat);
                    ICC_APPData.GetInstance().setStringData("mLon", lon);
                    ICC_APPData.GetInstance().setStringData("mLat", lat);
                    flag = true;
                }
                //设置起点和终点
                if (flag == true) {
                    // Point 0 is used directly as the start because this loop never skips a point.
                    final double[] startpoint = MapFixUtil.transform(Double.parseDouble(AE_His_gm.get(0).mLat), Double.parseDouble(AE_His_gm.get(0).mLon));
                    double startLon = startpoint[1];//经度
                    double startLat = startpoint[0];//纬度
                    addMark(new LatLng(startLat, startLon), getResources().getString(R.string.strId_start), "");
                    addMark(rightlatLng, getResources().getString(R.string.strId_end), "");
                    //存储起点坐标
                    ICC_APPData.GetInstance().setStringData("HisLat", String.valueOf(startLat));
                    ICC_APPData.GetInstance().setStringData("HisLon", String.valueOf(startLon));
                    //移动镜头到轨迹位置
                    String s_lat = String.valueOf(leftlatLng.latitude);
                    String s_lon = String.valueOf(leftlatLng.longitude);
                    if (!TextUtils.isEmpty(s_lat) && !TextUtils.isEmpty(s_lon))
                        mgoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(leftlatLng, 11));
                }
            }

            //没有轨迹时显示当前位置
            if(flag==false){
                updateLocationUI();
                getDeviceLocation();
            }
    }

    //绘制实时线路图
    public void addPolylineReal(){
        // Called from DataReceiver on each Real_Time_Track broadcast and from onMyLocationClick;
        // each call draws one segment from the stored End point to the latest broadcast point.
        boolean flag=false;
        LatLng leftlatLng = null,rightlatLng = null;

        //实时线路
         /* 实例化GradientHelper 给个颜色渐变范围 ,定义渐变多少段*/
        GradientHelper();
        // End_Lat and End_Lon are used as they are here, because addPolylineReal
        // and addPolyline_gm already store transformed values.
        if(End_Lon.isEmpty()==false  && End_Lat.isEmpty()==false) {
            final double[] rightLong = {Double.parseDouble(End_Lat), Double.parseDouble(End_Lon)};
            //存储点
            double rightLon = rightLong[1];
            double rightLat = rightLong[0];
             /* googlemap的LatLng属性定义相似2个点位置*/
            rightlatLng = new LatLng(rightLat, rightLon);
            // A PolylineOptions with only one point draws no visible line; the previous point is
            // joined to the live point below.
            Polyline mPolyline = mgoogleMap.addPolyline(new PolylineOptions().add(rightlatLng));
            stylePolyline(mPolyline);
        }

         // Without both serlat and serlon, for example on a my-location tap before any broadcast,
         // nothing is drawn and the device location is shown instead.
         if(TextUtils.isEmpty(serlat)== false && TextUtils.isEmpty(serlon)== false) {
             final double[] leftLong = MapFixUtil.transform(Double.parseDouble(serlat), Double.parseDouble(serlon));
             //存储点
             double leftLon = leftLong[1];//经度
             double leftLat = leftLong[0];//纬度

             /* googlemap的LatLng属性定义相似2个点位置*/
             leftlatLng = new LatLng(leftLat, leftLon);

             PolylineOptions options = new PolylineOptions();
             // On the first live point with no stored End point, the polyline holds only the new
             // point.
             if (rightlatLng != null) options.add(rightlatLng);
             Polyline mPolyline = mgoogleMap.addPolyline(options.add(leftlatLng));
             stylePolyline(mPolyline);
             //保存当前点作为下一段的起点
             End_Lat=String.valueOf(leftLat);
             End_Lon=String.valueOf(leftLon);
             flag = true;
         }
          //设置起点

            if (flag == true) {
                //设置起点，只有第一次进入时设置一次
                if(valid) {
                    //有当前轨迹时用轨迹起点，否则用当前点
                    if (AE_His_gm != null && AE_His_gm.size() > 0) {
                        // The session's first stored point is transformed like every other drawn
                        // point, so the marker lines up with the track.
                        final double[] startpoint = MapFixUtil.transform(Double.parseDouble(AE_His_gm.get(0).mLat), Double.parseDouble(AE_His_gm.get(0).mLon));
                        double startLon = startpoint[1];//经度
                        double startLat = startpoint[0];//纬度
                        addMark(new LatLng(startLat, startLon), getResources().getString(R.string.strId_start), "");
                    } else addMark(leftlatLng, getResources().getString(R.string.strId_start), "");
                    valid=false;
                }

                //移动镜头
                String s_lat = ICC_APPData.GetInstance().getStringData("HisLat");//之前存的轨迹起点坐标
                String s_lon= ICC_APPData.GetInstance().getStringData("HisLon");

                // In this class only addPolyline_gm stores HisLat/HisLon; without them the camera
                // follows the newest live point. Either way the zoom is 11, and every update
                // re-centres the camera.
                if(!TextUtils.isEmpty(s_lat) && !TextUtils.isEmpty(s_lon))
                    mgoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.valueOf(s_lat), Double.valueOf(s_lon)), 11));
                else  mgoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(leftlatLng, 11));
            }

            //没有实时点时显示当前位置
            if(flag==false){
                updateLocationUI();
                getDeviceLocation();
            }
    }
    @Override
    public void onClick(View v) {
        // Only the back button is wired to this listener, and it closes the activity.
        if(v.getId() == R.id.btn_left) {
            finish();
        }

    }
    //地图准备好后回调。
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mgoogleMap = googleMap;
        // Permission is checked again so the flag is current before a drawing method falls back to
        // the device location.
        getLocationPermission();
        if(!TextUtils.isEmpty(inHis) || !TextUtils.isEmpty(hisGMap)){
            HisMap_Location();
        }
        // 设置一个监听器，让用户响应单击“我的位置”按钮。
        mgoogleMap.setOnMyLocationButtonClickListener(this);
        // 设置一个侦听器，以响应用户单击“我的位置”的蓝点。
        mgoogleMap.setOnMyLocationClickListener(this);
    }
    //取设备位置，并定位地图。
    private void getDeviceLocation() {
        try {
            // Without permission nothing happens and the camera stays where it is.
            if (mLocationPermissionGranted) {
                Task<Location> locationResult = mFusedLocationProviderClient.getLastLocation();// getLastLocation()得到最新位置。
                locationResult.addOnCompleteListener(this, new OnCompleteListener<Location>() {// addOnCompleteListener()注册回调事件
                    @Override
                    public void onComplete(Task<Location> task) {// onComplete()当回调触发时执行。
                        // A successful task may still carry a null location, which leaves the
                        // camera unchanged; only a failed task falls back to mDefaultLocation and
                        // hides the my-location button.
                        if (task.isSuccessful()) {
                            // 将地图相机设置为设备的最后一个已知位置。
                            mLastKnownLocation = task.getResult();
                            if (mLastKnownLocation != null) {
                                mgoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                                        new LatLng(mLastKnownLocation.getLatitude(),
                                                mLastKnownLocation.getLongitude()), 12)); // moveCamera(CameraUpdateFactory.newLatLngZoom()) 设置地图位置以及地图大小。
                            }
                        } else {
                            Log.d(TAG, "Current location is null. Using defaults.");
                            Log.e(TAG, "Exception: %s", task.getException());
                            mgoogleMap.moveCamera(CameraUpdateFactory
                                    .newLatLngZoom(mDefaultLocation, 12));
                            mgoogleMap.getUiSettings().setMyLocationButtonEnabled(false);
                        }
                    }
                });
            }
        } catch(SecurityException e)  {
            Log.e("Exception: %s", e.getMessage());
        }
    }
    //打开位置服务设置
    private void Location() {

        // Opens the system location-source settings screen through its action string.
        Intent location = new Intent();
        location.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
        startActivity(location);

    }
    //根据权限更新我的位置图层和按钮。
    private void updateLocationUI() {
        // Returns at once if called before onMapReady has stored the map.
        if (mgoogleMap == null) {
            return;
        }
        try {
            if (mLocationPermissionGranted) {
                mgoogleMap.setMyLocationEnabled(true);// 将GoogleMap.isMyLocationEnabled属性设置为true可以显示设备位置蓝点。
                mgoogleMap.getUiSettings().setMyLocationButtonEnabled(true);// 这里将UiSettings.isMyLocationButtonEnabled属性设置为true可以显示定位按钮。
            } else {
                // Without permission the layer and button are turned off, the cached location is
                // dropped and permission is requested again; a grant comes back through
                // onRequestPermissionsResult, which calls this method again.
                mgoogleMap.setMyLocationEnabled(false);
                mgoogleMap.getUiSettings().setMyLocationButtonEnabled(false);
                mLastKnownLocation = null;
                getLocationPermission();
            }
        } catch (SecurityException e)  {
            Log.e("Exception: %s", e.getMessage());
        }
    }
    //检查并请求位置权限
    private void getLocationPermission() {
        // When the permission is missing the flag is left as it was, not set false; the user's
        // answer arrives later in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this.getApplicationContext(),
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {//检查用户是否已授予FINE_LOCATION位置权限。
            mLocationPermissionGranted = true;
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
        }
    }

    @Override //处理权限请求的结果
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The flag is reset first, so a denial, an empty result or an unknown request code leaves
        // it false.
        mLocationPermissionGranted = false;
        switch (requestCode) {
            case PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mLocationPermissionGranted = true;
                }
            }
        }
        // updateLocationUI runs only on a grant, because on a denial its else branch would request
        // the permission again.
        if (mLocationPermissionGranted)
            updateLocationUI();
    }
    //取消MAP页面定时器
    public void unconfigure_view(){
        // Needs configure_view to have run, since mapTimer is created only there.
        mapTimer.cancel();
    }
    //实例化MAP页面定时器，每5000ms发送一次数据
    public void configure_view(){
        // The no-argument Handler binds to the looper of the thread running configure_view, here
        // the main thread through onCreate, so handleMessage may update views.
        mHandler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                    switch (msg.what)
                    {
                        case 1:
                            // Only mTrackInfo is null-checked; the speed string from mUsrTrackHis
                            // is parsed as a float and turned into display text by
                            // SpeedToKMSpeepT.
                            if (IC_Sport.mTrackInfo != null) {
                                float cspeed = Float.parseFloat(IC_Sport.mUsrTrackHis.mSpeed);
                                String milaesumString = IC_Sport.mTrackInfo.mSumDist;
                                tv_map_speed.setText(IC_Sport.SpeedToKMSpeepT(cspeed));
                                tv_map_dis.setText(milaesumString);

                                // Elapsed milliseconds become h:m:s. Example: 3,725,000 ms gives
                                // 3725 s, then 1 hour, leaving 125 s, then 2 minutes and 5
                                // seconds, shown as 01:02:05.
                                int iTime = (int) (IC_Sport.mVtUpMTick.Update() / 1000L);
                                int iHour = iTime / 3600;
                                iTime -= iHour * 3600;
                                int iMin = iTime / 60;
                                iTime -= iMin * 60;
                                // "00" pads each part to two digits; hours above 99 simply show
                                // more digits.
                                DecimalFormat df = new DecimalFormat("00");
                                String totaltimeString = df.format(iHour) + ":" + df.format(iMin) + ":" + df.format(iTime);
                                tv_map_timelong.setText(totaltimeString);

                                String caloriesumString = IC_Sport.mTrackInfo.mSumEnergy;
                                tv_map_kcal.setText(caloriesumString);
                              }
                    }
                }
        };
        mapTimer = new Timer();
        // First tick after 100 ms, then one every 5000 ms, on the Timer's own background thread.
        mapTimer.schedule(new MyTimerTask(), 100, 5000);
    }
   // 定时通知Handler在UI线程刷新数据
    public class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer thread and touches no view; it only sends message 1, which the
            // Handler turns into a label refresh on the main thread.
            Message msg = new Message();
            msg.what = 1;
            mHandler.sendMessage(msg);
        }
    }

    @Override//当用户点击“我的位置”按钮时执行代码。
    public boolean onMyLocationButtonClick() {
        // Returning false leaves the event unconsumed, so the map runs its default behaviour of
        // moving the camera to the user's location.
        return false;
    }

    @Override//当用户点击“我的位置”标志点时执行代码，
    public void onMyLocationClick(Location location) {
        // Besides centring on the tapped location at zoom 12, this calls addPolylineReal, which
        // draws from the latest broadcast coordinates, not from the tapped location.
        if (mLocationPermissionGranted) {
            if (mgoogleMap != null) {
                mgoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                        new LatLng(location.getLatitude(),
                                location.getLongitude()), 12));
                updateLocationUI();
            }
        }
        addPolylineReal();
    }

    //注册实时轨迹广播
    private void initReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction("Real_Time_Track");
        // From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so other apps cannot
        // deliver broadcasts to it.
        if (Build.VERSION.SDK_INT >= 33) registerReceiver(DataReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else registerReceiver(DataReceiver, filter);
    }
    //注销广播接收者
    private void unReceiver(){
        try {
            // Also reached from onDestroy when registration never succeeded, which is why the
            // exception is ignored.
            unregisterReceiver(DataReceiver);
        }catch (Exception r){
        }
    }
    /** 实时轨迹数据 **/
    private BroadcastReceiver DataReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) return;
             // The coordinates are stored even when the map is not ready yet, so a later
             // addPolylineReal call still uses them; onReceive runs on the main thread, so drawing
             // here happens on the UI thread.
             if (action.contains("Real_Time_Track")) {   //存放实时轨迹
                serlat = intent.getStringExtra("Lat");

                serlon = intent.getStringExtra("Lon");
                if(mgoogleMap !=null)
                addPolylineReal();
            }
        }
    };
}
