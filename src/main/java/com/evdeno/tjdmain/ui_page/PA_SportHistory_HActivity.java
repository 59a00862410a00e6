/*
 * Shows a history of recorded sport tracks for the device whose address DevBt_Mgr reports as
 * connected: a list of tracks plus three summary figures. Two radio groups choose what is shown.
 * rg_montionType is the activity kind, matched against each track name by the substrings "wal",
 * "cyc", "run" or "cli". rg_chartType is the period: week, month or year. tv_date holds the
 * reference date as "yyyy-M-d", and every loader reads it back from that TextView. update_View
 * loads all records for the address and hands them to one of twelve period loaders;
 * update_View_ymd, used by the previous and next buttons, loads a single day for one of four day
 * loaders, and each loader refills madapter and calls setText_view. Tapping a row broadcasts its
 * track id and start time and closes the screen, while pull-to-refresh sends a sync command to the
 * device and reloads when the device replies.
 */
package com.evdeno.tjdmain.ui_page;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evdeno.comm.utils.CDownTimer;
import com.evdeno.comm.utils.TimeUtils;
import com.evdeno.comm.views.Step_listView;
import com.evdeno.comm.views.Vw_Dialog_Progress;
import com.evdeno.comm.views.Vw_History_HAdapter;
import com.evdeno.comm.views.Vw_History_HAdapter.HistoryData;
import com.evdeno.comm.views.Vw_Toast;
import com.evdeno.comm.views.calendar.CalendarView;
import com.evdeno.tjdmain.R;
import com.evdeno.tjdmain.db.UsrTrackHisDO;
import com.evdeno.tjdmain.db.UsrTrackInfoDO;
import com.evdeno.tjdmain.devices.btv1.BtPP_CH;
import com.evdeno.tjdmain.devices.btv1.BtPP_CH.BTPP_Listener;
import com.evdeno.tjdmain.devices.btv1.DevBt_Mgr;
import com.evdeno.tjdmain.icentre.BaseDataList;
import com.evdeno.tjdmain.icentre.BaseDataList.UsrTrackInfo;
import com.evdeno.tjdmain.icentre.ICC_APPData;
import com.evdeno.tjdmain.utils.MobShare;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * The activity is its own click and refresh listener, so onClick switches on the view id and
 * onRefresh handles the swipe gesture of mSwipLayout.
 */
public class PA_SportHistory_HActivity extends Activity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

	public static final String TAG = "PA_SportHistory_HActivity";

	/**
	 * Backing list handed to Vw_History_HAdapter; it has to be a LinkedList because init_View
	 * casts it to one when it builds the adapter.
	 */
	private List<HistoryData> mdata = null;
	private Vw_History_HAdapter madapter = null;
	private Step_listView listView_sport_his;
	private TextView tv_title;
	private ImageButton btn_right_share;
	private ImageButton home_left;
	private TextView tv_date;
	private TextView tv_sport_tip;
	/**
	 * Summary fields written by setText_view: tt_lim gets the rate or average, tt_dis_d the
	 * distance total divided by 10, and tt_amount the energy total. tt_all_acti shows the name of
	 * the selected activity.
	 */
	private TextView tt_lim, tt_dis_d, tt_amount, tt_all_acti;
	private RadioGroup rg, rg_sport;
	private SwipeRefreshLayout mSwipLayout;
	/**
	 * Every figure on this screen is formatted with exactly two decimals, so 7.5 becomes "7.50".
	 * It is created in init_View, and nothing may be formatted before that runs.
	 */
	DecimalFormat decimalFormat_d01 = null;
	private int hisInt = 0;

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

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads every time the screen comes back. After the calendar, Android calls
		// onActivityResult before onResume, so a picked date is loaded once by doReseult and again
		// here.
		update_View(tv_date.getText().toString(), true);
		Log.e(TAG, "onResume()---------->");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 is the only one used, by the tv_date click that opens CalendarView; any
		// other code is ignored.
		switch (requestCode) {
		case 0:
			doReseult(requestCode, resultCode, data);
			break;
		default:
			break;
		}
	}

	/**
	 * Binds the views and listeners and sets tv_date to today's date in "yyyy-M-d". That is the
	 * form that getPastDate, the period filters and the day buttons all parse back out of the
	 * TextView.
	 */
	public void init_View() {
		decimalFormat_d01 = new DecimalFormat("0.00");// 构造方法的字符格式这里如果小数不足2位,会以0补足.

		listView_sport_his = (Step_listView) findViewById(R.id.tv_sport_history);
		mdata = new LinkedList<Vw_History_HAdapter.HistoryData>();
		// The adapter is given the list itself, so the loaders' madapter.clear and madapter.add
		// calls act on this same data.
		madapter = new Vw_History_HAdapter((LinkedList<HistoryData>) mdata, this);
		listView_sport_his.setAdapter(madapter);
		listView_sport_his.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row view passed in is the one that was tapped.
				View childAt = view;
				// The track id and start time come from the tapped row's own TextViews, not from
				// mdata, so the row layout must contain the tt_TrackId and tt_startTime views.
				TextView tt_TrackId = (TextView) childAt.findViewById(R.id.tt_TrackId);
				TextView tt_startTime = (TextView) childAt.findViewById(R.id.tt_startTime);
				String daqData = tt_TrackId.getText().toString();
				String daqData_2 = tt_startTime.getText().toString();

				// The broadcast action is UPDATE_view, and the raw row text goes out as the
				// Intrackid and StartTime extras.
				Intent mIntent = new Intent();
				mIntent.setAction("UPDATE_view");
				mIntent.putExtra("Intrackid", daqData);
				mIntent.putExtra("StartTime", daqData_2);
				mIntent.putExtra("Type", "type");

				// hisStr carries the selected activity kind as text, "0" for walking through "3"
				// for climbing, matching rg_montionType. Any other value leaves the extra out.
				if (rg_montionType == 0) {
					mIntent.putExtra("hisStr", "0");
				} else if (rg_montionType == 1) {
					mIntent.putExtra("hisStr", "1");
				} else if (rg_montionType == 2) {
					mIntent.putExtra("hisStr", "2");
				} else if (rg_montionType == 3) {
					mIntent.putExtra("hisStr", "3");
				}
				sendBroadcast(mIntent);
				// The screen closes right after sending, so one tap both picks the track and
				// leaves the history.
				finish();

			}
		});

		tv_title = (TextView) findViewById(R.id.tv_title);
		home_left = (ImageButton) findViewById(R.id.home_left);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_sport_tip = (TextView) findViewById(R.id.tv_sport_tip);
		btn_right_share = (ImageButton) findViewById(R.id.btn_right);
		rg = (RadioGroup) findViewById(R.id.rg);
		rg_sport = (RadioGroup) findViewById(R.id.rg_sport);
		tt_lim = (TextView) findViewById(R.id.tt_lim);
		tt_dis_d = (TextView) findViewById(R.id.tt_dis_d);
		tt_amount = (TextView) findViewById(R.id.tt_amount);
		tt_all_acti = (TextView) findViewById(R.id.tt_all_acti);
		// Today's date in "yyyy-M-d" is the starting point, and every later reload reads this
		// TextView back.
		tv_date.setText(TimeUtils.Get_DTStr_Now("yyyy-M-d"));

		findViewById(R.id.btn_last).setOnClickListener(this);
		findViewById(R.id.btn_next).setOnClickListener(this);
		tv_date.setOnClickListener(this);
		btn_right_share.setOnClickListener(this);
		home_left.setOnClickListener(this);
		findViewById(R.id.btn_last).setOnClickListener(this);
		findViewById(R.id.btn_next).setOnClickListener(this);
		mSwipLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout_spot);
		// The swipe gesture calls onRefresh, which may start a device sync.
		mSwipLayout.setOnRefreshListener(this);
		init_rg();
		init_rg_sport();

	}

	private void init_rg_sport() {

		// Each choice sets rg_montionType before calling update_View, because the dispatcher reads
		// that field. The label change afterwards only touches tt_all_acti.
		rg_sport.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				// Mapping from button to code: climbing is 3 ("cli" records), cycling is 1
				// ("cyc"), running is 2 ("run") and walking is 0 ("wal"). The period chosen in rg
				// is kept.
				switch (arg1) {
				case R.id.rbtn_cli:
					rg_montionType = 3;
					update_View(tv_date.getText().toString(), true);
					tt_all_acti.setText(getResources().getString(R.string.strId_climbing));
					break;
				case R.id.rbtn_cyc:

					rg_montionType = 1;
					update_View(tv_date.getText().toString(), true);
					tt_all_acti.setText(getResources().getString(R.string.strId_cycling));
					break;
				case R.id.rbtn_run:
					rg_montionType = 2;
					update_View(tv_date.getText().toString(), true);
					tt_all_acti.setText(getResources().getString(R.string.strId_runing));
					break;
				case R.id.rbtn_wal:

					rg_montionType = 0;
					update_View(tv_date.getText().toString(), true);
					tt_all_acti.setText(getResources().getString(R.string.strId_walking));
					break;
				default:
					break;

				}
			}
		});

	}

	private void init_rg() {
		// Selects the period used by update_View: 0 is week, 1 is month and 2 is year. The
		// activity kind is kept, so only the time window changes.
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				switch (arg1) {
				case R.id.rbtn_week:

					rg_chartType = 0;
					update_View(tv_date.getText().toString(), true);
					break;
				case R.id.rbtn_month: {
					rg_chartType = 1;
					update_View(tv_date.getText().toString(), true);
				}
					break;
				case R.id.rbtn_year: {
					rg_chartType = 2;
					update_View(tv_date.getText().toString(), true);
				}
					break;
				default:
					break;

				}

			}
		});
	}

	public void doReseult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0) {

			// A cancelled calendar does not return RESULT_OK, and tv_date stays as it was.
			if (resultCode == RESULT_OK) {
				// The calendar returns the picked date under "Date". update_View measures the
				// period from it, so the totals follow the week, month or year of that date.
				String daqData = data.getStringExtra("Date");
				tv_date.setText(daqData);
				update_View(tv_date.getText().toString(), true);

			}
		}
	}

	// 运动锻炼页面数据刷新

	public void update_View(String date, boolean refresh) {// date: yyyy-M-d
		// unitStr is refreshed on every load here. The day loaders behind update_View_ymd read it
		// but never set it, so they depend on an earlier update_View call; onResume provides that
		// before any button can be pressed.
		unitStr = ICC_APPData.GetInstance().getStringData("myInfo_unit");
		Log.i(TAG, "date=====>:" + TimeUtils.DateFmt_1to01(date));
		// With refresh false nothing is loaded, and only unitStr and the log are updated.
		if (refresh) {
			String tempAddr = null;
			tempAddr = DevBt_Mgr.GetConnectedAddr();
			Log.i(TAG, "tempAddr:" + tempAddr);
			// With no connected address, the list and totals keep whatever the previous load left.
			if (tempAddr != null) {
				// AE_Info is replaced on every load with all records for this address. Filtering
				// by kind and period happens afterwards in the loaders, not in the query.
				AE_Info = TrackInfoDO.getLists(tempAddr);
				// Dispatches on activity kind first, then on period. A kind outside 0 to 3 or a
				// period outside 0 to 2 matches no branch, and nothing is redrawn.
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
	 * Lists every climbing record for the address and totals the distance and energy of those
	 * whose start time contains the year taken from tv_date. Nothing happens when AE_Info is null
	 * or empty, so the previous list and totals stay on screen; the other period loaders use the
	 * same guard.
	 */
	private void year_Data_cli() {

		if (AE_Info != null) {
			if (AE_Info.size() > 0) {
				madapter.clear();
				float dist = 0;
				float energy = 0;
				float time2 = 0;
				for (int a = 0; a < AE_Info.size(); a++) {
					mTrackInfo_cli_y = AE_Info.get(a);
					if (mTrackInfo_cli_y.mTrackName.contains("cli")) {
						// The year filter is a substring match against the shown year. Records
						// from other years still appear in the list but are left out of the
						// totals.
						if (mTrackInfo_cli_y.mTrStartTim.contains(TimeUtils.DateFmt_1to01(tv_date.getText().toString()).substring(0, 4))) {
							dist += Float.parseFloat(mTrackInfo_cli_y.mSumDist);
							energy += Float.parseFloat(mTrackInfo_cli_y.mSumEnergy);

						}
						// Each row shows the stored distance divided by 10. For mSumDist "125",
						// xxx is 12.5 and the row reads "12.50" Km. When unitStr is "IN LB", 12.5
						// × 0.6213712 ≈ 7.767 gives "7.77" mile.
						float xxx = Float.parseFloat(mTrackInfo_cli_y.mSumDist) / (float) 10;
						// equals is called on unitStr directly, so it must be non-null here.
						// update_View sets it from ICC_APPData before dispatching.
						if (unitStr.equals("IN LB")) {
							String format = decimalFormat_d01.format(xxx * 0.6213712);
							madapter.add(new HistoryData(getResources().getString(R.string.strId_city_name), getResources().getString(
									R.string.strId_mountaineering), mTrackInfo_cli_y.mTrStartTim, mTrackInfo_cli_y.mTrackID, mTrackInfo_cli_y.mTrEndTim, format, "mile"));

						} else {
							String format = decimalFormat_d01.format(xxx);
							madapter.add(new HistoryData(getResources().getString(R.string.strId_city_name), getResources().getString(
									R.string.strId_mountaineering), mTrackInfo_cli_y.mTrStartTim, mTrackInfo_cli_y.mTrackID, mTrackInfo_cli_y.mTrEndTim, format, "Km"));

						}
					}

				}

				time2 = dist / (float) 360;// 一天的平均km
				// setText_view formats all three figures. It divides the distance by 10 itself and
				// shows the energy as summed.
				setText_view(time2, dist, energy);

			}
		}
	}

	/**
	 * Same steps as year_Data_cli, but the total covers only records whose start time contains the
	 * first seven characters of the reformatted tv_date. Climbing records from other months are
	 * still listed.
	 */
	private void month_Data_cli() {

		if (AE_Info != null) {
			if (AE_Info.size() > 0) {
				madapter.clear();
				float dist = 0;
				float energy = 0;
				float time2 = 0;
				for (int a = 0; a < AE_Info.size(); a++) {
					mTrackInfo_cli_m = AE_Info.get(a);
					if (mTrackInfo_cli_m.mTrackName.contains("cli")) {
						// The prefix is rebuilt from the TextView for every record. The
						// reformatted date must be at least seven characters long, or substring
						// throws StringIndexOutOfBoundsException.
						if (mTrackInfo_cli_m.mTrStartTim.contains(TimeUtils.DateFmt_1to01(tv_date.getText().toString()).substring(0, 7))) {
							dist += Float.parseFloat(mTrackInfo_cli_m.mSumDist);
							energy += Float.parseFloat(mTrackInfo_cli_m.mSumEnergy);

						}
						float xxx = Float.parseFloat(mTrackInfo_cli_m.mSumDist) / (float) 10;
						if (unitStr.equals("IN LB")) {
							String format = decimalFormat_d01.format(xxx * 0.6213712);
							madapter.add(new HistoryData(getResources().getString(R.string.strId_city_name), getResources().getString(
									R.string.strId_mountaineering), mTrackInfo_cli_m.mTrStartTim, mTrackInfo_cli_m.mTrackID, mTrackInfo_cli_m.mTrEndTim, format, "mile"));

						} else {
							String format = decimalFormat_d01.format(xxx);
							madapter.add(new HistoryData(getResources().getString(R.string.strId_city_name), getResources().getString(
									R.string.strId_mountaineering), mTrackInfo_cli_m.mTrStartTim, mTrackInfo_cli_m.mTrackID, mTrackInfo_cli_m.mTrEndTim, format, "Km"));

						}
					}

				}

				// The monthly average divides by a fixed 30 days whatever the month length. The
				// filter uses the month shown in tv_date.
				time2 = dist / (float) 30;// 一天的平均km
				setText_view(time2, dist, energy);

			}
		}

	}

	/**
	 * Puts climbing records into seven per-day buckets for the days before tv_date, using
	 * getPastDate(7) down to getPastDate(1). It then adds the buckets for the weekly total and
	 * divides that by 7.
	 */
	private void week_Data_cli() {

		if (AE_Info != null) {
			if (AE_Info.size() > 0) {
				madapter.clear();
				float dist = 0;
				float dist1 = 0;
				float dist2 = 0;
				float dist3 = 0;
				float dist4 = 0;
				float dist5 = 0;
				float dist6 = 0;
				float energy = 0;
				float energy1 = 0;
				float energy2 = 0;
				float energy3 = 0;
				float energy4 = 0;
				float energy5 = 0;
				float energy6 = 0;
				float time2 = 0;
				// Every climbing record is listed, but only those whose start time contains one of
				// the seven dates are summed.
				for (int a = 0; a < AE_Info.size(); a++) {
					mTrackInfo_cli_w = AE_Info.get(a);
					if (mTrackInfo_cli_w.mTrackName.contains("cli")) {
						// The else-if chain stops at the first date found, so a record adds to one
						// bucket at most. getPastDate builds a new Calendar and formatter on each
						// call, so up to seven are built per record.
						if (mTrackInfo_cli_w.mTrStartTim.contains(getPastDate(7))) {
							dist += Float.parseFloat(mTrackInfo_cli_w.mSumDist);
							energy += Float.parseFloat(mTrackInfo_cli_w.mSumEnergy);
						} else if (mTrackInfo_cli_w.mTrStartTim.contains(getPastDate(6))) {
							dist1 += Float.parseFloat(mTrackInfo_cli_w.mSumDist);
							energy1 += Float.parseFloat(mTrackInfo_cli_w.mSumEnergy);
						} else if (mTrackInfo_cli_w.mTrStartTim.contains(getPastDate(5))) {
							dist2 += Float.parseFloat(mTrackInfo_cli_w.mSumDist);
							energy2 += Float.parseFloat(mTrackInfo_cli_w.mSumEnergy);
						} else if (mTrackInfo_cli_w.mTrStartTim.contains(getPastDate(4))) {
							dist3 += Float.parseFloat(mTrackInfo_cli_w.mSumDist);
							energy3 += Float.parseFloat(mTrackInfo_cli_w.mSumEnergy);
						} else if (mTrackInfo_cli_w.mTrStartTim.contains(getPastDate(3))) {
							dist4 += Float.parseFloat(mTrackInfo_cli_w.mSumDist);
							energy4 += Float.parseFloat(mTrackInfo_cli_w.mSumEnergy);
						} else if (mTrackInfo_cli_w.mTrStartTim.contains(getPastDate(2))) {
							dist5 += Float.parseFloat(mTrackInfo_cli_w.mSumDist);
							energy5 += Float.parseFloat(mTrackInfo_cli_w.mSumEnergy);
						} else if (mTrackInfo_cli_w.mTrStartTim.contains(getPastDate(1))) {
							dist6 += Float.parseFloat(mTrackInfo_cli_w.mSumDist);
							energy6 += Float.parseFloat(mTrackInfo_cli_w.mSumEnergy);
						}
						float xxx = Float.parseFloat(mTrackInfo_cli_w.mSumDist) / (float) 10;
						if (unitStr.equals("IN LB")) {
							String format = decimalFormat_d01.format(xxx * 0.6213712);
							madapter.add(new HistoryData(getResources().getString(R.string.strId_city_name), getResources().getString(
									R.string.strId_mountaineering), mTrackInfo_cli_w.mTrStartTim, mTrackInfo_cli_w.mTrackID, mTrackInfo_cli_w.mTrEndTim, format, "mile"));

						} else {
							String format = decimalFormat_d01.format(xxx);
							madapter.add(new HistoryData(getResources().getString(R.string.strId_city_name), getResources().getString(
									R.string.strId_mountaineering), mTrackInfo_cli_w.mTrStartTim, mTrackInfo_cli_w.mTrackID, mTrackInfo_cli_w.mTrEndTim, format, "Km"));

						}
					}

				}

				// Example: buckets of 30, 0, 40, 0, 0, 50 and 20 give dist 140 and time2 140 / 7 =
				// 20, and setText_view then shows "14.00" for the distance.
				dist = dist + dist1 + dist2 + dist3 + dist4 + dist5 + dist6;
				time2 = dist / (float) 7;// 一天的平均km
				energy = energy + energy1 + energy2 + energy3 + energy4 + energy5 + energy6;
				setText_view(time2, dist, energy);

			}
		}

	}

	// 跑步年锻炼数据刷新
	private void year_Data_run() {

		// Running counterpart of year_Data_cli. It uses the same year filter on the first four
		// characters of the reformatted tv_date and the same unit handling, and labels rows with
		// strId_run_.
		if (AE_Info != null) {
			if (AE_Info.size() > 0) {
				madapter.clear();
				float dist = 0;
				float energy = 0;
				float time2 = 0;
				for (int a = 0; a < AE_Info.size(); a++) {
					mTrackInfo_run_y = AE_Info.get(a);
					if (mTrackInfo_run_y.mTrackName.contains("run")) {
						if (mTrackInfo_run_y.mTrStartTim.contains(TimeUtils.DateFmt_1to01(tv_date.getText().toString()).substring(0, 4))) {
							dist += Float.parseFloat(mTrackInfo_run_y.mSumDist);
							energy += Float.parseFloat(mTrackInfo_run_y.mSumEnergy);

						}
						float xxx = Float.parseFloat(mTrackInfo_run_y.mSumDist) / (float) 10;
						if (unitStr.equals("IN LB")) {
							String format = decimalFormat_d01.format(xxx * 0.6213712);
							madapter.add(new HistoryData(getResources().getString(R.string.strId_city_name), getResources()
									.getString(R.string.strId_run_), mTrackInfo_run_y.mTrStartTim, mTrackInfo_run_y.mTrackID, mTrackInfo_run_y.mTrEndTim, format, "mile"));
						} else {
							String format = decimalFormat_d01.format(xxx);
							madapter.add(new HistoryData(getResources().getString(R.string.strId_city_name), getResources()
									.getString(R.string.strId_run_), mTrackInfo_run_y.mTrStartTim, mTrackInfo_run_y.mTrackID, mTrackInfo_run_y.mTrEndTim, format, "Km"));
						}
					}

				}

				time2 = dist / (float) 360;// 一天的平均km
				setText_view(time2, dist, energy);

			}
		}

	}

	// 跑步月数据刷新
	private void month_Data_run() {

		// Running records with the month filter on the first seven characters of the reformatted
		// tv_date. Every running record still goes into the list, whatever its month.
		if (AE_Info != null) {
			if (AE_Info.size() > 0) {
				madapter.clear();
				float dist = 0;
				float energy = 0;
				float time2 = 0;
				for (int a = 0; a < AE_Info.size(); a++) {
					mTrackInfo_run_m = AE_Info.get(a);
					if (mTrackInfo_run_m.mTrackName.contains("run")) {
						if (mTrackInfo_run_m.mTrStartTim.contains(TimeUtils.DateFmt_1to01(tv_date.getText().toString()).substring(0, 7))) {
							dist += Float.parseFloat(mTrackInfo_run_m.mSumDist);
							energy += Float.parseFloat(mTrackInfo_run_m.mSumEnergy);

						}
						float xxx = Float.parseFloat(mTrackInfo_run_m.mSumDist) / (float) 10;
						if (unitStr.equals("IN LB")) {
							String format = decimalFormat_d01.format(xxx * 0.6213712);
							madapter.add(new HistoryData(getResources().getString(R.string.strId_city_name), getResources()
									.getString(R.string.strId_run_), mTrackInfo_run_m.mTrStartTim, mTrackInfo_run_m.mTrackID, mTrackInfo_run_m.mTrEndTim, format, "mile"));
						} else {
							String format = decimalFormat_d01.format(xxx);
							madapter.add(new HistoryData(getResources().getString(R.string.strId_city_name), getResources()
									.getString(R.string.strId_run_), mTrackInfo_run_m.mTrStartTim, mTrackInfo_run_m.mTrackID, mTrackInfo_run_m.mTrEndTim, format, "Km"));
						}
					}

				}

				time2 = dist / (float) 30;// 一天的平均km
				setText_view(time2, dist, energy);

			}
		}

	}

	// 跑步周数据刷新
	private void week_Data_run() {

		// Running version of the seven-day bucketing: dist holds the day from getPastDate(7) and
		// dist6 the day from getPastDate(1).
		if (AE_Info != null) {
			if (AE_Info.size() > 0) {
				madapter.clear();
				float dist = 0;
				float dist1 = 0;
				float dist2 = 0;
				float dist3 = 0;
				float dist4 = 0;
				float dist5 = 0;
				float dist6 = 0;
				float energy = 0;
				float energy1 = 0;
				float energy2 = 0;
				float energy3 = 0;
				float energy4 = 0;
				float energy5 = 0;
				float energy6 = 0;
				float time2 = 0;
				for (int a = 0; a < AE_Info.size(); a++) {
					mTrackInfo_run_w = AE_Info.get(a);
					if (mTrackInfo_run_w.mTrackName.contains("run")) {
						if (mTrackInfo_run_w.mTrStartTim.contains(getPastDate(7))) {
							dist += Float.parseFloat(mTrackInfo_run_w.mSumDist);
							energy += Float.parseFloat(mTrackInfo_run_w.mSumEnergy);
						} else if (mTrackInfo_run_w.mTrStartTim.contains(getPastDate(6))) {
							dist1 += Float.parseFloat(mTrackInfo_run_w.mSumDist);
							energy1 += Float.parseFloat(mTrackInfo_run_w.mSumEnergy);
						} else if (mTrackInfo_run_w.mTrStartTim.contains(getPastDate(5))) {
							dist2 += Float.parseFloat(mTrackInfo_run_w.mSumDist);
							energy2 += Float.parseFloat(mTrackInfo_run_w.mSumEnergy);
						} else if (mTrackInfo_run_w.mTrStartTim.contains(getPastDate(4))) {
							dist3 += Float.parseFloat(mTrackInfo_run_w.mSumDist);
							energy3 += Float.parseFloat(mTrackInfo_run_w.mSumEnergy);
						} else if (mTrackInfo_run_w.mTrStartTim.contains(getPastDate(3))) {
							dist4 += Float.parseFloat(mTrackInfo_run_w.mSumDist);
							energy4 += Float.parseFloat(mTrackInfo_run_w.mSumEnergy);
						} else if (mTrackInfo_run_w.mTrStartTim.contains(getPastDate(2))) {
							dist5 += Float.parseFloat(mTrackInfo_run_w.mSumDist);
							energy5 += Float.parseFloat(mTrackInfo_run_w.mSumEnergy);
						} else if (mTrackInfo_run_w.mTrStartTim.contains(getPastDate(1))) {
							dist6 += Float.parseFloat(mTrackInfo_run_w.mSumDist);
							energy6 += Float.parseFloat(mTrackInfo_run_w.mSumEnergy);
						}
						float xxx = Float.parseFloat(mTrackInfo_run_w.mSumDist) / (float) 10;
						if (unitStr.equals("IN LB")) {
							String format = decimalFormat_d01.format(xxx * 0.6213712);
							madapter.add(new HistoryData(getResources().getString(R.string.strId_city_name), getResources()
									.getString(R.string.strId_run_), mTrackInfo_run_w.mTrStartTim, mTrackInfo_run_w.mTrackID, mTrackInfo_run_w.mTrEndTim, format, "mile"));
						} else {
							String format = decimalFormat_d01.format(xxx);
							madapter.add(new HistoryData(getResources().getString(R.string.strId_city_name), getResources()
									.getString(R.string.strId_run_), mTrackInfo_run_w.mTrStartTim, mTrackInfo_run_w.mTrackID, mTrackInfo_run_w.mTrEndTim, format, "Km"));
						}
					}

				}

				// The seven per-day sums are only ever added together; no bucket is shown on its
				// own.
				dist = dist + dist1 + dist2 + dist3 + dist4 + dist5 + dist6;
				time2 = dist / (float) 7;// 一天的平均km
				energy = energy + energy1 + energy2 + energy3 + energy4 + energy5 + energy6;
				setText_view(time2, dist, energy);

			}
		}

	}

	// 自行车年数据刷新
	private void year_Data_cyc() {

		// Cycling records, labelled strId_riding in each row. The year filter uses the first four
		// characters of the reformatted tv_date, and records from other years are listed but not
		// totalled.
		if (AE_Info != null) {
			if (AE_Info.size() > 0) {
				madapter.clear();
				float dist = 0;
				float energy = 0;
				float time2 = 0;
				for (int a = 0; a < AE_Info.size(); a++) {
					mTrackInfo_cyc_y = AE_Info.get(a);
					if (mTrackInfo_cyc_y.mTrackName.contains("cyc")) {
						if (mTrackInfo_cyc_y.mTrStartTim.contains(TimeUtils.DateFmt_1to01(tv_date.getText().toString()).substring(0, 4))) {
							dist += Float.parseFloat(mTrackInfo_cyc_y.mSumDist);
							energy += Float.parseFloat(mTrackInfo_cyc_y.mSumEnergy);

						}
						float xxx = Float.parseFloat(mTrackInfo_cyc_y.mSumDist) / (float) 10;
						if (unitStr.equals("IN LB")) {
							String format = decimalFormat_d01.format(xxx * 0.6213712);
							madapter.add(new HistoryData(getResources().getString(R.string.strId_city_name), getResources().getString(
									R.string.strId_riding), mTrackInfo_cyc_y.mTrStartTim, mTrackInfo_cyc_y.mTrackID, mTrackInfo_cyc_y.mTrEndTim, format, "mile"));
						} else {
							String format = decimalFormat_d01.format(xxx);
							madapter.add(new HistoryData(getResources().getString(R.string.strId_city_name), getResources().getString(
									R.string.strId_riding), mTrackInfo_cyc_y.mTrStartTim, mTrackInfo_cyc_y.mTrackID, mTrackInfo_cyc_y.mTrEndTim, format, "Km"));
						}
					}

				}

				time2 = dist / (float) 360;// 一天的平均km
				setText_view(time2, dist, energy);

			}
		}
	}

	// 自行车月数据刷新
	private void month_Data_cyc() {

		// Cycling month view. Records whose start time lacks the first seven characters of the
		// reformatted tv_date are listed but left out of dist and energy.
		if (AE_Info != null) {
			if (AE_Info.size() > 0) {
				madapter.clear();
				float dist = 0;
				float energy = 0;
				float time2 = 0;
				for (int a = 0; a < AE_Info.size(); a++) {
					mTrackInfo_cyc_m = AE_Info.get(a);
					if (mTrackInfo_cyc_m.mTrackName.contains("cyc")) {
						if (mTrackInfo_cyc_m.mTrStartTim.contains(TimeUtils.DateFmt_1to01(tv_date.getText().toString()).substring(0, 7))) {
							dist += Float.parseFloat(mTrackInfo_cyc_m.mSumDist);
							energy += Float.parseFloat(mTrackInfo_cyc_m.mSumEnergy);

						}
						float xxx = Float.parseFloat(mTrackInfo_cyc_m.mSumDist) / (float) 10;
						if (unitStr.equals("IN LB")) {
							String format = decimalFormat_d01.format(xxx * 0.6213712);
							madapter.add(new HistoryData(getResources().getString(R.string.strId_city_name), getResources().getString(
									R.string.strId_riding), mTrackInfo_cyc_m.mTrStartTim, mTrackInfo_cyc_m.mTrackID, mTrackInfo_cyc_m.mTrEndTim, format, "mile"));
						} else {
							String format = decimalFormat_d01.format(xxx);
							madapter.add(new HistoryData(getResources().getString(R.string.strId_city_name), getResources().getString(
									R.string.strId_riding), mTrackInfo_cyc_m.mTrStartTim, mTrackInfo_cyc_m.mTrackID, mTrackInfo_cyc_m.mTrEndTim, format, "Km"));
						}
					}

				}

				time2 = dist / (float) 30;// 一天的平均km
				setText_view(time2, dist, energy);

			}
		}
	}

	// 自行车周数据刷新
	private void week_Data_cyc() {

		// Cycling version of the seven-day bucketing. It gives the same totals as week_Data_cli,
		// but for records whose name contains "cyc".
		if (AE_Info != null) {
			if (AE_Info.size() > 0) {
				madapter.clear();
				float dist = 0;
				float dist1 = 0;
				float dist2 = 0;
				float dist3 = 0;
				float dist4 = 0;
				float dist5 = 0;
				float dist6 = 0;
				float energy = 0;
				float energy1 = 0;
				float energy2 = 0;
				float energy3 = 0;
				float energy4 = 0;
				float energy5 = 0;
				float energy6 = 0;
				float time2 = 0;
				for (int a = 0; a < AE_Info.size(); a++) {
					mTrackInfo_cyc_w = AE_Info.get(a);
					if (mTrackInfo_cyc_w.mTrackName.contains("cyc")) {
						if (mTrackInfo_cyc_w.mTrStartTim.contains(getPastDate(7))) {
							dist += Float.parseFloat(mTrackInfo_cyc_w.mSumDist);
							energy += Float.parseFloat(mTrackInfo_cyc_w.mSumEnergy);
						} else if (mTrackInfo_cyc_w.mTrStartTim.contains(getPastDate(6))) {
							dist1 += Float.parseFloat(mTrackInfo_cyc_w.mSumDist);
							energy1 += Float.parseFloat(mTrackInfo_cyc_w.mSumEnergy);
						} else if (mTrackInfo_cyc_w.mTrStartTim.contains(getPastDate(5))) {
							dist2 += Float.parseFloat(mTrackInfo_cyc_w.mSumDist);
							energy2 += Float.parseFloat(mTrackInfo_cyc_w.mSumEnergy);
						} else if (mTrackInfo_cyc_w.mTrStartTim.contains(getPastDate(4))) {
							dist3 += Float.parseFloat(mTrackInfo_cyc_w.mSumDist);
							energy3 += Float.parseFloat(mTrackInfo_cyc_w.mSumEnergy);
						} else if (mTrackInfo_cyc_w.mTrStartTim.contains(getPastDate(3))) {
							dist4 += Float.parseFloat(mTrackInfo_cyc_w.mSumDist);
							energy4 += Float.parseFloat(mTrackInfo_cyc_w.mSumEnergy);
						} else if (mTrackInfo_cyc_w.mTrStartTim.contains(getPastDate(2))) {
							dist5 += Float.parseFloat(mTrackInfo_cyc_w.mSumDist);
							energy5 += Float.parseFloat(mTrackInfo_cyc_w.mSumEnergy);
						} else if (mTrackInfo_cyc_w.mTrStartTim.contains(getPastDate(1))) {
							dist6 += Float.parseFloat(mTrackInfo_cyc_w.mSumDist);
							energy6 += Float.parseFloat(mTrackInfo_cyc_w.mSumEnergy);
						}
						float xxx = Float.parseFloat(mTrackInfo_cyc_w.mSumDist) / (float) 10;
						if (unitStr.equals("IN LB")) {
							String format = decimalFormat_d01.format(xxx * 0.6213712);
							madapter.add(new HistoryData(getResources().getString(R.string.strId_city_name), getResources().getString(
									R.string.strId_riding), mTrackInfo_cyc_w.mTrStartTim, mTrackInfo_cyc_w.mTrackID, mTrackInfo_cyc_w.mTrEndTim, format, "mile"));
						} else {
							String format = decimalFormat_d01.format(xxx);
							madapter.add(new HistoryData(getResources().getString(R.string.strId_city_name), getResources().getString(
									R.string.strId_riding), mTrackInfo_cyc_w.mTrStartTim, mTrackInfo_cyc_w.mTrackID, mTrackInfo_cyc_w.mTrEndTim, format, "Km"));
						}
					}

				}

				dist = dist + dist1 + dist2 + dist3 + dist4 + dist5 + dist6;
				time2 = dist / (float) 7;// 一天的平均km
				energy = energy + energy1 + energy2 + energy3 + energy4 + energy5 + energy6;
				setText_view(time2, dist, energy);

			}
		}
	}

	// 走路月数据刷新
	private void month_Data_wal() {

		// Walking records are labelled strId_marathon in each row, while the tt_all_acti header
		// set through rg_sport uses strId_walking. The filter is the same month prefix used by the
		// other month loaders.
		if (AE_Info != null) {
			if (AE_Info.size() > 0) {
				madapter.clear();
				float dist = 0;
				float energy = 0;
				float time2 = 0;
				for (int a = 0; a < AE_Info.size(); a++) {
					mTrackInfo_wal_m = AE_Info.get(a);
					if (mTrackInfo_wal_m.mTrackName.contains("wal")) {
						if (mTrackInfo_wal_m.mTrStartTim.contains(TimeUtils.DateFmt_1to01(tv_date.getText().toString()).substring(0, 7))) {
							dist += Float.parseFloat(mTrackInfo_wal_m.mSumDist);
							energy += Float.parseFloat(mTrackInfo_wal_m.mSumEnergy);

						}
						float xxx = Float.parseFloat(mTrackInfo_wal_m.mSumDist) / (float) 10;
						if (unitStr.equals("IN LB")) {
							String format = decimalFormat_d01.format(xxx * 0.6213712);
							madapter.add(new HistoryData(getResources().getString(R.string.strId_city_name), getResources().getString(
									R.string.strId_marathon), mTrackInfo_wal_m.mTrStartTim, mTrackInfo_wal_m.mTrackID, mTrackInfo_wal_m.mTrEndTim, format, "mile"));
						} else {
							String format = decimalFormat_d01.format(xxx);
							madapter.add(new HistoryData(getResources().getString(R.string.strId_city_name), getResources().getString(
									R.string.strId_marathon), mTrackInfo_wal_m.mTrStartTim, mTrackInfo_wal_m.mTrackID, mTrackInfo_wal_m.mTrEndTim, format, "Km"));
						}

					}

				}

				time2 = dist / (float) 30;// 一天的平均km
				setText_view(time2, dist, energy);

			}
		}

	}

	// 走路年数据刷新
	private void year_Data_wal() {

		// Walking year view: it lists all "wal" records and totals those whose start time contains
		// the first four characters of the reformatted tv_date.
		if (AE_Info != null) {
			if (AE_Info.size() > 0) {
				madapter.clear();
				float dist = 0;
				float energy = 0;
				float time2 = 0;
				for (int a = 0; a < AE_Info.size(); a++) {
					mTrackInfo_wal_y = AE_Info.get(a);
					if (mTrackInfo_wal_y.mTrackName.contains("wal")) {
						if (mTrackInfo_wal_y.mTrStartTim.contains(TimeUtils.DateFmt_1to01(tv_date.getText().toString()).substring(0, 4))) {
							dist += Float.parseFloat(mTrackInfo_wal_y.mSumDist);
							energy += Float.parseFloat(mTrackInfo_wal_y.mSumEnergy);

						}
						float xxx = Float.parseFloat(mTrackInfo_wal_y.mSumDist) / (float) 10;
						if (unitStr.equals("IN LB")) {
							String format = decimalFormat_d01.format(xxx * 0.6213712);
							madapter.add(new HistoryData(getResources().getString(R.string.strId_city_name), getResources().getString(
									R.string.strId_marathon), mTrackInfo_wal_y.mTrStartTim, mTrackInfo_wal_y.mTrackID, mTrackInfo_wal_y.mTrEndTim, format, "mile"));
						} else {
							String format = decimalFormat_d01.format(xxx);
							madapter.add(new HistoryData(getResources().getString(R.string.strId_city_name), getResources().getString(
									R.string.strId_marathon), mTrackInfo_wal_y.mTrStartTim, mTrackInfo_wal_y.mTrackID, mTrackInfo_wal_y.mTrEndTim, format, "Km"));
						}
					}

				}

				time2 = dist / (float) 360;// 一天的平均km
				setText_view(time2, dist, energy);

			}
		}

	}

	// 走路周数据刷新
	private void week_Data_wal() {
		// Walking version of the seven-day bucketing, ending with the weekly sum divided by 7.
		if (AE_Info != null) {
			if (AE_Info.size() > 0) {
				madapter.clear();
				float dist = 0;
				float dist1 = 0;
				float dist2 = 0;
				float dist3 = 0;
				float dist4 = 0;
				float dist5 = 0;
				float dist6 = 0;
				float energy = 0;
				float energy1 = 0;
				float energy2 = 0;
				float energy3 = 0;
				float energy4 = 0;
				float energy5 = 0;
				float energy6 = 0;
				float time2 = 0;
				for (int a = 0; a < AE_Info.size(); a++) {
					mTrackInfo_wal_w = AE_Info.get(a);
					if (mTrackInfo_wal_w.mTrackName.contains("wal")) {
						if (mTrackInfo_wal_w.mTrStartTim.contains(getPastDate(7))) {
							dist += Float.parseFloat(mTrackInfo_wal_w.mSumDist);
							energy += Float.parseFloat(mTrackInfo_wal_w.mSumEnergy);
						} else if (mTrackInfo_wal_w.mTrStartTim.contains(getPastDate(6))) {
							dist1 += Float.parseFloat(mTrackInfo_wal_w.mSumDist);
							energy1 += Float.parseFloat(mTrackInfo_wal_w.mSumEnergy);
						} else if (mTrackInfo_wal_w.mTrStartTim.contains(getPastDate(5))) {
							dist2 += Float.parseFloat(mTrackInfo_wal_w.mSumDist);
							energy2 += Float.parseFloat(mTrackInfo_wal_w.mSumEnergy);
						} else if (mTrackInfo_wal_w.mTrStartTim.contains(getPastDate(4))) {
							dist3 += Float.parseFloat(mTrackInfo_wal_w.mSumDist);
							energy3 += Float.parseFloat(mTrackInfo_wal_w.mSumEnergy);
						} else if (mTrackInfo_wal_w.mTrStartTim.contains(getPastDate(3))) {
							dist4 += Float.parseFloat(mTrackInfo_wal_w.mSumDist);
							energy4 += Float.parseFloat(mTrackInfo_wal_w.mSumEnergy);
						} else if (mTrackInfo_wal_w.mTrStartTim.contains(getPastDate(2))) {
							dist5 += Float.parseFloat(mTrackInfo_wal_w.mSumDist);
							energy5 += Float.parseFloat(mTrackInfo_wal_w.mSumEnergy);
						} else if (mTrackInfo_wal_w.mTrStartTim.contains(getPastDate(1))) {
							dist6 += Float.parseFloat(mTrackInfo_wal_w.mSumDist);
							energy6 += Float.parseFloat(mTrackInfo_wal_w.mSumEnergy);
						}
						float xxx = Float.parseFloat(mTrackInfo_wal_w.mSumDist) / (float) 10;
						if (unitStr.equals("IN LB")) {
							String format = decimalFormat_d01.format(xxx * 0.6213712);
							madapter.add(new HistoryData(getResources().getString(R.string.strId_city_name), getResources().getString(
									R.string.strId_marathon), mTrackInfo_wal_w.mTrStartTim, mTrackInfo_wal_w.mTrackID, mTrackInfo_wal_w.mTrEndTim, format, "mile"));
						} else {
							String format = decimalFormat_d01.format(xxx);
							madapter.add(new HistoryData(getResources().getString(R.string.strId_city_name), getResources().getString(
									R.string.strId_marathon), mTrackInfo_wal_w.mTrStartTim, mTrackInfo_wal_w.mTrackID, mTrackInfo_wal_w.mTrEndTim, format, "Km"));
						}
					}
				}

				dist = dist + dist1 + dist2 + dist3 + dist4 + dist5 + dist6;
				time2 = dist / (float) 7;// 一天的平均km
				energy = energy + energy1 + energy2 + energy3 + energy4 + energy5 + energy6;
				setText_view(time2, dist, energy);

			}
		}

	}

	/**
	 * Day view used by btn_last and btn_next. It queries only one day's records through
	 * TrackInfoDO.getLists(addr, timeStr) and shows them for the selected activity kind;
	 * rg_chartType is not consulted.
	 */
	public void update_View_ymd(String date, boolean refresh) {// date: yyyy-M-d
		String timeStr;
		timeStr = TimeUtils.DateFmt_1to01(date);
		Log.i(TAG, "date=====>:" + timeStr);
		if (refresh) {
			String tempAddr = null;
			tempAddr = DevBt_Mgr.GetConnectedAddr();
			Log.i(TAG, "tempAddr:" + tempAddr);
			if (tempAddr != null) {
				// Clearing the list and zeroing the figures before dispatch means a day with no
				// records shows an empty list and "00" figures. update_View, by contrast, leaves
				// the old view in place.
				AE_Info_ymd = TrackInfoDO.getLists(tempAddr, timeStr);
				madapter.clear();
				madapter.notifyDataSetChanged();
				setText_view_fail();
				if (rg_montionType == 0) {
					Data_wal();
				} else if (rg_montionType == 1) {
					Data_cyc();
				} else if (rg_montionType == 2) {
					Data_run();
				} else if (rg_montionType == 3) {
					Data_cli();
				}
			}
		}

	}

	/**
	 * All records for the connected address from the last update_View. The twelve period loaders
	 * share it, and each one reads it from the start.
	 */
	List<BaseDataList.UsrTrackInfo> AE_Info = null;
	/**
	 * Loop cursors, one for each period loader; each holds the record being read at the moment.
	 */
	private UsrTrackInfo mTrackInfo_wal_w = null;
	private UsrTrackInfo mTrackInfo_cyc_w = null;
	private UsrTrackInfo mTrackInfo_run_w = null;
	private UsrTrackInfo mTrackInfo_cli_w = null;
	private UsrTrackInfo mTrackInfo_wal_m = null;
	private UsrTrackInfo mTrackInfo_cyc_m = null;
	private UsrTrackInfo mTrackInfo_run_m = null;
	private UsrTrackInfo mTrackInfo_cli_m = null;
	private UsrTrackInfo mTrackInfo_wal_y = null;
	private UsrTrackInfo mTrackInfo_cyc_y = null;
	private UsrTrackInfo mTrackInfo_run_y = null;
	private UsrTrackInfo mTrackInfo_cli_y = null;
	private UsrTrackInfoDO TrackInfoDO = new UsrTrackInfoDO();// 活动信息直接展示数据库取出的数据
	private UsrTrackHisDO TrackHisDO = new UsrTrackHisDO();

	List<UsrTrackInfo> AE_Info_ymd = null; // 数据库输出
	private UsrTrackInfo mTrackInfo_wal = null;
	private UsrTrackInfo mTrackInfo_cyc = null;
	private UsrTrackInfo mTrackInfo_run = null;
	private UsrTrackInfo mTrackInfo_cli = null;
	/**
	 * Unit setting read from ICC_APPData under "myInfo_unit". Only the exact value "IN LB"
	 * switches the rows to miles; any other non-null value keeps km.
	 */
	private String unitStr;

	/**
	 * Day loader for walking. It sums distance and energy over the matching records and computes a
	 * rate from each record's distance and time.
	 */
	private void Data_wal() {
		if (AE_Info_ymd != null) {
			if (AE_Info_ymd.size() > 0) {
				madapter.clear();
				float dist = 0;
				float energy = 0;
				float time2 = 0;
				for (int a = 0; a < AE_Info_ymd.size(); a++) {
					mTrackInfo_wal = AE_Info_ymd.get(a);
					if (mTrackInfo_wal.mTrackName.contains("wal")) {
						// dist and energy are summed over all matching records of the day.
						dist += Float.parseFloat(mTrackInfo_wal.mSumDist);
						energy += Float.parseFloat(mTrackInfo_wal.mSumEnergy);
						// Rate example: mSumDist "50" and mSumTime "1800" give xxx 5.0, hours 0.5
						// and time2 10.0, which setText_view shows as "10.00". time2 is
						// overwritten on every match, so the value passed on comes from the last
						// matching record in list order.
						float xxx = Float.parseFloat(mTrackInfo_wal.mSumDist) / (float) 10;
						float hours = Float.parseFloat(mTrackInfo_wal.mSumTime) / (float) 3600;
						time2 = xxx / hours;
						if (unitStr.equals("IN LB")) {
							String format = decimalFormat_d01.format(xxx * 0.6213712);
							madapter.add(new HistoryData(getResources().getString(R.string.strId_city_name), getResources().getString(
									R.string.strId_marathon), mTrackInfo_wal.mTrStartTim, mTrackInfo_wal.mTrackID, mTrackInfo_wal.mTrEndTim, format, "mile"));
						} else {
							String format = decimalFormat_d01.format(xxx);
							madapter.add(new HistoryData(getResources().getString(R.string.strId_city_name), getResources().getString(
									R.string.strId_marathon), mTrackInfo_wal.mTrStartTim, mTrackInfo_wal.mTrackID, mTrackInfo_wal.mTrEndTim, format, "Km"));
						}

					}

				}

				setText_view(time2, dist, energy);

			}
		}
	}

	/**
	 * Cycling day loader. It follows the same steps as Data_wal, with "cyc" as the name filter and
	 * strId_riding as the row label.
	 */
	private void Data_cyc() {
		if (AE_Info_ymd != null) {
			if (AE_Info_ymd.size() > 0) {
				madapter.clear();
				float dist = 0;
				float energy = 0;
				float time2 = 0;
				for (int a = 0; a < AE_Info_ymd.size(); a++) {
					mTrackInfo_cyc = AE_Info_ymd.get(a);
					if (mTrackInfo_cyc.mTrackName.contains("cyc")) {
						dist += Float.parseFloat(mTrackInfo_cyc.mSumDist);
						energy += Float.parseFloat(mTrackInfo_cyc.mSumEnergy);

						float xxx = Float.parseFloat(mTrackInfo_cyc.mSumDist) / (float) 10;
						float hours = Float.parseFloat(mTrackInfo_cyc.mSumTime) / (float) 3600;
						time2 = xxx / hours;

						if (unitStr.equals("IN LB")) {
							String format = decimalFormat_d01.format(xxx * 0.6213712);
							madapter.add(new HistoryData(getResources().getString(R.string.strId_city_name), getResources().getString(
									R.string.strId_riding), mTrackInfo_cyc.mTrStartTim, mTrackInfo_cyc.mTrackID, mTrackInfo_cyc.mTrEndTim, format, "mile"));
						} else {
							String format = decimalFormat_d01.format(xxx);
							madapter.add(new HistoryData(getResources().getString(R.string.strId_city_name), getResources().getString(
									R.string.strId_riding), mTrackInfo_cyc.mTrStartTim, mTrackInfo_cyc.mTrackID, mTrackInfo_cyc.mTrEndTim, format, "Km"));
						}

					}

				}

				setText_view(time2, dist, energy);

			}
		}
	}

	/**
	 * Running day loader. It follows the same steps as Data_wal, with "run" as the name filter and
	 * strId_run_ as the row label.
	 */
	private void Data_run() {
		if (AE_Info_ymd != null) {
			if (AE_Info_ymd.size() > 0) {
				madapter.clear();
				float dist = 0;
				float energy = 0;
				float time2 = 0;
				for (int a = 0; a < AE_Info_ymd.size(); a++) {
					mTrackInfo_run = AE_Info_ymd.get(a);
					if (mTrackInfo_run.mTrackName.contains("run")) {
						dist += Float.parseFloat(mTrackInfo_run.mSumDist);
						energy += Float.parseFloat(mTrackInfo_run.mSumEnergy);

						float xxx = Float.parseFloat(mTrackInfo_run.mSumDist) / (float) 10;
						float hours = Float.parseFloat(mTrackInfo_run.mSumTime) / (float) 3600;
						time2 = xxx / hours;

						if (unitStr.equals("IN LB")) {
							String format = decimalFormat_d01.format(xxx * 0.6213712);
							madapter.add(new HistoryData(getResources().getString(R.string.strId_city_name), getResources()
									.getString(R.string.strId_run_), mTrackInfo_run.mTrStartTim, mTrackInfo_run.mTrackID, mTrackInfo_run.mTrEndTim, format, "mile"));
						} else {
							String format = decimalFormat_d01.format(xxx);
							madapter.add(new HistoryData(getResources().getString(R.string.strId_city_name), getResources()
									.getString(R.string.strId_run_), mTrackInfo_run.mTrStartTim, mTrackInfo_run.mTrackID, mTrackInfo_run.mTrEndTim, format, "Km"));
						}

					}

				}

				setText_view(time2, dist, energy);

			}
		}
	}

	/**
	 * Climbing day loader. It follows the same steps as Data_wal, with "cli" as the name filter
	 * and strId_mountaineering as the row label.
	 */
	private void Data_cli() {
		if (AE_Info_ymd != null) {
			if (AE_Info_ymd.size() > 0) {
				madapter.clear();
				float dist = 0;
				float energy = 0;
				float time2 = 0;
				for (int a = 0; a < AE_Info_ymd.size(); a++) {
					mTrackInfo_cli = AE_Info_ymd.get(a);
					if (mTrackInfo_cli.mTrackName.contains("cli")) {
						dist += Float.parseFloat(mTrackInfo_cli.mSumDist);
						energy += Float.parseFloat(mTrackInfo_cli.mSumEnergy);

						float xxx = Float.parseFloat(mTrackInfo_cli.mSumDist) / (float) 10;
						float hours = Float.parseFloat(mTrackInfo_cli.mSumTime) / (float) 3600;
						time2 = xxx / hours;
						if (unitStr.equals("IN LB")) {
							String format = decimalFormat_d01.format(xxx * 0.6213712);
							madapter.add(new HistoryData(getResources().getString(R.string.strId_city_name), getResources().getString(
									R.string.strId_mountaineering), mTrackInfo_cli.mTrStartTim, mTrackInfo_cli.mTrackID, mTrackInfo_cli.mTrEndTim, format, "mile"));
						} else {
							String format = decimalFormat_d01.format(xxx);
							madapter.add(new HistoryData(getResources().getString(R.string.strId_city_name), getResources().getString(
									R.string.strId_mountaineering), mTrackInfo_cli.mTrStartTim, mTrackInfo_cli.mTrackID, mTrackInfo_cli.mTrEndTim, format, "Km"));
						}
					}

				}

				setText_view(time2, dist, energy);

			}
		}
	}

	/**
	 * Writes the three summary figures with two decimals, and only the distance is divided by 10
	 * here. For time2 20, dist 140 and energy 35.5, the fields read "20.00", "14.00" and "35.50".
	 */
	private void setText_view(Float time2, Float dist, Float energy) {
		tt_lim.setText(decimalFormat_d01.format(time2));
		tt_dis_d.setText(decimalFormat_d01.format(dist / (float) 10));
		tt_amount.setText(decimalFormat_d01.format(energy));
	}

	/**
	 * Placeholder figures shown before a day loads. They read "00", not the "0.00" that
	 * setText_view would give for zero.
	 */
	private void setText_view_fail() {
		tt_lim.setText("00");
		tt_dis_d.setText("00");
		tt_amount.setText("00");
	}

	/**
	 * Returns the date that lies past days before the date shown in tv_date, as "yyyy-MM-dd". The
	 * week views ask for 1 through 7, so the shown day itself is never a bucket.
	 */
	public String getPastDate(int past) {
		Calendar calendar = Calendar.getInstance();
		// Parses the shown date at midnight into milliseconds, so the day subtraction starts from
		// the beginning of that day.
		calendar.setTimeInMillis(TimeUtils.Get_TMSec(TimeUtils.DateFmt_1to01(tv_date.getText().toString()) + " 00:00:00"));
		// Setting DAY_OF_YEAR below 1 relies on the lenient Calendar rolling back into the
		// previous year. For example, with the shown date on day 3 and past 7, the result is day
		// -4, which resolves to late December of the prior year.
		calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - past);
		Date today = calendar.getTime();
		// The "yyyy-MM-dd" pattern is zero-padded, so the contains checks in the week loaders only
		// match start times that write the date in that same padded form. Calendar.getInstance and
		// SimpleDateFormat both use the default time zone, so the day boundaries agree.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

		String result = format.format(today);
		return result;
	}

	@Override
	public void onClick(View v) {

		// Dispatches on the view id: tv_date opens the calendar, the arrows step one day, and
		// btn_right opens sharing.
		switch (v.getId()) {
		case R.id.tv_date:
			Intent intent = new Intent(PA_SportHistory_HActivity.this, CalendarView.class);
			// The current text goes to the calendar under "date". The answer comes back through
			// onActivityResult with request code 0.
			intent.putExtra("date", tv_date.getText().toString());
			startActivityForResult(intent, 0);
			break;

		case R.id.btn_last:

			// Steps back one day with no lower limit, using the shown date, its pattern and an
			// offset of -1, then loads that single day.
			tv_date.setText(TimeUtils.Get_DTStr_iToday(tv_date.getText().toString(), "yyyy-M-d", -1));
			update_View_ymd(tv_date.getText().toString(), true);
			break;

		case R.id.btn_next:
			// Steps forward only while the shown date sorts before today. Both sides go through
			// DateFmt_1to01, so the string comparison sees them in the same form; on today itself
			// the press does nothing.
			if (TimeUtils.DateFmt_1to01(tv_date.getText().toString()).compareTo(TimeUtils.DateFmt_1to01(TimeUtils.Get_DTStr_Now("yyyy-M-d"))) < 0) {
				tv_date.setText(TimeUtils.Get_DTStr_iToday(tv_date.getText().toString(), "yyyy-M-d", 1));
				update_View_ymd(tv_date.getText().toString(), true);
			}
			break;

		case R.id.btn_right:

			MobShare.showShare(PA_SportHistory_HActivity.this);

			break;

		default:
			break;

		}

	}

	@Override
	public void onRefresh() {
		// Only Connect_flag value 2 starts a sync. Value 1 and any other value show a toast and
		// stop the spinner at once.
		if (DevBt_Mgr.BT_STN.Connect_flag == 1) {
			Vw_Toast.makeText(getResources().getString(R.string.strId_is_conn)).show();
			mSwipLayout.setRefreshing(false);
		} else if (DevBt_Mgr.BT_STN.Connect_flag == 2) {
			Data_syn();
		} else {
			Vw_Toast.makeText(getResources().getString(R.string.strId_not_conn)).show();
			mSwipLayout.setRefreshing(false);
		}

	}

	private void Data_syn() {
		// result stays 0 when the remote type is not 0, so no command is sent and no error branch
		// stops the spinner. It then keeps turning until the listener is called.
		int result = 0;
		if (DevBt_Mgr.getMe().GetRemoteType() == 0) {
			// The listener matches replies by this same "X1,GPS1" string, so the two must be
			// changed together.
			result = DevBt_Mgr.getMe().OCmder(1, 0, "X1,GPS1", "", 3000);
		}
		// -3 and -4 share one message, -2 shows another, and -1 stops the spinner silently. 0 and
		// any other value leave it running until a reply comes.
		if (result == -3 || result == -4) {
			mSwipLayout.setRefreshing(false);
			Vw_Toast.makeText(getResources().getString(R.string.strId_ble_bnormal)).show();
		}

		if (result == -2) {
			mSwipLayout.setRefreshing(false);
			Vw_Toast.makeText(getResources().getString(R.string.strId_tongbu_shu)).show();
		}

		if (result == -1) {
			mSwipLayout.setRefreshing(false);
		}
		// The listener is set after every sync attempt, including ones whose command returned an
		// error.
		DevBt_Mgr.getMe().SetPPListener(mBTPP_Listener);

	}

	/**
	 * Runs its work through runOnUiThread because it touches views. The spinner stops on every
	 * reply, and only a reply whose Obj contains "X1,GPS1" also reloads the current period.
	 */
	BtPP_CH.BTPP_Listener mBTPP_Listener = new BTPP_Listener() {
		@Override
		public void Pro(int What, int Result, String Obj) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (Obj.contains("X1,GPS1")) {
						mSwipLayout.setRefreshing(false);
						update_View(tv_date.getText().toString(), true);
					} else {
						mSwipLayout.setRefreshing(false);
					}

				}
			});
		}

	};

	/**
	 * rg_chartType selects the period (0 week, 1 month, 2 year) and rg_montionType the activity (0
	 * walking, 1 cycling, 2 running, 3 climbing). Both start at 0.
	 */
	private int rg_chartType = 0;
	private int rg_montionType = 0;

	/**
	 * Registers DataReceiver for the "tjdsmart.ToUi" action. Each registration needs a matching
	 * unReceiver call before the activity is destroyed.
	 */
	private void initReceiver() {
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("tjdsmart.ToUi");
		registerReceiver(DataReceiver, mFilter);
	}

	private void unReceiver() {
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered; the empty catch makes a repeated call harmless.
		try {
			unregisterReceiver(DataReceiver);
		} catch (Exception e) {
		}
	}

	private BroadcastReceiver DataReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// Intents without a ToUi_d1 extra are ignored. Only a value that contains
				// "Update_GPS_His_View" reloads the current period with the shown date.
				String type = intent.getStringExtra("ToUi_d1");
				if (type == null) {
					return;
				}
				if (type != null && type.contains("Update_GPS_His_View")) {
					update_View(tv_date.getText().toString(), true);
				}
			} catch (ArrayIndexOutOfBoundsException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};

	// 菜单框

	private void update_motion_patt(int item) {
		// Each case starts Vw_Dialog_Progress with the value 1000 and switches the activity kind
		// only when its finish listener fires, so the reload happens after the dialog rather than
		// at the call. Item values other than 0 to 3 do nothing.
		switch (item) {
		case 0:
			Vw_Dialog_Progress.Start(PA_SportHistory_HActivity.this, null, 1000, new CDownTimer.OnFinishListener() {
				@Override
				public void OnEnd() {
					rg_montionType = 0;
					tt_all_acti.setText(getResources().getString(R.string.strId_walking));
					update_View(tv_date.getText().toString(), true);
				}
			});

			break;
		case 1:
			Vw_Dialog_Progress.Start(PA_SportHistory_HActivity.this, null, 1000, new CDownTimer.OnFinishListener() {
				@Override
				public void OnEnd() {
					rg_montionType = 1;
					tt_all_acti.setText(getResources().getString(R.string.strId_cycling));
					update_View(tv_date.getText().toString(), true);
				}
			});
			break;
		case 2:
			Vw_Dialog_Progress.Start(PA_SportHistory_HActivity.this, null, 1000, new CDownTimer.OnFinishListener() {
				@Override
				public void OnEnd() {
					rg_montionType = 2;
					tt_all_acti.setText(getResources().getString(R.string.strId_runing));
					update_View(tv_date.getText().toString(), true);
				}
			});
			break;
		case 3:
			Vw_Dialog_Progress.Start(PA_SportHistory_HActivity.this, null, 1000, new CDownTimer.OnFinishListener() {
				@Override
				public void OnEnd() {
					rg_montionType = 3;
					tt_all_acti.setText(getResources().getString(R.string.strId_climbing));
					update_View(tv_date.getText().toString(), true);
				}
			});
			break;

		}

	}

	AdapterView.OnItemClickListener popmenuItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The menu adapter's items must be Strings, because the chosen item is cast to String
			// for the title. The position also serves as the activity code for update_motion_patt,
			// so other positions change only the title.
			Adapter ad = parent.getAdapter();
			tv_title.setText((String) ad.getItem(position));
			update_motion_patt(position);
		}
	};

	/**
	 * Writes the same "00" placeholders as setText_view_fail.
	 */
	private void setText_fail() {
		tt_lim.setText("00");
		tt_dis_d.setText("00");
		tt_amount.setText("00");
	}

}
