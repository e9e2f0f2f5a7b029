/*
 * Fetches the user's settings, which the server sends as a JSON string inside the response. The
 * string is parsed into a JSONObject and passed, with the result, to the handler; it is null when
 * absent, empty or malformed.
 */
package com.ixmevel.callevel.web;

import com.ixmevel.callevel.core.network.WebServiceResult;
import android.content.Context;

import com.ixmevel.callevel.logging.log.LogUtil;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserSettings extends Request {

    private static final String OPERATION_URI = "/deviceApi/getUserSettings";

    private final static String TAG = "GetUserSettings";

    public static interface ResponseHandler extends Request.ResponseHandler {
        public void handleResponse(WebServiceResult webServiceResult, JSONObject userSettings);
    }

    /**
     * This is the only constructor and it takes a handler, which handleSerializedResponse casts
     * and calls without a null check, so a non-null one must be supplied.
     */
    public GetUserSettings(Context context, final ResponseHandler responseHandler) {
        super(context, responseHandler);
    }

    @Override
    public void handleSerializedResponse(
            WebServiceResult webServiceResult, JSONObject serializedResponse) {
        String userSettingsJSONStr = null;
        JSONObject userSettings = null;

        if (serializedResponse != null) {
            // optString gives an empty string when the key is absent, and the length check below
            // treats that the same as no settings.
            userSettingsJSONStr = serializedResponse.optString("userSettings");
        }

        if (userSettingsJSONStr != null && userSettingsJSONStr.length() > 0) {
            try {
                // The settings arrive as a second, string-encoded JSON document and are parsed
                // here. A malformed string is logged, and userSettings stays null.
                userSettings = JSONObjectInstrumentation.init(userSettingsJSONStr);
            } catch (JSONException e ) {
                LogUtil.w(TAG, "Exception caught", e);
            }
        }

        ((ResponseHandler)responseHandler).handleResponse(webServiceResult, userSettings);
    }

    @Override
    public String getOperationUri() {
        return OPERATION_URI;
    }
}
