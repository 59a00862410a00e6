/*
 * Plays a looping alarm tone from the app assets on the alarm stream, together with repeating
 * vibration. Both stop after ten seconds or when stopRing is called. All state is static, so only
 * one ring is active at a time, and each start first releases the previous one.
 */
package com.evdeno.tjdmain.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.evdeno.tjdmain.Applct;

import java.io.IOException;

/**
 * 响铃控制类
 */
public class RingController {
    /**
     * Static state means only one ring can be active; a new startRing releases the previous player
     * before replacing it.
     */
    private static MediaPlayer mediaPlayer = null;
    private static AssetFileDescriptor mRingtoneDescriptor = null;
    private static Vibrator mVibrator = null;
    /**
     * Waits 500 ms, then vibrates 500 ms. With repeat index 0 the cycle continues until cancel.
     */
    private final static long[] VIBRATE_PATTERN = {500, 500};
    /**
     * An absolute volume index rather than a percentage, so its loudness depends on the device's
     * alarm-stream maximum.
     */
    private final static int RING_TONE_VOLUMN = 10;
    private final static String RINGTONE_NAME = "music/Alarm_Beep_03.ogg";


    /**
     * 开始响铃，和震动
     */
    public static void startRing(final Context context) {
        stopRing(context);
        mediaPlayer = new MediaPlayer();
        AssetManager assets = context.getAssets();
        try {
            mRingtoneDescriptor = assets.openFd(RINGTONE_NAME);
            mediaPlayer.setDataSource(mRingtoneDescriptor.getFileDescriptor(), mRingtoneDescriptor.getStartOffset(), mRingtoneDescriptor.getLength());
            mediaPlayer.setLooping(true);
            //设置音量
            AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // Sets the device-wide alarm volume, not only this player's volume.
            audio.setStreamVolume(AudioManager.STREAM_ALARM, RING_TONE_VOLUMN, 0);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                    // On a playback error, the player and vibration are released so neither keeps
                    // running.
                    stopRing(context);
                    return false;
                }
            });
            mediaPlayer.prepare();
            mediaPlayer.start();
            // 延迟10秒关闭铃声
            Applct.getInstance().getTimeHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Applct.getInstance().getTimeHandler().removeCallbacks(this);
                    // A later startRing does not remove this delayed stop, so it ends whatever
                    // ring is playing when the ten seconds pass.
                    stopRing(context);
                }
            }, 10000);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        //产生震动
        mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Runs even when loading or preparing the tone threw, because it sits outside the try
        // block.
        mVibrator.vibrate(VIBRATE_PATTERN, 0);//用PATTERN一直震动

    }

    /**
     * 关闭铃声
     */
    public static void stopRing(Context context) {
        // Each part is set to null after release, so a second call, or a call with nothing
        // playing, does nothing.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (null != mVibrator) {
            mVibrator.cancel();
            mVibrator = null;
        }
    }
}
