/*
 * Login screen that only handles navigation: the back button closes it, and the forgot-password
 * and register rows open their own screens. init_View binds all three views to one click handler
 * in onClick.
 */
package com.evdeno.tjdmain.ui_page;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.evdeno.tjdmain.R;

public class PA_LoginActivity extends Activity implements View.OnClickListener {
	public static final String TAG = "PA_LoginActivity";
	
	private ImageButton iBtn_left;
	RelativeLayout rl_forgetpw;
	RelativeLayout rl_register;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pa_login_main);
		init_View();
	}
	
	public void onDestroy() {
		super.onDestroy();
	}
	
	protected void onStop() {
		super.onStop();
	}
	
	protected void onStart() {
		super.onStart();
	}
	
	protected void onResume() {
		super.onResume();
	}

	public void init_View() {
		iBtn_left = (ImageButton) findViewById(R.id.btn_left);
		iBtn_left.setOnClickListener(this);
		
		//忘记密码按钮
		rl_forgetpw = (RelativeLayout) findViewById(R.id.rl_forgetpw);
		//注册按钮
		rl_register = (RelativeLayout) findViewById(R.id.rl_register);

		rl_forgetpw.setOnClickListener(this);
		rl_register.setOnClickListener(this);	
	}
	public void configure_view(){
		
	}
	
	public void init_data() {

	}

	public void configure_data() {

	}
	
	public void onClick(View v) {
		// One Intent serves both navigation cases; setClass picks the target screen and the back
		// case never uses it.
		Intent intent_to_Activity = new Intent();
		switch(v.getId()) {
		case R.id.btn_left:
			// Closes the login screen without opening another.
			finish();
			break;
		case R.id.rl_forgetpw:
			// The login screen stays on the back stack beneath the opened screen, so going back
			// returns here.
			intent_to_Activity.setClass(PA_LoginActivity.this,
					PA_FindbackPWActivity.class);
			startActivity(intent_to_Activity);
			break;
		case R.id.rl_register:
			intent_to_Activity.setClass(PA_LoginActivity.this,
					PA_RegisterActivity.class);
			startActivity(intent_to_Activity);
			break;
		}
	}
}
