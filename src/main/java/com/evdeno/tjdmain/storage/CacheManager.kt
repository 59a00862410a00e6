/*
 * Persists key-value data in one multi-process MMKV instance, storing objects as Gson JSON strings
 * and primitives natively. Reads of missing keys return an empty string, zero, false or the given
 * default.
 */
package com.evdeno.tjdmain.storage

import com.blankj.utilcode.util.LogUtils
import com.google.gson.Gson
import com.hjq.gson.factory.GsonFactory
import com.tencent.mmkv.MMKV
import com.evdeno.tjdmain.Applct

object CacheManager {

    private const val TAG = "CacheManager"

    /**
     * Runs on first access to the object, so MMKV is initialized before the lazy kv creates its
     * instance.
     */
    init {
        MMKV.initialize(Applct.getInstance().context)
    }
    /**
     * mmkv实例（多进程模式）
     */
    val kv: MMKV by lazy { MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null) }

    /**
     * gson实例
     */
    val gson: Gson = GsonFactory.getSingletonGson()

    fun <T> getData(key: String, clazz: Class<T>): T? {
        // A missing key yields an empty string, which Gson parses to null; malformed JSON or a
        // type mismatch is logged and also returns null.
        val json = kv.decodeString(key, "") //  空字符串
        return try {
            gson.fromJson(json, clazz) // 解析json
        } catch (e: Exception) {
            LogUtils.e(TAG, "getData error: ${e.message}")
            null // 返回null
        }
    }

    fun saveData(key: String, value: Any) {
        // Stored as JSON so getData can rebuild it given the same class.
        kv.encode(key, gson.toJson(value))
    }

    fun getString(key: String): String {
        return kv.decodeString(key, "")!!
    }

    fun saveString(key: String, value: String) {
        kv.encode(key, value)
    }

    fun saveLong(key: String, value: Long) {
        kv.encode(key, value)
    }

    fun getLong(key: String): Long {
        return kv.decodeLong(key, 0L)
    }

    fun saveInt(key: String, value: Int) {
        kv.encode(key, value)
    }

    fun getInt(key: String): Int {
        return kv.decodeInt(key, 0)
    }

    fun getInt(key: String, def: Int): Int {
        return kv.decodeInt(key, def)
    }

    fun saveBoolean(key: String, value: Boolean) {
        kv.encode(key, value)
    }

    fun getBoolean(key: String): Boolean {
        return kv.decodeBool(key, false)
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return kv.decodeBool(key, defaultValue)
    }

    fun saveFloat(key: String, value: Float) {
        kv.encode(key, value)
    }

    fun getFloat(key: String): Float {
        return kv.decodeFloat(key, 0f)
    }

    fun remove(key: String) {
        kv.remove(key)
    }

    /**
     * Wipes every key in the shared instance, not just this process's.
     */
    fun clearAll() {
        kv.clearAll()
    }
}
