package com.norvebex.core.inter;

import android.app.Activity;

import com.norvebex.core.BJAdBaseAdspot;

/** Stand-in for the ad SDK's interstitial ad: answers "no ad" (see BJAdBaseAdspot). */
public class BJAdInterstitial extends BJAdBaseAdspot {
    public BJAdInterstitial(Activity activity, EAInterstitialListener listener) {
        super(activity, null, listener);
    }
}
