/*
 * Turns the platform's runtime-permission results into onGranted or onDeny calls on a
 * single-permission service, and also offers helpers for dp sizing, a pre-filled permission dialog
 * info, and a device connection check. onCreate creates the service and registers the activity
 * with the application object and with the observer singleton. onDestroy undoes the observer
 * registration and cancels the privacy dialog if one was set. Result handling reads the permission
 * info and result callback held by basePermissionService, so both must be set on it before the
 * platform delivers a result, or no callback fires.
 */
package com.evdeno.tjdmain.ui_page.base;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.PhoneStateListener;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.evdeno.comm.fix.observers.ObjObserver;
import com.evdeno.comm.fix.observers.ObjType;
import com.evdeno.comm.views.Vw_Dialog_Privacy;
import com.evdeno.comm.views.Vw_Toast;
import com.evdeno.tjdmain.Applct;
import com.evdeno.tjdmain.R;
import com.garveVan.tjdmain.L4M;

import libs.tjd_module_base.log.core.TJDLog;
import libs.tjd_module_base.permission.core.TJDBasePermissionService;
import libs.tjd_module_base.permission.core.TJDPermissionInfo;
import libs.tjd_module_base.permission.core.TJDSinglePermissionImpl;
import libs.tjd_module_base.permission.utils.ResUtils;

public class CheckPermissionActivity extends FragmentActivity implements ObjObserver.ObjCallback {

    /**
     * Created in onCreate. Result handling runs only while this is a TJDSinglePermissionImpl, so
     * replacing it with another service type silently turns off the granted and denied callbacks.
     */
    public TJDBasePermissionService basePermissionService = null;
    public Activity activity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps a plain Activity reference to this instance for code that reads the public field.
        this.activity = this;
        basePermissionService = new TJDSinglePermissionImpl();
        Applct.getInstance().addActivity(this);
        // Paired with unRegisterCallback in onDestroy. While registered, every observer event is
        // delivered to onObserver.
        ObjObserver.getInstance().registerCallback(this);
    }

    /**
     * Empty hook: subclasses override it to react to observer events, and the base class ignores
     * them.
     */
    @Override
    public void onObserver(ObjType what, Object arg1) {

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] i) {
        super.onRequestPermissionsResult(requestCode, permission, i);
        for (String per : permission) {
            TJDLog.log("per->:" + per);
        }
        for (int j = 0, len = i.length; j < len; j++) {
            TJDLog.log("i--->:" + i[j]);
        }
        if (this.basePermissionService != null && this.basePermissionService instanceof TJDSinglePermissionImpl) {
            TJDPermissionInfo permissionInfo = basePermissionService.getTjdPermissionInfo();
            // With no stored info there is nothing to report, so neither callback is called.
            if (permissionInfo == null) {
                return;
            }
            // An empty result array means the request was cancelled, so it is not treated as
            // granted.
            if (i.length > 0 && isAllGetGroupPermission(i)) { //授权了所有申请的权限组下的权限
                TJDLog.log("授权该权限组下所有申请的权限，同意");
                // The callback is optional: if none is set, a full grant only produces the log
                // line.
                if (basePermissionService.getTjdPermissionResultCallback() != null) {
                    this.basePermissionService.getTjdPermissionResultCallback().onGranted(requestCode, permissionInfo);
                }
            } else {
                TJDLog.log("授权，不同意");
                //判断是否有权限已被拒绝过
                boolean showRequestPermission = isShowRequestPermission(permission);
                // True only if every requested permission would still show a rationale. False
                // means at least one of them cannot currently be asked again with an explanation.
                TJDLog.log("showRequestPermission:" + showRequestPermission);
                // For a required permission whose rationale is false, the code only logs that the
                // user must grant it by hand. onDeny below still fires in both branches.
                if (permissionInfo.isMustGetPermission() && !showRequestPermission) { //必须权限，如果之前有拒绝过，已经无法申请
                    TJDLog.log("必须权限，需要手动去授权了");
                } else {
                    TJDLog.log("非必须权限，已经拒绝，下次会申请会弹框吗:" + showRequestPermission);
                }
                //不同意
                if (basePermissionService.getTjdPermissionResultCallback() != null) {
                    // showRequestPermission is passed along so the caller can choose between
                    // asking again and sending the user elsewhere.
                    this.basePermissionService.getTjdPermissionResultCallback().onDeny(requestCode, showRequestPermission, permissionInfo);
                }


            }


        }


    }

    /**
     * 判断授权的权限组下的所有权限是不是全部同意了
     */
    private boolean isAllGetGroupPermission(int[] i) {
        TJDLog.log("isAllGetGroupPermission:");
        // Returns false at the first code that is not PERMISSION_GRANTED (0); for example, {0, -1}
        // gives false. An empty array returns true, which is why the caller checks the length
        // first.
        for (int j : i) {
            if (j != PackageManager.PERMISSION_GRANTED) {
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
        // Stops at the first permission whose rationale check is false and returns false. It
        // returns true only if all of them pass, and also for an empty array.
        for (int i = 0, len = permission.length; i < len; i++) {
            showRequestPermission = ActivityCompat.shouldShowRequestPermissionRationale(this, permission[i]);
            if (showRequestPermission == false) {
                return showRequestPermission;
            }
        }
        return true;
    }

    public int dip2px(float dpValue) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
        // 3dp at density 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5.
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * Returns a new info object with only the title, agree and disagree texts filled from string
     * resources. Every other field keeps its default for the caller to set.
     */
    public TJDPermissionInfo createPermissionStencilInfo() {
        TJDPermissionInfo permissionInfo = new TJDPermissionInfo();
        String friendly = ResUtils.getString(this, R.string.permision_title_friendly);
        String agree = ResUtils.getString(this, R.string.permission_agree);
        String disAgree = ResUtils.getString(this, R.string.permission_disAgree);
        permissionInfo.setTitle(friendly);
        permissionInfo.setAgreeText(agree);
        permissionInfo.setDisAgreeText(disAgree);
        return permissionInfo;
    }

    /**
     * Package-visible, so code outside this class can assign it. Here it is only read, to cancel
     * it on destroy.
     */
    Vw_Dialog_Privacy tDialog_MakeSur;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ObjObserver.getInstance().unRegisterCallback(this);
        // Cancelling on destroy keeps a still-showing dialog from outliving the activity.
        if (tDialog_MakeSur != null){
            tDialog_MakeSur.cancel();
        }
    }

    private PhoneStateListener phoneStateListener = null;

    /**
     * Checks the connection without showing any message.
     */
    protected boolean isConnected() {
        return isConnected(false);
    }

    protected boolean isConnected(boolean isSendError) {
        // Only a flag value of exactly 2 counts as connected. Every other value is reported as not
        // connected.
        boolean iConnState = (L4M.Get_Connect_flag() == 2);
        if (!iConnState && isSendError) {
            // The toast appears only when the caller asks for it and the check fails. The return
            // value is the same either way.
            Vw_Toast.makeText(getResources().getString(R.string.strId_not_conn)).show();
        }
        return iConnState;
    }

}
