/*
 * Fetches the numeric user id from the server and keeps it on the instance for getUserId.
 */
package com.ixmevel.callevel.web;

import com.ixmevel.callevel.core.network.WebServiceResult;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserId extends Request {
    private int userId;

    private final static String TAG = "GetUserId";

    private static final String OPERATION_URI = "/deviceApi/getUserId";

    public GetUserId(final Context context) {
        super(context);
    }

    @Override
    public String getOperationUri() {
        return OPERATION_URI;
    }

    @Override
    public void handleSerializedResponse(WebServiceResult webServiceResult, JSONObject serializedResponse) {

        // Parsing happens before the base handling, so userId is already set when that runs. A
        // missing or non-numeric key leaves the field at 0 or at an earlier value.
        if (serializedResponse != null) {
            try {
                userId = serializedResponse.getInt("userId");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        super.handleSerializedResponse(webServiceResult, serializedResponse);
    }

    public int getUserId() {
        return userId;
    }
}
