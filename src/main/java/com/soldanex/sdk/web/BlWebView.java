package com.soldanex.sdk.web;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView with JavaScript on, which opens the pages it navigates to inside itself.
 */
public class BlWebView extends WebView {

    public BlWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient());
    }
}
