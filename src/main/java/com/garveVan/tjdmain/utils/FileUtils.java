/*
 * Builds a path string under the app's storage and creates the folder on the way. For example,
 * GetPath(3, "dial", "a.bin") gives <external files>/dial/a.bin, and a null fileName gives
 * ".../dial/".
 */
package com.garveVan.tjdmain.utils;

import com.evdeno.tjdmain.icentre.ICC;

import java.io.File;

public class FileUtils {

    /**
     * A folder of the app's storage, made when missing, with the file name appended when one is
     * given. Type 3 is the app's external files folder (its internal one when there is none);
     * other types use the internal one.
     */
    public static String GetPath(int type, String folder, String fileName) {
        File base = type == 3 ? ICC.getApplct().getExternalFilesDir(null) : null;
        if (base == null) {
            base = ICC.getApplct().getFilesDir();
        }
        File dir = new File(base, folder);
        // The mkdirs result is not checked, so the path is returned even when the folder could not
        // be made.
        dir.mkdirs();
        // The trailing separator lets callers append a file name themselves.
        String path = dir.getAbsolutePath() + File.separator;
        return fileName == null ? path : path + fileName;
    }
}
