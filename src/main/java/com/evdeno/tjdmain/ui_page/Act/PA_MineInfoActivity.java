/*
 * Lets the user view and edit a stored profile: name, gender, unit system, time format, birthday,
 * height and weight. update_View reads every value from L4M into the public String fields and the
 * labels, and seeds regional defaults when one is empty. Each row opens a dialog whose OK callback
 * updates the label and the field, then saves through L4M. Most rows first need Get_Connect_flag()
 * to be 2. Later dialogs parse the labels, so height and weight must keep the forms "170CM",
 * "5'7\"ft-in", "59KG" and "130LB".
 */
package com.evdeno.tjdmain.ui_page.Act;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdeno.comm.utils.IRes;
import com.evdeno.comm.views.Vw_Dialog_Input;
import com.evdeno.comm.views.Vw_Dialog_Rg3_Select;
import com.evdeno.comm.views.Vw_Toast;
import com.evdeno.comm.views.wheel.WVDialogThree;
import com.evdeno.comm.views.wheel.WVDialogTwo;
import com.evdeno.tjdmain.R;
import com.evdeno.tjdmain.utils.SharedPreferenceUtil;
import com.garveVan.tjdmain.L4M;
import com.garveVan.tjdmain.contrs.L4Comm;
import com.garveVan.tjdmain.utils.L4DateUtils;

import java.util.Calendar;

import libs.tjd_module_base.log.core.TJDLog;

public class PA_MineInfoActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Log tag used by Log calls in the language and time callbacks.
	 */
	public static final String TAG = "PA_MineInfoActivity";
	/**
	 * Created in onCreate; receives the gender label text when the screen is left by the back
	 * button or btn_left.
	 */
	private SharedPreferenceUtil sp;
	/**
	 * The gender dialog; kept so a new one can cancel the previous one first.
	 */
	Dialog dialog;
	private Context mContext;
	private TextView tv_Name, tv_gender, tv_unit, tv_time, tv_height, tv_weight,
			tv_birthday;
	private RelativeLayout rl_Name, rl_gender, rl_unit, rl_time, rl_height,
			rl_weight, rl_birthday;

	private ImageButton iBtn_left;

	/**
	 * Conversion factors used only by UnitSetINLB and UnitSetCMKG; in both, FT_TO_MI times 100
	 * turns feet into whole centimetres.
	 */
	double KG_TO_LBS = 2.205;
	double LBS_TO_KG = 0.454;
	double CM_TO_IN = 0.394;
	double IN_TO_CM = 2.54;
	double MI_TO_FT = 3.2808399;
	double FT_TO_MI = 0.3048;
	double CM_TO_FT = 0.0328084;

	/**
	 * 1 means "CM KG", 0 means "IN LB"; update_View recomputes it from the saved unit string.
	 */
	int mUnit = 1;
	/**
	 * 0 means 12-hour and 1 means 24-hour; update_View sets it from whether the saved time mode is
	 * "0".
	 */
	int mTime = 1;
	String TimexStr = null;
	String SexStr = null;
	/**
	 * Last values read from or written to L4M; the unit converters and the name dialog read them
	 * instead of the labels.
	 */
	public String nameStr = null;
	public String genderStr = null;
	public String unitStr = null;
	public String timeStr = null;
	public String birthdayStr = null;
	public String heightStr = null;
	public String weightStr = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pa_myinfo_main);
		sp = new SharedPreferenceUtil(this);
		init_View();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
        L4M.SetResultListener(null);

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private Dialog mCurDialog;

	@Override
	protected void onStart() {
		super.onStart();
	}

    @Override
    protected void onResume() {
        super.onResume();
		// Runs on every resume, so the language query is sent again each time the screen returns
		// to the foreground.
		lang_listener();
    }

    private void  lang_listener() {
		L4Comm.LangGet(new L4M.BTResultListenr() {
			@Override
			public void On_Result(final String tTypeInfo, final String TempStr, final Object tObjDat) {
				Log.e(TAG, "inTempStr:" + TempStr);
				// A timeout error is dropped before anything is posted to the UI thread.
				if (tTypeInfo.equals("ERROR") && TempStr.equals("TIMEOUT")) return;

				// The result is handed to the UI thread before any view is touched.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (tTypeInfo.equals("GetLANG")) {

							if (TempStr.equals("OK")) {

							}
						}
					}
				});
			}
		});
	}

	public void init_View() {
		mContext = this;
		iBtn_left = (ImageButton) findViewById(R.id.btn_left);
		iBtn_left.setOnClickListener(this);

		rl_Name = (RelativeLayout) findViewById(R.id.rl_Name);
		rl_gender = (RelativeLayout) findViewById(R.id.rl_gender);
		rl_unit = (RelativeLayout) findViewById(R.id.rl_unit);
		rl_time = (RelativeLayout) findViewById(R.id.rl_time);
		rl_height = (RelativeLayout) findViewById(R.id.rl_height);
		rl_weight = (RelativeLayout) findViewById(R.id.rl_weight);
		rl_birthday = (RelativeLayout) findViewById(R.id.rl_birthday);

		rl_Name.setOnClickListener(this);
		rl_gender.setOnClickListener(this);
		rl_unit.setOnClickListener(this);
		rl_time.setOnClickListener(this);
		rl_height.setOnClickListener(this);
		rl_weight.setOnClickListener(this);
		rl_birthday.setOnClickListener(this);

		tv_Name = (TextView) findViewById(R.id.tv_Name);
		tv_gender = (TextView) findViewById(R.id.tv_gender);
		tv_unit = (TextView) findViewById(R.id.tv_unit);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_height = (TextView) findViewById(R.id.tv_height);
		tv_weight = (TextView) findViewById(R.id.tv_weight);
		tv_birthday = (TextView) findViewById(R.id.tv_birthday);

		// Passing true lets update_View fill in defaults on first display when any stored value is
		// empty.
		update_View(null, true);
	}

	public void update_View(String errStr, boolean is_jsInfo) {
		nameStr = L4M.GetUserName();
		genderStr = L4M.GetUserGender();
		unitStr = L4M.GetUserUnit();
		timeStr = L4M.GetTimeMode();
		birthdayStr = L4M.GetUserBirthday();
		heightStr = L4M.GetUserHeight();
		weightStr = L4M.GetUserWeight();


		// If any one of the seven values is empty, all seven are replaced and saved, not just the
		// missing one.
		if(is_jsInfo) {
			if (nameStr.equals("") || genderStr.equals("")
					|| unitStr.equals("") || timeStr.equals("") || birthdayStr.equals("") ||
					heightStr.equals("") || weightStr.equals("")) {

				// CN gets metric defaults; any other country gets the matching imperial ones,
				// which UnitSetINLB would also produce from 170CM and 59KG.
				if(L4DateUtils.get_LocalCountryStr(mContext).equals("CN")) {
					mUnit = 1;
					nameStr = "user";
					genderStr = "0";
					unitStr = "CM KG";
					timeStr = getResources().getString(R.string.strId_time24);
					heightStr = "170CM";
					weightStr = "59KG";
				}else {
					mUnit = 1;
					nameStr = "user";
					genderStr = "0";
					unitStr = "IN LB";
					timeStr = getResources().getString(R.string.strId_time24);
					heightStr = "5'7\"ft-in";
					weightStr = "130LB";
				}

				birthdayStr = L4DateUtils.getDateto01();
				L4M.SaveUserName(nameStr);
				L4M.SaveUserGender(genderStr);
				L4M.SaveUserUnit(unitStr);
				L4M.SaveTimeMode(timeStr);
				L4M.SaveUserBirthday(birthdayStr);
				L4M.SaveUserHeight(heightStr);
				L4M.SaveUserWeight(weightStr);

			}
		}

		// Any unit string other than exactly "CM KG" counts as imperial.
		if (unitStr.equals("CM KG")) {
			mUnit = 1;
		}else {
			mUnit = 0;
		}
		// Any stored time mode other than "0" shows as 24-hour, including the 24-hour label text
		// saved as the default above.
		if (timeStr.equals("0")) {
			tv_time.setText(getResources().getString(R.string.strId_time12));
			mTime = 0;
		}else {
			tv_time.setText(getResources().getString(R.string.strId_time24));
			mTime = 1;
		}

		tv_Name.setText(nameStr);

		// "0" is male; every other value shows as female.
		if(genderStr.equals("0")) {
			tv_gender.setText(getResources().getString(R.string.strId_male));
		}else {
			tv_gender.setText(getResources().getString(R.string.strId_female));
		}

		tv_unit.setText(unitStr);
		tv_height.setText(heightStr);
		tv_weight.setText(weightStr);

		TJDLog.log("L4DateUtils.get_LocalCountryStr(mContext):"+L4DateUtils.get_LocalCountryStr(mContext));
		TJDLog.log("IRes.get_LocalCountryStr(mContext):"+IRes.get_LocalCountryStr(mContext));
		// This label is overwritten by the branch below, which decides the text finally shown.
		if(L4DateUtils.get_LocalCountryStr(mContext).equals("CN")) {
			tv_birthday.setText(birthdayStr);
		}else {
			tv_birthday.setText(L4DateUtils.getInDTStr(birthdayStr));

		}

		// A birthday equal to the date built from today's date shows as "1990-1-1"; any other
		// value is shown as stored.
		if(birthdayStr.equals(L4DateUtils.getDate_1to01(L4DateUtils.getDate()))) {
			tv_birthday.setText("1990-1-1");
		}else {
			tv_birthday.setText(birthdayStr);
		}

		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Copies the shown gender text, not the "0"/"1" code, into shared preferences before
		// closing.
		case R.id.btn_left:
			sp.setFMSex(tv_gender.getText().toString());
			this.finish();
			break;

		case R.id.rl_Name:
			showDialog_inputName();
			break;
		case R.id.rl_birthday:

			// Birthday, gender, height, time, unit and weight all refuse to open unless the
			// connection flag is 2; the name row has no such check.
			if(L4M.Get_Connect_flag() != 2) {
				Vw_Toast.makeText(getResources().getString(R.string.strId_not_conn)).show();
				return;
			}

			// initDatePicker must run first, because MyCreateDialog builds the picker from mYear,
			// mMonth and mDay.
			initDatePicker();
			MyCreateDialog(DATE_DIALOG).show();
			break;
		case R.id.rl_gender:

			if(L4M.Get_Connect_flag() != 2) {
				Vw_Toast.makeText(getResources().getString(R.string.strId_not_conn)).show();
				return;
			}

			GenderDialog();
			break;
		case R.id.rl_height:

			if(L4M.Get_Connect_flag() != 2) {
				Vw_Toast.makeText(getResources().getString(R.string.strId_not_conn)).show();
				return;
			}

			// Imperial height is edited with three wheels (feet, inches, unit); metric with two.
			if (mUnit == 0) {
				WVDialogThree wv3 = new WVDialogThree(this, getResources().getString(R.string.strId_height));

				// "5'7\"ft-in" becomes "5'7" and then ["5","7"]; a label in any other form makes
				// Integer.valueOf throw.
				String[] strFoot = tv_height.getText().toString().replace("\"ft-in","").split("'");
				int foot = Integer.valueOf(strFoot[0]);
				int inch = Integer.valueOf(strFoot[1]);

				wv3.SetCl0(0, 10, foot); // 第一列，0 位置开始，字符串是纯数字
				wv3.SetCl1(0, 11, inch); // 第二列，0 位置开始，字符串是纯数字

				String[] sList = { "IN" };	// 第三列，每一行是一个字符串
				wv3.SetCl2_List(0, sList);

				String[] sList2 = { "FT" };	// 第三列，每一行是一个字符串
				wv3.SetCl2_ListFt(0, sList2);

				// 设置 OKButton 对话框确认按钮事件
				wv3.setOnOKClickListener(new WVDialogThree.OnOKClickListener() {

					@Override
					public void click(int selItem1, int selItem2, int selItem3) {

						// Only the first entry of the third wheel is accepted; other selections
						// leave the height unchanged.
						if (selItem3 == 0) {
							tv_height.setText(selItem1 + "'" + selItem2 + "\"ft-in");
							heightStr = tv_height.getText().toString();
							L4M.SaveUserHeight(tv_height.getText().toString());
						}

					}
				});

				wv3.show();

			} else {

				if(L4M.Get_Connect_flag() != 2) {
					Vw_Toast.makeText(getResources().getString(R.string.strId_not_conn)).show();
					return;
				}

				// Expects a label like "170CM"; the wheel value passed below is relative to the 44
				// given as its lower bound, so 170 is passed as 126.
				String strHeight = tv_height.getText().toString().replace("CM","");
				int inHeight = Integer.valueOf(strHeight);

				WVDialogTwo wv2 = new WVDialogTwo(this, getResources().getString(R.string.strId_height),
						-1, 44, 250, 0, 0,  inHeight - 44, 0,
						new String[] { "CM " });
				wv2.setOnOKClickListener(new WVDialogTwo.OnOKClickListener() {

					@Override
					public void click(int selItem1, String selItem2) {
						tv_height.setText(selItem1 + "CM");
						heightStr = tv_height.getText().toString();
						L4M.SaveUserHeight(tv_height.getText().toString());

					}
				});
				wv2.show();
			}

			break;
		case R.id.rl_time:

			if(L4M.Get_Connect_flag() != 2) {
				Vw_Toast.makeText(getResources().getString(R.string.strId_not_conn)).show();
				return;
			}

			// mTime + 1 maps 0 (12-hour) to 1 and 1 (24-hour) to 2, in the order of the two labels
			// that follow.
			Vw_Dialog_Rg3_Select rg3_time = new Vw_Dialog_Rg3_Select(this,
					getResources().getString(R.string.strId_time_sys), mTime+1, getResources().getString(R.string.strId_time12),
					getResources().getString(R.string.strId_time24), "");

			rg3_time.setOnOKClickListener(new Vw_Dialog_Rg3_Select.OnOKClickListener() {

				@Override
				public void click(int checkedId) {

					// A command is sent to the watch only when the choice differs from the current
					// mode.
					switch (checkedId) {
					case R.id.rbtn_a:
						// 12时
						if (mTime == 1) {
							mTime = 0;
							tv_time.setText(getResources().getString(R.string.strId_time12));
							TimexStr = "0";
							Log.i(TAG,"12 time--->:"+L4Comm.TimeSet12());
						}

						break;
					case R.id.rbtn_b:
						// 24时
						if (mTime == 0) {
							mTime = 1;
							tv_time.setText(getResources().getString(R.string.strId_time24));
							TimexStr = "1";
							Log.i(TAG,"24 time--->:"+L4Comm.TimeSet24());
						}

						break;
					default:

						break;
					}
					// This runs even when the picked mode equals the current one, and then saves
					// the current mode again.
					L4M.SaveTimeMode(String.valueOf(mTime));
					// Set after the command is sent; onDestroy clears it again.
					L4M.SetResultListener(mBTResultListenr);

				}
			});
			rg3_time.show();

			break;

		case R.id.rl_unit:

			if(L4M.Get_Connect_flag() != 2) {
				Vw_Toast.makeText(getResources().getString(R.string.strId_not_conn)).show();
				return;
			}

			// mUnit + 1 maps 0 to the first label "IN LB" and 1 to "CM KG".
			Vw_Dialog_Rg3_Select rg3_unit = new Vw_Dialog_Rg3_Select(this,
					getResources().getString(R.string.strId_unit_sys), mUnit + 1, "IN LB", "CM KG","");

			rg3_unit.setOnOKClickListener(new Vw_Dialog_Rg3_Select.OnOKClickListener() {

				@Override
				public void click(int checkedId) {

					// Conversion runs only on a real change of system, since a second conversion
					// would parse a string in the wrong units.
					switch (checkedId) {
					case R.id.rbtn_a:
						// IN LB
						if (mUnit == 1)
							UnitSetINLB();

						break;
					case R.id.rbtn_b:
						// CM KG
						if (mUnit == 0)
							UnitSetCMKG();
						break;
					default:

						break;
					}

				}
			});
			rg3_unit.show();
			break;
		case R.id.rl_weight:

			if(L4M.Get_Connect_flag() != 2) {
				Vw_Toast.makeText(getResources().getString(R.string.strId_not_conn)).show();
				return;
			}

			WVDialogTwo wv2 ;

			// Pounds use a 44–562 range and kilograms 20–255, and each label value is passed
			// relative to its lower bound: 130LB gives 86 and 59KG gives 39.
			if (mUnit == 0)
			{
				String strWeightLBS = tv_weight.getText().toString().replace("LB", "");
				int inWeightLBS = Integer.valueOf(strWeightLBS);

				wv2= new WVDialogTwo(this, getResources().getString(R.string.strId_weight),
						-1, 44, 562, 0 , 0, inWeightLBS - 44, 0,
						new String[] { "LB" });
			}
			else {

				String strWeightKG = tv_weight.getText().toString().replace("KG", "");
				int inWeightKG = Integer.valueOf(strWeightKG);
				wv2= new WVDialogTwo(this, getResources().getString(R.string.strId_weight),
						-1, 20, 255, 0, 0,inWeightKG - 20, 0,
						new String[] { "KG" });
			}
			wv2.setOnOKClickListener(new WVDialogTwo.OnOKClickListener() {

				@Override
				public void click(int selItem1, String selItem2) {

					// mUnit is read when OK is pressed, so the suffix follows the unit system in
					// effect at that moment.
					if (mUnit == 0)
						tv_weight.setText(selItem1 + "LB");
					else
						tv_weight.setText(selItem1 + "KG");
					weightStr = tv_weight.getText().toString();
					L4M.SaveUserWeight(tv_weight.getText().toString());


				}
			});
			wv2.show();
			break;

		}
	}


	/**
	 * Receives results once the time dialog registers it; work is posted to the UI thread, and
	 * both recognised results leave the views unchanged.
	 */
	L4M.BTResultListenr mBTResultListenr = new L4M.BTResultListenr() {

		@Override
		public void On_Result(final String tTypeInfo, final String tStrDat, final Object tObjDat) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {

					if (tTypeInfo.equals("SetTFmt12") && tStrDat.equals("OK")) {

					} else if (tTypeInfo.equals("SetTFmt24") && tStrDat.equals("OK")) {

					}
				}
			});
		}
	};

	/**
	 * Only id accepted by MyCreateDialog.
	 */
	final int DATE_DIALOG = 10;
	/**
	 * Filled by initDatePicker; mMonth is zero-based like Calendar.MONTH and DatePickerDialog.
	 */
	int mYear;
	int mMonth;
	int mDay;

	// 点击生日时，选择日历，设置生日的事件
	private DatePickerDialog.OnDateSetListener mdateListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {

			// monthOfYear is zero-based, hence the +1; for 1990, month 0, day 5 the stored form is
			// "1990-01-05" and the displayed non-CN form is "01-05-1990".
			String birthdayStr = String.format("%02d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);
			String pmStr = String.format("%02d-%02d-%02d", monthOfYear + 1, dayOfMonth, year);
			TJDLog.log("IRes.get_LocalCountryStr(mContext):"+IRes.get_LocalCountryStr(mContext));
			// The display order depends on the country reported by IRes here, while update_View
			// checks L4DateUtils.
			if(IRes.get_LocalCountryStr(mContext).equals("CN")) {
				tv_birthday.setText(birthdayStr);
			}else {
				tv_birthday.setText(pmStr);
			}

			// Whatever the display order, L4M always gets year-month-day.
			L4M.SaveUserBirthday(birthdayStr);
		}

	};

	public void initDatePicker() {
		// 根据当前对象日期初始化
		String cur_birthday = tv_birthday.getText().toString();
		// An empty label falls back to today's date.
		if (cur_birthday.equals("")) {
			final Calendar c = Calendar.getInstance();
			mYear = c.get(Calendar.YEAR);
			mMonth = c.get(Calendar.MONTH);
			mDay = c.get(Calendar.DAY_OF_MONTH);
		} else {
			// The label reads year-month-day, or month-day-year from the non-CN branch of onDateSet.
			String[] f = cur_birthday.split("-");
			// A four-character first field means year first: "1990-01-05" gives indexes 0,1,2.
			// Otherwise the year is last: "01-05-1990" gives year f[2], month f[0] and day f[1];
			// months are stored zero-based.
			int y = f[0].length() == 4 ? 0 : 2;
			mYear = Integer.parseInt(f[y]);
			mMonth = Integer.parseInt(f[(y + 1) % 3]) - 1;
			mDay = Integer.parseInt(f[(y + 2) % 3]);
		}
	}

	/**
	 * Returns null for any id other than DATE_DIALOG, so callers must pass that id before calling
	 * show().
	 */
	protected Dialog MyCreateDialog(int id) {
		Dialog dlg = null;
		switch (id) {
		case DATE_DIALOG:

			dlg = new DatePickerDialog(this,
					DatePickerDialog.THEME_HOLO_LIGHT, mdateListener, mYear, mMonth, mDay);
			break;
		default:
			break;
		}

		return dlg;
	}

	private void showDialog_inputName() {
		// The dialog opens with the current name from nameStr.
		Vw_Dialog_Input di = new Vw_Dialog_Input(this, R.string.Str_NUll, nameStr);

		di.setOnOKClickListener(new Vw_Dialog_Input.OnOKClickListener() {

			@Override
			public void click(String inString) {

				// Null and empty input leave the name unchanged and unsaved.
				if (inString == null)
					return;
				else if (inString.isEmpty())
					return;

				tv_Name.setText(inString);
				nameStr = inString;
				L4M.SaveUserName(nameStr);
			}
		});
		di.show();

		mCurDialog = di;
	}

	/**
	 * The label, field and stored values change only when the L4Comm reply contains "OK";
	 * otherwise a failure toast is shown and nothing changes.
	 */
	private void UnitSetINLB() {
		if (L4Comm.UnitSetINLB().contains("OK")) {
			mUnit = 0;
			tv_unit.setText("IN LB");

			// Needs heightStr like "170CM" and weightStr like "59KG", which holds while mUnit is
			// 1.
			int inHeight = Integer.valueOf(heightStr.replace("CM", ""));
			int foot = (int) (inHeight * CM_TO_FT);
			// Example for 170: foot = (int)5.577 = 5, remainCm = 170 - (int)152.4 = 18, new_inch =
			// (int)7.09 = 7, giving "5'7\"ft-in".
			int remainCm = inHeight - (int) (foot * FT_TO_MI * 100);
			int new_inch = (int) (remainCm * CM_TO_IN);

			tv_height.setText(foot + "'" + new_inch + "\"ft-in");
			heightStr = tv_height.getText().toString();
			// Truncation drops fractions: 59 KG × 2.205 = 130.1, saved as "130LB".
			int inWeightKG = Integer.valueOf(weightStr.replace("KG", ""));
			int inWeightLBS = (int) (inWeightKG * KG_TO_LBS);

			tv_weight.setText(inWeightLBS + "LB");
			weightStr = tv_weight.getText().toString();
			L4M.SaveUserUnit(tv_unit.getText().toString());
			L4M.SaveUserHeight(tv_height.getText().toString());
			L4M.SaveUserWeight(tv_weight.getText().toString());
		} else 	{
			Vw_Toast.makeText(getResources().getString(R.string.strId_fail)).show();
		}
	}

	/**
	 * Unlike UnitSetINLB, this needs the reply to equal "OK" exactly.
	 */
	private void UnitSetCMKG() {
		if (L4Comm.UnitSetCMKG().equals("OK")) {
			mUnit = 1;
			tv_unit.setText("CM KG");

			// 5'6"ft-in 转为 CM
			String[] strFoot = heightStr.replace("\"ft-in", "").split("'");
			// Expects heightStr in the "5'7\"ft-in" form that exists while mUnit is 0.
			int foot = Integer.valueOf(strFoot[0]);
			int inch = Integer.valueOf(strFoot[1]);
			// 5'7" gives (int)(152.4 + 17.78) = 170, so a CM→IN→CM round trip of 170 returns 170.
			int newCm = (int) (foot * FT_TO_MI * 100 + inch * IN_TO_CM);

			tv_height.setText(newCm + "CM");
			heightStr = tv_height.getText().toString();

			// 160LB 转为 KG

			int inWeightLBS = Integer.valueOf(weightStr.replace("LB", ""));
			// 130 LB × 0.454 = 59.02, truncated to 59, matching the 59 KG that produced 130LB.
			int inWeightKG = (int) (inWeightLBS * LBS_TO_KG);

			tv_weight.setText(inWeightKG + "KG");
			weightStr = tv_weight.getText().toString();
			L4M.SaveUserUnit(tv_unit.getText().toString());
			L4M.SaveUserHeight(tv_height.getText().toString());
			L4M.SaveUserWeight(tv_weight.getText().toString());
		} else {
			Vw_Toast.makeText(getResources().getString(R.string.strId_fail)).show();
		}
	}

	//性别对话框
	private void GenderDialog() {

		// Cancelling the previous instance keeps at most one gender dialog open through the shared
		// field.
		if (dialog != null) {
			dialog.cancel();
		}
		View mRootView = getLayoutInflater().inflate(R.layout.vw_dialog_gender, null);

		dialog = new Dialog(this, R.style.transparentFrameWindowStyle);

		// 添加自定义布局
		dialog.setContentView(mRootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		WindowManager.LayoutParams attr = dialog.getWindow().getAttributes();
		attr.width = ViewGroup.LayoutParams.MATCH_PARENT;
		attr.height = ViewGroup.LayoutParams.WRAP_CONTENT;

		RadioGroup rg = (RadioGroup) mRootView.findViewById(R.id.rg);

		// The initial selection comes from L4M, not from the label, and is set before the listener
		// is attached, so it is not saved back.
		SexStr = L4M.GetUserGender();
		if (SexStr.equals("0")) {
			rg.check(R.id.rbtn_man);
		} else {
			rg.check(R.id.rbtn_woman);
		}

		// Any change saves at once and closes the dialog; there is no OK button.
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				switch (checkedId) {
					case R.id.rbtn_man:
						SexStr = "0";
						tv_gender.setText(getResources().getString(R.string.strId_male));
						break;

					case R.id.rbtn_woman:
						SexStr = "1";
						tv_gender.setText(getResources().getString(R.string.strId_female));
						break;
				}
				// An id other than the two buttons saves the previous SexStr again.
				L4M.SaveUserGender(SexStr);
				dialog.cancel();
			}
		});

		dialog.onWindowAttributesChanged(attr);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	/**
	 * The back key stores the gender label the same way btn_left does, then leaves the default
	 * handling to the base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			sp.setFMSex(tv_gender.getText().toString());
		}
		return super.onKeyDown(keyCode, event);
	}
}
