/*
 * Captures the current activity's screen, saves it as a timestamp-named image under one fixed
 * folder on external storage, and shows a toast only when the save reports success.
 */
package com.evdeno.tjdmain.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.evdeno.comm.views.Vw_Toast;
import com.evdeno.tjdmain.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MobShare{

	private static final String TAG = "MobShare";
	/**
	 * Built once when the class loads, so every screenshot goes into the same folder under the
	 * external storage root.
	 */
	private static String filePath = Environment.getExternalStorageDirectory()+"/"+ "com.evdeno.tjdmain";

	/**
	 * 分享方法
	 *
	 */
	public static void showShare(Context context) {

		// 获得RGB 图像数据
        Bitmap bitmap= ScreenshotsShare.takeScreenShot((Activity)context);
        // 创建图片名称
		String imageName = createImageNmae(".png");
		// 把屏幕的图片保存到sd卡下面
        boolean isSave = ScreenshotsShare.saveImageToGallery(context, bitmap,filePath,imageName);
		Log.d(TAG, "showShare: "+isSave);
        if (isSave){
			Vw_Toast.makeText(context.getResources().getString(R.string.strId_save_img)).show();
		}
	}

	/**
	 * 创建图片名称
	 */
	public static String createImageNmae(String suffix){
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
		Date curDate = new Date(System.currentTimeMillis());
		String date = formatter.format(curDate);
		// Takes the suffix with or without a dot, so "png" and ".png" both give 14 timestamp
		// digits followed by ".png". Two calls within the same second return the same name.
		return date+(suffix.startsWith(".") ? suffix : "."+suffix);
	}
}
