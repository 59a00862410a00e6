package com.lib.tjd.permission.tjdImpl.permission;

/**
 * 权限回调
 */
public interface PermissionCallback {
    /**
     * 获取权限是否成功
     */
    void onGetPermissionResult(boolean granted);

    /**
     * 不同意权限使用
     */
    void onDisagree();
}
