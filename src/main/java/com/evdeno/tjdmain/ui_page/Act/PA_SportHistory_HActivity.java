/*
 * Shows a connected device's recorded sport tracks as a list with three summary figures, for one
 * sport and one period. Two radio groups set rg_montionType (sport) and rg_chartType (week, month
 * or year). update_View then loads the device's tracks and runs one of twelve loaders, which
 * filter by a substring of the track name, refill madapter and pass sums to setText_view. The
 * previous and next buttons step tv_date one day and use update_View_ymd for a single-day view. A
 * swipe asks the device to sync, and tapping a row broadcasts its track id and closes the screen.
 */
package com.evdeno.tjdmain.ui_page.Act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evdeno.comm.utils.CDownTimer;
import com.evdeno.comm.utils.TimeUtils;
import com.evdeno.comm.views.Step_listView;
import com.evdeno.comm.views.Vw_Dialog_Progress;
import com.evdeno.comm.views.Vw_History_HAdapter;
import com.evdeno.comm.views.Vw_Toast;
import com.evdeno.comm.views.calendar.CalendarView;
import com.evdeno.tjdmain.R;
import com.evdeno.tjdmain.db.UsrTrackHisDO;
import com.evdeno.tjdmain.db.UsrTrackInfoDO;
import com.evdeno.tjdmain.devices.btv1.BtPP_CH;
import com.evdeno.tjdmain.devices.btv1.DevBt_Mgr;
import com.evdeno.tjdmain.icentre.BaseDataList;
import com.evdeno.tjdmain.icentre.ICC_APPData;
import com.evdeno.tjdmain.icentre.ICC_Contents;
import com.evdeno.tjdmain.utils.MobShare;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * The text of tv_date is the shared current date: the loaders and getPastDate read it directly
 * rather than an argument, so it must be set before a load starts. rg_montionType and rg_chartType
 * pick the loader, and AE_Info and AE_Info_ymd keep the last lists fetched for the period and day
 * views.
 */
public class PA_SportHistory_HActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    public static final String TAG = "PA_SportHistory_HActivity";
    private ImageButton home_left;
    private ImageButton btn_right_share;
    /**
     * tt_lim shows the per-day average, or in the day view the speed; tt_dis_d shows the distance
     * total; tt_amount shows the summed mSumEnergy; tt_all_acti shows the name of the chosen
     * sport.
     */
    private TextView tv_date,tv_sport_tip,tt_lim,tt_dis_d,tt_amount,tt_all_acti, tv_title;
    private Step_listView listView_sport_his;
    /**
     * Handed to madapter when it is built; the loaders change rows only through madapter.clear and
     * madapter.add.
     */
    private List<Vw_History_HAdapter.HistoryData> mdata = null;
    private Vw_History_HAdapter madapter = null;
    private RadioGroup rg,rg_sport;
    /**
     * Pattern "0.00" always prints two decimals, so 12.5 becomes "12.50" and 7 becomes "7.00";
     * DecimalFormat rounds half-even by default.
     */
    DecimalFormat decimalFormat_d01 = null;
    private int hisInt=0;
    /**
     * Every track fetched for the connected address, replaced on each refreshing update_View and
     * read by all twelve period loaders.
     */
    List<BaseDataList.UsrTrackInfo> AE_Info = null;
    /**
     * These twelve fields only hold the element of the current loop step in the matching period
     * loader; nothing outside that loop reads them.
     */
    private BaseDataList.UsrTrackInfo mTrackInfo_wal_w = null;
    private BaseDataList.UsrTrackInfo mTrackInfo_cyc_w = null;
    private BaseDataList.UsrTrackInfo mTrackInfo_run_w = null;
    private BaseDataList.UsrTrackInfo mTrackInfo_cli_w = null;
    private BaseDataList.UsrTrackInfo mTrackInfo_wal_m = null;
    private BaseDataList.UsrTrackInfo mTrackInfo_cyc_m = null;
    private BaseDataList.UsrTrackInfo mTrackInfo_run_m = null;
    private BaseDataList.UsrTrackInfo mTrackInfo_cli_m = null;
    private BaseDataList.UsrTrackInfo mTrackInfo_wal_y = null;
    private BaseDataList.UsrTrackInfo mTrackInfo_cyc_y = null;
    private BaseDataList.UsrTrackInfo mTrackInfo_run_y = null;
    private BaseDataList.UsrTrackInfo mTrackInfo_cli_y = null;
    /**
     * getLists is called with the address alone for the period views, and with the address and a
     * zero-padded date for the day view.
     */
    private UsrTrackInfoDO TrackInfoDO = new UsrTrackInfoDO();
    private UsrTrackHisDO TrackHisDO = new UsrTrackHisDO();
    /**
     * Tracks of one date, filled by update_View_ymd and read by the four Data_* methods.
     */
    List<BaseDataList.UsrTrackInfo> AE_Info_ymd = null;
    /**
     * Loop cursors for the four Data_* methods, used like the period cursors above.
     */
    private BaseDataList.UsrTrackInfo mTrackInfo_wal = null;
    private BaseDataList.UsrTrackInfo mTrackInfo_cyc = null;
    private BaseDataList.UsrTrackInfo mTrackInfo_run = null;
    private BaseDataList.UsrTrackInfo mTrackInfo_cli = null;
    private int rg_chartType = 0;//0-week,1-month,2-year
    private int rg_montionType = 0;//0-walking, 1-cycling, 2-running, 3-climbing
    /**
     * Read from ICC_APPData at the start of each update_View. "IN LB" switches distances to miles
     * and any other value keeps Km. update_View_ymd does not reread it, so the day view uses the
     * value from the last update_View.
     */
    private String unitStr;
    /**
     * The spinner is stopped by onRefresh when no sync starts, by Data_syn on an error code, or by
     * mBTPP_Listener when the device reports.
     */
    private SwipeRefreshLayout mSwipLayout;

    /**
     * Only builds the screen; no tracks are loaded here. The first load comes from onResume, which
     * runs after init_View has put today's date in tv_date.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sports_history_h);
        Log.e(TAG, "onCreate()---------->");
        init_View();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy()---------->");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e(TAG, "onStop()---------->");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e(TAG, "onStart()---------->");
    }

    /**
     * Rebuilds the period view from tv_date on every return to the foreground, keeping the sport
     * and period the user chose. After a calendar pick, onActivityResult runs before onResume, so
     * that date is loaded twice.
     */
    @Override
    protected void onResume() {

        super.onResume();
        update_View(tv_date.getText().toString(),true);
        Log.e(TAG, "onResume()---------->");
    }

    /**
     * Only request code 0, the calendar opened from onClick, is acted on.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (requestCode == 0)
            doReseult(requestCode, resultCode, data);
    }

    /**
     * Finds the views, builds the adapter, wires the clicks and sets tv_date to today. It must run
     * before any load, since every loader reads tv_date and writes to madapter and the tt_ views.
     */
    public void init_View(){
        decimalFormat_d01 = new DecimalFormat("0.00");
        listView_sport_his = (Step_listView) findViewById(R.id.tv_sport_history);
        mdata = new LinkedList<Vw_History_HAdapter.HistoryData>();
        // The cast holds because mdata was just created as a LinkedList, the type the adapter
        // constructor takes.
        madapter=new Vw_History_HAdapter((LinkedList<Vw_History_HAdapter.HistoryData>)mdata,this);
        listView_sport_his.setAdapter(madapter);

        listView_sport_his.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked row is passed in as view; the track id and start time are read from
                // the row's hidden text views.
                TextView tt_TrackId = (TextView) view.findViewById(R.id.tt_TrackId);
                TextView tt_startTime = (TextView) view.findViewById(R.id.tt_startTime);
                String tt_Tract = tt_TrackId.getText().toString();
                String startTim = tt_startTime.getText().toString();
                Intent intent = new Intent();
                // The broadcast carries the strings read from the row as Intrackid and StartTime,
                // a fixed Type value and, as hisStr, the chosen sport index.
                intent.setAction("UPDATE_view");
                intent.putExtra("Intrackid", tt_Tract);
                intent.putExtra("StartTime", startTim);
                intent.putExtra("Type", "type");
                // hisStr is rg_montionType written as text, "0" to "3"; with any other value the
                // extra is left out.
                if (rg_montionType == 0) {
                    intent.putExtra("hisStr", "0");
                } else if (rg_montionType == 1) {
                    intent.putExtra("hisStr", "1");
                } else if (rg_montionType == 2) {
                    intent.putExtra("hisStr", "2");
                } else if (rg_montionType == 3) {
                    intent.putExtra("hisStr", "3");
                }
                sendBroadcast(intent);
                // The history screen closes as soon as a track has been picked and announced.
                finish();
            }
        });
        tv_title = (TextView) findViewById(R.id.tv_title);
        home_left = (ImageButton)findViewById(R.id.home_left);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_sport_tip=(TextView)findViewById(R.id.tv_sport_tip);
        btn_right_share = (ImageButton) findViewById(R.id.btn_right);

        rg = (RadioGroup) findViewById(R.id.rg);
        rg_sport = (RadioGroup) findViewById(R.id.rg_sport);
        tt_lim = (TextView) findViewById(R.id.tt_lim);
        tt_dis_d = (TextView) findViewById(R.id.tt_dis_d);
        tt_amount = (TextView) findViewById(R.id.tt_amount);
        tt_all_acti=(TextView) findViewById(R.id.tt_all_acti);

        // Today's date in "yyyy-M-d" form, where single-digit months and days are not padded;
        // loaders pass it through DateFmt_1to01 before matching it against start times.
        tv_date.setText(TimeUtils.Get_DTStr_Now("yyyy-M-d"));
        findViewById(R.id.btn_last).setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
        tv_date.setOnClickListener(this);
        btn_right_share.setOnClickListener(this);
        home_left.setOnClickListener(this);
        findViewById(R.id.btn_last).setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);

        mSwipLayout = (SwipeRefreshLayout)findViewById(R.id.swipeLayout_spot);
        // Pulling the list down calls onRefresh on this activity.
        mSwipLayout.setOnRefreshListener(this);

        // Setting a checked-change listener does not fire for the current selection, so no load
        // happens here. rg_montionType and rg_chartType keep their initial 0 until a radio button
        // changes.
        init_rg();
        init_rg_sport();
    }

    /**
     * Each case sets rg_montionType before calling update_View, because the loader is chosen from
     * that field. The mapping is not in button order: rbtn_run gives 2 and rbtn_cyc gives 1. The
     * label in tt_all_acti is written after the load.
     */
    private void init_rg_sport() {
        rg_sport.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Ids not listed leave the sport and the view unchanged.
                switch(checkedId){
                    case R.id.rbtn_wal:
                        rg_montionType=0;
                        update_View(tv_date.getText().toString(),true);
                        tt_all_acti.setText(getResources().getString(R.string.strId_walking));
                        break;
                    case R.id.rbtn_run:
                        rg_montionType=2;
                        update_View(tv_date.getText().toString(),true);
                        tt_all_acti.setText(getResources().getString(R.string.strId_runing));
                        break;
                    case R.id.rbtn_cyc:
                        rg_montionType=1;
                        update_View(tv_date.getText().toString(),true);
                        tt_all_acti.setText(getResources().getString(R.string.strId_cycling));
                        break;
                    case R.id.rbtn_cli:
                        rg_montionType=3;
                        update_View(tv_date.getText().toString(),true);
                        tt_all_acti.setText(getResources().getString(R.string.strId_climbing));
                        break;
                    default:
                        break;
                }
            }
        });
    }
    /**
     * Sets rg_chartType before update_View for the same reason; a checked id other than the three
     * buttons changes nothing.
     */
    private void init_rg(){
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rbtn_week:
                        rg_chartType = 0;
                        update_View(tv_date.getText().toString(), true);
                        break;
                    case R.id.rbtn_month:
                        rg_chartType = 1;
                        update_View(tv_date.getText().toString(), true);
                        break;
                    case R.id.rbtn_year:
                        rg_chartType = 2;
                        update_View(tv_date.getText().toString(), true);
                        break;
                }
            }
        });
    }
    /**
     * Called with the calendar's result. The "Date" extra is written to tv_date before update_View
     * runs; with any other result code the shown date and list stay as they were.
     */
    public void doReseult(final int requestCode, final int resultCode, final Intent data) {
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                String date = data.getStringExtra("Date");
                tv_date.setText(date);
                update_View(tv_date.getText().toString(), true);
            }
        }
    }
    /**
     * Loads all tracks for the connected device and fills the list and totals for the selected
     * sport and period. Every period is measured from the date shown in tv_date, which callers
     * pass as date. With refresh false, or with no connected address, the screen is left
     * unchanged.
     */
    public void update_View(String date ,boolean refresh) {
        // Reread on every call, so each load reflects the currently stored unit setting.
        unitStr = ICC_APPData.GetInstance().getStringData("myInfo_unit");// 公制，英制
        Log.i(TAG, "date=====>:" + TimeUtils.DateFmt_1to01(date));
        if (refresh) {
            // With no connected address AE_Info is not touched, so it still holds the list from
            // the last successful fetch.
            String tempAddr = DevBt_Mgr.GetConnectedAddr();
            Log.i(TAG, "tempAddr:" + tempAddr);
            if (tempAddr != null) {
                // No date is passed, unlike the call in update_View_ymd; each loader applies the
                // chosen period afterwards with substring tests.
                AE_Info = TrackInfoDO.getLists(tempAddr);
                // The outer test picks the sport and the inner test the period; values outside 0
                // to 3 or 0 to 2 fall through with no loader run.
                if (rg_montionType == 0) {
                    if (rg_chartType == 0) {
                        week_Data_wal();
                    } else if (rg_chartType == 1) {
                        month_Data_wal();
                    } else if (rg_chartType == 2) {
                        year_Data_wal();
                    }
                } else if (rg_montionType == 1) {
                    if (rg_chartType == 0) {
                        week_Data_cyc();
                    } else if (rg_chartType == 1) {
                        month_Data_cyc();
                    } else if (rg_chartType == 2) {
                        year_Data_cyc();
                    }
                } else if (rg_montionType == 2) {
                    if (rg_chartType == 0) {
                        week_Data_run();
                    } else if (rg_chartType == 1) {
                        month_Data_run();
                    } else if (rg_chartType == 2) {
                        year_Data_run();
                    }
                } else if (rg_montionType == 3) {
                    if (rg_chartType == 0) {
                        week_Data_cli();
                    } else if (rg_chartType == 1) {
                        month_Data_cli();
                    } else if (rg_chartType == 2) {
                        year_Data_cli();
                    }
                }
            }
        }
    }
    /**
     * Year view for climbing. Tracks whose name contains "cli" are all listed, but only those
     * whose start time holds the shown year add to dis_day and amount. limit is dis_day divided by
     * a fixed 360, not by the days elapsed: a summed mSumDist of 3600 gives tt_lim 10.00 and
     * tt_dis_d 360.00 in Km.
     */
    private void year_Data_cli() {
        float limit=0,dis_day=0,amount=0;
        // With a null or empty list nothing is cleared or recomputed, so the rows and figures from
        // the previous load stay on screen.
        if (AE_Info != null && AE_Info.size() > 0) {
            // Clearing first stops rows of the previous sport or period from remaining in the
            // list.
            madapter.clear();
            for (int i = 0; i < AE_Info.size(); i++) {
                mTrackInfo_cli_y = AE_Info.get(i);
                // The sport is told only by a substring of mTrackName, so any name containing
                // "cli" counts, whatever else it holds.
                if (mTrackInfo_cli_y.mTrackName.contains("cli")) {
                    // The year test is a substring match of "yyyy" anywhere in the start time
                    // string, so a year that appears elsewhere in the text would also match. The
                    // year is the one shown in tv_date.
                    if(mTrackInfo_cli_y.mTrStartTim.contains(TimeUtils.DateFmt_1to01(tv_date.getText().toString()).substring(0, 4))) {
                        // Float.parseFloat throws NumberFormatException on a non-numeric mSumDist
                        // or mSumEnergy, and that exception leaves update_View.
                        dis_day += Float.parseFloat(mTrackInfo_cli_y.mSumDist);
                        amount += Float.parseFloat(mTrackInfo_cli_y.mSumEnergy);
                    }
                    // Every climbing track is listed whatever its year; only the totals above are
                    // limited to the shown year. A stored mSumDist of "125" shows as 12.50 Km,
                    // or 12.5 * 0.6213712 = 7.77 mile when the unit is "IN LB".
                    float dist_x = Float.parseFloat(mTrackInfo_cli_y.mSumDist)/10;
                    // Only the exact string "IN LB" selects miles, since equals is case sensitive.
                    if(unitStr.equals("IN LB")) {
                        String s = decimalFormat_d01.format(dist_x * 0.6213712);
                        // HistoryData gets the city name string, the sport label, start time,
                        // track id, end time, formatted distance and unit label, in that order.
                        madapter.add(new Vw_History_HAdapter.HistoryData(getResources().getString(R.string.strId_city_name),
                                getResources().getString(R.string.strId_mountaineering),mTrackInfo_cli_y.mTrStartTim, mTrackInfo_cli_y.mTrackID,mTrackInfo_cli_y.mTrEndTim,s,"mile"));
                    }else {
                        String s = decimalFormat_d01.format(dist_x);
                        madapter.add(new Vw_History_HAdapter.HistoryData(getResources().getString(R.string.strId_city_name),
                                getResources().getString(R.string.strId_mountaineering),mTrackInfo_cli_y.mTrStartTim, mTrackInfo_cli_y.mTrackID,mTrackInfo_cli_y.mTrEndTim,s,"Km"));
                    }
                }
            }
            // Divided after the loop, so a year with no matching tracks gives 0 and shows 0.00.
            limit =dis_day/360;
            setText_view(limit,dis_day,amount);
        }
    }
    /**
     * Month view for climbing. It is built like year_Data_cli but matches the first seven
     * characters of the padded date, year and month, and divides by a fixed 30. A month summing
     * 600 shows tt_lim 20.00 and tt_dis_d 60.00 Km.
     */
    private void month_Data_cli() {
        float limit=0,dis_day=0,amount=0;
        if (AE_Info != null && AE_Info.size() > 0) {
            madapter.clear();
            for (int i = 0; i < AE_Info.size(); i++) {
                mTrackInfo_cli_m = AE_Info.get(i);
                if (mTrackInfo_cli_m.mTrackName.contains("cli")) {
                    // The month of tv_date is zero padded, for example 2024-03, so this match
                    // depends on mTrStartTim also being stored with a two-digit month.
                    if(mTrackInfo_cli_m.mTrStartTim.contains(TimeUtils.DateFmt_1to01(tv_date.getText().toString()).substring(0, 7))) {
                        dis_day += Float.parseFloat(mTrackInfo_cli_m.mSumDist);
                        amount += Float.parseFloat(mTrackInfo_cli_m.mSumEnergy);
                    }
                    // As in the year view, every climbing track is listed, not only this month's.
                    float dist_x = Float.parseFloat(mTrackInfo_cli_m.mSumDist)/10;
                    if(unitStr.equals("IN LB")) {
                        String s = decimalFormat_d01.format(dist_x * 0.6213712);
                        madapter.add(new Vw_History_HAdapter.HistoryData(getResources().getString(R.string.strId_city_name),
                                getResources().getString(R.string.strId_mountaineering),mTrackInfo_cli_m.mTrStartTim, mTrackInfo_cli_m.mTrackID,mTrackInfo_cli_m.mTrEndTim,s,"mile"));
                    }else {
                        String s = decimalFormat_d01.format(dist_x);
                        madapter.add(new Vw_History_HAdapter.HistoryData(getResources().getString(R.string.strId_city_name),
                                getResources().getString(R.string.strId_mountaineering),mTrackInfo_cli_m.mTrStartTim, mTrackInfo_cli_m.mTrackID,mTrackInfo_cli_m.mTrEndTim,s,"Km"));
                    }
                }
            }
            limit =dis_day/30;
            setText_view(limit,dis_day,amount);
        }
    }
    /**
     * Week view for climbing. The seven calendar days before the shown date, from getPastDate(7)
     * to getPastDate(1), each keep their own distance and energy sum, and these are added up.
     * limit is the total over 7, so tracks of 70, 140 and 210 on those days give dis_day 420,
     * tt_lim 60.00 and tt_dis_d 42.00 Km.
     */
    private void week_Data_cli() {
        float limit=0,dis_day=0,amount=0,dis_7d=0,dis_6d=0,dis_5d=0,dis_4d=0,dis_3d=0,dis_2d=0,dis_1d=0;
        float ene_7d=0,ene_6d=0,ene_5d=0,ene_4d=0,ene_3d=0,ene_2d=0,ene_1d=0;
        if (AE_Info != null && AE_Info.size() > 0) {
            madapter.clear();
            for (int i = 0; i < AE_Info.size(); i++) {
                mTrackInfo_cli_w = AE_Info.get(i);
                if (mTrackInfo_cli_w.mTrackName.contains("cli")) {
                    // The week buckets sum every climbing track of each day. The else-if chain
                    // also means each track lands in at most one bucket, tried from 7 days back
                    // to 1 day back.
                    if(mTrackInfo_cli_w.mTrStartTim.contains(getPastDate(7))) {
                        dis_7d += Float.parseFloat(mTrackInfo_cli_w.mSumDist);
                        ene_7d += Float.parseFloat(mTrackInfo_cli_w.mSumEnergy);
                    }else if (mTrackInfo_cli_w.mTrStartTim.contains(getPastDate(6))) {
                        dis_6d += Float.parseFloat(mTrackInfo_cli_w.mSumDist);
                        ene_6d += Float.parseFloat(mTrackInfo_cli_w.mSumEnergy);
                    }else if (mTrackInfo_cli_w.mTrStartTim.contains(getPastDate(5))) {
                        dis_5d += Float.parseFloat(mTrackInfo_cli_w.mSumDist);
                        ene_5d += Float.parseFloat(mTrackInfo_cli_w.mSumEnergy);
                    }else if (mTrackInfo_cli_w.mTrStartTim.contains(getPastDate(4))) {
                        dis_4d += Float.parseFloat(mTrackInfo_cli_w.mSumDist);
                        ene_4d += Float.parseFloat(mTrackInfo_cli_w.mSumEnergy);
                    }else if (mTrackInfo_cli_w.mTrStartTim.contains(getPastDate(3))) {
                        dis_3d += Float.parseFloat(mTrackInfo_cli_w.mSumDist);
                        ene_3d += Float.parseFloat(mTrackInfo_cli_w.mSumEnergy);
                    }else if (mTrackInfo_cli_w.mTrStartTim.contains(getPastDate(2))) {
                        dis_2d += Float.parseFloat(mTrackInfo_cli_w.mSumDist);
                        ene_2d += Float.parseFloat(mTrackInfo_cli_w.mSumEnergy);
                    }else if (mTrackInfo_cli_w.mTrStartTim.contains(getPastDate(1))) {
                        dis_1d += Float.parseFloat(mTrackInfo_cli_w.mSumDist);
                        ene_1d += Float.parseFloat(mTrackInfo_cli_w.mSumEnergy);
                    }
                    // The listing is not limited to the week; every climbing track gets a row.
                    float dist_x=Float.parseFloat(mTrackInfo_cli_w.mSumDist)/10;
                    if(unitStr.equals("IN LB")) {
                        String s =  decimalFormat_d01.format(dist_x * 0.6213712);
                        madapter.add(new Vw_History_HAdapter.HistoryData(getResources().getString(R.string.strId_city_name),
                                getResources().getString(R.string.strId_mountaineering),mTrackInfo_cli_w.mTrStartTim, mTrackInfo_cli_w.mTrackID,mTrackInfo_cli_w.mTrEndTim,s,"mile"));
                    }else {
                        String s = decimalFormat_d01.format(dist_x);
                        madapter.add(new Vw_History_HAdapter.HistoryData(getResources().getString(R.string.strId_city_name),
                                getResources().getString(R.string.strId_mountaineering),mTrackInfo_cli_w.mTrStartTim, mTrackInfo_cli_w.mTrackID,mTrackInfo_cli_w.mTrEndTim,s,"Km"));
                    }
                }
            }
            // Only tracks that landed in a bucket reach these sums; tracks of the shown day or
            // older than seven days add nothing.
            dis_day =dis_7d+dis_6d+dis_5d+dis_4d+dis_3d+dis_2d+dis_1d;
            amount =ene_7d+ene_6d+ene_5d+ene_4d+ene_3d+ene_2d+ene_1d;
            limit =dis_day/7;
            setText_view(limit,dis_day,amount);
        }
    }
    /**
     * Year view for running. It follows the steps of year_Data_cli with "run" as the name test and
     * strId_run_ as the row label, including the fixed 360 divisor and listing every running track
     * whatever its year.
     */
    private void year_Data_run() {
        float limit=0,dis_day=0,amount=0;
        // As in the climbing loaders, a null or empty AE_Info leaves the screen as the previous
        // load left it.
        if (AE_Info != null && AE_Info.size() > 0) {
            madapter.clear();
            for (int i = 0; i < AE_Info.size(); i++) {
                mTrackInfo_run_y = AE_Info.get(i);
                if (mTrackInfo_run_y.mTrackName.contains("run")) {
                    if(mTrackInfo_run_y.mTrStartTim.contains(TimeUtils.DateFmt_1to01(tv_date.getText().toString()).substring(0, 4))) {
                        dis_day += Float.parseFloat(mTrackInfo_run_y.mSumDist);
                        amount += Float.parseFloat(mTrackInfo_run_y.mSumEnergy);
                    }
                    float dist_x=Float.parseFloat(mTrackInfo_run_y.mSumDist)/10;
                    if(unitStr.equals("IN LB")) {
                        String s =  decimalFormat_d01.format(dist_x * 0.6213712) ;
                        madapter.add(new Vw_History_HAdapter.HistoryData(getResources().getString(R.string.strId_city_name),
                                getResources().getString(R.string.strId_run_),mTrackInfo_run_y.mTrStartTim, mTrackInfo_run_y.mTrackID,mTrackInfo_run_y.mTrEndTim,s,"mile"));
                    }else {
                        String s = decimalFormat_d01.format(dist_x);
                        madapter.add(new Vw_History_HAdapter.HistoryData(getResources().getString(R.string.strId_city_name),
                                getResources().getString(R.string.strId_run_),mTrackInfo_run_y.mTrStartTim, mTrackInfo_run_y.mTrackID,mTrackInfo_run_y.mTrEndTim,s,"Km"));
                    }
                }
            }
            limit =dis_day/360;
            setText_view(limit,dis_day,amount);
        }
    }
    /**
     * Month view for running. It matches on the padded year and month and divides by 30, as
     * month_Data_cli does.
     */
    private void month_Data_run() {
        float limit=0,dis_day=0,amount=0;
        if (AE_Info != null && AE_Info.size() > 0) {
            madapter.clear();
            for (int i = 0; i < AE_Info.size (); i++) {
                mTrackInfo_run_m = AE_Info.get(i);
                if (mTrackInfo_run_m.mTrackName.contains("run")) {
                    if(mTrackInfo_run_m.mTrStartTim.contains(TimeUtils.DateFmt_1to01(tv_date.getText().toString()).substring(0, 7))) {
                        dis_day += Float.parseFloat(mTrackInfo_run_m.mSumDist);
                        amount += Float.parseFloat(mTrackInfo_run_m.mSumEnergy);
                    }
                    float dist_x=Float.parseFloat(mTrackInfo_run_m.mSumDist)/10;
                    if(unitStr.equals("IN LB")) {
                        String s = decimalFormat_d01.format(dist_x * 0.6213712);
                        madapter.add(new Vw_History_HAdapter.HistoryData(getResources().getString(R.string.strId_city_name),
                                getResources().getString(R.string.strId_run_),mTrackInfo_run_m.mTrStartTim, mTrackInfo_run_m.mTrackID,mTrackInfo_run_m.mTrEndTim,s,"mile"));
                    }else {
                        String s = decimalFormat_d01.format(dist_x);
                        madapter.add(new Vw_History_HAdapter.HistoryData(getResources().getString(R.string.strId_city_name),
                                getResources().getString(R.string.strId_run_),mTrackInfo_run_m.mTrStartTim, mTrackInfo_run_m.mTrackID,mTrackInfo_run_m.mTrEndTim,s,"Km"));
                    }
                }
            }
            limit =dis_day/30;
            setText_view(limit,dis_day,amount);
        }
    }
    /**
     * Week view for running, with the seven daily buckets and the divisor of 7 used in
     * week_Data_cli.
     */
    private void week_Data_run() {
        float limit=0,dis_day=0,amount=0,dis_7d=0,dis_6d=0,dis_5d=0,dis_4d=0,dis_3d=0,dis_2d=0,dis_1d=0;
        float ene_7d=0,ene_6d=0,ene_5d=0,ene_4d=0,ene_3d=0,ene_2d=0,ene_1d=0;
        if (AE_Info != null && AE_Info.size() > 0){
            madapter.clear();
            for (int i = 0; i < AE_Info.size(); i++) {
                mTrackInfo_run_w = AE_Info.get(i);
                if (mTrackInfo_run_w.mTrackName.contains("run")) {
                    // Same per-day rule as the other week loops: every running track of a day is
                    // summed, and the shown day's tracks fall in no bucket.
                    if(mTrackInfo_run_w.mTrStartTim.contains(getPastDate(7))) {
                        dis_7d += Float.parseFloat(mTrackInfo_run_w.mSumDist);
                        ene_7d += Float.parseFloat(mTrackInfo_run_w.mSumEnergy);
                    }else if (mTrackInfo_run_w.mTrStartTim.contains(getPastDate(6))) {
                        dis_6d += Float.parseFloat(mTrackInfo_run_w.mSumDist);
                        ene_6d += Float.parseFloat(mTrackInfo_run_w.mSumEnergy);
                    }else if (mTrackInfo_run_w.mTrStartTim.contains(getPastDate(5))) {
                        dis_5d += Float.parseFloat(mTrackInfo_run_w.mSumDist);
                        ene_5d += Float.parseFloat(mTrackInfo_run_w.mSumEnergy);
                    }else if (mTrackInfo_run_w.mTrStartTim.contains(getPastDate(4))) {
                        dis_4d += Float.parseFloat(mTrackInfo_run_w.mSumDist);
                        ene_4d += Float.parseFloat(mTrackInfo_run_w.mSumEnergy);
                    }else if (mTrackInfo_run_w.mTrStartTim.contains(getPastDate(3))) {
                        dis_3d += Float.parseFloat(mTrackInfo_run_w.mSumDist);
                        ene_3d += Float.parseFloat(mTrackInfo_run_w.mSumEnergy);
                    }else if (mTrackInfo_run_w.mTrStartTim.contains(getPastDate(2))) {
                        dis_2d += Float.parseFloat(mTrackInfo_run_w.mSumDist);
                        ene_2d += Float.parseFloat(mTrackInfo_run_w.mSumEnergy);
                    }else if (mTrackInfo_run_w.mTrStartTim.contains(getPastDate(1))) {
                        dis_1d += Float.parseFloat(mTrackInfo_run_w.mSumDist);
                        ene_1d += Float.parseFloat(mTrackInfo_run_w.mSumEnergy);
                    }
                    // Row distance in display units: a stored "42" becomes 4.20 Km, or 4.2 *
                    // 0.6213712 = 2.61 mile.
                    float dist_x=Float.parseFloat(mTrackInfo_run_w.mSumDist)/10;
                    if(unitStr.equals("IN LB")) {
                        String s = decimalFormat_d01.format(dist_x * 0.6213712);
                        madapter.add(new Vw_History_HAdapter.HistoryData(getResources().getString(R.string.strId_city_name),
                                getResources().getString(R.string.strId_run_),mTrackInfo_run_w.mTrStartTim, mTrackInfo_run_w.mTrackID,mTrackInfo_run_w.mTrEndTim,s,"mile"));
                    }else {
                        String s = decimalFormat_d01.format(dist_x);
                        madapter.add(new Vw_History_HAdapter.HistoryData(getResources().getString(R.string.strId_city_name),
                                getResources().getString(R.string.strId_run_),mTrackInfo_run_w.mTrStartTim, mTrackInfo_run_w.mTrackID,mTrackInfo_run_w.mTrEndTim,s,"Km"));
                    }
                }
            }
            // Tracks outside the seven buckets are listed but not summed, so the list can show
            // more distance than tt_dis_d.
            dis_day =dis_7d+dis_6d+dis_5d+dis_4d+dis_3d+dis_2d+dis_1d;
            amount =ene_7d+ene_6d+ene_5d+ene_4d+ene_3d+ene_2d+ene_1d;
            limit =dis_day/7;
            setText_view(limit,dis_day,amount);
        }
    }

    /**
     * Year view for cycling, with the same flow as the other year loaders, "cyc" as the name test
     * and strId_riding as the label.
     */
    private void year_Data_cyc() {
        float limit=0,dis_day=0,amount=0;
        if (AE_Info != null && AE_Info.size() > 0) {
            madapter.clear();
            for (int i = 0; i < AE_Info.size(); i++) {
                mTrackInfo_cyc_y = AE_Info.get(i);
                if (mTrackInfo_cyc_y.mTrackName.contains("cyc")) {
                    if(mTrackInfo_cyc_y.mTrStartTim.contains(TimeUtils.DateFmt_1to01(tv_date.getText().toString()).substring(0, 4))) {
                        dis_day += Float.parseFloat(mTrackInfo_cyc_y.mSumDist);
                        amount += Float.parseFloat(mTrackInfo_cyc_y.mSumEnergy);
                    }
                    float dist_x=Float.parseFloat(mTrackInfo_cyc_y.mSumDist)/10;
                    if(unitStr.equals("IN LB")) {
                        String s =  decimalFormat_d01.format(dist_x * 0.6213712);
                        madapter.add(new Vw_History_HAdapter.HistoryData(getResources().getString(R.string.strId_city_name),
                                getResources().getString(R.string.strId_riding),mTrackInfo_cyc_y.mTrStartTim, mTrackInfo_cyc_y.mTrackID,mTrackInfo_cyc_y.mTrEndTim,s,"mile"));
                    }else {
                        String s =  decimalFormat_d01.format(dist_x);
                        madapter.add(new Vw_History_HAdapter.HistoryData(getResources().getString(R.string.strId_city_name),
                                getResources().getString(R.string.strId_riding),mTrackInfo_cyc_y.mTrStartTim, mTrackInfo_cyc_y.mTrackID,mTrackInfo_cyc_y.mTrEndTim,s,"Km"));
                    }
                }
            }
            // limit ignores how far into the year the shown date is; the total is always spread
            // over 360.
            limit =dis_day/360;
            setText_view(limit,dis_day,amount);
        }
    }
    /**
     * Month view for cycling; the month total is spread over 30 whatever the month's length.
     */
    private void month_Data_cyc() {
        float limit=0,dis_day=0,amount=0;
        if (AE_Info != null && AE_Info.size() > 0){
            madapter.clear();
            for (int i = 0; i < AE_Info.size(); i++) {
                mTrackInfo_cyc_m = AE_Info.get(i);
                if (mTrackInfo_cyc_m.mTrackName.contains("cyc")) {
                    if(mTrackInfo_cyc_m.mTrStartTim.contains(TimeUtils.DateFmt_1to01(tv_date.getText().toString()).substring(0, 7))) {
                        dis_day += Float.parseFloat(mTrackInfo_cyc_m.mSumDist);
                        amount += Float.parseFloat(mTrackInfo_cyc_m.mSumEnergy);
                    }
                    float dist_x = Float.parseFloat(mTrackInfo_cyc_m.mSumDist)/10;
                    if(unitStr.equals("IN LB")) {
                        String s = decimalFormat_d01.format(dist_x * 0.6213712);
                        madapter.add(new Vw_History_HAdapter.HistoryData(getResources().getString(R.string.strId_city_name),
                                getResources().getString(R.string.strId_riding),mTrackInfo_cyc_m.mTrStartTim, mTrackInfo_cyc_m.mTrackID,mTrackInfo_cyc_m.mTrEndTim,s,"mile"));
                    }else {
                        String s =  decimalFormat_d01.format(dist_x);
                        madapter.add(new Vw_History_HAdapter.HistoryData(getResources().getString(R.string.strId_city_name),
                                getResources().getString(R.string.strId_riding),mTrackInfo_cyc_m.mTrStartTim, mTrackInfo_cyc_m.mTrackID,mTrackInfo_cyc_m.mTrEndTim,s,"Km"));
                    }
                }
            }
            limit =dis_day/30;
            setText_view(limit,dis_day,amount);
        }
    }
    /**
     * Week view for cycling, bucketed by day as in week_Data_cli.
     */
    private void week_Data_cyc() {
        float limit=0,dis_day=0,amount=0,dis_7d=0,dis_6d=0,dis_5d=0,dis_4d=0,dis_3d=0,dis_2d=0,dis_1d=0;
        float ene_7d=0,ene_6d=0,ene_5d=0,ene_4d=0,ene_3d=0,ene_2d=0,ene_1d=0;
        if (AE_Info != null && AE_Info.size() > 0) {
            madapter.clear();
            for (int i = 0; i < AE_Info.size(); i++) {
                mTrackInfo_cyc_w = AE_Info.get(i);
                if (mTrackInfo_cyc_w.mTrackName.contains("cyc")) {
                    // Same per-day rule as the other week loops: every cycling track of a day is
                    // summed, and the shown day's tracks are left out of the totals while still
                    // being listed below.
                    if(mTrackInfo_cyc_w.mTrStartTim.contains(getPastDate(7))) {
                        dis_7d += Float.parseFloat(mTrackInfo_cyc_w.mSumDist);
                        ene_7d += Float.parseFloat(mTrackInfo_cyc_w.mSumEnergy);
                    }else if (mTrackInfo_cyc_w.mTrStartTim.contains(getPastDate(6))) {
                        dis_6d += Float.parseFloat(mTrackInfo_cyc_w.mSumDist);
                        ene_6d += Float.parseFloat(mTrackInfo_cyc_w.mSumEnergy);
                    }else if (mTrackInfo_cyc_w.mTrStartTim.contains(getPastDate(5))) {
                        dis_5d += Float.parseFloat(mTrackInfo_cyc_w.mSumDist);
                        ene_5d += Float.parseFloat(mTrackInfo_cyc_w.mSumEnergy);
                    }else if (mTrackInfo_cyc_w.mTrStartTim.contains(getPastDate(4))) {
                        dis_4d += Float.parseFloat(mTrackInfo_cyc_w.mSumDist);
                        ene_4d += Float.parseFloat(mTrackInfo_cyc_w.mSumEnergy);
                    }else if (mTrackInfo_cyc_w.mTrStartTim.contains(getPastDate(3))) {
                        dis_3d += Float.parseFloat(mTrackInfo_cyc_w.mSumDist);
                        ene_3d += Float.parseFloat(mTrackInfo_cyc_w.mSumEnergy);
                    }else if (mTrackInfo_cyc_w.mTrStartTim.contains(getPastDate(2))) {
                        dis_2d += Float.parseFloat(mTrackInfo_cyc_w.mSumDist);
                        ene_2d += Float.parseFloat(mTrackInfo_cyc_w.mSumEnergy);
                    }else if (mTrackInfo_cyc_w.mTrStartTim.contains(getPastDate(1))) {
                        dis_1d += Float.parseFloat(mTrackInfo_cyc_w.mSumDist);
                        ene_1d += Float.parseFloat(mTrackInfo_cyc_w.mSumEnergy);
                    }
                    // Each row's distance is the stored value over 10, the same scale setText_view
                    // uses for the total.
                    float dist_x =Float.parseFloat(mTrackInfo_cyc_w.mSumDist)/10;
                    if(unitStr.equals("IN LB")) {
                        String s = decimalFormat_d01.format(dist_x * 0.6213712);
                        madapter.add(new Vw_History_HAdapter.HistoryData(getResources().getString(R.string.strId_city_name),
                                getResources().getString(R.string.strId_riding),mTrackInfo_cyc_w.mTrStartTim, mTrackInfo_cyc_w.mTrackID,mTrackInfo_cyc_w.mTrEndTim,s,"mile"));
                    }else {
                        String s = decimalFormat_d01.format(dist_x);
                        madapter.add(new Vw_History_HAdapter.HistoryData(getResources().getString(R.string.strId_city_name),
                                getResources().getString(R.string.strId_riding),mTrackInfo_cyc_w.mTrStartTim, mTrackInfo_cyc_w.mTrackID,mTrackInfo_cyc_w.mTrEndTim,s,"Km"));
                    }
                }
            }
            dis_day =dis_7d+dis_6d+dis_5d+dis_4d+dis_3d+dis_2d+dis_1d;
            amount =ene_7d+ene_6d+ene_5d+ene_4d+ene_3d+ene_2d+ene_1d;
            limit =dis_day/7;
            setText_view(limit,dis_day,amount);
        }
    }

    /**
     * Year view for walking. Rows carry strId_marathon as their label, and "wal" is the name test.
     */
    private void year_Data_wal() {
        float limit=0,dis_day=0,amount=0;
        if (AE_Info != null && AE_Info.size() > 0){
            madapter.clear();
            for (int i = 0; i < AE_Info.size(); i++) {
                mTrackInfo_wal_y = AE_Info.get(i);
                if (mTrackInfo_wal_y.mTrackName.contains("wal")) {
                    // The year is the first four characters of the padded tv_date, so moving to
                    // another year changes which tracks are summed but not which are listed.
                    if (mTrackInfo_wal_y.mTrStartTim.contains(TimeUtils.DateFmt_1to01(tv_date.getText().toString()).substring(0, 4))) {
                        dis_day += Float.parseFloat(mTrackInfo_wal_y.mSumDist);
                        amount += Float.parseFloat(mTrackInfo_wal_y.mSumEnergy);
                    }
                    float dist_x =Float.parseFloat(mTrackInfo_wal_y.mSumDist)/10;
                    if(unitStr.equals("IN LB")) {
                        String s =decimalFormat_d01.format(dist_x * 0.6213712);
                        madapter.add(new Vw_History_HAdapter.HistoryData(getResources().getString(R.string.strId_city_name),
                                getResources().getString(R.string.strId_marathon),mTrackInfo_wal_y.mTrStartTim, mTrackInfo_wal_y.mTrackID,mTrackInfo_wal_y.mTrEndTim,s,"mile"));
                    }else {
                        String s =decimalFormat_d01.format(dist_x);
                        madapter.add(new Vw_History_HAdapter.HistoryData(getResources().getString(R.string.strId_city_name),
                                getResources().getString(R.string.strId_marathon),mTrackInfo_wal_y.mTrStartTim, mTrackInfo_wal_y.mTrackID,mTrackInfo_wal_y.mTrEndTim,s,"Km"));
                    }

                }
            }
            limit =dis_day/360;
            setText_view(limit,dis_day,amount);
        }
    }
    /**
     * Month view for walking, as month_Data_cli with the "wal" name test.
     */
    private void month_Data_wal() {
        float limit=0,dis_day=0,amount=0;
        if (AE_Info != null && AE_Info.size() > 0){
            madapter.clear();
            for (int i = 0; i < AE_Info.size(); i++) {
                mTrackInfo_wal_m = AE_Info.get(i);
                if (mTrackInfo_wal_m.mTrackName.contains("wal")) {
                    if(mTrackInfo_wal_m.mTrStartTim.contains(TimeUtils.DateFmt_1to01(tv_date.getText().toString()).substring(0, 7))) {
                        dis_day += Float.parseFloat(mTrackInfo_wal_m.mSumDist);
                        amount += Float.parseFloat(mTrackInfo_wal_m.mSumEnergy);
                    }
                    float dist_x =Float.parseFloat(mTrackInfo_wal_m.mSumDist)/10;
                    if(unitStr.equals("IN LB")) {
                        String s =decimalFormat_d01.format(dist_x * 0.6213712);
                        madapter.add(new Vw_History_HAdapter.HistoryData(getResources().getString(R.string.strId_city_name),
                                getResources().getString(R.string.strId_marathon),mTrackInfo_wal_m.mTrStartTim, mTrackInfo_wal_m.mTrackID,mTrackInfo_wal_m.mTrEndTim,s,"mile"));
                    }else {
                        String s =decimalFormat_d01.format(dist_x);
                        madapter.add(new Vw_History_HAdapter.HistoryData(getResources().getString(R.string.strId_city_name),
                                getResources().getString(R.string.strId_marathon),mTrackInfo_wal_m.mTrStartTim, mTrackInfo_wal_m.mTrackID,mTrackInfo_wal_m.mTrEndTim,s,"Km"));
                    }
                }
            }
            limit =dis_day/30;
            setText_view(limit,dis_day,amount);
        }
    }
    /**
     * Week view for walking, as week_Data_cli with the "wal" name test.
     */
    private void week_Data_wal() {
        float limit=0,dis_day=0,amount=0,dis_7d=0,dis_6d=0,dis_5d=0,dis_4d=0,dis_3d=0,dis_2d=0,dis_1d=0;
        float ene_7d=0,ene_6d=0,ene_5d=0,ene_4d=0,ene_3d=0,ene_2d=0,ene_1d=0;
        if (AE_Info != null && AE_Info.size() > 0) {
            madapter.clear();
            for (int i = 0; i < AE_Info.size(); i++) {
                mTrackInfo_wal_w = AE_Info.get(i);
                if (mTrackInfo_wal_w.mTrackName.contains("wal")) {
                    // Same per-day rule as the other week loops: every walking track of a day is
                    // summed, and the shown day's tracks are not summed though they are still
                    // listed.
                    if (mTrackInfo_wal_w.mTrStartTim.contains(getPastDate(7))) {
                        dis_7d += Float.parseFloat(mTrackInfo_wal_w.mSumDist);
                        ene_7d += Float.parseFloat(mTrackInfo_wal_w.mSumEnergy);
                    } else if (mTrackInfo_wal_w.mTrStartTim.contains(getPastDate(6))) {
                        dis_6d += Float.parseFloat(mTrackInfo_wal_w.mSumDist);
                        ene_6d += Float.parseFloat(mTrackInfo_wal_w.mSumEnergy);
                    } else if (mTrackInfo_wal_w.mTrStartTim.contains(getPastDate(5))) {
                        dis_5d += Float.parseFloat(mTrackInfo_wal_w.mSumDist);
                        ene_5d += Float.parseFloat(mTrackInfo_wal_w.mSumEnergy);
                    } else if (mTrackInfo_wal_w.mTrStartTim.contains(getPastDate(4))) {
                        dis_4d += Float.parseFloat(mTrackInfo_wal_w.mSumDist);
                        ene_4d += Float.parseFloat(mTrackInfo_wal_w.mSumEnergy);
                    } else if (mTrackInfo_wal_w.mTrStartTim.contains(getPastDate(3))) {
                        dis_3d += Float.parseFloat(mTrackInfo_wal_w.mSumDist);
                        ene_3d += Float.parseFloat(mTrackInfo_wal_w.mSumEnergy);
                    } else if (mTrackInfo_wal_w.mTrStartTim.contains(getPastDate(2))) {
                        dis_2d += Float.parseFloat(mTrackInfo_wal_w.mSumDist);
                        ene_2d += Float.parseFloat(mTrackInfo_wal_w.mSumEnergy);
                    } else if (mTrackInfo_wal_w.mTrStartTim.contains(getPastDate(1))) {
                        dis_1d += Float.parseFloat(mTrackInfo_wal_w.mSumDist);
                        ene_1d += Float.parseFloat(mTrackInfo_wal_w.mSumEnergy);
                    }
                    float dist_x = Float.parseFloat(mTrackInfo_wal_w.mSumDist)/10;
                    if (unitStr.equals("IN LB")) {
                        String s = decimalFormat_d01.format(dist_x * 0.6213712);
                        madapter.add(new Vw_History_HAdapter.HistoryData(getResources().getString(R.string.strId_city_name),
                                getResources().getString(R.string.strId_marathon),mTrackInfo_wal_w.mTrStartTim, mTrackInfo_wal_w.mTrackID,mTrackInfo_wal_w.mTrEndTim,s,"mile"));
                    } else {
                        String s = decimalFormat_d01.format(dist_x);
                        madapter.add(new Vw_History_HAdapter.HistoryData(getResources().getString(R.string.strId_city_name),
                                getResources().getString(R.string.strId_marathon),mTrackInfo_wal_w.mTrStartTim, mTrackInfo_wal_w.mTrackID,mTrackInfo_wal_w.mTrEndTim,s,"Km"));
                    }
                }
            }
            // The seven bucket sums give the week total. The division by 7 does not depend on how
            // many days had tracks, so a single track of 70 in the week shows tt_lim 10.00.
            dis_day =dis_7d+dis_6d+dis_5d+dis_4d+dis_3d+dis_2d+dis_1d;
            amount =ene_7d+ene_6d+ene_5d+ene_4d+ene_3d+ene_2d+ene_1d;
            limit =dis_day/7;
            setText_view(limit,dis_day,amount);
        }
    }
    /**
     * Day view used by the previous and next buttons. Unlike update_View, it lists only the tracks
     * of the date in tv_date, turned into zero-padded form by DateFmt_1to01, and ignores
     * rg_chartType.
     */
    public void update_View_ymd(String date,boolean refresh){
        // DateFmt_1to01 pads the shown "yyyy-M-d" date so that the day query gets the padded form.
        String s21 = TimeUtils.DateFmt_1to01(date);
        Log.i(TAG,"date=====>:"+s21);
        // With refresh false, or no connected address, nothing is reloaded and the screen keeps
        // its last contents.
        if(refresh) {
            String tempAddr = DevBt_Mgr.GetConnectedAddr();
            Log.i(TAG, "tempAddr:" + tempAddr);
            if (tempAddr != null) {
                // Unlike update_View, the date is given to the query, so the Data_* methods apply
                // no date test of their own.
                AE_Info_ymd = TrackInfoDO.getLists(tempAddr,s21);
                // rg_chartType plays no part here; only the sport index picks the method.
                if(rg_montionType==0){
                    Data_wal();
                }else if (rg_montionType==1){
                    Data_cyc();
                }else if (rg_montionType==2){
                    Data_run();
                }else if (rg_montionType==3){
                    Data_cli();
                }
            }
        }
    }
    /**
     * Day view for walking. Each walking track adds a row and feeds the running sums of distance,
     * energy and hours, and limit is recomputed from them after every track. If the day has tracks
     * but none are walking, the list empties and setText_view gets zeros, showing 0.00.
     */
    private void Data_wal() {
        float limit=0,dis_day=0,amount=0,time_day=0;
        // Unlike the period loaders, an empty or null day list clears the rows and shows the "00"
        // placeholders instead of keeping the previous screen.
        if (AE_Info_ymd != null && AE_Info_ymd.size() > 0) {
            madapter.clear();
            for (int i = 0; i < AE_Info_ymd.size(); i++) {
                mTrackInfo_wal = AE_Info_ymd.get(i);
                if (mTrackInfo_wal.mTrackName.contains("wal")) {
                    // Every walking track in AE_Info_ymd adds to dis_day, amount and the day's
                    // time, so the totals cover all tracks of the day.
                    dis_day += Float.parseFloat(mTrackInfo_wal.mSumDist);
                    amount += Float.parseFloat(mTrackInfo_wal.mSumEnergy);
                    float dist_x = Float.parseFloat(mTrackInfo_wal.mSumDist)/10;
                    // limit is the day's speed per hour: (dis_day / 10) / (summed mSumTime /
                    // 3600). For example 5.0 over 1800 seconds gives 10.00. A summed time of 0
                    // makes the float division return Infinity or NaN instead of throwing.
                    float time_x = Float.parseFloat(mTrackInfo_wal.mSumTime) / 3600;
                    time_day += time_x;
                    limit = (dis_day/10) / time_day;
                    if (unitStr.equals("IN LB")) {
                        String s = decimalFormat_d01.format(dist_x * 0.6213712);
                        madapter.add(new Vw_History_HAdapter.HistoryData(getResources().getString(R.string.strId_city_name),
                                getResources().getString(R.string.strId_marathon),mTrackInfo_wal.mTrStartTim, mTrackInfo_wal.mTrackID,mTrackInfo_wal.mTrEndTim,s,"mile"));
                    } else {
                        String s = decimalFormat_d01.format(dist_x);
                        madapter.add(new Vw_History_HAdapter.HistoryData(getResources().getString(R.string.strId_city_name),
                                getResources().getString(R.string.strId_marathon),mTrackInfo_wal.mTrStartTim, mTrackInfo_wal.mTrackID,mTrackInfo_wal.mTrEndTim,s,"Km"));
                    }

                }
            }
            setText_view(limit,dis_day,amount);
        } else {
            madapter.clear();
            // Asks the list view to redraw the now empty adapter.
            madapter.notifyDataSetChanged();
            setText_view_fail();
        }
    }
    /**
     * Day view for cycling, with the same steps as Data_wal, the "cyc" test and the strId_riding
     * label.
     */
    private void Data_cyc() {
        float limit=0,dis_day=0,amount=0,time_day=0;
        if (AE_Info_ymd != null && AE_Info_ymd.size() > 0) {
            madapter.clear();
            for (int i = 0; i < AE_Info_ymd.size(); i++) {
                mTrackInfo_cyc = AE_Info_ymd.get(i);
                if (mTrackInfo_cyc.mTrackName.contains("cyc")) {
                    // As in Data_wal, every cycling track in the list adds to the totals and the
                    // speed.
                    dis_day += Float.parseFloat(mTrackInfo_cyc.mSumDist);
                    amount += Float.parseFloat(mTrackInfo_cyc.mSumEnergy);
                    float dist_x = Float.parseFloat(mTrackInfo_cyc.mSumDist)/10;
                    float time_x = Float.parseFloat(mTrackInfo_cyc.mSumTime) / 3600;
                    time_day += time_x;
                    // Two cycling tracks of 50 and 70, each over 1800 seconds, give dis_day 120,
                    // time_day 1.0 and limit (120/10)/1.0 = 12.00.
                    limit = (dis_day/10) / time_day;
                    if (unitStr.equals("IN LB")) {
                        String s =  decimalFormat_d01.format(dist_x * 0.6213712);
                        madapter.add(new Vw_History_HAdapter.HistoryData(getResources().getString(R.string.strId_city_name),
                                getResources().getString(R.string.strId_riding),mTrackInfo_cyc.mTrStartTim, mTrackInfo_cyc.mTrackID,mTrackInfo_cyc.mTrEndTim,s,"mile"));
                    } else {
                        String s =  decimalFormat_d01.format(dist_x);
                        madapter.add(new Vw_History_HAdapter.HistoryData(getResources().getString(R.string.strId_city_name),
                                getResources().getString(R.string.strId_riding),mTrackInfo_cyc.mTrStartTim, mTrackInfo_cyc.mTrackID,mTrackInfo_cyc.mTrEndTim,s,"Km"));
                    }
                }
            }
            setText_view(limit,dis_day,amount);
        } else {
            madapter.clear();
            madapter.notifyDataSetChanged();
            setText_view_fail();
        }
    }
    /**
     * Day view for running, like Data_wal with the "run" test and the strId_run_ label.
     */
    private void Data_run() {
        float limit=0,dis_day=0,amount=0,time_day=0;
        if (AE_Info_ymd != null && AE_Info_ymd.size() > 0) {
            madapter.clear();
            for (int i = 0; i < AE_Info_ymd.size(); i++) {
                mTrackInfo_run = AE_Info_ymd.get(i);
                if (mTrackInfo_run.mTrackName.contains("run")) {
                    // As in Data_wal, every running track in the list adds to the totals and the
                    // speed.
                    dis_day += Float.parseFloat(mTrackInfo_run.mSumDist);
                    amount += Float.parseFloat(mTrackInfo_run.mSumEnergy);
                    float dist_x = Float.parseFloat(mTrackInfo_run.mSumDist)/10;
                    // The division by 3600 turns mSumTime from seconds into hours; a non-numeric
                    // value throws NumberFormatException.
                    float time_x = Float.parseFloat(mTrackInfo_run.mSumTime) / 3600;
                    time_day += time_x;
                    limit = (dis_day/10) / time_day;
                    if (unitStr.equals("IN LB")) {
                        String s =  decimalFormat_d01.format(dist_x * 0.6213712);
                        madapter.add(new Vw_History_HAdapter.HistoryData(getResources().getString(R.string.strId_city_name),
                                getResources().getString(R.string.strId_run_),mTrackInfo_run.mTrStartTim, mTrackInfo_run.mTrackID,mTrackInfo_run.mTrEndTim,s,"mile"));
                    } else {
                        String s = decimalFormat_d01.format(dist_x);
                        madapter.add(new Vw_History_HAdapter.HistoryData(getResources().getString(R.string.strId_city_name),
                                getResources().getString(R.string.strId_run_),mTrackInfo_run.mTrStartTim, mTrackInfo_run.mTrackID,mTrackInfo_run.mTrEndTim,s,"Km"));
                    }
                }
            }
            setText_view(limit,dis_day,amount);
        } else {
            madapter.clear();
            madapter.notifyDataSetChanged();
            setText_view_fail();
        }
    }
    /**
     * Day view for climbing, like Data_wal with the "cli" test and the strId_mountaineering label.
     */
    private void Data_cli() {
        float limit=0,dis_day=0,amount=0,time_day=0;
        if (AE_Info_ymd != null && AE_Info_ymd.size() > 0) {
            madapter.clear();
            for (int i = 0; i < AE_Info_ymd.size(); i++) {
                mTrackInfo_cli = AE_Info_ymd.get(i);
                if (mTrackInfo_cli.mTrackName.contains("cli")) {
                    // As in Data_wal, every climbing track in the list adds to the totals and the
                    // speed.
                    dis_day += Float.parseFloat(mTrackInfo_cli.mSumDist);
                    amount += Float.parseFloat(mTrackInfo_cli.mSumEnergy);
                    float dist_x = Float.parseFloat(mTrackInfo_cli.mSumDist)/10;
                    float time_x = Float.parseFloat(mTrackInfo_cli.mSumTime) / 3600;
                    time_day += time_x;
                    limit = (dis_day/10) / time_day;
                    if (unitStr.equals("IN LB")) {
                        String s = decimalFormat_d01.format(dist_x * 0.6213712);
                        madapter.add(new Vw_History_HAdapter.HistoryData(getResources().getString(R.string.strId_city_name),
                                getResources().getString(R.string.strId_mountaineering),mTrackInfo_cli.mTrStartTim, mTrackInfo_cli.mTrackID,mTrackInfo_cli.mTrEndTim,s,"mile"));
                    } else {
                        String s =  decimalFormat_d01.format(dist_x);
                        madapter.add(new Vw_History_HAdapter.HistoryData(getResources().getString(R.string.strId_city_name),
                                getResources().getString(R.string.strId_mountaineering),mTrackInfo_cli.mTrStartTim, mTrackInfo_cli.mTrackID,mTrackInfo_cli.mTrEndTim,s,"Km"));
                    }

                }
            }
            // Called once after the loop with the last computed limit, so only the cumulative
            // speed for the whole day is shown.
            setText_view(limit,dis_day,amount);
        } else {
            madapter.clear();
            madapter.notifyDataSetChanged();
            setText_view_fail();
        }
    }
    /**
     * dist is in stored units and is divided by 10 here, matching the per-row dist_x scale. The
     * distance total and the average are converted to miles when the rows show miles.
     */
    private void setText_view(Float limit,Float dist,Float amount) {
        // With "IN LB", limit 10 and dist 125 give tt_lim 6.21 and tt_dis_d 12.5 * 0.6213712 =
        // 7.77; any other unit gives 10.00 and 12.50.
        float unit_f = unitStr.equals("IN LB") ? 0.6213712f : 1f;
        tt_lim.setText(decimalFormat_d01.format(limit * unit_f));
        tt_dis_d.setText(decimalFormat_d01.format(dist/10 * unit_f));
        // Energy is shown without any unit conversion.
        tt_amount.setText(decimalFormat_d01.format(amount));
    }
    /**
     * Writes the literal "00" rather than a formatted zero, so an empty day looks different from a
     * day whose totals are 0.00.
     */
    private void setText_view_fail() {
        tt_lim.setText("00");
        tt_dis_d.setText("00");
        tt_amount.setText("00");

    }

    /**
     * Returns the calendar day "past" days before the date in tv_date as "yyyy-MM-dd", the same
     * zero-padded form the week loops match against mTrStartTim with contains(). Subtracting from
     * DAY_OF_YEAR in lenient Calendar rolls back across a year boundary, so from January 3 a past
     * of 7 gives December 27 of the previous year. Day 0, the shown day, is never produced by the
     * week loops, which ask only for 1 to 7.
     */
    public String getPastDate(int past) {
        Calendar calendar = Calendar.getInstance();
        // The padded date plus " 00:00:00" starts the calendar at midnight of the shown day.
        calendar.setTimeInMillis(TimeUtils.Get_TMSec(TimeUtils.DateFmt_1to01(tv_date.getText().toString()) + " 00:00:00"));
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - past);
        Date pastDate = calendar.getTime();
        // SimpleDateFormat and Calendar.getInstance both use the default time zone, so the printed
        // day matches the day computed.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String result = format.format(pastDate);
        return result;
    }

    /**
     * Handles the date label, the share button and day stepping. The calendar opens with request
     * code 0, the only code onActivityResult forwards.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_date:
                intent = new Intent(PA_SportHistory_HActivity.this, CalendarView.class);
                intent.putExtra("date", tv_date.getText().toString());
                startActivityForResult(intent, 0);
                break;
            case R.id.btn_right:
                MobShare.showShare(this);
                break;
            case R.id.btn_last:
                String s2;
                // Moves the shown date back one day in the same unpadded form, then shows the
                // single-day view. update_View is not called, so the week, month or year choice
                // applies again only at the next period load, such as onResume or a radio change.
                s2 = TimeUtils.Get_DTStr_iToday(tv_date.getText().toString(), "yyyy-M-d", -1);
                tv_date.setText(s2);
                update_View_ymd(tv_date.getText().toString(),true);
                break;
            case R.id.btn_next:
                String s3;
                String s4;
                // Both dates are padded before comparing because compareTo works character by
                // character: unpadded, a month "10" would sort before a month "9".
                s3 = TimeUtils.DateFmt_1to01(tv_date.getText().toString());
                s4 = TimeUtils.DateFmt_1to01(TimeUtils.Get_DTStr_Now("yyyy-M-d"));
                // Next advances only while the shown date is before today, so the view never steps
                // into the future; when today is shown, the click does nothing.
                if (s3.compareTo(s4) < 0) {
                    s2 = TimeUtils.Get_DTStr_iToday(tv_date.getText().toString(), "yyyy-M-d", 1);
                    tv_date.setText(s2);
                    update_View_ymd(tv_date.getText().toString(),true);
                }
                break;
        }
    }

    /**
     * Chooses by DevBt_Mgr.BT_STN.Connect_flag: 1 shows strId_is_conn, 2 starts Data_syn, and any
     * other value shows strId_not_conn. Both toast branches stop the spinner at once, since no
     * sync will report back.
     */
    @Override
    public void onRefresh() {

        if(DevBt_Mgr.BT_STN.Connect_flag==1){
            Vw_Toast.makeText(getResources().getString(R.string.strId_is_conn)).show();
            mSwipLayout.setRefreshing(false);
        }else if(DevBt_Mgr.BT_STN.Connect_flag==2){
            Data_syn();
        }else{
            Vw_Toast.makeText(getResources().getString(R.string.strId_not_conn)).show();
            mSwipLayout.setRefreshing(false);
        }

    }

    /**
     * Sends the "X1,GPS1" command only when GetRemoteType() is 0; otherwise n stays 0 and nothing
     * is sent. A negative result stops the spinner, with a toast for -2, -3 and -4 and silently
     * for -1. For 0 or a positive result, the spinner keeps running until mBTPP_Listener hears
     * back.
     */
    private void Data_syn() {
        int n=0;
        if (DevBt_Mgr.getMe().GetRemoteType() == 0) {
            n = DevBt_Mgr.getMe().OCmder(1, 0, "X1,GPS1", "", 3000);
        }
        if(n==-3||n==-4){
            mSwipLayout.setRefreshing(false);
            Vw_Toast.makeText(getResources().getString(R.string.strId_ble_bnormal)).show();
        }
        if(n==-2){
            mSwipLayout.setRefreshing(false);
            Vw_Toast.makeText(getResources().getString(R.string.strId_tongbu_shu)).show();
        }
        if(n==-1){
            mSwipLayout.setRefreshing(false);
        }

        // The listener is installed on every call, after the command, whatever n was.
        DevBt_Mgr.getMe().SetPPListener(mBTPP_Listener);
    }
    /**
     * Progress callback for the sync. Every call stops the spinner, but only data containing
     * "X1,GPS1" reloads the period view from tv_date.
     */
    BtPP_CH.BTPP_Listener mBTPP_Listener = new BtPP_CH.BTPP_Listener() {
        @Override
        public void Pro(int progress, int totals, String tStrDat) {
            // The work is posted with runOnUiThread because Android allows view changes only on
            // the main thread.
            PA_SportHistory_HActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(tStrDat.contains("X1,GPS1")) {
                        mSwipLayout.setRefreshing(false);
                        update_View(tv_date.getText().toString(),true);
                    }else {
                        mSwipLayout.setRefreshing(false);
                    }
                }
            });
        }

    };


    //---------Receiver: refreshes the history view
    private BroadcastReceiver DataReceiver = new BroadcastReceiver() {
        // Reacts only to intents whose ICC_Contents.ToUi_D1 extra contains "Update_GPS_His_View",
        // reloading the period view. A missing extra returns at once, and any exception is printed
        // and swallowed.
        @Override
        public void onReceive(final Context context, final Intent intent) {
            try {
                String actionType =intent.getStringExtra(ICC_Contents.ToUi_D1);
                if(actionType==null){
                    return;
                }
                if(actionType!=null&&actionType.contains("Update_GPS_His_View")) {
                    update_View(tv_date.getText().toString(),true);
                }

            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Sets tv_title from the clicked item, which must be a String or the cast throws
     * ClassCastException, then changes the sport by position.
     */
    AdapterView.OnItemClickListener popmenuItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            Adapter m_adapter = parent.getAdapter();
            tv_title.setText((String)m_adapter.getItem(position));
            update_motion_patt(position);
        }
    };
    /**
     * Registers DataReceiver for the ICC_Contents.ToUi action.
     */
    private void initReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ICC_Contents.ToUi);
        registerReceiver(DataReceiver, filter);
    }
    /**
     * unregisterReceiver throws IllegalArgumentException when the receiver is not registered; the
     * empty catch swallows that and any other exception.
     */
    private void unReceiver() {
        try {
            unregisterReceiver(DataReceiver);
        } catch (Exception e) {

        }
    }


    //Motion Patt
    private void update_motion_patt(int idx){
        // Positions 0 to 3 map straight to rg_montionType 0 to 3, unlike the radio buttons. Each
        // case starts Vw_Dialog_Progress and applies the change only in OnEnd, so the sport index,
        // label and reload all wait for the dialog to finish.
        switch (idx){
            case 0:
                Vw_Dialog_Progress.Start(this, null, 1000, new CDownTimer.OnFinishListener() {
                    @Override
                    public void OnEnd()
                    {
                        rg_montionType=0;
                        tt_all_acti.setText(getResources().getString(R.string.strId_walking));
                        update_View(tv_date.getText().toString(),true);
                    }
                });
                break;
            case 1:
                Vw_Dialog_Progress.Start(this, null, 1000, new CDownTimer.OnFinishListener() {
                    @Override
                    public void OnEnd()
                    {
                        rg_montionType=1;
                        tt_all_acti.setText(getResources().getString(R.string.strId_cycling));
                        update_View(tv_date.getText().toString(),true);
                    }
                });
                break;
            case 2:
                Vw_Dialog_Progress.Start(this, null, 1000, new CDownTimer.OnFinishListener() {
                    @Override
                    public void OnEnd()
                    {
                        rg_montionType=2;
                        tt_all_acti.setText(getResources().getString(R.string.strId_runing));
                        update_View(tv_date.getText().toString(),true);
                    }
                });
                break;
            case 3:
                Vw_Dialog_Progress.Start(this, null, 1000, new CDownTimer.OnFinishListener() {
                    @Override
                    public void OnEnd()
                    {
                        rg_montionType=3;
                        tt_all_acti.setText(getResources().getString(R.string.strId_climbing));
                        update_View(tv_date.getText().toString(),true);
                    }
                });
                break;
        }
    }

    /**
     * Writes the same "00" placeholders as setText_view_fail.
     */
    private void setText_fail() {
        tt_lim.setText("00");
        tt_dis_d.setText("00");
        tt_amount.setText("00");
    }
}
