/*
 * Shows one day's blood-pressure readings from the connected watch and starts a new measurement
 * when asked. The day comes from the text in tv_date. update_View asks WatchHrtBldPrs for that
 * day's data by the connected MAC, puts BldPrs in the circle and refills the list adapter. A
 * measurement start runs a one-second TimerTask whose ticks go through mHandlerUi, so the button
 * count changes on the UI thread. After 20 ticks without an open confirmation, the measurement is
 * forced to end. The Dev UI callback, onResume and the calendar result callback all refresh
 * through update_View.
 */
package com.evdeno.tjdmain.ui_page.Ly2Frag;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evdeno.comm.utils.CDownTimer;
import com.evdeno.comm.views.Vw_BloodPressAdapter;
import com.evdeno.comm.views.Vw_Dialog_Progress;
import com.evdeno.comm.views.Vw_Toast;
import com.evdeno.comm.views.calendar.CalendarView;
import com.evdeno.tjdmain.MainActivity;
import com.evdeno.tjdmain.R;
import com.evdeno.tjdmain.ui_page.Ly1Frag.HealthMainFragment;
import com.garveVan.tjdmain.Dev;
import com.garveVan.tjdmain.L4M;
import com.garveVan.tjdmain.contrs.WatchHrtBldPrs;
import com.garveVan.tjdmain.utils.L4DateUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HealthSubFrmt_Bloodpress extends Fragment  {
    /**
     * Backing list shared with madapter. It is built as a LinkedList because the adapter
     * constructor takes that type (see the cast at 108).
     */
    private List<Vw_BloodPressAdapter.ContentData> mdata=null;
    private Vw_BloodPressAdapter madapter=null;
    private static final String TAG = "HealthSubFrmt_Bloodpress";
    private HealthMainFragment HlMainFM;
    private ImageView iv_circle_a;//动态图
    private Animation animation_a;
    TextView tv_date;
    TextView tv_circle_bloodpress;//中间圆圈
    private ListView listView;
    Button btn_bloodpress_start;
    /**
     * Seconds counted by MyTimerTask since a start. The button shows it, and it is reset to 0 on
     * open, close, result data or failure.
     */
    int timeCount = 0;
    //获取血压数据：
    WatchHrtBldPrs.BldPrsData mBldPrsData;

    /**
     * Cancelled in onDestroy, and replaced with a new Timer on each "OpenStart".
     */
    Timer TestTimer = new Timer();

    public MainActivity mMainActivity;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.health_sub_bloodpress, null);
        init_View(v);
        return v;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Stops the Dev callback, the tick timer and any queued tick message, so none of them
        // reaches this view after the fragment is destroyed.
        unconfigure_View();
        TestTimer.cancel();
        mHandlerUi.removeMessages(1);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Reloads the shown day each time the page returns to the foreground, for example after
        // the calendar activity closes.
        update_View(tv_date.getText().toString(),true);
    }
    //所需要更新显示的控件 回调：
    public void init_View(View v)
    {


        // Both casts need the host activity to be MainActivity and the parent fragment to be
        // HealthMainFragment; otherwise a ClassCastException is thrown here.
        mMainActivity = (MainActivity)getActivity();
        HlMainFM = (HealthMainFragment) getParentFragment();

        MyclickOnCl mcl = new MyclickOnCl();
        tv_date = (TextView)v.findViewById(R.id.tv_date);
        // Starts on the date from L4DateUtils.getDate. Later arrow moves are computed from this
        // text.
        tv_date.setText(L4DateUtils.getDate());
        tv_date.setOnClickListener(mcl);
        v.findViewById(R.id.btn_last).setOnClickListener(mcl);
        v.findViewById(R.id.btn_next).setOnClickListener(mcl);

        tv_circle_bloodpress = (TextView)v.findViewById(R.id.tv_circle_bloodpress);
        btn_bloodpress_start = (Button)v.findViewById(R.id.btn_bloodpress_start);
        btn_bloodpress_start.setOnClickListener(mcl);

        listView=(ListView) v.findViewById(R.id.tv_heartrate_history);
        mdata = new LinkedList<Vw_BloodPressAdapter.ContentData>();
        madapter = new Vw_BloodPressAdapter((LinkedList<Vw_BloodPressAdapter.ContentData>) mdata,getActivity());
        listView.setAdapter(madapter);

        //动态选择图片：
        iv_circle_a = (ImageView)v.findViewById(R.id.iv_circle_a);
        animation_a = AnimationUtils.loadAnimation(mMainActivity, R.anim.anim_image_enlarge);
        iv_circle_a.startAnimation(animation_a);

        // Runs last, so the Dev callback is only switched on after every view it refreshes has
        // been found.
        configure_view();
    }

    private class MyclickOnCl implements View.OnClickListener
    {
        public void onClick(View v)
        {
            int id = v.getId();
            switch (id) {
                case R.id.btn_bloodpress_start:
                    Get_Bloodpress_Data();
                    break;
                case R.id.tv_date:
                    // The callback and TAG are stored on the activity before launch so the
                    // activity can route the calendar result back to onFmtRslt. Request code 0 is
                    // the value onFmtRslt checks.
                    mMainActivity.subfragmentResult = onFmtRslt;
                    mMainActivity.SubfragmentName = TAG;
                    Intent intent = new Intent(mMainActivity, CalendarView.class);
                    intent.putExtra("date", tv_date.getText().toString());
                    mMainActivity.startActivityForResult(intent, 0);
                    break;
                case R.id.btn_last:
                    // Steps back one day with no lower limit, then reloads that day from the
                    // device.
                    tv_date.setText(L4DateUtils.getDTStr_iToday(tv_date.getText().toString(),-1));
                    update_View(tv_date.getText().toString(),true);
                    break;
                case R.id.btn_next:
                    // Both dates go through getDate_1to01 before a string comparison. The step
                    // forward happens only while the shown day sorts before today, so on today's
                    // date the button does nothing.
                    String lastDayStr = L4DateUtils.getDate_1to01(tv_date.getText().toString());
                    String newDayStr = L4DateUtils.getDate_1to01(L4DateUtils.getDate());
                    if(lastDayStr.compareTo(newDayStr)<0){
                        tv_date.setText(L4DateUtils.getDTStr_iToday(tv_date.getText().toString(),1));
                        update_View(tv_date.getText().toString(),true);
                    }
                    break;

            }
        }
    }

    //开启各种控件的监听
    public void configure_view() {
        // Registers under a fixed name and enables with flag 1. unconfigure_View only switches the
        // flag to 0.
        Dev.SetUpdateUiListener("Ui_PageData_Bloodpress", myUpDateUiCb);
        Dev.EnUpdateUiListener(myUpDateUiCb, 1);
    }

    //取消各种控件的监听
    public void unconfigure_View(){
        Dev.EnUpdateUiListener(myUpDateUiCb, 0);
    }

    //更新血压数据
    public void update_View(String adate, boolean UpdFromDev){
        // With UpdFromDev false, or with no connected MAC, myList stays null. In that case neither
        // the circle nor the list changes, and the previous readings stay on screen.
        String mac = null;
        List<WatchHrtBldPrs.BldPrsDiz>myList=null;
        if(UpdFromDev){
            mac =  L4M.GetConnectedMAC();
            if(mac != null){
                mBldPrsData = WatchHrtBldPrs.GetBldPrsData(mac,adate);
                myList=mBldPrsData.mBldPrsDiz;
                // 中间参数
                tv_circle_bloodpress.setText(mBldPrsData.BldPrs);
            }
        }
        if(myList != null){
            //更新列表
            madapter.clear();
            for(int i=0;i<myList.size();i++){
                WatchHrtBldPrs.BldPrsDiz mBldPrsDiz = myList.get(i);
                // Adds only entries whose first ten characters of mMsrTime equal the normalised
                // shown date, so mMsrTime needs at least ten characters. Each row shows the time,
                // the label and "high/low"; for example, 120 and 80 give "120/80".
                if(mBldPrsDiz.mMsrTime.substring(0,10).equals(L4DateUtils.getDate_1to01(tv_date.getText().toString())))
                madapter.add(new Vw_BloodPressAdapter.ContentData(mBldPrsDiz.mMsrTime, getResources().getString(R.string.strId_bloodpress), mBldPrsDiz.mHPress+"/"+mBldPrsDiz.mLPress));
            }
        }
    }
    /**
     *
     * 测量：
     */
    private void Get_Bloodpress_Data() {
        //测量的回调在下面处理,开启测量

        WatchHrtBldPrs.GetBldPrsMeasureResult(new WatchHrtBldPrs.BldPrsResultListener() {
            // Shows a toast only for the known pairs: "Start"/"NotSuppport",
            // "Connect"/"WrongConnection" and "Connect"/"AreSynchronized". Any other pair is
            // ignored.
            @Override
            public void OnErr(String resultinfo,String connectflag) {
                if(resultinfo.equals("Start")){
                    if(connectflag.equals("NotSuppport")){
                        Vw_Toast.makeText(getResources().getString(R.string.strId_watch_bloodpress)).show();
                    }
                }else if(resultinfo.equals("Connect")){
                    if(connectflag.equals("WrongConnection")){
                        Vw_Toast.makeText(getResources().getString(R.string.strId_ble_bnormal)).show();
                    }else if (connectflag.equals("AreSynchronized")){
                        Vw_Toast.makeText(getResources().getString(R.string.strId_tongbu_shu)).show();
                    }
                }
            }

            @Override
            public void OnOpen(String resultinfo) {
                if(resultinfo.equals("OpenStart")){
                    // A fresh Timer is made for each start because a cancelled java.util.Timer
                    // cannot schedule again; the previous one is cancelled first.
                    TestTimer.cancel();
                    TestTimer = new Timer();
                    // First tick after 10 ms, then one per second, so the button counts 1, 2, 3
                    // while waiting for the watch to confirm.
                    TestTimer.schedule(new MyTimerTask(), 10, 1000);
                }else if(resultinfo.equals("OpenOK")){
                    //测量开启成功，后台定时关闭
                    TestTimer.cancel();
                    // Once the open is confirmed, the counter stops and the label is restored. A
                    // 50000 ms progress dialog then takes over, and if it runs out,
                    // ForceClose_BldPrsMeasure is called.
                    timeCount = 0;
                    btn_bloodpress_start.setText(getResources().getString(R.string.strId_start_survey));
                     //开始测量：启动测量后弹出旋转提示框
                    Vw_Dialog_Progress.Start(getActivity(), getResources().getString(R.string.strid_meas), 50000, new CDownTimer.OnFinishListener() {
                        @Override
                        public void OnEnd() {
                            //时间到将关闭设备测量
                            WatchHrtBldPrs.ForceClose_BldPrsMeasure();
                        }
                    });
                }
            }

            @Override
            public void OnClose(String resultinfo) {
                // "Close" and "End" both stop the counter and restore the button label in the same
                // way.
                if(resultinfo.equals("Close")){
                    TestTimer.cancel();
                    timeCount = 0;
                    btn_bloodpress_start.setText(getResources().getString(R.string.strId_start_survey));
                }else if(resultinfo.equals("End")){
                    //关闭测量
                    TestTimer.cancel();
                    timeCount = 0;
                    btn_bloodpress_start.setText(getResources().getString(R.string.strId_start_survey));

                }
            }

            @Override
            public void OnData(String resultinfo) {
                if(resultinfo.equals("ResultData")){
                    // On a result, the shown day is reloaded from the device before the dialog is
                    // dismissed. A "Fail" only dismisses it.
                    update_View(tv_date.getText().toString(),true);
                    //关闭旋转的提示框
                    Vw_Dialog_Progress.Stop(getActivity(),null);
                    timeCount=0;

                }else if(resultinfo.equals("Fail")){
                    //关闭旋转的提示框关闭：
                    Vw_Dialog_Progress.Stop(getActivity(),null);
                    timeCount=0;
                }
            }
        });
    }
    //计时器
    public class MyTimerTask extends TimerTask{

        @Override
        public void run() {
            // Runs on the Timer's own thread. The count is raised here, and the view change is
            // posted as message what=1 for mHandlerUi.
            timeCount++;
            Message msg = new Message();
            msg.what = 1;
            mHandlerUi.sendMessage(msg);
        }

    }
    //修改控件显示
    private Handler mHandlerUi = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1){
                btn_bloodpress_start.setText(""+timeCount);
                // The label is set before the check, so the button shows 21 first. On tick 21,
                // timeCount is 21, which is above 20, so the measurement is forced to end, the
                // timer is cancelled and the label is reset.
                if(timeCount>20){
                    WatchHrtBldPrs.ForceEnd_BldPrsMeasure();
                    TestTimer.cancel();
                    timeCount = 0;
                    btn_bloodpress_start.setText(getResources().getString(R.string.strId_start_survey));
                }
            }
        }

    };

    //后台刷新前台界面
    Dev.UpdateUiListenerImpl myUpDateUiCb = new Dev.UpdateUiListenerImpl() {
        @Override
        public void UpdateUi(int UpdMask, String btDName) {
            // The callback can arrive off the UI thread, so the refresh is posted to it.
            getActivity().runOnUiThread (new Runnable() {
                public void run() {
                    update_View(tv_date.getText().toString(),true);
                }
            });

        }
    };




    MainActivity.OnFragmentResultListener onFmtRslt = new MainActivity.OnFragmentResultListener() {
        @Override
        public void OnFragmentResult(int requestCode, int resultCode, Intent data) {
            // Only request 0 with RESULT_OK applies. The chosen date comes back in the extra
            // "Date", while the launch sent it as "date".
            if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
                String cachedate = data.getStringExtra("Date");
                tv_date.setText(cachedate);
               update_View(tv_date.getText().toString(),true);
            }
        }
    };
}
