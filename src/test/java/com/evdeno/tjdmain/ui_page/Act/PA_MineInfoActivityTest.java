/*
 * Tests profile editing on PA_MineInfoActivity with a watch connected. choose waits for the
 * BTPP_WKR link to go idle, opens a row's dialog, picks a radio and confirms with btn_b. The test
 * walks through units, time format, height and weight wheels, the birthday picker and the step
 * target on PA_TargetActivity. Each time it checks both what the watch received and what L4M
 * stores. Then it powers the watch off and checks that edits needing the watch are refused. L4M
 * values outlive the test within the JVM, which is why the units are set back to metric.
 */
package com.evdeno.tjdmain.ui_page.Act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;
import static standin.watch.AppLink.waitFor;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.evdeno.comm.views.wheel.WVDialogTwo;
import com.evdeno.tjdmain.R;
import com.evdeno.tjdmain.devices.btv1.BTPP_WKR;
import com.evdeno.tjdmain.utils.SharedPreferenceUtil;
import com.garveVan.tjdmain.L4M;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.watch.AppLink;
import standin.watch.StandinWatch;

@RunWith(RobolectricTestRunner.class)
public class PA_MineInfoActivityTest {

    private static void choose(PA_MineInfoActivity act, int row, int radio) {
        // Waits until no command is pending, so the dialog's command is not sent while an earlier
        // one is still waiting for its reply.
        waitFor("the link to be free", () -> BTPP_WKR.SendcmdAtom.isWait == 0);
        act.findViewById(row).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(radio).performClick();
        dialog.findViewById(R.id.btn_b).performClick();
    }

    /**
     * Unit and time format edits are pushed to the watch and saved, height and weight are
     * converted as picked, the birthday dialog reopens on the picked day, and the step target
     * goes to it; once the watch is gone, an edit that needs it is refused; an empty name always is.
     */
    @Test
    public void profileAndTargetEditsReachTheWatchAndAreSaved() {
        StandinWatch w = new StandinWatch("C0:00:00:00:00:07", "W7", StandinWatch.TEXT);
        AppLink.connect(w);
        ActivityController<PA_MineInfoActivity> controller = Robolectric.buildActivity(PA_MineInfoActivity.class).setup();
        PA_MineInfoActivity act = controller.get();
        // the first open saves defaults (imperial outside CN: 5'7", 130 lb) and asks the watch its language
        choose(act, R.id.rl_unit, R.id.rbtn_b);
        // The watch's units field changes once the metric choice reaches it.
        waitFor("the units", () -> "H,W,0".equals(w.units));
        assertEquals("CM KG", L4M.GetUserUnit());
        // The imperial defaults convert as follows: 5'7" is 67 in, or 170.18 cm, shown as 170CM.
        // 130 lb × 0.4536 is 58.97 kg, stored as 59KG.
        assertEquals("170CM", ((TextView) act.findViewById(R.id.tv_height)).getText().toString());
        assertEquals("59KG", L4M.GetUserWeight());
        choose(act, R.id.rl_time, R.id.rbtn_a);
        waitFor("the time format", () -> "12".equals(w.timeFormat));
        // The 12-hour choice is stored in L4M as "0".
        assertEquals("0", L4M.GetTimeMode());

        // picked height and weight are what a switch to inches and pounds converts
        act.findViewById(R.id.rl_height).performClick();
        WVDialogTwo wheel = (WVDialogTwo) ShadowDialog.getLatestDialog();
        // A wheel item's index is the value minus the wheel's first value. Height starts at 44, so
        // item 139 is 183 cm; weight starts at 20, so item 57 is 77 kg.
        wheel.wv_a.setCurrentItem(183 - 44);
        wheel.btn_b.performClick();
        act.findViewById(R.id.rl_weight).performClick();
        wheel = (WVDialogTwo) ShadowDialog.getLatestDialog();
        wheel.wv_a.setCurrentItem(77 - 20);
        wheel.btn_b.performClick();
        choose(act, R.id.rl_unit, R.id.rbtn_a);
        // 183 cm is 72.05 in, or 6'0". 77 kg × 2.2046 is 169.75 lb, stored as 169LB, so pounds are
        // cut rather than rounded.
        assertEquals("6'0\"ft-in", L4M.GetUserHeight());
        assertEquals("169LB", L4M.GetUserWeight());
        choose(act, R.id.rl_unit, R.id.rbtn_b); // back to metric, as later tests of this JVM expect

        // the birthday dialog reopens on the picked day, though outside CN the label reads month first
        act.findViewById(R.id.rl_birthday).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so 10 is November.
        date.updateDate(1987, 10, 23);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the date-set callback run before the dialog is reopened.
        shadowOf(Looper.getMainLooper()).idle();
        act.findViewById(R.id.rl_birthday).performClick();
        DatePicker reopened = ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker();
        assertEquals(1987, reopened.getYear());
        assertEquals(10, reopened.getMonth());
        assertEquals(23, reopened.getDayOfMonth());

        // The target is preset, so the target screen's confirm button sends 10000 to the watch.
        new SharedPreferenceUtil(act).setTargetStep("10000");
        PA_TargetActivity target = Robolectric.buildActivity(PA_TargetActivity.class).setup().get();
        waitFor("the link to be free", () -> BTPP_WKR.SendcmdAtom.isWait == 0);
        target.findViewById(R.id.right_com).performClick();
        waitFor("the goal", () -> w.goal == 10000);
        // The watch's reply finishes the target screen.
        waitFor("the reply closing the screen", target::isFinishing);

        w.powerOff();
        // The flag leaves 2 once the link drops.
        waitFor("the link to drop", () -> L4M.Get_Connect_flag() != 2);
        Dialog last = ShadowDialog.getLatestDialog();
        act.findViewById(R.id.rl_gender).performClick();
        // The same latest dialog shows that the gender tap opened nothing while the watch was
        // gone.
        assertSame(last, ShadowDialog.getLatestDialog());
        String name = L4M.GetUserName();
        act.findViewById(R.id.rl_Name).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edt_content_input)).setText("");
        input.findViewById(R.id.btn_b).performClick();
        // An empty name leaves the old name both in L4M and on the label.
        assertEquals(name, L4M.GetUserName());
        assertEquals(name, ((TextView) act.findViewById(R.id.tv_Name)).getText().toString());
        controller.pause().stop().destroy();
    }
}
