/*
 * Reads and writes rows of the AE_BldPrsDDat SQLite table and maps them to and from
 * BaseDataList.AE_BldPrsDDat objects. Each row holds a device code, a date, a measurement time,
 * two pressure strings and a sync flag. Every read opens the database through the helper, runs a
 * query, copies each cursor row into a new object field by field and then closes the cursor.
 * Writes build ContentValues through two helpers, and string fields that are null are left out.
 * Most writes find a row by device code plus MsrTime: save looks a row up by that pair and then
 * updates it or inserts a new one with the sync flag cleared, and updateList_SynSerFlg sets that
 * flag to 1 for a batch.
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

public class AE_BldPrsDDO {
    /**
     * Obtained in the constructor from DbOpenHelper.getInstance with the application context from
     * ICC; every method opens its readable or writable database through it.
     */
    private DbOpenHelper dbHelper = null;

    /**
     * Queries build their SQL by concatenating this name, so it must match the table the helper
     * creates.
     */
    public static final String TABLE_NAME = "AE_BldPrsDDat";

    public static final String fldsort_iID = "iID";
    /**
     * These constants are used to read cursor columns and to key ContentValues, but the WHERE
     * clauses spell AE_DevCode, Date and MsrTime as literals, so renaming a constant alone would
     * not change those filters.
     */
    public static final String fld_AE_DevCode = "AE_DevCode";
    public static final String fld_Date = "Date";
    public static final String fld_MsrTime = "MsrTime";
    public static final String fld_HPress = "HPress";
    public static final String fld_LPress = "LPress";
    /**
     * Read as an int; save writes 0 on insert and updateList_SynSerFlg writes 1, while update and
     * saveList copy the value from the object.
     */
    public static final String fld_SynSerFlg = "SynSerFlg";

    public AE_BldPrsDDO() {
        dbHelper = DbOpenHelper.getInstance(ICC.getApplctContext());
    }


    /**
     * Puts the value only when it is non-null, so a null field is absent from the ContentValues:
     * on an update that column keeps its stored value, and on an insert it gets the column's
     * default.
     */
    private void Set_StrValue(ContentValues contentValues,String fldstr,String value)
    {
        if (value != null) {
            contentValues.put(fldstr, value);
        }
    }

    /**
     * Always puts the value, since a primitive int cannot be null; the sync flag is therefore
     * written on every update and insert built here.
     */
    private void Set_IntValue(ContentValues contentValues,String fldstr,int value)
    {
        contentValues.put(fldstr,value);
    }


    /**
     * Returns every row keyed by device code. Because HashMap.put replaces an existing key, a
     * device with several rows keeps only the one the cursor returns last; e.g. rows (A, t1) then
     * (A, t2) leave one entry for A holding t2. If the database is not open the map is empty.
     */
    public Map<String, BaseDataList.AE_BldPrsDDat> getMap() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Map<String, BaseDataList.AE_BldPrsDDat> BldPrsDDatMap = new HashMap<String, BaseDataList.AE_BldPrsDDat>();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from " + TABLE_NAME, null);
            while (cursor.moveToNext()) {
                String AE_DevCode = cursor.getString(cursor.getColumnIndex(fld_AE_DevCode));
                String Date = cursor.getString(cursor.getColumnIndex(fld_Date));
                String MsrTime = cursor.getString(cursor.getColumnIndex(fld_MsrTime));
                String HPress = cursor.getString(cursor.getColumnIndex(fld_HPress));
                String LPress = cursor.getString(cursor.getColumnIndex(fld_LPress));
                int SynSerFlg = cursor.getInt(cursor.getColumnIndex(fld_SynSerFlg));
                BaseDataList.AE_BldPrsDDat BldPrsDDat = new BaseDataList.AE_BldPrsDDat();
                BldPrsDDat.mAE_DevCode = AE_DevCode;
                BldPrsDDat.mDate = Date;
                BldPrsDDat.mMsrTime = MsrTime;
                BldPrsDDat.mHPress = HPress;
                BldPrsDDat.mLPress = LPress;
                BldPrsDDat.mSynSerFlg = SynSerFlg;
                BldPrsDDatMap.put(AE_DevCode, BldPrsDDat);
            }
            cursor.close();
        }
        return BldPrsDDatMap;
    }

    /**
     * Returns all rows in the order the query yields them, with no filter or ordering; the list is
     * empty when the database is not open.
     */
    public List<BaseDataList.AE_BldPrsDDat> getLists() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        List<BaseDataList.AE_BldPrsDDat> BldPrsDDatList = new ArrayList<BaseDataList.AE_BldPrsDDat>();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from " + TABLE_NAME, null);
            while (cursor.moveToNext()) {
                String AE_DevCode = cursor.getString(cursor.getColumnIndex(fld_AE_DevCode));
                String Date = cursor.getString(cursor.getColumnIndex(fld_Date));
                String MsrTime = cursor.getString(cursor.getColumnIndex(fld_MsrTime));
                String HPress = cursor.getString(cursor.getColumnIndex(fld_HPress));
                String LPress = cursor.getString(cursor.getColumnIndex(fld_LPress));
                int SynSerFlg = cursor.getInt(cursor.getColumnIndex(fld_SynSerFlg));
                BaseDataList.AE_BldPrsDDat BldPrsDDat = new BaseDataList.AE_BldPrsDDat();
                BldPrsDDat.mAE_DevCode = AE_DevCode;
                BldPrsDDat.mDate = Date;
                BldPrsDDat.mMsrTime = MsrTime;
                BldPrsDDat.mHPress = HPress;
                BldPrsDDat.mLPress = LPress;
                BldPrsDDat.mSynSerFlg = SynSerFlg;
                BldPrsDDatList.add(BldPrsDDat);
            }
            cursor.close();
        }
        return BldPrsDDatList;
    }

    /**
     * Selects rows for one device whose Date equals the given string exactly, newest MsrTime
     * first; the ordering compares MsrTime values as stored, so text values sort by character.
     */
    public List<BaseDataList.AE_BldPrsDDat> getListsNew(String devcode, String date, int cnt) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        List<BaseDataList.AE_BldPrsDDat> BldPrsDDatList = new ArrayList<BaseDataList.AE_BldPrsDDat>();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where AE_DevCode = ? and Date= ? order by MsrTime desc", new String[]{devcode,date});
            while (cursor.moveToNext()) {
                String AE_DevCode = cursor.getString(cursor.getColumnIndex(fld_AE_DevCode));
                String Date = cursor.getString(cursor.getColumnIndex(fld_Date));
                String MsrTime = cursor.getString(cursor.getColumnIndex(fld_MsrTime));
                String HPress = cursor.getString(cursor.getColumnIndex(fld_HPress));
                String LPress = cursor.getString(cursor.getColumnIndex(fld_LPress));
                int SynSerFlg = cursor.getInt(cursor.getColumnIndex(fld_SynSerFlg));
                BaseDataList.AE_BldPrsDDat BldPrsDDat = new BaseDataList.AE_BldPrsDDat();
                BldPrsDDat.mAE_DevCode = AE_DevCode;
                BldPrsDDat.mDate = Date;
                BldPrsDDat.mMsrTime = MsrTime;
                BldPrsDDat.mHPress = HPress;
                BldPrsDDat.mLPress = LPress;
                BldPrsDDat.mSynSerFlg = SynSerFlg;
                BldPrsDDatList.add(BldPrsDDat);
            }
            cursor.close();
        }
        return BldPrsDDatList;
    }

    /**
     * Returns at most cnt rows for the device, newest MsrTime first; e.g. cnt 5 with twelve stored
     * rows yields the five highest MsrTime values. The limit is appended as a number to the SQL
     * rather than bound as an argument.
     */
    public List<BaseDataList.AE_BldPrsDDat> getLists(String devcode, int cnt) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        List<BaseDataList.AE_BldPrsDDat> BldPrsDDatList = new ArrayList<BaseDataList.AE_BldPrsDDat>();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where AE_DevCode = ? order by MsrTime desc limit "+cnt, new String[]{devcode});
            while (cursor.moveToNext()) {
                String AE_DevCode = cursor.getString(cursor.getColumnIndex(fld_AE_DevCode));
                String Date = cursor.getString(cursor.getColumnIndex(fld_Date));
                String MsrTime = cursor.getString(cursor.getColumnIndex(fld_MsrTime));
                String HPress = cursor.getString(cursor.getColumnIndex(fld_HPress));
                String LPress = cursor.getString(cursor.getColumnIndex(fld_LPress));
                int SynSerFlg = cursor.getInt(cursor.getColumnIndex(fld_SynSerFlg));
                BaseDataList.AE_BldPrsDDat BldPrsDDat = new BaseDataList.AE_BldPrsDDat();
                BldPrsDDat.mAE_DevCode = AE_DevCode;
                BldPrsDDat.mDate = Date;
                BldPrsDDat.mMsrTime = MsrTime;
                BldPrsDDat.mHPress = HPress;
                BldPrsDDat.mLPress = LPress;
                BldPrsDDat.mSynSerFlg = SynSerFlg;
                BldPrsDDatList.add(BldPrsDDat);
            }
            cursor.close();
        }
        return BldPrsDDatList;
    }

    /**
     * Selects one device's rows whose MsrTime falls between StartDate and EndDate, oldest first;
     * SQL BETWEEN includes both ends. Both the column and the two bounds pass through strftime
     * before the comparison.
     */
    public List<BaseDataList.AE_BldPrsDDat> getLists(String AE_DevCode, String StartDate, String EndDate) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        List<BaseDataList.AE_BldPrsDDat> BPMDDatList = new ArrayList<BaseDataList.AE_BldPrsDDat>();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from " + TABLE_NAME
                    + " where AE_DevCode = ? and strftime(MsrTime) between strftime(?) and strftime(?) order by MsrTime ASC", new String[]{AE_DevCode,StartDate,EndDate});
            while (cursor.moveToNext()) {
                // Named with a suffix because the parameter already uses AE_DevCode; given the
                // WHERE clause its value equals that parameter.
                String AE_DevCode2 = cursor.getString(cursor.getColumnIndex(fld_AE_DevCode));
                String Date = cursor.getString(cursor.getColumnIndex(fld_Date));
                String MsrTime = cursor.getString(cursor.getColumnIndex(fld_MsrTime));
                String HPress = cursor.getString(cursor.getColumnIndex(fld_HPress));
                String LPress = cursor.getString(cursor.getColumnIndex(fld_LPress));
                int SynSerFlg = cursor.getInt(cursor.getColumnIndex(fld_SynSerFlg));
                BaseDataList.AE_BldPrsDDat BPMDDat = new BaseDataList.AE_BldPrsDDat();
                BPMDDat.mAE_DevCode = AE_DevCode2;
                BPMDDat.mDate = Date;
                BPMDDat.mMsrTime = MsrTime;
                BPMDDat.mHPress = HPress;
                BPMDDat.mLPress = LPress;
                BPMDDat.mSynSerFlg = SynSerFlg;
                BPMDDatList.add(BPMDDat);
            }
            cursor.close();
        }
        return BPMDDatList;
    }

    /**
     * Works like the three-argument form except that the range test is applied to the Date column
     * instead of MsrTime, so whole dates are matched while results are still ordered by MsrTime
     * ascending.
     */
    public List<BaseDataList.AE_BldPrsDDat> getLists(String AE_DevCode, String StartDate, String EndDate, int CurMode) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        List<BaseDataList.AE_BldPrsDDat> BPMDDatList = new ArrayList<BaseDataList.AE_BldPrsDDat>();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from " + TABLE_NAME
                    + " where AE_DevCode = ? and strftime(Date) between strftime(?) and strftime(?) order by MsrTime ASC", new String[]{AE_DevCode,StartDate,EndDate});
            while (cursor.moveToNext()) {
                String AE_DevCode2 = cursor.getString(cursor.getColumnIndex(fld_AE_DevCode));
                String Date = cursor.getString(cursor.getColumnIndex(fld_Date));
                String MsrTime = cursor.getString(cursor.getColumnIndex(fld_MsrTime));
                String HPress = cursor.getString(cursor.getColumnIndex(fld_HPress));
                String LPress = cursor.getString(cursor.getColumnIndex(fld_LPress));
                int SynSerFlg = cursor.getInt(cursor.getColumnIndex(fld_SynSerFlg));
                BaseDataList.AE_BldPrsDDat BPMDDat = new BaseDataList.AE_BldPrsDDat();
                BPMDDat.mAE_DevCode = AE_DevCode2;
                BPMDDat.mDate = Date;
                BPMDDat.mMsrTime = MsrTime;
                BPMDDat.mHPress = HPress;
                BPMDDat.mLPress = LPress;
                BPMDDat.mSynSerFlg = SynSerFlg;
                BPMDDatList.add(BPMDDat);
            }
            cursor.close();
        }
        return BPMDDatList;
    }

    /**
     * Looks up one row by device code and an exact MsrTime string, as the second argument is
     * compared to MsrTime; returns null when no row matches or the database is not open. If
     * several rows share the pair, the first the cursor returns is used.
     */
    public BaseDataList.AE_BldPrsDDat get(String AE_DevCode, String BldPrsDate) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        BaseDataList.AE_BldPrsDDat BldPrsDDat = null;
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where AE_DevCode = ? and MsrTime = ?", new String[]{AE_DevCode, BldPrsDate});
            // moveToFirst returns false on an empty result, which leaves the returned object null.
            if(cursor != null && cursor.moveToFirst()){
                BldPrsDDat = new BaseDataList.AE_BldPrsDDat();
                String AE_DevCode2 = cursor.getString(cursor.getColumnIndex(fld_AE_DevCode));
                String Date = cursor.getString(cursor.getColumnIndex(fld_Date));
                String MsrTime = cursor.getString(cursor.getColumnIndex(fld_MsrTime));
                String HPress = cursor.getString(cursor.getColumnIndex(fld_HPress));
                String LPress = cursor.getString(cursor.getColumnIndex(fld_LPress));
                int SynSerFlg = cursor.getInt(cursor.getColumnIndex(fld_SynSerFlg));
                BldPrsDDat.mAE_DevCode = AE_DevCode2;
                BldPrsDDat.mDate = Date;
                BldPrsDDat.mMsrTime = MsrTime;
                BldPrsDDat.mHPress = HPress;
                BldPrsDDat.mLPress = LPress;
                BldPrsDDat.mSynSerFlg = SynSerFlg;
            }
            cursor.close();
        }
        return BldPrsDDat;
    }

    /**
     * Returns the row with the greatest MsrTime for the device on the given Date, using descending
     * order with limit 1, or null if that date has no rows.
     */
    public BaseDataList.AE_BldPrsDDat getMaxOfDate(String AE_DevCode, String Date) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        BaseDataList.AE_BldPrsDDat BldPrsDDat = null;
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where AE_DevCode = ? and Date = ? order by MsrTime desc limit 1", new String[]{AE_DevCode, Date});
            if(cursor != null && cursor.moveToFirst()){
                BldPrsDDat = new BaseDataList.AE_BldPrsDDat();
                String AE_DevCode2 = cursor.getString(cursor.getColumnIndex(fld_AE_DevCode));
                String Date2 = cursor.getString(cursor.getColumnIndex(fld_Date));
                String MsrTime = cursor.getString(cursor.getColumnIndex(fld_MsrTime));
                String HPress = cursor.getString(cursor.getColumnIndex(fld_HPress));
                String LPress = cursor.getString(cursor.getColumnIndex(fld_LPress));
                int SynSerFlg = cursor.getInt(cursor.getColumnIndex(fld_SynSerFlg));
                BldPrsDDat.mAE_DevCode = AE_DevCode2;
                BldPrsDDat.mDate = Date2;
                BldPrsDDat.mMsrTime = MsrTime;
                BldPrsDDat.mHPress = HPress;
                BldPrsDDat.mLPress = LPress;
                BldPrsDDat.mSynSerFlg = SynSerFlg;
            }
            cursor.close();
        }
        return BldPrsDDat;
    }

    /**
     * Rewrites the rows matching the given device code and MsrTime with the object's fields. The
     * match keys come from the arguments, not the object, so an object whose mMsrTime differs
     * moves the matched row to that new time. Null string fields keep their stored values, while
     * the sync flag is always overwritten with mSynSerFlg. Nothing is written when the database is
     * not open.
     */
    public void update(String AE_DevCode, String BldPrsTime, BaseDataList.AE_BldPrsDDat BldPrsDDat) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        Set_StrValue(contentValues, fld_AE_DevCode, BldPrsDDat.mAE_DevCode);
        Set_StrValue(contentValues, fld_Date, BldPrsDDat.mDate);
        Set_StrValue(contentValues, fld_MsrTime, BldPrsDDat.mMsrTime);
        Set_StrValue(contentValues, fld_HPress, BldPrsDDat.mHPress);
        Set_StrValue(contentValues, fld_LPress, BldPrsDDat.mLPress);
        Set_IntValue(contentValues, fld_SynSerFlg, BldPrsDDat.mSynSerFlg);

        if (db.isOpen()) {
            db.update(TABLE_NAME, contentValues, "AE_DevCode = ? and MsrTime = ?", new String[]{AE_DevCode, BldPrsTime});
        }
    }

    /**
     * Marks each listed row as synced by writing SynSerFlg 1, matching on the object's own device
     * code and MsrTime; the other non-null fields are written back as well. An object with no
     * matching row changes nothing.
     */
    public void updateList_SynSerFlg(List<BaseDataList.AE_BldPrsDDat> BldPrsDDatList) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            ContentValues contentValues ;
            for (BaseDataList.AE_BldPrsDDat BldPrsDDat : BldPrsDDatList) {
                contentValues = new ContentValues();
                Set_StrValue(contentValues, fld_AE_DevCode, BldPrsDDat.mAE_DevCode);
                Set_StrValue(contentValues, fld_Date, BldPrsDDat.mDate);
                Set_StrValue(contentValues, fld_MsrTime, BldPrsDDat.mMsrTime);
                Set_StrValue(contentValues, fld_HPress, BldPrsDDat.mHPress);
                Set_StrValue(contentValues, fld_LPress, BldPrsDDat.mLPress);
                Set_IntValue(contentValues, fld_SynSerFlg, 1);
                db.update(TABLE_NAME, contentValues, "AE_DevCode = ? and MsrTime = ?", new String[]{BldPrsDDat.mAE_DevCode, BldPrsDDat.mMsrTime});
            }
        }
    }

    /**
     * Applies the caller's ContentValues to every row of the device, not to one measurement; the
     * caller decides which columns change.
     */
    public void update(String AE_DevCode, ContentValues contentValues) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            db.update(TABLE_NAME, contentValues, "AE_DevCode = ?", new String[]{AE_DevCode});
        }
    }

    /**
     * Removes all rows of the device, across every date and time.
     */
    public void delete(String AE_DevCode) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            db.delete(TABLE_NAME, "AE_DevCode = ?", new String[]{AE_DevCode});
        }
    }

    /**
     * Upserts one measurement. It first calls get with the device code and MsrTime; if a row
     * exists it delegates to update, which keeps the object's mSynSerFlg. Otherwise it inserts
     * with SynSerFlg forced to 0, so a new measurement starts unsynced whatever the object holds.
     * The lookup and the write are separate calls, not one transaction.
     */
    public void save(BaseDataList.AE_BldPrsDDat BldPrsDDat){
        BaseDataList.AE_BldPrsDDat BldPrsDDat_ = get(BldPrsDDat.mAE_DevCode,BldPrsDDat.mMsrTime);
        if (BldPrsDDat_ != null) {
            update(BldPrsDDat.mAE_DevCode,BldPrsDDat.mMsrTime, BldPrsDDat);
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        Set_StrValue(contentValues, fld_AE_DevCode, BldPrsDDat.mAE_DevCode);
        Set_StrValue(contentValues, fld_Date, BldPrsDDat.mDate);
        Set_StrValue(contentValues, fld_MsrTime, BldPrsDDat.mMsrTime);
        Set_StrValue(contentValues, fld_HPress, BldPrsDDat.mHPress);
        Set_StrValue(contentValues, fld_LPress, BldPrsDDat.mLPress);
        Set_IntValue(contentValues, fld_SynSerFlg, 0);
        if (db.isOpen()) {
            // replace inserts the row, or replaces an existing row when the new values conflict
            // with a unique constraint.
            db.replace(TABLE_NAME, null, contentValues);
        }
    }

    /**
     * Writes each object with replace and no prior lookup, keeping its own mSynSerFlg, unlike
     * save, which forces 0 for new rows. Each replace runs as its own statement, with no
     * surrounding transaction; nothing is written when the database is not open.
     */
    public void saveList(List<BaseDataList.AE_BldPrsDDat> BldPrsDDatList) {
        ContentValues contentValues;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            for (BaseDataList.AE_BldPrsDDat BldPrsDDat : BldPrsDDatList) {
                contentValues = new ContentValues();
                Set_StrValue(contentValues, fld_AE_DevCode, BldPrsDDat.mAE_DevCode);
                Set_StrValue(contentValues, fld_Date, BldPrsDDat.mDate);
                Set_StrValue(contentValues, fld_MsrTime, BldPrsDDat.mMsrTime);
                Set_StrValue(contentValues, fld_HPress, BldPrsDDat.mHPress);
                Set_StrValue(contentValues, fld_LPress, BldPrsDDat.mLPress);
                Set_IntValue(contentValues, fld_SynSerFlg, BldPrsDDat.mSynSerFlg);
                db.replace(TABLE_NAME, null, contentValues);
            }
        }
    }
}
