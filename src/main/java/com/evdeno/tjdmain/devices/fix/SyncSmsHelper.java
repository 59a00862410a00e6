/*
 * Keeps one process-wide listener slot for SMS sync events: sync start, sync finish, and a batch
 * of message bytes to send down.
 */
package com.evdeno.tjdmain.devices.fix;

public class SyncSmsHelper {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static SyncSmsHelper helper = new SyncSmsHelper();

    private SyncSmsHelper() {
    }

    public static SyncSmsHelper getInstance() {
        return helper;
    }

    /**
     * Starts null, so check it before calling; each set replaces the earlier listener, since only
     * one is kept.
     */
    private OnSyncSmsCallback onSyncSmsCallback;

    public OnSyncSmsCallback getOnSyncSmsCallback() {
        return onSyncSmsCallback;
    }

    public void setOnSyncSmsCallback(OnSyncSmsCallback onSyncSmsCallback) {
        this.onSyncSmsCallback = onSyncSmsCallback;
    }

    /**
     * 回调接口
     */
    public interface OnSyncSmsCallback {
        /**
         * 同步开始
         */
        void onBeginSync();

        /**
         * 同步完成
         */
        void onFinishSync();

        /**
         * 要下发一包短信
         *
         * @param smsBatchs 一包短信数据
         */
        void onNeedAppDownSms(byte[] smsBatchs);
    }
}
