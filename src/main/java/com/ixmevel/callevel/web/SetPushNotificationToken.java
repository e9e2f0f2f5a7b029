/*
 * Sends the device's push registration id to the server with fixed device-type and GCM flag
 * parameters, and on a Success result stores that id in the default shared preferences before
 * notifying the handler. setRegistrationId must be called before the parameters are built, because
 * the field starts as null and is sent as is.
 */
package com.ixmevel.callevel.web;

import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.core.exceptions.SerializationException;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Map;

import org.json.JSONObject;

public class SetPushNotificationToken extends Request {

	private static final String OPERATION_URI = "/deviceApi/setPushNotificationToken";
	private static final String TAG = "SetPushNotificationToken";

	private String registrationId;

	public interface ResponseHandler extends Request.ResponseHandler {
		/**
		 * Called when a response is received from the server
		 * @param result the summary of the response from the server
		 */
		public void handleResponse(WebServiceResult result);
	}

	public SetPushNotificationToken(Context ctx, ResponseHandler responseHandler) {
		super(ctx, responseHandler);
	}	

	@Override
	public String getOperationUri() {
		return OPERATION_URI;
	}

	@Override
	public void handleSerializedResponse(WebServiceResult result, JSONObject response) {
		// Any result other than Success leaves the previously stored id in place.
		if (WebServiceResult.Success.equals(result)) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			prefs.edit().putString("PrefC2DMRegId", registrationId).commit();
		}
		if (responseHandler != null) {
			((ResponseHandler) responseHandler).handleResponse(result);
		}
	}

	/**
	 * Final, so subclasses cannot change how the id is set.
	 */
	public final void setRegistrationId(String registrationId) {
		this.registrationId = registrationId;
	}

	@Override
	protected Map<String, String> getEntityParameters()
			throws SerializationException {
		Map<String, String> params = super.getEntityParameters();

		// Put after the base parameters, so these fixed values replace any base entries with the
		// same keys.
		params.put("targetDeviceType", "1");
		params.put("isGCM", "1");
		params.put("pushNotificationToken", registrationId);

		return params;
	}


}
