/*
 * Stores and reads pedometer records in the SQLite table AE_PedoDDat, one row per device code and
 * DateTime, holding date, time, step, calorie and distance text plus an int sync flag. Every
 * method gets the database from the shared DbOpenHelper instance and does nothing, returning an
 * empty or default result, when that database is not open. The readers turn each cursor row into
 * an AE_PedoDDat with the same field-by-field copy, differing only in their WHERE, ORDER BY and
 * LIMIT clauses. The writers build ContentValues through two helpers that skip null strings but
 * always write the flag. save and saveList insert with SQLite's replace, and updateList_SynSerFlg
 * sets the flag to 1 on rows the caller names.
 */
package com.evdeno.tjdmain.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evdeno.tjdmain.icentre.BaseDataList.AE_PedoDDat;
import com.evdeno.tjdmain.icentre.ICC;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Data access object for the pedometer table; instances hold no state beyond the shared helper, so
 * several may be created freely.
 */
public class AE_PedoDDO {
    /**
     * Column names used to build every SQL string and ContentValues key below; renaming a column
     * means changing it here and in the table definition together.
     */
    public final static String TABLE_NAME                = "AE_PedoDDat";
    public final static String fld_AE_DevCode    = "AE_DevCode";
    public final static String fld_DateTime      = "DateTime";
    public final static String fld_Date           = "Date";
    public final static String fld_Time           = "Time";
    public final static String fld_Step           = "Step";
    public final static String fld_Calorie        = "Calorie";
    public final static String fld_Distance       = "Distance";
    public final static String fld_SynSerFlg     = "SynSerFlg";

    public final static String fldsort_iID        = "iID";

    /**
     * Obtained once per instance from the process-wide helper, so all instances share one
     * underlying database connection.
     */
    private DbOpenHelper dbHelper;


    public AE_PedoDDO() {
        dbHelper = DbOpenHelper.getInstance(ICC.getApplctContext());
    }


    /**
     * Skips null values, so on update a null field leaves the stored column untouched, and on
     * insert the column is left out and gets the table's default.
     */
    private void Set_StrValue(ContentValues cv, String fld, String value) {
        if (null != value)
            cv.put(fld, value);
    }

    /**
     * Always puts the value, because an int cannot be null; a caller that wants to keep the stored
     * flag must pass it back in.
     */
    private void Set_IntValue(ContentValues cv, String fld, int value) {
        cv.put(fld, value);
    }


    /**
     * Reads every row into a map keyed by device code; when one device has several rows, each
     * later row overwrites the earlier entry, so the map keeps only the last row the cursor
     * returns for each device.
     */
    public Map<String, AE_PedoDDat> getMap() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Map<String, AE_PedoDDat> map = new HashMap<String, AE_PedoDDat>();
        if (db.isOpen()) {
            Cursor c = db.rawQuery("select * from " + TABLE_NAME, null);
            String strAE_DevCode, strDateTime, strDate, strTime, strStep, strCalorie,strDistance;
            int iSynSerFlg;

            // The cursor starts before the first row, so moveToNext both advances and ends the
            // loop once rows run out; an empty table gives an empty map.
            while (c.moveToNext()) {
                strAE_DevCode = c.getString(c.getColumnIndex(fld_AE_DevCode));

                strDateTime = c.getString(c.getColumnIndex(fld_DateTime));
                strDate = c.getString(c.getColumnIndex(fld_Date));
                strTime = c.getString(c.getColumnIndex(fld_Time));
                strStep = c.getString(c.getColumnIndex(fld_Step));
                strCalorie = c.getString(c.getColumnIndex(fld_Calorie));
                strDistance = c.getString(c.getColumnIndex(fld_Distance));
                iSynSerFlg = c.getInt(c.getColumnIndex(fld_SynSerFlg));

                AE_PedoDDat rtnObj = new AE_PedoDDat();

                rtnObj.mAE_DevCode = strAE_DevCode;
                rtnObj.mDateTime = strDateTime;
                rtnObj.mDate = strDate;
                rtnObj.mTime = strTime;
                rtnObj.mStep = strStep;
                rtnObj.mCalorie = strCalorie;
                rtnObj.mDistance = strDistance;
                rtnObj.mSynSerFlg = iSynSerFlg;

                map.put(strAE_DevCode, rtnObj);
            } // while (c.moveToNext()) {
            c.close();
        }
        return map;
    }

    /**
     * Returns every row of the table in whatever order SQLite yields them, since the query has no
     * ORDER BY.
     */
    public List<AE_PedoDDat> getLists() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<AE_PedoDDat> rtnList = new ArrayList<AE_PedoDDat>();

        if (db.isOpen()) {
            Cursor c = db.rawQuery("select * from " + TABLE_NAME, null);
            String strAE_DevCode, strDateTime, strDate, strTime, strStep, strCalorie, strDistance;
            int iSynSerFlg;

            while (c.moveToNext()) {
                strAE_DevCode = c.getString(c.getColumnIndex(fld_AE_DevCode));
                strDateTime = c.getString(c.getColumnIndex(fld_DateTime));
                strDate = c.getString(c.getColumnIndex(fld_Date));
                strTime = c.getString(c.getColumnIndex(fld_Time));
                strStep = c.getString(c.getColumnIndex(fld_Step));
                strCalorie = c.getString(c.getColumnIndex(fld_Calorie));
                strDistance = c.getString(c.getColumnIndex(fld_Distance));
                iSynSerFlg = c.getInt(c.getColumnIndex(fld_SynSerFlg));

                AE_PedoDDat rtnObj = new AE_PedoDDat();

                rtnObj.mAE_DevCode = strAE_DevCode;
                rtnObj.mDateTime = strDateTime;
                rtnObj.mDate = strDate;
                rtnObj.mTime = strTime;
                rtnObj.mStep = strStep;
                rtnObj.mCalorie = strCalorie;
                rtnObj.mDistance = strDistance;
                rtnObj.mSynSerFlg = iSynSerFlg;

                rtnList.add(rtnObj);
            } // while (c.moveToNext()) {
            c.close();
        }
        return rtnList;
    } // public List<AE_PedoDDat> getLists() {

    /**
     * Returns all rows for one device code, bound as a parameter; the parameter variable is reused
     * to hold each row's code, which equals the argument.
     */
    public List<AE_PedoDDat> getLists(String strAE_DevCode) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<AE_PedoDDat> rtnList = new ArrayList<AE_PedoDDat>();

        if (db.isOpen()) {
            Cursor c = db.rawQuery("select * from " + TABLE_NAME + " where " + fld_AE_DevCode + " = ? ", new String[]{strAE_DevCode});
            String strDateTime, strDate, strTime, strStep, strCalorie, strDistance;
            int iSynSerFlg;

            while (c.moveToNext()) {
                strAE_DevCode = c.getString(c.getColumnIndex(fld_AE_DevCode));
                strDateTime = c.getString(c.getColumnIndex(fld_DateTime));
                strDate = c.getString(c.getColumnIndex(fld_Date));
                strTime = c.getString(c.getColumnIndex(fld_Time));
                strStep = c.getString(c.getColumnIndex(fld_Step));
                strCalorie = c.getString(c.getColumnIndex(fld_Calorie));
                strDistance = c.getString(c.getColumnIndex(fld_Distance));
                iSynSerFlg = c.getInt(c.getColumnIndex(fld_SynSerFlg));

                AE_PedoDDat rtnObj = new AE_PedoDDat();

                rtnObj.mAE_DevCode = strAE_DevCode;
                rtnObj.mDateTime = strDateTime;
                rtnObj.mDate = strDate;
                rtnObj.mTime = strTime;
                rtnObj.mStep = strStep;
                rtnObj.mCalorie = strCalorie;
                rtnObj.mDistance = strDistance;
                rtnObj.mSynSerFlg = iSynSerFlg;

                rtnList.add(rtnObj);
            } // while (c.moveToNext()) {
            c.close();
        }
        return rtnList;
    }


    /**
     * iLimit is concatenated into the SQL rather than bound; SQLite treats a negative LIMIT as no
     * upper bound, and 0 returns no rows.
     */
    public List<AE_PedoDDat> getLists(String strAE_DevCode, int iLimit) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<AE_PedoDDat> rtnList = new ArrayList<AE_PedoDDat>();

        if (db.isOpen()) {
            // At most iLimit rows, newest DateTime first.
            Cursor c = db.rawQuery("select * from " + TABLE_NAME + " where " + fld_AE_DevCode + " = ? order by " + fld_DateTime + " desc limit " + iLimit, new String[]{strAE_DevCode});
            String strDateTime, strDate, strTime, strStep, strCalorie, strDistance;
            int iSynSerFlg;

            while (c.moveToNext()) {
                strAE_DevCode = c.getString(c.getColumnIndex(fld_AE_DevCode));
                strDateTime = c.getString(c.getColumnIndex(fld_DateTime));
                strDate = c.getString(c.getColumnIndex(fld_Date));
                strTime = c.getString(c.getColumnIndex(fld_Time));
                strStep = c.getString(c.getColumnIndex(fld_Step));
                strCalorie = c.getString(c.getColumnIndex(fld_Calorie));
                strDistance = c.getString(c.getColumnIndex(fld_Distance));
                iSynSerFlg = c.getInt(c.getColumnIndex(fld_SynSerFlg));

                AE_PedoDDat rtnObj = new AE_PedoDDat();

                rtnObj.mAE_DevCode = strAE_DevCode;
                rtnObj.mDateTime = strDateTime;
                rtnObj.mDate = strDate;
                rtnObj.mTime = strTime;
                rtnObj.mStep = strStep;
                rtnObj.mCalorie = strCalorie;
                rtnObj.mDistance = strDistance;
                rtnObj.mSynSerFlg = iSynSerFlg;

                rtnList.add(rtnObj);
            } // while (c.moveToNext()) {
            c.close();
        }
        return rtnList;
    }


    /**
     * Returns one device's rows whose DateTime falls between the two bounds, inclusive at both
     * ends, oldest first.
     */
    public List<AE_PedoDDat> getLists(String strAE_DevCode, String strBegTime, String strEndTime) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<AE_PedoDDat> rtnList = new ArrayList<AE_PedoDDat>();

        if (db.isOpen()) {
            // strftime returns text, so BETWEEN here compares strings; the bounds must use the
            // same layout as the stored DateTime values for the range to match.
            Cursor c = db.rawQuery("select * from " + TABLE_NAME + " where " + fld_AE_DevCode + " = ? and strftime(" + fld_DateTime + ") between strftime(?) and strftime(?)" + " order by " + fld_DateTime + " ASC", new String[]{strAE_DevCode, strBegTime, strEndTime});
            String strDateTime, strDate, strTime, strStep, strCalorie, strDistance;
            int iSynSerFlg;

            while (c.moveToNext()) {
                strAE_DevCode = c.getString(c.getColumnIndex(fld_AE_DevCode));
                strDateTime = c.getString(c.getColumnIndex(fld_DateTime));
                strDate = c.getString(c.getColumnIndex(fld_Date));
                strTime = c.getString(c.getColumnIndex(fld_Time));
                strStep = c.getString(c.getColumnIndex(fld_Step));
                strCalorie = c.getString(c.getColumnIndex(fld_Calorie));
                strDistance = c.getString(c.getColumnIndex(fld_Distance));
                iSynSerFlg = c.getInt(c.getColumnIndex(fld_SynSerFlg));

                AE_PedoDDat rtnObj = new AE_PedoDDat();

                rtnObj.mAE_DevCode = strAE_DevCode;
                rtnObj.mDateTime = strDateTime;
                rtnObj.mDate = strDate;
                rtnObj.mTime = strTime;
                rtnObj.mStep = strStep;
                rtnObj.mCalorie = strCalorie;
                rtnObj.mDistance = strDistance;
                rtnObj.mSynSerFlg = iSynSerFlg;

                rtnList.add(rtnObj);
            } // while (c.moveToNext()) {
            c.close();
        }
        return rtnList;
    }


    /**
     * Same as the DateTime range query but filters and sorts on the Date column, so it selects
     * whole days.
     */
    public List<AE_PedoDDat> getLists(String strAE_DevCode, String strBegDate, String strEndDate, int MainFlg) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<AE_PedoDDat> rtnList = new ArrayList<AE_PedoDDat>();

        if (db.isOpen()) {
            Cursor c = db.rawQuery("select * from " + TABLE_NAME + " where " + fld_AE_DevCode + " = ? and strftime(" + fld_Date + ") between strftime(?) and strftime(?)" + " order by " + fld_Date + " ASC", new String[]{strAE_DevCode, strBegDate, strEndDate});
            String strDateTime, strDate, strTime, strStep, strCalorie, strDistance;
            int iSynSerFlg;

            while (c.moveToNext()) {
                strAE_DevCode = c.getString(c.getColumnIndex(fld_AE_DevCode));
                strDateTime = c.getString(c.getColumnIndex(fld_DateTime));
                strDate = c.getString(c.getColumnIndex(fld_Date));
                strTime = c.getString(c.getColumnIndex(fld_Time));
                strStep = c.getString(c.getColumnIndex(fld_Step));
                strCalorie = c.getString(c.getColumnIndex(fld_Calorie));
                strDistance = c.getString(c.getColumnIndex(fld_Distance));
                iSynSerFlg = c.getInt(c.getColumnIndex(fld_SynSerFlg));

                AE_PedoDDat rtnObj = new AE_PedoDDat();

                rtnObj.mAE_DevCode = strAE_DevCode;
                rtnObj.mDateTime = strDateTime;
                rtnObj.mDate = strDate;
                rtnObj.mTime = strTime;
                rtnObj.mStep = strStep;
                rtnObj.mCalorie = strCalorie;
                rtnObj.mDistance = strDistance;
                rtnObj.mSynSerFlg = iSynSerFlg;

                rtnList.add(rtnObj);
            } // while (c.moveToNext()) {
            c.close();
        }
        return rtnList;
    }


    /**
     * Looks up the single row for a device code and DateTime; returns null when the database is
     * closed or no row matches, and only the first row if several match.
     */
    public AE_PedoDDat get(String strAE_DevCode, String strDateTime) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        AE_PedoDDat rtnObj = null;

        if (db.isOpen()) {
            String strDate, strTime, strStep, strCalorie, strDistance;
            int iSynSerFlg;

            Cursor c = db.rawQuery("select * from " + TABLE_NAME + " where " + fld_AE_DevCode + " = ? and " + fld_DateTime + " = ?", new String[]{strAE_DevCode, strDateTime});
            if (c != null) {
                // moveToFirst is false on an empty result, which leaves rtnObj null as the "not
                // found" signal used by save.
                if (c.moveToFirst()) {
                    rtnObj = new AE_PedoDDat();
                    strAE_DevCode = c.getString(c.getColumnIndex(fld_AE_DevCode));
                    strDateTime = c.getString(c.getColumnIndex(fld_DateTime));
                    strDate = c.getString(c.getColumnIndex(fld_Date));
                    strTime = c.getString(c.getColumnIndex(fld_Time));
                    strStep = c.getString(c.getColumnIndex(fld_Step));
                    strCalorie = c.getString(c.getColumnIndex(fld_Calorie));
                    strDistance = c.getString(c.getColumnIndex(fld_Distance));
                    iSynSerFlg = c.getInt(c.getColumnIndex(fld_SynSerFlg));


                    rtnObj.mAE_DevCode = strAE_DevCode;
                    rtnObj.mDateTime = strDateTime;
                    rtnObj.mDate = strDate;
                    rtnObj.mTime = strTime;
                    rtnObj.mStep = strStep;
                    rtnObj.mCalorie = strCalorie;
                    rtnObj.mDistance = strDistance;
                    rtnObj.mSynSerFlg = iSynSerFlg;
                } // if (c.moveToFirst()) {
            } // if (c != null) {
            c.close();
        } // if (db.isOpen()) {
        return rtnObj;
    } // public AE_PedoDDat get(String strAE_DevCode, String strDateTime) {


    /**
     * Sums the named column over one device's rows on one date; strField is concatenated into the
     * SQL, so it must be one of the column names above. For example, Step values '100', '250' and
     * '50' on that date sum to 400.0.
     */
    public double getSumOfDate(String strField, String strAE_DevCode, String strDate) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        double dSumValue = 0.0;

        if (db.isOpen()) {

            Cursor c = db.rawQuery("select sum(" + strField + ") from " + TABLE_NAME + " where " + fld_AE_DevCode + " = ? and " + fld_Date + " = ? ", new String[]{strAE_DevCode, strDate});
            if (c != null) {
                if (c.moveToFirst()) {
                    // The aggregate query returns exactly one row even when no rows match, with
                    // sum() giving NULL in that case.
                    dSumValue = c.getDouble(0);
                } // if (c.moveToFirst()) {
            } // if (c != null) {
            c.close();
        } // if (db.isOpen()) {
        return dSumValue;
    }


    /**
     * Returns the row with the highest Step value for a device on a date, using SQLite's ordering
     * for whatever type Step is stored as; null when nothing matches.
     */
    public AE_PedoDDat getMaxOfDate(String strAE_DevCode, String strDate) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        AE_PedoDDat rtnObj = null;

        if (db.isOpen()) {
            String strDateTime, strTime, strStep, strCalorie, strDistance;
            int iSynSerFlg;

            // LIMIT 1 keeps only the top row; ties on Step are broken in no set order.
            Cursor c = db.rawQuery("select * from " + TABLE_NAME + " where " + fld_AE_DevCode + " = ? and " + fld_Date + " = ? order by " + fld_Step + " desc limit 1", new String[]{strAE_DevCode, strDate});
            if (c != null) {
                if (c.moveToFirst()) {
                    rtnObj = new AE_PedoDDat();
                    strAE_DevCode = c.getString(c.getColumnIndex(fld_AE_DevCode));
                    strDateTime = c.getString(c.getColumnIndex(fld_DateTime));
                    strDate = c.getString(c.getColumnIndex(fld_Date));
                    strTime = c.getString(c.getColumnIndex(fld_Time));
                    strStep = c.getString(c.getColumnIndex(fld_Step));
                    strCalorie = c.getString(c.getColumnIndex(fld_Calorie));
                    strDistance = c.getString(c.getColumnIndex(fld_Distance));
                    iSynSerFlg = c.getInt(c.getColumnIndex(fld_SynSerFlg));


                    rtnObj.mAE_DevCode = strAE_DevCode;
                    rtnObj.mDateTime = strDateTime;
                    rtnObj.mDate = strDate;
                    rtnObj.mTime = strTime;
                    rtnObj.mStep = strStep;
                    rtnObj.mCalorie = strCalorie;
                    rtnObj.mDistance = strDistance;
                    rtnObj.mSynSerFlg = iSynSerFlg;
                } // if (c.moveToFirst()) {
            } // if (c != null) {
            c.close();
        } // if (db.isOpen()) {
        return rtnObj;
    }


    /**
     * Rewrites the row identified by the key arguments, not by updObj's own key fields, so passing
     * a different code or DateTime in updObj moves the row to that new key.
     */
    public void update(String strAE_DevCode, String strDateTime, AE_PedoDDat updObj) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();

        Set_StrValue(cv, fld_AE_DevCode, updObj.mAE_DevCode);
        Set_StrValue(cv, fld_DateTime, updObj.mDateTime);
        Set_StrValue(cv, fld_Date, updObj.mDate);
        Set_StrValue(cv, fld_Time, updObj.mTime);
        Set_StrValue(cv, fld_Step, updObj.mStep);
        Set_StrValue(cv, fld_Calorie, updObj.mCalorie);
        Set_StrValue(cv, fld_Distance, updObj.mDistance);
        // The flag is written unconditionally, so the caller's mSynSerFlg replaces the stored flag
        // even when every string field is null.
        Set_IntValue(cv, fld_SynSerFlg, updObj.mSynSerFlg);

        if (db.isOpen())
            db.update(TABLE_NAME, cv, fld_AE_DevCode + " = ? and " + fld_DateTime + " = ?", new String[]{strAE_DevCode, strDateTime});
    }

    /**
     * For each object, rewrites its row, found by the object's own code and DateTime, and sets the
     * flag to 1; objects with no matching row change nothing.
     */
    public void updateList_SynSerFlg(List<AE_PedoDDat> updObjList) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        if (db.isOpen()) {
            // Each update runs on its own with no surrounding transaction, so a failure partway
            // leaves earlier rows already flagged.
            for (AE_PedoDDat updObj : updObjList) {
                ContentValues cv = new ContentValues();

                Set_StrValue(cv, fld_AE_DevCode, updObj.mAE_DevCode);
                Set_StrValue(cv, fld_DateTime, updObj.mDateTime);
                Set_StrValue(cv, fld_Date, updObj.mDate);
                Set_StrValue(cv, fld_Time, updObj.mTime);
                Set_StrValue(cv, fld_Step, updObj.mStep);
                Set_StrValue(cv, fld_Calorie, updObj.mCalorie);
                Set_StrValue(cv, fld_Distance, updObj.mDistance);
                // The fixed value 1 ignores the object's own mSynSerFlg, which is what
                // distinguishes this from update.
                Set_IntValue(cv, fld_SynSerFlg, 1);

                db.update(TABLE_NAME, cv, fld_AE_DevCode + " = ? and " + fld_DateTime + " = ?", new String[]{updObj.mAE_DevCode, updObj.mDateTime});
            }
        } // if (db.isOpen()) {
    }


    /**
     * Applies the caller's ContentValues to every row of the given device, whatever its DateTime;
     * an empty cv cannot be applied.
     */
    public void update(String strAE_DevCode, ContentValues cv) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen())
            db.update(TABLE_NAME, cv, fld_AE_DevCode + " = ?", new String[]{strAE_DevCode});
    }


    /**
     * Removes all rows for the device code, across every DateTime.
     */
    public void delete(String strAE_DevCode) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        if (db.isOpen()) {
            db.delete(TABLE_NAME, fld_AE_DevCode + " = ?", new String[]{strAE_DevCode});
        }
    }


    /**
     * Upserts one record: an existing row with the same code and DateTime is updated in place,
     * keeping the object's flag, while a new row is inserted with the flag reset to 0.
     */
    public void save(AE_PedoDDat insObj) {
        // The lookup goes through get, so this call opens the readable database before the
        // writable one below.
        AE_PedoDDat getObj = get(insObj.mAE_DevCode, insObj.mDateTime);
        if (getObj != null) {
            update(insObj.mAE_DevCode, insObj.mDateTime, insObj);
            return;
        } // if (getObj != null) {

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        ContentValues cv = new ContentValues();

        Set_StrValue(cv, fld_AE_DevCode, insObj.mAE_DevCode);
        Set_StrValue(cv, fld_DateTime, insObj.mDateTime);
        Set_StrValue(cv, fld_Date, insObj.mDate);
        Set_StrValue(cv, fld_Time, insObj.mTime);
        Set_StrValue(cv, fld_Step, insObj.mStep);
        Set_StrValue(cv, fld_Calorie, insObj.mCalorie);
        Set_StrValue(cv, fld_Distance, insObj.mDistance);
        // New rows always start with flag 0, regardless of insObj.mSynSerFlg, so
        // updateList_SynSerFlg can later mark them 1.
        Set_IntValue(cv, fld_SynSerFlg, 0);

        if (db.isOpen()) {
            // replace deletes any row that conflicts on a unique constraint before inserting;
            // without such a constraint it acts as a plain insert.
            db.replace(TABLE_NAME, null, cv);
        }
    } // public void save(AE_PedoDDat insObj) {

    /**
     * Inserts each object with replace and no existence check, unlike save, and keeps each
     * object's own flag instead of resetting it to 0.
     */
    public void saveList(List<AE_PedoDDat> insObjs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        if (db.isOpen()) {
            for (AE_PedoDDat insObj : insObjs) {
                // A fresh ContentValues per object keeps fields from one record out of the next; a
                // shared instance would carry over columns that a later object leaves null.
                ContentValues cv = new ContentValues();

                Set_StrValue(cv, fld_AE_DevCode, insObj.mAE_DevCode);
                Set_StrValue(cv, fld_DateTime, insObj.mDateTime);
                Set_StrValue(cv, fld_Date, insObj.mDate);
                Set_StrValue(cv, fld_Time, insObj.mTime);
                Set_StrValue(cv, fld_Step, insObj.mStep);
                Set_StrValue(cv, fld_Calorie, insObj.mCalorie);
                Set_StrValue(cv, fld_Distance, insObj.mDistance);
                Set_IntValue(cv, fld_SynSerFlg, insObj.mSynSerFlg);

                // Each replace runs on its own with no surrounding transaction, so a long list
                // costs one write per row and a failure leaves earlier rows saved.
                db.replace(TABLE_NAME, null, cv);
            }
        }
    } // public void saveList(List<AE_PedoDDat> insObjs) {
}
