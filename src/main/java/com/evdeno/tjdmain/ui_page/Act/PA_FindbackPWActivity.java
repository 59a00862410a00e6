/*
 * Shows a layout with an email field and a back button and binds both in init_View after
 * setContentView; the back button is the only view given a click listener, and pressing it
 * finishes the activity.
 */
package com.evdeno.tjdmain.ui_page.Act;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.evdeno.tjdmain.R;

public class PA_FindbackPWActivity extends BaseActivity implements
		View.OnClickListener {
	public static final String TAG = "PA_FindbackPWActivity";
	
	private ImageButton iBtn_left;
	
	private EditText ed_email;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pa_findback_pw_main);
		this.init_View();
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
	}

	public void init_View() {
		iBtn_left = (ImageButton) findViewById(R.id.btn_left);
		ed_email = (EditText) findViewById(R.id.ed_email);
		
		iBtn_left.setOnClickListener(this);
	}

	/**
	 * Only btn_left is given this listener, so the default branch is not reached from this class's
	 * own wiring.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			this.finish();
			break;
		default:
			break;
		}
	}

}
