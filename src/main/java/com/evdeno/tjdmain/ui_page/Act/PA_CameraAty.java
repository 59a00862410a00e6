/*
 * Runs a full-screen camera preview whose capture can be triggered either by the watch or by the
 * shutter button. The camera is opened in onResume and released in onPause. The preview starts
 * when both the camera and the surface exist, from whichever of onResume or surfaceCreated comes
 * second. mTaking allows only one capture at a time, and each photo is decoded, saved through
 * FixFileUtils and reported in a toast.
 */
package com.evdeno.tjdmain.ui_page.Act;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.evdeno.comm.views.Vw_Toast;
import com.evdeno.tjdmain.R;
import com.garveVan.tjdmain.ctrls.BtPPEx_Ctr;
import com.renvoria.CaptureCfg;
import com.renvoria.fix.FixFileUtils;

import libs.tjd_module_base.log.core.TJDLog;

/**
 * Remote shutter: BaseActivity opens it when the watch asks ("X1,SET,C14,1"). While it is in front
 * it is the watch's camera listener: "X1,SET,C14,2" (or the shutter button) takes a photo, which
 * goes to the gallery, and "X1,SET,C14,0" closes it.
 */
public class PA_CameraAty extends BaseActivity implements View.OnClickListener, SurfaceHolder.Callback {
    private static final String TAG = "PA_CameraAty";
    private Camera mCamera;
    private SurfaceHolder mHolder;
    private boolean mTaking;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pa_camera_main);
        // Gives FixFileUtils the app context and capture path before any photo is saved.
        FixFileUtils.init(getApplicationContext(), CaptureCfg.CameraPath);
        // BaseActivity registers this listener with the watch link on each resume.
        openCameraListener = new BtPPEx_Ctr.OpenCameraListener() {
            @Override
            public void OpenCamera() {
            }

            @Override
            public void StartCamera() {
                // Posted to the UI thread, so the camera is used there no matter which thread the
                // watch link calls from.
                runOnUiThread(() -> takePhoto());
            }

            @Override
            public void StopCamera() {
                // The watch's stop request closes the screen, which releases the camera in
                // onPause.
                runOnUiThread(() -> finish());
            }
        };
        findViewById(R.id.btn_left).setOnClickListener(this);
        findViewById(R.id.btn_shutter).setOnClickListener(this);
        ((SurfaceView) findViewById(R.id.sv_camera)).getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opens only when no camera is held, so a repeat resume keeps the existing one.
        if (mCamera == null) {
            try {
                mCamera = Camera.open();
                // If the surface already exists, preview starts now; otherwise surfaceCreated
                // starts it.
                if (mHolder != null) {
                    startPreview();
                }
            } catch (RuntimeException e) {
                // An unavailable or busy camera leaves mCamera null. The screen stays open without
                // a preview, and takePhoto then does nothing.
                TJDLog.log(TAG + " no camera: " + e.getMessage());
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
            // Cleared along with the camera, so the next camera can take photos even if a capture
            // was cut off.
            mTaking = false;
        }
    }

    private void startPreview() {
        try {
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();
        } catch (Exception e) {
            TJDLog.log(TAG + " preview: " + e.getMessage());
        }
    }

    /** Takes a photo and saves it to the gallery; the preview starts again afterwards. */
    public void takePhoto() {
        // Ignores requests while a capture is pending or without a camera, so repeated watch
        // commands don't overlap.
        if (mCamera == null || mTaking) {
            return;
        }
        mTaking = true;
        // Only the JPEG callback is given; the raw and shutter callbacks are null.
        mCamera.takePicture(null, null, (data, camera) -> {
            mTaking = false;
            // Missing data or a failed decode leaves path null, and the toast then shows the
            // failure text.
            Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
            String path = bitmap == null ? null
                    : FixFileUtils.saveImageIntoGalleryNew(this, bitmap, "IMG_" + System.currentTimeMillis() + ".jpg");
            // On success the toast shows the saved path.
            Vw_Toast.makeText(TextUtils.isEmpty(path) ? getString(R.string.strId_fail) : path).show();
            // The preview stops after a capture, so it is restarted here.
            camera.startPreview();
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_shutter) {
            takePhoto();
        } else if (v.getId() == R.id.btn_left) {
            finish();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHolder = holder;
        if (mCamera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so a later onResume doesn't attach the camera to a destroyed surface.
        mHolder = null;
    }
}
