/*
 * Stores and reads TemptureData rows in Tempt.db through one process-wide instance. Each method
 * opens the database from the shared DBOpenHelper, runs one insert or query, and closes it before
 * returning. Queries copy cursor rows into TemptData objects, newest date-time first.
 */
package com.garveVan.tjdmain.db.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garveVan.tjdmain.db.enity.TemptData;

import java.util.ArrayList;
import java.util.List;

public class TemptDaoImpl {

    private SQLiteDatabase db;
    DBOpenHelper pHelper;
    /**
     * Created on the first getInstance call, which keeps the Context of that first call.
     */
    private static TemptDaoImpl mTemptDaoImpl = null;
    public static final String DB_NAME = "Tempt.db";
    /**
     * A stored file below this version is rebuilt by DBOpenHelper.onUpgrade when it is opened.
     */
    public static final int DB_VERSION = 2;


    private TemptDaoImpl(Context context) {

        pHelper = new DBOpenHelper(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized TemptDaoImpl getInstance(Context context) {
        if (mTemptDaoImpl == null) {
            mTemptDaoImpl = new TemptDaoImpl(context);
        }
        return mTemptDaoImpl;
    }

    /**
     * Because DateTime and device are UNIQUE together, a repeated time replaces the earlier row
     * of this device.
     */
    public synchronized void SaveTemptData(String tDate, String tDatetime, String tAE_DevCode , String tTempt) {

        // The shared db field is reassigned and closed on each call, so calls are synchronized to
        // keep one from closing another's handle.
        db = pHelper.getWritableDatabase();
        {
            ContentValues values = new ContentValues();
            values.put(DBOpenHelper.Tempt_Date, tDate);
            values.put(DBOpenHelper.Tempt_DateTime, tDatetime);
            values.put(DBOpenHelper.Tempt_DevCode, tAE_DevCode);
            values.put(DBOpenHelper.Tempt_HeadData, tTempt);

            // tDate and tDatetime fill NOT NULL columns, so a null in either means the row is not
            // stored.
            db.insertWithOnConflict(DBOpenHelper.TABLE_NAME_Tempt,
                    null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
        db.close();
    }

    public synchronized List<TemptData> getTemptDataList(String devCode, String day) {
        TemptData ttemptData;
        List<TemptData> dataList= new ArrayList< TemptData >();
        db = pHelper.getReadableDatabase();
            // Matches one device and one exact date string, newest first; nothing matching yields
            // an empty list.
            Cursor cursor=db.rawQuery("select * from "+DBOpenHelper.TABLE_NAME_Tempt + " where "+ DBOpenHelper.Tempt_DevCode+" = ?"+" and "+DBOpenHelper.Tempt_Date
                    +"= ?"+ "order by "+ DBOpenHelper.Tempt_DateTime+  " desc", new String[]{devCode,day});
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    ttemptData = new TemptData();
                    // The tempt_id key is read as a string and parsed to an integer.
                    ttemptData.setmId(Integer.valueOf(cursor.getString(cursor.getColumnIndex(DBOpenHelper.Tempt_ID))));
                    ttemptData.setmDateTime(cursor.getString(cursor.getColumnIndex(DBOpenHelper.Tempt_DateTime)));
                    ttemptData.setmDate(cursor.getString(cursor.getColumnIndex(DBOpenHelper.Tempt_Date)));
                    ttemptData.setmAE_DevCode(cursor.getString(cursor.getColumnIndex(DBOpenHelper.Tempt_DevCode)));
                    ttemptData.setmTemptData(cursor.getString(cursor.getColumnIndex(DBOpenHelper.Tempt_HeadData)));

                    dataList.add(ttemptData);
                    cursor.moveToNext();
                }
            }
        cursor.close();
        db.close();
        return dataList;
    }

    public synchronized List<TemptData> getTemptDataList(String devCode) {

        TemptData ttemptData;
        List<TemptData> dataList= new ArrayList< TemptData >();

        db = pHelper.getReadableDatabase();
        // All days for one device, newest date-time first.
        Cursor cursor=db.rawQuery("select * from "+DBOpenHelper.TABLE_NAME_Tempt + " where "+ DBOpenHelper.Tempt_DevCode+" = ? order by "+DBOpenHelper.Tempt_DateTime+  " desc", new String[]{devCode});
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                ttemptData = new TemptData();
                ttemptData.setmId(Integer.valueOf(cursor.getString(cursor.getColumnIndex(DBOpenHelper.Tempt_ID))));
                ttemptData.setmDateTime(cursor.getString(cursor.getColumnIndex(DBOpenHelper.Tempt_DateTime)));
                ttemptData.setmDate(cursor.getString(cursor.getColumnIndex(DBOpenHelper.Tempt_Date)));
                ttemptData.setmAE_DevCode(cursor.getString(cursor.getColumnIndex(DBOpenHelper.Tempt_DevCode)));
                ttemptData.setmTemptData(cursor.getString(cursor.getColumnIndex(DBOpenHelper.Tempt_HeadData)));

                dataList.add(ttemptData);
                cursor.moveToNext();
            }
        }
        cursor.close();
        db.close();
        return dataList;
    }


}
