package com.ixmevel.callevel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.R;
import com.google.common.base.Optional;

import java.util.Collections;

/**
 * Shows a web page in the app. The page's URL comes in the "webViewUrlIntentKey" extra; with
 * "webViewAutoLoginIntentKey" set, the page is requested with the user's access token, so a page
 * of the app's own service opens signed in. Subclasses set up webView for their own pages.
 */
public class WebViewActivity extends AppCompatActivity {

    protected WebView webView;

    /**
     * Opens url in this screen.
     */
    public static Intent callingIntent(Context context, String url) {
        return new Intent(context, WebViewActivity.class).putExtra("webViewUrlIntentKey", url);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_layout_toolbar);
        webView = findViewById(R.id.webview_layout_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this screen rather than in a browser.
        webView.setWebViewClient(new WebViewClient());

        final String url = getUrl();
        if (url == null) {
            return;
        }
        final String accessToken = RKPreferenceManager.getInstance(this).getRKAccessToken();
        if (getAutoLogin() && !TextUtils.isEmpty(accessToken)) {
            webView.loadUrl(url, Collections.singletonMap("Authorization", "Bearer " + accessToken));
        } else {
            webView.loadUrl(url);
        }
    }

    /** The page to show: the "webViewUrlIntentKey" extra unless a subclass names its own page. */
    protected String getUrl() {
        return getIntent().getStringExtra("webViewUrlIntentKey");
    }

    /** Whether the page is requested signed in: the "webViewAutoLoginIntentKey" extra unless a subclass decides. */
    protected boolean getAutoLogin() {
        return getIntent().getBooleanExtra("webViewAutoLoginIntentKey", false);
    }

    /** The analytics name of this page; none unless a subclass names one. */
    public Optional<String> getViewEventName() {
        return Optional.absent();
    }
}
