/*
 * Process-wide singleton that turns call and SMS monitoring on and off. Call monitoring attaches a
 * CallService to the TelephonyManager as a call-state listener. SMS monitoring registers one
 * SmsService receiver for two broadcast actions. Each start reuses the object it already holds,
 * each stop detaches it and drops it, and the two flags record what is on for the status getters.
 */
package com.jalrarel.fix;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.jalrarel.app.notification.CallService;
import com.jalrarel.app.notification.SmsService;

public class ServiceHelper {
	
	private static final String TAG = "ServiceHelper";
	private static ServiceHelper serviceHelper = new ServiceHelper();
	private boolean mIsSmsServiceActive = false;
	private boolean mIsCallServiceActive = false;
	private CallService mCallService = null;
	private SmsService mSmsService = null;
	
	// Singleton
	private ServiceHelper() {
	}
	
	public static final ServiceHelper getInstance() {
		return serviceHelper;
	}

    /** To start call service */
    public void startCallService(Context context) {
        Log.e(TAG, "startCallService()");
        // Reusing the held listener means a repeated start passes the same object to listen again,
        // rather than attaching a second one.
        if (mCallService == null) {
            mCallService = new CallService(context);
        }
        ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
               .listen(mCallService, PhoneStateListener.LISTEN_CALL_STATE);
        mIsCallServiceActive = true;
    }
    
    /** To stop call service */
    public void stopCallService(Context context) {
        Log.e(TAG, "stopCallService()");
        if ( mCallService != null) {
            ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                   .listen(mCallService, PhoneStateListener.LISTEN_NONE);
            // Listening is set to LISTEN_NONE before the service is stopped and released, so no
            // more call-state events reach it. The next start then builds a fresh CallService.
            mCallService.stopCallService();
            mCallService = null;
        }
        mIsCallServiceActive = false;
    }

    /** To start sms service */
    public void startSmsService(Context context) {
        Log.e(TAG, "startSmsService()");
        if (mSmsService == null) {
            mSmsService = new SmsService();
        }
        IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        IntentFilter localFilter = new IntentFilter("com.jalrarel.btnotification.SMS_RECEIVED");
        // Context.RECEIVER_EXPORTED and RECEIVER_NOT_EXPORTED exist from API 33. The system SMS
        // action is exported, and the app's own action stays not exported.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(mSmsService, filter, Context.RECEIVER_EXPORTED);
            context.registerReceiver(mSmsService, localFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(mSmsService, filter);
            context.registerReceiver(mSmsService, localFilter);
        }
        mIsSmsServiceActive = true;
    }

    /** To stop sms service */
    public void stopSmsService(Context context) {
        Log.e(TAG, "stopSmsService()");
        if (mSmsService != null) {
        	// One unregisterReceiver call removes both registrations that startSmsService made for
        	// this receiver.
        	context.unregisterReceiver(mSmsService);
        	mSmsService = null;
        }
        // The flag is cleared even when no receiver was held, so a stop without a start simply
        // reports the service as inactive.
        mIsSmsServiceActive = false;
    }
    
    public boolean getSmsServiceStatus() {
        return mIsSmsServiceActive;
    }
    
    public boolean getCallServiceStatus() {
        return mIsCallServiceActive;
    }
}
