/*
 * Stores, reads and rewrites rows of the UsrTrackInfo SQLite table, moving each row to and from a
 * UsrTrackInfo object field by field. Every method gets its database from one DbOpenHelper held
 * per instance and does nothing when that database is not open, so reads then return an empty list
 * or map, an empty object, or null. Reads run plain or filtered SELECTs (by device code, track ID,
 * track name, or a start-time range) and copy every row the cursor yields. Writes build
 * ContentValues through two small helpers, then insert-or-replace, update or delete rows. The
 * SynSerFlg column is set to 0 by save and to 1 by updateList_SynSerFlg; other writes copy it from
 * the caller's object.
 */
package com.evdeno.tjdmain.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evdeno.tjdmain.icentre.BaseDataList.UsrTrackInfo;
import com.evdeno.tjdmain.icentre.ICC;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each instance works on its own reference from DbOpenHelper.getInstance, and no method here keeps
 * a cursor or database handle between calls, so callers can create instances freely.
 */
public class UsrTrackInfoDO {
	
	/**
	 * Set once in the constructor and never replaced; every query and write below goes through it.
	 */
	private DbOpenHelper dbHelper = null;
	
	//-----------------------------------------------------------------------
	// constant
	//-----------------------------------------------------------------------
	public static final String TABLE_NAME				= "UsrTrackInfo";
	/**
	 * These names serve both as cursor column lookups and as ContentValues keys. The SQL strings
	 * below also spell AE_DevCode, TrackID, TrackName and TrStartTim literally, so renaming a
	 * constant alone would not change those queries.
	 */
	public static final String fldsort_iID				= "iID";
    public static final String fld_AE_DevCode			= "AE_DevCode";
    public static final String fld_TrackID				= "TrackID";
    public static final String fld_TrackName			= "TrackName";
    public static final String fld_TrStartTim			= "TrStartTim";
    public static final String fld_TrEndTim				= "TrEndTim";
    public static final String fld_TotalPoint			= "TotalPoint";
    public static final String fld_SumDist				= "SumDist";
    public static final String fld_AvrgSpeed			= "AvrgSpeed";
    public static final String fld_AvrgHeight			= "AvrgHeight";
    public static final String fld_SumEnergy			= "SumEnergy";
    public static final String fld_SumStep				= "SumStep";
    public static final String fld_SumTime				= "SumTime";
    /**
     * Integer flag; save always writes 0 and updateList_SynSerFlg always writes 1, while update
     * and saveList copy whatever the object holds.
     */
    public static final String fld_SynSerFlg			= "SynSerFlg";
	
	/**
	 * constructor
	 */
	public UsrTrackInfoDO() {
    	// ICC.getApplctContext supplies the context, so that context must already exist when this
    	// object is built.
    	dbHelper = DbOpenHelper.getInstance(ICC.getApplctContext());
    }

	//-----------------------------------------------------------------------
	// private method
	//-----------------------------------------------------------------------
	private void Set_StrValue(ContentValues cv, String key, String value) {
		
		// Skipping null leaves the key out of the ContentValues entirely. In an update that keeps
		// the column's current value; in a replace the column gets its default, because the whole
		// row is written anew.
		if (null != value){
			cv.put(key, value);
		}
    }
    
    /**
     * Unlike the string helper this always writes, so a flag of 0 is stored as 0 and never left
     * out.
     */
    private void Set_IntValue(ContentValues cv, String key, int value) {
    	
		cv.put(key, value);
    }
	
	//-----------------------------------------------------------------------
	// public base method
	//-----------------------------------------------------------------------
	public Map<String, UsrTrackInfo> getMap(){
		
		// All columns except SynSerFlg are read as strings, even numeric totals such as distance
		// or steps. The result is keyed by device code.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Returned as is when the database is not open, so callers get an empty map rather than
		// null.
		Map<String, UsrTrackInfo> map = new HashMap<String, UsrTrackInfo>();
		if (true == db.isOpen()) {
			
			// No ORDER BY, so the row order, and with it which duplicate wins in the map, is up to
			// SQLite.
			String sSQL = "select * from " + TABLE_NAME;
			Cursor cr = db.rawQuery(sSQL, null);
			
			// moveToNext on a new cursor moves to the first row, so an empty table skips the loop
			// and leaves the map empty.
			while(cr.moveToNext()){
				String sAE_DevCode	= cr.getString(cr.getColumnIndex(fld_AE_DevCode));
				String sTrackID		= cr.getString(cr.getColumnIndex(fld_TrackID));
				String sTrackName	= cr.getString(cr.getColumnIndex(fld_TrackName));
				String sTrStartTim	= cr.getString(cr.getColumnIndex(fld_TrStartTim));
				String sTrEndTim	= cr.getString(cr.getColumnIndex(fld_TrEndTim));
				String sTotalPoint	= cr.getString(cr.getColumnIndex(fld_TotalPoint));
				String sSumDist		= cr.getString(cr.getColumnIndex(fld_SumDist));
				String sAvrgSpeed	= cr.getString(cr.getColumnIndex(fld_AvrgSpeed));
				String sAvrgHeight	= cr.getString(cr.getColumnIndex(fld_AvrgHeight));
				String sSumEnergy	= cr.getString(cr.getColumnIndex(fld_SumEnergy));
				String sSumStep		= cr.getString(cr.getColumnIndex(fld_SumStep));
				String sSumTime		= cr.getString(cr.getColumnIndex(fld_SumTime));
				int iSynSerFlg		= cr.getInt(cr.getColumnIndex(fld_SynSerFlg));
				
				UsrTrackInfo info 	= new UsrTrackInfo();
				info.mAE_DevCode	= sAE_DevCode;
				info.mTrackID		= sTrackID;
				info.mTrackName		= sTrackName;
				info.mTrStartTim	= sTrStartTim;
				info.mTrEndTim		= sTrEndTim;
				info.mTotalPoint	= sTotalPoint;
				info.mSumDist		= sSumDist;
				info.mAvrgSpeed		= sAvrgSpeed;
				info.mAvrgHeight	= sAvrgHeight;
				info.mSumEnergy		= sSumEnergy;
				info.mSumStep		= sSumStep;
				info.mSumTime		= sSumTime;
				info.mSynSerFlg		= iSynSerFlg;
				
				// A device with several tracks keeps only the last row read for its code; earlier
				// rows with the same key are overwritten.
				map.put(sAE_DevCode, info);
			}
			
			// Closed after the loop; an exception thrown inside the loop would skip this close.
			cr.close();
	    }

		return map;
	}
	
	/**
	 * Same row mapping as getMap but keeps every row, in the order SQLite returns them, since
	 * there is no ORDER BY.
	 */
	public List<UsrTrackInfo> getLists(){
		
		SQLiteDatabase db 			= dbHelper.getReadableDatabase();
		List<UsrTrackInfo> lists 	= new ArrayList<UsrTrackInfo>();
		if (true == db.isOpen()) {
			
			String sSQL = "select * from " + TABLE_NAME;
			Cursor cr = db.rawQuery(sSQL, null);
			
			while(cr.moveToNext()){
				String sAE_DevCode	= cr.getString(cr.getColumnIndex(fld_AE_DevCode));
				String sTrackID		= cr.getString(cr.getColumnIndex(fld_TrackID));
				String sTrackName	= cr.getString(cr.getColumnIndex(fld_TrackName));
				String sTrStartTim	= cr.getString(cr.getColumnIndex(fld_TrStartTim));
				String sTrEndTim	= cr.getString(cr.getColumnIndex(fld_TrEndTim));
				String sTotalPoint	= cr.getString(cr.getColumnIndex(fld_TotalPoint));
				String sSumDist		= cr.getString(cr.getColumnIndex(fld_SumDist));
				String sAvrgSpeed	= cr.getString(cr.getColumnIndex(fld_AvrgSpeed));
				String sAvrgHeight	= cr.getString(cr.getColumnIndex(fld_AvrgHeight));
				String sSumEnergy	= cr.getString(cr.getColumnIndex(fld_SumEnergy));
				String sSumStep		= cr.getString(cr.getColumnIndex(fld_SumStep));
				String sSumTime		= cr.getString(cr.getColumnIndex(fld_SumTime));
				int iSynSerFlg		= cr.getInt(cr.getColumnIndex(fld_SynSerFlg));
				
				UsrTrackInfo info 	= new UsrTrackInfo();
				info.mAE_DevCode	= sAE_DevCode;
				info.mTrackID		= sTrackID;
				info.mTrackName		= sTrackName;
				info.mTrStartTim	= sTrStartTim;
				info.mTrEndTim		= sTrEndTim;
				info.mTotalPoint	= sTotalPoint;
				info.mSumDist		= sSumDist;
				info.mAvrgSpeed		= sAvrgSpeed;
				info.mAvrgHeight	= sAvrgHeight;
				info.mSumEnergy		= sSumEnergy;
				info.mSumStep		= sSumStep;
				info.mSumTime		= sSumTime;
				info.mSynSerFlg		= iSynSerFlg;
				lists.add(info);
			}
			
			cr.close();
	    }

		return lists;
	}
	
	/**
	 * Returns all tracks for one device code, in no set order; no match gives an empty list.
	 */
	public List<UsrTrackInfo> getLists(String aeDevCode){
		
		SQLiteDatabase db 			= dbHelper.getReadableDatabase();
		List<UsrTrackInfo> lists 	= new ArrayList<UsrTrackInfo>();
		if (true == db.isOpen()) {
			
			// The code is bound as a parameter, not pasted into the SQL, so quotes in it do not
			// alter the statement.
			String sSQL = "select * from " + TABLE_NAME + " where AE_DevCode = ? ";
			Cursor cr = db.rawQuery(sSQL, new String[]{aeDevCode});
			
			while(cr.moveToNext()){
				String sAE_DevCode	= cr.getString(cr.getColumnIndex(fld_AE_DevCode));
				String sTrackID		= cr.getString(cr.getColumnIndex(fld_TrackID));
				String sTrackName	= cr.getString(cr.getColumnIndex(fld_TrackName));
				String sTrStartTim	= cr.getString(cr.getColumnIndex(fld_TrStartTim));
				String sTrEndTim	= cr.getString(cr.getColumnIndex(fld_TrEndTim));
				String sTotalPoint	= cr.getString(cr.getColumnIndex(fld_TotalPoint));
				String sSumDist		= cr.getString(cr.getColumnIndex(fld_SumDist));
				String sAvrgSpeed	= cr.getString(cr.getColumnIndex(fld_AvrgSpeed));
				String sAvrgHeight	= cr.getString(cr.getColumnIndex(fld_AvrgHeight));
				String sSumEnergy	= cr.getString(cr.getColumnIndex(fld_SumEnergy));
				String sSumStep		= cr.getString(cr.getColumnIndex(fld_SumStep));
				String sSumTime		= cr.getString(cr.getColumnIndex(fld_SumTime));
				int iSynSerFlg		= cr.getInt(cr.getColumnIndex(fld_SynSerFlg));
				
				UsrTrackInfo info 	= new UsrTrackInfo();
				info.mAE_DevCode	= sAE_DevCode;
				info.mTrackID		= sTrackID;
				info.mTrackName		= sTrackName;
				info.mTrStartTim	= sTrStartTim;
				info.mTrEndTim		= sTrEndTim;
				info.mTotalPoint	= sTotalPoint;
				info.mSumDist		= sSumDist;
				info.mAvrgSpeed		= sAvrgSpeed;
				info.mAvrgHeight	= sAvrgHeight;
				info.mSumEnergy		= sSumEnergy;
				info.mSumStep		= sSumStep;
				info.mSumTime		= sSumTime;
				info.mSynSerFlg		= iSynSerFlg;
				lists.add(info);
			}
			
			cr.close();
	    }

		return lists;
	}
	
	/**
	 * Limits one device's tracks to a single day, sorted by start time ascending, for the trDate
	 * text the caller passes.
	 */
	public List<UsrTrackInfo> getLists(String aeDevCode, String trDate){
		
		SQLiteDatabase db 			= dbHelper.getReadableDatabase();
		List<UsrTrackInfo> lists 	= new ArrayList<UsrTrackInfo>();
		if (true == db.isOpen()) {
			String sSQL = "select * from " + TABLE_NAME 
						+ " where AE_DevCode = ? and strftime(TrStartTim) between strftime(?) and strftime(?) order by TrStartTim ASC";
			// The bounds are built by adding fixed clock parts to trDate: for trDate D the range
			// is "D 00:00:00" to "D 23:59:59", both ends included by BETWEEN. trDate must be a
			// date-only string in the same text form as TrStartTim for this to match.
			Cursor cr = db.rawQuery(sSQL, new String[]{aeDevCode, trDate + " 00:00:00", trDate + " 23:59:59"});

			while(cr.moveToNext()){
				String sAE_DevCode	= cr.getString(cr.getColumnIndex(fld_AE_DevCode));
				String sTrackID		= cr.getString(cr.getColumnIndex(fld_TrackID));
				String sTrackName	= cr.getString(cr.getColumnIndex(fld_TrackName));
				String sTrStartTim	= cr.getString(cr.getColumnIndex(fld_TrStartTim));
				String sTrEndTim	= cr.getString(cr.getColumnIndex(fld_TrEndTim));
				String sTotalPoint	= cr.getString(cr.getColumnIndex(fld_TotalPoint));
				String sSumDist		= cr.getString(cr.getColumnIndex(fld_SumDist));
				String sAvrgSpeed	= cr.getString(cr.getColumnIndex(fld_AvrgSpeed));
				String sAvrgHeight	= cr.getString(cr.getColumnIndex(fld_AvrgHeight));
				String sSumEnergy	= cr.getString(cr.getColumnIndex(fld_SumEnergy));
				String sSumStep		= cr.getString(cr.getColumnIndex(fld_SumStep));
				String sSumTime		= cr.getString(cr.getColumnIndex(fld_SumTime));
				int iSynSerFlg		= cr.getInt(cr.getColumnIndex(fld_SynSerFlg));
				
				UsrTrackInfo info 	= new UsrTrackInfo();
				info.mAE_DevCode	= sAE_DevCode;
				info.mTrackID		= sTrackID;
				info.mTrackName		= sTrackName;
				info.mTrStartTim	= sTrStartTim;
				info.mTrEndTim		= sTrEndTim;
				info.mTotalPoint	= sTotalPoint;
				info.mSumDist		= sSumDist;
				info.mAvrgSpeed		= sAvrgSpeed;
				info.mAvrgHeight	= sAvrgHeight;
				info.mSumEnergy		= sSumEnergy;
				info.mSumStep		= sSumStep;
				info.mSumTime		= sSumTime;
				info.mSynSerFlg		= iSynSerFlg;
				lists.add(info);
			}
			
			cr.close();
	    }

		return lists;
	}
	
	/**
	 * Like the day query above, but the caller passes both bounds as full strings, so the range
	 * can span any length of time.
	 */
	public List<UsrTrackInfo> getLists_ex(String aeDevCode, String startTime, String endTime){
		
		SQLiteDatabase db 			= dbHelper.getReadableDatabase();
		List<UsrTrackInfo> lists 	= new ArrayList<UsrTrackInfo>();
		
		if (true == db.isOpen()) {
			String sSQL = "select * from " + TABLE_NAME 
						+ " where AE_DevCode = ? and strftime(TrStartTim) between strftime(?) and strftime(?) order by TrStartTim ASC";
			// startTime and endTime are bound exactly as given; a bound later than the other
			// yields an empty list.
			Cursor cr = db.rawQuery(sSQL, new String[]{aeDevCode, startTime, endTime});

			while(cr.moveToNext()){
				String sAE_DevCode	= cr.getString(cr.getColumnIndex(fld_AE_DevCode));
				String sTrackID		= cr.getString(cr.getColumnIndex(fld_TrackID));
				String sTrackName	= cr.getString(cr.getColumnIndex(fld_TrackName));
				String sTrStartTim	= cr.getString(cr.getColumnIndex(fld_TrStartTim));
				String sTrEndTim	= cr.getString(cr.getColumnIndex(fld_TrEndTim));
				String sTotalPoint	= cr.getString(cr.getColumnIndex(fld_TotalPoint));
				String sSumDist		= cr.getString(cr.getColumnIndex(fld_SumDist));
				String sAvrgSpeed	= cr.getString(cr.getColumnIndex(fld_AvrgSpeed));
				String sAvrgHeight	= cr.getString(cr.getColumnIndex(fld_AvrgHeight));
				String sSumEnergy	= cr.getString(cr.getColumnIndex(fld_SumEnergy));
				String sSumStep		= cr.getString(cr.getColumnIndex(fld_SumStep));
				String sSumTime		= cr.getString(cr.getColumnIndex(fld_SumTime));
				int iSynSerFlg		= cr.getInt(cr.getColumnIndex(fld_SynSerFlg));
				
				UsrTrackInfo info 	= new UsrTrackInfo();
				info.mAE_DevCode	= sAE_DevCode;
				info.mTrackID		= sTrackID;
				info.mTrackName		= sTrackName;
				info.mTrStartTim	= sTrStartTim;
				info.mTrEndTim		= sTrEndTim;
				info.mTotalPoint	= sTotalPoint;
				info.mSumDist		= sSumDist;
				info.mAvrgSpeed		= sAvrgSpeed;
				info.mAvrgHeight	= sAvrgHeight;
				info.mSumEnergy		= sSumEnergy;
				info.mSumStep		= sSumStep;
				info.mSumTime		= sSumTime;
				info.mSynSerFlg		= iSynSerFlg;
				lists.add(info);
			}
			
			cr.close();
	    }

		return lists;
	}
	
	/**
	 * Adds an exact TrackName match to the one-day query, so only same-named tracks of that device
	 * on that day are returned, earliest first.
	 */
	public List<UsrTrackInfo> getLists(String aeDevCode, String trDate, String trackName){
		
		SQLiteDatabase db 			= dbHelper.getReadableDatabase();
		List<UsrTrackInfo> lists 	= new ArrayList<UsrTrackInfo>();
		if (true == db.isOpen()) {
			String sSQL = "select * from " + TABLE_NAME 
					+ " where AE_DevCode = ? and TrackName = ? and strftime(TrStartTim) between strftime(?) and strftime(?) order by TrStartTim ASC";
			// Argument order follows the placeholders: device code, then track name, then the two
			// built day bounds.
			Cursor cr = db.rawQuery(sSQL, new String[]{aeDevCode, trackName, trDate + " 00:00:00", trDate + " 23:59:59"});

			while(cr.moveToNext()){
				String sAE_DevCode	= cr.getString(cr.getColumnIndex(fld_AE_DevCode));
				String sTrackID		= cr.getString(cr.getColumnIndex(fld_TrackID));
				String sTrackName	= cr.getString(cr.getColumnIndex(fld_TrackName));
				String sTrStartTim	= cr.getString(cr.getColumnIndex(fld_TrStartTim));
				String sTrEndTim	= cr.getString(cr.getColumnIndex(fld_TrEndTim));
				String sTotalPoint	= cr.getString(cr.getColumnIndex(fld_TotalPoint));
				String sSumDist		= cr.getString(cr.getColumnIndex(fld_SumDist));
				String sAvrgSpeed	= cr.getString(cr.getColumnIndex(fld_AvrgSpeed));
				String sAvrgHeight	= cr.getString(cr.getColumnIndex(fld_AvrgHeight));
				String sSumEnergy	= cr.getString(cr.getColumnIndex(fld_SumEnergy));
				String sSumStep		= cr.getString(cr.getColumnIndex(fld_SumStep));
				String sSumTime		= cr.getString(cr.getColumnIndex(fld_SumTime));
				int iSynSerFlg		= cr.getInt(cr.getColumnIndex(fld_SynSerFlg));
				
				UsrTrackInfo info 	= new UsrTrackInfo();
				info.mAE_DevCode	= sAE_DevCode;
				info.mTrackID		= sTrackID;
				info.mTrackName		= sTrackName;
				info.mTrStartTim	= sTrStartTim;
				info.mTrEndTim		= sTrEndTim;
				info.mTotalPoint	= sTotalPoint;
				info.mSumDist		= sSumDist;
				info.mAvrgSpeed		= sAvrgSpeed;
				info.mAvrgHeight	= sAvrgHeight;
				info.mSumEnergy		= sSumEnergy;
				info.mSumStep		= sSumStep;
				info.mSumTime		= sSumTime;
				info.mSynSerFlg		= iSynSerFlg;
				lists.add(info);
			}
			
			cr.close();
	    }

		return lists;
	}
	
	/**
	 * Same filter as the named one-day query, but with caller-given start and end bounds; the
	 * parameter order differs from the order of the bound values.
	 */
	public List<UsrTrackInfo> getLists(String aeDevCode, String startTime, String endTime, String trackName){
		
		SQLiteDatabase db 			= dbHelper.getReadableDatabase();
		List<UsrTrackInfo> lists 	= new ArrayList<UsrTrackInfo>();
		if (true == db.isOpen()) {
			String sSQL = "select * from " + TABLE_NAME 
						+ " where AE_DevCode = ? and TrackName = ? and strftime(TrStartTim) between strftime(?) and strftime(?) order by TrStartTim ASC";
			// trackName is bound second even though it is the last parameter, because the SQL
			// tests TrackName before the time range.
			Cursor cr = db.rawQuery(sSQL, new String[]{aeDevCode, trackName, startTime, endTime});

			while(cr.moveToNext()){
				String sAE_DevCode	= cr.getString(cr.getColumnIndex(fld_AE_DevCode));
				String sTrackID		= cr.getString(cr.getColumnIndex(fld_TrackID));
				String sTrackName	= cr.getString(cr.getColumnIndex(fld_TrackName));
				String sTrStartTim	= cr.getString(cr.getColumnIndex(fld_TrStartTim));
				String sTrEndTim	= cr.getString(cr.getColumnIndex(fld_TrEndTim));
				String sTotalPoint	= cr.getString(cr.getColumnIndex(fld_TotalPoint));
				String sSumDist		= cr.getString(cr.getColumnIndex(fld_SumDist));
				String sAvrgSpeed	= cr.getString(cr.getColumnIndex(fld_AvrgSpeed));
				String sAvrgHeight	= cr.getString(cr.getColumnIndex(fld_AvrgHeight));
				String sSumEnergy	= cr.getString(cr.getColumnIndex(fld_SumEnergy));
				String sSumStep		= cr.getString(cr.getColumnIndex(fld_SumStep));
				String sSumTime		= cr.getString(cr.getColumnIndex(fld_SumTime));
				int iSynSerFlg		= cr.getInt(cr.getColumnIndex(fld_SynSerFlg));
				
				UsrTrackInfo info 	= new UsrTrackInfo();
				info.mAE_DevCode	= sAE_DevCode;
				info.mTrackID		= sTrackID;
				info.mTrackName		= sTrackName;
				info.mTrStartTim	= sTrStartTim;
				info.mTrEndTim		= sTrEndTim;
				info.mTotalPoint	= sTotalPoint;
				info.mSumDist		= sSumDist;
				info.mAvrgSpeed		= sAvrgSpeed;
				info.mAvrgHeight	= sAvrgHeight;
				info.mSumEnergy		= sSumEnergy;
				info.mSumStep		= sSumStep;
				info.mSumTime		= sSumTime;
				info.mSynSerFlg		= iSynSerFlg;
				lists.add(info);
			}
			
			cr.close();
	    }

		return lists;
	}
	
	/**
	 * Looks up by track ID alone, across all devices, and returns every matching row as a list.
	 */
	public List<UsrTrackInfo> getLists_ex(String trackID){
		
		SQLiteDatabase db 			= dbHelper.getReadableDatabase();
		List<UsrTrackInfo> lists 	= new ArrayList<UsrTrackInfo>();
		if (true == db.isOpen()) {
			
			String sSQL = "select * from " + TABLE_NAME + " where TrackID = ? ";
			Cursor cr = db.rawQuery(sSQL, new String[]{trackID});
			
			while(cr.moveToNext()){
				String sAE_DevCode	= cr.getString(cr.getColumnIndex(fld_AE_DevCode));
				String sTrackID		= cr.getString(cr.getColumnIndex(fld_TrackID));
				String sTrackName	= cr.getString(cr.getColumnIndex(fld_TrackName));
				String sTrStartTim	= cr.getString(cr.getColumnIndex(fld_TrStartTim));
				String sTrEndTim	= cr.getString(cr.getColumnIndex(fld_TrEndTim));
				String sTotalPoint	= cr.getString(cr.getColumnIndex(fld_TotalPoint));
				String sSumDist		= cr.getString(cr.getColumnIndex(fld_SumDist));
				String sAvrgSpeed	= cr.getString(cr.getColumnIndex(fld_AvrgSpeed));
				String sAvrgHeight	= cr.getString(cr.getColumnIndex(fld_AvrgHeight));
				String sSumEnergy	= cr.getString(cr.getColumnIndex(fld_SumEnergy));
				String sSumStep		= cr.getString(cr.getColumnIndex(fld_SumStep));
				String sSumTime		= cr.getString(cr.getColumnIndex(fld_SumTime));
				int iSynSerFlg		= cr.getInt(cr.getColumnIndex(fld_SynSerFlg));
				
				UsrTrackInfo info 	= new UsrTrackInfo();
				info.mAE_DevCode	= sAE_DevCode;
				info.mTrackID		= sTrackID;
				info.mTrackName		= sTrackName;
				info.mTrStartTim	= sTrStartTim;
				info.mTrEndTim		= sTrEndTim;
				info.mTotalPoint	= sTotalPoint;
				info.mSumDist		= sSumDist;
				info.mAvrgSpeed		= sAvrgSpeed;
				info.mAvrgHeight	= sAvrgHeight;
				info.mSumEnergy		= sSumEnergy;
				info.mSumStep		= sSumStep;
				info.mSumTime		= sSumTime;
				info.mSynSerFlg		= iSynSerFlg;
				lists.add(info);
			}
			
			cr.close();
	    }

		return lists;
	}
	
	/**
	 * Reads only the first row for the device code; any other tracks of that device are ignored,
	 * and which one comes first is not fixed since there is no ORDER BY.
	 */
	public UsrTrackInfo get(String aeDevCode){
		
		SQLiteDatabase db 			= dbHelper.getReadableDatabase();
		// Created before the query, so a missing row or a closed database still returns this empty
		// object, never null.
		UsrTrackInfo info 			= new UsrTrackInfo();
		
		if (true == db.isOpen()) {
			
			String sSQL = "select * from " + TABLE_NAME + " where AE_DevCode = ?";
			Cursor cr = db.rawQuery(sSQL, new String[]{aeDevCode});
			
			// moveToFirst is false for an empty result, leaving the object with no fields set.
			if(null != cr && true == cr.moveToFirst()){
				String sAE_DevCode	= cr.getString(cr.getColumnIndex(fld_AE_DevCode));
				String sTrackID		= cr.getString(cr.getColumnIndex(fld_TrackID));
				String sTrackName	= cr.getString(cr.getColumnIndex(fld_TrackName));
				String sTrStartTim	= cr.getString(cr.getColumnIndex(fld_TrStartTim));
				String sTrEndTim	= cr.getString(cr.getColumnIndex(fld_TrEndTim));
				String sTotalPoint	= cr.getString(cr.getColumnIndex(fld_TotalPoint));
				String sSumDist		= cr.getString(cr.getColumnIndex(fld_SumDist));
				String sAvrgSpeed	= cr.getString(cr.getColumnIndex(fld_AvrgSpeed));
				String sAvrgHeight	= cr.getString(cr.getColumnIndex(fld_AvrgHeight));
				String sSumEnergy	= cr.getString(cr.getColumnIndex(fld_SumEnergy));
				String sSumStep		= cr.getString(cr.getColumnIndex(fld_SumStep));
				String sSumTime		= cr.getString(cr.getColumnIndex(fld_SumTime));
				int iSynSerFlg		= cr.getInt(cr.getColumnIndex(fld_SynSerFlg));
				
				info.mAE_DevCode	= sAE_DevCode;
				info.mTrackID		= sTrackID;
				info.mTrackName		= sTrackName;
				info.mTrStartTim	= sTrStartTim;
				info.mTrEndTim		= sTrEndTim;
				info.mTotalPoint	= sTotalPoint;
				info.mSumDist		= sSumDist;
				info.mAvrgSpeed		= sAvrgSpeed;
				info.mAvrgHeight	= sAvrgHeight;
				info.mSumEnergy		= sSumEnergy;
				info.mSumStep		= sSumStep;
				info.mSumTime		= sSumTime;
				info.mSynSerFlg		= iSynSerFlg;
			}
			
			cr.close();
	    }
		
		return info;
	}
	
	/**
	 * Unlike the single-argument get, a missing row or a closed database returns null here, so
	 * callers must check for null.
	 */
	public UsrTrackInfo get(String aeDevCode, String trackID){
		
		SQLiteDatabase db 			= dbHelper.getReadableDatabase();
		// Stays null unless a matching row is found below.
		UsrTrackInfo info 			= null;
		
		if (true == db.isOpen()) {
			
			String sSQL = "select * from " + TABLE_NAME + " where AE_DevCode = ? and TrackID = ?";
			Cursor cr = db.rawQuery(sSQL, new String[]{aeDevCode, trackID});
			
			if(null != cr && true == cr.moveToFirst()){
				info = new UsrTrackInfo();
				String sAE_DevCode	= cr.getString(cr.getColumnIndex(fld_AE_DevCode));
				String sTrackID		= cr.getString(cr.getColumnIndex(fld_TrackID));
				String sTrackName	= cr.getString(cr.getColumnIndex(fld_TrackName));
				String sTrStartTim	= cr.getString(cr.getColumnIndex(fld_TrStartTim));
				String sTrEndTim	= cr.getString(cr.getColumnIndex(fld_TrEndTim));
				String sTotalPoint	= cr.getString(cr.getColumnIndex(fld_TotalPoint));
				String sSumDist		= cr.getString(cr.getColumnIndex(fld_SumDist));
				String sAvrgSpeed	= cr.getString(cr.getColumnIndex(fld_AvrgSpeed));
				String sAvrgHeight	= cr.getString(cr.getColumnIndex(fld_AvrgHeight));
				String sSumEnergy	= cr.getString(cr.getColumnIndex(fld_SumEnergy));
				String sSumStep		= cr.getString(cr.getColumnIndex(fld_SumStep));
				String sSumTime		= cr.getString(cr.getColumnIndex(fld_SumTime));
				int iSynSerFlg		= cr.getInt(cr.getColumnIndex(fld_SynSerFlg));
				
				info.mAE_DevCode	= sAE_DevCode;
				info.mTrackID		= sTrackID;
				info.mTrackName		= sTrackName;
				info.mTrStartTim	= sTrStartTim;
				info.mTrEndTim		= sTrEndTim;
				info.mTotalPoint	= sTotalPoint;
				info.mSumDist		= sSumDist;
				info.mAvrgSpeed		= sAvrgSpeed;
				info.mAvrgHeight	= sAvrgHeight;
				info.mSumEnergy		= sSumEnergy;
				info.mSumStep		= sSumStep;
				info.mSumTime		= sSumTime;
				info.mSynSerFlg		= iSynSerFlg;
			}
			
			cr.close();
	    }
		
		return info;
	}
	
	/**
	 * Runs a full SELECT and answers only whether the cursor has at least one row; the row data is
	 * never read.
	 */
	public boolean contain(String aeDevCode){
		
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (true == db.isOpen()) {
			
			String sSQL = "select * from " + TABLE_NAME + " where AE_DevCode = ?";
			Cursor cr = db.rawQuery(sSQL, new String[]{aeDevCode});
			// The cursor is closed on both the found path and the fall-through path before
			// returning.
			if(null != cr && true == cr.moveToFirst()){
				cr.close();
				return true;
			}
			
			cr.close();
	    }

		return false;
	}
	
	/**
	 * The WHERE clause uses only the given device code, so every row of that device receives these
	 * same values, not just one track.
	 */
	public void update(String aeDevCode, UsrTrackInfo info){
		
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		ContentValues cv 	= new ContentValues();

        // Null strings are left out of the update, so those columns keep their stored values.
        Set_StrValue(cv, fld_AE_DevCode, 	info.mAE_DevCode);
        Set_StrValue(cv, fld_TrackID, 		info.mTrackID);
        Set_StrValue(cv, fld_TrackName, 	info.mTrackName);
        Set_StrValue(cv, fld_TrStartTim, 	info.mTrStartTim);
        Set_StrValue(cv, fld_TrEndTim, 		info.mTrEndTim);
        Set_StrValue(cv, fld_TotalPoint, 	info.mTotalPoint);
        Set_StrValue(cv, fld_SumDist, 		info.mSumDist);
        Set_StrValue(cv, fld_AvrgSpeed, 	info.mAvrgSpeed);
        Set_StrValue(cv, fld_AvrgHeight, 	info.mAvrgHeight);
        Set_StrValue(cv, fld_SumEnergy, 	info.mSumEnergy);
        Set_StrValue(cv, fld_SumStep, 		info.mSumStep);
        Set_StrValue(cv, fld_SumTime, 		info.mSumTime);
        // Always written, so the stored flag is set to the object's current value even when it is
        // 0.
        Set_IntValue(cv, fld_SynSerFlg, 	info.mSynSerFlg);
        
		if (true == db.isOpen()) {
			// ContentValues are built before the open check, but nothing is written if the
			// database is not open; the count of rows changed is not returned.
			db.update(TABLE_NAME, cv, "AE_DevCode = ?", new String[]{aeDevCode});
	    }
	}
	
	/**
	 * Matches each row by device code plus start time, so every listed track needs both fields set
	 * for its row to be found.
	 */
	public void updateList_SynSerFlg(List<UsrTrackInfo> lists){
		
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (true == db.isOpen()) {
			for (UsrTrackInfo info : lists) {
				ContentValues cv 	= new ContentValues();
				
		        Set_StrValue(cv, fld_AE_DevCode, 	info.mAE_DevCode);
		        Set_StrValue(cv, fld_TrackID, 		info.mTrackID);
		        Set_StrValue(cv, fld_TrackName, 	info.mTrackName);
		        Set_StrValue(cv, fld_TrStartTim, 	info.mTrStartTim);
		        Set_StrValue(cv, fld_TrEndTim, 		info.mTrEndTim);
		        Set_StrValue(cv, fld_TotalPoint, 	info.mTotalPoint);
		        Set_StrValue(cv, fld_SumDist, 		info.mSumDist);
		        Set_StrValue(cv, fld_AvrgSpeed, 	info.mAvrgSpeed);
		        Set_StrValue(cv, fld_AvrgHeight, 	info.mAvrgHeight);
		        Set_StrValue(cv, fld_SumEnergy, 	info.mSumEnergy);
		        Set_StrValue(cv, fld_SumStep, 		info.mSumStep);
		        Set_StrValue(cv, fld_SumTime, 		info.mSumTime);
		        // Written as 1 whatever the object holds, so each matched row ends up with the
		        // flag set after this call.
		        Set_IntValue(cv, fld_SynSerFlg, 	1);
				
				// Each item gets its own UPDATE with no surrounding transaction, so a failure
				// midway leaves earlier rows already changed.
				db.update(TABLE_NAME, cv, "AE_DevCode = ? and TrStartTim = ?", new String[]{info.mAE_DevCode, info.mTrStartTim});
			}
	    }
	}
	
	/**
	 * Writes whatever columns the caller put into cv, to every row with this device code.
	 */
	public void update(String aeDevCode, ContentValues cv){
		
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (true == db.isOpen()) {
			db.update(TABLE_NAME, cv, "AE_DevCode = ?", new String[]{aeDevCode});
	    }
	}

	/**
	 * Removes all rows for the device code, whatever their track IDs.
	 */
	public void delete(String aeDevCode){
		
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (true == db.isOpen()) {
			db.delete(TABLE_NAME, "AE_DevCode = ?", new String[]{aeDevCode});
	    }
	}
	
	/**
	 * Deletes every row of the table; a null WHERE clause matches all rows.
	 */
	public void clean() {
		
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		if (true == db.isOpen()) {
			// The table itself stays; only its rows are removed.
			db.delete(TABLE_NAME, null, null);
	    }
	}
	
	/**
	 * The flag is forced to 0 here regardless of the object's own value.
	 */
	public void save(UsrTrackInfo info) {
		
		SQLiteDatabase db 	= dbHelper.getWritableDatabase();
		ContentValues cv 	= new ContentValues();

        Set_StrValue(cv, fld_AE_DevCode, 	info.mAE_DevCode);
        Set_StrValue(cv, fld_TrackID, 		info.mTrackID);
        Set_StrValue(cv, fld_TrackName, 	info.mTrackName);
        Set_StrValue(cv, fld_TrStartTim, 	info.mTrStartTim);
        Set_StrValue(cv, fld_TrEndTim, 		info.mTrEndTim);
        Set_StrValue(cv, fld_TotalPoint, 	info.mTotalPoint);
        Set_StrValue(cv, fld_SumDist, 		info.mSumDist);
        Set_StrValue(cv, fld_AvrgSpeed, 	info.mAvrgSpeed);
        Set_StrValue(cv, fld_AvrgHeight, 	info.mAvrgHeight);
        Set_StrValue(cv, fld_SumEnergy, 	info.mSumEnergy);
        Set_StrValue(cv, fld_SumStep, 		info.mSumStep);
        Set_StrValue(cv, fld_SumTime, 		info.mSumTime);
        // 0 is the value updateList_SynSerFlg later changes to 1.
        Set_IntValue(cv, fld_SynSerFlg, 	0);
        
		if (true == db.isOpen()) {
			// replace inserts a new row, or, when the values clash with a unique or primary key
			// constraint of the table, deletes the clashing row and inserts this one; columns left
			// out take their defaults. Its return value is ignored.
			db.replace(TABLE_NAME, null, cv);
	    }
	}
	
	/**
	 * Writes each item with its own replace and no transaction; an empty list writes nothing.
	 */
	public void saveList(List<UsrTrackInfo> lists) {
		
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (true == db.isOpen()) {
			for (UsrTrackInfo info : lists) {
				ContentValues cv 	= new ContentValues();

		        Set_StrValue(cv, fld_AE_DevCode, 	info.mAE_DevCode);
		        Set_StrValue(cv, fld_TrackID, 		info.mTrackID);
		        Set_StrValue(cv, fld_TrackName, 	info.mTrackName);
		        Set_StrValue(cv, fld_TrStartTim, 	info.mTrStartTim);
		        Set_StrValue(cv, fld_TrEndTim, 		info.mTrEndTim);
		        Set_StrValue(cv, fld_TotalPoint, 	info.mTotalPoint);
		        Set_StrValue(cv, fld_SumDist, 		info.mSumDist);
		        Set_StrValue(cv, fld_AvrgSpeed, 	info.mAvrgSpeed);
		        Set_StrValue(cv, fld_AvrgHeight, 	info.mAvrgHeight);
		        Set_StrValue(cv, fld_SumEnergy, 	info.mSumEnergy);
		        Set_StrValue(cv, fld_SumStep, 		info.mSumStep);
		        Set_StrValue(cv, fld_SumTime, 		info.mSumTime);
		        // Unlike save, the flag comes from each object, so items already marked keep their
		        // mark.
		        Set_IntValue(cv, fld_SynSerFlg, 	info.mSynSerFlg);
		        
		        // Same insert-or-replace as save; a row that fails is not reported and the loop
		        // goes on to the next item.
		        db.replace(TABLE_NAME, null, cv);
			}
	    }
	}
}
