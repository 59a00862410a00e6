package com.weltedex.http;

/** Stand-in for the ad SDK's config requests: no ad server, so each one fails ("no ad"). */
public class ConfigRequest {
    private final BJHttp http = new BJHttp();

    public void getRouterInfo(String adsType, BJHttpCallBack callBack) {
        http.asyncPost(URLConnection.ADS_ROUTER_INFO + adsType, null, callBack);
    }

    public void getDefaultRouterInfo(String adsType, BJHttpCallBack callBack) {
        http.asyncPost(URLConnection.ADS_DEFAULT_ROUTER_INFO + adsType, null, callBack);
    }
}
