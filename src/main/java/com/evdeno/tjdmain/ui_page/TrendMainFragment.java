/*
 * Shows trend charts of steps, distance, energy, sleep, heart rate and blood pressure for the
 * connected device over a day, week, month or year around the date shown in tv_date. update_View
 * is the single refresh path. It asks StatsDataUtils for per-period arrays for the connected
 * address, turns them into label and value lists with a maximum per series, and pushes them into
 * the chart views. It runs on resume, on a period change, when the date is stepped or picked from
 * the calendar, and whenever DevBt_Mgr calls the registered update listener. rg_chartType and the
 * text of tv_date are the state every refresh reads, while each section's arrow button rotation
 * records whether its chart is collapsed.
 */
package com.evdeno.tjdmain.ui_page;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.evdeno.comm.utils.StatsDataUtils;
import com.evdeno.comm.utils.TimeUtils;
import com.evdeno.comm.views.calendar.CalendarView;
import com.evdeno.tjdmain.MainActivity;
import com.evdeno.tjdmain.R;
import com.evdeno.tjdmain.db.AE_HrtDDO;
import com.evdeno.tjdmain.db.AE_PedoDDO;
import com.evdeno.tjdmain.db.AE_SlpDDO;
import com.evdeno.tjdmain.db.DevListInfoDO;
import com.evdeno.tjdmain.devices.bt.DevBt_Mgr;
import com.evdeno.tjdmain.icentre.BaseDataList;
import com.evdeno.tjdmain.icentre.ICC_APPData;
import com.evdeno.tjdmain.utils.MobShare;

import java.util.ArrayList;

public class TrendMainFragment extends BaseFragment{

	private static final String TAG = "TrendMainFragment";
	/**
	 * Set from getActivity() in init_View; the calendar flow and the tab switching in the click
	 * handler go through it.
	 */
	public MainActivity mMainActivity;
	private HealthMainFragment HlMainFM;
	private RadioGroup rg;
	private Vw_BKLineChar BKLineChar_step;
	private Vw_BKLineChar BKLineChar_distance;
	private Vw_BKLineChar BKLineChar_energy;
	private Vw_PieChart pieChar_sleep;
	private Vw_BKLineChar BKLineChar_sleep;
	private Vw_FlagChar FlagChart_heart;
	private Vw_FlagChar FlagChart_booldpress;
	/**
	 * Selected period index: 0 day, 1 week, 2 month, 3 year. It is set only by the radio group
	 * listener and read by update_View and the sleep toggle.
	 */
	private int rg_chartType = 0;
	/**
	 * Holds the selected date as yyyy-M-d text and is the only store of that date, so every
	 * refresh reads it back from the view.
	 */
	TextView tv_date;

	/**
	 * Looked up by connected address in update_View to fill BaseDataList.mAE_DevInfo.
	 */
	private DevListInfoDO mDevListInfoDO = new DevListInfoDO();
	private AE_PedoDDO mAE_PedoDDO = new AE_PedoDDO();
	private AE_SlpDDO mAE_SlpDDO = new AE_SlpDDO();
	private AE_HrtDDO mAE_HrtDDO = new AE_HrtDDO();

	/**
	 * Each *_tableR button doubles as the collapse flag for its section: rotation 90 means the
	 * chart is hidden and 0 means it is shown.
	 */
	ImageButton btn_right,btn_step_tableR,btn_distance_tableR,btn_energy_tableR,btn_sleep_tableR,btn_heart_tableR,btn_booldpress_tableR;
	/**
	 * Tapping a section's header row runs the same toggle as its arrow button.
	 */
	RelativeLayout rl_step_table,rl_distance_table,rl_energy_table,rl_sleep_table,rl_heart_table,rl_booldpress_table;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflated without attaching. init_View must run before any refresh because update_View
		// uses the chart fields it fills.
		View newsLayout = inflater.inflate(R.layout.trend_main, container, false);
		init_View(newsLayout);
		return newsLayout;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.e(TAG, "ondestory");
		unconfigure_View();
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.e(TAG, "onresume---->");
		// Records this page as current in the static tag on MainActivity.
		MainActivity.curFragmentTag = getString(R.string.strid_trend_fg);
		// Reloads data for the displayed date each time the page resumes, so records stored while
		// it was hidden appear.
		update_View(tv_date.getText().toString(), true);
	}

	public void init_View(View inSubView) {

		// The cast assumes the host activity is MainActivity, whose fields and methods the click
		// handlers use.
		mMainActivity = (MainActivity) getActivity();
		HlMainFM = (HealthMainFragment) getParentFragment();

		MyclickOnCl inClick = new MyclickOnCl();

		tv_date = (TextView) inSubView.findViewById(R.id.tv_date);
		// Starts on today's date, in the same pattern that the day-step buttons pass to
		// Get_DTStr_iToday.
		tv_date.setText(TimeUtils.Get_DTStr_Now("yyyy-M-d"));
		tv_date.setOnClickListener(inClick);

		View btn_last = inSubView.findViewById(R.id.btn_last);
		btn_last.setOnClickListener(inClick);
		View btn_next = inSubView.findViewById(R.id.btn_next);
		btn_next.setOnClickListener(inClick);
		rg = (RadioGroup) inSubView.findViewById(R.id.rg);
		// Every branch stores the period before calling update_View, because update_View picks
		// both the query and the axis type from rg_chartType.
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
					case R.id.rbtn_day:
						rg_chartType = 0;
						update_View(tv_date.getText().toString(), true);
						break;
					case R.id.rbtn_week:
						rg_chartType = 1;
						update_View(tv_date.getText().toString(), true);
						break;
					case R.id.rbtn_month:
						rg_chartType = 2;
						update_View(tv_date.getText().toString(), true);
						break;
					case R.id.rbtn_year:
						rg_chartType = 3;
						update_View(tv_date.getText().toString(), true);
						break;
					default:
						break;
				}
			}
		});
		BKLineChar_step = (Vw_BKLineChar) inSubView.findViewById(R.id.BKLineChar_step);
		BKLineChar_distance = (Vw_BKLineChar) inSubView.findViewById(R.id.BKLineChar_distance);
		BKLineChar_energy = (Vw_BKLineChar) inSubView.findViewById(R.id.BKLineChar_energy);
		pieChar_sleep = (Vw_PieChart) inSubView.findViewById(R.id.pieChar_sleep);
		BKLineChar_sleep = (Vw_BKLineChar) inSubView.findViewById(R.id.BKLineChar_sleep);
		FlagChart_heart = (Vw_FlagChar) inSubView.findViewById(R.id.FlagChart_heart);
		FlagChart_booldpress = (Vw_FlagChar) inSubView.findViewById(R.id.FlagChart_booldpress);
		// The heart and blood-pressure charts are themselves clickable and jump to the health tab.
		FlagChart_heart.setOnClickListener(inClick);
		FlagChart_booldpress.setOnClickListener(inClick);
		btn_right = (ImageButton) inSubView.findViewById(R.id.btn_right);
		btn_step_tableR = (ImageButton) inSubView.findViewById(R.id.btn_step_tableR);
		btn_distance_tableR = (ImageButton) inSubView.findViewById(R.id.btn_distance_tableR);
		btn_energy_tableR = (ImageButton) inSubView.findViewById(R.id.btn_energy_tableR);
		btn_sleep_tableR = (ImageButton) inSubView.findViewById(R.id.btn_sleep_tableR);
		btn_heart_tableR = (ImageButton) inSubView.findViewById(R.id.btn_heart_tableR);
		btn_booldpress_tableR = (ImageButton) inSubView.findViewById(R.id.btn_booldpress_tableR);
		btn_step_tableR.setOnClickListener(inClick);
		btn_distance_tableR.setOnClickListener(inClick);
		btn_energy_tableR.setOnClickListener(inClick);
		btn_sleep_tableR.setOnClickListener(inClick);
		btn_heart_tableR.setOnClickListener(inClick);
		btn_booldpress_tableR.setOnClickListener(inClick);
		btn_right.setOnClickListener(inClick);

		rl_step_table = (RelativeLayout) inSubView.findViewById(R.id.rl_step_table);
		rl_distance_table = (RelativeLayout) inSubView.findViewById(R.id.rl_distance_table);
		rl_energy_table = (RelativeLayout) inSubView.findViewById(R.id.rl_energy_table);
		rl_sleep_table = (RelativeLayout) inSubView.findViewById(R.id.rl_sleep_table);
		rl_heart_table = (RelativeLayout) inSubView.findViewById(R.id.rl_heart_table);
		rl_booldpress_table = (RelativeLayout) inSubView.findViewById(R.id.rl_booldpress_table);
		rl_step_table.setOnClickListener(inClick);
		rl_distance_table.setOnClickListener(inClick);
		rl_energy_table.setOnClickListener(inClick);
		rl_sleep_table.setOnClickListener(inClick);
		rl_heart_table.setOnClickListener(inClick);
		rl_booldpress_table.setOnClickListener(inClick);
		// Registration comes last, after every view field is set, since the registered listener
		// calls update_View.
		configure_view();
	}

	public void configure_view() {
		// Registers the listener under the key "TrendMainFragment" and marks it active through
		// Activity_St.
		DevBt_Mgr.getInstance().SetUpdateUiListener("TrendMainFragment", myUpDateUiCb);
		myUpDateUiCb.Activity_St = 1;
	}

	public void unconfigure_View() {
		// Called from onDestroy; resets the Activity_St flag that configure_view set to 1.
		myUpDateUiCb.Activity_St = 0;
	}

	public void init_data() {

	}

	public void configure_data() {

	}


	@SuppressLint("ResourceAsColor")
	public void update_View(String dateStr,boolean LoadDB) {

		// StatsDataUtils receives the converted form of the yyyy-M-d text, not the text itself.
		String date = TimeUtils.DateFmt_1to01(dateStr);
		BaseDataList.AE_PedoDDat[] tempAE_PedoDDatG = null;
		BaseDataList.AE_SlpDDat[] tempAE_SlpDDatG = null;
		BaseDataList.AE_SlpDDat tempAE_SlpDDat = null;
		BaseDataList.AE_HrtDDat[] tempAE_HrtDDatG = null;
		BaseDataList.AE_BldPrsDDat[] tempAE_BldPrsDDatG = null;
		if (LoadDB) {
			// Address of the currently connected device; when it is null nothing is queried.
			String tempAddr = DevBt_Mgr.IPara.GetConnectedAddr();
			if (tempAddr != null) {
				// Shared static device info, refreshed on each load.
				BaseDataList.mAE_DevInfo = mDevListInfoDO.get(tempAddr);
				if (rg_chartType == 0) {// day→Hour
					tempAE_PedoDDatG = StatsDataUtils.TidyStepSt_DayHour(tempAddr, date);
					// Day mode reads sleep as one summary record for the pie, while the other
					// modes read an array of records for the line chart.
					tempAE_SlpDDat = StatsDataUtils.TidySleepSt_DayHour(tempAddr, date);
					tempAE_HrtDDatG = StatsDataUtils.TidyHeart_DayHour(tempAddr, date);
					tempAE_BldPrsDDatG = StatsDataUtils.TidyBldPrs_DayHour(tempAddr, date);

				} else if (rg_chartType == 1) {// week→Day
					tempAE_PedoDDatG = StatsDataUtils.TidyStepSt_DayofWeek(tempAddr, date);
					tempAE_SlpDDatG = StatsDataUtils.TidySleepSt_DayofWeek(tempAddr, date);
					tempAE_HrtDDatG = StatsDataUtils.TidyHeart_DayofWeek(tempAddr, date);
					tempAE_BldPrsDDatG = StatsDataUtils.TidyBldPrs_DayofWeek(tempAddr, date);
				} else if (rg_chartType == 2) {// month→Day
					tempAE_PedoDDatG = StatsDataUtils.TidyStepSt_DayofMonth(tempAddr, date);
					tempAE_SlpDDatG = StatsDataUtils.TidySleepSt_DayofMonth(tempAddr, date);
					tempAE_HrtDDatG = StatsDataUtils.TidyHeart_DayofMonth(tempAddr, date);
					tempAE_BldPrsDDatG = StatsDataUtils.TidyBldPrs_DayofMonth(tempAddr, date);
				} else if (rg_chartType == 3) {// year→Month
					tempAE_PedoDDatG = StatsDataUtils.TidyStepSt_MonthofYear(tempAddr, date);
					tempAE_SlpDDatG = StatsDataUtils.TidySleepSt_MonthofYear(tempAddr, date);
					tempAE_HrtDDatG = StatsDataUtils.TidyHeart_MonthofYear(tempAddr, date);
					tempAE_BldPrsDDatG = StatsDataUtils.TidyBldPrs_MonthofYear(tempAddr, date);
				}
			}
		}

		// 计步
		ArrayList<String> xData_step = new ArrayList<String>();// 步数
		ArrayList<Integer> YValue_step = new ArrayList<Integer>();
		ArrayList<Integer> YValue_Distance = new ArrayList<Integer>();// 里程
		ArrayList<Integer> YValue_energy = new ArrayList<Integer>();// 卡路里

		//睡眠
		ArrayList<String> xData_sleep = new ArrayList<String>();//睡眠
		ArrayList<Integer> YValue_sleep = new ArrayList<Integer>();
		// 心率
		ArrayList<String> xData_heart = new ArrayList<String>();//心率数据
		ArrayList<Integer> YValue_heart = new ArrayList<Integer>();

		//血压
		ArrayList<String> xData_bloodpress = new ArrayList<String>();//血压数据
		ArrayList<Integer> YValue_bloodpress = new ArrayList<Integer>();

		//计算最大值
		int maxSetp = 0;
		int maxDistance = 0;
		int maxenergy = 0;
		int maxSleep = 0;
		int maxHeart = 0;
		int maxbloodpress = 0;
		// Number of placeholder points when a series has no data: 24, 7, 31 or 12. The month case
		// always uses 31, whatever the month's length.
		int XDataLen = 0;
		if (rg_chartType == 0) {
			XDataLen = 24;
		} else if (rg_chartType == 1) {
			XDataLen = 7;
		} else if (rg_chartType == 2) {
			XDataLen = 31;
		} else if (rg_chartType == 3) {
			XDataLen = 12;
		}

		int i;
		// step distance energy
		if (tempAE_PedoDDatG != null && (tempAE_PedoDDatG.length > 0)) {
			for (i = 0; i < tempAE_PedoDDatG.length; i++) {

				if (rg_chartType == 0) {
					// In day mode points are labelled by mTime; in the other modes by mDate.
					xData_step.add(StatsDataUtils.CrtValStr(tempAE_PedoDDatG[i].mTime, ""));
				} else {
					xData_step.add(StatsDataUtils.CrtValStr(tempAE_PedoDDatG[i].mDate, ""));
				}
				//step
				YValue_step.add(StatsDataUtils.StrToInt(tempAE_PedoDDatG[i].mStep));
				if (StatsDataUtils.StrToInt(tempAE_PedoDDatG[i].mStep) > maxSetp) {
					maxSetp = StatsDataUtils.StrToInt(tempAE_PedoDDatG[i].mStep);
				}
				//distance
				YValue_Distance.add(StatsDataUtils.StrToInt(tempAE_PedoDDatG[i].mDistance) / 10);
				if (StatsDataUtils.StrToInt(tempAE_PedoDDatG[i].mDistance) / 10 > maxDistance) {
					maxDistance = StatsDataUtils.StrToInt(tempAE_PedoDDatG[i].mDistance) / 10;
				}
				//energy
				YValue_energy.add(StatsDataUtils.StrToInt(tempAE_PedoDDatG[i].mCalorie));
				if (StatsDataUtils.StrToInt(tempAE_PedoDDatG[i].mCalorie) > maxenergy) {
					maxenergy = StatsDataUtils.StrToInt(tempAE_PedoDDatG[i].mCalorie);
				}
			}
		} else {
			for (i = 0; i < XDataLen; i++) {
				// Distance and energy share these labels with steps, so all three placeholder
				// lists are filled together and keep equal length.
				xData_step.add("");
				YValue_step.add(0);
				YValue_Distance.add(0);
				YValue_energy.add(0);
			}
		}

		//sleep
		float Sober = 10.0f;
		float Light = 0.0f;
		float Deep = 0.0f;
		if (rg_chartType == 0) {                 //日
			if (tempAE_SlpDDat != null) {
				// e.g. lengths of 0.5, 3.0 and 1.5 give 5, 30 and 15 after scaling, and later a
				// total of 50.
				Sober = StatsDataUtils.StrToFloat(tempAE_SlpDDat.mSoberTimLen) * 10.0f;
				Light = StatsDataUtils.StrToFloat(tempAE_SlpDDat.mLightTimLen) * 10.0f;
				Deep = StatsDataUtils.StrToFloat(tempAE_SlpDDat.mDeepTimLen) * 10.0f;
			}else {
				Sober = 10.0f;
				Light = 0.0f;
				Deep = 0.0f;
			}

			// The sleep line chart is hidden in day mode, so it only gets placeholders.
			for (i = 0; i < XDataLen; i++) {
				xData_sleep.add("");
				YValue_sleep.add(0);
			}
		} else {                                //周 月 年
			if (tempAE_SlpDDatG != null && (tempAE_SlpDDatG.length > 0)) {
				for (i = 0; i < tempAE_SlpDDatG.length; i++) {
					xData_sleep.add(StatsDataUtils.CrtValStr(tempAE_SlpDDatG[i].mDate, ""));
					int sleeptime = StatsDataUtils.StrToInt(tempAE_SlpDDatG[i].mAllTimLen);
					// Seconds become tenths of an hour, truncated: 27000 s is 7.5 h and is stored
					// as 75; 5000 s is about 1.39 h and is stored as 13.
					double hour_f = (float) sleeptime/3600.0;
					int hour_f10 = (int)(hour_f*10);
					YValue_sleep.add(hour_f10);
					if (hour_f10 > maxSleep) {
						maxSleep = hour_f10;
					}
				}
			}else {
				for (i = 0; i < XDataLen; i++) {
					xData_sleep.add("");
					YValue_sleep.add(0);
				}
			}
		}
		// Each part is truncated to int before summing, so the total equals the sum of the sector
		// values built below.
		int sum = (int)Sober +(int)Light+(int)Deep;
		// heart
		if (tempAE_HrtDDatG != null && (tempAE_HrtDDatG.length > 0)) {
			for (i = 0; i < tempAE_HrtDDatG.length; i++) {

				if (rg_chartType == 0) {
					xData_heart.add(StatsDataUtils.CrtValStr(tempAE_HrtDDatG[i].mTime, ""));
				} else {
					xData_heart.add(StatsDataUtils.CrtValStr(tempAE_HrtDDatG[i].mDate, ""));
				}
				int rate = StatsDataUtils.StrToInt(tempAE_HrtDDatG[i].mHrtRate);
				YValue_heart.add(rate);
				if (rate > maxHeart) {
					maxHeart = rate;
				}
			}
		}else {
			for (i = 0; i < XDataLen; i++) {
				xData_heart.add("");
				YValue_heart.add(0);
			}
		}

		//bloodpress
		if (tempAE_BldPrsDDatG != null && (tempAE_BldPrsDDatG.length > 0)) {
			for (i = 0; i < tempAE_BldPrsDDatG.length; i++) {

				if (rg_chartType == 0) {
					xData_bloodpress.add(StatsDataUtils.CrtValStr(tempAE_BldPrsDDatG[i].mTime, ""));
				} else {
					xData_bloodpress.add(StatsDataUtils.CrtValStr(tempAE_BldPrsDDatG[i].mDate, ""));
				}
				// Only mHPress is plotted for blood pressure.
				int bloodpress = StatsDataUtils.StrToInt(tempAE_BldPrsDDatG[i].mHPress);
				YValue_bloodpress.add(bloodpress);
				if (bloodpress > maxbloodpress) {
					maxbloodpress = bloodpress;
				}
			}
		}else {
			for (i = 0; i < XDataLen; i++) {
				xData_bloodpress.add("");
				YValue_bloodpress.add(0);
			}
		}

		// 初始化线属性
		if (maxSetp == 0) {
			maxSetp = 10;
		}
		if (maxDistance == 0) {
			maxDistance = 10;
		}
		if (maxenergy == 0) {
			maxenergy = 10;
		}
		if(maxSleep == 0){
			maxSleep = 10;
		}
		if (maxHeart == 0) {
			maxHeart = 10;
		}
		if (maxbloodpress == 0) {
			maxbloodpress = 10;
		}
		// Maps each period index to the matching ChartType.AxisType constant, which is passed to
		// every chart.
		int chartType = 0;
		if (rg_chartType == 0) {
			chartType = ChartType.AxisType.VALUE;
		} else if (rg_chartType == 1) {
			chartType = ChartType.AxisType.WEEK;
		} else if (rg_chartType == 2) {
			chartType = ChartType.AxisType.MONTH;
		} else if (rg_chartType == 3) {
			chartType = ChartType.AxisType.YEAR;
		}

		//step
		BKLineChar_step.mConstant.margin_bottom = 50f;
		BKLineChar_step.mConstant.margin_top = 50f;
		BKLineChar_step.setChartBgColor(R.color.cl_black);
		BKLineChar_step.setPointColor(R.color.cl_Chart_line, R.color.cl_Chart_Dot);
		BKLineChar_step.setXAxis(2, 50, 0, 1);
		BKLineChar_step.setYAxis(0, maxSetp, 0, 4);
		BKLineChar_step.setReports(xData_step, YValue_step);
		BKLineChar_step.setChartStyle(chartType);
		BKLineChar_step.setLineType(ChartType.BKLineType.Curvedline);
		BKLineChar_step.invalidate();

		//distance
		BKLineChar_distance.mConstant.margin_bottom = 50f;
		BKLineChar_distance.mConstant.margin_top = 50f;
		BKLineChar_distance.setChartBgColor(R.color.cl_black);
		BKLineChar_distance.setPointColor(R.color.cl_Chart_line, R.color.cl_Chart_Dot);
		BKLineChar_distance.setXAxis(2, 50, 0, 1);
		BKLineChar_distance.setYAxis(0, maxDistance, 0, 4);
		// Uses the step labels, since distance comes from the same records.
		BKLineChar_distance.setReports(xData_step, YValue_Distance);
		BKLineChar_distance.setChartStyle(chartType);
		BKLineChar_distance.setLineType(ChartType.BKLineType.Curvedline);
		BKLineChar_distance.invalidate();

		//energy
		BKLineChar_energy.mConstant.margin_bottom = 50f;
		BKLineChar_energy.mConstant.margin_top = 50f;
		BKLineChar_energy.setChartBgColor(R.color.cl_black);
		BKLineChar_energy.setPointColor(R.color.cl_Chart_line, R.color.cl_Chart_Dot);
		BKLineChar_energy.setXAxis(2, 50, 0, 1);
		BKLineChar_energy.setYAxis(0, maxenergy, 0, 4);
		BKLineChar_energy.setReports(xData_step, YValue_energy);
		BKLineChar_energy.setChartStyle(chartType);
		BKLineChar_energy.setLineType(ChartType.BKLineType.Curvedline);
		BKLineChar_energy.SetYK(0.1f, "0.0");
		BKLineChar_energy.invalidate();

		//sleep
		//pieChar_sleep
		ArrayList<CircleSector> SectorLi = new ArrayList<CircleSector>();
		// Sector order is awake, light, deep, using the scaled day-mode figures.
		SectorLi.add(new CircleSector((int)Sober,getResources().getString(R.string.strId_sober),Charts.Color(R.color.cl_theme_blue_a0)));
		SectorLi.add(new CircleSector((int)Light,getResources().getString(R.string.strId_light_sleep),Color.parseColor("#FC6303")));
		SectorLi.add(new CircleSector((int)Deep,getResources().getString(R.string.strId_deep_sleep),Color.parseColor("#4B3D9F")));

		// The total passed is sum from above, so the three sector values add up to it exactly.
		pieChar_sleep.setReports(SectorLi,sum,45);
		pieChar_sleep.setChartBgColor(R.color.cl_bigcircle_bg);
		pieChar_sleep.invalidate();

//		BKLineChar_sleep
		BKLineChar_sleep.mConstant.margin_bottom = 50f;
		BKLineChar_sleep.mConstant.margin_top = 50f;
		BKLineChar_sleep.setChartBgColor(R.color.cl_black);
		BKLineChar_sleep.setPointColor(R.color.cl_Chart_line, R.color.cl_Chart_Dot);
		BKLineChar_sleep.setXAxis(2, 50, 0, 1);
		BKLineChar_sleep.setYAxis(0, maxSleep, 0, 4);
		BKLineChar_sleep.setReports(xData_sleep, YValue_sleep);
		BKLineChar_sleep.setChartStyle(chartType);
		BKLineChar_sleep.setLineType(ChartType.BKLineType.Curvedline);
		// The sleep values are ten times the hour count, and this chart is given a 0.1 factor with
		// a one-decimal pattern.
		BKLineChar_sleep.SetYK(0.1f, "0.0");
		BKLineChar_sleep.invalidate();
//		 睡眠控件的图图展示
		if (rg_chartType == 0) {//日
			BKLineChar_sleep.setVisibility(View.GONE);
			pieChar_sleep.setVisibility(View.VISIBLE);
			if(btn_sleep_tableR.getRotation()==90){
				pieChar_sleep.setVisibility(View.GONE);
			}else {
				pieChar_sleep.setVisibility(View.VISIBLE);
			}
		} else {//周 月 年
			pieChar_sleep.setVisibility(View.GONE);
			BKLineChar_sleep.setVisibility(View.VISIBLE);
			if(btn_sleep_tableR.getRotation()==90){
				BKLineChar_sleep.setVisibility(View.GONE);
			}else {
				BKLineChar_sleep.setVisibility(View.VISIBLE);
			}
		}

		//heart
		FlagChart_heart.mConstant.margin_bottom = 50f;
		FlagChart_heart.mConstant.margin_top = 50f;
		FlagChart_heart.setChartBgColor(R.color.cl_black);
		FlagChart_heart.setPointColor(R.color.cl_Chart_line, R.color.cl_Chart_Dot);
		FlagChart_heart.setXAxis(2, 50, 0, 1);
		FlagChart_heart.setYAxis(0, maxHeart, 0, 4);
		// Heart and blood pressure use flag charts with the same axis setup as the line charts.
		FlagChart_heart.setReports(xData_heart, YValue_heart);
		FlagChart_heart.setChartStyle(chartType);
		FlagChart_heart.setLineType(ChartType.BKLineType.Curvedline);
		FlagChart_heart.invalidate();

		//booldpress
		FlagChart_booldpress.mConstant.margin_bottom = 50f;
		FlagChart_booldpress.mConstant.margin_top = 50f;
		FlagChart_booldpress.setChartBgColor(R.color.cl_black);
		FlagChart_booldpress.setPointColor(R.color.cl_Chart_line, R.color.cl_Chart_Dot);
		FlagChart_booldpress.setXAxis(2, 50, 0, 1);
		FlagChart_booldpress.setYAxis(0, maxbloodpress, 0, 4);
		FlagChart_booldpress.setReports(xData_bloodpress, YValue_bloodpress);
		FlagChart_booldpress.setChartStyle(chartType);
		FlagChart_booldpress.setLineType(ChartType.BKLineType.Curvedline);
		FlagChart_booldpress.invalidate();
	}

	/**
	 * Routes every click on the page by view id. The collapse toggles only change rotation and
	 * visibility and never reload data.
	 */
	private class MyclickOnCl implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btn_right://分享
					MobShare.showShare(getActivity());
					break;
				case R.id.btn_last:
					// Steps one day back from the shown date in the same pattern, writes it to
					// tv_date, then reloads from that text.
					tv_date.setText(TimeUtils.Get_DTStr_iToday(tv_date.getText().toString(), "yyyy-M-d", -1));
					update_View(tv_date.getText().toString(), true);
					break;
				case R.id.tv_date:
					// Stores the page name and result listener on MainActivity before starting the
					// calendar, so the activity can hand its result to onFmtRslt. Request code 0
					// is the one onFmtRslt handles.
					mMainActivity.SubfragmentName = "TrendMainFragment";
					mMainActivity.subfragmentResult = onFmtRslt;
					Intent i = new Intent(mMainActivity, CalendarView.class);
					i.putExtra("date", tv_date.getText().toString());
					mMainActivity.startActivityForResult(i, 0);
					break;
				case R.id.btn_next:
					tv_date.setText(TimeUtils.Get_DTStr_iToday(tv_date.getText().toString(), "yyyy-M-d", 1));
					update_View(tv_date.getText().toString(), true);
					break;
				case R.id.rl_step_table:
				case R.id.btn_step_tableR:
					if(btn_step_tableR.getRotation() == 90){
						btn_step_tableR.setRotation(0);
						BKLineChar_step.setVisibility(View.VISIBLE);
					}else {
						btn_step_tableR.setRotation(90);
						BKLineChar_step.setVisibility(View.GONE);
					}
					break;
				case R.id.rl_distance_table:
				case R.id.btn_distance_tableR:
					if(btn_distance_tableR.getRotation() == 90){
						btn_distance_tableR.setRotation(0);
						BKLineChar_distance.setVisibility(View.VISIBLE);
					}else {
						btn_distance_tableR.setRotation(90);
						BKLineChar_distance.setVisibility(View.GONE);
					}
					break;
				case R.id.rl_energy_table:
				case R.id.btn_energy_tableR:
					if(btn_energy_tableR.getRotation() == 90){
						btn_energy_tableR.setRotation(0);
						BKLineChar_energy.setVisibility(View.VISIBLE);
					}else {
						btn_energy_tableR.setRotation(90);
						BKLineChar_energy.setVisibility(View.GONE);
					}
					break;
				case R.id.rl_sleep_table:
				case R.id.btn_sleep_tableR:
					// The sleep section toggles whichever chart the period uses: the pie in day
					// mode and the line chart otherwise. The unused one is forced hidden first.
					if(rg_chartType == 0){//日
						BKLineChar_sleep.setVisibility(View.GONE);
						pieChar_sleep.setVisibility(View.VISIBLE);
						if(btn_sleep_tableR.getRotation() == 90){
							btn_sleep_tableR.setRotation(0);
							pieChar_sleep.setVisibility(View.VISIBLE);
						}else {
							btn_sleep_tableR.setRotation(90);
							pieChar_sleep.setVisibility(View.GONE);
						}
					}else {//周月年
						pieChar_sleep.setVisibility(View.GONE);
						BKLineChar_sleep.setVisibility(View.VISIBLE);
						if(btn_sleep_tableR.getRotation() == 90){
							btn_sleep_tableR.setRotation(0);
							BKLineChar_sleep.setVisibility(View.VISIBLE);
						}else {
							btn_sleep_tableR.setRotation(90);
							BKLineChar_sleep.setVisibility(View.GONE);
						}
					}

					break;
				case R.id.rl_heart_table:
				case R.id.btn_heart_tableR:
					if(btn_heart_tableR.getRotation() == 90){
						btn_heart_tableR.setRotation(0);
						FlagChart_heart.setVisibility(View.VISIBLE);
					}else {
						btn_heart_tableR.setRotation(90);
						FlagChart_heart.setVisibility(View.GONE);
					}
					break;
				case R.id.FlagChart_heart:
					// Switches to the health tab and leaves a sub-page value in ICC_APPData under
					// "HlMainFM_sub"; the heart chart stores "3" and the blood-pressure chart "4".
					mMainActivity.setTabSelection(getString(R.string.strid_health_fg));
					ICC_APPData.GetInstance().setStringData("HlMainFM_sub", "3");
					break;
				case R.id.rl_booldpress_table:
				case R.id.btn_booldpress_tableR:
					if(btn_booldpress_tableR.getRotation() == 90){
						btn_booldpress_tableR.setRotation(0);
						FlagChart_booldpress.setVisibility(View.VISIBLE);
					}else {
						btn_booldpress_tableR.setRotation(90);
						FlagChart_booldpress.setVisibility(View.GONE);
					}
					break;
				case R.id.FlagChart_booldpress:
					mMainActivity.setTabSelection(getString(R.string.strid_health_fg));
					ICC_APPData.GetInstance().setStringData("HlMainFM_sub", "4");
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Receives calendar results passed on by MainActivity. Only request code 0 with RESULT_OK
	 * changes the date, which it reads from the "Date" extra before reloading.
	 */
	MainActivity.OnFragmentResultListener onFmtRslt = new MainActivity.OnFragmentResultListener() {

		@Override
		public void OnFragmentResult(int requestCode, int resultCode, Intent data) {
			switch (requestCode) {
				case 0:
					if (resultCode == Activity.RESULT_OK) {
						String date = data.getStringExtra("Date");
						tv_date.setText(date);
						update_View(tv_date.getText().toString(), true);
					}
					break;
				default:
					break;
			}
		}
	};


	/**
	 * Called by DevBt_Mgr through the registered listener. The refresh is posted with
	 * runOnUiThread because update_View changes views, which must happen on the UI thread.
	 */
	DevBt_Mgr.UpdateUiListener myUpDateUiCb = new DevBt_Mgr.UpdateUiListener() {
		public void UpdateUiDo(int ParaA, String StrData) {
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					update_View(tv_date.getText().toString(), true);
				}
			});
		}
	};

}
