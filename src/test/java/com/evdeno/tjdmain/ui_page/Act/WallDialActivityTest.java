/*
 * Tests a watch dial going from the dial market to the watch. Two dials are put on the dial
 * server, and the watch dimension is set to the first one's type. The market page's post is
 * fetched by the test, and the Android.JSTest call found in it is invoked on the page's JavaScript
 * interface. The download the app then asks for is fulfilled by hand through the shadow
 * DownloadManager, with a completion broadcast. Finally the dial's bytes are checked on the watch.
 */
package com.evdeno.tjdmain.ui_page.Act;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.webkit.WebView;

import com.evdeno.tjdmain.R;
import com.evdeno.tjdmain.StandIns;
import com.evdeno.tjdmain.permissions.PermissionGroup;
import com.evdeno.tjdmain.utils.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.servers.StandInServers;
import standin.watch.AppLink;
import standin.watch.StandinWatch;

@RunWith(RobolectricTestRunner.class)
public class WallDialActivityTest {
    /**
     * Posts the body when post is not null, otherwise makes a GET. Either way the whole response
     * body is returned.
     */
    private static byte[] fetch(String url, byte[] post) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (post != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(post);
            }
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            in.transferTo(body);
        }
        return body.toByteArray();
    }

    @Test
    public void aDialFromTheMarketGoesToTheWatch() throws Exception {
        StandInServers servers = StandIns.start();
        byte[] dial = new byte[3000];
        // The values i × 7 wrap around as bytes, so a shifted or reordered chunk would not compare
        // equal.
        for (int i = 0; i < dial.length; i++) dial[i] = (byte) (i * 7);
        servers.dials.add("sunrise", "type1-dpi240x240-size512", dial, new byte[]{1});
        // The second dial has another type, so the dial reaching the watch can be told apart from
        // it.
        servers.dials.add("other", "type2-dpi360x360-size512", new byte[10], new byte[]{1});
        StandinWatch watch = new StandinWatch("C0:00:00:00:25:03", "W2503", StandinWatch.TEXT);
        AppLink.connect(watch);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PermissionGroup.FILE_PERMISSIONS);
        SharedPreferenceUtil sp = new SharedPreferenceUtil(app);
        sp.setPullWatchDimen("type1-dpi240x240-size512");
        // The size is larger than the 3000-byte dial.
        sp.setPullWatchSize(100000);

        WallDialActivity screen = Robolectric.buildActivity(WallDialActivity.class).setup().get();
        // Robolectric's WebView loads no page: the test fetches what the page was posted for.
        Field url = WallDialActivity.class.getDeclaredField("DIAL_PUSH_URL");
        url.setAccessible(true);
        assertTrue(((String) url.get(null)).startsWith(servers.url()));
        // WebView loads no page here, so the test posts postData to the page URL itself.
        String page = new String(fetch((String) url.get(null), screen.postData.getBytes()), "UTF-8");
        // Captures the four single-quoted arguments of the Android.JSTest call on the page.
        Matcher entry = Pattern.compile("Android\\.JSTest\\('([^']*)','([^']*)','([^']*)','([^']*)'\\)").matcher(page);
        assertTrue(page, entry.find());
        WebView web = screen.findViewById(R.id.webview_push);
        ((WallDialActivity.webAppInterface) shadowOf(web).getJavascriptInterface("Android"))
                .JSTest(entry.group(1), entry.group(2), entry.group(3), entry.group(4));
        // The page holds only one such call.
        assertTrue(!entry.find());

        // The host's download service: the file the app asked for, from where it asked.
        ShadowDownloadManager downloads = shadowOf(app.getSystemService(DownloadManager.class));
        AppLink.waitFor("the download", () -> downloads.getRequestCount() > 0);
        long id = 0;
        while (downloads.getRequest(id) == null) id++;
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(id));
        byte[] file = fetch(request.getUri().toString(), null);
        // The file is written where the app asked, then the request is marked complete with its
        // full size before the broadcast.
        try (OutputStream out = new FileOutputStream(new File(request.getDestination().getPath()))) {
            out.write(file);
        }
        request.setTotalSize(file.length);
        request.setBytesSoFar(file.length);
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The broadcast carries the request's id.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));

        AppLink.waitFor("the dial on the watch", () -> watch.dial != null);
        // Only the first 3000 bytes are compared, because the watch copy may carry padding in its
        // last chunk.
        assertArrayEquals(dial, Arrays.copyOf(watch.dial, dial.length)); // the last chunk is padded
        servers.stop();
    }
}
