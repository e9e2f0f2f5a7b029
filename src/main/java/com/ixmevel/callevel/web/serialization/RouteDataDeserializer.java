/*
 * Reads one route's details from the routeData object into an RKRouteData and wraps it with the
 * top-level resultCode. The route id, point list and activity list are each optional, and when a
 * key is absent its setter is not called. Points become LatLng pairs, and activities become
 * RKRouteActivity records of start date, duration and pace.
 */
package com.ixmevel.callevel.web.serialization;

import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.routes.RKRouteActivity;
import com.ixmevel.callevel.routes.RKRouteData;
import com.ixmevel.callevel.web.retrofit.RKWebClient;
import com.ixmevel.callevel.api.responses.RouteDataResponse;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class RouteDataDeserializer implements JsonDeserializer<RouteDataResponse> {
	private static String TAG = "RouteDataDeserializer";
	
	@Override
	public RouteDataResponse deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) throws JsonParseException {
		RKWebClient.gsonBuilder();
        
		JsonObject topLevel = json.getAsJsonObject();
		JsonObject jsonRouteResponse = topLevel.get("routeData").getAsJsonObject();
		
		RKRouteData routeDataResponse = new RKRouteData();
		
		if (jsonRouteResponse.has("routeID")) {
			routeDataResponse.setRouteID(jsonRouteResponse.get("routeID").getAsLong());
		}
		
		if (jsonRouteResponse.has("points")) {
		    JsonArray jsonPoints = jsonRouteResponse.getAsJsonArray("points");
		    // Each point must be an object with numeric latitude and longitude; the list keeps the
		    // array order.
		    ArrayList<LatLng> pointList = new ArrayList<LatLng>(jsonPoints.size());
		    for (JsonElement i : jsonPoints) {
		        JsonObject jsonPoint = i.getAsJsonObject();
		        pointList.add(new LatLng(jsonPoint.get("latitude").getAsDouble(), jsonPoint.get("longitude").getAsDouble()));
		    }
		    routeDataResponse.setPoints(pointList);
		}
		
		if (jsonRouteResponse.has("activities")) {
		    JsonArray jsonActivities = jsonRouteResponse.getAsJsonArray("activities");
	        ArrayList<RKRouteActivity> activityList = new ArrayList<RKRouteActivity>(jsonActivities.size());
	        // The pattern expects year/month/day and 24-hour time with milliseconds, read in the
	        // device's default time zone. A new formatter is made on each call, so no instance is
	        // shared between calls.
	        SimpleDateFormat serverDateFormatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
	        for (JsonElement i : jsonActivities) {
	            JsonObject jsonActivity = i.getAsJsonObject();
				Date startDate = null;

				// Only activities that carry a startDate key are added, and those also need
				// duration and pace. A start date that fails to parse is logged and left null, and
				// the activity is still added.
				if (jsonActivity.has("startDate")) {
					String startDateString = jsonActivity.get("startDate").getAsString();
					if (startDateString != null) {
						try {
							startDate = serverDateFormatter.parse(startDateString);
						} catch (Exception e) {
							LogUtil.e(TAG, "Start date parsing", e);
						}
					}

					double duration = jsonActivity.get("duration").getAsDouble();
					double pace = jsonActivity.get("pace").getAsDouble();

					activityList.add(new RKRouteActivity(startDate, duration, pace));
				}
	        }
	        routeDataResponse.setActivities(activityList);
		}

		return new RouteDataResponse(routeDataResponse, json.getAsJsonObject().get("resultCode").getAsInt());
	}
}
