package com.evdeno.tjdmain.ui_page.Act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.CheckBox;

import com.evdeno.comm.utils.TimeUtils;
import com.evdeno.tjdmain.R;
import com.evdeno.tjdmain.StandIns;
import com.evdeno.tjdmain.db.AE_PedoDDO;
import com.evdeno.tjdmain.devices.DevicePara;
import com.evdeno.tjdmain.devices.btv2.BTManager;
import com.evdeno.tjdmain.icentre.BaseDataList;
import com.evdeno.tjdmain.icentre.ICC_APPData;
import com.evdeno.tjdmain.services.SportServiceTest;
import com.evdeno.tjdmain.utils.Check;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;

import standin.servers.AccountServer;
import standin.servers.StandInServers;

@RunWith(RobolectricTestRunner.class)
public class PA_FunDataActivityTest {
    private PA_FunDataActivity screen;

    /** Ticks only the given boxes, taps the button and waits out the progress dialog. */
    private void tap(int button, int... boxes) {
        for (int box : new int[]{R.id.cb_device_info, R.id.cb_step_data}) {
            ((CheckBox) screen.findViewById(box)).setChecked(false);
        }
        for (int box : boxes) {
            ((CheckBox) screen.findViewById(box)).setChecked(true);
        }
        screen.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    /** Signs the account in on a watch at addr the cloud knows, with no watch linked; gives the device id. */
    private static String signedIn(StandInServers servers, AccountServer.Account account, String addr) throws Exception {
        String devId = servers.cloud.addDevice(account.userId, "W2503", addr, "W2503")[0];
        ICC_APPData data = ICC_APPData.GetInstance();
        data.setStringData("U_UsrId", account.userId);
        data.setStringData("U_key", account.key);
        data.setStringData("D_DevId", devId);
        BTManager.Me().mRemoteLeAEDev = null;
        DevicePara.SaveConnectedAddr(addr);
        return devId;
    }

    @Test
    public void stepsGoUpToTheCloudAndComeBack() throws Exception {
        StandInServers servers = StandIns.start();
        AccountServer.Account account = servers.accounts.register("13800138000", Check.getMD5("abc123"));
        ICC_APPData data = ICC_APPData.GetInstance();
        data.setStringData("U_UsrId", account.userId);
        data.setStringData("U_key", account.key);
        data.setStringData("D_DevId", ""); // as a new process starts: no device id, no watch of an earlier test
        BTManager.Me().mRemoteLeAEDev = null;
        String addr = "C0:11:22:33:44:66"; // an address no other test writes rows for
        DevicePara.SaveConnectedAddr(addr);
        String today = TimeUtils.Get_DTStr_Now("yyyy-MM-dd");
        BaseDataList.AE_PedoDDat row = new BaseDataList.AE_PedoDDat();
        row.mAE_DevCode = addr;
        row.mDateTime = today + " 08:00:00";
        row.mDate = today;
        row.mStep = "1234";
        row.mCalorie = "50";
        row.mDistance = "0.9";
        AE_PedoDDO pedo = new AE_PedoDDO();
        pedo.save(row);
        screen = Robolectric.buildActivity(PA_FunDataActivity.class).setup().get();

        tap(R.id.btn_syn, R.id.cb_device_info);
        StandIns.await(() -> !data.getStringData("D_DevId").isEmpty());
        String devId = data.getStringData("D_DevId");

        tap(R.id.btn_syn, R.id.cb_step_data);
        StandIns.await(() -> pedo.getLists(addr, 1).get(0).mSynSerFlg == 1); // the newest row; the cloud said "ok"
        assertEquals("1234", servers.cloud.rows("pedo.ddat", devId).get(0).getString("Step"));

        servers.cloud.put("pedo.ddat", devId, new JSONObject().put("DateTime", today + " 09:00:00")
                .put("Step", "2000").put("Calorie", "80").put("Distance", "1.5"));
        tap(R.id.btn_down, R.id.cb_step_data);
        StandIns.await(() -> pedo.get(addr, today + " 09:00:00") != null);
        assertEquals("2000", pedo.get(addr, today + " 09:00:00").mStep);
        servers.stop();
    }

    /** A key with "+", "/" and "=" (as base64 keys have) still downloads the day's steps. */
    @Test
    public void stepsComeBackForAKeyWithPlusAndSlash() throws Exception {
        StandInServers servers = StandIns.start();
        AccountServer.Account account = servers.accounts.register("13800138001", Check.getMD5("abc123"));
        Field keyField = AccountServer.Account.class.getDeclaredField("key");
        keyField.setAccessible(true);
        keyField.set(account, "Ab+c/9d=");
        String addr = "C0:11:22:33:44:67";
        String devId = signedIn(servers, account, addr);
        String today = TimeUtils.Get_DTStr_Now("yyyy-MM-dd");
        servers.cloud.put("pedo.ddat", devId, new JSONObject().put("DateTime", today + " 09:00:00")
                .put("Step", "2000").put("Calorie", "80").put("Distance", "1.5"));
        screen = Robolectric.buildActivity(PA_FunDataActivity.class).setup().get();

        tap(R.id.btn_down, R.id.cb_step_data);
        AE_PedoDDO pedo = new AE_PedoDDO();
        StandIns.await(() -> pedo.get(addr, today + " 09:00:00") != null);
        assertEquals("2000", pedo.get(addr, today + " 09:00:00").mStep);
        servers.stop();
    }

    /** With only the full-track box ticked, the points of the day's track go up. */
    @Test
    public void trackPointsGoUpWithOnlyTheirBoxTicked() throws Exception {
        StandInServers servers = StandIns.start();
        AccountServer.Account account = servers.accounts.register("13800138002", Check.getMD5("abc123"));
        String devId = signedIn(servers, account, "C0:11:22:33:44:68");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        String track = SportServiceTest.recordTrack(3);
        screen = Robolectric.buildActivity(PA_FunDataActivity.class).setup().get();

        tap(R.id.btn_syn, R.id.cb_trajectory_data_all);
        StandIns.await(() -> !servers.cloud.rows("trac.hdat", devId).isEmpty());
        assertEquals(track, servers.cloud.rows("trac.hdat", devId).get(0).getString("TracIiD"));
        servers.stop();
    }
}
