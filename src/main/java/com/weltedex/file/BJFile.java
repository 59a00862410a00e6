/*
 * Saves and reads strings as files in the app's private internal storage, optionally passing them
 * through AES with the current appID as key. Each save overwrites the whole file, and failures
 * only print a stack trace. read returns "" for a missing file and joins lines without their line
 * breaks.
 */
package com.weltedex.file;

import android.content.Context;

import com.norvebex.BJAdsManger;
import com.norvebex.utils.EALog;
import com.weltedex.aes.AESUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class BJFile {

    private AESUtils aesUtils = new AESUtils();

    public void save(Context context, String fileName, String data) {
        save(context, fileName, data, null);
    }

    public void saveUseAES256(Context context, String fileName, String data) {
        // The key is the appID at the time of the call.
        data = aesUtils.encrypt(data, BJAdsManger.getInstance().appID);
        save(context, fileName, data, null);
    }

    /**
     * Both public save paths pass a null callback, so a write failure is recorded only by the
     * stack trace.
     */
    private void save(Context context, String fileName, String data, WriteCallBack callback) {
        try (FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
            // Encodes with the platform default charset, while read decodes as UTF-8; on Android
            // the default is UTF-8, so the two match.
            fos.write(data.getBytes());
            if (callback != null) {
                callback.writeSuccess();
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.writeFailed(e.getMessage());
            }
        }
    }

    public boolean exists(Context context, String filename) {
        // Looks in getFilesDir, the same directory that openFileOutput and openFileInput use.
        File savedFile = new File(context.getFilesDir(), filename);
        return savedFile.exists();
    }

    public boolean delFile(Context context, String filename) {
        return context.deleteFile(filename);
    }

    public String read(Context context, String filename) {
        FileInputStream fis = null;
        try {
            fis = context.openFileInput(filename);
        } catch (FileNotFoundException e) {
            EALog.devDebug(e.getMessage());
            // A missing file reads as "", which callers treat as absent or empty config.
            return "";
        }
        InputStreamReader inputStreamReader = new InputStreamReader(fis, StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(inputStreamReader)) {
            String line = reader.readLine();
            // Line terminators are dropped, so a file holding "a", a newline and "b" reads back as
            // "ab".
            while (line != null) {
                stringBuilder.append(line);
                line = reader.readLine();
            }
        } catch (IOException e) {
            // 读取出错时返回已读取的内容
        }
        return stringBuilder.toString();
    }

    public String readUseAES256(Context context, String fileName) {
        String data = read(context, fileName);
        // Decrypts whatever read returned, including "" for a missing file.
        data = aesUtils.decrypt(data, BJAdsManger.getInstance().appID);
        return data;
    }
}
