/*
 * Lazily created singleton that stores and reads two config files per ad type: the filter config
 * and the default (source) config. getAdsConfig reads the filter config and parses it. When the
 * parsed strategy has no rules and no suppliers, it falls back to the default config, but only
 * outside debug mode. If the result is still empty it returns "{}". Reading an empty default
 * config schedules a background download and returns the empty content at once. The save methods
 * write strings as given, while the public reads pass file content through AES decryption keyed by
 * the appID.
 */
package com.weltedex.file;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.norvebex.BJAdsManger;
import com.norvebex.model.StrategyModel;
import com.norvebex.utils.EALog;
import com.weltedex.BJConfig;
import com.weltedex.BJExecutorService;
import com.weltedex.WelteDex;
import com.weltedex.http.ConfigRequest;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class BJAdsConfigFileManager {

    private static BJAdsConfigFileManager INSTANCE;

    private BJFile mfFile = new BJFile();

    private BJAdsConfigFileManager() {
    }

    /**
     * Synchronized, so callers on the executor and on other threads share a single instance even
     * on first use.
     */
    public static synchronized BJAdsConfigFileManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new BJAdsConfigFileManager();
        }
        return INSTANCE;
    }


    /**
     * Example: the filter file yields a model with 0 rules and 0 suppliers. In release mode the
     * default config replaces it. In debug mode the filter string is kept unless it is empty, in
     * which case "{}" is returned.
     */
    public String getAdsConfig(Context context, String mfAdsType) {
        String config = readAdsFilterConfig(context, mfAdsType);
        StrategyModel model = StrategyModel.covert(config);
        if (model.rules.size() == 0 && model.supplierMap.size() == 0) {
            // 流量配置为空时，非debug模式下取disk中的默认配置
            if (!BJAdsManger.getInstance().isAppDebug()) {
                config = readDefaultAdsConfigFromDisk(context, mfAdsType);
            } else {
                EALog.devDebug("当前为debug模式，不加载oss默认配置");
            }
            if (TextUtils.isEmpty(config)) {
                config = new JSONObject().toString();
            }
        }
        return config;
    }

    // 从disk中读取广告配置
    private String getAdsFilterConfigFromDisk(Context context, final String mfAdsType) {
        EALog.devDebug("尝试从disk中获取" + BJConfig.getMfAdsTypeCN(mfAdsType) + "配置信息");
        return mfFile.read(context, WelteDex.getFilterAdsConfigFileName(mfAdsType));
    }

    // 从assert文件夹中取广告配置,可弃用
    @Deprecated
    public static String getAdsConfigFromAssert(Context context, String mfAdsType) {
        // 获取assets资源下指定的广告的配置文件名
        String filename = WelteDex.getFilterAdsConfigFileName(mfAdsType);
        EALog.devDebug("尝试从assert中获取" + BJConfig.getMfAdsTypeCN(mfAdsType) + "配置信息");
        StringBuilder sb = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();
            // The asset is looked up under the filter config file name for the type.
            BufferedReader reader = new BufferedReader(new InputStreamReader(assetManager.open(filename)));
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are joined without separators, and any error ends the read, so partial or
                // empty text may be returned.
                sb.append(line);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * 保存流量管道配置到本地
     *
     * @param data         配置的json字符串
     */
    public void saveAdsFilterConfig(String mfAdsType, String data) {
        mfFile.save(BJAdsManger.getInstance().mApplication, WelteDex.getFilterAdsConfigFileName(mfAdsType), data);
    }


    /**
     * 读取流量管道配置
     */
    public String readAdsFilterConfig(Context context, String mfAdsType) {
        EALog.devDebug("尝试从disk中获取" + BJConfig.getMfAdsTypeCN(mfAdsType) + "配置信息");
        // Decrypts with the current appID as key.
        String data = mfFile.readUseAES256(context, WelteDex.getFilterAdsConfigFileName(mfAdsType));
        return data;
    }

    /**
     * 保存默认的流量管道配置到本地
     */
    public void saveAdsDefaultConfig(String mfAdsType, String data) {
        mfFile.save(BJAdsManger.getInstance().mApplication, WelteDex.getSourceAdsConfigFileName(mfAdsType), data);
    }


    /**
     * 从disk中的资源文件获取广告配置
     */
    public String readDefaultAdsConfigFromDisk(Context context, final String mfAdsType) {
        // 获取disk下指定的广告的资源配置文件名
        final String filename = WelteDex.getSourceAdsConfigFileName(mfAdsType);
        EALog.devDebug("尝试从disk中获取" + BJConfig.getMfAdsTypeCN(mfAdsType) + "默认配置信息");
        String content = mfFile.readUseAES256(context, filename);
        // The download runs later on the executor, so this call still returns the empty content
        // and getAdsConfig falls back to "{}".
        if (TextUtils.isEmpty(content)) {
            EALog.devDebug(BJConfig.getMfAdsTypeCN(mfAdsType) + "配置为空，重新下载");
            BJExecutorService.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    ConfigRequest request = new ConfigRequest();
                    request.getDefaultRouterInfo(mfAdsType, null);
                }
            });
        }
        return content;
    }
}
