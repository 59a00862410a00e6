package com.mediatek.ctrl.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the vendor SPP SDK's player-state receiver: it keeps the song and play state that
 * music players broadcast ("track", "playing" extras of their metachanged/playstatechanged
 * intents). R() is the song name ("" before any), Q() whether it plays.
 */
class b extends BroadcastReceiver {
    private static String sTrack = "";
    private static boolean sPlaying;

    @Override
    public void onReceive(Context context, Intent intent) {
        String track = intent.getStringExtra("track");
        if (track != null) {
            sTrack = track;
        }
        sPlaying = intent.getBooleanExtra("playing", sPlaying);
    }

    static String R() {
        return sTrack;
    }

    static boolean Q() {
        return sPlaying;
    }
}
