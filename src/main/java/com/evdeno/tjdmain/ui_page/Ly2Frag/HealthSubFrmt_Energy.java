/*
 * Shows one day's energy figure in a circle and a list of stored pedometer records for the
 * connected device, all read from the local database. Resume, the previous and next arrows, a
 * calendar pick and the update callback all end in update_View with bInit true. That call reads
 * the connected MAC, stores the device info and the day's record in the static BaseDataList
 * fields, then fills the circle and the list. The text of tv_date is the shared state: every
 * refresh reads the selected day back from that label.
 */
package com.evdeno.tjdmain.ui_page.Ly2Frag;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evdeno.comm.utils.TimeUtils;
import com.evdeno.comm.views.Vw_EnergyAdapter;
import com.evdeno.comm.views.calendar.CalendarView;
import com.evdeno.tjdmain.MainActivity;
import com.evdeno.tjdmain.R;
import com.evdeno.tjdmain.db.AE_PedoDDO;
import com.evdeno.tjdmain.db.DevListInfoDO;
import com.evdeno.tjdmain.devices.UpdateUI;
import com.evdeno.tjdmain.devices.btv1.DevBt_Mgr;
import com.evdeno.tjdmain.icentre.BaseDataList;
import com.evdeno.tjdmain.ui_page.Ly1Frag.HealthMainFragment;

import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.List;

public class HealthSubFrmt_Energy extends Fragment {
	private static final String TAG = "HealthSubFrmt_Energy";
	private HealthMainFragment HlMainFM;

	public MainActivity mMainActivity;

	private ImageView iv_circle_a;
	TextView tv_circle_energy;
	TextView tv_date;

	private ListView listView;
	private String text = "";

	// 存放从本地DB中获取的列表的内容的数据
	private List<Vw_EnergyAdapter.ContentData> mdata = null;
	// 数据万仓库有了，要有一个传送带把数据搬进搬出
	private Vw_EnergyAdapter madapter = null;
	/**
	 * Database helpers created once per fragment; update_View queries both by the connected MAC.
	 */
	private DevListInfoDO mDevListInfoDO = new DevListInfoDO();
	private AE_PedoDDO mAE_PedoDDO= new AE_PedoDDO();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// With a null parent the root's XML layout params are not resolved against the container;
		// the fragment manager attaches the returned view itself.
		View view_r = inflater.inflate(R.layout.health_sub_energy, null);
		init_View(view_r);

		return view_r;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

        Log.e(TAG, "ondestory");
		// Passing 0 turns the update callback off, so later device updates stop triggering
		// refreshes on this fragment.
		unconfigure_View();
	}

	@Override
	public void onResume() {
		super.onResume();
        Log.e(TAG, "onresume---->");
		// Reloads on every resume with whatever day the label shows, so the page is current after
		// returning from the calendar or another page.
		update_View(tv_date.getText().toString(), true);
	}

	// ================foreFunc================
	// for init
	public void init_View(View view) {
		mMainActivity = (MainActivity) getActivity();
		HlMainFM = (HealthMainFragment) getParentFragment();

		MyclickOnCl myc = new MyclickOnCl();

		tv_date = (TextView) view.findViewById(R.id.tv_date);
		// The label holds the unpadded "yyyy-M-d" form; navigation and queries all parse it back
		// from here.
		tv_date.setText(TimeUtils.Get_DTStr_Now("yyyy-M-d"));
		tv_date.setOnClickListener(myc);
		view.findViewById(R.id.btn_last).setOnClickListener(myc);
		view.findViewById(R.id.btn_next).setOnClickListener(myc);

		tv_circle_energy = (TextView) view.findViewById(R.id.tv_circle_energy);
		listView = (ListView) view.findViewById(R.id.tv_heartrate_history); // 展示
		mdata = new LinkedList<Vw_EnergyAdapter.ContentData>(); // 初始化
		// The cast holds only because mdata is created as a LinkedList on the line above.
		madapter = new Vw_EnergyAdapter((LinkedList<Vw_EnergyAdapter.ContentData>) mdata, getActivity());
		listView.setAdapter(madapter); // listview 绑定数据源
	}

	// for measure
	public void configure_data() {
	}

	public void configure_view() {
		// 配置刷新回调的方法
		UpdateUI.SetUpdateUiListener("HealthSubFrmt_Energy", myUpDateUiCb);
		// The page is registered under its name, then enabled with 1; unconfigure_View disables
		// the same listener with 0.
		UpdateUI.EnUpdateUiListener(myUpDateUiCb, 1 );
	}

	public void unconfigure_View() {
		UpdateUI.EnUpdateUiListener(myUpDateUiCb, 0 );
	}

	public void update_View(String datetime, boolean bInit) {
		// 查询用补零格式的日期
		String date_1to01 = TimeUtils.DateFmt_1to01(datetime);

		List<BaseDataList.AE_PedoDDat> mDdtDbTab = null;

		// With bInit false nothing is queried: the circle reflects whatever
		// BaseDataList.mAE_PedoDDat already holds and the list is left as it is.
		if ( bInit ) {
            String mac = DevBt_Mgr.GetConnectedAddr();
            if (mac != null) {
                // Results go into static BaseDataList fields shared beyond this fragment, so they
                // now hold the selected day's record.
                BaseDataList.mAE_DevInfo =mDevListInfoDO.get(mac);
                BaseDataList.mAE_PedoDDat =mAE_PedoDDO.getMaxOfDate(mac, date_1to01);

                mDdtDbTab = mAE_PedoDDO.getLists(mac, 10);
            } else {
                // With no device connected the day record is cleared, as on the distance page.
                BaseDataList.mAE_PedoDDat = null;
            }
        }

			// 初始化界面中，圆圈内的大数字;
			if ( BaseDataList.mAE_PedoDDat != null ) {
				// The circle changes only when mStep is non-empty; otherwise the previous text
				// stays. The stored calorie value is divided by ten, so "1234" shows as "123.40".
				// Non-numeric text makes Float.valueOf throw NumberFormatException.
				if (!TextUtils.isEmpty(BaseDataList.mAE_PedoDDat.mStep)) {
					DecimalFormat decimalFormat = new DecimalFormat("0.00");//保留两位小数
					String p = decimalFormat.format(Float.valueOf(BaseDataList.mAE_PedoDDat.mCalorie) / 10f);//format 返回的是字符串
					tv_circle_energy.setText(p);
				}
			} else {
				tv_circle_energy.setText("0000");
			}

			// Null when no device is connected or bInit is false, in which case the rows already
			// shown are kept.
			if (mDdtDbTab != null) {
				madapter.clear(); // 先清空后，重新一条一条添加
				// 条目加到表单中
				BaseDataList.AE_PedoDDat mAEPedoDDat;
				for (int i = 0; i < mDdtDbTab.size(); i++) {
					mAEPedoDDat = mDdtDbTab.get(i);
					DecimalFormat decimalFormat = new DecimalFormat("0.00");//保留两位小数
					String p = decimalFormat.format(Float.valueOf(mAEPedoDDat.mCalorie) / 10f);//format 返回的是字符串
					// Each row pairs the record's date-time with the localized energy label and
					// the same tenths-to-two-decimals calorie text used in the circle.
					madapter.add(new Vw_EnergyAdapter.ContentData(mAEPedoDDat.mDateTime, getResources().getString(R.string.strId_energy), p));
				}
			}
	}

	public void init_data() {
	}

	// 监听的具体实现

	// ================anonyFuc================
	MainActivity.OnFragmentResultListener onFmtRslt = new MainActivity.OnFragmentResultListener() {
		@Override
		public void OnFragmentResult(int requestCode, int resultCode, Intent data) {
			if (requestCode == 0) {
				// Only an OK result for request 0 changes the day; a cancelled calendar leaves the
				// label and data alone.
				if (resultCode == mMainActivity.RESULT_OK ) {
					String date = data.getStringExtra("Date");
					tv_date.setText(date);
					update_View( tv_date.getText().toString(), true );
				}
			}
		}
	};

	UpdateUI.UpdateUiListener myUpDateUiCb = new UpdateUI.UpdateUiListener( ) {
		@Override
		public void UpdateUiDo(int reson, String note) {
			// The callback may arrive off the main thread, so the refresh is posted to the UI
			// thread; the fragment must still be attached because getActivity() is dereferenced.
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					update_View(tv_date.getText().toString(), true);
				}
			});
		}
	};


	// ================innerClass===============
	private class MyclickOnCl implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int vid = v.getId();

			switch (vid) {
			case R.id.btn_last: {
				// 回退一天
				String date1 = tv_date.getText().toString();
				// Going back has no lower limit; any earlier day can be selected.
				tv_date.setText(TimeUtils.Get_DTStr_iToday(date1, "yyyy-M-d", -1));
				update_View( tv_date.getText().toString(), true );
				break;
			}
			case R.id.btn_next: {
				// 回进一天
				String date1 = tv_date.getText().toString();
				// Both dates are zero-padded before the text comparison so string order matches
				// date order; unpadded, a day "9" would sort after "10". The arrow does nothing
				// once the label reaches today.
				if ( TimeUtils.DateFmt_1to01(date1).compareTo( TimeUtils.DateFmt_1to01(TimeUtils.Get_DTStr_Now("yyyy-M-d")) ) < 0 ) {
					tv_date.setText(TimeUtils.Get_DTStr_iToday(date1, "yyyy-M-d", 1));
					update_View( tv_date.getText().toString(), true );
				}
				break;
			}
			case R.id.tv_date: {
				// The name and result listener are stored on the activity before the calendar
				// starts with request code 0; the current day is sent as "date" and the choice
				// comes back as "Date".
				mMainActivity.SubfragmentName = "HealthSubFrmt_Energy";
				mMainActivity.subfragmentResult = onFmtRslt;
				// 进入下一界面
				Intent intent =new Intent( mMainActivity, CalendarView.class );
				intent.putExtra("date", tv_date.getText().toString());
				mMainActivity.startActivityForResult(intent, 0);
				break;
			}
			default:
				break;
			}
		}
	}

}
