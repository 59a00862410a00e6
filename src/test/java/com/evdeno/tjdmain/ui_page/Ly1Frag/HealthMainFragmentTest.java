package com.evdeno.tjdmain.ui_page.Ly1Frag;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static standin.watch.AppLink.waitFor;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.evdeno.other.uiviews.NotificationAppListActivity;
import com.evdeno.tjdmain.permissions.PermissionGroup;
import com.evdeno.tjdmain.ui_page.Act.PA_CameraAty;
import com.evdeno.tjdmain.ui_page.Act.PA_FindActivity;
import com.evdeno.tjdmain.ui_page.Act.PA_FunDataActivity;
import com.evdeno.tjdmain.ui_page.Act.PA_SearchDevActivity;
import com.evdeno.tjdmain.ui_page.Act.PushQRCodeActivity;
import com.evdeno.tjdmain.ui_page.Act.WallDialActivity;
import com.garveVan.tjdmain.L4M;
import com.jalrarel.app.applist.ApplistActivity;
import com.jalrarel.bluetoothle.AlertSettingPreference;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.yzq.zxinglibrary.encode.CodeCreator;

import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evdeno.comm.utils.TimeUtils;
import com.evdeno.comm.views.Vw_CircularSeekBar;
import com.evdeno.comm.views.calendar.CalendarView;
import com.evdeno.tjdmain.MainActivity;
import com.evdeno.tjdmain.R;
import com.evdeno.tjdmain.StandIns;
import com.evdeno.tjdmain.db.AE_PedoDDO;
import com.evdeno.tjdmain.icentre.BaseDataList;
import com.evdeno.tjdmain.ui_page.Act.PA_GoalSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Calendar;

import standin.servers.StandInServers;
import standin.watch.AppLink;
import standin.watch.StandinWatch;

/** The health tab and its drawer on the app linked to the stand-in watch. */
@RunWith(RobolectricTestRunner.class)
public class HealthMainFragmentTest {

    /**
     * Today's date as yyyy-MM-dd, the prefix for reading times such as TODAY + " 08:30:00";
     * TrendMainFragmentTest uses it too.
     */
    static final String TODAY = TimeUtils.Get_DTStr_Now("yyyy-MM-dd");

    /** The app linked to w, by default a watch with every health function. */
    static void link(StandinWatch w) {
        // The default is set only when devType is still empty, so a test that set its own type
        // beforehand, as the drawer test does, keeps it.
        if (w.devType.isEmpty()) w.devType = "_GHPOTWN";
        AppLink.connect(w);
    }

    /** MainActivity, on its health tab. */
    static MainActivity start() {
        // setup() takes the activity through create, start and resume; the two idle seconds then
        // run the work the tabs posted while starting.
        MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(2);
        return act;
    }

    static void idle(int seconds) {
        // Robolectric's main looper is paused, so posted and delayed tasks run only when the test
        // advances its clock; idleFor moves it forward and runs every task that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static HealthMainFragment health(MainActivity act) {
        // Finds the tab by the tag held in a string resource, so it returns null if that tag
        // changes; the cast assumes the fragment found is the health one.
        return (HealthMainFragment) act.getSupportFragmentManager().findFragmentByTag(act.getString(R.string.strid_health_fg));
    }

    /** The health page at pager position i, made current. */
    static View page(HealthMainFragment h, int i) {
        // Switching the pager first makes the wanted page current; the idle that follows lets its
        // fragment be created and laid out.
        h.myViewPager.setCurrentItem(i);
        idle(1);
        // Child fragments carry a 1-based "Index" argument, so pager position i matches Index i +
        // 1. get() throws when no such fragment has been created yet.
        return h.getChildFragmentManager().getFragments().stream()
                .filter(f -> f.getArguments().getInt("Index") == i + 1).findFirst().get().getView();
    }

    static String text(View v, int id) {
        // Throws ClassCastException if the id belongs to a view that is not a TextView.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void pagesShowTheDataOfThePickedDay() {
        // the day the calendar's third row starts with, in the month before this one
        Calendar c = Calendar.getInstance();
        // Going to the first day of last month and adding 15 - DAY_OF_WEEK gives the Sunday that
        // starts the grid's third week row. For example, if the 1st is a Wednesday (DAY_OF_WEEK
        // 4), 1 + 11 gives the 12th: the rows start on the previous month's 29th, then the 5th,
        // then the 12th.
        c.add(Calendar.MONTH, -1);
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.DAY_OF_MONTH, 15 - c.get(Calendar.DAY_OF_WEEK));
        // Built from plain ints, so there are no leading zeros, for example 2024-3-12. This is the
        // form the picker is expected to return and the date label to show.
        String picked = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
        // The MAC differs in each test, so the rows stored for one watch do not show up for
        // another.
        StandinWatch w = new StandinWatch("C0:00:00:00:08:01", "W81", StandinWatch.TEXT);
        // Today's steps of 1000 and heart rate of 71 are what the today page must show before a
        // day is picked.
        w.steps.add(new StandinWatch.Steps(TODAY + " 08:00:00", 1000, 8000, 400));
        w.heart.add(new StandinWatch.Reading(TODAY + " 08:30:00", 71));
        link(w);
        // an earlier day's total, stored by an earlier sync
        BaseDataList.AE_PedoDDat d = new BaseDataList.AE_PedoDDat();
        d.mAE_DevCode = w.mac;
        // The padded form from DateFmt_1to01 is the one stored, while the picker still reports the
        // unpadded string.
        d.mDate = TimeUtils.DateFmt_1to01(picked);
        d.mTime = "21:00:00";
        d.mDateTime = d.mDate + " " + d.mTime;
        d.mStep = "1500";
        d.mDistance = "11000";
        d.mCalorie = "600";
        new AE_PedoDDO().save(d);
        // The activity starts only after the row is saved, so that the row already exists when the
        // day is picked.
        MainActivity act = start();
        HealthMainFragment h = health(act);

        // today, oxygen and temperature pages too, as the watch supports them
        assertEquals(7, h.myViewPager.getAdapter().getCount());
        View today = page(h, 0);
        assertEquals("1000", text(today, R.id.tvId_SetpCount));
        assertEquals("71", text(today, R.id.tvId_heartrate));

        // the date picker: last month, the first day of its third row
        today.findViewById(R.id.tv_date).performClick();
        // The date label starts CalendarView for a result. The test then builds that activity
        // itself from the same intent, because Robolectric does not launch it.
        ShadowActivity.IntentForResult pick = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(CalendarView.class.getName(), pick.intent.getComponent().getClassName());
        CalendarView cal = Robolectric.buildActivity(CalendarView.class, pick.intent).setup().get();
        cal.findViewById(R.id.btn_last_month).performClick();
        View grid = cal.findViewById(R.id.calendar);
        // x is half of one of the grid's seven columns, so the tap lands in the first (Sunday)
        // column. The grid has seven equal rows, so height / 2 is row 3.5, the middle of the
        // fourth row, which is the third week. This agrees with the date worked out above.
        float x = grid.getWidth() / 14f, y = grid.getHeight() / 2f; // a row of weekday names, then six weeks
        // A down event and an up event at the same point, 20 ms apart, make a tap on that cell.
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(Activity.RESULT_OK, shadowOf(cal).getResultCode());
        Intent result = shadowOf(cal).getResultIntent();
        assertEquals(picked, result.getStringExtra("Date"));
        // The result goes back to MainActivity under the original request, which lets the fragment
        // reload the page for that date.
        shadowOf(act).receiveResult(pick.intent, Activity.RESULT_OK, result);
        assertEquals(picked, text(today, R.id.tv_date));
        // 1500 comes from the stored row, which shows the step count was read back for the picked
        // day.
        assertEquals("1500", text(today, R.id.tvId_SetpCount));

        // the steps page's goal opens the goal screen, whose goal goes to the watch
        page(h, 1).findViewById(R.id.lay_step_target).performClick();
        Intent goal = shadowOf(act).getNextStartedActivity();
        assertEquals(PA_GoalSetting.class.getName(), goal.getComponent().getClassName());
        PA_GoalSetting set = Robolectric.buildActivity(PA_GoalSetting.class, goal).setup().get();
        ((Vw_CircularSeekBar) set.findViewById(R.id.csb)).setProgress(120);
        assertEquals("12000", text(set.getWindow().getDecorView(), R.id.tv_goal));
        set.findViewById(R.id.btn_save).performClick();
        // Saving sends the goal to the watch on another thread, so the test waits both for the
        // watch to hold 12000 and for the screen to finish.
        waitFor("the goal", () -> w.goal == 12000);
        waitFor("the goal saved", set::isFinishing);
    }

    @Test
    public void refreshAndMeasureButtonsReachTheWatch() {
        StandinWatch w = new StandinWatch("C0:00:00:00:08:02", "W82", StandinWatch.TEXT);
        // Values the watch returns when a measurement starts. 131 and 85 appear together as
        // "131/85", and temperatureNow is in tenths of a degree, so 371 appears as "37.1".
        w.heartNow = 88;
        w.highNow = 131;
        w.lowNow = 85;
        w.oxygenNow = 96;
        w.temperatureNow = 371;
        link(w);
        MainActivity act = start();
        HealthMainFragment h = health(act);

        // pull to refresh on the sleep page asks the watch for the sleep records
        page(h, 2);
        // Clearing the log means the contains check can match only commands sent after this point.
        w.received.clear();
        AppLink.linked(); // a command still waiting for its reply makes the app refuse a new one
        h.onRefresh();
        waitFor("the sleep request", () -> w.received.toString().contains("X0,GET,3#"));

        // each measure button starts its measurement on the watch; its result shows on the page
        int[][] pages = {
                {3, R.id.btn_heartrate_start, R.id.tv_circle_heartrate},
                {4, R.id.btn_bloodpress_start, R.id.tv_circle_bloodpress},
                {5, R.id.btn_bldoxy_start, R.id.tv_circle_bldoxy},
                {6, R.id.btn_tempt_start, R.id.tv_temptHead}};
        // These entries line up by index with the rows of pages and with shown: the command each
        // button sends, then the text its result produces.
        String[] commands = {"X1,SET,HrvOpen,1", "X1,SET,BldPrOpen,1", "X1,SET,BOxyOpen,1", "X1,SET,BTmpOpen,1"};
        String[] shown = {"88", "131/85", "96", "37.1"};
        for (int i = 0; i < pages.length; i++) {
            View v = page(h, pages[i][0]);
            // Freed again before every button, for the same reason as before the refresh, because
            // the previous measurement may still be holding the link.
            AppLink.linked();
            v.findViewById(pages[i][1]).performClick();
            // Copied into locals that are never reassigned, because the waitFor lambdas cannot
            // capture the loop variable i or the array rows it indexes.
            String command = commands[i];
            waitFor(command, () -> w.received.toString().contains(command));
            int valueId = pages[i][2];
            String expected = shown[i];
            waitFor(expected, () -> expected.equals(text(v, valueId)));
        }
    }

    /**
     * Native graphics mode makes Bitmap drawing and PNG compression produce real pixels, which the
     * QR picture at the end depends on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void drawerItemsOpenTheirScreensOrReachTheWatch() throws Exception {
        StandinWatch w = new StandinWatch("C0:00:00:00:08:03", "W83", StandinWatch.TEXT);
        w.devType = "_GHPOTWND,240@240@512@1@M@T@S@H"; // takes dials and wallpapers of 240 x 240
        link(w);
        MainActivity act = start();
        Application app = act.getApplication();
        // The drawer entries need Bluetooth permissions to open their screens; without them a
        // click may start a permission flow instead.
        shadowOf(app).grantPermissions(PermissionGroup.BLE_PERMISSIONS);
        View v = health(act).getView();
        // btn_left opens the drawer whose entries are clicked below.
        v.findViewById(R.id.btn_left).performClick();
        // Pairs of drawer entry id and the activity it must start. Two different entries,
        // rl_sport5 and rl_sportDial, both lead to ApplistActivity.
        Object[][] items = {
                {R.id.rl_sport, PA_SearchDevActivity.class},
                {R.id.rl_sport2, NotificationAppListActivity.class},
                {R.id.rl_sport5, ApplistActivity.class},
                {R.id.rl_sport6, AlertSettingPreference.class},
                {R.id.rl_sportDial, ApplistActivity.class},
                {R.id.ll_push_qr_code, PushQRCodeActivity.class},
                {R.id.rl_fun_sdata, PA_FunDataActivity.class},
                {R.id.rl_wall_dial_push, WallDialActivity.class}};
        // The dial push entry appears only once the linked watch's type has been read, so the loop
        // must wait for it to become visible.
        waitFor("the dial push entry", () -> v.findViewById(R.id.rl_wall_dial_push).getVisibility() == View.VISIBLE);
        for (Object[] item : items) {
            v.findViewById((Integer) item[0]).performClick();
            // getNextStartedActivity removes the intent from the queue, so each assertion sees
            // only the start caused by its own click. A click that starts nothing returns null,
            // and the getComponent call then throws.
            assertEquals(((Class<?>) item[1]).getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }

        // remote camera: the shutter screen opens
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        v.findViewById(R.id.rl_sport1).performClick();
        assertEquals(PA_CameraAty.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // sync all asks the watch for today's data
        w.received.clear();
        // Only commands sent after the clear above can satisfy the check on "X0,GET,1#".
        v.findViewById(R.id.rl_sport4).performClick();
        waitFor("the sync", () -> w.received.toString().contains("X0,GET,1#"));

        // weather: the weather of the phone's place goes to the watch
        StandInServers servers = StandIns.start();
        servers.weather.place("Shenzhen", 22.54, 114.06).day(24, 31, "01d", "clear sky");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // GPS is switched on so the location request the weather entry makes can be answered by
        // simulateLocation.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        v.findViewById(R.id.rl_sport3).performClick();
        // A fix about 0.01° from the configured place, carrying a "city" extra in its bundle.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.55);
        fix.setLongitude(114.05);
        fix.setTime(System.currentTimeMillis());
        Bundle city = new Bundle();
        city.putString("city", "深圳");
        fix.setExtras(city);
        shadowOf(lm).simulateLocation(fix);
        waitFor("the weather", () -> !w.weather.isEmpty());
        servers.stop();

        // find: the watch rings while the search runs
        Thread.sleep(1100); // a second tap within a second is taken as a double tap
        v.findViewById(R.id.rl_findme).performClick();
        // Builds the find screen from the intent the entry started, since Robolectric does not
        // launch it by itself.
        PA_FindActivity find = Robolectric.buildActivity(PA_FindActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        find.findViewById(R.id.btn_start_search).performClick();
        waitFor("the watch ringing", () -> w.finding);
        find.findViewById(R.id.btn_stop_search).performClick();
        waitFor("the watch quiet", () -> !w.finding);
        // find icon: a tap rings the watch, the next one stops it
        find.findViewById(R.id.btn_findme).performClick();
        waitFor("the watch ringing", () -> w.finding);
        find.findViewById(R.id.btn_findme).performClick();
        waitFor("the watch quiet", () -> !w.finding);

        // rename: an empty name is refused, a name reaches the watch and is kept
        v.findViewById(R.id.ll_modify_device_name).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edt_content_input)).setText("");
        // With an empty name, btn_b shows the device_name_tips toast and sends nothing to the
        // watch.
        input.findViewById(R.id.btn_b).performClick();
        assertEquals(act.getString(R.string.device_name_tips), ShadowToast.getTextOfLatestToast());
        // The entry is clicked again and the latest dialog fetched again, so the second attempt
        // uses a new dialog.
        v.findViewById(R.id.ll_modify_device_name).performClick();
        input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edt_content_input)).setText("Band8");
        input.findViewById(R.id.btn_b).performClick();
        // The test waits for the name the app keeps for the connected device, and then checks that
        // the watch received the same name.
        waitFor("the new name", () -> "Band8".equals(L4M.GetConnecteddName()));
        assertEquals("Band8", w.name);

        // QR push: no code is refused; a picked payment code picture reaches the watch
        PushQRCodeActivity qr = Robolectric.buildActivity(PushQRCodeActivity.class).setup().get();
        qr.findViewById(R.id.btn_send).performClick();
        assertEquals(act.getString(R.string.pls_select_qrcode), ShadowToast.getTextOfLatestToast());
        File png = new File(app.getCacheDir(), "pay.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // Writes a 400 × 400 QR picture as a PNG into the cache directory; its encoded text is
            // what the watch must receive in the end.
            CodeCreator.createQRCode("wxp://f2f0pay8", 400, 400, null).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia picked = new LocalMedia();
        picked.setCutPath(png.getPath());
        // Hands the picture back as if the picker had returned it with a cropped path, using the
        // picker's own request code and result format.
        shadowOf(qr).callOnActivityResult(PictureConfig.CHOOSE_REQUEST, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(picked))));
        // the picture is read on its own thread: send until it has been
        waitFor("the QR code", () -> qr.findViewById(R.id.btn_send).performClick() && "wxp://f2f0pay8".equals(w.qrCode));
    }
}
