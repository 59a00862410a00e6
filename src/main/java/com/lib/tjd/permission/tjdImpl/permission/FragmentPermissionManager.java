/*
 * Requests Android runtime permissions for a Fragment and reports the outcome through
 * PermissionCallback. The permission sets are camera, external storage, fine and coarse location,
 * contacts, phone state with call log, and SMS read and receive. Each public entry first calls
 * TJDPermissionUtils.hasPermissions and reports true at once when it returns true. Otherwise it
 * hands off to a private step that sets a new TJDPermissionResultCallback on the shared service,
 * fills a TJDPermissionInfo with the group, message and button texts, and starts the request. Two
 * entries are chains (camera then storage, contacts then phone state), where the first step's
 * grant starts the second step on the same service object, so the callback in effect belongs to
 * the step started last.
 */
package com.lib.tjd.permission.tjdImpl.permission;

import android.Manifest;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.lib.tjd.log.core.TJDLog;
import com.lib.tjd.permission.R;
import com.lib.tjd.permission.core.TJDBasePermissionService;
import com.lib.tjd.permission.core.TJDPermissionInfo;
import com.lib.tjd.permission.core.TJDPermissionResultCallback;
import com.lib.tjd.permission.core.TJDSinglePermissionImpl;
import com.lib.tjd.permission.page.utils.PermissionPageUtils;
import com.lib.tjd.permission.utils.ResUtils;
import com.lib.tjd.permission.utils.TJDPermissionUtils;

/**
 * Holds only static methods and no fields; every call receives the service, fragment and caller
 * callback it needs, so the caller owns the service and must pass the same one through a chain.
 */
public class FragmentPermissionManager {

    /**
     * Sets the title, agree and disagree texts that every step shares, resolved from string
     * resources with the given context. Each step calls it after setting its own group and
     * message, so only those two differ between requests.
     */
    private static void setDisAgreeAndAgree(Context context, TJDPermissionInfo permissionInfo){
        permissionInfo.setTitle(ResUtils.getString(context,R.string.permisison_title));
        permissionInfo.setAgreeText(ResUtils.getString(context,R.string.permission_agree));
        permissionInfo.setDisAgreeText(ResUtils.getString(context,R.string.permission_disAgree));
    }
    /**
     * 有摄像头和存储2个权限
     */
    public static void requestCameraFunctionPermission(TJDBasePermissionService permissionService, Fragment fragment, PermissionCallback permissionCallback) {
        // Camera is checked before storage, so storage is never requested ahead of camera.
        // Example: camera held but storage not held goes straight to the storage step; camera and
        // storage both held reports true without touching the service.
        if (!TJDPermissionUtils.hasPermissions(fragment.getContext(),  Manifest.permission.CAMERA)) {
            interRequestCameraPermission(permissionService, fragment, permissionCallback);
        } else {
            if (!TJDPermissionUtils.hasPermissions(fragment.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                interRequestStoragePermission(permissionService, fragment, permissionCallback);
            }else {
                // The callback may be null. On this path nothing is requested and the service's
                // current result callback is left as it was.
                if(permissionCallback != null)permissionCallback.onGetPermissionResult(true);
            }
        }
    }

    /**
     * First step of the camera-then-storage chain. A camera grant does not report success; it
     * starts interRequestStoragePermission, so the caller sees true only after storage is granted
     * as well.
     */
    private static void interRequestCameraPermission(TJDBasePermissionService permissionService, Fragment fragment, final PermissionCallback permissionCallback) {
        // The callback is installed before requestPermission at the end of the method, so the
        // result of this request reaches these handlers.
        permissionService.setTjdPermissionResultCallback(new TJDPermissionResultCallback() {
            @Override
            public void onDeny(int requestCode, boolean showRequestPermission, TJDPermissionInfo... tjdPermissionInfo) {
                // The flag that is logged here also picks the branch: false opens the settings
                // page, true reports false to the caller.
                TJDLog.log("拒绝了权限,showRequestPermission:" + showRequestPermission);
                if (!showRequestPermission) {//用户点击了"禁止后不再提醒"
                    // On this branch the caller's callback is not called at all; the user is sent
                    // to the settings page through PermissionPageUtils and no result is delivered.
                    PermissionPageUtils.jumpPermissionPage(fragment.getActivity());
                } else {
                    if (permissionCallback != null) {
                        permissionCallback.onGetPermissionResult(false);
                    }
                }
            }

            @Override
            public void onGranted(int requestCode, TJDPermissionInfo... tjdPermissionInfo) {
                // Reuses the same service: the storage step replaces this callback with its own,
                // so the final result of the chain comes from the storage handlers.
                interRequestStoragePermission(permissionService, fragment, permissionCallback);
            }

            @Override
            public void onDisagree(TJDPermissionInfo... permissionInfo) {
                // Kept apart from onDeny: the caller receives onDisagree rather than
                // onGetPermissionResult(false).
                if (permissionCallback != null) {
                    permissionCallback.onDisagree();
                }
            }
        });

        // The service must be a TJDSinglePermissionImpl instance, otherwise this cast throws
        // ClassCastException before any request starts.
        TJDSinglePermissionImpl singlePermission = (TJDSinglePermissionImpl) permissionService;
        TJDPermissionInfo permissionInfo = new TJDPermissionInfo();
        // A group with the single CAMERA permission, paired with the camera message below.
        permissionInfo.setPermissionGroup( Manifest.permission.CAMERA);
        permissionInfo.setMessage(ResUtils.getString(fragment.getContext(),R.string.permisison_camera_camera));
        setDisAgreeAndAgree(fragment.getContext(),permissionInfo);
        singlePermission.setPermissionInfo(permissionInfo);
        singlePermission.setMustGetPermission(true);
        if (permissionService != null) {
            permissionService.requestPermission(fragment);
        }
    }

    /**
     * Serves two entries: the second step of requestCameraFunctionPermission and the only step of
     * requestStoragePermission. In both cases a grant ends the flow with true.
     */
    private static void interRequestStoragePermission(TJDBasePermissionService permissionService, Fragment fragment, final PermissionCallback permissionCallback) {
        permissionService.setTjdPermissionResultCallback(new TJDPermissionResultCallback() {
            @Override
            public void onDeny(int requestCode, boolean showRequestPermission, TJDPermissionInfo... tjdPermissionInfo) {
                // Same deny handling as the other steps: no rationale leads to settings with no
                // report, rationale leads to false.
                TJDLog.log("拒绝了权限,showRequestPermission:" + showRequestPermission);
                if (!showRequestPermission) {//用户点击了"禁止后不再提醒"
                    PermissionPageUtils.jumpPermissionPage(fragment.getActivity());
                } else {
                    if (permissionCallback != null) {
                        permissionCallback.onGetPermissionResult(false);
                    }
                }
            }

            @Override
            public void onGranted(int requestCode, TJDPermissionInfo... tjdPermissionInfo) {
                // A storage grant is the last step whichever entry started it, so true goes
                // straight to the caller.
                if (permissionCallback != null) permissionCallback.onGetPermissionResult(true);
            }

            @Override
            public void onDisagree(TJDPermissionInfo... permissionInfo) {
                // Disagreement here also ends the camera chain, since nothing further is started.
                if (permissionCallback != null) {
                    permissionCallback.onDisagree();
                }
            }
        });
        TJDSinglePermissionImpl singlePermission = (TJDSinglePermissionImpl) permissionService;
        TJDPermissionInfo permissionInfo = new TJDPermissionInfo();
        // Write and read external storage are passed together as one group with one message. The
        // camera-storage message is used even when the flow began at requestStoragePermission.
        permissionInfo.setPermissionGroup(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        permissionInfo.setMessage(ResUtils.getString(fragment.getContext(),R.string.permisison_camera_storage));
        setDisAgreeAndAgree(fragment.getContext(),permissionInfo);
        singlePermission.setPermissionInfo(permissionInfo);
        singlePermission.setMustGetPermission(true);
        // The request is started only after the callback, group, message and texts are all set on
        // the service.
        if (permissionService != null) permissionService.requestPermission(fragment);
    }

    /**========================================获取蓝牙搜索权限========================================**/
    public static void requestBleLocationPermission(TJDBasePermissionService permissionService, Fragment fragment, PermissionCallback permissionCallback) {
        // Fine and coarse location are checked together, and the same pair is requested as one
        // group when the check fails.
        if (!TJDPermissionUtils.hasPermissions(fragment, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            interRequestBleLocationPermission(permissionService, fragment, permissionCallback);
        }else {
            // Nothing missing means true at once, with no callback installed on the service.
            if(permissionCallback != null)permissionCallback.onGetPermissionResult(true);
        }
    }

    /**
     * Single-step flow: the callback it installs reports a grant as true and makes no further
     * request.
     */
    private static void interRequestBleLocationPermission(TJDBasePermissionService permissionService, Fragment fragment, final PermissionCallback permissionCallback) {
        permissionService.setTjdPermissionResultCallback(new TJDPermissionResultCallback() {
            @Override
            public void onDeny(int requestCode, boolean showRequestPermission, TJDPermissionInfo... tjdPermissionInfo) {
                TJDLog.log("拒绝了权限,showRequestPermission:" + showRequestPermission);
                if (!showRequestPermission) {//用户点击了"禁止后不再提醒"
                    // The caller gets no result on this branch; only the settings page is opened.
                    PermissionPageUtils.jumpPermissionPage(fragment.getActivity());
                } else {
                    if (permissionCallback != null) {
                        permissionCallback.onGetPermissionResult(false);
                    }
                }
            }

            @Override
            public void onGranted(int requestCode, TJDPermissionInfo... tjdPermissionInfo) {
                if (permissionCallback != null) permissionCallback.onGetPermissionResult(true);
            }

            @Override
            public void onDisagree(TJDPermissionInfo... permissionInfo) {
                if (permissionCallback != null) {
                    permissionCallback.onDisagree();
                }
            }
        });
        TJDSinglePermissionImpl singlePermission = (TJDSinglePermissionImpl) permissionService;
        TJDPermissionInfo permissionInfo = new TJDPermissionInfo();
        // The same fine and coarse pair that requestBleLocationPermission checks, so a grant
        // covers what that check looks for.
        permissionInfo.setPermissionGroup(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        permissionInfo.setMessage(ResUtils.getString(fragment.getContext(),R.string.permisison_ble_location));
        setDisAgreeAndAgree(fragment.getContext(),permissionInfo);
        singlePermission.setPermissionInfo(permissionInfo);
        singlePermission.setMustGetPermission(true);
        if (permissionService != null) permissionService.requestPermission(fragment);
    }

    /**========================================来电提醒功能权限========================================**/
    public static void requestCallerRemindFunctionPermission(TJDBasePermissionService permissionService, Fragment fragment, PermissionCallback permissionCallback) {
        // Contacts come first, then phone state with call log. Example: contacts held but call log
        // missing runs only the phone-state step; all three held reports true at once.
        if (!TJDPermissionUtils.hasPermissions(fragment, Manifest.permission.READ_CONTACTS)) {
            interRequestReadContactsPermission(permissionService, fragment, permissionCallback);
        } else {
            if (!TJDPermissionUtils.hasPermissions(fragment, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG)) {
                interRequestGetPhoneStatePermission(permissionService, fragment, permissionCallback);
            } else {
                if(permissionCallback != null)permissionCallback.onGetPermissionResult(true);
            }
        }
    }

    /**
     * First step of the contacts-then-phone-state chain. A grant here moves on to the next step
     * instead of reporting to the caller.
     */
    private static void interRequestReadContactsPermission(TJDBasePermissionService permissionService, Fragment fragment, final PermissionCallback permissionCallback) {
        permissionService.setTjdPermissionResultCallback(new TJDPermissionResultCallback() {
            @Override
            public void onDeny(int requestCode, boolean showRequestPermission, TJDPermissionInfo... tjdPermissionInfo) {
                TJDLog.log("拒绝了权限,showRequestPermission:" + showRequestPermission);
                if (!showRequestPermission) {//用户点击了"禁止后不再提醒"
                    // As in every step, a suppressed rationale sends the user to settings and
                    // leaves the caller unanswered.
                    PermissionPageUtils.jumpPermissionPage(fragment.getActivity());
                } else {
                    if (permissionCallback != null) {
                        permissionCallback.onGetPermissionResult(false);
                    }
                }
            }

            @Override
            public void onGranted(int requestCode, TJDPermissionInfo... tjdPermissionInfo) {
                // Hands off rather than reporting true. The phone-state step replaces this
                // callback on the same service and delivers the final result.
                interRequestGetPhoneStatePermission(permissionService, fragment, permissionCallback);
            }

            @Override
            public void onDisagree(TJDPermissionInfo... permissionInfo) {
                if (permissionCallback != null) {
                    permissionCallback.onDisagree();
                }
            }
        });

        TJDSinglePermissionImpl singlePermission = (TJDSinglePermissionImpl) permissionService;
        TJDPermissionInfo permissionInfo = new TJDPermissionInfo();
        // READ_CONTACTS alone, with the contacts message that
        // interRequest_Contacts_ReadContactsPermission also uses.
        permissionInfo.setPermissionGroup(Manifest.permission.READ_CONTACTS);
        permissionInfo.setMessage(ResUtils.getString(fragment.getContext(),R.string.permisison_caller_contacts));
        setDisAgreeAndAgree(fragment.getContext(),permissionInfo);
        singlePermission.setPermissionInfo(permissionInfo);
        singlePermission.setMustGetPermission(true);
        if (permissionService != null) {
            permissionService.requestPermission(fragment);
        }
    }

    /**
     * Final step for the caller reminder chain, and the only step for
     * requestReadPhonePermission. A grant reports true.
     */
    private static void interRequestGetPhoneStatePermission(TJDBasePermissionService permissionService, Fragment fragment, final PermissionCallback permissionCallback) {
        // Installed on the same service that the contacts step used when reached from that chain,
        // so it takes over that step's result handling.
        permissionService.setTjdPermissionResultCallback(new TJDPermissionResultCallback() {
            @Override
            public void onDeny(int requestCode, boolean showRequestPermission, TJDPermissionInfo... tjdPermissionInfo) {
                TJDLog.log("拒绝了权限,showRequestPermission:" + showRequestPermission);
                if (!showRequestPermission) {//用户点击了"禁止后不再提醒"
                    PermissionPageUtils.jumpPermissionPage(fragment.getActivity());
                } else {
                    if (permissionCallback != null) {
                        permissionCallback.onGetPermissionResult(false);
                    }
                }
            }

            @Override
            public void onGranted(int requestCode, TJDPermissionInfo... tjdPermissionInfo) {
                // Whether reached from the caller-reminder chain or from
                // requestReadPhonePermission, a grant here ends the flow with true.
                if (permissionCallback != null) permissionCallback.onGetPermissionResult(true);
            }

            @Override
            public void onDisagree(TJDPermissionInfo... permissionInfo) {
                if (permissionCallback != null) {
                    permissionCallback.onDisagree();
                }
            }
        });

        TJDSinglePermissionImpl singlePermission = (TJDSinglePermissionImpl) permissionService;
        TJDPermissionInfo permissionInfo = new TJDPermissionInfo();
        // READ_PHONE_STATE and READ_CALL_LOG go as one group, the same pair that
        // requestReadPhonePermission and requestCallerRemindFunctionPermission check.
        permissionInfo.setPermissionGroup(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG);
        permissionInfo.setMessage(ResUtils.getString(fragment.getContext(),R.string.permisison_caller_phone));
        setDisAgreeAndAgree(fragment.getContext(),permissionInfo);
        singlePermission.setPermissionInfo(permissionInfo);
        singlePermission.setMustGetPermission(true);
        if (permissionService != null) permissionService.requestPermission(fragment);
    }

    /**========================================短信提醒功能权限========================================**/
    public static void requestSmsRemindFunctionPermission(TJDBasePermissionService permissionService, Fragment fragment, PermissionCallback permissionCallback) {
        // SMS read and receive are checked as one pair, and the same pair is requested when the
        // check fails.
        if (!TJDPermissionUtils.hasPermissions(fragment, Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS)) {
            interRequestSMSPermission(permissionService, fragment, permissionCallback);
        } else {
            if(permissionCallback != null)permissionCallback.onGetPermissionResult(true);
        }

    }

    /**
     * Single-step flow: a grant reports true and nothing further is requested.
     */
    private static void interRequestSMSPermission(TJDBasePermissionService permissionService, Fragment fragment, final PermissionCallback permissionCallback) {
        permissionService.setTjdPermissionResultCallback(new TJDPermissionResultCallback() {
            @Override
            public void onDeny(int requestCode, boolean showRequestPermission, TJDPermissionInfo... tjdPermissionInfo) {
                TJDLog.log("拒绝了权限,showRequestPermission:" + showRequestPermission);
                if (!showRequestPermission) {//用户点击了"禁止后不再提醒"
                    // The caller's callback is skipped here; only the settings page is opened.
                    PermissionPageUtils.jumpPermissionPage(fragment.getActivity());
                } else {
                    if (permissionCallback != null) {
                        permissionCallback.onGetPermissionResult(false);
                    }
                }
            }

            @Override
            public void onGranted(int requestCode, TJDPermissionInfo... tjdPermissionInfo) {
                if (permissionCallback != null) permissionCallback.onGetPermissionResult(true);
            }

            @Override
            public void onDisagree(TJDPermissionInfo... permissionInfo) {
                if (permissionCallback != null) {
                    permissionCallback.onDisagree();
                }
            }
        });

        TJDSinglePermissionImpl singlePermission = (TJDSinglePermissionImpl) permissionService;
        TJDPermissionInfo permissionInfo = new TJDPermissionInfo();
        // READ_SMS and RECEIVE_SMS go as one group with a single message.
        permissionInfo.setPermissionGroup(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS);
        permissionInfo.setMessage(ResUtils.getString(fragment.getContext(),R.string.permisison_sms_rw));
        setDisAgreeAndAgree(fragment.getContext(),permissionInfo);
        singlePermission.setPermissionInfo(permissionInfo);
        singlePermission.setMustGetPermission(true);
        if (permissionService != null) permissionService.requestPermission(fragment);
    }


    /**========================================拍照权限========================================**/
    public static void requestCameraPermission(TJDBasePermissionService permissionService, Fragment fragment, PermissionCallback permissionCallback) {
        // Camera only. Unlike requestCameraFunctionPermission, storage is neither checked nor
        // requested.
        if (!TJDPermissionUtils.hasPermissions(fragment, Manifest.permission.CAMERA)) {
            interRequest_Camera_CameraPermission(permissionService, fragment, permissionCallback);
        }else {
            if(permissionCallback != null)permissionCallback.onGetPermissionResult(true);
        }
    }

    /**
     * Same group and message as interRequestCameraPermission, but a grant reports true directly
     * instead of moving on to storage.
     */
    private static void interRequest_Camera_CameraPermission(TJDBasePermissionService permissionService, Fragment fragment, final PermissionCallback permissionCallback) {
        permissionService.setTjdPermissionResultCallback(new TJDPermissionResultCallback() {
            @Override
            public void onDeny(int requestCode, boolean showRequestPermission, TJDPermissionInfo... tjdPermissionInfo) {
                TJDLog.log("拒绝了权限,showRequestPermission:" + showRequestPermission);
                if (!showRequestPermission) {//用户点击了"禁止后不再提醒"
                    PermissionPageUtils.jumpPermissionPage(fragment.getActivity());
                } else {
                    if (permissionCallback != null) {
                        permissionCallback.onGetPermissionResult(false);
                    }
                }
            }

            @Override
            public void onGranted(int requestCode, TJDPermissionInfo... tjdPermissionInfo) {
                // Ends the flow here, which is what keeps storage out of this path.
                if (permissionCallback != null) permissionCallback.onGetPermissionResult(true);
            }

            @Override
            public void onDisagree(TJDPermissionInfo... permissionInfo) {
                if (permissionCallback != null) {
                    permissionCallback.onDisagree();
                }
            }
        });

        // As in the other steps, the cast requires a TJDSinglePermissionImpl, or
        // ClassCastException is thrown.
        TJDSinglePermissionImpl singlePermission = (TJDSinglePermissionImpl) permissionService;
        TJDPermissionInfo permissionInfo = new TJDPermissionInfo();
        permissionInfo.setPermissionGroup(Manifest.permission.CAMERA);
        permissionInfo.setMessage(ResUtils.getString(fragment.getContext(),R.string.permisison_camera_camera));
        setDisAgreeAndAgree(fragment.getContext(),permissionInfo);
        singlePermission.setPermissionInfo(permissionInfo);
        singlePermission.setMustGetPermission(true);
        if (permissionService != null) permissionService.requestPermission(fragment);
    }

    /**========================================存储权限========================================**/
    public static void requestStoragePermission(TJDBasePermissionService permissionService, Fragment fragment, PermissionCallback permissionCallback) {
        // Reuses interRequestStoragePermission, so this entry shares the group, message and
        // handlers of the camera chain's second step.
        if (!TJDPermissionUtils.hasPermissions(fragment, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            interRequestStoragePermission(permissionService, fragment, permissionCallback);
        }else {
            if(permissionCallback != null)permissionCallback.onGetPermissionResult(true);
        }
    }

    /**========================================读取通讯录权限========================================**/
    public static void requestContactsPermission(TJDBasePermissionService permissionService, Fragment fragment, PermissionCallback permissionCallback) {
        // Contacts alone. Unlike requestCallerRemindFunctionPermission, phone state and call log
        // are not asked for afterwards.
        if (!TJDPermissionUtils.hasPermissions(fragment, Manifest.permission.READ_CONTACTS)) {
            interRequest_Contacts_ReadContactsPermission(permissionService, fragment, permissionCallback);
        }else {
            if(permissionCallback != null)permissionCallback.onGetPermissionResult(true);
        }
    }

    /**
     * Has no private modifier, so other classes in this package can call it directly. Unlike
     * interRequestReadContactsPermission, it does not continue to the phone-state step.
     */
    static void interRequest_Contacts_ReadContactsPermission(TJDBasePermissionService permissionService, Fragment fragment, final PermissionCallback permissionCallback) {
        permissionService.setTjdPermissionResultCallback(new TJDPermissionResultCallback() {
            @Override
            public void onDeny(int requestCode, boolean showRequestPermission, TJDPermissionInfo... tjdPermissionInfo) {
                TJDLog.log("拒绝了权限,showRequestPermission:" + showRequestPermission);
                if (!showRequestPermission) {//用户点击了"禁止后不再提醒"
                    // A suppressed rationale opens settings; the caller is not notified on this
                    // branch.
                    PermissionPageUtils.jumpPermissionPage(fragment.getActivity());
                } else {
                    if (permissionCallback != null) {
                        permissionCallback.onGetPermissionResult(false);
                    }
                }
            }

            @Override
            public void onGranted(int requestCode, TJDPermissionInfo... tjdPermissionInfo) {
                // A contacts grant reports success at once, matching the already-held path.
                if (permissionCallback != null) permissionCallback.onGetPermissionResult(true);
            }

            @Override
            public void onDisagree(TJDPermissionInfo... permissionInfo) {
                if (permissionCallback != null) {
                    permissionCallback.onDisagree();
                }
            }
        });

        TJDSinglePermissionImpl singlePermission = (TJDSinglePermissionImpl) permissionService;
        TJDPermissionInfo permissionInfo = new TJDPermissionInfo();
        permissionInfo.setPermissionGroup(Manifest.permission.READ_CONTACTS);
        // Same message resource as the contacts step in the caller-reminder chain, so both flows
        // show the same explanation.
        permissionInfo.setMessage(ResUtils.getString(fragment.getContext(),R.string.permisison_caller_contacts));

        setDisAgreeAndAgree(fragment.getContext(),permissionInfo);
        singlePermission.setPermissionInfo(permissionInfo);
        singlePermission.setMustGetPermission(true);
        if (permissionService != null) {
            permissionService.requestPermission(fragment);
        }
    }

    /**========================================是否允许读取手机状态 readPhonePermission========================================**/
    public static void requestReadPhonePermission(TJDBasePermissionService permissionService, Fragment fragment, PermissionCallback permissionCallback) {
        // Reuses interRequestGetPhoneStatePermission alone, without the contacts step that
        // requestCallerRemindFunctionPermission puts in front of it.
        if (!TJDPermissionUtils.hasPermissions(fragment, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG)) {
            interRequestGetPhoneStatePermission(permissionService, fragment, permissionCallback);
        }else{
            // The callback may be null; with both permissions held, nothing is requested.
            if(permissionCallback != null)permissionCallback.onGetPermissionResult(true);
        }
    }

}
