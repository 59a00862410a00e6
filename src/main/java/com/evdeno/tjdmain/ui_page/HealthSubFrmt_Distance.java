/*
 * Shows one day's pedometer totals (steps, distance and calories) for the connected device, with a
 * date bar that steps back or forward a day or opens a calendar picker. Each date change, resume
 * or device callback calls update_View with the date text in tv_date. update_View reloads the
 * day's record into the static BaseDataList fields, which other pages can also read and write,
 * then formats them in metric or imperial units. The calendar result comes back through
 * MainActivity, which holds onFmtRslt after the date label is tapped.
 */
package com.evdeno.tjdmain.ui_page;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdeno.comm.utils.TimeUtils;
import com.evdeno.comm.views.calendar.CalendarView;
import com.evdeno.tjdmain.MainActivity;
import com.evdeno.tjdmain.R;
import com.evdeno.tjdmain.db.AE_PedoDDO;
import com.evdeno.tjdmain.db.DevListInfoDO;
import com.evdeno.tjdmain.devices.bt.DevBt_Mgr;
import com.evdeno.tjdmain.icentre.BaseDataList;
import com.evdeno.tjdmain.icentre.ICC_APPData;

import java.text.DecimalFormat;

public class HealthSubFrmt_Distance extends Fragment {
	private static final String TAG = "HealthSubFrmt_Distance";
	public MainActivity mMainActivity;
	private HealthMainFragment HlMainFM;
	private String text = "";
	/**
	 * Data-access objects that update_View uses to look up the device info and daily pedometer
	 * record by the connected address.
	 */
	private DevListInfoDO mDevListInfoDO = new DevListInfoDO();
	private AE_PedoDDO mAE_PedoDDO = new AE_PedoDDO();

	TextView tv_date;// 当前日期
	TextView tv_circle_stepcnt;// 步数

	TextView tvId_distance;// 距离
	TextView tvId_distance_unit;
	TextView tvId_energy;// 卡路里
	TextView tvId_energy_unit;
	TextView tv_circle_dis_energy;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View view = inflater.inflate(R.layout.health_sub_distance, null);// 关联布局文件
		init_View(view);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Sets Activity_St back to 0 so the Bluetooth manager's listener state matches a gone
		// fragment.
		Log.e(TAG, "ondestory");
		unconfigure_View();
	}


	@Override
	public void onResume() {
		super.onResume();
		Log.e(TAG, "onresume---->");

		// Reloads for whatever date is shown, so returning to this page refreshes the data;
		// tv_date is only set in init_View, which onCreateView runs first.
		update_View(tv_date.getText().toString(), true);
	}

	public void init_View(View inSubView) {
		mMainActivity = (MainActivity) getActivity();
		HlMainFM = (HealthMainFragment) getParentFragment();

		MyclickOnCl inClick = new MyclickOnCl();

		tv_date = (TextView) inSubView.findViewById(R.id.tv_date);
		// Starts on today's date; the same "yyyy-M-d" pattern is used by the previous and next
		// buttons.
		tv_date.setText(TimeUtils.Get_DTStr_Now("yyyy-M-d"));
		tv_date.setOnClickListener(inClick);
		inSubView.findViewById(R.id.btn_last).setOnClickListener(inClick);
		inSubView.findViewById(R.id.btn_next).setOnClickListener(inClick);

		// 中间显示区
		tv_circle_stepcnt = (TextView) inSubView.findViewById(R.id.tv_circle_stepcnt);

		tvId_distance = (TextView) inSubView.findViewById(R.id.tvId_distance);
		tvId_distance_unit = (TextView) inSubView.findViewById(R.id.tvId_distance_unit);
		tvId_energy = (TextView) inSubView.findViewById(R.id.tvId_energy);
		tvId_energy_unit = (TextView) inSubView.findViewById(R.id.tvId_energy_unit);

		tv_circle_dis_energy = (TextView) inSubView.findViewById(R.id.tv_circle_dis_energy);

	}

	public void configure_view() {
		// Registers the refresh callback with the Bluetooth manager under this page's name and
		// marks it active through Activity_St.
		DevBt_Mgr.getInstance().SetUpdateUiListener("HealthSubFrmt_Distance", myUpDateUiCb);
		myUpDateUiCb.Activity_St = 1;
	}

	public void unconfigure_View() {
		myUpDateUiCb.Activity_St = 0;
	}

	public void init_data() {

	}

	public void configure_data() {

	}

	public void update_View(String dateStr, boolean LoadDB) {
		// The shown "yyyy-M-d" text goes through DateFmt_1to01 before it is used as the database
		// key.
		String date = TimeUtils.DateFmt_1to01(dateStr);
		if (LoadDB) {
			// With no connected address, nothing is reloaded and the view shows whatever record
			// BaseDataList last held, possibly loaded for another date or page.
			String tempAddr = DevBt_Mgr.IPara.GetConnectedAddr();
			if (tempAddr != null) {
				BaseDataList.mAE_DevInfo = mDevListInfoDO.get(tempAddr);
				BaseDataList.mAE_PedoDDat = mAE_PedoDDO.getMaxOfDate(tempAddr, date);
			}
		}

		boolean isKm = false;
		float f;
		String Str_distance="";String unitText="";
		String unitStr = ICC_APPData.GetInstance().getStringData("myInfo_unit");
		if (BaseDataList.mAE_PedoDDat != null) {
			// An empty step value leaves every field as it was; a non-numeric distance or calorie
			// string makes Float.valueOf throw.
			if (!TextUtils.isEmpty(BaseDataList.mAE_PedoDDat.mStep)) {
				tv_circle_stepcnt.setText(BaseDataList.mAE_PedoDDat.mStep);
				// 计算距离***********************
				f = Float.valueOf(BaseDataList.mAE_PedoDDat.mDistance) / 10f;// 换算成米

				// Exactly 1000 m stays in the metric-metre or feet branch because the test is
				// strict.
				if (f > 1000) {//大于1000米
					isKm = true;
					DecimalFormat decimalFormat = new DecimalFormat("0.00");// 构造方法的字符格式这里如果小数不足2位,会以0补足.
					if (unitStr.equals("IN LB")) {// 英制单位
						// Metres to kilometres to miles, e.g. stored distance 12345 gives 1234.5
						// m, then 1.2345 km, then 0.767 mile, shown as "0.77".
						Str_distance = decimalFormat.format(f / 1000.0f * 0.6213712);
						tvId_distance.setText(Str_distance);
						tvId_distance_unit.setText("mile");
						unitText="mile";
					} else {// 公制单位
						Str_distance = decimalFormat.format(f / 1000.0f);
						tvId_distance.setText(Str_distance);
						tvId_distance_unit.setText("km");
						unitText="km";
					}
				} else {//不大于1000米
					DecimalFormat decimalFormat = new DecimalFormat("0.0");// 构造方法的字符格式这里如果小数不足1位,会以0补足.
					if (unitStr.equals("IN LB")) {// 英制单位
						// Metres to feet, e.g. stored 5000 gives 500.0 m, then 1640.42, shown as
						// "1640.4" ft.
						Str_distance = decimalFormat.format(f* 3.2808399);
						tvId_distance.setText(Str_distance);
						tvId_distance_unit.setText("ft");
						unitText="ft";
					} else {// 公制单位
						Str_distance = decimalFormat.format(f);
						tvId_distance.setText(Str_distance);
						tvId_distance_unit.setText("m");
						unitText="m";
					}
				}

				// 计算能量*************************
				DecimalFormat decimalFormat = new DecimalFormat("0.00");// 构造方法的字符格式这里如果小数不足2位,会以0补足.
				// Stored calories are also in tenths, e.g. "1234" becomes "123.40".
				String Str_Energy = decimalFormat.format(Float.valueOf(BaseDataList.mAE_PedoDDat.mCalorie) / 10.0f);
				tvId_energy.setText(Str_Energy);
				if (isKm) {
					tv_circle_dis_energy.setText(Str_distance + unitText + "|" + Str_Energy + "kCal");
				} else {
					tv_circle_dis_energy.setText(Str_distance + unitText + "|" + Str_Energy + "kCal");
				}
			}
		} else {// 数据库中没有记录（显示零值）
			// No record for the date, so placeholder zeros are shown in the unit system the user
			// picked.
			if (unitStr.equals("IN LB")) {// 英制单位
				tv_circle_stepcnt.setText("00000");
				tvId_distance.setText("0.00");
				tvId_distance_unit.setText("mile");
				tvId_energy.setText("0000");
				tv_circle_dis_energy.setText("0.0mile|0kCal");

			} else {// 公制单位
				tv_circle_stepcnt.setText("00000");
				tvId_distance.setText("0.00");
				tvId_distance_unit.setText("km");
				tvId_energy.setText("0000");
				tv_circle_dis_energy.setText("0.0km|0kCal");
			}
		}
	}

	MainActivity.OnFragmentResultListener onFmtRslt = new MainActivity.OnFragmentResultListener() {
		// Called by MainActivity when the calendar activity returns.
		public void OnFragmentResult(int requestCode, int resultCode, Intent data) {
			switch (requestCode) {
			// Request code 0 matches the one passed to startActivityForResult in the date-label
			// click.
			case 0:
				// -1 is Activity.RESULT_OK; a cancelled picker leaves the date unchanged.
				if (resultCode == -1) {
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

	private class MyclickOnCl implements View.OnClickListener {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_last:
				// Moves the shown date back one day and reloads that day's record.
				tv_date.setText(TimeUtils.Get_DTStr_iToday(tv_date.getText().toString(), "yyyy-M-d", -1));
				update_View(tv_date.getText().toString(), true);
				break;

			case R.id.tv_date:
				mMainActivity.SubfragmentName = "HealthSubFrmt_Distance";
				// MainActivity keeps only this name and listener, so whichever page was tapped
				// last receives the calendar result.
				mMainActivity.subfragmentResult = onFmtRslt;
				Intent i = new Intent(mMainActivity, CalendarView.class);
				i.putExtra("date", tv_date.getText().toString());// 传递时间
				mMainActivity.startActivityForResult(i, 0);
				break;
			case R.id.btn_next:
				tv_date.setText(TimeUtils.Get_DTStr_iToday(tv_date.getText().toString(), "yyyy-M-d", 1));
				update_View(tv_date.getText().toString(), true);
				break;
			}
		}
	}

	DevBt_Mgr.UpdateUiListener myUpDateUiCb = new DevBt_Mgr.UpdateUiListener() {
		public void UpdateUiDo(int ParaA, String StrData) {
			// The Bluetooth callback may arrive off the main thread, so the refresh is posted to
			// the UI thread.
			HealthSubFrmt_Distance.this.getActivity().runOnUiThread(new Runnable() {
				public void run() {
					update_View(tv_date.getText().toString(), true);//直接刷新页面
				}
			});
		}
	};
}
