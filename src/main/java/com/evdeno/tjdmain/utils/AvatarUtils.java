/*
 * Loads the user's avatar bitmap, preferring an image file whose path is stored in app data over a
 * Base64 copy kept in shared preferences. Two helpers return the whole-minute difference between
 * two date-time strings in different formats.
 */
package com.evdeno.tjdmain.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.evdeno.tjdmain.icentre.ICC_APPData;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AvatarUtils {
    /**
     * Returns the bitmap from the file if it exists and decodes, otherwise the bitmap decoded from
     * preferences, otherwise null.
     */
    public static Bitmap getImage(Context context){
        Bitmap bitmap = null;
        SharedPreferences sp = context.getSharedPreferences("Head_portrait", Context.MODE_PRIVATE);       //实例化SharedPreferences对象
        String image = sp.getString("image", "");
        // decodeStream returns null when the decoded bytes are not an image, so a missing or bad
        // stored value leaves bitmap null.
        byte[] decode = Base64.decode(image, Base64.DEFAULT); // 解码数据
        bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(decode));//解析头像

        Bitmap bm = null;
        // The file path is kept in app data under "UserDownImg". The file is decoded only if it
        // exists.
        String userDownload_dir = ICC_APPData.GetInstance().getStringData("UserDownImg");
        File file1 = new File(userDownload_dir);
        if (file1.exists()) {
            bm = BitmapFactory.decodeFile(userDownload_dir); //将文件数据解析再转码后输出多媒体
        }
        // A decoded file image wins over the preferences image.
        if(bm != null){
            bitmap = bm;
        }else {
            if (bitmap != null){
                bitmap = bitmap;
            }else {
                bitmap = null;
            }
        }
        return bitmap;
    }

    /**
     * Returns user_time minus current_time in whole minutes, for strings shaped like "yyyy-MM-dd
     * HH:mm" and read in the default time zone. It is negative when user_time is earlier. For
     * example, user_time 2h30m after current_time gives 150.
     */
    public static long getTime(String user_time, String current_time){
        long between = 0;
        SimpleDateFormat d1=new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat d2=new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date1 = null,date2 = null;
        try {
            date1 = d1.parse(user_time);
            date2 = d2.parse(current_time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Milliseconds divided by 60 and 1000 gives minutes. Long division truncates toward zero,
        // so 90 seconds becomes 1.
        between= (date1.getTime() - date2.getTime())/60/1000;  //除以1000是为了转换成秒
        return between;
    }

    /**
     * 计算两个时间的分钟差
     */
    public static int getMinuteTime(String startTime, String endTime) throws ParseException {
        // Returns endTime minus startTime in whole minutes, for "yyyy-MM-dd HH:mm:ss" strings. A
        // bad string throws ParseException to the caller.
        int between = 0;
        SimpleDateFormat d1=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat d2=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date start = d1.parse(startTime);
        Date end = d2.parse(endTime);
        // Truncating division drops leftover seconds: 119 seconds apart gives 1, and -119 gives
        // -1.
        between = (int)((end.getTime() - start.getTime())/1000/60);  //除以1000是为了转换成秒
        return between;
    }
}
