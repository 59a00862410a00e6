package com.norvebex.core;

import com.norvebex.model.EasyAdError;

/** Stand-in for the ad SDK's listener callbacks shared by every ad kind. */
public interface EAAdBaseListener {
    void onAdSucceed();

    void onAdFailed(EasyAdError error);

    void onAdExposure();

    void onAdClicked();

    void onAdClose();
}
