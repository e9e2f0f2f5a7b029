/*
 * Unwraps the statusUpdate object from the reply, lets the StatusUpdate constructor read its
 * fields, and wraps the result in a StatusUpdateResponse carrying the top-level resultCode.
 */
package com.ixmevel.callevel.web.serialization;

import com.ixmevel.callevel.trips.model.StatusUpdate;
import com.ixmevel.callevel.api.responses.StatusUpdateResponse;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class StatusUpdateDeserializer implements
		JsonDeserializer<StatusUpdateResponse> {

	@Override
	public StatusUpdateResponse deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) throws JsonParseException {
		// Both statusUpdate and resultCode must be present; a missing key makes the call fail.
		final JsonObject topLevel = json.getAsJsonObject().get("statusUpdate").getAsJsonObject();

		final StatusUpdate statusUpdate = new StatusUpdate(topLevel);
		final StatusUpdateResponse response = new StatusUpdateResponse(statusUpdate);

		response.setResultCode(json.getAsJsonObject().get("resultCode").getAsInt());
		return response;
	}

}
