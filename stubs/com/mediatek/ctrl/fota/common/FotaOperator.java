package com.mediatek.ctrl.fota.common;

import android.content.Context;

/**
 * Stand-in for the vendor SPP SDK's firmware-update operator. The app only creates it; no
 * firmware update runs here.
 */
public class FotaOperator {
    private static FotaOperator sInstance;
    private final Context mContext;

    private FotaOperator(Context context) {
        mContext = context;
    }

    public static FotaOperator getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FotaOperator(context);
        }
        return sInstance;
    }
}
