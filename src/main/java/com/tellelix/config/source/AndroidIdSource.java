/*
 * Reads the system Android ID once at construction; get and lookup both return that value, lookup
 * ignores its key, and the value may be null.
 */
package com.tellelix.config.source;

import android.content.Context;
import android.provider.Settings;

import com.tellelix.config.ConfigSource;

public class AndroidIdSource implements ConfigSource<String> {
    private final String androidId;

    public AndroidIdSource(Context context) {
        androidId = readAndroidId(context);
    }

    private String readAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    public String get() {
        return androidId;
    }

    @Override
    public String lookup(String key) {
        return androidId;
    }
}
