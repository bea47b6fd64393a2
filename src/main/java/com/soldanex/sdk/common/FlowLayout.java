package com.soldanex.sdk.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Column of views, each added below the ones before it with its own margins.
 */
public class FlowLayout extends LinearLayout {

    public FlowLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /**
     * Keeps the view's own width and height. The margins are pixels when px is true, else dp.
     */
    public void setView(View view, Context context, boolean px, int left, int top, int right, int bottom) {
        ViewGroup.LayoutParams own = view.getLayoutParams();
        LinearLayout.LayoutParams params = own == null
                ? new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                : new LinearLayout.LayoutParams(own.width, own.height);
        if (px) {
            params.setMargins(left, top, right, bottom);
        } else {
            params.setMargins(Utils.dip2px(context, left), Utils.dip2px(context, top),
                    Utils.dip2px(context, right), Utils.dip2px(context, bottom));
        }
        addView(view, params);
    }
}
