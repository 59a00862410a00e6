package com.norvebex.core.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.norvebex.core.BJAdBaseAdspot;

/** Stand-in for the ad SDK's splash ad: answers "no ad" (see BJAdBaseAdspot). */
public class BJAdSplash extends BJAdBaseAdspot {
    public BJAdSplash(Activity activity, ViewGroup adContainer, EASplashListener listener) {
        super(activity, adContainer, listener);
    }

    public void setShowInSingleActivity(boolean show) {
    }
}
