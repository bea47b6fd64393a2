/*
 * Captures the device class, screen size, package name and build fields once at construction into
 * a single info object, which get and lookup both return.
 */
package com.tellelix.config.source;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.tellelix.config.ConfigSource;
import com.tellelix.config.entity.MidAndroidInfo;

public class AndroidInfoSource implements ConfigSource<MidAndroidInfo> {

    private final MidAndroidInfo info = new MidAndroidInfo();

    public AndroidInfoSource(Context context) {
        info.device = readDevice(context);
        info.resolution = readResolution(context);
        info.packageName = context.getPackageName();
        info.manufacturer = Build.MANUFACTURER;
        info.model = Build.MODEL;
        info.osVersion = Build.VERSION.RELEASE;
    }

    private String readDevice(Context context) {
        // The masked screen size is compared as an ordered value, so the large and xlarge classes
        // both give tablet and smaller sizes give phone.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "tablet" : "phone";
    }

    private static String readResolution(Context context) {
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // Formats the default display's width and height in pixels, e.g. 1080 * 2340.
        return displayMetrics.widthPixels + " * " + displayMetrics.heightPixels;
    }

    @Override
    public MidAndroidInfo get() {
        return info;
    }

    @Override
    public MidAndroidInfo lookup(String key) {
        return get();
    }
}
