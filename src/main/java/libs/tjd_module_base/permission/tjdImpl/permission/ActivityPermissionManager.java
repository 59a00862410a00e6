/*
 * Checks whether a set of Android permissions is already held and, if not, asks for it through a
 * TJDBasePermissionService, then reports the outcome to a PermissionCallback. Each request path
 * follows the same pattern. It first calls TJDPermissionUtils.hasPermissions and reports true at
 * once on success. Otherwise it installs a TJDPermissionResultCallback on the service, fills a
 * TJDPermissionInfo with the permission group, a description and the dialog title and button
 * texts, and calls requestPermission on the service. Results arrive later through that callback: a
 * grant reports true, a denial either opens the system permission page or reports false depending
 * on isAlwaysDeny, and a disagreement goes to onDisagree. The public requestPermission uses the
 * TJDPermissionInfo the caller has already stored in the service, while the contacts flows chain
 * into the phone-state request from their grant handler.
 */
package libs.tjd_module_base.permission.tjdImpl.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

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
 * 权限相关管理的实现类；
 */
public class ActivityPermissionManager {


    //(不)同意，标题设置
    private static void setDisAgreeAndAgree(Context context, TJDPermissionInfo tjdPermissionInfo) {
        //标题
        tjdPermissionInfo.setTitle(ResUtils.getString(context, R.string.permisison_title));
        //同意文字
        tjdPermissionInfo.setAgreeText(ResUtils.getString(context, R.string.permission_agree));
        //拒绝文字
        tjdPermissionInfo.setDisAgreeText(ResUtils.getString(context, R.string.permission_disAgree));

        if (tjdPermissionInfo != null) {
            //标题
            tjdPermissionInfo.setTitle(tjdPermissionInfo.getTitle());
            //同意文字
            tjdPermissionInfo.setAgreeText(tjdPermissionInfo.getAgreeText());
            //拒绝文字
            tjdPermissionInfo.setDisAgreeText(tjdPermissionInfo.getDisAgreeText());
        }
    }

    /** 相机功能 相机权限 */
    private static void requestCameraFunctionPermission(final TJDBasePermissionService tjdPermissionService, final Activity activity, final PermissionCallback permissionCallback) {
        //是否有相机权限
        boolean _had_Camera = TJDPermissionUtils.hasPermissions(activity, Manifest.permission.CAMERA);
        // When the camera permission is already held, the callback gets true straight away and
        // nothing is installed on the service. No dialog is shown in that case.
        if (_had_Camera) {
            if (permissionCallback != null)
                permissionCallback.onGetPermissionResult(true);
        } else {
            // Otherwise the request flow starts, and the answer comes back later through the
            // result callback installed there, not as a return value of this method.
            interRequest_CameraFunction_CameraPermission(tjdPermissionService, activity, permissionCallback);
        }
    }

    /** 相机功能 相机权限回调 */
    private static void interRequest_CameraFunction_CameraPermission(final TJDBasePermissionService tjdPermissionService, final Activity activity, final PermissionCallback permissionCallback) {
        // The result callback is installed before the request is started at the end of this
        // method, so the handler is already in place when the user's answer is delivered.
        tjdPermissionService.setTjdPermissionResultCallback(new TJDPermissionResultCallback() {
            @Override
            public void onGranted(int requestCode, TJDPermissionInfo... tjdPermissionInfos) {

            }

            @Override
            public void onDeny(int requestCode, boolean isAlwaysDeny, TJDPermissionInfo... tjdPermissionInfos) {
                // Every denial is logged with its isAlwaysDeny flag, which decides the branch
                // below.
                TJDLog.log("拒绝了权限,showRequestPermission:" + isAlwaysDeny);
                // With isAlwaysDeny false, the denial opens the system permission page through
                // PermissionPageUtils and the permissionCallback is not called in this branch.
                // With isAlwaysDeny true, the caller receives false.
                if (!isAlwaysDeny) {
                    PermissionPageUtils.jumpPermissionPage(activity);
                } else {
                    if (permissionCallback != null)
                        permissionCallback.onGetPermissionResult(false);
                }
            }

            // Disagreeing is reported separately from a denial: it calls
            // permissionCallback.onDisagree instead of onGetPermissionResult(false), so the caller
            // can tell the two outcomes apart.
            @Override
            public void onDisagree(TJDPermissionInfo... tjdPermissionInfos) {
                if (permissionCallback != null)
                    permissionCallback.onDisagree();
            }
        });

        //请求权限
        TJDSinglePermissionImpl tjdPermissionImpl = (TJDSinglePermissionImpl) tjdPermissionService;
        // A fresh info object for this request holds a one-name group with CAMERA, the camera
        // description string, and the title and button texts filled by setDisAgreeAndAgree.
        TJDPermissionInfo tjdPermissionInfo = new TJDPermissionInfo();
        //设置相机权限
        tjdPermissionInfo.setPermissionGroup(Manifest.permission.CAMERA);
        //权限描述
        tjdPermissionInfo.setMessage(ResUtils.getString(activity, R.string.permisison_camera_camera));
        //(不)同意，标题设置
        setDisAgreeAndAgree(activity, tjdPermissionInfo);


        // This starts the request. The method returns before the user answers, and the result is
        // delivered only through the callback installed above.
        if (tjdPermissionService != null)
            tjdPermissionService.requestPermission(activity);
    }


    /** 相机功能 储存权限回调 */
    private static void interRequest_CameraFunction_StoragePermission(final TJDBasePermissionService tjdPermissionService, final Activity activity, final PermissionCallback permissionCallback) {
        // This storage request is also the path taken by requestStoragePermission, so both the
        // camera-function storage step and the plain storage request report through this handler.
        tjdPermissionService.setTjdPermissionResultCallback(new TJDPermissionResultCallback() {
            @Override
            public void onGranted(int requestCode, TJDPermissionInfo... tjdPermissionInfos) {
                // A grant of the storage group ends the flow with true.
                if (permissionCallback != null)
                    permissionCallback.onGetPermissionResult(true);
            }

            @Override
            public void onDeny(int requestCode, boolean isAlwaysDeny, TJDPermissionInfo... tjdPermissionInfos) {
                TJDLog.log("拒绝了权限,showRequestPermission:" + isAlwaysDeny);
                // Same split as the other handlers: a denial that is not marked always-deny leads
                // to the permission page, and an always-deny reports false.
                if (!isAlwaysDeny) {
                    PermissionPageUtils.jumpPermissionPage(activity);
                } else {
                    if (permissionCallback != null)
                        permissionCallback.onGetPermissionResult(false);
                }
            }

            @Override
            public void onDisagree(TJDPermissionInfo... tjdPermissionInfos) {
                if (permissionCallback != null)
                    permissionCallback.onDisagree();
            }
        });

        // 请求权限
        TJDSinglePermissionImpl tjdPermissionImpl = (TJDSinglePermissionImpl) tjdPermissionService;
        // The group holds two names, WRITE_EXTERNAL_STORAGE then READ_EXTERNAL_STORAGE. These are
        // the same two names requestStoragePermission checks before getting here.
        TJDPermissionInfo tjdPermissionInfo = new TJDPermissionInfo();
        //设置读写权限数组
        tjdPermissionInfo.setPermissionGroup(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        //权限描述
        tjdPermissionInfo.setMessage(ResUtils.getString(activity, R.string.permisison_camera_storage));
        //(不)同意，标题设置
        setDisAgreeAndAgree(activity, tjdPermissionInfo);

        // Starts the storage request. The outcome arrives later through the handler set above.
        if (tjdPermissionService != null)
            tjdPermissionService.requestPermission(activity);
    }

    /************************************************************************************************/
    // 来电提醒功能/联系人 权限申请

    /** 来电提醒功能 通讯录及电话权限 */
    private static void requestCallerRemindFunctionPermission(final TJDBasePermissionService tjdPermissionService, final Activity activity, final PermissionCallback permissionCallback) {
        //是否有通讯录权限
        boolean _had_Contacts = TJDPermissionUtils.hasPermissions(activity, Manifest.permission.READ_CONTACTS);

        // Contacts are handled first. If READ_CONTACTS is missing, the method returns here, and
        // the phone step is reached only from the contacts handler's onGranted, so the two
        // requests run one after the other.
        if (!_had_Contacts) {
            interRequest_CallerRemindFunction_ReadContactsPermission(tjdPermissionService, activity, permissionCallback);
            return;
        }

        //是否有电话权限
        boolean _had_Phone = TJDPermissionUtils.hasPermissions(activity, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG);

        // Reached only when contacts are held. If hasPermissions reports the READ_PHONE_STATE and
        // READ_CALL_LOG group as held, true is returned without any request; otherwise only the
        // phone group is requested.
        if (!_had_Phone) {
            interRequest_CallerRemindFunction_GetPhoneStatePermission(tjdPermissionService, activity, permissionCallback);
        } else {
            if (permissionCallback != null)
                permissionCallback.onGetPermissionResult(true);
        }
    }

    /** 来电提醒功能 通讯录权限回调 */
    private static void interRequest_CallerRemindFunction_ReadContactsPermission(final TJDBasePermissionService tjdPermissionService, final Activity activity, final PermissionCallback permissionCallback) {

        // The grant handler does not report true itself. It starts the phone-state request, which
        // installs its own result callback on the same service, so the final true or false comes
        // from that second step.
        tjdPermissionService.setTjdPermissionResultCallback(new TJDPermissionResultCallback() {
            @Override
            public void onGranted(int requestCode, TJDPermissionInfo... tjdPermissionInfos) {
                //请求电话权限
                interRequest_CallerRemindFunction_GetPhoneStatePermission(tjdPermissionService, activity, permissionCallback);
            }

            @Override
            public void onDeny(int requestCode, boolean isAlwaysDeny, TJDPermissionInfo... tjdPermissionInfos) {
                TJDLog.log("拒绝了权限,showRequestPermission:" + isAlwaysDeny);
                // A denial at the contacts step ends the chain here. The phone group is never
                // requested in this run.
                if (!isAlwaysDeny) {
                    PermissionPageUtils.jumpPermissionPage(activity);
                } else {
                    if (permissionCallback != null)
                        permissionCallback.onGetPermissionResult(false);
                }
            }

            @Override
            public void onDisagree(TJDPermissionInfo... tjdPermissionInfos) {
                if (permissionCallback != null)
                    permissionCallback.onDisagree();
            }
        });

        // 请求权限
        TJDSinglePermissionImpl tjdPermissionImpl = (TJDSinglePermissionImpl) tjdPermissionService;
        TJDPermissionInfo tjdPermissionInfo = new TJDPermissionInfo();
        //设置通讯录权限
        tjdPermissionInfo.setPermissionGroup(Manifest.permission.READ_CONTACTS);
        //权限描述
        tjdPermissionInfo.setMessage(ResUtils.getString(activity, R.string.permisison_caller_contacts));
        //(不)同意，标题设置
        setDisAgreeAndAgree(activity, tjdPermissionInfo);
        // The info is handed to the service through the TJDSinglePermissionImpl cast made above. A
        // service of any other class fails with ClassCastException at that cast, before any
        // request is started.
        tjdPermissionImpl.setTjdPermissionInfo(tjdPermissionInfo);

        // Starts the contacts request. A grant then leads on to
        // interRequest_CallerRemindFunction_GetPhoneStatePermission.
        if (tjdPermissionService != null)
            tjdPermissionService.requestPermission(activity);
    }


    /** 来电提醒功能 电话权限回调 */
    private static void interRequest_CallerRemindFunction_GetPhoneStatePermission(final TJDBasePermissionService tjdPermissionService, final Activity activity, final PermissionCallback permissionCallback) {
        // This is the shared last step for the caller-reminder flow, the contacts request and
        // requestReadPhonePermission. Its onGranted is where each of those flows finally reports
        // true.
        tjdPermissionService.setTjdPermissionResultCallback(new TJDPermissionResultCallback() {
            @Override
            public void onGranted(int requestCode, TJDPermissionInfo... tjdPermissionInfos) {
                if (permissionCallback != null)
                    permissionCallback.onGetPermissionResult(true);
            }

            @Override
            public void onDeny(int requestCode, boolean isAlwaysDeny, TJDPermissionInfo... tjdPermissionInfos) {
                TJDLog.log("拒绝了权限,showRequestPermission:" + isAlwaysDeny);
                if (!isAlwaysDeny) {
                    PermissionPageUtils.jumpPermissionPage(activity);
                } else {
                    if (permissionCallback != null)
                        permissionCallback.onGetPermissionResult(false);
                }
            }

            @Override
            public void onDisagree(TJDPermissionInfo... tjdPermissionInfos) {
                if (permissionCallback != null)
                    permissionCallback.onDisagree();
            }
        });

        // 请求权限
        TJDSinglePermissionImpl tjdPermissionImpl = (TJDSinglePermissionImpl) tjdPermissionService;
        // The group holds two names, READ_PHONE_STATE and READ_CALL_LOG, which match the group
        // checked by the methods that lead here.
        TJDPermissionInfo tjdPermissionInfo = new TJDPermissionInfo();
        //设置电话权限
        tjdPermissionInfo.setPermissionGroup(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG);
        //权限描述
        tjdPermissionInfo.setMessage(ResUtils.getString(activity, R.string.permisison_caller_phone));
        //(不)同意，标题设置
        setDisAgreeAndAgree(activity, tjdPermissionInfo);
        // The service receives this info before the request starts, so the dialog shows the phone
        // description rather than the contacts one set by an earlier step.
        tjdPermissionImpl.setTjdPermissionInfo(tjdPermissionInfo);

        if (tjdPermissionService != null)
            tjdPermissionService.requestPermission(activity);
    }

    /************************************************************************************************/
    // 短信提醒功能 权限申请

    /** 短信提醒功能 信息权限 */
    private static void requestSmsRemindFunctionPermission(final TJDBasePermissionService tjdPermissionService, final Activity activity, final PermissionCallback permissionCallback) {
        //是否有读写短信权限
        boolean _had_SMS = TJDPermissionUtils.hasPermissions(activity, Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS);

        // The SMS check covers READ_SMS and RECEIVE_SMS together. When hasPermissions reports them
        // held, the caller gets true at once.
        if (_had_SMS) {
            if (permissionCallback != null)
                permissionCallback.onGetPermissionResult(true);
        } else {
            // If they are not held, the SMS request flow is started and the answer arrives
            // asynchronously.
            interRequest_SmsRemindFunction_SMSPermission(tjdPermissionService, activity, permissionCallback);
        }
    }

    /** 短信提醒功能 信息权限回调 */
    private static void interRequest_SmsRemindFunction_SMSPermission(final TJDBasePermissionService tjdPermissionService, final Activity activity, final PermissionCallback permissionCallback) {
        // The SMS handler uses the same three outcomes as the others: true on grant, the
        // permission page or false on denial, and onDisagree on refusal.
        tjdPermissionService.setTjdPermissionResultCallback(new TJDPermissionResultCallback() {
            @Override
            public void onGranted(int requestCode, TJDPermissionInfo... tjdPermissionInfos) {
                if (permissionCallback != null)
                    permissionCallback.onGetPermissionResult(true);
            }

            @Override
            public void onDeny(int requestCode, boolean isAlwaysDeny, TJDPermissionInfo... tjdPermissionInfos) {
                TJDLog.log("拒绝了权限,showRequestPermission:" + isAlwaysDeny);
                if (!isAlwaysDeny) {
                    PermissionPageUtils.jumpPermissionPage(activity);
                } else {
                    if (permissionCallback != null)
                        permissionCallback.onGetPermissionResult(false);
                }
            }

            @Override
            public void onDisagree(TJDPermissionInfo... tjdPermissionInfos) {
                if (permissionCallback != null)
                    permissionCallback.onDisagree();
            }
        });

        // 请求权限
        TJDSinglePermissionImpl tjdPermissionImpl = (TJDSinglePermissionImpl) tjdPermissionService;
        // The info carries the two SMS names and the SMS description resource, then the shared
        // title and button texts.
        TJDPermissionInfo tjdPermissionInfo = new TJDPermissionInfo();
        //设置 读写短信 权限
        tjdPermissionInfo.setPermissionGroup(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS);
        //权限描述
        tjdPermissionInfo.setMessage(ResUtils.getString(activity, R.string.permisison_sms_rw));
        //(不)同意，标题设置
        setDisAgreeAndAgree(activity, tjdPermissionInfo);

        if (tjdPermissionService != null)
            tjdPermissionService.requestPermission(activity);
    }

    /************************************************************************************************/
    // 短信同步功能权限申请

    /** 短信同步功能 信息权限 */
    private static void requestSmsSyncFunctionPermission(final TJDBasePermissionService tjdPermissionService, final Activity activity, final PermissionCallback permissionCallback, String permiss_description) {
        //是否有读写短信权限
        boolean _had_SMS = TJDPermissionUtils.hasPermissions(activity, Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS);

        // This differs from the SMS reminder flow only by the permiss_description the caller
        // passes. It is forwarded unchanged down to the request method.
        if (_had_SMS) {
            if (permissionCallback != null)
                permissionCallback.onGetPermissionResult(true);
        } else {
            interRequest_SmsSyncFunction_SMSPermission(tjdPermissionService, activity, permissionCallback, permiss_description);
        }
    }

    /** 短信同步功能 信息权限回调 */
    private static void interRequest_SmsSyncFunction_SMSPermission(final TJDBasePermissionService tjdPermissionService, final Activity activity, final PermissionCallback permissionCallback, String permiss_description) {
        // The handler behaves the same as the SMS reminder handler, so both SMS flows report
        // identically to their callers.
        tjdPermissionService.setTjdPermissionResultCallback(new TJDPermissionResultCallback() {
            @Override
            public void onGranted(int requestCode, TJDPermissionInfo... tjdPermissionInfos) {
                if (permissionCallback != null)
                    permissionCallback.onGetPermissionResult(true);
            }

            @Override
            public void onDeny(int requestCode, boolean isAlwaysDeny, TJDPermissionInfo... tjdPermissionInfos) {
                TJDLog.log("拒绝了权限,showRequestPermission:" + isAlwaysDeny);
                if (!isAlwaysDeny) {
                    PermissionPageUtils.jumpPermissionPage(activity);
                } else {
                    if (permissionCallback != null)
                        permissionCallback.onGetPermissionResult(false);
                }
            }

            @Override
            public void onDisagree(TJDPermissionInfo... tjdPermissionInfos) {
                if (permissionCallback != null)
                    permissionCallback.onDisagree();
            }
        });

        // 请求权限
        TJDSinglePermissionImpl tjdPermissionImpl = (TJDSinglePermissionImpl) tjdPermissionService;
        // The description comes from the caller's permiss_description instead of a resource
        // string. There is no check here for null or empty text.
        TJDPermissionInfo tjdPermissionInfo = new TJDPermissionInfo();
        //设置 读写短信 权限
        tjdPermissionInfo.setPermissionGroup(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS);
        //权限描述
        tjdPermissionInfo.setMessage(permiss_description);
        //(不)同意，标题设置
        setDisAgreeAndAgree(activity, tjdPermissionInfo);

        if (tjdPermissionService != null)
            tjdPermissionService.requestPermission(activity);
    }

    /************************************************************************************************/
    // 相机权限申请


    /** 相机权限 */
    private static void requestCameraPermission(final TJDBasePermissionService tjdPermissionService, final Activity activity, final PermissionCallback permissionCallback) {
        //是否有相机权限
        boolean _had_Camera = TJDPermissionUtils.hasPermissions(activity, Manifest.permission.CAMERA);
        // The plain camera request checks only CAMERA. When it is held, the caller gets true
        // without a dialog.
        if (_had_Camera) {
            if (permissionCallback != null)
                permissionCallback.onGetPermissionResult(true);
        } else {
            interRequest_Camera_CameraPermission(tjdPermissionService, activity, permissionCallback);
        }
    }

    /** 相机权限回调 */
    private static void interRequest_Camera_CameraPermission(final TJDBasePermissionService tjdPermissionService, final Activity activity, final PermissionCallback permissionCallback) {
        // Unlike the camera-function handler, this one reports true on grant, so callers of
        // requestCameraPermission do get a positive result.
        tjdPermissionService.setTjdPermissionResultCallback(new TJDPermissionResultCallback() {
            @Override
            public void onGranted(int requestCode, TJDPermissionInfo... tjdPermissionInfos) {
                if (permissionCallback != null)
                    permissionCallback.onGetPermissionResult(true);
            }

            @Override
            public void onDeny(int requestCode, boolean isAlwaysDeny, TJDPermissionInfo... tjdPermissionInfos) {
                TJDLog.log("拒绝了权限,showRequestPermission:" + isAlwaysDeny);
                if (!isAlwaysDeny) {
                    PermissionPageUtils.jumpPermissionPage(activity);
                } else {
                    if (permissionCallback != null)
                        permissionCallback.onGetPermissionResult(false);
                }
            }

            @Override
            public void onDisagree(TJDPermissionInfo... tjdPermissionInfos) {
                if (permissionCallback != null)
                    permissionCallback.onDisagree();
            }
        });

        //请求权限
        TJDSinglePermissionImpl tjdPermissionImpl = (TJDSinglePermissionImpl) tjdPermissionService;
        // The info is built the same way as in the camera-function flow: a CAMERA group, the
        // camera description resource, and the shared texts.
        TJDPermissionInfo tjdPermissionInfo = new TJDPermissionInfo();
        //设置相机权限
        tjdPermissionInfo.setPermissionGroup(Manifest.permission.CAMERA);
        //权限描述
        tjdPermissionInfo.setMessage(ResUtils.getString(activity, R.string.permisison_camera_camera));
        //(不)同意，标题设置
        setDisAgreeAndAgree(activity, tjdPermissionInfo);


        if (tjdPermissionService != null)
            tjdPermissionService.requestPermission(activity);
    }


    /************************************************************************************************/
    // 储存权限申请

    /** SD存储读写权限 */
    private static void requestStoragePermission(final TJDBasePermissionService tjdPermissionService, final Activity activity, final PermissionCallback permissionCallback) {
        //是否有SD存储读写权限
        boolean _had_Storage = TJDPermissionUtils.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Storage counts as held only when hasPermissions accepts both the write and read
        // external-storage names. In that case true is returned immediately.
        if (_had_Storage) {
            if (permissionCallback != null)
                permissionCallback.onGetPermissionResult(true);
        } else {
            // If storage is not held, the flow reuses the camera-function storage request, so the
            // dialog shows the camera storage description string.
            interRequest_CameraFunction_StoragePermission(tjdPermissionService, activity, permissionCallback);
        }
    }
    /************************************************************************************************/
    // 通讯录权限申请

    /** 通讯录权限 */
    private static void requestContactsPermission(final TJDBasePermissionService tjdPermissionService, final Activity activity, final PermissionCallback permissionCallback) {
        //是否有读通讯录权限
        boolean _had_contacts = TJDPermissionUtils.hasPermissions(activity, Manifest.permission.READ_CONTACTS);
        // When READ_CONTACTS is already held, true is reported here and the phone group is not
        // checked.
        if (_had_contacts) {
            if (permissionCallback != null)
                permissionCallback.onGetPermissionResult(true);
        } else {
            // If contacts are missing, the request runs through the package-visible contacts
            // handler below.
            interRequest_Contacts_ReadContactsPermission(tjdPermissionService, activity, permissionCallback);
        }
    }

    /** 通讯录权限回调 */
    static void interRequest_Contacts_ReadContactsPermission(final TJDBasePermissionService tjdPermissionService, final Activity activity, final PermissionCallback permissionCallback) {
        // On grant this continues into the phone-state request. A caller of
        // requestContactsPermission therefore gets true only after READ_PHONE_STATE and
        // READ_CALL_LOG are also answered, and false if that second step is always-denied.
        tjdPermissionService.setTjdPermissionResultCallback(new TJDPermissionResultCallback() {
            @Override
            public void onGranted(int requestCode, TJDPermissionInfo... tjdPermissionInfos) {
                //请求获取电话状态权限
                interRequest_CallerRemindFunction_GetPhoneStatePermission(tjdPermissionService, activity, permissionCallback);
            }

            @Override
            public void onDeny(int requestCode, boolean isAlwaysDeny, TJDPermissionInfo... tjdPermissionInfos) {
                TJDLog.log("拒绝了权限,showRequestPermission:" + isAlwaysDeny);
                if (!isAlwaysDeny) {
                    // A contacts denial not marked always-deny opens the permission page, and the
                    // phone step is not reached.
                    PermissionPageUtils.jumpPermissionPage(activity);
                } else {
                    if (permissionCallback != null)
                        permissionCallback.onGetPermissionResult(false);
                }
            }

            @Override
            public void onDisagree(TJDPermissionInfo... tjdPermissionInfos) {
                if (permissionCallback != null)
                    permissionCallback.onDisagree();
            }
        });

        // 请求权限
        TJDSinglePermissionImpl tjdPermissionImpl = (TJDSinglePermissionImpl) tjdPermissionService;
        // The info uses the same contacts description resource as the caller-reminder contacts
        // step.
        TJDPermissionInfo tjdPermissionInfo = new TJDPermissionInfo();
        //设置通讯录权限
        tjdPermissionInfo.setPermissionGroup(Manifest.permission.READ_CONTACTS);
        //权限描述
        tjdPermissionInfo.setMessage(ResUtils.getString(activity, R.string.permisison_caller_contacts));
        //(不)同意，标题设置
        setDisAgreeAndAgree(activity, tjdPermissionInfo);
        // The info is passed to the service before requesting, so the contacts text is what the
        // dialog uses.
        tjdPermissionImpl.setTjdPermissionInfo(tjdPermissionInfo);

        if (tjdPermissionService != null)
            tjdPermissionService.requestPermission(activity);
    }

    /************************************************************************************************/
    // 电话权限申请

    /** 获取电话权限 */
    private static void requestReadPhonePermission(final TJDBasePermissionService tjdPermissionService, final Activity activity, final PermissionCallback permissionCallback) {
        //是否有电话权限
        boolean _had_Phone = TJDPermissionUtils.hasPermissions(activity, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG);
        // The phone group check mirrors the second half of requestCallerRemindFunctionPermission,
        // but without asking for contacts first.
        if (_had_Phone) {
            if (permissionCallback != null)
                permissionCallback.onGetPermissionResult(true);
        } else {
            // If the phone group is not held, the request goes straight to the shared phone-state
            // step, whose grant reports true.
            interRequest_CallerRemindFunction_GetPhoneStatePermission(tjdPermissionService, activity, permissionCallback);
        }
    }

    /************************************************************************************************/
    //天气功能权限申请
    /** 天气功能权限申请 */
    private static void requestWeatherFunctionPermission(final TJDBasePermissionService tjdPermissionService, final Activity activity, final PermissionCallback permissionCallback) {
        //是否有 精确定位/模糊定位 权限
        boolean _had_Location = TJDPermissionUtils.hasPermissions(activity, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Location counts as held when hasPermissions accepts both ACCESS_FINE_LOCATION and
        // ACCESS_COARSE_LOCATION. In that case true is reported without a request.
        if (_had_Location) {
            if (permissionCallback != null)
                permissionCallback.onGetPermissionResult(true);
        } else {
            // If location is not held, the location request is started and its outcome arrives
            // through the handler installed there.
            interRequest_WeatherFunction_LocationPermission(tjdPermissionService, activity, permissionCallback);
        }
    }

    /** 天气功能权限 定位权限回调 */
    private static void interRequest_WeatherFunction_LocationPermission(final TJDBasePermissionService tjdPermissionService, final Activity activity, final PermissionCallback permissionCallback) {
        // Grant reports true, and denial and refusal follow the same rules as every other handler
        // here.
        tjdPermissionService.setTjdPermissionResultCallback(new TJDPermissionResultCallback() {
            @Override
            public void onGranted(int requestCode, TJDPermissionInfo... tjdPermissionInfos) {
                if (permissionCallback != null)
                    permissionCallback.onGetPermissionResult(true);

            }

            @Override
            public void onDeny(int requestCode, boolean isAlwaysDeny, TJDPermissionInfo... tjdPermissionInfos) {
                TJDLog.log("拒绝了权限,showRequestPermission:" + isAlwaysDeny);
                if (!isAlwaysDeny) {
                    PermissionPageUtils.jumpPermissionPage(activity);
                } else {
                    if (permissionCallback != null)
                        permissionCallback.onGetPermissionResult(false);
                }
            }

            @Override
            public void onDisagree(TJDPermissionInfo... tjdPermissionInfos) {
                if (permissionCallback != null)
                    permissionCallback.onDisagree();
            }
        });

        // 请求权限
        TJDSinglePermissionImpl tjdPermissionImpl = (TJDSinglePermissionImpl) tjdPermissionService;
        //沿用服务中已有的 TJDPermissionInfo，没有则新建
        TJDPermissionInfo tjdPermissionInfo = tjdPermissionService.getTjdPermissionInfo();
        // The info already stored in the service is reused, so a message set earlier by the caller
        // survives. A new object is created only when the service holds none, and its message is
        // then whatever a new TJDPermissionInfo starts with.
        if (tjdPermissionInfo == null) {
            tjdPermissionInfo = new TJDPermissionInfo();
        }
        //设置 精确定位/模糊定位 权限
        tjdPermissionInfo.setPermissionGroup(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        //权限描述
        tjdPermissionInfo.setMessage(tjdPermissionInfo.getMessage());
        //(不)同意，标题设置
        setDisAgreeAndAgree(activity, tjdPermissionInfo);

        // Starts the location request.
        if (tjdPermissionService != null)
            tjdPermissionService.requestPermission(activity);
    }

    /** 日历功能权限申请 */
    private static void requestCalendarFunctionPermission(final TJDBasePermissionService tjdPermissionService, final Activity activity, final PermissionCallback permissionCallback) {
        //是否有 WRITE_CALENDAR/READ_CALENDAR 权限
        boolean _had_Calendar = TJDPermissionUtils.hasPermissions(activity, Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
        // The calendar check covers WRITE_CALENDAR and READ_CALENDAR. When they are held, the
        // caller gets true straight away.
        if (_had_Calendar) {
            if (permissionCallback != null)
                permissionCallback.onGetPermissionResult(true);
        } else {
            // If they are not held, the calendar request flow is started.
            interRequest_CalendarFunction_CalendarPermission(tjdPermissionService, activity, permissionCallback);
        }
    }

    /** 日历功能权限 读/写日历权限 回调 */
    private static void interRequest_CalendarFunction_CalendarPermission(final TJDBasePermissionService tjdPermissionService, final Activity activity, final PermissionCallback permissionCallback) {
        tjdPermissionService.setTjdPermissionResultCallback(new TJDPermissionResultCallback() {
            @Override
            public void onGranted(int requestCode, TJDPermissionInfo... tjdPermissionInfos) {
                if (permissionCallback != null)
                    permissionCallback.onGetPermissionResult(true);

            }

            @Override
            public void onDeny(int requestCode, boolean isAlwaysDeny, TJDPermissionInfo... tjdPermissionInfos) {
                TJDLog.log("拒绝了权限,showRequestPermission:" + isAlwaysDeny);
                if (!isAlwaysDeny) {
                    PermissionPageUtils.jumpPermissionPage(activity);
                } else {
                    if (permissionCallback != null)
                        permissionCallback.onGetPermissionResult(false);
                }
            }

            @Override
            public void onDisagree(TJDPermissionInfo... tjdPermissionInfos) {
                if (permissionCallback != null)
                    permissionCallback.onDisagree();
            }
        });

        // 请求权限
        TJDSinglePermissionImpl tjdPermissionImpl = (TJDSinglePermissionImpl) tjdPermissionService;
        //沿用服务中已有的 TJDPermissionInfo，没有则新建
        TJDPermissionInfo tjdPermissionInfo = tjdPermissionService.getTjdPermissionInfo();
        // Like the weather flow, this reuses the service's stored info so a caller-set message is
        // kept. Its permission group is overwritten with the two calendar names.
        if (tjdPermissionInfo == null) {
            tjdPermissionInfo = new TJDPermissionInfo();
        }
        //设置 读/写日历 权限
        tjdPermissionInfo.setPermissionGroup(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
        //权限描述
        tjdPermissionInfo.setMessage(tjdPermissionInfo.getMessage());
        //(不)同意，标题设置
        setDisAgreeAndAgree(activity, tjdPermissionInfo);

        if (tjdPermissionService != null)
            tjdPermissionService.requestPermission(activity);
    }

    /**
     * This is an instance method, unlike the static requests, and it forwards to the service's
     * onDestroy. A null service is ignored.
     */
    public void destory(TJDBasePermissionService tjdPermissionService) {
        if (tjdPermissionService != null) {
            tjdPermissionService.onDestroy();
        }
    }

    /** 请求与 TJDPermissionInfo 组件 设置的权限 */
    public static void requestPermission(final TJDBasePermissionService tjdPermissionService, final Activity activity, final PermissionCallback permissionCallback) {
        // With no info stored in the service, the method logs and returns without calling
        // permissionCallback, so the caller gets no result at all.
        if (tjdPermissionService.getTjdPermissionInfo() == null) {
            TJDLog.log("tjdPermissionInfo 为空！！！");
            return;
        }

        // The permission group comes entirely from the caller's info. This method adds no names of
        // its own.
        String[] permissionGroup = tjdPermissionService.getTjdPermissionInfo().getPermissionGroup();
        // A null or zero-length group is handled like missing info: it is logged, and the callback
        // is not called.
        if (permissionGroup == null || permissionGroup.length < 1) {
            TJDLog.log("permissionGroup 为空！！！");
            return;
        }

        // The whole group is checked at once. For example, with a group of {CAMERA} already
        // granted, the check succeeds and the caller gets true without any dialog.
        boolean _isHadPermission = TJDPermissionUtils.hasPermissions(activity, permissionGroup);
        if (_isHadPermission) {
            if (permissionCallback != null)
                permissionCallback.onGetPermissionResult(true);
        } else if (!_isHadPermission) {
            // If the group is not held, the request path is taken. It uses the same stored info,
            // so the dialog texts must already be set in it by the caller.
            interRequestPermission(tjdPermissionService, activity, permissionCallback);
        }
    }

    /** 请求权限并处理结果回调 */
    private static void interRequestPermission(final TJDBasePermissionService tjdPermissionService, final Activity activity, final PermissionCallback permissionCallback) {

        // This handler gives the same three outcomes as the fixed flows, but for whatever group
        // the caller placed in the service's info.
        tjdPermissionService.setTjdPermissionResultCallback(new TJDPermissionResultCallback() {
            @Override
            public void onGranted(int requestCode, TJDPermissionInfo... tjdPermissionInfos) {
                if (permissionCallback != null)
                    permissionCallback.onGetPermissionResult(true);

            }

            @Override
            public void onDeny(int requestCode, boolean isAlwaysDeny, TJDPermissionInfo... tjdPermissionInfos) {
                TJDLog.log("拒绝了权限,showRequestPermission:" + isAlwaysDeny);
                if (!isAlwaysDeny) {
                    // With isAlwaysDeny false, the user is sent to the system permission page, and
                    // the caller is not told anything in that branch.
                    PermissionPageUtils.jumpPermissionPage(activity);
                } else {
                    if (permissionCallback != null)
                        permissionCallback.onGetPermissionResult(false);
                }
            }

            @Override
            public void onDisagree(TJDPermissionInfo... tjdPermissionInfos) {
                if (permissionCallback != null)
                    permissionCallback.onDisagree();
            }
        });

        // Starts the request for the caller's stored group. The result reaches permissionCallback
        // only through the handler set above.
        if (tjdPermissionService != null)
            tjdPermissionService.requestPermission(activity);
    }

}
