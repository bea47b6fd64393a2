/*
 * Forwards process-level Application callbacks to one SdkApplication created in attachBaseContext.
 * attachBaseContext therefore has to run before every other method here, or the static field is
 * still null. It also gives MidCache its context and starts OAID setup once the channel
 * application's onCreate has returned.
 */
package com.tellelix.api;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.tellelix.MidApplication;
import com.tellelix.SdkApplication;
import com.tellelix.common.MidCache;
import com.tellelix.config.ConfigLoader;

/**
 * Hands the process-level callbacks to the channel's application, SdkApplication.
 */
public final class ApplicationLifeCycleHelper {
    private static MidApplication.IMidApplication application;

    public static void attachBaseContext(Context base) {
        // This comes before anything that reads shared preferences through MidCache, which needs a
        // context.
        MidCache.setContext(base);
        application = new SdkApplication();
        application.onMidAttachBaseContext(base);
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        application.onMidConfigurationChanged(newConfig);
    }

    /**
     * OaidSource.preload has to run before any OAID fetch.
     */
    public static void onCreate(Application newApplication) {
        application.onMidCreate(newApplication);
        ConfigLoader.getInstance().initOaid(newApplication);
    }

    public static void onLowMemory() {
        application.onMidLowMemory();
    }

    public static void onTerminate() {
        application.onMidTerminate();
    }

    public static void onTrimMemory(int level) {
        application.onMidTrimMemory(level);
    }
}
