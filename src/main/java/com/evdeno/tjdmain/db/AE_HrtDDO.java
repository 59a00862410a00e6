/*
 * Stores and reads heart-rate measurement rows in one SQLite table, with a device code plus a
 * measurement time picking out a single row for the lookup and update methods. Each read method
 * runs a query on the readable database from the shared DbOpenHelper and copies every cursor row,
 * column by column, into a new AE_HrtDDat. When the database is not open or nothing matches, they
 * return an empty list or map, or null. Writes build ContentValues through the two Set_ helpers.
 * SynSerFlg is a flag that saveHeart writes as 0 for new rows and updateList_SynSerFlg sets to 1,
 * and saveHeart calls get first to choose between updating and inserting.
 */
package com.evdeno.tjdmain.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evdeno.tjdmain.icentre.BaseDataList.AE_HrtDDat;
import com.evdeno.tjdmain.icentre.ICC;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AE_HrtDDO {
    /**
     * Obtained once per instance from DbOpenHelper.getInstance with the application context, so
     * all instances share what that helper hands out; every method asks it for a readable or
     * writable database on each call.
     */
    private DbOpenHelper dbHelper;

    public AE_HrtDDO() {
        dbHelper = DbOpenHelper.getInstance(ICC.getApplctContext());
    }

    public static final String TABLE_NAME = "AE_HrtDDat";

    /**
     * Column names used to read cursors and build ContentValues; several queries below also spell
     * AE_DevCode, MsrTime and Date as literals inside the SQL, so renaming a column means changing
     * both places.
     */
    public static final String fld_AE_DevCode = "AE_DevCode";
    public static final String fld_MsrTime = "MsrTime";
    public static final String fld_Date = "Date";
    public static final String fld_Time = "Time";
    public static final String fld_MsrType = "MsrType";
    public static final String fld_HrtRate = "HrtRate";
    public static final String fld_SynSerFlg = "SynSerFlg";

    public static final String fldsort_iID = "iID";//表内排序字段

    /**
     * Skips null strings instead of putting a null, so in an update a null field leaves the stored
     * column as it was, and in an insert the column gets whatever the table gives it.
     */
    private void Set_StrValue(ContentValues values, String Fld, String Value) {
        if (Value != null)
            values.put(Fld, Value);
    }

    /**
     * The int flag is always put, so any update through these values overwrites SynSerFlg, even
     * when the caller's value is 0.
     */
    private void Set_IntValue(ContentValues values, String Fld, int Value) {
        values.put(Fld, Value);
    }

    /**
     * Builds the map from every row, keyed by device code, so when a device has several
     * measurements each later put replaces the earlier one and only one item per device survives;
     * with no ORDER BY, which row is kept depends on the order the cursor returns.
     */
    public Map<String, AE_HrtDDat> getMap() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        AE_HrtDDat item;
        Map<String, AE_HrtDDat> mapList = new HashMap<String, AE_HrtDDat>();
        if (db.isOpen()) {
            String sSql = "select * from " + TABLE_NAME;
            Cursor cursor = db.rawQuery(sSql, null);
            while (cursor.moveToNext()) {
                String sAE_DevCode = cursor.getString(cursor.getColumnIndex(fld_AE_DevCode));
                String sMsrTime = cursor.getString(cursor.getColumnIndex(fld_MsrTime));
                String sDate = cursor.getString(cursor.getColumnIndex(fld_Date));
                String sTime = cursor.getString(cursor.getColumnIndex(fld_Time));
                String sMsrType = cursor.getString(cursor.getColumnIndex(fld_MsrType));
                String sHrtRate = cursor.getString(cursor.getColumnIndex(fld_HrtRate));
                int iSynSerFlg = cursor.getInt(cursor.getColumnIndex(fld_SynSerFlg));
                item = new AE_HrtDDat();
                item.mAE_DevCode = sAE_DevCode;
                item.mMsrTime = sMsrTime;
                item.mDate = sDate;
                item.mTime = sTime;
                item.mMsrType = sMsrType;
                item.mHrtRate = sHrtRate;
                item.mSynSerFlg = iSynSerFlg;
                mapList.put(sAE_DevCode, item);
            }
            cursor.close();
        }
        return mapList;
    }

    /**
     * Returns every row of the table in cursor order, one item per row, with no filter or sort.
     */
    public List<AE_HrtDDat> getLists() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        AE_HrtDDat item;
        List<AE_HrtDDat> mapList = new ArrayList<AE_HrtDDat>();
        if (db.isOpen()) {
            String sSql = "select * from " + TABLE_NAME;
            Cursor cursor = db.rawQuery(sSql, null);
            while (cursor.moveToNext()) {
                String sAE_DevCode = cursor.getString(cursor.getColumnIndex(fld_AE_DevCode));
                String sMsrTime = cursor.getString(cursor.getColumnIndex(fld_MsrTime));
                String sDate = cursor.getString(cursor.getColumnIndex(fld_Date));
                String sTime = cursor.getString(cursor.getColumnIndex(fld_Time));
                String sMsrType = cursor.getString(cursor.getColumnIndex(fld_MsrType));
                String sHrtRate = cursor.getString(cursor.getColumnIndex(fld_HrtRate));
                int iSynSerFlg = cursor.getInt(cursor.getColumnIndex(fld_SynSerFlg));
                item = new AE_HrtDDat();
                item.mAE_DevCode = sAE_DevCode;
                item.mMsrTime = sMsrTime;
                item.mDate = sDate;
                item.mTime = sTime;
                item.mMsrType = sMsrType;
                item.mHrtRate = sHrtRate;
                item.mSynSerFlg = iSynSerFlg;
                mapList.add(item);
            }
            cursor.close();
        }
        return mapList;
    }
    /**
     * Returns the rows of one device on one exact Date value, newest first by MsrTime; both values
     * are bound as query arguments, so the Date string must match the stored form exactly.
     */
    public List<AE_HrtDDat> getListsNew(String dates,String queryDevCode ,int count) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        AE_HrtDDat item;
        List<AE_HrtDDat> mapList = new ArrayList<AE_HrtDDat>();
        if (db.isOpen()) {
            String sSql = "select * from " + TABLE_NAME + " where AE_DevCode = ? and Date= ? order by MsrTime desc";
            Cursor cursor = db.rawQuery(sSql, new String[]{queryDevCode,dates});
            while (cursor.moveToNext()) {
                String sAE_DevCode = cursor.getString(cursor.getColumnIndex(fld_AE_DevCode));
                String sMsrTime = cursor.getString(cursor.getColumnIndex(fld_MsrTime));
                String sDate = cursor.getString(cursor.getColumnIndex(fld_Date));
                String sTime = cursor.getString(cursor.getColumnIndex(fld_Time));
                String sMsrType = cursor.getString(cursor.getColumnIndex(fld_MsrType));
                String sHrtRate = cursor.getString(cursor.getColumnIndex(fld_HrtRate));
                int iSynSerFlg = cursor.getInt(cursor.getColumnIndex(fld_SynSerFlg));
                item = new AE_HrtDDat();
                item.mAE_DevCode = sAE_DevCode;
                item.mMsrTime = sMsrTime;
                item.mDate = sDate;
                item.mTime = sTime;
                item.mMsrType = sMsrType;
                item.mHrtRate = sHrtRate;
                item.mSynSerFlg = iSynSerFlg;
                mapList.add(item);
            }
            cursor.close();
        }
        return mapList;
    }

    /**
     * Returns the newest count rows of one device, ordered by MsrTime descending; count is
     * concatenated into the LIMIT clause, so count 5 yields at most five rows and count 0 yields
     * an empty list.
     */
    public List<AE_HrtDDat> getLists(String queryDevCode, int count) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        AE_HrtDDat item;
        List<AE_HrtDDat> mapList = new ArrayList<AE_HrtDDat>();
        if (db.isOpen()) {
            String sSql = "select * from " + TABLE_NAME + " where AE_DevCode = ? order by MsrTime desc limit "+count;
            Cursor cursor = db.rawQuery(sSql, new String[]{queryDevCode});
            while (cursor.moveToNext()) {
                String sAE_DevCode = cursor.getString(cursor.getColumnIndex(fld_AE_DevCode));
                String sMsrTime = cursor.getString(cursor.getColumnIndex(fld_MsrTime));
                String sDate = cursor.getString(cursor.getColumnIndex(fld_Date));
                String sTime = cursor.getString(cursor.getColumnIndex(fld_Time));
                String sMsrType = cursor.getString(cursor.getColumnIndex(fld_MsrType));
                String sHrtRate = cursor.getString(cursor.getColumnIndex(fld_HrtRate));
                int iSynSerFlg = cursor.getInt(cursor.getColumnIndex(fld_SynSerFlg));
                item = new AE_HrtDDat();
                item.mAE_DevCode = sAE_DevCode;
                item.mMsrTime = sMsrTime;
                item.mDate = sDate;
                item.mTime = sTime;
                item.mMsrType = sMsrType;
                item.mHrtRate = sHrtRate;
                item.mSynSerFlg = iSynSerFlg;
                mapList.add(item);
            }
            cursor.close();
        }
        return mapList;
    }
    /**
     * Returns one device's rows whose strftime-wrapped MsrTime lies between the wrapped start and
     * end values, both ends inclusive as BETWEEN is, sorted oldest first by MsrTime.
     */
    public List<AE_HrtDDat> getLists(String devCode, String startTime, String sndTime) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        AE_HrtDDat item;
        List<AE_HrtDDat> mapList = new ArrayList<AE_HrtDDat>();
        if (db.isOpen()) {
            String sSql = "select * from " + TABLE_NAME + " where AE_DevCode = ? and strftime(" + fld_MsrTime + ") between strftime(?) and strftime(?) order by MsrTime ASC";
            Cursor cursor = db.rawQuery(sSql, new String[]{devCode, startTime, sndTime});
            while (cursor.moveToNext()) {
                String sAE_DevCode = cursor.getString(cursor.getColumnIndex(fld_AE_DevCode));
                String sMsrTime = cursor.getString(cursor.getColumnIndex(fld_MsrTime));
                String sDate = cursor.getString(cursor.getColumnIndex(fld_Date));
                String sTime = cursor.getString(cursor.getColumnIndex(fld_Time));
                String sMsrType = cursor.getString(cursor.getColumnIndex(fld_MsrType));
                String sHrtRate = cursor.getString(cursor.getColumnIndex(fld_HrtRate));
                int iSynSerFlg = cursor.getInt(cursor.getColumnIndex(fld_SynSerFlg));
                item = new AE_HrtDDat();
                item.mAE_DevCode = sAE_DevCode;
                item.mMsrTime = sMsrTime;
                item.mDate = sDate;
                item.mTime = sTime;
                item.mMsrType = sMsrType;
                item.mHrtRate = sHrtRate;
                item.mSynSerFlg = iSynSerFlg;
                mapList.add(item);
            }
            cursor.close();
        }
        return mapList;
    }

    /**
     * Same range query as the three-string overload but tested on the Date column rather than
     * MsrTime, with results still sorted ascending by MsrTime.
     */
    public List<AE_HrtDDat> getLists(String devCode, String startDate, String sndDate, int count) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        AE_HrtDDat item;
        List<AE_HrtDDat> mapList = new ArrayList<AE_HrtDDat>();
        if (db.isOpen()) {
            String sSql = "select * from " + TABLE_NAME + " where AE_DevCode = ? and strftime(" + fld_Date + ") between strftime(?) and strftime(?) order by MsrTime ASC";
            Cursor cursor = db.rawQuery(sSql, new String[]{devCode, startDate, sndDate});
            while (cursor.moveToNext()) {
                String sAE_DevCode = cursor.getString(cursor.getColumnIndex(fld_AE_DevCode));
                String sMsrTime = cursor.getString(cursor.getColumnIndex(fld_MsrTime));
                String sDate = cursor.getString(cursor.getColumnIndex(fld_Date));
                String sTime = cursor.getString(cursor.getColumnIndex(fld_Time));
                String sMsrType = cursor.getString(cursor.getColumnIndex(fld_MsrType));
                String sHrtRate = cursor.getString(cursor.getColumnIndex(fld_HrtRate));
                int iSynSerFlg = cursor.getInt(cursor.getColumnIndex(fld_SynSerFlg));
                item = new AE_HrtDDat();
                item.mAE_DevCode = sAE_DevCode;
                item.mMsrTime = sMsrTime;
                item.mDate = sDate;
                item.mTime = sTime;
                item.mMsrType = sMsrType;
                item.mHrtRate = sHrtRate;
                item.mSynSerFlg = iSynSerFlg;
                mapList.add(item);
            }
            cursor.close();
        }
        return mapList;
    }

    /**
     * Looks up the row for one device and one exact MsrTime; if several rows matched, only the
     * first the cursor returns is read, and null comes back when none match or the database is not
     * open.
     */
    public AE_HrtDDat get(String devCode, String time) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        AE_HrtDDat item = null;
        if (db.isOpen()) {
            String query = "select * from " + TABLE_NAME + " where AE_DevCode = ? and MsrTime = ?";
            Cursor cursor = db.rawQuery(query, new String[]{devCode, time});
            if (null != cursor && cursor.moveToFirst()) {
                item = new AE_HrtDDat();
                String sAE_DevCode = cursor.getString(cursor.getColumnIndex(fld_AE_DevCode));
                String sMsrTime = cursor.getString(cursor.getColumnIndex(fld_MsrTime));
                String sDate = cursor.getString(cursor.getColumnIndex(fld_Date));
                String sTime = cursor.getString(cursor.getColumnIndex(fld_Time));
                String sMsrType = cursor.getString(cursor.getColumnIndex(fld_MsrType));
                String sHrtRate = cursor.getString(cursor.getColumnIndex(fld_HrtRate));
                int iSynSerFlg = cursor.getInt(cursor.getColumnIndex(fld_SynSerFlg));
                item.mAE_DevCode = sAE_DevCode;
                item.mMsrTime = sMsrTime;
                item.mDate = sDate;
                item.mTime = sTime;
                item.mMsrType = sMsrType;
                item.mHrtRate = sHrtRate;
                item.mSynSerFlg = iSynSerFlg;
            }
            cursor.close();
        }
        return item;
    }
    /**
     * Picks the single row with the greatest MsrTime among one device's rows on the given Date,
     * via descending order plus LIMIT 1; returns null for a day with no rows.
     */
    public AE_HrtDDat getMaxOfDate(String devCode, String date) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        AE_HrtDDat item = null;
        if (db.isOpen()) {
            String query = "select * from " + TABLE_NAME + " where AE_DevCode = ? and Date = ? order by MsrTime desc limit 1";
            Cursor cursor = db.rawQuery(query, new String[]{devCode, date});
            if (null != cursor && cursor.moveToFirst()) {
                item = new AE_HrtDDat();
                String sAE_DevCode = cursor.getString(cursor.getColumnIndex(fld_AE_DevCode));
                String sMsrTime = cursor.getString(cursor.getColumnIndex(fld_MsrTime));
                String sDate = cursor.getString(cursor.getColumnIndex(fld_Date));
                String sTime = cursor.getString(cursor.getColumnIndex(fld_Time));
                String sMsrType = cursor.getString(cursor.getColumnIndex(fld_MsrType));
                String sHrtRate = cursor.getString(cursor.getColumnIndex(fld_HrtRate));
                int iSynSerFlg = cursor.getInt(cursor.getColumnIndex(fld_SynSerFlg));
                item.mAE_DevCode = sAE_DevCode;
                item.mMsrTime = sMsrTime;
                item.mDate = sDate;
                item.mTime = sTime;
                item.mMsrType = sMsrType;
                item.mHrtRate = sHrtRate;
                item.mSynSerFlg = iSynSerFlg;
            }
            cursor.close();
        }
        return item;
    }
    /**
     * Rows are matched by the devCode and sMsrTime arguments, not by the item's own key fields, so
     * an item carrying a different device code or time moves the matched row to those new key
     * values.
     */
    public void update(String devCode, String sMsrTime, AE_HrtDDat item) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        Set_StrValue(values, fld_AE_DevCode, item.mAE_DevCode);
        Set_StrValue(values, fld_MsrTime, item.mMsrTime);
        Set_StrValue(values, fld_Date, item.mDate);
        Set_StrValue(values, fld_Time, item.mTime);
        Set_StrValue(values, fld_MsrType, item.mMsrType);
        Set_StrValue(values, fld_HrtRate, item.mHrtRate);
        Set_IntValue(values,fld_SynSerFlg ,item.mSynSerFlg);
        // The values are built before this check, so when the database is not open the call does
        // nothing and reports nothing.
        if (db.isOpen()) {
            db.update(TABLE_NAME, values, fld_AE_DevCode + " = ? and "+fld_MsrTime+" = ?", new String[]{devCode,sMsrTime});
        }
    }
    /**
     * For each item, rewrites its non-null fields and forces SynSerFlg to 1 on the row matching
     * that item's own device code and MsrTime; items with no matching row change nothing.
     */
    public void updateList_SynSerFlg( List<AE_HrtDDat> lists){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            for (AE_HrtDDat item : lists){
                ContentValues values = new ContentValues();
                Set_StrValue(values, fld_AE_DevCode, item.mAE_DevCode);
                Set_StrValue(values, fld_MsrTime, item.mMsrTime);
                Set_StrValue(values, fld_Date, item.mDate);
                Set_StrValue(values, fld_Time, item.mTime);
                Set_StrValue(values, fld_MsrType, item.mMsrType);
                Set_StrValue(values, fld_HrtRate, item.mHrtRate);
                Set_IntValue(values,fld_SynSerFlg ,1);
                db.update(TABLE_NAME, values, fld_AE_DevCode + " = ? and "+fld_MsrTime+" = ?", new String[]{item.mAE_DevCode,item.mMsrTime});
            }
        }
    }

    /**
     * Applies the given values to every row of the device, not to one measurement, so a value put
     * here, such as SynSerFlg, changes all of that device's rows at once.
     */
    public void update(String devCode, ContentValues item) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            db.update(TABLE_NAME, item, fld_AE_DevCode + " = ?", new String[]{devCode});
        }
    }

    /**
     * Deletes the rows of this device only.
     */
    public void delete(String devCode) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Removes every measurement stored for the device; when no row has that code the delete
        // simply affects nothing.
        if (db.isOpen()) {
            db.delete(TABLE_NAME, fld_AE_DevCode + " = ?", new String[]{devCode});
        }
    }

    /**
     * Works as an upsert keyed by device code and MsrTime: an existing row keeps its stored
     * SynSerFlg, while a new row starts at 0.
     */
    public void saveHeart(AE_HrtDDat item) {
        AE_HrtDDat existing = get(item.mAE_DevCode, item.mMsrTime);
        if (existing != null) {
            // Copying the stored flag into the item before updating keeps a re-save from resetting
            // it, because the update always writes SynSerFlg; for example, a row already at 1
            // stays at 1 when the same measurement arrives again.
            item.mSynSerFlg = existing.mSynSerFlg;
            update(item.mAE_DevCode, item.mMsrTime, item);
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        Set_StrValue(values, fld_AE_DevCode, item.mAE_DevCode);
        Set_StrValue(values, fld_MsrTime, item.mMsrTime);
        Set_StrValue(values, fld_Date, item.mDate);
        Set_StrValue(values, fld_Time, item.mTime);
        Set_StrValue(values, fld_MsrType, item.mMsrType);
        Set_StrValue(values, fld_HrtRate, item.mHrtRate);
        Set_IntValue(values, fld_SynSerFlg ,0);
        if (db.isOpen()) {
            // Only reached when get found no row; REPLACE inserts, and if the table's constraints
            // reject the new row SQLite first deletes the conflicting row, so the insert does not
            // fail on such a clash.
            db.replace(TABLE_NAME, null, values);
        }
    }


    /**
     * Writes each item with REPLACE without first looking it up, and SynSerFlg is left out of the
     * values, so every row written here gets the column's default flag rather than a flag carried
     * over from an earlier row.
     */
    public void saveList(List<AE_HrtDDat> items) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            // No transaction is opened, so each replace commits on its own; if one item fails, the
            // items before it stay stored.
            for (AE_HrtDDat item : items) {
                ContentValues values = new ContentValues();
                Set_StrValue(values, fld_AE_DevCode, item.mAE_DevCode);
                Set_StrValue(values, fld_MsrTime, item.mMsrTime);
                Set_StrValue(values, fld_Date, item.mDate);
                Set_StrValue(values, fld_Time, item.mTime);
                Set_StrValue(values, fld_MsrType, item.mMsrType);
                Set_StrValue(values, fld_HrtRate, item.mHrtRate);
                db.replace(TABLE_NAME, null, values);
            }
        }
    }

}
