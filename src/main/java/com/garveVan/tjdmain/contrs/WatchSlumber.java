/*
 * Builds the sleep page for one device and day from three sources: the day's stored record, a
 * summary tidied by StatsDataUtils for the st..et window, and the time-history rows between the
 * day's st and et on a second date. That second date comes from TimeUtils.Get_DTStr_iToday with
 * offset 1. The results become display strings plus scaled stage values and their total. The call
 * writes BaseContents.dataStr_Sleep, BaseDataList fields and tempAE_SlpDDat, so those shared
 * fields reflect the most recent call.
 */
package com.garveVan.tjdmain.contrs;

import android.text.TextUtils;

import com.evdeno.comm.utils.StatsDataUtils;
import com.evdeno.comm.utils.TimeUtils;
import com.evdeno.tjdmain.db.AE_SlpDDO;
import com.evdeno.tjdmain.db.AE_SlpTHisDO;
import com.evdeno.tjdmain.db.DevListInfoDO;
import com.evdeno.tjdmain.icentre.BaseDataList;
import com.garveVan.tjdmain.BaseContents;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

//新一代手表的睡眠数据，以及历史存储读取

public class WatchSlumber {
	public static DevListInfoDO    mDevListInfoDO = new DevListInfoDO();   //设备列表数据库对象
	public static AE_SlpDDO			mAE_SlpDDO = new AE_SlpDDO();
	public static AE_SlpTHisDO     mAE_SlpTHisDO = new AE_SlpTHisDO();
	/**
	 * Static, so when mac is null the previous call's summary is shown again.
	 */
	public static  BaseDataList.AE_SlpDDat  tempAE_SlpDDat=null;
	
	public static class TimeSlpDiz {  //历史点的
		public String mDate;
		public String mRcdTime;
		public String mTime;
		public String mSlpLevel;
		public String mSlpMode;
		public String mTurnNum;
	}

	public static class SlpData {
		public String   mAllMinute;       //睡眠总分钟数，直接用
		public String     Level;        //等级数，页面直接用
		public String     timeSum;        //总时间字串，具体时间值
		public String     timeAwake;        //总时间字串，具体时间值
		public String     timeLight;        //总时间字串，具体时间值
		public String     timeDeep;        //总时间字串，具体时间值
		/**
		 * The stage fields hold parsed durations times 10, and sum adds their truncated integer
		 * parts; the returned sum is never 0.
		 */
		public float  	 Sober=0;
		public float   	 Light=0;
		public float  	 Deep=0;
		public int sum=0;
		public List<TimeSlpDiz> mTimeSlpDiz; //历史表，，显示便签用
	}

	public static SlpData GetSlpData(String mac,String dateymd,String st,String et) {
		SlpData pageData = new SlpData();
		String date;

		date= TimeUtils.DateFmt_1to01(dateymd);
		BaseContents.dataStr_Sleep=date;

		String todate="";
		List  lDSlpTHis =null;
		if (mac!=null) {
			BaseDataList.mAE_DevInfo =mDevListInfoDO.get(mac);
			BaseDataList.mAE_SlpDDat=mAE_SlpDDO.getMaxOfDate(mac, date);
			tempAE_SlpDDat=StatsDataUtils.TidySleepSt_DayHour_HdH(mac,date,st,et);
			todate= TimeUtils.Get_DTStr_iToday(date,"yyyy-MM-dd",1);

			// The window runs from date plus " " plus st to todate plus " " plus et.
			lDSlpTHis=mAE_SlpTHisDO.getLists(mac, date+" "+st, todate+" "+et);     //不超过需要的一天内的
		}


		List<TimeSlpDiz>  mlDSlpTHis =null;
		if (lDSlpTHis != null) {
			if (lDSlpTHis.size() > 0) {
				mlDSlpTHis =new ArrayList<TimeSlpDiz>();
			}

			for (int I=0;I < lDSlpTHis.size();I ++) {
				TimeSlpDiz it = new TimeSlpDiz();
				// The list is raw, so each element is cast; an element of another type throws
				// ClassCastException.
				BaseDataList.AE_SlpTHis lit=(BaseDataList.AE_SlpTHis) lDSlpTHis.get(I);
				it.mDate = lit.mDate;
				it.mRcdTime = lit.mRcdTime;
				it.mTime = lit.mTime;
				it.mSlpLevel=lit.mSlpLevel;
				it.mSlpMode=lit.mSlpMode;
				it.mTurnNum=lit.mTurnNum;
				mlDSlpTHis.add(it);
			}
		}
		pageData.mTimeSlpDiz=mlDSlpTHis;

		//主要的睡眠值
		if ( BaseDataList.mAE_SlpDDat!= null) {
			if (!TextUtils.isEmpty( BaseDataList.mAE_SlpDDat.mAllTimLen)) {
				// mAllTimLen is read as seconds. For example, "27000" gives timeSum "7.50" and
				// mAllMinute "450". A non-numeric value throws NumberFormatException.
				int slpSeconds=Integer.valueOf( BaseDataList.mAE_SlpDDat.mAllTimLen);

				DecimalFormat myFormatter = new DecimalFormat("0.00");
				pageData.timeSum=myFormatter.format(((float)slpSeconds/3600.0));//秒数转换成小时的

				pageData.mAllMinute=String.valueOf(slpSeconds/60);

				if (!TextUtils.isEmpty( BaseDataList.mAE_SlpDDat.mSlpLevel)) {
					pageData.Level= BaseDataList.mAE_SlpDDat.mSlpLevel;
				}

			}
		} else {
			// With no day record, Level falls back to "3". mAllMinute is set below only if the
			// tidied summary is also missing.
			pageData.timeSum="0.0";
			pageData.Level="3";
		}

		//主要的原始值展示用
		if (tempAE_SlpDDat!=null) {
			pageData.timeAwake=tempAE_SlpDDat.mSoberTimLen;
			pageData.timeLight=tempAE_SlpDDat.mLightTimLen;
			pageData.timeDeep=tempAE_SlpDDat.mDeepTimLen;
			
			// For example, mSoberTimLen "1.5" gives Sober 15.0.
			pageData.Sober=StatsDataUtils.StrToFloat(tempAE_SlpDDat.mSoberTimLen)*10;     //原始值*10
			pageData.Light=StatsDataUtils.StrToFloat(tempAE_SlpDDat.mLightTimLen)*10;
			pageData.Deep=StatsDataUtils.StrToFloat(tempAE_SlpDDat.mDeepTimLen)*10;
			// Each part is truncated before adding: 15.0, 22.5 and 7.9 give 15+22+7 = 44.
			pageData.sum=(int) pageData.Sober+(int) pageData.Light+(int) pageData.Deep;         		
		} else {
			pageData.mAllMinute="00";
			pageData.timeAwake="0.0";
			pageData.timeLight="0.0";
			pageData.timeDeep="0.0";
			
			pageData.Sober=10;
			pageData.Light=0;
			pageData.Deep=0;
			pageData.sum=(int) pageData.Sober+(int) pageData.Light+(int) pageData.Deep;         		
		} 
		// A zero total, including durations below 0.1, falls back to all awake: 10/0/0 with sum
		// 10.
		if (pageData.sum==0){
		    pageData.Sober=10;
		    pageData.Light=0;
		    pageData.Deep=0;
		    pageData.sum=(int) pageData.Sober+(int) pageData.Light+(int) pageData.Deep;         		
		} 

		return pageData;

	}
	
}
