package com.norvebex.model;

/** Stand-in for the ad SDK's error report. */
public class EasyAdError {
    public final String code;
    public final String msg;

    public EasyAdError(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
