package com.norvebex.core.splash;

import com.norvebex.core.EAAdBaseListener;

/** Stand-in for the ad SDK's splash listener. */
public interface EASplashListener extends EAAdBaseListener {
}
