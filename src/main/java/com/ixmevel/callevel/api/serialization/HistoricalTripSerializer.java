/*
 * Builds the JSON object for one Trip when Gson serializes it. It mixes fields held on the trip
 * with data fetched through the context field: points from DatabaseManager, share settings from
 * default SharedPreferences, step data from StepsDataRepository, and an adaptive workout UUID from
 * AdaptiveWorkoutDatabaseManager. serialize drives the whole path and calls serializePointList for
 * stored points, serializeStepData (which uses addStepDataToJson) for steps, and
 * serializeSecondaryFeedback for the feedback bitmask. The nested activityStats object is filled
 * in parts and attached to the result only after step data has been written into it.
 */
package com.ixmevel.callevel.api.serialization;

import com.ixmevel.callevel.web.serialization.PointDeserializer;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;

import com.ixmevel.callevel.trips.training.model.Workout;
import com.ixmevel.callevel.coaching.adaptiveWorkout.AdaptiveWorkoutDatabaseManager;
import com.ixmevel.callevel.core.util.DateTimeUtils;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.friends.data.model.Friend;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.trips.model.RKTripStepsData;
import com.ixmevel.callevel.trips.model.SecondaryFeedbackChoice;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.trips.model.TripDescriptionTag;
import com.ixmevel.callevel.trips.model.TripPoint;
import com.ixmevel.callevel.paceAcademy.PaceAcademyManager;
import com.ixmevel.callevel.paceAcademy.model.PaceAcademyWorkoutType;
import com.ixmevel.callevel.trips.StepsUtils;
import com.ixmevel.callevel.trips.tripSummary.StepsDataRepository;
import com.ixmevel.callevel.web.retrofit.RKWebClient;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import io.reactivex.Single;

import java.lang.reflect.Type;
import java.util.List;
import java.util.UUID;

/**
 * Serializes a trip, loading the points and step data it doesn't hold in memory from the database.
 */
public class HistoricalTripSerializer implements JsonSerializer<Trip> {
    private static String TAG = "HistoricalTripSerializer";
    /**
     * Android context used for the database, preferences, repositories and managers; serialize's
     * own context parameter is a Gson JsonSerializationContext that shadows this field, hence
     * this.context there.
     */
    Context context;

    public HistoricalTripSerializer(Context context) {
       this.context = context;
    }

    /**
     * Writes the list under "steps" in the trip object, using the Gson built by RKWebClient, and
     * writes its total from StepsUtils as "totalSteps" in activityStats. Both objects are changed
     * in place, so activityStats must be the same instance serialize later attaches.
     */
    static void addStepDataToJson(List<RKTripStepsData> stepsData, JsonObject returnString, JsonObject activityStats){
             returnString.add("steps",
                        RKWebClient.gsonBuilder().create().toJsonTree(stepsData));
                activityStats.addProperty("totalSteps", StepsUtils.getTotalStepData(stepsData));
    }

    /**
     * Encodes each point as a six-element array in a fixed order: time in ms, point type value,
     * latitude, longitude, altitude, accuracy; for example a point at 3000 ms becomes [3000, type,
     * lat, lon, alt, acc]. Null or empty input gives an empty array. These positions match indices
     * 0 to 5 that PointDeserializer reads.
     */
    public static JsonArray serializePointList(List<TripPoint> pointData)
    {
        JsonArray pointsArray = new JsonArray();

        if (pointData != null && pointData.size() != 0) {
            for (TripPoint aPoint : pointData) {
                JsonArray pointArray = new JsonArray();

                long timeIndex = aPoint.getTimeIntervalAtPointMs();

                pointArray.add(new JsonPrimitive(timeIndex));
                pointArray.add(new JsonPrimitive(aPoint.getPointType().getValue()));
                pointArray.add(new JsonPrimitive(aPoint.getLatitude()));
                pointArray.add(new JsonPrimitive(aPoint.getLongitude()));
                pointArray.add(new JsonPrimitive(aPoint.getAltitude()));
                pointArray.add(new JsonPrimitive(aPoint.getAccuracy()));

                pointsArray.add(pointArray);
            }
        }

        return pointsArray;

    }

    /**
     * Combines the server values of all chosen secondary feedback options with bitwise OR: values
     * 1 and 4 give 5 (binary 101), repeating a choice leaves the mask unchanged, and no choices
     * give 0.
     */
    static int serializeSecondaryFeedback(Trip trip) {
        int allFeedbackVals = 0;
        for (SecondaryFeedbackChoice choice : trip.getSecondaryFeedbackChoices()) {
            allFeedbackVals |= choice.getServerEnumValue();
        }
        LogUtil.d(TAG, "subfeelsBitmask: " + allFeedbackVals + "(" + Integer.toBinaryString(allFeedbackVals) + ")");

        return allFeedbackVals;
    }

    /**
     * Handles three cases. Steps already in memory are written directly. A trip flagged as having
     * steps but holding none loads them from StepsDataRepository and writes them in the subscribe
     * callback. A trip without the flag gets no step fields. A load error is only logged, so
     * serialization goes on without steps.
     */
    private void serializeStepData(Trip trip, JsonObject returnString, JsonObject activityStats){
        if (trip.hasStepsData() && trip.getStepsData() != null && trip.getStepsData().size() != 0) { // steps are already loaded
            addStepDataToJson(trip.getStepsData(), returnString, activityStats);
        } else if (trip.hasStepsData() && (trip.getStepsData() == null || trip.getStepsData().size() == 0)){ // steps need loading
            StepsDataRepository dataRepository = new StepsDataRepository(context);

            dataRepository.getStepsDataForTrip(trip).subscribe(stepsData->{
                addStepDataToJson(stepsData, returnString, activityStats);
            }, e-> LogUtil.e(TAG, "Error serializing step data"));
        }
    }

    /**
     * Writes the trip fields into one JsonObject. Optional values such as tripId, routeId, tags,
     * heart rate, events, utcOffset and the virtual event or race ids are added only when present
     * or positive, while keys like descriptionTags and secondaryFeedback are always written.
     */
    @Override
    public JsonElement serialize(Trip trip, Type typeOfT, JsonSerializationContext context) {
        JsonObject returnString = new JsonObject();

        UUID uuid = trip.getUuid();
        // A trip without a UUID gets a random one, which is stored on the trip and saved to the
        // database so the same UUID is found the next time the trip is loaded.
        if (uuid == null) {
            uuid = UUID.randomUUID();
            trip.setUuid(uuid);
            DatabaseManager.openDatabase(this.context).saveTrip(trip);
        }
        returnString.addProperty("tripUuid",uuid.toString());

        long extID = trip.getExtTripId();
        // Only a positive external id is sent; 0 or a negative value leaves tripId out.
        if(extID > 0) {
            returnString.addProperty("tripId", extID);
        }

        // The start time is shifted by the negated UTC offset when one is set. The offset itself
        // is sent separately as utcOffset.
        long shiftedStartDate = trip.getUtcOffset() != null
                ? DateTimeUtils.shiftEpochTimestampByOffset(trip.getStartDate(), trip.getUtcOffset() * -1)
                : trip.getStartDate();
        returnString.addProperty("startTimeMs",shiftedStartDate);

        ActivityType type = trip.getActivityType();
        // A trip with no activity type is reported as OTHER.
        if (type != null) {
            returnString.addProperty("activityType", type.getName());
        } else {
            returnString.addProperty("activityType", ActivityType.OTHER.getName());
        }

        returnString.addProperty("notes", trip.getNotes());
        returnString.addProperty("isManual", trip.isManual());

        returnString.addProperty("gymEquipment", 0);

        // A null friend list leaves out "tags"; an empty list is still passed on.
        if (trip.getTaggedFriendList() != null) {
            returnString.add("tags", Friend.jsonAraryFromList(trip.getTaggedFriendList()));
        }

        long routeId = trip.getRouteID();

        if (routeId > 0) {
            returnString.addProperty("routeId", routeId);
        }

        Workout workout = trip.getWorkout();

        // Training workout details are sent only for workouts that are not calorie based; the
        // nested fields are read again from trip.getWorkout(), the same object checked here.
        if(workout != null && !workout.isCalorieBased()) {

            JsonObject trainingWorkoutJson = new JsonObject();

            trainingWorkoutJson.addProperty("name", trip.getWorkout().getNameInEnglish());
            trainingWorkoutJson.addProperty("options", trip.getWorkout().serializeOptions());
            trainingWorkoutJson.addProperty("intervals", trip.getWorkout().serializeIntervals());
            trainingWorkoutJson.addProperty("repetitions", trip.getWorkout().getRepetition().getRepetitions());
            trainingWorkoutJson.addProperty("serverWorkoutId", trip.getWorkout().getServerWorkoutId());

            returnString.add("trainingWorkout", trainingWorkoutJson);

            PaceAcademyManager paceAcademyManager = PaceAcademyManager.getInstance(this.context);
            // The Pace Academy workout id is looked up by the workout's unique id and sent as a
            // lower-case UUID string, only when the manager counts this trip as a completed Pace
            // Academy workout.
            if (paceAcademyManager.isCompletedPaceAcademyWorkout(trip)) {
                PaceAcademyWorkoutType paceAcademyWorkoutType = PaceAcademyWorkoutType.getType(trip.getWorkout().getUniqueId());
                returnString.addProperty("paceAcademyWorkoutId", paceAcademyWorkoutType.getWorkoutUuid().toString().toLowerCase());
            }

            AdaptiveWorkoutDatabaseManager manager = new AdaptiveWorkoutDatabaseManager(this.context);

            // An adaptive workout is looked up only for a workout with a positive id. An empty
            // lookup is turned into an error, so a missing adaptive workout is logged as a warning
            // and adaptiveWorkoutUuid is simply not written.
            if (trip.getWorkout() != null && trip.getWorkout().getId() > 0) {
                manager.getAdaptiveWorkoutWithBaseWorkoutId(trip.getWorkout().getId())
                        .switchIfEmpty(Single.error(new Exception("Could not get adaptive workout with id: "
                                + trip.getWorkout().getId())))
                        .subscribe(adaptiveWorkout ->
                        {
                            returnString.addProperty("adaptiveWorkoutUuid", adaptiveWorkout.getWorkoutUuid().toString());
                        }, e -> LogUtil.w(TAG, "Error getting workout with id=" + trip.getWorkout().getId(), e));
            }
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context.getApplicationContext());
        //These can be in either the Trip object (if it's an active trip) or the prefs object (if it's a historical trip)
        JsonObject tripUserSettings = trip.getUserSettings();
        // Share settings in the trip's own userSettings win; otherwise the default
        // SharedPreferences value is used, falling back to "1" for share and "2" for shareMap when
        // neither source has one. Both are sent as strings.
        if(tripUserSettings != null && tripUserSettings.has("autoShare")) {
            returnString.addProperty("share", tripUserSettings.get("autoShare").getAsString());
        } else {
            returnString.addProperty("share", prefs.getString("autoShare", "1"));
        }
        if(tripUserSettings != null && tripUserSettings.has("autoShareMap")) {
            returnString.addProperty("shareMap", tripUserSettings.get("autoShareMap").getAsString());
        } else {
            returnString.addProperty("shareMap", prefs.getString("autoShareMap", "2"));
        }

        JsonObject activityStats = new JsonObject();

        // distance and calories go out as strings, while elapsed time is converted from seconds to
        // milliseconds, so 90 s becomes 90000.
        activityStats.addProperty("distance", String.valueOf(trip.getDistance()));
        activityStats.addProperty("elapsedTimeMs", trip.getElapsedTimeInSeconds() * 1000L);
        activityStats.addProperty("calories", String.valueOf(trip.getCalories()));
        long avgHeartRate = trip.getAverageHeartRate();
        if (avgHeartRate > 0) {
            activityStats.addProperty("averageHeartrate", avgHeartRate);
        }

        //The path is only sent when the database has points; otherwise only report whether the server holds some
        List<TripPoint> pathData = DatabaseManager.openDatabase(this.context).getTripPointsForTrip(trip);
        // hasPoints is "1" when the database holds points or the trip is flagged as needing points
        // from the server, and "0" only when both are empty; only points stored in the database
        // are written as path.
        if (pathData == null || pathData.isEmpty()) {
            if (trip.getNeedsPointsFromServer()) {
                //No points in the db, but the server has them
                returnString.addProperty("hasPoints", "1");
            } else {
                //No points in the db and none on the server either
                returnString.addProperty("hasPoints", "0");
            }
        } else {
            returnString.addProperty("hasPoints", "1");
            returnString.add("path", serializePointList(pathData));
        }

        if (trip.getHeartRateData() != null && trip.getHeartRateData().size() != 0) {
            returnString.add("heartRate",
                    RKWebClient.gsonBuilder().create().toJsonTree(trip.getHeartRateData()));
        }

        // May add "steps" to the trip object and "totalSteps" to activityStats before
        // activityStats is attached below.
        serializeStepData(trip, returnString, activityStats);

        returnString.add("activityStats", activityStats);

        if (trip.getEventData() != null && trip.getEventData().size() != 0) {
            returnString.add("controlEvents",
                    RKWebClient.gsonBuilder().create().toJsonTree(trip.getEventData()));
        }

        // debugInfo compares the number of points read from the database with the trip's own point
        // count; it is written whenever the query returned a list, even an empty one.
        if (pathData != null) {
            LogUtil.d(TAG, "DB point count = " + pathData.size() + " and trip point count = " + trip.getPointCount());
            JsonObject debugInfo = new JsonObject();
            debugInfo.addProperty("dbPointCount", pathData.size());
            debugInfo.addProperty("tripPointCount", trip.getPointCount());
            returnString.add("debugInfo", debugInfo);
        }

        Integer utcOffset = trip.getUtcOffset();
        // A missing offset is only logged; utcOffset is then left out, and startTimeMs above was
        // not shifted.
        if (utcOffset != null) {
            returnString.addProperty("utcOffset", utcOffset);
        } else {
            LogUtil.w(TAG, "Pushing trip with null UTC offset");
        }


        returnString.addProperty("subEntryType", trip.getTrackingMode().getValue());


        returnString.addProperty("nickname", trip.getNickname());

        JsonArray tags = new JsonArray();
        // descriptionTags is always written, as an empty array when the trip has no tags.
        for (TripDescriptionTag tag : trip.getDescriptionTags()) {
            tags.add(tag.getValue());
        }
        returnString.add("descriptionTags", tags);

        returnString.addProperty("primaryFeedback", trip.getFeedbackChoice().getValue());

        returnString.addProperty("secondaryFeedback", serializeSecondaryFeedback(trip));

        if (trip.getGpsCorrectionFlag() != null) {
            returnString.addProperty("gpsCorrection", trip.getGpsCorrectionFlag().getValue());
        }

        // TextUtils.isEmpty treats null and "" alike, so both leave the virtual event and race ids
        // out.
        if (!TextUtils.isEmpty(trip.getVirtualEventUUID())) {
            returnString.addProperty("virtualEventUuid", trip.getVirtualEventUUID());
        }

        if (!TextUtils.isEmpty(trip.getVirtualRaceUUID())) {
            returnString.addProperty("virtualRaceUuid", trip.getVirtualRaceUUID());
        }

        return returnString;
    }
}
