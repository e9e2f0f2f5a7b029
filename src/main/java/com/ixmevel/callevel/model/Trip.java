/*
 * Holds the state of one recorded activity (distance, calories, timing, splits, sensor samples,
 * weather, sync flags and user annotations) and converts it between three forms. getContentValues
 * builds a database row, updateTripFromJson applies server JSON, and writeToParcel with the Parcel
 * constructor round-trips an Android Parcel. Subclasses define how elapsed time is measured and
 * stored, and the speed, pace and row code here reads that time back through the abstract
 * accessors. The distance and calorie setters also push each new value into relays, so subscribers
 * to getDistanceUpdatesInMeters and getCalorieUpdates see live changes while tracking. The Parcel
 * writer and reader must handle fields in exactly the same order and types.
 */
package com.ixmevel.callevel.model;

import com.ixmevel.callevel.trips.model.TripPoint;
import com.ixmevel.callevel.trips.model.TripDescriptionTag;
import com.ixmevel.callevel.trips.model.SecondaryFeedbackChoice;
import com.ixmevel.callevel.trips.model.RKTripStepsData;
import com.ixmevel.callevel.trips.model.RKTripHeartRateData;
import com.ixmevel.callevel.trips.model.RKTripEventData;
import com.ixmevel.callevel.trips.model.GpsCorrectionFlag;
import com.ixmevel.callevel.trips.model.FeedbackChoice;
import com.ixmevel.callevel.trips.model.ActivityType;
import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ixmevel.callevel.CalleVelApplication;
import com.ixmevel.callevel.api.retrofit.WebServiceUtil;
import com.ixmevel.callevel.coaching.Workout;
import com.ixmevel.callevel.coaching.WorkoutRepetition;
import com.ixmevel.callevel.trips.model.Split;
import com.ixmevel.callevel.core.measurement.Temperature;
import com.ixmevel.callevel.core.measurement.Time;
import com.ixmevel.callevel.core.model.PointStatus;
import com.ixmevel.callevel.core.type.TrackingMode;
import com.ixmevel.callevel.core.util.DateTimeUtils;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.friends.Friend;
import com.ixmevel.callevel.guidedWorkouts.repository.ActiveGuidedWorkout;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.weather.TripWeather;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.jakewharton.rxrelay2.PublishRelay;
import com.jakewharton.rxrelay2.Relay;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * The model class for trips. The concrete implementations should extend this class and
 * implement the abstract methods applicable to them.
 */
@SuppressLint("ParcelCreator")
public abstract class Trip implements Parcelable {

    /**
     * Tag passed to LogUtil when the Parcel constructor cannot parse a stored string.
     */
    private static final String RKTRIP = "RKTrip"; // used as debug tag

    /**
     * Carried through Parcels but not written to ContentValues; its setter replaces the whole list
     * reference.
     */
    private List<TripDescriptionTag> descriptionTags;
    /**
     * Route link where 0 means no route; updateTripFromJson resets it to 0 when the payload has no
     * routeId.
     */
    private long routeID = 0;
    private ActivityType activityType;
    private boolean manual;
    private boolean synced;
    private List<Friend> taggedFriendList;
    private Date webSyncTime;
    /**
     * Local database row ID, stored under _id; extTripId holds the server's ID for the same trip.
     */
    private long tripId;
    private Date deviceSyncTime;
    /**
     * Kept as a JSON object; updateTripFromJson writes share and shareMap into it only when it is
     * already non-null.
     */
    private JsonObject userSettings;
    private UUID uuid;
    private String notes;
    private long pointCount;
    private long extTripId;
    boolean shouldSync;
    /**
     * Travels only through Parcels; getContentValues writes a fixed 0 for gym equipment instead of
     * this string.
     */
    private String gymEquipment = "None";
    private List<Split> splits;
    /**
     * Index into splits of the split being filled; it may reach or pass splits.size(), in which
     * case getCurrentSplit returns null.
     */
    private int currentSplitIndex;
    private Time targetPace;
    /**
     * Null until set; getContentValues leaves the column out while it is null.
     */
    private Integer utcOffset;
    /**
     * Persisted under the hasPoints column; shouldHideMap hides the map when it is NO_POINTS.
     */
    private PointStatus pointStatus;
    /**
     * Uses -1 for no session, as set by the constructor; getContentValues writes the column only
     * for values of 0 or more.
     */
    private long trainingSessionId;
    private List<RKTripHeartRateData> heartRateData;
    private List<RKTripEventData> eventData;
    private List<RKTripStepsData> stepsData;
    /**
     * Changes from false to true only through addStepsData or a non-empty setStepsData; the Parcel
     * constructor restores whatever was written.
     */
    private boolean hasStepsData;
    /**
     * True when the server reports points but sent no path with them; only the owner's branch of
     * updateTripFromJson sets it.
     */
    private boolean needsPointsFromServer;
    /**
     * Final, so each constructor assigns it once: false in the no-argument constructor, otherwise
     * the value read from the Parcel.
     */
    private final boolean externalGpsAssociated;
    private TrackingMode trackingMode;
    private String nickname;
    private FeedbackChoice feedbackChoice;
    private List<SecondaryFeedbackChoice> secondaryFeedbackChoices;
    private String shoeId;
    /**
     * May stay null; getContentValues then omits gps_correction, and writeToParcel stores it as
     * -1.
     */
    private GpsCorrectionFlag gpsCorrectionFlag;
    /**
     * Null when no weather is known, in which case getContentValues writes no weather columns.
     */
    private TripWeather tripWeather;


    private Workout workout;
    /**
     * Epoch milliseconds; the no-argument constructor shifts the current time by the UTC offset
     * before storing it.
     */
    protected long startDate;
    /**
     * Most recent tracked point; getCurrentSpeed returns 0 while it is null.
     */
    private TripPoint lastPoint;
    /**
     * Meters, as the getters and the mile and kilometer conversions assume.
     */
    private double distance;
    private long averageHeartRate;
    private double calories;
    private double totalClimb;
    /**
     * Elapsed time recorded at the last split update, preserved across Parcels.
     */
    private long elapsedTimeForLastSplitUpdate;

    // An object containing all of the info on a guided workout done during tracking, if applicable
    private ActiveGuidedWorkout activeGuidedWorkout;

    /**
     * Meters in one statute mile; distance in meters divided by it gives miles, so 5000 / 1609.344
     * ≈ 3.107.
     */
    private static final double METERS_TO_MILES = 1609.344;

    /**
     * A PublishRelay passes each accepted value only to observers subscribed at that moment and
     * replays nothing to later subscribers. Both constructors create fresh relays, so a trip
     * rebuilt from a Parcel starts with no subscribers.
     */
    private final Relay<Double> calorieRelay;
    private final Relay<Double> distanceRelay;
    /**
     * BUFFER backpressure queues values that a slow subscriber has not yet requested instead of
     * dropping them.
     */
    private final Flowable<Double> calorieUpdates;
    private final Flowable<Double> distanceUpdates;

    // IDs required to attribute a trip to a virtual event
    private String virtualEventUUID;
    private String virtualRaceUUID;

    // this is the time we ended up having after being adjusted
    private double adjustedRaceTime;

    /**
     * Starts a new trip with empty collections, GPS tracking mode, no feedback, no training
     * session (-1) and a start time of now.
     */
    public Trip() {
        currentSplitIndex = 0;
        splits = new ArrayList<>();
        pointStatus = PointStatus.UNKNOWN;
        heartRateData = new ArrayList<>();
        eventData = new ArrayList<>();
        stepsData = new ArrayList<>();
        hasStepsData = false;
        trainingSessionId = -1L;

        // Current Calorie Updater
        calorieRelay = PublishRelay.create();
        distanceRelay = PublishRelay.create();
        calorieUpdates = calorieRelay.toFlowable(BackpressureStrategy.BUFFER);
        distanceUpdates = distanceRelay.toFlowable(BackpressureStrategy.BUFFER);

        synced = false;
        trackingMode = TrackingMode.GPS_TRACKING_MODE;
        nickname = "";
        descriptionTags = new ArrayList<>();
        feedbackChoice = FeedbackChoice.NONE;
        secondaryFeedbackChoices = new ArrayList<>();

        // timezone offset
        final Calendar cal1 = Calendar.getInstance();
        // Adds the offset as a number of hours; with an offset of -5 the stored startDate is five
        // hours earlier than the current epoch time.
        cal1.add(Calendar.HOUR_OF_DAY, DateTimeUtils.getCurrentUtcOffset());
        startDate = cal1.getTimeInMillis();

        taggedFriendList = new ArrayList<>();

        externalGpsAssociated = false;
    }

    /**
     * Appends to the existing list and ignores a null argument; friends already present are not
     * filtered out, so repeats are possible.
     */
    public void addTaggedFriends(List<Friend> friendList) {
        if(friendList != null) {
            taggedFriendList.addAll(friendList);
        }
    }

    /**
     * Keeps the caller's list reference itself, so later addTaggedFriends calls modify that same
     * list.
     */
    public void setTaggedFriendList(List<Friend> taggedFriends) {
        this.taggedFriendList = taggedFriends;
    }

    public void setDescriptionTags(List<TripDescriptionTag> descriptionTags) {
        this.descriptionTags = descriptionTags;
    }

    private void setHasStepsData(boolean hasStepsData) {
        this.hasStepsData = hasStepsData;
    }

    /**
     * Resets the split index and adds an empty first split to the trip.
     */
    public void addFirstSplit() {
        // Resets the index before appending, so getCurrentSplit returns the new split only when
        // splits was empty beforehand; otherwise index 0 still names the oldest split.
        currentSplitIndex = 0;
        final Split split = new Split();
        split.setTime(0.0);
        split.setDistance(0.0);
        // Sets the last point index equal to the first, so the fresh split covers no points yet.
        split.setLastPointIndex(split.getFirstPointIndex());
        getSplits().add(split);
    }

    public void addEventData(final RKTripEventData data) {
        eventData.add(data);
    }

    public void addHeartRateData(final RKTripHeartRateData data) {
        heartRateData.add(data);
    }

    public void addStepsData(final RKTripStepsData data) {
        // Flags the trip on the first sample; the flag then stays true for later additions.
        if (!hasStepsData) {
            setHasStepsData(true);
        }

        stepsData.add(data);
    }

    public ActiveGuidedWorkout getActiveGuidedWorkout() {
        return activeGuidedWorkout;
    }

    public ActivityType getActivityType() {
        return activityType;
    }

    public long getAverageHeartRate() {
        return averageHeartRate;
    }

    /**
     * Gets the trip's average pace, expressed in seconds/m (s/m)
     *
     * @return pace in s/m
     */
    public double getAveragePace() {
        // Inverts average speed: 3.333 m/s gives 0.3 s/m, which is 300 s per km. Speeds at or
        // below 0.001 m/s return 0 instead of a huge pace value.
        final double speed = getAverageSpeed();
        if (speed > 0.001) {  // avoid divide by zero
            return 1.0 / speed;
        } else {
            return 0;  // no pace yet
        }
    }

    /**
     * Gets the trip's average speed, expressed in m/s
     *
     * @return speed in m/s
     */
    public double getAverageSpeed() {
        // Divides meters by the subclass's elapsed seconds, so 5000 m over 1500 s gives 3.333 m/s;
        // before any time has elapsed it returns 0.
        if (getElapsedTimeInSeconds() > 0) {
            return distance / getElapsedTimeInSeconds();
        } else {
            return 0;  // no speed yet
        }
    }

    /**
     * Returns a Flowable that emits calorie updates as they arrive
     */
    public Flowable<Double> getCalorieUpdates() {
        return calorieUpdates;
    }

    public double getCalories() {
        return calories;
    }

    /**
     * Builds the trip's database row keyed by column name. uuid, the sync times, notes, utcOffset,
     * weather and the GPS flag are left out of the map when null, and the training session when it
     * is -1. activityType, pointStatus, trackingMode and feedbackChoice must be non-null because
     * their accessors are called directly.
     */
    public ContentValues getContentValues() {
        final ContentValues values = new ContentValues();
        values.put("_id", tripId);
        values.put("ext_trip_id", extTripId);
        values.put("start_date", startDate);
        values.put("distance", distance);
        // Elapsed time comes from the subclass in whole seconds.
        values.put("elapsed_time", getElapsedTimeInSeconds());
        values.put("should_sync", shouldSync);
        values.put("activity_type", activityType.getName());
        values.put("calories", calories);
        values.put("route_id", routeID);
        // set workoutID to -1 indicating no workout has been set
        values.put("training_workout_id", workout == null ? -1L : workout.getId());

        // set scheduledClassID to -1 indicating that there is no ScheduledClass for this Trip
        values.put("scheduled_class_id", -1);

        values.put("manual", manual);
        values.put("totalClimb", totalClimb);

        if (uuid != null) {
            values.put("uuid", uuid.toString());
        }

        // Gym equipment type is always stored as none
        values.put("gym_equipment_type", 0);

        values.put("heart_rate", averageHeartRate);
        values.put("is_synced", synced);

        if (webSyncTime != null) {
            values.put("web_sync_time", webSyncTime.getTime());
        }

        if (deviceSyncTime != null) {
            values.put("device_sync_time", deviceSyncTime.getTime());
        }

        values.put("is_skeleton", 0);
        if(trainingSessionId > -1) {
            values.put("training_session_id", trainingSessionId);
        }
        if (notes != null) {
            values.put("notes", notes);
        }

        if(taggedFriendList != null) {
            // Friends are stored as one JSON array string, the same encoding writeToParcel uses.
            values.put ("tags", (Friend.jsonAraryFromList(taggedFriendList).toString()));
        }

        if (utcOffset != null) {
            values.put("utcOffset", utcOffset);
        }

        // The hasPoints column stores the integer value of pointStatus.
        values.put("hasPoints", pointStatus.getValue());
        values.put("needsPointsFromServer", needsPointsFromServer);
        values.put("external_gps_associated", externalGpsAssociated);
        values.put("trackingMode", trackingMode.getValue());

        // Trip weather attributes
        final TripWeather weather = getTripWeather();
        if (weather != null) {
            values.put("weather_conditions", weather.getConditions());
            // Both temperatures are converted to Celsius before storing, whatever unit TripWeather
            // holds them in.
            values.put("temperature_celsius", weather.getTemp().getTempMagnitude(Temperature.TemperatureUnits.CELSIUS));
            values.put("apparent_temperature_celsius", weather.getApparentTemp().getTempMagnitude(Temperature.TemperatureUnits.CELSIUS));
            values.put("wind_bearing_degrees", weather.getWindBearingDeg());
            values.put("wind_speed_mps", weather.getWindSpeedMetersPerSecond());
            values.put("humidity", weather.getHumidity());
        }

        // User annotation attributes
        values.put("nickname", nickname);
        // Applies to FeedbackChoice
        values.put("feedbackChoice", feedbackChoice.getValue());

        // Flag that indicates if trip has steps data
        values.put("has_step_data", hasStepsData);

        // GPS correction flag
        if (gpsCorrectionFlag != null) {
            values.put("gps_correction", gpsCorrectionFlag.getValue());
        }

        // IDs required for link to virtual events
        values.put("virtualEventUUID", virtualEventUUID);
        values.put("virtualRaceUUID", virtualRaceUUID);
        values.put("adjustedRaceTime", adjustedRaceTime);

        return values;
    }

    /**
     * Gets the trip's current pace, expressed in seconds/m (s/m)
     *
     * @return pace in s/m
     */
    public double getCurrentPace() {
        // Same inversion as getAveragePace, but applied to the speed over the last segment only,
        // so it follows the latest movement; 2.5 m/s gives 0.4 s/m.
        final double speed = getCurrentSpeed();
        if (speed > 0.001) {   // avoid divide by zero
            return 1.0 / speed;
        } else {
            return 0;  // no pace yet
        }
    }

    /**
     * Gets the trip's current speed, expressed in m/s
     *
     * @return speed in m/s
     */
    public double getCurrentSpeed() {
        if (lastPoint == null) {
            return 0;
        } else {
            return lastPoint.getSpeedFromLastPoint();
        }
    }

    public Split getCurrentSplit() {
        // Returns null when there are no splits or the index has moved past the end, for example
        // index 3 with three splits.
        if (currentSplitIndex >= splits.size()) {
            return null;
        } else {
            return splits.get(currentSplitIndex);
        }
    }

    public int getCurrentSplitIndex() {
        return currentSplitIndex;
    }

    public List<TripDescriptionTag> getDescriptionTags() {
        return descriptionTags;
    }

    public Date getDeviceSyncTime() {
        return deviceSyncTime;
    }

    public Date getDisplayStartTime() {
        return DateTimeUtils.getDateInterpretedAsLocalTime(getStartTime());
    }

    /**
     * Returns the distance that has been recorded for this activity, as represented by a double
     * in meters.
     *
     * @return the distance of this trip in meters
     */
    public double getDistance() {
        return distance;
    }

    /**
     * Returns a Flowable that emits distance updates as they arrive
     */
    public Flowable<Double> getDistanceUpdatesInMeters() {
        return distanceUpdates;
    }

    long getElapsedTimeForLastSplitUpdate() {
        return elapsedTimeForLastSplitUpdate;
    }
    /**
     * Subclasses define elapsed time; average speed, average pace and the stored elapsed_time
     * column all depend on it.
     */
    public abstract long getElapsedTimeInSeconds();

    public abstract long getElapsedTimeStampInMilliSeconds();

    public List<RKTripEventData> getEventData() {
        return eventData;
    }

    public long getExtTripId() {
        return extTripId;
    }

    public boolean getExternalGpsAssociated() {
        return externalGpsAssociated;
    }

    public FeedbackChoice getFeedbackChoice() {
        return feedbackChoice;
    }

    public GpsCorrectionFlag getGpsCorrectionFlag() {
        return gpsCorrectionFlag;
    }

    public List<RKTripHeartRateData> getHeartRateData() {
        return heartRateData;
    }

    public TripPoint getLastPoint() {
        return lastPoint;
    }

    public boolean getNeedsPointsFromServer() { return needsPointsFromServer;}

    public String getNickname() {
        return nickname;
    }

    public String getNotes() {
        return notes;
    }

    public long getPointCount() {
        return pointCount;
    }

    public PointStatus getPointStatus() {
        return pointStatus;
    }
    public long getRouteID() {
        return routeID;
    }

    public List<SecondaryFeedbackChoice> getSecondaryFeedbackChoices() {
        return secondaryFeedbackChoices;
    }

    public String getShoeId() {
        return shoeId;
    }

    public List<Split> getSplits() {
        return splits;
    }

    /**
     * Get the start date of the trip
     *
     * @return the start date of the trip as Epoch time in ms
     */
    public long getStartDate() {
        return startDate;
    }

    public Date getStartTime() {
        return new Date(startDate);
    }

    public List<RKTripStepsData> getStepsData() {
        return stepsData;
    }

    public List<Friend> getTaggedFriendList() {
        return taggedFriendList;
    }

    public Time getTargetPace() {
        return targetPace;
    }

    public String getTitle() {
        // The calendar is set from the display start time, so the hour buckets below use that
        // interpretation rather than raw startDate.
        final Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(getDisplayStartTime().getTime());
        final int hourOfDay = cal.get(Calendar.HOUR_OF_DAY);
        int timeOfDay;
        // Hours 0 to 11 map to morning, 12 to 16 to afternoon, 17 to 19 to evening and 20 to 23 to
        // night; a start at 18:30 picks the evening string.
        if (hourOfDay >= 0 && hourOfDay < 12) {
            timeOfDay = R.string.global_morning;
        } else if (hourOfDay >= 12 && hourOfDay < 17) {
            timeOfDay = R.string.global_afternoon;
        } else if (hourOfDay >= 17 && hourOfDay < 20) {
            timeOfDay = R.string.global_evening;
        } else {
            timeOfDay = R.string.global_night;
        }

        // Strings are resolved through the application context, so callers need not pass a
        // Context.
        final Context context = CalleVelApplication.getCallevelApplication();
        return context.getString(R.string.trip_dayTimeActivityTitle, DateTimeUtils.getDayOfWeekName(cal, context), context.getString(timeOfDay));
    }

    public double getTotalClimb() {
        return totalClimb;
    }

    public TrackingMode getTrackingMode() {
        return trackingMode;
    }

    /* -1 if the trip has no training session */
    public long getTrainingSessionId() {return trainingSessionId;}

    public long getTripId() {
        return tripId;
    }

    public TripWeather getTripWeather() {
        return tripWeather;
    }

    public List<Friend> getUnmodifiableTaggedFriendList() {
        // Returns a read-only view: additions made by addTaggedFriends show through it, but a
        // later setTaggedFriendList swaps the list and leaves this view on the old one.
        return Collections.unmodifiableList(taggedFriendList);
    }

    /**
     * Gets the trip distance in kilometers or miles depending on the user's preference for metric units
     *
     * @param context Context for getting the user's preference
     * @return Returns the user's distance
     */
    public double getUserDistance(final Context context) {
        // Divides meters by 1000 for metric users and by METERS_TO_MILES otherwise, so 5000 m
        // gives 5.0 km or about 3.107 mi.
        return RKPreferenceManager.getInstance(context).getMetricUnits() ? distance / 1000.0 : distance / METERS_TO_MILES;
    }

    public JsonObject getUserSettings() {
        return userSettings;
    }

    public Integer getUtcOffset() {
        return utcOffset;
    }
    public UUID getUuid() {
        return uuid;
    }

    /**
     * Getter for private field {@link #virtualEventUUID}
     */
    public String getVirtualEventUUID() {
        return virtualEventUUID;
    }

    /**
     * Getter for private field {@link #virtualRaceUUID}
     */
    public String getVirtualRaceUUID() {
        return virtualRaceUUID;
    }

    public Date getWebSyncTime() {
        return webSyncTime;
    }

    public Workout getWorkout() {
        return workout;
    }

    public boolean hasStepsData() {
        return hasStepsData;
    }

    public boolean isAllowFunCues() {
        // Fun cues are allowed only when no structured workout is attached.
        return workout == null;
    }

    public boolean isManual() {
        return manual;
    }

    public boolean isSynced() {
        return synced;
    }

    void moveToNextSplit() {
        // Advances without a bounds check; getCurrentSplit returns null once the index passes the
        // last split.
        currentSplitIndex++;
    }

    public void removeEventDataOfType(final RKTripEventData.RKTripDataPoint dataPoint) {
        // Removes every event whose integer type equals the ordinal of the given data point. The
        // iterator's remove lets the list shrink during the walk without a
        // ConcurrentModificationException.
        final Iterator<RKTripEventData> itr = eventData.iterator();

        while (itr.hasNext()) {
            final RKTripEventData evt = itr.next();
            if (evt.getEventType() == dataPoint.ordinal()) {
                itr.remove();
            }
        }
    }

    public void resetCurrentSplit() {
        // Rewinds to the first split without removing any splits from the list.
        currentSplitIndex = 0;
    }

    public void setActiveGuidedWorkout(final ActiveGuidedWorkout guidedWorkout) {
        activeGuidedWorkout = guidedWorkout;
    }

    public void setActivityType(final ActivityType activityType) {
        this.activityType = activityType;
    }

    public void setAverageHeartRate(final long averageHeartRate) {
        this.averageHeartRate = averageHeartRate;
    }

    public void setCalories(final double calories) {
        this.calories = calories;
        // Emits to current calorie subscribers after storing, on every call, even when the value
        // is unchanged.
        calorieRelay.accept(calories);
    }

    public void setDeviceSyncTime(final Date deviceSyncTime) {
        this.deviceSyncTime = deviceSyncTime;
    }

    /**
     * Sets this trips distance
     *
     * @param distance the distance of this trip in meters.
     */
    public void setDistance(final double distance) {
        this.distance = distance;
        // Emits to current distance subscribers after storing, including when updateTripFromJson
        // applies server values.
        distanceRelay.accept(distance);
    }

    public void setElapsedTimeForLastSplitUpdate(final long elapsedTimeForLastSplitUpdate) {
        this.elapsedTimeForLastSplitUpdate = elapsedTimeForLastSplitUpdate;
    }

    /**
     * Takes fractional seconds; updateTripFromJson passes elapsedTimeMs divided by 1000.
     */
    public abstract void setElapsedTimeInSeconds(double time);

    public void setEventData(final List<RKTripEventData> eventData) {
        this.eventData = eventData;
    }

    public void setExtTripId(final long extTripId) {
        this.extTripId = extTripId;
    }

    public void setFeedbackChoice(FeedbackChoice choice) {
        this.feedbackChoice = choice;
    }

    public void setGpsCorrectionFlag(GpsCorrectionFlag gpsCorrectionFlag) {
        this.gpsCorrectionFlag = gpsCorrectionFlag;
    }

    public void setHeartRateData(final List<RKTripHeartRateData> heartRateData) {
        this.heartRateData = heartRateData;
    }

    public void setLastPoint(final TripPoint lastPoint) {
        this.lastPoint = lastPoint;
    }

    public void setManual(final boolean manual) {
        this.manual = manual;
    }

    public void setNeedsPointsFromServer(final boolean needsPointsFromServer) {
        this.needsPointsFromServer = needsPointsFromServer;
    }

    public void setNickname(final String nickname) {
        this.nickname = nickname;
    }

    public void setNotes(final String notes) {
        this.notes = notes;
    }

    public void setPointCount(final long count) {
        pointCount = count;
    }

    public void setPointStatus(final PointStatus pointStatus) {
        this.pointStatus = pointStatus;
    }

    public void setRouteID(final long routeID) {
        this.routeID = routeID;
    }

    public void setSecondaryFeedbackChoices(final List<SecondaryFeedbackChoice> choices) {
        this.secondaryFeedbackChoices = choices;
    }

    public void setShoeId(final String shoeId) {
        this.shoeId = shoeId;
    }

    public void setStartDate(final long startDate) {
        this.startDate = startDate;
    }

    public void setStepsData(final List<RKTripStepsData> stepsData) {
        // An empty list leaves the flag as it was and a non-empty one turns it on; the list
        // reference is kept rather than copied.
        if (!hasStepsData && !stepsData.isEmpty()) {
            setHasStepsData(true);
        }
        this.stepsData = stepsData;
    }

    public void setSynced(final boolean synced) {
        this.synced = synced;
    }

    public void setTargetPace(final Time targetPace) {
        this.targetPace = targetPace;
    }

    public void setTotalClimb(final double totalClimb) {
        this.totalClimb = totalClimb;
    }

    public void setTrackingMode(TrackingMode trackingMode) {
        this.trackingMode = trackingMode;
    }

    public void setTrainingSessionId(long trainingSessionId) { this.trainingSessionId = trainingSessionId; }

    /**
     * Sets the local database ID for this Trip.
     *
     * @param tripId The database ID for this Trip instance.
     */
    public void setTripId(final long tripId) {
        this.tripId = tripId;
    }

    public void setTripWeather(final TripWeather tripWeather) {
        this.tripWeather = tripWeather;
    }

    public void setUserSettings(final JsonObject userSettings) {
        this.userSettings = userSettings;
    }

    public void setUtcOffset(final int offset) {
        utcOffset = Integer.valueOf(offset);
    }

    public void setUuid(final UUID uuid) {
        this.uuid = uuid;
    }

    /**
     * Setter for private field {@link #virtualEventUUID}
     */
    public void setVirtualEventUUID(final String uuid){
        virtualEventUUID = uuid;
    }

    /**
     * Setter for private field {@link #virtualRaceUUID}
     */
    public void setVirtualRaceUUID(final String uuid){
        virtualRaceUUID = uuid;
    }

    public void setWebSyncTime(final Date webSyncTime) {
        this.webSyncTime = webSyncTime;
    }

    public void setWorkout(Workout workout) {
        this.workout = workout;
    }

    /**
     * Return true if the trip should hide the map.
     *
     * @return true to hide the map, false to show it.
     */
    public boolean shouldHideMap() {
        // Hide the map if the activity type is not distance based or not live trackable,
        // if the trip was tracked with a stopwatch, or if it has no points
        if (!activityType.getIsDistanceBased() || !activityType.getIsLiveTrackable() ||
                trackingMode == TrackingMode.STOPWATCH_TRACKING_MODE || pointStatus == PointStatus.NO_POINTS) {
            return true;
        }

        return false;
    }

    /**
     * Update current Trip with new data that came in from the server
     *
     * @param serializedActivity The JSON representation of a serialized Trip.
     * @param viewerIsOwner True if the authenticated (the person with the token is also the person
     *                      who uploaded this trip (self trip). False if the person with the
     *                      token is not the person who uploaded this trip (friend trip).
     */
    public void updateTripFromJson(final JsonObject serializedActivity, final boolean viewerIsOwner) {

        // For the owner's trip, every workout insert and delete below runs in one database
        // transaction; for a friend's trip no database is opened and databaseManager stays null.
        DatabaseManager databaseManager = null;
        if (viewerIsOwner) {
            // if we are updating our own trip, then we need to create a workout from the serialized activity
            // get access to the db for writing the workout, and start a db transaction
            databaseManager = DatabaseManager.openDatabase(CalleVelApplication.getCallevelApplication());
            databaseManager.getDatabase().beginTransaction();
        }
        // If anything below throws, setTransactionSuccessful is never reached, so endTransaction
        // in finally rolls back the workout changes and the exception still propagates. Fields
        // already set on this object keep their new values.
        try {

        // tripUuid, activityType, isManual, share and shareMap are read without a has() check, so
        // the payload must contain them; for a missing key get() returns null and the call on it
        // throws.
        final UUID tripUuid = UUID.fromString(serializedActivity.get("tripUuid").getAsString());

        Long extTripId = null;
        if (serializedActivity.has("tripId")) {
            extTripId = serializedActivity.get("tripId").getAsLong();
        }

        final ActivityType activityType = ActivityType.activityTypeFromName(serializedActivity.get("activityType").getAsString());
        final boolean isManual = serializedActivity.get("isManual").getAsBoolean();

        // share and shareMap are used only to update the existing userSettings further down.
        final int share = serializedActivity.get("share").getAsInt();
        final int shareMap = serializedActivity.get("shareMap").getAsInt();

        Integer utcOffset =  null;
        if (serializedActivity.has("utcOffset")) {
            utcOffset = serializedActivity.get("utcOffset").getAsInt();
        }

        Date startTime = null;
        if (serializedActivity.has("startTime")) {
            startTime = new Date(serializedActivity.get("startTime").getAsLong());
        }

        String notes = null;
        if (serializedActivity.has("notes")) {
            notes = serializedActivity.get("notes").getAsString();
        }

        // Defaults to 0, so a payload without routeId clears any locally set route when setRouteID
        // runs.
        long routeId = 0;
        if (serializedActivity.has("routeId")) {
            routeId = serializedActivity.get("routeId").getAsLong();
        }

        Long trainingSessionId = null;
        if (serializedActivity.has("trainingSessionId")) {
            trainingSessionId = serializedActivity.get("trainingSessionId").getAsLong();
        }

        JsonObject workoutJson = null;
        if (serializedActivity.has("trainingWorkout")) {
            workoutJson = serializedActivity.get("trainingWorkout").getAsJsonObject();
        }

        // Defaults to an empty array, so a payload without tags leaves the trip with an empty
        // tagged-friend list.
        JsonArray tags = new JsonArray();
        if (serializedActivity.has("tags")) {
            tags = serializedActivity.get("tags").getAsJsonArray();
        }

        Integer hasPoints = null;
        if (serializedActivity.has("hasPoints")) {
            hasPoints = serializedActivity.get("hasPoints").getAsInt();
        }

        Double totalClimb = null;
        if (serializedActivity.has("totalClimb")) {
            totalClimb = serializedActivity.get("totalClimb").getAsDouble();
        }

        TrackingMode trackingMode = null;
        if (serializedActivity.has("subEntryType")) {
            trackingMode = TrackingMode.fromValue(serializedActivity.get("subEntryType").getAsInt());
        }

        String nickname = "";
        if (serializedActivity.has("nickname")) {
            nickname = serializedActivity.get("nickname").getAsString();
        }

        String virtualEventUUID = null;
        if (serializedActivity.has("virtualEventUuid")) {
            virtualEventUUID = serializedActivity.get("virtualEventUuid").getAsString();
        }

        String virtualRaceUUID = null;
        if (serializedActivity.has("virtualRaceUuid")) {
            virtualRaceUUID = serializedActivity.get("virtualRaceUuid").getAsString();
        }

        Workout workout = null;
        // Only the owner's trip gets a new workout row built from the payload. serverWorkoutId
        // defaults to 0 when absent, while name, options, intervals and repetitions must be
        // present.
        if (viewerIsOwner) {
            if (workoutJson != null) {
                long serverId = 0;
                if (workoutJson.has("serverWorkoutId")) {
                    serverId = workoutJson.get("serverWorkoutId").getAsLong();
                }

                workout = databaseManager.createNewWorkout(
                        workoutJson.get("name").getAsString(),
                        workoutJson.get("options").getAsString(),
                        workoutJson.get("intervals").getAsString(),
                        new WorkoutRepetition(workoutJson.get("repetitions").getAsInt()),
                        serverId,
                        false
                );
            }
        }

        JsonObject aggregateJson = null;
        if (serializedActivity.has("activityStats")) {
            aggregateJson = serializedActivity.get("activityStats").getAsJsonObject();
        }

        Double distance = null;
        Double elapsedTime = null;
        Double calories = null;
        Long averageHeartrate = null;
        if (aggregateJson != null) {
            if (aggregateJson.has("distance")) {
                distance = aggregateJson.get("distance").getAsDouble();
            }
            // Prefers the millisecond field and converts it to seconds, so 1,500,000 ms gives
            // 1500.0 s; without it, elapsedTime is read as seconds and must exist.
            if (aggregateJson.has("elapsedTimeMs")) {
                elapsedTime = aggregateJson.get("elapsedTimeMs").getAsDouble() / 1000;
            } else {
                elapsedTime =  aggregateJson.get("elapsedTime").getAsDouble();
            }
            if (aggregateJson.has("calories")) {
                calories = aggregateJson.get("calories").getAsDouble();
            }
            if (aggregateJson.has("averageHeartrate")) {
                averageHeartrate = aggregateJson.get("averageHeartrate").getAsLong();
            }
        }

        Date syncTime = null;
        if (serializedActivity.has("syncTimestamp")) {
            syncTime = new Date(serializedActivity.get("syncTimestamp").getAsLong());
        }


        // try to update the values here
        final JsonObject userSettings = this.getUserSettings();
        // With no local settings object, the server's share and shareMap values are dropped.
        if (userSettings != null) {
            userSettings.addProperty("share", share);
            userSettings.addProperty("shareMap", shareMap);
        }

        // Map the fields over to trip
        if (utcOffset != null) {
            // Each optional value overwrites the trip only when the payload supplied it; absent
            // keys keep the local value.
            this.setUtcOffset(utcOffset);
        }

        if (activityType != null) {
            this.setActivityType(activityType);
        }

        if (tripUuid != null) {
            this.setUuid(tripUuid);
        }

        if (extTripId != null) {
            this.setExtTripId(extTripId);
        }

        if (startTime != null) {
            this.setStartDate(startTime.getTime());
        }

        if (notes != null) {
            this.setNotes(notes);
        }

        if (trainingSessionId != null) {
            this.setTrainingSessionId(trainingSessionId);
        }

        if (distance != null) {
            this.setDistance(distance);
        }

        if (elapsedTime != null) {
            // Goes through the subclass, which decides how fractional seconds are stored.
            this.setElapsedTimeInSeconds(elapsedTime);
        }

        if (calories != null) {
            this.setCalories(calories);
        }

        if (averageHeartrate != null) {
            this.setAverageHeartRate(averageHeartrate);
        }

        if (totalClimb != null) {
            this.setTotalClimb(totalClimb);
        }

        if (trackingMode != null) {
            // We get the subEntryType to know what the trackingMode is,
            // So when creating the trip, we should have a correct tracking mode already
            this.setTrackingMode(trackingMode);
        }

        // If the nickname wasn't set by the server, attempt to use the nickname locally stored
        if (!TextUtils.isEmpty(nickname)) {
            this.setNickname(nickname);
        }

        // If the activity is an Event, associate the trip with the appropriate Virtual Event through the UUID
        if(virtualEventUUID != null) {
            this.setVirtualEventUUID(virtualEventUUID);
        }

        // If the activity is the result of a race, associate the trip with the appropriate Virtual Race through the UUID.
        if(virtualRaceUUID != null) {
            this.setVirtualRaceUUID(virtualRaceUUID);
        }

        if(hasPoints != null) {
            // A hasPoints of 1 means points exist and any other value means none. For the owner,
            // needsPointsFromServer becomes true only when points exist and no path was sent:
            // hasPoints 1 without path gives true, and with path gives false.
            this.setPointStatus((hasPoints == 1) ? PointStatus.HAS_POINTS : PointStatus.NO_POINTS);
            if (viewerIsOwner) {
                this.setNeedsPointsFromServer((hasPoints == 1) && !serializedActivity.has("path"));
            }
        }

        // Replaces the heart-rate list and stamps each sample with this trip's UUID, which setUuid
        // assigned from tripUuid above, so that call must stay before these blocks.
        if (serializedActivity.has("heartRate")) {
            final Gson gson = WebServiceUtil.gsonBuilder().create();
            final RKTripHeartRateData[] heartRateJSON = gson.fromJson(serializedActivity.getAsJsonArray("heartRate"), RKTripHeartRateData[].class);
            final List<RKTripHeartRateData> heartRateData = new ArrayList<>(Arrays.asList(heartRateJSON));
            // set trip uuid on all heart rate elements
            for (final RKTripHeartRateData data : heartRateData) {
                data.setTripUuid(this.getUuid());
            }
            this.setHeartRateData(heartRateData);
        }

        // Goes through setStepsData, so a non-empty steps array also turns on hasStepsData.
        if (serializedActivity.has("steps")) {
            final Gson gson = WebServiceUtil.gsonBuilder().create();
            final RKTripStepsData[] stepsJSON = gson.fromJson(serializedActivity.getAsJsonArray("steps"), RKTripStepsData[].class);
            final List<RKTripStepsData> stepsData = new ArrayList<>(Arrays.asList(stepsJSON));
            // set trip uuid on all steps elements
            for (final RKTripStepsData data : stepsData) {
                data.setTripUuid(this.getUuid());
            }
            this.setStepsData(stepsData);
        }

        // Replaces the whole event list, with every event stamped with the same trip UUID.
        if (serializedActivity.has("controlEvents")) {
            final Gson gson = WebServiceUtil.gsonBuilder().create();
            final RKTripEventData[] eventJSON = gson.fromJson(serializedActivity.getAsJsonArray("controlEvents"), RKTripEventData[].class);
            final List<RKTripEventData> eventData = new ArrayList<>(Arrays.asList(eventJSON));
            // set trip uuid on all event elements
            for (final RKTripEventData data : eventData) {
                data.setTripUuid(this.getUuid());
            }

            this.setEventData(eventData);
        }

        if (viewerIsOwner ) {
            // Remove the existing workout if one exists for the trip
            if (this.getWorkout() != null) {
                databaseManager.deleteWorkoutByID(this.getWorkout().getId()); // this should only be for trips our user uploaded
            }
        }

        // isManual and routeId are always applied, unlike the optional fields above.
        this.setManual(isManual);
        this.setRouteID(routeId);
        // The owner's trip takes the payload's workout, or none, as its stored one was deleted
        // above. A friend's trip keeps its workout.
        this.setWorkout(viewerIsOwner ? workout : this.workout);

        // set friend tags
        final Friend[] friendList = WebServiceUtil.gsonBuilder().create().fromJson(tags.getAsJsonArray(), Friend[].class);

        // Always replaces the tagged friends, with an empty list when the payload had no tags.
        this.setTaggedFriendList(new ArrayList<>(Arrays.asList(friendList)));

        // Mark as synced using the server's sync timestamp
        if (syncTime != null) {
            // Both sync times take the server's timestamp, so they are equal after the update.
            this.setWebSyncTime(syncTime);
            this.setDeviceSyncTime(syncTime);
        }

        if (viewerIsOwner) {
            // Reached only when nothing above threw, and commits the workout insert and delete.
            databaseManager.getDatabase().setTransactionSuccessful();
        }
        } finally {
            // databaseManager is non-null only in the owner case, so a transaction is ended only
            // where one was begun.
            if (databaseManager != null) {
                databaseManager.getDatabase().endTransaction();
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * @param dest     The Parcel in which the object should be written.
     * @param theFlags Additional flags about how the object should be written.
     *                 May be 0 or PARCELABLE_WRITE_RETURN_VALUE.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int theFlags) {
        // Each value is identified only by its position in the Parcel: the Parcel constructor
        // reads the same types in the same order, so adding, removing or reordering a write here
        // needs the matching change there.
        dest.writeLong(startDate);
        dest.writeDouble(distance);
        dest.writeLong(tripId);
        dest.writeLong(extTripId);
        // Written by enum name and read back with valueOf; activityType must be non-null here.
        dest.writeString(activityType.name());
        dest.writeDouble(calories);
        dest.writeParcelable(lastPoint, theFlags);
        dest.writeLong(routeID);
        // userSettings and taggedFriendList travel as JSON strings, with null standing for absent.
        dest.writeString(userSettings != null ? userSettings.toString() : null);
        dest.writeString(notes);
        dest.writeLong(elapsedTimeForLastSplitUpdate);

        dest.writeParcelable(workout, theFlags);
        dest.writeLong(trainingSessionId);

        dest.writeInt(manual ? 1 : 0);
        dest.writeString(gymEquipment);
        dest.writeLong(averageHeartRate);

        dest.writeDouble(totalClimb);

        dest.writeString(uuid != null ? uuid.toString() : null);

        // 0 stands for no sync time; the reader rebuilds a Date only for values above 0.
        dest.writeLong(webSyncTime != null ? webSyncTime.getTime() : 0);
        dest.writeLong(deviceSyncTime != null ? deviceSyncTime.getTime() : 0);

        dest.writeString(taggedFriendList != null ? Friend.jsonAraryFromList(taggedFriendList).toString() : null);
        dest.writeInt(synced ? 1 : 0);
        dest.writeLong(pointCount);

        dest.writeInt(shouldSync ? 1 : 0);
        dest.writeList(splits);

        // A null offset is written as 0, so the reader restores 0 rather than null.
        dest.writeInt(utcOffset != null ? utcOffset : 0);

        dest.writeInt(pointStatus.getValue());
        dest.writeInt(needsPointsFromServer ? 1 : 0);
        dest.writeInt(externalGpsAssociated ? 1 : 0);
        dest.writeInt(trackingMode.getValue());

        dest.writeList(eventData);

        // Serialize non JSON weather attributes
        if (tripWeather != null) {
            // Six weather slots are always written so the positions after them stay fixed; with no
            // weather the conditions string is empty, and the reader takes that as no weather.
            dest.writeDouble(tripWeather.getTemp().getTempMagnitude(Temperature.TemperatureUnits.CELSIUS));
            dest.writeDouble(tripWeather.getApparentTemp().getTempMagnitude(Temperature.TemperatureUnits.CELSIUS));
            dest.writeString(tripWeather.getConditions());
            dest.writeDouble(tripWeather.getHumidity());
            dest.writeDouble(tripWeather.getWindSpeedMetersPerSecond());
            dest.writeDouble(tripWeather.getWindBearingDeg());
        } else {
            dest.writeDouble(0.0);
            dest.writeDouble(0.0);
            dest.writeString("");
            dest.writeDouble(0.0);
            dest.writeDouble(0.0);
            dest.writeDouble(0.0);
        }

        dest.writeString(nickname);
        dest.writeList(descriptionTags);

        dest.writeInt(feedbackChoice.getValue());
        dest.writeList(secondaryFeedbackChoices);

        dest.writeInt(hasStepsData ? 1 : 0);

        if (gpsCorrectionFlag != null) {
            dest.writeInt(gpsCorrectionFlag.getValue());
        } else {
            // -1 stands for no flag.
            dest.writeInt(-1);
        }
        dest.writeParcelable(activeGuidedWorkout, theFlags);

        dest.writeString(virtualEventUUID);
        dest.writeString(virtualRaceUUID);

        dest.writeDouble(adjustedRaceTime);
    }

    /**
     * Creates a trip from a Parcel.
     *
     * @param in the Parcel to read the trip from.
     */
    public Trip(final Parcel in) {
        // Collections and relays are created fresh before reading, and values are then assigned
        // directly, so nothing is emitted to the relays during restore.
        currentSplitIndex = 0;
        splits = new ArrayList<>();
        descriptionTags = new ArrayList<>();
        secondaryFeedbackChoices = new ArrayList<>();
        heartRateData = new ArrayList<>();
        eventData = new ArrayList<>();
        stepsData = new ArrayList<>();
        hasStepsData = false;

        calorieRelay = PublishRelay.create();
        distanceRelay = PublishRelay.create();
        calorieUpdates = calorieRelay.toFlowable(BackpressureStrategy.BUFFER);
        distanceUpdates = distanceRelay.toFlowable(BackpressureStrategy.BUFFER);

        startDate = in.readLong();
        distance = in.readDouble();
        tripId = in.readLong();
        extTripId = in.readLong();
        activityType = ActivityType.valueOf(in.readString());
        calories = in.readDouble();
        lastPoint = in.readParcelable(TripPoint.class.getClassLoader());
        routeID = in.readLong();

        final JsonParser parser = new JsonParser();
        final String userSettingsString = in.readString();
        if (userSettingsString != null) {
            try {
                // A malformed settings string is logged and leaves userSettings null instead of
                // failing the whole read.
                userSettings = parser.parse(userSettingsString).getAsJsonObject();
            } catch (final JsonSyntaxException e) {
                LogUtil.e(RKTRIP, "Error parceling trip settings");
            }
        }

        notes = in.readString();
        elapsedTimeForLastSplitUpdate = in.readLong();
        workout = in.readParcelable(Workout.class.getClassLoader());
        trainingSessionId = in.readLong();

        manual = in.readInt() == 1;
        gymEquipment = in.readString();
        averageHeartRate = in.readLong();
        totalClimb = in.readDouble();

        try {
            // A null string from the writer makes UUID.fromString throw, and the catch turns that
            // into a null uuid, as it does for a malformed string.
            uuid = UUID.fromString(in.readString());
        } catch (final Exception e) {
            uuid = null;
            LogUtil.e(RKTRIP, "Error parceling trip uuid");
        }

        final long webSyncTime = in.readLong();
        if (webSyncTime > 0) {
            this.webSyncTime = new Date(webSyncTime);
        }

        final long deviceSyncTime = in.readLong();
        if (deviceSyncTime > 0) {
            this.deviceSyncTime = new Date(deviceSyncTime);
        }

        // This constructor creates no default friend list, so taggedFriendList stays null when the
        // string is null or fails to parse.
        final String taggedFriends = in.readString();
        if (taggedFriends != null) {
            try {
                final JsonElement friendJSON = parser.parse(taggedFriends);
                final Gson gson = WebServiceUtil.gsonBuilder().create();
                final Friend[] friendList = gson.fromJson(friendJSON.getAsJsonArray(), Friend[].class);
                taggedFriendList = new ArrayList<>(Arrays.asList(friendList));
            } catch (final JsonSyntaxException e) {
                LogUtil.e(RKTRIP, "Error parceling taggedFriendList");
            }
        }

        synced = in.readInt() == 1;
        pointCount = in.readLong();

        shouldSync = in.readInt() == 1;
        // readList appends into the empty splits list created above.
        in.readList(splits, Split.class.getClassLoader());

        // Autoboxes into the Integer field, so the restored offset is never null.
        utcOffset = in.readInt();

        pointStatus = PointStatus.fromValue(in.readInt());
        needsPointsFromServer = in.readInt() == 1;
        externalGpsAssociated = in.readInt() == 1;

        trackingMode = TrackingMode.fromValue(in.readInt());
        in.readList(eventData, RKTripEventData.class.getClassLoader());

        final double temperature = in.readDouble();
        final double apparentTemp = in.readDouble();
        final String weather = in.readString();
        final double humidity = in.readDouble();
        final double windSpeed = in.readDouble();
        final double windBearing = in.readDouble();
        // Only instantiate when we read a valid weather description
        if(weather != null && !weather.isEmpty()) {
            tripWeather = new TripWeather(weather, windBearing, windSpeed, temperature, apparentTemp, humidity);
        }

        nickname = in.readString();
        in.readList(descriptionTags, TripDescriptionTag.class.getClassLoader());

        feedbackChoice = FeedbackChoice.fromValue(in.readInt());
        in.readList(secondaryFeedbackChoices, null);

        hasStepsData = in.readInt() != 0;

        // read gps flag
        int gpsCorrectionFlagOrdinal = in.readInt();
        // Only the isKalmanFiltered value is recognised; any other stored value, including -1,
        // restores as null.
        if (gpsCorrectionFlagOrdinal == GpsCorrectionFlag.isKalmanFiltered.getValue()) {
            gpsCorrectionFlag = GpsCorrectionFlag.isKalmanFiltered;
        } else {
            gpsCorrectionFlag = null;
        }

        activeGuidedWorkout = in.readParcelable(ActiveGuidedWorkout.class.getClassLoader());

        virtualEventUUID = in.readString();
        virtualRaceUUID = in.readString();

        adjustedRaceTime = in.readDouble();
    }
}
