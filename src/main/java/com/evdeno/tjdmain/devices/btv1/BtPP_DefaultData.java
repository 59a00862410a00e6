/*
 * Builds the personal-settings payload sent to the watch from the stored user profile. Gender,
 * height in cm, weight in kg and age are each reduced to one byte, written as hex and joined in
 * that order. Missing values fall back to defaults, and imperial values are converted to metric
 * first.
 */
package com.evdeno.tjdmain.devices.btv1;

import android.text.TextUtils;

import com.evdeno.comm.utils.Hex;
import com.evdeno.comm.utils.TimeUtils;
import com.garveVan.tjdmain.L4M;

public class BtPP_DefaultData {

    public final static double IN_TO_CM = 2.54;
    /**
     * 0.3048 is metres per foot; the height conversion multiplies by 100 to get centimetres.
     */
    public final static double FT_TO_MI = 0.3048;
    public final static double LBS_TO_KG = 0.454;

    // 个人信息传给手表
    public static String PP_UserParaSet(){
        String gender = L4M.GetUserGender();
        String unit = L4M.GetUserUnit();
        String heightStr = L4M.GetUserHeight();
        String weightStr = L4M.GetUserWeight();
        String birthday = L4M.GetUserBirthday();

        int genderInt = 0;
        if (!TextUtils.isEmpty(gender)) {
            genderInt = Integer.parseInt(gender);
        }

        int height = 165;
        if (TextUtils.isEmpty(unit)) {
            height = 165;
        } else {
            if (unit.equals("IN LB")){
                if (!TextUtils.isEmpty(heightStr)) {
                    // imperial height is stored as feet'inches followed by the "ft-in suffix
                    String[] ftIn = heightStr.replace("\"ft-in", "").split("'");
                    // For example, "5'7\"ft-in" becomes "5'7" and then ["5","7"], giving 152.4 +
                    // 17.78 = 170.18, which is truncated to 170.
                    height = (int) (Integer.parseInt(ftIn[0]) * FT_TO_MI * 100.0
                            + Integer.parseInt(ftIn[1]) * IN_TO_CM);
                }
            }else {
                if (!TextUtils.isEmpty(heightStr)) {
                    // Metric strings drop their last two characters, so "175cm" gives 175.
                    height = Integer.parseInt(heightStr.substring(0, heightStr.length() - 2));
                }
            }
        }

        int weight = 60;
        if (TextUtils.isEmpty(unit)) {
            // With no unit stored the weight defaults to 59; with a unit but no weight string it
            // stays 60.
            weight = 59;
        } else {
            if (unit.equals("IN LB")){
                if (!TextUtils.isEmpty(weightStr)) {
                    // For example, "150LB" gives 150 × 0.454 = 68.1, which is truncated to 68.
                    weight = (int) (Integer.parseInt(weightStr.replace("LB", "")) * LBS_TO_KG);
                }
            }else {
                if (!TextUtils.isEmpty(weightStr)) {
                    weight = Integer.parseInt(weightStr.substring(0, weightStr.length() - 2));
                }
            }
        }

        int year = 26;
        if (TextUtils.isEmpty(birthday)) {
            year = 26;
        } else {
            String today = TimeUtils.Get_DTStr_Now("yyyy-MM-dd");
            // A birthday equal to today is treated as unset and gives the default age.
            if (birthday.equals(today)) {
                year = 26;
            } else {
                int cYear = Integer.parseInt(TimeUtils.Get_DTStr_Now("yyyy"));
                int bYear = Integer.parseInt(birthday.substring(0, 4));
                // Age uses the calendar years only, so a birthday of 1990-12-31 gives 34
                // throughout 2024.
                year = cYear - bYear;
            }
        }

        String strGender = Hex.GetOneValueHexStr((byte) genderInt);
        // The byte cast keeps only the low 8 bits, so each value must fit in 0–255 to be carried
        // unchanged.
        String strHeight = Hex.GetOneValueHexStr((byte) height);
        String strWeight = Hex.GetOneValueHexStr((byte) weight);
        String strYear = Hex.GetOneValueHexStr((byte) year);
        String paraSet = strGender + strHeight + strWeight + strYear;

        return paraSet;
    }

}
