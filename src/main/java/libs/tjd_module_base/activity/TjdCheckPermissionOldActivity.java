/*
 * FragmentActivity variant of the permission base activity, without any status bar setup. It turns
 * runtime permission results into granted or denied callbacks on the service created in onCreate.
 * It also launches PictureSelector camera and gallery crop pickers and forwards their
 * CHOOSE_REQUEST result to onImageSelect. Navigation and soft-keyboard helpers are included, and
 * finish hides the keyboard and runs releaseResource before closing.
 */
package libs.tjd_module_base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

import libs.tjd_module_base.log.core.TJDLog;
import libs.tjd_module_base.permission.core.TJDBasePermissionService;
import libs.tjd_module_base.permission.core.TJDPermissionInfo;
import libs.tjd_module_base.permission.core.TJDSinglePermissionImpl;
import libs.tjd_module_base.util.GlideEngine;

/**
 * 基类Activity 有：
 * a、对键盘的管理
 * b、统一使用glide调用照相机
 */
public class TjdCheckPermissionOldActivity extends FragmentActivity {

    /**
     * 基础权限服务
     */
    protected TJDBasePermissionService basePermissionService = null;
    /**
     * Holds this activity for getContext. It is set at the start of onCreate and again on every
     * onResume.
     */
    private Context context = null;

    /**
     * 释放资源标记
     */
    public void releaseResource() {
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so getContext is non-null while the superclass creates
        // the activity.
        context = this;
        super.onCreate(savedInstanceState);

        // Created on each onCreate. onRequestPermissionsResult acts only while this is a
        // TJDSinglePermissionImpl.
        basePermissionService = new TJDSinglePermissionImpl();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reassigned on resume, always to this same instance.
        context = this;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any other service type, or null, means the result is handled by the superclass alone.
        if (basePermissionService != null && basePermissionService instanceof TJDSinglePermissionImpl) {
            TJDPermissionInfo tjdPermissionInfo = basePermissionService.getTjdPermissionInfo();


            // An empty grantResults array (cancelled request) does not count as granted.
            if (grantResults.length > 0 && isAllGetGroupPermission(grantResults)) {
                //都同意
                TJDLog.log("\u6388\u6743\u8be5\u6743\u9650\u7ec4\u4e0b\u6240\u6709\u7533\u8bf7\u7684\u6743\u9650\uff0c\u540c\u610f");
                if (basePermissionService.getTjdPermissionResultCallback() != null) {
                    // A null callback drops the result. Both outcomes pass the stored permission
                    // info, which can be null.
                    basePermissionService.getTjdPermissionResultCallback().onGranted(requestCode, tjdPermissionInfo);

                }
            } else {//没全部权限没过
                TJDLog.log("\u6388\u6743\uff0c\u4e0d\u540c\u610f");
                // For a cancelled request with no permissions listed, the loop never runs and this
                // stays true.
                boolean showRequestPermission = isShowRequestPermission(permissions);
                // 拒绝了申请权限，下次还会申请，说明是允许申请权限，相当于未申请过
                TJDLog.log("showRequestPermission:" + showRequestPermission);
                // Null permission info is treated as not mandatory. This check only chooses which
                // message is logged.
                if (tjdPermissionInfo != null && tjdPermissionInfo.isMustGetPermission() && !showRequestPermission) {
                    TJDLog.log("\u5fc5\u987b\u6743\u9650\uff0c\u9700\u8981\u624b\u52a8\u53bb\u6388\u6743\u4e86");
                } else {
                    TJDLog.log("\u975e\u5fc5\u987b\u6743\u9650\uff0c\u5df2\u7ecf\u62d2\u7edd\uff0c\u4e0b\u6b21\u4f1a\u7533\u8bf7\u4f1a\u5f39\u6846\u5417:" + showRequestPermission);

                }
                if (basePermissionService.getTjdPermissionResultCallback() != null) {
                    // Runs after either log branch. showRequestPermission false with a denial
                    // means, per the method's contract, that the dialog will not appear again.
                    basePermissionService.getTjdPermissionResultCallback().onDeny(requestCode, showRequestPermission, tjdPermissionInfo);
                }

            }
        }

    }

    /**
     * 是否申请的所有权限都过了
     */
    public boolean isAllGetGroupPermission(int[] grantResults) {
        // Stops at the first result that is not PERMISSION_GRANTED.
        boolean isAllGret = true;
        // Example: {GRANTED, GRANTED} returns true, and {DENIED, GRANTED} returns false at index
        // 0. An empty array returns true, which is why the caller checks the length first.
        for (int i = 0; i < grantResults.length; i++) {
            //授权了
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                continue;
            } else {
                isAllGret = false;
                break;
            }
        }
        return isAllGret;
    }


    /**
     * @return true表示下次申请还会弹框，false表示需要手动去开了
     */
    private boolean isShowRequestPermission(String[] permissions) {
        // True unless some permission reports no rationale. The first such permission ends the
        // loop.
        boolean isShowRequestPermission = true;
        for (int i = 0; i < permissions.length; i++) {
            String deniedPermission = permissions[i];
            boolean showRequestPermission = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), deniedPermission);
            if (!showRequestPermission) {
                isShowRequestPermission = showRequestPermission;
                break;
            }
        }
        return isShowRequestPermission;
    }

    /**
     * 状态栏颜色
     *
     * @param colorId  R.color.xx
     */
    public static void setWindowStatusBarColor(FragmentActivity activity, int colorId) {

        try {
            // Below API 21 the method does nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                // The window must draw system bar backgrounds for setStatusBarColor to take
                // effect.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // A bad color resource id throws, and the exception is caught and printed.
                window.setStatusBarColor(activity.getResources().getColor(colorId));




            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // -------- 页面跳转  --------

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    // 跳转并结束
    public void startActivityAndFinish(Class<?> cls) {
        // The next activity is started before this one closes through the overridden finish.
        startActivity(new Intent(getActivity(), cls));
        finish();
    }

    public void startActivityForResult(Class<?> toActivity, int requestCode) {
        // A requestCode equal to PictureConfig.CHOOSE_REQUEST would be handled by onActivityResult
        // as an image pick.
        startActivityForResult(new Intent(getActivity(), toActivity), requestCode);
    }

    @Override
    public void finish() {
        //关闭时隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // releaseResource is an empty hook for subclasses. It runs only when finish is called.
        releaseResource();
        super.finish();
    }



    // 以下是要使用第三方库 picture selector

    /**
     * 裁剪照相机
     */
    public void camera(int outputX, int outputY) {

        // outputX and outputY are passed as the crop width and height, while the aspect ratio is
        // passed as 1:1.
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())

                .isEnableCrop(true)
                .cropImageWideHigh(outputX, outputY)
                .scaleEnabled(true)

                .freeStyleCropEnabled(true)
                .withAspectRatio(1, 1)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * 裁剪相册
     * minSelectNum(1) 图片的最小选择数量
     * maxSelectNum(1)图片最大选择量
     */
    public void cropGallery(int outputX, int outputY) {
        // Logs the requested size as width*height, e.g. 400*300.
        TJDLog.log("\u88c1\u526a\u7684\u5bbd\u9ad8:" + outputX + "*" + outputY);
        // Single-select gallery crop with no camera tile or preview. The crop ratio follows
        // outputX:outputY, e.g. 300 by 300 gives a square.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())

                .imageEngine(GlideEngine.createGlideEngine())
                .isEnableCrop(true)
                .isCamera(false)
                .cropImageWideHigh(outputX, outputY)
                .showCropFrame(true)
                .scaleEnabled(true)
                .rotateEnabled(false)
                .isDragFrame(false)
                .isPreviewImage(false)
                .isSingleDirectReturn(true)//单选，返回即裁剪
                .selectionMode(PictureConfig.SINGLE)
                .minSelectNum(1)
                .maxSelectNum(1)
                .hideBottomControls(true)

                .freeStyleCropEnabled(true) //自由裁剪
                .withAspectRatio(outputX, outputY)

                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * isCircle turns on the circular dimmed crop and hides the rectangular frame. Free-style
     * cropping is off, so the ratio is fixed.
     */
    public void cropGallery(int outputX,
                            int outputY,
                            boolean isCircle) {
        TJDLog.log("\u88c1\u526a\u7684\u5bbd\u9ad8:" + outputX + "*" + outputY);
        // The grid is hidden here, and the circle border color and stroke width are constant for
        // every call.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())

                .imageEngine(GlideEngine.createGlideEngine())
                .isEnableCrop(true)
                .isCamera(false)
                .cropImageWideHigh(outputX, outputY)
                .showCropFrame(!isCircle)//圆头像时关
                .scaleEnabled(true)
                .rotateEnabled(false)
                .isDragFrame(false)
                .isPreviewImage(false)
                .showCropGrid(false)
                .isSingleDirectReturn(true)//单选，返回即裁剪
                .circleDimmedLayer(isCircle)// 圆形裁剪，未选图片透明度变暗
                .setCircleDimmedBorderColor(-1)
                .setCircleStrokeWidth(6)

                .selectionMode(PictureConfig.SINGLE)
                .minSelectNum(1)
                .maxSelectNum(1)
                .hideBottomControls(true)

                .freeStyleCropEnabled(false) //自由裁剪
                .withAspectRatio(outputX, outputY)

                .forResult(PictureConfig.CHOOSE_REQUEST);
    }



    /***预览图片*/
    public void externalPicturePreview(int position, final List<LocalMedia> medias) {

        // position is the index in medias shown first.
        PictureSelector.create(this).externalPicturePreview(position, medias, 1);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks and other request codes are left to the superclass.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // The selection arrives as a list even though the pickers allow only one image.
            onImageSelect(selectList);
        }
    }


    /**
     * Override to receive the picked media. The default does nothing.
     */
    protected void onImageSelect(List<LocalMedia> medias) {
    }




    // -------- 软键盘  --------

    /**
     * 隐藏软键盘
     */
    public static void hideSoftKeyboard(Activity activity) {
        // Without a focused view nothing is hidden, so call this while an input still has focus.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 隐藏软键盘：如果有多个输入法弹窗，或者在发现通过上方的方法，还是发现没有关闭软键盘，就使用这个吧
     *
     * @param views   输入法弹出窗对应的view，比如 editText，可以多个，也可以一个
     */
    public static void hideSoftKeyboard(Context context, List<View> views) {
        // Null lists are ignored. Each non-null view's window token is passed to the input method
        // manager in turn.
        if (views == null) return;
        InputMethodManager inputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        for (View view : views) {
            inputMethodManager.hideSoftInputFromWindow(
                    view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    public Context getContext() {
        // Null until onCreate has run.
        return context;
    }

    public TjdCheckPermissionOldActivity getActivity() {
        return this;
    }

    protected boolean isDarkMode() {
        // Defaults to true so subclasses can override it.
        return true;
    }
}
