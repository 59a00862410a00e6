/*
 * Captures an activity's window into a new bitmap and can write any bitmap as a PNG file. After
 * writing, it broadcasts a media-scan request for that file so the gallery picks it up. Neither
 * method keeps state.
 */
package com.evdeno.tjdmain.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes a picture of the screen an activity shows and saves pictures where the gallery finds them.
 */
public class ScreenshotsShare {

    /** The activity's whole window as a bitmap. */
    public static Bitmap takeScreenShot(Activity activity) {
        View view = activity.getWindow().getDecorView();
        // A view not yet laid out reports 0 × 0, and createBitmap rejects zero sizes. Clamping to
        // 1 gives a 1 × 1 bitmap instead of an exception.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        // Drawing the decor view renders everything the window currently shows, including the
        // status-bar area it covers.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Writes the bitmap as PNG to dirPath/imageName and tells the media scanner; false on failure. */
    public static boolean saveImageToGallery(Context context, Bitmap bitmap, String dirPath, String imageName) {
        File dir = new File(dirPath);
        // An existing folder is reused; a failure to create a missing one ends the save before any
        // file is opened.
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        File file = new File(dir, imageName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect. A false from compress
            // counts as failure.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                return false;
            }
        } catch (IOException e) {
            return false;
        }
        // The scan is requested only after the stream is closed, so the scanner sees the complete
        // file.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return true;
    }
}
