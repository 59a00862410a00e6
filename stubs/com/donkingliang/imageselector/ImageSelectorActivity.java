package com.donkingliang.imageselector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.donkingliang.imageselector.utils.ImageSelector;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;

import libs.tjd_module_base.util.GlideEngine;

/**
 * Stand-in for the ImageSelector library's picking screen: opens the served picture selector
 * (camera or album, with its cropper) and returns the chosen pictures' paths.
 */
public class ImageSelectorActivity extends Activity {

    public static final String CROP = "crop";
    public static final String CROP_RATIO = "crop_ratio";
    public static final String ONLY_TAKE_PHOTO = "only_take_photo";
    public static final String USE_CAMERA = "use_camera";
    public static final String SINGLE = "single";
    public static final String CAN_PREVIEW = "can_preview";
    private static final int PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Intent in = getIntent();
        boolean crop = in.getBooleanExtra(CROP, false);
        float ratio = in.getFloatExtra(CROP_RATIO, 0);
        PictureSelectionModel model;
        if (in.getBooleanExtra(ONLY_TAKE_PHOTO, false)) {
            model = PictureSelector.create(this).openCamera(PictureMimeType.ofImage());
        } else {
            model = PictureSelector.create(this).openGallery(PictureMimeType.ofImage())
                    .imageEngine(GlideEngine.createGlideEngine())
                    .isCamera(in.getBooleanExtra(USE_CAMERA, true))
                    .isPreviewImage(in.getBooleanExtra(CAN_PREVIEW, true))
                    .selectionMode(in.getBooleanExtra(SINGLE, false) ? PictureConfig.SINGLE : PictureConfig.MULTIPLE);
        }
        model.isEnableCrop(crop);
        if (crop && ratio > 0) {
            model.withAspectRatio(Math.round(ratio * 100), 100);
        }
        model.forResult(PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK) {
            return;
        }
        if (resultCode == RESULT_OK && data != null) {
            ArrayList<String> paths = new ArrayList<>();
            for (LocalMedia media : PictureSelector.obtainMultipleResult(data)) {
                if (media.isCut()) {
                    paths.add(media.getCutPath());
                } else {
                    paths.add(media.getRealPath() != null ? media.getRealPath() : media.getPath());
                }
            }
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(ImageSelector.SELECT_RESULT, paths));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
