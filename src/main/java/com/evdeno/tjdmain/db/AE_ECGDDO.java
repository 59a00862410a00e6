/*
 * Reads and writes rows of the AE_ECGDDat SQLite table and converts them to and from AE_ECGDDat
 * objects; each row holds a device code, a measurement time string, a data path and an integer
 * sync flag. Every method takes its database from the DbOpenHelper instance fetched in the
 * constructor and skips its work when that database is not open. Rows are addressed by the pair of
 * device code and measurement time. save() looks the pair up with get(), updating on a hit and
 * inserting with the flag at 0 otherwise, and updateList_SynSerFlg() later sets the flag to 1 for
 * the rows it is given.
 */
package com.evdeno.tjdmain.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evdeno.tjdmain.icentre.BaseDataList.AE_ECGDDat;
import com.evdeno.tjdmain.icentre.ICC;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AE_ECGDDO {
    private DbOpenHelper dbHelper;

    /**
     * The same table name is also written literally into the SQL of get() and getByMsrTime(), so
     * renaming the table means changing both places.
     */
    public static final String TABLE_NAME = "AE_ECGDDat";

    // fields
    public final static String fld_AE_DevCode = "AE_DevCode";
    public final static String fld_MsrTime = "MsrTime";
    public final static String fld_DataPath = "DataPath";
    public final static String fld_SynSerFlg = "SynSerFlg";

    /**
     * getMap() and getLists() pass this to String.format, but their format strings have only one
     * placeholder, so it never reaches the query and rows come back in whatever order SQLite
     * returns them.
     */
    public final static String fldsort_iID = "iID";

    public AE_ECGDDO() {
        // One helper is fetched per DAO object and reused by every method, which opens the
        // readable or writable database through it on each call.
        dbHelper = DbOpenHelper.getInstance(ICC.getApplctContext());
    }

    /**
     * A null value is left out of the ContentValues rather than stored as NULL, so in update() a
     * null field leaves that column as it was, and on insert the column is simply not written.
     */
    private void Set_StrValue(ContentValues contentValues, String fldName, String val) {
        if(val != null) {
            contentValues.put(fldName, val);
        }
    }

    /**
     * The int is primitive, so it is always written; there is no skip case as with strings.
     */
    private void Set_IntValue(ContentValues contentValues, String fldName, int val) {
        contentValues.put(fldName, val);
    }

    /**
     * The map is keyed by device code, so rows sharing a device code overwrite one another. For
     * example, two rows for device "A" with different times give one entry, the row the cursor
     * returned last.
     */
    public Map<String,AE_ECGDDat> getMap() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Map<String,AE_ECGDDat> oPMap = new HashMap<String,AE_ECGDDat>();
        // When the database is not open, the result is an empty map, not null.
        if (db.isOpen()) {
            String formatStr = "select * from %s";
            String sql = String.format(formatStr, TABLE_NAME, fldsort_iID);
            Cursor cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                String AE_DevCode = cursor.getString(cursor.getColumnIndex(fld_AE_DevCode));
                String mMsrTime = cursor.getString(cursor.getColumnIndex(fld_MsrTime));
                String DataPath = cursor.getString(cursor.getColumnIndex(fld_DataPath));
                int SynSerFlg = cursor.getInt(cursor.getColumnIndex(fld_SynSerFlg));

                AE_ECGDDat oAE_ALGRDDat = new AE_ECGDDat();
                oAE_ALGRDDat.mAE_DevCode = AE_DevCode;
                oAE_ALGRDDat.mMsrTime = mMsrTime;
                oAE_ALGRDDat.mDataPath = DataPath;
                oAE_ALGRDDat.mSynSerFlg = SynSerFlg;

                oPMap.put(AE_DevCode, oAE_ALGRDDat);
            }
            cursor.close();
        }
        return oPMap;
    }

    /**
     * This runs the same query as getMap() but keeps every row, including several rows for one
     * device.
     */
    public List<AE_ECGDDat> getLists() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        List<AE_ECGDDat> oPList = new ArrayList<AE_ECGDDat>();
        if (db.isOpen()) {
            String formatStr = "select * from %s";
            String sql = String.format(formatStr, TABLE_NAME, fldsort_iID);
            Cursor cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                String AE_DevCode = cursor.getString(cursor.getColumnIndex(fld_AE_DevCode));
                String mMsrTime = cursor.getString(cursor.getColumnIndex(fld_MsrTime));
                String DataPath = cursor.getString(cursor.getColumnIndex(fld_DataPath));
                int SynSerFlg = cursor.getInt(cursor.getColumnIndex(fld_SynSerFlg));

                AE_ECGDDat oAE_ALGRDDat = new AE_ECGDDat();
                oAE_ALGRDDat.mAE_DevCode = AE_DevCode;
                oAE_ALGRDDat.mMsrTime = mMsrTime;
                oAE_ALGRDDat.mDataPath = DataPath;
                oAE_ALGRDDat.mSynSerFlg = SynSerFlg;

                oPList.add(oAE_ALGRDDat);
            }
            cursor.close();
        }
        return oPList;
    }

    /**
     * Both columns must match exactly. The result is null when the database is not open or no row
     * matches, and only the first matching row is read if several exist.
     */
    public AE_ECGDDat get(String vAE_DevCode, String vMsrTime) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (!db.isOpen()) {
            return null;
        }

        String sql = "select * from AE_ECGDDat where AE_DevCode = ? and MsrTime = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{vAE_DevCode, vMsrTime});

        AE_ECGDDat oAE_AEDTDat = null;
        if (cursor != null && cursor.moveToFirst()) {
            oAE_AEDTDat = new AE_ECGDDat();

            String AE_DevCode = cursor.getString(cursor.getColumnIndex(fld_AE_DevCode));
            String mMsrTime = cursor.getString(cursor.getColumnIndex(fld_MsrTime));
            String DataPath = cursor.getString(cursor.getColumnIndex(fld_DataPath));
            int SynSerFlg = cursor.getInt(cursor.getColumnIndex(fld_SynSerFlg));

            oAE_AEDTDat.mAE_DevCode = AE_DevCode;
            oAE_AEDTDat.mMsrTime = mMsrTime;
            oAE_AEDTDat.mDataPath = DataPath;
            oAE_AEDTDat.mSynSerFlg = SynSerFlg;
        }
        cursor.close();
        return oAE_AEDTDat;
    }

    /**
     * Both AE_DevCode and MsrTime are matched exactly, so the ordering and limit
     * only pick one row among exact duplicates; this returns the same row get() would.
     */
    public AE_ECGDDat getByMsrTime(String vAE_DevCode, String vMsrTime) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (!db.isOpen()) {
            return null;
        }

        String sql = "select * from AE_ECGDDat where AE_DevCode = ? and MsrTime = ? order by MsrTime desc limit 1";

        Cursor cursor = db.rawQuery(sql, new String[]{vAE_DevCode, vMsrTime});

        AE_ECGDDat oAE_AEDTDat = null;
        if (cursor != null && cursor.moveToFirst()) {
            oAE_AEDTDat = new AE_ECGDDat();

            String AE_DevCode = cursor.getString(cursor.getColumnIndex(fld_AE_DevCode));
            String mMsrTime = cursor.getString(cursor.getColumnIndex(fld_MsrTime));
            String DataPath = cursor.getString(cursor.getColumnIndex(fld_DataPath));
            int SynSerFlg = cursor.getInt(cursor.getColumnIndex(fld_SynSerFlg));

            oAE_AEDTDat.mAE_DevCode = AE_DevCode;
            oAE_AEDTDat.mMsrTime = mMsrTime;
            oAE_AEDTDat.mDataPath = DataPath;
            oAE_AEDTDat.mSynSerFlg = SynSerFlg;
        }
        cursor.close();
        return oAE_AEDTDat;
    }

    /**
     * The where arguments pick the rows and the object supplies the new values, so the key columns
     * themselves change when the object's code or time differs from vAE_DevCode or vMsrTime.
     */
    public void update(String vAE_DevCode, String vMsrTime, AE_ECGDDat aAE_ECGDDat) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        Set_StrValue(contentValues, fld_AE_DevCode, aAE_ECGDDat.mAE_DevCode);
        Set_StrValue(contentValues, fld_MsrTime, aAE_ECGDDat.mMsrTime);
        Set_StrValue(contentValues, fld_DataPath, aAE_ECGDDat.mDataPath);
        // Unlike the insert path of save(), the sync flag here is copied from the object.
        Set_IntValue(contentValues, fld_SynSerFlg, aAE_ECGDDat.mSynSerFlg);

        // The ContentValues are built before this check, so nothing is written when the database
        // is closed.
        if (db.isOpen()) {
            db.update(TABLE_NAME, contentValues, "AE_DevCode = ? and MsrTime = ?",
                    new String[]{vAE_DevCode, vMsrTime});
        }
    }

    /**
     * Each row is found by the element's own device code and time. An element with no matching row
     * changes nothing, and null string fields leave their columns untouched.
     */
    public void updateList_SynSerFlg(List<AE_ECGDDat> aPList) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        if (db.isOpen()) {
            Iterator<AE_ECGDDat> it = aPList.iterator();
            while (it.hasNext()) {
                AE_ECGDDat o = it.next();

                ContentValues contentValues = new ContentValues();

                Set_StrValue(contentValues, fld_AE_DevCode, o.mAE_DevCode);
                Set_StrValue(contentValues, fld_MsrTime, o.mMsrTime);
                Set_StrValue(contentValues, fld_DataPath, o.mDataPath);
                // The flag is forced to 1 whatever o.mSynSerFlg holds; this marks the row as
                // synced.
                Set_IntValue(contentValues, fld_SynSerFlg, 1);
                db.update(TABLE_NAME, contentValues, "AE_DevCode = ? and MsrTime = ?",
                        new String[]{o.mAE_DevCode, o.mMsrTime});
            }
        }
    }

    /**
     * This overload filters on AE_DevCode only, so every row for that device is changed, whatever
     * its MsrTime; vAE_DevCode is matched against the device code.
     */
    public void update(String vAE_DevCode, ContentValues aContentValues) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            String formatStr = "%s = ?";
            String strWhere = String.format(formatStr, fld_AE_DevCode);
            db.update(TABLE_NAME, aContentValues, strWhere, new String[]{vAE_DevCode});
        }
    }

    /**
     * Every row of the device is removed, whatever its measurement time.
     */
    public void delete(String vAE_DevCode) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            String strWhere = fld_AE_DevCode+" = ?";
            db.delete(TABLE_NAME, strWhere, new String[]{vAE_DevCode});
        }
    }

    /**
     * On a hit, update() keeps the object's own sync flag; on a miss, the new row is written with
     * flag 0.
     */
    public void save(AE_ECGDDat vAE_ECGDDat) {
        AE_ECGDDat oTM = get(vAE_ECGDDat.mAE_DevCode, vAE_ECGDDat.mMsrTime);
        if(oTM != null) {
            update(vAE_ECGDDat.mAE_DevCode, vAE_ECGDDat.mMsrTime, vAE_ECGDDat);
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        Set_StrValue(contentValues, fld_AE_DevCode, vAE_ECGDDat.mAE_DevCode);
        Set_StrValue(contentValues, fld_MsrTime, vAE_ECGDDat.mMsrTime);
        Set_StrValue(contentValues, fld_DataPath, vAE_ECGDDat.mDataPath);
        // A new row always starts unsynced, even if the object carries 1.
        Set_IntValue(contentValues, fld_SynSerFlg, 0);

        if (db.isOpen()) {
            // replace() inserts the row, and if a uniqueness constraint in the table conflicts,
            // SQLite deletes the conflicting row first.
            db.replace(TABLE_NAME, null, contentValues);
        }
    }

    /**
     * Unlike save(), there is no lookup first: each element is written with replace() in its own
     * statement, keeping its own sync flag, and the loop has no enclosing transaction.
     */
    public void saveList(List<AE_ECGDDat> vAE_ECGDDat) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        if (db.isOpen()) {
            Iterator<AE_ECGDDat> it = vAE_ECGDDat.iterator();
            while (it.hasNext()) {
                AE_ECGDDat o = it.next();

                ContentValues contentValues = new ContentValues();

                Set_StrValue(contentValues, fld_AE_DevCode, o.mAE_DevCode);
                Set_StrValue(contentValues, fld_MsrTime, o.mMsrTime);
                Set_StrValue(contentValues, fld_DataPath, o.mDataPath);
                Set_IntValue(contentValues, fld_SynSerFlg, o.mSynSerFlg);
                // Whether an existing row for the same code and time is replaced or a second row
                // is added depends on the table's constraints, not on this code.
                db.replace(TABLE_NAME, null, contentValues);
            }
        }
    }
}
