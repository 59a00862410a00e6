/*
 * Holds the in-memory list of notifications forwarded to the watch and persists it as Gson JSON
 * under one preferences key. The singleton loads the saved list once, on first use. After that,
 * callers change the list in memory and must call saveSyncList themselves for the change to
 * survive. Entries are matched by their msgId compared as strings.
 */
package com.jalrarel.app.notification;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalrarel.main.MTKContext;
import com.mediatek.ctrl.notification.NotificationData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The notifications sent to the watch and still on the phone, so that the watch's dismiss of one
 * (by its msgId) can cancel it on the phone. Saved in the app's preferences.
 */
public class NotificationSyncList {
    private static final String PREFS = "notification_sync_list";
    private static final String KEY_LIST = "list";

    private static NotificationSyncList sInstance;
    private List<NotificationData> mSyncList = new ArrayList<>();

    public static NotificationSyncList getInstance() {
        if (sInstance == null) {
            sInstance = new NotificationSyncList();
            // Loading happens once here; later changes made to the preferences elsewhere are not
            // reread.
            sInstance.loadSyncList();
        }
        return sInstance;
    }

    private void loadSyncList() {
        Context context = MTKContext.mtkContext;
        String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_LIST, null);
        if (json != null) {
            mSyncList = new Gson().fromJson(json, new TypeToken<List<NotificationData>>() {
            }.getType());
        }
    }

    public List<NotificationData> getSyncList() {
        return mSyncList;
    }

    public void addNotificationData(NotificationData data) {
        // Removing first keeps at most one entry per msgId, so a reposted notification replaces
        // the old one.
        removeNotificationData(String.valueOf(data.getMsgId()));
        mSyncList.add(data);
    }

    public void removeNotificationData(String msgId) {
        Iterator<NotificationData> it = mSyncList.iterator();
        while (it.hasNext()) {
            // Every matching entry is removed, not just the first; an unknown id changes nothing.
            if (String.valueOf(it.next().getMsgId()).equals(msgId)) {
                it.remove();
            }
        }
    }

    /**
     * apply() writes asynchronously; the in-memory list is current at once.
     */
    public void saveSyncList() {
        MTKContext.mtkContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY_LIST, new Gson().toJson(mSyncList)).apply();
    }
}
