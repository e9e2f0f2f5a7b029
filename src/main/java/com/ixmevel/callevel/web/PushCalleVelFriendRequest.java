/*
 * Sends a friend request to the device API. The caller's friendsInfo string is added as a form
 * parameter on top of the shared base-class fields. When the server reply arrives, the base class
 * records the status before it is passed on to the optional handler.
 */
package com.ixmevel.callevel.web;

import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.core.exceptions.SerializationException;
import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

/** Requests send friend request to CalleVel friend */
public class PushCalleVelFriendRequest extends Request {

    private static final String TAG = PushCalleVelFriendRequest.class.getSimpleName();

    public static final String OPERATION_URI = "/deviceApi/friendRequest";
    private String friendsInfo;

    public PushCalleVelFriendRequest(Context context, String friendsInfo, ResponseHandler responseHandler) {
        super(context, responseHandler);
        this.friendsInfo = friendsInfo;
    }

    @Override
    public String getOperationUri() {
        return OPERATION_URI;
    }

    @Override
    protected Map<String, String> getEntityParameters() throws SerializationException {
        Map<String, String> entityParameters = super.getEntityParameters();
        // The string is sent as given, with no encoding beyond the form encoding that
        // generateEntity applies to every field.
        entityParameters.put("friendsInfo", friendsInfo);
        return entityParameters;
    }

    @Override
    public void handleSerializedResponse(WebServiceResult webServiceResult, JSONObject serializedResponse) {
        super.handleSerializedResponse(webServiceResult, serializedResponse);

        // A null handler makes the request synchronous per isSynchronous, so the status can then
        // only be read through getWebServiceResult.
        if (responseHandler != null){
            ((ResponseHandler)responseHandler).handleResponse(webServiceResult);
        }
    }

    /**
     * Callbacks receive only the result status; the response body is not passed on.
     */
    public interface ResponseHandler extends Request.ResponseHandler {
        public void handleResponse(WebServiceResult webServiceResult);
    }

}
