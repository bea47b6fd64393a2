/*
 * Checks the SDK's web views: the general MidSdk.WebView, which routes links by scheme,
 * CloseableWebView, and the QR-code and WeChatPayView payment views, which close on certain URLs.
 * Each view shows its WebView in a dialog. webViewIn finds the WebView, and navigate calls the
 * WebView client's URL handling directly, as a link tap would. Before each test, activity checking
 * is turned on, so any attempt to open an app for another scheme finds no activity and fails.
 * Close listeners record the view they are given in closedWith.
 */
package com.tellelix;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.tellelix.mwv.IMidPageLoadCallback;
import com.tellelix.mwv.IMidWebView;
import com.tellelix.sdk.menu.ViewIds;
import com.tellelix.sdk.webpay.CloseableWebView;
import com.tellelix.sdk.webpay.QrCodePayView;
import com.tellelix.sdk.webpay.WeChatPayView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebViewTest extends SdkTestBase {
    /**
     * Each view that a close listener received, in order.
     */
    private final List<View> closedWith = new ArrayList<>();
    private final View.OnClickListener closeListener = v -> closedWith.add(v);

    @Before
    public void noAppsForOtherSchemes() throws Exception {
        // With activity checking on, starting an intent that no activity handles throws, so
        // opening an app for a foreign scheme fails in these tests.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        init();
    }

    private static WebView webViewIn(ViewGroup root) {
        // The WebView sits as the first child of the root's first child.
        return (WebView) ((ViewGroup) root.getChildAt(0)).getChildAt(0);
    }

    /** Navigates as a page link would; true when the SDK handled the URL. */
    private static boolean navigate(WebView webView, String url) {
        return shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
    }

    @Test
    public void midSdkWebViewLoadsRoutesAndCloses() {
        IMidWebView midWebView = MidSdk.WebView.create(activity);
        final List<String> seen = new ArrayList<>();
        // URLs with the game scheme are handed to this callback and count as handled.
        midWebView.setJavascriptInterfaceScheme("game", url -> seen.add(url));
        midWebView.setPageLoadCallback(new IMidPageLoadCallback() {
            public void onPageStarted(String url, android.graphics.Bitmap favicon) {
            }

            public void onPageFinished(String url) {
            }

            public void onOpenApp(boolean success, String url) {
                seen.add(success + " " + url);
            }

            public void onReceivedError(int errorCode, String description, String failingUrl) {
            }
        });
        midWebView.loadUrl("https://h5.gamesite.example/");
        WebView webView = webViewIn(shownDialogApi().mRootLayout);
        assertEquals("https://h5.gamesite.example/", shadowOf(webView).getLastLoadedUrl());
        assertTrue(navigate(webView, "game://share"));
        // An https link returns false, so the WebView loads it itself.
        assertFalse(navigate(webView, "https://h5.gamesite.example/next"));
        // A weixin link is handled by trying to open an app. That fails, so onOpenApp reports
        // false with the URL.
        assertTrue(navigate(webView, "weixin://pay"));
        assertEquals("[game://share, false weixin://pay]", seen.toString());
        midWebView.close();
        assertNull(shownDialogApi());
        // close() dismisses the dialog and destroys the WebView.
        assertTrue(shadowOf(webView).wasDestroyCalled());

        FrameLayout group = new FrameLayout(activity);
        // Given a ViewGroup, the WebView is added to that group instead of a dialog. The rect sets
        // a width of 100 and a y of 20.
        MidSdk.WebView.create(group).setWebViewRect(10, 20, 100, -1);
        assertEquals(100, group.getChildAt(0).getLayoutParams().width);
        assertEquals(20f, group.getChildAt(0).getY(), 0f);
    }

    @Test
    public void closeableWebViewClosesOnACallbackUrl() {
        // The close button's left margin is asserted as 570 for a width of 600 and a real width of
        // 700.
        ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());
        display.setWidth(600);
        display.setRealWidth(700);
        CloseableWebView closeable = new CloseableWebView(activity, closeListener);
        closeable.openUrl("https://cs.gamesite.example/");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ViewGroup root = shownDialogApi().mRootLayout;
        WebView webView = webViewIn(root);
        View closeButton = root.findViewById(ViewIds.closeButtonId());
        assertEquals(570, ((FrameLayout.LayoutParams) closeButton.getLayoutParams()).leftMargin);
        assertEquals("https://cs.gamesite.example/", shadowOf(webView).getLastLoadedUrl());
        // -8 is WebViewClient.ERROR_TIMEOUT, and it gives the timeout toast.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -8, "timeout", "https://cs.gamesite.example/");
        assertEquals("加载网页超时，网络太差，请稍后再试", ShadowToast.getTextOfLatestToast());
        // Opening a second URL reuses the same WebView.
        closeable.openUrl("https://cs.gamesite.example/2");
        assertEquals("https://cs.gamesite.example/2", shadowOf(webView).getLastLoadedUrl());
        // The callback URL is handled. The close listener is called once, with the close button as
        // its view, and the dialog is dismissed.
        assertTrue(navigate(webView, "https://cs.gamesite.example/callback"));
        assertEquals(1, closedWith.size());
        assertSame(closeButton, closedWith.get(0));
        assertNull(shownDialogApi());
    }

    @Test
    public void qrCodePayViewClosesOnItsSchemeOnly() {
        // Opening order o42 loads the QR pay page with the order id and the app id and key as
        // query values.
        new QrCodePayView(activity, closeListener).openPayPage("o42");
        WebView webView = webViewIn(shownDialogApi().mRootLayout);
        assertEquals("https://h5.gamesite.example/qrcodepay/qr.html?oid=o42&appid=mi2882303761517&appkey=key5711758",
                shadowOf(webView).getLastLoadedUrl());
        // Another URL on the same scheme does not close the view; the return value is not checked.
        navigate(webView, "xingqiwan://other");
        assertTrue(closedWith.isEmpty());
        assertTrue(navigate(webView, "xingqiwan://qrcode.pay.close"));
        // The listener receives the view that carries the QR pay view id.
        assertEquals(ViewIds.qrCodePayViewId(), closedWith.get(0).getId());
        assertNull(shownDialogApi());
    }

    @Test
    public void weChatPayViewLoadsOffScreenAndCloses() {
        WeChatPayView weChat = new WeChatPayView(activity, closeListener);
        weChat.openPayPage("https://pay.gamesite.example/wx");
        ViewGroup root = shownDialogApi().mRootLayout;
        WebView webView = webViewIn(root);
        ShadowWebView shadow = shadowOf(webView);
        // The pay page is loaded with a Referer header.
        assertEquals("http://www.gamesite.example", shadow.getLastAdditionalHttpHeaders().get("Referer"));
        // The WebView's container is only 1 pixel wide, so the page loads without being seen.
        assertEquals(1, root.getChildAt(0).getLayoutParams().width);
        // A weixin pay link with no app to open shows the version toast and dismisses the dialog
        // without calling the close listener.
        assertTrue(navigate(webView, "weixin://wap/pay"));
        assertEquals("微信支付仅支持6.0.2及以上版本，请更新微信至最新版本！", ShadowToast.getTextOfLatestToast());
        assertNull(shownDialogApi());
        assertTrue(closedWith.isEmpty());

        // Reopening reuses the same WebView. The callback URL then closes it and calls the
        // listener with the view that carries the WeChat pay view id.
        weChat.openPayPage("https://pay.gamesite.example/wx2");
        assertTrue(navigate(webView, "https://pay.gamesite.example/callback"));
        assertEquals(ViewIds.weChatPayViewId(), closedWith.get(0).getId());
    }
}
