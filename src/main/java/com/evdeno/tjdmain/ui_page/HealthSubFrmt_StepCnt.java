/*
 * Shows one day of pedometer data for the connected device: three summary circles for steps,
 * distance and energy, an hourly list, and three custom curve charts for hourly steps, distance
 * and energy. update_View is the single refresh path. It loads the day record, user goal and
 * device info from the database into the static BaseDataList fields, then formats them and
 * rebuilds the list and charts. It runs from onResume, from the previous and next buttons, from
 * the calendar result, and from the DevBt_Mgr callback that configure_view registers during
 * init_View. Every refresh reads the date shown in tv_date, kept in yyyy-M-d form.
 */
package com.evdeno.tjdmain.ui_page;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.lh.maschart.ChartType;
import com.lh.maschart.draw.Vw_BKLineChar;
import com.evdeno.comm.utils.Hex;
import com.evdeno.comm.utils.StatsDataUtils;
import com.evdeno.comm.utils.TimeUtils;
import com.evdeno.comm.views.Step_listView;
import com.evdeno.comm.views.Vw_StepAdapter;
import com.evdeno.comm.views.calendar.CalendarView;
import com.evdeno.tjdmain.MainActivity;
import com.evdeno.tjdmain.R;
import com.evdeno.tjdmain.db.AE_PedoDDO;
import com.evdeno.tjdmain.db.DevListInfoDO;
import com.evdeno.tjdmain.db.UsrSportParaDO;
import com.evdeno.tjdmain.devices.bt.DevBt_Mgr;
import com.evdeno.tjdmain.icentre.BaseDataList;
import com.evdeno.tjdmain.icentre.ICC_APPData;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class HealthSubFrmt_StepCnt extends Fragment
{
	private static final String TAG = "HealthSubFrmt_StepCnt";
	/**
	 * Host activity, cast in init_View. The date-label click uses it to register the calendar
	 * result callback and to start the calendar.
	 */
	public MainActivity        mMainActivity;
	/**
	 * Cast from getParentFragment, so this fragment must sit inside a HealthMainFragment or the
	 * cast throws.
	 */
	private HealthMainFragment HlMainFM;
	
	/**
	 * Summary circle texts, written only by update_View. tv_circle_distance_uint shows the unit
	 * chosen together with the distance value.
	 */
	TextView tv_circle_stepcnt;
	TextView tv_circle_distance;
	TextView tv_circle_energy;
	TextView tv_circle_distance_uint;
	
	/**
	 * MPAndroidChart line chart, styled in configure_chart and given its dataset by setData.
	 */
	private LineChart        lineChart_step;   //折线图
	/**
	 * Custom curve charts that each receive one hourly series on every update_View.
	 */
	private Vw_BKLineChar    BKLineChar_step, BKLineChar_distance, BKLineChar_energy;
	private RadioGroup       rg;
	private Step_listView    step_listView;
	/**
	 * Backing list for the hourly adapter. It is a LinkedList because the Vw_StepAdapter
	 * constructor takes that type.
	 */
	private List<Vw_StepAdapter.ContentData> mdata   = null;
	private Vw_StepAdapter                   madapter = null;
	
	/*! 数据库访问对象 */
	private DevListInfoDO   mDevListInfoDO   = new DevListInfoDO();
	private AE_PedoDDO      mAE_PedoDDO      = new AE_PedoDDO();
	private UsrSportParaDO  mUsrSportParaDO  = new UsrSportParaDO();

	private LinearLayout     ll_step_target;                                             // 目标布局
	TextView                 tv_step_target, tv_date;                                    // tv_step_target 目标显示 ; tv_date  日期
	private ImageButton      btn_step_tableR, btn_distance_tableR, btn_energy_tableR;
	private RelativeLayout   rl_step_table, rl_distance_table, rl_energy_table;          // 切换步数，距离，消耗的

	/**
	 * Each circle gets its own instance of the same enlarge animation, started once in init_View.
	 */
	private ImageView        iv_circle_a, iv_circle_b, iv_circle_c;                      // 圆圈图标
	private Animation        animation_a, animation_b, animation_c;                      // 圆圈放大动画

	/* ************************************************************************* */
	/* ************************************************************************* */
	/* FM 调起 Activity 返回 */
	MainActivity.OnFragmentResultListener onFmtRslt = new MainActivity.OnFragmentResultListener()
	{
		@Override
		public void OnFragmentResult(int requestCode, int resultCode, Intent data)
		{
			// Request code 0 is the one the date-label click passes to startActivityForResult.
			// MainActivity forwards the result here because that click stores onFmtRslt in
			// subfragmentResult. Other codes and cancelled results are ignored.
			switch (requestCode)
			{
				case 0:
					if (resultCode == MainActivity.RESULT_OK)
					{
						// The calendar activity must return the date under the key "Date",
						// although the request sends it under "date".
						String Str_date = data.getStringExtra("Date");
						tv_date.setText(Str_date);
						update_View(tv_date.getText().toString(), true);
					}
					break;
			}
		}

	};
	
	/* ********************************************************** */
	/* ********************************************************** */
	// 新类型UI 数据刷新回调
	DevBt_Mgr.UpdateUiListener myUpDateUiCb = new DevBt_Mgr.UpdateUiListener()
	{
		@Override
		public void UpdateUiDo(int ParaA, String StrData)
		{
			// The device manager may call this off the UI thread, so the refresh is posted with
			// runOnUiThread. The fragment must still be attached, because getActivity() is
			// dereferenced directly.
			getActivity().runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					// Reloads whichever day the user is viewing, not today.
					update_View(tv_date.getText().toString(), true);
				}
			});
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflated without a parent, so the root's layout_* attributes have no container to apply
		// to.
		View view = inflater.inflate(R.layout.health_sub_stepcnt, null);

		// Every view lookup finishes before the view is returned, so onResume, which follows
		// onCreateView, can read tv_date.
		init_View(view);
		return view;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		Log.e(TAG, "ondestory");
		// Only resets the Activity_St flag that configure_view set to 1. Nothing is called on
		// DevBt_Mgr here.
		unconfigure_View();
	}

	@Override
	public void onResume()
	{
		super.onResume();
        Log.e(TAG, "onresume---->");
        // Runs each time the fragment returns to the foreground, so data written elsewhere, such
        // as a new goal, is reread from the database.
        update_View(tv_date.getText().toString(), true);
	}

	/*! 显示控件的参数，配置 */
	public void configure_view()
	{
	    // The listener is registered under this class's name as the key. The Activity_St flag is
	    // then set to 1, and unconfigure_View sets it back to 0.
	    DevBt_Mgr.getInstance().SetUpdateUiListener("HealthSubFrmt_StepCnt", myUpDateUiCb);
	    myUpDateUiCb.Activity_St = 1;
	}
	
	/*! 显示控件的反参数，配置 */
	public void unconfigure_View()
	{
		myUpDateUiCb.Activity_St = 0;
	}
	
	/*! 据对象的&参数 ，配置 */
	public void init_data()
	{
	}
	
	/*! 据对象的反 ,配置 */
	public void configure_data()
	{
	}

	/*! 控件 id的 初始化， */
	public void init_View(View inSubView)
	{
		// The host must be a MainActivity or this cast throws.
		mMainActivity = (MainActivity) getActivity();
		HlMainFM = (HealthMainFragment) getParentFragment();//得到父fragment

        // 事件
		MyclickOnCl inClick = new MyclickOnCl();
		
		tv_circle_stepcnt = (TextView) inSubView.findViewById(R.id.tv_circle_stepcnt);
		tv_circle_distance = (TextView) inSubView.findViewById(R.id.tv_circle_distance);
		tv_circle_energy = (TextView) inSubView.findViewById(R.id.tv_circle_energy);
		tv_circle_distance_uint = (TextView) inSubView.findViewById(R.id.tv_circle_distance_uint);
		
		// 日期显示，按钮
		tv_date = (TextView) inSubView.findViewById(R.id.tv_dates);

		// Starts on today in the yyyy-M-d pattern. Get_DTStr_iToday and Get_LDayCount use the same
		// pattern to parse this text back.
		tv_date.setText(TimeUtils.Get_DTStr_Now("yyyy-M-d"));
		tv_date.setOnClickListener(inClick);

		// The previous-day and next-day buttons share the one click handler below.
		inSubView.findViewById(R.id.btn_last).setOnClickListener(inClick);
		inSubView.findViewById(R.id.btn_next).setOnClickListener(inClick);
		
		rg = (RadioGroup) inSubView.findViewById(R.id.rg);
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				switch (checkedId)
				{
					case R.id.rb_days:
						break;
					case R.id.rb_weeks:
						break;
					case R.id.rb_months:
						break;
					case R.id.rb_years:
						break;
				}
			}
		});
		// ///////////////////////////////////////////////////////
		//折线图显示
		lineChart_step = (LineChart) inSubView.findViewById(R.id.linechart_step);
		configure_chart();//配置图表
		setData(25, 50);
		// The device callback can be registered now because it only posts its refresh to the UI
		// thread. That refresh therefore runs after init_View has assigned the chart and list
		// fields below, and tv_date is already set above.
		configure_view();



		/* 自定义画图的处理 */
		BKLineChar_step = (Vw_BKLineChar) inSubView.findViewById(R.id.BKLineChar_step);
		BKLineChar_distance = (Vw_BKLineChar) inSubView.findViewById(R.id.BKLineChar_distance);
		BKLineChar_energy = (Vw_BKLineChar) inSubView.findViewById(R.id.BKLineChar_energy);
		// ******************************* 步卡距*******************************//
		// 目标布局
		ll_step_target = (LinearLayout) inSubView.findViewById(R.id.lay_step_target);
        // 对应的三个布局, 步卡距 显示还是隐藏
		btn_step_tableR = (ImageButton) inSubView.findViewById(R.id.btn_step_tableR);      //对应 步数的显示还是隐藏
		btn_distance_tableR = (ImageButton) inSubView.findViewById(R.id.btn_distance_tableR);
		btn_energy_tableR = (ImageButton) inSubView.findViewById(R.id.btn_energy_tableR);
		
		// The arrow button and its surrounding layout both toggle the same section in MyclickOnCl.
		btn_step_tableR.setOnClickListener(inClick);
		btn_distance_tableR.setOnClickListener(inClick);
		btn_energy_tableR.setOnClickListener(inClick);
		
		ll_step_target.setOnClickListener(inClick);//目标的布局，点击查看

		rl_step_table = (RelativeLayout) inSubView.findViewById(R.id.rl_step_table);      // ******************步数
		rl_distance_table = (RelativeLayout) inSubView.findViewById(R.id.rl_distance_table);
		rl_energy_table = (RelativeLayout) inSubView.findViewById(R.id.rl_energy_table);
		rl_step_table.setOnClickListener(inClick);
		rl_distance_table.setOnClickListener(inClick);
		rl_energy_table.setOnClickListener(inClick);

		/* 目标步数显示 */
		tv_step_target = (TextView) inSubView.findViewById(R.id.step_target_txt);

		iv_circle_a = (ImageView) inSubView.findViewById(R.id.iv_circle_a);
		iv_circle_b = (ImageView) inSubView.findViewById(R.id.iv_circle_b);
		iv_circle_c = (ImageView) inSubView.findViewById(R.id.iv_circle_c);

		// The cast requires the anim resource's root to be a set; any other root throws
		// ClassCastException.
		animation_a = (AnimationSet) AnimationUtils.loadAnimation(mMainActivity, R.anim.anim_image_enlarge);
		animation_b = (AnimationSet) AnimationUtils.loadAnimation(mMainActivity, R.anim.anim_image_enlarge);
		animation_c = (AnimationSet) AnimationUtils.loadAnimation(mMainActivity, R.anim.anim_image_enlarge);

		iv_circle_a.startAnimation(animation_a);
		iv_circle_b.startAnimation(animation_b);
		iv_circle_c.startAnimation(animation_c);
		/* 一天的数据 List */
		step_listView = (Step_listView) inSubView.findViewById(R.id.tv_health_step);
		mdata = new LinkedList<Vw_StepAdapter.ContentData>();
		// The adapter takes the list instance itself, so adapter add and clear calls change what
		// step_listView shows.
		madapter = new Vw_StepAdapter((LinkedList<Vw_StepAdapter.ContentData>) mdata, getActivity());
		step_listView.setAdapter(madapter);
	}
	
	/*! 折线图，配置 */
	private void configure_chart()
	{
		// The chart is display only: no touch, drag or scaling, no legend and no right axis. Both
		// remaining axes use dashed grid lines, 10 px drawn and 10 px skipped.
		lineChart_step.setDrawGridBackground(false);
		// no description text
		lineChart_step.getDescription().setEnabled(false);

		// disable touch gestures
		lineChart_step.setTouchEnabled(false);

		// disable scaling and dragging
		lineChart_step.setDragEnabled(false);
		lineChart_step.setScaleEnabled(false);

		// if disabled, scaling can be done on x- and y-axis separately
		lineChart_step.setPinchZoom(false);

		Legend lineChartLegend = lineChart_step.getLegend();
		lineChartLegend.setEnabled(false);
		XAxis xAxis = lineChart_step.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setTextColor(Color.WHITE);
		xAxis.enableGridDashedLine(10f, 10f, 0f);

		YAxis yAxisRight = lineChart_step.getAxisRight();
		yAxisRight.setEnabled(false);

		YAxis yAxis = lineChart_step.getAxisLeft();
		yAxis.setDrawAxisLine(false);
		yAxis.setTextColor(Color.WHITE);
		// Fixing the minimum at 0 keeps the baseline at zero whatever the data range is.
		yAxis.setAxisMinimum(0f);

		yAxis.enableGridDashedLine(10f, 10f, 0f);
		yAxis.setDrawZeroLine(false);

	}

	/*! 设置UI显示数据 */
	@SuppressLint("ResourceAsColor")
	public void update_View(String dateStr, boolean LoadDB)
	{
		// The shown date is normalised by DateFmt_1to01 before it is used as the database key.
		String date = TimeUtils.DateFmt_1to01(dateStr);
		BaseDataList.AE_PedoDDat[] tempAE_PedoDDatG = null;

		if (LoadDB)
		{
			// BaseDataList fields are shared static state. With no connected address the day record
			// is cleared, so the circles show placeholders, while tempAE_PedoDDatG stays null and
			// the charts fall back to the empty 24-hour series.
			String tempAddr = DevBt_Mgr.IPara.GetConnectedAddr();

			if (tempAddr != null)
			{
				BaseDataList.mAE_DevInfo = mDevListInfoDO.get(tempAddr);
				BaseDataList.mAE_PedoDDat = mAE_PedoDDO.getMaxOfDate(tempAddr, date);

				BaseDataList.mUsrSportPara = mUsrSportParaDO.get(tempAddr);

				// Hourly rows for the day, used below for the list and the three charts.
				tempAE_PedoDDatG = StatsDataUtils.TidyStepSt_DayHour(tempAddr, date);
			}
			else
			{
				BaseDataList.mAE_PedoDDat = null;
			}
		}

		// The goal text is replaced only when a goal string exists. With no goal record or an
		// empty goal, the previous text stays on screen.
		if (BaseDataList.mUsrSportPara != null)
		{
			// 目标步数
			if (!TextUtils.isEmpty(BaseDataList.mUsrSportPara.mGoalStep))
			{
				tv_step_target.setText(BaseDataList.mUsrSportPara.mGoalStep);
			}
		}

		// Only the value "IN LB" selects miles and feet; any other value shows kilometres and
		// metres.
		String unitStr = ICC_APPData.GetInstance().getStringData("myInfo_unit");


		// 步、卡路里、距离
		if (BaseDataList.mAE_PedoDDat != null)
		{
			// If the day record has an empty step string, none of the circles is updated and they
			// keep their previous values.
			if (!TextUtils.isEmpty(BaseDataList.mAE_PedoDDat.mStep))
			{
				tv_circle_stepcnt.setText(BaseDataList.mAE_PedoDDat.mStep);
				// mDistance holds tenths of a metre, so f is in metres. The string must parse as a
				// float or Float.valueOf throws.
				float f = Float.valueOf(BaseDataList.mAE_PedoDDat.mDistance) / 10;

				// The unit switches to km or miles above 1000 m. For example, "15000" gives f =
				// 1500, shown as "1.50" km, or 1.5 × 0.6213712 = 0.932, shown as "0.93" mile.
				if (f > 1000)
				{
					if(unitStr.equals("IN LB")) {
						DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
						String Str_distance = decimalFormat.format( f / (1000 ) *0.6213712);//format 返回的是字符串

						tv_circle_distance.setText(Str_distance);
						tv_circle_distance_uint.setText("mile");
					}else{
						DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
						String Str_distance = decimalFormat.format( f / (1000 ) );//format 返回的是字符串

						tv_circle_distance.setText(Str_distance);
						tv_circle_distance_uint.setText("km");
					}
				}
				else
				{
					// Up to 1000 m, one decimal is kept. For example, "8000" gives 800 m, shown as
					// "800.0" m, or 800 × 3.2808399 = 2624.67, shown as "2624.7" ft.
					DecimalFormat decimalFormat = new DecimalFormat("0.0");//保留1位小数
					if(unitStr.equals("IN LB")) {
						String Str_distance = decimalFormat.format( f *3.2808399 );
						tv_circle_distance.setText(Str_distance);
						tv_circle_distance_uint.setText("ft");

					}else{
						String Str_distance = decimalFormat.format( f );//format 返回的是字符串
						tv_circle_distance.setText(Str_distance);
						tv_circle_distance_uint.setText("m");
					}

				}

				// Energy is shown with two decimals. For example, mCalorie "1234" is shown as
				// "123.40".
				DecimalFormat decimalFormat=new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
				// mCalorie is stored in tenths: it is divided by 10 here and in the hourly list
				// below, and the energy chart scales it back with SetYK(0.1f, "0.0").
				String Str_Energy =decimalFormat.format( Float.valueOf(BaseDataList.mAE_PedoDDat.mCalorie)/ 10 );//format 返回的是字符串
				tv_circle_energy.setText(Str_Energy);
			}
		}
		else
		{
			// With no day record, the circles show zero placeholders, and the distance unit still
			// follows the unit preference.
			if(unitStr.equals("IN LB")) {
				tv_circle_stepcnt.setText("00000");
				tv_circle_distance.setText("0.00");
				tv_circle_distance_uint.setText("mile");
				tv_circle_energy.setText("0000");
				tv_circle_energy.setText("0000");
			}
			else{
				tv_circle_stepcnt.setText("00000");
				tv_circle_distance.setText("0.00");
				tv_circle_distance_uint.setText("km");
				tv_circle_energy.setText("0000");
				tv_circle_energy.setText("0000");
			}
		}

		// These four lists stay parallel, with one entry per hourly row, and all three charts
		// share the same x labels.
		ArrayList<String> xData_step = new ArrayList<String>();
		ArrayList<Integer> YValue_step = new ArrayList<Integer>();
		ArrayList<Integer> YValue_Distance = new ArrayList<Integer>();
		ArrayList<Integer> YValue_energy = new ArrayList<Integer>();

		// Each of these holds the highest hourly value of its series and becomes the top of that
		// chart's y axis.
		int maxSetp = 0, maxDistance = 0, maxenergy = 0;
		if (tempAE_PedoDDatG != null && tempAE_PedoDDatG.length > 0)
		{
			madapter.clear();

			for (int i = 0; i < tempAE_PedoDDatG.length; i++)
			{
				// "0" is passed as the fallback for each field, so the Float.parseFloat calls
				// below receive that value for missing fields.
				String mTime     = StatsDataUtils.CrtValStr(tempAE_PedoDDatG[i].mTime, "0");
				String mStep     = StatsDataUtils.CrtValStr(tempAE_PedoDDatG[i].mStep, "0");
				String mDistance = StatsDataUtils.CrtValStr(tempAE_PedoDDatG[i].mDistance, "0");
				String mCalorie  = StatsDataUtils.CrtValStr(tempAE_PedoDDatG[i].mCalorie, "0");

				// When GetRemoteType() returns 0, the list shows the distance divided by 10;
				// otherwise it shows the raw stored value.
				Float brace_distance = Float.parseFloat(mDistance);
				Float watch_distance = Float.parseFloat(mDistance)/10;
				Float calorie = Float.parseFloat(mCalorie)/10;

				// Rows whose hour is "0" or "00" are left out of the list but are still plotted in
				// the charts.
				if(!mTime.equals("00") && !mTime.equals("0")) {
					if (DevBt_Mgr.getMe().GetRemoteType() == 0) {
						madapter.add(new Vw_StepAdapter.ContentData(mTime, getResources().getString(R.string.strId_steps), getResources().getString(R.string.strId_energy), getResources().getString(R.string.strId_distance)
								, mStep, "" + calorie, "" + watch_distance));
					} else {
						madapter.add(new Vw_StepAdapter.ContentData(mTime, getResources().getString(R.string.strId_steps), getResources().getString(R.string.strId_energy), getResources().getString(R.string.strId_distance)
								, mStep, "" + calorie, "" + brace_distance));

					}
				}

				xData_step.add(StatsDataUtils.CrtValStr(tempAE_PedoDDatG[i].mTime, ""));          // 小时　
				YValue_step.add(StatsDataUtils.StrToInt(tempAE_PedoDDatG[i].mStep));              // 步数

				if (StatsDataUtils.StrToInt(tempAE_PedoDDatG[i].mStep) > maxSetp)
				{
					maxSetp = StatsDataUtils.StrToInt(tempAE_PedoDDatG[i].mStep);                // 最大值
				}

				// Integer division truncates, so a stored 157 is plotted as 15.
				YValue_Distance.add(StatsDataUtils.StrToInt(tempAE_PedoDDatG[i].mDistance)/10);    // 距离, /10 转换成米

				if (StatsDataUtils.StrToInt(tempAE_PedoDDatG[i].mDistance)/10 > maxDistance)
				{
					maxDistance = StatsDataUtils.StrToInt(tempAE_PedoDDatG[i].mDistance)/10;
				}

				// Calorie points and maxenergy stay in stored tenths, matching the 0.1 scale set
				// on the energy chart.
				YValue_energy.add(StatsDataUtils.StrToInt(tempAE_PedoDDatG[i].mCalorie));  // 卡路里
				if (StatsDataUtils.StrToInt(tempAE_PedoDDatG[i].mCalorie) > maxenergy)
				{
					maxenergy = StatsDataUtils.StrToInt(tempAE_PedoDDatG[i].mCalorie);
				}
			}                //end for

		}
		else          // 没数据
		{
			// With no hourly data, the charts get 24 zero points with blank labels, so they draw a
			// flat day.
			for (int i = 0; i < 24; i++)
			{
				xData_step.add("");
				YValue_step.add(0);                // 步数
				YValue_Distance.add(0);
				YValue_energy.add(0);

				madapter.clear();            // 没数据则清空
			}
		}

		// A day with all zeros would give a zero-height y range, so each maximum falls back to 10.
		// An empty day therefore calls setYAxis(0, 10, 0, 4).
		if (maxSetp == 0)
		{
			maxSetp = 10;
		}

		if (maxDistance == 0)
		{
			maxDistance = 10;
		}

		if (maxenergy == 0)
		{
			maxenergy = 10;
		}

		// All three charts get the same margins, colours and axis styling on every refresh; only
		// their y maximum and series differ.
		BKLineChar_step.mConstant.margin_bottom = 50;
		BKLineChar_step.mConstant.margin_top = 50;

		BKLineChar_step.setChartBgColor(R.color.cl_bigcircle_bg);
		BKLineChar_step.setPointColor(R.color.cl_Chart_line, R.color.cl_Chart_Dot);
		BKLineChar_step.setXAxis(2, 50, 0, 1);
		// The top of the y axis follows the day's busiest hour. For example, a peak of 1200 steps
		// gives a 0 to 1200 axis.
		BKLineChar_step.setYAxis(0, maxSetp, 0, 4);

		BKLineChar_step.setReports(xData_step, YValue_step);

		BKLineChar_step.setChartStyle(ChartType.AxisType.VALUE);
		BKLineChar_step.setLineType(ChartType.BKLineType.Curvedline);      // 曲线

		// invalidate forces a redraw with the new configuration and series.
		BKLineChar_step.invalidate();

		BKLineChar_distance.mConstant.margin_bottom = 50;
		BKLineChar_distance.mConstant.margin_top = 50;

		BKLineChar_distance.setChartBgColor(R.color.cl_bigcircle_bg);
		BKLineChar_distance.setPointColor(R.color.cl_Chart_line, R.color.cl_Chart_Dot);
		BKLineChar_distance.setXAxis(2, 50, 0, 1);
		BKLineChar_distance.setYAxis(0, maxDistance, 0, 4);

		BKLineChar_distance.setReports(xData_step, YValue_Distance);

		BKLineChar_distance.setChartStyle(ChartType.AxisType.VALUE);
		BKLineChar_distance.setLineType(ChartType.BKLineType.Curvedline);

		BKLineChar_distance.invalidate();

		BKLineChar_energy.mConstant.margin_bottom = 50;
		BKLineChar_energy.mConstant.margin_top = 50;

		BKLineChar_energy.setChartBgColor(R.color.cl_bigcircle_bg);
		BKLineChar_energy.setPointColor(R.color.cl_Chart_line, R.color.cl_Chart_Dot);
		BKLineChar_energy.setXAxis(2, 50, 0, 1);
		BKLineChar_energy.setYAxis(0, maxenergy, 0, 4);

		BKLineChar_energy.setReports(xData_step, YValue_energy);

		BKLineChar_energy.setChartStyle(ChartType.AxisType.VALUE);
		BKLineChar_energy.setLineType(ChartType.BKLineType.Curvedline);

		BKLineChar_energy.SetYK(0.1f, "0.0");

		BKLineChar_energy.invalidate();
	}
	
	/**
	 * Counts the days between today and the shown date, clamps the count to 0..6 and returns it as
	 * a one-byte hex string. For example, 9 becomes 6 and -2 becomes 0. If tv_date is not yet set,
	 * it returns the encoding of 0.
	 */
	public String Get_LDayCount()
	{
		int LCount = 0;

		if ((tv_date != null) && (tv_date.getText() != null))
		{
			LCount = TimeUtils.LCnt_Today_inDTStr(tv_date.getText().toString(), "yyyy-M-d");

			// The existing comment marks a negative count as a past date.
			if (LCount < 0)                 // 过去
			{
				LCount = 0;
			}
			if (LCount > 6)
			{
				LCount = 6;
			}
		}
		return Hex.GetOneValueHexStr((byte) LCount);
	}

	/*! 点击事件 跳转*/
	private class MyclickOnCl implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.btn_last:                    //向前天数
					// Moves one day back, using the same yyyy-M-d pattern in which the label is
					// stored.
					tv_date.setText(TimeUtils.Get_DTStr_iToday(tv_date.getText().toString(), "yyyy-M-d", -1));
					if (madapter != null)
					{
						// The list is cleared and given a null entry. update_View clears the
						// adapter again in both of its branches, so this entry lasts only until
						// the refresh completes.
						madapter.clear();
						madapter.add(null);
					}
					update_View(tv_date.getText().toString(), true);
					break;
				case R.id.tv_dates:
					// The name and callback are stored on the host so that the result for request
					// code 0 is routed to onFmtRslt.
					mMainActivity.SubfragmentName = "HealthSubFrmt_StepCnt";
					mMainActivity.subfragmentResult = onFmtRslt;	// 设置子FM的回调

					Intent i = new Intent(mMainActivity, CalendarView.class);
					i.putExtra("date", tv_date.getText().toString());
					mMainActivity.startActivityForResult(i, 0);
					break;
				case R.id.btn_next:                  //向后天数
					tv_date.setText(TimeUtils.Get_DTStr_iToday(tv_date.getText().toString(), "yyyy-M-d", 1));
					if (madapter != null)
					{
						madapter.clear();
						madapter.add(null);
					}
					update_View(tv_date.getText().toString(), true);
					break;
				case R.id.lay_step_target:
					Intent intent_to_Activity = new Intent();
					// A goal changed here appears when onResume reloads the user sport parameters.
					intent_to_Activity.setClass(mMainActivity, PA_GoalSetting.class);
					startActivity(intent_to_Activity);
					break;
				case R.id.rl_step_table:
				case R.id.btn_step_tableR:
					// A rotation of 90 marks a collapsed section. The exact float comparison works
					// because only 0 and 90 are ever set here. Collapsing the step section hides
					// both its chart and the hourly list, while the distance and energy sections
					// hide only their chart.
					if (btn_step_tableR.getRotation() == 90f)                 // 自定义为90度
					{
						btn_step_tableR.setRotation(0);
						BKLineChar_step.setVisibility(View.VISIBLE);
						step_listView.setVisibility(View.VISIBLE);
					}
					else
					{
						btn_step_tableR.setRotation(90f);
						BKLineChar_step.setVisibility(View.GONE);
						step_listView.setVisibility(View.GONE);
					}
					break;
				case R.id.rl_distance_table:
				case R.id.btn_distance_tableR:
					if (btn_distance_tableR.getRotation() == 90f)
					{
						btn_distance_tableR.setRotation(0);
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
					if (btn_energy_tableR.getRotation() == 90f)
					{
						btn_energy_tableR.setRotation(0);
						BKLineChar_energy.setVisibility(View.VISIBLE);
					}
					else
					{
						btn_energy_tableR.setRotation(90f);
						BKLineChar_energy.setVisibility(View.GONE);
					}
					break;

				default:
					break;
			}
		}
	}

	private void setData(int count, float range)
	{

		ArrayList<Entry> values = new ArrayList<Entry>();

		for (int i = 0; i < count; i++) {
			float val = (float) (Math.random() * range) + 3;
			values.add(new Entry(i, val, null));
		}

		LineDataSet set1;

		// If the chart already holds a dataset, its values are replaced in place and both the data
		// and the chart are notified. Otherwise a styled dataset is created and attached.
		if (lineChart_step.getData() != null &&
				lineChart_step.getData().getDataSetCount() > 0) {
			set1 = (LineDataSet) lineChart_step.getData().getDataSetByIndex(0);
			set1.setValues(values);
			lineChart_step.getData().notifyDataChanged();
			lineChart_step.notifyDataSetChanged();
		} else {
			// create a dataset and give it a type
			set1 = new LineDataSet(values, "DataSet 1");

			set1.setDrawIcons(false);

			// 折线颜色
			set1.setColor(getActivity().getResources().getColor(R.color.cl_fill_round_bg));
			set1.setCircleColor(getActivity().getResources().getColor(R.color.cl_fill_round_bg));
			// 折线宽
			set1.setLineWidth(1f);
			// 小圆点大小
			set1.setCircleRadius(3f);
			set1.setDrawCircleHole(false);
			set1.setDrawValues(false);

			// The area under the line is filled; the gradient drawable is applied only on API 18
			// and later.
			set1.setDrawFilled(true);

			// 图例线的宽度
			set1.setFormLineWidth(100f);

			// 图例线  DashPathEffect 表示用虚线画出
			set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));

			set1.setFormSize(15.f);

			if (Utils.getSDKInt() >= 18)
			{
				Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.fade_red);
				set1.setFillDrawable(drawable);
			}

			ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
			dataSets.add(set1); // add the datasets

			// create a data object with the datasets
			LineData data = new LineData(dataSets);

			// set data
			lineChart_step.setData(data);
		}
	}
}
