/*
 * Fragment base that creates a single-permission service in onCreate and turns the system's
 * permission results into callbacks on that service. Results count as granted only when every
 * entry is granted. Otherwise the rationale check tells the callback whether asking again can
 * still show a system prompt. The permission info and callback are read from the service when the
 * result arrives, so they must be set on it before the request.
 */
package libs.tjd_module_base.fragment;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import libs.tjd_module_base.log.core.TJDLog;
import libs.tjd_module_base.permission.core.TJDBasePermissionService;
import libs.tjd_module_base.permission.core.TJDPermissionInfo;
import libs.tjd_module_base.permission.core.TJDSinglePermissionImpl;

/**
 * 权限检测
 */

public class TjdCheckPermissionFragment extends Fragment {

    protected TJDBasePermissionService basePermissionService = null;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        basePermissionService = new TJDSinglePermissionImpl();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 授权结果
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


        // Any other service type set by a subclass gets no dispatch here, and requestCode is
        // passed on without being compared to the service's request code.
        if (basePermissionService == null || !(basePermissionService instanceof TJDSinglePermissionImpl)) {
            return;
        }

        TJDSinglePermissionImpl permissionImpl = (TJDSinglePermissionImpl) basePermissionService;

        boolean isAllGetPermisson = isAllGetGroupPermission(grantResults);
        TJDPermissionInfo info = basePermissionService.getTjdPermissionInfo();

        if (info == null) {
            return;
        }
        if (isAllGetPermisson) {
            //同意该权限组
            TJDLog.log("授权该权限组下所有申请的权限，同意");
            if (basePermissionService.getTjdPermissionResultCallback() != null) {
                basePermissionService.getTjdPermissionResultCallback().onGranted(requestCode, info);
            }
        } else {
            TJDLog.log("授权，不同意");
            boolean isFirstDeny = isShowRequestPermission(permissions);
            TJDLog.log("showRequestPermission:" + isFirstDeny);
            // A false rationale for a required permission means the system will no longer show its
            // prompt, so the user must grant it in settings; this branch only logs.
            if (info.isMustGetPermission() && !isFirstDeny) {
                TJDLog.log("必须权限，需要手动去授权了");
            } else {
                TJDLog.log("非必须权限，已经拒绝，下次会申请会弹框吗:" + isFirstDeny);
            }

            if (basePermissionService.getTjdPermissionResultCallback() != null) {
                basePermissionService.getTjdPermissionResultCallback().onDeny(requestCode, isFirstDeny, info);
            }


        }

    }

    /**
     * An empty array, which is how a cancelled request arrives, does not count as granted.
     */
    private boolean isAllGetGroupPermission(@NonNull int[] grantResults) {
        if (grantResults.length == 0) {
            return false;
        }
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                return false;
            }

        }
        return true;
    }

    /**
     * Returns true only when the rationale should be shown for every permission, so one permission
     * the system won't explain makes it false; an empty array gives true.
     */
    private boolean isShowRequestPermission(String[] permissions) {
        for (int i = 0; i < permissions.length; i++) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissions[i])) {
                return false;
            }
        }
        return true;
    }
}
