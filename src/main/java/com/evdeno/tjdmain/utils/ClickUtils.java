/*
 * Rejects clicks that come too soon after the previous one, using a single static timestamp that
 * both checks read and update.
 */
package com.evdeno.tjdmain.utils;

public class ClickUtils {

    // 两次点击按钮之间的间隔时间
    private static final int MIN_DELAY_TIME = 1000;
    // 两次点击按钮之间的间隔时间
    private static final int MIN_DELAY_TIME_Camera = 5000;
    private static long lastClickTime;

    /**
     * 是否快速连续点击
     */
    public static boolean isFastClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        long time = curClickTime - lastClickTime;
        if (time < MIN_DELAY_TIME) {
            flag = true;
        }
        lastClickTime = curClickTime;
        return flag;
    }

    /**
     * 防止拍照连续点击
     */
    public static boolean isCameraClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        long time = curClickTime - lastClickTime;
        // Five-second window against the same timestamp, so an isFastClick call just before also
        // makes this return true.
        if (time < MIN_DELAY_TIME_Camera) {
            flag = true;
        }
        lastClickTime = curClickTime;
        return flag;
    }

}
