package com.norvebex.core;

import android.app.Activity;
import android.view.ViewGroup;

import com.norvebex.model.EasyAdError;
import com.norvebex.model.SdkSupplier;

/**
 * Stand-in for the ad SDK's ad slot: there is no ad network here, so loadAndShow answers
 * onAdFailed ("no ad") and shows nothing.
 */
public class BJAdBaseAdspot {
    private final Activity activity;
    private final ViewGroup adContainer;
    private final EAAdBaseListener listener;
    private final SdkSupplier supplier = new SdkSupplier();

    public BJAdBaseAdspot(Activity activity, ViewGroup adContainer, EAAdBaseListener listener) {
        this.activity = activity;
        this.adContainer = adContainer;
        this.listener = listener;
    }

    public Activity getActivity() {
        return activity;
    }

    public ViewGroup getAdContainer() {
        return adContainer;
    }

    public SdkSupplier getSupplierInf() {
        return supplier;
    }

    public void loadAndShow() {
        if (listener != null) {
            listener.onAdFailed(new EasyAdError("-1", "no ad"));
        }
    }

    public void destroy() {
    }
}
