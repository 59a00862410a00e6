/*
 * Fragment for the sport page, which records a run and shows its live figures. init_View finds the
 * views, binds SportService and ends in configure_view, which creates the Handler and picks the
 * idle or running layout from IC_Sport.mSportSt. UiMode switches among four layouts. Starting a
 * run resets and starts an IC_Sport track, hands the track ID to the bound service and schedules a
 * one-second Timer. On each tick the Timer thread writes elapsed seconds into TCount and posts
 * message 0x01, and the Handler redraws time, distance, speed, energy, height and the GPS bar from
 * IC_Sport's shared fields. Stopping cancels the Timer and then updates, saves and finishes the
 * track.
 */
package com.evdeno.tjdmain.ui_page.Ly1Frag;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lh.maschart.view.Vw_Bar_GpsSignal;
import com.evdeno.comm.utils.TimeUtils;
import com.evdeno.comm.views.Vw_Bar_Lock;
import com.evdeno.comm.views.Vw_Dialog_MakeSure;
import com.evdeno.comm.views.Vw_Dialog_trp;
import com.evdeno.comm.views.Vw_Toast;
import com.evdeno.comm.views.calendar.CalendarView;
import com.evdeno.tjdmain.Applct;
import com.evdeno.tjdmain.MainActivity;
import com.evdeno.tjdmain.R;
import com.evdeno.tjdmain.db.UsrTrackHisDO;
import com.evdeno.tjdmain.db.UsrTrackInfoDO;
import com.evdeno.tjdmain.devices.btv1.DevBt_Mgr;
import com.evdeno.tjdmain.icentre.BData_Ext;
import com.evdeno.tjdmain.icentre.BaseDataList;
import com.evdeno.tjdmain.icentre.ICCManager;
import com.evdeno.tjdmain.icentre.IC_Sport;
import com.evdeno.tjdmain.services.SportService;
import com.evdeno.tjdmain.ui_page.Act.PA_GoogleMapActivity;
import com.evdeno.tjdmain.ui_page.Act.PA_MapActivity;
import com.evdeno.tjdmain.ui_page.Act.PA_SportHistoryActivity;
import com.evdeno.tjdmain.ui_page.Act.PA_SportSettingActivity;
import com.evdeno.tjdmain.ui_page.Act.PermLauncherActivity;
import com.evdeno.tjdmain.utils.MobShare;
import com.evdeno.tjdmain.utils.SharedPreferenceUtil;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import libs.tjd_module_base.permission.core.TJDPermissionInfo;
import libs.tjd_module_base.permission.tjdImpl.permission.FragmentPermissionManager;
import libs.tjd_module_base.permission.tjdImpl.permission.PermissionCallback;

/**
 * Implements the service's GPS accuracy callback, but onChange is empty, so accuracy changes do
 * not alter this page; the GPS bar is fed from IC_Sport.mSignelLevl on each tick instead.
 */
public class SportMainFragment extends BaseFragment implements SportService.onGPSAccuracyStatusChange {


    /**
     * Labelled "GPS" in init_View and given IC_Sport.mSignelLevl on every 0x01 message while a
     * track exists.
     */
    Vw_Bar_GpsSignal vw_GpsSignal;

    /**
     * Dialog shown before a run starts, both from the start button and after PermLauncherActivity
     * returns OK; its end callback calls startSport.
     */
    Vw_Dialog_trp vw_dlg_trp;


    private MainActivity mMainActivity;
    private SportService mSportService;
    public static final String TAG = "SportMainFragment";
    TextView tvId_TickCount, tvId_Speed, tvId_energy, tvId_height,
             tv_circle_distanceName,tv_circle_distance,tv_date;
    /**
     * Elapsed whole seconds. MyTimerTask writes it on the Timer thread and the Handler reads it on
     * the main thread.
     */
    private int                      TCount        = 0;
    private int                      Distance      = 0;
    private int                      speedDis      = 0;

    BData_Ext.LocalData              tLocalData = new BData_Ext.LocalData();
    /**
     * Created in configure_view, which runs from onCreateView before any Timer exists, so
     * MyTimerTask always has a Handler to post to.
     */
    private android.os.Handler       mHandler = null;
    List<BaseDataList.UsrTrackInfo> AE_Info = null;
    List<BaseDataList.UsrTrackHis>  AE_His  = null;
    private BaseDataList.UsrTrackInfo    mTrackInfo   = null;
    private BaseDataList.UsrTrackHis     mUsrTrackHis   = null;
    private UsrTrackInfoDO           TrackInfoDO = new UsrTrackInfoDO();
    private UsrTrackHisDO            TrackHisDO = new UsrTrackHisDO();

    /**
     * Set only by a forced update_View while a device address is connected; passed to the map
     * screen and may still be null there.
     */
    private String inTrackID;

    private       SharedPreferenceUtil sharedPreferenceUtil;

    /**
     * A new Timer is made on each startSport and cancelled in stopSport.
     */
    private Timer sportTimer;

    private RelativeLayout rl_sport_lock;
    private RelativeLayout rl_sport_map;
    private RelativeLayout rl_sport_run;
    private RelativeLayout rl_sport_Action;
    private RelativeLayout rl_sport_set;
    private RelativeLayout rl_sport_his;
    private RelativeLayout mRl_title_a1;
    private RelativeLayout mRl_title_a2;
    private RelativeLayout mRl_func_b1;
    private RelativeLayout mRl_func_b2;
    private RelativeLayout rl_func_b3;

    private ImageView mIv_sport_start;
    private ImageView mIv_sport_setrun;
    private ImageView mIv_sport_setstop;

    TextView tv_sport_set;

    Vw_Bar_Lock rl_sport_lockmove;

    /**
     * Coordinates of the last entry in AE_His; they keep their old values when no history is
     * loaded.
     */
    private       String           mLat;
    private       String           mLon;


    private ImageButton btn_right;

    /**
     * Handles the calendar result: request code 0 matches the launch in the tv_date click case,
     * and only RESULT_OK copies the "Date" extra into tv_date. It only sets the text and does not
     * call update_View.
     */
    MainActivity.OnFragmentResultListener onFmtRslt = new MainActivity.OnFragmentResultListener() {
        @Override
        public void OnFragmentResult(int requestCode, int resultCode, Intent data) {
            if (requestCode == 0) {
                if (resultCode == mMainActivity.RESULT_OK) {
                    String date = data.getStringExtra("Date");
                    tv_date.setText(date);
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.sports_main, container, false);

        init_View(view);

        return view ;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the SportService binding made in init_View and stops the service that
        // startSport may have started.
        unconfigure_View();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Stores this page's tag on the activity as the current fragment.
        mMainActivity.curFragmentTag = getString(R.string.strid_sport_fg);


        // Forced reload on every resume, so returning from another screen refreshes the track
        // history and the map coordinates.
        update_View(tv_date.getText().toString(), true);
    }


    /**
     * Maps BT_STN.Connect_flag to a toast: 1 and 2 each have their own message, and any other
     * value shows the not-connected text.
     */
    private void His_init() {

        if (DevBt_Mgr.BT_STN.Connect_flag == 1) {
            Vw_Toast.makeText(getResources().getString(R.string.strId_is_conn)).show();
        } else if (DevBt_Mgr.BT_STN.Connect_flag == 2) {
            Vw_Toast.makeText(getResources().getString(R.string.strId_bnormal)).show();
        } else {
            Vw_Toast.makeText(getResources().getString(R.string.strId_not_conn)).show();
        }
    }

    public void init_View(View view) {

        // The cast requires the host activity to be MainActivity; UiMode, onFmtRslt and the click
        // handler all use this reference.
        mMainActivity = (MainActivity) getActivity();
        sharedPreferenceUtil = new SharedPreferenceUtil(getContext());
        mFragmentManager = getActivity().getSupportFragmentManager();

        mRl_title_a1 = view.findViewById(R.id.rl_title_a1);
        mRl_func_b1  = view.findViewById(R.id.rl_func_b1);
        rl_sport_his = view.findViewById(R.id.rl_sport_his);

        mRl_title_a2  = view.findViewById(R.id.rl_title_a2);
        mRl_func_b2   = view.findViewById(R.id.rl_func_b2);

        mIv_sport_start   = view.findViewById(R.id.iv_sport_start);
        mIv_sport_setrun  = view.findViewById(R.id.iv_sport_setrun);
        mIv_sport_setstop = view.findViewById(R.id.iv_sport_setstop);

        rl_sport_map = view.findViewById(R.id.rl_sport_map);
        rl_sport_lock = view.findViewById(R.id.rl_sport_lock);
        rl_func_b3    = view.findViewById(R.id.rl_func_b3);
        rl_sport_run = view.findViewById(R.id.rl_sport_run);
        rl_sport_Action = view.findViewById(R.id.rl_sport_Action);
        rl_sport_set = view.findViewById(R.id.rl_sport_set);
        rl_sport_lockmove = view.findViewById(R.id.rl_sport_lockmove);

        btn_right = (ImageButton) view.findViewById(R.id.btn_right1);

        // One shared listener serves every clickable view and dispatches on the view ID.
        MyclickOnCl cl = new MyclickOnCl();

        mIv_sport_start.setOnClickListener(cl);

        mIv_sport_setrun.setOnClickListener(cl);
        mIv_sport_setstop.setOnClickListener(cl);

        rl_sport_map.setOnClickListener(cl);
        rl_sport_lock.setOnClickListener(cl);
        rl_sport_his.setOnClickListener(cl);
        rl_sport_set.setOnClickListener(cl);
        rl_func_b3.setOnClickListener(cl);
        rl_sport_run.setOnClickListener(cl);
        rl_sport_Action.setOnClickListener(cl);
        btn_right.setOnClickListener(cl);


        tv_date = (TextView) view.findViewById(R.id.tv_date);
        // Pattern "yyyy-M-d" leaves single-digit months and days unpadded; update_View and the
        // next-day check pass the text through DateFmt_1to01 before using it.
        tv_date.setText(TimeUtils.Get_DTStr_Now("yyyy-M-d"));
        tv_date.setOnClickListener(cl);
        view.findViewById(R.id.btn_last).setOnClickListener(cl);
        view.findViewById(R.id.btn_next).setOnClickListener(cl);


        // BIND_AUTO_CREATE creates the service if needed. mSportService stays null until
        // onServiceConnected, and until then startSport skips setmTrackID and startService.
        Intent intent = new Intent(getActivity(), SportService.class);
        getActivity().bindService(intent, conn, Context.BIND_AUTO_CREATE);


        tv_circle_distanceName = (TextView) view.findViewById(R.id.tv_circle_distanceName);
        tv_circle_distance     = (TextView) view.findViewById(R.id.tv_circle_distance);

        tvId_TickCount = (TextView) view.findViewById(R.id.tvId_TickCount);
        tvId_Speed     = (TextView) view.findViewById(R.id.tvId_Speed);
        tvId_energy    = (TextView) view.findViewById(R.id.tvId_energy);
        tvId_height    = (TextView) view.findViewById(R.id.tvId_height);

        vw_GpsSignal = (Vw_Bar_GpsSignal) view.findViewById(R.id.vw_GpsSignal);
        vw_GpsSignal.SetBarName("GPS");

        tv_sport_set = (TextView) view.findViewById(R.id.tv_sport_set);
        tv_sport_set.setOnClickListener(cl);

        // Runs last because UiMode, called from configure_view, needs the layouts found above and
        // mMainActivity.
        configure_view();
    }

    public void configure_data() {

    }

    public void init_data() {

    }

    public void configure_view() {

        // Created on the main thread during onCreateView, so handleMessage may touch views even
        // though messages come from the Timer thread.
        mHandler = new android.os.Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0x01) {

                    // Splits TCount into h:m:s. Example: 3725 gives hour 1, min (3725-3600)/60 =
                    // 2, sec 3725-3600-120 = 5, shown as "01:02:05". The "00" pattern pads each
                    // part to two digits, and hours above 99 simply show more digits.
                    int hour = TCount / 3600;
                    int min  = (TCount - hour * 3600) / 60;
                    int sec  = TCount - hour * 3600 - min * 60;
                    DecimalFormat decimalFormat = new DecimalFormat("00");
                    String        strShowV      = decimalFormat.format(hour) + ":" + decimalFormat.format(min) + ":" + decimalFormat.format(sec);


                    tvId_TickCount.setText(strShowV);

                    // Only mTrackInfo is checked; speed comes from IC_Sport.mUsrTrackHis.mSpeed,
                    // parsed as a float and formatted by SpeedToKMSpeepT.
                    if (IC_Sport.mTrackInfo != null) {

                        tv_circle_distance.setText(IC_Sport.mTrackInfo.mSumDist);
                        float speed = Float.parseFloat(IC_Sport.mUsrTrackHis.mSpeed);
                        tvId_Speed.setText(IC_Sport.SpeedToKMSpeepT(speed));
                        tvId_energy.setText(IC_Sport.mTrackInfo.mSumEnergy);
                        tvId_height.setText(IC_Sport.mUsrTrackHis.mHeight);
                        vw_GpsSignal.SetValue(IC_Sport.mSignelLevl, 2);


                    }
                }
            }
        };


        // Restores the running layout when the view is rebuilt while IC_Sport.mSportSt is 1; any
        // other value gives the idle layout.
        if (IC_Sport.mSportSt == 1) {
            UiMode(0x01);
        } else {
            UiMode(0x00);
        }

        // Opening the slide lock leaves lock mode 0x03 and returns to the running layout 0x01.
        rl_sport_lockmove.setOnLockOpenListener(state -> UiMode(0x01));
    }

    public void unconfigure_View() {
        getActivity().unbindService(conn);
        getActivity().stopService(new Intent(getActivity(), SportService.class));
    }


    /**
     * _Date01 is only logged. History is reloaded only when AForce is true, a device address is
     * connected and IC_Sport yields a track ID, and it is looked up by that track ID. In every
     * other case AE_His keeps whatever it held before.
     */
    public void update_View(String _Date, boolean AForce) {

        String _Date01 = TimeUtils.DateFmt_1to01(_Date);
        Log.i( "SportMainFragment","date=====>:"+_Date01);

        if (AForce) {

            String tempAddr = DevBt_Mgr.GetConnectedAddr();
            Log.e( "SportMainFragment","tempAddr=====>:"+tempAddr);

            if (tempAddr != null) {
                inTrackID = IC_Sport.GetTrackID_now();
                Log.i( "SportMainFragment","inTrackID=====>:"+inTrackID);
                if (inTrackID != null) {
                    AE_His = TrackHisDO.getLists(inTrackID);
                }
            }
        }
        if (AE_His != null) {

            // Each pass overwrites the fields, so after the loop mUsrTrackHis, mLon and mLat hold
            // the last entry. An empty list leaves them unchanged.
            for (int i = 0; i < AE_His.size(); i++) {
                mUsrTrackHis = AE_His.get(i);
                mLon = mUsrTrackHis.mLon;
                mLat = mUsrTrackHis.mLat;
            }



        }
    }

    /**
     * Order matters: the layout changes first, then IC_Sport is reset and a track is started,
     * which provides the mTrackInfo.mTrackID handed to the service. The sport page is also
     * registered as the lock page.
     */
    private void startSport() {

        UiMode(0x01);

        IC_Sport.Reset();
        IC_Sport.StartTrack(null);
        ICCManager.SetLockPage(getString(R.string.strid_sport_fg));

        if (mSportService != null) {
            mSportService.setmTrackID(IC_Sport.mTrackInfo.mTrackID);
            Intent intent = new Intent(getActivity(), SportService.class);
            getActivity().startService(intent);
        }
        sportTimer = new Timer();
        // First tick after 10 ms, then one every 1000 ms on the Timer's own thread.
        sportTimer.schedule(new MyTimerTask(), 10, 1000);
    }

    /**
     * Confirmation dialog; only the OK listener ends the run, and dismissing it leaves the run
     * going.
     */
    public void AskStopOrNot() {
        Vw_Dialog_MakeSure aMakeSure = new Vw_Dialog_MakeSure(mMainActivity, R.string.Str_NUll,
                getResources().getString(R.string.strId_end_run));

        aMakeSure.setOnOKClickListener(() -> stopSport());

        aMakeSure.show();
    }

    public void stopSport() {

        // Cancelling the Timer before saving stops further ticks from redrawing figures while the
        // track is being closed.
        UiMode(0x00);

        if (sportTimer != null) {
            sportTimer.cancel();
        }


        //运动结束
        // 更新轨迹信息数据库
        IC_Sport.UpdateTrackInfo();
        // 保存轨迹详细数据
        IC_Sport.SaveTrackInfo();
        // 结束轨迹记录
        IC_Sport.FinishTrack();

        // Undoes the SetLockPage call made in startSport.
        ICCManager.ClearLockPage();
    }


    /**
     * Layout table. Mode 0x00 (idle): title a1 and func b1 shown, and Hide_BtmNavBar gets 0x01.
     * Mode 0x01 (running): a2, b2 and the run panel. Mode 0x02: a2, b2 and the action panel. Mode
     * 0x03 (lock): a2 and b3 only. Modes 1 to 3 pass 0x00 to Hide_BtmNavBar, and any other value
     * changes nothing.
     */
    private void UiMode(int AMode) {
        if (AMode == 0x00) {
            mRl_title_a1.setVisibility(View.VISIBLE);
            mRl_func_b1.setVisibility(View.VISIBLE);
            mRl_title_a2.setVisibility(View.GONE);
            mRl_func_b2.setVisibility(View.GONE);

            rl_sport_run.setVisibility(View.GONE);
            rl_sport_Action.setVisibility(View.GONE);
            rl_func_b3.setVisibility(View.GONE);

            mMainActivity.Hide_BtmNavBar(0x01);
        } else if (AMode == 0x01) {


            mRl_title_a1.setVisibility(View.GONE);
            mRl_func_b1.setVisibility(View.GONE);


            mRl_title_a2.setVisibility(View.VISIBLE);
            mRl_func_b2.setVisibility(View.VISIBLE);

            rl_sport_run.setVisibility(View.VISIBLE);
            rl_sport_Action.setVisibility(View.GONE);
            rl_func_b3.setVisibility(View.GONE);

            mMainActivity.Hide_BtmNavBar(0x00);
        } else if (AMode == 0x02) {

            mRl_title_a1.setVisibility(View.GONE);
            mRl_func_b1.setVisibility(View.GONE);

            mRl_title_a2.setVisibility(View.VISIBLE);
            mRl_func_b2.setVisibility(View.VISIBLE);

            rl_sport_run.setVisibility(View.GONE);
            rl_sport_Action.setVisibility(View.VISIBLE);
            rl_func_b3.setVisibility(View.GONE);

            mMainActivity.Hide_BtmNavBar(0x00);
        } else if (AMode == 0x03) {

            mRl_title_a1.setVisibility(View.GONE);
            mRl_func_b1.setVisibility(View.GONE);

            mRl_title_a2.setVisibility(View.VISIBLE);
            mRl_func_b2.setVisibility(View.GONE);

            rl_sport_run.setVisibility(View.GONE);
            rl_sport_Action.setVisibility(View.GONE);
            rl_func_b3.setVisibility(View.VISIBLE);

            mMainActivity.Hide_BtmNavBar(0x00);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0x64 is 100, the request code used to launch PermLauncherActivity. On RESULT_OK the run
        // starts through the same dialog as the already-enabled path.
        if (requestCode == 0x64 && resultCode == getActivity().RESULT_OK) {

            vw_dlg_trp = new Vw_Dialog_trp(getActivity());
            vw_dlg_trp.show();

            vw_dlg_trp.set_EndCB( AResult -> startSport());
        }
    }

    private class MyclickOnCl implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Intent intent;
            intent = new Intent();
            switch (view.getId()) {


                // The settings text and the settings row open the same screen.
                case R.id.tv_sport_set:
                case R.id.rl_sport_set:

                    Applct.getInstance().showInterstitialsAds(getActivity());
                    intent.setClass(mMainActivity, PA_SportSettingActivity.class);
                    startActivity(intent);
                    break;
                case R.id.rl_sport_his:
                    Applct.getInstance().showInterstitialsAds(getActivity());
                    intent.setClass(mMainActivity, PA_SportHistoryActivity.class);
                    startActivity(intent);
                    break;
                // Language "zh" opens PA_MapActivity. Any other language opens the other map
                // activity with extra "HisGMap" = "GM". Both get the last history coordinates and
                // inTrackID, which stay null until a forced update_View has loaded a track.
                case R.id.rl_sport_map:
                    //   单独判断中英文跳转地图
                    Locale currentLocale = Locale.getDefault();  //获得当前语言
                    String name = currentLocale.getLanguage();
                    if (name.equals("zh")) {
                        intent.setClass(mMainActivity, PA_MapActivity.class);
                    } else {
                        intent.setClass(mMainActivity, PA_GoogleMapActivity.class);
                        intent.putExtra("HisGMap", "GM");
                    }
                    intent.putExtra("mLon", mLon);
                    intent.putExtra("mLat", mLat);
                    intent.putExtra("inTrackID", inTrackID);
                    Applct.getInstance().showInterstitialsAds(getActivity());
                    startActivity(intent);
                    break;
                // Steps the shown date back one day and forces a reload.
                case R.id.btn_last:
                    tv_date.setText(TimeUtils.Get_DTStr_iToday(tv_date.getText().toString(), "yyyy-M-d", -1));
                    update_View(tv_date.getText().toString(), true);
                    break;
                case R.id.btn_next:
                    // Advances only while the shown date sorts before today once both go through
                    // DateFmt_1to01, so the date cannot move past today.
                    if ((TimeUtils.DateFmt_1to01(tv_date.getText().toString()).compareTo(
                            TimeUtils.DateFmt_1to01(TimeUtils.Get_DTStr_Now("yyyy-M-d")))) < 0) {
                        tv_date.setText(TimeUtils.Get_DTStr_iToday(tv_date.getText().toString(), "yyyy-M-d", +1));
                        update_View(tv_date.getText().toString(), true);
                    }
                    break;
                case R.id.rl_sport_lock://锁屏运动
                    UiMode(0x03);
                    break;
                // Tapping the run panel swaps it for the action panel (mode 0x02); iv_sport_setrun
                // switches back to 0x01.
                case R.id.rl_sport_run:
                    UiMode(0x02);
                    break;
                case R.id.iv_sport_start:

                    // While the preference flag is false, PermLauncherActivity is opened first
                    // with request code 100, and onActivityResult continues the start from there.
                    if (!sharedPreferenceUtil.getPermLaucharActEnable()) {
                        intent = new Intent();

                        Applct.getInstance().showInterstitialsAds(getActivity());
                        intent.setClass(getContext(), PermLauncherActivity.class);
                        startActivityForResult(intent, 100);
                    } else {

                        vw_dlg_trp = new Vw_Dialog_trp(getActivity());
                        vw_dlg_trp.show();

                        vw_dlg_trp.set_EndCB( AResult -> startSport());
                    }
                    break;


                // Asks for the storage permissions with a share-specific message and opens the
                // share sheet only when they are granted; declining does nothing.
                case R.id.btn_right1://分享按钮

                    TJDPermissionInfo permissionInfo = createPermissionStencilInfo();
                    permissionInfo.setMessage(getResources().getString(R.string.storage_permision_for_share));
                    permissionInfo.setPermissionGroup(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE);
                    basePermissionService.setTjdPermissionInfo(permissionInfo);

                    FragmentPermissionManager.requestPermission(basePermissionService, SportMainFragment.this, new PermissionCallback() {
                        @Override
                        public void onGetPermissionResult(boolean result) {
                            if (result) {
                                MobShare.showShare(getActivity());
                            }
                        }

                        @Override
                        public void onDisagree() {

                        }
                    });

                    break;

                // Stores onFmtRslt on the activity and launches the calendar from the activity
                // with request code 0, the code onFmtRslt checks, passing the current date text.
                case R.id.tv_date:
                    mMainActivity.SubfragmentName = "TrendMainFragment";
                    mMainActivity.subfragmentResult = onFmtRslt;

                    intent = new Intent(mMainActivity, CalendarView.class);
                    intent.putExtra("date", tv_date.getText().toString());
                    mMainActivity.startActivityForResult(intent, 0);

                    break;
                case R.id.iv_sport_setrun:
                    UiMode(0x01);
                    break;
                // Stopping always goes through the confirmation dialog rather than calling
                // stopSport directly.
                case R.id.iv_sport_setstop://结束本次跑步
                    AskStopOrNot();
                    break;
            }
        }
    }

    @Override
    public void onChange(int status) {

    }


    /**
     * Runs on the Timer thread, so it only updates TCount and leaves view changes to mHandler. The
     * tick value is divided by 1000 with integer truncation, e.g. 61999 becomes 61.
     */
    public class MyTimerTask extends TimerTask {
        @Override
        public void run() {

            TCount = (int) (IC_Sport.mVtUpMTick.Update() / 1000);
            Message msg = new Message();
            msg.what = 0x01;
            mHandler.sendMessage(msg);

        }
    }

    /**
     * Keeps the service object returned by the binder. onServiceDisconnected is empty, so
     * mSportService keeps its last value after a disconnect.
     */
    ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            SportService.MyBinder mService = (SportService.MyBinder) service;
            mSportService = mService.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

    };
}
