/*
 * A full-screen translucent dialog whose content is a centered RelativeLayout with a dimmed
 * backdrop. The constructor builds that layout and then, on Android P and later, lets the window
 * extend into display-cutout areas and behind the status bar. Callers put one view at a time into
 * the backdrop through addView.
 */
package com.soldanex.sdk.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

public class DialogApi extends Dialog {

    public Context mCon;

    public RelativeLayout mRootLayout;


    public DialogApi(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        mCon = context;
        mRootLayout = new RelativeLayout(context);
        // 0x80000000 is ARGB black at about half alpha, so the content behind the dialog shows
        // through dimmed.
        mRootLayout.setBackgroundColor(0X80000000);
        mRootLayout.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        setContentView(mRootLayout, rootParams);


        fullScreen();
    }

    private void fullScreen() {
        Window window = getWindow();
        // Both cutout mode and the layout flags are applied only from API 28; older devices keep
        // the plain theme layout.
        if (window != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(params);
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.getDecorView().setSystemUiVisibility(uiOptions);
        }
    }


    public void addView(View view) {
        // Clearing the layout first means each call replaces the previous child, so the backdrop
        // never holds more than one view.
        mRootLayout.removeAllViews();
        mRootLayout.addView(view);
    }


}
