/*
 * Shows the out-of-range alert settings from the XML resource. The activity holds no logic; the
 * values are stored in and read from the default shared preferences.
 */
package com.jalrarel.bluetoothle;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.evdeno.tjdmain.R;

/**
 * The out-of-range alert settings of the vendor watch (alert on or off, ring, vibrate), kept in
 * the default preferences that LocalPxpFmpController reads.
 */
public class AlertSettingPreference extends PreferenceActivity {
    /**
     * LocalPxpFmpController reads these three keys with a default of true, so until the user
     * changes them, alerting, ringing and vibrating are all on.
     */
    public static final String KEY_ALERT_ENABLER = "alert_enabler";
    public static final String KEY_ALERT_RINGTONE = "alert_ringtone";
    public static final String KEY_ALERT_VIBRATION = "alert_vibration";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.alert_setting_preference);
    }
}
