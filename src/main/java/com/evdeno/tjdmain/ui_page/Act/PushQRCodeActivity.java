/*
 * Lets the user pick a picture of a QR code, decodes its text in the background, and sends that
 * text to the connected device. Tapping the image offers camera or album, each behind a permission
 * request. onImageSelect shows the chosen picture and stores the decoded string in qrCodeString.
 * The send button accepts only text with one of two prefixes and passes the matching type to
 * L4Comm.sendQrCode. A BLE callback installed in onCreate and removed in onDestroy watches device
 * notifications for the acknowledgement and shows a success toast.
 */
package com.evdeno.tjdmain.ui_page.Act;

import android.Manifest;
import android.bluetooth.BluetoothGatt;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.luck.picture.lib.entity.LocalMedia;
import com.evdeno.comm.photo.ActionSheetDialog;
import com.evdeno.tjdmain.R;
import com.evdeno.tjdmain.devices.btv1.DevBt_Mgr;
import com.evdeno.tjdmain.icentre.ICC_APPData;
import com.evdeno.tjdmain.permissions.PermissionGroup;
import com.evdeno.tjdmain.utils.QRCodeUtils;
import com.garveVan.tjdmain.contrs.L4Comm;
import com.yzq.zxinglibrary.encode.CodeCreator;

import java.util.List;
import java.util.UUID;

import libs.tjd_module_base.log.core.TJDLog;
import libs.tjd_module_base.permission.core.TJDPermissionInfo;
import libs.tjd_module_base.permission.tjdImpl.permission.ActivityPermissionManager;
import libs.tjd_module_base.permission.tjdImpl.permission.PermissionCallback;

import me.panpf.sketch.SketchImageView;

public class PushQRCodeActivity extends BaseActivity {

    private static final String TAG = "PushQRCodeActivity";
    private String qrCodeString = null;
    private SketchImageView iv_qr_code;
    public static String imageName;
    private String path;
    private static final int NONE = 0;
    private static final int PHOTOGRAPH = 1;// 拍照
    private static final int PHOTOZOOM = 2; // 缩放
    private static final int PHOTORESOULT = 3;// 结果
    private static final String IMAGE_UNSPECIFIED = "image/*";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_qr_code);

        /**
         * 返回
         */
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        iv_qr_code = (SketchImageView) findViewById(R.id.iv_qr_code);

        /**
         * 选择二维码
         */
        iv_qr_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                options();
            }
        });

        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A result of -1 has already shown a toast, so nothing more is done.
                int codeType = verifyCodeContent();
                if (codeType == 0 || codeType == 1) {
                    sendImage(codeType);
                }
            }
        });

        // Registers this activity's listener as the IO callback on the shared DevBt_Mgr instance;
        // onDestroy sets it back to null.
        DevBt_Mgr.getMe().SetOnIOCallback(new DevBt_Mgr.OnBLEIOListener() {
            @Override
            public boolean onIOData(String msg, UUID service, UUID characteristic, final byte[] data, String str_addr) {
                // Every IO event is logged as hex before its kind is checked.
                TJDLog.log("IOData：" + L4Comm.toHexString(data));
                if (msg.equalsIgnoreCase("onCharacteristicChanged")) {
                    // Only characteristic-change notifications of at least four bytes are
                    // examined, which keeps data[3] in range.
                    if (data != null && data.length >= 4) {
                        String hexMsg = L4Comm.toHexString(data);
                        // The hex text is upper-cased before the prefix test, so the match does
                        // not depend on the case that toHexString produces.
                        if (hexMsg.toUpperCase().startsWith("5A0544")) {
                            // 设置成功时该命令返回01。
                            if (data[3] == 0x01) {
                                // Toasts must be shown on the UI thread, so the success message is
                                // posted there.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(PushQRCodeActivity.this, R.string.install_code_success, Toast.LENGTH_SHORT)
                                                .show();
                                    }
                                });
                            }
                        }
                    }
                }
                // Returns false for every message, whether it matched or not.
                return false;
            }

            @Override
            public void OnRssiChanged(int rssi) {

            }

            @Override
            public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {

            }
        });

        // Shows a placeholder code that encodes the text NULL. qrCodeString stays null, so sending
        // is refused until a real image has been decoded.
        Bitmap emptyBitmap = CodeCreator.createQRCode("NULL", 400, 400, null);
        iv_qr_code.setImageBitmap(emptyBitmap);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DevBt_Mgr.getMe().SetOnIOCallback(null);
    }

    /**
     * 选择二维码图片的来源
     */
    protected void options() {

        // Each sheet item fills a permission template from createPermissionStencilInfo with its
        // own group and message and hands it to basePermissionService. It opens the camera or the
        // album only when the request reports allowed; a denial or onDisagree does nothing.
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this).builder();
        actionSheetDialog.setCancelable(false);

        actionSheetDialog.addSheetItem(getResources().getString(R.string.strId_photo_graph), ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    public void onClick(int which) {// 拍照
                        TJDPermissionInfo permissionInfo = createPermissionStencilInfo();
                        permissionInfo.setPermissionGroup(Manifest.permission.CAMERA);
                        permissionInfo.setMessage(getResources().getString(R.string.camera_permission_for_header));

                        basePermissionService.setTjdPermissionInfo(permissionInfo);
                        ActivityPermissionManager.requestPermission(basePermissionService, activity, new PermissionCallback() {
                            @Override
                            public void onGetPermissionResult(boolean allowed) {
                                if (allowed) {
                                    openCamera();
                                    return;
                                }
                            }

                            @Override
                            public void onDisagree() {

                            }
                        });
                    }
                }).addSheetItem(getResources().getString(R.string.strId_album), ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    public void onClick(int which) {// 从相册选取

                        TJDPermissionInfo permissionInfo = createPermissionStencilInfo();
                        permissionInfo.setPermissionGroup(PermissionGroup.FILE_PERMISSIONS);
                        permissionInfo.setMessage(getResources().getString(R.string.storage_permission_for_header));

                        basePermissionService.setTjdPermissionInfo(permissionInfo);
                        ActivityPermissionManager.requestPermission(basePermissionService, activity, new PermissionCallback() {
                            @Override
                            public void onGetPermissionResult(boolean allowed) {
                                if (allowed) {
                                    selectPictureFromAlbum();
                                }
                            }

                            @Override
                            public void onDisagree() {

                            }
                        });
                    }
                }).show();
    }

    /**
     * Thin wrappers over camera() and gallery(), reached only from the granted branches of the
     * permission callbacks in options.
     */
    private void openCamera() {
        camera();
    }

    private void selectPictureFromAlbum() {
        gallery();
    }

    /**
     * 检测二维码内容的正确与否
     */
    private int verifyCodeContent() {
        // TextUtils.isEmpty covers both a null string, before any image has been decoded, and an
        // empty result.
        if (TextUtils.isEmpty(qrCodeString)) {
            Toast.makeText(this, R.string.pls_select_qrcode, Toast.LENGTH_SHORT).show();
            return -1;
        } else if (qrCodeString.startsWith("wxp://")) {
            return 0;
        } else if (qrCodeString.startsWith("https://u.wechat.com")) {
            return 1;
        }
        Toast.makeText(this, R.string.pls_select_qrcode, Toast.LENGTH_SHORT).show();
        return -1;
    }

    /**
     * L4Comm.BrltDialPushInit is called before every send, then the decoded text goes out with its
     * type.
     */
    private void sendImage(int codeType) {
        TJDLog.log("发送二维码数据");
        L4Comm.BrltDialPushInit();
        L4Comm.sendQrCode(codeType, qrCodeString);
    }

    /**
     * Uses only the first selected item and its cropped path. The picture is shown, the path is
     * kept in ICC_APPData under qrcode_image__path, and the file is decoded to a bitmap for QR
     * reading.
     */
    @Override
    protected void onImageSelect(List<LocalMedia> selectList) {
        super.onImageSelect(selectList);
        LocalMedia localMedia = selectList.get(0);
        iv_qr_code.displayImage(localMedia.getCutPath());
        ICC_APPData.GetInstance().setStringData("qrcode_image__path", localMedia.getCutPath());
        Bitmap bitmap = BitmapFactory.decodeFile(localMedia.getCutPath());
        // Decoding is asynchronous, so qrCodeString keeps its previous value (null on a first
        // pick) until the callback runs. Pressing send in between checks the old text.
        QRCodeUtils.asyncDecodeQRCode(bitmap, new QRCodeUtils.QRCodeCallback() {
            @Override
            public void onQRCodeResult(String result) {
                // Whatever the decoder returns is stored as it is; an empty or null result is
                // later rejected by verifyCodeContent.
                qrCodeString = result;
                TJDLog.log("解析的结果是:" + result);
            }
        });
    }

}
