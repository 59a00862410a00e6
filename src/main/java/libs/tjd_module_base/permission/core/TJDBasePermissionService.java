/*
 * Abstract permission requester that stores the permission info and result callback, which the
 * code handling the system result also reads. Subclasses show the request for an Activity or a
 * Fragment. onDestroy is an empty hook that they may override to release their UI.
 */
package libs.tjd_module_base.permission.core;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/**
 * 权限处理接口规范
 */

public abstract class TJDBasePermissionService {



    /**
     * Read back by TjdCheckPermissionFragment when results arrive, so replacing it between the
     * request and the result changes what the callback receives.
     */
    private TJDPermissionInfo tjdPermissionInfo;

    private TJDPermissionResultCallback tjdPermissionResultCallback;

    public TJDPermissionInfo getTjdPermissionInfo() {
        return tjdPermissionInfo;
    }

    public void setTjdPermissionInfo(TJDPermissionInfo tjdPermissionInfo) {
        this.tjdPermissionInfo = tjdPermissionInfo;
    }

    public TJDPermissionResultCallback getTjdPermissionResultCallback() {
        return tjdPermissionResultCallback;
    }

    public void setTjdPermissionResultCallback(TJDPermissionResultCallback tjdPermissionResultCallback) {
        this.tjdPermissionResultCallback = tjdPermissionResultCallback;
    }

    /**
     * 申请权限，Activity
     *
     * @param activity
     */
    public abstract void requestPermission(Activity activity);

    /**
     * 申请权限,Fragment
     *
     * @param fragment
     */
    public abstract void requestPermission(Fragment fragment);


    /**
     * Activity或者Fragmnet  onDestroyView回调时执行
     */
    public void onDestroy() {

    }
}
