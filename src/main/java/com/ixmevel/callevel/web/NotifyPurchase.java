/*
 * Reports a store purchase to the web service by sending its signed data and signature. It then
 * saves the user settings returned by the server and passes the notification id, product type and
 * purchase state to the handler. setSignedData and setSignature must be called before
 * getEntityParameters builds the request. setStartId supplies a value that is only echoed back to
 * the handler and never sent.
 */
package com.ixmevel.callevel.web;

import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.core.exceptions.SerializationException;
import android.content.Context;
import android.util.Log;

import com.ixmevel.callevel.billing.BillingPurchaseState;
import com.ixmevel.callevel.billing.ProductType;
import com.ixmevel.callevel.settings.RKUserSettings;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NotifyPurchase extends Request {

    private static final String TAG = "NotifyPurchase";
    private static final String OPERATION_URI = "/deviceApi/androidPurchase";

    private String signedData;
    private String signature;
    /**
     * startId is not part of the request; it is handed back unchanged in handleResponse.
     */
    private int startId;
    
    public interface ResponseHandler extends Request.ResponseHandler
    {
        public void handleResponse(WebServiceResult webServiceResult, String notificationId, int startId, ProductType productType, BillingPurchaseState purchaseState);
    }
    
    
    public NotifyPurchase(Context context, ResponseHandler responseHandler)
    {
        super(context, responseHandler);
    }

    @Override
    public String getOperationUri()
    {
        return OPERATION_URI;
    }

    @Override
    protected Map<String,String> getEntityParameters() throws SerializationException
    {
        Map<String, String> entityParameters = super.getEntityParameters();
        
        // add signed data and signature to the request parameters
        entityParameters.put("signedData", signedData);
        entityParameters.put("signature", signature);

        return entityParameters;
    }

    @Override
    public void handleSerializedResponse(WebServiceResult webServiceResult, JSONObject serializedResponse)
    {
        // The base handleSerializedResponse is not called here. The handler is invoked only when
        // every step below succeeds, so a null response, missing settings or a parse error
        // produces no callback.
        if(serializedResponse != null)
        {
            String notificationId;
            ProductType productType;
            BillingPurchaseState purchaseState;

            // optString returns an empty string when the key is absent, and the length test below
            // treats that as no settings.
            String settingsJSONStr = serializedResponse.optString("userSettings");
            
            if(settingsJSONStr != null && settingsJSONStr.length() > 0)
            {
                try
                {
                    JSONObject settingsJSON = new JSONObject(settingsJSONStr);
                    // All three fields are read before the settings are saved, so a response
                    // missing any of them saves nothing.
                    notificationId = serializedResponse.getString("notificationId");
                    // look up the product type from the store product id
                    productType = ProductType.Companion.fromId(serializedResponse.getString("productId"));
                    // valueOf needs purchaseState to match a BillingPurchaseState constant name
                    // exactly.
                    purchaseState = BillingPurchaseState.valueOf(serializedResponse.getString("purchaseState"));
                    
                    // The org.json object is serialized again and parsed with Gson because
                    // saveUserSettings takes a Gson JsonObject.
                    RKUserSettings.saveUserSettings(context, com.google.gson.JsonParser.parseString(settingsJSON.toString()).getAsJsonObject());

                    ((ResponseHandler)responseHandler).handleResponse(webServiceResult, notificationId, startId, productType, purchaseState);
                } 
                catch (JSONException e)
                {
                    Log.w(TAG, "Exception caught", e);
                }
            }
        }
    }
    
    
    
    public void setSignedData(String signedData)
    {
        this.signedData = signedData;
    }

    public void setSignature(String signature)
    {
        this.signature = signature;
    }

    public void setStartId(int startId)
    {
    	this.startId = startId;
    }
}
