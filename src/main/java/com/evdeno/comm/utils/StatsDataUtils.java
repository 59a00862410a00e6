/*
 * Builds chart series of step, sleep, heart-rate and blood-pressure data for one device by
 * querying the DO classes over a date window and folding the rows into fixed-size arrays: 24
 * hourly slots, 31 daily slots (the weekly variants return only the last 7), or 12 monthly slots.
 * Every array-returning method returns null when the device code is null or the query returns no
 * rows; otherwise each slot starts as a fresh default object labelled with its date or month.
 * Numeric fields are carried as strings and summed through StrToInt, so slot values are totals,
 * not averages. The sleep methods turn a timeline of mode-change records into time per mode, and
 * two save methods stamp a reading with the connected device and the current time before passing
 * it to a DO.
 */
package com.evdeno.comm.utils;

import com.evdeno.tjdmain.db.AE_BldPrsDDO;
import com.evdeno.tjdmain.db.AE_HrtDDO;
import com.evdeno.tjdmain.db.AE_PedoDDO;
import com.evdeno.tjdmain.db.AE_PedoTHisDO;
import com.evdeno.tjdmain.db.AE_SlpDDO;
import com.evdeno.tjdmain.db.AE_SlpTHisDO;
import com.evdeno.tjdmain.devices.DevicePara;
import com.evdeno.tjdmain.icentre.BaseDataList;
import com.evdeno.tjdmain.icentre.BaseDataList.AE_BldPrsDDat;
import com.evdeno.tjdmain.icentre.BaseDataList.AE_HrtDDat;
import com.evdeno.tjdmain.icentre.BaseDataList.AE_PedoDDat;
import com.evdeno.tjdmain.icentre.BaseDataList.AE_PedoTHis;
import com.evdeno.tjdmain.icentre.BaseDataList.AE_SlpDDat;
import com.evdeno.tjdmain.icentre.BaseDataList.AE_SlpTHis;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Holds only static methods and keeps no fields, so calls share no state except through
 * BaseDataList in the two save methods.
 */
public class StatsDataUtils {
	/**
	 * Groups one day's step records by hour of the record time: slot h sums distance, steps and
	 * calories of every record whose hour is h, and its other fields come from the last such
	 * record.
	 */
	public static AE_PedoDDat[] TidyStepSt_DayHour(String pDevCode,String pDateTimeStr){
		AE_PedoTHisDO aeDO = new AE_PedoTHisDO();
		List<AE_PedoTHis> list = null;
		if(pDevCode!=null){
			// pDateTimeStr is joined with fixed clock times, so it must be a bare "yyyy-MM-dd"
			// date for the window to cover that day from midnight to 23:59:59.
			list = aeDO.getLists(pDevCode, pDateTimeStr+" 00:00:00", pDateTimeStr+" 23:59:59");
		}
		AE_PedoDDat[] rArray = null;
		if(list!=null&&list.size()>0){
			rArray = new AE_PedoDDat[24];
			for(int i=0;i<24;i++){
				rArray[i] = new AE_PedoDDat();
			}
			for(int i=0;i<list.size();i++){
				// Takes the two-digit hour from a "yyyy-MM-dd HH:mm:ss" record time;
				// Integer.valueOf then throws NumberFormatException if that segment is not
				// numeric.
				String time = TimeUtils.Get_Segment_inDTStr(list.get(i).mRcdTime, "yyyy-MM-dd HH:mm:ss","HH");
				int timeVal = Integer.valueOf(time);
				// A parsed hour outside 0..23 is ignored, so such a record never indexes past the
				// 24-slot array.
				if(timeVal>=0&&timeVal<24){
					rArray[timeVal].mAE_DevCode = list.get(i).mAE_DevCode;
					rArray[timeVal].mDate = list.get(i).mDate;
					rArray[timeVal].mTime = time;
					// Running sum per hour: records at 08:10 with 300 steps and 08:40 with 200
					// steps leave slot 8 with mStep "500".
					rArray[timeVal].mDistance = String.valueOf(StrToInt(rArray[timeVal].mDistance)+StrToInt(list.get(i).mDistance));
					rArray[timeVal].mStep = String.valueOf(StrToInt(rArray[timeVal].mStep)+StrToInt(list.get(i).mStep));
					rArray[timeVal].mCalorie = String.valueOf(StrToInt(rArray[timeVal].mCalorie)+StrToInt(list.get(i).mCalorie));
				}
			}
		}
		return rArray;
	}
	
	
	
	/**
	 * Builds the same 31-day grid as TidyStepSt_DayofMonth, then returns the seven slots ending at
	 * pDateStr, oldest first.
	 */
	public static AE_PedoDDat[] TidyStepSt_DayofWeek(String pDevCode,String pDateStr){
		AE_PedoDDO aeDo = new AE_PedoDDO();
		List<AE_PedoDDat> list = null;
		if(pDevCode!=null){
			// The query spans from 30 days before pDateStr up to pDateStr, matching the 31 slots
			// built below.
			list = aeDo.getLists(pDevCode,TimeUtils.Get_DTStr_iday(pDateStr, "yyyy-MM-dd", -30),pDateStr, 0);
		}
		AE_PedoDDat[] rArray = null;
		if(list!=null&&list.size()>0){
			rArray = new AE_PedoDDat[31];
			for(int i=0;i<31;i++){
				rArray[i] = new AE_PedoDDat();
				// Slot i is labelled with the date at offset -30+i, so slot 0 is 30 days back and
				// slot 30 is pDateStr itself.
				rArray[i].mDate = TimeUtils.Get_DTStr_iday(pDateStr, "yyyy-MM-dd", -30+i);
			}
			for(int i=0;i<list.size();i++){
				for(int j=0;j<31;j++){
					if(rArray[j].mDate.equals(list.get(i).mDate)){
						// The matching row object replaces the slot, so if two rows share a date
						// the later one in the list wins; nothing is summed here.
						rArray[j] = list.get(i);
					}
				}
			}
		}
		// keep only the last 7 of the 31 days
		if(list!=null&&list.size()>0){
			AE_PedoDDat[] rArray1 = new AE_PedoDDat[7];
			// Indices 24..30 are offsets -6..0, so the result covers pDateStr and the six days
			// before it.
			for(int i=24,j=0;i<31;i++,j++){
				rArray1[j] = rArray[i];
			}
			return rArray1;
		}else{
			return null;
		}
		
	}
	
	/**
	 * Returns all 31 daily slots from 30 days before pDateStr through pDateStr; days with no row
	 * keep a default object carrying only its date.
	 */
	public static AE_PedoDDat[] TidyStepSt_DayofMonth(String pDevCode,String pDateStr){
		AE_PedoDDO aeDo = new AE_PedoDDO();
		List<AE_PedoDDat> list = null;
		if(pDevCode!=null){
			list = aeDo.getLists(pDevCode,TimeUtils.Get_DTStr_iday(pDateStr, "yyyy-MM-dd", -30),pDateStr, 0);
		}
		AE_PedoDDat[] rArray = null;
		if(list!=null&&list.size()>0){
			rArray = new AE_PedoDDat[31];
			for(int i=0;i<31;i++){
				rArray[i] = new AE_PedoDDat();
				rArray[i].mDate = TimeUtils.Get_DTStr_iday(pDateStr, "yyyy-MM-dd", -30+i);
			}
			for(int i=0;i<list.size();i++){
				for(int j=0;j<31;j++){
					if(rArray[j].mDate.equals(list.get(i).mDate)){
						rArray[j] = list.get(i);
					}
				}
			}
		}
		return rArray;
	}
	
	
	
	/**
	 * Sums daily step rows into 12 monthly slots ending with the month of pDateStr; each slot's
	 * mDate is a "yyyy-MM" month label.
	 */
	public static AE_PedoDDat[] TidyStepSt_MonthofYear(String pDevCode,String pDateStr){
		AE_PedoDDO aeDo = new AE_PedoDDO();
		List<AE_PedoDDat> list = null;
		if(pDevCode!=null){
			String startdate = TimeUtils.Get_DTStr_iMonth(pDateStr, "yyyy-MM-dd", -11);
			// Cuts the date 11 months back to its month and appends "-01", so the query starts on
			// the first day of the oldest month: for 2020-06-15 it starts at 2019-07-01.
			startdate = TimeUtils.Get_Segment_inDTStr(startdate, "yyyy-MM-dd", "yyyy-MM")+"-01";
			list = aeDo.getLists(pDevCode,startdate,pDateStr, 0);
		}
		AE_PedoDDat[] rArray = null;
		if(list!=null&&list.size()>0){
			rArray = new AE_PedoDDat[12];
			for(int i=0;i<12;i++){
				// Slot i is labelled with the month at offset -11+i in "yyyy-MM" form, so slot 11
				// is the month of pDateStr.
				String date = TimeUtils.Get_Segment_inDTStr(TimeUtils.Get_DTStr_iMonth(pDateStr, "yyyy-MM-dd", -11+i), "yyyy-MM-dd", "yyyy-MM");
				rArray[i] = new AE_PedoDDat();
				rArray[i].mDate = date;
			}
			for(int i=0;i<list.size();i++){
				// Reduces the row's date to "yyyy-MM" so it can be compared with the slot labels.
				String date = TimeUtils.Get_Segment_inDTStr(list.get(i).mDate, "yyyy-MM-dd", "yyyy-MM");
				for(int j=0;j<12;j++){
					if(rArray[j].mDate.equals(date)){
						try {
							rArray[j].mAE_DevCode = list.get(i).mAE_DevCode;
							rArray[j].mDateTime = list.get(i).mDateTime;
							// mDate briefly takes the row's full date; it is set back to the month
							// label at the end of this block so later rows of the same month still
							// match this slot.
							rArray[j].mDate = list.get(i).mDate;
							rArray[j].mTime = list.get(i).mTime;
							rArray[j].mDistance = String.valueOf(StrToInt(rArray[j].mDistance)+StrToInt(list.get(i).mDistance));
							rArray[j].mStep = String.valueOf(StrToInt(rArray[j].mStep)+StrToInt(list.get(i).mStep));
							rArray[j].mCalorie = String.valueOf(StrToInt(rArray[j].mCalorie)+StrToInt(list.get(i).mCalorie));
							rArray[j].mDate = date;	
						} catch (Exception e) {
							e.printStackTrace();
							rArray[j].mDistance = "0";
							rArray[j].mStep = "0";
							rArray[j].mCalorie = "0";
						}
						
					}
				}
			}
		}
		return rArray;
	}
	
	public static String TidyStepSt_avrg_max_sum(String pDevCode){
		AE_PedoDDO aeDo = new AE_PedoDDO();
		AE_PedoDDat ae_PedoDDat  = new AE_PedoDDat();
		List<AE_PedoDDat> list = null;
		if(pDevCode!=null){
			list = aeDo.getLists(pDevCode);
		}
		int maxStep = 0;
		int aveStep = 0;
		int sumStep = 0,sumDist = 0;
		float Dist = 0;
		if(list!=null&&list.size()>0){
			for(int i=0;i<list.size();i++){
				ae_PedoDDat.mAE_DevCode = list.get(i).mAE_DevCode;
				ae_PedoDDat.mDateTime = list.get(i).mDateTime;
				ae_PedoDDat.mDate = list.get(i).mDate;
				ae_PedoDDat.mTime = list.get(i).mTime;
				sumDist+=StrToInt(list.get(i).mDistance);
				int  step = StrToInt(list.get(i).mStep);
				sumStep+=step;
				if(step>maxStep){
					maxStep = step;
				}
			}
			// Integer division: 10001 steps over 3 rows gives an average of 3333.
			aveStep = sumStep/(list.size());
			// The summed distance is divided by 10 and then by 1000: a sum of 52340 gives 5234.0,
			// then 5.234, printed as "5.2".
			Dist = ((float)sumDist)/((float)10.0);
			Dist/=1000;
			
		}
		DecimalFormat decimalFormat=new DecimalFormat("0.0");
		// Fields are joined with "@@@", so a caller must split on that token and expect the first
		// two parts as integers and the third with one decimal.
		return aveStep+"@@@"+maxStep+"@@@"+decimalFormat.format(Dist)+"";
	}
	
	/**
	 * Sums one night of sleep-mode records into hours per mode, using a window from 22:00 on
	 * pDateTimeStr to 12:00 on the next day.
	 */
	public static AE_SlpDDat TidySleepSt_DayHour(String pDevCode,String pDateTimeStr){
		AE_SlpTHisDO aeDO = new AE_SlpTHisDO();
		List<AE_SlpTHis> list = null;
		if(pDevCode!=null){
			// The end is built with TimeUtils.Get_DTStr_iToday at offset 1, so the window crosses
			// midnight into the following date.
			list = aeDO.getLists(pDevCode, pDateTimeStr+" 22:00:00", TimeUtils.Get_DTStr_iToday(pDateTimeStr, "yyyy-MM-dd", 1)+" 12:00:00");
		}
		AE_SlpDDat ae_sddat = null;
		// At least two records are needed, because time is measured between consecutive records;
		// with zero or one record the method returns null.
		if(list!=null&&list.size()>1){
			ae_sddat = new AE_SlpDDat();
			for(int i=0;i<list.size();i++){
				LLog.e("StatsDataUtils","sleep rcd="+list.get(i).mRcdTime+" mSlpMode ="+list.get(i).mSlpMode);
			}
			int nSoberTim = 0;
			int nDeepTim = 0;
			int nMiddTim = 0;
			// Each record's mode covers the span until the next record, so the last record's mode
			// adds nothing: records 23:00 mode 2, 01:00 mode 1, 02:30 give 7200 s deep and 5400 s
			// light.
			for(int i=0;i<list.size()-1;i++){
				String startTime = list.get(i).mRcdTime;
				String endTime = list.get(i+1).mRcdTime;
				if(list.get(i).mSlpMode.equals("0")){
					// The millisecond difference is divided down to whole seconds before
					// accumulating; modes other than "0", "1" or "2" add to no total.
					nSoberTim+=TimeUtils.GetDiffTMSec_inDTStr(startTime, endTime)/1000;
				}else{
					if(list.get(i).mSlpMode.equals("1")){
						nMiddTim+=TimeUtils.GetDiffTMSec_inDTStr(startTime, endTime)/1000;
					}else{
						if(list.get(i).mSlpMode.equals("2")){
							nDeepTim+=TimeUtils.GetDiffTMSec_inDTStr(startTime, endTime)/1000;
						}	
					}
				}
			}
			
			DecimalFormat decimalFormat=new DecimalFormat("0.0");
			// Seconds become hours with one decimal: 5400 s gives "1.5".
			ae_sddat.mSoberTimLen = decimalFormat.format(nSoberTim/(float)3600);
			ae_sddat.mLightTimLen = decimalFormat.format(nMiddTim/(float)3600);
			ae_sddat.mDeepTimLen = decimalFormat.format(nDeepTim/(float)3600);
			// The date is that of the first record in the window, which is the next day if no
			// record falls before midnight.
			ae_sddat.mDate = TimeUtils.Get_Segment_inDTStr(list.get(0).mRcdTime, "yyyy-MM-dd HH:mm:ss","yyyy-MM-dd");
		}
		return ae_sddat;
	}
	
	/**
	 * Same mode accounting as TidySleepSt_DayHour, but the window runs from pStrTime on pDateStr
	 * to pEndTime on the next day, and hours are printed with two decimals.
	 */
	public static AE_SlpDDat TidySleepSt_DayHour_HdH(String pDevCode,String pDateStr,String pStrTime,String pEndTime){
		AE_SlpTHisDO aeDO = new AE_SlpTHisDO();
		List<AE_SlpTHis> list = null;
		if(pDevCode!=null){
			list = aeDO.getLists(pDevCode, pDateStr+" "+pStrTime, TimeUtils.Get_DTStr_iToday(pDateStr, "yyyy-MM-dd", 1)+" "+pEndTime);
		}
		AE_SlpDDat ae_sddat = null;
		if(list!=null&&list.size()>1){
			ae_sddat = new AE_SlpDDat();
			for(int i=0;i<list.size();i++){
				LLog.e("StatsDataUtils","sleep rcd="+list.get(i).mRcdTime+" mSlpMode ="+list.get(i).mSlpMode);
			}
			int nSoberTim = 0;
			int nDeepTim = 0;
			int nMiddTim = 0;
			for(int i=0;i<list.size()-1;i++){
				String startTime = list.get(i).mRcdTime;
				String endTime = list.get(i+1).mRcdTime;
				if(list.get(i).mSlpMode.equals("0")){
					nSoberTim+=TimeUtils.GetDiffTMSec_inDTStr(startTime, endTime)/1000;
				}else{
					if(list.get(i).mSlpMode.equals("1")){
						nMiddTim+=TimeUtils.GetDiffTMSec_inDTStr(startTime, endTime)/1000;
					}else{
						if(list.get(i).mSlpMode.equals("2")){
							nDeepTim+=TimeUtils.GetDiffTMSec_inDTStr(startTime, endTime)/1000;
						}	
					}
				}
			}
			
			// Two decimals: 5400 s gives "1.50" and 1000 s gives "0.28".
			DecimalFormat decimalFormat=new DecimalFormat("0.00");
			ae_sddat.mSoberTimLen = decimalFormat.format(nSoberTim/(float)3600);
			ae_sddat.mLightTimLen = decimalFormat.format(nMiddTim/(float)3600);
			ae_sddat.mDeepTimLen = decimalFormat.format(nDeepTim/(float)3600);
			ae_sddat.mDate = TimeUtils.Get_Segment_inDTStr(list.get(0).mRcdTime, "yyyy-MM-dd HH:mm:ss","yyyy-MM-dd");
		}
		return ae_sddat;
	}
	
	/**
	 * Sleep summary for a caller-given window that stores durations in seconds, fills start time,
	 * total and sleep level, and also handles a window with a single record.
	 */
	public static AE_SlpDDat TidySleepSt_DayHour_SS(String pDevCode,int nAppStartFlg, String pDateStr,String pStrTime,String pEndTime){
		AE_SlpTHisDO aeDO = new AE_SlpTHisDO();
		List<AE_SlpTHis> list = null;
		if(pDevCode!=null){
			list = aeDO.getLists(pDevCode, pDateStr+" "+pStrTime, TimeUtils.Get_DTStr_iToday(pDateStr, "yyyy-MM-dd", 1)+" "+pEndTime);
		}
		AE_SlpDDat ae_sddat = null;
		if(list!=null){
			if(list.size()>1){
				ae_sddat = new AE_SlpDDat();
				for(int i=0;i<list.size();i++){
					LLog.e("StatsDataUtils","sleep rcd="+list.get(i).mRcdTime+" mSlpMode ="+list.get(i).mSlpMode);
				}
				int nSoberTim = 0;
				int nDeepTim = 0;
				int nMiddTim = 0;
				for(int i=0;i<list.size()-1;i++){
					String startTime = list.get(i).mRcdTime;
					String endTime = list.get(i+1).mRcdTime;
					if(list.get(i).mSlpMode.equals("0")){
						// When nAppStartFlg is 1, the gap from the window start to the first
						// record is added to the first record's mode, so time before the first
						// record is counted too.
						if(i==0&&nAppStartFlg==1){
							nSoberTim+=TimeUtils.GetDiffTMSec_inDTStr(pDateStr+" "+pStrTime, startTime)/1000L;
						}
						nSoberTim+=TimeUtils.GetDiffTMSec_inDTStr(startTime, endTime)/1000L;
					}else{
						if(list.get(i).mSlpMode.equals("1")){
							if(i==0&&nAppStartFlg==1){
								nMiddTim+=TimeUtils.GetDiffTMSec_inDTStr(pDateStr+" "+pStrTime, startTime)/1000L;
							}
							nMiddTim+=TimeUtils.GetDiffTMSec_inDTStr(startTime, endTime)/1000L;
						}else{
							if(list.get(i).mSlpMode.equals("2")){
								if(i==0&&nAppStartFlg==1){
									nDeepTim+=TimeUtils.GetDiffTMSec_inDTStr(pDateStr+" "+pStrTime, startTime)/1000L;
								}
								nDeepTim+=TimeUtils.GetDiffTMSec_inDTStr(startTime, endTime)/1000L;
							}	
						}
					}
				}
				
				// Unlike the other sleep methods, these lengths are whole seconds as strings, not
				// formatted hours.
				ae_sddat.mSoberTimLen = String.valueOf(nSoberTim);
				ae_sddat.mLightTimLen = String.valueOf(nMiddTim);
				ae_sddat.mDeepTimLen = String.valueOf(nDeepTim);
				ae_sddat.mStartTime = list.get(0).mRcdTime;
				ae_sddat.mDate = TimeUtils.Get_Segment_inDTStr(list.get(0).mRcdTime, "yyyy-MM-dd HH:mm:ss","yyyy-MM-dd");
				ae_sddat.mTime = TimeUtils.Get_Segment_inDTStr(list.get(0).mRcdTime, "yyyy-MM-dd HH:mm:ss","HH:mm:ss");
				// total sleep time counts light and deep sleep only
				int nallTim =  nMiddTim + nDeepTim;
				ae_sddat.mAllTimLen = nallTim+"";
				ae_sddat.mTurnNum = 0+"";
				ae_sddat.mSlpLevel = "0";
			}else if(list.size()==1){
				ae_sddat = new AE_SlpDDat();
				int nSoberTim = 0;
				int nDeepTim = 0;
				int nMiddTim = 0;
				String startTime = pDateStr+" "+pStrTime;
				String endTime = list.get(0).mRcdTime;
				if(list.get(0).mSlpMode.equals("0")){
					nSoberTim+=TimeUtils.GetDiffTMSec_inDTStr(startTime, endTime)/1000L;
				}else{
					if(list.get(0).mSlpMode.equals("1")){
						nMiddTim+=TimeUtils.GetDiffTMSec_inDTStr(startTime, endTime)/1000L;
					}else{
						if(list.get(0).mSlpMode.equals("2")){
							nDeepTim+=TimeUtils.GetDiffTMSec_inDTStr(startTime, endTime)/1000L;
						}	
					}
				}
				
				ae_sddat.mSoberTimLen = String.valueOf(nSoberTim);
				ae_sddat.mLightTimLen = String.valueOf(nMiddTim);
				ae_sddat.mDeepTimLen = String.valueOf(nDeepTim);
				ae_sddat.mStartTime = list.get(0).mRcdTime;
				ae_sddat.mDate = TimeUtils.Get_Segment_inDTStr(list.get(0).mRcdTime, "yyyy-MM-dd HH:mm:ss","yyyy-MM-dd");
				ae_sddat.mTime = TimeUtils.Get_Segment_inDTStr(list.get(0).mRcdTime, "yyyy-MM-dd HH:mm:ss","HH:mm:ss");
				int nallTim =  nMiddTim + nDeepTim;
				ae_sddat.mAllTimLen = nallTim+"";
				ae_sddat.mTurnNum = 0+"";
				ae_sddat.mSlpLevel = "0";
			}
			
			// Runs for both the multi-record and single-record cases; an empty list leaves
			// ae_sddat null and skips this.
			if(ae_sddat!=null){
				ae_sddat.mAE_DevCode = list.get(0).mAE_DevCode;
				int nallTim = StrToInt(ae_sddat.mAllTimLen);
				int nDeepTim = StrToInt(ae_sddat.mDeepTimLen);
				// sleep level from total and deep sleep time (seconds)
				if(nallTim<2*60*60){
					ae_sddat.mSlpLevel = "0";
				}else if(nallTim>=2*60*60&&nallTim<6*60*60){
					ae_sddat.mSlpLevel = "1";
				}else if(nallTim>=6*60*60){
					// Level "2" needs at least 6 h total and at least 4 h deep: 25200 s total with
					// 10800 s deep gives "1", with 14400 s deep gives "2".
					if(nDeepTim>=4*60*60){
						ae_sddat.mSlpLevel = "2";
					}else{
						ae_sddat.mSlpLevel = "1";
					}
				}
			}
		}
		return ae_sddat;
	}
	
	/**
	 * Sleep counterpart of TidyStepSt_DayofWeek: a 31-day grid from which the seven slots ending
	 * at pDateStr are returned.
	 */
	public static AE_SlpDDat[] TidySleepSt_DayofWeek(String pDevCode,String pDateStr){
		AE_SlpDDO aeDo = new AE_SlpDDO();
		List<AE_SlpDDat> list = null;
		if(pDevCode!=null){
			list = aeDo.getLists(pDevCode,TimeUtils.Get_DTStr_iday(pDateStr, "yyyy-MM-dd", -30),pDateStr, 0);
		}
		AE_SlpDDat[] rArray = null;
		if(list!=null&&list.size()>0){
			rArray = new AE_SlpDDat[31];
			for(int i=0;i<31;i++){
				rArray[i] = new AE_SlpDDat();
				rArray[i].mDate = TimeUtils.Get_DTStr_iday(pDateStr, "yyyy-MM-dd", -30+i);
			}
			for(int i=0;i<list.size();i++){
				for(int j=0;j<31;j++){
					if(rArray[j].mDate.equals(list.get(i).mDate)){
						// The row replaces the slot, so a later row with the same date wins.
						rArray[j] = list.get(i);
					}
				}
			}
		}
		// keep only the last 7 of the 31 days
		if(list!=null&&list.size()>0){
			AE_SlpDDat[] rArray1 = new AE_SlpDDat[7];
			for(int i=24,j=0;i<31;i++,j++){
				rArray1[j] = rArray[i];
			}
			return rArray1;
		}else{
			return null;
		}
		
	}
	
	/**
	 * Returns all 31 daily sleep slots from 30 days before pDateStr through pDateStr.
	 */
	public static AE_SlpDDat[] TidySleepSt_DayofMonth(String pDevCode,String pDateStr){
		AE_SlpDDO aeDo = new AE_SlpDDO();
		List<AE_SlpDDat> list = null;
		if(pDevCode!=null){
			list = aeDo.getLists(pDevCode,TimeUtils.Get_DTStr_iday(pDateStr, "yyyy-MM-dd", -30),pDateStr, 0);
		}
		AE_SlpDDat[] rArray = null;
		if(list!=null&&list.size()>0){
			rArray = new AE_SlpDDat[31];
			for(int i=0;i<31;i++){
				rArray[i] = new AE_SlpDDat();
				rArray[i].mDate = TimeUtils.Get_DTStr_iday(pDateStr, "yyyy-MM-dd", -30+i);
			}
			for(int i=0;i<list.size();i++){
				for(int j=0;j<31;j++){
					if(rArray[j].mDate.equals(list.get(i).mDate)){
						rArray[j] = list.get(i);
					}
				}
			}
		}
		return rArray;
	}
	/**
	 * Folds daily sleep rows into 12 monthly slots labelled "yyyy-MM"; only mAllTimLen is summed,
	 * the other fields come from the last row of the month.
	 */
	public static AE_SlpDDat[] TidySleepSt_MonthofYear(String pDevCode,String pDateStr){
		AE_SlpDDO aeDo = new AE_SlpDDO();
		List<AE_SlpDDat> list = null;
		if(pDevCode!=null){
			String startdate = TimeUtils.Get_DTStr_iMonth(pDateStr, "yyyy-MM-dd", -11);
			startdate = TimeUtils.Get_Segment_inDTStr(startdate, "yyyy-MM-dd", "yyyy-MM")+"-01";
			list = aeDo.getLists(pDevCode,startdate,pDateStr, 0);
		}
		AE_SlpDDat[] rArray = null;
		if(list!=null&&list.size()>0){
			rArray = new AE_SlpDDat[12];
			for(int i=0;i<12;i++){
				String date = TimeUtils.Get_Segment_inDTStr(TimeUtils.Get_DTStr_iMonth(pDateStr, "yyyy-MM-dd", -11+i), "yyyy-MM-dd", "yyyy-MM");
				rArray[i] = new AE_SlpDDat();
				rArray[i].mDate = date;
			}
			for(int i=0;i<list.size();i++){
				String date = TimeUtils.Get_Segment_inDTStr(list.get(i).mDate, "yyyy-MM-dd", "yyyy-MM");
				for(int j=0;j<12;j++){
					if(rArray[j].mDate.equals(date)){
			
							rArray[j].mAE_DevCode = list.get(i).mAE_DevCode;
							rArray[j].mDate = list.get(i).mDate;
							rArray[j].mTime = list.get(i).mTime;
							rArray[j].mStartTime = list.get(i).mStartTime;
							// Adds the row's total sleep length to the month's running total;
							// mDate is restored to the month label next so later rows keep
							// matching.
							rArray[j].mAllTimLen = String.valueOf(StrToInt(rArray[j].mAllTimLen)+StrToInt(list.get(i).mAllTimLen));
							rArray[j].mDate = date;	
	
						
					}
				}
			}
		}
		return rArray;
	}
	
	
	
	/**
	 * Groups one day's heart-rate rows by measurement hour and sums mHrtRate per hour; the other
	 * fields of a slot come from the last row in that hour.
	 */
	public static AE_HrtDDat[] TidyHeart_DayHour(String pDevCode,String pDateTimeStr){
		AE_HrtDDO aeDO = new AE_HrtDDO();
		List<AE_HrtDDat> list = null;
		if(pDevCode!=null){
			list = aeDO.getLists(pDevCode, pDateTimeStr+" 00:00:00", pDateTimeStr+" 23:59:59");
		}
		AE_HrtDDat[] rArray = null;
		if(list!=null&&list.size()>0){
			rArray = new AE_HrtDDat[24];
			for(int i=0;i<24;i++){
				rArray[i] = new AE_HrtDDat();
			}
			for(int i=0;i<list.size();i++){
				String time = TimeUtils.Get_Segment_inDTStr(list.get(i).mMsrTime, "yyyy-MM-dd HH:mm:ss","HH");
				int timeVal = Integer.valueOf(time);
				if(timeVal>=0&&timeVal<24){
					rArray[timeVal].mAE_DevCode = list.get(i).mAE_DevCode;
					rArray[timeVal].mMsrTime = list.get(i).mMsrTime;
					rArray[timeVal].mDate = list.get(i).mDate;
					rArray[timeVal].mTime = time;
					rArray[timeVal].mMsrType = list.get(i).mMsrType;
					// The slot holds the sum of all readings in the hour, so two readings 70 and
					// 80 give "150".
					rArray[timeVal].mHrtRate = String.valueOf(StrToInt(rArray[timeVal].mHrtRate)+StrToInt(list.get(i).mHrtRate));
				
				}
			}
		}
		return rArray;
	}
	
	
	/**
	 * Builds a 31-day heart grid and returns the seven slots ending at pDateStr; rows on the same
	 * date have their rates summed.
	 */
	public static AE_HrtDDat[] TidyHeart_DayofWeek(String pDevCode,String pDateStr){
		AE_HrtDDO aeDo = new AE_HrtDDO();
		List<AE_HrtDDat> list = null;
		if(pDevCode!=null){
			list = aeDo.getLists(pDevCode,TimeUtils.Get_DTStr_iday(pDateStr, "yyyy-MM-dd", -30),pDateStr, 0);
		}
		AE_HrtDDat[] rArray = null;
		if(list!=null&&list.size()>0){
			rArray = new AE_HrtDDat[31];
			for(int i=0;i<31;i++){
				rArray[i] = new AE_HrtDDat();
				rArray[i].mDate = TimeUtils.Get_DTStr_iday(pDateStr, "yyyy-MM-dd", -30+i);
			}
			for(int i=0;i<list.size();i++){
				for(int j=0;j<31;j++){
					if(rArray[j].mDate.equals(list.get(i).mDate)){
						// The slot's previous sum is saved before the slot is replaced by the row,
						// so the sum carries over: rows of 70 then 80 on one day leave "150".
						String heartNum = rArray[j].mHrtRate;
						rArray[j] = list.get(i);
						// The slot now references the row object itself, so that row's own
						// mHrtRate field is overwritten with the running sum.
						rArray[j].mHrtRate = String.valueOf(StrToInt(heartNum)+StrToInt(list.get(i).mHrtRate));
					}
				}
			}
		}
		// keep only the last 7 of the 31 days
		if(list!=null&&list.size()>0){
			AE_HrtDDat[] rArray1 = new AE_HrtDDat[7];
			for(int i=24,j=0;i<31;i++,j++){
				rArray1[j] = rArray[i];
			}
			return rArray1;
		}else{
			return null;
		}
		
	}
	
	/**
	 * Same per-day summing as TidyHeart_DayofWeek, returning all 31 slots from 30 days before
	 * pDateStr.
	 */
	public static AE_HrtDDat[] TidyHeart_DayofMonth(String pDevCode,String pDateStr){
		AE_HrtDDO aeDo = new AE_HrtDDO();
		List<AE_HrtDDat> list = null;
		if(pDevCode!=null){
			list = aeDo.getLists(pDevCode,TimeUtils.Get_DTStr_iday(pDateStr, "yyyy-MM-dd", -30),pDateStr, 0);
		}
		AE_HrtDDat[] rArray = null;
		if(list!=null&&list.size()>0){
			rArray = new AE_HrtDDat[31];
			for(int i=0;i<31;i++){
				rArray[i] = new AE_HrtDDat();
				rArray[i].mDate = TimeUtils.Get_DTStr_iday(pDateStr, "yyyy-MM-dd", -30+i);
			}
			for(int i=0;i<list.size();i++){
				for(int j=0;j<31;j++){
					if(rArray[j].mDate.equals(list.get(i).mDate)){
						String heartNum = rArray[j].mHrtRate;
						rArray[j] = list.get(i);
						rArray[j].mHrtRate = String.valueOf(StrToInt(heartNum)+StrToInt(list.get(i).mHrtRate));
					}
				}
			}
		}
		return rArray;
	}
	
	/**
	 * Sums daily heart-rate rows into 12 monthly slots; each matching row becomes the slot and
	 * takes the month's running sum.
	 */
	public static AE_HrtDDat[] TidyHeart_MonthofYear(String pDevCode,String pDateStr){
		AE_HrtDDO aeDo = new AE_HrtDDO();
		List<AE_HrtDDat> list = null;
		if(pDevCode!=null){
			String startdate = TimeUtils.Get_DTStr_iMonth(pDateStr, "yyyy-MM-dd", -11);
			startdate = TimeUtils.Get_Segment_inDTStr(startdate, "yyyy-MM-dd", "yyyy-MM")+"-01";
			list = aeDo.getLists(pDevCode,startdate,pDateStr, 0);
		}
		AE_HrtDDat[] rArray = null;
		if(list!=null&&list.size()>0){
			rArray = new AE_HrtDDat[12];
			for(int i=0;i<12;i++){
				String date = TimeUtils.Get_Segment_inDTStr(TimeUtils.Get_DTStr_iMonth(pDateStr, "yyyy-MM-dd", -11+i), "yyyy-MM-dd", "yyyy-MM");
				rArray[i] = new AE_HrtDDat();
				rArray[i].mDate = date;
			}
			for(int i=0;i<list.size();i++){
				String date = TimeUtils.Get_Segment_inDTStr(list.get(i).mDate, "yyyy-MM-dd", "yyyy-MM");
				for(int j=0;j<12;j++){
					if(rArray[j].mDate.equals(date)){
						String heartNum = rArray[j].mHrtRate;
						rArray[j] = list.get(i);
						rArray[j].mHrtRate = String.valueOf(StrToInt(heartNum)+StrToInt(list.get(i).mHrtRate));
						// Restoring the month label is needed because the row's own mDate is a
						// full date, which would stop later rows of that month from matching.
						rArray[j].mDate = date;
					}
				}
			}
		}
		return rArray;
	}
	
	/**
	 * Groups one day's blood-pressure rows by measurement hour, summing high and low pressure
	 * separately per hour.
	 */
	public static AE_BldPrsDDat[] TidyBldPrs_DayHour(String pDevCode,String pDateTimeStr){
		AE_BldPrsDDO aeDO = new AE_BldPrsDDO();
		List<AE_BldPrsDDat> list = null;
		if(pDevCode!=null){
			list = aeDO.getLists(pDevCode, pDateTimeStr+" 00:00:00", pDateTimeStr+" 23:59:59");
		}
		AE_BldPrsDDat[] rArray = null;
		if(list!=null&&list.size()>0){
			rArray = new AE_BldPrsDDat[24];
			for(int i=0;i<24;i++){
				rArray[i] = new AE_BldPrsDDat();
			}
			for(int i=0;i<list.size();i++){
				String time = TimeUtils.Get_Segment_inDTStr(list.get(i).mMsrTime, "yyyy-MM-dd HH:mm:ss","HH");
				int timeVal = Integer.valueOf(time);
				if(timeVal>=0&&timeVal<24){
					rArray[timeVal].mAE_DevCode = list.get(i).mAE_DevCode;
					rArray[timeVal].mMsrTime = list.get(i).mMsrTime;
					rArray[timeVal].mDate = list.get(i).mDate;
					rArray[timeVal].mTime = time;
					rArray[timeVal].mHPress = String.valueOf(StrToInt(rArray[timeVal].mHPress)+StrToInt(list.get(i).mHPress));
					rArray[timeVal].mLPress = String.valueOf(StrToInt(rArray[timeVal].mLPress)+StrToInt(list.get(i).mLPress));
				
				}
			}
		}
		return rArray;
	}
	
	/**
	 * Builds a 31-day blood-pressure grid and returns the seven slots ending at pDateStr, summing
	 * both pressures for rows on the same date.
	 */
	public static AE_BldPrsDDat[] TidyBldPrs_DayofWeek(String pDevCode,String pDateStr){
		AE_BldPrsDDO aeDo = new AE_BldPrsDDO();
		List<AE_BldPrsDDat> list = null;
		if(pDevCode!=null){
			list = aeDo.getLists(pDevCode,TimeUtils.Get_DTStr_iday(pDateStr, "yyyy-MM-dd", -30),pDateStr, 0);
		}
		AE_BldPrsDDat[] rArray = null;
		if(list!=null&&list.size()>0){
			rArray = new AE_BldPrsDDat[31];
			for(int i=0;i<31;i++){
				rArray[i] = new AE_BldPrsDDat();
				rArray[i].mDate = TimeUtils.Get_DTStr_iday(pDateStr, "yyyy-MM-dd", -30+i);
			}
			for(int i=0;i<list.size();i++){
				for(int j=0;j<31;j++){
					if(rArray[j].mDate.equals(list.get(i).mDate)){
						// Both previous sums are read before the slot is replaced by the row,
						// which then carries the running sums in its own fields.
						String mHPress = rArray[j].mHPress;
						String mLPress = rArray[j].mLPress;
						rArray[j] = list.get(i);
						rArray[j].mHPress = String.valueOf(StrToInt(mHPress)+StrToInt(list.get(i).mHPress));
						rArray[j].mLPress = String.valueOf(StrToInt(mLPress)+StrToInt(list.get(i).mLPress));
					}
				}
			}
		}
		// keep only the last 7 of the 31 days
		if(list!=null&&list.size()>0){
			AE_BldPrsDDat[] rArray1 = new AE_BldPrsDDat[7];
			for(int i=24,j=0;i<31;i++,j++){
				rArray1[j] = rArray[i];
			}
			return rArray1;
		}else{
			return null;
		}
		
	}
	
	/**
	 * Same per-day summing as TidyBldPrs_DayofWeek, returning all 31 slots.
	 */
	public static AE_BldPrsDDat[] TidyBldPrs_DayofMonth(String pDevCode,String pDateStr){
		AE_BldPrsDDO aeDo = new AE_BldPrsDDO();
		List<AE_BldPrsDDat> list = null;
		if(pDevCode!=null){
			list = aeDo.getLists(pDevCode,TimeUtils.Get_DTStr_iday(pDateStr, "yyyy-MM-dd", -30),pDateStr, 0);
		}
		AE_BldPrsDDat[] rArray = null;
		if(list!=null&&list.size()>0){
			rArray = new AE_BldPrsDDat[31];
			for(int i=0;i<31;i++){
				rArray[i] = new AE_BldPrsDDat();
				rArray[i].mDate = TimeUtils.Get_DTStr_iday(pDateStr, "yyyy-MM-dd", -30+i);
			}
			for(int i=0;i<list.size();i++){
				for(int j=0;j<31;j++){
					if(rArray[j].mDate.equals(list.get(i).mDate)){
						String mHPress = rArray[j].mHPress;
						String mLPress = rArray[j].mLPress;
						rArray[j] = list.get(i);
						rArray[j].mHPress = String.valueOf(StrToInt(mHPress)+StrToInt(list.get(i).mHPress));
						rArray[j].mLPress = String.valueOf(StrToInt(mLPress)+StrToInt(list.get(i).mLPress));
					}
				}
			}
		}
		return rArray;
	}
	
	/**
	 * Folds daily blood-pressure rows into 12 monthly slots with summed high and low pressure and
	 * a "yyyy-MM" label.
	 */
	public static AE_BldPrsDDat[] TidyBldPrs_MonthofYear(String pDevCode,String pDateStr){
		AE_BldPrsDDO aeDo = new AE_BldPrsDDO();
		List<AE_BldPrsDDat> list = null;
		if(pDevCode!=null){
			String startdate = TimeUtils.Get_DTStr_iMonth(pDateStr, "yyyy-MM-dd", -11);
			startdate = TimeUtils.Get_Segment_inDTStr(startdate, "yyyy-MM-dd", "yyyy-MM")+"-01";
			list = aeDo.getLists(pDevCode,startdate,pDateStr, 0);
		}
		AE_BldPrsDDat[] rArray = null;
		if(list!=null&&list.size()>0){
			rArray = new AE_BldPrsDDat[12];
			for(int i=0;i<12;i++){
				String date = TimeUtils.Get_Segment_inDTStr(TimeUtils.Get_DTStr_iMonth(pDateStr, "yyyy-MM-dd", -11+i), "yyyy-MM-dd", "yyyy-MM");
				rArray[i] = new AE_BldPrsDDat();
				rArray[i].mDate = date;
			}
			for(int i=0;i<list.size();i++){
				String date = TimeUtils.Get_Segment_inDTStr(list.get(i).mDate, "yyyy-MM-dd", "yyyy-MM");
				for(int j=0;j<12;j++){
					if(rArray[j].mDate.equals(date)){
						String mHPress = rArray[j].mHPress;
						String mLPress = rArray[j].mLPress;
						rArray[j] = list.get(i);
						rArray[j].mHPress = String.valueOf(StrToInt(mHPress)+StrToInt(list.get(i).mHPress));
						rArray[j].mLPress = String.valueOf(StrToInt(mLPress)+StrToInt(list.get(i).mLPress));
						rArray[j].mDate = date;
					}
				}
			}
		}
		return rArray;
	}
	
	/**
	 * Fills a heart-rate record with the connected device address, the current time stamps and the
	 * given rate, then saves it through AE_HrtDDO.saveHeart.
	 */
	public static void SaveHeartNow(String pMsrHeart){
		AE_HrtDDat mAE_HrtDDat;
		// When BaseDataList holds a record it is reused and changed in place; a new record built
		// here is not stored back into BaseDataList.
		if(BaseDataList.mAE_HrtDDat==null){
			mAE_HrtDDat = new AE_HrtDDat();
		}else{
			mAE_HrtDDat = BaseDataList.mAE_HrtDDat;
		}
		mAE_HrtDDat.mAE_DevCode = DevicePara.GetConnectedAddr();
		mAE_HrtDDat.mMsrTime = TimeUtils.Get_DTStr_Now("yyyy-MM-dd HH:mm:ss");
		mAE_HrtDDat.mDate = TimeUtils.Get_DTStr_Now("yyyy-MM-dd");
		mAE_HrtDDat.mTime = TimeUtils.Get_DTStr_Now("HH:mm:ss");
		mAE_HrtDDat.mHrtRate =  pMsrHeart;
	
		AE_HrtDDO mAE_HrtDDO = new AE_HrtDDO();
		mAE_HrtDDO .saveHeart(mAE_HrtDDat );
	}
	
	/**
	 * Fills a blood-pressure record with the connected device address, current time stamps and
	 * both pressures, then saves it through AE_BldPrsDDO.save.
	 */
	public static void SaveBloodpressNow( String pMsrHighPre, String pMsrLowPre){
		AE_BldPrsDDat mAE_BldPrsDDat;
		if(BaseDataList.mAE_BldPrsDDat==null){
			mAE_BldPrsDDat = new AE_BldPrsDDat();
		}else{
			mAE_BldPrsDDat = BaseDataList.mAE_BldPrsDDat;
		}
		mAE_BldPrsDDat.mAE_DevCode = DevicePara.GetConnectedAddr();
		mAE_BldPrsDDat.mMsrTime = TimeUtils.Get_DTStr_Now("yyyy-MM-dd HH:mm:ss");
		// Only mMsrTime and mDate are stamped here; mTime is not assigned, so a reused
		// BaseDataList record keeps whatever mTime it already had.
		mAE_BldPrsDDat.mDate = TimeUtils.Get_DTStr_Now("yyyy-MM-dd");
		mAE_BldPrsDDat.mHPress = pMsrHighPre;
		mAE_BldPrsDDat.mLPress = pMsrLowPre;

		
		AE_BldPrsDDO  mAE_BldPrsDDO = new AE_BldPrsDDO( );
		 mAE_BldPrsDDO.save(mAE_BldPrsDDat);
	
	
	}
	
	/**
	 * Null or empty gives 0; any other text goes through Integer.valueOf, so "12.5" or " 3" throws
	 * NumberFormatException, which callers here do not catch except in TidyStepSt_MonthofYear.
	 */
	public static int StrToInt(String pString){
		int returnval = 0;
		if(pString==null||pString.isEmpty()){
			return returnval;
		}else{
			returnval = Integer.valueOf(pString);
		}
		return returnval;
	}
	
	/**
	 * Null or empty gives 0f; otherwise Float.valueOf parses the text and throws
	 * NumberFormatException if it is not a number.
	 */
	public static float StrToFloat(String pString){
		float returnval = 0;
		if(pString==null||pString.isEmpty()){
			return returnval;
		}else{
			returnval = Float.valueOf(pString);
		}
		return returnval;
	}
	
	/*
	 * 校验字段值是否有效
	 * in-pValue 去校验值字串
	 * in-pDefaultVal 校验值标准字串，当时无效值时，用此值替代后输出
	 */
	public static String CrtValStr(String pValue , String pDefaultVal){
		String returnval = pValue;
		// Only null or the empty string counts as missing; a value of spaces such as " " is
		// returned unchanged.
		if(pValue==null||pValue.isEmpty()){
			returnval = pDefaultVal;
		}
		return returnval;
	}
	
}
