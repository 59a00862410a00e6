/*
 * Two static byte helpers with no shared state. decode turns hex text into a string, and
 * readFirmware loads a whole file into memory, from the file system or else from the app's assets.
 */
package com.garveVan.tjdmain.utils;

import android.content.Context;

import com.evdeno.comm.utils.Hex;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ByteUtil {

    /**
     * Hex text to the string its bytes spell, e.g. "4142" gives "AB".
     */
    public static String decode(String hex) {
        // The bytes are turned into text with the platform default charset.
        return new String(Hex.HexStr2Bytes_f(hex));
    }

    /**
     * Reads a firmware or dial file: a file path, or else an asset name. Null when neither can
     * be read.
     */
    public static byte[] readFirmware(Context context, String name) {
        InputStream in = null;
        try {
            File file = new File(name);
            in = file.isFile() ? new FileInputStream(file) : context.getAssets().open(name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // The loop stops at end of stream (-1), since a 4096-byte buffer never reads 0.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                // A failure on close is ignored, because the bytes have already been returned or
                // the error already reported.
                try { in.close(); } catch (IOException e) { }
            }
        }
    }
}
