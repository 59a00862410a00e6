package com.mediatek.wearable;

/** Stand-in for the vendor SPP SDK's listener of VxpInstallController's results. */
public interface VxpControllerChangeListener {
    void notifyConnectionChanged(int state);

    void notifyProgressChanged(float progress);

    void notifyVxpInstallResult(String vxpName, boolean result, int code);

    void notifyVxpUninstallResult(String vxpName, boolean result);

    void notifyAllVxpUninstallResult(boolean result);

    void notifyVxpListStatus(String[] vxpNames, Integer[] status);

    void notifyDeleteResult(String vxpName, boolean result);

    void notifyAllVxpList(String[] vxpNames);

    void notifyVxpPermissionStatus(String vxpName, boolean result, int permission, int specialPermission);

    void notifyVxpPermissionSettingResult(String vxpName, boolean result);
}
