/*
 * Owns a vertical white LinearLayout that callers fill through addView. Whoever shows the page
 * passes in the Dialog, which close dismisses; before setDialog is called, close does nothing.
 */
package com.tellelix.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A menu page: a white column of views, shown in the dialog that opened it.
 */
public class MidPage extends BaseView {
    private final LinearLayout view;
    private Dialog dialog;

    public MidPage(Context context) {
        super(context);
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        // 0xFFFFFFFF is opaque white, with alpha FF.
        view.setBackgroundColor(0xFFFFFFFF);
    }

    public View getView() {
        return view;
    }

    public void addView(View child) {
        view.addView(child);
    }

    public void setDialog(Dialog newDialog) {
        dialog = newDialog;
    }

    public void close() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
