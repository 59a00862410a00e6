/*
 * Device management page. On every resume it shows the connected device's name, address and type,
 * looked up from DevListInfoDO by the connected address. The OTA button only shows a 3-second
 * progress dialog. The update button tears down the Bluetooth connection when DevBt_Mgr reports
 * Connect_flag 2, and the back button closes the page.
 */
package com.evdeno.tjdmain.ui_page.Act;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evdeno.comm.utils.CDownTimer;
import com.evdeno.comm.views.Vw_Dialog_Progress;
import com.evdeno.tjdmain.R;
import com.evdeno.tjdmain.db.DevListInfoDO;
import com.evdeno.tjdmain.devices.btv1.DevBt_Mgr;
import com.evdeno.tjdmain.devices.btv1.DevBt_Service;
import com.evdeno.tjdmain.icentre.BaseDataList;
import com.evdeno.tjdmain.utils.SharedPreferenceUtil;

public class PA_DevManagerActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "PA_DevManagerActivity";
    private Activity mActivity;
    private ImageButton iBtn_left;
    private Button btn_ota, btn_ota_update;
    private LinearLayout lay_ota, lay_full;
    private TextView tt_model, tt_mac, tt_version_r, tt_version_y, tt_content, tt_content_version, tt_progress,
            progesssValue;
    private ProgressBar progesss;
    private DevBt_Service mBTService;
    private SharedPreferenceUtil sp;
    /**
     * Lookup table for stored device records keyed by Bluetooth address, read in Equ_infi.
     */
    private DevListInfoDO mDevListInfoDO = new DevListInfoDO();
    private String tempAddr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pa_device_manager);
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
        // Runs on every resume so the fields follow the current connection after returning from
        // other pages.
        Equ_infi();
    }

    public void Equ_infi() {
        tempAddr = DevBt_Mgr.GetConnectedAddr();
        // Fields are filled only when the remote type is 0 and an address is connected. Otherwise
        // they keep their earlier text.
        if(DevBt_Mgr.getMe().GetRemoteType() == 0) {
            if (tempAddr != null) {
                // The record is also stored in the shared BaseDataList.mAE_DevInfo, so other code
                // reading that field sees this device.
                BaseDataList.mAE_DevInfo = mDevListInfoDO.get(tempAddr);
                tt_model.setText(BaseDataList.mAE_DevInfo.mAE_DevName);
                tt_mac.setText(tempAddr);
                String DevType = BaseDataList.mAE_DevInfo.mDevType;
                // A null device type leaves the version text as it was.
                if (null != DevType) {
                    tt_version_r.setText(DevType);
                }
            }
        }

    }

    public void init_View() {
        mActivity = this;
        sp = new SharedPreferenceUtil(mActivity);
        iBtn_left = findViewById(R.id.btn_left);
        tt_model = findViewById(R.id.tt_equ_model);
        tt_mac = findViewById(R.id.tt_equ_mac);
        tt_version_r = findViewById(R.id.tt_equ_version);
        tt_version_y = findViewById(R.id.tt_equ_version_y);

        tt_content = findViewById(R.id.tt_content_ota);
        tt_content_version = findViewById(R.id.tt_content_version);
        tt_progress = findViewById(R.id.tt_progress);
        btn_ota = findViewById(R.id.btn_ota);
        btn_ota_update = findViewById(R.id.btn_ota_update);

        lay_ota = findViewById(R.id.lay_ota);
        lay_full = findViewById(R.id.lay_full);
        progesss = findViewById(R.id.progesss1);
        progesssValue = findViewById(R.id.progesss_value1);

        iBtn_left.setOnClickListener(this);
        btn_ota.setOnClickListener(this);
        btn_ota_update.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                mActivity.finish();
                break;

            case R.id.btn_ota:
                // Shows the progress dialog for 3000 ms, and its end callback does nothing.
                Vw_Dialog_Progress.Start(mActivity, null, 3000, new CDownTimer.OnFinishListener() {

                    @Override
                    public void OnEnd() {
                    }
                });
                break;
            case R.id.btn_ota_update:
                // Only with Connect_flag equal to 2: closes the client if a service exists, resets
                // BT_STN and marks the disconnect as manual, in that order.
                if (DevBt_Mgr.BT_STN.Connect_flag == 2) {
                    if (DevBt_Mgr.getMe().mBt_service != null) {
                        DevBt_Mgr.getMe().mBt_service.close_Client();
                    }
                    DevBt_Mgr.BT_STN.Reset();
                    DevBt_Mgr.getMe().ManualDisconn_Set(true);
                }
                break;
            default:
                break;
        }
    }


}
