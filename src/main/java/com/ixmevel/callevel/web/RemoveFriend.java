/*
 * Asks the device API to remove a friend. The friend's id is sent as the userId form parameter
 * together with the base-class fields. The reply status is recorded and forwarded to the optional
 * handler.
 */
package com.ixmevel.callevel.web;

import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.core.exceptions.SerializationException;
import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

/** Remove friends request */
public class RemoveFriend extends Request {

    private static final String TAG = "RemoveFriends";

    public static final String OPERATION_URI = "/deviceApi/friendRemove";
    /**
     * Stays 0 when the two-argument constructor is used, and 0 is then the value sent.
     */
    private long friendRkId;

    public RemoveFriend(Context context, ResponseHandler responseHandler) {
        super(context, responseHandler);
    }

    public RemoveFriend(Context context, long friendId, ResponseHandler responseHandler) {
        this(context, responseHandler);
        this.friendRkId = friendId;
    }

    @Override
    public String getOperationUri() {
        return OPERATION_URI;
    }

    @Override
    protected Map<String, String> getEntityParameters() throws SerializationException {
        Map<String, String> entityParameters = super.getEntityParameters();
        // Sent as decimal text; for example 12345 becomes "12345".
        entityParameters.put("userId", Long.toString(friendRkId));
        return entityParameters;
    }

    @Override
    public void handleSerializedResponse(WebServiceResult webServiceResult, JSONObject serializedResponse) {
        super.handleSerializedResponse(webServiceResult, serializedResponse);

        // Only the status reaches the handler; the response body is not read here.
        if (responseHandler != null){
            ((ResponseHandler)responseHandler).handleResponse(webServiceResult);
        }
    }

    public interface ResponseHandler extends Request.ResponseHandler {
        public void handleResponse(WebServiceResult webServiceResult);
    }

}
