/*
 * Shows a recorded workout on a Google map. Summary numbers from the launching intent go into text
 * views, and the track points stored under a track ID are drawn as red segments with start and end
 * markers. onCreate sets up the views and requests the map; once onMapReady supplies it, the
 * intent extra "inMontion" decides whether a track is drawn or the camera goes to the device's
 * last known location. A motion-type extra picks one of four branches (walk, cycle, run, climb),
 * and each branch loads its own list and draws it by the same steps. An empty or undrawable track
 * falls back to the device location, and two permission flags are shared by the permission
 * request, its result callback and the location methods.
 */
package com.evdeno.tjdmain.ui_page.Act;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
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
import com.evdeno.comm.utils.TimeUtils;
import com.evdeno.tjdmain.R;

import com.evdeno.tjdmain.db.UsrTrackHisDO;
import com.evdeno.tjdmain.devices.btv1.DevBt_Mgr;
import com.evdeno.tjdmain.icentre.BaseDataList;
import com.evdeno.tjdmain.icentre.ICC_APPData;
import com.evdeno.tjdmain.utils.MapFixUtil;

import java.util.List;

/*
    功能：运动轨迹历史地图
 */
public class PA_HisGoogleMapActivity extends BaseActivity implements OnMapReadyCallback, View.OnClickListener {

    public static final String TAG = "PA_HisGoogleMapActivity";
    /**
     * Null until onMapReady assigns it; every drawing, marker and camera method here dereferences
     * it, so they must run only from onMapReady or later.
     */
    private GoogleMap mgoogleMap = null;
    /**
     * True only after the self-check or the permission result reports ACCESS_FINE_LOCATION
     * granted; getDeviceLocation does nothing while it is false.
     */
    private boolean mLocationPermissionGranted;
    /**
     * Set once the permission result callback has run, whatever its outcome; updateLocationUI
     * reads it to decide whether to ask again.
     */
    private boolean mLocationPermissionAnswered;
    private ImageButton iBtn_left;
    private TextView tv_map_dis, tv_map_kcal, tv_map_timelong, tv_map_disunit, tv_map_speedname, tv_map_speed, tv_map_speed1;
    private String tempAddr, tempTrackID;
    /**
     * mtring holds the "inMontion" extra, dateStr the raw "tv_date" extra, and dateString the
     * value derived from dateStr's first ten characters.
     */
    private String mtring, dateString, dateStr;
    // List(Data)
    List<BaseDataList.UsrTrackHis> AE_His_wal = null;
    List<BaseDataList.UsrTrackHis> AE_His_cyc = null;
    List<BaseDataList.UsrTrackHis> AE_His_run = null;
    List<BaseDataList.UsrTrackHis> AE_His_cli = null;


    /**
     * Store query object; getLists is called on it with the track ID taken from the intent.
     */
    private UsrTrackHisDO TrackHisDO = new UsrTrackHisDO();



    // The entry point to the Fused Location Provider.
    private FusedLocationProviderClient mFusedLocationProviderClient;
    // A default location (Sydney, Australia) used when the last location cannot be retrieved.
    private final LatLng mDefaultLocation = new LatLng(-33.8523341, 151.2106085);
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult only reads grant
     * results filed under this code.
     */
    private static final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1;
    // Keys for storing activity state.
    private static final String KEY_CAMERA_POSITION = "camera_position";
    /**
     * Bundle keys written in onSaveInstanceState and read back in onCreate.
     */
    private static final String KEY_LOCATION = "location";

    // The geographical location where the device is currently located. That is, the last-known location retrieved by the Fused Location Provider.
    private Location mLastKnownLocation;
    // Camera position restored from the saved instance state.
    private CameraPosition mCameraPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null on a first launch; on re-creation the saved camera position and last location are
        // restored before the map is requested.
        if (savedInstanceState != null) {
            mLastKnownLocation = savedInstanceState.getParcelable(KEY_LOCATION);
            mCameraPosition = savedInstanceState.getParcelable(KEY_CAMERA_POSITION);
        }

        setContentView(R.layout.pa_hismap_google);

        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
        // Build the map.
        SupportMapFragment mapFragment =(SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.google_map);
        // The map arrives later through onMapReady, which is where drawing starts.
        mapFragment.getMapAsync((OnMapReadyCallback) this);

        // init_View sets mtring and the text views that onMapReady and the drawing methods read,
        // and it also starts the permission check.
        init_View(savedInstanceState);


    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // Nothing is stored while the map is not yet ready, since the camera position is read from
        // it.
        if (mgoogleMap != null) {
            outState.putParcelable(KEY_CAMERA_POSITION, mgoogleMap.getCameraPosition());
            outState.putParcelable(KEY_LOCATION, mLastKnownLocation);
            super.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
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
        iBtn_left = findViewById(R.id.btn_left);
        iBtn_left.setOnClickListener(this);

        tv_map_dis = findViewById(R.id.rl_map_dis);
        tv_map_speed = findViewById(R.id.tv_map_speed);
        tv_map_speed1 = findViewById(R.id.tv_map_speed1);
        tv_map_timelong = findViewById(R.id.tv_map_timelong);
        tv_map_kcal = findViewById(R.id.tv_map_kcal);
        tv_map_disunit = findViewById(R.id.rl_map_disunit);
        tv_map_speedname = findViewById(R.id.tv_map_speedname);

        // A value of exactly "M" selects drawing a recorded track in HisMap_Location; any other
        // non-empty value draws nothing, and a null or empty value sends onMapReady to the device
        // location instead.
        mtring = getIntent().getStringExtra("inMontion");
        // 单位
        String unit = ICC_APPData.GetInstance().getStringData("myInfo_unit");
        // "IN LB" switches the distance label to miles and the speed label to strId_kil_second;
        // any other stored value gets kilometres and strId_kil_minute. The stored unit is
        // dereferenced directly, so it must not be null here.
        if (unit.equals("IN LB")) {

            tv_map_disunit.setText(getResources().getString(R.string.strId_mile));
            tv_map_speedname.setText(getResources().getString(R.string.strId_kil_second));

        } else {
            tv_map_disunit.setText(getResources().getString(R.string.strId_kilometre));
            tv_map_speedname.setText(getResources().getString(R.string.strId_kil_minute));
        }

        // Checks for location permission early, so the flag may already be set when the map
        // becomes ready; if a request is made, the answer arrives later in
        // onRequestPermissionsResult.
        getLocationPermission();
    }


    private void HisMap_Location() {
        // 运动记录：绘制轨迹
        if (!TextUtils.isEmpty(mtring)) {
            if (mtring.equals("M")) {
                addPolyline_Montion();
            }
        }
    }

    /**
     * Copies the intent's summary strings straight into the text views without formatting, then
     * picks one motion branch.
     */
    private void addPolyline_Montion() {
        Intent intent = getIntent();
        String wal_montionType = intent.getStringExtra("wal_montionType");
        String cyc_montionType = intent.getStringExtra("cyc_montionType");
        String run_montionType = intent.getStringExtra("run_montionType");
        String cli_montionType = intent.getStringExtra("cli_montionType");

        String tv_dis = intent.getStringExtra("Distance");
        String tv_Speed = intent.getStringExtra("Speed");
        String tv_Speed1 = intent.getStringExtra("Speed1");
        String tvTimelong = intent.getStringExtra("TickCount");
        String tv_Kcal = intent.getStringExtra("Energy");

        tv_map_dis.setText(tv_dis);  //距离
        tv_map_speed.setText(tv_Speed);
        tv_map_speed1.setText(tv_Speed1);
        tv_map_timelong.setText(tvTimelong);
        tv_map_kcal.setText(tv_Kcal);

        dateStr = intent.getStringExtra("tv_date");
        tempAddr = DevBt_Mgr.GetConnectedAddr();
        // substring(0, 10) needs at least ten characters, so a shorter non-empty "tv_date" throws
        // StringIndexOutOfBoundsException.
        if (!TextUtils.isEmpty(dateStr)) {
            // 取日期部分并转换格式
            dateString = TimeUtils.DateFmt_1to01( dateStr.substring(0,10) );
        }

        // Branches are tested in this order and the first match wins: walk "0", cycle "1", run
        // "2", climb "3", each reading its own track ID extra. If none matches, no track is drawn
        // and the camera goes to the device location.
        if(wal_montionType != null && wal_montionType.equals("0")){
            //步行
            tempTrackID = intent.getStringExtra("wal_inTrackID");
            gps_wal();
        }else  if(cyc_montionType != null && cyc_montionType.equals("1")){
            // 骑行
            tempTrackID = intent.getStringExtra("cyc_inTrackID");
            gps_cyc();
        }else  if(run_montionType != null && run_montionType.equals("2")){ // 跑步
            tempTrackID = intent.getStringExtra("run_inTrackID");
            gps_run();
        }else  if(cli_montionType != null && cli_montionType.equals("3")){ // 登山
            tempTrackID = intent.getStringExtra("cli_inTrackID");
            gps_cli();
        }else{
            getDeviceLocation();
        }

    }

    /**
     * Loads the climbing track's points; a null or empty list skips drawing and falls back to the
     * device location. The run, cycle and walk variants below follow the same steps on their own
     * lists.
     */
    private void gps_cli() {
        boolean grant = false;
        AE_His_cli = TrackHisDO.getLists(tempTrackID);

        if (AE_His_cli != null) {
            if (AE_His_cli.size() > 0) {
                grant = true;
                line_options_cli();
            }
        }
        if(grant == false ){
            getDeviceLocation();
        }
    }

    /**
     * Same steps as gps_cli, applied to the running list.
     */
    private void gps_run() {

        boolean grant = false;
        AE_His_run = TrackHisDO.getLists(tempTrackID);

        if (AE_His_run != null) {
            if (AE_His_run.size() > 0) {
                grant = true;
                line_options_run();
            }
        }
        if(grant == false ){
            getDeviceLocation();
        }
    }

    /**
     * Same steps as gps_cli, applied to the cycling list.
     */
    private void gps_cyc() {
        boolean grant = false;
        AE_His_cyc = TrackHisDO.getLists(tempTrackID);

        if (AE_His_cyc != null) {
            if (AE_His_cyc.size() > 0) {
                grant = true;
                line_options_cyc();
            }
        }
        if(grant == false ){
            getDeviceLocation();
        }
    }

    /**
     * Same steps as gps_cli, applied to the walking list.
     */
    private void gps_wal() {

        boolean grant = false;
        AE_His_wal = TrackHisDO.getLists(tempTrackID);

        if (AE_His_wal != null) {
            if (AE_His_wal.size() > 0) {
                grant = true;
                line_options_wal();
            }
        }
        if(grant == false ){
            getDeviceLocation();
        }
    }

    /**
     * Width is in screen pixels; round caps on both ends give each two-point segment rounded ends
     * where it meets the next one.
     */
    private void stylePolyline(Polyline polyline) {
        polyline.setStartCap(new RoundCap());
        polyline.setEndCap(new RoundCap());
        polyline.setWidth(5);
        polyline.setColor(Color.RED);
    }

    /**
     * 地图上的标注
     */
    public void addMark(LatLng dot, String address, String descrip) {
        // Needs mgoogleMap to be set; the track methods pass an empty description, so their
        // markers show only a title.
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(dot);
        markerOptions.title(address).snippet(descrip);
        markerOptions.visible(true);
        mgoogleMap.addMarker(markerOptions);
    }

    private void CameraChangeListener(){
        // GoogleMap holds one camera-change listener, so each call replaces the previous one and
        // repeated calls leave only one active.
        mgoogleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

                // The casts truncate, so only zooms from 16.0 up to just below 17.0 pass. A change
                // to zoom 16.4 caps further zooming at 16.4, while 15.9 (truncated to 15) or 17.0
                // (truncated to 17) leave the cap unchanged.
                if((int) cameraPosition.zoom >15 && (int) cameraPosition.zoom<17 ) {
                    mgoogleMap.moveCamera(CameraUpdateFactory.zoomTo(cameraPosition.zoom));        //只是改变地图的缩放级别
                    mgoogleMap.setMaxZoomPreference(cameraPosition.zoom);
                }

            }
        });
    }

    /**
     * Draws the climbing track pair by pair, then adds start and end markers and centres the
     * camera. If no pair had usable coordinates, it falls back to the device location.
     */
    private void line_options_cli(){

        boolean grant = false;
        // re_ holds the transformed earlier point and rn_ the later point of the most recent
        // segment drawn; after the loop, the re_ values are where the camera is centred.
        double re_lng = 0.0, re_lat = 0.0, rn_lat = 0.0 ,rn_lng =0.0;
        LatLng End_dot = null;

        // Each pass draws one segment, from point i to point i+1, so the loop stops one short of
        // the end. A track with a single point draws nothing and falls back to the device
        // location. Both point i and point i+1 are checked for empty coordinates before parsing.
        for (int i = 0; i < AE_His_cli.size()-1; i++) {
            if (!TextUtils.isEmpty(AE_His_cli.get(i).mLat) && !TextUtils.isEmpty(AE_His_cli.get(i).mLon) && !TextUtils.isEmpty(AE_His_cli.get(i+1).mLat) && !TextUtils.isEmpty(AE_His_cli.get(i+1).mLon)) {

                // 坐标转换
                double[] location_GCJ02 = MapFixUtil.transform(Double.parseDouble(AE_His_cli.get(i).mLat), Double.parseDouble(AE_His_cli.get(i).mLon));

                re_lng = location_GCJ02[1];
                re_lat = location_GCJ02[0];

                double[] location_GCJ021 = MapFixUtil.transform(Double.parseDouble(AE_His_cli.get(i+1).mLat), Double.parseDouble(AE_His_cli.get(i+1).mLon));
                rn_lng = location_GCJ021[1];
                rn_lat = location_GCJ021[0];

                LatLng From_dot = new LatLng(re_lat, re_lng);
                // After the loop, End_dot holds the later point of the last segment drawn, and
                // that point, the track's last, gets the end marker.
                End_dot = new LatLng(rn_lat, rn_lng);

                // Each pair becomes its own polyline rather than part of one line through all
                // points, so a point with empty coordinates leaves a gap in the drawn track
                // instead of being joined across.
                Polyline polyline1 = mgoogleMap.addPolyline(new PolylineOptions()
                        .add(End_dot, From_dot));
                //设置样式
                stylePolyline(polyline1);

                // The raw, untransformed coordinates of the earlier point are written to shared
                // app data on every pass, so after the loop the stored mLon and mLat belong to the
                // earlier point of the last segment drawn.
                String li_tLon = AE_His_cli.get(i).mLon;
                String li_tLat = AE_His_cli.get(i).mLat;
                ICC_APPData.GetInstance().setStringData("mLon", li_tLon);// 经度
                ICC_APPData.GetInstance().setStringData("mLat", li_tLat);// 纬度
                grant = true;
            }
        }

        // Example: with points A, B and C all valid, segments A–B and B–C are drawn, the start
        // marker goes on A and the end marker on C, and the camera centres on B at zoom 13 with
        // B's raw coordinates stored. If B has no latitude, both pairs are skipped and the device
        // location is used.
        if( grant == true){
            // 坐标转换
            int first = 0;
            // This scan for the first point with both coordinates always stops inside the list,
            // because a drawn segment proves such a point exists.
            while (TextUtils.isEmpty(AE_His_cli.get(first).mLat) || TextUtils.isEmpty(AE_His_cli.get(first).mLon)) {
                first++;
            }
            double[] location_GCJ02 = MapFixUtil.transform(Double.parseDouble(AE_His_cli.get(first).mLat), Double.parseDouble(AE_His_cli.get(first).mLon));

            double start_lng = location_GCJ02[1];
            double start_lat = location_GCJ02[0];
            LatLng Start_Add = new LatLng(start_lat, start_lng);

            addMark(Start_Add,getResources().getString(R.string.strId_start) ,"");
            addMark(End_dot,getResources().getString(R.string.strId_end) ,"");
            if( !TextUtils.isEmpty(String.valueOf(re_lat)) && !TextUtils.isEmpty(String.valueOf(re_lng))){
                LatLng La_Lon = new LatLng( re_lat , re_lng );
                // onMapReady applies zoomTo(13) again after drawing, which keeps this centre.
                mgoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(La_Lon, 13));
            }

            // Registered after the camera move; onMapReady registers it again afterwards,
            // replacing this one.
            CameraChangeListener();
        }
        // Reached when every pair lacked a coordinate, which includes a track of a single point.
        if(grant == false ){
            getDeviceLocation();
        }

    }

    /**
     * Same drawing steps as line_options_cli, applied to the running list; the notes there on
     * pairing, transformation, stored coordinates and markers apply here too.
     */
    private void line_options_run(){

        boolean grant = false;
        double re_lng = 0.0, re_lat = 0.0, rn_lat = 0.0 ,rn_lng =0.0;
        LatLng End_dot = null;

        // For n points, this draws at most n - 1 segments; with 4 points, i takes the values 0, 1
        // and 2.
        for (int i = 0; i < AE_His_run.size()-1; i++) {
            if (!TextUtils.isEmpty(AE_His_run.get(i).mLat) && !TextUtils.isEmpty(AE_His_run.get(i).mLon) && !TextUtils.isEmpty(AE_His_run.get(i+1).mLat) && !TextUtils.isEmpty(AE_His_run.get(i+1).mLon)) {

                // 坐标转换
                double[] location_GCJ02 = MapFixUtil.transform(Double.parseDouble(AE_His_run.get(i).mLat), Double.parseDouble(AE_His_run.get(i).mLon));

                re_lng = location_GCJ02[1];
                re_lat = location_GCJ02[0];

                double[] location_GCJ021 = MapFixUtil.transform(Double.parseDouble(AE_His_run.get(i+1).mLat), Double.parseDouble(AE_His_run.get(i+1).mLon));
                rn_lng = location_GCJ021[1];
                rn_lat = location_GCJ021[0];

                LatLng From_dot = new LatLng(re_lat, re_lng);
                End_dot = new LatLng(rn_lat, rn_lng);

                Polyline polyline1 = mgoogleMap.addPolyline(new PolylineOptions()
                        .add(End_dot, From_dot));
                //设置样式
                stylePolyline(polyline1);

                String li_tLon = AE_His_run.get(i).mLon;
                String li_tLat = AE_His_run.get(i).mLat;
                // Each drawn pair overwrites these shared values, so only the last drawn segment's
                // earlier point remains.
                ICC_APPData.GetInstance().setStringData("mLon", li_tLon);// 经度
                ICC_APPData.GetInstance().setStringData("mLat", li_tLat);// 纬度
                grant = true;
            }
        }

        if( grant == true){
            // 坐标转换
            int first = 0;
            while (TextUtils.isEmpty(AE_His_run.get(first).mLat) || TextUtils.isEmpty(AE_His_run.get(first).mLon)) {
                first++;
            }
            double[] location_GCJ02 = MapFixUtil.transform(Double.parseDouble(AE_His_run.get(first).mLat), Double.parseDouble(AE_His_run.get(first).mLon));

            double start_lng = location_GCJ02[1];
            double start_lat = location_GCJ02[0];
            LatLng Start_Add = new LatLng(start_lat, start_lng);

            addMark(Start_Add,getResources().getString(R.string.strId_start) ,"");
            addMark(End_dot,getResources().getString(R.string.strId_end) ,"");
            if( !TextUtils.isEmpty(String.valueOf(re_lat)) && !TextUtils.isEmpty(String.valueOf(re_lng))){
                LatLng La_Lon = new LatLng( re_lat , re_lng );
                mgoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(La_Lon, 13));
            }

            CameraChangeListener();
        }
        if(grant == false ){
            getDeviceLocation();
        }

    }

    /**
     * Same drawing steps as line_options_cli, applied to the cycling list.
     */
    private void line_options_cyc(){

        boolean grant = false;
        double re_lng = 0.0, re_lat = 0.0, rn_lat = 0.0 ,rn_lng =0.0;
        LatLng End_dot = null;

        for (int i = 0; i < AE_His_cyc.size()-1; i++) {
            if (!TextUtils.isEmpty(AE_His_cyc.get(i).mLat) && !TextUtils.isEmpty(AE_His_cyc.get(i).mLon) && !TextUtils.isEmpty(AE_His_cyc.get(i+1).mLat) && !TextUtils.isEmpty(AE_His_cyc.get(i+1).mLon)) {

                // 坐标转换
                double[] location_GCJ02 = MapFixUtil.transform(Double.parseDouble(AE_His_cyc.get(i).mLat), Double.parseDouble(AE_His_cyc.get(i).mLon));

                re_lng = location_GCJ02[1];
                re_lat = location_GCJ02[0];

                double[] location_GCJ021 = MapFixUtil.transform(Double.parseDouble(AE_His_cyc.get(i+1).mLat), Double.parseDouble(AE_His_cyc.get(i+1).mLon));
                rn_lng = location_GCJ021[1];
                rn_lat = location_GCJ021[0];

                LatLng From_dot = new LatLng(re_lat, re_lng);
                End_dot = new LatLng(rn_lat, rn_lng);

                Polyline polyline1 = mgoogleMap.addPolyline(new PolylineOptions()
                        .add(End_dot, From_dot));
                //设置样式
                stylePolyline(polyline1);

                String li_tLon = AE_His_cyc.get(i).mLon;
                String li_tLat = AE_His_cyc.get(i).mLat;
                // As in the other branches, the values left here come from the earlier point of
                // the last segment drawn.
                ICC_APPData.GetInstance().setStringData("mLon", li_tLon);// 经度
                ICC_APPData.GetInstance().setStringData("mLat", li_tLat);// 纬度
                grant = true;
            }
        }

        if( grant == true){
            // 坐标转换
            int first = 0;
            while (TextUtils.isEmpty(AE_His_cyc.get(first).mLat) || TextUtils.isEmpty(AE_His_cyc.get(first).mLon)) {
                first++;
            }
            double[] location_GCJ02 = MapFixUtil.transform(Double.parseDouble(AE_His_cyc.get(first).mLat), Double.parseDouble(AE_His_cyc.get(first).mLon));

            double start_lng = location_GCJ02[1];
            double start_lat = location_GCJ02[0];
            LatLng Start_Add = new LatLng(start_lat, start_lng);

            addMark(Start_Add,getResources().getString(R.string.strId_start) ,"");
            addMark(End_dot,getResources().getString(R.string.strId_end) ,"");
            if( !TextUtils.isEmpty(String.valueOf(re_lat)) && !TextUtils.isEmpty(String.valueOf(re_lng))){
                LatLng La_Lon = new LatLng( re_lat , re_lng );
                mgoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(La_Lon, 13));
            }

            CameraChangeListener();
        }
        if(grant == false ){
            getDeviceLocation();
        }

    }

    /**
     * Same drawing steps as line_options_cli, applied to the walking list.
     */
    private void line_options_wal() {

        boolean grant = false;
        double re_lng = 0.0, re_lat = 0.0, rn_lat = 0.0 ,rn_lng =0.0;
        LatLng End_dot = null;

        for (int i = 0; i < AE_His_wal.size()-1; i++) {
            if (!TextUtils.isEmpty(AE_His_wal.get(i).mLat) && !TextUtils.isEmpty(AE_His_wal.get(i).mLon) && !TextUtils.isEmpty(AE_His_wal.get(i+1).mLat) && !TextUtils.isEmpty(AE_His_wal.get(i+1).mLon)) {

                // 坐标转换
                double[] location_GCJ02 = MapFixUtil.transform(Double.parseDouble(AE_His_wal.get(i).mLat), Double.parseDouble(AE_His_wal.get(i).mLon));

                re_lng = location_GCJ02[1];
                re_lat = location_GCJ02[0];

                double[] location_GCJ021 = MapFixUtil.transform(Double.parseDouble(AE_His_wal.get(i+1).mLat), Double.parseDouble(AE_His_wal.get(i+1).mLon));
                rn_lng = location_GCJ021[1];
                rn_lat = location_GCJ021[0];

                LatLng From_dot = new LatLng(re_lat, re_lng);
                End_dot = new LatLng(rn_lat, rn_lng);

                Polyline polyline1 = mgoogleMap.addPolyline(new PolylineOptions()
                        .add(End_dot, From_dot));
                //设置样式
                stylePolyline(polyline1);

                String li_tLon = AE_His_wal.get(i).mLon;
                String li_tLat = AE_His_wal.get(i).mLat;
                ICC_APPData.GetInstance().setStringData("mLon", li_tLon);// 经度
                ICC_APPData.GetInstance().setStringData("mLat", li_tLat);// 纬度
                grant = true;
            }
        }

        if( grant == true){
            // 坐标转换
            int first = 0;
            while (TextUtils.isEmpty(AE_His_wal.get(first).mLat) || TextUtils.isEmpty(AE_His_wal.get(first).mLon)) {
                first++;
            }
            double[] location_GCJ02 = MapFixUtil.transform(Double.parseDouble(AE_His_wal.get(first).mLat), Double.parseDouble(AE_His_wal.get(first).mLon));

            double start_lng = location_GCJ02[1];
            double start_lat = location_GCJ02[0];
            LatLng Start_Add = new LatLng(start_lat, start_lng);

            addMark(Start_Add,getResources().getString(R.string.strId_start) ,"");
            // End_dot is non-null here because grant is only set after it is assigned.
            addMark(End_dot,getResources().getString(R.string.strId_end) ,"");
            if( !TextUtils.isEmpty(String.valueOf(re_lat)) && !TextUtils.isEmpty(String.valueOf(re_lng))){
                LatLng La_Lon = new LatLng( re_lat , re_lng );
                mgoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(La_Lon, 13));
            }

            CameraChangeListener();
        }
        // Fallback when no adjacent pair had both coordinates present.
        if(grant == false ){
            getDeviceLocation();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button registers this listener, and it closes the screen.
        int id = v.getId();
        if (id == R.id.btn_left) {
            finish();
        }
    }

    /**
     * Map 地图
     * Manipulates the map when it's available.
     * This callback is triggered when the map is ready to be used.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // From this point on, the drawing, marker and camera methods can use the map.
        mgoogleMap = googleMap;
        // Prompt the user for permission.
        getLocationPermission();
        // A non-empty mtring routes to track drawing, which handles its own fallback; otherwise
        // the My Location layer is set up and the camera goes to the last known location. If a
        // permission request is still pending, getDeviceLocation does nothing now.
        if (!TextUtils.isEmpty(mtring) ) {
            HisMap_Location();
        }else{
            // Turn on the My Location layer and the related control on the map.
            updateLocationUI();
            // Get the current location of the device and set the position of the map.
            getDeviceLocation();
        }

        // Runs after the branch above and changes only the zoom, keeping any centre set by the
        // track drawing; getDeviceLocation's own move, at zoom 12, happens whenever its task
        // completes.
        mgoogleMap.moveCamera(CameraUpdateFactory.zoomTo(13));        //只是改变地图的缩放级别
        CameraChangeListener();

    }

    /**
     * Gets the current location of the device, and positions the map's camera.
     */
    private void getDeviceLocation() {

        try {
            // Without permission, nothing happens and the camera is left where it is.
            if (mLocationPermissionGranted) {
                // getLastLocation can succeed with a null result when no location is cached; in
                // that case the camera is not moved.
                Task locationResult = mFusedLocationProviderClient.getLastLocation();
                // Passing the activity scopes the listener to it, so the listener is removed when
                // the activity stops.
                locationResult.addOnCompleteListener(this, new OnCompleteListener() {
                    @Override
                    public void onComplete(Task task) {
                        // On failure, the camera goes to mDefaultLocation at zoom 12 and the
                        // my-location button is hidden.
                        if (task.isSuccessful()) {
                            // Set the map's camera position to the current location of the device.
                            mLastKnownLocation = (Location) task.getResult();
                            if ( mLastKnownLocation != null) {
                                mgoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng( mLastKnownLocation.getLatitude(),
                                         mLastKnownLocation.getLongitude()), 12));
                            }
                        } else {
                            Log.d(TAG, "Current location is null. Using defaults.");
                            Log.e(TAG, "Exception: %s", task.getException());
                            mgoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mDefaultLocation, 12));
                            mgoogleMap.getUiSettings().setMyLocationButtonEnabled(false);
                        }
                    }
                });
            }
        } catch (SecurityException e) {
            // getLastLocation throws SecurityException if permission is missing at call time.
            Log.e("Exception: %s", e.getMessage());
        }
    }

    private void Location() {
        //跳转GPS设置界面
        Intent intent = new Intent();
        // This is the platform's location source settings action, which opens the system screen
        // where location can be switched on.
        intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
        startActivity(intent);
    }

    /**
     * 更新mapUI设置
     */
    private void updateLocationUI() {
        // Returns early when a permission result arrives before the map exists.
        if (mgoogleMap == null) {
            return;
        }
        try {
            if (mLocationPermissionGranted) {
                // setMyLocationEnabled requires the location permission at runtime and throws
                // SecurityException without it, hence the catch below.
                mgoogleMap.setMyLocationEnabled(true);
                mgoogleMap.getUiSettings().setMyLocationButtonEnabled(true);
            } else {
                mgoogleMap.setMyLocationEnabled(false);
                mgoogleMap.getUiSettings().setMyLocationButtonEnabled(false);
                // The cached last location is dropped while permission is missing.
                mLastKnownLocation = null;
                // When permission is missing and no result has arrived yet, the request is made
                // again. Once a result has come back, no new request is made from here.
                if (!mLocationPermissionAnswered) {
                    getLocationPermission();
                }
            }
        } catch (SecurityException e) {
            Log.e("Exception: %s", e.getMessage());
        }
    }

    /**
     * Sets the flag only when permission is already granted and never sets it false, leaving that
     * to onRequestPermissionsResult. The request is asynchronous, so callers see the flag
     * unchanged until that result arrives.
     */
    private void getLocationPermission() {
        /*
         * Request location permission, so that we can get the location of the  device. The result of the permission request is handled by a callback,
         * onRequestPermissionsResult.
         */
        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            mLocationPermissionGranted = true;

        } else {   //请求权限: 定位权限
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // The flag is reset before the results are read, so a cancelled request with empty arrays,
        // or any other request code, leaves permission false. Example: an empty grantResults gives
        // false, while {PERMISSION_GRANTED} under code 1 gives true.
        mLocationPermissionGranted = false;
        mLocationPermissionAnswered = true;
        switch (requestCode) {
            case PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mLocationPermissionGranted = true;
                }
            }
        }
        // Runs for every result, enabling or disabling the My Location layer; it does not move the
        // camera.
        updateLocationUI();
    }

}
