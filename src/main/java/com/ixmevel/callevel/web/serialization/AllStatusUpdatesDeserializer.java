/*
 * Reads the statusUpdates array and the resultCode from a response object into an
 * AllStatusUpdatesResponse. Each update is marked as sent and tagged with the UUID of its trip.
 * Both top-level keys are required; if either is missing, get returns null and the chained call
 * throws.
 */
package com.ixmevel.callevel.web.serialization;

import com.ixmevel.callevel.trips.model.StatusUpdate;
import com.ixmevel.callevel.api.responses.AllStatusUpdatesResponse;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AllStatusUpdatesDeserializer implements JsonDeserializer<AllStatusUpdatesResponse> {
	@Override
	public AllStatusUpdatesResponse deserialize(JsonElement jsonElement, Type type,
												JsonDeserializationContext jsonDeserializationContext)
			throws JsonParseException {
		JsonArray statusUpdates = jsonElement.getAsJsonObject().get("statusUpdates").getAsJsonArray();
		List<StatusUpdate> statusUpdateList = new ArrayList<>();

		for (JsonElement update : statusUpdates) {
			StatusUpdate sUpdate = new StatusUpdate(update.getAsJsonObject());
			sUpdate.setSent(true);
			// Every entry must carry a trip_uuid string in UUID form, or UUID.fromString throws
			// IllegalArgumentException. That exception propagates as is, not as a
			// JsonParseException.
			sUpdate.setTripUuid(UUID.fromString(update.getAsJsonObject().get("trip_uuid").getAsString()));
			statusUpdateList.add(sUpdate);
		}

		AllStatusUpdatesResponse response = new AllStatusUpdatesResponse(statusUpdateList);
		response.setResultCode(jsonElement.getAsJsonObject().get("resultCode").getAsInt());
		return response;
	}
}
