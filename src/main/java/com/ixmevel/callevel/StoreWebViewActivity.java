/*
 * Opens the store page in a web view with auto-login turned on, tags the screen with a fixed
 * view-event name, and lets the back button move back through web history before it leaves the
 * activity.
 */
package com.ixmevel.callevel;

import com.ixmevel.callevel.logging.log.LogUtil;
import com.google.common.base.Optional;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class StoreWebViewActivity extends WebViewActivity {
    private static final String TAG = StoreWebViewActivity.class.getSimpleName();

    @Override
    protected boolean getAutoLogin(){
        return true;
    }

    @Override
    protected String getUrl() {
        // The whole URL is percent-encoded, including its scheme and query separators. UTF-8 is a
        // charset every Java platform must support, so the fallback to the raw URL is not expected
        // to run.
        String result;
        String inputUrl = "https://shop.example/shopify?utm_source=mobile_app&utm_medium=android&utm_campaign=store_link";
        try{
            result = URLEncoder.encode(inputUrl, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogUtil.e(TAG, "Tried to encode url " + inputUrl + " But failed with an unsupported encoding exception");
            result = inputUrl;
        }
        return result;
    }

    @Override
    public Optional<String> getViewEventName() {
        return Optional.of("Callevel Store");
    }
    @Override
    public void onBackPressed() {
        // Back moves to the previous web page while there is one, and closes the activity only
        // when there is no history left.
        if(webView.canGoBack()){
            webView.goBack();
        } else{
            super.onBackPressed();
        }
    }
}
