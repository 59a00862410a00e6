/*
 * Defines the schema both DAOs use. Each database file opened through this helper gets the
 * BldOxyGenData table and the TemptureData table. Each table has an autoincrement key, a date, a
 * date-time, a device code and a text value. onCreate creates both tables, and onUpgrade rebuilds
 * them for files from version 1.
 */
package com.garveVan.tjdmain.db.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper {

    /**
     * Name and version come from the caller, so BldOxyGen.db and Tempt.db are separate files that
     * each hold both tables.
     */
    public DBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }
    public static final String TABLE_NAME_BldOxyGen = "BldOxyGenData";
    public static final String BldOxyGen_ID = "_id";
    public static final String BldOxyGen_Date = "mDate";
    public static final String BldOxyGen_Time = "mDateTime";
    public static final String BldOxyGen_DevCode = "mAE_DevCode";
    public static final String BldOxyGen_Data = "mBldOxyGen";

    /**
     * Time and device together are UNIQUE; saves rely on this to replace a device's row.
     */
    private static final String TABLE_CREATE = "CREATE TABLE "
            + TABLE_NAME_BldOxyGen
            + " ("
            + BldOxyGen_ID
            + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + BldOxyGen_Date
            + " DATETIME NOT NULL,"
            + BldOxyGen_Time
            + " DATETIME NOT NULL,"
            + BldOxyGen_DevCode
            + " TEXT,"
            + BldOxyGen_Data
            + " TEXT, UNIQUE(" + BldOxyGen_Time + ", " + BldOxyGen_DevCode + ")"
            + ")";

    public static final String TABLE_NAME_Tempt = "TemptureData";
    public static final String Tempt_ID = "tempt_id";
    public static final String Tempt_Date = "mTemDate";
    public static final String Tempt_DateTime = "mTemDateTime";
    public static final String Tempt_DevCode = "mTemAE_DevCode";
    public static final String Tempt_HeadData = "mTemptData";

    /**
     * Same layout as the BldOxyGenData table, but with its own column names and tempt_id as the
     * key.
     */
    private static final String TABLE_CREATE_Tempt = "CREATE TABLE "
            + TABLE_NAME_Tempt
            + " ("
            + Tempt_ID
            + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + Tempt_Date
            + " DATETIME NOT NULL,"
            + Tempt_DateTime
            + " DATETIME NOT NULL,"
            + Tempt_DevCode
            + " TEXT,"
            + Tempt_HeadData
            + " TEXT, UNIQUE(" + Tempt_DateTime + ", " + Tempt_DevCode + ")"
            + ")";


    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs for a new file, and also from onUpgrade after the old tables have been renamed.
        db.execSQL(TABLE_CREATE);
        db.execSQL(TABLE_CREATE_Tempt);

    }


    /**
     * Version 1 keyed both tables on the time alone; their rows are copied into tables keyed on
     * time and device.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Renaming first frees the table names so onCreate can reuse them. SELECT * copies by
        // column position, so the new tables must keep the old column count and order.
        if (oldVersion < 2) {
            db.execSQL("ALTER TABLE " + TABLE_NAME_BldOxyGen + " RENAME TO Old" + TABLE_NAME_BldOxyGen);
            db.execSQL("ALTER TABLE " + TABLE_NAME_Tempt + " RENAME TO Old" + TABLE_NAME_Tempt);
            onCreate(db);
            db.execSQL("INSERT INTO " + TABLE_NAME_BldOxyGen + " SELECT * FROM Old" + TABLE_NAME_BldOxyGen);
            db.execSQL("INSERT INTO " + TABLE_NAME_Tempt + " SELECT * FROM Old" + TABLE_NAME_Tempt);
            db.execSQL("DROP TABLE Old" + TABLE_NAME_BldOxyGen);
            db.execSQL("DROP TABLE Old" + TABLE_NAME_Tempt);
        }
    }
}
