/*
 * Walks the Mine tab of MainActivity. Each profile row is clicked in turn and checked against the
 * activity it starts; then an avatar is picked from the album and must be saved to shared
 * preferences. The app's fast-click guard reads the clock, so the test moves the main looper's
 * clock past it before every row. Throughout, the test plays the results the system would deliver
 * by handing intents back to the activity.
 */
package com.evdeno.tjdmain.ui_page.Ly1Frag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.donkingliang.imageselector.utils.ImageSelector;
import com.evdeno.tjdmain.MainActivity;
import com.evdeno.tjdmain.R;
import com.evdeno.tjdmain.ui_page.Act.PA_AboutActivity;
import com.evdeno.tjdmain.ui_page.Act.PA_DevManagerActivity;
import com.evdeno.tjdmain.ui_page.Act.PA_LoginActivity;
import com.evdeno.tjdmain.ui_page.Act.PA_MineInfoActivity;
import com.evdeno.tjdmain.ui_page.Act.PA_TargetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.evdeno.tjdmain.utils") // Check's fast-click guard reads the test clock
public class MineMainFragmentTest {

    /**
     * Advances the paused main looper by ms milliseconds and runs the tasks that fall due in that
     * time.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Each row of the Mine tab opens its screen (about shows the version); the avatar picked from the album is kept. */
    @Test
    public void rowsOpenTheirScreensAndThePickedAvatarIsKept() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The controller is kept so the activity can be paused, stopped and destroyed at the end.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.Mine_layout).performClick();
        idle(100);
        Object[][] rows = {{R.id.rl_personal_data, PA_MineInfoActivity.class}, {R.id.rl_my_device, PA_DevManagerActivity.class},
                {R.id.rl_about, PA_AboutActivity.class}, {R.id.rl_log_outin, PA_LoginActivity.class}, {R.id.rl_my_target, PA_TargetActivity.class}};
        // Drops the starts queued while MainActivity was coming up, so the first row's check sees
        // only its own start.
        shadowOf(app).clearNextStartedActivities();
        for (Object[] row : rows) {
            idle(1100); // past the fast-click guard
            main.findViewById((Integer) row[0]).performClick();
            Intent next = shadowOf(app).getNextStartedActivity();
            // "none" replaces a missing start, so a row that starts nothing fails the assertion
            // with a readable message instead of a NullPointerException.
            assertEquals(((Class<?>) row[1]).getName(), next == null ? "none" : next.getComponent().getClassName());
        }
        PA_AboutActivity about = Robolectric.buildActivity(PA_AboutActivity.class).setup().get();
        // Built separately, because the start above only records the intent; the version label
        // must read V1.0.
        assertEquals("V1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Storage permissions are granted first so the avatar dialog can go on to the album
        // picker.
        main.findViewById(R.id.iv_block_touxiang).performClick();
        // The album choice is found by its visible string and not by an id, by walking the
        // dialog's view tree.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.strId_album));
        idle(100);
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        // A 4 × 4 PNG is enough to act as the picked picture.
        File png = new File(app.getCacheDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(png.getPath());
        // Passes the path back in the ImageSelector result list, as the picker would. The
        // assertion only requires that some value is stored under "image" in the "Head_portrait"
        // preferences.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra(ImageSelector.SELECT_RESULT, paths));
        assertFalse(app.getSharedPreferences("Head_portrait", Context.MODE_PRIVATE).getString("image", "").isEmpty());
        controller.pause().stop().destroy();
    }

    /**
     * Depth-first walk that clicks every TextView whose text equals text, so several matches are
     * all clicked, and no match at all leaves the walk silent.
     */
    private static void click(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                click(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
