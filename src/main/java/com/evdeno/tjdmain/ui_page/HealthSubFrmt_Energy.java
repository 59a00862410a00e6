/*
 * Shows one day's calorie total for the connected device plus a history list of recent daily
 * calorie values. The date bar moves back or forward a day or opens a calendar picker, and each
 * change, resume or device callback calls update_View with the text in tv_date. update_View loads
 * the day's record into the static BaseDataList fields shared with other pages. It also fetches a
 * list of records for the history. The calendar result comes back through MainActivity, which
 * holds onFmtRslt after the date label is tapped.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evdeno.comm.utils.TimeUtils;
import com.evdeno.comm.views.Vw_EnergyAdapter;
import com.evdeno.comm.views.calendar.CalendarView;
import com.evdeno.tjdmain.MainActivity;
import com.evdeno.tjdmain.R;
import com.evdeno.tjdmain.db.AE_PedoDDO;
import com.evdeno.tjdmain.db.DevListInfoDO;
import com.evdeno.tjdmain.devices.bt.DevBt_Mgr;
import com.evdeno.tjdmain.icentre.BaseDataList;

import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.List;

public class HealthSubFrmt_Energy extends Fragment {
	private static final String TAG = "HealthSubFrmt_Energy";
	public MainActivity mMainActivity;
	private HealthMainFragment HlMainFM;
	private String text = "";
	/**
	 * Data-access objects that update_View uses to look up the device info, the daily record and
	 * the history rows by connected address.
	 */
	private DevListInfoDO mDevListInfoDO = new DevListInfoDO();
	private AE_PedoDDO mAE_PedoDDO = new AE_PedoDDO();

	TextView tv_date;// 当前日期
	TextView tv_circle_energy;// 中间显示区

	private ListView listView;
	/**
	 * Backing list handed to the adapter; update_View changes it only through madapter's clear and
	 * add.
	 */
	private List<Vw_EnergyAdapter.ContentData> mdata = null;
	private Vw_EnergyAdapter madapter = null;

	private ImageView iv_circle_a;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View sub_view_layout = inflater.inflate(R.layout.health_sub_energy, null);// 关联布局文件
		init_View(sub_view_layout);

		return sub_view_layout;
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

		// Reloads for the shown date on each resume; relies on init_View having set tv_date during
		// onCreateView.
		update_View(tv_date.getText().toString(), true);
	}

	public void init_View(View inSubView) {
		mMainActivity = (MainActivity) getActivity();
		HlMainFM = (HealthMainFragment) getParentFragment();

		MyclickOnCl inClick = new MyclickOnCl();

		tv_date = (TextView) inSubView.findViewById(R.id.tv_date);
		tv_date.setText(TimeUtils.Get_DTStr_Now("yyyy-M-d"));
		tv_date.setOnClickListener(inClick);
		inSubView.findViewById(R.id.btn_last).setOnClickListener(inClick);
		inSubView.findViewById(R.id.btn_next).setOnClickListener(inClick);

		// 中间显示区
		tv_circle_energy = (TextView) inSubView.findViewById(R.id.tv_circle_energy);

		listView = (ListView) inSubView.findViewById(R.id.tv_heartrate_history);
		mdata = new LinkedList<Vw_EnergyAdapter.ContentData>();
		// The adapter's constructor needs a LinkedList, so mdata is created as one and cast back.
		madapter = new Vw_EnergyAdapter((LinkedList<Vw_EnergyAdapter.ContentData>) mdata, getActivity());
		listView.setAdapter(madapter);

	}

	public void configure_view() {
		// Registers the refresh callback with the Bluetooth manager under this page's name and
		// sets Activity_St to 1 to mark it active.
		DevBt_Mgr.getInstance().SetUpdateUiListener("HealthSubFrmt_Energy", myUpDateUiCb);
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
		String date = TimeUtils.DateFmt_1to01(dateStr);
		// Stays null unless a device is connected, which keeps the history section below from
		// touching the list.
		List<BaseDataList.AE_PedoDDat> AE_PedoDDatLi = null;
		if (LoadDB) {
			String tempAddr = DevBt_Mgr.IPara.GetConnectedAddr();
			if (tempAddr != null) {
				BaseDataList.mAE_DevInfo = mDevListInfoDO.get(tempAddr);
				BaseDataList.mAE_PedoDDat = mAE_PedoDDO.getMaxOfDate(tempAddr, date);
				// History comes from the connected address only and is not filtered by the shown
				// date; 10 is passed to getLists as it stands.
				AE_PedoDDatLi = mAE_PedoDDO.getLists(tempAddr, 10);
			}
		}
		if (BaseDataList.mAE_PedoDDat != null) {
			// An empty step value leaves the centre text unchanged even when a record exists.
			if (!TextUtils.isEmpty(BaseDataList.mAE_PedoDDat.mStep)) {
				// 计算能量*************************
				DecimalFormat decimalFormat = new DecimalFormat("0.00");// 构造方法的字符格式这里如果小数不足2位,会以0补足.
				// Stored calories are in tenths, e.g. "1234" shows as "123.40"; a non-numeric
				// value makes Float.valueOf throw.
				String Str_Energy = decimalFormat.format(Float.valueOf(BaseDataList.mAE_PedoDDat.mCalorie) / 10.0f);
				tv_circle_energy.setText(Str_Energy);
			}
		} else {// 数据库中没有记录（显示零值）
				tv_circle_energy.setText("0000");
		}

		//更新历史记录
		if ( AE_PedoDDatLi != null) {
			// Clears the old rows before refilling so entries from an earlier load are not
			// duplicated; with no connection the old rows stay.
			madapter.clear();
			for (int i = 0; i < AE_PedoDDatLi.size(); i++) {
				BaseDataList.AE_PedoDDat tempAE_PedoDDat = AE_PedoDDatLi.get(i);
				// 计算能量
				DecimalFormat decimalFormat = new DecimalFormat("0.00");// 构造方法的字符格式这里如果小数不足2位,会以0补足.
				String Str_Energy = decimalFormat.format(Float.valueOf(tempAE_PedoDDat.mCalorie) / 10.0f);// format 返回的是字符串
				// Each row holds the record's date-time, the localized energy label and the
				// calorie value in the same two-decimal format.
				madapter.add(new Vw_EnergyAdapter.ContentData(tempAE_PedoDDat.mDateTime, getResources().getString(R.string.strId_energy), Str_Energy));
			}
		}
	}

	MainActivity.OnFragmentResultListener onFmtRslt = new MainActivity.OnFragmentResultListener() {
		public void OnFragmentResult(int requestCode, int resultCode, Intent data) {
			switch (requestCode) {
			case 0:
				// -1 is Activity.RESULT_OK and request code 0 matches the click handler's
				// startActivityForResult; other results are ignored.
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
				tv_date.setText(TimeUtils.Get_DTStr_iToday(tv_date.getText().toString(), "yyyy-M-d", -1));
				update_View(tv_date.getText().toString(), true);
				break;

			case R.id.tv_date:
				mMainActivity.SubfragmentName = "HealthSubFrmt_Energy";
				// MainActivity keeps only this name and listener, so the calendar result goes to
				// the page that was tapped last.
				mMainActivity.subfragmentResult = onFmtRslt;
				Intent i = new Intent(mMainActivity, CalendarView.class);
				i.putExtra("date", tv_date.getText().toString());// 传递时间
				mMainActivity.startActivityForResult(i, 0);
				break;
			case R.id.btn_next:
				// Moves the shown date forward one day and reloads; the history list does not
				// depend on the date.
				tv_date.setText(TimeUtils.Get_DTStr_iToday(tv_date.getText().toString(), "yyyy-M-d", 1));
				update_View(tv_date.getText().toString(), true);
				break;
			}
		}
	}

	DevBt_Mgr.UpdateUiListener myUpDateUiCb = new DevBt_Mgr.UpdateUiListener() {
		public void UpdateUiDo(int ParaA, String StrData) {
			// Posts the refresh to the UI thread because the Bluetooth manager may call this from
			// another thread.
			HealthSubFrmt_Energy.this.getActivity().runOnUiThread(new Runnable() {
				public void run() {
					update_View(tv_date.getText().toString(), true);//直接刷新页面
				}
			});
		}
	};

}
