/*
 * Receives the onMid callbacks but acts on only two. The attach callback stores the base context.
 * The create callback reads the appid and appkey meta-data from the manifest and starts
 * MiCommplatform with them. Create depends on attach having run first, since it reaches the
 * application through the stored context; the remaining callbacks do nothing.
 */
package com.tellelix;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.List;

public class SdkApplication extends Application implements MidApplication.IMidApplication {
    /**
     * Set only in onMidAttachBaseContext; onMidCreate dereferences it, so if it is still null the
     * failure lands in the catch block.
     */
    Context baseContext;

    @Override
    public void onMidAttachBaseContext(Context base) {
        super.attachBaseContext(base);
        baseContext = base;
    }

    @Override
    public void onMidConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onMidCreate(Application newApplication) {
        super.onCreate();

        try {
            Application application = (Application) baseContext.getApplicationContext();
            ApplicationInfo applicationInfo = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = applicationInfo.metaData;

            MiAppInfo miAppInfo = new MiAppInfo();
            // A missing key makes get return null and toString throw; the catch prints the trace
            // and Init is skipped.
            String appId = metaData.get("appid").toString();
            String appKey = metaData.get("appkey").toString();
            Log.d("XXS", "config.getParameter().appId: " + appId);
            Log.d("XXS", "config.getParameter().appKey loaded");
            miAppInfo.setAppId(appId);
            miAppInfo.setAppKey(appKey);

            // The listener only logs, so init completion and splash end trigger no further work
            // here.
            MiCommplatform.Init(this, miAppInfo,new OnInitProcessListener() {
                @Override
                public void finishInitProcess(List<String> permissions, int code) {
                    Log.d("XXS", "finishInitProcess ......");
                }

                @Override
                public void onMiSplashEnd() {
                    Log.d("XXS", "onMiSplashEnd ......");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMidLowMemory() {

    }

    @Override
    public void onMidTerminate() {

    }

    @Override
    public void onMidTrimMemory(int newLevel) {

    }
}
