/*
 * Runs the find flow in both directions on one linked StandinWatch. Clicking the find screen's
 * button sets w.finding on the watch. Lines the watch sends with FindApp 1 and 0 then start and
 * stop the phone's ring: a MediaPlayer that plays, plus vibration.
 */
package com.evdeno.tjdmain.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.watch.AppLink.waitFor;

import android.media.MediaPlayer;
import android.os.Vibrator;

import com.evdeno.tjdmain.R;
import com.evdeno.tjdmain.ui_page.Act.PA_FindActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import standin.watch.AppLink;
import standin.watch.StandinWatch;

@RunWith(RobolectricTestRunner.class)
public class RingControllerTest {

    @Test
    public void findWatchFromTheFindScreenAndTheWatchRingsThePhone() {
        StandinWatch w = new StandinWatch("C0:00:00:00:06:01", "W", StandinWatch.TEXT);
        AppLink.connect(w);
        // Every media source reports a 400 ms duration, so the shadow player can be prepared and
        // started without a real sound file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
        MediaPlayer[] player = new MediaPlayer[1];
        // The players are made inside the app, so this listener keeps the one created there,
        // letting the test check its state afterward.
        ShadowMediaPlayer.setCreateListener((p, shadow) -> player[0] = p);
        PA_FindActivity screen = Robolectric.buildActivity(PA_FindActivity.class).setup().get();
        Vibrator vibrator = screen.getSystemService(Vibrator.class);

        screen.findViewById(R.id.btn_start_search).performClick();
        waitFor("the watch's alert", () -> w.finding);
        // The watch only asks the phone to ring once it has received the find request, so this
        // follows the wait for w.finding.
        w.send("X1,PRSEND,FindApp,1");
        waitFor("the phone ringing", () -> player[0] != null && player[0].isPlaying());
        assertTrue(shadowOf(vibrator).isVibrating());
        w.send("X1,PRSEND,FindApp,0");
        waitFor("the ring stopping", () -> shadowOf(vibrator).isCancelled());
        // Checks that after the stop line the player has left STARTED, and that the vibrator was
        // cancelled rather than only stopped from the app's side.
        assertFalse(shadowOf(player[0]).getState() == ShadowMediaPlayer.State.STARTED);
    }
}
