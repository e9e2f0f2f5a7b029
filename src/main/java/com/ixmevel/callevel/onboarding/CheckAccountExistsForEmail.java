/*
 * Sends an email address to the checkAccountExistsForEmail device endpoint and reports to the
 * caller whether an account exists for it. The overrides supply the endpoint path, the form
 * parameters (the base parameters plus the email) and an empty header map. The parsed JSON reply
 * comes back through handleSerializedResponse, which reads the "accountExists" flag and passes it
 * to the caller's handler.
 */
package com.ixmevel.callevel.onboarding;

import android.content.Context;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.web.Request;
import com.ixmevel.callevel.core.exceptions.SerializationException;
import com.ixmevel.callevel.core.network.WebServiceResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CheckAccountExistsForEmail extends Request {
    private static final String TAG = "CHECK_ACCOUNT_EXISTS_FOR_EMAIL";
    private static final String OPERATION_URI = "/deviceApi/checkAccountExistsForEmail";
    private String email;

    public CheckAccountExistsForEmail(Context ctx, String email, ResponseHandler rh) {

        super(ctx, rh);

        this.email = email;

    }


    public interface ResponseHandler extends Request.ResponseHandler {
        void handleResponse(WebServiceResult serviceResult, boolean accountExists);
    }

    @Override
    public String getOperationUri() {
        return OPERATION_URI;
    }

    @Override
    protected Map<String, String> getEntityParameters() throws SerializationException {
        Map<String, String> params = super.getEntityParameters();
        params.put("email", this.email);
        return params;
    }

    @Override
    protected Map<String, String> getHeaders() {
        // A fresh empty map is returned and super.getHeaders() is never called, so no base-class
        // headers are added to this request.
        return new HashMap<String, String>();
    }

    @Override
    public void handleSerializedResponse(WebServiceResult serviceResult, JSONObject serializedResponse) {
        super.handleSerializedResponse(serviceResult, serializedResponse);
        // On any result other than Success the caller's handler is never called.
        if(serviceResult == WebServiceResult.Success) {
            try {
                // getBoolean throws if the key is missing or is not a boolean; the catch below
                // only logs, so in that case the caller gets no callback at all.
                boolean accountExists = serializedResponse.getBoolean("accountExists");

                if(responseHandler != null) {
                    ((ResponseHandler) responseHandler).handleResponse(serviceResult, accountExists);
                }
            } catch (Exception e) {
                LogUtil.d(TAG, e.getMessage());
            }
            LogUtil.d(TAG, "handled serialized response for GetFriendProfile");


        }

    }
}
