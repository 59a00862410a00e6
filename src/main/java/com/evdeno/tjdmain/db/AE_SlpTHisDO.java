/*
 * Reads and writes rows of the AE_SlpTHis sleep-record table through the shared DbOpenHelper,
 * copying each row column by column into an AE_SlpTHis object and back. Reads return every row
 * keyed by device code, every row as a list, one device's rows within a time range or in the first
 * eight hours of a day, one row by device code and RcdTime, or the latest row of a day. update,
 * updateList_SynSerFlg and save match rows by device code plus RcdTime, while delete and the
 * ContentValues update act on every row of a device. Each method does nothing, or returns an empty
 * or null result, when the database reports it is not open.
 */
package com.evdeno.tjdmain.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evdeno.tjdmain.icentre.BaseDataList.AE_SlpTHis;
import com.evdeno.tjdmain.icentre.ICC;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/********************************** 睡眠时段 ***************************************************/
public class AE_SlpTHisDO {
	/**
	 * Shared singleton helper obtained once in the constructor; each method asks it for a readable
	 * or writable database per call and none of them closes that database.
	 */
	private DbOpenHelper dbHelper;
	public static final String TABLE_NAME = "AE_SlpTHis";
	public static final String fld_AE_DevCode = "AE_DevCode";
	public static final String fld_RcdTime = "RcdTime";
	public static final String fld_Date = "Date";
	public static final String fld_Time = "Time";
	public static final String fld_SlpMode = "SlpMode";
	public static final String fld_SlpLevel = "SlpLevel";
	public static final String fld_TurnNum = "TurnNum";
	public static final String fld_SynSerFlg = "SynSerFlg";

	/**
	 * Name of the autoincrementing integer key column that DbOpenHelper creates for this table.
	 */
	public final static String fldsort_iID = "iID";

	public AE_SlpTHisDO() {
		// The helper is fetched through the application context from ICC, so a DAO can be built
		// anywhere without passing a Context in.
		dbHelper = DbOpenHelper.getInstance(ICC.getApplctContext());
	}

	private void Set_StrValue(ContentValues values, String fieldTag,
			String fieldValue) {
		// Null is skipped, so an update leaves that column as it is and an insert leaves it at its
		// default; for example a record with mTurnNum null updates every other column but keeps
		// the stored TurnNum.
		if (fieldValue != null) {
			values.put(fieldTag, fieldValue);
		}
	}

	private void Set_IntValue(ContentValues values, String fieldTag,
			int fieldValue) {
		// Unlike the string helper this always writes, so SynSerFlg is set even when the value is
		// 0.
		values.put(fieldTag, fieldValue);
	}

	/*********************** 获取所有的睡眠时段记录(按设备编码) *****************************************/
	public Map<String, AE_SlpTHis> getMap() {
		// Rows are read in cursor order, and a later row with the same device code replaces the
		// earlier map entry, so three rows for device A leave one entry for A: the last row read.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Map<String, AE_SlpTHis> tmpMap = new HashMap<String, AE_SlpTHis>();
		if (db.isOpen()) {
			String sql = "select * from " + TABLE_NAME;
			Cursor cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				// Columns are looked up by name on each row, so their order in the table schema
				// does not matter here.
				String AE_DevCode = cursor.getString(cursor
						.getColumnIndex(fld_AE_DevCode));
				String RcdTime = cursor.getString(cursor
						.getColumnIndex(fld_RcdTime));
				String Date = cursor.getString(cursor.getColumnIndex(fld_Date));
				String Time = cursor.getString(cursor.getColumnIndex(fld_Time));
				String SlpMode = cursor.getString(cursor
						.getColumnIndex(fld_SlpMode));
				String SlpLevel = cursor.getString(cursor
						.getColumnIndex(fld_SlpLevel));
				String TurnNum = cursor.getString(cursor
						.getColumnIndex(fld_TurnNum));
				int SynSerFlg = cursor.getInt(cursor
						.getColumnIndex(fld_SynSerFlg));

				AE_SlpTHis tmpDO = new AE_SlpTHis();
				tmpDO.mAE_DevCode = AE_DevCode;
				tmpDO.mRcdTime = RcdTime;
				tmpDO.mDate = Date;
				tmpDO.mTime = Time;
				tmpDO.mSlpMode = SlpMode;
				tmpDO.mSlpLevel = SlpLevel;
				tmpDO.mTurnNum = TurnNum;
				tmpDO.mSynSerFlg = SynSerFlg;

				tmpMap.put(AE_DevCode, tmpDO);
			}
			cursor.close();
		}
		return tmpMap;
	}

	/*********************** 获取睡眠时段记录列表 *****************************************/
	public List<AE_SlpTHis> getLists() {
		// Same row mapping as getMap but keeps every row, in whatever order SQLite returns them,
		// since the query has no order by.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<AE_SlpTHis> tmpList = new ArrayList<AE_SlpTHis>();
		if (db.isOpen()) {
			String sql = "select * from " + TABLE_NAME;
			Cursor cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				String AE_DevCode = cursor.getString(cursor
						.getColumnIndex(fld_AE_DevCode));
				String RcdTime = cursor.getString(cursor
						.getColumnIndex(fld_RcdTime));
				String Date = cursor.getString(cursor.getColumnIndex(fld_Date));
				String Time = cursor.getString(cursor.getColumnIndex(fld_Time));
				String SlpMode = cursor.getString(cursor
						.getColumnIndex(fld_SlpMode));
				String SlpLevel = cursor.getString(cursor
						.getColumnIndex(fld_SlpLevel));
				String TurnNum = cursor.getString(cursor
						.getColumnIndex(fld_TurnNum));
				int SynSerFlg = cursor.getInt(cursor
						.getColumnIndex(fld_SynSerFlg));

				AE_SlpTHis tmpDO = new AE_SlpTHis();
				tmpDO.mAE_DevCode = AE_DevCode;
				tmpDO.mRcdTime = RcdTime;
				tmpDO.mDate = Date;
				tmpDO.mTime = Time;
				tmpDO.mSlpMode = SlpMode;
				tmpDO.mSlpLevel = SlpLevel;
				tmpDO.mTurnNum = TurnNum;
				tmpDO.mSynSerFlg = SynSerFlg;

				tmpList.add(tmpDO);
			}
			cursor.close();
		}
		return tmpList;
	}

	public List<AE_SlpTHis> getLists(String devCode, String startTime,
			String endTime) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<AE_SlpTHis> tmpList = new ArrayList<AE_SlpTHis>();
		if (db.isOpen()) {
			// Both ends are included by BETWEEN and results run oldest first; all three values are
			// bound as arguments, so they need no quoting, and strftime is applied to the column
			// and to both bounds in the same way.
			String sql = "select * from " + TABLE_NAME + " where "
					+ fld_AE_DevCode + " = ? and strftime(" + fld_RcdTime
					+ ") between strftime(?) and strftime(?) order by "
					+ fld_RcdTime + " ASC";
			String[] args = { devCode, startTime, endTime };
			Cursor cursor = db.rawQuery(sql, args);
			while (cursor.moveToNext()) {
				String AE_DevCode = cursor.getString(cursor
						.getColumnIndex(fld_AE_DevCode));
				String RcdTime = cursor.getString(cursor
						.getColumnIndex(fld_RcdTime));
				String Date = cursor.getString(cursor.getColumnIndex(fld_Date));
				String Time = cursor.getString(cursor.getColumnIndex(fld_Time));
				String SlpMode = cursor.getString(cursor
						.getColumnIndex(fld_SlpMode));
				String SlpLevel = cursor.getString(cursor
						.getColumnIndex(fld_SlpLevel));
				String TurnNum = cursor.getString(cursor
						.getColumnIndex(fld_TurnNum));
				int SynSerFlg = cursor.getInt(cursor
						.getColumnIndex(fld_SynSerFlg));

				AE_SlpTHis tmpDO = new AE_SlpTHis();
				tmpDO.mAE_DevCode = AE_DevCode;
				tmpDO.mRcdTime = RcdTime;
				tmpDO.mDate = Date;
				tmpDO.mTime = Time;
				tmpDO.mSlpMode = SlpMode;
				tmpDO.mSlpLevel = SlpLevel;
				tmpDO.mTurnNum = TurnNum;
				tmpDO.mSynSerFlg = SynSerFlg;

				tmpList.add(tmpDO);
			}
			cursor.close();
		}
		return tmpList;
	}

	public List<AE_SlpTHis> getLists(String devCode, String day) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<AE_SlpTHis> tmpList = new ArrayList<AE_SlpTHis>();
		if (db.isOpen()) {
			// Time is TEXT, so the range test is a string comparison: '07:59' and '08:00' pass,
			// '08:00:30' sorts after '08:00' and is left out, and '23:30' on the same Date is also
			// left out.
			String sql = "select * from" + " " + TABLE_NAME + " where "
					+ fld_AE_DevCode + " = ? and " + fld_Date + " = ?"
					+ " and " + fld_Time + " between '00:00' and '08:00'"
					+ " order by " + fld_RcdTime;
			String[] args = { devCode, day };
			Cursor cursor = db.rawQuery(sql, args);
			while (cursor.moveToNext()) {
				String AE_DevCode = cursor.getString(cursor
						.getColumnIndex(fld_AE_DevCode));
				String RcdTime = cursor.getString(cursor
						.getColumnIndex(fld_RcdTime));
				String Date = cursor.getString(cursor.getColumnIndex(fld_Date));
				String Time = cursor.getString(cursor.getColumnIndex(fld_Time));
				String SlpMode = cursor.getString(cursor
						.getColumnIndex(fld_SlpMode));
				String SlpLevel = cursor.getString(cursor
						.getColumnIndex(fld_SlpLevel));
				String TurnNum = cursor.getString(cursor
						.getColumnIndex(fld_TurnNum));
				int SynSerFlg = cursor.getInt(cursor
						.getColumnIndex(fld_SynSerFlg));

				AE_SlpTHis tmpDO = new AE_SlpTHis();
				tmpDO.mAE_DevCode = AE_DevCode;
				tmpDO.mRcdTime = RcdTime;
				tmpDO.mDate = Date;
				tmpDO.mTime = Time;
				tmpDO.mSlpMode = SlpMode;
				tmpDO.mSlpLevel = SlpLevel;
				tmpDO.mTurnNum = TurnNum;
				tmpDO.mSynSerFlg = SynSerFlg;

				tmpList.add(tmpDO);
			}
			cursor.close();
		}
		return tmpList;
	}

	/*********************** 获取指定的睡眠时段记录 *****************************************/
	public AE_SlpTHis get(String DevCode, String RcdTime) {
		// Only the first matching row is read; the result is null when nothing matches or the
		// database is not open, and save relies on that null to choose between update and insert.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		AE_SlpTHis tmpDO = null;
		if (db.isOpen()) {
			String sql = "select * from " + TABLE_NAME + " where "
					+ fld_AE_DevCode + " = ?" + " and " + fld_RcdTime + " = ?";
			String[] args = { DevCode, RcdTime };
			Cursor cursor = db.rawQuery(sql, args);
			if (cursor != null && cursor.moveToFirst()) {
				tmpDO = new AE_SlpTHis();

				String AE_DevCode = cursor.getString(cursor
						.getColumnIndex(fld_AE_DevCode));
				String RcdTime1 = cursor.getString(cursor
						.getColumnIndex(fld_RcdTime));
				String Date = cursor.getString(cursor.getColumnIndex(fld_Date));
				String Time = cursor.getString(cursor.getColumnIndex(fld_Time));
				String SlpMode = cursor.getString(cursor
						.getColumnIndex(fld_SlpMode));
				String SlpLevel = cursor.getString(cursor
						.getColumnIndex(fld_SlpLevel));
				String TurnNum = cursor.getString(cursor
						.getColumnIndex(fld_TurnNum));
				int SynSerFlg = cursor.getInt(cursor
						.getColumnIndex(fld_SynSerFlg));

				tmpDO.mAE_DevCode = AE_DevCode;
				tmpDO.mRcdTime = RcdTime1;
				tmpDO.mDate = Date;
				tmpDO.mTime = Time;
				tmpDO.mSlpMode = SlpMode;
				tmpDO.mSlpLevel = SlpLevel;
				tmpDO.mTurnNum = TurnNum;
				tmpDO.mSynSerFlg = SynSerFlg;
			}
			cursor.close();
		}
		return tmpDO;
	}

	// 查指定设备在指定日期中RcdTime最大的记录
	public AE_SlpTHis getMaxOfDate(String DevCode, String date) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		AE_SlpTHis tmpDO = null;
		if (db.isOpen()) {
			// Descending order with limit 1 yields the row whose RcdTime sorts last for that
			// device and Date, or null when there is none.
			String sql = "select * from " + TABLE_NAME + " where "
					+ fld_AE_DevCode + " = ?" + " and " + fld_Date + " = ?"
					+ " order by " + fld_RcdTime + " desc limit 1";
			String[] args = { DevCode, date };
			Cursor cursor = db.rawQuery(sql, args);
			if (cursor != null && cursor.moveToFirst()) {
				tmpDO = new AE_SlpTHis();

				String AE_DevCode = cursor.getString(cursor
						.getColumnIndex(fld_AE_DevCode));
				String RcdTime1 = cursor.getString(cursor
						.getColumnIndex(fld_RcdTime));
				String Date = cursor.getString(cursor.getColumnIndex(fld_Date));
				String Time = cursor.getString(cursor.getColumnIndex(fld_Time));
				String SlpMode = cursor.getString(cursor
						.getColumnIndex(fld_SlpMode));
				String SlpLevel = cursor.getString(cursor
						.getColumnIndex(fld_SlpLevel));
				String TurnNum = cursor.getString(cursor
						.getColumnIndex(fld_TurnNum));
				int SynSerFlg = cursor.getInt(cursor
						.getColumnIndex(fld_SynSerFlg));

				tmpDO.mAE_DevCode = AE_DevCode;
				tmpDO.mRcdTime = RcdTime1;
				tmpDO.mDate = Date;
				tmpDO.mTime = Time;
				tmpDO.mSlpMode = SlpMode;
				tmpDO.mSlpLevel = SlpLevel;
				tmpDO.mTurnNum = TurnNum;
				tmpDO.mSynSerFlg = SynSerFlg;
			}
			cursor.close();
		}
		return tmpDO;
	}

	/********************* 更新指定的睡眠时段记录 *****************************************/
	public void update(String DevCode, String RcdTime, AE_SlpTHis tmpDO) {
		// The row is matched by the DevCode and RcdTime arguments, not by tmpDO, so a tmpDO
		// carrying a different device code or RcdTime moves the matched row to those new values.
		// Null string fields leave their columns unchanged, but SynSerFlg is always overwritten
		// with tmpDO.mSynSerFlg.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		Set_StrValue(values, fld_AE_DevCode, tmpDO.mAE_DevCode);
		Set_StrValue(values, fld_RcdTime, tmpDO.mRcdTime);
		Set_StrValue(values, fld_Date, tmpDO.mDate);
		Set_StrValue(values, fld_Time, tmpDO.mTime);
		Set_StrValue(values, fld_SlpMode, tmpDO.mSlpMode);
		Set_StrValue(values, fld_SlpLevel, tmpDO.mSlpLevel);
		Set_StrValue(values, fld_TurnNum, tmpDO.mTurnNum);
		Set_IntValue(values, fld_SynSerFlg, tmpDO.mSynSerFlg);

		if (db.isOpen()) {
			String where = fld_AE_DevCode + " = ? and " + fld_RcdTime + " = ?";
			String[] args = { DevCode, RcdTime };
			db.update(TABLE_NAME, values, where, args);
		}
	}

	public void updateList_SynSerFlg(List<AE_SlpTHis> tmpList) {
		// Marks each listed record as synced by writing SynSerFlg 1, matching rows by the record's
		// own device code and RcdTime; its other non-null fields are written back too. Each update
		// runs on its own with no enclosing transaction, and an empty list changes nothing.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			for (final AE_SlpTHis tmpDO : tmpList) {
				ContentValues values = new ContentValues();
				Set_StrValue(values, fld_AE_DevCode, tmpDO.mAE_DevCode);
				Set_StrValue(values, fld_RcdTime, tmpDO.mRcdTime);
				Set_StrValue(values, fld_Date, tmpDO.mDate);
				Set_StrValue(values, fld_Time, tmpDO.mTime);
				Set_StrValue(values, fld_SlpMode, tmpDO.mSlpMode);
				Set_StrValue(values, fld_SlpLevel, tmpDO.mSlpLevel);
				Set_StrValue(values, fld_TurnNum, tmpDO.mTurnNum);
				Set_IntValue(values, fld_SynSerFlg, 1);

				String where = fld_AE_DevCode + " = ? and " + fld_RcdTime
						+ " = ?";
				String[] args = { tmpDO.mAE_DevCode, tmpDO.mRcdTime };
				db.update(TABLE_NAME, values, where, args);
			}
		}
	}

	/********************* 按设备编码更新记录 ****************************************/
	public void update(String DevCode, ContentValues values) {
		// Applies caller-built values to every row of the device, not to one record; keys in
		// values must be column names of this table, such as the fld_ constants.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			String where = fld_AE_DevCode + " = ?";
			String[] args = { DevCode };
			db.update(TABLE_NAME, values, where, args);
		}
	}

	/********************** 删除指定设备的记录 *******************************************/
	public void delete(String DevCode) {
		// Removes every sleep record of the device at once, whatever its RcdTime.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			String where = fld_AE_DevCode + " = ?";
			String[] args = { DevCode };
			db.delete(TABLE_NAME, where, args);
		}
	}

	/*********************** 保存睡眠时段记录 ****************************************/
	public void save(AE_SlpTHis tmpDO) {
		// The lookup by device code and RcdTime picks the branch: an existing row is updated and
		// takes tmpDO.mSynSerFlg, while a new row is inserted with SynSerFlg 0 whatever tmpDO
		// holds.
		AE_SlpTHis getDO = get(tmpDO.mAE_DevCode,tmpDO.mRcdTime);
		if (getDO != null) {
			update(tmpDO.mAE_DevCode,tmpDO.mRcdTime, tmpDO);
		} else {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			Set_StrValue(values, fld_AE_DevCode, tmpDO.mAE_DevCode);
			Set_StrValue(values, fld_RcdTime, tmpDO.mRcdTime);
			Set_StrValue(values, fld_Date, tmpDO.mDate);
			Set_StrValue(values, fld_Time, tmpDO.mTime);
			Set_StrValue(values, fld_SlpMode, tmpDO.mSlpMode);
			Set_StrValue(values, fld_SlpLevel, tmpDO.mSlpLevel);
			Set_StrValue(values, fld_TurnNum, tmpDO.mTurnNum);
			Set_IntValue(values, fld_SynSerFlg, 0);

			if (db.isOpen()) {
				// The table's only unique key is iID, which is not set here, so replace inserts a
				// new row; the get above is what keeps one row per device code and RcdTime.
				db.replace(TABLE_NAME, null, values);
			}
		}
	}

	/********************** 批量保存睡眠时段记录 ****************************************/
	public void saveList(List<AE_SlpTHis> tmpList) {
		// No lookup is done, so each replace inserts a fresh row for the same reason as in save,
		// and SynSerFlg is copied from each record instead of being reset to 0.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			for (final AE_SlpTHis tmpDO : tmpList) {
				ContentValues values = new ContentValues();
				Set_StrValue(values, fld_AE_DevCode, tmpDO.mAE_DevCode);
				Set_StrValue(values, fld_RcdTime, tmpDO.mRcdTime);
				Set_StrValue(values, fld_Date, tmpDO.mDate);
				Set_StrValue(values, fld_Time, tmpDO.mTime);
				Set_StrValue(values, fld_SlpMode, tmpDO.mSlpMode);
				Set_StrValue(values, fld_SlpLevel, tmpDO.mSlpLevel);
				Set_StrValue(values, fld_TurnNum, tmpDO.mTurnNum);
				Set_IntValue(values, fld_SynSerFlg, tmpDO.mSynSerFlg);
				db.replace(TABLE_NAME, null, values);
			}
		}
	}

}
