/*
 * Registers a new trip with the server and returns the server's trip id and the sync interval it
 * asks for. getEntityParameters builds the body from the Trip, the user's settings, the workout or
 * scheduled class the trip belongs to, and the live tracking preferences. Before that, it may give
 * the trip a UUID and save it. handleSerializedResponse reads the two numbers from a successful
 * response and passes them to the handler, using -1 for both when they are not available.
 */
package com.ixmevel.callevel.web;

import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.core.exceptions.SerializationException;
import android.content.Context;

import com.ixmevel.callevel.coaching.TrainingSession;
import com.ixmevel.callevel.coaching.Workout;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.model.Trip;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.settings.RKUserSettings;
import com.ixmevel.callevel.util.DateTimeUtils;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class NewTrip extends Request {
    private static final String TAG = "NewTrip";
    private Trip trip;
    /**
     * Typed as this class's ResponseHandler, so the callback needs no cast. It holds the same
     * object passed to the base constructor.
     */
    private ResponseHandler responseHandler;

    public static interface ResponseHandler extends Request.ResponseHandler {
        public void handleResponse(WebServiceResult webServiceResult, long serverTripId, int syncInterval);
    }

    public final static String OPERATION_URI = "/deviceApi/newTrip";

    public NewTrip(Context context, final ResponseHandler responseHandler, final Trip trip) {
        super(context, responseHandler);
        this.trip = trip;
        this.responseHandler = responseHandler;
    }

    @Override
    protected Map<String, String> getEntityParameters()
            throws SerializationException {
        Map<String, String> parameters = super.getEntityParameters();

        if (trip.getActivityType() != null) {
            parameters.put("activityType", trip.getActivityType().getName());
        }

        // A route id of zero or below means no route, so it is left out.
        if (trip.getRouteID() > 0) {
            parameters.put("routeID", Long.toString(trip.getRouteID()));
        }
        
        // The current user settings are sent as a JSON string when they are available.
        JsonObject settingsObj = RKUserSettings.getUserSettings(context);
        if (settingsObj != null) {
            parameters.put("userSettings", settingsObj.toString());
        }

        Workout currentWorkout = trip.getWorkout();
        if (currentWorkout != null) {
            DatabaseManager dbManager = DatabaseManager
                    .openDatabase(context);
            TrainingSession trainingSession = dbManager.getTrainingSessionForWorkout(currentWorkout);
            long scheduledClassId = trip.getScheduledClassId();

            // A workout tied to both a training session and a scheduled class (an id other than
            // -1) is sent as those two ids. Otherwise its name, options, intervals and repetition
            // count are sent instead.
            if (trainingSession != null && scheduledClassId != -1) {
                parameters.put("trainingSessionId",
                               Long.toString(trainingSession.getId()));
                parameters.put("scheduledClassId",
                               Long.toString(scheduledClassId));
            } else {
                parameters.put("programName", currentWorkout.getName());
                parameters.put("programOptions", currentWorkout.serializeOptions());
                parameters.put("programIntervals", currentWorkout.serializeIntervals());
                parameters.put("programRepetitions", Integer.toString(currentWorkout.getRepetition().getRepetitions()));
            }
        }
        
        UUID tripUuid = trip.getUuid();
        // A trip without a UUID gets a random one, which is saved to the database so later builds
        // for this trip send the same value rather than a new one.
        if(tripUuid == null) {
        	tripUuid = UUID.randomUUID();
        	trip.setUuid(tripUuid);
        	DatabaseManager dbManager = DatabaseManager.openDatabase(context);
        	dbManager.saveTrip(trip);
        }
        parameters.put("tripUuid", tripUuid.toString());
        
        // utcOffset is optional and is sent as a whole number.
        if(trip.getUtcOffset() != null) {
        	parameters.put("utcOffset", Integer.toString(trip.getUtcOffset().intValue()));
        }
        

      	SimpleDateFormat startTimeFormat = DateTimeUtils.createLocaltimeDateFormat();
      	// getStartDate is taken as epoch milliseconds and formatted in GMT whatever the device
      	// zone is. The pattern comes from DateTimeUtils.
      	startTimeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
      	String utcModeStartTime = startTimeFormat.format(new Date(trip
      			.getStartDate()));
        parameters.put("startTime", utcModeStartTime);

        
        RKPreferenceManager rkPrefs = RKPreferenceManager.getInstance(context.getApplicationContext());
        // The Facebook and Twitter sharing flags follow their preferences only while live tracking
        // is on. With it off, both are sent as false.
        if(rkPrefs.getRKLiveTracking()){
            parameters.put("shareFacebookLiveTracking", String.valueOf(rkPrefs.isFacebookLiveTracking()));
            parameters.put("shareTwitterLiveTracking", String.valueOf(rkPrefs.isTwitterLiveTracking()));
        } else {
            parameters.put("shareFacebookLiveTracking", "false");
            parameters.put("shareTwitterLiveTracking", "false");
        }
        
        return parameters;
    }

    @Override
    public String getOperationUri() {
        return OPERATION_URI;
    }

    @Override
    public void handleSerializedResponse(WebServiceResult webServiceResult, JSONObject serializedResponse) {
        super.handleSerializedResponse(webServiceResult, serializedResponse);
        // -1 marks a value the server did not provide. The handler gets it for both values on any
        // non-success result.
        long serverTripId = -1;
        int syncInterval = -1;

        if (webServiceResult == WebServiceResult.Success && serializedResponse != null) {
            try {
                serverTripId = serializedResponse.getLong("tripID");
                syncInterval = serializedResponse.getInt("updateInterval");
            } catch (JSONException e) {
                LogUtil.w(TAG, "Caught exception processing newTrip response", e);
                // Both values are reset together. So a body with tripID but no updateInterval
                // still reports -1 as the trip id, and the handler never sees half a result.
                serverTripId = -1;
                syncInterval = -1;
            }
        }

        if (responseHandler != null) {
            responseHandler.handleResponse(webServiceResult, serverTripId, syncInterval);
        }
    }

}
