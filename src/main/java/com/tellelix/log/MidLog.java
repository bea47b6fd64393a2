/*
 * Writes debug messages to the Android log under the fixed tag MidSdk.
 */
package com.tellelix.log;

import android.util.Log;

public class MidLog {
    private static final String TAG = "MidSdk";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
