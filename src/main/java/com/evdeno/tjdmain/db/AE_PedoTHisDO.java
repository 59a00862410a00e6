/*
 * Stores and reads per-device pedometer history rows in an SQLite table through the shared
 * DbOpenHelper, mapping each row to and from a BaseDataList.AE_PedoTHis object. Every method gets
 * a readable or writable database, checks isOpen, and then queries or writes. Readers copy the
 * same eight columns into the object, with all but SynSerFlg read as text. save first calls get to
 * find a row with the same device code and record time, then either updates it or inserts a new
 * row with SynSerFlg 0. updateList_SynSerFlg later sets that flag to 1, and saveList writes each
 * item's flag as given.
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
 * 数据访问数据库对象
 */
public class AE_PedoTHisDO {
    /**
     * Helper that every method asks for a database; set in the constructor from
     * DbOpenHelper.getInstance with the application context from ICC.
     */
    private DbOpenHelper dbHelper;
    public AE_PedoTHisDO(){
        dbHelper = DbOpenHelper.getInstance(ICC.getApplctContext());
    }
    /**
     * 字段名
     */
    public static final String TABLE_NAME = "AE_PedoTHis";
    /**
     * Column names used to build ContentValues and read cursors; several SQL strings below also
     * spell AE_DevCode, RcdTime, Date and Step out literally, so renaming a constant also means
     * editing those strings.
     */
    public static final String fld_AE_DevCode   = "AE_DevCode";
    public static final String fld_RcdTime      = "RcdTime";
    public static final String fld_Date         = "Date";
    public static final String fld_Time         = "Time";
    public static final String fld_Step         = "Step";
    public static final String fld_Calorie      = "Calorie";
    public static final String fld_Distance     = "Distance";
    public static final String fld_SynSerFlg    = "SynSerFlg";

    public static final String fldsort_iID      = "iID";

    /**
     * 给ContentVlaues赋值
     * @param mContentValues
     * @param fld
     * @param value
     */
    private void Set_StrValue(ContentValues mContentValues, String fld, String value){
        // A null value is left out of the ContentValues entirely, so an update keeps the stored
        // column value and an insert or replace leaves that column to whatever the table supplies.
        if(value != null)
            mContentValues.put(fld, value);
    }
    /**
     * 给ContentVlaues赋值
     * @param mContentValues
     * @param fld
     * @param value
     */
    private void Set_IntValue(ContentValues mContentValues, String fld, int value) {
        // Unlike the string helper this always writes the column, since an int cannot be null;
        // updates therefore always overwrite SynSerFlg.
        mContentValues.put(fld, value);
    }

    /**
     * 查询步数表中的所有记录保存在MAP中
     * @return
     */
    public Map<String, BaseDataList.AE_PedoTHis> getStepMap() {
        // Keys the map by device code, and HashMap.put overwrites, so each device keeps only the
        // last of its rows that the cursor returns. For example, rows (devA, 08:00) and (devA,
        // 09:00) give one entry for devA holding whichever came second; the query has no ORDER BY.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Map<String, BaseDataList.AE_PedoTHis> list = new HashMap<String, BaseDataList.AE_PedoTHis>();

        // If the database is not open the method returns an empty map rather than null.
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from " + TABLE_NAME, null);
            while (cursor.moveToNext()) {
                String device = cursor.getString(cursor.getColumnIndex(fld_AE_DevCode));
                String time = cursor.getString(cursor.getColumnIndex(fld_RcdTime));
                String date = cursor.getString(cursor.getColumnIndex(fld_Date));
                String etime = cursor.getString(cursor.getColumnIndex(fld_Time));
                String step = cursor.getString(cursor.getColumnIndex(fld_Step));
                String calorie = cursor.getString(cursor.getColumnIndex(fld_Calorie));
                String distance = cursor.getString(cursor.getColumnIndex(fld_Distance));
                // SynSerFlg is the one column read as an int; Step, Calorie and Distance come back
                // as strings, so callers must parse them to do arithmetic.
                int SynSerFlg = cursor.getInt(cursor.getColumnIndex(fld_SynSerFlg));

                BaseDataList.AE_PedoTHis d_pedo = new BaseDataList.AE_PedoTHis();
                d_pedo.mAE_DevCode = device;
                d_pedo.mRcdTime = time;
                d_pedo.mDate = date;
                d_pedo.mTime = etime;
                d_pedo.mStep = step;
                d_pedo.mCalorie = calorie;
                d_pedo.mDistance = distance;
                d_pedo.mSynSerFlg = SynSerFlg;

                list.put(device, d_pedo);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * 查询步数表中的所有记录保存在LIST中
     * @return
     */
    public List<BaseDataList.AE_PedoTHis> getLists() {
        // Same column mapping as getStepMap, but every row is kept, in the order the cursor
        // returns them, so several rows per device all appear.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<BaseDataList.AE_PedoTHis> list = new ArrayList<BaseDataList.AE_PedoTHis>();

        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from " + TABLE_NAME, null);
            while (cursor.moveToNext()) {
                String device = cursor.getString(cursor.getColumnIndex(fld_AE_DevCode));
                String time = cursor.getString(cursor.getColumnIndex(fld_RcdTime));
                String date = cursor.getString(cursor.getColumnIndex(fld_Date));
                String etime = cursor.getString(cursor.getColumnIndex(fld_Time));
                String step = cursor.getString(cursor.getColumnIndex(fld_Step));
                String calorie = cursor.getString(cursor.getColumnIndex(fld_Calorie));
                String distance = cursor.getString(cursor.getColumnIndex(fld_Distance));
                int SynSerFlg = cursor.getInt(cursor.getColumnIndex(fld_SynSerFlg));

                BaseDataList.AE_PedoTHis d_pedo = new BaseDataList.AE_PedoTHis();
                d_pedo.mAE_DevCode = device;
                d_pedo.mRcdTime = time;
                d_pedo.mDate = date;
                d_pedo.mTime = etime;
                d_pedo.mStep = step;
                d_pedo.mCalorie = calorie;
                d_pedo.mDistance = distance;
                d_pedo.mSynSerFlg = SynSerFlg;

                list.add(d_pedo);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * 获取一定时间段的计步记录
     * @param device 设备编码
     * @param start 开始时间
     * @param end 结束时间
     * @return LIST
     */
    public List<BaseDataList.AE_PedoTHis> getLists(String device, String start, String end)
    {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<BaseDataList.AE_PedoTHis> list = new ArrayList<BaseDataList.AE_PedoTHis>();

        if (db.isOpen())
        {
            // BETWEEN includes both ends, and the rows come back sorted by RcdTime ascending; the
            // device, start and end arguments are bound as parameters in that order.
            String sql = "select * from " + TABLE_NAME + " where " +
                    "AE_DevCode = ? and strftime(RcdTime) between strftime(?) and strftime(?) order by RcdTime ASC";
            Cursor cursor = db.rawQuery(sql, new String []{device, start, end});
            while (cursor.moveToNext())
            {
                // The device parameter is reused as the loop's local and overwritten with each
                // row's own device code.
                device = cursor.getString(cursor.getColumnIndex(fld_AE_DevCode));
                String time = cursor.getString(cursor.getColumnIndex(fld_RcdTime));
                String date = cursor.getString(cursor.getColumnIndex(fld_Date));
                String etime = cursor.getString(cursor.getColumnIndex(fld_Time));
                String step = cursor.getString(cursor.getColumnIndex(fld_Step));
                String calorie = cursor.getString(cursor.getColumnIndex(fld_Calorie));
                String distance = cursor.getString(cursor.getColumnIndex(fld_Distance));
                int SynSerFlg = cursor.getInt(cursor.getColumnIndex(fld_SynSerFlg));

                BaseDataList.AE_PedoTHis d_pedo = new BaseDataList.AE_PedoTHis();
                d_pedo.mAE_DevCode = device;
                d_pedo.mRcdTime = time;
                d_pedo.mDate = date;
                d_pedo.mTime = etime;
                d_pedo.mStep = step;
                d_pedo.mCalorie = calorie;
                d_pedo.mDistance = distance;
                d_pedo.mSynSerFlg = SynSerFlg;

                list.add(d_pedo);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * 按设备和记录时间获取一条计步记录
     * @param device
     * @param time
     * @return
     */
    public BaseDataList.AE_PedoTHis get(String device, String time) {
        // Returns null when no row has this device code and record time, or when the database is
        // not open; if several rows match, only the first is read.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        BaseDataList.AE_PedoTHis pedo = null;
        if (db.isOpen()) {
            String sql = "select * from " + TABLE_NAME + " " + "where " +
                    "AE_DevCode = ? and RcdTime = ?";
            Cursor cursor = db.rawQuery(sql, new String[]{device, time});
            // save relies on this null-or-object result to decide between update and insert.
            if (cursor != null && cursor.moveToFirst()) {
                pedo = new BaseDataList.AE_PedoTHis();
                device = cursor.getString(cursor.getColumnIndex(fld_AE_DevCode));
                String str_time = cursor.getString(cursor.getColumnIndex(fld_RcdTime));
                String date = cursor.getString(cursor.getColumnIndex(fld_Date));
                String etime = cursor.getString(cursor.getColumnIndex(fld_Time));
                String step = cursor.getString(cursor.getColumnIndex(fld_Step));
                String calorie = cursor.getString(cursor.getColumnIndex(fld_Calorie));
                String distance = cursor.getString(cursor.getColumnIndex(fld_Distance));
                int SynSerFlg = cursor.getInt(cursor.getColumnIndex(fld_SynSerFlg));

                pedo.mAE_DevCode = device;
                pedo.mRcdTime = str_time;
                pedo.mDate = date;
                pedo.mTime = etime;
                pedo.mStep = step;
                pedo.mCalorie = calorie;
                pedo.mDistance = distance;
                pedo.mSynSerFlg = SynSerFlg;
            }
            cursor.close();
        }
        return pedo;
    }

    /** 统计某个日期指定字段的总和 */
    public double getSumOfDate(String sumfieldname, String device, String date) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        double sum = 0;
        if (db.isOpen()) {
            // The field name is concatenated into the SQL rather than bound, so callers must pass
            // a column name such as fld_Step, fld_Calorie or fld_Distance. Example: two rows for
            // the device on the date with Step 1200 and 800 give 2000.0.
            String sql = "select sum(" + sumfieldname + ") from " + TABLE_NAME + " where " +
                    "AE_DevCode = ? and Date = ? ";
            Cursor cursor = db.rawQuery(sql, new String[]{device, date});
            if (cursor != null && cursor.moveToFirst()) {
                // The sum stays 0 if the database is not open; the aggregate query yields exactly
                // one row, read from column 0.
                sum = cursor.getDouble(0);
            }
            cursor.close();
        }
        return sum;
    }

    /**
     * 获取某个日期步数最大的记录
     * @param device
     * @param date
     * @return
     */
    public BaseDataList.AE_PedoTHis getMaxOfDate(String device, String date) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        BaseDataList.AE_PedoTHis pedo = null;
        if (db.isOpen()) {
            String sql = "select * from " + TABLE_NAME + " " + "where " +
                    "AE_DevCode = ? and Date = ? order by Step desc limit 1";
            Cursor cursor = db.rawQuery(sql, new String[]{device, date});
            if (cursor != null && cursor.moveToFirst()) {
                pedo = new BaseDataList.AE_PedoTHis();
                device = cursor.getString(cursor.getColumnIndex(fld_AE_DevCode));
                String time = cursor.getString(cursor.getColumnIndex(fld_RcdTime));
                String ndate = cursor.getString(cursor.getColumnIndex(fld_Date));
                String etime = cursor.getString(cursor.getColumnIndex(fld_Time));
                String step = cursor.getString(cursor.getColumnIndex(fld_Step));
                String calorie = cursor.getString(cursor.getColumnIndex(fld_Calorie));
                String distance = cursor.getString(cursor.getColumnIndex(fld_Distance));
                int SynSerFlg = cursor.getInt(cursor.getColumnIndex(fld_SynSerFlg));

                // Returns null when the device has no rows for the date or the database is not
                // open.
                pedo.mAE_DevCode = device;
                pedo.mRcdTime = time;
                pedo.mDate = ndate;
                pedo.mTime = etime;
                pedo.mStep = step;
                pedo.mCalorie = calorie;
                pedo.mDistance = distance;
                pedo.mSynSerFlg = SynSerFlg;
            }
            cursor.close();
        }
        return pedo;
    }

    /**
     * 修改数据库
     * @param device
     * @param time
     * @param pedo
     */
    public void update(String device, String time, BaseDataList.AE_PedoTHis pedo)
    {
        // The row is located by the device and time arguments, not by pedo's own fields, so pedo
        // may carry a different device code or record time and the key columns are rewritten to
        // those values.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();

        Set_StrValue(values, fld_AE_DevCode, pedo.mAE_DevCode);
        Set_StrValue(values, fld_RcdTime, pedo.mRcdTime);
        Set_StrValue(values, fld_Date, pedo.mDate);
        Set_StrValue(values, fld_Time, pedo.mTime);
        Set_StrValue(values, fld_Step, pedo.mStep);
        Set_StrValue(values, fld_Calorie, pedo.mCalorie);
        Set_StrValue(values, fld_Distance, pedo.mDistance);
        Set_IntValue(values, fld_SynSerFlg, pedo.mSynSerFlg);
        // Values are built before the open check; if the database is closed nothing is written and
        // no error is raised.
        if (db.isOpen())
        {
            db.update(TABLE_NAME, values, fld_AE_DevCode + " = ? and " + fld_RcdTime + " = ?", new String[]{device, time});
        }
    }

    /**
     * 更新同步数据标记
     * @param list
     */
    public void updateList_SynSerFlg(List<BaseDataList.AE_PedoTHis> list) {
        // For each item, rewrites the row matching the item's own device code and record time with
        // its fields and forces SynSerFlg to 1.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen())
        {
            // 开始循环
            for(BaseDataList.AE_PedoTHis item : list){
                ContentValues values = new ContentValues();
                Set_StrValue(values, fld_AE_DevCode, item.mAE_DevCode);
                Set_StrValue(values, fld_RcdTime, item.mRcdTime);
                Set_StrValue(values, fld_Date, item.mDate);
                Set_StrValue(values, fld_Time, item.mTime);
                Set_StrValue(values, fld_Step, item.mStep);
                Set_StrValue(values, fld_Calorie, item.mCalorie);
                Set_StrValue(values, fld_Distance, item.mDistance);
                Set_IntValue(values, fld_SynSerFlg, 1);
                db.update(TABLE_NAME, values, fld_AE_DevCode + " = ? and " + fld_RcdTime + " = ?", new String[]{item.mAE_DevCode, item.mRcdTime});
            }
        }
    }

    /**
     * 更改数据库
     * @param device
     * @param values
     */
    public void update(String device, ContentValues values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            // Applies the given values to every row of this device, not a single record.
            db.update(TABLE_NAME, values, fld_AE_DevCode + " = ?", new String[]{device});
        }
    }

    /**
     * 删除步数
     * @param device
     */
    public void delete(String device) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            // Removes all history rows for the device; other devices' rows are untouched.
            db.delete(TABLE_NAME, fld_AE_DevCode + " = ?", new String[]{device});
        }
    }

    /**
     * 保存一个计步信息
     * @param pedo
     */
    public void save(BaseDataList.AE_PedoTHis pedo) {
        // Looks up an existing row by device code and record time first; if found, update rewrites
        // it and keeps pedo.mSynSerFlg as supplied rather than resetting it to 0.
        BaseDataList.AE_PedoTHis d_old = get(pedo.mAE_DevCode, pedo.mRcdTime);
        if(d_old != null)
        {
            //　修改
            update(pedo.mAE_DevCode, pedo.mRcdTime, pedo);
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        Set_StrValue(values, fld_AE_DevCode, pedo.mAE_DevCode);
        Set_StrValue(values, fld_RcdTime, pedo.mRcdTime);
        Set_StrValue(values, fld_Date, pedo.mDate);
        Set_StrValue(values, fld_Time, pedo.mTime);
        Set_StrValue(values, fld_Step, pedo.mStep);
        Set_StrValue(values, fld_Calorie, pedo.mCalorie);
        Set_StrValue(values, fld_Distance, pedo.mDistance);
        // Only newly inserted rows start with SynSerFlg 0; updateList_SynSerFlg is what sets it to
        // 1.
        Set_IntValue(values, fld_SynSerFlg, 0);
        if (db.isOpen()) {
            // replace inserts the row; if the table's own constraints make it conflict with an
            // existing row, SQLite removes that row first.
            db.replace(TABLE_NAME, null, values);
        }
    }

    /**
     * 保存计步信息列表
     * @param list
     */
    public void saveList(List<BaseDataList.AE_PedoTHis> list) {
        // Unlike save, there is no lookup through get: each item goes straight to replace with its
        // own SynSerFlg, so whether a repeated device and time replaces or adds a row depends only
        // on the table's constraints.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen())
        {
            // 开始循环
            for(BaseDataList.AE_PedoTHis item : list){
                ContentValues values = new ContentValues();
                Set_StrValue(values, fld_AE_DevCode, item.mAE_DevCode);
                Set_StrValue(values, fld_RcdTime, item.mRcdTime);
                Set_StrValue(values, fld_Date, item.mDate);
                Set_StrValue(values, fld_Time, item.mTime);
                Set_StrValue(values, fld_Step, item.mStep);
                Set_StrValue(values, fld_Calorie, item.mCalorie);
                Set_StrValue(values, fld_Distance, item.mDistance);
                Set_IntValue(values, fld_SynSerFlg, item.mSynSerFlg);
                // Each replace runs on its own, so an exception partway through the list leaves
                // earlier items already written.
                db.replace(TABLE_NAME, null, values);
            }
        }
    }
}
