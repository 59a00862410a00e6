/*
 * Shows one day's temperature readings from the connected watch in a list and lets the user start
 * a measurement. init_View wires the views, a Vw_TemptAdapter over a LinkedList and a broadcast
 * receiver. update_View rebuilds the list for the date shown in tv_date; it is called from
 * onResume, the previous and next day buttons, the calendar result, the broadcast and a
 * measurement result. Get_tempt_Data registers a WatchTempture listener whose callbacks drive a
 * one-second Timer, the start button's label and a progress dialog. The Timer thread only counts
 * ticks and posts message 1, and mHandlerUi does the view work on the Handler's thread.
 */
package com.evdeno.tjdmain.ui_page.Ly2Frag;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.evdeno.comm.views.Vw_Dialog_Progress;
import com.evdeno.comm.views.Vw_TemptAdapter;
import com.evdeno.comm.views.Vw_Toast;
import com.evdeno.comm.views.calendar.CalendarView;
import com.evdeno.tjdmain.MainActivity;
import com.evdeno.tjdmain.R;
import com.evdeno.tjdmain.ui_page.Ly1Frag.HealthMainFragment;
import com.garveVan.tjdmain.L4M;
import com.garveVan.tjdmain.contrs.WatchTempture;
import com.garveVan.tjdmain.utils.L4DateUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HealthSubFrmt_Tempt extends Fragment {
    private static final String TAG = "HealthSubFrmt_Tempt";

    public MainActivity mMainActivity;
    private HealthMainFragment HlMainFM;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate( R.layout.health_sub_tempt, null);
        init_View(view);
        return view;
    }

    /**
     * Teardown runs in this order: the receiver is unregistered so broadcasts stop calling
     * update_View, the timer is cancelled, and queued tick messages are dropped so mHandlerUi does
     * not relabel the button after destruction.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        unReceiver();
        TestTimer.cancel();
        mHandlerUi.removeMessages(1);
    }

    /**
     * Reloads the list on every return to the foreground, so readings stored while the page was
     * hidden appear for the date still shown.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        update_View(tv_date.getText().toString(), true);
    }
    private TextView tv_temptWrist;
    private TextView tv_temptHead;
    private TextView tv_unit;
    private Button btn_tempt_start;
    private ImageView iv_circle_a;
    private TextView tv_tempt_notify;
    private TextView tv_date;
    private Animation animation_a;
    /**
     * Must run before update_View or any callback, since they all use the fields assigned here.
     * The adapter is attached before initReceiver, so a broadcast that arrives at once already has
     * a list to fill. tv_date starts at today's date.
     */
    public void init_View(View view)
    {
        mMainActivity = (MainActivity)getActivity() ;
        HlMainFM = (HealthMainFragment) getParentFragment();

        MyclickOnCl click = new MyclickOnCl();

        tv_date = (TextView) view.findViewById(R.id.tv_date);
        tv_date.setText(L4DateUtils.getDate());
        tv_date.setOnClickListener(click);

        tv_unit = (TextView) view.findViewById(R.id.tv_unit);
        tv_tempt_notify = (TextView) view.findViewById(R.id.tv_tempt_notify);
        view.findViewById(R.id.btn_last).setOnClickListener(click);
        view.findViewById(R.id.btn_next).setOnClickListener(click);

        iv_circle_a = (ImageView) view.findViewById(R.id.iv_circle_a);
        tv_temptHead = (TextView) view.findViewById(R.id.tv_temptHead);
        tv_temptWrist = (TextView) view.findViewById(R.id.tv_temptWrist);
        btn_tempt_start = (Button)view.findViewById(R.id.btn_tempt_start);
        btn_tempt_start.setOnClickListener(click);
        animation_a =
        AnimationUtils.loadAnimation(mMainActivity, R.anim.anim_image_enlarge);
        iv_circle_a.startAnimation(animation_a);
        listView = (ListView)view.findViewById(R.id.list_temp);

        mdata = new LinkedList<Vw_TemptAdapter.ContentData>();
        madapter = new Vw_TemptAdapter((LinkedList<Vw_TemptAdapter.ContentData>) mdata, mMainActivity);
        listView.setAdapter(madapter);

        WatchTempture.InitData();
        initReceiver();
    }

    /**
     * Registers against the activity's context, so unReceiver must also go through mMainActivity.
     */
    public void initReceiver() {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("Ui_PageData_Tempture");
        mMainActivity.registerReceiver(DataReceiver, mFilter);
    }

    /**
     * unregisterReceiver throws if the receiver is not registered; the exception is swallowed so a
     * second call is harmless.
     */
    public void unReceiver() {
        try {
            mMainActivity.unregisterReceiver(DataReceiver);
        }catch (Exception e){

        }
    }

    private ListView listView ;
    private List<Vw_TemptAdapter.ContentData> mdata = null;
    private Vw_TemptAdapter madapter = null;
    /**
     * The adapter is cleared first, so with IsNewData false, no connected MAC or no stored
     * readings the list ends up empty. In those cases tv_temptHead and tv_unit keep their previous
     * text. Rows are matched against the date now in tv_date, which every caller also passes as
     * mDate.
     */
    public void update_View(String mDate, boolean IsNewData){
        madapter.clear();
        if(IsNewData)
        {
            String connectedMac =  L4M.GetConnectedMAC();
            if(connectedMac != null)
            {
                WatchTempture.TemptPageData mPageData = WatchTempture.GetTemptPageData(mMainActivity, connectedMac, mDate);
                List<WatchTempture.TemptDiz> mTemptDiz   = mPageData.mTemptDiz;
                if (mTemptDiz != null && mTemptDiz.size() > 0)
                {
                    tv_temptHead.setText(mPageData.currentTempHead);
                    //0 c; 1 f

                    if (mPageData.unit == 0) {
                        tv_unit.setText(" ℃");
                    } else if (mPageData.unit == 1) {
                        tv_unit.setText(" ℉");
                    }
                    for (int i = 0; i < mTemptDiz.size(); i++) {
                        WatchTempture.TemptDiz mTemptDiz1 = mTemptDiz.get(i);
                        // A row is kept only if its date equals the shown date after getDate_1to01
                        // normalizes it and its head reading is not "00". For example, a row whose
                        // head reading is "00" is skipped even when its date matches.
                        if (mTemptDiz1.mDate.equals(L4DateUtils.getDate_1to01(tv_date.getText().toString())) && !mTemptDiz1.mTemptHeadData.equals("00"))
                        {
                            madapter.add(new Vw_TemptAdapter.ContentData(mTemptDiz1.mMsrTime,
                                    mTemptDiz1.mTemptHeadData,mTemptDiz1.mTemptHeadData, mPageData.unit));
                        }
                    }
                }
            }
        }
    }

    /**
     * Stored in mMainActivity.subfragmentResult just before the calendar activity opens. Request
     * code 0 is the code that click passes to startActivityForResult. The picked date arrives in
     * the "Date" extra and is shown and loaded only when the result is RESULT_OK.
     */
    MainActivity.OnFragmentResultListener onFmtRslt = new MainActivity.OnFragmentResultListener() {
        @Override
        public void OnFragmentResult(int requestCode, int resultCode, Intent data) {
            switch (requestCode)
            {
                case 0:
                {
                    if (MainActivity.RESULT_OK == resultCode)
                    {
                        String mDate = data.getStringExtra("Date");
                        tv_date.setText( mDate);
                        update_View(tv_date.getText().toString(), true);
                    }
                }
            }
        }
    };

    private class MyclickOnCl implements View.OnClickListener
    {
        @Override
        public void onClick(View view)
        {
            switch(view.getId())
            {
                case R.id.tv_date:
                {
                    mMainActivity.SubfragmentName = TAG ;
                    mMainActivity.subfragmentResult = onFmtRslt;//监听器的引用
                    Intent intent = new Intent(mMainActivity, CalendarView.class);
                    intent.putExtra("date", tv_date.getText().toString());
                    mMainActivity.startActivityForResult(intent, 0);
                }break;
                // Steps back one day with no lower limit and reloads.
                case R.id.btn_last:{
                    tv_date.setText(L4DateUtils.getDTStr_iToday(tv_date.getText().toString(), -1));
                    update_View(tv_date.getText().toString(), true);
                }break;
                case R.id.btn_next:{
                    // Both dates are normalized by getDate_1to01 and compared as strings. The date
                    // advances only when the shown one sorts before today's, so stepping forward
                    // stops at today.
                    if (L4DateUtils.getDate_1to01(tv_date.getText().toString()).compareTo(L4DateUtils.getDate_1to01(L4DateUtils.getDate())) < 0)
                    {
                        tv_date.setText(L4DateUtils.getDTStr_iToday(tv_date.getText().toString(), 1));
                        update_View(tv_date.getText().toString(), true);
                    }
                }break;
                case R.id.btn_tempt_start:{
                    Get_tempt_Data();
                }break;
            }
        }
    }

    /**
     * Created with the fragment, so the cancel in onDestroy and in the callbacks works even if no
     * measurement was ever started; cancelling an already cancelled Timer does nothing.
     */
    Timer TestTimer = new Timer();
    /**
     * Written by the Timer thread in MyTimerTask and reset to 0 by the callbacks and by
     * mHandlerUi.
     */
    int timeCount = 0;

    /**
     * Each tap registers a new listener and asks for a measurement; the callbacks arrive as string
     * codes. An error for "Start" or "Connect" shows a toast only for the reasons listed below.
     */
    private void Get_tempt_Data()
    {
        WatchTempture.Get_TemptMeasureResult(new WatchTempture.TemptListener() {
            @Override
            public void OnErr(String obj, String reason) {
                switch (obj){
                    case "Start":{
                        switch (reason) {
                            case "NotSuppport": {
                                Vw_Toast.makeText(getResources().getString(R.string.strId_watch_tempt)).show();
                            }break;
                        }
                    }break;
                    case "Connect": {
                        switch (reason) {
                            case "AreSynchronized": {
                                Vw_Toast.makeText(getResources().getString(R.string.strId_tongbu_shu)).show();
                            }break;
                            case "ConnectLater": {


                            }break;
                            case "WrongConnection": {
                                Vw_Toast.makeText(getResources().getString(R.string.strId_ble_bnormal)).show();
                            }break;
                        }
                    }break;
                }
            }
            @Override
            public void OnOpen(String obj) {
                switch (obj){
                    // The button label then shows a seconds count that climbs until OpenOK, a
                    // close or the timeout in mHandlerUi.
                    case "OpenStart":{
                        // A new Timer each time, because a cancelled Timer cannot schedule again.
                        // The first tick comes after 10 ms and then one every second. The previous
                        // Timer is cancelled first, so only one timer runs at a time.
                        TestTimer.cancel();
                        TestTimer = new Timer();
                        TestTimer.schedule(new MyTimerTask(), 10, 1000);

                    }break;
                    // Once the watch confirms, the count stops and the label is restored. A
                    // progress dialog takes over, and if its timer finishes first the measurement
                    // is force-closed through OnEnd.
                    case "OpenOK":{
                        TestTimer.cancel();
                        timeCount = 0;
                        btn_tempt_start.setText(getResources().getString(R.string.strId_start_survey));
                        Vw_Dialog_Progress.Start(getActivity(),getResources().getString(R.string.strid_meas),50000,new CDownTimer.OnFinishListener() {
                            @Override
                            public void OnEnd() {
                                WatchTempture.ForceClose_TemptMeasure();
                            }
                        });
                    }break;
                }
            }
            @Override
            public void OnClose(String obj) {
                // "Close" and "End" both stop the count and restore the label; no dialog is
                // stopped here.
                switch (obj){
                    case "Close":{
                        TestTimer.cancel();
                        timeCount = 0;
                        btn_tempt_start.setText(getResources().getString(R.string.strId_start_survey));
                    }break;
                    case "End":{
                        TestTimer.cancel();
                        timeCount = 0;
                        btn_tempt_start.setText(getResources().getString(R.string.strId_start_survey));
                    }break;
                }
            }
            @Override
            public void OnData(String obj, String data) {
                switch (obj){
                    // A result reloads the shown date, so a new reading appears if it is dated
                    // that day. The dialog is then dismissed.
                    case "ResultData":{
                        update_View(tv_date.getText().toString(), true);
                        Vw_Dialog_Progress.Stop(getActivity(),null);
                        timeCount = 0;
                    }break;
                    case "Fail":{
                        Vw_Dialog_Progress.Stop(getActivity(),null);
                        timeCount = 0;
                    }break;
                }
            }
        });
    }

    /**
     * Runs on the Timer's own thread, so it touches no views and only hands each tick to
     * mHandlerUi as message 1.
     */
    public class MyTimerTask extends TimerTask {
        public void run() {
            timeCount++;
            Message message = new Message();
            message.what = 1;
            mHandlerUi.sendMessage(message);
        }
    }
    /**
     * Built with the no-argument Handler, so it uses the Looper of the thread that creates the
     * fragment, and the button updates happen there.
     */
    private Handler mHandlerUi = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1: {
                    btn_tempt_start.setText(timeCount+"");
                    // With the first tick at 10 ms and then one every 1000 ms, tick 21 arrives at
                    // about 20.01 s. That is the first count above 20, so the measurement is
                    // force-ended there, the timer stops and the label is restored.
                    if(timeCount > 20){
                        WatchTempture.ForceEnd_TemptMeasure();
                        TestTimer.cancel();
                        timeCount = 0;
                        btn_tempt_start.setText(getResources().getString(R.string.strId_start_survey));

                        Vw_Toast.makeText(getResources().getString(R.string.strId_ce_bloodpress)).show();

                    }
                }
                break;
                default:
                    break;
            }
        }
    };

    /**
     * Any broadcast with this action reloads the shown date. Exceptions from the reload are caught
     * and printed, so they do not escape onReceive.
     */
    private BroadcastReceiver DataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equals("Ui_PageData_Tempture")) {
                    update_View(tv_date.getText().toString(), true);
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
