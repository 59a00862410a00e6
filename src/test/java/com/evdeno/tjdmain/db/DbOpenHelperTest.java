package com.evdeno.tjdmain.db;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evdeno.tjdmain.icentre.BaseDataList.AE_HrtDDat;
import com.evdeno.tjdmain.icentre.ICC;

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
}
