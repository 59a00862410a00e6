/*
 * Loads one user's health and track records through static DAO objects, caches the raw lists in
 * static fields, and copies them into a FunData holder of Diz subclasses for callers. GetFun
 * drives the flow: it queries each DAO, stores the results in the static lists, then runs Steps,
 * Sleep, Hrt, BldPrs, TrackInfo and TrackInfoHis, each of which reads one static list and writes
 * one FunData field. inList and userInList convert track rows directly without touching the
 * caches. The *_UpdateList_SynSerFlg methods pass Diz lists back to the DAOs so the DAOs can
 * update their sync flag.
 */
package com.garveVan.tjdmain.contrs;

import android.text.TextUtils;

import com.evdeno.comm.utils.TimeUtils;
import com.evdeno.tjdmain.db.AE_BldPrsDDO;
import com.evdeno.tjdmain.db.AE_HrtDDO;
import com.evdeno.tjdmain.db.AE_PedoDDO;
import com.evdeno.tjdmain.db.AE_SlpDDO;
import com.evdeno.tjdmain.db.UsrTrackHisDO;
import com.evdeno.tjdmain.db.UsrTrackInfoDO;
import com.evdeno.tjdmain.icentre.BaseDataList;

import java.util.ArrayList;
import java.util.List;

public class Health_FunData {
    private static final String TAG = "Health_FunData";

    /**
     * Single shared DAO instances used by every static method here; the track DAOs serve both
     * GetFun and the inList and userInList lookups.
     */
    public static UsrTrackInfoDO TrackInfoDO  = new UsrTrackInfoDO();
    public static UsrTrackHisDO  TrackHisDO   = new UsrTrackHisDO();

    public static AE_PedoDDO     mAE_PedoDDO  = new AE_PedoDDO();
    public static AE_SlpDDO      mAE_SlpDDO   = new AE_SlpDDO();
    public static AE_HrtDDO      mAE_HrtDDO   = new AE_HrtDDO();
    public static AE_BldPrsDDO   mAE_BldPrsDDO= new AE_BldPrsDDO();

    /**
     * Raw query results from the latest GetFun call with a non-null uid. They stay null until then
     * and are overwritten on each such call, so any reader sees only the most recent user and
     * date.
     */
    public static List<BaseDataList.AE_PedoDDat>    AE_PedoDDatLi  = null;
    public static List<BaseDataList.AE_SlpDDat>     AE_SlpDDatLi   = null;
    public static List<BaseDataList.AE_HrtDDat>     AE_HrtDDatLi   = null;
    public static List<BaseDataList.AE_BldPrsDDat>  AE_BldPrsDDatLi= null;

    /**
     * AE_His is also reassigned inside TrackInfo. After GetFun it holds the points of the last
     * track listed in AE_Info, or its earlier value if AE_Info was empty.
     */
    public static List<BaseDataList.UsrTrackInfo>   AE_Info   = null;
    public static List<BaseDataList.UsrTrackHis>    AE_His    = null;

    /**
     * Returns every history point of one track as TrackInfoHisDiz copies, in DAO order. The loop
     * calls size() on the DAO result, so it relies on getLists returning a list rather than null.
     */
    public static List<Health_FunData.TrackInfoHisDiz>  inList(String trackId){
        List<BaseDataList.UsrTrackHis> items = TrackHisDO.getLists(trackId);
        List<TrackInfoHisDiz>       items_out = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            TrackInfoHisDiz diz = new TrackInfoHisDiz();
            BaseDataList.UsrTrackHis item = items.get(i);
            diz.mTrackID      = item.mTrackID;
            diz.mStarNum      = item.mStarNum;
            diz.mRcdTime      = item.mRcdTime;
            diz.mSpeed        = item.mSpeed;
            diz.mLon          = item.mLon;
            diz.mLat          = item.mLat;
            diz.mHeight       = item.mHeight;
            diz.mAngle        = item.mAngle;
            diz.mAE_DevCode   = item.mAE_DevCode;
            diz.miID          = item.miID;
            diz.mSynSerFlg    = item.mSynSerFlg;
            items_out.add(diz);
        }
        return items_out;
    }
    /**
     * Copies a user's track summaries the same way inList copies points. Unlike TrackInfo below,
     * it copies every summary field, including distance, energy, steps, time and point count.
     */
    public static List<Health_FunData.TrackInfoDiz>     userInList(String uid){
        List<BaseDataList.UsrTrackInfo> items = TrackInfoDO.getLists(uid);
        List<TrackInfoDiz>     items_out = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            TrackInfoDiz diz = new TrackInfoDiz();
            BaseDataList.UsrTrackInfo item = items.get(i);
            diz.mTrackID      = item.mTrackID;
            diz.mTrStartTim   = item.mTrStartTim;
            diz.mTrEndTim     = item.mTrEndTim;
            diz.mTrackName    = item.mTrackName;
            diz.mAE_DevCode   = item.mAE_DevCode;
            diz.mAvrgHeight   = item.mAvrgHeight;
            diz.mAvrgSpeed    = item.mAvrgSpeed;
            diz.miID          = item.miID;
            diz.mSumDist      = item.mSumDist;
            diz.mSumEnergy    = item.mSumEnergy;
            diz.mSumStep      = item.mSumStep;
            diz.mSumTime      = item.mSumTime;
            diz.mTotalPoint   = item.mTotalPoint;
            diz.mSynSerFlg    = item.mSynSerFlg;
            items_out.add(diz);
        }
        return items_out;
    }

    /**
     * With a null uid, returns a FunData whose six lists are all null and leaves every static
     * field untouched.
     */
    public static FunData GetFun(String uid,String date)
    {
        FunData   fun = new FunData();
        if (uid != null) {
            // These writes go to static fields of BaseDataList, so they change shared state
            // outside this class even though GetFun does not read them back.
            BaseDataList.mAE_PedoDDat =  mAE_PedoDDO.getMaxOfDate(uid, date);
            BaseDataList.mAE_SlpDDat   =  mAE_SlpDDO.getMaxOfDate(uid, date);
            BaseDataList.mAE_HrtDDat   =  mAE_HrtDDO.getMaxOfDate(uid, date);
            BaseDataList.mAE_BldPrsDDat=  mAE_BldPrsDDO.getMaxOfDate(uid, date);
            // preday is date shifted by -30 through TimeUtils and bounds the sleep query. nowDay
            // uses offset 0 and bounds the step query, so sleep covers a wider window ending at
            // date.
            String preday = TimeUtils.Get_DTStr_iToday(date, "yyyy-mm-dd", -30);
            String nowDay = TimeUtils.Get_DTStr_iToday(date, "yyyy-mm-dd", 0);
            AE_PedoDDatLi = mAE_PedoDDO.getLists(uid,nowDay,date,0);//计步
            AE_SlpDDatLi  = mAE_SlpDDO.getLists(uid,preday,date,0) ;//睡眠
            // Heart-rate and blood-pressure lists take only the uid and the number 10, not date,
            // so they are not filtered by date here.
            AE_HrtDDatLi  = mAE_HrtDDO.getLists(uid,10);//心率
            AE_BldPrsDDatLi=mAE_BldPrsDDO.getLists(uid,10);//血压
            AE_Info = TrackInfoDO.getLists(uid,date);//轨迹总览
            Health_FunData.TrackInfoDiz tkinfo = new Health_FunData.TrackInfoDiz();
            if (!TextUtils.isEmpty(tkinfo.mTrackID)) {
                AE_His  = TrackHisDO.getLists(tkinfo.mTrackID);
            }
            // Order matters here: TrackInfo replaces AE_His while looping over tracks, so
            // TrackInfoHis must run after it to see that value. For example, with AE_Info holding
            // tracks A then B, AE_His ends as B's history and mTrackInfoHisDiz contains only B's
            // points.
            Steps(fun);
            Sleep(fun);
            Hrt(fun);
            BldPrs(fun);
            TrackInfo(fun);
            TrackInfoHis(fun);
        }
        return fun;
    }

    /**
     * Each Diz type extends its DAO row type, so every element is added as-is to a list of the
     * base type that the DAO accepts. A null lst throws on size(), and an empty lst passes an
     * empty list to the DAO.
     */
    public static void PedoDDO_UpdateList_SynSerFlg(List<StepsDiz> lst){
        List<BaseDataList.AE_PedoDDat> list= new ArrayList<>();
        for (int i = 0; i < lst.size(); i++) {
            list.add(lst.get(i));
        }
        mAE_PedoDDO.updateList_SynSerFlg(list);
    }
    /**
     * Same upcasting copy as for step rows, handed to the sleep DAO.
     */
    public static void Sleep_UpdateList_SynSerFlg(List<SleepDiz> lst){
        List<BaseDataList.AE_SlpDDat> list= new ArrayList<>();
        for (int i = 0; i < lst.size(); i++) {
            list.add(lst.get(i));
        }
        mAE_SlpDDO.updateList_SynSerFlg(list);
    }
    /**
     * Same upcasting copy, handed to the heart-rate DAO.
     */
    public static void Hrt_UpdateList_SynSerFlg(List<HrtDiz> lst){
        List<BaseDataList.AE_HrtDDat> list= new ArrayList<>();
        for (int i = 0; i < lst.size(); i++) {
            list.add(lst.get(i));
        }
        mAE_HrtDDO.updateList_SynSerFlg(list);
    }
    /**
     * Same upcasting copy, handed to the blood-pressure DAO.
     */
    public static void BldPrs_UpdateList_SynSerFlg(List<BldPrsDiz> lst){
        List<BaseDataList.AE_BldPrsDDat> list= new ArrayList<>();
        for (int i = 0; i < lst.size(); i++) {
            list.add(lst.get(i));
        }
        mAE_BldPrsDDO.updateList_SynSerFlg(list);
    }

    /**
     * Result holder filled by GetFun. A null field means the matching source list was null or
     * empty; GetFun never stores an empty list here.
     */
    public static class FunData{
        public List<Health_FunData.StepsDiz>      mStepDiz        = null;
        public List<Health_FunData.SleepDiz>      mSleepDiz       = null;
        public List<Health_FunData.HrtDiz>        mHrtDiz         = null;
        public List<Health_FunData.BldPrsDiz>     mBldPrsDiz      = null;
        public List<Health_FunData.TrackInfoDiz>  mTrackInfoDiz   = null;
        public List<Health_FunData.TrackInfoHisDiz>mTrackInfoHisDiz = null;
    }

    /**
     * These subclasses add no fields, so each is usable wherever its base row type is expected,
     * which the update methods above depend on.
     */
    public static class StepsDiz extends BaseDataList.AE_PedoDDat{}
    public static class SleepDiz extends BaseDataList.AE_SlpDDat{}
    public static class HrtDiz extends BaseDataList.AE_HrtDDat{}
    public static class BldPrsDiz extends BaseDataList.AE_BldPrsDDat{}
    public static class TrackInfoDiz        extends BaseDataList.UsrTrackInfo{}
    public static class TrackInfoHisDiz     extends BaseDataList.UsrTrackHis {}

    static void Steps(FunData fun){
        List<StepsDiz> steps = null;
        // An empty source list yields null rather than an empty list, and the same rule holds in
        // the five methods after this one. Only the listed fields are copied; any other fields of
        // the new StepsDiz keep their defaults.
        if(AE_PedoDDatLi!=null && AE_PedoDDatLi.size() >0) {
            steps = new ArrayList<>();

            for (int i = 0; i < AE_PedoDDatLi.size(); i++) {
                StepsDiz step = new StepsDiz();
                BaseDataList.AE_PedoDDat row = AE_PedoDDatLi.get(i);
                step.mDateTime = row.mDateTime;
                step.mDate     = row.mDate;
                step.mDistance = row.mDistance;
                step.mCalorie =  row.mCalorie;
                step.mStep =     row.mStep;
                step.mSynSerFlg = row.mSynSerFlg;
                steps.add(step);
            }
        }
        fun.mStepDiz = steps;
    }

    static void Sleep(FunData fun){
        List<SleepDiz> sleeps = null;
        if(AE_SlpDDatLi!=null && AE_SlpDDatLi.size() >0) {
            sleeps = new ArrayList<>();

            for (int i = 0; i < AE_SlpDDatLi.size(); i++) {
                SleepDiz sleep = new SleepDiz();
                BaseDataList.AE_SlpDDat row = AE_SlpDDatLi.get(i);
                sleep.mDate     = row.mDate;
                sleep.mStartTime= row.mStartTime;
                sleep.mEndTime  = row.mEndTime;
                sleep.mSlpLevel = row.mSlpLevel;
                sleep.mLightTimLen = row.mLightTimLen;
                sleep.mDeepTimLen = row.mDeepTimLen;
                sleep.mTurnNum = row.mTurnNum;
                sleep.mSynSerFlg = row.mSynSerFlg;
                sleep.mSoberTimLen = row.mSoberTimLen;
                sleeps.add(sleep);
            }
        }
        fun.mSleepDiz = sleeps;
    }

    static void Hrt(FunData fun){
        List<HrtDiz> hrts = null;
        if(AE_HrtDDatLi!=null && AE_HrtDDatLi.size() >0) {
            hrts = new ArrayList<>();

            for (int i = 0; i < AE_HrtDDatLi.size(); i++) {
                HrtDiz hrt = new HrtDiz();
                BaseDataList.AE_HrtDDat row = AE_HrtDDatLi.get(i);
                hrt.mMsrTime   = row.mMsrTime;
                hrt.mMsrType   = row.mMsrType;
                hrt.mHrtRate   = row.mHrtRate;
                hrt.mSynSerFlg = row.mSynSerFlg;
                hrts.add(hrt);
            }
        }
        fun.mHrtDiz = hrts;
    }

    static void BldPrs(FunData fun){
        List<BldPrsDiz> bldprs = null;
        if(AE_BldPrsDDatLi!=null && AE_BldPrsDDatLi.size() >0) {
            bldprs = new ArrayList<>();

            for (int i = 0; i < AE_BldPrsDDatLi.size(); i++) {
                BldPrsDiz row = new BldPrsDiz();
                BaseDataList.AE_BldPrsDDat bd = AE_BldPrsDDatLi.get(i);
                row.mMsrTime   = bd.mMsrTime;
                row.mHPress    = bd.mHPress;
                row.mLPress    = bd.mLPress;
                row.mSynSerFlg = bd.mSynSerFlg;
                bldprs.add(row);
            }
        }
        fun.mBldPrsDiz = bldprs;
    }

    /**
     * 轨迹总览
     */
    static void TrackInfo(FunData fun){
        List<TrackInfoDiz> out = null;
        // Only id, name, start and end times and the sync flag are copied. Height, speed and the
        // totals keep their defaults here, unlike in userInList.
        if(AE_Info!=null && AE_Info.size() >0) {
            out = new ArrayList<>();

            for (int i = 0; i < AE_Info.size(); i++) {
                TrackInfoDiz row = new TrackInfoDiz();
                BaseDataList.UsrTrackInfo bd = AE_Info.get(i);
                row.mTrackID = bd.mTrackID;
                row.mTrackName = bd.mTrackName;
                row.mTrStartTim = bd.mTrStartTim;
                row.mTrEndTim  =  bd.mTrEndTim;
                row.mSynSerFlg = bd.mSynSerFlg;
                out.add(row);
                // Runs one history query per track but keeps only the latest result, since each
                // pass overwrites AE_His.
                AE_His  = TrackHisDO.getLists(row.mTrackID);
            }
        }
        fun.mTrackInfoDiz = out;
    }


    /**
     * 轨迹详情
     */
    static void TrackInfoHis(FunData fun){
        List<TrackInfoHisDiz> out = null;
        // Reads whatever AE_His holds at call time. Inside GetFun that is the value set by
        // TrackInfo, or the value left from before when no track was found.
        if(AE_His!=null && AE_His.size() >0) {
            out = new ArrayList<>();

            for (int i = 0; i < AE_His.size(); i++) {
                TrackInfoHisDiz row = new TrackInfoHisDiz();
                BaseDataList.UsrTrackHis bd = AE_His.get(i);
                row.mTrackID = bd.mTrackID;
                row.mAngle= bd.mAngle;
                row.mHeight=bd.mHeight;
                row.mLat=bd.mLat;
                row.mLon=bd.mLon;
                row.mRcdTime = bd.mRcdTime;
                row.mSpeed = bd.mSpeed;
                row.mStarNum = bd.mStarNum;
                row.mSynSerFlg = bd.mSynSerFlg;
                out.add(row);
            }
        }
        fun.mTrackInfoHisDiz = out;
    }
}
