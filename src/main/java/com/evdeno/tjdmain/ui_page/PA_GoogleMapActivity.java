/*
 * Shows a sport track on a Google map, either a stored track ("inHis" extra equal to "S") or the
 * current track ("HisGMap" extra equal to "GM"), with distance, speed, duration and energy text
 * beside it. onCreate restores camera and location, reads the extras in init_View, registers a
 * "Real_Time_Track" receiver and asks for the map asynchronously; drawing waits for onMapReady
 * because every drawing method writes to mgoogleMap. In "GM" mode a Timer feeds a main-thread
 * Handler that refreshes the statistics every five seconds, and live broadcasts extend the line
 * from the last stored point in End_Lat/End_Lon. Whenever nothing can be drawn, the camera falls
 * back to the device's last known location.
 */
package com.evdeno.tjdmain.ui_page;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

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

public class PA_GoogleMapActivity extends FragmentActivity
        implements GoogleMap.OnMyLocationButtonClickListener,
        GoogleMap.OnMyLocationClickListener,
        OnMapReadyCallback,
        View.OnClickListener {

    public static final String TAG = "PA_GoogleMapActivity";
    //拿到GooleMap对象，要操作地图只能依赖map对象
    private GoogleMap mgoogleMap = null;
    //操作地图时候的参数，用于定位我当前位置
    private boolean mLocationPermissionGranted;
    /**
     * Restored in onCreate, filled by getDeviceLocation, saved in onSaveInstanceState and cleared
     * when the location permission is missing.
     */
    private Location mLastKnownLocation;
    private FusedLocationProviderClient mFusedLocationProviderClient;
    /**
     * Camera target used only when the last-location task fails.
     */
    private final LatLng mDefaultLocation = new LatLng(-33.8523341, 151.2106085);
    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private static final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1;
    /**
     * Bundle keys shared by onSaveInstanceState and onCreate.
     */
    private static final String KEY_CAMERA_POSITION = "camera_position";
    private static final String KEY_LOCATION = "location";
    private CameraPosition mCameraPosition;
    private ImageButton iBtn_left;
    /**
     * Rows of the stored track named by the "inTrackID" extra; stays null until addPolyline loads
     * it.
     */
    List<BaseDataList.UsrTrackHis> AE_His = null;
    /**
     * Rows of the current track; addPolylineReal also reads row 0 of it for the start marker.
     */
    List<BaseDataList.UsrTrackHis> AE_His_gm = null;
    private UsrTrackHisDO TrackHisDO = new UsrTrackHisDO();
    private TextView tv_map_dis, tv_map_speed, tv_map_speed1 , tv_map_timelong , tv_map_kcal;
    private String tempTrackID = null;
    /**
     * Value of the "inHis" extra; "S" selects the stored-track drawing.
     */
    private String string = null;
    /**
     * Value of the "HisGMap" extra; "GM" selects the current-track drawing and the live statistics
     * timer.
     */
    private String gmtring = null;
    /**
     * Created only in configure_view; onDestroy cancels it under the same "GM" test, so cancel
     * never runs on a timer that was not created.
     */
    private Timer mapTimer;
    /**
     * Last drawn point as map coordinates already passed through MapFixUtil.transform; empty means
     * there is no point to join the next live point to.
     */
    private String End_Lon = "";
    private String End_Lat = "";
    /**
     * Built in configure_view on the main thread, so its handleMessage may touch the views.
     */
    private Handler mHandler = null;

    private String dateStr;
    /**
     * True until the first live point has placed the start marker, so that marker is added once
     * per activity.
     */
    private boolean valid = true;

    //声明对象
    GradientHelper gradientHelper;

    /**
     * @Title: onCreate
     * @Description: onCreat 函数
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null on a first launch; after a restart it carries what onSaveInstanceState wrote.
        if (savedInstanceState != null) {
            mLastKnownLocation = savedInstanceState.getParcelable(KEY_LOCATION);
            mCameraPosition = savedInstanceState.getParcelable(KEY_CAMERA_POSITION);
        }
        setContentView(R.layout.pa_map_google);

        // Client used by getDeviceLocation for the last known device location.
        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);

        //找到地图的容器
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.google_map);

        //主动对GOOGLEMAP的容器获取主动权
        mapFragment.getMapAsync(this);

        // Runs before the map exists: it reads the extras, may start the statistics timer and
        // checks the permission.
        init_View(savedInstanceState);
        // Paired with unReceiver in onDestroy.
        initReceiver();

    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // State is written only once the map is ready; before that, neither the keys nor the
        // superclass state are stored.
        if (mgoogleMap != null) {
            outState.putParcelable(KEY_CAMERA_POSITION, mgoogleMap.getCameraPosition());
            outState.putParcelable(KEY_LOCATION, mLastKnownLocation);
            super.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Same "GM" test as in init_View, the only place the timer is started.
        if (!TextUtils.isEmpty(gmtring) && gmtring.equals("GM")) {
            unconfigure_view();
        }
        // Any error from unregistering is ignored.
        unReceiver();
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
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void init_View(Bundle savedInstanceState) {
        iBtn_left = (ImageButton) findViewById(R.id.btn_left);
        iBtn_left.setOnClickListener(PA_GoogleMapActivity.this);

        tv_map_dis = (TextView) findViewById(R.id.rl_map_dis);
        tv_map_speed = (TextView) findViewById(R.id.tv_map_speed);
        tv_map_speed1 = (TextView)  findViewById(R.id.tv_map_speed1);
        tv_map_timelong = (TextView) findViewById(R.id.tv_map_timelong);
        tv_map_kcal = (TextView) findViewById(R.id.tv_map_kcal);

        //接收从历史记录传过来的值
        Intent intent = getIntent();
        // Both extras stay null when the activity is started without them, and then neither
        // drawing path runs in onMapReady.
        string = intent.getStringExtra("inHis");
        gmtring = intent.getStringExtra("HisGMap");
        if (!TextUtils.isEmpty(gmtring) && gmtring.equals("GM")){
                configure_view();
        }

        // Either sets mLocationPermissionGranted right away or asks the user; the answer arrives
        // in onRequestPermissionsResult.
        getLocationPermission();
    }

    /**
     * When both extras are set, "S" wins and the current-track drawing does not run.
     */
    private void HisMap_Location() {
        //从历史记录传过来的值
        if (!TextUtils.isEmpty(string) && string.equals("S")) {
                addPolyline();
        } else if (!TextUtils.isEmpty(gmtring) && gmtring.equals("GM")) {
            addPolyline_gm();
        }
    }


    //记录 画线的颜色
    private void GradientHelper() {
        // Start color is half-transparent (alpha 127) and end color opaque (alpha 255).
        int rousePurple = Color.argb(127, 135, 89, 214);
        int vibrantPink = Color.argb(255, 246, 100, 135);
        // A new helper is created on each drawing call, and stylePolyline depends on it being
        // non-null.
        gradientHelper = new GradientHelper(30, rousePurple, vibrantPink);
    }

    //为多线路 增加颜色
    private void stylePolyline(Polyline polyline) {
        // Each segment is its own polyline, so each takes its own color from the helper.
        polyline.setStartCap(new RoundCap());
        polyline.setEndCap(new RoundCap());
        polyline.setWidth(10);
        polyline.setColor(gradientHelper.getGradient());
    }

    //定位 o 图标
    public void addMark(LatLng him, String title, String snippet) {
        // Must run only after onMapReady, because it adds the marker to mgoogleMap.
        MarkerOptions options = new MarkerOptions();
        options.position(him);
        options.title(title).snippet(snippet);
        options.visible(true);
        mgoogleMap.addMarker(options);
    }

    /**
     * 绘制C点D点的连线
     */
    public void addPolyline() {

        //从 Intent 传过来的值
        Intent intent =  getIntent();
        String mSumEnergy= intent.getStringExtra("mSumEnergy");
        String mAvrgSpeed= intent.getStringExtra("mAvrgSpeed");
        String mSumDist= intent.getStringExtra("mSumDist");
        String totalString= intent.getStringExtra("totalString");
        String mLon= intent.getStringExtra("mLon");
        String mLat= intent.getStringExtra("mLat");
        String inTrackID= intent.getStringExtra("inTrackID");
        String inSpeed= intent.getStringExtra("mStartTim");
        String incal= intent.getStringExtra("mEndTim");

        // The four text fields are set only when all four extras are present; otherwise they keep
        // their layout text.
        if (mSumEnergy != null && mSumDist != null && totalString != null && mAvrgSpeed!= null){
            tv_map_dis.setText(mSumDist);
            tv_map_timelong.setText(totalString);
            tv_map_kcal.setText(mSumEnergy);
            tv_map_speed.setText(mAvrgSpeed);
        }

        if (inTrackID != null) {
            // With no track id, AE_His keeps its previous value, null on the first call, and the
            // loop below draws nothing.
            AE_His = TrackHisDO.getLists(inTrackID);
        }
        // Becomes 1 once at least one segment is drawn, which decides between markers and the
        // device-location fallback.
        int draw_ok = 0;
        LatLng F1 = null;
        double rLon = 0;
        double rLat = 0;
        //画线颜色

        GradientHelper();

        // Index of the first segment actually drawn, so the start marker skips leading rows
        // without a fix.
        int first = 0;
        // Segments join rows i and i+1, so n rows give at most n-1 segments; a list of 0 or 1 rows
        // draws nothing.
        for (int i = 0; AE_His != null && i < AE_His.size() - 1; i++) {
            // A segment with an end without a fix (empty latitude or longitude) is skipped.
            if (TextUtils.isEmpty(AE_His.get(i).mLat) || TextUtils.isEmpty(AE_His.get(i).mLon)
                    || TextUtils.isEmpty(AE_His.get(i + 1).mLat) || TextUtils.isEmpty(AE_His.get(i + 1).mLon))
                continue;
            // Example: with rows A (no fix), B, C, D, i=0 is skipped and first becomes 1, so the
            // start marker goes on B.
            if (draw_ok == 0)
                first = i;
            // transform returns latitude at index 0 and longitude at index 1, as the next lines
            // read it.
            double S1[] = MapFixUtil.transform(Double.parseDouble(AE_His.get(i).mLat),
                    Double.parseDouble(AE_His.get(i).mLon));
            double S2[] = MapFixUtil.transform(Double.parseDouble(AE_His.get(i + 1).mLat),
                    Double.parseDouble(AE_His.get(i + 1).mLon));

            rLon = S1[1];
            rLat = S1[0];
            double rLon2 = S2[1];
            double rLat2 = S2[0];

            LatLng him1 = new LatLng(rLat, rLon);
            LatLng him2 = new LatLng(rLat2, rLon2);
            // After the loop F1 holds the far end of the last drawn segment, used for the end
            // marker.
            F1 = him2;

            stylePolyline(mgoogleMap.addPolyline(new PolylineOptions()
                    .add(F1, him1)));

            //写入刚上传的数据
            String Str_history_lon1 = AE_His.get(i).mLon;
            String Str_history_lat1 = AE_His.get(i).mLat;
            // Overwritten on each segment, so the stored values end as the raw, untransformed
            // start of the last drawn segment; for rows B, C, D that is C.
            ICC_APPData.GetInstance().setStringData("mLon", Str_history_lon1);
            ICC_APPData.GetInstance().setStringData("mLat", Str_history_lat1);
            draw_ok = 1;
        }    //end for

        if (draw_ok == 1) {
            // The start marker uses point i of the first segment drawn. The end marker uses F1,
            // the last segment's far end.
            double S1[] = MapFixUtil.transform(Double.parseDouble(AE_His.get(first).mLat),
                    Double.parseDouble(AE_His.get(first).mLon));

            double rLon3 = S1[1];
            double rLat3 = S1[0];
            LatLng him3 = new LatLng(rLat3, rLon3);

            // Both markers need draw_ok == 1, which proves AE_His.get(first) had a usable fix.
            addMark(him3, getResources().getString(R.string.strId_start), "");
            addMark(F1, getResources().getString(R.string.strId_end), "");
            // String.valueOf of a double is never empty, so the camera always moves here, to the
            // start of the last drawn segment at zoom 10.
            if (!TextUtils.isEmpty(String.valueOf(rLon)) && !TextUtils.isEmpty(String.valueOf(rLat))) {
                LatLng him = new LatLng(rLat, rLon);
                //关键，zoom 的放大倍数和单位m相关
                mgoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(him, 10));
            }
        }

        // Nothing drawn: enables the my-location layer and centers on the device instead.
        if (draw_ok == 0) {  //没有画图，就显示自己位置
            updateLocationUI();
            getDeviceLocation();
        }
    }

    /**
     * @Title: addPolyline_gm
     * @Description: addPolyline_gm 实时画线，绘制图形
     */

    public void addPolyline_gm() {

        //从 Intent 传过来的值
        Intent intent= getIntent();
        String Lon= intent.getStringExtra("mLon");
        String Lat= intent.getStringExtra("mLat");
        String inTrackID= intent.getStringExtra("inTrackID");

        // The rows come from the track now being recorded, not from the "inTrackID" extra.
        String mTrackIDs = IC_Sport.GetTrackID_now();
        if (mTrackIDs != null) {
            AE_His_gm = TrackHisDO.getLists(mTrackIDs);
        }
        int draw_ok = 0;
        LatLng F1 = null;
        double rLon = 0;
        double rLat = 0;

        GradientHelper();
        // Clears any zoom limits before the camera is moved below.
        mgoogleMap.resetMinMaxZoomPreference();
        if (AE_His_gm != null && AE_His_gm.size() > 0) {
            // Unlike addPolyline, no row is skipped, and the start marker below always uses row 0.
            for (int i = 0; i < AE_His_gm.size() - 1; i++) {

                //原始G点数据
                double S1[] = MapFixUtil.transform(Double.parseDouble(AE_His_gm.get(i).mLat),
                        Double.parseDouble(AE_His_gm.get(i).mLon));

                double S2[] = MapFixUtil.transform(Double.parseDouble(AE_His_gm.get(i + 1).mLat),
                        Double.parseDouble(AE_His_gm.get(i + 1).mLon));

                rLon = S1[1];
                rLat = S1[0];
                double rLon2 = S2[1];
                double rLat2 = S2[0];

                LatLng him1 = new LatLng(rLat, rLon);
                LatLng him2 = new LatLng(rLat2, rLon2);
                F1 = him2;
                stylePolyline(mgoogleMap.addPolyline(new PolylineOptions().add(F1, him1)));

                //写入刚上传的数据
                String Str_history_lon1 = AE_His_gm.get(i).mLon;
                String Str_history_lat1 = AE_His_gm.get(i).mLat;
                // Holds the transformed start of segment i, so after the loop End_* is row size-2;
                // with rows 0..4 the live line continues from row 3 while the end marker sits on
                // row 4.
                End_Lon = String.valueOf(rLon);
                End_Lat = String.valueOf(rLat);
                ICC_APPData.GetInstance().setStringData("mLon", Str_history_lon1);
                ICC_APPData.GetInstance().setStringData("mLat", Str_history_lat1);
                draw_ok = 1;
            }    //end for

            if (draw_ok == 1) {
                //原始S点数据
                double S1[] = MapFixUtil.transform(Double.parseDouble(AE_His_gm.get(0).mLat),
                        Double.parseDouble(AE_His_gm.get(0).mLon));
                double rLon3 = S1[1];
                double rLat3 = S1[0];
                LatLng him3 = new LatLng(rLat3, rLon3);
                addMark(him3, getResources().getString(R.string.strId_start), "");
                addMark(F1, getResources().getString(R.string.strId_end), "");

                // Transformed start point kept so addPolylineReal can center the camera on it.
                ICC_APPData.GetInstance().setStringData("HisLat", String.valueOf(rLat3));
                ICC_APPData.GetInstance().setStringData("HisLon", String.valueOf(rLon3));
                if (!TextUtils.isEmpty(String.valueOf(rLon)) && !TextUtils.isEmpty(String.valueOf(rLat))) {
                    LatLng him = new LatLng(rLat, rLon);
                    //关键，zoom 的放大倍数和单位m相关
                    mgoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(him, 11));
                }
            }
        }

        // An empty or single-row track falls back to the device location.
        if (draw_ok == 0) {
            updateLocationUI();
            getDeviceLocation();
        }
    }

//======================上面是刷新，下面是GPS主动实时==========

    private String serlat = null;
    private String serlon = null;

    /**
     * Joins the stored End_* point to the latest broadcast point and then makes that point the new
     * End_*.
     */
    public void addPolylineReal() {
        GradientHelper();

        LatLng prev = null;
        // End_* is empty until addPolyline_gm or an earlier live point has set it.
        if (!End_Lon.isEmpty() && !End_Lat.isEmpty()) {
            // End_Lat and End_Lon are stored already transformed.
            prev = new LatLng(Double.parseDouble(End_Lat), Double.parseDouble(End_Lon));
        }

        double rLon = 0, rLat = 0;
        LatLng him = null;
        boolean draw_ok1 = false;

        // Both coordinates are needed; an empty one leads to the device-location fallback below.
        if (!TextUtils.isEmpty(serlat) && !TextUtils.isEmpty(serlon)) {
            double S1[] = MapFixUtil.transform(Double.parseDouble(serlat),
                    Double.parseDouble(serlon));
            rLon = S1[1];
            rLat = S1[0];
            LatLng him1 = new LatLng(rLat, rLon);
            him = him1;

            // The first live point with no earlier point draws no segment; it only becomes the
            // join point for the next one.
            if (prev != null) {
                stylePolyline(mgoogleMap.addPolyline(new PolylineOptions().add(prev, him1)));
            }
            End_Lat = String.valueOf(rLat);
            End_Lon = String.valueOf(rLon);
            draw_ok1 = true;
        }

        if (draw_ok1 == true) {
            //第一次
            if (valid) {
                if (AE_His_gm != null && AE_His_gm.size() > 0) {
                    double S2[] = MapFixUtil.transform(Double.parseDouble(AE_His_gm.get(0).mLat),
                            Double.parseDouble(AE_His_gm.get(0).mLon));
                    double rLon3 = S2[1];
                    double rLat3 = S2[0];
                    LatLng him3 = new LatLng(rLat3, rLon3);
                    addMark(him3, getResources().getString(R.string.strId_start), "");
                } else {
                    addMark(him, getResources().getString(R.string.strId_start), "");
                }
                valid = false;
            }

            String HisLat = ICC_APPData.GetInstance().getStringData("HisLat");
            String HisLon = ICC_APPData.GetInstance().getStringData("HisLon");
            // The stored start point is used only when both "HisLat" and "HisLon" were stored.
            if (!TextUtils.isEmpty(HisLat) && !TextUtils.isEmpty(HisLon)) {
                mgoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(HisLat),
                        Double.parseDouble(HisLon)), 11));
            } else {
                mgoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(rLat,
                        rLon), 11));
            }
        }

        // No usable live point: shows the device's own position instead.
        if (draw_ok1 == false) {  //没有画图，就显示自己位置
            updateLocationUI();
            getDeviceLocation();
        }
    }

    /**
     * @Title: onClick
     * @Description: btn点击事件
     */

    @Override
    public void onClick(View v) {
        // The back button closes the activity; no other view is registered for clicks.
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Only here does mgoogleMap become non-null, so all drawing is started from this callback.
        mgoogleMap = googleMap;

        // Refreshes the permission flag before drawing, since the fallback paths read it.
        getLocationPermission();
        if (!TextUtils.isEmpty(string) || !TextUtils.isEmpty(gmtring)) {
            HisMap_Location();
        }

        // Listeners are set after the drawing, on the same map.
        this.mgoogleMap.setOnMyLocationButtonClickListener(this);
        this.mgoogleMap.setOnMyLocationClickListener(this);
    }

    /**
     * Asynchronous: the camera moves later in the completion callback, and nothing happens while
     * the permission flag is false.
     */
    private void getDeviceLocation() {
        try {
            if (mLocationPermissionGranted) {
                Task<Location> locationResult = mFusedLocationProviderClient.getLastLocation();
                locationResult.addOnCompleteListener(this,
                        new OnCompleteListener<Location>() {
                            @Override
                            public void onComplete(@NonNull Task<Location> task) {
                                // A successful task with a null location leaves the camera where
                                // it was.
                                if (task.isSuccessful()) {
                                    // Set the map's camera position to the current location of the device.
                                    mLastKnownLocation = (Location) task.getResult();
                                    if (mLastKnownLocation != null) {
                                        mgoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                                                new LatLng(mLastKnownLocation.getLatitude(),
                                                        mLastKnownLocation.getLongitude()), 12));
                                    }
                                } else {
                                    Log.d(TAG, "Current location is null. Using defaults.");
                                    Log.e(TAG, "Exception: %s", task.getException());
                                    // On failure the camera goes to the default location at zoom
                                    // 12 and the my-location button is hidden.
                                    mgoogleMap.moveCamera(CameraUpdateFactory
                                            .newLatLngZoom(mDefaultLocation, 12));
                                    mgoogleMap.getUiSettings().setMyLocationButtonEnabled(false);

                                }
                            }
                        });
            }
        } catch (SecurityException e) //it seems RunTimeException
        {
            // Thrown by getLastLocation when the permission is missing at call time.
            Log.e("Exception: %s", e.getMessage());
        }
    }

    /**
     * Opens the system location settings screen.
     */
    private void Location() {
        //跳转到系统设置的定位页面
        Intent i_location_settings = new Intent();
        i_location_settings.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivity(i_location_settings);
    }

    /**
     * Switches the blue-dot layer and its button on or off according to the permission flag.
     */
    private void updateLocationUI() {
        if (mgoogleMap == null) {
            return;
        }
        //当点击APP的右侧动作
        try {
            if (mLocationPermissionGranted) {
                //true 是 显示推荐位置的按钮
                mgoogleMap.setMyLocationEnabled(true);
                mgoogleMap.getUiSettings().setMyLocationButtonEnabled(true);
            } else {
                mgoogleMap.setMyLocationEnabled(false);
                mgoogleMap.getUiSettings().setMyLocationButtonEnabled(false);
                // Without the permission the saved location is dropped and the permission is asked
                // again; onRequestPermissionsResult calls back here only on a grant, so no request
                // loop forms.
                mLastKnownLocation = null;
                getLocationPermission();
            }
        } catch (SecurityException e) {
            Log.e("Exception: %s", e.getMessage());
        }
    }

    private void getLocationPermission() {
        /*
         * Request location permission, so that we can get the location of the
         * device. The result of the permission request is handled by a callback,
         * onRequestPermissionsResult.
         */
        //检查 访问定位信息权限
        if (ContextCompat.checkSelfPermission(this.getApplicationContext(),
                android.Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            mLocationPermissionGranted = true;

        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                    PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[],
                                           @NonNull int[] grantResults) {
        // Reset first so a cancelled request (empty results) or an unknown request code leaves the
        // flag false.
        mLocationPermissionGranted = false;
        switch (requestCode) {
            case PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mLocationPermissionGranted = true;
                }
            }
        }
        // Applies a granted permission to the map's location layer.
        if (mLocationPermissionGranted) {
            updateLocationUI();
        }
    }

    public void unconfigure_view() {
        // Requires configure_view to have run, since mapTimer is otherwise null.
        mapTimer.cancel();
    }

    public void configure_view() {

        //在主线程实例化 Handler，刷新运动数据
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                        // Before a track has started there are no statistics, so the message is
                        // dropped.
                        if (IC_Sport.mTrackInfo == null)
                            return;

                        // Stored speed is text; SpeedToKMSpeepT turns the parsed value into the
                        // displayed string.
                        float Cur_Speed = Float.parseFloat(IC_Sport.mUsrTrackHis.mSpeed);
                        tv_map_speed.setText(IC_Sport.SpeedToKMSpeepT(Cur_Speed));

                        tv_map_dis.setText(IC_Sport.mTrackInfo.mSumDist);

                        //总时间
                        long timeUp = IC_Sport.mVtUpMTick.Update() / 1000;
                        // Example: 3725 s gives h=1, m=(3725-3600)/60=2, s=3725-3600-120=5, shown
                        // as "01:02:05".
                        int timeUp_h = (int) (timeUp / 3600); //小时
                        int timeUp_m = (int) (timeUp - timeUp_h * 3600) / 60;
                        int timeUp_s = (int) (timeUp - timeUp_h * 3600 - timeUp_m * 60);
                        // Pads each part to at least two digits; 100 hours or more print three.
                        DecimalFormat df = new DecimalFormat("00");
                        String totalString_now = df.format(timeUp_h) + ":" + df.format(timeUp_m) + ":"
                                + df.format(timeUp_s);
                        tv_map_timelong.setText(totalString_now);

                        tv_map_kcal.setText(IC_Sport.mTrackInfo.mSumEnergy);
                }
            }
        };

        //主动执行，100ms 之后开始，每 5S 执行一次
        mapTimer = new Timer();
        // Runs after 100 ms and then every 5000 ms on the Timer's own thread.
        mapTimer.schedule(new MyTimerTask(), 100, 5000);
    }

    /**
     * Runs off the main thread, so it only posts message 1 to mHandler, which does the view
     * updates.
     */
    public class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            Message msg = new Message();
            msg.what = 1;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void onMyLocationClick(@NonNull Location location) {
        // Recenters on the tapped blue dot at zoom 12 only when the map exists and the permission
        // is held.
        if (mLocationPermissionGranted && mgoogleMap != null) {
            mgoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(),
                    location.getLongitude()), 12));

            updateLocationUI();
        }
        // Draws from the last broadcast point in serlat/serlon, not from the tapped location.
        addPolylineReal();
    }

    @Override
    public boolean onMyLocationButtonClick() {
        // Returning false keeps the map's default move to the user's location.
        return false;
    }

    /**
     * Feeds live coordinates into addPolylineReal.
     */
    private BroadcastReceiver DataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null)
                return;
            //只处理实时轨迹的广播
            if (action.contains("Real_Time_Track")) {
                String lat = intent.getStringExtra("Lat");
                String lon = intent.getStringExtra("Lon");
                // Drops out-of-range or non-numeric values, for example latitude "95"; empty
                // values pass here but lead addPolylineReal to its device-location fallback.
                if (!isCoordinateOrEmpty(lat, 90) || !isCoordinateOrEmpty(lon, 180)) {
                    return;
                }
                serlat = lat;
                serlon = lon;
                // Before the map is ready the point is only kept, and it is used by a later
                // update.
                if (mgoogleMap != null) {
                    addPolylineReal();
                }
            }
        }
    };

    /**
     * True for null or empty text, or for a finite number whose absolute value is at most limit;
     * "NaN", "Infinity" and non-numeric text give false.
     */
    private static boolean isCoordinateOrEmpty(String value, double limit) {
        if (TextUtils.isEmpty(value)) {
            return true;
        }
        try {
            double d = Double.parseDouble(value);
            return !Double.isNaN(d) && Math.abs(d) <= limit;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private void initReceiver() {
        IntentFilter filter = new IntentFilter();
        // Only this exact action reaches DataReceiver.
        filter.addAction("Real_Time_Track");
        registerReceiver(DataReceiver, filter);
    }

    private void unReceiver() {
        try {
            // Unregistering a receiver that is not registered throws, and the catch ignores it.
            unregisterReceiver(DataReceiver);
        } catch (Exception e) {

        }
    }
}
