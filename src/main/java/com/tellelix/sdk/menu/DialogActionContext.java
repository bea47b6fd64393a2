/*
 * Gives MenuActions.ActionContext its Context and opens each page in a fresh DialogApi, handing
 * the dialog to the page so that MidPage.close can dismiss it; openPage always returns true.
 */
package com.tellelix.sdk.menu;

import android.content.Context;

import com.soldanex.sdk.common.DialogApi;
import com.tellelix.sdk.ui.MidPage;

/**
 * Shows each menu page in a DialogApi over the given activity.
 */
public class DialogActionContext implements MenuActions.ActionContext {
    private final Context context;

    public DialogActionContext(Context context) {
        this.context = context;
    }

    @Override
    public boolean openPage(MidPage page) {
        DialogApi dialog = new DialogApi(context);
        dialog.addView(page.getView());
        // Set before show, so the page can close its own dialog.
        page.setDialog(dialog);
        dialog.show();
        return true;
    }

    @Override
    public Context getContext() {
        return context;
    }
}
