/*
 * Loads a QR-code payment page for an order in a full-size web view, and closes it when the page
 * navigates to the host qrcode.pay.close. openPayPage builds the web view once, shows a loading
 * toast, and builds the URL from the order id plus the app id and key in ConfigLoader's config. A
 * finished or failed load dismisses the toast. On close, the listener receives a View created in
 * the constructor with ViewIds.qrCodePayViewId().
 */
package com.tellelix.sdk.webpay;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.tellelix.common.MidToast;
import com.tellelix.config.ConfigLoader;
import com.tellelix.config.MidConfig;
import com.tellelix.mwv.IMidJSSchemeCallback;
import com.tellelix.mwv.IMidPageLoadCallback;
import com.tellelix.mwv.IMidWebView;
import com.tellelix.mwv.MidWebViewImpl;
import com.tellelix.sdk.menu.ViewIds;

public class QrCodePayView {
    private final Context context;
    private final View.OnClickListener closeListener;
    /**
     * Not added to any layout here; it exists only to be passed to closeListener, carrying its id.
     */
    private final View view;
    private IMidWebView webView;
    private final IMidPageLoadCallback pageLoadCallback = new IMidPageLoadCallback() {
        public void onPageStarted(String url, Bitmap favicon) {
        }

        public void onPageFinished(String url) {
            MidToast.dismiss();
        }

        public void onOpenApp(boolean success, String url) {
        }

        public void onReceivedError(int errorCode, String description, String failingUrl) {
            MidToast.dismiss();
        }
    };
    private final IMidJSSchemeCallback jsSchemeCallback = new IMidJSSchemeCallback() {
        public boolean onResult(String url) {
            Uri uri = Uri.parse(url);
            if (qrcodePayClose.equals(uri.getHost())) {
                QrCodePayView.this.webView.close();
                QrCodePayView.this.closeListener.onClick(QrCodePayView.this.view);
                return true;
            }
            return false;
        }
    };
    private final String qrcodePayClose = "qrcode.pay.close";

    public QrCodePayView(Context context, View.OnClickListener closeListener) {
        this.context = context;
        this.view = new View(context);
        this.view.setId(ViewIds.qrCodePayViewId());
        this.closeListener = closeListener;
    }

    public void openPayPage(String oid) {
        if (this.webView == null) {
            this.webView = new MidWebViewImpl(this.context);
            this.webView.setPageLoadCallback(this.pageLoadCallback);
            // Only URLs with the "xingqiwan" scheme reach the callback, unlike the all-scheme
            // hookup used by the other pay views.
            this.webView.setJavascriptInterfaceScheme("xingqiwan", this.jsSchemeCallback);
            this.webView.setWebViewRect(0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        MidToast.showLoading("请稍后");
        MidConfig config = ConfigLoader.getInstance().getConfig();
        // Appends the order id, app id and app key as query parameters in that order. A config
        // must already be loaded, since config is dereferenced without a null check.
        String url = "https://h5.gamesite.example/qrcodepay/qr.html?oid=" + oid + "&appid=" + config.appId + "&appkey=" + config.appKey;
        this.webView.loadUrl(url);
    }
}
