package com.norvebex.core.banner;

import com.norvebex.core.EAAdBaseListener;

/** Stand-in for the ad SDK's banner listener. */
public interface EABannerListener extends EAAdBaseListener {
}
