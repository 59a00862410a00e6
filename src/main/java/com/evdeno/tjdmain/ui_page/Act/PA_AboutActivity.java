/*
 * Shows the app's version name and opens the privacy page in one of two modes. Tapping the
 * agreement or protection text starts PA_PrivacyActivity with a "User" extra and closes this page,
 * and the back button only closes it.
 */
package com.evdeno.tjdmain.ui_page.Act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evdeno.tjdmain.R;
import com.evdeno.tjdmain.utils.VersionUtil;

public class PA_AboutActivity extends BaseActivity implements View.OnClickListener {
    private Activity mActivity;
    private ImageButton iBtn_left;
    private TextView tv_version, tv_agreement, tv_protection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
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
    }

    public void init_View() {
        mActivity = this;
        iBtn_left = findViewById(R.id.btn_left);
        tv_version = findViewById(R.id.tv_version);
        String version=VersionUtil.getVerName(this);
        // The version name is shown with a "V" prefix, so "1.2.3" appears as "V1.2.3".
        tv_version.setText("V"+version);
        tv_protection = findViewById(R.id.tv_protection);
        tv_agreement = findViewById(R.id.tv_agreement);
        iBtn_left.setOnClickListener(this);
        tv_protection.setOnClickListener(this);
        tv_agreement.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent it = new Intent();

        switch (v.getId()) {
            case R.id.tv_agreement:
                // The "User" extra picks what the privacy page shows: "Agree" for the user
                // agreement here, "Priva" for the protection text below.
                it.putExtra("User", "Agree");
                it.setClass(mActivity, PA_PrivacyActivity.class);
                startActivity(it);
                // Finishing here removes the about page from the back stack, so going back from
                // the privacy page does not return to it.
                finish();
                break;
            case R.id.tv_protection:
                it.putExtra("User", "Priva");
                it.setClass(mActivity, PA_PrivacyActivity.class);
                startActivity(it);
                finish();
                break;
            case R.id.btn_left:
                finish();
                break;
        }
    }
}
