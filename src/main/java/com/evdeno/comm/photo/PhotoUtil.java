/*
 * Helpers for picking and editing pictures: a fresh target path, a decode to a fixed size that
 * keeps memory bounded, and JPEG encoding.
 */
package com.evdeno.comm.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Picture files and bitmaps for the avatar and the watch's dial and wallpaper images.
 */
public class PhotoUtil {

	/** A new file path for an edited picture in the app's picture folder, or "" when there is none. */
	public static String getPath(Context context) {
		// External storage may be unavailable and give null; then a folder of the same name under
		// the internal files directory is used.
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null) {
			dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
		}
		if (!dir.exists() && !dir.mkdirs()) {
			return "";
		}
		// Only the folder is created; the file itself is left for whoever writes to the path.
		return new File(dir, "img_" + System.currentTimeMillis() + ".jpg").getPath();
	}

	/** The picture at path scaled to exactly width x height, or null when it cannot be read. */
	public static Bitmap convertToBitmap(String path, int width, int height) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass reads only the image size, no pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		// Doubles the sample while the halved image still covers the target on both sides. A
		// 4000x3000 picture for 400x400 goes 1, 2, 4 and stops because 3000/8 is 375, so about
		// 1000x750 is decoded and then scaled.
		while (opts.outWidth / (sample * 2) >= width && opts.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		Bitmap decoded = BitmapFactory.decodeFile(path, opts);
		if (decoded == null) {
			return null;
		}
		// Scales to the exact size without keeping the aspect ratio.
		return Bitmap.createScaledBitmap(decoded, width, height, true);
	}

	/** The bitmap as JPEG bytes. */
	public static byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}
}
