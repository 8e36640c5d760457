/*
 * Shows a web page whose URL comes from an intent extra; the extra's name is the value decode
 * returns.
 */
package com.jaltalor.game;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.ByteStringDecoder;

/**
 * Shows the page behind a link of the agreement.
 */
public class WActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        // The extra is read once in onCreate; a later intent does not reload the page.
        webView.loadUrl(getIntent().getStringExtra(ByteStringDecoder.decode(new byte[]{}, "")));
    }
}
