/*
 * Turns a server response that lists past activities into HistoricalTrip objects, reading the body
 * as a stream so that trips are built one at a time. streamingJsonDeserialize scans the top-level
 * object on an IO thread and records the result code. When it reaches the activities array, it
 * hands the open reader to a cached Flowable, which parses each element through a Gson instance
 * that has this class registered as the HistoricalTrip adapter. Each deserialize call copies the
 * JSON fields onto a trip. For the owner, the trip is looked up in or added to the local database,
 * and its stored detail rows and points are replaced; for anyone else, a detached trip is filled
 * in and nothing is stored.
 */
package com.ixmevel.callevel.api.serialization;

import com.ixmevel.callevel.web.serialization.PointDeserializer;
import android.content.Context;
import com.ixmevel.callevel.api.R;
import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.api.responses.GetActivitiesForUuidsResponse;
import com.ixmevel.callevel.api.retrofit.WebServiceUtil;
import com.ixmevel.callevel.core.model.PointStatus;
import com.ixmevel.callevel.core.type.TrackingMode;
import com.ixmevel.callevel.core.util.AsyncUtils;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.preference.settings.RKUserSettings;
import com.ixmevel.callevel.preference.settings.PrivacySetting;
import com.ixmevel.callevel.training.TrainingModule;
import com.ixmevel.callevel.trips.TripsModule;
import com.ixmevel.callevel.trips.extensions.SecondaryFeedbackChoice_extensionsKt;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.trips.model.FeedbackChoice;
import com.ixmevel.callevel.friends.data.model.Friend;
import com.ixmevel.callevel.trips.model.GpsCorrectionFlag;
import com.ixmevel.callevel.trips.model.HistoricalTrip;
import com.ixmevel.callevel.trips.model.RKTripEventData;
import com.ixmevel.callevel.trips.model.RKTripHeartRateData;
import com.ixmevel.callevel.trips.model.RKTripStepsData;
import com.ixmevel.callevel.trips.model.SecondaryFeedbackChoice;
import com.ixmevel.callevel.trips.model.StatusUpdate;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.trips.model.TripDescriptionTag;
import com.ixmevel.callevel.trips.model.TripPoint;
import com.ixmevel.callevel.trips.persistence.TripsPersister;
import com.ixmevel.callevel.trips.training.model.Workout;
import com.ixmevel.callevel.trips.training.model.WorkoutRepetition;
import com.ixmevel.callevel.trips.training.persistence.WorkoutsPersistor;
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
 * Gson adapter whose behaviour splits on viewerIsOwner: the owner's trips are merged into and
 * written to the local database, while other viewers' trips are built in memory only.
 */
public class HistoricalTripDeserializer implements JsonDeserializer<HistoricalTrip> {
    private static final String TAG = "HistoricalTripDeserializer";
    private final Context context;
    private final TripsPersister tripsPersister;
    private final WorkoutsPersistor workoutsPersister;
    /**
     * Set once per deserializer and used as the switch for every database access, including the
     * transaction, the stored-row deletions, the workout handling and the point replacement.
     */
    private final boolean viewerIsOwner;

    public HistoricalTripDeserializer(final Context inContext, final boolean inViewerIsOwner, final TripsPersister inTripsPersister, final WorkoutsPersistor inWorkoutsPersister) {
        // The application context is kept rather than the passed one, so the instance can outlive
        // the caller's context.
        this.context = inContext.getApplicationContext();
        this.viewerIsOwner = inViewerIsOwner;
        this.tripsPersister = inTripsPersister;
        this.workoutsPersister = inWorkoutsPersister;
    }

    /**
     * Expects the reader to be inside the top-level object and positioned at the value of the
     * activities array. Nothing is read until the first subscription, because Flowable.create runs
     * its body lazily; cache() then makes the body be read only once and replays the same trips to
     * any later subscriber.
     */
    private static Flowable<HistoricalTrip> createActivitiesObservable(Gson gson, JsonReader jsonReader) {
        return Flowable.<HistoricalTrip>create(emitter -> {
            try {
                // Each gson.fromJson call consumes exactly one array element and, through the
                // registered adapter, runs deserialize on it, so database work for the owner
                // happens here on the subscribing thread.
                jsonReader.beginArray();

                while (jsonReader.hasNext()) {
                    HistoricalTrip trip = gson.fromJson(jsonReader, HistoricalTrip.class);
                    emitter.onNext(trip);
                }

                jsonReader.endArray();

                // Any keys that follow the array in the enclosing object (for example a trailing
                // resultCode) are skipped unread, so that endObject finds the reader at the
                // object's end.
                while (jsonReader.hasNext()) {
                    jsonReader.skipValue();
                }

                jsonReader.endObject();
            } catch (Exception e) {
                LogUtil.e(TAG, "Error reading activities from the JSON stream. e=" + e);
                emitter.onError(e);
            } finally {
                try {
                    jsonReader.close();
                    // Runs on both the success and the error path; RxJava emitters accept only the
                    // first terminal signal, so after onError this onComplete has no effect.
                    emitter.onComplete();
                } catch (Exception e) {
                    LogUtil.e(TAG, "Error while closing the activities JSON stream. e=" + e);
                    emitter.onError(e);
                }
            }
        }, BackpressureStrategy.BUFFER)
        .cache();
    }

    /**
     * Collects every choice whose server value shares at least one bit with the mask, in enum
     * declaration order. For example, with a mask of 6 (binary 110), a choice valued 4 is included
     * because 4 & 6 = 4, and a choice valued 1 is left out; a mask of 0 yields an empty list.
     */
    static List<SecondaryFeedbackChoice> getSubfeelsFromBitmask(int secondaryFeedbackBitmask) {
        List<SecondaryFeedbackChoice> secondaryFeedbackList = new ArrayList<>();

        for (SecondaryFeedbackChoice choice : Arrays.asList(SecondaryFeedbackChoice.values())) {
            if ((choice.getServerEnumValue() & secondaryFeedbackBitmask) != 0) {
                secondaryFeedbackList.add(choice);
                LogUtil.d(TAG, SecondaryFeedbackChoice_extensionsKt.getAnalyticName(choice) + "(" + choice.getServerEnumValue() + ")" + " is part of the bitmask " + secondaryFeedbackBitmask);
            }
        }

        return secondaryFeedbackList;
    }

    /**
     * Returns as soon as the activities key is found, without waiting for any trip to be parsed;
     * the caller gets a Future whose response pairs the lazy trip stream with the result code. If
     * the response never has that key, the stream is empty and the result comes from resultCode,
     * or stays UnknownError when that key is also absent.
     */
    public static Future<GetActivitiesForUuidsResponse> streamingJsonDeserialize(final Context context, final boolean viewerIsOwner, final Response<ResponseBody> apiResponse) {
        return AsyncUtils.runAsyncIo(new FutureTask<>(() -> {
            Flowable<HistoricalTrip> observable = Flowable.empty();
            WebServiceResult webServiceResult = WebServiceResult.UnknownError;
            // A new adapter instance is registered for each call, so the owner flag and the
            // persisters apply to every trip in this one response.
            Gson gson = WebServiceUtil.gsonBuilder().registerTypeAdapter(HistoricalTrip.class, new HistoricalTripDeserializer(context, viewerIsOwner, TripsModule.getTripsPersister(), TripsModule.getWorkoutsPersistor())).create();

            ResponseBody body = apiResponse.body();
            boolean streaming = false;
            try {
                JsonReader reader = new JsonReader(new InputStreamReader(body.byteStream(), StandardCharsets.UTF_8));
                // The body must be a JSON object; keys are handled in the order the server sends
                // them.
                reader.beginObject();

                while (reader.hasNext()) {
                    String name = reader.nextName();
                    switch (name) {
                        case "cardioActivities":
                            // Success overrides any result code read earlier, and a resultCode
                            // placed after the array is never read here, because the method
                            // returns at this point.
                            webServiceResult = WebServiceResult.Success;

                            observable = HistoricalTripDeserializer.createActivitiesObservable(gson, reader);
                            // The stream reads the rest of the body and closes it, so it stays
                            // open here.
                            streaming = true;
                            return new GetActivitiesForUuidsResponse(observable, webServiceResult);
                        case "resultCode":
                            // Only a resultCode that appears before the activities array affects
                            // the returned result.
                            webServiceResult = WebServiceResult.fromResultCode(reader.nextInt());
                            break;
                        default:
                            reader.skipValue();
                            break;
                    }
                }
            } finally {
                // The body is closed here only when no stream took ownership of it; this covers a
                // missing array as well as an exception thrown while scanning keys.
                if (!streaming) {
                    body.close();
                }
            }

            return new GetActivitiesForUuidsResponse(observable, webServiceResult);
        }));
    }

    /**
     * Copies the JSON fields onto the given trip. A field that is absent mostly leaves the trip's
     * current value alone; routeId, isManual and totalSteps are always written, and a missing
     * nickname writes the empty string. For the owner, the whole update, including the deletions
     * of stored rows, runs inside one database transaction.
     */
    private void updateTripFromJson(final Context context, final JsonObject jsonTrip, final boolean viewerIsOwner, HistoricalTrip tripTobeUpdated) throws JSONException, ParseException {
        DatabaseManager databaseManager = null;

        // databaseManager stays null for non-owners, so every later use of it sits behind a
        // viewerIsOwner check.
        if (viewerIsOwner) {
            databaseManager = DatabaseManager.openDatabase(context);
            databaseManager.getDatabase().beginTransaction();
        }
        try {

            // tripUuid, activityType, isManual, share and shareMap are read without a has() check,
            // so they must be present; when one is missing, JsonObject.get returns null and the
            // chained getter throws.
            UUID tripUuid = UUID.fromString(jsonTrip.get("tripUuid").getAsString());
            Long tripId = jsonTrip.has("tripId") ? jsonTrip.get("tripId").getAsLong() : null;
            ActivityType activityType = ActivityType.activityTypeFromName(jsonTrip.get("activityType").getAsString());
            boolean isManual = jsonTrip.get("isManual").getAsBoolean();
            int share = jsonTrip.get("share").getAsInt();
            int shareMap = jsonTrip.get("shareMap").getAsInt();
            long routeId = jsonTrip.has("routeId") ? jsonTrip.get("routeId").getAsLong() : 0L;
            Long trainingSessionId = jsonTrip.has("trainingSessionId") ? jsonTrip.get("trainingSessionId").getAsLong() : null;
            Integer utcOffset = jsonTrip.has("utcOffset") ? jsonTrip.get("utcOffset").getAsInt() : null;
            Date startTime = jsonTrip.has("startTime") ? new Date(jsonTrip.get("startTime").getAsLong()) : null;
            JsonObject serializedWorkout = jsonTrip.has("trainingWorkout") ? jsonTrip.getAsJsonObject("trainingWorkout") : null;
            String adaptiveWorkoutUuid;
            JsonArray tags = jsonTrip.has("tags") ? jsonTrip.getAsJsonArray("tags") : null;
            Integer hasPoints = jsonTrip.has("hasPoints") ? jsonTrip.get("hasPoints").getAsInt() : null;
            Double totalClimb = jsonTrip.has("totalClimb") ? jsonTrip.get("totalClimb").getAsDouble() : null;
            TrackingMode trackingMode = null;
            String notes = null;

            try {
                // An unknown subEntryType value is logged, and the tracking mode is left as it was
                // on the trip.
                trackingMode = jsonTrip.has("subEntryType") ? TrackingMode.fromValue(jsonTrip.get("subEntryType").getAsInt()) : null;
            } catch (IllegalArgumentException ex) {
                LogUtil.e(TAG, "Could not parse trackingMode from subEntryType", ex);
            }

            try {
                // When notes holds a structure instead of a string, the resulting
                // IllegalStateException is logged and the existing notes are kept.
                notes = jsonTrip.has("notes") ? jsonTrip.get("notes").getAsString() : null;
            } catch (IllegalStateException ex) {
                LogUtil.e(TAG, "Notes has json in it", ex);
            }

            // Defaults to the empty string rather than null, so the nickname assignment further
            // down always runs.
            String nickname = jsonTrip.has("nickname") ? jsonTrip.get("nickname").getAsString() : "";
            JsonArray descriptionTags = jsonTrip.has("descriptionTags") ? jsonTrip.get("descriptionTags").getAsJsonArray() : null;

            JsonArray statusUpdates = jsonTrip.has("statusUpdates") ? jsonTrip.get("statusUpdates").getAsJsonArray() : null;
            String device = jsonTrip.has("device") ? jsonTrip.get("device").getAsString() : null;
            String deviceApp = jsonTrip.has("deviceApp") ? jsonTrip.get("deviceApp").getAsString() : null;

            Integer primaryFeedback = jsonTrip.has("primaryFeedback") ? jsonTrip.get("primaryFeedback").getAsInt() : null;
            Integer secondaryFeedback = jsonTrip.has("secondaryFeedback") ? jsonTrip.get("secondaryFeedback").getAsInt() : null;
            Integer gpsCorrection = jsonTrip.has("gpsCorrection") ? jsonTrip.get("gpsCorrection").getAsInt() : null;
            adaptiveWorkoutUuid = jsonTrip.has("adaptiveWorkoutUuid") ? jsonTrip.get("adaptiveWorkoutUuid").getAsString() : null;

            // Workouts are handled only for the owner, because they touch stored workout rows. An
            // adaptive workout uuid takes precedence over an embedded trainingWorkout object.
            if (viewerIsOwner){
                if(adaptiveWorkoutUuid != null) {
                    // Inserts hyphens into a compact hex uuid: "0123456789abcdef0123456789abcdef"
                    // becomes "01234567-89ab-cdef-0123-456789abcdef". A uuid that is already
                    // hyphenated has no run of 21 or more hex digits, so it passes through
                    // unchanged.
                    UUID adaptiveWorkoutId = UUID.fromString(adaptiveWorkoutUuid.replaceFirst("(\\p{XDigit}{8})(\\p{XDigit}{4})(\\p{XDigit}{4})(\\p{XDigit}{4})(\\p{XDigit}+)", "$1-$2-$3-$4-$5"));
                    // The workout is attached whenever the lookup emits; a lookup error is only
                    // logged and leaves the trip's workout untouched.
                    com.ixmevel.callevel.training.TrainingFactory.adaptiveWorkoutsPersistor(context)
                        .getAdaptiveWorkoutWithAdaptiveWorkoutUuid(adaptiveWorkoutId.toString())
                        .subscribe(
                            tripTobeUpdated::setWorkout,
                            e -> LogUtil.w(TAG, "Error getting adaptive workout with uuid=" + adaptiveWorkoutId, e)
                        );
                } else if (serializedWorkout != null) {
                    /* remove the workout previously saved for this trip */
                    if(tripTobeUpdated.getWorkout() != null) {
                        // The old workout row is deleted before a new one is created from the
                        // server copy, so each sync replaces the stored workout instead of adding
                        // another.
                        databaseManager.deleteWorkoutByID(tripTobeUpdated.getWorkout().getId());
                    }

                    Long serverWorkoutId = null;
                    if (serializedWorkout.has("serverWorkoutId")) {
                        serverWorkoutId = serializedWorkout.get("serverWorkoutId").getAsLong();
                    }

                    // The localized generic name is used when the name field cannot be read as a
                    // string.
                    String workoutName = context.getString(R.string.workouts_workout);
                    try {
                        workoutName = serializedWorkout.get("name").getAsString();
                    } catch (IllegalStateException ex) {
                        LogUtil.e(TAG, "workout has json in it", ex);
                        LogUtil.e(TAG, serializedWorkout.toString());
                    }

                    // warmup and cooldown become null when they are missing or are explicit JSON
                    // nulls.
                    String warmup = serializedWorkout.has("warmup") && !serializedWorkout.get("warmup").isJsonNull() ? serializedWorkout.get("warmup").getAsString() : null;
                    String cooldown = serializedWorkout.has("cooldown") && !serializedWorkout.get("cooldown").isJsonNull() ? serializedWorkout.get("cooldown").getAsString() : null;
                    // options, intervals and repetitions are required here; a missing one makes
                    // the get call return null and the chained getter throw, which aborts the
                    // whole update.
                    Workout workout = workoutsPersister.createNewWorkout(
                            workoutName,
                            serializedWorkout.get("options").getAsString(),
                            serializedWorkout.get("intervals").getAsString(),
                            warmup,
                            cooldown,
                            new WorkoutRepetition(serializedWorkout.get("repetitions").getAsInt()),
                            serverWorkoutId,
                            null,
                            false);

                    if(workout != null){
                        tripTobeUpdated.setWorkout(workout);
                    }
                }
            }

            JsonObject activityStats = jsonTrip.has("activityStats") ? jsonTrip.getAsJsonObject("activityStats") : null;
            Double distance = null;
            Double calories = null;
            Double elapsedTimeInSeconds = null;
            Long averageHeartrate = null;
            long totalSteps = 0L;

            if (null != activityStats) {
                distance = activityStats.has("distance") ? activityStats.get("distance").getAsDouble() : null;
                // elapsedTimeMs is preferred and converted to seconds (90500 ms gives 90.5 s);
                // otherwise elapsedTime must be present and is taken as seconds already.
                elapsedTimeInSeconds = activityStats.has("elapsedTimeMs") ? activityStats.get("elapsedTimeMs").getAsDouble() / 1000 : activityStats.get("elapsedTime").getAsDouble();
                calories = activityStats.has("calories") ? activityStats.get("calories").getAsDouble() : null;
                averageHeartrate = activityStats.has("averageHeartrate") ? activityStats.get("averageHeartrate").getAsLong() : null;
                // Unlike the other stats, this one defaults to 0 rather than null, so a trip whose
                // stats lack totalSteps has its step count reset to 0.
                totalSteps = activityStats.has("totalSteps") ? activityStats.get("totalSteps").getAsLong() : 0L;
            }

            Date syncTimestamp = jsonTrip.has("syncTimestamp") ? new Date(jsonTrip.get("syncTimestamp").getAsLong()) : null;

            JsonObject userSettings = tripTobeUpdated.getUserSettings();
            // The numeric share and shareMap values are stored as PrivacySetting names in the
            // trip's own settings object, and only when the trip already carries one.
            if (null != userSettings) {
                PrivacySetting shareSetting = PrivacySetting.fromPreferenceListValue(share);
                PrivacySetting shareMapSetting = PrivacySetting.fromPreferenceListValue(shareMap);
                userSettings.addProperty("share", shareSetting.toString());
                userSettings.addProperty("shareMap", shareMapSetting.toString());
            }

            if (utcOffset != null) {
                tripTobeUpdated.setUtcOffset(utcOffset);
            }

            if (activityType != null) {
                tripTobeUpdated.setActivityType(activityType);
            }

            if (tripUuid != null) {
                tripTobeUpdated.setUuid(tripUuid);
            }

            if (tripId != null) {
                tripTobeUpdated.setExtTripId(tripId);
            }

            if (startTime != null) {
                tripTobeUpdated.setStartDate(startTime.getTime());
            }
            if (notes != null) {
                tripTobeUpdated.setNotes(notes);
            }
            if (trainingSessionId != null) {
                tripTobeUpdated.setTrainingSessionId(trainingSessionId);
            }
            if (distance != null) {
                tripTobeUpdated.setDistance(distance);
            }
            if (elapsedTimeInSeconds != null) {
                tripTobeUpdated.setElapsedTimeInSeconds(elapsedTimeInSeconds);
            }
            if (calories != null) {
                tripTobeUpdated.setCalories(calories);
            }
            if (averageHeartrate != null) {
                tripTobeUpdated.setAverageHeartRate(averageHeartrate);
            }
            // Written unconditionally, with 0 when the JSON has no steps.
            tripTobeUpdated.setTotalSteps(totalSteps);

            if (totalClimb != null) {
                tripTobeUpdated.setTotalClimb(totalClimb);
            }

            if (trackingMode != null) {
                tripTobeUpdated.setTrackingMode(trackingMode);
            }

            if (nickname != null) {
                tripTobeUpdated.setNickname(nickname);
            }

            if (primaryFeedback != null) {
                FeedbackChoice feedbackChoice = FeedbackChoice.fromValue(primaryFeedback);
                tripTobeUpdated.setFeedbackChoice(feedbackChoice);
            }

            if (secondaryFeedback != null) {
                // The bitmask is expanded into a list of choices; see getSubfeelsFromBitmask.
                tripTobeUpdated.setSecondaryFeedbackChoices(getSubfeelsFromBitmask(secondaryFeedback));
            }

            if (gpsCorrection != null) {
                tripTobeUpdated.setGpsCorrectionFlag(GpsCorrectionFlag.fromValue(gpsCorrection));
            }

            // Each integer in descriptionTags is mapped to a tag, and the resulting list replaces
            // the trip's tags; an empty array clears them.
            if (descriptionTags != null) {
                List<TripDescriptionTag> tripDescriptionTags = new ArrayList<>();
                for (JsonElement tag : descriptionTags) {
                    tripDescriptionTags.add(TripDescriptionTag.fromValue(tag.getAsInt()));
                }
                tripTobeUpdated.setDescriptionTags(tripDescriptionTags);
            }

            if (statusUpdates != null) {
                List<StatusUpdate> remoteStatusUpdates = new ArrayList<>();

                // Null entries are skipped. Each update is bound to this trip's id and uuid, which
                // works because the uuid was set above, and is marked as sent because it came from
                // the server.
                for (JsonElement statusUpdateElem : statusUpdates) {
                    if (!statusUpdateElem.isJsonNull()) {
                        StatusUpdate statusUpdate = new StatusUpdate(statusUpdateElem.getAsJsonObject());

                        statusUpdate.setTripId(tripTobeUpdated.getTripId());
                        statusUpdate.setTripUuid(tripTobeUpdated.getUuid());
                        statusUpdate.setSent(true);

                        remoteStatusUpdates.add(statusUpdate);
                    }
                }

                tripTobeUpdated.setStatusUpdates(remoteStatusUpdates);
            }

            if (hasPoints != null) {
                // 1 means the trip has points; for the owner, a separate fetch is flagged only
                // when the path is not already inline. Any other value marks the trip as having no
                // points, and an absent key leaves the status unchanged.
                if (hasPoints == 1) {
                    tripTobeUpdated.setPointStatus(PointStatus.HAS_POINTS);
                    if (viewerIsOwner) {
                        tripTobeUpdated.setNeedsPointsFromServer(!jsonTrip.has("path"));
                    }
                } else {
                    tripTobeUpdated.setPointStatus(PointStatus.NO_POINTS);
                    if (viewerIsOwner) {
                        tripTobeUpdated.setNeedsPointsFromServer(false);
                    }
                }
            }

            tripTobeUpdated.setRouteID(routeId);

            tripTobeUpdated.setManual(isManual);

            // An empty tags array leaves the trip's current tagged friends in place.
            if (tags != null && tags.size() > 0) {
                Gson gson = WebServiceUtil.gsonBuilder().create();

                Friend[] friendList = gson.fromJson(tags.toString(), Friend[].class);

                tripTobeUpdated.setTaggedFriendList(new ArrayList<>(Arrays.asList(friendList)));
            }

            // Both sync times are set to the same server timestamp.
            if (syncTimestamp != null) {
                tripTobeUpdated.setWebSyncTime(syncTimestamp);
                tripTobeUpdated.setDeviceSyncTime(syncTimestamp);
            }


            if (jsonTrip.has("heartRate")) {
                // For the owner, the stored heart rate rows are deleted before the new list is
                // attached, so the server list replaces them. Steps and control events below follow
                // the same pattern.
                if (viewerIsOwner) {
                    databaseManager.deleteHeartRateForTrip(tripTobeUpdated);
                }

                // A plain Gson without this adapter is enough here, because these arrays hold flat
                // records; each record is then tied to the trip by its uuid.
                Gson gson = WebServiceUtil.gsonBuilder().create();

                RKTripHeartRateData[] heartRateList = gson.fromJson(jsonTrip.getAsJsonArray("heartRate"), RKTripHeartRateData[].class);

                ArrayList<RKTripHeartRateData> heartRateArrayList = new ArrayList<>(Arrays.asList(heartRateList));

                for (RKTripHeartRateData heartRateData : heartRateArrayList) {
                    heartRateData.setTripUuid(tripTobeUpdated.getUuid());
                }

                tripTobeUpdated.setHeartRateData(heartRateArrayList);
            }

            if (jsonTrip.has("steps")) {
                if (viewerIsOwner) {
                    databaseManager.deleteStepsForTrip(tripTobeUpdated);
                }

                Gson gson = WebServiceUtil.gsonBuilder().create();

                RKTripStepsData[] stepsList = gson.fromJson(jsonTrip.getAsJsonArray("steps"), RKTripStepsData[].class);

                ArrayList<RKTripStepsData> stepsArrayList = new ArrayList<>(Arrays.asList(stepsList));

                for (RKTripStepsData stepsData : stepsArrayList) {
                    stepsData.setTripUuid(tripTobeUpdated.getUuid());
                }

                tripTobeUpdated.setStepsData(stepsArrayList);
            }

            if (jsonTrip.has("controlEvents")) {
                if (viewerIsOwner) {
                    databaseManager.deleteEventsForTrip(tripTobeUpdated);
                }

                Gson gson = WebServiceUtil.gsonBuilder().create();

                RKTripEventData[] events = gson.fromJson(jsonTrip.getAsJsonArray("controlEvents"), RKTripEventData[].class);

                ArrayList<RKTripEventData> eventsArrayList = new ArrayList<>(Arrays.asList(events));

                for (RKTripEventData eventData : eventsArrayList) {
                    eventData.setTripUuid(tripTobeUpdated.getUuid());
                }

                tripTobeUpdated.setEventData(eventsArrayList);
            }

            // The virtual event and race uuids are copied as raw strings without any format check.
            if (jsonTrip.has("virtualEventUuid")) {
                tripTobeUpdated.setVirtualEventUUID(jsonTrip.get("virtualEventUuid").getAsString());
            }

            if (jsonTrip.has("virtualRaceUuid")) {
                tripTobeUpdated.setVirtualRaceUUID(jsonTrip.get("virtualRaceUuid").getAsString());
            }

            if (device != null) {
                tripTobeUpdated.setDevice(device);
            }
            if (deviceApp != null) {
                tripTobeUpdated.setDeviceApp(deviceApp);
            }
            // Reached only if every step above ran without throwing; for the owner, this is what
            // lets the deletions and workout changes take effect together.
            if (viewerIsOwner) {
                databaseManager.getDatabase().setTransactionSuccessful();
            }
        }
        finally {
            // Runs on every owner path, so a failed update ends the transaction without it having
            // been marked successful.
            if (viewerIsOwner) {
                databaseManager.getDatabase().endTransaction();
            }
        }
    }

    /**
     * Replaces the trip's stored points with those in the path field. It is called only for the
     * owner, and only when the path is present.
     */
    private void updateTripPointsFromJson(Context context, JsonObject jsonTrip, JsonDeserializationContext jsonDeserializationContext, Trip tripToBeUpdated) {
        DatabaseManager databaseManager;
        databaseManager = DatabaseManager.openDatabase(context);

        // Existing points are deleted first, so the saved list is the complete server path rather
        // than an addition to the old one.
        tripsPersister.deletePointsForTrip(tripToBeUpdated);

        PointDeserializer pointDeserializer = new PointDeserializer(tripToBeUpdated);
        List<TripPoint> points = pointDeserializer.deserialize(jsonTrip.get("path"), TripPoint.class, jsonDeserializationContext);
        // A null result from the point deserializer leaves the trip with no stored points, since
        // the deletion above has already happened.
        if (points != null) {
            databaseManager.savePointList(points);
        }
    }

    /**
     * Looks up or creates the owner's local trip, then applies the JSON. Parse and JSON errors are
     * rethrown as JsonParseException, which inside the activity stream reaches subscribers through
     * onError.
     */
    @Override
    public HistoricalTrip deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext jsonContext) throws JsonParseException {
        try {
            JsonObject jsonTrip = json.getAsJsonObject();
            // Only the owner's trips are matched against the database, so updates land on the trip
            // that is already stored.
            if (viewerIsOwner) {
                DatabaseManager databaseManager = DatabaseManager.openDatabase(context);

                UUID tripUuid = UUID.fromString(jsonTrip.get("tripUuid").getAsString());
                HistoricalTrip historicalTrip = tripUuid != null ? databaseManager.getTripByUuid(tripUuid) : null;


                // When no trip matches the uuid, the server's numeric tripId is tried next; a new
                // trip is created only when both lookups miss.
                if (historicalTrip == null) {
                    Long tripId = jsonTrip.has("tripId") ? jsonTrip.get("tripId").getAsLong() : null;
                    ActivityType activityType = ActivityType.activityTypeFromName(jsonTrip.get("activityType").getAsString());
                    long routeId = jsonTrip.has("routeId") ? jsonTrip.get("routeId").getAsLong() : 0L;

                    if (tripId != null) {
                        historicalTrip = databaseManager.getTripByExternalId(tripId);
                    }

                    if (historicalTrip == null) {
                        // The new trip is created with the server's uuid, activity type and route,
                        // so later syncs find it by uuid.
                        historicalTrip = tripsPersister.createNewHistoricalTrip(activityType, routeId, RKUserSettings.getUserSettings(context), tripUuid);
                    }
                }

                updateTripFromJson(context, jsonTrip, viewerIsOwner, historicalTrip);
                // Marked as synced only after updateTripFromJson returns, so a trip whose update
                // throws is not flagged.
                historicalTrip.setSynced(true);

                // Points are replaced after the trip fields are updated, so PointDeserializer
                // receives the trip in its final state.
                if (jsonTrip.has("path")) {
                    updateTripPointsFromJson(context, jsonTrip, jsonContext, historicalTrip);
                }
                return historicalTrip;
            }

            // Other viewers get a new in-memory trip; nothing is read from or written to the
            // database for it.
            HistoricalTrip historicalTrip = new HistoricalTrip();
            updateTripFromJson(context, jsonTrip, viewerIsOwner, historicalTrip);
            return historicalTrip;
        } catch (ParseException | JSONException e) {
            throw new JsonParseException("Could not deserialize trip", e);
        }
    }
}
