/*
 * Shows heart-rate readings for a selected day and starts measurements on the connected watch.
 * update_View fetches the page data for the connected MAC and the day, sets the circle value, and
 * lists only readings whose measurement date equals the selected day. The start button registers a
 * result listener through Get_heartrate_Data. Its "OpenStart" event starts a one-second Timer
 * whose ticks reach the UI through mHandlerUi, and the measurement is forced to end once the count
 * passes 20. "OpenOK" stops the count and shows a progress dialog until results, a failure, or the
 * dialog's own end. Arrow, calendar and device-update refreshes all read the day back from
 * tv_date.
 */
package com.evdeno.tjdmain.ui_page.Ly2Frag;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evdeno.comm.utils.CDownTimer;
import com.evdeno.comm.views.Vw_Dialog_Progress;
import com.evdeno.comm.views.Vw_HeartrateAdapter;
import com.evdeno.comm.views.Vw_Toast;
import com.evdeno.comm.views.calendar.CalendarView;
import com.evdeno.tjdmain.MainActivity;
import com.evdeno.tjdmain.R;
import com.evdeno.tjdmain.ui_page.Ly1Frag.HealthMainFragment;
import com.garveVan.tjdmain.Dev;
import com.garveVan.tjdmain.L4M;
import com.garveVan.tjdmain.contrs.WatchHrtBldPrs;
import com.garveVan.tjdmain.utils.L4DateUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HealthSubFrmt_Heartrate extends Fragment {
	private static final String TAG = "HealthSubFrmt_Heartrate";
	private HealthMainFragment HlMainFM;

	public MainActivity mMainActivity;

	private ImageView iv_circle_a;
	TextView tv_circle_heartrate;
	Button btn_heartrate_start;
	TextView tv_date;

	private ListView listView;
	private Animation animation_a;

	// 存放从本地DB中获取的列表的内容的数据
	private List<Vw_HeartrateAdapter.ContentData> mdata = null;
	// 数据万仓库有了，要有一个传送带把数据搬进搬出
	private Vw_HeartrateAdapter madapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View view_r = inflater.inflate(R.layout.health_sub_heatrate, null);
		init_View(view_r);

		return view_r;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Disables the update callback, stops the tick timer and drops any queued tick so no
		// message touches the button after destruction.
		unconfigure_View();
		TestTimer.cancel();
		mHandlerUi.removeMessages(1);
	}

	@Override
	public void onResume() {
		super.onResume();
		update_View(tv_date.getText().toString(), true);
	}
	
	/**
	 * Seconds counted since "OpenStart"; the timer thread increments it and the main thread reads
	 * and resets it.
	 */
	int timeCount = 0;
	/**
	 * Replaced with a fresh Timer on each start, because a cancelled java.util.Timer cannot
	 * schedule again.
	 */
	Timer TestTimer = new Timer();

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the fragment, and
	 * handleMessage runs there, which lets it touch the button for tick messages (what == 1).
	 */
	private Handler mHandlerUi = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				btn_heartrate_start.setText(timeCount + "");
				// The first tick fires about 10 ms after start and each following one a second
				// later, so the 21st tick, at roughly 20 s, makes the count 21 and ends the
				// measurement.
				if (timeCount > 20) {
					WatchHrtBldPrs.ForceEnd_HeartrateMeasure();	// 发送结束测试的命令
					TestTimer.cancel();
					timeCount = 0;
					btn_heartrate_start.setText(getResources().getString(R.string.strId_start_survey));
					// 建一个吐司显示器
					Vw_Toast.makeText(getResources().getString(R.string.strId_ce_bloodpress)).show();
				}
			}
		}
	};

	// async handle
	Handler mHandler = new Handler();
	int TestFlag = 0; int TestCnt = 0;
	
	// ================foreFunc================
	// for init
	public void init_View(View view1) {
		mMainActivity = (MainActivity) getActivity();
		HlMainFM = (HealthMainFragment) getParentFragment();

		MyclickOnCl myc = new MyclickOnCl();

		tv_date = (TextView) view1.findViewById(R.id.tv_date);
		tv_date.setText(L4DateUtils.getDate() );
		tv_date.setOnClickListener(myc);
		view1.findViewById(R.id.btn_last).setOnClickListener(myc);
		view1.findViewById(R.id.btn_next).setOnClickListener(myc);
		
		iv_circle_a = (ImageView) view1.findViewById(R.id.iv_circle_a);
		tv_circle_heartrate = (TextView) view1.findViewById(R.id.tv_circle_heartrate);
		btn_heartrate_start = (Button) view1.findViewById(R.id.btn_heartrate_start);
		btn_heartrate_start.setOnClickListener(myc);
		listView = (ListView) view1.findViewById(R.id.tv_heartrate_history); // 展示
		mdata = new LinkedList<Vw_HeartrateAdapter.ContentData>(); // 初始化
		madapter = new Vw_HeartrateAdapter((LinkedList<Vw_HeartrateAdapter.ContentData>) mdata, getActivity());
		listView.setAdapter(madapter); // listview 绑定数据源

		// 专有功能
		animation_a = AnimationUtils.loadAnimation(mMainActivity, R.anim.anim_image_enlarge);
		// The circle animation starts once, when the view is built.
		iv_circle_a.startAnimation(animation_a);

		// Registration happens on every view creation; onDestroy disables the listener with 0.
		configure_view();
	}

	public void configure_view() {
		// 配置刷新回调的方法
		Dev.SetUpdateUiListener("Ui_PageData_Heartrate", myUpDateUiCb);
		Dev.EnUpdateUiListener(myUpDateUiCb, 1);
	}

	public void unconfigure_View() {
		Dev.EnUpdateUiListener(myUpDateUiCb,0);
	}

	public void update_View(String datetime, boolean bInit ) {
		List<WatchHrtBldPrs.HrtDiz> mHeartRateDiz = null;

		// With bInit false or no connected watch, the circle keeps its text and the list keeps its
		// rows.
		if ( bInit ) {
			String mac = L4M.GetConnectedMAC();
			if (mac != null) {
				WatchHrtBldPrs.HrtPageData mHrtPageData = WatchHrtBldPrs.GetHrtData(mac, datetime);
				mHeartRateDiz = mHrtPageData.mHrtDiz;

				// 初始化界面中，圆圈内的数字;
				tv_circle_heartrate.setText(mHrtPageData.HeartRate);
			}
		}

		if (mHeartRateDiz != null) {
			madapter.clear(); // 先清空后，重新一条一条添加
			// 条目加到表单中
			WatchHrtBldPrs.HrtDiz bt_HeartRateDiz;
			for (int i = 0; i < mHeartRateDiz.size(); i++) {
				bt_HeartRateDiz = mHeartRateDiz.get(i);
				// 只添加日期与所选日期相等的条目, substring(0,10) 取测量时间的日期部分
				if ( bt_HeartRateDiz.mMsrTime.substring(0, 10).equals(L4DateUtils.getDate_1to01(tv_date.getText().toString())) ) {
					madapter.add(new Vw_HeartrateAdapter.ContentData(bt_HeartRateDiz.mMsrTime, getResources().getString(R.string.strId_heartrate),
							bt_HeartRateDiz.mHrtRate));
				}
			}
		}
	}

	// ================anonyFuc================
	// 回调注册
	MainActivity.OnFragmentResultListener onFmtRslt = new MainActivity.OnFragmentResultListener() {
		@Override
		public void OnFragmentResult(int requestCode, int resultCode, Intent data) {
			if (requestCode == 0) {
				if (resultCode == mMainActivity.RESULT_OK ) {
					String date = data.getStringExtra("Date");
					tv_date.setText(date);
					update_View( tv_date.getText().toString(), true );
				}
			}
		}
	};

	Dev.UpdateUiListenerImpl myUpDateUiCb = new Dev.UpdateUiListenerImpl( ) {
		@Override
		public void UpdateUi(int reson, String note) {
			// Posted to the UI thread because the device callback may run elsewhere; getActivity()
			// must be non-null here.
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					update_View(tv_date.getText().toString(), true);
				}
			});
		}
	};

	private void Get_heartrate_Data() {
		WatchHrtBldPrs.GetHrtrateMeasureResult(new WatchHrtBldPrs.HeartResultListener() {
			@Override
			public void OnErr(String CallBack, String data) {
				// Only the listed error codes show a toast; "ConnectLater" and unknown codes are
				// ignored silently.
				if (CallBack.equals("Start")) {
					switch (data){
						case "NotSuppport":
							Vw_Toast.makeText(getResources().getString(R.string.strId_watch_hear)).show();
							break;
						default:
					}
				} else if (CallBack.equals("Connect")) {
					switch (data){
						case "WrongConnection":
							Vw_Toast.makeText( getResources().getString(R.string.strId_ble_bnormal)).show();
							break;
						case "AreSynchronized":
							Vw_Toast.makeText( getResources().getString(R.string.strId_tongbu_shu) ).show();
							break;
						case "ConnectLater":
							break;
						default:
					}
				}
			}

			@Override
			public void OnOpen(String data) {
				if (data.equals("OpenStart")) {
					// The old timer is cancelled and a new one is created, so repeated "OpenStart"
					// events never leave two timers counting.
					TestTimer.cancel();
					TestTimer = new Timer();
					TestTimer.schedule(new MyTimerTask(), 10, 1000);
				}else if (data.equals("OpenOK")) {
					// Once the watch reports the measurement open, the countdown stops and the
					// button resets; the progress dialog with 50000 and a finish callback takes
					// over, and force-closes the measurement when it ends.
					TestTimer.cancel();
					timeCount = 0;
					btn_heartrate_start.setText(getResources().getString(R.string.strId_start_survey));
					// 开启一个测试功能期间显示框
					Vw_Dialog_Progress.Start(getActivity(),	getResources().getString(R.string.strid_meas), 50000, new CDownTimer.OnFinishListener() {
						@Override
						public void OnEnd() {
							// 发送命令停止测试
							WatchHrtBldPrs.ForceClose_HeartrateMeasure();
						}
					});
				}
			}

			@Override
			public void OnClose(String data) {
				// "Close" and "End" reset the same way: stop counting, zero the counter, restore
				// the start label.
				if (data.equals("Close")) {
					TestTimer.cancel();
					timeCount = 0;
					btn_heartrate_start.setText(getResources().getString(R.string.strId_start_survey));
				}else if (data.equals("End")) {
					TestTimer.cancel();
					timeCount = 0;
					btn_heartrate_start.setText(getResources().getString(R.string.strId_start_survey));
				}
			}

			@Override
			public void OnData(String data) {
				if (data.equals("ResultData")) {
					// A result reloads the list from storage for the shown day before the progress
					// dialog closes; "Fail" closes the dialog without reloading.
					update_View(tv_date.getText().toString(), true); // Update Listview
					Vw_Dialog_Progress.Stop(getActivity(), null);
					timeCount = 0;
				}else if (data.equals("Fail")) {
					Vw_Dialog_Progress.Stop(getActivity(), null); // 关闭进度框
					timeCount = 0;
				}
			}
		});
	}


	// ================innerClass===============
	public class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			// Runs on the Timer's own thread, so it only counts and posts message 1; the button is
			// updated in mHandlerUi.
			timeCount = timeCount + 1;
			Message message = new Message();
			message.what = 1;
			mHandlerUi.sendMessage(message);		// 发送消息
		}
	}

	// 点击事件处理对象
	private class MyclickOnCl implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_last: {
				// 回退一天
				tv_date.setText(L4DateUtils.getDTStr_iToday(tv_date.getText().toString(), -1));
				update_View( tv_date.getText().toString(), true );
				break;
			}

			case R.id.btn_next: {
				// 回进一天
				if (L4DateUtils.getDate_1to01(tv_date.getText().toString()).compareTo( L4DateUtils.getDate_1to01(L4DateUtils.getDate()) ) < 0) {
					tv_date.setText(L4DateUtils.getDTStr_iToday(tv_date.getText().toString(), 1));
					update_View( tv_date.getText().toString(), true );
				}
				break;
			}

			case R.id.tv_date: {
				mMainActivity.SubfragmentName = "HealthSubFrmt_Heartrate";
				mMainActivity.subfragmentResult = onFmtRslt;
				Intent intent = new Intent( mMainActivity, CalendarView.class);
				intent.putExtra( "date", tv_date.getText().toString() );
				mMainActivity.startActivityForResult(intent, 0);
				break;
			}

			case R.id.btn_heartrate_start: {
				// 异步记得获取回复
				Get_heartrate_Data();
				break;
			}

			default:
				break;
			}
		}
	}
}
