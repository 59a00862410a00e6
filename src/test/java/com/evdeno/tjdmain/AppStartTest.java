/*
 * Drives the first two screens under Robolectric and moves the main looper's clock by hand through
 * idle. The splash screen must start MainActivity exactly once and then finish. MainActivity's
 * bottom tabs must swap the fragment held in R.id.content and hide and show the bar. MainActivity
 * must also pass activity results and touch events to the listeners stored in its public fields.
 * shown reads whichever fragment currently occupies the container.
 */
package com.evdeno.tjdmain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.evdeno.tjdmain.ui_page.Act.ad.PA_SplashAdGoActivity;
import com.evdeno.tjdmain.ui_page.Ly1Frag.HealthMainFragment;
import com.evdeno.tjdmain.ui_page.Ly1Frag.MineMainFragment;
import com.evdeno.tjdmain.ui_page.Ly1Frag.SportMainFragment;
import com.evdeno.tjdmain.ui_page.Ly1Frag.TrendMainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Advances the paused main looper by ms and runs every task that falls due in that time, so
     * delayed posts such as the splash timeout fire without real waiting.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The launcher's splash gets "no ad" and opens MainActivity, once (not again at its 5 s timeout). */
    @Test
    public void splashOpensMainActivityOnce() {
        Application app = RuntimeEnvironment.getApplication();
        Activity splash = Robolectric.buildActivity(PA_SplashAdGoActivity.class).setup().get();
        // getNextStartedActivity removes the intent it returns, so the later call only sees
        // activities started after this point.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // 6000 ms is past the 5 s timeout, so a second start of MainActivity at that timeout would
        // show up as a non-null intent in the next check.
        idle(6000);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    /** The bottom tabs swap the fragments in R.id.content; the bar hides; results and touches reach the sub-fragment. */
    @Test
    public void tabsSwapFragmentsAndForwardToSubFragments() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        idle(100);
        assertTrue(shown(main) instanceof HealthMainFragment);
        // Each row pairs a tab's view id with the fragment class that must be in R.id.content
        // after the click; the last row returns to the health tab, which is also the one shown
        // first.
        Object[][] tabs = {{R.id.Sport_layout, SportMainFragment.class}, {R.id.Trend_layout, TrendMainFragment.class},
                {R.id.Mine_layout, MineMainFragment.class}, {R.id.Health_layout, HealthMainFragment.class}};
        for (Object[] tab : tabs) {
            main.findViewById((Integer) tab[0]).performClick();
            idle(100);
            assertEquals(tab[1], shown(main).getClass());
        }

        // The asserts pin the argument's meaning: 0 gives GONE and 1 gives VISIBLE.
        main.Hide_BtmNavBar(0);
        assertEquals(View.GONE, main.findViewById(R.id.ll_btmNavbar).getVisibility());
        main.Hide_BtmNavBar(1);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_btmNavbar).getVisibility());

        int[] got = new int[2];
        // The fields are set directly; a call reaching subfragmentResult records resultCode + 100,
        // so RESULT_CANCELED (0) must arrive as 100.
        main.SubfragmentName = "TrendMainFragment";
        main.subfragmentResult = (requestCode, resultCode, data) -> got[0] = resultCode + 100;
        main.onActivityResult(0, Activity.RESULT_CANCELED, null);
        main.SubOnTouchListenerName = "HealthMainFragment";
        // The pre-increment makes the lambda return true and count each call, so got[1] == 1
        // proves the event was passed on exactly once.
        main.subOnTouchListener = ev -> ++got[1] > 0;
        long now = SystemClock.uptimeMillis();
        main.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 1, 1, 0));
        assertEquals(Activity.RESULT_CANCELED + 100, got[0]);
        assertEquals(1, got[1]);
        // Runs the rest of the lifecycle so that teardown code in pause, stop and destroy also
        // executes within the test.
        controller.pause().stop().destroy();
    }

    /**
     * Returns null when the container is empty; instanceof is then false and getClass throws
     * NullPointerException.
     */
    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content);
    }
}
