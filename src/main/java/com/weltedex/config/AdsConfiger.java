/*
 * Refreshes the per-ad-type routing configs on a background task when initialisation starts.
 * doInit hands one task to BJExecutorService and then calls onInitSuccess at once, without waiting
 * for that task. The task checks whether the appID changed. If it did, it requests both filter and
 * default configs for every type in BJConfig.adsTypes. If not, it requests filter configs only
 * when the stored day in update.json is not today or no filter file exists, and re-reads each
 * default config, which downloads any that are empty. It then stores today's date and reports
 * init. isShieldAds is one field shared by the filter requests of all ad types.
 */
package com.weltedex.config;

import android.text.TextUtils;

import com.norvebex.BJAdsManger;
import com.norvebex.utils.EALog;
import com.weltedex.BJConfig;
import com.weltedex.BJExecutorService;
import com.weltedex.WelteDex;
import com.weltedex.DateUtils;
import com.weltedex.apm.BJAdsLoadReporter;
import com.weltedex.callback.InitCallBack;
import com.weltedex.file.BJAdsConfigFileManager;
import com.weltedex.file.BJFile;
import com.weltedex.http.BJHttpCallBack;
import com.weltedex.http.ConfigRequest;
import com.weltedex.json.JsonTools;

import org.json.JSONException;
import org.json.JSONObject;

public class AdsConfiger {

    private String updateDescFileName = "update.json";
    /**
     * Holds the JSON key written to update.json, not a time value.
     */
    private String lastUpdateTime = "lastUpdateTime";
    private String TAG = "AdsConfiger";

    private InitCallBack initCallBack;
    /**
     * Reset to false at the start of each getRouterInfo call and set true by a 10045 response,
     * then saved for that ad type.
     */
    Boolean isShieldAds = false;

    private JSONObject routerStatus;

    private ConfigRequest request = new ConfigRequest();

    private BJFile mfFile = new BJFile();

    public AdsConfiger() {
    }

    /**
     * A null callback leaves the field null, so updateAdsConfig sends no init notification.
     */
    public AdsConfiger(InitCallBack initCallBack) {
        if (initCallBack != null) {
            this.initCallBack = initCallBack;
        }
    }

    public void doInit() {
        updateAdsConfig();
    }

    private void updateAdsConfig() {
        BJExecutorService.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                // 如果appID改变，重新下载所有配置文件
                if (BJAdsManger.getInstance().isAppIDChanged) {
                    EALog.devDebug("appID changed, reDownLoad all config files");
                    downLoadFilterConfig();
                    downLoadDefaultConfig();
                } else {
                    if (needDownLoadConfig()) {
                        EALog.devDebug("超过一天，更新filter config");
                        downLoadFilterConfig();
                    }
                    // The read's return value is discarded; it is called for its side effect of
                    // scheduling a download when a default config file is empty.
                    defaultConfigIsEmptyCheck();
                }
                // Written whatever the request outcomes are, so a later run on the same day skips
                // the filter download unless no filter file exists at all.
                saveUpdateTime();
                BJAdsLoadReporter.getInstance().reportBJAdsHasInit();
            }
        });
        // Runs right after the task is handed over, so callers may be told of success before any
        // config has been fetched.
        if (initCallBack != null) {
            initCallBack.onInitSuccess();
        }
    }

    private void downLoadFilterConfig() {
        for (int i = 0; i < BJConfig.adsTypes.length; i++) {
            getRouterInfo(BJConfig.adsTypes[i]);
        }
    }

    private void downLoadDefaultConfig() {
        for (int i = 0; i < BJConfig.adsTypes.length; i++) {
            getDefaultRouterInfo(BJConfig.adsTypes[i]);
        }
    }

    // 所有广告类型的filter配置文件都不存在时返回true
    private Boolean filterConfigAllNotExists() {
        for (int i = 0; i < BJConfig.adsTypes.length; i++) {
            // Stops at the first type whose filter file exists; with an empty adsTypes array the
            // method returns true.
            if (mfFile.exists(BJAdsManger.getInstance().mApplication, getFilterAdsConfigFileName(BJConfig.adsTypes[i]))) {
                return false;
            }
        }
        return true;
    }

    private void defaultConfigIsEmptyCheck() {
        for (int i = 0; i < BJConfig.adsTypes.length; i++) {
            BJAdsConfigFileManager.getInstance().readDefaultAdsConfigFromDisk(BJAdsManger.getInstance().mApplication, BJConfig.adsTypes[i]);
        }
    }

    private void getRouterInfo(String adsType) {
        isShieldAds = false;
        request.getRouterInfo(adsType, new BJHttpCallBack() {
            @Override
            public void onResponseSuccess(String response) {
                JSONObject object = JsonTools.obtainJSONObject(response);
                String code = JsonTools.getJsonStringCheckNull(object, "code");
                String data = JsonTools.getJsonStringCheckNull(object, "data");
                // Code "200" stores data even when it is empty, which overwrites any earlier
                // filter file for this type with an empty one.
                if ("200".equals(code)) {
                    BJAdsConfigFileManager.getInstance().saveAdsFilterConfig(adsType, data);
                    if (TextUtils.isEmpty(data)) {
                        BJAdsLoadReporter.getInstance().reportBJAdsRouter(adsType, "无数据");
                    } else {
                        BJAdsLoadReporter.getInstance().reportBJAdsRouter(adsType, "成功");
                    }
                } else if ("10045".equals(code)) {
                    isShieldAds = true;
                    BJAdsLoadReporter.getInstance().reportBJAdsRouter(adsType, "成功");
                } else {
                    BJAdsLoadReporter.getInstance().reportBJAdsRouter(adsType, "失败" + code);
                }
                // Every response saves the shield status for this type: true only after a 10045
                // reply, otherwise the reset value false.
                saveShieldAdsStatus(isShieldAds, adsType);

            }

            @Override
            public void onResponseFail(Exception e) {
                BJAdsLoadReporter.getInstance().reportBJAdsRouter(adsType, "失败" + e.getMessage());
                // A transport failure stores the type as not shielded.
                saveShieldAdsStatus(false, adsType);
            }
        });
    }

    private void getDefaultRouterInfo(String adsType) {
        // No callback is passed, so nothing in this class sees the response.
        request.getDefaultRouterInfo(adsType, null);
    }

    private String getSourceAdsConfigFileName(String adsType) {
        return WelteDex.getSourceAdsConfigFileName(adsType);
    }

    private String getFilterAdsConfigFileName(String adsType) {
        return WelteDex.getFilterAdsConfigFileName(adsType);
    }

    /**
     * Example: update.json holds a day other than today in FORMAT_YMD, so need is true; the same
     * day gives false. A missing update.json reads as "", so updateTime is empty and need is true.
     */
    private boolean needDownLoadConfig() {
        boolean need = false;
        JSONObject updateObject = JsonTools.obtainJSONObject(mfFile.read(BJAdsManger.getInstance().mApplication, updateDescFileName));
        String updateTime = JsonTools.getJsonStringCheckNull(updateObject, lastUpdateTime);
        if (TextUtils.isEmpty(updateTime)) {
            need = true;
        } else {
            if (!updateTime.equals(DateUtils.nowTime(DateUtils.FORMAT_YMD))) {
                need = true;
            }
        }
        // Missing filter files for every type force a download even when the stored day is today.
        if (filterConfigAllNotExists()) {
            return true;
        } else {
            return need;
        }
    }

    private void saveUpdateTime() {
        // Replaces update.json with an object holding only the lastUpdateTime key, written in
        // plain form without AES.
        JSONObject obj = new JSONObject();
        try {
            obj.put(lastUpdateTime, DateUtils.nowTime(DateUtils.FORMAT_YMD));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mfFile.save(BJAdsManger.getInstance().mApplication, updateDescFileName, obj.toString());
        EALog.devDebug("save update time");
    }

    private void saveShieldAdsStatus(boolean isShieldAds, String adsType) {
        BJAdsManger.getInstance().saveShieldAdsStatus(isShieldAds, adsType);
    }
}
