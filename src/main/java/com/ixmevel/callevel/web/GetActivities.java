/*
 * Requests activities by id, optionally with their points, and turns the "activities" array in the
 * response into a list of trips. The list is kept for getTripList and also passed to the handler.
 * With a null or empty id list no id parameters are added and generateEntity returns null instead
 * of a body.
 */
package com.ixmevel.callevel.web;

import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.core.exceptions.SerializationException;
import com.ixmevel.callevel.core.exceptions.DeserializationException;
import android.content.Context;
import android.util.Log;

import com.ixmevel.callevel.model.Trip;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetActivities extends Request {
    private static final String TAG = "GetActivities";

    private static final String OPERATION_URI = "/tripget/getActivities";

    private final List<Long> idList;
    private final int includePoints;
    private List<Trip> tripList;

    public interface ResponseHandler extends Request.ResponseHandler {

        public void handleResponse(WebServiceResult result, List<Trip> tripList);
    }

    public GetActivities(Context context, ResponseHandler responseHandler, final List<Long> idList, final boolean includePoints) {
        super(context, responseHandler);
        this.idList = idList;
        // Stored as 1 or 0 because it is sent as a numeric string parameter.
        this.includePoints = includePoints ? 1 : 0;
    }

    public String getOperationUri() {
        return OPERATION_URI;
    }

    public void handleSerializedResponse(WebServiceResult webServiceResult, JSONObject result){
        super.handleSerializedResponse(webServiceResult,result);

        //default value
        tripList = new ArrayList<Trip>();
        // The list starts empty and stays empty on a non-Success result or null body, so the
        // handler gets an empty list there and null only when parsing fails.
        if(webServiceResult == WebServiceResult.Success && result != null){
            try{
                // A missing "activities" key throws JSONException and takes the null path below.
                tripList = deserializeActivityArray(result.getJSONArray("activities"));
            }catch(JSONException ex){
                Log.w(TAG,"Caught exception processing pushActivities response",ex);
                tripList = null;
            } catch (DeserializationException e) {
                Log.w(TAG,"Caught exception processing pushActivities response", e);
                tripList = null;
            }
        }

        if(responseHandler != null){
            ((ResponseHandler)responseHandler).handleResponse(webServiceResult, tripList);
        }
    }

    public List<Trip> getTripList() {
        return this.tripList;
    }

    @Override
    protected Map<String, String> getEntityParameters() throws SerializationException {
        final Map<String, String> entityParams = super.getEntityParameters();

        // includePoints is only sent together with the ids, never on its own.
        if (idList != null && !idList.isEmpty()) {
            entityParams.put("includePoints", Integer.toString(includePoints));
            entityParams.put("activityIds", new JSONArray(idList).toString());
        }

        return entityParams;
    }

    @Override
    public HttpEntity generateEntity() throws SerializationException {
        // The same null-or-empty check as getEntityParameters decides whether any entity is built.
        return (idList == null || idList.isEmpty() ? null : super.generateEntity());
    }
}
