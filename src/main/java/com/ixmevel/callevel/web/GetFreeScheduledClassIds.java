/*
 * Fetches the IDs of free scheduled classes, each with its last web sync time. On Success, each
 * "scheduledClassIds" entry becomes a map entry from its "id" to a Date built from
 * "syncTimestampWeb". A parse failure turns the result into UnknownError and sets the
 * deserialization flag. Both the map and the flag are exposed through getters and passed to the
 * optional handler, whatever the outcome.
 */
package com.ixmevel.callevel.web;

import com.ixmevel.callevel.core.network.WebServiceResult;
import android.content.Context;

import com.ixmevel.callevel.logging.log.LogUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Get IDs for free Scheduled Classes on the server.
 *
 */
@Deprecated
public final class GetFreeScheduledClassIds extends Request {
    private static final String OPERATION_URI = "/deviceApi/getFreeScheduledClassIds";
    private static final String TAG = "GetFreeScheduledClassIds";
    
    /**
     * Created once per request and filled only by handleSerializedResponse.
     */
    private final Map<Long, Date> scheduledClassIdSyncTimestampMap = new HashMap<Long, Date>();
    /**
     * True only after a JSONException during parsing; callers can use it to tell a bad body from a
     * plain error status.
     */
    private boolean deserializationError = false;
    private Date desiredStartDate;
    
    public interface ResponseHandler extends Request.ResponseHandler {
        abstract void handleResponse(
        		WebServiceResult status,
        		Map<Long, Date> scheduledClassIdSyncTimestampMap,
        		boolean deserializationError);
    }
    
    public GetFreeScheduledClassIds(Context context) {
        super(context, null);
    }

    public GetFreeScheduledClassIds(Context context, ResponseHandler rh) {
        super(context, rh);
    }
    
    @Override
    public String getOperationUri() {
        return OPERATION_URI;
    }
    
    public Map<Long, Date> getScheduledClassIdSyncTimestampMap() {
        return scheduledClassIdSyncTimestampMap;
    }

    public boolean isDeserializationError() {
        return deserializationError;
    }
    
    @Override
    public void handleSerializedResponse(WebServiceResult jsonStatus, JSONObject jsonData) {
        // Runs before the status is checked. The handler below reads the inherited
        // webServiceResult field rather than jsonStatus, so the UnknownError override made in the
        // catch reaches it.
        super.handleSerializedResponse(jsonStatus, jsonData);

        // Handle response from /deviceApi/getFreeScheduledClassIds.
        // If the scheduled class IDs could not be read from the
        // response object, a deserializationError would occur and result value of
        // UnknownError would be passed to handleResponse().
        if (jsonStatus == WebServiceResult.Success && jsonData != null) {
            try {
                final JSONArray scheduledClassIdsJSON = jsonData.getJSONArray("scheduledClassIds");
                for (int i = 0; i < scheduledClassIdsJSON.length(); ++i) {
                    final JSONObject scheduledClassIdJSON = scheduledClassIdsJSON.getJSONObject(i);
                    // syncTimestampWeb is read as epoch milliseconds for new Date(long). A
                    // repeated id replaces the earlier entry.
                    scheduledClassIdSyncTimestampMap.put(
                                scheduledClassIdJSON.getLong("id"),
                                new Date(scheduledClassIdJSON.getLong("syncTimestampWeb")));
                }
            } catch (final JSONException e) {
                // Log error, set webServiceResult to WebServiceResult.UnknownError.
                LogUtil.e(TAG, "Caught exception processing response for GetFreeScheduledClassIds", e);
                // Parsing failure overrides the result. Entries put before the failing element
                // stay in the map.
                webServiceResult = WebServiceResult.UnknownError;
                deserializationError = true;
            } finally {
                // The finally block guarantees the handler runs exactly once on this branch,
                // whether parsing succeeded or threw.
                if (responseHandler != null) {
                    ((ResponseHandler)responseHandler).handleResponse(webServiceResult,
                            scheduledClassIdSyncTimestampMap, deserializationError);
                }
            }
        } else {
            // Invoke user defined response handler.
            if (responseHandler != null) {
                ((ResponseHandler)responseHandler).handleResponse(webServiceResult,
                        scheduledClassIdSyncTimestampMap, deserializationError);
            }
        } // end if
    }

    public Date getDesiredStartDate() {
        return desiredStartDate;
    }
    
    /**
     * Stored only for callers to read back; none of the request code shown here reads it.
     */
    public void setDesiredStartDate(Date desiredStartDate) {
        this.desiredStartDate = desiredStartDate;
    }

}
