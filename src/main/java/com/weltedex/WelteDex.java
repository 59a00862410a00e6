/*
 * Small static helpers that read the host application's package name through the BJAdsManger
 * singleton, derive local config file names by appending a suffix to a package name, and create a
 * random UUID string for a device id.
 */
package com.weltedex;

import com.norvebex.BJAdsManger;

import java.util.UUID;

public class WelteDex {

    /**
     * 本应用包名
     */
    public static String getPackageName() {
        return BJAdsManger.getInstance().mApplication.getPackageName();
    }

    /**
     * 获取广告源本地配置文件名称
     */
    public static String getSourceAdsConfigFileName(String packageName) {
        return packageName + "_config";
    }

    /**
     * 获取广告过滤本地配置文件名称
     */
    public static String getFilterAdsConfigFileName(String packageName) {
        return packageName + "_filter_config";
    }

    /**
     * 创建 device id
     */
    public static String createNewDeviceID() {
        return UUID.randomUUID().toString();
    }
}
