package com.ixmevel.callevel.web;

import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.core.exceptions.SerializationException;
import android.content.Context;
import android.util.Log;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a set of user settings to the server as one JSON text parameter.
 */
public class SetUserSettings extends Request {

	public static final String OPERATION_URI = "/deviceApi/setUserSettings";
	private static final String TAG = "SetUserSettings";
	
	private JSONObject updatedSettings;

	public interface ResponseHandler extends Request.ResponseHandler {
		/**
		 * Called when a response is received from the server
		 * @param result the summary of the response from the server
		 */
		public void handleResponse(WebServiceResult result);
	}
	
	/**
	 * Adds to whichever object is current. After updateSettings, this writes into the caller's
	 * object. Values are always stored as strings.
	 */
	public void updateSetting(String name, String value) {
		try {
			updatedSettings.put(name, value);
		} catch (JSONException e) {
			Log.e(TAG, "Problem adding setting: " + name);
		}
	}
	
	/**
	 * Replaces everything added so far; no merge is done.
	 */
	public void updateSettings(JSONObject jsonObj) {
		updatedSettings = jsonObj;
	}
	

	/**
	 * Constructs a new request.
	 * @param ctx the context, must not be null
	 * @param responseHandler the response handler, or null if the caller is not
	 * interested in being notified of the results of the request.
	 */
	public SetUserSettings(Context ctx, ResponseHandler responseHandler) {
		super(ctx, responseHandler);
		
		// Starts empty, so a request with no updates sends "{}".
		updatedSettings = new JSONObject();
	}	

	@Override
	public String getOperationUri() {
		return OPERATION_URI;
	}

	@Override
	protected Map<String, String> getEntityParameters()
			throws SerializationException {
		Map<String, String> params = super.getEntityParameters();
		// The whole settings object goes out as the text of a single parameter.
		params.put("userSettings", updatedSettings.toString());
		return params;
	}

	@Override
	public void handleSerializedResponse(WebServiceResult result, JSONObject response) {
		super.handleSerializedResponse(result, response);	
		if (responseHandler != null) {
			((ResponseHandler)responseHandler).handleResponse(result);
		}
	}
}
