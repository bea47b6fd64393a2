// Stand-in for the identifier library, used so the project runs without it.
package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** This device's ids. The OAID is made at random the first time it is asked for, then kept. */
public class DeviceIdSupplier {
    private static final String PREFS = "oaid_stand_in";
    private static final String KEY_OAID = "oaid";

    private final Context context;

    DeviceIdSupplier(Context context) {
        this.context = context;
    }

    public String getOAID() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String oaid = prefs.getString(KEY_OAID, null);
        if (oaid == null) {
            oaid = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_OAID, oaid).apply();
        }
        return oaid;
    }
}
