/*
 * Activity callbacks as a channel implements them. LifeCycleDispatcher calls these methods with
 * the host activity's own arguments, but only after a channel api registers the implementation
 * through setLifeCycle; earlier calls never reach it.
 */
package com.tellelix.common;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public interface IMidLifeCycle {
    void onCreate(Context newActivity, Bundle newBundle);

    void onAttachedToWindow();

    void onStart();

    void onWindowFocusChanged(boolean newHasFocus);

    void onConfigurationChanged(Configuration newConfig);

    void onBackPressed();

    void onNewIntent(Intent newIntent);

    void onActivityResult(int newRequestCode, int newResultCode, Intent newData);

    void onRequestPermissionsResult(int newRequestCode, String[] newPermissions, int[] newGrantResults);

    void onPause();

    void onResume();

    void onStop();

    void onDestroy();

    /**
     * Called when the host forwards finish; it shares Activity.finish's name but is only a
     * callback.
     */
    void finish();

    void onRestart();

    void onSaveInstanceState(Bundle newOutState);

    void onRestoreInstanceState(Bundle newSavedInstanceState);
}
