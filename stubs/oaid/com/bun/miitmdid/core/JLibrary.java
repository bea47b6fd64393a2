// Stand-in for the identifier library, used so the project runs without it.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    private static Context applicationContext;

    /** Runs once at application start; the library keeps the application context for InitSdk. */
    public static void InitEntry(Context context) {
        applicationContext = context.getApplicationContext();
    }

    static Context applicationContext(Context fallback) {
        return applicationContext != null ? applicationContext : fallback.getApplicationContext();
    }
}
