/*
 * Application subclass that relays each process-level callback to the static
 * ApplicationLifeCycleHelper method of the same name. It always calls the framework's super
 * implementation first, so the base Application state is in place before the helper runs.
 */
package com.tellelix;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.tellelix.api.ApplicationLifeCycleHelper;

public final class MidApplication extends Application {

    /**
     * Callback set that mirrors the six Application hooks relayed below under onMid names.
     * Implementers receive the Application or Context as an argument rather than through their own
     * lifecycle.
     */
    public interface IMidApplication {
        void onMidAttachBaseContext(Context newApplication);

        void onMidConfigurationChanged(Configuration newConfig);

        void onMidCreate(Application newApplication);

        void onMidLowMemory();

        void onMidTerminate();

        void onMidTrimMemory(int newLevel);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        ApplicationLifeCycleHelper.attachBaseContext(base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ApplicationLifeCycleHelper.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ApplicationLifeCycleHelper.onCreate(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        ApplicationLifeCycleHelper.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        ApplicationLifeCycleHelper.onTerminate();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        ApplicationLifeCycleHelper.onTrimMemory(level);
    }
}
