/*
 * Links the app to a StandinWatch for each test, as if the process were starting fresh with that
 * watch saved. start clears the static link state an earlier start left behind, opens the
 * database, sets the link tick to 200 ms, and saves the MAC address and name. It then runs the
 * same initialisation as the app. connect powers the watch on first, and linked then waits until
 * the handshake and first sync are done. waitFor is the only way the tests move time forward: it
 * idles the main looper, sleeps a little real time, and sets the tick again each round.
 */
package standin.watch;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.evdeno.tjdmain.db.DbOpenHelper;
import com.evdeno.tjdmain.devices.btv1.BTPP_WKR;
import com.evdeno.tjdmain.devices.btv1.BtPP_CH;
import com.evdeno.tjdmain.devices.btv1.DevBt_Mgr;
import com.evdeno.tjdmain.devices.btv1.DevBt_Service;
import com.evdeno.tjdmain.icentre.ICC;
import com.garveVan.tjdmain.L4M;
import com.garveVan.tjdmain.ctrls.BtPPEx_Ctr;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Test helper: the app linked to a stand-in watch.
 * connect(w) starts the app's watch link as a new process does with the watch saved (L4M.Init_data
 * recovers the connection; a link an earlier start made is dropped first), and waits until the
 * handshake (X1,LINK) and the first sync chain are done. waitFor idles the main looper (and its clock) until a condition
 * holds.
 */
public final class AppLink {

    private AppLink() {
    }

    public static void connect(StandinWatch w) {
        // The watch is powered on before start, so its receiver is ready when L4M.Init_data tries
        // to reconnect.
        w.powerOn();
        start(w.mac, w.name);
        linked();
    }

    /** The app's link starts as in a new process, with this watch saved (null: none). */
    public static void start(String mac, String name) {
        Application app = RuntimeEnvironment.getApplication();
        fresh(app);
        // Opening the database here means the first sync does not have to create it while reply
        // timeouts are running.
        DbOpenHelper.getInstance(app).getWritableDatabase(); // opened before the link, off its clock
        keepTick();
        ICC.initApplct(app);
        // A null MAC or name is saved as an empty string, which start uses as "no watch saved".
        DevBt_Mgr.SaveConnectedAddr(mac == null ? "" : mac);
        DevBt_Mgr.SaveConnectedName(name == null ? "" : name);
        // With a saved watch, L4M.Init_data recovers the connection.
        L4M.Init_data(app);
        // These BtPP_CH counters are static, so they are set back to 0 here rather than carrying
        // over from an earlier test.
        BtPP_CH.mtatal = BtPP_CH.midx = BtPP_CH.midx_rcd = 0;
        BtPPEx_Ctr.Init(app); // as MainActivity does
    }

    /** Waits until the handshake (X1,LINK) and the first sync chain are done. */
    public static void linked() {
        // All four conditions together mark the end of the first sync: the link is ok, SyS_Step is
        // 2, SyS_TWType is 0, and no command is awaiting a reply.
        waitFor("the handshake and first sync", () -> BTPP_WKR.DatLink_Ok == 1 && BTPP_WKR.SyS_Step == 2
                && BTPP_WKR.SyS_TWType == 0 && BTPP_WKR.SendcmdAtom.isWait == 0);
    }

    /**
     * Robolectric keeps static state between tests in one process, and the app's link tick runs on
     * a thread that never ends; this gives the next test the state a new process starts with.
     */
    private static void fresh(Application app) {
        DevBt_Mgr old = DevBt_Mgr.me_Ins;
        if (old != null) {
            // The link manager of an earlier start (an earlier test, or this app's own start):
            // its receiver and link go, and the link service may connect again.
            try {
                // unReceiver throws when the receiver was never registered in this application,
                // and that case is ignored so the reset can continue.
                old.unReceiver(app);
            } catch (RuntimeException notRegisteredHere) {
            }
            if (old.mBt_service != null) {
                // The old client is closed and en_connect(0) is called, so the link thread of an
                // earlier start does not go on talking to a watch from the previous test.
                old.mBt_service.close_Client();
                old.mBt_service.en_connect(0);
            }
        }
        // With me_Ins set to null, L4M.Init_data creates a new manager instead of reusing the old
        // one.
        DevBt_Mgr.me_Ins = null;
        DevBt_Mgr.BT_STN.Reset();
        DevBt_Mgr.BT_STN.Connect_flag = 0;
        DevBt_Mgr.BT_STN.RemoteDeviceType = 0;
        BTPP_WKR.SyS_Step = 0;
        BTPP_WKR.SyS_TWType = 0;
        // isWait is set back to 0 so the first command of this test is not held behind a reply
        // that will never come from the last test's watch.
        BTPP_WKR.SendcmdAtom.isWait = 0;
        BTPP_WKR.SetPPListener(null);
        BTPP_WKR.SetPPListener2(null);
    }

    /**
     * The app's link tick is 1 s, and 2 s once two notifications came more than 1 s apart (which
     * a slow host makes); tests keep it at 200 ms. Replies still time out after three ticks.
     */
    private static void keepTick() {
        try {
            // timeSpace is a private static field, so it is set through reflection, with null as
            // the instance.
            Field field = DevBt_Service.class.getDeclaredField("timeSpace");
            field.setAccessible(true);
            field.setLong(null, TICK_MS);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 200 ms also shortens reply timeouts, which are three ticks: 600 ms.
     */
    private static final long TICK_MS = 200;

    public static void waitFor(String what, BooleanSupplier cond) {
        // The 30-second deadline is wall-clock time, unlike the looper's own clock, which idleFor
        // moves forward.
        long end = System.currentTimeMillis() + 30000;
        while (!cond.getAsBoolean()) {
            // The tick is set again every round, because the app may stretch it to 2 s at any time
            // while the link runs.
            keepTick();
            // The failure message includes the link state fields, so a timeout shows at which step
            // the sync stopped.
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what + " step=" + BTPP_WKR.SyS_Step + " tw=" + BTPP_WKR.SyS_TWType + " wait=" + BTPP_WKR.SendcmdAtom.isWait + " link=" + BTPP_WKR.DatLink_Ok + " cnt=" + DevBt_Mgr.BT_STN.Connect_Step);
            // Moving the main looper forward 10 ms runs handlers and delayed posts that are due;
            // without this, nothing posted to the main thread would ever run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                // The short real sleep lets the link thread run between rounds of the main looper,
                // since the two run on different threads.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
