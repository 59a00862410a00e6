/*
 * Builds a watch NotificationData from an Android Notification and forwards it to the vendor
 * watch, unless the user has switched that app off. getNotificationData fills the record,
 * assigning the app's persistent id through AppList. sendNotificationData then filters it, appends
 * it to NotificationSyncList, saves that list, and only afterwards hands it to the controller. The
 * per-app on/off rule lives in two parallel arrays whose indices pair a package with its
 * ICC_APPData key.
 */
package com.jalrarel.app.notification;

import android.app.Notification;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.evdeno.tjdmain.icentre.ICC_APPData;
import com.mediatek.ctrl.notification.NotificationController;
import com.mediatek.ctrl.notification.NotificationData;

/**
 * Turns the phone's notifications into the watch's notification records and sends them over the
 * vendor watch link, remembering each in NotificationSyncList.
 */
public class NotificationDataManager {
    private static final String TAG = "AppManager/NotificationDataManager";

    /**
     * The apps whose notifications the user turns on or off in NotificationAppListActivity, and the
     * ICC_APPData keys holding each choice (1 on), which NotiLService reads too; the keys of calls
     * and SMS follow the apps'.
     */
    public static final String[] PUSH_PACKAGES = {"com.tencent.mobileqq", "com.tencent.mm",
            "com.facebook.katana", "com.facebook.orca", "com.twitter.android", "com.whatsapp",
            "com.whatsapp.w4b", "jp.naver.line.android", "com.kakao.talk", "com.linkedin.android",
            "com.instagram.android"};
    /**
     * Index i here matches PUSH_PACKAGES[i]. The two extra keys at the end are only reached by
     * their own callers, never by the loops over PUSH_PACKAGES.
     */
    public static final String[] PUSH_KEYS = {"pushMsg_QQ", "pushMsg_Wx", "pushMsg_FaceBook",
            "pushMsg_FaceBookMessenger", "pushMsg_Twitter", "pushMsg_WhatsApp",
            "pushMsg_WhatsAppBusiness", "pushMsg_Line", "pushMsg_KakaoTalk", "pushMsg_LinkedIn",
            "pushMsg_Instagram", "pushMsg_Call", "pushMsg_Sms"};

    private final Context mContext;

    public NotificationDataManager(Context context) {
        mContext = context;
    }

    public NotificationData getNotificationData(Notification notification, String packageName, String tag, int id) {
        NotificationData data = new NotificationData();
        data.setPackageName(packageName);
        data.setTag(tag);
        data.setMsgId(id);
        // The first notification from a new package also writes the AppList file.
        data.setAppId(AppList.getInstance().getAppId(packageName));
        Bundle extras = notification.extras;
        CharSequence title = extras.getCharSequence(Notification.EXTRA_TITLE);
        CharSequence text = extras.getCharSequence(Notification.EXTRA_TEXT);
        if (text == null) {
            // Notifications without EXTRA_TEXT fall back to the ticker text; if that is missing
            // too, the content is empty.
            text = notification.tickerText;
        }
        // A missing title shows the package name, so the watch never gets a blank title.
        data.setTitle(title == null ? packageName : title.toString());
        data.setContent(text == null ? "" : text.toString());
        data.setWhen(notification.when);
        return data;
    }

    /** The app's own notifications and those of apps the user turned off stay on the phone. */
    public void sendNotificationData(NotificationData data) {
        if (mContext.getPackageName().equals(data.getPackageName()) || !isPushOn(data.getPackageName())) {
            Log.d(TAG, "sendNotificationData, not for the watch: " + data);
            return;
        }
        // The record is added and saved before sending, so it is already findable by msgId if the
        // watch reports a dismiss. A repeated msgId replaces its earlier entry.
        NotificationSyncList.getInstance().addNotificationData(data);
        NotificationSyncList.getInstance().saveSyncList();
        NotificationController.getInstance(mContext).sendNotificationData(data);
    }

    /** Apps not in the list always go to the watch. */
    private static boolean isPushOn(String packageName) {
        // Example: "com.whatsapp" is index 5, so its choice is read from "pushMsg_WhatsApp"; only
        // the value 1 counts as on.
        for (int i = 0; i < PUSH_PACKAGES.length; i++) {
            if (PUSH_PACKAGES[i].equals(packageName)) {
                return ICC_APPData.GetInstance().getIntData(PUSH_KEYS[i]) == 1;
            }
        }
        return true;
    }
}
