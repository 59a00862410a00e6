/*
 * Static form-input validators, an MD5 hex helper and click throttles. Validators that take an
 * Activity show a Vw_Toast built from its string resources before returning false; the rest only
 * return a boolean. Phone and e-mail checks reject null or blank input through isStrEmpty, then
 * match a full-string regex. Both click checks read and write one static timestamp, so each call
 * affects the next call of either.
 */
package com.evdeno.tjdmain.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.evdeno.comm.views.Vw_Toast;
import com.evdeno.tjdmain.R;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 校验
 */

public class Check {

    /**
     * 判断是否为空
     * @param str 字符
     * @return 返回值
     */
    public static boolean isStrEmpty(String str) {
        // Trimming makes whitespace-only input count as empty, so "  " returns true, as null does.
        if (str == null || str.trim().length() <= 0) {
            return true;
        }
        return false;
    }

    /**
     * 判断密码是否正确
     * @param activity 界面
     * @param str 密码
     * @param showToast 是否显示提示
     * @return 返回值
     */
    public static boolean isValidatePwd(Activity activity, String str, boolean showToast) {
        if (TextUtils.isEmpty(str)) {
            Vw_Toast.makeText(activity.getResources().getString(R.string.strId_no_pwd)).show();
            return false;
        }
        // Checks stop at the first failure, each with its own toast: null or "", length outside 6
        // to 16 inclusive, any character other than ASCII letters and digits, all digits, all
        // letters.
        if (!(str.length() <= 16 && str.length() >= 6)) {
            Vw_Toast.makeText(activity.getResources().getString(R.string.strId_correct_pwd)).show();
            return false;
        } else {
            String regex = "[^A-Za-z0-9]";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(str);
            if (matcher.find()) {
                Vw_Toast.makeText(activity.getResources().getString(R.string.strId_special_character)).show();
                return false;
            } else {
                // Only letters and digits remain at this point, so rejecting all-digit and
                // all-letter strings leaves mixes: "abc123" passes, "123456" fails here.
                if (str.matches("[0-9]*")) {
                    Vw_Toast.makeText(activity.getResources().getString(R.string.strId_special_character_num)).show();
                    return false;
                }
                if (str.matches("[a-zA-Z]*")) {
                    Vw_Toast.makeText(activity.getResources().getString(R.string.strId_special_character_letter)).show();
                    return false;
                }

                return true;
            }
        }
    }

    /**
     * 密码是否相同
     * @param activity 界面文件
     * @param pwd1 密码1
     * @param pwd2 密码2
     * @return ture：正确 false：错误
     */
    public static boolean isPwdSame(Activity activity, String pwd1, String pwd2) {
        // pwd1 must be non-null because equals is called on it; a null pwd2 just gives false with
        // the toast.
        if(pwd1.equals(pwd2)) {
            return true;
        }else {
            Vw_Toast.makeText(activity.getResources().getString(R.string.strId_pwd_same)).show();
            return false;
        }
    }

    /**
     * 是否阅读
     * @param activity 界面
     * @param isChecked 是否阅读
     * @return 返回值
     */
    public static boolean isRead(Activity activity, boolean isChecked) {
        if (isChecked) {
            return true;
        } else {
            Vw_Toast.makeText(activity.getResources().getString(R.string.strId_read_ok)).show();
            return false;
        }
    }

    /**
     * 判断手机号是否合理
     * @param phone 手机号
     * @return ture：正确 false：错误
     */
    public static boolean isLegalPhone(String phone) {
        if (isStrEmpty(phone)) {
            return false;

        } else {
            // Full-string match of a 1, one character from the bracket class, then exactly nine
            // digits, 11 characters in all, so "13812345678" passes and a leading + or spaces
            // fail.
            String reg = "^(1[3|4|5|7|8])\\d{9}$";
            return Pattern.matches(reg, phone);
        }
    }

    /**
     * 判断手机号是否合理
     * @param activity 界面文件
     * @param phone 手机号
     * @return ture：正确 false：错误
     */
    public static boolean isLegalPhoneToast(Activity activity, String phone) {
        // Toasts only for empty input; a non-empty number that fails the regex returns false
        // silently.
        if (isStrEmpty(phone)) {
            Vw_Toast.makeText(activity.getResources().getString(R.string.strId_name_phone)).show();
            return false;

        } else {
            String reg = "^(1[3|4|5|7|8])\\d{9}$";
            return Pattern.matches(reg, phone);
        }
    }

    /**
     * 判断邮箱
     * @param email 邮箱
     * @return ture：正确 false：错误
     */
    public static boolean isLegalEmail(String email) {
        if (isStrEmpty(email)) {
            return false;

        } else {
            String reg = "^[a-z0-9A-Z](?:[-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
            return Pattern.matches(reg, email);
        }
    }

    /**
     * 判断邮箱
     * @param activity 界面文件
     * @param email 邮箱
     * @return ture：正确 false：错误
     */
    public static boolean isLegalEmailToast(Activity activity, String email) {
        if (isStrEmpty(email)) {
            Vw_Toast.makeText(activity.getResources().getString(R.string.strId_input_email)).show();
            return false;

        } else {
            String reg = "^[a-z0-9A-Z](?:[-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
            boolean isCrr = Pattern.matches(reg, email);
            if (!isCrr) {
                Vw_Toast.makeText(activity.getResources().getString(R.string.strId_correct_email)).show();
            }
            return isCrr;
        }
    }

    /**
     * Encodes the text as UTF-8, digests it with MD5 and writes each of the 16 bytes as two
     * lowercase hex digits, 32 characters in all.
     */
    public static String getMD5(String val){
        try{
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(val.getBytes("UTF-8"));
            byte[] m = md5.digest();//加密
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < m.length; i++) {
                // 0xFF & turns the signed byte into 0..255; values below 16 give one hex digit and
                // get a leading zero, so byte 0x0A becomes "0a".
                if(Integer.toHexString(0xFF & m[i]).length() == 1) {
                    sb.append("0").append(Integer.toHexString(0xFF & m[i]));
                } else {
                    sb.append(Integer.toHexString(0xFF & m[i]));
                }
            }
            return sb.toString();
        }catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
        }
        return "";
    }

    // 两次点击按钮之间的间隔时间
    private static final int MIN_DELAY_TIME = 1000;
    // 两次点击按钮之间的间隔时间
    private static final int MIN_DELAY_TIME_Camera = 5000;
    /**
     * Millis of the last call to isFastClick or isCameraClick; it starts at 0, so the first call
     * of either sees a huge gap and returns false.
     */
    private static long lastClickTime;

    /**
     * 是否快速连续点击
     */
    public static boolean isFastClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        long time = curClickTime - lastClickTime;
        // True when under one second passed, e.g. calls at 5000 and 5600 ms give 600 < 1000; the
        // timestamp updates even then, so taps every 800 ms keep returning true.
        if (time < MIN_DELAY_TIME) {
            flag = true;
        }
        lastClickTime = curClickTime;
        return flag;
    }

    public static boolean isCameraClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        long time = curClickTime - lastClickTime;
        // Five-second window; since the timestamp is shared, an isFastClick call just before also
        // makes this return true.
        if (time < MIN_DELAY_TIME_Camera) {
            flag = true;
        }
        lastClickTime = curClickTime;
        return flag;
    }

}
