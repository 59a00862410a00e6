/*
 * Chooses one of two string pairs, for the title and the body, from the "User" extra.
 */
package com.evdeno.tjdmain.ui_page.Act;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evdeno.tjdmain.R;

/**
 * Shows the app's privacy policy (extra "User" = "Priva") or its user agreement ("Agree").
 */
public class PA_PrivacyActivity extends BaseActivity {
	public static final String TAG = "PA_PrivacyActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pa_privacy_main);
		// Any value other than "Agree", or no extra at all, shows the privacy policy.
		boolean agreement = "Agree".equals(getIntent().getStringExtra("User"));
		((TextView) findViewById(R.id.tv_title)).setText(agreement ? R.string.strId_agreement : R.string.strId_privacy);
		((TextView) findViewById(R.id.tv_privacy)).setText(agreement ? R.string.strId_agreement_text : R.string.strId_privacy_text);
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back button only closes this screen.
				finish();
			}
		});
	}
}
