/*
 * Plain settings for one permission request: the dialog title and message, the permissions to ask
 * for, optional button texts and whether the permission is required.
 */
package libs.tjd_module_base.permission.core;

/**
 * 权限,属性配置
 */

public class TJDPermissionInfo {
    //标题
    private String title;
    //消息
    private String message;
    //权限组
    private String[] permissionGroup;
    //同意按钮文字，可以不要
    private String agreeText;
    //取消按钮文字，可以不要
    private String disAgreeText;
    //是否为必须权限
    private boolean isMustGetPermission = true;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String[] getPermissionGroup() {
        return permissionGroup;
    }

    /**
     * Varargs store the passed array itself, so a caller passing an existing array shares it with
     * this object; the requesters reject a null or empty group.
     */
    public void setPermissionGroup(String... permissionGroup) {
        this.permissionGroup = permissionGroup;
    }

    public String getAgreeText() {
        return agreeText;
    }

    public void setAgreeText(String agreeText) {
        this.agreeText = agreeText;
    }

    public String getDisAgreeText() {
        return disAgreeText;
    }

    public void setDisAgreeText(String disAgreeText) {
        this.disAgreeText = disAgreeText;
    }

    public boolean isMustGetPermission() {
        return isMustGetPermission;
    }

    /**
     * Defaults to true. On denial it only changes which log line is written, not which callback is
     * called.
     */
    public void setMustGetPermission(boolean mustGetPermission) {
        isMustGetPermission = mustGetPermission;
    }
}
