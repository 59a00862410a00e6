/*
 * Backs the profile tab, which shows the avatar, a sex icon, the user name and step statistics,
 * and opens other screens from its rows. Tapping the avatar opens a camera-or-album sheet; the
 * chosen action runs only after its permission is granted, and ImageSelector returns the image to
 * onActivityResult. saveHeadImg then stores the image's path in ICC_APPData and the image, as
 * Base64 PNG text, in the "Head_portrait" preferences. init_View runs once from onCreateView, and
 * head_image reloads the avatar and name on every onResume.
 */
package com.evdeno.tjdmain.ui_page.Ly1Frag;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.donkingliang.imageselector.utils.ImageSelector;
import com.evdeno.comm.photo.ActionSheetDialog;
import com.evdeno.comm.photo.PhotoUtil;
import com.evdeno.comm.views.CircleImageView;
import com.evdeno.tjdmain.Applct;
import com.evdeno.tjdmain.MainActivity;
import com.evdeno.tjdmain.R;
import com.evdeno.tjdmain.icentre.ICC_APPData;
import com.evdeno.tjdmain.permissions.PermissionGroup;
import com.evdeno.tjdmain.ui_page.Act.PA_AboutActivity;
import com.evdeno.tjdmain.ui_page.Act.PA_DevManagerActivity;
import com.evdeno.tjdmain.ui_page.Act.PA_LoginActivity;
import com.evdeno.tjdmain.ui_page.Act.PA_MineInfoActivity;
import com.evdeno.tjdmain.ui_page.Act.PA_TargetActivity;
import com.evdeno.tjdmain.utils.AvatarUtils;
import com.evdeno.tjdmain.utils.Check;
import com.evdeno.tjdmain.utils.SharedPreferenceUtil;
import com.garveVan.tjdmain.L4M;
import com.garveVan.tjdmain.utils.L4DateUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import libs.tjd_module_base.permission.core.TJDPermissionInfo;
import libs.tjd_module_base.permission.tjdImpl.permission.FragmentPermissionManager;
import libs.tjd_module_base.permission.tjdImpl.permission.PermissionCallback;

public class MineMainFragment extends BaseFragment {
    private static final String TAG = "MineMainFragment";
    /**
     Dlog:我的主界面
     */
    private CircleImageView iv_Photo;
    private RelativeLayout rl_personal_data, rl_my_device, rl_rankinglist, rl_log_outin, rl_about, rl_my_target;
    private SharedPreferenceUtil sp;
    private ImageView iv_female;
    private TextView tv_username, tv_max_step, tv_avrg_step, tv_total_dis;

    /**
     * Defaults shown before any statistics are read; they are kept across calls, so an update_View
     * call that finds no data leaves the last values on screen.
     */
    String step_avrgStr = "0";
    String step_maxStr = "0";
    String sum_distanceStr = "0";
    private String path;
    public static String imageName;
    /**
     * Matches Activity.RESULT_CANCELED (0), so a cancelled selector or camera result is ignored.
     */
    private static final int NONE = 0;
    /**
     * PHOTOGRAPH and PHOTOZOOM are the request codes given to ImageSelector.start;
     * onActivityResult dispatches on them to tell camera results from album results.
     */
    private static final int PHOTOGRAPH = 1;// 拍照
    private static final int PHOTOZOOM = 2; // 缩放
    private static final int PHOTORESOULT = 3;// 结果
    private static final String IMAGE_UNSPECIFIED = "image/*";
    public static final int PICTURE_WIDTH = 500;// 图片宽度
    public static final int PICTURE_HEIGHT = 500;// 图片高度


    public MainActivity mMainActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The last two arguments ensure LayoutParams are inflated
        // properly.
        View rootView = inflater.inflate(R.layout.mine_main, container, false);
        init_View(rootView);
        return rootView;
    }



    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on every resume, so an avatar, sex or name changed on another screen shows up
        // when the user returns to this tab.
        head_image();
        // Records this tab as current in MainActivity's shared static field.
        MainActivity.curFragmentTag = getString(R.string.strid_mine_fg);
    }

    /**
     功能解释: 读取本地头像
     */
    public void head_image() {
        // Falls back to the bundled default avatar when AvatarUtils returns no bitmap.
        if (AvatarUtils.getImage(mMainActivity) != null) {
            iv_Photo.setImageBitmap(AvatarUtils.getImage(mMainActivity));

        } else {
            iv_Photo.setImageResource(R.drawable.my_icon_touxiang);
        }
        // The stored sex is compared with the localized male and female strings; when neither
        // matches, the icon is left unchanged.
        if (sp.getFMSex().equals(getResources().getString(R.string.strId_male))) {
            iv_female.setImageResource(R.drawable.my_icon_female);
        } else if (sp.getFMSex().equals(getResources().getString(R.string.strId_female))) {
            iv_female.setImageResource(R.drawable.my_icon_famle_sex);
        }
        String userName = ICC_APPData.GetInstance().getStringData("myInfo_name");
        // An empty stored name is replaced with "user" and written back, so later reads of
        // "myInfo_name" also get "user".
        if (userName.equals("")) {
            userName = "user";
            ICC_APPData.GetInstance().setStringData("myInfo_name", userName);
        }
        tv_username.setText(userName);
    }

    /////////////////////////////////////////////////////////////////////////////////////////////Mine界面数据显示/////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     功能解释: 我的数据显示初始化
     */
    public void init_View(View view) {
        // The cast requires the host activity to be MainActivity; otherwise it throws
        // ClassCastException.
        mMainActivity = (MainActivity) getActivity();
        sp = new SharedPreferenceUtil(getActivity());
        MyclickOnCl myclickOnCl = new MyclickOnCl();
        iv_Photo = view.findViewById(R.id.iv_block_touxiang);// 头像
        rl_personal_data = view.findViewById(R.id.rl_personal_data);// 个人资料
        rl_my_device = view.findViewById(R.id.rl_my_device);// 我的设备
        rl_rankinglist = view.findViewById(R.id.rl_rankinglist);// 排行榜
        rl_log_outin = view.findViewById(R.id.rl_log_outin);// 登录/登出
        rl_about = view.findViewById(R.id.rl_about);// 关于
        rl_my_target = view.findViewById(R.id.rl_my_target);// 我的目标
        iv_female = view.findViewById(R.id.iv_block_step);// 性别
        iv_Photo.setOnClickListener(myclickOnCl);
        rl_personal_data.setOnClickListener(myclickOnCl);
        rl_my_device.setOnClickListener(myclickOnCl);
        rl_rankinglist.setOnClickListener(myclickOnCl);
        rl_log_outin.setOnClickListener(myclickOnCl);
        rl_about.setOnClickListener(myclickOnCl);
        rl_my_target.setOnClickListener(myclickOnCl);
        tv_avrg_step = view.findViewById(R.id.tv_avrg_step);
        tv_max_step = view.findViewById(R.id.tv_max_step);
        tv_total_dis = view.findViewById(R.id.tv_total_dis);
        tv_username = view.findViewById(R.id.tv_username);
        // Fills the statistics once at creation, using today's date and asking for a fresh read.
        update_View(L4DateUtils.getDate(), true);

    }

    /**
     功能解释: 我的数据显示更新
     */
    public void update_View(String calendar_selectedDate, boolean bUpdate) {

        String dayAll;

        if (bUpdate) {
            String macDev = L4M.GetConnectedMAC();
            if (macDev != null){
                dayAll = L4DateUtils.getTidyStepSt(macDev);
            }
            else{
                dayAll = null;
            }
        } else {
            dayAll = null;
        }

        if (dayAll != null) {
            String[] dayAllArr = dayAll.split("@@@");
            if (dayAllArr != null) {
                step_avrgStr = dayAllArr[0];
                step_maxStr = dayAllArr[1];
                sum_distanceStr = dayAllArr[2];
            }
        }

        tv_avrg_step.setText(step_avrgStr);
        tv_max_step.setText(step_maxStr);
        tv_total_dis.setText(sum_distanceStr);


    }

    // 弹出框
    protected void options() {
        // The sheet cannot be cancelled and offers two actions. Each one builds a permission
        // prompt, sets it on basePermissionService before requesting, and continues only when the
        // result is allow; a refusal does nothing.
        ActionSheetDialog dialog = new ActionSheetDialog(getActivity()).builder();
		dialog.setCancelable(false);
		dialog.addSheetItem(getResources().getString(R.string.strId_photo_graph), ActionSheetDialog.SheetItemColor.Blue, which -> {
				TJDPermissionInfo alert = createPermissionStencilInfo();
				// The camera action asks only for the CAMERA permission, with the header-photo
				// explanation.
				alert.setPermissionGroup(Manifest.permission.CAMERA);
				alert.setMessage(getResources().getString(R.string.camera_permission_for_header));
				basePermissionService.setTjdPermissionInfo(alert);
				FragmentPermissionManager.requestPermission(basePermissionService, MineMainFragment.this, new PermissionCallback() {
					@Override
					public void onGetPermissionResult(boolean allow) {
						if (allow){
							photograph();
						}
					}

					@Override
					public void onDisagree() {

					}
				});
		}).addSheetItem(getResources().getString(R.string.strId_album), ActionSheetDialog.SheetItemColor.Blue, which -> {
				TJDPermissionInfo alert = createPermissionStencilInfo();
				// The album action asks for the whole FILE_PERMISSIONS group before the picker
				// opens.
				alert.setPermissionGroup(PermissionGroup.FILE_PERMISSIONS);
				alert.setMessage(getResources().getString(R.string.storage_permission_for_header));
				basePermissionService.setTjdPermissionInfo(alert);
				FragmentPermissionManager.requestPermission(basePermissionService, MineMainFragment.this, new PermissionCallback() {
					@Override
					public void onGetPermissionResult(boolean allow) {
						if (allow){
							selectPictureFromAlbum();
						}
					}

					@Override
					public void onDisagree() {

					}
				});
		}).show();
    }

    /**
     * 现場拍照
     */
    final void photograph() {
        // Names the shot "/" plus the 14-digit timestamp from getStringToday plus ".jpg", using
        // File.separator.
        imageName = File.separator + getStringToday() + ".jpg";
        // Camera only, with cropping; the result arrives in onActivityResult under PHOTOGRAPH.
        ImageSelector.builder()
                .setCrop(true)    //设置是否要裁剪图片(默认不裁剪)
                .onlyTakePhoto(true)  //仅拍照
                .start(this, PHOTOGRAPH);
    }

    private Uri getUriForFile(Context context, File file) {

        if (Build.VERSION.SDK_INT >= 24) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".education_system", file);
        } else return Uri.fromFile(file);
    }

    /**
     * 相冊
     */
    final void selectPictureFromAlbum() {
        // Single selection with a 1:1 crop and no camera button; the result arrives under
        // PHOTOZOOM.
        ImageSelector.builder()
                .useCamera(false) // 设置是否使用拍照
                .setCrop(true)  // 设置是否使用图片剪切功能。
                .setCropRatio(1f)
                .setSingle(true)  //设置是否单选
                .canPreview(true) //是否可以预览图片(默认为true)
                .start(this, PHOTOZOOM); // 打开相册
    }

    /**
     * 用当前时间给取得的图片命名
     */
    private String getStringToday() {
        // Formats the current time as yyyyMMddHHmmss in the default time zone, giving 14 digits
        // that change once per second.
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        return format.format(date);
    }

    /**
     * 裁剪图片方法实现
     */
    private void startPhotoZoom(Uri uri, int width, int long_L, Uri output) {

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪切
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY 是剪切图片的宽高
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", long_L);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", false);
        intent.putExtra("output", output);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, PHOTORESOULT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e(TAG, "onActivityResult()...");
        // Any cancelled result stops here, before the request code is examined.
        if (resultCode == NONE) {
            return;
        }
        if (requestCode == PHOTOGRAPH) {
            // The camera result takes the first path from ImageSelector.SELECT_RESULT.
            ArrayList<String> select_result = data.getStringArrayListExtra(ImageSelector.SELECT_RESULT);
            File file = new File(select_result.get(0));
            // PhotoUtil.getPath must return a non-empty path, or the method returns without
            // saving; the value is kept in the path field.
            path = PhotoUtil.getPath(getActivity());
            if (TextUtils.isEmpty(path)) {
                Log.e(TAG, "随机生成的用于存放剪辑后的图片的地址失败");
                return;
            }
            // Saves the captured file's own path, not the path field.
            saveHeadImg(file.getPath());
        }
        // The album branch needs data, so a null intent ends processing here.
        if (data == null) {
            return;
        }
        if (requestCode == PHOTOZOOM) {//相册回调
            path = PhotoUtil.getPath(getActivity());
            if (TextUtils.isEmpty(path)) {
                Log.e(TAG, "随机生成的用于存放剪辑后的图片的地址失败");
                return;
            }
            ArrayList<String> select_result = data.getStringArrayListExtra(ImageSelector.SELECT_RESULT);
            // Only the first selected image is saved, which fits the single-selection picker.
            saveHeadImg(select_result.get(0));
        }
        if (requestCode == PHOTORESOULT) {
            // The crop result reads the image at the path field, which an earlier camera or album
            // result has set, and stores it in the same preference key as saveHeadImg.
            ICC_APPData.GetInstance().setStringData("bitmap_path", path);
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap == null) {
                return;
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 80, baos);
            byte[] byteArray = baos.toByteArray();
            String icon = new String(Base64.encodeToString(byteArray, Base64.DEFAULT));
            // 将头像保存到sharedPreference
            SharedPreferences.Editor editor = getActivity().getSharedPreferences("Head_portrait", Context.MODE_PRIVATE)
                    .edit();
            editor.putString("image", icon);
            editor.commit();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The path goes into "bitmap_path" before decoding, so it is stored even when decoding fails
     * and nothing else is saved. The bitmap is re-encoded as PNG, which ignores the quality value
     * of 80, then as Base64 with line breaks, and written under "image" with commit, which writes
     * synchronously.
     */
    private void saveHeadImg(String path) {
        ICC_APPData.GetInstance().setStringData("bitmap_path", path);
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 80, baos);
        byte[] byteArray = baos.toByteArray();
        String icon = new String(Base64.encodeToString(byteArray, Base64.DEFAULT));
        // 将头像保存到sharedPreference
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("Head_portrait", Context.MODE_PRIVATE).edit();
        editor.putString("image", icon);
        editor.commit();
    }





    /**
     * 监听注册
     */
    private class MyclickOnCl implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // A new Intent is built for each click, and the branch is chosen by the clicked view's
            // ID.
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.iv_block_touxiang://点击头像发生的事件
                    options();
                    break;
                case R.id.rl_personal_data:    //我的中个人资料
                    // Check.isFastClick filters rapid repeat taps so that one tap does not start
                    // the same screen twice; each guarded row shows an interstitial before the
                    // screen opens.
                    if (!Check.isFastClick()) {//防止多次启动
                        Applct.getInstance().showInterstitialsAds(getActivity());
                        intent.setClass(mMainActivity, PA_MineInfoActivity.class);
                        startActivity(intent);
                    }
                    break;
                case R.id.rl_my_device:    //我的中我的设备
                    if (!Check.isFastClick()) {//防止多次启动
                        Applct.getInstance().showInterstitialsAds(getActivity());
                        intent.setClass(mMainActivity, PA_DevManagerActivity.class);
                        startActivity(intent);
                    }
                    break;
                case R.id.rl_about:    //我的中关于
                    if (!Check.isFastClick()) {//防止多次启动
                        Applct.getInstance().showInterstitialsAds(getActivity());
                        intent.setClass(mMainActivity, PA_AboutActivity.class);
                        startActivity(intent);
                    }
                    break;
                case R.id.rl_log_outin://点击注册发生的事件
                    // The login row opens on every tap, with no fast-click check, after the
                    // interstitial.
                    Applct.getInstance().showInterstitialsAds(getActivity());
                    intent.setClass(mMainActivity, PA_LoginActivity.class);
                    startActivity(intent);
                    break;
                case R.id.rl_my_target://我的目标
                    if (!Check.isFastClick()) {//防止多次启动
                        Applct.getInstance().showInterstitialsAds(getActivity());
                        intent.setClass(mMainActivity, PA_TargetActivity.class);
                        startActivity(intent);
                    }
                    break;
            }
        }
    }
}
