/*
 * Fetches personal stats from the server as a raw JSON object. The request sends the device's
 * current time in epoch milliseconds as "today" and reports that it requires translation. When the
 * response arrives, the body is stored so getStatsJSON can return it later, then passed to the
 * handler if one was given.
 */
package com.ixmevel.callevel.web;

import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.core.exceptions.SerializationException;
import android.content.Context;

import com.ixmevel.callevel.logging.log.LogUtil;

import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

public class GetPersonalStats extends Request
{
    private static final String TAG = "GetPersonalStats";
    private static final String OPERATION_URI = "/deviceApi/getPersonalStats";
    private JSONObject statsJSON;

    public GetPersonalStats(Context context, ResponseHandler responseHandler)
    {
        super(context, responseHandler);
    }

    /**
     * With no handler, the result can only be read through getStatsJSON once the response has been
     * handled.
     */
    public GetPersonalStats(Context c)
    {
        super(c);
    }

    @Override
    public void handleSerializedResponse(WebServiceResult webServiceResult, JSONObject serializedResponse)
    {
        super.handleSerializedResponse(webServiceResult, serializedResponse);
        // The body is stored whatever the result code, so after a failure this holds whatever
        // body, or null, arrived.
        statsJSON = serializedResponse;
        
        if (responseHandler != null) {
            ((ResponseHandler)responseHandler).handleResponse(webServiceResult, statsJSON);
        }
        
        LogUtil.d(TAG, "handled serialized response for GetPersonalStats");
    }

    public JSONObject getStatsJSON() {
        return statsJSON;
    }
    
    @Override
    public String getOperationUri()
    {
        return OPERATION_URI;
    }
    
    @Override
    protected Map<String, String> getEntityParameters() throws SerializationException
    {
        Map<String, String> parameters = super.getEntityParameters();
        // Taken from the device clock at the moment the parameters are built, not when the request
        // was constructed.
        parameters.put("today", String.valueOf((new Date()).getTime()));
        return parameters;
    }

    @Override
    protected boolean requiresTranslation() {
        return true;
    }
    
    public interface ResponseHandler extends Request.ResponseHandler
    {
        void handleResponse(WebServiceResult result, JSONObject serializedResponse);
    }
}
