/*
 * Stores and reads BldOxyGenData rows in BldOxyGen.db through one process-wide instance. Each
 * method opens the database from the shared DBOpenHelper, does one insert, query or delete, and
 * closes it before returning, so no connection is held between calls. Reads copy each cursor row
 * into a new BldOxyGenData object.
 */
package com.garveVan.tjdmain.db.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garveVan.tjdmain.db.enity.BldOxyGenData;

import java.util.ArrayList;
import java.util.List;

public class BldOxyGenDaoImpl {

    private SQLiteDatabase db;
    DBOpenHelper pHelper;
    /**
     * Created on the first getInstance call. The Context of that first call is the one kept, and
     * later contexts are ignored.
     */
    private static BldOxyGenDaoImpl mBldOxyGenImpl = null;
    public static final String DB_NAME = "BldOxyGen.db";
    /**
     * When a stored file has a lower version, SQLiteOpenHelper calls DBOpenHelper.onUpgrade, which
     * rebuilds the tables from version 1.
     */
    public static final int DB_VERSION = 2;


    private BldOxyGenDaoImpl(Context context) {

        pHelper = new DBOpenHelper(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized BldOxyGenDaoImpl getInstance(Context context) {
        if (mBldOxyGenImpl == null) {
            mBldOxyGenImpl = new BldOxyGenDaoImpl(context);
        }
        return mBldOxyGenImpl;
    }

    /**
     * Time and device are UNIQUE together, so CONFLICT_REPLACE overwrites an older row of this
     * device with the same time and gives it a new _id.
     */
    public synchronized void SaveBldOxyGenData(String tDate, String tDatetime, String tAE_DevCode , String tBldOxyGen) {

        // The shared db field is reassigned and closed on each call, so the methods are synchronized
        // and one call cannot close the handle another call is still using.
        db = pHelper.getWritableDatabase();
       {
            ContentValues values = new ContentValues();
            values.put(DBOpenHelper.BldOxyGen_Date, tDate);
            values.put(DBOpenHelper.BldOxyGen_Time, tDatetime);
            values.put(DBOpenHelper.BldOxyGen_DevCode, tAE_DevCode);
            values.put(DBOpenHelper.BldOxyGen_Data, tBldOxyGen);

            // Values are stored as given. tDate and tDatetime fill NOT NULL columns, so a null in
            // either means the row is not stored.
            db.insertWithOnConflict(DBOpenHelper.TABLE_NAME_BldOxyGen,
                    null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
        db.close();
    }

    public synchronized List<BldOxyGenData> getBldOxyGenDataList(String devCode, String day) {
        BldOxyGenData tBldOxyGenData;
        List<BldOxyGenData> dataList = new ArrayList<>();
        db = pHelper.getReadableDatabase();
        // Matches one device and one date string exactly, newest time first, so the date must be
        // formatted as it was saved. Nothing matching yields an empty list.
        Cursor cursor = db.rawQuery("select * from " + DBOpenHelper.TABLE_NAME_BldOxyGen + " where " + DBOpenHelper.BldOxyGen_DevCode + " = ? and " + DBOpenHelper.BldOxyGen_Date + "= ?" + "order by " + DBOpenHelper.BldOxyGen_Time + " desc", new String[]{devCode, day});
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                tBldOxyGenData = new BldOxyGenData();
                // _id is read as a string and parsed back to an integer.
                tBldOxyGenData.setId(Integer.valueOf(cursor.getString(cursor.getColumnIndex("_id"))));
                tBldOxyGenData.setmDateTime(cursor.getString(cursor.getColumnIndex(DBOpenHelper.BldOxyGen_Time)));
                tBldOxyGenData.setmDate(cursor.getString(cursor.getColumnIndex(DBOpenHelper.BldOxyGen_Date)));
                tBldOxyGenData.setmAE_DevCode(cursor.getString(cursor.getColumnIndex(DBOpenHelper.BldOxyGen_DevCode)));
                tBldOxyGenData.setmBldOxyGen(cursor.getString(cursor.getColumnIndex(DBOpenHelper.BldOxyGen_Data)));

                dataList.add(tBldOxyGenData);
                cursor.moveToNext();
            }
        }
        cursor.close();
        db.close();
        return dataList;
    }

    public synchronized List<BldOxyGenData> getBldOxyGenDataList() {

        BldOxyGenData tBldOxyGenData;
        List<BldOxyGenData> dataList = new ArrayList<>();

        db = pHelper.getReadableDatabase();
        // Every row of every device, with no ORDER BY, so the order is not specified.
        Cursor cursor = db.query(DBOpenHelper.TABLE_NAME_BldOxyGen, null, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                tBldOxyGenData = new BldOxyGenData();
                tBldOxyGenData.setId(Integer.valueOf(cursor.getString(cursor.getColumnIndex("_id"))));
                tBldOxyGenData.setmDateTime(cursor.getString(cursor.getColumnIndex(DBOpenHelper.BldOxyGen_Time)));
                tBldOxyGenData.setmDate(cursor.getString(cursor.getColumnIndex(DBOpenHelper.BldOxyGen_Date)));
                tBldOxyGenData.setmAE_DevCode(cursor.getString(cursor.getColumnIndex(DBOpenHelper.BldOxyGen_DevCode)));
                tBldOxyGenData.setmBldOxyGen(cursor.getString(cursor.getColumnIndex(DBOpenHelper.BldOxyGen_Data)));
                dataList.add(tBldOxyGenData);
                cursor.moveToNext();
            }
        }
        cursor.close();
        db.close();
        return dataList;
    }


    public synchronized void DeleteData(String id) {
        db = pHelper.getWritableDatabase();
        // id is compared with _id; an id with no matching row deletes nothing.
        db.delete(DBOpenHelper.TABLE_NAME_BldOxyGen, DBOpenHelper.BldOxyGen_ID + "=?", new String[]{String.valueOf(id)});
        db.close();
    }


}
