/*
 * Shows one day's sleep summary: total hours, a quality level, the awake, light and deep
 * durations, and a pie chart of those three parts. The text in tv_date is the selected day and
 * drives every refresh. The previous and next buttons shift that date by one day. Tapping the date
 * opens a calendar screen through MainActivity, and the chosen date comes back through onFmtRslt.
 * Each of these paths, plus onResume and the Bluetooth manager's update callback, calls
 * update_View, which reloads data for the connected device and writes it into the static fields
 * shared through BaseDataList.
 */
package com.evdeno.tjdmain.ui_page;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.MPPointF;
import com.lh.maschart.Charts;
import com.lh.maschart.CircleSector;
import com.lh.maschart.draw.Vw_PieChart;
import com.evdeno.comm.utils.Hex;
import com.evdeno.comm.utils.StatsDataUtils;
import com.evdeno.comm.utils.TimeUtils;
import com.evdeno.comm.views.calendar.CalendarView;
import com.evdeno.tjdmain.MainActivity;
import com.evdeno.tjdmain.R;
import com.evdeno.tjdmain.db.AE_SlpDDO;
import com.evdeno.tjdmain.db.AE_SlpTHisDO;
import com.evdeno.tjdmain.db.DevListInfoDO;
import com.evdeno.tjdmain.devices.bt.DevBt_Mgr;
import com.evdeno.tjdmain.icentre.BaseDataList;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Fragment hosted inside HealthMainFragment; it expects its activity to be MainActivity because
 * init_View casts both without checks.
 */
public class HealthSubFrmt_Sleep extends Fragment {

	public MainActivity mMainActivity;
	private HealthMainFragment HlMainFM;
	private static final String TAG = "HealthSubFrmt_Sleep";

	private Animation animation_a;
	TextView tv_date;//日期

	private ImageView iv_circle_a;//大圆
	TextView tv_circle_Sleep;//中间睡眠时间
	TextView tvId_sleepInfo1;//清醒
	TextView tvId_sleepInfo2;//浅睡
	TextView tvId_sleepInfo3;//深睡
	TextView tv_circle_sleeplevel;//中间睡眠质量等级显示

	private PieChart piechart_sleep ;
	private String text = "" ;
	/**
	 * Index 0, 1 and 2 hold the awake, light and deep labels, the same order used for colours in
	 * setData and for sectors in update_View.
	 */
	protected String[] mParties = new String[3];//饼图中清醒、浅睡、深睡

	/**
	 * Data-access objects reused by every update_View call to look up device info and sleep
	 * records by device address.
	 */
	private DevListInfoDO mDevListInfoDO = new DevListInfoDO();
	private AE_SlpDDO mAE_SlpDDO = new AE_SlpDDO();
	private AE_SlpTHisDO mAE_SlpTHisDO = new AE_SlpTHisDO();

	@Override public void onCreate(Bundle savedInstanceState) { super.onCreate(savedInstanceState); }

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view1 = inflater.inflate(R.layout.health_sub_sleep, null);
		init_View(view1);
		return view1;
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
		// Reloads from the database for whatever date is currently displayed, so coming back to
		// this page refreshes the numbers.
		update_View(tv_date.getText().toString(),true);
	}

	public void init_View(View inSubView) {
		mMainActivity = (MainActivity) this.getActivity();
		HlMainFM = (HealthMainFragment) this.getParentFragment();
		MyclickOnCl inClick = new MyclickOnCl();

		tv_date = (TextView) inSubView.findViewById(R.id.tv_date);
		// Every date shift, the calendar request and Get_LDayCount parse this text with the same
		// "yyyy-M-d" pattern, so any text put here must follow it.
		tv_date.setText(TimeUtils.Get_DTStr_Now("yyyy-M-d"));
		tv_date.setOnClickListener(inClick);

		inSubView.findViewById(R.id.btn_last).setOnClickListener(inClick);
		inSubView.findViewById(R.id.btn_next).setOnClickListener(inClick);

		iv_circle_a = (ImageView)inSubView.findViewById(R.id.iv_circle_a);
		// The loaded animation is cast to AnimationSet and attached to the big circle image.
		animation_a = (AnimationSet)AnimationUtils.loadAnimation(mMainActivity,R.anim.anim_image_enlarge);
		iv_circle_a.setAnimation(animation_a);
		//中间睡眠时间
		tv_circle_Sleep = (TextView)inSubView.findViewById(R.id.tv_circle_Sleep);
		//清醒
		tvId_sleepInfo1 = (TextView)inSubView.findViewById(R.id.tvId_sleepInfo1);
		//浅睡
		tvId_sleepInfo2 = (TextView)inSubView.findViewById(R.id.tvId_sleepInfo2);
		//深睡
		tvId_sleepInfo3 = (TextView)inSubView.findViewById(R.id.tvId_sleepInfo3);
		//中间睡眠质量等级显示
		tv_circle_sleeplevel = (TextView)inSubView.findViewById(R.id.tv_circle_sleeplevel);

		piechart_sleep = (PieChart)inSubView.findViewById(R.id.piechart_sleep);
		configurePieChart();
		// Fills the library pie chart with three random slices; count 3 lines up with the three
		// colours added in setData.
		setData(3, 100);

		mParties[0] = getResources().getString(R.string.strId_sober);
		mParties[1] = getResources().getString(R.string.strId_light_sleep);
		mParties[2] = getResources().getString(R.string.strId_deep_sleep);

		// This custom chart is the one update_View feeds with the real durations.
		pieChar = (Vw_PieChart) inSubView.findViewById(R.id.pieChar);
		// Registration must come after all views are found, because the callback calls
		// update_View, which writes to them.
		configure_view();
	}

	public void configure_view() {
		// The fixed key "HealthSubFrmt_Sleep" is used for registration; Activity_St is set to 1
		// right after, and unconfigure_View sets it back to 0.
		DevBt_Mgr.getInstance().SetUpdateUiListener("HealthSubFrmt_Sleep", myUpDateUiCb);
		myUpDateUiCb.Activity_St = 1;
	}

	public void unconfigure_View() {
		myUpDateUiCb.Activity_St = 0;//关闭更新显示数据
	}

	public void init_data(){}

	public void configure_data(){}

	@SuppressLint("ResourceAsColor")
	public void update_View(String dateStr,boolean LoadDB) {
		// The displayed date is converted by DateFmt_1to01 before the database lookups; only the
		// converted form is passed to the DAO and StatsDataUtils.
		String date = TimeUtils.DateFmt_1to01(dateStr);
		BaseDataList.AE_SlpDDat tempAE_SlpDDat = null;
		// LoadDB false reuses whatever is already in BaseDataList; with LoadDB true but no
		// connected device, the shared sleep record is cleared and the breakdown falls
		// back to the empty defaults.
		if (LoadDB) {
			//[步骤1]读取睡眠历史数据
			String tempAddr = DevBt_Mgr.IPara.GetConnectedAddr();
			// A null address means no device is connected.
			if (tempAddr != null) {
				BaseDataList.mAE_DevInfo = mDevListInfoDO.get(tempAddr);
				// The record is stored in the shared static BaseDataList, so it replaces what
				// other screens read from there.
				BaseDataList.mAE_SlpDDat = mAE_SlpDDO.getMaxOfDate(tempAddr, date);//获取当日最新的数据
				// The awake, light and deep breakdown is built for a window from 22:00:00 to
				// 10:00:00; it is computed only on this branch.
				tempAE_SlpDDat =  StatsDataUtils.TidySleepSt_DayHour(tempAddr, date, "22:00:00", "10:00:00");
			} else {
				BaseDataList.mAE_SlpDDat = null;
			}
		}

		//[步骤2]显示等级和总时间
		if (BaseDataList.mAE_SlpDDat != null) {
			// If mAllTimLen is empty, both centre texts keep whatever they showed before.
			if(!TextUtils.isEmpty(BaseDataList.mAE_SlpDDat.mAllTimLen)){
				// mAllTimLen is read as seconds; Integer.valueOf throws NumberFormatException on
				// non-numeric text.
				int sleeptime = Integer.valueOf(BaseDataList.mAE_SlpDDat.mAllTimLen);
				// Seconds are converted to hours with one decimal: 27000 / 3600 = 7.5, shown as
				// "7.5".
				double hour_f = (float)sleeptime / 3600.0;
				DecimalFormat decimalFormat = new DecimalFormat("0.0");
				tv_circle_Sleep.setText(decimalFormat.format(hour_f));

				// The levels are "0", "1" and "2"; any other value leaves the level text
				// unchanged. equals is called on mSlpLevel, so it must be non-null whenever
				// mAllTimLen is set.
				if(BaseDataList.mAE_SlpDDat.mSlpLevel.equals("0")){
					tv_circle_sleeplevel.setText(getResources().getString(R.string.strId_cha));
				}else if(BaseDataList.mAE_SlpDDat.mSlpLevel.equals("1")){
					tv_circle_sleeplevel.setText(getResources().getString(R.string.strId_liang));
				}else if(BaseDataList.mAE_SlpDDat.mSlpLevel.equals("2")){
					tv_circle_sleeplevel.setText(getResources().getString(R.string.strId_you));
				}
			}
		}else{
			tv_circle_Sleep.setText("0.0");//睡眠时间清零
			tv_circle_sleeplevel.setText(getResources().getString(R.string.strId_wu));//睡眠等级清零
		}

		//清醒、浅睡、深睡的时间，饼图取值乘以10
		float Sober = 10 ;
		float Light = 0 ;
		float Deep = 0 ;
		// tempAE_SlpDDat is non-null only after a LoadDB reload with a connected device, so other
		// calls show the defaults. The default of 10 awake and 0 for the rest keeps the pie total
		// above zero and draws one full awake ring.
		if (tempAE_SlpDDat != null) {
			tvId_sleepInfo1.setText(tempAE_SlpDDat.mSoberTimLen);
			tvId_sleepInfo2.setText(tempAE_SlpDDat.mLightTimLen);
			tvId_sleepInfo3.setText(tempAE_SlpDDat.mDeepTimLen);
			// The text views show the raw strings. Each value is multiplied by 10 so the later int
			// cast keeps one decimal: "1.5" becomes 15.
			Sober = (float) StatsDataUtils.StrToFloat(tempAE_SlpDDat.mSoberTimLen)*10;
			Light = (float)StatsDataUtils.StrToFloat(tempAE_SlpDDat.mLightTimLen)*10;
			Deep = (float)StatsDataUtils.StrToFloat(tempAE_SlpDDat.mDeepTimLen)*10;
		} else {
			tvId_sleepInfo1.setText("0.0");
			tvId_sleepInfo2.setText("0.0");
			tvId_sleepInfo3.setText("0.0");
			Sober = (float) 10;
			Light = 0 ;
			Deep = 0 ;
		}
		// The total adds the same truncated ints used for the sectors, so the parts sum exactly to
		// it: 1.5, 3.2 and 2.0 give 15 + 32 + 20 = 67.
		int sum =(int)Sober+(int)Light+(int)Deep;
		ArrayList<CircleSector> SectorLi = new ArrayList<>();
		SectorLi.add(new CircleSector((int)Sober, getResources().getString(R.string.strId_sober), Charts.Color(R.color.cl_theme_blue_a0)));
		SectorLi.add(new CircleSector((int)Light, getResources().getString(R.string.strId_light_sleep), Color.parseColor("#FC6303")));
		SectorLi.add(new CircleSector((int)Deep, getResources().getString(R.string.strId_deep_sleep), Color.parseColor("#4B3D9F")));
		// Sector order is awake, light, deep, matching the colours and the mParties order.
		pieChar.setReports(SectorLi, sum, 45);
		pieChar.setChartBgColor(R.color.cl_bigcircle_bg);
		pieChar.invalidate();
	}

	Vw_PieChart pieChar ;

	/**
	 * 返回所选日期离今天的天数(限制在0~6)
	 * @return 天数的十六进制字符串
	 */
	public String Get_LDayCount(){
		// Defaults to 0 when the date view or its text is missing.
		int LCount = 0;
		if((tv_date != null) && (tv_date.getText() != null)){
			// The day count is clamped to 0..6, so 9 becomes 6 and -2 becomes 0.
			LCount = TimeUtils.LCnt_Today_inDTStr(tv_date.getText().toString(), "yyyy-M-d");
			if(LCount < 0)
				LCount = 0;
			if(LCount > 6)
				LCount = 6;
		}
		// The clamped count is returned as a hex string of a single byte.
		return Hex.GetOneValueHexStr((byte) LCount);
	}

	/**
	 * 饼图基本配置
	 */
	private void configurePieChart() {
		// Values, description, centre hole, rotation and tap highlighting are all turned off, so
		// the chart is display-only.
		piechart_sleep.setUsePercentValues(false);//不显示%比例
		piechart_sleep.getDescription().setEnabled(false);
		piechart_sleep.setExtraOffsets(5, 10, 5, 5);
		piechart_sleep.setDragDecelerationFrictionCoef(0.95f);
		piechart_sleep.setDrawHoleEnabled(false);
		piechart_sleep.setTransparentCircleColor(Color.WHITE);
		piechart_sleep.setTransparentCircleAlpha(110);
		piechart_sleep.setTransparentCircleRadius(61f);
		piechart_sleep.setDrawCenterText(false);
		piechart_sleep.setRotationAngle(0);
		piechart_sleep.setRotationEnabled(false);
		piechart_sleep.setHighlightPerTapEnabled(false);

		//图例设置
		Legend pieChartLegend = piechart_sleep.getLegend();
		pieChartLegend.setEnabled(false);
	}

	/**
	 * 饼图设置数据
	 * @param count 参与数量
	 * @param range 数量范围值
	 */
	private void setData(int count, float range) {

		ArrayList<PieEntry> entries = new ArrayList<PieEntry>();

		// NOTE: The order of the entries when being added to the entries array determines their position around the center of
		// the chart.
		for (int i = 0; i < count ; i++) {
			// Each slice gets a random value from range/5 up to range*1.2; with range 100, that is
			// 20 to 120.
			entries.add(new PieEntry((float) ((Math.random() * range) + range / 5), mParties[i % mParties.length]));
		}

		PieDataSet dataSet = new PieDataSet(entries, "Election Results");
		dataSet.setDrawIcons(false);
		dataSet.setDrawValues(false);//是否显示比例
		dataSet.setSliceSpace(3f);
		dataSet.setIconsOffset(new MPPointF(0, 40));
		dataSet.setSelectionShift(5f);

		ArrayList<Integer> colors = new ArrayList<Integer>();

		// Colour order must match the entry order: awake, light, deep.
		colors.add(getActivity().getResources().getColor(R.color.cl_theme_blue_a0));
		colors.add(Color.parseColor("#FC6303"));
		colors.add(Color.parseColor("#4B3D9F"));
		dataSet.setColors(colors);

		PieData data = new PieData(dataSet);
		data.setValueFormatter(new PercentFormatter());
		data.setValueTextSize(11f);
		data.setValueTextColor(Color.WHITE);
		piechart_sleep.setData(data);

		// undo all highlights
		piechart_sleep.highlightValues(null);

		piechart_sleep.invalidate();
	}

	//按钮事件的声明
	private class MyclickOnCl implements View.OnClickListener {
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.btn_last:
				// Steps the date back one day in the same pattern, then reloads from the database.
				tv_date.setText(TimeUtils.Get_DTStr_iToday(tv_date.getText().toString(), "yyyy-M-d", -1));
				update_View(tv_date.getText().toString(),true);
				break;
			case R.id.tv_date:
				// MainActivity keeps this name and listener and forwards the calendar result to
				// it; request code 0 here is the case onFmtRslt handles.
				mMainActivity.SubfragmentName = "HealthSubFrmt_Sleep";
				mMainActivity.subfragmentResult = onFmtRslt;
				Intent intent_cal = new Intent(mMainActivity, CalendarView.class);
				intent_cal.putExtra("date", tv_date.getText().toString());
				mMainActivity.startActivityForResult(intent_cal, 0);
				break;
			case R.id.btn_next:
				tv_date.setText(TimeUtils.Get_DTStr_iToday(tv_date.getText().toString(), "yyyy-M-d", 1));
				update_View(tv_date.getText().toString(),true);
				break;
			default:break;
			}

		}
	}

	MainActivity.OnFragmentResultListener onFmtRslt = new MainActivity.OnFragmentResultListener(){
		@Override public void OnFragmentResult(int requestCode, int resultCode, Intent data) {
			switch (requestCode){
			case 0:
				if(resultCode==Activity.RESULT_OK){
					// The returned date text replaces tv_date and triggers a reload; any non-OK
					// result leaves the date as it was.
					String date = data.getStringExtra("Date");
					tv_date.setText(date);
					update_View(tv_date.getText().toString(),true);
				}
				break;
			default:break;
			}
		}
	};

	DevBt_Mgr.UpdateUiListener myUpDateUiCb = new DevBt_Mgr.UpdateUiListener(){
		@Override public void UpdateUiDo(int ParaA, String StrData) {
			//转到UI线程更新显示
			HealthSubFrmt_Sleep.this.getActivity().runOnUiThread(new Runnable(){
				@Override public void run() {
					update_View(tv_date.getText().toString(),true);
				}
			});
		}
	};

}
