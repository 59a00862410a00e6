/*
 * Copies stored track summaries and recorded track points for one device into plain page objects
 * that hold the same string fields. Both methods share one pattern: read every row for the mac
 * through a DAO, then map each row field by field in the DAO's order. A null mac leaves the page
 * object's list null; an empty or null result also yields a null list, not an empty one.
 */
package com.garveVan.tjdmain.contrs;

import com.evdeno.tjdmain.db.UsrTrackHisDO;
import com.evdeno.tjdmain.db.UsrTrackInfoDO;
import com.evdeno.tjdmain.icentre.BaseDataList;

import java.util.ArrayList;
import java.util.List;

public class WatchTrackInfo {
    private static final String TAG = "WatchTrackInfo";

    /**
     * Static DAO instances reused by every call.
     */
    static UsrTrackInfoDO TrackInfoDO = new UsrTrackInfoDO();
    static UsrTrackHisDO TrackHisDO = new UsrTrackHisDO();

    /**
     * One track summary, with totals, start and end times and averages exactly as the stored
     * strings.
     */
    public static class TrackInfoDiz {
        public String TrackID;
        public String TrackName;
        public String SumStep;
        public String SumDist;
        public String SumEnergy;
        public String SumTime;
        public String TrStartTim;
        public String TrEndTim;
        public String AvrgHeight;
        public String AvrgSpeed;
    }

    /**
     * One recorded point of a track. It carries the same TrackID field as TrackInfoDiz, with
     * position, height and speed.
     */
    public static class TrackHisDiz {
        public String TrackID;
        public String StarNum;
        public String RcdTime;
        public String Height;
        public String Speed;
        public String Lat;
        public String Lon;
    }

    public static class TrackInfoData {
        public List<TrackInfoDiz> mTrackInfoDiz;
    }

    public static class TrackHisData {
        public List<TrackHisDiz> mTrackHisDiz;
    }

    /**
     * Keeps the DAO's row order; callers must check mTrackInfoDiz for null before iterating.
     */
    public static TrackInfoData GetTrackInfoData(String mac) {
        TrackInfoData mTrackInfoData = new TrackInfoData();
        if (mac != null) {
            List<BaseDataList.UsrTrackInfo> mTrackInfos = TrackInfoDO.getLists(mac);
            List<TrackInfoDiz> mTrackInfoDiz = null;
            if ((mTrackInfos != null) && (mTrackInfos.size() > 0)) {
                mTrackInfoDiz = new ArrayList<>();
                for (int ikx = 0; ikx < mTrackInfos.size(); ikx++) {
                    TrackInfoDiz mTrackInfoDiz_T = new TrackInfoDiz();
                    BaseDataList.UsrTrackInfo mTrackInfos_T = mTrackInfos.get(ikx);
                    mTrackInfoDiz_T.TrackID = mTrackInfos_T.mTrackID;
                    mTrackInfoDiz_T.TrackName= mTrackInfos_T.mTrackName;
                    mTrackInfoDiz_T.SumStep= mTrackInfos_T.mSumStep;
                    mTrackInfoDiz_T.SumDist= mTrackInfos_T.mSumDist;
                    mTrackInfoDiz_T.SumEnergy= mTrackInfos_T.mSumEnergy;
                    mTrackInfoDiz_T.SumTime= mTrackInfos_T.mSumTime;
                    mTrackInfoDiz_T.TrStartTim= mTrackInfos_T.mTrStartTim;
                    mTrackInfoDiz_T.TrEndTim= mTrackInfos_T.mTrEndTim;
                    mTrackInfoDiz_T.AvrgHeight= mTrackInfos_T.mAvrgHeight;
                    mTrackInfoDiz_T.AvrgSpeed= mTrackInfos_T.mAvrgSpeed;
                    mTrackInfoDiz.add(mTrackInfoDiz_T);
                }
            }
            mTrackInfoData.mTrackInfoDiz = mTrackInfoDiz;
        }
        return mTrackInfoData;
    }

    /**
     * Receives every history row getLists returns for the mac, with no track filter here; grouping
     * by TrackID is left to the caller.
     */
    public static TrackHisData GetTrackHisData(String mac) {
        TrackHisData mTrackHisData = new TrackHisData();
        if (mac != null) {
            List<BaseDataList.UsrTrackHis> mTrackHiss = TrackHisDO.getLists(mac);
            List<TrackHisDiz> mTrackHisDiz = null;
            // Null or empty DAO results leave mTrackHisDiz null, so the page sees null rather than
            // an empty list.
            if ((mTrackHiss != null) && (mTrackHiss.size() > 0)) {
                mTrackHisDiz = new ArrayList<>();
                for (int ikx = 0; ikx < mTrackHiss.size(); ikx++) {
                    TrackHisDiz mTrackHisDiz_T = new TrackHisDiz();
                    BaseDataList.UsrTrackHis mTrackHiss_T = mTrackHiss.get(ikx);
                   mTrackHisDiz_T.TrackID= mTrackHiss_T.mTrackID;
                   mTrackHisDiz_T.StarNum= mTrackHiss_T.mStarNum;
                   mTrackHisDiz_T.RcdTime= mTrackHiss_T.mRcdTime;
                   mTrackHisDiz_T.Height= mTrackHiss_T.mHeight;
                   mTrackHisDiz_T.Speed= mTrackHiss_T.mSpeed;
                   mTrackHisDiz_T.Lat= mTrackHiss_T.mLat;
                   mTrackHisDiz_T.Lon= mTrackHiss_T.mLon;
                    mTrackHisDiz.add(mTrackHisDiz_T);
                }
            }
            mTrackHisData.mTrackHisDiz = mTrackHisDiz;
        }
        return mTrackHisData;
    }


}
