/*
 * Drives the sport-tracking screen: it inflates the layout, binds SportService and switches panels
 * between a pre-start layout and in-sport layouts for running, paused and locked states. Pressing
 * start shows a Vw_Dialog_trp whose end callback calls startSport, which resets and starts a track
 * in IC_Sport, starts the bound service and schedules a one-second timer. Each tick, MyTimerTask
 * stores elapsed time in TCount and posts message 1 to mHandler, which formats it as HH:MM:SS and
 * copies distance, speed, energy, height and signal level from IC_Sport's static state onto the
 * views. Stopping asks for confirmation, then cancels the timer and saves and finishes the track.
 */
package com.evdeno.tjdmain.ui_page;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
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
import com.evdeno.tjdmain.MainActivity;
import com.evdeno.tjdmain.R;
import com.evdeno.tjdmain.db.UsrTrackHisDO;
import com.evdeno.tjdmain.db.UsrTrackInfoDO;
import com.evdeno.tjdmain.devices.bt.DevBt_Mgr;
import com.evdeno.tjdmain.icentre.BData_Ext;
import com.evdeno.tjdmain.icentre.BaseDataList;
import com.evdeno.tjdmain.icentre.ICCManager;
import com.evdeno.tjdmain.icentre.IC_Sport;
import com.evdeno.tjdmain.services.SportService;
import com.evdeno.tjdmain.utils.MobShare;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SportMainFragment  extends  BaseFragment  implements
        SportService.onGPSAccuracyStatusChange{

    public static final String TAG = "SportMainFragment" ;

    private MainActivity mMainActivity;


    //title区域
    private RelativeLayout mRl_title_a1,mRl_func_b1;//开始运动前的
    private RelativeLayout mRl_title_a2,mRl_func_b2;//开始运动后的

    private ImageButton btn_right;

    private ImageView mIv_sport_start,mIv_sport_setrun,mIv_sport_setstop;	//开始 运行 暂停

    TextView tv_date;
    TextView tvId_TickCount;
    TextView tv_circle_distanceName,tv_circle_distance;
    TextView tvId_Speed,tvId_energy,tvId_height;   //速度，消耗，海拔高度

    Vw_Dialog_trp vw_dlg_trp;

    TextView tv_sport_set;

    Vw_Bar_GpsSignal vw_GpsSignal;		//存放gps信号条

    private RelativeLayout rl_sport_run ,rl_sport_Action,rl_sport_set;
    Vw_Bar_Lock rl_sport_lockmove;
    private RelativeLayout rl_sport_his,rl_sport_map,rl_sport_lock,rl_func_b3;	//运动记录卡片，
    private SportService mSportService;

    /**
     * Elapsed seconds of the current sport, written by MyTimerTask on the Timer thread and read by
     * mHandler on the thread that created it.
     */
    private int TCount = 0;
    private int Distance = 0;
    private int speedDis = 0;
    /**
     * Created anew in each startSport and cancelled in stopSport; a cancelled java.util.Timer
     * cannot take new tasks, so each start needs a fresh instance.
     */
    private Timer sportTimer;
    BData_Ext.LocalData	tLocalData = new BData_Ext.LocalData();

    private Handler mHandler = null;
    /**
     * Coordinates of the last point in AE_His after update_View, passed to the map screen; they
     * stay null until a history list has been loaded.
     */
    private String mLon;
    private String mLat;
    /**
     * Track ID from the last update_View that found a connected device; it is also sent to the map
     * screen.
     */
    private String inTrackID;
    List<BaseDataList.UsrTrackInfo> AE_Info = null;
    /**
     * History points loaded by update_View; they are kept between calls when no new list is
     * loaded.
     */
    List<BaseDataList.UsrTrackHis>  AE_His = null;

    private BaseDataList.UsrTrackInfo mTrackInfo = null;
    private BaseDataList.UsrTrackHis mUsrTrackHis = null;

    private UsrTrackInfoDO   TrackInfoDO = new UsrTrackInfoDO();
    /**
     * Reads history points by track ID for update_View.
     */
    private UsrTrackHisDO    TrackHisDO  = new UsrTrackHisDO();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View    sportmain_Layout = inflater.inflate(R.layout.sports_main, container, false);
        init_View(sportmain_Layout);
        return  sportmain_Layout;
    }

    @Override
    public void onDestroyView() {
        // Releases the binding made in init_View. If startSport started the service, it keeps
        // running after unbinding until onDestroy stops it.
        getActivity().unbindService(conn);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops SportService whenever the fragment itself is destroyed, which ends the started
        // service even if a sport is still in progress.
        unconfigure_View();
    }


    @Override
    public void onChange(int change) {

    }

    @Override
    public void onResume() {
        super.onResume();
        MainActivity.curFragmentTag =  getString(R.string.strid_sport_fg);
        // Reloads history points each time the page comes back to the foreground, using whatever
        // date tv_date currently shows.
        update_View(tv_date.getText().toString(), true);

    }
    //提示蓝牙连接状态
    private void His_init() {
        // Shows one of three toasts chosen by the Bluetooth connection flag: 1, 2, or any other
        // value.
        if (DevBt_Mgr.BT_STN.Connect_flag==1) {
            Vw_Toast.makeText(getResources().getString(R.string.strId_is_conn)).show();
        }else if(DevBt_Mgr.BT_STN.Connect_flag==2){
            Vw_Toast.makeText(getResources().getString(R.string.strId_bnormal)).show();
        }else {
            Vw_Toast.makeText(getResources().getString(R.string.strId_not_conn)).show();
        }
    }

    public void init_View(View subView) {

        //以下2句是必须有的
        mMainActivity = (MainActivity) getActivity();
        // mFragmentManager is inherited from BaseFragment and is set here from the hosting
        // activity.
        mFragmentManager = this.getActivity().getSupportFragmentManager();

        //title区域
        mRl_title_a1 = (RelativeLayout) subView.findViewById(R.id.rl_title_a1);//开始运动前的
        mRl_func_b1  = (RelativeLayout) subView.findViewById(R.id.rl_func_b1);

        rl_sport_his = (RelativeLayout) subView.findViewById(R.id.rl_sport_his);//历史记录
        mRl_title_a2 = (RelativeLayout) subView.findViewById(R.id.rl_title_a2);//开始运动后的
        mRl_func_b2  = (RelativeLayout) subView.findViewById(R.id.rl_func_b2);
        mIv_sport_start = (ImageView) subView.findViewById(R.id.iv_sport_start);
        mIv_sport_setrun = (ImageView) subView.findViewById(R.id.iv_sport_setrun);
        mIv_sport_setstop = (ImageView) subView.findViewById(R.id.iv_sport_setstop);

        //暂停
        rl_sport_map = (RelativeLayout)subView.findViewById(R.id.rl_sport_map);  //地图
        rl_sport_lock = (RelativeLayout)subView.findViewById(R.id.rl_sport_lock); //锁屏
        rl_func_b3 = (RelativeLayout) subView.findViewById(R.id.rl_func_b3);//运动模式下的底层窗口

        // 运动
        rl_sport_run = (RelativeLayout)subView.findViewById(R.id.rl_sport_run);
        rl_sport_Action = (RelativeLayout)subView.findViewById(R.id.rl_sport_Action); //动作
        rl_sport_set = (RelativeLayout) subView.findViewById(R.id.rl_sport_set);//设置
        rl_sport_lockmove = (Vw_Bar_Lock) subView.findViewById(R.id.rl_sport_lockmove);

        btn_right = (ImageButton) subView.findViewById(R.id.btn_right1);

        // One listener serves every clickable view; MyclickOnCl dispatches on the view ID.
        MyclickOnCl clickListener = new MyclickOnCl();//new出点击事件对象
        mIv_sport_start.setOnClickListener(clickListener);//绑定为点击事件
        mIv_sport_setrun.setOnClickListener(clickListener);
        mIv_sport_setstop.setOnClickListener(clickListener);
        rl_sport_map.setOnClickListener(clickListener);
        rl_sport_lock.setOnClickListener(clickListener);
        rl_sport_his.setOnClickListener(clickListener);
        rl_sport_set.setOnClickListener(clickListener);
        rl_func_b3.setOnClickListener(clickListener);
        rl_sport_run.setOnClickListener(clickListener);
        rl_sport_Action.setOnClickListener(clickListener);
        btn_right.setOnClickListener(clickListener);

        //日期显示
        tv_date = (TextView) subView.findViewById(R.id.tv_date);
        // The date is written in yyyy-M-d form without zero padding; the previous and next day
        // buttons parse and write the same pattern.
        tv_date.setText(TimeUtils.Get_DTStr_Now("yyyy-M-d"));

        tv_date.setOnClickListener(clickListener);
        subView.findViewById(R.id.btn_last).setOnClickListener(clickListener);
        subView.findViewById(R.id.btn_next).setOnClickListener(clickListener);

        //绑定GPS服务
        Intent intent = new Intent(getActivity(),
                SportService.class);
        // BIND_AUTO_CREATE creates SportService if needed, but mSportService is set later in conn,
        // so it can still be null when startSport runs.
        getActivity().bindService(intent, conn, Service.BIND_AUTO_CREATE);

        tv_circle_distanceName = (TextView)subView.findViewById(R.id.tv_circle_distanceName);
        tv_circle_distance = (TextView)subView.findViewById(R.id.tv_circle_distance);

        tvId_TickCount = (TextView) subView.findViewById(R.id.tvId_TickCount);
        tvId_Speed = (TextView) subView.findViewById(R.id.tvId_Speed);
        tvId_energy = (TextView) subView.findViewById(R.id.tvId_energy);
        tvId_height = (TextView) subView.findViewById(R.id.tvId_height);


        vw_GpsSignal = (Vw_Bar_GpsSignal) subView.findViewById(R.id.vw_GpsSignal);
        vw_GpsSignal.SetBarName("GPS");

        tv_sport_set = (TextView)subView.findViewById(R.id.tv_sport_set);
        tv_sport_set.setOnClickListener(clickListener);

        // Must run after the views above are found, since it sets panel visibility and the lock
        // listener on them.
        configure_view();
    }

    public void configure_view() {

        // Built during onCreateView on the main thread, so the no-argument Handler uses the main
        // looper and updates posted from the Timer thread run where views can be touched.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {

                    case 1:
                            // Splits TCount into hours, minutes and seconds; for example 3725
                            // gives h = 1, m = (3725 - 3600) / 60 = 2, s = 3725 - 3600 - 120 = 5,
                            // shown as 01:02:05.
                            int h = TCount / 3600;
                            int m = (TCount - h * 3600) / 60;
                            int s = TCount - h * 3600 - m * 60;
                            DecimalFormat decimalFormat = new DecimalFormat("00");
                            tvId_TickCount.setText(new StringBuilder(String.valueOf(decimalFormat.format(h))).append(":")
                                    .append(decimalFormat.format(m)).append(":").append(decimalFormat.format(s)).toString());
                            // Stats are drawn only once IC_Sport has a track; mUsrTrackHis must
                            // then be set with a numeric mSpeed, or parseFloat throws on the main
                            // thread.
                            if(null != IC_Sport.mTrackInfo) {
                                tv_circle_distance.setText(IC_Sport.mTrackInfo.mSumDist );
                                float speed = Float.parseFloat(IC_Sport.mUsrTrackHis.mSpeed);
                                tvId_Speed.setText(IC_Sport.SpeedToKMSpeepT(speed));
                                tvId_energy.setText(IC_Sport.mTrackInfo.mSumEnergy);
                                tvId_height.setText(IC_Sport.mUsrTrackHis.mHeight);
                                vw_GpsSignal.SetValue(IC_Sport.mSignelLevl, 2);
                            }
                        break;
                }
            };
        };

        // 两种模式，运动前，运动中
        if (IC_Sport.mSportSt == 1) //开始
            UiMode(1);
        else
            UiMode(0);
        // When the slide lock reports open, the locked layout (mode 3) returns to the running
        // layout; the state value is ignored.
        rl_sport_lockmove.setOnLockOpenListener(new Vw_Bar_Lock.OnLockOpenListener(){
            @Override
            public void OnLockOpen(int state) {
                UiMode(1);
            }
        });

    }

    public void unconfigure_View() {
        // Stopping the service ends the started state from startSport; unbinding alone would leave
        // it running.
        getActivity().stopService(new Intent(getActivity(), SportService.class));
    }

    public void init_data() {

    }

    public void configure_data() {

    }

    public void  update_View(String dateStr,boolean LoadDB){

        // The converted date is only logged; the history list is chosen by the current track ID,
        // not by this date.
        String date = TimeUtils.DateFmt_1to01(dateStr);//转换日期格式
        Log.e(TAG, "date=====>:" + date);

        // With LoadDB false, with no connected device, or with no current track ID, AE_His keeps
        // its previous list.
        if(LoadDB) {
             //获取已连接蓝牙地址
            String tempAddr = DevBt_Mgr.IPara.GetConnectedAddr();
            Log.e(TAG,"tempAddr=====>:"+tempAddr);
            if (tempAddr!=null){

                //从当前时间戳中获取TrackID
                inTrackID = IC_Sport.GetTrackID_now();
                Log.e(TAG,"inTrackID=====>:"+inTrackID);
                if(inTrackID!=null) {
                   // 根据trackID获取列表
                    AE_His = TrackHisDO.getLists(inTrackID);
                }
            }
        }


        // Each pass overwrites mLon and mLat, so they end with the last point's coordinates; an
        // empty list leaves them unchanged.
        if(null == AE_His) return ;
        for (int i = 0; i < AE_His.size(); i++) {
            mUsrTrackHis = AE_His.get(i);

                mLon = mUsrTrackHis.mLon;
                mLat = mUsrTrackHis.mLat;
             }

    }

    private void startSport() {
        // 更新UI
        UiMode(1);
        // Clears IC_Sport before the new track starts, so nothing from a previous sport carries
        // over into it.
        IC_Sport.Reset();
        //开始运动
        IC_Sport.StartTrack(null);
        // Marks this page in ICCManager; stopSport clears the mark with ClearLockPage.
        ICCManager.SetLockPage(getString(R.string.strid_sport_fg));
        //开启GPS
        if(null != mSportService) {
            // 更新模块中TrackID
            mSportService.setmTrackID(IC_Sport.mTrackInfo.mTrackID);
            // 开启服务
            Intent intent = new Intent(getActivity(),
                    SportService.class);
            getActivity().startService(intent);
        }
        //  头部信息开始更新值
        sportTimer = new Timer();
        // First tick after 10 ms, then every 1000 ms, matching the one-second resolution of the
        // HH:MM:SS display.
        sportTimer.schedule(new SportMainFragment.MyTimerTask(), 10, 1000);
    }

    public void AskStopOrNot(){
        // stopSport runs only when OK is pressed; dismissing the dialog any other way leaves the
        // sport and its timer running.
        Vw_Dialog_MakeSure tDialog_MakeSur = new Vw_Dialog_MakeSure(
                mMainActivity,R.string.Str_NUll,
                getResources().getString(R.string.strId_end_run));
        tDialog_MakeSur.setOnOKClickListener(new Vw_Dialog_MakeSure.OnOKClickListener() {
            @Override
            public void click() {
                stopSport();
            }
        });
        tDialog_MakeSur.show();
    }

    public void stopSport() {
        /*根据提示信息显示layout页面*/
        UiMode(0);

        //停止更新头部信息
        if (sportTimer != null)
            sportTimer.cancel();
        // Track info is updated before it is saved, and both happen before FinishTrack ends the
        // track.
        IC_Sport.UpdateTrackInfo();
        IC_Sport.SaveTrackInfo();

        IC_Sport.FinishTrack();

        ICCManager.ClearLockPage();

    }

    /**
     * Mode 0 shows the pre-start title and function bars; mode 1 shows the in-sport bars with the
     * run panel; mode 2 swaps the run panel for the action panel; mode 3 keeps only the in-sport
     * title and shows rl_func_b3. Only mode 0 passes 1 to Hide_BtmNavBar, while the other modes
     * pass 0. Any other value changes nothing.
     */
    private void UiMode(int iMode) {

        // 停止
        if (iMode == 0) {
            mRl_title_a1.setVisibility(View.VISIBLE);
            mRl_func_b1.setVisibility(View.VISIBLE);
            mRl_title_a2.setVisibility(View.GONE);
            mRl_func_b2.setVisibility(View.GONE);

            rl_sport_run.setVisibility(View.GONE);
            rl_sport_Action.setVisibility(View.GONE);

            rl_func_b3.setVisibility(View.GONE);
            mMainActivity.Hide_BtmNavBar(1);
        }
        // 运行
        else if (iMode == 1) {
            mRl_title_a1.setVisibility(View.GONE);
            mRl_func_b1.setVisibility(View.GONE);
            mRl_title_a2.setVisibility(View.VISIBLE);
            mRl_func_b2.setVisibility(View.VISIBLE);

            rl_sport_run.setVisibility(View.VISIBLE);
            rl_sport_Action.setVisibility(View.GONE);

            rl_func_b3.setVisibility(View.GONE);
            mMainActivity.Hide_BtmNavBar(0);
        }
        // 暂停
        else if (iMode == 2) {
            mRl_title_a1.setVisibility(View.GONE);
            mRl_func_b1.setVisibility(View.GONE);
            mRl_title_a2.setVisibility(View.VISIBLE);
            mRl_func_b2.setVisibility(View.VISIBLE);

            rl_sport_run.setVisibility(View.GONE);
            rl_sport_Action.setVisibility(View.VISIBLE);

            rl_func_b3.setVisibility(View.GONE);
            mMainActivity.Hide_BtmNavBar(0);
        }
        // 锁定
        else if (iMode == 3) {
            mRl_title_a1.setVisibility(View.GONE);
            mRl_func_b1.setVisibility(View.GONE);
            mRl_title_a2.setVisibility(View.VISIBLE);
            mRl_func_b2.setVisibility(View.GONE);
            rl_sport_run.setVisibility(View.GONE);
            rl_sport_Action.setVisibility(View.GONE);

            rl_func_b3.setVisibility(View.VISIBLE);
            mMainActivity.Hide_BtmNavBar(0);
        }
    }

    /**
     * Maps each view ID to an action; settings can be opened from both tv_sport_set and
     * rl_sport_set.
     */
    private class MyclickOnCl implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            Intent intent_to_Activity = new Intent();
            switch (v.getId()) {

                case R.id.btn_right1://分享
                    MobShare.showShare(getActivity());
                    break;

                case R.id.rl_sport_his:
                    intent_to_Activity.setClass(mMainActivity, PA_SportHistoryActivity.class);
                    startActivity(intent_to_Activity);
                    break;
                case R.id.tv_sport_set://设置
                    intent_to_Activity.setClass(mMainActivity, PA_SportSettingActivity.class);
                    startActivity(intent_to_Activity);
                    break;

                case R.id.rl_sport_set://设置
                    intent_to_Activity.setClass(mMainActivity, PA_SportSettingActivity.class);
                    startActivity(intent_to_Activity);
                    break;

                case R.id.iv_sport_start://开始
                    // A new dialog is made on each press; the sport starts only when its end
                    // callback fires, and the callback's parameter is ignored.
                    vw_dlg_trp  = new Vw_Dialog_trp(getActivity());
                    vw_dlg_trp.show();
                    vw_dlg_trp.set_EndCB(
                            new Vw_Dialog_trp.Itf_EndCB() {
                                @Override
                                public void endcbFunc(int para) {
                                    startSport();
                                }
                            });
                    break;

                case R.id.iv_sport_setrun://运行
                    // Returns from the paused layout to the running layout; the timer is only
                    // cancelled in stopSport, so it keeps counting while paused.
                    UiMode(1);
                    break;

                case R.id.iv_sport_setstop://结束
                    AskStopOrNot();
                    break;

                case R.id.rl_sport_lock://锁定
                    UiMode(3);
                    break;

                case R.id.rl_sport_map:
                    // These extras are null if update_View has not yet loaded any history points.
                    intent_to_Activity.setClass(mMainActivity, PA_MapActivity.class);
                    intent_to_Activity.putExtra("mLon", mLon);
                    intent_to_Activity.putExtra("mLat", mLat);
                    intent_to_Activity.putExtra("inTrackID", inTrackID);
                    startActivity(intent_to_Activity);
                    break;
                case R.id.rl_sport_run:
                    // Tapping the run panel shows the paused layout (mode 2).
                    UiMode(2);
                    break;

                case R.id.tv_date:
                    // The calendar result is delivered through MainActivity, which is given
                    // onFmtRslt here; request code 0 is the one onFmtRslt handles.
                    mMainActivity.SubfragmentName =  "TrendMainFragment";
                    mMainActivity.subfragmentResult   = onFmtRslt;
                    Intent i = new  Intent(mMainActivity,
                            CalendarView.class);
                    i.putExtra("date", tv_date.getText().toString());//设置当天显示日期
                    mMainActivity.startActivityForResult(i, 0);//开启Activity-日历
                    break;

                case R.id.btn_last://前一天
                    // Shifts the shown date one day back, parsed and written in yyyy-M-d, then
                    // reloads history.
                    tv_date.setText(
                            TimeUtils.Get_DTStr_iToday(
                                    tv_date.getText().toString(), "yyyy-M-d", -1));
                    update_View(tv_date.getText().toString(), true);
                    break;

                case R.id.btn_next://后一天
                    tv_date.setText(
                            TimeUtils.Get_DTStr_iToday(
                                    tv_date.getText().toString(), "yyyy-M-d", 1));
                    update_View(tv_date.getText().toString(), true);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Does not call update_View, so unlike the previous and next day buttons, history is reloaded
     * only on the next onResume.
     */
    MainActivity.OnFragmentResultListener onFmtRslt = new MainActivity.OnFragmentResultListener(){
        //日历页面返回后触发，用选中的日期刷新tv_date的文字
        @Override
        public void OnFragmentResult(int requestCode, int resultCode, Intent data) {

            switch (requestCode) {
                case 0:
                    if (resultCode == Activity.RESULT_OK) {
                        String date = (String) data.getStringExtra("Date");
                        tv_date.setText(date);
                    }
                    break;
            }
        }
    };

    ServiceConnection conn = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast expects SportService to return its MyBinder from onBind; the reference is
            // stored for startSport.
            SportService.MyBinder binder = (SportService.MyBinder) service;
            mSportService = binder.getService();

        }
    };

    public class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            // Integer division drops the remainder, so a value of 5999 gives 5. The task only
            // stores the value and posts message 1; all view work is left to mHandler.
            TCount = (int) (IC_Sport.mVtUpMTick.Update() / 1000);

            Message msg = new Message();
            msg.what = 1;
            mHandler.sendMessage(msg);
        }
    }
}
