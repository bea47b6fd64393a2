package com.tellelix.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Objects kept in memory for the process, and strings kept in SharedPreferences. The context comes
 * from the application's attachBaseContext.
 */
public class MidCache {
    private static final String SP_NAME = "mid_cache";

    private static final Map<String, Object> cache = new HashMap<>();

    private static Context context;

    public static void setContext(Context newContext) {
        context = newContext;
    }

    public static void setCache(String key, Object value) {
        cache.put(key, value);
    }

    /**
     * Returns null when the key is absent or holds another type.
     */
    public static <T> T getCache(String key, Class<T> cls) {
        Object value = cache.get(key);
        return cls.isInstance(value) ? cls.cast(value) : null;
    }

    public static String getSharedString(String key) {
        return getShared().getString(key, null);
    }

    public static void putSharedString(String key, String value) {
        getShared().edit().putString(key, value).apply();
    }

    private static SharedPreferences getShared() {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
