/*
 * Asks the server which goals changed since the last goal sync time stored in preferences. It
 * turns the reply into a map from goal UUID to last update time. The map is built only on a
 * Success result with a body, and JSON or UUID parse errors are logged rather than thrown. After
 * that the handler, if set, is called with whatever map is held, which may be null.
 */
package com.ixmevel.callevel.web;

import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.core.exceptions.SerializationException;
import android.content.Context;

import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.logging.log.LogUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This WS method fetches the last update times of the user's goals.
 *
 */
public class GetUpdatedGoalIds extends Request {
    //region - Fields
    private static final String OPERATION_URI = "/deviceApi/getUpdatedGoalIds";
    private static final String TAG = "GetUpdatedGoalIds";

    /**
     * Null until a response's goals array is found; a fresh map is made for each such response, so
     * entries from an earlier response do not carry over.
     */
    private Map<UUID, Date> lastUpdateMap;
    //endregion

    //region - Interfaces

    /**
     * Class-specific {@link Request.ResponseHandler} extension for use with this Request.
     */
    public interface ResponseHandler extends Request.ResponseHandler {
        void handleResponse(final WebServiceResult webServiceResult,
                            final Map<UUID, Date> responseMap);
    }
    //endregion

    //region - Object lifecycle
    public GetUpdatedGoalIds(Context contextIn, ResponseHandler responseHandlerIn) {
        super(contextIn, responseHandlerIn);
    }

    public GetUpdatedGoalIds(Context contextIn) {
        super(contextIn);
    }

    @Override
    public void handleSerializedResponse(final WebServiceResult webServiceResultIn, final JSONObject serializedResponseIn) {
        super.handleSerializedResponse(webServiceResultIn, serializedResponseIn);

        // Try to parse the response.
        if(webServiceResultIn == WebServiceResult.Success && null != serializedResponseIn) {
            try {
                final JSONArray goals = serializedResponseIn.getJSONArray("goals");

                // Created only after the goals array is read, so a missing array keeps the
                // previous map, or null; a failure partway through leaves a partly filled map.
                this.lastUpdateMap = new HashMap<UUID, Date>();
                for(int i = 0; i < goals.length(); i++) {
                    final JSONObject goalJSON = goals.getJSONObject(i);
                    // With duplicate UUIDs the last entry's date wins, and lastUpdate is read as
                    // epoch milliseconds.
                    this.lastUpdateMap.put(UUID.fromString(goalJSON.getString("uuid")), new Date(goalJSON.getLong("lastUpdate")));
                }
            } catch (JSONException e) {
                LogUtil.w(TAG, "Cound not parse response.", e);
            } catch (IllegalArgumentException e) {
                // The UUID string was invalid.
                LogUtil.w(TAG, "Cound not parse response; invalid UUID string.", e);
            }
        }

        // Call the response handler if we have one.
        if(null != responseHandler) {
            ((ResponseHandler)responseHandler).handleResponse(webServiceResultIn, this.lastUpdateMap);
        }
    }

    public Map<UUID, Date> getLastUpdateMap() {
        return this.lastUpdateMap;
    }
    //endregion

    //region - Request methods
    @Override
    public String getOperationUri() {
        return OPERATION_URI;
    }

    @Override
    protected Map<String, String> getEntityParameters() throws SerializationException {
        Map<String, String> parameters = super.getEntityParameters();

        // The stored sync time is sent as epoch milliseconds, so getLastGoalSyncTime must not
        // return null.
        parameters.put("lastSyncTime", String.valueOf(RKPreferenceManager.getInstance(context).getLastGoalSyncTime().getTime()));

        return parameters;
    }
    //endregion
}
