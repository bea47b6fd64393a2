/*
 * Shows a web page in a lazily built web view that has a close button near its top-right corner.
 * openUrl builds the view on the first call, shows a loading toast and loads the URL; the
 * page-load callback dismisses the toast when the page finishes. Both the button and any JS scheme
 * URL containing "callback" close the web view and then call the listener given to the
 * constructor.
 */
package com.tellelix.sdk.webpay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tellelix.common.MidToast;
import com.tellelix.log.MidLog;
import com.tellelix.mwv.IMidJSSchemeCallback;
import com.tellelix.mwv.IMidPageLoadCallback;
import com.tellelix.mwv.IMidWebView;
import com.tellelix.mwv.MidWebViewImpl;
import com.tellelix.sdk.ui.BaseView;
import com.tellelix.sdk.menu.ViewIds;

public class CloseableWebView extends BaseView {
    /**
     * Called only after the web view has been closed, whether the close came from the button or
     * from a callback URL.
     */
    private final View.OnClickListener closeListener;
    private ImageView closeButton;
    private IMidWebView webView;
    private final IMidPageLoadCallback pageLoadCallback = new IMidPageLoadCallback() {
        public void onPageStarted(String url, Bitmap favicon) {
        }

        public void onPageFinished(String url) {
            MidToast.dismiss();
        }

        public void onOpenApp(boolean success, String url) {
            if (!success && url.startsWith("alipays://")) {
                MidToast.show("打开支付宝客户端失败，请使用网页支付。");
            }
        }

        public void onReceivedError(int errorCode, String description, String failingUrl) {
            MidToast.show("加载网页超时，网络太差，请稍后再试");
            MidToast.dismiss();
        }
    };
    private final IMidJSSchemeCallback jsSchemeCallback = new IMidJSSchemeCallback() {
        public boolean onResult(String url) {
            MidLog.d("web pay url:" + url);
            // This is a plain substring test, so "callback" anywhere in the URL, including the
            // query, triggers the close. The method returns true for these URLs and false for all
            // others.
            if (url.contains("callback")) {
                CloseableWebView.this.webView.close();
                // The close button is passed as the view, so the listener sees the same view as
                // for a button click.
                CloseableWebView.this.closeListener.onClick(CloseableWebView.this.closeButton);
                return true;
            }
            return false;
        }
    };

    public CloseableWebView(Context context, View.OnClickListener closeListener) {
        super(context);
        this.closeListener = closeListener;
    }

    public void openUrl(String url) {
        // The web view is built only once. Later calls reuse it with the same callbacks and close
        // button, and just load the new URL.
        if (this.webView == null) {
            this.webView = new MidWebViewImpl(getHostContext());
            this.webView.setBackgroundColor(Color.WHITE);
            this.webView.setPageLoadCallback(this.pageLoadCallback);
            this.webView.setJavascriptInterfaceAllScheme(this.jsSchemeCallback);
            // This must run after webView is assigned, because addCloseButton attaches the button
            // to the web view.
            addCloseButton();
        }
        MidToast.showLoading("请稍后");
        this.webView.loadUrl(url);
    }

    private void addCloseButton() {
        this.closeButton = new ImageView(getHostContext());
        this.closeButton.setImageDrawable(loadDrawable("close.png"));
        this.closeButton.setId(ViewIds.closeButtonId());
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CloseableWebView.this.webView.close();
                CloseableWebView.this.closeListener.onClick(v);
            }
        });
        FrameLayout.LayoutParams closeButtonParams = new FrameLayout.LayoutParams(dp2px(20.0f), dp2px(20.0f));
        // The left margin is the screen width minus 30dp; with a 20dp button this leaves a 10dp
        // gap on the right, matching the 10dp top margin. At density 3 on a 1080 px wide screen,
        // the margin is 1080 − 90 = 990 px, so the button spans 990 to 1050 px.
        closeButtonParams.leftMargin = getScreenWidth() - dp2px(30.0f);
        closeButtonParams.topMargin = dp2px(10.0f);
        this.webView.addView(this.closeButton, closeButtonParams);
    }

    private Display getDisplay() {
        return ((WindowManager) getHostContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    private int getScreenWidth() {
        Point outPoint = new Point();
        // getSize gives the app window's size, without the system bar areas, so the button stays
        // inside the window.
        getDisplay().getSize(outPoint);
        return outPoint.x;
    }
}
