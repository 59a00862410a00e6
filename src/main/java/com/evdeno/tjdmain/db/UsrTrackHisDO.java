/*
 * Reads and writes rows of the UsrTrackHis SQLite table, each row holding a device code, a track
 * id, a record time, string columns Lon, Lat, Speed, Height, Angle and StarNum, and an integer
 * SynSerFlg. Each data method gets a database from the shared DbOpenHelper, checks that it is
 * open, and then runs one query or write. If the database is closed, reads return empty results
 * and writes do nothing. Reads copy each cursor row, column by column, into a
 * BaseDataList.UsrTrackHis. Writes build ContentValues through Set_StrValue and Set_IntValue, so
 * null string fields are left out. SynSerFlg is written as 0 by save and set to 1 by
 * updateList_SynSerFlg, while saveList and the first update keep whatever flag the caller passes.
 */
package com.evdeno.tjdmain.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evdeno.tjdmain.icentre.BaseDataList;
import com.evdeno.tjdmain.icentre.ICC;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no state besides the helper. Each call opens its own cursor and closes it before
 * returning, and no transaction spans more than one database call.
 */
public class UsrTrackHisDO
{
    public static final String TABLE_NAME = "UsrTrackHis";
    public static final String fldsort_iID = "iID";

    public static final String fld_AE_DevCode = "AE_DevCode";   //String
    public static final String fld_TrackID = "TrackID";   		//String
    public static final String fld_RcdTime = "RcdTime";   		//String
    public static final String fld_Lon = "Lon";   				//String
    public static final String fld_Lat = "Lat";   				//String
    public static final String fld_Speed = "Speed";   			//String
    public static final String fld_Height = "Height";   		//String
    public static final String fld_Angle = "Angle";   			//String
    public static final String fld_StarNum = "StarNum";   		//String
    /**
     * Stored as an integer. The shown writers put 0 (save), 1 (updateList_SynSerFlg) or the
     * caller's own value.
     */
    public static final String fld_SynSerFlg = "SynSerFlg";   	//int

    private DbOpenHelper dbHelper;

    public UsrTrackHisDO()
    {
        // The helper is kept for every later call, but getReadableDatabase or getWritableDatabase
        // is called again inside each method rather than once here.
        this.dbHelper = DbOpenHelper.getInstance(ICC.getApplctContext());
    }

    private void Set_StrValue(ContentValues tmpValues, String fldName, String Value)
    {
        // A null value is left out of the ContentValues entirely instead of being stored as SQL
        // NULL. On update the column keeps its old value; on replace it takes the column default.
        if (Value != null)
        {
            tmpValues.put(fldName,Value);
        }
    }

    private void Set_IntValue(ContentValues tmpValues, String fldName, int Value)
    {
        // Ints are always put, so SynSerFlg is written on every insert and update that goes
        // through these helpers.
        tmpValues.put(fldName,Value);
    }

    /**
     * Keys the result by device code, so if several rows share one code only one survives. Each
     * later row from the unordered select replaces the earlier entry: rows for A at 10:00 and at
     * 10:05 give a single entry for A, holding whichever row came back last. An empty table or a
     * closed database yields an empty map, never null.
     */
    public Map<String, BaseDataList.UsrTrackHis> getMap()
    {
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();

        Map<String, BaseDataList.UsrTrackHis> hisMap = new HashMap<>();

        if(db.isOpen())
        {
            Cursor cursor = db.rawQuery("select * from "+ TABLE_NAME, null);
            while(cursor.moveToNext())
            {
                String AE_DevCode = cursor.getString(cursor.getColumnIndex(fld_AE_DevCode));
                String TrackID = cursor.getString(cursor.getColumnIndex(fld_TrackID));
                String RcdTime = cursor.getString(cursor.getColumnIndex(fld_RcdTime));
                String Lon = cursor.getString(cursor.getColumnIndex(fld_Lon));
                String Lat = cursor.getString(cursor.getColumnIndex(fld_Lat));
                String Speed = cursor.getString(cursor.getColumnIndex(fld_Speed));
                String Height = cursor.getString(cursor.getColumnIndex(fld_Height));
                String Angle = cursor.getString(cursor.getColumnIndex(fld_Angle));
                String StarNum = cursor.getString(cursor.getColumnIndex(fld_StarNum));
                int SynSerFlg = cursor.getInt(cursor.getColumnIndex(fld_SynSerFlg));

                BaseDataList.UsrTrackHis his = new BaseDataList.UsrTrackHis();
                his.mAE_DevCode = AE_DevCode;
                his.mTrackID = TrackID;
                his.mRcdTime = RcdTime;
                his.mLon = Lon;
                his.mLat = Lat;
                his.mSpeed = Speed;
                his.mHeight = Height;
                his.mAngle = Angle;
                his.mStarNum = StarNum;
                his.mSynSerFlg = SynSerFlg;

                hisMap.put(AE_DevCode,his);
            }
            cursor.close();
        }
        return hisMap;
    }

    /**
     * Returns every row, duplicates of a device code included, unlike getMap. There is no ORDER
     * BY, so the order is whatever SQLite returns. An empty table or a closed database gives an
     * empty list.
     */
    public List<BaseDataList.UsrTrackHis> getLists()
    {
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();

        List<BaseDataList.UsrTrackHis> hisLists = new ArrayList<>();

        if(db.isOpen())
        {
            Cursor cursor = db.rawQuery("select * from "+ TABLE_NAME, null);
            while(cursor.moveToNext())
            {
                String AE_DevCode = cursor.getString(cursor.getColumnIndex(fld_AE_DevCode));
                String TrackID = cursor.getString(cursor.getColumnIndex(fld_TrackID));
                String RcdTime = cursor.getString(cursor.getColumnIndex(fld_RcdTime));
                String Lon = cursor.getString(cursor.getColumnIndex(fld_Lon));
                String Lat = cursor.getString(cursor.getColumnIndex(fld_Lat));
                String Speed = cursor.getString(cursor.getColumnIndex(fld_Speed));
                String Height = cursor.getString(cursor.getColumnIndex(fld_Height));
                String Angle = cursor.getString(cursor.getColumnIndex(fld_Angle));
                String StarNum = cursor.getString(cursor.getColumnIndex(fld_StarNum));
                int SynSerFlg = cursor.getInt(cursor.getColumnIndex(fld_SynSerFlg));

                BaseDataList.UsrTrackHis his = new BaseDataList.UsrTrackHis();
                his.mAE_DevCode = AE_DevCode;
                his.mTrackID = TrackID;
                his.mRcdTime = RcdTime;
                his.mLon = Lon;
                his.mLat = Lat;
                his.mSpeed = Speed;
                his.mHeight = Height;
                his.mAngle = Angle;
                his.mStarNum = StarNum;
                his.mSynSerFlg = SynSerFlg;

                hisLists.add(his);
            }
            cursor.close();
        }
        return hisLists;
    }

    /**
     * A trackID with no rows, or a closed database, gives an empty list rather than null.
     */
    public List<BaseDataList.UsrTrackHis> getLists(String trackID)
    {
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();

        List<BaseDataList.UsrTrackHis> hisLists = new ArrayList<>();

        if(db.isOpen())
        {
            // The argument is matched against the TrackID column, so this returns every point
            // whose track id equals trackID exactly.
            Cursor cursor = db.rawQuery("select * from "+ TABLE_NAME + " where "+fld_TrackID+" = ? ", new String[]{trackID});
            while(cursor.moveToNext())
            {
                String AE_DevCode = cursor.getString(cursor.getColumnIndex(fld_AE_DevCode));
                String TrackID = cursor.getString(cursor.getColumnIndex(fld_TrackID));
                String RcdTime = cursor.getString(cursor.getColumnIndex(fld_RcdTime));
                String Lon = cursor.getString(cursor.getColumnIndex(fld_Lon));
                String Lat = cursor.getString(cursor.getColumnIndex(fld_Lat));
                String Speed = cursor.getString(cursor.getColumnIndex(fld_Speed));
                String Height = cursor.getString(cursor.getColumnIndex(fld_Height));
                String Angle = cursor.getString(cursor.getColumnIndex(fld_Angle));
                String StarNum = cursor.getString(cursor.getColumnIndex(fld_StarNum));
                int SynSerFlg = cursor.getInt(cursor.getColumnIndex(fld_SynSerFlg));

                BaseDataList.UsrTrackHis his = new BaseDataList.UsrTrackHis();
                his.mAE_DevCode = AE_DevCode;
                his.mTrackID = TrackID;
                his.mRcdTime = RcdTime;
                his.mLon = Lon;
                his.mLat = Lat;
                his.mSpeed = Speed;
                his.mHeight = Height;
                his.mAngle = Angle;
                his.mStarNum = StarNum;
                his.mSynSerFlg = SynSerFlg;

                hisLists.add(his);
            }
            cursor.close();
        }
        return hisLists;
    }

    /**
     * Returns a fresh UsrTrackHis even when nothing matches, so a missing device code gives an
     * object with default fields rather than null; contain tells the two cases apart. When several
     * rows share the code, only the first row the cursor returns is copied.
     */
    public BaseDataList.UsrTrackHis get(String AE_DevCode)
    {
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        BaseDataList.UsrTrackHis his = new BaseDataList.UsrTrackHis();
        if(db.isOpen())
        {
            Cursor cursor = db.rawQuery("select * from "+ TABLE_NAME +" where "+ fld_AE_DevCode +" = ?", new String[]{AE_DevCode});
            if(cursor != null && cursor.moveToFirst())
            {
                // Named AE_DevCode1 to avoid the parameter name; it holds the code read back from
                // the row that the where clause matched.
                String AE_DevCode1 = cursor.getString(cursor.getColumnIndex(fld_AE_DevCode));
                String TrackID = cursor.getString(cursor.getColumnIndex(fld_TrackID));
                String RcdTime = cursor.getString(cursor.getColumnIndex(fld_RcdTime));
                String Lon = cursor.getString(cursor.getColumnIndex(fld_Lon));
                String Lat = cursor.getString(cursor.getColumnIndex(fld_Lat));
                String Speed = cursor.getString(cursor.getColumnIndex(fld_Speed));
                String Height = cursor.getString(cursor.getColumnIndex(fld_Height));
                String Angle = cursor.getString(cursor.getColumnIndex(fld_Angle));
                String StarNum = cursor.getString(cursor.getColumnIndex(fld_StarNum));
                int SynSerFlg = cursor.getInt(cursor.getColumnIndex(fld_SynSerFlg));

                his.mAE_DevCode = AE_DevCode1;
                his.mTrackID = TrackID;
                his.mRcdTime = RcdTime;
                his.mLon = Lon;
                his.mLat = Lat;
                his.mSpeed = Speed;
                his.mHeight = Height;
                his.mAngle = Angle;
                his.mStarNum = StarNum;
                his.mSynSerFlg = SynSerFlg;

            }
            cursor.close();
        }
        return his;
    }

    /**
     * Selects all matching rows but only checks whether a first one exists. It returns true for
     * one or many rows with that code, and false for none or for a closed database.
     */
    public boolean contain(String aeDevCode)
    {
        boolean flag = false;
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        if(db.isOpen())
        {
            Cursor cursor = db.rawQuery("select * from "+ TABLE_NAME +" where "+ fld_AE_DevCode +" = ?", new String[]{aeDevCode});
            if(cursor != null && cursor.moveToFirst())
            {
                flag = true;
            }
            cursor.close();
        }
        return flag;
    }

    /**
     * Writes every non-null string field of his, plus SynSerFlg, onto all rows whose device code
     * equals aeDevCode, not just one. Null fields keep their stored values. Because AE_DevCode is
     * among the written columns, passing a his whose mAE_DevCode differs from aeDevCode moves
     * those rows to the new code.
     */
    public void update(String aeDevCode, BaseDataList.UsrTrackHis his)
    {
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();

        Set_StrValue(values,fld_AE_DevCode,his.mAE_DevCode);
        Set_StrValue(values,fld_TrackID,his.mTrackID);
        Set_StrValue(values,fld_RcdTime,his.mRcdTime);
        Set_StrValue(values,fld_Lon,his.mLon);
        Set_StrValue(values,fld_Lat,his.mLat);
        Set_StrValue(values,fld_Speed,his.mSpeed);
        Set_StrValue(values,fld_Height,his.mHeight);
        Set_StrValue(values,fld_Angle,his.mAngle);
        Set_StrValue(values,fld_StarNum,his.mStarNum);

        Set_IntValue(values,fld_SynSerFlg,his.mSynSerFlg);

        // The ContentValues are built before this check, so a closed database just discards them.
        if(db.isOpen())
        {
            db.update(TABLE_NAME,values,fld_AE_DevCode + " = ?",new String[]{aeDevCode});
        }
    }


    /**
     * For each entry, rewrites the stored row matched by both device code and record time and
     * forces SynSerFlg to 1, whatever his.mSynSerFlg holds. The record time must equal the stored
     * string exactly, and an entry with no matching row changes nothing. Each update commits on
     * its own.
     */
    public void updateList_SynSerFlg(List<BaseDataList.UsrTrackHis> hisList)
    {
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        if(db.isOpen())
        {
            for(BaseDataList.UsrTrackHis his : hisList)
            {
                ContentValues values = new ContentValues();

                Set_StrValue(values,fld_AE_DevCode,his.mAE_DevCode);
                Set_StrValue(values,fld_TrackID,his.mTrackID);
                Set_StrValue(values,fld_RcdTime,his.mRcdTime);
                Set_StrValue(values,fld_Lon,his.mLon);
                Set_StrValue(values,fld_Lat,his.mLat);
                Set_StrValue(values,fld_Speed,his.mSpeed);
                Set_StrValue(values,fld_Height,his.mHeight);
                Set_StrValue(values,fld_Angle,his.mAngle);
                Set_StrValue(values,fld_StarNum,his.mStarNum);

                Set_IntValue(values,fld_SynSerFlg,1);

                // Matching on the pair of device code and record time singles out one point of a
                // device, whereas update matches on device code alone and touches all of that
                // device's rows.
                db.update(TABLE_NAME,values,fld_AE_DevCode + " = ? and "+fld_RcdTime+" = ?",new String[]{his.mAE_DevCode,his.mRcdTime});


            }

        }
    }

    /**
     * Applies caller-built ContentValues unchanged to every row with this device code, so only the
     * columns the caller put are touched.
     */
    public void update(String aeDevCode, ContentValues values)
    {
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        if(db.isOpen())
        {
            db.update(TABLE_NAME,values,fld_AE_DevCode + " = ?",new String[]{aeDevCode});
        }
    }

    /**
     * Removes every row for the device code, across all of its track ids.
     */
    public void delete(String aeDevCode)
    {
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        if(db.isOpen())
        {
            db.delete(TABLE_NAME,fld_AE_DevCode + " = ?",new String[]{aeDevCode});
        }
    }

    /**
     * A null where clause deletes all rows, emptying the table for every device.
     */
    public void clean()
    {
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        if(db.isOpen())
        {
            db.delete(TABLE_NAME,null,null);
        }
    }

    /**
     * Stores one row with SynSerFlg forced to 0, whatever his carries. replace inserts the row; if
     * it clashes with a unique or primary-key constraint of the table, SQLite first deletes the
     * clashing row, so saving an existing key overwrites it instead of failing.
     */
    public void save(BaseDataList.UsrTrackHis his)
    {
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();

        Set_StrValue(values,fld_AE_DevCode,his.mAE_DevCode);
        Set_StrValue(values,fld_TrackID,his.mTrackID);
        Set_StrValue(values,fld_RcdTime,his.mRcdTime);
        Set_StrValue(values,fld_Lon,his.mLon);
        Set_StrValue(values,fld_Lat,his.mLat);
        Set_StrValue(values,fld_Speed,his.mSpeed);
        Set_StrValue(values,fld_Height,his.mHeight);
        Set_StrValue(values,fld_Angle,his.mAngle);
        Set_StrValue(values,fld_StarNum,his.mStarNum);
        Set_IntValue(values,fld_SynSerFlg,0);

        if(db.isOpen())
        {
            db.replace(TABLE_NAME,null,values);
        }
    }

    /**
     * Works like save for each entry, except that SynSerFlg comes from the entry itself, so rows
     * read back and saved again keep their flag. Entries are written one at a time with no
     * enclosing transaction, so an exception midway leaves the earlier entries already stored.
     */
    public void saveList(List<BaseDataList.UsrTrackHis> hisList)
    {
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();

        if(db.isOpen())
        {
            for(BaseDataList.UsrTrackHis his : hisList)
            {
                ContentValues values = new ContentValues();

                Set_StrValue(values,fld_AE_DevCode,his.mAE_DevCode);
                Set_StrValue(values,fld_TrackID,his.mTrackID);
                Set_StrValue(values,fld_RcdTime,his.mRcdTime);
                Set_StrValue(values,fld_Lon,his.mLon);
                Set_StrValue(values,fld_Lat,his.mLat);
                Set_StrValue(values,fld_Speed,his.mSpeed);
                Set_StrValue(values,fld_Height,his.mHeight);
                Set_StrValue(values,fld_Angle,his.mAngle);
                Set_StrValue(values,fld_StarNum,his.mStarNum);

                Set_IntValue(values,fld_SynSerFlg,his.mSynSerFlg);

                db.replace(TABLE_NAME,null,values);
            }
        }
    }
}
