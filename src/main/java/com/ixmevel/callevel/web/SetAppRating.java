/*
 * Sends the user's app rating status and campaign version to the server, then reports only the
 * result to the optional handler.
 */
package com.ixmevel.callevel.web;

import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.core.exceptions.SerializationException;
import android.content.Context;

import com.ixmevel.callevel.rate.RateAppCampaignVersion;
import com.ixmevel.callevel.rate.RateAppStatusType;

import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class SetAppRating extends Request {
    private static final String TAG = "SetAppRating";

    private static final String OPERATION_URI = "/deviceApi/rateApp";
    private RateAppCampaignVersion version;
    private RateAppStatusType status;

    public static interface ResponseHandler extends Request.ResponseHandler {
        public void handleResponse(WebServiceResult webServiceResult);
    }

    public SetAppRating(final Context context, final ResponseHandler responseHandler) {
        super(context, responseHandler);
    }

    @Override
    public String getOperationUri() {
        return OPERATION_URI;
    }
    
    /**
     * setStatus and setVersion must both be called before the parameters are built, because
     * getEntityParameters calls getValue on each of them directly.
     */
    public void setStatus(RateAppStatusType status) {
      this.status = status;
    }
    
    public void setVersion(RateAppCampaignVersion version) {
      this.version = version;
    }
    
    @Override
    protected Map<String, String> getEntityParameters() throws SerializationException {
      Map<String, String> entityParameters = super.getEntityParameters();
      
      // Status and version are sent as their integer values.
      entityParameters.put("status", Integer.toString(status.getValue()));      
      entityParameters.put("version", Integer.toString(version.getValue()));
      // A new random uuid is made on every call, so building the parameters twice sends two
      // different ids.
      entityParameters.put("uuid", UUID.randomUUID().toString());
      
      return entityParameters;       
    }

    @Override
    public void handleSerializedResponse(final WebServiceResult webServiceResult, final JSONObject serializedResponse) {
        super.handleSerializedResponse(webServiceResult, serializedResponse);

        // The response body is not read, so the handler gets only the result.
        if (responseHandler != null) {
            ((ResponseHandler)responseHandler).handleResponse(webServiceResult);
        }
    }
}
