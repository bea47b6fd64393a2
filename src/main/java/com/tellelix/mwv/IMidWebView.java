/*
 * A web view the game drives: it loads URLs, reports page events to one IMidPageLoadCallback, lets
 * scheme callbacks claim navigations, takes extra views over the page, and is torn down by close.
 */
package com.tellelix.mwv;

import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

public interface IMidWebView {
    void setBackgroundColor(int color);

    void setPageLoadCallback(IMidPageLoadCallback callback);

    void setJavascriptInterfaceAllScheme(IMidJSSchemeCallback callback);

    void setJavascriptInterfaceScheme(String scheme, IMidJSSchemeCallback callback);

    /**
     * In pixels; -1 for the whole width or height.
     */
    void setWebViewRect(int x, int y, int width, int height);

    void loadUrl(String url);

    void loadUrl(String url, Map<String, String> headers);

    void addView(View view, ViewGroup.LayoutParams params);

    void close();
}
