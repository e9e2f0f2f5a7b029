/*
 * Holds the state of one workout trip, whether it is in progress on the phone or was filled in
 * from a server record: totals such as distance, calories, steps and climb, sync flags, weather,
 * splits and lists of heart-rate, step and control-event samples. Subclasses supply the elapsed
 * time, and this class builds on it for average speed and pace, database ContentValues and JSON
 * merging. setDistance and setCalories also push each new value through relays, exposed as
 * Flowables, so live progress views update. The split index is advanced under the trip's monitor.
 * The Parcel constructor and writeToParcel must read and write the same fields in the same order.
 */
package com.ixmevel.callevel.trips.model;

import android.content.ContentValues;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ixmevel.callevel.api.retrofit.WebServiceUtil;
import com.ixmevel.callevel.core.measurement.Temperature;
import com.ixmevel.callevel.core.measurement.Time;
import com.ixmevel.callevel.core.model.PointStatus;
import com.ixmevel.callevel.core.type.TrackingMode;
import com.ixmevel.callevel.core.util.DateTimeUtils;
import com.ixmevel.callevel.friends.data.model.Friend;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.trips.TripsModule;
import com.ixmevel.callevel.trips.extensions.Trip_DeviceAppAttributionKt;
import com.ixmevel.callevel.trips.extensions.feedbackChoice.FeedbackChoice_valueKt;
import com.ixmevel.callevel.trips.logging.TripWorkoutAnalyticsProvider;
import com.ixmevel.callevel.trips.training.model.Workout;
import com.ixmevel.callevel.guidedWorkouts.repository.ActiveGuidedWorkout;
import com.ixmevel.callevel.trips.util.TreadmillSettings;
import com.ixmevel.callevel.trips.util.TripNameGenerator;
import com.ixmevel.callevel.weather.TripWeather;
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
 * A physical trip.  This class is used on the client
 * side to keep track of a trip as it's in progress.
 */
public abstract class Trip implements Parcelable {

    private static final String TAG = "RKTrip";

    /**
     * Used for the trip ID to indicate that it has not yet been determined (because the trip has not
     * yet been written to the DB) or failed to be written into the DB.
     */
    public static final long INVALID_TRIP_ID = -1;

    /**
     * Route row id; 0 means no route, and updateTripFromJson resets it to 0 whenever the JSON has
     * no "routeId".
     */
    private long routeID = 0;

    private String nickname = "";

    /**
     * Description tags and both feedback fields round-trip through the Parcel, but only
     * feedbackChoice is written to ContentValues.
     */
    private List<TripDescriptionTag> descriptionTags = new ArrayList<>();
    private FeedbackChoice feedbackChoice = FeedbackChoice.NONE;
    private List<SecondaryFeedbackChoice> secondaryFeedbackChoices = new ArrayList<>();

    /**
     * Kept as an enum constant name, not as the enum itself; getGymEquipment maps it back by a
     * case-insensitive name match.
     */
    private String gymEquipment = "None";

    /**
     * Only stored and parceled here; nothing in this class counts points into it.
     */
    private long pointCount = 0;

    /**
     * Set through setWorkout, which may swap in the workout's alternative; a null workout makes
     * isAllowFunCues true and writes -1 as the workout id.
     */
    private Workout workout;

    /**
     * The splits of the trip and the index of the split in progress.
     */
    private volatile List<Split> splits = new ArrayList<>();
    /**
     * Points into splits; it can pass the end of the list, in which case getCurrentSplit returns
     * null rather than throwing.
     */
    private volatile int currentSplitIndex = 0;
    /**
     * Elapsed time recorded by whoever updates splits; this class only stores and parcels it.
     */
    private long elapsedTimeForLastSplitUpdate;

    /**
     * Sample lists replaced wholesale by the setters and by updateTripFromJson; neither this list
     * nor stepsData is carried in the Parcel, so a trip rebuilt from one has them empty.
     */
    private List<RKTripHeartRateData> heartRateData = new ArrayList<>();
    private List<RKTripEventData> eventData = new ArrayList<>();
    private List<RKTripStepsData> stepsData = new ArrayList<>();

    /**
     * Becomes true once any step sample is added or a non-empty list is set; no path in this class
     * sets it back to false.
     */
    private boolean hasStepsData = false;

    // Rx components to support the update of distance and calorie progress.
    private final Relay<Double> calorieRelay = PublishRelay.<Double>create();
    /**
     * PublishRelay emits only to subscribers present at the time, so a late subscriber never sees
     * earlier distances or calories.
     */
    private final Relay<Double> distanceRelay = PublishRelay.<Double>create();
    /**
     * BUFFER keeps every pushed value queued for slow subscribers instead of dropping any.
     */
    private final Flowable<Double> calorieUpdates = calorieRelay.toFlowable(BackpressureStrategy.BUFFER);
    private final Flowable<Double> distanceUpdates = distanceRelay.toFlowable(BackpressureStrategy.BUFFER);

    private String shoeId;

    /**
     * Source of the current speed and pace; null before any point is processed, which makes both
     * report 0.
     */
    private TripPoint lastPoint; //the last point to be processed

    /**
     * Package-private so other trip classes can set it directly; stored as "should_sync" and
     * parceled as 1 or 0.
     */
    boolean shouldSync;
    private boolean synced = false;

    /**
     * Epoch milliseconds; package-private and shifted at construction by the UTC offset in hours.
     */
    long startDate;
    private double distance;
    private Time targetPace;
    /**
     * Local row id written as "_id"; a trip not yet written uses INVALID_TRIP_ID.
     */
    private long tripId;
    /**
     * Id from the server, filled from the JSON key "tripId" and stored as "ext_trip_id".
     */
    private long extTripId;
    /**
     * -1 means no training session; getContentValues writes the column only when the value is
     * greater than -1.
     */
    private long trainingSessionId = -1;
    private ActivityType activityType;
    private double calories;
    private String notes;
    /**
     * Parsed JSON settings; updateTripFromJson writes "share" and "shareMap" into it only when it
     * is non-null.
     */
    private JsonObject userSettings;
    private long averageHeartRate;
    private long totalSteps;
    private double totalClimb;

    private UUID uuid;
    private Date webSyncTime;
    private Date deviceSyncTime;
    private List<Friend> taggedFriendList;
    private PointStatus pointStatus = PointStatus.UNKNOWN;
    /**
     * Nullable so "no offset" is distinct from zero, though the Parcel writes null as 0 and so
     * restores it as 0.
     */
    private Integer utcOffset;
    private TrackingMode trackingMode;
    private boolean manual;
    private boolean needsPointsFromServer;
    /**
     * False for a trip made on the phone; true for one recorded by an external GPS (a watch).
     */
    private boolean externalGpsAssociated;
    private TripWeather tripWeather;
    /**
     * Null means no correction; the Parcel stores it as -1 and only the Kalman-filtered flag
     * survives a round trip.
     */
    private GpsCorrectionFlag gpsCorrectionFlag;
    private ActiveGuidedWorkout activeGuidedWorkout;
    private String virtualEventUUID;
    private String virtualRaceUUID;
    private double adjustedRaceTime;
    private TripWorkoutAnalyticsProvider tripWorkoutAnalyticsProvider;

    private String device;
    private String deviceApp;

    /**
     * Starts a new trip at the current time, outdoors, with empty sample and friend lists and no
     * external GPS.
     */
    public Trip() {
        Calendar tripStart = Calendar.getInstance();

        // Shifts the clock by the whole-hour count from getCurrentUtcOffset, so an offset of -5
        // moves the start five hours back before it is stored in startDate.
        tripStart.add(Calendar.HOUR_OF_DAY, DateTimeUtils.getCurrentUtcOffset());
        startDate = tripStart.getTimeInMillis();
        trackingMode = TrackingMode.OUTDOOR_TRACKING_MODE;

        this.heartRateData = new ArrayList<>();
        this.eventData = new ArrayList<>();
        this.taggedFriendList = new ArrayList<>();
        this.stepsData = new ArrayList<>();

        this.externalGpsAssociated = false;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field on one side without the other misaligns every later read.
     */
    public Trip(Parcel in) {
        startDate = in.readLong();
        distance = in.readDouble();
        tripId = in.readLong();
        extTripId = in.readLong();
        // The name written by writeToParcel comes back through valueOf, so renaming an
        // ActivityType constant breaks trips already parceled.
        activityType = ActivityType.valueOf(in.readString());
        calories = in.readDouble();
        lastPoint = (TripPoint) in.readParcelable(TripPoint.class.getClassLoader());
        routeID = in.readLong();

        // One parser serves both the settings and the tagged-friends JSON below.
        JsonParser parser = new JsonParser();
        String settingsJson = in.readString();
        if (settingsJson != null) {
            try {
                // A malformed settings string is logged and leaves userSettings null instead of
                // failing the whole read.
                userSettings = parser.parse(settingsJson).getAsJsonObject();
            } catch (JsonSyntaxException e) {
                LogUtil.e(TAG, "Error parceling trip settings");
            }
        }

        notes = in.readString();
        elapsedTimeForLastSplitUpdate = in.readLong();
        workout = (Workout) in.readParcelable(Workout.class.getClassLoader());
        trainingSessionId = in.readLong();
        manual = in.readInt() == 1;
        gymEquipment = in.readString();
        averageHeartRate = in.readLong();
        totalSteps = in.readLong();
        totalClimb = in.readDouble();

        // A null uuid was written as a null string; UUID.fromString then throws, and the catch
        // turns that back into a null uuid.
        try {
            uuid = UUID.fromString(in.readString());
        } catch (Exception e) {
            uuid = null;
            LogUtil.e(TAG, "Error parceling trip uuid");
        }

        // Zero or below stands for "no sync time", matching the 0 that writeToParcel writes for a
        // null Date.
        long webSyncMillis = in.readLong();
        if (webSyncMillis > 0) {
            webSyncTime = new Date(webSyncMillis);
        }
        long deviceSyncMillis = in.readLong();
        if (deviceSyncMillis > 0) {
            deviceSyncTime = new Date(deviceSyncMillis);
        }

        // Friends travel as a JSON array string and are parsed with the app's Gson setup into a
        // fresh mutable list.
        String tagsJson = in.readString();
        if (tagsJson != null) {
            try {
                JsonElement tagsElement = parser.parse(tagsJson);
                Friend[] friends = WebServiceUtil.gsonBuilder().create().fromJson(tagsElement.getAsJsonArray(), Friend[].class);
                taggedFriendList = new ArrayList<>(Arrays.asList(friends));
            } catch (JsonSyntaxException e) {
                LogUtil.e(TAG, "Error parceling taggedFriendList");
            }
        }

        synced = in.readInt() == 1;
        pointCount = in.readLong();
        shouldSync = in.readInt() == 1;
        // readList appends to the list made by the field initializer, so the list starts empty
        // here and ends with the parceled splits.
        in.readList(splits, Split.class.getClassLoader());
        // Always yields a non-null Integer, so a trip whose offset was null comes back with 0.
        utcOffset = in.readInt();
        pointStatus = PointStatus.fromValue(in.readInt());
        needsPointsFromServer = in.readInt() == 1;
        externalGpsAssociated = in.readInt() == 1;
        trackingMode = TrackingMode.fromValue(in.readInt());
        in.readList(eventData, RKTripEventData.class.getClassLoader());

        // Weather is read as six values in the writer's order: temperature, the same temperature
        // again, conditions, humidity, wind speed and wind bearing.
        double temperature = in.readDouble();
        // the second temperature value is not used
        in.readDouble();
        String conditions = in.readString();
        double humidity = in.readDouble();
        double windSpeed = in.readDouble();
        double windBearing = in.readDouble();
        // writeToParcel writes an empty conditions string when there is no weather, so an empty or
        // null string here rebuilds no TripWeather.
        if (conditions != null && !conditions.isEmpty()) {
            tripWeather = new TripWeather(conditions, windBearing, windSpeed, temperature, humidity);
        }

        nickname = in.readString();
        in.readList(descriptionTags, TripDescriptionTag.class.getClassLoader());
        feedbackChoice = FeedbackChoice.fromValue(in.readInt());
        // A null class loader is passed here, unlike the other lists read above.
        in.readList(secondaryFeedbackChoices, null);
        hasStepsData = in.readInt() != 0;

        // Any value other than the Kalman-filtered one, including the -1 written for null, ends up
        // as a null flag.
        int gpsCorrection = in.readInt();
        if (gpsCorrection == GpsCorrectionFlag.isKalmanFiltered.getValue()) {
            gpsCorrectionFlag = GpsCorrectionFlag.isKalmanFiltered;
        } else {
            gpsCorrectionFlag = null;
        }

        // The trailing fields, from the guided workout to the device app, were written last and
        // must stay last in both methods.
        activeGuidedWorkout = in.readParcelable(ActiveGuidedWorkout.class.getClassLoader());
        virtualEventUUID = in.readString();
        virtualRaceUUID = in.readString();
        adjustedRaceTime = in.readDouble();
        tripWorkoutAnalyticsProvider = (TripWorkoutAnalyticsProvider) in.readParcelable(TripWorkoutAnalyticsProvider.class.getClassLoader());
        device = in.readString();
        deviceApp = in.readString();
    }

    public void addEventData(com.ixmevel.callevel.trips.model.RKTripEventData eventData) {
        this.eventData.add(eventData);
    }

    /**
     * Add the very first split after the trip started, all properties for this first split are all 0.
     */
    public void addFirstSplit() {
        // Resets the index before inserting so the current split becomes this all-zero one at
        // index 0, even when earlier splits already exist; those shift up by one.
        currentSplitIndex = 0;
        Split split = new Split(0, 0, 0, 0, null, 0, 0, false, false);
        splits.add(0, split);
    }

    public void addHeartRateData(com.ixmevel.callevel.trips.model.RKTripHeartRateData heartRateData) {
        this.heartRateData.add(heartRateData);
    }

    public void addStepsData(RKTripStepsData stepsData) {
        // The flag is raised on the first sample and stays raised afterwards.
        if (!hasStepsData()) {
            setHasStepsData(true);
        }
        this.stepsData.add(stepsData);
    }

    public void addTaggedFriends(List<Friend> friendList) {
        // A null list is ignored; otherwise the friends are appended, so adding the same friend
        // twice keeps two entries.
        if (friendList != null) {
            this.taggedFriendList.addAll(friendList);
        }
    }

    /**
     * helper method to ensure Parcelable compliance in all non-abstract subclasses
     * @return an integer for describing the contents of this object
     */
    @Override
    public int describeContents() {
        return 0;
    }


    public ActivityType getActivityType() {
        return activityType;
    }

    public double getAdjustedRaceTime() {
        return adjustedRaceTime;
    }

    public long getAverageHeartRate() {
        return averageHeartRate;
    }
    public double getAveragePace() {
        // Pace is the inverse of average speed; 5000 m in 1500 s gives 3.333 m/s and a pace of 0.3
        // s per meter.
        double avgSpeed = getAverageSpeed();
        double pace = 0;
        // Speeds at or below 0.001 return 0 rather than a huge or infinite pace.
        if (avgSpeed > .001) {
            pace = 1 / avgSpeed;
        }
        return pace;
    }
    public double getAverageSpeed() {
        double speed = 0;
        // Uses the subclass's elapsed time; a zero duration returns speed 0 instead of dividing by
        // zero.
        if (getElapsedTimeInSeconds() > 0) {
            speed = distance / getElapsedTimeInSeconds();
        }
        return speed;
    }

    /**
     * Emits each value passed to setCalories from the moment of subscription; the value already
     * held is not replayed.
     */
    public Flowable<Double> getCalorieUpdates() {
        return calorieUpdates;
    }

    public double getCalories() {
        return calories;
    }

    @SuppressWarnings("checkstyle:MagicNumber")
    public ContentValues getContentValues() {
        // Builds one trips-table row from the trip's state; activityType, pointStatus and
        // trackingMode must be non-null, as they are read without checks.
        ContentValues values = new ContentValues();
        values.put("_id", tripId);
        values.put("ext_trip_id", extTripId);
        values.put("start_date", startDate);
        values.put("distance", distance);
        // Comes from the subclass, so the stored duration is whatever that implementation reports
        // at the moment of the call.
        values.put("elapsed_time", getElapsedTimeInSeconds());
        values.put("should_sync", shouldSync);
        values.put("activity_type", activityType.getName());
        values.put("calories", calories);
        values.put("route_id", routeID);
        // -1 marks a trip without a workout.
        values.put("training_workout_id", workout != null ? workout.getId() : -1L);
        values.put("scheduled_class_id", -1);
        values.put("manual", manual);
        values.put("total_steps", totalSteps);
        values.put("totalClimb", totalClimb);
        if (uuid != null) {
            values.put("uuid", uuid.toString());
        }
        values.put("gym_equipment_type", 0);
        values.put("heart_rate", averageHeartRate);
        values.put("is_synced", synced);

        if (this.webSyncTime != null) {
            values.put("web_sync_time", webSyncTime.getTime());
        }
        if (this.deviceSyncTime != null) {
            values.put("device_sync_time", deviceSyncTime.getTime());
        }
        values.put("is_skeleton", 0);
        // The column is left out for the default -1, so the row keeps whatever the table holds for
        // it.
        if (trainingSessionId > -1) {
            values.put("training_session_id", trainingSessionId);
        }

        if (notes != null) {
            values.put("notes", notes);
        }
        if (taggedFriendList != null) {
            // Friends are stored as a JSON array string, the same form written into the Parcel.
            values.put("tags", Friend.jsonAraryFromList(taggedFriendList).toString());
        }
        if (utcOffset != null) {
            values.put("utcOffset", utcOffset);
        }
        // Stores the PointStatus's own numeric value under the "hasPoints" column.
        values.put("hasPoints", pointStatus.getValue());
        values.put("needsPointsFromServer", needsPointsFromServer);
        values.put("external_gps_associated", externalGpsAssociated);
        values.put("trackingMode", trackingMode.getValue());
        // Weather columns are written only when weather exists, with both temperatures converted
        // to Celsius.
        if (tripWeather != null) {
            values.put("weather_conditions", tripWeather.getConditions());
            values.put("temperature_celsius", tripWeather.getTemp().getTempMagnitude(Temperature.TemperatureUnits.CELSIUS));
            values.put("apparent_temperature_celsius", tripWeather.getApparentTemp().getTempMagnitude(Temperature.TemperatureUnits.CELSIUS));
            values.put("wind_bearing_degrees", tripWeather.getWindBearingDeg());
            values.put("wind_speed_mps", tripWeather.getWindSpeedMetersPerSecond());
            values.put("humidity", tripWeather.getHumidity());
        }

        values.put("nickname", nickname);
        values.put("feedbackChoice", FeedbackChoice_valueKt.getValue(feedbackChoice));
        values.put("has_step_data", hasStepsData);

        // An empty or null device name is left out rather than stored as an empty string.
        if(device != null && !device.isEmpty()) {
            values.put("device", device);
        }

        if(deviceApp != null && !deviceApp.isEmpty()) {
            values.put("deviceApp", deviceApp);
        }

        if (gpsCorrectionFlag != null) {
            values.put("gps_correction", gpsCorrectionFlag.getValue());
        }
        // The virtual event and race ids are put even when null.
        values.put("virtualEventUUID", virtualEventUUID);
        values.put("virtualRaceUUID", virtualRaceUUID);
        values.put("adjustedRaceTime", adjustedRaceTime);

        return values;
    }

    public double getCurrentPace() {
        double currentSpeed = getCurrentSpeed();
        // Same inverse rule as getAveragePace, applied to the speed since the last point; speeds
        // at or below 0.001 give 0.
        return currentSpeed > .001 ? 1d / currentSpeed : 0d;
    }

    public double getCurrentSpeed() {
        // With no processed point yet the current speed is 0, which also makes getCurrentPace
        // return 0.
        return lastPoint == null ? 0 : lastPoint.getSpeedFromLastPoint();
    }

    public Split getCurrentSplit() {
        // Holds the trip's monitor so moveToNextSplit cannot change the index between the bounds
        // check and the get.
        synchronized (this) {
            if (currentSplitIndex < splits.size()) {
                return splits.get(currentSplitIndex);
            }
        }
        // Reached when the index has moved past the last split or no split was added yet.
        return null;
    }
    public int getCurrentSplitIndex() { return currentSplitIndex; }

    /**
     * Returns the elapsed time stamp in milliseconds.
     *
     * @return Elapsed time stamp in milliseconds.
     */
    abstract public long getElapsedTimeStampInMilliSeconds();

    /**
     * Returns the elapsed time in seconds.
     *
     * @return Trip duration in seconds.
     */
    abstract public long getElapsedTimeInSeconds();

    /**
     * Returns the list of activity feed tags.
     *
     * @return The activity feed tags.
     */
    public List<TripDescriptionTag> getDescriptionTags() {
        return descriptionTags;
    }

    /**
     * Returns a string representing the brand of the device used to record the trip
     */
    public String getDevice() {
        return device;
    }


    /**
     * Returns a string representing the brand of the app used to record the trip
     */
    public String getDeviceApp() {
        return deviceApp;
    }

    /**
     * The logo choice lives in a Kotlin extension that reads this trip.
     */
    public Integer getDeviceAppAttributionLogo() {
        return Trip_DeviceAppAttributionKt.getDeviceAppAttributionLogo(this);
    }

    public Date getDeviceSyncTime() {
        return deviceSyncTime;
    }

    public Date getDisplayStartTime() {
        // The conversion of the raw start time is left to DateTimeUtils; getTitle builds on this
        // value.
        return DateTimeUtils.getDateInterpretedAsLocalTime(getStartTime());
    }

    /**
     * Will return the trip distance in meters
     * @return trip distance in meters
     */
    public double getDistance() {
        return distance;
    }

    /**
     * Emits distances in meters as set through setDistance, from the moment of subscription.
     */
    public Flowable<Double> getDistanceUpdatesInMeters() {
        return this.distanceUpdates;
    }

    public long getElapsedTimeForLastSplitUpdate() {
        return elapsedTimeForLastSplitUpdate;
    }

    public List<RKTripEventData> getEventData() {
        return eventData;
    }

    public long getExtTripId() {
        return extTripId;
    }

    public boolean getExternalGpsAssociated() {
        return externalGpsAssociated;
    }

    public void setExternalGpsAssociated(boolean externalGpsAssociated) {
        this.externalGpsAssociated = externalGpsAssociated;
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

    public boolean getNeedsPointsFromServer() {
        return needsPointsFromServer;
    }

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

    public long getStartDate() {
        return startDate;
    }
    /**
     * Converts the epoch time representation of this trip's start date to a java Date object
     * @return a java Date object representing this trip's start date
     */
    public Date getStartTime() {
        // Returns a new Date on each call, so changing it does not change the trip.
        return new Date(startDate);
    }

    public List<RKTripStepsData> getStepsData() { return stepsData; }
    public List<Friend> getTaggedFriendList() {
        return taggedFriendList;
    }

    public Time getTargetPace() {
        return targetPace;
    }

    /**
     * Method to be used to set the title of the trip.
     * @return a string containing the title of the trip
     */
    public String getTitle(Context context) {
        Calendar calendarDate = Calendar.getInstance();
        // The calendar is set from the display start time, and its millis are what the name
        // generator formats.
        calendarDate.setTimeInMillis(getDisplayStartTime().getTime());
        return TripNameGenerator.tripTimeDayDisplayString(calendarDate.getTimeInMillis(), context);
    }
    public double getTotalClimb() {
        return totalClimb;
    }
    public long getTotalSteps() {
        return totalSteps;
    }
    public TrackingMode getTrackingMode() {
        return trackingMode;
    }
    public long getTrainingSessionId() {
        return trainingSessionId;
    }

    public long getTripId() {
        return tripId;
    }

    public TripWeather getTripWeather() {
        return tripWeather;
    }

    public TripWorkoutAnalyticsProvider getTripWorkoutAnalyticsProvider() {
        return tripWorkoutAnalyticsProvider;
    }

    public List<Friend> getUnmodifiableTaggedFriendList() {
        // A read-only view over the live list, so later changes to the trip's list show through it
        // while callers cannot add or remove.
        return Collections.unmodifiableList(taggedFriendList);
    }

    public double getUserDistance(Context context) {
        // kilometer => 1000m, mile => 1609.344m;
        boolean useMetric = RKPreferenceManager.getInstance(context).getMetricUnits();
        // Divides meters by the user's unit, e.g. 5000 m gives 5.0 in metric and about 3.107 in
        // miles.
        double units = (useMetric ? 1000. : 1609.344);
        return distance / units;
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

    public String getVirtualEventUUID() {
        return virtualEventUUID;
    }
    public String getVirtualRaceUUID() {
        return virtualRaceUUID;
    }
    public Date getWebSyncTime() {
        return webSyncTime;
    }

    public abstract void setElapsedTimeInSeconds(double elapsedTimeInSeconds);

    public Workout getWorkout() {
        return workout;
    }

    public ActiveGuidedWorkout getActiveGuidedWorkout() {
        return activeGuidedWorkout;
    }

    public void setActiveGuidedWorkout(final ActiveGuidedWorkout guidedWorkout) {
        activeGuidedWorkout = guidedWorkout;
    }

    public boolean hasStepsData() {
        return this.hasStepsData;
    }

    /**
     * Fun cues play only on a trip without a workout.
     */
    public boolean isAllowFunCues() {
        return workout == null;
    }

    public boolean isManual() {
        return manual;
    }

    public boolean isSynced() {
        return synced;
    }

    /**
     * Synchronized on the trip like getCurrentSplit, so a reader never sees a half-applied step;
     * nothing caps the index at the list size.
     */
    public synchronized void moveToNextSplit() {
        currentSplitIndex++;
    }

    public void removeEventDataOfType(com.ixmevel.callevel.trips.model.RKTripEventData.RKTripDataPoint eventType) {
        // Uses the iterator's remove so entries can be dropped while walking the list without a
        // concurrent-modification error.
        Iterator<com.ixmevel.callevel.trips.model.RKTripEventData> iter = eventData.iterator();
        while(iter.hasNext()) {
            // Matches on the enum's ordinal, so reordering RKTripDataPoint constants changes which
            // stored events match.
            if(iter.next().getEventType() == eventType.ordinal()) {
                iter.remove();
            }
        }
    }

    /**
     * Not synchronized like moveToNextSplit; it relies on the field being volatile for other
     * threads to see the reset.
     */
    public void resetCurrentSplit() {
        currentSplitIndex = 0;
    }

    public void setActivityType(ActivityType activityType) {
        this.activityType = activityType;
    }
    public void setAdjustedRaceTime(double adjustedRaceTime) {
        this.adjustedRaceTime = adjustedRaceTime;
    }
    public void setAverageHeartRate(long averageHeartRate) {
        this.averageHeartRate = averageHeartRate;
    }
    public void setCalories(double calories) {
        this.calories = calories;
        // Pushes the new value to current calorie subscribers after storing it.
        calorieRelay.accept(calories);
    }

    public void setDescriptionTags(List<TripDescriptionTag> descriptionTags) {
        this.descriptionTags = descriptionTags;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setDeviceApp(String deviceApp) {
        this.deviceApp = deviceApp;
    }

    public void setDeviceSyncTime(Date syncTime) {
        deviceSyncTime = syncTime;
    }

    public void setDistance(double distance) {
        this.distance = distance;
        // Every call emits, including when the distance is unchanged.
        distanceRelay.accept(distance);
    }
    public void setElapsedTimeForLastSplitUpdate(long time) {
        this.elapsedTimeForLastSplitUpdate = time;
    }
    public void setEventData(List<RKTripEventData> data) {
        eventData = data;
    }

    public void setExtTripId(long extTripId) {
        this.extTripId = extTripId;
    }
    public void setFeedbackChoice(FeedbackChoice feedbackChoice) {
        this.feedbackChoice = feedbackChoice;
    }
    public void setGpsCorrectionFlag(GpsCorrectionFlag gpsCorrectionFlag) {
        this.gpsCorrectionFlag = gpsCorrectionFlag;
    }

    private void setHasStepsData(boolean hasStepsData) {
        this.hasStepsData = hasStepsData;
    }

    public void setHeartRateData(List<RKTripHeartRateData> data) {
        heartRateData = data;
    }

    public void setLastPoint(TripPoint lastPoint) {
        this.lastPoint = lastPoint;
    }

    public void setManual(boolean manual) {
        this.manual = manual;
    }

    public void setNeedsPointsFromServer(boolean needsPointsFromServer) {
        this.needsPointsFromServer = needsPointsFromServer;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
    public void setGymEquipment(com.ixmevel.callevel.model.GymEquipment gymEquipment) {
        this.gymEquipment = gymEquipment.name();
    }

    /** The gym equipment set for the trip (NONE when none was, the default "None" included). */
    public com.ixmevel.callevel.model.GymEquipment getGymEquipment() {
        // Matches by name ignoring case and falls back to NONE when nothing matches.
        for (com.ixmevel.callevel.model.GymEquipment equipment : com.ixmevel.callevel.model.GymEquipment.values()) {
            if (equipment.name().equalsIgnoreCase(gymEquipment)) {
                return equipment;
            }
        }
        return com.ixmevel.callevel.model.GymEquipment.NONE;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setPointCount(long pointCount) {
        this.pointCount = pointCount;
    }
    public void setPointStatus(PointStatus hasPoints) {
        this.pointStatus = hasPoints;
    }

    public void setRouteID(long routeID) {
        this.routeID = routeID;
    }
    public void setSecondaryFeedbackChoices(List<SecondaryFeedbackChoice> secondaryFeedbackChoices) {
        this.secondaryFeedbackChoices = secondaryFeedbackChoices;
    }
    public void setShoeId(String shoeId) { this.shoeId = shoeId; }

    public void setSplits(List<Split> splits) {
        this.splits = splits;
    }
    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }
    public void setStepsData(List<RKTripStepsData> data) {
        // data must be non-null while the flag is still false, since isEmpty is called on it; an
        // empty list leaves the flag as it was.
        if (!this.hasStepsData() && !data.isEmpty()) {
            setHasStepsData(true);
        }
        this.stepsData = data;
    }
    public void setSynced(boolean synced) {
        this.synced = synced;
    }
    public void setTaggedFriendList(List<Friend> taggedFriendList) {
        this.taggedFriendList = taggedFriendList;
    }
    public void setTargetPace(Time targetPace) {
        this.targetPace = targetPace;
    }
    public void setTotalClimb(double totalClimb) {
        this.totalClimb = totalClimb;
    }

    public void setTotalSteps(long totalSteps) {
        this.totalSteps = totalSteps;
    }

    public void setTrackingMode(TrackingMode trackingMode) {
        this.trackingMode = trackingMode;
    }
    public void setTrainingSessionId(long id) {
        trainingSessionId = id;
    }
    public void setTripId(long tripId) {
        this.tripId = tripId;
    }

    public void setTripWeather(TripWeather tripWeather) {
        this.tripWeather = tripWeather;
    }

    public void setTripWorkoutAnalyticsProvider(TripWorkoutAnalyticsProvider tripWorkoutAnalyticsProvider) {
        this.tripWorkoutAnalyticsProvider = tripWorkoutAnalyticsProvider;
    }

    public void setUserSettings(JsonObject settings) {
        userSettings = settings;
    }

    public void setUtcOffset(int utcOffset) {
        this.utcOffset = utcOffset;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public void setVirtualEventUUID(String virtualEventUUID) {
        this.virtualEventUUID = virtualEventUUID;
    }

    public void setVirtualRaceUUID(String virtualRaceUUID) {
        this.virtualRaceUUID = virtualRaceUUID;
    }

    public void setWebSyncTime(Date syncTime) {
        webSyncTime = syncTime;
    }

    /**
     * Set trip's workout. If the workout has an alternative workout
     * and a treadmill is selected, then instead set the trip's workout
     * to the selected alternate workout
     *
     * @param workout Workout to be set
     */
    public void setWorkout(Workout workout) {
        // Reads the shared treadmill settings each call, so the same workout can resolve
        // differently depending on the current selection.
        TreadmillSettings treadmillSettings = TripsModule.getTreadmillSettings();
        if (treadmillSettings != null) {
            // If a treadmill is selected and the workout has an alternative, we set our trips workout to the alternative workout
            if (treadmillSettings.isTreadmillSelected() && workout != null && workout.getAlternativeWorkout() != null) {
                this.workout = workout.getAlternativeWorkout();
            } else {
                this.workout = workout;
            }
        } else {
            this.workout = workout;
        }
    }

    public boolean shouldHideMap() {
        // Hides the map if any of four holds: the activity is not distance based, it is not live
        // trackable, the trip is indoors, or the trip is known to have no points.
        return !this.activityType.getIsDistanceBased() || !this.activityType.getIsLiveTrackable() || this.trackingMode == TrackingMode.INDOOR_TRACKING_MODE || this.pointStatus == PointStatus.NO_POINTS;
    }

    public void updateTripFromJson(JsonObject json) {
        // Merges a server trip record into this trip; "tripUuid", "activityType", "isManual",
        // "share" and "shareMap" must be present or the reads below throw.
        UUID tripUuid = UUID.fromString(json.get("tripUuid").getAsString());

        // Optional keys are read into nullable locals first, so a missing key leaves the trip's
        // current value untouched unless noted below.
        Long extTripId = null;
        if (json.has("tripId")) {
            extTripId = json.get("tripId").getAsLong();
        }

        ActivityType activityType = ActivityType.activityTypeFromName(json.get("activityType").getAsString());
        boolean isManual = json.get("isManual").getAsBoolean();

        // These two values only reach the trip through userSettings, and are dropped when it is
        // null.
        String share = json.get("share").getAsString();
        String shareMap = json.get("shareMap").getAsString();

        Integer utcOffset = null;
        if (json.has("utcOffset")) {
            utcOffset = json.get("utcOffset").getAsInt();
        }

        Date startDate = null;
        if (json.has("startTime")) {
            startDate = new Date(json.get("startTime").getAsLong());
        }

        String notes = null;
        if (json.has("notes")) {
            notes = json.get("notes").getAsString();
        }

        long routeId = 0;
        if (json.has("routeId")) {
            routeId = json.get("routeId").getAsLong();
        }

        // Defaults to an empty array, so a record without "tags" clears the tagged friends instead
        // of keeping the old ones.
        JsonElement tagJsonElement = new JsonArray();
        if (json.has("tags")) {
            tagJsonElement = json.get("tags").getAsJsonArray();
        }

        Integer pointStatus = null;
        // The raw int is mapped later: 1 becomes HAS_POINTS and any other number becomes
        // NO_POINTS.
        if (json.has("hasPoints")) {
            pointStatus = json.get("hasPoints").getAsInt();
        }
        Double totalClimb = null;
        if (json.has("totalClimb")) {
            totalClimb = json.get("totalClimb").getAsDouble();
        }
        TrackingMode subEntry = null;
        if (json.has("subEntryType")) {
            subEntry = TrackingMode.fromValue(json.get("subEntryType").getAsInt());
        }
        String nickname = "";
        if (json.has("nickname")) {
            nickname = json.get("nickname").getAsString();
        }

        String virtualEventUuid = null;
        if (json.has("virtualEventUuid")) {
            virtualEventUuid = json.get("virtualEventUuid").getAsString();
        }

        String virtualRaceUuid = null;
        if (json.has("virtualRaceUuid")) {
            virtualRaceUuid = json.get("virtualRaceUuid").getAsString();
        }

        String device = null;
        if (json.has("device")) {
            device = json.get("device").getAsString();
        }

        String deviceApp = null;
        if (json.has("deviceApp")) {
            deviceApp = json.get("deviceApp").getAsString();
        }

        JsonObject activityStats = null;
        if (json.has("activityStats")) {
            activityStats = json.get("activityStats").getAsJsonObject();
        }
        Long totalSteps = 0L;

        Double distance = null;
        Double duration = null;
        Double calories = null;
        Long heartRate = null;

        if (activityStats != null) {
            if (activityStats.has("distance")) {
                distance = activityStats.get("distance").getAsDouble();
            }
            if (activityStats.has("elapsedTimeMs")) {
                // Milliseconds are preferred and converted to seconds, e.g. 90000 ms gives 90.0;
                // without "elapsedTimeMs" the key "elapsedTime" must exist or this throws.
                duration = activityStats.get("elapsedTimeMs").getAsDouble()/1000.;
            } else {
                duration = activityStats.get("elapsedTime").getAsDouble();
            }
            if (activityStats.has("calories")) {
                calories = activityStats.get("calories").getAsDouble();
            }
            if (activityStats.has("averageHeartrate")) {
                heartRate = activityStats.get("averageHeartrate").getAsLong();
            }
            if (activityStats.has("totalSteps")) {
                // Unlike the other stats, a missing totalSteps still overwrites the trip's value
                // with 0.
                totalSteps = activityStats.get("totalSteps").getAsLong();
            } else {
                totalSteps = 0L;
            }
        }

        Date syncTime = null;
        if (json.has("syncTimestamp")) {
            syncTime = new Date(json.get("syncTimestamp").getAsLong());
        }

        // The settings object is changed in place, so any other holder of it sees the new share
        // values.
        JsonObject settings = getUserSettings();
        if (settings != null) {
            settings.addProperty("share", share);
            settings.addProperty("shareMap", shareMap);
        }

        // Each setter below runs only when its value was found, keeping the trip's existing value
        // otherwise.
        if(utcOffset != null) {
            setUtcOffset(utcOffset);
        }

        if(activityType != null) {
            setActivityType(activityType);
        }

        if(tripUuid != null) {
            setUuid(tripUuid);
        }

        if(extTripId != null) {
            setExtTripId(extTripId);
        }

        if(startDate != null) {
            setStartDate(startDate.getTime());
        }

        if(notes != null) {
            setNotes(notes);
        }

        if(distance != null) {
            setDistance(distance);
        }

        if(duration != null) {
            // Handed to the subclass, which decides how a duration in seconds is stored.
            setElapsedTimeInSeconds(duration);
        }

        if(calories != null) {
            setCalories(calories);
        }

        if(heartRate != null) {
            setAverageHeartRate(heartRate);
        }

        if(totalClimb != null) {
            setTotalClimb(totalClimb);
        }

        if(subEntry != null) {
            setTrackingMode(subEntry);
        }

        // An empty nickname never replaces an existing one.
        if(!TextUtils.isEmpty(nickname)) {
            setNickname(nickname);
        }

        if(virtualEventUuid != null) {
            setVirtualEventUUID(virtualEventUuid);
        }

        if(virtualRaceUuid != null) {
            setVirtualRaceUUID(virtualRaceUuid);
        }


        if (device != null) {
            setDevice(device);
        }

        if (deviceApp != null) {
            setDeviceApp(deviceApp);
        }

        // Always applied, so a record with no step total sets the trip's total to 0.
        setTotalSteps(totalSteps);

        if (pointStatus != null) {
            // Applied only when "hasPoints" was present.
            setPointStatus(pointStatus == 1 ? PointStatus.HAS_POINTS : PointStatus.NO_POINTS);
        }

        com.ixmevel.callevel.trips.model.RKTripHeartRateData[] heartRateData = null;
        if (json.has("heartRate")) {
            // Each sample list is parsed with the app's Gson setup and stamped with the trip's
            // uuid, which setUuid above has already updated, so the samples carry the server uuid.
            heartRateData = WebServiceUtil.gsonBuilder().create().fromJson(json.getAsJsonArray("heartRate"), com.ixmevel.callevel.trips.model.RKTripHeartRateData[].class);
            ArrayList<com.ixmevel.callevel.trips.model.RKTripHeartRateData> heartRateList = new ArrayList<>(Arrays.asList(heartRateData));
            for (com.ixmevel.callevel.trips.model.RKTripHeartRateData hr : heartRateList) {
                hr.setTripUuid(getUuid());
            }

            setHeartRateData(heartRateList);
        }

        RKTripStepsData[] stepsData = null;
        if (json.has("steps")) {
            stepsData = WebServiceUtil.gsonBuilder().create().fromJson(json.getAsJsonArray("steps"), RKTripStepsData[].class);
            ArrayList<RKTripStepsData> stepsList = new ArrayList<>(Arrays.asList(stepsData));
            for (RKTripStepsData steps : stepsList) {
                steps.setTripUuid(getUuid());
            }

            setStepsData(stepsList);
        }

        RKTripEventData[] controlEventData = null;
        if (json.has("controlEvents")) {
            controlEventData = WebServiceUtil.gsonBuilder().create().fromJson(json.getAsJsonArray("controlEvents"), RKTripEventData[].class);
            ArrayList<RKTripEventData> controlEventList = new ArrayList<>(Arrays.asList(controlEventData));
            for (RKTripEventData event : controlEventList) {
                event.setTripUuid(getUuid());
            }

            setEventData(controlEventList);
        }

        // These three are applied unconditionally: the route falls back to 0 and manual is always
        // the JSON value.
        setRouteID(routeId);
        setManual(isManual);
        // Passes the current workout through setWorkout again, so the treadmill rule may replace
        // it with its alternative.
        setWorkout(workout);

        // Replaces the friend list with a new mutable list, possibly empty when the record had no
        // tags.
        Friend[] newTaggedFriends = WebServiceUtil.gsonBuilder().create().fromJson(tagJsonElement.getAsJsonArray(), Friend[].class);
        setTaggedFriendList(new ArrayList<>(Arrays.asList(newTaggedFriends)));

        // One server timestamp sets both the web and the device sync times.
        if (syncTime != null) {
            setWebSyncTime(syncTime);
            setDeviceSyncTime(syncTime);
        }
    }

    @Override
    @SuppressWarnings("checkstyle:MagicNumber")
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must mirror the Parcel constructor; activityType, pointStatus and
        // trackingMode must be non-null here.
        dest.writeLong(startDate);
        dest.writeDouble(distance);
        dest.writeLong(tripId);
        dest.writeLong(extTripId);
        dest.writeString(activityType.name());
        dest.writeDouble(calories);
        dest.writeParcelable(lastPoint, flags);
        dest.writeLong(routeID);
        // Settings travel as a JSON string, or null when unset, which the reader skips.
        dest.writeString(userSettings != null ? userSettings.toString() : null);
        dest.writeString(notes);
        dest.writeLong(elapsedTimeForLastSplitUpdate);
        dest.writeParcelable(workout, flags);
        dest.writeLong(trainingSessionId);
        dest.writeInt(manual ? 1 : 0);
        dest.writeString(gymEquipment);
        dest.writeLong(averageHeartRate);
        dest.writeLong(totalSteps);
        dest.writeDouble(totalClimb);
        // A null uuid is written as a null string, which the reader turns back into a null uuid.
        dest.writeString(uuid != null ? uuid.toString() : null);
        // 0 stands for "no sync time"; the reader rebuilds a Date only for values above 0.
        dest.writeLong(webSyncTime != null ? webSyncTime.getTime() : 0);
        dest.writeLong(deviceSyncTime != null ? deviceSyncTime.getTime() : 0);
        dest.writeString(taggedFriendList != null ? Friend.jsonAraryFromList(taggedFriendList).toString() : null);
        dest.writeInt(synced ? 1 : 0);
        dest.writeLong(pointCount);
        dest.writeInt(shouldSync ? 1 : 0);
        dest.writeList(splits);
        // A null offset is written as 0, so it cannot be told apart from a real zero offset on
        // reading.
        dest.writeInt(utcOffset != null ? utcOffset : 0);
        dest.writeInt(pointStatus.getValue());
        dest.writeInt(needsPointsFromServer ? 1 : 0);
        dest.writeInt(externalGpsAssociated ? 1 : 0);
        dest.writeInt(trackingMode.getValue());
        dest.writeList(eventData);

        // Always writes six weather values so the layout stays fixed whether or not weather
        // exists.
        if (tripWeather != null) {
            dest.writeDouble(tripWeather.getTemp().getTempMagnitude(Temperature.TemperatureUnits.CELSIUS));
            // The Celsius temperature is written a second time to fill the slot the reader skips.
            dest.writeDouble(tripWeather.getTemp().getTempMagnitude(Temperature.TemperatureUnits.CELSIUS));
            dest.writeString(tripWeather.getConditions());
            dest.writeDouble(tripWeather.getHumidity());
            dest.writeDouble(tripWeather.getWindSpeedMetersPerSecond());
            dest.writeDouble(tripWeather.getWindBearingDeg());
        } else {
            dest.writeDouble(0.0d);
            dest.writeDouble(0.0d);
            // The empty conditions string is what tells the reader that the trip had no weather.
            dest.writeString("");
            dest.writeDouble(0.0d);
            dest.writeDouble(0.0d);
            dest.writeDouble(0.0d);
        }

        dest.writeString(nickname);
        dest.writeList(descriptionTags);
        dest.writeInt(FeedbackChoice_valueKt.getValue(feedbackChoice));
        dest.writeList(secondaryFeedbackChoices);
        dest.writeInt(hasStepsData ? 1 : 0);
        // -1 stands for no correction flag; the reader maps it, and any other non-Kalman value,
        // back to null.
        if (gpsCorrectionFlag != null) {
            dest.writeInt(gpsCorrectionFlag.getValue());
        } else {
            dest.writeInt(-1);
        }

        // The trailing fields must keep this order, as the constructor reads them last in the same
        // sequence.
        dest.writeParcelable(activeGuidedWorkout, flags);
        dest.writeString(virtualEventUUID);
        dest.writeString(virtualRaceUUID);
        dest.writeDouble(adjustedRaceTime);
        dest.writeParcelable(tripWorkoutAnalyticsProvider, flags);
        dest.writeString(device);
        dest.writeString(deviceApp);
    }
}
