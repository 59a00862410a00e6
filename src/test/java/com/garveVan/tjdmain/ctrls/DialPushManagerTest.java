/*
 * Pushes two kinds of images to a linked StandinWatch, comparing the watch's received bytes with
 * what was sent. A dial file goes through DialPushManager and a wallpaper byte array through
 * WallpaperPushManager, in both cases after BrltDialPushInit. Each listener writes its single
 * outcome into result, and the test waits until that is non-null. The wallpaper push only starts
 * once its base info has been sent with sendBaseInfo.
 */
package com.garveVan.tjdmain.ctrls;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static standin.watch.AppLink.waitFor;

import android.app.Application;

import com.garveVan.tjdmain.contrs.BracltWallPaperSet;
import com.garveVan.tjdmain.contrs.L4Comm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import standin.watch.AppLink;
import standin.watch.StandinWatch;

@RunWith(RobolectricTestRunner.class)
public class DialPushManagerTest {

    /**
     * Fills a byte pattern that changes along the array, so data that is shifted, repeated or left
     * out across packets fails the comparison.
     */
    private static byte[] picture(int n) {
        byte[] b = new byte[n];
        for (int i = 0; i < n; i++) b[i] = (byte) (i * 7 + 1);
        return b;
    }

    @Test
    public void dialFileIsPushedPacketByPacket() throws IOException {
        StandinWatch w = new StandinWatch("C0:00:00:00:02:01", "W", StandinWatch.TEXT);
        AppLink.connect(w);
        Application app = RuntimeEnvironment.getApplication();
        byte[] dial = picture(1000);
        // The dial is read from a file path, so the bytes are first written to the app's files
        // directory.
        File file = new File(app.getFilesDir(), "dial.bin");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(dial);
        }
        L4Comm.BrltDialPushInit();
        String[] result = new String[1];
        new DialPushManager(app).startDialPush(file.getPath(), new DialPushManager.OnDialPushListener() {
            public void OnProgress(int push, int pushIndex) { }
            public void OnStart(String msg) { }
            public void OnErr(String errCode, String errorMsg) { result[0] = errCode; }
            public void OnFail(String msg) { result[0] = msg; }
            public void OnSucc(String msg) { result[0] = msg; }
        });
        // Success, failure and error all write into result, so this wait ends on any of them, and
        // the assert tells which happened.
        waitFor("the dial push", () -> result[0] != null);

        assertEquals(DialPushManager.SUCCE, result[0]);
        // Only the first dial.length bytes of w.dial are compared, since copyOf trims it or pads
        // it with zeros to that length.
        assertArrayEquals(dial, Arrays.copyOf(w.dial, dial.length));
    }

    @Test
    public void wallpaperIsPushedAfterItsDialInfo() {
        StandinWatch w = new StandinWatch("C0:00:00:00:02:02", "W", StandinWatch.TEXT);
        AppLink.connect(w);
        byte[] wallpaper = picture(700);
        L4Comm.BrltDialPushInit();
        String[] result = new String[1];
        WallpaperPushManager m = new WallpaperPushManager(RuntimeEnvironment.getApplication());
        m.startWallpaperPush(wallpaper, new WallpaperPushManager.OnWallpaperPushListener() {
            public void OnProgress(int push, int pushIndex) { }
            public void OnStart(String msg) { }
            public void OnErr(String errCode, String errorMsg) { result[0] = errCode; }
            public void OnFail(String msg) { result[0] = msg; }
            public void OnSucc(String msg) { result[0] = msg; }
            // With no room on the watch, the result gets a value that does not equal SUCCE, so the
            // test fails instead of hanging.
            public void onDeviceNoCap(int alLang) { result[0] = "no room"; }
            public void onStartSendImage() { }
        });
        BracltWallPaperSet.WallPaperSetData info = new BracltWallPaperSet.WallPaperSetData();
        info.ContentColor = 5;
        // This call is what starts the transfer, so the wallpaper push must not be waited on
        // before it.
        m.sendBaseInfo(info);
        waitFor("the wallpaper push", () -> result[0] != null);

        assertEquals(WallpaperPushManager.SUCCE, result[0]);
        // The ContentColor of 5 from the base info has to show up at index 4 of the watch's dial
        // info.
        assertEquals(5, w.dialInfo[4]);
        assertArrayEquals(wallpaper, Arrays.copyOf(w.wallpaper, wallpaper.length));
    }
}
