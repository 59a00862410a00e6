/*
 * Wraps PermissionUtils to check and request runtime permissions, with file shortcuts that forward
 * the PermissionGroup.FILE_PERMISSIONS list. Callback overloads skip the request when everything
 * is already granted, while SingleCallback overloads always request.
 */
package com.evdeno.tjdmain.permissions

import com.blankj.utilcode.util.PermissionUtils

object PermissionsManager {

    @JvmStatic
    fun checkPermission(vararg list: String): Boolean {
        return PermissionUtils.isGranted(*list)
    }

    @JvmStatic
    fun queryPermission(callback: Callback?, vararg list: String) {
        // When every listed permission is already granted, onGranted fires at once and no request
        // is made; with a null callback nothing is reported.
        if (PermissionUtils.isGranted(*list)) {
            callback?.onGranted() // 如果已经拥有权限，直接回调成功
            return
        }
        PermissionUtils.permission(*list)
            .callback(callback)
            .request()
    }

    @JvmStatic
    fun queryFilePermission(callback: Callback) {
        queryPermission(callback, *PermissionGroup.FILE_PERMISSIONS)
    }

    @JvmStatic
    fun queryPermission(singleCallback: SingleCallback?, vararg list: String) {
        // There is no granted check here, so the request is always issued and the outcome arrives
        // only through the SingleCallback.
        PermissionUtils.permission(*list)
            .callback(singleCallback)
            .request()
    }

    @JvmStatic
    fun queryFilePermission(singleCallback: SingleCallback) {
        queryPermission(singleCallback, *PermissionGroup.FILE_PERMISSIONS)
    }

    interface Callback : PermissionUtils.SimpleCallback
    interface SingleCallback: PermissionUtils.SingleCallback
}
