package com.evdeno.tjdmain.ctrls;

/**
 * Implemented by screens that request runtime permissions. Callers use the request code to match
 * the result to its request.
 */
public interface PermissionInterface {

    //返回申请权限的请求码，例如：private static final int EXTERNAL_STORAGE_REQ_CODE = 10 ;
    int getPermissionsRequestCode();

    //返回要申请的权限，例如：return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    String[] getPermissions();

    // 请求权限成功，实现需要的操作，例如申请存储成功，写入文件
    void requestPermissionsSuccess();

    // 请求权限失败，实现需要的操作，例如申请存储被拒绝，提示用户
    // 注意：用户点拒绝并且不再提示，下次再次请求权限时，系统不会有弹窗，直接会回调请求权限失败接口
    // 所以如果有业务逻辑，可以在请求失败时，再弹窗提示用户权限的作用，用户可以根据你的提示进入应用设置页面手动开启权限
    void requestPermissionsFail();
}
