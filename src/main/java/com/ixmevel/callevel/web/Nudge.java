/*
 * Sends a nudge for one user and content version to the device API. The entity parameters extend
 * the base request's map with both values. Once a response is serialized, the base handling runs
 * first, and then the optional handler gets the result.
 */
package com.ixmevel.callevel.web;

import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.core.exceptions.SerializationException;
import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

public class Nudge extends Request {

    private static final String TAG = "Nudge";

    private static final String OPERATION_URI = "/deviceApi/nudge";

    private int userId;
    private int contentVersion;

    public Nudge(final Context context, final ResponseHandler responseHandler, final int userId, final int contentVersion) {
        super(context, responseHandler);
        this.userId = userId;
        this.contentVersion = contentVersion;
    }

    @Override
    public String getOperationUri() {
        return OPERATION_URI;
    }

    @Override
    protected Map<String, String> getEntityParameters() throws SerializationException {
        // Builds on the inherited map so the base parameters stay, and both ints go as decimal
        // strings, so a userId of 42 is sent as "42".
        final Map<String, String> jsonObject = super.getEntityParameters();
        jsonObject.put("userId",Integer.toString(this.userId));
        jsonObject.put("contentVersion",Integer.toString(this.contentVersion));
        return jsonObject;
    }

    @Override
    public void handleSerializedResponse(final WebServiceResult result, final JSONObject response) {
        super.handleSerializedResponse(result, response);

        // The constructor takes only this class's ResponseHandler, which the cast relies on; with
        // a null handler the result is dropped.
        if (responseHandler != null) {
            ((ResponseHandler) responseHandler).handleResponse(result);
        }
    }

    public interface ResponseHandler extends Request.ResponseHandler {
        public void handleResponse(final WebServiceResult serviceResult);
    }
}
