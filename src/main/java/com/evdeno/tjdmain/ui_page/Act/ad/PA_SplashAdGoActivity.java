package com.evdeno.tjdmain.ui_page.Act.ad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ThreadUtils;
import com.evdeno.tjdmain.MainActivity;
import com.evdeno.tjdmain.R;
import com.evdeno.tjdmain.config.AdHolder;
import com.evdeno.tjdmain.utils.SharedPreferenceUtil;

import libs.tjd_module_base.log.core.TJDLog;

/**
 *说明:进入主界面之间的广告界面
 */
public class PA_SplashAdGoActivity extends Activity {
    /**
     * Log tag only; nothing in this class reads it.
     */
    private static final String TAG = "SplashActivity";         /* log信息的TAG值 */
     /**
      * Read from the "ad" intent extra; 0 (the main screen) when the extra is absent, as when the
      * launcher starts this screen.
      */
     int adCode = -1;
     private ViewGroup mSplashContainer;

     private View bg_view ;
     private SharedPreferenceUtil sharedPreferenceUtil;

     /**
      * 功能:界面创建
     */
    @Override protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        initView();
    }

    /**
     * 功能:组件初始化
     */
    private void initView(){
        TJDLog.log("initView" + " = " + "广告页初始化" + "  ");
        sharedPreferenceUtil = new SharedPreferenceUtil(this);  //普通的SharedPreferenceUtil
        // The caller sets "ad" to choose the exit: 0 or a missing extra opens MainActivity, and
        // any other value just closes this screen.
        adCode = getIntent().getIntExtra("ad",0);              //广告的标记
        mSplashContainer = findViewById(R.id.splashLayout);//广告控件
        bg_view = findViewById(R.id.bg_view);
        // The ad is requested only when the layout has a splash container; the 5-second timeout
        // below is scheduled either way.
        if (mSplashContainer != null) {
            // When the ad helper runs this callback, the screen leaves through goToMainActivity,
            // the same path the timeout uses.
            AdHolder.loadSplash(mSplashContainer, null, true, () -> { goToMainActivity(); }, this);
        }
        // Schedules the exit even if the ad never loads or never calls back, so the user is never
        // stuck on this screen.
        backActivity();
    }

    /**
     * 功能:开启主界面
     */
    private void goToMainActivity() {
        // The ad callback and the timeout both lead here; only the first one leaves the screen.
        if (isFinishing()) {
            return;
        }
        // Hides the background view before the exit, whichever path called it.
        bg_view.setVisibility(View.GONE);
        if(adCode == 0){                                                    //广告标记为0则跳转首页
            TJDLog.log("toMain=========>");
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            // Clears every activity in this task's affinity stack, so Back from the main screen
            // cannot return to the splash.
            finishAffinity();
            //加载动画
            overridePendingTransition(R.anim.anim_push_bottom_in, R.anim.anim_push_bottom_out);
        }else{
            finish();
        }
    }

    /**
     * 功能:超时退出
     */

    private void backActivity() {
        // Runs on the UI thread after 5000 ms; it does nothing when the ad callback has already
        // left the screen.
        ThreadUtils.runOnUiThreadDelayed(() -> {
            goToMainActivity();
        }, 5000); //超时5秒退出
    }

}
