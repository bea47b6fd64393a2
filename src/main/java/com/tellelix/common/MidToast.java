package com.tellelix.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.tellelix.api.ApiManager;

/**
 * Toasts and the loading dialog, shown over the game's activity that ApiManager.init keeps.
 */
public class MidToast {
    private static ProgressDialog loading;

    public static void show(CharSequence text) {
        Toast.makeText(ApiManager.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Only one loading dialog is open at a time: a new one replaces the last.
     */
    public static void showLoading(String text) {
        dismiss();
        Context context = ApiManager.getContext();
        loading = new ProgressDialog(context);
        loading.setMessage(text);
        loading.show();
    }

    public static void dismiss() {
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
    }
}
