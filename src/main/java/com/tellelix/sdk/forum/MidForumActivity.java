package com.tellelix.sdk.forum;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.soldanex.sdk.web.BlWebView;

/**
 * Loads the forum at the host extra, signed in with the key, name and (hashed) password extras.
 */
public class MidForumActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BlWebView webView = new BlWebView(this);
        setContentView(webView);
        Uri url = Uri.parse(getIntent().getStringExtra("host")).buildUpon()
                .appendQueryParameter("key", getIntent().getStringExtra("key"))
                .appendQueryParameter("name", getIntent().getStringExtra("name"))
                .appendQueryParameter("password", getIntent().getStringExtra("password"))
                .build();
        webView.loadUrl(url.toString());
    }
}
