/*
 * Sends a request to clear the device's push notification token on the server, adding two fixed
 * flag parameters to the base parameters. On a successful result it removes the stored
 * registration id from the default shared preferences, then passes the result to the caller's
 * handler if one was given.
 */
package com.ixmevel.callevel.web;

import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.core.exceptions.SerializationException;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Map;

import org.json.JSONObject;

public class ClearPushNotificationToken extends Request{
    private static final String OPERATION_URI = "/deviceApi/clearPushNotificationToken";

    public interface ResponseHandler extends Request.ResponseHandler{
        void handleResponse(WebServiceResult result);
    }

    public ClearPushNotificationToken(Context context,ResponseHandler responseHandler){
        super(context,responseHandler);
    }

    @Override
    public String getOperationUri(){
        return OPERATION_URI;
    }

    @Override
    public void handleSerializedResponse(WebServiceResult webServiceResult, JSONObject result){
        if(WebServiceResult.Success.equals(webServiceResult)){
            //Setup shared preferences
            SharedPreferences sharedPrefs =  PreferenceManager.getDefaultSharedPreferences(context);
            // Removal happens only on Success, so a failed call leaves the stored id in place;
            // commit() writes synchronously before the handler runs.
            sharedPrefs.edit().remove("PrefC2DMRegId").commit();
        }
        // The handler is optional; the cast holds because the constructor accepts only this
        // class's ResponseHandler.
        if(responseHandler != null){
            ((ClearPushNotificationToken.ResponseHandler)responseHandler).handleResponse(webServiceResult);
        }
    }

    @Override
    protected Map<String, String> getEntityParameters() throws SerializationException{
        Map<String, String> entityParams = super.getEntityParameters();
        // Both values are fixed literals sent on every call.
        entityParams.put("targetDeviceType","1");
        entityParams.put("isGCM","1");

        return entityParams;
    }

}
