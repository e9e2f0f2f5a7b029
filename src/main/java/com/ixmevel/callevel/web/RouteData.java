/*
 * Fetches the detail data of one route by its id and hands it to the handler as an RKRouteData.
 * The id is sent as "routeID". On response, the "routeData" object, if present, is passed to the
 * RKRouteData constructor.
 */
package com.ixmevel.callevel.web;

import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.core.exceptions.SerializationException;
import android.content.Context;

import com.ixmevel.callevel.routes.RKRouteData;

import java.util.Map;

import org.json.JSONObject;

public class RouteData extends Request
{
    private static final String OPERATION_URI = "/tripget/routeData";
    /**
     * Set once in the constructor and used only when the parameters are built.
     */
    private long routeId;
    
    public RouteData(Context context, ResponseHandler responseHander, long routeId)
    {
        super(context, responseHander);
        this.routeId = routeId;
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
        parameters.put("routeID", String.valueOf(routeId));
        return parameters;
    }
    
    @Override
    public void handleSerializedResponse(WebServiceResult webServiceResult, JSONObject serializedResponse)
    {
        super.handleSerializedResponse(webServiceResult, serializedResponse);
    
        // With no handler nothing is parsed, since the result is not kept on this request.
        if(responseHandler != null)
        {
            JSONObject routeDataJson = null;
            if(serializedResponse != null)
                routeDataJson = serializedResponse.optJSONObject("routeData");
            
            RKRouteData routeData = null;
            // A missing body, or a "routeData" key that is missing or not an object, leaves
            // routeData null. The handler is still called with the result code.
            if(routeDataJson != null)
            {
                routeData = new RKRouteData(routeDataJson);
            }

            ((ResponseHandler)responseHandler).handleResponse(webServiceResult, routeData);
        }
    }

    public interface ResponseHandler extends Request.ResponseHandler
    {
        void handleResponse(WebServiceResult result, RKRouteData routeData);    
    }

}
