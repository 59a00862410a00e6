package com.weltedex.callback;

/** Stand-in for the ad SDK's init callback. */
public interface InitCallBack {
    void onInitSuccess();
}
