/*
 * Shows the blood-oxygen readings stored for one chosen day and starts a new measurement on the
 * connected watch. init_View wires the views, registers a broadcast receiver and calls
 * WatchBldoxyGen.InitData. update_View then fills the list from WatchBldoxyGen page data for the
 * connected MAC and the shown date, and every later refresh goes through it. The start button
 * registers a BldOxyGenListener. An "OpenStart" event starts a one-second Timer whose ticks reach
 * mHandlerUi, and a run past 20 ticks is forced to end. timeCount and TestTimerBldOxy are shared
 * by the Timer thread, the handler and the listener callbacks. Date picking goes through
 * MainActivity with request code 0, and the result comes back in onFmtRslt.
 */
package com.evdeno.tjdmain.ui_page.Ly2Frag;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import com.evdeno.comm.views.Vw_BldOxyGeneAdapter;
import com.evdeno.comm.views.Vw_Dialog_Progress;
import com.evdeno.comm.views.Vw_Toast;
import com.evdeno.comm.views.calendar.CalendarView;
import com.evdeno.tjdmain.MainActivity;
import com.evdeno.tjdmain.R;
import com.evdeno.tjdmain.ui_page.Ly1Frag.HealthMainFragment;
import com.garveVan.tjdmain.L4M;
import com.garveVan.tjdmain.contrs.WatchBldoxyGen;
import com.garveVan.tjdmain.utils.L4DateUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HealthSubFrmt_BldOxyGen extends Fragment {

    private final static String TAG = "HealthSubFrmt_BldOxyGen";

    private TextView tv_date;

    /**
     * Backing list for madapter; it must stay a LinkedList, because init_View casts it to one when
     * building the adapter.
     */
    private List<Vw_BldOxyGeneAdapter.ContentData> mdata = null;
    private Vw_BldOxyGeneAdapter madapter = null;
    private ListView listView;

    private TextView tv_circle_bldoxy;

    private ImageView iv_circle_a;
    private Animation animation_a;

    private Button btn_bldoxy_start;
    private HealthMainFragment  HlMainFM;
    public MainActivity mMainActivity;

    private class MyclickOnCl implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int vId = v.getId();

            switch (vId){
                case R.id.btn_last:
                    // Moves the shown date back one day by passing -1 to getDTStr_iToday, then
                    // reloads the list for that day.
                    tv_date.setText(L4DateUtils.getDTStr_iToday(tv_date.getText().toString(),-1));
                    update_View(tv_date.getText().toString(),true);
                    break;
                case R.id.btn_next:
                    // The shown date and today's date both go through getDate_1to01 and are then
                    // compared as strings.
                    String LastDay=L4DateUtils.getDate_1to01(tv_date.getText().toString());
                    String Date=L4DateUtils.getDate_1to01(L4DateUtils.getDate());

                    // Advances only while the shown date sorts below today's; once it equals
                    // today, the next button does nothing.
                    if (LastDay.compareTo(Date)<0) {
                        tv_date.setText(L4DateUtils.getDTStr_iToday(tv_date.getText().toString(),1));
                        update_View(tv_date.getText().toString(),true);
                    }

                    break;
                case R.id.btn_bldoxy_start:
                    Get_BldOxyGen_Data();
                    break;

                case R.id.tv_date:{
                    // MainActivity gets the subfragment name and callback before the calendar
                    // launches, so it can route the result to onFmtRslt, which checks request code
                    // 0.
                    mMainActivity.SubfragmentName="HealthSubFrmt_BldOxyGen";
                    mMainActivity.subfragmentResult = onFmtRslt;
                    Intent intent_Calendar=new Intent(mMainActivity, CalendarView.class);
                    intent_Calendar.putExtra("date",tv_date.getText().toString());
                    mMainActivity.startActivityForResult(intent_Calendar,0);
                    break;}
            }

        }

        }

/**
 * Incremented on the Timer thread by MyTimerTask, but read and reset to 0 on the main thread by
 * the handler and the listener callbacks.
 */
int timeCount=0;
    /**
     * A cancelled java.util.Timer cannot schedule again, so OnOpen builds a new one each time a
     * measurement starts.
     */
    Timer TestTimerBldOxy= new Timer();
    private  Handler mHandlerUi = new Handler(){

        @Override
        public void handleMessage(Message msg) {

            // Message 1 comes from MyTimerTask once a second, and the button shows the elapsed
            // count. When timeCount first exceeds 20 (the 21st tick), the measurement is
            // force-ended, the timer stops and the button text is restored.
            if(msg.what==1) {
                btn_bldoxy_start.setText(timeCount+"");

                if(timeCount>20) {
                    WatchBldoxyGen.ForceEnd_BldOxyGenMeasure();
                    TestTimerBldOxy.cancel();
                    timeCount=0;
                    btn_bldoxy_start.setText(HealthSubFrmt_BldOxyGen.this.getResources().getString(R.string.strId_start_survey));

                    Vw_Toast.makeText(HealthSubFrmt_BldOxyGen.this.getResources().getString(R.string.strId_ce_bloodpress)).show();
                }
            }
        }
        };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflated with a null parent, so the layout's root layout parameters are not resolved
        // against a container.
        View view = inflater .inflate(R.layout.health_sub_bldoxygen,null);
        init_View(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleanup: the timer stops first, then any tick messages still queued are dropped so the
        // handler does not touch the views, and the broadcast receiver is unregistered.
        TestTimerBldOxy.cancel();
        mHandlerUi.removeMessages(1);
        unReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG,"onResume---->");
        // Reloads the list on every resume, using whatever date tv_date currently shows.
        update_View(tv_date.getText().toString(),true);
    }


    public void init_View(View view) {
        mMainActivity = (MainActivity) getActivity();
        HlMainFM=(HealthMainFragment)this.getParentFragment();

        MyclickOnCl mclickOnCl=new MyclickOnCl();

        //日期
        tv_date = (TextView) view.findViewById(R.id.tv_date);
        // Starts on today's date; the date buttons and the calendar change it from here.
        tv_date.setText(L4DateUtils.getDate());
        tv_date.setOnClickListener(mclickOnCl);

        //左右
        View btn_last= view.findViewById(R.id.btn_last);
        btn_last.setOnClickListener(mclickOnCl);
        View btn_next= view.findViewById(R.id.btn_next);
        btn_next.setOnClickListener(mclickOnCl);

        //环动画
        iv_circle_a=(ImageView)view.findViewById(R.id.iv_circle_a);

        tv_circle_bldoxy=(TextView)view.findViewById(R.id.tv_circle_bldoxy);
        btn_bldoxy_start=(Button)view.findViewById(R.id.btn_bldoxy_start);
        btn_bldoxy_start.setOnClickListener(mclickOnCl);

        listView = (ListView) view.findViewById(R.id.lv_bldoxy_history);

        mdata = new LinkedList<>();

        madapter = new Vw_BldOxyGeneAdapter((LinkedList<Vw_BldOxyGeneAdapter.ContentData>) mdata, getActivity());

        listView.setAdapter(madapter);

        animation_a= AnimationUtils.loadAnimation(mMainActivity,R.anim.anim_image_enlarge);
        iv_circle_a.startAnimation(animation_a);


        // The receiver is registered on the activity here and unregistered in onDestroy.
        initReceiver();

        //初始化固件模块
        WatchBldoxyGen.InitData();

    }

    //跟新界面相关信息
    public void update_View(String strDate,boolean bUpdate) {
        if (bUpdate) {
            // The list is cleared before the MAC check, so with no connected device the list is
            // left empty.
            madapter.clear();

            String mac= L4M.GetConnectedMAC();

            if (mac == null) return;

            // 从固件模块获取血氧的新值
            WatchBldoxyGen.BldOxyGenPageData  mPageData= WatchBldoxyGen.GetBodOxyGenPageData(mMainActivity,mac, strDate);

            List<WatchBldoxyGen.BldOxyGenDiz> mnewlist =mPageData.mBldOxyGenDiz;
            // The summary value is shown as returned, without the date filter applied to the list
            // below.
            tv_circle_bldoxy.setText(mPageData.BldOxyGen);

            if (mnewlist != null) {
               int size= mnewlist.size();

               if(size>0) {
                   for (int i = 0; i < size; i++) {
                       WatchBldoxyGen.BldOxyGenDiz mItem=mnewlist.get(i);
                       // Only entries whose mDate equals the getDate_1to01 form of the shown date
                       // are added, each with its measure time, an empty middle field and its
                       // value.
                       if(mItem.mDate.equals(L4DateUtils.getDate_1to01(tv_date.getText().toString()))){
                           madapter.add(new Vw_BldOxyGeneAdapter.ContentData(mItem.mMsrTime,"",mItem.mBldOxyGen));
                       }


                   }
               }

            }

        }
    }

    //血氧启动测量
    private  void Get_BldOxyGen_Data(){
        WatchBldoxyGen.Get_BldOxyGenMeasureResult(new WatchBldoxyGen.BldOxyGenListener() {
            @Override
            public void OnErr(String eventType, String errMsg) {

                // A "Start" event with "NotSuppport" shows a toast. A "Connect" event shows a
                // toast for "WrongConnection" or "AreSynchronized", while "ConnectLater" and any
                // other message show nothing.
                if(eventType.equals("Start")){
                    if(errMsg.equals("NotSuppport")) {
                        Vw_Toast.makeText(HealthSubFrmt_BldOxyGen.this.getResources().getString(R.string.strId_watch_boxy)).show();
                    }
                }else   if(eventType.equals("Connect")){
                    switch (errMsg){
                        case "WrongConnection":
                            Vw_Toast.makeText(HealthSubFrmt_BldOxyGen.this.getResources().getString(R.string.strId_ble_bnormal)).show();
                            break;
                        case "AreSynchronized":
                            Vw_Toast.makeText(HealthSubFrmt_BldOxyGen.this.getResources().getString(R.string.strId_tongbu_shu)).show();
                            break;
                        case "ConnectLater":
                            break;
                    }
                }


            }

            @Override
            public void OnOpen(String msg) {
                if(msg.equals("OpenStart")) {
                    //开始计时，超过20秒强制结束测量
                    TestTimerBldOxy.cancel();
                    TestTimerBldOxy= new Timer();
                    // The first tick fires after 10 ms and then once every 1000 ms, so the 20-tick
                    // limit falls about 20 seconds after start.
                    TestTimerBldOxy.schedule(new MyTimerTask(), 10, 1000);


                }else  if(msg.equals("OpenOK")) {

                    // Once the device reports open, the tick countdown is stopped and replaced by
                    // a progress dialog given 5*10000 = 50000 as its duration. When that dialog's
                    // timer ends, the measurement is force-closed.
                    TestTimerBldOxy.cancel();
                    timeCount=0;
                    btn_bldoxy_start.setText(HealthSubFrmt_BldOxyGen.this.getResources().getString(R.string.strId_start_survey));

                    Vw_Dialog_Progress.Start(HealthSubFrmt_BldOxyGen.this.getActivity(),  HealthSubFrmt_BldOxyGen.this.getResources().getString(R.string.strid_meas),5*10000,
                            new CDownTimer.OnFinishListener() {
                                @Override
                                public void OnEnd() {
                                    WatchBldoxyGen.ForceClose_BldOxyGenMeasure();
                                }
                            });



                }

            }

            @Override
            public void OnClose(String msg)
            {

                // "Close" and "End" both stop the timer and restore the start button. Any other
                // message leaves the timer running.
                if(msg.equals("Close")) {

                    TestTimerBldOxy.cancel();
                    timeCount=0;
                    btn_bldoxy_start.setText(HealthSubFrmt_BldOxyGen.this.getResources().getString(R.string.strId_start_survey));

                }else  if(msg.equals("End")) {

                    TestTimerBldOxy.cancel();
                    timeCount=0;
                    btn_bldoxy_start.setText(HealthSubFrmt_BldOxyGen.this.getResources().getString(R.string.strId_start_survey));

                }

            }

            @Override
            public void OnData(String eventType,String recvData)
            {


                // "ResultData" reloads the list so the new reading appears and closes the dialog.
                // "Fail" only closes the dialog and resets the count.
                if(eventType.equals("ResultData")) {

                    update_View(tv_date.getText().toString(),true);
                    Vw_Dialog_Progress.Stop(HealthSubFrmt_BldOxyGen.this.getActivity(),null);
                    timeCount=0;

                }else  if(eventType.equals("Fail")) {
                    Vw_Dialog_Progress.Stop(HealthSubFrmt_BldOxyGen.this.getActivity(),null);
                    timeCount=0;

                }
            }


        });

    }




    //启动数据接收广播
    private  void initReceiver(){
        IntentFilter mfilter=new IntentFilter();
        // The action string must match the one used by whoever sends the refresh broadcast.
        mfilter.addAction("Ui_PageData_BldOxyGen");
        mMainActivity.registerReceiver(DataReceiver,mfilter);


    }

    //取消数据接收广播
    private void unReceiver() {
        // Any exception from unregistering is swallowed, for example when the receiver was never
        // registered.
        try {
            mMainActivity.unregisterReceiver(DataReceiver);
        } catch (Exception e) {
        }
    }

    // 当前Activity和数据接收广播
    private BroadcastReceiver DataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                String  action=intent.getAction();

                // If getAction returns null, this throws a NullPointerException, which the generic
                // catch below prints.
                if(action.equals("Ui_PageData_BldOxyGen")) {
                    update_View(tv_date.getText().toString(),true);
                }


            }catch (ArrayIndexOutOfBoundsException e){
                e.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    MainActivity.OnFragmentResultListener onFmtRslt = new MainActivity.OnFragmentResultListener(){
        @Override
        public void OnFragmentResult(int requestCode, int resultCode, Intent data) {

            // Only request code 0 is handled, which is the code the date click uses; the chosen
            // day is read from the "Date" extra and the list is reloaded.
            if(requestCode==0&&resultCode==mMainActivity.RESULT_OK){
                String  date= data.getStringExtra("Date");
                tv_date.setText(date);
                update_View(tv_date.getText().toString(),true);
            }
        }
    };


    public class MyTimerTask extends TimerTask{

        @Override
        public void run() {
            // Runs on the Timer's background thread, so the view is not touched here. The tick is
            // posted to mHandlerUi, which updates the button.
            timeCount++;
            Message  msg = new Message();
            msg.what =1;
            mHandlerUi.sendMessage(msg);
        }
    }
}
