/*
 * Gives each notification source a stable integer id for the watch and persists the id-to-package
 * map as a serialized HashMap in the app's files directory. getAppId reads the whole map on every
 * call, looks the package up by value, and when none matches, takes the "MaxApp" counter plus one,
 * records both entries and rewrites the file. Ids are therefore never reused. A lost or unreadable
 * file makes numbering start again from 1.
 */
package com.jalrarel.app.notification;

import android.content.Context;
import android.util.Log;

import com.jalrarel.main.MTKContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The ids the watch knows the phone's notification sources by: a map from each id to a package name
 * (or to one of the phone's own sources below), with "MaxApp" holding the highest id given. It is
 * kept in a file of the app, so an app keeps its id across runs.
 */
public class AppList {
    private static final String TAG = "AppManager/AppList";
    public static final String BATTERYLOW_APPID = "com.jalrarel.batterylow";
    public static final String SMSRESULT_APPID = "com.jalrarel.smsresult";
    private static final String MAX_APP = "MaxApp";
    private static final String FILE_NAME = "applist";

    /**
     * Created on first getInstance call; the instance holds no state, since every read goes to the
     * file.
     */
    private static AppList sInstance;

    public static AppList getInstance() {
        if (sInstance == null) {
            sInstance = new AppList();
        }
        return sInstance;
    }

    private File getFile() {
        // MTKContext.mtkContext must already be set before any method here runs.
        Context context = MTKContext.mtkContext;
        return new File(context.getFilesDir(), FILE_NAME);
    }

    /** A copy of the saved map; empty when nothing was saved yet. */
    @SuppressWarnings("unchecked")
    public Map<Object, Object> getAppList() {
        File file = getFile();
        if (file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                return (Map<Object, Object>) in.readObject();
            } catch (IOException | ClassNotFoundException e) {
                // On a read failure the empty map below is returned, so the next getAppId
                // overwrites the file and numbering restarts at 1.
                Log.e(TAG, "getAppList, unreadable list: " + e);
            }
        }
        return new HashMap<>();
    }

    public void saveAppList(Map<Object, Object> appList) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(getFile()))) {
            // Copied into a HashMap so the written object is always a HashMap, whatever Map type
            // the caller passed.
            out.writeObject(new HashMap<>(appList));
        } catch (IOException e) {
            Log.e(TAG, "saveAppList failed: " + e);
        }
    }

    /** The id of a package; the first time, the next free id is given to it and saved. */
    public int getAppId(String packageName) {
        Map<Object, Object> appList = getAppList();
        for (Map.Entry<Object, Object> entry : appList.entrySet()) {
            // The "MaxApp" entry is skipped because its value is the counter, not a package; every
            // other key is an Integer id.
            if (!MAX_APP.equals(entry.getKey()) && packageName.equals(entry.getValue())) {
                return (Integer) entry.getKey();
            }
        }
        Object max = appList.get(MAX_APP);
        // Example: with MaxApp holding 3, the new package gets id 4 and MaxApp becomes 4; with no
        // MaxApp the first id is 1.
        int id = (max == null ? 0 : Integer.parseInt(max.toString())) + 1;
        appList.put(MAX_APP, id);
        appList.put(id, packageName);
        saveAppList(appList);
        return id;
    }
}
