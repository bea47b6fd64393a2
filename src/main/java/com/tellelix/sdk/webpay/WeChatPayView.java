/*
 * Loads a WeChat payment URL in a 1x1 web view placed off screen. openPayPage builds the view
 * once, shows a loading toast, and loads the URL with a Referer header; a finished or failed load
 * dismisses the toast. A JS scheme URL containing "callback" closes the web view and calls the
 * listener with a View created in the constructor. A failed weixin: app launch closes the web view
 * and shows a toast asking the user to update WeChat.
 */
package com.tellelix.sdk.webpay;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.tellelix.common.MidToast;
import com.tellelix.mwv.IMidJSSchemeCallback;
import com.tellelix.mwv.IMidPageLoadCallback;
import com.tellelix.mwv.IMidWebView;
import com.tellelix.mwv.MidWebViewImpl;
import com.tellelix.sdk.menu.ViewIds;

import java.util.HashMap;
import java.util.Map;

public class WeChatPayView {
    private final Context context;
    private final View.OnClickListener closeListener;
    private final View view;
    private IMidWebView webView;
    private final IMidPageLoadCallback pageLoadCallback = new IMidPageLoadCallback() {
        public void onPageStarted(String url, Bitmap favicon) {
        }

        public void onPageFinished(String url) {
            MidToast.dismiss();
        }

        public void onOpenApp(boolean success, String url) {
            // Only failed weixin: launches are handled. On this path the web view closes but
            // closeListener is not called.
            if (!success && url.startsWith("weixin:")) {
                WeChatPayView.this.webView.close();
                MidToast.show("微信支付仅支持6.0.2及以上版本，请更新微信至最新版本！");
            }
        }

        public void onReceivedError(int errorCode, String description, String failingUrl) {
            MidToast.dismiss();
        }
    };
    private final IMidJSSchemeCallback jsSchemeCallback = new IMidJSSchemeCallback() {
        public boolean onResult(String url) {
            // A substring test: "callback" anywhere in the URL triggers the close and returns
            // true. Every other URL returns false.
            if (!url.contains("callback")) {
                return false;
            }
            WeChatPayView.this.webView.close();
            WeChatPayView.this.closeListener.onClick(WeChatPayView.this.view);
            return true;
        }
    };

    public WeChatPayView(Context context, View.OnClickListener closeListener) {
        this.context = context;
        this.view = new View(context);
        // This view is never shown; it only carries an id for closeListener to receive.
        this.view.setId(ViewIds.weChatPayViewId());
        this.closeListener = closeListener;
    }

    public void openPayPage(String url) {
        // Built once and reused on later calls; only the load below repeats.
        if (this.webView == null) {
            this.webView = new MidWebViewImpl(this.context);
            this.webView.setPageLoadCallback(this.pageLoadCallback);
            this.webView.setJavascriptInterfaceAllScheme(this.jsSchemeCallback);
            // Keep the web view off screen
            this.webView.setWebViewRect(-100, -100, 1, 1);
        }
        // A new header map is built on each call and sent with this load only, so every payment
        // load carries the Referer.
        Map<String, String> header = new HashMap<>();
        header.put("Referer", "http://www.gamesite.example");
        MidToast.showLoading("请稍后");
        this.webView.loadUrl(url, header);
    }
}
