package com.ixmevel.callevel.twitter;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.appcompat.widget.Toolbar;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.WebViewActivity;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.web.retrofit.RKWebClient;
import com.github.scribejava.apis.TwitterApi;
import com.github.scribejava.core.builder.ServiceBuilder;
import com.github.scribejava.core.exceptions.OAuthException;
import com.github.scribejava.core.model.OAuth1AccessToken;
import com.github.scribejava.core.model.OAuth1RequestToken;
import com.github.scribejava.core.oauth.OAuth10aService;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.concurrent.ExecutionException;

public class TwitterConnectActivity extends WebViewActivity {
    private OAuth10aService oAuthService;
    /**
     * Written by GetRequestTokenAsyncTask and read by GetAccessTokenAsyncTask, so the access-token
     * exchange depends on the first task having succeeded.
     */
    private OAuth1RequestToken requestToken;
    /**
     * Read from the "autoPost" intent extra. When true, a successful connect also stores
     * autoPostToTwitter as 1, both locally and on the server.
     */
    private boolean autoPost = false;
    /**
     * Stops a new request token from being fetched on every resume, since onResume runs again
     * after each pause.
     */
    private boolean requestTokenStarted = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        autoPost = getIntent().getBooleanExtra("autoPost", false);

        CookieSyncManager.createInstance(this);

        // inject keys and initialize the OAuth service object
        oAuthService = new ServiceBuilder("YOUR_TWITTER_CONSUMER_KEY")
                .apiKey("YOUR_TWITTER_CONSUMER_KEY")
                .apiSecret("YOUR_TWITTER_CONSUMER_SECRET")
                .callback("oauth://twitter")
                .build(TwitterApi.instance());
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_layout).findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.connect_twitter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Setting this client is what makes the callback redirect reach
        // TwitterConnectWebViewClient instead of being loaded.
        webView.setWebViewClient(new TwitterConnectWebViewClient());

        CookieManager.getInstance().setAcceptCookie(true);
        // Cookie syncing runs only while the activity is in the foreground and is stopped in
        // onPause.
        CookieSyncManager.getInstance().startSync();

        // fetch request token using AsyncTask on background thread, once per activity instance
        if (!requestTokenStarted) {
            requestTokenStarted = true;
            new GetRequestTokenAsyncTask().execute();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        CookieSyncManager.getInstance().stopSync();
    }

    private class TwitterConnectWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            if (url.startsWith("oauth://twitter")) {
                Uri uri = Uri.parse(url);
                // Null when the redirect carries no verifier, and the access-token task then
                // reports failure.
                String oAuthVerifier = uri.getQueryParameter("oauth_verifier");

                // fetch access token using AsyncTask on background thread
                new GetAccessTokenAsyncTask().execute(oAuthVerifier);

                return true;
            }

            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    private class GetRequestTokenAsyncTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            // Stays null when any caught exception occurs, and onPostExecute treats that as
            // failure.
            String authorizationUrl = null;

            try {
                requestToken = oAuthService.getRequestToken();
                authorizationUrl = oAuthService.getAuthorizationUrl(requestToken);

            } catch (IllegalArgumentException ex) {
                LogUtil.e(TwitterConnectActivity.class.getSimpleName(), "Error extracting request token", ex);

            } catch (OAuthException ex) {
                LogUtil.e(TwitterConnectActivity.class.getSimpleName(), "OAuth connection error to Twitter", ex);

            } catch (IOException | InterruptedException | ExecutionException ex) {
                LogUtil.e(TwitterConnectActivity.class.getSimpleName(), "IO error connecting to Twitter", ex);

            }

            return authorizationUrl;
        }

        @Override
        protected void onPostExecute(String authorizationUrl) {
            super.onPostExecute(authorizationUrl);

            // Without an authorization URL the flow cannot continue, so the activity closes.
            if (authorizationUrl == null) {
                Toast.makeText(getApplicationContext(), R.string.error_connecting_to_twitter, Toast.LENGTH_LONG).show();

                finish();

            } else {
                webView.loadUrl(authorizationUrl);

            }
        }
    }

    private class GetAccessTokenAsyncTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... params) {
            OAuth1AccessToken accessToken = null;

            try {
                String oAuthVerifier = params[0];

                // A null verifier skips the network call and leaves accessToken null, so the task
                // returns false.
                if (oAuthVerifier != null) {
                    accessToken = oAuthService.getAccessToken(requestToken, oAuthVerifier);

                }

            } catch (IllegalArgumentException ex) {
                LogUtil.w(TwitterConnectActivity.class.getSimpleName(), "Failed to authenticate with Twitter", ex);

            } catch (OAuthException ex) {
                LogUtil.e(TwitterConnectActivity.class.getSimpleName(), "OAuth connection error to Twitter", ex);

            } catch (IOException | InterruptedException | ExecutionException e) {
                LogUtil.e(TwitterConnectActivity.class.getSimpleName(), "IO error connecting to Twitter", e);

            }

            boolean success = false;

            if (accessToken != null) {
                success = true;

                String token = accessToken.getToken();
                String tokenSecret = accessToken.getTokenSecret();

                JsonObject settings = new JsonObject();
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();

                // The access token, its secret and the twitterAuth flag are saved locally first.
                // The same values are then copied into a JSON object for the server.
                editor.putInt("twitterAuth", 1)
                        .putString("twitterAccessToken", token)
                        .putString("twitterTokenSecret", tokenSecret);

                if (autoPost) {
                    editor.putInt("autoPostToTwitter", 1);
                }
                editor.apply();

                settings.addProperty("twitterAuth", 1);
                settings.addProperty("twitterAccessToken", token);
                settings.addProperty("twitterTokenSecret", tokenSecret);

                if (autoPost) {
                    settings.addProperty("autoPostToTwitter", 1);
                }
                RKWebClient webclient = new RKWebClient(TwitterConnectActivity.this);
                // Runs on the worker thread. Its outcome does not change success, which depends
                // only on having obtained the access token.
                webclient.buildRequest().setUserSettings(settings);
                LogUtil.d("auth_sync", "in TwitterConnectActivity setUserSettings");

            }

            return success;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);

            if (!success) {
                Toast.makeText(getApplicationContext(), R.string.twitter_auth_failed, Toast.LENGTH_LONG).show();

            } else {
                setResult(RESULT_OK);

            }

            // Finishes in both cases. RESULT_OK is set only on success, so on failure the caller
            // gets the default cancelled result.
            finish();
        }
    }
}
