package com.jalsalix.sdk;

import android.net.Uri;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class defines how to construct request URLs for Nike+'s OAuth api (Authorize and Token)
 */
public final class OAuthContract {

    private static final String TAG = OAuthContract.class.getSimpleName();

    /**
     * Creates and returns a {@link RequestSpec} for the OAUTH 2 Authorize portion of the contract
     *
     * @param config the consumer's Nike config
     * @param state  the OAuth2 state prevents Cross Site Request Forgery attacks
     * @return a {@link RequestSpec} for the OAUTH 2 Authorize portion of the contract
     * @throws com.jalsalix.sdk.NikeSdkException if unable to construct the Uri
     */
    public static RequestSpec buildAuthorizeRequestSpec(final NikeConfig config, final String state) {

        // The authorization server sends the user back to nike.com/login on the app's scheme.
        final Uri redirectUri = new Uri.Builder()
                .scheme(config.getRedirectUriScheme())
                .authority("jalsalix.com")
                .path("/login").build();

        // A null here is turned into NikeSdkException and never reaches the request builder.
        if (redirectUri == null) {
            String errorMessage = "Error creating redirect Uri for authorization request";
            Log.wtf(TAG, errorMessage);
            throw new NikeSdkException(errorMessage);
        }

        //Building Authorize Request
        final RequestSpec authorizeRequest = new RequestSpec.Builder()
                .setScheme("https")
                .setAuthority("api.jalsalix.com")
                .appendEncodedPath("oauth/2.0/authorize")
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("state", state)
                .appendQueryParameter("redirect_uri", redirectUri.toString())
                .appendQueryParameter("client_id", config.getClientId())
                .build();

        return authorizeRequest;
    }

    /**
     * Creates and returns a {@link RequestSpec} for the OAUTH2 Access Token portion of the contract
     *
     * @param authorizationResponse The response {@link Uri} from the Authorize request
     * @param expectedState         required use OAuth2 spec for the state param to prevent CSRF.
     * @param config                the consumer's Nike config
     * @return a {@link RequestSpec} for the OAUTH2 Access Token portion of the contract
     * @throws IllegalArgumentException if authorizationResponse or config is null, or config lacks required values
     * @throws NikeSdkException         if authorizationResponse does not have a "code" query parameter or if the "state"
     *                                  query parameter does not match the expectedState
     */
    public static RequestSpec buildAccessTokenRequestSpec(final Uri authorizationResponse,
                                                          final String expectedState,
                                                          final NikeConfig config) {

        // Null arguments are rejected before any query parameter is read.
        if (authorizationResponse == null) {
            throw new IllegalArgumentException("Authorization response cannot be null");
        }

        if (config == null) {
            throw new IllegalArgumentException("Config cannot be null");
        }

        //Check nullity of query param 'code'
        final String code = authorizationResponse.getQueryParameter("code");
        if (code == null) {
            throw new NikeSdkException("Authorization response must have a 'code' query parameter and value");
        }

        //Check the returned state against the expected state
        final String returnedState = authorizationResponse.getQueryParameter("state");
        // Rejected when only the response has a state, or when a stored state differs from the returned
        // one. A missing returned state counts as different.
        final boolean isStateInvalid = (expectedState == null && returnedState != null)
                || (expectedState != null && !expectedState.equals(returnedState));
        if (isStateInvalid) {
            throw new NikeSdkException("OAuth state parameter in URL does not match expected state value");
        }

        //Populate authorization code and grant type
        final LinkedHashMap<String, String> formBodyParamsValues = new LinkedHashMap<String, String>();
        // LinkedHashMap keeps insertion order, so the body reads code, grant_type, client_id,
        // client_secret, redirect_uri.
        formBodyParamsValues.put("code", code);
        formBodyParamsValues.put("grant_type", "authorization_code");

        //Populate client id
        if (config.getClientId() == null) {
            // Config values are checked only after code and state pass. This
            // IllegalArgumentException is not caught by handleLoginIntent.
            throw new IllegalArgumentException("Client id cannot be null in NikeConfig");
        }
        formBodyParamsValues.put("client_id", config.getClientId());

        //Populate client secret
        if (config.getClientSecret() == null) {
            throw new IllegalArgumentException("Client secret cannot be null in NikeConfig");
        }
        formBodyParamsValues.put("client_secret", config.getClientSecret());

        //Populate redirect_url
        final String redirect_scheme = config.getRedirectUriScheme();
		if (redirect_scheme == null) {
			throw new IllegalArgumentException("NikeConfig must return non null " +
					" and valid redirect Uri scheme");
		}
        // Built exactly like the redirect in buildAuthorizeRequestSpec. OAuth2 requires the token
        // request's redirect_uri to match the one sent with the authorize request.
        final Uri redirect_url = new Uri.Builder()
                .scheme(redirect_scheme)
                .authority("jalsalix.com")
                .path("/login").build();
        assert redirect_url != null;
        formBodyParamsValues.put("redirect_uri", redirect_url.toString());

        //Build request entity
        final String formEncodedBody = urlFormEncodeParamsAndValues(formBodyParamsValues);

        //Building Access Token Request
        final RequestSpec accessTokenRequest = new RequestSpec.Builder()
                .setHeader("Accept", "application/json")
                .setHeader("Content-Type", "application/x-www-form-urlencoded")
                .setScheme("https")
                .setAuthority("api.jalsalix.com")
                .appendEncodedPath("oauth/2.0/token")
                .setBody(formEncodedBody)
                .setMethod("POST")
                .build();

        return accessTokenRequest;
    }

    /**
     * Builds a {@link Credential} from the JSON response to the Access Token servlet
     *
     * @param accessTokenResponse the JSON response body
     * @return a {@link Credential} built from the JSON response
     * @throws org.json.JSONException if unable to parse accessTokenResponse
     */
    public static Credential credentialFromAccessTokenResponse(final JSONObject accessTokenResponse)
            throws JSONException {

        // getInt and getString throw JSONException when a key is missing or cannot be converted,
        // so all four fields are required.
        int timeToLiveForCredential = accessTokenResponse.getInt("expires_in");

        return Credential.credential(
                accessTokenResponse.getString("access_token"),
                accessTokenResponse.getString("refresh_token"),
                accessTokenResponse.getString("user_id"),
                System.currentTimeMillis() + timeToLiveForCredential * 1000L);
    }

    /**
     * Return the default encoded String for the given Map of parameters and values.
     * @param paramsAndValues Map of paramsAndValues
     * @return the default encoded String for the given Map of parameters and values.
     */
    public static String urlFormEncodeParamsAndValues(final Map<String, String> paramsAndValues) {

        StringBuilder stringBuilder;
        try {
            stringBuilder = new StringBuilder();
            // Uses the platform default charset. On Android this is UTF-8.
            final String utfname = Charset.defaultCharset().name();
            // The copy iterates in the source map's own order. A LinkedHashMap input keeps its
            // insertion order; a HashMap input has no fixed order.
            final LinkedHashMap<String, String> keyValues = new LinkedHashMap<String, String>(paramsAndValues);
            for (Map.Entry<String, String> e : keyValues.entrySet()) {
                // Only the first pair has no leading '&'. For example {a="1 2", b="x&y"} gives
                // "a=1+2&b=x%26y". An empty map gives "", and a null key or value makes URLEncoder
                // throw NullPointerException.
                if (stringBuilder.length() == 0) {
                    stringBuilder.append(String.format("%s=%s", URLEncoder.encode(e.getKey(), utfname),
                                    URLEncoder.encode(e.getValue(), utfname)));
                } else {
                    stringBuilder.append(String.format("&%s=%s", URLEncoder.encode(e.getKey(), utfname),
                            URLEncoder.encode(e.getValue(), utfname)));
                }

            }
        } catch (UnsupportedEncodingException e) {
            // The fallback starts a new builder, dropping any partial output, and writes keys and
            // values without encoding.
            Log.wtf(TAG, "Unsupported encoding with default encoding " + e);

            stringBuilder = new StringBuilder();
            for (Map.Entry<String, String> entry : paramsAndValues.entrySet()) {
                if (stringBuilder.length() == 0) {
                    stringBuilder.append(String.format("%s=%s", entry.getKey(), entry.getValue()));
                } else {
                    stringBuilder.append(String.format("&%s=%s", entry.getKey(), entry.getValue()));
                }

            }
        }
        return stringBuilder.toString();
    }

}
