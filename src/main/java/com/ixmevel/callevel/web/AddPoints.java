/*
 * Sends a batch of trip points to the server and reports the outcome back through a typed
 * callback. The request body carries the trip ID and the points, serialized to a JSON array string
 * under "path". While the parameters are built, the local point IDs are collected in send order.
 * handleSerializedResponse then hands that ID list to the handler along with the server's trip ID
 * and point count, so the caller can match the server's answer to the points it sent.
 */
package com.ixmevel.callevel.web;

import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.core.exceptions.SerializationException;
import android.content.Context;
import com.ixmevel.callevel.trips.model.TripPoint;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.api.serialization.HistoricalTripSerializer;
import com.google.gson.Gson;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request class for adding points to a trip
 */
public class AddPoints extends Request {
    public static final String OPERATION_URI = "/trippost/addpoints";
    private static final String TAG = "AddPoints";
    private List<TripPoint> pointList;
    private long externalTripId;
    /**
     * Holds the handler typed as this class's own interface, so handleResponse can be called with
     * the extra arguments without a cast.
     */
    private ResponseHandler responseHandler;
    /**
     * Filled only inside getEntityParameters, so it stays empty until the parameters have been
     * built.
     */
    private List<Long> pointIdList;    //List of point IDs used for callback

    public interface ResponseHandler extends Request.ResponseHandler {
        abstract void handleResponse(WebServiceResult status, long externalTripId, int numberOfPointsAdded, List<Long> pointIdList);
    }

    public AddPoints(Context context, ResponseHandler rh, List<TripPoint> pointList, long externalTripId) {
        super(context, rh);
        this.pointList = pointList;
        this.responseHandler = rh;
        this.externalTripId = externalTripId;
        // Starts empty, with capacity sized to the point list; the IDs are added later, in the
        // same order as pointList.
        this.pointIdList = new ArrayList<Long>(pointList.size());
    }

    @Override
    protected Map<String, String> getEntityParameters() throws SerializationException {
        Map<String,String> parameterMap= super.getEntityParameters();

        parameterMap.put("tripID", String.valueOf(externalTripId));
        
        for(TripPoint tp : this.pointList) {
            // Appends on every call, so each time the parameters are built, the point IDs are
            // added again after any already present.
            pointIdList.add(tp.getPointID());
        }

        Gson gson = new Gson();
        JsonArray points = HistoricalTripSerializer.serializePointList(pointList);

        parameterMap.put("path", gson.toJson(points));

        return parameterMap;
    }

    //Interface overrides
    public String getOperationUri() {
        return OPERATION_URI;
    }

    public void handleSerializedResponse(WebServiceResult status, JSONObject data) {
        super.handleSerializedResponse(status, data);

        // -1 is the "no value" marker the handler receives for any non-Success status, a null body
        // or a parse failure.
        long externalTripId = -1;
        int numberOfPointsAdded = -1;

        if(status == WebServiceResult.Success && data != null) {
            try {
                externalTripId = data.getLong("tripID");
                numberOfPointsAdded = data.getInt("numPoints");
            } catch(JSONException je) {
                LogUtil.w(TAG, "Caught exception processing addPoints response", je);
                //Invalidate the trip ID and point count on a parse failure
                externalTripId = -1;
                numberOfPointsAdded = -1;
            }
        }

        if(responseHandler != null) {
            // The point ID list is passed whatever the status, so the caller can tell which points
            // the result refers to even on failure.
            responseHandler.handleResponse(status, externalTripId, numberOfPointsAdded, this.pointIdList);
        }
    }
}
