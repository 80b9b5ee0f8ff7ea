package com.meldedex.shengaoyuce.utils;

import com.tencent.mmkv.MMKV;

/**
 * Static access to the default MMKV store (MMKV.initialize must have run, in the Application).
 */
public final class MMKVUtils {

    private MMKVUtils() {
    }

    private static MMKV mmkv() {
        return MMKV.defaultMMKV();
    }

    /**
     * Stores value under key by its type (Boolean, Integer, Long, String). Returns false,
     * storing nothing, for null or any other type.
     */
    public static boolean put(String key, Object value) {
        if (value instanceof Boolean) {
            return mmkv().encode(key, (Boolean) value);
        } else if (value instanceof Integer) {
            return mmkv().encode(key, (Integer) value);
        } else if (value instanceof Long) {
            return mmkv().encode(key, (Long) value);
        } else if (value instanceof String) {
            return mmkv().encode(key, (String) value);
        }
        return false;
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return mmkv().decodeBool(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return mmkv().decodeInt(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return mmkv().decodeLong(key, defaultValue);
    }

    public static String getString(String key, String defaultValue) {
        return mmkv().decodeString(key, defaultValue);
    }
}
