/*
 * Shows one night's sleep summary from the connected watch for a chosen date: total, awake, light
 * and deep times, a quality label and a three-slice pie chart. The text in tv_date holds the
 * selected date, and every refresh reads it and passes it to update_View, which asks WatchSlumber
 * for that date's data for the connected MAC between startTime and endTime. The date changes
 * through the previous and next buttons, or through a calendar activity whose result MainActivity
 * hands back to onFmtRslt. A device UI-update callback, enabled from init_View until onDestroy,
 * also redraws the current date. init_View must run in onCreateView before onResume, because
 * onResume reads tv_date.
 */
package com.evdeno.tjdmain.ui_page.Ly2Frag;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lh.maschart.Charts;
import com.lh.maschart.CircleSector;
import com.lh.maschart.draw.Vw_PieChart;
import com.evdeno.comm.views.calendar.CalendarView;
import com.evdeno.tjdmain.MainActivity;
import com.evdeno.tjdmain.R;
import com.evdeno.tjdmain.ui_page.Ly1Frag.HealthMainFragment;
import com.garveVan.tjdmain.Dev;
import com.garveVan.tjdmain.L4M;
import com.garveVan.tjdmain.contrs.WatchSlumber;
import com.garveVan.tjdmain.utils.L4DateUtils;

import java.util.ArrayList;

public class HealthSubFrmt_Sleep extends Fragment
{
    private static final String TAG = "HealthSubFrmt_Sleep";

    private HealthMainFragment HlMainFM;
    public MainActivity mMainActivity;

    private Animation animation_a;
    TextView tvId_sleepInfo3;
    TextView tvId_sleepInfo2;
    TextView tvId_sleepInfo1;
    TextView tv_circle_sleeplevel;
    TextView tv_circle_Sleep;
    Vw_PieChart pieChar;
    private ImageView iv_circle_a;
    TextView tv_date;

    /**
     * The query window passed with every GetSlpData call; the end time is earlier on the clock
     * than the start time.
     */
    static final String startTime="22:00:00";
    static final String endTime="10:00:00";

    /**
     * Filled in init_View with the sober, light and deep labels, in the same order as the pie
     * sectors.
     */
    protected String[] mParties = new String[3];
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(R.layout.health_sub_sleep, null);

        init_View(v);

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Turns the callback off with flag 0, so device updates stop triggering update_View once
        // the fragment is destroyed.
        unconfigure_View();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Reloads whatever date is shown on every resume, including on return from the calendar
        // activity.
        update_View(tv_date.getText().toString(),true);
    }

    public void init_View(View view)
    {
        mMainActivity = (MainActivity) getActivity();
        HlMainFM = (HealthMainFragment) getParentFragment();

        MyclickOnCl myclickOnCl = new MyclickOnCl();
        tv_date = (TextView) view.findViewById(R.id.tv_date);
        tv_date.setText(L4DateUtils.getDate());
        // The first date shown is the day before today: today's date is set, then shifted by -1.
        tv_date.setText(L4DateUtils.getDTStr_iToday(tv_date.getText().toString(),-1));
        tv_date.setOnClickListener(myclickOnCl);

        view.findViewById(R.id.btn_last).setOnClickListener(myclickOnCl);
        view.findViewById(R.id.btn_next).setOnClickListener(myclickOnCl);

        iv_circle_a = (ImageView) view.findViewById(R.id.iv_circle_a);
        animation_a = AnimationUtils.loadAnimation(mMainActivity, R.anim.anim_image_enlarge);// 设置动画作用的对象
        iv_circle_a.setAnimation(animation_a);

        tv_circle_Sleep = (TextView) view.findViewById(R.id.tv_circle_Sleep);
        tvId_sleepInfo1 = (TextView) view.findViewById(R.id.tvId_sleepInfo1);
        tvId_sleepInfo2 = (TextView) view.findViewById(R.id.tvId_sleepInfo2);
        tvId_sleepInfo3 = (TextView) view.findViewById(R.id.tvId_sleepInfo3);
        tv_circle_sleeplevel = (TextView) view.findViewById(R.id.tv_circle_sleeplevel);
        mParties[0]=getResources().getString(R.string.strId_sober);
        mParties[1]=getResources().getString(R.string.strId_light_sleep);
        mParties[2]=getResources().getString(R.string.strId_deep_sleep);
        pieChar = (Vw_PieChart) view.findViewById(R.id.pieChar);

        configure_view();
    }

    public void configure_view()
    {
        // The callback is registered under a fixed key, then enabled with flag 1; unconfigure_View
        // disables the same callback with 0.
        Dev.SetUpdateUiListener("Ui_PageData_Sleep", myUpDateUiCb);
        Dev.EnUpdateUiListener(myUpDateUiCb, 1);
    }

    public void unconfigure_View()
    {
        Dev.EnUpdateUiListener(myUpDateUiCb, 0);
    }

    public void update_View(final String selectDate,boolean bforce)
    {
        // A false flag returns without touching any view; every call in this class passes true.
        if (!bforce)
            return;

        // With no connected device the views keep their previous values.
        final String mMac = L4M.GetConnectedMAC();
        if (mMac == null)
            return;

        WatchSlumber.SlpData slpData = WatchSlumber.GetSlpData(mMac, selectDate,startTime,endTime);
        tv_circle_Sleep.setText(slpData.timeSum);
        tvId_sleepInfo1.setText(slpData.timeAwake);
        tvId_sleepInfo2.setText(slpData.timeLight);
        tvId_sleepInfo3.setText(slpData.timeDeep);
        // Only Level values "0", "1" and "2" set a label; any other value leaves the previous
        // label showing.
        if(slpData.Level.equals("0"))
            tv_circle_sleeplevel.setText(getResources().getString(R.string.strId_cha));
        else if(slpData.Level.equals("1"))
            tv_circle_sleeplevel.setText(getResources().getString(R.string.strId_liang));
        else if(slpData.Level.equals("2"))
            tv_circle_sleeplevel.setText(getResources().getString(R.string.strId_you));

//饼状图

        ArrayList<CircleSector> cvCircleSetorList = new ArrayList();

        ArrayList<CircleSector> cvXLabelList = new ArrayList<>();

                // Sector values are cast to int, so fractional parts are dropped, while
                // slpData.sum is passed to setReports as the chart total.
                cvCircleSetorList.add(new CircleSector((int)slpData.Sober,getResources().getString(R.string.strId_sober), Charts.Color(R.color.cl_theme_blue_a0)));
                cvCircleSetorList.add(new CircleSector((int)slpData.Light,getResources().getString(R.string.strId_light_sleep), Color.parseColor("#FC6303")));
        cvCircleSetorList.add(new CircleSector((int)slpData.Deep,getResources().getString(R.string.strId_deep_sleep), Color.parseColor("#4B3D9F")));

        pieChar.setReports(cvCircleSetorList,slpData.sum,45);
        //圆的背景颜色
        pieChar.setChartBgColor(R.color.cl_bigcircle_bg);

        pieChar.invalidate();
    }

    private class MyclickOnCl implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int nId = v.getId();
            // Going back one day has no lower limit.
            if (nId == R.id.btn_last) {
                tv_date.setText(L4DateUtils.getDTStr_iToday(tv_date.getText().toString(), -1));
                update_View(tv_date.getText().toString(),true);
            } else if (nId == R.id.btn_next) {
                // Both the shown date and today are normalised by getDate_1to01 and compared as
                // strings. If the shown date is today, compareTo returns 0 and the click is
                // ignored, so the user cannot step past today.
                String to01 = L4DateUtils.getDate_1to01(tv_date.getText().toString());
                String date1 = L4DateUtils.getDate_1to01(L4DateUtils.getDate());
                if(to01.compareTo(date1)>= 0)
                    return;
                tv_date.setText(L4DateUtils.getDTStr_iToday(tv_date.getText().toString(), 1));
                update_View(tv_date.getText().toString(), true);
            }else if(nId == R.id.tv_date){
                // MainActivity keeps this name and listener so it can route the calendar result
                // back here. Request code 0 must match the check in onFmtRslt.
                mMainActivity.SubfragmentName = "HealthSubFrmt_Sleep";
                mMainActivity.subfragmentResult = onFmtRslt;
                Intent intent=new Intent(mMainActivity, CalendarView.class);
                intent.putExtra("date",tv_date.getText().toString());
                mMainActivity.startActivityForResult(intent,0);//跳到日历控件
            }
        }
    }

    MainActivity.OnFragmentResultListener onFmtRslt = new MainActivity.OnFragmentResultListener() {
        @Override
        public void OnFragmentResult(int requestCode, int resultCode, Intent data)
        {
            // A cancelled pick or a different request code leaves the date unchanged. The result
            // is read from the "Date" extra, while the outgoing intent uses "date".
            if (requestCode == 0 && resultCode == MainActivity.RESULT_OK)
            {
                String date = data.getStringExtra("Date");
                tv_date.setText(date);//设置日期
                update_View(tv_date.getText().toString(),true);
            }
        }
    };

    Dev.UpdateUiListenerImpl myUpDateUiCb = new Dev.UpdateUiListenerImpl() {
        @Override
        public void UpdateUi(int uiId, String bak)
        {
            // The redraw is posted to the UI thread before views are touched. uiId and bak are
            // ignored, and the data is reloaded for the date already shown.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String date = tv_date.getText().toString();
                    update_View(date,true);
                }
            });
        }
    };
}
