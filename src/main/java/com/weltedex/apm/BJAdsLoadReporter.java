/*
 * Sends ad lifecycle and log events as JSON to a statistics endpoint through one lazily created
 * singleton. Each public report method builds a payload with getReportJson and hands it to
 * postReport. getReportJson stamps the device code, app id, report time, client system and app
 * version, and joins the event type, the state and an optional ad-type label into event_state.
 * postReport posts asynchronously only while isReportUpload is true. The shared callback updates
 * that flag from each successful reply, so a reply whose data is 0 stops further uploads from this
 * instance.
 */
package com.weltedex.apm;

import android.text.TextUtils;

import com.norvebex.BJAdsManger;
import com.norvebex.utils.EALog;
import com.weltedex.BJConfig;
import com.weltedex.DateUtils;
import com.weltedex.http.BJHttp;
import com.weltedex.http.BJHttpCallBack;
import com.weltedex.http.URLConnection;
import com.weltedex.json.JsonTools;
import com.weltedex.manager.DeviceManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告状态上报
 */
public class BJAdsLoadReporter {
    private static BJAdsLoadReporter instance;
    /**
     * Starts true so the first reports are sent; after that it follows the data field of
     * successful replies.
     */
    private Boolean isReportUpload = true;

    private final BJHttpCallBack httpCallBack = new BJHttpCallBack() {
        @Override
        public void onResponseSuccess(String repString) {
            JSONObject jsonObject = JsonTools.obtainJSONObject(repString);
            try {
                int code = JsonTools.getJsonIntValue(jsonObject, "code");
                // Only code 200 touches the flag, so other codes, JSON errors and onResponseFail
                // leave it unchanged.
                if (code == 200) {
                    int data = JsonTools.getJsonIntValue(jsonObject, "data");
                    // Zero turns uploads off and any other value keeps them on; for example
                    // {"code":200,"data":0} stops later posts.
                    isReportUpload = data != 0;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onResponseFail(Exception e) {

        }
    };

    private BJAdsLoadReporter() {
    }

    /**
     * synchronized makes the null check and the creation one atomic step, so concurrent first
     * calls share a single instance.
     */
    public static synchronized BJAdsLoadReporter getInstance() {
        if (instance == null) {
            instance = new BJAdsLoadReporter();
        }
        return instance;
    }

    /**
     * Although it is declared after getInstance, this instance field is set while the constructor
     * runs, before any report method can use it.
     */
    private BJHttp mfHttp = new BJHttp();

    public void reportAdsLoadState(String adsType, String state) {
        // The ad type is mapped to a label by BJConfig and used as the event type here, so
        // event_state becomes label_state. The router methods instead put the label last.
        String cnAdsType = BJConfig.getMfAdsTypeCN(adsType);
        JSONObject reportJson = getReportJson(cnAdsType, state);
        postReport(reportJson);
    }

    /**
     * 广告初始化调用
     */
    public void reportBJAdsInit() {
        JSONObject reportJson = getReportJson("初始化", "调用");
        postReport(reportJson);
    }

    /**
     * 广告初始化已调用
     */
    public void reportBJAdsHasInit() {
        JSONObject reportJson = getReportJson("初始化", "已调用");
        postReport(reportJson);
    }

    /**
     * 广告路由信息
     */
    public void reportBJAdsRouter(String adsType, String state) {
        String cnAdsType = BJConfig.getMfAdsTypeCN(adsType);
        // A state S with label L gives event_state "广告信息_S_L".
        JSONObject reportJson = getReportJson("广告信息", state, cnAdsType);
        postReport(reportJson);
    }

    //oss 广告路由信息
    public void reportBJAdsOssRouter(String adsType, String state) {
        String cnAdsType = BJConfig.getMfAdsTypeCN(adsType);
        JSONObject reportJson = getReportJson("oss广告信息", state, cnAdsType);
        postReport(reportJson);
    }

    /**
     * 广告路由信息 有存储
     */
    public void reportBJAdsRouterSaved(String adsType, String state) {
        // Sends the same event_type and event_state as reportBJAdsRouter, so the server receives
        // identical payloads from both.
        String cnAdsType = BJConfig.getMfAdsTypeCN(adsType);
        JSONObject reportJson = getReportJson("广告信息", state, cnAdsType);
        postReport(reportJson);
    }

    //生成广告的最终数据
    public void reportBJAdsRouterFilter(String adsType, String state) {
        String cnAdsType = BJConfig.getMfAdsTypeCN(adsType);
        JSONObject reportJson = getReportJson("生成show数据", state, cnAdsType);
        postReport(reportJson);
    }

    //上报广告状态
    public void reportBJAdsRouterStatus(String state) {
        JSONObject reportJson = getReportJson("广告状态", state);
        postReport(reportJson);
    }

    /**
     * 上报错误日志
     *
     * @param errorLog 错误LOG
     */
    public void reportBJAdsErrorLog(String errorLog) {
        // The log text becomes the state, so event_state is "com.norvebex.error_" followed by the
        // log.
        JSONObject reportJson = getReportJson("com.norvebex.error", errorLog);
        postReport(reportJson);
    }

    /**
     * 上报正常日志
     *
     * @param normalLog 正常LOG
     */
    public void reportBJAdsNormalLog(String normalLog) {
        JSONObject reportJson = getReportJson("com.norvebex.normal", normalLog);
        postReport(reportJson);
    }

    private void postReport(JSONObject parameter) {
        // While uploads are off, the built payload is dropped after a debug log line rather than
        // queued.
        if (isReportUpload) {
            mfHttp.asyncPost(URLConnection.ADS_STATISTICS_REPORT_STATE, parameter, httpCallBack);
        } else {
            EALog.d("关闭日志上传");
        }
    }

    /**
     * Delegates with a null label, which the isEmpty check treats as absent.
     */
    private JSONObject getReportJson(String event_type, String event_state) {
        return getReportJson(event_type, event_state, null);
    }

    /**
     * A JSONException from put is printed, and the partly filled object is still returned and
     * posted.
     */
    private JSONObject getReportJson(String event_type, String event_state, String cnAdsType) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("device_code", getDeviceID());
            jsonObject.put("app_id", BJAdsManger.getInstance().appID);
            // report_time is epoch milliseconds taken from DateUtils.getDate.
            jsonObject.put("report_time", DateUtils.getDate());
            jsonObject.put("event_type", event_type);
            if (!TextUtils.isEmpty(cnAdsType)) {
                jsonObject.put("event_state", event_type + "_" + event_state + "_" + cnAdsType);
            } else {
                jsonObject.put("event_state", event_type + "_" + event_state);
            }
            jsonObject.put("client_system", DeviceManager.getInstance().getClientSystemType());
            jsonObject.put("app_version", DeviceManager.getInstance().getAppVersion());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EALog.devDebug("report info /// " + "event_type: " + JsonTools.getJsonStringCheckNull(jsonObject, "event_type")
                + " event_state: " + JsonTools.getJsonStringCheckNull(jsonObject, "event_state"));
        return jsonObject;
    }

    private String getDeviceID() {
        return DeviceManager.getInstance().getDeviceID();
    }
}
