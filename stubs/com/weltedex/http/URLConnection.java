package com.weltedex.http;

/** Stand-in for the ad SDK's addresses; BJHttp calls none of them. */
public class URLConnection {
    public static final String ADS_STATISTICS_REPORT_STATE = "ads/report";
    public static final String ADS_ROUTER_INFO = "ads/router/";
    public static final String ADS_DEFAULT_ROUTER_INFO = "ads/default/";
}
