/*
 * Fragment version of the activity's permission handling: onCreate creates a single-permission
 * service, and each permission result is passed to that service's result callback as onGranted or
 * onDeny. The decision is the same as the activity's, but it does not log each result and does not
 * check the info for null. Here the empty-result rule lives inside isAllGetGroupPermission. The
 * rationale check runs against the host activity, and the dialog template texts come from the
 * fragment's context.
 */
package com.evdeno.tjdmain.ui_page.base;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.evdeno.tjdmain.R;

import libs.tjd_module_base.log.core.TJDLog;
import libs.tjd_module_base.permission.core.TJDBasePermissionService;
import libs.tjd_module_base.permission.core.TJDPermissionInfo;
import libs.tjd_module_base.permission.core.TJDSinglePermissionImpl;
import libs.tjd_module_base.permission.utils.ResUtils;

public class CheckPermissionFragment extends Fragment {
    /**
     * Protected, so subclasses set the info and callback on it before requesting. Handling runs
     * only while it is a TJDSinglePermissionImpl.
     */
    protected TJDBasePermissionService basePermissionService = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        basePermissionService = new TJDSinglePermissionImpl();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] i) {
        super.onRequestPermissionsResult(requestCode, permission, i);
        // Other service implementations get no callback at all.
        if (this.basePermissionService != null && this.basePermissionService instanceof TJDSinglePermissionImpl) {
            TJDPermissionInfo permissionInfo = basePermissionService.getTjdPermissionInfo();
            // An empty result array (cancelled request) does not count as granted.
            if (isAllGetGroupPermission(i)) { //授权了所有申请的权限组下的权限
                TJDLog.log("授权该权限组下所有申请的权限，同意");
                if (basePermissionService.getTjdPermissionResultCallback() != null) {
                    this.basePermissionService.getTjdPermissionResultCallback().onGranted(requestCode, permissionInfo);
                }
            } else {
                TJDLog.log("授权，不同意");
                //判断是否有权限已被拒绝过
                boolean showRequestPermission = isShowRequestPermission(permission);
                TJDLog.log("showRequestPermission:" + showRequestPermission);
                // A required permission whose rationale is false only produces a log line. onDeny
                // is still sent below.
                if (permissionInfo.isMustGetPermission() && !showRequestPermission) { //必须权限，如果之前有拒绝过，已经无法申请
                    TJDLog.log("必须权限，需要手动去授权了");
                } else {
                    TJDLog.log("非必须权限，已经拒绝，下次会申请会弹框吗:" + showRequestPermission);
                }
                //不同意
                if (basePermissionService.getTjdPermissionResultCallback() != null) {
                    // Sent for partial denials and for empty results alike, with the rationale
                    // flag so the caller can decide what to do next.
                    this.basePermissionService.getTjdPermissionResultCallback().onDeny(requestCode, showRequestPermission, permissionInfo);
                }


            }


        }


    }

    /**
     * 判断授权的权限组下的所有权限是不是全部同意了
     */
    private boolean isAllGetGroupPermission(int[] i) {
        // Returning false here sends an empty result to the deny branch, where the rationale check
        // then runs over the permission array.
        if (i.length == 0) {
            return false;
        }
        // Any code other than PERMISSION_GRANTED (0) makes the whole group count as not granted.
        for (int j = 0, len = i.length; j < len; j++) {
            if (i[j] != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }


    /**
     * 判断权限是否被拒绝过一次
     */
    private boolean isShowRequestPermission(String[] permission) {
        boolean showRequestPermission = false;
        for (int i = 0, len = permission.length; i < len; i++) {
            // The rationale is checked against the host activity, so the fragment must be attached
            // when results arrive.
            showRequestPermission = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission[i]);
            if (showRequestPermission == false) {
                return showRequestPermission;
            }
        }
        return true;
    }


    /**
     * Same template as the activity's, with texts resolved through the fragment's context.
     */
    protected TJDPermissionInfo createPermissionStencilInfo() {
        TJDPermissionInfo permissionInfo = new TJDPermissionInfo();
        String friendly = ResUtils.getString(getContext(), R.string.permision_title_friendly);
        String agree = ResUtils.getString(getContext(), R.string.permission_agree);
        String disAgree = ResUtils.getString(getContext(), R.string.permission_disAgree);
        permissionInfo.setTitle(friendly);
        permissionInfo.setAgreeText(agree);
        permissionInfo.setDisAgreeText(disAgree);
        return permissionInfo;
    }
}
