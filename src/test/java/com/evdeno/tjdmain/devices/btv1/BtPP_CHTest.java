package com.evdeno.tjdmain.devices.btv1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static standin.watch.AppLink.waitFor;


import com.evdeno.comm.utils.TimeUtils;
import com.evdeno.tjdmain.db.AE_BldPrsDDO;
import com.evdeno.tjdmain.db.AE_HrtDDO;
import com.evdeno.tjdmain.db.UsrListInfoDO;
import com.evdeno.tjdmain.devices.UpdateUI;
import com.evdeno.tjdmain.icentre.BData_Ext;
import com.garveVan.tjdmain.L4M;
import com.garveVan.tjdmain.contrs.L4Comm;
import com.garveVan.tjdmain.contrs.WatchTodayPedo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import standin.watch.AppLink;
import standin.watch.StandinWatch;

/** The frame protocol (AB/5A frames with CRC8) with a FRAME watch, and text replies with a TEXT watch. */
@RunWith(RobolectricTestRunner.class)
public class BtPP_CHTest {

    @Test
    public void syncFramesCarryTheCrcAndTheirDataIsStored() {
        String day = TimeUtils.Get_DTStr_Now("yyyy-MM-dd");
        StandinWatch w = new StandinWatch("C0:00:00:00:04:01", "F1", StandinWatch.FRAME);
        w.steps.add(new StandinWatch.Steps(day + " 10:00:00", 2100, 15000, 80));
        // the profile as the profile screen saves it
        L4M.SaveUserUnit("CM KG");
        L4M.SaveUserHeight("183CM");
        L4M.SaveUserWeight("77KG");
        L4M.SaveUserGender("1");
        L4M.SaveUserBirthday("1990-05-01");
        int age = Integer.parseInt(TimeUtils.Get_DTStr_Now("yyyy")) - 1990;

        AppLink.connect(w);
        // the user's gender, height, weight and age are set on the watch, and read back into the user's record
        assertArrayEquals(new byte[]{1, (byte) 183, 77, (byte) age}, w.settings.get(0x06));
        assertEquals("183", new UsrListInfoDO().get_uid(BData_Ext.GetUserID()).mHeight);

        assertTrue(w.received.contains("AB04000C"));
        assertFalse(w.received.toString().contains("BAD"));
        assertEquals("2100", WatchTodayPedo.GetHealthData(w.mac, day).step);
    }

    @Test
    public void historyBatchEndsWhenIndexEqualsTotalAndShortFramesAreDropped() {
        String day = TimeUtils.Get_DTStr_Now("yyyy-MM-dd");
        StandinWatch w = new StandinWatch("C0:00:00:00:04:02", "F2", StandinWatch.FRAME);
        for (int i = 0; i < 3; i++) w.heart.add(new StandinWatch.Reading(day + " 0" + (7 + i) + ":00:00", 60 + i));
        AppLink.connect(w);
        AtomicInteger refreshed = new AtomicInteger();
        UpdateUI.UpdateUiListener page = new UpdateUI.UpdateUiListener() {
            @Override
            public void UpdateUiDo(int type, String msg) {
                refreshed.incrementAndGet();
            }
        };
        UpdateUI.SetUpdateUiListener(UpdateUI.UI_PageDATA_HEARTRATE, page);
        UpdateUI.EnUpdateUiListener(page, 1);

        w.sendRaw(new byte[]{0x5A, 0x03, 0x11});
        L4Comm.GetHeart();
        waitFor("the heart history", () -> new AE_HrtDDO().getLists(w.mac, 10).size() == 3);

        assertEquals(1, refreshed.get());
    }

    @Test
    public void realtimePressureInTheHeartReplyIsStoredAsPressure() {
        String day = TimeUtils.Get_DTStr_Now("yyyy-MM-dd");
        StandinWatch w = new StandinWatch("C0:00:00:00:04:03", "T3", StandinWatch.TEXT);
        AppLink.connect(w);
        w.received.clear();

        w.send("X0,GET,4,1|118|76");
        waitFor("the reply's acknowledgement", () -> w.received.toString().contains("X0,RET,4"));

        assertEquals("118", new AE_BldPrsDDO().getMaxOfDate(w.mac, day).mHPress);
        assertEquals("76", new AE_BldPrsDDO().getMaxOfDate(w.mac, day).mLPress);
        assertEquals(0, new AE_HrtDDO().getLists(w.mac, 10).size());
    }
}
