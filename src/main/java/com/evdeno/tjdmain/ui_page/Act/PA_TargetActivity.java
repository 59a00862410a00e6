/*
 * Lets the user choose a daily step target from a picker of fixed values and pushes the choice to
 * the connected device. onCreate builds the views and fills the picker, and each onResume reads
 * the stored target through SharedPreferenceUtil and moves the picker to it. The picker's listener
 * keeps step_num in step with the visible choice. The confirm button stores step_num, sends it
 * with L4Comm.TargetSet and waits for the device's reply under a progress dialog. The screen
 * closes once the device answers RETGoal with OK; on a timeout the dialog is stopped and the
 * screen stays open.
 */
package com.evdeno.tjdmain.ui_page.Act;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.evdeno.comm.views.PickerView;
import com.evdeno.comm.views.Vw_Dialog_Progress;
import com.evdeno.tjdmain.R;
import com.evdeno.tjdmain.db.DevListInfoDO;
import com.evdeno.tjdmain.db.UsrListInfoDO;
import com.evdeno.tjdmain.db.UsrSportParaDO;
import com.evdeno.tjdmain.utils.SharedPreferenceUtil;
import com.garveVan.tjdmain.L4M;
import com.garveVan.tjdmain.contrs.L4Comm;

import java.util.ArrayList;
import java.util.List;

public class PA_TargetActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "PA_TargetActivity";
    /*目标步数默认为8000步*/
    public static final int TARGET_STEPS[] = {4000, 4500, 5000, 5500, 6000, 6500, 7000,
            7500, 8000, 8500, 9000, 9500, 10000, 10500, 11000, 11500, 12000, 12500, 13000,
            13500, 14000, 14500, 15000, 15500, 16000, 16500, 17000, 17500, 18000, 18500, 19000,
            19500, 20000};


    private Button left_cancel, right_com;
    private Activity mActivity;
    private SharedPreferenceUtil sp;
    private ImageButton IBtn_left;
    /**
     * Current choice as a decimal string. It is written by step_select, by the picker's onSelect
     * and by the fallback in onClick, and saveDeviceInfo reads it when sending.
     */
    private String step_num;

    private DevListInfoDO mDevListInfoDO = new DevListInfoDO();
    private UsrSportParaDO mUsrSportParaDO = new UsrSportParaDO();
    private UsrListInfoDO mUsrListInfoDO = new UsrListInfoDO();
    PickerView Target_step_pv;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_target);
        init_View();
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running this here rather than in onCreate re-syncs the picker with the stored target
        // every time the screen returns to the foreground. It needs sp and Target_step_pv, which
        // init_View sets up in onCreate.
        step_select();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a progress dialog that may still be showing from saveDeviceInfo, so it does
        // not outlive the activity.
        Vw_Dialog_Progress.cancelProgressDialog();
    }

    /**
     * Loads the stored target into step_num, writing the default 8000 to preferences when nothing
     * is stored, then points the picker at the matching index.
     */
    private void step_select() {
        if(!TextUtils.isEmpty(sp.getTargetStep())){
            step_num = sp.getTargetStep();
        }else {
            step_num = "8000";
            // Persisting the default means the read a few lines below finds 8000 and selects index
            // 8.
            sp.setTargetStep("8000");
        }

        // The match is on the exact string. A stored value that is not in TARGET_STEPS, such as
        // "8200", matches no branch, so the picker keeps whatever selection it already had.
        if (!TextUtils.isEmpty(sp.getTargetStep())) {
            if (sp.getTargetStep().equals("4000")) {
                Target_step_pv.setSelected(0);
            } else if (sp.getTargetStep().equals("4500")) {
                Target_step_pv.setSelected(1);
            } else if (sp.getTargetStep().equals("5000")) {
                Target_step_pv.setSelected(2);
            } else if (sp.getTargetStep().equals("5500")) {
                Target_step_pv.setSelected(3);
            } else if (sp.getTargetStep().equals("6000")) {
                Target_step_pv.setSelected(4);
            } else if (sp.getTargetStep().equals("6500")) {
                Target_step_pv.setSelected(5);
            } else if (sp.getTargetStep().equals("7000")) {
                Target_step_pv.setSelected(6);
            } else if (sp.getTargetStep().equals("7500")) {
                Target_step_pv.setSelected(7);
            } else if (sp.getTargetStep().equals("8000")) {
                Target_step_pv.setSelected(8);
            } else if (sp.getTargetStep().equals("8500")) {
                Target_step_pv.setSelected(9);
            } else if (sp.getTargetStep().equals("9000")) {
                Target_step_pv.setSelected(10);
            } else if (sp.getTargetStep().equals("9500")) {
                Target_step_pv.setSelected(11);
            } else if (sp.getTargetStep().equals("10000")) {
                Target_step_pv.setSelected(12);
            } else if (sp.getTargetStep().equals("10500")) {
                Target_step_pv.setSelected(13);
            } else if (sp.getTargetStep().equals("11000")) {
                Target_step_pv.setSelected(14);
            } else if (sp.getTargetStep().equals("11500")) {
                Target_step_pv.setSelected(15);
            } else if (sp.getTargetStep().equals("12000")) {
                Target_step_pv.setSelected(16);
            } else if (sp.getTargetStep().equals("12500")) {
                Target_step_pv.setSelected(17);
            } else if (sp.getTargetStep().equals("13000")) {
                Target_step_pv.setSelected(18);
            } else if (sp.getTargetStep().equals("13500")) {
                Target_step_pv.setSelected(19);
            } else if (sp.getTargetStep().equals("14000")) {
                Target_step_pv.setSelected(20);
            } else if (sp.getTargetStep().equals("14500")) {
                Target_step_pv.setSelected(21);
            } else if (sp.getTargetStep().equals("15000")) {
                Target_step_pv.setSelected(22);
            } else if (sp.getTargetStep().equals("15500")) {
                Target_step_pv.setSelected(23);
            } else if (sp.getTargetStep().equals("16000")) {
                Target_step_pv.setSelected(24);
            } else if (sp.getTargetStep().equals("16500")) {
                Target_step_pv.setSelected(25);
            } else if (sp.getTargetStep().equals("17000")) {
                Target_step_pv.setSelected(26);
            } else if (sp.getTargetStep().equals("17500")) {
                Target_step_pv.setSelected(27);
            } else if (sp.getTargetStep().equals("18000")) {
                Target_step_pv.setSelected(28);
            } else if (sp.getTargetStep().equals("18500")) {
                Target_step_pv.setSelected(29);
            } else if (sp.getTargetStep().equals("19000")) {
                Target_step_pv.setSelected(30);
            } else if (sp.getTargetStep().equals("19500")) {
                Target_step_pv.setSelected(31);
            } else if (sp.getTargetStep().equals("20000")) {
                Target_step_pv.setSelected(32);
            }
        } else {
            // Falls back to index 8, which is 8000 in TARGET_STEPS.
            Target_step_pv.setSelected(8);
        }
    }

    /**
     * Creates sp and binds the picker and buttons. All three buttons share onClick, and the picker
     * is filled here so that onResume has entries to select from.
     */
    public void init_View() {
        mActivity = this;
        sp = new SharedPreferenceUtil(this);
        IBtn_left = (ImageButton) findViewById(R.id.Ibtn_left);
        Target_step_pv = (PickerView) findViewById(R.id.step_pv);

        left_cancel = (Button) findViewById(R.id.left_cancel);
        right_com = (Button) findViewById(R.id.right_com);
        left_cancel.setOnClickListener(this);
        right_com.setOnClickListener(this);
        IBtn_left.setOnClickListener(this);
        Target_step_view();
    }

    /**
     * Fills the picker from TARGET_STEPS as decimal strings. Whatever string is picked is kept as
     * step_num and is sent as-is on confirm.
     */
    public void Target_step_view() {
        List<String> data = new ArrayList<>();
        for (int i = 0; i < TARGET_STEPS.length; i++) {
            data.add(TARGET_STEPS[i] + "");
        }
        Target_step_pv.setData(data);
        Target_step_pv.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                step_num = text;
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Cancel closes the screen without sending, and confirm stores and sends. Clicks from any
        // other view, including IBtn_left, match neither branch and do nothing.
        int id = v.getId();
        if (id == R.id.left_cancel) {
            Vw_Dialog_Progress.cancelProgressDialog();
            mActivity.finish();
        } else if (id == R.id.right_com) {
            if (!TextUtils.isEmpty(step_num)) {
                // The target is stored before the device confirms it, so the saved value changes
                // even if the send later times out.
                sp.setTargetStep(step_num);
            } else {
                // This fallback is sent to the device but not written to preferences.
                step_num = "8000";
            }
            saveDeviceInfo();

        }

    }

    /**
     * 显示提示dialog
     */
    private void saveDeviceInfo() {
        // Sends the target first, then opens a progress dialog and installs the result listener.
        // Results are handled on the UI thread because they touch the dialog and may finish the
        // activity.
        L4Comm.TargetSet(step_num);
        Vw_Dialog_Progress.Start(mActivity, null, 10000);
        L4M.SetResultListener(new L4M.BTResultListenr() {
            @Override
            public void On_Result(final String tTypeInfo, final String tStrDat, Object obj) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only a RETGoal reply carrying OK counts as success and closes the
                        // screen. A type containing TIMEOUT stops the dialog and removes the
                        // listener so later results are ignored. Any other result leaves the
                        // dialog showing.
                        if (tTypeInfo.equals("RETGoal") && tStrDat.equals("OK")) {
                            Vw_Dialog_Progress.cancelProgressDialog();
                            mActivity.finish();
                        } else if (tTypeInfo.contains("TIMEOUT")) {
                            Vw_Dialog_Progress.Stop(mActivity, null);
                            L4M.SetResultListener(null);
                        }
                    }
                });
            }
        });
    }
}
