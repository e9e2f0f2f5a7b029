/*
 * Pulls notifications changed since the last notification sync time stored in RKPreferenceManager.
 * The reply's "notifications" array becomes notificationList and its "syncTimestamp" becomes
 * serverSyncTime. Both are passed to the handler, if one is set, and are exposed through getters.
 * The only constructor passes a null handler to the base class.
 */
package com.ixmevel.callevel.web;

import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.core.exceptions.SerializationException;
import com.ixmevel.callevel.core.exceptions.DeserializationException;
import android.content.Context;

import com.ixmevel.callevel.notification.old_Notification;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.logging.log.LogUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetNotifications extends Request {
    private static final String OPERATION_URI = "/deviceApi/pullNotifications";
    private static final String TAG = "PullNotifications";

    /**
     * Used for the preference lookup in getEntityParameters.
     */
    private final Context context;
    private List<old_Notification> notificationList;
    private Date serverSyncTime;

    /**
     * Class-specific {@link Request.ResponseHandler} extension for use with this Request.
     */
    public interface ResponseHandler extends Request.ResponseHandler {
        void handleResponse(WebServiceResult webServiceResult, List<old_Notification> notifications, Date syncDate);
    }

    public GetNotifications(Context contextIn) {
        super(contextIn, null);

        this.context = contextIn;
    }

    @Override
    public String getOperationUri() {
        return OPERATION_URI;
    }

    @Override
    protected Map<String, String> getEntityParameters() throws SerializationException {
        final Map<String, String> parameters = super.getEntityParameters();

        // Sends the stored sync time as epoch milliseconds, so the preference must return a
        // non-null Date.
        parameters.put("lastUpdate", String.valueOf(RKPreferenceManager.getInstance(context).getLastNotificationSyncTime().getTime()));

        return parameters;
    }

    @Override
    public void handleSerializedResponse(WebServiceResult webServiceResultIn, JSONObject serializedResponseIn) {
        super.handleSerializedResponse(webServiceResultIn, serializedResponseIn);

        // Reset before parsing, so after any response the list is never null; it stays empty when
        // the call failed or parsing threw.
        notificationList = new ArrayList<old_Notification>();
        if(webServiceResultIn == WebServiceResult.Success && null != serializedResponseIn) {
            try {
                // If the list parses but syncTimestamp is missing, the new list is kept while
                // serverSyncTime keeps its previous value, which is null the first time.
                this.notificationList = deserializeNotificationList(serializedResponseIn.getJSONArray("notifications"));
                this.serverSyncTime = new Date(serializedResponseIn.getLong("syncTimestamp"));
            } catch (DeserializationException e) {
                LogUtil.w(TAG, "Unable to deserialize response", e);
            } catch (JSONException e) {
                LogUtil.w(TAG, "Unable to deserialize response", e);
            }
        }

        // Call the response handler if we have one.
        if(null != responseHandler) {
            ((ResponseHandler)responseHandler).handleResponse(webServiceResultIn, notificationList, this.serverSyncTime);
        }
    }

    public List<old_Notification> getNotificationList() {
        return this.notificationList;
    }

    /**
     * Null until a response whose syncTimestamp parsed has been handled.
     */
    public Date getServerSyncTime() {
        return this.serverSyncTime;
    }
}
