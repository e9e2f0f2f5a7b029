/*
 * Requests a temporary auth token from the server, keeps it on the instance for getTempAuthToken
 * and passes it, with the result, to the optional handler.
 */
package com.ixmevel.callevel.web;

import com.ixmevel.callevel.core.network.WebServiceResult;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTempAuthToken extends Request {
    private static final String TAG = "GetTempAuthToken";
    private String tempAuthToken;

    private static final String OPERATION_URI = "/deviceApi/tempAuthToken";

    public interface ResponseHandler extends Request.ResponseHandler {
        public void handleResponse(WebServiceResult webServiceResult, String tempAuthToken);
    }

    public GetTempAuthToken(Context context) {
        super(context);
    }

    public GetTempAuthToken(Context context, final ResponseHandler responseHandler) {
        super(context, responseHandler);
    }

    @Override
    public String getOperationUri() {
        return OPERATION_URI;
    }

    @Override
    public void handleSerializedResponse(WebServiceResult webServiceResult, JSONObject serializedResponse) {
        super.handleSerializedResponse(webServiceResult, serializedResponse);

        // The token is read from any non-null body whatever the result. If the key is missing, the
        // field keeps its earlier value, which is null on a first call.
        if (serializedResponse != null) {
            try {
                tempAuthToken = serializedResponse.getString("tempAuthToken");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The handler is called even when no token was parsed, so it must cope with a null token.
        if (responseHandler != null) {
            ((ResponseHandler)responseHandler).handleResponse(webServiceResult, tempAuthToken);
        }
    }

    public String getTempAuthToken() {
        return tempAuthToken;
    }
}
