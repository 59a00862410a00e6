/*
 * Checks the registration form locally, then posts the phone number and a password digest to the
 * register endpoint. On an "ok" answer it stores the returned user ID and key in ICC_APPData and
 * the name in SharedPreferenceUtil, then closes. Any other answer, or a network error, only shows
 * a toast and leaves the form open.
 */
package com.evdeno.tjdmain.ui_page.Act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.squareup.okhttp.Request;
import com.evdeno.comm.views.Vw_Toast;
import com.evdeno.tjdmain.R;
import com.evdeno.tjdmain.icentre.ICC_APPData;
import com.evdeno.tjdmain.utils.Check;
import com.evdeno.tjdmain.utils.NetworkUtil;
import com.evdeno.tjdmain.utils.SharedPreferenceUtil;
import com.utils.okhttp.OkHttpClientManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册页面: phone number, password twice and the agreement read; on success the account's id and
 * key are kept, so the login page signs in with them when it shows again.
 */
public class PA_RegisterActivity extends BaseActivity implements View.OnClickListener {
	public static final String TAG = "PA_RegisterActivity";
	private EditText ed_register_uname, ed_register_password, ed_register_password2;
	private CheckBox cb_register_read;
	/**
	 * The same object as this, set in init_View; finish calls go through it.
	 */
	private Activity mActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pa_register_main);
		init_View();
	}

	/**
	 * Must run after setContentView, since every view is looked up from the layout.
	 */
	public void init_View() {
		mActivity = this;
		ed_register_uname = (EditText) findViewById(R.id.ed_register_uname);
		ed_register_password = (EditText) findViewById(R.id.ed_register_password);
		ed_register_password2 = (EditText) findViewById(R.id.ed_register_password2);
		cb_register_read = (CheckBox) findViewById(R.id.cb_register_read);
		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.rl_register).setOnClickListener(this);
		findViewById(R.id.tv_protection).setOnClickListener(this);
		findViewById(R.id.tv_agreement).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Built on every click, but only the two document links use it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.btn_left:
			mActivity.finish();
			break;
		case R.id.tv_protection:
			intent.putExtra("User", "Priva");
			intent.setClass(this, PA_PrivacyActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_agreement:
			intent.putExtra("User", "Agree");
			intent.setClass(this, PA_PrivacyActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_register:
			// Validation runs before the network check, so a bad form is reported even when
			// offline.
			if (reg_validate()) {
				if (NetworkUtil.isNetworkAvailable(mActivity)) {
					UserRegister();
				} else {
					Vw_Toast.makeText(getResources().getString(R.string.strId_net_work)).show();
				}
			}
			break;
		}
	}

	/**
	 * @return true when the phone number, the password, its repetition and the agreement box pass
	 */
	private boolean reg_validate() {
		String pwd = ed_register_password.getText().toString();
		// The && chain stops at the first failing check, so later checks don't run. Spaces are
		// removed from the number first, so a number typed in groups passes as one string.
		return Check.isLegalPhoneToast(this, ed_register_uname.getText().toString().replace(" ", ""))
				&& Check.isValidatePwd(this, pwd, true)
				&& Check.isPwdSame(this, pwd, ed_register_password2.getText().toString())
				&& Check.isRead(this, cb_register_read.isChecked());
	}

	private void UserRegister() {
		String url = "https://service.example/api/app/0.1/auth/register";
		// Cleaned the same way as in validation. It is final so the callback can store the same
		// name.
		final String uname = ed_register_uname.getText().toString().replace(" ", "");
		// The request is asynchronous. The password is read again when sending and passed through
		// Check.getMD5, so the server gets the digest rather than the typed text.
		OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {
						Vw_Toast.makeText(getResources().getString(R.string.strId_net_work)).show();
					}

					@Override
					public void onResponse(String response) {
						Log.i(TAG, "用户注册返回结果---->");
						parseJsonRegister(response, uname);
					}
				}, new OkHttpClientManager.Param("UserName", uname),
				new OkHttpClientManager.Param("PWCode", Check.getMD5(ed_register_password.getText().toString())));
	}

	private void parseJsonRegister(String stringJson, String uname) {
		try {
			JSONObject object = new JSONObject(stringJson);
			// optString gives "" for a missing field, so an answer without "st" takes the failure
			// branch.
			if (object.optString("st").equals("ok")) {
				ICC_APPData.GetInstance().setStringData("U_UsrId", object.optString("UserId"));
				ICC_APPData.GetInstance().setStringData("U_key", object.optString("key"));
				// The cleaned name is kept alongside the ID and key.
				new SharedPreferenceUtil(this).setU_Name(uname);
				Vw_Toast.makeText(getResources().getString(R.string.strId_register_ok)).show();
				// Closes only after everything is stored, so the next screen finds the new
				// account.
				mActivity.finish();
			} else {
				Vw_Toast.makeText(getResources().getString(R.string.strId_register_fail)).show();
			}
		} catch (JSONException e) {
			// A malformed answer is only printed. No toast is shown, and the form stays open.
			e.printStackTrace();
		}
	}
}
