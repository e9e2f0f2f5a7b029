/*
 * Reads the reply to an activity push into a PushActivityListResponse and saves data to the local
 * database on the way. Four optional keys are handled in turn: alert texts become a
 * FitnessAlertGroup, goals are parsed and saved, firstActivity becomes a UUID, and
 * serverUpdatedActivities are parsed as HistoricalTrip objects, saved and attached.
 */
package com.ixmevel.callevel.web.serialization;

import android.content.Context;
import com.ixmevel.callevel.CalleVelApplication;
import com.ixmevel.callevel.alerts.Alert;
import com.ixmevel.callevel.alerts.FitnessAlertGroup;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.database.managers.GoalManager;
import com.ixmevel.callevel.goals.Goal;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.trips.model.HistoricalTrip;
import com.ixmevel.callevel.api.responses.PushActivityListResponse;
import com.ixmevel.callevel.api.serialization.HistoricalTripDeserializer;
import com.ixmevel.callevel.trips.TripsModule;
import com.ixmevel.callevel.web.retrofit.RKWebClient;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.UUID;

public class PushActivitiesListDeserializer implements JsonDeserializer<PushActivityListResponse> {
	/**
	 * Android context used to open the database; deserialize has a parameter of the same name
	 * holding Gson's context, so this field is reached through this.
	 */
	private final Context context;
	
	public PushActivitiesListDeserializer(Context inContext) {
		this.context = inContext;
	}
	
	/**
	 * Returns null rather than an empty group when the array is empty, so a reply with an empty
	 * fitnessAlerts array leaves the response's alerts null. Each element must be an object with a
	 * string alertText.
	 */
	private FitnessAlertGroup deserializeFitnessAlertList(JsonArray inSerializedFitnessAlertList) {
		int listSize = inSerializedFitnessAlertList.size();
		
		if (listSize == 0) {
			return null;
		}
		
		FitnessAlertGroup fitnessAlerts = new FitnessAlertGroup();
		
		for (int i=0; i < listSize; i++) {
			JsonObject currSerializedFitnessAlert = inSerializedFitnessAlertList.get(i).getAsJsonObject();
			Alert currFitnessAlert = new Alert();
			
			currFitnessAlert.setAlert(currSerializedFitnessAlert.get("alertText").getAsString());

			fitnessAlerts.addAlert(currFitnessAlert);
		}
		
		return fitnessAlerts;
	}
	
	
	@Override
	public PushActivityListResponse deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) throws JsonParseException {
		
		PushActivityListResponse response = new PushActivityListResponse();		
		JsonObject topLevel = json.getAsJsonObject();
		
		if (topLevel.has("fitnessAlerts")) {
			LogUtil.d("PushActivitiesListDeserializer", "got fitnessAlerts: " + topLevel.get("fitnessAlerts").getAsJsonArray().toString());
			response.setFitnessAlerts(this.deserializeFitnessAlertList(topLevel.get("fitnessAlerts").getAsJsonArray()));
		}
		if (topLevel.has("goals")) {
			//form the goals, then stash them away
			List<Goal> goals = GoalManager.deserializeGoalList(topLevel.get("goals").getAsJsonArray());
			// Goals are written only when the parsed list is non-null and non-empty; they are not
			// placed on the response.
			if (goals != null && goals.isEmpty() == false) {
				DatabaseManager.openDatabase(this.context).save(goals);
			}
		}
		if (topLevel.has("firstActivity")) {
			LogUtil.d("PushActivitiesListDeserializer", "got firstActivity: " + topLevel.get("firstActivity").getAsString());
			// The value must be a UUID string; anything else makes UUID.fromString throw
			// IllegalArgumentException.
			response.setFirstActivityId(UUID.fromString(topLevel.get("firstActivity").getAsString()));
		}
		if (topLevel.has("serverUpdatedActivities")) {
			// Builds its own Gson from RKWebClient's builder with a HistoricalTripDeserializer
			// added. It reads the array through a TypeToken, which keeps the List<HistoricalTrip>
			// element type that a raw List.class would lose.
			GsonBuilder gsonBuilder = RKWebClient.gsonBuilder();
            gsonBuilder.registerTypeAdapter(
					HistoricalTrip.class,
					new HistoricalTripDeserializer(CalleVelApplication.getCallevelApplication(), true,
							TripsModule.getTripsPersister(), TripsModule.getWorkoutsPersistor()));
            Gson gson = gsonBuilder.create();
            Type historicalTripListType = new TypeToken<List<HistoricalTrip>>(){}.getType();
            List<HistoricalTrip> serverUpdatedActivities = gson.fromJson(
                    topLevel.get("serverUpdatedActivities"),
                    historicalTripListType);

			// Trips are saved before they are set on the response. Writes happen as each key is
			// read, so an exception in a later step does not undo goals already saved.
			DatabaseManager dbMgr = DatabaseManager.openDatabase(this.context);
			dbMgr.saveTripList(serverUpdatedActivities);

			response.setServerUpdatedActivities(serverUpdatedActivities);
		}

		return response;
	}
}
