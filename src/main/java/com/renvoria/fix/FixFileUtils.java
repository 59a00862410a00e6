/*
 * Saves bitmaps into the shared picture gallery using static state that init must set first, since
 * later calls take the content resolver and broadcasts from its context. saveImageIntoGalleryNew
 * picks the route by platform version. On Android 11 and later, saveImageIntoGallery inserts a
 * pending MediaStore row under Pictures/subDir, streams a PNG into it and then publishes the row.
 * Earlier releases take saveLowAndroid30, which writes a JPEG into the folder FileOperateUtil
 * returns, registers it with insertImage and broadcasts a media scan.
 */
package com.renvoria.fix;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateUtils;
import android.util.Log;

import com.renvoria.FileOperateUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;

/*
    适配Android 11

 */
public class FixFileUtils {

    private static Context mContext;
    private static String mPicturesSubDir;

    public static void init(Context context,String PicturesSubDir){
        mContext = context;
        mPicturesSubDir = PicturesSubDir;
    }


    /**
     * Always takes the MediaStore route with the subdirectory given to init, whatever the platform
     * version.
     */
    public static String saveImageIntoGallery(Bitmap bitmap, String displayName) {

        String path = saveImageIntoGallery(bitmap, mPicturesSubDir,displayName);

        return path;

    }



    /**
     * Uses the context argument only to find the folder; insertImage and the scan broadcast go
     * through mContext, so init is still required.
     */
    private static  String saveLowAndroid30(Context context, Bitmap bitmap, String subDir,String displayName) {

        try {
            String folderPath = FileOperateUtil.getFolderPathNew(context, FileOperateUtil.TYPE_IMAGE, "");
            File appDir = new File(folderPath);
            if (!appDir.exists()) {
                appDir.mkdirs();
            }

            File file = new File(appDir, displayName);

            Log.e("TAG", file.getPath());
            FileOutputStream outputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.close();

            MediaStore.Images.Media.insertImage(mContext.getContentResolver(),
                    file.getPath(),

                    "IMG" + Calendar.getInstance().getTime(), "description");
            // 最后通知图库更新

            Uri uri = Uri.fromFile(file);
            // Asks the media scanner to index the new file so it shows in gallery apps.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            mContext.sendBroadcast(intent);
            // Returns the absolute file path; any exception on the way yields null.
            return file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;


    }

    public static  String saveImageIntoGalleryNew(Context context, Bitmap bmp,String displayName){
        try {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                //Android11以上的
                return saveImageIntoGallery(bmp,mPicturesSubDir,displayName);
            } else {
                //Android10 以下版本，包括Android10
                return saveLowAndroid30( context, bmp,  mPicturesSubDir,displayName);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Failure here returns an empty string, whereas the two save methods return null on
            // their own failures.
            return "";
        }


    }


    public static String saveImageIntoGallery(Bitmap bitmap, String subDir, String displayName) {

        Long timeMillis = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        String relativePath = Environment.DIRECTORY_PICTURES + File.separator + subDir;
        values.put(MediaStore.Images.Media.RELATIVE_PATH, relativePath);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, displayName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // MediaStore dates are in seconds, hence dividing the millisecond clock by 1000.
        values.put(MediaStore.Images.Media.DATE_ADDED, timeMillis / 1000);
        values.put(MediaStore.Images.Media.DATE_MODIFIED, timeMillis / 1000);
        //文件路径/Pictures/subDir/xxx

        values.put(MediaStore.Images.Media.DATE_EXPIRES, (timeMillis + DateUtils.DAY_IN_MILLIS) / 1000);
        // The row stays hidden from other apps while pending, and the expiry one day ahead lets
        // the system remove it if the write never completes.
        values.put(MediaStore.Images.Media.IS_PENDING, 1);
        ContentResolver resolver = mContext.getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try {
            // try-with-resources closes the stream before the row is published; a false return
            // from compress becomes an IOException and the method returns null.
            try (OutputStream out = resolver.openOutputStream(uri)) {
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    throw new IOException("Failed to compress");
                }
            }
            // Clearing first means the update changes only the pending flag and the expiry.
            values.clear();
            values.put(MediaStore.Images.Media.IS_PENDING, 0);
            values.putNull(MediaStore.Images.Media.DATE_EXPIRES);
            resolver.update(uri, values, null, null);

            // Returns a relative path, unlike the absolute one from saveLowAndroid30; subDir "Cam"
            // and name "a.png" give "Pictures/Cam/a.png".
            return relativePath+File.separator+displayName;

        } catch (IOException e) {

            e.printStackTrace();
        }
        return null;
    }


}
