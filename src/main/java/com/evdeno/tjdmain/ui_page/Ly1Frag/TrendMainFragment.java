/*
 * Shows a trend page of charts for steps, distance, energy, sleep, heart rate and blood pressure,
 * for a chosen date and a day, week, month or year span. init_View looks up every view, attaches
 * one shared click listener and registers the device UI callback. The span radio group, the date
 * arrows, the calendar result, onResume and the device callback all lead to update_View, which
 * fetches trend data for the connected watch and reconfigures each chart. Each panel's collapsed
 * state lives in its arrow button's rotation, where 90 degrees means hidden, and update_View reads
 * that back for the sleep panel. The callback is enabled in init_View and disabled in onDestroy.
 */
package com.evdeno.tjdmain.ui_page.Ly1Frag;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lh.maschart.ChartType;
import com.lh.maschart.Charts;
import com.lh.maschart.CircleSector;
import com.lh.maschart.draw.Vw_BKLineChar;
import com.lh.maschart.draw.Vw_FlagChar;
import com.lh.maschart.draw.Vw_PieChart;
import com.evdeno.comm.views.calendar.CalendarView;
import com.evdeno.tjdmain.MainActivity;
import com.evdeno.tjdmain.R;
import com.evdeno.tjdmain.icentre.ICC_APPData;
import com.evdeno.tjdmain.utils.MobShare;
import com.garveVan.tjdmain.Dev;
import com.garveVan.tjdmain.L4M;
import com.garveVan.tjdmain.contrs.WatchTrend;
import com.garveVan.tjdmain.utils.L4DateUtils;

import java.util.ArrayList;

import libs.tjd_module_base.permission.core.TJDPermissionInfo;
import libs.tjd_module_base.permission.tjdImpl.permission.FragmentPermissionManager;
import libs.tjd_module_base.permission.tjdImpl.permission.PermissionCallback;

public class TrendMainFragment extends BaseFragment {
    private static final String TAG   = "TrendMainFragment";
    TextView                    tv_date;

    /**
     * Line charts for steps, distance and energy; in update_View all three take their x data from
     * xData_step.
     */
    private Vw_BKLineChar BKLineChar_step    ;
    private Vw_BKLineChar BKLineChar_distance;
    private Vw_BKLineChar BKLineChar_energy  ;

    /**
     * Sleep has two charts that share one panel: the pie chart is used for the day span and the
     * line chart for the other spans, and both update_View and the sleep click case switch between
     * them.
     */
    private Vw_PieChart pieChar_sleep;
    private Vw_BKLineChar BKLineChar_sleep;

    private Vw_FlagChar FlagChart_heart;
    private Vw_FlagChar FlagChart_booldpress;



    /**
     * Panel headers; tapping one does the same as tapping its arrow button, because both ids share
     * a case in MyclickOnCl.
     */
    RelativeLayout rl_step_table;
    RelativeLayout rl_distance_table;
    RelativeLayout rl_energy_table;
    RelativeLayout rl_sleep_table;
    RelativeLayout rl_heart_table;
    RelativeLayout rl_booldpress_table;

    /**
     * Arrow buttons whose rotation holds each panel's state: 90 degrees means the chart is hidden
     * and 0 means it is shown.
     */
    ImageButton btn_step_tableR     ;
    ImageButton btn_distance_tableR ;
    ImageButton btn_energy_tableR   ;
    ImageButton btn_sleep_tableR    ;
    ImageButton btn_heart_tableR    ;
    ImageButton btn_booldpress_tableR;

    /**
     * Starts the share flow once the storage permissions are granted.
     */
    ImageButton btn_right;

    /**
     * Unit labels; update_View sets the step, calorie and mileage labels from the fetched trend
     * data.
     */
    TextView step_tt_unit;
    TextView mileage_tt_unit;
    TextView calopie_tt_unit;
    TextView sleep_tt_unit;


    private RadioGroup rg;
    /**
     * Selected span, which is passed to WatchTrend.GetTrendData and mapped to an axis style in
     * update_View; it starts at 0, the day span.
     */
    private int        rg_chartType = 0;


    /**
     * Host activity, used to open the calendar, receive its result and switch tabs.
     */
    public MainActivity mMainActivity;
    private HealthMainFragment  HlMainFM;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.trend_main, container, false);
        // Views must be bound here, before onResume reads tv_date.
        init_View(v);
        return v;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG,"ondestory");
        // Disables the device callback so that update_View is no longer triggered once the
        // fragment is gone.
        unconfigure_View();
    }
    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG,"onresume---->");
        // Records this page as current in the activity's static tag.
        MainActivity.curFragmentTag = getString(R.string.strid_trend_fg);
        // Reloads the date already on screen, so returning to the page shows fresh data; tv_date
        // was set in onCreateView, which runs before onResume.
        update_View(tv_date.getText().toString(),true);
    }

    public void init_View(View convertView)
    {
        // Both casts expect a MainActivity host and a HealthMainFragment parent; any other host
        // throws ClassCastException.
        mMainActivity     = (MainActivity)getActivity();
        HlMainFM          = (HealthMainFragment)getParentFragment();
    	// One listener instance serves every clickable view here and dispatches on the view id.
    	MyclickOnCl  cl = new MyclickOnCl();
    	tv_date = (TextView) convertView.findViewById(R.id.tv_date);
        // Starts at today's date, and from then on the text of tv_date is the single record of the
        // selected date.
        tv_date.setText(L4DateUtils.getDate());
        tv_date.setOnClickListener(cl);
        convertView.findViewById(R.id.btn_last).setOnClickListener(cl);
        convertView.findViewById(R.id.btn_next).setOnClickListener(cl);

        rg = (RadioGroup) convertView.findViewById(R.id.rg);
        // Each span button sets rg_chartType and then reloads the current date; an unknown id
        // leaves the span unchanged.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId){
                case R.id.rbtn_day:
                    rg_chartType = 0;
                    update_View(tv_date.getText().toString(),true);
                    break;
                case R.id.rbtn_week:
                    rg_chartType = 1;
                    update_View(tv_date.getText().toString(),true);
                    break;
                case R.id.rbtn_month:
                    rg_chartType = 2;
                    update_View(tv_date.getText().toString(),true);
                    break;
                case R.id.rbtn_year:
                    rg_chartType = 3;
                    update_View(tv_date.getText().toString(),true);
                    break;
                default: break;
                }
            }
        });

        BKLineChar_step      = (Vw_BKLineChar)convertView.findViewById(R.id.BKLineChar_step);
        BKLineChar_distance  = (Vw_BKLineChar)convertView.findViewById(R.id.BKLineChar_distance);
        BKLineChar_energy    = (Vw_BKLineChar)convertView.findViewById(R.id.BKLineChar_energy);
        pieChar_sleep        = (Vw_PieChart)  convertView.findViewById(R.id.pieChar_sleep);
        BKLineChar_sleep     = (Vw_BKLineChar)convertView.findViewById(R.id.BKLineChar_sleep);
        FlagChart_heart      = (Vw_FlagChar)  convertView.findViewById(R.id.FlagChart_heart);
        FlagChart_booldpress = (Vw_FlagChar)  convertView.findViewById(R.id.FlagChart_booldpress);

        // Tapping the heart or blood pressure chart jumps to the health tab instead of collapsing
        // it.
        FlagChart_heart.setOnClickListener(cl);
        FlagChart_booldpress.setOnClickListener(cl);

        btn_right = (ImageButton)convertView.findViewById(R.id.btn_right);
        btn_step_tableR       =(ImageButton)convertView.findViewById(R.id.btn_step_tableR);
        btn_distance_tableR   =(ImageButton)convertView.findViewById(R.id.btn_distance_tableR);
        btn_energy_tableR     =(ImageButton)convertView.findViewById(R.id.btn_energy_tableR);
        btn_sleep_tableR      =(ImageButton)convertView.findViewById(R.id.btn_sleep_tableR);
        btn_heart_tableR      =(ImageButton)convertView.findViewById(R.id.btn_heart_tableR);
        btn_booldpress_tableR =(ImageButton)convertView.findViewById(R.id.btn_booldpress_tableR);

        btn_step_tableR.setOnClickListener(cl);
        btn_distance_tableR.setOnClickListener(cl);
        btn_energy_tableR.setOnClickListener(cl);
        btn_sleep_tableR.setOnClickListener(cl);
        btn_heart_tableR.setOnClickListener(cl);
        btn_booldpress_tableR.setOnClickListener(cl);

        btn_right.setOnClickListener(cl);

        rl_step_table =(RelativeLayout)convertView.findViewById(R.id.rl_step_table); //步数曲线
        rl_distance_table =(RelativeLayout)convertView.findViewById(R.id.rl_distance_table);
        rl_energy_table =(RelativeLayout)convertView.findViewById(R.id.rl_energy_table);
        rl_sleep_table =(RelativeLayout)convertView.findViewById(R.id.rl_sleep_table);
        rl_heart_table =(RelativeLayout)convertView.findViewById(R.id.rl_heart_table);
        rl_booldpress_table =(RelativeLayout)convertView.findViewById(R.id.rl_booldpress_table);

        rl_step_table.setOnClickListener(cl);
        rl_distance_table.setOnClickListener(cl);
        rl_energy_table.setOnClickListener(cl);
        rl_sleep_table.setOnClickListener(cl);
        rl_heart_table.setOnClickListener(cl);
        rl_booldpress_table.setOnClickListener(cl);

        step_tt_unit = (TextView)convertView.findViewById(R.id.step_tt_unit);
        mileage_tt_unit = (TextView)convertView.findViewById(R.id.mileage_tt_unit);
        calopie_tt_unit = (TextView)convertView.findViewById(R.id.calopie_tt_unit);
        sleep_tt_unit = (TextView)convertView.findViewById(R.id.sleep_tt_unit);

        // The callback is registered last, after every view is found, because it calls
        // update_View, which uses all of them.
        configure_view();
	}

    public void configure_view()
    {
        // Registers myUpDateUiCb under the page key "Ui_PageData_Today" and then enables it with
        // 1; unconfigure_View disables it by passing 0.
        Dev.SetUpdateUiListener("Ui_PageData_Today", myUpDateUiCb);
        Dev.EnUpdateUiListener(myUpDateUiCb, 1);
    }

    public void unconfigure_View()
    {
        Dev.EnUpdateUiListener(myUpDateUiCb, 0);
    }

    /**
     * Fetches trend data for the date and the current span and redraws every chart. If sync is
     * false or no device is connected (null MAC), the trend data stays null and the method returns
     * early, leaving the charts as they were. Every caller in this class passes true.
     */
    public void update_View(String date,boolean sync)
    {
        String    addres;
        WatchTrend.TrendPageData trendPageData = null;
        if (sync)
        {
            addres = L4M.GetConnectedMAC();
            if (addres != null)
            {
                // The unit labels are updated right after the fetch, from the same data object.
                trendPageData = WatchTrend.GetTrendData(addres, date, rg_chartType);
                step_tt_unit.setText(trendPageData.stepUnit);
                calopie_tt_unit.setText(trendPageData.calopieUnit);
                mileage_tt_unit.setText(trendPageData.mileageUnit);
            }
        }
        if (trendPageData == null)
        {
            return;
        }

        // 0 = day, 1 = week, 2 = month, 3 = year
        int axisType=0;
        // Maps the span to an axis style; a value outside 0 to 3 leaves axisType at 0.
        if(rg_chartType== 0){
            axisType = ChartType.AxisType.VALUE;
        }
        else if(rg_chartType== 1){
            axisType = ChartType.AxisType.WEEK;
        }
        else if (rg_chartType == 2) {
            axisType = ChartType.AxisType.MONTH;
        }
        else if (rg_chartType == 3) {
            axisType = ChartType.AxisType.YEAR;
        }


        // Each line and flag chart gets the same setup: 50-pixel top and bottom margins, black
        // background, line and dot colours, the same x-axis call, a y-axis call that takes that
        // metric's maximum from the trend data, its own x and y arrays, the span's axis style and
        // a curved line, followed by invalidate to redraw.
        BKLineChar_step.mConstant.margin_bottom = 50;
        BKLineChar_step.mConstant.margin_top    = 50;


        BKLineChar_step.setChartBgColor(R.color.cl_black);
        BKLineChar_step.setPointColor(R.color.cl_Chart_line,R.color.cl_Chart_Dot);
        BKLineChar_step.setXAxis(2,50,0,1);
        BKLineChar_step.setYAxis(0, trendPageData.maxSetp,0, 4);
        BKLineChar_step.setReports(trendPageData.xData_step,trendPageData.YValue_step);
        BKLineChar_step.setChartStyle(axisType);
        BKLineChar_step.setLineType(ChartType.BKLineType.Curvedline);
        // SetYK(0.1f, "0.0") is applied to steps only when YValue_step_unit_flg is 1, to distance
        // when its flag is 1 or 2, always to energy and sleep, and never to the heart or blood
        // pressure charts.
        if(trendPageData.YValue_step_unit_flg==1)
        {
            BKLineChar_step.SetYK(0.1f,"0.0");
        }
        BKLineChar_step.invalidate();



        BKLineChar_distance.mConstant.margin_bottom = 50;
        BKLineChar_distance.mConstant.margin_top    = 50;

        BKLineChar_distance.setChartBgColor(R.color.cl_black);
        BKLineChar_distance.setPointColor(R.color.cl_Chart_line,R.color.cl_Chart_Dot);
        BKLineChar_distance.setXAxis(2,50,0,1);
        BKLineChar_distance.setYAxis(0,trendPageData.maxDistance,0,4);
        // Distance is plotted against the step x data, so it shares the step chart's x labels.
        BKLineChar_distance.setReports(trendPageData.xData_step,trendPageData.YValue_Distance);
        BKLineChar_distance.setChartStyle(axisType);
        BKLineChar_distance.setLineType(ChartType.BKLineType.Curvedline);
        if(trendPageData.YValue_Distance_unit_flg==1|trendPageData.YValue_Distance_unit_flg==2)
        {
            BKLineChar_distance.SetYK(0.1f,"0.0");
        }
        BKLineChar_distance.invalidate();

        BKLineChar_energy.mConstant.margin_bottom = 50;
        BKLineChar_energy.mConstant.margin_top    = 50;

        BKLineChar_energy.setChartBgColor(R.color.cl_black);
        BKLineChar_energy.setPointColor(R.color.cl_Chart_line,R.color.cl_Chart_Dot);
        BKLineChar_energy.setXAxis(2,50,0,1);
        BKLineChar_energy.setYAxis(0,trendPageData.maxenergy,0,4);
        // Energy also uses xData_step for its x data.
        BKLineChar_energy.setReports(trendPageData.xData_step,trendPageData.YValue_energy);
        BKLineChar_energy.setChartStyle(axisType);
        BKLineChar_energy.setLineType(ChartType.BKLineType.Curvedline);
        BKLineChar_energy.SetYK(0.1f,"0.0");
        BKLineChar_energy.invalidate();


        // Pie slices for awake, light and deep sleep, in that order; each value is cast to int, so
        // 3.7 becomes 3. The data's sum and 45 are passed along with the slices.
        ArrayList<CircleSector> circles = new ArrayList<>();
        circles.add(new CircleSector((int)trendPageData.Sober,  getResources().getString(R.string.strId_sober)    ,Charts.Color(R.color.cl_theme_blue_a0)));
        circles.add(new CircleSector((int)trendPageData.Light,  getResources().getString(R.string.strId_light_sleep),Color.parseColor("#FC6303")));
        circles.add(new CircleSector((int)trendPageData.Deep,   getResources().getString(R.string.strId_deep_sleep) ,Color.parseColor("#4B3D9F")));
        pieChar_sleep.setReports(circles,trendPageData.sum,45);
        pieChar_sleep.setChartBgColor(R.color.cl_bigcircle_bg);
        pieChar_sleep.invalidate();
        BKLineChar_sleep.mConstant.margin_bottom = 50;
        BKLineChar_sleep.mConstant.margin_top    = 50;

        BKLineChar_sleep.setChartBgColor(R.color.cl_black);
        BKLineChar_sleep.setPointColor(R.color.cl_Chart_line,R.color.cl_Chart_Dot);
        BKLineChar_sleep.setXAxis(2,50,0,1);
        BKLineChar_sleep.setYAxis(0,trendPageData.maxSleep ,0,4);
        // The sleep line chart uses its own x data, xData_sleep.
        BKLineChar_sleep.setReports(trendPageData.xData_sleep,trendPageData.YValue_sleep);
        BKLineChar_sleep.setChartStyle(axisType);
        BKLineChar_sleep.setLineType(ChartType.BKLineType.Curvedline);
        BKLineChar_sleep.SetYK(0.1f,"0.0");
        BKLineChar_sleep.invalidate();

        // Day view shows the sleep pie chart, other views the line chart; a 90° arrow means collapsed
        if(rg_chartType == 0)
        {
            BKLineChar_sleep.setVisibility(View.GONE);
            pieChar_sleep.setVisibility(View.VISIBLE);
            // Reading the arrow rotation keeps a collapsed sleep panel collapsed after a redraw or
            // a span change.
            if (btn_sleep_tableR.getRotation() == 90f)
            {
                pieChar_sleep.setVisibility(View.GONE);
            } else
            {
                pieChar_sleep.setVisibility(View.VISIBLE);
            }
        }else
        {
            pieChar_sleep.setVisibility(View.GONE);
            BKLineChar_sleep.setVisibility(View.VISIBLE);
            if (btn_sleep_tableR.getRotation() == 90f)
            {
                BKLineChar_sleep.setVisibility(View.GONE);
            } else
            {
                BKLineChar_sleep.setVisibility(View.VISIBLE);
            }
        }



        // The heart and blood pressure flag charts each use their own x arrays.
        FlagChart_heart.mConstant.margin_bottom = 50;
        FlagChart_heart.mConstant.margin_top    = 50;

        FlagChart_heart.setChartBgColor(R.color.cl_black);
        FlagChart_heart.setPointColor(R.color.cl_Chart_line,R.color.cl_Chart_Dot);
        FlagChart_heart.setXAxis(2,50,0,1);
        FlagChart_heart.setYAxis(0,trendPageData.maxHeart,0,4);
        FlagChart_heart.setReports(trendPageData.xData_heart,trendPageData.YValue_heart);
        FlagChart_heart.setChartStyle(axisType);
        FlagChart_heart.setLineType(ChartType.BKLineType.Curvedline);
        FlagChart_heart.invalidate();

        FlagChart_booldpress.mConstant.margin_bottom = 50;
        FlagChart_booldpress.mConstant.margin_top    = 50;

        FlagChart_booldpress.setChartBgColor(R.color.cl_black);
        FlagChart_booldpress.setPointColor(R.color.cl_Chart_line,R.color.cl_Chart_Dot);
        FlagChart_booldpress.setXAxis(2,50,0,1);
        FlagChart_booldpress.setYAxis(0,trendPageData.maxbloodpress,0,4);
        FlagChart_booldpress.setReports(trendPageData.xData_bloodpress,trendPageData.YValue_bloodpress);
        FlagChart_booldpress.setChartStyle(axisType);
        FlagChart_booldpress.setLineType(ChartType.BKLineType.Curvedline);
        FlagChart_booldpress.invalidate();

    }

    /**
     * Click handler for the date controls, the panel toggles, sharing and the jumps to the health
     * tab; each header layout and its arrow button share one case.
     */
    private class MyclickOnCl implements View.OnClickListener
    {
        @Override
        public void onClick(View v) 
        {
            Intent intent;
            String date;
            switch (v.getId())
            {
                case R.id.tv_date:
                    // Tells the activity which fragment gets the result and which listener to
                    // call, then opens the calendar with request code 0, the code onFmtRslt
                    // checks. The current date goes out under the key "date", and the result is
                    // read back under "Date".
                    mMainActivity.SubfragmentName = "TrendMainFragment";
                    mMainActivity.subfragmentResult = onFmtRslt;
                    intent = new Intent(mMainActivity, CalendarView.class);
                    intent.putExtra("date", tv_date.getText().toString());
                    mMainActivity.startActivityForResult(intent, 0);
                    break;
                case R.id.btn_last:
                    // Moves back one day from the shown date and reloads.
                    date = L4DateUtils.getDTStr_iToday(tv_date.getText().toString(), -1);
                    tv_date.setText(date);
                    update_View(tv_date.getText().toString(),true);
                    break;
                case R.id.btn_next:
                    // Both the shown date and today go through getDate_1to01 and are compared as
                    // strings; the page moves forward one day only when the shown date sorts
                    // strictly before today, so on today compareTo gives 0 and nothing happens.
                    String YM = L4DateUtils.getDate_1to01(tv_date.getText().toString());
                    String CM = L4DateUtils.getDate_1to01(L4DateUtils.getDate());
                    if(YM.compareTo(CM)<0){
                        date = L4DateUtils.getDTStr_iToday(tv_date.getText().toString(), 1);
                        tv_date.setText(date);
                        update_View(tv_date.getText().toString(),true);
                    }
                    break;
                case R.id.rl_step_table:
                case R.id.btn_step_tableR:
                    // Toggle: a rotation of 90 switches to 0 and shows the chart; any other
                    // rotation switches to 90 and hides it.
                    if(btn_step_tableR.getRotation()==90f)
                    {
                        btn_step_tableR.setRotation(0f);
                        BKLineChar_step.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        btn_step_tableR.setRotation(90f);
                        BKLineChar_step.setVisibility(View.GONE);
                    }
                    break;
                case R.id.rl_distance_table:
                case R.id.btn_distance_tableR:
                    if(btn_distance_tableR.getRotation()==90f)
                    {
                        btn_distance_tableR.setRotation(0f);
                        BKLineChar_distance.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        btn_distance_tableR.setRotation(90f);
                        BKLineChar_distance.setVisibility(View.GONE);
                    }
                    break;
                case R.id.rl_energy_table:
                case R.id.btn_energy_tableR:
                    if(btn_energy_tableR.getRotation()==90f)
                    {
                        btn_energy_tableR.setRotation(0f);
                        BKLineChar_energy.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        btn_energy_tableR.setRotation(90f);
                        BKLineChar_energy.setVisibility(View.GONE);
                    }
                    break;
                case R.id.rl_sleep_table:
                case R.id.btn_sleep_tableR:
                    // First makes the chart that matches the span the visible one and hides the
                    // other, then toggles that chart with the same rotation rule as the other
                    // panels.
                    if(rg_chartType == 0)
                    {
                        BKLineChar_sleep.setVisibility(View.GONE);
                        pieChar_sleep.setVisibility(View.VISIBLE);
                        if (btn_sleep_tableR.getRotation() == 90f)
                        {
                            btn_sleep_tableR.setRotation(0f);
                            pieChar_sleep.setVisibility(View.VISIBLE);
                        } else
                        {
                            btn_sleep_tableR.setRotation(90f);
                            pieChar_sleep.setVisibility(View.GONE);
                        }
                    }else
                    {
                        pieChar_sleep.setVisibility(View.GONE);
                        BKLineChar_sleep.setVisibility(View.VISIBLE);
                        if (btn_sleep_tableR.getRotation() == 90f)
                        {
                            btn_sleep_tableR.setRotation(0f);
                            BKLineChar_sleep.setVisibility(View.VISIBLE);
                        } else
                        {
                            btn_sleep_tableR.setRotation(90f);
                            BKLineChar_sleep.setVisibility(View.GONE);
                        }
                    }
                    break;
                case R.id.rl_heart_table:
                case R.id.btn_heart_tableR:
                    if(btn_heart_tableR.getRotation()==90f)
                    {
                        btn_heart_tableR.setRotation(0f);
                        FlagChart_heart.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        btn_heart_tableR.setRotation(90f);
                        FlagChart_heart.setVisibility(View.GONE);
                    }
                    break;
                case R.id.rl_booldpress_table:
                case R.id.btn_booldpress_tableR:
                    if(btn_booldpress_tableR.getRotation()==90f)
                    {
                        btn_booldpress_tableR.setRotation(0f);
                        FlagChart_booldpress.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        btn_booldpress_tableR.setRotation(90f);
                        FlagChart_booldpress.setVisibility(View.GONE);
                    }
                    break;
                case R.id.btn_right:
                    // Builds a permission request through the base class service, with a share
                    // message and the storage read and write permissions; sharing opens only when
                    // the result is granted, and a refusal does nothing.
                    TJDPermissionInfo info = createPermissionStencilInfo();
                    info.setMessage(getResources().getString(R.string.storage_permision_for_share));
                    info.setPermissionGroup(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                    basePermissionService.setTjdPermissionInfo(info);
                    FragmentPermissionManager.requestPermission(basePermissionService, TrendMainFragment.this, new PermissionCallback() {

                        @Override
                        public void onGetPermissionResult(boolean b) {
                            if (b) {
                                MobShare.showShare(getActivity());
                            }
                        }

                        @Override
                        public void onDisagree() {
                        }
                    });
                    break;
                case R.id.FlagChart_heart:
                    mMainActivity.setTabSelection(getString(R.string.strid_health_fg));
                    // After switching to the health tab, stores "3" under the key HlMainFM_subB in
                    // ICC_APPData; the blood pressure case stores "4".
                    ICC_APPData.GetInstance().setStringData("HlMainFM_subB","3");
                    break;
                case R.id.FlagChart_booldpress:
                    mMainActivity.setTabSelection(getString(R.string.strid_health_fg));
                    ICC_APPData.GetInstance().setStringData("HlMainFM_subB","4");
                    break;
            }
        }
    }

    /**
     * Handles the calendar result: only request code 0 with RESULT_OK shows the returned "Date"
     * and reloads, so a cancelled calendar leaves the date unchanged.
     */
    MainActivity.OnFragmentResultListener onFmtRslt = new MainActivity.OnFragmentResultListener()
    {
        @Override
        public void OnFragmentResult(int requestCode, int resultCode, Intent data)
        {
            if (requestCode == 0)
            {
                if (resultCode == MainActivity.RESULT_OK)
                {
                    String date = data.getStringExtra("Date");
                    tv_date.setText(date);
                    update_View(tv_date.getText().toString(),true);
                }
            }
        }
    };

    /**
     * Device update callback: it ignores action and page and posts update_View to the UI thread,
     * because update_View changes views.
     */
    Dev.UpdateUiListenerImpl myUpDateUiCb = new Dev.UpdateUiListenerImpl()
    {
        @Override
        public void UpdateUi(int action, String page)
        {
            getActivity().runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    update_View(tv_date.getText().toString(),true);
                }
            });
        }
    };
}
