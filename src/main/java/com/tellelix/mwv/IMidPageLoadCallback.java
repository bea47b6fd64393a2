/*
 * Receives MidWebViewImpl's page start, finish and error events, plus onOpenApp, which tells
 * whether a non-web URL opened an app.
 */
package com.tellelix.mwv;

import android.graphics.Bitmap;

public interface IMidPageLoadCallback {
    void onPageStarted(String url, Bitmap favicon);

    void onPageFinished(String url);

    void onOpenApp(boolean success, String url);

    void onReceivedError(int errorCode, String description, String failingUrl);
}
