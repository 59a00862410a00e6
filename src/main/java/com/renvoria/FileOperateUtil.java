/*
 * Builds an absolute folder path from an app-specific base directory and a subfolder name. It only
 * forms the path and does not create the folder.
 */
package com.renvoria;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

/**
 * Folders for the files the camera screens save.
 */
public class FileOperateUtil {

	/** Type of folder: the captured photos. */
	public static final int TYPE_IMAGE = 1;

	/**
	 * The folder for files of the given type under the app's external files (its private files
	 * when there is no external storage): photos go to Pictures, in rootPath or else in
	 * CaptureCfg.CameraPath.
	 */
	public static String getFolderPathNew(Context context, int type, String rootPath) {
		// A non-image type passes null, which gives the root of the app's external files
		// directory.
		File base = context.getExternalFilesDir(type == TYPE_IMAGE ? Environment.DIRECTORY_PICTURES : null);
		// getExternalFilesDir returns null when shared storage is unavailable; falling back to
		// getFilesDir keeps the base non-null.
		if (base == null) {
			base = context.getFilesDir();
		}
		String sub = TextUtils.isEmpty(rootPath) ? CaptureCfg.CameraPath : rootPath;
		return new File(base, sub).getAbsolutePath();
	}
}
