/*
 * Asks the server which activities were added, modified or deleted since the lastSyncTime stored
 * in shared preferences, and also reads two batch-size limits from the response. There is no
 * response handler: callers read the results through the getters after handleSerializedResponse
 * has run. Before a successful parse, and after any parse failure, both sizes are -1 and both
 * lists are empty. If the base headers fail with InvalidCredentialsException, the request is still
 * built, using an empty header map.
 */
package com.ixmevel.callevel.web;

import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.core.network.InvalidCredentialsException;
import com.ixmevel.callevel.core.exceptions.SerializationException;
import com.ixmevel.callevel.api.TripSummary;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetActivityIds extends Request {
    private static final String TAG = "GetActivityIds";

    private static final String OPERATION_URI = "/tripget/getActivityIds";

    private int maxTripBatchSize;
    private int maxTripBatchSizeWithoutPoints;
    private List<TripSummary> addedOrModifiedActivityIds;
    private List<TripSummary> deletedActivityIds;
    /**
     * Read once at construction; a missing preference gives 0, so the epoch is sent as the last
     * sync time.
     */
    private final long lastSyncTime;

    public GetActivityIds(Context context) {
        super(context, null);

        // -1 marks a limit not yet received from the server.
        maxTripBatchSize = -1;
        maxTripBatchSizeWithoutPoints = -1;
        addedOrModifiedActivityIds = new ArrayList<TripSummary>();
        deletedActivityIds = new ArrayList<TripSummary>();

        lastSyncTime = PreferenceManager.getDefaultSharedPreferences(context).getLong("lastSyncTime", 0);
    }

    public String getOperationUri() {
        return OPERATION_URI;
    }

    public void handleSerializedResponse(WebServiceResult webServiceResult, JSONObject result){
        super.handleSerializedResponse(webServiceResult,result);

        if(webServiceResult == WebServiceResult.Success && result != null){
            try{
                // If any of the four keys is missing, the catch below resets all four fields, so a
                // partly filled result is never left behind.
                maxTripBatchSize = (int)result.getInt("maxTripBatchSize");
                maxTripBatchSizeWithoutPoints = (int)result.getInt("maxTripBatchSizeWithoutPoints");
                addedOrModifiedActivityIds = deserializeIdArray(result.getJSONArray("addedOrModifiedActivityIds"));
                deletedActivityIds = deserializeIdArray(result.getJSONArray("deletedActivityIds"));
            }catch(JSONException ex){
                Log.e(TAG,"Error parsing web service response",ex);

                //Value resets
                maxTripBatchSize = -1;
                maxTripBatchSizeWithoutPoints = -1;
                addedOrModifiedActivityIds = new ArrayList<TripSummary>();
                deletedActivityIds = new ArrayList<TripSummary>();
            }catch(ParseException ex){
                Log.w(TAG, "Error parsing web service response",ex);
                //Value resets
                maxTripBatchSize = -1;
                maxTripBatchSizeWithoutPoints = -1;
                addedOrModifiedActivityIds = new ArrayList<TripSummary>();
                deletedActivityIds = new ArrayList<TripSummary>();
            }
        }


    }

    /**
     * Each entry must have "id" and "syncTimestampWeb" or getLong/getString throws; "startTime" is
     * optional and parsed as local time, while syncTimestampWeb is parsed as UTC.
     */
    private List<TripSummary> deserializeIdArray(JSONArray array) throws JSONException, ParseException {
        List<TripSummary> result = new ArrayList<TripSummary>();

        for(int i=0;i<array.length();++i){
            JSONObject from = array.getJSONObject(i);

            Date startTime = null;
            if(from.has("startTime")) {
                startTime = createLocaltimeDateFormat().parse(from.getString("startTime"));
            }

            Date syncTimestampWeb = null;
            String stringSyncTimestampWeb = from.getString("syncTimestampWeb");
            // Blank text or the literal "null" yields a null timestamp; a JSON null read through
            // getString comes back as the text "null", hence the case-insensitive check.
            if(stringSyncTimestampWeb != null && stringSyncTimestampWeb.trim().length() > 0
                    && !stringSyncTimestampWeb.equalsIgnoreCase("null")) { 
                syncTimestampWeb = createUtcDateFormat().parse(stringSyncTimestampWeb);
            }

            TripSummary info = new TripSummary(from.getLong("id"), syncTimestampWeb, startTime);

            result.add(info);
        }

        return result;
    }

    protected Map<String, String> getEntityParameters() throws SerializationException{
        Map<String, String> entityParams = super.getEntityParameters();

        // The stored millis are formatted with the UTC pattern, so a value of 0 becomes the UTC
        // epoch date.
        entityParams.put("lastSyncTime", createUtcDateFormat().format(new Date(lastSyncTime)));

        return entityParams;
    }

    @Override
    protected Map<String, String> getHeaders() throws InvalidCredentialsException {
        Map<String, String> headers;
        // Missing credentials are swallowed here, so the request proceeds with no base headers
        // instead of failing.
        try {
            headers = super.getHeaders();
        } catch (InvalidCredentialsException e) {
            headers = new HashMap<String, String>();
        }
        return headers;
    }
    
    public int getMaxTripBatchSize() {
        return maxTripBatchSize;
    }

    public int getMaxTripBatchSizeWithoutPoints() {
        return maxTripBatchSizeWithoutPoints;
    }

    /**
     * Returns the live list, not a copy, so changes by the caller are visible here too.
     */
    public List<TripSummary> getAddedOrModifiedActivityIds() {
        return addedOrModifiedActivityIds;
    }

    public List<TripSummary> getDeletedActivityIds() {
        return deletedActivityIds;
    }
}
