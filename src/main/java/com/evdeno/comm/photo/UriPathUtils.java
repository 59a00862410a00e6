package com.evdeno.comm.photo;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * A content address for a file that other apps (camera, crop) may write, through the app's file
 * provider.
 */
public class UriPathUtils {

	public static Uri getUri(Context context, String path) {
		File file = new File(path);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			return FileProvider.getUriForFile(context, context.getPackageName() + ".luckProvider", file);
		}
		return Uri.fromFile(file);
	}
}
