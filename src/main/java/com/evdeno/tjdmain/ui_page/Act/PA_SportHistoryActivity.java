/*
 * Shows the sport tracks recorded on one day for the currently connected device, read from local
 * track tables, and lets the user move between days. The text of tv_date is the selected date:
 * onResume, the previous/next buttons, the calendar result and a broadcast all call update_View
 * with it. update_View reloads AE_Info and rebuilds the adapter from it in the same order. Because
 * of that order, the index of a tapped row also indexes AE_Info. A tap opens a map screen with the
 * row's figures, or, for tracks whose name contains "@NULL", sends a device command instead of
 * opening a map.
 */
package com.evdeno.tjdmain.ui_page.Act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.evdeno.comm.utils.TimeUtils;
import com.evdeno.comm.views.Vw_HistoryAdapter;
import com.evdeno.comm.views.calendar.CalendarView;
import com.evdeno.tjdmain.R;
import com.evdeno.tjdmain.db.UsrTrackHisDO;
import com.evdeno.tjdmain.db.UsrTrackInfoDO;
import com.evdeno.tjdmain.devices.btv1.DevBt_Mgr;
import com.evdeno.tjdmain.icentre.BaseDataList;
import com.evdeno.tjdmain.icentre.ICC_Contents;
import com.evdeno.tjdmain.utils.MobShare;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 *
 * 运动历史
 */
public class PA_SportHistoryActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "PA_SportHistoryActivity";
    private ListView listView_sport_history;
    /**
     * mSumDist, mSumEnergy and totalString are overwritten on each tap with the tapped row's
     * displayed text before being sent to the map screen; update_View also reuses totalString
     * while building rows.
     */
    private String inTrackID, mSumDist, mSumEnergy, totalString;
    private TextView tv_date;
    private TextView tv_sport_tip;
    private ImageButton btn_right_share, iBtn_left;
    private String mAvrgSpeed, mRcdTime, mLat, mLon, mSpeed, mHeight, mAngle, mStarNum;

    /**
     * Backing list of madapter; init_View creates it as a LinkedList, which the cast when building
     * the adapter depends on.
     */
    private List<Vw_HistoryAdapter.HistoryData> mdata = null;
    private Vw_HistoryAdapter madapter = null;

    /**
     * AE_Info holds the rows shown for the selected date, in list order. AE_His holds the points
     * of the last track update_View iterated.
     */
    List<BaseDataList.UsrTrackInfo> AE_Info = null;
    List<BaseDataList.UsrTrackHis> AE_His = null;

    private BaseDataList.UsrTrackInfo mTrackInfo = null;
    private BaseDataList.UsrTrackHis mUsrTrackHis = null;

    private UsrTrackInfoDO TrackInfoDO = new UsrTrackInfoDO();
    private UsrTrackHisDO TrackHisDO = new UsrTrackHisDO();

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.sports_history);

        Log.e(TAG, "onCreate()---------->");

        init_View();

        initReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unReceiver();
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

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate as well, so the first load uses today's date that init_View wrote
        // into tv_date, and the list is refreshed every time the screen returns to the foreground.
        update_View(tv_date.getText().toString(), true);
        Log.e(TAG, "onResume()---------->");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Request code 0 is only used for the calendar started from onClick.
        if (requestCode == 0) {
            doReseult(requestCode, resultCode, data);
        }
    }

    public void init_View() {
        //返回键
        iBtn_left = (ImageButton) findViewById(R.id.btn_left);
        //监听历史运动列表
        listView_sport_history = (ListView) findViewById(R.id.tv_sport_history);
        mdata = new LinkedList<>();

        madapter = new Vw_HistoryAdapter((LinkedList<Vw_HistoryAdapter.HistoryData>) mdata, this);
        listView_sport_history.setAdapter(madapter);
        listView_sport_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int index, long arg3) {

                // Reads the texts straight from the tapped row's views, so the map screen receives
                // exactly what is displayed, for example a duration of "01:02:05".
                TextView tt_hour_time = (TextView) arg1.findViewById(R.id.tt_hour_time);
                TextView tt_distance_st = (TextView) arg1.findViewById(R.id.tt_distance_st);
                TextView tt_num = (TextView) arg1.findViewById(R.id.tt_num);

                totalString = tt_hour_time.getText().toString();
                mSumDist = tt_distance_st.getText().toString();
                mSumEnergy = tt_num.getText().toString();

                // Lookup relies on the adapter rows matching AE_Info one to one; with no loaded
                // rows the tap is ignored.
                if (AE_Info != null && AE_Info.size() > 0) {
                    mTrackInfo = AE_Info.get(index);
                } else {
                    return;
                }
                mAvrgSpeed = mTrackInfo.mAvrgSpeed;
                // Takes the last stored point of the track as the position to pass on. When the
                // track has no points, mLon and mLat keep whatever values an earlier tap or
                // update_View left in them.
                List<BaseDataList.UsrTrackHis> tHis = TrackHisDO.getLists(mTrackInfo.mTrackID);
                if (tHis != null && tHis.size() > 0) {
                    mUsrTrackHis = tHis.get(tHis.size() - 1);
                    mLon = mUsrTrackHis.mLon;
                    mLat = mUsrTrackHis.mLat;
                }
                Intent i = new Intent();
                // Picks the map screen by device language: Chinese locales get PA_HisMapActivity,
                // all others PA_GoogleMapActivity.
                if (Locale.getDefault().getLanguage().equals("zh")) {
                    i.setClass(PA_SportHistoryActivity.this,
                            PA_HisMapActivity.class);
                } else {
                    i.setClass(PA_SportHistoryActivity.this,
                            PA_GoogleMapActivity.class);
                }

                i.putExtra("mSumEnergy", mSumEnergy);
                // mAvrgSpeed, mLat and mLon are the tapped track's average speed and the last
                // point of its history.
                i.putExtra("mAvrgSpeed", mAvrgSpeed);
                i.putExtra("mSumDist", mSumDist);
                i.putExtra("totalString", totalString);

                i.putExtra("mLon", mLon);
                i.putExtra("mLat", mLat);

                i.putExtra("inTrackID", mTrackInfo.mTrackID);
                i.putExtra("inHis", "S");

                // Tracks named with "@NULL" are the rows labelled "未同步" in update_View. For them
                // no map is opened; instead the "X1,GPS2" command with the track ID goes through
                // DevBt_Mgr.
                if (mTrackInfo.mTrackName.contains("@NULL")) {

                    DevBt_Mgr.getMe().OCmder(1, 0, "X1,GPS2", mTrackInfo.mTrackID, 3000);

                } else {
                    startActivity(i);
                }

            }

        });
        iBtn_left.setOnClickListener(this);
        tv_date = (TextView) findViewById(R.id.tv_date);

        tv_sport_tip = (TextView) findViewById(R.id.tv_sport_tip);

        btn_right_share = (ImageButton) findViewById(R.id.btn_right);

        // Dates here use the "yyyy-M-d" pattern, and every other step reads the date back from
        // this view.
        tv_date.setText(TimeUtils.Get_DTStr_Now("yyyy-M-d"));
        tv_date.setOnClickListener(this);

        btn_right_share.setOnClickListener(this);
        // The share button is hidden on this screen.
        btn_right_share.setVisibility(View.GONE);

        findViewById(R.id.btn_last).setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
    }

    public void init_data() {

    }

    public void doReseult(int requestCode, int resultCode, Intent data) {

        /*** CALENDAR_CODE **/
        if (requestCode == 0 && resultCode == RESULT_OK) {
            // Assumes the calendar returns its choice in the "Date" extra whenever the result is
            // RESULT_OK.
            String temp = data.getStringExtra("Date");
            tv_date.setText(temp);

            update_View(tv_date.getText().toString(), true);
        }
    }

    /**
     * Every call in this class passes isNeedLoad as true. The date is converted with DateFmt_1to01
     * before it is used as a query key together with the connected device's address.
     */
    public void update_View(String xdate, boolean isNeedLoad) {
        int hour = 0, min = 0, s = 0;
        long distime;
        String xdate1 = TimeUtils.DateFmt_1to01(xdate);
        Log.i(TAG, "date=====>:" + xdate1);

        if (isNeedLoad) {
            //重新加载已连接设备当天的数据
            String tempAddr = DevBt_Mgr.GetConnectedAddr();
            Log.i(TAG, "tempAddr:" + tempAddr);
            // With no connected device AE_Info is not reloaded, so the rows loaded last time are
            // drawn again whatever date is selected.
            if(null != tempAddr){
                AE_Info = TrackInfoDO.getLists(tempAddr, xdate1);
            }
        }
        if (AE_Info != null) {
            madapter.clear();
            for (int i = 0; i < AE_Info.size(); i++) {
                mTrackInfo = AE_Info.get(i);
                inTrackID = mTrackInfo.mTrackID;
                mAvrgSpeed = mTrackInfo.mAvrgSpeed;

                // Duration is the start-to-end difference in whole seconds. For example, 3725 s
                // gives hour 1, min (3725 - 3600) / 60 = 2 and s 3725 % 60 = 5, shown as
                // "01:02:05".
                distime = TimeUtils.GetDiffTMSec_inDTStr(mTrackInfo.mTrStartTim, mTrackInfo.mTrEndTim) / 1000;
                hour = (int) (distime / 3600);
                min = (int) ((distime - hour * 3600) / 60);
                s = (int) (distime % 60);

                totalString = String.format("%02d", hour) + ":"
                        + String.format("%02d", min) + ":"
                        + String.format("%02d", s);
                // Rows for tracks whose name contains "@NULL" get the "未同步" label in place of the
                // run label; every other field is built the same way.
                if (!mTrackInfo.mTrackName.contains("@NULL")) {
                    madapter.add(new Vw_HistoryAdapter.HistoryData(
                            mTrackInfo.mTrStartTim,
                            getResources().getString(R.string.strId_run),
                            getResources().getString(R.string.strId_long),
                            getResources().getString(R.string.strId_distance),
                            getResources().getString(R.string.strId_on_consume), totalString,
                            mTrackInfo.mSumDist, mTrackInfo.mSumEnergy
                    ));
                } else {
                    madapter.add(new Vw_HistoryAdapter.HistoryData(
                            mTrackInfo.mTrStartTim,
                            "未同步",
                            getResources().getString(R.string.strId_long),
                            getResources().getString(R.string.strId_distance),
                            getResources().getString(R.string.strId_on_consume), totalString,
                            mTrackInfo.mSumDist, mTrackInfo.mSumEnergy));
                }

                // 加载所有点信息
                AE_His = TrackHisDO.getLists(inTrackID);

            }

        }
        // Each pass overwrites the same fields, so they end up holding the last point's values.
        if (AE_His != null && AE_His.size() > 0) {

            for (int i = 0; i < AE_His.size(); i++) {

                mUsrTrackHis = AE_His.get(i);
                mRcdTime = mUsrTrackHis.mRcdTime;

                mLon = mUsrTrackHis.mLon;
                mLat = mUsrTrackHis.mLat;
                mSpeed = mUsrTrackHis.mSpeed;
                mHeight = mUsrTrackHis.mHeight;
                mAngle = mUsrTrackHis.mAngle;
                mStarNum = mUsrTrackHis.mStarNum;
            }

        }

    }

    public void configure_view() {

    }

    public void configure_data() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:// 返回
                finish();
                break;
            case R.id.tv_date:// 历史时间
                Intent cal = new Intent(this, CalendarView.class);
                cal.putExtra("date", tv_date.getText().toString());
                startActivityForResult(cal, 0);
                break;
            case R.id.btn_right:// 分享
                MobShare.showShare(this);
                break;
            case R.id.btn_last:
                tv_date.setText(TimeUtils.Get_DTStr_iToday(tv_date.getText()
                        .toString(), "yyyy-M-d", -1));
                // Shows a single null placeholder row while the new day loads. update_View clears
                // it again only when AE_Info is non-null.
                if (madapter != null) {
                    madapter.clear();
                    madapter.add(null);
                }
                update_View(tv_date.getText().toString(), true);
                break;
            case R.id.btn_next:

                String selDate = tv_date.getText().toString();
                selDate = TimeUtils.DateFmt_1to01(selDate);
                String strToday = TimeUtils.Get_DTStr_Now("yyyy-M-d");
                strToday = TimeUtils.DateFmt_1to01(strToday);
                // Plain string comparison of the two converted dates; the step forward happens
                // only when the selected date sorts before today.
                if (selDate.compareTo(strToday) < 0)//不能查看今天之后的数据
                {
                    tv_date.setText(TimeUtils.Get_DTStr_iToday(
                            tv_date.getText().toString(), "yyyy-M-d", 1));
                    if (madapter != null) {
                        madapter.clear();
                        madapter.add(null);
                        update_View(tv_date.getText().toString(), true);
                    }
                }
                break;

        }
    }


    /**************************************************************/
    private void initReceiver() {
        // Registered in onCreate and removed in onDestroy. unReceiver swallows any exception
        // thrown by unregistering.
        IntentFilter t_ItFt = new IntentFilter();
        t_ItFt.addAction(ICC_Contents.ToUi);
        registerReceiver(DataReceiver, t_ItFt);
    }

    private void unReceiver() {
        try {
            unregisterReceiver(DataReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * Reloads the current day whenever a ToUi broadcast carries a ToUi_D1 extra containing
     * "Update_GPS_His_View". A missing extra is ignored, and exceptions are printed rather than
     * thrown.
     */
    private BroadcastReceiver DataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String tItd1 = intent.getStringExtra(ICC_Contents.ToUi_D1);
                if (tItd1 == null) {
                    return;
                }
                if (tItd1 != null) {
                    if (tItd1.contains("Update_GPS_His_View")) {
                        update_View(tv_date.getText().toString(), true);
                    }
                }
            } catch (ArrayIndexOutOfBoundsException ex) {
                ex.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
