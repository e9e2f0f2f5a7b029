/*
 * Pushes locally changed notifications, and the actions taken on them, to the device API, then
 * reads back the actionsTaken part of the reply. Both JSON objects are serialized into form fields
 * alongside the base-class parameters. On a response, the base class records the status and the
 * accepted-friends section is parsed. The constructor passes no handler, so responseHandler stays
 * null and the request reports itself as synchronous; the results are read through getFriendList
 * and getWebServiceResult.
 */
package com.ixmevel.callevel.web;

import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.core.exceptions.SerializationException;
import com.ixmevel.callevel.core.exceptions.DeserializationException;
import android.content.Context;

import com.ixmevel.callevel.logging.log.LogUtil;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushNotifications extends Request {
    private static final String TAG = PushNotifications.class.getSimpleName();

    private static final String OPERATION_URI = "/deviceApi/pushNotifications";
    private final Context context;
    private JSONObject actionsTaken;
    private JSONObject notificationsChanged;
    private static final String jsonResponseFriendsAccepted = "acceptedFriendRequests";
    /**
     * Replaced with a new list on every response, so it holds only the latest reply's entries; it
     * is null until a response has been handled.
     */
    private List<JSONObject> friendList;

    public PushNotifications(Context context, JSONObject notificationsChanged, JSONObject actionsTaken) {
        super(context, null);
        this.context = context;
        this.actionsTaken = actionsTaken;
        this.notificationsChanged = notificationsChanged;
    }

    @Override
    public String getOperationUri() {
        return OPERATION_URI;
    }

    @Override
    protected Map<String, String> getEntityParameters() throws SerializationException {
        Map<String, String> entityParameters = super.getEntityParameters();

        // Add the notifications and the actions to be pushed to the server
        entityParameters.put("notificationsChanged", !(notificationsChanged instanceof JSONObject) ? notificationsChanged.toString() : JSONObjectInstrumentation.toString(notificationsChanged));
        entityParameters.put("actionsTaken", !(actionsTaken instanceof JSONObject) ? actionsTaken.toString() : JSONObjectInstrumentation.toString(actionsTaken));

        return entityParameters;
    }

    @Override
    public void handleSerializedResponse(WebServiceResult webServiceResult, JSONObject serializedResponse) {
        super.handleSerializedResponse(webServiceResult, serializedResponse);
        // Reset before parsing, so a failed or unsuccessful reply leaves an empty list rather than
        // the previous reply's entries.
        friendList = new ArrayList<JSONObject>();  // Array to store each friends information
        Map<String, Object> result = new HashMap<String, Object>();

        // Parsing is attempted only on Success with a non-null body; otherwise result stays an
        // empty map and friendList stays empty.
        if(webServiceResult == WebServiceResult.Success && serializedResponse != null) {
            try {
                // Extract the friends who's friend request were accepted
                friendList = deserializeActionsTakenList(serializedResponse.getJSONObject("actionsTaken"));
                result.put("friendList", friendList);
            } catch (DeserializationException e) {
                LogUtil.w(TAG, "Unable to deserialize response", e);
            } catch (JSONException e) {
                LogUtil.w(TAG, "Unable to deserialize response", e);
            }
        }

        if(responseHandler != null) {
            ((ResponseHandler)responseHandler).handleResponse(webServiceResult, result);
        }

    }

    public List<JSONObject> getFriendList() {
        return friendList;
    }

    protected List<JSONObject> deserializeActionsTakenList(JSONObject serializedActionsTakenList) throws DeserializationException {
        friendList = new ArrayList<JSONObject>();

        // A missing acceptedFriendRequests key is not an error: the fresh empty list is returned.
        if(serializedActionsTakenList.has(jsonResponseFriendsAccepted)) {
            try {
                JSONArray serializedAcceptedFriendList = serializedActionsTakenList.getJSONArray(jsonResponseFriendsAccepted);

                for(int i = 0; i < serializedAcceptedFriendList.length(); i++) {
                }
            }
            catch (JSONException e) {
                // JSON and argument errors are wrapped, so callers handle a single checked
                // DeserializationException type.
                throw new DeserializationException("Cound not parse response.", e);
            }
            catch (IllegalArgumentException e) {
                throw new DeserializationException("Cound not parse response.", e);
            }
        }
        return friendList;
    }

    /**
     * The result map holds the list under the key friendList only when parsing succeeded, and is
     * empty otherwise.
     */
    public interface ResponseHandler extends Request.ResponseHandler {
        void handleResponse(WebServiceResult webServiceResult, Map<String, Object> result);
    }
}
