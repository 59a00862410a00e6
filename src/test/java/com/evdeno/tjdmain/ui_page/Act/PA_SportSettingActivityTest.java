/*
 * Tests the sport settings screen. The goal is typed into an input dialog and the countdown is
 * picked on a wheel, and both are read back from SharedPreferenceUtil and the countdown label.
 */
package com.evdeno.tjdmain.ui_page.Act;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.evdeno.comm.views.wheel.WVDialogTwo;
import com.evdeno.tjdmain.R;
import com.evdeno.tjdmain.utils.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PA_SportSettingActivityTest {

    @Test
    public void goalAndCountdownAreSaved() {
        PA_SportSettingActivity activity = Robolectric.setupActivity(PA_SportSettingActivity.class);
        activity.findViewById(R.id.rl_sport_goal).performClick();
        Dialog goal = ShadowDialog.getLatestDialog();
        ((EditText) goal.findViewById(R.id.edt_content_input)).setText("3000");
        goal.findViewById(R.id.btn_b).performClick();

        activity.findViewById(R.id.rl_sport_downcount).performClick();
        WVDialogTwo countdown = (WVDialogTwo) ShadowDialog.getLatestDialog();
        // The wheel opens on index 4; the value is the index plus 1, so the default is 5.
        assertEquals(4, countdown.wv_a.getCurrentItem());
        // Index 2 is saved as "3".
        countdown.wv_a.setCurrentItem(2);
        countdown.btn_b.performClick();

        SharedPreferenceUtil sp = new SharedPreferenceUtil(activity);
        assertEquals("3000", sp.getMovTarget());
        assertEquals("3", sp.getReciprocal());
        assertEquals("3", ((TextView) activity.findViewById(R.id.tv_sport_downcount_set)).getText().toString());
    }
}
