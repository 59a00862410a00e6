/*
 * Runs a search screen with a radar animation, start and stop buttons, and a second button whose
 * clicks BTMTK_Ctr handles. init_View binds the views, lets BTMTK_Ctr set up that button with its
 * two drawables, and registers mBTResultListenr with L4M; the start and stop buttons register it
 * again. Commands go out through L4Comm.FindDevice2, and replies come back to the listener as type
 * and result strings. The listener then schedules BTMTK_Ctr's stop state or starts and stops the
 * phone ringtone.
 */
package com.evdeno.tjdmain.ui_page.Act;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.evdeno.comm.views.Vw_RadarView;
import com.evdeno.tjdmain.R;
import com.evdeno.tjdmain.ctrls.BTMTK_Ctr;
import com.evdeno.tjdmain.utils.RingController;
import com.garveVan.tjdmain.L4M;
import com.garveVan.tjdmain.contrs.L4Comm;

public class PA_FindActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "PA_FindActivity";
    private Vw_RadarView vw_radarView;
    private ImageButton iBtn_left;
    private ImageView btn_findme;
    private Button btn_start,btn_stop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find);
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

    /**
     * Must run after setContentView, because every findViewById here needs the inflated layout; it
     * also hands btn_findme's id and drawables to BTMTK_Ctr, which then handles that button's
     * clicks through FindeDevice_onClick.
     */
    public void init_View() {
        iBtn_left = (ImageButton) findViewById(R.id.btn_left);
        iBtn_left.setOnClickListener(this);

        btn_findme = (ImageView) findViewById(R.id.btn_findme);
        btn_findme.setOnClickListener(this);

        btn_start = (Button) findViewById(R.id.btn_start_search);
        btn_start.setOnClickListener(this);
        btn_stop = (Button) findViewById(R.id.btn_stop_search);
        btn_stop.setOnClickListener(this);
        vw_radarView = (Vw_RadarView) findViewById(R.id.vw_radarView);

        BTMTK_Ctr.getMe().Init_FindeDevice_config();
        BTMTK_Ctr.getMe().Init_FindeDevice_view(this,R.id.btn_findme,R.drawable.move_icon_begin,R.drawable.move_icon_stop);
        L4M.SetResultListener(mBTResultListenr);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                this.finish();
                break;
            case R.id.btn_findme:
                BTMTK_Ctr.getMe().FindeDevice_onClick(v);
                break;
            // Start and stop mirror each other: start sends FindDevice2(2) and stop sends
            // FindDevice2(0), and each swaps the radar view and button visibilities so only one of
            // the two buttons shows at a time.
            case R.id.btn_start_search:
                vw_radarView.setVisibility(View.VISIBLE);
                btn_start.setVisibility(View.GONE);
                btn_stop.setVisibility(View.VISIBLE);
                L4Comm.FindDevice2(2);
                vw_radarView.start();
                L4M.SetResultListener(mBTResultListenr);
                break;
            case R.id.btn_stop_search:
                vw_radarView.setVisibility(View.GONE);
                btn_start.setVisibility(View.VISIBLE);
                btn_stop.setVisibility(View.GONE);
                L4Comm.FindDevice2(0);
                vw_radarView.stop();
                L4M.SetResultListener(mBTResultListenr);
            default:
                break;
        }
    }


    /**
     * Type strings not matched below, and a StartFindDevice reply, cause no action; tTypeInfo and
     * tStrDat must be non-null, because equals is called on them directly.
     */
    L4M.BTResultListenr mBTResultListenr = new L4M.BTResultListenr() {
        @Override
        public void On_Result(String tTypeInfo, String tStrDat, Object msg) {
            // Running on the UI thread means Looper.myLooper() at the Handler below is the main
            // looper, so the delayed stopFindState runs there too.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (tTypeInfo.equals("StartFindDevice")) {
                        if (tStrDat.equals("OK")) {

                        }
                    } else if (tTypeInfo.equals("StopFindDevice")) {
                        if (tStrDat.equals("OK")) {
                            Handler mHandler = new Handler(Looper.myLooper());
                            mHandler.postDelayed(new Runnable() {//当前线程，1秒后执行
                                @Override
                                public void run() {
                                    BTMTK_Ctr.getInstance().stopFindState();

                                }
                            }, 1000);
                        }
                    } else if (tTypeInfo.equals("StartFindAPP")) {//开始寻找手机
                        // Only an "OK" result starts the ringtone and any other StartFindAPP
                        // result is ignored; StopFindAPP likewise needs "OK" before the ring
                        // stops.
                        if (tStrDat.equals("OK")) {
                            Log.i("PA_FindActivity", "找手机开始CallBack--->");
                            RingController.startRing(PA_FindActivity.this);
                        }
                    } else if (tTypeInfo.equals("StopFindAPP")) {//停止寻找手机
                        if (tStrDat.equals("OK")) {
                            Log.i("PA_FindActivity", "找手机结束CallBack--->");
                            RingController.stopRing(PA_FindActivity.this);
                        }
                    }
                }
            });
        }
    };

}
