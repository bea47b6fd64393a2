/*
 * Builds a pill-shaped clickable text view whose background switches between two rounded
 * rectangles by pressed state, with the corner radius taken from the given pixel height.
 */
package com.soldanex.sdk.common;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Button with rounded corners, sized in pixels: blue with white text, darker while pressed.
 */
public class RoundRadiusButton extends TextView {

    public RoundRadiusButton(Context context, int width, int height) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(width, height));
        setGravity(Gravity.CENTER);
        setTextColor(0xFFFFFFFF);
        StateListDrawable background = new StateListDrawable();
        // The pressed entry must come before the empty state set, because a StateListDrawable uses
        // the first matching entry and the empty set matches every state. Half the height gives
        // fully round ends: height 80 gives radius 40.
        background.addState(new int[]{android.R.attr.state_pressed}, roundRect(0xFF1565C0, height / 2f));
        background.addState(new int[]{}, roundRect(0xFF2196F3, height / 2f));
        setBackground(background);
        setClickable(true);
    }

    private static GradientDrawable roundRect(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    public void setTextString(String text) {
        setText(text);
    }
}
