/*
 * Wraps a BlWebView in a FrameLayout and routes its WebViewClient events to the game's callbacks.
 * Either constructor builds the frame and the web view through createWebView, then attaches the
 * frame: to a dialog that is shown at once, or to a caller's view group. Navigations go through
 * handleUrl, which lets the scheme callbacks claim them, leaves http and https to the web view,
 * and hands anything else to an external activity. close undoes whichever attachment the
 * constructor made, then destroys the web view.
 */
package com.tellelix.mwv;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.soldanex.sdk.common.DialogApi;
import com.soldanex.sdk.web.BlWebView;

import java.util.Map;

/**
 * A BlWebView in a frame that also holds the views added over it. It is shown either in a
 * full-screen DialogApi over an activity or inside a given view group.
 */
public class MidWebViewImpl implements IMidWebView {
    /**
     * Holds the web view first, then any views added through addView, which draw above it;
     * setWebViewRect sizes and places this frame, not the web view itself.
     */
    private final FrameLayout container;
    private final BlWebView webView;
    /**
     * Set only by the Context constructor; close uses a non-null value to choose between
     * dismissing it and removing the frame from parent.
     */
    private DialogApi dialog;
    /**
     * Set only by the ViewGroup constructor; close uses it when dialog is null.
     */
    private ViewGroup parent;
    /**
     * Read afresh on each WebViewClient event, so it can be set or replaced after construction;
     * while it is null, events are dropped.
     */
    private IMidPageLoadCallback pageLoadCallback;
    private IMidJSSchemeCallback allSchemeCallback;
    /**
     * Only one scheme is kept; each call to setJavascriptInterfaceScheme replaces both the scheme
     * and its callback.
     */
    private String scheme;
    private IMidJSSchemeCallback schemeCallback;

    public MidWebViewImpl(Context context) {
        this.container = new FrameLayout(context);
        // Needs container to be assigned first, because createWebView sets its layout params and
        // adds the web view into it.
        this.webView = createWebView(context);
        this.dialog = new DialogApi(context);
        this.dialog.addView(this.container);
        // The dialog shows right away, before any URL is loaded.
        this.dialog.show();
    }

    public MidWebViewImpl(ViewGroup viewGroup) {
        this.container = new FrameLayout(viewGroup.getContext());
        this.webView = createWebView(viewGroup.getContext());
        this.parent = viewGroup;
        // The frame fills the group through the MATCH_PARENT params set in createWebView, until
        // setWebViewRect changes them.
        this.parent.addView(this.container);
    }

    private BlWebView createWebView(Context context) {
        // MATCH_PARENT both ways, so the frame fills its dialog or group until setWebViewRect
        // resizes it.
        this.container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        BlWebView view = new BlWebView(context);
        // The anonymous client reads the callback fields when each event fires, so setters called
        // after construction still take effect.
        view.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the web view from loading the URL itself; false lets it
                // load.
                return handleUrl(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (pageLoadCallback != null) {
                    pageLoadCallback.onPageStarted(url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (pageLoadCallback != null) {
                    pageLoadCallback.onPageFinished(url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (pageLoadCallback != null) {
                    pageLoadCallback.onReceivedError(errorCode, description, failingUrl);
                }
            }
        });
        this.container.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return view;
    }

    /**
     * The scheme callbacks come first; a URL that they leave and that isn't http or https opens the
     * app that handles it.
     */
    private boolean handleUrl(String url) {
        // Parsed once; its scheme decides which branch below handles the URL.
        Uri uri = Uri.parse(url);
        if (allSchemeCallback != null && allSchemeCallback.onResult(url)) {
            return true;
        }
        // The URL's scheme is compared with the stored scheme through equals, and a URL with no
        // scheme gives null, which never matches.
        if (schemeCallback != null && scheme.equals(uri.getScheme()) && schemeCallback.onResult(url)) {
            return true;
        }
        // Plain web links go back to the web view to load.
        if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
            return false;
        }
        boolean opened = true;
        try {
            // Any other scheme, such as tel:123, is sent out as an ACTION_VIEW intent from the web
            // view's context.
            webView.getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            // When no activity takes the URI, the failure is reported through onOpenApp, not
            // thrown.
            opened = false;
        }
        if (pageLoadCallback != null) {
            pageLoadCallback.onOpenApp(opened, url);
        }
        // True whether or not an app opened, so the web view never tries to load a non-web URL
        // itself.
        return true;
    }

    @Override
    public void setBackgroundColor(int color) {
        webView.setBackgroundColor(color);
    }

    @Override
    public void setPageLoadCallback(IMidPageLoadCallback callback) {
        pageLoadCallback = callback;
    }

    @Override
    public void setJavascriptInterfaceAllScheme(IMidJSSchemeCallback callback) {
        allSchemeCallback = callback;
    }

    @Override
    public void setJavascriptInterfaceScheme(String newScheme, IMidJSSchemeCallback callback) {
        scheme = newScheme;
        schemeCallback = callback;
    }

    @Override
    public void setWebViewRect(int x, int y, int width, int height) {
        // Reuses the frame's existing params, set in createWebView; -1 equals MATCH_PARENT, which
        // is why -1 means the whole width or height.
        ViewGroup.LayoutParams params = container.getLayoutParams();
        params.width = width;
        params.height = height;
        container.setLayoutParams(params);
        // Offsets are translations, in pixels, from the frame's laid-out position.
        container.setX(x);
        container.setY(y);
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void loadUrl(String url, Map<String, String> headers) {
        webView.loadUrl(url, headers);
    }

    @Override
    public void addView(View view, ViewGroup.LayoutParams params) {
        container.addView(view, params);
    }

    @Override
    public void close() {
        // A non-null dialog means the Context constructor built this object.
        if (dialog != null) {
            dialog.dismiss();
        } else {
            parent.removeView(container);
        }
        // The web view is destroyed only after its frame is detached.
        webView.destroy();
    }
}
