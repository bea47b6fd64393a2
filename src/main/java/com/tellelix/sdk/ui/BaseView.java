package com.tellelix.sdk.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.soldanex.sdk.common.Utils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Base of the SDK's views: the host's context, with drawables from the assets and dp sizes.
 */
public class BaseView {
    private final Context hostContext;

    public BaseView(Context context) {
        this.hostContext = context;
    }

    public Context getHostContext() {
        return hostContext;
    }

    /**
     * A drawable from the assets, or null when the asset can't be read.
     */
    public Drawable loadDrawable(String name) {
        try {
            InputStream in = hostContext.getAssets().open(name);
            Drawable drawable = Drawable.createFromStream(in, name);
            in.close();
            return drawable;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public int dp2px(float dp) {
        return Utils.dip2px(hostContext, dp);
    }
}
