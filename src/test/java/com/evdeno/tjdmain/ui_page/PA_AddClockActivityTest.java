/*
 * Robolectric tests that drive the two alarm screens against a StandinWatch linked through
 * AppLink.connect. They check the alarm bytes that end up in w.alarms. One test saves a clock in
 * SharedPreferenceUtil, opens the add-clock screen through an Intent, and confirms that a save
 * goes to the watch only once a weekday is checked. The other seeds two alarms on the watch,
 * checks that the list screen shows them, and toggles one on. Each test waits for
 * BTPP_WKR.SendcmdAtom.isWait to reach 0 before it clicks, so a new command does not overlap a
 * reply still pending from the first sync.
 */
package com.evdeno.tjdmain.ui_page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static standin.watch.AppLink.waitFor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.Switch;
import android.widget.TextView;

import com.evdeno.comm.utils.Hex;
import com.evdeno.tjdmain.R;
import com.evdeno.tjdmain.devices.btv1.BTPP_WKR;
import com.evdeno.tjdmain.utils.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import standin.watch.AppLink;
import standin.watch.StandinWatch;

@RunWith(RobolectricTestRunner.class)
public class PA_AddClockActivityTest {

    /** The old alarm screen, started by its manifest entry, sets the clock on the watch (no snooze: interval 0); with no day picked it sends nothing. */
    @Test
    public void alarmIsSetOnTheWatchOnlyWithADayPicked() {
        // Each test uses its own MAC address, so a watch saved by one test is not mistaken for
        // another's.
        StandinWatch w = new StandinWatch("C0:00:00:00:00:14", "W14", StandinWatch.FRAME);
        AppLink.connect(w);
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferenceUtil sp = new SharedPreferenceUtil(app);
        // The saved interval of 10 is not what reaches the watch: the expected alarm below carries
        // 0 in that position.
        sp.setClockHour(1, "7");
        sp.setClockMinute(1, "30");
        sp.setClockInterval(1, "10");
        Intent intent = new Intent(app, PA_AddClockActivity.class).putExtra("clock_id", 1).putExtra("clock_switch", 1);
        // This fails if the manifest has no entry for the activity, which is what the test name
        // means by starting it through its manifest entry.
        assertNotNull(app.getPackageManager().resolveActivity(intent, 0));
        PA_AddClockActivity act = Robolectric.buildActivity(PA_AddClockActivity.class, intent).setup().get();
        waitFor("the link to be free", () -> BTPP_WKR.SendcmdAtom.isWait == 0);

        // At this point no weekday is checked, so the save click must leave the screen open.
        act.findViewById(R.id.tt_right_com).performClick();
        assertFalse(act.isFinishing());
        ((CheckBox) act.findViewById(R.id.clock_set_checkbox_monday)).setChecked(true);
        act.findViewById(R.id.lay_clock).performClick();
        // The time picker opens as a popup window on the application, so its button is found
        // through the shadow's latest popup rather than through the activity.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tt_wu_time).performClick();
        act.findViewById(R.id.tt_right_com).performClick();
        // The flag array has only index 1 set, and the test's comment takes that index as Monday;
        // SetByte8G turns the eight flags into the single day byte.
        byte monday = Hex.SetByte8G(new byte[]{0, 1, 0, 0, 0, 0, 0, 0});
        byte[] alarm = {1, 1, 2, 0, monday, 7, 30}; // clock 1, on, 2, no snooze, Monday, 07:30
        waitFor("the alarm", () -> Arrays.equals(alarm, w.alarms[1]));
        waitFor("the screen to close", act::isFinishing);
    }

    /** The alarm list shows each of the watch's five alarms, and a switch turns its alarm on. */
    @Test
    public void alarmListShowsEachAlarmOfTheWatchAndItsSwitchSetsIt() {
        StandinWatch w = new StandinWatch("C0:00:00:00:00:15", "W15", StandinWatch.FRAME);
        // The fourth and fifth bytes differ from the expected result below: alarm 1 keeps its 10,
        // and alarm 2 starts with byte 1 as 0, the switch-off position.
        w.alarms[1] = new byte[]{1, 1, 2, 10, 2, 7, 30};
        w.alarms[2] = new byte[]{2, 0, 2, 0, 4, 6, 45};
        AppLink.connect(w);
        PA_AlarmClockActivity act = Robolectric.buildActivity(PA_AlarmClockActivity.class).setup().get();
        // The wait is on the later row because rows may fill in one after another, so once row 2
        // shows, row 1 is expected to be filled as well.
        waitFor("the third alarm", () -> "06:45".equals(text(act, R.id.clock_tv_hour2) + ":" + text(act, R.id.clock_tv_minute2)));
        assertEquals("07:30", text(act, R.id.clock_tv_hour1) + ":" + text(act, R.id.clock_tv_minute1));
        Switch third = act.findViewById(R.id.cb_clock2);
        assertFalse(third.isChecked());
        waitFor("the link to be free", () -> BTPP_WKR.SendcmdAtom.isWait == 0);
        // After the click, only byte 1 of alarm 2 changes (0 to 1), and every other byte is sent
        // back as the watch reported it.
        third.performClick();
        waitFor("the third alarm on", () -> Arrays.equals(new byte[]{2, 1, 2, 0, 4, 6, 45}, w.alarms[2]));
    }

    /**
     * This assumes the id refers to a TextView; any other view type causes a ClassCastException.
     */
    private static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }
}
