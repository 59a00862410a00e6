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

import com.evdeno.comm.utils.Hex;
import com.evdeno.tjdmain.icentre.ICC_APPData;
import com.evdeno.tjdmain.icentre.ICC_Contents;
import com.garveVan.tjdmain.L4M;
import com.garveVan.tjdmain.contrs.L4Comm;
import com.garveVan.tjdmain.utils.L4DateUtils;

import java.util.ArrayList;
import java.util.List;

public class NotiLServices extends NotificationListenerService {

	public static StatusBarNotification mPostedNotification;
	public static StatusBarNotification mRemovedNotification;

	private static final int EVENT_UPDATE_CURRENT_NOS = 0;
	private static final String TAG = "NotiLService";
	private static final String TAG_PRE = "[" + NotiLService.class.getSimpleName() + "] ";
	private Looper mServiceLooper;
	
	private ServiceHandler mServiceHandler;

	private CancelNotificationReceiver mReceiver = new CancelNotificationReceiver();

	public final static String ACTION_NLS_CONTROL = "com.evdeno.tjdmain.services.NotiLService";

	public static List<StatusBarNotification[]> mCurrentNotifications = new ArrayList<StatusBarNotification[]>();
	public static int mCurrentNotificationsCounts = 0;
	
	public static int QQCounts = 0;
	public static int WeChatCounts = 0;
	private static int lastCallState=TelephonyManager.CALL_STATE_IDLE;
	
	@Override
	public void onCreate() {
		super.onCreate();

		Log.d(TAG, "onCreate()---->");

		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_NLS_CONTROL);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mReceiver, filter, ICC_Contents.PERMISSION_WATCH_LINK, null);
		}

		Config_Reciever_PhCall_SMS();
		
		{
			mServiceLooper = Looper.getMainLooper();
			mServiceHandler = new ServiceHandler(mServiceLooper);
		}
	}
	
	private final class ServiceHandler extends Handler {
		public ServiceHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			Intent intent = (Intent) msg.obj;
			if (intent != null)
				Log.e(TAG, "handleMessage,id = "
						+ intent.getIntExtra("msgid", -1));
			super.handleMessage(msg);
		}
	}

	@Override
	public void onNotificationPosted(StatusBarNotification sbn) {
		if (L4M.GetRemoteType() == 0) {
			try {
				PostNotification(sbn);
			} catch (NullPointerException e) {
				e.printStackTrace();
				Log.e(TAG, "onNotificationPosted----> return");
				return;
			}
		} else {
			try{
			Log.i(TAG, "Notification Posted, ID: " + sbn.getId() + ", Package: "
					+ sbn.getPackageName());
			Log.d(TAG, "sdk version is " + Build.VERSION.SDK_INT);

			if (Build.VERSION.SDK_INT < 18) {
				Log.i(TAG, "Android platform version is lower than 18.");
				return;
			}
			if (sbn.getNotification() == null) {
				Log.e(TAG, "Notification is null, return");
				return;

			}
			Log.i(TAG, "packagename = " + sbn.getPackageName() + "tag = "
					+ sbn.getTag() + "Id = " + sbn.getId());
			}catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onNotificationRemoved(StatusBarNotification sbn) {

		if (L4M.GetRemoteType() == 1) {			
				mRemovedNotification = sbn;
		} else {
			try{
			if (Build.VERSION.SDK_INT < 18) {
				Log.i(TAG, "Android platform version is lower than 18.");
				return;
			}
			if (sbn.getNotification() == null) {
				Log.e(TAG, "Notification is null, return");
				return;
			}
			}catch (NullPointerException e) {
				e.printStackTrace();
			}
					
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d(TAG, "onStartCommand()---->");

		Message msg = mServiceHandler.obtainMessage();
		msg.arg1 = startId;
		msg.obj = intent;
		mServiceHandler.sendMessage(msg);

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Log.d(TAG, "onUnbind()---->");
		return false;
	}

	@Override
	public void onDestroy() {
		
		super.onDestroy();

		//注销广播
		unregisterReceiver(mReceiver);

		//注销电话、短信监听广播
		unConfig_Reciever_PhCall_SMS();
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.d(TAG, "onBind()---->");
		return super.onBind(intent);
	}


	private void PostNotification(StatusBarNotification sbn) {
		mPostedNotification = sbn;

		Bundle extras = sbn.getNotification().extras;
		String notificationPkg = sbn.getPackageName(); // 包名
		Log.i(TAG, "notificationPkg <<"+notificationPkg);
		String notificationTitle = null;
		String notificationText =  null;
		if((notificationPkg.equals("com.tencent.mobileqq"))||
			(notificationPkg.equals("com.tencent.mm")))
		{
			notificationTitle = String.valueOf(extras.getCharSequence(Notification.EXTRA_TITLE));
			notificationText = String.valueOf(extras.getCharSequence(Notification.EXTRA_TEXT));
			Log.i(TAG, "PostNotification <<"+notificationTitle+" & "+notificationText);
		}
		
		//==================================proc qq 的推送========================
		if (sbn.getPackageName().equals("com.tencent.mobileqq")) {
			if (ICC_APPData.GetInstance().getIntData("pushMsg_QQ") == 1) {					
					String username = Hex.SUcs2toHexStrUTF8(notificationTitle);
					String userdata = Hex.SUcs2toHexStrUTF8(notificationText);					
				}
		}

		//==================================proc wechat 的推送========================
		else if (sbn.getPackageName().equals("com.tencent.mm")) {
			if (ICC_APPData.GetInstance().getIntData("pushMsg_Wx") == 1) {					
					String username = Hex.SUcs2toHexStrUTF8(notificationTitle);
					String userdata = Hex.SUcs2toHexStrUTF8(notificationText);					
				}
		}

		//==================================proc FaceBook 的推送========================
		else if (sbn.getPackageName().equals("com.facebook.katana")) {
			if (ICC_APPData.GetInstance().getIntData("pushMsg_FaceBook") == 1) {					
					String username1 = String.valueOf(extras.getCharSequence(Notification.EXTRA_TITLE));
					String userdata1 = String.valueOf(extras.getCharSequence(Notification.EXTRA_TEXT));
					Log.i(TAG, "FaceBook-PostNotification <<" + username1 + " & "
							+ userdata1);
					
					String username = Hex.SUcs2toHexStrUTF8(username1);
					String userdata = Hex.SUcs2toHexStrUTF8(userdata1);					
				}
		}

		//==================================proc FaceBook messenger 的推送========================
		else if (sbn.getPackageName().equals("com.facebook.orca")) {
			if (ICC_APPData.GetInstance().getIntData("pushMsg_FaceBookMessenger") == 1) {	
					String username1 = String.valueOf(extras.getCharSequence(Notification.EXTRA_TITLE));
					String userdata1 = String.valueOf(extras.getCharSequence(Notification.EXTRA_TEXT));
					Log.i(TAG, "Messenger-PostNotification <<" + username1 + " & "
							+ userdata1);
					
					String username = Hex.SUcs2toHexStrUTF8(username1);
					String userdata = Hex.SUcs2toHexStrUTF8(userdata1);					
				}
		}

		//==================================proc Twitter 的推送========================
		else if (sbn.getPackageName().equals("com.twitter.android")) {
			if (ICC_APPData.GetInstance().getIntData("pushMsg_Twitter") == 1) {
				
					String username1 = String.valueOf(extras.getCharSequence(Notification.EXTRA_TITLE));
					String userdata1 = String.valueOf(extras.getCharSequence(Notification.EXTRA_TEXT));
					Log.i(TAG, "TwitTer-PostNotification <<" + username1 + " & "
							+ userdata1);
					
					String username = Hex.SUcs2toHexStrUTF8(username1);
					String userdata = Hex.SUcs2toHexStrUTF8(userdata1);					
				}
		}
		//==================================proc Whatsapp 的推送========================
		else if (sbn.getPackageName().equals("com.whatsapp")) {
			if (ICC_APPData.GetInstance().getIntData("pushMsg_WhatsApp") == 1) {
					
					String username1 = String.valueOf(extras.getCharSequence(Notification.EXTRA_TITLE));
					String userdata1 = String.valueOf(extras.getCharSequence(Notification.EXTRA_TEXT));
					Log.i(TAG, "Whatsapp-PostNotification <<" + username1 + " & "
							+ userdata1);
					
					String username = Hex.SUcs2toHexStrUTF8(username1);
					String userdata = Hex.SUcs2toHexStrUTF8(userdata1);					
				}
		}
		//==================================proc Whatsapp Business
		// 的推送========================
		else if (sbn.getPackageName().equals("com.whatsapp.w4b")) {
			if (ICC_APPData.GetInstance().getIntData("pushMsg_WhatsAppBusiness") == 1) {
					
					String username1 = String.valueOf(extras.getCharSequence(Notification.EXTRA_TITLE));
					String userdata1 = String.valueOf(extras.getCharSequence(Notification.EXTRA_TEXT));
					Log.i(TAG, "Instagram-PostNotification <<" + username1 + " & "+ userdata1);
					
					String username = Hex.SUcs2toHexStrUTF8(username1);
					String userdata = Hex.SUcs2toHexStrUTF8(userdata1);					
				}
		}

		//==================================proc line 的推送========================
		else if (sbn.getPackageName().equals("jp.naver.line.android")) {
			if (ICC_APPData.GetInstance().getIntData("pushMsg_Line") == 1) {

				String username1 = String.valueOf(extras.getCharSequence(Notification.EXTRA_TITLE));
				String userdata1 = String.valueOf(extras.getCharSequence(Notification.EXTRA_TEXT));
				Log.i(TAG, "Line-PostNotification <<" + username1 + " & "+ userdata1);
				
				String username = Hex.SUcs2toHexStrUTF8(username1);
				String userdata = Hex.SUcs2toHexStrUTF8(userdata1);		
				}
		}

		//==================================proc KakaoTalk
		// 的推送========================
		else if (sbn.getPackageName().equals("com.kakao.talk")) {
			if (ICC_APPData.GetInstance().getIntData("pushMsg_KakaoTalk") == 1) {

				String username1 = String.valueOf(extras.getCharSequence(Notification.EXTRA_TITLE));
				String userdata1 = String.valueOf(extras.getCharSequence(Notification.EXTRA_TEXT));
				Log.i(TAG, "KakaoTalk-PostNotification <<" + username1 + " & "+ userdata1);
				
				String username = Hex.SUcs2toHexStrUTF8(username1);
				String userdata = Hex.SUcs2toHexStrUTF8(userdata1);	
				}
		}

		// ==================================proc LinkedIn
		// 的推送========================
		else if (sbn.getPackageName().equals("com.linkedin.android")) {
			if (ICC_APPData.GetInstance().getIntData("pushMsg_LinkedIn") == 1) {
					Log.i(TAG, "LinkedIn-PostNotification <<" + extras.getCharSequence(Notification.EXTRA_TITLE) + " & "+ extras.getCharSequence(Notification.EXTRA_TEXT));
				}
		}
		// ==================================proc Instagram 的推送========================
		else if (sbn.getPackageName().equals("com.instagram.android")) {
			if (ICC_APPData.GetInstance().getIntData("pushMsg_Instagram") == 1) {
				Log.i(TAG, "Instagram-PostNotification <<" + extras.getCharSequence(Notification.EXTRA_TITLE) + " & "+ extras.getCharSequence(Notification.EXTRA_TEXT));
			}
		}
	}

	public static StatusBarNotification[] getCurrentNotifications() {
		if(mCurrentNotifications.size() == 0){
			Log.e(TAG, "mCurrentNotifications size is ZERO!!");
			return null;
		}
		return mCurrentNotifications.get(EVENT_UPDATE_CURRENT_NOS);
	}
	
	private static void logNLS(Object object) {
        Log.i(TAG, TAG_PRE + object);
    }

	// cancel notification on command
	class CancelNotificationReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent != null && intent.getAction() != null) {

				if (intent.getAction().equals(ACTION_NLS_CONTROL)) {

					String command = intent.getStringExtra("command");

					if (TextUtils.equals(command, "cancel_last")) {
						if (mCurrentNotifications != null
								&& mCurrentNotificationsCounts >= 1) {
							StatusBarNotification sbnn = getCurrentNotifications()[mCurrentNotificationsCounts - 1];
							cancelNotification(sbnn.getPackageName(), sbnn.getTag(), sbnn.getId());
						}
					} else if (TextUtils.equals(command, "cancel_all")) {
						cancelAllNotifications();
					}
				}
			}
		}
	}
	
//==================================================电话、短信监听
	// 注册、设置电话、短信监听 广播
	public void Config_Reciever_PhCall_SMS() {
		// 注册电话监听 广播
		IntentFilter mFilter_Broadcast_PhoneCall = new IntentFilter();
		mFilter_Broadcast_PhoneCall.addAction("android.intent.action.PHONE_STATE"); // 设置电话监听
		mFilter_Broadcast_PhoneCall.setPriority(Integer.MAX_VALUE);
		this.registerReceiver(phoneReceiver, mFilter_Broadcast_PhoneCall);

		// 注册短信监听广播
		IntentFilter mFilter_Broadcast_SmsReceived = new IntentFilter();
		mFilter_Broadcast_SmsReceived.addAction("android.provider.Telephony.SMS_RECEIVED"); // 设置短信监听
		mFilter_Broadcast_SmsReceived.setPriority(Integer.MAX_VALUE);
		this.registerReceiver(smsReceiver, mFilter_Broadcast_SmsReceived);
	}

	// 注销电话、短信监听
	public void unConfig_Reciever_PhCall_SMS() {
		this.unregisterReceiver(phoneReceiver);
		this.unregisterReceiver(smsReceiver);
	}
	
	
	private BroadcastReceiver phoneReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			String CallInb = L4DateUtils.getDateToStamp();
			try {
			Log.i(TAG, "phoneReceiver action="+action.toString());			
			
			if (action.equals("android.intent.action.PHONE_STATE")) {
				String phoneNumber = intent.getStringExtra("incoming_number");
				String Ringflg = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
				Log.i(TAG, "phoneReceiver phoneNumber="+phoneNumber+" Ringflg="+Ringflg);
				
				    String name="";
				   try {
				    name = getContactNameFromPhoneBook(phoneNumber);
				   } catch (IllegalArgumentException e) {
				        e.printStackTrace();
				    }
				   	if (!TextUtils.isEmpty(phoneNumber)) {
					    TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
					    int state = tm.getCallState();
					    
				        String errname = name;
						if (name == null) {
				        	 errname = Hex.SUcs2toHexStrUTF8(phoneNumber);
						} else if(name.equals("")) {
				        	 errname = Hex.SUcs2toHexStrUTF8(phoneNumber);
				        } else
						     errname = Hex.SUcs2toHexStrUTF8(name);
					    

					    switch(state){
				        case TelephonyManager.CALL_STATE_IDLE:
				        	Log.i(TAG, "[Broadcast]电话挂断="+phoneNumber);
				        	break;
				        case TelephonyManager.CALL_STATE_OFFHOOK:
				            Log.i(TAG, "[Broadcast]通话中="+phoneNumber);
				            break;
				        case TelephonyManager.CALL_STATE_RINGING:
				        	Log.i(TAG, "[Broadcast]等待接电话="+phoneNumber);
				            break;
				        }
					    
					    
						boolean iscall = false;
					    if(state == TelephonyManager.CALL_STATE_RINGING){
					    	iscall = true;
					    	Log.i(TAG, "phoneReceiver 有来电 phoneNumber="+phoneNumber+" Ringflg="+Ringflg);
					    }else 
					    if((lastCallState==TelephonyManager.CALL_STATE_RINGING)&&(state==TelephonyManager.CALL_STATE_OFFHOOK)){
					    	Log.i(TAG, "phoneReceiver 有来电 通话中 phoneNumber="+phoneNumber+" Ringflg="+Ringflg);		    	
					    }else
					    if((lastCallState==TelephonyManager.CALL_STATE_RINGING)&&(state==TelephonyManager.CALL_STATE_IDLE)){
					    	iscall = true;
						    Log.i(TAG, "phoneReceiver 有未接来电 phoneNumber="+phoneNumber+" Ringflg="+Ringflg);		
					    }
					    	
					    lastCallState=state;
					    
					    if(iscall == false)
					    	return;
					    
						int mset = ICC_APPData.GetInstance().getIntData("pushMsg_Call");
						if(mset==1){
							String sb = L4Comm.SendPushContent(CallInb,"10","phone",Hex.SUcs2toHexStrUTF8(name),errname);
							Log.i(TAG, "Phone--->"+sb);
						}
				    }
				
			}
			} catch (NullPointerException e) {
				e.printStackTrace();
				Log.e(TAG, "phoneReceiver --------------- return");
				return;
			}
		}
	};

	private Runnable mGetRun = new Runnable() {
		public void run() {
			getSmsFromPhone();
		}
	};
	private Handler mGetHandler=new Handler();

	private BroadcastReceiver smsReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			try {
			if (action.equals("android.provider.Telephony.SMS_RECEIVED")) {
				if (getNewSmsCount() < 99) {
					Integer.toHexString(getNewSmsCount()).length();
				}

				int mset = ICC_APPData.GetInstance().getIntData("pushMsg_Sms");
				if(mset==1)
					mGetHandler.postDelayed(mGetRun, 2 * 1000);
			}
			} catch (NullPointerException e) {
				e.printStackTrace();
				Log.e(TAG, "smsReceiver----> return");
				return;
			}
		}
	};
/**
     * 根据号码获取对应联系人姓名
     */
	public String getContactNameFromPhoneBook(String number) {
		String contactName = "";
		ContentResolver cr = getContentResolver();
		Cursor pCur = cr.query(
				ContactsContract.PhoneLookup.CONTENT_FILTER_URI.buildUpon().appendPath(number).build(),
				null, 
				ContactsContract.CommonDataKinds.Phone.NUMBER+" = ?", 
				new String[] {number}, 
				null);
		if (pCur.moveToFirst()) {
			contactName = pCur
					  .getString(pCur.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));  
		}
		pCur.close();
		return contactName;
	}

    public String getDisplayNameByNumber(Context context,String number) {  
	      
	    String sName ="";  
	  
	    try {  
	         
	        ContentResolver cr = context.getContentResolver();  
	          
	    } catch (Exception ex) {  
	          
	        ex.printStackTrace();  
	          
	    }  
	  
	    return sName;  
	      
	}  
    
    // 获取未读短信
	public int getNewSmsCount() {
		ContentResolver cr = getContentResolver();
		Cursor c = cr.query(Uri.parse("content://sms"), null, "type = 1 and read = 0", null, null);
		int newSmsCount = 0;
		if (c != null) {
			newSmsCount = c.getCount();
			c.close();
		}
		return newSmsCount;
	}
	
	public void getSmsFromPhone() {
		ContentResolver cr = getContentResolver();
		String[] projection = new String[] { "address", "person", "body" };
		String where = " type = 1 AND read = 0 AND date >  "
				+ (System.currentTimeMillis() - 10 * 60 * 1000);
		Cursor cur = cr.query(Uri.parse("content://sms"), projection, where, null, "date desc");

		if (null == cur)
			return;

		if (cur.moveToFirst()) {
			String address = cur.getString(cur.getColumnIndex("address"));
			String uname = getContactNameFromPhoneBook(address);
			Log.i(TAG, "getSmsFromPhone 1 address <<" + address);
			Log.i(TAG, "getSmsFromPhone 1 name <<" + uname);
			Log.i(TAG, "getSmsFromPhone 1 person<<"	+ cur.getString(cur.getColumnIndex("person")));
			Log.i(TAG, "getSmsFromPhone 1<<" + cur.getString(cur.getColumnIndex("body")));
		}

		int nCount = cur.getCount();
		for (int i = 0; i < nCount; i++) {
			if (cur.moveToNext()) {
				Log.i(TAG, "getSmsFromPhone 2<<" + cur.getString(cur.getColumnIndex("body")));
			}
		}
		String Smsinb = L4DateUtils.getDateToStamp();
		if (cur.moveToFirst()) {
			String body = cur.getString(cur.getColumnIndex("body"));
			
			String address = cur.getString(cur.getColumnIndex("address"));
			String uname = getContactNameFromPhoneBook(address);
			Log.i(TAG, "getSmsFromPhone 1 address <<" + address);
			Log.i(TAG, "getSmsFromPhone 1 name <<" + uname);
			Log.i(TAG, "getSmsFromPhone 1 person<<"	+ cur.getString(cur.getColumnIndex("person")));
			Log.i(TAG, "getSmsFromPhone 1<<" + cur.getString(cur.getColumnIndex("body")));
			
			String sb = L4Comm.SendPushContent(Smsinb,"11","sms",Hex.SUcs2toHexStrUTF8(uname),Hex.SUcs2toHexStrUTF8(body));
			Log.i(TAG, "Sms--->"+sb);
		}
		cur.close();
	}
}
