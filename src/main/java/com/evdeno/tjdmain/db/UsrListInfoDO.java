/*
 * Maps rows of the SQLite table UsrListInfo to and from UsrListInfo objects, field by field,
 * through one shared DbOpenHelper. Reads open the readable database, run a select and copy each
 * named column into a new object. Writes build ContentValues with Set_StrValue and Set_IntValue,
 * then call update, replace or delete. Each method first checks isOpen. When the database is not
 * open, reads give an empty map or list, null or false, and writes do nothing. The SynSerFlg
 * column holds sync state: save writes 0, updateList_SynSerFlg writes 1, and the other model-based
 * writers copy the model's own value.
 */
package com.evdeno.tjdmain.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evdeno.tjdmain.icentre.BaseDataList.UsrListInfo;
import com.evdeno.tjdmain.icentre.ICC;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 【用户列表信息(UsrListInfo)的数据操作对象(DO)】。
public class UsrListInfoDO {
    /**
     * Table name, but the SQL strings in the methods below spell "UsrListInfo" out directly, so
     * renaming the table means changing those strings as well as this constant.
     */
    public static final String TABLE_NAME = "UsrListInfo";
    /**
     * Column names are used both for getColumnIndex when reading and as ContentValues keys when
     * writing, so each must match a table column exactly.
     */
    public static final String fld_UserID = "UserID";
    public static final String fld_RegTime = "RegTime";
    public static final String fld_UserName = "UserName";
    public static final String fld_PWCode = "PWCode";
    public static final String fld_ACCode = "ACCode";
    public static final String fld_Email = "Email";
    public static final String fld_PhNum = "PhNum";
    public static final String fld_QQNum = "QQNum";
    public static final String fld_FIconPath = "FIconPath";
    public static final String fld_Birthday = "Birthday";
    public static final String fld_Sex = "Sex";
    public static final String fld_Height = "Height";
    public static final String fld_Weight = "Weight";
    public static final String fld_SynSerFlg = "SynSerFlg";
    public static final String fldsort_iID = "iID";

    /**
     * Helper from DbOpenHelper.getInstance; every method asks it for a readable or writable
     * database again on each call rather than keeping one open.
     */
    private DbOpenHelper dbHelper;

    public UsrListInfoDO() {
        dbHelper = DbOpenHelper.getInstance(ICC.getApplctContext());
    }

    /**
     * Puts the value only when it is not null, so a null model field leaves its column out of the
     * ContentValues. In update the stored value then stays: mEmail null leaves the row's Email as
     * it was. In replace the column is not given a value by this write.
     */
    private void Set_StrValue(ContentValues contentvalues,String sFldName, String sValue)//(保存非空)。
    {
        if (sValue != null){  contentvalues.put(sFldName, sValue); }
    }

    /**
     * Always puts the value, so an int field is written even when it is 0.
     */
    private void Set_IntValue(ContentValues contentvalues,String sFldName, int iValue)
    {
        contentvalues.put(sFldName, iValue);
    }
    
    /**
     * 获取map对象
     * 
     * @return map对象
     */
    public Map<String, UsrListInfo> getMap() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Keyed by RegTime, not by UserID or UserName.
        Map<String, UsrListInfo> model_map = new HashMap<String, UsrListInfo>();
        if (db.isOpen()) {
            // Reads every row in the table, walking the cursor once from before the first row to
            // past the last.
            Cursor cursor = db.rawQuery("select * from UsrListInfo", null);
            while (cursor.moveToNext()) {
                // Columns are found by name on every row, so the column order in the table does
                // not matter here.
                String sUserID = cursor.getString(cursor.getColumnIndex(fld_UserID));
                String sRegTime = cursor.getString(cursor.getColumnIndex(fld_RegTime));
                String sUserName = cursor.getString(cursor.getColumnIndex(fld_UserName));
                String sPWCode = cursor.getString(cursor.getColumnIndex(fld_PWCode));
                String sACCode = cursor.getString(cursor.getColumnIndex(fld_ACCode));
                String sEmail = cursor.getString(cursor.getColumnIndex(fld_Email));
                String sPhNum = cursor.getString(cursor.getColumnIndex(fld_PhNum));
                String sQQNum = cursor.getString(cursor.getColumnIndex(fld_QQNum));
                String sFIconPath = cursor.getString(cursor.getColumnIndex(fld_FIconPath));

                String sBirthday = cursor.getString(cursor.getColumnIndex(fld_Birthday));
                String sSex = cursor.getString(cursor.getColumnIndex(fld_Sex));
                String sHeight = cursor.getString(cursor.getColumnIndex(fld_Height));
                String sWeight = cursor.getString(cursor.getColumnIndex(fld_Weight));

                // SynSerFlg is the only column read as an int; Height, Weight and the rest are
                // kept as strings.
                int iSynSerFlg = cursor.getInt(cursor.getColumnIndex(fld_SynSerFlg));
                UsrListInfo model = new UsrListInfo();
                model.mUserID = sUserID;
                model.mRegTime = sRegTime;
                model.mUserName = sUserName;
                model.mPWCode = sPWCode;
                model.mACCode = sACCode;
                model.mEmail = sEmail;
                model.mPhNum = sPhNum;
                model.mQQNum = sQQNum;
                model.mFIconPath = sFIconPath;

                model.mBirthday = sBirthday;
                model.mSex = sSex;
                model.mHeight = sHeight;
                model.mWeight = sWeight;
                model.mSynSerFlg = iSynSerFlg;

                // Rows with the same RegTime share one key, so the later row read replaces the
                // earlier: two rows with RegTime "A" leave one entry holding the second. A null
                // RegTime is stored under the null key, which HashMap allows.
                model_map.put(sRegTime, model);
            }
            cursor.close();
        }
        return model_map;
    }

    /**
     * 获取列表(实体数据都要放在内存，所以要慎用)。
     * 
     * @return 列表
     */
    public List<UsrListInfo> getLists() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Unlike getMap, this keeps every row, including rows with equal RegTime, in the order the
        // cursor returns them.
        List<UsrListInfo> lists = new ArrayList<UsrListInfo>();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from UsrListInfo", null);
            while (cursor.moveToNext()) {
                String sUserID = cursor.getString(cursor.getColumnIndex(fld_UserID));
                String sRegTime = cursor.getString(cursor.getColumnIndex(fld_RegTime));
                String sUserName = cursor.getString(cursor.getColumnIndex(fld_UserName));
                String sPWCode = cursor.getString(cursor.getColumnIndex(fld_PWCode));
                String sACCode = cursor.getString(cursor.getColumnIndex(fld_ACCode));
                String sEmail = cursor.getString(cursor.getColumnIndex(fld_Email));
                String sPhNum = cursor.getString(cursor.getColumnIndex(fld_PhNum));
                String sQQNum = cursor.getString(cursor.getColumnIndex(fld_QQNum));
                String sFIconPath = cursor.getString(cursor.getColumnIndex(fld_FIconPath));

                String sBirthday = cursor.getString(cursor.getColumnIndex(fld_Birthday));
                String sSex = cursor.getString(cursor.getColumnIndex(fld_Sex));
                String sHeight = cursor.getString(cursor.getColumnIndex(fld_Height));
                String sWeight = cursor.getString(cursor.getColumnIndex(fld_Weight));

                int iSynSerFlg = cursor.getInt(cursor.getColumnIndex(fld_SynSerFlg));
                UsrListInfo model = new UsrListInfo();
                model.mUserID = sUserID;
                model.mRegTime = sRegTime;
                model.mUserName = sUserName;
                model.mPWCode = sPWCode;
                model.mACCode = sACCode;
                model.mEmail = sEmail;
                model.mPhNum = sPhNum;
                model.mQQNum = sQQNum;
                model.mFIconPath = sFIconPath;

                model.mBirthday = sBirthday;
                model.mSex = sSex;
                model.mHeight = sHeight;
                model.mWeight = sWeight;
                model.mSynSerFlg = iSynSerFlg;
                lists.add(model);
            }
            cursor.close();
        }
        return lists;
    }

    // 获取实体
    public UsrListInfo get(String sUserName) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        UsrListInfo model = null;
        if (db.isOpen()) {
            // Matches on UserName through a bound argument; if several rows match, only the first
            // one the cursor returns is used.
            Cursor cursor = db.rawQuery("select * from UsrListInfo where UserName = ?", new String[] { sUserName });
            // With no match the model stays null, and null is also returned when the database is
            // not open, so callers must check the result.
            if (cursor != null && cursor.moveToFirst()) {
                model = new UsrListInfo();
                String sUserID = cursor.getString(cursor.getColumnIndex(fld_UserID));
                String sRegTime = cursor.getString(cursor.getColumnIndex(fld_RegTime));
                // Named sUserName1 so that it does not clash with the parameter sUserName.
                String sUserName1 = cursor.getString(cursor.getColumnIndex(fld_UserName));
                String sPWCode = cursor.getString(cursor.getColumnIndex(fld_PWCode));
                String sACCode = cursor.getString(cursor.getColumnIndex(fld_ACCode));
                String sEmail = cursor.getString(cursor.getColumnIndex(fld_Email));
                String sPhNum = cursor.getString(cursor.getColumnIndex(fld_PhNum));
                String sQQNum = cursor.getString(cursor.getColumnIndex(fld_QQNum));
                String sFIconPath = cursor.getString(cursor.getColumnIndex(fld_FIconPath));

                String sBirthday = cursor.getString(cursor.getColumnIndex(fld_Birthday));
                String sSex = cursor.getString(cursor.getColumnIndex(fld_Sex));
                String sHeight = cursor.getString(cursor.getColumnIndex(fld_Height));
                String sWeight = cursor.getString(cursor.getColumnIndex(fld_Weight));

                int iSynSerFlg = cursor.getInt(cursor.getColumnIndex(fld_SynSerFlg));
                model.mUserID = sUserID;
                model.mRegTime = sRegTime;
                model.mUserName = sUserName1;
                model.mPWCode = sPWCode;
                model.mACCode = sACCode;
                model.mEmail = sEmail;
                model.mPhNum = sPhNum;
                model.mQQNum = sQQNum;
                model.mFIconPath = sFIconPath;

                model.mBirthday = sBirthday;
                model.mSex = sSex;
                model.mHeight = sHeight;
                model.mWeight = sWeight;
                model.mSynSerFlg = iSynSerFlg;
            }
            cursor.close();
        }
        return model;
    }

    // 获取实体
    public UsrListInfo get_uid(String sUserID) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        UsrListInfo model = null;
        if (db.isOpen()) {
            // Same as get but matches on UserID; returns null when no row has that UserID.
            Cursor cursor = db.rawQuery("select * from UsrListInfo where UserID = ?", new String[] { sUserID });
            if (cursor != null && cursor.moveToFirst()) {
                model = new UsrListInfo();
                String sUserID1 = cursor.getString(cursor.getColumnIndex(fld_UserID));
                String sRegTime = cursor.getString(cursor.getColumnIndex(fld_RegTime));
                String sUserName = cursor.getString(cursor.getColumnIndex(fld_UserName));
                String sPWCode = cursor.getString(cursor.getColumnIndex(fld_PWCode));
                String sACCode = cursor.getString(cursor.getColumnIndex(fld_ACCode));
                String sEmail = cursor.getString(cursor.getColumnIndex(fld_Email));
                String sPhNum = cursor.getString(cursor.getColumnIndex(fld_PhNum));
                String sQQNum = cursor.getString(cursor.getColumnIndex(fld_QQNum));
                String sFIconPath = cursor.getString(cursor.getColumnIndex(fld_FIconPath));

                String sBirthday = cursor.getString(cursor.getColumnIndex(fld_Birthday));
                String sSex = cursor.getString(cursor.getColumnIndex(fld_Sex));
                String sHeight = cursor.getString(cursor.getColumnIndex(fld_Height));
                String sWeight = cursor.getString(cursor.getColumnIndex(fld_Weight));

                int iSynSerFlg = cursor.getInt(cursor.getColumnIndex(fld_SynSerFlg));
                model.mUserID = sUserID1;
                model.mRegTime = sRegTime;
                model.mUserName = sUserName;
                model.mPWCode = sPWCode;
                model.mACCode = sACCode;
                model.mEmail = sEmail;
                model.mPhNum = sPhNum;
                model.mQQNum = sQQNum;
                model.mFIconPath = sFIconPath;

                model.mBirthday = sBirthday;
                model.mSex = sSex;
                model.mHeight = sHeight;
                model.mWeight = sWeight;
                model.mSynSerFlg = iSynSerFlg;
            }
            cursor.close();
        }
        return model;
    }

    // 是否存在
    public boolean contain(String sUserName) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from UsrListInfo where UserName = ?", new String[] { sUserName });
            // Only checks that a first row exists; no column is read. The result is true for one
            // or more matches.
            if (cursor != null && cursor.moveToFirst()) {
                cursor.close();
                return true;
            }
            cursor.close();
        }
        // Also reached when the database is not open, so a closed database reads as not containing
        // the user.
        return false;
    }

    // 更新
    public void update(String sUserName, UsrListInfo model) {
        // Writes the model's non-null fields into every row whose UserName equals sUserName. The
        // model's own mUserName is written too, so a different name renames the row, which must
        // then be looked up by the new name.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        Set_StrValue(values, fld_UserID, model.mUserID);
        Set_StrValue(values, fld_RegTime, model.mRegTime);
        Set_StrValue(values, fld_UserName, model.mUserName);
        Set_StrValue(values, fld_PWCode, model.mPWCode);
        Set_StrValue(values, fld_ACCode, model.mACCode);
        Set_StrValue(values, fld_Email, model.mEmail);
        Set_StrValue(values, fld_PhNum, model.mPhNum);
        Set_StrValue(values, fld_QQNum, model.mQQNum);
        Set_StrValue(values, fld_FIconPath, model.mFIconPath);

        Set_StrValue(values, fld_Birthday, model.mBirthday);
        Set_StrValue(values, fld_Sex, model.mSex);
        Set_StrValue(values, fld_Height, model.mHeight);
        Set_StrValue(values, fld_Weight, model.mWeight);

        // SynSerFlg comes from the model as it is, unlike save, which forces 0. Because this put
        // always happens, values is never empty, even when every string field is null.
        Set_IntValue(values, fld_SynSerFlg, model.mSynSerFlg);
        if (db.isOpen()) {
            db.update("UsrListInfo", values, "UserName = ?", new String[] { sUserName });
        }
    }

    // 更新list中的是否同步服务器标记。
    public void updateList_SynSerFlg(List<UsrListInfo> modellist)
    {
        // Each model is written by its own update with no enclosing transaction, so if one update
        // fails partway, the models before it stay written.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            for(UsrListInfo model : modellist ) {
                ContentValues values = new ContentValues();
                Set_StrValue(values, fld_UserID, model.mUserID);
                Set_StrValue(values, fld_RegTime, model.mRegTime);
                Set_StrValue(values, fld_UserName, model.mUserName);
                Set_StrValue(values, fld_PWCode, model.mPWCode);
                Set_StrValue(values, fld_ACCode, model.mACCode);
                Set_StrValue(values, fld_Email, model.mEmail);
                Set_StrValue(values, fld_PhNum, model.mPhNum);
                Set_StrValue(values, fld_QQNum, model.mQQNum);
                Set_StrValue(values, fld_FIconPath, model.mFIconPath);

                Set_StrValue(values, fld_Birthday, model.mBirthday);
                Set_StrValue(values, fld_Sex, model.mSex);
                Set_StrValue(values, fld_Height, model.mHeight);
                Set_StrValue(values, fld_Weight, model.mWeight);

                // The model object itself is not changed, so its mSynSerFlg can still read 0 after
                // this call even though the row now holds 1.
                Set_IntValue(values, fld_SynSerFlg, 1);   // 1已同步服务器。

                // A row changes only when both UserID and UserName match the model. A model whose
                // id or name differs from the stored row updates nothing, and nothing reports it.
                db.update("UsrListInfo", values, "UserID = ? and UserName = ?", new String[] { model.mUserID, model.mUserName });
            }
        }
    }


    // 更新(直接用ContentValues更新)
    public void update(String sUserName, ContentValues values) {
        // Passes values straight to update, matching on UserName; only the columns put into values
        // change, and their keys must be the fld_ names.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            db.update("UsrListInfo", values, "UserName = ?", new String[] { sUserName });
        }
    }

    // 删除
    public void delete(String sUserName) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            // Removes every row with this UserName, not only the first.
            db.delete("UsrListInfo", "UserName = ?",new String[] { sUserName });
        }
    }

    // 清空
    public void clean() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            // A null where clause deletes all rows; the table itself remains.
            db.delete("UsrListInfo", null, null);
        }
    }

    // 保存
    public void save(UsrListInfo model) {
        // Writes with replace. If the new row conflicts with an existing one on a unique key,
        // SQLite deletes the old row and inserts this one, so columns left out for null fields do
        // not keep the old values. Without a conflict a new row is added.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        Set_StrValue(values, fld_UserID, model.mUserID);
        Set_StrValue(values, fld_RegTime, model.mRegTime);
        Set_StrValue(values, fld_UserName, model.mUserName);
        Set_StrValue(values, fld_PWCode, model.mPWCode);
        Set_StrValue(values, fld_ACCode, model.mACCode);
        Set_StrValue(values, fld_Email, model.mEmail);
        Set_StrValue(values, fld_PhNum, model.mPhNum);
        Set_StrValue(values, fld_QQNum, model.mQQNum);
        Set_StrValue(values, fld_FIconPath, model.mFIconPath);

        Set_StrValue(values, fld_Birthday, model.mBirthday);
        Set_StrValue(values, fld_Sex, model.mSex);
        Set_StrValue(values, fld_Height, model.mHeight);
        Set_StrValue(values, fld_Weight, model.mWeight);

        // The model's own mSynSerFlg is ignored here.
        Set_IntValue(values, fld_SynSerFlg, 0);   // 0未同步服务器。新保存的都还没同步服务器。

        if (db.isOpen()) {
            db.replace("UsrListInfo", null, values);
        }
    }

    // 保存list
    public void saveList(List<UsrListInfo> lists) {
        // Unlike save, keeps each model's own SynSerFlg, so objects read with getLists can be
        // written back with their sync state unchanged.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            for (UsrListInfo model : lists) {
                ContentValues values = new ContentValues();
                Set_StrValue(values, fld_UserID, model.mUserID);
                Set_StrValue(values, fld_RegTime, model.mRegTime);
                Set_StrValue(values, fld_UserName, model.mUserName);
                Set_StrValue(values, fld_PWCode, model.mPWCode);
                Set_StrValue(values, fld_ACCode, model.mACCode);
                Set_StrValue(values, fld_Email, model.mEmail);
                Set_StrValue(values, fld_PhNum, model.mPhNum);
                Set_StrValue(values, fld_QQNum, model.mQQNum);
                Set_StrValue(values, fld_FIconPath, model.mFIconPath);

                Set_StrValue(values, fld_Birthday, model.mBirthday);
                Set_StrValue(values, fld_Sex, model.mSex);
                Set_StrValue(values, fld_Height, model.mHeight);
                Set_StrValue(values, fld_Weight, model.mWeight);

                Set_IntValue(values, fld_SynSerFlg, model.mSynSerFlg);
                // One replace per model with no transaction around the loop, so a failure partway
                // leaves the earlier models saved.
                db.replace("UsrListInfo", null, values);
            }
        }
    }
}
