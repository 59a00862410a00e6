/*
 * Builds one switch per entry of NotificationDataManager.PUSH_KEYS, labelled from a string array
 * in the same order. Each toggle is written straight to ICC_APPData as 1 or 0, with no save step.
 */
package com.evdeno.other.uiviews;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.evdeno.tjdmain.R;
import com.evdeno.tjdmain.icentre.ICC_APPData;
import com.jalrarel.app.notification.NotificationDataManager;

/**
 * Which apps' notifications, and whether calls and SMS, go to the watch: one switch each, saved at
 * once under the ICC_APPData keys that NotiLService and the vendor watch's notification path read.
 */
public class NotificationAppListActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_app_list);
        LinearLayout list = (LinearLayout) findViewById(R.id.ll_notification_apps);
        // labels is matched to PUSH_KEYS by position. Both must list the same entries in the same
        // order, and labels must be at least as long.
        String[] labels = getResources().getStringArray(R.array.vendor_notification_app_labels);
        for (int i = 0; i < NotificationDataManager.PUSH_KEYS.length; i++) {
            final String key = NotificationDataManager.PUSH_KEYS[i];
            // Inflated without attaching: the parent only supplies layout params, and addView
            // below adds the switch once.
            Switch sw = (Switch) getLayoutInflater().inflate(R.layout.item_notification_app, list, false);
            sw.setText(labels[i]);
            // Only a stored 1 shows as on. Any other value shows as off.
            sw.setChecked(ICC_APPData.GetInstance().getIntData(key) == 1);
            sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The key is captured per iteration, so each switch writes only its own entry.
                    ICC_APPData.GetInstance().setIntData(key, isChecked ? 1 : 0);
                }
            });
            list.addView(sw);
        }
    }
}
