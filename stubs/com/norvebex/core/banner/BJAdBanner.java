package com.norvebex.core.banner;

import android.app.Activity;
import android.view.ViewGroup;

import com.norvebex.core.BJAdBaseAdspot;

/** Stand-in for the ad SDK's banner ad: answers "no ad" (see BJAdBaseAdspot). */
public class BJAdBanner extends BJAdBaseAdspot {
    public BJAdBanner(Activity activity, ViewGroup adContainer, EABannerListener listener) {
        super(activity, adContainer, listener);
    }

    public void setCsjExpressSize(int widthDp, int heightDp) {
    }
}
