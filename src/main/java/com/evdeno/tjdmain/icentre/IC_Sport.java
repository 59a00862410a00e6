/*
 * Keeps one workout's state in static fields shared by the whole app. StartTrack opens mTrackInfo
 * and zeroes the counters. Each UpdateTrackHis adds a step to the running distance and point
 * count, and copies the totals into mTrackInfo as formatted strings. Totals reach the database
 * only through SaveTrackInfo, so UpdateTrackInfo must run before it for the stored end time,
 * duration and speed to be current. FinishTrack stops recording but keeps mTrackInfo, and Reset
 * clears everything without saving.
 */
package com.evdeno.tjdmain.icentre;

import com.evdeno.comm.utils.TimeUtils;
import com.evdeno.tjdmain.db.UsrTrackHisDO;
import com.evdeno.tjdmain.db.UsrTrackInfoDO;
import com.evdeno.tjdmain.devices.DevicePara;

import java.text.DecimalFormat;

/**
 * The sport record kept while a workout runs: the track (UsrTrackInfo), its latest point
 * (UsrTrackHis), the stopwatch and the GPS signal level, stored through UsrTrackInfoDO and
 * UsrTrackHisDO. Tracks belong to the connected device's address, as the history pages read them.
 */
public class IC_Sport {

    /**
     * Every time string stored here uses this fixed-width format, so the strings sort in time
     * order as text.
     */
    private static final String DT_FMT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Null when no track has been opened. UpdateTrackHis and UpdateTrackInfo then leave the totals
     * alone.
     */
    public static BaseDataList.UsrTrackInfo mTrackInfo = null;
    public static BaseDataList.UsrTrackHis mUsrTrackHis = newPoint();
    /** The latest fix of any kind (GPS or not), kept apart from the recorded points. */
    public static BaseDataList.UsrTrackHis mUsrTrackTemp = newPoint();
    public static TimeUtils.VtUpMTick mVtUpMTick = new TimeUtils.VtUpMTick();
    public static int mSignelLevl = 0;
    /** 1 while a track is being recorded. */
    public static int mSportSt = 0;
    /** Metres walked in the current track. */
    private static double mSumDistM = 0;
    /**
     * Fixes added by UpdateTrackHis since StartTrack, copied into mTotalPoint.
     */
    private static int mPointCnt = 0;

    private static BaseDataList.UsrTrackHis newPoint() {
        BaseDataList.UsrTrackHis his = new BaseDataList.UsrTrackHis();
        his.reset();
        return his;
    }

    /**
     * Drops the current track and point without storing them.
     */
    public static void Reset() {
        mTrackInfo = null;
        mUsrTrackHis = newPoint();
        mUsrTrackTemp = newPoint();
        mVtUpMTick.Reset();
        mSignelLevl = 0;
        mSportSt = 0;
        mSumDistM = 0;
        mPointCnt = 0;
    }

    /**
     * Opens a new track, named trackName or else by its start time, and starts the stopwatch.
     */
    public static void StartTrack(String trackName) {
        // One timestamp serves as the default name, the start and the end, so they match until
        // points arrive.
        String now = TimeUtils.Get_DTStr_Now(DT_FMT);
        BaseDataList.UsrTrackInfo info = new BaseDataList.UsrTrackInfo();
        info.reset();
        // The start time in whole seconds as text, so two tracks started within the same second
        // get the same ID.
        info.mTrackID = String.valueOf(System.currentTimeMillis() / 1000);
        // Ties the track to the device connected at start; later points take this address rather
        // than the current one.
        info.mAE_DevCode = DevicePara.GetConnectedAddr();
        info.mTrackName = trackName != null ? trackName : now;
        info.mTrStartTim = now;
        info.mTrEndTim = now;
        mTrackInfo = info;
        mSumDistM = 0;
        mPointCnt = 0;
        mVtUpMTick.Reset();
        mSportSt = 1;
    }

    public static String GetTrackID_now() {
        // Null unless recording with a track. After FinishTrack it returns null, even though
        // mTrackInfo is kept.
        return (mSportSt == 1 && mTrackInfo != null) ? mTrackInfo.mTrackID : null;
    }

    /**
     * Writes the fix as fixed-decimal strings: latitude and longitude to 6 places, speed to 2,
     * height and angle to 1.
     */
    private static void fillPoint(BaseDataList.UsrTrackHis his, String trackID, BData_Ext.LocalData d) {
        his.mTrackID = trackID;
        his.mAE_DevCode = mTrackInfo != null ? mTrackInfo.mAE_DevCode : DevicePara.GetConnectedAddr();
        his.mRcdTime = TimeUtils.Get_DTStr_Now(DT_FMT);
        his.mLat = new DecimalFormat("0.000000").format(d.latD);
        his.mLon = new DecimalFormat("0.000000").format(d.lngD);
        his.mSpeed = new DecimalFormat("0.00").format(d.SpeedF);
        his.mHeight = new DecimalFormat("0.0").format(d.HeightD);
        his.mAngle = new DecimalFormat("0.0").format(d.AngleF);
        his.mStarNum = String.valueOf(d.StartNumI);
    }

    /**
     * A GPS fix of the track: it becomes the latest point, and the step from the previous point
     * (metres) is added to the track's distance.
     */
    public static void UpdateTrackHis(String trackID, BData_Ext.LocalData d, float stepMetres) {
        // The latest point is filled even with no open track; only the totals need one.
        fillPoint(mUsrTrackHis, trackID, d);
        if (mTrackInfo == null) return;
        mSumDistM += stepMetres;
        mPointCnt++;
        mTrackInfo.mTotalPoint = String.valueOf(mPointCnt);
        // Stored in kilometres to 2 places, e.g. 1234 m gives "1.23".
        mTrackInfo.mSumDist = new DecimalFormat("0.00").format(mSumDistM / 1000);
        // Weight in kg times kilometres times 1.036, e.g. 60 kg over 5000 m gives 60 × 5 × 1.036 =
        // "310.8".
        mTrackInfo.mSumEnergy = new DecimalFormat("0.0").format(UserWeightKg() * mSumDistM / 1000 * 1.036);
        mTrackInfo.mTrEndTim = mUsrTrackHis.mRcdTime;
    }

    /** Any fix, kept as the latest fix. */
    public static void UpdateTrackTemp(String trackID, BData_Ext.LocalData d, int flag) {
        // Touches only mUsrTrackTemp; the recorded point and the totals stay as they are.
        fillPoint(mUsrTrackTemp, trackID, d);
    }

    public static void SetSignalLevel(int level) {
        mSignelLevl = level;
    }

    /** Stores the latest point. */
    public static void SaveTrackHis() {
        // Only a point that carries a track ID is stored.
        if (mUsrTrackHis.mTrackID != null) {
            new UsrTrackHisDO().save(mUsrTrackHis);
        }
    }

    public static void SaveTrackHis(BaseDataList.UsrTrackHis his) {
        new UsrTrackHisDO().save(his);
    }

    /** Closes the track's totals: end time, time taken and average speed (km/h). */
    public static void UpdateTrackInfo() {
        if (mTrackInfo == null) return;
        // The stopwatch value divided by 1000 is taken as whole seconds, both for mSumTime and for
        // the speed below.
        long sec = mVtUpMTick.Update() / 1000;
        mTrackInfo.mTrEndTim = TimeUtils.Get_DTStr_Now(DT_FMT);
        mTrackInfo.mSumTime = String.valueOf(sec);
        // Metres per second times 3.6, e.g. 1500 m in 600 s gives 2.5 × 3.6 = "9.00". Zero seconds
        // gives "0.00" instead of dividing by zero.
        mTrackInfo.mAvrgSpeed = new DecimalFormat("0.00").format(sec > 0 ? mSumDistM / sec * 3.6 : 0);
    }

    public static void SaveTrackInfo() {
        if (mTrackInfo != null) {
            new UsrTrackInfoDO().save(mTrackInfo);
        }
    }

    public static void SaveTrackInfo(BaseDataList.UsrTrackInfo info) {
        new UsrTrackInfoDO().save(info);
    }

    /**
     * Ends recording but keeps mTrackInfo, so it can still be updated and saved.
     */
    public static void FinishTrack() {
        mVtUpMTick.End();
        mSportSt = 0;
    }

    /**
     * Reads a stored track back by device address and track ID.
     */
    public static BaseDataList.UsrTrackInfo GetTrackInfo(String devCode, String trackID) {
        return new UsrTrackInfoDO().get(devCode, trackID);
    }

    /** A speed in m/s written in km/h, e.g. 2.5 gives "9.00". */
    public static String SpeedToKMSpeepT(float speedMs) {
        return new DecimalFormat("0.00").format(speedMs * 3.6f);
    }

    /** The user's weight in kg from the profile ("60KG" or "132LB"); 60 when not set. */
    private static double UserWeightKg() {
        // A missing or unparsable value throws inside the try and falls back to 60. A bare number
        // with no unit is read as kilograms.
        String w = ICC_APPData.GetInstance().getStringData("myInfo_weight");
        try {
            // Pounds are converted, e.g. "132LB" gives 132 × 0.4536 = 59.8752 kg.
            if (w.endsWith("LB")) return Double.parseDouble(w.replace("LB", "")) * 0.4536;
            return Double.parseDouble(w.replace("KG", ""));
        } catch (Exception e) {
            return 60;
        }
    }
}
