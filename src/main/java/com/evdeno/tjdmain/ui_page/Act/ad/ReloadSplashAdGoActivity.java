/*
 * Shows the splash layout and then closes itself at once: onCreate sets the content view and calls
 * initView, which creates the preference helper, looks up the splash container and background
 * view, and finishes through finishSplash. No ad is loaded and no other screen is started, so
 * control returns to whatever screen lies beneath.
 */
package com.evdeno.tjdmain.ui_page.Act.ad;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.evdeno.tjdmain.R;
import com.evdeno.tjdmain.utils.SharedPreferenceUtil;

/**-闪屏界面-*/
public class ReloadSplashAdGoActivity extends Activity {

    private static final String TAG = "SplashActivity";
    private View bg_view ;

    private ViewGroup mSplashContainer;
    private SharedPreferenceUtil sharedPreferenceUtil;
    private Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        initView();
    }
    private void initView() {
        mActivity = this;
        sharedPreferenceUtil = new SharedPreferenceUtil(this);
        mSplashContainer = findViewById(R.id.splashLayout);
        bg_view = findViewById(R.id.bg_view);
        finishSplash();
    }

    /**
     * Only closes this activity.
     */
    private void finishSplash() {
        this.finish();
    }
}
