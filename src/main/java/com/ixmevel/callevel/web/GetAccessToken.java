/*
 * Asks the server for the current user's access token, user ID and settings. If the inherited
 * headers can't be built because credentials are invalid, the request goes out with empty headers
 * instead of failing. On a ValidAuthentication result, each of the three response fields is parsed
 * on its own. Whatever could be read is passed to the optional handler.
 */
package com.ixmevel.callevel.web;

import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.core.network.InvalidCredentialsException;
import android.content.Context;

import com.ixmevel.callevel.logging.log.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request class for getting unique user identifiers
 */
public class GetAccessToken extends Request {
    private static final String OPERATION_URI = "/deviceApi/getAccessToken?includeSettings=true";
    private static final String TAG = "GetAccessToken";

    public interface ResponseHandler extends Request.ResponseHandler {
        abstract void handleResponse(WebServiceResult status, String accessToken, Long userId, JSONObject userSettings);
    }

    public GetAccessToken(Context context) {
        super(context);
    }

    public GetAccessToken(Context c, ResponseHandler rh) {
        super(c, rh);
    }

    public String getOperationUri() {
        return OPERATION_URI;
    }

    @Override
    protected Map<String, String> getHeaders() throws InvalidCredentialsException {
        Map<String, String> headers = null;
        try {
            headers = super.getHeaders();
        } catch(InvalidCredentialsException ice) {
            // An InvalidCredentialsException from the inherited headers is absorbed here, so this
            // request is still sent, with no headers.
            headers = new HashMap<String, String>();
        }
        return headers;
    }

    //Override of default response processing
    public void handleSerializedResponse(WebServiceResult jsonStatus, JSONObject jsonData) {
        super.handleSerializedResponse(jsonStatus, jsonData);

        String accessToken = null;
        // Boxed Long, so a missing or unparsable userId reaches the handler as null rather than a
        // sentinel number.
        Long userId = null;
        JSONObject userSettings = null;

        if(WebServiceResult.ValidAuthentication == jsonStatus) {
            if (jsonData != null) {
                // Each field has its own try block, so one bad field does not discard the others.
                // A body with only accessToken still delivers that token with a null userId.
                try {
                    userId = jsonData.getLong("userId");
                } catch (JSONException je) {
                    LogUtil.w(TAG, "Unable to parse userId", je);
                }

                try {
                    accessToken = jsonData.getString("accessToken");
                } catch (JSONException je) {
                    LogUtil.w(TAG, "Unable to parse accessToken", je);
                }

                try {
                    if (jsonData.has("userSettings")) {
                        userSettings = jsonData.getJSONObject("userSettings");
                    }
                } catch (JSONException je) {
                    LogUtil.w(TAG, "Unable to parse user settings", je);
                }
            }
        }

        // Called for every status. Non-ValidAuthentication results pass all three values as null.
        if(this.responseHandler != null) {
            ((GetAccessToken.ResponseHandler) responseHandler).handleResponse(jsonStatus, accessToken, userId, userSettings);
        }
    }
}
