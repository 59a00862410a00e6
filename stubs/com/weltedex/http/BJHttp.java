package com.weltedex.http;

import org.json.JSONObject;

import java.io.IOException;

/**
 * Stand-in for the ad SDK's HTTP client: there is no ad server, so every request answers
 * onResponseFail and nothing leaves this machine.
 */
public class BJHttp {

    public void asyncPost(String url, JSONObject parameter, BJHttpCallBack callBack) {
        if (callBack != null) {
            callBack.onResponseFail(new IOException("no ad server: " + url));
        }
    }
}
