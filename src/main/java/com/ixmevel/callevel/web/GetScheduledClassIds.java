/*
 * Asks the server for the ids of the scheduled classes it knows, each with a web sync timestamp,
 * and reconciles them against the local database. On a successful response each returned id goes
 * into a map of id to timestamp. Every local id the server did not return is gathered into a set,
 * and any of those still active locally is first invalidated in the database. The map, the set and
 * a deserialization flag stay on the instance for the getters, and the map and flag are also
 * passed to the optional response handler when handling ends.
 */
package com.ixmevel.callevel.web;

import com.ixmevel.callevel.core.network.WebServiceResult;
import android.content.Context;

import com.ixmevel.callevel.coaching.ScheduledClass;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.google.common.collect.Lists;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetScheduledClassIds extends Request {
    private static final String TAG = "GetScheduledClassIds";

    /**
     * Set true only when the JSON response cannot be read, and then it travels with an
     * UnknownError result to the handler.
     */
    private boolean deserializationError = false;

    private static final String OPERATION_URI = "/deviceApi/getScheduledClassIds";

    /**
     * Filled only by handleSerializedResponse. A server id listed twice keeps the timestamp of its
     * last entry.
     */
    private final Map<Long, Date> scheduledClassIdSyncTimestampMap
                = new HashMap<Long, Date>();

    /**
     * Holds the local ids absent from the server response, whether or not they were active. It is
     * not passed to the handler and is exposed only by getInactiveOrUnknownClassIds.
     */
    private Set<Long> inactiveOrUnknownClassIds = new HashSet<Long>();

    public static interface ResponseHandler extends Request.ResponseHandler {
        public void handleResponse(WebServiceResult result,
                              Map<Long, Date> scheduledClassIdSyncTimestampMap,
                              boolean deserializationError);
    }

    public GetScheduledClassIds(Context context) {
        this(context, null);
    }

    public GetScheduledClassIds(Context context,
                                final ResponseHandler responseHandler) {
        super(context, responseHandler);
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
    public void handleSerializedResponse(WebServiceResult webServiceResult, JSONObject serializedResponse) {
        super.handleSerializedResponse(webServiceResult, serializedResponse);

        // Reconciliation runs only for a successful result with a body. Otherwise the handler gets
        // the result unchanged, with a false flag and a map that is empty on a first call.
        if (webServiceResult == WebServiceResult.Success && serializedResponse != null) {
            try {
              JSONArray classIdArray = serializedResponse.getJSONArray("scheduledClassIds");
              DatabaseManager db = DatabaseManager.openDatabase(context);
              List<Long> localClassIdList = db.getScheduledClassIds();
              List<ScheduledClass> localActiveClassList = db.getActiveScheduledClasses();
              // Holds the ids of locally active classes in a set, so each leftover id below is
              // checked in constant time.
              Set<Long> localActiveClassIdSet = new HashSet<Long>(Lists.transform(localActiveClassList, ScheduledClass.toIdFunction));
              long scheduledClassId;
              Date syncTimestampWeb;

              /* we're consuming localClassIdList here
               *
               * remove from local list ids retrieved from the server
               * put server ids in the map along with their sync timestamps
               *
               * when we are done, whatever remaining ids in localClassIdList
               * are unknown to the server
               */
              for (int i = 0; i < classIdArray.length(); i++) {
                  JSONObject jsonObject = classIdArray.getJSONObject(i);
                  // syncTimestampWeb is read as epoch milliseconds. A missing key or a non-numeric
                  // value throws JSONException, which ends the loop and leaves the map partly
                  // filled.
                  syncTimestampWeb = new Date(jsonObject.getLong("syncTimestampWeb"));
                  scheduledClassId = jsonObject.getLong("id");

                  // scheduledClassId is a primitive long, so this resolves to remove(Object) with
                  // a boxed Long and deletes the first matching value, not an index. Example:
                  // local [5, 7, 9] with server ids 7 and 9 leaves [5].
                  localClassIdList.remove(scheduledClassId);

                  scheduledClassIdSyncTimestampMap.put(scheduledClassId,
                                                       syncTimestampWeb);
              }

              /* invalidate remaining ids that are locally active, collect all of them */
              for (Long inactiveClassId : localClassIdList) {
                // Only ids that are still active locally are invalidated. Inactive ones are just
                // recorded.
                if (localActiveClassIdSet.contains(inactiveClassId)) {
                  db.invalidateClassById(inactiveClassId);
                }
                inactiveOrUnknownClassIds.add(inactiveClassId);
              }
            } catch (JSONException e) {
                LogUtil.e(TAG,
                        "Caught exception processing response to GetSchedulesClassIds",
                        e);
                // The failure reaches the handler as UnknownError with the flag set, even if some
                // ids were already put into the map.
                webServiceResult = WebServiceResult.UnknownError;
                deserializationError = true;
            } finally {
                // The finally block makes the handler run once whether parsing finished or failed.
                if (responseHandler != null) {
                    ((ResponseHandler)responseHandler).handleResponse(
                            webServiceResult,
                            scheduledClassIdSyncTimestampMap,
                            deserializationError);
                }
            }
        } else {
            if (responseHandler != null) {
                ((ResponseHandler)responseHandler).handleResponse(
                        webServiceResult,
                        scheduledClassIdSyncTimestampMap,
                        deserializationError);
            }
        }
    }

    public Set<Long> getInactiveOrUnknownClassIds() {
        return inactiveOrUnknownClassIds;
    }
}
