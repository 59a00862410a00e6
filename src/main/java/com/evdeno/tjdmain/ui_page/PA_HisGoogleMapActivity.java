/*
 * Shows a recorded exercise route on a Google map, or centres on the device's own location when
 * there is no route to show. onCreate binds the views, checks fine-location permission and
 * requests the map. When onMapReady fires with an "inMontion" extra of M, addPolyline_Montion
 * fills the stats labels from intent extras, picks one activity type, loads that track's records
 * by ID and draws them as red segments with two markers. When a type is chosen but no usable pair
 * of points exists, or no type matches, getDeviceLocation runs instead and centres on the last
 * known fix. The permission flag is shared state: getLocationPermission and
 * onRequestPermissionsResult write it, and it is read before every location call.
 */
package com.evdeno.tjdmain.ui_page;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.PersistableBundle;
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
import com.evdeno.comm.utils.TimeUtils;
import com.evdeno.tjdmain.R;
import com.evdeno.tjdmain.db.UsrTrackHisDO;
import com.evdeno.tjdmain.devices.btv1.DevBt_Mgr;
import com.evdeno.tjdmain.icentre.BaseDataList;
import com.evdeno.tjdmain.icentre.ICC_APPData;
import com.evdeno.tjdmain.utils.MapFixUtil;

import java.util.List;

/**
 * One instance is both the map-ready callback and the back button's click listener, so it owns the
 * map, the location client and all four track lists.
 */
public class PA_HisGoogleMapActivity extends FragmentActivity implements
        OnMapReadyCallback, View.OnClickListener {
    /**
     * Null until onMapReady. addMark, the line_options methods and the last-location callback all
     * dereference it, so they must only run after the map is ready.
     */
    private GoogleMap mgoogleMap = null;
    private CameraPosition mCameraPosition;
    /**
     * True only after a grant seen by getLocationPermission or onRequestPermissionsResult;
     * getDeviceLocation does nothing while it is false.
     */
    private boolean mLocationPermissionGranted;
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult only accepts a grant
     * carried under this code.
     */
    private static final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1;
    // The entry point to the Fused Location Provider.
    private FusedLocationProviderClient mFusedLocationProviderClient;
    public static final String TAG = "PA_HisGoogleMapActivity";
    // A default location (Sydney, Australia) used when the last known location cannot be obtained.
    private final LatLng mDefaultLocation = new LatLng(-33.8523341, 151.2106085);
    private static final String KEY_CAMERA_POSITION = "camera_position";
    private static final String KEY_LOCATION = "location";
    // The geographical location where the device is currently located. That is, the last-known
    // location retrieved by the Fused Location Provider.
    private Location mLastKnownLocation;
    private ImageButton iBtn_left;
    private TextView tv_map_dis, tv_map_speed, tv_map_speed1, tv_map_timelong, tv_map_kcal, tv_map_disunit, tv_map_speedname;
    /**
     * Record lists for the walking, cycling, running and climbing tracks. Only the one for the
     * chosen activity type is loaded; the others stay null.
     */
    List<BaseDataList.UsrTrackHis> AE_His_wal = null, AE_His_cyc = null, AE_His_run = null, AE_His_cli = null;
    private UsrTrackHisDO TrackHisDO = new UsrTrackHisDO();
    /**
     * tempTrackID is the record key read from the intent for the chosen activity type and handed
     * to getLists.
     */
    private String tempTrackID = null, dateString, dateStr;
    /**
     * mtring holds the "inMontion" extra; only the value M makes the map draw a track.
     */
    private String mtring = null, tempAddr;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retrieve location and camera position from saved instance state.
        if (savedInstanceState != null) {
            // Restores what onSaveInstanceState stored, which happens only if the map had existed,
            // so either value may come back null.
            mLastKnownLocation = savedInstanceState.getParcelable(KEY_LOCATION);
            mCameraPosition = savedInstanceState.getParcelable(KEY_CAMERA_POSITION);
        }
        setContentView(R.layout.pa_hismap_google);
        // Construct a FusedLocationProviderClient.
        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.google_map);
        // The map arrives later through onMapReady, which reads mtring; init_View below is what
        // sets it and the stat labels.
        mapFragment.getMapAsync(this);
        init_View(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // State is written only once the map exists, since the camera position comes from it; the
        // keys match those read back in onCreate.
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

    /**
     * 初始化控件
     */
    public void init_View(Bundle savedInstanceState) {
        iBtn_left = (ImageButton) findViewById(R.id.btn_left);
        iBtn_left.setOnClickListener(this);
        tv_map_dis = (TextView) findViewById(R.id.rl_map_dis);
        tv_map_speed = (TextView) findViewById(R.id.tv_map_speed);
        tv_map_speed1 = (TextView) findViewById(R.id.tv_map_speed1);
        tv_map_timelong = (TextView) findViewById(R.id.tv_map_timelong);
        tv_map_kcal = (TextView) findViewById(R.id.tv_map_kcal);
        tv_map_disunit = (TextView) findViewById(R.id.rl_map_disunit);
        tv_map_speedname = (TextView) findViewById(R.id.tv_map_speedname);
        // Read once here; onMapReady uses it to choose between drawing a track and centring on the
        // device.
        mtring = getIntent().getStringExtra("inMontion");
        // Only an exact match of the stored unit setting with IN LB selects the mile and
        // strId_kil_second label strings; any other value gives the kilometre and per-minute
        // strings.
        if (ICC_APPData.GetInstance().getStringData("myInfo_unit").equals("IN LB")) {
            tv_map_disunit.setText(getResources().getString(R.string.strId_mile));
            tv_map_speedname.setText(getResources().getString(R.string.strId_kil_second));
        } else {
            tv_map_disunit.setText(getResources().getString(R.string.strId_kilometre));
            tv_map_speedname.setText(getResources().getString(R.string.strId_kil_minute));
        }
        // Sets the permission flag at once when already granted; otherwise the answer arrives
        // later in onRequestPermissionsResult.
        getLocationPermission();    // 检查定位权限
    }

    /**
     * 路线轨迹显示地址
     */
    private void HisMap_Location() {
        // A non-empty value other than M draws nothing and also skips the device-location
        // fallback.
        if (!TextUtils.isEmpty(mtring)) {
            if (mtring.equals("M")) {
                addPolyline_Montion();
            }
        }
    }


    /**
     * 运动的GPS轨迹
     */
    private void addPolyline_Montion() {
        Intent intent = getIntent();
        String wal_montionType = intent.getStringExtra("wal_montionType");
        String cyc_montionType = intent.getStringExtra("cyc_montionType");
        String run_montionType = intent.getStringExtra("run_montionType");
        String cli_montionType = intent.getStringExtra("cli_montionType");

        // The stats arrive as ready-formatted strings and are shown as they are. The TickCount
        // extra goes to the time-long label and the Energy extra to the kcal label.
        String Xias = intent.getStringExtra("Distance");
        String Dis = intent.getStringExtra("Speed");
        String Dis1 = intent.getStringExtra("Speed1");
        String kcal = intent.getStringExtra("TickCount");
        String timeLong = intent.getStringExtra("Energy");
        tv_map_dis.setText(Xias);
        tv_map_speed.setText(Dis);
        tv_map_speed1.setText(Dis1);
        tv_map_timelong.setText(kcal);
        tv_map_kcal.setText(timeLong);
        dateStr = intent.getStringExtra("tv_date");
        tempAddr = DevBt_Mgr.GetConnectedAddr();     // 获取连接设备地址
        // Only the first ten characters of tv_date are reformatted, so a non-empty value shorter
        // than ten characters throws StringIndexOutOfBoundsException.
        if (!TextUtils.isEmpty(dateStr)) {
            dateString = TimeUtils.DateFmt_1to01(dateStr.substring(0, 10));
        }
        // The types are tested in the order walk, cycle, run, climb, each against its own extra
        // and its code 0 to 3. The first match wins and decides which TrackID extra is read; with
        // no match the map only centres on the device.
        if (wal_montionType != null && wal_montionType.equals("0")) {       // 散步
            tempTrackID = intent.getStringExtra("wal_inTrackID");
            gps_wal();
        } else if (cyc_montionType != null && cyc_montionType.equals("1")) {    // 骑行
            tempTrackID = intent.getStringExtra("cyc_inTrackID");
            gps_cyc();
        } else if (run_montionType != null && run_montionType.equals("2")) {    // 跑步
            tempTrackID = intent.getStringExtra("run_inTrackID");
            gps_run();
        } else if (cli_montionType != null && cli_montionType.equals("3")) {    // 登山
            tempTrackID = intent.getStringExtra("cli_inTrackID");
            gps_cli();
        } else {
            getDeviceLocation();
        }
    }

    /**
     * Loads the climbing records for tempTrackID. A null or empty list leaves num at 0 and falls
     * back to the device location. Any records go to line_options_cli, which has its own fallback
     * for records without coordinates.
     */
    private void gps_cli() {
        int num = 0;
        AE_His_cli = TrackHisDO.getLists(tempTrackID);
        if (AE_His_cli != null && AE_His_cli.size() > 0) {
            num = 1;
            line_options_cli();  // 登山的路线
        }
        if (num == 0) {
            getDeviceLocation();
        }
    }

    /**
     * Same flow as gps_cli, for the running records.
     */
    private void gps_run() {
        int num = 0;
        AE_His_run = TrackHisDO.getLists(tempTrackID);
        if (AE_His_run != null && AE_His_run.size() > 0) {
            num = 1;
            line_options_run();  // 跑步的路线
        }
        if (num == 0) {
            getDeviceLocation();
        }
    }

    /**
     * Same flow as gps_cli, for the cycling records.
     */
    private void gps_cyc() {
        int num = 0;
        AE_His_cyc = TrackHisDO.getLists(tempTrackID);
        if (AE_His_cyc != null && AE_His_cyc.size() > 0) {
            num = 1;
            line_options_cyc();  // 骑行的路线
        }
        if (num == 0) {
            getDeviceLocation();
        }
    }

    /**
     * Same flow as gps_cli, for the walking records.
     */
    private void gps_wal() {
        int num = 0;
        AE_His_wal = TrackHisDO.getLists(tempTrackID);
        if (AE_His_wal != null && AE_His_wal.size() > 0) {
            num = 1;
            line_options_wal();  // 散步的路线
        }
        if (num == 0) {
            getDeviceLocation();
        }
    }

    /**
     * Every track segment of all four activity types passes through here, so they all share round
     * caps, a width of 5 screen pixels and red colour.
     */
    private void stylePolyline(Polyline polyline) {
        // Set the custom start and end caps for the polyline
        polyline.setStartCap(new RoundCap());
        polyline.setEndCap(new RoundCap());
        // Set the width and color of the polyline.
        polyline.setWidth(5);
        polyline.setColor(Color.RED);
    }

    /**
     * 地图添加标注
     *
     * @param latLng
     * @param topName
     * @param description
     */
    public void addMark(LatLng latLng, String topName, String description) {
        // Needs mgoogleMap to be set. The line_options methods pass an empty description, so their
        // markers show a title only.
        MarkerOptions addMarkOpt = new MarkerOptions();
        // 标注点的经纬度
        addMarkOpt.position(latLng);
        // 标注的标题
        addMarkOpt.title(topName).snippet(description);
        addMarkOpt.visible(true);
        mgoogleMap.addMarker(addMarkOpt);
    }

    /**
     * 缩放重新加载
     */
    private void CameraChangeListener() {
        mgoogleMap
                .setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
                    @Override
                    public void onCameraChange(CameraPosition position) {
                        // The cast truncates the zoom, so only levels from 16 up to just under 17
                        // pass. At 16.4 the camera is set to 16.4 and the maximum zoom is capped
                        // there; at 15.9 or 17.2 nothing happens. A later zoom cannot exceed the
                        // cap, so each further change in the band keeps or lowers it.
                        if ((int) position.zoom > 15 && (int) position.zoom < 17) {
                            mgoogleMap.moveCamera(CameraUpdateFactory
                                    .zoomTo(position.zoom));
                            // 设置放大缩小级别
                            mgoogleMap.setMaxZoomPreference(position.zoom);
                        }
                    }
                });
    }

    /**
     * GPS路线解析的登山轨迹数据
     */
    private void line_options_cli() {
        // gpsLat_ and gpsLon_ end as the converted near end of the last drawn segment. They stay
        // at 0.0, and LatLng_01 stays null, when no segment is drawn.
        LatLng LatLng_01 = null;
        double gpsLat_ = 0.0, gpsLon_ = 0.0;
        boolean isOutZero = false;
        int first = -1;
        // The bound is one short of the size because each step pairs record i with record i + 1.
        for (int i = 0; i < AE_His_cli.size() - 1; i++) {
            // Records i and i + 1 are checked for empty coordinates. A pair that fails the check
            // draws no segment and does not set isOutZero.
            if (TextUtils.isEmpty(AE_His_cli.get(i).mLat) || TextUtils.isEmpty(AE_His_cli.get(i).mLon)
                    || TextUtils.isEmpty(AE_His_cli.get(i + 1).mLat) || TextUtils.isEmpty(AE_His_cli.get(i + 1).mLon)) {
            } else {
                if (first < 0) first = i;
                isOutZero = true;
                // Each point is parsed and passed through MapFixUtil.transform, whose result is
                // read as latitude at index 0 and longitude at index 1. A non-empty string that is
                // not a number throws NumberFormatException here.
                double[] dLats = MapFixUtil.transform(
                        Double.parseDouble(AE_His_cli.get(i).mLat),
                        Double.parseDouble(AE_His_cli.get(i).mLon));
                double[] dLatS = MapFixUtil.transform(
                        Double.parseDouble(AE_His_cli.get(i + 1).mLat),
                        Double.parseDouble(AE_His_cli.get(i + 1).mLon));
                gpsLon_ = dLats[1];
                gpsLat_ = dLats[0];
                double gpsLonS = dLatS[1];
                double gpsLatS = dLatS[0];
                LatLng LatLng_wd_js = new LatLng(gpsLat_, gpsLon_);
                LatLng_01 = new LatLng(gpsLatS, gpsLonS);
                // Each valid pair becomes its own two-point polyline, so a run of empty records
                // leaves a visible break in the route.
                Polyline polyline = mgoogleMap.addPolyline(new PolylineOptions()
                        .add(LatLng_01, LatLng_wd_js));
                stylePolyline(polyline);

                // The raw, unconverted coordinates of record i overwrite the shared mLon and mLat
                // values on every drawn pair. After the loop they hold the near end of the last
                // segment.
                String tjd_mLon = AE_His_cli.get(i).mLon;
                String tjd_mLat = AE_His_cli.get(i).mLat;
                ICC_APPData.GetInstance().setStringData("mLon", tjd_mLon);
                ICC_APPData.GetInstance().setStringData("mLat", tjd_mLat);
            }
        }
        // With a single record the loop never runs and isOutZero stays false, so the map falls
        // back to the device location instead of a track. When segments were drawn, LatLng_01
        // holds the converted far end of the last segment drawn. The marker titled start goes
        // there, and the marker titled end goes on the converted first valid record.
        if (isOutZero) {
            // Example with records A, B with empty latitude, C, D: pairs A-B and B-C are skipped
            // and C-D is drawn, so first is 2. The end marker lands on C, the start marker on D,
            // and the camera centres on C.
            double[] dLats00 = MapFixUtil.transform(
                    Double.parseDouble(AE_His_cli.get(first).mLat),
                    Double.parseDouble(AE_His_cli.get(first).mLon));
            double gpsLong00 = dLats00[1];
            double gpsLat00 = dLats00[0];
            LatLng LatLng_00 = new LatLng(gpsLat00, gpsLong00);
            addMark(LatLng_01, getResources().getString(R.string.strId_start), "");
            addMark(LatLng_00, getResources().getString(R.string.strId_end), "");
            // The string form of any double is non-empty, so this test always passes. Whenever a
            // segment was drawn, the camera centres at zoom 13 on the converted near end of the
            // last segment.
            if (!TextUtils.isEmpty(String.valueOf(gpsLat_)) &&
                    !TextUtils.isEmpty(String.valueOf(gpsLon_))) {
                mgoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(gpsLat_,
                        gpsLon_), 13));
            }
            // Installed here for the track, and installed again by onMapReady once this method
            // returns.
            CameraChangeListener();
        }
        // Reached when records exist but no adjacent pair has both coordinates, such as a lone
        // valid record between empty ones.
        if (!isOutZero) {
            getDeviceLocation();
        }
    }

    /**
     * GPS路线解析的跑步轨迹数据
     */
    private void line_options_run() {
        LatLng LatLng_01 = null;
        double gpsLat_ = 0.0, gpsLon_ = 0.0;
        boolean isOutZero = false;
        int first = -1;
        // A two-record list gives a single pass, and if both records have coordinates, a single
        // segment with first set to 0.
        for (int i = 0; i < AE_His_run.size() - 1; i++) {
            if (TextUtils.isEmpty(AE_His_run.get(i).mLat) || TextUtils.isEmpty(AE_His_run.get(i).mLon)
                    || TextUtils.isEmpty(AE_His_run.get(i + 1).mLat) || TextUtils.isEmpty(AE_His_run.get(i + 1).mLon)) {
            } else {
                if (first < 0) first = i;
                isOutZero = true;
                double[] dLats = MapFixUtil.transform(
                        Double.parseDouble(AE_His_run.get(i).mLat),
                        Double.parseDouble(AE_His_run.get(i).mLon));
                double[] dLatS = MapFixUtil.transform(
                        Double.parseDouble(AE_His_run.get(i + 1).mLat),
                        Double.parseDouble(AE_His_run.get(i + 1).mLon));
                gpsLon_ = dLats[1];
                gpsLat_ = dLats[0];
                double gpsLonS = dLatS[1];
                double gpsLatS = dLatS[0];
                LatLng LatLng_wd_js = new LatLng(gpsLat_, gpsLon_);
                LatLng_01 = new LatLng(gpsLatS, gpsLonS);
                Polyline polyline = mgoogleMap.addPolyline(new PolylineOptions()
                        .add(LatLng_01, LatLng_wd_js));
                stylePolyline(polyline);

                // Like the climbing track, the shared mLon and mLat end on the raw record i of the
                // last pair drawn.
                String tjd_mLon = AE_His_run.get(i).mLon;
                String tjd_mLat = AE_His_run.get(i).mLat;
                ICC_APPData.GetInstance().setStringData("mLon", tjd_mLon);
                ICC_APPData.GetInstance().setStringData("mLat", tjd_mLat);
            }
        }
        if (isOutZero) {
            // The end marker's position is converted again from the first valid record rather than
            // kept from the loop.
            double[] dLats000 = MapFixUtil.transform(
                    Double.parseDouble(AE_His_run.get(first).mLat),
                    Double.parseDouble(AE_His_run.get(first).mLon));
            double gpsLong000 = dLats000[1];
            double gpsLat000 = dLats000[0];
            LatLng LatLng_00 = new LatLng(gpsLat000, gpsLong000);
            addMark(LatLng_01, getResources().getString(R.string.strId_start), "");
            addMark(LatLng_00, getResources().getString(R.string.strId_end), "");
            if (!TextUtils.isEmpty(String.valueOf(gpsLat_)) &&
                    !TextUtils.isEmpty(String.valueOf(gpsLon_))) {
                mgoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(gpsLat_,
                        gpsLon_), 13));
            }
            CameraChangeListener();
        }
        if (!isOutZero) {
            getDeviceLocation();
        }
    }

    /**
     * GPS路线解析的骑行轨迹数据
     */
    private void line_options_cyc() {
        LatLng LatLng_01 = null;
        double gpsLat_ = 0.0, gpsLon_ = 0.0;
        boolean isOutZero = false;
        int first = -1;
        // With three valid records, pairs 0-1 and 1-2 are drawn; LatLng_01 ends on record 2, and
        // gpsLat_ and gpsLon_ end on record 1.
        for (int i = 0; i < AE_His_cyc.size() - 1; i++) {
            if (TextUtils.isEmpty(AE_His_cyc.get(i).mLat) || TextUtils.isEmpty(AE_His_cyc.get(i).mLon)
                    || TextUtils.isEmpty(AE_His_cyc.get(i + 1).mLat) || TextUtils.isEmpty(AE_His_cyc.get(i + 1).mLon)) {
            } else {
                if (first < 0) first = i;
                isOutZero = true;
                double[] dLats = MapFixUtil.transform(
                        Double.parseDouble(AE_His_cyc.get(i).mLat),
                        Double.parseDouble(AE_His_cyc.get(i).mLon));
                double[] dLatS = MapFixUtil.transform(
                        Double.parseDouble(AE_His_cyc.get(i + 1).mLat),
                        Double.parseDouble(AE_His_cyc.get(i + 1).mLon));
                gpsLon_ = dLats[1];
                gpsLat_ = dLats[0];
                double gpsLonS = dLatS[1];
                double gpsLatS = dLatS[0];
                LatLng LatLng_wd_js = new LatLng(gpsLat_, gpsLon_);
                LatLng_01 = new LatLng(gpsLatS, gpsLonS);
                Polyline polyline = mgoogleMap.addPolyline(new PolylineOptions()
                        .add(LatLng_01, LatLng_wd_js));
                stylePolyline(polyline);

                String tjd_mLon = AE_His_cyc.get(i).mLon;
                String tjd_mLat = AE_His_cyc.get(i).mLat;
                ICC_APPData.GetInstance().setStringData("mLon", tjd_mLon);
                ICC_APPData.GetInstance().setStringData("mLat", tjd_mLat);
            }
        }
        if (isOutZero) {
            double[] dLats0 = MapFixUtil.transform(
                    Double.parseDouble(AE_His_cyc.get(first).mLat),
                    Double.parseDouble(AE_His_cyc.get(first).mLon));
            double gpsLong0 = dLats0[1];
            double gpsLat0 = dLats0[0];
            LatLng LatLng_00 = new LatLng(gpsLat0, gpsLong0);
            // The start marker needs LatLng_01, which is always set here because isOutZero and
            // LatLng_01 are assigned in the same branch.
            addMark(LatLng_01, getResources().getString(R.string.strId_start), "");
            addMark(LatLng_00, getResources().getString(R.string.strId_end), "");
            if (!TextUtils.isEmpty(String.valueOf(gpsLat_)) &&
                    !TextUtils.isEmpty(String.valueOf(gpsLon_))) {
                mgoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(gpsLat_,
                        gpsLon_), 13));
            }
            CameraChangeListener();
        }
        if (!isOutZero) {
            getDeviceLocation();
        }
    }

    /**
     * GPS路线解析的散步轨迹数据
     */
    private void line_options_wal() {
        // mLat_0 and MLong_1 hold the converted near end of each segment and latLng_1 its far end.
        // They play the roles of gpsLat_, gpsLon_ and LatLng_01 in the other three methods.
        LatLng latLng_1 = null;
        double mLat_0 = 0.0, MLong_1 = 0.0;
        boolean isOutZero = false;
        int first = -1;
        for (int i = 0; i < AE_His_wal.size() - 1; i++) {
            if (TextUtils.isEmpty(AE_His_wal.get(i).mLat) || TextUtils.isEmpty(AE_His_wal.get(i).mLon)
                    || TextUtils.isEmpty(AE_His_wal.get(i + 1).mLat) || TextUtils.isEmpty(AE_His_wal.get(i + 1).mLon)) {
            } else {
                if (first < 0) first = i;
                isOutZero = true;
                // 进行坐标系转换
                double[] dLats = MapFixUtil.transform(
                        Double.parseDouble(AE_His_wal.get(i).mLat),
                        Double.parseDouble(AE_His_wal.get(i).mLon));

                double[] dLatS = MapFixUtil.transform(
                        Double.parseDouble(AE_His_wal.get(i + 1).mLat),
                        Double.parseDouble(AE_His_wal.get(i + 1).mLon));

                MLong_1 = dLats[1];
                mLat_0 = dLats[0];
                double mLong_0 = dLatS[1];
                double mLat_1 = dLatS[0];

                LatLng latLng_top = new LatLng(mLat_0, MLong_1);
                latLng_1 = new LatLng(mLat_1, mLong_0);

                // latLng_1 is listed before latLng_top, matching the far-end-first order used for
                // the other activity types.
                Polyline polyline = mgoogleMap.addPolyline(new PolylineOptions()
                        .add(latLng_1, latLng_top));
                stylePolyline(polyline);

                String tjd_mLon = AE_His_wal.get(i).mLon;
                String tjd_mLat = AE_His_wal.get(i).mLat;
                ICC_APPData.GetInstance().setStringData("mLon", tjd_mLon);
                ICC_APPData.GetInstance().setStringData("mLat", tjd_mLat);
            }
        }
        if (isOutZero) {
            double[] dLats00 = MapFixUtil.transform(
                    Double.parseDouble(AE_His_wal.get(first).mLat),
                    Double.parseDouble(AE_His_wal.get(first).mLon));
            double gpsLong00 = dLats00[1];
            double gpsLat00 = dLats00[0];
            LatLng LatLng_00 = new LatLng(gpsLat00, gpsLong00);
            // The start marker goes on latLng_1 and the end marker on the first valid walking
            // record, converted the same way as the segments.
            addMark(latLng_1, getResources().getString(R.string.strId_start), "");
            addMark(LatLng_00, getResources().getString(R.string.strId_end), "");
            if (!TextUtils.isEmpty(String.valueOf(mLat_0)) &&
                    !TextUtils.isEmpty(String.valueOf(MLong_1))) {
                mgoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mLat_0,
                        MLong_1), 13));
            }
            CameraChangeListener();
        }
        if (!isOutZero) {
            getDeviceLocation();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener; it closes the screen.
        if (v.getId() == R.id.btn_left) {
            finish();
        }
    }

    /**
     * Manipulates the map when it's available.
     * This callback is triggered when the map is ready to be used.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stored first, because every later branch draws on or moves this map.
        mgoogleMap = googleMap;
        // Re-checks the permission so that the flag reflects a grant made since onCreate; a grant
        // that is still missing starts another request.
        getLocationPermission();
        // With an inMontion value the track path runs. Without one, the my-location layer is set
        // up and the camera moves to the last fix.
        if (!TextUtils.isEmpty(mtring)) {
            HisMap_Location();
        } else {
            updateLocationUI();
            getDeviceLocation();
        }
        // Runs right after the branch. A successful last-location callback completes later and can
        // replace this zoom 13 with its own zoom 12.
        mgoogleMap.moveCamera(CameraUpdateFactory.zoomTo(13f));    // 地图缩小保持当前
        /*** 缩放重新加载 */
        CameraChangeListener();
    }

    /**
     * 定位
     */
    private void getDeviceLocation() {
        try {
            // Without the permission flag nothing happens, and the camera keeps whatever earlier
            // code set.
            if (mLocationPermissionGranted) {
                mFusedLocationProviderClient.getLastLocation().addOnCompleteListener(this,
                        new OnCompleteListener() {
                            @Override
                            public void onComplete(@NonNull Task task) {
                                if (task.isSuccessful()) {
                                    // Set the map's camera position to the current location of the device.
                                    mLastKnownLocation = (Location) task.getResult();
                                    // A successful task can still yield null when no fix is known,
                                    // and then the camera is left where it is.
                                    if (mLastKnownLocation != null) {
                                        mgoogleMap.moveCamera(CameraUpdateFactory
                                                .newLatLngZoom(new LatLng(mLastKnownLocation.getLatitude(),
                                                        mLastKnownLocation.getLongitude()), 12f));
                                    }
                                } else {
                                    // A failed task centres on mDefaultLocation at zoom 12 and
                                    // hides the my-location button.
                                    Log.d(TAG, "Current location is null. Using defaults.");
                                    Log.e(TAG, "Exception: %s", task.getException());
                                    mgoogleMap.moveCamera(CameraUpdateFactory
                                            .newLatLngZoom(mDefaultLocation, 12f));
                                    mgoogleMap.getUiSettings().setMyLocationButtonEnabled(false);
                                }
                            }
                        });
            }
        } catch (SecurityException e) {
            // Thrown when location access is refused despite the flag; it is only logged.
            Log.e("Exception: %s", e.getMessage());
        }
    }
    /**
     * 打开定位设置
     */
    private void Location() {
        // Opens the system location-source settings screen; no result comes back to this activity.
        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivity(intent);
    }

    /**
     * 更新定位界面
     */
    private void updateLocationUI() {
        // Reached from onMapReady and onRequestPermissionsResult; a permission result that arrives
        // before the map exists changes nothing here.
        if (mgoogleMap == null) {
            return;
        }
        try {
            if (mLocationPermissionGranted) {
                mgoogleMap.setMyLocationEnabled(true);
                mgoogleMap.getUiSettings().setMyLocationButtonEnabled(true);
            } else {
                mgoogleMap.setMyLocationEnabled(false);
                mgoogleMap.getUiSettings().setMyLocationButtonEnabled(false);
                // Drops the old fix, so onSaveInstanceState stores no location once permission is
                // gone.
                mLastKnownLocation = null;
                // The permission is asked for again only while a rationale may be shown. Its
                // result comes back through onRequestPermissionsResult, which calls this method again.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.ACCESS_FINE_LOCATION)) {
                    getLocationPermission();
                }
            }
        } catch (SecurityException e) {
            Log.e("Exception: %s", e.getMessage());
        }
    }

    /**
     * 定位权限
     */
    private void getLocationPermission() {
        // A grant sets the flag at once. A missing grant leaves the flag unchanged and starts an
        // asynchronous request.
        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mLocationPermissionGranted = true;
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        // Cleared first, so a denial, an empty result from a cancelled dialog or any other request
        // code all leave the flag false.
        mLocationPermissionGranted = false;
        switch (requestCode) {
            case PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mLocationPermissionGranted = true;
                }
            }
        }
        // Only the location layer and button are refreshed; the camera is not moved to the device
        // from here.
        updateLocationUI();
    }

}
