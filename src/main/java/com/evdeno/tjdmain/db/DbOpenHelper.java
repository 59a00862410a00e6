/*
 * Opens the single SQLite file tjdSmart.db through one shared helper instance and builds its
 * twelve tables the first time the file is created. The table DDL is held in constant strings, the
 * later ones assembled with AddTblName, AddField and EndField. DAO classes such as AE_SlpTHisDO
 * get the helper from getInstance; closeDB closes the database and drops the shared instance so
 * the next getInstance builds a new one.
 */
package com.evdeno.tjdmain.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbOpenHelper extends SQLiteOpenHelper {
	/**
	 * onCreate runs only when the file does not exist yet and onUpgrade is empty, so editing a
	 * CREATE string or raising this number alone does not alter tables already on a device.
	 */
	private static final int DATABASE_VERSION = 1;
	private static DbOpenHelper instance;

	private static final String DEVICE_TABLE_CREATE = "CREATE TABLE "
			+ "DevListInfo" + " ("
			+ "UserID TEXT, "
			+ "DevType TEXT, "
			+ "AE_DevAddr TEXT PRIMARY KEY, "
			+ "AE_DevName TEXT, "
			+ "AE_DevCode TEXT, "
			+ "SynSerFlg INTEGER"
			+ ");";
	
	private static final String StepDAY_TABLE_CREATE = "CREATE TABLE "
			+ "AE_PedoDDat" + " ("
			+ "iID INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "AE_DevCode TEXT, "
			+ "DateTime DATETIME, "
			+ "Date TEXT, "
			+ "Time TEXT, "
			+ "Step INTEGER, "
			+ "Calorie DOUBLE, "
			+ "Distance DOUBLE, "
			+ "SynSerFlg INTEGER"
			+ ");";
	
	private static final String StepTIME_TABLE_CREATE = "CREATE TABLE "
			+ "AE_PedoTHis" + " ("
			+ "iID INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "AE_DevCode TEXT, "
			+ "RcdTime DATETIME, "
			+ "Date TEXT, "
			+ "Time TEXT, "
			+ "Step INTEGER, "
			+ "Calorie DOUBLE, "
			+ "Distance DOUBLE, "
			+ "SynSerFlg INTEGER"
			+ ");";
	
	private static final String SLEEPDAY_TABLE_CREATE = "CREATE TABLE "
			+ "AE_SlpDDat" + " ("
			+ "iID INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "AE_DevCode TEXT, "
			+ "Date TEXT, "
			+ "Time TEXT, "
			+ "StartTime DATETIME, "
			+ "EndTime DATETIME, "
			+ "AllTimLen TEXT, "
			+ "SoberTimLen TEXT, "
			+ "LightTimLen TEXT, "
			+ "DeepTimLen TEXT, "
			+ "SlpLevel TEXT, "
			+ "TurnNum TEXT, "
			+ "SynSerFlg INTEGER"
			+ ");";
	
	/**
	 * Table used by AE_SlpTHisDO; rows are identified only by the autoincrementing iID, with no
	 * unique constraint on AE_DevCode and RcdTime, so one row per such pair is up to the caller.
	 */
	private static final String SLEEPTIME_TABLE_CREATE = "CREATE TABLE "
			+ "AE_SlpTHis" + " ("
			+ "iID INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "AE_DevCode TEXT, "
			+ "RcdTime DATETIME, "
			+ "Date TEXT, "
			+ "Time TEXT, "
			+ "SlpMode DATETIME, "
			+ "SlpLevel TEXT, "
			+ "TurnNum TEXT, "
			+ "SynSerFlg INTEGER"
			+ ");";
	
	private static final String HEART_TABLE_CREATE = "CREATE TABLE "
			+ "AE_HrtDDat" + " ("
			+ "iID INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "AE_DevCode TEXT, "
			+ "MsrTime DATETIME, "
			+ "Date TEXT, "
			+ "Time TEXT, "
			+ "MsrType TEXT, "
			+ "HrtRate TEXT, "
			+ "SynSerFlg INTEGER"
			+ ");";


	/**
	 * AddTblName("T") + AddField("a", "TEXT") + EndField("b", "INTEGER") gives "T (a TEXT, b
	 * INTEGER);". AddField leaves a trailing comma and EndField closes the list, so EndField must
	 * come last and exactly once.
	 */
	private static String AddTblName(String TableName) {
		String resStr = TableName + " (";
		
		return resStr;
	}

	private static String AddField(String FieldName, String FieldType) {
		String resStr = FieldName + " " + FieldType + ", ";
		
		return resStr;
	}

	private static String EndField(String FieldName, String FieldType) {
		String resStr = FieldName + " " + FieldType + ");";
		
		return resStr;
	}
	
	private static final String AE_BldPrs_TABLE_CREATE = "CREATE TABLE " + AddTblName("AE_BldPrsDDat") 
			+ AddField("iID", "INTEGER PRIMARY KEY AUTOINCREMENT")
			+ AddField("AE_DevCode", "TEXT")
			+ AddField("Date", "TEXT")
			+ AddField("MsrTime", "DATETIME")
			+ AddField("HPress", "TEXT")
			+ AddField("LPress", "TEXT")
			+ EndField("SynSerFlg", "INTEGER")
	;
	
	private static final String AE_ECG_TABLE_CREATE = "CREATE TABLE " + AddTblName("AE_ECGDDat") 
			+ AddField("iID", "INTEGER PRIMARY KEY AUTOINCREMENT")
			+ AddField("AE_DevCode", "TEXT")
			+ AddField("MsrTime", "TEXT")
			+ AddField("DataPath", "TEXT")
			+ EndField("SynSerFlg", "INTEGER")
	;
	
	/**
	 * Here iID is a plain INTEGER and TrackID is the primary key, so each track ID is stored at
	 * most once.
	 */
	private static final String UsrTrackInfO_TABLE_CREATE = "CREATE TABLE " + AddTblName("UsrTrackInfo") 
			+ AddField("iID", "INTEGER")
			+ AddField("AE_DevCode", "TEXT")
			+ AddField("TrackID", "TEXT PRIMARY KEY")
			+ AddField("TrackName", "TEXT")
			+ AddField("TrStartTim", "DATETIME")
			+ AddField("TrEndTim", "DATETIME")
			+ AddField("TotalPoint", "TEXT")
			+ AddField("SumDist", "TEXT")
			+ AddField("AvrgSpeed", "TEXT")
			+ AddField("AvrgHeight", "TEXT")
			+ AddField("SumEnergy", "TEXT")
			+ AddField("SumStep", "TEXT")
			+ AddField("SumTime", "TEXT")
			+ EndField("SynSerFlg", "INTEGER")
	;
	private static final String UsrTrackHis_TABLE_CREATE = "CREATE TABLE " + AddTblName("UsrTrackHis") 
			+ AddField("iID", "INTEGER PRIMARY KEY AUTOINCREMENT")
			+ AddField("AE_DevCode", "TEXT")
			+ AddField("TrackID", "TEXT")
			+ AddField("RcdTime", "TEXT")
			+ AddField("Lon", "TEXT")
			+ AddField("Lat", "TEXT")
			+ AddField("Speed", "TEXT")
			+ AddField("Height", "TEXT")
			+ AddField("Angle", "TEXT")
			+ AddField("StarNum", "TEXT")
			+ EndField("SynSerFlg", "INTEGER")
	;
	private static final String UsrListInfo_TABLE_CREATE = "CREATE TABLE " + AddTblName("UsrListInfo") 
			+ AddField("iID", "INTEGER ")
			+ AddField("UserID", "TEXT PRIMARY KEY")
			+ AddField("RegTime", "TEXT")
			+ AddField("UserName", "TEXT")
			+ AddField("PWCode", "TEXT")
			+ AddField("ACCode", "TEXT")
			+ AddField("Email", "TEXT")
			+ AddField("PhNum", "TEXT")
			+ AddField("QQNum", "TEXT")
			+ AddField("FIconPath", "TEXT")
			+ AddField("Birthday", "TEXT")
			+ AddField("Sex", "TEXT")
			+ AddField("Height", "TEXT")
			+ AddField("Weight", "TEXT")
			+ EndField("SynSerFlg", "INTEGER")
	;
	private static final String UsrSportPara_TABLE_CREATE = "CREATE TABLE " + AddTblName("UsrSportPara") 
			+ AddField("iID", "INTEGER")
			+ AddField("UserID", "TEXT PRIMARY KEY")
			+ AddField("GoalStep", "TEXT")
			+ EndField("SynSerFlg", "INTEGER")
	;
	
	private DbOpenHelper(Context context) {
		super(context, getUserDatabaseName(), null, DATABASE_VERSION);
	}

	public static DbOpenHelper getInstance(Context context) {
		// The instance is built from the application context, so the static field does not hold
		// the caller's Activity or Service; later calls return the same object whatever context
		// they pass.
		if (instance == null) {
			instance = new DbOpenHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLiteOpenHelper runs onCreate inside a transaction, so if any CREATE fails none of the
		// tables are kept and the next open tries again.
		db.execSQL(DEVICE_TABLE_CREATE);
		db.execSQL(StepDAY_TABLE_CREATE);
		db.execSQL(StepTIME_TABLE_CREATE);
		db.execSQL(SLEEPDAY_TABLE_CREATE);
		db.execSQL(SLEEPTIME_TABLE_CREATE);
		db.execSQL(HEART_TABLE_CREATE);
		db.execSQL(AE_BldPrs_TABLE_CREATE);
		db.execSQL(AE_ECG_TABLE_CREATE);  
		db.execSQL(UsrTrackInfO_TABLE_CREATE);
		db.execSQL(UsrTrackHis_TABLE_CREATE);
		db.execSQL(UsrListInfo_TABLE_CREATE);
		db.execSQL(UsrSportPara_TABLE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void closeDB() {
		// Acts on the shared instance whichever helper it is called on, prints and swallows any
		// error, and clears instance even on failure; objects that stored the old helper, such as
		// AE_SlpTHisDO in its dbHelper field, keep that old reference.
		if (instance != null) {
			try {
				SQLiteDatabase db = instance.getWritableDatabase();
				db.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			instance = null;
		}
	}

	private static String getUserDatabaseName() {
		// A constant name, so every helper instance opens the same file.
		return "tjdSmart.db";
	}
}
