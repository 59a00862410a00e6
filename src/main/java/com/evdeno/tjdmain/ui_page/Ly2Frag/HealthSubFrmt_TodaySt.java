/*
 * Shows one day's health summary: three step-goal rings and tiles for steps, sleep, heart rate and
 * blood pressure, plus one tile that shows either distance or blood oxygen and one that shows
 * either calories or temperature, depending on what the device reports it supports. The text of
 * tv_date is the shared state. Resume, the date buttons, the calendar result, the device update
 * callback and both broadcasts all read it and pass it to update_View. onCreateView runs
 * init_View, which binds and styles the views and then calls configure_view to register the device
 * listener and the broadcast receiver. onDestroyView unregisters the receiver and onDestroy
 * disables the listener. Tapping a tile moves the parent fragment's pager to a detail page.
 */
package com.evdeno.tjdmain.ui_page.Ly2Frag;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lh.maschart.draw.Vw_CircleProgressDR;
import com.evdeno.comm.views.calendar.CalendarView;
import com.evdeno.tjdmain.MainActivity;
import com.evdeno.tjdmain.R;
import com.evdeno.tjdmain.ui_page.Ly1Frag.HealthMainFragment;
import com.evdeno.tjdmain.utils.SharedPreferenceUtil;
import com.garveVan.tjdmain.Dev;
import com.garveVan.tjdmain.L4M;
import com.garveVan.tjdmain.contrs.WatchBldoxyGen;
import com.garveVan.tjdmain.contrs.WatchTempture;
import com.garveVan.tjdmain.contrs.WatchTodayPedo;
import com.garveVan.tjdmain.utils.L4DateUtils;

public class HealthSubFrmt_TodaySt extends Fragment
{
    final static private String TAG = "HealthSubFrmt_TodaySt";

    public MainActivity mMainActivity;
    private SharedPreferenceUtil sp;

    private TextView tvId_SetpCount,tvId_sleep,tvId_distance,tvId_heartrate,tvId_energy,tvId_bloodpress;
    private TextView tvId_distance_uint,tvId_energy_uint;
    private TextView tvId_slpYes, tvId_distance_oxy, tvId_energy_tempt;

    private ImageView iv_block_distance_oxy;
    private ImageView iv_block_energy_tempt;

    private TextView tv_date;

    private RelativeLayout rl_block_step,rl_block_sleep,rl_block_distance,rl_block_heartrate,rl_block_energy,rl_block_bloodpress;
    private HealthMainFragment HlMainFM;
    private ImageView iv_circle_a,iv_circle_b,iv_circle_c;
    private Vw_CircleProgressDR vw_circle_a,vw_circle_b,vw_circle_c;
    private Animation animation_a, animation_b, animation_c;
    private TextView tv_circle_stepcnt;
    private TextView tv_circle_distance;
    private TextView tv_circle_energy;
    private TextView  tv_circle_distance_uint;

    /**
     * Handles the calendar result started from the tv_date click with request code 0. Only
     * RESULT_OK is acted on: the "Date" extra replaces the shown date and the page reloads for it.
     * Other request codes and results are ignored.
     */
    MainActivity.OnFragmentResultListener onFmtRslt = new MainActivity.OnFragmentResultListener() {

        @Override
        public void OnFragmentResult(int requestCode, int resultCode, Intent data)
        {

            switch(requestCode) {
                case 0:
                    if(resultCode == MainActivity.RESULT_OK)
                    {
                        String mDate = data.getStringExtra("Date");
                        tv_date.setText(mDate);
                        update_View(tv_date.getText().toString(), true);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    // 更新对应界面数据
    Dev.UpdateUiListenerImpl myUpDateUiCb = new Dev.UpdateUiListenerImpl() {

		// mCmd and mValue are not read. Any notification triggers a full reload for the date
		// currently shown. The work is posted with runOnUiThread because update_View writes to
		// views.
		@Override
		public void UpdateUi(int mCmd, String mValue)
        {
	        getActivity().runOnUiThread(new Runnable(){
		        @Override
		        public void run()
		        {
		        	update_View(tv_date.getText().toString(), true);
		        }});

		}};

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated without a parent. init_View binds and configures it fully before
        // the view is returned.
        View view = inflater.inflate(com.evdeno.tjdmain.R.layout.health_sub_todayst, null);
        init_View(view);
        return view;
    }

    /**
     * Because onDestroyView normally unregisters DataReceiver first, a second unregister here can
     * throw. The empty catch swallows that, so teardown still completes.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passes 0 to disable myUpDateUiCb, so device updates stop reloading this fragment.
        unconfigure_View();

        if(mMainActivity!=null && DataReceiver!=null) {
            try {
                mMainActivity.unregisterReceiver(DataReceiver);
            } catch (Exception e) {
            }
        }
    }
    @Override
    public void onResume()
    {
        super.onResume();
        // Reloads for whatever date is showing, so data stored while the page was hidden appears
        // on return.
        update_View(tv_date.getText().toString(), true);
    }

    /**
     *  初始化执行1次的操作
     */
    public void init_View(View view)
    {
        // Assumes the host activity is a MainActivity and the parent fragment is a
        // HealthMainFragment. Any other host or parent throws ClassCastException here.
        mMainActivity = (MainActivity) getActivity();
        sp = new SharedPreferenceUtil(getActivity());
        HlMainFM = (HealthMainFragment)getParentFragment();

        // One listener instance serves every clickable view and dispatches on view id in onClick.
        MyclickOnCl listener = new MyclickOnCl();

        rl_block_step = view.findViewById(R.id.rl_block_step);
        rl_block_sleep = view.findViewById(R.id.rl_block_sleep);
        rl_block_distance = view.findViewById(R.id.rl_block_distance);
        rl_block_heartrate = view.findViewById(R.id.rl_block_heartrate);
        rl_block_energy = view.findViewById(R.id.rl_block_energy);
        rl_block_bloodpress = view.findViewById(R.id.rl_block_bloodpress);

        rl_block_step.setOnClickListener(listener);
        rl_block_sleep.setOnClickListener(listener);
        rl_block_distance.setOnClickListener(listener);
        rl_block_heartrate.setOnClickListener(listener);
        rl_block_energy.setOnClickListener(listener);
        rl_block_bloodpress.setOnClickListener(listener);

        iv_circle_a = view.findViewById(R.id.iv_circle_a);
        iv_circle_b = view.findViewById(R.id.iv_circle_b);
        iv_circle_c = view.findViewById(R.id.iv_circle_c);

        vw_circle_a = view.findViewById(R.id.vw_circle_a);
        vw_circle_b = view.findViewById(R.id.vw_circle_b);
        vw_circle_c = view.findViewById(R.id.vw_circle_c);

        // Each ring gets its own Animation loaded from the same resource and starts it
        // immediately.
        animation_a  = AnimationUtils.loadAnimation(mMainActivity, R.anim.anim_image_enlarge);
        animation_b   = AnimationUtils.loadAnimation(mMainActivity, R.anim.anim_image_enlarge);
        animation_c   = AnimationUtils.loadAnimation(mMainActivity, R.anim.anim_image_enlarge);



        vw_circle_a.startAnimation(animation_a);
        vw_circle_b.startAnimation(animation_b);
        vw_circle_c.startAnimation(animation_c);

        //圆圈颜色
        vw_circle_a.SetColorSweepGradient( new int[]{Color.parseColor("#01A9F5"), Color.parseColor("#0187F7"), Color.parseColor("#0274F8"), Color.parseColor("#0268F9"),Color.parseColor("#0261F9"), Color.parseColor("#0264F9")});
        //圆圈尺寸
        vw_circle_a.SetMainCircleborder(2.5f);
        //指针盘尺寸
        vw_circle_a.SetInnerCircleborder(1.2f);
        //间距
        vw_circle_a.SetSpaceWidth(8.0f);
        // 指示点
        vw_circle_a.SetIndicatorRadius(4.0f);
        // 底色
        vw_circle_a.SetMainCircleBGColor("#BBBBBB");
        //指针盘是否有渐变色
        vw_circle_a.SetInnerCircleColor(false,"#444444");


        // Ring b uses thinner borders and spacing than ring a, and no indicator radius is set for
        // it.
        vw_circle_b.SetColorSweepGradient(new int[] { Color.parseColor("#FED200"), Color.parseColor("#FFA700"), Color.parseColor("#FE5C4B"), Color.parseColor("#FF4945"), Color.parseColor("#FD413C"), Color.parseColor("#F90054") });
        //圆圈尺寸
        vw_circle_b.SetMainCircleborder(2.0f);
        //指针盘尺寸
        vw_circle_b.SetInnerCircleborder(1.0f);
        //间距
        vw_circle_b.SetSpaceWidth(5.0f);
        //底色
        vw_circle_b.SetMainCircleBGColor("#BBBBBB");
        //指针盘无渐变色
        vw_circle_b.SetInnerCircleColor(false,"#444444");

        // Ring c is styled the same as ring b apart from its gradient colours.
        vw_circle_c.SetColorSweepGradient(new int[] { Color.parseColor("#C582F2"), Color.parseColor("#C481F3"), Color.parseColor("#B565F4"), Color.parseColor("#AB54F5"), Color.parseColor("#9936F7"), Color.parseColor("#8A1AF8") });

        //圆圈尺寸
        vw_circle_c.SetMainCircleborder(2.0f);
        //指针盘尺寸
        vw_circle_c.SetInnerCircleborder(1.0f);
        //间距
        vw_circle_c.SetSpaceWidth(5.0f);
        //底色
        vw_circle_c.SetMainCircleBGColor("#BBBBBB");
        //指针盘无渐变色
        vw_circle_c.SetInnerCircleColor(false,"#444444");

        tv_circle_stepcnt = view.findViewById(R.id.tv_circle_stepcnt);
        tv_circle_distance = view.findViewById(R.id.tv_circle_distance);
        tv_circle_energy = view.findViewById(R.id.tv_circle_energy);

        tvId_SetpCount = view.findViewById(R.id.tvId_SetpCount);
        tvId_sleep = view.findViewById(R.id.tvId_sleep);
        tvId_distance = view.findViewById(R.id.tvId_distance);
        tvId_heartrate = view.findViewById(R.id.tvId_heartrate);
        tvId_energy = view.findViewById(R.id.tvId_energy);
        tvId_bloodpress = view.findViewById(R.id.tvId_bloodpress);
        tvId_slpYes = view.findViewById(R.id.tvId_slpYes);

        iv_block_energy_tempt = view.findViewById(R.id.iv_block_energy_tempt);
        iv_block_distance_oxy = view.findViewById(R.id.iv_block_distance_oxy);
        tv_circle_distance_uint = view.findViewById(R.id.tv_circle_distance_uint);
        tvId_distance_uint = view.findViewById(R.id.tvId_distance_uint);

        tvId_energy_uint = view.findViewById(R.id.tvId_energy_uint);

        tvId_energy_tempt = view.findViewById(R.id.tvId_energy_tempt);
        tvId_distance_oxy = view.findViewById(R.id.tvId_distance_oxy);

        tv_date = view.findViewById(R.id.tv_date);

        // Starts on today's date. This string is the format that the date helpers and the data
        // queries receive.
        tv_date.setText(L4DateUtils.getDate());
        tv_date.setOnClickListener(listener);

        view.findViewById(R.id.btn_last).setOnClickListener(listener);
        view.findViewById(R.id.btn_next).setOnClickListener(listener);

        configure_view();
    }

    // 开始观察广播
    public void configure_view()
    {
        // The callback is registered under the key "Ui_PageData_Today" and enabled with 1.
        // unconfigure_View later disables it with 0.
        Dev.SetUpdateUiListener("Ui_PageData_Today", myUpDateUiCb);	// 监听刷新 Today 页面数据事件
        Dev.EnUpdateUiListener(myUpDateUiCb, 1);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("Ui_PageData_BldOxyGen");
        intentFilter.addAction("Ui_PageData_Tempture");
        // The receiver is registered on the activity, not on the fragment. onDestroyView and
        // onDestroy unregister it. Recreating the view runs init_View again, which registers it
        // again.
        mMainActivity.registerReceiver(DataReceiver, intentFilter);
    }
    public void unconfigure_View()
    {
        Dev.EnUpdateUiListener(myUpDateUiCb, 0);
    }

    /**
     *  刷新界面的操作
     */
    public void update_View(String strDate, boolean is_inquire)
    {
        // If is_inquire is false, or GetConnectedMAC returns null, no label changes. Only the ring
        // progress is recomputed, using whatever step text the ring label already holds.
        String cur_mac = "";
        if (is_inquire) {
            cur_mac = L4M.GetConnectedMAC();
            if (cur_mac != null)
            {
                // One pedometer query fills the ring labels and the step, sleep, heart-rate and
                // blood-pressure tiles. The distance and energy tiles depend on the capability
                // checks below.
                WatchTodayPedo.TodayStepPageData data = WatchTodayPedo.GetHealthData(cur_mac, strDate);

                tv_circle_stepcnt.setText(data.step);
                tv_circle_distance.setText(data.distance);
                tv_circle_energy.setText(data.energy);
                tv_circle_distance_uint.setText(data.distanceUnit);

                tvId_SetpCount.setText(data.step);
                tvId_sleep.setText(data.sleep);
                tvId_heartrate.setText(data.heart);
                tvId_bloodpress.setText(data.bloodPrs);
                // slpUnit "0" selects the strId_yes label and "1" selects strId_day. Any other
                // value leaves the previous label in place.
                if (data.slpUnit.equals("0"))
                    tvId_slpYes.setText(getResources().getString(R.string.strId_yes));
                else if (data.slpUnit.equals("1"))
                    tvId_slpYes.setText(getResources().getString(R.string.strId_day));

                //----------血氧--------------------------
                if (Dev.isSupportFun(2))
                {
                    // When isSupportFun(2) is true, the distance tile is repurposed: its icon,
                    // title and value come from the blood-oxygen data, and the unit is a literal
                    // "%".
                    WatchBldoxyGen.BldOxyGenPageData mOxyGenData = WatchBldoxyGen.GetBodOxyGenPageData(mMainActivity, cur_mac, strDate);
                    iv_block_distance_oxy.setImageResource(R.drawable.home_icon_bldoxy);
                    tvId_distance_oxy.setText(getResources().getString(R.string.strId_bldoxygen));
                    tvId_distance.setText(mOxyGenData.BldOxyGen);
                    tvId_distance_uint.setText("%");

                }
                else
                {
                    // This branch must reset the icon, title and unit too, because the same views
                    // may still hold the blood-oxygen values from an earlier pass.
                    iv_block_distance_oxy.setImageResource(R.drawable.home_icon_distance);
                    tvId_distance_oxy.setText(getResources().getString(R.string.strId_distance));
                    tvId_distance.setText(data.distance);
                    tvId_distance_uint.setText(data.distanceUnit);
                }

                //----------体温--------------------------
                if (Dev.isSupportFun(3))
                {
                    // When isSupportFun(3) is true, the energy tile shows temperature from its own
                    // query. unit 0 gives " ℃" and 1 gives " ℉". Any other unit leaves the
                    // previous unit text.
                    WatchTempture.TemptPageData mTemptData = WatchTempture.GetTemptPageData(mMainActivity, cur_mac, strDate);
                    iv_block_energy_tempt.setImageResource(R.drawable.home_icon_tempt);
                    tvId_energy_tempt.setText(getResources().getString(R.string.strId_tempt));
                    tvId_energy.setText(mTemptData.currentTempHead);
                    if (mTemptData.unit == 0) {
                        tvId_energy_uint.setText(" ℃");
                    } else if (mTemptData.unit == 1) {
                        tvId_energy_uint.setText(" ℉");
                    }
                }
                else
                {
                    // This branch restores the calories icon, title, value and strId_dka unit,
                    // undoing a temperature display left over from an earlier pass.
                    iv_block_energy_tempt.setImageResource(R.drawable.home_icon_calories);
                    tvId_energy_tempt.setText(getResources().getString(R.string.strId_energy));
                    tvId_energy.setText(data.energy);
                    tvId_energy_uint.setText(getResources().getString(R.string.strId_dka));
                }
            }
        }
        // The target comes from preferences, and the current count is parsed back out of
        // tv_circle_stepcnt's text. Integer.parseInt throws NumberFormatException if either string
        // is not a plain integer.
        if (!TextUtils.isEmpty(sp.getTargetStep()))
        {
            int targetStep = Integer.parseInt(sp.getTargetStep());// 目标步数
            int currentStep = Integer.parseInt(tv_circle_stepcnt.getText().toString());// 当前步数
            // Progress is capped at the target. For example, with a target of 8000 and 9500 steps,
            // circleStep is 8000; with 3000 steps it stays 3000.
            int circleStep = 0;// 当前步数>目标步数时取目标步数
            if(currentStep > targetStep)
                {
                circleStep = targetStep;
            }else{
                circleStep = currentStep;
            }
            // Both branches give all three rings the same target and progress, so the three always
            // move together on the step goal.
            vw_circle_a.SetTarget(targetStep);
            vw_circle_b.SetTarget(targetStep);
            vw_circle_c.SetTarget(targetStep);

            vw_circle_a.SetPro(circleStep);
            vw_circle_b.SetPro(circleStep);
            vw_circle_c.SetPro(circleStep);
        }
        else
        {
            // With no stored target, the rings fall back to a target of 30000 and zero progress,
            // whatever the step count is.
            vw_circle_a.SetTarget(30000);
            vw_circle_b.SetTarget(30000);
            vw_circle_c.SetTarget(30000);

            vw_circle_a.SetPro(0);
            vw_circle_b.SetPro(0);
            vw_circle_c.SetPro(0);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the receiver that configure_view registered while the view was created. This
        // call has no try, unlike the one in onDestroy.
        if(mMainActivity!=null && DataReceiver!=null) {
            mMainActivity.unregisterReceiver(DataReceiver);
        }
    }

    private class MyclickOnCl implements View.OnClickListener
    {
        @Override
        public void onClick(View view)
        {
            switch (view.getId())
            {
                case R.id.tv_date:
                    {
                        // The current date goes to the calendar as the "date" extra. The result
                        // returns through onFmtRslt under request code 0, which reads "Date".
                        mMainActivity.SubfragmentName = "HealthSubFrmt_TodaySt";
                        mMainActivity.subfragmentResult = onFmtRslt;

                        Intent intent = new Intent(mMainActivity , CalendarView.class);
                        intent.putExtra("date", tv_date.getText().toString());
                        mMainActivity.startActivityForResult(intent, 0);
                    }
                    break;
                case R.id.btn_last:
                    // Steps back one day with no lower limit and reloads.
                    tv_date.setText(L4DateUtils.getDTStr_iToday(tv_date.getText().toString(), -1));
                    update_View(tv_date.getText().toString(), true);
                    break;
                case R.id.btn_next:
                    String time = L4DateUtils.getDate();
                    // Today's date and the shown date are both normalised with getDate_1to01
                    // before comparing. The date advances only while the shown date compares below
                    // today, so it can never move past today.
                    long next = L4DateUtils.getDate_1to01(tv_date.getText().toString()).compareTo(L4DateUtils.getDate_1to01(time));
                    if(next < 0){
                        tv_date.setText(L4DateUtils.getDTStr_iToday(tv_date.getText().toString(), 1));
                        update_View(tv_date.getText().toString(), true);
                    }

                    break;

                // Pager pages: steps 1, sleep 2, heart rate 3, blood pressure 4. The distance and
                // energy tiles go to 5 and 6 when their capability is supported, matching what
                // update_View displayed, and to 1 otherwise.
                case R.id.rl_block_step://步数
                    HlMainFM.myViewPager.setCurrentItem(1);

                    break;
                case R.id.rl_block_sleep://睡眠
                    HlMainFM.myViewPager.setCurrentItem(2);
                    break;
                case R.id.rl_block_distance://距离
                    if (Dev.isSupportFun(2))
                        HlMainFM.myViewPager.setCurrentItem(5);
                    else
                        HlMainFM.myViewPager.setCurrentItem(1);
                    break;
                case R.id.rl_block_heartrate://心率
                    HlMainFM.myViewPager.setCurrentItem(3);
                    break;
                case R.id.rl_block_energy://卡路里
                    if (Dev.isSupportFun(3))
                        HlMainFM.myViewPager.setCurrentItem(6);
                    else
                        HlMainFM.myViewPager.setCurrentItem(1);
                    break;
                case R.id.rl_block_bloodpress://血压
                    HlMainFM.myViewPager.setCurrentItem(4);
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Created as a field initializer, so the null checks before unregistering always see a
     * non-null receiver. Both actions cause the same full reload for the shown date. Any
     * exception, including a null action, is printed rather than propagated.
     */
    private BroadcastReceiver DataReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            try {
                if (intent.getAction().equals("Ui_PageData_Tempture")) {
                    update_View(tv_date.getText().toString(), true);
                } else if (intent.getAction().equals("Ui_PageData_BldOxyGen")) {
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
