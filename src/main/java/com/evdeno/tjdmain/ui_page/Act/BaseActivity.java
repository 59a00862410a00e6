/*
 * Base activity for the app's pages that handles shared behaviour. It adds and removes itself in
 * the Applct activity list and sets the Applct show flag on resume and pause. On each resume it
 * registers a camera listener, so a camera request from the watch or a CAMERA_ACTION observer
 * event opens PA_CameraAty once camera and storage permissions are granted. A tap outside a
 * focused EditText hides the keyboard. camera and gallery open PictureSelector to take or pick a
 * square-cropped image, and onActivityResult hands the result to the onImageSelect hook.
 */
package com.evdeno.tjdmain.ui_page.Act;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.evdeno.comm.fix.observers.ObjType;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.evdeno.tjdmain.Applct;
import com.evdeno.tjdmain.R;
import com.evdeno.tjdmain.ui_page.base.CheckPermissionActivity;
import com.evdeno.tjdmain.utils.GlideEngine;
import com.garveVan.tjdmain.ctrls.BtPPEx_Ctr;

import java.util.List;

import libs.tjd_module_base.log.core.TJDLog;
import libs.tjd_module_base.permission.core.TJDPermissionInfo;
import libs.tjd_module_base.permission.tjdImpl.permission.ActivityPermissionManager;
import libs.tjd_module_base.permission.tjdImpl.permission.PermissionCallback;

public class BaseActivity extends CheckPermissionActivity {

    ///////////////////以下是与PA_CameraAty相关的定义/////////////////////
    /******************************************************
     * 打开相机拍照的监听器
     */
    BtPPEx_Ctr.OpenCameraListener openCameraListener = new BtPPEx_Ctr.OpenCameraListener() {
        // OpenCamera and StartCamera both open the same camera page, and StopCamera does nothing.
        @Override
        public void OpenCamera() {
            Log.e("TAG", "唤醒相机--- ");
            startCameraPage();
        }

        @Override
        public void StartCamera() {
            startCameraPage();
        }

        @Override
        public void StopCamera() {
        }
    };

    private void initCamera() {
        // Runs from onResume, so the listener is registered again every time this activity comes
        // back to the foreground.
        BtPPEx_Ctr.SetCameraListener(openCameraListener);
        TJDLog.log("注册相机的监听器！！！");
    }

    // The health drawer's remote camera item asks for the same page as the watch does.
    @Override
    public void onObserver(ObjType what, Object arg1) {
        if (what == ObjType.CAMERA_ACTION) startCameraPage();
    }

    /******************************************************
     * 打开相机
     */
    private void startCameraPage() {
        // Posts to the UI thread so that the permission flow and startActivity run there whichever
        // thread calls this method.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TJDPermissionInfo tjdPermissionInfo = createPermissionStencilInfo();
                String message = getResources().getString(R.string.camera_storage_permission_for_camera);
                tjdPermissionInfo.setMessage(message);
                // Camera and both storage permissions are requested together under one explanatory
                // message.
                String[] permissionGroup = new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                };
                tjdPermissionInfo.setPermissionGroup(permissionGroup);
                basePermissionService.setTjdPermissionInfo(tjdPermissionInfo);
                // basePermissionService and activity are fields inherited from
                // CheckPermissionActivity.
                ActivityPermissionManager.requestPermission(basePermissionService, activity, new PermissionCallback() {
                    @Override
                    public void onGetPermissionResult(boolean hasPermission) {
                        if (hasPermission) {
                            Intent intent = new Intent(BaseActivity.this, PA_CameraAty.class);
                            // NEW_TASK lets the start go through the flag-based path used for
                            // launches outside a normal activity stack.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    }

                    // If the user refuses, nothing opens.
                    @Override
                    public void onDisagree() {
                    }
                });
            }
        });
    }

    ///////////////////以上是与PA_CameraAty相关的定义/////////////////////

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeActivity in onDestroy, so the app-wide list only holds activities that
        // have not been destroyed.
        Applct.getInstance().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set true on every resume and false in onPause, so the flag follows whether one of these
        // pages is in the foreground.
        Applct.getInstance().setShow(true);
        ///////////////////以下是与PA_CameraAty相关的定义/////////////////////
        initCamera();
        ///////////////////以上是与PA_CameraAty相关的定义/////////////////////
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Applct.getInstance().removeActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Applct.getInstance().setShow(false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The keyboard check only runs on ACTION_DOWN, and the event then goes through the normal
        // Activity dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other actions go to the window first, then fall back to onTouchEvent when nothing in the
        // window consumed them.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    public boolean isShouldHideInput(View v, MotionEvent event) {
        // With a null focus or a focused view that is not an EditText, the keyboard is left alone.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // For example, an EditText at window position (100, 200) that is 300 wide and 50 high
            // keeps the keyboard only for taps with x between 100 and 400 and y between 200 and
            // 250. Exact edges count as outside.
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Finishes first, then applies the given enter and exit animation resources to the transition.
     */
    public void finish(int f_in, int exit_out) {
        super.finish();
        overridePendingTransition(f_in, exit_out);
    }

    /****************************************************
     * 相机设置--------------------
     */
    public void camera() {
        // Takes a photo with square cropping at 300 by 300, and the result returns through
        // onActivityResult.
        PictureSelector.create(BaseActivity.this)
                .openCamera(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .enableCrop(true)
                .cropWH(300, 300)
                .scaleEnabled(true)
                .freeStyleCropEnabled(true)
                .withAspectRatio(1, 1)
                .forResult(PictureConfig.CHOOSE_REQUEST);    //结果回调onActivityResult code
    }

    /**
     * Single-image gallery pick with no camera tile, rotation and square cropping, returned under
     * the same request code as camera.
     */
    public void gallery() {
        PictureSelector.create(BaseActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .isCamera(false)
                .enableCrop(true)
                .rotateEnabled(true)
                .cropWH(300, 300)
                .scaleEnabled(true)
                .selectionMode(PictureConfig.SINGLE)    //SINGLE
                .freeStyleCropEnabled(true)
                .withAspectRatio(1, 1)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is tested, so every RESULT_OK return is parsed as a PictureSelector
        // result and passed to onImageSelect.
        if (resultCode == RESULT_OK) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            onImageSelect(selectList);
        }
    }

    /**
     * Empty by default, so subclasses that call camera or gallery override it to use the chosen
     * images.
     */
    protected void onImageSelect(List<LocalMedia> selectList) {
    }

}
