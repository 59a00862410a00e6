/*
 * Builds chart-ready trend series for one device and date: steps, distance, energy, sleep, heart
 * rate and blood pressure. The static GetTrendData chooses hourly, weekly, monthly or yearly
 * aggregates from StatsDataUtils by a type code. It turns each series into parallel label and
 * value lists, plus a per-series maximum, inside a TrendPageData. Pedometer rows are read twice:
 * the first pass picks one unit for the whole series and the second scales each point. The unit
 * preference stored in ICC_APPData switches distance between metric and imperial.
 */
package com.garveVan.tjdmain.contrs;

import com.evdeno.comm.utils.StatsDataUtils;
import com.evdeno.comm.utils.TimeUtils;
import com.evdeno.tjdmain.db.DevListInfoDO;
import com.evdeno.tjdmain.devices.btv1.DevBt_Mgr;
import com.evdeno.tjdmain.icentre.BaseDataList;
import com.evdeno.tjdmain.icentre.ICC_APPData;

import java.util.ArrayList;

public class WatchTrend
{
    private final static String TAG = "Health_Trend";

    /**
     * Eagerly created single instance; GetTrendData is static, so callers do not need this
     * instance to build data.
     */
    private static WatchTrend intance = new WatchTrend();
    private WatchTrend(){
    };
    public static WatchTrend getIntance(){
        return intance;
    }

    /**
     * Result holder where each metric keeps an x-label list and a y-value list of equal length.
     * Units are expressed through the flags and the label strings.
     */
    static public class TrendPageData
    {
        public ArrayList<String> xData_step = new ArrayList<String>();
        public ArrayList<Integer> YValue_step = new ArrayList<Integer>();
        public ArrayList<Integer> YValue_Distance = new ArrayList<Integer>();
        public ArrayList<Integer> YValue_energy = new ArrayList<Integer>();
        /**
         * With no per-stage split (any view other than hourly, or no sleep record), these are set
         * to Sober 10, Light 0 and Deep 0, so sum is 10 rather than 0.
         */
        public float Sober = 0 ;   // 清醒
        public float Light = 0 ;   // 浅睡
        public float Deep = 0  ;   // 深睡
        public  int sum = 0;        // 睡眠时长
        public ArrayList<String> xData_sleep = new ArrayList<String>();
        public ArrayList<Integer> YValue_sleep = new ArrayList<Integer>();

        public ArrayList<String> xData_heart = new ArrayList<String>();
        public ArrayList<Integer> YValue_heart = new ArrayList<Integer>();

        public ArrayList<String> xData_bloodpress = new ArrayList<String>();
        public ArrayList<Integer> YValue_bloodpress = new ArrayList<Integer>();

        /**
         * Largest value added to each y-list after scaling. Any maximum still 0 at the end becomes
         * 10.
         */
        public int maxSetp = 0;
        public int maxDistance = 0;
        public int maxenergy = 0;
        public int maxSleep = 0;
        public int maxHeart = 0;
        public int maxbloodpress = 0;

        /**
         * Set to 0, then to 1 when any row exceeds its threshold. The distance flag becomes 2 when
         * the imperial setting makes small distances show in feet.
         */
        public int YValue_step_unit_flg;
        public int YValue_Distance_unit_flg;
        public int YValue_energy_unit_flg;

        /**
         * Assigned only while pedometer rows are processed; they stay null when there are none.
         */
        public String stepUnit;
        public String mileageUnit;
        public String calopieUnit;

    };



    /**
     * Shared device lookup used to fetch the record for a peer ID on every call.
     */
    public static DevListInfoDO mDevListInfoDO = new DevListInfoDO();

    /**
     * Returns a new TrendPageData for peerID around date. Type 0 gives hours of a day, 1 days of a
     * week, 2 days of a month and 3 months of a year. Sleep stage times and most values are scaled
     * by ten.
     */
    public static TrendPageData GetTrendData(String peerID,String date ,int type){
        TrendPageData data =new TrendPageData();

        String DateTime = TimeUtils.DateFmt_1to01(date);

        // Writes the device record into the static BaseDataList field before any statistics query
        // in this method runs.
        BaseDataList.mAE_DevInfo = mDevListInfoDO.get(peerID);

        BaseDataList.AE_PedoDDat PedoInfo[] = null;
        BaseDataList.AE_SlpDDat  slpInfo = null;
        BaseDataList.AE_SlpDDat  slRInfo[] = null;
        BaseDataList.AE_HrtDDat HrtInfo[] = null;
        BaseDataList.AE_BldPrsDDat BldPrsInfo[] = null;

        if(type == 0){
            //  按小时显示24小时的数据，睡眠取前一天
            String dateBefore = TimeUtils.DateFmt_1to01(TimeUtils.Get_DTStr_iToday(date,"yyyy-M-d",-1));
            PedoInfo = StatsDataUtils.TidyStepSt_DayHour(peerID,DateTime);
            slpInfo = StatsDataUtils.TidySleepSt_DayHour(peerID,dateBefore);
            HrtInfo = StatsDataUtils.TidyHeart_DayHour(peerID,DateTime);
            BldPrsInfo = StatsDataUtils.TidyBldPrs_DayHour(peerID,DateTime);

        }else if(type == 1){
            //  按天显示一周的数据
            PedoInfo = StatsDataUtils.TidyStepSt_DayofWeek(peerID,DateTime);
            // Non-hourly views fill the sleep array slRInfo; the single slpInfo record is used
            // only when type is 0.
            slRInfo = StatsDataUtils.TidySleepSt_DayofWeek(peerID,DateTime);
            HrtInfo = StatsDataUtils.TidyHeart_DayofWeek(peerID,DateTime);
            BldPrsInfo = StatsDataUtils.TidyBldPrs_DayofWeek(peerID,DateTime);

        }else if(type == 2){
            //  按天显示一个月的数据
            PedoInfo = StatsDataUtils.TidyStepSt_DayofMonth(peerID,DateTime);
            slRInfo = StatsDataUtils.TidySleepSt_DayofMonth(peerID,DateTime);
            HrtInfo = StatsDataUtils.TidyHeart_DayofMonth(peerID,DateTime);
            BldPrsInfo = StatsDataUtils.TidyBldPrs_DayofMonth(peerID,DateTime);

        }else if(type == 3){
            //  按月显示一年的数据
            PedoInfo = StatsDataUtils.TidyStepSt_MonthofYear(peerID,DateTime);
            slRInfo = StatsDataUtils.TidySleepSt_MonthofYear(peerID,DateTime);
            HrtInfo = StatsDataUtils.TidyHeart_MonthofYear(peerID,DateTime);
            BldPrsInfo = StatsDataUtils.TidyBldPrs_MonthofYear(peerID,DateTime);
        }

        // Number of placeholder points used when a series has no rows. For a type outside 0–3 this
        // stays 0 and every source array stays null, so every list comes back empty.
        int chart_Value_len = 0 ;
        if(type == 0){
            chart_Value_len = 24;
        }else if(type == 1){
            chart_Value_len = 7;
        }else if(type == 2){
            chart_Value_len = 31;
        }else if(type == 3){
            chart_Value_len = 12;
        }


        data.YValue_step_unit_flg = 0 ;
        data.YValue_Distance_unit_flg =0 ;
        data.YValue_energy_unit_flg = 0 ;

        // First pass only: it scans every row so one unit is chosen for the whole series. Deciding
        // per row would mix units within a chart.
        if(PedoInfo != null && PedoInfo.length > 0){
            for (int i = 0; i < PedoInfo.length; i++) {
                int Step = StatsDataUtils.StrToInt(PedoInfo[i].mStep);       // 步数
                int Distance = StatsDataUtils.StrToInt(PedoInfo[i].mDistance);  //  距离
                int energy = StatsDataUtils.StrToInt(PedoInfo[i].mCalorie);  //  热量

                if(Step > 100000) data.YValue_step_unit_flg = 1;   //  步数  k单位
                // Remote type 1 in the hourly view compares raw values. Every other case divides
                // by 10 first. For example, a raw distance of 25000 becomes 2500, which exceeds
                // 1000 and sets the flag.
                if(DevBt_Mgr.getMe().GetRemoteType() == 1 && type == 0){
                    if(Distance > 1000) data.YValue_Distance_unit_flg = 1 ;   // 距离
                    if((energy/1000000) > 1000)  data.YValue_energy_unit_flg = 1;   // 热量
                }else {
                    if((Distance/10) > 1000) data.YValue_Distance_unit_flg = 1 ;   // 距离
                    if((energy/10) > 1000)  data.YValue_energy_unit_flg = 1;   // 热量
                }

            }
        }


        // Second pass: appends a label and a scaled value per row.
        if(PedoInfo != null && PedoInfo.length > 0){

            for (int i = 0; i < PedoInfo.length; i++) {
                if(type == 0){
                    // The hourly view labels points by mTime; other views label them by mDate.
                    data.xData_step.add(StatsDataUtils.CrtValStr(PedoInfo[i].mTime, ""));
                }else {
                    data.xData_step.add(StatsDataUtils.CrtValStr(PedoInfo[i].mDate,""));
                }

                int Step = StatsDataUtils.StrToInt(PedoInfo[i].mStep);       // 步数
                int Distance = StatsDataUtils.StrToInt(PedoInfo[i].mDistance);  //  距离
                int energy = StatsDataUtils.StrToInt(PedoInfo[i].mCalorie);  //  热量

                // Only the exact string "IN LB" selects imperial output; any other value keeps
                // metric.
                String strmeasureUint = ICC_APPData.GetInstance().getStringData("myInfo_unit");

                if (data.YValue_step_unit_flg == 1){
                    // Stored as tenths of thousands, for example 150000 steps × 10 / 1000 = 1500,
                    // labelled KStep.
                    Step = (Step*10/1000);
                    data.stepUnit = "(KStep)";
                }else {
                    data.stepUnit = "(Step)";
                }

                data.YValue_step.add(Step);
                if(Step > data.maxSetp) data.maxSetp = Step ;


                if(DevBt_Mgr.getMe().GetRemoteType() == 1  && type == 0){

                    double dbdis = (double)Distance;
                    if(data.YValue_Distance_unit_flg == 1){
                        if(strmeasureUint.equals("IN LB")){
                            data.mileageUnit = "(Mile)";
                            // With the flag set, 2500 gives 2500/1000 × 0.6213712 × 10 ≈ 15.5,
                            // rounded to 16 (tenths of a mile). The metric path gives 25 (tenths
                            // of a kilometre).
                            Distance = (int) Math.round(dbdis / 1000 *0.6213712*10);
                        }else{
                            Distance = (int) Math.round(dbdis / 1000 * 10);
                            data.mileageUnit = "(KM)";
                        }
                    }else {
                        if(strmeasureUint.equals("IN LB")){
                            data.mileageUnit = "(FT)";
                            Distance = (int) Math.round(dbdis *3.2808399*10);
                            // Switching to 2 keeps later rows out of the flag-1 branch, so each
                            // row in this series takes this same feet conversion.
                            data.YValue_Distance_unit_flg = 2 ;
                        }else{
                            data.mileageUnit = "(M)";
                        }
                    }
                    data.YValue_Distance.add(Distance);
                    if(Distance > data.maxDistance) data.maxDistance = Distance ;

                    // Energy is first divided by 1000. For example, 2500000 becomes 2500, and the
                    // non-flag branch then stores 25000 as tenths of KCal.
                    energy = energy /1000;
                    double dbenergy = (double)energy;
                    if(data.YValue_energy_unit_flg == 1){
                        energy = (int) Math.round(dbenergy / 1000 * 10);
                        data.calopieUnit = "(KKCal)";
                    }else {
                        energy = (int) Math.round(dbenergy * 10);
                        data.calopieUnit = "(KCal)";
                    }
                    data.YValue_energy.add(energy);
                    if(energy > data.maxenergy) data.maxenergy = energy ;

                }else {
                    // Integer division happens before the cast, so a raw 12345 becomes 1234.
                    double dbdis = (double)(Distance/10);
                    if(data.YValue_Distance_unit_flg == 1){
                        if(strmeasureUint.equals("IN LB")){
                            data.mileageUnit = "(Mile)";
                            Distance = (int) Math.round(dbdis / 1000 *0.6213712*10);
                        }else{
                            Distance = (int) Math.round(dbdis / 1000 * 10);
                            data.mileageUnit = "(KM)";
                        }
                    }else {
                        if(strmeasureUint.equals("IN LB")){
                            data.mileageUnit = "(FT)";
                            Distance = (int) Math.round(dbdis *3.2808399*10);
                            data.YValue_Distance_unit_flg = 2 ;
                        }else{
                            data.mileageUnit = "(M)";
                            // Metric small distances are not multiplied by ten: raw 5000 is stored
                            // as 500 metres.
                            Distance = (int) dbdis;
                        }
                    }
                    data.YValue_Distance.add(Distance);
                    if(Distance > data.maxDistance) data.maxDistance = Distance ;

                    // For example, a raw 12345 becomes 1234, which exceeds 1000. With the flag
                    // set, the stored value is 1234/1000 × 10 ≈ 12.
                    double dbenergy = (double)(energy/10);
                    if(data.YValue_energy_unit_flg == 1){
                        energy = (int) Math.round(dbenergy / 1000 * 10);
                        data.calopieUnit = "(KKCal)";
                    }else {
                        energy = (int) Math.round(dbenergy * 10);
                        data.calopieUnit = "(KCal)";
                    }
                    data.YValue_energy.add(energy);
                    if(energy > data.maxenergy) data.maxenergy = energy ;
                }
            }
        }else {
            // With no pedometer rows, each of the four step-area lists gets chart_Value_len blank
            // labels or zeros, so the lists stay equal in length.
            for (int i = 0; i < chart_Value_len; i++) {
                data.xData_step.add("");
                data.YValue_step.add(0);
                data.YValue_Distance.add(0);
                data.YValue_energy.add(0);
            }
        }


        //睡眠数据
        if(type == 0) {
            if (slpInfo != null) {
                //清醒、浅睡、深睡各阶段的时长
                data.Sober = StatsDataUtils.StrToFloat(slpInfo.mSoberTimLen.replace(",", "."))*10;
                data.Light = StatsDataUtils.StrToFloat(slpInfo.mLightTimLen.replace(",", "."))*10;
                data.Deep = StatsDataUtils.StrToFloat(slpInfo.mDeepTimLen.replace(",", "."))*10;

                data.sum = ((int)data.Sober + (int)data.Light + (int)data.Deep);
            } else {
                data.Sober = 10f ;
                data.Light = 0f ;
                data.Deep = 0f ;
                data.sum = ((int)data.Sober + (int)data.Light + (int)data.Deep);
            }
            // The hourly view always fills the sleep bar lists with blank placeholders; only the
            // stage values carry data.
            for (int i = 0; i < chart_Value_len; i++) {
                data.xData_sleep.add("");
                data.YValue_sleep.add(0);
            }


        }else {
            if(slRInfo != null && slRInfo.length >0){
                for (int i = 0; i < slRInfo.length; i++) {
                    data.xData_sleep.add(StatsDataUtils.CrtValStr(slRInfo[i].mDate, ""));

                    // Divided by 3600 and multiplied by 10, then truncated when added, so 27000
                    // becomes 75.
                    double sleep = (float) StatsDataUtils.StrToInt(slRInfo[i].mAllTimLen)/3600.0*10; //  睡眠时间

                    data.YValue_sleep.add((int)(sleep));
                    if(sleep > data.maxSleep) data.maxSleep = (int)sleep ;

                    // Reassigned on every row to the same 10/0/0 placeholder, because only the
                    // hourly view has a stage split.
                    data.Sober = 10f ;
                    data.Light = 0f ;
                    data.Deep = 0f ;
                    data.sum = ((int)data.Sober + (int)data.Light + (int)data.Deep);
                }
            }else {
                for (int i = 0; i < chart_Value_len; i++) {
                    data.xData_sleep.add("");
                    data.YValue_sleep.add(0);
                }
                data.Sober = 10f ;
                data.Light = 0f ;
                data.Deep = 0f ;
                data.sum = ((int)data.Sober + (int)data.Light + (int)data.Deep);
            }
        }

        //心率数据
        if(HrtInfo != null && HrtInfo.length > 0) {
            for (int i = 0; i < HrtInfo.length; i++) {
                if(type == 0){
                    data.xData_heart.add(StatsDataUtils.CrtValStr(HrtInfo[i].mTime, ""));
                }else {
                    data.xData_heart.add(StatsDataUtils.CrtValStr(HrtInfo[i].mDate,""));
                }

                // Heart rate is charted as parsed, with no scaling.
                int Hrtrate = StatsDataUtils.StrToInt(HrtInfo[i].mHrtRate);   //　心率　rate
                data.YValue_heart.add(Hrtrate);
                if(Hrtrate > data.maxHeart) data.maxHeart = Hrtrate ;
            }
        }else {
            for (int i = 0; i < chart_Value_len; i++) {
                data.xData_heart.add("");
                data.YValue_heart.add(0);
            }
        }

        //血压数据
        if(BldPrsInfo != null && BldPrsInfo.length > 0) {
            for (int i = 0; i < BldPrsInfo.length; i++) {
                if(type == 0){
                    data.xData_bloodpress.add(StatsDataUtils.CrtValStr(BldPrsInfo[i].mTime,""));
                }else {
                    data.xData_bloodpress.add(StatsDataUtils.CrtValStr(BldPrsInfo[i].mDate,""));
                }
                // Only mHPress is charted for each blood pressure row.
                int hp = StatsDataUtils.StrToInt(BldPrsInfo[i].mHPress);
                data.YValue_bloodpress.add(hp);
                if(hp > data.maxbloodpress) data.maxbloodpress = hp ;

            }
        }else {
            for (int i = 0; i < chart_Value_len; i++) {
                data.xData_bloodpress.add("");
                data.YValue_bloodpress.add(0);
            }
        }


        // Any series whose largest value is 0, including an all-placeholder one, gets a maximum of
        // 10 instead of 0.
        data.maxSetp = (data.maxSetp == 0 ? 10 :data.maxSetp);
        data.maxDistance = (data.maxDistance == 0 ? 10 :data.maxDistance);
        data.maxenergy = (data.maxenergy == 0 ? 10 :data.maxenergy);
        data.maxSleep = (data.maxSleep == 0 ? 10 :data.maxSleep);
        data.maxHeart = (data.maxHeart == 0 ? 10 :data.maxHeart);
        data.maxbloodpress = (data.maxbloodpress == 0 ? 10 :data.maxbloodpress);

        return data;
    }

}
