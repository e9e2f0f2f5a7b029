package com.jalsalix.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;

import java.util.UUID;

import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * The main API for this SDK.
 * <p>
 * Developers should call the {@link #isLoggedIn(Context)}, {@link #isNikeUrl(Uri)}, {@link #login(NikeConfig, Context)},
 * {@link #handleLoginIntent(Intent, NikeConfig, Context, NikeLoginHandler)} , and {@link #getCredential(Context)}
 * methods to interact with the SDK.
 *
 *
 */
public final class NikeFacade {
    /**
     * Log tag shared by every log call in this class.
     */
    private static final String TAG = NikeFacade.class.getSimpleName();

    /**
     * This method is to be used for identifying urls which are intended for loading in nike SDK.
     * This method will return true if the uri authority points to "jalsalix.com" and uri path is "/login".
     *
     * @param uri
     * @return boolean
     */
    public static boolean isNikeUrl(final Uri uri) {
        //Check authority is nike and path is login
        final boolean isNikeAuthority = "jalsalix.com".equals(uri.getAuthority());
        // Both checks must hold: another path on nike.com, or /login on any other authority,
        // returns false. The scheme is not looked at. A null uri throws NullPointerException.
        final boolean isLoginPath = "/login".equals(uri.getPath());
        return isNikeAuthority && isLoginPath;
    }

    /**
     * This method returns true if the credential store holds a credential.
     * 
     * @param context
     * @return boolean
     */
    public static boolean isLoggedIn(final Context context) {
		// Only checks that a credential is present. No expiry time is compared here.
		final Credential credential = CredentialStore.getCredential(context);
		return credential != null;
    }

    /**
     * <p>Call this method to kick off Nike+ account login.</p>
     * <p>To login, this method builds an authorization request (as specified by Nike's OAuth2 implementation)
     * and opens that request using an intent with action {@link android.content.Intent#ACTION_VIEW}. The app developer's
     * activity should be registered for intent filter url scheme {@link NikeConfig#getRedirectUriScheme()}.</p>
     * <p>Android will open the default Browser configured for {@link android.content.Intent#ACTION_VIEW} and prompt the
     * user to log in. Once the user logs in, Nike's authentication servers will redirect the user to the app
     * developer's activity for intent filter url scheme {@link NikeConfig#getRedirectUriScheme()}</p>
     *
     * @param config  {@link NikeConfig}
     * @param context
     */
    public static void login(final NikeConfig config, final Context context) {

        // Generate the state for preventing cross site request forgery attacks
        final String state = UUID.randomUUID().toString();
        // Generate the authorization request for Nike OAuth
        final RequestSpec authRequestSpec = OAuthContract.buildAuthorizeRequestSpec(config, state);
        Log.d(TAG, "Beginning login flow for Nike+ with URL: " + authRequestSpec.getUri().toString());

        // Store the state
        CredentialStore.putState(state, context);

        // open that request using an intent with action ACTION_VIEW
        final Intent loginWithBrowser = new Intent(Intent.ACTION_VIEW, authRequestSpec.getUri());
        // putState above must run before the browser opens, so that handleLoginIntent can compare
        // the redirect's state parameter against the stored value.
        context.startActivity(loginWithBrowser);
    }

    /**
     * Handles the login redirect intent: exchanges the returned code for a credential, stores it and
     * reports the outcome to the given handler.
     *
     * @param intent  The intent from the browser activity
     * @param config  {@link NikeConfig}
     * @param context An activity context
     * @param handler Receives the login result
     */
    public static void handleLoginIntent(final Intent intent, final NikeConfig config,
                                         final Context context,
                                         final NikeLoginHandler handler) {

        // All four arguments are checked before any redirect handling. A null here throws instead
        // of being reported through the handler.
        if (intent == null) {
            throw new IllegalArgumentException("Intent cannot be null");
        }

        if (config == null) {
            throw new IllegalArgumentException("Config cannot be null");
        }

        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }

        if (handler == null) {
            throw new IllegalArgumentException("Handler cannot be null");
        }

        // The redirect checks run in order, and the first failure is reported: -10 no data URI,
        // -11 authority not nike.com, -12 path not /login, -13 no code parameter. Only authority
        // and path are compared; the scheme is not.
        final Uri redirectUri = intent.getData();

        if (redirectUri == null) {
            final NikeLoginResult result = NikeLoginResult.builder()
                    .setResult("LoginFailed")
                    .setErrorCode(-10)
                    .setDescription("Redirect URI is null")
                    .build();
            handler.onError(result);
        } else if (redirectUri.getAuthority() == null || !redirectUri.getAuthority().equals("jalsalix.com")) {
            final NikeLoginResult result = NikeLoginResult.builder()
                    .setResult("LoginFailed")
                    .setErrorCode(-11)
                    .setDescription("Redirect URL authority is incorrect")
                    .build();
            handler.onError(result);
        } else if (redirectUri.getPath() == null || !redirectUri.getPath().equals("/login")) {
            final NikeLoginResult result = NikeLoginResult.builder()
                    .setResult("LoginFailed")
                    .setErrorCode(-12)
                    .setDescription("Redirect URL path is incorrect")
                    .build();
            handler.onError(result);
        } else {
            final String code = redirectUri.getQueryParameter("code");

            if (code == null) {
                final NikeLoginResult result;
                result = NikeLoginResult.builder()
                        .setResult("LoginFailed")
                        .setErrorCode(-13)
                        .setDescription("Redirect URL is missing code parameter")
                        .build();
                handler.onError(result);
            } else {
                try {
                    // buildAccessTokenRequestSpec throws NikeSdkException on a missing code or a
                    // state mismatch. Code is already known to be present here, so the catch below
                    // only sees state failures. Its IllegalArgumentException for incomplete config
                    // is not caught and reaches the caller.
                    final String expectedState = CredentialStore.getState(context);
                    final RequestSpec accessRequestSpec = OAuthContract.buildAccessTokenRequestSpec(redirectUri, expectedState, config);

                    // Runs when the token request finishes. It keeps its own references to the
                    // context and the caller's handler for that later call.
                    final ApiRequestTask.ApiRequestTaskHandler apiRequestHandler = new ApiRequestTask.ApiRequestTaskHandler() {

                        private Context mContext = context;
                        private NikeLoginHandler mHandler = handler;

                        @Override
                        public void onSuccess(Object o, HttpResponse response) {

                            Log.d(TAG, "Successfully received token response from server");

                            // A non-JSONObject result throws from this callback and never reaches
                            // mHandler.onError.
                            if (!(o instanceof JSONObject)) {
                                throw new IllegalArgumentException("Object must be JSONObject");
                            }

                            final Credential credential;
                            final Credential refreshedCredential;
                            try {
                                credential = OAuthContract
                                        .credentialFromAccessTokenResponse((JSONObject) o);
                                refreshedCredential = credential;
                                // The credential is stored before mHandler.onSuccess runs, so
                                // getCredential and isLoggedIn already see it inside that
                                // callback.
                                CredentialStore.putCredential(refreshedCredential, mContext);

                                final NikeLoginResult result = NikeLoginResult.builder()
                                        .setResult("LoginSucceeded")
                                        .setDescription("Login to Nike+ succeeded")
                                        .setHttpResponse(response)
                                        .build();
                                mHandler.onSuccess(result);
                            } catch (JSONException e) {
                                // Reached when expires_in, access_token, refresh_token or user_id
                                // is missing or of the wrong type. Nothing is stored and the
                                // result carries -23.
                                Log.e(TAG, "Error parsing access token");

                                final NikeLoginResult result = NikeLoginResult.builder()
                                        .setResult("LoginFailed")
                                        .setErrorCode(-23)
                                        .setUnderlyingException(e)
                                        .setDescription("Error parsing access token, contact Nike support")
                                        .build();
                                mHandler.onError(result);
                            }
                        }

                        @Override
                        public void onError(Object o, java.lang.Exception e, HttpResponse response) {
                            Log.e(TAG, String.format("JSONResponse: %s Error: %s Response: %s", o, e, response)
                            );
                            // Request failures set no error code, so getErrorCode returns 0 for
                            // them.
                            final NikeLoginResult result = NikeLoginResult.builder()
                                    .setResult("LoginFailed")
                                    .setUnderlyingException(e)
                                    .setHttpResponse(response)
                                    .build();
                            mHandler.onError(result);
                        }
                    };

                    // Exchange for access token
                    final ApiRequestTask task = new ApiRequestTask(apiRequestHandler);
                    // The token exchange needs exactly one request.
                    final RequestSpec[] specs = {accessRequestSpec};

                    // Run through New Relic's AsyncTask instrumentation when possible
                    if (!(task instanceof AsyncTask)) {
                        task.execute(specs);
                    } else {
                        AsyncTaskInstrumentation.execute((AsyncTask) task, specs);
                    }

                } catch (NikeSdkException e) {
                    // Uses -13, the same code as a missing code parameter. Only the description
                    // tells the two apart.
                    final NikeLoginResult result = NikeLoginResult.builder()
                            .setResult("LoginFailed")
                            .setErrorCode(-13)
                            .setDescription("Redirect URL has incorrect state parameter")
                            .build();
                    handler.onError(result);
                }
            }
        }
    }

    /**
     * Removes the stored credential. User will have to login again.
     *
     * @param context
     */
    public static void logout(Context context) {
        CredentialStore.deleteCredential(context);
    }

    /**
     * Returns the stored credential.
     *
     * @param context
     * @return Credential
     */
    public static Credential getCredential(final Context context) {
        return CredentialStore.getCredential(context);
    }

    /**
     * Stores the given credential.
     *
     * @param credential
     * @param context
     */
    public static void putCredential(final Credential credential, final Context context) {
        CredentialStore.putCredential(credential, context);
    }
}
