package com.evdeno.comm.utils;

import android.os.CountDownTimer;

public class CDownTimer extends CountDownTimer {

    OnFinishListener mOnFinishListener;
    /**
     * @param millisInFuture    The number of millis in the future from the call
     *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
     *                          is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     */
    public CDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    /**
     * Ticks are ignored; only the end of the countdown is reported.
     */
    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // Throws NullPointerException if the timer finishes before setOnFinishListener is called.
        mOnFinishListener.OnEnd();
    }

    public void setOnFinishListener(OnFinishListener mOnFinishListener) {
        this.mOnFinishListener = mOnFinishListener;
    }

    public interface OnFinishListener{
        void OnEnd();
    }
}
