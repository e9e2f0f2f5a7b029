/*
 * Signs a user in by email and password, a Facebook token, a Google token or a Samsung token,
 * depending on which constructor was used. The token fields that are set decide the endpoint, the
 * Authorization header and the extra body parameters. These are checked in the order Facebook,
 * Google, Samsung, then password. On a ValidAuthentication result, the access token, user id,
 * optional settings and any eligible promotions are read from the response and given to the
 * optional handler.
 */
package com.ixmevel.callevel.web;

import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.core.network.InvalidCredentialsException;
import com.ixmevel.callevel.core.exceptions.SerializationException;
import android.content.Context;

import com.ixmevel.callevel.logging.log.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Login extends Request {
    private String emailAddress;
    private String fbAccessToken;
    private String googleAccessToken;
    private String googleUserId;
    private String samsungAccessToken;
    private String samsungHostUrl;
    private String samsungUserId;
    private String password;
    private boolean includeSettings;
    /**
     * Sent as checkPromotions. Every constructor sets it to false.
     */
    private boolean includePromotions = false;

    private static final String TAG = "Login";

    private static final String OPERATION_URI = "/deviceApi/login";

    public interface ResponseHandler extends Request.ResponseHandler {
        public void handleResponse(WebServiceResult webServiceResult, String accessToken, Long userId, JSONObject userSettings, JSONArray eligiblePromotions);
    }

    /**
     * Facebook login. Only fbAccessToken is set, so the Facebook endpoint and the FacebookBearer
     * header are chosen.
     */
    public Login(Context context, final ResponseHandler responseHandler, boolean includeSettings, String fbAccessToken) {
        super(context, responseHandler);
        this.includeSettings = includeSettings;
        this.fbAccessToken = fbAccessToken;

        this.includePromotions = false;
    }

    /**
     * Password login. Note that password comes before emailAddress in the arguments. With no token
     * set, the default endpoint and basic auth are used.
     */
    public Login(Context context, final ResponseHandler responseHandler, boolean includeSettings, String password, String emailAddress) {
        super(context, responseHandler);
        this.includeSettings = includeSettings;
        this.password = password;
        this.emailAddress = emailAddress;

        this.includePromotions = false;
    }
    
    /**
     * Google login, told apart from the password overload by taking three strings instead of two.
     */
    public Login(Context context,
                 final ResponseHandler responseHandler,
                 boolean includeSettings,
                 String emailAddress,
                 String googleAccessToken,
                 String googleUserId) {
        super(context, responseHandler);
        this.includeSettings = includeSettings;
        this.emailAddress = emailAddress;
        this.googleAccessToken = googleAccessToken;
        this.googleUserId = googleUserId;

        this.includePromotions = false;
    }

    /**
     * Samsung login, which takes four strings. emailAddress goes in the header, and the other
     * three go as body parameters.
     */
    public Login(Context context,
                 final ResponseHandler responseHandler,
                 boolean includeSettings,
                 String emailAddress,
                 String samsungAccessToken,
                 String samsungHostUrl,
                 String samsungUserId) {
        super(context, responseHandler);
        this.includeSettings = includeSettings;
        this.emailAddress = emailAddress;
        this.samsungAccessToken = samsungAccessToken;
        this.samsungHostUrl = samsungHostUrl;
        this.samsungUserId = samsungUserId;

        this.includePromotions = false;
    }

    @Override
    public String getOperationUri() {
        // Checked in a fixed order. Each constructor sets at most one of these tokens, so only one
        // branch matches, and with none set the plain login URI is used.
        if (fbAccessToken != null) {
            return "/deviceApi/loginWithFacebook";
        } else if (googleAccessToken != null) {
            return "/deviceApi/loginWithGoogle";
        } else if (samsungAccessToken != null) {
            return "/deviceApi/loginWithSamsung";
        } else {
            return OPERATION_URI;
        }
    }

    @Override
    protected Map<String, String> getHeaders() throws InvalidCredentialsException {
        Map<String, String> headers = new HashMap<String, String>();
        if (fbAccessToken != null) {
            headers.put("Authorization", "FacebookBearer " + fbAccessToken);
        } else if (googleAccessToken != null || samsungAccessToken != null) {
          headers.put("Authorization", "Email " + emailAddress);
        } else {
            // Password login. The header is built from emailAddress and password by the base class
            // helper.
            headers.put("Authorization", generateBasicAuthString(emailAddress, password));
        }

        return headers;
    }

    @Override
    protected Map<String, String> getEntityParameters() throws SerializationException {
        Map<String, String> parameters;
        parameters = super.getEntityParameters();
        
        // Both flags are sent as the strings true or false.
        parameters.put("includeSettings", String.valueOf(includeSettings));
        parameters.put("checkPromotions", String.valueOf(includePromotions));

        // Google and Samsung parameters are added only for their own method. The Facebook token is
        // sent only in the header.
        if (googleAccessToken != null) {
          parameters.put("googleAccessToken", googleAccessToken);
          parameters.put("googleUserId", googleUserId);
        }

        if (samsungAccessToken != null) {
          parameters.put("samsungAccessToken", samsungAccessToken);
          parameters.put("samsungHostUrl", samsungHostUrl);
          parameters.put("samsungUserId", samsungUserId);
        }

        return parameters;
    }

    @Override
    public void handleSerializedResponse(WebServiceResult webServiceResult, JSONObject serializedResponse) {
        super.handleSerializedResponse(webServiceResult, serializedResponse);
        String accessToken = null;
        Long userId = null;
        JSONObject userSettings = null;
        JSONArray eligiblePromotions = null;

        // Only a ValidAuthentication result is parsed. Any other result reaches the handler with
        // every value null.
        if (WebServiceResult.ValidAuthentication == webServiceResult && serializedResponse != null) {
            try {
                // Each field has its own try, so a missing field is logged and left null without
                // stopping the others. Example: a body with accessToken but no userId gives a null
                // userId and a set token.
                userId = serializedResponse.getLong("userId");
            } catch (JSONException e) {
                LogUtil.w(TAG, "Unable to parse userId", e);
            }

            try {
                accessToken = serializedResponse.getString("accessToken");
            } catch (JSONException e) {
                LogUtil.w(TAG, "Unable to parse accessToken", e);
            }

            // Settings are read only when the request asked for them through includeSettings.
            if (includeSettings) {
                try {
                    userSettings = serializedResponse.getJSONObject("userSettings");
                } catch (JSONException e) {
                    LogUtil.w(TAG, "Unable to parse userSettings", e);
                }
            }

            // has() makes eligiblePromotions optional. Its absence is not logged, unlike a value
            // that is present but not an array.
            if (serializedResponse.has("eligiblePromotions"))
            {
                try {
                    eligiblePromotions = serializedResponse.getJSONArray("eligiblePromotions");
                } catch (JSONException e) {
                    LogUtil.w(TAG, "Unable to parse eligiblePromotions", e);
                }
            }
        }

        if (responseHandler != null) {
            ((ResponseHandler)responseHandler).handleResponse(webServiceResult, accessToken, userId, userSettings, eligiblePromotions);
        }
    }
}
