/*
 * Turns a route-list reply into a ListRoutesResponse holding one RKRoute per entry of routeList,
 * plus the top-level resultCode.
 */
package com.ixmevel.callevel.web.serialization;

import com.ixmevel.callevel.routes.RKRoute;
import com.ixmevel.callevel.api.responses.ListRoutesResponse;
import com.ixmevel.callevel.web.retrofit.RKWebClient;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class RoutesDeserializer implements JsonDeserializer<ListRoutesResponse> {
	
	@Override
	public ListRoutesResponse deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) throws JsonParseException {
		RKWebClient.gsonBuilder();
        
		JsonObject topLevel = json.getAsJsonObject();
		
		ArrayList<RKRoute> routes = new ArrayList<RKRoute>();
		// An absent routeList yields an empty list, not null. Each entry needs routeID, name,
		// distance and activityType, read as int, string, double and int.
		if (topLevel.has("routeList")) {
		    JsonArray routeList = topLevel.getAsJsonArray("routeList");
		    for (JsonElement i : routeList) {
		        JsonObject jsonRoute = i.getAsJsonObject();
		        routes.add(new RKRoute(jsonRoute.get("routeID").getAsInt(), jsonRoute.get("name").getAsString(),
		                jsonRoute.get("distance").getAsDouble(), jsonRoute.get("activityType").getAsInt()));
		    }
		}

		// resultCode is required even when routeList is absent.
		return new ListRoutesResponse(routes, topLevel.get("resultCode").getAsInt());
	}
}
