/*
 * Shows a tips dialog before asking for a group of permissions, then either starts the system
 * request with the fixed request code 111 or reports onDisagree. Each request first cancels any
 * dialog still held, so at most one dialog is referenced at a time. The Fragment variant's result
 * comes back through that fragment's onRequestPermissionsResult, while the Activity variant's
 * result goes to the Activity's own handler. onDestroy cancels the held dialog.
 */
package libs.tjd_module_base.permission.core;

import android.app.Activity;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import libs.tjd_module_base.log.core.TJDLog;
import libs.tjd_module_base.permission.views.PermissionTipsDialog;

/**
 * 单个权限，申请授权
 */

public class TJDSinglePermissionImpl extends TJDBasePermissionService {

    /**
     * Used as the request code for every system request; the fragment's result handler does not
     * compare against it.
     */
    private int permissionCode = 111;

    /**
     * 返回请求码
     *
     * @return
     */
    public int getPermissionCode() {
        return permissionCode;
    }

    private PermissionTipsDialog tipsDialog = null;

    /**
     * 申请权限
     *
     * @param activity
     */
    @Override
    public void requestPermission(final Activity activity) {
        TJDLog.log("activity = " + activity);

        final TJDPermissionInfo permissionInfo = getTjdPermissionInfo();
        // A null info, a null group or an empty group ends the request with only a log line, and
        // no callback is called.
        if (permissionInfo == null || permissionInfo.getPermissionGroup() == null || permissionInfo.getPermissionGroup().length < 1) {
            TJDLog.log("请先配置权限，再申请！！！");
            return;
        }

        if (permissionInfo != null) {
            if (tipsDialog != null) {
                tipsDialog.cancel();
                tipsDialog = null;
            }
            TJDLog.log("activity = " + activity);
            tipsDialog = new PermissionTipsDialog(activity, permissionInfo.getTitle(), permissionInfo.getMessage()) {
                @Override
                protected void onClickResult(boolean isClickResult) {
                    // True starts the system prompt using getPermissionCode() and leaves the
                    // dialog reference in place; false reports onDisagree and then cancels and
                    // drops the dialog.
                    if (isClickResult) {
                        //去授权
                        ActivityCompat.requestPermissions(activity,
                                permissionInfo.getPermissionGroup(),
                                getPermissionCode());
                    } else {
                        //不授权
                        if (getTjdPermissionResultCallback() != null) {
                            getTjdPermissionResultCallback().onDisagree(permissionInfo);
                        }
                        if (tipsDialog != null) {
                            tipsDialog.cancel();
                            tipsDialog = null;
                        }
                    }
                }
            };
        }
        if (tipsDialog != null) {
            // Button texts are passed with the disagree text first and the agree text second.
            tipsDialog.show(permissionInfo.getDisAgreeText(), permissionInfo.getAgreeText());
        }
    }

    @Override
    public void requestPermission(final Fragment fragment) {
        final TJDPermissionInfo info = getTjdPermissionInfo();
        if (info == null || info.getPermissionGroup() == null || info.getPermissionGroup().length < 1) {
            TJDLog.log("请先配置权限，再申请！！！");
            return;
        }

        if (info != null) {
            if (tipsDialog != null) {
                tipsDialog.cancel();
                tipsDialog = null;
            }
            // Uses the fragment's host activity as the dialog's context.
            tipsDialog = new PermissionTipsDialog(fragment.getActivity(), info.getTitle(), info.getMessage()) {
                @Override
                protected void onClickResult(boolean isClickResult) {
                    // Requesting through the fragment routes the result to its
                    // onRequestPermissionsResult, where TjdCheckPermissionFragment turns it into
                    // onGranted or onDeny.
                    if (isClickResult) {
                        //去授权
                        fragment.requestPermissions(info.getPermissionGroup(), getPermissionCode());
                    } else {
                        //不授权
                        if (getTjdPermissionResultCallback() != null)
                            getTjdPermissionResultCallback().onDisagree(info);

                        if (tipsDialog != null) {
                            tipsDialog.cancel();
                            tipsDialog = null;
                        }
                    }
                }
            };
        }
        if (tipsDialog != null) {
            tipsDialog.show(info.getDisAgreeText(), info.getAgreeText());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a dialog still on screen so it does not outlive its host; the service can still
        // make a new request afterwards.
        if (tipsDialog != null) {
            tipsDialog.cancel();
            tipsDialog = null;
        }

    }
}
