/*
 * Shows one day's pedometer data: totals in three text views, three circular progress rings
 * measured against a stored step target, three line charts (steps, distance, energy) and a list of
 * per-record rows. The date in tv_date drives every refresh. onResume, the device update callback,
 * the calendar result and the previous/next buttons all read its text and pass it to update_View.
 * init_View must run first, because it binds every view, creates the adapter and
 * SharedPreferenceUtil, and enables the device callback through configure_view. onDestroy turns
 * that callback off again.
 */
package com.evdeno.tjdmain.ui_page.Ly2Frag;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lh.maschart.ChartType;
import com.lh.maschart.draw.Vw_BKLineChar;
import com.lh.maschart.draw.Vw_CircleProgressDR;
import com.evdeno.comm.views.Step_listView;
import com.evdeno.comm.views.Vw_StepAdapter;
import com.evdeno.comm.views.calendar.CalendarView;
import com.evdeno.tjdmain.MainActivity;
import com.evdeno.tjdmain.R;
import com.evdeno.tjdmain.ui_page.Act.PA_GoalSetting;
import com.evdeno.tjdmain.ui_page.Ly1Frag.HealthMainFragment;
import com.evdeno.tjdmain.utils.SharedPreferenceUtil;
import com.garveVan.tjdmain.Dev;
import com.garveVan.tjdmain.L4M;
import com.garveVan.tjdmain.contrs.WatchTodayPedo;
import com.garveVan.tjdmain.utils.L4DateUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/*******************************************************************************
 * 记步
 *******************************************************************************/
public class HealthSubFrmt_StepCnt extends Fragment {
    private static final String TAG="HealthSubFrmt_StepCnt";
    private HealthMainFragment HlMainFM;
    /**
     * Set from getActivity() in init_View. It opens the calendar, registers the result listener
     * and loads the animations.
     */
    public MainActivity mMainActivity;
    private SharedPreferenceUtil sp;
    //*
    //* Views
    //*
    private TextView tv_date;
    private RelativeLayout rl_step_table,rl_distance_table,rl_energy_table;
    private ImageButton btn_step_tableR,btn_distance_tableR,btn_energy_tableR;
    private LinearLayout ll_step_target;
    private ImageView iv_circle_a,iv_circle_b,iv_circle_c;
    private Vw_CircleProgressDR vw_circle_a,vw_circle_b,vw_circle_c;
    private Animation animation_a,animation_b,animation_c;
    private Step_listView step_listView;
    /**
     * Backing list for madapter. It is created as a LinkedList in init_View, and its contents
     * change only through madapter.clear() and madapter.add().
     */
    private List<Vw_StepAdapter.ContentData> mdata=null;
    private Vw_StepAdapter madapter=null;
    private Vw_BKLineChar BKLineChar_step,BKLineChar_distance,BKLineChar_energy;
    private TextView tv_circle_stepcnt,tv_circle_distance,tv_circle_energy,tv_circle_distance_uint;
    /**
     * Scratch strings that update_View's loop overwrites for each record. Their values mean
     * something only inside one loop pass.
     */
    private String mTime=null,mStep=null,mDistance=null,mCalorie=null;
    //*
    //* Handles - OnFragmentResultListener
    //*
    MainActivity.OnFragmentResultListener onFmtRslt = new MainActivity.OnFragmentResultListener() {
        @Override
        public void OnFragmentResult(int requestCode, int resultCode, Intent data) {
            if (requestCode == 0) {
                if (resultCode == mMainActivity.RESULT_OK) {
                    // The picked date comes back in the "Date" extra and replaces the shown date.
                    String strMsg = data.getStringExtra("Date");
                    tv_date.setText(strMsg);
                    // Reads the date back from tv_date, so the refresh uses exactly the text now
                    // on screen.
                    update_View(tv_date.getText().toString(), true);
                }
            }
        }
    };
    // * Function: onCreate
    // * Description: near with Activity.onCreate
    //*
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    //*
    //* Function: onCreateView
    //*
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup pContainer,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, pContainer, savedInstanceState);
        //*
        //* Create Views
        //*
        View v = inflater.inflate(R.layout.health_sub_stepcnt, null);
        //* Get Views
        //*
        init_View(v);
        // init_View has already registered the device callback and filled the date when the view
        // is returned.
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rereads the day's data and the stored step target each time the fragment returns to the
        // foreground, for example after the goal screen opened from lay_step_target closes.
        update_View( tv_date.getText().toString(),true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passes 0 to EnUpdateUiListener, the counterpart of the 1 passed in configure_view.
        unconfigure_View();
    }


    /**
     * Binds views, listeners, ring styling and the list adapter. update_View uses sp, madapter and
     * the bound views, so this must finish before the first refresh.
     */
    public void init_View(View pView) {
        mMainActivity = (MainActivity) getActivity();
        sp=new SharedPreferenceUtil(getActivity());
        //*
        //* sys_View
        //*
        HlMainFM = (HealthMainFragment) getParentFragment();
        //*
        //* Events
        //*
        MyclickOnCl onClickListener = new MyclickOnCl();
        tv_circle_stepcnt=(TextView) pView.findViewById(R.id.tv_circle_stepcnt);
        tv_circle_distance=(TextView) pView.findViewById(R.id.tv_circle_distance);
        tv_circle_energy=(TextView) pView.findViewById(R.id.tv_circle_energy);
        tv_circle_distance_uint=(TextView) pView.findViewById(R.id.tv_circle_distance_uint);

        tv_date=pView.findViewById(R.id.tv_dates);
        // Starts on today's date. Later code parses this same text with getDTStr_iToday and
        // getDate_1to01.
        tv_date.setText(L4DateUtils.getDate());
        tv_date.setOnClickListener(onClickListener);
        pView.findViewById(R.id.btn_last).setOnClickListener(onClickListener);
        pView.findViewById(R.id.btn_next).setOnClickListener(onClickListener);
        //*
        //* configure View
        //*
        configure_view();
        BKLineChar_step =pView.findViewById(R.id.BKLineChar_step);
        BKLineChar_distance =pView.findViewById(R.id.BKLineChar_distance);
        BKLineChar_energy =pView.findViewById(R.id.BKLineChar_energy);

        ll_step_target=(LinearLayout) pView.findViewById(R.id.lay_step_target);
        btn_step_tableR=(ImageButton)pView.findViewById(R.id.btn_step_tableR);
        btn_distance_tableR=(ImageButton)pView.findViewById(R.id.btn_distance_tableR);
        btn_energy_tableR=(ImageButton)pView.findViewById(R.id.btn_energy_tableR);
        btn_step_tableR.setOnClickListener(onClickListener);
        btn_distance_tableR.setOnClickListener(onClickListener);
        btn_energy_tableR.setOnClickListener(onClickListener);
        ll_step_target.setOnClickListener(onClickListener);


        rl_step_table=(RelativeLayout) pView.findViewById(R.id.rl_step_table);
        rl_distance_table=(RelativeLayout) pView.findViewById(R.id.rl_distance_table);
        rl_energy_table=(RelativeLayout) pView.findViewById(R.id.rl_energy_table);

        rl_step_table.setOnClickListener(onClickListener);
        rl_distance_table.setOnClickListener(onClickListener);
        rl_energy_table.setOnClickListener(onClickListener);




        iv_circle_a=(ImageView) pView.findViewById(R.id.iv_circle_a);
        iv_circle_b=(ImageView) pView.findViewById(R.id.iv_circle_b);
        iv_circle_c=(ImageView) pView.findViewById(R.id.iv_circle_c);

        vw_circle_a =(Vw_CircleProgressDR) pView.findViewById(R.id.vw_circle_a);
        vw_circle_b =(Vw_CircleProgressDR) pView.findViewById(R.id.vw_circle_b);
        vw_circle_c =(Vw_CircleProgressDR) pView.findViewById(R.id.vw_circle_c);
        // Each ring gets its own Animation instance from the same resource, so the three views do
        // not share one animation object.
        animation_a = AnimationUtils.loadAnimation(mMainActivity, R.anim.anim_image_enlarge);
        animation_b = AnimationUtils.loadAnimation(mMainActivity, R.anim.anim_image_enlarge);
        animation_c = AnimationUtils.loadAnimation(mMainActivity, R.anim.anim_image_enlarge);
        vw_circle_a.startAnimation(animation_a);
        vw_circle_b.startAnimation(animation_b);
        vw_circle_c.startAnimation(animation_c);

        // Ring a has a six-colour sweep gradient, thicker borders, a wider gap and an indicator
        // radius. Rings b and c set the same kinds of values, except the indicator radius, with
        // their own colours.
        vw_circle_a.SetColorSweepGradient(new int[]{
                Color.parseColor("#01A9F5"),Color.parseColor("#0187F7"),Color.parseColor("#0274F8"),Color.parseColor("#0268F9"),Color.parseColor("#0261F9"),Color.parseColor("#0264F9")});
        vw_circle_a.SetMainCircleborder(2.5f);
        vw_circle_a.SetInnerCircleborder(1.2f);
        vw_circle_a.SetSpaceWidth(8);
        vw_circle_a.SetIndicatorRadius(4);
        vw_circle_a.SetMainCircleBGColor("#BBBBBB");
        vw_circle_a.SetInnerCircleColor(false,"#444444");

        vw_circle_b.SetColorSweepGradient(new int[]{
                Color.parseColor("#FED200"),Color.parseColor("#FFA700"),Color.parseColor("#FE5C4B"),Color.parseColor("#FF4945"),Color.parseColor("#FD413C"),Color.parseColor("#F90054")});
        vw_circle_b.SetMainCircleborder(2);
        vw_circle_b.SetInnerCircleborder(1);
        vw_circle_b.SetSpaceWidth(5);
        vw_circle_b.SetMainCircleBGColor("#BBBBBB");
        vw_circle_b.SetInnerCircleColor(false,"#444444");

        vw_circle_c.SetColorSweepGradient(new int[]{
                Color.parseColor("#C582F2"),Color.parseColor("#C481F3"),Color.parseColor("#B565F4"),Color.parseColor("#AB54F5"),Color.parseColor("#9936F7"),Color.parseColor("#8A1AF8")});
        vw_circle_c.SetMainCircleborder(2);
        vw_circle_c.SetInnerCircleborder(1);
        vw_circle_c.SetSpaceWidth(5);
        vw_circle_c.SetMainCircleBGColor("#BBBBBB");
        vw_circle_c.SetInnerCircleColor(false,"#444444");

        // The list view is looked up under the id tv_health_step.
        step_listView = (Step_listView)pView. findViewById(R.id.tv_health_step);
        mdata=new LinkedList<>();
        // The cast holds because mdata was just created as a LinkedList.
        madapter=new Vw_StepAdapter((LinkedList)mdata,getActivity());
        step_listView.setAdapter(madapter);

    }

    //--------------------------------------------------------------
    //*
    //* Device data update callback: refreshes the page on the UI thread
    //*
    //--------------------------------------------------------------
    Dev.UpdateUiListenerImpl myUpDateUiCb = new Dev.UpdateUiListenerImpl() {
        @Override
        public void UpdateUi(int lOperationId, String lAllString){
            getActivity() .runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    update_View(tv_date.getText().toString(),true);
                }
            });  // end of Runnable()
        }
    };
    //--------------------------------------------------------------
    //*
    //* Function: configure_view
    //*
    //--------------------------------------------------------------
    public void configure_view(){
        // The listener is first registered under a name, then enabled with flag 1.
        Dev.SetUpdateUiListener("Ui_PageData_Pedo", myUpDateUiCb);
        Dev.EnUpdateUiListener(myUpDateUiCb,1);
    }
    /**
     * Disables the callback but leaves its registration under "Ui_PageData_Pedo" in place.
     */
    public void unconfigure_View(){
        Dev.EnUpdateUiListener(myUpDateUiCb,0);
    }
    //--------------------------------------------------------------
    //*
    //* Function: update_View
    //*
    //--------------------------------------------------------------
    public void update_View(String date,boolean status){
                    if(status){
                        WatchTodayPedo.StepDiz[] stepDiz = null;
                        // With no connected MAC, the totals text views keep their previous values
                        // and stepDiz stays null, so the charts and list take the empty branch.
                        String mac= L4M.GetConnectedMAC();
                        if (mac != null) {
                            // The totals arrive as strings and are shown as given, including the
                            // distance unit text.
                            WatchTodayPedo.TodayStepPageData td = WatchTodayPedo.GetHealthData(mac,date);
                            tv_circle_stepcnt.setText(td.step);
                            tv_circle_distance.setText(td.distance);
                            tv_circle_energy.setText(td.energy);
                            tv_circle_distance_uint.setText(td.distanceUnit);
                            stepDiz = td.stepDIZ;
                        }


                        ArrayList<String> xValue = new ArrayList<String>();
                        ArrayList<Integer> yValue = new ArrayList<Integer>();

                        ArrayList<Integer> yValue2 = new ArrayList<Integer>();
                        ArrayList<Integer> yValue3 = new ArrayList<Integer>();
                        int yMax = 0,yMax2=0,yMax3=0;
                        // Runs only when the device returned at least one record. The list is
                        // cleared once, then rebuilt record by record.
                        if (stepDiz != null && stepDiz.length > 0) {
                            madapter.clear();
                            for (int i = 0; i < stepDiz.length; i++) {
                                 // Each raw field is normalised through getCrtValStr with "0"
                                 // passed as the default. The tests and parseFloat calls below
                                 // rely on these strings.
                                 mTime = L4DateUtils.getCrtValStr(stepDiz[i].mTime,"0");
                                 mStep=L4DateUtils.getCrtValStr(stepDiz[i].mStep,"0");
                                 mDistance=L4DateUtils.getCrtValStr(stepDiz[i].mDistance,"0");
                                 mCalorie=L4DateUtils.getCrtValStr(stepDiz[i].mCalorie,"0");
                                // raw distance and calorie values are in tenths
                                Float valuem=Float.parseFloat(mDistance)/10;
                                Float valuec=Float.parseFloat(mCalorie)/10;

                                // A list row is added only when the time is not "00" or "0", the
                                // step count is not "0", and GetRemoteType() is 0. The second if
                                // is the braceless body of the first. The chart series below
                                // receive every record either way.
                                if(!mTime.equals("00")&&!mTime.equals("0")&&!mStep.equals("0"))
                                if(L4M.GetRemoteType()==0) {
                                    String str=L4M.GetUserUnit();
                                    // Energy is shown with two decimals, so 12.3 becomes "12.30".
                                    String valueCalorie = new DecimalFormat("0.00").format(valuec);
                                     // With the "IN LB" unit setting, distance is converted to
                                     // feet. Every other setting shows metres.
                                     if(str.equals("IN LB")){
                                        // meters to feet
                                        double di=valuem*3.2808399;
                                        String valueDistance = new DecimalFormat("0.00").format(di);
                                        Vw_StepAdapter.ContentData cd;
                                        cd = new Vw_StepAdapter.ContentData(mTime,
                                                getResources().getString(R.string.strId_steps),
                                                getResources().getString(R.string.strId_energy),
                                                getResources().getString(R.string.strId_distance),
                                                mStep,
                                                valueCalorie,
                                                valueDistance
                                        );
                                       // Unit labels are the localised step string, "Kcal" and
                                       // "FT".
                                       cd.Set_Uint(getResources().getString(R.string.strId_step),"Kcal", "FT");
                                        madapter.add(cd);
                                    }else {
                                        // Metric distance keeps one decimal, so 123.4 stays
                                        // "123.4".
                                        String valueDistance = new DecimalFormat("0.0").format(valuem);
                                        Vw_StepAdapter.ContentData cd;
                                        cd = new Vw_StepAdapter.ContentData(mTime,
                                                getResources().getString(R.string.strId_steps),
                                                getResources().getString(R.string.strId_energy),
                                                getResources().getString(R.string.strId_distance),
                                                mStep,
                                                valueCalorie,
                                                valueDistance
                                        );
                                        // Same row as the imperial branch, but with "M" as the
                                        // distance unit.
                                        cd.Set_Uint(getResources().getString(R.string.strId_step), "Kcal", "M");
                                        madapter.add(cd);
                                    }
                                }

                                // Chart labels use the raw time, with an empty-string default
                                // instead of "0".
                                xValue.add(L4DateUtils.getCrtValStr(stepDiz[i].mTime,""));
                                // getCrtValInt is called again for each comparison rather than
                                // cached. Each series' maximum is tracked for its y-axis.
                                yValue.add(L4DateUtils.getCrtValInt(stepDiz[i].mStep));
                                if (L4DateUtils.getCrtValInt(stepDiz[i].mStep) > yMax) {
                                    yMax = L4DateUtils.getCrtValInt(stepDiz[i].mStep);
                                }
                                // Integer division truncates, so raw 1234 and 1239 both chart as
                                // 123. The list instead shows the fraction.
                                yValue2.add(L4DateUtils.getCrtValInt(stepDiz[i].mDistance)/10);
                                if (L4DateUtils.getCrtValInt(stepDiz[i].mDistance)/10 > yMax2) {
                                    yMax2 = L4DateUtils.getCrtValInt(stepDiz[i].mDistance)/10;
                                }

                                // The energy series keeps the raw tenths, unlike distance. Only
                                // the energy chart gets SetYK(0.1f,"0.0") below.
                                yValue3.add(L4DateUtils.getCrtValInt(stepDiz[i].mCalorie));
                                if (L4DateUtils.getCrtValInt(stepDiz[i].mCalorie) > yMax3) {
                                    yMax3 = L4DateUtils.getCrtValInt(stepDiz[i].mCalorie);
                                }
                            }
                        } else {
                            // With no records, the charts still get 24 empty labels with zero
                            // values in all three series, and the list is cleared.
                            for (int i = 0; i < 24; i++) {
                                xValue.add("");
                                yValue.add(0);
                                yValue2.add(0);
                                yValue3.add(0);
                                madapter.clear();
                            }
                            yMax = 0;
                            yMax2 = 0;
                            yMax3 = 0;
                        }

                        // A maximum of 0 becomes 10, so each y-axis always spans from 0 to a
                        // positive value, even on an all-zero day.
                        if (yMax == 0) {
                            yMax = 10;
                        }
                        if (yMax2 == 0) {
                            yMax2 = 10;
                        }
                        if (yMax3 == 0) {
                            yMax3 = 10;
                        }
                        // All three charts get the same margins, colours, x-axis and curved-line
                        // style. They differ only in their series and y maximum, and energy also
                        // gets SetYK.
                        BKLineChar_step.mConstant.margin_bottom=50;
                        BKLineChar_step.mConstant.margin_top=50;
                        BKLineChar_step.setChartBgColor(R.color.cl_bigcircle_bg);
                        BKLineChar_step.setPointColor(R.color.cl_Chart_line,R.color.cl_Chart_Dot);
                        BKLineChar_step.setXAxis(2, 50,0, 1);
                        // Example: for a step peak of 1200, the axis runs from 0 to 1200, with 4
                        // passed as the last setYAxis argument.
                        BKLineChar_step.setYAxis(0, yMax, 0, 4);
                        BKLineChar_step.setReports(xValue, yValue);
                        BKLineChar_step.setChartStyle(ChartType.AxisType.VALUE);
                        BKLineChar_step.setLineType(ChartType.BKLineType.Curvedline);
                        BKLineChar_step.invalidate();


                        BKLineChar_distance.mConstant.margin_bottom=50;
                        BKLineChar_distance.mConstant.margin_top=50;
                        BKLineChar_distance.setChartBgColor(R.color.cl_bigcircle_bg);
                        BKLineChar_distance.setPointColor(R.color.cl_Chart_line,R.color.cl_Chart_Dot);
                        BKLineChar_distance.setXAxis(2, 50,0, 1);
                        BKLineChar_distance.setYAxis(0, yMax2, 0, 4);
                        BKLineChar_distance.setReports(xValue, yValue2);
                        BKLineChar_distance.setChartStyle(ChartType.AxisType.VALUE);
                        BKLineChar_distance.setLineType(ChartType.BKLineType.Curvedline);
                        BKLineChar_distance.invalidate();


                        BKLineChar_energy.mConstant.margin_bottom=50;
                        BKLineChar_energy.mConstant.margin_top=50;
                        BKLineChar_energy.setChartBgColor(R.color.cl_bigcircle_bg);
                        BKLineChar_energy.setPointColor(R.color.cl_Chart_line,R.color.cl_Chart_Dot);
                        BKLineChar_energy.setXAxis(2, 50,0, 1);
                        BKLineChar_energy.setYAxis(0, yMax3, 0, 4);
                        BKLineChar_energy.setReports(xValue, yValue3);
                        BKLineChar_energy.setChartStyle(ChartType.AxisType.VALUE);
                        BKLineChar_energy.setLineType(ChartType.BKLineType.Curvedline);
                        BKLineChar_energy.SetYK(0.1f,"0.0");
                        BKLineChar_energy.invalidate();
                        // The rings are scaled against the stored target only when one exists.
                        // Both it and the step total in tv_circle_stepcnt must be decimal integer
                        // strings, because both go through Integer.parseInt.
                        String targetStep=sp.getTargetStep();
                        if(!TextUtils.isEmpty(targetStep)) {
                            int maxStep = Integer.parseInt(String.valueOf(targetStep));
                            int pro;
                            float proStep = Integer.parseInt(tv_circle_stepcnt.getText().toString());
                            // Progress is capped at the target. With a target of 8000, 9500 steps
                            // gives pro 8000 and 5000 steps gives 5000.
                            if (proStep > maxStep) {
                                pro = maxStep;
                            } else {
                                pro = Integer.parseInt(tv_circle_stepcnt.getText().toString());
                            }
                            // All three rings get the same target and progress, so each one shows
                            // the step ratio.
                            vw_circle_a.SetTarget(maxStep);
                            vw_circle_b.SetTarget(maxStep);
                            vw_circle_c.SetTarget(maxStep);
                            vw_circle_a.SetPro(pro);
                            vw_circle_b.SetPro(pro);
                            vw_circle_c.SetPro(pro);
                        }else{
                            // With no stored target, the rings get a target of 20000 and zero
                            // progress whatever the step total.
                            vw_circle_a.SetTarget(20000);
                            vw_circle_b.SetTarget(20000);
                            vw_circle_c.SetTarget(20000);
                            vw_circle_a.SetPro(0);
                            vw_circle_b.SetPro(0);
                            vw_circle_c.SetPro(0);
                        }
                    }



    }

    /**
     * One listener serves every clickable view and dispatches on the view id.
     */
    private class MyclickOnCl implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
                case R.id.tv_dates:
                    // These MainActivity fields are set before launching the calendar, so the
                    // returned result can be routed to onFmtRslt.
                    mMainActivity.SubfragmentName = "HealthSubFrmt_StepCnt";
                    mMainActivity.subfragmentResult = onFmtRslt;

                    intent = new Intent(mMainActivity, CalendarView.class);
                    intent.putExtra("date", tv_date.getText().toString());
                    // Started through the activity rather than the fragment, so the result arrives
                    // at MainActivity. Request code 0 is the value onFmtRslt checks.
                    mMainActivity.startActivityForResult(intent, 0);
                    break;
                case R.id.lay_step_target:
                    intent=new Intent();
                    intent.setClass(mMainActivity, PA_GoalSetting.class);
                    startActivity(intent);
                    break;
                case R.id.btn_step_tableR:
                case R.id.rl_step_table:
                    // A rotation of 90 marks a collapsed section. The step section hides both its
                    // chart and the record list. The distance and energy sections hide only their
                    // chart.
                    if (btn_step_tableR.getRotation() == 90) {
                        btn_step_tableR.setRotation(0);
                        BKLineChar_step.setVisibility(View.VISIBLE);
                        step_listView.setVisibility(View.VISIBLE);
                    } else {
                        btn_step_tableR.setRotation(90);
                        BKLineChar_step.setVisibility(View.GONE);
                        step_listView.setVisibility(View.GONE);
                    }
                    break;
                case R.id.btn_distance_tableR:
                case R.id.rl_distance_table:
                    if (btn_distance_tableR.getRotation() == 90) {
                        btn_distance_tableR.setRotation(0);
                        BKLineChar_distance.setVisibility(View.VISIBLE);
                    }
                    else {
                        btn_distance_tableR.setRotation(90);
                        BKLineChar_distance.setVisibility(View.GONE);
                    }
                    break;

                case R.id.btn_energy_tableR:
                case R.id.rl_energy_table:
                    if (btn_energy_tableR.getRotation() == 90) {
                        btn_energy_tableR.setRotation(0);
                        BKLineChar_energy.setVisibility(View.VISIBLE);
                    } else {
                        btn_energy_tableR.setRotation(90);
                        BKLineChar_energy.setVisibility(View.GONE);
                    }
                    break;
                case R.id.btn_last:
                    // Steps one day back from the shown date. The adapter is cleared and given a
                    // null entry before the refresh, and update_View clears it again in both of
                    // its branches.
                    tv_date.setText(L4DateUtils.getDTStr_iToday((tv_date.getText().toString()), -1));
                    if (madapter != null) {
                        madapter.clear();
                        madapter.add(null);
                    }
                    update_View( tv_date.getText().toString(),true);
                    break;
                case R.id.btn_next:
                    // Moves forward only while the shown date is earlier than today, so the page
                    // never goes past today. Both sides go through getDate_1to01 before the string
                    // comparison.
                    if (L4DateUtils.getDate_1to01(tv_date.getText().toString()).compareTo(L4DateUtils.getDate_1to01(L4DateUtils.getDate())) < 0) {
                        tv_date.setText(L4DateUtils.getDTStr_iToday((tv_date.getText().toString()), 1));
                        if (madapter != null) {
                            madapter.clear();
                            madapter.add(null);
                        }
                        update_View( tv_date.getText().toString(),true);
                    }
                    break;
            }
        }
    }




}
