/*
 * Assembles a device's daily health summary: steps, distance, calories, sleep, heart rate, blood
 * pressure and hourly steps. It also has helpers for device info and the step goal. GetHealthData
 * loads the latest records for the date (sleep from the day before) into shared static fields of
 * BaseDataList, then formats them using the user's unit setting. Several methods also overwrite
 * BaseDataList.mAE_DevInfo and mUsrSportPara. TargetSett1 saves into whichever sport parameters
 * were loaded last, so TargetSett0 (or another loader) should run first with the same mac. A
 * single instance is exposed through getIntance, though every member used is static.
 */
package com.garveVan.tjdmain.contrs;

import android.text.TextUtils;

import com.evdeno.comm.utils.StatsDataUtils;
import com.evdeno.comm.utils.TimeUtils;
import com.evdeno.tjdmain.db.AE_BldPrsDDO;
import com.evdeno.tjdmain.db.AE_HrtDDO;
import com.evdeno.tjdmain.db.AE_PedoDDO;
import com.evdeno.tjdmain.db.AE_SlpDDO;
import com.evdeno.tjdmain.db.DevListInfoDO;
import com.evdeno.tjdmain.db.UsrListInfoDO;
import com.evdeno.tjdmain.db.UsrSportParaDO;
import com.evdeno.tjdmain.icentre.BaseDataList;
import com.evdeno.tjdmain.icentre.ICC_APPData;
import com.garveVan.tjdmain.BaseContents;

import java.text.DecimalFormat;

//今日计步信息,包含各健康信息;
public class WatchTodayPedo {
    private static final String TAG = "WatchTodayPedo";
    //界面信息数据结构
    public static class Health_PageGet {
        /**
         * Copied from the device info only when its type is non-null.
         */
        public String DevType;
    }

    //界面信息数据结构
    public static class TodayStepPageData {
        public String distance;
        public String energy;
        public String step;
        /**
         * Sleep in hours with two decimals; slpUnit is "0" when a sleep record exists and "1" when
         * there is none.
         */
        public String sleep;
        //单位:
        public String slpUnit;
        /**
         * Heart rate as stored, or "0" with no record.
         */
        public String heart;
        /**
         * High and low pressure joined as "high/low", or "000/00" with no record.
         */
        public String bloodPrs;
        //[0---size-1]
        public StepDiz stepDIZ[];
        /**
         * One of "Km", "Mile", "M" or "FT". It stays null when a step record exists but its step
         * field is empty.
         */
        public String distanceUnit;
    }

    public static class StepDiz {
        public String mTime;
        public String mStep;
        public String mDistance;
        public String mCalorie;
    }

    //界面包查看结构
    private static WatchTodayPedo intance = new WatchTodayPedo();

    private WatchTodayPedo() {
    }

    public static WatchTodayPedo getIntance() {
        return intance;
    }

    /**
     * DAO instances shared by all calls. Each load below writes its result into a static
     * BaseDataList field.
     */
    public static DevListInfoDO mDevListInfoDO = new DevListInfoDO();
    public static AE_PedoDDO mAE_PedoDDO = new AE_PedoDDO();
    public static AE_SlpDDO mAE_SlpDDO = new AE_SlpDDO();
    public static AE_HrtDDO mAE_HrtDDO = new AE_HrtDDO();
    public static AE_BldPrsDDO mAE_BldPrsDDO = new AE_BldPrsDDO();
    public static UsrSportParaDO mUsrSportParaDO = new UsrSportParaDO();
    public static UsrListInfoDO mUsrListInfoDO = new UsrListInfoDO();

    //需要 GetConnectedMAC() 连接设备才能某到数据
    public static TodayStepPageData GetHealthData(String mac, String inputDate) {
        TodayStepPageData mTodayStepPageData = new TodayStepPageData();
        String dataStr = TimeUtils.DateFmt_1to01(inputDate);
        // Yesterday is derived from inputDate with the pattern "yyyy-M-d", so sleep is read under
        // the previous day's date.
        String dataStr_Yst = TimeUtils.DateFmt_1to01(TimeUtils.Get_DTStr_iToday(inputDate, "yyyy-M-d", -1));
        // Side effect: the normalised date is published in BaseContents.dataStr_Today.
        BaseContents.dataStr_Today = dataStr;
        // With a null mac nothing is loaded, and the formatting below reads whatever BaseDataList
        // holds from earlier calls.
        if (mac != null) {
            BaseDataList.mAE_DevInfo = mDevListInfoDO.get(mac);
            BaseDataList.mAE_PedoDDat = mAE_PedoDDO.getMaxOfDate(mac, dataStr);//使用时注意;
            BaseDataList.mAE_SlpDDat = mAE_SlpDDO.getMaxOfDate(mac, dataStr_Yst);//使用时注意;
            BaseDataList.mAE_HrtDDat = mAE_HrtDDO.getMaxOfDate(mac, dataStr);//使用时注意;
            BaseDataList.mAE_BldPrsDDat = mAE_BldPrsDDO.getMaxOfDate(mac, dataStr);
            BaseDataList.mUsrSportPara = mUsrSportParaDO.get(mac);
            // Hourly step rows are copied field by field. stepDIZ is null when there are none.
            BaseDataList.AE_PedoDDat bldms[] = StatsDataUtils.TidyStepSt_DayHour(mac, dataStr);//使用时注意
            if ((bldms != null) && (bldms.length > 0)) {
                mTodayStepPageData.stepDIZ = new StepDiz[bldms.length];
                for (int ikx = 0; ikx < bldms.length; ikx++) {
                    StepDiz stepDiz = new StepDiz();
                    stepDiz.mTime = bldms[ikx].mTime;
                    stepDiz.mStep = bldms[ikx].mStep;
                    stepDiz.mDistance = bldms[ikx].mDistance;
                    stepDiz.mCalorie = bldms[ikx].mCalorie;
                    mTodayStepPageData.stepDIZ[ikx] = stepDiz;
                }
            } else {
                mTodayStepPageData.stepDIZ = null;
            }
        }

        // The "IN LB" value of this setting selects miles, feet and Fahrenheit-style imperial
        // output.
        String unit = ICC_APPData.GetInstance().getStringData("myInfo_unit");
        if (BaseDataList.mAE_PedoDDat != null) {
            if (!TextUtils.isEmpty(BaseDataList.mAE_PedoDDat.mStep)) {
                mTodayStepPageData.step = BaseDataList.mAE_PedoDDat.mStep;

                // The stored distance is divided by ten before use. Above 1000 it is shown in
                // thousands: "25000" gives 2500.0, which shows as "2.50" Km, or
                // 2500/1000*0.6213712 which shows as "1.55" Mile.
                float fdbl = Float.valueOf(BaseDataList.mAE_PedoDDat.mDistance) / 10.0f;
                //里程:
                String distanceStr = "00.00";

                if (fdbl > 1000) {
                    if (unit.equals("IN LB")) {
                        DecimalFormat df1 = new DecimalFormat("0.00");
                        distanceStr = df1.format((fdbl / 1000.0f) * 0.6213712);  //迈英制里程;
                        mTodayStepPageData.distance = distanceStr;
                        mTodayStepPageData.distanceUnit = "Mile";
                    } else {
                        DecimalFormat df1 = new DecimalFormat("0.00");
                        distanceStr = df1.format(fdbl / 1000.0f);  //公里;
                        mTodayStepPageData.distance = distanceStr;
                        mTodayStepPageData.distanceUnit = "Km";
                    }
                } else {
                    // At 1000 or below, one decimal is used: "8000" gives 800.0, shown as "800.0"
                    // M. Imperial multiplies by BaseContents.MI_TO_FT and uses "FT".
                    DecimalFormat df1 = new DecimalFormat("0.0");
                    if (unit.equals("IN LB")) {
                        distanceStr = df1.format(fdbl * BaseContents.MI_TO_FT);  //英尺;  // 1公里 = 3280.8399英尺
                        mTodayStepPageData.distance = distanceStr;
                        mTodayStepPageData.distanceUnit = "FT";
                    } else {
                        distanceStr = df1.format(fdbl);  //米;
                        mTodayStepPageData.distance = distanceStr;
                        mTodayStepPageData.distanceUnit = "M";
                    }
                }
                DecimalFormat df1 = new DecimalFormat("0.00");
                // Calories are also stored in tenths: "1234" shows as "123.40".
                String energyStr = df1.format(Float.valueOf(BaseDataList.mAE_PedoDDat.mCalorie) / 10.0f);  //卡路里

                mTodayStepPageData.step = BaseDataList.mAE_PedoDDat.mStep;
                mTodayStepPageData.distance = distanceStr;
                mTodayStepPageData.energy = energyStr;
            } else {
                // With an empty step field, the step text shows the goal step and distance and
                // energy stay null. mUsrSportPara comes from the last load.
                if (!TextUtils.isEmpty(BaseDataList.mUsrSportPara.mGoalStep)) {
                    mTodayStepPageData.step = BaseDataList.mUsrSportPara.mGoalStep;
                }
            }
        } else {
            // Without a step record, fixed zero placeholders are used and only the distance unit
            // follows the setting.
            if (unit.equals("IN LB")) {
                mTodayStepPageData.step = "00000";
                mTodayStepPageData.distance = "0.00";
                mTodayStepPageData.distanceUnit = "Mile";
                mTodayStepPageData.energy = "0000";//卡路里
            } else {
                mTodayStepPageData.step = "00000";
                mTodayStepPageData.distance = "0.00";
                mTodayStepPageData.distanceUnit = "Km";
                mTodayStepPageData.energy = "0000";//卡路里
            }
        }
        //睡眠:
        if (BaseDataList.mAE_SlpDDat != null) {
            if (!TextUtils.isEmpty(BaseDataList.mAE_SlpDDat.mAllTimLen)) {
                // mAllTimLen is treated as seconds: 27000 gives 7.50 hours.
                float slpSeconds = Integer.valueOf(BaseDataList.mAE_SlpDDat.mAllTimLen).intValue();
                double sleep = (double) slpSeconds / 3600.0;
                DecimalFormat df1 = new DecimalFormat("0.00");
                mTodayStepPageData.sleep = df1.format(sleep);
                mTodayStepPageData.slpUnit = "0";
            }
        } else {
            mTodayStepPageData.sleep = "0.00";
            mTodayStepPageData.slpUnit = "1";
        }

        if (BaseDataList.mAE_HrtDDat != null) {
            if (!TextUtils.isEmpty(BaseDataList.mAE_HrtDDat.mHrtRate)) {
                mTodayStepPageData.heart = BaseDataList.mAE_HrtDDat.mHrtRate;
            }
        } else {
            mTodayStepPageData.heart = "0";
        }
        if (BaseDataList.mAE_BldPrsDDat != null) {
            if (!TextUtils.isEmpty(BaseDataList.mAE_BldPrsDDat.mHPress)) {
                mTodayStepPageData.bloodPrs = BaseDataList.mAE_BldPrsDDat.mHPress + "/" + BaseDataList.mAE_BldPrsDDat.mLPress;
            }
        } else {
            mTodayStepPageData.bloodPrs = "000/00";
        }

        return mTodayStepPageData;
    }

    /**
     * Also replaces the shared BaseDataList.mAE_DevInfo with this device's info.
     */
    public static String DevName(String mMac) {
        BaseDataList.mAE_DevInfo = mDevListInfoDO.get(mMac);
        return BaseDataList.mAE_DevInfo.mAE_DevName;
    }

    /**
     * Returns the lookup without touching the shared BaseDataList field.
     */
    public static BaseDataList.AE_DevInfo mAE_DevInfo(String mMac) {
        return mDevListInfoDO.get(mMac);
    }

    public static BaseDataList.UsrSportPara mUsrSportPara(String mMac) {
        return mUsrSportParaDO.get(mMac);
    }

    //需要 GetConnectedMAC() 连接设备才能某到数据
    public static Health_PageGet GetData(String mac) {
        // With a null mac, the device type comes from whatever mAE_DevInfo was loaded before.
        Health_PageGet mHealth_PageGet_Test = new Health_PageGet();

        if (mac != null) {
            BaseDataList.mAE_DevInfo = mDevListInfoDO.get(mac);
        }
        if (BaseDataList.mAE_DevInfo.mDevType != null) {
            mHealth_PageGet_Test.DevType = BaseDataList.mAE_DevInfo.mDevType;
        }
        return mHealth_PageGet_Test;
    }

    /**
     * Loads the sport parameters into the shared field as well as returning the goal step.
     */
    public static String DevInfoDoTarget(String mac) {
        String goalStep;
        BaseDataList.mUsrSportPara = mUsrSportParaDO.get(mac);
        goalStep = BaseDataList.mUsrSportPara.mGoalStep;
        return goalStep;
    }

    /**
     * Preloads the device info and sport parameters that TargetSett1 writes back.
     */
    public static void TargetSett0(String mac) {
        if (mac != null) {
            BaseDataList.mAE_DevInfo = mDevListInfoDO.get(mac);
            BaseDataList.mUsrSportPara = mUsrSportParaDO.get(mac);
        }
    }

    /**
     * Stores the device address as the user ID and saves the new goal. Nothing is saved while no
     * device info has been loaded.
     */
    public static void TargetSett1(String goalStep) {
        if (BaseDataList.mAE_DevInfo != null) {
            BaseDataList.mUsrSportPara.mUserID = BaseDataList.mAE_DevInfo.mAE_DevAddr;
            BaseDataList.mUsrSportPara.mGoalStep = "" + goalStep;
            mUsrSportParaDO.save(BaseDataList.mUsrSportPara);
        }
    }


}
