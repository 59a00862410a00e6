package com.weltedex.http;

/** Stand-in for the ad SDK's HTTP callback. */
public interface BJHttpCallBack {
    void onResponseSuccess(String response);

    void onResponseFail(Exception e);
}
