/*
 * Asks Android runtime permissions on behalf of a Fragment through a TJDBasePermissionService and
 * reports the outcome to a PermissionCallback. Each request method first checks the permissions
 * with TJDPermissionUtils and, if they are held, answers true at once without prompting. Otherwise
 * an inter* helper installs a TJDPermissionResultCallback on the service and then starts the
 * request, so results arrive later through that callback. The service is state shared by all
 * helpers: every helper calls setTjdPermissionResultCallback on it, and some also call
 * setTjdPermissionInfo. The public requestPermission works from whatever TJDPermissionInfo the
 * service already holds, while the caller-reminder and contacts paths chain a contacts request
 * into a phone-state request.
 */
package libs.tjd_module_base.permission.tjdImpl.permission;

import android.Manifest;
import android.content.Context;

import androidx.fragment.app.Fragment;

import java.util.Objects;

import libs.tjd_module_base.R;
import libs.tjd_module_base.log.core.TJDLog;
import libs.tjd_module_base.permission.core.TJDBasePermissionService;
import libs.tjd_module_base.permission.core.TJDPermissionInfo;
import libs.tjd_module_base.permission.core.TJDPermissionResultCallback;
import libs.tjd_module_base.permission.core.TJDSinglePermissionImpl;
import libs.tjd_module_base.permission.page.utils.PermissionPageUtils;
import libs.tjd_module_base.permission.utils.ResUtils;
import libs.tjd_module_base.permission.utils.TJDPermissionUtils;

/**
 * Holds only static methods and no fields, so all per-request state lives in the service and
 * callback passed in.
 */
public class FragmentPermissionManager {

    /**
     * Fills the title and the agree and disagree labels from string resources. It leaves the
     * message alone, so each helper sets its own permission-specific message alongside this shared
     * text.
     */
    private static void setDisAgreeAndAgree(Context context, TJDPermissionInfo tjdPermissionInfo) {
        tjdPermissionInfo.setTitle(ResUtils.getString(context, R.string.permisison_title));
        tjdPermissionInfo.setAgreeText(ResUtils.getString(context, R.string.permission_agree));
        tjdPermissionInfo.setDisAgreeText(ResUtils.getString(context, R.string.permission_disAgree));
    }
    /**
     * Camera - > Camera
     */
    private static void requestCameraFunctionPermission(TJDBasePermissionService permissionService, Fragment fragment, final PermissionCallback permissionCallback) {
        // Uses the Context overload of hasPermissions, where the sibling check methods pass the
        // Fragment itself. If camera is already held, the caller gets true with no prompt.
        if (!TJDPermissionUtils.hasPermissions(fragment.getContext(), Manifest.permission.CAMERA)) {
            interRequestCameraPermission(permissionService, fragment, permissionCallback);
        } else {
            if (permissionCallback != null) {
                permissionCallback.onGetPermissionResult(true);
            }
        }
    }

    /**
     * Installs a result callback and starts a CAMERA request. A grant reports true, a disagree is
     * forwarded, and a deny either opens the permission page or reports false.
     */
    private static void interRequestCameraPermission(TJDBasePermissionService permissionService, Fragment fragment, final PermissionCallback permissionCallback) {
        // Installed before the request is started, so the outcome has a receiver when it comes
        // back.
        permissionService.setTjdPermissionResultCallback(new TJDPermissionResultCallback() {
            @Override
            public void onGranted(int requestCode, TJDPermissionInfo... tjdPermissionInfos) {
                // permissionCallback may be null, and every path checks it, so a caller can fire a
                // request without listening for the result.
                if (Objects.nonNull(permissionCallback)) {
                    permissionCallback.onGetPermissionResult(true);
                }
            }

            @Override
            public void onDeny(int requestCode, boolean DenyAndShow_requestPermission, TJDPermissionInfo... tjdPermissionInfos) {
                // Logs the deny flag so both branches below can be told apart in the log.
                TJDLog.log("拒绝了权限,showRequestPermission:" + DenyAndShow_requestPermission);
                // When the flag is false, the user is sent to the permission page through the
                // fragment's activity, and permissionCallback is not called on this path. When the
                // flag is true, the caller gets onGetPermissionResult(false).
                if (!DenyAndShow_requestPermission) {
                    PermissionPageUtils.jumpPermissionPage(fragment.getActivity());
                } else {
                    if (permissionCallback != null) {
                        permissionCallback.onGetPermissionResult(false);
                    }
                }
            }

            @Override
            public void onDisagree(TJDPermissionInfo... tjdPermissionInfo) {
                if (Objects.nonNull(permissionCallback)) {
                    permissionCallback.onDisagree();
                }
            }
        });
        TJDSinglePermissionImpl tjdSinglePermission = (TJDSinglePermissionImpl) permissionService;
        TJDPermissionInfo tjdPermissionInfo = new TJDPermissionInfo();
        tjdPermissionInfo.setPermissionGroup(Manifest.permission.CAMERA);
        // The message is set before setDisAgreeAndAgree, which only touches the title and labels,
        // so this per-permission text is not overwritten.
        tjdPermissionInfo.setMessage(ResUtils.getString(fragment.getContext(), R.string.permisison_camera_camera));
        setDisAgreeAndAgree(fragment.getContext(), tjdPermissionInfo);
        if (permissionService != null) {
            // Starts the request from the fragment. The result comes back through the callback
            // installed above, not as a return value.
            permissionService.requestPermission(fragment);
        }
    }

    /**
     * Storage counterpart of the camera helper, with the same outcome routing. It differs in how
     * it obtains the TJDPermissionInfo.
     */
    private static void interRequestStoragePermission(TJDBasePermissionService permissionService, Fragment fragment, final PermissionCallback permissionCallback) {
        permissionService.setTjdPermissionResultCallback(new TJDPermissionResultCallback() {
            @Override
            public void onGranted(int requestCode, TJDPermissionInfo... tjdPermissionInfos) {
                if (Objects.nonNull(permissionCallback)) {
                    permissionCallback.onGetPermissionResult(true);
                }
            }

            @Override
            public void onDeny(int requestCode, boolean DenyAndShow_requestPermission, TJDPermissionInfo... tjdPermissionInfos) {
                TJDLog.log("拒绝了权限,showRequestPermission:" + DenyAndShow_requestPermission);
                if (!DenyAndShow_requestPermission) {
                    PermissionPageUtils.jumpPermissionPage(fragment.getActivity());
                } else {
                    if (permissionCallback != null) {
                        permissionCallback.onGetPermissionResult(false);
                    }
                }
            }

            @Override
            public void onDisagree(TJDPermissionInfo... tjdPermissionInfo) {
                if (Objects.nonNull(permissionCallback)) {
                    permissionCallback.onDisagree();
                }
            }
        });
        TJDSinglePermissionImpl tjdSinglePermission = (TJDSinglePermissionImpl) permissionService;
        // Reuses the info already on the service, so a message the caller set there is kept. A new
        // info with the storage message is made only when the service holds none.
        TJDPermissionInfo tjdPermissionInfo = permissionService.getTjdPermissionInfo();
        if (tjdPermissionInfo == null) {
            tjdPermissionInfo = new TJDPermissionInfo();
            tjdPermissionInfo.setMessage(ResUtils.getString(fragment.getContext(), R.string.permisison_camera_storage));
        }
        // Whichever info is used, its group is set to write and read external storage, replacing
        // any group the caller had put there.
        tjdPermissionInfo.setPermissionGroup(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        setDisAgreeAndAgree(fragment.getContext(), tjdPermissionInfo);
        if (permissionService != null) {
            permissionService.requestPermission(fragment);
        }
    }


    /**
     * BLE location - > location
     */
    private static void requestBleLocationPermission(TJDBasePermissionService permissionService, Fragment fragment, final PermissionCallback permissionCallback) {
        // Fine and coarse location are checked together in one call. Only when the check passes is
        // success reported without a prompt.
        if (!TJDPermissionUtils.hasPermissions(fragment, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            interRequestBleLocationPermission(permissionService, fragment, permissionCallback);
        } else {
            if (permissionCallback != null) {
                permissionCallback.onGetPermissionResult(true);
            }
        }
    }

    /**
     * Location counterpart of the camera helper. It asks for fine and coarse location as one
     * group, with the same deny and disagree routing.
     */
    private static void interRequestBleLocationPermission(TJDBasePermissionService permissionService, Fragment fragment, final PermissionCallback permissionCallback) {
        permissionService.setTjdPermissionResultCallback(new TJDPermissionResultCallback() {
            @Override
            public void onGranted(int requestCode, TJDPermissionInfo... tjdPermissionInfos) {
                if (Objects.nonNull(permissionCallback)) {
                    permissionCallback.onGetPermissionResult(true);
                }
            }

            @Override
            public void onDeny(int requestCode, boolean DenyAndShow_requestPermission, TJDPermissionInfo... tjdPermissionInfos) {
                TJDLog.log("拒绝了权限,showRequestPermission:" + DenyAndShow_requestPermission);
                if (!DenyAndShow_requestPermission) {
                    PermissionPageUtils.jumpPermissionPage(fragment.getActivity());
                } else {
                    if (permissionCallback != null) {
                        permissionCallback.onGetPermissionResult(false);
                    }
                }
            }

            @Override
            public void onDisagree(TJDPermissionInfo... tjdPermissionInfo) {
                if (Objects.nonNull(permissionCallback)) {
                    permissionCallback.onDisagree();
                }
            }
        });
        TJDSinglePermissionImpl tjdSinglePermission = (TJDSinglePermissionImpl) permissionService;
        TJDPermissionInfo tjdPermissionInfo = new TJDPermissionInfo();
        // Both location permissions go in one group, so they are requested in a single round.
        tjdPermissionInfo.setPermissionGroup(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        tjdPermissionInfo.setMessage(ResUtils.getString(fragment.getContext(), R.string.permisison_ble_location));
        setDisAgreeAndAgree(fragment.getContext(), tjdPermissionInfo);
        if (permissionService != null) {
            permissionService.requestPermission(fragment);
        }
    }


    /**
     * 来电提醒 -  通讯录和电话权限
     */
    private static void requestCallerRemindFunctionPermission(TJDBasePermissionService permissionService, Fragment fragment, final PermissionCallback permissionCallback) {
        //通讯录
        if (!TJDPermissionUtils.hasPermissions(fragment, Manifest.permission.READ_CONTACTS)) {
            // Contacts are asked first. The return leaves the phone-state step to the contacts
            // grant handler, which chains into it, so the two prompts never run at once.
            interRequestReadContactsPermission(permissionService, fragment, permissionCallback);
            return;
        }

        //电话权限
        if (!TJDPermissionUtils.hasPermissions(fragment, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CALL_LOG)) {
            // Reached only when contacts are already held. It asks for phone state and call log
            // together.
            interRequestGetPhoneStatePermission(permissionService, fragment, permissionCallback);
            return;
        }

        // Both groups are already held, so success is reported with no prompt.
        if (permissionCallback != null) {
            permissionCallback.onGetPermissionResult(true);
        }
    }

    /**
     * First step of the caller-reminder chain. Granting contacts does not end the flow here.
     */
    private static void interRequestReadContactsPermission(TJDBasePermissionService permissionService, Fragment fragment, final PermissionCallback permissionCallback) {
        permissionService.setTjdPermissionResultCallback(new TJDPermissionResultCallback() {
            @Override
            public void onGranted(int requestCode, TJDPermissionInfo... tjdPermissionInfos) {
                // A contacts grant does not report success. It starts the phone-state request,
                // which installs its own callback on the same service, so the final true comes
                // from that second step.
                interRequestGetPhoneStatePermission(permissionService, fragment, permissionCallback);
            }

            @Override
            public void onDeny(int requestCode, boolean DenyAndShow_requestPermission, TJDPermissionInfo... tjdPermissionInfos) {
                TJDLog.log("拒绝了权限,showRequestPermission:" + DenyAndShow_requestPermission);
                // A deny at the contacts step stops the chain: phone state is never asked, and the
                // caller gets false or is sent to the permission page.
                if (!DenyAndShow_requestPermission) {
                    PermissionPageUtils.jumpPermissionPage(fragment.getActivity());
                } else {
                    if (permissionCallback != null) {
                        permissionCallback.onGetPermissionResult(false);
                    }
                }
            }

            @Override
            public void onDisagree(TJDPermissionInfo... tjdPermissionInfo) {
                if (Objects.nonNull(permissionCallback)) {
                    permissionCallback.onDisagree();
                }
            }
        });
        TJDSinglePermissionImpl tjdSinglePermission = (TJDSinglePermissionImpl) permissionService;
        TJDPermissionInfo tjdPermissionInfo = new TJDPermissionInfo();
        tjdPermissionInfo.setPermissionGroup(Manifest.permission.READ_CONTACTS);
        tjdPermissionInfo.setMessage(ResUtils.getString(fragment.getContext(), R.string.permisison_caller_contacts));
        setDisAgreeAndAgree(fragment.getContext(), tjdPermissionInfo);
        // This helper stores its info on the service with setTjdPermissionInfo. Because the
        // phone-state step does the same afterwards, the contacts info is replaced once the chain
        // moves on.
        tjdSinglePermission.setTjdPermissionInfo(tjdPermissionInfo);
        if (permissionService != null) {
            permissionService.requestPermission(fragment);
        }
    }

    /**
     * Final step of the caller-reminder and contacts chains, and the direct path for
     * requestReadPhonePermission. Success is reported only here.
     */
    private static void interRequestGetPhoneStatePermission(TJDBasePermissionService permissionService, Fragment fragment, final PermissionCallback permissionCallback) {
        permissionService.setTjdPermissionResultCallback(new TJDPermissionResultCallback() {
            @Override
            public void onGranted(int requestCode, TJDPermissionInfo... tjdPermissionInfos) {
                // Reaching this grant means both contacts and phone state are held when it comes
                // via the chain. When called directly, only phone state and call log are implied.
                if (permissionCallback != null) {
                    permissionCallback.onGetPermissionResult(true);
                }
            }

            @Override
            public void onDeny(int requestCode, boolean DenyAndShow_requestPermission, TJDPermissionInfo... tjdPermissionInfos) {
                TJDLog.log("拒绝了权限,showRequestPermission:" + DenyAndShow_requestPermission);
                if (!DenyAndShow_requestPermission) {
                    PermissionPageUtils.jumpPermissionPage(fragment.getActivity());
                } else {
                    if (permissionCallback != null) {
                        permissionCallback.onGetPermissionResult(false);
                    }
                }
            }

            @Override
            public void onDisagree(TJDPermissionInfo... tjdPermissionInfo) {
                if (Objects.nonNull(permissionCallback)) {
                    permissionCallback.onDisagree();
                }
            }
        });
        TJDSinglePermissionImpl tjdSinglePermission = (TJDSinglePermissionImpl) permissionService;
        TJDPermissionInfo tjdPermissionInfo = new TJDPermissionInfo();
        // Phone state and call log go in one group, so a single grant covers both.
        tjdPermissionInfo.setPermissionGroup(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG);
        tjdPermissionInfo.setMessage(ResUtils.getString(fragment.getContext(), R.string.permisison_caller_phone));
        setDisAgreeAndAgree(fragment.getContext(), tjdPermissionInfo);
        // Overwrites the info left on the service by the contacts step, so the service now
        // describes the phone-state request.
        tjdSinglePermission.setTjdPermissionInfo(tjdPermissionInfo);
        if (permissionService != null) {
            permissionService.requestPermission(fragment);
        }
    }


    /**
     * 短信提醒权限
     */
    private static void requestSmsRemindFunctionPermission(TJDBasePermissionService permissionService, Fragment fragment, final PermissionCallback permissionCallback) {
        // SMS read and receive are checked together. Only when the check passes is true reported
        // without prompting.
        if (!TJDPermissionUtils.hasPermissions(fragment, Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS)) {
            interRequestSMSPermission(permissionService, fragment, permissionCallback);
        } else {
            if (permissionCallback != null) {
                permissionCallback.onGetPermissionResult(true);
            }
        }
    }

    /**
     * SMS counterpart of the camera helper, requesting READ_SMS and RECEIVE_SMS as one group.
     */
    private static void interRequestSMSPermission(TJDBasePermissionService permissionService, Fragment fragment, final PermissionCallback permissionCallback) {
        permissionService.setTjdPermissionResultCallback(new TJDPermissionResultCallback() {
            @Override
            public void onGranted(int requestCode, TJDPermissionInfo... tjdPermissionInfos) {
                if (Objects.nonNull(permissionCallback)) {
                    permissionCallback.onGetPermissionResult(true);
                }
            }

            @Override
            public void onDeny(int requestCode, boolean DenyAndShow_requestPermission, TJDPermissionInfo... tjdPermissionInfos) {
                TJDLog.log("拒绝了权限,showRequestPermission:" + DenyAndShow_requestPermission);
                if (!DenyAndShow_requestPermission) {
                    PermissionPageUtils.jumpPermissionPage(fragment.getActivity());
                } else {
                    // The user was shown a deny and the flag allows a plain report, so the caller
                    // learns of the failure through false.
                    if (permissionCallback != null) {
                        permissionCallback.onGetPermissionResult(false);
                    }
                }
            }

            @Override
            public void onDisagree(TJDPermissionInfo... tjdPermissionInfo) {
                if (Objects.nonNull(permissionCallback)) {
                    permissionCallback.onDisagree();
                }
            }
        });
        TJDSinglePermissionImpl tjdSinglePermission = (TJDSinglePermissionImpl) permissionService;
        TJDPermissionInfo tjdPermissionInfo = new TJDPermissionInfo();
        tjdPermissionInfo.setPermissionGroup(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS);
        tjdPermissionInfo.setMessage(ResUtils.getString(fragment.getContext(), R.string.permisison_sms_rw));
        setDisAgreeAndAgree(fragment.getContext(), tjdPermissionInfo);
        if (permissionService != null) {
            permissionService.requestPermission(fragment);
        }
    }

    /**
     * 照相权限
     */
    private static void requestCameraPermission(TJDBasePermissionService permissionService, Fragment fragment, final PermissionCallback permissionCallback) {
        // Uses the Fragment overload of hasPermissions for the same CAMERA check as
        // requestCameraFunctionPermission.
        if (!TJDPermissionUtils.hasPermissions(fragment, Manifest.permission.CAMERA)) {
            interRequest_Camera_CameraPermission(permissionService, fragment, permissionCallback);
        } else {
            if (permissionCallback != null) {
                permissionCallback.onGetPermissionResult(true);
            }
        }
    }

    /**
     * Same permission, message and outcome routing as interRequestCameraPermission.
     */
    private static void interRequest_Camera_CameraPermission(TJDBasePermissionService permissionService, Fragment fragment, final PermissionCallback permissionCallback) {
        permissionService.setTjdPermissionResultCallback(new TJDPermissionResultCallback() {
            @Override
            public void onGranted(int requestCode, TJDPermissionInfo... tjdPermissionInfos) {
                if (Objects.nonNull(permissionCallback)) {
                    permissionCallback.onGetPermissionResult(true);
                }
            }

            @Override
            public void onDeny(int requestCode, boolean DenyAndShow_requestPermission, TJDPermissionInfo... tjdPermissionInfos) {
                TJDLog.log("拒绝了权限,showRequestPermission:" + DenyAndShow_requestPermission);
                if (!DenyAndShow_requestPermission) {
                    PermissionPageUtils.jumpPermissionPage(fragment.getActivity());
                } else {
                    if (permissionCallback != null) {
                        permissionCallback.onGetPermissionResult(false);
                    }
                }
            }

            @Override
            public void onDisagree(TJDPermissionInfo... tjdPermissionInfo) {
                if (Objects.nonNull(permissionCallback)) {
                    permissionCallback.onDisagree();
                }
            }
        });
        TJDSinglePermissionImpl tjdSinglePermission = (TJDSinglePermissionImpl) permissionService;
        TJDPermissionInfo tjdPermissionInfo = new TJDPermissionInfo();
        tjdPermissionInfo.setPermissionGroup(Manifest.permission.CAMERA);
        tjdPermissionInfo.setMessage(ResUtils.getString(fragment.getContext(), R.string.permisison_camera_camera));
        setDisAgreeAndAgree(fragment.getContext(), tjdPermissionInfo);
        if (permissionService != null) {
            permissionService.requestPermission(fragment);
        }
    }

    /**
     * 存储和读取权限
     */
    private static void requestStoragePermission(TJDBasePermissionService permissionService, Fragment fragment, final PermissionCallback permissionCallback) {
        // Both storage permissions are checked at once. A miss leads to
        // interRequestStoragePermission, which may keep a message already on the service.
        if (!TJDPermissionUtils.hasPermissions(fragment, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            interRequestStoragePermission(permissionService, fragment, permissionCallback);
        } else {
            if (permissionCallback != null) {
                permissionCallback.onGetPermissionResult(true);
            }
        }
    }

    /**
     * 通讯录权限
     */
    private static void requestContactsPermission(TJDBasePermissionService permissionService, Fragment fragment, final PermissionCallback permissionCallback) {
        if (!TJDPermissionUtils.hasPermissions(fragment, Manifest.permission.READ_CONTACTS)) {
            // Only READ_CONTACTS is checked here, but the helper chains into phone state and call
            // log on grant. For example, with contacts missing, the caller hears true only after
            // the contacts grant and then the phone-state grant.
            interRequest_Contacts_ReadContactsPermission(permissionService, fragment, permissionCallback);
        } else {
            if (permissionCallback != null) {
                permissionCallback.onGetPermissionResult(true);
            }
        }
    }

    /**
     * Package-private twin of interRequestReadContactsPermission with identical steps. Granting
     * contacts continues into the phone-state request.
     */
    static void interRequest_Contacts_ReadContactsPermission(TJDBasePermissionService permissionService, Fragment fragment, final PermissionCallback permissionCallback) {
        permissionService.setTjdPermissionResultCallback(new TJDPermissionResultCallback() {
            @Override
            public void onGranted(int requestCode, TJDPermissionInfo... tjdPermissionInfos) {
                // Hands over to the phone-state helper, which replaces this callback on the
                // service before its own request starts.
                interRequestGetPhoneStatePermission(permissionService, fragment, permissionCallback);
            }

            @Override
            public void onDeny(int requestCode, boolean DenyAndShow_requestPermission, TJDPermissionInfo... tjdPermissionInfos) {
                TJDLog.log("拒绝了权限,showRequestPermission:" + DenyAndShow_requestPermission);
                if (!DenyAndShow_requestPermission) {
                    PermissionPageUtils.jumpPermissionPage(fragment.getActivity());
                } else {
                    if (permissionCallback != null) {
                        permissionCallback.onGetPermissionResult(false);
                    }
                }
            }

            @Override
            public void onDisagree(TJDPermissionInfo... tjdPermissionInfo) {
                if (Objects.nonNull(permissionCallback)) {
                    permissionCallback.onDisagree();
                }
            }
        });
        TJDSinglePermissionImpl tjdSinglePermission = (TJDSinglePermissionImpl) permissionService;
        TJDPermissionInfo tjdPermissionInfo = new TJDPermissionInfo();
        tjdPermissionInfo.setPermissionGroup(Manifest.permission.READ_CONTACTS);
        tjdPermissionInfo.setMessage(ResUtils.getString(fragment.getContext(), R.string.permisison_caller_contacts));
        setDisAgreeAndAgree(fragment.getContext(), tjdPermissionInfo);
        // Stores the contacts info on the service. The phone-state step overwrites it if the grant
        // arrives.
        tjdSinglePermission.setTjdPermissionInfo(tjdPermissionInfo);
        if (permissionService != null) {
            permissionService.requestPermission(fragment);
        }
    }

    /**
     * 读取电话信息权限
     */
    private static void requestReadPhonePermission(TJDBasePermissionService permissionService, Fragment fragment, final PermissionCallback permissionCallback) {
        // Checks phone state and call log together. A miss goes straight to the phone-state
        // helper, with no contacts step.
        if (!TJDPermissionUtils.hasPermissions(fragment, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG)) {
            interRequestGetPhoneStatePermission(permissionService, fragment, permissionCallback);
        } else {
            if (permissionCallback != null) {
                permissionCallback.onGetPermissionResult(true);
            }
        }
    }

    /**
     * 检查并请求当前功能所需的权限
     */
    public static void requestPermission(TJDBasePermissionService permissionService, Fragment fragment, final PermissionCallback permissionCallback) {
        // Reads the info the caller placed on the service beforehand. This method never builds
        // one, so that info must be set before calling.
        TJDPermissionInfo currFuncationPermissionInfo = permissionService.getTjdPermissionInfo();
        if (currFuncationPermissionInfo == null) {
            // A missing info only logs and returns. permissionCallback is not called, so the
            // caller never hears back.
            TJDLog.log("tjdPermissionInfo 为空！！！");
            return;
        }
        String[] permissionGroup = currFuncationPermissionInfo.getPermissionGroup();
        // An empty group is treated the same way. For example, a group of length 0 logs and
        // returns without any callback.
        if (permissionGroup == null || permissionGroup.length < 1) {
            TJDLog.log("permissionGroup 为空！！！");
            return;
        }
        // Checks the whole group in one call through the Context overload. For example, with the
        // group {CAMERA} already held, the caller gets onGetPermissionResult(true) and no request
        // is made.
        boolean hasPermissionAll = TJDPermissionUtils.hasPermissions(fragment.getContext(), permissionGroup);
        if (hasPermissionAll) {
            if (permissionCallback != null) {
                permissionCallback.onGetPermissionResult(true);
            }
        } else if (!hasPermissionAll) {
            interRequestPermission(permissionService, fragment, permissionCallback);
        }
    }

    /**
     * Installs the result callback and starts the request, with no TJDPermissionInfo of its own.
     * The request therefore uses whatever info requestPermission found on the service.
     */
    private static void interRequestPermission(TJDBasePermissionService permissionService, Fragment fragment, final PermissionCallback permissionCallback) {
        permissionService.setTjdPermissionResultCallback(new TJDPermissionResultCallback() {
            @Override
            public void onGranted(int requestCode, TJDPermissionInfo... tjdPermissionInfos) {
                if (Objects.nonNull(permissionCallback)) {
                    permissionCallback.onGetPermissionResult(true);
                }
            }

            @Override
            public void onDeny(int requestCode, boolean DenyAndShow_requestPermission, TJDPermissionInfo... tjdPermissionInfos) {
                TJDLog.log("拒绝了权限,showRequestPermission:" + DenyAndShow_requestPermission);
                // Same deny routing as the fixed-permission helpers: a false flag opens the
                // permission page without notifying the caller.
                if (!DenyAndShow_requestPermission) {
                    PermissionPageUtils.jumpPermissionPage(fragment.getActivity());
                } else {
                    if (permissionCallback != null) {
                        permissionCallback.onGetPermissionResult(false);
                    }
                }
            }

            @Override
            public void onDisagree(TJDPermissionInfo... tjdPermissionInfo) {
                // Forwards the disagree, using a plain null check instead of Objects.nonNull but
                // with the same effect.
                if (permissionCallback != null) {
                    permissionCallback.onDisagree();
                }
            }
        });
        if (permissionService != null) {
            // Starts the request with the caller's own group. Results come back through the
            // callback installed above.
            permissionService.requestPermission(fragment);
        }
    }
}
