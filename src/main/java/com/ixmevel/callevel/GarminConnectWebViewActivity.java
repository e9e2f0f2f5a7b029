package com.ixmevel.callevel;

import android.content.Context;
import android.content.Intent;

/**
 * The Garmin Connect link and unlink pages of the app's web host, opened signed in when autoLogin
 * is set. The caller refreshes the Garmin connection state when this screen closes.
 */
public class GarminConnectWebViewActivity extends WebViewActivity {

    public static Intent startingIntent(Context context, String url, boolean autoLogin) {
        Intent intent = new Intent(context, GarminConnectWebViewActivity.class);
        intent.putExtra("webViewUrlIntentKey", url);
        intent.putExtra("webViewAutoLoginIntentKey", autoLogin);
        return intent;
    }
}
