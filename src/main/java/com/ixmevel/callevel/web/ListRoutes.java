/*
 * Fetches a list of routes and converts the response into RKRoute objects for the handler. No
 * parameters are added beyond those of the base request. Each entry of the "routeList" array
 * supplies an id, name, distance and activity type for one RKRoute. The handler then receives the
 * result code and the list.
 */
package com.ixmevel.callevel.web;

import com.ixmevel.callevel.core.network.WebServiceResult;
import android.content.Context;

import com.ixmevel.callevel.routes.RKRoute;
import com.ixmevel.callevel.logging.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListRoutes extends Request
{
    private static final String TAG = "ListRoutes";    
    private static final String OPERATION_URI = "/tripget/listRoutes";

    public ListRoutes(Context context, ResponseHandler responseHandler)
    {
        super(context, responseHandler);
    }

    @Override
    public String getOperationUri()
    {
        return OPERATION_URI;
    }
    
    @Override
    public void handleSerializedResponse(WebServiceResult webServiceResult, JSONObject serializedResponse)
    {
        super.handleSerializedResponse(webServiceResult, serializedResponse);
    
        // With no handler the response is not parsed at all, because the routes are not kept on
        // this request.
        if(responseHandler != null)
        {
            ArrayList<RKRoute> routes = null;
        
            JSONArray routeArr = null;
            if(serializedResponse != null)
                routeArr = serializedResponse.optJSONArray("routeList");
        
            if(routeArr != null)
            {
                try
                {
                    // Presized to the array length, since each entry yields exactly one route when
                    // parsing succeeds.
                    routes = new ArrayList<RKRoute>(routeArr.length());
                    for(int i = 0; i < routeArr.length(); i++)
                    {
                        JSONObject routeObj = routeArr.getJSONObject(i);
                        RKRoute route = new RKRoute(routeObj.getLong("routeID"), routeObj.getString("name"), routeObj.getDouble("distance"), routeObj.getInt("activityType"));
                        routes.add(route);
                    }
                }
                catch(JSONException e)
                {
                    //Something went horribly wrong
                    LogUtil.w(TAG,"Caught exception",e);
                    // One bad entry discards every route parsed so far, so the handler gets null
                    // rather than a partial list. It also gets null when the body or "routeList"
                    // is missing.
                    routes = null;
                }
            }
        
            ((ResponseHandler)responseHandler).handleResponse(webServiceResult, routes);
        }
    }
    
    public interface ResponseHandler extends Request.ResponseHandler
    {
        void handleResponse(WebServiceResult result, List<RKRoute> routes);    
    }

}
