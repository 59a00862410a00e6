/*
 * Static wrappers over CacheManager.INSTANCE; getLong hands defaultValue through to decodeLong.
 */
package com.evdeno.tjdmain.storage;

/**
 * Static reads of the app's key-value store; the values live in CacheManager's store.
 */
public class Preferences {

    public static String getString(String key) {
        return CacheManager.INSTANCE.getString(key);
    }

    public static long getLong(String key, long defaultValue) {
        return CacheManager.INSTANCE.getKv().decodeLong(key, defaultValue);
    }
}
