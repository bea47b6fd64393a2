/*
 * Loads the application's manifest meta-data bundle once and answers keyed lookups from it; get
 * carries no value and always returns null.
 */
package com.tellelix.config.source;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tellelix.config.ConfigSource;

public class MetaDataSource implements ConfigSource<String> {
    private Bundle metaData;

    public MetaDataSource(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo info = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            metaData = info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package cannot be found, the bundle stays null and every lookup returns null.
            e.printStackTrace();
        }
    }

    @Override
    public String get() {
        return null;
    }

    @Override
    public String lookup(String key) {
        String value = null;
        if (metaData != null && metaData.containsKey(key)) {
            Object obj = metaData.get(key);
            if (obj != null) {
                // Entries that are not strings, such as numbers or booleans, are returned through
                // toString, e.g. 2 becomes "2".
                value = obj.toString();
            }
        }

        return value;
    }
}
