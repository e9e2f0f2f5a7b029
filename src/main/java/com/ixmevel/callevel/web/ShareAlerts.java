/*
 * Builds a share request on top of the parameters the base request supplies, adding at most one
 * social network code and a fixed share type. Once the base class has processed the reply, it
 * passes only the result status to the caller's handler.
 */
package com.ixmevel.callevel.web;

import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.core.exceptions.SerializationException;
import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

public class ShareAlerts extends Request {

    private static final String OPERATION_URI = "/deviceApi/share";

    private boolean shareToFacebook;
    private boolean shareToTwitter;

    public interface ResponseHandler extends Request.ResponseHandler  {

        public void handleResponse(WebServiceResult result);
    }

    public ShareAlerts(Context context, boolean shareToFacebook, boolean shareToTwitter, ResponseHandler responseHandler) {
        super(context, responseHandler);

        this.shareToFacebook = shareToFacebook;
        this.shareToTwitter = shareToTwitter;
    }

    @Override
    public String getOperationUri() {
        return OPERATION_URI;
    }

    @Override
    protected Map<String, String> getEntityParameters() throws SerializationException {

        Map<String, String> entityParameters = super.getEntityParameters();

        // Facebook takes precedence, so setting both flags sends "fb" only. With both flags false
        // the "socialNetwork" key is left out entirely.
        if (shareToFacebook) {
            entityParameters.put("socialNetwork", "fb");
        }
        else if (shareToTwitter) {
            entityParameters.put("socialNetwork", "tw");
        }

        // Added on every share, whichever network was chosen.
        entityParameters.put("shareType", "pr");

        return entityParameters;
    }

    @Override
    public void handleSerializedResponse(WebServiceResult result, JSONObject serializedResponse) {
        super.handleSerializedResponse(result, serializedResponse);

        // The handler is optional. The cast holds because the constructor accepts only this
        // class's handler type.
        if (responseHandler != null) {
            ((ResponseHandler) responseHandler).handleResponse(result);
        }
    }
}
