/*
 * Stores and reads per-device sleep records in the SQLite table AE_SlpDDat through a DbOpenHelper
 * that each instance fetches once in its constructor. Readers run a query and copy every column of
 * each cursor row into a new BaseDataList.AE_SlpDDat. Writers fill ContentValues through two
 * helpers, one of which skips null strings. save looks a row up by device code plus start time and
 * then either updates it or inserts it, so that pair is what the code treats as a record's
 * identity. The SynSerFlg column is forced to 0 on a fresh insert from save and to 1 by
 * updateList_SynSerFlg, while update and saveList write whatever flag the caller's object carries.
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
 * Keeps no state beyond the helper reference, so any number of instances may be created; every
 * method asks the helper for its own database handle on each call.
 */
public class AE_SlpDDO {
    /**
     * Every query, update, delete and replace below targets this one table.
     */
    public static final String TABLE_NAME = "AE_SlpDDat";

    /**
     * These constants are used both inside SQL text and as ContentValues keys, so each must match
     * a column name the table was created with, or getColumnIndex finds no column and the reads
     * fail.
     */
    public static final String fldsort_iID = "iID";
    public static final String fld_AE_DevCode = "AE_DevCode";
    public static final String fld_Date = "Date";
    public static final String fld_Time = "Time";
    public static final String fld_StartTime = "StartTime";
    public static final String fld_EndTime = "EndTime";
    public static final String fld_AllTimLen = "AllTimLen";
    public static final String fld_SoberTimLen = "SoberTimLen";
    public static final String fld_LightTimLen = "LightTimLen";
    public static final String fld_DeepTimLen = "DeepTimLen";
    public static final String fld_SlpLevel = "SlpLevel";
    public static final String fld_TurnNum = "TurnNum";
    /**
     * Unlike the other columns, this one is read with getInt and written as an int.
     */
    public static final String fld_SynSerFlg = "SynSerFlg"; // 同步到云端？
    /**
     * Assigned once in the constructor and shared by every method of the instance.
     */
    private DbOpenHelper dbHelper;

    public AE_SlpDDO() {
        dbHelper = DbOpenHelper.getInstance(ICC.getApplctContext());
    }

    /**
     * A null string is left out of the ContentValues entirely. In an update this keeps the stored
     * column value unchanged (for example, a null mEndTime keeps the old EndTime), and on insert
     * the column gets the table's default.
     */
    private void Set_StrValue(ContentValues vCV, String vFld, String vValue){
        if(vValue!=null){
            vCV.put(vFld, vValue);
        }
    }
    /**
     * There is no null case here, so the int is always written, and an object whose flag was never
     * set still overwrites the stored flag with its value.
     */
    private void Set_IntValue(ContentValues vCV, String vFld, int vValue){
        vCV.put(vFld, vValue);
    }

    /**
     * Reads every row and keys the result by device code. Rows that share a device code overwrite
     * one another, so the map keeps one record per device: the last one the unordered query
     * returned. If the database is not open, the map comes back empty.
     */
    public Map<String, BaseDataList.AE_SlpDDat> getMap() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Map<String, BaseDataList.AE_SlpDDat> maps = new HashMap<String, BaseDataList.AE_SlpDDat>();

        if (db.isOpen()) {
            String sql = "select * from "+TABLE_NAME;
            Cursor cursor = db.rawQuery(sql, null);

            // The column index is looked up again for each row; getColumnIndex returns -1 for a
            // missing name, and reading at -1 fails.
            while (cursor.moveToNext()) {
                String iAE_DevCode = cursor.getString(cursor.getColumnIndex(fld_AE_DevCode));
                String iDate = cursor.getString(cursor.getColumnIndex(fld_Date));
                String iTime = cursor.getString(cursor.getColumnIndex(fld_Time));
                String iStartTime = cursor.getString(cursor.getColumnIndex(fld_StartTime));
                String iEndTime = cursor.getString(cursor.getColumnIndex(fld_EndTime));
                String iAllTimLen = cursor.getString(cursor.getColumnIndex(fld_AllTimLen));
                String iSoberTimLen = cursor.getString(cursor.getColumnIndex(fld_SoberTimLen));
                String iLightTimLen = cursor.getString(cursor.getColumnIndex(fld_LightTimLen));
                String iDeepTimLen = cursor.getString(cursor.getColumnIndex(fld_DeepTimLen));
                String iSlpLevel = cursor.getString(cursor.getColumnIndex(fld_SlpLevel));
                String iTurnNum = cursor.getString(cursor.getColumnIndex(fld_TurnNum));
                int iSynSerFlg = cursor.getInt(cursor.getColumnIndex(fld_SynSerFlg));

                BaseDataList.AE_SlpDDat lv_Lst = new BaseDataList.AE_SlpDDat();
                lv_Lst.mAE_DevCode = iAE_DevCode;
                lv_Lst.mDate = iDate;
                lv_Lst.mStartTime = iStartTime;
                lv_Lst.mEndTime = iEndTime;
                lv_Lst.mAllTimLen = iAllTimLen;
                lv_Lst.mSoberTimLen = iSoberTimLen;
                lv_Lst.mLightTimLen = iLightTimLen;
                lv_Lst.mDeepTimLen = iDeepTimLen;
                lv_Lst.mSlpLevel = iSlpLevel;
                lv_Lst.mTurnNum = iTurnNum;
                lv_Lst.mSynSerFlg = iSynSerFlg;
                lv_Lst.mTime = iTime;

                // put replaces any earlier record for the same device. For example, three rows for
                // device A leave only the third in the map.
                maps.put(iAE_DevCode, lv_Lst);
            }
            cursor.close();
        }

        return maps;
    }

    /**
     * Returns all rows of every device as a list, with no order clause, so the order is whatever
     * SQLite yields. Returns an empty list when the database is not open.
     */
    public List<BaseDataList.AE_SlpDDat> getLists() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<BaseDataList.AE_SlpDDat> maps = new ArrayList<BaseDataList.AE_SlpDDat>();

        if (db.isOpen()) {
            String sql = "select * from "+TABLE_NAME;
            Cursor cursor = db.rawQuery(sql, null);

            while (cursor.moveToNext()) {
                String iAE_DevCode = cursor.getString(cursor.getColumnIndex(fld_AE_DevCode));
                String iDate = cursor.getString(cursor.getColumnIndex(fld_Date));
                String iTime = cursor.getString(cursor.getColumnIndex(fld_Time));
                String iStartTime = cursor.getString(cursor.getColumnIndex(fld_StartTime));
                String iEndTime = cursor.getString(cursor.getColumnIndex(fld_EndTime));
                String iAllTimLen = cursor.getString(cursor.getColumnIndex(fld_AllTimLen));
                String iSoberTimLen = cursor.getString(cursor.getColumnIndex(fld_SoberTimLen));
                String iLightTimLen = cursor.getString(cursor.getColumnIndex(fld_LightTimLen));
                String iDeepTimLen = cursor.getString(cursor.getColumnIndex(fld_DeepTimLen));
                String iSlpLevel = cursor.getString(cursor.getColumnIndex(fld_SlpLevel));
                String iTurnNum = cursor.getString(cursor.getColumnIndex(fld_TurnNum));
                int iSynSerFlg = cursor.getInt(cursor.getColumnIndex(fld_SynSerFlg));

                BaseDataList.AE_SlpDDat lv_Lst = new BaseDataList.AE_SlpDDat();
                lv_Lst.mAE_DevCode = iAE_DevCode;
                lv_Lst.mDate = iDate;
                lv_Lst.mStartTime = iStartTime;
                lv_Lst.mEndTime = iEndTime;
                lv_Lst.mAllTimLen = iAllTimLen;
                lv_Lst.mSoberTimLen = iSoberTimLen;
                lv_Lst.mLightTimLen = iLightTimLen;
                lv_Lst.mDeepTimLen = iDeepTimLen;
                lv_Lst.mSlpLevel = iSlpLevel;
                lv_Lst.mTurnNum = iTurnNum;
                lv_Lst.mSynSerFlg = iSynSerFlg;
                lv_Lst.mTime = iTime;

                maps.add(lv_Lst);
            }
            cursor.close();
        }

        return maps;
    }

    /**
     * Returns one device's records for one date, keeping only rows whose Time lies in the first
     * eight hours, sorted by StartTime. Both the range check and the sort compare text, so they
     * only work for zero-padded "HH:mm" values. For example, "07:30" and "08:00" pass (between
     * includes both ends), "08:01" fails, and an unpadded "7:30" fails because '7' sorts after
     * '0'.
     */
    public List<BaseDataList.AE_SlpDDat> getLists(String vAE_DevCode, String vDate) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<BaseDataList.AE_SlpDDat> maps = new ArrayList<BaseDataList.AE_SlpDDat>();

        if (db.isOpen()) {
            String sql = "select * from "+ TABLE_NAME
                    +" where "+ fld_AE_DevCode +" = ?"
                    +" and "+ fld_Date +" = ?"
                    +" and "+ fld_Time+" between '00:00' and '08:00'"
                    +" order by "+ fld_StartTime
                    ;
            // Device code and date are bound as arguments rather than concatenated into the SQL
            // text.
            Cursor cursor = db.rawQuery(sql,new String[]{vAE_DevCode,vDate});

            while (cursor.moveToNext()) {
                String iAE_DevCode = cursor.getString(cursor.getColumnIndex(fld_AE_DevCode));
                String iDate = cursor.getString(cursor.getColumnIndex(fld_Date));
                String iTime = cursor.getString(cursor.getColumnIndex(fld_Time));
                String iStartTime = cursor.getString(cursor.getColumnIndex(fld_StartTime));
                String iEndTime = cursor.getString(cursor.getColumnIndex(fld_EndTime));
                String iAllTimLen = cursor.getString(cursor.getColumnIndex(fld_AllTimLen));
                String iSoberTimLen = cursor.getString(cursor.getColumnIndex(fld_SoberTimLen));
                String iLightTimLen = cursor.getString(cursor.getColumnIndex(fld_LightTimLen));
                String iDeepTimLen = cursor.getString(cursor.getColumnIndex(fld_DeepTimLen));
                String iSlpLevel = cursor.getString(cursor.getColumnIndex(fld_SlpLevel));
                String iTurnNum = cursor.getString(cursor.getColumnIndex(fld_TurnNum));
                int iSynSerFlg = cursor.getInt(cursor.getColumnIndex(fld_SynSerFlg));

                BaseDataList.AE_SlpDDat lv_Lst = new BaseDataList.AE_SlpDDat();
                lv_Lst.mAE_DevCode = iAE_DevCode;
                lv_Lst.mDate = iDate;
                lv_Lst.mStartTime = iStartTime;
                lv_Lst.mEndTime = iEndTime;
                lv_Lst.mAllTimLen = iAllTimLen;
                lv_Lst.mSoberTimLen = iSoberTimLen;
                lv_Lst.mLightTimLen = iLightTimLen;
                lv_Lst.mDeepTimLen = iDeepTimLen;
                lv_Lst.mSlpLevel = iSlpLevel;
                lv_Lst.mTurnNum = iTurnNum;
                lv_Lst.mSynSerFlg = iSynSerFlg;
                lv_Lst.mTime = iTime;

                maps.add(lv_Lst);
            }
            cursor.close();
        }

        return maps;
    }

    /**
     * Returns one device's rows whose Date, after passing through strftime, lies between the two
     * bound bounds passed the same way, inclusive at both ends, in ascending Date order. Only the
     * first three parameters reach the query.
     */
    public List<BaseDataList.AE_SlpDDat> getLists(String vAE_DevCode, String vDate_Start, String vDate_End, int vDayNum) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<BaseDataList.AE_SlpDDat> maps = new ArrayList<BaseDataList.AE_SlpDDat>();

        if (db.isOpen()) {
            String sql = "select * from "+ TABLE_NAME
                    +" where "+ fld_AE_DevCode +" = ?"
                    +" and strftime("+ fld_Date +") between strftime(?) and strftime(?)"
                    +" order by "+ fld_Date+" ASC"
                    ;
            Cursor cursor = db.rawQuery(sql,new String[]{vAE_DevCode,vDate_Start,vDate_End});

            while (cursor.moveToNext()) {
                String iAE_DevCode = cursor.getString(cursor.getColumnIndex(fld_AE_DevCode));
                String iDate = cursor.getString(cursor.getColumnIndex(fld_Date));
                String iTime = cursor.getString(cursor.getColumnIndex(fld_Time));
                String iStartTime = cursor.getString(cursor.getColumnIndex(fld_StartTime));
                String iEndTime = cursor.getString(cursor.getColumnIndex(fld_EndTime));
                String iAllTimLen = cursor.getString(cursor.getColumnIndex(fld_AllTimLen));
                String iSoberTimLen = cursor.getString(cursor.getColumnIndex(fld_SoberTimLen));
                String iLightTimLen = cursor.getString(cursor.getColumnIndex(fld_LightTimLen));
                String iDeepTimLen = cursor.getString(cursor.getColumnIndex(fld_DeepTimLen));
                String iSlpLevel = cursor.getString(cursor.getColumnIndex(fld_SlpLevel));
                String iTurnNum = cursor.getString(cursor.getColumnIndex(fld_TurnNum));
                int iSynSerFlg = cursor.getInt(cursor.getColumnIndex(fld_SynSerFlg));

                BaseDataList.AE_SlpDDat lv_Lst = new BaseDataList.AE_SlpDDat();
                lv_Lst.mAE_DevCode = iAE_DevCode;
                lv_Lst.mDate = iDate;
                lv_Lst.mStartTime = iStartTime;
                lv_Lst.mEndTime = iEndTime;
                lv_Lst.mAllTimLen = iAllTimLen;
                lv_Lst.mSoberTimLen = iSoberTimLen;
                lv_Lst.mLightTimLen = iLightTimLen;
                lv_Lst.mDeepTimLen = iDeepTimLen;
                lv_Lst.mSlpLevel = iSlpLevel;
                lv_Lst.mTurnNum = iTurnNum;
                lv_Lst.mSynSerFlg = iSynSerFlg;
                lv_Lst.mTime = iTime;

                maps.add(lv_Lst);
            }
            cursor.close();
        }

        return maps;
    }

    /**
     * Looks up the single record identified by device code plus start time, passed as vKey. If
     * several rows match, only the first the cursor yields is returned; null means no match or the
     * database is closed. save relies on this null to choose between update and insert.
     */
    public BaseDataList.AE_SlpDDat get(String vAE_DevCode, String vKey) {
        BaseDataList.AE_SlpDDat lv_Lst = null;

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db.isOpen()) {
            String sql = "select * from "+ TABLE_NAME
                    +" where "+fld_AE_DevCode+" = ? and "+fld_StartTime+" = ?";
            Cursor cursor = db.rawQuery(sql,new String[]{vAE_DevCode, vKey});

            // An empty result makes moveToFirst false, leaving lv_Lst null so the caller sees "not
            // found".
            if (cursor != null && cursor.moveToFirst()) {
                lv_Lst = new BaseDataList.AE_SlpDDat();

                String iAE_DevCode = cursor.getString(cursor.getColumnIndex(fld_AE_DevCode));
                String iDate = cursor.getString(cursor.getColumnIndex(fld_Date));
                String iTime = cursor.getString(cursor.getColumnIndex(fld_Time));
                String iStartTime = cursor.getString(cursor.getColumnIndex(fld_StartTime));
                String iEndTime = cursor.getString(cursor.getColumnIndex(fld_EndTime));
                String iAllTimLen = cursor.getString(cursor.getColumnIndex(fld_AllTimLen));
                String iSoberTimLen = cursor.getString(cursor.getColumnIndex(fld_SoberTimLen));
                String iLightTimLen = cursor.getString(cursor.getColumnIndex(fld_LightTimLen));
                String iDeepTimLen = cursor.getString(cursor.getColumnIndex(fld_DeepTimLen));
                String iSlpLevel = cursor.getString(cursor.getColumnIndex(fld_SlpLevel));
                String iTurnNum = cursor.getString(cursor.getColumnIndex(fld_TurnNum));
                int iSynSerFlg = cursor.getInt(cursor.getColumnIndex(fld_SynSerFlg));

                lv_Lst.mAE_DevCode = iAE_DevCode;
                lv_Lst.mDate = iDate;
                lv_Lst.mStartTime = iStartTime;
                lv_Lst.mEndTime = iEndTime;
                lv_Lst.mAllTimLen = iAllTimLen;
                lv_Lst.mSoberTimLen = iSoberTimLen;
                lv_Lst.mLightTimLen = iLightTimLen;
                lv_Lst.mDeepTimLen = iDeepTimLen;
                lv_Lst.mSlpLevel = iSlpLevel;
                lv_Lst.mTurnNum = iTurnNum;
                lv_Lst.mSynSerFlg = iSynSerFlg;
                lv_Lst.mTime = iTime;
            }
            cursor.close();
        }

        return lv_Lst;
    }

    /**
     * Returns the record with the greatest StartTime for one device on one date, or null if there
     * is none. The order is by text, so StartTimes "22:10" and "23:45" yield the 23:45 row, and
     * unpadded times would sort wrongly.
     */
    public BaseDataList.AE_SlpDDat getMaxOfDate(String vAE_DevCode, String vDate) {
        BaseDataList.AE_SlpDDat lv_Lst = null;

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db.isOpen()) {
            String sql = "select * from "+ TABLE_NAME
                    +" where "+fld_AE_DevCode+" = ? and "+fld_Date+" = ?"
                    +" order by "+ fld_StartTime +" desc"
                    +" limit 1"
                    ;
            Cursor cursor = db.rawQuery(sql,new String[]{vAE_DevCode, vDate});

            if (cursor != null && cursor.moveToFirst()) {
                lv_Lst = new BaseDataList.AE_SlpDDat();

                String iAE_DevCode = cursor.getString(cursor.getColumnIndex(fld_AE_DevCode));
                String iDate = cursor.getString(cursor.getColumnIndex(fld_Date));
                String iTime = cursor.getString(cursor.getColumnIndex(fld_Time));
                String iStartTime = cursor.getString(cursor.getColumnIndex(fld_StartTime));
                String iEndTime = cursor.getString(cursor.getColumnIndex(fld_EndTime));
                String iAllTimLen = cursor.getString(cursor.getColumnIndex(fld_AllTimLen));
                String iSoberTimLen = cursor.getString(cursor.getColumnIndex(fld_SoberTimLen));
                String iLightTimLen = cursor.getString(cursor.getColumnIndex(fld_LightTimLen));
                String iDeepTimLen = cursor.getString(cursor.getColumnIndex(fld_DeepTimLen));
                String iSlpLevel = cursor.getString(cursor.getColumnIndex(fld_SlpLevel));
                String iTurnNum = cursor.getString(cursor.getColumnIndex(fld_TurnNum));
                int iSynSerFlg = cursor.getInt(cursor.getColumnIndex(fld_SynSerFlg));

                lv_Lst.mAE_DevCode = iAE_DevCode;
                lv_Lst.mDate = iDate;
                lv_Lst.mStartTime = iStartTime;
                lv_Lst.mEndTime = iEndTime;
                lv_Lst.mAllTimLen = iAllTimLen;
                lv_Lst.mSoberTimLen = iSoberTimLen;
                lv_Lst.mLightTimLen = iLightTimLen;
                lv_Lst.mDeepTimLen = iDeepTimLen;
                lv_Lst.mSlpLevel = iSlpLevel;
                lv_Lst.mTurnNum = iTurnNum;
                lv_Lst.mSynSerFlg = iSynSerFlg;
                lv_Lst.mTime = iTime;
            }
            cursor.close();
        }

        return lv_Lst;
    }

    /**
     * Rewrites the rows matching device code plus vStartTime with the non-null fields of vLst.
     * vStartTime is the match key and vLst.mStartTime is the new value, so passing different
     * values moves the record to a new start time. The flag is always written from vLst. The
     * affected-row count is ignored, so no match simply changes nothing.
     */
    public void update(String vAE_DevCode, String vStartTime, BaseDataList.AE_SlpDDat vLst) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        ContentValues cv = new ContentValues();
        Set_StrValue(cv, fld_AE_DevCode, vLst.mAE_DevCode);
        Set_StrValue(cv, fld_Date, vLst.mDate);
        Set_StrValue(cv, fld_Time, vLst.mTime);
        Set_StrValue(cv, fld_StartTime, vLst.mStartTime);
        Set_StrValue(cv, fld_EndTime, vLst.mEndTime);
        Set_StrValue(cv, fld_AllTimLen, vLst.mAllTimLen);
        Set_StrValue(cv, fld_SoberTimLen, vLst.mSoberTimLen);
        Set_StrValue(cv, fld_LightTimLen, vLst.mLightTimLen);
        Set_StrValue(cv, fld_DeepTimLen, vLst.mDeepTimLen);
        Set_StrValue(cv, fld_SlpLevel, vLst.mSlpLevel);
        Set_StrValue(cv, fld_TurnNum, vLst.mTurnNum);
        Set_IntValue(cv, fld_SynSerFlg, vLst.mSynSerFlg);

        if (db.isOpen()) {
            // The values are prepared before the open check, but nothing is written when the
            // database is closed.
            db.update(TABLE_NAME, cv, fld_AE_DevCode+" = ? and "+fld_StartTime+" = ?", new String[]{vAE_DevCode,vStartTime});
        }
    }

    /**
     * For each item, rewrites the row matching that item's own device code and start time with the
     * item's fields and marks it with flag 1. Items without a matching row update zero rows and
     * are not inserted. Each update commits on its own, so a failure partway leaves earlier items
     * already marked.
     */
    public void updateList_SynSerFlg(List<BaseDataList.AE_SlpDDat> vList) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        if (db.isOpen()) {
            for(BaseDataList.AE_SlpDDat lv_Lst:vList){
                ContentValues cv = new ContentValues();
                Set_StrValue(cv, fld_AE_DevCode, lv_Lst.mAE_DevCode);
                Set_StrValue(cv, fld_Date, lv_Lst.mDate);
                Set_StrValue(cv, fld_Time, lv_Lst.mTime);
                Set_StrValue(cv, fld_StartTime, lv_Lst.mStartTime);
                Set_StrValue(cv, fld_EndTime, lv_Lst.mEndTime);
                Set_StrValue(cv, fld_AllTimLen, lv_Lst.mAllTimLen);
                Set_StrValue(cv, fld_SoberTimLen, lv_Lst.mSoberTimLen);
                Set_StrValue(cv, fld_LightTimLen, lv_Lst.mLightTimLen);
                Set_StrValue(cv, fld_DeepTimLen, lv_Lst.mDeepTimLen);
                Set_StrValue(cv, fld_SlpLevel, lv_Lst.mSlpLevel);
                Set_StrValue(cv, fld_TurnNum, lv_Lst.mTurnNum);

                Set_IntValue(cv, fld_SynSerFlg, 1); // 标志为完全同步

                // Null string fields of the item were skipped above, so those stored columns keep
                // their old values while the flag still changes.
                db.update(TABLE_NAME, cv, fld_AE_DevCode+" = ? and "+fld_StartTime+" = ?", new String[]{lv_Lst.mAE_DevCode,lv_Lst.mStartTime});
            }
        }
    }

    /**
     * Applies caller-built values to every row of the device at once, whatever their date or start
     * time. Any column the caller put in vCV, including the flag, changes on all of them.
     */
    public void update(String vAE_DevCode, ContentValues vCV){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            db.update(TABLE_NAME, vCV, fld_AE_DevCode+" = ?", new String[]{vAE_DevCode});
        }
    }

    /**
     * Removes all of a device's sleep rows across all dates; other devices are untouched.
     */
    public void deleteSleep(String vAE_DevCode) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        if (db.isOpen()) {
            db.delete(TABLE_NAME, fld_AE_DevCode +" = ?", new String[]{vAE_DevCode});
        }
    }

    /**
     * Upsert keyed on device code plus start time. On a match, the existing row is rewritten with
     * vLst's non-null fields and its own flag. Otherwise a new row is inserted with the flag
     * forced to 0, whatever vLst carries. The lookup and the write are separate calls with no
     * transaction around them.
     */
    public void save(BaseDataList.AE_SlpDDat vLst) {
        if(get(vLst.mAE_DevCode, vLst.mStartTime)!=null){
            update(vLst.mAE_DevCode, vLst.mStartTime, vLst);
        }else {
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            ContentValues cv = new ContentValues();
            Set_StrValue(cv, fld_AE_DevCode, vLst.mAE_DevCode);
            Set_StrValue(cv, fld_Date, vLst.mDate);
            Set_StrValue(cv, fld_Time, vLst.mTime);
            Set_StrValue(cv, fld_StartTime, vLst.mStartTime);
            Set_StrValue(cv, fld_EndTime, vLst.mEndTime);
            Set_StrValue(cv, fld_AllTimLen, vLst.mAllTimLen);
            Set_StrValue(cv, fld_SoberTimLen, vLst.mSoberTimLen);
            Set_StrValue(cv, fld_LightTimLen, vLst.mLightTimLen);
            Set_StrValue(cv, fld_DeepTimLen, vLst.mDeepTimLen);
            Set_StrValue(cv, fld_SlpLevel, vLst.mSlpLevel);
            Set_StrValue(cv, fld_TurnNum, vLst.mTurnNum);

            Set_IntValue(cv, fld_SynSerFlg, 0); // Insert状态是新增，标志为本地添加

            if (db.isOpen()) {
                // replace is insert-or-replace in SQLite, so a row conflicting with the new one on
                // any unique constraint of the table is deleted before the new row is written.
                db.replace(TABLE_NAME, null, cv);
            }
        }
    }

    /**
     * Writes each item with replace directly, skipping save's lookup, and keeps each item's own
     * flag instead of forcing 0. An item with mSynSerFlg 1 is stored as 1. Whether a repeated
     * device code and start time produces a second row depends on the table's unique constraints,
     * since no lookup is made here.
     */
    public void saveList(List<BaseDataList.AE_SlpDDat> vList) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        if (db.isOpen()) {
            for(BaseDataList.AE_SlpDDat lv_Lst:vList){
                ContentValues cv = new ContentValues();
                Set_StrValue(cv, fld_AE_DevCode, lv_Lst.mAE_DevCode);
                Set_StrValue(cv, fld_Date, lv_Lst.mDate);
                Set_StrValue(cv, fld_Time, lv_Lst.mTime);
                Set_StrValue(cv, fld_StartTime, lv_Lst.mStartTime);
                Set_StrValue(cv, fld_EndTime, lv_Lst.mEndTime);
                Set_StrValue(cv, fld_AllTimLen, lv_Lst.mAllTimLen);
                Set_StrValue(cv, fld_SoberTimLen, lv_Lst.mSoberTimLen);
                Set_StrValue(cv, fld_LightTimLen, lv_Lst.mLightTimLen);
                Set_StrValue(cv, fld_DeepTimLen, lv_Lst.mDeepTimLen);
                Set_StrValue(cv, fld_SlpLevel, lv_Lst.mSlpLevel);
                Set_StrValue(cv, fld_TurnNum, lv_Lst.mTurnNum);

                // Taken from the item as it is; compare save, which writes 0 on insert, and
                // updateList_SynSerFlg, which writes 1.
                Set_IntValue(cv, fld_SynSerFlg, lv_Lst.mSynSerFlg);

                // No transaction wraps the loop, so each replace commits by itself and a failure
                // midway keeps the items already written.
                db.replace(TABLE_NAME, null, cv);
            }
        }
    }
}
