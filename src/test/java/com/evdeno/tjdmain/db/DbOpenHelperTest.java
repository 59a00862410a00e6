package com.evdeno.tjdmain.db;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evdeno.tjdmain.icentre.BaseDataList.AE_HrtDDat;
import com.evdeno.tjdmain.icentre.ICC;
import com.garveVan.tjdmain.db.database.BldOxyGenDaoImpl;
import com.garveVan.tjdmain.db.database.DBOpenHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DbOpenHelperTest {

    @Test
    public void deviceRowIsKeptOncePerAddress() {
        SQLiteDatabase db = DbOpenHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
        ContentValues row = new ContentValues();
        row.put("AE_DevAddr", "C0:11:22:33:44:55");
        row.put("AE_DevName", "W1");
        db.insert("DevListInfo", null, row);
        row.put("AE_DevName", "W2");
        db.replace("DevListInfo", null, row);

        try (Cursor c = db.rawQuery("SELECT AE_DevName FROM DevListInfo WHERE AE_DevAddr = ?",
                new String[]{"C0:11:22:33:44:55"})) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("W2", c.getString(0));
        }
    }

    @Test
    public void heartDeleteKeepsOtherDevicesReadings() {
        ICC.initContext(RuntimeEnvironment.getApplication());
        AE_HrtDDO dao = new AE_HrtDDO();
        for (String dev : new String[]{"C0:00:00:00:09:01", "C0:00:00:00:09:02"}) {
            AE_HrtDDat item = new AE_HrtDDat();
            item.mAE_DevCode = dev;
            item.mMsrTime = "2024-03-01 08:00:00";
            item.mDate = "2024-03-01";
            item.mHrtRate = "70";
            dao.saveHeart(item);
        }

        dao.delete("C0:00:00:00:09:01");

        assertEquals(0, dao.getLists("C0:00:00:00:09:01", 10).size());
        assertEquals(1, dao.getLists("C0:00:00:00:09:02", 10).size());
    }

    @Test
    public void oxygenAndTemperatureOfTwoDevicesAtOneTimeBothStayAfterUpgrade() {
        Application app = RuntimeEnvironment.getApplication();
        // a version 1 file, as an earlier install left it, with device A's readings
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("Old.db"), null);
        old.execSQL("CREATE TABLE BldOxyGenData (_id INTEGER PRIMARY KEY AUTOINCREMENT, mDate DATETIME NOT NULL,"
                + " mDateTime DATETIME NOT NULL UNIQUE, mAE_DevCode TEXT, mBldOxyGen TEXT)");
        old.execSQL("CREATE TABLE TemptureData (tempt_id INTEGER PRIMARY KEY AUTOINCREMENT, mTemDate DATETIME NOT NULL,"
                + " mTemDateTime DATETIME NOT NULL UNIQUE, mTemAE_DevCode TEXT, mTemptData TEXT)");
        old.execSQL("INSERT INTO BldOxyGenData (mDate, mDateTime, mAE_DevCode, mBldOxyGen) VALUES ('2024-03-01', '08:40', 'A', '97')");
        old.execSQL("INSERT INTO TemptureData (mTemDate, mTemDateTime, mTemAE_DevCode, mTemptData) VALUES ('2024-03-01', '08:40', 'A', '366')");
        old.setVersion(1);
        old.close();

        SQLiteDatabase db = new DBOpenHelper(app, "Old.db", null, BldOxyGenDaoImpl.DB_VERSION).getWritableDatabase();
        ContentValues row = new ContentValues();
        row.put(DBOpenHelper.BldOxyGen_Date, "2024-03-01");
        row.put(DBOpenHelper.BldOxyGen_Time, "08:40");
        row.put(DBOpenHelper.BldOxyGen_DevCode, "B");
        row.put(DBOpenHelper.BldOxyGen_Data, "95");
        db.insertWithOnConflict(DBOpenHelper.TABLE_NAME_BldOxyGen, null, row, SQLiteDatabase.CONFLICT_REPLACE);
        row = new ContentValues();
        row.put(DBOpenHelper.Tempt_Date, "2024-03-01");
        row.put(DBOpenHelper.Tempt_DateTime, "08:40");
        row.put(DBOpenHelper.Tempt_DevCode, "B");
        row.put(DBOpenHelper.Tempt_HeadData, "362");
        db.insertWithOnConflict(DBOpenHelper.TABLE_NAME_Tempt, null, row, SQLiteDatabase.CONFLICT_REPLACE);

        try (Cursor c = db.rawQuery("SELECT mBldOxyGen FROM BldOxyGenData ORDER BY mAE_DevCode", null);
             Cursor t = db.rawQuery("SELECT mTemptData FROM TemptureData ORDER BY mTemAE_DevCode", null)) {
            assertEquals(2, c.getCount());
            c.moveToFirst();
            assertEquals("97", c.getString(0));
            assertEquals(2, t.getCount());
            t.moveToFirst();
            assertEquals("366", t.getString(0));
        }
        db.close();
    }
}
