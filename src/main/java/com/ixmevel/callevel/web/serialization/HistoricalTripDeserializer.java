/*
 * Turns one server trip JSON object into a HistoricalTrip, and streams a whole activities response
 * into such trips. When the viewer is the owner, deserialize finds the local trip by UUID, then by
 * external trip id, or else creates one through the database manager. It then writes the JSON
 * fields onto that trip inside a database transaction, marks it synced and replaces its stored
 * points when a path is sent; for any other viewer it fills a new HistoricalTrip and writes
 * nothing to the database. streamingJsonDeserialize reads top-level fields on an I/O task until it
 * reaches "cardioActivities", then hands the open reader to a cached Flowable that parses each
 * array element through this deserializer.
 */
package com.ixmevel.callevel.web.serialization;

import android.content.Context;
import com.ixmevel.callevel.coaching.Workout;
import com.ixmevel.callevel.coaching.WorkoutRepetition;
import com.ixmevel.callevel.coaching.adaptiveWorkout.AdaptiveWorkoutDatabaseManager;
import com.ixmevel.callevel.core.model.PointStatus;
import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.core.type.TrackingMode;
import com.ixmevel.callevel.core.util.AsyncUtils;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.friends.Friend;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.trips.model.FeedbackChoice;
import com.ixmevel.callevel.trips.model.GpsCorrectionFlag;
import com.ixmevel.callevel.trips.model.HistoricalTrip;
import com.ixmevel.callevel.trips.model.RKTripEventData;
import com.ixmevel.callevel.trips.model.RKTripHeartRateData;
import com.ixmevel.callevel.trips.model.RKTripStepsData;
import com.ixmevel.callevel.trips.model.SecondaryFeedbackChoice;
import com.ixmevel.callevel.trips.model.StatusUpdate;
import com.ixmevel.callevel.model.Trip;
import com.ixmevel.callevel.trips.model.TripDescriptionTag;
import com.ixmevel.callevel.trips.model.TripPoint;
import com.ixmevel.callevel.preference.settings.RKUserSettings;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.api.responses.GetActivitiesForUuidsResponse;
import com.ixmevel.callevel.web.retrofit.RKWebClient;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.stream.JsonReader;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import okhttp3.ResponseBody;

import org.json.JSONException;

import retrofit2.Response;

/**
 * A Gson deserializer bound to one context and one owner flag; streamingJsonDeserialize registers
 * a fresh instance for each response it reads.
 */
public class HistoricalTripDeserializer implements JsonDeserializer<HistoricalTrip>{

    private static final String TAG = "HistoricalTripDeserializer";

    private final Context context;
    /**
     * Decides whether deserialization reads and writes the local database (true) or only builds
     * detached trip objects (false).
     */
    private final boolean viewerIsOwner;

    public HistoricalTripDeserializer(Context context, boolean viewerIsOwner) {
        // The application context is kept rather than the passed one, because the deserializer is
        // used from a background task that can outlive the caller.
        this.context = context.getApplicationContext();
        this.viewerIsOwner = viewerIsOwner;
    }

    /**
     * Resolves which HistoricalTrip to fill before copying fields into it: for the owner, first a
     * local trip with the JSON tripUuid, then one whose external id equals tripId, and only then a
     * newly created trip. For example, JSON with an unknown UUID but tripId 42 updates the local
     * trip whose external id is 42.
     */
    @Override
    public HistoricalTrip deserialize(JsonElement jsonTripElem, Type typeOfT, JsonDeserializationContext jsonContext) throws JsonParseException {
        HistoricalTrip trip;

        try{

            JsonObject jsonTrip = jsonTripElem.getAsJsonObject();

            if(viewerIsOwner) {
                DatabaseManager dbManager = DatabaseManager.openDatabase(context);

                // A missing or malformed tripUuid makes this line throw, and that exception is not
                // one of those wrapped into JsonParseException below.
                UUID tripUuid = UUID.fromString(jsonTrip.get("tripUuid").getAsString());

                trip = null;
                if (tripUuid != null) {
                    trip = dbManager.getTripByUuid(tripUuid);
                }

                // No trip has this UUID locally, so fall back to the server's numeric id, which an
                // earlier sync may have stored.
                if (trip == null) {
                    Long tripId = null;
                    if (jsonTrip.has("tripId")) {
                        tripId = jsonTrip.get("tripId").getAsLong();
                    }
                    String activityTypeName = jsonTrip.get("activityType").getAsString();
                    ActivityType activityType = ActivityType.activityTypeFromName(activityTypeName);
                    long routeId = 0;
                    if (jsonTrip.has("routeId")) {
                        routeId = jsonTrip.get("routeId").getAsLong();
                    }

                    if (tripId != null) {
                        trip = dbManager.getTripByExternalId(tripId);
                    }

                    // Still no match, so a new trip is created with the server's activity type and
                    // route; passing the UUID keeps later lookups by UUID working.
                    if (trip == null) {
                        if (tripUuid == null) {
                            trip = dbManager.createNewHistoricalTrip(activityType, routeId, RKUserSettings.getUserSettings(context));
                        } else {
                            trip = dbManager.createNewHistoricalTrip(activityType, routeId, RKUserSettings.getUserSettings(context), tripUuid);
                        }
                    }
                }

                // Fields are copied first and the trip is marked synced after, because its content
                // now matches what the server returned.
                updateTripFromJson(context, jsonTrip, viewerIsOwner, trip);
                trip.setSynced(true);

                // Stored points are replaced only when the server sent a path; without one,
                // updateTripFromJson may instead flag that points must be fetched later.
                if (jsonTrip.has("path")) {
                    updateTripPointsFromJson(context, jsonTrip, jsonContext, trip);
                }
            } else {
                //If the viewer isn't the owner, don't try to create/update trips in the database on this device.
                trip = new HistoricalTrip();
                // The same field mapping runs with the owner flag false, so no transaction is
                // opened and no workout or event rows are deleted or created.
                updateTripFromJson(context, jsonTrip, viewerIsOwner, trip);
            }

        } catch (ParseException | JSONException e) {
            // The checked parse exceptions are wrapped so they leave Gson's fromJson as a
            // JsonParseException.
            throw new JsonParseException("Could not deserialize trip", e);
        }

        return trip;
    }

    /**
     * Reads every field into locals first, then applies only the ones present, so keys missing
     * from the JSON leave the trip's existing values in place (nickname and route id excepted).
     * For the owner, the workout changes and the heart-rate, step and event deletions all run in
     * one transaction, committed only if the method reaches its end without throwing.
     */
    private void updateTripFromJson(Context context, JsonObject jsonTrip, boolean viewerIsOwner, HistoricalTrip trip) throws JSONException, ParseException {
        DatabaseManager dbManager = null;
        if(viewerIsOwner) {
            dbManager = DatabaseManager.openDatabase(context);
            dbManager.getDatabase().beginTransaction();
        }

        try {
            UUID tripUuid = UUID.fromString(jsonTrip.get("tripUuid").getAsString());
            Long tripId = null;
            if (jsonTrip.has("tripId")) {
                tripId = jsonTrip.get("tripId").getAsLong();
            }
            String activityTypeName = jsonTrip.get("activityType").getAsString();
            ActivityType activityType = ActivityType.activityTypeFromName(activityTypeName);
            // isManual, share and shareMap have no presence check, so a trip JSON lacking any of
            // them throws here.
            boolean isManual = jsonTrip.get("isManual").getAsBoolean();
            int share = jsonTrip.get("share").getAsInt();
            int shareMap = jsonTrip.get("shareMap").getAsInt();

            Integer utcOffset = null;
            if (jsonTrip.has("utcOffset")) {
                utcOffset = jsonTrip.get("utcOffset").getAsInt();
            }

            Date startDate = null;
            if (jsonTrip.has("startTime")) {
                // The value is taken as milliseconds since the epoch, as Date(long) expects.
                long timestamp = jsonTrip.get("startTime").getAsLong();
                startDate = new Date(timestamp);
            }

            String notes = null;
            // A notes value that getAsString rejects with IllegalStateException is logged and
            // leaves notes null, so the trip keeps its previous notes.
            try {
                if (jsonTrip.has("notes")) {
                    notes = jsonTrip.get("notes").getAsString();
                }
            }catch (IllegalStateException e) {
                LogUtil.e(TAG, "Notes has json in it", e);
            }

            Long trainingSessionId = null;
            if (jsonTrip.has("trainingSessionId")) {
                trainingSessionId = jsonTrip.get("trainingSessionId").getAsLong();
            }

            JsonObject jsonWorkout = null;
            if (jsonTrip.has("trainingWorkout")) {
                jsonWorkout = jsonTrip.getAsJsonObject("trainingWorkout");
            }

            JsonObject jsonStats = null;
            if (jsonTrip.has("activityStats")) {
                jsonStats = jsonTrip.getAsJsonObject("activityStats");
            }

            Double distance = null;
            Double elapsedTimeInSeconds = null;
            Double calories = null;
            Long averageHeartRate = null;

            if (jsonStats != null) {
                if (jsonStats.has("distance")) {
                    distance = jsonStats.get("distance").getAsDouble();
                }

                // Milliseconds are preferred and converted, e.g. 1830500 ms becomes 1830.5 s;
                // without them the older elapsedTime key is read as seconds and must exist
                // whenever activityStats does.
                if (jsonStats.has("elapsedTimeMs")) {
                    elapsedTimeInSeconds = jsonStats.get("elapsedTimeMs").getAsDouble() / 1000.0;
                } else {
                    elapsedTimeInSeconds = jsonStats.get("elapsedTime").getAsDouble();
                }

                if (jsonStats.has("calories")) {
                    calories = jsonStats.get("calories").getAsDouble();
                }

                if (jsonStats.has("averageHeartrate")) {
                    averageHeartRate = jsonStats.get("averageHeartrate").getAsLong();
                }
            }

            Date syncTimestamp = null;
            if(jsonTrip.has("syncTimestamp")) {
                long timestamp = jsonTrip.get("syncTimestamp").getAsLong();
                syncTimestamp = new Date(timestamp);
            }

            Double totalClimb = null;
            if (jsonTrip.has("totalClimb")) {
                totalClimb = jsonTrip.get("totalClimb").getAsDouble();
            }

            TrackingMode subentryType = null;
            if (jsonTrip.has("subEntryType")) {
                int value = jsonTrip.get("subEntryType").getAsInt();
                subentryType = TrackingMode.fromValue(value);
            }

            // Defaults to the empty string, so a trip without a nickname key still has its
            // nickname set, to "", further down.
            String mNickname = "";
            if (jsonTrip.has("nickname")) {
                mNickname = jsonTrip.get("nickname").getAsString();
            }

            JsonArray jsonDescriptionTags = null;
            if (jsonTrip.has("descriptionTags")) {
                jsonDescriptionTags = jsonTrip.get("descriptionTags").getAsJsonArray();
            }

            Integer feedbackChoiceValue = null;
            if (jsonTrip.has("primaryFeedback")) {
                feedbackChoiceValue = jsonTrip.get("primaryFeedback").getAsInt();
            }

            Integer secondaryFeedbackValue = null;
            if (jsonTrip.has("secondaryFeedback")) {
                secondaryFeedbackValue = jsonTrip.get("secondaryFeedback").getAsInt();
            }

            Integer gpsCorrection = null;
            if (jsonTrip.has("gpsCorrection")) {
                gpsCorrection = jsonTrip.get("gpsCorrection").getAsInt();
            }

            // Defaults to 0 and is always applied below, so an absent routeId resets the trip's
            // route id to 0.
            long routeId = 0;
            if (jsonTrip.has("routeId")) {
                routeId = jsonTrip.get("routeId").getAsLong();
            }

            String adaptiveWorkoutUuid = null;
            if (jsonTrip.has("adaptiveWorkoutUuid")) {
                adaptiveWorkoutUuid = jsonTrip.get("adaptiveWorkoutUuid").getAsString();
            }

            JsonArray jStatusUpdates = null;
            if (jsonTrip.has("statusUpdates")) {
                jStatusUpdates = jsonTrip.get("statusUpdates").getAsJsonArray();
            }

            //updating / creating the workout only makes sense if the viewer is the owner (ex. if the viewer, is the logged in user)
            if(viewerIsOwner) {
                // An adaptive workout UUID takes precedence; a trainingWorkout object is only used
                // when no such UUID is present.
                if (adaptiveWorkoutUuid != null) {
                    //Configure the adaptive workout
                    //prevents Malformed UUID error. Inserts the dashes back into the UUID if it was removed for the sake of extracting data.
                    UUID workoutUuid = UUID.fromString(adaptiveWorkoutUuid.replaceFirst(
                            "(\\p{XDigit}{8})(\\p{XDigit}{4})(\\p{XDigit}{4})(\\p{XDigit}{4})(\\p{XDigit}+)",
                            "$1-$2-$3-$4-$5"));
                    // The workout is attached in the subscriber callback; a lookup error is only
                    // logged and leaves the trip's workout as it was.
                    new AdaptiveWorkoutDatabaseManager(context)
                            .getAdaptiveWorkoutWithAdaptiveWorkoutUuid(workoutUuid.toString())
                            .subscribe(trip::setWorkout,
                                    e -> LogUtil.w(TAG, "Error getting adaptive workout with uuid=" + workoutUuid.toString(), e));

                } else if(jsonWorkout != null) {
                    // The trip's previous workout row is deleted so the one built from the server
                    // replaces it instead of being left behind.
                    if (trip.getWorkout() != null) {
                        //If a non-adaptive workout is being used, first delete the workout previously associated with the trip
                        dbManager.deleteWorkoutByID(trip.getWorkout().getId());
                    }

                    //Create the workout in our local database
                    Long extId = null;
                    if (jsonWorkout.has("serverWorkoutId")) {
                        extId = jsonWorkout.get("serverWorkoutId").getAsLong();
                    }
                    // The localized default name is kept when the name value is rejected by
                    // getAsString with IllegalStateException; the raw workout JSON is then logged.
                    String workoutName = context.getString(R.string.workouts_workout);
                    try {
                        workoutName = jsonWorkout.get("name").getAsString();
                    }catch (IllegalStateException e) {
                        LogUtil.e(TAG, "workout has json in it", e);
                        LogUtil.e(TAG, jsonWorkout.toString());
                    }
                    // options, intervals and repetitions have no presence check, so a
                    // trainingWorkout object missing any of them throws.
                    String options = jsonWorkout.get("options").getAsString();
                    String intervals = jsonWorkout.get("intervals").getAsString();
                    int repetitions = jsonWorkout.get("repetitions").getAsInt();

                    Workout workout = dbManager.createNewWorkout(workoutName,
                            options, intervals,
                            new WorkoutRepetition(repetitions), extId,
                            null, false);

                    // Only a workout that the database manager actually returns is attached to the
                    // trip.
                    if (workout != null) {
                        trip.setWorkout(workout);
                    }
                }
            }

            // Sharing levels are written into the trip's own user-settings object in place, and
            // only when it has one.
            JsonObject userSettings = trip.getUserSettings();
            if (userSettings != null) {
                userSettings.addProperty("share", share);
                userSettings.addProperty("shareMap", shareMap);
            }

            if (utcOffset != null) {
                trip.setUtcOffset(utcOffset);
            }

            if (activityType != null) {
                trip.setActivityType(activityType);
            }

            if (tripUuid != null) {
                trip.setUuid(tripUuid);
            }

            if (tripId != null) {
                trip.setExtTripId(tripId);
            }

            if (startDate != null) {
                trip.setStartDate(startDate.getTime());
            }

            if (notes != null) {
                trip.setNotes(notes);
            }

            if (trainingSessionId != null) {
                trip.setTrainingSessionId(trainingSessionId);
            }

            if (distance != null) {
                trip.setDistance(distance);
            }

            if (elapsedTimeInSeconds != null) {
                trip.setElapsedTimeInSeconds(elapsedTimeInSeconds);
            }

            if (calories != null) {
                trip.setCalories(calories);
            }

            if (averageHeartRate != null) {
                trip.setAverageHeartRate(averageHeartRate);
            }

            if (totalClimb != null) {
                trip.setTotalClimb(totalClimb);
            }

            if (subentryType != null) {
                trip.setTrackingMode(subentryType);
            }

            if (mNickname != null) {
                trip.setNickname(mNickname);
            }

            // Feedback arrives as integer codes and is mapped to enum values; secondary feedback
            // is a bitmask that can select several choices.
            if (feedbackChoiceValue != null) {
                trip.setFeedbackChoice(FeedbackChoice.fromValue(feedbackChoiceValue));
            }

            if (secondaryFeedbackValue != null) {
                trip.setSecondaryFeedbackChoices(getSubfeelsFromBitmask(secondaryFeedbackValue));
            }

            if (gpsCorrection != null) {
                trip.setGpsCorrectionFlag(GpsCorrectionFlag.fromValue(gpsCorrection));
            }

            // if it exists
            if (jsonDescriptionTags != null) {
                // Each array element must be an integer code; the whole tag list replaces the
                // trip's previous one.
                List<TripDescriptionTag> descriptionTags = new ArrayList<>();
                for (JsonElement tag : jsonDescriptionTags) {
                    descriptionTags.add(TripDescriptionTag.fromValue(tag.getAsInt()));
                }
                trip.setDescriptionTags(descriptionTags);
            }

            if (jStatusUpdates != null) {
                List<StatusUpdate> statusUpdates = new ArrayList<>();
                for (JsonElement user : jStatusUpdates) {
                    // Null entries are skipped; each update is tied to this trip's id and UUID and
                    // marked sent because it already exists on the server.
                    if (!user.isJsonNull()) {
                        JsonObject statusUpdateJson = user.getAsJsonObject();
                        StatusUpdate statusUpdate = new StatusUpdate(statusUpdateJson);
                        statusUpdate.setTripId(trip.getTripId());
                        statusUpdate.setTripUuid(trip.getUuid());
                        statusUpdate.setSent(true);
                        statusUpdates.add(statusUpdate);
                    }
                }
                trip.setStatusUpdates(statusUpdates);
            }

            // hasPoints 1 gives HAS_POINTS and any other value gives NO_POINTS. For the owner,
            // points must be fetched later only when the server has points but sent no path, e.g.
            // hasPoints 1 without "path" gives true.
            Integer jHasPoints = null;
            if(jsonTrip.has("hasPoints")) {
                jHasPoints = jsonTrip.get("hasPoints").getAsInt();

                if(jHasPoints == 1) {
                    trip.setPointStatus(PointStatus.HAS_POINTS);
                }
                else {
                    trip.setPointStatus(PointStatus.NO_POINTS);
                }

                if(viewerIsOwner) {
                    trip.setNeedsPointsFromServer(jHasPoints == 1 && !jsonTrip.has("path"));
                }
            }

            trip.setRouteID(routeId);
            trip.setManual(isManual);

            JsonArray tags = null;
            if(jsonTrip.has("tags")) {
                tags = jsonTrip.getAsJsonArray("tags");
            }

            // Tagged friends are decoded with the web client's Gson configuration; an empty array
            // leaves the trip's current list untouched.
            if (tags != null && tags.size() > 0) {
                Gson friendGson = RKWebClient.gsonBuilder().create();
                Friend[] geckoFriends = friendGson.fromJson(tags.toString(), Friend[].class);
                List<Friend> friendList = Arrays.asList(geckoFriends);
                ArrayList<Friend> taggedFriends = new ArrayList<>(friendList);
                trip.setTaggedFriendList(taggedFriends);
            }

            // The one server timestamp is used as both web and device sync time.
            if (syncTimestamp != null) {
                trip.setWebSyncTime(syncTimestamp);
                trip.setDeviceSyncTime(syncTimestamp);
            }

            // For the owner, stored heart-rate rows are deleted inside the transaction before the
            // server list replaces them; every parsed sample is stamped with this trip's UUID.
            if (jsonTrip.has("heartRate")) {
                // Delete any existing heart rate events associated with this trip since we're replacing them with whatever came back from the server
                if (viewerIsOwner) dbManager.deleteHeartRateForTrip(trip);

                Gson trpHeartRateGson = RKWebClient.gsonBuilder().create();
                RKTripHeartRateData[] trphr = trpHeartRateGson.fromJson(jsonTrip.getAsJsonArray("heartRate"), RKTripHeartRateData[].class);
                List<RKTripHeartRateData> trphrList = Arrays.asList(trphr);
                ArrayList<RKTripHeartRateData> trpHeartRateArray = new ArrayList<>(trphrList);
                for (RKTripHeartRateData item : trpHeartRateArray) {
                    item.setTripUuid(trip.getUuid());
                }
                trip.setHeartRateData(trpHeartRateArray);
            }

            // Steps follow the same replace-and-stamp pattern as heart rate, with the same
            // owner-only deletion.
            if (jsonTrip.has("steps")) {
                // Delete any existing step count events associated with this trip since we're replacing them with whatever came back from the server
                if (viewerIsOwner) dbManager.deleteStepsForTrip(trip);

                Gson trpStepGson = RKWebClient.gsonBuilder().create();
                RKTripStepsData[] trps = trpStepGson.fromJson(jsonTrip.getAsJsonArray("steps"), RKTripStepsData[].class);
                List<RKTripStepsData> trpsList = Arrays.asList(trps);
                ArrayList<RKTripStepsData> trpStepsArray = new ArrayList<>(trpsList);
                for (RKTripStepsData item : trpStepsArray) {
                    item.setTripUuid(trip.getUuid());
                }
                trip.setStepsData(trpStepsArray);
            }

            // Control events are replaced in the same way, deletion again limited to the owner.
            if (jsonTrip.has("controlEvents")) {
                // Delete any existing event data associated with this trip since we're replacing them with whatever came back from the server
                if (viewerIsOwner) dbManager.deleteEventsForTrip(trip);

                Gson trpEventGson = RKWebClient.gsonBuilder().create();
                RKTripEventData[] trped = trpEventGson.fromJson(jsonTrip.getAsJsonArray("controlEvents"), RKTripEventData[].class);
                List<RKTripEventData> trpedList = Arrays.asList(trped);
                ArrayList<RKTripEventData> trpEventArray = new ArrayList<>(trpedList);
                for (RKTripEventData item : trpEventArray) {
                    item.setTripUuid(trip.getUuid());
                }
                trip.setEventData(trpEventArray);
            }

            if (jsonTrip.has("virtualEventUuid")) {
                trip.setVirtualEventUUID(jsonTrip.get("virtualEventUuid").getAsString());
            }

            if (jsonTrip.has("virtualRaceUuid")) {
                trip.setVirtualRaceUUID(jsonTrip.get("virtualRaceUuid").getAsString());
            }

            // Marking success only at the end means any exception above skips this, and
            // endTransaction then rolls back the deletions and workout changes.
            if(viewerIsOwner) {
                dbManager.getDatabase().setTransactionSuccessful();
            }

        }
        finally {
            // Always ends the transaction opened at the start, whether or not it was marked
            // successful.
            if(viewerIsOwner) {
                dbManager.getDatabase().endTransaction();
            }
        }
    }

    /**
     * Expects the reader to sit at the start of the "cardioActivities" array inside the top-level
     * object. Nothing is read until the first subscription; then each element is parsed through
     * the registered deserializer and emitted, and the remaining members of the enclosing object
     * are skipped. cache() makes that single pass over the one-shot reader replay to every later
     * subscriber, and BUFFER holds trips a slow subscriber has not taken yet.
     */
    private static Flowable<HistoricalTrip> createActivitiesObservable(Gson gson, JsonReader reader) {
        return Flowable.<HistoricalTrip>create(s -> {
            try {
                //loop through array
                reader.beginArray();
                while (reader.hasNext()) {
                    s.onNext(gson.fromJson(reader, HistoricalTrip.class));
                }
                // After the array the reader is still inside the top-level object, so any members
                // that follow are skipped before the object is closed.
                reader.endArray();

                //read the metadata and exit after
                while (reader.hasNext()) {
                    reader.skipValue();
                }
                reader.endObject();

            } catch (Exception e) {
                LogUtil.e(TAG, "Error reading activities from the JSON stream. e=" + e);
                s.onError(e);
            } finally {
                // The reader is closed when emission stops, which also closes the response body's
                // stream that it wraps.
                try {
                    reader.close();
                    s.onComplete();
                } catch (Exception e) {
                    LogUtil.e(TAG, "Error while closing the activities JSON stream. e=" + e);
                    s.onError(e);
                }
            }

        }, BackpressureStrategy.BUFFER)
                .cache();
    }

    /**
     * Deletes the trip's stored points and saves those parsed from "path"; this runs after the
     * transaction in updateTripFromJson has ended, so it is not part of it.
     */
    private void updateTripPointsFromJson(Context context, JsonObject jsonTrip, JsonDeserializationContext jsonContext, Trip trip) {
        DatabaseManager dbManager = DatabaseManager.openDatabase(context);
        dbManager.deletePointsForTrip(trip);

        List<TripPoint> points = new PointDeserializer(trip).deserialize(jsonTrip.get("path"), TripPoint.class, jsonContext);
        if(points != null) {
            dbManager.savePointList(points);
        }
    }

    /**
     * Every choice whose server value shares a set bit with the mask is included, in declaration
     * order. For example, a choice with server value 4 is kept for bitmask 5 (binary 101) and
     * dropped for 2; a mask of 0 gives an empty list.
     */
    static List<SecondaryFeedbackChoice> getSubfeelsFromBitmask(int bitmask) {
        List<SecondaryFeedbackChoice> result = new ArrayList<>();

        for (SecondaryFeedbackChoice subfeel : Arrays.asList(SecondaryFeedbackChoice.values())) {
            if ((bitmask & subfeel.getServerEnumValue()) != 0) {
                result.add(subfeel);
                LogUtil.d(TAG, subfeel.getAnalyticName() + "(" + subfeel.getServerEnumValue() + ") is part of the bitmask " + bitmask);
            }
        }

        return result;
    }

    /**
     * Runs on an I/O task and returns a future of the response. The result code comes from
     * "resultCode" when it appears before the array, and becomes Success once "cardioActivities"
     * is found; if the array never appears, the Flowable stays empty and the result is the last
     * code read, or UnknownError.
     */
    public static Future<GetActivitiesForUuidsResponse> streamingJsonDeserialize(Context context, boolean viewerIsOwner, Response<ResponseBody> response) {

        final FutureTask futureTask = new FutureTask(() -> {

            // Each call builds its own Gson with a deserializer bound to this context and owner
            // flag, so trips in the stream use them.
            Gson tripGson = RKWebClient.gsonBuilder().registerTypeAdapter(HistoricalTrip.class, new HistoricalTripDeserializer(context,viewerIsOwner)).create();

            Flowable<HistoricalTrip> activitiesObservable = Flowable.empty();
            WebServiceResult webServiceResult = WebServiceResult.UnknownError;

            ResponseBody responseBody = response.body();
            boolean streaming = false;
            try {
                JsonReader streamReader = new JsonReader(new InputStreamReader(responseBody.byteStream(), StandardCharsets.UTF_8));

                streamReader.beginObject();
                //loop through the metadata. Stop as soon as we find the begin of the array
                metadata:
                while (streamReader.hasNext()) {
                    String name = streamReader.nextName();
                    switch (name) {
                        case "resultCode":
                            webServiceResult = WebServiceResult.fromResultCode(streamReader.nextInt());
                            break;
                        case "cardioActivities":
                            webServiceResult = WebServiceResult.Success;
                            activitiesObservable = createActivitiesObservable(tripGson, streamReader);
                            streaming = true;
                            // Leaves the loop with the reader positioned at the array value, which
                            // is the state createActivitiesObservable expects.
                            break metadata;
                        default:
                            streamReader.skipValue();
                    }
                }
            } finally {
                // When the activities are streamed, the Flowable closes the reader and the body.
                if (!streaming && responseBody != null) {
                    responseBody.close();
                }
            }

            // The activities are not parsed yet at this point; they are read only when the
            // returned Flowable is subscribed.
            return new GetActivitiesForUuidsResponse(activitiesObservable, webServiceResult);
        });

        return AsyncUtils.runAsyncIo(futureTask);
    }
}
