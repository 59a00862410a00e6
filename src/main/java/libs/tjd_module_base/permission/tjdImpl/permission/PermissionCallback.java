/*
 * Receives the outcome of a permission request from FragmentPermissionManager.
 */
package libs.tjd_module_base.permission.tjdImpl.permission;

public interface  PermissionCallback {
    void onGetPermissionResult(boolean success);

    void onDisagree();
}
