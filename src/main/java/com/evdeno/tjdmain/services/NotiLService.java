/*
 * Listens for status-bar notifications, phone-state changes and incoming SMS broadcasts, and turns
 * them into pushes for a connected Bluetooth device. The notification path depends on
 * DevBt_Mgr.BT_STN.RemoteDeviceType: when it is 1, PostNotification pulls out title and text for a
 * fixed set of packages and hex-encodes them; otherwise NotificationDataManager builds and sends a
 * NotificationData. onCreate registers a control receiver for cancel commands plus the call and
 * SMS receivers, and onDestroy unregisters the same three. onStartCommand hands each start intent
 * to ServiceHandler on the main looper, which cancels the notification whose sync-list message id
 * matches the intent's "msgid" extra. Call and SMS events become push strings through
 * L4Comm.SendPushContent, each gated by its own ICC_APPData setting.
 */
package com.evdeno.tjdmain.services;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.provider.ContactsContract;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.mediatek.ctrl.notification.NotificationData;
import com.jalrarel.app.notification.NotificationDataManager;
import com.jalrarel.app.notification.NotificationSyncList;
import com.evdeno.comm.utils.Hex;
import com.evdeno.tjdmain.devices.btv1.DevBt_Mgr;
import com.evdeno.tjdmain.icentre.ICC_APPData;
import com.evdeno.tjdmain.icentre.ICC_Contents;
import com.garveVan.tjdmain.contrs.L4Comm;
import com.garveVan.tjdmain.utils.L4DateUtils;

import java.util.ArrayList;
import java.util.List;

public class NotiLService extends NotificationListenerService {
    /**
     * Prefix added by logNLS so its messages carry the simple class name after the shared TAG.
     */
    private static final String TAG_PRE = "[" + NotiLService.class.getSimpleName() + "] ";
    /**
     * Action the control receiver matches exactly; its broadcasts carry a "command" extra of
     * "cancel_last" or "cancel_all".
     */
    public static final String ACTION_NLS_CONTROL = "com.evdeno.tjdmain.services.NotiLService";
    private static final String TAG = "NotiLService";
    private static final int EVENT_UPDATE_CURRENT_NOS = 0;
    private NotificationDataManager notificationDataManager = null;
    /**
     * Last notification handed to PostNotification; being static, it is shared and can be read
     * without a service instance.
     */
    public static StatusBarNotification mPostedNotification;
    /**
     * Set by onNotificationRemoved, but only on the RemoteDeviceType 1 path.
     */
    public static StatusBarNotification mRemovedNotification;

    /**
     * getCurrentNotifications reads only the array at index 0; together with
     * mCurrentNotificationsCounts it picks the entry that "cancel_last" cancels.
     */
    public static List<StatusBarNotification[]> mCurrentNotifications = new ArrayList<StatusBarNotification[]>();
    public static int mCurrentNotificationsCounts = 0;
    private CancelNotificationReceiver mReceiver = new CancelNotificationReceiver();

    public static int QQCounts = 0;
    public static int WeChatCounts = 0;

    /**
     * Handler bound to the thread that creates the service; onCreate posts
     * EVENT_UPDATE_CURRENT_NOS to it, and the switch takes no action for that or any other what
     * value.
     */
    private Handler mMonitorHandler = new Handler() {
        public void handleMessage(Message msg) {
            int msgType = msg.what;

            switch (msgType) {
                case EVENT_UPDATE_CURRENT_NOS:
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Handles ACTION_NLS_CONTROL broadcasts; a null intent, a different action, or an unknown or
     * missing command does nothing.
     */
    class CancelNotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ((intent != null) && (intent.getAction() != null)
                    && (intent.getAction().equals(ACTION_NLS_CONTROL))) {
                String command = intent.getStringExtra("command");
                if (TextUtils.equals(command, "cancel_last")) {
                    // Both checks guard the lookup below, since a count of 0 would make the index
                    // -1.
                    if ((mCurrentNotifications != null)
                            && (mCurrentNotificationsCounts >= 1)) {
                        // Index count - 1 picks the last entry of the first snapshot array; for
                        // example, with a count of 3 the entry at index 2 is cancelled by package,
                        // tag and id.
                        StatusBarNotification sbnn = getCurrentNotifications()[mCurrentNotificationsCounts - 1];
                        cancelNotification(sbnn.getPackageName(), sbnn.getTag(),
                                sbnn.getId());
                    }
                } else if (TextUtils.equals(command, "cancel_all")) {
                    // Asks the system to clear every clearable notification this listener can see,
                    // not only ones this service forwarded.
                    cancelAllNotifications();
                }
            }
        }
    }

    /**
     * Created in onCreate; onStartCommand posts to it, which works because onCreate always runs
     * before the first start command.
     */
    private ServiceHandler mServiceHandler;
    private Looper mServiceLooper;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate()---->");

        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_NLS_CONTROL);
        // From API 33 a runtime receiver must declare whether it is exported, and
        // RECEIVER_NOT_EXPORTED limits it to this app's broadcasts; older versions instead require
        // senders to hold ICC_Contents.PERMISSION_WATCH_LINK.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, filter, ICC_Contents.PERMISSION_WATCH_LINK, null);
        }
        mMonitorHandler.sendMessage(mMonitorHandler
                .obtainMessage(EVENT_UPDATE_CURRENT_NOS));

        // The call and SMS receivers registered here are unregistered in onDestroy;
        // unregisterReceiver throws for a receiver that was never registered, so the two calls
        // must stay paired.
        Config_Reciever_PhCall_SMS();
        // Because the handler uses the main looper, the sync-list search and the cancel in
        // ServiceHandler run on the UI thread.
        mServiceLooper = Looper.getMainLooper();
        mServiceHandler = new ServiceHandler(mServiceLooper);

        // Created last in onCreate; posted and removed callbacks on the non-1 device path use it.
        notificationDataManager = new NotificationDataManager(this);
    }

    // 获取当前正处于通知栏上的通知
    public static StatusBarNotification[] getCurrentNotifications() {
        // Returns null rather than an empty array when no snapshot is stored, so callers must
        // check for null.
        if (mCurrentNotifications.size() == 0) {
            logNLS("mCurrentNotifications size is ZERO!!");
            return null;
        }
        // Only the first stored array is returned; later entries in the list are not read here.
        return mCurrentNotifications.get(0);
    }

    private static void logNLS(Object object) {
        Log.i(TAG, TAG_PRE + object);
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        // A RemoteDeviceType of 1 selects the PostNotification path; any other value goes through
        // NotificationDataManager.
        if (DevBt_Mgr.BT_STN.RemoteDeviceType == 1) {
            PostNotification(sbn);
        } else {
            try {
                Log.i(TAG, "Notification Posted, ID: " + sbn.getId() + ", Package: " + sbn.getPackageName());
                Log.d(TAG, "sdk version is " + Build.VERSION.SDK_INT);
                // NotificationListenerService arrived in API 18, so below that level the callback
                // returns without doing anything.
                if (Build.VERSION.SDK_INT < 18) {
                    // 不支持NLS.
                    return;
                }

                Notification notification = sbn.getNotification();
                if (notification == null) {
                    return;
                }

                Log.i(TAG, "packagename = " + sbn.getPackageName() + "tag = " + sbn.getTag() + "Id = " + sbn.getId());

                // Converts the notification into a NotificationData keyed by package, tag and id,
                // then hands it back to the manager to send.
                NotificationData data = notificationDataManager
                        .getNotificationData(notification, sbn.getPackageName(), sbn.getTag(), sbn.getId());
                notificationDataManager.sendNotificationData(data);
            } catch (NullPointerException e) {
                // A NullPointerException anywhere on this path is printed, and the notification is
                // dropped.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {

        if (DevBt_Mgr.BT_STN.RemoteDeviceType == 1) {
            // On the type 1 path the removal is only stored in the static field; nothing is sent
            // or looked up.
            mRemovedNotification = sbn;
        } else {
            try {
                Log.i(TAG, "Notification Removed, ID: " + sbn.getId() + ", Package: " + sbn.getPackageName());
                if (Build.VERSION.SDK_INT < 18) {
                    // 不支持NLS.
                    return;
                }

                Notification notification = sbn.getNotification();
                if (notification == null) {
                    Log.e(TAG, "Notification is null, return");
                    return;
                }

                // The NotificationData is built the same way as on posting, and the sync list is
                // fetched from its singleton.
                NotificationData data = notificationDataManager.getNotificationData(notification, sbn.getPackageName(), sbn.getTag(),
                        sbn.getId());

                NotificationSyncList syncList = NotificationSyncList.getInstance();
                List<NotificationData> list = syncList.getSyncList();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "onStartCommand()");

        // The start id goes in arg1 and the intent in obj; ServiceHandler reads only obj.
        Message msg2 = mServiceHandler.obtainMessage();
        msg2.arg1 = startId;
        msg2.obj = intent;
        mServiceHandler.sendMessage(msg2);
        // The superclass result decides the restart behaviour reported to the system.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d(TAG, "onUnbind()---->");
        // Returning false means onRebind is not called when a client binds again later.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors onCreate: the control receiver and the two receivers from
        // Config_Reciever_PhCall_SMS are all unregistered here.
        unregisterReceiver(mReceiver);
        unConfig_Reciever_PhCall_SMS();
    }

    @Override
    public IBinder onBind(Intent arg0) {
        Log.d(TAG, "onBind()---->");
        // The superclass binder is what the system uses to deliver notification callbacks to this
        // listener.
        return super.onBind(arg0);
    }

    private final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            Intent intent = (Intent) msg.obj;
            // -1 means no id; a null intent or a missing "msgid" extra leaves it at -1, so only a
            // sync-list item whose id is -1 could match.
            int msgId = -1;
            if (intent != null) {
                msgId = intent.getIntExtra("msgid", -1);
                Log.e(TAG, "handleMessage," + "id = " + msgId);
            }
            NotificationSyncList synlist = NotificationSyncList.getInstance();
            List<NotificationData> list = synlist.getSyncList();
            // Finds the first item with the requested id, removes it by that id as a string, saves
            // the list, then cancels the system notification using the item's package, tag and id.
            for (NotificationData item : list) {
                if (item.getMsgId() == msgId) {
                    Log.e(TAG, "handleMessage," + "cancel notificaiton : " + item);
                    NotificationSyncList.getInstance().removeNotificationData(String.valueOf(msgId));
                    NotificationSyncList.getInstance().saveSyncList();
                    cancelNotification(item.getPackageName(), item.getTag(), item.getMsgId());
                    // Only the first matching item is handled; the loop ends right after it.
                    break;
                }
            }
            super.handleMessage(msg);
        }
    }

    /**
     * 从某个通知中解析出标题和内容并编码
     **/
    private void PostNotification(StatusBarNotification sbn) {
        // Stored before any parsing, so it is set even when the package matches none of the
        // branches below.
        mPostedNotification = sbn;
        // "android.title" and "android.text" are the values of Notification.EXTRA_TITLE and
        // Notification.EXTRA_TEXT.
        Bundle extras = sbn.getNotification().extras;
        String notificationPkg = sbn.getPackageName(); // 包名

        String notificationTitle = null;// 标题
        String notificationText = null;// 内容

        // For these two packages title and text are read whether or not their push setting is on;
        // String.valueOf turns a missing value into the text "null".
        if (notificationPkg.equals("com.tencent.mobileqq") || notificationPkg.equals("com.tencent.mm"))
        {
            notificationTitle = String.valueOf(extras.getCharSequence("android.title"));
            notificationText = String.valueOf(extras.getCharSequence("android.text"));
            Log.i(TAG, "PostNotification <<" + notificationTitle + " & " + notificationText); // 某个应用的某个通知!
        }

        if (sbn.getPackageName().equals("com.tencent.mobileqq"))//QQ提醒
        {
            // A setting value of 1 means enabled; only then are title and text hex-encoded, and
            // otherwise they stay plain strings.
            if (ICC_APPData.GetInstance().getIntData("pushMsg_QQ") == 1) // Tencent
            // QQ
            {
                notificationTitle = Hex.SUcs2toHexStrUTF8(notificationTitle); // 将标题编码
                notificationText = Hex.SUcs2toHexStrUTF8(notificationText); // 将内容编码
            }
        } else if (sbn.getPackageName().equals("com.tencent.mm"))//微信提醒
        {
            if (ICC_APPData.GetInstance().getIntData("pushMsg_Wx") == 1) // WechatM
            // Wecaht
            {
                notificationTitle = Hex.SUcs2toHexStrUTF8(notificationTitle); // 将标题编码
                notificationText = Hex.SUcs2toHexStrUTF8(notificationText); // 将内容编码
            }
        } else if (sbn.getPackageName().equals("com.facebook.katana")) {
            // For the remaining packages both reading and encoding happen only when the package's
            // setting equals 1, so with the setting off title and text stay null.
            if (ICC_APPData.GetInstance().getIntData("pushMsg_FaceBook") == 1) {
                notificationTitle = String.valueOf(extras.getCharSequence("android.title"));
                notificationText = String.valueOf(extras.getCharSequence("android.text"));
                Log.i(TAG, "FaceBook-PostNotification <<" + notificationTitle + " & " + notificationText); // 某个应用的某个通知!
                notificationTitle = Hex.SUcs2toHexStrUTF8(notificationTitle); // 将标题编码
                notificationText = Hex.SUcs2toHexStrUTF8(notificationText); // 将内容编码
            }
        } else if (sbn.getPackageName().equals("com.facebook.orca")) {
            if (ICC_APPData.GetInstance().getIntData("pushMsg_FaceBookMessenger") == 1) {
                notificationTitle = String.valueOf(extras.getCharSequence("android.title"));
                notificationText = String.valueOf(extras.getCharSequence("android.text"));
                Log.i(TAG, "Messenger-PostNotification <<" + notificationTitle + " & " + notificationText); // 某个应用的某个通知!
                notificationTitle = Hex.SUcs2toHexStrUTF8(notificationTitle); // 将标题编码
                notificationText = Hex.SUcs2toHexStrUTF8(notificationText); // 将内容编码
            }
        } else if (sbn.getPackageName().equals("com.twitter.android")) {
            if (ICC_APPData.GetInstance().getIntData("pushMsg_Twitter") == 1) {
                notificationTitle = String.valueOf(extras.getCharSequence("android.title"));
                notificationText = String.valueOf(extras.getCharSequence("android.text"));
                Log.i(TAG, "TwitTer-PostNotification <<" + notificationTitle + " & " + notificationText); // 某个应用的某个通知!
                notificationTitle = Hex.SUcs2toHexStrUTF8(notificationTitle); // 将标题编码
                notificationText = Hex.SUcs2toHexStrUTF8(notificationText); // 将内容编码
            }
        } else if (sbn.getPackageName().equals("com.whatsapp")) {
            if (ICC_APPData.GetInstance().getIntData("pushMsg_WhatsApp") == 1) {
                notificationTitle = String.valueOf(extras.getCharSequence("android.title"));
                notificationText = String.valueOf(extras.getCharSequence("android.text"));
                Log.i(TAG, "Whatsapp-PostNotification <<" + notificationTitle + " & " + notificationText); // 某个应用的某个通知!
                notificationTitle = Hex.SUcs2toHexStrUTF8(notificationTitle); // 将标题编码
                notificationText = Hex.SUcs2toHexStrUTF8(notificationText); // 将内容编码
            }
        } else if (sbn.getPackageName().equals("com.whatsapp.w4b")) {
            if (ICC_APPData.GetInstance().getIntData("pushMsg_WhatsAppBusiness") == 1) {
                notificationTitle = String.valueOf(extras.getCharSequence("android.title"));
                notificationText = String.valueOf(extras.getCharSequence("android.text"));
                Log.i(TAG, "Instagram-PostNotification <<" + notificationTitle + " & " + notificationText); // 某个应用的某个通知!
                notificationTitle = Hex.SUcs2toHexStrUTF8(notificationTitle); // 将标题编码
                notificationText = Hex.SUcs2toHexStrUTF8(notificationText); // 将内容编码
            }
        } else if (sbn.getPackageName().equals("jp.naver.line.android")) {
            if (ICC_APPData.GetInstance().getIntData("pushMsg_Line") == 1) {
                notificationTitle = String.valueOf(extras.getCharSequence("android.title"));
                notificationText = String.valueOf(extras.getCharSequence("android.text"));
                Log.i(TAG, "Line-PostNotification <<" + notificationTitle + " & " + notificationText); // 某个应用的某个通知!
                notificationTitle = Hex.SUcs2toHexStrUTF8(notificationTitle); // 将标题编码
                notificationText = Hex.SUcs2toHexStrUTF8(notificationText); // 将内容编码
            }
        } else if (sbn.getPackageName().equals("com.kakao.talk")) {
            if (ICC_APPData.GetInstance().getIntData("pushMsg_KakaoTalk") == 1) {
                notificationTitle = String.valueOf(extras.getCharSequence("android.title"));
                notificationText = String.valueOf(extras.getCharSequence("android.text"));
                Log.i(TAG, "KakaoTalk-PostNotification <<" + notificationTitle + " & " + notificationText); // 某个应用的某个通知!
                notificationTitle = Hex.SUcs2toHexStrUTF8(notificationTitle); // 将标题编码
                notificationText = Hex.SUcs2toHexStrUTF8(notificationText); // 将内容编码
            }
        } else if (sbn.getPackageName().equals("com.linkedin.android")) {
            // Unlike the earlier branches, this branch and the next read title and text without
            // hex-encoding them.
            if (ICC_APPData.GetInstance().getIntData("pushMsg_LinkedIn") == 1) {
                notificationTitle = String.valueOf(extras.getCharSequence("android.title"));
                notificationText = String.valueOf(extras.getCharSequence("android.text"));
                Log.i(TAG, "LinkedIn-PostNotification <<" + notificationTitle + " & " + notificationText); // 某个应用的某个通知!
            }
        } else if (sbn.getPackageName().equals("com.instagram.android")) {
            if (ICC_APPData.GetInstance().getIntData("pushMsg_Instagram") == 1) {
                notificationTitle = String.valueOf(extras.getCharSequence("android.title"));
                notificationText = String.valueOf(extras.getCharSequence("android.text"));
                Log.i(TAG, "Instagram-PostNotification <<" + notificationTitle + " & " + notificationText); // 某个应用的某个通知!
            }
        }
    }

    /********************************
     * Call_SMS ！开启广播！
     ********************************/
    private static int lastCallState = TelephonyManager.CALL_STATE_IDLE;
    /**
     * Reacts to PHONE_STATE broadcasts; it takes the call state from TelephonyManager rather than
     * the "state" extra and compares it with the static lastCallState to decide when to push.
     */
    private BroadcastReceiver phoneReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String PhoneAction = intent.getAction();
            // Taken as soon as the broadcast arrives and passed into the push string.
            String dateToStamp = L4DateUtils.getDateToStamp();
            try {
                Log.i(TAG, "phoneReceiver action=" + PhoneAction.toString());
                if (PhoneAction.equals("android.intent.action.PHONE_STATE")) //
                {
                    String PhoneNuber = intent.getStringExtra("incoming_number");// 电话号码
                    String Ringflg = intent.getStringExtra("state"); // 振铃状态
                    Log.i(TAG, "phoneReceiver phoneNumber=" + PhoneNuber + " Ringflg=" + Ringflg);

                    String disName = "";
                    // If the lookup throws IllegalArgumentException, disName stays "", so later
                    // the number is shown instead.
                    try {
                        disName = getContactNameFromPhoneBook(PhoneNuber); // 取通话名字符串
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    // A broadcast without an incoming number is ignored entirely, and it also
                    // leaves lastCallState unchanged.
                    if (!TextUtils.isEmpty(PhoneNuber))
                    {
                        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                        int flg = tm.getCallState(); // 当前通话状态

                        // Logging only; the push decision is made further down.
                        switch (flg) {
                            case TelephonyManager.CALL_STATE_IDLE:
                                // 电话挂断
                                Log.i(TAG, "[Broadcast]电话挂断=" + PhoneNuber);
                                break;
                            case TelephonyManager.CALL_STATE_RINGING:
                                // 等待接电话
                                Log.i(TAG, "[Broadcast]等待接电话=" + PhoneNuber);
                                break;
                            case TelephonyManager.CALL_STATE_OFFHOOK:
                                // 通话中
                                Log.i(TAG, "[Broadcast]通话中=" + PhoneNuber);
                                break;
                        }

                        // 有联系人名字时用名字，否则用号码
                        String showName;
                        // showName is the hex-encoded contact name, or the hex-encoded number when
                        // no name was found; an unknown caller therefore shows as the encoded
                        // digits.
                        if (disName != null) {
                            if (disName.equals("")) {
                                showName = Hex.SUcs2toHexStrUTF8(PhoneNuber); // 16进制utf-8编码
                            } else {
                                showName = Hex.SUcs2toHexStrUTF8(disName); // 16进制utf-8编码
                            }
                        } else {
                            showName = Hex.SUcs2toHexStrUTF8(PhoneNuber); // 16进制utf-8编码
                        }

                        boolean isNeedSend = false;

                        // RINGING always sends; RINGING then OFFHOOK, an answered call, only logs;
                        // RINGING then IDLE, a missed call, sends again. Example: the ring sends a
                        // push, then hanging up unanswered arrives with lastCallState RINGING and
                        // flg IDLE, so a second push goes out.
                        if (flg == TelephonyManager.CALL_STATE_RINGING) {
                            Log.i(TAG, "phoneReceiver 有来电 phoneNumber=" + PhoneNuber + " Ringflg=" + Ringflg);
                            isNeedSend = true;
                        } else if (lastCallState == TelephonyManager.CALL_STATE_RINGING
                                && flg == TelephonyManager.CALL_STATE_OFFHOOK) {
                            Log.i(TAG, "phoneReceiver 有来电 通话中 phoneNumber=" + PhoneNuber + " Ringflg=" + Ringflg);
                        } else if (lastCallState == TelephonyManager.CALL_STATE_RINGING
                                && flg == TelephonyManager.CALL_STATE_IDLE) {
                            Log.i(TAG, "phoneReceiver 有未接来电 phoneNumber=" + PhoneNuber + " Ringflg=" + Ringflg);
                            isNeedSend = true;
                        }
                        // Updated before the early return, so the next broadcast compares against
                        // this state even when nothing was sent.
                        lastCallState = flg;
                        if (!isNeedSend) {
                            return;
                        }

                        {
                            // Push type "10" labelled "phone"; the name field is the encoded
                            // contact name, which for an unknown number is the encoding of "",
                            // while showName carries the number.
                            if (ICC_APPData.GetInstance().getIntData("pushMsg_Call") == 1) // Phone
                            {
                                String paraStr = L4Comm.SendPushContent(dateToStamp, "10", "phone",
                                        Hex.SUcs2toHexStrUTF8(disName), showName);
                                Log.i(TAG, "Phone--->" + paraStr);
                            }
                        }
                    }
                }
            } catch (NullPointerException e) {
                // A NullPointerException, for example from a broadcast with no action, is printed
                // and the broadcast is ignored.
                e.printStackTrace();
                Log.e(TAG, "phoneReceiver --------------- return");
            }
        }
    };
    /**
     * Handler on the creating thread, used only to delay the SMS query.
     */
    private Handler mGetHandler = new Handler();
    private Runnable mGetRun = new Runnable() {
        public void run() {
            getSmsFromPhone();
        }

        ;
    };

    /**
     * Reacts to SMS_RECEIVED by scheduling getSmsFromPhone instead of reading the message from the
     * intent extras.
     */
    private BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String SmsAction = intent.getAction();

            try {
                if (SmsAction.equals("android.provider.Telephony.SMS_RECEIVED")) //
                {
                    // For counts below 99 the count is queried again and turned into hex padded to
                    // two digits, for example 5 becomes "05" and 26 becomes "1a".
                    int sms_counts = getNewSmsCount();
                    if (sms_counts < 99) {
                        String hexStr = Integer.toHexString(getNewSmsCount()); // 十进制转十六进制字符串
                        if (hexStr.length() <= 1) // 不足2位的，前面加0
                        {
                            hexStr = "0" + hexStr;
                        }
                    }
                    if (ICC_APPData.GetInstance().getIntData("pushMsg_Sms") == 1) // sms
                    {
                        // The unread-SMS query runs 2000 ms later through mGetRun; each SMS
                        // broadcast within that window posts another run.
                        mGetHandler.postDelayed(mGetRun, 2000); // 2秒后执行
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
                Log.e(TAG, "smsReceiver---->" + " return");
            }
        }
    };

    // 开启广播 来电 短信
    public void Config_Reciever_PhCall_SMS() {
        // 电话 call
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PHONE_STATE");
        // Priority only matters for ordered broadcasts; Integer.MAX_VALUE asks to be among the
        // first receivers to get them.
        filter.setPriority(Integer.MAX_VALUE); // 使用Int类型的最大值作为优先级
        registerReceiver(phoneReceiver, filter);

        // 短信 sms
        IntentFilter filter2 = new IntentFilter();
        filter2.addAction("android.provider.Telephony.SMS_RECEIVED");
        filter2.setPriority(Integer.MAX_VALUE);
        registerReceiver(smsReceiver, filter2);

    }

    // 关闭广播
    public void unConfig_Reciever_PhCall_SMS() {
        // Must run only after Config_Reciever_PhCall_SMS, since unregistering an unregistered
        // receiver throws IllegalArgumentException.
        unregisterReceiver(phoneReceiver);
        unregisterReceiver(smsReceiver);
    }

    /***************
     * 按电话号码获取电话簿中联系人姓名
     *
     * @param number 参数：电话号码
     ***************/
    public String getContactNameFromPhoneBook(String number) {
        String name = "";
        ContentResolver resolver = this.getContentResolver();
        // Appends the number to the PhoneLookup filter URI and also passes it as a data1 selection
        // argument; returns "" when no row matches, and callers treat "" as no contact.
        Cursor phoneCursor = resolver.query(ContactsContract.PhoneLookup.CONTENT_FILTER_URI.buildUpon().appendPath(number).build(), null,
                "data1 = ?", new String[]{number}, null);

        // Only the first matching row's display name is used.
        if (phoneCursor.moveToFirst()) {
            name = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
        }
        phoneCursor.close();
        return name;
    }

    /***************
     * 获取未读的短信数量
     ***************/
    public int getNewSmsCount() {
        int smsCount = 0;
        // Counts inbox messages (type 1) with read = 0; a null cursor yields 0.
        Uri uri = Uri.parse("content://sms");
        Cursor csr = getContentResolver().query(uri, null, "type = 1 and read = 0", null, null);
        if (csr != null) {
            smsCount = csr.getCount();
            csr.close();
        }
        return smsCount;
    }

    /***************
     * 获取最新一条未读sms内容并推送
     ***************/
    public void getSmsFromPhone() {
        ContentResolver cr = getContentResolver();
        String[] projection = new String[]{"address", "person", "body"};
        // 5 * 60 * 1000 * 2 = 600,000 ms, so only messages dated within the last ten minutes
        // qualify.
        long time10 = System.currentTimeMillis() - (5 * 60 * 1000 * 2); // 最近10分钟
        String selection = " type = 1 AND read = 0 AND date >  " + time10;

        // Descending date order makes the first row the newest matching unread message.
        String sortOrder = "date desc";// 排序方式

        Cursor cur = cr.query(Uri.parse("content://sms"), projection, selection, null, sortOrder);
        if (cur == null) {
            return;
        }

        String dateToStamp = L4DateUtils.getDateToStamp();
        String sContent = "";
        String phoneNumber = "";
        String name = "";
        // When no row matches, no push is sent and the cursor is just closed.
        if (cur.moveToFirst()) // 取最新的1条
        {
            sContent = cur.getString(cur.getColumnIndex("body"));
            phoneNumber = cur.getString(cur.getColumnIndex("address"));
            // Sender's contact name, or "" when the number is not in the phone book.
            name = getContactNameFromPhoneBook(phoneNumber);

            Log.i(TAG, "getSmsFromPhone 1 address <<" + phoneNumber);
            Log.i(TAG, "getSmsFromPhone 1 name <<" + name);
            Log.i(TAG, "getSmsFromPhone 1 person<<" + cur.getString(cur.getColumnIndex("person")));
            Log.i(TAG, "getSmsFromPhone 1<<" + cur.getString(cur.getColumnIndex("body")));

            // Push type "11" labelled "sms"; the name and the message body are hex-encoded
            // separately.
            String paraStr = L4Comm.SendPushContent(dateToStamp, "11", "sms", Hex.SUcs2toHexStrUTF8(name),
                    Hex.SUcs2toHexStrUTF8(sContent));
            Log.i(TAG, "Sms--->" + paraStr);
        }
        cur.close();

    }

}
