/*
 * Stores device records in the SQLite table named by TABLE_NAME and converts each row to or from
 * an AE_DevInfo object. Every method takes a database from the shared DbOpenHelper held by the
 * instance, checks isOpen, and then runs one query or a loop of writes. Reads return an empty
 * result when the database is not open. Rows are matched by the address column, except in
 * updateList_SynSerFlg, which matches by code and user id. The sync flag column is set to 0 by
 * save and to 1 by updateList_SynSerFlg; saveList stores each object's own value.
 */
package com.evdeno.tjdmain.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evdeno.tjdmain.icentre.BaseDataList.AE_DevInfo;
import com.evdeno.tjdmain.icentre.ICC;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DevListInfoDO {
	/**
	 * Each instance fetches the helper's shared instance once, when it is constructed, using the
	 * application context from ICC.
	 */
	private DbOpenHelper dbHelper = DbOpenHelper.getInstance(ICC.getApplctContext());
	
	public static final String TABLE_NAME = "DevListInfo";
	public static final String fld_UserID = "UserID";
	public static final String fld_DevType = "DevType";
	public static final String fld_AE_DevAddr = "AE_DevAddr";
	public static final String fld_AE_DevName = "AE_DevName";
	public static final String fld_AE_DevCode = "AE_DevCode";
	public static final String fld_SynSerFlg = "SynSerFlg";
	
	/**
	 * Null strings are left out of the values, so update keeps the column's stored value and
	 * replace leaves the column out of the inserted row.
	 */
	private void 
	Set_StrValue(ContentValues ctt_val,String fld,String str_val){
		if(null != str_val)
			ctt_val.put(fld, str_val);
	}
	/**
	 * Ints are always written, so a field left at 0 overwrites whatever the column held.
	 */
	private void 
	Set_IntValue(ContentValues ctt_val,String fld,int int_val){ctt_val.put(fld, int_val);}
	
	/**
	 * Builds a map keyed by device name. If two rows share a name, the row read later replaces the
	 * earlier one, so two rows named "A" give one map entry.
	 */
	public Map<String,AE_DevInfo>
	getMap(){
		SQLiteDatabase writableDatabase = null;
		writableDatabase = this.dbHelper.getReadableDatabase();
		String 		sql = null;
		Cursor 		cursor = null;
		Map<String,AE_DevInfo> devinfos = new HashMap<String,AE_DevInfo>();
		String   mUserID = null;
		String   mDevType = null;
		String   mAE_DevAddr = null;
		String   mAE_DevName = null;
		String   mAE_DevCode = null;
		int    mSynSerFlg = 0;
		AE_DevInfo baseinfo = null;
	  // If the database is not open, the empty map is returned.
	  if ( writableDatabase.isOpen() ){		
        sql = "select * from "+TABLE_NAME;
        cursor = writableDatabase.rawQuery(sql,null);
        while ( cursor.moveToNext() )	{
		  // These column names are literals that repeat the fld_ constants, so renaming a constant
		  // means editing these lines too.
		  mUserID = cursor.getString(cursor.getColumnIndex("UserID"));	  
		  mDevType = cursor.getString(cursor.getColumnIndex("DevType"));	  
		  mAE_DevAddr = cursor.getString(cursor.getColumnIndex("AE_DevAddr"));	  
		  mAE_DevName = cursor.getString(cursor.getColumnIndex("AE_DevName"));	  
		  mAE_DevCode = cursor.getString(cursor.getColumnIndex("AE_DevCode"));	  
		  mSynSerFlg = cursor.getInt(cursor.getColumnIndex("SynSerFlg"));		  
		  baseinfo = new AE_DevInfo();
		  baseinfo.mUserID = mUserID;
		  baseinfo.mDevType = mDevType;
		  baseinfo.mAE_DevAddr = mAE_DevAddr;
		  baseinfo.mAE_DevName = mAE_DevName;
		  baseinfo.mAE_DevCode = mAE_DevCode;
		  baseinfo.mSynSerFlg = mSynSerFlg;
		  devinfos.put(mAE_DevName,baseinfo);  		  
        }
        cursor.close();
	  }
	 	  
	  return devinfos;	
	}
	
	/**
	 * Same read as getMap, but every row is kept in cursor order, including rows with repeated
	 * names.
	 */
	public List<AE_DevInfo> getLists(){
		SQLiteDatabase writableDatabase = null;
		writableDatabase = this.dbHelper.getReadableDatabase();
		String 		sql = null;
		Cursor 		cursor = null;
		List<AE_DevInfo> devinfos = new ArrayList<AE_DevInfo>();
		String   mUserID = null;
		String   mDevType = null;
		String   mAE_DevAddr = null;
		String   mAE_DevName = null;
		String   mAE_DevCode = null;
		int    mSynSerFlg = 0;
		AE_DevInfo baseinfo = null;
	  if ( writableDatabase.isOpen() ){		
        sql = "select * from "+TABLE_NAME;
        cursor = writableDatabase.rawQuery(sql,null);
        while ( cursor.moveToNext() )	{
		  mUserID = cursor.getString(cursor.getColumnIndex("UserID"));	  
		  mDevType = cursor.getString(cursor.getColumnIndex("DevType"));	  
		  mAE_DevAddr = cursor.getString(cursor.getColumnIndex("AE_DevAddr"));	  
		  mAE_DevName = cursor.getString(cursor.getColumnIndex("AE_DevName"));	  
		  mAE_DevCode = cursor.getString(cursor.getColumnIndex("AE_DevCode"));	  
		  mSynSerFlg = cursor.getInt(cursor.getColumnIndex("SynSerFlg"));		  
		  baseinfo = new AE_DevInfo();
		  baseinfo.mUserID = mUserID;
		  baseinfo.mDevType = mDevType;
		  baseinfo.mAE_DevAddr = mAE_DevAddr;
		  baseinfo.mAE_DevName = mAE_DevName;
		  baseinfo.mAE_DevCode = mAE_DevCode;
		  baseinfo.mSynSerFlg = mSynSerFlg;
		  devinfos.add(baseinfo);
        }
        cursor.close();
	  }
	 	  
	  return devinfos;
	}
	
	/**
	 * Returns a new, empty AE_DevInfo rather than null when no row has the address, so use contain
	 * to tell a miss from a real row.
	 */
	public AE_DevInfo
	get(String AE_DevAddr){
		SQLiteDatabase writableDatabase = null;
		writableDatabase = this.dbHelper.getReadableDatabase();
		String 		sql = null;
		Cursor 		cursor = null;
		AE_DevInfo  baseinfo = new AE_DevInfo(); 
		if ( writableDatabase.isOpen() ){			
          sql = "select * from "+TABLE_NAME+" where "+fld_AE_DevAddr+" = ?";
          cursor = writableDatabase.rawQuery(sql,new String[]{AE_DevAddr});
          // Only the first matching row is copied; any further rows with the same address are
          // ignored.
          if ( (null != cursor) && cursor.moveToFirst() ){
    		  baseinfo.mUserID = cursor.getString(cursor.getColumnIndex("UserID"));	  
    		  baseinfo.mDevType = cursor.getString(cursor.getColumnIndex("DevType"));	  
    		  baseinfo.mAE_DevAddr = cursor.getString(cursor.getColumnIndex("AE_DevAddr"));	  
    		  baseinfo.mAE_DevName = cursor.getString(cursor.getColumnIndex("AE_DevName"));	  
    		  baseinfo.mAE_DevCode = cursor.getString(cursor.getColumnIndex("AE_DevCode"));	  
    		  baseinfo.mSynSerFlg = cursor.getInt(cursor.getColumnIndex("SynSerFlg"));		  
          }		  
          cursor.close();
		}
		
		return baseinfo;
	}
	
	/**
	 * True once the cursor yields at least one row whose address equals the argument.
	 */
	public boolean 
	contain(String AE_DevAddr){
		boolean res = false;
		SQLiteDatabase writableDatabase = null;
		writableDatabase = this.dbHelper.getReadableDatabase();
		String 		sql = null;
		Cursor 		cursor = null;
		if ( writableDatabase.isOpen() ){			
          sql = "select * from "+TABLE_NAME+" where "+fld_AE_DevAddr+" = ?";
          cursor = writableDatabase.rawQuery(sql,new String[]{AE_DevAddr});
          if ( (null != cursor) && cursor.moveToFirst() )
        	  res = true;
          cursor.close();
		}
		
		return res;
	}
	
	/**
	 * The AE_DevAddr argument selects the rows, while basinfo.mAE_DevAddr is written into them, so
	 * a different non-null address moves the record to a new address. Null string fields keep
	 * their stored values, but the sync flag is always overwritten.
	 */
	public void 
	update(String AE_DevAddr,AE_DevInfo basinfo){
	    SQLiteDatabase 	writableDatabase = null;
	    ContentValues 	ctt_val = new ContentValues();	    
	    
	    writableDatabase = this.dbHelper.getWritableDatabase();
	    Set_StrValue(ctt_val,fld_UserID,basinfo.mUserID);
	    Set_StrValue(ctt_val,fld_DevType,basinfo.mDevType);
	    Set_StrValue(ctt_val,fld_AE_DevAddr,basinfo.mAE_DevAddr);
	    Set_StrValue(ctt_val,fld_AE_DevName,basinfo.mAE_DevName);
	    Set_StrValue(ctt_val,fld_AE_DevCode,basinfo.mAE_DevCode);
	    Set_IntValue(ctt_val,fld_SynSerFlg,basinfo.mSynSerFlg);	    
	    if ( writableDatabase.isOpen() )
          writableDatabase.update(TABLE_NAME, ctt_val, fld_AE_DevAddr+" = ?", 
        		new String[]{ AE_DevAddr });
	}
	
	/**
	 * Each object becomes a separate update that matches rows by code and user id, not by address,
	 * and forces the sync flag to 1 whatever basinfo.mSynSerFlg holds. No transaction wraps the
	 * loop, so a failure partway leaves the earlier rows already updated.
	 */
	public void 
	updateList_SynSerFlg(List<AE_DevInfo> baseinfos){
	    SQLiteDatabase 	writableDatabase = null;
	    ContentValues 	ctt_val = null;	    
	    
	    writableDatabase = this.dbHelper.getWritableDatabase();
	    if ( writableDatabase.isOpen() )
	      for (AE_DevInfo basinfo : baseinfos){
	    	ctt_val = new ContentValues();  
    	    Set_StrValue(ctt_val,fld_UserID,basinfo.mUserID);
    	    Set_StrValue(ctt_val,fld_DevType,basinfo.mDevType);
    	    Set_StrValue(ctt_val,fld_AE_DevAddr,basinfo.mAE_DevAddr);
    	    Set_StrValue(ctt_val,fld_AE_DevName,basinfo.mAE_DevName);
    	    Set_StrValue(ctt_val,fld_AE_DevCode,basinfo.mAE_DevCode);
    	    Set_IntValue(ctt_val,fld_SynSerFlg,1);
          writableDatabase.update(TABLE_NAME, ctt_val, fld_AE_DevCode+" = ? and "+fld_UserID+" = ?", 
        		new String[]{ basinfo.mAE_DevCode,basinfo.mUserID });
	      }
	}
	
	/**
	 * Writes the caller's ContentValues unchanged to every row with the given address. An empty
	 * ContentValues makes SQLiteDatabase.update throw IllegalArgumentException.
	 */
	public void 
	update(String AE_DevAddr,ContentValues ctt_vals){
	    SQLiteDatabase 	writableDatabase = null;	
	    
	    writableDatabase = this.dbHelper.getWritableDatabase();
	    if ( writableDatabase.isOpen() )
          writableDatabase.update(TABLE_NAME, ctt_vals, fld_AE_DevAddr+" = ?", 
        		new String[]{ AE_DevAddr });
	}
	
	/**
	 * Removes every row whose address equals the argument; no match deletes nothing.
	 */
	public void 
	delete(String AE_DevAddr){
	    SQLiteDatabase 	writableDatabase = null;	
	    
	    writableDatabase = this.dbHelper.getWritableDatabase();
	    if ( writableDatabase.isOpen() )
          writableDatabase.delete(TABLE_NAME, fld_AE_DevAddr+" = ?", 
        		new String[]{ AE_DevAddr });
	}
	
	/**
	 * A null where clause deletes every row in the table.
	 */
	public void
	clean(){
		SQLiteDatabase writableDatabase = null;
		writableDatabase = this.dbHelper.getWritableDatabase();
	    if ( writableDatabase.isOpen() )
          writableDatabase.delete(TABLE_NAME, null, null );		
	}
	
	/**
	 * Always stores the sync flag as 0, ignoring basinfo.mSynSerFlg. SQLite's replace first
	 * removes any existing row that conflicts on a unique key, then inserts this one.
	 */
	public void 
	save(AE_DevInfo basinfo){
	   SQLiteDatabase 	writableDatabase = null;
	   ContentValues 	ctt_val = new ContentValues();	
       
	   writableDatabase = this.dbHelper.getWritableDatabase();	    
	   Set_StrValue(ctt_val,fld_UserID,basinfo.mUserID);
	   Set_StrValue(ctt_val,fld_DevType,basinfo.mDevType);
	   Set_StrValue(ctt_val,fld_AE_DevAddr,basinfo.mAE_DevAddr);
	   Set_StrValue(ctt_val,fld_AE_DevName,basinfo.mAE_DevName);
	   Set_StrValue(ctt_val,fld_AE_DevCode,basinfo.mAE_DevCode);
	   Set_IntValue(ctt_val,fld_SynSerFlg,0);
	   
	   if ( writableDatabase.isOpen() )
          writableDatabase.replace(TABLE_NAME, null, ctt_val );		
	}
	
	/**
	 * Replaces rows one at a time with each object's own sync flag. No transaction wraps the loop,
	 * so rows written before a failure stay written.
	 */
	public void 
	saveList(List<AE_DevInfo> basinfos){
	   SQLiteDatabase 	writableDatabase = null;
	   ContentValues 	ctt_val = null;	
       
	   writableDatabase = this.dbHelper.getWritableDatabase();
	   if ( writableDatabase.isOpen() )
	     for (AE_DevInfo basinfo : basinfos){
	    	ctt_val = new ContentValues();  
    	    Set_StrValue(ctt_val,fld_UserID,basinfo.mUserID);
    	    Set_StrValue(ctt_val,fld_DevType,basinfo.mDevType);
    	    Set_StrValue(ctt_val,fld_AE_DevAddr,basinfo.mAE_DevAddr);
    	    Set_StrValue(ctt_val,fld_AE_DevName,basinfo.mAE_DevName);
    	    Set_StrValue(ctt_val,fld_AE_DevCode,basinfo.mAE_DevCode);
    	    Set_IntValue(ctt_val,fld_SynSerFlg,basinfo.mSynSerFlg);
          writableDatabase.replace(TABLE_NAME, null, ctt_val );		
	     }
	}

}
