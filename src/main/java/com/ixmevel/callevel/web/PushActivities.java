package com.ixmevel.callevel.web;

import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.core.network.InvalidCredentialsException;
import com.ixmevel.callevel.core.exceptions.SerializationException;
import com.ixmevel.callevel.core.exceptions.DeserializationException;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.ixmevel.callevel.alerts.FitnessAlertGroup;
import com.ixmevel.callevel.coaching.TrainingSession;
import com.ixmevel.callevel.coaching.Workout;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.goals.Goal;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.model.Trip;
import com.ixmevel.callevel.trips.model.TripPoint;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * We need to upload this data using multipart form data - the guts of these
 * elements are text parameters, except for an optional binary parameter "addedOrModifiedActivities"
 * 
 * Input:
 * - deletedActivityIds: flattened JSON array of trip ids of deleted trips
 * - addedOrModifiedActivities: JSON string of an array of activities
 *   with binary contents gzipped.
 * 
 * Output:
 * - serverUpdatedActivities: JSON array of activities updated by the server
 * - goals: optional JSON array of updated goals
 * - fitnessAlerts: optional JSON array of fitness alerts
 */
public class PushActivities  extends Request {

	/**
	 * Path of the push operation; the multipart body is built by generateEntity below.
	 */
	public static final String OPERATION_URI = "/deviceApi/pushActivities";

	private static final String BINARY_PARAMETER_NAME = "addedOrModifiedActivities";
	
	private static final String TAG = "PushActivities";
	
	/**
	 * The list of added or modified trips
	 */
	private final List<Trip> addedOrModifiedTripList;
	
	/**
	 * List of deleted trip external trip IDs
	 */
	private final List<Long> deletedTripExternalIdList;
	
	/**
	 * When the handleResponse method is called on the given ResponseHandler,
	 * this list will contain the activities updated by the server
	 */
        private List<Trip> serverUpdatedActivities;

        private List<Goal> updatedGoals;

	private FitnessAlertGroup fitnessAlertGroup;
	
	/**
	 * The handler interface for a PushActivities response
	 */
	public interface ResponseHandler extends Request.ResponseHandler {
		/**
		 * Called when a response is received from the server
		 * @param result the summary of the response from the server
		 * @param serverUpdatedActivities list of trips added or updated by the server in its DB that need to be added or updated in the client DB
                 * @param updatedGoals list of updated goals received from the server
		 * @param fitnessAlertGroup fitness alerts received from the server
		 */
		public void handleResponse(WebServiceResult result, List<Trip> serverUpdatedActivities, List<Goal> updatedGoals, FitnessAlertGroup fitnessAlertGroup);
	}

	/**
	 * 
	 * @param ctx the context, must not be null
	 * @param addedOrModifiedripList the list of added or modified trips that need to be
	 * uploaded to the server.  May be null if there aren't any such trips.
	 * @param deletedTripExternalIdList the list of IDs for the trips that have been deleted
	 * on the client and need to be deleted on the server.  May be null if there aren't any
	 * such trips.
	 * @param responseHandler the handler to invoke with the response
	 */
	public PushActivities(
                Context ctx, 
                List<Trip> addedOrModifiedripList, 
                List<Long> deletedTripExternalIdList,
		ResponseHandler responseHandler) {
            
            // Both lists are kept by reference, not copied, so whatever they hold when
            // generateEntity runs is what gets sent. Either may be null.
            super(ctx, responseHandler);
            this.addedOrModifiedTripList = addedOrModifiedripList;
            this.deletedTripExternalIdList = deletedTripExternalIdList;
	}

	@Override
	public String getOperationUri() {
		return OPERATION_URI;
	}
	
	public FitnessAlertGroup getFitnessAlertGroup() {
		return fitnessAlertGroup;
	}

        /**
	 * Combines data in the request into a form entity.  Overridden from the 
	 * base class because the fields for this operation include a binary parameter
	 * containing gzipped bytes. 
	 * @return a form entity, or null if there is nothing to push
	 */
	@Override
	public HttpEntity generateEntity() throws SerializationException {		
            MultipartEntity entity = null;
            
            try {
                // A null list and an empty list count the same here. Returning null means no
                // request is made at all.
                if ((addedOrModifiedTripList == null || addedOrModifiedTripList.isEmpty()) &&
		    (deletedTripExternalIdList == null || deletedTripExternalIdList.isEmpty())) {

                    //if we have nothing to add nor update, return null to avoid a webservice call being made
                    return null;
                    
		} else {
                    entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
                    
				
					
                    // The deleted ids go into the same map as the base parameters, so they are
                    // sent as one more plain text part.
                    Map<String, String> fields = getEntityParameters();
					
                    // An empty but non-null deleted list still sends "[]" when there are trips to
                    // upload. For ids 12 and 34 the part holds "[12,34]".
                    if (deletedTripExternalIdList != null) {
							
                        JSONArray deletedTripIdJsonArray = new JSONArray();
                        for (Long tripTripExternalId : deletedTripExternalIdList) {
                            deletedTripIdJsonArray.put(tripTripExternalId);
                        }
                        fields.put("deletedActivityIds", deletedTripIdJsonArray.toString());
                    }
						    
                    //iterate the string fields and add them all as independent parts
                    for (String fieldName : fields.keySet()) {
                        entity.addPart(fieldName, new StringBody(fields.get(fieldName)));
                    }
						    
						
                    // The binary part and the two include flags are only added when the trip list
                    // is non-null. A push that only deletes asks for no goals or alerts.
                    if(addedOrModifiedTripList != null) {
							
                        //render the list of addedOrModifiedActivities into compressed bytes using gzip
                        JSONArray jsonActivityArray = new JSONArray();
                        for (Trip trip : addedOrModifiedTripList) {
                            jsonActivityArray.put(serializeTrip(trip));
                        }
                        // The JSON text of all trips is gzipped as a single blob and sent as one
                        // binary part.
                        byte[] contentBytes = gzip(jsonActivityArray.toString().getBytes());
                            
                        //add the gzipped bytes as a part
                        InputStreamBody body = new InputStreamBody(new ByteArrayInputStream(contentBytes), BINARY_PARAMETER_NAME);
                        entity.addPart(BINARY_PARAMETER_NAME, body);
                        
                        entity.addPart("includeGoals", new StringBody("true"));
                        entity.addPart("includeAlerts", new StringBody("true"));
                            
                    }
		}		
            } catch (JSONException e) {
                // Both failure kinds are rethrown as SerializationException, so callers only
                // handle one exception type.
                Log.w(TAG, "Caught exception serializing data", e);
                throw new SerializationException("Caught exception serializing data", e);
            } catch (IOException e) {
                Log.w(TAG, "Caught exception serializing data", e);
                throw new SerializationException("Caught exception serializing data", e);
            }
		
            return entity;

	}
	
	/**
	 * Generates a JSON object that describes the given trip.
	 * @param trip the trip to serialize, must not be null
	 * @return a JSON object describing the trip
	 * @throws JSONException if an error occurs generating the object
	 */
	private JSONObject serializeTrip(Trip trip) throws JSONException {
            
            // Builds one activity object. This may write to the database: a trip without a UUID is
            // given one and saved.
            JSONObject jsonActivity = new JSONObject();

            UUID tripUuid = trip.getUuid();
            //if trip doesn't have a UUID yet, create one and resave the trip with this new uuid
            if (tripUuid == null) {
                // The new UUID is saved on the trip before it is sent, so any later push of the
                // same trip reuses it.
                tripUuid = UUID.randomUUID();
                trip.setUuid(tripUuid);
                DatabaseManager.openDatabase(context).saveTrip(trip);
            }
            jsonActivity.put("tripUuid", tripUuid.toString());

            //trip id must be included only if it's a real existing trip
            long externalTripId = trip.getExtTripId();
            // An id of 0 or below is left out, which marks the trip as new to the server.
            if (externalTripId > 0) {
                jsonActivity.put("tripId", externalTripId);
            }

            // The start time is sent in the local-time format, not as epoch milliseconds.
            jsonActivity.put("startTime", createLocaltimeDateFormat().format(new Date(trip.getStartDate())));
				
            // Set activity type
            ActivityType activityType = trip.getActivityType();
            // A trip with no activity type is sent as OTHER, so the field is always present.
            if (activityType != null) {
                jsonActivity.put("activityType", activityType.getName());
            } else {
                jsonActivity.put("activityType", ActivityType.OTHER.getName());
            }
            jsonActivity.put("notes", trip.getNotes());
            jsonActivity.put("isManual", trip.isManual());
            // getGymEquipment() must not return null here, or serialization throws.
            jsonActivity.put("gymEquipment", trip.getGymEquipment().getWebApiValue());
            jsonActivity.put("tags", trip.getTags());

            long routeId = trip.getRouteID();
            if (routeId > 0) {
                jsonActivity.put("routeId", routeId);
            }

            //include coaching or workout info if the trip was done with a workout
            Workout workout = trip.getWorkout();
            // A workout trip is sent in one of two ways. It is sent as coached only when a
            // training session exists and the scheduled class id is not -1. Otherwise the full
            // workout definition is embedded.
            if (workout != null) {
                TrainingSession session = DatabaseManager.openDatabase(context).getTrainingSessionForWorkout(workout);
                long winter14ClassId = trip.getScheduledClassId();

                if (session != null && winter14ClassId != -1) {
                    //it's coached
                    jsonActivity.put("trainingSessionId", Long.toString(session.getId()));
                    jsonActivity.put("scheduledClassId", Long.toString(winter14ClassId));
                } else {
                    //it's started from a plan
                    JSONObject jsonWorkout = new JSONObject();

                    jsonWorkout.put("name", trip.getWorkout().getName());
                    jsonWorkout.put("options", trip.getWorkout().serializeOptions());
                    jsonWorkout.put("intervals", trip.getWorkout().serializeIntervals());                    
                    jsonWorkout.put("repetitions", trip.getWorkout().getRepetition().getRepetitions());
                    jsonWorkout.put("serverWorkoutId", trip.getWorkout().getServerWorkoutId());

                    jsonActivity.put("trainingWorkout", jsonWorkout);
                }
            }
					
            // For each of the four sharing fields, the trip's own setting wins over the global
            // preference. The preference default is used when neither is set.
            JSONObject userSettings = trip.getUserSettings();

            // The stored preference types must match these getters: strings for the two share
            // keys, ints for the two auto-post keys. Otherwise SharedPreferences throws
            // ClassCastException.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());                    
            
            if(userSettings != null && userSettings.has("autoShare")) {
                jsonActivity.put("share", userSettings.getString("autoShare"));
            } else {
                jsonActivity.put("share", prefs.getString("autoShare","1"));
            }
            
            if(userSettings != null && userSettings.has("autoShareMap")) {
                jsonActivity.put("shareMap",userSettings.getString("autoShareMap"));
            } else {
                jsonActivity.put("shareMap",prefs.getString("autoShareMap","2"));
            }
            
            if(userSettings != null && userSettings.has("autoPostToTwitter")) {
                jsonActivity.put("autoPostToTwitter", userSettings.getInt("autoPostToTwitter"));
            } else {
                jsonActivity.put("autoPostToTwitter", prefs.getInt("autoPostToTwitter",0));
            }
            
            if(userSettings != null && userSettings.has("autoPostToFacebook")) {
                jsonActivity.put("autoPostToFacebook", userSettings.getInt("autoPostToFacebook"));
            } else {
                jsonActivity.put("autoPostToFacebook", prefs.getInt("autoPostToFacebook", 0));
            }

            // Distance, time and calories are sent as strings. Average heart rate is sent as a
            // number, and only when above 0.
            JSONObject jsonStats = new JSONObject();
            jsonStats.put("distance", String.valueOf(trip.getDistance()));
            jsonStats.put("elapsedTime", String.valueOf(trip.getElapsedTimeInSeconds()));
            jsonStats.put("calories", String.valueOf(trip.getCalories()));
            long averageHeartRate = trip.getAverageHeartRate();
            if (averageHeartRate > 0) {
                jsonStats.put("averageHeartrate", averageHeartRate);
            }
            jsonActivity.put("activityStats", jsonStats);

            // Points are loaded from the database by the local trip id, not taken from the Trip
            // object. hasPoints is "0" for both a null and an empty result.
            List<TripPoint> tripPointList = DatabaseManager.openDatabase(context).getTripPointsForTripID(trip.getTripId());
            if( (tripPointList == null) || (tripPointList.isEmpty())) {
                jsonActivity.put("hasPoints", "0");
            } else {
                jsonActivity.put("hasPoints", "1");
                JSONArray jsonPointList = serializePointList(tripPointList);
                jsonActivity.put("points", jsonPointList);
            }
            
            //adding some debug info to help the server-side correct any sync issues
            if(tripPointList != null && trip != null) {
                // Sends both the database point count and the trip's own count, so the server can
                // compare them.
                JSONObject debugInfo = new JSONObject();
                debugInfo.put("dbPointCount", tripPointList.size());
                debugInfo.put("tripPointCount", trip.getPointCount());
                jsonActivity.put("debugInfo", debugInfo);
            }
            
            // The offset is left out when unknown rather than sent as 0.
            Integer utcOffset = trip.getUtcOffset();
            if (utcOffset != null) {
                jsonActivity.put("utcOffset", (int)utcOffset);                        
            }
						
            return jsonActivity;
	}
	
    @Override
    public void handleSerializedResponse(WebServiceResult result, JSONObject response) {
        // The base class handles the result first; the parsing below only runs on success with a
        // body.
        super.handleSerializedResponse(result, response);
    
        if (result == WebServiceResult.Success && response != null) {
            try {
                // serverUpdatedActivities is required. If it is missing, a JSONException is thrown
                // and both lists are set to null. Goals and alerts are optional.
                JSONArray jsonActivityArray = response.getJSONArray("serverUpdatedActivities");

                serverUpdatedActivities = deserializeActivityArray(jsonActivityArray);

                if (response.has("goals")) {
                    JSONArray jsonGoalArray = response.getJSONArray("goals");

                    updatedGoals = deserializeGoalList(jsonGoalArray);

                    // Updated goals are saved locally before the handler is called, so the handler
                    // can already see them in the database.
                    if (updatedGoals != null && !updatedGoals.isEmpty()) {
                        DatabaseManager.openDatabase(context).save(updatedGoals);
                    }
                }

				if (response.has("fitnessAlerts")) {
					JSONArray jsonFitnessAlerts = response.getJSONArray("fitnessAlerts");
					fitnessAlertGroup = deserializeFitnessAlertList(jsonFitnessAlerts);
				}

            } catch (JSONException e) {
                // On a parse failure the activities and goals passed to the handler are null, even
                // though the result reports success.
                Log.w(TAG, "Caught exception processing pushActivities response", e);
                serverUpdatedActivities = null;
                updatedGoals = null;
            } catch (DeserializationException e) {
                Log.w(TAG, "Caught exception processing pushActivities response", e);
                serverUpdatedActivities = null;
                updatedGoals = null;
            }
        }

        // The handler is called for every result, failures included.
        if (responseHandler != null) {
            ((ResponseHandler)responseHandler).handleResponse(result, serverUpdatedActivities, updatedGoals, fitnessAlertGroup);
        }
	}
	
	/**
	 * @return the list of activities that need to be added or updated in
	 * the local DB - provided only when the response from the web service
	 * was successfully handled
	 */
	public List<Trip> getServerUpdatedActivities() {
		return serverUpdatedActivities;
	}

        /**
	 * @return the list of goals that need to be added or updated in
	 * the local DB - provided only when the response from the web service
	 * was successfully handled
	 */
	public List<Goal> getUpdatedGoals() {
		return updatedGoals;
	}

	/**
	 * A push is not blocked by missing credentials. It goes out without credential headers.
	 */
	@Override
	protected Map<String, String> getHeaders()
			throws InvalidCredentialsException {
		try {
			return super.getHeaders();
		} catch (InvalidCredentialsException e) {
			//send the request without credential headers
			return new HashMap<String, String>();
		}

	}
}
