/*
 * Drives the remote shutter from a connected StandinWatch. A command from the watch starts
 * PA_CameraAty over the screen in front, shutter commands save PNG photos through the shadow
 * ContentResolver, and a last command finishes the screen. Watch commands take effect
 * asynchronously, so each step waits with waitFor for a visible result before asserting: a started
 * activity, a toast, or the activity finishing.
 */
package com.evdeno.tjdmain.ui_page.Act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.watch.AppLink.waitFor;

import android.Manifest;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.TextView;

import com.evdeno.tjdmain.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

import standin.watch.AppLink;
import standin.watch.StandinWatch;

@RunWith(RobolectricTestRunner.class)
public class PA_CameraAtyTest {

    /** The watch's camera request opens the remote shutter over the screen in front; its shutter saves a PNG photo (or shows the failure), and stop closes it. */
    @Test
    public void watchOpensShootsAndClosesTheRemoteShutter() {
        Application app = RuntimeEnvironment.getApplication();
        // The permissions are granted up front so neither the camera screen nor the media store
        // write is refused.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StandinWatch w = new StandinWatch("C0:00:00:00:00:0C", "WC", StandinWatch.TEXT);
        AppLink.connect(w);
        // Puts a screen in front for the watch's camera request to open over.
        Robolectric.buildActivity(PA_AboutActivity.class).setup();
        w.send("X1,SET,C14,1");
        Intent[] open = new Intent[1];
        // A one-element array lets the lambda hand back the started intent, since a lambda cannot
        // assign a local.
        waitFor("the camera screen", () -> (open[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(PA_CameraAty.class.getName(), open[0].getComponent().getClassName());

        PA_CameraAty camera = Robolectric.buildActivity(PA_CameraAty.class, open[0]).setup().get();
        ContentResolver resolver = app.getContentResolver();
        shadowOf(resolver).setNextDatabaseIdForInserts(0); // the photos get ids 1 and 2
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        // Registered before the shutter command, so the bytes written for the first photo land in
        // saved.
        shadowOf(resolver).registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), saved);
        w.send("X1,SET,C14,2");
        // A toast marks the end of a save, whether it succeeded or failed.
        waitFor("the photo", () -> ShadowToast.getLatestToast() != null);
        assertEquals("image/png", shadowOf(resolver).getInsertStatements().get(0).getContentValues().getAsString(MediaStore.Images.Media.MIME_TYPE));
        assertTrue(saved.size() > 0);
        // a photo the media store cannot take shows the failure text
        shadowOf(resolver).registerOutputStreamSupplier(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 2),
                () -> { throw new IllegalStateException("storage full"); });
        // Cleared so the next wait sees only the failure toast, not the success toast left from
        // the first photo.
        ShadowToast.reset();
        w.send("X1,SET,C14,2");
        waitFor("the failure", () -> ShadowToast.getLatestToast() != null);
        // The toast uses a custom view, so its text is read from the R.id.tv view inside it.
        assertEquals(app.getString(R.string.strId_fail),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv)).getText().toString());
        w.send("X1,SET,C14,0");
        // The last command finishes the camera screen.
        waitFor("the camera screen to close", camera::isFinishing);
        assertNotNull(camera);
    }
}
