package com.norvebex.core.inter;

import com.norvebex.core.EAAdBaseListener;

/** Stand-in for the ad SDK's interstitial listener. */
public interface EAInterstitialListener extends EAAdBaseListener {
}
