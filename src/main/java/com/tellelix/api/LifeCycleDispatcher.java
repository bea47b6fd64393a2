/*
 * Static relay from the host activity's callbacks to one IMidLifeCycle receiver. Each method reads
 * the single static field and forwards its arguments unchanged, so the receiver sees what the
 * activity got, in the activity's own call order.
 */
package com.tellelix.api;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.tellelix.common.IMidLifeCycle;

/**
 * Hands each activity callback to the IMidLifeCycle that the channel api registered. Before that,
 * every callback does nothing.
 */
public final class LifeCycleDispatcher {
    private static IMidLifeCycle lifeCycle;

    /**
     * Replaces any earlier receiver rather than adding a second one; passing null turns forwarding
     * off again.
     */
    public static void setLifeCycle(IMidLifeCycle newLifeCycle) {
        lifeCycle = newLifeCycle;
    }

    /**
     * The activity arrives typed as Context, and no cast happens here.
     */
    public static void onCreate(Context newActivity, Bundle newBundle) {
        if (lifeCycle != null) {
            lifeCycle.onCreate(newActivity, newBundle);
        }
    }

    public static void onAttachedToWindow() {
        if (lifeCycle != null) {
            lifeCycle.onAttachedToWindow();
        }
    }

    public static void onStart() {
        if (lifeCycle != null) {
            lifeCycle.onStart();
        }
    }

    public static void onWindowFocusChanged(boolean newHasFocus) {
        if (lifeCycle != null) {
            lifeCycle.onWindowFocusChanged(newHasFocus);
        }
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        if (lifeCycle != null) {
            lifeCycle.onConfigurationChanged(newConfig);
        }
    }

    public static void onBackPressed() {
        if (lifeCycle != null) {
            lifeCycle.onBackPressed();
        }
    }

    public static void onNewIntent(Intent newIntent) {
        if (lifeCycle != null) {
            lifeCycle.onNewIntent(newIntent);
        }
    }

    /**
     * Request and result codes pass through untouched, so the receiver has to recognise its own
     * request codes among the game's.
     */
    public static void onActivityResult(int newRequestCode, int newResultCode, Intent newData) {
        if (lifeCycle != null) {
            lifeCycle.onActivityResult(newRequestCode, newResultCode, newData);
        }
    }

    /**
     * The permission and grant arrays are passed by reference, not copied.
     */
    public static void onRequestPermissionsResult(int newRequestCode, String[] newPermissions, int[] newGrantResults) {
        if (lifeCycle != null) {
            lifeCycle.onRequestPermissionsResult(newRequestCode, newPermissions, newGrantResults);
        }
    }

    public static void onPause() {
        if (lifeCycle != null) {
            lifeCycle.onPause();
        }
    }

    public static void onResume() {
        if (lifeCycle != null) {
            lifeCycle.onResume();
        }
    }

    public static void onStop() {
        if (lifeCycle != null) {
            lifeCycle.onStop();
        }
    }

    public static void onDestroy() {
        if (lifeCycle != null) {
            lifeCycle.onDestroy();
        }
    }

    /**
     * Only forwards the call; nothing here finishes an activity by itself.
     */
    public static void finish() {
        if (lifeCycle != null) {
            lifeCycle.finish();
        }
    }

    public static void onRestart() {
        if (lifeCycle != null) {
            lifeCycle.onRestart();
        }
    }

    /**
     * The receiver gets the activity's own outState bundle, so whatever it writes there is saved
     * with the activity.
     */
    public static void onSaveInstanceState(Bundle newOutState) {
        if (lifeCycle != null) {
            lifeCycle.onSaveInstanceState(newOutState);
        }
    }

    public static void onRestoreInstanceState(Bundle newSavedInstanceState) {
        if (lifeCycle != null) {
            lifeCycle.onRestoreInstanceState(newSavedInstanceState);
        }
    }
}
