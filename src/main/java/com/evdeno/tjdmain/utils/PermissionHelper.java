/*
 * Checks a set of runtime permissions supplied by a PermissionInterface implementer and asks the
 * system only for those not yet granted. It reports the outcome through that implementer's success
 * or fail callback. requestPermissions starts the flow. The owning Activity must pass its
 * permission result to requestPermissionsResult, which matches it against the implementer's
 * request code. Below API 23 nothing is requested and success is reported at once.
 */
package com.evdeno.tjdmain.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.evdeno.tjdmain.ctrls.PermissionInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限申请辅助类
 * 使用：
 * 当需要检查权限时候，需要实现PermissionInterface接口
 * 然后创建本类的对象，调用requestPermissions来检查权限
 * 权限检查会调用实现者的
 * getPermissions：获取需要申请的权限组
 * getPermissionsRequestCode：返回requestcode
 * requestPermissionsSuccess/requestPermissionsFail结果回调
 * <p>
 * Activity的onRequestPermissionsResult方法中调用
 * requestPermissionsResult方法来对结果进行处理
 */
public class PermissionHelper {
    private Activity mActivity;
    private PermissionInterface mPermissionInterface;

    public PermissionHelper(Activity activity, PermissionInterface permissionInterface) {
        mActivity = activity;
        mPermissionInterface = permissionInterface;
    }

    /**
     * 请求权限
     */
    public void requestPermissions() {
        // getDeniedPermissions returns null both when every permission is already granted and
        // below API 23, so either case falls through to immediate success.
        String[] deniedPermissions = getDeniedPermissions(mActivity, mPermissionInterface.getPermissions());
        if (deniedPermissions != null && deniedPermissions.length > 0) {
            requestPermissions(mActivity, deniedPermissions, mPermissionInterface.getPermissionsRequestCode());
        } else {
            mPermissionInterface.requestPermissionsSuccess();
        }
    }

    /**
     * 权限请求结果处理
     *
     * @param requestCode  请求码
     * @param permissions  权限组
     * @param grantResults 请求结果组
     * @return 请求码是否匹配
     */
    public boolean requestPermissionsResult(int requestCode, final String[] permissions,
                                            int[] grantResults) {
        // A false return tells the Activity that the result belongs to another request and was not
        // handled here.
        if (requestCode == mPermissionInterface.getPermissionsRequestCode()) {
            boolean hasPermissionDismiss = false;
            // One denied entry fails the whole group. An empty results array leaves the flag false
            // and reports success.
            for (int i = 0, grantResultsLength = grantResults.length; i < grantResultsLength; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    hasPermissionDismiss = true;
                    break;
                }
            }
            if (hasPermissionDismiss) {
                mPermissionInterface.requestPermissionsFail();
            } else {
                mPermissionInterface.requestPermissionsSuccess();
            }
            return true;
        }
        return false;
    }

    /**
     * 请求权限组
     *
     * @param activity    activity
     * @param permissions 权限组
     * @param requestCode 请求码
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Runtime permission requests exist only from API 23, so on older versions this returns
        // without asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(permissions, requestCode);
        }
    }

    /**
     * 获取权限集中需要申请权限的列表
     *
     * @param context     context
     * @param permissions 权限组
     * @return 申请权限组
     */
    public static String[] getDeniedPermissions(Context context, String[] permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> deniedPermissions = new ArrayList<>();
            for (String permission : permissions) {
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(permission);
                }
            }
            // Null rather than an empty array signals that nothing is missing.
            if (deniedPermissions.size() > 0) {
                String[] array = new String[deniedPermissions.size()];
                return deniedPermissions.toArray(array);
            }
        }
        return null;
    }
}
