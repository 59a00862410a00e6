/*
 * Drives the login screen. A username or password login and a background "quick" login both post
 * to the auth service, and on an "ok" reply they open MainActivity and close this screen. Shared
 * state lives in two places: SharedPreferenceUtil holds the UI preferences and the saved username,
 * and ICC_APPData holds "U_UsrId" and "U_key". A successful form login stores those two keys, and
 * every onResume reads them back to try the quick login. init_View must run in onCreate before
 * onResume, because the resume path uses sp and the views it binds.
 */
package com.evdeno.tjdmain.ui_page.Act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.squareup.okhttp.Request;
import com.evdeno.comm.utils.CDownTimer;
import com.evdeno.comm.views.Vw_Dialog_Progress;
import com.evdeno.comm.views.Vw_Toast;
import com.evdeno.tjdmain.MainActivity;
import com.evdeno.tjdmain.R;

import com.evdeno.tjdmain.icentre.ICC_APPData;
import com.evdeno.tjdmain.utils.Check;
import com.evdeno.tjdmain.utils.NetworkUtil;
import com.evdeno.tjdmain.utils.SharedPreferenceUtil;
import com.utils.okhttp.OkHttpClientManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页面
 */
public class PA_LoginActivity extends BaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{
	public static final String TAG="PA_LoginActivity";
	private ImageButton iBtn_left;//标题栏返回按钮
	private RelativeLayout rl_register,rl_forgetpw,rl_login;//注册，忘记密码，登录
	private EditText ed_login_uname,ed_login_password;
	private CheckBox cb_showPwd,cb_rememberName;//显示密码，记住用户名复选框
	/**
	 * Created in init_View; holds the show-password flag, the remember-name flag and the last
	 * username that logged in successfully.
	 */
	private SharedPreferenceUtil sp;
	/**
	 * Set to this in init_View so the anonymous listeners and callbacks below can finish or refer
	 * to the Activity.
	 */
	private Activity mActivity;
	/**用户登录标识*/
	private final int USER_LOGI=1;
	/**用户快捷登录标识*/
	private final int USER_QUICK_LOGI=2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pa_login_main);
		init_View();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The checkbox state is restored first, then a quick login is tried; this runs on every
		// return to the screen, not only the first.
		user_quick_Id_key();
		user_quick_login();
	}
	
	/**
	 * 恢复记住的用户名和密码显示状态
	 */
	private void user_quick_Id_key(){
		//判断是否记住用户名
		if(!TextUtils.isEmpty(sp.getU_Name())){
			// The saved name is filled in only when remembering is enabled. setChecked fires
			// onCheckedChanged (listeners are already registered), which writes the same flag back
			// to sp.
			if(sp.getPwdRemEnable()){
				cb_rememberName.setChecked(true);
				ed_login_uname.setText(""+sp.getU_Name());
			}else{
				cb_rememberName.setChecked(false);
			}
		}
		
		//判断是否显示密码
		if(sp.getPwdEnable()){
			cb_showPwd.setChecked(true);
			ed_login_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		}else{
			cb_showPwd.setChecked(false);
			ed_login_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
	}
	
	/**
	 * 用户快捷登录
	 */
	private void user_quick_login(){
		// A quick login is attempted only when both the user id and key from an earlier form login
		// are present; otherwise the screen just waits for manual input.
		if(!TextUtils.isEmpty(ICC_APPData.GetInstance().getStringData("U_UsrId"))
				&&!TextUtils.isEmpty(ICC_APPData.GetInstance().getStringData("U_key"))){
			if (NetworkUtil
					.isNetworkAvailable(mActivity)) {
				QuickLogin();
			}else{
				Vw_Toast.makeText(getResources()
						.getString(R.string.strId_net_work))
						.show();
			}
		}
	}
	
	private void QuickLogin(){
		String url ="https://service.example/api/app/0.1/auth/bg_login";
		// The stored id and key are sent as form fields in place of a username and password.
		OkHttpClientManager.Param item1=new OkHttpClientManager.Param("UserID",ICC_APPData.GetInstance().getStringData("U_UsrId"));
		OkHttpClientManager.Param item2=new OkHttpClientManager.Param("key",ICC_APPData.GetInstance().getStringData("U_key"));
		OkHttpClientManager.postAsyn(url,
				new OkHttpClientManager.ResultCallback<String>()
				{
					@Override
					public void onError(Request request, Exception e)
					{

					}

					@Override
					public void onResponse(String response)
					{
						Log.i(TAG, "快捷登录返回结果---->");
						// The callback from postAsyn hands the raw body to the parser; on "ok"
						// this screen navigates away without user input.
						parseJsonQuickLog(response);
					}
				},item1,item2);
	}
	
	/**
	 * 解析快捷登录返回的数据
	 */
	private void parseJsonQuickLog(String stringJson) {
		JSONObject object = null;
		try {
			object = new JSONObject(stringJson);
			// optString returns "" for a missing key, so a reply without "st" matches neither
			// branch and the screen stays as it is.
			String UsrMsg = object.optString("st");
			String msg = object.optString("inf");
			String usr_UserID=object.optString("UserId");
			String usr_key=object.optString("key");
			if (UsrMsg.equals("ok")) {
				Intent intent1=new Intent(this,MainActivity.class);
				startActivity(intent1);
				mActivity.finish();
			} else if (UsrMsg.equals("err")) {
				Vw_Toast.makeText(getResources()
						.getString(R.string.strId_uname_fail))
						.show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 属性初始化
	 */
	public void init_View(){
		// This must be assigned before anything reads mActivity, including onResume's network
		// check.
		mActivity=this;
		sp=new SharedPreferenceUtil(this);
		{
			iBtn_left=(ImageButton)findViewById(R.id.btn_left);
			iBtn_left.setOnClickListener(this);
			
			rl_forgetpw=(RelativeLayout)findViewById(R.id.rl_forgetpw);
			rl_register=(RelativeLayout)findViewById(R.id.rl_register);
			rl_login=(RelativeLayout)findViewById(R.id.lay_login);
			
			ed_login_uname=(EditText)findViewById(R.id.ed_login_uname);
			ed_login_password=(EditText)findViewById(R.id.ed_login_password);
			
			// The ids are crossed relative to their names: cb_rember is the show-password box and
			// cb_learn is the remember-username box.
			cb_showPwd=(CheckBox)findViewById(R.id.cb_rember);
			cb_rememberName=(CheckBox)findViewById(R.id.cb_learn);
		}
		
		rl_forgetpw.setOnClickListener(this);
		rl_register.setOnClickListener(this);
		rl_login.setOnClickListener(this);
		
		cb_showPwd.setOnCheckedChangeListener(this);
		cb_rememberName.setOnCheckedChangeListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// One Intent serves both navigation cases; only the target class differs.
		Intent intent=new Intent();
		switch(v.getId()){
		case R.id.btn_left:
			mActivity.finish();
			break;
		case R.id.lay_login://登录按钮
			// log_validate returns true on failure, so the negation means "input is valid".
			if(!log_validate()){//正确
				// The login request is not sent immediately. It is sent only from the OnEnd
				// callback passed to the progress dialog, so the network check and the post happen
				// after the dialog finishes.
				Vw_Dialog_Progress.Start(mActivity, null, 3000,new CDownTimer.OnFinishListener() {
					@Override
					public void OnEnd() {
						new_user_login();
					}
				});
			}
			break;
		case R.id.rl_forgetpw://忘记密码按钮
			intent.setClass(this, PA_FindbackPWActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_register://注册按钮
			intent.setClass(this, PA_RegisterActivity.class);
			startActivity(intent);
			break;
		}
	}
	
	/**
	 * 用户登录处理
	 */
	private void new_user_login(){
		if (NetworkUtil
				.isNetworkAvailable(mActivity)) {
			UserLogin();
		}else{
			Vw_Toast.makeText(getResources()
					.getString(R.string.strId_net_work))
					.show();
		}
	}
	
	/**
	 * 登录
	 */
	private void UserLogin(){
		String url ="https://service.example/api/app/0.1/auth/login";
		OkHttpClientManager.Param item1=new OkHttpClientManager.Param("UserName",ed_login_uname.getText().toString());
		// Only the MD5 digest from Check.getMD5 is sent, never the typed password.
		OkHttpClientManager.Param item2=new OkHttpClientManager.Param("PWCode",Check.getMD5(ed_login_password.getText().toString()));
		OkHttpClientManager.postAsyn(url,
				new OkHttpClientManager.ResultCallback<String>()
				{
					@Override
					public void onError(Request request, Exception e)
					{
						Log.e(TAG, "用户登录请求失败", e);
						Vw_Toast.makeText(getResources()
								.getString(R.string.strId_net_work))
								.show();
					}

					@Override
					public void onResponse(String response)
					{
						Log.i(TAG, "用户登录返回结果---->");
						parseJsonLog(response);
					}
				},item1,item2);
	}
	
	/**
	 * 解析登录返回的数据
	 */
	private void parseJsonLog(String stringJson) {
		JSONObject object = null;
		try {
			object = new JSONObject(stringJson);
			String UsrMsg = object.optString("st");
			String msg = object.optString("inf");
			String usr_UserID=object.optString("UserId");
			String usr_key=object.optString("key");
			// These are the same keys user_quick_login checks, so after this point the next
			// onResume will try a background login.
			ICC_APPData.GetInstance().setStringData("U_UsrId", usr_UserID);
			ICC_APPData.GetInstance().setStringData("U_key", usr_key);
			if (UsrMsg.equals("ok")) {
				// The username is saved only on "ok"; user_quick_Id_key fills it back into the
				// field later if remembering is enabled.
				sp.setU_Name(ed_login_uname.getText().toString());
				Intent intent1=new Intent(mActivity,MainActivity.class);
				startActivity(intent1);
				mActivity.finish();
			} else if (UsrMsg.equals("err")) {
				Vw_Toast.makeText(getResources()
						.getString(R.string.strId_uname_fail))
						.show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 用户输入验证
	 * @return false 验证通过，可以登录
	 * 		   true 验证未通过
	 */
	private boolean log_validate(){
		// Both checks run before the && is evaluated, so each one can raise its own toast even
		// when the other fails.
		boolean phoneOk=Check.isLegalPhoneToast(this,ed_login_uname.getText().toString().replace(" ", ""));
		boolean pwdOk=Check.isValidatePwd(this,ed_login_password.getText().toString(),true);
		// The result is inverted: true means at least one check failed. For example, a valid phone
		// with a bad password gives !(true && false) = true.
		return !(phoneOk && pwdOk);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each box both changes sp and, for show-password, applies the change at once, so the
		// preference and the field never disagree.
		switch(buttonView.getId()){
		case R.id.cb_rember://显示密码
			if(isChecked){
				sp.setPwdEnable(true);
				ed_login_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			}else{
				sp.setPwdEnable(false);
				ed_login_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
			break;
		case R.id.cb_learn://记住用户名
			if(isChecked){
				sp.setPwdRemEnable(true);
			}else{
				sp.setPwdRemEnable(false);
			}
			break;
		}
	}

	public void init_data() {
		
	}

	public void configure_view() {
		
	}

	public void configure_data() {
		
	}
}
