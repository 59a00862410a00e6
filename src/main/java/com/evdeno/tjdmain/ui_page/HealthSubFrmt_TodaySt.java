/*
 * Shows one day's health summary for the connected device (steps, distance, energy, sleep, heart
 * rate and blood pressure) in an animated circle area and a list of tappable blocks. The shown day
 * is kept only as the tv_date text. init_View sets it to today, and the previous/next buttons, the
 * calendar result, onResume and the Bluetooth update callback all read it and pass it to
 * update_View. update_View loads that day's rows into the static BaseDataList fields and formats
 * them for the stored unit setting. Tapping a block switches the parent HealthMainFragment's pager
 * to that metric's page.
 */
package com.evdeno.tjdmain.ui_page;

import android.app.Activity;
import android.content.Intent;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdeno.comm.utils.TimeUtils;
import com.evdeno.comm.views.calendar.CalendarView;
import com.evdeno.tjdmain.MainActivity;
import com.evdeno.tjdmain.R;
import com.evdeno.tjdmain.db.AE_BldPrsDDO;
import com.evdeno.tjdmain.db.AE_HrtDDO;
import com.evdeno.tjdmain.db.AE_PedoDDO;
import com.evdeno.tjdmain.db.AE_SlpDDO;
import com.evdeno.tjdmain.db.DevListInfoDO;
import com.evdeno.tjdmain.devices.bt.DevBt_Mgr;
import com.evdeno.tjdmain.icentre.BaseDataList;
import com.evdeno.tjdmain.icentre.ICC_APPData;

import java.text.DecimalFormat;

public class HealthSubFrmt_TodaySt extends Fragment {

	private static final String	TAG				= "HealthSubFrmt_TodaySt";
	public	MainActivity	mMainActivity		;

	private HealthMainFragment HlMainFM;

	/**
	 * Database access objects used only by update_View to fetch device info and the per-day
	 * pedometer, sleep, heart-rate and blood-pressure rows.
	 */
	private DevListInfoDO	mDevListInfoDO	= new DevListInfoDO();
	private AE_PedoDDO		mAE_PedoDDO		= new AE_PedoDDO();
	private AE_SlpDDO		mAE_SlpDDO		= new AE_SlpDDO();
	private AE_HrtDDO		mAE_HrtDDO		= new AE_HrtDDO();
	private AE_BldPrsDDO	mAE_BldPrsDDO	= new AE_BldPrsDDO();

	RelativeLayout			rl_block_step			;
	RelativeLayout			rl_block_sleep			;
	RelativeLayout			rl_block_distance		;
	RelativeLayout			rl_block_heartrate		;
	RelativeLayout			rl_block_energy		;
	RelativeLayout			rl_block_bloodpress		;

	//image for anim
	private ImageView iv_circle_a;
	private ImageView iv_circle_b;
	private ImageView iv_circle_c;

	private Animation animation_a;
	private Animation animation_b;
	private Animation animation_c;

	TextView				tv_circle_stepcnt	;
	TextView				tv_circle_distance	;
	TextView				tv_circle_distance_uint	;
	TextView				tv_circle_energy	;
	TextView				tvId_SetpCount	;
	TextView				tvId_sleep	;
	TextView				tvId_distance	;
	TextView				tvId_heartrate	;
	TextView				tvId_energy	;
	TextView				tvId_bloodpress	;
	TextView				tvId_distance_uint	;

	TextView				tv_date		;

	@Override  
	public void onCreate(Bundle savedInstanceState) {  
	    super.onCreate(savedInstanceState);  
	}  
	  
	@Override  
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

	    // The view is inflated with no parent, so every view reference below comes from this tree
	    // through init_View.
	    View	sub_todayst_view = inflater.inflate(R.layout.health_sub_todayst, null);
	    
	    init_View(sub_todayst_view);
	    
	    return sub_todayst_view;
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
		
		// tv_date was filled in init_View during onCreateView, which runs before onResume, so the
		// text is never null here. Returning to the page reloads whichever day is currently shown,
		// not necessarily today.
		update_View(tv_date.getText().toString(), true);  
		
	};

	/**
	 * Must run before any update_View call, because update_View writes to the TextViews found here
	 * and reads tv_date for the day to load.
	 */
	public void init_View(View inSubView) {
		mMainActivity = (MainActivity)getActivity();
		// The cast assumes this fragment is hosted as a child of HealthMainFragment; the block
		// clicks use its myViewPager.
		HlMainFM = (HealthMainFragment)this.getParentFragment();
		MyclickOnCl	inClick = new MyclickOnCl()	;

		rl_block_step		= (RelativeLayout)inSubView.findViewById(R.id.rl_block_step)	;
		rl_block_sleep		= (RelativeLayout)inSubView.findViewById(R.id.rl_block_sleep)	;
		rl_block_distance	= (RelativeLayout)inSubView.findViewById(R.id.rl_block_distance)	;
		rl_block_heartrate	= (RelativeLayout)inSubView.findViewById(R.id.rl_block_heartrate)	;
		rl_block_energy		= (RelativeLayout)inSubView.findViewById(R.id.rl_block_energy)	;
		rl_block_bloodpress	= (RelativeLayout)inSubView.findViewById(R.id.rl_block_bloodpress)	;

		rl_block_step.setOnClickListener(inClick)			;
		rl_block_sleep.setOnClickListener(inClick)			;
		rl_block_distance.setOnClickListener(inClick)		;
		rl_block_heartrate.setOnClickListener(inClick)		;
		rl_block_energy.setOnClickListener(inClick)		;
		rl_block_bloodpress.setOnClickListener(inClick)		;

		iv_circle_a = (ImageView)inSubView.findViewById(R.id.iv_circle_a);
		iv_circle_b = (ImageView)inSubView.findViewById(R.id.iv_circle_b);
		iv_circle_c = (ImageView)inSubView.findViewById(R.id.iv_circle_c);

		// Each circle gets its own animation instance from the same resource so the three run
		// independently. The AnimationSet cast needs the resource's root to be a set, or loading
		// throws ClassCastException.
		animation_a = (AnimationSet) AnimationUtils.loadAnimation(mMainActivity, R.anim.anim_image_enlarge) ;
		animation_b = (AnimationSet) AnimationUtils.loadAnimation(mMainActivity, R.anim.anim_image_enlarge) ;
		animation_c = (AnimationSet) AnimationUtils.loadAnimation(mMainActivity, R.anim.anim_image_enlarge) ;

		iv_circle_a.startAnimation(animation_a);
		iv_circle_b.startAnimation(animation_b);
		iv_circle_c.startAnimation(animation_c);

		tv_circle_stepcnt	= (TextView)inSubView.findViewById(R.id.tv_circle_stepcnt)	;
		tv_circle_distance	= (TextView)inSubView.findViewById(R.id.tv_circle_distance)	;
		tv_circle_energy	= (TextView)inSubView.findViewById(R.id.tv_circle_energy)	;
		tvId_SetpCount		= (TextView)inSubView.findViewById(R.id.tvId_SetpCount)	;
		tvId_sleep			= (TextView)inSubView.findViewById(R.id.tvId_sleep)	;
		tvId_distance		= (TextView)inSubView.findViewById(R.id.tvId_distance)	;
		tvId_heartrate		= (TextView)inSubView.findViewById(R.id.tvId_heartrate)	;
		tvId_energy			= (TextView)inSubView.findViewById(R.id.tvId_energy)	;
		tvId_bloodpress		= (TextView)inSubView.findViewById(R.id.tvId_bloodpress)	;
		tv_circle_distance_uint		= (TextView)inSubView.findViewById(R.id.tv_circle_distance_uint)	;
		tvId_distance_uint		= (TextView)inSubView.findViewById(R.id.tvId_distance_uint)	;

		tv_date				= (TextView)inSubView.findViewById(R.id.tv_date); 
		// The day starts as today in "yyyy-M-d" form. The date buttons and the calendar use this
		// same pattern.
		tv_date.setText(TimeUtils.Get_DTStr_Now("yyyy-M-d"));
		tv_date.setOnClickListener(inClick);

		inSubView.findViewById(R.id.btn_last).setOnClickListener(inClick);
		inSubView.findViewById(R.id.btn_next).setOnClickListener(inClick);

		configure_view();
         	
	}

	/**
	 * Registers the UI listener with DevBt_Mgr under this class's name and sets its Activity_St
	 * flag to 1. onDestroy only resets the flag to 0.
	 */
	public void configure_view(){
		DevBt_Mgr.getInstance().SetUpdateUiListener("HealthSubFrmt_TodaySt", myUpDateUiCb);
		myUpDateUiCb.Activity_St = 1 ;
	}
	public void unconfigure_View(){
		myUpDateUiCb.Activity_St = 0 ;
	}
    
	public void init_data(){
		;
	};
	
	public void configure_data(){
	};


	/**
	 * Receives the calendar's result through MainActivity. Request code 0 matches the
	 * startActivityForResult call in the tv_date click. On RESULT_OK, the "Date" extra replaces
	 * the shown day and the view reloads.
	 */
	MainActivity.OnFragmentResultListener onFmtRslt	= new MainActivity.OnFragmentResultListener () {		
		@Override
		public void OnFragmentResult(int requestCode, int resultCode, Intent data) {
			switch (requestCode) {
			case 0:
				if(resultCode == Activity.RESULT_OK){
					String date = data.getStringExtra("Date");
			        tv_date.setText(date);
                    update_View(tv_date.getText().toString(), true);
				}
				break;
			}
		}
	};
	
    private class	MyclickOnCl	implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch(v.getId()){
                case  R.id.btn_last:
                    // Moves the shown day back one day by parsing and re-formatting the tv_date
                    // text, then reloads that day from the database.
                    tv_date.setText(TimeUtils.Get_DTStr_iToday(tv_date.getText().toString(), "yyyy-M-d",-1));
                    update_View(tv_date.getText().toString(), true);
                    break;
                case  R.id.tv_date:
                    // The name and result listener are stored on MainActivity before the launch.
                    // The activity, not this fragment, starts the calendar and receives its
                    // result, which it can then hand to onFmtRslt.
                    mMainActivity.SubfragmentName = "HealthSubFrmt_TodaySt";
                    mMainActivity.subfragmentResult = onFmtRslt;

					Intent i = new Intent(mMainActivity, CalendarView.class);
                    i.putExtra("date", tv_date.getText().toString());

                    mMainActivity.startActivityForResult(i, 0);
                    break;
                case  R.id.btn_next:
                    tv_date.setText(TimeUtils.Get_DTStr_iToday(tv_date.getText().toString(), "yyyy-M-d", 1));
                    update_View(tv_date.getText().toString(), true);
                    break;
				// Pager indices per block: step 1, sleep 2, heart rate 3, blood pressure 4, energy
				// 5, distance 6.
				case  R.id.rl_block_step :
					HlMainFM.myViewPager.setCurrentItem(1);
					break;
				case  R.id.rl_block_sleep :
					HlMainFM.myViewPager.setCurrentItem(2);
					break;
				case  R.id.rl_block_distance :
					HlMainFM.myViewPager.setCurrentItem(6);
					break;
				case  R.id.rl_block_heartrate :
					HlMainFM.myViewPager.setCurrentItem(3);
					break;
				case  R.id.rl_block_energy :
					HlMainFM.myViewPager.setCurrentItem(5);
					break;
				case  R.id.rl_block_bloodpress :
					HlMainFM.myViewPager.setCurrentItem(4);
					break;
			}
		}
	}

	DevBt_Mgr.UpdateUiListener	myUpDateUiCb = new DevBt_Mgr.UpdateUiListener(){
		@Override
		public void UpdateUiDo(int ParaA, String StrData) {
			// The callback can come from the Bluetooth side. The reload is posted to the UI thread
			// because update_View changes views.
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					update_View(tv_date.getText().toString(), true);
				}
			});
		}			
	} ; 
	
	
	/**
	 * When LoadDB is true and an address is connected, the day's newest rows replace the shared
	 * BaseDataList fields. With no connected address those fields keep what was loaded before, and
	 * that is what gets displayed.
	 */
	public void update_View(String dateStr, boolean LoadDB){
		// The display text is reformatted with DateFmt_1to01 before it is used as the date key for
		// the getMaxOfDate queries.
		String	date = TimeUtils.DateFmt_1to01(dateStr) ;
		if(LoadDB){
			String tempAddr = DevBt_Mgr.IPara.GetConnectedAddr() ;
			if(tempAddr!=null) {
				BaseDataList.mAE_DevInfo = mDevListInfoDO.get(tempAddr);
				BaseDataList.mAE_PedoDDat = mAE_PedoDDO.getMaxOfDate(tempAddr, date);
				BaseDataList.mAE_SlpDDat = mAE_SlpDDO.getMaxOfDate(tempAddr, date);
				BaseDataList.mAE_HrtDDat = mAE_HrtDDO.getMaxOfDate(tempAddr, date);
				BaseDataList.mAE_BldPrsDDat = mAE_BldPrsDDO.getMaxOfDate(tempAddr, date);
			}
		}
		
		// A value of "IN LB" selects mile/ft for distance. Any other value selects km/m.
		String		unitStr = ICC_APPData.GetInstance().getStringData("myInfo_unit")	;
		
		if(BaseDataList.mAE_PedoDDat!=null){
			// When the record exists but mStep is empty, nothing in this block is written, so the
			// step, distance and energy views keep their previous text.
			if(!TextUtils.isEmpty(BaseDataList.mAE_PedoDDat.mStep) ){
				tv_circle_stepcnt.setText(BaseDataList.mAE_PedoDDat.mStep);
				//distance
				float f = 0.f;
				// The stored distance is divided by 10 before the 1000 threshold test, and f/1000
				// is shown as km. Example: mDistance "12345" gives f = 1234.5, shown as "1.23" km
				// or "0.77" mile. "5000" gives f = 500, shown as "500.0" m or "1640.4" ft. A
				// non-numeric string makes Float.valueOf throw NumberFormatException.
				f = Float.valueOf(BaseDataList.mAE_PedoDDat.mDistance) / 10 ;
				String  Str_distance  = "" ;
				if(f>1000) {
					if (unitStr.equals("IN LB")) {
						DecimalFormat df = new DecimalFormat("0.00");
						Str_distance = df.format(f/1000 * 0.6213712);
						tvId_distance.setText(Str_distance);
						tvId_distance_uint.setText("mile");

						tv_circle_distance.setText(Str_distance);
						tv_circle_distance_uint.setText("mile");
					} else {
						DecimalFormat df = new DecimalFormat("0.00");
						Str_distance = df.format(f/1000);
						tv_circle_distance.setText(Str_distance);
						tvId_distance_uint.setText("km");

						tv_circle_distance.setText(Str_distance);
						tv_circle_distance_uint.setText("km");
					}
				}else{
					DecimalFormat df = new DecimalFormat("0.0");
					if (unitStr.equals("IN LB")) {
						Str_distance = df.format(f * 3.2808399);
						tvId_distance.setText(Str_distance);
						tvId_distance_uint.setText("ft");

						tv_circle_distance.setText(Str_distance);
						tv_circle_distance_uint.setText("ft");
					} else {
						Str_distance = df.format(f);
						tv_circle_distance.setText(Str_distance);
						tvId_distance_uint.setText("m");

						tv_circle_distance.setText(Str_distance);
						tv_circle_distance_uint.setText("m");
					}

				}
				// Calorie is stored ten times larger. For example, mCalorie "1234" shows as
				// "123.40".
				DecimalFormat df = new DecimalFormat("0.00");
				//Energy(Calorie)
				String  Str_Energy  = df.format(Float .valueOf(BaseDataList.mAE_PedoDDat.mCalorie).floatValue()/10);

				tv_circle_energy.setText(Str_Energy);

				tvId_SetpCount.setText(BaseDataList.mAE_PedoDDat.mStep);
				// tvId_distance is written again after the unit branches, so the list row gets the
				// formatted distance in every case.
				tvId_distance.setText(Str_distance);
				tvId_energy.setText(Str_Energy);
			}
		}else{
				// With no pedometer row, placeholder zeros are shown, and the distance unit
				// follows the same setting as above.
				if (unitStr.equals("IN LB")) {
					tv_circle_stepcnt.setText("00000");
					tv_circle_distance.setText("0.00");
                    tv_circle_distance_uint.setText("mile");
					tv_circle_energy.setText("0000");

					tvId_SetpCount.setText("00000");
					tvId_distance.setText("0.00");
					tvId_distance_uint.setText("mile");
					tvId_energy.setText("0000");
				}else{
					tv_circle_stepcnt.setText("00000");
					tv_circle_distance.setText("0.00");
                    tv_circle_distance_uint.setText("km");
					tv_circle_energy.setText("0000");

					tvId_SetpCount.setText("00000");
					tvId_distance.setText("0.00");
					tvId_distance_uint.setText("km");
					tvId_energy.setText("0000");
				}
		}
		if(BaseDataList.mAE_SlpDDat!=null){
			if(!TextUtils.isEmpty(BaseDataList.mAE_SlpDDat.mAllTimLen) ){
				// The total length is divided by 3600 and shown with two decimals. For example,
				// "27000" shows as "7.50".
				int		sleeptime = Integer.valueOf(BaseDataList.mAE_SlpDDat.mAllTimLen);
				double	hour_f = (float)sleeptime/3600.0;
				DecimalFormat df = new DecimalFormat("0.00");
				tvId_sleep.setText(df.format(hour_f));
			}
		}else{
			tvId_sleep.setText("0.00");
		}
		if(BaseDataList.mAE_HrtDDat!=null){
			if(!TextUtils.isEmpty(BaseDataList.mAE_HrtDDat.mHrtRate) ){
				tvId_heartrate.setText(BaseDataList.mAE_HrtDDat.mHrtRate);
			}
		}else{
			tvId_heartrate.setText("0");
		}

		if(BaseDataList.mAE_BldPrsDDat!=null){
			// Only mHPress is checked for emptiness. The text is high then low, so mHPress "120"
			// and mLPress "80" give "120/80".
			if(!TextUtils.isEmpty(BaseDataList.mAE_BldPrsDDat.mHPress)  ){
				tvId_bloodpress.setText(new StringBuilder(String.valueOf(BaseDataList.mAE_BldPrsDDat.mHPress)).append("/").append(BaseDataList.mAE_BldPrsDDat.mLPress).toString());
			}
		}else{
			// With no row, heart rate shows "0" above and blood pressure "000/00" here. Sleep
			// likewise falls back to "0.00".
			tvId_bloodpress.setText("000/00");
		}

	}

}
