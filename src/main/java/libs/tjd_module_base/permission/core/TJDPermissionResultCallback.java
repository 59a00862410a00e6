package libs.tjd_module_base.permission.core;

public interface TJDPermissionResultCallback {

    /**
     * 同意授权该权限
     * @param requestCode
     * @param TJDPermissionInfo
     */
    void onGranted(int requestCode, TJDPermissionInfo... TJDPermissionInfo);


    /**
     * 不同意授权该权限
     * @param requestCode
     * @param showRequestPermission 是否会弹
     * @param TJDPermissionInfo
     */
    void onDeny(int requestCode, boolean showRequestPermission, TJDPermissionInfo... TJDPermissionInfo);


    /**
     * 不同意使用改权限
     * @param TJDPermissionInfo
     */
    void onDisagree(TJDPermissionInfo... TJDPermissionInfo);

}
