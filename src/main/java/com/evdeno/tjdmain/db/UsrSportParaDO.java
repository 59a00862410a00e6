/*
 * Reads and writes the SQLite table UsrSportPara, whose rows hold a UserID, a goal step string and
 * a sync flag, through the shared DbOpenHelper. Reads copy the three columns into UsrSportPara
 * objects. Writes pack them into ContentValues and call update, replace or delete keyed on UserID.
 * When the database is not open, reads give an empty map or list, false or an empty object, and
 * writes do nothing. save sets SynSerFlg to 0 and updateList_SynSerFlg sets it to 1, while update
 * and saveList keep the model's value.
 */
package com.evdeno.tjdmain.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evdeno.tjdmain.icentre.BaseDataList.UsrSportPara;
import com.evdeno.tjdmain.icentre.ICC;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 【用户运动参数(UsrSportPara)的数据操作对象(DO)】。
public class UsrSportParaDO {
    /**
     * The SQL below repeats "UsrSportPara" literally, so changing this constant alone does not
     * rename the table.
     */
    public static final String TABLE_NAME = "UsrSportPara";
    public static final String fld_UserID = "UserID";
    public static final String fld_GoalStep = "GoalStep";
    public static final String fld_SynSerFlg = "SynSerFlg";
    public static final String fldsort_iID = "iID";

    private DbOpenHelper dbHelper;

    public UsrSportParaDO() {
        dbHelper = DbOpenHelper.getInstance(ICC.getApplctContext());
    }

    /**
     * Skips null, so a null mGoalStep leaves the stored GoalStep untouched in update, and leaves
     * GoalStep without a value from this write in replace.
     */
    private void Set_StrValue(ContentValues contentvalues,String sFldName, String sValue)//(保存非空)。
    {
        if (sValue != null){  contentvalues.put(sFldName, sValue); }
    }

    private void Set_IntValue(ContentValues contentvalues,String sFldName, int iValue)
    {
        contentvalues.put(sFldName, iValue);
    }

    
    /**
     * 获取map对象
     * 
     * @return map对象
     */
    public Map<String, UsrSportPara> getMap() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Map<String, UsrSportPara> model_map = new HashMap<String, UsrSportPara>();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from UsrSportPara", null);
            while (cursor.moveToNext()) {
                String sUserID = cursor.getString(cursor.getColumnIndex(fld_UserID));
                // GoalStep is read as a string, not a number.
                String sGoalStep = cursor.getString(cursor.getColumnIndex(fld_GoalStep));
                int iSynSerFlg = cursor.getInt(cursor.getColumnIndex(fld_SynSerFlg));

                UsrSportPara model = new UsrSportPara();
                model.mUserID = sUserID;
                model.mGoalStep = sGoalStep;
                model.mSynSerFlg = iSynSerFlg;
                // Keyed by UserID; if two rows share a UserID, the later one read replaces the
                // earlier.
                model_map.put(sUserID, model);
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
    public List<UsrSportPara> getLists() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<UsrSportPara> lists = new ArrayList<UsrSportPara>();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from UsrSportPara", null);
            while (cursor.moveToNext()) {
                String sUserID = cursor.getString(cursor.getColumnIndex(fld_UserID));
                String sGoalStep = cursor.getString(cursor.getColumnIndex(fld_GoalStep));
                int iSynSerFlg = cursor.getInt(cursor.getColumnIndex(fld_SynSerFlg));

                UsrSportPara model = new UsrSportPara();
                model.mUserID = sUserID;
                model.mGoalStep = sGoalStep;
                model.mSynSerFlg = iSynSerFlg;
                // Keeps every row, including rows with a shared UserID that getMap would merge
                // into one entry.
                lists.add(model);
            }
            cursor.close();
        }
        return lists;
    }

    // 获取实体
    public UsrSportPara get(String sUserID) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Never returns null. With no matching row, or with a closed database, the caller gets
        // this fresh object with its fields as the constructor left them, so use contain to tell a
        // missing user from a stored one.
        UsrSportPara model = new UsrSportPara();// 不判断空，需要初始化。
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from UsrSportPara where UserID = ?", new String[]{ sUserID });
            // Only the first matching row is used.
            if (cursor != null && cursor.moveToFirst()) {
                String sUserID1 = cursor.getString(cursor.getColumnIndex(fld_UserID));
                String sGoalStep = cursor.getString(cursor.getColumnIndex(fld_GoalStep));
                int iSynSerFlg = cursor.getInt(cursor.getColumnIndex(fld_SynSerFlg));

                model.mUserID = sUserID1;
                model.mGoalStep = sGoalStep;
                model.mSynSerFlg = iSynSerFlg;
            }
            cursor.close();
        }
        return model;
    }

    // 是否存在
    public boolean contain(String sUserID) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from UsrSportPara where UserID = ?", new String[] { sUserID });
            // True when at least one row has this UserID.
            if (cursor != null && cursor.moveToFirst()) {
                cursor.close();
                return true;
            }
            cursor.close();
        }
        return false;
    }

    // 更新
    public void update(String sUserID, UsrSportPara model) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        // The model's UserID is written too, so a different mUserID moves the row to that id.
        Set_StrValue(values, fld_UserID, model.mUserID);
        Set_StrValue(values, fld_GoalStep, model.mGoalStep);
        // Always put, so values is never empty even when both string fields are null.
        Set_IntValue(values, fld_SynSerFlg, model.mSynSerFlg);
        if (db.isOpen()) {
            db.update("UsrSportPara", values, "UserID = ?", new String[] { sUserID });
        }
    }

    // 更新list中的是否同步服务器标记。
    public void updateList_SynSerFlg(List<UsrSportPara> modellist)
    {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            for(UsrSportPara model : modellist ) {
                ContentValues values = new ContentValues();
                Set_StrValue(values, fld_UserID, model.mUserID);
                Set_StrValue(values, fld_GoalStep, model.mGoalStep);

                // The model's own mSynSerFlg is left as it was; only the stored row gets 1.
                Set_IntValue(values, fld_SynSerFlg, 1);   // 1已同步服务器。

                // Matches on UserID only, unlike UsrListInfoDO, which also requires UserName. Each
                // model is a separate update with no transaction.
                db.update("UsrSportPara", values, "UserID = ?", new String[] { model.mUserID });
            }
        }
    }


    // 更新(直接用ContentValues更新)
    public void update(String sUserID, ContentValues values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            db.update("UsrSportPara", values, "UserID = ?", new String[] { sUserID });
        }
    }

    // 删除
    public void delete(String sUserID) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            // Removes every row with this UserID.
            db.delete("UsrSportPara", "UserID = ?",new String[] { sUserID });
        }
    }

    // 清空
    public void clean() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            db.delete("UsrSportPara", null, null);
        }
    }

    // 保存
    public void save(UsrSportPara model) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        Set_StrValue(values, fld_UserID, model.mUserID);
        Set_StrValue(values, fld_GoalStep, model.mGoalStep);
        Set_IntValue(values, fld_SynSerFlg, 0);   // 0未同步服务器。新保存的都还没同步服务器。

        if (db.isOpen()) {
            // On a unique-key conflict SQLite deletes the old row before inserting, so a null
            // GoalStep here does not keep the old goal.
            db.replace("UsrSportPara", null, values);
        }
    }

    // 保存list
    public void saveList(List<UsrSportPara> lists) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            for (UsrSportPara model : lists) {
                ContentValues values = new ContentValues();
                Set_StrValue(values, fld_UserID, model.mUserID);
                Set_StrValue(values, fld_GoalStep, model.mGoalStep);
                // Keeps the model's flag, unlike save; each model is one replace, with no
                // transaction around the loop.
                Set_IntValue(values, fld_SynSerFlg, model.mSynSerFlg);
                db.replace("UsrSportPara", null, values);
            }
        }
    }
}
